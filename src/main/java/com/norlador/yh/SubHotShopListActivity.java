/*
 * Shows the sub-entries of a parent Hot that arrives as the "hot" intent extra. onCreate reads
 * that extra and starts a background detail request whose reply is only logged. It then wires the
 * list adapter and starts HotListTask, which fetches a HotList for the current city, province and
 * the parent's id. When the task finishes it hands the array to Adapter and refreshes both
 * adapters. Until then, Adapter shows one loading row, or one error row if the fetch returned
 * nothing. Tapping a real Hot row opens the detail screen with that Hot.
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
import com.norlador.yh.net.SubHotListData;
import com.norlador.yh.net.WebserviceUtil;
import com.norlador.yh.statistics.StatisticsManager;
import com.norlador.yh.widget.CustomGallery;
import com.norlador.yh.widget.NetThumbImageView;
import com.norlador.yh.widget.TerminalListItem;

public class SubHotShopListActivity extends YHListActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener  {
	private View customGalleryView;
	private CustomGallery customGallery;
	private TextView mHostTitle;
	private int mCurrentSwitchBtnIndex;
	private LinearLayout mSwithBtnContainer;
	private ImageView mSelectedSwitchButton;
	private GalleryAdapter galleryAdapter;
	/**
	 * Parent entry taken from the intent; iniData, the title bar and HotListTask's constructor all
	 * read it, so it must be set first in onCreate.
	 */
	private Hot parHot;


	private HotListTask hotListTask;
	private Adapter adapter;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is missing, parHot stays null and the log call below throws.
		parHot = (Hot) getIntent().getParcelableExtra("hot");
		iniData();


		Log.i(this.toString(), parHot.toString());

		// The adapter must exist before createTask, and galleryAdapter before the task finishes,
		// because onPostExecute writes adapter.hots and notifies both adapters.
		adapter = new Adapter();
		galleryAdapter = new GalleryAdapter(this, customGallery);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);


		hotListTask = adapter.createTask();
		hotListTask.execute();

		setTitleBar(parHot.hot_name(),"热点","");
	}




	/**
	 * Runs a request keyed by the parent's INTRO value with the session id and endpoint held by
	 * MainTabActivity; the reply is only written to the log.
	 */
	private void iniData() {
		new UserTask<Void, Void, String>() {
			public String doInBackground(Void... params) {
				return WebserviceUtil.NgetMovementDetailMessage(String.valueOf(parHot.getINTRO()),
						MainTabActivity.config.getSessionid(), MainTabActivity.endPoint);
			}

			public void onPostExecute(String infos) {
				// Both an empty reply and the literal "[]" count as no information and are logged
				// as an error.
				if (infos == "" || infos == "[]" || infos.equals("")
						|| infos.equals("[]")) {
					Log.i(SubHotShopListActivity.this.toString(), infos+"：" + "获得信息出错");

				} else {

					Log.i(SubHotShopListActivity.this.toString(), infos);

				}
			}
		}.execute();


	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * With a single item the button is still added but hidden, so child index 0 exists for
	 * setSelectedSwitchBtn while no indicator shows.
	 */
	private void addSwitchBtn(int count) {
		for (int i = 0; i < count; i++) {
			ImageView btn = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			btn.setLayoutParams(lp);
			btn.setBackgroundResource(R.drawable.image_switcher_btn_bg);
			if (count == 1) {
				mSwithBtnContainer.addView(btn);
				btn.setVisibility(View.GONE);
			} else {
				mSwithBtnContainer.addView(btn);
			}

		}
	}

	/**
	 * counter must be below the number of buttons added by addSwitchBtn; the previous selection is
	 * cleared first so only one button is selected at a time.
	 */
	private void setSelectedSwitchBtn(int counter) {
		this.mCurrentSwitchBtnIndex = counter;
		if (mSelectedSwitchButton != null) {
			mSelectedSwitchButton.setSelected(false);
		}
		ImageView btn = (ImageView) mSwithBtnContainer.getChildAt(counter);
		mSelectedSwitchButton = btn;
		mSelectedSwitchButton.setSelected(true);
	}

	private void setHotTitle(String title) {
		this.mHostTitle.setText(title);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void onDialogItemClick(int which, Parcelable item) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItem can return the LOADING or ERROR marker or null, so only a real Hot row leads
		// anywhere.
		Object object = adapter.getItem(position);
		if (object instanceof Hot) {
			Hot hot = (Hot) object;
			Intent intent = new Intent("com.norlador.yh.action.SubHotShopDetail");
			intent.putExtra("hot", hot);
			// The click is counted under statistics key "15" before the detail screen starts.
			StatisticsManager.setAppClickCount(this,"15");
			startActivity(intent);
		}
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void setFilterId(AroundParam param) {
	}

	public void setFilterCategory(Category category) {
	}

	/**
	 * Gallery adapter; it reports zero items while hots is null.
	 */
	class GalleryAdapter extends BasicAdapter {
		private CustomGallery gallery;
		public static final int MSG_REFRESH = 1;
		private LayoutInflater mInflater;
		Hot[] hots;

		public GalleryAdapter(Context context,
				CustomGallery mGallery) {
			mInflater = LayoutInflater.from(context);
			this.gallery = mGallery;
		}

		@Override
		public int getCount() {
			return hots != null ? hots.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return hots[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hot hotGallery = (Hot) getItem(position);
			NetThumbImageView imageView = new NetThumbImageView(
					SubHotShopListActivity.this, null);
			imageView.setImage(hotGallery.HOT_TOP_IMAGE());
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Each image fills the screen width at a 3:1 ratio, e.g. a 1080 px wide display gives
			// 1080 x 360.
			imageView.setLayoutParams(new Gallery.LayoutParams(metrics.widthPixels, metrics.widthPixels/3));
			return imageView;

		}

	}


	/**
	 * List adapter that moves from a placeholder to real rows: before data arrives, hots is null
	 * and a single marker row stands in for the list.
	 */
	public class Adapter extends BasicAdapter {
		Hot[] hots;
		boolean isLocal;
		String errorMsg;

		public void errorMsg(String msg) {
			errorMsg = msg;
			notifyDataSetChanged();
		}

		public HotListTask createTask() {
			return new HotListTask();
		}

		@Override
		public int getCount() {
			// One placeholder row while there is no data.
			return hots != null ? hots.length : 1;
		}

		@Override
		public Object getItem(int position) {
			if (hots != null) {
				if (position < hots.length) {
					return hots[position];
				} else {
					return null;
				}
			} else {
				// The marker is LOADING until errorMsg has been set, then ERROR.
				return errorMsg == null ? LOADING : ERROR;
			}
		}

		@Override
		public long getItemId(int position) {
			// Real rows use hot_id, the loading row uses -position (0 for the only placeholder),
			// and the error row uses Integer.MIN_VALUE.
			Object item = getItem(position);
			if (item instanceof Hot) {
				return ((Hot) item).hot_id();
			} else if (item == LOADING) {
				return -position;
			} else {
				return Integer.MIN_VALUE;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Matches the three values 0, 1 and 2 returned by getItemViewType for Hot, loading and
			// error rows.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			Object item = getItem(position);
			if (item instanceof Hot) {
				return 0;
			} else if (item == LOADING) {
				return 1;
			} else {
				return 2;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);
			if (item instanceof Hot) {
				TerminalListItem listItem;
				Hot hot = (Hot) item;
				// A new row view is inflated on each call rather than reusing convertView.
				listItem = (TerminalListItem) LayoutInflater.from(
						parent.getContext()).inflate(R.layout.terminal_item,
						parent, false);
				NetThumbImageView iconView = (NetThumbImageView) listItem
						.findViewById(android.R.id.icon);
				TextView text1 = (TextView) listItem
						.findViewById(android.R.id.text1);
				TextView text3 = (TextView) listItem.findViewById(R.id.text3);
				TextView text4 = (TextView) listItem.findViewById(R.id.text4);
				iconView.setIfRound(true);
				iconView.setImage(hot.hot_imag_url());
				text1.setText(hot.hot_name());
				text3.setText(hot.ACTION_TIME());
				text4.setText(hot.ACTION_ADDRESS());
			
				return listItem;
			} else if (item == LOADING) {
				if (errorMsg == null) {
					return getLoadingView(parent, convertView);
				}
				return null;
			} else {
				return getFailedView(errorMsg,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						}, parent, convertView);
			}
		}

	}

	/**
	 * Fetches the sub-list off the main thread; the request fields are fixed in the constructor,
	 * so the city, province and parent id at creation time are the ones used.
	 */
	class HotListTask extends UserTask<Void, Void, HotList> {

		SubHotListData subHotListData = new SubHotListData();

		public HotListTask() {
			subHotListData.city = city();
			subHotListData.province = province();
			// The parent's id is sent as the zone id.
			subHotListData.zoneid = String.valueOf(parHot.hot_id());

		}

		@Override
		public HotList doInBackground(Void... arg0) {
			return subHotListData.hotList();
		}

		/**
		 * Aborts the request in progress; any exception from abort is swallowed.
		 */
		public synchronized void onCancelled() {
			try {
				if (subHotListData != null) {
					subHotListData.abort();
				}
			} catch (Exception e) {

			}
		}

		public synchronized void onPostExecute(HotList result) {
			try {
				if (result == null) {
					// A null result switches the placeholder row to the error row with this
					// message.
					adapter.errorMsg("暂无热点信息");
				} else {
					// The fetched array replaces the placeholder, and both adapters are told to
					// redraw.
					adapter.hots = result.hot0();
					adapter.notifyDataSetChanged();
					galleryAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_search:
			// Only the search field is handled; it opens the system search with an empty initial
			// query.
			startSearch("", false, null, false);
			break;
		}
	}

}
