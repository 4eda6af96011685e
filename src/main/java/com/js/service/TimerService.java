/*
 * Foreground service that counts down the remaining part of a two hour sport session and reports
 * to the server. onCreate registers a receiver for "com.js.receiver.time" broadcasts, starts a
 * SportCountDownTimer with one second ticks and posts the notification. The broadcast "type" extra
 * and the bound TimerBinder both pause and resume that timer. uploadCoin and syncSportData send
 * PUT and GET requests through one HttpRequestManager, and their results go to
 * TimerServiceCallback tagged by type 1 or 2.
 */
package com.js.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.js.config.ApiUrls;
import com.js.enjoyexercise.R;
import com.js.http.HttpRequestManager;
import com.js.http.HttpTask;
import com.js.enjoyexercise.ui.SportActivity;
import com.js.util.AppSettings;
import com.js.util.ClockCountDownTimer;
import com.js.util.Logger;

/**
 * 计时后台服务
 */
public class TimerService extends Service {
	
    /**
     * Created by startTimer in onCreate; TimeReceiver ignores broadcasts while it is null.
     */
    ClockCountDownTimer timer;

    private final IBinder binder = new TimerBinder();

	private static String tag = "TimerService";
	private TimeReceiver timeReceiver;
	private static PowerManager.WakeLock wakeLock = null;
	private HttpRequestManager httpHelper = new HttpRequestManager();
	private HttpTask.ResultListener httpCallback = new TimerServiceCallback(this);
	Intent broadcastIntent = new Intent("com.js.receiver");
	/**
	 * 2 * 60 * 60 * 1000 = 7,200,000 ms, the two hour session that startTimer counts down.
	 */
	long totalDuration = 2 * 60 * 60 * 1000;
	/**
	 * Type ids passed with each request to the shared callback: 1 for coin uploads, 2 for sync.
	 */
	int coinUploadType = 1;
	int syncType = 2;

    public class TimerBinder extends Binder {
        TimerService getService() {
            return TimerService.this;
        }
        public void pauseTimer(){
            timer.pause();
        }

        public void resumeTimer(){
            timer.resume();
        }
    }

    void uploadCoin(String coin) {
		StringBuilder url = new StringBuilder();
		// The URL template is filled with the user id, empty if unset, and the coin value.
		url.append(String.format(ApiUrls.SPORT_WITH_COIN, AppSettings.getString("userId", ""), coin));
		httpHelper.execute(httpCallback, coinUploadType, "PUT", url.toString());
	};

	final void syncSportData() {
		StringBuilder url = new StringBuilder();
		url.append(String.format(ApiUrls.SPORT_SYNC, AppSettings.getString("userId", "")));
		httpHelper.execute(httpCallback, syncType, "GET", url.toString());
	}

	/**
	 * Formats a count of seconds as hh:mm:ss: 3725 gives "01:02:05".
	 */
	String formatTime(long seconds) {
		StringBuilder sb = new StringBuilder();
		// Each field is zero-padded to two digits; hours above 99 print in full, e.g. 360000
		// seconds gives "100:00:00".
		sb.append(seconds / 3600 > 9 ? seconds / 3600 + "" : "0" + seconds / 3600);
		sb.append(":");
		sb.append(seconds % 3600 / 60 > 9 ? seconds % 3600 / 60 + "" : "0" + seconds % 3600 / 60);
		sb.append(":");
		sb.append(seconds % 3600 % 60 > 9 ? seconds % 3600 % 60 + "" : "0" + seconds % 3600 % 60);
		return sb.toString();
	}


	@Override
	public void onCreate() {
		super.onCreate();
		AppSettings.resetIfNewDay();
		timeReceiver = new TimeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.js.receiver.time");
		registerReceiver(timeReceiver, intentFilter);
		startTimer();
		showNotification("健赏", "正在运动中");
		Logger.logVerbose("TimerService onCreate");
	}

    final void startTimer(){
		long minutesDone  = AppSettings.getLong("sportCoinNet", 0l);
		// sportCoinNet is taken as minutes already done: 30 gives 7,200,000 − 1,800,000 =
		// 5,400,000 ms; 120 or more gives zero or less.
		long millisInFuture = minutesDone > 0 ? totalDuration - minutesDone * 60 * 1000 : totalDuration;
		timer = new SportCountDownTimer(TimerService.this, millisInFuture, 1000);
		timer.start();
		Logger.logVerbose("创建TimerService服务");
	}

	@Override
    public void onDestroy() {
		// The timer is paused, not replaced, and the receiver is unregistered here, matching its
		// registration in onCreate.
		timer.pause();
		Logger.logVerbose("销毁TimerService服务");
		super.onDestroy();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		unregisterReceiver(timeReceiver);
		stopForeground(true);
		wakeLock = null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
		Logger.logVerbose("开始TimerService服务");
		// Takes the 30 second partial wake lock once; onDestroy clears the static field.
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager
					.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire(30 * 1000);
		}
		Logger.logVerbose("TimerServiceBegain()");
    };
    
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// super.onStartCommand calls onStart; START_NOT_STICKY means the service is not recreated
		// after the process is killed.
		super.onStartCommand(intent, flags, startId);
		return START_NOT_STICKY;
	}
    
    @Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

    @Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

    //广播接收消息
    public class TimeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			// Broadcasts without a type, or arriving before the timer exists, are ignored, as are
			// unknown types.
			if(timer == null || TextUtils.isEmpty(type)){
				return;
			}

			if ("pause".equals(type)) {
				timer.pause();
				Logger.logVerbose("TimeReceiver pause------");
			} else if ("start".equals(type)) {
				timer.start();
				Logger.logVerbose("TimeReceiver start------");
			} else if ("resume".equals(type)) {
				timer.resume();
				Logger.logVerbose("TimeReceiver resume------");
			} 
			
		}

	}
    
    public void showNotification(CharSequence title,CharSequence text){
    	NotificationManager nm = (NotificationManager)
    			getSystemService(NOTIFICATION_SERVICE);
    	Notification notif = new Notification(R.drawable.ic_launcher,text,System.currentTimeMillis());
    	//常驻导航栏
    	notif.flags |= Notification.FLAG_ONGOING_EVENT;
    	// This assignment drops FLAG_ONGOING_EVENT set just above, so the notification ends with
    	// FLAG_AUTO_CANCEL and FLAG_NO_CLEAR.
    	notif.flags = Notification.FLAG_AUTO_CANCEL;
    	Intent intent = new Intent(this,SportActivity.class);
    	// Tapping the notification opens SportActivity; request code 1 with FLAG_UPDATE_CURRENT
    	// reuses one pending intent.
    	PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notif.flags |= Notification.FLAG_NO_CLEAR;
        notif.setLatestEventInfo(this, title, text, pendingIntent);
        // startForeground and notify both use id 1, so they show one notification.
        startForeground(1, notif);
    	nm.notify(1, notif);
    }
    
}
