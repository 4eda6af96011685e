/*
 * Handles TimerService's HTTP replies. A coin upload reply either ends the session, triggers a
 * resync, or saves the last uploaded minute count as "sportCoin". A sync reply with a positive
 * "coin" resets the daily state, stores time and coin values, and restarts a running timer.
 */
package com.js.service;

import android.text.TextUtils;

import com.js.application.JSApplication;
import com.js.http.HttpTask;
import com.js.util.AppSettings;
import com.js.util.AppUtils;
import com.js.util.JsonUtils;

import org.json.JSONObject;

class TimerServiceCallback implements HttpTask.ResultListener {

	final TimerService timerService;

	TimerServiceCallback(TimerService timerService) {
		this.timerService = timerService;
	}

	@Override
	public void onResult(String result, int requestCode) {
		// The request code is the one the service passed when it started the call, which is how
		// upload replies are told apart from sync replies.
		if (requestCode == timerService.coinUploadType) {
			if ("login error".equals(result)) {
				timerService.stopSelf();
				AppUtils.handleSessionExpired(timerService);
			} else if ("the posted coins less than saved.".equals(result)) {
				timerService.syncSportData();
			} else {
				// A value of zero or less is not stored.
				if (JSApplication.lastUploadedCoin > 0) {
					AppSettings.put("sportCoin", JSApplication.lastUploadedCoin);
				}
			}
		} else if (requestCode == timerService.syncType) {
			JSONObject jsonObj = JsonUtils.parseJsonObject(result);
			String coin = JsonUtils.getJsonString(jsonObj, "coin");
			if (!TextUtils.isEmpty(coin) && AppUtils.parseIntSafe(coin) > 0) {
				AppSettings.resetDailyState();
				JSApplication.exercising = true;
				AppSettings.put("sportTime",
						timerService.formatTime(AppUtils.parseIntSafe(coin) * 60));
				AppSettings.put("sportCoin",
						AppUtils.parseIntSafe(coin) + 0L);
				AppSettings.put("sportCoinNet",
						AppUtils.parseIntSafe(coin) + 0L);
				// Only a running timer is replaced; when none exists, no timer is started.
				if (timerService.timer != null) {
					timerService.timer.cancel();
					timerService.timer = null;
					timerService.startTimer();
				}
			}

		}
	}

}
