/*
 * Lists cities from a server configuration reply, then logs in to the chosen city's server and
 * opens the main tab screen with that city's configuration. MyGetCitys fetches and parses the
 * reply off the UI thread and fills both the map and the list of names shown. A tap sets the city
 * and intent fields, adjusts the chosen configuration and starts MyASyLogin. MyASyLogin reads
 * those fields when it finishes, so they must be set before it runs. It stores the session id on
 * the configuration, starts the next screen and closes this one.
 */
package com.norlador.yh;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norlador.yh.app.YHActivity;
import com.norlador.yh.entiy.ServerConfig;
import com.norlador.yh.net.WebserviceUtil;
import com.norlador.yh.util.JsonUtilYh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreOperLocalConfigActivity extends YHActivity implements
		AdapterView.OnItemClickListener {
	private static String TAG = "MoreOperLocalConfigActivity";
	ListView listView;
	Intent intent;
	String city;
	String sessionid;
	MyASyLogin loginAsy;
	/**
	 * Keyed by city name; a repeated name overwrites the earlier entry here while cityname still
	 * lists it twice.
	 */
	private Map<String, ServerConfig> map = new HashMap<String, ServerConfig>();
	/**
	 * Backs the list adapter, in the order of the server reply, so a list position maps to a name
	 * and the name maps through map to its configuration.
	 */
	List<String> cityname = new ArrayList<String>();
	 List<String> newCityList=new ArrayList<String>();
	List<String> group;
	List<List<String>> child;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.local_config_frame);
		listView = (ListView) this.findViewById(R.id.listView1);
		listView.setOnItemClickListener(this);

		setTitleBar("选择城市", "", "");
		// Created once and an AsyncTask can execute only once, so the PENDING check in onItemClick
		// lets only the first tap log in.
		loginAsy = new MyASyLogin(this);
		MyGetCitys getProvincesAsync = new MyGetCitys();
		getProvincesAsync.execute();

	}

	class MyGetCitys extends AsyncTask<String, Integer, String> {

		ProgressDialog pd;

		@Override
		protected String doInBackground(String... params) {
			String str = WebserviceUtil.getServerConfigOfCity("");
			// An empty string or an empty JSON array counts as no data; null makes onPostExecute
			// skip parsing and show an empty list.
			if (str == "" || str == "[]" || str.equals("") || str.equals("[]")) {
				Log.i(TAG, "获取信息出错");
				str = null;
			}
			return str;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(MoreOperLocalConfigActivity.this, "",
					"正在获取数据", true);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				List<ServerConfig> server = JsonUtilYh
						.serverConfigTojsonObject(result);
				for (ServerConfig se : server) {
					cityname.add(se.getsCity());
					map.put(se.getsCity(), se);
				}
			}
			// Set even when the result was null, so the screen shows an empty list and the dialog
			// is still closed.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					MoreOperLocalConfigActivity.this,
					android.R.layout.simple_list_item_1, cityname);
			listView.setAdapter(adapter);
			pd.cancel();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// one login a screen: it ends this screen
		if (loginAsy.getStatus() != AsyncTask.Status.PENDING)
			return;
		// Stored in a field because MyASyLogin.onPostExecute reads it to find the configuration
		// after the login returns.
		city = parent.getItemAtPosition(position).toString();
		// The chosen configuration is flagged as the current city only when its name matches the
		// city located at startup.
		if (!city.equals(SplashScreenActivity.locationCity)) {
			map.get(city).getLocationConfig().setIfCurrentCity(false);
		} else {
			map.get(city).getLocationConfig().setIfCurrentCity(true);
		}
		map.get(city).getLocationConfig().setLat(
				SplashScreenActivity.locationLat);
		map.get(city).getLocationConfig().setLon(
				SplashScreenActivity.locationLon);
		String provinceStr = map.get(city).getsProvince();
		String urlStr = "http://" + map.get(city).getsServerIP() + ":"
				+ map.get(city).getsServerPort()
				+ "/axis2/services/WirelessServiceMiddle";
		intent = new Intent(MoreOperLocalConfigActivity.this,
				MainTabActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(MainTabActivity.MYCONFIG, map.get(city));
		intent.putExtras(bundle);
		intent.putExtra("city", city);
		provinceCityBind(provinceStr, city);
		loginAsy.execute(getString(R.string.username), getString(R.string.password), urlStr);
	}

	class MyASyLogin extends AsyncTask<String, Integer, String> {
		ProgressDialog loginPd;

		public MyASyLogin(Context context) {
			loginPd = new ProgressDialog(context);
			loginPd.setMessage("正在登录...");
		}

		@Override
		protected String doInBackground(String... params) {

			// params holds username, password and service URL in the order passed by onItemClick;
			// the reply is also kept in the sessionid field.
			sessionid = WebserviceUtil.getLogin(params[0], params[1], params[2]);

			return sessionid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loginPd.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			map.get(city).setSessionid(result);
			loginPd.cancel();
			MoreOperLocalConfigActivity.this.startActivity(intent);
			// Called after startActivity so this screen leaves the back stack once the main screen
			// opens.
			finish();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
