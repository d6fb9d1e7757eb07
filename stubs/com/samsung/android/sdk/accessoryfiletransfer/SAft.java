// Stands in for the accessory framework: the file transfer SDK's entry point.
package com.samsung.android.sdk.accessoryfiletransfer;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.AccessoryFramework;

public class SAft {
    public void initialize(Context context) throws SsdkUnsupportedException {
        AccessoryFramework.get(context);
    }
}
