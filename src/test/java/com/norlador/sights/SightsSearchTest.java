/*
 * Tests the search tab. A typed name opens a result list, and each term joins the history once. A
 * term with a space is sent as typed, a history row reruns its search, a blank term is ignored,
 * and the clear button empties the history. The history list always holds one extra clear row, so
 * its count is the number of terms plus one.
 */
package com.norlador.sights;

import static com.norlador.yh.AppDriver.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.widget.EditText;
import android.widget.ListView;

import com.norlador.yh.R;

@RunWith(RobolectricTestRunner.class)
public class SightsSearchTest {

	@Test
	public void aNameListsMatchingSightsAndJoinsTheHistoryOnce() throws Exception {
		SightMainTab tab = start(SightsNearbyTest.mainTab(43.89387, 125.31567));
		// radio_button3 switches the tab host to the search activity.
		tab.findViewById(R.id.radio_button3).performClick();
		settle();
		SearchActivity search = (SearchActivity) tab.getLocalActivityManager().getCurrentActivity();
		ListView history = (ListView) search.findViewById(R.id.search_listView1);

		SearchListActivity found = search(search, "净月潭");
		ListView list = (ListView) found.findViewById(R.id.sight_List);
		// 3 rows, fewer than a page of 20: no "more" footer
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("净月潭国家森林公园\n", SightsNearbyTest.row(list, 0));
		assertEquals("净月潭森林浴场\n", SightsNearbyTest.row(list, 2));
		search(search, "净月潭");
		// Searching the same term again adds no second history row.
		assertEquals(2, history.getAdapter().getCount()); // one term and the clear row
		assertEquals("净月潭\n", SightsNearbyTest.row(history, 0));

		// the space reaches the server: no name holds "净月潭 森林", though 净月潭森林浴场 holds it without the space
		list = (ListView) search(search, "净月潭 森林").findViewById(R.id.sight_List);
		assertEquals(0, list.getAdapter().getCount());
		// Zero hits show an empty list with no alert, so an empty answer is not treated as a
		// network error.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("净月潭 森林\n", SightsNearbyTest.row(history, 1));

		history.performItemClick(null, 0, 0);
		// History row 0 starts a new result screen for 净月潭 through the search screen.
		list = (ListView) ((SearchListActivity) next(search)).findViewById(R.id.sight_List);
		assertEquals("净月潭国家森林公园\n", SightsNearbyTest.row(list, 0));

		// a blank name is neither kept nor searched
		((EditText) search.findViewById(R.id.search_editText1)).setText("  ");
		search.findViewById(R.id.search_iamge).performClick();
		// next returns null because no screen was requested.
		assertNull(next(search));
		// Still two terms plus the clear row.
		assertEquals(3, history.getAdapter().getCount());

		search.findViewById(R.id.deleteHistory).performClick();
		// Only the clear row remains.
		assertEquals(1, history.getAdapter().getCount());
	}

	/**
	 * Types the name, taps the search icon and starts the result screen that the search screen
	 * asked for.
	 */
	static SearchListActivity search(SearchActivity search, String name) throws Exception {
		((EditText) search.findViewById(R.id.search_editText1)).setText(name);
		search.findViewById(R.id.search_iamge).performClick();
		return next(search);
	}
}
