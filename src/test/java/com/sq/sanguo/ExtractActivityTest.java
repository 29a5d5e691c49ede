/*
 * Drives ExtractActivity through its storage checks, its copy and its hand-off to ShowActivity.
 * Storage state and free space come from Robolectric's environment and StatFs shadows, and the
 * copy task runs either on the calling thread or never. Each test starts the activity and reads
 * its tip text, its progress bar, whether Back finishes it and which activity it started next. The
 * copy target is the yymingjianguc_low folder on external storage.
 */
package com.sq.sanguo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sq.sanguo.uc.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class ExtractActivityTest {

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "yymingjianguc_low");
    }

    /** A card in the given state and this many free 4 KiB blocks on the data partition. */
    private static void storage(String state, int freeBlocks) {
        ShadowEnvironment.setExternalStorageState(state);
        // Only the data partition is registered. With 4 KiB blocks, the threshold seen below is
        // 6144 blocks, or 24 MiB: 6144 passes and 6143 (25,161,728 bytes) is reported as low
        // storage.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, freeBlocks, freeBlocks);
    }

    private static ExtractActivity start() {
        // Runs the copy task's background work on the calling thread; idling the main looper
        // afterwards delivers the results it posted, so the activity has reached its final state
        // when start returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ExtractActivity activity = Robolectric.buildActivity(ExtractActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String tip(Activity activity) {
        // Every check that reads the tip also requires the tip to be visible.
        TextView tip = activity.findViewById(R.id.Extract_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        return tip.getText().toString();
    }

    private static void back(Activity activity) {
        // Sends both halves of the key press, so the activity is tested whichever half it acts on.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void assertMessageThenBackLeaves(Activity activity, int message) {
        assertEquals(activity.getString(message), tip(activity));
        back(activity);
        assertTrue(activity.isFinishing());
    }

    private static void assertStarted(Activity activity, Class<?> next) {
        // getNextStartedActivity consumes the intent, so each call sees the next start only once.
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageFailuresShowTheirMessageAndBackLeaves() {
        // No state has been set in this test, so the activity reports that there is no card.
        assertMessageThenBackLeaves(start(), R.string.Extract_no_sacard);

        storage(Environment.MEDIA_UNMOUNTED, 100000);
        ExtractActivity unmounted = start();
        // Only the message is checked for an unmounted card; Back is not tried.
        assertEquals(unmounted.getString(R.string.Extract_sacard_unmounted), tip(unmounted));

        storage(Environment.MEDIA_MOUNTED, 6143);
        assertMessageThenBackLeaves(start(), R.string.Extract_low_storage);
    }

    @Test
    public void whileCopyingTipAndProgressShowAndBackIsSwallowed() {
        storage(Environment.MEDIA_MOUNTED, 6144);
        // An executor that drops the task keeps the copy from ever finishing, which freezes the
        // activity in its copying state.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        ExtractActivity activity = Robolectric.buildActivity(ExtractActivity.class).setup().get();
        assertEquals(activity.getString(R.string.Extract_tip), tip(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Extract_progressBar).getVisibility());
        back(activity);
        // While copying, Back is consumed without finishing the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void copiesTheResourcesThenShowsAndNextTimeGoesStraightOn() throws Exception {
        storage(Environment.MEDIA_MOUNTED, 6144);
        ExtractActivity first = start();
        assertStarted(first, ShowActivity.class);
        // Comparing bytes under the same relative names shows that the sub-folder res/ui is kept.
        for (String name : new String[] {"res/loading.png", "res/ui/button.png"}) {
            try (InputStream asset = first.getAssets().open(name)) {
                assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(folder(), name).toPath()));
            }
        }

        // The copied files stay on the shadow storage within the test, so the second start finds
        // them, hides the tip and skips the copy.
        ExtractActivity again = start();
        assertEquals(View.GONE, again.findViewById(R.id.Extract_tip).getVisibility());
        assertStarted(again, ShowActivity.class);
    }

    @Test
    public void failedCopyShowsTheMessageAndBackLeaves() throws Exception {
        storage(Environment.MEDIA_MOUNTED, 6144);
        // A plain file named like the target folder makes every sub-folder creation fail, so the
        // copy reports failure.
        folder().getParentFile().mkdirs();
        assertTrue(folder().createNewFile());
        assertMessageThenBackLeaves(start(), R.string.Extract_extract_fail);
    }

    @Test
    public void showActivityHandsOnToSignIn() {
        assertStarted(Robolectric.buildActivity(ShowActivity.class).setup().get(), UCLoginActivity.class);
    }
}
