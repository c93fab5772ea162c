/*
 * Splash screen that picks a location, checks the stored province and city, and then opens either
 * the local-settings screen or the main tabs. The location comes from LocationManager, or from a
 * fixed default city and coordinates, and is kept in static fields. After a short Handler delay, a
 * missing province or city sends the user to MoreOperLocalConfigActivity. Otherwise a background
 * UserTask looks up the server config for the city, logs in to the service at the config's IP and
 * port, and attaches the session id. On success the config goes to MainTabActivity; on failure the
 * user sees a toast and stays on the splash screen.
 */
package com.norlador.yh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.google.android.photostream.UserTask;
import com.norlador.yh.app.YHActivity;
import com.norlador.yh.entiy.LocationConfig;
import com.norlador.yh.entiy.ServerConfig;
import com.norlador.yh.net.WebserviceUtil;
import com.norlador.yh.statistics.StatisticsManager;
import com.norlador.yh.util.JsonUtilYh;
import com.norlador.yh.util.LocationManager;

import java.util.List;

public class SplashScreenActivity extends YHActivity {
	
	/**
	 * Delay in milliseconds before the Handler runs the stored-city check.
	 */
	public static final int DELAY=50;
	public static final String TAG = "SplashScreenActivity";
	/**
	 * Static, so this location state belongs to the class and outlives the activity instance.
	 */
	static LocationConfig locationConfig = null;
	static double locationLat;
	static double locationLon; 
	static String locationCity;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

        return false;

    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which is why it precedes super.onCreate and the layout
		// call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash_screen_view);
		
		getLocationInfo();
		checkStatus1();
	}
	
	private void getLocationInfo(){
		locationConfig = LocationManager.getLocation(this);
		// When no location is available, a fixed default city with matching coordinates is used.
		if(locationConfig==null){
			locationConfig= new LocationConfig();
			locationConfig.setCityName("长春市");
			locationConfig.setLat(43.89387);
			locationConfig.setLon(125.31567);
		}
		locationLat = locationConfig.getLat();
		locationLon = locationConfig.getLon();
		locationCity = locationConfig.getCityName();
	}

	private void checkStatus1() {
		// The Handler is created on the main thread in onCreate, so handleMessage, its
		// startActivity calls and the task launch all run there.
		Handler h = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch(msg.what){
				case 1:
					/**检查是否存储了省份和城市名称，如果已经存储，则跳转到主界面，否则跳转到本地设置界面**/
					String province = readProvince();
					String city = readCity();
					// An empty province or an empty city is enough to route the user to the
					// settings screen.
					if(province.equals("")||city.equals("")){
						Intent intent = new Intent(SplashScreenActivity.this, MoreOperLocalConfigActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.splash_screen_fade, R.anim.splash_screen_hold);
						finish();
						StatisticsManager.setAppClickCount(SplashScreenActivity.this, "1");
					}	
					else{
						//这里限制了仅能登录由接口中存在的城市
						city = readCity();
						// the lookup and the login off the main thread
						new UserTask<String, Void, ServerConfig>() {
							@Override
							public ServerConfig doInBackground(String... params) {
								ServerConfig config = null;
								config = getBaseData(params[0]);
								if(config!=null){
									// The service endpoint is built from the config's server IP
									// and port.
									String surl = "http://" + config.getsServerIP() + ":"
											+ config.getsServerPort()
											+ "/axis2/services/WirelessServiceMiddle";
			
									// The login credentials come from string resources.
									String sessionId = WebserviceUtil.getLogin(
											SplashScreenActivity.this.getString(R.string.username),
											SplashScreenActivity.this.getString(R.string.password), surl);
							
									config.setSessionid(sessionId);
								}
								return config;
							}

							@Override
							public void onPostExecute(ServerConfig config) {
								// A null config means the city lookup returned nothing usable; the
								// user stays on the splash screen with a toast.
								if(config!=null){
									config.setLocationConfig(locationConfig);
									Intent intent = new Intent(SplashScreenActivity.this, MainTabActivity.class);
									Bundle mBundle = new Bundle();
									// The whole ServerConfig travels as a Serializable under
									// MainTabActivity.MYCONFIG.
									mBundle.putSerializable(MainTabActivity.MYCONFIG, config);
									intent.putExtra("city", config.getsCity());
									intent.putExtra("ifshow", true);
									intent.putExtras(mBundle);
									startActivity(intent);
									overridePendingTransition(R.anim.splash_screen_fade, R.anim.splash_screen_hold);
									// finish removes the splash screen from the back stack once
									// the main tabs start.
									finish();
								} else {
									Toast.makeText(SplashScreenActivity.this, "获取信息失败，请稍后再试", Toast.LENGTH_SHORT).show();
								}
							}
						}.execute(city);
					}
					break;
				}
			}
			
		};
		h.sendEmptyMessageDelayed(1, DELAY);
	}
	
	private ServerConfig getBaseData(String city) {
		String	baseConfig = WebserviceUtil.getServerConfigOfCity(city);
			
		ServerConfig retval = null;
		// A response that is empty or the literal "[]" leaves retval null.
		if(baseConfig!=""&&baseConfig!="[]"&&!baseConfig.equals("")&&!baseConfig.equals("[]")){
			List<ServerConfig> list = JsonUtilYh.serverConfigTojsonObject(baseConfig);
			// Any count other than exactly one shows a toast, yet a non-empty list still yields
			// its first entry. For example, two configs give the toast and config 0.
			if(list.size()!=1){
				// getBaseData runs inside doInBackground, so the toast is posted to the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(SplashScreenActivity.this, "获取地理信息位置失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
			if(!list.isEmpty())
				retval=list.get(0);
		}
		return retval;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
