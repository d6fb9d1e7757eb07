/*
 * Formats weather update times and dates for display and speech, following the device's date and
 * time settings, its locale and a stored time zone. makeUpdateTimeString uses a boolean resource
 * to pick either elapsed-time text from getZeroDateTimeString or date-and-time text from
 * getDateTimeString, whose month-and-day pattern comes from getMonthAndDayFormat. It then places
 * the localized label before or after that text. getConvertTime reparses a time string through
 * getHourAndMin and reformats it for the 12 or 24-hour setting. makeTodayDate and isDayChanged
 * work on calendars directly, and the zone kept by setTimeZone is read back through getTimeZone.
 */
package com.samsung.android.providers.weather.resource.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.widget.TextClock;

import com.samsung.android.hostmanager.R;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.TimeZone;

public class WeatherDateUtil {
    private static final long MILLISECOND_DAY = 86400000;
    private static final long MILLISECOND_HOUR = 3600000;
    private static final long MILLISECOND_MIN = 60000;
    public static final String SPACE_1 = " ";
    public static final String SPACE_2 = "  ";
    /**
     * Shared zone; starts as the default zone when the class loads and returns to it on null or
     * empty input.
     */
    private static TimeZone mTimeZone = TimeZone.getDefault();

    private static class WeatherDateFormat {
        public static final char DATE = 'd';
        public static final char HOUR = 'h';
        public static final char HOUR_OF_DAY = 'k';
        public static final char MINUTE = 'm';
        public static final char MONTH = 'M';
        public static final char YEAR = 'y';
    }

    private WeatherDateUtil() {
    }

    public static void setTimeZone(String timeZone) {
        if (timeZone == null || timeZone.isEmpty()) {
            SLog.d("", "setTimeZone: null (set by default)!");
            mTimeZone = TimeZone.getDefault();
            return;
        }
        SLog.d("", "setTimeZone:before = " + mTimeZone.getID() + " / after = " + timeZone);
        try {
            // TimeZone.getTimeZone returns GMT for an unknown ID rather than failing, so an
            // unrecognized name does not restore the default zone.
            mTimeZone = TimeZone.getTimeZone(timeZone);
        } catch (NullPointerException e) {
            SLog.d("", "setTimeZone: failed to get timezone (set by default)!");
            mTimeZone = TimeZone.getDefault();
        }
    }

    public static TimeZone getTimeZone() {
        return mTimeZone;
    }

    private static String getMonthAndDayFormat(Context context) {
        // Reads the system short date pattern, such as "dd/MM/yyyy", and trims it down to month
        // and day.
        return getMonthAndDayFormat(((SimpleDateFormat) DateFormat.getDateFormat(context)).toPattern());
    }

    private static String getMonthAndDayFormat(String systemFormatText) {
        SLog.d("", "systemFormatText : " + systemFormatText);
        // These positions are taken once, before the Korean swap below, and every later step uses
        // these first values.
        int yearPos = systemFormatText.indexOf(WeatherDateFormat.YEAR);
        int monthPos = systemFormatText.indexOf(WeatherDateFormat.MONTH);
        int dayPos = systemFormatText.indexOf(WeatherDateFormat.DATE);
        // For Korean with day before month, "dd/MM/yyyy" goes through "M/MM/yyyy", "M/d/yyyy" and
        // "MM/d/yyyy" to "MM/dd/yyyy"; the single-letter steps act as placeholders so the two
        // fields trade places without overwriting each other.
        if (DeviceUtil.checkLanguage("ko") && monthPos > dayPos) {
            // Swap the day and month fields
            systemFormatText = systemFormatText.replace("dd", "M").replace("MM", "d").replace("M", "MM").replace("d", "dd");
        }
        String dateFormatText = systemFormatText;
        if (yearPos >= 0) {
            // If the year comes first, the pattern is kept from the earlier of month and day, so
            // "yyyy-MM-dd" (0, 5, 8) gives "MM-dd". If the year comes last, the pattern is cut one
            // character before it to drop the separator, so "dd/MM/yyyy" (6, 3, 0) gives "dd/MM".
            // If the year sits in the middle, the text before it is joined to the text from the
            // later field.
            dateFormatText = yearPos == 0 ? monthPos > dayPos ? dateFormatText.substring(dayPos) : dateFormatText.substring(monthPos) : (yearPos <= monthPos || yearPos <= dayPos) ? monthPos > dayPos ? dateFormatText.substring(0, yearPos) + dateFormatText.substring(monthPos) : dateFormatText.substring(0, yearPos) + dateFormatText.substring(dayPos) : dateFormatText.substring(0, yearPos - 1);
        }
        // For Finnish and Japanese with month after day, the pattern is rebuilt from the locale's
        // best day-month skeleton. Both fields then lose their zero-padded form, so "dd.MM"
        // becomes "d.M".
        if (DeviceUtil.checkLanguage("fi") || DeviceUtil.checkLanguage("ja")) {
            if (monthPos > dayPos) {
                dateFormatText = DateFormat.getBestDateTimePattern(DeviceUtil.getDefaultLocale(), "ddMM");
            }
            dateFormatText = dateFormatText.replace("dd", "d").replace("MM", "M");
        }
        SLog.d("DateTimeUtil", "systemFormatText : " + systemFormatText + ", yearPos : " + yearPos + ", monthPos : " + monthPos + ", dayPos : " + dayPos + ", dateFormatText : " + dateFormatText);
        return dateFormatText;
    }

