/*
 * Turns JSON array text into lists of the app's beans. serverConfigTojsonObject and
 * storeMessageTojsonObject read each element's fields by key with org.json into ServerConfig or
 * Terminal, and remenConfigTojsonObject hands each element to Gson as a ShangJiaBean. These three
 * log any parse error and return the entries built before it. The other methods give the whole
 * text to Gson with a List type made at run time from a class and return Gson's result. Only the
 * instance jsonToObject catches errors; it returns null when one occurs.
 */
package com.norlador.yh.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norlador.yh.data.Terminal;
import com.norlador.yh.entiy.ServerConfig;
import com.norlador.yh.entiy.ShangJiaBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtilYh {
	private static String TAG = "JsonUtil";
	/**
	 * Expects a top-level array of objects. The six keys sServerIP through sCode are required,
	 * since getString throws when a key is absent and that ends the loop. The two URL keys become
	 * null when they are absent or hold JSON null.
	 */
	public static List<ServerConfig> serverConfigTojsonObject(String json) {
		List<ServerConfig> list = new ArrayList<ServerConfig>();
		try {
			JSONArray objects = new JSONArray(json);
			for (int i = 0; i < objects.length(); i++) {
				ServerConfig serverConfig = new ServerConfig();
				JSONObject jo = objects.getJSONObject(i);
				String sServerIP = jo.getString("sServerIP");
				String sServerPort = jo
						.getString("sServerPort");
				String sProvince = jo.getString("sProvince");
				String sCity = jo.getString("sCity");
				String sServerCall = jo
						.getString("sServerCall");
				String sCode = jo.getString("sCode");
				String sAirOnlineURL = jo.isNull("sAirOnlineURL") ? null : jo
						.getString("sAirOnlineURL");
				String sGinShopURL = jo.isNull("sGinShopURL") ? null : jo
						.getString("sGinShopURL");
				serverConfig.setsAirOnlineURL(sAirOnlineURL);
				serverConfig.setsCity(sCity);
				serverConfig.setsCode(sCode);
				serverConfig.setsGinShopURL(sGinShopURL);
				serverConfig.setsProvince(sProvince);
				serverConfig.setsServerCall(sServerCall);
				serverConfig.setsServerIP(sServerIP);
				serverConfig.setsServerPort(sServerPort);

				Log.i(TAG, serverConfig.toString());
				list.add(serverConfig);
			}
			return list;
		} catch (Exception e) {
			// Entries parsed before the bad element stay in the returned list. For example, if the
			// third object lacks sCode, a list of two comes back.
			e.printStackTrace();
			Log.e(TAG, "json error");
		}
		return list;
	}

	/**
	 * Coordinates are set only when both X and Y exist and default to 0 otherwise. A missing phone
	 * or discount becomes null.
	 */
	public static List<Terminal> storeMessageTojsonObject(String json) {
		List<Terminal> list = new ArrayList<Terminal>();
		try {
			JSONArray objects = new JSONArray(json);
			Log.i("JsonUtil", objects.length() + "");
			for (int i = 0; i < objects.length(); i++) {
				Terminal terminal = new Terminal();
				JSONObject jo = objects.getJSONObject(i);
				// sShopId must be integer text. A value like "12a" makes parseInt throw, and the
				// catch then returns the terminals parsed so far.
				terminal.shopid = Integer.parseInt(jo.getString("sShopId"));
				terminal.type = jo.getString("sType1");
				terminal.subtype = jo.getString("sType2");
				terminal.name = jo.getString("sName");
				terminal.position = jo.getString("sStoreAddress");
				terminal.terminalid = jo.getString("storeId");
				terminal.smallimageurl = jo.getString("sUrl");
				if (jo.has("sStorePhone"))
					terminal.linkbook = jo.getString("sStorePhone");
				else {
					terminal.linkbook = null;
				}
				// An entry with X but no Y gets 0,0 rather than half a coordinate.
				if (jo.has("X") && jo.has("Y")) {
					terminal.positionx = Double.parseDouble(jo.getString("X"));
					terminal.positiony = Double.parseDouble(jo.getString("Y"));
				} else {
					terminal.positionx = 0d;
					terminal.positiony = 0d;
				}
				if (jo.has("sDiscountInfo"))
					terminal.discountinfo = jo.getString("sDiscountInfo");
				else {
					terminal.discountinfo = null;
				}
				list.add(terminal);
				Log.i(TAG, terminal.toString());
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "json error storeMessageTojsonObject");
		}
		return list;
	}

	/**
	 * Each entry's fields are read by name, as shangJiaJsonToObject reads them.
	 */
	public static List<ShangJiaBean> remenConfigTojsonObject(String json) {
		List<ShangJiaBean> list = new ArrayList<ShangJiaBean>();
		try {
			JSONArray objects = new JSONArray(json);
			for (int i = 0; i < objects.length(); i++) {
				// Each element is re-serialized and parsed by a new Gson. Gson ignores unknown
				// keys and leaves absent fields at their defaults.
				ShangJiaBean shangJia = new Gson().fromJson(objects.getJSONObject(i).toString(), ShangJiaBean.class);
				Log.i(TAG, shangJia.toString());
				list.add(shangJia);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "json error");
		}
		return list;
	}

	/**
	 * The elements are built as instances of t's class.
	 */
	public static <T> List<T> jsonToObject(String str, T t) {
		Gson gson = new Gson();
		// Only t's runtime class is used, so t must be non-null. An instance of a subclass yields
		// a list of that subclass.
		Type listType = TypeToken.getParameterized(List.class, t.getClass()).getType();
		// Gson returns null for empty input, and that null is returned.
		List<T> list = gson.fromJson(str, listType);
		if (list != null)
			for (T t1 : list) {
				Log.i(TAG, "GSON:" + t1.toString());
			}
		return list;
	}

	/**
	 * Parses the text as an array of need objects.
	 */
	public static <T> List<T> jsonToObject1(String str, Class<T> need) {
		Gson gson = new Gson();
		// Nothing is caught here, so malformed text throws Gson's JsonSyntaxException to the
		// caller.
		return gson.fromJson(str, TypeToken.getParameterized(List.class, need).getType());
	}

	public static ArrayList<ShangJiaBean> shangJiaJsonToObject(String json) {
		// Logs the whole raw text before parsing.
		Log.i(TAG, json);
		return jsonToDuixiang(json);
	}

	private static ArrayList<ShangJiaBean> jsonToDuixiang(String json) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<ShangJiaBean>>() {
		}.getType();
		// Assigning to ArrayList works because Gson builds an ArrayList for a List type. The type
		// token is fixed at compile time by the anonymous subclass.
		ArrayList<ShangJiaBean> remensj = gson.fromJson(json, listType);
		return remensj;
	}

	/**
	 * Needs a JsonUtilYh instance. newInstance throws when cc has no accessible no-arg
	 * constructor; the exception is printed and null is returned without parsing.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> jsonToObject(String str, Class<T> cc) {
		Gson gson = new Gson();
		List<T> t = null;
		try {
			cc.newInstance();
			cc.getName();
			Type listType = TypeToken.getParameterized(List.class, cc).getType();
			t = gson.fromJson(str, listType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	/**
	 * Same parse as jsonToObject1, with no logging and no catch.
	 */
	public static <T> List<T> jsonToObject2(String json, Class<T> c) {
		Gson gson = new Gson();
		Type listType = TypeToken.getParameterized(List.class, c).getType();
		return gson.fromJson(json, listType);
	}
}
