/*
 * A LinearLayout header that inflates the listheadview layout once and adds it as its only child.
 * Its setters change the area title, the temperature and description texts, and the weather
 * image's visibility. Both constructors run the same initialization, so a header built from XML
 * and one built in code are alike.
 */
package com.norlador.sights.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlador.yh.R;

public class ListHeadView extends LinearLayout {

	private Context context;
	private TextView title;
	private View view;
	private TextView temp;
	private TextView des;
	private ImageView weather;

	public ListHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public ListHeadView(Context context) {
		super(context);
		initialize(context);
	}

	private void initialize(Context context) {
		this.context = context;
		// With a null parent the layout root's own layout params are not applied; addView below
		// gives it default ones. The child views are looked up before it is added.
		view = LayoutInflater.from(this.context).inflate(R.layout.listheadview,
				null);
		this.title = (TextView) view.findViewById(R.id.area_title);
		this.temp = (TextView) view.findViewById(R.id.area_weather_temp);
		this.des = (TextView) view.findViewById(R.id.area_weather_des);
		this.weather = (ImageView) view.findViewById(R.id.area_weather_image);
		this.addView(view);
	}

	public void setHeadName(String text) {
		this.title.setText(text);
	}

	/**
	 * Takes a View visibility constant such as View.GONE and changes only the image.
	 */
	public void setImageVisibility(int visibility) {
		this.weather.setVisibility(visibility);
	}

	public void setWeatherInfo(String tempInfo, String desInfo) {

		this.temp.setText(tempInfo);
		this.des.setText(desInfo);
	}
}
