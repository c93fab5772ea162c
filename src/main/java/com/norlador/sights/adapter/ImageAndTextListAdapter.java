/*
 * Binds list rows through an ImageListItemViewHandler and loads each row's image only while the
 * list is not scrolling. getView fills the row's text through the handler. It then loads the image
 * or shows the downloader's placeholder, depending on the scroll state last recorded by
 * onScrollStateChanged. onScroll records the first visible position, so that when scrolling stops,
 * pending downloads are cancelled and the on-screen rows are reloaded. The connectStatus flag
 * chosen at construction decides between network download and cache-only loading.
 */
package com.norlador.sights.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlador.sights.SightSerarcherApp;
import com.norlador.sights.util.ImageDownloader;
import com.norlador.sights.viewhandler.ImageListItemViewHandler;

import java.util.List;

/**
 *
 * 加图片和内容的列
 * 
 */
public class ImageAndTextListAdapter<T> extends ArrayAdapter<T> implements
		OnScrollListener
{
	private static String tag = "ImageAndTextListAdapter";

	private boolean connectStatus = false;

	private final ImageDownloader imageDownloader;

	private final ImageListItemViewHandler<T> handler;

	private int visibleItemCount;

	private int firstVisibleItem;

	/**
	 * Starts as idle so the rows built on the first layout load their images at once, before any
	 * scroll event arrives.
	 */
	private int scorllState = OnScrollListener.SCROLL_STATE_IDLE;

	private SightSerarcherApp app;

	public ImageAndTextListAdapter(Activity activity, List<T> values,
			ListView listView, ImageDownloader imageDownloader,
			ImageListItemViewHandler<T> handler, boolean connectStatus)
	{
		super(activity, 0, values);
		this.app = (SightSerarcherApp) activity.getApplicationContext();
		this.imageDownloader = imageDownloader;
		this.handler = handler;
		this.connectStatus = connectStatus;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		Activity activity = (Activity) getContext();

		View rowView = convertView;

		if (rowView == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(handler.getViewId(), null);
		}

		T value = getItem(position);

		// Text is bound on every call, including recycled rows, so a reused convertView never
		// keeps another item's values.
		this.handler.putValueToView(value, rowView);
		// Only load images while the list is idle; show the placeholder otherwise
		if (this.scorllState == OnScrollListener.SCROLL_STATE_IDLE)
		{
			this.loadImg(position, rowView);
		}
		else
		{
			ImageView imageView = this.handler.findImageView(rowView);
			imageView.setImageBitmap(this.imageDownloader
					.getDefaultLoadingMap());
		}

		return rowView;
	}

	private void loadImg(int position, View rowView)
	{
		if (rowView != null)
		{

			T value = this.getItem(position);
			String imageUrl = this.handler.findImageUrl(value);
			ImageView imageView = this.handler.findImageView(rowView);
			// connectStatus is fixed in the constructor; when false, only cached images can appear
			// and no network download is started.
			if (connectStatus)
			{
				this.imageDownloader.download(imageUrl, imageView, true);
			}
			else
			{
				this.imageDownloader.downFormCache(imageUrl, imageView, true);
			}

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		this.scorllState = scrollState;
		// Every state change cancels all tasks on the application's downloader, so downloads for
		// rows that have scrolled away do not keep running.
		switch (scrollState)
		{
		case OnScrollListener.SCROLL_STATE_IDLE:
		{
			this.app.getImageDownloader().cancelAllTask();
			// The cast requires this adapter to be attached as the scroll listener of a ListView.
			ListView lview = (ListView) view;
			int footerCount = lview.getFooterViewsCount();
			int headerCount = lview.getHeaderViewsCount();
			// Example: count 25 with 1 header and 2 footers gives begin 1 and end 22, so positions
			// 0, 23 and 24 are skipped.
			int end = view.getCount() - footerCount - 1;
			int begin = headerCount;
			// Load images for the visible rows, skipping headers and footers
			for (int i = 0; i < lview.getChildCount(); i++)
			{
				// Child i sits at list position firstVisibleItem + i; subtracting the header count
				// gives this adapter's item index, e.g. first 0, i 1, one header gives item 0.
				int index = firstVisibleItem + i - begin;
				int rangeIndex = firstVisibleItem + i;
				if ((rangeIndex >= begin) && (rangeIndex <= end))
				{
					loadImg(index, lview.getChildAt(i));
				}

			}

		}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		{
			this.app.getImageDownloader().cancelAllTask();

		}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
		{
			this.app.getImageDownloader().cancelAllTask();

		}

			break;

		default:
			break;
		}
	}

}
