/*
 * Hosts a web page from the url extra with JavaScript, DOM storage, a database and geolocation
 * enabled. It exposes this activity to page script under the name js, whose two methods return the
 * stored token and user id. Links to the starting host load inside the view and others open
 * through an external intent. The back key steps through page history before closing the screen.
 */
package com.js.enjoyexercise.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.js.enjoyexercise.R;
import com.js.util.AppSettings;
import com.umeng.analytics.MobclickAgent;

public class WebViewActivity extends BaseActivity{

	WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		webView = (WebView) findViewById(R.id.webview);
		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		tvBack = findViewById(R.id.tv_back);
		ibBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		initWebView(getIntent().getStringExtra("url"));
		 
		
	}
	
	
	
	private void initWebView(String url){
	 webView.requestFocus();
    
    // 启用javascript   
    WebSettings webSettings = webView.getSettings();   
    webSettings.setJavaScriptEnabled(true);   
	webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	webSettings.setAppCacheEnabled(true);
	webSettings.setAllowFileAccess(true);
	webSettings.setBuiltInZoomControls(false);
	webSettings.setSupportZoom(false);
	webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
	webSettings.setDatabaseEnabled(true);
	// Web database files go to the app's private db directory.
	webSettings.setDatabasePath(getApplicationContext().getDir("db", Context.MODE_PRIVATE).getPath());
	webSettings.setDomStorageEnabled(true);
	webSettings.setGeolocationEnabled(true);

	webView.setWebViewClient(new WebViewClient(){
        @Override
        
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // a link to another host opens outside this view, whose bridge hands out the token
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getIntent().getStringExtra("url")).getHost())) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // Returning true after loadUrl means this client performs the same-host load itself.
            view.loadUrl(url);
            return true;
        }
        @Override  
        public void onLoadResource(WebView view, String url) {  
            super.onLoadResource(view, url);  
        } 
    });
	webView.setWebChromeClient(new WebViewChromeClient(this));
    webView.setOnKeyListener(new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of back is consumed; every other key and the back key-up return
            // false and pass on.
            if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){
                if(webView.canGoBack()){
                    webView.goBack();
                    return true;
                }else{
                	// With no history left, back closes the activity.
                	WebViewActivity.this.finish();
                    return true;
                }
            }

            return false;
        }
    });
	webView.loadUrl(url);
	
	// Exposes every @JavascriptInterface method of this activity to page script as js.getJsToken()
	// and js.getJsUserId().
	webView.addJavascriptInterface(this, "js");
	}
	
	/**
	 * Called from page script on a WebView background thread; returns the stored token, or an
	 * empty string if none, never null.
	 */
	@JavascriptInterface
	public String getJsToken(){
		String token = AppSettings.getString("token", "");
		if(TextUtils.isEmpty(token))return "";
		
		return token;
		
	}
	
	/**
	 * Called from page script on a WebView background thread; returns the stored user id, or an
	 * empty string if none, never null.
	 */
	@JavascriptInterface
	public String getJsUserId(){
		String userId = AppSettings.getString("userId", "");
		if(TextUtils.isEmpty(userId))return "";
		
		return userId;
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Umeng analytics session tracking, paired with the call in onResume.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
