/*
 * Collects a dinner reservation for the shop and terminal passed in the launching intent and sends
 * it to a web service in the background. Touching the time field opens a date picker on top of a
 * time picker. Their listeners fill the visible text and the compact strings time1 (date) and
 * time2 (time). The confirm button validates the required fields, fills dinnerEnty and creates a
 * fresh DinnerCheckTask, then asks for confirmation. Only the positive answer starts the task,
 * whose result is shown in an alert before the form is reset.
 */
package com.norlador.yh;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.google.android.photostream.UserTask;
import com.norlador.yh.app.YHListActivity;
import com.norlador.yh.data.Shop;
import com.norlador.yh.data.Terminal;
import com.norlador.yh.entiy.DinnerEnty;
import com.norlador.yh.net.WebserviceUtil;
import com.norlador.yh.statistics.StatisticsManager;

import java.util.Calendar;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DinnerCheckActivity extends YHListActivity implements
		View.OnClickListener {

	static final Object WRITE_UP = new Object();
	static final Object MORE_REVIEW = new Object();
	static final Object REVIEW_TITLE = new Object();
	static final Object CARD = new Object();
	static final Object INFO = new Object();
	static final Object TICKET = new Object();
	static final Object RECOMMAND = new Object();
	static final Object CAMPAIGN = new Object();

	public static String MAP_FIRST_CHOICE = "GoogleMap";
	private Shop shop;
	private Terminal terminal;
	/**
	 * time1 holds the picked date as year plus two-digit month and day, and time2 holds the picked
	 * time as HHmm plus "00". Both are null until a pick happens and again after formReset, which
	 * the confirm check relies on.
	 */
	private String time1;
	private String time2;
	private Button comfirmBtn;
	private Button resetBtn;

	private String errorMsg;
	private EditText dinnerTimeTextView;
	public static final int NUMBER_DIALOG = 0;
	public static final int TIME_DIALOG = 1;
	private EditText Dinner_beizhu;
	private EditText DINER_PHONE;
	private EditText CUSTOMER;
	private EditText TOTAL_CUSTOMER;
	private RadioGroup DINNER_ROOM;
	private RadioButton DINNER_ROOM1;
	private RadioButton DINNER_ROOM2;
	private EditText DINNER_TIME;

	private Calendar c = null;
	
	DinnerCheckTask dinnerCheckTask;

	DinnerEnty dinnerEnty;

	boolean isEnd = false;

	int recordCount = 0;

	boolean click = false;

	boolean shopdetails = false;

	boolean shoperr = false;

	protected ListView listView;

	boolean uploadClicked = false;

	private String TAG = DinnerCheckActivity.class.getSimpleName();

	final LinkedList<Integer> expands = new LinkedList<Integer>();

	/**
	 * A null view is ignored; any other view that registers this activity as its listener opens
	 * the dinner check dialog.
	 */
	@Override
	public void onClick(View v) {
		if (v != null) {
			showDinnerCheckDialog();
		}
	}
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both extras must be present, because shop and terminal are dereferenced at once in the
		// log call and again when the order entity is built.
		shop = getIntent().getParcelableExtra("shop");
		terminal = getIntent().getParcelableExtra("terminal");
		Log.i(TAG, shop.toString() + ":"
				+ terminal.toString());
		setContentView(R.layout.dinner_check_dialog);
		dinnerTimeTextView =(EditText)findViewById(R.id.DINNER_TIME);
		// The listener hides the soft keyboard and sets TYPE_NULL so the field works only as a
		// trigger for the pickers. Returning false lets the EditText still handle the touch
		// itself.
		dinnerTimeTextView.setOnTouchListener(new View.OnTouchListener() {
			

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm=   (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(dinnerTimeTextView.getWindowToken(), 0);//隐藏键盘
				dinnerTimeTextView.setInputType(android.text.InputType.TYPE_NULL);
				// 日期对话框后弹出，显示在时间对话框之上
				showDialog(TIME_DIALOG);
				showDialog(NUMBER_DIALOG);
				return false;
			}
		});
		comfirmBtn = (Button) findViewById(R.id.comfirmBtn);
		comfirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order, and only the first empty field gets an error. time1 and
				// time2 are checked as well, because picking only the date already makes the field
				// text non-empty while time2 stays null.
				if(DINER_PHONE.getText().toString().equals("")){
					DINER_PHONE.setError("不能为空！");
				}else if(CUSTOMER.getText().toString().equals("")){
					CUSTOMER.setError("不能为空！");
				}else if(TOTAL_CUSTOMER.getText().toString().equals("")){
					TOTAL_CUSTOMER.setError("不能为空！");
				}else if(DINNER_TIME.getText().toString().equals("")||time1==null||time2==null){
					DINNER_TIME.setError("不能为空！");
				}else{
					// A new task and entity are created for each valid submission, and the
					// positive button of the confirm dialog executes this task.
					dinnerCheckTask=new DinnerCheckTask() ;
					dinnerEnty= new DinnerEnty() ;
					dinnerEnty.setLinkPhone(DINER_PHONE.getText().toString()) ;  
					dinnerEnty.setPeoples(TOTAL_CUSTOMER.getText().toString()) ; 
					dinnerEnty.setRemark(Dinner_beizhu.getText().toString()) ;
					// Concatenates the picker results, for example "20240305" + "183000" gives
					// "20240305183000". The check above asks for both pickers.
					dinnerEnty.setOrderDate(time1+time2) ;
					// Room level is "0" for the first option and "1" otherwise, including when
					// neither button is checked.
					if(DINNER_ROOM1.isChecked()){
						dinnerEnty.setRoomLevel("0") ;
					}else{
						dinnerEnty.setRoomLevel("1") ;
					}
					dinnerEnty.setShopId(String.valueOf(shop.id)) ;
					dinnerEnty.setShopName(shop.name) ;
					dinnerEnty.setStoreAddress(terminal.position) ;
					dinnerEnty.setStoreId(terminal.terminalid) ;
					dinnerEnty.setStoreName(terminal.name) ;
					dinnerEnty.setUserName(CUSTOMER.getText().toString()) ;
					dinnerEnty.setUserPhone(DINER_PHONE.getText().toString()) ;
					Log.i(TAG, dinnerEnty.toString());
					comfiremDialog();
				}
			}
		});
		Dinner_beizhu = (EditText) findViewById(R.id.DINNER_BEIZHU);
		DINER_PHONE = (EditText) findViewById(R.id.DINER_PHONE);
		CUSTOMER = (EditText) findViewById(R.id.CUSTOMER);
		TOTAL_CUSTOMER = (EditText) findViewById(R.id.TOTAL_CUSTOMER);
		DINNER_ROOM = (RadioGroup) findViewById(R.id.DINNER_ROOM);
		DINNER_ROOM1 = (RadioButton) findViewById(R.id.DINNER_ROOM1);
		DINNER_ROOM2 = (RadioButton) findViewById(R.id.DINNER_ROOM2);
		DINNER_TIME = (EditText) findViewById(R.id.DINNER_TIME);
		//载入手机号码
		DINER_PHONE.setText(preferences().getString("bind_phone_no", "")) ;
		resetBtn = (Button) findViewById(R.id.resetBtn);
		resetBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				formReset() ;
			}
		});

		setTitleBar("预定", "门店信息", "");
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Clears the required fields and the picked date and time, and restores the defaults: first room
	 * option, and phone from preferences. The remark field is kept.
	 */
	protected void formReset() {
		DINER_PHONE.setText("") ;
		CUSTOMER.setText("") ;
		TOTAL_CUSTOMER.setText("") ;
		DINNER_ROOM1.setChecked(true) ;
		DINNER_TIME.setText("") ;
		time1 = null ;
		time2 = null ;
		DINER_PHONE.setText(preferences().getString("bind_phone_no", "")) ;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case NUMBER_DIALOG:
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker dp, int year, int month,
						int dayOfMonth) {
					// month is zero-based, hence the +1. For example, year 2024, month 2, day 5
					// shows 2024年3月5日 and sets time1 to "20240305".
					dinnerTimeTextView.setText(year + "年" + (month + 1) + "月"
							+ dayOfMonth + "日");
					String s_month;
					String s_day;
					if(month+1<10){
						s_month="0"+(month+1);
					}else{
						s_month=String.valueOf(month+1);
					}
					if(dayOfMonth<10){
						s_day="0"+dayOfMonth;
					}else{
						s_day=String.valueOf(dayOfMonth);
					}
					time1 =year + s_month+ s_day;
					}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			break;
		case TIME_DIALOG:
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							// The time is appended to whatever text the field already holds, so
							// after a date pick the field shows the date followed by the time. For
							// example, 18:05 appends 18时5分 and sets time2 to "180500".
							dinnerTimeTextView.setText(dinnerTimeTextView.getText().toString()+hourOfDay+"时" + minute+"分");
							String s_hourOfDay;
							String s_minute;
							if(hourOfDay<10){
								s_hourOfDay="0"+hourOfDay;
							}else{
								s_hourOfDay=String.valueOf(hourOfDay);
							}
							if(minute<10){
								s_minute="0"+minute;
							}else{
								s_minute=String.valueOf(minute);
							}
							time2 =s_hourOfDay+s_minute+"00";
							// This clears the error that the confirm validation may have set while
							// the time was still missing.
							DINNER_TIME.setError(null);
						}
					}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					false);
			dialog.setTitle("选择预计到达时间");
			break;
		}
		return dialog;
	}
	
	public void onDialogItemClick(int position, Parcelable item) {
	  
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	
	@Override
	public void onProgressDialogCancel() {
	  
	}

	/**
	 * Always returns an empty string.
	 */
	public String reviewErrorMsg() {
		return "";
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	
	public void showProgressDialog() {
		showProgressDialog("正在提交订餐信息... ...");
	}

	/**
	 * 弹出确认订餐对话框
	 */
	public void comfiremDialog() {
		
		// The soft keyboard is hidden first so it does not cover the confirmation dialog.
		InputMethodManager imm=   (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(dinnerTimeTextView.getWindowToken(), 0);//隐藏键盘

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("是否确定要订餐？");
		alertDialogBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialogInterface, int which) {
						dialogInterface.cancel();
					}
				});
		alertDialogBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							final int which) {
						// This shows progress, records a click statistic under the id "11", then
						// starts the submission with the task and entity the confirm button
						// prepared.
						showProgressDialog();
						StatisticsManager.setAppClickCount(
								DinnerCheckActivity.this, "11");
						dinnerCheckTask.execute();

					}
				});
		alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// 此处为点击回退按钮事件处理
			}
		});

		alertDialogBuilder.show();
	}

	public void errAlterDialog(String title, String content) {
		pubAlterDialog(title, content);
	}

	


	/**
	 * The task submits dinnerEnty with the session id and endpoint held by MainTabActivity. It
	 * returns the last sExplain value read from the reply array, or null when nothing was read.
	 */
	class DinnerCheckTask extends UserTask<Void, Void, String> {
		
		String msg = null;

		public DinnerCheckTask() {
		}

		@Override
		public String doInBackground(Void... params) {
			String context = WebserviceUtil.MakeNewOrderFormByPhone2(
					MainTabActivity.config.getSessionid(),
					MainTabActivity.endPoint,dinnerEnty);
			Log.i(TAG, context) ;
			if (context == "" || context == "[]" || context.equals("")
					|| context.equals("[]")) {
				Log.i(TAG, "获取信息出错");
			} else {
				try {
					JSONArray jsonA = new JSONArray(context);
					JSONObject jsonObject;

					// Each element overwrites msg, so only the last sExplain is kept. A parse
					// error or a missing key ends the loop and keeps whatever was read before it.
					for (int i = 0; i < jsonA.length(); i++) {
						jsonObject = jsonA.getJSONObject(i);
						msg = jsonObject.getString("sExplain");
					}
				} catch (Exception e) {
					
				}
				
			}

			return msg;
		}

		@Override
		public void onCancelled() {
			synchronized (this) {

			}
		}

		@Override
		public void onPostExecute(String msg1) {

			synchronized (this) {
				try {
					// This dismisses the progress dialog, then reports either a service failure
					// (null result) or the server message. The form is reset in both cases, and an
					// exception is stored in errorMsg instead of being thrown.
					dialog.cancel();
					if (msg1 == null) {
						errAlterDialog("错误", "调用服务失败");
					} else {
						errAlterDialog("", msg);
					}
					formReset();
				} catch (Exception e) {
					errorMsg = e.toString();
				}
			}
		}
	}
}
