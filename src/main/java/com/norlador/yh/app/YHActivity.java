/*
 * Base activity that holds app-wide settings and manages one dialog at a time. A static
 * SharedPreferences handle and static province and city values are set in onCreate and shared by
 * every instance; the bind methods write both the preferences and these static values. Each dialog
 * show method first calls dismissDialog and then records its own dialogId, and its cancel listener
 * clears the state only if that id is still current. Phone binding stores the number, shows the
 * progress dialog and runs CouponRequestTask, whose result closes that dialog and opens an alert.
 */
package com.norlador.yh.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.photostream.UserTask;
import com.norlador.yh.MainTabActivity;
import com.norlador.yh.R;
import com.norlador.yh.data.Msg;
import com.norlador.yh.net.CouponRequest;
import com.norlador.yh.net.WebserviceUtil;
import com.norlador.yh.statistics.StatisticsManager;
import com.norlador.yh.widget.NetPhotoView;
import com.norlador.yh.widget.NetThumbImageView;

import java.util.ArrayList;

import org.json.JSONArray;

public class YHActivity extends Activity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private static String TAG = "YHActivity";
	/**
	 * Static and reassigned by every onCreate; it stays null until the first onCreate, which the
	 * static onlyCityBind depends on.
	 */
	private static SharedPreferences preferences;
	public SharedPreferences preferences() {
		return preferences;
	}

	/**
	 * Converts dp to pixels, rounded to the nearest integer: 11 dp at density 1.5 gives 16.5 + 0.5
	 * = 17.0, so 17.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * Private preferences file named after the package, so every activity of the app reads the
	 * same file.
	 */
	public static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
	}
	
	protected Msg dialogMessage;
	protected View dialogPhoneBindView;
	protected View dialogDinnerCheck;
	/**
	 * Arguments must be non-null. An empty string leaves that part of the title bar as the layout
	 * has it, and a non-empty back label also makes the back button finish this activity.
	 */
	public void setTitleBar(String title, String backbtn, String morebtn){
		TextView titeBar_Title = (TextView) findViewById(R.id.title_bar_text_name);
		Button   titeBar_BackBtn = (Button) findViewById(R.id.title_bar_text_back);
		Button   titeBar_MoreBtn = (Button) findViewById(R.id.title_bar_text_more);
		
		if (!title.equals("")){
			titeBar_Title.setText(title);
		}
		if (!backbtn.equals("")){
			titeBar_BackBtn.setText(backbtn);
			titeBar_BackBtn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					finish();
				}
			});
		}
		if (!morebtn.equals("")){
			titeBar_MoreBtn.setText(morebtn);
		}
	}
	
	/**
	 * Static cache of the bound location. onCreate fills it from preferences only while it is
	 * empty, and provinceCityBind and onlyCityBind update it.
	 */
	private static String    province;
	private static String    city;
	public String city(){
		return this.city;
	}
	public String province(){
		return this.province;
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = preferences(this);
		preferences.registerOnSharedPreferenceChangeListener(this);
		NetThumbImageView.init(this);
		NetPhotoView.init(this);
		if(province==null || province.equals("")){
			province = readProvince();
		}
		if(city==null || city.equals("")){
			city = readCity();
		}
	}

	protected void onDestroy() {
		preferences.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
		// Set after super.onDestroy; from then on the dialog show methods and dismissDialog do
		// nothing.
		isDestoryed = true;
	}
	
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		
	}
	
	
	/**
	 * Static, so any activity can show it. The dialog cannot be cancelled, so only its two buttons
	 * close it, and only the positive one finishes target.
	 */
	public static void showExitAlert(final Activity target) {
		AlertDialog.Builder builder = new AlertDialog.Builder(target);
		builder.setMessage("是否退出生活优惠指南?")
				.setCancelable(false)
				.setPositiveButton(
						"退出应用",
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

	protected void onPause() {
		StatisticsManager.onPause(this);
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		StatisticsManager.onResume(this);
	}

	protected String dialogProgressTitle;
	/**
	 * Id of the dialog currently managed, 0 when there is none: 64005 for progress, 64016 for
	 * phone binding, 64026 for the dinner check.
	 */
	protected int dialogId = 0;
	/**
	 * Only showProgressDialog stores a dialog here; CouponRequestTask.onPostExecute cancels
	 * whatever it holds.
	 */
	protected Dialog dialog;
	protected ArrayList<? extends Parcelable> dialogListItems;
	protected Parcelable dialogListSelectedItem;
	
	private boolean isDestoryed;

	protected void pubAlterDialog(String _title, String _message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(_title);
		alertDialogBuilder.setMessage(_message);
		alertDialogBuilder.setPositiveButton(android.R.string.yes, null);
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
   
	public void onProgressDialogCancel() {
	}

	public void showProgressDialog(String title) {
		if (!isDestoryed) {
			// dismissDialog clears dialogProgressTitle, so the new title has to be assigned after
			// this call.
			dismissDialog();
			dialogProgressTitle = title;
			ProgressDialog d = new ProgressDialog(this);
			d.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// Resets the id only if no other dialog has replaced this one, so a later
					// dialog keeps its state.
					if (dialogId == 64005) {
						dialogId = 0;
					}
					dialogProgressTitle = null;
					YHActivity.this.onProgressDialogCancel();
				}
			});
			d.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// swallow the search key
					return keyCode == KeyEvent.KEYCODE_SEARCH;
				}
			});
			// A null title falls back to a default message.
			d.setMessage(dialogProgressTitle == null ? "处理中..."
					: dialogProgressTitle);
			this.dialogId = 64005;
			this.dialog = d;
			d.show();
		}
	}
	
	/**
	 * The number is saved even when goodsCode is empty, and goodsCode must not be null. Only a
	 * non-empty goodsCode starts the coupon request, under the progress dialog that the task's
	 * onPostExecute cancels.
	 */
	public void phoneBind(String phoneno, String goodsCode){
			//记住该手机号码
			SharedPreferences.Editor spEditor = preferences.edit();
	        spEditor.putString("bind_phone_no", phoneno);
	        spEditor.commit();
	        if(!goodsCode.equals("")){        
		        showProgressDialog("正在获取优惠券");
				CouponRequestTask crTask = new CouponRequestTask();
				crTask.execute(new String[]{phoneno, goodsCode});
	        }
	}
	/**
	 * Writes both values in one commit and then updates the static cache, so city() and province()
	 * return them at once.
	 */
	public void provinceCityBind(String _province,String _city){
		SharedPreferences.Editor spEditor = preferences.edit();
        spEditor.putString("bind_province", _province);
        spEditor.putString("bind_city", _city);
        spEditor.commit();
        province = _province;
        city = _city;
	}
	/**
	 * Static, so it needs preferences set by an earlier onCreate. The stored province is left
	 * unchanged.
	 */
	public static void onlyCityBind(String _city){
		SharedPreferences.Editor spEditor = preferences.edit();
        spEditor.putString("bind_city", _city);
        spEditor.commit();
        city = _city;
	}
	public String readProvince(){
		return preferences().getString("bind_province", "");
	}
	public String readCity(){
		return preferences().getString("bind_city", "");
	}
	public void onPhoneBindCancel() {
	}
	
	/**
	 * Shows the dinner-check dialog under id 64026. Its cancel listener calls onPhoneBindCancel
	 * and clears the dialog state only while 64026 is still current.
	 */
	public void showDinnerCheckDialog() {
		if (!isDestoryed) {
			dismissDialog();
			dialogDinnerCheck = getLayoutInflater().inflate(R.layout.dinner_check_dialog, null);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("订餐");
			alertDialogBuilder.setView(dialogDinnerCheck);
			alertDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					YHActivity.this.onPhoneBindCancel();
				}
			});
			alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String phoneNum = ((TextView) dialogDinnerCheck
							.findViewById(android.R.id.text1)).getText().toString();
					
				}
			});
			alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					YHActivity.this.onPhoneBindCancel();
					if (dialogId == 64026) {
						dialogId = 0;
						YHActivity.this.dialog = null;
						dialogDinnerCheck = null;
					}
				}
			});
			dialogId = 64026;
			alertDialogBuilder.show();
		}
	}
	/**
	 * A non-null bindPhoneNum pre-fills the number field. Confirming passes the field's current
	 * text and goodsCode to phoneBind. Cancelling calls onPhoneBindCancel and clears the state
	 * while 64016 is still current.
	 */
	public void showPhoneBindDialog(final String bindPhoneNum, final String goodsCode) {
		if (!isDestoryed) {
			dismissDialog();
			dialogPhoneBindView = getLayoutInflater().inflate(
					R.layout.phone_bind_dialog, null);
			
			if (bindPhoneNum != null) {
				TextView phoneNum = (TextView) dialogPhoneBindView
						.findViewById(android.R.id.text1);
				phoneNum.setText(bindPhoneNum);
			}
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("接收短信优惠券的手机号码");
			alertDialogBuilder.setView(dialogPhoneBindView);
			alertDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					YHActivity.this.onPhoneBindCancel();
				}
			});
			alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String phoneNum = ((TextView) dialogPhoneBindView
							.findViewById(android.R.id.text1)).getText().toString();
					YHActivity.this.phoneBind(phoneNum,goodsCode);
				}
			});
			alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					YHActivity.this.onPhoneBindCancel();
					if (dialogId == 64016) {
						dialogId = 0;
						YHActivity.this.dialog = null;
						dialogPhoneBindView = null;
					}
				}
			});
			dialogId = 64016;
			alertDialogBuilder.show();
		}
	}
	/**
	 * Does nothing after onDestroy or when no dialog id is set. Otherwise it closes a showing
	 * dialog and resets every dialog field, so the next show method starts with no leftover state.
	 */
	public void dismissDialog() {
		if (!isDestoryed && dialogId != 0) {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			dialogListItems = null;
			dialogListSelectedItem = null;
			dialogProgressTitle = null;
			dialogMessage = null;
			dialogId = 0;
			dialog = null;
		}
	}

	/**
	 * Runs the coupon request off the UI thread, with params given as phone number then goods
	 * code, and reports the outcome in an alert.
	 */
	private class CouponRequestTask extends UserTask<String, Void, String> {
		private CouponRequest couponRequest;
		public String doInBackground(String... params) {
			couponRequest = new CouponRequest();
			String msg = null;
			String returnMsg = null;
			// Uses the session id and endpoint from MainTabActivity's static fields. A null reply
			// counts as a failed call and ends the task with null.
			msg = WebserviceUtil.createNewTrade(params[0], params[1], MainTabActivity.config.getSessionid(), MainTabActivity.endPoint);
			if (msg == null) {
				  Log.i(TAG,"createNewTrade wrong");
				  return null;
			  }else { 
			   Log.i(TAG,msg);
				try {
					JSONArray jsonArray = new JSONArray(msg);
					// Only the last element's MSG is kept: for [{"MSG":"a"},{"MSG":"SUC ok"}] the
					// result is "SUC ok". A parse error is ignored and leaves whatever was read
					// before it, or null if nothing was.
					for (int i = 0; i < jsonArray.length(); i++) {
							returnMsg = jsonArray.getJSONObject(i).getString("MSG");
					}
				} catch (Exception e) {
				}
			}
		
			return returnMsg;
		}

		/**
		 * Aborts the request object that doInBackground created.
		 */
		public void onCancelled() {
			synchronized (this) {
				couponRequest.abort();
			}
		}

		public void onPostExecute(String simpleMsg) {
			synchronized (this) {
				try {
					// Closes the progress dialog shown by phoneBind; any exception in this block
					// is ignored.
					dialog.cancel();
					if (simpleMsg == null) {
						pubAlterDialog("错误", "调用服务失败");
					} else {
						Log.i(TAG, simpleMsg);
						String title = getResources().getString(R.string.downyouhui_title);
						// A reply containing SUC is replaced by the success string resource. Other
						// replies are shown as received, under the same title.
						if(simpleMsg.contains("SUC")){
							simpleMsg = getResources().getString(R.string.downyouhui_success);
						}
						pubAlterDialog(title, simpleMsg);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	
}
