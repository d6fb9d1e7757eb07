/*
 * Turns a list of cities' weather data and the user's settings into one JSONObject, and builds the
 * smaller error, empty and acknowledgement messages that go with it. The main toJSON walks each
 * WeatherInfo and writes flat CITY_ keys, a block of numbered keys for six days, and HOUR and DAY
 * arrays. Region and provider checks on DeviceUtil decide which fields carry real values and which
 * get the -999 placeholder. A SETTING_INFO object and a WEATHER_ACK_SEQ stamp are added at the
 * end. The stamp comes from the static sLastTimeStamp, which toJSON and emptyDataToJSON refresh
 * and getTimeStamp(false) reads back without changing.
 */
package com.samsung.android.providers.weather.saweather.service.protocol;

import android.content.Context;
import android.os.Build;

import com.samsung.android.providers.weather.resource.util.ResourceUtil;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.providers.weather.saweather.common.SAWeather_Util;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.network.WeatherSDKNetwork;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance fields; each builder reads only its arguments plus static DeviceUtil,
 * SAWeather_Util and SDK config lookups, so one instance can be reused for any number of messages.
 */
public class SAWeather_JsonUtil {

	/**
	 * Last ack sequence value, shared by all instances because it is static; it stays 0 until
	 * getTimeStamp(true) first runs.
	 */
	private static long sLastTimeStamp;

	/**
	 * Delegates with showNotification set to 0, so SETTING_NOTIFICATION_POPUP is written as 0.
	 */
	public JSONObject toJSON(Context mCtx, ArrayList<WeatherInfo> weatherList, SettingInfo setting) throws JSONException {
		return toJSON(mCtx, weatherList, setting, 0);
	}

