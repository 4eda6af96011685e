/*
 * Receives replies to the sport screen's request and posts SportLoginErrorTask to the UI thread
 * when the text is "login error". Other replies are only logged, while other request codes and
 * failed requests are ignored.
 */
package com.js.enjoyexercise.ui;

import com.js.http.HttpResultHandler;
import com.js.util.Logger;

class SportResponseHandler implements HttpResultHandler {

    SportResponseHandler(SportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, String data) {
        if (requestCode == activity.requestId) {
            Logger.logVerbose("data-------" + data);
            if ("login error".equals(data)) {
                activity.runOnUiThread(new SportLoginErrorTask(this));
            }
        }
    }

    @Override
    public void onError(int requestCode, Exception error) {
    }

    final SportActivity activity;
}
