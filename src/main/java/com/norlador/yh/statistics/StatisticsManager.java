/*
 * Collects device, app-usage, click and crash data on Android and uploads it by HTTP POST to URL.
 * A host activity calls onResume and onPause. onResume loads timing state saved in shared
 * preferences. If no server reference id (rid) is stored yet, it sends base device info, and the
 * reply becomes the rid; otherwise, after a pause longer than 15 seconds, it reports the previous
 * session and saved stack traces and starts a new one. Every upload is queued on one background
 * handler thread and sent by sendMessage, whose callbacks keep failed app and leave records in
 * local backup tables and delete them once a retry succeeds.
 */
package com.norlador.yh.statistics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * SDK statistical data utility class, you can use this tool to upload the
 * information of device, application, error
 *
 */
public class StatisticsManager {

	/**
	 * Callback interface
	 * 
	 */
	public interface IResponse {
		/**
		 * Send content completed, a successful response from the server
		 * 
		 * @param response
		 *            HttpResponse HTTP response
		 */
		void onSuccess(HttpResponse response);

		/**
		 * An error has ocurried when sending message
		 * 
		 * @param ex
		 *            Exception
		 */
		void onFailed(Exception ex);
	}

	/**
	 * 
	 * Sends a single message, one at a time.
	 * 
	 */
	private final static class MessageHandler implements Runnable {

		private String message;
		private IResponse iResponse;

		/**
		 * The lock is static, so it is shared by every MessageHandler: only one HTTP exchange,
		 * including its callback, runs at a time even if senders are ever run on more than one
		 * thread.
		 */
		private static final Object mutex = new Object();

		/**
		 * Runs on the "Statistics" handler thread; an exception escaping the callback is only
		 * logged, so one failed message never stops later queued messages.
		 */
		@Override
		public void run() {
			try {
				synchronized (mutex) {
					sendMessage(message, iResponse);
				}
			} catch (Exception ex) {
				Log.e("SDK", "Exception occurred when sending message.");
			}
		}

		MessageHandler(String message, IResponse iResponse) {
			this.iResponse = iResponse;
			this.message = message;
		}
	}

	/**
	 * Set lazily by onResume; the SIM and IMEI getters dereference it, so they must not run before
	 * the first onResume on an Activity.
	 */
	private static TelephonyManager telManager;
	private static Context context;

	/**
	 * Channel code from the manifest meta-data; an empty value makes onResume look it up again.
	 */
	private static String cpid = "";

	/**
	 * Timing fields in milliseconds; appStarttime, activityPauseTime and timesum are restored from
	 * and saved to shared preferences so sessions survive process restarts.
	 */
	private static long activityResumeTime = 0;
	private static long activityPauseTime = 0;
	private static long appStarttime = 0;
	private static long timesum = 0;

	public static String URL = "http://stats.example/yh/statistics";

	/**
	 * Server reference id, cached here by getRid and by the base-info reply; it is prefixed to
	 * every appinfo and leaveinfo message.
	 */
	private static String rid = "";

	private static String TAG = "StatisticsManager";

	private static Handler hander;

	static {
		// A single dedicated looper thread, started once when the class loads, so posted messages
		// are sent one after another in posting order, off the caller's thread.
		HandlerThread handlerThread = new HandlerThread("Statistics");
		handlerThread.start();
		hander = new Handler(handlerThread.getLooper());
	}

	/**
	 * Device SIM card serial number
	 */
	private static String getSimSerialNumber() {
		return telManager.getSimSerialNumber();
	}

	/**
	 * Device IMEI number.
	 */
	private static String getIMEI() {
		String imei = telManager.getDeviceId();
		return imei;
	}

	/**
	 * Operator serial number.
	 */
	private static String getCompanyID() {
		String sim = getSimSerialNumber();
		if (sim == null) {
			return "no sim";
		}

		// Stays "no sim" if the serial is too short: for a 5-character serial, substring(4, 6)
		// throws and the catch keeps the default.
		String companyid = "no sim";
		try {
			companyid = sim.substring(4, 6);
		} catch (Exception ex) {

		}

		return companyid;
	}

