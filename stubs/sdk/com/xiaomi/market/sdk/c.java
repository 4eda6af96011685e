// Stand-in for the Xiaomi app-store update SDK's com.xiaomi.market.sdk.c (obfuscated; the update agent).
// Not served by any registry. No app store is asked: every check answers "up to date" (result 1) unless a
// test sets another result with setResultForTest.
package com.xiaomi.market.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class c {

	private static boolean autoPopup = true;
	private static e listener = null;
	private static int result = 1;

	/** Whether the SDK shows its own dialog when an update is found. */
	public static void a(boolean popup) {
		autoPopup = popup;
	}

	public static void a(e updateListener) {
		listener = updateListener;
	}

	/** Runs a check; the result reaches the listener later, on the main thread. */
	public static void a(Context context) {
		final int status = result;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// With auto-popup on, an available update goes to the SDK's own dialog, not to the
				// listener; the stand-in has no update to show.
				if (status == 0 && autoPopup) {
					return;
				}
				if (listener != null) {
					listener.a(status, status == 0 ? new a() : null);
				}
			}
		});
	}

	/** For tests only: the result the next checks give. */
	public static void setResultForTest(int resultCode) {
		result = resultCode;
	}
}
