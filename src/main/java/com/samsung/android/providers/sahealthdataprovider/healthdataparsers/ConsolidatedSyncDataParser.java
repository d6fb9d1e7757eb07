/*
 * Decodes one binary health sync packet from a wearable into a ConsolidatedSyncData object by
 * walking the byte array with a single shared cursor. parseAndUpdateSyncDataForHealth reads a
 * small header, then repeatedly reads a one-byte feature id and hands the cursor to a
 * ModenByteToJsonDataParser method chosen by that id, appending each decoded record to a per-kind
 * list. setOtherRequiredFields fills create time and data UUID on most records, and
 * readFourBytesAsInt decodes the little-endian length prefixes of variable-size records. After the
 * loop the lists are wrapped and attached to the result; which ones depends on the request type
 * and on the last device info read. A null record from a parser, a non-positive sequence number,
 * or an out-of-range index or bad hex makes the whole call return null, while the connected device
 * type and current sequence number it writes to process-wide holders stay written.
 */
package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.providers.sahealthdataprovider.HealthDataManager;
import com.samsung.android.providers.sahealthdataprovider.logs.DebugPacketConstant;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaffeineIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaloriesBurned;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CommonTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.DeletedData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Exercise;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ExercisePacesetter;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HealthSettingData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HeartRateTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Height;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerEventTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerRecommendationTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerStepCountTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepDataTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepStageTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.SleepTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressBreathing;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.UserProfile;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WaterIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Weight;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.DeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.MessageInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.syncdata.ConsolidateDataSyncBody;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.syncdata.ConsolidatedSyncData;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-constant enum used as a singleton; callers reach the parser through INSTANCE. It has no
 * mutable fields of its own, so each call builds its result only from local lists plus the
 * process-wide connected device info it reads and writes.
 */
public enum ConsolidatedSyncDataParser {
    INSTANCE;
    private static final String TAG = ConsolidatedSyncDataParser.class.getSimpleName();

    /**
     * Mutable read cursor into the packet. An int argument is copied on each call, so the offset
     * is wrapped in this object and the same instance is handed to every parse helper and to
     * readFourBytesAsInt, letting each one move it on for the next read. It starts at 0 and is set
     * to 1 or 2 by the header logic.
     */
    static class Position {
        int pos = 0;
    }

    /**
     * Number of fields in each fixed-size frame.
     */
    public enum FrameFieldCount {
        /**
         * Each count is passed as the field-count argument of the matching fixed-size parse call
         * below, so changing a value changes what that parser is asked to read and therefore where
         * the next record is expected to start.
         */
        DEVICE_INFO(6),                 //total 6
        CALORIE_BURNED(5),              //total 5
        PEDO_STEP_COUNT(10),            //total 10
        PEDO_STEP_EVENT(6),             //total 6
        PEDO_RECOMMENDATION(3),         //total 3
        WATER_INTAKE(7),                //total 7
        CAFFEINE_INTAKE(7),             //total 7
        SLEEP(7),                       //total 7
        SLEEP_STAGE(6),                 //total 6
        STRESS_BREATHING(6),            //total 6
        DELETED_DATA(3),                //total 3
        WEARABLE_MSG_BODY(3),           //total 3
        STRESS_HISTOGRAM(6),            //total 6
        STRESS_PREFERENCES(6),          //total 6
        /**
         * The three profile entries are used for feature ids 11, 28 and 29, each with a count of
         * 2.
         */
        USER_PROFILE(2),
        USER_PROFILE_HEIGHT(2),
        USER_PROFILE_WEIGHT(2);

        /**
         * Set once by the constructor and never reassigned.
         */
        private int mNumberOfFields;

        FrameFieldCount(int numberOfFields) {
            mNumberOfFields = numberOfFields;
        }

        public int getNumberOfFields() {
            return mNumberOfFields;
        }
    }

    /**
     * This method pre-process heath Data.
     *
     * @param syncData : healthSyncData from device.
     */

