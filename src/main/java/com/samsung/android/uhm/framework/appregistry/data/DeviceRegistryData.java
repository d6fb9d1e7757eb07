/*
 * Plain record describing one device paired with a package, holding its names, Bluetooth ID,
 * launch and connection flags, model name and an auto-switch feature flag. The four constructors
 * fill different subsets of the fields, so any field a given constructor skips keeps Java's
 * default (null or 0). toString builds a debug block and then masks Bluetooth-address-like text in
 * it, so the result can be logged without exposing full addresses. The two getters return the
 * connection flag and Bluetooth ID as stored, unchanged.
 */
package com.samsung.android.uhm.framework.appregistry.data;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class DeviceRegistryData {


    private static final String TAG = "DeviceRegistryData";
    /**
     * Matches four hex pairs in a row, each followed by ':' or '-'. In "AA:BB:CC:DD:EE:FF" it
     * matches "AA:BB:CC:DD:", so only the last two pairs survive masking.
     */
    private static Pattern btAddressPattern = Pattern.compile("([0-9A-Fa-f]{2}[:-]){4}");

    /**
     * No constructor sets this; it stays null until assigned directly.
     */
    public String _id;
    public String packagename;
    public String deviceName;
    public String deviceBtID;
    public int lastLaunch;
    public int isConnected;
    public String neckletAutoConnection;
    public String deviceFixedName;
    public String deviceModelName;
    public String reserved_a;
    public String reserved_b;
    /**
     * The initializer gives 0 for the first constructor, which takes no auto-switch argument; the
     * other three overwrite it.
     */
    public int deviceFeatureAutoSwitch = 0;

    /**
     * Here deviceBtID comes before deviceFixedName, while the later constructors take
     * deviceFixedName first; both are Strings, so a swapped call still compiles. deviceModelName,
     * reserved_a and reserved_b stay null.
     */
    public DeviceRegistryData(String packagename, String deviceName, String deviceBtID, int lastLaunch, int isConnected, String neckletAutoConnection, String deviceFixedName) {
        super();
        this.packagename = packagename;
        this.deviceName = deviceName;
        this.deviceBtID = deviceBtID;
        this.lastLaunch = lastLaunch;
        this.isConnected = isConnected;
        this.neckletAutoConnection = neckletAutoConnection;
        this.deviceFixedName = deviceFixedName;
    }

    /**
     * neckletAutoConnection, reserved_a and reserved_b stay null with this constructor.
     */
    public DeviceRegistryData(String packagename, String deviceName, String deviceFixedName, String deviceBtID, int lastLaunch, int isConnected, String deviceModelName, int deviceFeatureAutoSwitch ) {
        super();
        this.packagename = packagename;
        this.deviceName = deviceName;
        this.deviceFixedName = deviceFixedName;
        this.deviceBtID = deviceBtID;
        this.lastLaunch = lastLaunch;
        this.isConnected = isConnected;
        this.deviceModelName = deviceModelName;
        this.deviceFeatureAutoSwitch = deviceFeatureAutoSwitch;
    }

    /**
     * Only reserved_a and reserved_b stay null with this constructor.
     */
    public DeviceRegistryData(String packagename, String deviceName, String deviceFixedName, String deviceBtID, int lastLaunch, int isConnected, String neckletAutoConnection, String deviceModelName, int deviceFeatureAutoSwitch) {
        super();
        this.packagename = packagename;
        this.deviceName = deviceName;
        this.deviceFixedName = deviceFixedName;
        this.deviceBtID = deviceBtID;
        this.lastLaunch = lastLaunch;
        this.isConnected = isConnected;
        this.neckletAutoConnection = neckletAutoConnection;
        this.deviceModelName = deviceModelName;
        this.deviceFeatureAutoSwitch = deviceFeatureAutoSwitch;
    }

    /**
     * reserved_b is the one field no constructor ever sets.
     */
    public DeviceRegistryData(String packagename, String deviceName, String deviceFixedName, String deviceBtID, int lastLaunch, int isConnected, String neckletAutoConnection, String deviceModelName, String reserved_a, int deviceFeatureAutoSwitch) {
        super();
        this.packagename = packagename;
        this.deviceName = deviceName;
        this.deviceFixedName = deviceFixedName;
        this.deviceBtID = deviceBtID;
        this.lastLaunch = lastLaunch;
        this.isConnected = isConnected;
        this.neckletAutoConnection = neckletAutoConnection;
        this.deviceModelName = deviceModelName;
        this.reserved_a = reserved_a;
        this.deviceFeatureAutoSwitch = deviceFeatureAutoSwitch;
    }

    public int getConnected() {
        return this.isConnected;
    }

    public String getDeviceBtId() {
        return this.deviceBtID;
    }

    /**
     * deviceName, deviceModelName, lastLaunch and reserved_b are not included in the output.
     */
    public String toString() {
        String out = "\nDB::[-- DeviceRegistryData --]";
        out += "\nDB::packagename : " + this.packagename;
        out += "\nDB::deviceBtID : " + this.deviceBtID;
        out += "\nDB::deviceFixedName : " + this.deviceFixedName;
        out += "\nDB::isConnected : " + this.isConnected;
        out += "\nDB::neckletAutoConnection : " + this.neckletAutoConnection;
        out += "\nDB::reserved_a : " + this.reserved_a;
        out += "\nDB::deviceFeatureAutoSwitch : " + this.deviceFeatureAutoSwitch;
        out += "\n-------------------------";

        // mask the leading octets of any Bluetooth address
        String maskedOutputMessage = out;
        if (!TextUtils.isEmpty(out)) {
            // replaceAll masks every match, so the deviceBtID value and any other address-shaped
            // field text in the block are each cut down to their last two pairs.
            maskedOutputMessage = btAddressPattern.matcher(out).replaceAll("##:##:##:##:");
        }

        return maskedOutputMessage;
    }
}
