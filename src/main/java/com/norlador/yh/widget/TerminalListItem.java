/*
 * List row showing a terminal: name, round-cornered thumbnail, link text and position.
 * onFinishInflate finds the child views, so it must run before setTerminal. The distance code
 * works on the shop field, which refreshDistance needs to be non-null.
 */
package com.norlador.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlador.yh.R;
import com.norlador.yh.data.Shop;
import com.norlador.yh.data.Terminal;
import com.norlador.yh.util.GPSCoord;

public class TerminalListItem extends LinearLayout {

	NetThumbImageView thumb;
	TextView text1;
	TextView text2;
	TextView text3;

	TextView text4;

	Shop shop;
	/**
	 * Static, so one factor applies to every row; zero or below disables the distance text.
	 */
	public static float DISTANCE_FACTOR=1.f;

	public TerminalListItem(Context context) {
		super(context);
	}

	public TerminalListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private static int PROMO_PADDING, CHECKIN_PADDING, CARD_PADDING;
	View promo, checkin, card;

	/**
	 * Coordinates of exactly 0 count as unknown and leave text4 as it is. A scaled distance of
	 * 2345 rounds to 2350 and shows as "2.3km"; 780 shows as "780m"; anything rounding to 100 or
	 * less shows nothing.
	 */
	private void setDistanceText(double latitude, double longitude){
		if (DISTANCE_FACTOR <= 0) {
			return;
		}
		if(latitude == 0 || longitude == 0 || shop.latitude() == 0 || shop.longitude() == 0){
			return;
		}
		GPSCoord coord1=new GPSCoord(latitude, longitude);
		GPSCoord coord2=new GPSCoord(shop.latitude(), shop.longitude());
		double distance=coord1.distanceTo(coord2)*DISTANCE_FACTOR;
		if(Double.isNaN(distance)|| distance<=0 || distance>35000) return;
		int rounded=(int) (Math.round(distance/10)*10);
		if(rounded<=100 || rounded>100*1000) return; // no item is less than 100 meters
		String str;
		if(rounded>=10000){
			str=String.valueOf(rounded/1000)+"km";
		}else if(rounded<1000){
			str=String.valueOf(rounded)+"m";
		}else{
			int r_v=rounded/100;
			str=String.valueOf(r_v/10)+"."+(r_v%10)+"km";
		}
		text4.setText(str);
	}

	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		thumb=(NetThumbImageView) this.findViewById(android.R.id.icon);
		text1=(TextView) this.findViewById(android.R.id.text1);
		text2=(TextView) this.findViewById(android.R.id.text2);
		text3=(TextView) this.findViewById(R.id.text3);
		text4=(TextView) this.findViewById(R.id.text4);
	}

	public void refreshDistance(final double latitude, final double longitude){
		if(shop==null) return;
		setDistanceText(latitude,longitude);
	}
	/**
	 * setTerminal does not assign shop, so refreshDistance only acts if shop was set by other
	 * means; ifRound is set before setImage so the round-corner cache key is used.
	 */
	public void setTerminal(Terminal terminal,int index,double latitude, double longitude) {
		text1.setText(terminal.name);
		
		  thumb.setIfRound(true);
		  thumb.setImage(terminal.smallimageurl);
		  text3.setText(terminal.linkbook);
		  text4.setText(terminal.position);
	}
}
