/*
 * Binds an Area to a province list row and can read one back. putValueToView shows only the area's
 * Chinese name, and findImageUrl passes the area's picture URL straight through. viewToObject
 * rebuilds an Area from text views in the row, so the layout must contain those views with the
 * values stored as strings.
 */
package com.norlador.sights.viewhandler;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlador.sights.client.media.region.Area;
import com.norlador.yh.R;

/**
 * 首页区域版面
 *
 */

public class ProvinceImageItemViewHanlder implements ImageListItemViewHandler<Area> {

	public ProvinceImageItemViewHanlder(){}

	@Override
	public void putValueToView(Area src, View view) {
	TextView textView = (TextView)view.findViewById(R.id.area_title);
	TextView commInfoView = (TextView)view.findViewById(R.id.area_comminfo);

	Log.i("ProvinceImageItemViewHanlder", src.toJsonObject().toString());

	textView.setText(src.getNamec());

}

	@Override
	public ImageView findImageView(View row) {
		// Prefers the prvoince_image view and falls back to the generic image id, so one handler
		// can serve layouts that use either id.
		return row.findViewById(R.id.prvoince_image)==null?(ImageView) row.findViewById(R.id.image):
			(ImageView) row.findViewById(R.id.prvoince_image);

	}

	@Override
	public String findImageUrl(Area src) {
		return src.getPicUrl();
	}

	@Override
	public Area viewToObject(View view) {
		Area area = new Area();
		TextView commidView = (TextView)view.findViewById(R.id.area_comminfo);
		area.setMemo(commidView.getText().toString());

		TextView idView = (TextView)view.findViewById(R.id.area_id);
		// parseInt throws NumberFormatException when the text is empty or not an integer; the same
		// holds below for the has-detail flag and the count.
		area.setId(Integer.parseInt(idView.getText().toString()));

		TextView codeView = (TextView)view.findViewById(R.id.area_code);
		area.setCode(codeView.getText().toString());

		TextView hasDetailView = (TextView)view.findViewById(R.id.area_has_detail);
		area.setHasDetailItem(Integer.parseInt(hasDetailView.getText().toString()));

		TextView nameView = (TextView)view.findViewById(R.id.area_name);
		area.setNamec(nameView.getText().toString());

		TextView urlView = (TextView)view.findViewById(R.id.area_pic_url);
		area.setPicUrl(urlView.getText().toString());

		TextView countView = (TextView)view.findViewById(R.id.area_count);
		area.setCount(Integer.parseInt(countView.getText().toString()));

		return area;
	}

	@Override
	public int getViewId() {
		return R.layout.province_list_item;
	}

}
