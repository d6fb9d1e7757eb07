/*
 * Converts rows of a flat per-city weather table, read through Android Cursors, into WeatherInfo
 * objects with their DailyInfo, LifeIndexInfo and HourlyInfo lists and into a SettingInfo. It also
 * builds ContentValues in the same column layout from those objects. convertToWeatherInfoData
 * reads one main row, then fills six daily entries and a set of life indices that depends on
 * DeviceUtil.getCPType(). Hourly rows come from a separate cursor, and convertToHourlyInfo needs
 * the WeatherInfo's time zone, so it must run after the main row is converted. Each direction uses
 * the same numeric life-index type codes, so a code changed on one side must change on the other.
 */
package com.samsung.android.providers.weather.saweather.convertdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.samsung.android.weather.common.base.info.DailyInfo;
import com.samsung.android.weather.common.base.info.HourlyInfo;
import com.samsung.android.weather.common.base.info.LifeIndexInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.IconNumConverter;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.network.v1.response.CMAParser;
import com.samsung.android.weather.network.v2.response.ParserUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds only static methods and one format constant, so calls share no state except what each
 * DeviceUtil.getCPType() call returns; the private constructor keeps it from being instantiated.
 */
class ConvertInfoHelper {
    /**
     * Clock-only pattern used to parse the stored sunrise and sunset strings; convertToEpochTime
     * also gets the city's time zone to place them in time.
     */
    private static final String FORMAT_BEFORE_SUN_TIME = "HH:mm";

    private ConvertInfoHelper() {
    }

    /**
     * Returns one WeatherInfo per cursor row, in cursor order. A null or empty cursor gives null
     * rather than an empty list, so callers must check for null. The cursor is closed here only
     * when it had at least one row; an empty cursor is returned untouched and closing it stays
     * with the caller.
     */
    public static List<WeatherInfo> convertToWeatherInfoList(Cursor beforeWeathers) {
        List<WeatherInfo> weatherList = null;

        if (beforeWeathers != null && beforeWeathers.moveToFirst()) {
            weatherList = new ArrayList<>();

            while (!beforeWeathers.isAfterLast()) {
                WeatherInfo weather = convertToWeatherInfoData(beforeWeathers);
                weatherList.add(weather);
                beforeWeathers.moveToNext();
            }

            beforeWeathers.close();
        }
        return weatherList;
    }

    /**
     * Converts only the first row and ignores any later rows. It closes the cursor only when that
     * row exists; a null or empty cursor yields null.
     */
    static WeatherInfo convertToWeatherInfo(Cursor beforeWeather) {
        WeatherInfo weatherInfo = null;

        if (beforeWeather != null && beforeWeather.moveToFirst()) {
            weatherInfo = convertToWeatherInfoData(beforeWeather);
            beforeWeather.close();
        }
        return weatherInfo;
    }

