package com.norlador.yh;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norlador.stub.StubServer;
import com.norlador.yh.data.Terminal;
import com.norlador.yh.data.TerminalList;
import com.norlador.yh.dingding.MyDataAdapter;
import com.norlador.yh.net.HttpBase;
import com.norlador.yh.net.TerminalListData;

@RunWith(RobolectricTestRunner.class)
public class YhDataTest {

	/** A shop's stores, asked for as TerminalDetailActivity's task asks. */
	private static TerminalListData stores() {
		TerminalListData data = new TerminalListData();
		data.province = "吉林省";
		data.city = "长春市";
		data.shopid = 101;
		return data;
	}

	@Test
	public void cityTableGivesACityByItsNumber() {
		MyDataAdapter cities = new MyDataAdapter(RuntimeEnvironment.getApplication());
		cities.addcityxml("0431", "长春市", new HashMap<String, List<String>>(), new HashMap<String, List<String>>());
		assertEquals("长春市", cities.getCirBuyDis("0431"));
	}

	@Test
	public void storesAreFetchedUnzippedAndDecodedAndAnUnreachableHostLeavesAMessage() throws Exception {
		StubServer.start();
		TerminalList list = stores().terminalList(0);
		assertEquals(0, list.startIndex());
		assertEquals(2, list.recordCount());
		assertTrue(list.isEnd());
		Terminal first = list.list()[0];
		assertEquals("春城饺子馆(重庆路店)", first.name);
		assertEquals("shop/101.png", first.smallimageurl);
		assertEquals(125.31695, first.positionx, 1e-9);
		assertEquals("春城饺子馆(红旗街店)", list.list()[1].name);

		String url = HttpBase.URL;
		HttpBase.URL = "http://service.example:1/yh/";
		try {
			TerminalListData offline = stores();
			assertNull(offline.terminalList(0));
			assertNotNull(offline.errorMsg());
		} finally {
			HttpBase.URL = url;
		}
	}
}
