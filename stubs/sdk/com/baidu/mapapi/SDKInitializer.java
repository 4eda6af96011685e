// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (not served by any registry).
// The stand-in location client needs no set-up, so this does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
