/*
 * Shows stores from a store query that runs once, started from onCreate. Nearby mode searches a
 * 1500 radius around the configured location; search mode sends no coordinates; either mode can
 * add one filter taken from the intent's category. A non-empty JSON reply is parsed into stores,
 * which MyAdapter renders as numbered rows. Clicking a row fetches that store's goods in the
 * background and opens the shop detail screen with them and a summary of the store. The inner
 * Adapter creates SearchTerminalTask, a paged query that copies its parameters from the activity's
 * fields when it is created.
 */
package com.norlador.yh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.google.android.photostream.UserTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlador.yh.adapter.TerminalListAdapter;
import com.norlador.yh.app.YHListActivity;
import com.norlador.yh.data.AroundParam;
import com.norlador.yh.data.Category;
import com.norlador.yh.data.Region;
import com.norlador.yh.data.Shop;
import com.norlador.yh.data.TerminalList;
import com.norlador.yh.entiy.GoodsDetailBean;
import com.norlador.yh.entiy.ServerConfig;
import com.norlador.yh.entiy.ShangJiaBean;
import com.norlador.yh.entiy.StoreMessageBean;
import com.norlador.yh.net.TerminalListData;
import com.norlador.yh.net.WebserviceUtil;
import com.norlador.yh.statistics.StatisticsManager;
import com.norlador.yh.util.CellLocationManager;
import com.norlador.yh.widget.ShopListItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Store list screen. Results are fetched once, in the background from onCreate, into stores and
 * shown through MyAdapter; the inherited Adapter is only used here to save and restore list state.
 */
