/*
 * Turns a NotificationUnit and its attached ModenNotiComponent into the packet bytes produced by
 * SAMessageData.Builder. createModenPacket chooses the fixed or variable path from the component's
 * frame type. Both paths write the same header, then walk the component's parameter codes in
 * stored order and let addParameterToPacket read each value from the notification. Only the
 * variable path also records the parameter count. Values are logged as they are added, with title
 * and body redacted unless DEBUGGABLE() is true.
 */
package com.samsung.android.providers.notification.packet;

import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.providers.notification.define.ModenNotiComponent;
import com.samsung.android.providers.notification.define.NotiPacketConstants;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.log.NSLog;

public class PacketConstructor {
    private static final String TAG = "PacketConstructor";

    /**
     * Maps the component onto the header. A variable frame becomes format 1 and any other frame 0;
     * a response becomes type 1 and any other type 0; the message id is copied unchanged.
     */
    private static void makePacketHeader_Moden(ModenNotiComponent component, SAMessageData.Builder packetBuilder) {
        if(component.getFrameType() == NotiPacketConstants.FRAME_TYPE_VARIABLE) {
            packetBuilder.setMessageFormat((byte) 1);
        } else {
            packetBuilder.setMessageFormat((byte) 0);
        }
        
        if(component.getMessageType() == NotiPacketConstants.MESSAGE_TYPE_RESPONSE) {
            packetBuilder.setMessageType((byte) 1);
        } else {
            packetBuilder.setMessageType((byte) 0);
        }
        
        packetBuilder.setMessageID(component.getMessageId());
    }

    /**
     * The component must already be attached to the notification; the frame type set by
     * NotiConstructor decides which path runs.
     */
    public static byte[] createModenPacket(NotificationUnit notification) {
        if (notification.getNotiComponent().getFrameType() == NotiPacketConstants.FRAME_TYPE_FIXED) {
            return createFixedModenPacket(notification);
        } else {
            return createVariableModenPacket(notification);
        }
    }

    private static byte[] createVariableModenPacket(NotificationUnit notification) {
        NSLog.FUNC_BEGIN_NO_DUMP(TAG, "createVariableModenPacket");
        ModenNotiComponent notiComponent = notification.getNotiComponent();
        SAMessageData.Builder packetBuilder = new SAMessageData.Builder();

        makePacketHeader_Moden(notiComponent, packetBuilder);

        // The count is narrowed to a byte for the header. The loop reads exactly paramCount codes,
        // so getParamNames must hold at least that many.
        int paramCount = notiComponent.getParamCount();
        packetBuilder.setNumberOfParam((byte) paramCount);

        for (int i = 0; i < paramCount; i++) {
            byte paramType = notiComponent.getParamNames()[i];
            addParameterToPacket(notification, paramType, packetBuilder);
        }

        SAMessageData data = packetBuilder.build();
        byte[] packet = data.getBytes();
        return packet;
    }

    private static byte[] createFixedModenPacket(NotificationUnit notification) {
        NSLog.FUNC_BEGIN_NO_DUMP(TAG, "createFixedModenPacket");
        ModenNotiComponent notiComponent = notification.getNotiComponent();
        SAMessageData.Builder packetBuilder = new SAMessageData.Builder();

        makePacketHeader_Moden(notiComponent, packetBuilder);

        // No parameter count is written on this path; only the parameters themselves follow the
        // header.
        int paramCount = notiComponent.getParamCount();
        for (int i = 0; i < paramCount; i++) {
            byte paramType = notiComponent.getParamNames()[i];
            addParameterToPacket(notification, paramType, packetBuilder);
        }

        SAMessageData data = packetBuilder.build();
        byte[] packet = data.getBytes();
        return packet;
    }

