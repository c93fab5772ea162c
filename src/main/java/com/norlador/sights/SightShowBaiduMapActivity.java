/*
 * Shows the sights passed in the Intent extras as markers on a Baidu map, zoomed and centred on an
 * area, a single sight or a location query. onCreate picks one of those three reference objects
 * from the extras according to the parent type. initActivity then inflates the layout and sets the
 * title. initView initialises the BMapManager, chooses the zoom, adds a hidden popup view, a
 * marker overlay and a my-location overlay, and finally sets the map centre. onPause, onResume and
 * onDestroy stop, restart and release the BMapManager created in initView.
 */
package com.norlador.sights;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.norlador.sights.client.media.region.Area;
import com.norlador.sights.client.media.sight.Sight;
import com.norlador.sights.spi.entity.LoctionQuery;
import com.norlador.sights.spi.entity.Result;
import com.norlador.yh.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SightShowBaiduMapActivity extends MapActivity {

	private final static String TAG = "SightShowBaiduMapActivity";
	private List<Sight> sights;

	private SightSerarcherApp app;
	private Bundle inBundle;
	private Area currentArea;
	private Sight currentSight;
	private LoctionQuery loctionQuery;
	private TextView title;
	private Button backBtn;
	/**
	 * Bundle keys; the ones read here are NEED_PARENT_TYPE to choose the reference type, NEED_NAME
	 * for the reference object itself and NEED_CODE for the ArrayList of sights to mark.
	 */
	public static String NEED_NAME = "name";
	public static String NEED_PIC_URL = "url";
	public static String NEED_CODE = "code";
	public static String NEED_MEMO = "memo";
	public static String NEED_HAS_DETAIL = "has_detail";
	public static String NEED_COUNT = "count";
	public static String NEED_ID = "id";
	public static String NEED_SUB_TYPE = "subType";
	public static String NEED_SIGHT_LEVEL = "sightLevel";
	public static String NEED_PARENT_TYPE = "parentType";
	public static String NEED_LAT = "lat";
	public static String NEED_LON = "lon";
	public static String NEED_NEARBY = "nearby";
	public static String NEED_RADIUS = "radius";
	public static String NEED_ORDERBY = "orderby";

	MapView mMapView;

	/**
	 * Stays null until initView runs and is set back to null in onDestroy; the lifecycle methods
	 * check for null before using it.
	 */
	BMapManager mBMapMan = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		app = (SightSerarcherApp) getApplicationContext();
		inBundle = getIntent().getExtras();

		// A parent type of "sight" reads a Sight, "location" reads a LoctionQuery, and a missing
		// or any other value reads an Area, all under NEED_NAME; if the stored object is of
		// another class, the cast throws ClassCastException.
		if (inBundle.containsKey(NEED_PARENT_TYPE)
				&& inBundle.getString(NEED_PARENT_TYPE).equals("sight")) {
			currentSight = new Sight();
			currentSight = (Sight) inBundle.getSerializable(NEED_NAME);
		} else if (inBundle.containsKey(NEED_PARENT_TYPE)
				&& inBundle.getString(NEED_PARENT_TYPE).equals("location")) {
			loctionQuery = new LoctionQuery();
			loctionQuery = (LoctionQuery) inBundle.getSerializable(NEED_NAME);
		} else {
			currentArea = new Area();
			currentArea = (Area) inBundle.getSerializable(NEED_NAME);
		}

		// initActivity must run first because initView uses mMapView, which exists only after the
		// layout is set.
		initActivity();
		initView(app);
	}

	/**
	 * 初始化activity
	 */
	private void initActivity() {
		setContentView(R.layout.sight_map_baidu_show);
		mMapView = (MapView) findViewById(R.id.mapview);
		title = (TextView) findViewById(R.id.sight_map_showName);

		// An Area title takes priority over a Sight title; a location query or no reference falls
		// back to the same generic text.
		if (currentArea != null) {
			Log.i(TAG, currentArea.toJsonObject().toString());
			title.setText(currentArea.getNamec() + "的周边");
		} else if (currentSight != null) {
			Log.i(TAG, currentSight.toJsonObject().toString());
			title.setText(currentSight.getNamec() + "的周边");
		} else if (loctionQuery != null) {
			title.setText("我的周边");
		} else {
			title.setText("我的周边");
		}
		backBtn = (Button) findViewById(R.id.sight_map_backbtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	View popView;

	/**
	 * 初始化弹出框
	 */
	private void initPopview() {
		// The popup is attached at TOP_LEFT with no GeoPoint and starts GONE, so nothing is shown
		// until it is positioned and made visible.
		popView = super.getLayoutInflater().inflate(R.layout.popview, null);
		mMapView.addView(popView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.TOP_LEFT));
		popView.setVisibility(View.GONE);
	}

	/**
	 * 初始化地图、景点覆盖物和我的位置
	 * 
	 * @param app
	 */
	private void initView(SightSerarcherApp app) {
		// 使用地图sdk前需先初始化BMapManager.
		// BMapManager是全局的，可为多个MapView共用，它需要地图模块创建前创建，
		// 并在地图地图模块销毁后销毁，只要还有地图模块在使用，BMapManager就不应该销毁
		mBMapMan = new BMapManager(getApplication());
		// BMapManager.init must come before initMapActivity, and both before the MapView is used
		// for zoom or overlays.
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		// 如果使用地图SDK，请初始化地图Activity
		super.initMapActivity(mBMapMan);

		mMapView.setBuiltInZoomControls(true);
		// 根据查询类型或查询半径设置缩放级别
		MapController mMapController = mMapView.getController();
		// Zoom depends on the reference type; for a location query it steps down as the radius
		// grows, e.g. radius 80 fails "<= 30", passes "<= 100" and gives level 10, while 500
		// passes no bound and gives level 4.
		if (currentArea != null) {
			mMapController.setZoom(12);
		} else if (currentSight != null) {
			mMapController.setZoom(14);
		} else {

			if (loctionQuery.getRadius() <= 30) {
				mMapController.setZoom(12);
			} else if (loctionQuery.getRadius() <= 100) {
				mMapController.setZoom(10);
			} else if (loctionQuery.getRadius() <= 200) {
				mMapController.setZoom(8);
			} else if (loctionQuery.getRadius() <= 350) {
				mMapController.setZoom(6);
			} else {
				mMapController.setZoom(4);
			}
		}

		// 初始化弹出照片view
		initPopview();

		// 设置在缩放动画过程中也显示overlay,默认为不绘制
		mMapView.setDrawOverlayWhenZooming(true);

		// 用MapView获取地图上的Overlays
		List<Overlay> overlays = mMapView.getOverlays();
		overlays = mMapView.getOverlays();

		// 要使用overlay,需要定义一个overlay的子类来使用
		// baidu自己定义了一个ItemizedOverlay类来使用

		// 需要一个图片来显示
		Drawable marker = getResources().getDrawable(R.drawable.places_icon);
		// 设置图片边界
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		// 用上面的图片来初始化overlay
		MyBaiduItemizedOverlay myIteOverlay = new MyBaiduItemizedOverlay(
				marker, this);

		// 创建一个OverlayItem实例，这个实例可能代表了一个精确的经纬度点，而且这一特定的Overlay能显示一些信息文本。
		// 对于这个OverlayItem还需要提供一个图标
		sights = (ArrayList<Sight>) inBundle.getSerializable(NEED_CODE);

		for (Sight s : sights) {
			Log.d(TAG, s.toJsonObject().toString());
			double lat = s.getLat();
			double lon = s.getLon();
			String name = s.getNamec();
			// A sight whose latitude or longitude is exactly 0 counts as having no coordinates and
			// gets no marker.
			if (lat != 0 && lon != 0 && lat != 0 && lon != 0) {
				// GeoPoint takes integer microdegrees, e.g. 39.915 becomes 39915000; the cast
				// truncates any digits beyond six decimal places.
				GeoPoint gp1 = new GeoPoint((int) (lat * 1E6),
						(int) (lon * 1E6));
				// Sight coordinates are treated as GCJ-02 and converted to Baidu's coordinate
				// system before the marker is placed.
				GeoPoint baiduPoint = CoordinateConvert
						.bundleDecode(CoordinateConvert.fromGcjToBaidu(gp1));
				// Each item uses the sight's name as its title and the sight's JSON as its
				// snippet; the Sight itself is also passed to the overlay with addOverlay.
				OverlayItem item = new OverlayItem(baiduPoint, s.getNamec(), s
						.toJsonObject().toString());
				// 将一个Item添加到ItemizedOverlay中
				myIteOverlay.addOverlay(item, s);
			}
		}
		// 把overlay add到mapView的overlays列表中去
		overlays.add(myIteOverlay);

		MKLocationManager mLocationManager = mBMapMan.getLocationManager();

		MyLocationOverlay mylocTest = new MyLocationOverlay(this, mMapView);
		mylocTest.enableMyLocation();
		mylocTest.enableCompass();

		// The location overlay is seeded with whatever location the manager holds right now
		// instead of waiting for a fix.
		Location loc = mLocationManager.getLocationInfo(); // 定位完成后，显示出自己当前位置
		mylocTest.onLocationChanged(loc);
		overlays.add(mylocTest);
		// 实例化一个地理点
		double currentLat = 0;
		double currentLon = 0;
		// The centre comes from the Area first, then the location query, then the Sight; a 0 in
		// either coordinate sends control to the fallback below.
		if (currentArea != null) {
			currentLat = currentArea.getLat();
			currentLon = currentArea.getLon();
		} else if (loctionQuery != null) {
			currentLat = loctionQuery.getLat();
			currentLon = loctionQuery.getLon();
		} else if (currentSight != null) {
			currentLat = currentSight.getLat();
			currentLon = currentSight.getLon();
		}
		if (currentLat == 0 || currentLon == 0) {
			double fi = sights.get(0).getLat();
			double la = sights.get(0).getLon();

			// 没有中心坐标时，以第一个有坐标的景点为中心
			for (int i = 0; i < sights.size(); i++) {
				if (sights.get(i).getLat() != 0 && sights.get(i).getLat() != 0
						&& sights.get(i).getLat() != 0
						&& sights.get(i).getLon() != 0) {
					GeoPoint currentPoint = new GeoPoint(
							(int) (sights.get(i).getLat() * 1E6), (int) (sights
									.get(i).getLon() * 1E6));
					// 设置中心点
					mMapController.setCenter(currentPoint);
					break;
				}
			}
		} else {
			GeoPoint currentPoint = new GeoPoint((int) (currentLat * 1E6),
					(int) (currentLon * 1E6));
			// 设置中心点
			mMapController.setCenter(currentPoint);
		}

	}

	/**
	 * 调用服务端获取景点信息列表
	 * 
	 * @param condition
	 * @param app
	 * @return
	 */
	private List<Sight> queryAreaByPoint(Map<String, String> condition,
			SightSerarcherApp app) {
		// 获取服务端信息，并封装查询接口
		Result<Sight> result = app.getSightCilent().findMediasByPoint(condition);
		// A null result returns null and leaves the sights field unchanged; otherwise the field is
		// overwritten as a side effect before being returned.
		if (result == null) {
			return null;
		} else {
			sights = result.getResultEntity();
		}
		return sights;
	}

	/**
	 * 调用服务端获取景点信息列表
	 * 
	 * @param condition
	 * @param app
	 * @return
	 */
	private List<Sight> queryArea(Map<String, String> condition,
			SightSerarcherApp app) {
		// 获取服务端信息，并封装查询接口
		Result<Sight> result = app.getSightCilent().findMediasByCondtion(
				condition);
		// Same contract as queryAreaByPoint, but the query is made by condition instead of by
		// point.
		if (result == null) {
			return null;
		} else {
			sights = result.getResultEntity();
		}
		return sights;
	}

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this answer; false reports that no route is shown.
		return false;
	}

	@Override
	protected void onDestroy() {
		// The manager is released on destroy and nulled so that no later callback uses a destroyed
		// instance.
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		// stop here and start in onResume are paired, so the map manager only runs while the
		// activity is in the foreground.
		if (mBMapMan != null) {
			mBMapMan.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mBMapMan != null) {
			mBMapMan.start();
		}
		super.onResume();
	}

}
