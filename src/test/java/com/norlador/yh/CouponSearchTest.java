/*
 * Robolectric tests that start the older coupon home, the shop list, the shop detail and the store
 * list screens directly, then check what they show and what they send to StubServer. Each test
 * first calls changchun(). It starts StubServer, writes the bound province, city and phone into
 * the app preferences, and fills the static MainTabActivity.endPoint and MainTabActivity.config
 * from the city's first server config and a login. shop() and suggestions() fetch fixtures through
 * the app's own data and content-provider code, and tapRow() clicks a list row found by its text.
 * DinnerCheckTest and HotZoneTest import changchun(), shop() and tapRow() statically.
 */
package com.norlador.yh;

import static com.norlador.yh.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlador.stub.StubServer;
import com.norlador.yh.app.YHActivity;
import com.norlador.yh.data.Category;
import com.norlador.yh.data.Shop;
import com.norlador.yh.entiy.ServerConfig;
import com.norlador.yh.net.HttpBase;
import com.norlador.yh.net.SearchShopData;
import com.norlador.yh.net.WebserviceUtil;
import com.norlador.yh.util.JsonUtilYh;
import com.norlador.yh.widget.CustomGallery;

/** The older coupon home, the coupon search list and the shop detail: screens no code starts. */
@RunWith(RobolectricTestRunner.class)
public class CouponSearchTest {

	/** 长春市 chosen and logged in as the city choice does: prefs bound, MainTabActivity.config/endPoint set. */
	static Context changchun() {
		// Started before the two WebserviceUtil calls below, which fetch the city's server configs
		// and log in.
		StubServer.start();
		Context app = RuntimeEnvironment.getApplication();
		// commit() writes the values synchronously, so they are in place before any screen starts;
		// 13900000001 is the phone that the detail and booking tests expect to find filled in.
		YHActivity.preferences(app).edit().putString("bind_province", "吉林省").putString("bind_city", "长春市")
				.putString("bind_phone_no", "13900000001").commit();
		// Takes the first config of the city, so an empty reply fails here with
		// IndexOutOfBoundsException.
		ServerConfig config = JsonUtilYh.serverConfigTojsonObject(WebserviceUtil.getServerConfigOfCity("长春市")).get(0);
		MainTabActivity.endPoint = "http://" + config.getsServerIP() + ":" + config.getsServerPort()
				+ "/axis2/services/WirelessServiceMiddle";
		// The same endpoint is stored on the config and passed to getLogin, so the session id
		// belongs to the endpoint the config names.
		config.setEndPoint(MainTabActivity.endPoint);
		config.setSessionid(WebserviceUtil.getLogin(app.getString(R.string.username),
				app.getString(R.string.password), MainTabActivity.endPoint));
		MainTabActivity.config = config;
		return app;
	}

	/** A shop of 长春市 as the yh HTTP service gives it. */
	static Shop shop(String name) {
		SearchShopData data = new SearchShopData();
		data.shopName = name;
		data.province = "吉林省";
		data.city = "长春市";
		// Page 0 of the search, first match only; a name that matches nothing fails with
		// ArrayIndexOutOfBoundsException.
		return data.searchShop(0).list()[0];
	}

	/** The kept queries the search box suggests for the typed text. */
	static List<String> suggestions(String typed) {
		List<String> kept = new ArrayList<String>();
		// Goes through the app's suggestion provider by its content URI; the typed text is the
		// only selection argument.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://com.norlador.yh.app.YHSuggestionProvider/search_suggest_query"),
				null, " ?", new String[] { typed }, null);
		while (c.moveToNext())
			kept.add(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		c.close();
		return kept;
	}

