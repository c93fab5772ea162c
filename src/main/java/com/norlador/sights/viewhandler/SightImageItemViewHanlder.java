/*
 * Binds a Sight to a business-area list row. It sets the title text, supplies the image view and
 * picture URL for the sight, and hides the sale marker on every row.
 */
package com.norlador.sights.viewhandler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlador.sights.client.media.sight.Sight;
import com.norlador.yh.R;

/**
 * 商圈版面
 *
 */

public class SightImageItemViewHanlder implements ImageListItemViewHandler<Sight> {

	public SightImageItemViewHanlder(){}

	@Override
	public void putValueToView(Sight src, View view) {
	TextView textView = (TextView)view.findViewById(R.id.sight_title);
	textView.setText(src.getNamec());
	View saleView = view.findViewById(R.id.sale_image);
	// INVISIBLE keeps the marker's space in the layout, unlike GONE, so the rows keep the same
	// layout whether or not a marker would apply.
	saleView.setVisibility(View.INVISIBLE);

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
		return R.layout.sight_area_list_item2;
	}

}