    /**
     * Reads the row the cursor is already on and never moves it, so the callers position it first.
     * TIMEZONE and TODAY_DATE are stored on weatherInfo before the sunrise, sunset and daily steps
     * because those steps read them back from weatherInfo.
     */
    private static WeatherInfo convertToWeatherInfoData(Cursor beforeWeather) {
        WeatherInfo weatherInfo = new WeatherInfo();
        String cpType = DeviceUtil.getCPType();

        String cityId = beforeWeather.getString(beforeWeather.getColumnIndex("LOCATION"));
        String cityIdReal = beforeWeather.getString(beforeWeather.getColumnIndex("REAL_LOCATION"));
        // A null or empty REAL_LOCATION falls back to LOCATION, so both ids are non-empty whenever
        // LOCATION is.
        cityIdReal = (TextUtils.isEmpty(cityIdReal) ? cityId : cityIdReal);

        // For JPN, every city except the "cityId:current" row swaps the two ids. For example,
        // LOCATION "a" and REAL_LOCATION "b" give key "b" and location "a". When REAL_LOCATION is
        // empty, both already equal LOCATION and the swap changes nothing.
        if ("JPN".equals(cpType)) {
            if (!"cityId:current".equals(cityId)) {
                String temp = cityId;
                cityId = cityIdReal;
                cityIdReal = temp;
            }
        }

        weatherInfo.setKey(cityId);
        weatherInfo.setName(beforeWeather.getString(beforeWeather.getColumnIndex("NAME")));
        weatherInfo.setNameEng(beforeWeather.getString(beforeWeather.getColumnIndex("NAME_ENG")));
        weatherInfo.setState(beforeWeather.getString(beforeWeather.getColumnIndex("STATE")));
        weatherInfo.setStateEng(beforeWeather.getString(beforeWeather.getColumnIndex("STATE_ENG")));
        weatherInfo.setTimeZone(beforeWeather.getString(beforeWeather.getColumnIndex("TIMEZONE")));

        String summertime = beforeWeather.getString(beforeWeather.getColumnIndex("SUMMER_TIME"));
        // SUMMER_TIME is stored as text and parsed with Integer.parseInt. Any positive value means
        // daylight saving, "0" or a negative value means none, and a null or non-numeric string
        // throws NumberFormatException.
        weatherInfo.setIsDaylightSaving(Integer.parseInt(summertime) > 0);
        weatherInfo.setLatitude(beforeWeather.getString(beforeWeather.getColumnIndex("LATITUDE")));
        weatherInfo.setLongitude(beforeWeather.getString(beforeWeather.getColumnIndex("LONGITUDE")));
        weatherInfo.setLocation(cityIdReal);
        // TODAY_DATE is text parsed as a long. convertToDailyInfo later treats it as epoch
        // milliseconds for the base of the six forecast days.
        weatherInfo.setTime(Long.parseLong(beforeWeather.getString(beforeWeather.getColumnIndex("TODAY_DATE"))));
        // The row's temperature scale is read once and used for today's temperatures here and
        // passed on to convertToDailyInfo for the forecast days.
        int tempUnits = beforeWeather.getInt(beforeWeather.getColumnIndex("TEMP_SCALE"));
        weatherInfo.setCurrentTemp(ConvertInfoUtil.convertTempToCentigrade(tempUnits, beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_TEMP"))));
        weatherInfo.setHighTemp(ConvertInfoUtil.convertTempToCentigrade(tempUnits, beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_HIGH_TEMP"))));
        weatherInfo.setLowTemp(ConvertInfoUtil.convertTempToCentigrade(tempUnits, beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_LOW_TEMP"))));
        weatherInfo.setIconNum(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_ICON_NUM")));
        weatherInfo.setWeatherText(beforeWeather.getString(beforeWeather.getColumnIndex("TODAY_WEATHER_TEXT")));
        weatherInfo.setUrl(beforeWeather.getString(beforeWeather.getColumnIndex("TODAY_WEATHER_URL")));
        // Uses the time zone set a few lines above, so the TIMEZONE step must stay before the
        // sunrise and sunset steps.
        weatherInfo.setSunRiseTime(ConvertInfoUtil.convertToEpochTime(FORMAT_BEFORE_SUN_TIME, beforeWeather.getString(beforeWeather.getColumnIndex("TODAY_SUNRISE_TIME")), weatherInfo.getTimeZone()));
        weatherInfo.setSunSetTime(ConvertInfoUtil.convertToEpochTime(FORMAT_BEFORE_SUN_TIME, beforeWeather.getString(beforeWeather.getColumnIndex("TODAY_SUNSET_TIME")), weatherInfo.getTimeZone()));
        weatherInfo.setUpdateTime(Long.parseLong(beforeWeather.getString(beforeWeather.getColumnIndex("UPDATE_DATE"))));

        // Rain Snow Hail
        weatherInfo.setDayRainProbability(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_DAY_RAIN_PROBABILITY")));
        weatherInfo.setDaySnowProbability(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_DAY_SNOW_PROBABILITY")));
        weatherInfo.setDayHailProbability(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_DAY_HAIL_PROBABILITY")));
        weatherInfo.setDayPrecipitationProbability(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_DAY_PRECIPITATION_PROBABILITY")));
        weatherInfo.setDayRainAmount(beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_DAY_RAIN_AMOUNT")));
        weatherInfo.setDaySnowAmount(beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_DAY_SNOW_AMOUNT")));
        weatherInfo.setDayHailAmount(beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_DAY_HAIL_AMOUNT")));
        weatherInfo.setDayPrecipitationAmount(beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_DAY_PRECIPITATION_AMOUNT")));

        weatherInfo.setNightRainProbability(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_NIGHT_RAIN_PROBABILITY")));
        weatherInfo.setNightSnowProbability(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_NIGHT_SNOW_PROBABILITY")));
        weatherInfo.setNightHailProbability(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_NIGHT_HAIL_PROBABILITY")));
        weatherInfo.setNightPrecipitationProbability(beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_NIGHT_PRECIPITATION_PROBABILITY")));
        weatherInfo.setNightRainAmount(beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_NIGHT_RAIN_AMOUNT")));
        weatherInfo.setNightSnowAmount(beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_NIGHT_SNOW_AMOUNT")));
        weatherInfo.setNightHailAmount(beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_NIGHT_HAIL_AMOUNT")));
        weatherInfo.setNightPrecipitationAmount(beforeWeather.getDouble(beforeWeather.getColumnIndex("TODAY_NIGHT_PRECIPITATION_AMOUNT")));

        // Derived from the raw icon number set above, so it must follow setIconNum.
        weatherInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(weatherInfo.getIconNum()));
        weatherInfo.setOrder(beforeWeather.getInt(beforeWeather.getColumnIndex("WEATER_ORDER")));
        weatherInfo.setIsDayOrNight(3);

        // The daily step reads getTime() and getTimeZone() from weatherInfo, and the life-index
        // step may compare getCurrentTemp(), so both run last.
        convertToDailyInfo(weatherInfo, beforeWeather, tempUnits);
        convertToLifeIndexInfo(weatherInfo, beforeWeather);
        return weatherInfo;
    }

    /**
     * Builds six DailyInfo entries for the six days after TODAY_DATE and appends them in order.
     * ONEDAY is placed one calendar day after today's time in the city's zone, and SIXDAY six days
     * after. For example, for i = 2 the THREEDAY columns are read and the time is today plus three
     * days.
     */
    private static void convertToDailyInfo(WeatherInfo weatherInfo, Cursor beforeWeather, int beforeTempScale) {
        long dayMillis = weatherInfo.getTime();
        String timeZone = weatherInfo.getTimeZone();
        String[] dailyColumns = {"ONEDAY", "TWODAY", "THREEDAY",
                "FOURDAY", "FIVEDAY", "SIXDAY"};

        for (int i = 0; i < 6; i++) {
            // A fresh Calendar reset to dayMillis on each pass adds i + 1 days from the same base,
            // so offsets never accumulate. Because Calendar.add(DATE) works in the city's zone,
            // the local clock time stays the same across a daylight-saving change.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone(timeZone));
            calendar.setTimeInMillis(dayMillis);
            calendar.add(Calendar.DATE, (i + 1));

            long time = calendar.getTimeInMillis();
            // Column names are built from the day prefix, for example "THREEDAY_HIGH_TEMP". The
            // values are narrowed to float before conversion, while today's temperatures are
            // converted as doubles.
            float highTemp = (float) beforeWeather.getDouble(beforeWeather.getColumnIndex(dailyColumns[i] + "_HIGH_TEMP"));
            float lowTemp = (float) beforeWeather.getDouble(beforeWeather.getColumnIndex(dailyColumns[i] + "_LOW_TEMP"));
            int iconNum = beforeWeather.getInt(beforeWeather.getColumnIndex(dailyColumns[i] + "_ICON_NUM"));
            String url = beforeWeather.getString(beforeWeather.getColumnIndex(dailyColumns[i] + "_URL"));

            DailyInfo dailyInfo = new DailyInfo();
            dailyInfo.setTime(time);
            dailyInfo.setHighTemp(ConvertInfoUtil.convertTempToCentigrade(beforeTempScale, highTemp));
            dailyInfo.setLowTemp(ConvertInfoUtil.convertTempToCentigrade(beforeTempScale, lowTemp));
            dailyInfo.setIconNum(iconNum);
            dailyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(iconNum));
            dailyInfo.setUrl(url);
            weatherInfo.addDailyInfoList(dailyInfo);
        }
    }

    /**
     * Chooses the life-index reader by cp type. Any type other than the four listed adds no life
     * indices at all.
     */
    private static void convertToLifeIndexInfo(WeatherInfo weatherInfo, Cursor beforeWeather) {
        String cpType = DeviceUtil.getCPType();

        if ("ACC".equals(cpType)) {
            convertToLifeIndexInfoACC(weatherInfo, beforeWeather);
        } else if ("CMA".equals(cpType)) {
            convertToLifeIndexInfoCMA(weatherInfo, beforeWeather);
        } else if ("KOR".equals(cpType)) {
            convertToLifeIndexInfoWNI(weatherInfo, beforeWeather);
        } else if ("JPN".equals(cpType)) {
            convertToLifeIndexInfoWJP(weatherInfo, beforeWeather);
        }
    }

    /**
     * Adds a UV index (type 1) from the UV columns, and a humidity index (type 5) only when the
     * humidity text is present.
     */
    private static void convertToLifeIndexInfoACC(WeatherInfo weatherInfo, Cursor beforeWeather) {
        // UV
        int uv = beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_UV_INDEX"));
        String uvText = beforeWeather.getString(beforeWeather.getColumnIndex("TODAY_UV_INDEX_TEXT"));

        LifeIndexInfo uvInfo = new LifeIndexInfo();
        uvInfo.setType(1);
        uvInfo.setValue((float) uv);
        uvInfo.setText(uvText);
        weatherInfo.addLifeIndexList(uvInfo);

        // Humidity
        String strHumidity = beforeWeather.getString(beforeWeather.getColumnIndex("TODAY_HUM"));
        // A null or empty TODAY_HUM skips the humidity entry entirely, while the UV entry is
        // always added even when its columns are blank.
        if (!TextUtils.isEmpty(strHumidity)) {
            LifeIndexInfo lifeHumidityInfo = new LifeIndexInfo();
            lifeHumidityInfo.setType(5);
            lifeHumidityInfo.setValue((float) ParserUtil.getIntValue(strHumidity));
            weatherInfo.addLifeIndexList(lifeHumidityInfo);
        }
    }

    /**
     * Adds one wind index (type 18) whose value is the speed and whose text is the direction after
     * CMAParser.convertWindDirection. The AQI is stored on weatherInfo itself, not as a life
     * index.
     */
    private static void convertToLifeIndexInfoCMA(WeatherInfo weatherInfo, Cursor beforeWeather) {
        // Wind
        String windDirection = beforeWeather.getString(beforeWeather.getColumnIndex("TODAY_WIND_DIRECTION"));
        int windSpeed = beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_WIND_SPEED"));

        LifeIndexInfo windInfo = new LifeIndexInfo();
        windInfo.setType(18);
        windInfo.setValue((float) windSpeed);
        windInfo.setText(CMAParser.convertWindDirection(windDirection));
        weatherInfo.addLifeIndexList(windInfo);

        // The AQI for this cp type comes from the LIFE_F_POISION column.
        String cmaAqi = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_F_POISION"));

        // Compares the current temperature already converted by convertToWeatherInfoData. When it
        // is exactly 999.0, the AQI is forced to -1 instead of parsed.
        if (weatherInfo.getCurrentTemp() == 999.0F) {
            weatherInfo.setAQIIndex(-1);
        }else{
            weatherInfo.setAQIIndex(ParserUtil.getIntValue(cmaAqi));
        }
    }

    /**
     * Adds eleven indices, always in the same order, each read from one LIFE_ column and parsed to
     * an int before the float cast. setLifeIndexConvertContentValuesWNI maps the same type codes
     * back to the same columns, so the two methods must change together.
     */
    private static void convertToLifeIndexInfoWNI(WeatherInfo weatherInfo, Cursor beforeWeather) {
        // Dust
        String dust = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_DUST"));
        LifeIndexInfo dustInfo = new LifeIndexInfo();
        dustInfo.setType(16);
        dustInfo.setValue((float) ParserUtil.getIntValue(dust));
        weatherInfo.addLifeIndexList(dustInfo);

        // UV
        String uv = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_UV"));
        LifeIndexInfo uvInfo = new LifeIndexInfo();
        uvInfo.setType(1);
        uvInfo.setValue((float) ParserUtil.getIntValue(uv));
        weatherInfo.addLifeIndexList(uvInfo);

        // Fa Poision
        String poision = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_F_POISION"));
        LifeIndexInfo poisionInfo = new LifeIndexInfo();
        poisionInfo.setType(2);
        poisionInfo.setValue((float) ParserUtil.getIntValue(poision));
        weatherInfo.addLifeIndexList(poisionInfo);

        // Temper
        String temp = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_TEMP"));
        LifeIndexInfo tempInfo = new LifeIndexInfo();
        tempInfo.setType(12);
        tempInfo.setValue((float) ParserUtil.getIntValue(temp));
        weatherInfo.addLifeIndexList(tempInfo);

        // Putre
        String putre = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_PUTRE"));
        LifeIndexInfo putreInfo = new LifeIndexInfo();
        putreInfo.setType(4);
        putreInfo.setValue((float) ParserUtil.getIntValue(putre));
        weatherInfo.addLifeIndexList(putreInfo);

        // Humidity
        String humidity = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_HUM"));
        LifeIndexInfo humidityInfo = new LifeIndexInfo();
        humidityInfo.setType(5);
        humidityInfo.setValue((float) ParserUtil.getIntValue(humidity));
        weatherInfo.addLifeIndexList(humidityInfo);

        // Sensible Temp
        String sTemp = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_S_TEMP"));
        LifeIndexInfo sTempInfo = new LifeIndexInfo();
        sTempInfo.setType(6);
        sTempInfo.setValue((float) ParserUtil.getIntValue(sTemp));
        weatherInfo.addLifeIndexList(sTempInfo);

        // Freezing
        String freez = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_FREEZ"));
        LifeIndexInfo freezingInfo = new LifeIndexInfo();
        freezingInfo.setType(7);
        freezingInfo.setValue((float) ParserUtil.getIntValue(freez));
        weatherInfo.addLifeIndexList(freezingInfo);

        // Sudden Frost
        String fros = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_FROS"));
        LifeIndexInfo frostInfo = new LifeIndexInfo();
        frostInfo.setType(8);
        frostInfo.setValue((float) ParserUtil.getIntValue(fros));
        weatherInfo.addLifeIndexList(frostInfo);

        // Coldwave
        String cold = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_COLD"));
        LifeIndexInfo coldwaveInfo = new LifeIndexInfo();
        coldwaveInfo.setType(9);
        coldwaveInfo.setValue((float) ParserUtil.getIntValue(cold));
        weatherInfo.addLifeIndexList(coldwaveInfo);

        // Pollen
        String pollen = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_POLLEN"));
        LifeIndexInfo pollenInfo = new LifeIndexInfo();
        pollenInfo.setType(10);
        pollenInfo.setValue((float) ParserUtil.getIntValue(pollen));
        weatherInfo.addLifeIndexList(pollenInfo);
    }

    /**
     * Adds seven indices. Dust here uses type 17 and freezing type 15, unlike the KOR reader's 16
     * and 7, and frost uses 11 instead of 8. The WJP writer expects these codes.
     */
    private static void convertToLifeIndexInfoWJP(WeatherInfo weatherInfo, Cursor beforeWeather) {
        // Dust
        String dust = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_DUST"));
        LifeIndexInfo dustInfo = new LifeIndexInfo();
        dustInfo.setType(17);
        dustInfo.setValue((float) ParserUtil.getIntValue(dust));
        weatherInfo.addLifeIndexList(dustInfo);

        // Pollen
        String pollen = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_POLLEN"));
        LifeIndexInfo pollenInfo = new LifeIndexInfo();
        pollenInfo.setType(10);
        pollenInfo.setValue((float) ParserUtil.getIntValue(pollen));
        weatherInfo.addLifeIndexList(pollenInfo);

        // Freezing
        String freez = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_FREEZ"));
        LifeIndexInfo freezringInfo = new LifeIndexInfo();
        freezringInfo.setType(15);
        // Freezing is the only index parsed as a float, so a fractional value survives here. The
        // WJP writer stores it back as text instead of rounding it.
        freezringInfo.setValue((float) ParserUtil.getFloatValue(freez));
        weatherInfo.addLifeIndexList(freezringInfo);

        // Sudden Frost
        String fros = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_FROS"));
        LifeIndexInfo fronsInfo = new LifeIndexInfo();
        fronsInfo.setType(11);
        fronsInfo.setValue((float) ParserUtil.getIntValue(fros));
        weatherInfo.addLifeIndexList(fronsInfo);

        // Temper
        String temp = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_TEMP"));
        LifeIndexInfo tempInfo = new LifeIndexInfo();
        tempInfo.setType(12);
        tempInfo.setValue((float) ParserUtil.getIntValue(temp));
        weatherInfo.addLifeIndexList(tempInfo);

        // Humidity
        String humidity = beforeWeather.getString(beforeWeather.getColumnIndex("LIFE_HUM"));
        LifeIndexInfo humidityInfo = new LifeIndexInfo();
        humidityInfo.setType(5);
        humidityInfo.setValue((float) ParserUtil.getIntValue(humidity));
        weatherInfo.addLifeIndexList(humidityInfo);

        // Rain Probability
        LifeIndexInfo probabilityInfo = new LifeIndexInfo();
        probabilityInfo.setType(25);
        // Reads the same column already stored by setDayRainProbability, so for JPN the day rain
        // probability appears both on weatherInfo and as a type-25 life index.
        int dayRainPropability = beforeWeather.getInt(beforeWeather.getColumnIndex("TODAY_DAY_RAIN_PROBABILITY"));
        probabilityInfo.setValue((float) (dayRainPropability));
        weatherInfo.addLifeIndexList(probabilityInfo);
    }

    /**
     * Appends up to forty hourly entries from the first row of a separate cursor. weatherInfo must
     * already carry its time zone, because each hourly time is parsed in that zone. A null or
     * empty cursor returns without adding anything or closing it.
     */
    public static void convertToHourlyInfo(WeatherInfo weatherInfo, Cursor beforeWeather) {
        String cpType = DeviceUtil.getCPType();
        // JPN rows store the date as "Md" and others as "yyyyMMdd"; "HH" is appended because the
        // hour column is concatenated after the date before parsing.
        String timeFormat = "JPN".equals(cpType) ? "Md" : "yyyyMMdd";
        timeFormat += "HH";
        String timeZone = weatherInfo.getTimeZone();

        if (beforeWeather == null || !beforeWeather.moveToFirst()) {
            return;
        }

        // Hourly Info
        int tempScale = beforeWeather.getInt(beforeWeather.getColumnIndex("TEMP_SCALE"));
        // Slots are numbered 1 to 40 and read in order. The first empty DATE_n ends the loop, so
        // any filled slots after a gap are ignored.
        for (int index = 1; index <= 40; index++) {
            String hourlyDate = beforeWeather.getString(beforeWeather.getColumnIndex("DATE_" + index));
            if (TextUtils.isEmpty(hourlyDate)) {
                break;
            }
            String hourlyHour = beforeWeather.getString(beforeWeather.getColumnIndex("HOUR_" + index));

            HourlyInfo hourlyInfo = new HourlyInfo();
            // The date and hour strings are joined and parsed with the format chosen above. For
            // non-JPN rows, an eight-digit date followed by a two-digit hour matches "yyyyMMddHH".
            hourlyInfo.setTime(ParserUtil.getEpochTime(timeFormat, hourlyDate + hourlyHour, timeZone));

            double temp = beforeWeather.getDouble(beforeWeather.getColumnIndex("TEMP_" + index));
            // Hourly high and low are read as ints, while the hourly current temperature keeps its
            // fraction as a double.
            int highTemp = beforeWeather.getInt(beforeWeather.getColumnIndex("HIGH_TEMP_" + index));
            int lowTemp = beforeWeather.getInt(beforeWeather.getColumnIndex("LOW_TEMP_" + index));

            hourlyInfo.setCurrentTemp(ConvertInfoUtil.convertTempToCentigrade(tempScale, temp));
            hourlyInfo.setHighTemp(ConvertInfoUtil.convertTempToCentigrade(tempScale, highTemp));
            hourlyInfo.setLowTemp(ConvertInfoUtil.convertTempToCentigrade(tempScale, lowTemp));
            hourlyInfo.setIconNum(beforeWeather.getInt(beforeWeather.getColumnIndex("ICON_NUM_" + index)));
            hourlyInfo.setConvertedIconNum(IconNumConverter.getConvertedIconNum(hourlyInfo.getIconNum()));
            hourlyInfo.setWeatherText(beforeWeather.getString(beforeWeather.getColumnIndex("WEATHER_TEXT_" + index)));
            hourlyInfo.setUrl(beforeWeather.getString(beforeWeather.getColumnIndex("HOUR_URL_" + index)));
            int hourlyRain = beforeWeather.getInt(beforeWeather.getColumnIndex("RAIN_FORECAST_" + index));

            // The same column holds humidity for JPN and rain probability otherwise
            if ("JPN".equals(cpType)) {
                hourlyInfo.setHumidity(hourlyRain);
            } else {
                hourlyInfo.setRainProbability(hourlyRain);
            }

            // Wind speed is copied as stored, with no scale conversion, unlike the temperatures
            // above.
            hourlyInfo.setWindSpeed(beforeWeather.getInt(beforeWeather.getColumnIndex("WIND_SPEED_" + index)));
            weatherInfo.addHourlyInfoList(hourlyInfo);
        }
        // Reached both when all forty slots are read and after the break on an empty date, so the
        // cursor is always closed once it had a row.
        beforeWeather.close();
    }

    /**
     * Copies the first settings row into a new SettingInfo and closes the cursor. A null or empty
     * cursor yields null and is left open.
     */
    public static SettingInfo convertToSettingInfo(Cursor beforeSetting) {
        SettingInfo settingInfo = null;

        if (beforeSetting != null && beforeSetting.moveToFirst()) {
            settingInfo = new SettingInfo();

            settingInfo.setTempScale(beforeSetting.getInt(beforeSetting.getColumnIndex("TEMP_SCALE")));
            settingInfo.setAutoRefreshTime(beforeSetting.getInt(beforeSetting.getColumnIndex("AUTO_REFRESH_TIME")));
            settingInfo.setAutoRefNextTime(beforeSetting.getLong(beforeSetting.getColumnIndex("AUTO_REF_NEXT_TIME")));
            settingInfo.setAutoScroll(beforeSetting.getInt(beforeSetting.getColumnIndex("AUTO_SCROLL")));
            settingInfo.setRefreshEntering(beforeSetting.getInt(beforeSetting.getColumnIndex("REFRESH_ENTERING")));
            settingInfo.setCheckCurrentCityLocation(beforeSetting.getInt(beforeSetting.getColumnIndex("CHECK_CURRENT_CITY_LOCATION")));
            settingInfo.setNotification(beforeSetting.getInt(beforeSetting.getColumnIndex("NOTIFICATION")));
            settingInfo.setNotificationSetTime(beforeSetting.getLong(beforeSetting.getColumnIndex("NOTIFICATION_SET_TIME")));
            settingInfo.setLastSelLocation(beforeSetting.getString(beforeSetting.getColumnIndex("LAST_SEL_LOCATION")));
            settingInfo.setRefreshRoaming(beforeSetting.getInt(beforeSetting.getColumnIndex("REFRESH_ROAMING")));
            settingInfo.setShowUseLocationPopup(beforeSetting.getInt(beforeSetting.getColumnIndex("SHOW_USE_LOCATION_POPUP")));
            settingInfo.setWidgetCount(beforeSetting.getInt(beforeSetting.getColumnIndex("WIDGET_COUNT")));
            settingInfo.setLocationServices(beforeSetting.getInt(beforeSetting.getColumnIndex("LOCATION_SERVICES")));
            settingInfo.setDaemonDivisionCheck(beforeSetting.getString(beforeSetting.getColumnIndex("DAEMON_DIVISION_CHECK")));
            settingInfo.setEdgeScreen(beforeSetting.getInt(beforeSetting.getColumnIndex("EDGE_SCREEN")));
            settingInfo.setLockScreenSViewCover(beforeSetting.getInt(beforeSetting.getColumnIndex("LOCKSCREEN_AND_S_VIEW_COVER")));
            settingInfo.setSPlanner(beforeSetting.getInt(beforeSetting.getColumnIndex("S_PLANNER")));
            settingInfo.setLastUpdatedVersion(beforeSetting.getInt(beforeSetting.getColumnIndex("LAST_UPDATED_VERSION")));
            settingInfo.setLastUpdatedTime(beforeSetting.getString(beforeSetting.getColumnIndex("LAST_UPDATED_TIME")));
            settingInfo.setCurrentLocationError(beforeSetting.getInt(beforeSetting.getColumnIndex("CURRENT_LOCATION_ERROR")));
            String defaultLocation = beforeSetting.getString(beforeSetting.getColumnIndex("DEFAULT_LOCATION"));
            // DEFAULT_LOCATION is carried as the PP grant version, and a null or empty string
            // becomes "0". getSettingConvertContentValues writes it back to the same column.
            settingInfo.setPpGrantVersion(TextUtils.isEmpty(defaultLocation) ? "0" : defaultLocation);
            // The theme version is not stored in the settings row; every converted SettingInfo
            // gets this fixed value.
            settingInfo.setThemeVersion("1.0.0");
            beforeSetting.close();
        }
        return settingInfo;
    }

    /**
     * Returns the CITYNAME of the first row and closes the cursor. A null or empty cursor gives ""
     * instead of null.
     */
    public static String convertNameEngForWJP(Cursor cityCursor) {
        String countryCode;

        if (cityCursor != null && cityCursor.moveToFirst()) {
            countryCode = cityCursor.getString(cityCursor.getColumnIndex("CITYNAME"));
            cityCursor.close();
        } else {
            countryCode = "";
        }
        return countryCode;
    }

    /**
     * Writes six daily entries into the ONEDAY to SIXDAY columns. The list needs at least index +
     * 6 entries, or get() throws IndexOutOfBoundsException. A list built by convertToDailyInfo
     * holds exactly six entries, so it is written back from position 0.
     */
    private static void setDailyConvertContentValues(WeatherInfo weatherInfo, ContentValues values) {
        List<DailyInfo> dailyInfoList = weatherInfo.getDailyInfoList();
        if (dailyInfoList != null) {
            int dailyCount = dailyInfoList.size();
            String cpType = DeviceUtil.getCPType();
            int index = 0;
            // ACC and CMA lists with more than six entries skip entry 0. For example, eight
            // entries on ACC write entries 1 to 6 into ONEDAY to SIXDAY, while the same eight
            // entries on KOR write entries 0 to 5.
            if (dailyCount > 6 && ("ACC".equals(cpType) || "CMA".equals(cpType))) {
                index = 1;
            }
            int dailyMax = index + 6;

            String[] dailyColumns = {"ONEDAY", "TWODAY", "THREEDAY",
                    "FOURDAY", "FIVEDAY", "SIXDAY"};
            // i walks list positions while i - index walks the six column prefixes, so the column
            // names always start at ONEDAY whatever the offset.
            for (int i = index; i < dailyMax; i++) {
                String amHighTemp = dailyColumns[i - index] + "_HIGH_TEMP";
                String amLowTemp = dailyColumns[i - index] + "_LOW_TEMP";
                String amIconNum = dailyColumns[i - index] + "_ICON_NUM";
                String amUrl = dailyColumns[i - index] + "_URL";
                DailyInfo dailyInfo = dailyInfoList.get(i);
                values.put(amHighTemp, dailyInfo.getHighTemp());
                values.put(amLowTemp, dailyInfo.getLowTemp());
                values.put(amIconNum, dailyInfo.getIconNum());
                values.put(amUrl, dailyInfo.getUrl());
            }
        }
    }

    /**
     * Chooses the writer by cp type, mirroring convertToLifeIndexInfo. Other types leave the
     * values untouched.
     */
    private static void setLifeIndexConvertContentValues(WeatherInfo weatherInfo, ContentValues values) {
        String cpType = DeviceUtil.getCPType();
        if ("ACC".equals(cpType)) {
            setLifeIndexConvertContentValuesACC(weatherInfo, values);
        } else if ("KOR".equals(cpType)) {
            setLifeIndexConvertContentValuesWNI(weatherInfo, values);
        } else if ("CMA".equals(cpType)) {
            setLifeIndexConvertContentValuesCMA(weatherInfo, values);
        } else if ("JPN".equals(cpType)) {
            setLifeIndexConvertContentValuesWJP(weatherInfo, values);
        }
    }

    /**
     * Writes back only the first type-1 (UV) entry, rounding its value to a whole number.
     * Humidity, which the ACC reader also builds, is not written back.
     */
    private static void setLifeIndexConvertContentValuesACC(WeatherInfo weatherInfo, ContentValues values) {
        List<LifeIndexInfo> lifeIndexInfoList = weatherInfo.getLifeIndexInfoList(0);
        if (lifeIndexInfoList != null) {
            for (LifeIndexInfo lifeIndexInfo : lifeIndexInfoList) {
                int type = lifeIndexInfo.getType();
                if (1 == type) {
                    SLog.d("", "setLifeIndexConvertContentValues] UV");
                    values.put("TODAY_UV_INDEX", Math.round(lifeIndexInfo.getValue()));
                    values.put("TODAY_UV_INDEX_TEXT", lifeIndexInfo.getText());
                    // Returning at the first match means a later duplicate UV entry is ignored.
                    return;
                }
            }
        }
    }

    /**
     * Writes back only the first type-18 (wind) entry. The AQI that the CMA reader stores on
     * weatherInfo is not written here.
     */
    private static void setLifeIndexConvertContentValuesCMA(WeatherInfo weatherInfo, ContentValues values) {
        List<LifeIndexInfo> lifeIndexInfoList = weatherInfo.getLifeIndexInfoList(0);
        if (lifeIndexInfoList != null) {
            for (LifeIndexInfo lifeIndexInfo : lifeIndexInfoList) {
                int type = lifeIndexInfo.getType();
                if (18 == type) {
                    // Wind
                    String windDirection = (weatherInfo.getCurrentTemp() == 999.0F) ? "" :
                            ConvertInfoUtil.convertWindDirectionOld(lifeIndexInfo.getText());

                    // Speed goes back as a float. The direction text goes through
                    // convertWindDirectionOld, the counterpart of the reader's
                    // convertWindDirection, except that a current temperature of exactly 999.0
                    // writes an empty direction.
                    values.put("TODAY_WIND_SPEED", (float) lifeIndexInfo.getValue());
                    values.put("TODAY_WIND_DIRECTION", windDirection);
                    return;
                }
            }
        }
    }

    /**
     * Writes the eleven LIFE_ columns that the KOR reader reads, using the same type codes.
     */
    private static void setLifeIndexConvertContentValuesWNI(WeatherInfo weatherInfo, ContentValues values) {
        List<LifeIndexInfo> lifeIndexInfoList = weatherInfo.getLifeIndexInfoList(0);
        // Prefilling every column with "" keeps all eleven keys in the values, so an index missing
        // from the list writes an empty string instead of being left out.
        values.put("LIFE_DUST", "");
        values.put("LIFE_UV", "");
        values.put("LIFE_F_POISION", "");
        values.put("LIFE_TEMP", "");
        values.put("LIFE_PUTRE", "");
        values.put("LIFE_HUM", "");
        values.put("LIFE_S_TEMP", "");
        values.put("LIFE_FREEZ", "");
        values.put("LIFE_FROS", "");
        values.put("LIFE_COLD", "");
        values.put("LIFE_POLLEN", "");

        if (lifeIndexInfoList != null) {
            // ContentValues.put replaces an earlier value for the same key, so when a type appears
            // twice the last entry wins. Unknown types are skipped.
            for (LifeIndexInfo lifeIndexInfo : lifeIndexInfoList) {
                int type = lifeIndexInfo.getType();
                // Dust
                if (16 == type) {
                    values.put("LIFE_DUST", Math.round(lifeIndexInfo.getValue()));
                } else if (1 == type) {
                    // UV
                    values.put("LIFE_UV", Math.round(lifeIndexInfo.getValue()));
                } else if (2 == type) {
                    // Fa Poision
                    values.put("LIFE_F_POISION", Math.round(lifeIndexInfo.getValue()));
                } else if (12 == type) {
                    // Temper
                    values.put("LIFE_TEMP", Math.round(lifeIndexInfo.getValue()));
                } else if (4 == type) {
                    // Putre
                    values.put("LIFE_PUTRE", Math.round(lifeIndexInfo.getValue()));
                } else if (5 == type) {
                    // Humidity
                    values.put("LIFE_HUM", Math.round(lifeIndexInfo.getValue()));
                } else if (6 == type) {
                    // Sensible Temp
                    values.put("LIFE_S_TEMP", Math.round(lifeIndexInfo.getValue()));
                } else if (7 == type) {
                    // Freezing
                    values.put("LIFE_FREEZ", Math.round(lifeIndexInfo.getValue()));
                } else if (8 == type) {
                    // Sudden Frost
                    values.put("LIFE_FROS", Math.round(lifeIndexInfo.getValue()));
                } else if (9 == type) {
                    // Coldwave
                    values.put("LIFE_COLD", Math.round(lifeIndexInfo.getValue()));
                } else if (10 == type) {
                    // Pollen
                    values.put("LIFE_POLLEN", Math.round(lifeIndexInfo.getValue()));
                }
            }
        }
    }

    /**
     * Writes back the six WJP life columns and the day rain probability, using the codes from
     * convertToLifeIndexInfoWJP.
     */
    private static void setLifeIndexConvertContentValuesWJP(WeatherInfo weatherInfo, ContentValues values) {
        List<LifeIndexInfo> lifeIndexInfoList = weatherInfo.getLifeIndexInfoList(0);
        // Only the six life columns are prefilled. TODAY_DAY_RAIN_PROBABILITY appears in the
        // values only when a type-25 entry exists.
        values.put("LIFE_DUST", "");
        values.put("LIFE_POLLEN", "");
        values.put("LIFE_FREEZ", "");
        values.put("LIFE_FROS", "");
        values.put("LIFE_TEMP", "");
        values.put("LIFE_HUM", "");

        // The life columns are filled only when the country is exactly "JAPAN"; for any other
        // country they stay as the empty strings set above.
        boolean isJapan = "JAPAN".equals(weatherInfo.getCountry());

        if (lifeIndexInfoList != null) {
            for (LifeIndexInfo lifeIndexInfo : lifeIndexInfoList) {
                int type = lifeIndexInfo.getType();

                // All values are rounded except freezing (type 15), which is stored as
                // String.valueOf the float. For example, 2.5 is written as "2.5" where Math.round
                // would give 3.
                if (isJapan) {
                    if (17 == type) {
                        // All dust
                        values.put("LIFE_DUST", Math.round(lifeIndexInfo.getValue()));
                    } else if (10 == type) {
                        // Pollen
                        values.put("LIFE_POLLEN", Math.round(lifeIndexInfo.getValue()));
                    } else if (15 == type) {
                        // Freezing
                        values.put("LIFE_FREEZ", String.valueOf(lifeIndexInfo.getValue()));
                    } else if (11 == type) {
                        // Frost
                        values.put("LIFE_FROS", Math.round(lifeIndexInfo.getValue()));
                    } else if (12 == type) {
                        // Temper
                        values.put("LIFE_TEMP", Math.round(lifeIndexInfo.getValue()));
                    } else if (5 == type) {
                        // Humidity
                        values.put("LIFE_HUM", Math.round(lifeIndexInfo.getValue()));
                    }
                }
                // Handled outside the country check, so the rain probability is written for every
                // country, as a float value.
                if (25 == type) {
                    // Rain Propability
                    values.put("TODAY_DAY_RAIN_PROBABILITY", lifeIndexInfo.getValue());
                    // For other countries nothing else can be written, so the loop stops at the
                    // first type-25 entry. For Japan it keeps scanning, and a later type-25 entry
                    // overwrites the earlier one.
                    if (!isJapan) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Holds only the WEATER_ORDER column, the same one convertToWeatherInfoData reads into
     * setOrder, so an update built from it changes nothing else in the row.
     */
    static ContentValues getUpdateOrderConvertContentValues(WeatherInfo weatherInfo) {
        ContentValues values = new ContentValues();
        values.put("WEATER_ORDER", weatherInfo.getOrder());
        return values;
    }

    /**
     * Writes every settings column that convertToSettingInfo reads, using the same names. The
     * fixed theme version is not written. A null SettingInfo yields an empty ContentValues rather
     * than null.
     */
    static ContentValues getSettingConvertContentValues(SettingInfo updSettingInfo) {
        ContentValues values = new ContentValues();

        if (updSettingInfo != null) {
            values.put("TEMP_SCALE", updSettingInfo.getTempScale());
            values.put("AUTO_REFRESH_TIME", updSettingInfo.getAutoRefreshTime());
            values.put("AUTO_REF_NEXT_TIME", updSettingInfo.getAutoRefNextTime());
            values.put("AUTO_SCROLL", updSettingInfo.getAutoScroll());
            values.put("REFRESH_ENTERING", updSettingInfo.getRefreshEntering());
            values.put("CHECK_CURRENT_CITY_LOCATION", updSettingInfo.getCheckCurrentCityLocation());
            values.put("NOTIFICATION", updSettingInfo.getNotification());
            values.put("NOTIFICATION_SET_TIME", updSettingInfo.getNotificationSetTime());
            values.put("LAST_SEL_LOCATION", updSettingInfo.getLastSelLocation());
            values.put("REFRESH_ROAMING", updSettingInfo.getRefreshRoaming());
            values.put("SHOW_USE_LOCATION_POPUP", updSettingInfo.getShowUseLocationPopup());
            values.put("WIDGET_COUNT", updSettingInfo.getWidgetCount());
            values.put("LOCATION_SERVICES", updSettingInfo.getLocationServices());
            values.put("DAEMON_DIVISION_CHECK", updSettingInfo.getDaemonDivisionCheck());
            values.put("EDGE_SCREEN", updSettingInfo.getEdgeScreen());
            values.put("LOCKSCREEN_AND_S_VIEW_COVER", updSettingInfo.getLockScreenSViewCover());
            values.put("S_PLANNER", updSettingInfo.getSPlanner());
            values.put("LAST_UPDATED_VERSION", updSettingInfo.getLastUpdatedVersion());
            values.put("LAST_UPDATED_TIME", updSettingInfo.getLastUpdatedTime());
            values.put("CURRENT_LOCATION_ERROR", updSettingInfo.getCurrentLocationError());
            values.put("DEFAULT_LOCATION", updSettingInfo.getPpGrantVersion());
        }
        return values;
    }
}
