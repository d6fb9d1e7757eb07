/*
 * Builds the three request packets sent for an alarm: the alert start, the dismiss and the mute.
 * Each one sets the message type, the fixed format and a message ID from PacketConstants on an
 * SAMessageData.Builder, adds its parameters keyed by AlertParams, and returns the built bytes
 * after logging them.
 */
package com.samsung.android.providers.saalarm.Utils;

import static com.samsung.android.providers.saalarm.Utils.PacketConstants.ALARM_ACTION_REQ;
import static com.samsung.android.providers.saalarm.Utils.PacketConstants.ALARM_ALERT_IND;
import static com.samsung.android.providers.saalarm.Utils.PacketConstants.MSG_FORMAT_FIXED;
import static com.samsung.android.providers.saalarm.Utils.PacketConstants.MSG_TYPE_REQUEST;
import static com.samsung.android.providers.saalarm.Utils.PacketConstants.MUTE_ALARM_ACTION;

import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.providers.saalarm.Model.AlarmItem;
import com.samsung.android.providers.saalarm.Utils.PacketConstants.ActionParams;
import com.samsung.android.providers.saalarm.Utils.PacketConstants.AlertParams;

/**
 * Class to construct alarm packets
 * 
 */

public class AlarmPacketConstructor {
    private static final String TAG = "ClockAlarmPacketConstructor";

    /**
     * Each AlarmItem field becomes one parameter, with the name as a variable-length parameter
     * prefixed by its byte count. The name uses String.getBytes, so the platform default charset
     * applies, and the item's alertTime and currentTime must not be null.
     */
    public static byte[] createAlertStartPacket(AlarmItem alarm) {
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageType(MSG_TYPE_REQUEST).setMessageFormat(MSG_FORMAT_FIXED).setMessageID(ALARM_ALERT_IND)
                .addParam(AlertParams.VALUE, (short) alarm.getValue()).addParam(AlertParams.ID, alarm.getAlarmId())
                .addParamWithVariableValue(AlertParams.ALARMNAME, (byte) alarm.getAlarmname().getBytes().length, alarm.getAlarmname().getBytes())
                .addParam(AlertParams.ALARMTIME, alarm.getAlarmTime()).addParam(AlertParams.ACTIVE, alarm.getAlarmActive())
                .addParam(AlertParams.SNZ, alarm.getAlarmSnz()).addParam(AlertParams.ALERTTIME, alarm.getAlertTime().longValue()).addParam(AlertParams.SNZDURATION, alarm.getSnzduration())
                .addParam(AlertParams.SNZREPEAT, alarm.getSnzRepeat()).addParam(AlertParams.SNZCOUNT, alarm.getSnzCount()).addParam(AlertParams.CURRENTTIME, alarm.getCurrentTime().longValue())
                .addParam(AlertParams.ALARMSOUNDTYPE, alarm.getAlarmsoundType()).addParam(AlertParams.UNLIMITEDSNOOZE, alarm.getUnlimitedSnz());
        byte packet[] = builder.build().getBytes();

        // printSAMessageDataPacket walks fixed offsets that assume exactly this parameter order
        // and these widths, so any change to the builder chain needs a matching change there.
        SAAlarmUtil.printSAMessageDataPacket(TAG, packet);
        return packet;
    }

    /**
     * Sends an ALARM_ACTION_REQ whose ACTION parameter is ALARM_DISMISS, sent as a short, together
     * with the alarm ID.
     */
    public static byte[] createAlertStopPacket(int id) {
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat(MSG_FORMAT_FIXED).setMessageType(MSG_TYPE_REQUEST).setMessageID(ALARM_ACTION_REQ).addParam(AlertParams.ACTION, (short) ActionParams.ALARM_DISMISS)
                .addParam(AlertParams.ID, id);
        byte packet[] = builder.build().getBytes();
        // Plain decimal byte dump, ten bytes per log line.
        SAAlarmUtil.printByteArray(TAG, packet);
        return packet;
    }

    /**
     * The mute request has only a header: a message ID with no parameters.
     */
    public static byte[] createAlertMutePacket() {
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageType(MSG_TYPE_REQUEST).setMessageFormat(MSG_FORMAT_FIXED).setMessageID(MUTE_ALARM_ACTION);
        byte packet[] = builder.build().getBytes();
        SAAlarmUtil.printByteArray(TAG, packet);
        return packet;
    }
}