    /**
     * Joins a date part and the locale's time format with the given separator. With includeYear
     * the date part is the full short date; otherwise it uses the month-and-day pattern. Any
     * exception yields an empty string.
     */
    private static String getDateTimeString(Context context, long time, boolean includeYear, String space) {
        try {
            java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
            Date date = new Date(time);
            String format = timeFormat.format(date);
            // Uppercases the time text, for example "pm" to "PM", when the device's 12-hour clock
            // pattern contains an uppercase A.
            if (new TextClock(context).getFormat12Hour().toString().contains("A")) {
                format = format.toUpperCase();
            }
            if (includeYear) {
                return DateFormat.getDateFormat(context).format(date) + space + format;
            }
            return new SimpleDateFormat(getMonthAndDayFormat(context)).format(date) + space + format;
        } catch (Exception e) {
            SLog.d("", "getDateTimeString_exception] " + e.getMessage());
            return "";
        }
    }

    private static String getZeroDateTimeString(long updateTime, String space) {
        SimpleDateFormat simpleDateFormat;
        String elapsedText;
        // Builds elapsed-time text by subtracting the update's calendar fields from now and
        // formatting what remains with a pattern chosen by the size of the gap.
        Calendar now = Calendar.getInstance();
        Calendar updated = Calendar.getInstance();
        try {
            updated.setTime(new Date(updateTime));
            long elapsed = now.getTimeInMillis() - updated.getTimeInMillis();
            // Copy of the unshifted current time, kept for the year, month and day-of-year
            // comparisons made after now is shifted.
            Calendar current = (Calendar) now.clone();
            // Move the current time back by the update time's fields
            now.add(13, -updated.get(13));
            now.add(12, -updated.get(12));
            now.add(11, -updated.get(11));
            now.add(5, -updated.get(5));
            now.add(2, -updated.get(2));
            now.add(1, -updated.get(1));
            // Example: now is 10:30:20 and the update was at 10:29:50, so elapsed is 30000 ms.
            // Shifting 10:30:20 back by 50 s, 29 min and 10 h leaves 00:00:30, so "ss 'Sec'"
            // prints "30 Sec" and the result with a one-space separator is "30 Sec ago".
            if (elapsed > 0) {
                if (elapsed < 60000) {
                    simpleDateFormat = new SimpleDateFormat("ss 'Sec'");
                } else if (elapsed < 3600000) {
                    simpleDateFormat = new SimpleDateFormat("mm 'Min'");
                } else if (elapsed < 86400000 && now.get(12) == 0) {
                    simpleDateFormat = new SimpleDateFormat("H 'H'");
                } else if (elapsed < 86400000) {
                    simpleDateFormat = new SimpleDateFormat("HH 'H' mm 'M'");
                } else if (current.get(1) - updated.get(1) > 0) {
                    simpleDateFormat = new SimpleDateFormat("yyyy 'Y' MM 'M'");
                } else if (current.get(2) - updated.get(2) > 0) {
                    simpleDateFormat = new SimpleDateFormat("MM 'M' dd 'D'");
                } else {
                    simpleDateFormat = current.get(6) - updated.get(6) > 0 ? new SimpleDateFormat("dd 'D' HH 'H'") : new SimpleDateFormat("yy/MM/dd HH:mm:ss");
                }
                elapsedText = simpleDateFormat.format(now.getTime());
            } else {
                // A zero or negative gap, such as an update stamped in the future, reads "0 ago"
                // with a one-space separator.
                elapsedText = "0";
            }
            SLog.d("", "updateTimeString : " + updated.getTime() + ", elasedTimeString : " + elapsedText);
            return elapsedText + space + "ago";
        } catch (NumberFormatException e) {
            SLog.e("", "makeUpdateTime : " + e.toString());
            return null;
        }
    }

