// Stands in for the Baidu map SDK's com.baidu.mapapi.MapController.
package com.baidu.mapapi;

public class MapController {

	private final MapView view;

	GeoPoint center = new GeoPoint(0, 0);

	int zoom = 12;

	MapController(MapView view) {
		this.view = view;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
		view.requestLayout();
	}

	public void setCenter(GeoPoint point) {
		center = point;
		view.requestLayout();
	}

	/** Moves at once; there is no animation. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
