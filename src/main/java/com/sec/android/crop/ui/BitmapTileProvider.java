/*
 * Serves tiles from a bitmap kept whole in memory. getTile cuts a square of side tileSize << level
 * at (x, y) in full-image pixels, clipped at the right and bottom edges, and shrinks it by
 * 2^level.
 */
package com.sec.android.crop.ui;

import android.graphics.Bitmap;

/**
 * Tiles cut from a bitmap that is held whole in memory.
 */
public class BitmapTileProvider implements TileImageView.TileSource {
    private final Bitmap mBitmap;
    private final int mTileSize;

    public BitmapTileProvider(Bitmap bitmap, int tileSize) {
        mBitmap = bitmap;
        mTileSize = tileSize;
    }

    @Override
    public int getTileSize() {
        return mTileSize;
    }

    @Override
    public int getImageWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getImageHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public Bitmap getTile(int level, int x, int y, int tileSize) {
        // Example: tileSize 256 at level 2 spans 1024 pixels; on a 1500-wide bitmap at x 1024 the
        // cut is 476 wide and the tile 119.
        int span = tileSize << level;
        int width = Math.min(span, mBitmap.getWidth() - x);
        int height = Math.min(span, mBitmap.getHeight() - y);
        Bitmap region = Bitmap.createBitmap(mBitmap, x, y, width, height);
        // Math.max keeps a thin edge strip at least one pixel wide after the shift.
        return Bitmap.createScaledBitmap(region, Math.max(1, width >> level),
                Math.max(1, height >> level), true);
    }
}
