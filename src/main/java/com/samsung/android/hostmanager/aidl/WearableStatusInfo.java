/*
 * A snapshot of one wearable's identity, connection state, battery, storage and RAM figures,
 * passed across processes. The constructor takes all 21 values by position, writeToParcel writes
 * them in declaration order, and readFromParcel reads them back in that same order. No value is
 * checked or converted on the way. Only the storage figures have getters; the identity, state,
 * battery and RAM fields travel in the parcel without an accessor.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Connection, battery and storage state of one wearable, as sent to the listeners of the host manager.
 * Storage sizes are decimal strings of bytes; dbState is 0 unpaired, 1 disconnected, 2 connected.
 */
public class WearableStatusInfo implements Parcelable {

    private String deviceId;
    private String packageName;
    private String modelNumber;
    private String swVersion;
    private String deviceName;
    private String modelName;
    /**
     * dbState and chargingStatus are the only int fields, and they fill the only two int slots in
     * the parcel layout.
     */
    private int dbState;
    private int chargingStatus;
    /**
     * The battery level travels as a string, like the storage figures, and nothing here parses it
     * or checks its range.
     */
    private String batteryLevel;
    private String memoryTotal;
    private String memoryRemain;
    private String externalMemoryTotal;
    private String externalMemoryRemain;
    private String appSize;
    private String imageSize;
    private String videoSize;
    private String audioSize;
    private String systemSize;
    private String otherSize;
    private String ramTotal;
    private String ramRemain;

    /**
     * Nineteen of the 21 parameters are Strings, so passing two of them in swapped order still
     * compiles and silently puts values under the wrong name. Callers must follow the field order
     * exactly.
     */
    public WearableStatusInfo(String deviceId, String packageName, String modelNumber, String swVersion, String deviceName, String modelName, int dbState, int chargingStatus, String batteryLevel, String memoryTotal, String memoryRemain, String externalMemoryTotal, String externalMemoryRemain, String appSize, String imageSize, String videoSize, String audioSize, String systemSize, String otherSize, String ramTotal, String ramRemain) {
        this.deviceId = deviceId;
        this.packageName = packageName;
        this.modelNumber = modelNumber;
        this.swVersion = swVersion;
        this.deviceName = deviceName;
        this.modelName = modelName;
        this.dbState = dbState;
        this.chargingStatus = chargingStatus;
        this.batteryLevel = batteryLevel;
        this.memoryTotal = memoryTotal;
        this.memoryRemain = memoryRemain;
        this.externalMemoryTotal = externalMemoryTotal;
        this.externalMemoryRemain = externalMemoryRemain;
        this.appSize = appSize;
        this.imageSize = imageSize;
        this.videoSize = videoSize;
        this.audioSize = audioSize;
        this.systemSize = systemSize;
        this.otherSize = otherSize;
        this.ramTotal = ramTotal;
        this.ramRemain = ramRemain;
    }

    protected WearableStatusInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Returns the raw string as received, which is null if null was written, so a caller that
     * parses it as a number must handle null and non-numeric text.
     */
    public String getMemoryTotal() {
        return memoryTotal;
    }

    public String getMemoryRemain() {
        return memoryRemain;
    }

    public String getExternalMemoryTotal() {
        return externalMemoryTotal;
    }

    public String getExternalMemoryRemain() {
        return externalMemoryRemain;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getImageSize() {
        return imageSize;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public String getAudioSize() {
        return audioSize;
    }

    public String getSystemSize() {
        return systemSize;
    }

    public String getOtherSize() {
        return otherSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is six strings, then the two ints, then thirteen strings, for 21 entries in
        // all. Each entry must line up one to one with readFromParcel.
        dest.writeString(deviceId);
        dest.writeString(packageName);
        dest.writeString(modelNumber);
        dest.writeString(swVersion);
        dest.writeString(deviceName);
        dest.writeString(modelName);
        dest.writeInt(dbState);
        dest.writeInt(chargingStatus);
        dest.writeString(batteryLevel);
        dest.writeString(memoryTotal);
        dest.writeString(memoryRemain);
        dest.writeString(externalMemoryTotal);
        dest.writeString(externalMemoryRemain);
        dest.writeString(appSize);
        dest.writeString(imageSize);
        dest.writeString(videoSize);
        dest.writeString(audioSize);
        dest.writeString(systemSize);
        dest.writeString(otherSize);
        dest.writeString(ramTotal);
        dest.writeString(ramRemain);
    }

    public void readFromParcel(Parcel in) {
        // A field added to the class must go at the same position here and in writeToParcel, or
        // every value after it is read into the wrong field.
        deviceId = in.readString();
        packageName = in.readString();
        modelNumber = in.readString();
        swVersion = in.readString();
        deviceName = in.readString();
        modelName = in.readString();
        // These two ints must stay in slots seven and eight, matching writeToParcel. Otherwise a
        // string would be read where an int was written and every later value would shift.
        dbState = in.readInt();
        chargingStatus = in.readInt();
        batteryLevel = in.readString();
        memoryTotal = in.readString();
        memoryRemain = in.readString();
        externalMemoryTotal = in.readString();
        externalMemoryRemain = in.readString();
        appSize = in.readString();
        imageSize = in.readString();
        videoSize = in.readString();
        audioSize = in.readString();
        systemSize = in.readString();
        otherSize = in.readString();
        ramTotal = in.readString();
        ramRemain = in.readString();
    }

    public static final Parcelable.Creator<WearableStatusInfo> CREATOR = new Parcelable.Creator<WearableStatusInfo>() {
        // Rebuilds an instance by reading all 21 entries through readFromParcel, so the parcel
        // must be positioned at the first of them.
        public WearableStatusInfo createFromParcel(Parcel in) {
            return new WearableStatusInfo(in);
        }

        public WearableStatusInfo[] newArray(int size) {
            return new WearableStatusInfo[size];
        }
    };
}