	/**
	 * Builds the full message: WEATHER_INFO holds one object per city in list order, then come
	 * SETTING_INFO and a fresh WEATHER_ACK_SEQ. Failures inside the six-day block, the hourly
	 * array and the daily array are caught and logged, so the rest of the city is still written. A
	 * JSONException from any other put propagates to the caller, and a null weatherList or setting
	 * ends in a NullPointerException.
	 */
	public JSONObject toJSON(Context mCtx, ArrayList<WeatherInfo> weatherList, SettingInfo setting, int showNotification) throws JSONException {
		JSONArray weather = new JSONArray();
		JSONObject sendobject = new JSONObject();
		JSONObject obj = null;
		JSONArray hour = null;
		JSONArray day = null;

		SLog.d("", "toJSON] start -----------------------------------");

		SLog.d("", "cp=" + DeviceUtil.getCPType() + " , city list size : " + weatherList.size());

		for (int j = 0; j < weatherList.size(); j++) {

			WeatherInfo item = weatherList.get(j);
			SLog.d("", "WeatherInfo : [" + item.toString() + "]");
			SLog.d("", "city id : " + item.getKey() + " , name : " + item.getName() + " , order : " + item.getOrder());

			// A new object per city, so keys from the previous city never carry over, even when a
			// section below stops partway.
			obj = new JSONObject();

			obj.put("CITY_NAME", item.getName());
			obj.put("CITY_STATE", item.getState());
			obj.put("CITY_LOC", item.getKey());
			obj.put("CITY_TIMEZONE", item.getTimeZone());

			// A missing theme code or location is written as a single space rather than left out,
			// so both keys are present for every city.
			if (item.getThemeCode() != null) {
				obj.put("CITY_THEME_CODE", item.getThemeCode());
			} else {
				obj.put("CITY_THEME_CODE", " ");
			}

			if (item.isDaylightSaving()) {
				obj.put("CITY_SUMMER_TIME", 1);
			} else {
				obj.put("CITY_SUMMER_TIME", 0);
			}

			if (item.getLocation() != null) {
				obj.put("CITY_REAL_LOCATION", item.getLocation());
			} else {
				obj.put("CITY_REAL_LOCATION", " ");
			}

			// The time is stored as its decimal string, while CITY_UPDATE_DATE further down is put
			// as the getter returns it.
			obj.put("CITY_TODAY_DATE", String.valueOf(item.getTime()));

			SLog.d("", "setting tempScale=" + setting.getTempScale() + ", todayTemp=" + item.getCurrentTemp() + ", todayHTemp=" + item.getHighTemp());
			// Current, high and low are converted with convertTempScaleRound to
			// setting.getTempScale(), the same scale later echoed as CITY_TEMP_SCALE.
			obj.put("CITY_TODAY_TEMP", Util.convertTempScaleRound(1, setting.getTempScale(), item.getCurrentTemp()));
			obj.put("CITY_TODAY_HIGH_TEMP", Util.convertTempScaleRound(1, setting.getTempScale(), item.getHighTemp()));
			obj.put("CITY_TODAY_LOW_TEMP", Util.convertTempScaleRound(1, setting.getTempScale(), item.getLowTemp()));

			obj.put("CITY_TODAY_ICON_NUM", item.getIconNum());
			obj.put("CITY_TODAY_ICON_NUM_CONVERTED", item.getConvertedIconNum());

			obj.put("CITY_TODAY_WEATHER_TEXT", item.getWeatherText());

			// -999 is the placeholder this method writes when a life index entry is absent or the
			// region does not provide the field. getLifeIndexInfo is called twice: once to test
			// and once to read.
			if (item.getLifeIndexInfo(0, 6) == null) {
				obj.put("CITY_TODAY_REALFELL", -999);
			} else {
				obj.put("CITY_TODAY_REALFELL", item.getLifeIndexInfo(0, 6).getValue());
			}

			// Sunrise and sunset are formatted as HH:mm in the city's own time zone, not the
			// device's.
			String dataString = Utils.getFormatTime("HH:mm", item.getSunRiseTime(), item.getTimeZone());
			obj.put("CITY_TODAY_SUNRISE_TIME", dataString);

			dataString = Utils.getFormatTime("HH:mm", item.getSunSetTime(), item.getTimeZone());
			obj.put("CITY_TODAY_SUNSET_TIME", dataString);

			obj.put("CITY_TODAY_IS_DAY", item.isDay());

			SLog.d("", "rise=" + item.getSunRiseTime() + ", set=" + item.getSunSetTime() + ", timeZone=" + item.getTimeZone());

			List<DailyInfo> dayList = item.getDailyInfoList();

			// Prefixes for the flat per-day keys. Index i picks the prefix, so day 0 writes
			// CITY_ONEDAY_HIGH_TEMP, and so on up to the CITY_SIXDAY_ keys.
			String[] cityOrderWord = new String[] {
					"CITY_ONEDAY_", "CITY_TWODAY_", "CITY_THREEDAY_", "CITY_FOURDAY_", "CITY_FIVEDAY_", "CITY_SIXDAY_"
			};
			try {
				SLog.d("", "day list size : " + dayList.size());
				int scale = setting.getTempScale();
				SLog.d("", "tempScale : " + scale);

				// The count is fixed at six. With fewer daily entries, get throws at the first
				// missing index and the catch logs it; keys already put for earlier days stay and
				// later days' keys are absent. For example, four entries leave out every
				// CITY_FIVEDAY_ and CITY_SIXDAY_ key.
				for (int i = 0; i < 6; i++) {
					DailyInfo dayItem = dayList.get(i);

					// High and low are converted and then turned into strings here, whereas the
					// DAY array below writes its high and low as raw floats.
					String _highTemp = String.valueOf(Util.convertTempScaleRound(1, scale, dayItem.getHighTemp()));
					String _lowTemp = String.valueOf(Util.convertTempScaleRound(1, scale, dayItem.getLowTemp()));

					int _iconNum = dayItem.getIconNum();
					int _convertedIconNum = dayItem.getConvertedIconNum();
					// The date is formatted as yyyyMMdd in the city's time zone, so it follows the
					// city's calendar day.
					String _date = Utils.getFormatTime("yyyyMMdd", dayItem.getTime(), item.getTimeZone());
					SLog.d("", String.format("DAILY_%d > h=%s, l=%s, i=%d, c=%d", i, _highTemp, _lowTemp, _iconNum, _convertedIconNum));

					obj.put(cityOrderWord[i] + "HIGH_TEMP", _highTemp);
					obj.put(cityOrderWord[i] + "LOW_TEMP", _lowTemp);
					obj.put(cityOrderWord[i] + "ICON_NUM", _iconNum);
					obj.put(cityOrderWord[i] + "ICON_NUM_CONVERTED", _convertedIconNum);
					obj.put(cityOrderWord[i] + "DATE", _date);

				}
			} catch (Exception e) {
				SLog.e("", "Error Weather : Day Parsing error !!!", e);
			}

			obj.put("CITY_TEMP_SCALE", setting.getTempScale());

			obj.put("CITY_UPDATE_DATE", item.getUpdateTime());
			SLog.d("", "toJSON] city update date : " + item.getUpdateTime());

			// On CMA, the day and night precipitation probabilities are set to the double 999
			// rather than the -999 used for other missing fields.
			if (DeviceUtil.isCMA()) {
				SLog.d("", "toJSON] not support precipitation");
				obj.put("CITY_TODAY_DAY_PRECIPITATION_PROBABILITY", 999d);
				obj.put("CITY_TODAY_NIGHT_PRECIPITATION_PROBABILITY", 999d);
			} else {
				SLog.d("", "toJSON] support precipitation > day=" + item.getDayPrecipitationProbability() + ", night=" + item.getNightPrecipitationProbability());
				obj.put("CITY_TODAY_DAY_PRECIPITATION_PROBABILITY", item.getDayPrecipitationProbability());
				obj.put("CITY_TODAY_NIGHT_PRECIPITATION_PROBABILITY", item.getNightPrecipitationProbability());
			}

			// The rain, snow and hail figures are written for every provider, with no region
			// check.
			obj.put("CITY_TODAY_DAY_RAIN_PROBABILITY", item.getDayRainProbability());
			obj.put("CITY_TODAY_DAY_SNOW_PROBABILITY", item.getDaySnowProbability());
			obj.put("CITY_TODAY_DAY_HAIL_PROBABILITY", item.getDayHailProbability());
			obj.put("CITY_TODAY_DAY_RAIN_AMOUNT", item.getDayRainAmount());
			obj.put("CITY_TODAY_DAY_SNOW_AMOUNT", item.getDaySnowAmount());
			obj.put("CITY_TODAY_DAY_HAIL_AMOUNT", item.getDayHailAmount());
			obj.put("CITY_TODAY_DAY_PRECIPITATION_AMOUNT", item.getDayPrecipitationAmount());
			obj.put("CITY_TODAY_NIGHT_RAIN_PROBABILITY", item.getNightRainProbability());
			obj.put("CITY_TODAY_NIGHT_SNOW_PROBABILITY", item.getNightSnowProbability());
			obj.put("CITY_TODAY_NIGHT_HAIL_PROBABILITY", item.getNightHailProbability());
			obj.put("CITY_TODAY_NIGHT_RAIN_AMOUNT", item.getNightRainAmount());
			obj.put("CITY_TODAY_NIGHT_SNOW_AMOUNT", item.getNightSnowAmount());
			obj.put("CITY_TODAY_NIGHT_HAIL_AMOUNT", item.getNightHailAmount());
			obj.put("CITY_TODAY_NIGHT_PRECIPITATION_AMOUNT", item.getNightPrecipitationAmount());

			// Humidity comes from life index (0, 5) for TWC, ACC or KOR, and for CHN only when
			// isSupportHUM_CMA returns true; every other case writes -999. The first branch is
			// tested first, so a device matching it never reaches the CHN test.
			if (DeviceUtil.isTWC() || DeviceUtil.isACC() || DeviceUtil.isKOR()) {
				if (item.getLifeIndexInfo(0, 5) == null) {
					obj.put("CITY_TODAY_HUMIDITY", -999);
					SLog.d("", "toJSON] ACCU || KOR Humidity value error");
				} else {
					obj.put("CITY_TODAY_HUMIDITY", item.getLifeIndexInfo(0, 5).getValue());
				}
			} else if (DeviceUtil.isCHN()) {
				if (SAWeather_Util.isSupportHUM_CMA(mCtx)) {
					if (item.getLifeIndexInfo(0, 5) == null) {
						obj.put("CITY_TODAY_HUMIDITY", -999);
						SLog.d("", "toJSON] CMA Humidity value error");
					} else {
						obj.put("CITY_TODAY_HUMIDITY", item.getLifeIndexInfo(0, 5).getValue());
					}
				} else {
					obj.put("CITY_TODAY_HUMIDITY", -999);
				}
			} else {
				obj.put("CITY_TODAY_HUMIDITY", -999);
				SLog.d("", "toJSON] not support hum");
			}

			List<HourlyInfo> hourList = item.getHourlyInfoList();
			hour = new JSONArray();
			int z = 0;
			try {
				SLog.d("", "hour parsing list size : " + hourList.size());
				JSONObject hourObj = null;

				// hourly entries are sampled at the configured interval for ACC/TWC
				int hIndex = 1;
				// The interval is read from the config entry keyed TWC but is applied only when
				// the CP type equals ACC or TWC, ignoring case. Otherwise the step stays 1 and
				// every hourly entry is used.
				DBRetriever.TimeConfig timeConfig = (DBRetriever.TimeConfig) WeatherSDKCommon.getConfig().getTimeConfig().get("TWC");
				if (timeConfig != null && (DeviceUtil.getCPType().equalsIgnoreCase("ACC") || DeviceUtil.getCPType().equalsIgnoreCase("TWC"))) {
					hIndex = timeConfig.getHourInterval();
				}

				// i steps through the source list while z counts the entries written, so the JSON
				// array has no gaps. For example, 24 source hours with an interval of 3 visit i =
				// 0, 3, ..., 21 and produce 8 entries at positions 0 to 7.
				for (int i = 0; i < hourList.size(); i += hIndex) {

					HourlyInfo hourItem = hourList.get(i);
					hourObj = new JSONObject();

					// On CMA, the value fed to convertTempScaleRound for HOUR_INFO_TEMP is the
					// placeholder 999, not the entry's current temperature.
					float hc = 0.0f;
					if (DeviceUtil.isCMA()) {
						hc = 999.0f;
					} else {
						hc = hourItem.getCurrentTemp();
					}

					String _time = Utils.getFormatTime("yyyyMMdd", hourItem.getTime(), item.getTimeZone());
					String _hour = Utils.getFormatTime("HH", hourItem.getTime(), item.getTimeZone());

					float _highTemp = hourItem.getHighTemp();
					float _lowTemp = hourItem.getLowTemp();

					// HOUR_INFO_TIME keeps the raw time value, while DATE and HOUR format that
					// same instant in the city's time zone. Only the current temperature is
					// converted; HIGH_TEMP and LOW_TEMP are put as raw floats.
					hourObj.put("HOUR_INFO_TIME", hourItem.getTime());
					hourObj.put("HOUR_INFO_DATE", _time);
					hourObj.put("HOUR_INFO_HOUR", _hour);
					hourObj.put("HOUR_INFO_TEMP", Util.convertTempScaleRound(1, setting.getTempScale(), hc));
					hourObj.put("HOUR_INFO_ICON_NUM", hourItem.getIconNum());
					hourObj.put("HOUR_INFO_ICON_NUM_CONVERTED", hourItem.getConvertedIconNum());

					hourObj.put("HOUR_INFO_RAIN_FORECAST", hourItem.getRainProbability());
					hourObj.put("HOUR_INFO_WIND_SPEED", hourItem.getWindSpeed());
					hourObj.put("HOUR_INFO_HIGH_TEMP", _highTemp);
					hourObj.put("HOUR_INFO_LOW_TEMP", _lowTemp);
					hourObj.put("HOUR_INFO_IS_DAY", hourItem.isDay());
					SLog.d("", "HOUR_" + i + " > " + _time + ":" + _hour + ", c=" + hc + ", h=" + _highTemp + ", l=" + _lowTemp + ", iconNum=" + hourItem.getIconNum());
					hour.put(z, hourObj);
					z++;
				}

			} catch (Exception e) {
				SLog.e("", "Error Weather hour parsing!!", e);
			}
			obj.put("HOUR", hour);
			// This is the full source list size, not the number of sampled entries in HOUR. With
			// an interval above 1 it is larger than the array's length, e.g. 24 against 8.
			obj.put("HOUR_INFO_SIZE", hourList.size());
			// HOUR_INFO_TEMP_SCALE is written only when there is at least one hourly entry, so
			// readers must cope with it being absent.
			if (hourList.size() > 0) {
				int hTempScale = setting.getTempScale();
				obj.put("HOUR_INFO_TEMP_SCALE", hTempScale);
				SLog.d("", "Hour scale=" + hTempScale);
			}

			// The same daily list as dayList above, read again; unlike the six-day block, this
			// loop covers every entry.
			List<DailyInfo> dailyList = item.getDailyInfoList();
			day = new JSONArray();
			try {
				SLog.d("", "daily parsing list size : " + dailyList.size());

				for (int i = 0; i < dailyList.size(); i++) {

					DailyInfo dayItem = dailyList.get(i);
					JSONObject dayObj = new JSONObject();
					float dayC = 0.0f;
					if (DeviceUtil.isCMA()) {
						dayC = 999.0f;
					} else {
						dayC = dayItem.getCurrentTemp();
					}
					String _time = Utils.getFormatTime("yyyyMMdd", dayItem.getTime(), item.getTimeZone());

					float _highTemp = dayItem.getHighTemp();
					float _lowTemp = dayItem.getLowTemp();

					dayObj.put("DAY_INFO_DATE", _time);

					// On CHN the daily current value goes out unconverted, while all other regions
					// convert it. On CMA the value is the 999 placeholder set just above.
					if (DeviceUtil.isCHN()) {
						dayObj.put("DAY_INFO_TEMP", dayC);
					} else {
						dayObj.put("DAY_INFO_TEMP", Util.convertTempScaleRound(1, setting.getTempScale(), dayC));
					}

					dayObj.put("DAY_INFO_ICON_NUM", dayItem.getIconNum());
					dayObj.put("DAY_INFO_ICON_NUM_CONVERTED", dayItem.getConvertedIconNum());
					dayObj.put("DAY_INFO_HIGH_TEMP", _highTemp);
					dayObj.put("DAY_INFO_LOW_TEMP", _lowTemp);

					SLog.d("", "DAY_" + i + " > " + _time + ": c=" + dayC + ", h=" + _highTemp + ", l=" + _lowTemp + ", iconNum=" + dayItem.getIconNum());
					// No sampling happens here, so the array index matches the source index.
					day.put(i, dayObj);
				}

			} catch (Exception e) {
				SLog.e("", "Error Weather daily parsing!!", e);
			}
			obj.put("DAY", day);
			obj.put("DAY_INFO_SIZE", dailyList.size());
			// As with the hourly array, DAY_INFO_TEMP_SCALE is present only when the daily list is
			// not empty.
			if (dailyList.size() > 0) {
				int dTempScale = setting.getTempScale();
				obj.put("DAY_INFO_TEMP_SCALE", dTempScale);
				SLog.d("", "Hour scale=" + dTempScale);
			}

			// PM10 value and level come from life index (4, 16) only on KOR or CHN; PM2.5 comes
			// from (4, 17) on KOR, CHN or JPN; AQI comes from (4, 26) only on CHN. Each pair is
			// written as -999 for both value and level when the region is not listed or the entry
			// is missing.
			if (DeviceUtil.isKOR() || DeviceUtil.isCHN()) {
				if (item.getLifeIndexInfo(4, 16) == null) {
					obj.put("CITY_TODAY_PM10", -999);
					obj.put("CITY_TODAY_PM10_LEVEL", -999);
				} else {
					obj.put("CITY_TODAY_PM10", item.getLifeIndexInfo(4, 16).getValue());
					obj.put("CITY_TODAY_PM10_LEVEL", item.getLifeIndexInfo(4, 16).getLevel());
				}
			} else {
				obj.put("CITY_TODAY_PM10", -999);
				obj.put("CITY_TODAY_PM10_LEVEL", -999);
			}

			if (DeviceUtil.isKOR() || DeviceUtil.isCHN() || DeviceUtil.isJPN()) {
				if (item.getLifeIndexInfo(4, 17) == null) {
					obj.put("CITY_TODAY_PM25", -999);
					obj.put("CITY_TODAY_PM25_LEVEL", -999);
				} else {
					obj.put("CITY_TODAY_PM25", item.getLifeIndexInfo(4, 17).getValue());
					obj.put("CITY_TODAY_PM25_LEVEL", item.getLifeIndexInfo(4, 17).getLevel());
				}
			} else {
				obj.put("CITY_TODAY_PM25", -999);
				obj.put("CITY_TODAY_PM25_LEVEL", -999);
			}

			if (DeviceUtil.isCHN()) {
				if (item.getLifeIndexInfo(4, 26) == null) {
					obj.put("CITY_TODAY_AQI", -999);
					obj.put("CITY_TODAY_AQI_LEVEL", -999);
				} else {
					obj.put("CITY_TODAY_AQI", item.getLifeIndexInfo(4, 26).getValue());
					obj.put("CITY_TODAY_AQI_LEVEL", item.getLifeIndexInfo(4, 26).getLevel());
				}
			} else {
				obj.put("CITY_TODAY_AQI", -999);
				obj.put("CITY_TODAY_AQI_LEVEL", -999);
			}

			// The null test comes first; after it, CMA or WCN forces -999 even when a value
			// exists.
			if (item.getLifeIndexInfo(0, 1) == null) {
				obj.put("TODAY_UV_INDEX", -999);
			} else if (DeviceUtil.isCMA() || DeviceUtil.isWCN()) {
				obj.put("TODAY_UV_INDEX", -999);
			} else {
				obj.put("TODAY_UV_INDEX", item.getLifeIndexInfo(0, 1).getValue());
			}

			// Written as the string "-999", not as the integer used for the other placeholders.
			obj.put("TODAY_UV_INDEX_TEXT", "-999");

			// KOR and JPN get the full set of GEO_ keys from setGeoLifeIndex, CMA gets only
			// GEO_PM10_INDEX from getAQIIndex, and other regions write no GEO_ keys.
			if (DeviceUtil.isKOR() || DeviceUtil.isJPN()) {
				setGeoLifeIndex(obj, item);
			} else if (DeviceUtil.isCMA()) {
				obj.put("GEO_PM10_INDEX", item.getAQIIndex());
			}

			if (DeviceUtil.isACC() || DeviceUtil.isTWC() || DeviceUtil.isWCN()) {
				// The precipitation type index from ResourceUtil is raised by one before it is
				// written; for example, a type of 0 is sent as 1.
				obj.put("CITY_PRECIPITATION_TYPE", ResourceUtil.getPrecipitationType(item).type + 1);
				obj.put("CITY_PROBABILITY_OF_PRECIPITATION", ResourceUtil.getPrecipitationValue(item));
			} else if (DeviceUtil.isKOR()) {
				obj.put("CITY_PRECIPITATION_TYPE", -999);
				obj.put("CITY_PROBABILITY_OF_PRECIPITATION", -999);
			} else if (DeviceUtil.isJPN()) {
				// JPN with POP support sends the fixed type 4, with the day rain probability as
				// the probability.
				if (SAWeather_Util.isSupportPOP_WeatherNews(mCtx)) {
					obj.put("CITY_PRECIPITATION_TYPE", 4);
					obj.put("CITY_PROBABILITY_OF_PRECIPITATION", item.getDayRainProbability());
				} else {
					obj.put("CITY_PRECIPITATION_TYPE", -999);
					obj.put("CITY_PROBABILITY_OF_PRECIPITATION", -999);
				}
			} else if (DeviceUtil.isCMA()) {
				obj.put("CITY_PRECIPITATION_TYPE", -999);
				obj.put("CITY_PROBABILITY_OF_PRECIPITATION", -999);
				SLog.d("", "toJSON] CMA not support POP & PT");
			} else {
				obj.put("CITY_PRECIPITATION_TYPE", -999);
				obj.put("CITY_PROBABILITY_OF_PRECIPITATION", -999);
				SLog.d("", "toJSON] not support POP & PT");
			}

			try {
				// Reads values back only for logging. If one cannot be read as the requested type,
				// the exception is logged and the city object is still added.
				SLog.d("", "toJSON] pm10 : " + obj.getString("CITY_TODAY_PM10") + " hum : " + obj.getString("CITY_TODAY_HUMIDITY") + " pop : " + obj.getInt("CITY_PROBABILITY_OF_PRECIPITATION") + " PT : " + obj.getInt("CITY_PRECIPITATION_TYPE"));
			} catch (Exception e) {
				SLog.d("", "toJSON] Weather err : " + e.getMessage());
			}

			obj.put("CITY_ORDER_NUMBER", item.getOrder());
			obj.put("CITY_NAME_ENG", item.getNameEng());
			obj.put("CITY_STATE_ENG", item.getStateEng());

			// Putting at index j keeps WEATHER_INFO in the same order as weatherList.
			weather.put(j, obj);
		}

		SLog.d("", "SETTING INFO : [" + setting.toString() + "]");

		JSONObject settingobj = new JSONObject();
		settingobj.put("SETTING_TEMP_SCALE", setting.getTempScale());
		settingobj.put("SETTING_AUTO_REFRESH_TIME", setting.getAutoRefreshTime());
		settingobj.put("SETTING_AUTO_REF_NEXT_TIME", setting.getAutoRefNextTime());
		settingobj.put("SETTING_AUTO_SCROLL", setting.getAutoScroll());
		settingobj.put("SETTING_REFRESH_ENTERIN", setting.getRefreshEntering());
		settingobj.put("SETTING_CHECK_CURRENT_CITY_LOCATION", setting.getCheckCurrentCityLocation());
		settingobj.put("SETTING_LAST_SEL_LOCATION", setting.getLastSelLocation());

		settingobj.put("SETTING_CURRENT_LOCATION_ERROR", setting.getCurrentLocationError());

		// The phone's CP type is mapped to the clock-side name; when the mapping returns null, ACC
		// is used.
		String cpType = SAWeather_Util.convertCpTypePhone2Clock(DeviceUtil.getCPType());

		if (cpType == null) {
			cpType = "ACC";
		}
		SLog.d("", "toJSON] SETTING_CP_TYPE : cptype is " + cpType);
		settingobj.put("SETTING_CP_TYPE", cpType);

		settingobj.put("SETTING_SHOW_USE_LOCATION_POPUP", setting.getShowUseLocationPopup());
		// SETTING_NOTIFICATION_POPUP takes the caller's showNotification argument rather than a
		// value from setting.
		settingobj.put("SETTING_NOTIFICATION", setting.getNotification());
		settingobj.put("SETTING_NOTIFICATION_SET_TIME", setting.getNotificationSetTime());
		settingobj.put("SETTING_NOTIFICATION_POPUP", showNotification);
		int lc = DeviceUtil.getLocationCheck(mCtx);
		// SETTING_LOCATION_ON is 1 only when getLocationCheck returns 3000 or 3008, the same test
		// toJSON(Context) uses.
		settingobj.put("SETTING_LOCATION_ON", ((lc == 3000) || (lc == 3008)) ? 1 : 0);
		SLog.d("", "toJSON] SETTING_LOCATION_ON : " + lc);

		try {
			SLog.d("", "toJSON] set : " + "TempScale - " + settingobj.getInt("SETTING_TEMP_SCALE") + ", CheckCurrentCity - " + settingobj.getInt("SETTING_CHECK_CURRENT_CITY_LOCATION") + ", ShowUseLocationPopup - " + settingobj.getInt("SETTING_SHOW_USE_LOCATION_POPUP") + ", notify - " + showNotification);
		} catch (Exception e) {
			SLog.e("", "toJSON] Weather Log err - setting value", e);
		}
		settingobj.put("SETTING_DAEMON_TYPE", "RI_DAEMON");
		settingobj.put("IS_SUPPORT_BMANUAL_REFRESH", true);

		// The API versions depend only on whether a network plugin is configured. Without one, WCN
		// and WNI are "2", and WJP is "4" when the initial CP type is JPN_V4 or "3" otherwise.
		// With one, they are "1", "1" and "2".
		if (WeatherSDKNetwork.getConfig().getNetworkPlugin() == null) {
			settingobj.put("SETTING_WCN_API_VERSION", "2");
			settingobj.put("SETTING_WNI_API_VERSION", "2");
			if ("JPN_V4".equals(setting.getInitialCpType())) {
				settingobj.put("SETTING_WJP_API_VERSION", "4");
			} else {
				settingobj.put("SETTING_WJP_API_VERSION", "3");
			}
		} else {
			settingobj.put("SETTING_WCN_API_VERSION", "1");
			settingobj.put("SETTING_WNI_API_VERSION", "1");
			settingobj.put("SETTING_WJP_API_VERSION", "2");
		}

		int gearMode = SAWeatherApp.getWeatherWidgetGearMode(mCtx);
		int androidVersion = Build.VERSION.SDK_INT;
		SLog.d("", "gearMode : " + gearMode + " , VERSION SDK : " + androidVersion);

		settingobj.put("SETTING_ANDROID_API_LEVEL", androidVersion);

		sendobject.put("SETTING_INFO", settingobj);

		sendobject.put("WEATHER_INFO", weather);

		// A new stamp is taken here and overwrites the shared sLastTimeStamp, so a later
		// getTimeStamp(false) returns this message's value.
		sendobject.put("WEATHER_ACK_SEQ", getTimeStamp(true));

		SLog.d("", "SEND_OBJECT : [" + sendobject.toString() + "]");

		SLog.d("", "toJSON] end -----------------------------------");

		return sendobject;

	}

