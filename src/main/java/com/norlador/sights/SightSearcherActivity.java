/*
 * Startup screen: shows a background layout without a title bar, then starts SightMainTab at once
 * and finishes itself. It also holds a version check that refreshes cached server app info and
 * supported mediator types, and a method that opens a download link in an external viewer.
 */
package com.norlador.sights;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.norlador.sights.exception.NetworkerException;
import com.norlador.sights.spi.entity.Application;
import com.norlador.sights.spi.entity.MediatorType;
import com.norlador.sights.util.CommonCache;
import com.norlador.yh.R;

import java.util.List;

public class SightSearcherActivity extends Activity{
	private static String TAG="SightSearcherActivity";
	private SightSerarcherApp app;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_backgound);
		app=(SightSerarcherApp)getApplicationContext();
		// autoClose is fixed at true, so goToMainTab always hands over to the main tab.
		boolean autoClose=true;
		goToMainTab(autoClose);
	}
	private void goToMainTab(boolean autoClose)
	{
		if (autoClose){
			toSight();
		}
	}
	public void toSight()
	{			
		Intent toSight = new Intent(this,SightMainTab.class);
		startActivity(toSight);
		// Finishing removes the startup screen from the back stack.
		this.finish();
	}
	/**
	 * Returns false after showing the update alert when the server's app version exceeds the
	 * appVersion resource, e.g. server 5 against local 4, and returns true otherwise. With nothing
	 * cached and no network it throws NetworkerException; with cached info and no network it
	 * returns true without refreshing.
	 */
	private boolean initApplicationData(SightSerarcherApp app){
		CommonCache<String,Object> baseDataCache=app.getbaseDataCache();
		int currentVersion=Integer.parseInt(app.getResourceString(R.string.appVersion));
		Application serverInfo=(Application)baseDataCache.getvalueFromCache(app.getResourceString(R.string.server_app_code));
		if((serverInfo==null)&&(!app.getNetSimpleState())){
			throw new NetworkerException();
		}
		else if((serverInfo==null)&&(app.getNetSimpleState())){
			serverInfo=app.getSightCilent().findLastAppInfo();
			// The server app info is cached under the server_app_code string, and each mediator
			// type under its own code.
			baseDataCache.addvalueToCache(
							app.getResourceString(R.string.server_app_code), 
							serverInfo);
			List<MediatorType> types=app.getSightCilent().findAllSupportMeiator();
			for(MediatorType type:types){
				baseDataCache.addvalueToCache(type.getCode(),type);
			}
			if(serverInfo.getAppVersion()>currentVersion){
				app.showUpdateAppAlert(this, serverInfo.getVersionInfo());
				return false;
			}
		}
		else if(serverInfo!=null&&(app.getNetSimpleState())){
			Application newserverInfo=app.getSightCilent().findLastAppInfo();
			List<MediatorType> types=app.getSightCilent().findAllSupportMeiator();
			for(MediatorType type:types){
				Log.d(TAG, "add type="+type.getCode());
				baseDataCache.addvalueToCache(type.getCode(),type);
			}
			baseDataCache.addvalueToCache(
					app.getResourceString(R.string.server_app_code), 
					newserverInfo);
			if(newserverInfo.getAppVersion()>currentVersion){
				app.showUpdateAppAlert(this,newserverInfo.getVersionInfo());
				return false;
			}
		}
		return true;
	}
	/**
	 * Hands the link to whatever handles ACTION_VIEW for that URI, then closes this screen.
	 */
	public void downloadNewVersion(String downLoadPath){
		Intent intent=new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		Uri content_url=Uri.parse(downLoadPath);
		intent.setData(content_url);
		this.startActivity(intent);
		this.finish();
	}
}
