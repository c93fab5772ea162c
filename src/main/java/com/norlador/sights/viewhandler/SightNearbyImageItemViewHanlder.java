/*
 * Binds a nearby Sight to a list row, showing its name and its distance with a kilometre label,
 * and supplies the image view and picture URL for it.
 */
package com.norlador.sights.viewhandler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlador.sights.client.media.sight.Sight;
import com.norlador.yh.R;

/**
 * 周边商圈版面
 *
 */

public class SightNearbyImageItemViewHanlder implements ImageListItemViewHandler<Sight> {

	public SightNearbyImageItemViewHanlder(){}

	@Override
	public void putValueToView(Sight src, View view) {
	TextView textView = (TextView)view.findViewById(R.id.sight_title);
	textView.setText(src.getNamec());
	TextView textjl = (TextView)view.findViewById(R.id.sight_juli);
	// The int cast truncates toward zero, so a distance of 2.9 shows as "2公里" and any distance
	// under 1 shows as "0公里".
	textjl.setText((int) src.getDistance() + "公里");

}

	@Override
	public ImageView findImageView(View row) {
		return (ImageView) row.findViewById(R.id.sight_image);

	}

	@Override
	public String findImageUrl(Sight src) {
		return src.getPicUrl();
	}

	@Override
	public Sight viewToObject(View view) {
		return null;
	}

	@Override
	public int getViewId() {
		return R.layout.sight_nearby_list_item;
	}

}
