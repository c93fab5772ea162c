package com.norlador.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The yh HTTP service behind HttpBase.URL: every body gzip-compressed (no Content-Encoding), JSON
 * in the archive envelope {"root":{...}} or {"array":[{"item0":{...}},...]}, and the data's images.
 */
class YhService {

	/** Items per page of shoplist and terminallist. */
	static final int PAGE = 7;

	static void handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		String province = q.get("province"), city = q.get("city");
		JsonElement reply;
		if (path.equals("categorylist") || path.equals("categoryrecommlist")) {
			boolean channels = path.equals("categorylist");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (YhData.Item c : channels ? YhData.categories.channels : YhData.categories.recommended)
				list.add(category(c.id, 0, c.name, c.favicon, channels ? "channel" : c.type));
			reply = array(list);
		} else if (path.equals("regionlist") || path.equals("scopelist")) {
			boolean regions = path.equals("regionlist");
			List<JsonObject> list = new ArrayList<JsonObject>();
			YhData.City c = YhData.city(city);
			if (c != null && YhData.is(province, c.sProvince))
				for (YhData.Item i : regions ? c.counties : c.scopes)
					list.add(category(i.id, c.id, i.name, "", regions ? "region" : "scope"));
			reply = array(list);
		} else if (path.equals("hotlist")) {
			List<JsonObject> banner = new ArrayList<JsonObject>(), plain = new ArrayList<JsonObject>(), zones = new ArrayList<JsonObject>();
			for (YhData.Movement m : YhData.movements(city, 0))
				if (YhData.is(province, YhData.city(m.city).sProvince)) {
					boolean zone = YhData.isZone(m);
					(m.flag.equals("0") ? banner : zone ? zones : plain).add(hot(m, zone));
				}
			reply = root(hotList(banner, plain, zones));
		} else if (path.equals("subhotlist")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (YhData.Movement m : YhData.movements(city, SoapService.number(q.get("zoneid"))))
				list.add(hot(m, false));
			reply = root(hotList(list, new ArrayList<JsonObject>(), new ArrayList<JsonObject>()));
		} else if (path.equals("shoplist")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			String recom = q.get("recomtype"), goodsName = q.get("goodsname");
			for (YhData.Merchant m : YhData.merchants(province, city, q.get("type"), null, q.get("shopName"), null, null)) {
				boolean coupon = YhData.empty(goodsName);
				for (YhData.Goods g : m.goods)
					coupon = coupon || g.name.contains(goodsName);
				if ((YhData.empty(recom) || m.recom.contains(recom)) && coupon)
					list.add(shop(m));
			}
			reply = root(resultList(list, q.get("startIndex")));
		} else if (path.equals("terminallist")) {
			String shopId = q.get("shopid");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (YhData.Hit h : YhData.stores(province, city, q.get("county"), q.get("type"), null, q.get("terminalName"),
					q.get("scope"), shopId == null ? -1 : SoapService.number(shopId), SoapService.decimal(q.get("positionx")),
					SoapService.decimal(q.get("positiony")), SoapService.decimal(q.get("distance"))))
				list.add(terminal(h));
			reply = root(resultList(list, q.get("startIndex")));
		} else if (path.equals("goodslist")) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			YhData.Merchant m = YhData.merchant(SoapService.number(q.get("shopid")));
			if (m != null)
				for (YhData.Goods g : m.goods) {
					JsonObject o = new JsonObject();
					o.addProperty("id", g.id);
					o.addProperty("name", g.name);
					o.addProperty("introduction", g.intro);
					o.addProperty("specialsmsintroduction", g.sms);
					o.addProperty("available_begin", g.begin);
					o.addProperty("available_end", g.end);
					o.addProperty("goods_code", g.code);
					list.add(o);
				}
			reply = root(resultList(list, "0"));
		} else if (path.equals("searchsuggest.bin")) {
			// names of the city's merchants and coupons that contain the keyword, with their store counts
			Map<String, Integer> names = new LinkedHashMap<String, Integer>();
			String keyword = q.get("keyword");
			for (YhData.City c : YhData.cities)
				if (!YhData.empty(keyword) && c.id == SoapService.number(q.get("cityid")))
					for (YhData.Merchant m : YhData.merchants(null, c.sCity, null, null, null, null, null)) {
						if (m.name.contains(keyword))
							names.put(m.name, m.stores.size());
						for (YhData.Goods g : m.goods)
							if (g.name.contains(keyword))
								names.put(g.name, m.stores.size());
					}
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (Map.Entry<String, Integer> e : names.entrySet()) {
				JsonObject o = new JsonObject();
				o.addProperty("suggestion", e.getKey());
				o.addProperty("count", e.getValue());
				list.add(o);
			}
			reply = root(resultList(list, "0"));
		} else if (path.equals("requestcoupon")) {
			String phone = q.get("phoneno"), code = q.get("goodscode");
			String text = YhData.order(phone, code);
			reply = text.startsWith("SUC") ? root(msg("下载成功", text, 1)) : root(msg("下载失败", text, 0));
		} else if (path.equals("dinnercheck")) {
			YhData.Hit h = YhData.store(q.get("terminal_id"));
			if (h != null) {
				StubServer.bookings.add(new LinkedHashMap<String, String>(q));
				reply = root(msg("预定成功", h.store.name + "，" + q.get("TOTAL_CUSTOMER") + "人", 1));
			} else
				reply = root(msg("预定失败", "门店" + q.get("terminal_id") + "不存在", 0));
		} else if (YhData.images.contains(path)) {
			StubServer.send(ex, 200, "application/octet-stream", gzip(png(path)));
			return;
		} else {
			StubServer.send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		StubServer.send(ex, 200, "application/octet-stream", gzip(reply.toString().getBytes("UTF-8")));
	}

	static JsonObject category(int id, int parentId, String name, String favicon, String type) {
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("parentId", parentId);
		o.addProperty("name", name);
		o.addProperty("favicon", favicon);
		o.addProperty("type", type);
		return o;
	}

	static JsonObject hot(YhData.Movement m, boolean zone) {
		Object[] goods = YhData.goods(m.goods);
		JsonObject o = new JsonObject();
		o.addProperty("hot_id", m.hotId);
		o.addProperty("hot_name", m.name);
		o.addProperty("hot_synopsis", m.synopsis);
		o.addProperty("hot_detailed", m.detail);
		o.addProperty("hot_imag_url", m.img);
		o.addProperty("HOT_TOP_IMAGE", m.top);
		o.addProperty("ACTION_ADDRESS", m.address);
		o.addProperty("ACTION_TIME", m.time);
		o.addProperty("ACTION_TEL", m.tel);
		o.addProperty("REGISTRATION_TIME", "");
		o.addProperty("REGISTRATION_TEL", "");
		o.addProperty("REGISTRATION_ADDRESS", "");
		o.addProperty("ZONE_FLAG", zone ? "1" : "0");
		o.addProperty("GOODS_NAME", goods == null ? "" : ((YhData.Goods) goods[1]).name);
		o.addProperty("INTRO", m.id);
		o.addProperty("GOODS_CODE", goods == null ? "" : m.goods);
		return o;
	}

	/** hot0 the banner, hot1 the plain entries, hot2 the zones (the client lists hot2 then hot1), hot3 empty. */
	static JsonObject hotList(List<JsonObject> hot0, List<JsonObject> hot1, List<JsonObject> hot2) {
		JsonObject o = new JsonObject();
		o.add("hot0", items(hot0));
		o.add("hot1", items(hot1));
		o.add("hot2", items(hot2));
		o.add("hot3", new JsonArray());
		return o;
	}

	static JsonObject shop(YhData.Merchant m) {
		JsonObject o = new JsonObject();
		o.addProperty("id", m.id);
		o.addProperty("code", String.valueOf(m.id));
		o.addProperty("name", m.name);
		o.addProperty("province", YhData.city(m.city).sProvince);
		o.addProperty("city", m.city);
		o.addProperty("type", m.type1);
		o.addProperty("introdution", m.intro);
		o.addProperty("subtype", m.type2);
		o.addProperty("smallimageurl", m.img);
		o.addProperty("discountinfo", m.discount);
		return o;
	}

	static JsonObject terminal(YhData.Hit h) {
		JsonObject o = new JsonObject();
		o.addProperty("terminalid", h.store.id);
		o.addProperty("name", h.store.name);
		o.addProperty("position", h.store.address);
		o.addProperty("linkbook", h.store.phone);
		o.addProperty("smallimageurl", h.merchant.img);
		o.addProperty("shopname", h.merchant.name);
		o.addProperty("positionx", String.valueOf(h.store.lon));
		o.addProperty("positiony", String.valueOf(h.store.lat));
		o.addProperty("type", h.merchant.type1);
		o.addProperty("subtype", h.merchant.type2);
		o.addProperty("discountinfo", h.merchant.discount);
		o.addProperty("shopid", h.merchant.id);
		return o;
	}

	static JsonObject msg(String title, String content, int flag) {
		JsonObject o = new JsonObject();
		o.addProperty("title", title);
		o.addProperty("content", content);
		o.addProperty("flag", flag);
		return o;
	}

	/** One page from startIndex, echoing it, with the total count and whether it is the last. */
	static JsonObject resultList(List<JsonObject> all, String startIndex) {
		int start = Math.max(0, SoapService.number(startIndex));
		int end = Math.min(all.size(), start + PAGE);
		JsonObject o = new JsonObject();
		o.addProperty("startIndex", start);
		o.addProperty("recordCount", all.size());
		o.addProperty("isEnd", end >= all.size());
		o.add("list", items(all.subList(Math.min(start, end), end)));
		return o;
	}

	static JsonArray items(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (int i = 0; i < list.size(); i++) {
			JsonObject item = new JsonObject();
			item.add("item" + i, list.get(i));
			a.add(item);
		}
		return a;
	}

	static JsonObject array(List<JsonObject> list) {
		JsonObject o = new JsonObject();
		o.add("array", items(list));
		return o;
	}

	static JsonObject root(JsonObject value) {
		JsonObject o = new JsonObject();
		o.add("root", value);
		return o;
	}

	static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream z = new GZIPOutputStream(out);
		z.write(data);
		z.close();
		return out.toByteArray();
	}

	/** A 48x48 PNG: a filled circle on white, its colour taken from the path. */
	static byte[] png(String path) throws IOException {
		int size = 48, rgb = path.hashCode() & 0x7f7f7f;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x++) {
				boolean in = (x - 23.5) * (x - 23.5) + (y - 23.5) * (y - 23.5) <= 20 * 20;
				int c = in ? rgb : 0xffffff;
				raw.write(c >> 16);
				raw.write(c >> 8 & 0xff);
				raw.write(c & 0xff);
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(idat);
		d.write(raw.toByteArray());
		d.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(out);
		o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(ihdr);
		h.writeInt(size);
		h.writeInt(size);
		h.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(o, "IHDR", ihdr.toByteArray());
		chunk(o, "IDAT", idat.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		o.writeInt(data.length);
		o.writeBytes(type);
		o.write(data);
		o.writeInt((int) crc.getValue());
	}
}
