/*
 * Shows a map centred on the location held in the shared config, asks a web service for stores
 * within a fixed radius on a background task, and pins each store on the map. Tapping a pin opens
 * a small dialog, and its button fetches that shop's discount goods and opens a shop detail
 * screen. In onCreate the map manager and location overlays are set up, then requestData starts
 * TerminalListTask. The task parses JSON into the stores field, converts each entry to a Terminal,
 * and hands the list to appendTerminalItemizedOverlay. The pin overlay later looks up stores by
 * pin index, so pins must be added in list order. The map manager follows the activity lifecycle:
 * it is started in onResume, stopped in onPause and destroyed in onDestroy.
 */
package com.norlador.yh;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.google.android.photostream.UserTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlador.yh.app.YHActivity;
import com.norlador.yh.data.Terminal;
import com.norlador.yh.entiy.GoodsDetailBean;
import com.norlador.yh.entiy.ShangJiaBean;
import com.norlador.yh.entiy.StoreMessageBean;
import com.norlador.yh.net.TerminalListData;
import com.norlador.yh.net.WebserviceUtil;
import com.norlador.yh.statistics.StatisticsManager;
import com.norlador.yh.util.CellLocationManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LocalSearchMapActivity extends MapActivity {
	
	/**
	 * Search radius. TerminalListTask sends it to the web service as the string "2000" and also
	 * stores it on TerminalListData.
	 */
	private static final int distance = 2000 ;
	/**
	 * Array copy of the terminal list most recently pinned; appendTerminalItemizedOverlay rebuilds
	 * it on each call.
	 */
	private Terminal[] terminals;
	private CellLocationManager cellLocationCom;
	private int recordCount = 0;
	/**
	 * Base for the paging buttons: with the value 1, the left button passes -9 to requestData and
	 * the right button passes 11.
	 */
	private int startIndex = 1;
	private boolean isEnd = false;
	
	/**
	 * Set to null when a TerminalListTask finishes in onPostExecute.
	 */
	private TerminalListTask task;
	/**
	 * Builder for the pin info dialog, created anew on every tap in onTap.
	 */
	private AlertDialog.Builder dialog2;
	
    private Button leftButton;
    private Button rightButton;
    /**
     * Degrees read from the config in onCreate. They are turned into microdegrees for GeoPoint and
     * into strings for the web service.
     */
    private double latitude;
    private double longitude;
	
	/**
	 * 商铺信息
	 */
	List<StoreMessageBean> stores = null;
	/**
	 * Created in onCreate and destroyed and nulled in onDestroy; the null checks in onPause and
	 * onResume skip it after that.
	 */
	BMapManager mBMapMan = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.local_search_panel);
        
        
        mBMapMan=new BMapManager(getApplication());
        mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
        super.initMapActivity(mBMapMan);
        // 使用地图sdk前需先初始化BMapManager.
        // BMapManager是全局的，可为多个MapView共用，它需要地图模块创建前创建，
        // 并在地图地图模块销毁后销毁，只要还有地图模块在使用，BMapManager就不应该销毁
        
        mMapView = (MapView)findViewById(R.id.myMapView);
        
        mMapView.setBuiltInZoomControls(false);
        MKLocationManager mLocationManager = mBMapMan.getLocationManager();
		// Overlay for the device position with location and compass enabled. It is seeded with the
		// manager's last known location so a marker shows before the first fix arrives.
		MyLocationOverlay mylocTest = new MyLocationOverlay(this, mMapView);
		mylocTest.enableMyLocation();
		mylocTest.enableCompass();
		
		//程序启动，给一个初始的默认位置
		Location loc = mLocationManager.getLocationInfo();
		mylocTest.onLocationChanged(loc);
		mMapView.getOverlays().add(mylocTest);
		// A second location overlay, added without being enabled. Both location overlays are
		// removed when appendTerminalItemizedOverlay clears the overlay list.
		mMyLocationOverlay = new MyLocationOverlay(this, mMapView);
        mMapView.getOverlays().add(mMyLocationOverlay);
		
		mMapView.getController().setZoom(16);
		mMapView.setClickable(true);
		mMapView.setEnabled(true);
		
		TextView titeBar_Title = (TextView)findViewById(R.id.title_bar_text_name);
        Button titeBar_BackBtn = (Button)findViewById(R.id.title_bar_text_more);
        titeBar_Title.setText("地图模式");
        titeBar_BackBtn.setVisibility(View.VISIBLE);
        titeBar_BackBtn.setText("列表显示");
        // Opens the list view through an implicit intent action; this activity stays on the back
        // stack beneath it.
        titeBar_BackBtn.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v) {
    		        	Intent intent = new Intent("com.norlador.yh.action.TerminalLocalListSearch") ;
    		        	startActivity(intent);
    			}
    	});
        
        leftButton = (Button)findViewById(R.id.leftButton);
        rightButton = (Button)findViewById(R.id.rightButton);
        // The paging buttons start hidden, but their listeners are still attached below.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestData(startIndex-10);
			}
		});
        rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestData(startIndex+10);
			}
		});
        
        // Reads the coordinates from the static config on MainTabActivity, which must already be
        // filled before this activity starts.
        latitude = MainTabActivity.config.getLocationConfig().getLat();
    	longitude = MainTabActivity.config.getLocationConfig().getLon();

    	Log.i(toString(), latitude+":"+longitude);
    	// GeoPoint takes integer microdegrees, so for example 39.9 becomes 39900000; the cast
    	// truncates toward zero.
    	GeoPoint gp = new GeoPoint((int)(latitude * (1E6)),(int)(longitude * (1E6)));
		mMapView.getController().setCenter(gp);
        	// requestData shows "加载中...", and the next call replaces it because showProgressDialog
        	// dismisses first. The location message therefore stays up until the task's
        	// onPostExecute dismisses it.
        	requestData(startIndex);
        	showProgressDialog("正在确定当前位置");
    }
    
    
    /**
     * Each call starts a new TerminalListTask. The task reads the latitude, longitude and config
     * fields rather than this argument, and it is not stored in the task field.
     */
    public void requestData(int startIndex) {
		TerminalListTask termainlListTask = new TerminalListTask();
		termainlListTask.execute();  
    	dismissDialog();
		showProgressDialog("加载中...");
	}
    
    protected Dialog dialog;
	private String dialogProgressTitle;
	private String dialogMessage;
	private int dialogId;
	/**
	 * Acts only while dialogId is nonzero. It clears every tracking field so the next
	 * showProgressDialog starts from a blank state. After a user cancel, onCancel has already
	 * reset dialogId to 0, so this call does nothing.
	 */
	public void dismissDialog() {
		if(dialogId != 0){
			if(dialog != null){
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}
			dialogProgressTitle = null;
			dialogMessage = null;
			dialogId = 0;
			dialog = null;
		}
		
	}
    
	/**
	 * Always dismisses the tracked dialog first, so at most one progress dialog is tracked at a
	 * time. A null title falls back to "处理中...".
	 */
	public void showProgressDialog( final String title) {
		dismissDialog();
		dialogProgressTitle = title;
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				// Resets the id only if it still matches the value set below when this dialog was
				// shown.
				if (dialogId == 64005) {
					dialogId = 0;
				}
				dialogProgressTitle = null;
			}
		});
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Consumes the search key so it does not act on the dialog; other keys, including
				// back, get default handling.
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		});
		progressDialog.setMessage(dialogProgressTitle == null ? "处理中..."
				: dialogProgressTitle);
		dialogId = 64005;
		dialog = progressDialog;
		progressDialog.show();
	}

    @Override
    protected void onStop() {
            super.onStop();
    }
    
    
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press shows the exit confirmation instead of finishing; repeats from a held
		// key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {		
			YHActivity.showExitAlert(this);
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	private MapView mMapView;
	private MyLocationOverlay mMyLocationOverlay;
	public View terminalInfoView;
		
		
		 /**
		  * Required by MapActivity; it reports that no route is shown.
		  */
		 @Override  
		    protected boolean isRouteDisplayed()  
		    {  
		        return false;  
		    }  
		 
	
     protected void showGoodsInfo(final int index) {
	}
    
    @Override
    protected void onDestroy() {
		if (mBMapMan!=null) {
			mBMapMan.destroy();
			mBMapMan=null;
		}
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
		if (mBMapMan!=null) {
			mBMapMan.stop();
		}
        super.onPause();
    }
    
    @Override
    protected void onResume() {
		if (mBMapMan!=null) {
			mBMapMan.start();
		}
        super.onResume();
    }

    /**
     * Holds the store pins in a list that ItemizedOverlay reads through size and createItem after
     * populate runs. It also handles clicks on the info dialog's button.
     */
    public class TerminalItemizedOverlay extends ItemizedOverlay implements
                                                                                                                                View.OnClickListener {
            private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
                private Context mContext;

                public TerminalItemizedOverlay(Drawable defaultMarker) {
                        // boundCenterBottom anchors the marker's bottom centre on the pin's point.
                        super(boundCenterBottom(defaultMarker));
                }

                /**
                 * populate runs after each add so the overlay rebuilds its items; adding n pins
                 * runs it n times.
                 */
                public void addOverlay(OverlayItem overlay) {
                        mOverlays.add(overlay);
                        populate();
                }

                @Override
                protected OverlayItem createItem(int i) {
                        return mOverlays.get(i);
                }

                @Override
                public int size() {
                        return mOverlays.size();
                }
                
                /**
                 * The context becomes the parent of the AlertDialog built in onTap;
                 * appendTerminalItemizedOverlay passes the activity here.
                 */
                public TerminalItemizedOverlay(Drawable defaultMarker,Context context) {
                    this(defaultMarker);
                    mContext=context;
                }
                
                
                /**
                 * The view's tag is the pin index that onTap set, used to find the matching store.
                 * Its fields are copied into a ShangJiaBean, then the shop's goods are fetched off
                 * the main thread.
                 */
                public void onClick(View view) {
                    int index = (Integer) view.getTag();
                    final ShangJiaBean shangjia=new ShangJiaBean();
                    shangjia.setsCity(stores.get(index).getsCity());
                    shangjia.setsDiscountInfo(stores.get(index).getsDiscountInfo());
                    shangjia.setsName(stores.get(index).getsName());
                    shangjia.setsShopId(stores.get(index).getsShopId());
                    shangjia.setsType1(stores.get(index).getsType1());
                    shangjia.setsType2(stores.get(index).getsType2());
                    shangjia.setsUrl(stores.get(index).getsUrl());
                    //获得优惠信息 放入ArrayList<GoodsDetailBean>中, off the main thread
                    new UserTask<Void, Void, String>() {
                	public String doInBackground(Void... params) {
                		return WebserviceUtil.getGoodsMessageOfShop(shangjia.getsShopId(), null, MainTabActivity.config.getSessionid(), MainTabActivity.endPoint);
                	}

                	public void onPostExecute(String respones) {
                	// An empty or "[]" reply shows a toast and stays on the map. Any other reply
                	// is parsed as a JSON array of GoodsDetailBean.
                	if(respones==""||respones=="[]"||respones.equals("")||respones.equals("[]"))
                		{
                		Log.i(toString(), "获取信息出错");
                		Toast.makeText(LocalSearchMapActivity.this, "没有优惠券信息", Toast.LENGTH_LONG).show();
                		}
                	 else
                	{
                		    Gson gson = new Gson();
                        	Type listType = new TypeToken<List<GoodsDetailBean>>() {}.getType();
                        	ArrayList<GoodsDetailBean> goodslist = gson.fromJson(respones, listType);
                        	for (GoodsDetailBean goodsDetailBean : goodslist) {
                    			Log.i(toString(), goodsDetailBean.toString());
                    		} 
                        	
                        	// Runs on the UI thread inside onPostExecute, so starting an activity
                        	// from here is allowed.
                        	goToNextActivity(goodslist,shangjia);
                	}
                	}
                    }.execute();
                }

                /**
                 * Both objects travel as Serializable extras under the keys defined on
                 * PortalShopDetailActivity. After the launch, the click is counted under the id
                 * "8".
                 */
                private void goToNextActivity(
						ArrayList<GoodsDetailBean> goodslist,
						ShangJiaBean shangjia) {
					   Intent data = new Intent(getApplicationContext(), PortalShopDetailActivity.class);
					   Bundle mBundle = new Bundle();  
			           mBundle.putSerializable(PortalShopDetailActivity.MYCONFIG, goodslist);  
			           mBundle.putSerializable(PortalShopDetailActivity.MYSHANGJIA, shangjia);  
			           data.putExtras(mBundle); 
					   startActivity(data);
					   StatisticsManager.setAppClickCount(LocalSearchMapActivity.this, "8");
				}

				/**
				 * Inflates a fresh info view on every tap and shows the item's title. The button
				 * is tagged with the index i so onClick can find the store, and returning true
				 * consumes the tap.
				 */
				protected boolean onTap(int i) {
                    OverlayItem item = mOverlays.get(i);
                    
                    terminalInfoView = getLayoutInflater().inflate(R.layout.map_oper_dialog, null);
                    TextView infoText = (TextView)terminalInfoView.findViewById(android.R.id.text1);
                    infoText.setText(item.getTitle());
					ImageButton terminalInfoBtn = (ImageButton)terminalInfoView.findViewById(R.id.map_dialog_btn);
                    terminalInfoBtn.setTag(i);
                    terminalInfoBtn.setOnClickListener(this);
                    
                    dialog2 = new AlertDialog.Builder(mContext);
					dialog2.setInverseBackgroundForced(false);
					dialog2.setView(terminalInfoView);
					dialog2.show();
                    
                    return true;
                }
    }
                
                /**
                 * Clears every overlay, including both location overlays, then animates back to
                 * the current latitude and longitude. It adds one pin per terminal, in list order,
                 * and adds the pin overlay last.
                 */
                public void appendTerminalItemizedOverlay(List<Terminal> terminalList) {
            		
                	mMapView.getOverlays().clear();
                	
                	Drawable pushpin = getResources().getDrawable(R.drawable.pushpin);
                	TerminalItemizedOverlay terminalItemizedOverlay = new TerminalItemizedOverlay(pushpin,LocalSearchMapActivity.this);
            		
            		GeoPoint gp;
                	gp = new GeoPoint((int)(latitude * (1E6)),(int)(longitude * (1E6)));
            		mMapView.getController().animateTo(gp);
            		
            		terminals = terminalList.toArray(new Terminal[terminalList.size()]);
            		for(Terminal terminal:terminals) {
            			
            		
            			// Converts the terminal's degrees to microdegrees; the title is the shop
            			// name and the snippet is the address.
            			gp = new GeoPoint((int)(terminal.latitude() * (1E6)), (int)(terminal.longitude() * (1E6)));
                		OverlayItem overlayItem  = new OverlayItem(gp,terminal.shopname,terminal.position);
                		
                		terminalItemizedOverlay.addOverlay(overlayItem);
                		
            		}
                	mMapView.getOverlays().add(terminalItemizedOverlay);
            		
            	}
                
                
                /**
                 * Removes every overlay, not only the store pins.
                 */
                public void clearTerminalItemizedOverlay() {
                	
                	mMapView.getOverlays().clear();
                	
                }
                
                /**
                 * Runs the nearby-store query in the background and draws the results on the UI
                 * thread.
                 */
                private class TerminalListTask extends UserTask<Void, Void, List<StoreMessageBean>> {

                	private TerminalListData terminalListData;

                	public TerminalListTask() {
                	}

                	public List<StoreMessageBean> doInBackground(Void... params) {
                		
                	
                			// This object is the one onCancelled aborts. A coordinate equal to 0
                			// is not copied onto it.
                			terminalListData = new TerminalListData();
       
                        	if(latitude != 0) {
                        		terminalListData.latitude = latitude;
                        	}
                        	
                        	if(longitude != 0) {
                        		terminalListData.longitude = longitude;
                        	}
                        	
                        	terminalListData.distance = distance;//返回范围
                        	// The service receives the city name, five blank filters, then
                        	// longitude before latitude as strings, followed by the radius,
                        	// session id and endpoint.
                        	String res = WebserviceUtil.NgetStoreMessageOfCityEx2(
                					MainTabActivity.config.getLocationConfig().getCityName(),
                					"", "", "", "", "", String.valueOf(longitude), String
                							.valueOf(latitude), String.valueOf(distance),
                					MainTabActivity.config.getSessionid(),// SessionId 
                					MainTabActivity.endPoint );
                			Log.i(toString(),MainTabActivity.config.getLocationConfig().getCityName()+String.valueOf(longitude)+":"+String
                					.valueOf(latitude)+MainTabActivity.config.toString());
                			// On an empty or "[]" reply, stores keeps its earlier value, which is
                			// null on the first run. A null value makes onPostExecute show the
                			// no-stores toast.
                			if(res==""||res=="[]"||res.equals("")||res.equals("[]"))
                			{
                				dismissDialog();
                				Log.i(toString(), "暂无周边商家");
                			}else
                			{
	                        	Gson gson = new Gson();
	                        	final Type listType = new TypeToken<List<StoreMessageBean>>() {}.getType();
	                        	// Stored in the activity field, not only returned, so that overlay
	                        	// clicks can index it later.
	                        	stores = gson.fromJson(res, listType);
	                        	for (StoreMessageBean storeMessageBean : stores) {
									
								}
                			}
                        	return stores;
                        	
                		}

                	@Override  
                    public void onCancelled() {  
                        synchronized (this) {  
                            terminalListData.abort();  
                        }  
                    } 
                	
                	@Override
                	public void onPostExecute(final List<StoreMessageBean> stores) {
                		synchronized (this) {
                			try {
								dismissDialog();
	                			task = null;
	                   		 	if(stores != null) {
	                   		 		List<Terminal> terminalList = new ArrayList<Terminal>();
	                   		 		for(int i=0;i<stores.size();i++){
	                   		 			Terminal terminal = new Terminal();
	                   		 			// X and Y are parsed from strings; for example "116.4"
	                   		 			// becomes 116.4. A bad number throws, the catch below
	                   		 			// drops the whole batch, and the map keeps its old pins.
	                   		 			terminal.positionx = Double.parseDouble(stores.get(i).getX());
	                   		 			terminal.positiony = Double.parseDouble(stores.get(i).getY());
	                   		 			terminal.shopname=stores.get(i).getsName();
	                   		 			terminal.position=stores.get(i).getsStoreAddress();
	                   		 			terminal.smallimageurl=stores.get(i).getsUrl();
	                   		 			terminal.terminalid=stores.get(i).getStoreId();
	                   		 			terminal.shopid=Integer.parseInt(stores.get(i).getsShopId());
	                   		 			terminal.discountinfo=stores.get(i).getsDiscountInfo();
	                   		 			terminal.type=stores.get(i).getsType1();
	                   		 			terminal.subtype=stores.get(i).getsType2();
	                   		 			terminalList.add(terminal);
	                   		 			// get(i) matches the terminal just added, since each
	                   		 			// iteration adds exactly one.
	                   		 			Log.i(toString(), terminalList.get(i).toString());
	                   		 		}
	                   		 		appendTerminalItemizedOverlay(terminalList);
	                   		 	}else{
	                   		 	Log.i(toString(), "stores are null");
	                   		 	Toast.makeText(LocalSearchMapActivity.this, "暂无周边商家", Toast.LENGTH_SHORT).show();
	                   		 	}
                    		}catch (Exception e) {
                        		// Any exception from the conversion or from drawing is only
                        		// printed, and the map is left as it was.
                        		e.printStackTrace();
                        	}				        
                		}
                	}
                		
                }
                
                
  
}
