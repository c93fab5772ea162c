/*
 * Wraps operations of one SOAP web service so that each call returns the service's answer as a
 * plain string. Every method follows the same path. It builds a request element in the shared
 * namespace, adds its arguments as named properties and wraps that in a SOAP 1.1 envelope in .NET
 * mode. It then posts the envelope to an endpoint and reads the first property of the response
 * body. Any exception inside the call is logged and becomes an empty string, so a caller cannot
 * tell a failed call from an empty answer. Only getServerConfigOfCity uses a fixed endpoint; every
 * other method receives its endpoint from the caller.
 */
package com.norlador.yh.net;

import android.util.Log;

import com.norlador.yh.entiy.DinnerEnty;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Each method creates its own request, envelope and transport and reads only the constant fields,
 * so calls share no objects and need no particular order.
 */
public class WebserviceUtil {

	/**
	 * Every request element is qualified with this namespace, together with the operation name, so
	 * changing it alters every request.
	 */
	private static final String nameSpace = "http://integral.interfaces.trade.boco.com";

	private static final String TAG = "WebServcieUtil";

	private static int TIMEOUT = 5000;

	public static String debugurl = "http://192.168.101.151/axis2/";

	/**
	 * 查询指定城市参数Server对应的IP及端口
	 * 
	 * @param cityName
	 * @return
	 */
	public static String getServerConfigOfCity(String cityName) {

		// The endpoint is fixed here, including the ?wsdl suffix, and the request is posted to
		// exactly this URL.
		String endPoint = "http://service.example:8083/axis2/services/WirelessServiceMiddle?wsdl";

		String methodName = "getServerConfigOfCity";

		// 返回值
		String getReturn = "";

		// The element is named after the remote operation, and each property added to it becomes
		// one parameter, serialized in the order it was added.
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("cityName", cityName);

		// SOAP 1.1 fixes the envelope namespace the server receives; every method in this class
		// uses the same version.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		// The dotNet flag changes how ksoap2 qualifies the parameter elements, so switching it
		// changes the wire format of every argument.
		envelope.dotNet = true;

		// This assigns the same request object as the bodyOut line above, so both refer to rpc.
		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(endPoint);

		try {

			// A null SOAPAction means the operation is identified only by the body element. The
			// call blocks until a reply or a failure, so it belongs on a worker thread; a
			// network-on-main-thread error would only show up as an empty result.
			se.call(null, envelope);

			// If the reply body is not a SoapObject this cast throws, and the catch below leaves
			// the result empty.
			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			// Only the first returned property is kept, as text. If the body holds one property
			// whose text is 1, the method returns "1"; if it holds none, getProperty throws and
			// the result stays "".
			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			// Network, parse and cast failures all end here and are swallowed, and getReturn keeps
			// its initial empty value.
			Log.i(TAG, e.toString());

		}

		// This line sits outside the try, so it runs in every case; an empty log line marks either
		// a failed call or an empty reply.
		Log.i(TAG, getReturn);

		return getReturn;

	}

	/**
	 * 获取登陆后的ID
	 * 
	 * @param userid
	 * @param vPass
	 * @param url
	 * @return
	 */
	public static String getLogin(String userid, String vPass, String url) {

		// The request path is the same as for the city lookup above, but the endpoint is the url
		// passed by the caller.
		String methodName = "login";

		// 返回值
		String getReturn = "";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// The property names must match the service's parameter names as written, and vPass is
		// sent exactly as the caller passed it.
		rpc.addProperty("userid", userid);// 参数为key - value格式

		rpc.addProperty("vPass", vPass);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(url);

		try {

			se.call(null, envelope);

			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			Log.i(TAG, e.toString());

		}

		// The login reply is written to the log in full, with its own prefix.
		Log.i(TAG, "登录:" + getReturn);

		return getReturn;

	}

