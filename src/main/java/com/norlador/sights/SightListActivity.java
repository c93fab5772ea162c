/*
 * Shows a paged list of sights under either an area or a parent sight passed in the launching
 * intent, as one view in the AreaSightGroup stack. onCreate reads which kind of parent arrived,
 * initActivity builds the title bar, header and "more" footer, and initView fills the header,
 * wires the clicks and loads the first page. Any failure in initView reaches the user as a network
 * alert. The starts and rows fields drive paging: createCondition turns them into a request, and
 * queryArea appends each result to the shared sights list that the adapter, item clicks and map
 * button all read. Tapping an item either pushes another list onto the group for a sight with
 * children or opens a detail screen.
 */
package com.norlador.sights;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlador.sights.adapter.ImageAndTextListAdapter;
import com.norlador.sights.client.media.region.Area;
import com.norlador.sights.client.media.sight.Sight;
import com.norlador.sights.client.media.weather.WeatherInfo;
import com.norlador.sights.customerview.ListHeadView;
import com.norlador.sights.customerview.ListRefreshView;
import com.norlador.sights.exception.NetworkerException;
import com.norlador.sights.spi.entity.Result;
import com.norlador.sights.viewhandler.ProvinceImageItemViewHanlder;
import com.norlador.sights.viewhandler.SightImageItemViewHanlder;
import com.norlador.yh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SightListActivity extends Activity{
		/**
		 * NEED_NAME carries the serialized Area or Sight shown here; NEED_PARENT_TYPE equal to
		 * "sight" selects the Sight branch, and any other value or its absence selects Area.
		 */
		public static String NEED_NAME = "currentEntity";
		public static String NEED_PARENT_TYPE = "parentType";
		private static String TAG = SightListActivity.class.getSimpleName();
		private LinearLayout sightTabLayout;
		private ArrayAdapter<Sight> listItemAdapter; 
		private ListView sightList;
		private ListRefreshView footView;
		private LinearLayout loading;
		/**
		 * Row offset of the page last requested; it starts at 0 and moves by rows on each footer
		 * click.
		 */
		int starts = 0;
		/**
		 * Page size, sent as fecthCount and also used to tell when the last page has come back.
		 */
		int rows = 20;
		private TextView title;
		private ImageButton mapBtn;
		private  WeatherInfo weather;
		private SightSerarcherApp app;
		/**
		 * onCreate sets exactly one of currentSight and currentArea, and most branches below
		 * choose by testing currentArea != null.
		 */
		private Sight currentSight = null;
		private Area currentArea = null;
		private Button titleBtn;
		/**
		 * Holds every page loaded so far and stays null until a query returns a non-null result;
		 * the adapter, item clicks and map button all read it.
		 */
		private ArrayList<Sight> sights;
		private ListHeadView listHeadView;
		/**
		 * Created with the constructing thread's looper, so the delayed footer load and its query
		 * run on that thread.
		 */
		private final Handler mHandler = new Handler();
		@Override  
		public boolean onKeyDown(int keyCode, KeyEvent event) {   
				// Back pops the top view of AreaSightGroup while more than one is stacked,
				// otherwise offers to exit; returning true consumes the key so the activity is not
				// finished by the default handling.
				boolean isBack;
		  if(keyCode == KeyEvent.KEYCODE_BACK){
			    if(AreaSightGroup.group.getViewStackSize() > 1){
			    	AreaSightGroup.group.removeCurentView();
			    }else{
			    	app.showExitAlert(AreaSightGroup.group);
			    }
			    isBack = true;
		  }else{
		   isBack = super.onKeyDown(keyCode, event);
		  }
		  return isBack;
		}

		protected void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			app = (SightSerarcherApp) getApplicationContext();
			Bundle inBundle = this.getIntent().getExtras();
			// Only the literal "sight" picks the Sight branch; the extra under NEED_NAME is then
			// cast to match.
			if (inBundle.containsKey(NEED_PARENT_TYPE) && inBundle.getString(NEED_PARENT_TYPE).equals("sight")) {
				Log.d(SightListActivity.TAG, " create c sight");
				currentSight = new Sight();
				currentSight = (Sight) inBundle.getSerializable(NEED_NAME);
			} else {
				Log.d(SightListActivity.TAG, " create c area");
				currentArea = new Area();
				currentArea = (Area) inBundle.getSerializable(NEED_NAME);
			}
			// initActivity has to run first, because initView uses the header, footer, title
			// button and list view it creates.
			initActivity();
			try{
				initView(app);
			}catch(NetworkerException ex){
				app.showNetAlert(AreaSightGroup.group, true);
		    }
		}
		
		private void initActivity() {
			sightTabLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.sight_area_list, null);
			setContentView(sightTabLayout);
			this.title = (TextView) findViewById(R.id.sight_title_showName);
			if(currentArea!=null)
			{
				this.title.setText(currentArea.getNamec());
			}else
			{
				this.title.setText(currentSight.getNamec());
			}
			this.titleBtn = (Button) findViewById(R.id.sight_title_back);
			this.titleBtn.setText("返回");
			this.titleBtn.setVisibility(View.VISIBLE);
			this.mapBtn  = (ImageButton) findViewById(R.id.sight_map_btn);
			this.mapBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					toBaiduMapView();
				}
			});
			this.sightList = (ListView) findViewById(R.id.sight_List);
			this.sightList.setTextFilterEnabled(true);
			listHeadView = new ListHeadView(this.app);
			listHeadView.setBackgroundResource(R.drawable.list_item);
			// The header view is always created, since setHeadView and setHeadDetailCick use it,
			// but it is added to the list only when the parent has detail items.
			if(this.currentArea!=null){
				if(this.currentArea.getHasDetailItem()>0)
				{
					this.sightList.addHeaderView(listHeadView);
				}
			}else
			{
				if(this.currentSight.getHasDetailItem()>0)
				{
					this.sightList.addHeaderView(listHeadView);
				}
			}
			// Header and footer are added here, before initView calls setAdapter, which older
			// ListView versions require.
			footView = new ListRefreshView(app);
			this.sightList.addFooterView(footView);
			loading = (LinearLayout)findViewById(R.id.refresh_loading);
			
			footView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Swaps the footer's "more" view for the loading indicator while the next page
					// is fetched.
					footView.setMoreViewVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
					// The load runs 200 ms later on the handler's thread, and the query inside
					// blocks that thread until it returns.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							// starts moves forward before the condition is built, so the request
							// asks for the next block. For example, starts 0 and rows 20 become a
							// request for rows from 20.
							// A failed query moves it back, so the same block is asked for again.
							starts += rows;

							Map<String, String> condition = createCondition();
							try {
								queryArea(condition, app);
							} catch (NetworkerException e) {
								starts -= rows;
								app.showNetAlert(AreaSightGroup.group, false);
							}

							listItemAdapter.notifyDataSetChanged();
							// Fewer new rows than a full page means nothing is left to load; for
							// example, starts 20 with 15 new rows gives size 35, 35 - 20 = 15 <
							// 20, so the footer is removed, while 20 new rows give 20 and it
							// stays.
							if ((sights.size() - starts) < rows) {
								sightList.removeFooterView(footView);
							}
							// The footer is restored to its idle state whether or not it was
							// removed.
							footView.setMoreViewVisibility(View.VISIBLE);
							loading.setVisibility(View.GONE);
						}

					}, 200);

				}

			});
		}

		/**
		 * Opens the Baidu map only when the Google maps class cannot be loaded; when it can,
		 * nothing happens.
		 */
		private void toMapView(SightSerarcherApp app) {
			try{
				Class.forName("com.google.android.maps.MapActivity");
			}catch(Exception ex)
			{
				toBaiduMapView();
			}
		} 
		private void toBaiduMapView(){
			// If the Baidu map library is absent at run time, or no sights were loaded, the map
			// button silently does nothing.
			try{
				Class.forName("com.baidu.mapapi.MapActivity");
			}catch(Exception ex){
				return;
			}
			if(sights == null){
				return;
			}
			// The map screen gets the parent entity and the whole loaded list; the "sight" parent
			// type is added only for a sight parent, matching the check in onCreate.
			Intent toMapIntent = new Intent(app,SightShowBaiduMapActivity.class);
			Bundle tranBundle = new Bundle();
			if(this.currentArea!=null)
			{
				Log.i(TAG, "currentArea"+currentArea.toJsonObject().toString());
				tranBundle.putSerializable(SightShowBaiduMapActivity.NEED_NAME, currentArea);
			}else
			{
				Log.i(TAG, "currentSight"+currentSight.toJsonObject().toString());
				tranBundle.putSerializable(SightShowBaiduMapActivity.NEED_NAME, currentSight);
				tranBundle.putString(SightShowBaiduMapActivity.NEED_PARENT_TYPE, "sight"); 
			}
			// NEED_COUNT holds the list size and NEED_CODE the list itself.
			tranBundle.putInt(SightShowBaiduMapActivity.NEED_COUNT, sights.size());
			Sight[] sightArray = new Sight[sights.size()];
			sights.toArray(sightArray);
			Log.d(TAG, " sights:" + sightArray.length);
			tranBundle.putSerializable(SightShowBaiduMapActivity.NEED_CODE, sights);
			toMapIntent.putExtras(tranBundle);
			startActivity(toMapIntent);
		}
		
		
		private void initView(SightSerarcherApp app){
			// Network state is read once here and handed to the adapter.
			boolean connected = app.getNetSimpleState();
			try{
				setHeadView(app);
				setTitleBack(app);
				setHeadDetailCick(app);
			
				// The first page is requested with starts still at 0.
				Map<String, String> condition = createCondition();
				queryArea(condition, app);
			
				// When queryArea got no result, sights is still null and this loop throws; the
				// catch below turns that into NetworkerException.
				for (Sight c : sights) {
					Log.d(TAG, c.toJsonObject().toString());
				}
				listItemAdapter = new ImageAndTextListAdapter<Sight>(this,
						sights, sightList,app.getImageDownloader(), 
						new SightImageItemViewHanlder(),connected);
				sightList.setAdapter(listItemAdapter);
				sightList.setOnScrollListener((AbsListView.OnScrollListener) listItemAdapter);
				// Being offline with nothing to show counts as a network failure.
				if(!connected && (sights==null || sights.size()==0)){
					throw new NetworkerException(); 
				}
				setSightListClick(app);
				// A short first page means no more pages; for example, 12 sights with starts 0
				// give 12 < 20, so the footer goes.
				if ((sights.size() - starts) < rows) {
					sightList.removeFooterView(footView);
				}
			}catch(Exception ex)
			{
				// Every exception, a null list included, leaves here as NetworkerException, which
				// onCreate turns into a network alert.
				throw new NetworkerException();
			}
		}

		/**
		 * Builds the query map: the mediator type is always "sight", sightCode is the parent's
		 * code, and fecthCount and startRowNum come from rows and starts.
		 */
		private Map<String, String> createCondition() {
			Map<String, String> condition = new HashMap<String, String>();
			condition.put("mediatorTypeCode", "sight");
			if (this.currentArea != null) {
				condition.put("sightCode", currentArea.getCode());
			} else
				condition.put("sightCode", currentSight.getCode());

			condition.put("fecthCount", Integer.toString(rows));
			condition.put("startRowNum", Integer.toString(starts));
			return condition;
		}
		private void searchWeatherInfo(){
			// Only an area with a non-empty weather code gets weather; sights and other areas have
			// the header image hidden.
			if(this.currentArea==null || this.currentArea.getWeatherCode()==null || this.currentArea.getWeatherCode().equals("")){
				listHeadView.setImageVisibility(View.GONE);
				return;
			}
			Map<String, String> wearherCondition = new HashMap<String, String>();
			wearherCondition.put("mediatorTypeCode", "weather");
			wearherCondition.put("weatherCode", this.currentArea.getWeatherCode());
			Result<WeatherInfo> infoEntity = null;
			try{
		  	 // Query errors are swallowed, leaving infoEntity null so the else branch below hides
		  	 // the image.
		  	 infoEntity = app.getSightCilent().findMediasByCondtion(wearherCondition);
			}catch(Exception ex)
			{
				
			}
		  	if(infoEntity!=null && !infoEntity.equals("") && infoEntity.getResultEntity().size()>0)
		  	{
		  		weather = new WeatherInfo();
		  		// Only the first WeatherInfo returned is shown.
		  		weather = infoEntity.getResultEntity().get(0);
		  		Log.i(TAG, weather.toJsonObject().toString());
		  		listHeadView.setWeatherInfo(weather.getTemp1(), weather.getWeather1()+","+weather.getWind1());
		  		if(weather.getImgUrl()!=null && !weather.getImgUrl().equals("")){
		  			ImageView weatherImage = (ImageView) findViewById(R.id.area_weather_image);
		  			// The icon URL is the weatherIconPath resource with the entry's imgUrl
		  			// appended.
		  			app.getImageDownloader().download(app.getResources().getString(R.string.weatherIconPath)+weather.getImgUrl(), weatherImage);
		  		}
		  	}else
		  	{
		  		listHeadView.setImageVisibility(View.GONE);
		  	}
		}
		private void setSightListClick(SightSerarcherApp app) {
			sightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Log.i(TAG, "setSightListClick");
					// the header view is only present for entries with details
					Sight sight = sights.get(position - sightList.getHeaderViewsCount());
					Log.i(TAG,"sight count :" + sight.getCount());
					// A count above 0 means the sight has children: another SightListActivity for
					// it is pushed onto the group under the sight's code, with the parent type
					// taken from a new Sight's mediator type code, which onCreate compares with
					// "sight". Otherwise the detail screen opens.
					if(sight.getCount()>0){
						Intent  toDetailItem = new Intent(SightListActivity.this,SightListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						Bundle tranBundle = new Bundle();
						tranBundle.putString(NEED_PARENT_TYPE, (new Sight()).getMediatorTypeCode());
						tranBundle.putSerializable(SightListActivity.NEED_NAME, sight);
						Log.d(TAG, "sight" + sight.toJsonObject().toString());
						toDetailItem.putExtras(tranBundle);
					AreaSightGroup.group.addView(sight.getCode(),toDetailItem);
					}else{
						Intent  toDetailItem = new Intent(SightListActivity.this,SightDetailActivity.class);
						Bundle tranBundle = new Bundle();
						tranBundle.putSerializable(SightDetailActivity.NEED_NAME, sight);
						tranBundle.putString(SightDetailActivity.NEED_TYPE, (new Sight()).getMediatorTypeCode());
						Log.d(TAG, " tran id:" +sight.getId());
						toDetailItem.putExtras(tranBundle);
						startActivity(toDetailItem);
					}
				}
			});
		}

		private void queryArea(Map<String, String> condition,
				SightSerarcherApp app) {
			// Appends the result's entities to sights, creating the list on the first non-null
			// result; a null result leaves sights unchanged.
			Result<Sight> result = app.getSightCilent().findMediasByCondtion(
					condition);
			if (result != null) {
				if (sights == null) {
					sights = new ArrayList<Sight>(result.getResultEntity());
				} else {
					sights.addAll(result.getResultEntity());
				}
			}
		}
		private void setHeadDetailCick(SightSerarcherApp app) {
			this.listHeadView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The header opens the detail screen only when the parent has detail items,
					// the same test that decided whether the header was added.
					if(currentArea!=null) {
                    if(currentArea.getHasDetailItem()>0)
                    {
                    	
                    	Intent toDetailItem= new Intent(SightListActivity.this,
                        		SightDetailActivity.class);
                    	Bundle tranBundle = new Bundle();
                    	tranBundle.putSerializable(SightDetailActivity.NEED_NAME, currentArea);
                    	tranBundle.putString(SightDetailActivity.NEED_TYPE, currentArea.getMediatorTypeCode());
                    	toDetailItem.putExtras(tranBundle);
                		startActivity(toDetailItem);
           
                    }
                   }else if(currentSight.getHasDetailItem()>0){

                	   Intent toDetailItem= new Intent(SightListActivity.this,
                       		SightDetailActivity.class);
                   	Bundle tranBundle = new Bundle();
                   	tranBundle.putSerializable(SightDetailActivity.NEED_NAME, currentSight);
                   	tranBundle.putString(SightDetailActivity.NEED_TYPE, currentSight.getMediatorTypeCode());
                   	toDetailItem.putExtras(tranBundle);
               		startActivity(toDetailItem);
          
                   }
				}
			});
		}

		private void setTitleBack(SightSerarcherApp app) {
			this.titleBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike the Back key, the title button pops the group's view without checking
					// the stack size.
					AreaSightGroup.group.removeCurentView();
				}
			});
		}

		
		/**
		 * Fills the header view: an area also triggers the weather lookup and is shown directly,
		 * while a sight is copied into a temporary Area so that the same province view handler can
		 * display it, with the weather image hidden.
		 */
		private  void setHeadView(SightSerarcherApp app) {
			if(this.currentArea!=null)
			{
				 searchWeatherInfo();
					 
					 ProvinceImageItemViewHanlder pitemProvinceItemViewHanlder
					 = new ProvinceImageItemViewHanlder();
					 pitemProvinceItemViewHanlder.putValueToView(this.currentArea, listHeadView);
					 ImageView imageView = pitemProvinceItemViewHanlder.findImageView(listHeadView);
				 if(this.currentArea.getHasDetailItem()>0){
                     listHeadView.setVisibility(View.VISIBLE);
                   if(this.currentArea.getPicUrl()!=null){
                	   // Online, the picture is downloaded; offline, it is read from the
                	   // downloader's cache only.
                	   if(app.getNetSimpleState()){
                		   app.getImageDownloader().download(this.currentArea.getPicUrl(), imageView, true);
                          }else{
                        	  app.getImageDownloader().downFormCache(this.currentArea.getPicUrl(), imageView, true);
                          } 
                   }else
                   {
                	   imageView.setImageBitmap(null);
                   }
				}else
				{
					// With no detail items the header is hidden and its image cleared.
					listHeadView.setVisibility(View.GONE);
                    imageView.setImageBitmap(null);
				}
			}else
			{
				
				listHeadView.setImageVisibility(View.GONE);

				 ProvinceImageItemViewHanlder pitemProvinceItemViewHanlder
				 = new ProvinceImageItemViewHanlder();
				 // Copies the sight's displayed fields into an Area only so that
				 // ProvinceImageItemViewHanlder can render it.
				 Area disArea = new Area();
				 disArea.setNamec(currentSight.getNamec());
				 disArea.setPicUrl(currentSight.getPicUrl());
				 disArea.setCode(currentSight.getCode());
				 disArea.setMemo(currentSight.getMemo());
				 disArea.setHasDetailItem(currentSight.getHasDetailItem());
				 disArea.setCount(currentSight.getCount());
                 disArea.setId(currentSight.getId());			
                 disArea.setSubType(currentSight.getSubType());
                 disArea.setSightLevel(currentSight.getSightLevel());
				 pitemProvinceItemViewHanlder.putValueToView(disArea, listHeadView);
				 ImageView imageView = pitemProvinceItemViewHanlder.findImageView(listHeadView);
             
             if(this.currentSight.getHasDetailItem()>0){
            	 listHeadView.setVisibility(View.VISIBLE);
            	
              if(this.currentSight.getPicUrl()!=null){
            	if(app.getNetSimpleState()){
             		   app.getImageDownloader().download(this.currentSight.getPicUrl(), imageView, true);
                    }else{
                  	  app.getImageDownloader().downFormCache(this.currentSight.getPicUrl(), imageView, true);
                    } 
              }else
              {
            	  imageView.setImageBitmap(null);
              }
             }else
             {
            	 listHeadView.setVisibility(View.GONE);
            	 imageView.setImageBitmap(null);
             }
	
			}
		}




}
