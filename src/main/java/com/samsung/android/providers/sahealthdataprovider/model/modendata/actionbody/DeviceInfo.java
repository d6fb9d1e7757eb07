/*
 * Gson model describing a device and a sync window: type, start and end time, reset and last sync
 * time, version, and whether this payload is the last chunk. Every field but the device string is
 * a primitive, so a key missing from parsed JSON leaves 0, 0.0 or the constructor's value, and
 * serialization writes every key except a null device.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("device")
    private String mDevice;

    @SerializedName("device_type")
    private int mDeviceType;

    @SerializedName("start_time")
    private long mStartTime;

    @SerializedName("end_time")
    private long mEndTime;

    /**
     * Stored as double, so a version such as 2.1 keeps its fraction.
     */
    @SerializedName("version")
    private double mVersion;

    @SerializedName("reset_time")
    private long mResetTime;

    @SerializedName("last_sync_time")
    private long mLastSyncTime;

    @SerializedName("is_last_chunk")
    private boolean mIsLastChunk;

    /**
     * Defaults is_last_chunk to true, so an object built here and never given
     * setIsLastChunk(false) serializes it as true; Gson uses this no-argument constructor when
     * parsing, so JSON lacking the key also yields true.
     */
    public DeviceInfo() {
        this.mIsLastChunk = true;
    }

    public String getDevice() {
        return mDevice;
    }

    public void setDevice(String device) {
        this.mDevice = device;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(int deviceType) {
        this.mDeviceType = deviceType;
    }

    public double getVersion() {
        return mVersion;
    }

    public void setVersion(double version) {
        this.mVersion = version;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public long getLastSyncTime() {
        return mLastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.mLastSyncTime = lastSyncTime;
    }

    public boolean isIsLastChunk() {
        return mIsLastChunk;
    }

    public void setIsLastChunk(boolean mIsLastChunk) {
        this.mIsLastChunk = mIsLastChunk;
    }

    public long getResetTime() {
        return mResetTime;
    }

    public void setResetTime(long mResetTime) {
        this.mResetTime = mResetTime;
    }
}
