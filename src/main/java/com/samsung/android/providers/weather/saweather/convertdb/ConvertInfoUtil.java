/*
 * Converts legacy weather values into the forms the newer code expects. Temperatures move between
 * scales through Util.convertTempScale, 12-hour clock strings become 24-hour text before
 * ParserUtil turns them into epoch time, and compass codes become digit strings.
 */
package com.samsung.android.providers.weather.saweather.convertdb;

import android.text.TextUtils;

import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;
import com.samsung.android.weather.network.v2.response.ParserUtil;

class ConvertInfoUtil {
    private ConvertInfoUtil() {

    }

    /**
     * Passes scale as the source and the fixed code 1 as the target to Util.convertTempScale,
     * narrowing the double to float first; convertTempScale below makes the mirror call.
     */
    static float convertTempToCentigrade(int scale, double tempInScale) {
        return Util.convertTempScale(scale, 1,
                (float) tempInScale);
    }

    static double convertTempScale(int targetScale, float centigrade) {
        return Util.convertTempScale(1, targetScale,
                centigrade);
    }

    /**
     * Empty or null text gives 0. Text is upper-cased and the AM marker removed, with hour 12
     * becoming "00". For PM, the marker is removed and 12 is added to an hour below 12, so
     * "3:45 pm" becomes "15:45". If the hour does not parse, only the marker is removed.
     */
    static long convertToEpochTime(String format, String timeStr, String isoTimeZone) {
        // Text with neither AM nor PM is only trimmed and keeps its original case; with a marker,
        // the rest of the string is upper-cased.
        if (TextUtils.isEmpty(timeStr)) {
            return 0;
        }
        String time = timeStr.toUpperCase();
        if (time.contains("AM")) {
            timeStr = time.replace("AM", "");
            String[] parseAmHour = timeStr.split(":");
            // Only the first two colon-separated parts are kept when an AM 12 hour is rewritten.
            if (parseAmHour.length > 1 && "12".equals(parseAmHour[0].trim())) {
                timeStr = "00:" + parseAmHour[1];
            }
        } else if (time.contains("PM")) {
            // 12시간제를 24시간제로 변환한다.
            timeStr = time.replace("PM", "");
            String[] parseHour = timeStr.split(":");
            if (parseHour.length > 1) {
                try {
                    int hour = Integer.parseInt(parseHour[0]);
                    // Only the first two colon-separated parts are kept here too. hour % 12 + 12
                    // turns 12 PM into 12, not 24.
                    timeStr = (hour % 12 + 12) + ":" + parseHour[1];
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    SLog.d("", "convertToEpochTime] time NumberFormatException, target :" + timeStr);
                }
            }
        }
        timeStr = timeStr.trim();

        return ParserUtil.getEpochTime(format, timeStr, isoTimeZone);
    }

    /**
     * Exact, case-sensitive match against ten codes giving "0" to "9". Both NO and any unmatched
     * value, null included, give "0", because equals is called on the literal.
     */
    static String convertWindDirectionOld(String direction) {
        if ("NO".equals(direction)) {
            return "0";
        } else if ("NE".equals(direction)) {
            return "1";
        } else if ("E".equals(direction)) {
            return "2";
        } else if ("SE".equals(direction)) {
            return "3";
        } else if ("S".equals(direction)) {
            return "4";
        } else if ("SW".equals(direction)) {
            return "5";
        } else if ("W".equals(direction)) {
            return "6";
        } else if ("NW".equals(direction)) {
            return "7";
        } else if ("N".equals(direction)) {
            return "8";
        } else if ("WHIRL".equals(direction)) {
            return "9";
        } else {
            return "0";
        }
    }
}
