/*
 * Drives MainActivity under Robolectric through button clicks and simulated activity results. Each
 * test checks both the picture kept in Global and the bitmap shown in the ImageView. Robolectric
 * builds a fresh application for each test, so Global starts empty unless the test sets it.
 */
package app.lorvenia.pipeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the same application object that the activity casts in onCreate.
     */
    private final Global global = (Global) RuntimeEnvironment.getApplication();

    private static Bitmap picture(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * setImageBitmap wraps the bitmap in a BitmapDrawable, which makes this cast hold.
     */
    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivimage)).getDrawable()).getBitmap();
    }

    @Test
    public void pictureFromGalleryOrCameraIsShownAndKept() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Only the size of this picture is checked, not its pixels.
        picture(5, 4).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // Makes openInputStream for this URI return the PNG bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.findViewById(R.id.btngallery).performClick();
        // Answering the intent that was really started gives receiveResult the matching request
        // code.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // A width of 5 proves the picture was decoded from the registered stream.
        assertEquals(5, global.getImage().getWidth());
        assertSame(global.getImage(), shown(activity));

        Bitmap photo = picture(2, 2);
        activity.findViewById(R.id.btncamera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancel with null data must keep the gallery picture.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals(5, global.getImage().getWidth());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, global.getImage());
        assertSame(photo, shown(activity));
    }

    @Test
    public void mirrorLeavesThePictureMirrored() {
        Bitmap row = picture(2, 1);
        row.setPixel(0, 0, Color.RED);
        row.setPixel(1, 0, Color.BLUE);
        global.setImage(row);
        // Background work now runs inline. onPostExecute still arrives as a main-looper message,
        // which idle below delivers.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The picture set before setup is shown by onCreate.
        assertSame(row, shown(activity));

        activity.findViewById(R.id.btnmirror).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, global.getImage().getPixel(0, 0));
        assertEquals(Color.RED, global.getImage().getPixel(1, 0));
        assertSame(global.getImage(), shown(activity));
    }

    @Test
    public void saveWritesTheJpegAndOpensShareActivity() {
        global.setImage(picture(6, 3));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btnsave).performClick();
        // saveImage sets Constants.path. Decoding the file shows a whole image of the same size
        // was written.
        Bitmap saved = BitmapFactory.decodeFile(Constants.path);
        assertEquals(6, saved.getWidth());
        assertEquals(3, saved.getHeight());
        assertEquals(ShareActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoPictureSaveOnlyShowsAToast() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btnsave).performClick();
        // With no picture, hasPicture stops the save before any file or activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Choose a picture first", ShadowToast.getTextOfLatestToast());
    }
}
