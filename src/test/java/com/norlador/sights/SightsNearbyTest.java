/*
 * Tests the nearby tab and the around-a-place lists, all from one fixed location. The nearby
 * activity lists sights under a weather header, with a footer that pages in 20 more at a time.
 * Paging offline, refresh, switching between distance and view-count order, and a region's hot
 * list are all checked. mainTab, row, moreOffline and more are shared with the favourites, map and
 * search tests.
 */
package com.norlador.sights;

import static com.norlador.yh.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Context;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlador.yh.R;
import com.norlador.yh.entiy.LocationConfig;

@RunWith(RobolectricTestRunner.class)
public class SightsNearbyTest {

	/**
	 * Builds the intent the tab tests start from; the location is marked as the current city.
	 */
	static Intent mainTab(double lat, double lon) {
		LocationConfig config = new LocationConfig();
		config.setLat(lat);
		config.setLon(lon);
		config.setIfCurrentCity(true);
		return new Intent(RuntimeEnvironment.getApplication(), SightMainTab.class)
				.putExtra(SightMainTab.NEED_LOCATION, config);
	}

	@Test
	public void nearbyTabListsSightsWithin30kmNearestFirstUnderTheNearestRegion() throws Exception {
		SightMainTab tab = start(mainTab(43.89387, 125.31567));
		SightNearbyActivity nearby = (SightNearbyActivity) tab.getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) nearby.findViewById(R.id.sight_List);
		String header = row(list, 0);
		// Row 0 is the header: region, temperature range and weather. startsWith leaves its later
		// lines unchecked, and the header text doubles as the failure message.
		assertTrue(header, header.startsWith("长春市\n24℃~12℃\n晴,西南风3-4级"));
		// 21 sights within 30 km: a page of 20, the "more" footer appends the 21st and, the page being short, goes
		assertEquals(20, list.getAdapter().getCount() - 2);
		// Distances are whole kilometres, nearest first.
		assertEquals("人民广场\n1公里\n", row(list, 1));
		assertEquals("伪满皇宫博物院\n2公里\n", row(list, 2));
		assertEquals("莲花山\n21公里\n", row(list, 20));
		moreOffline(list);
		View footer = more(list);
		assertEquals(21, list.getAdapter().getCount() - 2);
		assertEquals("卡伦湖\n24公里\n", row(list, 21));
		// After the short second page the footer view shows no text at all, so texts returns an
		// empty string.
		assertEquals("", texts(footer));
		// refresh reloads the first page instead of appending it
		ListAdapter before = list.getAdapter();
		tap(nearby.getWindow().getDecorView(), "刷新");
		// Refresh installs a new adapter holding only the first page, and the footer view captured
		// above shows 查看更多 again.
		assertNotSame(before, list.getAdapter());
		assertEquals(20, list.getAdapter().getCount() - 2);
		assertEquals("人民广场\n1公里\n", row(list, 1));
		assertEquals("查看更多\n", texts(footer));

		// an unknown location (-99999) queries nothing
		LocationConfig unknown = new LocationConfig();
		unknown.setLat(-99999);
		unknown.setLon(-99999);
		SightNearbyActivity none = start(new Intent(tab, SightNearbyActivity.class)
				.putExtra(SightNearbyActivity.NEED_LOCATION, unknown));
		// With -99999 for both coordinates no adapter is set, so getAdapter stays null.
		assertNull(((ListView) none.findViewById(R.id.sight_List)).getAdapter());
	}

	@Test
	public void aroundASightByDistanceAndAroundARegionByViewCountWithTheSwitch() throws Exception {
		SightMainTab tab = start(mainTab(43.89387, 125.31567));
		SightNearbyActivity nearby = (SightNearbyActivity) tab.getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) nearby.findViewById(R.id.sight_List);
		assertEquals("南湖公园\n4公里\n", row(list, 6));
		list.performItemClick(null, 6, 0);
		SightDetailActivity sight = next(nearby);
		ListView items = (ListView) sight.findViewById(R.id.sight_listView1);
		// Row 2 of a sight's items is 周边景点, which opens NearbyActivity around that sight.
		assertEquals("周边景点\n", row(items, 2));
		items.performItemClick(null, 2, 0);
		NearbyActivity around = next(sight);
		assertEquals("南湖公园的周边", ((TextView) around.findViewById(R.id.nearby_title)).getText());
		ListView near = (ListView) around.findViewById(R.id.sight_List);
		// 24 sights within 50 km: a page of 20 and the "more" footer, which appends the next page, in each order
		assertEquals(20 + 1, near.getAdapter().getCount());
		// The sight itself comes first, at 0 km.
		assertEquals("南湖公园\n0公里\n", row(near, 0));
		assertEquals("长春电影制片厂\n1公里\n", row(near, 1));
		moreOffline(near);
		more(near);
		assertEquals(24 + 1, near.getAdapter().getCount());
		assertEquals("卡伦湖\n28公里\n", row(near, 20));
		assertEquals("双阳湖\n46公里\n", row(near, 23));
		tap(around.getWindow().getDecorView(), "热度排列");
		// 热度排列 reloads a single page of 20 ordered by view count; the distances stay shown, so
		// they no longer ascend.
		assertEquals(20 + 1, near.getAdapter().getCount());
		assertEquals("净月潭国家森林公园\n15公里\n", row(near, 0));
		assertEquals("伪满皇宫博物院\n6公里\n", row(near, 1));
		more(near);
		assertEquals(24 + 1, near.getAdapter().getCount());
		assertEquals("碧水亭\n17公里\n", row(near, 23));
		tap(around.getWindow().getDecorView(), "距离排列");
		// Switching back to distance keeps all 24 loaded rows instead of reloading one page.
		assertEquals(24 + 1, near.getAdapter().getCount());
		assertEquals("南湖公园\n0公里\n", row(near, 0));

		// the region of the header: its "hot" item lists the sights 50-300 km away by view count, a short page without footer
		list.getAdapter().getView(0, null, list).performClick();
		SightDetailActivity region = next(nearby);
		items = (ListView) region.findViewById(R.id.sight_listView1);
		assertEquals("热门景点\n", row(items, 3));
		items.performItemClick(null, 3, 0);
		NearbyActivity hot = next(region);
		near = (ListView) hot.findViewById(R.id.sight_List);
		// 12 rows and no footer, because the result is shorter than a page.
		assertEquals(12, near.getAdapter().getCount());
		assertEquals("沈阳故宫\n278公里\n", row(near, 0));
		assertEquals("松花湖\n112公里\n", row(near, 1));
		tap(hot.getWindow().getDecorView(), "距离排列");
		// In distance order the nearest of the 50-300 km band comes first.
		assertEquals("饮马河\n58公里\n", row(near, 0));
	}

	static String row(ListView list, int position) {
		// Builds the row fresh from the adapter, with no convert view.
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** Taps "more" with no network: the network alert, and the same page comes on the next tap. */
	static void moreOffline(ListView list) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved and restored afterwards, so the caller's later steps run
		// online.
		NetworkInfo on = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		int count = list.getAdapter().getCount();
		more(list);
		// The count is unchanged: nothing was appended while offline.
		assertEquals(count, list.getAdapter().getCount());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("网络异常"));
		shadowOf(cm).setActiveNetworkInfo(on);
	}

	/** Taps the shown "more" footer, the view that takes the tap, and returns it. */
	static View more(ListView list) {
		// The footer is the adapter's last position; find fails unless it shows 查看更多.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		find(footer, "查看更多");
		footer.performClick();
		// settle waits six quiet rounds of 100 ms, longer than the delay before the footer starts
		// its task.
		settle();
		return footer;
	}
}
