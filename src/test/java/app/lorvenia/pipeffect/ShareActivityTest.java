/*
 * Tests ShareActivity under Robolectric. Before each test, a 4x3 JPEG is written to a temporary
 * folder and its path is put in Constants.path, the way MainActivity hands over a saved picture.
 * The tests check the picture shown, the home button, the file URI carried by the share intents,
 * and the toast or chooser chosen by whether a target package is installed.
 */
package app.lorvenia.pipeffect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void savePicture() throws IOException {
        // Each test gets a new file, and the rule deletes it afterwards.
        File file = temp.newFile("pip.jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        // Must be set before setupActivity, because the activity reads the path.
        Constants.path = file.getAbsolutePath();
    }

    @Test
    public void showsThePictureAndHomeOpensMainActivity() {
        ShareActivity activity = Robolectric.setupActivity(ShareActivity.class);
        // Runs main-looper tasks due within 300 ms of fake time before the ImageView is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivshareimage)).getDrawable()).getBitmap();
        assertEquals(4, shown.getWidth());
        assertEquals(3, shown.getHeight());

        activity.findViewById(R.id.tvhome).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whatsappAndShareButtonSendThePictureAsAFileUri() {
        ShareActivity activity = Robolectric.setupActivity(ShareActivity.class);
        activity.findViewById(R.id.sharewhatsapp).performClick();
        // This intent is limited to one package and carries the picture in EXTRA_STREAM.
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // Uri.fromFile gives the file URI that the intent is expected to carry.
        assertEquals(Uri.fromFile(new File(Constants.path)), whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.share_pinterest).performClick();
        // This button starts a chooser, whose EXTRA_INTENT is the send intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(Constants.path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void facebookSendsThePictureWhenInstalledElseShowsToast() {
        ShareActivity activity = Robolectric.setupActivity(ShareActivity.class);
        activity.findViewById(R.id.share_facebook).performClick();
        // The package is not installed yet, so a toast is expected instead of an intent.
        assertEquals("Sorry You have No Application Installed", ShadowToast.getTextOfLatestToast());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Makes the package appear installed to the activity's package manager.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        activity.findViewById(R.id.share_facebook).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", send.getPackage());
        assertEquals(Uri.fromFile(new File(Constants.path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
