/*
 * Tests the older 热点 screen PortalHotShopListActivity, started directly with the config that
 * changchun() leaves in MainTabActivity.config. A zone row opens SubHotShopListActivity, whose
 * entries open HotShopDetailActivity with the back label 专区. A plain row opens
 * HotShopDetailActivity from the hot list with the back label 热点.
 */
package com.norlador.yh;

import static com.norlador.yh.AppDriver.*;
import static com.norlador.yh.CouponSearchTest.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norlador.yh.widget.CustomGallery;

/** The older 热点 tab with its zones (专区): no code starts it. */
@RunWith(RobolectricTestRunner.class)
public class HotZoneTest {

	@Test
	public void hotListOpensZoneEntriesAndPlainItems() throws Exception {
		Context app = changchun();
		PortalHotShopListActivity hot = start(new Intent(app, PortalHotShopListActivity.class)
				.putExtra(MainTabActivity.MYCONFIG, MainTabActivity.config));
		// This screen's banner holds 2 items.
		assertEquals(2, ((CustomGallery) hot.findViewById(R.id.host_gallery)).getAdapter().getCount());
		ListView list = (ListView) hot.findViewById(R.id.list);
		String shown = texts(list);
		assertTrue(shown, shown.contains("餐饮专区") && shown.contains("周末影院特惠"));

		tapRow(list, "餐饮专区");
		SubHotShopListActivity zone = next(hot);
		ListView entries = (ListView) zone.findViewById(R.id.list);
		shown = texts(entries);
		assertTrue(shown, shown.contains("饺子满百减二十") && shown.contains("火锅锅底免费"));
		tapRow(entries, "火锅锅底免费");
		HotShopDetailActivity entry = next(zone);
		// The back label names the screen the detail was opened from.
		assertEquals("专区", ((TextView) entry.findViewById(R.id.title_bar_text_back)).getText().toString());
		assertTrue(((TextView) entry.findViewById(R.id.ACTION_DETAIL)).getText().toString().contains("每桌免锅底一份"));

		// The hot list is tapped again through the same list view that was read before the zone
		// screen opened.
		tapRow(list, "周末影院特惠");
		HotShopDetailActivity item = next(hot);
		assertEquals("热点", ((TextView) item.findViewById(R.id.title_bar_text_back)).getText().toString());
		assertTrue(((TextView) item.findViewById(R.id.ACTION_DETAIL)).getText().toString().contains("每周六、周日观影八折"));
	}
}
