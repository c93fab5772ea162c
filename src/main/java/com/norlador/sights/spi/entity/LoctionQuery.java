/*
 * Search conditions for a query around a coordinate point. It is a plain bean: its getters and
 * setters only copy values and check nothing.
 */
package com.norlador.sights.spi.entity;

import com.norlador.sights.spi.entity.base.AbstractQEntity;

import java.io.Serializable;

/**
 * 按坐标点查询的条件
 */
public class LoctionQuery extends AbstractQEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * lat and lon are stored as given, with no range check.
	 */
	private double lat;
	private double lon;
	private int radius; // 半径
	/**
	 * Per its comment, 0 means no inner limit, which is also the default on a new object.
	 */
	private int inradius; // 内半径，0为不限
	private String orderby; // distance 或 viewCount
	private String mediatorTypeCode;
	private String locationName;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public int getInradius() {
		return inradius;
	}

	public void setInradius(int inradius) {
		this.inradius = inradius;
	}

	public String getOrderby() {
		return orderby;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}

	public String getMediatorTypeCode() {
		return mediatorTypeCode;
	}

	public void setMediatorTypeCode(String mediatorTypeCode) {
		this.mediatorTypeCode = mediatorTypeCode;
	}

	/**
	 * locationName has a setter but no getter here. Because the class is Serializable, the field
	 * still goes out with the serialized query.
	 */
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
}
