/*
 * Fetches a list of "hot" entries from a web service and shows them in two places: a swipeable
 * gallery in the list header and the list rows below it. onCreate starts a HotListTask that calls
 * the service with the session id, parses the JSON array into Hot objects and splits them by
 * sConnectFlag. Entries flagged "0" go to the gallery and all other entries go to the list.
 * onPostExecute hands each array to its adapter and builds one indicator button per gallery entry.
 * After that, gallery selection keeps the header title and the selected indicator in step, and
 * taps on a list row or a gallery entry start the HotShopDetail action with the Hot as an extra.
 */
package com.norlador.yh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotShopListActivity extends YHListActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

	
	
	public static String MYCONFIG = "myconfig";
	private String TAG = "HotShopListActivity";
	private HotListTask hotListTask;
	private TextView mHostTitle;
	private com.norlador.yh.widget.CustomGallery customGallery;

	private View customGalleryView = null;

	/**
	 * Both values are read from MainTabActivity's static fields when this activity instance is
	 * constructed; the background request uses the session id and endpoint taken from them.
	 */
	ServerConfig config = MainTabActivity.config;
	String endPoint = MainTabActivity.endPoint;

	/**
	 * List adapter for the rows under the header; until listHots is set it reports a single
	 * placeholder row, which is the loading view at first and becomes the failure view once
	 * errorMsg is set.
	 */
	public class Adapter extends BasicAdapter {
		Hot[] listHots;
		String errorMsg;
		boolean isLocal;

		/**
		 * Setting a message makes getItem return ERROR instead of LOADING for the placeholder row,
		 * and the refresh redraws that row as the failure view.
		 */
		public void errorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
			notifyDataSetChanged();
		}

		public HotListTask createTask() {
			return new HotListTask();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Object obj = getItem(position);
			if (obj instanceof Hot) {

				Hot hot = (Hot) obj;
				TerminalListItem v = (TerminalListItem) LayoutInflater.from(
						parent.getContext()).inflate(R.layout.terminal_item,
						parent, false);
				NetThumbImageView netImageView = (NetThumbImageView) v
						.findViewById(android.R.id.icon);
				TextView text1 = (TextView) v.findViewById(android.R.id.text1);
				TextView text3 = (TextView) v.findViewById(R.id.text3);
				TextView text4 = (TextView) v.findViewById(R.id.text4);
				netImageView.setIfRound(true);
				netImageView
						.setImage(hot.hot_imag_url());
				text1.setText(hot.hot_name());
				text3.setText(hot.ACTION_TIME());
				text4.setText(hot.ACTION_ADDRESS());
				return v;
			} else if (obj == LOADING) {

				if (errorMsg == null) {
					return getLoadingView(parent, convertView);
				}
				return null;
			} else {
				// Reached for the ERROR placeholder and also for a null item, which getItem
				// returns for a position past the end of listHots.
				convertView = getFailedView(errorMsg,
						new View.OnClickListener() {
							public void onClick(View v) {
							}
						}, parent, convertView);
				return convertView;
			}
		}

		public int getCount() {
			// With no data the count is 1, the placeholder row; an empty listHots array gives 0
			// rows and no placeholder.
			return (listHots != null) ? listHots.length : 1;
		}

		public Object getItem(int position) {

			if (listHots != null) {
				return (position < listHots.length) ? listHots[position] : null;

			} else {
				return (errorMsg == null) ? LOADING : ERROR;

			}

		}

		public long getItemId(int position) {
			Object obj = getItem(position);
			// Hot rows use hot_id, which is 0 for every entry parsed without sShopId, so ids can
			// repeat; the loading row gives -position (0 for the single row) and the error row
			// Long.MIN_VALUE.
			return obj instanceof Hot ? ((Hot) obj).hot_id(): obj == LOADING ? -position : Long.MIN_VALUE;
		}

		public int getViewTypeCount() {
			return 3;
		}

		public int getItemViewType(int position) {
			Object obj = getItem(position);
			// These three type numbers must stay within the 3 reported by getViewTypeCount.
			return obj instanceof Hot ? 0 : obj == LOADING ? 1 : 2;
		}

	}

	/**
	 * The constructor copies the city and province into hotListData, but the request in
	 * doInBackground does not read them; in the shown code hotListData is used only by abort on
	 * cancel.
	 */
	class HotListTask extends UserTask<Void, Void, HotList> {
		HotListData hotListData = new HotListData();

		public HotListTask() {
			hotListData.city = city();
			hotListData.province = province();
		}

		@Override
		public HotList doInBackground(Void... arg0) {

			String str = WebserviceUtil.NgetMovementMessage("", "", config
					.getSessionid(), endPoint);

			List<Hot> allhot = new ArrayList<Hot>();
			// An empty body or "[]" returns null, which onPostExecute turns into the "暂无热点信息"
			// error row.
			if((str != "") && (str != "[]") && (!str.equals("")) && (!str.equals("[]")))
			{
				Log.i(this.toString(), str);

				
				// A JSONException stops the loop at the failing entry; entries parsed before it
				// are kept and still split below.
				try {
					JSONArray hots = new JSONArray(str);

					for (int i = 0; i < hots.length(); i++) {
						Hot hot = new Hot();
						JSONObject ShopDetail = hots.getJSONObject(i);
						String imag_url = ShopDetail.getString("sUrl");
						
						String INTRO = ShopDetail.getString("sID");
						String hot_name = ShopDetail.getString("sName");
						String hot_ZONE_FLAG = ShopDetail.getString("sConnectFlag");
						// id stays 0 when the entry has no sShopId key.
						int id=0;
						
						if(ShopDetail.has("sShopId"))
						{
							String shopId = ShopDetail.getString("sShopId");
							id=Integer.parseInt(shopId);
						}
						
						hot.setHot_id(id);
						hot.setHot_imag_url(imag_url);//设置图片URL
						hot.setHot_name(hot_name);
						hot.setZONE_FLAG(hot_ZONE_FLAG);
						hot.setINTRO(INTRO);

						allhot.add(hot);

					}


				} catch (JSONException e) {

					e.printStackTrace();

				}

				
				
				List<Hot> belistHot = new ArrayList<Hot>();
				List<Hot> halistHot = new ArrayList<Hot>();
				for (int i = 0; i < allhot.size(); i++) {
					Log.d(this.toString(), allhot.get(i).getZONE_FLAG());
					// Example: flags "0", "1", "0" send entries one and three to the gallery list
					// and entry two to the row list.
					if (allhot.get(i).getZONE_FLAG().equals("0")) {
						belistHot.add(allhot.get(i));
					} else {
						halistHot.add(allhot.get(i));
					}

				}
				for (int i = 0; i < belistHot.size(); i++) {
					Log.e(this.toString(), belistHot.get(i).toString());
				}
				for (int i = 0; i < halistHot.size(); i++) {
					Log.i(this.toString(), halistHot.get(i).toString());
				}
				Hot[] h0 = belistHot.toArray(new Hot[belistHot.size()]);
				Hot[] h2 = halistHot.toArray(new Hot[halistHot.size()]);

				
				// The gallery array goes in the first slot and the row array in the third; the
				// other two slots are null, and onPostExecute reads only hot0 and hot2.
				return new HotList(h0, null, h2, null);
				
			}
			else
			{
				Log.i(this.toString(), "获得信息出错");
				return null;
			}

			
		}

		/**
		 * Aborts hotListData on cancel; any exception from the abort is swallowed.
		 */
		public synchronized void onCancelled() {

			try {

				if (hotListData != null) {

					hotListData.abort();
				}
			} catch (Exception e) {
			}
		}

		public synchronized void onPostExecute(HotList result) {
			try {

			    if(result == null)
			    {
			    	adapter.errorMsg("暂无热点信息");
			    }
			    else
			    {
				// Copies the references from hot2 into a new array so the list adapter holds its
				// own array.
				Hot[] listHot = new Hot[result.hot2().length];
				System.arraycopy(
								result.hot2(),
								0,
								listHot,
								0,
								result.hot2().length);

				adapter.listHots = listHot;
				adapter.notifyDataSetChanged(); // 数据刷新

				// An exception anywhere in this block is printed and the remaining steps are
				// skipped, so the gallery may not be refreshed.
				galleryAdapter.galleryHots = result.hot0();
				addSwitchBtn(result.hot0().length);
				setSelectedSwitchBtn(0);
				galleryAdapter.notifyDataSetChanged();
			    }
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	
	/**
	 * Gallery adapter for the header; each getView call builds a new image view rather than
	 * reusing convertView.
	 */
	class GalleryAdapter extends BasicAdapter {

		private LayoutInflater mInflater;
		Hot[] galleryHots;
		private CustomGallery gallery;
		public static final int MSG_REFRESH = 1;

		public GalleryAdapter(Context context, CustomGallery gallery) {
			mInflater = LayoutInflater.from(context);
			this.gallery = gallery;

		}

		@Override
		public int getCount() {
			int i = galleryHots != null ? galleryHots.length : 0;
			Log.i("HotShopListActivity", "i:" + i);
			return i;
		}

		@Override
		public Object getItem(int position) {
			return galleryHots[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Hot item = (Hot) getItem(position);
			NetThumbImageView imageView = new NetThumbImageView(
					HotShopListActivity.this, null);
			imageView.setIfRound(false);
			imageView.setImage(item.getHot_imag_url());
			// Each image is sized to the screen width by one third of it, e.g. a 720-pixel-wide
			// display gives 720 by 240 pixels.
			DisplayMetrics dm = new DisplayMetrics();
			HotShopListActivity.this.getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			// full screen width, one third as tall
			imageView.setLayoutParams(new Gallery.LayoutParams(dm.widthPixels,dm.widthPixels / 3));
			return imageView;
		}

	}

	private GalleryAdapter galleryAdapter;
	private Adapter adapter;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// The header is added before setAdapter, as older ListView versions require, so it takes
		// position 0 and the adapter's rows start at list position 1.
		customGalleryView = getLayoutInflater().inflate(R.layout.host_frame,
				null, false);
		listView.addHeaderView(customGalleryView);

		adapter = new Adapter();
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		customGallery = (CustomGallery) customGalleryView
				.findViewById(R.id.host_gallery);
		mHostTitle = (TextView) customGalleryView.findViewById(R.id.host_title);

		galleryAdapter = new GalleryAdapter(this, customGallery);
		customGallery.setAdapter(galleryAdapter);

		// Only galleryAdapter is created before the task starts; onPostExecute also uses
		// mSwithBtnContainer, which is assigned further down in this method.
		hotListTask = adapter.createTask();
		hotListTask.execute();

		customGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Gallery positions index galleryHots directly and also match the indicator
				// buttons, which were added in the same order.
				Hot hot = galleryAdapter.galleryHots[position];
				setHotTitle(hot.hot_name());
				Log.i("hot", hot.hot_name());
				setSelectedSwitchBtn(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		customGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Hot hot = galleryAdapter.galleryHots[position];
				// Only entries with non-empty detail text open the detail screen; other taps are
				// ignored.
				if(hot.hot_detailed()!=null && !hot.hot_detailed().equals(""))
				{
					Intent intent = new Intent("com.norlador.yh.action.HotShopDetail");
					StatisticsManager.setAppClickCount(HotShopListActivity.this, "14");
					intent.putExtra("hot", hot);
					startActivity(intent);
				}
			}
		});
		mSwithBtnContainer = (LinearLayout) findViewById(R.id.switchbtn_container);
		setTitleBar("热点", "","");
	}

	private ImageView mSelectedSwitchButton;
	private LinearLayout mSwithBtnContainer;
	private int mCurrentSwitchBtnIndex;

	
	
	
	@Override
	public void onPause() {

		super.onPause();
	}

	/**
	 * Appends one indicator per gallery entry without removing earlier ones; with a single entry
	 * its button is still added but hidden, so setSelectedSwitchBtn(0) finds a child to select.
	 */
	private void addSwitchBtn(int count) {
		for (int i = 0; i < count; i++) {
			ImageView switcBtn = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			switcBtn.setLayoutParams(params);
			switcBtn.setBackgroundResource(R.drawable.image_switcher_btn_bg);
			if (count == 1) {
				mSwithBtnContainer.addView(switcBtn);
				switcBtn.setVisibility(View.GONE);
			} else {
				mSwithBtnContainer.addView(switcBtn);
			}
		}
	}

	/**
	 * Clears the previous selection before marking child i; i must be below the number of buttons
	 * already added.
	 */
	private void setSelectedSwitchBtn(int i) {
		mCurrentSwitchBtnIndex = i;
		if (mSelectedSwitchButton != null) {
			mSelectedSwitchButton.setSelected(false);
		}
		ImageView btn = (ImageView) mSwithBtnContainer.getChildAt(i);
		mSelectedSwitchButton = btn;
		mSelectedSwitchButton.setSelected(true);
	}

	private void setHotTitle(String str) {
		mHostTitle.setText(str);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void onItemClick(AdapterView<?> l, View v, int position, long id) {

		// position 0 is the gallery header, whose item is null
		Object obj = l.getItemAtPosition(position);

		// Placeholder rows and the header are not Hot objects, so taps on them do nothing.
		if (obj instanceof Hot) {
			Hot hot = (Hot) obj;
			Intent intent = new Intent("com.norlador.yh.action.HotShopDetail");
			intent.putExtra("hot", hot);
			StatisticsManager.setAppClickCount(HotShopListActivity.this, "15");
			startActivity(intent);

		}
	}

	
	@Override
	public void onClick(View v) {
		// Only the edit_search view is handled; clicks from other views fall through.
		switch (v.getId()) {
		case R.id.edit_search:
			startSearch("", false, null, false);
			break;
		}
		
	}
	
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	protected void onResume() {
		super.onResume();

	}

	public void onDialogItemClick(int mode, Parcelable data) {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	public void setFilterId(AroundParam aroundParam) {

	}

	public void setFilterCategory(Category category) {

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// The first back press shows the exit prompt and consumes the key; repeated events
			// from a held key go to the default handling.
			if(event.getRepeatCount() == 0){
				showExitAlert(this);
				flag = true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		
		return flag;
	}

	
}
