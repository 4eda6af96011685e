package com.js.service;

import com.js.application.JSApplication;
import com.js.util.ClockCountDownTimer;

class SportCountDownTimer extends ClockCountDownTimer {

	final TimerService timerService;

	SportCountDownTimer(TimerService timerService, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.timerService = timerService;
	}

	@Override
	public void onStart(long millisUntilFinished) {
	}

	@Override
	public void onTick(long millisUntilFinished) {
		timerService.broadcastIntent.putExtra("time", millisUntilFinished);
		timerService.sendBroadcast(timerService.broadcastIntent);
		// Elapsed whole minutes since the timer began, e.g. total 600000 ms with 450000 left gives
		// 150000 ms, so 2.
		long coin = (timerService.totalDuration - millisUntilFinished) / 1000
				/ 60;
		// Each minute is uploaded once; JSApplication.lastUploadedCoin keeps the highest minute sent so
		// far, and the minute is recorded before the reply arrives.
		if (coin > 0 && coin > JSApplication.lastUploadedCoin) {
			timerService.uploadCoin(coin + "");
			JSApplication.lastUploadedCoin = coin;
		}
	}

	@Override
	public void onCancel(long millisUntilCancel) {

	}

	@Override
	public void onPause(long millisUntilPause) {

	}

	@Override
	public void onResume(long millisUntilResume) {

	}
}
