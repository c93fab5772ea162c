/*
 * Shows the saved favourites, which are read line by line as JSON from a file and rebuilt every
 * time the activity resumes. loadListFromFile fills sights with a Sight or an Area per line,
 * depending on its mediatorTypeCode. iniview converts each entity into a Sight for display through
 * a new adapter, and a row click opens SightDetailActivity with the original entity and its own
 * type code. onCreate has to set fileHelp, sightList and app first, because onResume uses all
 * three.
 */
package com.norlador.sights;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norlador.sights.adapter.ImageAndTextListAdapter;
import com.norlador.sights.client.media.region.Area;
import com.norlador.sights.client.media.sight.Sight;
import com.norlador.sights.spi.entity.base.BaseMediaEntity;
import com.norlador.sights.util.FileHelper;
import com.norlador.sights.viewhandler.SightImageItemViewHanlder;
import com.norlador.yh.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 收藏处理模块
 */
public class SightCollectActivity extends Activity {
	/**log用标签*/
	public static final String TAG = "SightCollectActivity";
	/**显示列表*/
	private ListView sightList;
	/**后台数据源*/
	private List<BaseMediaEntity> sights;
	/**显示设配器*/
	private ArrayAdapter<Sight> listItemAdapter;
	/**
	 * Created in onCreate and used only to read the favourites file.
	 */
	FileHelper fileHelp;
	/**本应用对象*/
	private SightSerarcherApp app;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Created once in the constructor and reused; loadListFromFile clears it before each reload.
	 */
	public SightCollectActivity() {
		sights = new ArrayList<BaseMediaEntity>();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		fileHelp =  new FileHelper(this);
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collect_list);
		sightList = (ListView) findViewById(R.id.collect_List);
		app = (SightSerarcherApp) this.getApplicationContext();
	}
 
	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "resume");
		// Reloading on every resume makes entries saved on other screens appear when the user
		// returns here.
		loadListFromFile();
		iniview(app);
	}
	
	private void loadListFromFile(){
		// Without this clear, each resume would append a duplicate copy of every entry.
		sights.clear();
		List<String> initItems = fileHelp.readFromFile(
				fileHelp.ifSdCardAble(), app.getString(R.string.collectSave));
		for(String tempStr : initItems){
			Sight sight = new Sight();
			try {
				Log.d(TAG, "====collect line:"+tempStr);
				JSONObject json = new JSONObject(tempStr);
				String mediatorTypeCode = json.getString("mediatorTypeCode");
				// Any type code other than Sight's is parsed as an Area.
				if(mediatorTypeCode.equals(sight.getMediatorTypeCode())){
					Log.d(TAG, "add sight");
					sight.convertJsonValue(json);
					sights.add(sight);
				}else{
					Log.d(TAG, "region");
					Area area = new Area();
					area.convertJsonValue(json);
					sights.add(area);
				}
						
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		}
	}
	
	private void iniview(SightSerarcherApp app){
		boolean network = app.getNetSimpleState();
		// Areas and sights share the Sight view handler, so each entity is re-parsed through its
		// JSON into a Sight; discoll keeps the same order as sights.
		ArrayList<Sight> discoll = new ArrayList<Sight>();
		for(BaseMediaEntity entity : sights){
			Sight s = new Sight();
			s.convertJsonValue(entity.toJsonObject());
			discoll.add(s);
		}
		listItemAdapter = new ImageAndTextListAdapter<Sight>(this, discoll, sightList, 
				app.getImageDownloader(), new SightImageItemViewHanlder(), network);
		sightList.setAdapter(listItemAdapter);//设置要显示的数据
        // The alert appears only when offline with no saved entries.
        if(!network && sights.size() == 0){
        	app.showNetAlert(this, true); 
        }
        setSightListClick(app);
	}
	
	//按照列表点击进入详细
	private void setSightListClick(final SightSerarcherApp app){
		sightList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Because discoll follows the order of sights, the position picks the original
				// entity, so an Area stays an Area and passes its own type code.
				BaseMediaEntity sight = sights.get(position);
				Intent toDetailItem = new Intent(SightCollectActivity.this,
						SightDetailActivity.class);
				Bundle tranBundle = new Bundle();
				tranBundle.putSerializable(SightDetailActivity.NEED_NAME, sight);
				tranBundle.putString(SightDetailActivity.NEED_TYPE, sight.getMediatorTypeCode());
				Log.d(TAG, " tran id:" + sight.getId());
				toDetailItem.putExtras(tranBundle);
				SightCollectActivity.this.startActivity(toDetailItem);
			}
		});

	}
}