    public ConsolidatedSyncData parseAndUpdateSyncDataForHealth(final byte[] syncData, final String requestType, final String requestMsgType) {
        // Every exit except the final return yields null, discarding all records decoded so far.
        WLOG.e(TAG, "parseAndUpdateSyncDataForHealth " + requestType + " " + requestMsgType);
        // At least three bytes are required; null or shorter input is rejected before any parsing
        // or any update of shared state.
        if (syncData == null || syncData.length <= 2) {
            WLOG.e(TAG, "syncdata is null or length is not for parsing, So returning");
            return null;
        }
        // The header is built before parsing so that the device info and sequence number cases can
        // update it in place; only requestType comes from the caller, the other values are fixed
        // literals.
        ConsolidatedSyncData parseData = new ConsolidatedSyncData(requestType
                , "com.samsung.rtosfit.app.shealth.wearable.syncmanager"
                , "com.samsung.android.app.shealth.wearable.syncmanager"
                , "10048"

                /**
                 * Pass "DATA" as value for header msgType
                 */
                , "DATA");

        // Fixed format version stamped on every result regardless of packet content.
        parseData.setVersion(5.03);
        // One list per record kind; each case appends to its list and the wrappers after the loop
        // are handed these lists, so a kind absent from the packet yields an empty list, not null.
        List<MessageInfo> messageInfoList = new ArrayList<>();
        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        List<HeartRateTrackerData> heartRateTrackerDataList = new ArrayList<>();
        List<PedometerStepCountTrackerData> pedometerStepCountTrackerDataList = new ArrayList<>();
        List<WaterIntakeTrackerData> waterIntakeTrackerDataList = new ArrayList<>();
        List<SleepTrackerData> sleepTrackerDataList = new ArrayList<>();
        List<SleepStageTrackerData> sleepStageTrackerDataList = new ArrayList<>();
        List<SleepDataTrackerData> sleepDataTrackerDataList = new ArrayList<>();
        List<CaloriesBurned> caloriesBurnedList = new ArrayList<>();
        List<CaffeineIntakeTrackerData> caffeineIntakeTrackerDataList = new ArrayList<>();
        List<PedometerEventTrackerData> pedometerEventTrackerDataList = new ArrayList<>();
        List<PedometerRecommendationTrackerData> pedometerRecommendationTrackerDataList = new ArrayList<>();
        List<UserProfile> userProfileInfoList = new ArrayList<>();
        List<ExercisePacesetter> exercisePacesetterList = new ArrayList<>();
        List<StressTrackerData> stressTrackerDataList = new ArrayList<>();
        List<Exercise> exerciseTrackerDataList = new ArrayList<>();
        List<StressBreathing> stressBreathingList = new ArrayList<>();
        // Raw lists because the histogram and preferences cases store plain CommonTrackerData
        // records.
        List stressHistogramList = new ArrayList<>();
        List stressPreferencesList = new ArrayList<>();
        ArrayList<HealthSettingData> healthSettingList = new ArrayList<>();
        List<DeletedData> deletedDataList = new ArrayList<>();
        List<Height> heightList = new ArrayList<>();
        List<Weight> weightList = new ArrayList<>();
        // Hold the most recent message info and device info decoded; a later record of the same
        // kind replaces the earlier one here, though every device info is also appended to
        // deviceInfoList.
        MessageInfo messageInfo = null;
        DeviceInfo deviceInfo = null;
        // Set by feature 64 and read after the loop to add a module name to the message info.
        boolean isHealthSettingReceived = false;
        int numberOfTotalParams;
        Position position = new Position();
        // REQUEST_DATA packets carry no count byte: at most three records are read starting at
        // index 1. Other packets keep the record count in byte 1 and records start at index 2.
        // Byte 0 is never read here. A null requestMsgType fails equalsIgnoreCase and takes the
        // counted layout.
        if ("REQUEST_DATA".equalsIgnoreCase(requestMsgType)) {
            numberOfTotalParams = 3;
            position.pos = 1;
            WLOG.d(TAG, "fixed NumberOfTotalParams: " + numberOfTotalParams);
        } else {
            // Masking turns the signed byte into 0..255, so byte -1 (0xFF) means 255 records; a
            // count of 0 skips the loop and yields a result holding only message info.
            numberOfTotalParams = syncData[1] & 0xff;
            position.pos = 2;
            WLOG.d(TAG, "NumberOfTotalParams: " + numberOfTotalParams);
        }
        try {
            // Post-decrement runs the body at most numberOfTotalParams times; the else branch
            // leaves early once the cursor passes the end, keeping whatever was already parsed.
            while (numberOfTotalParams-- > 0) {
                if (position.pos < syncData.length) {
                    // Every record starts with a one-byte feature id. For example, with a counted
                    // packet {0x00, 0x02, 0x07, ...} the count is 2, the cursor starts at 2, and
                    // id 7 selects the step-count case. An id with no case consumes just this
                    // byte, and the next byte is then read as the following id.
                    int featureType = syncData[position.pos++] & 0xff;
                    WLOG.d(TAG, "parseAndUpdateSyncDataForHealth : [" + (position.pos - 1) + "]" + DebugPacketConstant.getFeatureDataTypeString(featureType));
                    switch (featureType) {
                        case 4: // message info
                            // The byte after the id is consumed inside the argument list; since
                            // arguments are evaluated left to right and the parser receives the
                            // same Position object, it sees the cursor already past that byte. A
                            // null result is kept and replaced by a default after the loop.
                            messageInfo = ModenByteToJsonDataParser.parseMessageInfoByte(syncData, position, syncData[position.pos++] & 0xff, requestMsgType);
                            break;
                        case 5: // device info
                            // The result is appended even if null; only the header and the
                            // connected device type below are guarded against null and type 0.
                            deviceInfo = ModenByteToJsonDataParser.parseDeviceInfoByte(syncData, position, syncData[position.pos++] & 0xff);
                            deviceInfoList.add(deviceInfo);
                            WLOG.i(TAG, "Position here DEVICE_INFO parse completed index=" + position.pos);
                            // A type of 0 leaves both the header device and the connected device
                            // unchanged. The connected device type set here is read back by the
                            // sleep case, so a device info record earlier in the same packet
                            // changes how sleep frames are sized.
                            if (deviceInfo != null && deviceInfo.getDeviceType() != 0) {
                                parseData.setDevice(String.valueOf(deviceInfo.getDeviceType()));
                                FunctionUtil.setConnectedDeviceInfo(deviceInfo.getDeviceType());
                            }
                            break;
                        case 224: { // sequence number
                            // Two bytes at the cursor are read as a hex string and parsed base 16;
                            // a non-hex string throws NumberFormatException, which the catch below
                            // turns into null. The cursor moves by 2 only when the number is
                            // accepted.
                            int sequenceNum = Integer.parseInt(FunctionUtil.readTwoByte(syncData, position.pos), 16);
                            // Only a positive number is accepted; it goes into the result header
                            // and into HealthDataManager as the current sequence number before
                            // parsing continues.
                            if (sequenceNum > 0) {
                                parseData.setSequenceNumber(sequenceNum);
                                HealthDataManager.getInstance(HMApplication.getAppContext()).setCurrentSequenceNumber(sequenceNum);
                                position.pos += 2;
                            } else {
                                WLOG.e(TAG, "****** The received Sequence number from Moden is wrong");
                                WLOG.e(TAG, "****** We can't proceed further");
                                return null;
                            }
                            break;
                        }
                        // Variable-size repeated record: each pass reads a continuation flag, a
                        // four-byte little-endian body length, then the body. Ids 18, 12, 27, 13,
                        // 19, 20 and 64 use the same flag, length, body layout.
                        case 10: // heart rate
                            HeartRateTrackerData parsedData;
                            // Switch cases share one scope, so this variable is also reused by
                            // cases 11 and 64; each assigns it before reading it.
                            int hasNextData = 0;
                            int numberOfHRBytes;
                            // The body runs before the flag is tested, so a flag of 0 still means
                            // one record follows; the flag only tells whether another record comes
                            // after it.
                            do {
                                hasNextData = syncData[position.pos++] & 0xff;
                                numberOfHRBytes = readFourBytesAsInt(syncData, position);
                                WLOG.i(TAG, "Number of HR bytes: " + numberOfHRBytes);
                                parsedData = ModenByteToJsonDataParser.parseHeartRateTrackerByteData(syncData, position, numberOfHRBytes);
                                // A null record aborts the entire packet, not just this feature.
                                if (parsedData == null) {
                                    return null;
                                }

                                setOtherRequiredFields(featureType, parsedData);
                                heartRateTrackerDataList.add(parsedData);
                                WLOG.i(TAG, "Position here HEART_RATE parse completed index=" + position.pos + " hasNextData=" + hasNextData);
                            } while (hasNextData != 0);
                            break;

                        // Fixed-size repeated record: each pass reads a continuation flag, then
                        // asks the parser for PEDO_STEP_EVENT fields with no length prefix. Ids 7,
                        // 14, 15, 23, 16, 17, 9, 21 and 24 use this flag then fixed frame layout.
                        case 8: // pedometer event
                            PedometerEventTrackerData pedometerEventTrackerData;
                            int hasNextData1;
                            do {
                                hasNextData1 = syncData[position.pos++] & 0xff;
                                pedometerEventTrackerData = ModenByteToJsonDataParser.parsePedometerEventByteData(syncData, position, FrameFieldCount.PEDO_STEP_EVENT.getNumberOfFields());
                                if (pedometerEventTrackerData == null) {
                                    return null;
                                }
                                setOtherRequiredFields(featureType, pedometerEventTrackerData);
                                pedometerEventTrackerDataList.add(pedometerEventTrackerData);
                                WLOG.i(TAG, "Position here PEDO_EVENT parse completed index=" + position.pos + " hasNextData=" + hasNextData1);
                            } while (hasNextData1 != 0);
                            break;
                        case 7: // pedometer step count
                            PedometerStepCountTrackerData pedometerStepCountTrackerData;
                            int hasNextData2;
                            do {
                                hasNextData2 = syncData[position.pos++] & 0xff;
                                pedometerStepCountTrackerData = ModenByteToJsonDataParser.
                                        parsePedometerStepCountByteData(syncData, position, FrameFieldCount.PEDO_STEP_COUNT.getNumberOfFields());
                                if (pedometerStepCountTrackerData == null) {
                                    return null;
                                }
                                setOtherRequiredFields(featureType, pedometerStepCountTrackerData);
                                pedometerStepCountTrackerDataList.add(pedometerStepCountTrackerData);
                                // Peeks at the byte after the record without consuming it, with a
                                // bounds check, only for the log line.
                                WLOG.i(TAG, "Position here PEDO_STEP_COUNT: " + position.pos + " , Value next>> " + (position.pos < syncData.length ? String.valueOf(syncData[position.pos] & 0xff) : "none"));
                                WLOG.dw(TAG, "step : " + pedometerStepCountTrackerData.getCount() + "  uuid : " + pedometerStepCountTrackerData.getDatauuid() +
                                        "   time : " + pedometerStepCountTrackerData.getStartTime());
                            } while (hasNextData2 != 0);
                            break;
                        case 11: // user profile
                            // Only one continuation flag is read, and it is passed to the parser
                            // rather than driving a loop here.
                            hasNextData = syncData[position.pos++] & 0xff;
                            ModenByteToJsonDataParser.parseUserProfileByte(userProfileInfoList, syncData, position, FrameFieldCount.USER_PROFILE.getNumberOfFields(), hasNextData);
                            // Success is judged by the list being non-empty, not by a return
                            // value; because the list spans the whole packet, an earlier id 11
                            // record would also satisfy this check.
                            if (userProfileInfoList.isEmpty()) {
                                return null;
                            }
                            WLOG.i(TAG, "Position here USER_PROFILE parse completed index=" + position.pos);
                            break;
                        case 14: // water intake
                            WaterIntakeTrackerData waterIntakeTrackerData;
                            int hasNextData3;
                            do {
                                hasNextData3 = syncData[position.pos++] & 0xff;
                                waterIntakeTrackerData = ModenByteToJsonDataParser.parseWaterIntakeByte(syncData, position, FrameFieldCount.WATER_INTAKE.getNumberOfFields());
                                if (waterIntakeTrackerData == null) {
                                    return null;
                                }
                                setOtherRequiredFields(featureType, waterIntakeTrackerData);
                                waterIntakeTrackerDataList.add(waterIntakeTrackerData);
                                WLOG.i(TAG, "Position here WATER_INTAKE parse completed index=" + position.pos + " hasNextData=" + hasNextData3);
                            } while (hasNextData3 != 0);
                            break;
                        case 15: // caffeine intake
                            CaffeineIntakeTrackerData caffeineIntakeTrackerData;
                            int hasNextData4;
                            do {
                                hasNextData4 = syncData[position.pos++] & 0xff;
                                caffeineIntakeTrackerData = ModenByteToJsonDataParser.parseCaffeineIntakeByte(syncData, position, FrameFieldCount.CAFFEINE_INTAKE.getNumberOfFields());
                                if (caffeineIntakeTrackerData == null) {
                                    return null;
                                }
                                setOtherRequiredFields(featureType, caffeineIntakeTrackerData);
                                caffeineIntakeTrackerDataList.add(caffeineIntakeTrackerData);
                                WLOG.i(TAG, "Position here CAFFEINE_INTAKE parse completed index=" + position.pos + " hasNextData=" + hasNextData4);
                            } while (hasNextData4 != 0);
                            break;
                        case 23: // calories burned
                            int hasNextData5;
                            CaloriesBurned caloriesBurned;
                            do {
                                hasNextData5 = syncData[position.pos++] & 0xff;
                                caloriesBurned = ModenByteToJsonDataParser.parseCaloriesBurnedData(syncData, position, FrameFieldCount.CALORIE_BURNED.getNumberOfFields());
                                if (caloriesBurned == null) {
                                    return null;
                                }
                                setOtherRequiredFields(featureType, caloriesBurned);
                                caloriesBurnedList.add(caloriesBurned);
                                WLOG.i(TAG, "Position here CALORIES_BURNED parse completed index=" + position.pos + " hasNextData=" + hasNextData5);
                            } while (hasNextData5 != 0);
                            break;
                        case 16: // sleep
                            int hasNextData6;
                            SleepTrackerData sleepTrackerData;
                            do {
                                hasNextData6 = syncData[position.pos++] & 0xff;
                                // Base count is 7; it becomes 8 when the connected device type is
                                // not 10048. The type is read from FunctionUtil on every pass, so
                                // it reflects the latest device info stored, whether from this
                                // packet or an earlier one.
                                int sleepFieldCount = FrameFieldCount.SLEEP.getNumberOfFields();
                                //Devices other than type 10048 send one extra sleep field.
                                int moden = 10048;
                                if (FunctionUtil.getConnectedDeviceInfo().getDeviceType() != moden) {
                                    sleepFieldCount = sleepFieldCount + 1;
                                }
                                sleepTrackerData = ModenByteToJsonDataParser.parseSleepByteData(syncData, position, sleepFieldCount);
                                if (sleepTrackerData == null) {
                                    return null;
                                }
                                setOtherRequiredFields(featureType, sleepTrackerData);
                                sleepTrackerDataList.add(sleepTrackerData);
                                WLOG.i(TAG, "Position here SLEEP parse completed index=" + position.pos + " hasNextData=" + hasNextData6);
                            } while (hasNextData6 != 0);
                            break;
                        case 17: // sleep stage
                            SleepStageTrackerData sleepStageTrackerData;
                            int hasNextData7;
                            do {
                                hasNextData7 = syncData[position.pos++] & 0xff;
                                sleepStageTrackerData = ModenByteToJsonDataParser.parseSleepStageByteData(syncData, position, FrameFieldCount.SLEEP_STAGE.getNumberOfFields());
                                if (sleepStageTrackerData == null) {
                                    return null;
                                }
                                setOtherRequiredFields(featureType, sleepStageTrackerData);
                                sleepStageTrackerDataList.add(sleepStageTrackerData);
                                WLOG.i(TAG, "Position here SLEEP_STAGE parse completed index=" + position.pos + " hasNextData=" + hasNextData7);
                            } while (hasNextData7 != 0);
                            break;
                        case 18: // sleep data
                            SleepDataTrackerData sleepDataTrackerData;
                            int hasNextData8;
                            do {
                                hasNextData8 = syncData[position.pos++] & 0xff;
                                int numberOfSleepDataBytes = readFourBytesAsInt(syncData, position);
                                WLOG.i(TAG, "Number of Sleep data bytes: " + numberOfSleepDataBytes);
                                // The length read just above is handed to the parser as the size
                                // of this record body.
                                sleepDataTrackerData = ModenByteToJsonDataParser.parseSleepDataByteData(syncData, position, numberOfSleepDataBytes);
                                if (sleepDataTrackerData == null) {
                                    return null;
                                }
                                setOtherRequiredFields(featureType, sleepDataTrackerData);
                                sleepDataTrackerDataList.add(sleepDataTrackerData);
                                WLOG.i(TAG, "Position here SLEEP_DATA parse completed index=" + position.pos + " hasNextData=" + hasNextData8);
                            } while (hasNextData8 != 0);
                            break;
                        case 12: // exercise, auto tracked
                            Exercise exerciseAuto;
                            int hasNexDataAuto;
                            do {
                                hasNexDataAuto = syncData[position.pos++] & 0xff;
                                int numberOfAutoExeByte = readFourBytesAsInt(syncData, position);
                                WLOG.i(TAG, "Number of EXERCISE_AUTO bytes: " + numberOfAutoExeByte);
                                // The trailing constant differs from the one passed in the manual
                                // case; both kinds of exercise record land in the same list.
                                exerciseAuto = ModenByteToJsonDataParser.parseExerciseByte(syncData, position, numberOfAutoExeByte, 4);
                                if (exerciseAuto == null) {
                                    return null;
                                }
                                setOtherRequiredFields(featureType, exerciseAuto);
                                exerciseTrackerDataList.add(exerciseAuto);
                                WLOG.i(TAG, "Position here EXERCISE_AUTO parse completed index=" + position.pos + " hasNextData=" + hasNexDataAuto);
                            } while (hasNexDataAuto != 0);
                            break;
                        case 27: // exercise, manually tracked
                            Exercise exerciseManual;
                            int hasNextDataManual;
                            do {
                                hasNextDataManual = syncData[position.pos++] & 0xff;
                                int numberOfManualExeByte = readFourBytesAsInt(syncData, position);
                                WLOG.i(TAG, "Number of EXERCISE_MANUAL bytes: " + numberOfManualExeByte);
                                exerciseManual = ModenByteToJsonDataParser.parseExerciseManualByte(syncData, position, numberOfManualExeByte, 1);
                                if (exerciseManual == null) {
                                    return null;
                                }
                                setOtherRequiredFields(featureType, exerciseManual);
                                exerciseTrackerDataList.add(exerciseManual);
                                WLOG.i(TAG, "Position here EXERCISE_MANUAL parse completed index=" + position.pos + " hasNextData=" + hasNextDataManual);
                            } while (hasNextDataManual != 0);
                            break;
                        case 13: // exercise pacesetter
                            int hasNextDataPaceSetter;
                            ExercisePacesetter exercisePacesetter;
                            do {
                                hasNextDataPaceSetter = syncData[position.pos++] & 0xff;
                                int numberOfPaceSetterDataBytes = readFourBytesAsInt(syncData, position);
                                WLOG.i(TAG, "numberOfPaceSetterDataBytes: " + numberOfPaceSetterDataBytes);
                                exercisePacesetter = ModenByteToJsonDataParser.parseExercisePacesetterData(syncData, position, numberOfPaceSetterDataBytes);
                                if (exercisePacesetter == null) {
                                    return null;
                                }
                                setOtherRequiredFields(featureType, exercisePacesetter);
                                exercisePacesetterList.add(exercisePacesetter);
                                WLOG.i(TAG, "Position here EXERCISE_PACESETTER parse completed index=" + position.pos + " hasNextData=" + hasNextDataPaceSetter);
                            } while (hasNextDataPaceSetter != 0);
                            break;
                        case 9: // pedometer recommendation
                            PedometerRecommendationTrackerData pedometerRecommendationTrackerData;
                            int hasNextData9;
                            do {
                                hasNextData9 = syncData[position.pos++] & 0xff;
                                pedometerRecommendationTrackerData = ModenByteToJsonDataParser.parsePedometerRecommendationByteData(syncData, position, FrameFieldCount.PEDO_RECOMMENDATION.getNumberOfFields());
                                if (pedometerRecommendationTrackerData == null) {
                                    return null;
                                }
                                setOtherRequiredFields(featureType, pedometerRecommendationTrackerData);
                                pedometerRecommendationTrackerDataList.add(pedometerRecommendationTrackerData);
                                WLOG.i(TAG, "Position here PEDO_RECOMMENDATION parse completed index=" + position.pos + " hasNextData=" + hasNextData9);
                            } while (hasNextData9 != 0);
                            break;

                        case 19: // stress
                            StressTrackerData stressTrackerData;
                            int hasNextData11;
                            do {
                                hasNextData11 = syncData[position.pos++] & 0xff;
                                // readFourBytesAsInt runs as the third argument, after the
                                // Position reference is taken, so the parser receives the length
                                // and a cursor already past the four-byte prefix.
                                stressTrackerData = ModenByteToJsonDataParser.parseStressData(syncData, position, readFourBytesAsInt(syncData, position));
                                if (stressTrackerData == null) {
                                    return null;
                                }
                                setOtherRequiredFields(featureType, stressTrackerData);
                                stressTrackerDataList.add(stressTrackerData);
                                WLOG.i(TAG, "Position here STRESS parse completed index=" + position.pos + " hasNextData=" + hasNextData11);
                            } while (hasNextData11 != 0);
                            break;

                        case 21: // stress breathing
                            StressBreathing stressBreathing;
                            int hasNextData12;
                            do {
                                hasNextData12 = syncData[position.pos++] & 0xff;
                                stressBreathing = ModenByteToJsonDataParser.parseStressBreathing(syncData, position, FrameFieldCount.STRESS_BREATHING.getNumberOfFields());
                                if (stressBreathing == null) {
                                    return null;
                                }
                                setOtherRequiredFields(featureType, stressBreathing);
                                stressBreathingList.add(stressBreathing);
                                WLOG.i(TAG, "Position here STRESS_BREATHING parse completed index=" + position.pos + " hasNextData=" + hasNextData12);
                            } while (hasNextData12 != 0);
                            break;

                        case 20: { // stress histogram
                            CommonTrackerData stressHistogram;
                            int hasNextData13;
                            do {
                                hasNextData13 = syncData[position.pos++] & 0xff;
                                // Histogram records skip setOtherRequiredFields: create time is
                                // copied from end time here, and the data UUID is the connected
                                // device's Bluetooth address instead of a generated one, so all
                                // histogram records get that same UUID.
                                stressHistogram = ModenByteToJsonDataParser.parseStressHistogram(syncData, position, readFourBytesAsInt(syncData, position));
                                if (stressHistogram == null) {
                                    return null;
                                }
                                stressHistogram.setCreateTime(stressHistogram.getEndTime());
                                stressHistogram.setDatauuid(FunctionUtil.getConnectedDeviceInfo().getBtAddress());
                                stressHistogramList.add(stressHistogram);
                                WLOG.i(TAG, "Position here STRESS_HISTOGRAM parse completed index=" + position.pos + " hasNextData=" + hasNextData13);
                            } while (hasNextData13 != 0);
                            break;
                        }
                        case 22: // stress preferences
                            CommonTrackerData stressPreferences;
                            // A single record: no continuation flag is read and no loop runs. The
                            // UUID generated by setOtherRequiredFields is overwritten with a fixed
                            // key right after.
                            stressPreferences = ModenByteToJsonDataParser.parseStressPreferences(syncData, position, FrameFieldCount.STRESS_PREFERENCES.getNumberOfFields());
                            if (stressPreferences == null) {
                                return null;
                            }
                            setOtherRequiredFields(featureType, stressPreferences);
                            stressPreferences.setDatauuid("stress.breath_settings");
                            stressPreferencesList.add(stressPreferences);
                            WLOG.i(TAG, "Position here STRESS_HISTOGRAM parse completed index=" + position.pos);
                            break;
                        case 24: // deleted data
                            DeletedData deletedData;
                            int hasNextData14;
                            do {
                                hasNextData14 = syncData[position.pos++] & 0xff;
                                // Deleted-data records are stored as parsed; no create time or
                                // UUID is filled in.
                                deletedData = ModenByteToJsonDataParser.parseDeletedData(syncData, position, FrameFieldCount.DELETED_DATA.getNumberOfFields());
                                if (deletedData == null) {
                                    return null;
                                }
                                deletedDataList.add(deletedData);
                                WLOG.i(TAG, "Position here DELETED_DATA parse completed index=" + position.pos + " hasNextData=" + hasNextData14);
                            } while (hasNextData14 != 0);
                            break;
                        case 64: // health settings
                            // Marked before parsing, so the module name is added even if the
                            // settings parser appends nothing.
                            isHealthSettingReceived = true;
                            do {
                                hasNextData = syncData[position.pos++] & 0xff;
                                WLOG.i(TAG, "Position here HEALTH_SETTINGS hasNextdata : " + hasNextData);
                                int numberOfBytes;
                                numberOfBytes = readFourBytesAsInt(syncData, position);
                                WLOG.i(TAG, "Position here HEALTH_SETTINGS length : " + numberOfBytes);
                                // The parser appends into healthSettingList itself; with no return
                                // value to check, a settings record cannot abort the packet from
                                // here.
                                ModenByteToJsonDataParser.parseHealthSettingByteData(healthSettingList, syncData, position, numberOfBytes);
                                WLOG.i(TAG, "Position here HEALTH_SETTINGS: " + position.pos);
                            } while (hasNextData != 0 && position.pos < syncData.length);
                            break;
                        case 28: // user profile height
                            // Single record with no continuation flag; height and weight records
                            // are not passed through setOtherRequiredFields.
                            Height heightParsedData = ModenByteToJsonDataParser.parseHeightData(syncData, position, FrameFieldCount.USER_PROFILE_HEIGHT.getNumberOfFields());
                            if (heightParsedData == null) {
                                return null;
                            }
                            heightList.add(heightParsedData);
                            WLOG.i(TAG, "Position here USER_PROFILE_HEIGHT Completed : " + position.pos);
                            break;
                        case 29: // user profile weight
                            Weight weightParsedData = ModenByteToJsonDataParser.parseWeightData(syncData, position, FrameFieldCount.USER_PROFILE_WEIGHT.getNumberOfFields());
                            if (weightParsedData == null) {
                                return null;
                            }
                            weightList.add(weightParsedData);
                            WLOG.i(TAG, "Position here USER_PROFILE_WEIGHT Completed : " + position.pos);
                            break;
                    }
                } else {
                    break;
                }
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            WLOG.e(TAG, "parseAndUpdateSyncDataForHealth: Exception occurs: " + e.getMessage()
                    + "@ Position: " + position.pos);
            e.printStackTrace();
            return null;
        }

        // With no message info record in the packet, a default built from the request message type
        // is used, so exactly one message info is always sent.
        if (messageInfo == null) {
            messageInfo = new MessageInfo(requestMsgType);
        }
        // Feature 64 anywhere in the packet tags the message info with the settings module name,
        // whether that info came from the packet or the default.
        if (isHealthSettingReceived) {
            messageInfo.setRequestModuleList("WEARABLE_SETTINGS");
        }
        messageInfoList.add(messageInfo);

        if (!messageInfoList.isEmpty()) {
            WLOG.d(TAG, "Add messageInfoList");
            parseData.addFields(new ConsolidateDataSyncBody.MessageInfoWrapper(messageInfoList));
        }
        // Every device info record, including repeats, is sent; the list is left out only when
        // none arrived.
        if (!deviceInfoList.isEmpty()) {
            WLOG.d(TAG, "Add deviceInfoList");
            parseData.addFields(new ConsolidateDataSyncBody.DeviceInfoWrapper(deviceInfoList));
        }
        //Add all supported packet Info when the packet type is "REQUEST"
        if ("SYNC_DATA".equals(requestMsgType) && "REQUEST".equals(requestType)) {
            // These ten wrappers are always added in this branch, even when their lists are empty.
            ConsolidateDataSyncBody.HeartRateDataInfoWrapper heartRateDataInfoWrapper = new ConsolidateDataSyncBody.HeartRateDataInfoWrapper(heartRateTrackerDataList);
            ConsolidateDataSyncBody.PedometerStepTrackerDataWrapper pedometerStepTrackerDataWrapper = new ConsolidateDataSyncBody.PedometerStepTrackerDataWrapper(pedometerStepCountTrackerDataList);
            ConsolidateDataSyncBody.PedometerEventTrackerDataWrapper pedometerEventTrackerDataWrapper = new ConsolidateDataSyncBody.PedometerEventTrackerDataWrapper(pedometerEventTrackerDataList);
            ConsolidateDataSyncBody.UserInfoTrackerWrapper userInfoTrackerWrapper = new ConsolidateDataSyncBody.UserInfoTrackerWrapper(userProfileInfoList);
            ConsolidateDataSyncBody.UserIProfileHeightTrackerWrapper userIProfileHeightTrackerWrapper = new ConsolidateDataSyncBody.UserIProfileHeightTrackerWrapper(heightList);
            ConsolidateDataSyncBody.UserIProfileWeightTrackerWrapper userIProfileWeightTrackerWrapper = new ConsolidateDataSyncBody.UserIProfileWeightTrackerWrapper(weightList);
            ConsolidateDataSyncBody.SleepTrackerWrapper sleepTrackerWrapper = new ConsolidateDataSyncBody.SleepTrackerWrapper(sleepTrackerDataList);
            ConsolidateDataSyncBody.SleepDataWrapper sleepDataWrapper = new ConsolidateDataSyncBody.SleepDataWrapper(sleepDataTrackerDataList);
            ConsolidateDataSyncBody.ExerciseDataWrapper exerciseWrapper = new ConsolidateDataSyncBody.ExerciseDataWrapper(exerciseTrackerDataList);
            ConsolidateDataSyncBody.HealthSettingWrapper healthSettingWrapper = new ConsolidateDataSyncBody.HealthSettingWrapper(healthSettingList);

            parseData.addFields(heartRateDataInfoWrapper);
            parseData.addFields(pedometerStepTrackerDataWrapper);
            parseData.addFields(pedometerEventTrackerDataWrapper);
            parseData.addFields(userInfoTrackerWrapper);
            parseData.addFields(userIProfileHeightTrackerWrapper);
            parseData.addFields(userIProfileWeightTrackerWrapper);
            parseData.addFields(sleepTrackerWrapper);
            parseData.addFields(sleepDataWrapper);
            parseData.addFields(exerciseWrapper);
            parseData.addFields(healthSettingWrapper);
            //The below elements are not supported in moden-lite
            if (deviceInfo == null || deviceInfo.getDevice() == null || deviceInfo.getDevice().equals("Galaxy Fit\u24D4")) {
                WLOG.d(TAG, "The moden-lite does not using to above value");
            } else {
                ConsolidateDataSyncBody.ExercisePaceSetterWrapper exercisePaceSetterWrapper = new ConsolidateDataSyncBody.ExercisePaceSetterWrapper(exercisePacesetterList);
                ConsolidateDataSyncBody.StressDataWrapper stressDataWrapper = new ConsolidateDataSyncBody.StressDataWrapper(stressTrackerDataList);
                ConsolidateDataSyncBody.StressBreathingWrapper stressBreathingWrapper = new ConsolidateDataSyncBody.StressBreathingWrapper(stressBreathingList);
                ConsolidateDataSyncBody.StressHistogramWrapper stressHistogramWrapper = new ConsolidateDataSyncBody.StressHistogramWrapper(stressHistogramList);
                ConsolidateDataSyncBody.StressPreferencesWrapper stressPreferencesWrapper = new ConsolidateDataSyncBody.StressPreferencesWrapper(stressPreferencesList);
                ConsolidateDataSyncBody.SleepStageWrapper sleepStageWrapper = new ConsolidateDataSyncBody.SleepStageWrapper(sleepStageTrackerDataList);
                ConsolidateDataSyncBody.CalorieBurnedWrapper calorieBurnedWrapper = new ConsolidateDataSyncBody.CalorieBurnedWrapper(caloriesBurnedList);
                ConsolidateDataSyncBody.PedometerRecommendationDataWrapper pedometerRecommendationDataWrapper = new ConsolidateDataSyncBody.PedometerRecommendationDataWrapper(pedometerRecommendationTrackerDataList);
                ConsolidateDataSyncBody.WaterTrackerDataWrapper waterTrackerDataWrapper = new ConsolidateDataSyncBody.WaterTrackerDataWrapper(waterIntakeTrackerDataList);
                ConsolidateDataSyncBody.CaffeineTrackerDataWrapper caffeineTrackerDataWrapper = new ConsolidateDataSyncBody.CaffeineTrackerDataWrapper(caffeineIntakeTrackerDataList);
                ConsolidateDataSyncBody.DeletedDataWrapper deletedDataWrapper = new ConsolidateDataSyncBody.DeletedDataWrapper(deletedDataList);

                // The wrappers are added in the order of these calls, which differs from the order
                // they were built in.
                parseData.addFields(pedometerRecommendationDataWrapper);
                parseData.addFields(waterTrackerDataWrapper);
                parseData.addFields(caffeineTrackerDataWrapper);
                parseData.addFields(stressBreathingWrapper);
                parseData.addFields(stressHistogramWrapper);
                parseData.addFields(stressPreferencesWrapper);
                parseData.addFields(sleepStageWrapper);
                parseData.addFields(exercisePaceSetterWrapper);
                parseData.addFields(stressDataWrapper);
                parseData.addFields(deletedDataWrapper);
            }
        }
        // Returned even when no records were found; null comes only from the aborts above.
        return parseData;
    }

    /**
     * Reads four bytes at the cursor as a little-endian value and advances the cursor by 4. The
     * loop walks from the highest index down, so the last byte becomes the most significant hex
     * pair: bytes 0x10 0x02 0x00 0x00 give "00000210", which is 528. A top byte of 0x80 or more
     * gives a value above Integer.MAX_VALUE and parseInt throws NumberFormatException; fewer than
     * four remaining bytes throw ArrayIndexOutOfBoundsException. The main method catches both.
     */
    private int readFourBytesAsInt(final byte[] syncData, Position position) {
        StringBuilder builder = new StringBuilder();
        for (int i = position.pos + 3; i >= position.pos; i--) {
            builder.append(String.format("%02x", syncData[i] & 0xff));
        }
        // Moved only after all four reads succeed, so on an exception the cursor still points at
        // the prefix, which the catch block logs.
        position.pos = position.pos + 4;
        return Integer.parseInt(builder.toString(), 16);
    }

    /**
     * Fills fields the packet does not carry; each repeated case calls it after decoding a record
     * and before listing it. A null record only logs.
     */
    private void setOtherRequiredFields(final int featureType, final CommonTrackerData commonData) {
        if (commonData == null) {
            WLOG.e(TAG, "common Tracker data is null");
            return;
        }
        //Create time takes the end time.
        commonData.setCreateTime(commonData.getEndTime());

        //If the packet type is SLEEP/WATER_INTAKE/CAFFEINE_INTAKE,
        // then don't generate dataUUID set by the application
        if (commonData instanceof SleepTrackerData //Moden Feature ID 0x10h
                || commonData instanceof WaterIntakeTrackerData //Moden Feature ID 0Eh
                || commonData instanceof CaffeineIntakeTrackerData //Moden Feature ID 0Fh
                ) {
            // Sleep, water and caffeine records keep the data UUID the parser produced; their
            // create time has already been set above.
            return;
        }

        //Generate the dataUUID from the feature type and start time
        if (commonData.getStartTime() != null) {
            // The UUID is derived from the feature id as unpadded lowercase hex plus the start
            // time, so calories burned (23) uses "17" and step count (7) uses "7".
            commonData.setDatauuid(FunctionUtil.generateDataUuid(Integer.toHexString(featureType), commonData.getStartTime()));
        } else {
            // With no start time the data UUID is left as the parser set it.
            WLOG.e(TAG, "setOtherRequiredFields : make dataUUID start time null !!!!!"
                    + "    - type : " + featureType);
        }
    }
}
