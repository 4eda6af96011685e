/*
 * Routes every reply on the register screen by comparing the request code with the activity's id
 * fields. The request chain runs as: send a captcha, verify it, then register or reset the
 * password, then log in. For most steps an empty reply means success, and any other text is the
 * server's message, shown as a toast. The login step instead expects a JSON object.
 */
package com.js.enjoyexercise.ui;

import android.text.TextUtils;
import android.view.View;

import com.js.application.JSApplication;
import com.js.http.HttpTask;
import com.js.util.AppSettings;
import com.js.util.JsonUtils;

import org.json.JSONObject;

class RegisterActionListener implements HttpTask.ResultListener {
    final RegisterActivity activity;
    RegisterActionListener(RegisterActivity activity){
        this.activity=activity;
    }
    @Override
    public void onResult(String response, int requestCode) {
        if (requestCode == activity.sendRegisterCodeId) {
            activity.processDlgAction.dismiss();
            // After a successful send, the phone entry is hidden and the code and password entry
            // is shown. The resend button then starts counting down from 30.
            if (TextUtils.isEmpty(response)) {

                String phone = activity.phoneEditText.getText().toString();
                activity.getCaptLayout.setVisibility(View.GONE);
                activity.registerLayout.setVisibility(View.VISIBLE);

                activity.confirmButton.setText("注册");
                activity.messageText.setText("验证码已发送至" + phone);
                // The button shows 30 right away, and the ticks of CountdownTask then take it down
                // from there.
                activity.getCaptButton.setText(String.valueOf(30));
                activity.startCountdown();

            } else {
                activity.showToast(response);
            }
        } else if (requestCode == activity.sendResetCodeId) {
            activity.processDlgAction.dismiss();
            if (TextUtils.isEmpty(response)) {

                String phone = activity.phoneEditText.getText().toString();
                activity.getCaptLayout.setVisibility(View.GONE);
                activity.registerLayout.setVisibility(View.VISIBLE);

                activity.confirmButton.setText("确定");
                activity.messageText.setText("验证码已发送至" + phone);
                activity.getCaptButton.setText(String.valueOf(30));
                activity.startCountdown();

            } else {
                activity.showToast(response);
            }
        } else if (requestCode == activity.registerId) {
            activity.processDlgAction.dismiss();
            // After a successful register or reset, the user is logged in at once with the trimmed
            // phone and password from the form.
            if (!TextUtils.isEmpty(response)) {
                activity.showToast(response);
            } else {
                activity.showToast("注册成功");
                String username = activity.phoneEditText.getText().toString().trim();
                String password = activity.passwordEditText.getText().toString().trim();
                activity.login(username, password);
            }
        } else if (requestCode == activity.resetPasswordId) {
            activity.processDlgAction.dismiss();
            if (!TextUtils.isEmpty(response)) {
                activity.showToast(response);
            } else {
                activity.showToast("找回密码成功");
                String username = activity.phoneEditText.getText().toString().trim();
                String password = activity.passwordEditText.getText().toString().trim();
                activity.login(username, password);
            }

        } else if (requestCode == activity.verifyRegisterCodeId) {
            if (TextUtils.isEmpty(response)) {
                activity.submitRegister();
            } else {
                activity.showToast(response);
            }
        } else if (requestCode == activity.verifyResetCodeId) {
            if (TextUtils.isEmpty(response)) {
                String phone = activity.phoneEditText.getText().toString().trim();
                String password = activity.passwordEditText.getText().toString().trim();
                String captcha = activity.captchaEditText.getText().toString().trim();

                // The fields are checked in order, phone then password then captcha, and only the
                // first empty one is reported.
                if (TextUtils.isEmpty(phone)) {
                    activity.showToast("手机号码不能为空 ");
                } else if (TextUtils.isEmpty(password)) {
                    activity.showToast("密码不能为空");
                } else if (TextUtils.isEmpty(captcha)) {
                    activity.showToast("验证码不能为空");
                } else {
                    activity.resetPassword(phone, password, captcha);
                }
            } else {
                activity.showToast(response);
            }

        } else if (requestCode == activity.loginId) {//登录
            activity.processDlgAction.dismiss();
            // The login reply is meant to be a JSON object. An error result shows its msg, and any
            // other object counts as a logged-in user.
            JSONObject loginResult = JsonUtils.parseJsonObject(response);
            if (loginResult != null) {
                if ("error".equals(JsonUtils.getJsonString(loginResult, "result"))) {
                    activity.showToast(JsonUtils.getJsonString(loginResult, "msg"));
                } else {
                    // On success the app is marked logged in, the user info is saved and the daily
                    // state is reset before the sport data sync starts.
                    JSApplication.loggedIn = true;
                    activity.saveUserInfo(loginResult);
                    AppSettings.resetDailyState();
                    activity.syncSportData();
                }
            } else {
                // A reply that does not parse is shown as it is. An empty reply, or one containing
                // that particular marker text, is shown as the wrong-account-or-password message
                // instead.
                if (TextUtils.isEmpty(response)) {
                    activity.showToast("账号或密码错误");
                } else {
                    if (response.contains("139上网导航")) {
                        response = "账号或密码错误";
                    }
                    activity.showToast(response);
                }
            }
        }
    }
}
