/*
 * Provides static entry points that each configure a Packet.Builder for one message kind and
 * return the encoded bytes. The no-data, alert and dismiss messages use the fixed frame type. The
 * two info replies use the variable frame type and carry the event list, the day's event count and
 * the lock time zone. The parameter count each one passes is written out as a single byte at the
 * start of the body.
 */
package com.samsung.android.providers.sacalendar.message;

import android.content.Context;

import com.samsung.android.providers.sacalendar.model.Events;
import com.samsung.android.providers.sacalendar.model.Instances;
import com.samsung.android.providers.sacalendar.utils.TimeUtils;

import java.util.List;

public class PacketConstructor {
    /**
     * Produces one byte: fixed frame, response and no-data give 0x40 | 0x03 = 0x43.
     */
    public static byte[] calendarNoData() {
        Packet packet = new Packet.Builder()
                .setHeader(PacketConstants.FRAME_TYPE_FIXED,
                        PacketConstants.MESSAGE_TYPE_RESPONSE,
                        PacketConstants.CommandType.CALENDAR_INFO_NODATA)
                .build();

        return packet.toByteArray();
    }

    /**
     * Header byte 0x04, followed by the event title and the TimeUtils subtitle, each cut to 100
     * UTF-8 bytes, and then the event id as 8 bytes.
     */
    public static byte[] alertInfo(Context context, Events event) {
        Packet packet = new Packet.Builder()
                .setHeader(PacketConstants.FRAME_TYPE_FIXED,
                        PacketConstants.MESSAGE_TYPE_REQUEST,
                        PacketConstants.CommandType.CALENDAR_NOTI_ALERT)
                .setEventAlertTitle(event.title)
                .setEventAlertSubTitle(TimeUtils.getSubTitle(context, event))
                .setEventAlertId(event.id)
                .build();

        return packet.toByteArray();
    }

    /**
     * Produces three bytes: header 0x05, dismiss tag 0x0D, then 1.
     */
    public static byte[] dismissAlert() {
        Packet packet = new Packet.Builder()
                .setHeader(PacketConstants.FRAME_TYPE_FIXED,
                        PacketConstants.MESSAGE_TYPE_REQUEST,
                        PacketConstants.CommandType.CALENDAR_NOTI_DISMISS)
                .setEventAlertDismiss(1)
                .build();

        return packet.toByteArray();
    }

    /**
     * Header 0xC0; only the first instance is encoded, so the list must be non-empty. Its title
     * may use up to 100 bytes.
     */
    public static byte[] calendarInfoNow(List<Instances> instancesList, int instancesCountToday, String calendarLockTimeZone) {
        Packet packet = new Packet.Builder()
                .setHeader(PacketConstants.FRAME_TYPE_VARIABLE,
                        PacketConstants.MESSAGE_TYPE_RESPONSE,
                        PacketConstants.CommandType.CALENDAR_INFO_NOW)
                .setParamCount(9)
                .setEventList(instancesList)
                .setCalendarLockTimeZone(calendarLockTimeZone)
                .setEventCountToday(instancesCountToday)
                .build();

        return packet.toByteArray();
    }

    /**
     * Header 0xC1; includes as many leading instances as fit the 600-byte estimate, capped at 10.
     * Each one carries a 76-byte title cap, an index and a declined-status flag.
     */
    public static byte[] calendarInfoDetail(List<Instances> instancesList, int instancesCountToday, String calendarLockTimeZone) {
        Packet packet = new Packet.Builder()
                .setHeader(PacketConstants.FRAME_TYPE_VARIABLE,
                        PacketConstants.MESSAGE_TYPE_RESPONSE,
                        PacketConstants.CommandType.CALENDAR_INFO_DETAIL)
                .setParamCount(3)
                .setEventList(instancesList)
                .setCalendarLockTimeZone(calendarLockTimeZone)
                .setEventCountToday(instancesCountToday)
                .build();

        return packet.toByteArray();
    }
}
