/*
 * Draws sight markers on a Baidu map and shows a popup for the tapped one. Markers live in list
 * and their Sight objects live in sights. Both are added in the same order, so a tap index selects
 * both, and every add calls populate so the base overlay re-reads size and createItem. Tapping a
 * marker moves the host activity's popup onto its point, labels it with the sight's name and makes
 * a click on the popup open the detail screen. Tapping anywhere else hides the popup.
 */
package com.norlador.sights;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.norlador.sights.client.media.sight.Sight;
import com.norlador.yh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * the overlay in the baidu map
 */
public class MyBaiduItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private static final String TAG = "MyBaiduItemizedOverlay";
	private List<OverlayItem> list = new ArrayList<OverlayItem>();
	private List<Sight> sights = new ArrayList<Sight>();
	private SightShowBaiduMapActivity mContext;
	private Sight sight;

	/**
	 * instance the MyBaiduItemizedOverlay
	 */
	public MyBaiduItemizedOverlay(Drawable defaultMarker) {
		// boundCenterBottom anchors the marker's bottom centre on its point.
		super(boundCenterBottom(defaultMarker));
	}

	/**
	 * constructor
	 */
	public MyBaiduItemizedOverlay(Drawable defaultMarker, SightShowBaiduMapActivity ctx) {
		super(boundCenterBottom(defaultMarker));
		mContext = ctx;
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return list.get(i);
	}

	/**
	 * add overlay
	 */
	public void addOverlay(OverlayItem overlay) {
		list.add(overlay);
		populate();
	}

	/**
	 * add overlay
	 */
	public void addOverlay(OverlayItem overlay, Sight sight) {
		list.add(overlay);
		this.sights.add(sight);
		populate();
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {
		// 点击未落在标记上时隐藏弹出框
		if (!super.onTap(pt, mapView)) {
			mContext.popView.setVisibility(View.GONE);
		}

		// Returns true even on a miss, so the map treats every tap as handled.
		return true;
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = list.get(index);
		// Relies on sights being index-aligned with list, and on mContext, which only the
		// two-argument constructor sets.
		sight = sights.get(index);
		this.setFocus(item);
		GeoPoint pt = item.getPoint();
		// Anchors the popup's bottom centre on the marker's point, offset by (-2, -50).
		mContext.mMapView.updateViewLayout(mContext.popView,
				new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT, pt, -2, -50,
						MapView.LayoutParams.BOTTOM_CENTER));
		mContext.popView.setVisibility(View.VISIBLE);
		TextView tv = (TextView) mContext.findViewById(R.id.tv);
		LinearLayout popView = (LinearLayout) mContext.findViewById(R.id.popview);
		tv.setText(sight.getNamec());
		popView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				 // Reads the sight field when the click happens, so the detail screen gets the
				 // sight of the latest marker tap.
				 Intent toDetailItem = new Intent(
							mContext, SightDetailActivity.class);
					Bundle tranBundle = new Bundle();

					tranBundle.putSerializable(SightDetailActivity.NEED_NAME,
							sight);

					tranBundle.putString(SightDetailActivity.NEED_TYPE,
							"sight");
					Log.d(TAG," tran id:"+sight.getId());

					toDetailItem.putExtras(tranBundle);
					mContext.startActivity(toDetailItem);
			}});
		return true;
	}

}
