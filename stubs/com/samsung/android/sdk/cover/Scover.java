package com.samsung.android.sdk.cover;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

// Stand-in for the vendor's cover SDK: no cover is supported on this device, so initialize refuses.
public class Scover {
    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("cover is not supported on this device", SsdkUnsupportedException.DEVICE_NOT_SUPPORTED);
    }
}
