/*
 * Watches typing on the register form and keeps two controls in step with the password field. The
 * captcha field's clear icon is shown only while both the changed text and the trimmed password
 * are non-empty. The confirm button is live only while the trimmed password is longer than 5
 * characters.
 */
package com.js.enjoyexercise.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.js.enjoyexercise.R;

class RegisterPasswordWatcher implements TextWatcher {
    final RegisterActivity activity;
    RegisterPasswordWatcher(RegisterActivity activity){
        this.activity=activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (s.length()> 0 && activity.passwordEditText.getText().toString().trim().length() > 0){
            activity.captchaEditText.setClearIconVisible(true);
        }else{
            activity.captchaEditText.setClearIconVisible(false);
        }
        // The length test needs at least 6 characters. For example "abc12" leaves the button gray,
        // while "abc123" turns it red.
        if (!TextUtils.isEmpty(activity.passwordEditText.getText().toString().trim())&&
                activity.passwordEditText.getText().toString().trim().length()>5){
            activity.confirmButton.setClickable(true);
            activity.confirmButton.setBackgroundResource(R.drawable.btn_red_select);
            // Enabling also hands clicks to the activity, and disabling clears the listener, so a
            // gray button cannot submit.
            activity.confirmButton.setOnClickListener(activity);
        }else{
            activity.confirmButton.setClickable(false);
            activity.confirmButton.setBackgroundResource(R.drawable.btn_gray_btn);
            activity.confirmButton.setOnClickListener(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
