/*
 * Shows a merchant list whose first page arrives in the intent extras and grows as later pages
 * load. When the first page has at least 7 merchants and a type filter is set, a footer loads the
 * next page on a background task and appends it to allshangJia, which backs MyAdapter. Tapping a
 * merchant fetches its goods in the background and opens PortalShopDetailActivity with the goods
 * list and the merchant as extras.
 */
package com.norlador.yh;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.android.photostream.UserTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlador.sights.customerview.ListRefreshView;
import com.norlador.yh.app.YHActivity;
import com.norlador.yh.entiy.GoodsDetailBean;
import com.norlador.yh.entiy.ServerConfig;
import com.norlador.yh.entiy.ShangJiaBean;
import com.norlador.yh.net.WebserviceUtil;
import com.norlador.yh.statistics.StatisticsManager;
import com.norlador.yh.util.JsonUtilYh;
import com.norlador.yh.widget.ShopListItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表页面
 */
public class PortalShopListActivity extends YHActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private ArrayList<ShangJiaBean> shangJiaList;

	private ArrayList<ShangJiaBean> newShangJiaList;
	private ArrayList<ShangJiaBean> shangJiaTemp;
	/**
	 * Backing list for MyAdapter and for position lookups in onItemClick; it grows with each
	 * loaded page.
	 */
	private ArrayList<ShangJiaBean> allshangJia = new ArrayList<ShangJiaBean>();
	public static String MYCONFIG = "my_config";
	public static String TAG = "PortalShopListActivity";

	public static String SERVERIP = "my_serverIp";
	
	/**
	 * Read once, when the activity is constructed, from MainTabActivity's static config; its city
	 * and session id drive the paging requests.
	 */
	private ServerConfig config = MainTabActivity.config;

	private MyAdapter adapter;
	private ListRefreshView footView;
	/**
	 * The extras hold the first page, so the first tap on the footer asks for page 2.
	 */
	private int page = 1;
	
	/**
	 * Taken from the intent in initDate and sent as the type filters for each later page.
	 */
	private String type = "";
	private String subType = "";
	public static String TYPE = "type";
	public static String SUBTYPE = "subtype";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDate();
		initActivity();
		initView();
		setTitleBar("商家列表","优惠券","");
	}

	private void initDate() {
		Bundle bundle = this.getIntent().getExtras();
		shangJiaList = (ArrayList<ShangJiaBean>) (bundle
				.getSerializable(MYCONFIG));

		for (ShangJiaBean shangjiaBean : shangJiaList) {
			allshangJia.add(shangjiaBean);
		}		
		
		shangJiaTemp = shangJiaList;
		type = this.getIntent().getStringExtra(TYPE);
		subType = this.getIntent().getStringExtra(SUBTYPE);
		adapter = new MyAdapter();
	}

	private void initActivity() {
		setContentView(R.layout.list_frame);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		
		// Seven items is the threshold for assuming more pages exist. Without a type filter, no
		// footer is added and only the first page is shown.
		if (shangJiaTemp.size()>=7 && !type.equals("")) {
			footView = new ListRefreshView(this);
			listView.addFooterView(footView);
			footView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					footView.setLoading();
					// Incremented before the request, so the first tap asks for page 2 and later
					// taps continue from there.
					page ++;
					Log.i(toString(), "page:"+page);
					// The network request runs in the background; its reply is handled here after.
					new UserTask<String, Void, String>() {
						public String doInBackground(String... pageNo) {
							return WebserviceUtil.getShopMessageOfCityEx(
									config.getsCity(), "", type, subType, "", "",
									"", "", pageNo[0],
									config.getSessionid(),MainTabActivity.endPoint);
						}

						public void onPostExecute(String shopJson) {
							if (shopJson != ""&&shopJson!="[]"&&!shopJson.equals("")
									&&!shopJson.equals("[]")) {
								Log.i(TAG, shopJson);
								newShangJiaList = JsonUtilYh
										.shangJiaJsonToObject(shopJson);
								Log.i(toString(), shangJiaTemp.get(0).getsShopId());
								Log.i(toString(), newShangJiaList.get(0).getsShopId());
								// If the new page begins with the same shop id as the previous
								// page, the server repeated the page: nothing is appended and the
								// footer is hidden.
								if (!shangJiaTemp.get(0).getsShopId().equals(newShangJiaList.get(0).getsShopId())) {
									for (ShangJiaBean shangjiaBean : newShangJiaList) {
										allshangJia.add(shangjiaBean);
										Log.i(toString(), "not equal");
									}
								}else {
									footView.setGone();
								}
								adapter.notifyDataSetChanged();
								footView.setLookMore();
								// A page shorter than 7 is taken as the last one, so the footer is
								// hidden and disabled.
								if (newShangJiaList.size()<7) {
									footView.setGone();
									footView.setEnabled(false);
								}
								// The newest page becomes the reference for the next duplicate
								// check.
								shangJiaTemp = newShangJiaList;
							} else {
								Log.i(TAG, "获得信息出错");
							}
						}
					}.execute(String.valueOf(page));
				}
				
			});
		}
	}

	private void initView() {
		listView.setAdapter(adapter);

	}

	@Override
	public void onItemClick(
			AdapterView<?> parent, View view, int position,
			long id) {
		// The list position indexes allshangJia directly, because the footer comes after all
		// merchant rows.
		final ShangJiaBean shangJia = allshangJia.get(position);
		// The goods are fetched in the background and handled when they arrive.
		new UserTask<Void, Void, String>() {
			public String doInBackground(Void... params) {
				return WebserviceUtil.getGoodsMessageOfShop(
						shangJia.getsShopId(), null,
						config.getSessionid(),MainTabActivity.endPoint);
			}

			public void onPostExecute(String shopListJson) {
				// An empty or "[]" reply is only logged and the detail screen is not opened.
				if (shopListJson != ""&&shopListJson!="[]"&&!shopListJson.equals("")
						&&!shopListJson.equals("[]")) {

					//解析DetailGoodsJson串
					Gson gson=new Gson();
					Type type=new TypeToken<List<GoodsDetailBean>>(){}.getType();
					ArrayList<GoodsDetailBean> targets=gson.fromJson(shopListJson,type);
					for (GoodsDetailBean goodsDetailBean : targets) {
						Log.i(TAG, goodsDetailBean.toString());
					}

					goToNextActivity(targets, shangJia);
				} else {
					Log.i(TAG, "获取信息出错");
				}
			}
		}.execute();
	}

	private void goToNextActivity(ArrayList<GoodsDetailBean> goodList,
			ShangJiaBean shangJia) {
		Intent intent = new Intent(getApplicationContext(),
				PortalShopDetailActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(PortalShopDetailActivity.MYCONFIG, goodList);
		mBundle.putSerializable(PortalShopDetailActivity.MYSHANGJIA, shangJia);
		intent.putExtras(mBundle);

		startActivity(intent);

		StatisticsManager.setAppClickCount(this, "8");
	}

	class MyAdapter extends BaseAdapter {

		/**
		 * The row count comes from allshangJia. getItem returns null and getItemId returns 0, so
		 * onItemClick looks up the merchant itself.
		 */
		LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return allshangJia.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShopListItem shopListItem = null;
			// A recycled ShopListItem is reused; otherwise a new row is inflated. The row receives
			// a 1-based index, so position 0 is shown as 1.
			if ((convertView instanceof ShopListItem)) {
				shopListItem = (ShopListItem) convertView;
			} else if (shopListItem == null) {
				shopListItem = (ShopListItem) inflater.inflate(
						R.layout.shop_item, parent, false);
			}
			shopListItem.setShop2(allshangJia.get(position), position + 1);
			return shopListItem;
		}
	}

}
