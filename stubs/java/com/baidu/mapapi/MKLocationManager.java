// Stands in for the Baidu map SDK's com.baidu.mapapi.MKLocationManager (no location device of its own).
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class MKLocationManager {

	private final Context context;

	MKLocationManager(Context context) {
		this.context = context;
	}

	/** The platform's last known fix (GPS, then network), or null when it has none. */
	public Location getLocationInfo() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			return fix != null ? fix : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}
}
