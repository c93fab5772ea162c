/*
 * Media type record with its list of detail-item types, converted to and from JSON.
 * convertJsonValue fills the scalar fields and, when a detailTypes array is present, rebuilds it
 * as MediatorDItemType objects through JsonUtil; toJsonObject does the reverse, writing
 * detailTypes only when the list is set.
 */
package com.norlador.sights.spi.entity;

import com.norlador.sights.spi.entity.base.JsonObject;
import com.norlador.sights.util.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 媒体类型
 */
public class MediatorType implements JsonObject {
	private int cacheAbled; // 是否缓存
	private String code; // 编号
	private String iconUrl; // 功能图片地址
	private int id; // 主键
	private int ifInternal; // 是否限于内部应用
	private int locationAbled; // 是否支持定位
	private String name; // 名称
	private String namee; // 英文名称
	/**
	 * registerTableName is not part of either JSON method, so it only carries values set through
	 * its setter.
	 */
	private String registerTableName;//注册的表名
	/**
	 * Package-private, unlike the other fields, so same-package code can reach it without the
	 * accessors; null until set or read from JSON.
	 */
	List<MediatorDItemType> detailTypes;
	public List<MediatorDItemType> getDetailTypes() {
		return detailTypes;
	}

	public void setDetailTypes(List<MediatorDItemType> detailTypes) {
		this.detailTypes = detailTypes;
	}

	public String getRegisterTableName() {
		return registerTableName;
	}

	public void setRegisterTableName(String registerTableName) {
		this.registerTableName = registerTableName;
	}

	@Override
	public void convertJsonValue(JSONObject jsObj) {
		try {

			// Missing or null keys leave fields unchanged, so a reused instance keeps its earlier
			// values for them.
			if (!jsObj.isNull("cacheAbled")) {
				this.cacheAbled = jsObj.getInt("cacheAbled");
			}

			if (!jsObj.isNull("code")) {
				this.code = jsObj.getString("code");
			}

			if (!jsObj.isNull("iconUrl")) {
				this.iconUrl = jsObj.getString("iconUrl");
			}

			if (!jsObj.isNull("id")) {
				this.id = jsObj.getInt("id");
			}

			if (!jsObj.isNull("ifInternal")) {
				this.ifInternal = jsObj.getInt("ifInternal");
			}

			if (!jsObj.isNull("locationAbled")) {
				this.locationAbled = jsObj.getInt("locationAbled");
			}

			if (!jsObj.isNull("name")) {
				this.name = jsObj.getString("name");
			}

			if (!jsObj.isNull("namee")) {
				this.namee = jsObj.getString("namee");
			}
			// With no detailTypes key, or a JSON null, any existing list is kept rather than
			// cleared.
			if (!jsObj.isNull("detailTypes")) {
				JSONArray types=jsObj.getJSONArray("detailTypes");
				detailTypes=JsonUtil.jsonArrayToListObject(types, MediatorDItemType.class);
			}

		} catch (JSONException e) {
			// A JSONException stops the read at the failing key and is only printed; fields read
			// before it stay assigned.
			e.printStackTrace();
		}
	}

	public int getCacheAbled() {
		return cacheAbled;
	}

	public String getCode() {
		return code;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public int getId() {
		return id;
	}

	public int getIfInternal() {
		return ifInternal;
	}

	public int getLocationAbled() {
		return locationAbled;
	}

	public String getName() {
		return name;
	}

	public String getNamee() {
		return namee;
	}

	public void setCacheAbled(int cacheAbled) {
		this.cacheAbled = cacheAbled;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIfInternal(int ifInternal) {
		this.ifInternal = ifInternal;
	}

	public void setLocationAbled(int locationAbled) {
		this.locationAbled = locationAbled;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNamee(String namee) {
		this.namee = namee;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("cacheAbled", cacheAbled);
			jsObj.put("code", JsonUtil.getObject(code));
			jsObj.put("iconUrl", JsonUtil.getObject(iconUrl));
			jsObj.put("id", id);
			jsObj.put("ifInternal", ifInternal);
			jsObj.put("locationAbled", locationAbled);
			jsObj.put("name", JsonUtil.getObject(name));
			jsObj.put("namee", JsonUtil.getObject(namee));
			// A null list leaves the detailTypes key out entirely, which convertJsonValue then
			// treats as absent.
			if (detailTypes != null) {
				JSONArray types = JsonUtil.listToJsonArray(this.detailTypes);
				jsObj.put("detailTypes", types);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsObj;
	}

}
