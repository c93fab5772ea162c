/*
 * Shows an image fetched from a url in an ImageView, using placeholder drawables from XML
 * attributes for empty, loading and failed states. setImage sets url and clears imageRetrieve,
 * then require either shows the empty placeholder, takes a bitmap from the shared static memcache,
 * or starts a LoadTask. Attaching, or the window becoming visible, calls require; detaching or
 * hiding calls discard, which cancels a pending load so the next require starts it again. A
 * LoadTask's result is applied only while it is still currentTask.
 */
package com.norlador.yh.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.photostream.UserTask;
import com.norlador.yh.R;
import com.norlador.yh.memcache.Cache;
import com.norlador.yh.net.ImageData;
import com.norlador.yh.util.DefaultLockManager;
import com.norlador.yh.util.LockManager;

import java.lang.ref.WeakReference;

public class NetImageBaseView extends ImageView {

	protected static final LockManager<String> urlLocks=new DefaultLockManager<String>(10);

	public boolean requireBeforeAttach;
	public boolean filterBitmap;
	// 占位图片

	public int placeholderEmpty;
	public int placeholderLoading;
	public int placeholderError;
	
	protected boolean attached;
	protected boolean currentPlaceholder;

	protected String url;
	/**
	 * Three states: null means no load yet for url; true means the image or placeholder is final,
	 * or the load runs with no loading placeholder; false means a load is running behind the
	 * loading placeholder.
	 */
	protected Boolean imageRetrieve;
	protected ImageView.ScaleType savedScaleType;
	private LoadTask currentTask;
	protected boolean ifRound;
	
	public boolean isIfRound() {
		return ifRound;
	}

	public void setIfRound(boolean ifRound) {
		this.ifRound = ifRound;
	}
	/**
	 * Shared by every instance; keys are the url, with "_round" appended when ifRound is set, e.g.
	 * "a.jpg" becomes "a.jpg_round".
	 */
	public static final Cache<String, Bitmap> memcache = new Cache<String, Bitmap>(
			"bytearr", 200, 1200000L);

	
	public NetImageBaseView(Context context) {
		this(context, null);
	}

	public NetImageBaseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetImageBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.NetworkImageView);
		filterBitmap = ta.getBoolean(R.styleable.NetworkImageView_filterBitmap, true);
		requireBeforeAttach = ta.getBoolean(R.styleable.NetworkImageView_requireBeforeAttach, false);
		placeholderEmpty = ta.getResourceId(R.styleable.NetworkImageView_placeholderEmpty, 0);
		placeholderLoading = ta.getResourceId(R.styleable.NetworkImageView_placeholderLoading, 0);
		placeholderError = ta.getResourceId(R.styleable.NetworkImageView_placeholderError, 0);
		ta.recycle();
	}

	protected LoadTask createLoadTask() {
		return new LoadTask();
	}

	protected boolean discard() {
		// Acts only while a load is pending behind the loading placeholder (imageRetrieve false).
		// Resetting imageRetrieve to null lets require restart the load later; with no loading
		// placeholder imageRetrieve is already true, so the task is not cancelled.
		if (url != null && Boolean.FALSE.equals(imageRetrieve)) {
			boolean cancelled = false;
			if (currentTask != null) {
				cancelled = currentTask.cancel(true);
				currentTask = null;
			}
			imageRetrieve = null;
			return cancelled;
		}
		return false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		require();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		discard();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			attached = true;
			require();
		} else {
			attached = false;
			discard();
		}
	}

	/**
	 * Returns true only when it handled a url not yet retrieved, from memcache or by starting a
	 * task. A null, empty or "specal_images/default_large_shop.jpg" url gets the empty
	 * placeholder; a url already retrieved or loading (imageRetrieve non-null) returns false with
	 * no change.
	 */
	protected boolean require() {
		if (url == null || url.equals("")
				|| url.equals("specal_images/default_large_shop.jpg")) {
			setDrawable(getResources().getDrawable(placeholderEmpty), true);
			imageRetrieve = true;
			return false;
		} else if (imageRetrieve == null) {
			// The lookup key must match the one the load task stores under, so round and square
			// versions of one url are cached apart.
			String tempurl=url;
			if(ifRound) tempurl+="_round";
			Bitmap m = memcache.get(tempurl);
			if (null != m) {
				Log.i("urlround","donwn from memecache");
				setDrawable(new BitmapDrawable(m), false);
				imageRetrieve = true;

			}else{
				Log.i("urlround",url+"+donwn new ");
				currentTask = createLoadTask();
				currentTask.execute(url);
				if (placeholderLoading == 0) {
					setDrawable(null, true);
					imageRetrieve = true;
				} else {
					setDrawable(getResources().getDrawable(placeholderLoading), true);
					imageRetrieve = false;
				}
			}
			return true;
		}
		return false;
	}

	public void setDrawable(Drawable drawable, boolean emptyOrLoading) {
		// Placeholders are centred at their own size; loaded bitmaps use FIT_XY and are stretched
		// to fill the view.
		savedScaleType = getScaleType();
		if (emptyOrLoading) {
			setScaleType(ScaleType.CENTER);
		} else {
			setScaleType(ScaleType.FIT_XY);
		}
		setImageDrawable(drawable);
	}

	/**
	 * 设置图片源地址.
	 * 
	 * @param imageName
	 */
	public void setImage(String imageName) {
		discard();
		// A load still running for the earlier url is no longer current, so its result is dropped.
		currentTask = null;
		url = imageName;
		imageRetrieve = null;
		require();
		if (imageRetrieve == null) {
			setImageDrawable(null);
		}
	}

	public class LoadTask extends UserTask<String, Void, Bitmap> {
		ImageData imageData = new ImageData();
		Bitmap bm = null;
		WeakReference<NetImageBaseView> parent=new WeakReference<NetImageBaseView>( NetImageBaseView.this);
		@Override
		public Bitmap doInBackground(String... str) {
			isCancelled();
			try {
				
				 // If the fetch or decode throws, bm stays null and onPostExecute shows the error
				 // placeholder.
				 byte[] b=imageData.getObject(str[0]);
				 Log.i("url","base"+b.length);
					bm = BitmapFactory.decodeByteArray(b, 0, b.length);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			return bm;

		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			// Aborting imageData stops a fetch still in progress when the task is cancelled from
			// discard.
			if (imageData != null) {
				try {
					imageData.abort();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		@Override
		public void onPostExecute(Bitmap result) {
			// A result is shown only if this task is still the view's current one; a later
			// setImage replaces currentTask, so stale loads are dropped.
			NetImageBaseView targetView=parent.get();
			if (result == null && targetView.currentTask == this) {
				setDrawable(getResources().getDrawable(targetView.placeholderError), false);
			} else {
				if (targetView.currentTask == this) {
					BitmapDrawable drawable = new BitmapDrawable(result);
					drawable.setFilterBitmap(targetView.filterBitmap);
					targetView.setDrawable(drawable, false);
				}
			}
		}
	}

}
