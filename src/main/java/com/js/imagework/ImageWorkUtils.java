/*
 * Static helpers for an Android app, with no shared state except a cached version code and name.
 * The helpers check the SDK level and screen size, query package state and the app's version, read
 * CPU features from /proc/cpuinfo, build rounded and pressed-state drawables, and set images while
 * catching OutOfMemoryError. The version getters fill both cached fields from one package lookup,
 * so whichever runs first serves the other. No other method depends on another's state, and none
 * needs calls in a particular order.
 */
package com.js.imagework;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.os.StrictMode.VmPolicy;
import android.util.StateSet;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;
import java.util.zip.CRC32;

/**
 * NewApi is suppressed class-wide, so lint will not flag newer-API calls such as those in
 * enableStrictMode; guarding them with the SDK checks below is up to callers.
 */
@SuppressLint("NewApi")
public class ImageWorkUtils {

	/**
	 * Each check compares the running SDK_INT with a fixed level and is true on that level and
	 * every later one.
	 */
	public static boolean isSdkAtLeast14() {
		return android.os.Build.VERSION.SDK_INT >= 14;
	}

	public static boolean isSdkAtLeast8() {
		return android.os.Build.VERSION.SDK_INT >= 8;
	}

	public static boolean isSdkAtLeast9() {
		return android.os.Build.VERSION.SDK_INT >= 9;
	}

	public static boolean isSdkAtLeast11() {
		return android.os.Build.VERSION.SDK_INT >= 11;
	}

	public static boolean isSdkAtLeast12() {
		return android.os.Build.VERSION.SDK_INT >= 12;
	}

	public static boolean isSdkAtLeast13() {
		return android.os.Build.VERSION.SDK_INT >= 13;
	}

	public static boolean isSdkAtLeast16() {
		return android.os.Build.VERSION.SDK_INT >= 16;
	}

	public static boolean isSdkAtLeast19() {
		return android.os.Build.VERSION.SDK_INT >= 19;
	}

