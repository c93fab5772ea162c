/*
 * Query parameters for detail sub-items. It adds an id, the query's type code, a target type code,
 * a media id and a sub-item type code to the inherited paging values. All of these are plain
 * properties.
 */
package com.norlador.sights.spi.entity.base;

public class DetailItemQEntity extends AbstractQEntity {
	private int id;
	private String mediatorTypeCode;
	private String toMediatorTypeCode;
	/**
	 * This field is public, so it can be read or written directly as well as through its getter
	 * and setter.
	 */
	public int meditorId;
	private String mediatoryDItemTypeCode;

	public int getId() {
		return id;
	}

	/**
	 * Implements the BaseQEnetity method that AbstractQEntity leaves to subclasses.
	 */
	@Override
	public String getMediatorTypeCode() {
		return mediatorTypeCode;
	}

	public String getMediatoryDItemTypeCode() {
		return mediatoryDItemTypeCode;
	}

	public int getMeditorId() {
		return meditorId;
	}

	public String getToMediatorTypeCode() {
		return toMediatorTypeCode;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMediatorTypeCode(String mediatorTypeCode) {
		this.mediatorTypeCode = mediatorTypeCode;
	}

	public void setMediatoryDItemTypeCode(String mediatoryDItemTypeCode) {
		this.mediatoryDItemTypeCode = mediatoryDItemTypeCode;
	}

	public void setMeditorId(int meditorId) {
		this.meditorId = meditorId;
	}

	public void setToMediatorTypeCode(String toMediatorTypeCode) {
		this.toMediatorTypeCode = toMediatorTypeCode;
	}

}