    /**
     * Builds a long date with full month and weekday names (Calendar fields 2 and 7, style 2 =
     * LONG) in an order chosen by language and the system date_format setting. %te prints the day
     * of month without padding, %tY the four-digit year, and the empty-string slots add nothing.
     */
    public static String makeTodayDate(Context context, Calendar calendar) {
        String dateFormat = Settings.System.getString(context.getContentResolver(), "date_format");
        if (dateFormat == null || dateFormat.length() == 0) {
            // The fallback is lowercase, but equalsIgnoreCase below still matches it as
            // "MM-dd-yyyy".
            dateFormat = "mm-dd-yyyy";
        }
        String monthName = calendar.getDisplayName(2, 2, DeviceUtil.getLocale(context));
        String dayName = calendar.getDisplayName(7, 2, DeviceUtil.getLocale(context));
        // Japanese puts the weekday in parentheses after the date: day first, in the shape "5
        // March (MONDAY)", for dd-MM-yyyy, and month first for every other setting.
        if (DeviceUtil.checkLanguage(context, "ja")) {
            if (dateFormat.equalsIgnoreCase("dd-MM-yyyy")) {
                Object[] args = new Object[6];
                args[0] = calendar;
                args[1] = "";
                args[2] = monthName;
                args[3] = "(";
                args[4] = dayName.toUpperCase();
                args[5] = ")";
                return String.format("%te%s %s %s%s%s", args);
            } else if (dateFormat.equalsIgnoreCase("MM-dd-yyyy")) {
                Object[] args = new Object[6];
                args[0] = monthName;
                args[1] = calendar;
                args[2] = "";
                args[3] = "(";
                args[4] = dayName.toUpperCase();
                args[5] = ")";
                return String.format("%s %te%s %s%s%s", args);
            } else {
                Object[] args = new Object[6];
                args[0] = monthName;
                args[1] = calendar;
                args[2] = "";
                args[3] = "(";
                args[4] = dayName.toUpperCase();
                args[5] = ")";
                return String.format("%s %te%s %s%s%s", args);
            }
        } else if (DeviceUtil.checkLanguage(context, "ko")) {
            Object[] args = new Object[6];
            args[0] = monthName;
            args[1] = calendar;
            args[2] = "";
            args[3] = "(";
            args[4] = dayName.toUpperCase();
            args[5] = ")";
            return String.format("%s %te%s %s%s%s", args);
        } else if (DeviceUtil.checkLanguage(context, "zh")) {
            if (dateFormat.equalsIgnoreCase("dd-MM-yyyy")) {
                Object[] args = new Object[4];
                args[0] = dayName.toUpperCase();
                args[1] = calendar;
                args[2] = "";
                args[3] = monthName;
                return String.format("%s %te%s %s", args);
            } else if (dateFormat.equalsIgnoreCase("MM-dd-yyyy")) {
                Object[] args = new Object[4];
                args[0] = dayName.toUpperCase();
                args[1] = monthName;
                args[2] = calendar;
                args[3] = "";
                return String.format("%s %s %te%s", args);
            } else if (dateFormat.equalsIgnoreCase("yyyy-MM-dd")) {
                Object[] args = new Object[4];
                args[0] = monthName;
                args[1] = calendar;
                args[2] = "";
                args[3] = dayName.toUpperCase();
                return String.format("%s %te%s %s", args);
            } else {
                Object[] args = new Object[6];
                args[0] = dayName.toUpperCase();
                args[1] = calendar;
                args[2] = "";
                args[3] = monthName;
                args[4] = calendar;
                args[5] = "";
                return String.format("%s %tY%s %s %te%s", args);
            }
        } else if (dateFormat.equalsIgnoreCase("dd-MM-yyyy")) {
            Object[] args = new Object[4];
            args[0] = dayName.toUpperCase();
            args[1] = calendar;
            args[2] = "";
            args[3] = monthName;
            return String.format("%s %te%s %s", args);
        } else if (dateFormat.equalsIgnoreCase("MM-dd-yyyy")) {
            Object[] args = new Object[4];
            args[0] = dayName.toUpperCase();
            args[1] = monthName;
            args[2] = calendar;
            args[3] = "";
            return String.format("%s %s %te%s", args);
        } else if (dateFormat.equalsIgnoreCase("yyyy-MM-dd")) {
            Object[] args = new Object[4];
            args[0] = dayName.toUpperCase();
            args[1] = monthName;
            args[2] = calendar;
            args[3] = "";
            return String.format("%s %s %te%s", args);
        } else {
            // Any other setting adds the year: weekday, four-digit year, month, then day.
            Object[] args = new Object[6];
            args[0] = dayName.toUpperCase();
            args[1] = calendar;
            args[2] = "";
            args[3] = monthName;
            args[4] = calendar;
            args[5] = "";
            return String.format("%s %tY%s %s %te%s", args);
        }
    }

