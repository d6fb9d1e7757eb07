/*
 * Keeps the wearable's settings in a single string map and sends it across processes as a
 * Parcelable. The typed getters parse one entry each time they are called, so nothing is checked
 * when a value is stored.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * The wearable's settings as tag/value pairs, e.g. "smartrelay" = "true", "wearonoff" = "1".
 */
public class SettingsSetup implements Parcelable {

    public static final String TAG_SMART_RELAY = "smartrelay";
    public static final String TAG_WEAR_ON_OFF = "wearonoff";

    private HashMap<String, String> values = new HashMap<String, String>();

    public SettingsSetup() {
    }

    protected SettingsSetup(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Returns the live map, not a copy, so a caller's changes to it change what writeToParcel
     * sends.
     */
    public HashMap<String, String> getValues() {
        return values;
    }

    public void setValue(String tag, String value) {
        values.put(tag, value);
    }

    public boolean getSmart() {
        // parseBoolean is true only for "true" in any letter case, so a missing tag (null) or any
        // other text gives false.
        return Boolean.parseBoolean(values.get(TAG_SMART_RELAY));
    }

    public int getGearWearOnOff() {
        try {
            // A missing tag passes null, which parseInt rejects just like non-numeric text, so
            // both give -1. For example, "1" gives 1 and "on" gives -1.
            return Integer.parseInt(values.get(TAG_WEAR_ON_OFF));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        DeviceInfo.writeStringMap(dest, values);
    }

    public void readFromParcel(Parcel in) {
        // This reassigns the field, so a map taken from getValues earlier is no longer the map
        // this object uses.
        values = DeviceInfo.readStringMap(in);
    }

    public static final Parcelable.Creator<SettingsSetup> CREATOR = new Parcelable.Creator<SettingsSetup>() {
        public SettingsSetup createFromParcel(Parcel in) {
            return new SettingsSetup(in);
        }

        public SettingsSetup[] newArray(int size) {
            return new SettingsSetup[size];
        }
    };
}
