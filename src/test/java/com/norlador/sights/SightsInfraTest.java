/*
 * Tests the app-level services beneath the screens: the server client with its URL cache, the
 * image downloader with its memory and disk copies, FileHelper's line and object files, the city
 * XML download, network-state detection, Area JSON round-trips and the weather lookup. Going
 * offline is simulated by clearing Robolectric's active network info. After that, results must
 * come from what the earlier live calls stored. The tests that fetch anything start StubServer
 * first.
 */
package com.norlador.sights;

import static com.norlador.yh.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ImageView;

import com.norlador.sights.client.media.region.Area;
import com.norlador.sights.client.media.weather.WeatherFinder;
import com.norlador.sights.exception.NetworkerException;
import com.norlador.sights.spi.SightServerInterface;
import com.norlador.sights.spi.entity.MediatorType;
import com.norlador.sights.util.FileHelper;
import com.norlador.sights.util.ImageDownloader;
import com.norlador.stub.StubServer;
import com.norlador.yh.dingding.MyDataAdapter;

@RunWith(RobolectricTestRunner.class)
public class SightsInfraTest {

	/**
	 * The application Robolectric built from the manifest, cast to the app's class so that its
	 * client, caches and downloader can be reached.
	 */
	private final SightSerarcherApp app = (SightSerarcherApp) RuntimeEnvironment.getApplication();

	private void offline() {
		// Only the active network entry is cleared; per-type entries set by other tests stay as
		// they are.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void appClientAnswersLiveAndOfflineFromTheUrlCache() throws Exception {
		StubServer.start();
		SightServerInterface client = app.getSightCilent();
		// the base data, as SightMainTab loads it
		for (MediatorType type : client.findAllSupportMeiator())
			app.getbaseDataCache().addvalueToCache(type.getCode(), type);
		Map<String, String> provinces = new HashMap<String, String>();
		// Keys are spelled as the client reads them. Area 100000, fetching 20 rows from row 0, is
		// the first page under that area, which holds the two provinces.
		provinces.put("mediatorTypeCode", "region");
		provinces.put("areaCode", "100000");
		provinces.put("fecthCount", "20");
		provinces.put("startRowNum", "0");
		assertEquals(Arrays.asList("吉林省", "辽宁省"), names(client.<Area>findMediasByCondtion(provinces).getResultEntity()));
		offline();
		// The offline call returns the same list, so the first answer was kept and reused without
		// the network.
		assertEquals(Arrays.asList("吉林省", "辽宁省"), names(client.<Area>findMediasByCondtion(provinces).getResultEntity()));
	}

	@Test
	public void pictureIsDownloadedAndShownOfflineFromTheDiskAfterLowMemory() throws Exception {
		StubServer.start();
		ImageDownloader images = app.getImageDownloader();
		String pic = "http://service.example:8083/sights/pic/jilinsheng.png";
		final ImageView view = new ImageView(app);
		images.download(pic, view);
		// download finishes in the background; until pumps the main looper until the drawable is
		// set, failing after 20 s.
		until(() -> view.getDrawable() != null);
		Bitmap live = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(160, live.getWidth());

		// Low memory comes before the offline reload. assertNotSame below shows that a new Bitmap
		// was decoded, so the picture came back from the disk copy and not from the first object.
		app.onLowMemory();
		offline();
		ImageView again = new ImageView(app);
		images.downFormCache(pic, again);
		settle();
		Bitmap cached = ((BitmapDrawable) again.getDrawable()).getBitmap();
		assertNotSame(live, cached);
		assertEquals(160, cached.getWidth());
		// 160 by 120 is the served picture's size, and the disk copy keeps it.
		assertEquals(120, cached.getHeight());
	}

	@Test
	public void fileHelperKeepsLinesAndTheLastObjectOnTheCard() {
		// FileHelper's card paths are used only when external storage reports mounted, which
		// ifSdCardAble confirms.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileHelper files = new FileHelper(app);
		assertTrue(files.ifSdCardAble());
		// search history, one line per search (SearchActivity)
		files.writeToFile(true, "history.txt", Arrays.asList("净月潭"), Context.MODE_APPEND);
		// MODE_APPEND adds one line per call, and the lines are read back in write order.
		files.writeToFile(true, "history.txt", Arrays.asList("公园"), Context.MODE_APPEND);
		assertEquals(Arrays.asList("净月潭", "公园"), files.readFromFile(true, "history.txt"));
		// a cache entry (CommonCache): the newer value replaces the older
		files.writeObjectToFile(true, "entry", "旧", 0);
		// With mode 0 the second object replaces the first rather than being added to it.
		files.writeObjectToFile(true, "entry", "新", 0);
		assertEquals("新", files.readObjectFromFile(true, "entry"));
		// a private write replaces the lines, on the card as in the phone's memory
		files.writeToFile(true, "history.txt", Arrays.asList("新"), Context.MODE_PRIVATE);
		assertEquals(Arrays.asList("新"), files.readFromFile(true, "history.txt"));
	}

	@Test
	public void cityXmlIsDownloadedOnceWhereItIsReadAndWhole() throws Exception {
		StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileHelper files = new FileHelper(app);
		// MyDataAdapter is handed to the XML calls, which take it as a parameter.
		MyDataAdapter times = new MyDataAdapter(app);
		// read from the phone's memory while a card is in: downloaded there
		FileInputStream in = files.readXmlFromFile(false, files.citysxml, times);
		assertNotNull(in);
		in.close();
		// a new copy on the card replaces the old one
		files.writeXMLFromNetToFile(true, files.citysxml, "<citys/>\n", Context.MODE_PRIVATE, times);
		// The second write replaced the first rather than appending, and the trailing newline
		// yields no empty line on reading.
		files.writeXMLFromNetToFile(true, files.citysxml, "<citys/>\n", Context.MODE_PRIVATE, times);
		assertEquals(Arrays.asList("<citys/>"), files.readFromFile(true, files.citysxml));
		// a download cut off partway gives no text to keep
		InputStream cut = new SequenceInputStream(new ByteArrayInputStream("<citys>\n".getBytes("GBK")), new InputStream() {
			public int read() throws IOException {
				throw new IOException("connection reset");
			}
		});
		try {
			files.inputStream2String(cut);
			fail();
		} catch (NetworkerException expected) {
		}
	}

	@Test
	public void stateAndEntitiesOfTheSightsApp() throws Exception {
		// a Wi-Fi-only tablet with Wi-Fi off has no mobile network at all
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Mobile info is null and Wi-Fi is disconnected. getNetState must answer DISCONN instead
		// of failing on the missing mobile entry.
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(SightSerarcherApp.DISCONN, app.getNetState());
		// an area keeps its sight type through JSON (favourites file)
		Area area = new Area();
		area.setSightType("沙滩海岛");
		Area back = new Area();
		// toJsonObject and convertJsonValue must carry sightType both ways for it to survive.
		back.convertJsonValue(area.toJsonObject());
		assertEquals("沙滩海岛", back.getSightType());
		// the weather service knows no such city: no forecast
		StubServer.start();
		Map<String, String> unknown = new HashMap<String, String>();
		unknown.put("weatherCode", "101990101");
		// An unknown weather code gives an empty result list, not null or an exception.
		assertEquals(0, new WeatherFinder(app.getHttpUtil()).findFromExternal(unknown).getResultEntity().size());
	}

	/**
	 * Reduces areas to their Chinese names, in list order, so whole lists can be compared.
	 */
	private static List<String> names(List<Area> areas) {
		List<String> names = new ArrayList<String>();
		for (Area a : areas)
			names.add(a.getNamec());
		return names;
	}
}
