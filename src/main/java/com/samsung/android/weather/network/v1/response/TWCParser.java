/*
 * Maps Gson objects from TWC answers into the app's info objects. The local-weather path runs in a
 * fixed order: setPlace, then setCurrent, then the hourly list, then the life indexes. setPlace
 * must come first because setCurrent reads the time zone it stores to decide daylight saving. The
 * marker path stops after the place, the current temperature and the icon. The search path walks a
 * set of parallel lists, one entry per place found. The list forms build one info per item and
 * stop at the first item that has no place.
 */
package com.samsung.android.weather.network.v1.response;

import android.content.Context;

import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCCommonLocalGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCMarkerDataGSon;
import com.samsung.android.weather.network.v1.response.gson.twc.TWCSearchGSon;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Turns TWC answers into weather infos. A parse returns false when the answer lacks the place.
 */
public class TWCParser {
    /**
     * The three type codes passed to addLifeIndex, each paired with one observation field.
     */
    private static final int LIFE_INDEX_UV = 1;
    private static final int LIFE_INDEX_HUMIDITY = 5;
    private static final int LIFE_INDEX_SENSIBLE_TEMP = 6;

    private TWCParser() {
    }

    /**
     * Appends infos in response order. On the first item without a place it returns false, but
     * infos built for earlier items stay in infoList. A null response returns false; an empty one
     * returns true and adds nothing.
     */
    public static boolean getLocalWeather(Context context, ArrayList<WeatherInfo> infoList, ArrayList<TWCCommonLocalGSon> response) {
        if (response == null) {
            return false;
        }
        for (TWCCommonLocalGSon item : response) {
            WeatherInfo info = new WeatherInfo();
            if (!getLocalWeather(context, info, item)) {
                return false;
            }
            infoList.add(info);
        }
        return true;
    }