    public static String makeUpdateTimeString(Context context, long updateTime, boolean prefixDisplay, boolean includeYear, String space) {
        String dateTimeString;
        // The use_zero_updateTime resource chooses elapsed text such as "30 Sec ago" over a clock
        // date and time. With prefixDisplay, the last_updated_text label is joined to it by the
        // same separator.
        boolean useZeroUpdateTime = context.getResources().getBoolean(R.bool.use_zero_updateTime);
        String string = context.getString(R.string.last_updated_text);
        if (useZeroUpdateTime) {
            dateTimeString = getZeroDateTimeString(updateTime, space);
        } else {
            dateTimeString = getDateTimeString(context, updateTime, includeYear, space);
        }
        // Layout direction 1 is right-to-left; for Hebrew, Persian or Urdu in an RTL locale the
        // label goes after the time instead of before.
        return !prefixDisplay ? dateTimeString : (TextUtils.getLayoutDirectionFromLocale(DeviceUtil.getLocale(context)) == 1 && DeviceUtil.checkLanguage(context, "iw", "fa", "ur")) ? dateTimeString + space + string : string + space + dateTimeString;
    }

    public static String makeUpdateTimeDescription(Context context, long updateTime, boolean prefixDisplay, boolean includeYear) {
        // Spoken counterpart that uses the last_updated_tts label and single spaces. Without a
        // year, the date part comes from DateUtils.formatDateRange over a zero-length range in the
        // default locale.
        String string = context.getString(R.string.last_updated_tts);
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(context);
        Date date = new Date(updateTime);
        String format = timeFormat.format(date);
        if (new TextClock(context).getFormat12Hour().toString().contains("A")) {
            format = format.toUpperCase();
        }
        if (includeYear) {
            // Two spaces separate the date from the time here, one space in the other branch.
            format = DateFormat.getDateFormat(context).format(date) + SPACE_2 + format;
        } else {
            String description = DateUtils.formatDateRange(context, new Formatter(DeviceUtil.getDefaultLocale()), updateTime, updateTime, 8).toString();
            SLog.d("", "description string : " + description);
            format = description + " " + format;
        }
        return prefixDisplay ? string + " " + format : format;
    }

    /**
     * Parses "H:mm" with an optional suffix after a space, so "7:05 pm" gives {19, 5}. Only
     * lowercase "pm" or uppercase "PM" moves the hour past noon, and "am" or "AM" maps 12 to 0.
     * Returns null for empty text, a missing colon, or a
     * non-numeric hour or minute.
     */
    private static int[] getHourAndMin(String time) {
        if (time == null || time.length() == 0) {
            SLog.d("", "getHourAndMin : time is null");
            return null;
        }
        int colonPos = time.indexOf(":");
        int spacePos = time.indexOf(" ");
        if (colonPos <= -1) {
            SLog.d("", "getHourAndMin : time doesn't have a colon");
            return null;
        }
        try {
            int hour = Integer.valueOf(time.substring(0, colonPos)).intValue();
            if (time.contains("pm") || time.contains("PM")) {
                // "12:30 PM" keeps 12, since 12 % 12 + 12 = 12, while "1:30 pm" becomes 13.
                hour = hour % 12 + 12;
            } else if (time.contains("am") || time.contains("AM")) {
                hour %= 12;
            }
            // The minute ends at the first space when that space follows the colon, so "7:05 pm"
            // reads 05; otherwise it runs to the end, as in "19:05".
            return new int[]{hour, spacePos > colonPos ? Integer.valueOf(time.substring(colonPos + 1, spacePos)).intValue() : Integer.valueOf(time.substring(colonPos + 1)).intValue()};
        } catch (NumberFormatException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            return null;
        }
    }

