/*
 * Query entity carrying the weather code to look up, with its mediator type code taken from this
 * class through PackageNameUtil.
 */
package com.norlador.sights.client.media.weather;

import com.norlador.sights.spi.entity.base.AbstractQEntity;
import com.norlador.sights.util.PackageNameUtil;

public class WeatherQentity extends AbstractQEntity {

	public String weatherCode;

	public String getWeatherCode() {
		return weatherCode;
	}

	public void setWeatherCode(String weatherCode) {
		this.weatherCode = weatherCode;
	}

	public String getMediatorTypeCode() {
		return PackageNameUtil.getLastPackageName(this.getClass());
	}
}
