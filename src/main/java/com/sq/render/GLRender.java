/*
 * Renderer that drives the native game loop and paces frames to about 30 per second.
 * onSurfaceChanged creates the native game once per renderer, then reports every size. onDrawFrame
 * renders a native frame, checks the native status, and either sleeps the rest of the frame time
 * or finishes the activity. The activity comes from the constructor or setActivity and must be
 * non-null before the native side signals exit.
 */
package com.sq.render;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.sq.jni.jni;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRender implements GLSurfaceView.Renderer { 

    
    private final static long NANOSECONDSPERSECOND = 1000000000L;

    private final static long NANOSECONDSPERMILLISECOND = 1000000L;

    /**
     * 33,333,333 ns, the frame period for 30 frames per second.
     */
    private static long animationInterval = (long)(1.0 / 30 * NANOSECONDSPERSECOND);

    private long m_nTimeLast = 0;
    boolean m_bSurfaceCreate = false;
    
    private Activity mActivity;
    
    public GLRender(Activity activity){
        mActivity = activity;
    }
    
    public void setActivity(Activity activity){
    	mActivity = activity;
    }

    public void onDrawFrame(GL10 gl) {
        long now = System.nanoTime();
        // The interval is the time since the start of the previous onDrawFrame, or since the last
        // surface change. Example: 10 ms since the last start sleeps (33,333,333 - 10,000,000) /
        // 1,000,000 = 23 ms after integer division.
        long interval = now - m_nTimeLast;
        int nExit = jni.nativeOnRender();
        int nStatus = jni.nativeGetStatus();
        // A non-zero exit flag or a non-zero status closes the activity instead of pacing.
        if(nStatus == 0 && nExit == 0){
            if (interval < animationInterval) {  
                try {  
                	Thread.sleep((animationInterval - interval) / NANOSECONDSPERMILLISECOND); 
                } catch (Exception e) {  
                }  
            }
        }else{
            mActivity.finish();
        }
        m_nTimeLast = now;
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.e("GLRender","onSurfaceChanged");
        // nativeOnCreate runs only on this renderer's first size report; later reports only
        // resize.
        if(!m_bSurfaceCreate){  
            jni.nativeOnCreate(width, height);
            m_bSurfaceCreate = true;
        }
        jni.nativeOnSize(width, height);
        // Resets the frame clock so the first frame is not measured from zero.
        m_nTimeLast = System.nanoTime(); 

    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.e("GLRender","onSurfaceCreated");
    }
}
