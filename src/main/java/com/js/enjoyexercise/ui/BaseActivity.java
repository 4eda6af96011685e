/*
 * Base screen that every subclass inherits. It pushes itself onto ActivityStack when created and
 * removes itself when destroyed. Each instance owns its own request manager and progress dialog
 * helper, and holds shared header view fields that subclasses fill from their own layouts.
 */
package com.js.enjoyexercise.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.js.http.HttpRequestManager;
import com.js.imagework.ImageFetcher;
import com.js.imagework.ImageFetcherProvider;
import com.js.util.ActivityStack;

public class BaseActivity extends Activity {

	protected TextView tvHeadTitle;
	protected TextView tvRightTitle;
	protected View tvBack;
	protected ImageButton ibBack;
	protected View layBack;
	protected HttpRequestManager asyncTaskManager = new HttpRequestManager();
	protected ProcessDialogHelper processDlgAction = new ProcessDialogHelper();
	/**
	 * Stays null until initImage runs; onDestroy clears it only when it was created.
	 */
	protected ImageFetcher imageFetcher;
	private Toast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().push(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageFetcher != null) {
			imageFetcher.clear();
		}
		ActivityStack.getInstance().remove(this);
	}

	protected void initImage() {
		imageFetcher = ImageFetcherProvider.getInstance().createFetcher(this);
	}

	/**
	 * One Toast is kept and updated, so a new message replaces the current one instead of adding
	 * another toast.
	 */
	protected void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.show();
	}

	private void transfarStatusBar() {
		// The translucent status and navigation flags exist only from API 19, so older devices
		// skip them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

}
