/*
 * Robolectric tests that drive the sights module through its UI. open starts SightMainTab for a
 * fixed city, and helpers find and click list rows by their shown text. The assertions check shown
 * text, list sizes, alerts, and that image views show the exact cached bitmap. The tests cover a
 * first start online and offline, browsing from provinces to cities to pages of sights with paging
 * and back navigation, the weather header, and offline browsing served only from pages the url
 * cache already holds. start, find, tap, texts and settle come from AppDriver.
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
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.norlador.sights.spi.entity.Application;
import com.norlador.yh.R;
import com.norlador.yh.entiy.LocationConfig;

@RunWith(RobolectricTestRunner.class)
public class SightsBrowseTest {

	/**
	 * Base url for pictures. Tests append paths to it to build image cache keys.
	 */
	static final String PIC = "http://service.example:8083/sights/";

	/** Opens the module as PortalMainActivity.gotoSight does, for 长春 (not the current city). */
	static SightMainTab open() throws Exception {
		// ifCurrentCity stays false, so the module opens for a city other than the device's.
		LocationConfig loc = new LocationConfig();
		loc.setCityName("长春");
		loc.setLat(43.89387);
		loc.setLon(125.31567);
		Bundle b = new Bundle();
		b.putSerializable(SightMainTab.NEED_LOCATION, loc);
		return start(new Intent(RuntimeEnvironment.getApplication(), SightMainTab.class).putExtras(b));
	}

	static View screen() {
		// Screens are read from the window of the static AreaSightGroup.group, not from the tab
		// that open returns.
		return AreaSightGroup.group.getWindow().getDecorView();
	}

	static Activity current() {
		return AreaSightGroup.group.getLocalActivityManager().getCurrentActivity();
	}

	/** Clicks the list row that shows the text. */
	static void item(String text) {
		item(screen(), text);
	}

	static void item(View root, String text) {
		// Climbs from the view showing the text up to the direct child of a ListView, because
		// performItemClick needs that row view and its position. Text outside any list ends the
		// climb at the root, whose parent is not a View, so the cast fails.
		View v = find(root, text);
		while (!(v.getParent() instanceof ListView))
			v = (View) v.getParent();
		ListView lv = (ListView) v.getParent();
		int pos = lv.getPositionForView(v);
		lv.performItemClick(v, pos, lv.getItemIdAtPosition(pos));
		settle();
	}

	/** Clicks the list's header (first) or footer (last) view. */
	static void click(ListView lv, int position) {
		// Builds the header or footer from the adapter and clicks that view directly, since those
		// rows are not item clicks.
		lv.getAdapter().getView(position, null, lv).performClick();
		settle();
	}

	/** The image view shows the picture downloaded from the url. */
	static void assertShows(String url, View iv) {
		SightSerarcherApp app = (SightSerarcherApp) RuntimeEnvironment.getApplication();
		assertNotNull(url, app.getImageCache().getvalueFromCache(url));
		// assertSame proves that the view shows the very bitmap object cached under url, not just
		// an equal picture.
		assertSame(url, app.getImageCache().getvalueFromCache(url),
				((BitmapDrawable) ((ImageView) iv).getDrawable()).getBitmap());
	}

	@Test
	public void opensOnWellKnownSightsWithBaseData() throws Exception {
		SightMainTab tab = open();
		SightSerarcherApp app = (SightSerarcherApp) tab.getApplicationContext();
		// A_P holds the Application record. The loop below checks that the other base data codes
		// were loaded on start.
		assertEquals("1.0", ((Application) app.getbaseDataCache().getvalueFromCache("A_P")).getVersionInfo());
		for (String code : new String[] { "region", "sight", "weather", "comm_intro", "comm_pic" })
			assertNotNull(code, app.getbaseDataCache().getvalueFromCache(code));
		assertEquals(SightMainTab.zmjd, ((TabHost) tab.findViewById(R.id.myhost)).getCurrentTabTag());
		assertTrue(((RadioButton) tab.findViewById(R.id.radio_button1)).isChecked());
		// Checks that 吉林省 and 辽宁省 are shown one after the other, in that order.
		assertTrue(texts(tab.getWindow().getDecorView()).contains("吉林省\n辽宁省\n"));
	}

	@Test
	public void firstStartOfflineOpensOnWellKnownSightsWithTheAlert() throws Exception {
		// A null active network makes the app see itself as offline before open runs.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		SightMainTab tab = open();
		assertEquals(SightMainTab.zmjd, ((TabHost) tab.findViewById(R.id.myhost)).getCurrentTabTag());
		// Even on an offline first start the default tab opens, and only the alert reports the
		// failure.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("网络异常"));
	}

	@Test
	public void browsesRegionsIntoSightsPagesAndWalksBack() throws Exception {
		open();
		ListView provinces = (ListView) current().findViewById(R.id.province_List);
		assertEquals(2, provinces.getCount());
		assertShows(PIC + "pic/jilinsheng.png", provinces.getChildAt(0).findViewById(R.id.prvoince_image));
		item("吉林省");
		Activity jilin = current();
		assertTrue(jilin instanceof SightProvinceListActivity);
		// The group's view stack holds 1 screen for the provinces and 2 after entering a province.
		assertEquals(2, AreaSightGroup.group.getViewStackSize());
		item("长春市");
		ListView sights = (ListView) current().findViewById(R.id.sight_List);
		assertTrue(current() instanceof SightListActivity);
		// One header, a first page of 20 sights and the more-footer make 22 rows.
		assertEquals(1 + 20 + 1, sights.getCount());
		click(sights, sights.getCount() - 1);
		// The footer loads the last 3 sights. With 1 + 23 rows and the footer gone, the list is
		// complete.
		assertEquals(1 + 23, sights.getCount());
		assertEquals(0, sights.getFooterViewsCount());
		tap(screen(), "返回");
		assertTrue(texts(screen()).contains("长春市\n吉林市\n"));
		// Back returns to the existing province activity instead of creating a new one.
		assertFalse(jilin.isDestroyed());
		tap(screen(), "返回");
		assertEquals(1, AreaSightGroup.group.getViewStackSize());
		assertTrue(texts(screen()).contains("吉林省\n辽宁省\n"));
	}

	@Test
	public void areaHeaderShowsWeatherFromServerOrWeatherService() throws Exception {
		open();
		item("吉林省");
		item("长春市");
		// Each city shows its name, temperature range, weather with wind, and the icon for that
		// weather, and each icon is checked by cache identity.
		assertTrue(texts(screen()).contains("长春市\n24℃~12℃\n晴,西南风3-4级\n"));
		assertShows(PIC + "pic/changchun.png", current().findViewById(R.id.image));
		assertShows(PIC + "weather/qing.png", current().findViewById(R.id.area_weather_image));
		tap(screen(), "返回");
		item("吉林市");
		assertTrue(texts(screen()).contains("吉林市\n22℃~10℃\n多云,南风小于3级\n"));
		assertShows(PIC + "weather/duoyun.png", current().findViewById(R.id.area_weather_image));
	}

	@Test
	public void offlineShowsOnlyWhatWasSeenFromTheUrlCache() throws Exception {
		open();
		item("吉林省");
		item("长春市");
		// offline as getNetSimpleState sees it; memory caches dropped, so seen pages come from disk
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		RuntimeEnvironment.getApplication().onLowMemory();
		// Reopening finds the pages of 吉林省 and 长春市 only because they were fetched above.
		open();
		item("吉林省");
		item("长春市");
		String shown = texts(screen());
		assertTrue(shown, shown.contains("人民广场\n伪满皇宫博物院\n"));
		// The sight rows come back from the url cache, but the weather line does not show offline.
		assertFalse(shown, shown.contains("24℃~12℃"));
		// page 2 was never seen: "more" shows the alert and keeps the footer
		ListView rows = (ListView) current().findViewById(R.id.sight_List);
		click(rows, rows.getCount() - 1);
		// The count stays at 22, so the failed page load added no rows.
		assertEquals(1 + 20 + 1, rows.getCount());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("网络异常"));
		tap(screen(), "返回");
		item("吉林市"); // never seen: nothing to show, on the map either
		current().findViewById(R.id.sight_map_btn).performClick();
		// Clears the alert from the map button, so the last check sees only the alert raised by
		// 辽宁省.
		ShadowAlertDialog.reset();
		tap(screen(), "返回");
		tap(screen(), "返回");
		item("辽宁省"); // never seen: a live request would show 沈阳市
		// 沈阳市 is missing because 辽宁省 was never fetched online, so the cache has nothing for it.
		assertFalse(texts(screen()).contains("沈阳市"));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("网络异常"));
	}
}
