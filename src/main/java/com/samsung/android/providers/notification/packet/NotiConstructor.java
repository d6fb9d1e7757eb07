/*
 * Builds ModenNotiComponent descriptors that set a packet's message type, fixed or variable frame,
 * message id, and an ordered list of parameter codes with its count. Only the codes are stored
 * here. PacketConstructor later walks the list in order and pulls each value from a
 * NotificationUnit, so the order and count set here become the packet layout. The forward builder
 * derives its list from which notification fields are present, while the delete, capability, sync
 * and acknowledgement builders use fixed lists.
 */
package com.samsung.android.providers.notification.packet;

import com.samsung.android.providers.notification.define.ModenNotiComponent;
import com.samsung.android.providers.notification.define.NotiPacketConstants;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.log.NSLog;

public class NotiConstructor {
    private static final String TAG = "NotificationConstructor";

    /**
     * Counts the parameters first and then fills the array, so both passes must test the same
     * fields; otherwise slots stay zero or the writes run past the end. alwaysSendImage chooses
     * between raw icon bytes and an icon URL. When it is set but there are no icon bytes, no icon
     * code is added even if a URL exists.
     */
    public static ModenNotiComponent makeForwardNotificationComponent(NotificationUnit notification, boolean alwaysSendImage) {
        NSLog.i(TAG, "makeForwardNotificationComponent() - popupType: " + notification.getPopUpType());

        ModenNotiComponent notiComponent = new ModenNotiComponent();
        notiComponent.setMessageType(NotiPacketConstants.MESSAGE_TYPE_REQUEST);
        notiComponent.setFrameType(NotiPacketConstants.FRAME_TYPE_VARIABLE);
        // The message id follows the popup type: 0 gives id 0, 1 gives id 5, and any other value
        // gives 18.
        if(notification.getPopUpType() == 0) {
            notiComponent.setMessageId((byte) 0);
        } else if(notification.getPopUpType() == 1) {
            notiComponent.setMessageId((byte) 5);
        } else {
            notiComponent.setMessageId((byte) 18);
        }

        // Adding param count
        int paramCount = 7;
        // The count starts at 7 for the codes that are always written: notification type, sequence
        // number, app id, time, title, alert type and is urgent.
        if (notification.getCategory() != null) {
            paramCount++;
        }
        if (notification.isShowQuickResponses()) {
            paramCount++;
        }
        if (notification.getAppName() != null) {
            paramCount++;
        }

        // imageSendMode records which icon codes to append later: 0 adds none, 1 adds raw icon
        // bytes, 2 adds a URL, and 3 adds a URL plus the newly-added flag. Mode 3 adds two to the
        // count, one for each code.
        int imageSendMode = 0;
        if (alwaysSendImage) {
            if (notification.getAppIcon() != null) {
                paramCount++;
                imageSendMode = 1;
            }
        } else {
            // Basically we send App Icon as an URL
            if (notification.getAppIconURL() != null) {
                paramCount++;
                if (notification.isAppIconNewlyAdded()) {
                    paramCount += 1;
                    imageSendMode = 3;
                } else {
                    imageSendMode = 2;
                }
            }
        }

        if (notification.getContentText() != null) {
            paramCount++;
        }
        if (notification.getWindowId() != null) {
            paramCount++;
        }
        if (notification.getApplicationPackage() != null) {
            paramCount++;
        }

        // Worked example: body, category and package present, with no quick responses, app name or
        // window id, and alwaysSendImage false with a newly added icon URL. The count is 7 + 1
        // (category) + 2 (URL and flag) + 1 (body) + 1 (package) = 12, and the array is filled as
        // 0,1,6,2,3,4,12,15,16,9,19,18.
        byte[] params = new byte[paramCount];

        // Adding Params
        params[0] = 0; // notification type
        params[1] = 1; // sequence number
        params[2] = 6; // app id
        params[3] = 2; // time
        params[4] = 3; // title
        int index = 5;
        // The body goes straight into slot 5 because only the five fixed codes come before it;
        // later optional codes continue from index.
        if (notification.getContentText() != null) {
            params[5] = 4; // body
            index = 6;
        }
        if (notification.getCategory() != null) {
            params[index] = 12; // category
            index++;
        }
        if (notification.isShowQuickResponses()) {
            params[index] = 13; // show quick response
            index++;
        }
        if (notification.getAppName() != null) {
            params[index] = 14; // app name
            index++;
        }
        // Alert type and urgency are always written, after the optional text codes and before the
        // window id and icon codes.
        params[index++] = 15; // alert type
        params[index++] = 16; // is urgent
        if (notification.getWindowId() != null) {
            params[index++] = 17; // window id
        }
        switch (imageSendMode) {
            case 1: // Send composed Icon
                params[index++] = 7;
                break;
            case 2: // Send Icon as URL
                params[index++] = 9;
                break;
            case 3: // Send Icon as URL, flagged as newly added
                params[index++] = 9;
                params[index++] = 19;
                break;
        }

        // The package name, when present, takes the last slot; index is not advanced because
        // nothing follows it.
        if (notification.getApplicationPackage() != null) {
            params[index] = 18; // package name
        }

        notiComponent.setParamNames(params);
        notiComponent.setParamCount(paramCount);
        return notiComponent;
    }

