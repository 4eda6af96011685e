/*
 * Progress listener for MainActivity's circular view: changes are ignored, and on completion the
 * activity's counter is set to 0 and the view reset, so progress starts over.
 */
package com.js.enjoyexercise.ui;

import com.js.view.MyCircleProgress;

class MainProgressListener implements MyCircleProgress.OnProgressListener {
    final MainActivity activity;

    MainProgressListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onProgressComplete(int progress) {
        activity.progress = 0;
        activity.progressView.reset();
    }
}
