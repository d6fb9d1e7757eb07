/*
 * Builds the byte payloads sent for call events: caller name and number, ringer silence, call
 * state, the notification flag, missed calls and voicemail. Each method fills a new
 * SAMessageData.Builder, builds it, logs the result and returns getBytes, with no state shared
 * between calls. Messages with tagged fields use format 1: they declare a field count taken from a
 * CallPacketConstants list, then add each tag and value in that list's order. Bare commands and
 * single-value messages use format 0 with at most one addValue. Caller and missed-call numbers
 * first go through phone-number formatting and string conversion in SACallHandlerUtils.
 */
package com.samsung.android.providers.sacall.message;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.providers.sacall.utils.CSLog;
import com.samsung.android.providers.sacall.utils.SACallHandlerUtils;

public class CallPacketConstructor {
    private static final String TAG = "CallPacketConstructor";

    /**
     * Formats the number, blanks a name that only repeats the number, converts both strings, and
     * then writes six tagged fields. For example, a name equal to the number is sent as the
     * converted empty string, so the number appears only once.
     */
    public static byte[] getCallPhoneContactNamePacket(Context context, boolean isVideoOn, long datetimeInSeconds, String name, String number) {
        String formattedNumber = SACallHandlerUtils.getFormattedNumber(context, number);
        CSLog.d(TAG, "getCallPhoneContactNamePacket " + "raw " + isVideoOn + ", " + datetimeInSeconds + ", " + CSLog.pii(name) + ", " + CSLog.pii(number) + ", " + CSLog.pii(formattedNumber));

        // getFormattedNumber may give null. In that case the raw number is kept.
        if (formattedNumber != null) {
            number = formattedNumber;
        }

        // TextUtils.equals is null-safe, so a null name with a null number also becomes empty. The
        // comparison runs after formatting, so a name that matches only the raw, unformatted
        // number is kept.
        if (TextUtils.equals(number, name)) {
            CSLog.i(TAG, "getCallPhoneContactNamePacket number and name are same");
            name = "";
        }

        // Conversion runs after the equality check, so that check compares unconverted values.
        name = SACallHandlerUtils.getConvertedString(name);
        number = SACallHandlerUtils.getConvertedString(number);
        CSLog.d(TAG, "getCallPhoneContactNamePacket " + "param " + CSLog.pii(name) + ", " + CSLog.pii(number));

        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 1);
        builder.setMessageType((byte) 0);
        builder.setMessageID(CallPacketConstants.CommandType.CALL_PHONE_CONTACT_NAME_NOTI);
        // The declared count is the list size, 6, and it must equal the number of addParam calls
        // that follow.
        builder.setNumberOfParam((byte) CallPacketConstants.CALL_PHONE_CONTACT_NAME_NOTI_PARAMS.size());
        // isVideoOn false sends TYPE_VOICE (1), and true sends TYPE_VIDEO (0).
        builder.addParam(CallPacketConstants.CommonParams.CALL_TYPE, !isVideoOn ? CallPacketConstants.TYPE_VOICE : CallPacketConstants.TYPE_VIDEO);
        // The sequence id is fixed at 1 for every caller-name packet.
        builder.addParam(CallPacketConstants.CommonParams.SEQUENCE_ID, 1);
        builder.addParam(CallPacketConstants.CommonParams.APP_ID, "com.samsung.android.providers.sacall.SACallHandlerService");
        builder.addParam(CallPacketConstants.CommonParams.TIME, datetimeInSeconds);
        builder.addParam(CallPacketConstants.CommonParams.CONTACT_NAME, name);
        builder.addParam(CallPacketConstants.CommonParams.PHONE_NUMBER, number);

        SAMessageData data = builder.build();

        byte[] message = data.getBytes();
        CSLog.d(TAG, "getCallPhoneContactNamePacket " + data.toString());

