package com.norlador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** SOAP 1.1 WirelessServiceMiddle: each operation answers one return element holding JSON text. */
class SoapService {

	static final String NS = "http://integral.interfaces.trade.boco.com";
	/** Merchants per page of getShopMessageOfCityEx (the client takes a page of 7 or more as "more to come"). */
	static final int PAGE = 7;
	/** The operations that need a session. */
	static final List<String> OPS = Arrays.asList("getShopMessageOfCityEx", "NgetShopMessageOfSupported", "getGoodsMessageOfShop",
			"NgetStoreMessageOfCityEx2", "NgetCountryOfCity", "NgetShopScopeOfCity", "NgetMovementMessage",
			"NgetMovementDetailMessage", "CreateNewTrade", "MakeNewOrderFormByPhone");
	static final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());

	static void handle(HttpExchange ex) throws Exception {
		if (!ex.getRequestMethod().equals("POST")) {
			StubServer.send(ex, 405, "text/plain", new byte[0]);
			return;
		}
		// the JDK's own parser, not one a Robolectric sandbox might offer
		DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
		Element op = firstChild((Element) doc.getElementsByTagNameNS("*", "Body").item(0));
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (Element e = firstChild(op); e != null; e = next(e))
			p.put(e.getLocalName(), e.getTextContent());
		String name = op.getLocalName();
		String result = call(name, p);
		if (result == null) {
			reply(ex, 500, "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>unknown operation " + esc(name)
					+ "</faultstring></soapenv:Fault>");
			return;
		}
		reply(ex, 200, "<ns:" + name + "Response xmlns:ns=\"" + NS + "\"><ns:return>" + esc(result) + "</ns:return></ns:"
				+ name + "Response>");
	}

	static String call(String op, Map<String, String> p) {
		if (op.equals("getServerConfigOfCity"))
			return serverConfig(s(p, "cityName"));
		if (op.equals("login")) {
			for (YhData.User u : YhData.users)
				if (u.userid.equals(s(p, "userid")) && u.vPass.equals(s(p, "vPass"))) {
					String id = UUID.randomUUID().toString();
					sessions.add(id);
					return id;
				}
			return "";
		}
		if (!OPS.contains(op))
			return null;
		if (!sessions.contains(s(p, "sessionid")))
			return "[]";
		JsonArray a = new JsonArray();
		if (op.equals("getShopMessageOfCityEx") || op.equals("NgetShopMessageOfSupported")) {
			List<YhData.Merchant> all;
			List<YhData.Merchant> page;
			int size = PAGE;
			if (op.equals("getShopMessageOfCityEx")) {
				all = YhData.merchants(null, s(p, "city"), s(p, "type"), s(p, "subType"), s(p, "shopName"), s(p, "county"), s(p, "scope"));
				page = YhData.page(all, s(p, "pageNo"), size);
			} else {
				// the merchants of the city that offer coupons
				all = YhData.merchants(null, s(p, "city"), null, null, null, null, null);
				for (int i = all.size() - 1; i >= 0; i--)
					if (all.get(i).goods.isEmpty())
						all.remove(i);
				size = number(s(p, "sRecoredsOfPage"));
				page = YhData.page(all, "1", size);
			}
			for (YhData.Merchant m : page) {
				JsonObject o = new JsonObject();
				o.addProperty("sUrl", m.img);
				o.addProperty("sType1", m.type1);
				o.addProperty("sType2", m.type2);
				o.addProperty("sName", m.name);
				o.addProperty("sCity", m.city);
				o.addProperty("sShopId", String.valueOf(m.id));
				o.addProperty("sDiscountInfo", m.discount);
				o.addProperty("sPages", String.valueOf(YhData.pages(all.size(), size)));
				a.add(o);
			}
		} else if (op.equals("getGoodsMessageOfShop")) {
			YhData.Merchant m = YhData.merchant(number(s(p, "shopId")));
			if (m != null)
				for (YhData.Goods g : m.goods) {
					JsonObject o = new JsonObject();
					o.addProperty("sUrl", m.img);
					o.addProperty("sType1", m.type1);
					o.addProperty("sType2", m.type2);
					o.addProperty("sShopName", m.name);
					o.addProperty("sGoodsName", g.name);
					o.addProperty("sGoodsIntroduce", g.intro);
					o.addProperty("sOrderCmd", g.code);
					o.addProperty("sPeriod", g.end);
					o.addProperty("sPages", "1");
					a.add(o);
				}
		} else if (op.equals("NgetStoreMessageOfCityEx2")) {
			for (YhData.Hit h : YhData.stores(null, s(p, "city"), s(p, "county"), s(p, "type"), s(p, "subType"), s(p, "storeName"),
					s(p, "scope"), -1, decimal(s(p, "PositionX")), decimal(s(p, "PositionY")), decimal(s(p, "distance")))) {
				JsonObject o = new JsonObject();
				o.addProperty("sUrl", h.merchant.img);
				o.addProperty("sType1", h.merchant.type1);
				o.addProperty("sType2", h.merchant.type2);
				o.addProperty("sName", h.store.name);
				o.addProperty("sCity", h.merchant.city);
				o.addProperty("sCounty", h.store.county);
				o.addProperty("sShopId", String.valueOf(h.merchant.id));
				o.addProperty("sDiscountInfo", h.merchant.discount);
				o.addProperty("sStorePhone", h.store.phone);
				o.addProperty("sNotice", h.store.notice);
				o.addProperty("sStoreAddress", h.store.address);
				o.addProperty("sOthers", h.store.others);
				o.addProperty("sTradeScope", h.store.scope);
				o.addProperty("storeId", h.store.id);
				o.addProperty("X", String.valueOf(h.store.lon));
				o.addProperty("Y", String.valueOf(h.store.lat));
				o.addProperty("sPages", "1");
				a.add(o);
			}
		} else if (op.equals("NgetCountryOfCity") || op.equals("NgetShopScopeOfCity")) {
			YhData.City c = YhData.city(s(p, "city"));
			boolean county = op.equals("NgetCountryOfCity");
			if (c != null)
				for (YhData.Item i : county ? c.counties : YhData.page(c.scopes, s(p, "pageNo"), number(s(p, "RecordOfPage")))) {
					JsonObject o = new JsonObject();
					o.addProperty(county ? "country" : "sRegionName", i.name);
					o.addProperty(county ? "city" : "sCity", c.sCity);
					a.add(o);
				}
		} else if (op.equals("NgetMovementMessage")) {
			for (YhData.Movement m : YhData.page(YhData.movements(null, 0), s(p, "pageNo"), number(s(p, "RecordOfPage")))) {
				JsonObject o = new JsonObject();
				o.addProperty("sUrl", m.img);
				o.addProperty("sID", m.id);
				o.addProperty("sName", m.name);
				o.addProperty("sConnectFlag", m.flag);
				o.addProperty("sShopId", String.valueOf(m.hotId));
				a.add(o);
			}
		} else if (op.equals("NgetMovementDetailMessage")) {
			YhData.Movement m = YhData.movement(s(p, "movementId"));
			if (m != null) {
				JsonObject o = new JsonObject();
				o.addProperty("sDetail", m.detail);
				o.addProperty("sAddress", m.address);
				o.addProperty("sTime", m.time);
				a.add(o);
			}
		} else if (op.equals("CreateNewTrade")) {
			String phone = s(p, "phoneNumber"), code = s(p, "TradeorderCode");
			JsonObject o = new JsonObject();
			o.addProperty("MSG", YhData.order(phone, code));
			a.add(o);
		} else {
			JsonObject o = new JsonObject();
			YhData.Hit h = YhData.store(s(p, "storeId"));
			if (h != null) {
				Map<String, String> booking = new LinkedHashMap<String, String>(p);
				booking.remove("sessionid");
				StubServer.bookings.add(booking);
				o.addProperty("sExplain", "预定成功：" + h.store.name + "，" + s(p, "peoples") + "人");
			} else
				o.addProperty("sExplain", "预定失败：门店" + s(p, "storeId") + "不存在");
			a.add(o);
		}
		return a.toString();
	}

	static String serverConfig(String city) {
		JsonArray a = new JsonArray();
		for (YhData.City c : YhData.cities)
			if (YhData.is(city, c.sCity)) {
				JsonObject o = new JsonObject();
				o.addProperty("sServerIP", c.sServerIP);
				o.addProperty("sServerPort", c.sServerPort);
				o.addProperty("sProvince", c.sProvince);
				o.addProperty("sCity", c.sCity);
				o.addProperty("sServerCall", c.sServerCall);
				o.addProperty("sCode", c.sCode);
				o.addProperty("sAirOnlineURL", c.sAirOnlineURL);
				o.addProperty("sGinShopURL", c.sGinShopURL);
				a.add(o);
			}
		return a.toString();
	}

	static String s(Map<String, String> p, String name) {
		String v = p.get(name);
		return v == null ? "" : v.trim();
	}

	static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static double decimal(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static Element firstChild(Node n) {
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				return (Element) c;
		return null;
	}

	static Element next(Node n) {
		for (Node c = n.getNextSibling(); c != null; c = c.getNextSibling())
			if (c instanceof Element)
				return (Element) c;
		return null;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static void reply(HttpExchange ex, int code, String body) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
		StubServer.send(ex, code, "text/xml; charset=UTF-8", xml.getBytes("UTF-8"));
	}
}
