/*
 * Applies one timer tick to the sport screen on the UI thread. Elapsed seconds are maxTime minus
 * millisLeft over 1000, and the tick then takes one of three paths: it stops because the user
 * seems away from every club, it stops because the allowance ran out, or it shows the elapsed time
 * and coins.
 */
package com.js.enjoyexercise.ui;

import com.js.application.JSApplication;
import com.js.util.AppSettings;
import com.js.util.AppUtils;

class SportTimerTask implements Runnable {

    SportTimerTask(SportActivity.MsgReceiver receiver, long millisLeft) {
        this.receiver = receiver;
        this.millisLeft = millisLeft;
    }

    @Override
    public void run() {
        // Example: maxTime 600000 with millisLeft 300000 gives 300 seconds, which is 5 minutes.
        long time = (this.receiver.outer.maxTime - millisLeft) / 1000;
        // The location check runs only when elapsed minutes exceed lastMinutes by more than 5,
        // e.g. 12 against 6; otherwise isNearAnyClub is not called.
        if ((time / 60) - this.receiver.outer.lastMinutes > 5 && !AppUtils.isNearAnyClub()) {
            this.receiver.outer.showToast("您不在健身房，不能运动哦");
            this.receiver.outer.stopRotation();
            if (this.receiver.outer.timerIntent != null) {
                this.receiver.outer.stopService(this.receiver.outer.timerIntent);
            }
            this.receiver.outer.timerIntent = null;
            JSApplication.exercising = false;
            this.receiver.outer.statusText.setText("暂停中");
            this.receiver.outer.startButton.setText("开始");
        } else if (millisLeft < 0) {
            this.receiver.outer.stopRotation();
            this.receiver.outer.showToast("今日锻炼已满，明天再来哦!");
            if (this.receiver.outer.timerIntent != null) {
                this.receiver.outer.stopService(this.receiver.outer.timerIntent);
            }
            this.receiver.outer.timerIntent = null;
            JSApplication.exercising = false;

            this.receiver.outer.startButton.setText("开始");
            this.receiver.outer.statusText.setText("今日锻炼已结束");
            this.receiver.outer.saveCoin("120");
            this.receiver.outer.coinText.setText("120");
            this.receiver.outer.timeText.setText("02:00:00");
            AppSettings.putString("sportTime", "02:00:00");
            AppSettings.putLong("sportCoin", 120);
            this.receiver.outer.progressBar.setProgress(120);
        } else {
            String format = SportActivity.formatTime(time);
            this.receiver.outer.timeText.setText(format);
            AppSettings.putString("sportTime", format);
            // One coin per whole minute: 300 seconds gives 5, while under 60 seconds nothing new
            // is stored or shown.
            long coin = time / 60;
            if (coin > 0) {
                // lastMinutes only grows, so the away check measures from the highest minute
                // reached.
                if (coin > this.receiver.outer.lastMinutes) {
                    this.receiver.outer.lastMinutes = coin;
                }
                AppSettings.putLong("sportCoin", coin);
                this.receiver.outer.coinText.setText(coin + "");
                this.receiver.outer.progressBar.setProgress((int) coin);
            }
        }
    }

    final SportActivity.MsgReceiver receiver;
    final long millisLeft;
}