    public static String getConvertTime(Context context, String time, String locale) {
        String amPm;
        String amPmText;
        // Returns null when getHourAndMin cannot parse the text; otherwise hour and minute are set
        // on today's calendar (fields 11 and 12, HOUR_OF_DAY and MINUTE).
        int[] hourAndMin = getHourAndMin(time);
        if (hourAndMin == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(11, hourAndMin[0]);
        calendar.set(12, hourAndMin[1]);
        StringBuffer pattern = new StringBuffer();
        if (!DateFormat.is24HourFormat(context)) {
            pattern.append('h');
            pattern.append('h');
            pattern.append(":");
            pattern.append('m');
            pattern.append('m');
            // The 12-hour pattern ends in a space so the AM/PM text added later follows it, as in
            // "07:05 " plus the PM string.
            pattern.append(SPACE_1);
        } else {
            pattern.append('k');
            pattern.append('k');
            pattern.append(":");
            pattern.append('m');
            pattern.append('m');
        }
        String timeText = DateFormat.format(pattern.toString(), calendar).toString();
        if (!DateFormat.is24HourFormat(context)) {
            // Field 9 is AM_PM, where 0 means morning.
            if (calendar.get(9) == 0) {
                amPmText = context.getString(R.string.time_am);
            } else {
                amPmText = context.getString(R.string.time_pm);
            }
            // Drops the hour's leading zero, so "07:05 " becomes "7:05 ".
            if (Integer.parseInt(String.valueOf(timeText.charAt(0))) == 0) {
                timeText = timeText.substring(1);
            }
            amPm = amPmText;
        } else {
            amPm = "";
        }
        StringBuffer result = new StringBuffer();
        // Outside Korean and Japanese the result is time then AM/PM text; Korean puts the AM/PM
        // text and a space before the time.
        if (locale == null || !locale.toLowerCase().startsWith("ko")) {
            if (locale == null || !locale.toLowerCase().startsWith("ja")) {
                result.append(timeText);
                result.append(amPm);
            } else {
                StringBuffer jaTime = new StringBuffer();
                jaTime.append(timeText);
                if (!DateFormat.is24HourFormat(context)) {
                    // Japanese 12-hour times show noon or midnight as 0, so "12:30 " becomes "0:30
                    // " before the AM/PM text is added.
                    if (jaTime.substring(0, 2).equals("00") || jaTime.substring(0, 2).equals("12")) {
                        jaTime.replace(0, 2, "0");
                    }
                }
                // Tests the original timeText rather than the rewritten one; in 24-hour mode
                // "07:05" becomes "7:05".
                if (Integer.parseInt(String.valueOf(timeText.charAt(0))) == 0) {
                    result.append(jaTime.substring(1));
                } else {
                    result.append(jaTime.toString());
                }
                result.append(amPm);
            }
        } else {
            if (!DateFormat.is24HourFormat(context)) {
                result.append(amPm);
                result.append(SPACE_1);
            }
            result.append(timeText);
        }
        return result.toString();
    }

    /**
     * Returns true when the two instants fall on different calendar days in the given zone,
     * comparing year, month and day of month; hour and minute are read only for the log. For
     * example, 23:50 and 00:10 of the next day give true, while 00:10 and 23:50 of the same day
     * give false.
     */
    public static boolean isDayChanged(String timezone, long prvTime, long curTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(timezone));
        calendar.setTimeInMillis(prvTime);
        int prevYear = calendar.get(1);
        int prevMonth = calendar.get(2);
        int prevDay = calendar.get(5);
        int prevHour = calendar.get(11);
        int prevMinute = calendar.get(12);
        calendar.setTimeInMillis(curTime);
        int curYear = calendar.get(1);
        int curMonth = calendar.get(2);
        int curDay = calendar.get(5);
        SLog.d("", "Day change : timezone = " + timezone + ", prev_time = " + prevYear + "/" + (prevMonth + 1) + "/" + prevDay + " " + prevHour + ":" + prevMinute + ", cur_time = " + curYear + "/" + (curMonth + 1) + "/" + curDay + " " + calendar.get(11) + ":" + calendar.get(12));
        return (prevDay == curDay && prevMonth == curMonth && prevYear == curYear) ? false : true;
    }
}
