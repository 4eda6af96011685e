/*
 * Runs one tick of the captcha resend countdown on RegisterActivity. Each run shows the current
 * count on the button, counts down, and asks the activity for another tick until the count reaches
 * zero, then turns the button back into a live resend button.
 */
package com.js.enjoyexercise.ui;

import com.js.enjoyexercise.R;

class CountdownTask implements Runnable {
    final RegisterActivity activity;
    CountdownTask(RegisterActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.getCaptButton.setText("" + activity.countdownSeconds);
        // Starting from 30, the button shows 30, 29 and so on down to 1. At that tick the count
        // drops to 0 and the else branch runs.
        activity.countdownSeconds--;
        if (activity.countdownSeconds > 0) {
            activity.startCountdown();
        } else {
            activity.getCaptButton.setText("重新获取");
            // The count goes back to 30 so the next countdown starts from the same value that
            // RegisterActionListener writes onto the button.
            activity.countdownSeconds = 30;
            activity.getCaptButton.setEnabled(true);
            activity.getCaptButton.setClickable(true);
            activity.getCaptButton.setBackgroundResource(R.drawable.btn_red_select);
            activity.getCaptButton.setOnClickListener(activity);
        }
    }

}
