/*
 * Checks the launch path. On a first start the splash leads to the city list; when shared
 * preferences hold a bound city it goes straight to MainTabActivity, or stays on the splash with a
 * toast when no tabs can be opened. splash() writes those preferences before launching, so each
 * test picks its own start state. The chosen city and the session id end up in the static
 * MainTabActivity.config that all screens share. The last test walks the tab bar and the exit
 * dialog that back raises, and one test replaces WebserviceUtil.getServerConfigOfCity with a
 * shadow.
 */
package com.norlador.yh;

import static com.norlador.yh.AppDriver.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.norlador.yh.net.WebserviceUtil;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartChoosesCityLogsInAndOpensTabs() throws Exception {
		Activity splash = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.norlador.yh"));
		// With no bound city in the preferences, the splash opens the city list.
		MoreOperLocalConfigActivity cities = next(splash);
		ListView list = (ListView) cities.findViewById(R.id.listView1);
		assertTrue(list.getCount() >= 3);
		assertEquals("长春市", list.getItemAtPosition(0));
		// Tapping the first row, 长春市, starts the login for that city.
		list.performItemClick(list.getChildAt(0), 0, 0);
		// a second tap while the login runs changes nothing
		list.performItemClick(list.getChildAt(1), 1, 0);
		// Lets the login finish before the started tab screen is read.
		settle();
		MainTabActivity tabs = next(cities);
		assertEquals("长春市", MainTabActivity.config.getsCity());
		assertNotNull(MainTabActivity.config.getSessionid());
		System.out.println(texts(tabs.getWindow().getDecorView()));
	}

	@Test
	public void laterStartLogsInForStoredCity() throws Exception {
		// A bound city skips the city list and passes the city on in the intent's "city" extra.
		MainTabActivity tabs = next(splash("吉林市"));
		assertEquals("吉林市", MainTabActivity.config.getsCity());
		assertEquals("吉林市", tabs.getIntent().getStringExtra("city"));
		assertFalse(MainTabActivity.config.getSessionid().equals(""));
		assertTrue(group(tabs) instanceof PortalMainActivity);

		Activity splash = splash("北京市");
		// For 北京市 nothing is started, and the splash shows the failure toast instead.
		assertNull(next(splash));
		assertEquals("获取信息失败，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	/** The city's config answer holds no server: the splash says so and stays. */
	@Test
	@Config(shadows = ConfigWithoutServer.class, instrumentedPackages = "com.norlador.yh.net")
	public void storedCityWithoutServerConfigFailsPlainly() throws Exception {
		assertNull(next(splash("吉林市")));
		assertEquals("获取信息失败，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Answers a JSON array whose only field is sCity. The test's instrumentedPackages setting lets
	 * this shadow replace the call in the net package.
	 */
	@Implements(WebserviceUtil.class)
	public static class ConfigWithoutServer {
		@Implementation
		public static String getServerConfigOfCity(String cityName) {
			return "[{\"sCity\":\"" + cityName + "\"}]";
		}
	}

	@Test
	public void tabButtonsShowRootsAndBackAsksToExit() throws Exception {
		// a phone is in touch mode once tapped: the shown tab then holds the focus that back goes to
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		MainTabActivity tabs = next(splash("长春市"));
		View bar = tabs.findViewById(R.id.tab_group);
		String[] labels = { "优惠券", "热点", "周边", "搜索", "更多" };
		Class<?>[] roots = { PortalMainActivity.class, HotShopListActivity.class, LocalSearchActivity.class,
				QuerySearchActivity.class, MoreOperLocalConfigActivity.class };
		// With i = n % 5, the indexes visited are 1, 2, 3, 4 and then 0, so the first tab is
		// tapped last and its pass ends the run.
		for (int n = 1; n <= 5; n++) {
			int i = n % 5;
			tap(bar, labels[i]);
			assertEquals(roots[i], group(tabs).getClass());
			// The check for tab 4 stops at its root; back is not pressed there.
			if (i == 4)
				continue;
			View alert = back(tabs);
			find(alert, "是否退出生活优惠指南?");
			// Passes 1 to 4 choose "继续浏览" and keep the app open; only the last pass (n = 5)
			// chooses "退出应用".
			tap(alert, n < 5 ? "继续浏览" : "退出应用");
		}
		// the host's Activity.finish() stops here; on a phone the child's finish ends its parent too
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity().isFinishing());
	}

	private static Activity splash(String city) throws Exception {
		// commit() writes synchronously, so the splash reads the new values when it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.norlador.yh", Context.MODE_PRIVATE).edit()
				.putString("bind_province", "吉林省").putString("bind_city", city).commit();
		return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.norlador.yh"));
	}

	/** The shown screen of the current tab, inside its group if it has one. */
	private static Activity group(MainTabActivity tabs) {
		Activity a = tabs.getLocalActivityManager().getCurrentActivity();
		// Unwraps one level only: a group's own current child is returned, not anything nested
		// deeper.
		return a instanceof ActivityGroup ? ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() : a;
	}

	/** Presses back; returns the alert it shows. */
	private static View back(Activity a) {
		// A full press, down then up, as a key would send it.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog must be showing, so a dialog dismissed in an earlier pass cannot satisfy the
		// check.
		assertTrue(d != null && d.isShowing());
		return d.getWindow().getDecorView();
	}
}
