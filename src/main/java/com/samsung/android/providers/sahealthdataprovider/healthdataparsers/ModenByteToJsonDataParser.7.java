package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ActivityRecognitionData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.BackSyncData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.BandSettings;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.DeletedData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.GoalBackSync;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenBinning;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapability;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapabilityWearableMessage;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenConfig;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenDeviceFeatures;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenProtocolFeatures;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenRequestDataManifest;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenTrackerFeature;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenTwoWayDataSupport;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.RequestDataManifestData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepMessage;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SportStatusSync;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SyncAddress;

/**
 * Static parsers that walk the tag/value byte messages exchanged with a wearable and fill the
 * model objects. Every byte read is masked with 0xff so it is treated as unsigned. The two- and
 * four-byte numeric fields come back from the readers as hex digit strings and are parsed in base
 * 16. The readers receive the cursor by value, so each caller advances it itself after the read.
 */
public class ModenByteToJsonDataParser {

    private static final String TAG;

    /**
     * Only RTOS is produced in this class, for the OS type value 1 under tag 172.
     */
    enum OsType {
        ANDROID, RTOS, TIZEN
    }

    /**
     * Plain holder for the three header fields of a message. The constructor stores the values
     * without any checks.
     */
    public static class ModenMessageHeader {
        public int messageType;
        public int frameType;
        public int messageId;

        public ModenMessageHeader(int messageType, int frameType, int messageId) {
            this.messageType = messageType;
            this.frameType = frameType;
            this.messageId = messageId;
        }
    }

    /**
     * Reads one deleted-record description from deletedDataByte, starting at position.pos. Each
     * field is a one-byte tag followed by a value whose width depends on the tag: 118 takes one
     * byte, 117 takes 16 bytes and 5 takes 4 bytes. Returns null for a null array, a zero field
     * count, an unknown tag, or any exception such as a read past the end of the array.
     */
    public static DeletedData parseDeletedData(byte[] deletedDataByte, ConsolidatedSyncDataParser.Position position,
            int numberOfRemFields) {
        WLOG.d(TAG, "parseDeletedData");
        if (deletedDataByte == null) {
            WLOG.d(TAG, "parseDeletedData :: null deletedDataByte data");
            return null;
        }
        // A zero field count is treated as an error, and the position is left unchanged.
        if (numberOfRemFields == 0) {
            WLOG.e(TAG, "numberOfRemFields = 0");
            return null;
        }
        DeletedData deletedData = new DeletedData();
        // The method works on a local copy so that position.pos changes only on success.
        int parsingPos = position.pos;
        try {
            // Exactly numberOfRemFields tag/value pairs are read. A zero count is refused above. A
            // negative count keeps the loop going until an unknown tag or an out-of-range read
            // returns null.
            while (numberOfRemFields--  != 0) {
                int type;
                // Masking with 0xff turns the signed Java byte into 0 to 255, so tags compare as
                // unsigned values.
                switch ((type = deletedDataByte[parsingPos++] & 0xff)) {
                    case 118: // data type
                        // Only codes 0 and 1 map to a data type. Any other code is logged and
                        // consumes its one byte. It leaves the data type unset, and parsing
                        // continues.
                        switch (deletedDataByte[parsingPos++] & 0xff) {
                            case 0:
                                deletedData.setDataType("com.samsung.health.water_intake");
                                break;
                            case 1:
                                deletedData.setDataType("com.samsung.health.caffeine_intake");
                                break;
                            default:
                                WLOG.e(TAG, "parseDeletedData type error ~~~!");
                                break;
                        }
                        break;
                    case 117: // data uuid
                        // parsingPos is passed by value, so the reader cannot move it, and the 16
                        // value bytes are stepped over on the next line. A change to the value
                        // width has to change both lines.
                        deletedData.setDatauuid(read16BytesDataUUID(deletedDataByte, parsingPos));
                        parsingPos += 16;
                        break;
                    case 5: // update time
                        // This is a 4-byte value. The cursor is advanced separately because the
                        // reader gets a copy of parsingPos.
                        deletedData.setUpdateTime(read4BytesTimeLong(deletedDataByte, parsingPos));
                        parsingPos += 4;
                        break;
                    default:
                        // parsingPos - 1 is the offset of the unknown tag byte itself, because
                        // reading the tag already advanced the cursor.
                        WLOG.e(TAG, "****** " + "parseDeletedData: unknown params : [" + (parsingPos - 1) + "] "
                                + Integer.toHexString(type));
                        // Without a known tag the width of its value is unknown, so parsing cannot
                        // go on. The whole record is dropped and the caller's position is left
                        // unchanged.
                        return null;
                }
            }
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseDeletedData: Exception occurs" + e.getMessage() + "@ Position: " + parsingPos);
            e.printStackTrace();
            return null;
        }
        // The caller's cursor moves only after every field has parsed. On any null return
        // position.pos stays where it was.
        position.pos = parsingPos;
        return deletedData;
    }

