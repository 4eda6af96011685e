package com.js.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * A count down that can be paused and resumed. onTick runs on the thread that created the timer,
 * once per interval, down to zero; one interval later a last tick carries a negative value (time up).
 */
public abstract class ClockCountDownTimer {

	private static final int MSG = 1;

	private final long millisInFuture;
	private final long countDownInterval;
	private long stopTimeInFuture;
	/** Time left when paused. */
	private long millisLeft;
	private boolean running = false;
	private boolean paused = false;

	public ClockCountDownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	/**
	 * Starts, or starts again from the full time.
	 */
	public synchronized final void start() {
		// Drops a pending tick so that a restart never runs two tick chains.
		handler.removeMessages(MSG);
		running = true;
		paused = false;
		// elapsedRealtime, so changing the wall clock does not move the end.
		stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
		onStart(millisInFuture);
		handler.sendMessage(handler.obtainMessage(MSG));
	}

	public synchronized final void pause() {
		if (!running || paused) {
			return;
		}
		handler.removeMessages(MSG);
		paused = true;
		// For example, started with 60000 and paused 15000 in, millisLeft is 45000.
		millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
		onPause(millisLeft);
	}

	public synchronized final void resume() {
		if (!running || !paused) {
			return;
		}
		paused = false;
		// The end moves back by the paused span, so time spent paused does not count.
		stopTimeInFuture = SystemClock.elapsedRealtime() + millisLeft;
		onResume(millisLeft);
		// Ticks at once on resume, then once per interval.
		handler.sendMessage(handler.obtainMessage(MSG));
	}

	public synchronized final void cancel() {
		handler.removeMessages(MSG);
		// A paused timer reports the stored remainder, since stopTimeInFuture is stale while
		// paused.
		long left = paused ? millisLeft : stopTimeInFuture - SystemClock.elapsedRealtime();
		running = false;
		paused = false;
		onCancel(left);
	}

	public void onStart(long millisUntilFinished) {
	}

	public abstract void onTick(long millisUntilFinished);

	public void onCancel(long millisUntilCancel) {
	}

	public void onPause(long millisUntilPause) {
	}

	public void onResume(long millisUntilResume) {
	}

	/**
	 * Bound to the Looper of the creating thread, which must have one. onTick runs on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Same lock as start, pause, resume and cancel, so none of them can interleave with a
			// tick.
			synchronized (ClockCountDownTimer.this) {
				if (!running || paused) {
					return;
				}
				long left = stopTimeInFuture - SystemClock.elapsedRealtime();
				onTick(left);
				// The tick with a negative value is the time-up signal, and no further tick
				// follows it.
				if (left < 0) {
					running = false;
					return;
				}
				// The delay counts from after onTick, so a slow onTick pushes every later tick
				// back.
				sendMessageDelayed(obtainMessage(MSG), countDownInterval);
			}
		}
	};
}
