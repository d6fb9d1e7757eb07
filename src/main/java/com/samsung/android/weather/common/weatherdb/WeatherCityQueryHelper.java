/*
 * Turns cursors from the city database into lists of info objects, one per row, for autocomplete
 * results and for location lists. Each parser starts at the first row, walks to the end and
 * returns null when the cursor is null or empty. Neither parser closes the cursor, so the caller
 * keeps ownership of it.
 */
package com.samsung.android.weather.common.weatherdb;

import android.database.Cursor;

import com.samsung.android.weather.common.base.info.BriefInfo;
import com.samsung.android.weather.common.base.info.SearchInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

import java.util.ArrayList;
import java.util.List;

class WeatherCityQueryHelper {
    /**
     * isChinaName must match the query that produced the cursor, because the English columns are
     * read only when it is false. Only the location is set from AREAID; the key is left as
     * SearchInfo creates it.
     */
    public static List<SearchInfo> parseAutoComplete(Cursor cursor, boolean isChinaName) {

        List<SearchInfo> ret = null;

        if (cursor != null && cursor.moveToFirst()) {

            ret = new ArrayList<>();

            while(!cursor.isAfterLast()) {
                SearchInfo info = new SearchInfo();
                String locationId = cursor.getString(cursor.getColumnIndex("AREAID"));
                String nameCn = cursor.getString(cursor.getColumnIndex("NAMECN"));
                String stateCn = cursor.getString(cursor.getColumnIndex("PROVCN"));
                String countryCn = cursor.getString(cursor.getColumnIndex("COUNTRYCN"));

                info.setLocation(locationId);
                info.setName(nameCn);
                info.setState(stateCn);
                info.setCountry(countryCn);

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

        }
        // Logs "empty" when the cursor was null or had no rows.
        SLog.d("", "parseAutoComplete] result size=" + (ret != null ? ret.size() : "empty"));
        return ret;
    }

    /**
     * Each row gives one BriefInfo holding only its AREAID as location.
     */
    public static List<BriefInfo> parseLocationList(Cursor cursor, boolean isSingle) {

        List<BriefInfo> ret = null;

        if (cursor != null && cursor.moveToFirst()) {

            ret = new ArrayList<>();

            while (!cursor.isAfterLast()) {
                BriefInfo data = new BriefInfo();
                // Rows are added only on a CMA device, so any other device gets an empty list, not
                // null, from a cursor that has rows.
                if (DeviceUtil.isCMA()) {
                    //CHINA
                    data.setLocation(cursor.getString(cursor.getColumnIndex("AREAID")));
                    ret.add(data);
                }
                cursor.moveToNext();
            }
        }
        SLog.d("", "parseLocationList] result size=" + (ret != null ? ret.size() : "empty"));
        return ret;
    }
}