	public static boolean isLargeScreen(Context context) {
		boolean large = false;
		// The mask keeps only the size bits of screenLayout, dropping the other flags packed into
		// the same int.
		final int screenSize = context.getResources().getConfiguration()
				.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			large = true;
		}
		return large;
	}

	public static boolean isPackageEnabled(Context context, String packageName) {
		boolean retval = false;
		// A null context or a null or empty name returns false without asking the PackageManager.
		if (context != null && packageName != null && !packageName.isEmpty()) {
			final PackageManager pm = context.getPackageManager();
			try {
				final int state = pm.getApplicationEnabledSetting(packageName);
				// DEFAULT means the manifest setting was never overridden, so it counts as
				// enabled, just like an explicit ENABLED.
				if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
						|| state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
					retval = true;
				} else {
					retval = false;
				}
			} catch (IllegalArgumentException e) {
				retval = false;
			} catch (NullPointerException e) {
				retval = false;
			}
		}
		return retval;
	}

	public static String getCpuFeatures() {
		BufferedReader cpuInfoReader = null;
		FileReader fstream = null;
		final StringBuilder builder = new StringBuilder();
		try {
			fstream = new FileReader("/proc/cpuinfo");

			cpuInfoReader = new BufferedReader(fstream, 8192);
			String line;
			while ((line = cpuInfoReader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("Features")) {
					// A line such as "Features : neon vfp" splits into "Features", ":" and then
					// the flags, so collection starts at index 2.
					final String[] elements = line.split("\\s+");
					if (elements.length >= 2) {
						for (int index = 2; index < elements.length; index++) {
							builder.append(elements[index]).append(" ");
						}
					}
				}
			}
		} catch (final Throwable t) {
			;
		} finally {
			if (cpuInfoReader != null) {
				try {
					cpuInfoReader.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			if (fstream != null) {
				try {
					fstream.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
		return builder.toString();
	}

	public static boolean hasCpuFeature(final String feature) {
		boolean retval = false;
		BufferedReader cpuInfoReader = null;
		FileReader fstream = null;
		try {
			fstream = new FileReader("/proc/cpuinfo");

			cpuInfoReader = new BufferedReader(fstream, 8192);
			String line;
			while ((line = cpuInfoReader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("Features")) {
					final String[] elements = line.split("\\s+");
					if (elements.length >= 2) {
						for (int index = 2; index < elements.length; index++) {
							if (elements[index] != null) {
								// The match ignores case, so asking for "NEON" finds "neon".
								if (elements[index].trim().equalsIgnoreCase(
										feature)) {
									retval = true;
									break;
								}
							}
						}
						// Only the first Features line with at least two tokens is searched,
						// whether or not it contains a match.
						break;
					}
				}
			}
		} catch (final Throwable t) {
			;
		} finally {
			if (cpuInfoReader != null) {
				try {
					cpuInfoReader.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			if (fstream != null) {
				try {
					fstream.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		}
		return retval;
	}

	public static boolean supportsOpenGlEs2(final Context context) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager
				.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in the high 16 bits and the minor in the low 16,
		// so 0x20000 is ES 2.0 and 0x30000 also passes.
		return configurationInfo.reqGlEsVersion >= 0x20000;
	}

	public static boolean startsWithAny(final Iterable<String> packageNames,
			final String packageName) {
		if (packageName == null || packageNames == null) {
			return false;
		}
		// An empty iterable returns false, while an empty prefix matches any non-null name.
		for (final String prefix : packageNames) {
			if (packageName.startsWith(prefix))
				return true;
		}
		return false;
	}

	public static int getDayOfMonth() {
		final Calendar calendar = Calendar.getInstance();
		// The result is 1 to 31 in the default time zone.
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static boolean isSameDay(final long time1, final long time2) {
		final Calendar calendar1 = Calendar.getInstance();
		calendar1.setTimeInMillis(time1);
		final Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(time2);
		// Both instants are read in the default time zone, and the year check stops day 5 of 2020
		// from matching day 5 of 2021.
		return calendar1.get(Calendar.DAY_OF_YEAR) == calendar2
				.get(Calendar.DAY_OF_YEAR)
				&& calendar1.get(Calendar.YEAR) == calendar2
						.get(Calendar.YEAR);
	}

	public static Drawable createRoundedDrawable(final int argb, final int radiusPixels) {
		final PaintDrawable rounded = new PaintDrawable(argb);
		rounded.setCornerRadius(radiusPixels);
		return rounded;
	}

	public static Drawable createStateDrawable(final int normalArgb, final int pressedArgb,
			final int radiusPixels) {
		final Drawable normalDrawable = createRoundedDrawable(normalArgb,
				radiusPixels);
		if (normalArgb != pressedArgb) {
			final Drawable pressedDrawable = createRoundedDrawable(pressedArgb,
					radiusPixels);
			final StateListDrawable drawable = new StateListDrawable();
			// StateListDrawable uses the first state that matches, so the pressed entry must come
			// before the wildcard, which matches every state.
			drawable.addState(new int[] { android.R.attr.state_pressed },
					pressedDrawable);
			drawable.addState(StateSet.WILD_CARD, normalDrawable);
			return drawable;
		} else {
			// When both colors are the same, no state list is needed and the single rounded
			// drawable is returned.
			return normalDrawable;
		}
	}

	public static long computeCrc32(final String value) {
		if (value == null)
			return 0;
		final CRC32 crcComputer = new CRC32();
		// getBytes uses the platform default charset, so non-ASCII text can give different sums on
		// platforms with different defaults.
		crcComputer.update(value.getBytes());
		return crcComputer.getValue();
	}

	public static <T> T[] concat(final T[] first, final T[] second) {
		// The result has the runtime type of first, with the contents of second copied in after
		// first's elements.
		final T[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	public static boolean setDrawablesSafely(final TextView textView,
			final int leftDrawable, final int topDrawable,
			final int rightDrawable, final int bottomDrawable) {
		boolean retval = false;
		if (textView != null) {
			try {
				textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,
						topDrawable, rightDrawable, bottomDrawable);
				// True only when the call finished; a null view or an OutOfMemoryError gives
				// false.
				retval = true;
			} catch (final OutOfMemoryError e) {
			}
		}
		return retval;
	}

	public static void setImageResourceSafely(final ImageView imageView,
			final int resourceId) {
		if (imageView != null) {
			try {
				imageView.setImageResource(resourceId);
			} catch (final OutOfMemoryError e) {
				e.printStackTrace();
				// After an OutOfMemoryError the view is cleared with resource 0 and a null bitmap,
				// so it shows no image rather than a stale one.
				imageView.setImageResource(0);
				imageView.setImageBitmap(null);
			}
		}
	}

	/**
	 * -1 and null mean "not loaded yet"; either getter fills both fields from a single package
	 * lookup.
	 */
	private static int versionCode = -1;
	private static String versionName = null;

	public static int getVersionCode(final Context context) {
		if (versionCode == -1) {
			try {
				final PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				versionCode = packageInfo.versionCode;
				versionName = packageInfo.versionName;
			} catch (final NameNotFoundException e) {
				return -1;
			}
		}
		return versionCode;
	}

	public static String getVersionName(final Context context) {
		// If the package reports a null version name, the cache stays null and each call looks the
		// package up again.
		if (versionName == null) {
			try {
				final PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				versionCode = packageInfo.versionCode;
				versionName = packageInfo.versionName;
			} catch (final NameNotFoundException e) {
				return null;
			}
		}
		return versionName;
	}

	// Returns the elements in random order; the given array is overwritten in the process.
	public static int[] shuffledCopy(final int[] array) {
		final int length = array.length;
		final int[] newArray = new int[length];
		final Random random = new Random();
		for (int i = 0; i < length; i++) {
			// Before step i, the first length - i slots of array hold the elements not yet picked.
			// The picked slot is then refilled from the last of those slots. Example with [a,b,c]:
			// r=1 gives b and leaves [a,c,c]; r=0 gives a and leaves [c,c,c]; then c, giving
			// [b,a,c].
			final int r = random.nextInt(length - i);
			newArray[i] = array[r];
			array[r] = array[length - 1 - i];
		}
		return newArray;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void enableStrictMode() {
		// detectAll with penaltyLog only logs thread and VM violations; it never crashes the app
		// or ends the process.
		final ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder()
				.detectAll().penaltyLog();
		final VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder()
				.detectAll().penaltyLog();
		StrictMode.setThreadPolicy(threadPolicyBuilder.build());
		StrictMode.setVmPolicy(vmPolicyBuilder.build());
	}

}
