/*
 * Holds one day's weather for display and round-trips it through org.json. WeatherFinder fills it
 * through the setters, and toJsonObject writes every field plus a mediator type code.
 * convertJsonValue reads the same keys back, leaving a field unchanged when its key is absent or
 * null. It reports no detail items.
 */
package com.norlador.sights.client.media.weather;

import com.norlador.sights.exception.SightException;
import com.norlador.sights.spi.entity.base.BaseMediaEntity;
import com.norlador.sights.util.PackageNameUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherInfo implements BaseMediaEntity {
	private int id;
	private String imgUrl;
	private String weather1;
	private String temp1;
	private String weatherCode;
	private String wind1;
	// 生活指数
	private String index;
	private String indexD;
	// 天气图标ID
	private String imgid;

	public WeatherInfo() {

	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgid() {
		return imgid;
	}

	public void setImgid(String imgid) {
		this.imgid = imgid;
	}

	public String getWeather1() {
		return weather1;
	}

	public void setWeather1(String weather1) {
		this.weather1 = weather1;
	}

	public String getTemp1() {
		return temp1;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

	public String getWeatherCode() {
		return weatherCode;
	}

	public void setWeatherCode(String weatherCode) {
		this.weatherCode = weatherCode;
	}

	public String getWind1() {
		return wind1;
	}

	public void setWind1(String wind1) {
		this.wind1 = wind1;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getIndexD() {
		return indexD;
	}

	public void setIndexD(String indexD) {
		this.indexD = indexD;
	}

	/**
	 * Null fields are put as they are; with org.json, putting a null value drops the key, so
	 * convertJsonValue later leaves those fields alone. A JSONException is rethrown wrapped in
	 * SightException.
	 */
	public JSONObject toJsonObject() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("id", id);
			obj.put("weather1", weather1);
			obj.put("temp1", temp1);
			obj.put("weatherCode", weatherCode);
			obj.put("wind1", wind1);
			obj.put("index", index);
			obj.put("indexD", indexD);
			obj.put("mediatorTypeCode", getMediatorTypeCode());
			obj.put("imgUrl", imgUrl);
			obj.put("imgid", imgid);

			return obj;
		} catch (JSONException e) {
			throw new SightException(e);
		}
	}

	/**
	 * Each key is checked with isNull first, so missing keys and JSON nulls keep the current
	 * value. mediatorTypeCode is written by toJsonObject but never read back here. A non-numeric
	 * id makes getInt throw JSONException, which is rethrown as SightException.
	 */
	public void convertJsonValue(JSONObject jsObj) {

		try {

			if (!jsObj.isNull("weather1")) {
				weather1 = jsObj.getString("weather1");
			}
			if (!jsObj.isNull("temp1")) {
				temp1 = jsObj.getString("temp1");
			}
			if (!jsObj.isNull("weatherCode")) {
				weatherCode = jsObj.getString("weatherCode");
			}
			if (!jsObj.isNull("wind1")) {
				wind1 = jsObj.getString("wind1");
			}
			if (!jsObj.isNull("index")) {
				index = jsObj.getString("index");
			}
			if (!jsObj.isNull("indexD"))
				indexD = jsObj.getString("indexD");
			if (!jsObj.isNull("id"))
				id = jsObj.getInt("id");
			if (!jsObj.isNull("imgUrl"))
				imgUrl = jsObj.getString("imgUrl");
			if (!jsObj.isNull("imgid"))
				imgid = jsObj.getString("imgid");

		} catch (JSONException e) {
			throw new SightException(e);
		}

	}

	@Override
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Derived from this class through PackageNameUtil rather than stored, so it is the same for
	 * every instance.
	 */
	public String getMediatorTypeCode() {
		return PackageNameUtil.getLastPackageName(this.getClass());
	}

	/**
	 * Always 0, in line with WeatherFinder, whose detail-item hooks return null or throw.
	 */
	@Override
	public int getHasDetailItem() {
		return 0;
	}

}
