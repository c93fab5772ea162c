/*
 * Tests the collect button on detail pages and the favourites tab that lists what was collected.
 * Entries are added from the nearby list, then shown and reopened from the favourites tab, then
 * removed. The second half checks two things: a region and a sight with the same numeric id are
 * kept apart, and removing an entry on one screen leaves the others. The toast after each tap
 * tells whether the entry was added or removed.
 */
package com.norlador.sights;

import static com.norlador.yh.AppDriver.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norlador.sights.client.media.region.Area;
import com.norlador.yh.R;

@RunWith(RobolectricTestRunner.class)
public class SightsFavouriteTest {

	@Test
	public void collectButtonAddsAndRemovesExactlyThatEntryAndTheTabListsThem() throws Exception {
		SightMainTab tab = start(SightsNearbyTest.mainTab(43.89387, 125.31567));
		SightNearbyActivity nearby = (SightNearbyActivity) tab.getLocalActivityManager().getCurrentActivity();
		ListView list = (ListView) nearby.findViewById(R.id.sight_List);
		// Row 0 is the weather header, and clicking its own view opens the city detail; position 6
		// below is a sight row.
		list.getAdapter().getView(0, null, list).performClick();
		collect(next(nearby), "已加入收藏"); // 长春市, region id 2
		list.performItemClick(null, 6, 0);
		collect(next(nearby), "已加入收藏"); // 南湖公园, sight id 103 (its code holds a "2")

		// radio_button2 switches the tab host to the favourites activity, and settle lets its list
		// load.
		tab.findViewById(R.id.radio_button2).performClick();
		settle();
		SightCollectActivity favourites = (SightCollectActivity) tab.getLocalActivityManager().getCurrentActivity();
		ListView shown = (ListView) favourites.findViewById(R.id.collect_List);
		// Favourites come back in the order they were added.
		assertEquals("长春市", name(shown, 0));
		assertEquals("南湖公园", name(shown, 1));
		shown.performItemClick(null, 0, 0);
		SightDetailActivity city = next(favourites);
		assertEquals("长春市", ((TextView) city.findViewById(R.id.sight_title)).getText());
		// Tapping collect on an entry that is already collected removes it.
		collect(city, "已取消收藏");

		// an area sharing the sight's id is not taken for it
		Area twin = new Area();
		// Id 103 equals the sight's id; the later counts show that both entries are kept and
		// removed separately.
		twin.setId(103);
		twin.setNamec("同号地区");
		collect(start(new Intent(tab, SightDetailActivity.class).putExtra(SightDetailActivity.NEED_NAME, twin)
				.putExtra(SightDetailActivity.NEED_TYPE, "region")), "已加入收藏");

		// A fresh SightCollectActivity rereads the stored favourites, so the counts reflect only
		// what was stored after the removals.
		SightCollectActivity again = start(new Intent(tab, SightCollectActivity.class));
		shown = (ListView) again.findViewById(R.id.collect_List);
		assertEquals(2, shown.getAdapter().getCount());
		assertEquals("南湖公园", name(shown, 0));
		assertEquals("同号地区", name(shown, 1));
		shown.performItemClick(null, 0, 0);
		SightDetailActivity sight = next(again);
		assertEquals("南湖公园", ((TextView) sight.findViewById(R.id.sight_title)).getText());
		// removed from a second screen of it first: the first removes nothing else
		collect(start(sight.getIntent()), "已取消收藏");
		// The first screen still reports a removal, and the final list shows that the twin region
		// survives both taps.
		collect(sight, "已取消收藏");
		shown = (ListView) ((SightCollectActivity) start(new Intent(tab, SightCollectActivity.class))).findViewById(R.id.collect_List);
		assertEquals(1, shown.getAdapter().getCount());
		assertEquals("同号地区", name(shown, 0));
	}

	/**
	 * Performs no settle, so the toast must already be shown when the click returns.
	 */
	static void collect(Activity detail, String tip) {
		detail.findViewById(R.id.sight_sc).performClick();
		assertEquals(tip, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds the row straight from the adapter rather than reading a laid-out child, so any
	 * position works whatever the screen size.
	 */
	static String name(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.sight_title)).getText().toString();
	}
}
