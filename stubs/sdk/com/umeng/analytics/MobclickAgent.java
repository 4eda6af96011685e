// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (not served by any registry).
// Page statistics are not collected: both calls do nothing and send nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
