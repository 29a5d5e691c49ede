/*
 * Full-screen in-app browser for the game's FAQ page. The WebView runs with JavaScript enabled and
 * loads a fixed FAQ page, and the back button finishes the activity.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sq.jni.PlatformCenter;
import com.sq.sanguo.uc.R;

public class FAQActivity extends Activity {
	private WebView 	mWebView;
	public String 		m_strUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		this.setContentView(R.layout.web);
	    mWebView = this.findViewById(R.id.base_webview); 
		final WebSettings wSet = mWebView.getSettings();	
	
		wSet.setJavaScriptEnabled(true);
		wSet.getJavaScriptCanOpenWindowsAutomatically();
		
		final WebViewClient webViewClient = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link the page navigates to is rewritten: the clicked URL with the jump.php
                // path and the current PlatformCenter.Channel appended is loaded instead.
                // Returning true stops the WebView from loading the original URL.
                view.loadUrl(url + "mj_site/jump.php?channel=" + PlatformCenter.Channel);
                return true;
            }
        }; 
		final WebChromeClient webChromeClient = new WebChromeClient(){
		    
		};
		
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
        WebView.enablePlatformNotifications();
        
        m_strUrl = "http://mj.game.example/mj_site/faq/index.htm"; 
        mWebView.loadUrl(m_strUrl);
        
      findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener(){

          public void onClick(View v) {
              FAQActivity.this.finish();
          }});
	}
}
