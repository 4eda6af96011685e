/*
 * Turns the message-detail reply into a page. It closes the dialog, then either handles a session
 * error or puts the body into the msg_detail.html template and loads it as HTML into the
 * activity's web view.
 */
package com.js.enjoyexercise.ui;

import java.io.IOException;
import java.util.Scanner;

import com.js.http.HttpTask;
import com.js.util.AppUtils;

class MessageInfoResponseHandler implements HttpTask.ResultListener {
    final MessageInfoActivity activity;

    MessageInfoResponseHandler(MessageInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String responseText, int responseCode) {
        if (responseCode == 1) {
            activity.dialogHelper.dismiss();
            if ("login error".equals(responseText)) {
                AppUtils.handleSessionExpired(activity);
            } else {
                // The template goes through String.format, so any literal percent sign in the
                // asset besides the %s slot must be written as %%.
                activity.setupWebView(activity.webView, String.format(readTemplate(), responseText), "html", activity.tvHeadTitle);
            }
        }
    }

    /** assets/msg_detail.html, whose %s takes the message detail the server sent. */
    private String readTemplate() {
        try {
            // The \A delimiter makes next() return the whole stream as a single token.
            return new Scanner(activity.getAssets().open("msg_detail.html"), "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            // If the asset can't be opened, the bare %s template shows the detail without any
            // wrapping.
            return "%s";
        }
    }
}
