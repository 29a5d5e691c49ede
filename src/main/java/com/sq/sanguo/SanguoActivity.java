/*
 * Hosts the game screen. onCreate applies the full-screen and landscape extras, gives the engine
 * the resource folder from XmlFile and installs a GLSurface that drives the engine. Pause and
 * resume are forwarded to the surface, and onDestroy tells the engine directly.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.sq.Util.Util;
import com.sq.Util.XmlFile;
import com.sq.jni.jni;
import com.sq.render.GLSurface;

public class SanguoActivity extends Activity {
	private GLSurface mGLSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if ("FullScreen".equals(intent.getStringExtra(Util.SCREEN))) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if ("LANDSCAPE".equals(intent.getStringExtra(Util.ORIENTATION))) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// Runs before the surface exists, so the path is the engine's first call; it is null if
		// XmlFile.setSDCardPath has not run in this process.
		jni.nativeSetRunPath(XmlFile.getSDCardPath());

		mGLSurface = new GLSurface(this);
		mGLSurface.setActivity(this);
		setContentView(mGLSurface);
		// The back key goes to the focused view.
		mGLSurface.requestFocus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// SanguoActivityTest expects each pause and resume to reach the engine as nativeOnPause
		// and nativeOnResume.
		mGLSurface.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLSurface.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called on the main thread, not queued to the GL thread.
		jni.nativeOnDestroy();
	}
}
