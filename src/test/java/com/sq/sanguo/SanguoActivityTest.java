/*
 * Runs SanguoActivity against ShadowJni, which records each engine call as a string. setUp resets
 * the recorder, sets the resource path and builds the activity. engineCalls waits until the GL
 * thread has run everything queued so far, then takes and clears the record. Renderer callbacks
 * are invoked through reflection on the test thread. Touch, key and lifecycle events go through
 * the real view and controller, so each test asserts the exact sequence of engine calls.
 */
package com.sq.sanguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.ViewGroup;

import com.sq.Util.XmlFile;
import com.sq.render.GLRender;
import com.sq.render.GLSurface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import nativeengine.ShadowJni;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SanguoActivityTest {
    private ActivityController<SanguoActivity> controller;
    private SanguoActivity activity;
    private GLSurface surface;

    @Before
    public void startGame() {
        // ShadowJni keeps its record and its answers in statics, so each test clears them before
        // the activity is built.
        ShadowJni.reset();
        // Must be set before setup, because onCreate hands this path to the engine as its first
        // call.
        XmlFile.setSDCardPath("/sdcard/yymingjianguc_low/");
        controller = Robolectric.buildActivity(SanguoActivity.class).setup();
        activity = controller.get();
        surface = surfaceOf(activity);
    }

    private static GLSurface surfaceOf(SanguoActivity activity) {
        // setContentView installed the GLSurface, so it is the only child of the content frame.
        return (GLSurface) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The engine calls so far, once the GL thread has run what was queued; then forgets them. */
    private List<String> engineCalls() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Events queued to the GL thread run in order, so the latch is released only after every
        // earlier event has called the engine; after 5 seconds the assertion fails instead of
        // hanging.
        surface.queueEvent(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Copying and clearing under the list's own lock keeps a call added by the GL thread from
        // landing between the copy and the clear and being lost.
        synchronized (ShadowJni.calls) {
            List<String> calls = new ArrayList<String>(ShadowJni.calls);
            ShadowJni.calls.clear();
            return calls;
        }
    }

    /** The surface's own renderer, called here as the GL thread would. */
    private static GLRender render(GLSurface surface) throws Exception {
        // Reads the private field by its name mRender, so renaming it in GLSurface breaks these
        // tests at run time.
        Field field = GLSurface.class.getDeclaredField("mRender");
        field.setAccessible(true);
        return (GLRender) field.get(surface);
    }

    @Test
    public void engineIsToldThePathThenCreatedOnceAndSized() throws Exception {
        // Building the activity sets the path and resumes, but the engine is not created until a
        // surface size is known.
        assertEquals(Arrays.asList("nativeSetRunPath[/sdcard/yymingjianguc_low/]", "nativeOnResume[]"), engineCalls());
        render(surface).onSurfaceChanged(null, 800, 480);
        render(surface).onSurfaceChanged(null, 480, 800);
        // The first size change creates the engine and then sizes it; later changes only resize
        // it.
        assertEquals(Arrays.asList("nativeOnCreate[800, 480]", "nativeOnSize[800, 480]", "nativeOnSize[480, 800]"),
                engineCalls());
    }

    @Test
    public void framesRunUntilTheEngineAsksToClose() throws Exception {
        render(surface).onSurfaceChanged(null, 800, 480);
        engineCalls();
        render(surface).onDrawFrame(null);
        // Each frame renders and then asks for the engine's status.
        assertEquals(Arrays.asList("nativeOnRender[]", "nativeGetStatus[]"), engineCalls());
        assertFalse(activity.isFinishing());

        // A status of 1 from the engine makes the frame finish the activity.
        ShadowJni.status = 1;
        render(surface).onDrawFrame(null);
        assertTrue(activity.isFinishing());

        ShadowJni.status = 0;
        // A render result of 1 alone also finishes the activity; a fresh activity is used because
        // the first is already finishing.
        ShadowJni.render = 1;
        SanguoActivity other = Robolectric.buildActivity(SanguoActivity.class).setup().get();
        render(surfaceOf(other)).onDrawFrame(null);
        assertTrue(other.isFinishing());
    }

    /**
     * Each point is {pointer id, x, y}. The remaining obtain arguments are zero meta state,
     * buttons, device, edge flags, source and flags, with a precision of 1.
     */
    private static MotionEvent touch(int action, float[]... points) {
        PointerProperties[] properties = new PointerProperties[points.length];
        PointerCoords[] coords = new PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new PointerProperties();
            properties[i].id = (int) points[i][0];
            coords[i] = new PointerCoords();
            coords[i].x = points[i][1];
            coords[i].y = points[i][2];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchesReachTheEngineWithTheirIdsAndCoordinates() throws Exception {
        engineCalls();
        float[] first = {0, 10, 20};
        float[] second = {5, 30, 40};
        // Puts pointer index 1 into the action bits, so the POINTER_DOWN and POINTER_UP below
        // refer to the second point, id 5.
        int secondIndex = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        assertTrue(surface.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, first)));
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | secondIndex, first, second));
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, first, second));
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | secondIndex, first, second));
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, first));
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, second));
        // Begin and end pass only the pointer named by the action, while move and cancel pass
        // every pointer in the event as parallel arrays of ids, x and y.
        assertEquals(Arrays.asList(
                "nativeTouchesBegin[0, 10.0, 20.0]",
                "nativeTouchesBegin[5, 30.0, 40.0]",
                "nativeTouchesMove[[0, 5], [10.0, 30.0], [20.0, 40.0]]",
                "nativeTouchesEnd[5, 30.0, 40.0]",
                "nativeTouchesEnd[0, 10.0, 20.0]",
                "nativeTouchesCancel[[5], [30.0], [40.0]]"), engineCalls());
    }

    @Test
    public void backGoesToTheEngineAndOtherKeysDoNot() throws Exception {
        engineCalls();
        CountDownLatch glBusy = new CountDownLatch(1);
        // Occupies the GL thread so the test can see whether the back key's engine call is queued
        // behind it.
        surface.queueEvent(() -> { try { glBusy.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { } });
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The key was consumed but not yet passed on, so the engine call goes through the GL
        // thread.
        assertTrue("back must wait for the GL thread", ShadowJni.calls.isEmpty());
        glBusy.countDown();
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        assertFalse(surface.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        // Back reaches the engine once, as key code -1, for the key-down only; the A key is
        // refused and recorded nothing.
        assertEquals(Arrays.asList("nativeOnKeyDown[-1]"), engineCalls());
    }

    @Test
    public void pauseResumeAndDestroyReachTheEngine() throws Exception {
        engineCalls();
        controller.pause().resume();
        assertEquals(Arrays.asList("nativeOnPause[]", "nativeOnResume[]"), engineCalls());
        controller.pause().stop().destroy();
        // onDestroy calls the engine directly on this thread, so the record is already present
        // without waiting on the GL thread.
        assertTrue(ShadowJni.calls.contains("nativeOnDestroy[]"));
    }
}
