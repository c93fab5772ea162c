package com.norlador.yh.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.Collections;
import java.util.Map;

/**
 * Subclass whose load task always yields null, so any url shows the error placeholder; it also
 * recycles a bitmap its own load decoded once another drawable replaces it.
 */
public class NetPhotoView extends NetImageBaseView {

	private Paint defaultPaint;
	static boolean isCacheInited;

	protected Bitmap bitmap;

	String percent = " ";
	int currentBytes, totalBytes;

	public NetPhotoView(Context context) {
		super(context);
	}

	public NetPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetPhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static void init(final Context context) {
	}

	protected LoadTask createLoadTask() {
		return new CachedLoadTask();
	}

	/**
	 * Progress counters reset whenever a load is dropped.
	 */
	protected boolean discard() {
		currentBytes = totalBytes = 0;
		return super.discard();
	}
	
	protected Map<String,Bitmap> memcache(){
		return Collections.emptyMap();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * The earlier bitmap is recycled after the new drawable is set, so it is no longer drawn.
	 */
	@Override
	public void setDrawable(Drawable drawable, boolean emptyOrLoading) {
		super.setDrawable(drawable, emptyOrLoading);
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public class CachedLoadTask extends NetImageBaseView.LoadTask {

		@Override
		public Bitmap doInBackground(String... str) {
			return null;
		}

		/**
		 * Only a bitmap this task decoded, once shown, is kept for the next recycle: those of the
		 * shared memory cache and of resources (the error placeholder) are used elsewhere too.
		 */
		@Override
		public void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			Drawable d = getDrawable();
			if (result != null && d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == result) {
				bitmap = result;
			}
		}
	}
}
