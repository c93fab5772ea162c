/*
 * Tests the 热点 tab of MainTabActivity. openTab() builds a 长春市 config with a session and a fixed
 * location, starts the tabs with it, taps the tab whose label matches and returns that tab's
 * current activity. tapRow() clicks a row found by any of its texts, and rows() lists each adapter
 * row's first text. The test checks the banner gallery, its dot indicators and the rows, and that
 * only a movement row opens a detail screen.
 */
package com.norlador.yh;

import static com.norlador.yh.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.norlador.stub.StubServer;
import com.norlador.yh.entiy.LocationConfig;
import com.norlador.yh.entiy.ServerConfig;
import com.norlador.yh.net.WebserviceUtil;
import com.norlador.yh.util.JsonUtilYh;

@RunWith(RobolectricTestRunner.class)
public class HotTabTest {

	/** MainTabActivity for 长春市 at its centre, as the splash builds it; then a click on the tab's button. */
	static Activity openTab(String label) throws Exception {
		StubServer.start();
		ServerConfig config = JsonUtilYh.serverConfigTojsonObject(WebserviceUtil.getServerConfigOfCity("长春市")).get(0);
		// The login endpoint is built from the config's own IP and port.
		config.setSessionid(WebserviceUtil.getLogin("yhguest", "yh2012", "http://" + config.getsServerIP() + ":"
				+ config.getsServerPort() + "/axis2/services/WirelessServiceMiddle"));
		LocationConfig location = new LocationConfig();
		location.setCityName("长春市");
		location.setLat(43.89387);
		location.setLon(125.31567);
		config.setLocationConfig(location);
		MainTabActivity tabs = start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
				.putExtra(MainTabActivity.MYCONFIG, config).putExtra("city", config.getsCity()).putExtra("ifshow", true));
		tap(tabs.findViewById(R.id.tab_group), label);
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** Taps the row of the list (a ListView or the app's CustomListView) that shows the text. */
	static void tapRow(View list, String text) {
		View row = find(list, text);
		// Climbs from the matched text view to the list's direct child, because the click needs
		// the row itself.
		while (row.getParent() != list)
			row = (View) row.getParent();
		if (list instanceof ListView)
			((ListView) list).performItemClick(row, ((ListView) list).getPositionForView(row), 0);
		else
			row.performClick();
		settle();
	}

	/** The first text of every row the list's adapter shows. */
	static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(texts(list.getAdapter().getView(i, null, list)).split("\n")[0]);
		return names;
	}

	@Test
	public void bannerAndListOfMovementsOpenDetail() throws Exception {
		Activity hot = openTab("热点");
		assertEquals(3, ((Gallery) hot.findViewById(R.id.host_gallery)).getCount());
		assertEquals("春城美食节", ((TextView) hot.findViewById(R.id.host_title)).getText().toString());
		ViewGroup dots = (ViewGroup) hot.findViewById(R.id.switchbtn_container);
		assertEquals(3, dots.getChildCount());
		// There is one dot per banner item, and the first one starts selected.
		assertTrue(dots.getChildAt(0).isSelected());
		ListView list = (ListView) hot.findViewById(R.id.list);
		// Rows 1 and 2 are read because row 0 is the banner's header.
		assertEquals("[餐饮专区, 周末影院特惠]", rows(list).subList(1, 3).toString());
		list.performItemClick(null, 0, 0); // the banner's header row opens nothing
		assertNull(shadowOf(hot).getNextStartedActivity());
		tapRow(list, "周末影院特惠");
		String detail = texts(next(hot).getWindow().getDecorView());
		assertTrue(detail, detail.contains("周末影院特惠\n每周六、周日观影八折\n长春市红旗街999号\n每周六、周日"));
	}
}
