/*
 * Media entity that also exposes latitude and longitude as doubles.
 */
package com.norlador.sights.spi.entity.base;

/**
 * 提供经纬度的实体需继承该类.
 *
 */
public interface LocationAble extends BaseMediaEntity {

	double getLat();

	double getLon();

}
