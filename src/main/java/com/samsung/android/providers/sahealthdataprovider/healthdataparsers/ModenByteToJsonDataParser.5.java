package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.google.gson.Gson;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Exercise;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExerciseLiveData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExerciseLiveDataInternal;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExercisePacesetter;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.LocationData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.LocationDataInternal;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PaceElement;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Prefrences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Weight;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

import java.util.ArrayList;

/**
 * Decodes tag-prefixed binary records into model objects. Each field is a one-byte tag followed by
 * a value whose width is fixed by the tag alone. Every parser returns null on failure and then
 * leaves position.pos unchanged.
 */
public class ModenByteToJsonDataParser {
    private final static String TAG;

    /**
     * Reads weight fields starting at position.pos. numberOfWeightBytes counts tags, not bytes: it
     * drops by one per field, whatever that field's width. On success, position.pos ends just past
     * the last field read.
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


        // A zero count yields null rather than an empty Weight, and position is not moved.
        if (numberOfWeightBytes == 0) {
            WLOG.e(TAG, "numberOfFields = 0");
            return null;
        }

        Weight processedData = new Weight();
        i = position.pos;


        try {
            // One pass per tag, so a count of 3 reads exactly three tag-value pairs. A negative
            // count never reaches zero here, so the loop runs until an unknown tag or an
            // out-of-range read stops it.
            while (numberOfWeightBytes-- != 0) {
                // The mask makes the tag unsigned (0 to 255), so it can match cases such as 0xa4.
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
                        processedData.setHeight(read4BytesAsFloat(data, i));
                        i = i + 4;
                        break;
                    }
                    // The weight record carries a 32-byte uuid under this tag. The pacesetter
                    // record uses tag 0x75 with 16 bytes.
                    case 0x77: // datatuuid
                        String weight_datauuid = read32Bytes(data, i);
                        processedData.setDatauuid(weight_datauuid);
                        i = i + 32;
                        break;

                    // An unknown tag has no known width, so the following bytes cannot be
                    // realigned and the whole record is dropped.
                    default:
                        WLOG.e(TAG, "****** parseWeightData: unknown params : [" + (i - 1) + "] " +
                                Integer.toHexString(weightData));
                        return null;
                }
            }
        } catch (Exception e) {
            // Any read past the end of the array, or a failed hex parse, lands here. The result is
            // null and the caller's position is left as it was.
            WLOG.e(TAG, "****** parseWeightData: Exception occurs: " + e.getMessage() +
                    "@ Position: " + i);
            e.printStackTrace();
            return null;
        }

        // Weight advances by the bytes actually consumed. The other two record parsers advance by
        // their declared length instead.
        position.pos = i;

        return processedData;
    }

    /**
     * Reads pacesetter fields between position.pos and position.pos + numberOfPaceSetterBytes. On
     * success, position.pos moves by exactly the declared length.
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

        // This is an end offset, not a count. For example, pos 10 with 30 bytes gives an end of
        // 40.
        int noOfBytes = i + numberOfPaceSetterBytes;

        try {
            // The bound is checked only before each tag. A field that starts before the end but is
            // wider than the bytes left is still read in full.
            while (noOfBytes > i) {
                paceSetterData = (int) data[i++] & 0xFF;
                switch (paceSetterData) {
                    case 0x3E: // PACE_INFO_ID
                    {
                        // The 4-byte value arrives as a hex string. Integer.parseInt with radix 16
                        // throws for anything above 7FFFFFFF, and that ends in the catch with a
                        // null result.
                        processedData.setInfoId(Integer.parseInt(read4Bytes(data, i), 16));
                        i = i + 4;
                        break;
                    }

                    case 0x3F: // ACTIVITY_TYPE
                    {
                        // Short.parseShort with radix 16 throws for hex values above 7FFF.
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
                        // This is a byte length, not an element count. Each element is
                        // 4+4+2+4+4+4+1+1 = 24 bytes, so a length of 48 gives two elements.
                        int paceElements = Integer.parseInt(read4Bytes(data, i), 16);
                        i = i + 4;
                        // Integer division: any bytes beyond a multiple of 24 are not consumed,
                        // and the next tag is read where the last whole element ended.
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
                        // The elements are stored as a JSON array string. A length under 24 stores
                        // "[]".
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

        // The declared length is added, not i, so the next section starts at the declared boundary
        // even if the last field ran past it.
        position.pos += numberOfPaceSetterBytes;

        return processedData;
    }

    /**
     * Checks only that bytes are present. The bytes themselves are not read, so any non-empty
     * array yields a Prefrences with default fields.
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
     * Reads exercise fields between position.pos and position.pos + numberOfExerciseBytes, tagging
     * the result with inputType as its source type. On success, position.pos moves by the declared
     * length.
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
                        // When FunctionUtil.isValidData rejects a field, the field stays unset,
                        // but i still moves by the field's width so the next tag is read at the
                        // right offset.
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
                        // Duration is the one 8-byte field and is parsed as a long. Hex above
                        // 7FFFFFFFFFFFFFFF makes Long.parseLong throw.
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
                        // Heart-rate fields are a single unsigned byte, 0 to 255.
                        if (FunctionUtil.isValidData(exerciseData, i, 1)) {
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
                        if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                            // The 4-byte prefix is the byte length of the location block that
                            // follows it.
                            int noOfLocationDataBytes = Integer.parseInt(read4Bytes(exerciseData, i), 16);
                            i = i + 4;
                            WLOG.d(TAG, "parse AUTO ExerciseByte LOCATION_DATA noOfLocationDataBytes=" + noOfLocationDataBytes + " current[" + i + "]=" + ((int)exerciseData[i] & 0xFF));
                            // Each record is 5 x 4 bytes (start time, latitude, longitude,
                            // altitude, accuracy), plus 1 version byte, 4 elapsed-time bytes and 2
                            // segment bytes, for 27 in all. A length of 54 gives two records, and
                            // a remainder is not consumed.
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

                                // The version byte is read with no validity check. It sits between
                                // the public and internal parts of the record.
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
                                // Copying the start time keeps the two lists matched by index and
                                // by time, one internal entry per location record.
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


                    // Both tags share the same 10-byte record layout and write to the same
                    // live-data-interval field. If both appear, the later one wins.
                    case 0x3C: // LIVE_DATA_INTERVAL
                    case 0x4C:
                    {
                        int dataIntervalLength = Integer.parseInt(read4Bytes(exerciseData, i), 16);
                        i = i + 4;
                        // Each record is 4 bytes of elapsed time, 2 of segment and 4 of start
                        // time, so a length of 30 gives three records.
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
                        // Each record is 4 bytes of start time, 4 of speed, 4 of cadence and 1 of
                        // heart rate, 13 in all. A length of 26 gives two records.
                        int noOfRecord = dataLength / 13;
                        WLOG.d(TAG, "parseExerciseByte LIVE_DATA numberOfLiveDataBytes=" + dataLength + " current[" + i + "]=" + ((int)exerciseData[i] & 0xFF));
                        ArrayList<ExerciseLiveData> exerciseLiveDatas = new ArrayList<ExerciseLiveData>();
                        while (noOfRecord-- > 0) {
                            ExerciseLiveData exLiveData = new ExerciseLiveData();
                            if (FunctionUtil.isValidData(exerciseData, i, 4)) {
                                exLiveData.setStartTime(read4BytesTimeLong(exerciseData, i));
                                // Elapsed time is given the same value as start time. It stays
                                // unset when the start-time bytes fail the check.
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
                    // Unknown tags cannot be skipped because their width is unknown, so the whole
                    // exercise is dropped.
                    default:
                        WLOG.e(TAG, "****** parseExerciseByte: unknown params : [" + (i - 1) + "] " +
                                Integer.toHexString(exerciseDataValue));
                        return null;
                }
            }


        } catch (Exception e) {
            // Out-of-range reads and hex values that do not fit their type end here. The result is
            // null and position is left unchanged.
            WLOG.e(TAG, "****** parseExerciseByte: exception occurs: " + e.getMessage() +
                    "@ Position: " + i);
            e.printStackTrace();

            return null;
        }

        // On success only, the declared length is added, so the caller's next section starts at
        // the declared boundary.
        position.pos += numberOfExerciseBytes;

        return processedData;
    }
}
