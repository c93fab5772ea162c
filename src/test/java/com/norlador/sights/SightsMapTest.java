/*
 * Tests the map screen opened from the nearby list. The nearby rows become markers on a Baidu
 * MapView, and the map is centred on the queried location. Tapping a marker shows a popup, and
 * clicking that popup opens the sight's detail page. The centre is read by reflection from
 * MapController's center field, since it has no getter.
 */
package com.norlador.sights;

import static com.norlador.yh.AppDriver.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.norlador.yh.R;

@RunWith(RobolectricTestRunner.class)
public class SightsMapTest {

	@Test
	public void mapButtonShowsTheListAsMarkersAndAMarkerPopupOpensTheSight() throws Exception {
		SightMainTab tab = start(SightsNearbyTest.mainTab(43.89387, 125.31567));
		SightNearbyActivity nearby = (SightNearbyActivity) tab.getLocalActivityManager().getCurrentActivity();
		nearby.findViewById(R.id.sight_map_btn).performClick();
		SightShowBaiduMapActivity map = next(nearby);
		assertEquals("我的周边", ((TextView) map.findViewById(R.id.sight_map_showName)).getText());
		MapView mapView = (MapView) map.findViewById(R.id.mapview);
		MyBaiduItemizedOverlay markers = (MyBaiduItemizedOverlay) mapView.getOverlays().get(0);
		// 20 markers match the 20 rows of the first nearby page. Marker 0 is the nearest sight,
		// and its latitude is in microdegrees: 43886800 is 43.8868.
		assertEquals(20, markers.size());
		assertEquals("人民广场", markers.getItem(0).getTitle());
		assertEquals(43886800, markers.getItem(0).getPoint().getLatitudeE6());
		// the code centres on the queried point; the stand-in keeps the centre package-private
		Field f = MapController.class.getDeclaredField("center");
		f.setAccessible(true);
		GeoPoint centre = (GeoPoint) f.get(mapView.getController());
		// The int cast truncates toward zero, so the expected value is converted the same way the
		// screen converts the query point.
		assertEquals((int) (43.89387 * 1E6), centre.getLatitudeE6());
		assertEquals((int) (125.31567 * 1E6), centre.getLongitudeE6());

		View popup = map.findViewById(R.id.popview);
		// The popup stays hidden until a marker is tapped.
		assertEquals(View.GONE, popup.getVisibility());
		markers.onTap(markers.getItem(1).getPoint(), mapView);
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertEquals("伪满皇宫博物院", ((TextView) map.findViewById(R.id.tv)).getText());
		// The popup click starts the detail of the tapped marker, item 1.
		popup.performClick();
		SightDetailActivity detail = next(map);
		assertEquals("伪满皇宫博物院", ((TextView) detail.findViewById(R.id.sight_title)).getText());
	}
}
