package com.samsung.android.weather.common.weatherdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The city name database that local search reads: CMA_CITY_LIST for the CMA provider and
 * WJP_CITY_LIST for the Japanese one. The tables are filled by the provider's city data.
 */
public class WeatherCityOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "WeatherCity.db";
    private static final int DB_VERSION = 1;

    private static WeatherCityOpenHelper sInstance = null;

    private WeatherCityOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized WeatherCityOpenHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WeatherCityOpenHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS CMA_CITY_LIST (AREAID TEXT PRIMARY KEY, NAMECN TEXT, NAMEEN TEXT, "
                + "PROVCN TEXT, PROVEN TEXT, COUNTRYCN TEXT, COUNTRYEN TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS WJP_CITY_LIST (LOCCODE TEXT, CITYNAME TEXT, CITYNAME_JA TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
