/*
 * Plain holder of the user's current choice as four int ids (media type, detail-item type, media,
 * detail item); the fields are public and also exposed through getters and setters.
 */
package com.norlador.sights.spi.entity;

/*
 * 当前用户的选择信息
 */
public class OwnerDItem {
    public int mediatorTypeId;
    public int mediatorDItemTypeId;
    public int mediatorId;
    public int detailItemId;
    
    
    
    /**
     * Arguments follow the field order: media type id, detail-item type id, media id, detail item
     * id; swapping two still compiles since all are int.
     */
    public OwnerDItem(int mediatorTypeId, int mediatorDItemTypeId, int mediatorId, int detailItemId) {
		super();
		this.mediatorTypeId = mediatorTypeId;
		this.mediatorDItemTypeId = mediatorDItemTypeId;
		this.mediatorId = mediatorId;
		this.detailItemId = detailItemId;
	}



	/**
	 * Leaves all four ids at 0.
	 */
	public OwnerDItem() {
		super();
	}



	public int getMediatorTypeId() {
        return mediatorTypeId;
    }



    public void setMediatorTypeId(int mediatorTypeId) {
        this.mediatorTypeId = mediatorTypeId;
    }



    public int getMediatorDItemTypeId() {
        return mediatorDItemTypeId;
    }



    public void setMediatorDItemTypeId(int mediatorDItemTypeId) {
        this.mediatorDItemTypeId = mediatorDItemTypeId;
    }



    public int getMediatorId() {
        return mediatorId;
    }



    public void setMediatorId(int mediatorId) {
        this.mediatorId = mediatorId;
    }



    public int getDetailItemId() {
        return detailItemId;
    }



    public void setDetailItemId(int detailItemId) {
        this.detailItemId = detailItemId;
    }
    
}
