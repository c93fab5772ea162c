/*
 * Fetches a weather forecast for one weather code over HTTP and turns it into at most one
 * WeatherInfo for the current day. findFromExternal requests the page through the shared HttpUtil,
 * and JsonToWeatherUtil parses the reply into a WeatherPreInfo. createWeatherInfo then picks the
 * forecast slot that matches how many days old the record's date is, and imgName sets the icon
 * file. The date pattern field is shared by every call to getDiffTimeRecordAndCurrentDay. The
 * other finder hooks return null, return a blank object or throw, so only the lookup path does
 * real work.
 */
package com.norlador.sights.client.media.weather;

import com.norlador.sights.spi.MediatoryFinder;
import com.norlador.sights.spi.entity.Result;
import com.norlador.sights.spi.entity.base.MediatorDItem;
import com.norlador.sights.util.HttpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class WeatherFinder implements MediatoryFinder<WeatherInfo, MediatorDItem> {

	private HttpUtil hUtil;

	/**
	 * Parses a record's date_y text, which must match this year, month and day pattern, with its
	 * Chinese characters, exactly or parsing fails.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");

	public WeatherFinder(HttpUtil hUtil) {
		this.hUtil = hUtil;
	}

	public WeatherInfo loadMediatrory(String mediatorId) {
		return null;
	}

	public WeatherInfo createBlankEntity() {
		return new WeatherInfo();
	}

	public MediatorDItem createBlankEntityDItem() {
		return null;
	}

	public Class<WeatherInfo> getEntityClass() {
		return WeatherInfo.class;
	}

	public Class<MediatorDItem> getEntityDetailItemClass() {
		return MediatorDItem.class;
	}

	public Result<WeatherInfo> createResult() {
		return new Result<WeatherInfo>(WeatherInfo.class);
	}

	/**
	 * Reads only the weatherCode key. A present code X gives "&weatherCode=X", a missing one gives
	 * an empty string, and other map entries are ignored.
	 */
	public String createParamStr(Map<String, String> qEntity) {
		// http请求参数
		String param = "";
		if (qEntity.get("weatherCode") != null) {
			param += "&weatherCode=" + qEntity.get("weatherCode");
		}
		return param;
	}

	public Class findActivityByDetailItem(MediatorDItem dItem) {
		throw new UnsupportedOperationException();
	}

	public Result<WeatherInfo> findFromExternal(Map<String, String> qEntity) {

		// The weather code from the map is spliced unchanged into the request path, and the page
		// is fetched with HttpUtil's no-cache GET.
		String info = hUtil.requestGetNoCache("http://m.weather.com.cn/data/"
				+ qEntity.get("weatherCode") + ".html");

		WeatherPreInfo pre = info == null ? null : JsonToWeatherUtil.jsonStrToWeatherInfo(info);

		// Built with the no-argument constructor, unlike createResult, and always given a list,
		// never null.
		Result<WeatherInfo> result = new Result<WeatherInfo>();
		ArrayList<WeatherInfo> infos = new ArrayList<WeatherInfo>();
		// No answer, an unreadable one or a forecast too old to use gives an empty list.
		WeatherInfo day = pre == null ? null : this.createWeatherInfo(pre);
		if (day != null)
			infos.add(day);
		result.setResultEntity(infos);
		return result;
	}

	/**
	 * Maps the record to one day's WeatherInfo. Slot k, where k is the number of whole days from
	 * the record date to today, takes temp, weather and wind number k+1 and image number 2k+1. A
	 * day count outside 0 to 5 gives null.
	 */
	private WeatherInfo createWeatherInfo(WeatherPreInfo preInfo) {

		// 1.比较采集到数据的时间是第几天
		String day = preInfo.getDate_y();
		WeatherInfo info = new WeatherInfo();
		try {
			int index = (int) this.getDiffTimeRecordAndCurrentDay(day);
			// Example: a record dated two days before today gives two days of milliseconds divided
			// by 86,400,000, so index 2, which reads temp3, weather3, wind3 and img5.
			switch (index) {
			case 0:
				info.setIndex(preInfo.getIndex_());
				info.setIndexD(preInfo.getIndex_d());
				info.setTemp1(preInfo.getTemp1());
				info.setWeather1(preInfo.getWeather1());
				info.setWeatherCode(preInfo.getCityid());
				info.setWind1(preInfo.getWind1());
				info.setImgid(preInfo.getImg1());
				break;
			case 1:
				info.setIndex(preInfo.getIndex_());
				info.setIndexD(preInfo.getIndex_d());
				info.setTemp1(preInfo.getTemp2());
				info.setWeather1(preInfo.getWeather2());
				info.setWeatherCode(preInfo.getCityid());
				info.setWind1(preInfo.getWind2());
				info.setImgid(preInfo.getImg3());
				break;
			case 2:
				info.setIndex(preInfo.getIndex_());
				info.setIndexD(preInfo.getIndex_d());
				info.setTemp1(preInfo.getTemp3());
				info.setWeather1(preInfo.getWeather3());
				info.setWeatherCode(preInfo.getCityid());
				info.setWind1(preInfo.getWind3());
				info.setImgid(preInfo.getImg5());
				break;
			case 3:
				info.setIndex(preInfo.getIndex_());
				info.setIndexD(preInfo.getIndex_d());
				info.setTemp1(preInfo.getTemp4());
				info.setWeather1(preInfo.getWeather4());
				info.setWeatherCode(preInfo.getCityid());
				info.setWind1(preInfo.getWind4());
				info.setImgid(preInfo.getImg7());

				break;
			case 4:
				info.setIndex(preInfo.getIndex_());
				info.setIndexD(preInfo.getIndex_d());
				info.setTemp1(preInfo.getTemp5());
				info.setWeather1(preInfo.getWeather5());
				info.setWeatherCode(preInfo.getCityid());
				info.setWind1(preInfo.getWind5());
				info.setImgid(preInfo.getImg9());
				break;
			case 5:
				info.setIndex(preInfo.getIndex_());
				info.setIndexD(preInfo.getIndex_d());
				info.setTemp1(preInfo.getTemp6());
				info.setWeather1(preInfo.getWeather6());
				info.setWeatherCode(preInfo.getCityid());
				info.setWind1(preInfo.getWind6());
				info.setImgid(preInfo.getImg11());
				break;
			default:
				info = null;
			}

		} catch (ParseException e) {
			// A date that does not match the pattern is printed here rather than thrown, and the
			// blank info built above is kept.
			e.printStackTrace();
		}
		// Only a day that got a slot has its icon file name looked up from its image ID.
		if (info != null)
			info.setImgUrl(imgName(info.getImgid()));
		return info;
	}

	/**
	 * Trims the ID and maps it to a fixed icon file name. Several IDs share one file, and any ID
	 * not listed gives an empty string.
	 */
	private String imgName(String imageId) {
		return

		imageId.trim().equals("4") ? "leizhenyu.png" :

		imageId.trim().equals("0") ? "qing.png" :

		imageId.trim().equals("14") ? "xiaoxue.png" :

		imageId.trim().equals("13") ? "xiaoxue.png" :

		imageId.trim().equals("1") ? "duoyun.png" :

		imageId.trim().equals("6") ? "yuxue.png" :

		imageId.trim().equals("21") ? "xiaoyu.png" :

		imageId.trim().equals("8") ? "dayu.png" :

		imageId.trim().equals("2") ? "yin.png" :

		imageId.trim().equals("7") ? "xiaoyu.png" :

		imageId.trim().equals("22") ? "xiaoyu.png" :

		imageId.trim().equals("3") ? "leizhenyu.png" :

		imageId.trim().equals("18") ? "wu.png" :

		imageId.trim().equals("30") ? "yangsha.png" :

		imageId.trim().equals("26") ? "zhongxue.png" :

		imageId.trim().equals("9") ? "dayu.png" :

		imageId.trim().equals("29") ? "yangsha.png" :

		imageId.trim().equals("19") ? "yuxue.png" : "";
	}

	/**
	 * Returns whole days from the record date to today's midnight. Only the hour and minute are
	 * zeroed, so the current seconds and milliseconds stay in the difference, and the division
	 * truncates toward zero. The parsed date falls at midnight in the default time zone.
	 */
	private long getDiffTimeRecordAndCurrentDay(String day)
			throws ParseException {
		Date infoDay = format.parse(day);
		Calendar currDayTime = Calendar.getInstance();
		currDayTime.set(Calendar.HOUR_OF_DAY, 0);
		currDayTime.set(Calendar.MINUTE, 0);
		long diff = (currDayTime.getTime().getTime() - infoDay.getTime())
				/ (1000 * 60 * 60 * 24);
		return diff;
	}

}