	/** Taps the row of a list (ListView or CustomListView) that shows the text. */
	static void tapRow(ViewGroup list, String text) {
		// Only the child views laid out now are searched, so a row scrolled out of view is not
		// found and the method throws.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				if (list instanceof ListView) {
					ListView lv = (ListView) list;
					// Child indexes count from the first visible row: with row 3 first on screen,
					// child 2 is adapter position 5.
					int position = lv.getFirstVisiblePosition() + i;
					// A ListView click goes through its OnItemClickListener with the adapter's id;
					// any other ViewGroup, such as CustomListView, gets a plain click on the row
					// view.
					lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
				} else
					row.performClick();
				settle();
				return;
			}
		}
		// The failure message lists every text of the list, so the rows that were there can be
		// read from it.
		throw new AssertionError("no row \"" + text + "\" in:\n" + texts(list));
	}

	@Test
	public void couponHomeShowsHotBannerAndChannelsAndOpensAChannel() throws Exception {
		Context app = changchun();
		CouponSearchActivity home = start(new Intent(app, CouponSearchActivity.class));
		CustomGallery banner = (CustomGallery) home.findViewById(R.id.host_gallery);
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals("春城美食节", ((TextView) home.findViewById(R.id.host_title)).getText().toString());
		ViewGroup channels = (ViewGroup) home.findViewById(R.id.lite_list);
		// startsWith lets rows after 图书 change without failing the test.
		assertTrue(texts(channels), texts(channels).startsWith("热门商家\n新店开张\n本周特惠\n餐饮\n娱乐\n购物\n体育\n美容\n培训\n游玩\n图书\n"));
		tapRow(channels, "娱乐");
		ShopListActivity shops = next(home);
		String shown = texts(shops.findViewById(R.id.list));
		// The 娱乐 channel lists its two shops and leaves out the 餐饮 shop 春城饺子馆, so the list is
		// filtered by the tapped channel.
		assertTrue(shown, shown.contains("星光KTV") && shown.contains("动感电玩城") && !shown.contains("春城饺子馆"));
	}

	@Test
	public void couponHomeShowsFewChannelsAndFailuresAndReloadsWhenRecreated() throws Exception {
		changchun();
		ActivityController<CouponSearchActivity> controller = Robolectric.buildActivity(CouponSearchActivity.class).setup();
		settle();
		controller.recreate(); // a rotation
		settle();
		CouponSearchActivity home = controller.get();
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.lite_list);
		// After the recreate the three fixed rows still come first, followed by the loaded
		// channels.
		assertTrue(texts(rows), texts(rows).startsWith("热门商家\n新店开张\n本周特惠\n餐饮\n娱乐\n"));
		assertEquals(R.drawable.meirong, AroundTabTest.icon(rows, "美容"));
		// Feeding onPostExecute by hand rebuilds the rows without a request; the eight categories
		// run from 餐饮 to 图书, so a list ending in 游玩 and 图书 shows that none was cut.
		home.categoryTask.onPostExecute(Arrays.copyOf(home.categories, 8)); // eight channels: all shown
		settle();
		assertTrue(texts(rows), texts(rows).endsWith("游玩\n图书\n"));

		String url = HttpBase.URL;
		// Pointing the shared base URL at a path the server does not know makes every request fail
		// with 404; the finally block puts the URL back for the tests that follow.
		HttpBase.URL = url + "none/";
		try {
			home = start(new Intent(RuntimeEnvironment.getApplication(), CouponSearchActivity.class));
			rows = (ViewGroup) home.findViewById(R.id.lite_list);
			String error = "服务暂时不可用，请稍候再试(404)\n";
			// Both lists show the 404 message; the retry texts are stripped so that only the two
			// error rows are compared.
			assertEquals(texts(rows), error + error, texts(rows).replace("重试\n", ""));
			// A new CategoryTask that fails again must still leave exactly two error rows, not a
			// third one.
			home.new CategoryTask().execute();
			settle();
			assertEquals(error + error, texts(rows).replace("重试\n", ""));
		} finally {
			HttpBase.URL = url;
		}
	}

	@Test
	public void shopListPagesSearchesKeepsQueriesAndOpensAShop() throws Exception {
		changchun();
		Intent intent = new Intent("com.norlador.yh.action.ShopListSearch")
				.putExtra("category", new Category(1, "餐饮", 0, "cy.png", "channel"));
		// The implicit action must resolve through the manifest to ShopListActivity.
		assertEquals(ShopListActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name);
		ActivityController<ShopListActivity> controller = Robolectric.buildActivity(ShopListActivity.class, intent).setup();
		settle();
		ListView list = (ListView) controller.get().findViewById(R.id.list);
		assertEquals(8, list.getCount()); // 7 shops and the loading foot
		// Selecting the foot row loads the next page, and the count grows from 8 to 10.
		list.setSelection(7);
		settle();
		assertEquals(10, list.getCount());
		list.setSelection(9);
		settle();
		assertTrue(texts(list).contains("人民广场小吃坊"));

		// Two searches in a row: only the last one, 火锅, filters the list, yet both queries are
		// kept for suggestions.
		for (String query : new String[] { "饺子", "火锅" }) {
			controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
			settle();
		}
		assertEquals(1, list.getCount());
		assertEquals("净月火锅城", ((Shop) list.getItemAtPosition(0)).name);
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "雪票"));
		settle();
		// A query with no match shows the 无相关信息 row instead of an empty list.
		assertTrue(texts(list).contains("无相关信息"));

		// the search UI asks the provider for every kept query, then for those with the typed text
		until(new Callable<Boolean>() {
			public Boolean call() {
				return suggestions("").containsAll(Arrays.asList("饺子", "火锅", "雪票"));
			}
		});
		// Typing 火 narrows the kept queries to 火锅 alone; 饺子 and 雪票 drop out.
		assertEquals(Arrays.asList("火锅"), suggestions("火"));

		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "饺子"));
		settle();
		tapRow(list, "春城饺子馆");
		ShopDetailActivity detail = next(controller.get());
		// 101 is the id of 春城饺子馆, the same shopId that DinnerCheckTest expects in its booking.
		assertEquals(101, detail.shop.id);

		// turned, the screen comes back with the same search
		controller.recreate();
		settle();
		list = (ListView) controller.get().findViewById(R.id.list);
		// The one row left is the last search, 饺子, not 火锅 or the full channel list.
		assertEquals(1, list.getCount());
		assertEquals("春城饺子馆", ((Shop) list.getItemAtPosition(0)).name);
	}

	@Test
	public void shopDetailShowsCouponsOrdersOneAndListsStores() throws Exception {
		Context app = changchun();
		// Opened by its implicit action with a Shop fetched through the app's search code, the way
		// another screen would pass it.
		ShopDetailActivity detail = start(new Intent("com.norlador.yh.action.ShopDetail").putExtra("shop", shop("春城饺子馆")));
		View root = detail.getWindow().getDecorView();
		String shown = texts(root);
		assertTrue(shown, shown.contains("春城饺子馆") && shown.contains("饺子满百减二十(仅限在长春市使用)")
				&& shown.contains("饺子套餐八八折(仅限在长春市使用)"));

		// The order count is noted first, so the order this tap sends is found at that index.
		int orders = StubServer.couponOrders.size();
		ViewGroup rows = (ViewGroup) detail.findViewById(R.id.lite_list);
		// Child 2 of the detail list is a coupon row with its own 下载优惠券 button.
		find(rows.getChildAt(2), "下载优惠券").performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		EditText phone = (EditText) ask.findViewById(android.R.id.text1);
		// The dialog fills in the bound phone that changchun() stored.
		assertEquals("13900000001", phone.getText().toString());
		phone.setText("13900000002");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Map<String, String> order = StubServer.couponOrders.get(orders);
		assertEquals("13900000002", order.get("phone"));
		assertEquals("YH1012", order.get("goodsCode"));
		// The number typed in the dialog replaces the bound phone in the preferences.
		assertEquals("13900000002", YHActivity.preferences(app).getString("bind_phone_no", ""));
		assertEquals(app.getString(R.string.downyouhui_success),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The 门店列表 row opens the store list for this shop, showing both stores and a phone number.
		tap(root, "门店列表");
		TerminalDetailActivity stores = next(detail);
		shown = texts(stores.findViewById(R.id.list));
		assertTrue(shown, shown.contains("春城饺子馆(重庆路店)") && shown.contains("春城饺子馆(红旗街店)")
				&& shown.contains("0431-81010102"));
	}
}
