/*
 * Timer task that asks the input method manager to show the soft keyboard for the remark field of
 * RemarkActivity.
 */
package com.js.enjoyexercise.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final RemarkActivity activity;
    ShowKeyboardTask(RemarkActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) activity.remarkEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 requests the keyboard with no extra show options.
        inputManager.showSoftInput(activity.remarkEditText, 0);
    }
}