    /**
     * Each code selects both the NotificationUnit getter and the addParam overload, so the value's
     * Java type (byte, int, long, String or boolean) decides which builder method receives it.
     * Codes without a case, such as 5, 8 or 10, add nothing.
     */
    private static void addParameterToPacket(NotificationUnit notification, byte paramType, SAMessageData.Builder packetBuilder) {
        NSLog.i(TAG, "makeParameter() - " + NotiPacketConstants.CommonParams.toString(paramType));

        switch (paramType) {
            case 0: { // notification type
                int type = notification.getNotiType();
                NSLog.i(TAG, "notificationType: " + type);
                // The int type is narrowed to a byte, so only its low 8 bits are sent.
                packetBuilder.addParam(paramType, (byte) type);
                break;
            }
            case 1: { // sequence number
                int seqNo = notification.getSequenceNumber();
                NSLog.i(TAG, "seqNo: " + seqNo);
                packetBuilder.addParam(paramType, seqNo);
                break;
            }
            case 2: { // time
                long time = notification.getNotiWhen();
                NSLog.i(TAG, "time: " + time);
                packetBuilder.addParam(paramType, time);
                break;
            }
            case 3: { // title
                String title = notification.getContentTitle();
                // privateInfo logs the title only when DEBUGGABLE() is true; the value itself is
                // always sent.
                NSLog.privateInfo(TAG, "heading: " + title, "heading: private content");
                packetBuilder.addParam(paramType, title);
                break;
            }
            case 4: { // body
                String body = notification.getContentText();
                // getBytes uses the platform default charset. The byte length, not the character
                // count, is sent, cast to short. makeForwardNotificationComponent lists this code
                // only when getContentText is non-null.
                byte[] bytes = body.getBytes();
                NSLog.privateInfo(TAG, "body: " + body + ", byte arr len: " + bytes.length,
                        "body: private content, byte arr len: " + bytes.length);
                packetBuilder.addParamWithVariableValue(paramType, (short) bytes.length, bytes);
                break;
            }
            case 6: { // app id
                int appId = notification.getAppId();
                NSLog.i(TAG, "appId: " + appId);
                // The app id is sent as its decimal string, so 42 becomes "42".
                packetBuilder.addParam(paramType, String.valueOf(appId));
                break;
            }
            case 7: { // app icon
                byte[] icon = notification.getAppIcon();
                // A missing icon becomes an empty array, so the parameter is still written, with a
                // length of 0.
                if (icon == null) {
                    icon = new byte[0];
                }
                NSLog.i(TAG, "appIcon size: " + icon.length);
                packetBuilder.addParamWithVariableValue(paramType, icon.length, icon);
                break;
            }
            case 9: { // image URL
                String imageURL = notification.getAppIconURL();
                NSLog.i(TAG, "imageURL: " + imageURL);
                packetBuilder.addParam(paramType, imageURL);
                break;
            }
            case 11: { // result
                byte result = notification.getResult();
                NSLog.i(TAG, "result: " + result);
                packetBuilder.addParam(paramType, result);
                break;
            }

            case 12: { // category
                String category = notification.getCategory();
                NSLog.i(TAG, "category: " + category);
                packetBuilder.addParam(paramType, category);
                break;
            }

            case 13: { // show quick response
                boolean showQuickResponse = notification.isShowQuickResponses();
                NSLog.i(TAG, "showQuickResponse: " + showQuickResponse);
                // The quick-response flag is sent as byte 1 or 0, whereas is urgent and image
                // newly added pass a boolean to the builder.
                packetBuilder.addParam(paramType, (byte) (showQuickResponse ? 1 : 0));
                break;
            }

            case 14: { // app name
                String appName = notification.getAppName();
                NSLog.i(TAG, "appName: " + appName);
                packetBuilder.addParam(paramType, appName);
                break;
            }

            case 15: { // alert type
                // Narrowed to a byte, keeping only the low 8 bits of the channel alert type.
                byte alertType = (byte) notification.getChannelAlertType();
                NSLog.i(TAG, "alertType: " + alertType);
                packetBuilder.addParam(paramType, alertType);
                break;
            }

            case 16: { // is urgent
                boolean isUrgent = notification.isUrgent();
                NSLog.i(TAG, "isUrgent: " + isUrgent);
                packetBuilder.addParam(paramType, isUrgent);
                break;
            }

            case 17: { // window id
                String windowId = notification.getWindowId();
                NSLog.i(TAG, "windowIdInt: " + notification.getWindowIdInt() + ", windowId: " + windowId);
                // The string window id is only logged; the packet carries getWindowIdInt().
                packetBuilder.addParam(paramType, notification.getWindowIdInt());
                break;
            }

            case 18: { // package name
                String appPackage = notification.getApplicationPackage();
                NSLog.i(TAG, "packageName: " + appPackage);
                packetBuilder.addParam(paramType, appPackage);
                break;
            }

            case 19: { // image newly added
                boolean isNewlyAdded = notification.isAppIconNewlyAdded();
                NSLog.i(TAG, "imageNewlyAdded: " + isNewlyAdded);
                packetBuilder.addParam(paramType, isNewlyAdded);
                break;
            }
        }
    }
}
