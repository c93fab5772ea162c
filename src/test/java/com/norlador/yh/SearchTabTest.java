/*
 * Drives the search tab through Robolectric and checks the store list that results. The tab is a
 * YhLocalSearchlistGroup whose LocalActivityManager holds the screen being shown. Each action is
 * followed by settle() before the current child's R.id.list is read, and back() returns the group
 * to the search screen so its rows can be tapped again. The last test builds QuerySearchActivity
 * directly, recreates it, and then switches the configured city to reach the region section's
 * failure row.
 */
package com.norlador.yh;

import static com.norlador.yh.AppDriver.*;
import static com.norlador.yh.HotTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {

	/**
	 * Sends only a key-down BACK, straight to the group's onKeyDown rather than through the
	 * window, then settles so the previous child is current again.
	 */
	static void back(YhLocalSearchlistGroup group) {
		group.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
	}

	static ListView shownList(YhLocalSearchlistGroup group) {
		// Reads whichever child is current when called, so it must follow settle(); called before
		// the new screen starts, it would find the old list.
		return (ListView) group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.list);
	}

	@Test
	public void keywordListsStoresByName() throws Exception {
		YhLocalSearchlistGroup group = (YhLocalSearchlistGroup) openTab("搜索");
		// Captured once and reused after back(), so the rows tapped later belong to this same
		// instance.
		Activity search = group.getLocalActivityManager().getCurrentActivity();
		EditText box = (EditText) search.findViewById(R.id.search_editText1_yh);
		box.setText("饺子");
		search.findViewById(R.id.search_iamge_yh).performClick();
		settle();
		assertEquals("[春城饺子馆(重庆路店), 春城饺子馆(红旗街店)]", rows(shownList(group)).toString());
		back(group);
		// The clear button must empty the box before the next search, or the old keyword would be
		// sent again.
		search.findViewById(R.id.clear_image_yh).performClick();
		assertEquals("", box.getText().toString());
		search.findViewById(R.id.search_iamge_yh).performClick();
		settle();
		assertEquals(24, shownList(group).getCount()); // an empty name: every store of the city
	}

	@Test
	public void scopeRegionAndChannelSectionsListStores() throws Exception {
		YhLocalSearchlistGroup group = (YhLocalSearchlistGroup) openTab("搜索");
		Activity search = group.getLocalActivityManager().getCurrentActivity();
		String shown = texts(search.findViewById(R.id.lite_list));
		// Three sections in this order, each with three entries and a trailing "更多" row.
		assertTrue(shown, shown.contains("商圈\n重庆路\n红旗街\n桂林路\n更多商圈\n区域\n朝阳区\n南关区\n宽城区\n更多区域\n"
				+ "频道\n餐饮\n娱乐\n购物\n更多频道"));
		tapRow(search.findViewById(R.id.lite_list), "重庆路");
		// A scope row opens its stores inside the group, here 4 of them.
		assertEquals(4, shownList(group).getCount());
		back(group);
		tapRow(search.findViewById(R.id.lite_list), "更多区域");
		// A "更多" row does not open inside the group; it starts an activity from the search screen,
		// which the shadow records.
		Intent intent = shadowOf(search).getNextStartedActivity();
		Activity more = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().recreate().get(); // a rotation
		// Five regions must still be listed after recreate(), so the screen rebuilds its list from
		// the same intent.
		assertEquals(5, ((ListView) more.findViewById(R.id.list)).getCount());
		tapRow(more.findViewById(R.id.list), "绿园区");
		assertEquals("[长白山农家菜(绿园店), 时光摄影工作室(绿园店)]",
				rows((ListView) next(more).findViewById(R.id.list)).toString());
		// a region offered to a coupon search has no screen to open
		more = Robolectric.buildActivity(CategoryListActivity.class, new Intent(intent).putExtra("action", "Coupon")).setup().get();
		((ListView) more.findViewById(R.id.list)).performItemClick(null, 0, 0);
		// With action "Coupon", tapping position 0 starts nothing.
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void searchScreenReloadsWhenRecreatedAndShowsARegionFailure() throws Exception {
		CouponSearchTest.changchun();
		ActivityController<QuerySearchActivity> controller = Robolectric.buildActivity(QuerySearchActivity.class).setup();
		// The first load is settled before recreate() so the check below sees what the new
		// instance loaded itself.
		settle();
		controller.recreate(); // a rotation
		settle();
		String shown = texts(controller.get().findViewById(R.id.lite_list));
		assertTrue(shown, shown.contains("商圈\n重庆路\n红旗街\n桂林路\n更多商圈\n区域\n朝阳区\n"));
		MainTabActivity.config.setsCity("松原市"); // a city the service has no scopes nor regions for
		// A fresh start is needed so the new city is read during creation.
		shown = texts(start(new Intent(RuntimeEnvironment.getApplication(), QuerySearchActivity.class)).findViewById(R.id.lite_list));
		// The failure row and a retry row replace the region entries, while the channel section is
		// still listed after them.
		assertTrue(shown, shown.contains("区域\n区域获取信息出错\n重试\n频道\n餐饮\n娱乐\n购物\n更多频道"));
	}
}
