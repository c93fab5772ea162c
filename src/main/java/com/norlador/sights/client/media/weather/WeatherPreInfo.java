/*
 * Holds one forecast record as plain strings, with no parsing or conversion of its own. The fields
 * have package access and no setters, so code in this package writes them, and other code reads
 * them through the getters, which cover only part of the fields.
 */
package com.norlador.sights.client.media.weather;

/**
 * 中国天气网预报数据（weatherinfo），由JsonToWeatherUtil填写
 */
public class WeatherPreInfo {

	String city, city_en, date_y, date_d, week, fchh, cityid;
	/**
	 * The families temp, tempF, weather, wind, fl and st each have six numbered fields, one per
	 * slot from 1 to 6, and a reader picks a slot by the number in the getter name.
	 */
	String temp1, temp2, temp3, temp4, temp5, temp6;
	String tempF1, tempF2, tempF3, tempF4, tempF5, tempF6;
	String weather1, weather2, weather3, weather4, weather5, weather6;
	/**
	 * img has twelve numbered fields plus img_single, unlike the six-slot families. Only img1,
	 * img3, img5, img7, img9 and img11 have getters here.
	 */
	String img1, img2, img3, img4, img5, img6, img7, img8, img9, img10, img11, img12, img_single;
	String img_title1, img_title2, img_title3, img_title4, img_title5, img_title6;
	String img_title7, img_title8, img_title9, img_title10, img_title11, img_title12, img_title_single;
	String wind1, wind2, wind3, wind4, wind5, wind6;
	String fx1, fx2;
	String fl1, fl2, fl3, fl4, fl5, fl6;
	/**
	 * Values stay exactly as stored, so a caller must parse a value such as temp1 itself. Of the
	 * index fields, only index_ and index_d have getters.
	 */
	String index_, index_d, index48, index48_d, index_uv, index48_uv, index_xc, index_tr, index_co, index_cl, index_ls, index_ag;
	String st1, st2, st3, st4, st5, st6;

	public String getCityid() {
		return cityid;
	}

	public String getDate_y() {
		return date_y;
	}

	public String getImg1() {
		return img1;
	}

	public String getImg3() {
		return img3;
	}

	public String getImg5() {
		return img5;
	}

	public String getImg7() {
		return img7;
	}

	public String getImg9() {
		return img9;
	}

	public String getImg11() {
		return img11;
	}

	public String getIndex_() {
		return index_;
	}

	public String getIndex_d() {
		return index_d;
	}

	public String getTemp1() {
		return temp1;
	}

	public String getTemp2() {
		return temp2;
	}

	public String getTemp3() {
		return temp3;
	}

	public String getTemp4() {
		return temp4;
	}

	public String getTemp5() {
		return temp5;
	}

	public String getTemp6() {
		return temp6;
	}

	public String getWeather1() {
		return weather1;
	}

	public String getWeather2() {
		return weather2;
	}

	public String getWeather3() {
		return weather3;
	}

	public String getWeather4() {
		return weather4;
	}

	public String getWeather5() {
		return weather5;
	}

	public String getWeather6() {
		return weather6;
	}

	public String getWind1() {
		return wind1;
	}

	public String getWind2() {
		return wind2;
	}

	public String getWind3() {
		return wind3;
	}

	public String getWind4() {
		return wind4;
	}

	public String getWind5() {
		return wind5;
	}

	public String getWind6() {
		return wind6;
	}
}
