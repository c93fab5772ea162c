// Stands in for the Baidu map SDK's com.baidu.mapapi.BMapManager (no map engine behind it).
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {

	private final MKLocationManager locationManager;

	public BMapManager(Application application) {
		locationManager = new MKLocationManager(application);
	}

	/** The key and the listener are not needed by the stand-in. */
	public boolean init(String key, Object listener) {
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}
}
