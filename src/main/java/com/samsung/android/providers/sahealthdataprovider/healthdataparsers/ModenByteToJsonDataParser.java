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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns fixed-layout, little-endian sync records into tracker model objects. Each parse method
 * reads from and advances a shared Position. It returns null on null input, an empty field count,
 * an unknown field type or any exception.
 */
public class ModenByteToJsonDataParser {
    private static final String TAG = "ModenByteToJsonDataParser";

    enum OsType {
        ANDROID,
        RTOS,
        TIZEN
    }

    private static String getParamValue(int numFieldBytes, int processedDataIndex, byte[] processedData) {
        String hexValue = "";
        int readIndex = processedDataIndex;

        while (numFieldBytes-- != 0) {
            // Each byte becomes one character with code 0 to 255, not a hex pair. A count of 0
            // returns an empty string.
            hexValue += (char) (processedData[readIndex++] & 0xFF);
        }
        return hexValue;
    }

    private static String getOsName(OsType osType) {
        // The switch throws NullPointerException for a null osType. The trailing return only
        // satisfies the compiler for a non-null enum.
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
     * Little-endian pair printed high byte first: bytes 34 12 give "1234".
     */
    private static String read2Byte(byte[] processedData, int processDataIndex) {
        return String.format("%02x", processedData[processDataIndex + 1] & 0xff) + String.format("%02x", processedData[processDataIndex] & 0xff);
    }

    /**
     * The two bytes form only the low 16 bits of the float's bit pattern, and the upper 16 bits
     * are zero.
     */
    public static float read2BytesAsFloat(byte[] processedData, int processDataIndex) {
        String rawValue = String.format("%02x", processedData[processDataIndex + 1] & 0xff) + String.format("%02x", processedData[processDataIndex] & 0xff);

        long tempValue = Long.parseLong(rawValue, 16);
        Float value = Float.intBitsToFloat(Long.valueOf(tempValue).intValue());
        return value;
    }

    private static String read4Bytes(byte[] processedData, int processDataIndex) {
        StringBuilder stringBuilder = new StringBuilder();

        // Reads from the highest address down, so little-endian input prints most significant byte
        // first. Bytes 78 56 34 12 give "12345678".
        for (int readIndex = processDataIndex + 3; readIndex >= processDataIndex; readIndex--) {
            stringBuilder.append(String.format("%02x", processedData[readIndex] & 0xff));
        }
        return stringBuilder.toString();
    }

    /**
     * Reads four little-endian bytes as a signed 32-bit value in a Long. Bytes F0 FF FF FF give
     * "fffffff0", parsed as 4294967280 and narrowed by the int cast to -16.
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

    public static float read4BytesAsFloat(byte[] processedData, int processDataIndex) {
        StringBuilder stringBuilder = new StringBuilder();
        float floatValue;
        for (int readIndex = processDataIndex + 3; readIndex >= processDataIndex; readIndex--) {
            stringBuilder.append(String.format("%02x", processedData[readIndex] & 0xff));
        }

        // The bytes are an IEEE-754 bit pattern, least significant byte first. NaN and infinite
        // results become 0.0f, so later Gson serialisation of these values never sees them, which
        // Gson rejects by default.
        floatValue = Float.intBitsToFloat(Long.valueOf(Long.parseLong(stringBuilder.toString(), 16)).intValue());
        if (Float.isNaN(floatValue) || Float.isInfinite(floatValue)) {
            return 0.0f;
        }

        return floatValue;
    }

    private static long read4BytesTimeLong(byte[] processedData, int processDataIndex) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int readIndex = processDataIndex + 3; readIndex >= processDataIndex; readIndex--) {
            stringBuilder.append(String.format("%02x", processedData[readIndex] & 0xff));
        }
        Long timeInSeconds = Long.parseLong(stringBuilder.toString(), 16);

        // A raw value of zero is passed through as 0 rather than shifted, so an unset time stays 0
        // instead of becoming the 1990 epoch. Otherwise 3600 seconds (bytes 10 0E 00 00) gives
        // 3600 * 1000 + 631152000000 = 631155600000 ms.
        if (timeInSeconds != 0)
            return (timeInSeconds * 1000) + 631152000000L; //Sec + offset(ms between 1970 and 1990)
        else
            return timeInSeconds;
    }

    private static String read6BytesBDAddress(byte[] processedData, int processDataIndex) {
        StringBuilder stringBuilder = new StringBuilder();

        // Emits bytes from the last to the first, joined by colons with none after the final byte.
        // Bytes 01 02 03 04 05 06 give "06:05:04:03:02:01".
        for (int readIndex = processDataIndex + 5; readIndex > processDataIndex; readIndex--) {
            stringBuilder.append(String.format("%02x", processedData[readIndex] & 0xff));
            stringBuilder.append(":");
        }
        stringBuilder.append(String.format("%02x", processedData[processDataIndex] & 0xff));

        return stringBuilder.toString();
    }

    /**
     * Same reversed order as read4Bytes, giving 16 hex characters.
     */
    private static String read8Bytes(byte[] processedData, int processDataIndex) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int readIndex = processDataIndex + 7; readIndex >= processDataIndex; readIndex--) {
            stringBuilder.append(String.format("%02x", processedData[readIndex] & 0xff));
        }
        return stringBuilder.toString();
    }

    private static String read16BytesDataUUID(byte[] processedData, int processDataIndex) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int readIndex = processDataIndex + 15; readIndex >= processDataIndex; readIndex--) {
            stringBuilder.append(String.format("%02x", processedData[readIndex] & 0xff));
        }

        // The 32 hex characters are reversed byte order. Each insert offset counts the dashes
        // already added, giving the 8-4-4-4-12 layout, e.g.
        // "00112233-4455-6677-8899-aabbccddeeff".
        stringBuilder.insert(8, "-");
        stringBuilder.insert(13, "-");
        stringBuilder.insert(18, "-");
        stringBuilder.insert(23, "-");
        return stringBuilder.toString();
    }

    /**
     * Same reversed order, giving 64 hex characters.
     */
    private static String read32Bytes(byte[] processedData, int processDataIndex) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int readIndex = processDataIndex + 31; readIndex >= processDataIndex; readIndex--) {
            stringBuilder.append(String.format("%02x", processedData[readIndex] & 0xff));
        }
        return stringBuilder.toString();
    }


    private static float convertVersionFrom2int(int majorVersion, int minorVersion) {
        // The minor part is padded to two digits, so (1, 5) parses "1.05" as 1.05f and (1, 50)
        // parses "1.50" as 1.5f.
        return Float.parseFloat(majorVersion + "." + String.format(Locale.ENGLISH, "%02d", minorVersion));
    }

    public static SleepTrackerData parseSleepByteData(byte[] processedData, ConsolidatedSyncDataParser.Position processesDataIndex, int numberOfFieldsToBeProcessed) {
        WLOG.d(TAG, "parseSleepByteData");
        if (processedData == null) {
            WLOG.e(TAG, "parseSleepByteData Null data");
            return null;
        }    //Returning as there is no processedData

        // Zero fields yields null rather than an empty object, and the position is left unchanged.
        if (0 == numberOfFieldsToBeProcessed) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }

        SleepTrackerData modenSleepTrackerData = new SleepTrackerData();

        int dataProcessedCount = processesDataIndex.pos;

        try {
            while (numberOfFieldsToBeProcessed-- != 0) {
                SleepResultType sleepResultType;
                // Each field is one type byte followed by a payload whose size is fixed by the
                // type. No length is sent, so an unknown type cannot be skipped and ends the whole
                // record with null. A repeated type overwrites the earlier value.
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

                    case 0x56:

                        //Extra Parser.
                        int extraCType = processedData[dataProcessedCount++] & 0xff;   //cType.
                        sleepResultType = new SleepResultType();

                        // An unknown subtype is logged, but its byte is still consumed and parsing
                        // continues. Extra data is simply left unset for this field.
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

                    default:
                        // The offset logged is that of the type byte itself, since the index has
                        // already moved past it.
                        WLOG.e(TAG, "****** parseSleepByteData: unknown params : [" + (dataProcessedCount - 1) + "] " + Integer.toHexString(cType));
                        return null;
                }
            }

            // The caller's position is written back only after every field parsed. On any null
            // return it still points at the start of this record. An index past the array end
            // throws, and the catch turns it into null.
            processesDataIndex.pos = dataProcessedCount;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseSleepByteData: Exception  occurs: " + e.getMessage() + "@ Position: " + dataProcessedCount);
            e.printStackTrace();
            return null;
        }
        return modenSleepTrackerData;
    }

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
                        // Integer.parseInt accepts only up to "7fffffff". A stage with the top bit
                        // set throws, and the catch turns the whole record into null. The same
                        // applies to the pedometer type and healthy step.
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


    public static SleepDataTrackerData parseSleepDataByteData(byte[] processedData, ConsolidatedSyncDataParser.Position processesDataIndex, int numberOfSleepDataBytesToBeProcessed) {

        WLOG.d(TAG, "parseSleepDataByteData position : " + processesDataIndex + " numberOfFields " + numberOfSleepDataBytesToBeProcessed);
        if (processedData == null) {

            WLOG.e(TAG, "parseSleepDataByteData Null data");
            return null;
        }    //Returning as there is no processedData

        // Zero bytes yields null, and the position is left unchanged.
        if (0 == numberOfSleepDataBytesToBeProcessed) {
            WLOG.e(TAG, "numberOfSleepDataBytes = 0");
            return null;
        }

        String hexValue;
        SleepDataTrackerData modenSleepDataTrackerData = new SleepDataTrackerData();

        int dataProcessedCount = processesDataIndex.pos;
        // This method is bounded by a byte count, not a field count; the loop runs until the read
        // position reaches this end index. A field that starts before the end is still read in
        // full, even if it runs past the end.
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

                        hexValue = read4Bytes(processedData, dataProcessedCount);
                        dataProcessedCount += 4;
                        int status = Integer.parseInt(hexValue, 16);

                        // The 4-byte value is a length in bytes, not an entry count. For example,
                        // 24 gives 3 entries. A length that is not a multiple of 8 leaves the
                        // remainder to be read as the next type byte, and 0 stores "[]".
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

                        // The list is stored as a JSON array string, not as objects.
                        String json = new Gson().toJson(sleepStatusTrackerDataList);
                        modenSleepDataTrackerData.setSleepStatusTrackerData(json);
                        break;

                    default:
                        WLOG.e(TAG, "****** parseSleepDataByteData: unknown params : [" + (dataProcessedCount - 1) + "] " + Integer.toHexString(cType));
                        return null;
                }
            }

            // The shared position moves by exactly the declared byte count, not by how far the
            // loop actually read. The next record therefore starts at the declared boundary.
            processesDataIndex.pos += numberOfSleepDataBytesToBeProcessed;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseSleepDataByteData: Exception occurs: " + e.getMessage() + "@ Position: " + dataProcessedCount);
            e.printStackTrace();
            return null;
        }
        return modenSleepDataTrackerData;
    }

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

                    case 0x17:    //Value
                        // The value arrives as a float and is cast to int, dropping the fraction
                        // toward zero, so 9999.7 becomes 9999. NaN and infinity have already
                        // become 0.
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
}
