package com.norlador.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The yh data files (stubs/server/data/*.json) and the searches over them. */
class YhData {

	static class City {
		int id;
		String sCity, sProvince, sCode, sServerIP, sServerPort, sServerCall, sAirOnlineURL, sGinShopURL;
		double lat, lon;
		List<Item> counties, scopes;
	}

	/** A county, trade area (scope), channel or recommended category. */
	static class Item {
		int id;
		String name, county, favicon, type;
	}

	static class Merchant {
		int id;
		String name, city, type1, type2, img, discount, intro;
		List<String> recom;
		List<Goods> goods;
		List<Store> stores;
	}

	static class Goods {
		int id;
		String code, name, intro, sms, begin, end;
	}

	static class Store {
		String id, name, county, scope, address, phone, notice, others;
		double lat, lon;
	}

	static class Movement {
		String id, city, name, flag, img, top, synopsis, detail, address, time, tel, goods;
		int hotId, zone;
	}

	static class Categories {
		List<Item> channels, recommended;
	}

	static class User {
		String userid, vPass;
	}

	/** A store found by a search, with its merchant and its distance in metres (-1 when no position was given). */
	static class Hit {
		Merchant merchant;
		Store store;
		double distance;
	}

	static List<City> cities;
	static List<Merchant> merchants;
	static List<Movement> movements;
	static Categories categories;
	static List<User> users;
	static final Set<String> images = new HashSet<String>();

	static void load(File dir) throws IOException {
		cities = read(dir, "cities", new TypeToken<List<City>>() {}.getType());
		merchants = read(dir, "merchants", new TypeToken<List<Merchant>>() {}.getType());
		movements = read(dir, "movements", new TypeToken<List<Movement>>() {}.getType());
		categories = read(dir, "categories", Categories.class);
		users = read(dir, "users", new TypeToken<List<User>>() {}.getType());
		for (Merchant m : merchants)
			images.add(m.img);
		for (Movement m : movements) {
			images.add(m.img);
			images.add(m.top);
		}
	}

	static <T> T read(File dir, String name, Type type) throws IOException {
		String json = new String(Files.readAllBytes(new File(dir, name + ".json").toPath()), "UTF-8");
		return new Gson().<T>fromJson(json, type);
	}

	static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	/** An empty filter matches everything. */
	static boolean is(String filter, String value) {
		return empty(filter) || filter.equals(value);
	}

	static boolean has(String filter, String value) {
		return empty(filter) || value != null && value.contains(filter);
	}

	/** A channel name matches a merchant's type or subtype (购物 is kept as 其他/购物). */
	static boolean ofType(String type, Merchant m) {
		return empty(type) || type.equals(m.type1) || type.equals(m.type2);
	}

	static City city(String name) {
		for (City c : cities)
			if (c.sCity.equals(name))
				return c;
		return null;
	}

	static boolean inCity(String province, String city, Merchant m) {
		City c = city(m.city);
		return is(city, m.city) && is(province, c.sProvince);
	}

	static Merchant merchant(int id) {
		for (Merchant m : merchants)
			if (m.id == id)
				return m;
		return null;
	}

	static Object[] goods(String code) {
		for (Merchant m : merchants)
			for (Goods g : m.goods)
				if (g.code.equals(code))
					return new Object[] { m, g };
		return null;
	}

	/** Takes a coupon order; the reply text starts with "SUC" when it is taken. */
	static String order(String phone, String code) {
		Object[] found = goods(code);
		if (phone == null || !phone.matches("1\\d{10}"))
			return "下载失败：手机号码" + phone + "无效";
		if (found == null)
			return "下载失败：优惠券" + code + "不存在";
		Map<String, String> order = new LinkedHashMap<String, String>();
		order.put("phone", phone);
		order.put("goodsCode", code);
		StubServer.couponOrders.add(order);
		return "SUC:" + ((Goods) found[1]).name + "已发送到" + phone;
	}

	static Hit store(String id) {
		for (Hit h : stores(null, null, null, null, null, null, null, -1, 0, 0, 0))
			if (h.store.id.equals(id))
				return h;
		return null;
	}

	/** Merchants by city, type, subtype and name; county/scope keep those with a store there. */
	static List<Merchant> merchants(String province, String city, String type, String subType, String name,
			String county, String scope) {
		List<Merchant> list = new ArrayList<Merchant>();
		for (Merchant m : merchants) {
			boolean place = false;
			for (Store s : m.stores)
				place |= is(county, s.county) && is(scope, s.scope);
			if (inCity(province, city, m) && ofType(type, m) && is(subType, m.type2) && has(name, m.name) && place)
				list.add(m);
		}
		return list;
	}

	/**
	 * Stores by the filters; when lon/lat are given (not 0) each gets its distance, the list is
	 * sorted nearest first and, when distance > 0, cut at that many metres.
	 */
	static List<Hit> stores(String province, String city, String county, String type, String subType, String name,
			String scope, int shopId, double lon, double lat, double distance) {
		List<Hit> list = new ArrayList<Hit>();
		for (Merchant m : merchants)
			for (Store s : m.stores) {
				Hit h = new Hit();
				h.merchant = m;
				h.store = s;
				h.distance = lon != 0 && lat != 0 ? metres(lat, lon, s.lat, s.lon) : -1;
				if (inCity(province, city, m) && is(county, s.county) && ofType(type, m) && is(subType, m.type2)
						&& has(name, s.name) && is(scope, s.scope) && (shopId == -1 || shopId == m.id)
						&& (distance <= 0 || h.distance < 0 || h.distance <= distance))
					list.add(h);
			}
		if (lon != 0 && lat != 0)
			Collections.sort(list, new Comparator<Hit>() {
				public int compare(Hit a, Hit b) {
					return Double.compare(a.distance, b.distance);
				}
			});
		return list;
	}

	static double metres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Top-level movements (not inside a zone) of a city, or of all cities for an empty name. */
	static List<Movement> movements(String city, int zone) {
		List<Movement> list = new ArrayList<Movement>();
		for (Movement m : movements)
			if (m.zone == zone && is(city, m.city))
				list.add(m);
		return list;
	}

	static boolean isZone(Movement zone) {
		return !movements(null, zone.hotId).isEmpty();
	}

	static Movement movement(String id) {
		for (Movement m : movements)
			if (m.id.equals(id))
				return m;
		return null;
	}

	/** Page pageNo (from 1) of size; an empty or bad page number means page 1, size 0 means all. */
	static <T> List<T> page(List<T> list, String pageNo, int size) {
		int page = 1;
		try {
			page = Math.max(1, Integer.parseInt(pageNo.trim()));
		} catch (Exception e) {
		}
		if (size <= 0)
			return page == 1 ? list : new ArrayList<T>();
		return list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
	}

	static int pages(int count, int size) {
		return size <= 0 || count == 0 ? 1 : (count + size - 1) / size;
	}

	/** The city list as coupon.ddmap.com serves it: cities with districts and their trade areas. */
	static String cityXml() {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?>\n<citys>\n");
		for (City c : cities) {
			b.append("\t<city no=\"").append(c.sCode).append("\" name=\"").append(c.sCity).append("\">\n");
			for (Item d : c.counties) {
				b.append("\t\t<district name=\"").append(d.name).append("\">");
				for (Item s : c.scopes)
					if (s.county.equals(d.name))
						b.append("<circle name=\"").append(s.name).append("\"/>");
				b.append("</district>\n");
			}
			b.append("\t</city>\n");
		}
		return b.append("</citys>\n").toString();
	}
}
