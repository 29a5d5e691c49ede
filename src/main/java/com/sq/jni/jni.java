package com.sq.jni;

/**
 * Entry points into the native game. GLRender calls nativeOnCreate once, on the first surface
 * size, and then nativeOnSize on every size change. GLSurface queues touch and back-key calls onto
 * the GL thread. nativeTouchesMove and nativeTouchesCancel receive index-aligned arrays of equal
 * length, one slot per pointer. The back key arrives as keyCode -1.
 */
public class jni {	
    /**
     * @param width, height is OpenGL surface size
     * @brief  init game when the surface first gets its size
     */
    public static native int  nativeOnCreate(int width, int height);
    
    /**
     * @return non-zero when the game should close
     * @brief  run in onDrawFrame function of renderer
     */
    public static native int nativeOnRender();
    
    /**
     * @param width, height is OpenGL surface size
     * @brief  run when surface size changed
     */
    public static native int nativeOnSize(int width, int height);
    
    /**
     * @brief  run when game resume
     */
    public static native int nativeOnResume();
    
    /**
     * @brief  run when game pause
     */
    public static native int nativeOnPause();
    
    /**
     * @brief  run when game android activity onDestroy
     */
    public static native int nativeOnDestroy();
    
    /**
     * @brief  run when game exit
     */
    public static native int nativeOnExit();
    
    /**
     * @param atPoint on game screen
     * @brief  finger down
     */
    public static native int nativeTouchesBegin(int id, float x, float y);
    
    /**
     * @param atPoints on game screen
     * @brief  fingers moved
     */
    public static native int nativeTouchesMove(int[] id, float[] x, float[] y);
    
    /**
     * @param atPoint on game screen
     * @brief  finger up
     */
    public static native int nativeTouchesEnd(int id, float x, float y);
    
    /**
     * @param atPoints on game screen
     * @brief  touch cancelled
     */
    public static native int nativeTouchesCancel(int[] id, float[] x, float[] y);
    
    /**
     * @param keyCode 
     * @brief  game keyevent
     */
    public static native int nativeOnKeyDown(int keyCode);
    
    /**
     * @param keyCode
     * @brief  game keyevent
     */
    public static native int nativeOnKeyUp(int keyCode);
    
    public static native int getUserID();
    public static native int  setUCLoginSid(String sid);
    /**
     * @param same as Cocos2d setPlatform
     * @brief  when load game save the platform to the game
     */
    public static native int nativeSetPlatform(int nPlatform);
    
    /**
     * @param  same as Cocos2d setRunPath
     * @brief  when load game save the game path to the game
     */
    public static native int nativeSetRunPath(String strPath);
    
    /**
     * @return game status, 0 while the game is running
     */
    public static native int nativeGetStatus();
}
