/*
 * Runs one location request per start using the LocationClient held by the application, and
 * uploads the result. onCreate registers a listener and sets the options. onStart takes a 30
 * second partial wake lock if none exists and restarts the client. A GPS, network or offline fix
 * is saved as "lat,long" under "latLong" and triggers an upload, and every callback stops the
 * client. onDestroy unregisters the listener and releases the shared static wake lock.
 */
package com.js.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.js.application.JSApplication;
import com.js.config.ApiUrls;
import com.js.http.HttpResultHandler;
import com.js.http.HttpUtil;
import com.js.util.AppSettings;
import com.js.util.Logger;

import org.apache.http.NameValuePair;

public class GPSService extends Service {
	public static PowerManager.WakeLock wakeLock = null;
	
	private static String tag = "GPSService";
	private boolean started = false;
	private String action;
	
	private LocationReceiver locationReceiver;
	private LocationClient locationClient;
	
	private HttpResultHandler uploadCallback = new LocationUploadCallback(this);

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logDebug("创建gps服务");
		
		// If the application has no client, no listener is registered and the options are not set.
		locationClient = ((JSApplication) getApplication()).locationClient;
		if (locationClient != null) {
			locationReceiver = new LocationReceiver();
			locationClient.registerLocationListener(locationReceiver);
			setupLocationOption();
		}
	}
	
	private void setupLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	private class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// locationType only feeds the log; "wf" marks Wi-Fi and "cl" cell network fixes.
			String locationType = null;
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				locationType = "GPS";
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				String nlt = location.getNetworkLocationType();
				if ("wf".equals(nlt)) {
					locationType = "WIFI";
				} else if ("cl".equals(nlt)) {
					locationType = "GSM";
				}
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
			} else if (location.getLocType() == BDLocation.TypeServerError) {
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
			}
			// Only GPS, network and offline results are stored and uploaded; error types skip
			// both.
			if(location.getLocType() == BDLocation.TypeGpsLocation ||
					location.getLocType() == BDLocation.TypeNetWorkLocation || 
					location.getLocType() == BDLocation.TypeOffLineLocation) {
				AppSettings.putString("latLong", location.getLatitude() + "," + location.getLongitude());
				uploadLocation();
				Logger.logVerbose(locationType + location.getLatitude() + "===" + location.getLongitude());
			}
			// Stopping after each callback keeps it to one fix per start; the next onStart starts
			// the client again.
			GPSService.this.locationClient.stop();
		}
	}
	
	@Override
	public void onDestroy() {
		Log.i("BaiduMapService", "gps服务Destroy");
		super.onDestroy();
		// The listener is unregistered even after a fix has stopped the client.
		if (started) {
			if (locationClient != null) {
				locationClient.unRegisterLocationListener(locationReceiver);
				if (locationClient.isStarted()) {
					locationClient.stop();
				}
			}
			started = false;
		}
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
	}

	@Override
	public void onStart(Intent intent, int startID) {
		Logger.logDebug(tag, "gps服务onStart");
		// Created once and shared statically; not reference-counted, so one release frees it, and
		// it expires after 30 s anyway.
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"GPSService");
			wakeLock.setReferenceCounted(false);
			wakeLock.acquire(30 * 1000);
		}
		if (started) {
			locationClient.stop();
			started = false;
		}
		try {
			locationClient.start();
		} catch (Exception e) {
		}
		started = true;
		action = intent.getStringExtra("action");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default onStartCommand calls onStart, where the work happens; START_NOT_STICKY keeps
		// the system from recreating the service after it is killed.
		super.onStartCommand(intent, flags, startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	private void uploadLocation() {
		StringBuilder apiBuilder = new StringBuilder();
		// The user id defaults to an empty string when unset; the request is posted with no form
		// fields and type 1, and its result goes to LocationUploadCallback.
		apiBuilder.append(String.format(ApiUrls.USER_LOCATION, AppSettings.getString("userId", "")));
		HttpUtil.postFormAsync(apiBuilder.toString(), 1, uploadCallback, new NameValuePair[0]);
	}
}
