// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served by any registry).
// It uses the device's own location service instead: start() delivers one fix, on the main thread, to
// every registered listener, taken from LocationManager's last known location (GPS provider first, then
// the network provider). With no fix it delivers a TypeCriteriaException result. Coordinates are passed
// on as Android gives them (no conversion to Baidu's coordinate system).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started = false;

	private final Runnable deliverFix = new Runnable() {
		@Override
		public void run() {
			BDLocation location = currentLocation();
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The options are ignored in this stub, unlike the Baidu SDK, which applies them, for example
	 * the scan interval.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		handler.removeCallbacks(deliverFix);
		handler.post(deliverFix);
	}

	/** Also cancels a fix not yet delivered. */
	public void stop() {
		started = false;
		handler.removeCallbacks(deliverFix);
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation currentLocation() {
		BDLocation result = new BDLocation();
		Location fix = lastKnown(LocationManager.GPS_PROVIDER);
		if (fix != null) {
			result.locType = BDLocation.TypeGpsLocation;
		} else {
			fix = lastKnown(LocationManager.NETWORK_PROVIDER);
			result.locType = BDLocation.TypeNetWorkLocation;
		}
		if (fix == null) {
			result.locType = BDLocation.TypeCriteriaException;
			return result;
		}
		result.latitude = fix.getLatitude();
		result.longitude = fix.getLongitude();
		return result;
	}

	private Location lastKnown(String provider) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager.getLastKnownLocation(provider);
	}
}
