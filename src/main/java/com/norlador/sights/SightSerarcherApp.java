/*
 * Sets up the application-wide helpers and offers network checks and modal dialogs that activities
 * reach by casting the application context. onCreate builds three caches from resource-string
 * paths: URL strings, bitmaps and base data. The URL cache is wrapped by an HttpUtil, the bitmap
 * cache by an ImageDownloader, and the base-data cache is handed with the HttpUtil to a
 * SightServerClient that holds five finders in a string-keyed map. The caches are emptied once at
 * startup, again by clear() and onLowMemory, and the getters hand the same instances to every
 * caller. The dialog methods are not cancelable and report the user's choice by finishing the
 * target activity or calling back into SightSearcherActivity or SightDetailActivity.
 */
package com.norlador.sights;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.norlador.sights.client.SightServerClient;
import com.norlador.sights.client.media.comm_intro.CommIntroFinder;
import com.norlador.sights.client.media.comm_pic.CommPicFinder;
import com.norlador.sights.client.media.region.AreaFinder;
import com.norlador.sights.client.media.sight.SightFinder;
import com.norlador.sights.client.media.weather.WeatherFinder;
import com.norlador.sights.spi.MediatoryFinder;
import com.norlador.sights.spi.SightServerInterface;
import com.norlador.sights.util.CommonCache;
import com.norlador.sights.util.HttpUtil;
import com.norlador.sights.util.ImageDownloader;
import com.norlador.sights.util.JsonUtil;
import com.norlador.yh.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 应用程序类，为common的工具类作程序级初始化
 */
public class SightSerarcherApp extends Application {
	//堆栈引用
	public final static Stack<Activity> activityGroup  = new Stack<Activity>();
	
	// 应用级公共缓存
	private CommonCache<String, String> sightCache;
	/**
	 * Bitmap cache shared with the ImageDownloader and exposed through getImageCache, so images
	 * loaded by the downloader can be read back directly by callers.
	 */
	private CommonCache<String, Bitmap> imageCache;
	// 公共基础数据缓存
	private CommonCache<String, Object> baseDataCache;

	// http访问工具类
	private HttpUtil hutil;
	// json解析工具类
	private JsonUtil jsonUtil;
	// 图片下载工具类
	private ImageDownloader idown;
	// 景点服务端实例
	private SightServerClient sightCilent;

	/**
	 * Result codes of getNetState; when both Wi-Fi and mobile report connected, Wi-Fi wins and the
	 * caller gets WIFI_CONNED.
	 */
	public static final int DISCONN = 0;
	public static final int WIFI_CONNED = 1;
	public static final int MOBILE_CONNED = 2;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The order matters: each cache must exist before the helper whose constructor takes it
	 * (sightCache before HttpUtil, imageCache before ImageDownloader, baseDataCache before
	 * SightServerClient), or the helper would be given null.
	 */
	@Override
	/**
	 * application初始化时，初始化工具类
	 */
	public void onCreate() {
		// 创建缓存
		sightCache = new CommonCache<String, String>(
				getResourceString(R.string.urlCachePath), this);
		// 创建http工具类
		hutil = new HttpUtil(sightCache);
		// 创建json工具类
		jsonUtil = new JsonUtil();
		// 创建图片缓存
		imageCache = new CommonCache<String, Bitmap>(
				getResourceString(R.string.imgCachePath), this);
		//创建基础信息缓存
		baseDataCache = new CommonCache<String, Object>(
				getResourceString(R.string.baseDataCachePath), this);
		// 创建图片下载器
		idown = new ImageDownloader(imageCache,getResources());
		// 下载模式为，校正原始大小
		idown.setMode(ImageDownloader.Mode.CORRECT);

		// 定义服务端容器
		Map<String, MediatoryFinder> serviceMap = new HashMap<String, MediatoryFinder>();
		// 定义服务端容器项
		CommIntroFinder cfinder = new CommIntroFinder();
		// Every finder except WeatherFinder is built without the HttpUtil, so hutil must already
		// exist before WeatherFinder is built.
		CommPicFinder cpfinder = new CommPicFinder();
		WeatherFinder wfinder = new WeatherFinder(hutil);
		AreaFinder afinder = new AreaFinder();
		SightFinder sfinder = new SightFinder();
		// 封装服务端容器
		serviceMap.put("comm_intro", cfinder);
		serviceMap.put("comm_pic", cpfinder);
		serviceMap.put("region", afinder);
		serviceMap.put("sight", sfinder);
		serviceMap.put("weather", wfinder);

		// 创建服务端访问类
		sightCilent = new SightServerClient(hutil,
				getResourceString(R.string.serverInterface), serviceMap,
				baseDataCache, this);
		//启动时，清空基础信息缓存,url缓存和imag缓存
		sightCache.clearCache();
		// Only clearCache is called at startup, not clearDiskCache as in clear(), so the disk side
		// of each cache is left as it is.
		imageCache.clearCache();
		baseDataCache.clearCache();
		// super.onCreate runs last, after every helper and getter target has been assigned.
		super.onCreate();
	}

	/**
	 * 清空缓存，包括磁盘缓存
	 */
	public void clear() {
		// For each of the three caches, both the disk and the in-memory contents are cleared, disk
		// first.
		sightCache.clearDiskCache();
		sightCache.clearCache();
		imageCache.clearDiskCache();
		imageCache.clearCache();
		baseDataCache.clearDiskCache();
		baseDataCache.clearCache();
	}

