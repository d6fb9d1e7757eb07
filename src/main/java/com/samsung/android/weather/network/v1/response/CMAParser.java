/*
 * Turns the parsed CMA answers into WeatherInfo objects. getLocalWeather creates the infos and
 * sets each one's location to its area id. The other methods look infos up by that id and add
 * forecast, air quality, past and hourly data to them, so getLocalWeather must run first or those
 * methods find nothing. Items that are null, lack an area id, or lack their section are skipped
 * rather than failing the whole answer. Time fields are parsed with Long.parseLong after a missing
 * value becomes "0", so a non-numeric time throws NumberFormatException.
 */
package com.samsung.android.weather.network.v1.response;

import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMACommonLocalGSon;
import com.samsung.android.weather.network.v1.response.gson.cmaweather.CMAPastWeatherGSon;
import com.samsung.android.weather.network.v2.response.ParserUtil;

import java.util.List;

/**
 * Fills weather infos from the answers of the CMA request chain. The steps after the first find
 * their info by area id.
 */
public class CMAParser {
    /**
     * Index is the CMA digit: "3" maps to "SE" and "9" to "WHIRL".
     */
    private static final String[] WIND_DIRECTIONS = {"NO", "NE", "E", "SE", "S", "SW", "W", "NW", "N", "WHIRL"};
    private static final int LIFE_INDEX_HUMIDITY = 5;
    private static final int LIFE_INDEX_WIND = 18;
    private static final int CATEGORY_AIR = 4;
    private static final int AIR_PM10 = 16;
    private static final int AIR_PM25 = 17;
    private static final int AIR_AQI = 26;

    private CMAParser() {
    }

    /**
     * The CMA wind direction digit ("0" to "9") as a compass code; "NO" for anything else.
     */
    public static String convertWindDirection(String direction) {
        int index = ParserUtil.getIntValue(direction);
        // Out-of-range numbers, such as 12 or -1, fall back to the first entry.
        return (index >= 0 && index < WIND_DIRECTIONS.length) ? WIND_DIRECTIONS[index] : WIND_DIRECTIONS[0];
    }

    /**
     * A linear search that returns the first info whose location equals the area id; a null id
     * never matches.
     */
    private static WeatherInfo find(List<WeatherInfo> infoList, String areaId) {
        for (WeatherInfo info : infoList) {
            if (info != null && areaId != null && areaId.equals(info.getLocation())) {
                return info;
            }
        }
        return null;
    }

