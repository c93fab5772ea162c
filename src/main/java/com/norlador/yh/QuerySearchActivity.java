/*
 * Builds a search screen whose list, merged with a MergeAdapter, shows a search panel and then
 * three sections (商圈, 区域, 频道), each a header row followed by an adapter. onResume starts
 * ScopeTask, whose onPostExecute starts RegionTask, whose onPostExecute starts CategoryTask, so
 * the sections fill in that order. Each task keeps its full array and a "Lite" array of at most
 * four rows; a list longer than three becomes its first three entries plus an id -1 "more" row.
 * The adapters read those fields and the shared errorMsg, and onItemClick turns a tapped row into
 * a full-list activity or a terminal search shown inside YhLocalSearchlistGroup.
 */
package com.norlador.yh;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.google.android.photostream.UserTask;
import com.norlador.yh.adapter.BasicAdapter;
import com.norlador.yh.app.YHActivity;
import com.norlador.yh.data.Category;
import com.norlador.yh.data.CategoryList;
import com.norlador.yh.entiy.ServerConfig;
import com.norlador.yh.net.CategoryData;
import com.norlador.yh.net.RegionData;
import com.norlador.yh.net.ScopeData;
import com.norlador.yh.net.WebserviceUtil;
import com.norlador.yh.statistics.StatisticsManager;
import com.norlador.yh.widget.CouponSearchPanel;
import com.norlador.yh.widget.CustomListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuerySearchActivity extends YHActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Header rows made by createCategoryItem in onCreate; each sits in the merged list just above
	 * the adapter for its own section.
	 */
	protected View scopeView;
	protected View regionView;
	protected View categoryView;
	protected CouponSearchPanel searchPanel;
	/**
	 * Built in onCreate; it reports two disabled rows, the search panel and the channel header.
	 */
	Adapter headerAdapter;
	ScopeAdapter scopeAdapter;
	RegionAdapter regionAdapter;
	CategoryAdapter categoryAdapter;
	/**
	 * Rows run in this order: search panel, scope header, scopeAdapter, region header,
	 * regionAdapter, channel header, categoryAdapter. The positions onItemClick receives index
	 * into this whole sequence.
	 */
	MergeAdapter adapter;
	CategoryTask categoryTask;
	/**
	 * One error text shared by all three adapters: while it is non-null, every section whose Lite
	 * array is still null shows the failed row instead of the loading row.
	 */
	String errorMsg;
	protected CustomListView listView;
	public static String TAG = "QuerySearchActivity";

	/**
	 * Inflates with the list as parent but attachToRoot false, so the row gets the list's layout
	 * params without being added to the list; the MergeAdapter places it instead.
	 */
	protected View createCategoryItem(String name) {
		LayoutInflater inflater = getLayoutInflater();
		View groupDivider = inflater.inflate(R.layout.category_item, listView,
				false);
		TextView titleTextView = (TextView) groupDivider.findViewById(android.R.id.text1);
		titleTextView.setText(name);
		return groupDivider;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);		
	}

	/**
	 * Read once, when the activity object is constructed, so it holds whatever
	 * MainTabActivity.config referred to at that moment; the tasks take the city and session id
	 * from it.
	 */
	ServerConfig config = MainTabActivity.config;
	EditText searchEt;

	@Override
	public void onClick(View v) {
		// The search is shown through YhLocalSearchlistGroup under the key TerminalListActivity,
		// not through startActivity. The edit text goes along as the query extra, and an empty box
		// sends an empty string.
		if (v.getId() == R.id.search_iamge_yh) {
			Intent intent = new Intent();
			intent.setAction("com.norlador.yh.action.TerminalListSearch");
			String s = searchEt.getText().toString();			 
			intent.putExtra("query", s);			
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			YhLocalSearchlistGroup.group.addView("TerminalListActivity", intent);
		}
		if (v.getId() == R.id.clear_image_yh) {
			searchEt.setText("");
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lite_list_frame3);
		listView = (CustomListView) findViewById(R.id.lite_list);
		LayoutInflater inflater = getLayoutInflater();
		searchPanel = (CouponSearchPanel) inflater.inflate(
				R.layout.query_search_panel, listView, false);
		scopeView = createCategoryItem("商圈");
		regionView = createCategoryItem("区域");
		categoryView = createCategoryItem("频道");
		// Views and adapters are all created before being added, because the add order fixes the
		// row order of the merged list.
		adapter = new MergeAdapter();
		headerAdapter = new Adapter();
		scopeAdapter = new ScopeAdapter();
		regionAdapter = new RegionAdapter();
		categoryAdapter = new CategoryAdapter();
		adapter.addView(searchPanel);
		adapter.addView(scopeView); // 商圈
		adapter.addAdapter(scopeAdapter);
		adapter.addView(regionView); // 区域
		adapter.addAdapter(regionAdapter);
		adapter.addView(categoryView); // 频道
		adapter.addAdapter(categoryAdapter);
		// Widgets are looked up in the inflated panel, not in the activity layout, because the
		// panel exists only as a list row.
		ImageButton button = (ImageButton) searchPanel
				.findViewById(R.id.search_iamge_yh);
		button.setEnabled(true);
		button.setOnClickListener(this); 
		searchEt = (EditText) searchPanel.findViewById(R.id.search_editText1_yh); 
		ImageView img = (ImageView)searchPanel.findViewById(R.id.clear_image_yh);
		img.setOnClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		setTitleBar("搜索","","");
	}
 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only Category rows act; the panel, the header views and the loading or failed
		// placeholders are not Category objects and are ignored.
		Object object = adapter.getItem(position);
		if (object instanceof Category) {
			Category category = (Category) object;
			// id -1 marks the added "more" row; its type picks which full array is wrapped in the
			// CategoryList extra.
			if (category.id() == -1) {
				Intent intent = null;
				if (category.type().equals("channel")) {
					intent = new Intent(
							"com.norlador.yh.action.TerminalListSearch_Category");
					CategoryList cl = new CategoryList(0, 0, true, categories);
					intent.putExtra("categories", cl);
				} else if (category.type().equals("region")) {
					intent = new Intent(
							"com.norlador.yh.action.TerminalListSearch_Region");
					CategoryList cl = new CategoryList(0, 0, true, regions);
					intent.putExtra("categories", cl);
				} else if (category.type().equals("scope")) {
					intent = new Intent(
							"com.norlador.yh.action.TerminalListSearch_Scope");
					CategoryList cl = new CategoryList(0, 0, true, scopes);
					intent.putExtra("categories", cl);
				}
				// Opened with startActivity as a separate activity, unlike ordinary rows, which
				// are shown inside the group.
				intent.putExtra("action", "Terminal");
				startActivity(intent);
			} else {
				// Every entry the tasks build has id 0, so the whole Category object is passed as
				// the extra for the next screen.
				Intent intent = new Intent();
				intent.setAction("com.norlador.yh.action.TerminalListSearch");
				intent.putExtra("category", category);
				intent.putExtra("action", "Terminal");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				YhLocalSearchlistGroup.group.addView("TerminalListActivity",
						intent);				
				StatisticsManager.setAppClickCount(this, "7");
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The panel restores itself from its own sub-bundle, which onSaveInstanceState writes
		// under the same key.
		searchPanel.onRestoreInstanceState(savedInstanceState
				.getBundle("searchPanel"));
		// Only the channel array is restored. The shown lists are not saved, so onResume reloads
		// them.
		if (savedInstanceState.getBoolean("retrieved", false)) {
			retrieved = true;
			ArrayList<Category> categoryList = savedInstanceState
					.getParcelableArrayList("categories");
			if (categoryList != null) {
				// Only the full array is rebuilt; categoriesLite stays null, so the channel
				// section shows loading until the task chain fills it again.
				categories = categoryList.toArray(new Category[0]);
			}
			String error = savedInstanceState.getString("error");
			if (error != null) {
				errorMsg = error;
			}
		}
	}

	@Override
	protected void onResume() {
		searchPanel.onResume();
		// retrieved becomes true after the first successful list, so returning to the screen does
		// not refetch; a restore brings back no shown lists, so it does.
		if (!retrieved || scopesLite == null) {
			scopeTask = new ScopeTask();
			scopeTask.execute();
		}

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		outState.putBundle("searchPanel", searchPanel.onSaveInstanceState());
		// Arrays and the error are written only after a successful load; otherwise the restore
		// finds no retrieved flag and skips them.
		if (retrieved) {
			outState.putBoolean("retrieved", true);
			if (categories != null) {
				ArrayList<Category> categoryList = new ArrayList<Category>(
						Arrays.asList(categories));
				outState.putParcelableArrayList("categories", categoryList);
			}
			if (errorMsg != null) {
				outState.putString("error", errorMsg);
			}
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Fixed two-row adapter: each position is its own view type and neither row can be selected.
	 */
	class Adapter extends BaseAdapter {
		public boolean areAllItemsEnabled() {
			return false;
		}

		public boolean isEnabled(int i) {
			return false;
		}

		public int getCount() {
			return 2;
		}

		public Object getItem(int i) {
			return i;
		}

		public long getItemId(int i) {
			return i;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == 0) {
				return searchPanel;
			} else if (position == 1) {
				return categoryView;
			}
			return null;

		}

		@Override
		public boolean hasStableIds() {
			return true;
		}
	}

	/**
	 * Full arrays feed the "more" screens; the Lite arrays are what the section adapters show.
	 */
	Category[] categories;
	Category[] categoriesLite;
	Category[] regions;
	Category[] regionsLite;
	Category[] scopes;
	Category[] scopesLite;
	RegionTask regionTask;
	ScopeTask scopeTask;
	/**
	 * Set by any task that gets a non-null result; onResume, onSaveInstanceState and
	 * onRestoreInstanceState all check it.
	 */
	boolean retrieved = false;

	class CategoryTask extends UserTask<Void, Void, Category[]> {
		private CategoryData categoryData = null; 

		@Override
		public Category[] doInBackground(Void... params) {
			new CategoryData();
			// The channel list is a fixed nine-entry array built locally, with no network call, so
			// onPostExecute gets nine entries.
			Category[] categories = { 
					new Category(0, "餐饮", 0, "", "channel"),
					new Category(0, "娱乐", 0, "", "channel"),
					new Category(0, "购物", 0, "", "channel"),
					new Category(0, "体育", 0, "", "channel"),
					new Category(0, "美容", 0, "", "channel"),
					new Category(0, "培训", 0, "", "channel"),
					new Category(0, "游玩", 0, "", "channel"),
					new Category(0, "图书", 0, "", "channel"),
					new Category(0, "其他", 0, "", "channel"),					
			}; 
			return categories;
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
					if (result == null) {
						errorMsg = categoryData.errorMsg();
					} else {
						retrieved = true;						
						categories = result;
						// With nine entries the cut always applies: rows 0 to 2 are copied and
						// slot 3 becomes the "more" channel row, giving four rows.
						categoriesLite = new Category[4];
						if (result.length > 3) {
							
							for (int i = 0; i < 3; i++) {
								categoriesLite[i] = result[i];
							}
							Category otherCategory = new Category(-1,"更多频道",0,"qita.png","channel");
							categoriesLite[3] = otherCategory;
						} 
					}
					categoryAdapter.notifyDataSetChanged();
				} catch (Exception error) {
					errorMsg = error.toString();
				}
			}
		}
	}

	class RegionTask extends UserTask<Void, Void, Category[]> {
		private RegionData regionData = null;

		@Override
		public Category[] doInBackground(Void... params) {
			new RegionData();
 
			Category[] regions = null;
			// Requests the regions of the configured city; each element's country field becomes
			// the row name.
			String rest = WebserviceUtil.NgetCountryOfCity(config.getsCity(),
					config.getSessionid(), MainTabActivity.endPoint);

			if (rest != "" && rest != "[]" && !rest.equals("")
					&& !rest.equals("[]")) {
                Log.i(TAG, rest);
				try {
					// A reply that is not a JSON array throws here, before regions is allocated,
					// so null is returned and onPostExecute records the error.
					JSONArray array = new JSONArray(rest);
					regions = new Category[array.length()];
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						String country = jsonObject.getString("country");
						String city = jsonObject.getString("city");
						regions[i] = new Category(0,country,0,"","region");

					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				Log.i(TAG, "区域获取信息出错");
			}
			return regions;
		}

		@Override
		public void onCancelled() {
			synchronized (this) {
				regionData.abort();
			}
		}

		@Override
		public void onPostExecute(Category[] result) {
			synchronized (this) {
				try {
					if (result == null) {
						// regionsLite stays null, so the region section shows its failed row.
						// Because errorMsg is shared, the channel section also shows failed until
						// CategoryTask fills it.
						errorMsg = "区域获取信息出错";
					} else {
						retrieved = true;
						regions = result;						
						regionsLite = new Category[4];
						// Example: seven regions give rows 0 to 2 plus the "more" row; two regions
						// are copied into a two-row array, with no "more" row.
						if (result.length > 3) {
							for (int i = 0; i < 3; i++) {
								regionsLite[i] = result[i];
							}
							Category otherCategory = new Category(-1,"更多区域",0,"qita.png","region");
							regionsLite[3] = otherCategory;
						}
						else
						{
							regionsLite = new Category[result.length];
							for (int i = 0; i < result.length; i++) {
								regionsLite[i] = result[i];
							}
						}
					}
					regionAdapter.notifyDataSetChanged();
					// channels are loaded once the regions are done
					categoryTask = new CategoryTask();
					categoryTask.execute();
				} catch (Exception error) {
					errorMsg = error.toString();
				}
			}
		}
	}

	class ScopeTask extends UserTask<Void, Void, Category[]> {
		private ScopeData scopeData = null;

		@Override
		public Category[] doInBackground(Void... params) {
			Category[] scopes = null;
		
			// Requests the shop scopes of the configured city, with two empty strings between the
			// city and the session id; each element's sRegionName becomes the row name.
			String rest = WebserviceUtil.NgetShopScopeOfCity(
					config.getsCity(), "", "",
					config.getSessionid(), MainTabActivity.endPoint);

			if (rest != "" && rest != "[]" && !rest.equals("")
					&& !rest.equals("[]")) {
				Log.i(TAG, rest);
				try {
					JSONArray array = new JSONArray(rest);
					scopes = new Category[array.length()];
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						String sRegionName = jsonObject.getString("sRegionName");
						jsonObject.getString("sCity");
						scopes[i] = new Category(0, sRegionName,0,"","scope");

					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				Log.i(TAG, "商圈获取信息出错");
			}
			return scopes;
		}

		@Override
		public void onCancelled() {
			synchronized (this) {
				scopeData.abort();
			}
		}

		@Override
		public void onPostExecute(final Category[] result) {
			synchronized (this) {
				 
				try {
					
					// Unlike the region task, a null result sets an empty array and no error, so
					// getCount returns 0 and the scope section shows neither the loading row nor
					// the failed row.
					if (result == null) {
						Log.i("test2","scopes null");
						scopesLite = new Category[0];
					} else {
						Log.i("test2","scopes not null");
						retrieved = true;
						scopes = result; 
						scopesLite = new Category[4];
						// Example: four scopes give indexes 0 to 2 copied and slot 3 taken by the
						// "more" row, so the fourth scope is reached only through the full list.
						if (result.length > 3) {
							for (int i = 0; i < 3; i++) {
								scopesLite[i] = result[i];
							}
							Category otherCategory = new Category(-1,"更多商圈",0,"qita.png","scope");
							scopesLite[3] = otherCategory;
						}
						else
						{
							scopesLite = new Category[result.length];
							for (int i = 0; i < result.length; i++) {
								scopesLite[i] = result[i];
							}
						}
					}
					scopeAdapter.notifyDataSetChanged();
					// regions are loaded once the scopes are done
					regionTask = new RegionTask();
					regionTask.execute();
				} catch (Exception error) {
					// An exception before the chain step skips RegionTask, so the region and
					// channel sections keep their placeholder rows.
					errorMsg = error.toString();
					error.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shows categoriesLite, or one placeholder row while it is null.
	 */
	class CategoryAdapter extends BasicAdapter {

		@Override
		public Object getItem(int position) {
			// Picks the row: the Lite entry once loaded, otherwise LOADING when no error is
			// recorded and ERROR when one is.
			Object PENDING = categoriesLite == null & errorMsg == null ? LOADING
					: null;
			Object FAILED = categoriesLite == null & errorMsg != null ? ERROR
					: PENDING;
			return categoriesLite != null ? categoriesLite[position] : FAILED;
		}

		@Override
		public long getItemId(int position) {
			Object item = getItem(position);
			// Placeholders get the fixed ids 0 and 65535; loaded rows return their Category id,
			// which is 0 for entries and -1 for the "more" row.
			if (item == LOADING)
				return 0;
			if (item == ERROR)
				return 65535;
			if (item instanceof Category) {
				return ((Category) item).id();
			}
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			Object item = getItem(position);
			// The three view types match getViewTypeCount (0 Category, 1 loading, 2 failed), so
			// the list recycles each kind separately.
			return (item == LOADING) ? 1 : (item == ERROR) ? 2 : 0;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);
			View view = null;

			if (item instanceof Category) {
				// The tag marks views this adapter inflated, so a recycled view from another part
				// of the merged list is inflated again, not reused.
				if (convertView == null || convertView.getTag() != this) {
					convertView = getLayoutInflater().inflate(
							R.layout.category_list_item, parent, false);
					convertView.setTag(this);
				}
				// Backgrounds give a grouped look: top shape for the first row, bottom shape for
				// the last, middle for the rest. A single row is position 0, so it gets the top
				// shape.
				if (position == 0) {
					convertView
							.setBackgroundResource(R.drawable.grouped_uitableview_like_top);
				} else if (position == getCount() - 1) {
					convertView
							.setBackgroundResource(R.drawable.grouped_uitableview_like_bottom);
				} else {
					convertView
							.setBackgroundResource(R.drawable.grouped_uitableview_like_mid);
				}

				TextView textView = (TextView) convertView
						.findViewById(android.R.id.text1);

				Category category = (Category) item;
				String name = category.name();
	            Log.i("QuerySearchActivity", name);		            
	            textView.setText(name);

				view = convertView;
			} else if (item == LOADING) {
				view = getLoadingView(parent, convertView);
			} else if (item == ERROR) {
				view = getFailedView(errorMsg, null, parent, convertView);
			}
			return view;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getCount() {
			// While unloaded there is one row, which holds the placeholder from getItem.
			return categoriesLite == null ? 1 : categoriesLite.length;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}
	}

	/**
	 * Same row, id and view-type rules as CategoryAdapter, but read from regionsLite.
	 */
	class RegionAdapter extends BasicAdapter {

		@Override
		public Object getItem(int position) {
			Object PENDING = regionsLite == null & errorMsg == null ? LOADING
					: null;
			Object FAILED = regionsLite == null & errorMsg != null ? ERROR
					: PENDING;
			return regionsLite != null ? regionsLite[position] : FAILED;

		}

		@Override
		public long getItemId(int position) {
			Object item = getItem(position);
			if (item == LOADING)
				return 0;
			if (item == ERROR)
				return 65535;
			if (item instanceof Category) {
				return ((Category) item).id();
			}
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			Object item = getItem(position);
			return (item == LOADING) ? 1 : (item == ERROR) ? 2 : 0;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);
			View view = null;

			if (item instanceof Category) {
				if (convertView == null || convertView.getTag() != this) {
					convertView = getLayoutInflater().inflate(
							R.layout.category_list_item, parent, false);
					convertView.setTag(this);
				}
				if (position == 0) {
					convertView
							.setBackgroundResource(R.drawable.grouped_uitableview_like_top);
				} else if (position == getCount() - 1) {
					convertView
							.setBackgroundResource(R.drawable.grouped_uitableview_like_bottom);
				} else {
					convertView
							.setBackgroundResource(R.drawable.grouped_uitableview_like_mid);
				}

				TextView textView = (TextView) convertView
						.findViewById(android.R.id.text1);
				Category category = (Category) item;
				String name = category.name();	            
	            textView.setText(name);           
			
				view = convertView;
			} else if (item == LOADING) {
				view = getLoadingView(parent, convertView);
			} else if (item == ERROR) {
				view = getFailedView(errorMsg, null, parent, convertView);
			}
			return view;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getCount() {
			// Count follows regionsLite: four when cut with a "more" row, otherwise the region
			// count, and one placeholder row while null.
			return regionsLite == null ? 1 : regionsLite.length;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}
	}

	/**
	 * Same rules again over scopesLite, the section the chain fills first.
	 */
	class ScopeAdapter extends BasicAdapter {

		@Override
		public Object getItem(int position) {
			Object PENDING = scopesLite == null & errorMsg == null ? LOADING	: null;
			Object FAILED = scopesLite == null & errorMsg != null ? ERROR	: PENDING;
			return scopesLite != null ? scopesLite[position] : FAILED;
		}

		@Override
		public long getItemId(int position) {
			Object item = getItem(position);
			if (item == LOADING)
				return 0;
			if (item == ERROR)
				return 65535;
			if (item instanceof Category) {
				return ((Category) item).id();
			}
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			Object item = getItem(position);
			return (item == LOADING) ? 1 : (item == ERROR) ? 2 : 0;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);
			View view = null;

			if (item instanceof Category) {
				if (convertView == null || convertView.getTag() != this) {
					convertView = getLayoutInflater().inflate(
							R.layout.category_list_item, parent, false);
					convertView.setTag(this);
				}
				if (position == 0) {
					convertView
							.setBackgroundResource(R.drawable.grouped_uitableview_like_top);
				} else if (position == getCount() - 1) {
					convertView
							.setBackgroundResource(R.drawable.grouped_uitableview_like_bottom);
				} else {
					convertView
							.setBackgroundResource(R.drawable.grouped_uitableview_like_mid);
				}
				TextView textView = (TextView) convertView
						.findViewById(android.R.id.text1);
				Category category = (Category) item;
				String name = category.name();
		        textView.setText(name);
		        Log.i("QuerySearchActivity", name);		            
				category.favicon();
				view = convertView;
			} else if (item == LOADING) {
				view = getLoadingView(parent, convertView);
			} else if (item == ERROR) {
				view = getFailedView(errorMsg, null, parent, convertView);
			}
			return view;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getCount() {
			// The empty array set after a failed scope request gives zero rows here.
			return scopesLite == null ? 1 : scopesLite.length;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}
	}

	/**
	 * Loads the asset category/<favicon>.png, so favicon 12 opens category/12.png. Any open or
	 * decode failure is swallowed and null is returned.
	 */
	public Bitmap readCategoryIcon(int favicon) {
		Bitmap bitmap = null;
		InputStream stream = null;		
		AssetManager assetManager=getResources().getAssets();
		try {
			stream = assetManager.open("category/" + favicon + ".png");
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (final Exception e) {

		} finally {
			// Closing in finally releases the stream after both success and failure.
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
