/*
 * Shows one shop as a header row followed by the goods (coupons) it offers, and lets the user
 * request a coupon by SMS. onCreate reads the shop and terminal from the intent and builds an
 * Adapter whose list starts as the header plus a loading row. It then starts a GoodsListTask that
 * fetches the shop's goods in the background. When the task finishes, it stores the goods list (or
 * an error message) and calls the adapter's notifyDataSetChanged, which rebuilds the rows. The
 * header's terminal button and each goods row's button are routed to onClick, which opens the
 * terminal list or the phone-binding dialog.
 */
package com.norlador.yh;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.photostream.UserTask;
import com.norlador.yh.adapter.BasicAdapter;
import com.norlador.yh.adapter.ShopListAdapter;
import com.norlador.yh.app.YHActivity;
import com.norlador.yh.data.Coupon;
import com.norlador.yh.data.CouponList;
import com.norlador.yh.data.Goods;
import com.norlador.yh.data.GoodsList;
import com.norlador.yh.data.Shop;
import com.norlador.yh.data.Terminal;
import com.norlador.yh.net.GoodsListData;
import com.norlador.yh.statistics.StatisticsManager;
import com.norlador.yh.widget.CustomListView;
import com.norlador.yh.widget.NetThumbImageView;

import java.util.ArrayList;
import java.util.LinkedList;

