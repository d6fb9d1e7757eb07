/*
 * Builds notification-settings packets with SAMessageData and sends them to the wearable on the
 * full-settings channel of the wearable connection manager. sendDataToBand sends one setting,
 * picked by an int code, as a message-type 0 packet. sendSyncSettingsToBand sends all five flags
 * together as a message-type 1 packet with ID SYNC_NOTI_SETTINGS. Both methods serialize the
 * builder to bytes, log them through printByteArray and pass the array to sendMessageToChannel.
 */
package com.samsung.android.hostmanager.notification.data;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.notification.util.NSHMLog;
import com.samsung.android.hostmanager.utils.WatchFaceUtils;

public class NotiSettingsSender {

    /**
     * Parameter keys that tag each boolean inside a packet, one key per setting, from 0x15 to
     * 0x19.
     */
    public static final byte NOTI_ONOFF = 0x15;
    public static final byte NOTI_SCREEN_ONOFF = 0x16;
    public static final byte NOTI_SHOW_WHILE_WEARING = 0x17;
    public static final byte NOTI_DETAIL_GESTURE = 0x18;
    public static final byte NOTI_INDICATOR = 0x19;

    /**
     * Has the same value, 0x15, as NOTI_ONOFF, but it is set as a message ID while NOTI_ONOFF is a
     * parameter key, so the two go in different fields.
     */
    public static final byte SYNC_NOTI_SETTINGS = 0x15;
    /**
     * Message IDs for single-setting packets. Each is 5 below its setting's parameter key, for
     * example NOTI_ONOFF_INFO 0x10 and NOTI_ONOFF 0x15.
     */
    public static final byte NOTI_ONOFF_INFO = 0x10;
    public static final byte NOTI_SCREEN_ONOFF_INFO = 0x11;
    public static final byte NOTI_SHOW_WHILE_WEARING_INFO = 0x12;
    public static final byte NOTI_DETAIL_GESTURE_INFO = 0x13;
    public static final byte NOTI_INDICATOR_INFO = 0x14;

    public static final String TAG = "NotiSettingsSender";

    /**
     * The setting codes are 1000 to 1004. For any other code no case matches, so no message ID or
     * parameter is set here, yet the packet is still built and sent.
     */
    public static void sendDataToBand(int setting, boolean value) {
        NSHMLog.i(TAG, "sendDataToBand(setting: " + setting + ", value: " + value + ")");
        SAMessageData.Builder sb = new SAMessageData.Builder();
        sb.setMessageFormat((byte) 0);
        sb.setMessageType((byte) 0);

        // setting ids: on/off, screen on/off, show while wearing, detail by gesture, indicator
        switch (setting) {
            // Example: setting 1001 with value true gives message ID 0x11 and parameter 0x16=true.
            case 1000:
                sb.setMessageID(NOTI_ONOFF_INFO);
                sb.addParam(NOTI_ONOFF, value);
                break;

            case 1001:
                sb.setMessageID(NOTI_SCREEN_ONOFF_INFO);
                sb.addParam(NOTI_SCREEN_ONOFF, value);
                break;

            case 1002:
                sb.setMessageID(NOTI_SHOW_WHILE_WEARING_INFO);
                sb.addParam(NOTI_SHOW_WHILE_WEARING, value);
                break;

            case 1003:
                sb.setMessageID(NOTI_DETAIL_GESTURE_INFO);
                sb.addParam(NOTI_DETAIL_GESTURE, value);
                break;

            case 1004:
                sb.setMessageID(NOTI_INDICATOR_INFO);
                sb.addParam(NOTI_INDICATOR, value);
                break;
        }
        // Unlike sendSyncSettingsToBand, the send that follows is not wrapped in a try, so an
        // exception from it reaches the caller.
        byte[] data = sb.build().getBytes();
        printByteArray(data);
        ((WearableConnectionManager) HMApplication.getWearableConnectionMgr()).sendMessageToChannel(WearableConnectionManager.FULL_SETTINGS_AGENT_ID, data);
    }

    /**
     * Changes the caller's settings object before sending, because its indicator flag is replaced
     * with the watch-face value.
     */
    public static void sendSyncSettingsToBand(NotificationSettings settings) {
        NSHMLog.FUNC_BEGIN(TAG, "sendSyncSettingsToBand");
        // parseBoolean gives true only for "true" in any letter case; null or any other string
        // gives false.
        settings.setIndicationOnoff(Boolean.parseBoolean(WatchFaceUtils.getNotificationIndicator()));
        NSHMLog.i(TAG, settings.toString());

        SAMessageData.Builder sb = new SAMessageData.Builder();
        sb.setMessageFormat((byte) 0);
        // Type 1 marks the full sync, while the single-setting packets use type 0.
        sb.setMessageType((byte) 1);
        sb.setMessageID(SYNC_NOTI_SETTINGS);
        sb.addParam(NOTI_ONOFF, settings.isOn());
        sb.addParam(NOTI_SCREEN_ONOFF, settings.getScreenOnoff());
        sb.addParam(NOTI_SHOW_WHILE_WEARING, settings.getShowWhileWearingGear());
        sb.addParam(NOTI_DETAIL_GESTURE, settings.getDetailByGesture());
        sb.addParam(NOTI_INDICATOR, settings.getIndicationOnoff());
        byte[] data = sb.build().getBytes();
        printByteArray(data);
        // An exception from getting the manager or from sending is logged and dropped, and
        // FUNC_END is still logged afterwards.
        try {
            WearableConnectionManager wConnectionManager = (WearableConnectionManager) HMApplication.getWearableConnectionMgr();
            wConnectionManager.sendMessageToChannel(WearableConnectionManager.FULL_SETTINGS_AGENT_ID, data);
        } catch (Exception e) {
            NSHMLog.e(TAG, "sendSyncSettingsToBand() - error while sending");
        }
        NSHMLog.FUNC_END(TAG, "sendSyncSettingsToBand");
    }

    /**
     * Logs the bytes as signed decimals, because Java bytes are signed, so values above 0x7F print
     * as negative numbers.
     */
    private static void printByteArray(byte[] data) {
        NSHMLog.i(TAG, "printing byte array packet -----------------------------------------------------------------");
        int dataLen = data.length;
        NSHMLog.i(TAG, "packetLen: " + dataLen);

        StringBuffer buff = new StringBuffer("");
        for (int i = 0; i < dataLen; i++) {
            buff.append(data[i] + " ");
            // Starts a new line after every tenth byte, so 25 bytes print as rows of 10, 10 and 5.
            if ((i + 1) % 10 == 0) {
                buff.append("\n");
            }
        }
        NSHMLog.i(TAG, "\n" + buff.toString());
        NSHMLog.i(TAG, "********************************************************************************************");
    }
}
