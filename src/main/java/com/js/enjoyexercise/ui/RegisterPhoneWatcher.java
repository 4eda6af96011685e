/*
 * Watches the phone field. It shows the clear icon while the field has text, and enables the first
 * get-captcha button only when the trimmed phone is exactly 11 characters.
 */
package com.js.enjoyexercise.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.js.enjoyexercise.R;

class RegisterPhoneWatcher implements TextWatcher {
    final RegisterActivity activity;
    RegisterPhoneWatcher(RegisterActivity activity){
        this.activity=activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        if (s.length()>0){
            activity.phoneEditText.setClearIconVisible(true);
        }else{
            activity.phoneEditText.setClearIconVisible(false);
        }

        // Trimming means spaces at either end don't count. Any length other than 11, such as 10 or
        // 12, turns the button gray and removes its listener.
        if (!TextUtils.isEmpty(activity.phoneEditText.getText().toString().trim())&&
                activity.phoneEditText.getText().toString().trim().length()==11){
            activity.getCaptFirstButton.setClickable(true);
            activity.getCaptFirstButton.setBackgroundResource(R.drawable.btn_red_select);
            activity.getCaptFirstButton.setOnClickListener(activity);
        }else{
            activity.getCaptFirstButton.setClickable(false);
            activity.getCaptFirstButton.setBackgroundResource(R.drawable.btn_gray_btn);
            activity.getCaptFirstButton.setOnClickListener(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
