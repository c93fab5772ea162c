/*
 * Robolectric tests of the portal coupon tab as MainTabActivity opens it for a logged-in city:
 * channel lists, paging, merchant coupons, ordering a coupon, calling or mapping a store, the 更多
 * channel list, the home rows, and the booking and sights buttons. home() builds a city config
 * with a session and a fixed location, starts MainTabActivity with that config as an extra, and
 * returns the activity showing in the tab group. Screens opened inside the group are read through
 * YhMainShoplistGroup.group's LocalActivityManager by click(), back() and current(). Screens
 * started as separate activities are reached through next() or the next started intent.
 */
package com.norlador.yh;

import static com.norlador.yh.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.norlador.sights.SightMainTab;
import com.norlador.stub.StubServer;
import com.norlador.yh.data.Category;
import com.norlador.yh.entiy.LocationConfig;
import com.norlador.yh.entiy.ServerConfig;
import com.norlador.yh.net.WebserviceUtil;
import com.norlador.yh.util.JsonUtilYh;
import com.norlador.yh.widget.CategoryIconView;
import com.norlador.yh.widget.NetImageBaseView;

@RunWith(RobolectricTestRunner.class)
public class CouponTabTest {

	/** Logs in to the city as the splash does and opens the tabs; returns the coupon home. */
	private PortalMainActivity home(String city) throws Exception {
		// StubServer answers the config and login calls below, so it is started first.
		StubServer.start();
		ServerConfig config = JsonUtilYh.serverConfigTojsonObject(WebserviceUtil.getServerConfigOfCity(city)).get(0);
		// The session comes from a login with fixed credentials against a fixed endpoint, not one
		// built from the config.
		config.setSessionid(WebserviceUtil.getLogin("yhguest", "yh2012",
				"http://service.example:8083/axis2/services/WirelessServiceMiddle"));
		LocationConfig location = new LocationConfig();
		location.setCityName(city);
		location.setLat(43.89387);
		// This longitude is the value sightsOpenWithTheLocation expects to travel with the sights
		// intent.
		location.setLon(125.31567);
		config.setLocationConfig(location);
		start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
				.putExtra(MainTabActivity.MYCONFIG, config).putExtra("city", city));
		// The cast expects the tab group to show PortalMainActivity first; any other screen fails
		// with ClassCastException.
		return (PortalMainActivity) current();
	}

	private static Activity current() {
		// Reads the group through its static field, so it gives the activity of whichever tab
		// group was created last.
		return YhMainShoplistGroup.group.getLocalActivityManager().getCurrentActivity();
	}

	private static Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
		// Only a screen that replaces the current one inside the group is returned; a separately
		// started activity needs next() instead.
		return current();
	}

	private static void back() {
		current().findViewById(R.id.title_bar_text_back).performClick();
		settle();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.list);
	}

	/** The texts of the list's row at position. */
	private static String row(ListView list, int position) {
		// getView with a null convertView builds a fresh row, so rows that are not laid out on
		// screen can be read too.
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** 餐饮 list of 长春市, first row opened. */
	private PortalShopDetailActivity jiaoziDetail() throws Exception {
		ListView shops = list(click(home("长春市"), R.id.portal_cy));
		// Position 0 with a null view and id 0 is enough for the list's item listener to open the
		// first shop.
		shops.performItemClick(null, 0, 0);
		settle();
		return next(current());
	}

	@Test
	public void channelsListTheCityMerchants() throws Exception {
		PortalMainActivity home = home("长春市");
		ListView shops = list(click(home, R.id.portal_cy));
		// The adapter holds the 7 shops plus the 更多 foot row, hence the minus one.
		assertEquals(7, shops.getAdapter().getCount() - 1);
		assertEquals("春城饺子馆\n全单九折\n餐饮   饺子\n", row(shops, 0));
		// Loading the list also cached shop 101's rounded image under its path with the _round
		// suffix.
		assertNotNull(NetImageBaseView.memcache.get("shop/101.png_round"));
		back();
		assertEquals("欢乐影城\n观影八折\n娱乐   影院\n", row(list(click(home, R.id.portal_yl)), 1));
		back();
		assertEquals("南关超市\n会员九八折\n其他   购物\n", row(list(click(home, R.id.portal_gw)), 1));
		back();
		// This channel's adapter holds 21 rows, with no foot subtracted.
		assertEquals(21, list(click(home, R.id.portal_sj)).getAdapter().getCount());
		click(home("吉林市"), R.id.portal_yl);
		// In 吉林市 the 娱乐 channel has no merchants, so a toast appears instead of a list.
		assertEquals("暂无信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreAppendsTheNextPage() throws Exception {
		ListView shops = list(click(home("长春市"), R.id.portal_cy));
		// Position 7 comes right after the seven shops, so it is the foot row that loads the next
		// page.
		View foot = shops.getAdapter().getView(7, null, shops);
		foot.performClick();
		settle();
		assertEquals(10, shops.getAdapter().getCount() - 1);
		// The first shop of the new page takes position 7, where the foot was before.
		assertEquals("桂林路西餐厅\n牛排第二份半价\n餐饮   西餐\n", row(shops, 7));
		// Once the page is added, the foot view that was clicked shows no text.
		assertEquals("", texts(foot));
	}

	@Test
	public void merchantShowsEachCoupon() throws Exception {
		PortalShopDetailActivity detail = jiaoziDetail();
		String shown = texts(detail.findViewById(R.id.lite_list));
		// Each coupon row shows its title limited to the city, the 优惠内容 label and the content.
		assertTrue(shown, shown.contains("饺子满百减二十(仅限在长春市使用)\n优惠内容：\n消费满100元减20元"));
		assertTrue(shown, shown.contains("饺子套餐八八折(仅限在长春市使用)\n优惠内容：\n双人饺子套餐88折"));
	}

	@Test
	public void orderAsksPhoneAndSendsTheCoupon() throws Exception {
		PortalShopDetailActivity detail = jiaoziDetail();
		View second = ((android.view.ViewGroup) detail.findViewById(R.id.lite_list)).getChildAt(2);
		tap(second, "下载优惠券");
		AlertDialog bind = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) bind.findViewById(android.R.id.text1)).setText("12345");
		bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// An invalid number is refused with a message that names it.
		assertEquals("下载失败：手机号码12345无效",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		tap(second, "下载优惠券");
		bind = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) bind.findViewById(android.R.id.text1)).setText("13912345678");
		bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// The newest order is the one this tap sent, so it is read from the end of the list.
		Map<String, String> order = StubServer.couponOrders.get(StubServer.couponOrders.size() - 1);
		assertEquals("13912345678", order.get("phone"));
		assertEquals("YH1012", order.get("goodsCode"));
		assertEquals("优惠券下单成功，请注意查收短信",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		tap(second, "下载优惠券");
		// The dialog now fills in the number that last ordered successfully.
		assertEquals("13912345678", ((EditText) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(android.R.id.text1)).getText().toString());
	}

	@Test
	public void storesShowAndCallOrMap() throws Exception {
		PortalShopDetailActivity detail = jiaoziDetail();
		tap(detail.findViewById(R.id.lite_list), "门店列表");
		TerminalDetailActivity stores = next(detail);
		ListView list = list(stores);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("春城饺子馆(重庆路店)\n地        址:\n长春市重庆路88号\n联系电话:\n0431-81010101\n电话预定\n地图\n", texts(row));
		tap(row, "电话预定");
		// The call only starts after the confirm dialog's positive button, as an ACTION_CALL
		// intent with a tel: URI.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		Intent call = shadowOf(stores).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0431-81010101", call.getDataString());
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // a comma as the decimal separator
		tap(row, "地图");
		Locale.setDefault(locale);
		Intent map = shadowOf(stores).getNextStartedActivity();
		assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());
		// The geo URI keeps a dot as decimal separator even under the German default, so the
		// coordinates parse the same in any locale.
		assertTrue(map.getDataString(), map.getDataString().startsWith("geo:43.896405,125.31695?q="));
		// With checkActivities(true), Robolectric throws ActivityNotFoundException when nothing
		// resolves the intent, which is how a phone without the maps app is made.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(row, "地图");
		assertEquals("未在您的手机上发现google map程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreChannelListsStoresAndTheirCoupons() throws Exception {
		PortalMainActivity home = home("长春市");
		home.findViewById(R.id.portal_gd).performClick();
		CategoryListActivity channels = next(home);
		ListView list = list(channels);
		// The channel list holds 9 rows; the 美容 row uses its own drawable resource.
		assertEquals(9, list.getAdapter().getCount());
		assertEquals(R.drawable.meirong, AroundTabTest.icon(list, "美容"));
		list.performItemClick(null, 1, 0);
		// turned while loading, the store list keeps its channel
		TerminalListActivity stores = Robolectric.buildActivity(TerminalListActivity.class,
				shadowOf(channels).getNextStartedActivity()).setup().recreate().get();
		settle();
		ListView shown = list(stores);
		assertEquals(3, shown.getAdapter().getCount());
		assertTrue(row(shown, 0).startsWith("星光KTV("));
		shown.performItemClick(null, 2, 0);
		settle();
		// A store with no coupons shows a toast and starts nothing.
		assertEquals("没有优惠券信息", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(stores).getNextStartedActivity());
		shown.performItemClick(null, 0, 0);
		settle();
		PortalShopDetailActivity detail = next(stores);
		String coupons = texts(detail.findViewById(R.id.lite_list));
		assertTrue(coupons, coupons.contains("KTV欢唱七折(仅限在长春市使用)"));
	}

	@Test
	public void homeShowsRecommendedAndCategories() throws Exception {
		PortalMainActivity home = home("长春市");
		String shown = texts(home.findViewById(R.id.lite_list));
		assertEquals("热门商家\n新店开张\n本周特惠\n餐饮\n娱乐\n购物\n更多\n", shown);
		// each row's icon is its image from the assets, not the error placeholder
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.lite_list);
		// Drawables loaded from one resource share a ConstantState, so comparing states tells the
		// error placeholder apart from an asset image.
		Drawable error = home.getResources().getDrawable(R.drawable.placeholder_error);
		int icons = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			View icon = rows.getChildAt(i).findViewById(android.R.id.icon);
			if (icon instanceof CategoryIconView) {
				Drawable d = ((CategoryIconView) icon).getDrawable();
				assertTrue(d instanceof BitmapDrawable && d.getConstantState() != error.getConstantState());
				icons++;
			}
		}
		// Seven icons, one for each of the seven rows asserted above.
		assertEquals(7, icons);
		// a screen rebuilt from its saved state shows the same lists
		Bundle saved = new Bundle();
		home.onSaveInstanceState(saved);
		// setup(saved) hands the bundle to the new activity's creation, the same path a screen
		// restored by the system takes.
		home = Robolectric.buildActivity(PortalMainActivity.class).setup(saved).get();
		settle();
		assertEquals(shown, texts(home.findViewById(R.id.lite_list)));
		// a reply of 3 or fewer categories shows them all
		home.new CategoryTask().onPostExecute(new Category[] { new Category(1, "餐饮", 0, "cy.png", "channel"),
				new Category(2, "娱乐", 0, "yl.png", "channel") });
		settle();
		// Two categories fit, so no 更多 row follows them.
		assertEquals("热门商家\n新店开张\n本周特惠\n餐饮\n娱乐\n", texts(home.findViewById(R.id.lite_list)));
	}

	@Test
	public void bookingOpensTheCityPageOrSaysUnavailable() throws Exception {
		PortalMainActivity home = home("长春市");
		home.findViewById(R.id.portal_jp).performClick();
		HotelBookActivity book = next(home);
		WebView web = (WebView) book.findViewById(R.id.hotel_book_webWiew);
		// The 长春市 page is loaded in the WebView.
		assertEquals("http://service.example:8083/yh/book/air", shadowOf(web).getLastLoadedUrl());
		home = home("吉林市");
		home.findViewById(R.id.portal_jd).performClick();
		// The 吉林市 hotel button opens nothing and shows a toast instead.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("暂不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sightsOpenWithTheLocation() throws Exception {
		PortalMainActivity home = home("长春市");
		home.findViewById(R.id.portal_zmjd).performClick();
		Intent sights = shadowOf(home).getNextStartedActivity();
		assertEquals(SightMainTab.class.getName(), sights.getComponent().getClassName());
		LocationConfig location = (LocationConfig) sights.getSerializableExtra(SightMainTab.NEED_LOCATION);
		assertEquals("长春市", location.getCityName());
		// The longitude must come through exactly, so the delta is 0.
		assertEquals(125.31567, location.getLon(), 0);
	}
}
