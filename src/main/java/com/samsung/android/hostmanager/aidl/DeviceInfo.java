package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Status of one device, the phone itself or a wearable: identity, platform, carrier codes, the
 * applications it holds, and its features, connectivity and notification values as name/value maps.
 */
public class DeviceInfo implements Parcelable {

    private String deviceID;
    private String deviceName;
    private String deviceType;
    private String devicePlatform;
    private String devicePlatformVersion;
    private String modelNumber;
    private String swVersion;
    private String salesCode;
    private String countryCode;
    private String MCC;
    private String MNC;
    private String SDKVersion;
    private String resolution;
    private ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();
    private HashMap<String, String> deviceFeature;
    private HashMap<String, String> connectivity;
    private HashMap<String, String> notification;

    public DeviceInfo() {
    }

    protected DeviceInfo(Parcel in) {
        readFromParcel(in);
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDevicePlatform() {
        return devicePlatform;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public String getDevicePlatformVersion() {
        return devicePlatformVersion;
    }

    public void setDevicePlatformVersion(String devicePlatformVersion) {
        this.devicePlatformVersion = devicePlatformVersion;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getSalesCode() {
        return salesCode;
    }

    public void setSalesCode(String salesCode) {
        this.salesCode = salesCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMCC() {
        return MCC;
    }

    public void setMCC(String MCC) {
        this.MCC = MCC;
    }

    public String getMNC() {
        return MNC;
    }

    public void setMNC(String MNC) {
        this.MNC = MNC;
    }

    public String getSDKVersion() {
        return SDKVersion;
    }

    public void setSDKVersion(String SDKVersion) {
        this.SDKVersion = SDKVersion;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public ArrayList<AppInfo> getAppInfoList() {
        return appInfoList;
    }

    public void setAppInfoList(ArrayList<AppInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }

    public HashMap<String, String> getDeviceFeature() {
        return deviceFeature;
    }

    public void setDeviceFeature(HashMap<String, String> deviceFeature) {
        this.deviceFeature = deviceFeature;
    }

    public HashMap<String, String> getConnectivity() {
        return connectivity;
    }

    public void setConnectivity(HashMap<String, String> connectivity) {
        this.connectivity = connectivity;
    }

    public HashMap<String, String> getNotification() {
        return notification;
    }

    public void setNotification(HashMap<String, String> notification) {
        this.notification = notification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceID);
        dest.writeString(deviceName);
        dest.writeString(deviceType);
        dest.writeString(devicePlatform);
        dest.writeString(devicePlatformVersion);
        dest.writeString(modelNumber);
        dest.writeString(swVersion);
        dest.writeString(salesCode);
        dest.writeString(countryCode);
        dest.writeString(MCC);
        dest.writeString(MNC);
        dest.writeString(SDKVersion);
        dest.writeString(resolution);
        dest.writeTypedList(appInfoList);
        writeStringMap(dest, deviceFeature);
        writeStringMap(dest, connectivity);
        writeStringMap(dest, notification);
    }

    public void readFromParcel(Parcel in) {
        deviceID = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
        devicePlatform = in.readString();
        devicePlatformVersion = in.readString();
        modelNumber = in.readString();
        swVersion = in.readString();
        salesCode = in.readString();
        countryCode = in.readString();
        MCC = in.readString();
        MNC = in.readString();
        SDKVersion = in.readString();
        resolution = in.readString();
        appInfoList = in.createTypedArrayList(AppInfo.CREATOR);
        deviceFeature = readStringMap(in);
        connectivity = readStringMap(in);
        notification = readStringMap(in);
    }

    static void writeStringMap(Parcel dest, HashMap<String, String> map) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    static HashMap<String, String> readStringMap(Parcel in) {
        int count = in.readInt();
        if (count < 0) {
            return null;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < count; i++) {
            String key = in.readString();
            map.put(key, in.readString());
        }
        return map;
    }

    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
