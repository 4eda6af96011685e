/*
 * Keeps the nickname length message current on each edit. It warns with a toast when previousText,
 * captured in beforeTextChanged, is longer than 15 characters.
 */
package com.js.enjoyexercise.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.js.enjoyexercise.R;

class NickNameTextWatcher implements TextWatcher {

	private CharSequence previousText;
	final UpdateNickNameActivity activity;

	NickNameTextWatcher(UpdateNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		previousText = s;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// String.format puts the current length into the nike_name_msg string resource, for
		// example 3 for "abc".
		activity.messageText.setText(String.format(
				activity.getString(R.string.nike_name_msg), s.length()));
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (previousText.length() > 15) {
			activity.showToast("您输入的昵称已经超过了限制!");
		}
	}
}
