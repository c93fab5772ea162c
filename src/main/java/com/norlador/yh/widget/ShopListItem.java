/*
 * List row showing a shop: name, round-cornered thumbnail, discount text, and in text4 either the
 * shop's type and subtype or a distance. onFinishInflate finds the child views, so it must run
 * before any setShop method. setShop stores the shop; refreshDistance then replaces text4 with the
 * distance to that shop, and does nothing before setShop has run.
 */
package com.norlador.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlador.yh.R;
import com.norlador.yh.data.Shop;
import com.norlador.yh.entiy.ShangJiaBean;
import com.norlador.yh.entiy.StoreMessageBean;
import com.norlador.yh.util.GPSCoord;

public class ShopListItem extends LinearLayout {

	private NetThumbImageView thumb;
	private TextView text1;
	private TextView text3;

	private TextView text4;

	private Shop shop;
	/**
	 * Static, so it scales distances in every row; zero or below turns distance display off.
	 */
	public static float DISTANCE_FACTOR=1.f;

	public ShopListItem(Context context) {
		super(context);
	}

	public ShopListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A latitude or longitude of exactly 0 is taken as unknown. The distance is rounded to tens:
	 * 1234.5 gives 1230, shown as "1.2km"; 456 gives "460m"; 15678 gives "15km"; 95 rounds to 100
	 * and shows nothing.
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
		text3=(TextView) this.findViewById(R.id.text3);
		text4=(TextView) this.findViewById(R.id.text4);
	}

	public void refreshDistance(final double latitude, final double longitude){
		if(shop==null) return;
		setDistanceText(latitude,longitude);
		 
		
	}
	public void setShop(Shop shop,int index,double latitude, double longitude) {
		this.shop = shop;
		text1.setText(shop.name);
		  // setIfRound comes before setImage so the first lookup already uses the "_round" key.
		  thumb.setIfRound(true);
		  thumb.setImage(shop.smallimageurl);
	  
		  text3.setText(shop.discountinfo);
		  text4.setText(shop.type+"   "+shop.subtype);
	}

	public void setShop2(ShangJiaBean shop, int index) {

		text1.setText(shop.getsName());
		thumb.setIfRound(true);
		thumb.setImage(shop.getsUrl());
	
		text3.setText(shop.getsDiscountInfo());
		text4.setText(shop.getsType1()+"   "+shop.getsType2());
	}

	public void setShop3(StoreMessageBean shop, int index) {

		text1.setText(shop.getsName());
		thumb.setIfRound(true);
		thumb.setImage(shop.getsUrl());
	
		text3.setText(shop.getsDiscountInfo());
	}
}