    /**
     * If response is null or has no placeId, nothing is written to info. Otherwise info gets
     * place, current values and daily entries, then hourly entries and life indexes.
     */
    public static boolean getLocalWeather(Context context, WeatherInfo info, TWCCommonLocalGSon response) {
        if (response == null || !setPlace(info, response.locationPoint)) {
            return false;
        }
        setCurrent(info, response.observation, response.dailyForecast, response.links);

        if (response.hourlyForecast != null && response.hourlyForecast.forecasts != null) {
            for (TWCCommonLocalGSon.Hour hour : response.hourlyForecast.forecasts) {
                HourlyInfo hourly = new HourlyInfo();
                // The answer gives seconds and the info stores millis, e.g. 1700000000 becomes
                // 1700000000000.
                hourly.setTime(hour.fcstValid * 1000L);
                // An hour carries a single temperature, so it is used as current, high and low
                // alike.
                hourly.setCurrentTemp(hour.temp);
                hourly.setHighTemp(hour.temp);
                hourly.setLowTemp(hour.temp);
                hourly.setIconNum(hour.iconCode);
                hourly.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hour.iconCode));
                hourly.setWeatherText(hour.phrase);
                hourly.setRainProbability(hour.pop);
                hourly.setWindSpeed(hour.windSpeed);
                hourly.setHumidity(hour.humidity);
                // Only the exact text "N" marks night; null or any other value counts as day.
                hourly.setIsDay(!"N".equals(hour.dayInd));
                info.addHourlyInfoList(hourly);
            }
        }

        // Life indexes are added only when an observation exists. The int UV and humidity values
        // are widened to float.
        TWCCommonLocalGSon.Observation observation = response.observation;
        if (observation != null) {
            addLifeIndex(info, LIFE_INDEX_UV, observation.uvIndex);
            addLifeIndex(info, LIFE_INDEX_HUMIDITY, observation.relativeHumidity);
            addLifeIndex(info, LIFE_INDEX_SENSIBLE_TEMP, observation.temperatureFeelsLike);
        }
        return true;
    }

    /**
     * Works like the local-weather list form: it stops at the first failing item and keeps the
     * infos already added.
     */
    public static boolean getMarkerData(Context context, ArrayList<BriefInfo> infoList, ArrayList<TWCMarkerDataGSon> response) {
        if (response == null) {
            return false;
        }
        for (TWCMarkerDataGSon item : response) {
            BriefInfo info = new BriefInfo();
            if (!getMarkerData(context, info, item)) {
                return false;
            }
            infoList.add(info);
        }
        return true;
    }

    /**
     * Daily forecasts and links in the answer are not read here, and no converted icon number is
     * set.
     */
    public static boolean getMarkerData(Context context, BriefInfo info, TWCMarkerDataGSon response) {
        if (response == null || !setPlace(info, response.locationPoint)) {
            return false;
        }
        if (response.observation != null) {
            info.setCurrentTemp(response.observation.temperature);
            info.setIconNum(response.observation.iconCode);
        }
        return true;
    }

    /**
     * Places whose lists are cut short are left out.
     */
    public static boolean getSearch(ArrayList<SearchInfo> infoList, TWCSearchGSon response) {
        // The placeId list decides how many places there are, so without it there is nothing to
        // walk.
        if (response == null || response.location == null || response.location.placeId == null) {
            return false;
        }
        TWCSearchGSon.Locations locations = response.location;
        // The other lists may be shorter than placeId or null; get returns null for those entries
        // instead of throwing.
        for (int i = 0; i < locations.placeId.size(); i++) {
            SearchInfo info = new SearchInfo();
            info.setKey(locations.placeId.get(i));
            info.setLocation(locations.placeId.get(i));
            info.setName(get(locations.city, i));
            // The same city text fills both the local and the English name, as with state and
            // country below.
            info.setNameEng(get(locations.city, i));
            info.setState(get(locations.adminDistrict, i));
            info.setStateEng(get(locations.adminDistrict, i));
            info.setCountry(get(locations.country, i));
            info.setCountryEng(get(locations.country, i));
            Double latitude = get(locations.latitude, i);
            Double longitude = get(locations.longitude, i);
            // Skips a place that has no city or is missing either coordinate; a missing state or
            // country does not cause a skip. Example: placeId has 3 entries and city has 2, so the
            // third place is dropped.
            if (info.getName() == null || latitude == null || longitude == null) {
                continue;
            }
            // Double.toString form, e.g. 37.5 becomes "37.5".
            info.setLatitude(String.valueOf(latitude));
            info.setLongitude(String.valueOf(longitude));
            infoList.add(info);
        }
        // Returns true even when every place was skipped and nothing was added.
        return true;
    }

    /**
     * Indexes come from the loop, starting at 0. A null list or an index past the end gives null.
     */
    private static <E> E get(List<E> list, int index) {
        return (list != null && index < list.size()) ? list.get(index) : null;
    }

    /**
     * Returns false before touching info, so a failed place leaves the info unchanged. Otherwise
     * it overwrites the identity, names and coordinates.
     */
    private static boolean setPlace(BaseInfo info, TWCCommonLocalGSon.LocationPoint point) {
        if (point == null || point.location == null || point.location.placeId == null) {
            return false;
        }
        TWCCommonLocalGSon.Location location = point.location;
        info.setKey(location.placeId);
        info.setLocation(location.placeId);
        info.setName(location.city);
        info.setNameEng(location.city);
        info.setState(location.adminDistrict);
        info.setStateEng(location.adminDistrict);
        info.setCountry(location.country);
        info.setCountryEng(location.country);
        // The coordinates are primitive doubles, so a value absent from the JSON stays 0.0 and is
        // stored as "0.0".
        info.setLatitude(String.valueOf(location.latitude));
        info.setLongitude(String.valueOf(location.longitude));
        // Only a WeatherInfo receives the IANA time zone.
        if (info instanceof WeatherInfo) {
            ((WeatherInfo) info).setTimeZone(location.ianaTimeZone);
        }
        return true;
    }

    private static void setCurrent(WeatherInfo info, TWCCommonLocalGSon.Observation observation,
                                   TWCCommonLocalGSon.DailyForecast dailyForecast, TWCCommonLocalGSon.Links links) {
        // The update time is the device clock at parse time; the observation's own time goes to
        // setTime below.
        info.setUpdateTime(System.currentTimeMillis());
        if (links != null) {
            info.setUrl(links.web);
        }
        if (observation != null) {
            long time = observation.validTimeUtc * 1000L;
            info.setTime(time);
            info.setCurrentTemp(observation.temperature);
            // These are provisional: the first daily forecast, when there is one, replaces them.
            info.setHighTemp(observation.temperatureMax24Hour);
            info.setLowTemp(observation.temperatureMin24Hour);
            info.setIconNum(observation.iconCode);
            info.setConvertedIconNum(IconNumConverter.getConvertedIconNum(observation.iconCode));
            info.setWeatherText(observation.wxPhraseLong);
            info.setForecastText(observation.wxPhraseLong);
            info.setSunRiseTime(observation.sunriseTimeUtc * 1000L);
            info.setSunSetTime(observation.sunsetTimeUtc * 1000L);
            // Night is stored as 2 and day as 1; a null or unknown value counts as day.
            info.setIsDayOrNight("N".equals(observation.dayOrNight) ? 2 : 1);
            // Uses the zone setPlace stored. Java maps an unknown zone id to GMT, which never has
            // daylight time, so the result is then false.
            if (info.getTimeZone() != null) {
                info.setIsDaylightSaving(TimeZone.getTimeZone(info.getTimeZone()).inDaylightTime(new Date(time)));
            }
        }
        // Without daily forecasts, high and low keep the observation's 24-hour values and no
        // precipitation is set.
        if (dailyForecast == null || dailyForecast.forecasts == null) {
            return;
        }
        for (int i = 0; i < dailyForecast.forecasts.size(); i++) {
            TWCCommonLocalGSon.Day day = dailyForecast.forecasts.get(i);
            DailyInfo daily = new DailyInfo();
            daily.setTime(day.fcstValid * 1000L);
            daily.setHighTemp(day.maxTemp);
            daily.setLowTemp(day.minTemp);
            // The midpoint of the two, in float, e.g. max 30 and min 21 gives 25.5.
            daily.setCurrentTemp((day.maxTemp + day.minTemp) / 2f);
            // Takes the day part's icon, or the night's when day is missing, or -1 when both are
            // missing; -1 is also passed to the converter.
            int iconNum = day.day != null ? day.day.iconCode : (day.night != null ? day.night.iconCode : -1);
            daily.setIconNum(iconNum);
            daily.setConvertedIconNum(IconNumConverter.getConvertedIconNum(iconNum));
            info.addDailyInfoList(daily);
            // The first entry is taken as today: its max/min replace the observation values, and
            // its day and night parts fill the precipitation fields.
            if (i == 0) {
                info.setHighTemp(day.maxTemp);
                info.setLowTemp(day.minTemp);
                setPrecipitation(info, day.day, true);
                setPrecipitation(info, day.night, false);
            }
        }
    }

    /**
     * The probability counts for precipitation in general and for the kind the part names.
     */
    private static void setPrecipitation(WeatherInfo info, TWCCommonLocalGSon.DayPart part, boolean isDay) {
        // A missing part leaves that half's precipitation fields as they were.
        if (part == null) {
            return;
        }
        // A null type becomes "" so that no kind branch matches, while the general probability and
        // amount are still set.
        String type = part.precipType != null ? part.precipType : "";
        if (isDay) {
            // Example: pop 40 with type "snow" sets the day precipitation and the day snow
            // probability to 40, and leaves rain and hail untouched. A type such as "mixed" sets
            // only the general values.
            info.setDayPrecipitationProbability(part.pop);
            info.setDayPrecipitationAmount(part.qpf);
            if ("rain".equals(type)) {
                info.setDayRainProbability(part.pop);
                info.setDayRainAmount(part.qpf);
            } else if ("snow".equals(type)) {
                info.setDaySnowProbability(part.pop);
                info.setDaySnowAmount(part.qpf);
            } else if ("hail".equals(type)) {
                info.setDayHailProbability(part.pop);
                info.setDayHailAmount(part.qpf);
            }
        } else {
            info.setNightPrecipitationProbability(part.pop);
            info.setNightPrecipitationAmount(part.qpf);
            if ("rain".equals(type)) {
                info.setNightRainProbability(part.pop);
                info.setNightRainAmount(part.qpf);
            } else if ("snow".equals(type)) {
                info.setNightSnowProbability(part.pop);
                info.setNightSnowAmount(part.qpf);
            } else if ("hail".equals(type)) {
                info.setNightHailProbability(part.pop);
                info.setNightHailAmount(part.qpf);
            }
        }
    }

    /**
     * Each call appends one new entry of the given type.
     */
    private static void addLifeIndex(WeatherInfo info, int type, float value) {
        LifeIndexInfo lifeIndex = new LifeIndexInfo();
        lifeIndex.setType(type);
        lifeIndex.setValue(value);
        info.addLifeIndexList(lifeIndex);
    }
}
