/*
 * Turns health records, settings and device capability data into byte sequences in a compact
 * tag-value format. Each public method writes a leading type or message byte, then a tag byte
 * before every value. Multi-byte numbers go through the private add* helpers in little-endian
 * order. List encoders put a more-follows flag before each record (1, or 0 before the last), and
 * most of them empty the caller's list by removing records as they go. Length and count fields are
 * often back-patched: the body is written first, then the length is inserted at an index saved
 * before the body began.
 */
package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.constant.HealthUserProfileConstant;
import com.samsung.android.providers.sahealthdataprovider.model.constant.ModenParameterConstants;
import com.samsung.android.providers.sahealthdataprovider.model.constant.WearableSettingConstants;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaffeineIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaloriesBurned;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.DeletedData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExercisePacesetter;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExercisePacesetterElement;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExerciseTypeList;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.GoalBackSync;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HealthSettingData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Height;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapability;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapabilityWearableMessage;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerRecommendationTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepMessage;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogramHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferencesBreathSettings;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.TimeSetting;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.UserProfile;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WaterIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WearableMessageBody;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WeekDaysList;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Weight;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.DeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.MessageInfo;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * All members are static, and the only shared state is mProfileKeySet, which is filled once in the
 * static block. Every encoder builds a new list per call, so the order of calls between methods
 * does not matter; only the lists passed in are changed.
 */
public class ModenStringToByteParser {
    private static final String TAG = ModenStringToByteParser.class.getSimpleName();

    /**
     * Appends the low 16 bits of value, low byte first, and drops anything above bit 15. For
     * example, 6000 (0x1770) becomes 70 17. 70000 (0x11170) becomes 70 11, because the leading 0x1
     * is lost.
     */
    private static void add2BytesFromInt(List<Byte> list, int value) {
        list.add((byte) (value & 0x000000FF));
        list.add((byte) ((value & 0x0000FF00) >> 8));
    }

    /**
     * Appends the IEEE 754 bit pattern of the float, least significant byte first, by cutting the
     * hex text of its raw bits into pairs. For example, 1.0f has bits 0x3F800000, text "3f800000",
     * and is written as 00 00 80 3F. 2.5f (0x40200000) is written as 00 00 20 40.
     */
    private static void add4BytesFromFloat(List<Byte> list, Float value) {
        byte value1;
        byte value2;
        byte value3;
        byte value4;
        float floatData = value;
        // Zero skips the hex path and writes four zero bytes, which matches the bit pattern of
        // +0.0f. Since -0.0f == 0 is also true, negative zero loses its sign bit and is written
        // the same way.
        if (floatData == 0) {
            value1 = (byte) 0;
            value2 = (byte) 0;
            value3 = (byte) 0;
            value4 = (byte) 0;
            list.add(value1);
            list.add(value2);
            list.add(value3);
            list.add(value4);
        } else {
            // Float.floatToIntBits folds every NaN into one canonical bit pattern, so all NaN
            // inputs encode identically.
            int intBits = Float.floatToIntBits(value);
            String hexData = Integer.toHexString(intBits);
            // Characters 6-7 of the hex text are the least significant byte, so taking pairs from
            // the end backwards yields little-endian order.
            String hex1 = "" + hexData.charAt(6) + hexData.charAt(7);
            String hex2 = "" + hexData.charAt(4) + hexData.charAt(5);
            String hex3 = "" + hexData.charAt(2) + hexData.charAt(3);
            String hex4 = "" + hexData.charAt(0) + hexData.charAt(1);

            int value1i = Integer.parseInt(hex1, 16);
            int value2i = Integer.parseInt(hex2, 16);
            int value3i = Integer.parseInt(hex3, 16);
            int value4i = Integer.parseInt(hex4, 16);

            value1 = (byte) (value1i & 0xFF);
            value2 = (byte) (value2i & 0xFF);
            value3 = (byte) (value3i & 0xFF);
            value4 = (byte) (value4i & 0xFF);
            list.add(value1);
            list.add(value2);
            list.add(value3);
            list.add(value4);
        }
    }

    /**
     * Converts an epoch-millisecond timestamp into whole seconds counted from the format's own
     * epoch, which lies modenEpochOffset milliseconds later, and appends them as four bytes. For
     * example, a value 86400000 ms past the offset becomes 86400 s, hex "15180", padded to
     * "00015180". Callers pass 0L when a record has no time, and that becomes four zero bytes.
     */
    private static void add4ByteFromTime(List<Byte> list, Long value) {
        // milliseconds from 1970-01-01 to 1990-01-01
        final Long modenEpochOffset = 631152000000L;
        String timestampString = "00000000";
        // A zero value skips all arithmetic and keeps the all-zero text. This lets callers use 0L
        // as the "no time" marker.
        if (value != 0) {
            Long timestampLong = value - modenEpochOffset;
            // A time at or before the offset leaves the text at "00000000" instead of producing a
            // negative count. Dividing by 1000 drops any sub-second part, so 1999 ms past the
            // offset gives 1 s.
            if (timestampLong > 0) {
                timestampLong = timestampLong / 1000;
                timestampString = Long.toHexString(timestampLong);
            }

            // Long.toHexString omits leading zeros, so shorter results are left-padded to exactly
            // eight digits. Eight digits are what the four-byte conversion below needs.
            if (timestampString.length() < 8) {
                int len = timestampString.length();
                for (; len < 8; len++) {
                    timestampString = "0" + timestampString;
                }
            } else if (timestampString.length() > 8) {
                WLOG.e(TAG, "add4ByteFromTime  size !!!!!");
                timestampString = "00000000";
            }
        }

        // The loop appends the four bytes that hexStringToByteArray returns from index 3 down to
        // 0, reversing their order into the little-endian layout used by the other helpers.
        byte[] bytes = FunctionUtil.hexStringToByteArray(timestampString);
        for (int i = 3; i >= 0; i--) {
            list.add(bytes[i]);
        }
    }

    /**
     * Appends four bytes, low byte first, shifting right by 8 each round. The arithmetic shift
     * keeps negative numbers in two's complement, so -1 gives FF FF FF FF and 300 gives 2C 01 00
     * 00.
     */
    private static void add4BytesFromInteger(List<Byte> list, Integer value) {
        Integer dataInt = value;
        for (int i = 0; i < 4; i++) {
            list.add((byte) (dataInt & 0x000000FF));
            dataInt = dataInt >> 8;
        }
    }

    /**
     * Inserts the four little-endian bytes at index..index+3 and shifts the existing elements
     * right. createStressHistogramByte uses this to place a body length in front of a body that
     * has already been written.
     */
    private static void add4BytesIndexFromInteger(List<Byte> list, Integer value, int index) {
        Integer dataInt = value;
        for (int i = 0; i < 4; i++) {
            list.add(index + i, (byte) (dataInt & 0x000000FF));
            dataInt = dataInt >> 8;
        }
    }

    /**
     * Writes only the low 32 bits of the long, low byte first; higher bits are dropped. For
     * example, 32400000 (0x01EE6280) becomes 80 62 EE 01.
     */
    private static void add4BytesFromLong(List<Byte> list, Long value) {
        Long dataLong = value;
        for (int i = 0; i < 4; i++) {
            list.add((byte) (int) (dataLong & 0x00000000000000FF));
            dataLong = dataLong >> 8;
        }
    }

    /**
     * Has the same byte order as add4BytesIndexFromInteger. It advances index itself after each
     * insert, so the four bytes land in sequence starting at the given position.
     */
    private static void add4BytesFromInteger(List<Byte> list, Integer value, int index) {
        Integer dataInt = value;
        for (int i = 0; i < 4; i++) {
            list.add(index, (byte) (dataInt & 0x000000FF));
            dataInt = dataInt >> 8;
            index++;
        }
    }

    /**
     * Writes all 64 bits of the long, low byte first, as eight bytes.
     */
    private static void add8ByteFromLong(List<Byte> list, Long value) {
        Long dataLong = value;
        for (int i = 0; i < 8; i++) {
            list.add((byte) (int) (dataLong & 0x00000000000000FF));
            dataLong = dataLong >> 8;
        }
    }

    /**
     * Removes the dashes and appends each remaining character's low 8 bits, from the last
     * character to the first. The text is copied as characters, not decoded as hex, so a standard
     * UUID yields 32 bytes.
     */
    private static void add32ByteFromStringUUID(List<Byte> list, String datauuid) {
        String tmpuuid = datauuid.replaceAll("-", "");
        for (int i = (tmpuuid.length() - 1); i >= 0; i--) {
            list.add((byte) (tmpuuid.charAt(i) & 0x000000FF));
        }
    }

