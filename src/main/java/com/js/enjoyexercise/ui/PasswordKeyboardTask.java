/*
 * TimerTask that opens the soft keyboard for the old-password input, using the input's own context
 * to get the InputMethodManager; it runs on the Timer's thread.
 */
package com.js.enjoyexercise.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class PasswordKeyboardTask extends TimerTask {

	final UpdatePasswordActivity activity;

	PasswordKeyboardTask(UpdatePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) activity.oldPasswordInput
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(activity.oldPasswordInput, 0);
	}
}
