// Stands in for the accessory framework: the SDK entry point an app initialises before its agents
// work.
package com.samsung.android.sdk.accessory;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SA {
    public static final int DEVICE_ACCESSORY = 0;

    public void initialize(Context context) throws SsdkUnsupportedException {
        AccessoryFramework.get(context);
    }
}
