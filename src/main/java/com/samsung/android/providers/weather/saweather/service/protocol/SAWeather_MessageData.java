/*
 * Serializes a JSON description of weather state into compact byte messages: either a weather-info
 * response carrying settings and, when a current-location entry exists, that city's readings, or a
 * three-byte error response. The one-argument entry point picks the message ID from which
 * top-level key is present and passes it to the ID-based builder. The info message starts with a
 * fixed first byte and a parameter count, followed by tag-prefixed fields. Each field is a single
 * byte, a UTF-8 string with a one-byte length prefix, or a multi-byte integer written least
 * significant byte first. A missing key, a wrong JSON type or a buffer overrun is caught and
 * yields null instead of a partial message.
 */
package com.samsung.android.providers.weather.saweather.service.protocol;

import com.samsung.android.weather.common.base.utils.SLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class SAWeather_MessageData {

    /**
     * Message IDs that select how buildMSGData frames the output; only the info and error
     * responses have a case in the switch below.
     */
    public static final byte MSG_ID_WEATHER_ADD_CURRENT_LOCATION_REQ = 0x00;
    public static final byte MSG_ID_WEATHER_INFO_REQ = 0x01;
    public static final byte MSG_ID_WEATHER_ERROR_RES = 0x03;
    public static final byte MSG_ID_WEATHER_INFO_RES = 0x04;

    public static final byte MSG_PARAM_ID_WEATHER_ACK_ID = 0x01;
    public static final byte MSG_PARAM_ID_WEATHER_ERROR_ID = 0x02;

    /**
     * Tags for settings fields; in the info response each tag byte directly precedes its value.
     */
    public static final byte MSG_PARAM_ID_WEATHER_SETTING_TEMP_SCALE = 0x06;
    public static final byte MSG_PARAM_ID_WEATHER_SETTING_AUTO_REFRESH_DURATION = 0x07;
    public static final byte MSG_PARAM_ID_WEATHER_SETTING_IS_CURRENT_LOCATION = 0x08;
    public static final byte MSG_PARAM_ID_WEATHER_SETTING_CP_TYPE = 0x09;
    public static final byte MSG_PARAM_ID_WEATHER_SETTING_SHOW_USE_LOCATION_POPUP = 0x0A;
    public static final byte MSG_PARAM_ID_WEATHER_SETTING_NOTIFICATION_POPUP = 0x0B;
    public static final byte MSG_PARAM_ID_WEATHER_SETTING_NOTIFICATION_SET_TIME = 0x0C;
    public static final byte MSG_PARAM_ID_WEATHER_SETTING_LOCTION_ON = 0x20;

    /**
     * Tags for the current city's readings; the hourly tags are followed by an hour index byte
     * before their value.
     */
    public static final byte MSG_PARAM_ID_WEATHER_INFO_CITY_NAME = 0x0D;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_CITY_STATE = 0x0E;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_UPDATE_DATE = 0x0F;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_TEMP = 0x10;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_HIGH_TEMP = 0x11;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_LOW_TEMP = 0x12;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_TIME_ZONE = 0x13;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_HOURLY_TIME = 0x14;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_HOURLY_ICON_NUM_CONVERTED = 0x15;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_HOURLY_CUR_TEMP = 0x16;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_CITY_ICON_NUM_CONVERTED = 0x17;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_CITY_ICON_IS_DAY = 0x18;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_NO_CITY_ADDED = 0x19;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_HOURLY_ICON_IS_DAY = 0x21;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_PM10_VALUE = 0x22;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_PM10_INDEX = 0x23;
    /**
     * The PM2.5 index tag has value 0x25 and is written after the PM2.5 value tag 0x24.
     */
    public static final byte MSG_PARAM_WEATHER_INFO_PM25_INDEX = 0x25;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_PM25_VALUE = 0x24;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_AQI_VALUE = 0x26;
    public static final byte MSG_PARAM_ID_WEATHER_INFO_AQI_INDEX = 0x27;

    /**
     * "ERROR_STATE" is checked before "WEATHER_INFO", so an object with both keys becomes an error
     * response. With neither key msg_id stays 0x00, which the switch in the other overload has no
     * case for, so the result is null.
     */
    public static byte[] buildMSGData(JSONObject jsonMsg, boolean isModelLite) {
        byte msg_id = 0x00;
        try {
            if (jsonMsg.has("ERROR_STATE")) {
                msg_id = MSG_ID_WEATHER_ERROR_RES;
            } else if (jsonMsg.has("WEATHER_INFO")) {
                msg_id = MSG_ID_WEATHER_INFO_RES;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null jsonMsg throws inside the try above, is caught, and still arrives here with ID
        // 0x00, so the result is null.
        return buildMSGData(msg_id, jsonMsg, isModelLite);
    }

    /**
     * Returns the framed bytes for msgId, or null when the ID has no case or any step throws.
     * isModelLite only decides whether the hourly entries are included.
     */
    public static byte[] buildMSGData(byte msgId, JSONObject jsonMsg, boolean isModelLite) {
        SLog.d("", "build MSG Id : " + msgId);

        byte[] msgData = null;
        try {
            switch (msgId) {
                case MSG_ID_WEATHER_INFO_RES:
                    // The 500-byte buffer is filled through the running index i and trimmed at the
                    // end. Writing past it throws ArrayIndexOutOfBoundsException, which the catch
                    // turns into null. Without strings, a full message with four hours takes 122
                    // bytes, so the four length-prefixed strings share the remaining room.
                    msgData = new byte[500];

                    msgData[0] = (byte) 0xC1;
                    // Placeholder for the parameter count, overwritten once all fields are
                    // written, because the count depends on which optional sections were included.
                    msgData[1] = 0x00;

                    // Writing starts after the two header bytes. The initial count of 6 covers the
                    // five settings parameters plus NO_CITY_ADDED, which are always written.
                    int i = 2;
                    // number of parameters written into the message
                    int paramCount = 6;
                    JSONObject jsonSettingInfo = jsonMsg.getJSONObject("SETTING_INFO");
                    JSONArray jsonWeatherInfo = jsonMsg.getJSONArray("WEATHER_INFO");
                    msgData[i++] = MSG_PARAM_ID_WEATHER_SETTING_AUTO_REFRESH_DURATION;
                    // The (byte) cast keeps only the low 8 bits of each int setting, so these
                    // values must fit in one byte.
                    msgData[i++] = (byte) jsonSettingInfo.getInt("SETTING_AUTO_REFRESH_TIME");
                    msgData[i++] = MSG_PARAM_ID_WEATHER_SETTING_TEMP_SCALE;
                    // The scale is inverted on the wire: a setting of 1 is sent as 0 and any other
                    // value as 1.
                    msgData[i++] = (byte) ((jsonSettingInfo.getInt("SETTING_TEMP_SCALE") == 1) ? 0 : 1);
                    msgData[i++] = MSG_PARAM_ID_WEATHER_SETTING_CP_TYPE;
                    // The length prefix counts UTF-8 bytes rather than characters, and it is a
                    // single byte wide.
                    byte[] locTypeByte = (jsonSettingInfo.getString("SETTING_CP_TYPE")).getBytes("utf-8");
                    msgData[i++] = (byte) locTypeByte.length;
                    for (int j = 0; j < locTypeByte.length; j++) {
                        msgData[i++] = locTypeByte[j];
                    }
                    msgData[i++] = MSG_PARAM_ID_WEATHER_SETTING_SHOW_USE_LOCATION_POPUP;
                    msgData[i++] = (byte) jsonSettingInfo.getInt("SETTING_SHOW_USE_LOCATION_POPUP");
                    msgData[i++] = MSG_PARAM_ID_WEATHER_SETTING_LOCTION_ON;
                    msgData[i++] = (byte) jsonSettingInfo.getInt("SETTING_LOCATION_ON");

                    JSONObject jsonCurrentLocation = null;
                    // Keeps the first entry whose CITY_LOC is "cityId:current". Non-matching
                    // entries are reset to null, so after the loop null means no such entry, which
                    // includes an empty array.
                    for (int j = 0; j < jsonWeatherInfo.length(); j++) {
                        jsonCurrentLocation = jsonWeatherInfo.getJSONObject(j);
                        if (jsonCurrentLocation.getString("CITY_LOC").equals("cityId:current")) {
                            break;
                        } else {
                            jsonCurrentLocation = null;
                        }
                    }

                    // The flag is 1 when no current-location entry was found, which gives a
                    // message of 14 bytes plus the CP type string with 6 parameters; otherwise it
                    // is 0 and the city block follows.
                    msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_NO_CITY_ADDED;
                    if (jsonCurrentLocation == null) {
                        // no current location
                        msgData[i++] = 0x01;
                    } else {
                        // Ten parameters follow unconditionally in this branch: current-location
                        // flag, name, state, icon, is-day, update date, three temperatures and
                        // time zone.
                        paramCount += 10;
                        msgData[i++] = 0x00;
                        msgData[i++] = MSG_PARAM_ID_WEATHER_SETTING_IS_CURRENT_LOCATION;
                        // This is 0x01 in this branch, since the search only keeps a matching
                        // entry.
                        msgData[i++] = (byte) (jsonCurrentLocation.getString("CITY_LOC").equals("cityId:current") ? 0x01 : 0x00);
                        msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_CITY_NAME;

                        locTypeByte = (jsonCurrentLocation.getString("CITY_NAME")).getBytes("utf-8");
                        msgData[i++] = (byte) locTypeByte.length;
                        for (int j = 0; j < locTypeByte.length; j++) {
                            msgData[i++] = locTypeByte[j];
                        }

                        msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_CITY_STATE;
                        locTypeByte = (jsonCurrentLocation.getString("CITY_STATE")).getBytes("utf-8");
                        msgData[i++] = (byte) locTypeByte.length;
                        for (int j = 0; j < locTypeByte.length; j++) {
                            msgData[i++] = locTypeByte[j];
                        }

                        msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_CITY_ICON_NUM_CONVERTED;
                        msgData[i++] = (byte) jsonCurrentLocation.getInt("CITY_TODAY_ICON_NUM_CONVERTED");
                        msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_CITY_ICON_IS_DAY;
                        msgData[i++] = (byte) (jsonCurrentLocation.getBoolean("CITY_TODAY_IS_DAY") ? 0x01 : 0x00);

                        msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_UPDATE_DATE;

                        // Converts milliseconds to seconds, then narrows the result to a 32-bit
                        // int for the four-byte field.
                        long longUpdateTime = jsonCurrentLocation.getLong("CITY_UPDATE_DATE") / 1000L;
                        // putInt writes in the buffer's default big-endian order, so the array
                        // holds the most significant byte first. The reversed copy below sends it
                        // least significant byte first, so 0x12345678 goes out as 78 56 34 12.
                        byte[] byteUpdateTime = ByteBuffer.allocate(4).putInt((int) longUpdateTime).order(ByteOrder.LITTLE_ENDIAN).array();
                        for (int k = 3; k >= 0; k--) {
                            msgData[i++] = byteUpdateTime[k];
                        }
                        SLog.d("", "update : " + (int) longUpdateTime + " , long : " + jsonCurrentLocation.getLong("CITY_UPDATE_DATE") + " , unsigned : " + longUpdateTime);

                        msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_TEMP;
                        // Math.round returns a long, which is narrowed to short, and the two bytes
                        // are reversed as above. For example, 23.6 rounds to 24 and is sent as 18
                        // 00, and -5 is sent as FB FF.
                        byte[] byteTemp = ByteBuffer.allocate(2).putShort((short) Math.round(jsonCurrentLocation.getDouble("CITY_TODAY_TEMP"))).order(ByteOrder.LITTLE_ENDIAN).array();
                        for (int k = 1; k >= 0; k--) {
                            msgData[i++] = byteTemp[k];
                        }

                        msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_HIGH_TEMP;
                        byte[] byteHighTemp = ByteBuffer.allocate(2).putShort((short) Math.round(jsonCurrentLocation.getDouble("CITY_TODAY_HIGH_TEMP"))).order(ByteOrder.LITTLE_ENDIAN).array();
                        for (int k = 1; k >= 0; k--) {
                            msgData[i++] = byteHighTemp[k];
                        }

                        msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_LOW_TEMP;
                        byte[] byteLowTemp = ByteBuffer.allocate(2).putShort((short) Math.round(jsonCurrentLocation.getDouble("CITY_TODAY_LOW_TEMP"))).order(ByteOrder.LITTLE_ENDIAN).array();
                        for (int k = 1; k >= 0; k--) {
                            msgData[i++] = byteLowTemp[k];
                        }

                        msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_TIME_ZONE;
                        locTypeByte = (jsonCurrentLocation.getString("CITY_TIMEZONE")).getBytes("utf-8");
                        msgData[i++] = (byte) locTypeByte.length;
                        for (int j = 0; j < locTypeByte.length; j++) {
                            msgData[i++] = locTypeByte[j];
                        }
                        // Lite models omit the hourly block. Its parameters are counted only when
                        // written, so paramCount matches the bytes in either case.
                        if (!isModelLite) {
                            SLog.d("", "this is moden model : add hourly info");
                            JSONArray jsonCurrentHour = jsonCurrentLocation.getJSONArray("HOUR");
                            // At most the first four hours are sent, each adding four parameters
                            // and 16 bytes; an array with fewer entries sends fewer hours.
                            for (int j = 0; j < jsonCurrentHour.length() && j < 4; j++) {
                                JSONObject jsonHourInfo = jsonCurrentHour.getJSONObject(j);
                                paramCount += 4;

                                msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_HOURLY_TIME;
                                // Every hourly parameter carries the hour index j after its tag,
                                // so the four values of one hour share an index.
                                msgData[i++] = (byte) j;

                                long longHourlyTime = jsonHourInfo.getLong("HOUR_INFO_TIME") / 1000L;
                                byte[] byteHourlyTime = ByteBuffer.allocate(4).putInt((int) longHourlyTime).order(ByteOrder.LITTLE_ENDIAN).array();
                                for (int k = 3; k >= 0; k--) {
                                    msgData[i++] = byteHourlyTime[k];
                                }

                                msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_HOURLY_ICON_IS_DAY;
                                msgData[i++] = (byte) j;
                                msgData[i++] = (byte) (jsonHourInfo.getBoolean("HOUR_INFO_IS_DAY") ? 0x01 : 0x00);

                                msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_HOURLY_ICON_NUM_CONVERTED;
                                msgData[i++] = (byte) j;
                                msgData[i++] = (byte) jsonHourInfo.getInt("HOUR_INFO_ICON_NUM_CONVERTED");

                                msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_HOURLY_CUR_TEMP;
                                msgData[i++] = (byte) j;
                                byte[] byteHourlyCurTemp = ByteBuffer.allocate(2).putShort((short) Math.round(jsonHourInfo.getDouble("HOUR_INFO_TEMP"))).order(ByteOrder.LITTLE_ENDIAN).array();
                                for (int k = 1; k >= 0; k--) {
                                    msgData[i++] = byteHourlyCurTemp[k];
                                }
                            }
                        } else {
                            SLog.d("", "this is moden lite : it doesn't add hourly info");
                        }

                        // Six air-quality parameters follow in both model variants.
                        paramCount += 6;

                        msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_PM10_VALUE;
                        byte[] bytePM10Value = ByteBuffer.allocate(2).putShort((short) Math.round(jsonCurrentLocation.getDouble("CITY_TODAY_PM10"))).order(ByteOrder.LITTLE_ENDIAN).array();
                        for (int k = 1; k >= 0; k--) {
                            msgData[i++] = bytePM10Value[k];
                        }

                        msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_PM10_INDEX;
                        // Levels are read as ints and narrowed to short without rounding, while
                        // the values are rounded from doubles.
                        byte[] bytePM10Index = ByteBuffer.allocate(2).putShort((short) jsonCurrentLocation.getInt("CITY_TODAY_PM10_LEVEL")).order(ByteOrder.LITTLE_ENDIAN).array();
                        for (int k = 1; k >= 0; k--) {
                            msgData[i++] = bytePM10Index[k];
                        }

                        msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_PM25_VALUE;
                        byte[] bytePM25Value = ByteBuffer.allocate(2).putShort((short) Math.round(jsonCurrentLocation.getDouble("CITY_TODAY_PM25"))).order(ByteOrder.LITTLE_ENDIAN).array();
                        for (int k = 1; k >= 0; k--) {
                            msgData[i++] = bytePM25Value[k];
                        }

                        msgData[i++] = MSG_PARAM_WEATHER_INFO_PM25_INDEX;
                        byte[] bytePM25Index = ByteBuffer.allocate(2).putShort((short) jsonCurrentLocation.getInt("CITY_TODAY_PM25_LEVEL")).order(ByteOrder.LITTLE_ENDIAN).array();
                        for (int k = 1; k >= 0; k--) {
                            msgData[i++] = bytePM25Index[k];
                        }

                        msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_AQI_VALUE;
                        byte[] byteAQIValue = ByteBuffer.allocate(2).putShort((short) Math.round(jsonCurrentLocation.getDouble("CITY_TODAY_AQI"))).order(ByteOrder.LITTLE_ENDIAN).array();
                        for (int k = 1; k >= 0; k--) {
                            msgData[i++] = byteAQIValue[k];
                        }

                        msgData[i++] = MSG_PARAM_ID_WEATHER_INFO_AQI_INDEX;
                        byte[] byteAQIIndex = ByteBuffer.allocate(2).putShort((short) jsonCurrentLocation.getInt("CITY_TODAY_AQI_LEVEL")).order(ByteOrder.LITTLE_ENDIAN).array();
                        for (int k = 1; k >= 0; k--) {
                            msgData[i++] = byteAQIIndex[k];
                        }
                    }

                    // The count is cast to a byte. Its largest reachable value is 38, which is 6 +
                    // 10 + 16 + 6.
                    msgData[1] = (byte) paramCount;

                    // Trims the buffer to the i bytes actually written.
                    msgData = Arrays.copyOf(msgData, i);
                    SLog.d("", "Number of parameter : " + paramCount + " , size : " + msgData.length);
                    break;

                case MSG_ID_WEATHER_ERROR_RES:
                    // The error response is always three bytes: two fixed bytes, then the low byte
                    // of the error ID. It reads "ERROR_ID", not the "ERROR_STATE" key the
                    // one-argument overload tests, so an object without ERROR_ID throws and yields
                    // null.
                    msgData = new byte[3];
                    msgData[0] = 0x43;
                    msgData[1] = 0x02;

                    msgData[2] = (byte) jsonMsg.getInt("ERROR_ID");
                    break;
            }
        } catch (Exception e) {
            SLog.d("", "Msg Id : " + msgId + " failed to build byte data");
            SLog.e("", e.toString());
            // Discards any partly filled buffer, so callers get either a complete message or null.
            msgData = null;
        }

        return msgData;
    }
}
