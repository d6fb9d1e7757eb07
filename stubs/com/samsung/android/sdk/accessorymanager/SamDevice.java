// Stands in for the accessory framework: a wearable as the accessory manager reports it.
package com.samsung.android.sdk.accessorymanager;

public class SamDevice {
    private final String mName;
    private final String mAddress;

    SamDevice(String name, String address) {
        mName = name;
        mAddress = address;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }
}