	/**
	 * android低内存消息，清除所有内存缓存
	 */
	@Override
	public void onLowMemory() {
		// Under memory pressure only clearCache is called, without clearDiskCache, so the caches
		// stay usable and simply refill.
		imageCache.clearCache();
		sightCache.clearCache();
		baseDataCache.clearCache();
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * 返回相应工具类
	 * 
	 * @return
	 */
	public HttpUtil getHttpUtil() {
		return hutil;
	}

	/**
	 * 返回相应工具类
	 * 
	 * @return
	 */
	public ImageDownloader getImageDownloader() {
		return idown;
	}

	public JsonUtil getJsonUtil() {
		return jsonUtil;
	}

	public CommonCache<String, Bitmap> getImageCache() {
		return imageCache;
	}

	/**
	 * 返回相应资源文件
	 * 
	 * @param stringId
	 * @return
	 */
	public String getResourceString(int stringId) {
		// getText returns a possibly styled CharSequence and toString turns it into plain text; an
		// unknown id throws Resources.NotFoundException.
		return this.getResources().getText(stringId).toString();
	}

	/**
	 * 获取当前网络状态
	 * 
	 * @return
	 */
	public int getNetState() {
		ConnectivityManager cwjManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null on devices without that radio type, which counts as not
		// connected.
		NetworkInfo wifi = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// Starts as DISCONN and is only raised when a checked NetworkInfo reports CONNECTED; a
		// connecting or suspended state still yields DISCONN.
		int returnVal = DISCONN;
		if (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
			returnVal = WIFI_CONNED;
		} else if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) {
			returnVal = MOBILE_CONNED;
		}
		return returnVal;
	}

	/**
	 * 检查网络是否可用
	 * 
	 * @return
	 */
	public boolean getNetSimpleState() {
		ConnectivityManager cwjManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which maps to false;
		// otherwise isAvailable is reported, which can be true before a connection is fully up.
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		return (info == null) ? false : info.isAvailable();
	}

	/**
	 * 弹出网络异常alert
	 */
	public void showNetAlert(final Activity target, final boolean ifClose) {
		// setCancelable(false) stops the back key from dismissing the dialog, so the user must
		// pick a button; with ifClose both buttons also finish the target activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(target);
		builder.setMessage(
				"网络异常,尝试设置网络 或者稍后再试，是否进入网络设置?")
				.setCancelable(false)
				.setPositiveButton("打开", new DialogInterface.OnClickListener() {
					// The settings screen is started from the Application context, which is not an
					// Activity, so FLAG_ACTIVITY_NEW_TASK is required or startActivity throws.
					public void onClick(DialogInterface dialog, int id) {
						// 打开网络设置界面
						startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						dialog.cancel();
						if (ifClose) {
							target.finish();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						if (ifClose) {
							target.finish();
						}
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 弹出返回主界面exit alert
	 */
	public void showExitAlert(final Activity target) {
		// Only the confirm button finishes the target; the activityGroup stack is not touched, so
		// other activities below it stay open.
		AlertDialog.Builder builder = new AlertDialog.Builder(target);
		builder.setMessage("是否退出全国知名景点?")
				.setCancelable(false)
				.setPositiveButton("退出应用",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								target.finish();
							}
						})
				.setNegativeButton("继续浏览",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * 检测到有新版本，提示更新新版本
	 * @param target
	 */
	public void showUpdateAppAlert(final Activity target,final String newVersion){
		AlertDialog.Builder builder = new AlertDialog.Builder(target);
		builder.setMessage("发现新版本是否下载?")
				.setCancelable(false)
				.setPositiveButton("下载新版本",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								//此代码得到应用的下载路径
								String path=getResourceString(R.string.downloadPath);
								// The greedy regex replaces everything from the first '{' to the
								// last '}' with newVersion, e.g. "app_{v}.apk" and "2.1" give
								// "app_2.1.apk"; since newVersion is a replacement string, a '$'
								// or '\' in it is read as replacement syntax.
								path=path.replaceAll("\\{.*\\}", newVersion);
								dialog.cancel();
								// The download callback fires only when the dialog was opened from
								// a SightSearcherActivity; for any other target the button just
								// closes the dialog.
								if(target instanceof SightSearcherActivity){
									((SightSearcherActivity)target).downloadNewVersion(path);
								}
							}
						})
				.setNegativeButton("不下载,继续使用",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// Declining the update on the search screen moves it on with
								// toSight.
								if(target instanceof SightSearcherActivity){
									((SightSearcherActivity)target).toSight();
								}
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 弹出当前版本不支持提示框
	 */
	public void showNoSupportAlert(final Activity target,final String newVersion) {
		AlertDialog.Builder builder = new AlertDialog.Builder(target);
		builder.setMessage("当前版本不支持此项目?")
				.setCancelable(false)
				.setPositiveButton("下载新版本",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								//此代码得到应用的下载路径
								String path=getResourceString(R.string.downloadPath);
								path=path.replaceAll("\\{.*\\}", newVersion);
								dialog.cancel();
								// Same path substitution as the update dialog, but the callback
								// goes only to a SightDetailActivity.
								if(target instanceof SightDetailActivity){
									((SightDetailActivity)target).downloadNewVersion(path);
								}
							}
						})
				.setNegativeButton("不下载,继续使用",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 返回封装好的服务端实例
	 * 
	 * @return
	 */
	public SightServerInterface getSightCilent() {
		// The concrete client is handed out only through its SightServerInterface type.
		return sightCilent;
	}

	/**
	 * 返回基础信息缓存
	 * @return
	 */
	public CommonCache<String, Object> getbaseDataCache() {
		return baseDataCache;
	}
}
