/*
 * Main-thread Handler for MainActivity that turns message code 291 into one progress step; every
 * other code is ignored.
 */
package com.js.enjoyexercise.ui;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 291:
                activity.advanceProgress();
                return;
        }
    }
}
