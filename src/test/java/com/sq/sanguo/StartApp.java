/*
 * Walks the launch chain. Each activity is built from the intent its predecessor started, the main
 * looper is idled so posted work finishes, and the walk stops at the first activity that starts
 * nothing, which must be SanguoActivity.
 */
package com.sq.sanguo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the app from its launcher on a device with a mounted card and room on /data, and follows
 * each activity that one starts until the game screen is up: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 50000 free blocks is far above the 6144-block minimum that ExtractActivityTest
        // establishes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        // The resource copy runs synchronously, so each step has already started its successor
        // when the looper has been idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // Names the launcher entry by package and class, as the system launcher would.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.sq.sanguo.uc", ExtractActivity.class.getName());
        Activity screen = null;
        while (intent != null) {
            // asSubclass throws if a started component is not an Activity, which ends the walk
            // with an error.
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Passing the intent carries the Screen and Orientation extras along, so
            // SanguoActivity applies them as on a device.
            screen = Robolectric.buildActivity(next, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen reached: " + next.getSimpleName());
            // Null once an activity starts nothing, which ends the loop.
            intent = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(SanguoActivity.class, screen.getClass());
    }
}
