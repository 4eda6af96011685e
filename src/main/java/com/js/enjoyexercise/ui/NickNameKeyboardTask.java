/*
 * TimerTask that opens the soft keyboard for the nickname input, getting the InputMethodManager
 * from the input's own context. It runs on the Timer's thread, not the UI thread.
 */
package com.js.enjoyexercise.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class NickNameKeyboardTask extends TimerTask {
    final UpdateNickNameActivity activity;

    NickNameKeyboardTask(UpdateNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) activity.nickNameInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(activity.nickNameInput, 0);
    }
}
