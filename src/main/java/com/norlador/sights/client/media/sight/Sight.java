/*
 * Holds one sight record as plain mutable fields and converts it to and from org.json objects,
 * exposing id, coordinates, the detail flag and a type code through LocationAble. toJsonObject and
 * convertJsonValue use the same key names, so a record written by one can be read back by the
 * other. mediatorTypeCode is written but not read, because it is computed from the class. A
 * JSONException in either direction is rethrown as SightException.
 */
package com.norlador.sights.client.media.sight;

import com.norlador.sights.exception.SightException;
import com.norlador.sights.spi.entity.base.LocationAble;
import com.norlador.sights.util.PackageNameUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Sight implements LocationAble {
    /**
     * Each field starts at Java's default (null or 0) and keeps it until a setter or
     * convertJsonValue assigns it.
     */
    private String code;
    private int count;
    private String memo;
    private String namec;
    private String namee;
    private String picUrl;
    private int id;
    private int viewCount;
    private int discountFlag;
    private int hasDetailItem;
    /**
     * Neither toJsonObject nor convertJsonValue touches this field, so only setSightType sets it
     * and it is not carried through JSON.
     */
    private String sightType;
    private double lon;
    private double lat;
    private int sightLevel;
    private String subType;
    private double distance;
    private String weatherCode;

    public String getWeatherCode() {
		return weatherCode;
	}

	public void setWeatherCode(String weatherCode) {
		this.weatherCode = weatherCode;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getNamec() {
        return namec;
    }

    public void setNamec(String namec) {
        this.namec = namec;
    }

    public String getNamee() {
        return namee;
    }

    public void setNamee(String namee) {
        this.namee = namee;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getDiscountFlag() {
        return discountFlag;
    }

    public void setDiscountFlag(int discountFlag) {
        this.discountFlag = discountFlag;
    }

    public void setId(int id) {
        this.id = id;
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

    @Override
    public int getId() {
        return id;
    }

    /**
     * Uses getClass() rather than Sight.class, so a subclass reports the code for its own runtime
     * class.
     */
    @Override
    public String getMediatorTypeCode() {
        return PackageNameUtil.getLastPackageName(this.getClass());
    }

    public void setHasDetailItem(int hasDetailItem) {
        this.hasDetailItem = hasDetailItem;
    }

	/**
	 * Builds a fresh object on each call. org.json drops a key whose value is null, so unset
	 * strings such as memo are absent from the output. A NaN or infinite lon, lat or distance
	 * makes put throw, and that surfaces as SightException.
	 */
	@Override
	public JSONObject toJsonObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", code);
			obj.put("count", count);
			obj.put("id", id);
			obj.put("memo", memo);
			obj.put("namec", namec);
			obj.put("namee", namee);
			obj.put("picUrl", picUrl);
			obj.put("hasDetailItem", hasDetailItem);
			obj.put("viewCount", viewCount);
			obj.put("discountFlag", discountFlag);
			// Computed on each call rather than stored, and convertJsonValue ignores this key.
			obj.put("mediatorTypeCode", getMediatorTypeCode());
			obj.put("lon", lon);
			obj.put("lat", lat);
			obj.put("sightLevel", sightLevel);
			obj.put("subType", subType);
			obj.put("distance", distance);
			obj.put("weatherCode", weatherCode);
			return obj;
		} catch (JSONException e) {
			throw new SightException(e);
		}
	}
	
	/**
	 * Updates this instance in place rather than building a new one. isNull is true for a missing
	 * key and for JSON null, so such keys leave the current value untouched; for example, {"id":7}
	 * changes only id. A value of the wrong type, such as "count":"abc", throws after the earlier
	 * keys in this list are already assigned, which leaves a partly updated object.
	 */
	@Override
	public void convertJsonValue(JSONObject jsObj) {
		try {
			if(!jsObj.isNull("code"))code= jsObj.getString("code");
			if(!jsObj.isNull("count"))count= jsObj.getInt("count");
			if(!jsObj.isNull("id"))id= jsObj.getInt("id");
			if(!jsObj.isNull("memo"))memo= jsObj.getString("memo");
			if(!jsObj.isNull("namec"))namec= jsObj.getString("namec");
			if(!jsObj.isNull("namee"))namee= jsObj.getString("namee");
			if(!jsObj.isNull("picUrl"))picUrl= jsObj.getString("picUrl");
			if(!jsObj.isNull("weatherCode"))weatherCode= jsObj.getString("weatherCode");
			if(!jsObj.isNull("hasDetailItem"))hasDetailItem= jsObj.getInt("hasDetailItem");
			if(!jsObj.isNull("viewCount"))viewCount= jsObj.getInt("viewCount");
			if(!jsObj.isNull("discountFlag"))discountFlag= jsObj.getInt("discountFlag");
			if(!jsObj.isNull("lat"))lat= jsObj.getDouble("lat");
			if(!jsObj.isNull("lon"))lon= jsObj.getDouble("lon");
			if(!jsObj.isNull("sightLevel"))sightLevel= jsObj.getInt("sightLevel");
			if(!jsObj.isNull("subType"))subType= jsObj.getString("subType");
			if(!jsObj.isNull("distance"))distance= jsObj.getDouble("distance");

		} catch (JSONException e) {
			throw new SightException(e);
		}
	}

}
