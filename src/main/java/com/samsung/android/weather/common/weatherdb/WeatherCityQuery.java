/*
 * Lazily created singleton that runs city-name autocomplete against the CMA_CITY_LIST table
 * through a shared SQLiteOpenHelper. The query runs only when DeviceUtil reports the CMA provider.
 * The input text chooses either a Chinese-name or an English-name search, and that choice decides
 * both the columns selected and the fields copied into each SearchInfo.
 */
package com.samsung.android.weather.common.weatherdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.ArrayList;
import java.util.List;

public class WeatherCityQuery {

    /**
     * Created on the first getInstance call; the Context from that first call is the one passed to
     * the open helper.
     */
    private static WeatherCityQuery instance = null;
    private SQLiteOpenHelper mOpenHelper = null;
    private SQLiteDatabase mSqlDB = null;

    private WeatherCityQuery(Context context) {
        SLog.d("", "WeatherCityQueryManager] create");
        mOpenHelper = WeatherCityOpenHelper.getInstance(context);
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build one instance;
     * later Context arguments are ignored.
     */
    public static WeatherCityQuery getInstance(Context context) {

        if (instance == null) {
            synchronized (WeatherCityQuery.class) {
                if (instance == null) {
                    instance = new WeatherCityQuery(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns up to 30 matches, or null on a non-CMA device or when nothing matches. mCityName
     * must be non-null, since it is matched against a pattern.
     */
    public List<SearchInfo> getAutoComplete(String mCityName){
        SLog.d("", "getAutoComplete] key=" + mCityName);

        if (DeviceUtil.isCMA()) {
            mSqlDB = mOpenHelper.getReadableDatabase();

            SQLiteQueryBuilder qb;
            String where = null;
            String orderBy = null;
            String[] columns = null;
            // Any character outside ASCII letters, digits, apostrophe, period, comma, space and
            // hyphen selects the Chinese-name search; e.g. "Beijing" searches NAMEEN and "北京"
            // searches NAMECN. An empty string does not match the pattern, so it takes the Chinese
            // path.
            boolean isChinaName = !mCityName.matches("^[a-zA-Z0-9'., -]+$");
            // Wrapping the text in % makes LIKE match it anywhere in the name; a % or _ typed by
            // the user also acts as a wildcard.
            String[] whereArgs = new String[] { "%" + mCityName + "%" };

            qb = new SQLiteQueryBuilder();
            qb.setTables("CMA_CITY_LIST");

            if (isChinaName) {
                columns = new String[] { "AREAID", "NAMECN", "PROVCN", "COUNTRYCN" };
                where = "NAMECN LIKE ?";
                orderBy = "NAMECN";
            } else {
                columns = new String[] { "AREAID", "NAMECN", "NAMEEN", "PROVCN", "PROVEN", "COUNTRYCN", "COUNTRYEN" };
                where = "NAMEEN LIKE ?";
                orderBy = "NAMEEN";
            }
            SLog.d("", "getAutoComplete] where=" + where);
            List<SearchInfo> ret = null;
            // Results are sorted by the searched name column and limited to 30 rows.
            Cursor cursor = qb.query(mSqlDB, columns, where, whereArgs, null, null, orderBy, "30", null);
            if (cursor != null && cursor.moveToFirst()) {

                ret = new ArrayList<>();

                while(!cursor.isAfterLast()) {
                    SearchInfo info = new SearchInfo();
                    String locationId = cursor.getString(cursor.getColumnIndex("AREAID"));
                    String nameCn = cursor.getString(cursor.getColumnIndex("NAMECN"));
                    String stateCn = cursor.getString(cursor.getColumnIndex("PROVCN"));
                    String countryCn = cursor.getString(cursor.getColumnIndex("COUNTRYCN"));

                    info.setKey(locationId);
                    // The area id is used as both the key and the location of the result.
                    info.setLocation(locationId);
                    info.setName(nameCn);
                    info.setState(stateCn);
                    info.setCountry(countryCn);

                    // English columns are read only on the English path, because the Chinese-path
                    // query does not select them.
                    if (!isChinaName) {
                        String nameEn = cursor.getString(cursor.getColumnIndex("NAMEEN"));
                        String stateEn = cursor.getString(cursor.getColumnIndex("PROVEN"));
                        String countryEn = cursor.getString(cursor.getColumnIndex("COUNTRYEN"));

                        info.setNameEng(nameEn);
                        info.setStateEng(stateEn);
                        info.setCountryEng(countryEn);
                    }

                    ret.add(info);
                    cursor.moveToNext();
                }

                // The cursor is closed on both the result and no-result paths.
                cursor.close();
                SLog.d("", "getAutoComplete] result size=" + ret.size());
            } else {
                if(cursor != null) {
                    cursor.close();
                }
                SLog.d("", "getAutoComplete] result is null");
            }
            return ret;
        }
        return null;
    }

}
