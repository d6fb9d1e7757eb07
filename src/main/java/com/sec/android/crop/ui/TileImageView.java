/*
 * TileImageView draws an image from a TileSource around a center point. setModel works out how
 * many levels the image needs, and setPosition sets the center, scale and rotation.
 * prepareTextures and freeTextures create and drop the tile cache, and nothing is drawn or cached
 * while it is dropped. On each frame, renderBackground picks a level. It decodes the single
 * top-level tile on the render thread and asks the thread pool for the tiles it can see. When a
 * pooled job finishes, its listener stores the bitmap and invalidates the view. mTiles, mPending,
 * mLevel and mModel changes are guarded by this object's monitor, which the render thread and the
 * pool threads share.
 */
package com.sec.android.crop.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.sec.android.crop.app.AbstractGalleryActivity;
import com.sec.android.crop.glrenderer.GLCanvas;
import com.sec.android.crop.util.Future;
import com.sec.android.crop.util.FutureListener;
import com.sec.android.crop.util.ThreadPool.Job;
import com.sec.android.crop.util.ThreadPool.JobContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Shows an image from a TileSource, scaled and turned about a center point. The image is drawn in
 * square tiles of the level that suits the scale (level n holds the image at 1 / 2^n of its
 * size); tiles are decoded on the activity's thread pool, and until they are ready the coarsest
 * level, which is a single tile, shows in their place.
 */
public class TileImageView extends GLView {
    /**
     * Sizes are in pixels of the image as stored. A null tile from getTile is not cached, so it is
     * asked for again on a later frame.
     */
    public interface TileSource {
        int getTileSize();

        int getImageWidth();

        int getImageHeight();

        /**
         * The part of the image from (x, y) that is tileSize << level pixels wide and high (less at
         * the right and bottom edges), decoded at 1 / 2^level of its size.
         */
        Bitmap getTile(int level, int x, int y, int tileSize);
    }

    private final AbstractGalleryActivity mActivity;
    private TileSource mModel;
    /**
     * The top level, mLevelCount - 1, is the first level whose span (tileSize << level) covers the
     * longer image side, so that level is a single tile.
     */
    private int mLevelCount;
    /**
     * This is the level whose tiles are kept besides the top one. A value of -1 forces the next
     * frame to run dropOtherLevels.
     */
    private int mLevel = -1;

    // the image point at the view center, in pixels of the image as stored
    private int mCenterX;
    private int mCenterY;
    /**
     * This is view pixels per image pixel. renderBackground draws nothing while it is zero or
     * less.
     */
    private float mScale;
    /**
     * The value goes to canvas.rotate in degrees. getVisibleRect swaps width and height when
     * mRotation / 90 is odd.
     */
    private int mRotation;

    // decoded tiles by key; null while the textures are freed
    private HashMap<Long, Bitmap> mTiles;
    /**
     * A key found here stops getTile from submitting that tile again. The map is only touched
     * under this monitor.
     */
    private final HashMap<Long, Future<Bitmap>> mPending = new HashMap<Long, Future<Bitmap>>();

    public TileImageView(AbstractGalleryActivity activity) {
        mActivity = activity;
    }

    /**
     * Example with tile size 512 and a 3000x2000 image: 512, 1024 and 2048 are each below 3000, so
     * the count grows to 4. At 4096 it stops, giving four levels with top level 3. A null model
     * gives one level.
     */
    public void setModel(TileSource model) {
        synchronized (this) {
            // Pending jobs are cancelled and forgotten before the swap, so their listeners find no
            // entry and discard their bitmaps.
            cancelPending();
            if (mTiles != null) mTiles.clear();
            mModel = model;
            mLevel = -1;
            mLevelCount = 1;
            if (model != null) {
                int size = Math.max(model.getImageWidth(), model.getImageHeight());
                while ((model.getTileSize() << (mLevelCount - 1)) < size) {
                    mLevelCount++;
                }
            }
        }
        // invalidate is called after the monitor is released.
        invalidate();
    }

    /**
     * These fields are written without the monitor, and nothing here requests a redraw.
     */
    public void setPosition(int centerX, int centerY, float scale, int rotation) {
        mCenterX = centerX;
        mCenterY = centerY;
        mScale = scale;
        mRotation = rotation;
    }

    /**
     * This must be called before anything can be drawn or cached. A repeat call keeps the existing
     * cache.
     */
    public synchronized void prepareTextures() {
        if (mTiles == null) {
            mTiles = new HashMap<Long, Bitmap>();
        }
    }

    /**
     * With mTiles null, getTile returns null and finishing listeners drop their bitmaps.
     */
    public synchronized void freeTextures() {
        cancelPending();
        mTiles = null;
        mLevel = -1;
    }

