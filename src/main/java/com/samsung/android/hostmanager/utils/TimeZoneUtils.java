package com.samsung.android.hostmanager.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;

import com.samsung.android.hostmanager.message.SAMessageData;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Time details for the wearable's full settings channel. The RTC set message (ID 0) carries the
 * epoch in seconds (param 3), the sign of the GMT offset with its magnitude in seconds as the
 * value after it (param 4) and the 24-hour flag (param 5); the two-zone form adds param 6, which
 * is 1 for the home zone and 0 for the local one.
 */
public class TimeZoneUtils {
    private static final String TAG = "TimeZoneUtils";

    private static final byte MSG_ID_RTC_INFO_SET = 0;
    private static final byte PARAM_EPOCH = 3;
    private static final byte PARAM_GMT_OFFSET = 4;
    private static final byte PARAM_TIME_FORMAT = 5;
    private static final byte PARAM_HOME_ZONE = 6;

    public static long getDateTimeEpoch() {
        return System.currentTimeMillis() / 1000L;
    }

    public static boolean getIs24HrFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * Offset in milliseconds, DST included, of the zone of the SIM's home country; the phone's
     * own zone when the SIM names no country or the country has no zone.
     */
    public static long getHomeGMTOffsetWithDST(Context context) {
        TimeZone homeZone = TimeZone.getDefault();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm != null ? tm.getSimCountryIso() : null;
        if (country != null && !country.isEmpty()) {
            String[] zoneIds = android.icu.util.TimeZone.getAvailableIDs(country.toUpperCase(Locale.US));
            if (zoneIds != null && zoneIds.length > 0) {
                homeZone = TimeZone.getTimeZone(zoneIds[0]);
            }
        }
        Log.d(TAG, "getHomeGMTOffsetWithDST() country = " + country + " zone = " + homeZone.getID());
        return homeZone.getOffset(System.currentTimeMillis());
    }

    public static SAMessageData.Builder createTimeDetailsPacket(long dateTimeEpoch, boolean is24HrFormat, long gmtOffset, byte sign) {
        return new SAMessageData.Builder()
                .setMessageFormat((byte) 0)
                .setMessageType((byte) 0)
                .setMessageID(MSG_ID_RTC_INFO_SET)
                .addParam(PARAM_EPOCH, dateTimeEpoch)
                .addParam(PARAM_GMT_OFFSET, sign)
                .addValue((short) gmtOffset)
                .addParam(PARAM_TIME_FORMAT, (byte) (is24HrFormat ? 1 : 0));
    }

    public static SAMessageData.Builder createTimeDetailsPacketModen(boolean isLastByteOne, long dateTimeEpoch, boolean is24HrFormat, long gmtOffset, byte sign) {
        return createTimeDetailsPacket(dateTimeEpoch, is24HrFormat, gmtOffset, sign)
                .addParam(PARAM_HOME_ZONE, (byte) (isLastByteOne ? 1 : 0));
    }
}
