/*
 * Turns a weather JSON payload into a WeatherPreInfo by copying each string under the top-level
 * "weatherinfo" object into the matching field. jsonStrToWeatherInfo is the entry point. It
 * delegates to ceateInfoFromJson, which reads every field through getStrValue, and it turns any
 * JSONException into a printed message and a null result. A sample payload and a main method let
 * the parser run on its own.
 */
package com.norlador.sights.client.media.weather;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonToWeatherUtil {

	/**
	 * Sample payload in the shape the parser expects, and it supplies every key ceateInfoFromJson
	 * reads. Its keys are unquoted, which org.json's tokenizer accepts.
	 */
	private static String testData = "{weatherinfo: {city: \"太原\","
			+ "city_en: \"taiyuan\",date_y: \"2012年2月20日\",date: \"\","
			+ "week: \"星期一\",fchh: \"11\",cityid: \"101100101\",temp1: \"7℃~-7℃\""
			+ ",temp2: \"9℃~-5℃\",temp3: \"9℃~-3℃\",temp4: \"2℃~-4℃\",temp5: \"1℃~-4℃\""
			+ ",temp6: \"0℃~-3℃\",tempF1: \"44.6℉~19.4℉\",tempF2: \"48.2℉~23℉\""
			+ ",tempF3: \"48.2℉~26.6℉\",tempF4: \"35.6℉~24.8℉\",tempF5: \"33.8℉~24.8℉\""
			+ ",tempF6: \"32℉~26.6℉\",weather1: \"晴\",weather2: \"晴转多云\",weather3: \"多云转阴\""
			+ ",weather4: \"阴转多云\",weather5: \"多云\",weather6: \"多云转小雪\",img1: \"0\""
			+ ",img2: \"99\",img3: \"0\",img4: \"1\",img5: \"1\",img6: \"2\",img7: \"2\""
			+ ",img8: \"1\",img9: \"1\",img10: \"99\",img11: \"1\",img12: \"14\",img_single: \"0\""
			+ ",img_title1: \"晴\",img_title2: \"晴\",img_title3: \"晴\",img_title4: \"多云\""
			+ ",img_title5: \"多云\",img_title6: \"阴\",img_title7: \"阴\",img_title8: \"多云\""
			+ ",img_title9: \"多云\",img_title10: \"多云\",img_title11: \"多云\",img_title12: \"小雪\""
			+ ",img_title_single: \"晴\",wind1: \"微风\",wind2: \"微风\",wind3: \"西北风小于3级转3-4级\""
			+ ",wind4: \"东南风小于3级转微风\",wind5: \"微风\",wind6: \"微风\",fx1: \"微风\",fx2: \"微风\""
			+ ",fl1: \"小于3级\",fl2: \"小于3级\",fl3: \"小于3级转3-4级\",fl4: \"小于3级\",fl5: \"小于3级\""
			+ ",fl6: \"小于3级\",index: \"凉\",index_d: \"天气凉，建议着厚外套加毛衣等春秋服装。体弱者宜着大衣、呢外套。因昼夜温差较大，注意增减衣服。\""
			+ ",index48: \"凉\",index48_d: \"天气凉，建议着厚外套加毛衣等春秋服装。体弱者宜着大衣、呢外套。因昼夜温差较大，注意增减衣服。\""
			+ ",index_uv: \"中等\",index48_uv: \"弱\",index_xc: \"适宜\",index_tr: \"适宜\",index_co: \"较舒适\""
			+ ",st1: \"6\",st2: \"-4\",st3: \"8\",st4: \"-3\",st5: \"9\",st6: \"-5\",index_cl: \"适宜\""
			+ ",index_ls: \"基本适宜\",index_ag: \"极不易发\"}}";

	/**
	 * Returns null instead of throwing JSONException when the text is not valid JSON or has no
	 * "weatherinfo" object, so callers must check for null before reading fields.
	 */
	public static WeatherPreInfo jsonStrToWeatherInfo(String jsonstr) {
		WeatherPreInfo info = null;
		try {
			info = ceateInfoFromJson(jsonstr);
		} catch (JSONException e) {
			// The error is only printed to standard output, and the cause is not passed on to the
			// caller.
			System.out.println("json error:" + e.getMessage());
		}
		return info;
	}

	/**
	 * A key missing inside "weatherinfo" does not fail, because getStrValue fills it with an empty
	 * string. The fields are assigned directly, so WeatherPreInfo must expose them to this
	 * package.
	 */
	private static WeatherPreInfo ceateInfoFromJson(String jsonstr)
			throws JSONException {
		JSONObject json = new JSONObject(jsonstr);
		JSONObject jsW = json.getJSONObject("weatherinfo");
		WeatherPreInfo info = new WeatherPreInfo();

		info.city = getStrValue(jsW, "city");
		info.city_en = getStrValue(jsW, "city_en");
		info.date_y = getStrValue(jsW, "date_y");
		// The JSON key "date" is stored in date_d, not in a field named date.
		info.date_d = getStrValue(jsW, "date");
		info.week = getStrValue(jsW, "week");

		info.fchh = getStrValue(jsW, "fchh");
		info.cityid = getStrValue(jsW, "cityid");

		// Temperatures are copied as raw text, and no unit parsing happens here.
		info.temp1 = getStrValue(jsW, "temp1");
		info.temp2 = getStrValue(jsW, "temp2");
		info.temp3 = getStrValue(jsW, "temp3");
		info.temp4 = getStrValue(jsW, "temp4");
		info.temp5 = getStrValue(jsW, "temp5");
		info.temp6 = getStrValue(jsW, "temp6");

		info.tempF1 = getStrValue(jsW, "tempF1");
		info.tempF2 = getStrValue(jsW, "tempF2");
		info.tempF3 = getStrValue(jsW, "tempF3");
		info.tempF4 = getStrValue(jsW, "tempF4");
		info.tempF5 = getStrValue(jsW, "tempF5");
		info.tempF6 = getStrValue(jsW, "tempF6");

		info.weather1 = getStrValue(jsW, "weather1");
		info.weather2 = getStrValue(jsW, "weather2");
		info.weather3 = getStrValue(jsW, "weather3");
		info.weather4 = getStrValue(jsW, "weather4");
		info.weather5 = getStrValue(jsW, "weather5");
		info.weather6 = getStrValue(jsW, "weather6");

		info.img1 = getStrValue(jsW, "img1");
		info.img2 = getStrValue(jsW, "img2");
		info.img3 = getStrValue(jsW, "img3");
		info.img4 = getStrValue(jsW, "img4");
		info.img5 = getStrValue(jsW, "img5");
		info.img6 = getStrValue(jsW, "img6");
		info.img7 = getStrValue(jsW, "img7");
		info.img8 = getStrValue(jsW, "img8");
		info.img9 = getStrValue(jsW, "img9");
		info.img10 = getStrValue(jsW, "img10");
		info.img11 = getStrValue(jsW, "img11");
		info.img12 = getStrValue(jsW, "img12");
		info.img_single = getStrValue(jsW, "img_single");

		info.img_title1 = getStrValue(jsW, "img_title1");
		info.img_title2 = getStrValue(jsW, "img_title2");
		info.img_title3 = getStrValue(jsW, "img_title3");
		info.img_title4 = getStrValue(jsW, "img_title4");
		info.img_title5 = getStrValue(jsW, "img_title5");
		info.img_title6 = getStrValue(jsW, "img_title6");
		info.img_title7 = getStrValue(jsW, "img_title7");
		info.img_title8 = getStrValue(jsW, "img_title8");
		info.img_title9 = getStrValue(jsW, "img_title9");
		info.img_title10 = getStrValue(jsW, "img_title10");
		info.img_title11 = getStrValue(jsW, "img_title11");
		info.img_title12 = getStrValue(jsW, "img_title12");
		info.img_title_single = getStrValue(jsW, "img_title_single");

		info.wind1 = getStrValue(jsW, "wind1");
		info.wind2 = getStrValue(jsW, "wind2");
		info.wind3 = getStrValue(jsW, "wind3");
		info.wind4 = getStrValue(jsW, "wind4");
		info.wind5 = getStrValue(jsW, "wind5");
		info.wind6 = getStrValue(jsW, "wind6");

		info.fx1 = getStrValue(jsW, "fx1");
		info.fx2 = getStrValue(jsW, "fx2");

		info.fl1 = getStrValue(jsW, "fl1");
		info.fl2 = getStrValue(jsW, "fl2");
		info.fl3 = getStrValue(jsW, "fl3");
		info.fl4 = getStrValue(jsW, "fl4");
		info.fl5 = getStrValue(jsW, "fl5");
		info.fl6 = getStrValue(jsW, "fl6");

		// The key "index" is stored in index_, another place where the field name differs from the
		// key.
		info.index_ = getStrValue(jsW, "index");
		info.index_d = getStrValue(jsW, "index_d");
		info.index48 = getStrValue(jsW, "index48");
		info.index48_d = getStrValue(jsW, "index48_d");
		info.index_uv = getStrValue(jsW, "index_uv");
		info.index48_uv = getStrValue(jsW, "index48_uv");
		info.index_xc = getStrValue(jsW, "index_xc");
		info.index_tr = getStrValue(jsW, "index_tr");
		info.index_co = getStrValue(jsW, "index_co");
		info.st1 = getStrValue(jsW, "st1");
		info.st2 = getStrValue(jsW, "st2");
		info.st3 = getStrValue(jsW, "st3");
		info.st4 = getStrValue(jsW, "st4");
		info.st5 = getStrValue(jsW, "st5");
		info.st6 = getStrValue(jsW, "st6");
		info.index_cl = getStrValue(jsW, "index_cl");
		info.index_ls = getStrValue(jsW, "index_ls");
		info.index_ag = getStrValue(jsW, "index_ag");

		return info;
	}

	/**
	 * isNull is true both for an absent key and for a JSON null, so either case yields "" rather
	 * than null. For example, a payload without wind6 leaves info.wind6 as "".
	 */
	private static String getStrValue(JSONObject jsW, String string)
			throws JSONException {
		String str = "";
		if (!jsW.isNull(string)) {
			str = jsW.getString(string);
		}
		return str;
	}

	/**
	 * Parses testData and prints its cityid, as a quick check that the payload shape and the field
	 * mapping still line up.
	 */
	public static void main(String[] args) throws JSONException {
		new JsonToWeatherUtil();

		System.out.println(jsonStrToWeatherInfo(testData).getCityid());

	}
}
