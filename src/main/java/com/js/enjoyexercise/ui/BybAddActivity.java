/*
 * Only runs the base creation step; no layout or views are set.
 */
package com.js.enjoyexercise.ui;

import android.os.Bundle;

public class BybAddActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
