/*
 * Process-wide Application that keeps a static handle to itself and some shared status flags. On
 * start it sets up settings, the cache directories, a location client and the map SDK, and last of
 * all starts GPSService.
 */
package com.js.application;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.js.service.GPSService;
import com.js.util.AppSettings;
import com.js.util.CacheManager;

public class JSApplication extends Application {

	private static JSApplication instance = null;
	public LocationClient locationClient = null;
	public static long lastUploadedCoin = 0;
	public static boolean exercising = false;
	public static boolean loggedIn = false;

	/**
	 * Returns null until onCreate has run.
	 */
	public static JSApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppSettings.init(this);
		CacheManager.initRootDir(this);
		CacheManager.initDownloadDir(this);
		initSdk();
		startService(new Intent(this, GPSService.class));
	}

	private void initSdk() {
		locationClient = new LocationClient(getApplicationContext());
		// Errors from SDK initialization are printed and swallowed, so the app still starts;
		// locationClient has already been created at this point.
		try {
			SDKInitializer.initialize(this);
		} catch (ExceptionInInitializerError e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
}
