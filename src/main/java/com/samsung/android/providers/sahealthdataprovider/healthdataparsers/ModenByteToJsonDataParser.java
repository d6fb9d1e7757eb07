/*
 * Decodes the byte streams a wearable device sends during sync into model objects. Nested lists
 * inside those objects are stored as JSON strings built with Gson. Most public parsers start at a
 * shared ConsolidatedSyncDataParser.Position and read tag-value fields: a one-byte tag, then a
 * value whose size the tag decides, converted by the little-endian helpers near the top. A run
 * ends after a given field count or at a given byte length, and on success the parser moves the
 * shared position so the caller can pass the same buffer and position to the next parser. An
 * unknown tag or a thrown exception makes the sync-record parsers return null, or clear the list
 * in the user profile parser, and leaves the position where it was; the heart-rate binning size
 * limit is the one path that returns a record and still moves it. The capability, health-setting
 * and wearable-message parsers read whole messages or single settings in the same tag style.
 */
package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.google.gson.Gson;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerEventTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerRecommendationTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepDataTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepResultType;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepStageTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepStatusTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepTrackerData;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.providers.sahealthdataprovider.HealthDataManager;
import com.samsung.android.providers.sahealthdataprovider.model.constant.HealthUserProfileConstant;
import com.samsung.android.providers.sahealthdataprovider.model.constant.ModenParameterConstants;
import com.samsung.android.providers.sahealthdataprovider.model.constant.WearableSettingConstants;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ActivityRecognitionData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.BackSyncData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.BandSettings;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaffeineIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaloriesBurned;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.DeletedData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Exercise;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExerciseLiveData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExerciseLiveDataInternal;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExercisePacesetter;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.GoalBackSync;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HealthSettingData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HeartRateBinningData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HeartRateTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Height;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.LocationData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.LocationDataInternal;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenBinning;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapability;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapabilityWearableMessage;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenConfig;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenDeviceFeatures;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenProtocolFeatures;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenRequestDataManifest;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenTrackerFeature;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenTwoWayDataSupport;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PaceElement;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerStepCountTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Prefrences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.RequestDataManifestData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepMessage;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SportStatusSync;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressBinningData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressBreathing;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogramHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferencesBreathSettings;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SwimmingExtra;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SwimmingLength;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SyncAddress;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.TimeSetting;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.UserProfile;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WaterIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WearableMessageBody;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WearableMessageBodyParams;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WeekDaysList;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Weight;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.DeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.MessageInfo;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;
import com.samsung.android.providers.sahealthdataprovider.wearablemessage.WearableMessageHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ModenByteToJsonDataParser {
    /**
     * Log tag passed to every WLOG call in this class, so all parser messages can be filtered
     * under one name.
     */
    private static final String TAG = "ModenByteToJsonDataParser";

    /**
     * Operating systems a capability message can report; getOsName maps each constant to the
     * lowercase name stored in ModenConfig. In the shown parsing code only RTOS is ever passed,
     * from the OS-type case of parseCapabilityByte.
     */
    enum OsType {
        ANDROID,
        RTOS,
        TIZEN
    }

    /**
     * Copies numFieldBytes bytes starting at processedDataIndex into a String, one char per byte,
     * using the unsigned value 0–255 as the character code, so the bytes are not decoded as UTF-8.
     * The caller reads the length from the byte before the text and advances its own index past
     * the text afterward; this method does not move any shared position. A count of zero returns
     * the empty string, and a count that runs past the array end throws
     * ArrayIndexOutOfBoundsException into the caller's catch block.
     */
    private static String getParamValue(int numFieldBytes, int processedDataIndex, byte[] processedData) {
        String hexValue = "";
        int readIndex = processedDataIndex;

        while (numFieldBytes-- != 0) {
            hexValue += (char) (processedData[readIndex++] & 0xFF);
        }
        return hexValue;
    }

    /**
     * Returns the lowercase OS name for ModenConfig. Each of the three constants has its own case,
     * so for a non-null argument the trailing return is not reached; a null argument throws
     * NullPointerException from the switch itself.
     */
    private static String getOsName(OsType osType) {
        switch (osType) {
            case ANDROID:
                return "android";
            case TIZEN:
                return "tizen";
            case RTOS:
                return "rtos";
        }
        return "android";
    }

    /**
     * Reads a little-endian 16-bit field as four lowercase hex digits, high byte first: bytes
     * 0xC6, 0x07 give "07c6", which Integer.parseInt(..., 16) turns into 1990. Returning text lets
     * callers choose parseInt or parseShort; parseShort throws NumberFormatException for results
     * above 0x7fff, and the callers' catch blocks turn that into a null result. The method reads
     * processDataIndex and processDataIndex + 1 and never advances an index itself.
     */
    private static String read2Byte(byte[] processedData, int processDataIndex) {
        return String.format("%02x", processedData[processDataIndex + 1] & 0xff) + String.format("%02x", processedData[processDataIndex] & 0xff);
    }

    /**
     * Builds the same little-endian 16-bit value as read2Byte and passes it to
     * Float.intBitsToFloat as a raw bit pattern. The two bytes therefore fill only the low 16
     * bits, and the upper 16 bits, including the sign and all exponent bits, are zero; every
     * result is a non-negative subnormal value or zero. Bytes 0x00, 0x3F give the pattern
     * 0x00003f00.
     */
    public static float read2BytesAsFloat(byte[] processedData, int processDataIndex) {
        String rawValue = String.format("%02x", processedData[processDataIndex + 1] & 0xff) + String.format("%02x", processedData[processDataIndex] & 0xff);

        long tempValue = Long.parseLong(rawValue, 16);
        Float value = Float.intBitsToFloat(Long.valueOf(tempValue).intValue());
        return value;
    }

    /**
     * Reads four bytes in little-endian order and returns eight lowercase hex digits, highest byte
     * first: 0x10, 0x27, 0x00, 0x00 gives "00002710", which parses to 10000. Callers parse the
     * text with Integer.parseInt(..., 16), which throws NumberFormatException for any value of
     * 0x80000000 or more, so a field with its top bit set fails the whole record through the
     * caller's catch block.
     */
    private static String read4Bytes(byte[] processedData, int processDataIndex) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int readIndex = processDataIndex + 3; readIndex >= processDataIndex; readIndex--) {
            stringBuilder.append(String.format("%02x", processedData[readIndex] & 0xff));
        }
        return stringBuilder.toString();
    }

    /**
     * Reads a little-endian 32-bit field and returns it as a signed value. Bytes 0x80, 0xEE, 0x36,
     * 0x00 give 0x0036ee80 = 3600000, and 0xFF, 0xFF, 0xFF, 0xFF give -1. The text is parsed as a
     * long first because Integer.parseInt would throw for anything above 0x7fffffff; the int cast
     * then wraps such values into the negative range. Besides time offsets, the exercise parsers
     * use it for signed elapsed times.
     */
    private static Long read4BytesTimeOffset(byte[] processedData, int processDataIndex) {
        StringBuilder stringBuilder = new StringBuilder();
        long longValue;
        for (int readIndex = processDataIndex + 3; readIndex >= processDataIndex; readIndex--) {
            stringBuilder.append(String.format("%02x", processedData[readIndex] & 0xff));
        }

        // The offset is a signed 32-bit value
        longValue = (int) (Long.parseLong(stringBuilder.toString(), 16));
        return longValue;
    }

    /**
     * Reassembles a little-endian 32-bit field as an IEEE 754 float bit pattern: bytes 0x00, 0x00,
     * 0x80, 0x3F give 0x3f800000, which is 1.0f. The hex text is parsed as a long because patterns
     * with the sign bit set exceed Integer.parseInt's range, and intValue() keeps the low 32 bits,
     * so negative floats still decode: 0xbf800000 gives -1.0f.
     */
    public static float read4BytesAsFloat(byte[] processedData, int processDataIndex) {
        StringBuilder stringBuilder = new StringBuilder();
        float floatValue;
        for (int readIndex = processDataIndex + 3; readIndex >= processDataIndex; readIndex--) {
            stringBuilder.append(String.format("%02x", processedData[readIndex] & 0xff));
        }

        floatValue = Float.intBitsToFloat(Long.valueOf(Long.parseLong(stringBuilder.toString(), 16)).intValue());
        // NaN and both infinities are replaced by 0.0f; the all-ones pattern 0xffffffff, for
        // example, is a NaN and comes back as 0.0f. Callers therefore never receive a non-finite
        // float from this helper, including the values they later serialize with Gson.
        if (Float.isNaN(floatValue) || Float.isInfinite(floatValue)) {
            return 0.0f;
        }

        return floatValue;
    }

    /**
     * Converts a little-endian unsigned 32-bit count of seconds into Java milliseconds since 1970.
     * Because the hex text is parsed as a long, values up to 0xffffffff stay positive and the
     * multiplication by 1000 cannot overflow. Raw 1 becomes 1 × 1000 + 631152000000 =
     * 631152001000.
     */
    private static long read4BytesTimeLong(byte[] processedData, int processDataIndex) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int readIndex = processDataIndex + 3; readIndex >= processDataIndex; readIndex--) {
            stringBuilder.append(String.format("%02x", processedData[readIndex] & 0xff));
        }
        Long timeInSeconds = Long.parseLong(stringBuilder.toString(), 16);

        // A raw zero is returned as 0 rather than converted, so a zero time stays 0 instead of
        // becoming 631152000000, and callers and stored records can tell it apart from a real
        // timestamp.
        if (timeInSeconds != 0)
            return (timeInSeconds * 1000) + 631152000000L; //Sec + offset(ms between 1970 and 1990)
        else
            return timeInSeconds;
    }

    /**
     * Formats six bytes as a colon-separated lowercase hex address, reading them in reverse order:
     * bytes 01 02 03 04 05 06 give "06:05:04:03:02:01". The loop writes the five highest-addressed
     * bytes each followed by a colon, then the byte at processDataIndex is appended last without
     * one. parseCapabilityByte keeps both this form and an uppercased copy.
     */
    private static String read6BytesBDAddress(byte[] processedData, int processDataIndex) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int readIndex = processDataIndex + 5; readIndex > processDataIndex; readIndex--) {
            stringBuilder.append(String.format("%02x", processedData[readIndex] & 0xff));
            stringBuilder.append(":");
        }
        stringBuilder.append(String.format("%02x", processedData[processDataIndex] & 0xff));

        return stringBuilder.toString();
    }

    /**
     * Returns eight little-endian bytes as sixteen hex digits, most significant byte first.
     * Callers parse it with Long.parseLong(..., 16), which throws NumberFormatException for
     * 0x8000000000000000 and above, so an eight-byte duration with its top bit set ends the
     * exercise record through the caller's catch block.
     */
    private static String read8Bytes(byte[] processedData, int processDataIndex) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int readIndex = processDataIndex + 7; readIndex >= processDataIndex; readIndex--) {
            stringBuilder.append(String.format("%02x", processedData[readIndex] & 0xff));
        }
        return stringBuilder.toString();
    }

    /**
     * Reverses sixteen bytes into 32 hex digits and inserts dashes in the 8-4-4-4-12 layout. Each
     * insert shifts the later characters right by one, so the offsets 8, 13, 18 and 23 already
     * count the dashes inserted before them. Bytes 0x00 through 0x0F in order give
     * "0f0e0d0c-0b0a-0908-0706-050403020100".
     */
    private static String read16BytesDataUUID(byte[] processedData, int processDataIndex) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int readIndex = processDataIndex + 15; readIndex >= processDataIndex; readIndex--) {
            stringBuilder.append(String.format("%02x", processedData[readIndex] & 0xff));
        }

        stringBuilder.insert(8, "-");
        stringBuilder.insert(13, "-");
        stringBuilder.insert(18, "-");
        stringBuilder.insert(23, "-");
        return stringBuilder.toString();
    }

    /**
     * Returns 32 bytes in reverse order as 64 hex digits with no dashes. The height and weight
     * parsers store this text directly as the record's data UUID, unlike the dashed sixteen-byte
     * form used by the other records.
     */
    private static String read32Bytes(byte[] processedData, int processDataIndex) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int readIndex = processDataIndex + 31; readIndex >= processDataIndex; readIndex--) {
            stringBuilder.append(String.format("%02x", processedData[readIndex] & 0xff));
        }
        return stringBuilder.toString();
    }


    /**
     * Builds a decimal version from two bytes by zero-padding the minor part to two digits: major
     * 1 and minor 5 give "1.05", which parses to 1.05f. Because the result is a float, minor 10
     * gives "1.10" and minor 100 gives "1.100", and both parse to the same value as 1.1.
     * Locale.ENGLISH keeps the padded digits ASCII, which Float.parseFloat requires.
     */
    private static float convertVersionFrom2int(int majorVersion, int minorVersion) {
        return Float.parseFloat(majorVersion + "." + String.format(Locale.ENGLISH, "%02d", minorVersion));
    }

    /**
     * Reads numberOfFieldsToBeProcessed tag-value fields of a sleep record starting at
     * processesDataIndex.pos. Times and efficiency take four value bytes, the has-sleep flag and
     * the extra result code one byte, and the UUID sixteen. For example, two fields, a start time
     * (tag 0x01 plus 4 bytes) and a has-sleep flag (tag 0x51 plus 1 byte), move the position by 7.
     * A field count of zero returns null rather than an empty record.
     */
    public static SleepTrackerData parseSleepByteData(byte[] processedData, ConsolidatedSyncDataParser.Position processesDataIndex, int numberOfFieldsToBeProcessed) {
        WLOG.d(TAG, "parseSleepByteData");
        if (processedData == null) {
            WLOG.e(TAG, "parseSleepByteData Null data");
            return null;
        }    //Returning as there is no processedData

        if (0 == numberOfFieldsToBeProcessed) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }

        SleepTrackerData modenSleepTrackerData = new SleepTrackerData();

        // Works on a local copy of the index; the shared processesDataIndex.pos is written only
        // after every field has parsed, so each failure path leaves it at the start of this
        // record.
        int dataProcessedCount = processesDataIndex.pos;

        try {
            while (numberOfFieldsToBeProcessed-- != 0) {
                SleepResultType sleepResultType;
                int cType = processedData[dataProcessedCount++] & 0xFF;
                switch (cType) {
                    case 0x01:    //Start.
                        modenSleepTrackerData.setStartTime(read4BytesTimeLong(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x02:    //End.
                        modenSleepTrackerData.setEndTime(read4BytesTimeLong(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x03:    //Time Offset
                        modenSleepTrackerData.setTimeOffset(read4BytesTimeOffset(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x50:    //Efficiency
                        modenSleepTrackerData.setEfficiency(read4BytesAsFloat(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x51:    //Has_Sleep_Data
                        // The flag is stored as the raw unsigned byte, 0–255, not reduced to a
                        // boolean; only one value byte follows the tag.
                        modenSleepTrackerData.setHasSleepData((processedData[dataProcessedCount++]) & 0xff);
                        break;

                    case 0x75:    //DATA UUID
                        String dataUuid = read16BytesDataUUID(processedData, dataProcessedCount);
                        dataProcessedCount += 16;
                        WLOG.i(TAG, "parseSleepTrackerData SLEEP & DATA_UUID : " + dataUuid);
                        modenSleepTrackerData.setDatauuid(dataUuid);
                        break;

                    case 0x05:
                        //Update Time
                        modenSleepTrackerData.setUpdateTime(read4BytesTimeLong(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    // Only one byte follows this tag; it selects a result-type label that is
                    // serialized to JSON and stored as the record's extra data. An unknown code is
                    // logged, leaves the extra data unset, and still counts as one processed
                    // field, unlike an unknown outer tag, which rejects the whole record.
                    case 0x56:

                        //Extra Parser.
                        int extraCType = processedData[dataProcessedCount++] & 0xff;   //cType.
                        // A fresh result object per occurrence; if tag 0x56 appears twice, the
                        // later label's JSON replaces the earlier one on the record.
                        sleepResultType = new SleepResultType();

                        switch (extraCType) {
                            case 0x1:
                                sleepResultType.setSleep_result_type("STATE");
                                break;

                            case 0x2:    //not enough hr
                                sleepResultType.setSleep_result_type("STATE_NOT_ENOUGH_HR");
                                break;

                            case 0x3:    //continuous hr off
                                sleepResultType.setSleep_result_type("STATE_CONT_HR_OFF");
                                break;

                            case 0x4:    //STAGE
                                sleepResultType.setSleep_result_type("STAGE");
                                break;

                            default:
                                WLOG.e(TAG, "Sleep extra wrong !! -  [" + (dataProcessedCount - 1) + "] " + Integer.toHexString(extraCType));
                                sleepResultType = null;      //Don't save that wrong extra data.
                                break;
                        }

                        if (sleepResultType != null)
                            modenSleepTrackerData.setExtra_data(new Gson().toJson(sleepResultType)); //for saving sleep analyzed result type
                        break;

                    // An unknown tag cannot be skipped because the stream gives no size for its
                    // value, so the whole record is rejected and the position is left untouched.
                    default:
                        WLOG.e(TAG, "****** parseSleepByteData: unknown params : [" + (dataProcessedCount - 1) + "] " + Integer.toHexString(cType));
                        return null;
                }
            }

            processesDataIndex.pos = dataProcessedCount;
        } catch (Exception e) {
            // Reading past the end of the array, or a NumberFormatException from a parse helper,
            // lands here; the method returns null and processesDataIndex.pos keeps its value from
            // before the call.
            WLOG.e(TAG, "****** parseSleepByteData: Exception  occurs: " + e.getMessage() + "@ Position: " + dataProcessedCount);
            e.printStackTrace();
            return null;
        }
        return modenSleepTrackerData;
    }

    /**
     * Reads a sleep-stage record with the same field-count framing as parseSleepByteData. The
     * stage (tag 0x52) is a four-byte little-endian integer, so bytes 03 00 00 00 give stage 3,
     * and the sleep id (tag 0x55) is sixteen bytes formatted as a dashed UUID. Five fields that
     * include the sleep id move the position by 5 + 16 + 4 × 4 = 37 bytes.
     */
    public static SleepStageTrackerData parseSleepStageByteData(byte[] processedData, ConsolidatedSyncDataParser.Position processesDataIndex, int numberOfFieldsToBeProcessed) {

        WLOG.d(TAG, "parseSleepStageByteData position : " + processesDataIndex + " numberOfFields " + numberOfFieldsToBeProcessed);
        if (processedData == null) {
            WLOG.e(TAG, "parseSleepStageByteData Null data");
            return null;
        }       //Returning as there is no processedData

        if (0 == numberOfFieldsToBeProcessed) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }

        String hexValue;
        SleepStageTrackerData modenSleepStageTrackerData = new SleepStageTrackerData();
        int dataProcessedCount = processesDataIndex.pos;

        try {
            WLOG.d(TAG, "parseSleepStageByteData processesDataIndex : " + (dataProcessedCount) + " numberOfFieldsToBeProcessed " + numberOfFieldsToBeProcessed);
            while (numberOfFieldsToBeProcessed-- != 0) {
                int cType = processedData[dataProcessedCount++] & 0xFF;
                WLOG.d(TAG, "parseSleepStageByteData inloop :: numberOfFieldsToBeProcessed " + (numberOfFieldsToBeProcessed) + " paramName " + (cType));
                switch (cType) {
                    case 0x01:    //START
                        modenSleepStageTrackerData.setStartTime(read4BytesTimeLong(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x02:    //END
                        modenSleepStageTrackerData.setEndTime(read4BytesTimeLong(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x03:    //TIME OFFSET
                        modenSleepStageTrackerData.setTimeOffset(read4BytesTimeOffset(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x05:    //UPDATE TIME
                        modenSleepStageTrackerData.setUpdateTime(read4BytesTimeLong(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x55:    //SLEEP ID
                        String sleepId = read16BytesDataUUID(processedData, dataProcessedCount);
                        WLOG.i(TAG, "SleepStageTrackerData SLEEP_DATA & SLEEP_ID : " + sleepId);
                        dataProcessedCount += 16;
                        modenSleepStageTrackerData.setSleepId(sleepId);
                        break;

                    case 0x52:    //STAGE
                        hexValue = read4Bytes(processedData, dataProcessedCount);
                        dataProcessedCount += 4;
                        // Integer.parseInt on the eight hex digits throws for stage values of
                        // 0x80000000 and above, which ends in the catch block and a null record.
                        modenSleepStageTrackerData.setStage(Integer.parseInt(hexValue, 16));
                        break;

                    default:
                        WLOG.e(TAG, "****** parseSleepStageByteData: unknown params : [" + (dataProcessedCount - 1) + "] " + Integer.toHexString(cType));
                        return null;
                }
            }

            processesDataIndex.pos = dataProcessedCount;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseSleepStageByteData: Exception occurs: " + e.getMessage() + "@ Position: " + dataProcessedCount);
            e.printStackTrace();
            return null;
        }

        return modenSleepStageTrackerData;
    }


    /**
     * Unlike the other sleep parsers, the third argument is a byte length: fields are read until
     * the local index reaches pos + numberOfSleepDataBytesToBeProcessed. On success the shared
     * position moves by exactly that length, not by the bytes actually read. Example: pos 100 and
     * length 30 stop the loop once the index is 130 or more and set pos to 130.
     */
    public static SleepDataTrackerData parseSleepDataByteData(byte[] processedData, ConsolidatedSyncDataParser.Position processesDataIndex, int numberOfSleepDataBytesToBeProcessed) {

        WLOG.d(TAG, "parseSleepDataByteData position : " + processesDataIndex + " numberOfFields " + numberOfSleepDataBytesToBeProcessed);
        if (processedData == null) {

            WLOG.e(TAG, "parseSleepDataByteData Null data");
            return null;
        }    //Returning as there is no processedData

        if (0 == numberOfSleepDataBytesToBeProcessed) {
            WLOG.e(TAG, "numberOfSleepDataBytes = 0");
            return null;
        }

        String hexValue;
        SleepDataTrackerData modenSleepDataTrackerData = new SleepDataTrackerData();

        int dataProcessedCount = processesDataIndex.pos;
        // Exclusive end offset of this record; the loop below runs while the read index is still
        // below it.
        int processDataIndex = dataProcessedCount + numberOfSleepDataBytesToBeProcessed;

        try {
            WLOG.d(TAG, "parseSleepDataByteData processesDataIndex : " + (dataProcessedCount + numberOfSleepDataBytesToBeProcessed) + " numberOfFieldsToBeProcessed " + processDataIndex);
            while (processDataIndex > dataProcessedCount) {
                int cType = processedData[dataProcessedCount++] & 0xFF;
                WLOG.d(TAG, "parseSleepDataByteData inloop :: numberOfFieldsToBeProcessed " + (processDataIndex) + " paramName " + (cType));
                switch (cType) {
                    case 0x01:    //START
                        modenSleepDataTrackerData.setStartTime(read4BytesTimeLong(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x03:    //TIME OFFSET
                        modenSleepDataTrackerData.setTimeOffset(read4BytesTimeOffset(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x05:    //UPDATE TIME
                        modenSleepDataTrackerData.setUpdateTime(read4BytesTimeLong(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x53:    //UUID
                        String sleepUuid = read16BytesDataUUID(processedData, dataProcessedCount);
                        WLOG.i(TAG, "parseSleepDataByteData SLEEP_DATA & SLEEP_UUID : " + sleepUuid);
                        dataProcessedCount += 16;
                        modenSleepDataTrackerData.setSleepUuid(sleepUuid);
                        break;

                    case 0x54:    //SLEEP STATUS, DATA
                        List<SleepStatusTrackerData> sleepStatusTrackerDataList = new ArrayList<>();

                        // The four-byte value after tag 0x54 is the status list's byte length. A
                        // length of 24 gives three entries, each read as a float status followed
                        // by a converted start time. Integer division truncates, so a length of 20
                        // also gives two entries.
                        hexValue = read4Bytes(processedData, dataProcessedCount);
                        dataProcessedCount += 4;
                        int status = Integer.parseInt(hexValue, 16);

                        int numStatusData = status / 8; // Each status entry is 8 bytes (status, status start time)
                        WLOG.i(TAG, "parseSleepDataByteData SLEEP_STATUS - numStatusData : " + numStatusData);
                        for (int i = 0; i < numStatusData; i++) {
                            SleepStatusTrackerData sleepStatusTrackerData = new SleepStatusTrackerData();
                            sleepStatusTrackerData.setStatus(read4BytesAsFloat(processedData, dataProcessedCount));
                            dataProcessedCount += 4;

                            sleepStatusTrackerData.setStartTime(read4BytesTimeLong(processedData, dataProcessedCount));
                            dataProcessedCount += 4;

                            sleepStatusTrackerDataList.add(sleepStatusTrackerData);
                        }

                        // The whole list is stored on the record as a single JSON array string,
                        // entries in stream order; an empty list, from a length below 8, becomes
                        // "[]".
                        String json = new Gson().toJson(sleepStatusTrackerDataList);
                        modenSleepDataTrackerData.setSleepStatusTrackerData(json);
                        break;

                    default:
                        WLOG.e(TAG, "****** parseSleepDataByteData: unknown params : [" + (dataProcessedCount - 1) + "] " + Integer.toHexString(cType));
                        return null;
                }
            }

            processesDataIndex.pos += numberOfSleepDataBytesToBeProcessed;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseSleepDataByteData: Exception occurs: " + e.getMessage() + "@ Position: " + dataProcessedCount);
            e.printStackTrace();
            return null;
        }
        return modenSleepDataTrackerData;
    }

    /**
     * Reads a step-target record with field-count framing. Every tag here carries four value
     * bytes, so n fields span 5 × n bytes: three fields move the position by 15. The position is
     * written back only after all fields parse.
     */
    public static PedometerRecommendationTrackerData parsePedometerRecommendationByteData(byte[] processedData, ConsolidatedSyncDataParser.Position processesDataIndex, int numberOfFieldsToBeProcessed) {
        WLOG.d(TAG, "parsePedometerRecommendationByteData");
        if (processedData == null) {
            WLOG.e(TAG, "parsePedometerRecommendationByteData Null data");
            return null;
        }    //Returning as there is no processedData

        if (0 == numberOfFieldsToBeProcessed) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }

        PedometerRecommendationTrackerData modenPedometerRecommendation = new PedometerRecommendationTrackerData();

        int dataProcessedCount = processesDataIndex.pos;

        try {
            while (numberOfFieldsToBeProcessed-- != 0) {
                int cType = processedData[dataProcessedCount++] & 0xFF;
                switch (cType) {
                    case 0x03:    //Time Offset
                        modenPedometerRecommendation.setTimeOffset(read4BytesTimeOffset(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x05:    //Update Time
                        modenPedometerRecommendation.setUpdateTime(read4BytesTimeLong(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x06:    //Set Time
                        modenPedometerRecommendation.setSetTime(read4BytesTimeLong(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    // The value arrives as a four-byte float and is truncated toward zero by the
                    // int cast: 7999.9 becomes 7999. A NaN or infinite pattern has already been
                    // mapped to 0 by read4BytesAsFloat.
                    case 0x17:    //Value
                        modenPedometerRecommendation.setValue((int) read4BytesAsFloat(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    default:
                        WLOG.e(TAG, "****** parsePedometerRecommendationByteData: unknown params : [" + (dataProcessedCount - 1) + "] " + Integer.toHexString(cType));
                        return null;
                }
            }

            processesDataIndex.pos = dataProcessedCount;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parsePedometerRecommendationByteData: Exception occurs: " + e.getMessage() + "@ Position: " + dataProcessedCount);
            e.printStackTrace();
            return null;
        }
        return modenPedometerRecommendation;
    }

    /**
     * Reads a pedometer event record with field-count framing. As in the recommendation record,
     * every tag is followed by four bytes: four time fields plus two little-endian integers for
     * healthy steps and event type, so four fields move the position by 20.
     */
    public static PedometerEventTrackerData parsePedometerEventByteData(byte[] processedData, ConsolidatedSyncDataParser.Position processesDataIndex, int numberOfFieldsToBeProcessed) {
        WLOG.d(TAG, "parsePedometerEventByteData");
        if (processedData == null) {
            WLOG.e(TAG, "parsePedometerEventByteData Null data");
            return null;
        }    //Returning as there is no processedData

        if (0 == numberOfFieldsToBeProcessed) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }

        String hexValue;
        PedometerEventTrackerData modenPedometerEventTrackerData = new PedometerEventTrackerData();

        int dataProcessedCount = processesDataIndex.pos;

        try {
            while (numberOfFieldsToBeProcessed-- != 0) {
                int cType = processedData[dataProcessedCount++] & 0xFF;
                switch (cType) {
                    case 0x01:    //Start Time
                        modenPedometerEventTrackerData.setStartTime(read4BytesTimeLong(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x02:    //End Time
                        modenPedometerEventTrackerData.setEndTime(read4BytesTimeLong(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x03:    //Time Offset
                        modenPedometerEventTrackerData.setTimeOffset(read4BytesTimeOffset(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x05:    //Update Time
                        modenPedometerEventTrackerData.setUpdateTime(read4BytesTimeLong(processedData, dataProcessedCount));
                        dataProcessedCount += 4;
                        break;

                    case 0x16:    //Healthy Step
                        hexValue = read4Bytes(processedData, dataProcessedCount);
                        dataProcessedCount += 4;
                        modenPedometerEventTrackerData.setHealthyStep(Integer.parseInt(hexValue, 16));
                        break;

                    case 0x18:    //Type
                        hexValue = read4Bytes(processedData, dataProcessedCount);
                        dataProcessedCount += 4;

                        modenPedometerEventTrackerData.setType(Integer.parseInt(hexValue, 16));
                        break;

                    default:
                        WLOG.e(TAG, "****** parsePedometerEventByteData: unknown params : [" + (dataProcessedCount - 1) + "] " + Integer.toHexString(cType));
                        return null;
                }
            }

            processesDataIndex.pos = dataProcessedCount;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parsePedometerEventByteData: Exception occurs: " + e.getMessage() + "@ Position: " + dataProcessedCount);
            e.printStackTrace();
            return null;
        }
        return modenPedometerEventTrackerData;
    }

    /**
     * Reads a step-count record with field-count framing. Total, walk and run step counts are
     * four-byte little-endian integers, while distance, speed and calorie are four-byte floats;
     * all ten tags take four value bytes. The position is written after the try block, which has
     * the same effect as writing it inside, because every failure path returns first.
     */
    public static PedometerStepCountTrackerData parsePedometerStepCountByteData(byte[] data,
                                                                                ConsolidatedSyncDataParser.Position position, int numberOfFields) {
        WLOG.d(TAG, "parsePedometerStepCountByteData");
        if (data == null) {
            WLOG.e(TAG, "parsePedometerStepCountByteData Null data");
            return null;
        }
        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }

        int processedDataIndex = position.pos;
        PedometerStepCountTrackerData healthData = new PedometerStepCountTrackerData();
        try {
            while (numberOfFields-- != 0) {
                int paramVal = data[processedDataIndex++] & 0xFF;
                switch (paramVal) {
                    case 0x01: {
                        healthData.setStartTime(read4BytesTimeLong(data, processedDataIndex));
                        processedDataIndex += 4;
                        break;
                    }
                    case 0x02: {
                        healthData.setEndTime(read4BytesTimeLong(data, processedDataIndex));
                        processedDataIndex += 4;
                        break;
                    }
                    case 0x03: {
                        healthData.setTimeOffset(read4BytesTimeOffset(data, processedDataIndex));
                        processedDataIndex += 4;
                        break;
                    }
                    case 0x05: {
                        healthData.setUpdateTime(read4BytesTimeLong(data, processedDataIndex));
                        processedDataIndex += 4;
                        break;
                    }
                    case 0x10: {
                        String value = read4Bytes(data, processedDataIndex);
                        processedDataIndex += 4;
                        // The count text is parsed once for the log line and again for the setter;
                        // both give the same value, and a top-bit-set value throws on the first
                        // parse.
                        WLOG.d(TAG, "Pedometer Step count:: walkStepValue: " + Integer.parseInt(value, 16));
                        healthData.setCount(Integer.parseInt(value, 16));
                        break;
                    }
                    case 0x15: {
                        String value = read4Bytes(data, processedDataIndex);
                        processedDataIndex += 4;
                        healthData.setWalkStep(Integer.parseInt(value, 16));
                        break;
                    }
                    case 0x14: {
                        String value = read4Bytes(data, processedDataIndex);
                        processedDataIndex += 4;
                        healthData.setRunStep(Integer.parseInt(value, 16));
                        break;
                    }
                    case 0x11: {
                        float value = read4BytesAsFloat(data, processedDataIndex);
                        healthData.setDistance(value);
                        processedDataIndex += 4;
                        break;
                    }
                    case 0x12: {
                        float value = read4BytesAsFloat(data, processedDataIndex);
                        healthData.setSpeed(value);
                        processedDataIndex += 4;
                        break;
                    }
                    case 0x13: {
                        float value = read4BytesAsFloat(data, processedDataIndex);
                        healthData.setCalorie(value);
                        processedDataIndex += 4;
                        break;
                    }
                    default:
                        WLOG.e(TAG, "****** PedometerStepCountTrackerData: unknown params : [" + (processedDataIndex - 1) + "] " + Integer.toHexString(paramVal));
                        return null;
                }
            }
        } catch (Exception e) {
            WLOG.e(TAG, "****** PedometerStepCountTrackerData: Exception occurs: " + e.getMessage() + "@ Position: " + processedDataIndex);
            e.printStackTrace();
            return null;
        }
        position.pos = processedDataIndex;
        return healthData;
    }

    /**
     * Appends one UserProfile per key in the 0xA1 block to userProfileList instead of returning a
     * record. numberOfFields counts top-level tags (0x05 and 0xA1); numberofFieldBytes is only
     * checked for zero. Every failure path clears the list, which also discards any entries the
     * caller had put there before the call, and leaves the position unchanged.
     */
    public static void parseUserProfileByte(List<UserProfile> userProfileList, byte[] data,
                                            ConsolidatedSyncDataParser.Position position, int numberOfFields, int numberofFieldBytes) {
        WLOG.d(TAG, "parseUserProfileByte");

        // Null data and zero counts also clear a non-null list, so after any early return the
        // caller's list is empty.
        if (data == null) {
            WLOG.d(TAG, "parseUserProfileByte ::  Null data ");
            if (userProfileList != null) {
                userProfileList.clear();
            }
            return;
        }
        if (numberOfFields == 0 || numberofFieldBytes == 0) {
            WLOG.e(TAG, "numberOfFields or numberofFieldBytes = 0");
            if (userProfileList != null) {
                userProfileList.clear();
            }
            return;
        }

        if (userProfileList == null) {
            userProfileList = new ArrayList<UserProfile>();
        }
        int processedDataIndex = position.pos;
        // The update time from tag 0x05 is applied to each profile as it is created, so it only
        // reaches keys that come after it in the stream. A 0xA1 block before any 0x05 tag gives
        // its profiles an update and create time of 0.
        long commonUpdateTime = 0;
        try {
            while (numberOfFields-- != 0) {
                int paramVal = data[processedDataIndex++] & 0xFF;
                switch (paramVal) {
                    case 0x05:
                        commonUpdateTime = read4BytesTimeLong(data, processedDataIndex);
                        processedDataIndex += 4;
                        break;
                    case 0xA1:
                        // The byte after 0xA1 is the block's byte length. Each key takes five
                        // bytes, one key byte plus four value bytes, and the birth date fits the
                        // same size as day, month and a two-byte year. A length of 15 gives three
                        // keys; integer division drops any remainder.
                        int keyNameCount = (int) (data[processedDataIndex++] & 0xFF) / 5;
                        UserProfile profile;

                        for (int i = 0; i < keyNameCount; i++) {
                            // The key byte is read without masking, so it is compared as a signed
                            // value; every key handled here is below 0x80, so they still match.
                            int keyName = (int) data[processedDataIndex++];
                            switch (keyName) {
                                case 0x06:
                                    // Birth date: day byte, month byte, then a two-byte year
                                    int day = (int) data[processedDataIndex++] & 0xFF;
                                    int month = (int) data[processedDataIndex++] & 0xFF;
                                    int year = Integer.parseInt(read2Byte(data, processedDataIndex), 16);
                                    processedDataIndex += 2;
                                    // The date text is built as year, month, day: day 5, month 3
                                    // and year bytes C6 07 (0x07c6 = 1990) give "19900305". Month
                                    // and day are zero-padded to two digits.
                                    String value = "";
                                    value = value + String.format(Locale.getDefault(), "%4d", year);
                                    value = value + String.format(Locale.getDefault(), "%02d", month);
                                    value = value + String.format(Locale.getDefault(), "%02d", day);

                                    UserProfile birthDate = new UserProfile();
                                    birthDate.setKey(HealthUserProfileConstant.Property.BIRTH_DATE.getKey());
                                    birthDate.setDatauuid(HealthUserProfileConstant.Property.BIRTH_DATE.getUuid());
                                    birthDate.setTextValue(value);
                                    userProfileList.add(birthDate);
                                    // The profile is added to the list before its times are set;
                                    // the list holds the same object, so the setters that follow
                                    // still apply to the listed entry.
                                    birthDate.setUpdateTime(commonUpdateTime);
                                    // Create time is copied from update time, so both carry the
                                    // 0x05 value, or 0 when no 0x05 tag came first.
                                    birthDate.setCreateTime(birthDate.getUpdateTime());
                                    break;
                                case 0x01:
                                    int genderCode = Integer.parseInt(read4Bytes(data, processedDataIndex), 16);
                                    processedDataIndex += 4;
                                    profile = new UserProfile();
                                    profile.setKey(HealthUserProfileConstant.Property.GENDER.getKey());
                                    profile.setDatauuid(HealthUserProfileConstant.Property.GENDER.getUuid());
                                    // Only code 2 gives "F"; 0, 1 or any other code gives "M". The
                                    // four value bytes are consumed in every case.
                                    if (genderCode == 2) {
                                        profile.setTextValue("F");
                                    } else {
                                        profile.setTextValue("M");
                                    }
                                    userProfileList.add(profile);
                                    profile.setUpdateTime(commonUpdateTime);
                                    profile.setCreateTime(profile.getUpdateTime());
                                    break;
                                case 0x02:
                                    int weight = Integer.parseInt(read4Bytes(data, processedDataIndex), 16);
                                    processedDataIndex += 4;
                                    profile = new UserProfile();
                                    profile.setKey(HealthUserProfileConstant.Property.WEIGHT.getKey());
                                    profile.setDatauuid(HealthUserProfileConstant.Property.WEIGHT.getUuid());
                                    // Weight and height arrive as whole numbers and are stored as
                                    // decimal text in the float value field, so 70 becomes "70".
                                    profile.setFloatValue(String.valueOf(weight));
                                    userProfileList.add(profile);
                                    profile.setUpdateTime(commonUpdateTime);
                                    profile.setCreateTime(profile.getUpdateTime());
                                    break;
                                case 0x03:
                                    int weightUnit = Integer.parseInt(read4Bytes(data, processedDataIndex), 16);
                                    processedDataIndex += 4;
                                    profile = new UserProfile();
                                    profile.setKey(HealthUserProfileConstant.Property.WEIGHT_UNIT.getKey());
                                    profile.setDatauuid(HealthUserProfileConstant.Property.WEIGHT_UNIT.getUuid());
                                    // As with gender, only 2 selects the alternative unit; every
                                    // other value, known or not, gives the metric default. The
                                    // same rule holds for the distance, temperature, water and
                                    // blood pressure units below.
                                    if (weightUnit == 2) {
                                        profile.setTextValue("lb");
                                    } else {
                                        profile.setTextValue("kg");
                                    }
                                    userProfileList.add(profile);
                                    profile.setUpdateTime(commonUpdateTime);
                                    profile.setCreateTime(profile.getUpdateTime());
                                    break;
                                case 0x04:
                                    int height = Integer.parseInt(read4Bytes(data, processedDataIndex), 16);
                                    processedDataIndex += 4;
                                    profile = new UserProfile();
                                    profile.setKey(HealthUserProfileConstant.Property.HEIGHT.getKey());
                                    profile.setDatauuid(HealthUserProfileConstant.Property.HEIGHT.getUuid());
                                    profile.setFloatValue(String.valueOf(height));
                                    userProfileList.add(profile);
                                    profile.setUpdateTime(commonUpdateTime);
                                    profile.setCreateTime(profile.getUpdateTime());
                                    break;
                                case 0x05:
                                    int heightUnit = Integer.parseInt(read4Bytes(data, processedDataIndex), 16);
                                    processedDataIndex += 4;
                                    profile = new UserProfile();
                                    profile.setKey(HealthUserProfileConstant.Property.HEIGHT_UNIT.getKey());
                                    profile.setDatauuid(HealthUserProfileConstant.Property.HEIGHT_UNIT.getUuid());
                                    if (heightUnit == 2) {
                                        profile.setTextValue("in");
                                    } else {
                                        profile.setTextValue("cm");
                                    }
                                    userProfileList.add(profile);
                                    profile.setUpdateTime(commonUpdateTime);
                                    profile.setCreateTime(profile.getUpdateTime());
                                    break;
                                case 0x07:
                                    int distanceUnit = Integer.parseInt(read4Bytes(data, processedDataIndex), 16);
                                    processedDataIndex += 4;
                                    profile = new UserProfile();
                                    profile.setKey(HealthUserProfileConstant.Property.DISTANCE_UNIT.getKey());
                                    profile.setDatauuid(HealthUserProfileConstant.Property.DISTANCE_UNIT.getUuid());
                                    if (distanceUnit == 2) {
                                        profile.setTextValue("mi");
                                    } else {
                                        profile.setTextValue("km");
                                    }
                                    userProfileList.add(profile);
                                    profile.setUpdateTime(commonUpdateTime);
                                    profile.setCreateTime(profile.getUpdateTime());
                                    break;
                                case 0x08:
                                    int temperatureUnit = Integer.parseInt(read4Bytes(data, processedDataIndex), 16);
                                    processedDataIndex += 4;
                                    profile = new UserProfile();
                                    profile.setKey(HealthUserProfileConstant.Property.TEMPERATURE_UNIT.getKey());
                                    profile.setDatauuid(HealthUserProfileConstant.Property.TEMPERATURE_UNIT.getUuid());
                                    if (temperatureUnit == 2) {
                                        profile.setTextValue("F");
                                    } else {
                                        profile.setTextValue("C");
                                    }
                                    userProfileList.add(profile);
                                    profile.setUpdateTime(commonUpdateTime);
                                    profile.setCreateTime(profile.getUpdateTime());
                                    break;
                                case 0x09:
                                    int waterUnit = Integer.parseInt(read4Bytes(data, processedDataIndex), 16);
                                    processedDataIndex += 4;
                                    profile = new UserProfile();
                                    profile.setKey(HealthUserProfileConstant.Property.WATER_UNIT.getKey());
                                    profile.setDatauuid(HealthUserProfileConstant.Property.WATER_UNIT.getUuid());
                                    if (waterUnit == 2) {
                                        profile.setTextValue("fl. oz.");
                                    } else {
                                        profile.setTextValue("ml");
                                    }
                                    userProfileList.add(profile);
                                    profile.setUpdateTime(commonUpdateTime);
                                    profile.setCreateTime(profile.getUpdateTime());
                                    break;
                                case 0x0A:
                                    int bloodPressureUnit = Integer.parseInt(read4Bytes(data, processedDataIndex), 16);
                                    processedDataIndex += 4;
                                    profile = new UserProfile();
                                    profile.setKey(HealthUserProfileConstant.Property.BLOOD_PRESSURE_UNIT.getKey());
                                    profile.setDatauuid(HealthUserProfileConstant.Property.BLOOD_PRESSURE_UNIT.getUuid());
                                    if (bloodPressureUnit == 2) {
                                        profile.setTextValue("kPa");
                                    } else {
                                        profile.setTextValue("mmHg");
                                    }
                                    userProfileList.add(profile);
                                    profile.setUpdateTime(commonUpdateTime);
                                    profile.setCreateTime(profile.getUpdateTime());
                                    break;
                                case 0x0B:
                                    int average = Integer.parseInt(read4Bytes(data, processedDataIndex), 16);
                                    processedDataIndex += 4;
                                    profile = new UserProfile();
                                    profile.setKey(HealthUserProfileConstant.Property.STRESS_AVERAGE.getKey());
                                    profile.setDatauuid(HealthUserProfileConstant.Property.STRESS_AVERAGE.getUuid());
                                    profile.setFloatValue(String.valueOf(average));
                                    userProfileList.add(profile);
                                    profile.setUpdateTime(commonUpdateTime);
                                    profile.setCreateTime(profile.getUpdateTime());
                                    break;
                                // An unknown key aborts the whole profile parse: profiles added so
                                // far are cleared and the position is not moved, because the size
                                // of the unknown value cannot be known.
                                default:
                                    WLOG.e(TAG, "****** parseUserProfileByte: unknown keyName : " + keyName);
                                    userProfileList.clear();
                                    return;
                            }
                        }
                        break;
                    // Any top-level tag other than 0x05 and 0xA1 also clears the list and leaves
                    // the position unchanged.
                    default:
                        WLOG.e(TAG, "****** parseUserProfileByte: unknown paramVal : [" + (processedDataIndex - 1) + "] " + Integer.toHexString(paramVal));
                        userProfileList.clear();
                        return;
                }
            }
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseUserProfileByte: Exception occurs: " + e.getMessage() + "@ Position: " + processedDataIndex);
            e.printStackTrace();
            userProfileList.clear();
            return;
        }
        // Reached only on success; every failure path above returns before this line, so the
        // position moves only when all fields parsed.
        position.pos = processedDataIndex;
    }

    // Parsers that turn raw Moden sync bytes into message, device, heart rate, caffeine and water intake records.
    /*将消息信息字节解析为MessageInfo对象*/
    public static MessageInfo parseMessageInfoByte(byte[] data,
                                                   ConsolidatedSyncDataParser.Position position,
                                                   int numberOfFields, String actionType) {
        // numberOfFields is used as a byte count here: the loop reads tags until the index reaches
        // pos + numberOfFields. Tag 2 has no value, while tags 1 and 3 each take one value byte.
        // Bytes 02 01 00 with a count of 3 set the result to the name of the first
        // ActionResult.Type constant and move the position by 3.
        WLOG.d(TAG, "parseMessageInfoByte");
        // check input message
        if ((data == null)) {
            WLOG.d(TAG, "parseMessageInfoByte ::  Null data ");
            return null;
        }
        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }
        MessageInfo messageInfo = null;
        int dataLength = data.length;
        if (dataLength == 0) {
            WLOG.d(TAG, "Empty parseMessageInfoByte Data");
            return null;
        }

        // Rejects a buffer shorter than pos + numberOfFields - 1 before parsing starts; reads that
        // still run past the end throw inside the loop and are caught below.
        if (dataLength < position.pos + numberOfFields - 1) {
            WLOG.e(TAG, "Length of MessageInfoConstants Data mismatch !!!");
            return null;
        }

        messageInfo = new MessageInfo(actionType);

        int msgInfoParam;
        int index = position.pos;
        int paramSize = numberOfFields + index;

        try {
            while (paramSize > index) {
                //parse message parameters
                msgInfoParam = (data[index++] & 0xFF);
                switch (msgInfoParam) {
                    case 1: // result
                        msgInfoParam = (data[index++] & 0xFF);
                        // The value byte indexes the enum's values() array, so the order of the
                        // ActionResult.Type constants defines the codes. A code at or beyond the
                        // number of constants throws ArrayIndexOutOfBoundsException and the catch
                        // returns null.
                        messageInfo.setResult(ModenParameterConstants.ActionResult.Type.values()[msgInfoParam].name());
                        break;
                    case 2: // action type, carries no value byte
                        break;
                    case 3: // request module list
                        msgInfoParam = (data[index++] & 0xFF);
                        // Same indexing rule for MSG_REQUEST_MODULE_LIST: code 0 is the first
                        // constant, and an out-of-range code makes the whole message info null.
                        messageInfo.setRequestModuleList(ModenParameterConstants.MSG_REQUEST_MODULE_LIST.values()[msgInfoParam].name());
                        break;
                    default:
                        WLOG.e(TAG, "****** parseMessageInfoByte: msgInfoParam params : " + msgInfoParam);
                        return null;
                }
            }
            position.pos = index;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseMessageInfoByte: Exception occurs: " + e.getMessage() + "@ Position: " + index);
            e.printStackTrace();
            return null;
        }
        WLOG.d(TAG, "MSGINFO : " + messageInfo.toString());
        return messageInfo;
    }

    /*将设备信息字节解析为DeviceInfo对象*/
    public static DeviceInfo parseDeviceInfoByte(byte[] data,
                                                 ConsolidatedSyncDataParser.Position position,
                                                 int numberOfBytes) {
        // numberOfBytes bounds the fields by length: tags are read until the index reaches pos +
        // numberOfBytes. Value sizes vary by tag: one byte for model and last chunk, two for
        // device type and version, four for the four times. On success the position is set to the
        // index actually reached, which can pass the declared end when the last field crosses it.
        WLOG.d(TAG, "parseDeviceInfoByte");
        // check input message
        if ((data == null)) {
            WLOG.e(TAG, "parseDeviceInfoByte ::  Null data ");
            return null;
        }
        if (numberOfBytes == 0) {
            WLOG.e(TAG, "numberOfBytes = 0");
            return null;
        }
        DeviceInfo deviceInfo = null;

        // An empty array is rejected here with its own log line before the loop would fail on its
        // first read.
        int dataLength = data.length;
        if (dataLength == 0) {
            WLOG.e(TAG, "Empty DeviceInfoConstants Data");
            return null;
        }

        deviceInfo = new DeviceInfo();

        int deviceInfoParam;
        int index = position.pos;
        int paramSize = numberOfBytes + index;
        try {
            while (paramSize > index) {
                //parse message parameters
                deviceInfoParam = (data[index++] & 0xFF);
                switch (deviceInfoParam) {
                    case 2: // device type
                        String deviceTypeHex = read2Byte(data, index);
                        index += 2;
                        deviceInfo.setDeviceType(Short.parseShort(deviceTypeHex, 16));
                        break;
                    case 3: // version
                        // Java evaluates arguments left to right, so the first byte is the major
                        // and the second the minor: bytes 2 and 3 give 2.03.
                        deviceInfo.setVersion(convertVersionFrom2int((data[index++] & 0xFF),
                                (data[index++] & 0xFF)));
                        break;
                    case 1: // device model
                        // Three model codes map to fixed display names; any other code is not
                        // logged, leaves the device name unset, and still consumes its byte.
                        int deviceType = (data[index++] & 0xFF);
                        if (deviceType == 25) {
                            deviceInfo.setDevice("Galaxy Fit2");
                        } else if (deviceType == 21) {
                            deviceInfo.setDevice("Galaxy Fit\u24D4");
                        } else if (deviceType == 20) {
                            deviceInfo.setDevice("Galaxy Fit");
                        }
                        break;
                    case 7: // is last chunk
                        // Any nonzero byte means last chunk; only 0 gives false.
                        deviceInfo.setIsLastChunk(((data[index++] & 0xFF) != 0));
                        break;
                    case 5: // start time
                        deviceInfo.setStartTime(read4BytesTimeLong(data, index));
                        index += 4;
                        break;
                    case 6: // end time
                        deviceInfo.setEndTime(read4BytesTimeLong(data, index));
                        index += 4;
                        break;
                    case 4: // last sync time
                        deviceInfo.setLastSyncTime(read4BytesTimeLong(data, index));
                        index += 4;
                        break;
                    case 8: // reset time
                        deviceInfo.setResetTime(read4BytesTimeLong(data, index));
                        index += 4;
                        break;
                    default:
                        WLOG.e(TAG, "****** parseDeviceInfoByte: unknown deviceInfoParam : [" + (index - 1) + "] " + Integer.toHexString(deviceInfoParam));
                        return null;
                }
            }
            position.pos = index;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseDeviceInfoByte: Exception occurs: " + e.getMessage() + "@ Position: " + index);
            e.printStackTrace();
            return null;
        }
        return deviceInfo;
    }

    /*将心率跟踪字节解析为HeartRateTrackerData对象, 包含心率平均值、最小值、最大值、心跳数以及按分钟划分的心率数据*/
    public static HeartRateTrackerData parseHeartRateTrackerByteData(byte[] data,
                                                                     ConsolidatedSyncDataParser.Position position, int numberOfHRBytes) {
        // Reads a heart-rate record framed by byte length: fields repeat until the index reaches
        // pos + numberOfHRBytes, and on success the shared position moves by exactly that length.
        // Single-byte values (average, min, max, beat count) are unsigned 0–255; times take four
        // bytes, the tag two, and the binning block a four-byte length plus its entries.
        WLOG.d(TAG, "parseHeartRateTrackerByteData");
        // check input message
        if ((data == null)) {
            WLOG.e(TAG, "parseHeartRateTrackerByteData Null data");
            return null;
        }
        if (numberOfHRBytes == 0) {
            WLOG.e(TAG, "numberOfHRBytes = 0");
            return null;
        }
        HeartRateTrackerData hrTrackerItem = null;

        int index = position.pos;
        int paramSize = numberOfHRBytes + index;
        int heartRateTrackerParam;

        hrTrackerItem = new HeartRateTrackerData();
        HeartRateBinningData[] heartRateBinningData = null;
        // baseTime holds the converted start time from tag 1 and is the reference for every
        // binning entry. Tag 1 must therefore come before tag 36, or the entries are offset from
        // 0.
        long baseTime = 0;
        int numberOfBinning = 0;

        try {
            while (paramSize > index) {
                //parse message parameters
                heartRateTrackerParam = (data[index++] & 0xFF);
                switch (heartRateTrackerParam) {
                    case 1: // start time
                        baseTime = read4BytesTimeLong(data, index);
                        hrTrackerItem.setStartTime(baseTime);
                        index += 4;
                        break;
                    case 2: // end time
                        hrTrackerItem.setEndTime(read4BytesTimeLong(data, index));
                        index += 4;
                        break;
                    case 32: // heart rate
                        // Each summary value is one unsigned byte, so a heart rate of 200 arrives
                        // as 0xC8 and is stored as 200, not -56.
                        hrTrackerItem.setHeartRate(data[index++] & 0xFF);
                        break;
                    case 34: // max
                        hrTrackerItem.setMax(data[index++] & 0xFF);
                        break;
                    case 33: // min
                        hrTrackerItem.setMin(data[index++] & 0xFF);
                        break;
                    case 3: // time offset
                        hrTrackerItem.setTimeOffset(read4BytesTimeOffset(data, index));
                        index += 4;
                        break;
                    case 35: // heart beat count
                        hrTrackerItem.setHeartBeatCount(data[index++] & 0xFF);
                        break;
                    case 5: // update time
                        hrTrackerItem.setUpdateTime(read4BytesTimeLong(data, index));
                        index += 4;
                        break;
                    case 37: // tag
                        // The tag value is a two-byte little-endian integer: bytes 0x10, 0x27 give
                        // 0x2710 = 10000.
                        hrTrackerItem.setTag(Integer.parseInt(read2Byte(data, index), 16));
                        index += 2;
                        break;
                    case 36: // binning data, 4 bytes per entry
                        // The four bytes after tag 36 give the binning block's length in bytes.
                        int totalLength = Integer.parseInt(read4Bytes(data, index), 16);
                        // The limit of 300 bytes allows at most 75 entries. Past it, the partly
                        // filled record is returned rather than null, and position moves past
                        // the declared record length.
                        if (totalLength > 300) {
                            WLOG.e(TAG, "HeartRateTrackerConstants.BINNING_DATA - numOfBinningData error!! : " + totalLength + "  index : " + index);
                            position.pos += numberOfHRBytes;
                            return hrTrackerItem;
                        }
                        // Each entry is a minute index followed by mean, min and max, one byte
                        // each. A length of 12 gives three entries, and a length that is not a
                        // multiple of 4 drops the remainder from the count.
                        numberOfBinning = totalLength / 4;
                        index += 4;
                        heartRateBinningData = new HeartRateBinningData[numberOfBinning];
                        // The minute byte times 60 × 1000 stays within int range (at most
                        // 15300000) before it is widened for the addition to baseTime. Minute byte
                        // 10 puts an entry at baseTime + 600000 ms, ending 59 s later.
                        for (int i = 0; i < numberOfBinning; i++) {
                            heartRateBinningData[i] = new HeartRateBinningData();
                            // Start time
                            long startTime = (data[index++] & 0xFF) * 60 * 1000 + baseTime;
                            heartRateBinningData[i].setStartTime(startTime);
                            heartRateBinningData[i].setEndTime(startTime + 59 * 1000);
                            // Mean
                            heartRateBinningData[i].setHeartRate(data[index++] & 0xFF);
                            // Min
                            heartRateBinningData[i].setMinHeartRate(data[index++] & 0xFF);
                            // Max
                            heartRateBinningData[i].setMaxHeartRate(data[index++] & 0xFF);
                        }
                        // The whole array becomes one JSON string on the record; a later tag 36 in
                        // the same record would replace it.
                        hrTrackerItem.setHeartRateBinningData(new Gson().toJson(heartRateBinningData));
                        break;
                    default:
                        WLOG.e(TAG, "****** parseHeartRateTrackerByteData: unknown params : [" + (index - 1) + "] " + Integer.toHexString(heartRateTrackerParam));
                        return null;
                }
            }
            position.pos += numberOfHRBytes;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseHeartRateTrackerByteData: Exception occurs: " + e.getMessage() + "@ Position: " + index);
            e.printStackTrace();
            return null;
        }
        return hrTrackerItem;
    }

    /*将咖啡因摄取字节解析为CaffeineIntakeTrackerData对象*/
    public static CaffeineIntakeTrackerData parseCaffeineIntakeByte(byte[] data,
                                                                    ConsolidatedSyncDataParser.Position position, int numberOfFields) {
        // Reads a caffeine record with field-count framing. Times take four bytes, tag 117 a
        // sixteen-byte UUID, and amount (161) and unit amount (162) are four-byte floats.
        // parseWaterIntakeByte below reads the identical layout, so a change to one tag set
        // usually belongs in both.
        if (data == null) {
            WLOG.d(TAG, "parseCaffeineIntakeByte: Null caffeine data");
            return null;
        }
        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }
        CaffeineIntakeTrackerData caffeineItem = null;

        int index = position.pos;

        int caffParam;
        caffeineItem = new CaffeineIntakeTrackerData();

        try {
            while (numberOfFields-- != 0) {
                //parse message parameters
                caffParam = (data[index++] & 0xFF);
                switch (caffParam) {
                    case 1: // start time
                        caffeineItem.setStartTime(read4BytesTimeLong(data, index));
                        index += 4;
                        break;
                    case 2: // end time
                        caffeineItem.setEndTime(read4BytesTimeLong(data, index));
                        index += 4;
                        break;
                    case 3: // time offset
                        caffeineItem.setTimeOffset(read4BytesTimeOffset(data, index));
                        index += 4;
                        break;
                    case 5: // update time
                        caffeineItem.setUpdateTime(read4BytesTimeLong(data, index));
                        index += 4;
                        break;
                    case 117: // data uuid
                        caffeineItem.setDatauuid(read16BytesDataUUID(data, index));
                        index += 16;
                        break;
                    case 161: // amount
                        caffeineItem.setAmount(read4BytesAsFloat(data, index));
                        index += 4;
                        break;
                    case 162: // unit amount
                        caffeineItem.setUnitAmount(read4BytesAsFloat(data, index));
                        index += 4;
                        break;
                    default:
                        WLOG.e(TAG, "****** parseCaffeineIntakeByte: unknown params : [" + (index - 1) + "] " + Integer.toHexString(caffParam));
                        return null;
                }
            }
            position.pos = index;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseCaffeineIntakeByte: Exception occurs: " + e.getMessage() + "@ Position: " + index);
            e.printStackTrace();
            return null;
        }
        return caffeineItem;
    }

    /*将水摄取字节解析为WaterIntakeTrackerData对象*/
    public static WaterIntakeTrackerData parseWaterIntakeByte(byte[] data,
                                                              ConsolidatedSyncDataParser.Position position, int numberOfFields) {
        // Same tag set and value sizes as parseCaffeineIntakeByte; only the record type differs.
        // Five fields that include the UUID move the position by 5 + 16 + 4 × 4 = 37 bytes, and
        // the position is written only after all fields parse.
        WLOG.d(TAG, "parseWaterIntakeByte");
        if (data == null) {
            WLOG.e(TAG, "parseWaterIntakeByte: Null water data");
            return null;
        }
        if (numberOfFields == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }
        WaterIntakeTrackerData waterIntakeItem = null;
        int index = position.pos;
        int waterParam;

        waterIntakeItem = new WaterIntakeTrackerData();

        try {
            while (numberOfFields-- != 0) {
                //parse message parameters
                waterParam = (data[index++] & 0xFF);
                switch (waterParam) {
                    case 1: // start time
                        waterIntakeItem.setStartTime(read4BytesTimeLong(data, index));
                        index += 4;
                        break;
                    case 2: // end time
                        waterIntakeItem.setEndTime(read4BytesTimeLong(data, index));
                        index += 4;
                        break;
                    case 3: // time offset
                        waterIntakeItem.setTimeOffset(read4BytesTimeOffset(data, index));
                        index += 4;
                        break;
                    case 5: // update time
                        waterIntakeItem.setUpdateTime(read4BytesTimeLong(data, index));
                        index += 4;
                        break;
                    case 117: // data uuid
                        waterIntakeItem.setDatauuid(read16BytesDataUUID(data, index));
                        index += 16;
                        break;
                    case 161: // amount
                        waterIntakeItem.setAmount(read4BytesAsFloat(data, index));
                        index += 4;
                        break;
                    case 162: // unit amount
                        waterIntakeItem.setUnitAmount(read4BytesAsFloat(data, index));
                        index += 4;
                        break;
                    default:
                        WLOG.e(TAG, "****** parseWaterIntakeByte: unknown params : [" + (index - 1) + "] " + Integer.toHexString(waterParam));
                        return null;
                }
            }
            position.pos = index;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseWaterIntakeByte: Exception occurs: " + e.getMessage() + "@ Position: " + index);
            e.printStackTrace();
            return null;
        }
        return waterIntakeItem;
    }

    /**
     * Reads a stress record framed by byte length: keys repeat until itr reaches pos + dataSize,
     * and on success the position is set to itr, the index actually reached. The algorithm field
     * is set to 1 for every record, and score, min and max are single unsigned bytes.
     */
    public static StressTrackerData parseStressData(byte[] src, ConsolidatedSyncDataParser.Position pos, int dataSize) {
        if (src == null) {
            WLOG.e(TAG, "Null data recieved ");
            return null;
        }
        if (0 == dataSize) {
            WLOG.e(TAG, "numberOfBytes = 0");
            return null;
        }
        StressTrackerData stressTrackerData = new StressTrackerData();
        stressTrackerData.setAlgorithm(1);
        int processedDataIndex = pos.pos;
        // The converted start time from key 1 is the base for binning entries, so key 1 must come
        // before key 98 for the entries to get absolute times; otherwise they are offsets from 0.
        long stressStartTime = 0;
        int itr = processedDataIndex;
        try {
            for (; itr < processedDataIndex + dataSize; ) {
                // The key byte is not masked, so it is compared as a signed value; every key
                // handled here is below 0x80, so each still matches.
                int key = src[itr++];
                if (key == 1) {
                    stressStartTime = ModenByteToJsonDataParser.read4BytesTimeLong(src, itr);
                    stressTrackerData.setStartTime(stressStartTime);
                    itr += 4;
                } else if (key == 2) {
                    long stressEndTime = ModenByteToJsonDataParser.read4BytesTimeLong(src, itr);
                    stressTrackerData.setEndTime(stressEndTime);
                    itr += 4;
                } else if (key == 3) {
                    Long offset = ModenByteToJsonDataParser.read4BytesTimeOffset(src, itr);
                    stressTrackerData.setTimeOffset(offset);
                    itr += 4;
                } else if (key == 5) {
                    long lastUpdateTime = ModenByteToJsonDataParser.read4BytesTimeLong(src, itr);
                    stressTrackerData.setUpdateTime(lastUpdateTime);
                    itr += 4;
                } else if (key == 102) {
                    int stressMin = src[itr++] & 0xff;
                    stressTrackerData.setMin(stressMin);
                } else if (key == 103) {
                    int stressMax = src[itr++] & 0xff;
                    stressTrackerData.setMax(stressMax);
                } else {
                    switch (key) {
                        case 96:
                            int stressScore = src[itr++] & 0xff;
                            stressTrackerData.setScore(stressScore);
                            break;
                        case 97:
                            int tag = Integer.parseInt(read4Bytes(src, itr), 16);
                            stressTrackerData.setTagId(tag);
                            itr += 4;
                            break;
                        case 98:
                            String binningData = read4Bytes(src, itr);
                            itr += 4;
                            // each binning entry takes 6 bytes
                            int binningCount = Integer.parseInt(binningData, 16) / 6;
                            // The count is rejected when its entries would not fit in the bytes
                            // left in the whole array, which is checked before the array is
                            // allocated. For example, 60 declared bytes (10 entries) with only 40
                            // bytes left (room for 6) give a null result.
                            if (binningCount < 0 || binningCount > (src.length - itr) / 6) {
                                WLOG.e(TAG, "****** parseStressData: invalid binning count : " + binningCount + " @ Position: " + itr);
                                return null;
                            }
                            StressBinningData[] stressBinningData = new StressBinningData[binningCount];
                            for (int i = 0; i < binningCount; i++) {
                                stressBinningData[i] = new StressBinningData();
                                // Minute offsets are multiplied by 60000L as a long, so minute
                                // byte 2 puts the entry at stressStartTime + 120000 ms, ending 59
                                // s later. The remaining five bytes are score, max, min, flag and
                                // level, in that order.
                                long startTime = (src[itr++] & 0xff) * 60000L + stressStartTime;
                                stressBinningData[i].setStartTime(startTime);
                                stressBinningData[i].setEndTime(startTime + 59 * 1000);
                                stressBinningData[i].setScore(src[itr++] & 0xff);
                                stressBinningData[i].setScoreMax(src[itr++] & 0xff);
                                stressBinningData[i].setScoreMin(src[itr++] & 0xff);
                                stressBinningData[i].setFlag(src[itr++] & 0xff);
                                stressBinningData[i].setLevel(src[itr++] & 0xff);
                            }
                            String binningString = new Gson().toJson(stressBinningData);
                            WLOG.d(TAG, "Binning : " + binningString);
                            stressTrackerData.setStressBinningData(binningString);
                            break;
                        default:
                            WLOG.e(TAG, "****** parseStressData: unknown params : [" + (itr - 1) + "] " + Integer.toHexString(key));
                            return null;

                    }
                }
            }
            pos.pos = itr;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseStressData: Exception occurs: " + e.getMessage() + "@ Position: " + itr);
            e.printStackTrace();
            return null;
        }
        return stressTrackerData;
    }

    /**
     * Reads a stress histogram framed by byte length, with the same signed key comparison and
     * end-of-range loop as parseStressData; on success the position is set to the index reached.
     * Each key except the histogram block carries four value bytes.
     */
    public static StressHistogram parseStressHistogram(byte[] src, ConsolidatedSyncDataParser.Position pos, int dataSize) {
        WLOG.d(TAG, "parseStressHistogram");
        if (src == null) {
            WLOG.d(TAG, "Null data recieved ");
            return null;
        }
        if (0 == dataSize) {
            WLOG.e(TAG, "numberOfBytes = 0");
            return null;
        }
        StressHistogram stressHistogram = new StressHistogram();

        int processedDataIndex = pos.pos;
        int itr = processedDataIndex;
        try {
            for (; itr < processedDataIndex + dataSize; ) {
                int key = src[itr++];
                if (key == 1) {
                    long stressStartTime = ModenByteToJsonDataParser.read4BytesTimeLong(src, itr);
                    stressHistogram.setStartTime(stressStartTime);
                    itr += 4;
                } else if (key == 2) {
                    long stressEndTime = ModenByteToJsonDataParser.read4BytesTimeLong(src, itr);
                    stressHistogram.setEndTime(stressEndTime);
                    itr += 4;
                } else if (key == 3) {
                    Long offset = ModenByteToJsonDataParser.read4BytesTimeOffset(src, itr);
                    stressHistogram.setTimeOffset(offset);
                    itr += 4;
                } else if (key == 5) {
                    long lastUpdateTime = ModenByteToJsonDataParser.read4BytesTimeLong(src, itr);
                    stressHistogram.setUpdateTime(lastUpdateTime);
                    itr += 4;
                } else if (key == 8) {
                    // The decay value goes through the timestamp conversion before the division,
                    // so a nonzero raw n gives (n × 1000 + 631152000000) / 1000 = n + 631152000,
                    // while a raw 0 stays 0.
                    long decayTime = ModenByteToJsonDataParser.read4BytesTimeLong(src, itr) / 1000;
                    stressHistogram.setDecayTime(decayTime);
                    itr += 4;
                }
                else if (key == 99) {
                    // The block is a one-byte version, a four-byte byte length, then that many
                    // bytes of four-byte little-endian integers: a length of 16 gives four values.
                    // The version and the value list are serialized together as one JSON string.
                    StressHistogramHistogram histogramData = new StressHistogramHistogram();
                    histogramData.setVersion(src[itr++] & 0xff);
                    // each histogram value takes 4 bytes
                    int histogramSize = Integer.parseInt(read4Bytes(src, itr), 16) / 4;
                    itr += 4;

                    ArrayList<Integer> values = new ArrayList<>();
                    for(int j=0; j<histogramSize; j++){
                        int histogramValue = Integer.parseInt(read4Bytes(src, itr), 16);
                        itr += 4;
                        values.add(histogramValue);
                    }
                    histogramData.setValues(values);
                    String histogramDataString = new Gson().toJson(histogramData);
                    stressHistogram.setHistogram(histogramDataString);
                }
                else if (key == 104) {
                    // The baseline heart rate is a four-byte little-endian integer; values of
                    // 0x80000000 or more throw and void the whole histogram.
                    int baseHr = Integer.parseInt(read4Bytes(src, itr), 16);
                    stressHistogram.setBaseHr(baseHr);
                    itr += 4;
                } else {
                    WLOG.e(TAG, "****** parseStressHistogram: unknown params : [" + (itr - 1) + "] " + Integer.toHexString(key));
                    return null;

                }
            }
            pos.pos = itr;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseStressHistogram: Exception occurs: " + e.getMessage() + "@ Position: " + itr);
            e.printStackTrace();
            return null;
        }
        return stressHistogram;
    }

    /**
     * Reads a breathing session with field-count framing. Keys are compared as signed bytes; times
     * take four bytes, and duration (100) and cycle count (101) are four-byte little-endian
     * integers, so four fields span 20 bytes.
     */
    public static StressBreathing parseStressBreathing(byte[] src, ConsolidatedSyncDataParser.Position pos, int noOfFields) {
        WLOG.d(TAG, "parseStressBreathing");
        if (src == null) {
            WLOG.d(TAG, "Null data recieved ");
            return null;
        }
        if (0 == noOfFields) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }
        int processedDataIndex = pos.pos;
        StressBreathing stressBreathing = new StressBreathing();

        try {
            while (noOfFields-- != 0) {
                byte key = src[processedDataIndex++];
                if (key == 1) {
                    long stressBreathingStartTime = ModenByteToJsonDataParser.read4BytesTimeLong(src, processedDataIndex);
                    stressBreathing.setStartTime(stressBreathingStartTime);
                    processedDataIndex += 4;
                } else if (key == 2) {
                    long stressBreathingEndTime = ModenByteToJsonDataParser.read4BytesTimeLong(src, processedDataIndex);
                    stressBreathing.setEndTime(stressBreathingEndTime);
                    processedDataIndex += 4;
                } else if (key == 3) {
                    Long offset = ModenByteToJsonDataParser.read4BytesTimeOffset(src, processedDataIndex);
                    stressBreathing.setTimeOffset(offset);
                    processedDataIndex += 4;
                } else if (key == 5) {
                    long lastUpdateTime = ModenByteToJsonDataParser.read4BytesTimeLong(src, processedDataIndex);
                    stressBreathing.setUpdateTime(lastUpdateTime);
                    processedDataIndex += 4;
                } else if (key == 100) {
                    int duration = Integer.parseInt(read4Bytes(src, processedDataIndex), 16);
                    stressBreathing.setDuration(duration);
                    processedDataIndex += 4;
                } else if (key == 101) {
                    int cycl = Integer.parseInt(read4Bytes(src, processedDataIndex), 16);
                    stressBreathing.setCycle(cycl);
                    processedDataIndex += 4;
                } else {
                    WLOG.e(TAG, "****** parseStressBreathing: unknown params : [" + (processedDataIndex - 1) + "] " + Integer.toHexString(key));
                    return null;

                }
            }
            pos.pos = processedDataIndex;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseStressBreathing: Exception occurs: " + e.getMessage() + "@ Position: " + processedDataIndex);
            e.printStackTrace();
            return null;
        }
        return stressBreathing;
    }

    /**
     * Reads breathing preferences with field-count framing. Every key carries four value bytes, so
     * the index advances by four once per field at the bottom of the loop rather than in each
     * branch. Inhale, exhale and target cycle go into one settings object that is serialized as
     * the record's blob.
     */
    public static StressPreferences parseStressPreferences(byte[] src, ConsolidatedSyncDataParser.Position pos, int noOfFields) {
        WLOG.d(TAG, "parseStressPreferences");
        if (src == null) {
            WLOG.d(TAG, "Null data recieved ");
            return null;
        }
        if (0 == noOfFields) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }
        StressPreferences stressPreferences = new StressPreferences();
        int processedDataIndex = pos.pos;
        // One settings object is shared by every field of this record and is serialized even when
        // no settings key appears, giving the JSON of a freshly constructed settings object.
        StressPreferencesBreathSettings settings = new StressPreferencesBreathSettings();
        try {
            while (noOfFields-- != 0) {
                byte key = src[processedDataIndex++];
                if (key == 1) {
                    long stressPrefStartTime = ModenByteToJsonDataParser.read4BytesTimeLong(src, processedDataIndex);
                    stressPreferences.setStartTime(stressPrefStartTime);
                } else if (key == 2) {
                    long stressPrefEndTime = ModenByteToJsonDataParser.read4BytesTimeLong(src, processedDataIndex);
                    stressPreferences.setEndTime(stressPrefEndTime);
                } else if (key == 5) {
                    long lastUpdateTime = ModenByteToJsonDataParser.read4BytesTimeLong(src, processedDataIndex);
                    stressPreferences.setUpdateTime(lastUpdateTime);
                } else if (key == 105) {
                    int inhale = Integer.parseInt(read4Bytes(src, processedDataIndex), 16);
                    settings.setInhaleSec(inhale);
                } else if (key == 106) {
                    int exhale = Integer.parseInt(read4Bytes(src, processedDataIndex), 16);
                    settings.setExhaleSec(exhale);
                } else if (key == 107) {
                    int target = Integer.parseInt(read4Bytes(src, processedDataIndex), 16);
                    settings.setTargetCycle(target);
                } else {
                    WLOG.e(TAG, "****** parseStressPreferences: unknown params : [" + (processedDataIndex - 1) + "] " + Integer.toHexString(key));
                    return null;

                }
                // Shared advance for every key handled above; a key whose value is not four bytes
                // would need its own advance in its branch.
                processedDataIndex += 4;

            }
            pos.pos = processedDataIndex;
            // The blob is built after the loop, so it reflects every inhale, exhale and target key
            // in the record, with later duplicates replacing earlier ones.
            stressPreferences.setBlob_value(new Gson().toJson(settings));
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseStressPreferences: Exception occurs: " + e.getMessage() + "@ Position: " + processedDataIndex);
            e.printStackTrace();
            return null;
        }
        return stressPreferences;
    }

    /**
     * dataSize is decremented once per key, so it counts fields, not bytes. Each key carries four
     * bytes, advanced once at the bottom of the loop: day time (112) goes through the timestamp
     * conversion, active time (116) is an integer, and the three calorie parts are floats. Three
     * fields move the position by 15.
     */
    public static CaloriesBurned parseCaloriesBurnedData(byte[] src, ConsolidatedSyncDataParser.Position pos, int dataSize) {
        WLOG.d(TAG, "parseCaloriesBurnedData");
        if (src == null) {
            WLOG.d(TAG, "parseCaloriesBurnedData :: null calories data");
            return null;
        }
        if (0 == dataSize) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }
        int processedDataIndex = pos.pos;
        CaloriesBurned caloriesBurned = new CaloriesBurned();

        try {
            while (dataSize-- != 0) {
                int key = src[processedDataIndex++] & 0xFF;
                switch (key) {
                    case 112:
                        // Day time
                        long dayTime =
                                ModenByteToJsonDataParser.read4BytesTimeLong(src, processedDataIndex);
                        caloriesBurned.setDayTime(dayTime);
                        break;
                    case 116:
                        // Active time
                        int activeTime = Integer.parseInt(read4Bytes(src, processedDataIndex), 16);
                        caloriesBurned.setActiveTime(activeTime);
                        break;
                    case 113:
                        // Active Calorie
                        float activeCalorie =
                                ModenByteToJsonDataParser.read4BytesAsFloat(src, processedDataIndex);
                        caloriesBurned.setActiveCalorie(activeCalorie);
                        break;
                    case 114:
                        // Rest Calorie
                        float restCalorie =
                                ModenByteToJsonDataParser.read4BytesAsFloat(src, processedDataIndex);
                        caloriesBurned.setRestCalorie(restCalorie);
                        break;
                    case 115:
                        float tefCalorie =
                                ModenByteToJsonDataParser.read4BytesAsFloat(src, processedDataIndex);
                        caloriesBurned.setTefCalorie(tefCalorie);
                        break;
                    default:
                        WLOG.e(TAG, "****** parseCaloriesBurnedData: unknown params : [" + (processedDataIndex - 1) + "] " + Integer.toHexString(key));
                        return null;
                }
                processedDataIndex += 4;
            }
            pos.pos = processedDataIndex;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseCaloriesBurnedData: Exception occurs: " + e.getMessage() + "@ Position: " + processedDataIndex);
            e.printStackTrace();
            return null;
        }
        return caloriesBurned;
    }

    /**
     * Reads a height record with field-count framing. Times and the height value take four bytes;
     * the row UUID (119) takes 32 bytes and is kept as 64 undashed hex digits. A record of start
     * time, height and UUID moves the position by 5 + 5 + 33 = 43.
     */
    public static Height parseHeightData(byte[] src, ConsolidatedSyncDataParser.Position pos, int numberOfFields) {
        WLOG.d(TAG, "parseHeightData");
        if (src == null) {
            WLOG.d(TAG, "parseHeightData :: null height data");
            return null;
        }
        if (0 == numberOfFields) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }
        int processedDataIndex = pos.pos;
        Height height = new Height();

        try {
            while (numberOfFields-- != 0) {
                int key = src[processedDataIndex++] & 0xFF;
                switch (key) {
                    case 1:
                        // start time
                        long startTime =
                                ModenByteToJsonDataParser.read4BytesTimeLong(src, processedDataIndex);
                        height.setStartTime(startTime);
                        processedDataIndex += 4;
                        break;
                    case 3:
                        // Time Offset
                        Long timeOffset =
                                ModenByteToJsonDataParser.read4BytesTimeOffset(src, processedDataIndex);
                        height.setTimeOffset(timeOffset);
                        processedDataIndex += 4;
                        break;
                    case 4:
                        // Create time
                        long createTime =
                                ModenByteToJsonDataParser.read4BytesTimeLong(src, processedDataIndex);
                        height.setCreateTime(createTime);
                        processedDataIndex += 4;
                        break;
                    case 5:
                        // Last update time
                        long lastUpdateTime =
                                ModenByteToJsonDataParser.read4BytesTimeLong(src, processedDataIndex);
                        height.setUpdateTime(lastUpdateTime);
                        processedDataIndex += 4;
                        break;
                    case 163:
                        // height
                        float height_value =
                                ModenByteToJsonDataParser.read4BytesAsFloat(src, processedDataIndex);
                        height.setHeight(height_value);
                        processedDataIndex += 4;
                        break;
                    case 119:
                        // rowuuid
                        String rowUUID = ModenByteToJsonDataParser.read32Bytes(src, processedDataIndex);
                        height.setDatauuid(rowUUID);
                        processedDataIndex += 32;
                        break;
                    default:
                        WLOG.e(TAG, "****** parseHeightData: unknown params : [" + (processedDataIndex - 1) + "] " + Integer.toHexString(key));
                        return null;
                }
            }
            pos.pos = processedDataIndex;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseHeightData: Exception occurs: " + e.getMessage() + "@ Position: " + processedDataIndex);
            e.printStackTrace();
            return null;
        }
        return height;
    }

    /**
     * Reads a weight record with the same framing and 32-byte UUID handling as parseHeightData.
     * The position is written after the try block, which is reached only when no failure path has
     * returned.
     */
    public static Weight parseWeightData(byte[] data,
                                             ConsolidatedSyncDataParser.Position position,
                                             int numberOfWeightBytes) {

        int i;
        int weightData;
        WLOG.d(TAG, "parseWeightData");
        if (data == null) {
            WLOG.d(TAG, "parseWeightData :: null height data");
            return null;
        }


        if (numberOfWeightBytes == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }

        Weight processedData = new Weight();
        i = position.pos;


        try {
            while (numberOfWeightBytes-- != 0) {
                weightData = (int) data[i++] & 0xFF;
                switch (weightData) {
                    case 0x01: // start Time
                    {
                        processedData.setStartTime(read4BytesTimeLong(data, i));
                        i = i + 4;
                        break;
                    }

                    case 0x03: // time offset
                    {
                        processedData.setTimeOffset(read4BytesTimeOffset(data, i));
                        i = i + 4;
                        break;
                    }

                    case 0x04: // create time
                    {
                        processedData.setCreateTime(read4BytesTimeLong(data, i));
                        i = i + 4;
                        break;
                    }

                    case 0x05: // update time
                    {
                        processedData.setUpdateTime(read4BytesTimeLong(data, i));
                        i = i + 4;
                        break;
                    }

                    case 0xa4: { // height
                        // The float at tag 0xA4 is stored with setHeight; it is the only
                        // measurement value this parser reads.
                        processedData.setHeight(read4BytesAsFloat(data, i));
                        i = i + 4;
                        break;
                    }
                    case 0x77: // datatuuid
                        String weight_datauuid = read32Bytes(data, i);
                        processedData.setDatauuid(weight_datauuid);
                        i = i + 32;
                        break;

                    default:
                        WLOG.e(TAG, "****** parseWeightData: unknown params : [" + (i - 1) + "] " +
                                Integer.toHexString(weightData));
                        return null;
                }
            }
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseWeightData: Exception occurs: " + e.getMessage() +
                    "@ Position: " + i);
            e.printStackTrace();
            return null;
        }

        position.pos = i;

        return processedData;
    }

    /**
     * Reads a pacesetter record framed by byte length and, on success, moves the shared position
     * by exactly that length. Value sizes vary: one byte for goal type, pace type and the 0x42
     * field, two for activity type, four for id, distance and duration, sixteen for the UUID, and
     * a length-prefixed list for tag 0x43.
     */
    public static ExercisePacesetter parseExercisePacesetterData(byte[] data,
                                                              ConsolidatedSyncDataParser.Position position,
                                                              int numberOfPaceSetterBytes) {
        int i;
        int paceSetterData;
        WLOG.d(TAG, "parseExercisePacesetterData");
        if (data == null) {
            WLOG.d(TAG, "parseExercisePacesetterData :: null pacesetter data");
            return null;
        }


        if (numberOfPaceSetterBytes == 0) {
            WLOG.e(TAG, "numberOfPaceSetterBytes = 0");
            return null;
        }

        ExercisePacesetter processedData = new ExercisePacesetter();
        i = position.pos;

        int noOfBytes = i + numberOfPaceSetterBytes;

        try {
            while (noOfBytes > i) {
                paceSetterData = (int) data[i++] & 0xFF;
                switch (paceSetterData) {
                    case 0x3E: // PACE_INFO_ID
                    {
                        processedData.setInfoId(Integer.parseInt(read4Bytes(data, i), 16));
                        i = i + 4;
                        break;
                    }

                    case 0x3F: // ACTIVITY_TYPE
                    {
                        processedData.setActivityType(Short.parseShort(read2Byte(data, i), 16));
                        i = i + 2;
                        break;
                    }
                    case 0x40: // PACE_GOAL_TYPE
                    {
                        processedData.setPaceGoalType((int) data[i++] & 0xFF);
                        break;
                    }


                    case 0x41: // PACE_TYPE
                    {
                        processedData.setPaceType((int) data[i++] & 0xFF);
                        break;
                    }
                    case 0x42: // syncStatus
                    {
                        processedData.setDeprecated((int) data[i++] & 0xFF);
                        break;
                    }

                    case 0x43: // PACE_ELEMENTS
                    {
                        int paceElements = Integer.parseInt(read4Bytes(data, i), 16);
                        i = i + 4;
                        // Each pace element takes 24 bytes: id 4, pace info id 4, activity type 2,
                        // distance 4, time 4, speed 4, phase 1 and the byte stored with
                        // setDeprecated 1. A length of 48 gives two elements; integer division
                        // drops any remainder.
                        int noOfPaceElements = paceElements / 24;
                        ArrayList<PaceElement> paceElemets = new ArrayList<PaceElement>();
                        while (noOfPaceElements-- > 0) {
                            PaceElement paceElement = new PaceElement();
                            paceElement.setId(Integer.parseInt(read4Bytes(data, i), 16));
                            i = i + 4;
                            paceElement.setPaceInfoId(Integer.parseInt(read4Bytes(data, i), 16));
                            i = i + 4;
                            paceElement.setActivityType(Integer.parseInt(read2Byte(data, i), 16));
                            i = i + 2;
                            paceElement.setDistance(read4BytesAsFloat(data, i));
                            i = i + 4;
                            paceElement.setTime(Integer.parseInt(read4Bytes(data, i), 16));
                            i = i + 4;
                            paceElement.setSpeed(read4BytesAsFloat(data, i));
                            i = i + 4;
                            paceElement.setPhase((int) data[i++] & 0xFF);
                            paceElement.setDeprecated((int) data[i++] & 0xFF);
                            paceElemets.add(paceElement);
                        }
                        Gson gson = new Gson();
                        String paceElementsJson = gson.toJson(paceElemets);
                        processedData.setPaceElements(paceElementsJson);
                        break;
                    }


                    case 0x75: // datatuuid
                    {
                        String pacesetter_datauuid = read16BytesDataUUID(data, i);
                        processedData.setDatauuid(pacesetter_datauuid);
                        i = i + 16;
                        break;
                    }
                    case 0x4E: { // PACE_DISTANCE
                        processedData.setDistance(read4BytesAsFloat(data, i));
                        i = i + 4;
                        break;
                    }


                    case 0x4F: // PACE_DURATION
                    {
                        processedData.setDuration(Integer.parseInt(read4Bytes(data, i), 16));
                        i = i + 4;
                        break;
                    }

                    default:
                        WLOG.e(TAG, "****** parseExcercisePacesetterData: unknown params : [" + (i - 1) + "] " +
                                Integer.toHexString(paceSetterData));
                        return null;
                }
            }
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseExcercisePacesetterData: Exception occurs" + e.getMessage() +
                    "@ Position: " + i);
            e.printStackTrace();
            return null;
        }

        position.pos += numberOfPaceSetterBytes;

        return processedData;
    }

    /**
     * Checks only that the array is present and non-empty, then returns a new Prefrences without
     * reading any bytes; it takes no position, so callers do not move theirs because of it.
     */
    public static Prefrences parsePreferencesData(byte[] prefrencesData) {
        WLOG.d(TAG, "parsePreferenceData");
        if (prefrencesData == null) {
            WLOG.d(TAG, "parsePreferenceData : Null preference data");
            return null;
        } else if (prefrencesData.length == 0) {
            WLOG.d(TAG, "parsePreferenceData : preference data Empty");
            return null;
        }
        Prefrences processedObject = new Prefrences();
        return processedObject;
    }


    /**
     * Reads an exercise record framed by byte length; on success the position moves by exactly
     * numberOfExerciseBytes. inputType is stored as the source type. Each fixed-size value is read
     * only when FunctionUtil.isValidData accepts that span, but the index advances by the field
     * size either way, so a rejected field leaves its setter uncalled without shifting the next
     * tag.
     */
    public static Exercise parseExerciseByte(byte[] exerciseData,
                                             ConsolidatedSyncDataParser.Position position,
                                             int numberOfExerciseBytes, int inputType) {
        int i;
        int exerciseDataValue;
        WLOG.d(TAG, "parseExerciseByte");
        if (exerciseData == null) {
            WLOG.d(TAG, "parseExerciseByte :: null exercise data");
            return null;
        }
        if (numberOfExerciseBytes == 0) {
            WLOG.e(TAG, "numberOfExerciseBytes = 0");
            return null;
        }

        Exercise processedData = new Exercise();
        i = position.pos;

        int noOfBytes = i + numberOfExerciseBytes;
        processedData.setSourceType(inputType);

        try {
            while (noOfBytes > i) {
                exerciseDataValue = (int) exerciseData[i++] & 0xFF;
                switch (exerciseDataValue) {
                    case 0x01: // START_TIME
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            processedData.setStartTime(read4BytesTimeLong(exerciseData, i));
                        }
                        i = i + 4;
                        break;
                    }

                    case 0x02: // END_TIME
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            processedData.setEndTime(read4BytesTimeLong(exerciseData, i));
                        }
                        i = i + 4;
                        break;
                    }

                    case 0x03: // TIME_OFFSET
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            processedData.setTimeOffset(read4BytesTimeOffset(exerciseData, i));
                        }
                        i = i + 4;
                        break;
                    }

                    case 0x05: // update time
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            processedData.setUpdateTime(read4BytesTimeLong(exerciseData, i));
                        }
                        i = i + 4;
                        break;
                    }

                    case 0x33: // EXERCISE_TYPE
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            processedData.setExerciseType(Integer.parseInt(read4Bytes(exerciseData, i), 16));
                        }
                        i = i + 4;
                        break;
                    }

                    case 0x30: // CALORIE
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            processedData.setCalorie(read4BytesAsFloat(exerciseData, i));
                        }
                        i = i + 4;
                        break;
                    }

                    case 0x31: // DURATION
                    {
                        // The only eight-byte scalar field; it is read as hex text from read8Bytes
                        // and parsed into a long.
                        if (FunctionUtil.isValidData(exerciseData, i, 8)) {
                            processedData.setDuration(Long.parseLong(read8Bytes(exerciseData, i), 16));
                        }
                        i = i + 8;
                        break;
                    }

                    case 0x32: // DISTANCE
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            processedData.setDistance(read4BytesAsFloat(exerciseData, i));
                        }
                        i = i + 4;
                        break;
                    }

                    case 0x34: // MAX_SPEED
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            processedData.setMaxSpeed(read4BytesAsFloat(exerciseData, i));
                        }
                        i = i + 4;
                        break;
                    }
                    case 0x35: // MEAN_SPEED
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            processedData.setMeanSpeed(read4BytesAsFloat(exerciseData, i));
                        }
                        i = i + 4;
                        break;
                    }
                    case 0x36: // MAX_CADENCE
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            processedData.setMaxCadence(read4BytesAsFloat(exerciseData, i));
                        }
                        i = i + 4;
                        break;
                    }

                    case 0x37: // MEAN_CADENCE
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            processedData.setMeanCadence(read4BytesAsFloat(exerciseData, i));
                        }
                        i = i + 4;
                        break;
                    }

                    case 0x38: // MAX_HR
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 1)) {
                            // Heart-rate fields are single unsigned bytes read in place; the
                            // explicit advance below steps past them.
                            processedData.setMaxHr((int) exerciseData[i] & 0xFF);
                        }
                        i = i + 1;
                        break;
                    }

                    case 0x39: // MIN_HR
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 1)) {
                            processedData.setMinHr((int) exerciseData[i] & 0xFF);
                        }
                        i = i + 1;
                        break;
                    }

                    case 0x3A: // MEAN_HR
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 1)) {
                            processedData.setMeanHr((int) exerciseData[i] & 0xFF);
                        }
                        i = i + 1;
                        break;
                    }
                    case 0x56: // COUNT_TYPE
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            processedData.setCountType(Integer.parseInt(read4Bytes(exerciseData, i), 16));
                        }
                        i = i + 4;
                        break;
                    }
                    case 0x55: // COUNT
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            processedData.setCount(Integer.parseInt(read4Bytes(exerciseData, i), 16));
                        }
                        i = i + 4;
                        break;
                    }

                    case 0x4A: // MAX_ALTITUDE
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            processedData.setMax_altitude(read4BytesAsFloat(exerciseData, i));
                        }
                        i = i + 4;
                        break;
                    }

                    case 0x4B: // MIN_ALTITUDE
                    {
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            processedData.setMin_altitude(read4BytesAsFloat(exerciseData, i));
                        }
                        i = i + 4;
                        break;
                    }

                    case 0x49: // LOCATION_DATA
                    {
                        // The block is parsed and skipped only when its four length bytes pass the
                        // check; otherwise only the tag byte is consumed.
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            int noOfLocationDataBytes = Integer.parseInt(read4Bytes(exerciseData, i), 16);
                            i = i + 4;
                            WLOG.d(TAG, "parse AUTO ExerciseByte LOCATION_DATA noOfLocationDataBytes=" + noOfLocationDataBytes + " current[" + i + "]=" + ((int)exerciseData[i] & 0xFF));
                            // Each location record is 27 bytes: start time, latitude, longitude,
                            // altitude and accuracy (four each), version 1, elapsed time 4 and
                            // segment 2. A length of 54 gives two records, and each produces one
                            // LocationData and one LocationDataInternal.
                            int noOfRecords = (noOfLocationDataBytes) / 27;
                            ArrayList<LocationData> locationData = new ArrayList<LocationData>();
                            ArrayList<LocationDataInternal> locationDataInternals = new ArrayList<LocationDataInternal>();
                            while (noOfRecords-- > 0) {
                                LocationData locationRecords = new LocationData();
                                if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                                    locationRecords.setStartTime(read4BytesTimeLong(exerciseData, i));
                                }
                                i = i + 4;

                                if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                                    locationRecords.setLatitude(read4BytesAsFloat(exerciseData, i));
                                }
                                i = i + 4;

                                if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                                    locationRecords.setLongitude(read4BytesAsFloat(exerciseData, i));
                                }
                                i = i + 4;
                                if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                                    locationRecords.setAltitude(read4BytesAsFloat(exerciseData, i));
                                }
                                i = i + 4;
                                if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                                    locationRecords.setAccuracy(read4BytesAsFloat(exerciseData, i));
                                }
                                i = i + 4;

                                locationRecords.setVersion((int) exerciseData[i++] & 0xFF);
                                locationData.add(locationRecords);

                                LocationDataInternal locationRecordsInternal = new LocationDataInternal();
                                if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                                    locationRecordsInternal.setElapsed_time(read4BytesTimeOffset(exerciseData, i));
                                }
                                i = i + 4;

                                if (FunctionUtil.isValidData(exerciseData, i, 2)) {
                                    locationRecordsInternal.setSegment(Integer.parseInt(read2Byte(exerciseData, i), 16));
                                }
                                i = i + 2;
                                // The internal entry reuses the start time already decoded for its
                                // public entry rather than reading it again.
                                locationRecordsInternal.setStart_time(locationRecords.getStartTime());
                                locationDataInternals.add(locationRecordsInternal);
                            }
                            Gson gson = new Gson();
                            String locationDataJson = gson.toJson(locationData);
                            String locationDataInternalsJson = gson.toJson(locationDataInternals);
                            processedData.setLocationData(locationDataJson);
                            processedData.setLocationDataInternal(locationDataInternalsJson);
                        }
                        break;
                    }


                    // Tags 0x3C and 0x4C share this layout. Each interval record is 10 bytes:
                    // signed elapsed time 4, segment 2, start time 4, so a length of 30 gives
                    // three records.
                    case 0x3C: // LIVE_DATA_INTERVAL
                    case 0x4C:
                    {
                        int dataIntervalLength = Integer.parseInt(read4Bytes(exerciseData, i), 16);
                        i = i + 4;
                        int noOfIntervalRecord = dataIntervalLength / 10;
                        ArrayList<ExerciseLiveDataInternal> exerciseLiveDataInteralList = new ArrayList<ExerciseLiveDataInternal>();
                        while (noOfIntervalRecord-- > 0) {
                            ExerciseLiveDataInternal exerciseLiveDataInternal = new ExerciseLiveDataInternal();
                            if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                                exerciseLiveDataInternal.setElapsedTime(read4BytesTimeOffset(exerciseData, i));
                            }
                            i = i + 4;

                            if (FunctionUtil.isValidData(exerciseData, i, 2)) {
                                exerciseLiveDataInternal.setSegment(Integer.parseInt(read2Byte(exerciseData, i), 16));
                            }
                            i = i + 2;
                            if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                                exerciseLiveDataInternal.setStartTime(read4BytesTimeLong(exerciseData, i));
                            }
                            i = i + 4;
                            exerciseLiveDataInteralList.add(exerciseLiveDataInternal);
                        }
                        Gson gson = new Gson();
                        String exerciseInternalLiveDataJSON = gson.toJson(exerciseLiveDataInteralList);
                        processedData.setLiveDataInterval(exerciseInternalLiveDataJSON);
                        break;
                    }
                    case 0x3B: // LIVE_DATA
                    {
                        int dataLength = Integer.parseInt(read4Bytes(exerciseData, i), 16);
                        i = i + 4;
                        // Each live-data record is 13 bytes: start time 4, speed 4, cadence 4,
                        // heart rate 1. A length of 26 gives two records.
                        int noOfRecord = dataLength / 13;
                        WLOG.d(TAG, "parseExerciseByte LIVE_DATA numberOfLiveDataBytes=" + dataLength + " current[" + i + "]=" + ((int)exerciseData[i] & 0xFF));
                        ArrayList<ExerciseLiveData> exerciseLiveDatas = new ArrayList<ExerciseLiveData>();
                        while (noOfRecord-- > 0) {
                            ExerciseLiveData exLiveData = new ExerciseLiveData();
                            if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                                exLiveData.setStartTime(read4BytesTimeLong(exerciseData, i));
                                // Elapsed time is set to the same converted start time value; this
                                // record carries no separate elapsed field.
                                exLiveData.setElapsedTime(exLiveData.getStartTime());
                            }
                            i = i + 4;

                            if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                                exLiveData.setSpeed(read4BytesAsFloat(exerciseData, i));
                            }
                            i = i + 4;

                            if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                                exLiveData.setCadence(read4BytesAsFloat(exerciseData, i));
                            }
                            i = i + 4;

                            if (FunctionUtil.isValidData(exerciseData, i, 1)) {
                                exLiveData.setHr((int) exerciseData[i] & 0xFF);
                            }
                            i = i + 1;
                            exerciseLiveDatas.add(exLiveData);
                        }
                        Gson gson = new Gson();
                        String exerciseLiveDataJSON = gson.toJson(exerciseLiveDatas);
                        processedData.setLiveData(exerciseLiveDataJSON);
                        break;
                    }
                    default:
                        WLOG.e(TAG, "****** parseExerciseByte: unknown params : [" + (i - 1) + "] " +
                                Integer.toHexString(exerciseDataValue));
                        return null;
                }
            }


        } catch (Exception e) {
            WLOG.e(TAG, "****** parseExerciseByte: exception occurs: " + e.getMessage() +
                    "@ Position: " + i);
            e.printStackTrace();

            return null;
        }

        position.pos += numberOfExerciseBytes;

        return processedData;
    }

    /**
     * Parses the manual exercise byte stream (tag followed by value) into an Exercise,
     * including its location, live data and swimming data.
     */
    public static Exercise parseExerciseManualByte(byte[] processedData, ConsolidatedSyncDataParser.Position currentPosition, int noOfProcessedDataBytes, int sourceType) {
        // Unlike the other parsers, the switch reads the tag byte without advancing; each case
        // steps past it first, which is why the default logs startPosition itself as the tag's
        // offset. The record is framed by byte length, and on success the shared position moves by
        // exactly noOfProcessedDataBytes.
        WLOG.d(TAG, "parseExerciseManualByte");
        Exercise exercise = null;
        int startPosition;
        if (processedData == null) {
            WLOG.d(TAG, "parseExerciseManualByte :: null exercise data");
            return null;
        }

        //***************************************  Process the params of exercise attribute  values ***************************************//
        if (noOfProcessedDataBytes == 0) {
            WLOG.e(TAG, "parseExerciseManualByte numberOfExerciseBytes = 0");
            return null;
        }
        exercise = new Exercise();
        startPosition = currentPosition.pos;
        int endPosition = startPosition + noOfProcessedDataBytes;
        exercise.setSourceType(sourceType);

        //Exercise live data manual variable initialization
        ArrayList<ExerciseLiveData> exerciseLiveDataArrayList = new ArrayList<>();
        // Live data from tags 60, 61 and 68 all goes into these two lists, so several blocks in
        // one record are concatenated in stream order; they are serialized only after the loop
        // ends.
        ArrayList<ExerciseLiveDataInternal> exerciseLiveDataInternalArrayList = new ArrayList<>();

        //Swimming length variable initialization
        ArrayList<SwimmingLength> swimmingLengthArrayList = null;
        // Created only when tag 71 appears; without it the exercise's additional field is never
        // set.
        SwimmingExtra swimmingExtra = null;

        //Exercise location data manual variable initialization
        ArrayList<LocationData> locationDataArrayList = null;
        // Created only when tag 73 appears; each occurrence starts new lists, so a second block
        // replaces the first block's location data.
        ArrayList<LocationDataInternal> locationDataInternalArrayList = null;
        int noOfLiveDataManualBytes = 0;
        int noOfLocationDataBytes = 0;
        int noOfSwimLengthBytes = 0;
        try {
            while (endPosition > startPosition) {
                switch (processedData[startPosition] & 0xFF) {
                    // The scalar cases share one pattern: step past the tag, read the value if
                    // FunctionUtil.isValidData accepts the span, then advance by the field size
                    // whether or not it was read.
                    case 1:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setStartTime(read4BytesTimeLong(processedData, startPosition));
                        }
                        startPosition += 4;
                        break;
                    case 2:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setEndTime(read4BytesTimeLong(processedData, startPosition));
                        }
                        startPosition += 4;
                        break;
                    case 3:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setTimeOffset(read4BytesTimeOffset(processedData, startPosition));
                        }
                        startPosition += 4;
                        break;
                    case 5:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setUpdateTime(read4BytesTimeLong(processedData, startPosition));
                        }
                        startPosition += 4;
                        break;
                    case 49:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 8)) {
                            exercise.setDuration(Long.parseLong(read8Bytes(processedData, startPosition), 16));
                        }
                        startPosition += 8;
                        break;
                    case 48:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setCalorie(read4BytesAsFloat(processedData, startPosition));
                        }
                        startPosition += 4;
                        break;
                    case 52:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setMaxSpeed(read4BytesAsFloat(processedData, startPosition));
                        }
                        startPosition += 4;
                        break;
                    case 53:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setMeanSpeed(read4BytesAsFloat(processedData, startPosition));
                        }
                        startPosition += 4;
                        break;
                    case 54:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setMaxCadence(read4BytesAsFloat(processedData, startPosition));
                        }
                        startPosition += 4;
                        break;
                    case 55:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setMeanCadence(read4BytesAsFloat(processedData, startPosition));
                        }
                        startPosition += 4;
                        break;
                    case 50:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setDistance(read4BytesAsFloat(processedData, startPosition));
                        }
                        startPosition += 4;
                        break;
                    case 56:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 1)) {
                            exercise.setMaxHr(processedData[startPosition] & 0xFF);
                        }
                        startPosition++;
                        break;
                    case 57:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 1)) {
                            exercise.setMinHr(processedData[startPosition] & 0xFF);
                        }
                        startPosition++;
                        break;
                    case 58:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 1)) {
                            exercise.setMeanHr(processedData[startPosition] & 0xFF);
                        }
                        startPosition++;
                        break;
                    case 51:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setExerciseType(Integer.parseInt(read4Bytes(processedData, startPosition), 16));
                        }
                        startPosition += 4;
                        break;
                    case 75:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setMin_altitude(read4BytesAsFloat(processedData, startPosition));
                        }
                        startPosition += 4;
                        break;
                    case 74:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setMax_altitude(read4BytesAsFloat(processedData, startPosition));
                        }
                        startPosition += 4;
                        break;
                    case 69:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setIncline_distance(read4BytesAsFloat(processedData, startPosition));
                        }
                        startPosition += 4;
                        break;
                    case 70:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setDecline_distance(read4BytesAsFloat(processedData, startPosition));
                        }
                        startPosition += 4;
                        break;
                    case 85:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setCount(Integer.parseInt(read4Bytes(processedData, startPosition), 16));
                        }
                        startPosition += 4;
                        break;
                    case 86:
                        startPosition++;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            exercise.setCountType(Integer.parseInt(read4Bytes(processedData, startPosition), 16));
                        }
                        startPosition += 4;
                        break;
                    // The swimming block is a float total distance, a four-byte total duration, a
                    // one-byte pool length and a one-byte pool unit, where 0 is meters and 1 is
                    // yards.
                    case 71:
                        startPosition++;
                        WLOG.d(TAG, "parseExerciseManualByte ADDITIONAL_SWIMMING_EXTRA  current[" + startPosition + "]=" + (processedData[startPosition] & 0xFF));
                        swimmingLengthArrayList = new ArrayList<>();
                        swimmingExtra = new SwimmingExtra();
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            swimmingExtra.setTotal_distance(read4BytesAsFloat(processedData, startPosition));
                        }

                        startPosition += 4;
                        if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            swimmingExtra.setTotal_duration(Integer.parseInt(read4Bytes(processedData, startPosition), 16));
                        }

                        startPosition += 4;
                        swimmingExtra.setPool_length(processedData[startPosition] & 0xFF);

                        startPosition++;
                        switch (processedData[startPosition] & 0xFF) {
                            case 0:
                                swimmingExtra.setPool_length_unit("meter");
                                break;
                            case 1:
                                swimmingExtra.setPool_length_unit("yard");
                                break;
                            default:
                                WLOG.e(TAG, "parseExerciseManualByte Wrong swimming pool unit data !!");
                                break;
                        }
                        // Advancing by two steps past the unit byte and the byte after it; that
                        // second byte is then checked for the length tag at startPosition - 1.
                        startPosition += 2;
                        // The byte right after the pool unit may carry the swimming length tag (72)
                        if ((processedData[startPosition - 1] & 0xFF) == 72 && FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            noOfSwimLengthBytes = Integer.parseInt(read4Bytes(processedData, startPosition), 16);
                            startPosition += 4;
                            WLOG.d(TAG, "parseExerciseManualByte ADDITIONAL_LENGTH noOfSwimLengthBytes=" + noOfSwimLengthBytes + " current[" + startPosition + "]=" + (processedData[startPosition] & 0xFF));
                            // Each length entry is 13 bytes: duration, stroke count and interval
                            // (four each) and a one-byte stroke type. boundedLength caps the
                            // declared size at what remains in the record and array, so 40
                            // declared bytes with 26 left give two entries.
                            int noOfSwimmingLengthDataBytes = boundedLength(noOfSwimLengthBytes, startPosition, endPosition, processedData.length) / 13;
                            SwimmingLength swimmingLength;
                            while (noOfSwimmingLengthDataBytes > 0) {
                                swimmingLength = new SwimmingLength();
                                if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                    swimmingLength.setDuration(Integer.parseInt(read4Bytes(processedData, startPosition), 16));
                                }
                                startPosition += 4;
                                if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                    swimmingLength.setStroke_count(Integer.parseInt(read4Bytes(processedData, startPosition), 16));
                                }
                                startPosition += 4;
                                if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                    swimmingLength.setInterval(Integer.parseInt(read4Bytes(processedData, startPosition), 16));
                                }
                                startPosition += 4;
                                switch (processedData[startPosition] & 0xFF) {
                                    case 0:
                                        swimmingLength.setStroke_type("Unknown");
                                        break;
                                    case 1:
                                        swimmingLength.setStroke_type("Freestyle");
                                        break;
                                    case 2:
                                        swimmingLength.setStroke_type("Backstroke");
                                        break;
                                    case 3:
                                        swimmingLength.setStroke_type("Breaststroke");
                                        break;
                                    case 4:
                                        swimmingLength.setStroke_type("Butterfly");
                                        break;
                                    case 5:
                                        swimmingLength.setStroke_type("Mixed");
                                        break;
                                    // An unknown stroke code leaves the stroke type unset; its
                                    // byte is still consumed, so the next entry stays aligned.
                                    default:
                                        WLOG.e(TAG, "parseExerciseManualByte Wrong swimming pool unit data !!");
                                        break;
                                }
                                startPosition++;
                                swimmingLengthArrayList.add(swimmingLength);
                                noOfSwimmingLengthDataBytes--;
                            }
                            swimmingExtra.setSwimmingLengthList(swimmingLengthArrayList);
                        }
                        // The swimming extra is serialized whether or not a length list was read;
                        // without tag 72 its list is never set.
                        exercise.setAdditional(new Gson().toJson(swimmingExtra));
                        break;
                    case 60:
                        startPosition++;
                        // If the four length bytes fail the check, only the tag byte is consumed.
                        // The same holds for tags 61, 68 and 73 below.
                        if (!FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            break;
                        }
                        noOfLiveDataManualBytes = Integer.parseInt(read4Bytes(processedData, startPosition), 16);
                        startPosition += 4;
                        WLOG.d(TAG, "parseExerciseManualByte LIVE_DATA_MANUAL noOfLiveDataManualBytes=" + noOfLiveDataManualBytes + " current[" + startPosition + "]=" + (processedData[startPosition] & 0xFF));
                        // Each full record is 19 bytes, as listed on the line below, and yields
                        // both a live-data entry and an internal entry with elapsed time and
                        // segment. Declared 57 bytes at position 10 with record end 40 and a long
                        // array give min(57, 30) = 30, so one record.
                        int noOfLiveDataValuesCount = boundedLength(noOfLiveDataManualBytes, startPosition, endPosition, processedData.length) / 19;
                        ExerciseLiveData exerciseLiveData;
                        ExerciseLiveDataInternal exerciseLiveDataInternal;
                        while (noOfLiveDataValuesCount > 0) {
                            exerciseLiveData = new ExerciseLiveData();         //start time 4, speed 4, cadence 4, hr 1, elapsed time 4, segment 2
                            if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                exerciseLiveData.setStartTime(read4BytesTimeLong(processedData, startPosition));
                            }
                            startPosition += 4;
                            if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                exerciseLiveData.setSpeed(read4BytesAsFloat(processedData, startPosition));
                            }
                            startPosition += 4;
                            if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                exerciseLiveData.setCadence(read4BytesAsFloat(processedData, startPosition));
                            }
                            startPosition += 4;
                            if (FunctionUtil.isValidData(processedData, startPosition, 1)) {
                                exerciseLiveData.setHr(processedData[startPosition] & 0xFF);
                            }
                            startPosition++;
                            exerciseLiveDataArrayList.add(exerciseLiveData);
                            exerciseLiveDataInternal = new ExerciseLiveDataInternal();
                            if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                exerciseLiveDataInternal.setElapsedTime(read4BytesTimeOffset(processedData, startPosition));
                            }
                            startPosition += 4;
                            if (FunctionUtil.isValidData(processedData, startPosition, 2)) {
                                exerciseLiveDataInternal.setSegment(Integer.parseInt(read2Byte(processedData, startPosition), 16));
                            }
                            startPosition += 2;
                            exerciseLiveDataInternal.setStartTime(exerciseLiveData.getStartTime());
                            exerciseLiveDataInternalArrayList.add(exerciseLiveDataInternal);
                            noOfLiveDataValuesCount--;
                        }
                        break;
                    case 61:
                        startPosition++;
                        if (!FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            break;
                        }
                        noOfLiveDataManualBytes = Integer.parseInt(read4Bytes(processedData, startPosition), 16);
                        startPosition += 4;
                        WLOG.d(TAG, "parseExerciseManualByte EXERCISE_LIVE_DATA_MANUAL_HR_ONLY noOfLiveDataManualBytes=" + noOfLiveDataManualBytes + " current[" + startPosition + "]=" + (processedData[startPosition] & 0xFF));
                        // Heart-rate-only records are 11 bytes: start time 4, heart rate 1,
                        // elapsed time 4, segment 2. Declared 33 bytes within bounds give three
                        // records; speed and cadence stay unset.
                        noOfLiveDataValuesCount = boundedLength(noOfLiveDataManualBytes, startPosition, endPosition, processedData.length) / 11;
                        while (noOfLiveDataValuesCount > 0) {
                            exerciseLiveData = new ExerciseLiveData(); //start time 4, hr 1, elapsed time 4, segment 2
                            if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                exerciseLiveData.setStartTime(read4BytesTimeLong(processedData, startPosition));
                            }
                            startPosition += 4;
                            if (FunctionUtil.isValidData(processedData, startPosition, 1)) {
                                exerciseLiveData.setHr(processedData[startPosition] & 0xFF);
                            }
                            startPosition++;
                            exerciseLiveDataArrayList.add(exerciseLiveData);
                            exerciseLiveDataInternal = new ExerciseLiveDataInternal();
                            if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                exerciseLiveDataInternal.setElapsedTime(read4BytesTimeOffset(processedData, startPosition));
                            }
                            startPosition += 4;
                            if (FunctionUtil.isValidData(processedData, startPosition, 2)) {
                                exerciseLiveDataInternal.setSegment(Integer.parseInt(read2Byte(processedData, startPosition), 16));
                            }
                            startPosition += 2;
                            exerciseLiveDataInternal.setStartTime(exerciseLiveData.getStartTime());
                            exerciseLiveDataInternalArrayList.add(exerciseLiveDataInternal);
                            noOfLiveDataValuesCount--;
                        }
                        break;
                    case 68:
                        startPosition++;
                        if (!FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            break;
                        }
                        noOfLiveDataManualBytes = Integer.parseInt(read4Bytes(processedData, startPosition), 16);
                        startPosition += 4;
                        WLOG.d(TAG, "parseExerciseManualByte LIVE_DATA_MANUAL_DISTANCE noOfLiveDataManualDistanceBytes=" + noOfLiveDataManualBytes + " current[" + startPosition + "]=" + (processedData[startPosition] & 0xFF));
                        // Distance records are 14 bytes; speed, cadence and heart rate stay unset
                        // on these entries.
                        noOfLiveDataValuesCount = boundedLength(noOfLiveDataManualBytes, startPosition, endPosition, processedData.length) / 14;
                        while (noOfLiveDataValuesCount > 0) {
                            exerciseLiveData = new ExerciseLiveData(); // start time 4, distance 4, elapsed time 4, segment 2
                            if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                exerciseLiveData.setStartTime(read4BytesTimeLong(processedData, startPosition));
                            }
                            startPosition += 4;
                            if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                exerciseLiveData.setDistance(read4BytesAsFloat(processedData, startPosition));
                            }
                            startPosition += 4;
                            exerciseLiveDataArrayList.add(exerciseLiveData);
                            exerciseLiveDataInternal = new ExerciseLiveDataInternal();
                            if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                exerciseLiveDataInternal.setElapsedTime(read4BytesTimeOffset(processedData, startPosition));
                            }
                            startPosition += 4;
                            if (FunctionUtil.isValidData(processedData, startPosition, 2)) {
                                exerciseLiveDataInternal.setSegment(Integer.parseInt(read2Byte(processedData, startPosition), 16));
                            }
                            startPosition += 2;
                            exerciseLiveDataInternal.setStartTime(exerciseLiveData.getStartTime());
                            exerciseLiveDataInternalArrayList.add(exerciseLiveDataInternal);
                            noOfLiveDataValuesCount--;
                        }
                        break;
                    case 73:
                        startPosition++;
                        if (!FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            break;
                        }
                        noOfLocationDataBytes = Integer.parseInt(read4Bytes(processedData, startPosition), 16);
                        startPosition += 4;
                        WLOG.d(TAG, "parseExerciseManualByte LOCATION_DATA noOfLocationDataBytes=" + noOfLocationDataBytes + " current[" + startPosition + "]=" + (processedData[startPosition] & 0xFF));
                        // Location records use the same 27-byte layout as in parseExerciseByte,
                        // with the count capped by boundedLength.
                        int noOfLocationBytesCount = (boundedLength(noOfLocationDataBytes, startPosition, endPosition, processedData.length) / 27);
                        locationDataArrayList = new ArrayList<>();
                        LocationData locationData;
                        locationDataInternalArrayList = new ArrayList<>();
                        LocationDataInternal locationDataInternal;
                        while (noOfLocationBytesCount > 0) {
                            locationData = new LocationData();
                            if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                locationData.setStartTime(read4BytesTimeLong(processedData, startPosition));
                            }
                            startPosition += 4;
                            if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                locationData.setLatitude(read4BytesAsFloat(processedData, startPosition));
                            }
                            startPosition += 4;
                            if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                locationData.setLongitude(read4BytesAsFloat(processedData, startPosition));
                            }
                            startPosition += 4;
                            if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                locationData.setAltitude(read4BytesAsFloat(processedData, startPosition));
                            }
                            startPosition += 4;

                            if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                locationData.setAccuracy(read4BytesAsFloat(processedData, startPosition));
                            }
                            startPosition += 4;
                            locationData.setVersion(processedData[startPosition] & 0xFF);
                            startPosition++;
                            locationDataArrayList.add(locationData);
                            //Add location data internal
                            locationDataInternal = new LocationDataInternal();
                            if (FunctionUtil.isValidData(processedData, startPosition, 4)) {
                                locationDataInternal.setElapsed_time(read4BytesTimeOffset(processedData, startPosition));
                            }
                            startPosition += 4;
                            if (FunctionUtil.isValidData(processedData, startPosition, 2)) {
                                locationDataInternal.setSegment(Integer.parseInt(read2Byte(processedData, startPosition), 16));
                            }
                            startPosition += 2;
                            locationDataInternal.setStart_time(locationData.getStartTime());
                            locationDataInternalArrayList.add(locationDataInternal);
                            noOfLocationBytesCount--;
                        }
                        exercise.setLocationData(new Gson().toJson(locationDataArrayList));
                        exercise.setLocationDataInternal(new Gson().toJson(locationDataInternalArrayList));
                        break;
                    default:
                        WLOG.e(TAG, "****** parseExerciseManualByte: unknown params : [" + startPosition + "] " + Integer.toHexString(processedData[startPosition] & 0xFF));
                        return null;
                }
            }
            currentPosition.pos += noOfProcessedDataBytes;
        } catch (Exception exception) {
            WLOG.e(TAG, "****** parseExerciseManualByte: exception occurs: " + exception.getMessage() + "@ Position: " + startPosition);
            exception.printStackTrace();
            return null;
        }
        // Live data is stored only when both lists are non-empty. Every live-data case adds one
        // entry to each list per record, and a size mismatch is only logged, not rejected.
        if ((exerciseLiveDataArrayList.size() != 0) && (exerciseLiveDataInternalArrayList.size() != 0)) {
            exercise.setLiveData(new Gson().toJson(exerciseLiveDataArrayList));
            exercise.setLiveDataInterval(new Gson().toJson(exerciseLiveDataInternalArrayList));
            if (exerciseLiveDataArrayList.size() != exerciseLiveDataInternalArrayList.size()) {
                WLOG.e(TAG, "****** parseExerciseManualByte: setLiveData size : " + exerciseLiveDataArrayList.size() + "  exerciseLiveDataInternalArrayList size : " + exerciseLiveDataInternalArrayList.size());
            }
        }
        return exercise;
    }

    /**
     * Caps a declared block length at the bytes left before both the record end and the array end:
     * min(declared, min(end, length) - position). Declared 100, position 50, end 120, length 110
     * gives 60. The result is zero or negative when the position is already at or past either
     * bound; callers then divide it into a count of zero or less, so their loops do not run.
     */
    private static int boundedLength(int declaredLength, int position, int endPosition, int bufferLength) {
        return Math.min(declaredLength, Math.min(endPosition, bufferLength) - position);
    }

    /**
     * Reads a deletion marker with field-count framing: a one-byte data type code (118), a
     * sixteen-byte UUID (117) and an update time (5). Only codes 0 and 1 map to a data type name;
     * another code is logged, leaves the type unset, and still counts as a processed field.
     */
    public static DeletedData parseDeletedData(byte[] deletedDataByte, ConsolidatedSyncDataParser.Position position,
            int numberOfRemFields) {
        WLOG.d(TAG, "parseDeletedData");
        if (deletedDataByte == null) {
            WLOG.d(TAG, "parseDeletedData :: null deletedDataByte data");
            return null;
        }
        if (numberOfRemFields == 0) {
            WLOG.e(TAG, "numberOfRemFields = 0");
            return null;
        }
        DeletedData deletedData = new DeletedData();
        int parsingPos = position.pos;
        try {
            while (numberOfRemFields--  != 0) {
                int type;
                switch ((type = deletedDataByte[parsingPos++] & 0xff)) {
                    case 118: // data type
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
                        deletedData.setDatauuid(read16BytesDataUUID(deletedDataByte, parsingPos));
                        parsingPos += 16;
                        break;
                    case 5: // update time
                        deletedData.setUpdateTime(read4BytesTimeLong(deletedDataByte, parsingPos));
                        parsingPos += 4;
                        break;
                    default:
                        WLOG.e(TAG, "****** " + "parseDeletedData: unknown params : [" + (parsingPos - 1) + "] "
                                + Integer.toHexString(type));
                        return null;
                }
            }
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseDeletedData: Exception occurs" + e.getMessage() + "@ Position: " + parsingPos);
            e.printStackTrace();
            return null;
        }
        position.pos = parsingPos;
        return deletedData;
    }

    /**
     * Decodes a full capability message into ModenCapability. The parameter count is the byte at
     * index 1 and parameters start at index 2; each is a type byte followed by a value whose
     * layout the type decides, some fixed and some length-prefixed. An unknown type is logged and
     * only its type byte is consumed. capaByte must not be null: its length is read before the
     * try, so null throws to the caller.
     */
    public static ModenCapability parseCapabilityByte(byte[] capaByte, ModenMessageHeader msgHeader) {
        WLOG.d(TAG, "parseCapabilityByte");
        int parsingPos = 2;
        int dataSize = capaByte.length;
        try {
            ModenCapability capability = new ModenCapability();
            int noOfParam = capaByte[parsingPos - 1] & 0xff;
            while (noOfParam-- != 0) {
                WLOG.d(TAG, "noOfParam processed: " + noOfParam + "  position : " + parsingPos);
                int type;
                switch (type = (capaByte[parsingPos++] & 0xFF)) {
                    case 195: // wearable message set
                        ModenCapabilityWearableMessage wearableMessage = new ModenCapabilityWearableMessage();
                        for (int i = 0; i < 4; i++) { // 4 is number of parameters inside TLV (CAPA_MESSAGE_SET)
                            // Sub-parameters may come in any order; an unknown sub id consumes
                            // only its id byte and still uses one of the four iterations.
                            switch (capaByte[parsingPos++] & 0xFF) {
                                case 1: // message support
                                    wearableMessage.setMessageSupport((capaByte[parsingPos++] & 0xff) == 1);
                                    break;
                                case 2: // message version
                                    int messageMajor = capaByte[parsingPos++] & 0xff;
                                    int messageMinor = capaByte[parsingPos++] & 0xff;
                                    // A version failure is caught locally, so the rest of the
                                    // capability still parses and only the message version is left
                                    // unset.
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
                                    // Message size is a two-byte little-endian value: bytes 0x00,
                                    // 0x02 give 0x0200 = 512.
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
                        // Only value 1 sets an OS name; any other value still installs a config,
                        // with no OS set.
                        if ((capaByte[parsingPos++] & 0xff) == 1) {
                            config.setOs(getOsName(OsType.RTOS));
                        }
                        capability.config = config;
                        break;
                    // Type 173 carries no value byte here; only the type byte is consumed.
                    case 173:
                        break;
                    case 224:
                        // parameter with a two-byte value that is skipped
                        parsingPos += 2;
                        break;

                    case 163: // device name
                        // The byte after the type is the name's length. getParamValue reads that
                        // many bytes as characters, and the index is then advanced by the same
                        // length byte, found at parsingPos - 1 because the increment has already
                        // happened. A space followed by a lowercase e is replaced by the single
                        // character U+24D4.
                        capability.bluetoothName = getParamValue(capaByte[parsingPos++] & 0xFF, parsingPos, capaByte)
                                .replace(" e", "\u24D4");
                        parsingPos += capaByte[parsingPos - 1] & 0xFF;
                        break;

                    case 166: // device id
                        String bdAddr = read6BytesBDAddress(capaByte, parsingPos);
                        parsingPos += 6;
                        // deviceId keeps an uppercase copy, while bluetoothAddress keeps the
                        // lowercase form from read6BytesBDAddress.
                        capability.deviceId = bdAddr.toUpperCase();
                        capability.bluetoothAddress = bdAddr;

                        break;

                    case 171: // device category
                        capability.deviceCategory = capaByte[parsingPos++] & 0xff;

                        break;
                    case 167: // device type
                        capability.deviceType = Integer.parseInt(read2Byte(capaByte, parsingPos), 16);
                        parsingPos += 2;
                        break;
                    case 164: // model name
                        // Same length-prefixed text and replacement as the device name; the model
                        // number and manufacturer below use the same framing without the
                        // replacement.
                        capability.modelName = getParamValue(capaByte[parsingPos++] & 0xFF, parsingPos, capaByte)
                                .replace(" e", "\u24D4");
                        parsingPos += capaByte[parsingPos - 1] & 0xFF;
                        break;
                    case 165: // model number
                        capability.modelNumber = getParamValue(capaByte[parsingPos++] & 0xFF, parsingPos, capaByte);
                        parsingPos += capaByte[parsingPos - 1] & 0xFF;
                        break;
                    case 168: // manufacturer
                        capability.deviceManufacturer = getParamValue(capaByte[parsingPos++] & 0xFF, parsingPos,
                                capaByte);
                        parsingPos += capaByte[parsingPos - 1] & 0xFF;
                        break;

                    case 162: // S Health host version
                        // Four-byte little-endian integer; a value of 0x80000000 or more throws
                        // and voids the whole capability.
                        int stHostVersion = Integer.parseInt(read4Bytes(capaByte, parsingPos), 16);
                        capability.shealthVersion = stHostVersion;
                        parsingPos += 4;
                        break;
                    case 170: // wearable health version
                        // Three single bytes are joined with dots: 1, 2, 3 gives "1.2.3". No
                        // padding is applied, unlike convertVersionFrom2int.
                        StringBuilder builder = new StringBuilder();
                        builder.append(capaByte[parsingPos++] & 0xFF).append(".");
                        builder.append(capaByte[parsingPos++] & 0xFF).append(".");
                        builder.append(capaByte[parsingPos++] & 0xFF);
                        capability.wearableHealthVersion = builder.toString();

                        break;
                    case 161: // protocol version
                        // Major and minor bytes go through convertVersionFrom2int: 1 and 10 give
                        // 1.1. A failure is caught here and leaves the protocol version unset.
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
                        // Only 1 enables data sync; any other value sets it to false.
                        if ((capaByte[parsingPos++] & 0xff) == 1) {
                            capability.setDataSyncSupport(true);
                        } else {
                            capability.setDataSyncSupport(false);
                        }
                        break;
                    case 169: // device features
                        // The length byte is read only to step past it; the loop count comes from
                        // the next byte. The two-way, manifest and tracker feature blocks below
                        // use the same framing.
                        int deviceFeaturesLength = capaByte[parsingPos++] & 0xff; // length byte, not needed
                        capability.modenDeviceFeatures = new ModenDeviceFeatures();
                        // Each feature entry is a feature id, a count, then that many one-byte
                        // data ids. Known ids become data type names joined with commas, so a
                        // pedometer entry with ids 1 and 2 yields two names and one comma. A
                        // feature id with no case consumes only its id byte.
                        for (int count = capaByte[parsingPos++] & 0xff; count-- != 0;) {
                            switch (capaByte[parsingPos++] & 0xff) {
                                case 1: // pedometer
                                    StringBuilder pedometerBuilder = new StringBuilder();
                                    int count2 = capaByte[parsingPos++] & 0xff;
                                    for (int i = 0; i < count2; i++) {
                                        switch (capaByte[parsingPos++] & 0xff) {
                                            case 1:
                                                pedometerBuilder
                                                        .append("com.samsung.shealth.tracker.pedometer_step_count");
                                                // The separator is decided by the item's position in
                                                // the list, not by whether the ids after it are
                                                // known.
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

                                case 12: // settings
                                    // Settings names are appended with no separator between them,
                                    // unlike the other feature lists.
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
                    case 175: // sync duration
                        capability.modenProtocolFeatures = new ModenProtocolFeatures();
                        // Two bytes follow: the sync duration and a flag, where any nonzero value
                        // marks the body key as required.
                        int duration = capaByte[parsingPos++] & 0xff;
                        boolean isWmBodykeyRequired = false;
                        if ((capaByte[parsingPos++] & 0xff) != 0) {
                            isWmBodykeyRequired = true;
                        }
                        capability.modenProtocolFeatures = new ModenProtocolFeatures();
                        capability.modenProtocolFeatures.setSync_duration(duration);
                        capability.modenProtocolFeatures.setWm_body_key(isWmBodykeyRequired);
                        break;

                    case 174: // sync binning
                        capability.modenBinning = new ModenBinning();
                        for (int count = 2; count -- != 0; ) { // 2 --> No of binning parameters
                            // Each pair is a sub id and a one-byte value; an unknown sub id
                            // consumes only its id byte and still counts toward the two pairs.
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
                    case 176: // two-way data
                        WLOG.d(TAG,  "CAPA_2WAY_DATA: " + parsingPos);
                        int twoWayLength = capaByte[parsingPos++] & 0xff; // length byte, not needed
                        capability.modenTwoWayDataSupport = new ModenTwoWayDataSupport();
                        // After the length byte come a pair count and then pairs of app type and
                        // support byte. Both bytes are consumed for every pair, and app types
                        // without a case are ignored.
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
                    case 177: // sync address
                        // Only value 1 sets the sync address; any other value leaves it unset.
                        if ((capaByte[parsingPos++] & 0xff) == 1) {
                            capability.mSyncAddress = new SyncAddress(
                                    "com.samsung.rtosfit.app.shealth.wearable.syncmanager");
                        }
                        break;
                    case 178: // request data manifest
                        int manifestLength = capaByte[parsingPos++] & 0xff; // length byte, not needed
                        capability.modenRequestDataManifest = new ModenRequestDataManifest();
                        // Each manifest entry is three bytes: a data type, then a two-byte
                        // little-endian duration. Entries with an unknown type are logged and
                        // dropped, so four entries move the index by 12 after the length and count
                        // bytes.
                        for (int count = capaByte[parsingPos++] & 0xff; count-- != 0; ) {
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
                    case 179: // tracker features
                        int trackerLength = capaByte[parsingPos++] & 0xff; // length byte, not needed
                        capability.modenTrackerFeature = new ModenTrackerFeature();
                        // band settings are shared by all tracker feature entries
                        BandSettings bandSettings = null;
                        // Each tracker feature is an id byte followed by a value whose size the id
                        // fixes: one byte for most flags, two for the sleep message version, four
                        // for sport status sync, and twelve for goal back sync. An unknown id
                        // consumes only its id byte.
                        for (int count = capaByte[parsingPos++] & 0xff; count-- != 0; ) {
                            switch (capaByte[parsingPos++] & 0xFF) {
                                case 1: // activity recognition
                                    // The low five bits are support flags. Integer.toBinaryString
                                    // drops leading zeros, so the string is left-padded and index
                                    // 4 holds bit 0. Value 0x05 gives "101", padded to "00101":
                                    // running (bit 0) and cycling (bit 2) are set. Values above 31
                                    // give a longer string, and indices 0–4 then read its first
                                    // five characters.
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
                                    // The raw byte is stored in the shared BandSettings, which is
                                    // created on first use by any of features 21, 18, 20 and 19.
                                    int hrmAutoMeasureValue = capaByte[parsingPos++] & 0xff;
                                    if (bandSettings == null) {
                                        bandSettings = new BandSettings();
                                    }
                                    WLOG.e(TAG, "BAND_SETTINGS_HRM_AUTO_VALUE" + " value : " +
                                            hrmAutoMeasureValue + "   position : " + (parsingPos - 1));
                                    bandSettings.setHRMAutoMeasureValue(hrmAutoMeasureValue);
                                    capability.modenTrackerFeature.setBandSettings(bandSettings);
                                    break;
                                case 8: // water amount support
                                    // Only 1 means supported; 0 or any other value means not
                                    // supported. The minus and amount flags below follow the same
                                    // rule.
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
                                case 6: // sport status sync
                                    // Sport status sync is four bytes: a two-byte protocol
                                    // version, a policy byte and a tracker byte. Policy 0 and
                                    // tracker 0 are the only values mapped; other values are
                                    // logged and leave the fields unset.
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


                                case 13: // goal back sync
                                    GoalBackSync goalBackSync = new GoalBackSync();
                                    BackSyncData backSyncData;
                                    for (int count2 = 0; count2 < 4; count2++) { // No of mandatory goal types are 4
                                        // Each goal entry is a type byte and a two-byte
                                        // little-endian default target: bytes 01 10 27 set the
                                        // pedometer target to 10000. Back-sync support is marked
                                        // true for every entry, and an unknown type builds an
                                        // entry that is then dropped.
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
                                    // The two-byte version is parsed before the index moves past
                                    // it.
                                    String sleepMessageVersion = read2Byte(capaByte, parsingPos);
                                    sleepMessage.setSleepMessageVersion(Integer.parseInt(sleepMessageVersion,
                                            16));
                                    capability.modenTrackerFeature.setSleepMessage(sleepMessage);
                                    parsingPos += 2;
                                    break;

                                default:
                                    WLOG.e(TAG, "unknown tracker feature [" + (parsingPos - 1) + "] " +
                                            (capaByte[parsingPos - 1] & 0xff));
                                    break;

                            }
                        }
                        break;
                    // Capability type, sender and receiver are one-byte codes; unknown codes leave
                    // the field unset but still consume the byte.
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

    /*
     * Turns raw Moden band bytes into health settings and wearable messages.
     */
    public static ModenMessageHeader getTheModenMessageHeader(byte messageByte) {
        // The top two bits of the first message byte are flags and the low six bits the id: 0xC5
        // gives message type 1 (bit 6), frame type 1 (bit 7) and id 5. The byte is sign-extended
        // when promoted to int, but masking with 0x80 before the shift still yields exactly 0 or
        // 1.
        int messageType = (messageByte & 0x40) >> 6;
        int frameType = (messageByte & 0x80) >> 7;
        messageByte = (byte) (messageByte & 0x3F);
        return new ModenMessageHeader(messageType, frameType, messageByte);
    }

    /**
     * Reads exactly one setting per call and appends it to the list: a feature index byte, eight
     * bytes of create and update time, then a value whose size the index decides. On success the
     * position moves to the index reached; after an exception nothing has been added, because each
     * case adds last, and the position stays put.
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
        int processedDataIndex = position.pos;
        try {
            int featureListIndex = data[processedDataIndex++] & 0xFF;
            WLOG.d(TAG, "parseHealthSettingByteData processedDataIndex : " + processedDataIndex
                    + " paramName : " + featureListIndex);

            switch (featureListIndex) {
            case 9:
            case 29:
            case 33:
            case 36:
                HealthSettingData profRestingHRData = new HealthSettingData();
                // The helper reads the two times at the current index but does not move it, so
                // every case adds 8 itself.
                readRequiredHealthSettingValue(data, profRestingHRData, processedDataIndex);
                processedDataIndex += 8;

                int profRestingHRDataValue = Integer.parseInt(read4Bytes(data, processedDataIndex), 16);
                processedDataIndex += 4;

                // The key comes from WearableSettingConstants.mValue2KeyMap by feature index; the
                // four indexes in this group share the four-byte integer layout.
                profRestingHRData.setKey(WearableSettingConstants.mValue2KeyMap.get(featureListIndex));
                profRestingHRData.setIntValue(profRestingHRDataValue);

                HealthSettingDatalist.add(profRestingHRData);
                break;

            case 35:
                HealthSettingData profRestingHRTARGETData = new HealthSettingData();
                readRequiredHealthSettingValue(data, profRestingHRTARGETData, processedDataIndex);
                processedDataIndex += 8;
                int profRestingHRTARGETDataValue = Integer.parseInt(read2Byte(data, processedDataIndex), 16);
                processedDataIndex += 2;
                // Index 35 has a fixed key and a two-byte value: bytes 0xD0, 0x07 give 2000.
                profRestingHRTARGETData.setKey("target_calorie");
                profRestingHRTARGETData.setIntValue(profRestingHRTARGETDataValue);
                HealthSettingDatalist.add(profRestingHRTARGETData);
                break;
            case 32:
            case 38:
                HealthSettingData userprofileFloatData = new HealthSettingData();
                readRequiredHealthSettingValue(data, userprofileFloatData, processedDataIndex);
                processedDataIndex += 8;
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
                // So 0x80 or above stores -1, while 0x01 stores 1; the byte is consumed in both
                // cases by the increment below.
                if (notification_settingBoolean != 0) {
                    profNotificationSettingDataBooleans.setIntValue(-1);
                } else {
                    profNotificationSettingDataBooleans.setIntValue(data[processedDataIndex] & 0xFF);
                }
                profNotificationSettingDataBooleans
                        .setKey(WearableSettingConstants.mValue2KeyMap.get(featureListIndex));
                HealthSettingDatalist.add(profNotificationSettingDataBooleans);
                processedDataIndex++;
                break;
            case 15:
                HealthSettingData exerciseSelctedType = new HealthSettingData();
                // For index 15 a length byte comes before the times, and the element count is
                // derived from it.
                int selectedTypeSyncDataSize = data[processedDataIndex++] & 0xFF;
                readRequiredHealthSettingValue(data, exerciseSelctedType, processedDataIndex);
                processedDataIndex += 8;
                // The 9 subtracted covers the length byte's share of the header plus the 8 time
                // bytes. A length of 21 gives 3 entries of 4 bytes each. A length below 13 gives
                // zero or fewer iterations and an empty list, stored as "[]".
                int selectedTypesize = (selectedTypeSyncDataSize - 9) / 4;
                List<Integer> selectedTypeList = new ArrayList<Integer>();
                for (int index = 0; index < selectedTypesize; index++) {
                    int selectedType = Integer.parseInt(read4Bytes(data, processedDataIndex), 16);
                    processedDataIndex += 4;
                    selectedTypeList.add(selectedType);
                }
                exerciseSelctedType.setKey("exercise_selected_type");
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
                // Hour, minute and second are one byte each and are stored as JSON of a
                // TimeSetting: bytes 7, 30, 0 mean 07:30:00.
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
                int weekDaysBit = data[processedDataIndex++] & 0xFF;
                // Bit 7 becomes the first list entry and bit 0 is ignored: 0xA0 gives [1, 0, 1, 0,
                // 0, 0, 0].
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
            default:
                // Every other feature index reads a one-byte unsigned value under its mapped key.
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
     * Reads the create time and then the update time, each a four-byte converted timestamp,
     * starting at processedDataIndex. It returns no index, so callers skip the eight bytes
     * themselves.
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
     * Decodes a wearable message into a WearableMessageHeader whose body is a JSON string. Parsing
     * starts at index 1 and reads top-level sections, 224 for the sequence number, 25 for the
     * header and 26 for the body, until the array ends. An unknown section, header entry or body
     * tag returns null. A message type of 0 is labelled a request and any other value a response.
     */
    public static WearableMessageHeader parseWearableMsgByte(ModenMessageHeader modenMessageHeader, byte[] data) {
        ConsolidatedSyncDataParser.Position position = new ConsolidatedSyncDataParser.Position();
        WearableMessageHeader wearableHeader = new WearableMessageHeader();
        WearableMessageBody body = new WearableMessageBody();

        wearableHeader.setMessage((modenMessageHeader.messageType == 0) ? "REQUEST" : "RESPONSE");
        wearableHeader.setType("MESSAGE");

        WearableMessageBodyParams params = null;

        try {
            position.pos = 1;
            while (!(position.pos >= data.length)) {
                int dataType = data[position.pos++] & 0xFF;
                switch (dataType) {
                    case 224: { // sequence number
                        // The sequence number is two bytes read through FunctionUtil.readTwoByte;
                        // zero or less ends the parse. A valid number is passed to
                        // HealthDataManager at once, before later sections are parsed, so that
                        // call has already happened if a later section makes this method return
                        // null.
                        int tlvLength = Integer.parseInt(FunctionUtil.readTwoByte(data, position.pos), 16);

                        if (tlvLength <= 0) {
                            WLOG.e(TAG, "****** The received Sequence number from Moden is wrong");
                            WLOG.e(TAG, "****** We can't proceed further");
                            return null;
                        }
                        wearableHeader.setSequence_num(tlvLength);
                        HealthDataManager.getInstance(HMApplication.getAppContext())
                                .setCurrentSequenceNumber(tlvLength);
                        position.pos += 2;
                        break;
                    }
                    case 25: { // header: always three entries
                        // Each header entry is a type byte plus its value: sender (133) one byte,
                        // device (2) two bytes, version (3) two bytes. Exactly three entries are
                        // read, and any other type returns null.
                        for (int headerIndex = 0; headerIndex < 3; headerIndex++) {
                            int headerType = data[position.pos++] & 0xFF;
                            switch (headerType) {
                                case 133: { // sender
                                    int sender = data[position.pos++] & 0xFF;
                                    switch (sender) {
                                        // Each sender code sets a fixed sender and receiver pair.
                                        // Only code 2 creates params, so view and source values
                                        // later in the body are kept only when this code came
                                        // first.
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

                                    // The device field is a two-byte little-endian number stored
                                    // as decimal text: bytes 0x0A, 0x00 give "10".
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

                        // The body is a length byte followed by sub-fields until the index reaches
                        // the end. Most values are one byte; version and source take two and the
                        // device address six.
                        int headerBodySize = data[position.pos++] & 0xFF;

                        int bodyEndPos = position.pos + headerBodySize;

                        while (!(bodyEndPos <= position.pos)) {
                            int bodyType = data[position.pos++] & 0xFF;
                            switch (bodyType) {
                                case 129: { // action
                                    // An unknown action code is logged and leaves the action
                                    // unset; the byte is still consumed. The message codes below
                                    // follow the same rule.
                                    int action = (data[position.pos++] & 0xFF);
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
                                        // An unknown status stores a null result on the body.
                                        default:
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
                                    // Two-byte little-endian version parsed with
                                    // Integer.valueOf(..., 16).
                                    body.setVersion(Integer.valueOf(read2Byte(data, position.pos), 16));
                                    position.pos += 2;
                                    break;
                                }
                                case 137: {
                                    int targetID = data[position.pos++] & 0xFF;
                                    // Only target 1, and service 1 under tag 136, map to names;
                                    // other values are consumed and dropped.
                                    if (targetID == 1) {
                                        body.setTargetID("settings.band");
                                    }
                                    break;
                                }
                                case 145: {
                                    // The view byte is consumed even when params is null, so the
                                    // index stays aligned for the next body tag.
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
                                    // Six bytes formatted as a colon-separated address in reverse
                                    // byte order.
                                    String device = read6BytesBDAddress(data, position.pos);
                                    body.setDeviceID(device);
                                    position.pos += 6;
                                    break;
                                }
                                case 136: {
                                    int bodyServiceID = data[position.pos++] & 0xFF;
                                    if (bodyServiceID == 1) {
                                        body.setServiceID("app.main");
                                    }
                                    break;
                                }
                                default: {
                                    WLOG.e(TAG, "parseWearableMsgByte - wrong subParam : " + bodyType);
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

        // params is attached only when sender code 2 created it; otherwise the body's params stay
        // unset.
        if (null != params) {
            body.setParams(params);
        }
        // The body is stored as its Gson JSON text, not as an object.
        wearableHeader.setBody(new Gson().toJson(body));
        return wearableHeader;
    }

    /**
     * Holds the three parts decoded by getTheModenMessageHeader: messageType and frameType, each 0
     * or 1 from bits 6 and 7, and messageId, the low six bits (0–63). parseWearableMsgByte reads
     * only messageType.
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
}
