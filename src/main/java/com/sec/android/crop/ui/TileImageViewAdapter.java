/*
 * TileImageViewAdapter supplies 512-pixel tiles for a large image. Its setters and size getters
 * share the monitor, and getTile copies all four fields under it, so a concurrent setter cannot
 * mix values in one decode. Each tile is cropped from the screen nail and scaled when the nail has
 * enough detail for the level or no decoder is set. Otherwise the region is decoded at 1 /
 * 2^level.
 */
package com.sec.android.crop.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.sec.android.crop.decoder.RegionDecoder;

/**
 * Tiles of a large image: cut from its screen nail where that has enough pixels for the level,
 * otherwise decoded from the image by region.
 */
public class TileImageViewAdapter implements TileImageView.TileSource {
    private static final int TILE_SIZE = 512;

    private BitmapScreenNail mScreenNail;
    private RegionDecoder mRegionDecoder;
    private int mImageWidth;
    private int mImageHeight;

    /** width and height are those of the full image that the screen nail shows. */
    public synchronized void setScreenNail(BitmapScreenNail screenNail, int width, int height) {
        mScreenNail = screenNail;
        mImageWidth = width;
        mImageHeight = height;
    }

    public synchronized void setRegionDecoder(RegionDecoder decoder) {
        mRegionDecoder = decoder;
    }

    @Override
    public int getTileSize() {
        return TILE_SIZE;
    }

    @Override
    public synchronized int getImageWidth() {
        return mImageWidth;
    }

    @Override
    public synchronized int getImageHeight() {
        return mImageHeight;
    }

    @Override
    public Bitmap getTile(int level, int x, int y, int tileSize) {
        BitmapScreenNail screenNail;
        RegionDecoder decoder;
        int imageWidth;
        int imageHeight;
        synchronized (this) {
            screenNail = mScreenNail;
            decoder = mRegionDecoder;
            imageWidth = mImageWidth;
            imageHeight = mImageHeight;
        }
        // Example: level 2 on a 3000x2000 image gives span 2048, region (0,0,2048,2000) and a
        // 512x500 tile.
        int span = tileSize << level;
        Rect region = new Rect(x, y, Math.min(x + span, imageWidth), Math.min(y + span, imageHeight));
        int tileWidth = Math.max(1, region.width() >> level);
        int tileHeight = Math.max(1, region.height() >> level);

        Bitmap nail = screenNail == null ? null : screenNail.getBitmap();
        // The nail is used when its width times 2^level reaches the image width. With a 1024-wide
        // nail of a 4000-wide image, level 2 (4096) uses the nail and level 1 (2048) uses the
        // decoder.
        if (nail != null && (decoder == null || (nail.getWidth() << level) >= imageWidth)) {
            float scale = (float) nail.getWidth() / imageWidth;
            // The crop is clamped inside the nail and is at least one pixel each way.
            int left = Math.min(Math.round(region.left * scale), nail.getWidth() - 1);
            int top = Math.min(Math.round(region.top * scale), nail.getHeight() - 1);
            int width = Math.max(1, Math.min(Math.round(region.width() * scale), nail.getWidth() - left));
            int height = Math.max(1, Math.min(Math.round(region.height() * scale), nail.getHeight() - top));
            return Bitmap.createScaledBitmap(Bitmap.createBitmap(nail, left, top, width, height),
                    tileWidth, tileHeight, true);
        }
        if (decoder == null) return null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1 << level;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Pool threads can ask for tiles at once, so calls on the shared decoder are serialized.
        synchronized (decoder) {
            return decoder.decodeRegion(region, options);
        }
    }
}
