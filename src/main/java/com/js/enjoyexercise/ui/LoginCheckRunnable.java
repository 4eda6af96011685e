/*
 * Runnable that acts on the result of a login sync for the login screen: it either shows a
 * re-login toast or opens TabOneActivity.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

class LoginCheckRunnable implements Runnable {
    final LoginSyncResponseHandler owner;
    final String message;
    final JSONObject response;

    LoginCheckRunnable(LoginSyncResponseHandler owner, String message, JSONObject response) {
        this.owner = owner;
        this.message = message;
        this.response = response;
    }

    @Override
    public void run() {
        // Only a non-empty message together with a null response counts as failure; every other
        // pair, including an empty message with a null response, goes on to the tab screen.
        if (!TextUtils.isEmpty(message) && response == null) {
            owner.activity.showToast("请重新登录!");
            return;
        }
        owner.activity.startActivity(new Intent(owner.activity, TabOneActivity.class));
    }
}
