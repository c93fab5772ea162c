/*
 * Shows a detail screen for one Sight or one Area handed over in the launching intent, loads its
 * detail items from the server interface and lists them below a header picture. The collect button
 * keeps a favourites file in which each entity is stored as one JSON line, read and written
 * through FileHelper. Tapping a row opens NearbyActivity with a location query, or an activity
 * that the server interface picks for that item. The activity pushes itself onto a shared static
 * stack, which the home button empties, finishing each activity it pops.
 */
package com.norlador.sights;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlador.sights.adapter.ImageAndTextListAdapter;
import com.norlador.sights.client.media.region.Area;
import com.norlador.sights.client.media.sight.Sight;
import com.norlador.sights.customerview.ListHeadViewSightImage;
import com.norlador.sights.exception.NetworkerException;
import com.norlador.sights.spi.SightServerInterface;
import com.norlador.sights.spi.entity.Application;
import com.norlador.sights.spi.entity.LoctionQuery;
import com.norlador.sights.spi.entity.base.BaseMediaEntity;
import com.norlador.sights.spi.entity.base.MediatorDItem;
import com.norlador.sights.util.BundleUtil;
import com.norlador.sights.util.CommonCache;
import com.norlador.sights.util.FileHelper;
import com.norlador.sights.util.TipUtil;
import com.norlador.sights.viewhandler.DetailItemViewHandler;
import com.norlador.yh.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SightDetailActivity extends Activity {
	TextView title;
	ListView lv;
	Button backBtn;
	ImageButton collectBtn;
	FileHelper fileHelp;
	SightSerarcherApp app;
	/**
	 * Detail rows from the server; row n of the ListView maps to items.get(n - 1) because the
	 * header view takes position 0.
	 */
	List<MediatorDItem> items;
	Bundle inBundle;
	/**
	 * Only one of currentSight and currentArea is assigned in onCreate, chosen by the NEED_TYPE
	 * extra; the other stays null.
	 */
	Sight currentSight;
	Area currentArea;
	String parentType;
	/**
	 * Extra keys: NEED_NAME carries the serialized entity, NEED_TYPE its mediator type code.
	 */
	public static String NEED_NAME = "NAME";
	public static String NEED_TYPE = "TYPE";
	String tag = "SightDetailActivity";
	/**
	 * 1 while the current entity is in the favourites file, 0 otherwise; it picks the collect icon
	 * and what the next click does.
	 */
	int flag;
	/**
	 * Shown in the title bar and passed to NearbyActivity as its title.
	 */
	String titleStr="";

	/**
	 * The order is fixed: read the extras, fetch the items, and only then set the layout and wire
	 * the buttons, the list and the activity stack.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView at the layout step, or the
		// platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		fileHelp = new FileHelper(this);
		inBundle = getIntent().getExtras();
		// The type code is checked against a new Sight's code; any other code is treated as an
		// Area.
		if (inBundle.getString(NEED_TYPE).equals(new Sight().getMediatorTypeCode())) {
			currentSight = (Sight) inBundle.getSerializable(NEED_NAME);
		} else {
			currentArea = (Area) inBundle.getSerializable(NEED_NAME);
		}
		parentType = inBundle.getString(NEED_TYPE);
		app = (SightSerarcherApp) getApplicationContext();
		boolean connected = app.getNetSimpleState();
		SightServerInterface server = app.getSightCilent();
		try {
			int pk;
			String type;
			if (parentType.equals(new Sight().getMediatorTypeCode())) {

				pk = currentSight.getId();
				type = currentSight.getMediatorTypeCode();
			} else {

				pk = currentArea.getId();
				type = currentArea.getMediatorTypeCode();
			}
			items = server.findMediatorDetailItemsByMkey(type, Integer.toString(pk));
			// Being offline with no items routes through the catch, which shows the network alert
			// and returns before setContentView, so the screen gets no layout.
			if (connected == false && items == null) {
				throw new NetworkerException();
			}
		} catch (NetworkerException e) {
			e.printStackTrace();
			app.showNetAlert(this,true);
			return;
		}

		setContentView(R.layout.sight_detail_list);
		lv = (ListView) this.findViewById(R.id.sight_listView1);

		// 返回按钮事件
		backBtn = (Button) this.findViewById(R.id.sight_back_city);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 收藏分中部分控件
		final List<String> initItems = fileHelp.readFromFile(fileHelp.ifSdCardAble(), app.getString(R.string.collectSave));
		final List<BaseMediaEntity> cSights = createCollectList(initItems);
		collectBtn = (ImageButton) this.findViewById(R.id.sight_sc);
		if (parentType.equals(new Sight().getMediatorTypeCode())) {
			// A match needs the same id and the same type code (see collectIsContain).
			if (collectIsContain(cSights, currentSight) == true) {
				collectBtn.setBackgroundResource(R.drawable.titlebar_hascollect);
				flag = 1;
			} else {
				flag = 0;
				collectBtn.setBackgroundResource(R.drawable.titlebar_uncollect);
			}
		} else {
			if (collectIsContain(cSights, currentArea) == true) {
				flag = 1;
				collectBtn.setBackgroundResource(R.drawable.titlebar_hascollect);
			} else {
				flag = 0;
				collectBtn.setBackgroundResource(R.drawable.titlebar_uncollect);
			}
		}

		collectBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The icon and flag change first, then the file is updated to match.
				if (flag == 1) {
					collectBtn.setBackgroundResource(R.drawable.titlebar_uncollect);
					flag = 0;
					if (parentType.equals(new Sight().getMediatorTypeCode())) {
						removeCurrentCollectAndSaveNew(currentSight);
					} else {
						removeCurrentCollectAndSaveNew(currentArea);
					}
					TipUtil.tip(app, app.getResourceString(R.string.removeFav));
				} else {
					collectBtn.setBackgroundResource(R.drawable.titlebar_hascollect);
					flag = 1;
					if (parentType.equals(new Sight().getMediatorTypeCode())) {
						// The entity is stored as its JSON string; collectSave skips it if an
						// identical line is already in the file.
						collectSave(currentSight.toJsonObject().toString());
					} else {
						collectSave(currentArea.toJsonObject().toString());
					}
					TipUtil.tip(app, app.getResourceString(R.string.addFav));
				}
			}
		});

		title = (TextView) this.findViewById(R.id.sight_title);

		if (parentType.equals(new Sight().getMediatorTypeCode())) {
			titleStr = currentSight.getNamec();
		} else {
			titleStr = currentArea.getNamec();
		}
		title.setText(titleStr);
		// The header image goes in with addHeaderView, so it occupies list position 0.
		ListHeadViewSightImage sightImage = new ListHeadViewSightImage(app);
		sightImage.setScaleType(ImageView.ScaleType.FIT_XY);
		sightImage.setFocusable(false);
		sightImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}

		});
		String purl;
		if (parentType.equals(new Sight().getMediatorTypeCode())) {
			purl = currentSight.getPicUrl();
		} else {
			purl = currentArea.getPicUrl();
		}
		Log.d(tag, "==purl:" + purl);
		// Online the picture is downloaded; offline only the downloader's cache is used.
		if (app.getNetSimpleState()) {
			app.getImageDownloader().download(purl, sightImage);
		} else {
			app.getImageDownloader().downFormCache(purl, sightImage);
		}
		// The adapter gets the connection state read at the start of onCreate, not a live one.
		ArrayAdapter<MediatorDItem> listItemAdapter = new ImageAndTextListAdapter<MediatorDItem>(this, items, lv, app.getImageDownloader(),
				new DetailItemViewHandler(app.getbaseDataCache(), app.getResourceString(R.string.appIconPath)), connected);
		sightImage.setMinimumHeight(300);
		lv.addHeaderView(sightImage);
		lv.setAdapter(listItemAdapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the header image
				if (items.get(position - 1).getToMediatorTypeCode().equals("location")) {
					// A Sight searches inradius 0 to radius 50 around itself; an Area searches
					// inradius 50 to radius 300 around its own point.
					Intent toNear = new Intent(SightDetailActivity.this, NearbyActivity.class);
					Bundle tranBundle = new Bundle();
					LoctionQuery condition = new LoctionQuery();
					condition.setOrderby("distance");
					if (parentType.equals(new Sight().getMediatorTypeCode())) {
						condition.setInradius(0);
						condition.setRadius(50);
						condition.setLat(currentSight.getLat());
						condition.setLon(currentSight.getLon());
						condition.setLocationName(currentSight.getNamec());
					} else {
						condition.setMediatorTypeCode(new Sight().getMediatorTypeCode());
						condition.setInradius(50);
						condition.setRadius(300);
						condition.setLat(currentArea.getLat());
						condition.setLon(currentArea.getLon());
						condition.setLocationName(currentArea.getNamec());
					}

					// This runs after both branches, so every location query asks for Sight
					// entries.
					condition.setMediatorTypeCode(new Sight().getMediatorTypeCode());
					tranBundle.putSerializable(NearbyActivity.NEED_CONDITION, condition);
					tranBundle.putString(NearbyActivity.NEED_TITLE, titleStr);
					Log.d("SightDetailActivity", "condition" + condition.getInradius());
					toNear.putExtras(tranBundle);
					startActivity(toNear);
				} else if (items.get(position - 1).getMediatoryDItemTypeCode().equals("hot")) {

					// "hot" items run the same search ordered by viewCount; the branch tests
					// currentArea for null, which matches the parentType test because onCreate
					// assigns only one of the two.
					Intent toNear = new Intent(SightDetailActivity.this, NearbyActivity.class);
					Bundle tranBundle = new Bundle();
					LoctionQuery condition = new LoctionQuery();
					condition.setOrderby("viewCount");
					condition.setMediatorTypeCode(new Sight().getMediatorTypeCode());
					if (currentArea != null) {
						condition.setInradius(50);
						condition.setRadius(300);
						condition.setLat(currentArea.getLat());
						condition.setLon(currentArea.getLon());
						condition.setLocationName(currentArea.getNamec());
					} else {
						condition.setInradius(0);
						condition.setRadius(50);
						condition.setLat(currentSight.getLat());
						condition.setLon(currentSight.getLon());
						condition.setLocationName(currentSight.getNamec());
					}

					tranBundle.putSerializable(NearbyActivity.NEED_CONDITION, condition);
					tranBundle.putString(NearbyActivity.NEED_TITLE, titleStr);
					Log.d("SightDetailActivity", "condition" + condition.getInradius());
					toNear.putExtras(tranBundle);
					startActivity(toNear);
				} else {
					// Other items go to whatever activity class the server interface maps them to,
					// with the item's fields passed as a string map turned into a Bundle.
					Class desn = app.getSightCilent().findActivityByDetailItem(
							items.get(position - 1));
					Log.d("SightDetailActivity",  " class:"+(desn==null?"null":" not null"));
					if (desn != null) {
						Intent toDetailItem = new Intent(SightDetailActivity.this, desn);
						Map<String, String> param = app.getSightCilent().detailItemToMap(
								items.get(position - 1));
						Bundle bunble = BundleUtil.mapToBundle(param);
						toDetailItem.putExtras(bunble);
						startActivity(toDetailItem);
					} else {
                                            // With no class for the item, the not-supported alert
                                            // shows the version info of the Application cached
                                            // under the server_app_code key.
                                            CommonCache<String, Object> baseDataCache=app.getbaseDataCache();					
						Application serverInfo = (Application)baseDataCache.getvalueFromCache(
								app.getResourceString(R.string.server_app_code));
						app.showNoSupportAlert(SightDetailActivity.this,serverInfo.getVersionInfo());
					
					}
				}
			}
		});
		// 添加到堆栈
		SightSerarcherApp.activityGroup.add(this);
		// The home button pops every entry off the shared stack and finishes each one except this
		// activity. If the current tab is "zmjd" it also trims AreaSightGroup's view stack to its
		// first view, then finishes itself.
		ImageButton homeBtn = (ImageButton) this.findViewById(R.id.sight_home_btn);
		homeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				while (!SightSerarcherApp.activityGroup.isEmpty()) {
					Activity inGroup = SightSerarcherApp.activityGroup.pop();
					if (inGroup != SightDetailActivity.this)
						inGroup.finish();
				}
				if (SightMainTab.currentTab.equals("zmjd")) {
					while (AreaSightGroup.group.getViewStackSize() > 1) {
						AreaSightGroup.group.removeCurentView();
					}
				}
				SightDetailActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The contains check means the stack is not empty, so pop cannot fail; after the home
		// button has emptied the stack, nothing is popped.
		if (SightSerarcherApp.activityGroup.contains(this))
			SightSerarcherApp.activityGroup.pop();
		super.onDestroy();
	}

	/**
	 * Reads the file again, drops one matching line, deletes the file and appends the remaining
	 * lines one by one through collectSave. Since collectSave skips lines already written,
	 * duplicates also vanish: for lines A, B, A, removing B leaves only one A.
	 */
	private void removeCurrentCollectAndSaveNew(BaseMediaEntity item) {
		int j = -1;
		List<String> initItems = fileHelp.readFromFile(fileHelp.ifSdCardAble(), app.getString(R.string.collectSave));
		for (int i = 0; i < initItems.size(); i++) {
			// The last stored line holding this entity (same id and type) is the one chosen.
			if (collectIsContain(createCollectList(initItems.subList(i, i + 1)), item)) {
				j = i;
			}
		}

		Log.i(tag, "j" + j);
		// No stored line holds it (already removed elsewhere): the file stays as it is.
		if (j < 0)
			return;
		initItems.remove(j);

		try {
			// If deletion throws, the trace is printed and the rewrite loop still runs.
			fileHelp.deleteFile(fileHelp.ifSdCardAble(), app.getString(R.string.collectSave));
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (String tempStr : initItems) {
			collectSave(tempStr);
		}

	}

	/**
	 * 收藏功能中的保存方法
	 * 
	 * @param collect
	 */
	private void collectSave(String collect) {
		// Each call reads the whole file again, so rewriting n lines reads it n times.
		List<String> initItems = fileHelp.readFromFile(fileHelp.ifSdCardAble(), app.getString(R.string.collectSave));
		for (String term : initItems) {
			if (term.equals(collect)) {
				return;
			}
		}
		List<String> contents = new ArrayList<String>();
		contents.add(collect);

		// MODE_APPEND adds the one new line after the existing content.
		fileHelp.writeToFile(fileHelp.ifSdCardAble(), app.getString(R.string.collectSave), contents, Context.MODE_APPEND);
	}

	/**
	 * 跳转到浏览器方法
	 * 
	 * @param downLoadPath
	 */
	public void downloadNewVersion(String downLoadPath) {
		// Opens downLoadPath in whichever app handles ACTION_VIEW for that URI.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(downLoadPath);
		intent.setData(content_url);
		startActivity(intent);
	}

	/**
	 * 读取文件内容到BaseMediator列表中
	 * 
	 * @param valStrs
	 *            value 的json数组
	 * @return BaseMediator 列表
	 */
	private List<BaseMediaEntity> createCollectList(List<String> valStrs) {
		// Each line is parsed as JSON. A mediatorTypeCode equal to Sight's gives a Sight, and any
		// other code gives an Area. A line that fails to parse is skipped after its trace is
		// printed, so the result can be shorter than the input.
		List<BaseMediaEntity> collects = new ArrayList<BaseMediaEntity>();
		for (String tempStr : valStrs) {
			Sight sight = new Sight();

			try {
				JSONObject json = new JSONObject(tempStr);
				String mediatorTypeCode = json.getString("mediatorTypeCode");
				if (mediatorTypeCode.equals(sight.getMediatorTypeCode())) {
					sight.convertJsonValue(json);
					collects.add(sight);
				} else {
					Area area = new Area();
					area.convertJsonValue(json);
					collects.add(area);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return collects;
	}

	/**
	 * A linear scan that stops at the first match; an empty list gives false.
	 */
	private boolean collectIsContain(List<BaseMediaEntity> collects, BaseMediaEntity current) {
		boolean r = false;
		for (BaseMediaEntity entity : collects) {
			// Ids and type codes are compared, so a Sight and an Area with one id differ.
			if (entity.getId() == current.getId() && entity.getMediatorTypeCode().equals(current.getMediatorTypeCode())) {
				r = true;
				break;
			}
		}
		return r;
	}

}