        return message;
    }

    /**
     * Format 0 carrying only the message id, with no parameters and no value.
     */
    public static byte[] getCallSilenceRingerToGearPacket() {
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0);
        builder.setMessageType((byte) 0);
        builder.setMessageID(CallPacketConstants.CommandType.CALL_SILENCE_RINGER_TO_GEAR_REQ);

        SAMessageData data = builder.build();

        byte[] message = data.getBytes();
        CSLog.d(TAG, "getCallSilenceRingerToGearPacket " + data.toString());

        return message;
    }

    public static byte[] getCallStatePacket(int calls) {
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0);
        builder.setMessageType((byte) 0);
        builder.setMessageID(CallPacketConstants.CommandType.CALL_CALLSTATE_NOTI);

        // Maps the TelephonyManager state to a protocol state. Any int other than RINGING or
        // OFFHOOK, including an unrecognized value, is sent as IDLE.
        switch (calls) {
            case TelephonyManager.CALL_STATE_RINGING :
                builder.addValue(CallPacketConstants.CallState.RINGING);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK :
                builder.addValue(CallPacketConstants.CallState.OFFHOOK);
                break;
            case TelephonyManager.CALL_STATE_IDLE :
            default:
                builder.addValue(CallPacketConstants.CallState.IDLE);
                break;
        }

        SAMessageData data = builder.build();

        byte[] message = data.getBytes();
        CSLog.d(TAG, "getCallStatePacket " + data.toString());

        return message;
    }

    /**
     * Format 0 with one value byte: 1 when enabled, 0 when disabled.
     */
    public static byte[] getCallEnableNotificationPacket(boolean enableNotification) {
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0);
        builder.setMessageType((byte) 0);
        builder.setMessageID(CallPacketConstants.CommandType.CALL_ENABLE_NOTIFICATION_NOTI);
        builder.addValue(enableNotification ? CallPacketConstants.ENABLE_NOTIFICATION_VALUE : CallPacketConstants.DISABLE_NOTIFICATION_VALUE);

        SAMessageData data = builder.build();

        byte[] message = data.getBytes();
        CSLog.d(TAG, "getCallEnableNotificationPacket " + data.toString());

        return message;
    }

    /**
     * Prepares the number and name the same way as getCallPhoneContactNamePacket, then writes
     * three tagged fields. needToAlert true sends CALL_MISSED_CALL_NOTI (6) and false sends
     * CALL_NOTI_MISSED_CALL_UPDATE (10). Both lists have size 3, so the payload layout is
     * identical.
     */
    public static byte[] getCallSingleMissedCallNotiPacket(Context context, String name, String number, long datetimeInSeconds, boolean needToAlert) {
        String formattedNumber = SACallHandlerUtils.getFormattedNumber(context, number);
        CSLog.d(TAG, "getCallSingleMissedCallNotiPacket " + "needToAlert: " + needToAlert + ", raw " + CSLog.pii(name) + ", " + CSLog.pii(number) + ", " + CSLog.pii(formattedNumber));

        if (formattedNumber != null) {
            number = formattedNumber;
        }

        if (TextUtils.equals(number, name)) {
            CSLog.i(TAG, "getCallSingleMissedCallNotiPacket number and name are same");
            name = "";
        }

        name = SACallHandlerUtils.getConvertedString(name);
        number = SACallHandlerUtils.getConvertedString(number);
        CSLog.d(TAG, "getCallSingleMissedCallNotiPacket " + "param " + CSLog.pii(name) + ", " + CSLog.pii(number));

        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 1);
        builder.setMessageType((byte) 0);

        if(needToAlert) {
            builder.setMessageID(CallPacketConstants.CommandType.CALL_MISSED_CALL_NOTI);
            builder.setNumberOfParam((byte) CallPacketConstants.CALL_MISSED_CALL_NOTI_PARAMS.size());
        } else {
            builder.setMessageID(CallPacketConstants.CommandType.CALL_NOTI_MISSED_CALL_UPDATE);
            builder.setNumberOfParam((byte) CallPacketConstants.CALL_NOTI_MISSED_CALL_UPDATE_PARAMS.size());
        }

        // The order must stay name, number, time to match both parameter lists.
        builder.addParam(CallPacketConstants.CommonParams.CONTACT_NAME, name);
        builder.addParam(CallPacketConstants.CommonParams.PHONE_NUMBER, number);
        builder.addParam(CallPacketConstants.CommonParams.TIME, datetimeInSeconds);

        SAMessageData data = builder.build();

        byte[] message = data.getBytes();
        CSLog.d(TAG, "getCallSingleMissedCallNotiPacket " + data.toString());

        return message;
    }

    /**
     * A bare format 0 command with id 7 and no fields.
     */
    public static byte[] getCallMissedCallNotiDeleteFromMobilePacket() {
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0);
        builder.setMessageType((byte) 0);
        builder.setMessageID(CallPacketConstants.CommandType.CALL_MISSED_CALL_NOTI_DELETE_FROM_MOBILE);

        SAMessageData data = builder.build();

        byte[] message = data.getBytes();
        CSLog.d(TAG, "getCallMissedCallNotiDeleteFromMobilePacket " + data.toString());

        return message;
    }

    /**
     * Unlike the caller and missed-call packets, the number is written as given, without
     * formatting, name checks or string conversion.
     */
    public static byte[] getCallVoiceMailNotificationPacket(String number, long datetimeInSeconds) {
        CSLog.d(TAG, "getCallVoiceMailNotificationPacket " + "param " + CSLog.pii(number) + ", " + datetimeInSeconds);

        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 1);
        builder.setMessageType((byte) 0);
        builder.setMessageID(CallPacketConstants.CommandType.CALL_VOICE_MAIL_NOTI);
        builder.setNumberOfParam((byte)CallPacketConstants.CALL_VOICE_MAIL_NOTI_PARAMS.size());
        builder.addParam(CallPacketConstants.CommonParams.PHONE_NUMBER, number);
        builder.addParam(CallPacketConstants.CommonParams.TIME, datetimeInSeconds);
        SAMessageData data = builder.build();

        byte[] message = data.getBytes();
        CSLog.d(TAG, "getCallVoiceMailNotificationPacket " + data.toString());

        return message;
    }

    /**
     * A bare format 0 command with id 12, built like the missed-call delete packet.
     */
    public static byte[] getCallVoiceMailNotiDeleteFromMobilePacket() {
        SAMessageData.Builder builder = new SAMessageData.Builder();
        builder.setMessageFormat((byte) 0);
        builder.setMessageType((byte) 0);
        builder.setMessageID(CallPacketConstants.CommandType.CALL_VOICE_MAIL_DELETE_FROM_MOBILE);

        SAMessageData data = builder.build();

        byte[] message = data.getBytes();
        CSLog.d(TAG, "getCallVoiceMailNotiDeleteFromMobilePacket " + data.toString());

        return message;
    }
}
