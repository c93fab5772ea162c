/*
 * Holds paging values for queries: the first row and the number of rows to fetch. Both are public
 * and default to 0, and subclasses supply getMediatorTypeCode.
 */
package com.norlador.sights.spi.entity.base;

/**
 * Query All entity .
 * 
 * 
 */
public abstract  class AbstractQEntity implements BaseQEnetity {
	public  int startRowNum;
	public  int fetchCount;

	@Override
	public int getStartRowNum() {
		return startRowNum;
	}

	public void setStartRowNum(int startRowNum) {
		this.startRowNum = startRowNum;
	}

	@Override
	public int getFetchCount() {
		return fetchCount;
	}

	public void setFetchCount(int fetchCount) {
		this.fetchCount = fetchCount;
	}

	
}
