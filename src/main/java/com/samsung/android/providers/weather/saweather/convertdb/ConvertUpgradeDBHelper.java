/*
 * Moves weather data from an older SQLite database file into the store reached through
 * DBRetriever, then deletes that older file. upgradeDB first reads every city row and attaches
 * each city's hourly rows. It then adds each city through the retriever, copies the settings row,
 * and deletes the old file. When DeviceUtil.getCPType() returns "JPN", getCityAndUpdateInfoWJP
 * first rebuilds the key and English name of each non-current city from a city-list table.
 * isJapanese decides whether a name needs that table lookup.
 */
package com.samsung.android.providers.weather.saweather.convertdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.WeatherCityOpenHelper;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;

import java.io.File;
import java.util.List;

public class ConvertUpgradeDBHelper {
    public static boolean upgradeDB(Context context) {
        boolean isNeedUpgrade = false;
        File dbFile = context.getDatabasePath("SAWeatherProvider.db");
        File dbFile2 = context.getDatabasePath("WeatherClock");
        boolean isDBFileExist = dbFile.exists();
        boolean isRemoveFileExist = dbFile2.exists();
        WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();
        boolean isSqliteType = config.getDBAccessType() == 0;
        // Migration runs only when the old file exists, "WeatherClock" does not, and the access
        // type is 0; any other combination returns false with neither database opened.
        if (isDBFileExist && !isRemoveFileExist && isSqliteType) {
            isNeedUpgrade = true;
        }
        if (!isNeedUpgrade) {
            return false;
        }
        SLog.d("", "upgradeDB] Change DB");
        // The helper's onCreate and onUpgrade are empty, so it just opens the existing file at
        // version 1 without changing its schema.
        SQLiteOpenHelper sdb = new SAWeatherOpenDBHelper(context, 1);
        SQLiteDatabase db = sdb.getReadableDatabase();
        Cursor cursorWeather = db.query("MY_WEATHER_INFO", null, null, null, null, null, null);
        List<WeatherInfo> weatherInfoList = ConvertInfoHelper.convertToWeatherInfoList(cursorWeather);
        if (cursorWeather != null) {
            cursorWeather.close();
        }
        DBRetriever retriever = DBRetriever.getInstance(context);
        // Returning here leaves the old file in place, so a later call still finds it and attempts
        // the migration again.
        if (retriever == null) {
            sdb.close();
            db.close();
            return false;
        }
        String countryCode = DeviceUtil.getCPType();
        if (weatherInfoList != null) {
            // This runs before addCity so that cities are stored under the rebuilt
            // "locCode:nameEn" keys.
            if ("JPN".equals(countryCode)) {
                getCityAndUpdateInfoWJP(context, weatherInfoList);
            }
            for (WeatherInfo weatherInfo : weatherInfoList) {
                String key = weatherInfo.getKey();
                // For a non-current Japanese entry the key now holds "locCode:nameEn", so hourly
                // rows are matched by location code instead; the current-location entry keeps its
                // original key.
                if ("JPN".equals(countryCode) && 
                        !"cityId:current".equals(weatherInfo.getKey())) {
                    key = weatherInfo.getLocation();
                }
                Cursor hourlyCursor = db.query("MY_WEATHER_INFO_HOUR", null,
                        "LOCATION=?", new String[] { String.valueOf(key) }, null, null, null);
                ConvertInfoHelper.convertToHourlyInfo(weatherInfo, hourlyCursor);
                if (!(hourlyCursor == null)) {
                    hourlyCursor.close();
                }
            }
            // Every city has its hourly data attached before any city is added.
            for (WeatherInfo weatherInfo : weatherInfoList) {
                retriever.addCity(weatherInfo);
            }
        }

        Cursor cd = db.query("MY_WEATHER_SETTING_INFO", null, null, null, null, null, null);

        retriever.setSettingInfo(ConvertInfoHelper.convertToSettingInfo(cd));

        if (cd != null) {
            cd.close();
        }

        sdb.close();
        db.close();
        // The result is the delete outcome; once the file is gone, later calls fail the existence
        // check and return false.
        return context.deleteDatabase("SAWeatherProvider.db");
    }

    /**
     * Skips the current-location entry. For a name containing Japanese characters, the English
     * name comes from WJP_CITY_LIST, matched on both location code and Japanese name; any other
     * name is used unchanged. For example, location "123" with name "Tokyo" gets key "123:Tokyo".
     */
    private static void getCityAndUpdateInfoWJP(Context context, List<WeatherInfo> weatherInfoList) {
        SQLiteOpenHelper cityHelper = WeatherCityOpenHelper.getInstance(context);
        SQLiteDatabase cityDB = cityHelper.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("WJP_CITY_LIST");
        for (WeatherInfo info : weatherInfoList) {
            if ("cityId:current".equals(info.getKey())) {
                continue;
            }
            String nameJa = info.getName();
            String locCode = info.getLocation();
            String nameEn = null;
            if (isJapanese(nameJa)) {
                nameEn = ConvertInfoHelper.convertNameEngForWJP(queryBuilder.query(
                        cityDB, new String[] { "LOCCODE", "CITYNAME" }, "LOCCODE=? AND CITYNAME_JA=?",
                        new String[] { locCode, nameJa}, null, null, null));
            } else {
                nameEn = nameJa;
            }

            info.setKey(locCode + ":" + nameEn);
            info.setNameEng(nameEn);
        }
        cityHelper.close();
        cityDB.close();
    }

    /**
     * Scans characters until the first one in CJK Unified Ideographs, Hiragana or Katakana and
     * returns true there. Null or empty input returns false, and so does a name like "Osaka" after
     * all its characters are checked.
     */
    public static boolean isJapanese(String s) {
        boolean status = false;
        if (s == null || s.length() <= 0) {
            SLog.d("", "isJapanese(): s is empty");
            SLog.d("", "isJapanese():" + status);
            return status;
        }
        for (int i = 0; i < s.length(); i++) {
            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(s.charAt(i));
            if (unicodeBlock.equals(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                    || unicodeBlock.equals(Character.UnicodeBlock.HIRAGANA)
                    || unicodeBlock.equals(Character.UnicodeBlock.KATAKANA)) {
                status = true;
                break;
            }
        }
        SLog.d("", "isJapanese():" + status);
        return status;
    }

    /**
     * Exists only to open the old file; it creates and upgrades nothing.
     */
    private static class SAWeatherOpenDBHelper extends SQLiteOpenHelper {
        SAWeatherOpenDBHelper(Context context, int version) {
            super(context, "SAWeatherProvider.db", null, 1);
        }

        public void onCreate(SQLiteDatabase db) {
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
