/*
 * Holds one intro record (an owner reference, a picture URL and intro text) and maps it to and
 * from JSON. putOtherValue writes every field plus the type code, and assignOtherValue reads the
 * same keys back, so key names must stay in step between the two. getHasDetailItem reports 0, and
 * getMediatorTypeCode derives its value from the class's package.
 */
package com.norlador.sights.client.media.comm_intro;

import com.norlador.sights.spi.entity.base.AbstractMediaEntity;
import com.norlador.sights.util.PackageNameUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * intro介绍数据
 */
public class CommIntro extends AbstractMediaEntity{

	private int ownerId;
	private int ownerMTypeId;
	private String picUrl;
	private String intro;//介绍
	private int id;
	
	public int getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public int getOwnerMTypeId() {
		return ownerMTypeId;
	}

	public void setOwnerMTypeId(int ownerMTypeId) {
		this.ownerMTypeId = ownerMTypeId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getMediatorTypeCode() {
		// Computed from the runtime class passed to PackageNameUtil, so moving this class to
		// another package changes the code written under mediatorTypeCode.
		return  PackageNameUtil.getLastPackageName(getClass());
	}

	@Override
	public int getHasDetailItem() {
		return 0;
	}

	@Override
	protected void putOtherValue(JSONObject obj) throws JSONException {
		obj.put("id", this.id);
		obj.put("ownerId", this.ownerId);
		obj.put("ownerMTypeId", this.ownerMTypeId);
		obj.put("picUrl", this.picUrl);
		obj.put("intro", this.intro);
		obj.put("mediatorTypeCode", getMediatorTypeCode());

	}

	@Override
	protected void assignOtherValue(JSONObject jsObj) throws JSONException {
		// isNull is true for both an absent key and an explicit JSON null, so such keys leave the
		// current field value in place; a present non-numeric value under an int key makes getInt
		// throw JSONException.
		if(!jsObj.isNull("picUrl"))
			this.picUrl=jsObj.getString("picUrl");
		if(!jsObj.isNull("ownerId"))
			this.ownerId=jsObj.getInt("ownerId");
		if(!jsObj.isNull("ownerMTypeId"))
			this.ownerMTypeId=jsObj.getInt("ownerMTypeId");
		if(!jsObj.isNull("id"))
			this.id=jsObj.getInt("id");
		if(!jsObj.isNull("intro"))
			this.intro=jsObj.getString("intro");
		
	}

}
