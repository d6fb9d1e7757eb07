/*
 * Builds outgoing band alarm packets. Each method fills a fresh SAMessageData.Builder with a
 * message ID, format 0, a type byte and any parameters, then returns the built message's bytes.
 * createPacket handles a single alarm, either as a request (type 0) or as a response (type 1). The
 * other methods each build one fixed request: delete a list of IDs, delete all, restore a list of
 * alarms, or sync. No state is kept between calls.
 */
package com.samsung.android.hostmanager.bandalarm.packet;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.bandalarm.define.BandAlarmPacketConstants;
import com.samsung.android.hostmanager.message.SAMessageData;

import java.util.ArrayList;

/**
 *
 * Responsible for constructing request or response packets
 *
 *
 */
public class PacketConstructor {

    /**
     *
     * @param isRequest : true if this message is a request, false otherwise
     * @param msgId : message ID for the request or response
     * @param alarm : BandAlarm instance with all the parameters filled up, if any
     * @return byte[] packet constructed using SAMessageData
     */
    public static byte[] createPacket(boolean isRequest, byte msgId, BandAlarm alarm) {
        SAMessageData.Builder builder = new SAMessageData.Builder();

        builder.setMessageID(msgId);
        builder.setMessageFormat((byte) 0);

        //If request message then setMessageType as zero and add parameters to the packet
        if (isRequest) {

            // Type 0 is the request value and type 1 the response value, matching the
            // request/response split that PacketParser reads from incoming packets.
            builder.setMessageType((byte) 0);

            // Only ADD_UPDATE_ALARM carries the full alarm; every other request ID sends just
            // ALARM_ID. alarm must be non-null on both branches, because its getters are called
            // unconditionally.
            if(msgId == BandAlarmPacketConstants.ADD_UPDATE_ALARM)
            {
                // Each int is narrowed with a byte cast, keeping only its low 8 bits. Hours and
                // minutes fit, but an alarm ID of 260 would be sent as 4, and values above 127
                // become negative.
                builder.addParam(BandAlarmPacketConstants.ALARM_ID, (byte)alarm.getAlarmId());
                builder.addParam(BandAlarmPacketConstants.ALARM_TIME_HR, (byte)alarm.getAlarmTimeHr());
                builder.addParam(BandAlarmPacketConstants.ALARM_TIME_MIN, (byte)alarm.getAlarmTimeMin());
                builder.addParam(BandAlarmPacketConstants.ALARM_REPEAT_DAYS, (byte)alarm.getRepeatVal());
                builder.addParam(BandAlarmPacketConstants.ALARM_ACTIVE, alarm.isAlarmActive());
                builder.addParam(BandAlarmPacketConstants.USER_ACTION_TIME_HR, (byte)alarm.getUserActionTimeHr());
                builder.addParam(BandAlarmPacketConstants.USER_ACTION_TIME_MIN, (byte)alarm.getUserActionTimeMin());
            }
            else
            {
                builder.addParam(BandAlarmPacketConstants.ALARM_ID, (byte)alarm.getAlarmId());
            }

        }
        // if this message is a response, then set MessageType as 01 and add RESULT to the packet
        else {

            builder.setMessageType((byte) 1);

            // Here the ID is passed without a byte cast, so the addParam overload chosen follows
            // the getter's type rather than the byte overload used in the request branch.
            builder.addParam((byte)(BandAlarmPacketConstants.ALARM_ID), alarm.getAlarmId());
            builder.addParam((byte)(BandAlarmPacketConstants.RESULT), alarm.isSuccess());
        }

        SAMessageData message = builder.build();
        return message.getBytes();
    }

    /**
     * Builds a DELETE_ALARM_LIST request. For example, IDs {3, 7} pass a count of 2 and value
     * bytes 3, 7. An empty array passes count 0 and no bytes, and a null array throws on length.
     */
    public static byte[] createPacketForDelete(int[] alarmIdList) {

        SAMessageData.Builder builder = new SAMessageData.Builder();


        builder.setMessageID(BandAlarmPacketConstants.DELETE_ALARM_LIST);
        builder.setMessageFormat((byte) 0);

        builder.setMessageType((byte) 0);

        byte[] alarmIdListVal = new byte[alarmIdList.length];
        int i = 0;

        // Each ID is narrowed to its low byte and kept in the caller's order, duplicates included.
        for(int alarmId : alarmIdList) {
            alarmIdListVal[i++] = (byte)alarmId;
        }
        // The count is narrowed as well, so a list of 256 IDs passes a count of 0.
        builder.addParamWithVariableValue(BandAlarmPacketConstants.ALARM_ID_LIST, (byte)alarmIdList.length, alarmIdListVal);

        SAMessageData message = builder.build();
        return message.getBytes();

    }

    /**
     * Delete-all needs no parameters, so only the header fields are set.
     */
    public static byte[] createPacketForDeleteAll() {

        SAMessageData.Builder builder = new SAMessageData.Builder();


        builder.setMessageID(BandAlarmPacketConstants.DELETE_ALL_ALARMS);
        builder.setMessageFormat((byte) 0);

        builder.setMessageType((byte) 0);

        SAMessageData message = builder.build();
        return message.getBytes();

    }

    /**
     * Builds one RESTORE_ALARMS request: NO_OF_ALARMS first, then the same seven parameters as the
     * add/update form for each alarm, in list order. Two alarms give 1 + 14 = 15 parameters, with
     * ALARM_ID appearing once per alarm.
     */
    public static byte[] createPacketForRestoreAlarms(ArrayList<BandAlarm> resAlarmList) {

        SAMessageData.Builder builder = new SAMessageData.Builder();

        builder.setMessageID(BandAlarmPacketConstants.RESTORE_ALARMS);
        builder.setMessageFormat((byte) 0);

        builder.setMessageType((byte) 0);
        // The list size is narrowed to a byte, so 256 alarms send a count of 0. An empty list
        // sends only the count, with value 0.
        builder.addParam(BandAlarmPacketConstants.NO_OF_ALARMS, (byte)resAlarmList.size());
        for (BandAlarm bandAlarm : resAlarmList) {
            builder.addParam(BandAlarmPacketConstants.ALARM_ID, (byte)bandAlarm.getAlarmId());
            builder.addParam(BandAlarmPacketConstants.ALARM_TIME_HR, (byte)bandAlarm.getAlarmTimeHr());
            builder.addParam(BandAlarmPacketConstants.ALARM_TIME_MIN, (byte)bandAlarm.getAlarmTimeMin());
            builder.addParam(BandAlarmPacketConstants.ALARM_REPEAT_DAYS, (byte)bandAlarm.getRepeatVal());
            builder.addParam(BandAlarmPacketConstants.ALARM_ACTIVE, bandAlarm.isAlarmActive());
            builder.addParam(BandAlarmPacketConstants.USER_ACTION_TIME_HR, (byte)bandAlarm.getUserActionTimeHr());
            builder.addParam(BandAlarmPacketConstants.USER_ACTION_TIME_MIN, (byte)bandAlarm.getUserActionTimeMin());
        }

        SAMessageData message = builder.build();
        return message.getBytes();

    }

    /**
     * A sync request carries no parameters. Any reply from the band reaches the response listener
     * through PacketParser.
     */
    public static byte[] createPacketForSyncRequest() {

        SAMessageData.Builder builder = new SAMessageData.Builder();

        builder.setMessageID(BandAlarmPacketConstants.SYNC_ALARMS);
        builder.setMessageFormat((byte) 0);

        builder.setMessageType((byte) 0);

        SAMessageData message = builder.build();
        return message.getBytes();
    }

}
