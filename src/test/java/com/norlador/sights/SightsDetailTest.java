/*
 * Robolectric tests of the sight detail screen. The first test walks from province to city to
 * sight, then checks the item list, the images, the HTML intro, the alert shown when an intro
 * fails, and the alert for an unsupported item. The second test checks that the home button
 * unwinds the stacked screens back to the root province list. Each new screen is started from the
 * intent the previous one recorded, through AppDriver.next.
 */
package com.norlador.sights;

import static com.norlador.sights.SightsBrowseTest.*;
import static com.norlador.yh.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.norlador.yh.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SightsDetailTest {

	@Test
	public void sightDetailShowsItemsIntroAndUnsupportedNotice() throws Exception {
		open();
		item("吉林省");
		item("长春市");
		item("南湖公园");
		SightDetailActivity detail = next(current());
		View page = detail.getWindow().getDecorView();
		ListView items = (ListView) detail.findViewById(R.id.sight_listView1);
		assertShows(PIC + "pic/nanhugongyuan.png", items.getAdapter().getView(0, null, items));
		// texts joins each visible non-empty TextView with a newline in tree order, so this checks
		// the title followed by the four item labels, in order.
		assertTrue(texts(page).contains("南湖公园\n景点介绍\n周边景点\n附近热门\n景点图片\n"));
		assertShows(PIC + "icon/intro.png", items.getChildAt(1).findViewById(R.id.sight_item_image));
		item(page, "景点介绍");
		SightDesAcitivity intro = next(detail);
		assertShows(PIC + "pic/nanhu_intro.png", intro.findViewById(R.id.sight_des_imageView1));
		// The intro page hands its HTML to loadData, which Robolectric's WebView shadow records;
		// the test decodes it as URL-encoded UTF-8 before searching it.
		String html = shadowOf((WebView) intro.findViewById(R.id.sight_des_webView1)).getLastLoadData().data;
		assertTrue(URLDecoder.decode(html, "UTF-8").contains("南湖公园位于长春市西南部"));
		// an item the server has no intro for
		start(new Intent(intro.getIntent()).putExtra("id", "99"));
		// Only the prefix 网络异常 of the alert is checked.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("网络异常"));
		// The tap goes to the detail page, which is still in place; it answers with an alert
		// rather than a new screen, so the latest dialog is read.
		item(page, "景点图片");
		assertEquals("当前版本不支持此项目?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void homeClosesOpenedScreensAndReturnsToRoot() throws Exception {
		open();
		item("吉林省");
		item("长春市");
		ListView sights = (ListView) current().findViewById(R.id.sight_List);
		// Position 0 of the city's sight list opens the city's own detail page, titled 长春市, rather
		// than a sight.
		click(sights, 0);
		SightDetailActivity detail = next(current());
		assertTrue(texts(detail.getWindow().getDecorView()).contains("长春市\n城市介绍\n"));
		item(detail.getWindow().getDecorView(), "城市介绍");
		SightDesAcitivity intro = next(detail);
		intro.findViewById(R.id.sight_home_btn).performClick();
		// settle lets both finish calls run before the isFinishing checks.
		settle();
		assertTrue(intro.isFinishing());
		assertTrue(detail.isFinishing());
		// A view stack of one entry means only the root list remains, which screen() then shows.
		assertEquals(1, AreaSightGroup.group.getViewStackSize());
		assertTrue(texts(screen()).contains("吉林省\n辽宁省\n"));
	}
}
