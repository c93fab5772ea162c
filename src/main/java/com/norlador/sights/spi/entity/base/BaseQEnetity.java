package com.norlador.sights.spi.entity.base;

/**
 * All Query Entity base interface
 * 
 * 
 */
public interface BaseQEnetity {
	
	int getStartRowNum();

	int getFetchCount();
	
	/**
	 * Type code that picks which query interface handles this request.
	 */
	String getMediatorTypeCode();

}
