/*
 * Tests Selectcategory and ImageExtractor2 against a local GalleryServer. The http proxy system
 * properties send the app's gallery requests to that server. Before each test, three temporary
 * folders each get two files, written b before a so that the expected order proves sorting.
 * AsyncTask work is made to run inline.
 */
package app.lorvenia.pipeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import example.gallery.GalleryServer;

@RunWith(RobolectricTestRunner.class)
public class SelectcategoryTest {

    /**
     * The server builds image URLs from the request's Host header, which through the proxy is the
     * app's own host, so the returned URLs start with this base.
     */
    private static final String GALLERY = "http://gallery.example/android/";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private GalleryServer server;

    @Before
    public void startGallery() throws IOException {
        // Folder i serves pipapi(i+1), so the order of the array fixes which gallery is which.
        File[] folders = new File[3];
        for (int i = 0; i < 3; i++) {
            folders[i] = temp.newFolder();
            for (String name : new String[]{"b.png", "a.png"}) {
                // Names are prefixed with the folder number, for example 2b.png. The content is a
                // few bytes, not a whole image, because only the URLs are checked.
                Files.write(new File(folders[i], (i + 1) + name).toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
        }
        // Port 0 lets the system choose a free port, which getPort reports.
        server = new GalleryServer(0, folders);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Cleared again after each test.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Makes the download tasks started by the activity finish during setupActivity.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopGallery() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void startImageOpensMainActivityAndCloses() {
        Selectcategory activity = Robolectric.setupActivity(Selectcategory.class);
        activity.findViewById(R.id.ivstart).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The activity calls finish when it starts MainActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineFetchesTheThreeGalleriesInOrder() {
        Robolectric.setupActivity(Selectcategory.class);
        List<List<String>> originals = Arrays.asList(Selectcategory.imageUrls1, Selectcategory.imageUrls2, Selectcategory.imageUrls3);
        List<List<String>> previews = Arrays.asList(Selectcategory.previewImageUrls1, Selectcategory.previewImageUrls2, Selectcategory.previewImageUrls3);
        for (int i = 1; i <= 3; i++) {
            // For i = 2 this expects pip2/2a.png, then pip2/2b.png, and the previews under
            // pip2/preview/.
            assertEquals(Arrays.asList(GALLERY + "pip" + i + "/" + i + "a.png", GALLERY + "pip" + i + "/" + i + "b.png"),
                    originals.get(i - 1));
            assertEquals(Arrays.asList(GALLERY + "pip" + i + "/preview/" + i + "a.png", GALLERY + "pip" + i + "/preview/" + i + "b.png"),
                    previews.get(i - 1));
        }
    }

    @Test
    public void galleriesOfOneOrNoImageDoNotCrashAndTimersEndWithTheScreen() throws IOException {
        // Replaces the default server with galleries of one image, no image and one image. The new
        // server has a new port, so only the port property is reset.
        server.stop();
        File one = temp.newFolder();
        Files.write(new File(one, "a.png").toPath(), new byte[]{1});
        server = new GalleryServer(0, one, temp.newFolder(), one);
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        ActivityController<Selectcategory> controller = Robolectric.buildActivity(Selectcategory.class).setup();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Lets six seconds of fake time run the screen's scheduled work while it is alive. After
        // destroy and six more seconds, a next task time of zero means nothing is left queued on
        // the main looper.
        looper.idleFor(Duration.ofSeconds(6));
        controller.pause().stop().destroy();
        looper.idleFor(Duration.ofSeconds(6));
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    @Test
    public void offlineStartsNoDownload() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionDetector report offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        List<Runnable> started = new ArrayList<Runnable>();
        // Any task the activity starts is recorded here without being run.
        ShadowPausedAsyncTask.overrideExecutor(started::add);

        Robolectric.setupActivity(Selectcategory.class);
        assertTrue(started.isEmpty());
        assertTrue(Selectcategory.imageUrls1.isEmpty() && Selectcategory.previewImageUrls3.isEmpty());
    }

    @Test
    public void answerThatIsNotTheJsonArrayIsAnIOException() {
        // The first URL answers with image bytes, which fail JSON parsing. The second is absent,
        // so the server answers 404 and openStream throws FileNotFoundException, which is an
        // IOException.
        for (String url : new String[]{GALLERY + "pip1/1a.png", GALLERY + "pip1/none.png"}) {
            try {
                new ImageExtractor2(url).getImages();
                fail(url);
            } catch (IOException expected) {
            }
        }
    }
}
