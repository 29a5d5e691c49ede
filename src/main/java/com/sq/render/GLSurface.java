/*
 * GLSurfaceView that owns a GLRender and forwards lifecycle, key and touch input to the native
 * game. Every native call here is wrapped in queueEvent, so it runs on the GL rendering thread,
 * the same thread that renders native frames. The renderer is built in init while the activity is
 * still null, so setActivity must be called to give it the activity it finishes on exit. Input
 * handlers copy what they need out of the Android event before queuing, because the runnable runs
 * later on another thread.
 */
package com.sq.render;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sq.jni.jni;

public class GLSurface extends GLSurfaceView
{
    private GLRender mRender;
    private Activity mActivity;
    
    public GLSurface(Context context){
        super(context);
        init();
    }
    
    public GLSurface(Context context, AttributeSet attrs){
        super(context,attrs);
        init();
    }
    
    public void setActivity(Activity activity){
    	mActivity = activity;
    	mRender.setActivity(activity);
    }
    
    private void init(){
    	setFocusableInTouchMode(true);
    	// mActivity is still null here because init runs inside the constructor.
    	mRender = new GLRender(mActivity); 
    	setRenderer(mRender); 
    }

	@Override
	public void onPause() {
	    // The native pause is queued before super.onPause pauses the rendering thread.
	    queueEvent(new Runnable(){
            public void run() {
                jni.nativeOnPause();
            }}); 
	    
		super.onPause();
	}

	@Override
	public void onResume() {
		 // super.onResume restarts the rendering thread first, and that thread then runs the
		 // queued nativeOnResume.
		 super.onResume();
		    queueEvent(new Runnable(){
	            public void run() {
	                jni.nativeOnResume();
	            }}); 
	}
	
    /**
     * Back is consumed and queued to the GL thread as -1. Every other key goes to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean ret = false;
        switch(keyCode){       
            case KeyEvent.KEYCODE_BACK: {
                queueEvent(new Runnable(){
                    public void run() {
                        jni.nativeOnKeyDown(-1);
                    }});
                ret = true;
                break; 
            }
            default:
                ret = super.onKeyDown(keyCode, event);
        } 
        return ret;
    }
    
    /**
     * Back releases are consumed too, so neither half of a Back press reaches the default
     * handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }else{
            return super.onKeyUp(keyCode, event);
        }
    }

    public boolean onTouchEvent(MotionEvent event){
        // Snapshot of every pointer's id and position, used by move and cancel. The runnables
        // capture these final arrays, so they still hold this event's values when the GL thread
        // runs them.
        final int len = event.getPointerCount();
        final int ids[] = new int[len];
        final float xs[] = new float[len];
        final float ys[] = new float[len];

        int i;
        for (i = 0; i < len; i++) {
            ids[i] = event.getPointerId(i);
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
        }


        // ACTION_MASK strips the pointer index from the action code, so the switch sees only the
        // kind of action.
        switch (event.getAction() & MotionEvent.ACTION_MASK) 
        {
            case MotionEvent.ACTION_DOWN:
                {
                    // DOWN and UP concern the single remaining pointer, which is read at index 0.
                    final int id = event.getPointerId(0);
                    final float x = xs[0];
                    final float y = ys[0];

                    queueEvent(new Runnable(){
                        public void run() {
                            jni.nativeTouchesBegin(id, x, y);
                        }});

                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                {
                    // The changed pointer's index sits in the bits above
                    // ACTION_POINTER_INDEX_SHIFT. Example: action 0x0105 shifted right by 8 gives
                    // index 1, and its masked value 5 is ACTION_POINTER_DOWN.
                    final int idx = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int id = event.getPointerId(idx);
                    final float x = event.getX(idx);
                    final float y = event.getY(idx);

                    queueEvent(new Runnable(){
                        public void run() {
                            jni.nativeTouchesBegin(id, x, y);
                        }});

                }
                break;
            case MotionEvent.ACTION_MOVE:
                {
                    // Moves and cancels pass all pointers at once, as parallel arrays of ids, x
                    // and y.
                    queueEvent(new Runnable(){
                        public void run() {
                            jni.nativeTouchesMove(ids, xs, ys);
                        }});
                }
                break;
            case MotionEvent.ACTION_UP:
                {
                    final int id = event.getPointerId(0);
                    final float x = xs[0];
                    final float y = ys[0];
                    queueEvent(new Runnable(){
                        public void run() {
                            jni.nativeTouchesEnd(id, x, y);
                        }});

                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                {
                    // Same index extraction as pointer down; only the lifted pointer is reported
                    // as ended.
                    final int idxPointerUp = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int idPointerUp = event.getPointerId(idxPointerUp);
                    final float xPointerUp = event.getX(idxPointerUp);
                    final float yPointerUp = event.getY(idxPointerUp);

                    queueEvent(new Runnable(){
                        public void run() {
                            jni.nativeTouchesEnd(idPointerUp, xPointerUp, yPointerUp);
                        }});


                }
                break;
            case MotionEvent.ACTION_CANCEL:
                {
                    queueEvent(new Runnable(){
                        public void run() {
                            jni.nativeTouchesCancel(ids, xs, ys);
                        }});


                }
                break;
        }

        // Every touch event is consumed, including kinds of action not handled above.
        return true;
    }
    
    /**
     * Only logs; the native side learns the size through the renderer's onSurfaceChanged.
     */
    protected void onSizeChanged (int w, int h, int oldw, int oldh){
        Log.e("GLSurface","onSizeChanged");
    }
}