    @Override
    protected void renderBackground(GLCanvas canvas) {
        TileSource model = mModel;
        if (model == null || mScale <= 0) return;
        // Level grows while the next level's tiles, 2^(level+1) image pixels each, would show at
        // no more than one view pixel. For mScale 0.3: 2*0.3=0.6, so level 1; then 4*0.3=1.2 stops
        // it. For mScale 0.6 it stays at level 0.
        int top = mLevelCount - 1;
        int level = 0;
        while (level < top && (2 << level) * mScale <= 1f) {
            level++;
        }
        // dropOtherLevels iterates mTiles, which pool listeners also write, so it runs under the
        // monitor.
        synchronized (this) {
            if (mTiles == null) return;
            if (level != mLevel) {
                dropOtherLevels(level, top);
                mLevel = level;
            }
        }

        // Drawing happens in a frame whose origin is the view center, rotated. drawTile places
        // tiles relative to mCenterX/mCenterY in that frame.
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.rotate(mRotation);
        // The whole-image tile is decoded synchronously and drawn first, so finer tiles cover it
        // as they arrive.
        Bitmap whole = getTile(model, top, 0, 0, true);
        if (whole != null) drawTile(canvas, model, whole, top, 0, 0);
        // When the chosen level is the top, the whole tile is already that level.
        if (level != top) {
            Rect visible = getVisibleRect(model);
            int span = model.getTileSize() << level;
            // Start positions are rounded down to a span multiple. With span 1024 and visible.left
            // 1500, x runs 1024, 2048 and so on while below right. An empty rect runs no
            // iterations.
            for (int y = visible.top / span * span; y < visible.bottom; y += span) {
                for (int x = visible.left / span * span; x < visible.right; x += span) {
                    Bitmap tile = getTile(model, level, x, y, false);
                    if (tile != null) drawTile(canvas, model, tile, level, x, y);
                }
            }
        }
        canvas.restore();
    }

    /**
     * Half the view size is divided by mScale to give image pixels. Example: a 1080x1920 view at
     * scale 0.5 around (1500, 1000) gives (420, -920, 2580, 2920) before clipping to the image.
     */
    private Rect getVisibleRect(TileSource model) {
        float halfWidth = getWidth() / 2f / mScale;
        float halfHeight = getHeight() / 2f / mScale;
        if (((mRotation / 90) & 1) != 0) {
            float t = halfWidth;
            halfWidth = halfHeight;
            halfHeight = t;
        }
        Rect visible = new Rect((int) Math.floor(mCenterX - halfWidth),
                (int) Math.floor(mCenterY - halfHeight), (int) Math.ceil(mCenterX + halfWidth),
                (int) Math.ceil(mCenterY + halfHeight));
        if (!visible.intersect(0, 0, model.getImageWidth(), model.getImageHeight())) {
            visible.setEmpty();
        }
        return visible;
    }

    /**
     * The right and bottom edges are clipped to the image, so a partial edge tile is stretched
     * only over its real extent. A null source rect draws the whole bitmap.
     */
    private void drawTile(GLCanvas canvas, TileSource model, Bitmap tile, int level, int x, int y) {
        int span = model.getTileSize() << level;
        int right = Math.min(x + span, model.getImageWidth());
        int bottom = Math.min(y + span, model.getImageHeight());
        canvas.drawBitmap(tile, null, new RectF((x - mCenterX) * mScale, (y - mCenterY) * mScale,
                (right - mCenterX) * mScale, (bottom - mCenterY) * mScale));
    }

    /**
     * The level sits from bit 48, x from bit 24 and y in the low bits. dropOtherLevels reads the
     * level back with >>> 48.
     */
    private static long makeKey(int level, int x, int y) {
        return ((long) level << 48) | ((long) x << 24) | y;
    }

    /**
     * The method returns a cached tile, or null while the tile is pending or just submitted. With
     * now set, it decodes on the calling thread while holding the monitor, so finishing listeners
     * wait for it.
     */
    private synchronized Bitmap getTile(final TileSource model, final int level, final int x,
            final int y, boolean now) {
        if (mTiles == null) return null;
        final long key = makeKey(level, x, y);
        Bitmap tile = mTiles.get(key);
        if (tile != null || mPending.containsKey(key)) return tile;
        final int tileSize = model.getTileSize();
        if (now) {
            tile = model.getTile(level, x, y, tileSize);
            if (tile != null) mTiles.put(key, tile);
            return tile;
        }
        mPending.put(key, mActivity.getThreadPool().submit(new Job<Bitmap>() {
            @Override
            public Bitmap run(JobContext jc) {
                // A job cancelled before it starts skips the decode.
                return jc.isCancelled() ? null : model.getTile(level, x, y, tileSize);
            }
        }, new FutureListener<Bitmap>() {
            @Override
            public void onFutureDone(Future<Bitmap> future) {
                // The listener runs after Worker has stored its result, so get returns without
                // waiting.
                Bitmap bitmap = future.get();
                synchronized (TileImageView.this) {
                    // The identity check drops results from futures that cancelPending removed, or
                    // that have since been replaced under the same key.
                    if (mPending.get(key) != future) return;
                    mPending.remove(key);
                    if (bitmap == null || mTiles == null || model != mModel) return;
                    mTiles.put(key, bitmap);
                }
                invalidate();
            }
        }));
        return null;
    }

    /**
     * The caller holds the monitor. Only the chosen level and the top level survive.
     */
    private void dropOtherLevels(int level, int top) {
        for (Iterator<Map.Entry<Long, Bitmap>> it = mTiles.entrySet().iterator(); it.hasNext();) {
            int tileLevel = (int) (it.next().getKey() >>> 48);
            if (tileLevel != level && tileLevel != top) it.remove();
        }
    }

    /**
     * The caller holds the monitor. cancel only sets a flag, so a running decode finishes, but its
     * listener no longer finds its key.
     */
    private void cancelPending() {
        for (Future<Bitmap> future : mPending.values()) {
            future.cancel();
        }
        mPending.clear();
    }
}
