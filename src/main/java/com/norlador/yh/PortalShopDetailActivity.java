/*
 * Shows one merchant's detail screen: a header row with the merchant's logo, name and type labels,
 * followed by one row per goods item that was passed in through the launching intent's extras.
 * Until a goods list exists, the header is followed by a loading row. The header's terminal button
 * fetches the merchant's stores on a background thread, then opens the store list with each store
 * attached as its own extra. A goods row's button records that goods item in the shared shop field
 * and opens the phone-bind dialog with its order command.
 */
package com.norlador.yh;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.photostream.UserTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlador.yh.adapter.BasicAdapter;
import com.norlador.yh.adapter.ShopListAdapter;
import com.norlador.yh.app.YHActivity;
import com.norlador.yh.data.Coupon;
import com.norlador.yh.data.CouponList;
import com.norlador.yh.data.Shop;
import com.norlador.yh.data.Terminal;
import com.norlador.yh.entiy.GoodsDetailBean;
import com.norlador.yh.entiy.ShangJiaBean;
import com.norlador.yh.entiy.StoreMessageBean;
import com.norlador.yh.net.WebserviceUtil;
import com.norlador.yh.statistics.StatisticsManager;
import com.norlador.yh.util.JsonUtilYh;
import com.norlador.yh.widget.CustomListView;
import com.norlador.yh.widget.NetThumbImageView;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 商家详细信息页面
 */