public class TerminalListActivity extends YHListActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

	private Adapter adapter;
	private MyAdapter myAdapter;
	/** 分类 */
	private Category category;
	/** 用户选定的地区 */
	private Region filterRegion;
	/** 用户选定的分类 */
	private Category filterCategory;
	private boolean isLocal;
	/**
	 * Read from MainTabActivity when this activity is constructed; it supplies the city and
	 * session id and, in nearby mode, the coordinates.
	 */
	ServerConfig config = MainTabActivity.config;
	private CellLocationManager cellLocationCom;
	private double latitude;
	private double longitude;
	private double offsetLatitude;
	private double offsetLongitude;
	private String terminalName;
	public static String TAG = "TerminalListActivity";
	/**
	 * Stays null until the first non-empty reply arrives; its positions are the row positions used
	 * by MyAdapter and onItemClick.
	 */
	List<StoreMessageBean> stores;

	public boolean locationCare() {
		return true;
	}

	public double latitude() {
		return this.latitude;
	}

	public double longitude() {
		return this.longitude;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// category is read from the intent, also after recreation, so the filter is sent again.
		category = intent.getParcelableExtra("category");
		terminalName = intent.getStringExtra("query");
		adapter = new Adapter();
		myAdapter =new MyAdapter();
		listView.setOnItemClickListener(this);
		String action = getIntent().getAction();
		// Nearby mode is chosen only by this exact action; any other action, or none, gives search
		// mode.
		isLocal = "com.norlador.yh.action.TerminalLocalListSearch".equals(action);
		String longitude = "";
		String latitude = "";
		String dis =null;
		// Nearby mode sends radius 1500 and the configured coordinates; search mode sends empty
		// coordinates and a null radius.
		if (isLocal) {
			
			setTitleBar("门店列表", "周边", "");
			dis = "1500";
			longitude = String.valueOf(MainTabActivity.config.getLocationConfig().getLon());
			latitude = String.valueOf(MainTabActivity.config.getLocationConfig().getLat());
		} else {
			setTitleBar("门店列表", "搜索", "");
		}
		// Arguments go in latitude first, but the web call inside takes longitude before latitude.
		initData(latitude,longitude,dis);
	}
	/**
	 * Turns the optional category into one filter, chosen by its type: "scope" fills the category,
	 * "region" the region and "channel" the keywords. Any other type, or no category, sends all
	 * three as null.
	 */
	private void initData(final String latitude,final String longitude,final String dis)
	{
		String category = null;
		String region =null;
		String keywords =null;
		if(this.category!=null)
		{
			if(this.category.getType().equals("scope"))
			{
				category = this.category.name;
			}
			else if (this.category.getType().equals("region")) {
				region = this.category.name;
			}
			else if(this.category.getType().equals("channel"))
			{
				keywords = this.category.name;
			}
		}
		// Final copies so the anonymous task can capture them.
		final String c = category, r = region, k = keywords;
		// The store query runs in the background; its reply is handled on the main thread.
		new UserTask<Void, Void, String>() {
			public String doInBackground(Void... params) {
				// Blocking web call: the search text from the intent is sent as the store name,
				// and an empty string fills the fourth slot.
				String shopMessage = WebserviceUtil.NgetStoreMessageOfCityEx2(config.getsCity(), r, k, "", terminalName, c, longitude, latitude, dis, config.getSessionid(),MainTabActivity.endPoint);
				Log.i(TAG,config.getsCity()+":"+r +":"+k+":"+terminalName+":"+c+":"+latitude+":"+longitude+":"+dis);
				return shopMessage;
			}

			public void onPostExecute(String shopMessage) {
				// An empty string or an empty JSON array counts as no result. For example, a reply
				// of [] shows the 暂无信息 toast and leaves the list without an adapter.
				if (shopMessage != ""&&shopMessage!="[]"&& !shopMessage.equals("") &&!shopMessage.equals("[]")) {
					Log.i(TAG, shopMessage);
					Gson gson = new Gson();
					Type type = new TypeToken<List<StoreMessageBean>>() {
					}.getType();
					stores = gson.fromJson(shopMessage, type);
					// The adapter is attached only after stores is filled, so getCount never runs
					// against a null list.
					listView.setAdapter(myAdapter);

				
				} else {
					Log.i(TAG, "获取信息出错");
					Toast.makeText(TerminalListActivity.this, "暂无信息", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onDialogItemClick(int whichButton, Parcelable item) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked store's fields are copied into a ShangJiaBean for the detail screen. The
		// position indexes stores directly because MyAdapter's getItem returns null.
		final ShangJiaBean shangJia = new ShangJiaBean();
		shangJia.setsCity(stores.get(position).getsCity());
		shangJia.setsDiscountInfo(stores.get(position).getsDiscountInfo());
		shangJia.setsName(stores.get(position).getsName());
		shangJia.setsShopId(stores.get(position).getsShopId());
		shangJia.setsType1(stores.get(position).getsType1());
		shangJia.setsType2(stores.get(position).getsType2());
		shangJia.setsUrl(stores.get(position).getsUrl());
		final String shopId = stores.get(position).getsShopId();
		// The coupons are fetched in the background; the reply is handled on the main thread.
		new UserTask<Void, Void, String>() {
			public String doInBackground(Void... params) {
				return WebserviceUtil.getGoodsMessageOfShop(shopId, null, config.getSessionid(), MainTabActivity.endPoint);
			}

			public void onPostExecute(String shopMessage) {
				if (shopMessage != ""&&shopMessage!="[]"&& !shopMessage.equals("") &&!shopMessage.equals("[]")) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<GoodsDetailBean>>() {}.getType();
					List<GoodsDetailBean> detail = gson.fromJson(shopMessage, type);
					// Gson builds an ArrayList for a List type, which this cast relies on; the
					// list then goes into the intent as a Serializable extra.
					ArrayList<GoodsDetailBean> newDetail = (ArrayList<GoodsDetailBean>) detail;
					for(GoodsDetailBean d:newDetail)
					{
						Log.i(TAG, d.toString());
					}
					// Only a non-empty goods reply opens the detail screen; otherwise a long toast
					// is shown instead.
					goToNextActivity(newDetail, shangJia);
					
				} else {
					Log.i(TAG, "获取信息出错");
					Toast.makeText(TerminalListActivity.this, "没有优惠券信息", Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
		
		
	}
	/**
	 * Packs the goods list and the store summary as Serializable extras under the detail screen's
	 * keys, starts that screen, then records the click in the statistics.
	 */
	private void goToNextActivity(ArrayList<GoodsDetailBean> newDetail, ShangJiaBean shangJia) {
		Intent intent = new Intent(getApplicationContext(),PortalShopDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(PortalShopDetailActivity.MYCONFIG, newDetail);
		bundle.putSerializable(PortalShopDetailActivity.MYSHANGJIA, shangJia);
		intent.putExtras(bundle);
		startActivity(intent);
		StatisticsManager.setAppClickCount(this, "8");
		
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		adapter.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// List state is saved through the inherited adapter before super, and restored through it
		// after super in onRestoreInstanceState.
		adapter.onSaveInstanceState(savedInstanceState);
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putParcelable("filterRegion", filterRegion);
		savedInstanceState.putParcelable("filterCategory", filterCategory);
	}

	public void setFilterCategory(Category filter) {
	}

	public void setFilterId(AroundParam around) {
	}

	@Override
	protected void setupView() {
		setContentView(R.layout.terminal_list_frame);
	}

	/**
	 * Paged adapter tied to this activity: it searches with the activity's category and reports
	 * the offset coordinates as its position.
	 */
	class Adapter extends TerminalListAdapter {
		public void appendTerminls(TerminalList shopList) {
			appendTerminals(shopList);
		}

		@Override
		public boolean isRank() {
			return false;
		}

		@Override
		public NetworkTask createTask() {
			// Each task is built from the category as it is at call time.
			return new SearchTerminalTask(TerminalListActivity.this.category);
		}

		@Override
		public double latitude() {
			return offsetLatitude;
		}

		@Override
		public double longitude() {
			return offsetLongitude;
		}

		@Override
		public void setNavs(Category[] categories, Region[] regions, AroundParam[] arounds) {

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object obj = getItem(position);
			if (obj instanceof Shop) {
				((Shop) obj).id();
			}
			return super.getView(position, convertView, parent);
		}
	}
	/**
	 * The city, the fixed province, the coordinates and the store name are copied when the task is
	 * made, so later changes to the activity do not reach an existing task.
	 */
	class SearchTerminalTask extends TerminalListAdapter.NetworkTask {

		public SearchTerminalTask(Category category) {
			// NetworkTask is an inner class of the list adapter
			TerminalListActivity.this.adapter.super();
			terminalListData = new TerminalListData();
			terminalListData.category = category;
			terminalListData.city = TerminalListActivity.this.config.getsCity();
			terminalListData.province = "吉林省";
			terminalListData.latitude = TerminalListActivity.this.latitude;
			terminalListData.longitude = TerminalListActivity.this.longitude;
			terminalListData.terminalName = TerminalListActivity.this.terminalName;
		}

		TerminalListData terminalListData;

		@Override
		public TerminalList doInBackground(Integer... curPage) {
			// Publishes this query as baseData, then fetches the page given as the first argument,
			// so at least one page number must be passed.
			baseData = terminalListData;
			return terminalListData.terminalList(curPage[0]);
		}
	}

	/**
	 * Rows come straight from stores. getItem returns null and getItemId returns 0, so callers
	 * must index stores by position.
	 */
	class MyAdapter extends BaseAdapter {

		LayoutInflater inflater = getLayoutInflater();
		@Override
		public int getCount() {
			return stores.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ShopListItem shopItem = null;
			// A ShopListItem passed in as convertView is reused; any other view, or null, leads to
			// a fresh inflate.
			if (convertView instanceof ShopListItem) {
				shopItem = (ShopListItem) convertView;
			}else if (shopItem==null) {
				shopItem = (ShopListItem) inflater.inflate(R.layout.shop_item, parent, false);
			}
			int i = 0;
			// Rows are numbered from 1, so index 0 shows as 1.
			shopItem.setShop3(stores.get(index), index + 1);
			return shopItem;
		}
	}

}
