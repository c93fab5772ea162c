/*
 * An icon view that takes its picture from the app's bundled assets; it plugs CategoryLoadTask
 * into NetThumbImageView through createLoadTask. The task treats its first parameter as an asset
 * path and holds urlLocks for that path while opening and decoding. It returns null when the asset
 * is missing or cannot be decoded.
 */
package com.norlador.yh.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import java.io.InputStream;

public class CategoryIconView extends NetThumbImageView {

	public CategoryIconView(Context context) {
		super(context);
	}

	public CategoryIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CategoryIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected LoadTask createLoadTask() {
		return new CategoryLoadTask();
	}

	public class CategoryLoadTask extends CachedLoadTask {

		AssetManager assets;
		public CategoryLoadTask() {
			assets = getContext().getResources().getAssets();
		}

		@Override
		public Bitmap doInBackground(String... params) {
			Bitmap bm = null;
			urlLocks.lock(params[0]);
			InputStream is;
			try {
				is = assets.open(params[0]);
				bm = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			urlLocks.unlock(params[0]);
			return bm;
		}
	}
}