    /**
     * Fixed frame with message id 1 and a single sequence-number code. The number itself is read
     * from the NotificationUnit when the packet is built, through code 1 in PacketConstructor.
     */
    public static ModenNotiComponent makeDeleteNotificationComponent(int sequenceNumnber) {
        NSLog.i(TAG, "makeSyncNotificationComponent(seq: )");
        ModenNotiComponent notiComponent = new ModenNotiComponent();
        notiComponent.setMessageType(NotiPacketConstants.MESSAGE_TYPE_REQUEST);
        notiComponent.setFrameType(NotiPacketConstants.FRAME_TYPE_FIXED);
        notiComponent.setMessageId((byte) 1);

        byte[] params = new byte[1];
        notiComponent.setParamCount(1);

        params[0] = 1; // sequence number
        notiComponent.setParamNames(params);

        return notiComponent;
    }

    /**
     * No parameters: message id 13 with a count of zero, so the fixed packet carries only its
     * header.
     */
    public static ModenNotiComponent makeNotiCapabilityRequestComponent() {
        NSLog.FUNC_BEGIN(TAG, "makeNotiCapabilityRequestComponent");
        ModenNotiComponent notiComponent = new ModenNotiComponent();
        notiComponent.setMessageType(NotiPacketConstants.MESSAGE_TYPE_REQUEST);
        notiComponent.setFrameType(NotiPacketConstants.FRAME_TYPE_FIXED);
        notiComponent.setMessageId((byte) 13);

        notiComponent.setParamCount(0);
        return notiComponent;
    }

    /**
     * Also parameterless, with message id 14; the packet is header only.
     */
    public static ModenNotiComponent makeRequestDataForSyncAfterConnect() {
        NSLog.FUNC_BEGIN(TAG, "makeRequestDataForSyncAfterConnect");
        ModenNotiComponent notiComponent = new ModenNotiComponent();
        notiComponent.setMessageType(NotiPacketConstants.MESSAGE_TYPE_REQUEST);
        notiComponent.setFrameType(NotiPacketConstants.FRAME_TYPE_FIXED);
        notiComponent.setMessageId((byte) 14);

        notiComponent.setParamCount(0);
        return notiComponent;
    }

