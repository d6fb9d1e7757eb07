package com.sec.android.crop.ui;

import android.graphics.Bitmap;

/**
 * A whole image at reduced size, shown until (and where) finer tiles are not needed.
 */
public class BitmapScreenNail {
    private Bitmap mBitmap;

    public BitmapScreenNail(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
