package com.js.enjoyexercise.ui;

import android.os.Bundle;

/**
 * 帮助: the drawer's help page, a WebActivity on the help asset.
 */
public class HelpActivity extends WebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Put in before super.onCreate, so the extras are already in the Intent when WebActivity's
		// onCreate runs.
		getIntent().putExtra("title", "帮助");
		getIntent().putExtra("url", "file:///android_asset/help.htm");
		super.onCreate(savedInstanceState);
	}
}
