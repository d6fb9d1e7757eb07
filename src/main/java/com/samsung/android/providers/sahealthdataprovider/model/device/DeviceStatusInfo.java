/*
 * Holds one device's id, name, type, supporting package name and three status integers, and
 * carries them between processes through Android's Parcel. The String constructor checks id and
 * name and may swap the given type for one inferred from the name. The Parcel constructor, reached
 * through CREATOR, restores every field with readFromParcel. Status values change only through
 * their setters. equals and hashCode depend on the id alone, so two instances with the same id but
 * different statuses are equal.
 */
package com.samsung.android.providers.sahealthdataprovider.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;

public class DeviceStatusInfo implements Parcelable {

    /**
     * Parcel readers use this to rebuild instances: createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of the requested size holding nulls.
     */
    public static final Creator<DeviceStatusInfo> CREATOR = new Creator<DeviceStatusInfo>() {
        @Override
        public DeviceStatusInfo createFromParcel(Parcel source) {
            return new DeviceStatusInfo(source);
        }

        @Override
        public DeviceStatusInfo[] newArray(int size) {
            return new DeviceStatusInfo[size];
        }
    };
    private static final String TAG = DeviceStatusInfo.class.getSimpleName();
    protected String mName;
    private String mId;
    private int mDeviceType;
    private String mSupportPackageName;
    /**
     * These defaults of 12, 1 and 0 apply only to objects built with the String constructor,
     * because readFromParcel overwrites all three.
     */
    private int mRegisterStatus = 12;
    private int mConnectionStatus = 1;
    private int mSuspendedMode = 0;

    public DeviceStatusInfo(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Logs and then throws IllegalArgumentException when id or name is null; supportPackage may be
     * null and is stored as given.
     */
    public DeviceStatusInfo(String name, String id, int deviceType, String supportPackage) {
        if (id == null || name == null) {
            String msg = "Invalid param. id : " + id + ", name : " + name;
            WLOG.e(TAG, msg);
            throw new IllegalArgumentException(msg);
        }

        mId = id;
        mName = name;

        // Derive the Galaxy Fit band type from the device name when it is not given
        if (deviceType != 10047
                && deviceType != 10048
                && deviceType != 10051) {
            // The first two patterns both contain the third, so they must be tested before it. For
            // example, a type of 0 with a name containing the first pattern becomes 10051, while a
            // type already equal to 10048 is kept whatever the name says. A name that matches no
            // pattern keeps the given type.
            if (name.contains("Galaxy Fit2")) {
                deviceType = 10051;
            } else if (name.contains("Galaxy Fit\u24d4")
                    || name.contains("Galaxy Fit e")) {
                deviceType = 10048;
            } else if (name.contains("Galaxy Fit")) {
                deviceType = 10047;
            }
        }
        mDeviceType = deviceType;
        mSupportPackageName = supportPackage;
    }

    public void setRegisterStatus(int status) {
        mRegisterStatus = status;
    }

    public void setConnectionStatus(int status) {
        mConnectionStatus = status;
    }

    public void setSuspendedMode(int mode) {
        mSuspendedMode = mode;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getSupportPackageName() {
        return mSupportPackageName;
    }

    public int getRegisterStatus() {
        return mRegisterStatus;
    }

    public int getConnectionStatus() {
        return mConnectionStatus;
    }

    public int getSuspendedMode() {
        return mSuspendedMode;
    }

    /**
     * Must read the same types in the same order that writeToParcel writes them: id, name, type,
     * package, then the three statuses. Changing one side without the other shifts every later
     * value.
     */
    protected void readFromParcel(Parcel source) {
        mId = source.readString();
        mName = source.readString();
        mDeviceType = source.readInt();
        mSupportPackageName = source.readString();
        mRegisterStatus = source.readInt();
        mConnectionStatus = source.readInt();
        mSuspendedMode = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeInt(mDeviceType);
        dest.writeString(mSupportPackageName);
        dest.writeInt(mRegisterStatus);
        dest.writeInt(mConnectionStatus);
        dest.writeInt(mSuspendedMode);
    }

    @Override
    public String toString() {
        return "Id : " + mId + ", mDeviceType : " + mDeviceType + ", mSupportPackageName : " +
                mSupportPackageName + ", mRegisterStatus : " + mRegisterStatus +
                ", mConnectionStatus : " + mConnectionStatus + ", mSuspendedMode : " + mSuspendedMode;
    }

    /**
     * True for any DeviceStatusInfo, subclasses included, with an equal id or with both ids null;
     * name, type and statuses are ignored, in line with hashCode.
     */
    public boolean equals(Object object) {
        if (null == object) {
            return false;
        }
        if (!(object instanceof DeviceStatusInfo)) {
            return false;
        }
        if (object == this) {
            return true;
        }
        DeviceStatusInfo info = (DeviceStatusInfo) object;
        if (mId == null ? info.getId() == null : mId.equals(info.getId())) {
            return true;
        }
        return false;
    }

    /**
     * Hashes only the id, so objects that equals treats as equal share a hash; a null id gives 0.
     */
    @Override
    public int hashCode() {
        if (mId != null) {
            return mId.hashCode();
        }
        return 0;
    }
}
