/*
 * Launches an activity with two string extras, a window style and an orientation, stored under the
 * keys SCREEN and ORIENTATION; SanguoActivity reads both keys back in its onCreate.
 */
package com.sq.Util;

import android.app.Activity;
import android.content.Intent;

public class Util {
    /**
     * The receiving activity compares the values against the literals "FullScreen" and
     * "LANDSCAPE", so any other value here is ignored there.
     */
    public static final String SCREEN = "Screen";
    public static final String ORIENTATION = "Orientation";

    /**
     * Starts cls with its window style ("FullScreen") and orientation ("LANDSCAPE") in the intent;
     * the started activity applies them.
     */
    public static void startActivity(Activity activity, Class<?> cls, String screen, String orientation){
        Intent intent = new Intent(activity, cls);
        intent.putExtra(SCREEN, screen);
        intent.putExtra(ORIENTATION, orientation);
        activity.startActivity(intent);
    }
}