	/**
	 * Device model.
	 */
	private static String getDevice() {
		return Build.MODEL;
	}

	/**
	 * Operating system version.
	 */
	private static String getOS() {
		return Build.VERSION.SDK;
	}

	/**
	 * Screen size of the device.
	 */
	private static String getMetricsd(Context cx) {

		String displaysize = "";

		// Only an Activity exposes a window manager here; any other Context yields "". For a 1080
		// by 1920 screen the result is "1080x1920".
		if (cx instanceof Activity) {
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) cx).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			displaysize = metrics.widthPixels + "x" + metrics.heightPixels;
		}

		return displaysize;
	}

	/**
	 * Operator where the province.
	 */
	private static String getProvince() {
		String sim = getSimSerialNumber();
		if (sim == null) {
			return "no sim";
		}

		String province = "no sim";
		try {
			province = sim.substring(8, 10);
		} catch (Exception ex) {

		}

		return province;
	}

	/**
	 * getCountry: from the sim country code.
	 */
	private static String getCountry() {
		String sim = getSimSerialNumber();
		if (sim == null) {
			return "no sim";
		}

		String country = "no sim";
		try {
			country = sim.substring(0, 4);
		} catch (Exception ex) {

		}

		return country;
	}

	/**
	 * Get the server-side reference number.
	 * You need to get the reference number in order to upload other statistical information through the server.
	 * 
	 * @param cx
	 */
	private static String getRid(Context cx) {
		StatisticsDBUtil db = StatisticsDBUtil.getConnection(cx);
		Cursor cursor = db.ridSelect();

		// With no stored row, the static rid is returned unchanged, so a value cached earlier in
		// this process still counts.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			rid = cursor.getString(cursor.getColumnIndex("rid"));
		}

		cursor.close();
		db.close();
		return rid;
	}

	/**
	 * Application package name.
	 * 
	 * @param cx
	 */
	private static String getPackageName(Context cx) {
		return cx.getPackageName();
	}

	/**
	 * Application version.
	 * 
	 * @param cx
	 */
	private static String getVersion(Context cx) {
		String version = "";
		try {
			version = cx.getPackageManager().getPackageInfo(
					cx.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {

			Log.e("SDK", "not found app version");
		}

		return version;

	}

	private static void setActivityPauseTime() {
		// Adds the length of the foreground span just ended: resumed at 1000 and paused at 6000
		// adds 5000 to timesum.
		activityPauseTime = System.currentTimeMillis();
		timesum = timesum + (activityPauseTime - activityResumeTime);
	}

	/**
	 * Upload device information.
	 * 
	 * @param context
	 * @param starttime
	 * @throws Exception
	 */
	private static void sendMoblieInfo(final Context context,
			final long starttime) throws Exception {
		// Without the manifest package info nothing is sent and no rid is obtained, so the next
		// onResume will try base info again.
		try {
			cpid = getCpID(context);
		} catch (NameNotFoundException ex) {
			Log.e("SDK", "the did or cpid does not set");
			return;
		}

		StringBuilder message = new StringBuilder();

		// Pipe-separated record whose first field names the message type; a null IMEI or SIM
		// serial is appended as the text "null".
		message.append("baseinfo").append("|");
		message.append(getProvince()).append("|");
		message.append(getCountry()).append("|");
		message.append(getDevice()).append("|");
		message.append(getMetricsd(context)).append("|");
		message.append(getOS()).append("|");
		message.append(getCompanyID()).append("|");
		message.append(getIMEI()).append("|");
		message.append(getSimSerialNumber()).append("|");
		message.append(cpid);

		hander.post(new MessageHandler(message.toString(), new IResponse() {

			@Override
			public void onSuccess(HttpResponse response) {
				try {
					// This callback runs on the handler thread inside the send lock, so the
					// 3-second sleep also delays every message queued behind it.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				String result = "";
				try {
					// The body must be read here: sendMessage shuts the connection manager down
					// only after this callback returns.
					result = EntityUtils.toString(response.getEntity(), "UTF-8");
					Log.i(TAG, "result:" + result);
				} catch (ParseException e) {
					Log.e("SDK", "e", e);
				} catch (IOException e) {
					Log.e("SDK", "e", e);
				}

				try {
					// The whole reply body becomes the rid and is stored, then the app-start info
					// for this launch, plus any backed-up starts, is queued with it.
					rid = result;
					StatisticsDBUtil db = StatisticsDBUtil.getConnection(context);
					db.ridInsert(rid);
					db.close();
					sendAppInfo(context, starttime);
				} catch (Exception e) {
					Log.e("SDK", "rid error, maybe the appkey is wrong.");
				}
			}

			@Override
			public void onFailed(Exception ex) {
				Log.e("SDK", "sendMoblieInfo failed");
			}
		}));
	}

	/**
	 * Counts clicks per name within the current session: the key is clickname plus appStarttime.
	 * The first click inserts a count of 1, and later clicks read the count and write it back plus
	 * one.
	 */
	public static void setAppClickCount(Context cx, String clickname) {
		if (cx != null) {

			StatisticsDBUtil db = StatisticsDBUtil.getConnection(cx);
			Cursor cursor = db.AppSelectClickname(clickname, appStarttime);

			if (cursor.getCount() == 0) {
				db.AppInsert(clickname, appStarttime, 1);
			} else {
				cursor.moveToFirst();
				int clickcount = cursor.getInt(cursor
						.getColumnIndex("clickcount"));
				db.AppUpdate(clickname, appStarttime, clickcount + 1);
			}

			cursor.close();
			db.close();

		} else {
			Log.e("SDK", "the SDK configured failed to initialize");
		}
	}

	/**
	 * Get all click records.
	 * 
	 * @param cx
	 * @param starttime
	 */
	private static String getAppClickCount(Context cx, long starttime) {

		StringBuilder clickcountlist = new StringBuilder();

		StatisticsDBUtil db = StatisticsDBUtil.getConnection(cx);
		Cursor cursor = db.AppSelect(starttime);

		if (cursor.getCount() != 0) {

			clickcountlist.append("[");

			cursor.moveToFirst();
			do {
				String clickname = cursor.getString(cursor
						.getColumnIndex("clickname"));
				int clickcount = cursor.getInt(cursor
						.getColumnIndex("clickcount"));

				clickcountlist.append("{\"").append(clickname).append("\":\"")
						.append(clickcount).append("\"},");
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		// no click records: empty list
		if (clickcountlist.length() == 0) {
			return "[]";
		}

		return clickcountlist.substring(0, clickcountlist.length() - 1) + "]";
	}

	/**
	 * Remove data from the local database after uploading the data.
	 * 
	 * @param cx
	 * @param starttime
	 */
	private static void clearAppClickCount(Context cx, long starttime) {
		// Deletes click rows for one session start only, so clicks of the current session are
		// kept.
		StatisticsDBUtil db = StatisticsDBUtil.getConnection(cx);
		db.AppClear(starttime);
		db.close();
	}

	/**
	 * Upload application information.
	 * 
	 * @param context
	 * @param appStarttime
	 * @throws Exception
	 */
	private static void sendAppInfo(final Context context, final long appStarttime) throws Exception {
		StatisticsDBUtil db = StatisticsDBUtil.getConnection(context);
		Cursor cursor = db.BackupStartInfoSelect();

		// Re-sends each start record kept by an earlier failed post, passing its row id so a
		// success deletes the row.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				String version = cursor.getString(cursor
						.getColumnIndex("version"));
				long starttime = cursor.getLong(cursor
						.getColumnIndex("starttime"));
				long id = cursor.getLong(cursor.getColumnIndex("id"));

				postAppInfo(context, version, starttime, id);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
		// The current start goes last with backupId -1, which marks a fresh record: on failure it
		// is saved to the backup table rather than deleted.
		postAppInfo(context, getVersion(context), appStarttime, -1);
	}

	/**
	 * Leave page common information.
	 * 
	 * @param context
	 * @param starttime
	 * @param timesum
	 * @throws Exception
	 */
	private static void sendLeaveInfo(final Context context,
			final long starttime, final long timesum) throws Exception {
		// Older failed leave records are queued before the current one, so the server receives
		// sessions in order.
		sendCachedLeaveInfo(context);

		// End time is taken now, while the next session's onResume runs, not at the moment of the
		// last pause.
		postLeaveInfo(context, getVersion(context), starttime, System.currentTimeMillis(), timesum, -1);
	}

	private static void sendCachedLeaveInfo(final Context context) {
		StatisticsDBUtil db = StatisticsDBUtil.getConnection(context);
		Cursor cursor = db.BackupAppInfoSelect();

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				String version = cursor.getString(cursor
						.getColumnIndex("version"));
				long start = cursor.getLong(cursor.getColumnIndex("starttime"));
				long end = cursor.getLong(cursor.getColumnIndex("endtime"));
				long sum = cursor.getLong(cursor.getColumnIndex("timesum"));
				long id = cursor.getLong(cursor.getColumnIndex("id"));

				postLeaveInfo(context, version, start, end, sum, id);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();
	}

	/**
	 * Upload page information.
	 * 
	 * @param context
	 * @param version
	 * @param starttime
	 * @param endtime
	 * @param timesum
	 * @param backupId
	 */
	private static void postLeaveInfo(final Context context,
			final String version, final long starttime, final long endtime,
			final long timesum, final long backupId) {
		StringBuilder message = new StringBuilder();

		message.append("leaveinfo").append("|");
		message.append(rid).append("|");
		message.append(version).append("|");
		message.append(starttime).append("|");
		message.append(endtime).append("|");
		message.append(timesum).append("|");
		message.append(cpid).append("|");
		// Click counts are looked up by this record's start time, so each session carries only its
		// own clicks.
		message.append(getAppClickCount(context, starttime));

		hander.post(new MessageHandler(message.toString(), new IResponse() {

			@Override
			public void onSuccess(HttpResponse response) {
				// Click rows for the session are removed only once the server has accepted them;
				// on failure they stay for the retry.
				clearAppClickCount(context, starttime);
				if (backupId > 0) {
					StatisticsDBUtil db = StatisticsDBUtil
							.getConnection(context);
					db.BackupAppInfoClear(backupId);
					db.close();
				}
			}

			@Override
			public void onFailed(Exception ex) {
				// Only a fresh record (-1) is backed up; a failing retry of a backed-up row keeps
				// its existing row instead of duplicating it.
				if (backupId < 0) {
					StatisticsDBUtil db = StatisticsDBUtil
							.getConnection(context);
					db.BackupAppInfoInsert(version, starttime, endtime, timesum);
					db.close();
				}
			}
		}));
	}

	/**
	 * Upload application startup information.
	 * 
	 * @param context
	 * @param version
	 * @param starttime
	 * @param backupId
	 */
	private static void postAppInfo(final Context context,
			final String version, final long starttime, final long backupId) {
		StringBuilder message = new StringBuilder();

		message.append("appinfo").append("|");
		message.append(rid).append("|");
		message.append(version).append("|");
		message.append(starttime);

		hander.post(new MessageHandler(message.toString(), new IResponse() {

			@Override
			public void onSuccess(HttpResponse response) {
				// A positive id means this was a backed-up start record, which is now delivered
				// and can be removed.
				if (backupId > 0) {
					StatisticsDBUtil db = StatisticsDBUtil
							.getConnection(context);
					db.BackupStartInfoClear(backupId);
					db.close();
				}
			}

			@Override
			public void onFailed(Exception ex) {
				if (backupId < 0) {
					StatisticsDBUtil db = StatisticsDBUtil
							.getConnection(context);
					db.BackupStartInfoInsert(version, starttime);
					db.close();
				}
			}
		}));
	}

	/**
	 * Upload the data method, you can choose to upload callback.
	 * 
	 * @param message
	 * @param iResponse
	 */
	private static boolean sendMessage(String message, IResponse iResponse) {
		boolean result = false;
		Log.i(TAG, "sendMessage:" + message);
		
		HttpPost httppost = new HttpPost(URL);
		// Connect and read each time out after 60 seconds; a timeout reaches onFailed through the
		// IOException branch.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 60000);
		HttpConnectionParams.setSoTimeout(params, 60000);

		HttpClient httpclient = new DefaultHttpClient(params);
		httppost.setHeader("Content-Type", "application/json");
		
		try {
			// The message is sent as UTF-8 text under a JSON content-type header, whatever its
			// format.
			httppost.setEntity(new StringEntity(message, "UTF-8"));

			HttpResponse response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();

			// Only status 200 counts as success; any other code calls onFailed with an IOException
			// and the method returns false.
			if (HttpStatus.SC_OK == code) {
				if (iResponse != null) {
					iResponse.onSuccess(response);
				}
				result = true;
			} else {
				if (iResponse != null) {
					iResponse.onFailed(new IOException("code"));
				}
			}

		} catch (ClientProtocolException cpe) {
			if (iResponse != null) {
				iResponse.onFailed(cpe);
			}
		} catch (IOException ioe) {
			if (iResponse != null) {
				iResponse.onFailed(ioe);
			}
		} catch (Exception ex) {
			if (iResponse != null) {
				iResponse.onFailed(ex);
			}
		} finally {
			// Runs after the callbacks, so each request uses a fresh client that is closed before
			// the next queued message.
			httpclient.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * Installs an uncaught exception handler that records application
	 * exceptions, unless one is already installed.
	 * 
	 * @param context
	 */
	public static void onError(Context context) {
		Thread.UncaughtExceptionHandler currentHandler = Thread
				.getDefaultUncaughtExceptionHandler();
		// Wraps the previous default handler and does nothing if a DefaultExceptionHandler is
		// already installed, so repeated calls do not stack wrappers.
		if (!(currentHandler instanceof DefaultExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(
					currentHandler, context));
		}
	}

	/**
	 * Lists the saved stack trace files in the application's files directory.
	 *
	 */
	private static String[] searchForStackTraces(final Context context) {
		File dir = new File(context.getFilesDir().getAbsolutePath() + File.separator);
		// Makes sure the files directory exists; list returns null if the directory cannot be
		// read, which sendErrorsInfo checks.
		dir.mkdir();
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".stacktrace");
			}
		};
		return dir.list(filter);
	}

	private static void sendErrorsInfo(final Context context) {
		
		final String rid = getRid(context);
		final String[] traces = searchForStackTraces(context);

		if (traces != null && traces.length > 0) {
			final String dir = context.getFilesDir().getAbsolutePath();
			StringBuilder message = new StringBuilder();
			message.append("{\"msgtype\":\"errorinfo\",\"body\":");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("rid", rid).put("version", getVersion(context))
						.put("device", getDevice()).put("os", getOS());
				
				JSONArray jsonArray = new JSONArray();
				jsonObject.put("errors", jsonArray);

				for (int i = 0; i < traces.length; i++) {
					JSONObject errorJsonObj = new JSONObject();
					String filePath = dir + File.separator + traces[i];
					// The time field is the file name up to its first dot: "12345.stacktrace"
					// gives "12345".
					String time = traces[i].substring(0, traces[i].indexOf("."));
					StringBuilder contents = new StringBuilder();
					BufferedReader input = new BufferedReader(new FileReader(filePath));
					String line;
					while ((line = input.readLine()) != null) {
						contents.append(line);
						contents.append(System.getProperty("line.separator"));
					}
					input.close();

					errorJsonObj.put("time", time).put("error", contents.toString());
					jsonArray.put(i, errorJsonObj);
				}

			} catch (FileNotFoundException e) {

			} catch (IOException e) {

			} catch (JSONException e) {

			} catch (Exception e) {

			}
			message.append(jsonObject);

			hander.post(new MessageHandler(message.toString(),
					new IResponse() {

						@Override
						public void onSuccess(HttpResponse response) {
							try {
								// On success every listed trace file is deleted, so it is not sent
								// twice; on failure the files stay for the next session.
								for (int i = 0; i < traces.length; i++) {
									File file = new File(dir + File.separator + traces[i]);
									file.delete();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailed(Exception ex) {
							Log.e("SDK", "sendErrorInfo failed");
						}
					}));
		}
	}

	/**
	 * Get CP code, SDK Initialization must be called.
	 * 
	 * @param cx
	 * @throws NameNotFoundException
	 */
	private static String getCpID(final Context cx)
			throws NameNotFoundException {
		final String CHANNEL_KEY = "channel";

		PackageManager pm = cx.getPackageManager();
		ApplicationInfo info = pm.getApplicationInfo(
				getPackageName(cx), PackageManager.GET_META_DATA);

		String cpid = "";
		try {
			// A missing meta-data bundle or "channel" key throws NullPointerException, which
			// leaves cpid empty; a missing package propagates as NameNotFoundException.
			cpid = info.metaData.get(CHANNEL_KEY).toString();
		} catch (NullPointerException npe) {
			Log.e("SDK", "The cpid must be set.");
		}

		return cpid;
	}

	/**
	 * Activity calls onResume callback, other content will enter the next statistics.
	 * 
	 * @param context
	 */
	public static void onResume(final Context context) {
		if (context instanceof Activity) {
			Log.i(TAG, "StatisticsManager onResume");

			activityResumeTime = System.currentTimeMillis();

			// The channel lookup is skipped once cpid is known; if the package is not found, the
			// call returns before any timing state is loaded.
			if (cpid.length() == 0) {

				try {
					cpid = getCpID(context);
				} catch (NameNotFoundException ex) {
					Log.e("SDK", "The did or cpid not set");
					return;
				}
			}

			if (telManager == null) {
				telManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
			}

			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context.getApplicationContext());

			if (sp != null) {
				// With no saved value, the session start defaults to now and the pause time to 0,
				// which marks a first launch.
				appStarttime = sp.getLong("com.norlador.yh.appStarttime",
						System.currentTimeMillis());
				activityPauseTime = sp.getLong(
						"com.norlador.yh.activityPauseTime", 0);
				timesum = sp.getLong("com.norlador.yh.timesum", 0);

				try {
					// No rid yet means the device was never registered, so base info is sent first
					// and app info follows from its reply.
					if (getRid(context).length() == 0) {
						sendMoblieInfo(context, appStarttime);
						Log.i(TAG, "sendMoblieInfo:");
					} else {
						// A gap over 15 seconds ends the session: paused at 100000 and resumed at
						// 120000 is 20000, so the old session is reported, while resuming at
						// 110000 continues it. A pause time of 0 passes this test but fails the
						// next one, so nothing is sent.
						if (activityPauseTime == 0
								|| activityResumeTime - activityPauseTime > 15000) {
							if (activityPauseTime > 0) {
								sendLeaveInfo(context,
										appStarttime, timesum);
								sendErrorsInfo(context);

								// The new start and the zeroed sum are only written to preferences
								// by the next onPause.
								appStarttime = activityResumeTime;
								timesum = 0;
							}
						}
					}
				} catch (Exception ex) {
				}

			}
		}

	}

	/**
	 * Activity enters the background callback; stores the timing state.
	 * 
	 * @param context
	 */
	public static void onPause(final Context context) {
		if (context instanceof Activity) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context.getApplicationContext());

			// commit writes synchronously, so the saved pause time and sum are on disk before the
			// activity is stopped, ready for the next onResume.
			setActivityPauseTime();
			sp.edit().putLong("com.norlador.yh.appStarttime", appStarttime)
					.putLong("com.norlador.yh.activityPauseTime", activityPauseTime)
					.putLong("com.norlador.yh.timesum", timesum).commit();
		}
	}
}
