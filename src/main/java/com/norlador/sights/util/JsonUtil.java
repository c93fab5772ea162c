/*
 * Converts JSON text into entity objects and turns entity lists back into a JSONArray. Each entity
 * class needs an accessible no-argument constructor and must implement JsonObject, because
 * toObject creates the instance by reflection and then lets convertJsonValue fill it. Parse and
 * reflection failures are rethrown as NetworkerException, which needs no throws clause here.
 */
package com.norlador.sights.util;

import com.norlador.sights.exception.NetworkerException;
import com.norlador.sights.spi.entity.base.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json与实体（JsonObject）互转，格式错误抛出NetworkerException
 */
public class JsonUtil {

	public static <T> T jsonToObject(String json, Class<T> c) {
		return toObject(strToJsonObj(json), c);
	}

	public static <T> List<T> jsonArrayToListObject(String json, Class<T> c) {
		try {
			return jsonArrayToListObject(new JSONArray(json), c);
		} catch (JSONException e) {
			throw new NetworkerException(e);
		}
	}

	/**
	 * An empty array gives an empty list. One bad element aborts the whole call, so no partial
	 * list is returned.
	 */
	public static <T> List<T> jsonArrayToListObject(JSONArray array, Class<T> c) {
		List<T> list = new ArrayList<T>();
		try {
			for (int i = 0; i < array.length(); i++) {
				list.add(toObject(array.getJSONObject(i), c));
			}
		} catch (JSONException e) {
			throw new NetworkerException(e);
		}
		return list;
	}

	public static JSONObject strToJsonObj(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			throw new NetworkerException(e);
		}
	}

	/**
	 * A null list gives an empty array rather than null.
	 */
	public static JSONArray listToJsonArray(List<? extends JsonObject> list) {
		JSONArray array = new JSONArray();
		if (list != null) {
			for (JsonObject o : list) {
				array.put(o.toJsonObject());
			}
		}
		return array;
	}

	/**
	 * null写为JSONObject.NULL，保留键
	 */
	public static Object getObject(Object o) {
		return o == null ? JSONObject.NULL : o;
	}

	private static <T> T toObject(JSONObject jsObj, Class<T> c) {
		try {
			// A class that does not implement JsonObject fails at the cast below with a
			// ClassCastException, which is not wrapped.
			T t = c.newInstance();
			((JsonObject) t).convertJsonValue(jsObj);
			return t;
		} catch (InstantiationException e) {
			throw new NetworkerException(e);
		} catch (IllegalAccessException e) {
			throw new NetworkerException(e);
		}
	}
}
