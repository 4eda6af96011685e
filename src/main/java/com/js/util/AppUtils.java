package com.js.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import com.js.application.JSApplication;
import com.js.enjoyexercise.ui.LoginActivity;
import com.js.imagework.ImageWorkUtils;
import com.js.service.GPSService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

	/** GPSService is started once a minute to take a location fix. */
	private static final long ALARM_INTERVAL = 60 * 1000;

	/**
	 * The server answered "login error": the token is dropped, every screen closes and login
	 * opens. Also called from TimerService, hence the new task flag.
	 */
	public static void handleSessionExpired(Context context) {
		// Finishing first empties the stack, so the LoginActivity started below is the only screen
		// left.
		ActivityStack.getInstance().finishAll();
		AppSettings.putString("token", "");
		// LoginActivity closes itself at once while loggedIn is set.
		JSApplication.loggedIn = false;
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 0 for null, blank or unparsable text.
	 */
	public static int parseIntSafe(String value) {
		if (TextUtils.isEmpty(value)) {
			return 0;
		}
		try {
			// Surrounding spaces are trimmed, so " 42 " gives 42. Values outside the int range
			// give 0.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String formatDate(Date date, String pattern) {
		// A new formatter on each call, since SimpleDateFormat instances are not thread-safe.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	public static String getVersionName(Context context) {
		return ImageWorkUtils.getVersionName(context);
	}

	/**
	 * 11 digits starting with 1.
	 */
	public static boolean isValidPhone(String phone) {
		// For example, 12345678901 passes; a leading +, spaces or dashes fail.
		return phone != null && phone.matches("1\\d{10}");
	}

	/**
	 * True when the stored position ("latLong") lies within the radius of a stored club
	 * ("clubs").
	 */
	public static boolean isNearAnyClub() {
		// Expects "lat,long". Anything that does not split into exactly two parts, an empty value
		// included, gives false.
		String[] latLong = AppSettings.getString("latLong", "").split(",");
		JSONArray clubs = JsonUtils.parseJsonArray(AppSettings.getString("clubs", ""));
		if (latLong.length != 2 || clubs == null) {
			return false;
		}
		float[] distance = new float[1];
		for (int i = 0; i < clubs.length(); i++) {
			JSONObject club = JsonUtils.getJsonObjectAt(clubs, i);
			// A club whose coordinates or radius do not parse as numbers throws out of this method
			// instead of being skipped.
			Location.distanceBetween(Double.parseDouble(latLong[0]), Double.parseDouble(latLong[1]),
					Double.parseDouble(JsonUtils.getJsonString(club, "latitude")),
					Double.parseDouble(JsonUtils.getJsonString(club, "longitude")), distance);
			// distanceBetween gives metres, so radius is compared as metres.
			if (distance[0] <= Float.parseFloat(JsonUtils.getJsonString(club, "radius"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * (Re)schedules the repeating start of GPSService.
	 */
	public static void resetAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = gpsIntent(context);
		// Cancelling first drops any earlier schedule for the same PendingIntent before the new
		// one is set.
		alarmManager.cancel(pendingIntent);
		// Elapsed-realtime wakeup fires even while the device sleeps and ignores wall-clock
		// changes. The first run is one interval from now.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + ALARM_INTERVAL, ALARM_INTERVAL, pendingIntent);
	}

	public static void cancelAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(gpsIntent(context));
	}

	private static PendingIntent gpsIntent(Context context) {
		Intent intent = new Intent(context, GPSService.class);
		// The same intent and request code 0 give a matching PendingIntent on each call, which is
		// what lets cancel find the one set by resetAlarm.
		return PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
