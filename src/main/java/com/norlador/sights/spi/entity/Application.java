/*
 * Version record published by the server, converted to and from org.json through the JsonObject
 * methods, with appVersion as an int and versionInfo as a string.
 */
package com.norlador.sights.spi.entity;

import com.norlador.sights.spi.entity.base.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端发布的应用版本信息
 */
public class Application implements JsonObject {
	private static final long serialVersionUID = 1L;

	private int appVersion; // 版本号
	private String versionInfo; // 版本说明

	public int getAppVersion() {
		return appVersion;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("appVersion", appVersion);
			obj.put("versionInfo", versionInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public void convertJsonValue(JSONObject jsObj) {
		try {
			// A key that is absent or JSON null leaves the current value, so a fresh object keeps
			// 0 and null. If getInt throws, the exception is printed and versionInfo is not read.
			if (!jsObj.isNull("appVersion")) {
				this.appVersion = jsObj.getInt("appVersion");
			}
			if (!jsObj.isNull("versionInfo")) {
				this.versionInfo = jsObj.getString("versionInfo");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
