/*
 * Serializes calendar data into a byte message made of a single header byte followed by tagged
 * parameters, where each parameter is an id byte from CommonParams and then its value. The Builder
 * only gathers fields, and build() passes them to the constructor, which copies them and encodes
 * everything at once into mDataList. After that, toByteArray() just copies the bytes out. The
 * message id picks the body: a list of event parameters for the two info commands, a title,
 * subtitle and id for an alert, a flag for a dismiss, or nothing for no-data. Multi-byte numbers
 * are little-endian, and strings are UTF-8 with a one-byte length prefix and a per-field size cap.
 */
package com.samsung.android.providers.sacalendar.message;

import android.provider.CalendarContract.Attendees;

import com.samsung.android.providers.sacalendar.message.PacketConstants.CommandType;
import com.samsung.android.providers.sacalendar.message.PacketConstants.CommonParams;
import com.samsung.android.providers.sacalendar.model.Instances;
import com.samsung.android.providers.sacalendar.utils.Log;
import com.samsung.android.providers.sacalendar.utils.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class Packet {
    private static final String TAG = "Packet";
    /**
     * Upper bound on how many events a detail message carries; it applies both to the count
     * written into the message and to the encoding loop.
     */
    private static final int EVENT_LIMIT_COUNT = 10;
    /**
     * Byte cap for the INFO_NOW event title and for the alert title and subtitle.
     */
    private static final int EVENT_LIMIT_TITLE_LENGTH_LONG = 100;
    /**
     * Byte cap for detail event titles; the size estimate uses the same cap so it matches what is
     * actually written.
     */
    private static final int EVENT_LIMIT_TITLE_LENGTH_SHORT = 76;
    /**
     * Fixed bytes counted per event by the size estimate, on top of that event's capped title
     * length.
     */
    private static final int EVENT_BASE_PACKET_SIZE = 37;

    /**
     * Encoded bytes in wire order, appended by the set* methods during construction.
     */
    private List<Byte> mDataList = new ArrayList<>();

    /**
     * Read only by the event paths, so alert, dismiss and no-data packets can leave it null.
     */
    private List<Instances> mInstancesList;
    private int mFrameType;
    private int mMessageType;
    private int mMessageId;
    private int mParamCount;
    private String mCalendarLockTimeZone;
    private int mInstancesCountToday;
    private String mEventAlertTitle;
    private String mEventAlertSubTitle;
    private long mEventAlertId;
    private int mEventAlertDismiss;

    private Packet(Builder builder) {
        mInstancesList = builder.mInstancesList;
        mFrameType = builder.mFrameType;
        mMessageType = builder.mMessageType;
        mMessageId = builder.mMessageId;
        mParamCount = builder.mParamCount;
        mCalendarLockTimeZone = builder.mCalendarLockTimeZone;
        mInstancesCountToday = builder.mInstancesCountToday;
        mEventAlertTitle = builder.mEventAlertTitle;
        mEventAlertSubTitle = builder.mEventAlertSubTitle;
        mEventAlertId = builder.mEventAlertId;
        mEventAlertDismiss = builder.mEventAlertDismiss;

        // Encoding runs inside the constructor, so a Packet is complete as soon as build()
        // returns.
        setData();
    }

    private void setData() {
        setHeader();

        // A message id with no case here, such as the no-data id, yields a header-only packet.
        switch (mMessageId) {
            case CommandType.CALENDAR_INFO_NOW:
            case CommandType.CALENDAR_INFO_DETAIL:
                setDataForEvents();
                break;
            case CommandType.CALENDAR_INFO_NODATA:
                break;
            case CommandType.CALENDAR_NOTI_ALERT:
                setDataForAlert();
                break;
            case CommandType.CALENDAR_NOTI_DISMISS:
                setDataForAlertDismiss();
                break;
        }
    }

    /**
     * Body is two bytes: the dismiss tag, then the flag cast to a byte.
     */
    private void setDataForAlertDismiss() {
        mDataList.add(CommonParams.NOTI_DISMISS);
        mDataList.add((byte) mEventAlertDismiss);
    }

    /**
     * Order is title, subtitle, then id; the two strings are cut to 100 bytes and the id takes 8
     * bytes.
     */
    private void setDataForAlert() {
        setAlertTitle();
        setAlertSubTitle();
        setAlertId();
    }

    private void setAlertTitle() {
        setStringData(CommonParams.NOTI_TITLE, mEventAlertTitle, EVENT_LIMIT_TITLE_LENGTH_LONG);
    }

    private void setAlertSubTitle() {
        setStringData(CommonParams.NOTI_SUB_TITLE, mEventAlertSubTitle, EVENT_LIMIT_TITLE_LENGTH_LONG);
    }

    private void setAlertId() {
        setLongData(CommonParams.NOTI_EVENT_ID, mEventAlertId);
    }

    /**
     * Both info commands start with the parameter count, the 3-byte today count and the lock time
     * zone. Detail then adds a fitted event count and up to 10 events, each wrapped in an index
     * and a status. NOW encodes only the first instance, with no index or status, so its list must
     * not be empty or get(0) throws.
     */
    private void setDataForEvents() {
        setNumberOfParameters();
        setTotalNumberOfEvents();
        setCalendarLockTimeZone();

        if (mMessageId == CommandType.CALENDAR_INFO_DETAIL) {
            // Example: if 12 events would fit the byte budget, this becomes min(12, 10) = 10; if
            // only 5 fit, it becomes 5.
            int calendarNumberInPacket = Math.min(getTotalNumberOfEventsInMsg(), EVENT_LIMIT_COUNT);
            // The count goes out before the events, so the receiver knows how many indexed blocks
            // follow.
            setTotalNumberOfEventsInMsg(calendarNumberInPacket);

            Log.i(TAG, "TotalNumOfEvents : " + calendarNumberInPacket + "(" + mInstancesCountToday + ")");

            // Stops at the end of the list, at the fitted count, or at 10, whichever comes first.
            for (int i = 0; i < mInstancesList.size() && i < calendarNumberInPacket && i < EVENT_LIMIT_COUNT; i++) {
                Instances instances = mInstancesList.get(i);
                setEventNumber(i);
                setInstancesInfo(instances);
                // Status is 1 when the user's own attendee status is declined, otherwise 0.
                setEventStatus(instances.mSelfAttendeeStatus == Attendees.ATTENDEE_STATUS_DECLINED ? 1 : 0);
            }
        } else if (mMessageId == CommandType.CALENDAR_INFO_NOW) {
            setInstancesInfo(mInstancesList.get(0));
        }
    }

    /**
     * Return total number of calendars which can send.
     *
     * @return int total number of calendars
     */
    private int getTotalNumberOfEventsInMsg() {
        // Walks the list and adds 37 plus min(title bytes, 76) per event to an initial 11. It
        // stops at the first event that pushes the total past the allowed size. Example: with
        // every title 76 bytes or longer, each event costs 113, so five give 576 ≤ 600 and a sixth
        // gives 689, which returns 5. An empty list returns 0.
        int currentSize = PacketConstants.PEER_AGENT_ALLOW_MESSAGE_SIZE;
        int totalSize = 11; // Initial Header and Command Field size
        int calendariesNumber = 0; // number of calendars which can send

        for (Instances instances : mInstancesList) {
            totalSize += EVENT_BASE_PACKET_SIZE;

            totalSize += (instances.mTitle.getBytes().length < EVENT_LIMIT_TITLE_LENGTH_SHORT
                    ? instances.mTitle.getBytes().length : EVENT_LIMIT_TITLE_LENGTH_SHORT);
            // The check comes after the event's size is added, so the event that overflows is not
            // counted.
            if (totalSize > currentSize) {
                break;
            }

            calendariesNumber++;
        }

        Log.i(TAG, "getTotalNumberOfEventsInMsg : " + totalSize + "(" + currentSize +")");

        return calendariesNumber;
    }

    /**
     * Fixed field order for one event: colour flag, colour, title, type, start, time zone, end.
     */
    private void setInstancesInfo(Instances instances) {
        setHasEventColor(instances);
        setEventColor(instances.mEventColor);
        setEventTitle(instances.mTitle);
        setEventType(instances);
        setEventStartTime(instances.mBegin);
        setEventTimeZone(instances);
        setEventEndTime(instances.mEnd);
    }

    /**
     * Builder for Packet.
     */
    public static class Builder {
        private List<Instances> mInstancesList;
        private int mFrameType;
        private int mMessageType;
        private int mMessageId;
        private int mParamCount;
        private String mCalendarLockTimeZone;
        private int mInstancesCountToday;
        private String mEventAlertTitle;
        private String mEventAlertSubTitle;
        private long mEventAlertId;
        private int mEventAlertDismiss;

        /**
         * These three values are packed into one byte by Packet.setHeader.
         */
        Builder setHeader(final int frameType,
                          final int messageType,
                          final int messageId) {
            this.mFrameType = frameType;
            this.mMessageType = messageType;
            this.mMessageId = messageId;
            return this;
        }

        public Builder setParamCount(final int paramCount) {
            this.mParamCount = paramCount;
            return this;
        }

        Builder setEventList(final List<Instances> instancesList) {
            this.mInstancesList = instancesList;
            return this;
        }

        Builder setCalendarLockTimeZone(final String calendarLockTimeZone) {
            this.mCalendarLockTimeZone = calendarLockTimeZone;
            return this;
        }

        Builder setEventCountToday(final int instancesCountToday) {
            this.mInstancesCountToday = instancesCountToday;
            return this;
        }

        Builder setEventAlertTitle(final String eventAlertTitle) {
            this.mEventAlertTitle = eventAlertTitle;
            return this;
        }

        Builder setEventAlertSubTitle(final String eventAlertSubTitle) {
            this.mEventAlertSubTitle = eventAlertSubTitle;
            return this;
        }

        Builder setEventAlertId(final long eventAlertId) {
            this.mEventAlertId = eventAlertId;
            return this;
        }

        Builder setEventAlertDismiss(final int eventAlertDismiss) {
            this.mEventAlertDismiss = eventAlertDismiss;
            return this;
        }

        public Packet build() {
            return new Packet(this);
        }
    }

    /**
     * Frame type goes to bit 7, message type to bit 6 and the message id to the low bits. Example:
     * variable frame (1), response (1) and detail (1) give 0x80 | 0x40 | 0x01 = 0xC1.
     */
    private void setHeader() {
        byte data = 0;
        data = (byte) (data | (byte) (mFrameType << 7));
        data = (byte) (data | (byte) (mMessageType << 6));
        data = (byte) (data | (byte) mMessageId);
        mDataList.add(data);
    }

    private void setNumberOfParameters() {
        mDataList.add((byte) mParamCount);
    }

    /**
     * Low byte first, then the next byte. Example: 300 gives 0x2C, 0x01. Counts above 65535 lose
     * their high bits.
     */
    private void setTotalNumberOfEvents() {
        mDataList.add(CommonParams.TOTAL_NUM_OF_EVENTS);
        mDataList.add((byte) (mInstancesCountToday & 0xFF));
        mDataList.add((byte) (mInstancesCountToday >> 8 & 0xFF));
    }

    /**
     * One byte holds the count, which setDataForEvents has already limited to 10.
     */
    private void setTotalNumberOfEventsInMsg(int calendarNumberInPacket) {
        mDataList.add(CommonParams.TOTAL_NUM_OF_EVENTS_IN_MSG);
        mDataList.add((byte) calendarNumberInPacket);
    }

    private void setCalendarLockTimeZone() {
        mDataList.add(CommonParams.CALENDAR_LOCK_TIMEZONE);
        // The lock time zone is encoded relative to the current time; TimeUtils decides how many
        // bytes that produces.
        for (byte data : TimeUtils.convertTimezoneToByte(mCalendarLockTimeZone, System.currentTimeMillis())) {
            mDataList.add(data);
        }
    }

    private void setEventStatus(final int selfAttendStatus) {
        mDataList.add(CommonParams.EVENT_STATUS);
        mDataList.add((byte) selfAttendStatus);
    }

    private void setEventNumber(int eventNumber) {
        mDataList.add(CommonParams.NUM_OF_EVENTS);
        mDataList.add((byte) eventNumber);
    }

    /**
     * A colour of 0 is treated as no colour, so the flag is 1 only for a nonzero value.
     */
    private void setHasEventColor(Instances instance) {
        mDataList.add(CommonParams.HAS_ACCOUNT_COLOR);
        mDataList.add((byte) ((instance.mEventColor == 0 ? 0 : 1)));
    }

    private void setEventColor(int eventColor) {
        setIntegerData(CommonParams.ACCOUNT_COLOR, eventColor);
    }

    /**
     * NOW titles may use up to 100 bytes, while detail titles are cut to 76 to match the size
     * estimate.
     */
    private void setEventTitle(String eventTitle) {
        setStringData(CommonParams.EVENT_TITLE,
                      eventTitle,
                      mMessageId == CommandType.CALENDAR_INFO_NOW? EVENT_LIMIT_TITLE_LENGTH_LONG : EVENT_LIMIT_TITLE_LENGTH_SHORT);
    }

    /**
     * All-day maps to 1; otherwise multiType 0, 1 and 2 map to 0, 2 and 3.
     */
    private void setEventType(Instances instance) {
        mDataList.add(CommonParams.EVENT_TYPE);

        if (instance.mAllDay) {
            mDataList.add((byte) 1);
        } else {
            if (instance.mMultiType == 0) {
                mDataList.add((byte) 0);
            } else if (instance.mMultiType == 1) {
                mDataList.add((byte) 2);
            } else if (instance.mMultiType == 2) {
                mDataList.add((byte) 3);
            }
        }
    }

    /**
     * Milliseconds become whole seconds by integer division before the 8-byte encoding.
     */
    private void setEventStartTime(long startTime) {
        setLongData(CommonParams.EVENT_START_TIME, startTime / 1000);
    }

    private void setEventTimeZone(Instances instance) {
        mDataList.add(CommonParams.EVENT_TIME_ZONE);
        // Unlike the lock time zone, the event's zone is encoded relative to its own begin time.
        for (byte data : TimeUtils.convertTimezoneToByte(instance.mTimezone, instance.mBegin)) {
            mDataList.add(data);
        }
    }

    private void setEventEndTime(long endTime) {
        setLongData(CommonParams.EVENT_END_TIME, endTime / 1000);
    }

    /**
     * Writes the tag, a length byte equal to min(UTF-8 length, fieldSize), then that many leading
     * bytes. Example: a 120-byte title with a cap of 100 writes length 100 followed by the first
     * 100 bytes. If encoding fails, the empty array is used and the length is 0.
     */
    private void setStringData(byte parameterId, String data, int fieldSize) {
        byte[] byteStr = new byte[0];

        try {
            byteStr = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.i(TAG, "Exception on setStringData : " + e.getMessage());
        }

        mDataList.add(parameterId);
        // Every cap used here is at most 100, so the length fits in a signed byte without going
        // negative.
        mDataList.add((byte) (byteStr.length > fieldSize? fieldSize : byteStr.length));
        for (int i = 0 ; i < byteStr.length && i < fieldSize; i++) {
            mDataList.add(byteStr[i]);
        }
    }

    private void setLongData(byte parameterId, long data) {
        mDataList.add(parameterId);
        // Tag plus 8 little-endian bytes. Example: 1 becomes 01 00 00 00 00 00 00 00.
        for (byte d : ByteBuffer.allocate(Long.SIZE/8).order(ByteOrder.LITTLE_ENDIAN).putLong(data).array()) {
            mDataList.add(d);
        }
    }

    private void setIntegerData(byte parameterId, int data) {
        mDataList.add(parameterId);

        // Tag plus 4 little-endian bytes of the int.
        for (byte d : ByteBuffer.allocate(Integer.SIZE/8).order(ByteOrder.LITTLE_ENDIAN).putInt(data).array()) {
            mDataList.add(d);
        }
    }


    /**
     * Unboxes the list into a new array on each call, so callers get an independent copy.
     */
    public byte[] toByteArray() {
        byte[] byteArray = new byte[mDataList.size()];

        for (int i = 0; i < mDataList.size(); i++) {
            byteArray[i] = mDataList.get(i);
        }

        return byteArray;
    }
}