    public static void getLocalWeather(List<WeatherInfo> infoList, List<CMACommonLocalGSon> response) {
        if (response == null) {
            return;
        }
        for (CMACommonLocalGSon item : response) {
            if (item == null || item.areaId == null || item.observe == null) {
                continue;
            }
            WeatherInfo info = new WeatherInfo();
            // Key and location both take the area id; the later steps match on the location.
            info.setKey(item.areaId);
            info.setLocation(item.areaId);
            info.setName(item.name);
            info.setNameEng(item.nameEn);
            info.setState(item.prov);
            info.setStateEng(item.provEn);
            info.setCountry(item.country);
            info.setCountryEng(item.countryEn);
            info.setLatitude(item.lat);
            info.setLongitude(item.lon);
            info.setTimeZone(item.timeZone);
            // A missing time becomes 0 rather than failing the item.
            info.setTime(Long.parseLong(item.observe.time != null ? item.observe.time : "0"));
            info.setUpdateTime(System.currentTimeMillis());
            info.setCurrentTemp(ParserUtil.getFloatValue(item.observe.temp));
            int iconNum = ParserUtil.getIntValue(item.observe.weather);
            info.setIconNum(iconNum);
            info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(iconNum));

            LifeIndexInfo humidity = new LifeIndexInfo();
            humidity.setType(LIFE_INDEX_HUMIDITY);
            humidity.setValue(ParserUtil.getFloatValue(item.observe.humidity));
            info.addLifeIndexList(humidity);

            LifeIndexInfo wind = new LifeIndexInfo();
            wind.setType(LIFE_INDEX_WIND);
            wind.setValue(ParserUtil.getFloatValue(item.observe.windSpeed));
            // The wind entry carries the speed as its value and the compass code as its text.
            wind.setText(convertWindDirection(item.observe.windDirection));
            info.addLifeIndexList(wind);
            // Infos are appended, so the list keeps the order of the answer.
            infoList.add(info);
        }
    }

    public static void getDailyForecast(List<WeatherInfo> infoList, List<CMACommonLocalGSon> response) {
        if (response == null) {
            return;
        }
        for (CMACommonLocalGSon item : response) {
            // Items without a matching info are skipped, such as an area id that did not appear in
            // the observation step.
            WeatherInfo info = item != null ? find(infoList, item.areaId) : null;
            if (info == null || item.forecast == null) {
                continue;
            }
            for (int i = 0; i < item.forecast.size(); i++) {
                CMACommonLocalGSon.Forecast day = item.forecast.get(i);
                DailyInfo daily = new DailyInfo();
                daily.setTime(Long.parseLong(day.time != null ? day.time : "0"));
                daily.setHighTemp(ParserUtil.getFloatValue(day.high));
                daily.setLowTemp(ParserUtil.getFloatValue(day.low));
                int iconNum = ParserUtil.getIntValue(day.weather);
                daily.setIconNum(iconNum);
                daily.setConvertedIconNum(IconNumConverter.getConvertedIconNum(iconNum));
                info.addDailyInfoList(daily);
                // Only the first day sets today's high, low, sunrise and sunset on the info
                // itself.
                if (i == 0) {
                    info.setHighTemp(daily.getHighTemp());
                    info.setLowTemp(daily.getLowTemp());
                    info.setSunRiseTime(Long.parseLong(day.sunrise != null ? day.sunrise : "0"));
                    info.setSunSetTime(Long.parseLong(day.sunset != null ? day.sunset : "0"));
                }
            }
        }
    }

    public static void getAQI(List<WeatherInfo> infoList, List<CMACommonLocalGSon> response) {
        if (response == null) {
            return;
        }
        for (CMACommonLocalGSon item : response) {
            WeatherInfo info = item != null ? find(infoList, item.areaId) : null;
            if (info == null || item.air == null) {
                continue;
            }
            // The AQI value is kept both as the info's index and as an air life index entry.
            info.setAQIIndex(ParserUtil.getIntValue(item.air.aqi));
            addAir(info, AIR_AQI, item.air.aqi);
            addAir(info, AIR_PM25, item.air.pm25);
            addAir(info, AIR_PM10, item.air.pm10);
        }
    }

    /**
     * The level is the air quality band of 50 points each, 1 (good) to 6.
     */
    private static void addAir(WeatherInfo info, int type, String value) {
        LifeIndexInfo air = new LifeIndexInfo();
        air.setCategory(CATEGORY_AIR);
        air.setType(type);
        air.setValue(ParserUtil.getFloatValue(value));
        // value/50 is truncated before adding 1: 0 and 49.9 give 1, 50 gives 2, 120 gives 3, and
        // 400 gives 9, which is capped at 6.
        air.setLevel(Math.min(6, (int) (air.getValue() / 50) + 1));
        info.addLifeIndexList(air);
    }

    /**
     * The past hours widen today's high and low.
     */
    public static void getPastWeather(List<WeatherInfo> infoList, List<CMAPastWeatherGSon> response) {
        if (response == null) {
            return;
        }
        for (CMAPastWeatherGSon item : response) {
            WeatherInfo info = item != null ? find(infoList, item.areaId) : null;
            if (info == null || item.pastWeather == null) {
                continue;
            }
            for (CMAPastWeatherGSon.Past past : item.pastWeather) {
                float temp = ParserUtil.getFloatValue(past.temp);
                // The high and low only widen; a past temp inside the range leaves both unchanged.
                info.setHighTemp(Math.max(info.getHighTemp(), temp));
                info.setLowTemp(Math.min(info.getLowTemp(), temp));
            }
        }
    }

    public static void getTempInfo(List<WeatherInfo> infoList, List<CMACommonLocalGSon> response) {
        if (response == null) {
            return;
        }
        for (CMACommonLocalGSon item : response) {
            WeatherInfo info = item != null ? find(infoList, item.areaId) : null;
            if (info == null || item.hourly == null) {
                continue;
            }
            // Hourly entries are appended in the order of the answer, after any entries the info
            // already has.
            for (CMACommonLocalGSon.Hourly hour : item.hourly) {
                HourlyInfo hourly = new HourlyInfo();
                hourly.setTime(Long.parseLong(hour.time != null ? hour.time : "0"));
                hourly.setCurrentTemp(ParserUtil.getFloatValue(hour.temp));
                int iconNum = ParserUtil.getIntValue(hour.weather);
                hourly.setIconNum(iconNum);
                hourly.setConvertedIconNum(IconNumConverter.getConvertedIconNum(iconNum));
                info.addHourlyInfoList(hourly);
            }
        }
    }
}
