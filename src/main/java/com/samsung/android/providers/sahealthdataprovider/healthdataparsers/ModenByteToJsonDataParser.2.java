package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.constant.HealthUserProfileConstant;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerStepCountTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns tagged byte buffers into step count records and user profile entries. Each field is a
 * one-byte tag followed by its value bytes, read from a position the caller shares across calls.
 */
public class ModenByteToJsonDataParser {

    private static final String TAG;

  
    /**
     * Parses numberOfFields tag-value fields from data, starting at position.pos, into one step
     * count record. Returns null for null data, a zero field count, an unknown tag or any read
     * failure.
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
            // The loop counts fields, not bytes. Each known tag takes one tag byte plus four value
            // bytes, so with no error N fields consume 5 * N bytes. Tags may come in any order,
            // and a repeated tag overwrites the earlier value.
            while (numberOfFields-- != 0) {
                // Masking with 0xFF makes the tag 0 to 255, so it can match unsigned case labels
                // such as 0xA1.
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
                        WLOG.d(TAG, "Pedometer Step count:: walkStepValue: " + Integer.parseInt(value, 16));
                        // The string from read4Bytes is parsed as hexadecimal. Anything above
                        // 0x7FFFFFFF makes Integer.parseInt throw, so the catch below returns
                        // null.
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
                        // The index has already moved past the tag byte, so minus one is the tag's
                        // own offset.
                        WLOG.e(TAG, "****** PedometerStepCountTrackerData: unknown params : [" + (processedDataIndex - 1) + "] " + Integer.toHexString(paramVal));
                        return null;
                }
            }
        } catch (Exception e) {
            WLOG.e(TAG, "****** PedometerStepCountTrackerData: Exception occurs: " + e.getMessage() + "@ Position: " + processedDataIndex);
            e.printStackTrace();
            return null;
        }
        // The caller's position moves forward only after every field has parsed. On a null return
        // it still points where this call started.
        position.pos = processedDataIndex;
        return healthData;
    }

    /**
     * Parses user profile fields from data, starting at position.pos, and appends one UserProfile
     * per key found to userProfileList. Tag 0x05 sets the shared update time. Tag 0xA1 opens a
     * block of key entries. Any other tag or key clears the list and stops.
     */
    public static void parseUserProfileByte(List<UserProfile> userProfileList, byte[] data,
                                            ConsolidatedSyncDataParser.Position position, int numberOfFields, int numberofFieldBytes) {
        WLOG.d(TAG, "parseUserProfileByte");

        if (data == null) {
            WLOG.d(TAG, "parseUserProfileByte ::  Null data ");
            // The list is cleared on every failed parse, so the caller never keeps entries from an
            // earlier call.
            if (userProfileList != null) {
                userProfileList.clear();
            }
            return;
        }
        // numberofFieldBytes is only checked for zero here and is not used after this check.
        if (numberOfFields == 0 || numberofFieldBytes == 0) {
            WLOG.e(TAG, "numberOfFields or numberofFieldBytes = 0");
            if (userProfileList != null) {
                userProfileList.clear();
            }
            return;
        }

        // A local list keeps the add and clear calls below from failing on null.
        if (userProfileList == null) {
            userProfileList = new ArrayList<UserProfile>();
        }
        int processedDataIndex = position.pos;
        // Profiles are stamped with the most recent 0x05 value seen. If an 0xA1 block comes before
        // any 0x05 field, its entries get update and create times of 0.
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
                        // The length byte counts bytes, and every key entry is five bytes wide:
                        // one key byte and four value bytes, or one key byte plus day, month and
                        // two-byte year for the birth date. A length of 0x0F gives 3 entries.
                        // Integer division drops any remainder.
                        int keyNameCount = (int) (data[processedDataIndex++] & 0xFF) / 5;
                        UserProfile profile;

                        for (int i = 0; i < keyNameCount; i++) {
                            // This byte is not masked with 0xFF, so key bytes of 0x80 and above
                            // come out negative and always fall to the default branch.
                            int keyName = (int) data[processedDataIndex++];
                            switch (keyName) {
                                case 0x06:
                                    // Birth date: day byte, month byte, then a two-byte year
                                    int day = (int) data[processedDataIndex++] & 0xFF;
                                    int month = (int) data[processedDataIndex++] & 0xFF;
                                    // The year takes two bytes, parsed as hexadecimal, so the
                                    // index moves by 2, not 4.
                                    int year = Integer.parseInt(read2Byte(data, processedDataIndex), 16);
                                    processedDataIndex += 2;
                                    String value = "";
                                    // %4d pads a short year with spaces, not zeros. Day 5, month 3
                                    // and year 0x07C6 (1990) give "19900305". Year comes first so
                                    // the text reads year, month, day.
                                    value = value + String.format(Locale.getDefault(), "%4d", year);
                                    value = value + String.format(Locale.getDefault(), "%02d", month);
                                    value = value + String.format(Locale.getDefault(), "%02d", day);

                                    UserProfile birthDate = new UserProfile();
                                    birthDate.setKey(HealthUserProfileConstant.Property.BIRTH_DATE.getKey());
                                    birthDate.setDatauuid(HealthUserProfileConstant.Property.BIRTH_DATE.getUuid());
                                    birthDate.setTextValue(value);
                                    userProfileList.add(birthDate);
                                    // The profile was added to the list before its times are set.
                                    // This works because the list holds the same object.
                                    birthDate.setUpdateTime(commonUpdateTime);
                                    // The create time is copied from the update time just set, so
                                    // both carry the same value.
                                    birthDate.setCreateTime(birthDate.getUpdateTime());
                                    break;
                                case 0x01:
                                    int genderCode = Integer.parseInt(read4Bytes(data, processedDataIndex), 16);
                                    processedDataIndex += 4;
                                    profile = new UserProfile();
                                    profile.setKey(HealthUserProfileConstant.Property.GENDER.getKey());
                                    profile.setDatauuid(HealthUserProfileConstant.Property.GENDER.getUuid());
                                    // Only code 2 maps to the second choice. Every other value,
                                    // including 0, falls to the first. The unit keys below follow
                                    // the same rule.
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
                                        profile.setTextValue("mmHg");
                                    } else {
                                        profile.setTextValue("kPa");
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
                                default:
                                    WLOG.e(TAG, "****** parseUserProfileByte: unknown keyName : " + keyName);
                                    userProfileList.clear();
                                    return;
                            }
                        }
                        break;
                    default:
                        WLOG.e(TAG, "****** parseUserProfileByte: unknown paramVal : [" + (processedDataIndex - 1) + "] " + Integer.toHexString(paramVal));
                        userProfileList.clear();
                        return;
                }
            }
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseUserProfileByte: Exception occurs: " + e.getMessage() + "@ Position: " + processedDataIndex);
            e.printStackTrace();
            // The whole list is cleared here, and so is every other failure path. That drops
            // entries that were already in the caller's list before this call, not just the ones
            // added here.
            userProfileList.clear();
            return;
        }
        // The position is written back only on full success. Every early return leaves it where
        // this call started.
        position.pos = processedDataIndex;
    }
}
