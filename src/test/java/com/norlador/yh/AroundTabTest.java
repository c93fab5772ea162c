/*
 * Tests the 周边 store channel: the category list with its icons, the stores within 1500 m nearest
 * first, and a store's coupon page. A separate map screen marks stores within 2000 m, opens a
 * coupon from a marker's dialog and switches to a list. openTab, tapRow and rows come from
 * HotTabTest.
 */
package com.norlador.yh;

import static com.norlador.yh.AppDriver.*;
import static com.norlador.yh.HotTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;

@RunWith(RobolectricTestRunner.class)
public class AroundTabTest {

	/** The drawable the row that shows the text has as its icon. */
	static int icon(View list, String text) {
		// The row is the text view's parent. Robolectric's drawable shadow reports which resource
		// id the icon background was created from.
		View row = (View) find(list, text).getParent();
		return shadowOf(row.findViewById(R.id.list_imageView1).getBackground()).getCreatedFromResId();
	}

	@Test
	public void channelListsStoresWithin1500mNearestFirst() throws Exception {
		Activity around = openTab("周边");
		assertEquals(R.drawable.meirong, icon(around.findViewById(R.id.lite_list), "美容"));
		tapRow(around.findViewById(R.id.lite_list), "餐饮");
		Activity stores = next(around);
		// The store names in list order, compared through the list's toString.
		assertEquals("[人民广场小吃坊(人民广场店), 春城饺子馆(重庆路店), 重庆路面馆(重庆路店), 松花江炖菜馆(宽城店), 南湖鱼庄(南湖店), 桂林路西餐厅(桂林路店)]",
				rows((ListView) stores.findViewById(R.id.list)).toString());
		tapRow(stores.findViewById(R.id.list), "春城饺子馆(重庆路店)");
		find(next(stores).getWindow().getDecorView(), "饺子满百减二十(仅限在长春市使用)");
	}

	/** The 周边 tab hosts LocalSearchActivity, so the map screen is started on its own after the tabs. */
	@Test
	public void mapMarksStoresWithin2000mAndOpensCoupons() throws Exception {
		openTab("周边");
		Activity map = start(new Intent(RuntimeEnvironment.getApplication(), LocalSearchMapActivity.class));
		MapView view = (MapView) map.findViewById(R.id.myMapView);
		ItemizedOverlay<?> pins = (ItemizedOverlay<?>) view.getOverlays().get(0);
		// 16 pins within 2000 m, while the list reached through 列表显示 has 12 rows.
		assertEquals(16, pins.size());
		assertEquals("人民广场小吃坊(人民广场店)", pins.getItem(0).getTitle());
		pins.onTap(pins.getItem(1).getPoint(), view);
		settle();
		// Tapping pin 1 opens a dialog naming that store.
		Dialog dialog = ShadowDialog.getLatestDialog();
		find(dialog.getWindow().getDecorView(), "春城饺子馆(重庆路店)");
		// The dialog button starts the store's coupon screen.
		dialog.findViewById(R.id.map_dialog_btn).performClick();
		settle();
		find(next(map).getWindow().getDecorView(), "饺子满百减二十(仅限在长春市使用)");
		tap(map.getWindow().getDecorView(), "列表显示");
		// getCount on the started list's own ListView.
		assertEquals(12, ((ListView) next(map).findViewById(R.id.list)).getCount());
	}
}
