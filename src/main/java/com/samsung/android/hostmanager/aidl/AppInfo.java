/*
 * Carries one app's details across processes as a Parcelable. writeToParcel writes the package
 * name, version and preloaded string, then the feature count, then each feature name followed by
 * its string map through DeviceInfo.writeStringMap. readFromParcel reads the same fields in the
 * same order and replaces the features map. The two methods must stay in step field by field.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * One application of a device status: package name, version, whether it is preloaded, and its
 * features. Each feature maps its name to the feature's own values, e.g. "RequiredPackage" to
 * {"RequiredPackage" = package name, "id" = ...}.
 */
public class AppInfo implements Parcelable {

    private String packageName;
    private String version;
    /**
     * Kept as a string, and reads as "false" until it is set or read from a parcel.
     */
    private String preloaded = "false";
    private HashMap<String, HashMap<String, String>> features = new HashMap<String, HashMap<String, String>>();

    public AppInfo() {
    }

    protected AppInfo(Parcel in) {
        readFromParcel(in);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPreloaded() {
        return preloaded;
    }

    public void setPreloaded(String preloaded) {
        this.preloaded = preloaded;
    }

    /**
     * Returns the live map, so callers add features by changing it directly.
     */
    public HashMap<String, HashMap<String, String>> getFeatures() {
        return features;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(version);
        dest.writeString(preloaded);
        // The count comes first so that readFromParcel knows how many name and map pairs follow.
        // For example, two features write 2, then name, map, name, map.
        dest.writeInt(features.size());
        for (Map.Entry<String, HashMap<String, String>> feature : features.entrySet()) {
            dest.writeString(feature.getKey());
            DeviceInfo.writeStringMap(dest, feature.getValue());
        }
    }

    public void readFromParcel(Parcel in) {
        packageName = in.readString();
        version = in.readString();
        preloaded = in.readString();
        // A new map replaces the old one, so reading into an existing instance does not merge in
        // its earlier features.
        features = new HashMap<String, HashMap<String, String>>();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String key = in.readString();
            // If a feature name repeats in the parcel, the last map read for it is the one kept.
            features.put(key, DeviceInfo.readStringMap(in));
        }
    }

    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
