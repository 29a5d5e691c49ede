/*
 * Stand-in for the native game engine (the cocos2d libraries), which is not here: a Robolectric
 * shadow of com.sq.jni.jni, registered in robolectric.properties. It records each native call with
 * its arguments in order, as "name[arg, ...]". nativeOnRender and nativeGetStatus answer 0 unless a
 * test set render or status; tests call reset() before they start.
 */
package nativeengine;

import com.sq.jni.jni;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Arrays go through Arrays.deepToString, so they are written out element by element rather than as
 * object ids: a move with ids {0, 1}, x {1f, 2f} and y {3f, 4f} is recorded as
 * "nativeTouchesMove[[0, 1], [1.0, 2.0], [3.0, 4.0]]".
 */
@Implements(jni.class)
public class ShadowJni {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static volatile int render;
    public static volatile int status;

    public static void reset() {
        calls.clear();
        render = 0;
        status = 0;
    }

    private static int record(int result, String name, Object... args) {
        calls.add(name + Arrays.deepToString(args));
        return result;
    }

    @Implementation
    protected static int nativeOnCreate(int width, int height) {
        return record(0, "nativeOnCreate", width, height);
    }

    @Implementation
    protected static int nativeOnRender() {
        return record(render, "nativeOnRender");
    }

    @Implementation
    protected static int nativeOnSize(int width, int height) {
        return record(0, "nativeOnSize", width, height);
    }

    @Implementation
    protected static int nativeOnResume() {
        return record(0, "nativeOnResume");
    }

    @Implementation
    protected static int nativeOnPause() {
        return record(0, "nativeOnPause");
    }

    @Implementation
    protected static int nativeOnDestroy() {
        return record(0, "nativeOnDestroy");
    }

    @Implementation
    protected static int nativeTouchesBegin(int id, float x, float y) {
        return record(0, "nativeTouchesBegin", id, x, y);
    }

    @Implementation
    protected static int nativeTouchesMove(int[] id, float[] x, float[] y) {
        return record(0, "nativeTouchesMove", id, x, y);
    }

    @Implementation
    protected static int nativeTouchesEnd(int id, float x, float y) {
        return record(0, "nativeTouchesEnd", id, x, y);
    }

    @Implementation
    protected static int nativeTouchesCancel(int[] id, float[] x, float[] y) {
        return record(0, "nativeTouchesCancel", id, x, y);
    }

    @Implementation
    protected static int nativeOnKeyDown(int keyCode) {
        return record(0, "nativeOnKeyDown", keyCode);
    }

    @Implementation
    protected static int nativeSetRunPath(String path) {
        return record(0, "nativeSetRunPath", path);
    }

    @Implementation
    protected static int nativeGetStatus() {
        return record(status, "nativeGetStatus");
    }
}
