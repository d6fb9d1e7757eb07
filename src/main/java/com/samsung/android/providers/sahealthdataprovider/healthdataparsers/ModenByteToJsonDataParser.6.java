package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.google.gson.Gson;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Exercise;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExerciseLiveData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExerciseLiveDataInternal;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.LocationData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.LocationDataInternal;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SwimmingExtra;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SwimmingLength;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

import java.util.ArrayList;

/**
 * Turns a tag-prefixed exercise byte block into an Exercise. List-valued fields (location, live
 * data, swimming lengths) are stored on it as Gson JSON strings.
 */
public class ModenByteToJsonDataParser {
    private static final String TAG;

    /**
     * Parses the manual exercise byte stream (tag followed by value) into an Exercise,
     * including its location, live data and swimming data.
     */
    public static Exercise parseExerciseManualByte(byte[] processedData, ConsolidatedSyncDataParser.Position currentPosition, int noOfProcessedDataBytes, int sourceType) {
        WLOG.d(TAG, "parseExerciseManualByte");
        Exercise exercise = null;
        int startPosition;
        // Returns null for null data, a zero byte count, an unknown tag or any exception thrown
        // while parsing. currentPosition is moved only when the whole block parses.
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
        // The block covers processedData[pos, pos + noOfProcessedDataBytes). All reads use
        // absolute indexes into processedData.
        int endPosition = startPosition + noOfProcessedDataBytes;
        exercise.setSourceType(sourceType);

        //Exercise live data manual variable initialization
        ArrayList<ExerciseLiveData> exerciseLiveDataArrayList = new ArrayList<>();
        ArrayList<ExerciseLiveDataInternal> exerciseLiveDataInternalArrayList = new ArrayList<>();

        //Swimming length variable initialization
        ArrayList<SwimmingLength> swimmingLengthArrayList = null;
        SwimmingExtra swimmingExtra = null;

        //Exercise location data manual variable initialization
        ArrayList<LocationData> locationDataArrayList = null;
        ArrayList<LocationDataInternal> locationDataInternalArrayList = null;
        int noOfLiveDataManualBytes = 0;
        int noOfLocationDataBytes = 0;
        int noOfSwimLengthBytes = 0;
        try {
            // Each pass reads one tag byte and then that tag's value. Every tag has a fixed value
            // width, so the cursor skips the full width even when isValidData rejects the value.
            // That keeps the next tag aligned. A value that runs past endPosition ends the loop
            // without an error.
            while (endPosition > startPosition) {
                switch (processedData[startPosition] & 0xFF) {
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
                            // Duration is the only 8-byte field and is parsed as a base-16 long.
                            // The other 4-byte integer fields are parsed as base-16 ints.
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
                            // Integer.parseInt with radix 16 throws NumberFormatException if the
                            // text does not fit an int. The catch below then discards the whole
                            // exercise.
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
                    // Layout: total distance 4, total duration 4, pool length 1, pool unit 1, then
                    // one more byte. When that byte is tag 72, a 4-byte length count and 13-byte
                    // length records follow. A new SwimmingExtra is built each time this tag
                    // appears, so the last occurrence wins.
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
                        // The pool length and unit bytes are read without isValidData. An index
                        // past the array throws, and the catch below turns that into a null
                        // result.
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
                        // Skips the unit byte and the byte after it, so
                        // processedData[startPosition - 1] is the byte that follows the unit.
                        startPosition += 2;
                        // The byte right after the pool unit may carry the swimming length tag (72)
                        if ((processedData[startPosition - 1] & 0xFF) == 72 && FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            noOfSwimLengthBytes = Integer.parseInt(read4Bytes(processedData, startPosition), 16);
                            startPosition += 4;
                            WLOG.d(TAG, "parseExerciseManualByte ADDITIONAL_LENGTH noOfSwimLengthBytes=" + noOfSwimLengthBytes + " current[" + startPosition + "]=" + (processedData[startPosition] & 0xFF));
                            // 13 = duration 4 + stroke count 4 + interval 4 + stroke type 1.
                            // Example: a declared 40 bytes with 30 left in bounds gives 30 / 13 =
                            // 2 records. The partial third record is not read here.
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
                                    // An unknown stroke type leaves stroke_type unset, but the
                                    // byte is still consumed and the record is still added.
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
                        // Written even when no length list followed, so additional always holds
                        // the pool fields once tag 71 is seen.
                        exercise.setAdditional(new Gson().toJson(swimmingExtra));
                        break;
                    // Tags 60, 61 and 68 all append to the same two live data lists. Each record
                    // adds one entry to each list, so index i in one list pairs with index i in
                    // the other.
                    case 60:
                        startPosition++;
                        // When the 4-byte length is not valid, only the tag byte has been
                        // consumed.
                        if (!FunctionUtil.isValidData(processedData, startPosition, 4)) {
                            break;
                        }
                        noOfLiveDataManualBytes = Integer.parseInt(read4Bytes(processedData, startPosition), 16);
                        startPosition += 4;
                        WLOG.d(TAG, "parseExerciseManualByte LIVE_DATA_MANUAL noOfLiveDataManualBytes=" + noOfLiveDataManualBytes + " current[" + startPosition + "]=" + (processedData[startPosition] & 0xFF));
                        // 19 = start time 4 + speed 4 + cadence 4 + hr 1 + elapsed time 4 +
                        // segment 2. Example: a declared 60 bytes with 80 in bounds gives 60 / 19
                        // = 3 records (57 bytes).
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
                            // The internal record copies the public record's start time, which is
                            // the key that pairs the two.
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
                        // 11 = start time 4 + hr 1 + elapsed time 4 + segment 2. Speed and cadence
                        // stay unset in these records.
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
                        // 14 = start time 4 + distance 4 + elapsed time 4 + segment 2.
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
                        // 27 = start time 4 + latitude 4 + longitude 4 + altitude 4 + accuracy 4 +
                        // version 1 + elapsed time 4 + segment 2. Both location lists are rebuilt
                        // for each tag 73, so a later occurrence replaces an earlier one.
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
                            // The version byte is read without isValidData. An index past the
                            // array throws and yields null.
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
                            // Start time is copied so each internal location entry pairs with the
                            // public entry at the same index.
                            locationDataInternal.setStart_time(locationData.getStartTime());
                            locationDataInternalArrayList.add(locationDataInternal);
                            noOfLocationBytesCount--;
                        }
                        exercise.setLocationData(new Gson().toJson(locationDataArrayList));
                        exercise.setLocationDataInternal(new Gson().toJson(locationDataInternalArrayList));
                        break;
                    // The width of an unknown tag is not known, so the cursor cannot skip it. The
                    // whole exercise is dropped rather than read out of alignment.
                    default:
                        WLOG.e(TAG, "****** parseExerciseManualByte: unknown params : [" + startPosition + "] " + Integer.toHexString(processedData[startPosition] & 0xFF));
                        return null;
                }
            }
            // Advances by the declared block size, not by the bytes actually consumed, so the
            // caller's next read starts exactly after this block. It is skipped on any null
            // return.
            currentPosition.pos += noOfProcessedDataBytes;
        } catch (Exception exception) {
            WLOG.e(TAG, "****** parseExerciseManualByte: exception occurs: " + exception.getMessage() + "@ Position: " + startPosition);
            exception.printStackTrace();
            return null;
        }
        // Live data is written only when both lists hold entries. They grow in pairs, so the size
        // check only guards that pairing rule.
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
     * Clamps a declared sub-block length to the bytes left before both the block end and the array
     * end. Example: declared 100, position 10, endPosition 80, bufferLength 90 gives min(100, 80 -
     * 10) = 70. If position is already past either bound, the result is zero or negative, and the
     * record loops using it do not run.
     */
    private static int boundedLength(int declaredLength, int position, int endPosition, int bufferLength) {
        return Math.min(declaredLength, Math.min(endPosition, bufferLength) - position);
    }

}
