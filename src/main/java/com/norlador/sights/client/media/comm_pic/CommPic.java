/*
 * Carries one picture entry (name, description, display flag, URL and the owner it belongs to) and
 * converts it to and from JSON through the putOtherValue and assignOtherValue overrides. Both
 * methods use the same key names, so a renamed key must change in both places. The type code is
 * derived from the class's package, and getHasDetailItem always returns 0.
 */
package com.norlador.sights.client.media.comm_pic;

import com.norlador.sights.spi.entity.base.AbstractMediaEntity;
import com.norlador.sights.util.PackageNameUtil;

import org.json.JSONException;
import org.json.JSONObject;

//可以是景点,旅游景点线路各种美图集合
public class CommPic extends AbstractMediaEntity{
	private String picDesc;
	private String picName;
	/**
	 * Stored and transferred as an int under the key disPlay, with no range check in this class.
	 */
	private int disPlay;
	private int ownerId;
	private int ownerMTypeId;
	private String picUrl;
	private int id;
	
	public String getPicDesc() {
		return picDesc;
	}

	public void setPicDesc(String picDesc) {
		this.picDesc = picDesc;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public int getDisPlay() {
		return disPlay;
	}

	public void setDisPlay(int disPlay) {
		this.disPlay = disPlay;
	}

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

	public void setId(int id) {
		this.id = id;
	}


	@Override
	protected void putOtherValue(JSONObject obj) throws JSONException {
		obj.put("id", this.id);
		obj.put("ownerId", this.ownerId);
		obj.put("ownerMTypeId", this.ownerMTypeId);
		obj.put("picUrl", this.picUrl);
		obj.put("picDesc", this.picDesc);
		obj.put("picName", this.picName);
		obj.put("disPlay", this.disPlay);
		// Written on every call but never read back in assignOtherValue, because
		// getMediatorTypeCode recomputes it from the class.
		obj.put("mediatorTypeCode", getMediatorTypeCode());

	}

	@Override
	protected void assignOtherValue(JSONObject jsObj) throws JSONException {
		// A missing or JSON-null key keeps the field's current value, so a partial object only
		// updates the keys it carries.
		if(!jsObj.isNull("picUrl"))
			this.picUrl=jsObj.getString("picUrl");
		if(!jsObj.isNull("ownerId"))
			this.ownerId=jsObj.getInt("ownerId");
		if(!jsObj.isNull("ownerMTypeId"))
			this.ownerMTypeId=jsObj.getInt("ownerMTypeId");
		if(!jsObj.isNull("id"))
			this.id=jsObj.getInt("id");
		if(!jsObj.isNull("disPlay"))
			this.disPlay=jsObj.getInt("disPlay");
		if(!jsObj.isNull("picDesc"))
			this.picDesc=jsObj.getString("picDesc");
		if(!jsObj.isNull("picName"))
			this.picName=jsObj.getString("picName");
		
	}

	@Override
	public int getId() {
		return this.id;
	}

	@Override
	public String getMediatorTypeCode() {
		return PackageNameUtil.getLastPackageName(getClass());
	}

	@Override
	public int getHasDetailItem() {
		return 0;
	}

}
