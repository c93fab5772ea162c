/*
 * Builds the four-tab main screen (nearby sights, well-known sights in an AreaSightGroup,
 * favorites and search), with tabs switched by a radio group. onCreate first loads base data into
 * the app's cache, then creates each tab's intent, wires the radio buttons and adds the tabs. With
 * no network, or when the passed location is not the current city, it selects the zmjd tab and
 * checks that tab's radio button. currentTab is a static field holding the tag of the tab last
 * picked by a radio button.
 */
package com.norlador.sights;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.norlador.sights.exception.NetworkerException;
import com.norlador.sights.spi.entity.Application;
import com.norlador.sights.spi.entity.MediatorType;
import com.norlador.sights.util.CommonCache;
import com.norlador.yh.R;
import com.norlador.yh.entiy.LocationConfig;

import java.util.List;

public class SightMainTab extends ActivityGroup implements CompoundButton.OnCheckedChangeListener{
	/**
	 * Tab tags; each radio button maps to exactly one of them in onCheckedChanged.
	 */
	public static final String jdss = "jdss";
	public static final String zbjd = "zbjd";
	public static final String zbsc = "zbsc";
	public static final String zmjd = "zmjd";
	public static String NEED_LOCATION = "location2";
    /**
     * Starts as zbjd and changes only in onCheckedChanged.
     */
    public static String currentTab = zbjd;
	private TabHost mHost;
    private Intent sightNearby;
	private Intent zmjdGroup;
    private Intent sightCollect;
    private Intent searchActivity;
	View view;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Bundle inBundle = this.getIntent().getExtras();
		// The location goes to the nearby tab, and its current-city flag decides the starting tab
		// below.
		LocationConfig config = (LocationConfig) inBundle.getSerializable(NEED_LOCATION);
		
		this.setContentView(R.layout.maintab);
		// Base data is loaded before the tabs are built; without cached server info and without a
		// network, it throws NetworkerException, and the tabs still open, offline on zmjd.
		try {
			initApplicationData();
		} catch (NetworkerException e) {
			e.printStackTrace();
		}
		mHost = (TabHost) findViewById(R.id.myhost);
		// setup with the local activity manager is needed because each tab's content is an Intent
		// that starts an activity.
		mHost.setup(this.getLocalActivityManager());
		sightNearby = new Intent( this,SightNearbyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(SightNearbyActivity.NEED_LOCATION, config);
		sightNearby.putExtras(bundle);
		zmjdGroup = new Intent(this, AreaSightGroup.class);
		searchActivity = new Intent(this,SearchActivity.class);
		sightCollect = new Intent(this,SightCollectActivity.class);

		initRadios();

		setupIntent();
		if(!config.isIfCurrentCity()){
			mHost.setCurrentTabByTag(zmjd);
			((RadioGroup)findViewById(R.id.main_radio)).check(R.id.radio_button1);
		}
	}

	private void initRadios()
	{
		((RadioButton)findViewById(R.id.radio_button0)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radio_button1)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radio_button2)).setOnCheckedChangeListener(this);
		((RadioButton)findViewById(R.id.radio_button3)).setOnCheckedChangeListener(this);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		// Unchecking fires this as well, so only the newly checked button is acted on.
		if(isChecked)
		{
			if (buttonView.getId()==R.id.radio_button0) {
				mHost.setCurrentTabByTag(zbjd);
				currentTab = zbjd;
			}
			else if(buttonView.getId()==R.id.radio_button1)	{
				mHost.setCurrentTabByTag(zmjd);
				currentTab = zmjd;
			}
			else if (buttonView.getId() == R.id.radio_button2) {
				mHost.setCurrentTabByTag(zbsc);
				currentTab = zbsc;
			}
			else if (buttonView.getId() ==R.id.radio_button3) {
				mHost.setCurrentTabByTag(jdss);
				currentTab = jdss;
			}
		}
	}

	private void setupIntent()
	{
	    TabHost tabHost = this.mHost;
	    if(tabHost != null)
	    {
	      tabHost.addTab(buildTabSpec(zbjd, "周边景点",R.drawable.maintab_zbjd_selected,sightNearby));
	      tabHost.addTab(buildTabSpec(zmjd, "全国知名景点",R.drawable.maintab_zmjd_selected,zmjdGroup));
	      tabHost.addTab(buildTabSpec(zbsc, "景点收藏",R.drawable.maintab_jdsc_selected,sightCollect));
	      tabHost.addTab(buildTabSpec(jdss, "景点搜索",R.drawable.maintab_jdss_selected,searchActivity));
	      SightSerarcherApp app = (SightSerarcherApp)getApplicationContext();
		  // Offline, the screen opens on the zmjd tab instead of the nearby tab.
		  if(!app.getNetSimpleState()){
		 		this.mHost.setCurrentTabByTag(zmjd);
		 		((RadioGroup)findViewById(R.id.main_radio)).check(R.id.radio_button1);
		}
	    }
	}

	private TabHost.TabSpec buildTabSpec(String tag, String resLabel,int resIcon, final Intent content)
	{
	    return this.mHost.newTabSpec(tag).setIndicator(resLabel, getResources().getDrawable(resIcon)).setContent(content);
	}
	/**
	 * No cached server info while offline throws NetworkerException; online with no cache, app
	 * info and every mediator type are fetched and cached; online with a cache, both are fetched
	 * again and overwrite it; cached and offline, the cache is kept as it is.
	 */
	private void initApplicationData(){
		SightSerarcherApp app = (SightSerarcherApp)getApplicationContext();
		CommonCache<String,Object>  baseDataCache = app.getbaseDataCache();
		// The appVersion resource has to parse as an int; a NumberFormatException here is not
		// caught by onCreate.
		Integer.parseInt(app.getResourceString(R.string.appVersion));
		Application serverInfo = (Application) baseDataCache.getvalueFromCache(app.getResourceString(R.string.server_app_code));
		if(serverInfo == null && !app.getNetSimpleState()){
			throw new NetworkerException();
		}
		if(serverInfo == null && app.getNetSimpleState()){
			serverInfo = app.getSightCilent().findLastAppInfo();
			baseDataCache.addvalueToCache(app.getResourceString(R.string.server_app_code), serverInfo);
			List<MediatorType>  types = app.getSightCilent().findAllSupportMeiator();
			// Each mediator type is cached under its own code, next to the server info stored
			// under server_app_code.
			for(MediatorType type:types){
				baseDataCache.addvalueToCache(type.getCode(), type);
			}
			serverInfo.getAppVersion();
			
		}else if(serverInfo != null && app.getNetSimpleState()){
				Application newserverInfo = app.getSightCilent().findLastAppInfo();
				List<MediatorType>  types = app.getSightCilent().findAllSupportMeiator();
				for(MediatorType type:types){
					baseDataCache.addvalueToCache(type.getCode(), type);
				}
				baseDataCache.addvalueToCache(app.getResourceString(R.string.server_app_code), newserverInfo);
				newserverInfo.getAppVersion();
		}
	}


	
}