public class ShopDetailActivity extends YHActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Sentinel object placed at the top of the adapter list to mark the shop header row; getView
	 * matches it by identity, not by equals.
	 */
	static final Object SHOPINFO = new Object();

	static final Object GOODSTITLE = new Object();

	View shopPanel;
	
	View info;

	View card;

	View writeUp;

	View checkin;

	View ticket;

	Button collect;

	ShopListAdapter.NetworkTask addShopFavTask;

	String strImgPath;

	protected CustomListView listView;

	Adapter adapter;
	
	Dialog dialog;

	boolean click = false;

	boolean shopdetails = false;

	boolean shoperr = false;

	boolean uploadClicked = false;

	final LinkedList<Integer> expands = new LinkedList<Integer>();

	String errorMsg;

	/**
	 * Stays null until GoodsListTask delivers a result, and while it is null the adapter shows a
	 * loading row under the header.
	 */
	GoodsList goodsList;

	Shop shop;

	/**
	 * Set from the clicked button's tag in onClick and read by requestCouponSms, so it must be
	 * assigned before that call.
	 */
	Goods goods;

	Terminal terminal;

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	public void notifyDataChanged() {
		adapter.updateList();
		adapter.notifyDataSetChanged();
	}

	public void onRestoreInstanceState(Bundle state) {
		// Relies on onCreate having already built the adapter, because the adapter is dereferenced
		// before anything else here.
		adapter.onRestoreInstanceState(state);
		click = state.getBoolean("click");
		uploadClicked = state.getBoolean("uploadClicked");
		shopdetails = state.getBoolean("shopdetails");
		shoperr = state.getBoolean("shoperr");
		super.onRestoreInstanceState(state);
	}

	public void onSaveInstanceState(Bundle state) {
		adapter.onSaveInstanceState(state);
		state.putBoolean("click", click);
		state.putBoolean("uploadClicked", uploadClicked);
		state.putBoolean("shopdetails", shopdetails);
		state.putBoolean("shoperr", shoperr);
		super.onSaveInstanceState(state);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public String reviewErrorMsg() {
		return "";
	}

	// The following lookups delegate to a parent ShopDetailActivity, if any.
	public CouponList reviewList() {
		CouponList couponList = null;
		// Forwards the call only when this activity is embedded under another ShopDetailActivity;
		// a standalone instance returns null.
		if (getParent() instanceof ShopDetailActivity) {
			couponList = ((ShopDetailActivity) getParent()).reviewList();
		}
		return couponList;
	}

	public boolean couponRetrieved() {
		boolean retrieved = false;
		if (getParent() instanceof ShopDetailActivity) {
			retrieved = ((ShopDetailActivity) getParent()).couponRetrieved();
		}
		return retrieved;
	}

	public Coupon coupon() {
		Coupon coupon = null;
		if (getParent() instanceof ShopDetailActivity) {
			coupon = ((ShopDetailActivity) getParent()).coupon();
		}
		return coupon;
	}
	
    class Adapter extends BasicAdapter {

		final ArrayList<Object> list;

		boolean listDirty;
		
		Adapter() {
			// The adapter registers itself in the outer field before building its list, so adapter
			// is set even before onCreate's own assignment runs.
			ShopDetailActivity.this.adapter = this;
			list = new ArrayList<Object>();
			listDirty = true;
			// The list is built at once so getCount and getItem are valid before any data arrives.
			updateList();
		}

		public void onRestoreInstanceState(Bundle state) {
		}

		public void onSaveInstanceState(Bundle state) {
		}

		public void notifyDataSetChanged() {
			listDirty = true;
			updateList();
			super.notifyDataSetChanged();
		}

		/**
		 * Rebuilds the rows from scratch, with the header always at position 0. For example, a
		 * goods list of 3 entries gives 4 rows, and a null goods list gives exactly 2 rows: the
		 * header and LOADING.
		 */
		public void updateList() {
			listDirty = false;
			list.clear();
			if (goodsList != null) {
				list.add(SHOPINFO);
				for (int i = 0; i < goodsList.list().length; i++) {
					list.add(goodsList.list()[i]);
				}
			} else {
				list.add(SHOPINFO);
				list.add(LOADING);
			}
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int postion) {
			return list.get(postion);
		}

		public long getItemId(int postion) {
			// Ids come from each item's hashCode, so the two sentinel rows get identity-based ids.
			return getItem(postion).hashCode();
		}

		public boolean isEnabled(int position) {
			return true;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);
			View view;
			if (item == LOADING) {
				// Only the loading row is handed convertView for reuse; the header and goods rows
				// below inflate a fresh layout on every call.
				view = getLoadingView(parent, convertView);
			} else if (item == SHOPINFO) {
				LayoutInflater inflater = getLayoutInflater();
				view = inflater.inflate(R.layout.shop_panel, parent, false);
				// Each inflation overwrites shopPanel, so it always points at the most recently
				// built header view.
				shopPanel = view;
				NetThumbImageView iv = (NetThumbImageView) shopPanel.findViewById(android.R.id.icon);
				iv.setIfRound(true);
				// Every field shown in the header is read from shop, which comes from the intent,
				// so the intent must carry a Shop.
				iv.setImage(shop.smallimageurl);
				TextView textFirst = (TextView) shopPanel.findViewById(android.R.id.text1);
				textFirst.setText(shop.name);
				TextView textSubtypeTitle = (TextView) shopPanel.findViewById(R.id.text_shop_panel_10);
				textSubtypeTitle.setText("频道:");
				TextView textSubtypeContent = (TextView) shopPanel.findViewById(R.id.text_shop_panel_11);
				textSubtypeContent.setText(shop.type);
				TextView textAddrTitle = (TextView) shopPanel.findViewById(R.id.text_shop_panel_12);
				textAddrTitle.setText("分类:");
				TextView textAddrContent = (TextView) shopPanel.findViewById(R.id.text_shop_panel_13);
				textAddrContent.setText(shop.subtype);

				Button button = (Button) shopPanel.findViewById(R.id.terminalbtn);
				button.setEnabled(true);
				button.setOnClickListener(ShopDetailActivity.this);
			} else {
				Goods goods = (Goods) item;
				LayoutInflater inflater = getLayoutInflater();
				view = inflater.inflate(R.layout.goods_panel, parent, false);
				TextView textFirst = (TextView) view.findViewById(android.R.id.text1);
				// The title appends the current city from city() to the goods name.
				textFirst.setText(goods.name() + "(仅限在" + city() + "使用)");
				TextView textSubtypeTitle = (TextView) view.findViewById(R.id.text_goods_panel_00);
				textSubtypeTitle.setText("优惠内容：");
				TextView textSubtypeContent = (TextView) view.findViewById(R.id.text_goods_panel_01);
				textSubtypeContent.setText(goods.introduction());
				TextView textDateTitle = (TextView) view.findViewById(R.id.text_goods_panel_10);
				textDateTitle.setText("有  效  期：");
				TextView textDateContent = (TextView) view.findViewById(R.id.text_goods_panel_11);
				textDateContent.setText(goods.available_begin() + " 至 " + goods.available_end());
				
				Button button = (Button) view.findViewById(R.id.goodsbtn);
				button.setEnabled(true);
				button.setOnClickListener(ShopDetailActivity.this);
				
				TextView textBerakingLimit = (TextView) view.findViewById(R.id.text_shop_panel_notice);
				textBerakingLimit.setText("优惠券必须通过短信方式下载到手机后使用");
				textBerakingLimit.setTextColor(Color.RED);

				
				// The tag carries this row's Goods, so onClick can tell which coupon's button was
				// pressed.
				button.setTag(goods);
			}
			return view;
		}
	}
    
	public void onClick(View view) {
		int id = view.getId();
		if(id==R.id.terminalbtn){
			Intent intent = new Intent("com.norlador.yh.action.TerminalDetailList");
			// Both the shop and the terminal from this activity's own intent are passed on to the
			// terminal list as Parcelables.
			intent.putExtra("shop", shop);
			intent.putExtra("terminal", terminal);
			StatisticsManager.setAppClickCount(this, "9");
			startActivity(intent);
		}else if(id==R.id.goodsbtn){
			// goods is assigned before requestCouponSms runs, because that method reads
			// goods.goods_code().
			goods = (Goods) view.getTag();
			StatisticsManager.setAppClickCount(this, "10");
			requestCouponSms();
		}

	}
	/**
	 * 请求短信
	 */
	public void requestCouponSms() {
		// When no number has been bound yet, the dialog receives an empty string.
		String bindPhoneNo = preferences().getString("bind_phone_no", "");
		showPhoneBindDialog(bindPhoneNo,goods.goods_code());
		// The notice is filled in on dialogPhoneBindView after showPhoneBindDialog returns, naming
		// the current city twice.
		TextView textView = (TextView) dialogPhoneBindView.findViewById(R.id.notice);
		textView.setText("当前城市为"+city()+",请输入"+city()+"的手机号码,否则无法接收到优惠券短信.");
	}

	private class GoodsListTask extends UserTask<Void, Void, GoodsList> {
		private GoodsListData goodsListData;

		public GoodsListTask() {
		}

		public GoodsList doInBackground(Void... params) {
			// Runs off the main thread and queries by the shop's id converted to a string.
			goodsListData = new GoodsListData(String.valueOf(shop.id));
			return goodsListData.goodsList();
		}

		public void onCancelled() {
			synchronized (this) {
				// Cancelling the task aborts the request held by goodsListData.
				goodsListData.abort();
			}
		}

		public void onPostExecute(GoodsList result) {
			synchronized (this) {
				try {
					// On a null result the error text is taken from goodsListData and goodsList
					// stays null, so the refresh below rebuilds the header and loading row again.
					if (result == null) {
						errorMsg = goodsListData.errorMsg();
					} else {
						goodsList = result;
					}
					adapter.notifyDataSetChanged();

				} catch (Exception e) {
					errorMsg = e.toString();
				}

			}
		}

	}

	public void onCreate(Bundle state) {
		super.onCreate(state);

		Intent intent = getIntent();
		shop = (Shop) intent.getParcelableExtra("shop");
		terminal = (Terminal) intent.getParcelableExtra("terminal");
		StatisticsManager.setAppClickCount(this, "8");
		setContentView(R.layout.lite_list_frame);
		listView = (CustomListView) findViewById(R.id.lite_list);
		listView.alwaysShowDivider = false;
		// The Adapter constructor has already built the header and loading rows, so the list has
		// content as soon as it is attached.
		adapter = new Adapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The fetch starts only after the adapter is set, because onPostExecute calls
		// notifyDataSetChanged on it.
		new GoodsListTask().execute();

		String action = getIntent().getAction();
		// The ShopDetail action, used by the shop list, selects the shop-list back label; any
		// other action shows the store-list label.
		if ("com.norlador.yh.action.ShopDetail".equals(action)) {
			setTitleBar("详细信息","商家列表","");
		}else {
			setTitleBar("详细信息","门店列表","");
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void onDialogItemClick(int which, Parcelable object) {
	}

	public void onProgressDialogCancel() {
	}

}
