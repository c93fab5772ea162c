package com.norlador.stub;

// Stand-in for the sights server (service.example /sights/...) and the weather service (m.weather.com.cn /data/<code>.html).

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SightsService {

	static final String DIR = "stubs/server/data/sights/";

	/** Weather icon file names by image id, as WeatherFinder names them. */
	static final String[] ICONS = { "qing", "duoyun", "yin", "leizhenyu", "leizhenyu", "", "yuxue", "xiaoyu", "dayu", "dayu", "", "", "", "xiaoxue", "xiaoxue",
			"", "", "", "wu", "yuxue", "", "xiaoyu", "xiaoyu", "", "", "", "zhongxue", "", "", "yangsha", "yangsha" };

	public static void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host != null && host.indexOf(':') >= 0)
			host = host.substring(0, host.indexOf(':'));
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		Object body = null;
		if ("m.weather.com.cn".equals(host)) {
			if (path.startsWith("/data/") && path.endsWith(".html"))
				body = weatherinfo(path.substring(6, path.length() - 5));
		} else if (path.startsWith("/sights/pic/")) {
			body = png(path.substring(12), 160, 120, false);
		} else if (path.startsWith("/sights/icon/")) {
			body = png(path.substring(13), 48, 48, true);
		} else if (path.startsWith("/sights/weather/")) {
			body = png(path.substring(16), 48, 48, true);
		} else if (path.equals("/sights/appinfo")) {
			body = find(read("app.json"), "appType", q.get("appType"));
		} else if (path.equals("/sights/allMedia")) {
			body = read("media.json");
		} else if (path.equals("/sights/findMediasByCondtion")) {
			body = byCondition(q);
		} else if (path.equals("/sights/findMediasByPoint")) {
			body = byPoint(q);
		} else if (path.equals("/sights/findDItemByMkey")) {
			body = items(q.get("mediatorTypeCode"), Integer.parseInt(q.get("mediatorKey")));
		} else if (path.equals("/sights/findMediasByDItem")) {
			body = byItem(q);
		}
		byte[] out;
		String type;
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		} else if (body instanceof byte[]) {
			out = (byte[]) body;
			type = "image/png";
		} else {
			out = body.toString().getBytes("UTF-8");
			type = path.endsWith(".html") ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null)
			return q;
		for (String p : raw.split("&")) {
			int i = p.indexOf('=');
			if (i > 0)
				q.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
		}
		return q;
	}

	static JsonArray read(String name) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR + name)), "UTF-8")).getAsJsonArray();
	}

	static JsonObject find(JsonArray a, String key, String value) {
		for (JsonElement e : a)
			if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value))
				return e.getAsJsonObject();
		return null;
	}

	static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : null;
	}

	static boolean isChild(String code, String parent) {
		return code.length() == parent.length() + 3 && code.startsWith(parent);
	}

	/** A copy of a region or sight with count, subType and hasDetailItem worked out from the data. */
	static JsonObject entity(JsonObject o, String typeCode, JsonArray regions, JsonArray sights, JsonArray items) {
		JsonObject e = o.deepCopy();
		String code = str(o, "code");
		int count = 0;
		String subType = null;
		for (JsonElement r : regions)
			if (isChild(str(r.getAsJsonObject(), "code"), code)) {
				count++;
				subType = "region";
			}
		for (JsonElement s : sights)
			if (isChild(str(s.getAsJsonObject(), "code"), code)) {
				count++;
				subType = "sight";
			}
		int details = 0;
		for (JsonElement i : items)
			if (typeCode.equals(str(i.getAsJsonObject(), "mediatorTypeCode")) && i.getAsJsonObject().get("MediatorId").getAsInt() == o.get("id").getAsInt())
				details++;
		e.addProperty("count", count);
		if (subType != null)
			e.addProperty("subType", subType);
		e.addProperty("hasDetailItem", details);
		return e;
	}

	/** The Result envelope holding the page [start, start+rows) of list. */
	static JsonObject result(List<JsonObject> list, String start, String rows) {
		int from = Math.min(start == null ? 0 : Integer.parseInt(start), list.size());
		int to = rows == null ? list.size() : Math.min(list.size(), from + Integer.parseInt(rows));
		JsonArray page = new JsonArray();
		for (JsonObject o : list.subList(from, to))
			page.add(o);
		JsonObject r = new JsonObject();
		r.addProperty("allCount", list.size());
		r.addProperty("startRow", from);
		r.addProperty("fetchCount", page.size());
		r.add("resultEntity", page);
		return r;
	}

	static JsonObject byCondition(Map<String, String> q) throws IOException {
		String type = q.get("mediatorTypeCode");
		List<JsonObject> list = new ArrayList<JsonObject>();
		if ("region".equals(type) || "sight".equals(type)) {
			JsonArray regions = read("regions.json"), sights = read("sights.json"), items = read("items.json");
			String parent = q.get(type.equals("region") ? "areaCode" : "sightCode"), name = q.get("name");
			for (JsonElement e : type.equals("region") ? regions : sights) {
				JsonObject o = e.getAsJsonObject();
				if ((parent == null || isChild(str(o, "code"), parent)) && (name == null || str(o, "namec").contains(name)))
					list.add(entity(o, type, regions, sights, items));
			}
		} else if ("weather".equals(type)) {
			JsonObject w = find(read("weather.json"), "code", q.get("weatherCode"));
			if (w != null && w.get("server").getAsBoolean()) {
				JsonObject day = w.getAsJsonArray("days").get(0).getAsJsonObject();
				JsonObject info = new JsonObject();
				info.addProperty("id", 1);
				info.addProperty("weatherCode", str(w, "code"));
				info.addProperty("weather1", str(day, "weather"));
				info.addProperty("temp1", str(day, "temp"));
				info.addProperty("wind1", str(day, "wind"));
				info.addProperty("imgid", str(day, "img"));
				info.addProperty("imgUrl", ICONS[Integer.parseInt(str(day, "img"))] + ".png");
				info.addProperty("index", str(w, "index"));
				info.addProperty("indexD", str(w, "index_d"));
				list.add(info);
			}
		}
		return result(list, q.get("startRowNum"), q.get("fecthCount"));
	}

	/** Great-circle distance in km. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	static JsonObject byPoint(Map<String, String> q) throws IOException {
		final String type = "sight".equals(q.get("mediatorTypeCode")) ? "sight" : "region";
		double lon = Double.parseDouble(q.get("lon")), lat = Double.parseDouble(q.get("lat"));
		double radius = Double.parseDouble(q.get("radius"));
		double inradius = q.get("inradius") == null ? -1 : Double.parseDouble(q.get("inradius"));
		JsonArray regions = read("regions.json"), sights = read("sights.json"), items = read("items.json");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : type.equals("sight") ? sights : regions) {
			JsonObject o = e.getAsJsonObject();
			if (!o.has("lat"))
				continue;
			double d = distance(lat, lon, o.get("lat").getAsDouble(), o.get("lon").getAsDouble());
			if (d <= radius && d > inradius) {
				JsonObject n = entity(o, type, regions, sights, items);
				n.addProperty("distance", Math.round(d * 100) / 100.0);
				list.add(n);
			}
		}
		final String key = "viewCount".equals(q.get("orderby")) ? "viewCount" : "distance";
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				int c = Double.compare(a.get(key).getAsDouble(), b.get(key).getAsDouble());
				return key.equals("viewCount") ? -c : c;
			}
		});
		return result(list, q.get("start"), q.get("rows"));
	}

	/** The detail items of one region or sight, as the client reads them. */
	static JsonArray items(String typeCode, int id) throws IOException {
		JsonObject type = find(read("media.json"), "code", typeCode);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : read("items.json")) {
			JsonObject i = e.getAsJsonObject();
			if (typeCode.equals(str(i, "mediatorTypeCode")) && i.get("MediatorId").getAsInt() == id)
				list.add(i);
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return a.get("disIndex").getAsInt() - b.get("disIndex").getAsInt();
			}
		});
		JsonArray out = new JsonArray();
		for (JsonObject i : list) {
			JsonObject dtype = find(type.getAsJsonArray("detailTypes"), "id", str(i, "mediatorDItemTypeId"));
			JsonObject o = new JsonObject();
			for (String k : new String[] { "id", "mediatorTypeCode", "MediatorId", "mediatorDItemTypeId", "disIndex", "specNamec", "specIconUrl" })
				if (i.has(k))
					o.add(k, i.get(k));
			o.addProperty("mediatoryDItemTypeCode", str(dtype, "code"));
			o.addProperty("toMediatorTypeCode", str(dtype, "resultCode"));
			out.add(o);
		}
		return out;
	}

	static JsonObject byItem(Map<String, String> q) throws IOException {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : items(q.get("mediatorTypeCode"), Integer.parseInt(q.get("meditorId")))) {
			JsonObject i = e.getAsJsonObject();
			if (str(i, "id").equals(q.get("id")) && "comm_intro".equals(q.get("toMediatorTypeCode")) && "comm_intro".equals(str(i, "toMediatorTypeCode"))) {
				JsonObject data = find(read("items.json"), "id", q.get("id"));
				JsonObject intro = new JsonObject();
				intro.add("id", i.get("id"));
				intro.add("ownerId", i.get("MediatorId"));
				intro.add("ownerMTypeId", find(read("media.json"), "code", q.get("mediatorTypeCode")).get("id"));
				intro.add("intro", data.get("intro"));
				intro.add("picUrl", data.get("picUrl"));
				list.add(intro);
			}
		}
		return result(list, null, null);
	}

	/** The weatherinfo of the weather service: today's date and six days from the data. */
	static JsonObject weatherinfo(String code) throws IOException {
		JsonObject w = find(read("weather.json"), "code", code);
		if (w == null)
			return null;
		Calendar today = Calendar.getInstance();
		JsonObject i = new JsonObject();
		i.addProperty("city", str(w, "city"));
		i.addProperty("city_en", str(w, "city_en"));
		i.addProperty("date_y", new SimpleDateFormat("yyyy年M月d日").format(today.getTime()));
		i.addProperty("date", "");
		i.addProperty("week", "星期" + "日一二三四五六".charAt(today.get(Calendar.DAY_OF_WEEK) - 1));
		// The hour is fixed here, whereas the weather service gives the hour its forecast was
		// issued.
		i.addProperty("fchh", "11");
		i.addProperty("cityid", code);
		JsonArray days = w.getAsJsonArray("days");
		for (int n = 1; n <= 6; n++) {
			JsonObject d = days.get(n - 1).getAsJsonObject();
			i.addProperty("temp" + n, str(d, "temp"));
			i.addProperty("weather" + n, str(d, "weather"));
			i.addProperty("wind" + n, str(d, "wind"));
			i.addProperty("fl" + n, str(d, "wind"));
			i.addProperty("img" + (2 * n - 1), str(d, "img"));
			i.addProperty("img" + (2 * n), str(d, "img2"));
			i.addProperty("img_title" + (2 * n - 1), str(d, "weather"));
			i.addProperty("img_title" + (2 * n), str(d, "weather"));
		}
		i.addProperty("img_single", str(days.get(0).getAsJsonObject(), "img"));
		i.addProperty("img_title_single", str(days.get(0).getAsJsonObject(), "weather"));
		i.addProperty("index", str(w, "index"));
		i.addProperty("index_d", str(w, "index_d"));
		JsonObject r = new JsonObject();
		r.add("weatherinfo", i);
		return r;
	}

	/** A plain picture: one solid shape on white, its colour derived from the name. */
	static byte[] png(String name, int w, int h, boolean round) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.getHSBColor((name.hashCode() & 0xFFFF) / 65536f, 0.6f, 0.85f));
		if (round)
			g.fillOval(4, 4, w - 8, h - 8);
		else
			g.fillRect(w / 8, h / 8, w * 3 / 4, h * 3 / 4);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
