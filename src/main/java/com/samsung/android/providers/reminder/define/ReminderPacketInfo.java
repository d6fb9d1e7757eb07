/*
 * Implements PacketInfo by mapping a command code to a small byte table, or to null when the
 * command has no table. The two new-notification commands and any unknown code log a warning and
 * return null, so callers must check for null.
 */
package com.samsung.android.providers.reminder.define;

import com.samsung.android.hostmanager.message.PacketInfo;
import com.samsung.android.providers.reminder.utils.RMLog;

public class ReminderPacketInfo implements PacketInfo {

    public static final String TAG = "ReminderPacketInfo";

    /**
     * getPacketInfo returns these per-instance arrays by reference, not as copies, so a caller
     * that changes one changes what later calls on this instance return.
     */
    private byte[][] NOTI_DELETE_FROM_MOBILE = {
            {0, 1},
            {2, 3}
    };

    private byte[][] NOTI_DELETE_FROM_BAND = {
            {0, 2},
            {2, 3}
    };

    private byte[][] NOTI_SHOW_ON_DEVICE = {
            {0, 4},
            {2, 3}
    };

    @Override
    public byte[][] getPacketInfo(byte commandCode) {
        // Both new-notification commands fall through to the same null result.
        switch (commandCode) {
            case ReminderPacketConstants.Command.NOTI_NEW_WITH_POPUP:
            case ReminderPacketConstants.Command.NOTI_NEW_WITH_NO_POPUP:
                RMLog.w(TAG, "No Response Required: " + commandCode);
                return null;

            case ReminderPacketConstants.Command.NOTI_DELETE_FROM_MOBILE:
                return NOTI_DELETE_FROM_MOBILE;

            case ReminderPacketConstants.Command.NOTI_DELETE_FROM_BAND:
                return NOTI_DELETE_FROM_BAND;

            case ReminderPacketConstants.Command.NOTI_SHOW_ON_DEVICE:
                return NOTI_SHOW_ON_DEVICE;

            default:
                RMLog.w(TAG, "Unknown Response: " + commandCode);
                return null;
        }
    }
}
