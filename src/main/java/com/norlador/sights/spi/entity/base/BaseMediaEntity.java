/*
 * Media entity contract: JSON conversion plus an id, a type code and getHasDetailItem.
 */
package com.norlador.sights.spi.entity.base;

/**
 * All entity base interface
 * 
 * 
 */
public interface BaseMediaEntity extends JsonObject{
	  public int getId();
	  public String getMediatorTypeCode();
	  public int getHasDetailItem();
}
