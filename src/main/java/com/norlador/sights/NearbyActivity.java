/*
 * Lists sights around a location from the server in pages of rows items, under two tabs that order
 * them by view count or by distance. The query condition arrives in the intent. Each order keeps
 * its own cumulative list and offset, and sights is the list the adapter shows, refilled from
 * whichever order is chosen. queryAndSetSights runs the query in the background and refills
 * sights: the first result builds the adapter, the footer loads the next page, and a tab switch
 * either reuses the cached list or queries once. The activity also joins the application's shared
 * activity stack, which the home button empties.
 */
package com.norlador.sights;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.photostream.UserTask;
import com.norlador.sights.adapter.ImageAndTextListAdapter;
import com.norlador.sights.client.media.sight.Sight;
import com.norlador.sights.customerview.ListRefreshView;
import com.norlador.sights.exception.NetworkerException;
import com.norlador.sights.spi.entity.LoctionQuery;
import com.norlador.sights.spi.entity.Result;
import com.norlador.sights.viewhandler.SightNearbyImageItemViewHanlder;
import com.norlador.yh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类说明：列出一定条件的景点列表
 */
public class NearbyActivity extends Activity {

	private SightSerarcherApp app;

	/**
	 * Intent extra keys: NEED_TITLE names the place shown in the heading, and NEED_CONDITION
	 * carries the LoctionQuery used for every request.
	 */
	public static String NEED_TITLE = "title";

	public static String NEED_CONDITION = "condition";

	private TextView rdtv;

	private TextView jltv;

	private ListView sightList;

	private Bundle inBundle;

	private ListRefreshView footView;