	/**
	 * Builds an error message instead of weather data: ERROR_STATE is always set, and ERROR_ID is
	 * 1 with no network, 2 when the network is up and the location check is 3000 or 3008, and 0
	 * otherwise. The network is tested first, so a device with no network reports 1 whatever its
	 * location state. No ack stamp is included.
	 */
	public JSONObject toJSON(Context mCtx) throws JSONException {
		JSONObject sendobject = new JSONObject();
		sendobject.put("ERROR_STATE", "ERROR_STATE");

		int errorid = 0;
		boolean isLocEnabled = false;
		int locationCheckValue = DeviceUtil.getLocationCheck(mCtx);
		if (locationCheckValue == 3000 || locationCheckValue == 3008) {
			isLocEnabled = true;
		}

		if (!DeviceUtil.checkNetworkConnected(mCtx)) {
			// error 1 NETWORK ERROR
			errorid = 1;
		} else {
			// error 2 LOCATION ERROR
			if (isLocEnabled) {
				errorid = 2;
			}
		}
		SLog.d("", "toJSON] error id : " + errorid);

		sendobject.put("ERROR_ID", errorid);

		return sendobject;
	}

	/**
	 * Carries only a fresh WEATHER_ACK_SEQ and refreshes the shared stamp, as the full toJSON
	 * does; mCtx is not read.
	 */
	public JSONObject emptyDataToJSON(Context mCtx) throws JSONException {
		JSONObject sendObj = new JSONObject();
		sendObj.put("WEATHER_ACK_SEQ", getTimeStamp(true));
		return sendObj;
	}

