/*
 * Shows one area's child areas as a paged list, with the area itself and its weather in an
 * optional header. onCreate reads the Area from the intent and builds the views. It then loads the
 * first page of 20 through createCondition and queryArea, which fill the shared provinces list
 * that the adapter displays, and the starts offset tracks the page. Clicking the footer loads the
 * next page after a short delay, and onPostCreate fills the header once the views exist. Item
 * clicks open a nested list or sight list inside AreaSightGroup.group, or a detail activity for
 * areas with no children.
 */
package com.norlador.sights;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlador.sights.adapter.ImageAndTextListAdapter;
import com.norlador.sights.client.media.region.Area;
import com.norlador.sights.client.media.weather.WeatherInfo;
import com.norlador.sights.customerview.ListHeadView;
import com.norlador.sights.customerview.ListRefreshView;
import com.norlador.sights.exception.NetworkerException;
import com.norlador.sights.spi.entity.Result;
import com.norlador.sights.viewhandler.ProvinceImageItemViewHanlder;
import com.norlador.yh.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SightProvinceListActivity extends Activity {
	/**
	 * Extras key under which the caller must put the serializable Area to list; onCreate reads it
	 * without a null check.
	 */
	public static String NEED_NAME="currentArea";
	private static String TAG="SightProvinceList";
	private LinearLayout provinceTabLayout;
	private ListView provinceList;
	private List<Area> provinces;
	private ArrayAdapter<Area> listItemAdapter;
	private ListHeadView listHeadView;
	private TextView title;
	private Button titleBtn;
	private Area currentArea;
	private LinearLayout loading;//底下的进度条;
	private WeatherInfo weather;
	/**
	 * Row offset of the next page request; starts at 0 and grows by rows on each footer click.
	 */
	int starts=0;
	/**
	 * Page size, sent as fecthCount and also used to decide when the footer is removed.
	 */
	int rows=20;
	private final Handler mHandler = new Handler();//用于延时加载下一页;
	private ListRefreshView footView;//底部的View用来当成滚动条显示;
	private SightSerarcherApp app;
	@Override
	 protected void onCreate(Bundle savedInstanceState)
	 {
	     super.onCreate(savedInstanceState);
	     app=(SightSerarcherApp)getApplicationContext();
	     Bundle inBundle=this.getIntent().getExtras();
	     currentArea=new Area();
	     // The starting intent must carry extras, or getExtras returns null and this line fails.
	     currentArea=(Area)inBundle.getSerializable(NEED_NAME);
	     initActivity();
	     try {
			initView(app);
		} catch (NetworkerException e) {
			// initView turns any failure into NetworkerException, so an empty offline result or a
			// failed first query ends here with a network alert.
			app.showNetAlert(AreaSightGroup.group, true);
		}
	 }
	     
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		 // Runs after onCreate, so listHeadView has already been created by initActivity.
		 setHeadView(app);
		 super.onPostCreate(savedInstanceState);
	}
	private void initActivity(){
		 provinceTabLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.province_tab_list, null);
		 this.setContentView(provinceTabLayout);
		 title=(TextView)findViewById(R.id.title_showName);
		 title.setText(currentArea.getNamec());
		 titleBtn=(Button)findViewById(R.id.title_back);
		 titleBtn.setText("返回");
		 titleBtn.setVisibility(View.GONE);
		 // The back button is shown only for area codes of 9 or more characters; shorter codes
		 // keep it hidden.
		 if(currentArea.getCode().length()>=9){
			 titleBtn.setVisibility(View.VISIBLE);
		 }
		 else {
			 titleBtn.setVisibility(View.GONE);
		 }
		 provinceList =(ListView)findViewById(R.id.province_List);
		 provinceList.setTextFilterEnabled(true);
		 listHeadView=new ListHeadView(app);
		 // The header is attached only for areas with detail items, which shifts list positions by
		 // one; setProviceListClick repeats the same test to undo that shift.
		 if(currentArea.getHasDetailItem()>0)
			 provinceList.addHeaderView(listHeadView);
		 listHeadView.setBackgroundResource(R.drawable.list_item);
		 Log.i(TAG,"currentArea:"+currentArea.getSubType());
		 footView=new ListRefreshView(app);
		 // The footer is attached here, before initView sets the adapter.
		 provinceList.addFooterView(footView);//先添加底部显示进度条;
		 loading=(LinearLayout)findViewById(R.id.refresh_loading);
		 footView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				footView.setMoreViewVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				// The Handler was created on the UI thread, so the query runs there after 200 ms,
				// once the spinner has been made visible.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						 app.getNetSimpleState();
						 // Move the offset before building the condition, so that startRowNum asks
						 // for the next page. A failed query moves it back, so the same page is
						 // asked for again on the next click.
						 starts=starts+rows;
						 Map<String,String> condition=createCondition();
						 try {
							 queryArea(condition, app);
						 } catch (NetworkerException e) {
							 starts=starts-rows;
							 app.showNetAlert(AreaSightGroup.group, false);
						 }
						 listItemAdapter.notifyDataSetChanged();
						 // The footer goes away when the newest page came back short. With starts
						 // at 20 and 35 areas loaded, 35-20=15 is under 20, so no further page is
						 // offered; with 40 loaded it stays.
						 if(provinces.size()-starts<rows)
							 provinceList.removeFooterView(footView);
						 footView.setMoreViewVisibility(View.VISIBLE);
						 loading.setVisibility(View.GONE);
					}
	    		 },200);
			}
		 });
	}
	private void queryArea(Map<String,String> condition,SightSerarcherApp app){
	    // A null result leaves provinces untouched. The first non-null result becomes the list
	    // itself, and later pages are appended to that same list, which is the one handed to the
	    // adapter in initView.
	    Result<Area>result=app.getSightCilent().findMediasByCondtion(condition);
		if(result!=null){
			if(provinces==null)
			  provinces=result.getResultEntity();
			else{
			  provinces.addAll(result.getResultEntity());
			}
		}
	}
	private void initView(SightSerarcherApp app){
	     // Network state is read once here and passed to the adapter.
	     boolean state=app.getNetSimpleState();	       
	     try {
		     Map<String,String> condition=createCondition();
		     queryArea(condition, app);
		     ProvinceImageItemViewHanlder pitemProvinceItemViewHanlder=new ProvinceImageItemViewHanlder();
		     listItemAdapter=new ImageAndTextListAdapter<Area>(this, provinces, provinceList, app.getImageDownloader(), pitemProvinceItemViewHanlder, state);
		     provinceList.setAdapter(listItemAdapter);
		     provinceList.setOnScrollListener((AbsListView.OnScrollListener)listItemAdapter);//底部控制
		     // Being offline with nothing loaded counts as a failure; being online with an empty
		     // list passes this check.
		     if(!state&&(provinces==null||provinces.size()==0)){
		    	 throw new NetworkerException();
		     }
		     // A first page shorter than rows means there is nothing more to fetch, so the footer
		     // is dropped at once.
		     if(provinces.size()<rows)
				 provinceList.removeFooterView(footView);
		     setProviceListClick(app);
		     setTitleBack(app);
		     setHeadDetailCick(app);
	      }
	     catch(Exception e){
	    	 throw new NetworkerException();
	     }
	}
	private void searchWeatherInfo(){
		// Without a weather code, the header's image is hidden and no request is made.
		if(currentArea==null||currentArea.getWeatherCode()==null||currentArea.getWeatherCode().equals("")){
			listHeadView.setImageVisibility(View.GONE);
			return ;
		}
		Map<String,String> weatherCondition=new HashMap<String,String>();
		weatherCondition.put("mediatorTypeCode", "weather");
		weatherCondition.put("weatherCode", currentArea.getWeatherCode());
		Result<WeatherInfo> infoEntity=null;
		try{
			infoEntity=app.getSightCilent().findMediasByCondtion(weatherCondition);
		}
		catch(Exception e){}
		if(infoEntity!=null&&!infoEntity.equals("")&&infoEntity.getResultEntity().size()>0){
			weather=new WeatherInfo();
			// Only the first weather record is shown.
			weather=infoEntity.getResultEntity().get(0);
			Log.i(TAG, weather.toJsonObject().toString());
			listHeadView.setWeatherInfo(weather.getTemp1(),weather.getWeather1()+","+weather.getWind1());
			if(weather.getImgUrl()==null||weather.getImgUrl().equals("")==true){
				return;
			}
			ImageView weatherImage=(ImageView)findViewById(R.id.area_weather_image);
			// The image path is the weatherIconPath string resource with the record's image name
			// appended.
			app.getImageDownloader().download(app.getResources().getString(R.string.weatherIconPath)+weather.getImgUrl(), weatherImage);
		}
		else{
			listHeadView.setImageVisibility(View.GONE);
		}
	}
	private Map<String,String>createCondition(){
	     Map<String,String> condition=new HashMap<String,String>();
	     condition.put("mediatorTypeCode","region");
	     // startRowNum reflects starts at the moment of the call, so a caller must change starts
	     // before building the condition.
	     condition.put("areaCode", currentArea.getCode());
	     condition.put("fecthCount",Integer.toString(rows));
	     condition.put("startRowNum",Integer.toString(starts));
	     return condition;
	}
	private void setHeadDetailCick(final SightSerarcherApp app){
		 listHeadView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(currentArea.getHasDetailItem()>0){
						Intent toDetailItem=new Intent(SightProvinceListActivity.this,SightDetailActivity.class);
			    		Bundle tranBundle=new Bundle();
			    		tranBundle.putSerializable(SightDetailActivity.NEED_NAME, currentArea);
			    		tranBundle.putString(SightDetailActivity.NEED_TYPE, currentArea.getMediatorTypeCode());
			    		toDetailItem.putExtras(tranBundle);
			    		SightProvinceListActivity.this.startActivity(toDetailItem);
				}
			}
		});
	}
	private void setTitleBack(final SightSerarcherApp app){
		titleBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Area area=currentArea;
    			// Codes of exactly 6 characters never pop. Since the button is visible only for
    			// codes of 9 or more, each click on a visible button pops the current view off
    			// AreaSightGroup.group.
    			if(area.getCode().length()!=6){
					AreaSightGroup.group.removeCurentView();
				}
			}
		});
	}
	private void setProviceListClick(final SightSerarcherApp app){
		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
    			Area area=null;
    			if(currentArea.getHasDetailItem()>0){
    				// When the header was added in initActivity, position 0 is the header, so the
    				// index drops by one.
    				area=provinces.get(position-1);
    			}
    			else {
					area=provinces.get(position);
				}
				Log.d(TAG,"detail has:"+area.getMediatorTypeCode()+area.getCode());
				app.getNetSimpleState();
				// A positive count means the area has children: subtype "sight" opens
				// SightListActivity, and any other subtype opens another instance of this list.
				// Both are pushed into AreaSightGroup.group under the area code. A count of zero
				// opens the detail page, and a negative count does nothing.
				if(area.getCount()>0){
					if(area.getSubType().equals("sight")){
						Log.i(TAG,"count:"+area.getCount()+area.toJsonObject().toString());
						Intent tosightIntent=new Intent(SightProvinceListActivity.this,SightListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle toSightBundle=new Bundle();
						toSightBundle.putSerializable(SightListActivity.NEED_NAME, area);
						tosightIntent.putExtras(toSightBundle);
						AreaSightGroup.group.addView(area.getCode(), tosightIntent);
					}
					else{
			    		Intent areaIntent=new Intent(SightProvinceListActivity.this,SightProvinceListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    		Bundle tranBundle=new Bundle();
			    		tranBundle.putSerializable(SightProvinceListActivity.NEED_NAME, area);
		    		    areaIntent.putExtras(tranBundle);
		    		    AreaSightGroup.group.addView(area.getCode(), areaIntent);
					}
				}
				//产品细节页面
				else if(area.getCount()==0){
						Intent toDetailItem=new Intent(SightProvinceListActivity.this,SightDetailActivity.class);
			    		Bundle tranBundle=new Bundle();
			    		tranBundle.putSerializable(SightDetailActivity.NEED_NAME, area);
			    		tranBundle.putString(SightDetailActivity.NEED_TYPE, area.getMediatorTypeCode());
			    		toDetailItem.putExtras(tranBundle);
			    		SightProvinceListActivity.this.startActivity(toDetailItem);
						 Log.i(TAG,area.getSubType());
				}	 
			}
	   });
	}
	private void setHeadView(SightSerarcherApp app){
		searchWeatherInfo();
		final ProvinceImageItemViewHanlder pitemProvinceItemViewHanlder=new ProvinceImageItemViewHanlder();
	    // The header reuses the list item view handler, so it shows the current area the way a row
	    // would.
	    pitemProvinceItemViewHanlder.putValueToView(currentArea, listHeadView);
	    ImageView imageView=pitemProvinceItemViewHanlder.findImageView(listHeadView);
	    Log.i(TAG,"current"+currentArea.toJsonObject().toString());
	    if(currentArea.getHasDetailItem()>0){
			    listHeadView.setVisibility(View.VISIBLE);
				if(currentArea.getPicUrl()!=null){
					 // When online the picture is downloaded; when offline it is only looked up in
					 // the image cache.
					 if(app.getNetSimpleState())
					      app.getImageDownloader().download(currentArea.getPicUrl(),imageView,true);
					 else{
						  app.getImageDownloader().downFormCache(currentArea.getPicUrl(),imageView,true);
					 }
				}
				else imageView.setImageBitmap(null);
		}
		else {
			 listHeadView.setVisibility(View.GONE);
			 imageView.setImageBitmap(null);
	    }
	}
	
}
