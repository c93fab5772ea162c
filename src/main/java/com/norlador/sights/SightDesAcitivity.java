/*
 * Shows a picture and an HTML intro text for one detail item. onCreate builds a DetailItemQEntity
 * from the intent extras, asks the sight client for CommIntro records, and shows the first
 * record's picture (downloaded when online, taken from the cache otherwise) and its intro in a
 * WebView. An empty lookup is turned into the network alert. The activity registers in
 * activityGroup, its home button unwinds that stack, and the remaining lifecycle overrides only
 * log.
 */
package com.norlador.sights;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norlador.sights.client.media.comm_intro.CommIntro;
import com.norlador.sights.exception.NetworkerException;
import com.norlador.sights.spi.SightServerInterface;
import com.norlador.sights.spi.entity.Result;
import com.norlador.sights.spi.entity.base.DetailItemQEntity;
import com.norlador.yh.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示景点描述信息
 */
public class SightDesAcitivity extends Activity {

	SightSerarcherApp app;
	Button backBtn;
	ImageView desImageView;
	WebView webDesc;
	String tag = "SightDesAcitivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = (SightSerarcherApp) this.getApplicationContext();
		// Read before the layout is set; it decides between a download and a cache lookup for the
		// picture.
		boolean network = app.getNetSimpleState();
		SightServerInterface server = app.getSightCilent();
		// Must precede setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sight_detail_des);
		backBtn = (Button)findViewById(R.id.sight_back_des);
		backBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				SightDesAcitivity.this.finish();
			}});
		// The extras must be present. "meditorId" and "id" must be integer strings, because
		// Integer.parseInt throws NumberFormatException on null or non-numeric text, and that
		// happens outside the try.
		Bundle inBundle = this.getIntent().getExtras();
		Map<String,String> param = new HashMap<String,String>(); 
		param.put("ownerMTypeId", inBundle.getString("ownerMTypeId"));
		param.put("ownerId", inBundle.getString("ownerId"));
		param.put("mediatorTypeCode", "comm_intro");
		DetailItemQEntity qe = new DetailItemQEntity();
		qe.setMediatorTypeCode(inBundle.getString("mediatorTypeCode"));	
		qe.setMediatoryDItemTypeCode(inBundle.getString("mediatoryDItemTypeCode"));		
		qe.setMeditorId(Integer.parseInt(inBundle.getString("meditorId")));		
		qe.setToMediatorTypeCode(inBundle.getString("toMediatorTypeCode"));		
		qe.setId(Integer.parseInt(inBundle.getString("id")));

	    try{
	    	// Only NetworkerException is caught below; other failures from this call are not
	    	// handled here.
	    	Result<CommIntro> result = server.findMediasByDetailItem(qe);
	    	List<CommIntro> intro = result.getResultEntity();
	    	// An empty answer, offline or online, is turned into the network alert, since index 0
	    	// is read below.
	    	if(intro == null || intro.size() == 0){
	    		throw new NetworkerException();
		    }
	    	//显示图片
	    	desImageView =  (ImageView) findViewById(R.id.sight_des_imageView1);
			if(network){
				app.getImageDownloader().download(intro.get(0).getPicUrl(), desImageView);
			}else{
				app.getImageDownloader().downFormCache(intro.get(0).getPicUrl(), desImageView);
			}	 
			//显示描述信息
			Log.d(tag, "des:"+ intro.get(0).getPicUrl());
			webDesc = (WebView) findViewById(R.id.sight_des_webView1);
			// Wraps the intro in a minimal page whose meta tag declares UTF-8 to the WebView.
			String content =  "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><body>"
			+intro.get(0).getIntro()+"</body></html>"; 
	        Log.d(tag, content);
	        // URLEncoder turns spaces into '+', which loadData would show literally, so they are
	        // turned back into spaces. Example: "a b" becomes "a+b" and then "a b". A literal '+'
	        // in the text is encoded as %2B and is not affected.
	        content = URLEncoder.encode(content).replaceAll("\\+", " "); 
			webDesc.loadData(content,"text/html", "UTF-8");
	    }catch(NetworkerException e){
	    	app.showNetAlert(this, true); 
	    }
	    
		// Registered even when the lookup failed, so the home button and onDestroy still find this
		// activity.
		SightSerarcherApp.activityGroup.add(this);
		ImageButton mainHome = (ImageButton) findViewById(R.id.sight_home_btn);
		mainHome.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Finishes every other activity in the stack, then this one after the tab view
				// stack is unwound.
				while(!SightSerarcherApp.activityGroup.isEmpty()){
					Activity ac = SightSerarcherApp.activityGroup.pop();
					if(ac != SightDesAcitivity.this){
						ac.finish();
					}
				}
				if(SightMainTab.currentTab.equals("zmjd")){
					while(AreaSightGroup.group.getViewStackSize() > 1){
						AreaSightGroup.group.removeCurentView();
					}
				}
				SightDesAcitivity.this.finish();
			}
			
		});
	}
    
    @Override
    protected void onDestroy() {
    	// pop removes whichever activity is on top of the stack.
    	if(SightSerarcherApp.activityGroup.contains(this)){
    		SightSerarcherApp.activityGroup.pop();
		}
    	super.onDestroy();
    }
    
    public void onBackPressed(){
		super.onBackPressed();
		Log.d(tag,"onBackPressed");
	}
	protected void onPause(){
		super.onPause();
		Log.d(tag,"onPause");
	}
	protected void onPostResume(){
		super.onPostResume();
		Log.d(tag,"onPostResume");
	}
	protected void onStop(){
		super.onStop();
		Log.d(tag,"onStop");
	}
}
