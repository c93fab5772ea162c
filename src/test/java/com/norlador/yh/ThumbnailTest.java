package com.norlador.yh;

import static com.norlador.yh.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlador.yh.data.Shop;
import com.norlador.yh.dbcache.ByteArrayCacheManager;
import com.norlador.yh.net.HttpBase;
import com.norlador.yh.widget.NetImageBaseView;
import com.norlador.yh.widget.NetPhotoView;
import com.norlador.yh.widget.NetThumbImageView;
import com.norlador.yh.widget.ShopListItem;

/** Real pixels (native graphics) to see the corners; the memory cache runs on the test's clock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.norlador.yh.memcache")
public class ThumbnailTest {

	@Test
	public void listThumbnailIsRoundedCachedAndShownAgainFromDiskWhenOffline() throws Exception {
		final ShopListActivity screen = start(new Intent("com.norlador.yh.action.ShopListSearch"));
		final ListView list = (ListView) screen.findViewById(R.id.list);
		// The wait lasts until the first row is a ShopListItem whose icon holds a bitmap.
		until(() -> list.getChildAt(0) instanceof ShopListItem && shown((ShopListItem) list.getChildAt(0)) != null);
		Shop shop = (Shop) list.getItemAtPosition(0);
		Bitmap first = shown((ShopListItem) list.getChildAt(0));
		// A transparent corner and an opaque centre show that the thumbnail is rounded.
		assertEquals(Color.TRANSPARENT, first.getPixel(0, 0));
		assertEquals(255, Color.alpha(first.getPixel(first.getWidth() / 2, first.getHeight() / 2)));

		// a second row of the same picture comes from the memory cache at once
		ShopListItem second = row(screen, shop);
		// This is the same Bitmap object, not a copy.
		assertSame(first, shown(second));
		// a load given up for another picture doesn't show its failure over it
		NetThumbImageView icon = (NetThumbImageView) second.findViewById(android.R.id.icon);
		icon.setImage("shop/none.png");
		icon.setImage(shop.smallimageurl);
		settle();
		assertSame(first, shown(second));

		// half an hour later the memory cache has let it go; offline, the disk cache still has it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		String url = HttpBase.URL;
		// With port 1 network loads fail, so the picture can only come from the disk cache.
		HttpBase.URL = "http://service.example:1/yh/";
		try {
			ShopListItem third = row(screen, shop);
			settle();
			// sameAs compares pixels, because the copy from disk is a new bitmap.
			assertTrue(first.sameAs(shown(third)));
		} finally {
			HttpBase.URL = url;
		}
	}

	@Test
	public void diskCacheTotalsFollowItsEntries() {
		final int[] seen = new int[2];
		// The database is in memory, with limits 0 and 0. The override records the totals after
		// each change.
		ByteArrayCacheManager cache = new ByteArrayCacheManager(SQLiteDatabase.create(null), 0, 0) {
			public void notifyChanged(int oldsize, int newsize, int oldcount, int newcount) {
				seen[0] = newsize;
				seen[1] = newcount;
			}
		};
		cache.put("a", new byte[3]);
		// 3 bytes in 1 entry.
		assertArrayEquals(new int[] { 3, 1 }, seen);
		cache.put("b", new byte[4]);
		assertTrue(cache.remove("a"));
		// Adding b makes 7 bytes in 2 entries; removing a leaves 4 in 1.
		assertArrayEquals(new int[] { 4, 1 }, seen);
	}

	/** A photo view given another picture leaves the memory cache's bitmap whole. */
	@Test
	public void photoViewRecyclesNoSharedBitmap() {
		Bitmap a = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Both pictures are in the memory cache, so the view takes them from there.
		NetImageBaseView.memcache.put("photo/a.jpg", a);
		NetImageBaseView.memcache.put("photo/b.jpg", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		NetPhotoView photo = new NetPhotoView(RuntimeEnvironment.getApplication());
		photo.setImage("photo/a.jpg");
		photo.setImage("photo/b.jpg");
		assertFalse(a.isRecycled());
	}

	/** A list row for the shop, as ShopListAdapter makes it. */
	private static ShopListItem row(ShopListActivity screen, Shop shop) {
		ShopListItem row = (ShopListItem) screen.getLayoutInflater().inflate(R.layout.shop_item, null);
		row.setShop(shop, 1, 0, 0);
		return row;
	}

	private static Bitmap shown(ShopListItem row) {
		// This returns null when the icon holds a drawable other than a bitmap.
		Drawable d = ((ImageView) row.findViewById(android.R.id.icon)).getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}
}
