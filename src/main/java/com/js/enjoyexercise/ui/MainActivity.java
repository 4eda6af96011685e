/*
 * Shows a circular progress view. Each call to advanceProgress raises the value by 10 and posts
 * message 291 to MainHandler after one second, and that listener and handler decide what happens
 * next.
 */
package com.js.enjoyexercise.ui;

import android.os.Bundle;
import android.os.Handler;

import com.js.enjoyexercise.R;
import com.js.view.MyCircleProgress;

public class MainActivity extends BaseActivity {

	MyCircleProgress progressView;
	int progress = 0;
	private Handler handler = new MainHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_circle);
		progressView = (MyCircleProgress) findViewById(R.id.my_circleprogress);
		progressView.setProgressListener(new MainProgressListener(this));
		advanceProgress();
	}

	public void advanceProgress() {
		progress += 10;
		progressView.setProgress(progress);
		handler.sendEmptyMessageDelayed(291, 1 * 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any pending 291 message so nothing is delivered to the handler after the screen
		// is destroyed.
		handler.removeMessages(291);
	}

}
