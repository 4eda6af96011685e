package com.js.util;

import android.util.Log;

/**
 * Log helper; a null message is logged as "null" (android.util.Log rejects null).
 */
public class Logger {

	private static final String TAG = "enjoyexercise";

	public static void logVerbose(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void logDebug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	/**
	 * The tag is passed as given, so these lines do not carry the app's TAG.
	 */
	public static void logDebug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
