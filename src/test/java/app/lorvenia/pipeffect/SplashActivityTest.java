/*
 * Tests SplashActivity under Robolectric. With nothing saved, it opens Selectcategory at once.
 * With saved lists, it loads them into pip1 and pip2, shows a progress dialog while its AsyncTask
 * is pending, and opens Selectcategory only after the task ends.
 */
package app.lorvenia.pipeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withNoSavedPipsOpensSelectcategory() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Selectcategory.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withSavedPipsShowsProgressWhileItsTaskRunsThenOpensSelectcategory() {
        // Writes the preferences the activity reads: a count under Pip_size and the entries
        // pip1_0, pip1_1, pip2_0 and pip2_1.
        RuntimeEnvironment.getApplication().getSharedPreferences("app.photoking.pipeffect.prefs.default", 0).edit()
                .putInt("Pip_size", 2)
                .putString("pip1_0", "a1").putString("pip1_1", "a2")
                .putString("pip2_0", "b1").putString("pip2_1", "b2")
                .commit();
        List<Runnable> pending = new ArrayList<Runnable>();
        // Holds the task back so that the in-progress state can be checked.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);

        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(Arrays.asList("a1", "a2"), activity.pip1);
        assertEquals(Arrays.asList("b1", "b2"), activity.pip2);
        Dialog progress = ShadowProgressDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Nothing is started while the task is still pending.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Runs the background work. Its post-execute step is queued on the main looper, and idle
        // delivers it.
        pending.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertEquals(Selectcategory.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
