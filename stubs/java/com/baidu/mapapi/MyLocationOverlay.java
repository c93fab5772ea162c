// Stands in for the Baidu map SDK's com.baidu.mapapi.MyLocationOverlay (draws nothing).
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;

public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableMyLocation() {
		return true;
	}

	public boolean enableCompass() {
		return true;
	}

	/** Nothing is drawn, so the fix is not kept. */
	public void onLocationChanged(Location location) {
	}
}
