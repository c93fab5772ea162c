/*
 * Lists shops that match a coupon search and opens a shop's detail screen when one is tapped. Only
 * an intent with the ShopListSearch action builds the Adapter and attaches it to the list. The
 * Adapter creates a SearchShopTask for each load, and each task copies the category, city,
 * province and the current couponName into a SearchShopData. The task then fetches a page starting
 * at the offset it is given. A new search intent replaces couponName, records the query as a
 * recent suggestion and resets the adapter. couponName is saved in onSaveInstanceState and read
 * back in onCreate, so a recreated list searches for the same text.
 */
package com.norlador.yh;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.SearchRecentSuggestions;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.norlador.yh.adapter.ShopListAdapter;
import com.norlador.yh.app.SuggestionProvider;
import com.norlador.yh.app.YHListActivity;
import com.norlador.yh.data.AroundParam;
import com.norlador.yh.data.Category;
import com.norlador.yh.data.Region;
import com.norlador.yh.data.Shop;
import com.norlador.yh.data.ShopList;
import com.norlador.yh.net.SearchShopData;
import com.norlador.yh.statistics.StatisticsManager;

public class ShopListActivity extends YHListActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private Adapter adapter;

	private Category category;

	private Category filterCategory;

	private Region filterRegion;


	private String couponName;

	private double latitude;

	private double longitude; 
	
	private double offsetLongitude;

	private double offsetLatitude;
	
	class Adapter extends ShopListAdapter {

		boolean isLocal;

		public Adapter() {
		}

		@Override
		public void appendShops(ShopList shops) {
			super.appendShops(shops);
			// Each appended page of shops is followed by a call to updateTitle.
			updateTitle();
		}

		@Override
		public double latitude() {
			// The adapter reports the offset coordinates as its position, not the activity's
			// latitude() and longitude().
			return ShopListActivity.this.offsetLatitude;
		}

		@Override
		public double longitude() {
			return ShopListActivity.this.offsetLongitude;
		}

		@Override
		public void setNavs(Category[] categories, Region[] regions, AroundParam[] arounds) {
		}

		@Override
		public ShopListAdapter.NetworkTask createTask() {
			// Each new task copies couponName when it is constructed, so a changed search term
			// only takes effect in tasks created after the change.
			return new SearchShopTask(category);
		}

		@Override
		public boolean isRank() {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);
			if (item instanceof Shop) {
				Shop shop = (Shop) item;
				int id = shop.id();
			}
			return super.getView(position, convertView, parent);
		}

	}

	/** Called when the activity is first created. */
	public void onCreate(Bundle state) {
		super.onCreate(state);
		Intent intent = getIntent();

        // The search button is looked up after super.onCreate, so the layout that holds it must be
        // in place by then.
        Button searchBtn = (Button)findViewById(R.id.edit_search);
        searchBtn.setEnabled(true);
        searchBtn.setOnClickListener(this);
		
		// Only this action builds the adapter and wires up the list; with any other action,
		// adapter stays null.
		if (intent.getAction().equals("com.norlador.yh.action.ShopListSearch")) {
			
			category = (Category) intent.getParcelableExtra("category");
			// After recreation the list is fetched again for the kept search.
			couponName = state == null ? null : state.getString("couponName");
			// couponName is set before the adapter exists, so every task the adapter later creates
			// sees the restored search term.
			adapter = new Adapter();
			listView.setOnItemClickListener(this);
			this.listView.setAdapter(adapter);
		}
		setTitleBar("商家列表","优惠券","");

	}

	class SearchShopTask extends ShopListAdapter.NetworkTask {

		SearchShopData searchShopData = new SearchShopData();

		public SearchShopTask(Category category) {
			// Qualified superclass constructor call: the enclosing ShopListAdapter instance of the
			// NetworkTask is this activity's adapter field, which must therefore already be
			// assigned.
			ShopListActivity.this.adapter.super();
			this.searchShopData.category = category;
			this.searchShopData.city = city();
			this.searchShopData.province = province();
			searchShopData.couponName = couponName;
		}

		public ShopList doInBackground(Integer... params) {
			// params[0] is the starting offset of the page to fetch.
			int from = params[0].intValue();
			// Exposes the search data object to NetworkTask through its inherited baseData field.
			baseData = searchShopData;
			return searchShopData.searchShop(from);
		}
	}

	private void updateNavs() {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
	
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // The query replaces couponName before the reset, so the tasks created afterwards search
        // for the new text.
        couponName = intent.getStringExtra(SearchManager.QUERY);  
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, SuggestionProvider.AUTHORITY, SuggestionProvider.MODE);  
        suggestions.saveRecentQuery(couponName, "");  
        // Only ACTION_SEARCH intents reset the adapter; any other new intent still overwrites
        // couponName and records it as a recent suggestion.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) { 
        	adapter.reset();
        }
	}

	private void updateTitle() {
	}
	
	public void onClick(View v) {
		if (v.getId()==R.id.edit_search) {
			startSearch("", false, null,false);
		}
	}

	public void setFilterId(AroundParam param) {
	}
	
	public void setFilterCategory(Category param) {
	}
	
	
	public boolean locationCare() {
		return true;
	}

	public double latitude() {
		return latitude;
	}

	public double longitude() {
		return longitude;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only Shop rows open the detail screen; taps on any other item do nothing.
		Object item = adapter.getItem(position);
		if (item instanceof Shop) {
			Shop shop = (Shop) item;
			// The ShopDetail action makes ShopDetailActivity label its back button for the shop
			// list.
			Intent intent = new Intent("com.norlador.yh.action.ShopDetail");
			intent.putExtra("shop", shop);
			startActivity(intent);
			StatisticsManager.setAppClickCount(this, "8");

		}
	}

	public void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		updateTitle();
		updateNavs();
	}

	protected void onSaveInstanceState(Bundle state) {
		// Requires the adapter built in onCreate, which exists only when the activity was started
		// with the search action.
		adapter.onSaveInstanceState(state);
		super.onSaveInstanceState(state);
		state.putParcelable("filterRegion", filterRegion);
		// Read back in onCreate from the saved state when the activity is recreated.
		state.putString("couponName", couponName);
	}

	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		adapter.onRestoreInstanceState(state);
	}

	protected void setupView() {
		setContentView(R.layout.shop_list_frame);

	}

	public void onDialogItemClick(int which, Parcelable object) {
	}

}
