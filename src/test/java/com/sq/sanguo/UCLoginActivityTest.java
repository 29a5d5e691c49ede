/*
 * Checks how UCLoginActivity reacts to each sign-in code returned by the SDK stub: code 0 starts
 * SanguoActivity with its window extras, other codes either finish the activity or keep it open.
 */
package com.sq.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import cn.uc.gamesdk.UCGameSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UCLoginActivityTest {

    /**
     * The stub SDK is one shared instance whose login code outlives a test, so it is restored to 0
     * after each.
     */
    @After
    public void signedInAgain() {
        UCGameSDK.defaultSDK().setLoginCode(0);
    }

    @Test
    public void signedInStartsTheGameFullScreenInLandscape() {
        UCLoginActivity login = Robolectric.buildActivity(UCLoginActivity.class).setup().get();
        // The stub answers login synchronously during setup, so the game's intent is already
        // recorded.
        Intent game = shadowOf(login).getNextStartedActivity();
        assertEquals(SanguoActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // Building the game from that intent shows that the extras it carries are the full-screen
        // and landscape values SanguoActivity honours.
        SanguoActivity activity = Robolectric.buildActivity(SanguoActivity.class, game).setup().get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void otherLoginCodesCloseOrStay() {
        for (int code : new int[] {-600, -10, -1}) {
            UCGameSDK.defaultSDK().setLoginCode(code);
            UCLoginActivity login = Robolectric.buildActivity(UCLoginActivity.class).setup().get();
            assertNull(shadowOf(login).getNextStartedActivity());
            // -600 and -10 finish the activity, -1 leaves it open, and none of them starts the
            // game; the message names the failing code.
            assertEquals("code " + code, code != -1, login.isFinishing());
        }
    }
}
