/*
 * Shows hot listings as a banner gallery in a list header with one indicator image per banner,
 * above a list of items. onCreate reads a ServerConfig from the intent extras and sends one
 * background request whose reply is not used. It then wires both adapters and starts HotListTask.
 * The task's result fills the gallery from hot0, and the list from hot2 followed by hot1. A null
 * result shows an error row instead. Taps on banners and rows open detail or sub-list screens
 * through intent actions and record click counts with StatisticsManager.
 */
package com.norlador.yh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.photostream.UserTask;
import com.norlador.yh.adapter.BasicAdapter;
import com.norlador.yh.app.YHListActivity;
import com.norlador.yh.data.AroundParam;
import com.norlador.yh.data.Category;
import com.norlador.yh.data.Hot;
import com.norlador.yh.data.HotList;
import com.norlador.yh.entiy.ServerConfig;
import com.norlador.yh.net.HotListData;
import com.norlador.yh.net.WebserviceUtil;
import com.norlador.yh.statistics.StatisticsManager;
import com.norlador.yh.widget.CustomGallery;
import com.norlador.yh.widget.NetThumbImageView;
import com.norlador.yh.widget.TerminalListItem;

public class PortalHotShopListActivity extends YHListActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Extra key; onCreate expects the starting intent to carry a bundle with a ServerConfig under
	 * it.
	 */
	public static String MYCONFIG="myconfig";
	private ImageView mSelectedSwitchButton;

	/**
	 * Holds the gallery position whose indicator is selected.
	 */
	private int mCurrentSwitchBtnIndex;

	private LinearLayout mSwithBtnContainer;


	@Override
	public void onClick(View v) {
		// Only the search field is handled; it opens the platform search with an empty query.
		if (v.getId() == R.id.edit_search) {
			startSearch("", false, null, false);
		}

	}
	private Adapter adapter;
	private String TAG = "HotShopListActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=this.getIntent().getExtras();
		final ServerConfig serverconfig=(ServerConfig) bundle.getSerializable(MYCONFIG);
		// Same URL form as the city screen: server IP and port from the passed configuration.
		final String urlStr="http://" + serverconfig.getsServerIP() + ":"
		+ serverconfig.getsServerPort()
		+ "/axis2/services/WirelessServiceMiddle";
		// off the main thread; the reply isn't used here
		new UserTask<Void, Void, String>() {
			public String doInBackground(Void... params) {
				return WebserviceUtil.NgetMovementMessage("","", serverconfig.getSessionid(), urlStr);
			}
		}.execute();
		customGalleryView = getLayoutInflater().inflate(R.layout.host_frame,
				null, false);
		// The header is added before setAdapter, which ListView required on older platform
		// versions.
		listView.addHeaderView(customGalleryView);

		adapter = new Adapter();

		listView.setOnItemClickListener(this);

		listView.setAdapter(adapter);

		this.customGallery = (CustomGallery) customGalleryView
				.findViewById(R.id.host_gallery);
		mHostTitle = (TextView) customGalleryView.findViewById(R.id.host_title);

		galleryAdapter = new GalleryAdapter(this, customGallery);
		customGallery.setAdapter(galleryAdapter);

		// The task copies city and province when it is built, on the UI thread, before its
		// background step runs.
		hotListTask = adapter.createTask();
		hotListTask.execute();

		customGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Gallery positions index hots0 directly, and they also index the
						// indicator images because both are built from the same array.
						Hot hot = galleryAdapter.hots0[position];
						setHotTitle(hot.hot_name());
						Log.i("hot", hot.hot_name());
						setSelectedSwitchBtn(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});

		customGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Hot hot = galleryAdapter.hots0[position];
				// Only banners with a non-empty detail open the detail screen, and only those are
				// counted under code 14.
				if (hot.hot_detailed() != null
						&& !hot.hot_detailed().equals("")) {
					Intent myintent = new Intent(
							"com.norlador.yh.action.HotShopDetail");
					StatisticsManager.setAppClickCount(PortalHotShopListActivity.this,
							"14");
					myintent.putExtra("hot", hot);
					startActivity(myintent);
				}
			}

		});

		mSwithBtnContainer = (LinearLayout) findViewById(R.id.switchbtn_container);
		setTitleBar("热点","","");
	}

	@Override
	public void onPause(){
		super.onPause();
	}
	
	private GalleryAdapter galleryAdapter;

	private HotListTask hotListTask;

	private CustomGallery customGallery;

	private View customGalleryView;

	private TextView mHostTitle;

	/**
	 * Adds one indicator per banner in gallery order. With a single banner, the indicator is added
	 * but hidden, so setSelectedSwitchBtn can still find child 0.
	 */
	private void addSwitchBtn(int length) {

		for (int i = 0; i < length; i++) {
			ImageView btn = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			btn.setLayoutParams(params);
			btn.setBackgroundResource(R.drawable.image_switcher_btn_bg);
			if (length == 1) {
				mSwithBtnContainer.addView(btn);
				btn.setVisibility(View.GONE);
			} else
				mSwithBtnContainer.addView(btn);
		}
	}

	/**
	 * Clears the previous indicator before selecting the one at the gallery position. This keeps
	 * at most one indicator selected.
	 */
	private void setSelectedSwitchBtn(int position) {
		mCurrentSwitchBtnIndex = position;
		if (mSelectedSwitchButton != null)
			mSelectedSwitchButton.setSelected(false);
		ImageView target = (ImageView) mSwithBtnContainer.getChildAt(position);
		mSelectedSwitchButton = target;
		mSelectedSwitchButton.setSelected(true);
	}

	private void setHotTitle(String title) {
		mHostTitle.setText(title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	public void onDialogItemClick(int which, Parcelable hot) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the gallery header
		Object o = adapter.getItem(position - 1);
		if (o instanceof Hot) {
			Hot hot = (Hot) o;
			// A flag of 0 opens the detail screen and 1 opens the sub-list; other values do
			// nothing. Both counted cases use code 15.
			if (hot.ZONE_FLAG().equals("0")) {
				Intent intent = new Intent("com.norlador.yh.action.HotShopDetail");
				intent.putExtra("hot", hot);
				StatisticsManager.setAppClickCount(PortalHotShopListActivity.this,
						"15");
				startActivity(intent);
			} else if (hot.ZONE_FLAG().equals("1")) {
				Intent intent = new Intent("com.norlador.yh.action.SubHotShopList");
				intent.putExtra("hot", hot);
				StatisticsManager.setAppClickCount(PortalHotShopListActivity.this,
						"15");
				startActivity(intent);
			} 

		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void setFilterCategory(Category category) {

	}

	public void setFilterId(AroundParam pair) {
	}

	/**
	 * Has three states: loading until data or an error arrives, an error row once errorMsg is set,
	 * then one row per item in hots1.
	 */
	public class Adapter extends BasicAdapter {

		String errorMsg;

		/**
		 * Sets the message and refreshes; while hots1 is still null, getItem then reports ERROR
		 * instead of LOADING.
		 */
		public void errorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
			notifyDataSetChanged();
		}

		public HotListTask createTask() {
			return new HotListTask();
		}

		Hot[] hots1;

		@Override
		public int getCount() {
			// Before data arrives there is exactly one row, holding the loading or error view.
			return hots1 != null ? hots1.length : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View ret = null;
			Object obj = getItem(position);
			if (obj instanceof Hot) {
				Hot hot = (Hot) obj;
				TerminalListItem item = (TerminalListItem) LayoutInflater.from(
						parent.getContext()).inflate(R.layout.terminal_item,
						parent, false);
				NetThumbImageView icon = (NetThumbImageView) item
						.findViewById(android.R.id.icon);
				TextView text1 = (TextView)item.findViewById(android.R.id.text1);
				TextView text3 = (TextView) item.findViewById(R.id.text3);
				TextView text4 = (TextView) item.findViewById(R.id.text4);
				icon.setIfRound(true);
				icon.setImage(hot.hot_imag_url());
				text1.setText(hot.hot_name());
				text3.setText(hot.ACTION_TIME());
				text4.setText(hot.ACTION_ADDRESS());
				ret = item;
			} else if (obj == LOADING) {
				if (errorMsg == null) {
					ret = getLoadingView(parent, convertView);
				}
			} else {
				View.OnClickListener click = new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				};
				ret = getFailedView(errorMsg, click, parent, convertView);
			}
			return ret;
		}

		@Override
		public Object getItem(int position) {
			Object ret = null;
			if (hots1 != null) {
				if (position >= 0 && position < hots1.length)
					ret = hots1[position];
			} else {
				if (errorMsg == null) {
					ret = LOADING;
				} else {
					ret = ERROR;
				}
			}
			return ret;
		}

		@Override
		public long getItemId(int position) {
			// Ids are hot_id for items, the negated position for the loading row (0 at position
			// 0), and Integer.MIN_VALUE for anything else.
			long ret = Integer.MIN_VALUE;
			Object obj = getItem(position);
			if (obj instanceof Hot) {
				Hot hot = (Hot) obj;
				ret = hot.hot_id();
			} else if (obj == LOADING) {
				ret = -position;
			}
			return ret;
		}

		@Override
		public int getViewTypeCount() {
			// Matches getItemViewType: 0 for items, 1 for loading, 2 for error, so recycled views
			// are not reused across states.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			int ret = 0;
			Object obj = getItem(position);
			if (obj instanceof Hot) {
				ret = 0;
			} else if (obj == LOADING) {
				ret = 1;
			} else {
				ret = 2;
			}
			return ret;
		}

	}

	/**
	 * Reports zero items until HotListTask assigns hots0, so the gallery starts empty.
	 */
	class GalleryAdapter extends BasicAdapter {

		private LayoutInflater mInflater;
		private CustomGallery gallery;

		public GalleryAdapter(Context context, CustomGallery gallery) {
			mInflater = LayoutInflater.from(context);
			this.gallery = gallery;
		}

		Hot[] hots0;

		public static final int MSG_REFRESH = 0x01;

		@Override
		public int getCount() {
			int i = 0;
			if (hots0 != null)
				i = hots0.length;

			Log.i("HotShopListActivity", "i:" + i);
			return i;
		}

		@Override
		public Object getItem(int position) {
			return hots0[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new image view on each call instead of reusing convertView.
			Hot item = (Hot) getItem(position);
			NetThumbImageView imageView = new NetThumbImageView(
					PortalHotShopListActivity.this, null);
			imageView.setIfRound(false);
			imageView.setImage(item.HOT_TOP_IMAGE());

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Full screen width by a third of it; a screen 1080 pixels wide gives a 1080 by 360
			// banner.
			imageView.setLayoutParams(new Gallery.LayoutParams(dm.widthPixels, dm.widthPixels / 3));
			return imageView;
		}
	}

	class HotListTask extends UserTask<Void, Void, HotList> {

		HotListData hotListData = new HotListData();

		/**
		 * Uses the values city() and province() give at construction time.
		 */
		public HotListTask() {
			hotListData.city = city();
			hotListData.province = province();
		}

		@Override
		public HotList doInBackground(Void... params) {
			return hotListData.hotList();
		}

		@Override
		public synchronized void onCancelled() {
			try {
				if (hotListData != null) {
					hotListData.abort();
				}
			} catch (Exception e) {
			}

		}

		@Override
		public synchronized void onPostExecute(HotList result) {

			try {
				if (result != null) {
					// Merges hot2 before hot1: with two hot2 items and three hot1 items, the list
					// array has length 5, holding hot2 at 0 and 1 and hot1 at 2 to 4.
					int length1 = result.hot1().length;
					int length2 = result.hot2().length;
					int length = length1 + length2;
					Hot[] hots = new Hot[length];
					System.arraycopy(result.hot2(), 0, hots, 0, length2); 
			        System.arraycopy(result.hot1(), 0, hots, length2, length1);
			        
					adapter.hots1 = hots;
					adapter.notifyDataSetChanged();
					galleryAdapter.hots0 = result.hot0();
					// Indicators are added before selecting position 0, because
					// setSelectedSwitchBtn reads the container's children.
					addSwitchBtn(result.hot0().length);
					setSelectedSwitchBtn(0);
					galleryAdapter.notifyDataSetChanged();
				} else {
					// A null result switches the list from the loading row to an error row with
					// this message.
					adapter.errorMsg("暂无热点信息");
				}
			} catch (Exception e) {
				// Any exception is only printed, so the screen keeps whatever state it reached
				// before the failure.
				e.printStackTrace();
			}
		}

	}
}
