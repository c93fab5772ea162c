/*
 * Represents a region or sight with names, code, count, coordinates, weather code and sight
 * classification, and implements LocationAble by exposing lon/lat and a JSON round trip.
 * toJsonObject writes every field and convertJsonValue reads the same keys back. Both turn
 * JSONException into the unchecked SightException, so callers need no checked handling. Unlike the
 * media entities, hasDetailItem is a stored field set from JSON rather than a constant.
 */
package com.norlador.sights.client.media.region;

import com.norlador.sights.exception.SightException;
import com.norlador.sights.spi.entity.base.LocationAble;
import com.norlador.sights.util.PackageNameUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Area implements LocationAble{

	private String code;
	private int count;
	private int id;
	private String memo;
	private String namec;
	private String namee;
	private String picUrl;
	
	//景点
	private String weatherCode;//天气代码
	private int sightLevel;//景点等级S 
	private String sightType;//生态公园	沙滩海岛	游乐场...
	private String subType;//可空  备用
	/**
	 * Read from and written to JSON as an int; getHasDetailItem returns whatever was last
	 * assigned, or 0 if it was never set.
	 */
	private int hasDetailItem;//提示 有图片,介绍,电子门票...
	/**
	 * Defaults to 0.0 until set, so an Area never given coordinates reports the point 0,0.
	 */
	private double lon;
	private double lat;
	
	
	public String getWeatherCode() {
		return weatherCode;
	}

	public void setWeatherCode(String weatherCode) {
		this.weatherCode = weatherCode;
	}

	public String getSightType() {
		return sightType;
	}

	public void setSightType(String sightType) {
		this.sightType = sightType;
	}

	@Override
	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	@Override
	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public int getSightLevel() {
		return sightLevel;
	}

	public void setSightLevel(int sightLevel) {
		this.sightLevel = sightLevel;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	@Override
	public int getHasDetailItem() {
		return hasDetailItem;
	}

	public void setHasDetailItem(int hasDetailItem) {
		this.hasDetailItem = hasDetailItem;
	}

	public String getCode() {
		return code;
	}

	public int getCount() {
		return count;
	}

	@Override
	public int getId() {
		return id;
	}

	public String getMemo() {
		return memo;
	}

	public String getNamec() {
		return namec;
	}

	public String getNamee() {
		return namee;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setNamec(String namec) {
		this.namec = namec;
	}

	public void setNamee(String namee) {
		this.namee = namee;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject obj = new JSONObject();
		try {
			// org.json's put with a null value removes the key instead of storing null, so null
			// string fields such as memo are simply absent from the output.
			obj.put("code", this.code);
			obj.put("count",this.count);
			obj.put("id",this.id);
			obj.put("memo",this.memo);
			obj.put("namec",this.namec);
			obj.put("namee",this.namee);
			obj.put("picUrl",this.picUrl);
			obj.put("hasDetailItem",this.hasDetailItem);
			obj.put("mediatorTypeCode", this.getMediatorTypeCode());
			
			// put rejects NaN and infinite doubles with JSONException, which surfaces here as
			// SightException.
			obj.put("lon", lon);
			obj.put("lat", lat);
			obj.put("sightLevel", sightLevel);
			obj.put("subType", subType);
			obj.put("weatherCode", weatherCode);
			obj.put("sightType", sightType);
			
		} catch (JSONException e) {
			throw new SightException(e);
		}
		return obj;
	}


	@Override
	public void convertJsonValue(JSONObject jsObj) {
		try {
			// Each key is applied only when it is present and not JSON null, so reading a partial
			// object updates just those fields. Because toJsonObject drops null strings, a round
			// trip leaves those fields null.
			if(!jsObj.isNull("code"))
				this.code=jsObj.getString("code");
			if(!jsObj.isNull("count"))
				this.count=jsObj.getInt("count");
			if(!jsObj.isNull("id"))
				this.id=jsObj.getInt("id");
			if(!jsObj.isNull("memo"))
				this.memo=jsObj.getString("memo");
			if(!jsObj.isNull("namec"))
				this.namec=jsObj.getString("namec");
			if(!jsObj.isNull("namee"))
				this.namee=jsObj.getString("namee");
			if(!jsObj.isNull("picUrl"))
				this.picUrl=jsObj.getString("picUrl");
			if(!jsObj.isNull("hasDetailItem"))
				this.hasDetailItem=jsObj.getInt("hasDetailItem");
			// getDouble also accepts numeric strings. A non-numeric value throws and skips the
			// remaining assignments, while fields set before it keep their new values.
			if(!jsObj.isNull("lon"))
				this.lon=jsObj.getDouble("lon");
			if(!jsObj.isNull("lat"))
				this.lat=jsObj.getDouble("lat");
			if(!jsObj.isNull("sightLevel"))
				this.sightLevel=jsObj.getInt("sightLevel");
			if(!jsObj.isNull("subType"))
				this.subType=jsObj.getString("subType");
			if(!jsObj.isNull("weatherCode"))
				this.weatherCode=jsObj.getString("weatherCode");
			if(!jsObj.isNull("sightType"))
				this.sightType=jsObj.getString("sightType");
			
		} catch (JSONException e) {
			throw new SightException(e);
		}
	}
	
	
	@Override
	public String getMediatorTypeCode() {
		return  PackageNameUtil.getLastPackageName(getClass());
	}
		
	/**
	 * Prints the derived type code, a quick way to see what PackageNameUtil yields for this
	 * package.
	 */
	public static void main(String[] args) {
		Area aa = new Area();
		System.out.println(aa.getMediatorTypeCode());
	}

}
