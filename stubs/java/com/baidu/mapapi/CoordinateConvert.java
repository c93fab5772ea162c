// Stands in for the Baidu map SDK's com.baidu.mapapi.CoordinateConvert (no datum shift: points come back unchanged).
package com.baidu.mapapi;

import android.os.Bundle;

public class CoordinateConvert {

	public static Bundle fromGcjToBaidu(GeoPoint point) {
		Bundle b = new Bundle();
		b.putInt("lat", point.getLatitudeE6());
		b.putInt("lon", point.getLongitudeE6());
		return b;
	}

	public static GeoPoint bundleDecode(Bundle b) {
		return new GeoPoint(b.getInt("lat"), b.getInt("lon"));
	}
}
