package com.sec.android.crop.data;

import android.graphics.Bitmap;

import com.sec.android.crop.decoder.RegionDecoder;
import com.sec.android.crop.util.ThreadPool.Job;

public abstract class MediaItem {
    /** The item can be decoded by region (requestLargeImage). */
    public static final long SUPPORT_FULL_IMAGE = 0x40;

    public abstract String getFilePath();

    public abstract String getMimeType();

    /** Clockwise degrees to turn the stored image to show it upright. */
    public abstract int getRotation();

    public int getFullImageRotation() {
        return getRotation();
    }

    public abstract long getSupportedOperations();

    public abstract Job<RegionDecoder> requestLargeImage();

    /**
     * A bitmap of the whole item, small enough to be held in memory, for items that cannot be
     * decoded by region. The one type asked for is 1, a thumbnail.
     */
    public abstract Job<Bitmap> requestImage(int type);
}
