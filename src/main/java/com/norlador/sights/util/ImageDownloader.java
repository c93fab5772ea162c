/*
 * Loads bitmaps into ImageViews on background tasks. load cancels any earlier task for the same
 * view, optionally shows the placeholder, and starts a LoadTask. That task checks imageCache and,
 * when allowed online, downloads and caches the picture. The tasks map ties each view to its
 * newest task, and onPostExecute sets the bitmap only while the finishing task is still that
 * newest one, so a slow older download cannot overwrite a newer image. download and downFormCache
 * differ only in whether the network may be used.
 */
package com.norlador.sights.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.norlador.yh.R;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片到ImageView，经图片缓存（内存、磁盘）；每个ImageView只保留最新的一个任务
 */
public class ImageDownloader {

	public enum Mode {
		CORRECT // 保持原始大小
	}

	private CommonCache<String, Bitmap> imageCache;
	private Resources res;
	private Mode mode = Mode.CORRECT;
	private Bitmap loadingMap;
	// 只在UI线程访问
	private final Map<ImageView, LoadTask> tasks = new HashMap<ImageView, LoadTask>();

	public ImageDownloader(CommonCache<String, Bitmap> imageCache, Resources res) {
		this.imageCache = imageCache;
		this.res = res;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void download(String url, ImageView view) {
		download(url, view, false);
	}

	/**
	 * 先查缓存，没有再下载；flag为true时加载中显示默认图片
	 */
	public void download(String url, ImageView view, boolean flag) {
		load(url, view, flag, true);
	}

	public void downFormCache(String url, ImageView view) {
		downFormCache(url, view, false);
	}

	/**
	 * 只从缓存取；flag为true时取不到显示默认图片
	 */
	public void downFormCache(String url, ImageView view, boolean flag) {
		load(url, view, flag, false);
	}

	public void cancelAllTask() {
		// cancel(true) also interrupts a download in progress. After clearing, no finishing task
		// can pass the identity check in onPostExecute.
		for (LoadTask task : tasks.values()) {
			task.cancel(true);
		}
		tasks.clear();
	}

	public Bitmap getDefaultLoadingMap() {
		// Decoded once, on first use, and then shared by every view.
		if (loadingMap == null) {
			loadingMap = BitmapFactory.decodeResource(res, R.drawable.placeholder_loading);
		}
		return loadingMap;
	}

	private void load(String url, ImageView view, boolean flag, boolean online) {
		if (url == null || view == null) {
			return;
		}
		// Removing before cancelling keeps at most one task per view. A cancelled AsyncTask does
		// not get onPostExecute.
		LoadTask old = tasks.remove(view);
		if (old != null) {
			old.cancel(true);
		}
		if (flag) {
			view.setImageBitmap(getDefaultLoadingMap());
		}
		LoadTask task = new LoadTask(view, online);
		tasks.put(view, task);
		task.execute(url);
	}

	private class LoadTask extends AsyncTask<String, Void, Bitmap> {
		private ImageView view;
		private boolean online;

		LoadTask(ImageView view, boolean online) {
			this.view = view;
			this.online = online;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String url = params[0];
			Bitmap bitmap = imageCache.getvalueFromCache(url);
			// In cache-only mode, or once cancelled, the network is skipped. A cache hit returns
			// at once.
			if (bitmap == null && online && !isCancelled()) {
				try {
					InputStream in = new URL(url).openStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This runs even when opening or decoding failed, in which case bitmap is null
				// here.
				imageCache.addvalueToCache(url, bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Only the newest task for the view may update it, and that task removes its own
			// entry. A null bitmap leaves whatever is shown, such as the placeholder.
			if (tasks.get(view) == this) {
				tasks.remove(view);
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				}
			}
		}
	}
}