	private LinearLayout loading;

	
	private LoctionQuery locationQueryCondition;
	/**
	 * The list bound to the adapter; it is cleared and refilled in place, never replaced, so the
	 * adapter keeps seeing the same object.
	 */
	private ArrayList<Sight> sights = new ArrayList<Sight>();
	private String TAG = "NearbyActivity";
	private ArrayAdapter<Sight> listItemAdapter;
	/**
	 * Every page fetched so far for each order, kept so that switching tabs needs no new request.
	 */
	private ArrayList<Sight> allSightsByDistance = new ArrayList<Sight>();
	private ArrayList<Sight> allSightsByHot= new ArrayList<Sight>();
	private final Handler mHandler = new Handler();
	/**
	 * Offset of the most recently requested page for each order; rows is the page size, so the
	 * second page of an order asks for start 20.
	 */
	int distanceStarts = 0;
	int rows = 20;
	int hotStarts = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏标题
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);

		app = (SightSerarcherApp)this.getApplicationContext();
		
		// When offline, only an alert is shown; the activity still goes on to query.
		if(!app.getNetSimpleState()){
			app.showNetAlert(this, true);
		}
		
		inBundle = getIntent().getExtras();

		// The extras must carry a condition with its order set, since orderby is compared with
		// equals throughout.
		locationQueryCondition = (LoctionQuery) inBundle
				.getSerializable(NEED_CONDITION);
		Log.i(TAG, locationQueryCondition.getMediatorTypeCode());
		
		initActivity();

		// initView, and with it the adapter, waits for the first page to return.
		queryAndSetSights(new Runnable() {
			public void run() {
				// 填充景点信息
				initView(app);
			}
		});
	}

	/**
	 * Queries the page in the background, then clears the displayed list and refills it from the
	 * cumulative list of the current order, so each new page is appended to the pages already
	 * fetched, and runs shown (if any). A failed query shows the network alert and adds nothing.
	 */
	private void queryAndSetSights(final Runnable shown) {
		// Order and offset are captured now, so a page is stored under the order it was asked for
		// even if the tab changes before it returns.
		final boolean byDistance = locationQueryCondition.getOrderby().equals("distance");
		final int start = byDistance ? distanceStarts : hotStarts;
		new UserTask<Void, Void, List<Sight>>() {
			@Override
			public List<Sight> doInBackground(Void... params) {
				// A NetworkerException becomes a null result, which is handled on the UI thread
				// below.
				try {
					return querySights(app, start, rows);
				} catch (NetworkerException e) {
					return null;
				}
			}

			@Override
			public void onPostExecute(List<Sight> result) {
				if (result == null) {
					// A failed "more" page is asked for again on the next tap.
					if (start > 0 && byDistance) {
						// Example: a failed second distance page turns distanceStarts from 20 back
						// to 0; a failed first page leaves the offset at 0.
						distanceStarts -= rows;
					} else if (start > 0) {
						hotStarts -= rows;
					}
					app.showNetAlert(NearbyActivity.this, false);
					result = new ArrayList<Sight>();
				}
				if(byDistance){
					allSightsByDistance.addAll(new ArrayList<Sight>(result));
				}else{
					allSightsByHot.addAll(new ArrayList<Sight>(result));
				}
				// The shown list is that of the order chosen now, which may have been switched
				// while the page loaded.
				sights.clear();
				sights.addAll(locationQueryCondition.getOrderby().equals("distance") ? allSightsByDistance : allSightsByHot);
				if (listItemAdapter != null) {
					listItemAdapter.notifyDataSetChanged();
				}
				if (shown != null) {
					shown.run();
				}
			}
		}.execute();
	}

	private void initActivity() {
		
		LinearLayout sightTabLayout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.sight_nearby_list, null);

		setContentView(sightTabLayout);
		sightTabLayout.setBackgroundResource(R.color.maintab);

		// 初始化返回按钮
		Button titleBtn = (Button) findViewById(R.id.sight_title_back);
		titleBtn.setVisibility(View.VISIBLE);
		titleBtn.setText("返回");
		titleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NearbyActivity.this.finish();
			}
		});
		
		Log.i(TAG,locationQueryCondition.getOrderby());

		rdtv = (TextView) findViewById(R.id.tv_rdpl);
		jltv = (TextView) findViewById(R.id.tv_jlpl);
		rdtv.setVisibility(View.VISIBLE);
		jltv.setVisibility(View.VISIBLE);

		// viewCount marks the hot tab (rdtv) as selected; any other order marks the distance tab
		// (jltv).
		if (locationQueryCondition.getOrderby().equals("viewCount")) {
			rdtv.getPaint().setFakeBoldText(true);
			jltv.setBackgroundResource(R.drawable.nearby_unselected);
			rdtv.setBackgroundResource(R.drawable.nearby_selected);
			rdtv.setTextColor(app.getResources().getColor(
					R.color.nearby_text_selected));
			jltv.setTextColor(app.getResources().getColor(
					R.color.nearby_text_unSelected));

		} else {
			rdtv.setBackgroundResource(R.drawable.nearby_unselected);
			jltv.setBackgroundResource(R.drawable.nearby_selected);
			rdtv.setTextColor(app.getResources().getColor(
					R.color.nearby_text_unSelected));
			jltv.setTextColor(app.getResources().getColor(
					R.color.nearby_text_selected));
			jltv.getPaint().setFakeBoldText(true);

		}
		rdtv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Until the first page is in, there is no list to switch.
				if (listItemAdapter == null) {
					return;
				}
				sights.clear();

				rdtv.getPaint().setFakeBoldText(true);
				jltv.getPaint().setFakeBoldText(false);

				jltv.setBackgroundResource(R.drawable.nearby_unselected);
				rdtv.setBackgroundResource(R.drawable.nearby_selected);
				rdtv.setTextColor(app.getResources().getColor(
						R.color.nearby_text_selected));
				jltv.setTextColor(app.getResources().getColor(
						R.color.nearby_text_unSelected));

				locationQueryCondition
						.setOrderby("viewCount");

					// A cached list is reused when switching tabs; only the first visit to an
					// order queries the server, in the background.
					if(allSightsByHot.size() >0){
						sights.addAll(allSightsByHot);
					}else{
						// The query refills sights itself when it returns; until then, the notify
						// below shows an empty list.
						queryAndSetSights(null);
					}

				
				 listItemAdapter.notifyDataSetChanged();

			}
		});

		jltv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (listItemAdapter == null) {
					return;
				}
				sights.clear();
				
				jltv.getPaint().setFakeBoldText(true);
				rdtv.getPaint().setFakeBoldText(false);

				rdtv.setBackgroundResource(R.drawable.nearby_unselected);
				jltv.setBackgroundResource(R.drawable.nearby_selected);
				rdtv.setTextColor(app.getResources().getColor(
						R.color.nearby_text_unSelected));
				jltv.setTextColor(app.getResources().getColor(
						R.color.nearby_text_selected));

				locationQueryCondition
						.setOrderby("distance");
					if(allSightsByDistance.size() >0){
						sights.addAll(allSightsByDistance);
					}else{
						queryAndSetSights(null);
					}
				
				
				listItemAdapter.notifyDataSetChanged();

			}
		});

		ImageButton mapBtn = (ImageButton) findViewById(R.id.sight_map_btn);
		mapBtn.setVisibility(View.VISIBLE);

		mapBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				toBaiduMap(app);

			}

		});

		sightList = (ListView) findViewById(R.id.sight_List);
		sightList.setTextFilterEnabled(true);
		

		// 尾图
		footView = new ListRefreshView(app);

		sightList.addFooterView(footView);
		
		loading = (LinearLayout) findViewById(R.id.refresh_loading);

		// Hides the more button and shows the loading row; both are restored when the next page
		// returns, even when the query fails.
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				footView.setMoreViewVisibility(View.GONE);

				loading.setVisibility(View.VISIBLE);

				// The query is started half a second later, after the loading indicator has been
				// shown; it runs in the background.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The offset is advanced before the query so that it requests the next
						// page, and queryAndSetSights steps it back if that page fails. Example:
						// distanceStarts goes from 0 to 20, asking for start 20 and 20 rows.
						if(locationQueryCondition.getOrderby().equals("distance")){
							distanceStarts+=rows;
							Log.i(TAG, "distanceStartss"+distanceStarts);
						}else{
							hotStarts +=rows;
							Log.i(TAG, "hotStarts"+hotStarts);
						}
						queryAndSetSights(new Runnable() {
							public void run() {
								footView.setMoreViewVisibility(View.VISIBLE);

								loading.setVisibility(View.GONE);
							}
						});
					}

				}, 500);

			}
		});
		
		TextView title = (TextView)findViewById(R.id.nearby_title);
		title.setText(inBundle.getString(NEED_TITLE)+"的周边");
		
		// Pushed so the home button can finish every screen on the shared stack; onDestroy takes
		// an entry off again.
		SightSerarcherApp.activityGroup.add(this);
		
		ImageButton homeBtn = (ImageButton) findViewById(R.id.sight_home_btn);
		homeBtn.setVisibility(View.VISIBLE);

		homeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Pops every entry and finishes all of them except this activity, which is
				// finished last.
				while(!SightSerarcherApp.activityGroup.isEmpty()){
					Activity inGroup = SightSerarcherApp.activityGroup.pop();
					if(inGroup != NearbyActivity.this){
						inGroup.finish();
					}
				}
				NearbyActivity.this.finish();
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		
		// Pops the top entry, pairing with the push in initActivity, but only while this activity
		// is still on the stack; after the home button has emptied it, nothing is popped.
		if(SightSerarcherApp.activityGroup.contains(this)){
			SightSerarcherApp.activityGroup.pop();
		}
		
		super.onDestroy();
	}

	/**
	 * Any exception from building the list is caught here, so the first query's callback still
	 * completes.
	 */
	private void initView(SightSerarcherApp app) {
		// The adapter is told whether the network is up; sights has already been filled by the
		// first query.
		boolean connected = app.getNetSimpleState();

		try {

			// ADAPTER
			displaySights(app, connected,sights);

			setSightListClick(app);

		} catch (Exception e) {

		}

	}

	/**
	 * Builds the adapter over sights; the same adapter also serves as the list's scroll listener.
	 */
	private void displaySights(SightSerarcherApp app, boolean connected,
			List<Sight> sights) {
		listItemAdapter = new ImageAndTextListAdapter<Sight>(this, sights,
				sightList, app.getImageDownloader(), new SightNearbyImageItemViewHanlder(),
				connected);
		if (!connected && sights == null) {
			throw new NetworkerException();
		}

		sightList.setAdapter(listItemAdapter);

		sightList.setOnScrollListener((AbsListView.OnScrollListener) listItemAdapter);
		
		// 本页不足 rows 条时说明没有更多数据，去掉尾图
		if(locationQueryCondition.getOrderby().equals("distance")){
			if((allSightsByDistance.size() - distanceStarts) < rows){
				sightList.removeFooterView(footView);
			}
		}else{
			if((allSightsByHot.size() - hotStarts) <rows){
				sightList.removeFooterView(footView);
			}
		}
	}

	/**
	 * Builds the request parameters from the stored condition plus the page window and returns the
	 * result's entity list; it runs on the background thread.
	 */
	private List<Sight> querySights(SightSerarcherApp app,int start,int rows) {
		Map<String, String> condition = new HashMap<String, String>();

		condition.put("mediatorTypeCode",
				locationQueryCondition.getMediatorTypeCode());
		condition.put("lon", String.valueOf(locationQueryCondition.getLon()));
		condition.put("lat", String.valueOf(locationQueryCondition.getLat()));
		condition.put("radius",
				String.valueOf(locationQueryCondition.getRadius()));
		// inradius is sent only when positive, so a zero or negative inner radius is left out of
		// the request.
		if(locationQueryCondition.getInradius() >  0d){
			condition.put("inradius",
				String.valueOf(locationQueryCondition.getInradius()));
		}
		
		condition.put("orderby",
				locationQueryCondition.getOrderby());
		
		condition.put("start",String.valueOf(start));
		condition.put("rows",String.valueOf(rows));

		Log.d(TAG, condition.toString());
		Result<Sight> result = app.getSightCilent().findMediasByPoint(condition);

		return result.getResultEntity();

	}

	private void toBaiduMap(SightSerarcherApp app) {
		
		// Hands the map the condition and the list shown now, which is the list of the selected
		// order.
		Intent toMapIntent = new Intent(app, SightShowBaiduMapActivity.class);
		Bundle tranBundle = new Bundle();

		tranBundle.putSerializable(SightShowBaiduMapActivity.NEED_NAME,
				locationQueryCondition);

		tranBundle.putSerializable(SightShowBaiduMapActivity.NEED_CODE,
				sights);
		
		tranBundle.putString(SightShowBaiduMapActivity.NEED_PARENT_TYPE,
				"location");
		
		

		toMapIntent.putExtras(tranBundle);
		startActivity(toMapIntent);
		
		

	}

	private void setSightListClick(SightSerarcherApp app) {
		sightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// position indexes sights, the same list the adapter shows.
				Sight sight = sights.get(position);

				Intent toDetailItem = new Intent(NearbyActivity.this,
						SightDetailActivity.class);
				Bundle tranBundle = new Bundle();

				tranBundle.putSerializable(SightDetailActivity.NEED_NAME,
						sight);

				tranBundle.putString(SightDetailActivity.NEED_TYPE,
						"sight");
				Log.i(TAG, sight.getPicUrl()+sight.getNamec()+sight.getMediatorTypeCode()+sight.getId());
				Log.d(TAG," tran id:"+sight.getId());

				toDetailItem.putExtras(tranBundle);
				NearbyActivity.this.startActivity(toDetailItem);

			}
		});

	}
	
}
