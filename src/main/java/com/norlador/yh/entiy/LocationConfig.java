/*
 * A serializable city with a position, which can be passed between screens as an intent extra. It
 * is a plain bean, with toString for logging.
 */
package com.norlador.yh.entiy;

import java.io.Serializable;

/**
 * A city and its position in degrees; ifCurrentCity tells whether it is where the device is.
 */
public class LocationConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cityName;

	/**
	 * lat and lon are not range-checked. A fresh object has 0.0 for both and a null cityName.
	 */
	private double lat;

	private double lon;

	/**
	 * Defaults to false, so a config counts as the current city only after setIfCurrentCity(true).
	 */
	private boolean ifCurrentCity;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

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

	public boolean isIfCurrentCity() {
		return ifCurrentCity;
	}

	public void setIfCurrentCity(boolean ifCurrentCity) {
		this.ifCurrentCity = ifCurrentCity;
	}

	@Override
	public String toString() {
		return "LocationConfig [cityName=" + cityName + ", lat=" + lat + ", lon=" + lon
				+ ", ifCurrentCity=" + ifCurrentCity + "]";
	}
}
