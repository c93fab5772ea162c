// Stands in for the Baidu map SDK's com.baidu.mapapi.Overlay.
package com.baidu.mapapi;

public abstract class Overlay {

	/** A tap on the map at point; true when this overlay handled it. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
