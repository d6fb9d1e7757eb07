package com.samsung.accessory.fotaprovider.controller;

/**
 * What the update server is told about the accessory: its unique number, model, sales code,
 * firmware version, mobile country code (null for an accessory without one) and serial number.
 */
public class ConsumerInfo {
    private final String mDeviceId;
    private final String mModelNumber;
    private final String mSalesCode;
    private final String mFirmwareVersion;
    private final String mMcc;
    private final String mSerialNumber;

    public ConsumerInfo(String deviceId, String modelNumber, String salesCode,
            String firmwareVersion, String mcc, String serialNumber) {
        mDeviceId = deviceId;
        mModelNumber = modelNumber;
        mSalesCode = salesCode;
        mFirmwareVersion = firmwareVersion;
        mMcc = mcc;
        mSerialNumber = serialNumber;
    }

    public String getModelNumber() {
        return mModelNumber;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    @Override
    public String toString() {
        return "ConsumerInfo{deviceId=" + mDeviceId + ", modelNumber=" + mModelNumber
                + ", salesCode=" + mSalesCode + ", firmwareVersion=" + mFirmwareVersion
                + ", mcc=" + mMcc + ", serialNumber=" + mSerialNumber + "}";
    }
}
