package com.js.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.js.application.JSApplication;
import com.js.imagework.ImageWorkUtils;

/**
 * Key/value settings of the app, kept in one SharedPreferences file. init runs first in
 * JSApplication.onCreate.
 */
public final class AppSettings {

	private static final String PREFS_NAME = "app_settings";
	/** Time stamp of the day the daily exercise counters belong to. */
	private static final String DAY_KEY = "dayStamp";

	/**
	 * Null until init. Any read or write before it throws NullPointerException.
	 */
	private static SharedPreferences prefs;

	private AppSettings() {
	}

	public static void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public static void putString(String key, String value) {
		// apply writes to disk in the background; the new value is readable at once through prefs.
		prefs.edit().putString(key, value).apply();
	}

	public static long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public static void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	/**
	 * Shorthands for putString and putLong.
	 */
	public static void put(String key, String value) {
		putString(key, value);
	}

	public static void put(String key, long value) {
		putLong(key, value);
	}

	/**
	 * Starts a clean day when the stored day is not today: the daily counters go back to zero.
	 * Returns true when it did so.
	 */
	public static boolean resetIfNewDay() {
		// A missing stamp reads as 0, so the first run always counts as a new day and resets.
		if (ImageWorkUtils.isSameDay(prefs.getLong(DAY_KEY, 0L), System.currentTimeMillis())) {
			return false;
		}
		resetDailyState();
		return true;
	}

	/**
	 * Stamps today and clears the daily exercise state: coins, server coins, time and the last
	 * uploaded minute.
	 */
	public static void resetDailyState() {
		// All four values go in one edit, so the stamp and the counters are saved together.
		prefs.edit().putLong(DAY_KEY, System.currentTimeMillis())
				.putLong("sportCoin", 0L)
				.putLong("sportCoinNet", 0L)
				.putString("sportTime", "00:00:00")
				.apply();
		// Kept in memory rather than in prefs, so it is reset here separately.
		JSApplication.lastUploadedCoin = 0;
	}
}
