package com.norlador.yh.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.norlador.yh.entiy.LocationConfig;

import java.util.List;

/**
 * The device's position for the app.
 */
public class LocationManager {

	/**
	 * The newest last known location of the enabled providers, with its city when the geocoder
	 * knows it; null when there is none.
	 */
	public static LocationConfig getLocation(Context context) {
		android.location.LocationManager lm = (android.location.LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		// Without location permission these calls throw SecurityException, which is treated as no
		// location.
		try {
			// getProviders(true) lists only enabled providers; none means no location.
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				// Keeps the newest fix by its time, not the most accurate one.
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		if (best == null) {
			return null;
		}
		LocationConfig config = new LocationConfig();
		config.setLat(best.getLatitude());
		config.setLon(best.getLongitude());
		// A geocoder failure leaves the city null but still returns the coordinates.
		try {
			// Only one address is asked for; its locality may be null.
			List<Address> list = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
			if (list != null && list.size() > 0) {
				config.setCityName(list.get(0).getLocality());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}
}
