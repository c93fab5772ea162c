/*
 * Shows a paged list of sights whose name matches the "searchname" intent extra, fetched from the
 * sight client 20 rows at a time. onCreate builds the screen in initActivity, then runs the first
 * query in initView. createCondition turns the shared starts and rows fields into query
 * parameters, and querySight appends each returned page to the sights list that the adapter
 * displays. Clicking the footer view asks for the next page after a 500 ms delay, and the footer
 * is removed once a page comes back short. The activity registers itself in the app-wide
 * activityGroup stack, and its home button finishes every other activity held there.
 */
package com.norlador.sights;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlador.sights.adapter.ImageAndTextListAdapter;
import com.norlador.sights.client.media.sight.Sight;
import com.norlador.sights.customerview.ListRefreshView;
import com.norlador.sights.exception.NetworkerException;
import com.norlador.sights.spi.entity.Result;
import com.norlador.sights.viewhandler.SightImageItemViewHanlder;
import com.norlador.yh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按名称搜索景点
 */
public class SearchListActivity extends Activity{
	private static String TAG = "SearchListActivity";
	private ListView sightList;
	private Button titleBtn;
	private TextView titleTv;
	private ArrayAdapter<Sight> listItemAdapter;
    private List<Sight> sights;
    private SightSerarcherApp app;
    private LinearLayout sightTabLayout;
    private LinearLayout sightHasdetail;
    private LinearLayout loading;
    private String title;
    private ListRefreshView footView;
    /**
     * starts is the row offset of the latest page asked for and rows is the page size;
     * createCondition reads both at call time, and the short-page checks compare sights.size()
     * against them.
     */
    int starts = 0,rows = 20;
    /**
     * A Handler built without a looper binds to the thread that creates the activity, so the
     * posted runnables run on the UI thread, where the adapter, list and footer views may be
     * touched.
     */
    private final Handler mHandler = new Handler();
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which initActivity calls, or
		// Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		app = (SightSerarcherApp) this.getApplicationContext();
		// Read before initActivity and initView, because both the title text and the query's name
		// parameter use it.
		title = this.getIntent().getStringExtra("searchname");
		Log.i(TAG, title);
		initActivity();
		initView(app);		
		SightSerarcherApp.activityGroup.add(this);
	}
    
    @Override
    protected void onDestroy() {
    	// pop removes the top entry of the stack, whichever activity that is.
    	if(SightSerarcherApp.activityGroup.contains(this)){
    		SightSerarcherApp.activityGroup.pop();
		}
    	super.onDestroy();
    }
	
	private void initActivity(){
		sightTabLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.sight_area_list, null);
		setContentView(sightTabLayout);
		titleTv = (TextView) findViewById(R.id.sight_title_showName);
		titleTv.setText("搜索条件:"+title);
		titleBtn = (Button) findViewById(R.id.sight_title_back);
		titleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchListActivity.this.finish();
			}
		});
		titleBtn.setText("返回");
		LinearLayout sightsList = (LinearLayout)findViewById(R.id.provinceTabLayout);
		ImageButton mapBtn = (ImageButton)findViewById(R.id.sight_map_btn);
		mapBtn.setVisibility(View.GONE);
		sightList = (ListView) findViewById(R.id.sight_List);
		sightList.setTextFilterEnabled(true);
		sightsList.setBackgroundColor(Color.WHITE);
		// The footer is added here, before initView calls setAdapter, which older Android versions
		// require for addFooterView.
		footView = new ListRefreshView(app);
		sightList.addFooterView(footView);
		loading = (LinearLayout)findViewById(R.id.refresh_loading);     
		footView.setOnClickListener(new OnClickListener(){			
			@Override
			public void onClick(View arg0) {
				// Swaps the "more" view for the loading view while the delayed query runs; both
				// are restored at the end of the runnable.
				footView.setMoreViewVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				mHandler.postDelayed(new Runnable(){					
					@Override
					public void run() {
						app.getNetSimpleState();
						// Advance the offset first so createCondition asks for the next page. For
						// example, starts 0 becomes 20. A failed query moves it back, so the same
						// page is asked for again on the next click.
						starts += rows;
						Map<String,String> condition = createCondition();
						try{
							querySight(condition, app);
						}catch(NetworkerException e){
							starts -= rows;
							app.showNetAlert(SearchListActivity.this, false);
						}
						// Tells the adapter that rows were appended to the same sights list it
						// wraps.
						listItemAdapter.notifyDataSetChanged();
						// Example: after the second page, starts is 20; if 15 rows came back, the
						// size is 35, and 35 - 20 = 15 < 20 removes the footer. After a failure,
						// starts is back at 0 and the size is 20, so the footer stays.
						if(sights.size()-starts < rows){
							sightList.removeFooterView(footView);
						}
						footView.setMoreViewVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);			
					}}, 500);
				
			}			
		});
		ImageButton mainHome = (ImageButton) findViewById(R.id.sight_home_btn);
		mainHome.setVisibility(View.VISIBLE);
		mainHome.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Empties the whole stack, finishing every entry except this activity, which is
				// finished last below.
				while(!SightSerarcherApp.activityGroup.isEmpty()){
					Activity ac = SightSerarcherApp.activityGroup.pop();
					if(ac != SearchListActivity.this){
						ac.finish();
					}
				}
				// On the "zmjd" tab, unwinds AreaSightGroup's view stack down to its first view.
				if(SightMainTab.currentTab.equals("zmjd")){
					while(AreaSightGroup.group.getViewStackSize() > 1){
						AreaSightGroup.group.removeCurentView();
					}
				}
				SearchListActivity.this.finish();
			}			
		});
	}
	
	private void initView(SightSerarcherApp app){
		// Read once; it is passed to the adapter and also decides the offline alert below.
		boolean network = app.getNetSimpleState();
        try {
        	Map<String,String> condition = createCondition();
			querySight(condition,app);
			// If the first query failed, querySight has thrown, and the catch below shows the
			// network alert.
			for(Sight sight :sights){
				Log.d(TAG, sight.toJsonObject().toString());
			}
			listItemAdapter =  new ImageAndTextListAdapter<Sight>
			(SearchListActivity.this, sights, sightList, app.getImageDownloader(),new SightImageItemViewHanlder(),network);
			
			sightList.setAdapter(listItemAdapter);
			// The cast relies on the adapter also implementing AbsListView.OnScrollListener;
			// otherwise the ClassCastException lands in the catch below.
			sightList.setOnScrollListener((AbsListView.OnScrollListener)listItemAdapter);
	        if(!network && (sights == null || sights.size() == 0)){
	        	app.showNetAlert(this, true); 
	        }
	        setSightListClick(app);
	        // Same short-page test as the footer click. Example: starts 0 with 12 rows gives 12 <
	        // 20, so no footer is shown.
	        if(sights.size()-starts < rows){
				sightList.removeFooterView(footView);
			}
	        
		} catch (Exception e) {
			app.showNetAlert(this, true); 
		}
	}
	//初始化查询条件
	private Map<String,String> createCondition(){
		// Built fresh on each call from the current title, rows and starts. For example, starts 20
		// gives startRowNum "20" with fecthCount "20".
		Map<String,String> condition = new HashMap<String,String>(); 
		condition.put("mediatorTypeCode", "sight");
		condition.put("name", title);
		condition.put("fecthCount", Integer.toString(rows));
		condition.put("startRowNum", Integer.toString(starts));
		return condition;
	}
	//查询景点数据
	private void querySight(Map<String,String> condition,SightSerarcherApp app){
		// A null result fails like a failed request. The first result creates the list, and later
		// pages are appended to it.
		Result<Sight> result = app.getSightCilent().findMediasByNoCacheCondtion(condition);
		if(null != result){ 
			if(sights == null){
				// Copying into a new ArrayList gives this activity its own list, which later pages
				// extend through addAll.
				sights = new ArrayList<Sight>(result.getResultEntity());
			}else{
				sights.addAll(result.getResultEntity());	
			}
		}else{
			throw new NetworkerException();
		}
		
	}
	//按照列表点击进入详细
	private void setSightListClick(final SightSerarcherApp app){
		sightList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter wraps this same list with no header view, so the row position is the
				// index into sights.
				Sight sight = sights.get(position);
				Intent toDetailItem = new Intent(SearchListActivity.this,
						SightDetailActivity.class);
				Bundle tranBundle = new Bundle();
				tranBundle.putSerializable(SightDetailActivity.NEED_NAME, sight);
				// The type code comes from a new Sight, not from the clicked item, so every row
				// passes Sight's own code.
				tranBundle.putString(SightDetailActivity.NEED_TYPE, new Sight().getMediatorTypeCode());
				Log.d(TAG, " tran id:" + sight.getId());
				toDetailItem.putExtras(tranBundle);
				SearchListActivity.this.startActivity(toDetailItem);
				
			}
		});

	}
}
