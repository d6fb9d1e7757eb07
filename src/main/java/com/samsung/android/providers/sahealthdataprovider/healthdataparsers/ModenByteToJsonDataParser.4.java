package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.google.gson.Gson;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaloriesBurned;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Height;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressBinningData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressBreathing;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogramHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferencesBreathSettings;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressTrackerData;

import java.util.ArrayList;

/**
 * Static parsers that read one record from src starting at pos.pos. On success, pos.pos is moved
 * past the bytes consumed. On an unknown key or any exception (short array, bad hex), they return
 * null and pos.pos keeps its old value, so the caller cannot skip past a broken record.
 * parseStressData and parseStressHistogram bound the loop by a byte count. The other parsers bound
 * it by a number of fields.
 */
public class ModenByteToJsonDataParser {
    private static final String TAG;


    public static StressTrackerData parseStressData(byte[] src, ConsolidatedSyncDataParser.Position pos, int dataSize) {
        if (src == null) {
            WLOG.e(TAG, "Null data recieved ");
            return null;
        }
        // A zero-length window would produce an empty record, so null is returned instead.
        if (0 == dataSize) {
            WLOG.e(TAG, "numberOfBytes = 0");
            return null;
        }
        StressTrackerData stressTrackerData = new StressTrackerData();
        // The algorithm is fixed at 1 for every record parsed here, and no field in the stream
        // overrides it.
        stressTrackerData.setAlgorithm(1);
        // The loop reads from pos.pos up to pos.pos + dataSize, and pos.pos itself is only updated
        // once the whole record has parsed.
        int processedDataIndex = pos.pos;
        long stressStartTime = 0;
        int itr = processedDataIndex;
        try {
            for (; itr < processedDataIndex + dataSize; ) {
                // The key byte is not masked, so bytes 0x80 and above become negative keys and
                // land in the unknown-params branch. Every key handled here is below 128.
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
                            // The tag id is carried as a 4-byte field and parsed as hex.
                            int tag = Integer.parseInt(read4Bytes(src, itr), 16);
                            stressTrackerData.setTagId(tag);
                            itr += 4;
                            break;
                        case 98:
                            String binningData = read4Bytes(src, itr);
                            itr += 4;
                            // each binning entry takes 6 bytes
                            int binningCount = Integer.parseInt(binningData, 16) / 6;
                            // The count is checked against the bytes left in the whole array, not
                            // against the dataSize window, so a count that fits the array but runs
                            // past this record is still accepted.
                            if (binningCount < 0 || binningCount > (src.length - itr) / 6) {
                                WLOG.e(TAG, "****** parseStressData: invalid binning count : " + binningCount + " @ Position: " + itr);
                                return null;
                            }
                            StressBinningData[] stressBinningData = new StressBinningData[binningCount];
                            for (int i = 0; i < binningCount; i++) {
                                stressBinningData[i] = new StressBinningData();
                                // Entry start times are minute offsets from stressStartTime, so
                                // key 1 must come before key 98. If it comes later,
                                // stressStartTime is still 0 and the offsets count from zero.
                                // Example: offset byte 5 with start T gives T + 300000 ms, and the
                                // end is set 59 s later at T + 359000.
                                long startTime = (src[itr++] & 0xff) * 60000L + stressStartTime;
                                stressBinningData[i].setStartTime(startTime);
                                stressBinningData[i].setEndTime(startTime + 59 * 1000);
                                stressBinningData[i].setScore(src[itr++] & 0xff);
                                stressBinningData[i].setScoreMax(src[itr++] & 0xff);
                                stressBinningData[i].setScoreMin(src[itr++] & 0xff);
                                stressBinningData[i].setFlag(src[itr++] & 0xff);
                                stressBinningData[i].setLevel(src[itr++] & 0xff);
                            }
                            // The binning entries are stored as a JSON array string, not as
                            // objects.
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
            // The last field may extend past processedDataIndex + dataSize. The loop only checks
            // the bound before each key, so pos.pos can end beyond the window.
            pos.pos = itr;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseStressData: Exception occurs: " + e.getMessage() + "@ Position: " + itr);
            e.printStackTrace();
            return null;
        }
        return stressTrackerData;
    }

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
                    // Integer division by 1000 drops the remainder. Example: 90500 gives 90.
                    long decayTime = ModenByteToJsonDataParser.read4BytesTimeLong(src, itr) / 1000;
                    stressHistogram.setDecayTime(decayTime);
                    itr += 4;
                }
                else if (key == 99) {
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
                    // The version and values are stored together as one JSON string. A second key
                    // 99 would overwrite the first.
                    String histogramDataString = new Gson().toJson(histogramData);
                    stressHistogram.setHistogram(histogramDataString);
                }
                else if (key == 104) {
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
            // noOfFields counts key/value pairs, not bytes. Every field accepted here carries a
            // 4-byte payload, so n fields consume 5n bytes.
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
        // Breath settings are collected across all fields and serialized once at the end. The blob
        // is set even when no settings key appeared.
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
                // Every field here, time fields included, is advanced by exactly 4 bytes in this
                // one place. A field with a different width would need its own advance instead.
                // Key 3 is not accepted here, so a time offset makes the whole record null.
                processedDataIndex += 4;

            }
            pos.pos = processedDataIndex;
            // This runs only after every field has parsed. A failure part-way leaves the blob
            // unset because null is returned.
            stressPreferences.setBlob_value(new Gson().toJson(settings));
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseStressPreferences: Exception occurs: " + e.getMessage() + "@ Position: " + processedDataIndex);
            e.printStackTrace();
            return null;
        }
        return stressPreferences;
    }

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
            // Despite its name, dataSize counts fields here, not bytes. Each field is one key byte
            // plus a 4-byte payload, so 3 fields consume 15 bytes.
            while (dataSize-- != 0) {
                // The key is masked to 0..255, unlike the stress parsers, so keys above 127 would
                // match as written.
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
                // All five calorie fields are 4 bytes wide, so the advance is shared after the
                // switch rather than done in each case.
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
            // Fields here have different widths (4 bytes, or 32 for the row id), so each case
            // advances the index itself.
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
                    // 163 is above 127, so it only matches because the key byte is masked with
                    // 0xFF. A signed read would give -93.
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

}
