package com.samsung.android.modenplugin.activity.clocks;

import android.graphics.Bitmap;

/**
 * A watchface preview image with the name of the file it was read from.
 */
public class WatchfaceImageData {
    private final String mName;
    private final Bitmap mBitmap;

    public WatchfaceImageData(String name, Bitmap bitmap) {
        mName = name;
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
