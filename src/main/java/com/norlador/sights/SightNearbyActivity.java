/*
 * Lists sights near a point passed in through the starting intent, with a header for the nearest
 * region and its weather and a footer that loads further pages. onCreate reads the LocationConfig
 * extra and builds the layout and listeners. initView then builds a query from that point, fetches
 * the first page of sights, looks up the region and its weather, attaches the adapter and fills
 * the header, in that order. allSights gathers every page loaded and backs the adapter, item
 * clicks and the map screen, while starts and rows drive paging. The refresh button clears
 * currentArea, starts and allSights before running initView again.
 */
package com.norlador.sights;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norlador.sights.adapter.ImageAndTextListAdapter;
import com.norlador.sights.client.media.region.Area;
import com.norlador.sights.client.media.sight.Sight;
import com.norlador.sights.client.media.weather.WeatherInfo;
import com.norlador.sights.customerview.ListHeadView;
import com.norlador.sights.customerview.ListRefreshView;
import com.norlador.sights.exception.NetworkerException;
import com.norlador.sights.spi.entity.LoctionQuery;
import com.norlador.sights.spi.entity.Result;
import com.norlador.sights.viewhandler.ProvinceImageItemViewHanlder;
import com.norlador.sights.viewhandler.SightNearbyImageItemViewHanlder;
import com.norlador.yh.R;
import com.norlador.yh.entiy.LocationConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SightNearbyActivity extends Activity {
	/**
	 * Intent extra key under which the caller puts the LocationConfig that supplies the search
	 * point.
	 */
	public static String NEED_LOCATION = "location";

	private SightSerarcherApp app;
	private LinearLayout sightTabLayout;
	private ListView sightList;
	private ImageButton mapBtn;
	private Area currentArea;
	private WeatherInfo weather;
	private ArrayList<Sight> sights;
	/**
	 * Grows with each loaded page and is handed to the adapter as its own list, so appending to it
	 * and notifying the adapter shows new rows.
	 */
	private ArrayList<Sight> allSights = new ArrayList<Sight>();
	private ArrayAdapter<Sight> listItemAdapter;
	private ListHeadView headerView;
	private ListRefreshView footView;
	private LinearLayout loading;

	private LoctionQuery locationQueryCondition;
	private String TAG = "SightNearbyActivity";
	private final Handler mHandler = new Handler();
	/**
	 * Offset of the next page and the page size sent as the "start" and "rows" query values.
	 */
	int starts = 0;
	int rows = 20;
	private AlertDialog dialog;
	LocationConfig config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (SightSerarcherApp) getApplicationContext();
		manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		initDada();
		initActivity();
		initView();
	}

	private void initDada() {
		Bundle inBundle = this.getIntent().getExtras();
		// config must be set here, because findCurrentPoint reads it on every query.
		config = (LocationConfig) inBundle.getSerializable(NEED_LOCATION);
	}

	private void initActivity() {
		sightTabLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.home_sight_nearby_list, null);
		setContentView(sightTabLayout);
		mapBtn = (ImageButton) findViewById(R.id.sight_map_btn);
		mapBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toBaiduMap(app);
			}
		});
		sightList = (ListView) findViewById(R.id.sight_List);
		sightList.setTextFilterEnabled(true);
		headerView = new ListHeadView(app);
		headerView.setBackgroundResource(R.drawable.list_item);
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent toDetailItem = new Intent(SightNearbyActivity.this,
						SightDetailActivity.class);
				Bundle tranBundle = new Bundle();
				tranBundle.putSerializable(SightDetailActivity.NEED_NAME,
						currentArea);
				tranBundle.putString(SightDetailActivity.NEED_TYPE,
						currentArea.getMediatorTypeCode());
				toDetailItem.putExtras(tranBundle);
				startActivity(toDetailItem);
			}
		});
		// The header sits at list position 0, so every sight row's position is one more than its
		// index in allSights.
		sightList.addHeaderView(headerView);
		footView = new ListRefreshView(app);
		sightList.addFooterView(footView);
		loading = (LinearLayout) findViewById(R.id.refresh_loading);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				footView.setMoreViewVisibility(View.GONE);
				loading.setVisibility(View.VISIBLE);
				// The 200 ms delay lets the loading indicator show before the query, which runs on
				// the main thread through this Handler.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						boolean connected = app.getNetSimpleState();
						// The offset moves forward before the query, so each footer click asks for
						// the next page. With rows = 20, the first click queries start = 20 and
						// the second queries start = 40. A failed query moves it back, so the same
						// page is asked for again on the next click.
						starts = starts + rows;
						try {
							querySights(connected, starts, rows);
						} catch (NetworkerException e) {
							starts = starts - rows;
							app.showNetAlert(SightNearbyActivity.this, false);
						}
						// querySights has already appended to allSights, the list the adapter
						// holds, so only a notify is needed.
						listItemAdapter.notifyDataSetChanged();
						footView.setMoreViewVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
						// A short page marks the end of the results. If 20 rows are asked for and
						// 7 come back, the footer is hidden and disabled, so no further page is
						// requested.
						if (sights.size() < rows) {
							footView.setMoreViewVisibility(View.INVISIBLE);
							loading.setVisibility(View.GONE);
							footView.setEnabled(false);
						}
					}
				}, 200L);
			}
		});

		// The dialog is shown and dismissed around a reload that runs synchronously in the click
		// handler.
		dialog = new ProgressDialog(this);
		dialog.setTitle("请稍等...");
		dialog.setMessage("正在刷新...");
		Button refreshBtn = (Button) findViewById(R.id.nearby_refresh);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				footView.setMoreViewVisibility(View.VISIBLE);
				footView.setEnabled(true);
				sightList.setVisibility(View.GONE);
				dialog.show();
				{// force reload
					currentArea = null;
					starts = 0;
					allSights.clear();
					initView();
					dialog.dismiss();
					sightList.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	private void initView() {
		boolean connected = app.getNetSimpleState();
		try {
			createQueryParameter();
			// When either coordinate equals -99999, no query runs and the screen keeps whatever it
			// showed before.
			if (locationQueryCondition.getLat() != -99999
					&& locationQueryCondition.getLon() != -99999) {
				// The order matters: querySights fills allSights before displaySights builds the
				// adapter, and searchHeadView sets currentArea before setHeadView reads it.
				querySights(connected, starts, rows);
				searchHeadView(connected);
				sightOperation(connected);
				hearAreaOperation(connected);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			app.showNetAlert(this, false);
		}

	}

	private void hearAreaOperation(boolean connected) {
		setHeadView();
	}

	private void sightOperation(boolean connected) {
		displaySights(connected);
		setSightListClick();
	}

	/**
	 * The cast requires the adapter to also implement OnScrollListener, since it is registered as
	 * the list's scroll listener.
	 */
	private void displaySights(boolean connected) {
		listItemAdapter = new ImageAndTextListAdapter<Sight>(this, allSights,
				sightList, app.getImageDownloader(),
				new SightNearbyImageItemViewHanlder(), connected);
		sightList.setAdapter(listItemAdapter);
		sightList
				.setOnScrollListener((AbsListView.OnScrollListener) listItemAdapter);
	}

	/**
	 * The parameters shadow the fields of the same names. Every value is sent as a string, and
	 * inradius is added only when it is positive. The returned page is kept in sights, which the
	 * footer uses for its end check, and is appended to allSights.
	 */
	private void querySights(boolean connected, int starts, int rows) {
		Map<String, String> condition = new HashMap<String, String>();
		condition.put("mediatorTypeCode",
				locationQueryCondition.getMediatorTypeCode());
		condition.put("lon", locationQueryCondition.getLon() + "");
		condition.put("lat", locationQueryCondition.getLat() + "");
		condition.put("radius", locationQueryCondition.getRadius() + "");
		if (locationQueryCondition.getInradius() > 0) {
			condition.put("inradius", locationQueryCondition.getInradius() + "");
		}
		condition.put("orderby", locationQueryCondition.getOrderby());
		condition.put("start", starts + "");
		condition.put("rows", rows + "");
		Result<Sight> result = app.getSightCilent().findMediasByPoint(
				condition);
		sights = new ArrayList<Sight>(result.getResultEntity());
		allSights.addAll(sights);
		if (!connected && sights == null) {
			throw new NetworkerException();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void queryWhenPointchange() {
		double[] point = findCurrentPoint();
		// The view reloads only when both latitude and longitude differ from the current query. A
		// change in just one of them does not trigger a reload.
		if (point[0] != locationQueryCondition.getLat()
				&& point[1] != locationQueryCondition.getLon()) {// Recapture
			currentArea = null;
			starts = 0;
			allSights.clear();
			initView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private LocationManager manager;

	private double[] findCurrentPoint() {
		// The array is in lat, lon order. It is read from the same config every time, so each call
		// returns the same point.
		return new double[] { config.getLat(), config.getLon() };
	}

	private void createQueryParameter() {
		locationQueryCondition = new LoctionQuery();
		double[] point = findCurrentPoint();
		locationQueryCondition.setLat(point[0]);
		locationQueryCondition.setLon(point[1]);
		// The search uses a fixed 30 radius ordered by distance. inradius is left unset, so
		// querySights sends it only if LoctionQuery defaults it to a positive value.
		locationQueryCondition.setRadius(30);
		locationQueryCondition.setMediatorTypeCode(new Sight()
				.getMediatorTypeCode());
		locationQueryCondition.setOrderby("distance");
	}

	private void toBaiduMap(SightSerarcherApp app) {
		Intent toMapIntent = new Intent(app, SightShowBaiduMapActivity.class);
		Bundle tranBundle = new Bundle();
		tranBundle.putString(SightShowBaiduMapActivity.NEED_PARENT_TYPE,
				"location");
		tranBundle.putSerializable(SightShowBaiduMapActivity.NEED_NAME,
				locationQueryCondition);
		// The map screen receives every sight loaded so far, not just the last page.
		tranBundle.putSerializable(SightShowBaiduMapActivity.NEED_CODE,
				allSights);
		toMapIntent.putExtras(tranBundle);
		startActivity(toMapIntent);
	}

	private void setSightListClick() {
		sightList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adpter, View item,
							int index, long arg3) {
						// Subtracting one accounts for the header at position 0. Position 1 maps
						// to allSights index 0.
						Sight sight = allSights.get(index - 1);
						Intent toDetailItem = new Intent(
								SightNearbyActivity.this,
								SightDetailActivity.class);
						Bundle tranBundle = new Bundle();
						tranBundle.putSerializable(
								SightDetailActivity.NEED_NAME, sight);
						tranBundle.putString(SightDetailActivity.NEED_TYPE,
								sight.getMediatorTypeCode());

						toDetailItem.putExtras(tranBundle);
						startActivity(toDetailItem);
					}
				});
	}

	private void searchHeadView(boolean connected) {
		// Asks for a single region within radius 150, nearest first. If nothing comes back,
		// currentArea keeps its previous value, which is why the reload paths set it to null
		// beforehand.
		Map<String, String> condition = new HashMap<String, String>();
		condition.put("mediatorTypeCode", "region");
		condition.put("lon", Double.toString(locationQueryCondition.getLon()));
		condition.put("lat", Double.toString(locationQueryCondition.getLat()));
		condition.put("radius", "150");
		condition.put("orderby", "distance");
		condition.put("start", "0");
		condition.put("rows", "1");
		Result<Area> result = app.getSightCilent().findMediasByPoint(
				condition);
		if (result.getResultEntity() != null
				&& result.getResultEntity().size() > 0) {
			currentArea = result.getResultEntity().get(0);
		}
		// Weather is looked up only for an area with a non-empty weather code. Otherwise the
		// header's weather image is hidden.
		if (currentArea != null && currentArea.getWeatherCode() != null
				&& !currentArea.getWeatherCode().equals("")) {
			Map<String, String> weatherCondition = new HashMap<String, String>();
			weatherCondition.put("mediatorTypeCode", "weather");
			weatherCondition.put("weatherCode", currentArea.getWeatherCode());
			Result<WeatherInfo> infoEntity = app.getSightCilent()
					.findMediasByCondtion(weatherCondition);
			if (infoEntity != null && !infoEntity.equals("")
					&& infoEntity.getResultEntity().size() > 0) {
				weather = new WeatherInfo();
				weather = infoEntity.getResultEntity().get(0);
				headerView.setWeatherInfo(weather.getTemp1(),
						weather.getWeather1() + "," + weather.getWind1());
				if (weather.getImgUrl() != null
						&& !weather.getImgUrl().equals("")) {
					// The image address is the weatherIconPath string resource followed by the
					// returned image name.
					ImageView weatherImage = (ImageView) findViewById(R.id.area_weather_image);
					app.getImageDownloader().download(
							app.getResources().getString(R.string.weatherIconPath)
									+ weather.getImgUrl(),
							weatherImage);
				}
			} else {
				headerView.setImageVisibility(View.GONE);
			}
		} else {// no area or no weather code: hide the weather image
			headerView.setImageVisibility(View.GONE);
		}
		// Being offline with no region found raises NetworkerException. initView catches it, so
		// displaySights and setHeadView do not run for this load.
		if (!connected && currentArea == null) {
			Log.d(TAG, "not found area");
			throw new NetworkerException();
		}
	}

	private void setHeadView() {
		ProvinceImageItemViewHanlder pitemProvinceItemViewHanlder = new ProvinceImageItemViewHanlder();
		// Without an area the whole header is hidden. With one, its fields are filled through the
		// province item handler.
		if (currentArea != null) {
			pitemProvinceItemViewHanlder.putValueToView(currentArea, headerView);
			ImageView imageView = pitemProvinceItemViewHanlder
					.findImageView(headerView);
			headerView.setVisibility(View.VISIBLE);
			if (currentArea.getPicUrl() != null) {
				// When online the picture is downloaded, and when offline it is read from the
				// downloader's cache. An area with no picture URL gets its image cleared.
				if (app.getNetSimpleState()) {
					app.getImageDownloader().download(currentArea.getPicUrl(),
							imageView, true);
				} else {
					app.getImageDownloader().downFormCache(
							currentArea.getPicUrl(), imageView, true);
				}
			} else {
				imageView.setImageBitmap(null);
			}
		} else {
			headerView.setVisibility(View.GONE);
		}
	}
}
