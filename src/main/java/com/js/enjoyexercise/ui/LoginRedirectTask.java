/*
 * Picks where to go once the sport-coin sync after login has finished, and runs on the UI thread.
 * An empty reply, or one that parsed to a JSON object, opens the main tab screen. A non-empty
 * reply that did not parse is treated as an expired session and prompts the user to log in.
 */
package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.js.util.AppUtils;

import org.json.JSONObject;

class LoginRedirectTask implements Runnable {
    final SportCoinResponseListener listener;
    final String response;
    final JSONObject json;

    LoginRedirectTask(SportCoinResponseListener sportCoinResponseListener, String response, JSONObject json) {
        this.listener =sportCoinResponseListener;
        this.response=response;
        this.json =json;
    }

    @Override
    public void run() {
        // This comes down to response empty or json non-null, and
        // SportCoinResponseListener.onError passes "" and null so that it lands in this branch.
        if (TextUtils.isEmpty(response)||(!TextUtils.isEmpty(response)&&json!=null)){
            Intent intent = new Intent(listener.activity, TabOneActivity.class);
            listener.activity.startActivity(intent);
        }else{
            AppUtils.handleSessionExpired(listener.activity);
            listener.activity.showToast("请登录!");
        }
    }
}