public class PortalShopDetailActivity extends YHActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Marker object for the header row; the adapter detects it by reference (==), so only this
	 * exact instance renders as the shop panel.
	 */
	static final Object SHOPINFO = new Object();
	static final Object GOODSTITLE = new Object();
	/**
	 * Extras keys for the goods list (MYCONFIG) and the merchant bean (MYSHANGJIA);
	 * PortalShopListActivity uses these same constants when it launches this screen.
	 */
	public static String MYCONFIG = "my_config";
	public static String MYSHANGJIA = "my_shangjia";
	
	
	String errorMsg;
	ShopListAdapter.NetworkTask addShopFavTask;
	boolean click = false;
	boolean shopdetails = false;
	boolean shoperr = false;
	/**
	 * Goods item currently acted on: the first goods item at creation, replaced by the tapped
	 * row's item in onClick; it feeds the header type labels, the store-list extras and the SMS
	 * order command.
	 */
	GoodsDetailBean shop;

	boolean uploadClicked = false;
	final LinkedList<Integer> expands = new LinkedList<Integer>();
	protected CustomListView listView;
	Adapter adapter;
	View shopPanel;
	View writeUp;
	View card;
	View ticket;
	View checkin;
	Button collect;
	Dialog dialog;
	View info;
	String strImgPath;
	static String TAG = "PortalShopDetailActivity";

	ArrayList<GoodsDetailBean> shops;
	ShangJiaBean shangjia;
	Terminal terminal;
	/**
	 * Written by getStoreMessageOfShop on the background thread and read in onPostExecute; null
	 * means the reply was empty or "[]".
	 */
	List<Terminal> terminals;

	/**
	 * Rebuilds the row list and then notifies; the adapter's notifyDataSetChanged override
	 * rebuilds the list again before notifying.
	 */
	public void notifyDataChanged() {
		adapter.updateList();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.terminalbtn: {
			/** 调用查询所有终端方法(后台), 完成后打开门店列表 */
			new UserTask<Void, Void, Void>() {
				public Void doInBackground(Void... params) {
					getStoreMessageOfShop();
					return null;
				}

				public void onPostExecute(Void result) {
					Intent i = new Intent("com.norlador.yh.action.TerminalDetailList");

					// The Shop extra combines merchant fields with the current goods item's image
					// URL and introduction; Integer.parseInt throws if the merchant's shop id is
					// not numeric.
					Shop shop = new Shop();
					shop.city = shangjia.getsCity();
					shop.discountinfo = shangjia.getsDiscountInfo();
					shop.id = Integer.parseInt(shangjia.getsShopId());
					shop.name = shangjia.getsName();
					shop.smallimageurl = PortalShopDetailActivity.this.shop.getsUrl();
					shop.subtype = shangjia.getsType2();
					shop.type = shangjia.getsType1();
					shop.introdution = PortalShopDetailActivity.this.shop.getsGoodsIntroduce();

					i.putExtra("shop", shop);

					// Each store goes in its own extra, with "size" giving the count: three stores
					// yield size=3 and keys terminal0, terminal1 and terminal2. Each store is
					// stamped with the merchant name before it is attached.
					if (terminals != null) {
						i.putExtra("size", terminals.size());
						for (int j = 0; j < terminals.size(); j++) {
							terminals.get(j).shopname=shop.name;
							i.putExtra("terminal" + j, terminals.get(j));
						}
					}else {
						Toast.makeText(PortalShopDetailActivity.this, "暂无信息", Toast.LENGTH_SHORT).show();
						// Returning here skips both the click statistic and the launch when no
						// stores were found.
						return;
					}

					StatisticsManager.setAppClickCount(PortalShopDetailActivity.this, "9");
					startActivity(i);
				}
			}.execute();

			break;
		}
		case R.id.bookbtn: {
			break;
		}
		case R.id.goodsbtn: {
			// getView tagged this button with its row's GoodsDetailBean, so shop becomes the
			// tapped goods item before the dialog reads its order command.
			shop = (GoodsDetailBean) v.getTag();
			StatisticsManager.setAppClickCount(this, "10");
			requestCouponSms();

			break;
		}
		}
	}

    /**
     * 调用该方法查询所有门店
     */
    private void getStoreMessageOfShop() {
    	
    	// Blocking network call, so it runs only inside doInBackground. It filters by the
    	// merchant's city, both type levels and name, and leaves the other filters blank.
    	String terminalJson = WebserviceUtil.NgetStoreMessageOfCityEx2(shangjia.getsCity(), "",
    			shangjia.getsType1(), shangjia.getsType2(), shangjia.getsName(), "", "",
    			 "", "10000",MainTabActivity.config.getSessionid(),MainTabActivity.endPoint);
    		
    	// Both reference and equals checks are made; an empty or "[]" reply leaves terminals null,
    	// which the click handler turns into a toast.
    	if (terminalJson != ""&&terminalJson!="[]"&&!terminalJson.equals("")
			&&!terminalJson.equals("[]")) {
    		Log.i(TAG, terminalJson);

			//获取所有的终端信息
			Gson gson2=new Gson();
			// The reply is parsed twice: the Gson list of StoreMessageBean is used only for
			// logging, while terminals comes from JsonUtilYh.
			Type type2=new TypeToken<List<StoreMessageBean>>(){}.getType();
			List<StoreMessageBean>targets2=gson2.fromJson(terminalJson,type2);

			//每个终端打印日志
			for (StoreMessageBean storeMessageBean : targets2) {
				Log.i(TAG, storeMessageBean.toString());
			}


			terminals = JsonUtilYh.storeMessageTojsonObject(terminalJson);
			for (int i = 0; i < terminals.size(); i++) {
				Log.i(TAG, terminals.get(i).toString());
			}
		} else {
			Log.i(TAG, "terminals获取信息出错");
			terminals=null;
		}
	}
	
	/**
	 * Builds the rows as the SHOPINFO header at index 0, then one row per goods item, or a LOADING
	 * row when there is no goods list. The constructor stores itself in the activity's adapter
	 * field and builds the rows at once, so shops and shangjia must already be set.
	 */
	class Adapter extends BasicAdapter {

		final ArrayList<Object> list;
		boolean listDirty;

		Adapter() {
			adapter = this;
			list = new ArrayList<Object>();
			listDirty = true;
			updateList();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int postion) {
			return list.get(postion);
		}

		@Override
		public long getItemId(int postion) {
			// Row ids are the row objects' hash codes, so the header marker keeps the same id
			// across rebuilds.
			return getItem(postion).hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			final Object object = getItem(position);
			if (object == LOADING) {
				v = getLoadingView(parent, convertView);
			} else if (object == SHOPINFO) {
				final LayoutInflater inflater = getLayoutInflater();
				v = inflater.inflate(R.layout.shop_panel, parent, false);
				shopPanel = v;
				NetThumbImageView logo = (NetThumbImageView) shopPanel
						.findViewById(android.R.id.icon);
				logo.setIfRound(true);
				logo.setImage(shangjia.getsUrl());
				TextView text = (TextView) shopPanel
						.findViewById(android.R.id.text1);
				text.setText(shangjia.getsName());
				text = (TextView) shopPanel.findViewById(R.id.text_shop_panel_10);
				text.setText("频道:");
				text = (TextView) shopPanel.findViewById(R.id.text_shop_panel_11);
				text.setText(shop.getsType1());
				
				text = (TextView) shopPanel.findViewById(R.id.text_shop_panel_12);
				text.setText("分类:");
				text = (TextView) shopPanel.findViewById(R.id.text_shop_panel_13);
				text.setText(shop.getsType2());

				Button btn = (Button) shopPanel.findViewById(R.id.terminalbtn);
				btn.setEnabled(true);
				btn.setOnClickListener(PortalShopDetailActivity.this);
				// The book button is wired to onClick but hidden with GONE.
				Button bookBtn = (Button) v.findViewById(R.id.bookbtn);
				bookBtn.setVisibility(View.GONE);
				bookBtn.setEnabled(true);
				bookBtn.setOnClickListener(PortalShopDetailActivity.this);
				
			} else {

				final LayoutInflater inflater = getLayoutInflater();
				v = inflater.inflate(R.layout.goods_panel, parent, false);
				TextView goodsTextTiele = (TextView) v
						.findViewById(android.R.id.text1);
				// This local variable shadows the field; it is the row's own goods item.
				GoodsDetailBean shop = (GoodsDetailBean) object;
				goodsTextTiele.setText(shop.getsGoodsName() + "(仅限在"
						+ shangjia.getsCity() + "使用)");

				TextView goods_panel = (TextView) v
						.findViewById(R.id.text_goods_panel_00);
				goods_panel.setText("优惠内容：");

				TextView goods_panel1 = (TextView) v
						.findViewById(R.id.text_goods_panel_01);
				goods_panel1.setText(shop.getsGoodsIntroduce());

				TextView goods_panel2 = (TextView) v
						.findViewById(R.id.text_goods_panel_10);
				goods_panel2.setText("有  效  期：");

				TextView goods_panel3 = (TextView) v
						.findViewById(R.id.text_goods_panel_11);

				String s = shop.getsPeriod();
				// The period is parsed as date plus hour and minute, then shown as a date only, so
				// the time part is dropped.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				SimpleDateFormat sdfs = new SimpleDateFormat("yyyy年MM月dd日");
				Date date = null;
				try {
					date = sdf.parse(s);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// 无法解析时显示原始有效期
				String dd = date != null ? sdfs.format(date) : s;
				goods_panel3.setText(dd);

				// 下单按钮
				Button btn = (Button) v.findViewById(R.id.goodsbtn);
				btn.setEnabled(true);
				btn.setOnClickListener(PortalShopDetailActivity.this);

				TextView txtNotice = (TextView) v
						.findViewById(R.id.text_shop_panel_notice);
				txtNotice.setText("优惠券必须通过短信方式下载到手机后使用");
				txtNotice.setTextColor(Color.RED);

				// The tag carries the row's goods item to onClick, because the button itself has
				// no other link to its row.
				btn.setTag(shop);

			}

			return v;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		/**
		 * Marks the list dirty and rebuilds it before notifying, so any notify call picks up the
		 * current shops field.
		 */
		@Override
		public void notifyDataSetChanged() {
			listDirty = true;
			updateList();
			super.notifyDataSetChanged();
		}

		public void onRestoreInstanceState(Bundle savedInstanceState) {
		}

		public void onSaveInstanceState(Bundle outState) {
		}

		public void updateList() {
			listDirty = false;
			list.clear();
			if (shops != null) {
				list.add(SHOPINFO);
				for (int i = 0; i < shops.size(); i++) {
					list.add(shops.get(i));
				}
			} else {
				list.add(SHOPINFO);
				list.add(Adapter.LOADING);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = this.getIntent().getExtras();
		// Missing or null goods extras leave shops null; the adapter then shows the loading row
		// and shop stays unset.
		shops = (ArrayList<GoodsDetailBean>) (bundle.getSerializable(MYCONFIG));
		if (shops != null) {
			shop = shops.get(0);
			Log.i(TAG, shop.toString());
		}
		
		shangjia = (ShangJiaBean) (bundle.getSerializable(MYSHANGJIA));
		terminal = (Terminal) this.getIntent().getParcelableExtra("terminal");
		StatisticsManager.setAppClickCount(this, "8");

		setContentView(R.layout.lite_list_frame);
		listView = (CustomListView) findViewById(R.id.lite_list);
		listView.alwaysShowDivider = false;

		// Created only after the extras are read, because the Adapter constructor builds its rows
		// from shops immediately.
		adapter = new Adapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		final String action = getIntent().getAction();
		// The second title-bar label is "商家列表" only for the ShopDetail action and "门店列表"
		// otherwise.
		if ("com.norlador.yh.action.ShopDetail".equals(action)) {
			setTitleBar("详细信息", "商家列表", "");
		} else {
			setTitleBar("详细信息", "门店列表", "");
		}
	}
	
	public void onDialogItemClick(final int id, final Parcelable parcelable) {
	}

	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {

	}

	public void onProgressDialogCancel() {
	}


	/**
	 * Restores the four flags under the same keys that onSaveInstanceState writes; the adapter's
	 * state hooks are empty.
	 */
	@Override
	public void onRestoreInstanceState(final Bundle icicle) {
        adapter.onRestoreInstanceState(icicle);
		click = icicle.getBoolean("click");
		uploadClicked = icicle.getBoolean("uploadClicked");
		shopdetails = icicle.getBoolean("shopdetails");
		shoperr = icicle.getBoolean("shoperr");
		super.onRestoreInstanceState(icicle);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
        adapter.onSaveInstanceState(outState);
		outState.putBoolean("click", click);
		outState.putBoolean("uploadClicked", uploadClicked);
		outState.putBoolean("shopdetails", shopdetails);
		outState.putBoolean("shoperr", shoperr);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public String reviewErrorMsg() {
		return "";
	}

	/**
	 * Delegates to the parent activity when the parent is itself a PortalShopDetailActivity;
	 * otherwise returns null. couponRetrieved and coupon below follow the same pattern, returning
	 * false and null.
	 */
	public CouponList reviewList() {
		CouponList ret = null;
		if (this.getParent() instanceof PortalShopDetailActivity) {
			ret = ((PortalShopDetailActivity) this.getParent()).reviewList();
		}
		return ret;
	}

	public boolean couponRetrieved() {
		boolean ret = false;
		if (this.getParent() instanceof PortalShopDetailActivity) {
			ret = ((PortalShopDetailActivity) this.getParent())
					.couponRetrieved();
		}
		return ret;
	}

	public Coupon coupon() {
		Coupon ret = null;
		if (this.getParent() instanceof PortalShopDetailActivity) {
			ret = ((PortalShopDetailActivity) this.getParent()).coupon();
		}
		return ret;
	}
	
	/**
	 * 弹出对话框，进行绑定
	 */
	public void requestCouponSms(){
		// The bound number comes from the preference "bind_phone_no", defaulting to "" when none
		// is stored, and goes to the dialog together with the current goods item's order command.
		String phoneStr = preferences().getString("bind_phone_no", "");
		showPhoneBindDialog(phoneStr, this.shop.getsOrderCmd());
	}

}
