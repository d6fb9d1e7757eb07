package com.sec.android.crop.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes rectangles of a large image without decoding the whole image.
 */
public class RegionDecoder {
    private final BitmapRegionDecoder mDecoder;

    private RegionDecoder(BitmapRegionDecoder decoder) {
        mDecoder = decoder;
    }

    /** Returns null when the stream holds no image that can be decoded by region. */
    public static RegionDecoder newInstance(InputStream is) {
        try {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(is, false);
            return decoder == null ? null : new RegionDecoder(decoder);
        } catch (IOException e) {
            return null;
        }
    }

    public int getWidth() {
        return mDecoder.getWidth();
    }

    public int getHeight() {
        return mDecoder.getHeight();
    }

    public Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
        return mDecoder.decodeRegion(rect, options);
    }

    public void recycle() {
        mDecoder.recycle();
    }
}