	/**
	 * 获取服务器端商家信息
	 * 
	 * @param city
	 * @param sessionid
	 * @param url
	 * @return
	 */
	public String getShopMessageOfTopPage(String city, String sessionid,
			String url) {

		// Unlike its neighbours, this method is not static, so callers need a WebserviceUtil
		// instance even though it reads no instance fields.
		String methodName = "getShopMessageOfTopPage";

		// 返回值
		String getReturn = "";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// Only the city and the sessionid are sent; no paging values go with this request.
		rpc.addProperty("city", city);// 参数为key - value格式
		rpc.addProperty("sessionid", sessionid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(url);

		try {

			se.call(null, envelope);

			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			Log.i(TAG, e.toString());

		}

		Log.i(TAG, getReturn);

		return getReturn;

	}

	/**
	 * 客户端根據名称取得指定商家信息
	 * 
	 * @param city
	 * @param shopName
	 * @param pageNo
	 * @param sessionid
	 * @param url
	 * @return
	 */
	public static String getShopMessageOfCity(String city, String shopName,
			String pageNo, String sessionid, String url) {

		// pageNo travels as text, exactly as passed, and any paging arithmetic happens on the
		// server.
		String methodName = "getShopMessageOfCity";

		// 返回值
		String getReturn = "";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("city", city);// 参数为key - value格式
		rpc.addProperty("shopName", shopName);
		rpc.addProperty("pageNo", pageNo);
		rpc.addProperty("sessionid", sessionid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(url);

		try {

			se.call(null, envelope);

			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			Log.i(TAG, e.toString());

		}

		Log.i(TAG, getReturn);

		return getReturn;

	}

	/**
	 * 手机订餐提交方法
	 * 
	 * @param userPhone
	 * @param userName
	 * @param url
	 * @return
	 */
	public static String MakeNewOrderFormByPhone(String userPhone,
			String userName, String shopId, String shopName, String storeId,
			String storeName, String LinkPhone, String StoreAddress,
			String peoples, String orderDate, String roomLevel, String remark,
			String sessionid, String url) {

		// Thirteen properties go out in the listed order with sessionid last, and the mixed-case
		// names LinkPhone and StoreAddress are sent as spelled.
		String methodName = "MakeNewOrderFormByPhone";

		// 返回值
		String getReturn = "";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("userPhone", userPhone);// 参数为key - value格式
		rpc.addProperty("userName", userName);
		rpc.addProperty("shopId", shopId);
		rpc.addProperty("shopName", shopName);
		rpc.addProperty("storeId", storeId);
		rpc.addProperty("storeName", storeName);
		rpc.addProperty("LinkPhone", LinkPhone);
		rpc.addProperty("StoreAddress", StoreAddress);
		rpc.addProperty("peoples", peoples);
		rpc.addProperty("orderDate", orderDate);
		rpc.addProperty("roomLevel", roomLevel);
		rpc.addProperty("remark", remark);
		rpc.addProperty("sessionid", sessionid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(url);

		try {

			se.call(null, envelope);

			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			Log.i(TAG, e.toString());

		}

		Log.i(TAG, getReturn);

		return getReturn;

	}

	/**
	 * Sends the same MakeNewOrderFormByPhone operation as the method above. It reads twelve fields
	 * from dinner and adds sessionid, using the same property names in the same order. The getters
	 * run before the try, so a null dinner throws to the caller instead of producing an empty
	 * result.
	 */
	public static String MakeNewOrderFormByPhone2(String sessionid, String url,DinnerEnty dinner) {

		String methodName = "MakeNewOrderFormByPhone";

		// 返回值
		String getReturn = "";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("userPhone",dinner.getUserPhone());// 参数为key - value格式
		rpc.addProperty("userName",dinner.getUserName());
		rpc.addProperty("shopId", dinner.getShopId());
		rpc.addProperty("shopName", dinner.getShopName());
		rpc.addProperty("storeId", dinner.getStoreId());
		rpc.addProperty("storeName", dinner.getStoreName());
		rpc.addProperty("LinkPhone", dinner.getLinkPhone());
		rpc.addProperty("StoreAddress", dinner.getStoreAddress());
		rpc.addProperty("peoples", dinner.getPeoples());
		rpc.addProperty("orderDate", dinner.getOrderDate());
		rpc.addProperty("roomLevel", dinner.getRoomLevel());
		rpc.addProperty("remark", dinner.getRemark());
		rpc.addProperty("sessionid", sessionid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(rpc);

		// The endpoint comes from the url argument; the dinner object carries none.
		HttpTransportSE se = new HttpTransportSE(url);

		try {

			se.call(null, envelope);

			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			Log.i(TAG, e.toString());

		}

		Log.i(TAG, getReturn);

		return getReturn;

	}

	/**
	 * 获取指定商家的门店信息
	 * 
	 * @param shopId
	 * @param pageNo
	 * @param PositionX
	 * @param PositionY
	 * @param sessionid
	 * @param url
	 * @return
	 */
	public static String getStoreMessageOfShop(String shopId, String pageNo,
			String PositionX, String PositionY, String sessionid, String url) {

		String methodName = "getStoreMessageOfShop";

		// 返回值
		String getReturn = "";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// Properties are written in addProperty order, not parameter order, so PositionX and
		// PositionY precede pageNo on the wire.
		rpc.addProperty("shopId", shopId);// 参数为key - value格式
		rpc.addProperty("PositionX", PositionX);
		rpc.addProperty("PositionY", PositionY);
		rpc.addProperty("pageNo", pageNo);
		rpc.addProperty("sessionid", sessionid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(url);

		try {

			se.call(null, envelope);

			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			Log.i(TAG, e.toString());

		}

		// Logs the outgoing request after the call, so the sent parameters appear next to the
		// logged reply even when the call failed.
		Log.i(TAG, rpc.toString());

		Log.i(TAG, getReturn);

		return getReturn;

	}

	/**
	 * Same request path, with the endpoint argument named endPoint here rather than url.
	 */
	public static String getGoodsMessageOfShop(String shopId, String pageNo,
			String sessionid, String endPoint) {

		String methodName = "getGoodsMessageOfShop";

		// 返回值
		String getReturn = "";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// Three properties are sent: shopId, pageNo and sessionid.
		rpc.addProperty("shopId", shopId);// 参数为key - value格式
		rpc.addProperty("pageNo", pageNo);
		rpc.addProperty("sessionid", sessionid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(endPoint);

		try {

			se.call(null, envelope);

			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			Log.i(TAG, e.toString());

		}

		Log.i(TAG, getReturn);

		return getReturn;

	}

	/**
	 * This filtered shop query sends ten properties, from city through sessionid, in the order
	 * listed, with positions before pageNo.
	 */
	public static String getShopMessageOfCityEx(String city, String county,
			String type, String subType, String shopName, String scope,
			String PositionX, String PositionY, String pageNo,
			String sessionid, String url) {

		String methodName = "getShopMessageOfCityEx";

		// 返回值
		String getReturn = "";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("city", city);// 参数为key - value格式
		rpc.addProperty("county", county);
		rpc.addProperty("type", type);
		rpc.addProperty("subType", subType);
		rpc.addProperty("shopName", shopName);
		rpc.addProperty("scope", scope);
		rpc.addProperty("PositionX", PositionX);
		rpc.addProperty("PositionY", PositionY);
		rpc.addProperty("pageNo", pageNo);
		rpc.addProperty("sessionid", sessionid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(url);

		try {

			se.call(null, envelope);

			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			Log.i(TAG, e.toString());

		}

		// The reply is logged under its own prefix, which tells this query's output apart from the
		// others in the shared log tag.
		Log.i(TAG, "餐饮，娱乐..." + getReturn);

		return getReturn;

	}

	/**
	 * 客户端支付入口
	 * 
	 * @param phone
	 * @param goodsCode
	 * @param sessionid
	 * @param url
	 * @return
	 */
	public static String createNewTrade(String phone, String goodsCode,
			String sessionid, String url) {

		// The remote operation is named CreateNewTrade with a capital C, unlike the Java method;
		// the server matches the name as written here.
		String methodName = "CreateNewTrade";

		// 返回值
		String getReturn = "";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// phone and goodsCode are renamed on the wire to phoneNumber and TradeorderCode, so the
		// Java parameter names do not appear in the request.
		rpc.addProperty("phoneNumber", phone);// 参数为key - value格式
		rpc.addProperty("TradeorderCode", goodsCode);
		rpc.addProperty("sessionid", sessionid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(url);

		try {

			se.call(null, envelope);

			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			Log.i(TAG, e.toString());

		}

		Log.i(TAG, getReturn);

		return getReturn;
	}

	/**
	 * 获取城市信息接口NgetShopMessageOfSupported
	 */
	public static String NgetShopMessageOfSupported(String city,
			String sRecoredsOfPage, String sessionid, String url) {

		String methodName = "NgetShopMessageOfSupported";

		// 返回值
		String getReturn = "";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("city", city);// 参数为key - value格式
		// sRecoredsOfPage is sent under exactly that spelling, and it differs from the
		// RecordOfPage name the other paged queries use.
		rpc.addProperty("sRecoredsOfPage", sRecoredsOfPage);
		rpc.addProperty("sessionid", sessionid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(url);

		try {

			se.call(null, envelope);

			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			Log.i(TAG, e.toString());

		}

		Log.i(TAG, getReturn);

		return getReturn;
	}

	/**
	 * 按城市及条件取得实体店信息
	 * 
	 * @param city
	 * @param county
	 * @param type
	 * @param subType
	 * @param storeName
	 * @param scope
	 * @param PositionX
	 * @param PositionY
	 * @param pageNo
	 * @param RecordOfPage
	 * @param sessionid
	 * @param url
	 * @return
	 */
	public static String NgetStoreMessageOfCityEx(String city, String county,
			String type, String subType, String storeName, String scope,
			String PositionX, String PositionY, String pageNo,
			String RecordOfPage, String sessionid, String url) {
		// This sends eleven properties: the filters of getShopMessageOfCityEx with storeName in
		// place of shopName, plus RecordOfPage after pageNo.
		String methodName = "NgetStoreMessageOfCityEx";

		// 返回值
		String getReturn = "";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("city", city);// 参数为key - value格式
		rpc.addProperty("county", county);
		rpc.addProperty("type", type);
		rpc.addProperty("subType", subType);
		rpc.addProperty("storeName", storeName);
		rpc.addProperty("scope", scope);
		rpc.addProperty("PositionX", PositionX);
		rpc.addProperty("PositionY", PositionY);
		rpc.addProperty("pageNo", pageNo);
		// Page size and page number are separate strings; the server receives both unchanged.
		rpc.addProperty("RecordOfPage", RecordOfPage);
		rpc.addProperty("sessionid", sessionid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(url);

		try {

			se.call(null, envelope);

			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			Log.i(TAG, e.toString());

		}

		Log.i(TAG, getReturn);

		return getReturn;
	}

	/**
	 * @param city
	 * @param county
	 * @param type
	 * @param subType
	 * @param storeName
	 * @param scope
	 * @param PositionX
	 * @param PositionY
	 * @param distance
	 * @param sessionid
	 * @param url
	 * @return
	 */
	public static String NgetStoreMessageOfCityEx2(String city, String county,
			String type, String subType, String storeName, String scope,
			String PositionX, String PositionY, String distance,
			String sessionid, String url) {
		// Uses the same filters as NgetStoreMessageOfCityEx, but distance replaces pageNo and
		// RecordOfPage, so this request carries no paging values.
		String methodName = "NgetStoreMessageOfCityEx2";

		// 返回值
		String getReturn = "";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("city", city);// 参数为key - value格式
		rpc.addProperty("county", county);
		rpc.addProperty("type", type);
		rpc.addProperty("subType", subType);
		rpc.addProperty("storeName", storeName);
		rpc.addProperty("scope", scope);
		rpc.addProperty("PositionX", PositionX);
		rpc.addProperty("PositionY", PositionY);
		// distance sits where pageNo is in the paged variant, between the coordinates and
		// sessionid.
		rpc.addProperty("distance", distance);
		rpc.addProperty("sessionid", sessionid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(url);

		try {

			se.call(null, envelope);

			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			Log.i(TAG, e.toString());

		}

		Log.i(TAG, getReturn);

		return getReturn;
	}

	/**
	 * 取得城市级地区
	 * 
	 * @param city
	 * @param sessionid
	 * @param url
	 * @return
	 */
	public static String NgetCountryOfCity(String city, String sessionid,
			String url) {

		// Only two properties are sent, city and sessionid, so the reply depends on the city
		// alone.
		String methodName = "NgetCountryOfCity";

		// 返回值
		String getReturn = "";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("city", city);// 参数为key - value格式
		rpc.addProperty("sessionid", sessionid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(url);

		try {

			se.call(null, envelope);

			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			Log.i(TAG, e.toString());

		}

		Log.i(TAG, getReturn);

		return getReturn;
	}

	/**
	 * 取得当前的促销信息
	 * 
	 * @param pageNo
	 * @param RecordOfPage
	 * @param sessionid
	 * @param url
	 * @return
	 */
	public static String NgetMovementMessage(String pageNo,
			String RecordOfPage, String sessionid, String url) {

		// No city is sent: the reply is selected only by page number and page size.
		String methodName = "NgetMovementMessage";

		// 返回值
		String getReturn = "";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("pageNo", pageNo);// 参数为key - value格式
		rpc.addProperty("RecordOfPage", RecordOfPage);
		rpc.addProperty("sessionid", sessionid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(url);

		try {

			se.call(null, envelope);

			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			Log.i(TAG, e.toString());

		}

		Log.i(TAG, getReturn);

		return getReturn;
	}

	/**
	 * 通过城市名称,以及分页 大小取得商家信息
	 * 
	 * @param city
	 * @param pageNo
	 * @param RecordOfPage
	 * @param sessionid
	 * @param url
	 * @return
	 */
	public static String NgetShopScopeOfCity(String city, String pageNo,
			String RecordOfPage, String sessionid, String url) {

		// The paged shop query by city adds RecordOfPage after pageNo, matching the order used by
		// NgetStoreMessageOfCityEx.
		String methodName = "NgetShopScopeOfCity";

		// 返回值
		String getReturn = "";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("city", city);// 参数为key - value格式
		rpc.addProperty("pageNo", pageNo);
		rpc.addProperty("RecordOfPage", RecordOfPage);
		rpc.addProperty("sessionid", sessionid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(url);

		try {

			se.call(null, envelope);

			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			Log.i(TAG, e.toString());

		}

		Log.i(TAG, getReturn);

		return getReturn;
	}

	/**
	 * 获取活动详情
	 * 
	 * @param movementId
	 * @param sessionid
	 * @param url
	 * @return
	 */
	public static String NgetMovementDetailMessage(String movementId,
			String sessionid, String url) {

		// Looks up one entry by movementId, and sessionid follows as the last property, as in
		// every other request here.
		String methodName = "NgetMovementDetailMessage";

		// 返回值
		String getReturn = "";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		rpc.addProperty("movementId", movementId);// 参数为key - value格式
		rpc.addProperty("sessionid", sessionid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		envelope.bodyOut = rpc;

		envelope.dotNet = true;

		envelope.setOutputSoapObject(rpc);

		HttpTransportSE se = new HttpTransportSE(url);

		try {

			se.call(null, envelope);

			SoapObject objectOfSoap = (SoapObject) envelope.bodyIn;

			// If the first property of the reply is itself a structure, toString gives ksoap2's
			// text rendering of it rather than a single value.
			getReturn = objectOfSoap.getProperty(0).toString();

		} catch (Exception e) {

			Log.i(TAG, e.toString());

		}

		Log.i(TAG, getReturn);

		return getReturn;
	}
}
