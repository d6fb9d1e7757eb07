package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.google.gson.Gson;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.providers.sahealthdataprovider.HealthDataManager;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.constant.WearableSettingConstants;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HealthSettingData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.TimeSetting;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WearableMessageBody;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WearableMessageBodyParams;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WeekDaysList;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;
import com.samsung.android.providers.sahealthdataprovider.wearablemessage.WearableMessageHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns raw Moden band bytes into health settings and wearable messages.
 */
public class ModenByteToJsonDataParser {

    private static final String TAG;

    /**
     * Splits one header byte into its bit fields: bit 7 is the frame type, bit 6 the message type
     * and the low six bits the message id. For example, 0xC5 gives frameType 1, messageType 1 and
     * messageId 5.
     */
    public static ModenMessageHeader getTheModenMessageHeader(byte messageByte) {
        // Masking before shifting keeps each flag at 0 or 1, even when a negative byte is
        // sign-extended to int.
        int messageType = (messageByte & 0x40) >> 6;
        int frameType = (messageByte & 0x80) >> 7;
        messageByte = (byte) (messageByte & 0x3F);
        return new ModenMessageHeader(messageType, frameType, messageByte);
    }

    /**
     * Reads one setting record starting at position.pos and appends it to the list. A record is
     * one feature-id byte, two 4-byte times and then a value whose width depends on the id.
     * position.pos moves past the record only when the whole record was read. On any exception it
     * stays where it was and nothing is added. mDataParsingSize is not read here.
     */
    public static void parseHealthSettingByteData(List<HealthSettingData> HealthSettingDatalist,
            byte[] data, ConsolidatedSyncDataParser.Position position, int mDataParsingSize) {
        WLOG.d(TAG, "parseHealthSettingByteData");
        if (data == null) {
            WLOG.e(TAG, "parseHealthSettingByteData data is null");
            return;
        }
        if (HealthSettingDatalist == null) {
            HealthSettingDatalist = new ArrayList<>();
        }
        // Work on a local index so the caller's position is untouched if parsing fails partway.
        int processedDataIndex = position.pos;
        try {
            // The & 0xFF keeps ids above 127 positive so they match the case labels.
            int featureListIndex = data[processedDataIndex++] & 0xFF;
            WLOG.d(TAG, "parseHealthSettingByteData processedDataIndex : " + processedDataIndex
                    + " paramName : " + featureListIndex);

            switch (featureListIndex) {
            case 9:
            case 29:
            case 33:
            case 36:
                HealthSettingData profRestingHRData = new HealthSettingData();
                readRequiredHealthSettingValue(data, profRestingHRData, processedDataIndex);
                // readRequiredHealthSettingValue does not advance the index, so every case skips
                // its 8 bytes of create and update time itself.
                processedDataIndex += 8;

                // read4Bytes yields hex text that is parsed base 16; "0000003C" gives 60. Eight
                // hex digits above 7FFFFFFF make parseInt throw, and the catch below then drops
                // the record.
                int profRestingHRDataValue = Integer.parseInt(read4Bytes(data, processedDataIndex), 16);
                processedDataIndex += 4;

                profRestingHRData.setKey(WearableSettingConstants.mValue2KeyMap.get(featureListIndex));
                profRestingHRData.setIntValue(profRestingHRDataValue);

                HealthSettingDatalist.add(profRestingHRData);
                break;

            case 35:
                // Record size for this id is 1 + 8 + 2 = 11 bytes, and the key is fixed rather
                // than looked up.
                HealthSettingData profRestingHRTARGETData = new HealthSettingData();
                readRequiredHealthSettingValue(data, profRestingHRTARGETData, processedDataIndex);
                processedDataIndex += 8;
                int profRestingHRTARGETDataValue = Integer.parseInt(read2Byte(data, processedDataIndex), 16);
                processedDataIndex += 2;
                profRestingHRTARGETData.setKey("target_calorie");
                profRestingHRTARGETData.setIntValue(profRestingHRTARGETDataValue);
                HealthSettingDatalist.add(profRestingHRTARGETData);
                break;
            case 32:
            case 38:
                HealthSettingData userprofileFloatData = new HealthSettingData();
                readRequiredHealthSettingValue(data, userprofileFloatData, processedDataIndex);
                processedDataIndex += 8;
                // Same 4-byte width as the integer cases, but the value is read as a float.
                float profUserProfileFloatDataValue = read4BytesAsFloat(data, processedDataIndex);
                processedDataIndex += 4;
                userprofileFloatData.setKey(WearableSettingConstants.mValue2KeyMap.get(featureListIndex));
                userprofileFloatData.setFloatValue(profUserProfileFloatDataValue);
                HealthSettingDatalist.add(userprofileFloatData);
                break;
            case 10:
            case 11:
            case 12:
            case 14:
                HealthSettingData profNotificationSettingDataBooleans = new HealthSettingData();
                readRequiredHealthSettingValue(data, profNotificationSettingDataBooleans, processedDataIndex);
                processedDataIndex += 8;
                // a set high bit means the value is not set
                int notification_settingBoolean = (data[processedDataIndex] & 0xFF) >> 7;
                if (notification_settingBoolean != 0) {
                    profNotificationSettingDataBooleans.setIntValue(-1);
                } else {
                    // Only reached for 0x00 to 0x7F, so the stored value is 0 to 127; 0x80 to 0xFF
                    // all become -1.
                    profNotificationSettingDataBooleans.setIntValue(data[processedDataIndex] & 0xFF);
                }
                profNotificationSettingDataBooleans
                        .setKey(WearableSettingConstants.mValue2KeyMap.get(featureListIndex));
                HealthSettingDatalist.add(profNotificationSettingDataBooleans);
                processedDataIndex++;
                break;
            case 15:
                HealthSettingData exerciseSelctedType = new HealthSettingData();
                // Unlike the other ids, this record carries its own length byte before the two
                // times.
                int selectedTypeSyncDataSize = data[processedDataIndex++] & 0xFF;
                readRequiredHealthSettingValue(data, exerciseSelctedType, processedDataIndex);
                processedDataIndex += 8;
                // The 9 subtracted covers the length byte's share of the header plus the 8 time
                // bytes. A length of 12 gives 3 entries of 4 bytes each. A length below 10 gives
                // zero or fewer iterations and an empty list, stored as "[]".
                int selectedTypesize = selectedTypeSyncDataSize - 9;
                List<Integer> selectedTypeList = new ArrayList<Integer>();
                for (int index = 0; index < selectedTypesize; index++) {
                    int selectedType = Integer.parseInt(read4Bytes(data, processedDataIndex), 16);
                    processedDataIndex += 4;
                    selectedTypeList.add(selectedType);
                }
                exerciseSelctedType.setKey("exercise_selected_type");
                // The list is stored as a JSON array, e.g. "[1,4,7]".
                exerciseSelctedType.setBlobValue(new Gson().toJson(selectedTypeList));
                HealthSettingDatalist.add(exerciseSelctedType);
                break;
            case 21:
            case 22:
            case 31:
            case 39:
                HealthSettingData profNotificationPrefDataTime = new HealthSettingData();
                readRequiredHealthSettingValue(data, profNotificationPrefDataTime, processedDataIndex);
                processedDataIndex += 8;
                // Three single bytes in the order hour, minute, second, stored as JSON through
                // Gson.
                int hour = data[processedDataIndex++] & 0xFF;
                int min = data[processedDataIndex++] & 0xFF;
                int sec = data[processedDataIndex++] & 0xFF;
                TimeSetting time = new TimeSetting(hour, min, sec);
                profNotificationPrefDataTime.setKey(WearableSettingConstants.mValue2KeyMap.get(featureListIndex));
                profNotificationPrefDataTime.setBlobValue(new Gson().toJson(time));
                HealthSettingDatalist.add(profNotificationPrefDataTime);
                break;

            case 20:
                HealthSettingData profNotificationSettingDays = new HealthSettingData();
                readRequiredHealthSettingValue(data, profNotificationSettingDays, processedDataIndex);
                processedDataIndex += 8;
                // Bit 0 is never read, so the list always has exactly 7 entries. For example, 0x82
                // gives [1,0,0,0,0,0,1].
                int weekDaysBit = data[processedDataIndex++] & 0xFF;
                List<Integer> weekDays = new ArrayList<>();
                // one bit per week day, from bit 7 down to bit 1
                for (int i = 7; i >= 1; i--) {
                    weekDays.add((weekDaysBit >> i) & 0x01);
                }
                WeekDaysList weekDaysList = new WeekDaysList();
                weekDaysList.setWeekDaysList(weekDays);

                profNotificationSettingDays.setKey("inactive_alerts_days");
                profNotificationSettingDays.setBlobValue(new Gson().toJson(weekDaysList));

                HealthSettingDatalist.add(profNotificationSettingDays);

                break;
            // Any id not listed above lands here and is read as a single unsigned byte, so its
            // record is taken to be 10 bytes.
            default:
                HealthSettingData profileData = new HealthSettingData();
                readRequiredHealthSettingValue(data, profileData, processedDataIndex);
                processedDataIndex += 8;
                int dataValue = data[processedDataIndex++] & 0xFF;
                profileData.setKey(WearableSettingConstants.mValue2KeyMap.get(featureListIndex));
                profileData.setIntValue(dataValue);
                HealthSettingDatalist.add(profileData);
                break;
            }
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseHealthSettingByteData: Exception happened: " + e.getMessage() + "@ Position: "
                    + processedDataIndex);
            e.printStackTrace();
            return;
        }
        WLOG.d(TAG, "****** parseHealthSettingByteData: position " + position.pos + " processedDataIndex "
                + processedDataIndex);
        position.pos = processedDataIndex;
    }

    /**
     * Reads the create time at the given index and the update time 4 bytes later. Callers must add
     * 8 afterwards.
     */
    private static void readRequiredHealthSettingValue(byte[] data, HealthSettingData userPrefData,
            int processedDataIndex) {
        long updateTime, createTime;
        createTime = read4BytesTimeLong(data, processedDataIndex);
        updateTime = read4BytesTimeLong(data, processedDataIndex + 4);
        userPrefData.setCreateTime(createTime);
        userPrefData.setUpdateTime(updateTime);
    }

    /**
     * Decodes a tag-length-value style message into a header with a JSON body. Byte 0 is never
     * read here. Any unknown tag, a bad sequence number, a bad sender or any exception (including
     * null or short data) returns null.
     */
    public static WearableMessageHeader parseWearableMsgByte(ModenMessageHeader modenMessageHeader, byte[] data) {
        ConsolidatedSyncDataParser.Position position = new ConsolidatedSyncDataParser.Position();
        WearableMessageHeader wearableHeader = new WearableMessageHeader();
        WearableMessageBody body = new WearableMessageBody();

        // Only messageType 0 counts as a request; any other value is treated as a response.
        wearableHeader.setMessage((modenMessageHeader.messageType == 0) ? "REQUEST" : "RESPONSE");
        wearableHeader.setType("MESSAGE");

        WearableMessageBodyParams params = null;

        try {
            position.pos = 1;
            // Each pass reads one tag byte and then a value whose width is fixed by the tag. There
            // is no length to skip unknown tags, which is why they abort.
            while (!(position.pos >= data.length)) {
                int dataType = data[position.pos++] & 0xFF;
                switch (dataType) {
                    case 224: { // sequence number
                        // The two-byte value is the sequence number itself; zero rejects the whole
                        // message.
                        int tlvLength = Integer.parseInt(FunctionUtil.readTwoByte(data, position.pos), 16);

                        if (tlvLength <= 0) {
                            WLOG.e(TAG, "****** The received Sequence number from Moden is wrong");
                            WLOG.e(TAG, "****** We can't proceed further");
                            return null;
                        }
                        wearableHeader.setSequence_num(tlvLength);
                        // This side effect happens as soon as the tag is read, so it stays in
                        // effect even if a later tag makes the method return null.
                        HealthDataManager.getInstance(HMApplication.getAppContext())
                                .setCurrentSequenceNumber(tlvLength);
                        position.pos += 2;
                        break;
                    }
                    case 25: { // header: always three entries
                        // Exactly three sub-entries are read whatever their types are. A repeated
                        // type overwrites the earlier value.
                        for (int headerIndex = 0; headerIndex < 3; headerIndex++) {
                            int headerType = data[position.pos++] & 0xFF;
                            switch (headerType) {
                                case 133: { // sender
                                    int sender = data[position.pos++] & 0xFF;
                                    switch (sender) {
                                        case 1: {
                                            wearableHeader.setSender("com.samsung.wearable.app.shealth.sleep");
                                            wearableHeader.setReceiver("com.samsung.mobile.app.shealth.sleep");
                                            break;
                                        }
                                        case 2: {
                                            wearableHeader.setSender(
                                                    "com.samsung.rtosfit.app.shealth.wearable.syncmanager");
                                            wearableHeader
                                                    .setReceiver("com.samsung.android.app.shealth.wearable.launch");
                                            // Only sender 2 creates params. Tags 145 and 146 are
                                            // therefore ignored unless a sender-2 entry appeared
                                            // earlier in the data.
                                            params = new WearableMessageBodyParams();

                                            break;
                                        }
                                        case 3: {
                                            wearableHeader.setSender("com.samsung.rtosfit.app.shealth.sport");
                                            wearableHeader.setReceiver("com.samsung.mobile.app.shealth.sport");
                                            break;
                                        }
                                        default: {
                                            WLOG.e(TAG, "****** Wrong data : WEARABLE_MSG_HEADER_RECEIVER");
                                            return null;
                                        }
                                    }
                                    break;
                                }
                                case 2: { // device

                                    // The 2-byte value is stored as decimal text; hex 0102 becomes
                                    // "258".
                                    int tlvLength = Integer.parseInt(read2Byte(data, position.pos), 16);
                                    wearableHeader.setDevice(Integer.toString(tlvLength));
                                    position.pos += 2;
                                    break;
                                }
                                case 3: { // message version
                                    float version;
                                    int msg_version, sub_version;
                                    msg_version = data[position.pos++] & 0xFF;
                                    sub_version = data[position.pos++] & 0xFF;
                                    version = convertVersionFrom2int(msg_version, sub_version);
                                    wearableHeader.setVersion(version);
                                    break;
                                }
                                default: {
                                    WLOG.e(TAG, "****** Wrong data : WEARABLE_MSG_HEADER_RECEIVER");
                                    return null;
                                }
                            }

                        }
                        break;
                    }

                    case 26: { // body

                        // The body length is one byte, so a body spans at most 255 bytes.
                        int headerBodySize = data[position.pos++] & 0xFF;

                        int bodyEndPos = position.pos + headerBodySize;

                        // The loop stops once the index reaches or passes bodyEndPos. If the last
                        // entry reads past the end, the outer loop resumes from wherever the index
                        // landed.
                        while (!(bodyEndPos <= position.pos)) {
                            int bodyType = data[position.pos++] & 0xFF;
                            switch (bodyType) {
                                case 129: { // action
                                    int action = (data[position.pos++] & 0xFF);
                                    // Unknown action codes are only logged and leave the action
                                    // unset. This differs from an unknown body tag, which rejects
                                    // the message.
                                    switch (action) {
                                        case 1:
                                            body.setAction("awake");
                                            break;
                                        case 5:
                                            body.setAction("end");
                                            break;
                                        case 4:
                                            body.setAction("start");
                                            break;
                                        case 3:
                                            body.setAction("view");
                                            break;
                                        case 2:
                                            body.setAction("notify_status");
                                            break;
                                        default:
                                            WLOG.e(TAG, "parseWearableMsgByte - WEARABLE_MSG_BODY_ACTION "
                                                    + "wrong data : " + action);
                                            break;
                                    }
                                    break;
                                }
                                case 128: { // message
                                    int message = data[position.pos++] & 0xFF;
                                    // Unknown message codes are also only logged and leave the
                                    // message unset.
                                    switch (message) {
                                        case 1:
                                            body.setMessage("sleep_request");
                                            break;
                                        case 2:
                                            body.setMessage("sleep_response");
                                            break;
                                        case 3:
                                            body.setMessage("Exercising_Status");
                                            break;
                                        case 4:
                                            body.setMessage("Action");
                                            break;
                                        default:
                                            WLOG.e(TAG, "parseWearableMsgByte - WEARABLE_MSG_BODY_MESSAGE "
                                                    + "wrong data : " + message);
                                            break;
                                    }
                                    break;
                                }
                                case 131: { // result
                                    String result;

                                    int statusValue = data[position.pos++] & 0xFF;
                                    switch (statusValue) {
                                        case 0:
                                            result = "SUCCESS";
                                            break;
                                        case 1:
                                            result = "ERROR";
                                            break;
                                        case 2:
                                            result = "ILLEGAL_ARGUMENT";
                                            break;
                                        case 3:
                                            result = "ILLEGAL_STATE";
                                            break;
                                        default:
                                            // An unrecognised status code clears any result set by
                                            // an earlier result tag.
                                            result = null;
                                            break;
                                    }
                                    body.setResult(result);
                                    break;
                                }
                                case 134: {
                                    int hasSleep = data[(position.pos++)] & 0xFF;
                                    body.setHasSleep(hasSleep);
                                    break;
                                }
                                case 130: {
                                    int wasSleeping = data[position.pos++] & 0xFF;
                                    body.setWasSleeping(wasSleeping);

                                    break;
                                }
                                case 135: { // body version
                                    // Parsed base 16, like the other 2-byte fields.
                                    body.setVersion(Integer.valueOf(read2Byte(data, position.pos), 16));
                                    position.pos += 2;
                                    break;
                                }
                                case 137: {
                                    int targetID = data[position.pos++] & 0xFF;
                                    // Target ids other than 1 are consumed but leave the target
                                    // unset.
                                    if (targetID == 1) {
                                        body.setTargetID("settings.band");
                                    }
                                    break;
                                }
                                case 145: {
                                    int view = (data[(position.pos++)] & 0xFF);

                                    if (view == 1) {
                                        if (params != null)
                                            params.setView("manage_exercises");
                                    }
                                    break;
                                }
                                case 146: {
                                    int source = Integer.parseInt(read2Byte(data, position.pos), 16);

                                    if (params != null)
                                        params.setSource(Integer.toString(source));
                                    position.pos += 2;
                                    break;
                                }
                                case 132: {
                                    int exerciseStatus = (data[position.pos++]) & 0xFF;
                                    if (exerciseStatus == 0) {
                                        // Tags 132 and 147 both write the status, so the later one
                                        // in the body wins.
                                        body.setStatus("start");
                                    } else if (exerciseStatus == 1) {
                                        body.setStatus("stop");
                                    } else {
                                        WLOG.e(TAG, "parseWearableMsgByte - WEARABLE_MSG_BODY_STATUS "
                                                + "wrong status : " + exerciseStatus);
                                    }
                                    break;
                                }
                                case 147: {
                                    int exerciseStatus = (data[position.pos++]) & 0xFF;
                                    if (exerciseStatus == 0) {
                                        body.setStatus("running");
                                    } else if (exerciseStatus == 1) {
                                        body.setStatus("stopped");
                                    } else {
                                        WLOG.e(TAG, "parseWearableMsgByte - WEARABLE_MSG_BODY_STATUS "
                                                + "wrong status : " + exerciseStatus);
                                    }
                                    break;

                                }
                                case 144: { // device BD address
                                    // Takes 6 bytes, so the index is advanced by 6 below.
                                    String device = read6BytesBDAddress(data, position.pos);
                                    body.setDeviceID(device);
                                    position.pos += 6;
                                    break;
                                }
                                case 136: {
                                    int bodyServiceID = data[position.pos++] & 0xFF;
                                    // Service ids other than 1 are consumed but leave the service
                                    // id unset.
                                    if (bodyServiceID == 1) {
                                        body.setServiceID("app.main");
                                    }
                                    break;
                                }
                                default: {
                                    WLOG.e(TAG, "parseWearableMsgByte - wrong subParam : " + bodyType);
                                    // An unknown body tag rejects the whole message, because the
                                    // width of its value cannot be known.
                                    return null;
                                }
                            }
                        }
                        break;
                    }
                    default: {
                        WLOG.e(TAG, "parseWearableMsgByte - wrong dataTypeFeature : "
                                + Integer.toString(dataType));
                        return null;
                    }
                }

            }
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseWearableMsgByte: Exception happened: " + e.getMessage() + "@ Position: "
                    + position.pos);
            e.printStackTrace();
            return null;
        }

        // Params is attached only when a sender-2 header created it.
        if (null != params) {
            body.setParams(params);
        }
        // Gson leaves out null fields by default, so unset body fields are absent from the JSON.
        wearableHeader.setBody(new Gson().toJson(body));
        return wearableHeader;
    }

    /**
     * Holds the three fields split from the first byte. messageType and frameType are 0 or 1, and
     * messageId is 0 to 63.
     */
    public static class ModenMessageHeader {

        public int messageType;
        public int frameType;
        public int messageId;

        public ModenMessageHeader(int messageType, int frameType, int messageId) {
            super();
            this.messageType = messageType;
            this.frameType = frameType;
            this.messageId = messageId;
        }

    }

    enum OsType {
        ANDROID, RTOS, TIZEN
    };

}
