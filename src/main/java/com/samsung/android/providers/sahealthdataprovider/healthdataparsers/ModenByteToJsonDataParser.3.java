package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import com.google.gson.Gson;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.constant.ModenParameterConstants;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaffeineIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HeartRateBinningData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HeartRateTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WaterIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.DeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.MessageInfo;

// Parsers that turn raw Moden sync bytes into message, device, heart rate, caffeine and water intake records.
public class ModenByteToJsonDataParser {
    private static final String TAG;

    /*将消息信息字节解析为MessageInfo对象*/
    public static MessageInfo parseMessageInfoByte(byte[] data,
                                                   ConsolidatedSyncDataParser.Position position,
                                                   int numberOfFields, String actionType) {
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

        // Up-front bound only; a read that still runs past the end throws and falls into the
        // catch, which returns null.
        if (dataLength < position.pos + numberOfFields - 1) {
            WLOG.e(TAG, "Length of MessageInfoConstants Data mismatch !!!");
            return null;
        }

        messageInfo = new MessageInfo(actionType);

        int msgInfoParam;
        int index = position.pos;
        int paramSize = numberOfFields + index;

        try {
            // numberOfFields is used as a byte count here. The loop ends once index reaches pos +
            // numberOfFields, and each tag consumes its own value bytes.
            while (paramSize > index) {
                //parse message parameters
                msgInfoParam = (data[index++] & 0xFF);
                switch (msgInfoParam) {
                    case 1: // result
                        msgInfoParam = (data[index++] & 0xFF);
                        // Enum lookup by ordinal. A byte beyond the enum's size throws
                        // ArrayIndexOutOfBoundsException, which the catch turns into a null
                        // result.
                        messageInfo.setResult(ModenParameterConstants.ActionResult.Type.values()[msgInfoParam].name());
                        break;
                    // Tag 2 has no value byte, so only the tag itself is consumed.
                    case 2: // action type, carries no value byte
                        break;
                    case 3: // request module list
                        msgInfoParam = (data[index++] & 0xFF);
                        messageInfo.setRequestModuleList(ModenParameterConstants.MSG_REQUEST_MODULE_LIST.values()[msgInfoParam].name());
                        break;
                    default:
                        WLOG.e(TAG, "****** parseMessageInfoByte: msgInfoParam params : " + msgInfoParam);
                        return null;
                }
            }
            // Position moves only after every field parsed. On any null return the caller's
            // position is left where it was.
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
            // numberOfBytes bounds the tag and value bytes together, as in parseMessageInfoByte.
            while (paramSize > index) {
                //parse message parameters
                deviceInfoParam = (data[index++] & 0xFF);
                switch (deviceInfoParam) {
                    case 2: // device type
                        String deviceTypeHex = read2Byte(data, index);
                        index += 2;
                        // The hex text is parsed as a signed short, so a value that does not fit a
                        // short throws and the whole record is dropped by the catch.
                        deviceInfo.setDeviceType(Short.parseShort(deviceTypeHex, 16));
                        break;
                    case 3: // version
                        // Java evaluates arguments left to right, so the first byte is always the
                        // first argument.
                        deviceInfo.setVersion(convertVersionFrom2int((data[index++] & 0xFF),
                                (data[index++] & 0xFF)));
                        break;
                    case 1: // device model
                        // Model codes other than the three listed leave the device unset, but the
                        // byte is still consumed and parsing continues.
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
                        // Any nonzero byte means this is the last chunk.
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
            // Set only after a full successful parse, so a failed record does not move the
            // caller's cursor.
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
        // Stays 0 until a start time field (case 1) is parsed, so binning data that arrives before
        // the start time is placed relative to 0 instead of the record's start.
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
                        // Two bytes read as hex text and parsed as an int, so the full unsigned
                        // 16-bit range fits.
                        hrTrackerItem.setTag(Integer.parseInt(read2Byte(data, index), 16));
                        index += 2;
                        break;
                    case 36: // binning data, 4 bytes per entry
                        // The four bytes are read as hex text and parsed as a signed int. A value
                        // that does not fit throws, and the catch returns null for the whole
                        // record.
                        int totalLength = Integer.parseInt(read4Bytes(data, index), 16);
                        // The limit of 300 bytes allows at most 75 entries. Past it, the partly
                        // filled record is returned rather than null, and position is not
                        // advanced.
                        if (totalLength > 300) {
                            WLOG.e(TAG, "HeartRateTrackerConstants.BINNING_DATA - numOfBinningData error!! : " + totalLength + "  index : " + index);
                            return hrTrackerItem;
                        }
                        // Each entry is four bytes: minute offset, mean, min and max.
                        numberOfBinning = totalLength / 4;
                        index += 4;
                        heartRateBinningData = new HeartRateBinningData[numberOfBinning];
                        for (int i = 0; i < numberOfBinning; i++) {
                            heartRateBinningData[i] = new HeartRateBinningData();
                            // Start time
                            long startTime = (data[index++] & 0xFF) * 60 * 1000 + baseTime;
                            heartRateBinningData[i].setStartTime(startTime);
                            // One-minute bin: the end is 59 seconds after the start, so
                            // consecutive bins do not share a timestamp.
                            heartRateBinningData[i].setEndTime(startTime + 59 * 1000);
                            // Mean
                            heartRateBinningData[i].setHeartRate(data[index++] & 0xFF);
                            // Min
                            heartRateBinningData[i].setMinHeartRate(data[index++] & 0xFF);
                            // Max
                            heartRateBinningData[i].setMaxHeartRate(data[index++] & 0xFF);
                        }
                        // Binning entries are stored on the record as a single JSON string, not as
                        // objects.
                        hrTrackerItem.setHeartRateBinningData(new Gson().toJson(heartRateBinningData));
                        break;
                    default:
                        WLOG.e(TAG, "****** parseHeartRateTrackerByteData: unknown params : [" + (index - 1) + "] " + Integer.toHexString(heartRateTrackerParam));
                        return null;
                }
            }
            // Advances by the declared byte count, not by index, so the caller's position always
            // lands exactly numberOfHRBytes further, even if the last field read past that
            // boundary.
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
            // Here the count is a number of fields, not bytes, and each field consumes its own
            // value bytes. The data length is never checked up front, so a read past the end
            // throws and the catch returns null.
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
                        // The UUID field is always 16 bytes long.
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
            // Position is updated only when every field parsed; a null return leaves it unchanged.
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
            // Counts fields, not bytes, as in the caffeine parser. Overruns are left to the catch
            // below.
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
            // Same rule as the other parsers: position moves only on success.
            position.pos = index;
        } catch (Exception e) {
            WLOG.e(TAG, "****** parseWaterIntakeByte: Exception occurs: " + e.getMessage() + "@ Position: " + index);
            e.printStackTrace();
            return null;
        }
        return waterIntakeItem;
    }
}
