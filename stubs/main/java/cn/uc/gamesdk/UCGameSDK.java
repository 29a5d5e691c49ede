/*
 * Stand-in for the sign-in service's game SDK, which is not here: only the members that
 * UCLoginActivity calls. Init always answers 0; login answers 0 (signed in) unless a test's own
 * call to setLoginCode set another code first.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;

public class UCGameSDK {
    private static final UCGameSDK SDK = new UCGameSDK();

    private int loginCode = 0;

    public static UCGameSDK defaultSDK() {
        return SDK;
    }

    public void setOrientation(UCOrientation orientation) {
    }

    public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo gameParams,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
        listener.callback(0, "init done");
    }

    public void login(Activity activity, UCCallbackListener<String> listener, Object extra, String appName)
            throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
        listener.callback(loginCode, "login to " + appName + ": " + loginCode);
    }

    /** For tests: the code that the following logins answer. */
    public void setLoginCode(int code) {
        loginCode = code;
    }
}
