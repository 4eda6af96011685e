package com.js.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that shows a product's HTML description.
 */
public class MyWebView extends WebView {

	/**
	 * Only passes attributes on; behaviour is the platform WebView's.
	 */
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
