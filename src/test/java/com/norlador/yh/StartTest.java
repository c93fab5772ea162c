package com.norlador.yh;

import static com.norlador.yh.AppDriver.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartChoosesCityLogsInAndOpensTabs() throws Exception {
		Activity splash = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.norlador.yh"));
		MoreOperLocalConfigActivity cities = next(splash);
		ListView list = (ListView) cities.findViewById(R.id.listView1);
		assertTrue(list.getCount() >= 3);
		assertEquals("长春市", list.getItemAtPosition(0));
		list.performItemClick(list.getChildAt(0), 0, 0);
		settle();
		MainTabActivity tabs = next(cities);
		assertEquals("长春市", MainTabActivity.config.getsCity());
		assertNotNull(MainTabActivity.config.getSessionid());
		System.out.println(texts(tabs.getWindow().getDecorView()));
	}
}
