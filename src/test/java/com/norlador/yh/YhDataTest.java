/*
 * Exercises the data layer directly, without screens. It covers the city table in MyDataAdapter,
 * fetching a shop's stores from StubServer and from an unreachable host, Parcelable round trips,
 * GPSCoord distance, DefaultLockManager, and the JsonUtilYh decoders. The static HttpBase.URL is
 * shared by every request, so it is swapped only inside try and restored in finally.
 */
package com.norlador.yh;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Parcel;

import com.norlador.stub.StubServer;
import com.norlador.yh.data.Category;
import com.norlador.yh.data.Hot;
import com.norlador.yh.data.HotList;
import com.norlador.yh.data.Region;
import com.norlador.yh.data.SearchShopResult;
import com.norlador.yh.data.Shop;
import com.norlador.yh.data.Terminal;
import com.norlador.yh.data.TerminalList;
import com.norlador.yh.dingding.MyDataAdapter;
import com.norlador.yh.net.HttpBase;
import com.norlador.yh.net.TerminalListData;
import com.norlador.yh.util.DefaultLockManager;
import com.norlador.yh.util.GPSCoord;
import com.norlador.yh.util.JsonUtilYh;

@RunWith(RobolectricTestRunner.class)
public class YhDataTest {

	/** A shop's stores, asked for as TerminalDetailActivity's task asks. */
	private static TerminalListData stores() {
		// A fresh request each call, so the offline request below cannot reuse the list or the
		// error of the first.
		TerminalListData data = new TerminalListData();
		data.province = "吉林省";
		data.city = "长春市";
		data.shopid = 101;
		return data;
	}

	@Test
	public void cityTableGivesACityByItsNumber() {
		MyDataAdapter cities = new MyDataAdapter(RuntimeEnvironment.getApplication());
		// Two empty maps are enough to register the city under its number.
		cities.addcityxml("0431", "长春市", new HashMap<String, List<String>>(), new HashMap<String, List<String>>());
		assertEquals("长春市", cities.getCirBuyDis("0431"));
	}

	@Test
	public void storesAreFetchedUnzippedAndDecodedAndAnUnreachableHostLeavesAMessage() throws Exception {
		StubServer.start();
		// Asks for the page starting at index 0; the stub's two stores fit, so isEnd() is true.
		TerminalList list = stores().terminalList(0);
		assertEquals(0, list.startIndex());
		assertEquals(2, list.recordCount());
		assertTrue(list.isEnd());
		Terminal first = list.list()[0];
		assertEquals("春城饺子馆(重庆路店)", first.name);
		assertEquals("shop/101.png", first.smallimageurl);
		// A tolerance of 1e-9 compares the decoded coordinate as a double.
		assertEquals(125.31695, first.positionx, 1e-9);
		assertEquals("春城饺子馆(红旗街店)", list.list()[1].name);

		String url = HttpBase.URL;
		// Port 1 gives a host that cannot be reached; the finally block restores the URL so later
		// tests still reach StubServer.
		HttpBase.URL = "http://service.example:1/yh/";
		try {
			// The failure is seen as a null list plus an error message on the same request object.
			TerminalListData offline = stores();
			assertNull(offline.terminalList(0));
			assertNotNull(offline.errorMsg());
		} finally {
			HttpBase.URL = url;
		}
	}

	@Test
	public void parcelsRoundTripAndUtilitiesGiveRealResults() throws Exception {
		Parcel p = Parcel.obtain();
		// Three objects are written back to back into one parcel and must be read back in the same
		// order.
		new HotList(new Hot[] { new Hot() }, null, new Hot[0], null).writeToParcel(p, 0);
		new Terminal().writeToParcel(p, 0);
		new SearchShopResult(1, 0, true, new Shop[] { new Shop() }, new Category[0],
				new Region[] { new Region(7, "南关区", 1) }, null).writeToParcel(p, 0);
		// Rewinds to the start before reading. A null array comes back null and an empty array
		// comes back empty, as the asserts below check.
		p.setDataPosition(0);
		// The empty anonymous subclass is used to reach HotList's Parcel constructor.
		HotList hots = new HotList(p) {};
		assertEquals(1, hots.hot0().length);
		assertNull(hots.hot1());
		assertEquals(0, hots.hot2().length);
		assertEquals(0d, Terminal.CREATOR.createFromParcel(p).latitude(), 0);
		SearchShopResult found = SearchShopResult.CREATOR.createFromParcel(p);
		assertEquals(1, found.list().length);
		assertEquals("南关区", found.regionNavs()[0].name());
		assertEquals(0, found.categoryNavs().length);
		p.recycle();

		// The two points are 90 degrees apart, so the expected result is the quarter arc π/2 ≈
		// 1.5708, as on a unit sphere.
		assertEquals(Math.PI / 2, new GPSCoord(0, 0, 1).distanceTo(new GPSCoord(0, 90)), 1e-6);

		final DefaultLockManager<String> locks = new DefaultLockManager<String>();
		// Both slots start true, so the assertFalse below shows that both tryLock calls ran and
		// failed.
		final boolean[] got = { true, true };
		locks.lock("k");
		Thread other = new Thread() {
			public void run() {
				got[0] = locks.tryLock("k");
				try {
					got[1] = locks.tryLock("k", 1, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
				}
			}
		};
		other.start();
		// join() comes before unlock(), so the other thread tries only while "k" is held here.
		other.join();
		locks.unlock("k");
		assertFalse(got[0] || got[1]);
		// After the single unlock no key is held any longer.
		assertEquals(0, locks.holding());

		String json = "[{\"name\":\"春城\"}]";
		assertEquals("春城", JsonUtilYh.jsonToObject(json, new Terminal()).get(0).name);
		assertEquals("春城", JsonUtilYh.jsonToObject1(json, Terminal.class).get(0).name);
		assertEquals("春城", new JsonUtilYh().jsonToObject(json, Terminal.class).get(0).name);
		assertEquals("春城", JsonUtilYh.jsonToObject2(json, Terminal.class).get(0).name);
		// An empty string decodes to null, not to an empty list.
		assertNull(JsonUtilYh.jsonToObject("", new Terminal()));
		assertEquals("春城", JsonUtilYh.remenConfigTojsonObject("[{\"sName\":\"春城\"}]").get(0).getsName());
	}
}
