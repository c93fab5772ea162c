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
 * recycles the previously shown bitmap.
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
	 * The earlier bitmap is recycled after the new drawable is set, so it is no longer drawn; only
	 * real images are kept for the next recycle.
	 */
	@Override
	public void setDrawable(Drawable drawable, boolean emptyOrLoading) {
		super.setDrawable(drawable, emptyOrLoading);
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (!emptyOrLoading && drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}
	}

	public class CachedLoadTask extends NetImageBaseView.LoadTask {

		@Override
		public Bitmap doInBackground(String... str) {
			return null;
		}
	}
}
