package com.samsung.android.weather.network.v2.response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Lenient conversions of the text values weather data comes in.
 */
public class ParserUtil {

    private ParserUtil() {
    }

    /**
     * 0 for text that is empty or not a number; a decimal number is cut to its whole part.
     */
    public static int getIntValue(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return (int) getFloatValue(value);
        }
    }

    /**
     * 0 for text that is empty or not a number.
     */
    public static float getFloatValue(String value) {
        if (value == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * The epoch millis of a date text in the given format and time zone, or 0 when it does not
     * parse.
     */
    public static long getEpochTime(String format, String time, String timeZone) {
        if (format == null || time == null) {
            return 0L;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
        if (timeZone != null) {
            formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        try {
            return formatter.parse(time).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