    /**
     * Decodes a 32-hex-digit UUID into 16 bytes and appends them in reverse, so the last byte goes
     * first. A null input, or a length other than 32 after dashes are removed, produces sixteen
     * 0xFF bytes instead. A non-hex character makes Integer.parseInt throw NumberFormatException
     * out to the caller.
     */
    private static void add16ByteStringFromStringUUID(List<Byte> list, String datauuid) {
        if (datauuid == null) {
            for (int i = 0; i < 16; i++) {
                list.add((byte) 0xFF);
            }
            return;
        }
        String tmpuuid = datauuid.replaceAll("-", "");
        // After the dashes are removed, a standard UUID is exactly 32 hex digits, and each pair of
        // digits gives one byte.
        if (tmpuuid.length() == 32) {
            byte bytes[] = new byte[16];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (Integer.parseInt(tmpuuid.substring(i * 2, (i * 2) + 2), 16) & 0x000000FF);
            }
            // For example, "00112233-4455-6677-8899-aabbccddeeff" decodes to 00 11 ... EE FF and
            // is appended as FF EE DD ... 11 00.
            for (int i = 15; i >= 0; i--) {
                list.add(bytes[i]);
            }
        } else {
            WLOG.e(TAG, "add16ByteStringFromStringUUID size : " + tmpuuid.length() + "   error !!!!!!!");
            for (int i = 0; i < 16; i++) {
                list.add((byte) 0xFF);
            }
        }
    }

    /**
     * Builds a capability message. The first byte marks response or request. Each non-null field
     * of capa then adds one tagged item and raises idiCount, and the count is inserted as the
     * second byte at the very end. The nested sections (0xA9, 0xB3, 0xB0, 0xB2) each write an
     * element count and entries, then insert a byte-length in front of them. Any exception, such
     * as a null getter result or a malformed version, is caught and the method returns null
     * instead of partial bytes.
     */
    public static byte[] parseCapaStringToByte(final boolean resp, final ModenCapability capa) {
        ArrayList<Byte> dataByteList = new ArrayList();
        WLOG.d(TAG, "****** parseCapaStringToByte:: isResponse: " + resp);
        byte result[] = null;
        //REQUIRED PARAMETERS
        int idiCount = 0;
        try {
            // This header must stay at index 0, because the final step inserts idiCount at index 1
            // and shifts everything else right by one.
            dataByteList.add(resp ? (byte) 0xE0 : (byte) 0xA1);

            //GENERIC PARAMETERS
            if (null != capa.protocolVersion) {
                idiCount++;
                dataByteList.add((byte) 0xA1);
                // The version text is split on dots, and the first two parts are written as one
                // byte each. For example, "2.3" gives 02 03. Text with no dot makes version[1]
                // throw, which sends the whole method to the catch and returns null.
                String[] version = String.valueOf(capa.protocolVersion.toString()).split("\\.");
                dataByteList.add((byte) Integer.parseInt(version[0]));
                dataByteList.add((byte) Integer.parseInt(version[1]));
            }
            if (null != capa.getCapabilityType()) {
                idiCount++;
                dataByteList.add((byte) 0xC0);
                // Only the exact request string maps to 1. Every other non-null type, including an
                // empty string, is written as 2.
                if (capa.getCapabilityType().equals("com.samsung.shealth.REQUEST_CAPABILITY")) {
                    dataByteList.add((byte) 1);
                } else {
                    dataByteList.add((byte) 2);
                }
            }
            if (null != capa.getSender()) {
                idiCount++;
                dataByteList.add((byte) 0xC1);
                String endpoint = capa.getSender();
                // The endpoint codes are shealth 0, wearable_manager 1 and wearable 2. Any other
                // string writes the 0xC1 tag with no value byte while still adding to idiCount.
                switch (endpoint) {
                    case "shealth":
                        dataByteList.add((byte) 0);
                        break;
                    case "wearable":
                        dataByteList.add((byte) 2);
                        break;
                    case "wearable_manager":
                        dataByteList.add((byte) 1);
                        break;
                }
            }

            if (null != capa.isDataSyncSupport()) {
                idiCount++;
                dataByteList.add((byte) 0xA0);
                if (capa.isDataSyncSupport()) {
                    dataByteList.add((byte) 1);
                } else {
                    dataByteList.add((byte) 0);
                }
            }
            // The receiver uses the same three codes as the sender under tag 0xC2, and an
            // unmatched string likewise leaves the tag with no value.
            if (null != capa.getReceiver()) {
                idiCount++;
                dataByteList.add((byte) 0xC2);
                String endpoint = capa.getReceiver();
                switch (endpoint) {
                    case "shealth":
                        dataByteList.add((byte) 0);
                        break;
                    case "wearable":
                        dataByteList.add((byte) 2);
                        break;
                    case "wearable_manager":
                        dataByteList.add((byte) 1);
                        break;
                }
            }
            // The integer version field is written as four little-endian bytes with no length
            // prefix.
            if (null != capa.shealthVersion) {
                idiCount++;
                dataByteList.add((byte) 0xA2);
                add4BytesFromInteger(dataByteList, capa.shealthVersion);
            }
            // Writes a one-byte length followed by one byte per character. Each char keeps only
            // its low 8 bits, so the length counts characters, and lengths above 255 wrap because
            // of the mask.
            if (null != capa.deviceManufacturer) {
                idiCount++;
                dataByteList.add((byte) 0xA8);
                String tmpStr = capa.deviceManufacturer;
                int dataLength = tmpStr.length();
                dataByteList.add((byte) (dataLength & 0x000000FF));
                for (int count = 0; count < dataLength; count++) {
                    dataByteList.add((byte) tmpStr.charAt(count));
                }
            }
            // Unlike the manufacturer, this string gets no length byte, and its characters follow
            // the 0xAA tag directly.
            if (null != capa.wearableHealthVersion) {
                idiCount++;
                dataByteList.add((byte) 0xAA);
                String tmpStr = capa.wearableHealthVersion;
                for (int index = 0; index < tmpStr.length(); index++) {
                    dataByteList.add((byte) tmpStr.charAt(index));
                }
            }
            if (null != capa.deviceCategory) {
                idiCount++;
                dataByteList.add((byte) 0xAB);
                // Only the low 8 bits of the category integer are sent.
                dataByteList.add((byte) capa.deviceCategory.intValue()); //ENUM DEVICE CATEGORY
            }

            // The Bluetooth name, model number and model name share one layout: a length byte,
            // then one byte per character. The cast to byte wraps lengths above 255.
            if (null != capa.bluetoothName) {
                idiCount++;
                dataByteList.add((byte) 0xA3);
                String tmpStr = capa.bluetoothName;
                int dataLength = tmpStr.length();
                dataByteList.add((byte) dataLength);
                for (int count = 0; count < dataLength; count++) {
                    dataByteList.add((byte) tmpStr.charAt(count));
                }
            }
            if (null != capa.modelNumber) {
                idiCount++;
                dataByteList.add((byte) 0xA5);
                String tmpStr = capa.modelNumber;
                int dataLength = tmpStr.length();
                dataByteList.add((byte) dataLength);
                for (int count = 0; count < dataLength; count++) {
                    dataByteList.add((byte) tmpStr.charAt(count));
                }
            }
            if (null != capa.modelName) {
                idiCount++;
                dataByteList.add((byte) 0xA4);
                String tmpStr = capa.modelName;
                int dataLength = tmpStr.length();
                dataByteList.add((byte) dataLength);
                for (int count = 0; count < dataLength; count++) {
                    dataByteList.add((byte) tmpStr.charAt(count));
                }
            }
            // Only the presence of a common sync address matters; the value written is always 1,
            // and the address itself is not encoded.
            if (null != capa.mSyncAddress && null != capa.mSyncAddress.getCommonSync()) {
                idiCount++;
                dataByteList.add((byte) 0xB1);
                dataByteList.add((byte) 1);
            }

            // The binning items are sub-key/value pairs with no count or length: sub-key 1 carries
            // the pedometer value and sub-key 3 the sleep value, each cut to one byte. When both
            // are null, only the 0xAE tag is written.
            if (null != capa.modenBinning) {
                idiCount++;
                dataByteList.add((byte) 0xAE);
                if (null != capa.modenBinning.getPedometer()) {
                    dataByteList.add((byte) 1);
                    dataByteList.add((byte) (capa.modenBinning.getPedometer().intValue() & 0x000000FF));
                }

                if (null != capa.modenBinning.getSleep()) {
                    dataByteList.add((byte) 3);
                    dataByteList.add((byte) (capa.modenBinning.getSleep().intValue() & 0x000000FF));
                }
            }


            // The OS name is compared without regard to case: RTOS gives 1, TIZEN gives 2, and any
            // other name gives 3. A null OS leaves the 0xAC tag with no value.
            if (null != capa.config) {
                idiCount++;
                dataByteList.add((byte) 0xAC);
                if (null != capa.config.getOs()) {
                    String os = capa.config.getOs();
                    if (os.length() != 0 && os.equalsIgnoreCase("RTOS")) {
                        dataByteList.add((byte) 1);
                    } else if (os.length() != 0 && os.equalsIgnoreCase("TIZEN")) {
                        dataByteList.add((byte) 2);
                    } else {
                        dataByteList.add((byte) 3);
                    }
                }
            }

            // When the band reports no support but FunctionUtil.isSupportHealthVersionForModen()
            // is true, support is treated as on. A supported launch writes 2 followed by a
            // manage-exercise flag; otherwise 1 and 0x00 are written.
            if (null != capa.modenLaunchSupport) {
                WLOG.d(TAG, "modenCapability.modenLaunchSupport");
                idiCount++;
                dataByteList.add((byte) 0xAD);
                boolean support = capa.modenLaunchSupport.isSupport();
                if ((!support) && (FunctionUtil.isSupportHealthVersionForModen())) {
                    support = true;//band not support but health support
                }
                if (support) {
                    dataByteList.add((byte) 2);
                    // When support is on, the target list must be non-null, because split runs on
                    // it directly. A null list throws and makes the method return null.
                    String[] launchsupport = capa.modenLaunchSupport.getTargetList().split(",");
                    boolean manageExercise = false;
                    for (String string : launchsupport) {
                        if ("settings.band.manage_exercises".equalsIgnoreCase(string.trim())) {
                            manageExercise = true;
                            break;
                        }
                    }
                    dataByteList.add((byte) (manageExercise ? 1 : 0));
                } else {
                    dataByteList.add((byte) 1);
                    dataByteList.add((byte) 0x00);
                }
            }

            // Sub-keys 1 (message support) and 3 (compression) are always written, with 0x00 when
            // the Boolean is null or false. Sub-keys 2 (version) and 4 (size) appear only when
            // their values exist.
            if (null != capa.getWearableMessage()) {
                idiCount++;
                dataByteList.add((byte) 0xC3);
                ModenCapabilityWearableMessage message = capa.getWearableMessage();
                if (null != message.getMessageSupport() && message.getMessageSupport() == true) {
                    dataByteList.add((byte) 1);
                    dataByteList.add((byte) 0x01);
                } else {
                    dataByteList.add((byte) 1);
                    dataByteList.add((byte) 0x00);
                }

                if (null != message.getIsMessageCompressed() && message.getIsMessageCompressed() == true) {
                    dataByteList.add((byte) 3);
                    dataByteList.add((byte) 0x01);
                } else {
                    dataByteList.add((byte) 3);
                    dataByteList.add((byte) 0x00);
                }

                // Parsed like protocolVersion: "1.2" gives 02 01 02, and a version with no dot
                // throws into the outer catch.
                if (null != message.getMessageVersion()) {
                    dataByteList.add((byte) 2);
                    String[] version = String.valueOf(message.getMessageVersion().toString()).split("\\.");
                    dataByteList.add((byte) Integer.parseInt(version[0]));
                    dataByteList.add((byte) Integer.parseInt(version[1]));
                }

                // The size uses two little-endian bytes. For example, 1024 (0x400) is written as
                // 04 00 04 after the sub-key.
                if (null != message.getMessageSize()) {
                    dataByteList.add((byte) 4);
                    add2BytesFromInt(dataByteList, message.getMessageSize());
                }
            }
            // These two values carry no sub-keys, so a receiver tells them apart only by position.
            // If the sync duration is null but the body key is set, the single byte that follows
            // is the body-key flag.
            if (null != capa.modenProtocolFeatures) {
                idiCount++;
                dataByteList.add((byte) 0xAF);
                if (null != capa.modenProtocolFeatures.getSync_duration()) {
                    dataByteList.add((byte) (capa.modenProtocolFeatures.getSync_duration() & 0x000000FF));
                }
                if (null != capa.modenProtocolFeatures.getWm_body_key()) {
                    dataByteList.add((byte) ((capa.modenProtocolFeatures.isWm_body_key() ? 1 : 0) & 0x000000FF));
                }
            }
            // Each feature entry is its id, then the number of comma-separated names, then one
            // code per recognised name. An id outside 1-12, or a name that matches no case, writes
            // nothing but is still included in the counts.
            if (null != capa.modenDeviceFeatures) {
                idiCount++;
                dataByteList.add((byte) 0xA9);
                // This is the index just after the 0xA9 tag. The section's byte-length is inserted
                // here once all entries are written, so the length sits in front of the count
                // byte.
                int contEntriesCount = dataByteList.size();
                ArrayList<Integer> setVariables = capa.modenDeviceFeatures.getSetVariables();
                // The count byte is the size of setVariables, even when some ids write nothing.
                dataByteList.add((byte) setVariables.size());
                for (int s = 0; s < setVariables.size(); s++) {
                    switch (setVariables.get(s)) {
                        case 1: // pedometer
                            dataByteList.add((byte) 1);
                            // split(",") on a string with no commas gives one element, so a single
                            // name gives count 1. A null pedometer string throws and the whole
                            // capability encode returns null.
                            String [] pedo = capa.modenDeviceFeatures.getPedometer().split(",");
                            dataByteList.add((byte) pedo.length);
                            for (String keys: pedo) {
                                switch (keys.trim()) {
                                    case "com.samsung.shealth.tracker.pedometer_step_count" :
                                        dataByteList.add((byte) 1);
                                        break;
                                    case "com.samsung.shealth.tracker.pedometer_event" :
                                        dataByteList.add((byte) 2);
                                        break;
                                    case "com.samsung.shealth.tracker.pedometer_recommendation" :
                                        dataByteList.add((byte) 3);
                                        break;
                                    case "com.samsung.shealth.rewards" :
                                        dataByteList.add((byte) 4);
                                        break;
                                }
                            }
                            break;
                        case 2: // heart rate
                            dataByteList.add((byte) 2);
                            // The heart-rate entry writes the name count and then a single code 5,
                            // whatever the names are. For example, "a,b" gives 02 02 05.
                            String [] hrm = capa.modenDeviceFeatures.getHrm().split(",");
                            dataByteList.add((byte) hrm.length);
                            dataByteList.add((byte) 5);
                            break;
                        case 3: // sleep
                            dataByteList.add((byte) 3);
                            String [] sleep = capa.modenDeviceFeatures.getSleep().split(",");
                            dataByteList.add((byte) sleep.length);
                            for (String keys: sleep) {
                                switch (keys.trim()) {
                                    case "com.samsung.shealth.sleep" :
                                        dataByteList.add((byte) 6);
                                        break;
                                    case "com.samsung.health.sleep_stage" :
                                        dataByteList.add((byte) 7);
                                        break;
                                    case "com.samsung.shealth.sleep_data" :
                                        dataByteList.add((byte) 8);
                                        break;
                                    case "com.samsung.shealth.sleep_goal" :
                                        dataByteList.add((byte) 9);
                                        break;
                                }
                            }
                            break;
                        case 4: // exercise
                            dataByteList.add((byte) 4);
                            // Code 4 is shared with the pedometer list for the rewards name, so
                            // the same code can appear under both feature ids.
                            String [] exercise = capa.modenDeviceFeatures.getExercise().split(",");
                            dataByteList.add((byte) exercise.length);
                            for (String keys: exercise) {
                                switch (keys.trim()) {
                                    case "com.samsung.shealth.exercise.photo" :
                                        dataByteList.add((byte) 10);
                                        break;
                                    case "com.samsung.shealth.exercise.program_schedule" :
                                        dataByteList.add((byte) 11);
                                        break;
                                    case "com.samsung.shealth.excersise.program" :
                                        dataByteList.add((byte) 12);
                                        break;
                                    case "com.samsung.shealth.exercise.weather" :
                                        dataByteList.add((byte) 13);
                                        break;
                                    case "com.samsung.shealth.excersise" :
                                        dataByteList.add((byte) 14);
                                        break;
                                    case "com.samsung.shealth.rewards" :
                                        dataByteList.add((byte) 4);
                                        break;
                                }
                            }
                            break;
                        case 5: // caffeine
                            dataByteList.add((byte) 5);
                            // Caffeine and water both map the food-goal name to 17, so the same
                            // code can appear under two feature ids.
                            String [] caffeine = capa.modenDeviceFeatures.getCaffeine().split(",");
                            dataByteList.add((byte) caffeine.length);
                            for (String keys: caffeine) {
                                switch (keys.trim()) {
                                    case "com.samsung.health.caffeine_intake" :
                                        dataByteList.add((byte) 16);
                                        break;
                                    case "com.samsung.shealth.food_goal" :
                                        dataByteList.add((byte) 17);
                                        break;
                                }
                            }
                            break;
                        case 6: // water
                            dataByteList.add((byte) 6);
                            String [] water = capa.modenDeviceFeatures.getWater().split(",");
                            dataByteList.add((byte) water.length);
                            for (String keys: water) {
                                switch (keys.trim()) {
                                    case "com.samsung.health.water_intake" :
                                        dataByteList.add((byte) 18);
                                        break;
                                    case "com.samsung.shealth.food_goal" :
                                        dataByteList.add((byte) 17);
                                        break;
                                }
                            }
                            break;
                        case 7: // profile
                            dataByteList.add((byte) 7);
                            String [] profile = capa.modenDeviceFeatures.getProfile().split(",");
                            dataByteList.add((byte) profile.length);
                            for (String keys: profile) {
                                switch (keys.trim()) {
                                    case "com.samsung.health.user_profile" :
                                        dataByteList.add((byte) 20);
                                        break;
                                    case "com.samsung.health.height" :
                                        dataByteList.add((byte) 21);
                                        break;
                                    case "com.samsung.health.weight" :
                                        dataByteList.add((byte) 22);
                                        break;
                                    case "com.samsung.shealth.activity_level" :
                                        dataByteList.add((byte) 23);
                                        break;
                                }
                            }
                            break;
                        case 8: // social
                            dataByteList.add((byte) 8);
                            String [] social_shs12 = capa.modenDeviceFeatures.getSocial().split(",");
                            dataByteList.add((byte) social_shs12.length);
                            for (String keys: social_shs12) {
                                switch (keys.trim()) {
                                    case "com.samsung.shealth.social.challenge" :
                                        dataByteList.add((byte) 26);
                                        break;
                                    case "com.samsung.shealth.social.leaderboard" :
                                        dataByteList.add((byte) 24);
                                        break;
                                    case "com.samsung.shealth.social.public_challenge.extra" :
                                        dataByteList.add((byte) 27);
                                        break;
                                    case "com.samsung.shealth.social.service_status" :
                                        dataByteList.add((byte) 25);
                                        break;
                                }
                            }
                            break;
                        case 9: // floor
                            dataByteList.add((byte) 9);
                            String [] floor = capa.modenDeviceFeatures.getFloor().split(",");
                            dataByteList.add((byte) floor.length);
                            for (String keys: floor) {
                                switch (keys.trim()) {
                                    case "com.samsung.health.floors_climbed" :
                                        dataByteList.add((byte) 28);
                                        break;
                                    case "com.samsung.shealth.floor_goal" :
                                        dataByteList.add((byte) 29);
                                        break;
                                }
                            }
                            break;
                        case 10: // weight management
                            dataByteList.add((byte) 10);
                            String [] balance = capa.modenDeviceFeatures.getWeightManagement().split(",");
                            dataByteList.add((byte) balance.length);
                            for (String keys: balance) {
                                switch (keys.trim()) {
                                    case "com.samsung.shealth.calories_burned" :
                                        dataByteList.add((byte) 30);
                                        break;
                                    case "com.samsung.health.food_info" :
                                        dataByteList.add((byte) 31);
                                        break;
                                    case "com.samsung.health.food_intake" :
                                        dataByteList.add((byte) 32);
                                        break;
                                    case "com.samsung.shealth.caloric_balance_goal" :
                                        dataByteList.add((byte) 33);
                                        break;
                                }
                            }
                            break;
                        case 11: // stress
                            dataByteList.add((byte) 11);
                            String [] stress = capa.modenDeviceFeatures.getStress().split(",");
                            dataByteList.add((byte) stress.length);
                            for (String keys: stress) {
                                switch (keys.trim()) {
                                    case "com.samsung.shealth.stress" :
                                        dataByteList.add((byte) 34);
                                        break;
                                    case "com.samsung.shealth.stress.histogram" :
                                        dataByteList.add((byte) 35);
                                        break;
                                    case "com.samsung.shealth.breathing" :
                                        dataByteList.add((byte) 36);
                                        break;
                                    case "com.samsung.shealth.preferences" :
                                        dataByteList.add((byte) 40);
                                        break;
                                }
                            }
                            break;
                        // The settings entry is fixed and does not read any field: id 12, count 1,
                        // code 43.
                        case 12: // settings
                            dataByteList.add((byte) 12);
                            dataByteList.add((byte) 1);
                            dataByteList.add((byte) 43);
                            break;
                    }
                }

                // The length covers the count byte and every entry. For example, setVariables [12]
                // writes count 01 and entry 0C 01 2B, that is 4 bytes, so 04 is inserted and the
                // section reads A9 04 01 0C 01 2B. Lengths over 255 wrap in the byte cast.
                dataByteList.add(contEntriesCount, (byte) (dataByteList.size() - contEntriesCount));
            }

            // Uses the same count-then-entries layout with an inserted byte-length as the device
            // features. For example, params [2] with water minus support on gives B3 03 01 02 01.
            if (null != capa.modenTrackerFeature) {
                idiCount++;
                dataByteList.add((byte) 0xB3);
                int contEntriesCount = dataByteList.size();
                ArrayList<Integer> params = capa.modenTrackerFeature.getSetParams();
                dataByteList.add((byte) params.size());
                for (int i = 0; i < params.size(); i++) {
                    switch (params.get(i)) {
                        case 1: // activity recognition
                            dataByteList.add((byte) 1);
                            // The five activities are OR-ed into one flag byte: running 0x01,
                            // walking 0x02, cycling 0x04, rowing 0x08, elliptical 0x10. Walking
                            // and cycling together give 0x06. A missing key makes JsonObject.get
                            // return null, and the resulting exception returns null for the whole
                            // message.
                            JsonObject activity = capa.modenTrackerFeature.getActivityRecognition();
                            int value = 0x00000000;
                            if (activity.get("running").getAsBoolean()) {
                                value = value | 0x00000001;
                            }
                            if (activity.get("walking").getAsBoolean()) {
                                value = value | 0x00000002;
                            }
                            if (activity.get("cycling").getAsBoolean()) {
                                value = value | 0x00000004;
                            }
                            if (activity.get("rowing_machine").getAsBoolean()) {
                                value = value | 0x00000008;
                            }
                            if (activity.get("elliptical_machine").getAsBoolean()) {
                                value = value | 0x00000010;
                            }
                            dataByteList.add((byte) value);
                            break;
                        case 2: // water minus support
                            // These getters are unboxed into boolean, so a null value throws and
                            // ends the whole encode with null.
                            boolean waterMinusSupport = capa.modenTrackerFeature.getWaterMinusSupport();
                            dataByteList.add((byte) 2);
                            if (waterMinusSupport) {
                                dataByteList.add((byte) 0x01);
                            } else {
                                dataByteList.add((byte) 0x00);
                            }
                            break;
                        case 3: // caffeine minus support
                            boolean cafineMinusSupport = capa.modenTrackerFeature.getCaffeineMinusSupport();
                            dataByteList.add((byte) 3);
                            if (cafineMinusSupport) {
                                dataByteList.add((byte) 0x01);
                            } else {
                                dataByteList.add((byte) 0x00);
                            }
                            break;
                        case 8: // water amount visualization
                            dataByteList.add((byte) 8);
                            boolean waterAmountSupport = capa.modenTrackerFeature.getWaterAmountSupport();
                            if (waterAmountSupport) {
                                dataByteList.add((byte) 0x01);
                            } else {
                                dataByteList.add((byte) 0x00);
                            }
                            break;
                        case 9: // caffeine amount visualization
                            boolean caffeineAmountSupport = capa.modenTrackerFeature.getCaffeineAmountSupport();
                            dataByteList.add((byte) 9);
                            if (caffeineAmountSupport) {
                                dataByteList.add((byte) 0x01);
                            } else {
                                dataByteList.add((byte) 0x00);
                            }
                            break;
                        case 12: // sleep message
                            // A null sleep message writes nothing for id 12, although the id was
                            // already counted in the count byte. A missing version writes the id
                            // with no version bytes.
                            SleepMessage sleepMessage = capa.modenTrackerFeature.getSleepMessage();
                            if (sleepMessage != null) {
                                dataByteList.add((byte) 12);
                                if (null != sleepMessage.getSleepMessageVersion()) {
                                    add2BytesFromInt(dataByteList, sleepMessage.getSleepMessageVersion());
                                }
                            }
                            break;
                        case 13: // goal back sync
                            // Each goal that has a default target adds a sub-key (1 pedometer, 2
                            // floor, 3 water, 4 caffeine) and a two-byte target. For example, a
                            // pedometer target of 6000 gives 01 70 17. A null goalbackSync throws
                            // and returns null for the whole message.
                            GoalBackSync goalbackSync = capa.modenTrackerFeature.getGoalbackSync();
                            dataByteList.add((byte) 13);

                            if (null != goalbackSync.getPedometer()) {
                                if (null != goalbackSync.getPedometer().getDefaultTarget()) {
                                    dataByteList.add((byte) 1);
                                    add2BytesFromInt(dataByteList, goalbackSync.getPedometer().getDefaultTarget());
                                }
                            }
                            if (null != goalbackSync.getFloor()) {
                                if (null != goalbackSync.getFloor().getDefaultTarget()) {
                                    dataByteList.add((byte) 2);
                                    add2BytesFromInt(dataByteList, goalbackSync.getFloor().getDefaultTarget());
                                }
                            }
                            if (null != goalbackSync.getWater()) {
                                if (null != goalbackSync.getWater().getDefaultTarget()) {
                                    dataByteList.add((byte) 3);
                                    add2BytesFromInt(dataByteList, goalbackSync.getWater().getDefaultTarget());
                                }
                            }
                            if (null != goalbackSync.getCaffeine()) {
                                if (null != goalbackSync.getCaffeine().getDefaultTarget()) {
                                    dataByteList.add((byte) 4);
                                    add2BytesFromInt(dataByteList, goalbackSync.getCaffeine().getDefaultTarget());
                                }
                            }
                            break;
                    }
                }
                dataByteList.add(contEntriesCount, (byte) (dataByteList.size() - contEntriesCount));
            }

            // Every recognised element id is echoed and followed by the low byte of its value. For
            // example, ids [1,6] give B0 05 02 01 v 06 v, because the inserted length 5 covers the
            // count and both pairs.
            if (null != capa.modenTwoWayDataSupport) {
                idiCount++;
                dataByteList.add((byte) 0xB0);
                int contEntriesCount = dataByteList.size();
                List<Integer> setElement = capa.modenTwoWayDataSupport.getSetElements();
                dataByteList.add((byte) setElement.size());
                for (int i = 0; i < setElement.size(); i++) {
                    // Ids with no case here (such as 9, 19 or 41) add nothing while still counting
                    // toward the count byte. A recognised id whose getter returns null throws on
                    // intValue().
                    switch (setElement.get(i)) {
                        case 1:
                            dataByteList.add((byte) 1);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthTrackerPedometerStepCount().intValue() & 0x000000FF));
                            break;
                        case 2:
                            dataByteList.add((byte) 2);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthTrackerPedometerEvent().intValue() & 0x000000FF));
                            break;
                        case 3:
                            dataByteList.add((byte) 3);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthTrackerPedometerRecommendation().intValue() & 0x000000FF));
                            break;
                        case 4:
                            dataByteList.add((byte) 4);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthReward().intValue() & 0x000000FF));
                            break;
                        case 5:
                            dataByteList.add((byte) 5);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthTrackerHeartRate().intValue() & 0x000000FF));
                            break;
                        case 6:
                            dataByteList.add((byte) 6);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthSleep().intValue() & 0x000000FF));
                            break;
                        case 7:
                            dataByteList.add((byte) 7);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthSleepStage().intValue() & 0x000000FF));
                            break;
                        case 8:
                            dataByteList.add((byte) 8);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthSleepData().intValue() & 0x000000FF));
                            break;
                        case 10:
                            dataByteList.add((byte) 10);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthExcersisePhoto().intValue() & 0x000000FF));
                            break;
                        case 11:
                            dataByteList.add((byte) 11);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthExcersiseProgramSchedule().intValue() & 0x000000FF));
                            break;
                        case 12:
                            dataByteList.add((byte) 12);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthExcersiseProgram().intValue() & 0x000000FF));
                            break;
                        case 13:
                            dataByteList.add((byte) 13);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthExcersiseWeather().intValue() & 0x000000FF));
                            break;
                        case 14:
                            dataByteList.add((byte) 14);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthExcersise().intValue() & 0x000000FF));
                            break;
                        case 15:
                            dataByteList.add((byte) 15);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthExcersisePacesetter().intValue() & 0x000000FF));
                            break;
                        case 16:
                            dataByteList.add((byte) 16);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthCaffineIntake().intValue() & 0x000000FF));
                            break;
                        case 17:
                            dataByteList.add((byte) 17);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthFoodGoal().intValue() & 0x000000FF));
                            break;
                        case 18:
                            dataByteList.add((byte) 18);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getShealthWaterIntake().intValue() & 0x000000FF));
                            break;
                        case 20:
                            dataByteList.add((byte) 20);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthUserProfile().intValue() & 0x000000FF));
                            break;
                        case 21:
                            dataByteList.add((byte) 21);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthUserHeight().intValue() & 0x000000FF));
                            break;
                        case 22:
                            dataByteList.add((byte) 22);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthUserWeight().intValue() & 0x000000FF));
                            break;
                        case 23:
                            dataByteList.add((byte) 23);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthUserActivityLevel().intValue() & 0x000000FF));
                            break;
                        case 24:
                            dataByteList.add((byte) 24);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthSocialLeaderboard().intValue() & 0x000000FF));
                            break;
                        case 25:
                            dataByteList.add((byte) 25);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthSocialServiceStatus().intValue() & 0x000000FF));
                            break;
                        case 26:
                            dataByteList.add((byte) 26);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthSocialChallenge().intValue() & 0x000000FF));
                            break;
                        case 27:
                            dataByteList.add((byte) 27);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthSocialPublicChallenge().intValue() & 0x000000FF));
                            break;
                        case 28:
                            dataByteList.add((byte) 28);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthFloorClimbed().intValue() & 0x000000FF));
                            break;
                        case 29:
                            dataByteList.add((byte) 29);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthFloorGoal().intValue() & 0x000000FF));
                            break;
                        case 30:
                            dataByteList.add((byte) 30);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthCaloriesBurned().intValue() & 0x000000FF));
                            break;
                        case 31:
                            dataByteList.add((byte) 31);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthFoodInfo().intValue() & 0x000000FF));
                            break;
                        case 32:
                            dataByteList.add((byte) 32);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthFoodIntake().intValue() & 0x000000FF));
                            break;
                        case 33:
                            dataByteList.add((byte) 33);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthCaloriesBalanceGoal().intValue() & 0x000000FF));
                            break;
                        case 34:
                            dataByteList.add((byte) 34);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthStress().intValue() & 0x000000FF));
                            break;
                        case 35:
                            dataByteList.add((byte) 35);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthStressHistogram().intValue() & 0x000000FF));
                            break;
                        case 36:
                            dataByteList.add((byte) 36);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthBreathing().intValue() & 0x000000FF));
                            break;
                        case 40:
                            dataByteList.add((byte) 40);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthPrefrences().intValue() & 0x000000FF));
                            break;
                        case 42:
                            dataByteList.add((byte) 42);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthTrackerPedometerDaySummary().intValue() & 0x000000FF));
                            break;
                        case 43:
                            dataByteList.add((byte) 43);
                            dataByteList.add((byte) (capa.modenTwoWayDataSupport.getHealthSetting().intValue() & 0x000000FF));
                            break;
                    }
                }
                dataByteList.add(contEntriesCount, (byte) (dataByteList.size() - contEntriesCount));
            }

            // Each element is its id followed by a two-byte little-endian duration, and the
            // section gets the same count and inserted byte-length as the others.
            if (null != capa.modenRequestDataManifest) {
                idiCount++;
                dataByteList.add((byte) 0xB2);
                int contEntriesCount = dataByteList.size();
                List<Integer> element = capa.modenRequestDataManifest.getSetElements();
                dataByteList.add((byte) element.size());
                for (int i = 0; i < element.size(); i++) {
                    switch (element.get(i)) {
                        case 1:
                            dataByteList.add((byte) 1);
                            // For example, id 1 with a duration of 30 writes 01 1E 00.
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthTrackerPedometerStepCount().getDuration());
                            break;
                        case 2:
                            dataByteList.add((byte) 2);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthTrackerPedometerEvent().getDuration());
                            break;
                        case 3:
                            dataByteList.add((byte) 3);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthTrackerPedometerRecommendation().getDuration());
                            break;
                        case 4:
                            dataByteList.add((byte) 4);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthReward().getDuration());
                            break;
                        case 5:
                            dataByteList.add((byte) 5);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthTrackerHeartRate().getDuration());
                            break;
                        case 6:
                            dataByteList.add((byte) 6);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthSleep().getDuration());
                            break;
                        case 7:
                            dataByteList.add((byte) 7);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthSleepStage().getDuration());
                            break;
                        case 8:
                            dataByteList.add((byte) 8);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthSleepData().getDuration());
                            break;
                        case 10:
                            dataByteList.add((byte) 10);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthExcersisePhoto().getDuration());
                            break;
                        case 11:
                            dataByteList.add((byte) 11);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthExcersiseProgramSchedule().getDuration());
                            break;
                        case 12:
                            dataByteList.add((byte) 12);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthExcersiseProgram().getDuration());
                            break;
                        case 13:
                            dataByteList.add((byte) 13);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthExcersiseWeather().getDuration());
                            break;
                        case 14:
                            dataByteList.add((byte) 14);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthExcersise().getDuration());
                            break;
                        case 15:
                            dataByteList.add((byte) 15);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthExcersisePacesetter().getDuration());
                            break;
                        case 16:
                            dataByteList.add((byte) 16);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthCaffineIntake().getDuration());
                            break;
                        case 17:
                            dataByteList.add((byte) 17);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthFoodGoal().getDuration());
                            break;
                        case 18:
                            dataByteList.add((byte) 18);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getShealthWaterIntake().getDuration());
                            break;
                        case 20:
                            dataByteList.add((byte) 20);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthUserProfile().getDuration());
                            break;
                        case 21:
                            dataByteList.add((byte) 21);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthUserHeight().getDuration());
                            break;
                        case 22:
                            dataByteList.add((byte) 22);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthUserWeight().getDuration());
                            break;
                        case 23:
                            dataByteList.add((byte) 23);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthUserActivityLevel().getDuration());
                            break;
                        case 24:
                            dataByteList.add((byte) 24);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthSocialLeaderboard().getDuration());
                            break;
                        case 25:
                            dataByteList.add((byte) 25);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthSocialServiceStatus().getDuration());
                            break;
                        case 26:
                            dataByteList.add((byte) 26);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthSocialChallenge().getDuration());
                            break;
                        case 27:
                            dataByteList.add((byte) 27);
                            // Id 27 is the only one here whose duration is cut to a single byte
                            // instead of two.
                            dataByteList.add((byte) (capa.modenRequestDataManifest.getHealthSocialPublicChallenge().getDuration() & 0x000000FF));
                            break;
                        case 28:
                            dataByteList.add((byte) 28);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthFloorClimbed().getDuration());
                            break;
                        case 29:
                            dataByteList.add((byte) 29);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthFloorGoal().getDuration());
                            break;
                        case 30:
                            dataByteList.add((byte) 30);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthCaloriesBurned().getDuration());
                            break;
                        case 31:
                            dataByteList.add((byte) 31);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthFoodInfo().getDuration());
                            break;
                        case 32:
                            dataByteList.add((byte) 32);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthFoodIntake().getDuration());
                            break;
                        case 33:
                            dataByteList.add((byte) 33);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthCaloriesBalanceGoal().getDuration());
                            break;
                        case 34:
                            dataByteList.add((byte) 34);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthStress().getDuration());
                            break;
                        case 35:
                            dataByteList.add((byte) 35);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthStressHistogram().getDuration());
                            break;
                        case 36:
                            dataByteList.add((byte) 36);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthBreathing().getDuration());
                            break;
                        case 40:
                            dataByteList.add((byte) 40);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthPrefrences().getDuration());
                            break;
                        case 42:
                            dataByteList.add((byte) 42);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthTrackerPedometerDaySummary().getDuration());
                            break;
                        case 43:
                            dataByteList.add((byte) 43);
                            add2BytesFromInt(dataByteList, capa.modenRequestDataManifest.getHealthWearableSettings().getDuration());
                            break;
                    }
                }
                dataByteList.add(contEntriesCount, (byte) (dataByteList.size() - contEntriesCount));
            }

            // Example: with resp true and only a protocolVersion of "1.0" set, the list E0 A1 01
            // 00 becomes E0 01 A1 01 00 after this insert. The section lengths inserted earlier
            // measure distances inside their own sections, so shifting everything by one leaves
            // them correct.
            dataByteList.add(1, (byte) (idiCount & 0x000000FF));

            result = new byte[dataByteList.size()];
            for (int index = 0; index < dataByteList.size(); index++) {
                result[index] = dataByteList.get(index).byteValue();
            }
        } catch (Exception e) {
            WLOG.e(TAG, "Exception occurs here: " + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Encodes water intake records under type byte 14. Each record costs 48 bytes: the flag (1),
     * the UUID tag and 16 bytes (17), three times at 5 each, and the offset, amount and unit
     * amount at 5 each. Null or empty input returns null, and the input list is empty afterwards.
     */
    public static List<Byte> createWaterIntakeByte(List<WaterIntakeTrackerData> list) {
        //HEALTH DATA
        if (null == list || list.isEmpty()) {
            WLOG.d(TAG, " createWaterIntakeByte: Null data ");
            return null;
        }

        WLOG.d(TAG, "createWaterIntakeByte");

        List<Byte> waterIntakeInfo = new ArrayList<>();
        waterIntakeInfo.add((byte) 14);
        while (list.size() > 0) {
            // The list shrinks on every pass, so size 1 marks the last record. Two records
            // therefore get flags 1 and then 0.
            if (list.size() == 1) {   //last element
                waterIntakeInfo.add((byte) 0);
            } else {
                waterIntakeInfo.add((byte) 1);
            }
            // The record is taken off the caller's list here, which is how the loop ends and why
            // the caller sees an empty list on return.
            WaterIntakeTrackerData waterIntakeTrackerData = list.remove(0);

            waterIntakeInfo.add((byte) 0x75); //DATAUUID
            if (waterIntakeTrackerData.getDatauuid() != null) {
                add16ByteStringFromStringUUID(waterIntakeInfo, waterIntakeTrackerData.getDatauuid());
            } else {
                add16ByteStringFromStringUUID(waterIntakeInfo, null);
            }
            waterIntakeInfo.add((byte) 0x01); //START TIME
            if (waterIntakeTrackerData.getStartTime() != null) {
                add4ByteFromTime(waterIntakeInfo, waterIntakeTrackerData.getStartTime());
            } else {
                // A null time becomes 0L, which add4ByteFromTime writes as four zero bytes, so
                // every record keeps the same fixed size.
                add4ByteFromTime(waterIntakeInfo, 0L);
            }
            waterIntakeInfo.add((byte) 0x05); //UPDATE TIME
            if (waterIntakeTrackerData.getUpdateTime() != null) {
                add4ByteFromTime(waterIntakeInfo, waterIntakeTrackerData.getUpdateTime());
            } else {
                add4ByteFromTime(waterIntakeInfo, 0L);
            }
            waterIntakeInfo.add((byte) 0x02); //END TIME
            if (waterIntakeTrackerData.getEndTime() != null) {
                add4ByteFromTime(waterIntakeInfo, waterIntakeTrackerData.getEndTime());
            } else {
                add4ByteFromTime(waterIntakeInfo, 0L);
            }
            waterIntakeInfo.add((byte) 0x03); //TIME OFFSET
            if (waterIntakeTrackerData.getTimeOffset() != null) {
                add4BytesFromLong(waterIntakeInfo, waterIntakeTrackerData.getTimeOffset());
            } else {
                add4BytesFromLong(waterIntakeInfo, 0L);
            }
            waterIntakeInfo.add((byte) 0xA1); //AMOUNT OF WATER
            if (waterIntakeTrackerData.getAmount() != null) {
                add4BytesFromFloat(waterIntakeInfo, waterIntakeTrackerData.getAmount());
            } else {
                add4BytesFromFloat(waterIntakeInfo, 0F);
            }
            waterIntakeInfo.add((byte) 0xA2); //UNIT AMOUNT
            if (waterIntakeTrackerData.getUnitAmount() != null) {
                add4BytesFromFloat(waterIntakeInfo, waterIntakeTrackerData.getUnitAmount());
            } else {
                add4BytesFromFloat(waterIntakeInfo, 0F);
            }
        }
        return waterIntakeInfo;
    }

    /**
     * Uses the same record layout and size as the water intake encoder but under type byte 15. It
     * also empties the caller's list, and null or empty input returns null.
     */
    public static List<Byte> createCaffeineIntakeByte(List<CaffeineIntakeTrackerData> list) {
        if (null == list || list.isEmpty()) {
            WLOG.d(TAG, " CaffeineIntakeStringToByte: Null data ");
            return null;
        }

        WLOG.d(TAG, "CaffeineIntakeStringToByte");

        List<Byte> caffineIntakeInfo = new ArrayList<>();
        caffineIntakeInfo.add((byte) 15);
        while (list.size() > 0) {
            if (list.size() == 1) {   //last element
                caffineIntakeInfo.add((byte) 0);
            } else {
                caffineIntakeInfo.add((byte) 1);
            }
            CaffeineIntakeTrackerData caffeineIntakeTrackerData = list.remove(0);

            caffineIntakeInfo.add((byte) 0x75); //DATAUUID
            if (caffeineIntakeTrackerData.getDatauuid() != null) {
                add16ByteStringFromStringUUID(caffineIntakeInfo, caffeineIntakeTrackerData.getDatauuid());
            } else {
                add16ByteStringFromStringUUID(caffineIntakeInfo, null);
            }
            caffineIntakeInfo.add((byte) 0x01); //START TIME
            if (caffeineIntakeTrackerData.getStartTime() != null) {
                add4ByteFromTime(caffineIntakeInfo, caffeineIntakeTrackerData.getStartTime());
            } else {
                add4ByteFromTime(caffineIntakeInfo, 0L);
            }
            caffineIntakeInfo.add((byte) 0x05); //UPDATE TIME
            if (caffeineIntakeTrackerData.getUpdateTime() != null) {
                add4ByteFromTime(caffineIntakeInfo, caffeineIntakeTrackerData.getUpdateTime());
            } else {
                add4ByteFromTime(caffineIntakeInfo, 0L);
            }
            // Here tag 0x02 carries the create time, while the water intake encoder uses the same
            // tag for the end time.
            caffineIntakeInfo.add((byte) 0x02); //CREATE TIME
            if (caffeineIntakeTrackerData.getCreateTime() != null) {
                add4ByteFromTime(caffineIntakeInfo, caffeineIntakeTrackerData.getCreateTime());
            } else {
                add4ByteFromTime(caffineIntakeInfo, 0L);
            }
            caffineIntakeInfo.add((byte) 0x03); //TIME OFFSET
            if (caffeineIntakeTrackerData.getTimeOffset() != null) {
                add4BytesFromLong(caffineIntakeInfo, caffeineIntakeTrackerData.getTimeOffset());
            } else {
                add4BytesFromLong(caffineIntakeInfo, 0L);
            }
            caffineIntakeInfo.add((byte) 0xA1); //AMOUNT OF CAFFEINE
            if (caffeineIntakeTrackerData.getAmount() != null) {
                add4BytesFromFloat(caffineIntakeInfo, caffeineIntakeTrackerData.getAmount());
            } else {
                add4BytesFromFloat(caffineIntakeInfo, 0F);
            }
            caffineIntakeInfo.add((byte) 0xA2); //UNIT AMOUNT
            if (caffeineIntakeTrackerData.getUnitAmount() != null) {
                add4BytesFromFloat(caffineIntakeInfo, caffeineIntakeTrackerData.getUnitAmount());
            } else {
                add4BytesFromFloat(caffineIntakeInfo, 0F);
            }
        }
        return caffineIntakeInfo;
    }

    /**
     * First filters the list in place down to water intake, caffeine intake and pacesetter
     * deletions, with the names compared without regard to case. Then it encodes each record under
     * type byte 24 as UUID, a type code and the update time. A null list, or one with nothing left
     * after filtering, returns null, and the list is empty afterwards.
     */
    public static List<Byte> createDeletedByte(List<DeletedData> dataList) {
        //HEALTH DATA
        if (null == dataList) {
            WLOG.d(TAG, " createDeletedByte: Null data ");
            return null;
        }

        // Walking from the end means a removal never shifts the index of an entry not yet checked.
        // Entries with a null type are also dropped here, so getDataType() cannot be null below.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            if (null == dataList.get(i).getDataType() || (!dataList.get(i).getDataType().equalsIgnoreCase("com.samsung.health.water_intake") && !dataList.get(i).getDataType().equalsIgnoreCase("com.samsung.health.caffeine_intake") && !dataList.get(i).getDataType().equalsIgnoreCase("com.samsung.shealth.exercise.pacesetter"))) {
                WLOG.d(TAG, "remove unused deleted data type : " + dataList.get(i).getDataType());
                dataList.remove(i);
            }
        }
        if (dataList.isEmpty()) {
            return null;
        }
        WLOG.d(TAG, "createDeletedByte");

        List<Byte> deletedInfo = new ArrayList<>();
        deletedInfo.add((byte) 24);
        while (dataList.size() > 0) {
            if (dataList.size() == 1) {   //last element
                deletedInfo.add((byte) 0);
            } else {
                deletedInfo.add((byte) 1);
            }
            DeletedData deletedData = dataList.remove(0);

            deletedInfo.add((byte) 0x75); //DATAUUID
            if (deletedData.getDatauuid() != null) {
                add16ByteStringFromStringUUID(deletedInfo, deletedData.getDatauuid());
            } else {
                add16ByteStringFromStringUUID(deletedInfo, null);
            }

            // Water intake is coded as 0, caffeine intake as 1 and pacesetter as 2.
            deletedInfo.add((byte) 0x76); //DATA TYPE
            if (deletedData.getDataType().equalsIgnoreCase("com.samsung.health.water_intake")) {
                deletedInfo.add((byte) 0);
            } else if (deletedData.getDataType().equalsIgnoreCase("com.samsung.health.caffeine_intake")) {
                deletedInfo.add((byte) 1);
            } else if (deletedData.getDataType().equalsIgnoreCase("com.samsung.shealth.exercise.pacesetter")) {
                deletedInfo.add((byte) 2);
            } else {
                WLOG.e(TAG, "Wrong data for deleted data");
                return null;
            }
            deletedInfo.add((byte) 0x05); //UPDATE TIME
            if (deletedData.getUpdateTime() != null) {
                add4ByteFromTime(deletedInfo, deletedData.getUpdateTime());
            } else {
                add4ByteFromTime(deletedInfo, 0L);
            }
        }
        return deletedInfo;
    }

    /**
     * Encodes up to ten stress histograms under type byte 20. A list longer than ten is cut down
     * first, and each record then gets a flag, a four-byte body length and a tagged body. A null
     * list returns null, as does an empty one, or any exception.
     */
    public static List<Byte> createStressHistogramByte(List<StressHistogram> list) {
        //HEALTH DATA
        if (null == list) {
            WLOG.d(TAG, " createStressHistogramByte: Null data ");
            return null;
        }

        List<Byte> stressHistogramInfo = new ArrayList<>();
        try {
            /* filter data with self BT address */
            if (list.size() > 10) {
                List<StressHistogram> filterList = new ArrayList<>();
                List<Integer> removeIndex = new ArrayList<Integer>();

                for (int i = 0; i < list.size(); i++) {
                    // A null datauuid throws here; the catch below turns that into a null return.
                    if (list.get(i).getDatauuid().equalsIgnoreCase(FunctionUtil.getConnectedDeviceInfo().getBtAddress())) {
                        /* found same uuid from list. */
                        filterList.add(list.get(i));
                        removeIndex.add(i);
                    }
                }
                if (!removeIndex.isEmpty()) {
                    // Removing from the highest index down keeps the remaining saved indexes
                    // valid. The (int) cast selects remove(int index) rather than remove(Object).
                    for (int rm = removeIndex.size() - 1; rm >= 0; rm--) {
                        list.remove((int) removeIndex.get(rm));
                    }
                    removeIndex.clear();
                }

                /* sort list by update time */
                if (filterList.size() <= 10) {
                    /* if filter data are not enough, add original list until 10. */
                    Collections.sort(list, new Comparator<StressHistogram>() {
                        public int compare(StressHistogram lhs, StressHistogram rhs) {
                            // Arguments are swapped (rhs before lhs), so the sort runs newest
                            // update time first. A null update time throws while unboxing.
                            return Long.compare(rhs.getUpdateTime(), lhs.getUpdateTime());
                        }
                    });
                    // Tops the matched entries up to ten with the newest of the rest. For example,
                    // 12 entries with 4 matches leaves 8 others, of which the 6 newest are added.
                    // The break stops early if the others run out.
                    for (int insert = filterList.size(); insert < 10; insert++) {
                        StressHistogram selectedStressHistogram = list.remove(0);
                        filterList.add(selectedStressHistogram);
                        if (list.isEmpty()) {
                            break;
                        }
                    }
                } else {
                    // With more than ten matches, only the ten newest matches are kept and the
                    // other entries are ignored.
                    Collections.sort(filterList, new Comparator<StressHistogram>() {
                        public int compare(StressHistogram lhs, StressHistogram rhs) {
                            return Long.compare(rhs.getUpdateTime(), lhs.getUpdateTime());
                        }
                    });
                    while (filterList.size() > 10) {
                        filterList.remove(10);
                    }
                }
                // The caller's list is refilled with the chosen entries, which the encoding loop
                // then removes one by one.
                list.clear();
                list.addAll(filterList);
            }

            if (list.isEmpty()) {
                WLOG.d(TAG, " stressHistogramList.isEmpty ");
                return null;
            }
            WLOG.d(TAG, "createStressHistogramByte");

            stressHistogramInfo.add((byte) 20);
            while (list.size() > 0) {
                if (list.size() == 1) {   //last element
                    stressHistogramInfo.add((byte) 0);
                } else {
                    stressHistogramInfo.add((byte) 1);
                }
                StressHistogram stressHistogramData = list.remove(0);
                WLOG.d(TAG, "selected Histogram : " + stressHistogramData.getHistogram() + "  " + stressHistogramData.getDatauuid() + "  " + stressHistogramData.getHistogram() + "  " + stressHistogramData.getDecayTime() + "  " + stressHistogramData.getBaseHr() + "  " + stressHistogramData.getUpdateTime());

                //body size is inserted here at the end
                int bodySizeIndex = stressHistogramInfo.size();

                //UPDATE_TIME
                stressHistogramInfo.add((byte) 0x05); //UPDATE TIME
                if (stressHistogramData.getUpdateTime() != null) {
                    add4ByteFromTime(stressHistogramInfo, stressHistogramData.getUpdateTime());
                } else {
                    add4ByteFromTime(stressHistogramInfo, 0L);
                }
                //START_TIME
                stressHistogramInfo.add((byte) 0x01); //START TIME
                if (stressHistogramData.getStartTime() != null) {
                    add4ByteFromTime(stressHistogramInfo, stressHistogramData.getStartTime());
                } else {
                    add4ByteFromTime(stressHistogramInfo, 0L);
                }
                //END_TIME
                stressHistogramInfo.add((byte) 0x02); //END TIME
                if (stressHistogramData.getEndTime() != null) {
                    add4ByteFromTime(stressHistogramInfo, stressHistogramData.getEndTime());
                } else {
                    add4ByteFromTime(stressHistogramInfo, 0L);
                }
                //BASE HR
                stressHistogramInfo.add((byte) 0x68); //BASE HR
                if (stressHistogramData.getBaseHr() != null) {
                    add4BytesFromInteger(stressHistogramInfo, stressHistogramData.getBaseHr());
                } else {
                    add4BytesFromInteger(stressHistogramInfo, 0);
                }
                //DECAY TIME
                stressHistogramInfo.add((byte) 0x08); //DECAY TIME
                if (stressHistogramData.getDecayTime() != null) {
                    // Values above 10^12 are taken as milliseconds already; smaller ones are
                    // multiplied by 1000 into the millisecond form add4ByteFromTime expects.
                    if (stressHistogramData.getDecayTime() > 1000000000000L)
                        add4ByteFromTime(stressHistogramInfo, stressHistogramData.getDecayTime());
                    else
                        add4ByteFromTime(stressHistogramInfo, stressHistogramData.getDecayTime() * 1000);
                } else {
                    add4ByteFromTime(stressHistogramInfo, 0L);
                }

                // five key + 4 byte entries above
                int bodyLength = 25;
                // Gson returns null for a null JSON string, which leaves only the five fixed items
                // and a body length of 25.
                StressHistogramHistogram hist = new Gson().fromJson(stressHistogramData.getHistogram(), StressHistogramHistogram.class);
                if (null != hist) {
                    stressHistogramInfo.add((byte) 0x63);
                    if (null != hist.getVersion()) {
                        stressHistogramInfo.add((byte) hist.getVersion().intValue());
                    } else {
                        stressHistogramInfo.add((byte) 0);
                    }
                    // The 0x63 tag and version byte add 2 to the body length. A version count
                    // follows only when values exist, adding 4 more (31), and each value then adds
                    // 4.
                    bodyLength = 27;
                    List<Integer> value = hist.getValues();
                    if (null != value) {
                        add4BytesFromInteger(stressHistogramInfo, value.size());
                        bodyLength = 31;
                        for (int i = 0; i < value.size(); i++) {
                            add4BytesFromInteger(stressHistogramInfo, value.get(i));
                            bodyLength += 4;
                        }
                    }
                }
                // The length goes in right after the flag byte, ahead of the 0x05 tag. For
                // example, three histogram values give 31 + 12 = 43, inserted as 2B 00 00 00.
                add4BytesIndexFromInteger(stressHistogramInfo, bodyLength, bodySizeIndex);
            }
            FunctionUtil.printByteArrayToHexString(TAG, stressHistogramInfo);
        } catch (Exception e) {
            // On any failure the partly built list is dropped and null is returned.
            WLOG.e(TAG, " createStressHistogramByte: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
        return stressHistogramInfo;
    }

    /**
     * Only entries whose datauuid is "stress.breath_settings" (compared without regard to case)
     * produce output. Each one writes type byte 22 and, when its blob parses, three tagged
     * four-byte values. There are no more-follows flags or lengths, so several matches are simply
     * concatenated. If nothing matches, an empty list is returned rather than null, and the input
     * list is always emptied.
     */
    public static List<Byte> createStressPreferenceByte(List<StressPreferences> list) {
        //HEALTH DATA
        if (null == list || list.isEmpty()) {
            WLOG.d(TAG, " createStressPreferenceByte: Null data ");
            return null;
        }
        List<Byte> stressPreferencesList = new ArrayList<>();
        while (list.size() > 0) {
            StressPreferences stressPreferences = list.remove(0);
            if ("stress.breath_settings".equalsIgnoreCase(stressPreferences.getDatauuid())) {
                WLOG.d(TAG, "createStressPreferenceByte");
                stressPreferencesList.add((byte) 22);
                // A null blob makes Gson return null, and then only the type byte 22 is written
                // for that entry.
                StressPreferencesBreathSettings preferenceInfo = new Gson().fromJson(stressPreferences.getBlob_value(), StressPreferencesBreathSettings.class);
                if (null != preferenceInfo) {
                    //INHALE_SEC
                    stressPreferencesList.add((byte) 0x69); //INHALE_SEC
                    if (null != preferenceInfo.getInhaleSec()) {
                        // intValue() narrows whatever numeric type the getter returns before it is
                        // written as four little-endian bytes.
                        add4BytesFromInteger(stressPreferencesList, preferenceInfo.getInhaleSec().intValue());
                    } else {
                        add4BytesFromInteger(stressPreferencesList, 0);
                    }

                    //EXHALE_SEC
                    stressPreferencesList.add((byte) 0x6A); //EXHALE_SEC
                    if (null != preferenceInfo.getExhaleSec()) {
                        add4BytesFromInteger(stressPreferencesList, preferenceInfo.getExhaleSec().intValue());
                    } else {
                        add4BytesFromInteger(stressPreferencesList, 0);
                    }

                    //TARGET CYCLE
                    stressPreferencesList.add((byte) 0x6B); //TARGET CYCLE
                    if (null != preferenceInfo.getTargetCycle()) {
                        add4BytesFromInteger(stressPreferencesList, preferenceInfo.getTargetCycle().intValue());
                    } else {
                        add4BytesFromInteger(stressPreferencesList, 0);
                    }
                }
            }
        }
        FunctionUtil.printByteArrayToHexString(TAG, stressPreferencesList);

        return stressPreferencesList;
    }

    /**
     * Encodes step recommendations under type byte 9. Each record is 16 bytes: the flag, the set
     * time (5), the value as a four-byte integer (5) and the time offset (5). The input list is
     * emptied, and null or empty input returns null.
     */
    public static List<Byte> createPedometerRecommendationByte(List<PedometerRecommendationTrackerData> preList) {
        //HEALTH DATA
        if (null == preList || preList.isEmpty()) {
            WLOG.d(TAG, "null data or empty");
            return null;
        }

        WLOG.d(TAG, "createPedometerRecommendationByte");

        List<Byte> pedometerRecommendationInfo = new ArrayList<>();
        pedometerRecommendationInfo.add((byte) 9);
        while (preList.size() > 0) {
            if (preList.size() == 1) {   //last element
                pedometerRecommendationInfo.add((byte) 0);
            } else {
                pedometerRecommendationInfo.add((byte) 1);
            }
            PedometerRecommendationTrackerData recommendation = preList.remove(0);

            // A null field is written as zero so every record keeps its fixed 16-byte size.
            pedometerRecommendationInfo.add((byte) 0x06); //SET TIME
            if (recommendation.getSetTime() != null) {
                add4ByteFromTime(pedometerRecommendationInfo, recommendation.getSetTime());
            } else {
                add4ByteFromTime(pedometerRecommendationInfo, 0L);
            }
            pedometerRecommendationInfo.add((byte) 0x17); //VALUE
            if (recommendation.getValue() != null) {
                add4BytesFromInteger(pedometerRecommendationInfo, recommendation.getValue());
            } else {
                add4BytesFromInteger(pedometerRecommendationInfo, 0);
            }
            pedometerRecommendationInfo.add((byte) 0x03); //TIME OFFSET
            if (recommendation.getTimeOffset() != null) {
                add4BytesFromLong(pedometerRecommendationInfo, recommendation.getTimeOffset());
            } else {
                add4BytesFromLong(pedometerRecommendationInfo, 0L);
            }
        }
        return pedometerRecommendationInfo;
    }

    /**
     * Encodes daily calorie records under type byte 23. Each record is 26 bytes: the flag, then
     * five tagged four-byte fields (the day time, three calorie floats and an integer active
     * time). Null or empty input returns null, and the list is emptied.
     */
    public static List<Byte> createCaloriesBurnedByteData(List<CaloriesBurned> list) {
        //HEALTH DATA
        if (null == list || list.isEmpty()) {
            WLOG.e(TAG, "createCaloriesBurnedByteData data null");
            return null;
        }

        WLOG.d(TAG, "createCaloriesBurnedByteData");

        List<Byte> caloriesBurnedInfo = new ArrayList<>();
        caloriesBurnedInfo.add((byte) 23);
        while (list.size() > 0) {
            if (list.size() == 1) {   //last element
                caloriesBurnedInfo.add((byte) 0);
            } else {
                caloriesBurnedInfo.add((byte) 1);
            }
            CaloriesBurned caloriesBurned = list.remove(0);

            caloriesBurnedInfo.add((byte) 0x70); //DAY TIME
            if (caloriesBurned.getDayTime() != null) {
                add4ByteFromTime(caloriesBurnedInfo, caloriesBurned.getDayTime());
            } else {
                add4ByteFromTime(caloriesBurnedInfo, 0L);
            }
            caloriesBurnedInfo.add((byte) 0x71); //ACTIVE CALORIE
            if (caloriesBurned.getActiveCalorie() != null) {
                add4BytesFromFloat(caloriesBurnedInfo, caloriesBurned.getActiveCalorie());
            } else {
                add4BytesFromFloat(caloriesBurnedInfo, 0F);
            }
            caloriesBurnedInfo.add((byte) 0x72); //REST CALORIE
            if (caloriesBurned.getRestCalorie() != null) {
                add4BytesFromFloat(caloriesBurnedInfo, caloriesBurned.getRestCalorie());
            } else {
                add4BytesFromFloat(caloriesBurnedInfo, 0F);
            }
            caloriesBurnedInfo.add((byte) 0x73); //TEF CALORIE
            if (caloriesBurned.getTefCalorie() != null) {
                add4BytesFromFloat(caloriesBurnedInfo, caloriesBurned.getTefCalorie());
            } else {
                add4BytesFromFloat(caloriesBurnedInfo, 0F);
            }
            caloriesBurnedInfo.add((byte) 0x74); //ACTIVE TIME
            if (caloriesBurned.getActiveTime() != null) {
                add4BytesFromInteger(caloriesBurnedInfo, caloriesBurned.getActiveTime());
            } else {
                add4BytesFromInteger(caloriesBurnedInfo, 0);
            }
        }
        return caloriesBurnedInfo;
    }

    /**
     * Writes key 0x04, then for each entry a 0x00 byte, key 0x01 and a one-byte result code. The
     * byte at index 1 is then overwritten with a length that counts two bytes per entry. For
     * example, one entry whose result maps to 0 gives 04 02 01 00. Null or empty input returns an
     * empty list, and the input list is emptied.
     */
    public static List<Byte> createMessageInfoByte(List<MessageInfo> messageInfoList) {
        List<Byte> messageInfoByte = new ArrayList<>();
        if (null == messageInfoList || messageInfoList.isEmpty()) {
            WLOG.e(TAG, "messageInfoList is null or empty");
            return messageInfoByte;
        }
        WLOG.d(TAG, "****** createDeviceInfoByte");
        messageInfoByte.add((byte) 0x04);//JSON_KEY

        // the first entry's leading byte at index 1 is replaced by the value length at the end
        int messageInfoLength = 0;
        while (messageInfoList.size() > 0) {
            // The byte at index 1 is later replaced by the length. For the second and later
            // entries the 0x00 stays in the output and is not counted in that length.
            messageInfoByte.add((byte) 0x00);//is more data ?
            MessageInfo msgInfo = messageInfoList.remove(0);

            messageInfoByte.add((byte) 0x01);//JSON KEY RESULT
            messageInfoLength += 1;

            int resultData = -999;
            try {
                // A result missing from mResultMap yields null, and unboxing it throws. The catch
                // then leaves -999 (0xFFFFFC19), which is written as its low byte 0x19.
                resultData = ModenParameterConstants.ActionResult.mResultMap.get(msgInfo.getResult());
                WLOG.d(TAG, "createMessageInfoByte msgInfo.getResult() : " + msgInfo.getResult() + " resultData : " + resultData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            messageInfoByte.add((byte) ((resultData) & 0x000000FF));
            messageInfoLength += 1;

            if (!TextUtils.isEmpty(msgInfo.getRequestModuleList())) {
                WLOG.e(TAG, "getRequestModuleList : " + msgInfo.getRequestModuleList());
            }
        }
        messageInfoByte.set(1, (byte) messageInfoLength);

        return messageInfoByte;
    }

    /**
     * Writes key 0x05 and then, per device, a fixed id block, an optional version pair, three
     * timestamps and a last-chunk flag. The byte at index 1 is finally set to the summed value
     * length. Null or empty input returns an empty list, and the input list is emptied.
     */
    public static List<Byte> createDeviceInfoByte(List<DeviceInfo> deviceInfoList) {
        List<Byte> deviceInfoByte = new ArrayList<>();
        if (null == deviceInfoList || deviceInfoList.isEmpty()) {
            WLOG.e(TAG, "deviceInfoList is null or empty");
            return deviceInfoByte;
        }
        WLOG.d(TAG, "****** createDeviceInfoByte");
        deviceInfoByte.add((byte) 0x05);//JSON_KEY

        // the first entry's leading byte at index 1 is replaced by the value length at the end
        int deviceInfoByteLength = 0;
        // For one device with version 2.5, the length is 6 (id block) + 2 (version) + 15 (times) +
        // 2 (chunk) = 25, so the output is 27 bytes starting 05 19. A version of zero or less
        // skips the two version bytes and gives 23.
        while (deviceInfoList.size() > 0) {
            deviceInfoByte.add((byte) 0x00);//is more data ?
            DeviceInfo deviceInfo = deviceInfoList.remove(0);

            deviceInfoByte.add((byte) 0x01);//JSON KEY DEVICE_ID
            deviceInfoByteLength += 1;

            // These four bytes after the 0x01 key are constant and do not depend on the device.
            // The fifth byte of this block is the 0x03 version key.
            deviceInfoByte.add((byte) 0x00);
            deviceInfoByte.add((byte) 0x02);
            deviceInfoByte.add((byte) 0x00);
            deviceInfoByte.add((byte) 0x00);
            deviceInfoByte.add((byte) 0x03);//JSON KEY VERSION
            deviceInfoByteLength += 5;
            double version = deviceInfo.getVersion();
            if (version > 0) {
                try {
                    // String.valueOf(double) decides the split. 2.5 gives "2.5" and so 02 05,
                    // while 1.10 prints as "1.1" and gives minor 1. Large values print in exponent
                    // form, such as "1.0E7", which makes parseInt fail and falls into the zero
                    // bytes of the catch.
                    String[] SE_MODEN_VERSION = String.valueOf(version).split("\\.");
                    if (SE_MODEN_VERSION.length == 2) {
                        int SE_version = Integer.parseInt(SE_MODEN_VERSION[0]);
                        int MODEN_version = Integer.parseInt(SE_MODEN_VERSION[1]);

                        deviceInfoByte.add((byte) (SE_version & 0x000000FF));
                        deviceInfoByteLength += 1;
                        deviceInfoByte.add((byte) (MODEN_version & 0x000000FF));
                        deviceInfoByteLength += 1;
                    } else {
                        //MAJOR VERSION
                        deviceInfoByte.add((byte) 0x00);
                        deviceInfoByteLength += 1;
                        //MINOR VERSION
                        deviceInfoByte.add((byte) 0x00);
                        deviceInfoByteLength += 1;
                    }
                } catch (Exception e) {
                    WLOG.e(TAG, "NumberFormat exception occurs here: " + e.getMessage());
                    //MAJOR VERSION
                    deviceInfoByte.add((byte) 0x00);
                    deviceInfoByteLength += 1;
                    //MINOR VERSION
                    deviceInfoByte.add((byte) 0x00);
                    deviceInfoByteLength += 1;
                }
            }

            deviceInfoByte.add((byte) 0x04);//JSON KEY LAST_SYNC_TIME
            // Each timestamp adds its key plus four bytes, and a zero time is written as four zero
            // bytes.
            add4ByteFromTime(deviceInfoByte, deviceInfo.getLastSyncTime());
            deviceInfoByteLength += 5;

            deviceInfoByte.add((byte) 0x05);//JSON KEY START_TIME
            add4ByteFromTime(deviceInfoByte, deviceInfo.getStartTime());
            deviceInfoByteLength += 5;

            deviceInfoByte.add((byte) 0x06);//JSON KEY END_TIME
            add4ByteFromTime(deviceInfoByte, deviceInfo.getEndTime());
            deviceInfoByteLength += 5;

            deviceInfoByte.add((byte) 0x07);//JSON KEY IS_LAST_CHUNK
            deviceInfoByteLength += 1;
            // The flag byte is 1 only when this is the last chunk.
            if (!deviceInfo.isIsLastChunk()) {
                deviceInfoByte.add((byte) 0x00);
            } else {
                deviceInfoByte.add((byte) 0x01);
            }
            deviceInfoByteLength += 1;
        }
        /*JSON VALUE LENGTH*/
        deviceInfoByte.set(1, (byte) deviceInfoByteLength);
        return deviceInfoByte;
    }

    /**
     * Drops profile entries whose keys have no encoding, writes type byte 0x0B and an optional
     * header taken from the first entry's params, then one key/value item per entry. Finally it
     * inserts the total value length at index 1 and the profile length right after the header. A
     * null list, or one with nothing left after filtering, returns an empty list, and the caller's
     * list keeps only the supported keys.
     */
    public static List<Byte> createUserProfileByte(List<UserProfile> userProfileList) {
        List<Byte> userProfileInfoByteList = new ArrayList<>();

        //HEALTH DATA
        if (null == userProfileList) {
            WLOG.d(TAG, "null data");
            return userProfileInfoByteList;
        }

        // This changes the caller's list: entries with keys outside mProfileKeySet are removed.
        removeUseLessData(userProfileList);
        if (userProfileList.size() <= 0) {
            WLOG.e(TAG, "createUserProfileByte no user profile data");
            return userProfileInfoByteList;
        }

        WLOG.d(TAG, "createUserProfileByte");
        userProfileInfoByteList.add((byte) 0x0B);

        // headerLength is 5 when the update time (a key and four bytes) is written, plus 1 for the
        // bare 0xA1 marker.
        int headerLength = 0;
        int USER_PROFILE_LENGTH = 0;

        // Only the first remaining entry's params and update time decide the header for the whole
        // list. A null params list throws.
        ArrayList<Integer> checkParamList = userProfileList.get(0).getParams();
        //latest update time
        if (checkParamList.contains(5)) {
            userProfileInfoByteList.add((byte) 0x05);
            add4ByteFromTime(userProfileInfoByteList, userProfileList.get(0).getUpdateTime());
            headerLength = 5;
        }

        // 161 is 0xA1, the marker byte this param adds to the header.
        if (checkParamList.contains(161)) {
            userProfileInfoByteList.add((byte) 0xA1);
            headerLength += 1;
        }

        for (UserProfile userProfileData : userProfileList) {
            // Key - Value
            String userProfileKey = userProfileData.getKey();
            // Every unit-style key follows the same rule: the one listed text value gives 2 and
            // anything else gives 1. A null text value throws on equals, and each such item adds 2
            // to the profile length.
            if (userProfileKey.equals(HealthUserProfileConstant.Property.GENDER.getKey())) {
                userProfileInfoByteList.add((byte) 0x01);
                if (userProfileData.getTextValue().equals("F")) {
                    userProfileInfoByteList.add((byte) 2);
                } else {
                    userProfileInfoByteList.add((byte) 1);
                }
                USER_PROFILE_LENGTH += 2;
            } else if (userProfileKey.equals(HealthUserProfileConstant.Property.WEIGHT_UNIT.getKey())) {
                userProfileInfoByteList.add((byte) 0x03);
                if (userProfileData.getTextValue().equals("lb")) {
                    userProfileInfoByteList.add((byte) 2);
                } else {
                    userProfileInfoByteList.add((byte) 1);
                }
                USER_PROFILE_LENGTH += 2;
            } else if (userProfileKey.equals(HealthUserProfileConstant.Property.HEIGHT_UNIT.getKey())) {
                userProfileInfoByteList.add((byte) 0x05);
                if (userProfileData.getTextValue().equals("in")) {
                    userProfileInfoByteList.add((byte) 2);
                } else {
                    userProfileInfoByteList.add((byte) 1);
                }
                USER_PROFILE_LENGTH += 2;
            } else if (userProfileKey.equals(HealthUserProfileConstant.Property.DISTANCE_UNIT.getKey())) {
                userProfileInfoByteList.add((byte) 0x07);
                if (userProfileData.getTextValue().equals("mi")) {
                    userProfileInfoByteList.add((byte) 2);
                } else {
                    userProfileInfoByteList.add((byte) 1);
                }
                USER_PROFILE_LENGTH += 2;
            } else if (userProfileKey.equals(HealthUserProfileConstant.Property.TEMPERATURE_UNIT.getKey())) {
                userProfileInfoByteList.add((byte) 0x08);
                if (userProfileData.getTextValue().equals("F")) {
                    userProfileInfoByteList.add((byte) 2);
                } else {
                    userProfileInfoByteList.add((byte) 1);
                }
                USER_PROFILE_LENGTH += 2;

            } else if (userProfileKey.equals(HealthUserProfileConstant.Property.WATER_UNIT.getKey())) {
                userProfileInfoByteList.add((byte) 0x09);
                if (userProfileData.getTextValue().equals("fl. oz.")) {
                    userProfileInfoByteList.add((byte) 2);
                } else {
                    userProfileInfoByteList.add((byte) 1);
                }
                USER_PROFILE_LENGTH += 2;

            } else if (userProfileKey.equals(HealthUserProfileConstant.Property.BLOOD_PRESSURE_UNIT.getKey())) {
                userProfileInfoByteList.add((byte) 0x0A);
                if (userProfileData.getTextValue().equals("kPa")) {
                    userProfileInfoByteList.add((byte) 2);
                } else {
                    userProfileInfoByteList.add((byte) 1);
                }
                USER_PROFILE_LENGTH += 2;

            } else if (userProfileKey.equals(HealthUserProfileConstant.Property.STRESS_AVERAGE.getKey())) {
                userProfileInfoByteList.add((byte) 0x0B);
                // The stored float text is parsed with Float.parseFloat and written as four bytes,
                // adding 5 with its key. Unparseable text throws NumberFormatException.
                add4BytesFromFloat(userProfileInfoByteList, Float.parseFloat(userProfileData.getFloatValue()));
                USER_PROFILE_LENGTH += 5;
            } else if (userProfileKey.equals(HealthUserProfileConstant.Property.BIRTH_DATE.getKey())) {
                userProfileInfoByteList.add((byte) 0x06);

                String birthday = userProfileData.getTextValue();
                // Only an 8-character text adds value bytes and 5 to the profile length.
                // Characters 0-3 are read as the year, 4-5 as the month and 6-7 as the day.
                if (null != birthday && birthday.length() == 8) {
                    String year = birthday.substring(0, 4);
                    String month = birthday.substring(4, 6);
                    String date = birthday.substring(6, 8);

                    // Written day first, then month, then the year as two little-endian bytes.
                    userProfileInfoByteList.add((byte) (Integer.parseInt(date) & 0x000000FF));
                    userProfileInfoByteList.add((byte) (Integer.parseInt(month) & 0x000000FF));
                    add2BytesFromInt(userProfileInfoByteList, Integer.parseInt(year));
                    USER_PROFILE_LENGTH += 5;
                } else {
                    WLOG.e(TAG, "Error :" + birthday);
                }
            }
        } // User profile data loop

        /*JSON VALUE LENGTH at index 1, data length after the data key*/
        userProfileInfoByteList.add(1, (byte) ((headerLength + USER_PROFILE_LENGTH + 1) & 0x000000FF));
        // The total at index 1 is header + profile + 1; the extra 1 is the profile length byte
        // inserted next, right after the header: 0x0B, total, then headerLength bytes. Example:
        // gender and weight unit with both params give profile 4, header 6, total 11.
        userProfileInfoByteList.add(2 + headerLength, (byte) (USER_PROFILE_LENGTH & 0x000000FF));

        return userProfileInfoByteList;
    }

    /**
     * Picks the single height record with the largest update time and writes 11 bytes: 0x1C, then
     * 0x05 and the time, then 0xA3 and the height float. Null or empty input returns null, and the
     * list is not changed.
     */
    public static List<Byte> createHeightByte(List<Height> heightList) {
        if (null == heightList || heightList.isEmpty()) {
            WLOG.d(TAG, "null data");
            return null;
        }
        List<Byte> height = new ArrayList<>();
        int heightSize = heightList.size();
        if (heightSize <= 0) {
            WLOG.e(TAG, "heigthData has no data");
            return height;
        }
        WLOG.d(TAG, "createHeightByte");
        int updateTimeIndex = 0;
        long updateTime = 0;
        // The strict > keeps the earliest record on ties. If no update time is above 0, index 0 is
        // used.
        for (int k = 0; k < heightSize; k++) {
            if (heightList.get(k).getUpdateTime() > updateTime) {
                updateTime = heightList.get(k).getUpdateTime();
                updateTimeIndex = k;
            }
        }
        //Value Type
        height.add((byte) 0x1C);
        //UPDATE TIME
        height.add((byte) 0x05);
        add4ByteFromTime(height, heightList.get(updateTimeIndex).getUpdateTime());
        height.add((byte) 0xA3);
        add4BytesFromFloat(height, heightList.get(updateTimeIndex).getHeight());
        return height;
    }

    /**
     * Mirrors createHeightByte for weight, using type 0x1D and value tag 0xA4. It picks the newest
     * record by the same strict comparison and leaves the list unchanged.
     */
    public static List<Byte> createWeightByte(List<Weight> weightList) {
        if (null == weightList || weightList.isEmpty()) {
            WLOG.d(TAG, "null data");
            return null;
        }
        List<Byte> weight = new ArrayList<>();
        int list = weightList.size();
        if (list <= 0) {
            WLOG.e(TAG, "weigthData has no data");
            return weight;
        }
        WLOG.d(TAG, "createWeightByte");
        int updateTimeIndex = 0;
        long updateTime = 0;
        for (int k = 0; k < list; k++) {
            if (weightList.get(k).getUpdateTime() > updateTime) {
                updateTime = weightList.get(k).getUpdateTime();
                updateTimeIndex = k;
            }
        }
        //Value Type
        weight.add((byte) 0x1D);
        //UPDATE TIME
        weight.add((byte) 0x05);
        add4ByteFromTime(weight, weightList.get(updateTimeIndex).getUpdateTime());
        weight.add((byte) 0xA4);
        add4BytesFromFloat(weight, weightList.get(updateTimeIndex).getWeight());
        return weight;
    }

    /**
     * Removing through the iterator avoids ConcurrentModificationException while the caller's list
     * is filtered in place.
     */
    private static void removeUseLessData(List<UserProfile> list) {
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            UserProfile data = (UserProfile) iter.next();
            if (!mProfileKeySet.contains(data.getKey())) {
                iter.remove();
            }
        }
    }

    /**
     * Holds the nine profile keys that createUserProfileByte can encode. Each key in the set has a
     * matching branch there.
     */
    private static Set<String> mProfileKeySet = new HashSet<String>();

    static {
        // The static block runs when the class loads, so the set is filled before any method can
        // use it.
        mProfileKeySet.add(HealthUserProfileConstant.Property.GENDER.getKey());
        mProfileKeySet.add(HealthUserProfileConstant.Property.WEIGHT_UNIT.getKey());
        mProfileKeySet.add(HealthUserProfileConstant.Property.HEIGHT_UNIT.getKey());
        mProfileKeySet.add(HealthUserProfileConstant.Property.BIRTH_DATE.getKey());
        mProfileKeySet.add(HealthUserProfileConstant.Property.DISTANCE_UNIT.getKey());
        mProfileKeySet.add(HealthUserProfileConstant.Property.TEMPERATURE_UNIT.getKey());
        mProfileKeySet.add(HealthUserProfileConstant.Property.WATER_UNIT.getKey());
        mProfileKeySet.add(HealthUserProfileConstant.Property.BLOOD_PRESSURE_UNIT.getKey());
        mProfileKeySet.add(HealthUserProfileConstant.Property.STRESS_AVERAGE.getKey());
    }

    /**
     * Encodes pacesetter programs under type byte 13. Each program is a flag, a four-byte row
     * length and the row: optional tagged scalar fields, then either a 0x43 element block or four
     * zero bytes. Unlike most encoders here, this method reads the list without removing anything.
     * With no try/catch, malformed element JSON or a null element field throws to the caller.
     */
    public static List<Byte> createExercisePacesetterToByte(List<ExercisePacesetter> pacesetterList) {
        //HEALTH DATA
        if (null == pacesetterList || pacesetterList.isEmpty()) {
            WLOG.d(TAG, "Exercise pacesettterList :: null data");
            return null;
        }

        WLOG.d(TAG, "createExercisePacesetterToByte");

        int dataSize = pacesetterList.size();
        List<Byte> pacesetterInfoList = new ArrayList<>();
        List<Byte> rowDataList = new ArrayList<>();

        pacesetterInfoList.add((byte) 13);
        for (int index = 0; index < dataSize; index++) {
            int nextPayload = 0;
            // The flag is 1 for every program but the last, computed from the index because the
            // list is not consumed.
            if (index < dataSize - 1) {
                nextPayload = 1;
            }
            WLOG.d(TAG, "nextParam : " + nextPayload);
            pacesetterInfoList.add((byte) nextPayload); //next Param

            ExercisePacesetter pacesetter = pacesetterList.get(index);
            // rowDataList is reused for every program. Its bytes are copied into the output by
            // addAll before the next clear.
            rowDataList.clear();

            // A null field is logged and left out entirely, tag included. The row-length prefix
            // still tells the reader where the row ends.
            if (null != pacesetter.getDatauuid()) {
                rowDataList.add((byte) 0x75); //DATAUUID
                add16ByteStringFromStringUUID(rowDataList, pacesetter.getDatauuid());
            } else {
                WLOG.e(TAG, "pacesetter json to byte uuid null");
            }

            if (null != pacesetter.getInfoId()) {
                rowDataList.add((byte) 0x3E); //INFO_ID
                add4BytesFromInteger(rowDataList, pacesetter.getInfoId());
            } else {
                WLOG.e(TAG, "pacesetter json to byte infoID null");
            }

            if (null != pacesetter.getActivityType()) {
                rowDataList.add((byte) 0x3F); //ACTIVITY_TYPE
                // The activity type takes two bytes, while the goal type, pace type and deprecated
                // field take one byte each.
                add2BytesFromInt(rowDataList, pacesetter.getActivityType());
            } else {
                WLOG.e(TAG, "pacesetter json to byte activity type null");
            }
            if (null != pacesetter.getPaceGoalType()) {
                rowDataList.add((byte) 0x40); //GOAL_TYPE
                rowDataList.add((byte) (pacesetter.getPaceGoalType() & 0x000000FF));
            } else {
                WLOG.e(TAG, "pacesetter json to byte goal type null");
            }
            if (null != pacesetter.getPaceType()) {
                rowDataList.add((byte) 0x41); //PACE_TYPE
                rowDataList.add((byte) (pacesetter.getPaceType() & 0x000000FF));
            } else {
                WLOG.e(TAG, "pacesetter json to byte type null");
            }
            if (null != pacesetter.getDistance()) {
                rowDataList.add((byte) 0x4E); //DISTANCE
                add4BytesFromFloat(rowDataList, pacesetter.getDistance());
            } else {
                WLOG.e(TAG, "pacesetter json to byte distance null");
            }
            if (null != pacesetter.getDuration()) {
                rowDataList.add((byte) 0x4F); //DURATION
                add4BytesFromInteger(rowDataList, pacesetter.getDuration());
            } else {
                WLOG.e(TAG, "pacesetter json to byte duration null");
            }
            if (null != pacesetter.getDeprecated()) {
                rowDataList.add((byte) 0x42); //deprecated
                rowDataList.add((byte) (pacesetter.getDeprecated() & 0x000000FF));
            } else {
                WLOG.e(TAG, "pacesetter json to byte deprecated null");
            }

            String paceElements = pacesetter.getPaceElements();

            // The anonymous TypeToken subclass keeps the generic
            // ArrayList<ExercisePacesetterElement> type at runtime, so Gson builds a typed list
            // instead of a list of maps.
            Type exercisePacesetterElementList = new TypeToken<ArrayList<ExercisePacesetterElement>>() {
            }.getType();

            // Gson returns null for a null JSON string, which leads to the no-elements branch.
            // Malformed JSON throws JsonSyntaxException out of the method.
            List<ExercisePacesetterElement> elementList = new Gson().fromJson(paceElements, exercisePacesetterElementList);
            if (null != elementList && !elementList.isEmpty()) {
                int elementSize = elementList.size();
                List<Byte> pacesetterElementByte = new ArrayList<>();
                pacesetterElementByte.add((byte) 0x43);
                // 24 bytes per element: 4+4+2+4+4+4+1+1
                add4BytesFromInteger(pacesetterElementByte, elementSize * 24);
                for (int index_elem = 0; index_elem < elementSize; index_elem++) {
                    ExercisePacesetterElement element = elementList.get(index_elem);
                    WLOG.d(TAG, "PACE_ELEMENT : " + index_elem + " " + element.toString());

                    add4BytesFromInteger(pacesetterElementByte, element.getId());
                    add4BytesFromInteger(pacesetterElementByte, element.getPaceInfoId());
                    // shortValue() keeps 16 bits, matching the two bytes that add2BytesFromInt
                    // writes.
                    add2BytesFromInt(pacesetterElementByte, element.getActivityType().shortValue());
                    add4BytesFromFloat(pacesetterElementByte, element.getDistance());
                    add4BytesFromInteger(pacesetterElementByte, element.getTime());
                    add4BytesFromFloat(pacesetterElementByte, element.getSpeed());
                    pacesetterElementByte.add((byte) (element.getPhase() & 0x000000FF));
                    pacesetterElementByte.add((byte) (element.getDeprecated() & 0x000000FF));
                }
                rowDataList.addAll(pacesetterElementByte);
            } else {
                WLOG.e(TAG, "No elements");
                // With no elements, four zero bytes follow the scalar fields and no 0x43 tag is
                // written.
                add4BytesFromInteger(rowDataList, 0);
            }

            // The row length is written ahead of the row. For example, all eight scalar fields
            // (17+5+3+2+2+5+5+2 = 41) plus one element block (1+4+24 = 29) give 70, written as 46
            // 00 00 00.
            add4BytesFromInteger(pacesetterInfoList, rowDataList.size());
            pacesetterInfoList.addAll(rowDataList);
            FunctionUtil.printByteArrayToHexString(TAG, rowDataList);
        }
        FunctionUtil.printByteArrayToHexString(TAG, pacesetterInfoList);

        return pacesetterInfoList;
    }

    /**
     * Encodes one action message. DATA_TYPE "RESPONSE" chooses the response code for the action,
     * and any other value chooses the request code. A known result is then appended as key 0x04
     * and a one-byte code. A null message, an empty action or an unknown action returns an empty
     * list.
     */
    public static List<Byte> createMessageInfobyte(final MessageInfo messageInfo, final String DATA_TYPE) {
        List<Byte> byteList = new ArrayList<>();
        if (messageInfo == null) {
            WLOG.e(TAG, "messageInfo is null");
            return byteList;
        }

        String action = messageInfo.getAction();
        // TextUtils.isEmpty covers both null and "", so the switch below never receives null.
        if (TextUtils.isEmpty(action)) {
            WLOG.e(TAG, "action is null or empty");
            return byteList;
        }

        switch (action) {
            case "CHECK_STATUS":
                byteList.add((byte) ("RESPONSE".equals(DATA_TYPE) ? 0x41 : 0x01));
                break;
            case "SYNC_DATA":
                byteList.add((byte) ("RESPONSE".equals(DATA_TYPE) ? 0x42 : 0x82));
                break;
            case "REQUEST_DATA":
                byteList.add((byte) ("RESPONSE".equals(DATA_TYPE) ? 0x43 : 0x03));
                break;
            // ERROR reuses the REQUEST_DATA code pair and always appends the fixed error pair 04
            // FE. It then returns at once, so the result field is ignored.
            case "ERROR":
                byteList.add((byte) ("RESPONSE".equals(DATA_TYPE) ? 0x43 : 0x03));
                byteList.add((byte) 0x04); //Error Code Key
                byteList.add((byte) 0xFE); //Error Code
                return byteList;
            default:
                return byteList;
        }

        String result = messageInfo.getResult();
        if (TextUtils.isEmpty(result) == false) {
            byteList.add((byte) 0x04); //Error Code Key

            // The byte is the position of the constant in the ActionResult.Type enum, so
            // reordering that enum changes the bytes sent. A name that is not a constant makes
            // valueOf throw IllegalArgumentException, which is not caught here.
            byteList.add((byte) (ModenParameterConstants.ActionResult.Type.valueOf(result).ordinal() & 0x000000FF));
        }
        return byteList;
    }

    /**
     * Writes header 0xE0, a sequence number through FunctionUtil.addTwoBytes and message type
     * 0x1A. It then adds an optional key/value pair for each of message, action, status and
     * result. A null body returns an empty list.
     */
    public static List<Byte> createWearableMessageBodyByte(final int numberOfSeq, final WearableMessageBody wearableMessageBody) {
        List<Byte> byteList = new ArrayList<>();
        if (null != wearableMessageBody) {
            byteList.add((byte) 0xE0);//Message ID [$E0]
            FunctionUtil.addTwoBytes(byteList, numberOfSeq);
            byteList.add((byte) 0x1A);//Message Type[$1A]

            if (null != wearableMessageBody.getMessage()) {
                byteList.add((byte) 0x80);//key value
                // The message codes are sleep_request 1, sleep_response 2, Exercising_Status 3 and
                // Action 4. Matching is exact and case-sensitive.
                if ("sleep_request".equals(wearableMessageBody.getMessage())) {
                    byteList.add((byte) 1);//body type
                } else if ("sleep_response".equals(wearableMessageBody.getMessage())) {
                    byteList.add((byte) 2);//body type
                } else if ("Exercising_Status".equals(wearableMessageBody.getMessage())) {
                    byteList.add((byte) 3);//body type
                } else if ("Action".equals(wearableMessageBody.getMessage())) {
                    byteList.add((byte) 4);//body type
                } else {
                    WLOG.e(TAG, "WEARABLE_MSG_BODY : " + wearableMessageBody.getMessage());
                    // When the text is not recognised, the key byte just added is removed, so no
                    // key is left without a value.
                    byteList.remove(byteList.size() - 1);
                }
            }

            if (null != wearableMessageBody.getAction()) {
                byteList.add((byte) 0x81);//key value
                // The action codes are awake 1, notify_status 2, start 4 and end 5; any other text
                // removes its 0x81 key again.
                if ("awake".equals(wearableMessageBody.getAction())) {
                    byteList.add((byte) 1);
                } else if ("notify_status".equals(wearableMessageBody.getAction())) {
                    byteList.add((byte) 2);
                } else if ("start".equals(wearableMessageBody.getAction())) {
                    byteList.add((byte) 4);
                } else if ("end".equals(wearableMessageBody.getAction())) {
                    byteList.add((byte) 5);
                } else {
                    WLOG.e(TAG, "WEARABLE_MSG_BODY_ACTION : " + wearableMessageBody.getAction());
                    byteList.remove(byteList.size() - 1);
                }

            }
            if (null != wearableMessageBody.getStatus()) {
                byteList.add((byte) 0x93);//key value
                // The status codes are running 0 and stopped 1; other text removes its 0x93 key.
                if ("running".equals(wearableMessageBody.getStatus())) {
                    byteList.add((byte) 0);
                } else if ("stopped".equals(wearableMessageBody.getStatus())) {
                    byteList.add((byte) 1);
                } else {
                    WLOG.e(TAG, "WEARABLE_MSG_BODY_STATUS : " + wearableMessageBody.getStatus());
                    byteList.remove(byteList.size() - 1);
                }
            }
            if (null != wearableMessageBody.getResult()) {
                byteList.add((byte) 0x83);//key value
                // The result codes are SUCCESS 0, ERROR 1, ILLEGAL_ARGUMENT 2 and ILLEGAL_STATE 3;
                // other text removes its 0x83 key.
                if ("SUCCESS".equals(wearableMessageBody.getResult())) {
                    byteList.add((byte) 0);
                } else if ("ERROR".equals(wearableMessageBody.getResult())) {
                    byteList.add((byte) 1);
                } else if ("ILLEGAL_ARGUMENT".equals(wearableMessageBody.getResult())) {
                    byteList.add((byte) 2);
                } else if ("ILLEGAL_STATE".equals(wearableMessageBody.getResult())) {
                    byteList.add((byte) 3);
                } else {
                    WLOG.e(TAG, "WEARABLE_MSG_BODY_STATUS : " + wearableMessageBody.getStatus());
                    byteList.remove(byteList.size() - 1);
                }
            }
        }
        FunctionUtil.printByteArrayToHexString(TAG, byteList);
        return byteList;
    }

    /**
     * Works in two passes. The first keeps settings whose base key appears in the lite map, or
     * also in the full map unless the device type is 10048. The second writes type byte 0x40 and,
     * per setting, a flag and a four-byte body length followed by the body. The lite-map encodings
     * are tried first; the full-map encodings run only when nothing was written and the device
     * type is not 10048. A null or empty list, or one with nothing left after filtering, returns
     * an empty list.
     */
    public static List<Byte> createHealthSettingByte(List<HealthSettingData> list) {
        ArrayList<Byte> healthSettingsByte = new ArrayList<Byte>();

        if (null == list || list.isEmpty()) {
            WLOG.e(TAG, "createHealthSettingByte null or empty data");
            return healthSettingsByte;
        }
        int count = list.size();
        WLOG.d(TAG, "createHealthSettingByte count = " + count);
        List<HealthSettingData> HealthSettingList = new ArrayList<>();
        for (int k = 0; k < count; k++) {
            HealthSettingData data = list.get(k);
            WLOG.d(TAG, "healthSettingData[" + k + "] key=" + data.getKey() + ", text=" + data.getTextValue() + ", blob=" + data.getBlobValue()
                    + ", int=" + data.getIntValue() + ", float=" + data.getFloatValue() + ", long=" + data.getLongValue());
            String key = data.getKey();
            // The base key is the text before the first dot, so "target_pace.3" is looked up as
            // "target_pace".
            String[] key_split = key.split("\\.");
            if (key_split.length > 1) {
                key = key_split[0];
            }
            Integer fullKey = null;
            // For device type 10048 fullKey stays null, so only lite-map keys pass the filter.
            Integer liteKey = WearableSettingConstants.mKey2ValueMapLite.get(key);
            // device type 10048 only supports the lite settings
            if (FunctionUtil.getConnectedDeviceInfo().getDeviceType() != 10048) {
                fullKey = WearableSettingConstants.mKey2ValueMap.get(key);
            }
            if ((null != liteKey) || (null != fullKey)) {
                HealthSettingList.add(data);
            }
        }

        if (HealthSettingList.size() <= 0) {
            WLOG.d(TAG, "null data");
            return healthSettingsByte;
        }

        // The filtered list is consumed here, but the caller's list is left untouched.
        healthSettingsByte.add((byte) 0x40);
        while (HealthSettingList.size() > 0) {
            if (HealthSettingList.size() == 1) {   //last element
                healthSettingsByte.add((byte) 0);
            } else {
                healthSettingsByte.add((byte) 1);
            }
            HealthSettingData healthSettingData = HealthSettingList.remove(0);

            String key = healthSettingData.getKey();
            int id = -1;

            // The second dot-separated part becomes the entry id, and without a dot id stays -1. A
            // non-numeric part throws NumberFormatException out of the method.
            String[] key_split = key.split("\\.");
            if (key_split.length > 1) {
                key = key_split[0];
                id = Integer.parseInt(key_split[1]);
                WLOG.d(TAG, "key : " + key + "   id : " + id);
            }

            int keyCode = 0;
            // The two alert time keys and the alert days key have special layouts; every other key
            // takes the generic lite-map path (code 4).
            switch (key) {
                case "inactive_alerts_start":
                    keyCode = 1;
                    break;
                case "inactive_alerts_end":
                    keyCode = 2;
                    break;
                case "inactive_alerts_days":
                    keyCode = 3;
                    break;
                default:
                    keyCode = 4;
                    break;
            }

            boolean isSent = false;
            switch (keyCode) {
                case 1:
                case 2: {
                    // The body length 4 covers the key byte plus hour, minute and second. Any id
                    // is not written for these two keys. A null blob makes Gson return null and
                    // nothing is marked sent.
                    TimeSetting timeSetting = new Gson().fromJson(healthSettingData.getBlobValue(), TimeSetting.class);
                    if (null != timeSetting) {
                        int timeKey = WearableSettingConstants.mKey2ValueMapLite.get(key);
                        isSent = true;
                        add4BytesFromInteger(healthSettingsByte, 0x04);//body length
                        healthSettingsByte.add((byte) timeKey);
                        healthSettingsByte.add((byte) (timeSetting.getHour() & 0x000000FF));
                        healthSettingsByte.add((byte) (timeSetting.getMin() & 0x000000FF));
                        healthSettingsByte.add((byte) (timeSetting.getSec() & 0x000000FF));
                    }
                }
                break;

                case 3: {
                    WLOG.d(TAG, "INACTIVE_ALERTS_DAYS");
                    // The days need exactly seven entries, and each must be 0 or 1, because any
                    // other digit makes the base-2 parse below throw.
                    WeekDaysList weekDaysList = new Gson().fromJson(healthSettingData.getBlobValue(), WeekDaysList.class);
                    WLOG.d(TAG, "INACTIVE_ALERTS_DAYS : WeekDaysList - " + (null != weekDaysList ? weekDaysList.getWeekDaysList() : null));
                    if (null != weekDaysList && null != weekDaysList.getWeekDaysList() && weekDaysList.getWeekDaysList().size() == 7) {
                        int weekListSize = weekDaysList.getWeekDaysList().size();
                        Integer[] weekArray = new Integer[weekListSize];
                        weekArray = weekDaysList.getWeekDaysList().toArray(weekArray);

                        // For example, [1, 0, 1, 0, 1, 0, 0] becomes "1, 0, 1, 0, 1, 0, 0" plus
                        // "0", then "10101000" once ", " is removed, which is 168 (0xA8). The day
                        // bits fill the top seven bits and the lowest bit is always 0.
                        String intValue = Arrays.toString(weekArray).replace("[", "").replace("]", "") + "0";
                        intValue = intValue.replaceAll(", ", "");

                        isSent = true;
                        add4BytesFromInteger(healthSettingsByte, 0x02);//body length
                        healthSettingsByte.add((byte) 0x14);
                        healthSettingsByte.add((byte) (Integer.parseInt(intValue, 2) & 0x000000FF));
                    }
                }
                break;

                default: {
                    try {
                        WLOG.d(TAG, "createHealthSettingByte default key : " + key + " id : " + id + " data : " + healthSettingData.toString());
                        // With an id, the body is the key, a two-byte id and the value byte
                        // (length 4); without one, it is the key and the value byte (length 2).
                        // isSent is set only when the lite map has the key.
                        Integer i = WearableSettingConstants.mKey2ValueMapLite.get(key);
                        if (null != i) {
                            if (id != -1) {
                                // with dataID
                                add4BytesFromInteger(healthSettingsByte, 0x04);//body length
                                healthSettingsByte.add((byte) i.byteValue());
                                add2BytesFromInt(healthSettingsByte, id);
                            } else {
                                // without dataID
                                add4BytesFromInteger(healthSettingsByte, 0x02);//body length
                                healthSettingsByte.add((byte) i.byteValue());
                            }
                            healthSettingsByte.add((byte) (healthSettingData.getIntValue() & 0x000000FF));
                            isSent = true;
                        } else {
                            WLOG.e(TAG, "createHealthSettingByte key " + key + " has not proper value in mapLite.");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Keys that had no lite-map encoding get their full-map layout here. Each layout
            // writes the key code, then the two-byte id when present, then the value, and the body
            // length grows by 2 with the id.
            if (FunctionUtil.getConnectedDeviceInfo().getDeviceType() != 10048 && !isSent) {
                switch (key) {
                    // Code 39 with a time of hour, minute and second: body length 4, or 6 with an
                    // id.
                    case "guide_freq_time": {
                        TimeSetting timeSetting = new Gson().fromJson(healthSettingData.getBlobValue(), TimeSetting.class);
                        if (null != timeSetting) {
                            if (id != -1) {
                                //with entry ID
                                add4BytesFromInteger(healthSettingsByte, 0x06);//body length
                                healthSettingsByte.add((byte) 39);
                                add2BytesFromInt(healthSettingsByte, id);
                            } else {
                                add4BytesFromInteger(healthSettingsByte, 0x04);//body length
                                healthSettingsByte.add((byte) 39);
                            }
                            healthSettingsByte.add((byte) (timeSetting.getHour() & 0x000000FF));
                            healthSettingsByte.add((byte) (timeSetting.getMin() & 0x000000FF));
                            healthSettingsByte.add((byte) (timeSetting.getSec() & 0x000000FF));
                        }
                    }
                    break;
                    case "target_duration": {
                        TimeSetting timeSetting = new Gson().fromJson(healthSettingData.getBlobValue(), TimeSetting.class);
                        if (null != timeSetting) {
                            if (id != -1) {
                                //with entry ID
                                add4BytesFromInteger(healthSettingsByte, 0x06);//body length
                                healthSettingsByte.add((byte) 31);
                                add2BytesFromInt(healthSettingsByte, id);
                            } else {
                                add4BytesFromInteger(healthSettingsByte, 0x04);//body length
                                healthSettingsByte.add((byte) 31);
                            }
                            healthSettingsByte.add((byte) (timeSetting.getHour() & 0x000000FF));
                            healthSettingsByte.add((byte) (timeSetting.getMin() & 0x000000FF));
                            healthSettingsByte.add((byte) (timeSetting.getSec() & 0x000000FF));
                        }
                    }
                    break;

                    case "exercise_selected_type": {
                        ExerciseTypeList exerciseTypeList = new Gson().fromJson(healthSettingData.getBlobValue(), ExerciseTypeList.class);
                        if (null != exerciseTypeList && null != exerciseTypeList.getExerciseTypeList() && exerciseTypeList.getExerciseTypeList().size() > 0) {
                            // The count byte is twice the number of types, and the body length
                            // adds 2 for the key and count. For example, types [1, 2] give 06 00
                            // 00 00 0F 04 01 00 02 00.
                            int length = (exerciseTypeList.getExerciseTypeList().size() * 2);

                            add4BytesFromInteger(healthSettingsByte, length + 2);//body length
                            healthSettingsByte.add((byte) 15);
                            healthSettingsByte.add((byte) (length & 0x000000FF));

                            Iterator iter = exerciseTypeList.getExerciseTypeList().iterator();
                            while (iter.hasNext()) {
                                Integer value = (Integer) iter.next();
                                add2BytesFromInt(healthSettingsByte, value.intValue());
                            }
                        }
                    }
                    break;
                    case "target_distance":
                    case "guide_freq_distance": {
                        // The value is a four-byte float, giving body length 5, or 7 with an id.
                        Integer i = WearableSettingConstants.mKey2ValueMap.get(key);
                        if (null != i) {
                            if (id != -1) {
                                //with entry ID
                                add4BytesFromInteger(healthSettingsByte, 0x07);//body length
                                healthSettingsByte.add((byte) i.byteValue());
                                add2BytesFromInt(healthSettingsByte, id);
                            } else {
                                add4BytesFromInteger(healthSettingsByte, 0x05);//body length
                                healthSettingsByte.add((byte) i.byteValue());
                            }
                            add4BytesFromFloat(healthSettingsByte, healthSettingData.getFloatValue());
                        } else {
                            WLOG.e(TAG, "createHealthSettingByte key " + key + " has not proper value.");
                        }
                    }
                    break;

                    // Code 35 with a two-byte integer value: body length 3, or 5 with an id.
                    case "target_calorie": {
                        if (id != -1) {
                            //with entry ID
                            add4BytesFromInteger(healthSettingsByte, 0x05);//body length
                            healthSettingsByte.add((byte) 35);
                            add2BytesFromInt(healthSettingsByte, id);
                        } else {
                            add4BytesFromInteger(healthSettingsByte, 0x03);//body length
                            healthSettingsByte.add((byte) 35);
                        }
                        add2BytesFromInt(healthSettingsByte, healthSettingData.getIntValue());
                    }
                    break;

                    case "exercise_type":
                    case "target_exercise_type":
                    case "guide_freq_type": {
                        // The value is a four-byte integer, giving body length 5, or 7 with an id.
                        Integer i = WearableSettingConstants.mKey2ValueMap.get(key);
                        if (null != i) {
                            if (id != -1) {
                                //with entry ID
                                add4BytesFromInteger(healthSettingsByte, 0x07);//body length
                                healthSettingsByte.add((byte) i.byteValue());
                                add2BytesFromInt(healthSettingsByte, id);
                            } else {
                                add4BytesFromInteger(healthSettingsByte, 0x05);//body length
                                healthSettingsByte.add((byte) i.byteValue());
                            }
                            add4BytesFromInteger(healthSettingsByte, healthSettingData.getIntValue());
                        } else {
                            WLOG.e(TAG, "createHealthSettingByte key " + key + " has not proper value.");
                        }
                    }
                    break;
                    case "target_pace": {
                        if (id != -1) {
                            //with entry ID
                            add4BytesFromInteger(healthSettingsByte, 0x07);//body length
                            healthSettingsByte.add((byte) 33);
                            add2BytesFromInt(healthSettingsByte, id);
                        } else {
                            add4BytesFromInteger(healthSettingsByte, 0x05);//body length
                            healthSettingsByte.add((byte) 33);
                        }
                        // The pace is stored as text and parsed into a four-byte integer. For
                        // example, "360" gives 68 01 00 00, and non-numeric text throws
                        // NumberFormatException out of the method.
                        add4BytesFromInteger(healthSettingsByte, Integer.parseInt(healthSettingData.getTextValue()));
                    }
                    break;

                    default: {
                        try {
                            WLOG.d(TAG, "createHealthSettingByte default key : " + key + " id : " + id + " int : " + healthSettingData.toString());
                            // This is the full-map version of the generic layout: the key code, an
                            // optional two-byte id, and the low byte of the integer value.
                            Integer i = WearableSettingConstants.mKey2ValueMap.get(key);
                            if (null != i) {
                                if (id != -1) {
                                    //with entry ID
                                    add4BytesFromInteger(healthSettingsByte, 0x04);//body length
                                    healthSettingsByte.add((byte) i.byteValue());
                                    add2BytesFromInt(healthSettingsByte, id);
                                } else {
                                    add4BytesFromInteger(healthSettingsByte, 0x02);//body length
                                    healthSettingsByte.add((byte) i.byteValue());
                                }
                                healthSettingsByte.add((byte) (healthSettingData.getIntValue() & 0x000000FF));
                            } else {
                                WLOG.e(TAG, "createHealthSettingByte key " + key + " has not proper value in map.");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        WLOG.d(TAG, " Health Setting bytes -----------------------------------");
        FunctionUtil.printByteArrayToHexString(TAG, healthSettingsByte);

        return healthSettingsByte;
    }

    /**
     * Appends two four-byte values only when both times are zero or more; otherwise nothing is
     * written. The first value is createTime moved to the format's epoch and turned into seconds.
     * For example, a createTime 5000 ms past the offset gives 05 00 00 00.
     */
    private static void addHealthSettingRequiredParams(Long createTime, Long updateTime, ArrayList<Byte> healthSettingsByte) {
        if (createTime >= 0 && updateTime >= 0) {
            // This is the same offset add4ByteFromTime uses. Unlike that helper, there is no zero
            // or overflow guard here, so a createTime below the offset yields a negative count in
            // two's complement.
            final long timeGapfromShealthToModen = 631152000000L;
            Long hsCreateTime = (createTime - timeGapfromShealthToModen) / 1000;
            add4BytesFromInteger(healthSettingsByte, hsCreateTime.intValue());

            Long hsUpdateTime = (hsCreateTime - timeGapfromShealthToModen) / 1000;
            add4BytesFromInteger(healthSettingsByte, hsUpdateTime.intValue());
        }
    }

}
