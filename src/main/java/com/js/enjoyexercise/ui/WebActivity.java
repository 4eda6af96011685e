/*
 * Shows a page whose URL and title come from the launching Intent's url and title extras. It
 * reuses the message_info layout and the base class's setupWebView in url mode, and both back
 * controls finish the screen.
 */
package com.js.enjoyexercise.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.js.enjoyexercise.R;

public class WebActivity extends BaseWebviewActivity implements View.OnClickListener {

	private WebView webView;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_info);
		tvBack = findViewById(R.id.tv_back);
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		tvBack.setOnClickListener(this);
		ibBack.setOnClickListener(this);
		tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		tvHeadTitle.setText(this.getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.webView);
		setupWebView(webView, this.getIntent().getStringExtra("url"), "url",
				tvHeadTitle);

		 
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
		case R.id.tv_back:
			finish();
			break;

		}
	}

}
