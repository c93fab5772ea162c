/*
 * An ImageView subclass. Only the constructor that takes just a Context inflates the sight-detail
 * head layout, and it keeps the result in a field without attaching it.
 */
package com.norlador.sights.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norlador.yh.R;

public class ListHeadViewSightImage extends ImageView {

	private Context context;
	private View view;

	/**
	 * This constructor is used when the view is built from XML and skips initialize, so context
	 * and view stay null.
	 */
	public ListHeadViewSightImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListHeadViewSightImage(Context context) {
		super(context);
		initialize(context);
	}

	private void initialize(Context context) {
		this.context = context;
		view = LayoutInflater.from(this.context).inflate(
				R.layout.listheadview_sightdetail, null);
	}
}
