/*
 * Shows a list of local channels and starts the TerminalLocalListSearch action for the one the
 * user taps. onCreate builds the list with a MergeAdapter that holds only the channel adapter.
 * onResume starts a CategoryTask while the channels are not yet retrieved, and the task's
 * onPostExecute writes the shared categories and errorMsg fields before refreshing that adapter.
 * The channel adapter reads the same fields to choose between a loading row, an error row with a
 * retry action, or one row per channel. The retrieved flag, channel list, error text and search
 * panel state survive recreation through the saved-state bundle.
 */
package com.norlador.yh;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.google.android.photostream.UserTask;
import com.norlador.yh.adapter.BasicAdapter;
import com.norlador.yh.app.YHActivity;
import com.norlador.yh.data.Category;
import com.norlador.yh.net.CategoryData;
import com.norlador.yh.statistics.StatisticsManager;
import com.norlador.yh.widget.CouponSearchPanel;
import com.norlador.yh.widget.CustomListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class LocalSearchActivity extends YHActivity implements AdapterView.OnItemClickListener {

	/**
	 * Serves the search panel and the channel heading as two fixed, disabled rows.
	 */
	Adapter headerAdapter;

	MergeAdapter adapter;

	CategoryAdapter categoryAdapter;

	/**
	 * Set once channels are loaded or restored; while false, every onResume starts a new
	 * CategoryTask.
	 */
	boolean retrieved;

	/**
	 * Shared with CategoryAdapter: while null, the adapter shows a single status row instead of
	 * channels.
	 */
	Category categories[];
	
	Category categoryRecom[];

	CategoryTask categoryTask;

	protected CustomListView listView;

	protected CouponSearchPanel couponSearchPanel;

	protected View categoryView;

	/**
	 * With categories null, a non-null value turns the loading row into the error row.
	 */
	String errorMsg;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Inflates against listView without attaching, so the list's layout params apply but the view
	 * is not added to the list here.
	 */
	protected View createCategoryItem(String name) {
		LayoutInflater inflater = getLayoutInflater();
		View item = inflater.inflate(R.layout.category_item, listView, false);
		TextView titleText = (TextView) item.findViewById(android.R.id.text1);
		titleText.setText(name);
		return item;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lite_list_frame);

		listView = (CustomListView) findViewById(R.id.lite_list);
		LayoutInflater inflater = getLayoutInflater();
		// Inflated in onCreate so that onRestoreInstanceState and onResume can use the panel
		// before any row asks for it.
		couponSearchPanel = (CouponSearchPanel) inflater.inflate(R.layout.coupon_search_panel, listView, false);
		categoryView = createCategoryItem("频道");
		adapter = new MergeAdapter();
		headerAdapter = new Adapter();
		categoryAdapter = new CategoryAdapter();
		// Only the channel adapter is merged, so positions seen by onItemClick index channel rows
		// directly.
		adapter.addAdapter(categoryAdapter);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		setTitleBar("周边", "", "");

	}

	@Override
	protected void onDestroy() {
		couponSearchPanel.onFinish();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not key repeats, shows the exit prompt; returning true stops
		// the default back handling from finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitAlert(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object object = adapter.getItem(position);
		// Loading and error rows return marker objects rather than a Category, so taps on them do
		// nothing.
		if (object instanceof Category) {
			Category category = (Category) object;
			Intent intent = new Intent("com.norlador.yh.action.TerminalLocalListSearch");
			intent.putExtra("category", category);
			StatisticsManager.setAppClickCount(this, "12");
			startActivity(intent);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		super.onRestoreInstanceState(savedInstanceState);

		couponSearchPanel.onRestoreInstanceState(savedInstanceState.getBundle("searchPanel"));

		// onRestoreInstanceState runs before onResume, so setting retrieved here stops onResume
		// from starting another load; if nothing was retrieved before saving, the fields keep
		// their defaults and a load starts.
		if (savedInstanceState.getBoolean("retrieved", false)) {
			retrieved = true;

			ArrayList<Category> list = savedInstanceState.getParcelableArrayList("categories");
			if (list != null) {
				// A zero-length array lets toArray allocate a Category[] of the right size.
				categories = list.toArray(new Category[0]);
			}
            String error = savedInstanceState.getString("error");
            if (error != null) {
                errorMsg = error;
            }
            
		}
	}

	@Override
	protected void onResume() {
		couponSearchPanel.onResume();
		// Each resume without retrieved data creates a new task; the field holds only the latest
		// one.
		if (!retrieved) {
			categoryTask = new CategoryTask();
			categoryTask.execute();
		}
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBundle("searchPanel", couponSearchPanel.onSaveInstanceState());

		if (retrieved) {
			outState.putBoolean("retrieved", true);
			
            if (categories != null) {
                // Copied into an ArrayList because the bundle stores parcelable lists, not arrays.
                ArrayList<Category> list = new ArrayList<Category>(Arrays.asList(categories));
                outState.putParcelableArrayList("categories", list);
            }

            if (errorMsg != null) {
                outState.putString("error", errorMsg);
            }
        }

        super.onSaveInstanceState(outState);
	}

	/**
	 * Builds the channel list off the UI thread and publishes it through onPostExecute on the UI
	 * thread.
	 */
	class CategoryTask extends UserTask<Void, Void, Category[]> {
		private CategoryData categoryData;

		public CategoryTask() {
		}

		@Override
		public Category[] doInBackground(Void... params) {

			// fixed list of channels
			Category[] data = { new Category(0, "餐饮", 0, "", "channel"), new Category(0, "娱乐", 0, "", "channel"),
					new Category(0, "购物", 0, "", "channel"), new Category(0, "体育", 0, "", "channel"),
					new Category(0, "美容", 0, "", "channel"), new Category(0, "培训", 0, "", "channel"),
					new Category(0, "游玩", 0, "", "channel"), new Category(0, "图书", 0, "", "channel"),
					new Category(0, "其他", 0, "", "channel") };
			// A new array is built on each run, holding nine channels, each with id 0.
			return data;
		}

		@Override
		public void onCancelled() {
			synchronized (this) {
				categoryData.abort();
			}
		}

		@Override
		public void onPostExecute(Category[] result) {
			synchronized (this) {
				try {
					// A null result leaves retrieved false, so the next onResume starts another
					// load.
					if (result == null) {
						errorMsg = categoryData.errorMsg();
					} else {
						retrieved = true;
						categories = result;
					}
					// Runs in both branches so the list swaps the loading row for channels or for
					// the error row.
					categoryAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// Any exception while publishing becomes the text shown by the error row.
					errorMsg = e.toString();
				}

			}
		}
	}

	class Adapter extends BaseAdapter {

		@Override
		public boolean areAllItemsEnabled() {

			return false;
		}

		@Override
		public int getCount() {

			return 2;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public int getItemViewType(int position) {

			return position;
		}

		/**
		 * Each of the two rows has its own view type and always returns the same held view,
		 * without using convertView.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (position == 0) {
				view = couponSearchPanel;
			} else if (position == 1) {
				view = categoryView;
			}
			return view;
		}

		@Override
		public int getViewTypeCount() {

			return 2;
		}

		@Override
		public boolean hasStableIds() {

			return true;
		}

		@Override
		public boolean isEnabled(int position) {

			return false;
		}

	}

	class CategoryAdapter extends BasicAdapter {


        /**
         * Icons are picked by row position, so their order must match the channel order built in
         * CategoryTask; adding a channel without an icon throws ArrayIndexOutOfBoundsException in
         * getView.
         */
        int[] items = {R.drawable.canyin,R.drawable.yule,R.drawable.gowu,R.drawable.tiyu,R.drawable.meirong,R.drawable.peixun,R.drawable.yuowan,R.drawable.tushu,R.drawable.qita};
		@Override
		public int getCount() {
			// While categories is null the list has exactly one row, the loading or error marker.
			return categories == null ? 1 : categories.length;
		}

		@Override
		public Object getItem(int position) {
			// With categories null, a null errorMsg gives LOADING and a non-null one gives ERROR;
			// once categories is set, the Category at the position replaces either marker.
			Object item = categories == null & errorMsg == null ? LOADING : null;
			item = categories == null & errorMsg != null ? ERROR : item;
			if (categories != null) {
				item = categories[position];
			}
			return item;
		}

		@Override
		public long getItemId(int position) {
			Object item = getItem(position);
			if (item == LOADING) {
				return 0;
			} else if (item == ERROR) {
				// The loading row reports 0 and the error row 65535; the channels from
				// CategoryTask also report 0, since every one has id 0.
				return 65535;
			} else if (item instanceof Category) {
				return ((Category) item).id();
			}
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			Object item = getItem(position);
			// Type 0 is a channel row, 1 loading and 2 error, matching the three types from
			// getViewTypeCount.
			int type = 0;
			if (item == LOADING) {
				type = 1;
			} else if (item == ERROR) {
				type = 2;
			}
			return type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;

			Object object = getItem(position);
			if (object instanceof Category) {
				Category category = (Category) object;
				String name = category.name();
				LayoutInflater inflater = getLayoutInflater();
				// Channel rows are inflated fresh on every call rather than reusing convertView.
				view = inflater.inflate(R.layout.simple_list_item_main, listView, false);
				view.setBackgroundResource(R.drawable.grouped_uitableview_like_mid2);
				ImageView itemImageView = (ImageView) view.findViewById(R.id.list_imageView1);
				TextView titleText = (TextView) view.findViewById(R.id.list_textView1);
				// The icon index is the row position, so position 2 takes the third drawable in
				// items.
				itemImageView.setBackgroundResource(items[position]);

				titleText.setText(name);
			} else if (object == LOADING) {
				view = getLoadingView(parent, convertView);
			} else if (object == ERROR) {
				view = getFailedView(errorMsg, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clearing both fields makes getItem return LOADING, so the refresh below
						// shows the loading row while the new task runs.
						categories = null;
						errorMsg = null;
						CategoryTask crt = new CategoryTask();
						crt.execute();
						notifyDataSetChanged();
					}
				}, parent, convertView);
			}
			return view;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}
	}

	/**
	 * Loads the asset category/<channelId>.png, so id 5 opens category/5.png; any failure to open
	 * or decode is swallowed and the result stays null.
	 */
	public Bitmap readCategoryIcon(int channelId) {
		Bitmap bitmap = null;
		InputStream ins = null;
		try {

			String key = channelId + "";
			Resources resources = getResources();
			AssetManager manager = resources.getAssets();
			ins = manager.open("category/" + key + ".png");
			bitmap = BitmapFactory.decodeStream(ins);

		} catch (Exception e) {
		} finally {
			// The stream is closed whether or not decoding succeeded, and a failed close only
			// prints its stack trace.
			try {
				if (ins != null) {
					ins.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
