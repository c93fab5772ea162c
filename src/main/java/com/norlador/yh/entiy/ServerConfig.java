/*
 * Holds server and user-region settings: server IP, port and call value, province, city and city
 * code, two page addresses, plus an endpoint, a session id and a LocationConfig. convertJsonValue
 * copies the string values whose keys appear in a JSONObject into the matching fields. Keys that
 * are missing or set to JSON null leave the current value untouched, so calling it several times
 * merges the settings. The endpoint, the session id and the location config are never read from
 * JSON and change only through their setters.
 */
package com.norlador.yh.entiy;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig implements Serializable {

	/**
	 * The serial version is fixed at 1 so stored instances stay compatible with standard Java
	 * serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Set only through setEndPoint; neither convertJsonValue nor toString touches it.
	 */
	private String endPoint;

	/**
	 * Set only through setSessionid and shown by toString; convertJsonValue does not read it.
	 */
	private String sessionid;

	/** 服务器的IP地址 */
	private String sServerIP;
	/** 服务器的端口 */
	private String sServerPort;
	/** 服务器的省份 */
	private String sProvince;

	/** 服务器的城市 */
	private String sCity;
	/** 服务器的Call */
	private String sServerCall;

	/** 用户所在市的编码 */
	private String sCode;
	/** 记录加油宝页面网址 */
	private String sAirOnlineURL;
	/** 记录分享网址 */
	private String sGinShopURL;

	/**
	 * Created together with the object, so getLocationConfig returns a non-null value unless
	 * setLocationConfig is given null.
	 */
	private LocationConfig locationConfig = new LocationConfig();

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getsServerIP() {
		return sServerIP;
	}

	public void setsServerIP(String sServerIP) {
		this.sServerIP = sServerIP;
	}

	public String getsServerPort() {
		return sServerPort;
	}

	public void setsServerPort(String sServerPort) {
		this.sServerPort = sServerPort;
	}

	public String getsProvince() {
		return sProvince;
	}

	public void setsProvince(String sProvince) {
		this.sProvince = sProvince;
	}

	public String getsCity() {
		return sCity;
	}

	public void setsCity(String sCity) {
		this.sCity = sCity;
	}

	public String getsServerCall() {
		return sServerCall;
	}

	public void setsServerCall(String sServerCall) {
		this.sServerCall = sServerCall;
	}

	public String getsCode() {
		return sCode;
	}

	public void setsCode(String sCode) {
		this.sCode = sCode;
	}

	public String getsAirOnlineURL() {
		return sAirOnlineURL;
	}

	public void setsAirOnlineURL(String sAirOnlineURL) {
		this.sAirOnlineURL = sAirOnlineURL;
	}

	public String getsGinShopURL() {
		return sGinShopURL;
	}

	public void setsGinShopURL(String sGinShopURL) {
		this.sGinShopURL = sGinShopURL;
	}

	/**
	 * 用json对象中的值填充本对象
	 * 
	 * @param jsObj
	 *            要转换的json对象
	 */
	public void convertJsonValue(JSONObject jsObj) {

		// isNull is true both when a key is missing and when it holds JSON null, so only keys that
		// are present and not null overwrite a field; for example, {"sCity":null} leaves sCity as
		// it was.
		try {
			if (!jsObj.isNull("sServerIP")) {
				sServerIP = jsObj.getString("sServerIP");
			}

			if (!jsObj.isNull("sServerPort")) {
				sServerPort = jsObj.getString("sServerPort");
			}
			if (!jsObj.isNull("sProvince")) {
				sProvince = jsObj.getString("sProvince");
			}
			if (!jsObj.isNull("sCity")) {
				sCity = jsObj.getString("sCity");
			}
			if (!jsObj.isNull("sServerCall")) {
				sServerCall = jsObj.getString("sServerCall");
			}
			if (!jsObj.isNull("sCode")) {
				sCode = jsObj.getString("sCode");
			}

			if (!jsObj.isNull("sAirOnlineURL")) {
				sAirOnlineURL = jsObj.getString("sAirOnlineURL");
			}

			if (!jsObj.isNull("sGinShopURL")) {
				sGinShopURL = jsObj.getString("sGinShopURL");
			}

			if (!jsObj.isNull("serverConfig")) {
				jsObj.getJSONArray("serverConfig");
			}

		} catch (JSONException e) {
			// A JSONException skips the remaining keys, but fields assigned before the exception
			// keep their new values.
			e.printStackTrace();
		}

	}

	public LocationConfig getLocationConfig() {
		return locationConfig;
	}

	public void setLocationConfig(LocationConfig locationConfig) {
		this.locationConfig = locationConfig;
	}

	/**
	 * Prints every field except endPoint; locationConfig appears through its own toString.
	 */
	@Override
	public String toString() {
		return "ServerConfig [sServerIP=" + sServerIP + ", sServerPort="
				+ sServerPort + ", sProvince=" + sProvince + ", sCity="
				+ sCity + ", sServerCall=" + sServerCall + ", sCode=" + sCode
				+ ", sAirOnlineURL=" + sAirOnlineURL + ", sGinShopURL="
				+ sGinShopURL + ", sessionid=" + sessionid
				+ ", locationConfig=" + locationConfig
				+ ", ifCurrentCity=ifCurrentCity" + "]";
	}

}