	/**
	 * Adds the GEO_ life index keys to jsonObj, writing -999 for any entry that is absent. On JPN,
	 * freezing burst, frostbite and PM10 come from (0, 15), (0, 11) and (0, 17); otherwise from
	 * (0, 7), (0, 8) and (0, 16). The other keys use the same index in both cases.
	 */
	private void setGeoLifeIndex(JSONObject jsonObj, WeatherInfo item) throws JSONException {
		if (item.getLifeIndexInfo(0, 1) == null) {
			jsonObj.put("GEO_UV_INDEX", -999);
		} else {
			jsonObj.put("GEO_UV_INDEX", item.getLifeIndexInfo(0, 1).getValue());
		}

		if (item.getLifeIndexInfo(0, 2) == null) {
			jsonObj.put("GEO_FOOD_POISONING_INDEX", -999);
		} else {
			jsonObj.put("GEO_FOOD_POISONING_INDEX", item.getLifeIndexInfo(0, 2).getValue());
		}
		if (item.getLifeIndexInfo(0, 12) == null) {
			jsonObj.put("GEO_APPARENT_TEMPERATURE", -999);
		} else {
			jsonObj.put("GEO_APPARENT_TEMPERATURE", item.getLifeIndexInfo(0, 12).getValue());
		}
		if (item.getLifeIndexInfo(0, 4) == null) {
			jsonObj.put("GEO_DETERIORATION_INDEX", -999);
		} else {
			jsonObj.put("GEO_DETERIORATION_INDEX", item.getLifeIndexInfo(0, 4).getValue());
		}
		if (item.getLifeIndexInfo(0, 5) == null) {
			jsonObj.put("GEO_DISCOMFORT_INDEX", -999);
		} else {
			jsonObj.put("GEO_DISCOMFORT_INDEX", item.getLifeIndexInfo(0, 5).getValue());
		}
		if (item.getLifeIndexInfo(0, 6) == null) {
			jsonObj.put("GEO_SENSIBLE_TEMPERATURE", -999);
		} else {
			jsonObj.put("GEO_SENSIBLE_TEMPERATURE", item.getLifeIndexInfo(0, 6).getValue());
		}
		if (DeviceUtil.isJPN()) {
			if (item.getLifeIndexInfo(0, 15) == null) {
				jsonObj.put("GEO_FREEZING_BURST_INDEX", -999);
			} else {
				jsonObj.put("GEO_FREEZING_BURST_INDEX", item.getLifeIndexInfo(0, 15).getValue());
			}

			if (item.getLifeIndexInfo(0, 11) == null) {
				jsonObj.put("GEO_FROSTBITE_INDEX", -999);
			} else {
				jsonObj.put("GEO_FROSTBITE_INDEX", item.getLifeIndexInfo(0, 11).getValue());
			}

			if (item.getLifeIndexInfo(0, 17) == null) {
				jsonObj.put("GEO_PM10_INDEX", -999);
			} else {
				jsonObj.put("GEO_PM10_INDEX", item.getLifeIndexInfo(0, 17).getValue());
			}
		} else {
			if (item.getLifeIndexInfo(0, 7) == null) {
				jsonObj.put("GEO_FREEZING_BURST_INDEX", -999);
			} else {
				jsonObj.put("GEO_FREEZING_BURST_INDEX", item.getLifeIndexInfo(0, 7).getValue());
			}

			if (item.getLifeIndexInfo(0, 8) == null) {
				jsonObj.put("GEO_FROSTBITE_INDEX", -999);
			} else {
				jsonObj.put("GEO_FROSTBITE_INDEX", item.getLifeIndexInfo(0, 8).getValue());
			}

			if (item.getLifeIndexInfo(0, 16) == null) {
				jsonObj.put("GEO_PM10_INDEX", -999);
			} else {
				jsonObj.put("GEO_PM10_INDEX", item.getLifeIndexInfo(0, 16).getValue());
			}

		}
		if (item.getLifeIndexInfo(0, 9) == null) {
			jsonObj.put("GEO_COLD_INDEX", -999);
		} else {
			jsonObj.put("GEO_COLD_INDEX", item.getLifeIndexInfo(0, 9).getValue());
		}
		if (item.getLifeIndexInfo(0, 10) == null) {
			jsonObj.put("GEO_POLLEN_INDEX", -999);
		} else {
			jsonObj.put("GEO_POLLEN_INDEX", item.getLifeIndexInfo(0, 10).getValue());
		}

	}

	/**
	 * Sends back the caller's sequence value as given, without touching the shared stamp.
	 */
	public JSONObject ackToJson(long ackSeq) throws JSONException {
		JSONObject sendObj = new JSONObject();
		sendObj.put("WEATHER_ACK_SEQ", ackSeq);
		return sendObj;
	}

	/**
	 * With true, stores the current wall-clock milliseconds and returns them. With false, returns
	 * the last stored value unchanged, or 0 if nothing has been stored yet.
	 */
	public static long getTimeStamp(boolean isNewStamp) {

		if (isNewStamp) {
			sLastTimeStamp = System.currentTimeMillis();
		}

		return sLastTimeStamp;

	}

}
