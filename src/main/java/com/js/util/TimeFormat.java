package com.js.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's "yyyy-MM-dd HH:mm:ss" times; text that does not parse is shown as it is.
 */
public class TimeFormat {

	private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String formatHourMinute(String time) {
		// A time of 08:05:09 gives "08:05".
		return format(time, "HH:mm");
	}

	public static String formatFullDate(String time) {
		return format(time, SERVER_PATTERN);
	}

	private static String format(String time, String pattern) {
		if (time == null) {
			return "";
		}
		try {
			// A new formatter on each call, since SimpleDateFormat is not safe to share between
			// threads; surrounding spaces are trimmed first.
			Date date = new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).parse(time.trim());
			return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
		} catch (ParseException e) {
			return time;
		}
	}
}