    /**
     * Acknowledgements are responses that reuse the incoming command type as their message id.
     * This one sends app id, then result, and it is the only one of the three acknowledgement
     * builders here that uses a variable frame.
     */
    public static ModenNotiComponent makeACKwithAppID(byte commandType) {
        NSLog.FUNC_BEGIN(TAG, "makeACKwithAppID(messageId: " + NotiPacketConstants.CommandType.toString(commandType) + ")");
        ModenNotiComponent notiComponent = new ModenNotiComponent();
        notiComponent.setMessageType(NotiPacketConstants.MESSAGE_TYPE_RESPONSE);
        notiComponent.setFrameType(NotiPacketConstants.FRAME_TYPE_VARIABLE);
        notiComponent.setMessageId(commandType);

        byte[] params = new byte[2];

        params[0] = 6; // app id
        params[1] = 11; // result

        notiComponent.setParamNames(params);

        notiComponent.setParamCount(2);
        return notiComponent;
    }

    /**
     * Same response shape, but with sequence number then result, in a fixed frame.
     */
    public static ModenNotiComponent makeACKwithSequenceNo(byte commandType) {
        NSLog.FUNC_BEGIN(TAG, "makeACKwithSequenceNo(messageId: " + NotiPacketConstants.CommandType.toString(commandType) + ")");
        ModenNotiComponent notiComponent = new ModenNotiComponent();
        notiComponent.setMessageType(NotiPacketConstants.MESSAGE_TYPE_RESPONSE);
        notiComponent.setFrameType(NotiPacketConstants.FRAME_TYPE_FIXED);
        notiComponent.setMessageId(commandType);

        byte[] params = new byte[2];

        params[0] = 1; // sequence number
        params[1] = 11; // result

        notiComponent.setParamNames(params);

        notiComponent.setParamCount(2);
        return notiComponent;
    }

    /**
     * Carries only the result code, in a fixed frame.
     */
    public static ModenNotiComponent makeACKwithOnlyMsgId(byte commandType) {
        NSLog.FUNC_BEGIN(TAG, "makeACKwithAppID(messageId: " + NotiPacketConstants.CommandType.toString(commandType) + ")");
        ModenNotiComponent notiComponent = new ModenNotiComponent();
        notiComponent.setMessageType(NotiPacketConstants.MESSAGE_TYPE_RESPONSE);
        notiComponent.setFrameType(NotiPacketConstants.FRAME_TYPE_FIXED);
        notiComponent.setMessageId(commandType);

        byte[] params = new byte[1];

        params[0] = 11; // result

        notiComponent.setParamNames(params);

        notiComponent.setParamCount(1);
        return notiComponent;
    }

    /**
     * Response with message id 3 that lists the image URL before the app icon. If the
     * NotificationUnit has no icon bytes, PacketConstructor writes an empty icon.
     */
    public static ModenNotiComponent makeAdditionInfoResponse() {
        NSLog.FUNC_BEGIN(TAG, "makeAdditionInfoResponse");
        ModenNotiComponent notiComponent = new ModenNotiComponent();
        notiComponent.setMessageType(NotiPacketConstants.MESSAGE_TYPE_RESPONSE);
        notiComponent.setFrameType(NotiPacketConstants.FRAME_TYPE_FIXED);
        notiComponent.setMessageId((byte) 3);

        byte[] params = new byte[2];

        params[0] = 9; // image URL
        params[1] = 7; // app icon

        notiComponent.setParamNames(params);

        notiComponent.setParamCount(2);
        return notiComponent;
    }

    /**
     * Uses the same two codes as makeAdditionInfoResponse, but is sent as a request with message
     * id 19.
     */
    public static ModenNotiComponent makeSyncAppIconRequest() {
        NSLog.FUNC_BEGIN(TAG, "makeAdditionInfoResponse");
        ModenNotiComponent notiComponent = new ModenNotiComponent();
        notiComponent.setMessageType(NotiPacketConstants.MESSAGE_TYPE_REQUEST);
        notiComponent.setFrameType(NotiPacketConstants.FRAME_TYPE_FIXED);
        notiComponent.setMessageId((byte) 19);

        byte[] params = new byte[2];

        params[0] = 9; // image URL
        params[1] = 7; // app icon

        notiComponent.setParamNames(params);

        notiComponent.setParamCount(2);
        return notiComponent;
    }
}
