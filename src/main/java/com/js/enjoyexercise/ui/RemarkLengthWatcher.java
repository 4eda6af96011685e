/*
 * Shows the remark's current length as the user types, and warns once the text has passed 20
 * characters. The text itself is never cut.
 */
package com.js.enjoyexercise.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.js.enjoyexercise.R;

class RemarkLengthWatcher implements TextWatcher {
    final RemarkActivity activity;
    /**
     * Set in beforeTextChanged and read in afterTextChanged, so it depends on the TextWatcher call
     * order.
     */
    private CharSequence previousText;

    RemarkLengthWatcher(RemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        previousText = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // The remark_msg string is formatted with the character count.
        activity.messageText.setText(String.format(activity.getString(R.string.remark_msg), s.length()));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A length of 21 or more shows the toast, and a length of exactly 20 does not.
        if (previousText.length() > 20) {
            activity.showToast("您输入的昵称已经超过了限制!");
        }
    }
}