    /**
     * Parses a capability message into a ModenCapability. Byte 0 is not read here. Byte 1 holds
     * the number of top-level parameters, and parsing starts at offset 2. Each parameter is a
     * one-byte tag followed by a value whose layout depends on the tag. capaByte must not be null:
     * its length is read before the try block, so a null array throws to the caller instead of
     * returning null. Any exception inside the try discards everything parsed so far and returns
     * null, for example a read past the end or a hex string that parseInt rejects.
     */
    public static ModenCapability parseCapabilityByte(byte[] capaByte, ModenMessageHeader msgHeader) {
        WLOG.d(TAG, "parseCapabilityByte");
        int parsingPos = 2;
        int dataSize = capaByte.length;
        try {
            ModenCapability capability = new ModenCapability();
            // Unsigned parameter count, 0 to 255. With zero the loop body never runs and an empty
            // capability is returned.
            int noOfParam = capaByte[parsingPos - 1] & 0xff;
            // Each pass consumes exactly one tag and its value, so the count is of parameters, not
            // bytes.
            while (noOfParam-- != 0) {
                WLOG.d(TAG, "noOfParam processed: " + noOfParam + "  position : " + parsingPos);
                int type;
                switch (type = (capaByte[parsingPos++] & 0xFF)) {
                    // Wearable message set: exactly four sub-parameters follow, each a sub-id byte
                    // and a value. Ids 1 and 3 take one byte, where 1 means true and anything else
                    // false. Id 2 takes two bytes, the major and minor version. Id 4 takes two
                    // bytes read as hex.
                    case 195: // wearable message set
                        ModenCapabilityWearableMessage wearableMessage = new ModenCapabilityWearableMessage();
                        for (int i = 0; i < 4; i++) { // 4 is number of parameters inside TLV (CAPA_MESSAGE_SET)
                            switch (capaByte[parsingPos++] & 0xFF) {
                                case 1: // message support
                                    wearableMessage.setMessageSupport((capaByte[parsingPos++] & 0xff) == 1);
                                    break;
                                case 2: // message version
                                    int messageMajor = capaByte[parsingPos++] & 0xff;
                                    int messageMinor = capaByte[parsingPos++] & 0xff;
                                    // A version that fails to convert is logged and left unset so
                                    // the rest of the capability still parses. The two version
                                    // bytes are already consumed.
                                    try {
                                        float messageVersion = convertVersionFrom2int(messageMajor, messageMinor);
                                        wearableMessage.setMessageVersion(messageVersion);
                                    } catch (Exception e) {
                                        WLOG.e(TAG, "Exception while parsing MESSAGE_VERSION : " + e.getMessage());
                                        e.printStackTrace();
                                    }
                                    break;
                                case 3: // message compressed
                                    wearableMessage.setIsMessageCompressed((capaByte[parsingPos++] & 0xff) == 1);
                                    break;
                                case 4: // message size
                                    // read2Byte returns hex digits that are parsed in base 16; for
                                    // example "01F4" gives a size of 500. The reader gets a copy
                                    // of parsingPos, so the next line steps over the two bytes.
                                    wearableMessage.setMessageSize(Integer.parseInt(read2Byte(capaByte, parsingPos), 16));
                                    parsingPos += 2;
                                    break;

                            }

                        }
                        capability.setWearableMessage(wearableMessage);
                        break;

                    case 172: // OS type
                        // currently we are considering capa_os_type 1 belongs to RTOS
                        ModenConfig config = new ModenConfig();
                        // One value byte is always consumed. A fresh ModenConfig replaces any
                        // earlier one even when the value is not 1, and in that case it carries no
                        // OS.
                        if ((capaByte[parsingPos++] & 0xff) == 1) {
                            config.setOs(getOsName(OsType.RTOS));
                        }
                        capability.config = config;
                        break;
                    // Tag 173 is handled as carrying no value, so only the tag byte is consumed.
                    case 173:
                        break;
                    case 224:
                        // parameter with a two-byte value that is skipped
                        parsingPos += 2;
                        break;

                    // The value is one unsigned length byte (0 to 255) followed by that many bytes
                    // of text. Every " e" pair, a space followed by a lowercase e, is replaced by
                    // the single character U+24D4. The stored name is therefore one character
                    // shorter for each match.
                    case 163: // device name
                        capability.bluetoothName = getParamValue(capaByte[parsingPos++] & 0xFF, parsingPos, capaByte)
                                .replace(" e", "\u24D4");
                        // The length byte was read by the call above, so parsingPos - 1 still
                        // points at it, and adding it skips the text. Java evaluates the arguments
                        // left to right, so getParamValue already receives the position just after
                        // the length byte. For a length byte 0x05 at offset 10, the text occupies
                        // offsets 11 to 15 and the cursor moves to 16.
                        parsingPos += capaByte[parsingPos - 1] & 0xFF;
                        break;

                    case 166: // device id
                        // Six bytes are read. deviceId gets the upper-cased form, while
                        // bluetoothAddress keeps the string as the reader returns it.
                        String bdAddr = read6BytesBDAddress(capaByte, parsingPos);
                        parsingPos += 6;
                        capability.deviceId = bdAddr.toUpperCase();
                        capability.bluetoothAddress = bdAddr;

                        break;

                    case 171: // device category
                        // Three unsigned bytes are joined with dots; for example 0x01 0x02 0x0A
                        // gives "1.2.10".
                        capability.deviceCategory = capaByte[parsingPos++] & 0xff;

                        break;
                    // Two bytes are read as hex into an int, 0 to 65535.
                    case 167: // device type
                        capability.deviceType = Integer.parseInt(read2Byte(capaByte, parsingPos), 16);
                        parsingPos += 2;
                        break;
                    case 164: // model name
                        // Same length-prefixed layout and " e" replacement as the device name.
                        capability.modelName = getParamValue(capaByte[parsingPos++] & 0xFF, parsingPos, capaByte)
                                .replace(" e", "\u24D4");
                        parsingPos += capaByte[parsingPos - 1] & 0xFF;
                        break;
                    case 165: // model number
                        // Length-prefixed like the device name, but the text is stored unchanged.
                        capability.modelNumber = getParamValue(capaByte[parsingPos++] & 0xFF, parsingPos, capaByte);
                        parsingPos += capaByte[parsingPos - 1] & 0xFF;
                        break;
                    case 168: // manufacturer
                        // Length-prefixed text, stored unchanged.
                        capability.deviceManufacturer = getParamValue(capaByte[parsingPos++] & 0xFF, parsingPos,
                                capaByte);
                        parsingPos += capaByte[parsingPos - 1] & 0xFF;
                        break;

                    // Four bytes are read as hex. A value above 7FFFFFFF does not fit an int, so
                    // parseInt throws and the whole method returns null.
                    case 162: // S Health host version
                        int stHostVersion = Integer.parseInt(read4Bytes(capaByte, parsingPos), 16);
                        capability.shealthVersion = stHostVersion;
                        parsingPos += 4;
                        break;
                    case 170: // wearable health version
                        StringBuilder builder = new StringBuilder();
                        builder.append(capaByte[parsingPos++] & 0xFF).append(".");
                        builder.append(capaByte[parsingPos++] & 0xFF).append(".");
                        builder.append(capaByte[parsingPos++] & 0xFF);
                        capability.wearableHealthVersion = builder.toString();

                        break;
                    // Two unsigned bytes, major then minor. A conversion failure is caught here,
                    // so parsing continues with protocolVersion unset.
                    case 161: // protocol version
                        int majorVersion = capaByte[parsingPos++] & 0xff;
                        int minorVersion = capaByte[parsingPos++] & 0xff;
                        try {
                            float protocolVersion = convertVersionFrom2int(majorVersion, minorVersion);
                            capability.protocolVersion = protocolVersion;
                        } catch (Exception e) {
                            e.printStackTrace();
                            WLOG.e(TAG, "Exception during protocol version parsing: " + e.getMessage());
                        }
                        break;

                    case 160: // data sync support
                        // Only the value 1 enables data sync; every other value disables it.
                        if ((capaByte[parsingPos++] & 0xff) == 1) {
                            capability.setDataSyncSupport(true);
                        } else {
                            capability.setDataSyncSupport(false);
                        }
                        break;
                    // Device features: a length byte, a feature count, then per feature an id
                    // byte, an item count and that many one-byte item codes. Each feature becomes
                    // a comma-separated list of data type names. For example, pedometer items 1
                    // and 2 give
                    // "com.samsung.shealth.tracker.pedometer_step_count,com.samsung.shealth.tracker.pedometer_event".
                    // The walk is driven by the counts alone, and the length byte only moves the
                    // cursor.
                    case 169: // device features
                        int deviceFeaturesLength = capaByte[parsingPos++] & 0xff; // length byte, not needed
                        // A new ModenDeviceFeatures replaces any earlier one, so a repeated tag
                        // keeps only the last set of lists.
                        capability.modenDeviceFeatures = new ModenDeviceFeatures();
                        // Unsigned feature count read right after the length byte. With zero
                        // features an empty ModenDeviceFeatures is still left in place.
                        for (int count = capaByte[parsingPos++] & 0xff; count-- != 0;) {
                            switch (capaByte[parsingPos++] & 0xff) {
                                case 1: // pedometer
                                    // Item codes share one numbering with the two-way data pairs
                                    // and the request manifest entries below. For example, 1 is
                                    // step count and 18 is water intake.
                                    StringBuilder pedometerBuilder = new StringBuilder();
                                    // Unsigned item count. A count of zero still calls the setter,
                                    // which stores an empty string rather than leaving the field
                                    // unset.
                                    int count2 = capaByte[parsingPos++] & 0xff;
                                    for (int i = 0; i < count2; i++) {
                                        switch (capaByte[parsingPos++] & 0xff) {
                                            case 1:
                                                pedometerBuilder
                                                        .append("com.samsung.shealth.tracker.pedometer_step_count");
                                                if (i != count2 - 1) {
                                                    pedometerBuilder.append(",");
                                                }
                                                break;
                                            case 2:
                                                pedometerBuilder
                                                        .append("com.samsung.shealth.tracker.pedometer_event");
                                                if (i != count2 - 1) {
                                                    pedometerBuilder.append(",");
                                                }
                                                break;
                                            case 3:
                                                pedometerBuilder
                                                        .append("com.samsung.shealth.tracker.pedometer_recommendation");
                                                if (i != count2 - 1) {
                                                    pedometerBuilder.append(",");
                                                }
                                                break;
                                            case 4:
                                                pedometerBuilder.append("com.samsung.shealth.rewards");
                                                if (i != count2 - 1) {
                                                    pedometerBuilder.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG,  "ModenParameterConstants.DeviceFeatureConstants"
                                                        + ".FEATURE_PEDOMETER : " + (capaByte[parsingPos -1] & 0xff));
                                                break;

                                        }
                                    }
                                    capability.modenDeviceFeatures.setPedometer(pedometerBuilder.toString());
                                    break;
                                case 2: // HRM
                                    StringBuilder hrmBuilder = new StringBuilder();
                                    int count3 = capaByte[parsingPos++] & 0xff;
                                    for (int i = 0; i < count3; i++) {
                                        switch (capaByte[parsingPos++] & 0xff) {
                                            case 5:
                                                hrmBuilder.append("com.samsung.shealth.tracker.heart_rate");
                                                if (i != count3 - 1) {
                                                    hrmBuilder.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG,  "ModenParameterConstants.DeviceFeatureConstants"
                                                        + ".FEATURE_HRM : " + (capaByte[parsingPos -1] & 0xff));
                                                break;

                                        }
                                    }
                                    capability.modenDeviceFeatures.setHrm(hrmBuilder.toString());
                                    break;



                                case 3: // sleep
                                    StringBuilder sleepBuilder = new StringBuilder();
                                    int count4 = capaByte[parsingPos++] & 0xff;
                                    for (int i = 0; i < count4; i++) {
                                        switch (capaByte[parsingPos++] & 0xff) {
                                            case 6:
                                                sleepBuilder.append("com.samsung.shealth.sleep");
                                                if (i != count4 - 1) {
                                                    sleepBuilder.append(",");
                                                }
                                                break;
                                            case 7:
                                                sleepBuilder.append("com.samsung.shealth.sleep_stage");
                                                if (i != count4 - 1) {
                                                    sleepBuilder.append(",");
                                                }
                                                break;
                                            case 8:
                                                sleepBuilder.append("com.samsung.shealth.sleep_data");
                                                if (i != count4 - 1) {
                                                    sleepBuilder.append(",");
                                                }
                                                break;
                                            case 9:
                                                sleepBuilder.append("com.samsung.shealth.sleep_goal");
                                                if (i != count4 - 1) {
                                                    sleepBuilder.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG,  "ModenParameterConstants.DeviceFeatureConstants"
                                                        + ".FEATURE_SLEEP : " + (capaByte[parsingPos -1] & 0xff));
                                                break;
                                        }

                                    }
                                    capability.modenDeviceFeatures.setSleep(sleepBuilder.toString());
                                    break;

                                case 4: // exercise
                                    StringBuilder exerciseBuilder = new StringBuilder();
                                    int count5 = capaByte[parsingPos++] & 0xff;
                                    for (int i = 0; i < count5; i++) {
                                        switch (capaByte[parsingPos++] & 0xff) {
                                            case 10:
                                                exerciseBuilder.append("com.samsung.shealth.exercise.photo");
                                                if (i != count5 - 1) {
                                                    exerciseBuilder.append(",");
                                                }
                                                break;
                                            case 11:
                                                exerciseBuilder.append("com.samsung.shealth.exercise.program_schedule");
                                                if (i != count5 - 1) {
                                                    exerciseBuilder.append(",");
                                                }
                                                break;
                                            case 12:
                                                exerciseBuilder.append("com.samsung.shealth.exercise.program");
                                                if (i != count5 - 1) {
                                                    exerciseBuilder.append(",");
                                                }
                                                break;
                                            case 13:
                                                exerciseBuilder.append("com.samsung.shealth.exercise.weather");
                                                if (i != count5 - 1) {
                                                    exerciseBuilder.append(",");
                                                }
                                                break;
                                            case 14:
                                                exerciseBuilder.append("com.samsung.shealth.exercise");
                                                if (i != count5 - 1) {
                                                    exerciseBuilder.append(",");
                                                }
                                                break;
                                            case 15:
                                                exerciseBuilder.append("com.samsung.shealth.exercise.pacesetter");
                                                if (i != count5 - 1) {
                                                    exerciseBuilder.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG,  "ModenParameterConstants.DeviceFeatureConstants"
                                                        + ".FEATURE_EXERCISE : " + (capaByte[parsingPos -1] & 0xff));
                                                break;

                                        }

                                    }
                                    capability.modenDeviceFeatures.setExercise(exerciseBuilder.toString
                                            ());
                                    break;

                                case 5: // caffeine
                                    StringBuilder caffeineBuilder = new StringBuilder();
                                    int count6 = capaByte[parsingPos++] & 0xff;
                                    for (int i = 0; i < count6; i++) {
                                        switch (capaByte[parsingPos++] & 0xff) {
                                            case 16:
                                                caffeineBuilder.append("com.samsung.health.caffeine_intake");
                                                if (i != count6 - 1) {
                                                    caffeineBuilder.append(",");
                                                }
                                                break;
                                            case 17:
                                                caffeineBuilder.append("com.samsung.shealth.food_goal");
                                                if (i != count6 - 1) {
                                                    caffeineBuilder.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG,  "ModenParameterConstants.DeviceFeatureConstants"
                                                        + ".FEATURE_CAFFEINE : " + (capaByte[parsingPos -1] & 0xff));
                                                break;
                                        }

                                    }
                                    capability.modenDeviceFeatures.setCaffeine(caffeineBuilder.toString
                                            ());
                                    break;

                                case 6: // water
                                    StringBuilder waterBuilder = new StringBuilder();
                                    int count7 = capaByte[parsingPos++] & 0xff;
                                    for (int i = 0; i < count7; i++) {
                                        switch (capaByte[parsingPos++] & 0xff) {
                                            case 18:
                                                waterBuilder.append("com.samsung.health.water_intake");
                                                if (i != count7 - 1) {
                                                    waterBuilder.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG,  "ModenParameterConstants.DeviceFeatureConstants"
                                                        + ".FEATURE_WATER : " + (capaByte[parsingPos -1] & 0xff));
                                                break;
                                        }
                                    }
                                    capability.modenDeviceFeatures.setWater(waterBuilder.toString());
                                    break;

                                case 7: // profile
                                    StringBuilder profileBuilder = new StringBuilder();
                                    int count8 = capaByte[parsingPos++] & 0xff;
                                    for (int i = 0; i < count8; i++) {
                                        switch (capaByte[parsingPos++] & 0xff) {
                                            case 20:
                                                profileBuilder.append("com.samsung.shealth.user_profile");
                                                if (i != count8 - 1) {
                                                    profileBuilder.append(",");
                                                }
                                                break;
                                            case 21:
                                                profileBuilder.append("com.samsung.health.height");
                                                if (i != count8 - 1) {
                                                    profileBuilder.append(",");
                                                }
                                                break;
                                            case 22:
                                                profileBuilder.append("com.samsung.health.weight");
                                                if (i != count8 - 1) {
                                                    profileBuilder.append(",");
                                                }
                                                break;
                                            case 23:
                                                profileBuilder.append("com.samsung.shealth.activity_level");
                                                if (i != count8 - 1) {
                                                    profileBuilder.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG,  "ModenParameterConstants.DeviceFeatureConstants"
                                                        + ".FEATURE_PROFILE : " + (capaByte[parsingPos -1] & 0xff));
                                                break;
                                        }
                                    }
                                    capability.modenDeviceFeatures.setProfile(profileBuilder.toString());
                                    break;

                                case 8: // social
                                    StringBuilder socialBuilder = new StringBuilder();
                                    int count9 = capaByte[parsingPos++] & 0xff;
                                    for (int i = 0; i < count9; i++) {
                                        switch (capaByte[parsingPos++] & 0xff) {
                                            case 24:
                                                socialBuilder.append("com.samsung.shealth.social.leaderboard");
                                                if (i != count9 - 1) {
                                                    socialBuilder.append(",");
                                                }
                                                break;
                                            case 25:
                                                socialBuilder.append("com.samsung.shealth.social.service_status");
                                                if (i != count9 - 1) {
                                                    socialBuilder.append(",");
                                                }
                                                break;
                                            case 26:
                                                socialBuilder.append("com.samsung.shealth.social.challenge");
                                                if (i != count9 - 1) {
                                                    socialBuilder.append(",");
                                                }
                                                break;
                                            case 27:
                                                socialBuilder.append("com.samsung.shealth.social.public_challenge.extra");
                                                if (i != count9 - 1) {
                                                    socialBuilder.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG,  "ModenParameterConstants.DeviceFeatureConstants"
                                                        + ".FEATURE_SOCIAL : " + (capaByte[parsingPos -1] & 0xff));
                                                break;
                                        }
                                    }
                                    capability.modenDeviceFeatures.setSocial(socialBuilder.toString());
                                    break;

                                case 9: // floor
                                    StringBuilder floorBuilder = new StringBuilder();
                                    int count10 = capaByte[parsingPos++] & 0xff;
                                    for (int i = 0; i < count10; i++) {
                                        switch (capaByte[parsingPos++] & 0xff) {
                                            case 28:
                                                floorBuilder.append("com.samsung.health.floors_climbed");
                                                if (i != count10 - 1) {
                                                    floorBuilder.append(",");
                                                }
                                                break;
                                            case 29:
                                                floorBuilder.append("com.samsung.shealth.floor_goal");
                                                if (i != count10 - 1) {
                                                    floorBuilder.append(",");
                                                }
                                                break;

                                            default:
                                                WLOG.e(TAG,  "ModenParameterConstants.DeviceFeatureConstants"
                                                        + ".FEATURE_FLOOR : " + (capaByte[parsingPos -1] & 0xff));
                                                break;
                                        }
                                    }
                                    capability.modenDeviceFeatures.setFloor(floorBuilder.toString());
                                    break;

                                case 10: // weight management
                                    StringBuilder wmBuilder = new StringBuilder();
                                    int count11 = capaByte[parsingPos++] & 0xff;
                                    for (int i = 0; i < count11; i++) {
                                        switch (capaByte[parsingPos++] & 0xff) {
                                            case 30:
                                                wmBuilder.append("com.samsung.shealth.calories_burned");
                                                if (i != count11 - 1) {
                                                    wmBuilder.append(",");
                                                }
                                                break;
                                            case 31:
                                                wmBuilder.append("com.samsung.health.food_info");
                                                if (i != count11 - 1) {
                                                    wmBuilder.append(",");
                                                }
                                                break;
                                            case 32:
                                                wmBuilder.append("com.samsung.health.food_intake");
                                                if (i != count11 - 1) {
                                                    wmBuilder.append(",");
                                                }
                                                break;
                                            case 33:
                                                wmBuilder.append("com.samsung.shealth.caloric_balance_goal");
                                                if (i != count11 - 1) {
                                                    wmBuilder.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG,  "ModenParameterConstants.DeviceFeatureConstants"
                                                        + ".FEATURE_WM : " + (capaByte[parsingPos -1] & 0xff));
                                                break;
                                        }
                                    }
                                    capability.modenDeviceFeatures.setWeightManagement(wmBuilder.toString());
                                    break;

                                case 11: // stress
                                    StringBuilder stressBuilder = new StringBuilder();
                                    int count12 = capaByte[parsingPos++] & 0xff;
                                    for (int i = 0; i < count12; i++) {
                                        switch (capaByte[parsingPos++] & 0xff) {
                                            case 34:
                                                stressBuilder.append("com.samsung.shealth.stress");
                                                if (i != count12 - 1) {
                                                    stressBuilder.append(",");
                                                }
                                                break;
                                            case 40:
                                                stressBuilder.append("com.samsung.shealth.preferences");
                                                if (i != count12 - 1) {
                                                    stressBuilder.append(",");
                                                }
                                                break;
                                            // Codes 20 and 40 also appear here. Code 20 yields the
                                            // same user profile name as under the profile feature,
                                            // so that name can occur in both lists.
                                            case 20:
                                                stressBuilder.append("com.samsung.shealth.user_profile");
                                                if (i != count12 - 1) {
                                                    stressBuilder.append(",");
                                                }
                                                break;
                                            case 35:
                                                stressBuilder.append("com.samsung.shealth.stress" +
                                                        ".histogram");
                                                if (i != count12 - 1) {
                                                    stressBuilder.append(",");
                                                }
                                                break;
                                            case 36:
                                                stressBuilder.append("com.samsung.shealth.breathing");
                                                if (i != count12 - 1) {
                                                    stressBuilder.append(",");
                                                }
                                                break;
                                            default:
                                                WLOG.e(TAG,  "ModenParameterConstants.DeviceFeatureConstants"
                                                        + ".FEATURE_STRESS : " + (capaByte[parsingPos -1] & 0xff));
                                                break;
                                        }
                                    }
                                    capability.modenDeviceFeatures.setStress(stressBuilder.toString());
                                    break;

                                // Settings maps only code 43.
                                case 12: // settings
                                    StringBuilder settingsBuilder = new StringBuilder();
                                    int count13 = capaByte[parsingPos++] & 0xff;
                                    for (int i = 0; i < count13; i++) {
                                        switch (capaByte[parsingPos++] & 0xff) {
                                            case 43:
                                                settingsBuilder.append("com.samsung.shealth.wearable_settings");
                                                break;
                                            default:
                                                WLOG.e(TAG,  "ModenParameterConstants.DeviceFeatureConstants"
                                                        + ".FEATURE_SETTINGS : " + (capaByte[parsingPos -1] & 0xff));
                                                break;
                                        }
                                    }
                                    capability.modenDeviceFeatures.setSettings(settingsBuilder.toString());
                                    break;
                            }
                        }
                        break;
                    // Sync duration: two value bytes. The first is the duration, 0 to 255. The
                    // second is a flag where any nonzero value marks the body key as required.
                    case 175: // sync duration
                        capability.modenProtocolFeatures = new ModenProtocolFeatures();
                        int duration = capaByte[parsingPos++] & 0xff;
                        boolean isWmBodykeyRequired = false;
                        if ((capaByte[parsingPos++] & 0xff) != 0) {
                            isWmBodykeyRequired = true;
                        }
                        capability.modenProtocolFeatures = new ModenProtocolFeatures();
                        capability.modenProtocolFeatures.setSync_duration(duration);
                        capability.modenProtocolFeatures.setWm_body_key(isWmBodykeyRequired);
                        break;

                    // Sync binning: exactly two id/value pairs are read, whatever their ids. Id 1
                    // sets pedometer binning and id 3 sets sleep binning, each from one unsigned
                    // byte.
                    case 174: // sync binning
                        capability.modenBinning = new ModenBinning();
                        for (int count = 2; count -- != 0; ) { // 2 --> No of binning parameters
                            switch (capaByte[parsingPos++] & 0xff) {
                                case 1: // pedometer
                                    capability.modenBinning.setPedometer(capaByte[parsingPos++] & 0xff);
                                    break;
                                case 3: // sleep
                                    capability.modenBinning.setSleep(capaByte[parsingPos++] & 0xff);
                                    break;

                            }
                        }
                        break;
                    // Two-way data: a length byte, a pair count, then pairs of app type and
                    // support byte. Both bytes of a pair are read before the switch, so an
                    // unmapped app type such as 14 or 40 is dropped without losing alignment.
                    case 176: // two-way data
                        WLOG.d(TAG,  "CAPA_2WAY_DATA: " + parsingPos);
                        int twoWayLength = capaByte[parsingPos++] & 0xff; // length byte, not needed
                        capability.modenTwoWayDataSupport = new ModenTwoWayDataSupport();
                        // Unsigned pair count. The loop decrements to zero, so a count of 0 reads
                        // no pairs.
                        for (int i = capaByte[parsingPos++] & 0xff; i-- != 0; ) {
                            int appType = capaByte[parsingPos++] & 0xff;
                            int support = capaByte[parsingPos++] & 0xff;
                            switch (appType) {
                                case 1:
                                    capability.modenTwoWayDataSupport.setShealthTrackerPedometerStepCount(support);
                                    break;
                                case 2:
                                    capability.modenTwoWayDataSupport.setShealthTrackerPedometerEvent(support);
                                    break;
                                case 3:
                                    capability.modenTwoWayDataSupport.setShealthTrackerPedometerRecommendation(support);
                                    break;
                                case 4:
                                    capability.modenTwoWayDataSupport.setShealthReward(support);
                                    break;
                                case 5:
                                    capability.modenTwoWayDataSupport.setShealthTrackerHeartRate(support);
                                    break;
                                case 6:
                                    capability.modenTwoWayDataSupport.setShealthSleep(support);
                                    break;
                                case 7:
                                    capability.modenTwoWayDataSupport.setShealthSleepStage(support);
                                    break;
                                case 8:
                                    capability.modenTwoWayDataSupport.setShealthSleepData(support);
                                    break;
                                case 9:
                                    capability.modenTwoWayDataSupport.setShealthSleepGoal(support);
                                    break;
                                case 10:
                                    capability.modenTwoWayDataSupport.setShealthExcersisePhoto(support);
                                    break;
                                case 11:
                                    capability.modenTwoWayDataSupport.setShealthExcersiseProgramSchedule(support);
                                    break;
                                case 12:
                                    capability.modenTwoWayDataSupport.setShealthExcersiseProgram(support);
                                    break;
                                case 13:
                                    capability.modenTwoWayDataSupport.setShealthExcersiseWeather(support);
                                    break;
                                case 15:
                                    capability.modenTwoWayDataSupport.setShealthExcersisePacesetter(support);
                                    break;
                                case 16:
                                    capability.modenTwoWayDataSupport.setShealthCaffineIntake(support);
                                    break;
                                case 17:
                                    capability.modenTwoWayDataSupport.setShealthFoodGoal(support);
                                    break;
                                case 18:
                                    capability.modenTwoWayDataSupport.setShealthWaterIntake(support);
                                    break;
                                case 20:
                                    capability.modenTwoWayDataSupport.setHealthUserProfile(support);
                                    break;
                                case 21:
                                    capability.modenTwoWayDataSupport.setHealthUserHeight(support);
                                    break;
                                case 22:
                                    capability.modenTwoWayDataSupport.setHealthUserWeight(support);
                                    break;
                                case 23:
                                    capability.modenTwoWayDataSupport.setHealthUserActivityLevel(support);
                                    break;
                                case 24:
                                    capability.modenTwoWayDataSupport.setHealthSocialLeaderboard(support);
                                    break;
                                case 25:
                                    capability.modenTwoWayDataSupport.setHealthSocialServiceStatus(support);
                                    break;
                                case 26:
                                    capability.modenTwoWayDataSupport.setHealthSocialChallenge(support);
                                    break;
                                case 27:
                                    capability.modenTwoWayDataSupport.setHealthSocialPublicChallenge(support);
                                    break;
                                case 28:
                                    capability.modenTwoWayDataSupport.setHealthFloorClimbed(support);
                                    break;
                                case 29:
                                    capability.modenTwoWayDataSupport.setHealthFloorGoal(support);
                                    break;
                                case 30:
                                    capability.modenTwoWayDataSupport.setHealthCaloriesBurned(support);
                                    break;
                                case 31:
                                    capability.modenTwoWayDataSupport.setHealthFoodInfo(support);
                                    break;
                                case 32:
                                    capability.modenTwoWayDataSupport.setHealthFoodIntake(support);
                                    break;
                                case 33:
                                    capability.modenTwoWayDataSupport.setHealthCaloriesBalanceGoal(support);
                                    break;
                                case 34:
                                    capability.modenTwoWayDataSupport.setHealthStress(support);
                                    break;
                                case 35:
                                    capability.modenTwoWayDataSupport.setHealthStressHistogram(support);
                                    break;
                                case 36:
                                    capability.modenTwoWayDataSupport.setHealthBreathing(support);
                                    break;
                                case 42:
                                    capability.modenTwoWayDataSupport.setHealthTrackerPedometerDaySummary(support);
                                    break;

                                case 43:
                                    capability.modenTwoWayDataSupport.setHealthSetting(support);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    // Only the value 1 sets the sync address, to a fixed string. Other values
                    // leave mSyncAddress as it was. The value byte is consumed either way.
                    case 177: // sync address
                        if ((capaByte[parsingPos++] & 0xff) == 1) {
                            capability.mSyncAddress = new SyncAddress(
                                    "com.samsung.rtosfit.app.shealth.wearable.syncmanager");
                        }
                        break;
                    // Request data manifest: a length byte, an entry count, then three-byte
                    // entries, each a type code and a two-byte hex duration. The duration is read
                    // before the switch, so an unknown type is logged without losing alignment.
                    case 178: // request data manifest
                        int manifestLength = capaByte[parsingPos++] & 0xff; // length byte, not needed
                        capability.modenRequestDataManifest = new ModenRequestDataManifest();
                        for (int count = capaByte[parsingPos++] & 0xff; count-- != 0; ) {
                            // Reusing type is harmless because the outer switch has already
                            // dispatched on the tag. From here on it holds the entry's type code,
                            // which the default branch logs.
                            type = capaByte[parsingPos++] & 0xff;
                            int duration1 = Integer.parseInt(read2Byte(capaByte, parsingPos), 16);
                            parsingPos += 2;
                            RequestDataManifestData requestDataManifestData = new RequestDataManifestData();
                            requestDataManifestData.setDuration(duration1);
                            switch (type) {
                                case 1:
                                    capability.modenRequestDataManifest.setShealthTrackerPedometerStepCount(
                                            requestDataManifestData);
                                    break;
                                case 2:
                                    capability.modenRequestDataManifest.setShealthTrackerPedometerEvent(
                                            requestDataManifestData);
                                    break;
                                case 3:
                                    capability.modenRequestDataManifest.setShealthTrackerPedometerRecommendation(
                                            requestDataManifestData);
                                    break;
                                case 4:
                                    capability.modenRequestDataManifest.setShealthReward(
                                            requestDataManifestData);
                                    break;
                                case 5:
                                    capability.modenRequestDataManifest.setShealthTrackerHeartRate(
                                            requestDataManifestData);
                                    break;
                                case 6:
                                    capability.modenRequestDataManifest.setShealthSleep(
                                            requestDataManifestData);
                                    break;
                                case 7:
                                    capability.modenRequestDataManifest.setShealthSleepStage(
                                            requestDataManifestData);
                                    break;
                                case 8:
                                    capability.modenRequestDataManifest.setShealthSleepData(
                                            requestDataManifestData);
                                    break;
                                case 9:
                                    capability.modenRequestDataManifest.setShealthSleepGoal(
                                            requestDataManifestData);
                                    break;
                                case 10:
                                    capability.modenRequestDataManifest.setShealthExcersisePhoto(
                                            requestDataManifestData);
                                    break;
                                case 11:
                                    capability.modenRequestDataManifest.setShealthExcersiseProgramSchedule(
                                            requestDataManifestData);
                                    break;
                                case 12:
                                    capability.modenRequestDataManifest.setShealthExcersiseProgram(
                                            requestDataManifestData);
                                    break;
                                case 13:
                                    capability.modenRequestDataManifest.setShealthExcersiseWeather(
                                            requestDataManifestData);
                                    break;
                                case 15:
                                    capability.modenRequestDataManifest.setShealthExcersisePacesetter(
                                            requestDataManifestData);
                                    break;
                                case 16:
                                    capability.modenRequestDataManifest.setShealthCaffineIntake(
                                            requestDataManifestData);
                                    break;
                                case 17:
                                    capability.modenRequestDataManifest.setShealthFoodGoal(
                                            requestDataManifestData);
                                    break;
                                case 18:
                                    capability.modenRequestDataManifest.setShealthWaterIntake(
                                            requestDataManifestData);
                                    break;
                                case 20:
                                    capability.modenRequestDataManifest.setHealthUserProfile(
                                            requestDataManifestData);
                                    break;
                                case 21:
                                    capability.modenRequestDataManifest.setHealthUserHeight(
                                            requestDataManifestData);
                                    break;
                                case 22:
                                    capability.modenRequestDataManifest.setHealthUserWeight(
                                            requestDataManifestData);
                                    break;
                                case 23:
                                    capability.modenRequestDataManifest.setHealthUserActivityLevel(
                                            requestDataManifestData);
                                    break;
                                case 24:
                                    capability.modenRequestDataManifest.setHealthSocialLeaderboard(
                                            requestDataManifestData);
                                    break;
                                case 25:
                                    capability.modenRequestDataManifest.setHealthSocialServiceStatus(
                                            requestDataManifestData);
                                    break;
                                case 26:
                                    capability.modenRequestDataManifest.setHealthSocialChallenge(
                                            requestDataManifestData);
                                    break;
                                case 27:
                                    capability.modenRequestDataManifest.setHealthSocialPublicChallenge(
                                            requestDataManifestData);
                                    break;
                                case 28:
                                    capability.modenRequestDataManifest.setHealthFloorClimbed(
                                            requestDataManifestData);
                                    break;
                                case 29:
                                    capability.modenRequestDataManifest.setHealthFloorGoal(
                                            requestDataManifestData);
                                    break;
                                case 30:
                                    capability.modenRequestDataManifest.setHealthCaloriesBurned(
                                            requestDataManifestData);
                                    break;
                                case 31:
                                    capability.modenRequestDataManifest.setHealthFoodInfo(
                                            requestDataManifestData);
                                    break;
                                case 32:
                                    capability.modenRequestDataManifest.setHealthFoodIntake(
                                            requestDataManifestData);
                                    break;
                                case 33:
                                    capability.modenRequestDataManifest.setHealthCaloriesBalanceGoal(
                                            requestDataManifestData);
                                    break;
                                case 34:
                                    capability.modenRequestDataManifest.setHealthStress(
                                            requestDataManifestData);
                                    break;
                                case 35:
                                    capability.modenRequestDataManifest.setHealthStressHistogram(
                                            requestDataManifestData);
                                    break;
                                case 36:
                                    capability.modenRequestDataManifest.setHealthBreathing(
                                            requestDataManifestData);
                                    break;
                                case 40:
                                    capability.modenRequestDataManifest.setHealthPrefrences(
                                            requestDataManifestData);
                                    break;
                                case 42:
                                    capability.modenRequestDataManifest.setHealthTrackerPedometerDaySummary(
                                            requestDataManifestData);
                                    break;

                                case 43:
                                    capability.modenRequestDataManifest.setHealthWearableSettings(
                                            requestDataManifestData);
                                    break;
                                default:
                                    WLOG.e(TAG, "CAPA_REQUEST_DATA_MANIFEST unknown - " + "param : " +
                                            type + " ,  position : " + parsingPos);
                                    break;
                            }
                        }
                        break;
                    // Tracker features: a length byte, an entry count, then per entry an id byte
                    // and a value whose width depends on the id. Most values are one byte. Id 6
                    // takes four bytes, id 12 takes two, and id 13 takes twelve.
                    case 179: // tracker features
                        int trackerLength = capaByte[parsingPos++] & 0xff; // length byte, not needed
                        capability.modenTrackerFeature = new ModenTrackerFeature();
                        // band settings are shared by all tracker feature entries
                        BandSettings bandSettings = null;
                        for (int count = capaByte[parsingPos++] & 0xff; count-- != 0; ) {
                            switch (capaByte[parsingPos++] & 0xFF) {
                                case 1: // activity recognition
                                    // For flag values below 32, the five padded characters map
                                    // from the right: bit 0 is running, bit 1 walking, bit 2
                                    // cycling, bit 3 rowing machine and bit 4 elliptical machine.
                                    // For example 0x05 gives "101", padded to "00101", which sets
                                    // running and cycling only. Clear flags leave their setters
                                    // uncalled.
                                    String binaryString = Integer.toBinaryString(capaByte[parsingPos++] &
                                            0xff);
                                    // left-pad to five flag bits
                                    int length = 5 - binaryString.length();
                                    while (length-- > 0) {
                                        binaryString = "0" + binaryString;
                                    }
                                    ActivityRecognitionData activityRecognitionData = new ActivityRecognitionData();
                                    if (binaryString.charAt(4) == '1') {
                                        activityRecognitionData.setRunningSupport(true);
                                    }
                                    if (binaryString.charAt(3) == '1') {
                                        activityRecognitionData.setWalkingSupport(true);
                                    }
                                    if (binaryString.charAt(2) == '1') {
                                        activityRecognitionData.setCyclingSupport(true);
                                    }
                                    if (binaryString.charAt(1) == '1') {
                                        activityRecognitionData.setRowing_machineSupport(true);
                                    }
                                    if (binaryString.charAt(0) == '1') {
                                        activityRecognitionData.setElliptical_machineSupport(true);
                                    }
                                    capability.modenTrackerFeature.setActivityRecognition(
                                            activityRecognitionData.toJson());
                                    break;
                                case 21: // HRM auto measure value
                                    int hrmAutoMeasureValue = capaByte[parsingPos++] & 0xff;
                                    // bandSettings is created by whichever of ids 21, 18, 20 or 19
                                    // comes first. It is set on the tracker feature again after
                                    // each of them, so all band settings from one message land in
                                    // the same object.
                                    if (bandSettings == null) {
                                        bandSettings = new BandSettings();
                                    }
                                    WLOG.e(TAG, "BAND_SETTINGS_HRM_AUTO_VALUE" + " value : " +
                                            hrmAutoMeasureValue + "   position : " + (parsingPos - 1));
                                    bandSettings.setHRMAutoMeasureValue(hrmAutoMeasureValue);
                                    capability.modenTrackerFeature.setBandSettings(bandSettings);
                                    break;
                                case 8: // water amount support
                                    // Only the value 1 means supported. The same rule holds for
                                    // ids 9, 3, 2, 18, 20 and 19.
                                    boolean isWaterAmountSupported = ((capaByte[parsingPos++] & 0xff) == 1 ?
                                            true : false);

                                    capability.modenTrackerFeature.setWaterAmountSupport(
                                            isWaterAmountSupported);
                                    break;
                                case 9: // caffeine amount support
                                    boolean isCaffeineAmountEnabled = (capaByte[parsingPos++] & 0xff) == 1 ?
                                            Boolean.TRUE : Boolean.FALSE;
                                    capability.modenTrackerFeature.setCaffeineAmountSupport(
                                            isCaffeineAmountEnabled);
                                    break;
                                case 3: // caffeine minus support
                                    boolean isCaffeineMinusEnabled = (capaByte[parsingPos++] & 0xff) == 1 ?
                                            Boolean.TRUE : Boolean.FALSE;
                                    capability.modenTrackerFeature.setCaffeineMinusSupport(
                                            isCaffeineMinusEnabled);
                                    break;
                                case 2: // water minus support
                                    boolean isWaterMinusEnabled = (capaByte[parsingPos++] & 0xff) == 1 ?
                                            Boolean.TRUE : Boolean.FALSE;
                                    capability.modenTrackerFeature.setWaterMinusSupport(
                                            isWaterMinusEnabled);
                                    break;
                                // Sport status sync: a two-byte hex protocol version, then a
                                // policy byte, then a tracker-sync byte. Only a policy of 0 sets
                                // "ignore", and only a tracker byte of 0 sets false. Any other
                                // value is logged and that field is left unset.
                                case 6: // sport status sync
                                    String proto_verison = read2Byte(capaByte, parsingPos);
                                    parsingPos += 2;
                                    SportStatusSync sportStatusSync = new SportStatusSync();
                                    sportStatusSync.setProtocol_version(Integer.parseInt(proto_verison, 16));
                                    int status_policy = capaByte[parsingPos++] & 0xff;
                                    int sync_tracker = capaByte[parsingPos++] & 0xff;
                                    if (status_policy == 0) {
                                        sportStatusSync.setStatus_sync_policy("ignore");

                                    } else {
                                        WLOG.e(TAG, "setStatus_sync_policy " + status_policy);

                                    }
                                    if (sync_tracker == 0) {
                                        sportStatusSync.setSupport_tracker_sync(false);
                                    } else {
                                        WLOG.e(TAG, "setSupport_tracker_sync " + sync_tracker);

                                    }

                                    capability.modenTrackerFeature.setSport_status_sync(sportStatusSync);
                                    break;


                                // Goal back sync always reads four entries, each a goal type byte
                                // and a two-byte hex target, twelve bytes in all. Every entry is
                                // marked as supported. A repeated goal type overwrites the earlier
                                // entry, and an unknown type is read and discarded.
                                case 13: // goal back sync
                                    GoalBackSync goalBackSync = new GoalBackSync();
                                    BackSyncData backSyncData;
                                    for (int count2 = 0; count2 < 4; count2++) { // No of mandatory goal types are 4
                                        int goalType = capaByte[parsingPos++] & 0xFF;
                                        int goalTarget = Integer.parseInt(read2Byte(capaByte, parsingPos), 16);
                                        backSyncData = new BackSyncData();
                                        backSyncData.setBackSyncSupport(true);
                                        parsingPos += 2;
                                        switch (goalType) {
                                            case 1: // pedometer
                                                backSyncData.setmDefaultTarget(goalTarget);
                                                goalBackSync.setPedometer(backSyncData);
                                                break;
                                            case 2: // floor
                                                backSyncData.setmDefaultTarget(goalTarget);
                                                goalBackSync.setFloor(backSyncData);
                                                break;
                                            case 3: // water
                                                backSyncData.setmDefaultTarget(goalTarget);
                                                goalBackSync.setWater(backSyncData);
                                                break;
                                            case 4: // caffeine
                                                backSyncData.setmDefaultTarget(goalTarget);
                                                goalBackSync.setCaffeine(backSyncData);
                                                break;
                                        }

                                    }

                                    capability.modenTrackerFeature.setGoalbackSync(goalBackSync);
                                    break;

                                case 18: // frequent support
                                    boolean isFrequentSupported = ((capaByte[parsingPos++] & 0xff) == 1 ?
                                            true : false);

                                    if (bandSettings == null) {
                                        bandSettings = new BandSettings();
                                    }
                                    bandSettings.setFrequentSupport(isFrequentSupported);
                                    capability.modenTrackerFeature.setBandSettings(bandSettings);

                                    break;
                                case 20: // pace setter support
                                    boolean isPaceSetterSupported = ((capaByte[parsingPos++] & 0xff) == 1 ?
                                            true : false);

                                    if (bandSettings == null) {
                                        bandSettings = new BandSettings();
                                    }
                                    WLOG.e(TAG, "BAND_SETTINGS_PACE_SETTER support : " +
                                            isPaceSetterSupported +
                                            "   position : " + (parsingPos - 1));
                                    bandSettings.setPaceSetterSupport(isPaceSetterSupported);
                                    capability.modenTrackerFeature.setBandSettings(bandSettings);

                                    break;
                                case 19: // low HR alert support
                                    boolean isLowHrAlertSupported = ((capaByte[parsingPos++] & 0xff) == 1 ?
                                            true : false);

                                    if (bandSettings == null) {
                                        bandSettings = new BandSettings();
                                    }
                                    WLOG.e(TAG, "BAND_SETTINGS_LOW_HR_ALERT support : " +
                                            isLowHrAlertSupported +
                                            "   position : " + (parsingPos - 1));
                                    bandSettings.setLowHrAlertsSupport(isLowHrAlertSupported);
                                    capability.modenTrackerFeature.setBandSettings(bandSettings);

                                    break;
                                case 12: // sleep message
                                    SleepMessage sleepMessage = new SleepMessage();
                                    String sleepMessageVersion = read2Byte(capaByte, parsingPos);
                                    sleepMessage.setSleepMessageVersion(Integer.parseInt(sleepMessageVersion,
                                            16));
                                    capability.modenTrackerFeature.setSleepMessage(sleepMessage);
                                    // The read above used a copy of parsingPos, so the two version
                                    // bytes are skipped only here.
                                    parsingPos += 2;
                                    break;

                                default:
                                    // parsingPos - 1 is the offset of the unrecognized id byte.
                                    WLOG.e(TAG, "unknown tracker feature [" + (parsingPos - 1) + "] " +
                                            (capaByte[parsingPos - 1] & 0xff));
                                    break;

                            }
                        }
                        break;
                    // Capability type: 1 is request and 2 is response. Other values consume the
                    // byte and leave the type unset.
                    case 192: // capability type
                        switch (capaByte[parsingPos++] & 0xff) {
                            case 1:
                                capability.setCapabilityType("com.samsung.shealth.REQUEST_CAPABILITY");
                                break;
                            case 2:
                                capability.setCapabilityType("com.samsung.shealth.RESPONSE_CAPABILITY");
                                break;
                            default:
                                break;
                        }
                        break;
                    // Sender and receiver share one code set: 0 is shealth, 1 is wearable_manager
                    // and 2 is wearable. Unknown codes leave the field unset.
                    case 193: // sender
                        switch (capaByte[parsingPos++] & 0xff) {
                            case 0:
                                capability.setSender("shealth");
                                break;
                            case 1:
                                capability.setSender("wearable_manager");
                                break;
                            case 2:
                                capability.setSender("wearable");
                                break;
                            default:
                                break;
                        }
                        break;
                    case 194: // receiver
                        switch (capaByte[parsingPos++] & 0xff) {
                            case 0:
                                capability.setReceiver("shealth");
                                break;
                            case 1:
                                capability.setReceiver("wearable_manager");
                                break;
                            case 2:
                                capability.setReceiver("wearable");
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        // parsingPos here is the offset just after the unknown tag.
                        WLOG.e(TAG,  "****** " + "parseCapabilityByte: unknown param data @ Position: " + parsingPos);

                }
            }
            return capability;
        } catch (Exception e) {
            WLOG.e(TAG,
                    "****** parseCapabilityByte: Exception occurs: " + e.getMessage() + "@ Position: " +
                            parsingPos);
            e.printStackTrace();
            return null;
        }
    }

}
