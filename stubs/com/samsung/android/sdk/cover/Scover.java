package com.samsung.android.sdk.cover;

import android.content.Context;

// Stand-in for the vendor's cover SDK: no cover is supported on this device, so initialize refuses.
public class Scover {
    public void initialize(Context context) {
        throw new IllegalArgumentException("cover is not supported on this device");
    }
}
