// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served by any registry):
// one location result. The type codes are the Baidu SDK's.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	int locType;
	double latitude;
	double longitude;

	public int getLocType() {
		return locType;
	}

	/**
	 * "wf" (wifi) or "cl" (cell) in the Baidu SDK. Android's network provider does not say which it
	 * used, so the stand-in gives null.
	 */
	public String getNetworkLocationType() {
		return null;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
