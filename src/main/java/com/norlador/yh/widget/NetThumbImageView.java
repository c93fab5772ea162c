/*
 * Thumbnail image view whose load task looks in three places in turn: the shared in-memory bitmap
 * cache, a byte-array cache in a SQLite file under the app cache dir, then the network. Hits from
 * the byte cache or network are put into memcache, and network bytes are also written to the byte
 * cache. init must run once before the byte cache is used; until then cache is CacheManager.EMPTY.
 * When ifRound is set, bitmaps get rounded corners and keys get the "_round" suffix.
 */
package com.norlador.yh.widget;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;

import com.norlador.yh.dbcache.ByteArrayCacheManager;
import com.norlador.yh.dbcache.CacheManager;
import com.norlador.yh.net.ImageData;
import com.norlador.yh.util.BitMapTranFrom;

import java.io.File;

public class NetThumbImageView extends NetImageBaseView {

	private static boolean isCacheInited;
	private static CacheManager<byte[]> cache = CacheManager.EMPTY;

	public NetThumbImageView(Context context) {
		super(context);
	}

	public NetThumbImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetThumbImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static void init(Context context) {
		// The static flag makes later calls no-ops, so one database file "thumb" is opened for the
		// whole process.
		if (!isCacheInited) {
			isCacheInited = true;

			File cf = context.getCacheDir();
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(cf, "thumb"), null);
			cache = new ByteArrayCacheManager(db, 0, 1024 * 1024 * 4);
		}
	}

	@Override
	protected LoadTask createLoadTask() {
		return new CachedLoadTask();
	}

	public class CachedLoadTask extends LoadTask {
		@Override
		public Bitmap doInBackground(String... str) {
			// The url's lock is held for the whole lookup and released in finally, even when the
			// fetch throws or the task is cancelled.
			urlLocks.lock(str[0]);
			Bitmap bitmap = null;
			try {
				if (isCancelled()) {
					imageData = null;
					return null;
				}

				// Check the memcache
				bitmap = memcache.get(ifRound ? str[0] + "_round" : str[0]);
				if (bitmap != null) {
					// Clearing imageData skips the abort in onCancelled, since no fetch ran.
					imageData = null;
				} else {
					// The byte cache holds the raw downloaded bytes even under a "_round" key, so
					// rounding is applied again after each decode from it.
					byte[] entry = cache.get(ifRound ? str[0] + "_round" : str[0]);
					if (entry != null) {
						bitmap = BitmapFactory.decodeByteArray(entry, 0, entry.length);
						String tempurl=str[0];
						if(ifRound) {
							tempurl+="_round";
							bitmap=roundBitmap(bitmap);
						}
						memcache.put(tempurl, bitmap);
						memcache.get(str[0]);
					} else {
						ImageData imageData = new ImageData();
						byte[] b=imageData.getObject(str[0]);
						 Log.i("url","thumb"+b.length);
						bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
						
						// A failed decode caches nothing and returns null, which leads to the
						// error placeholder.
						if(bitmap!=null){
							String tempurl=str[0];
							if(ifRound) {
								bitmap=roundBitmap(bitmap);
								tempurl+="_round";
								Log.i("urlround","round:"+str[0]);
							}
							cache.put(tempurl, b);
							memcache.put(tempurl, bitmap);
							memcache.get(str[0]);
						}
						
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				urlLocks.unlock(str[0]);
			}
			return bitmap;
		}
	}
	//把图片变圆角
    private static  Bitmap roundBitmap(Bitmap b) {
    	// copy gives a mutable ARGB_8888 bitmap for toRoundCorner, which gets a radius of 10.
    	Bitmap result=b.copy(Bitmap.Config.ARGB_8888, true);

 	
    	result=BitMapTranFrom.toRoundCorner(result,10 );
    	return result;
	}
}
