/*
 * Runs the coupon portal screen. Its image buttons either fetch a shop list in the background and
 * pass it to the shop-list page, or open the booking, sight or channel-search screens. Below them,
 * one list merges a recommended-category section over a trimmed category section. onResume starts
 * CategoryRecommTask while nothing is retrieved, and its success starts CategoryTask. Both tasks
 * write shared fields (the category arrays, errorMsg and retrieved) that the two adapters read to
 * choose loading, error or category rows. These fields are saved and restored, so a recreated
 * screen skips the fetch.
 */
package com.norlador.yh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.merge.MergeAdapter;
import com.google.android.photostream.UserTask;
import com.norlador.sights.SightMainTab;
import com.norlador.yh.adapter.BasicAdapter;
import com.norlador.yh.app.YHActivity;
import com.norlador.yh.data.Category;
import com.norlador.yh.data.CategoryList;
import com.norlador.yh.entiy.ServerConfig;
import com.norlador.yh.entiy.ShangJiaBean;
import com.norlador.yh.net.CategoryData;
import com.norlador.yh.net.CategoryRecommData;
import com.norlador.yh.net.WebserviceUtil;
import com.norlador.yh.util.JsonUtilYh;
import com.norlador.yh.widget.CouponSearchPanel;
import com.norlador.yh.widget.CustomListView;
import com.norlador.yh.widget.NetImageBaseView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PortalMainActivity extends YHActivity implements View.OnClickListener {

	static String TAG = "PortalMainActivity";
	
	private ImageView cyIv;//餐饮
	private ImageView ylIv;//娱乐
	private ImageView gwIv;//购物
	private ImageView gdIv;//更多
	private ImageView sjIv;//商家列表
	private ImageView jpIv;//机票
	private ImageView jdIv;//酒店
	private ImageView zmjdIv;//★自贸景点★
	private ImageView sjnew;//新增商家
	
	/**
	 * Rebuilt from the config's server IP and port on every onResume.
	 */
	String url;
	
	/**
	 * Copied from MainTabActivity.config in onCreate, which logs it at once, so it must already be
	 * set when this activity is created.
	 */
	public ServerConfig config;//配置内容
	/**
	 * Read once when the instance is built, then passed to every WebserviceUtil call in onClick.
	 */
	public String endPoint = MainTabActivity.endPoint;
	
	List<ShangJiaBean> allShangJia =  new ArrayList<ShangJiaBean>();//返回商家列表
	
	/**
	 * Sent only with the 餐饮 request; the 娱乐 and 购物 requests pass an empty page instead.
	 */
	private String page = "1";//当前商家列表页码
	
	protected CouponSearchPanel couponSearchPanel;
	
	private LayoutInflater layoutInflater;
	
	/**
	 * Holds the recommended adapter first and the category adapter second, so recommended rows sit
	 * above the trimmed list.
	 */
	private MergeAdapter adapter;
	private CategoryAdapter categoryAdapter;
	private CategoryRecommAdapter categoryRecommAdapter;
	
	/**
	 * Set true by either task on success; while true, onResume starts no fetch, and the category
	 * arrays and errorMsg are written to saved state.
	 */
	private boolean retrieved;
	/**
	 * At most four rows for CategoryAdapter: the first three categories plus a 更多 entry, or the
	 * whole result when the server sends three or fewer.
	 */
	private Category[] categoriesLite;
	private Category[] categoryRecom;
	/**
	 * The full category list from CategoryTask; no adapter here reads it, but it is saved and
	 * restored with the others.
	 */
	private Category[] categories;
	
	/**
	 * Shared by both adapters: when set while their array is still null, they show a single error
	 * row instead of the loading row.
	 */
	private String errorMsg;
	
	private CategoryTask categoryTask;
	private CategoryRecommTask categoryRecomTask;
	
	private View loadingView;
	
	private ProgressBar loadingbar;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	
	{
		super.onCreate(savedInstanceState);
		config = MainTabActivity.config;	
		Log.i(TAG, config.toString());
		
		// Must be set before initActivity, which inflates the loading view with it.
		layoutInflater = getLayoutInflater();
		
		initActivity();
		
		// Inflated with no parent; its lifecycle is driven by hand from onResume, onDestroy and
		// the save/restore methods.
		couponSearchPanel =
			(CouponSearchPanel) layoutInflater.inflate(R.layout.coupon_search_panel, null, false);
		
		adapter = new MergeAdapter();			
		categoryAdapter = new CategoryAdapter();
		categoryRecommAdapter = new CategoryRecommAdapter();
		
		adapter.addAdapter(categoryRecommAdapter);

		// Section order here fixes the merged list order; the list view exists only after
		// initActivity has called setContentView.
		adapter.addAdapter(categoryAdapter);
		((CustomListView) findViewById(R.id.lite_list)).setAdapter(adapter);
		
		//设置标题栏
		setTitleBar("优惠券", "", "");
		
		}
	
	@Override
	protected void onResume() 
	{
		Log.i(TAG, "onResume:"+retrieved);
		couponSearchPanel.onResume();
		// Only the recommended fetch starts here; CategoryTask is chained from its success. A
		// failed fetch leaves retrieved false, so the next resume tries again.
		if (!retrieved) {
			categoryRecomTask = new CategoryRecommTask();
			categoryRecomTask.execute();
		}
		super.onResume();
		
		// Needs config to be non-null, as set in onCreate.
		url = "http://"+config.getsServerIP()+":"+config.getsServerPort()+"/axis2/";
		
	}
	
	//页面初始化
	private void initActivity()
	{
		setContentView(R.layout.portal_main);
		
		cyIv = (ImageView) findViewById(R.id.portal_cy);
		ylIv = (ImageView) findViewById(R.id.portal_yl);
		gwIv = (ImageView) findViewById(R.id.portal_gw);
		gdIv = (ImageView) findViewById(R.id.portal_gd);
		sjIv = (ImageView) findViewById(R.id.portal_sj);
		jpIv = (ImageView) findViewById(R.id.portal_jp);
		jdIv = (ImageView) findViewById(R.id.portal_jd);
		zmjdIv = (ImageView) findViewById(R.id.portal_zmjd);
		sjnew = (ImageView) findViewById(R.id.portal_new);
		
		loadingView = layoutInflater.inflate(R.layout.portal_main_loading, null);
		loadingbar = (ProgressBar) loadingView.findViewById(R.id.portal_main_loading);
		// The bar is made determinate here; CategoryRecommTask shows and hides it around each
		// fetch.
		loadingbar.setIndeterminate(false);
		
		cyIv.setOnClickListener(this);
		ylIv.setOnClickListener(this);
		gwIv.setOnClickListener(this);
		gdIv.setOnClickListener(this);
		sjIv.setOnClickListener(this);
		jpIv.setOnClickListener(this);
		jdIv.setOnClickListener(this);
		zmjdIv.setOnClickListener(this);
		sjnew.setOnClickListener(this);
	}
	
	/*
	 * 处理单击事件,显示优惠券商家列表信息
	 * */
	public void onClick(View v) {
		// The three category buttons and the shop-list button each start a YouhuiTask, which runs
		// the web call in the background and hands the reply to youhuiClick. Air and hotel go
		// straight to online booking, 更多 opens the channel search, and portal_new does nothing.
		if(v.getId()==R.id.portal_cy){
			//餐饮
			new YouhuiTask("餐饮","") {
				public String doInBackground(Void... params) {
					// The type and subtype given to the task match the request's category
					// arguments, so the list page gets the same labels the server was queried
					// with.
					return com.norlador.yh.net.WebserviceUtil.getShopMessageOfCityEx(config.getsCity(),null,"餐饮","","","","","",page,config.getSessionid(),endPoint);
				}
			}.execute();
		}else if(v.getId()==R.id.portal_yl){
			//娱乐
			new YouhuiTask("娱乐","") {
				public String doInBackground(Void... params) {
					return com.norlador.yh.net.WebserviceUtil.getShopMessageOfCityEx(config.getsCity(),null,"娱乐","","","","","","",config.getSessionid(),endPoint);
				}
			}.execute();
		}else if(v.getId()==R.id.portal_gw){
			//购物
			new YouhuiTask("其他","购物") {
				public String doInBackground(Void... params) {
					return com.norlador.yh.net.WebserviceUtil.getShopMessageOfCityEx(config.getsCity(),null,"其他","购物","","","","","",config.getSessionid(),endPoint);
				}
			}.execute();
		}else if(v.getId()==R.id.portal_gd){
			goToMore();
		}else if(v.getId()==R.id.portal_sj){
			//商家列表
			new YouhuiTask("","") {
				public String doInBackground(Void... params) {
					return com.norlador.yh.net.WebserviceUtil.NgetShopMessageOfSupported(config.getsCity(), 
							null, config.getSessionid(), endPoint);
				}
			}.execute();
		}else if(v.getId()==R.id.portal_jp){
			//机票,网络订票
			this.gotoBookActivity(config.getsAirOnlineURL(),"机票");
			
		}else if(v.getId()==R.id.portal_jd){
			//酒店,网络订票
			this.gotoBookActivity(config.getsGinShopURL(),"酒店");
			
		}else if(v.getId()==R.id.portal_zmjd){
			//★自贸景点★
			this.gotoSight();
			
		}else if(v.getId()==R.id.portal_new){
			
		}
		
	}
	
	/**
	 * 自贸景点
	 */
	private void gotoSight()
	{
		Intent it = new Intent();
		it.setClass(PortalMainActivity.this, SightMainTab.class);
		Bundle iBundle = new Bundle();
		// The config's location settings travel as a serializable extra under
		// SightMainTab.NEED_LOCATION.
		iBundle.putSerializable(SightMainTab.NEED_LOCATION, config.getLocationConfig());
		it.putExtras(iBundle);
		startActivity(it);
	}
	
	private void gotoHotelOrAirBook(final String url,final String title)
	{

		// A call value of "zw" skips the prompt and books online. Any other value is shown as the
		// number to dial: confirming dials it with ACTION_CALL, and cancelling closes the dialog
		// and books online.
		if ((config.getsServerCall().equals("zw")) || (config.getsServerCall()=="zw")) {
			gotoBookActivity(url, title);//网络订票
		} else {
			// The dialog is built on the parent activity rather than on this one.
			AlertDialog.Builder dialog = new AlertDialog.Builder(getParent());
			dialog.setTitle("您确定拨打电话预定吗？");

			dialog.setMessage(config.getsServerCall());

			dialog.setPositiveButton("确定",

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + config.getsServerCall()));
					startActivity(intent);
				}
			});

			dialog.setNegativeButton("取消",

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
					//网络订票
					gotoBookActivity(url,title);
				}
			});

			AlertDialog al = dialog.create();
			al.show();
		}
	}

	
	/**
	 * 网络订票
	 * @param url
	 */
	private void gotoBookActivity(String url,String title)
	{
		// Only a null URL is refused; an empty string still starts HotelBookActivity.
		if(url!=null)
		{
			Intent it = new Intent(getApplicationContext(),HotelBookActivity.class);
			it.putExtra(HotelBookActivity.CONFIG, url);//URL
			it.putExtra(HotelBookActivity.CONFIG2, title);//操作
			startActivity(it);
		}else
		{
			Toast.makeText(this, "暂不可用", Toast.LENGTH_SHORT).show();
		}
		
	}
	

	/**
	 * 后台获取商家列表, 完成后交给 youhuiClick
	 */
	abstract class YouhuiTask extends UserTask<Void, Void, String> {
		private String type;
		private String subType;

		YouhuiTask(String type, String subType) {
			this.type = type;
			this.subType = subType;
		}

		/**
		 * Runs after the background call returns; the labels saved in the constructor are
		 * forwarded with the reply.
		 */
		@Override
		public void onPostExecute(String context) {
			youhuiClick(context, type, subType);
		}
	}

	/**
	 * 解析商家列表数据并跳转到商家列表页面
	 */
	private void youhuiClick(String context,String type,String subType){
		
        ArrayList<ShangJiaBean> remensj = null;
        
        // Both an empty reply and "[]" count as no data. For "[]", remensj stays null, so the 暂无信息
        // toast is shown; the same happens when the JSON parser returns null.
        if(context=="" || context=="[]" || context.equals("") || context.equals("[]")){
			Log.i(TAG,"获得信息出错");
		}else {
	        Log.i(TAG,context);
	        remensj = com.norlador.yh.util.JsonUtilYh.shangJiaJsonToObject(context);
		}
        
        if(remensj!=null){
        	goToNextActivity(remensj,type,subType);
        }else{
        	Toast.makeText(this, "暂无信息", Toast.LENGTH_SHORT).show();
        }
	}
	
	
	/**
	 * Multiplies by screen density and adds 0.5 so the int cast rounds to the nearest pixel; for
	 * example, 3dip at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
	 */
	public static int dip2px(Context context, float dipValue) { 
		final float scale = context.getResources().getDisplayMetrics().density; 
		return (int) (dipValue * scale + 0.5f); 
	} 
	/**
	 * 去往下一个页面(商家列表)
	 */
	private void goToNextActivity(ArrayList<ShangJiaBean> remensj,String type,String subType){
		
		// The intent is not started here: it is added to YhMainShoplistGroup.group under the id
		// "PortalShopListActivity", so the list page is shown inside that group, which must
		// already exist.
		Intent intent = new Intent(getApplicationContext(),PortalShopListActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(PortalShopListActivity.MYCONFIG, remensj);
		intent.putExtra(PortalShopListActivity.TYPE, type);//类型
		intent.putExtra(PortalShopListActivity.SUBTYPE, subType);//子类型
		intent.putExtras(mBundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		YhMainShoplistGroup.group.addView("PortalShopListActivity", intent);
	}
	
	private void goToMore(){
		
		// Nine fixed channels, each with id 0, no icon and type "channel", independent of anything
		// fetched from the server.
		Category  pindao[] = new Category[9];
		
		pindao[0] = new Category(0, "餐饮", 0,  "", "channel");
		pindao[1] = new Category(0, "娱乐", 0,  "", "channel");
		pindao[2] = new Category(0, "购物", 0,  "", "channel");
		pindao[3] = new Category(0, "体育", 0,  "", "channel");
		pindao[4] = new Category(0, "美容", 0,  "", "channel");
		pindao[5] = new Category(0, "培训", 0,  "", "channel");
		pindao[6] = new Category(0, "游玩", 0,  "", "channel");
		pindao[7] = new Category(0, "图书", 0,  "", "channel");
		pindao[8] = new Category(0, "其他", 0,  "", "channel");
		
		// Started by action string, so the target screen is found through its intent filter; it
		// receives the channels and the "Terminal" action as extras.
		Intent intent = new Intent("com.norlador.yh.action.ShopListSearch_Category");
		CategoryList categoryList = new CategoryList(0, 0, true, pindao);
		intent.putExtra("categories", categoryList);
		intent.putExtra("action", "Terminal");
		
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	
	@Override
	protected void onDestroy() {
		// The search panel is told to finish before the activity's own teardown.
		couponSearchPanel.onFinish();
		super.onDestroy();
	}

	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads the bundle written under the same "searchPanel" key in onSaveInstanceState.
		couponSearchPanel.onRestoreInstanceState(savedInstanceState.getBundle("searchPanel"));
		// The lists and the error are restored only if retrieved was saved, as onResume then
		// fetches nothing.
		if (savedInstanceState.getBoolean("retrieved", false)) {
			retrieved = true;
			// Categories come back as parcelable ArrayLists and are turned back into the arrays
			// the adapters read; a missing key leaves that array null.
			ArrayList<Category> cats = savedInstanceState.getParcelableArrayList("categories");
			if (cats != null) 
				categories = cats.toArray(new Category[cats.size()]);
			cats = savedInstanceState.getParcelableArrayList("categoryRecom");
			if (cats != null)
				categoryRecom = cats.toArray(new Category[cats.size()]);
			cats = savedInstanceState.getParcelableArrayList("categoriesLite");
			if (cats != null)
				categoriesLite = cats.toArray(new Category[cats.size()]);
			
			String error = savedInstanceState.getString("error");
			if (error != null) {
				errorMsg = error;
			}
		}
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The search panel state is always saved; category data only once something has been
		// retrieved.
		outState.putBundle("searchPanel", couponSearchPanel.onSaveInstanceState());
		if (retrieved) {
			outState.putBoolean("retrieved", true);
			if (categories != null) {
				// Bundles hold parcelable lists, not arrays, so each array is copied into an
				// ArrayList first.
				ArrayList<Category> cats = new ArrayList<Category>(Arrays.asList(categories));
				outState.putParcelableArrayList("categories", cats);
			}
			if (categoryRecom != null)
				outState.putParcelableArrayList("categoryRecom", new ArrayList<Category>(Arrays.asList(categoryRecom)));
			if (categoriesLite != null)
				outState.putParcelableArrayList("categoriesLite", new ArrayList<Category>(Arrays.asList(categoriesLite)));
			if (errorMsg != null) {
				outState.putString("error", errorMsg);
			}			
		}
		super.onSaveInstanceState(outState);
	}

	
	/**
	 * Fetches the full category list; it is started only from a successful CategoryRecommTask.
	 */
	class CategoryTask extends UserTask<Void, Void, Category[]> {
		private CategoryData categoryData;
		
		public Category[] doInBackground(Void... params) {
			categoryData = new CategoryData();
			return categoryData.categoryList();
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
					// A null result means the fetch failed: errorMsg is taken from the data object
					// and categoriesLite stays null, so CategoryAdapter shows its error row.
					if (result == null) {
						errorMsg = categoryData.errorMsg();
					} else {
						retrieved = true;
						categories = result;
						// More than 3 results are trimmed to 3 plus "更多"; 3 or fewer are shown as
						// they are.
						categoriesLite = result.length > 3 ? new Category[4] : result;
						
						// For a result of 7, the loop copies indices 0 to 2 into the 4-slot array,
						// and slot 3 becomes 更多 with id -1 and icon qita.png. For a result of 2,
						// categoriesLite is that same 2-element array.
						if(result.length>3)
						{
							//截取前3个元素,第4个为"更多"
							for(int i=0;i<categoriesLite.length-1;i++)
							{
								categoriesLite[i] = result[i];
							}
							Category _otherCategory = new Category(-1, "更多", 0, "qita.png", "channel");
							categoriesLite[3] = _otherCategory;
						}
						
						for(int i=0;i<categoriesLite.length;i++)
						{
						}
					}
					// Notifying after the fields are set moves the adapter from its single
					// placeholder row to the real rows; any exception here is kept as the error
					// text.
					categoryAdapter.notifyDataSetChanged();
				} catch (Exception ex) {
					errorMsg = ex.toString();
				}
			}
		}
	}
	
	
	class CategoryRecommTask extends UserTask<Void, Void, Category[]> {
		private CategoryRecommData categoryRecommData;
		
		/**
		 * Fetches the recommended categories; a successful run starts CategoryTask, so the main
		 * list always loads second.
		 */
		public Category[] doInBackground(Void... params) {
			categoryRecommData = new CategoryRecommData();
			return categoryRecommData.categoryList();
		}
		
		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			// Runs before the background work, so the bar is visible for the whole fetch;
			// onPostExecute hides it after either a success or a null result.
			loadingbar.setVisibility(ProgressBar.VISIBLE);
		}
		@Override
		public void onCancelled() {
			synchronized (this) {
				categoryRecommData.abort();
			}
		}
		
		@Override
		public void onPostExecute(Category[] result) {
			synchronized (this) {
				try {
					if (result == null) {
						errorMsg = categoryRecommData.errorMsg();
						Log.i(TAG, "categoryRecoms id null");
					} else {
						retrieved = true;
						categoryRecom = result;
						// Chaining here means the trimmed list is requested only after recommended
						// categories have arrived.
						categoryTask = new CategoryTask();
						categoryTask.execute();
						
						for(int i=0;i<categoryRecom.length;i++)
						{
						}
					}
					categoryRecommAdapter.notifyDataSetChanged();
					loadingbar.setVisibility(ProgressBar.GONE);
				} catch (Exception ex) {
					errorMsg = ex.toString();
				}
			}
		}
	}
	
	/**
	 * 读取Assets目录下的图片资源（用于 category 类别显示）
	 */
	public Bitmap readCategoryIcon(int id)
	{
		InputStream is = null;
		
		Bitmap _bitmap = null;
		try {
			AssetManager am = this.getResources().getAssets();
			String filePath = "category/"+id+".png";
			is = am.open(filePath);
			_bitmap = BitmapFactory.decodeStream(is);

		}catch(Exception ex){
			// 读取失败时返回已得到的结果
		}finally{
			
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		return _bitmap;
	}

	
	class CategoryRecommAdapter extends BasicAdapter {

		@Override
		public int getViewTypeCount() {
			// Three row kinds (category 0, loading 1, error 2) matching getItemViewType, so the
			// list recycles a view only into a row of the same kind.
			return 3;
		}
		


		@Override
		public int getItemViewType(int position) {
			Object item = getItem(position);
			int type;
			if (item == LOADING)
				type = 1;
			else if (item == ERROR)
				type = 2;
			else
				type = 0;
			return type;
		}



		@Override
		public int getCount() {
			// One placeholder row, for loading or error, until categoryRecom arrives.
			return categoryRecom == null ? 1 : categoryRecom.length;
		}

		@Override
		public long getItemId(int position) {
			Object item = getItem(position);
			long id = 0;
			// Loading rows get id 0, error rows 65535 and categories their own id; hasStableIds
			// promises these stay fixed per item.
			if (item == LOADING)
				id = 0;
			else if (item == ERROR)
				id = 65535;
			else if (item instanceof Category)
				id = ((Category) item).id();		
			return id;
		}

		@Override
		public Object getItem(int position) {
			Object item = null;
			// A null array with no error gives LOADING, a null array with an error gives ERROR,
			// and otherwise the array element at the position.
			if ((categoryRecom == null) & (errorMsg == null)){
				item = LOADING;
			} else if ((categoryRecom == null) & (errorMsg != null)) {
				item = ERROR;
			} else if (categoryRecom != null) {
				item = categoryRecom[position];
			}
			return item;
		}

		
		@Override
		public boolean isEnabled(int position) {
			return true;
		}
		
		@Override
		public boolean hasStableIds() {
			return true;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);
			Log.i(TAG, "CategoryRecommAdapter:"+item.toString());
			View v = null;
			if (item instanceof Category) {
				// The tag marks views this adapter inflated, so a row from CategoryAdapter (same
				// layout, different tag) or a loading or error view is never reused here.
				if (convertView == null || convertView.getTag() != this) {
					v = getLayoutInflater().inflate(R.layout.category_icon_list_item, parent, false);
					v.setTag(this);
				}else {
					v = convertView;
				}
				// Position 0 is checked first, so a single-row list gets the top background.
				if (position == 0) {
					v.setBackgroundResource(R.drawable.grouped_uitableview_like_top);
				} else if (position == getCount() - 1) {
					v.setBackgroundResource(R.drawable.grouped_uitableview_like_bottom);
				} else {
					v.setBackgroundResource(R.drawable.grouped_uitableview_like_mid);
				}	
				
				final TextView textView = (TextView) v.findViewById(android.R.id.text1);
				NetImageBaseView img_view = (NetImageBaseView)v.findViewById(android.R.id.icon);
				
				Category data = (Category) item;
				String item_name = data.name();
				
				textView.setText(item_name);
				
				String favicon = data.favicon();
				// The icon path is "specal_images/" followed by the category's favicon name.
				img_view.setImage("specal_images/"+favicon);
			} else if (item == LOADING) {
				v = getLoadingView(parent, convertView);
			} else if (item == ERROR) {
				v = getFailedView(errorMsg, reloadListener, parent, convertView);
			} 			

			return v;
		}
		
		
		/**
		 * Clears categoriesLite, categories and errorMsg, then restarts from the recommended task,
		 * which chains CategoryTask on success. With errorMsg cleared, the refresh shows loading
		 * rows wherever an array is still null.
		 */
		android.view.View.OnClickListener reloadListener = new android.view.View.OnClickListener() {			
			public void onClick(View view) {
				categoriesLite = null;
				categories = null;
				errorMsg = null;
				CategoryRecommTask task = new CategoryRecommTask();
				task.execute();
				notifyDataSetChanged();
			}
		};
		
	}
	class CategoryAdapter extends BasicAdapter {

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			Object item = getItem(position);
			int type;
			if (item == LOADING)
				type = 1;
			else if (item == ERROR)
				type = 2;
			else
				type = 0;
			return type;
		}

		@Override
		public int getCount() {
			// 1 while loading, then 4 (3 categories and "更多"), or the server's count when it
			// sent 3 or fewer.
			int itemCount = categoriesLite == null ? 1 : categoriesLite.length;
			Log.i(TAG, "itemCount"+itemCount);
			return itemCount;
		}

		@Override
		public long getItemId(int position) {
			Object item = getItem(position);
			long id = 0;
			if (item == LOADING)
				id = 0;
			else if (item == ERROR)
				id = 65535;
			else if (item instanceof Category)
				id = ((Category) item).id();		
			return id;
		}

		@Override
		public Object getItem(int position) {
			Object item = null;
			// Unlike the recommended adapter, the array check stands alone, so once categoriesLite
			// is set its element is returned whatever errorMsg holds.
			if ((categoriesLite == null) & (errorMsg == null)){
				item = LOADING;
			} else if ((categoriesLite == null) & (errorMsg != null)) {
				item = ERROR;
			}
			if(categoriesLite != null){
				item = categoriesLite[position];
			}
			return item;
		}

		
		@Override
		public boolean isEnabled(int position) {
			return true;
		}
		

		
		@Override
		public boolean hasStableIds() {
			return true;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);
			View v = null;
			if (item instanceof Category) {
				// The same tag check as in the recommended adapter keeps the two sections from
				// swapping recycled views.
				if (convertView == null || convertView.getTag() != this) {
					v = getLayoutInflater().inflate(R.layout.category_icon_list_item, parent, false);
					v.setTag(this);
				}else {
					v = convertView;
				}
				if (position == 0) {
					v.setBackgroundResource(R.drawable.grouped_uitableview_like_top);
				} else if (position == getCount() - 1) {
					v.setBackgroundResource(R.drawable.grouped_uitableview_like_bottom);
				} else {
					v.setBackgroundResource(R.drawable.grouped_uitableview_like_mid);
				}	
				
				final TextView textView = (TextView) v.findViewById(android.R.id.text1);
				NetImageBaseView img_view = (NetImageBaseView)v.findViewById(android.R.id.icon);
				
				Category data = (Category) item;
				String item_name = data.name();
				
				textView.setText(item_name);
				
				String favicon = data.favicon();
				img_view.setImage("specal_images/"+favicon);
			} else if (item == LOADING) {
				v = getLoadingView(parent, convertView);
			} else if (item == ERROR) {
				v = getFailedView(errorMsg, reloadListener, parent, convertView);
			} 			

			return v;
		}
		
		/**
		 * Does the same reset as the recommended adapter's listener, so a retry from either
		 * section restarts both fetches in order.
		 */
		android.view.View.OnClickListener reloadListener = new android.view.View.OnClickListener() {			
			public void onClick(View view) {
				
				categoriesLite = null;
				categories = null;
				errorMsg = null;
				CategoryRecommTask task = new CategoryRecommTask();
				task.execute();
				
				notifyDataSetChanged();
			}
		};

	}
	
}
