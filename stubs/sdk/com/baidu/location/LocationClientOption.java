// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (not served by any registry).
// The stand-in client always takes Android's last known location, so the options change nothing.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
