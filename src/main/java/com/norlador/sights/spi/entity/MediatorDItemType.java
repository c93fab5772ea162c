/*
 * Detail-item type record for a media type, carried as JSON: toJsonObject writes eleven named keys
 * and convertJsonValue reads the same eleven keys back into the fields.
 * MediatorType.convertJsonValue builds lists of this class from its detailTypes array.
 */
package com.norlador.sights.spi.entity;

import com.norlador.sights.spi.entity.base.JsonObject;
import com.norlador.sights.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 媒体对应的详情类型
 */
public class MediatorDItemType implements JsonObject {

	private String code; //编码 
	private String desc; //描述 
	private String iconUrl; //图标 
	private int id; //主键 
	private int mediatorid; //媒体ID
	private String name;  //名称
	private String namee;  //英文名称 
	private String resultDesc; //返回结果描述
	private int resultModeId; //返回的模型ID
	private String resultCode; //返回结果编码
	private String relation; //服务类型中相应的动作
	/**
	 * disIndex is touched only by its getter and setter; neither JSON method writes or reads it,
	 * so it is lost on a JSON round trip.
	 */
	private int disIndex; //显示位置
	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public int getDisIndex() {
		return disIndex;
	}

	public void setDisIndex(int disIndex) {
		this.disIndex = disIndex;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getId() {
		return id;
	}

	public int getMediatorid() {
		return mediatorid;
	}

	public String getName() {
		return name;
	}

	public String getNamee() {
		return namee;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMediatorid(int mediatorid) {
		this.mediatorid = mediatorid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNamee(String namee) {
		this.namee = namee;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public int getResultModeId() {
		return resultModeId;
	}

	public void setResultModeId(int resultModeId) {
		this.resultModeId = resultModeId;
	}

	@Override
	public JSONObject toJsonObject() {
		// String fields go through JsonUtil.getObject while int fields are put as they are. A
		// JSONException is only printed, so the caller gets an object holding whichever keys were
		// put before the failure.
		JSONObject obj = new JSONObject();
		try {
			obj.put("code", JsonUtil.getObject(code));
			obj.put("resultCode", JsonUtil.getObject(resultCode));
			obj.put("desc", JsonUtil.getObject(desc));
			obj.put("iconUrl", JsonUtil.getObject(iconUrl));
			obj.put("id", id);
			obj.put("mediatorid", mediatorid);
			obj.put("name", JsonUtil.getObject(name));
			obj.put("namee", JsonUtil.getObject(namee));
			obj.put("resultDesc", JsonUtil.getObject(resultDesc));
			obj.put("resultModeId", resultModeId);
			obj.put("relation", JsonUtil.getObject(relation));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void convertJsonValue(JSONObject jsObj) {
		try {
			// isNull is true for a missing key and for JSON null, so such keys leave the field at
			// its current value; for example an int field stays 0 on a fresh instance.
			if (!jsObj.isNull("resultCode")) {
				this.resultCode = jsObj.getString("resultCode");
			}

			if (!jsObj.isNull("code")) {
				this.code = jsObj.getString("code");
			}
			if (!jsObj.isNull("desc")) {
				this.desc = jsObj.getString("desc");
			}
			if (!jsObj.isNull("iconUrl")) {
				this.iconUrl = jsObj.getString("iconUrl");
			}
			if (!jsObj.isNull("id")) {
				this.id = jsObj.getInt("id");
			}
			if (!jsObj.isNull("mediatorid")) {
				this.mediatorid = jsObj.getInt("mediatorid");
			}
			if (!jsObj.isNull("name")) {
				this.name = jsObj.getString("name");
			}
			if (!jsObj.isNull("namee")) {
				this.namee = jsObj.getString("namee");
			}
			if (!jsObj.isNull("resultDesc")) {
				this.resultDesc = jsObj.getString("resultDesc");
			}
			if (!jsObj.isNull("resultModeId")) {
				this.resultModeId = jsObj.getInt("resultModeId");
			}
			if (!jsObj.isNull("relation")) {
				this.relation = jsObj.getString("relation");
			}
		} catch (JSONException e) {
			// A wrong-typed value, such as a non-numeric id, stops reading at that key: later keys
			// are skipped, earlier ones stay assigned, and nothing is thrown to the caller.
			e.printStackTrace();
		}

	}

}
