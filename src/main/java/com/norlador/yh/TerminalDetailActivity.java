/*
 * Shows a shop's terminals as a list, each row with a name, an address and a phone number, plus
 * buttons to call or to open a map. The terminals come from intent extras or, when none are
 * passed, from a background task that fetches pages from the server and appends each page only if
 * it starts where the list ends. Each button carries its terminal as its main tag and an action
 * string under the key R.id.terminalbtn, and onClick uses these to choose between dialing and
 * mapping. The activity and its adapter share the terminals list, the isEnd and errorMsg state,
 * and the expands list, which is saved and restored with the instance state.
 */
package com.norlador.yh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.photostream.UserTask;
import com.norlador.yh.adapter.BasicAdapter;
import com.norlador.yh.app.YHListActivity;
import com.norlador.yh.data.Coupon;
import com.norlador.yh.data.CouponList;
import com.norlador.yh.data.Shop;
import com.norlador.yh.data.Terminal;
import com.norlador.yh.data.TerminalList;
import com.norlador.yh.net.TerminalListData;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class TerminalDetailActivity extends YHListActivity implements View.OnClickListener  {

	/**
	 * Marker objects that are distinct by identity; each new Object() compares unequal to every
	 * other.
	 */
	static final Object SHOPINFO = new Object();
	static final Object GOODSTITLE = new Object();
	static final Object CAMPAIGN = new Object();
	static final Object CARD = new Object();
	static final Object INFO = new Object();
	static final Object MORE_REVIEW = new Object();
	static final Object RECOMMAND = new Object();
	static final Object REVIEW_TITLE = new Object();
	static final Object TICKET = new Object();
	static final Object WRITE_UP = new Object();
	
	/**
	 * Copied from the last page appended; once it is true, loadNewPage returns false without
	 * fetching.
	 */
	boolean isEnd = false;	
	int recordCount = 0;	
	
	boolean click = false;
	
	/**
	 * Rows of the list in display order; getView indexes it directly by position.
	 */
	private List<Terminal> terminals = new ArrayList<Terminal>();	

	boolean shopdetails = false;	
	boolean shoperr = false;
	
	
	
	private Shop shop;
	private Adapter adapter;
	
	boolean uploadClicked = false;	
	
	/**
	 * Coupon ids in insertion order, oldest first; setExpand keeps at most 17 entries.
	 */
	final LinkedList<Integer> expands = new LinkedList<Integer>();     

	protected ListView listView;    
	/**
	 * A null value means no failure; it is reset before each fetch and set when a fetch fails.
	 */
	private String errorMsg;
	
	public void notifyDataChanged(){
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) { 
		if(v==null) return;
		Object obj = v.getTag();
		if(obj instanceof Terminal){
			// The second tag is set in getView: "dinnercheck" on the call button and "map" on the
			// map button.
			String type = (String) v.getTag(R.id.terminalbtn);  
			Terminal terminal = (Terminal)obj;
			if (type.equals("dinnercheck")){
				final String phone = terminal.linkbook;
				if (phone!=null){
					// linkbook may hold several numbers separated by commas; only the first is
					// shown and dialed, so "a,b" dials "a".
					final String [] phones = phone.split(",");
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);		
					dialog.setTitle("您要拨打电话预定吗？");
					dialog.setMessage(phones[0]);
					dialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// ACTION_CALL places the call directly, so the dialog is the
									// user's only confirmation step.
									Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phones[0]) );
									startActivity(intent);
								}
							});
					dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					dialog.create().show();
				}else{
					Toast.makeText(this, "暂无联系方式", Toast.LENGTH_SHORT).show(); 
				}
			}
			
			if (type.equals("map")){
				try {
					// A zero on either coordinate counts as a missing location.
					if (terminal.latitude()==0.0||terminal.longitude()==0.0)
					{
						Toast.makeText(this, "无法在地图上显示该商家", Toast.LENGTH_SHORT).show();
					}else
					{
					    // Up to six decimal places are kept and trailing zeros dropped, so 31.2304
					    // formats as "31.2304" and 31.0 as "31", with a point in every locale.
					    DecimalFormat df = new DecimalFormat("###.######", new DecimalFormatSymbols(Locale.US));
					    double lat = terminal.latitude();
					    double lng = terminal.longitude();      
						StringBuffer stringBuffer = new StringBuffer();
						// Builds "geo:lat,lng?q=lat,lng(name)" so the pin is labelled with the
						// shop name; for example 31.2304, 121.4737 and "A B" give
						// "geo:31.2304,121.4737?q=31.2304,121.4737(A+B)".
						stringBuffer.append("geo:");
						stringBuffer.append(df.format(lat));
						stringBuffer.append(",");
						stringBuffer.append(df.format(lng));
						stringBuffer.append("?q=");
						stringBuffer.append(df.format(lat));
						stringBuffer.append(",");
						stringBuffer.append(df.format(lng));
						stringBuffer.append("(");
						stringBuffer.append(URLEncoder.encode(terminal.shopname));
						stringBuffer.append(")");
						Log.i(this.toString(), stringBuffer.toString());
						
						Uri uri = Uri.parse(stringBuffer.toString());
						// The maps activity is named explicitly; if it is not installed,
						// startActivity throws and the catch below shows the toast.
						Intent intent = new Intent(Intent.ACTION_VIEW)
								.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity").setData(uri);
					    startActivity(intent);  
	                }
					}
					catch(Exception e)
					{
						e.printStackTrace();
						Toast.makeText(this, "未在您的手机上发现google map程序", Toast.LENGTH_SHORT).show();
					}
			}
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller passes each terminal as a separate extra "terminal0" to "terminal(size-1)",
		// with "size" giving the count; without them the shop's terminals are loaded from the server.
		shop = getIntent().getParcelableExtra("shop");
		int size = getIntent().getIntExtra("size",0);
		for (int i=0;i<size;i++){
			Terminal terminal = getIntent().getParcelableExtra("terminal"+i);
			terminals.add(terminal);
		}
		// Extras are read before the adapter is built, so that getView and the size check see the
		// passed terminals.
		setContentView(R.layout.list_frame);
		listView = (ListView) findViewById(R.id.list);
		adapter = new Adapter();
		listView.setAdapter(adapter);
		// A fetch starts only when the caller passed no terminals.
		if (size == 0) adapter.loadNewPage();
		setTitleBar("门店信息", "详细信息", "");
	}

	public void onDialogItemClick(int which, Parcelable item) {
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
	public void onProgressDialogCancel() {
	}
	 
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// onCreate has already built the adapter by this point, so its expands list can be
		// restored before the flags.
		adapter.onRestoreInstanceState(savedInstanceState);
		click = savedInstanceState.getBoolean("click");
		uploadClicked = savedInstanceState.getBoolean("uploadClicked");
		shopdetails = savedInstanceState.getBoolean("shopdetails");
		shoperr = savedInstanceState.getBoolean("shoperr");
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		adapter.onSaveInstanceState(outState);
		outState.putBoolean("click", click);
		outState.putBoolean("uploadClicked", uploadClicked);
		outState.putBoolean("shopdetails", shopdetails);
		outState.putBoolean("shoperr", shoperr);
		super.onSaveInstanceState(outState);
	}
	
	    
	public String reviewErrorMsg() {
		return "";
	} 
	  
	/**
	 * Delegates up through parent activities of the same class and returns null at the first
	 * parent that is not one; coupon and couponRetrieved follow the same chain.
	 */
	public CouponList reviewList() {
		if (getParent() instanceof TerminalDetailActivity){
			return ((TerminalDetailActivity)getParent()).reviewList();
		}else{
			return null;
		}
	}
	
	
	public boolean couponRetrieved() {
		if (getParent() instanceof TerminalDetailActivity){
			return ((TerminalDetailActivity)getParent()).couponRetrieved();
		}else{
			return false;
		}
	}

	public Coupon coupon() {
		if (getParent() instanceof TerminalDetailActivity){
			return ((TerminalDetailActivity)getParent()).coupon();
		}else{
			return null;
		}
	}
		
	class Adapter extends BasicAdapter{		
		
		TerminalList terminalList;
		TerminalListTask task;
		boolean listDirty;

		Adapter() {
			// The outer adapter field is assigned from inside the constructor, so it is set before
			// onCreate's own assignment runs.
			adapter = this;
			listDirty = true;
		}

		@Override
		public int getCount() {
			int totalSize = 1;	
			if (isEnd){
				totalSize = terminals.size();
			}else{
				totalSize = terminals.size() + 1;
			}
			return terminals.size();
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public Object getItem(int postion) {	
			Object obj = null;
			if (postion < terminals.size()) {				
				obj = terminals.get(postion);
			}else{
				if(errorMsg==null){
					obj = LOADING;
				}else{
					obj = ERROR;
				}
			}
			return obj;
		}

		@Override
		public long getItemId(int postion) {
			// Ids come from the item's hashCode, and hasStableIds above reports them as stable.
			return getItem(postion).hashCode();
		}

		@Override	
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i("terminal","position:"+position);
			// A new row is inflated on every call, and convertView is not reused.
			View view = getLayoutInflater().inflate(R.layout.terminal_panel, parent, false);			
			TextView terminalName = (TextView) view.findViewById(android.R.id.text1);
			terminalName.setText(terminals.get(position).name);  
			
			TextView shopAddress = (TextView) view.findViewById(R.id.text_goods_panel_00);
			shopAddress.setText("地        址:");
			
			TextView shopAddressContent = (TextView) view.findViewById(R.id.text_goods_panel_01);
			shopAddressContent.setText(terminals.get(position).position);

			TextView phoneTitle = (TextView) view.findViewById(R.id.text_goods_panel_10);
			phoneTitle.setText("联系电话:");
			
			TextView phoneContent = (TextView) view.findViewById(R.id.text_goods_panel_11);
			phoneContent.setText(terminals.get(position).linkbook);
			Button makeCallBtn = (Button) view.findViewById(R.id.terminalbtn);
			makeCallBtn.setEnabled(true); 			
			makeCallBtn.setOnClickListener(TerminalDetailActivity.this);
			// The terminal tag lets onClick tell which row's button was pressed.
			makeCallBtn.setTag(terminals.get(position));
			makeCallBtn.setTag(R.id.terminalbtn, "dinnercheck");	
			
			Button mapBtn = (Button) view.findViewById(R.id.terminalmapbtn);
			mapBtn.setEnabled(true); 			
			mapBtn.setOnClickListener(TerminalDetailActivity.this);
			mapBtn.setTag(terminals.get(position));
			mapBtn.setTag(R.id.terminalbtn, "map");	
			return view;
		}  
		

		public void onRestoreInstanceState(Bundle savedInstanceState) {
			// This is null when nothing was saved, because onSaveInstanceState skips an empty
			// list.
			ArrayList<Integer> list = savedInstanceState.getIntegerArrayList("expands");
			expands.clear();
			if (list != null) {
				expands.addAll(list);
			}
			notifyDataSetChanged();
		}
		
				
		public void onSaveInstanceState(Bundle outState) {
			if (!(expands.isEmpty())) {
				ArrayList<Integer> copyList = new ArrayList<Integer>(expands);
				outState.putIntegerArrayList("expands", copyList);
			}
		}
		
		public void setExpand(Coupon coupon) {     
			// Boxing to Integer makes remove call remove(Object), which removes the matching id
			// rather than an index; a removed id collapses, and a new id is appended after the
			// oldest is dropped once 17 are held.
			Integer couponId = coupon.id();
			if (!(expands.remove(couponId))) {	
				if (expands.size() > 16) { 
					expands.removeFirst();
				}
				expands.addLast(couponId);
			}
			notifyDataSetChanged();
		}
		
		public void appendTerminals(TerminalList list){ 
			// A page is appended only when it starts at the current count, so with 20 loaded a
			// page at 20 is added and a repeated page at 0 is ignored; a null list() leaves isEnd
			// unchanged too.
			int startIndex = list.startIndex();
			int itemCount = terminals.size();
			if (startIndex == itemCount){		
				if (list.list()!=null){
					List<Terminal> items = Arrays.asList((Terminal[]) list.list());
					terminals.addAll(items);
					isEnd = list.isEnd();
					recordCount = list.recordCount();
					notifyDataSetChanged();
				}
			}
		}

		
        public boolean loadNewPage() {
        	// Returns true only when a new task starts, and false at the end of the list or while
        	// a fetch is running.
        	if(isEnd){
        		return false;
        	}else{ 
				if(task==null){
					errorMsg = null;
					task = new TerminalListTask();
					// The current count is the start index of the next page.
					task.execute(terminals.size());
					notifyDataSetChanged();
					return true;
				}
        	}   
			return false;
			
		}
     		
		
		private class TerminalListTask extends UserTask<Integer, Void, TerminalList> {
			private TerminalListData terminalListData;

			public TerminalListTask() {
			}

			@Override  
			public TerminalList doInBackground(Integer... index) {
				terminalListData = new TerminalListData();
				terminalListData.province = province();
				terminalListData.city = city();       			
				
				if (shop!=null){
					terminalListData.shopid = shop.id;
				}
				if (terminals!=null && !terminals.isEmpty()){
					terminalListData.terminalid = terminals.get(0).terminalid;
				}
				return terminalListData.terminalList(index[0]);
			}

			@Override
			public void onCancelled() {
				synchronized (this) {
					// Aborts the request that is in flight, so a cancelled task stops waiting on
					// the server.
					terminalListData.abort();
				}
			}

			@Override
			public void onPostExecute(TerminalList result) {
				synchronized (this) {
					try {
						// The task is cleared first so that a later loadNewPage can start again
						// even when this result fails.
						task = null;
						if (result == null) {
							errorMsg = terminalListData.errorMsg();  
						}else{
							appendTerminals(result);
						}
					} catch (Exception err) {
						// An exception while appending is kept as text, so the row state becomes
						// ERROR.
						errorMsg = err.toString();
					}
				}
			}
		}
		
	}
	

		
}
