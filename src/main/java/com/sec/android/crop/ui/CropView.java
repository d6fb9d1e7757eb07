/*
 * Shows an image for cropping, with a selection rectangle that can be dragged and pinch-zoomed on
 * top of it. The selection is stored in normalized image coordinates (0..1 of the rotated image's
 * width and height) in the highlight rectangle. borderDisplayRect holds the same rectangle in view
 * pixels, and it is shared by the outer view, the scale listener and the highlight rectangle; a
 * change to one form is followed by recomputing the other. A pinch goes to the scale listener,
 * which changes zoom and center and re-derives the normalized rectangle from the fixed on-screen
 * border. A one-finger drag goes to the highlight rectangle, which edits the normalized rectangle
 * and maps it back to the screen. setDataModel must run before initializeHighlightRectangle,
 * because the default rectangle depends on the image size.
 */
package com.sec.android.crop.ui;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.neatplugin.R;
import com.sec.android.crop.app.AbstractGalleryActivity;
import com.sec.android.crop.common.Utils;
import com.sec.android.crop.glrenderer.GLCanvas;
import com.sec.android.crop.glrenderer.GLPaint;
import com.sec.android.crop.glrenderer.ResourceTexture;
import com.sec.android.crop.util.GalleryUtils;

public class CropView extends GLView {
    private static final String TAG = "CropView";
    private AbstractGalleryActivity mActivity;
    private TileImageView mImageView;
    private HighlightRectangle mHighlightRectangle;

    /**
     * Target width-to-height ratio of the crop in image pixels, where -1 means any shape. Wherever
     * it is used it is first converted to normalized units, because normalized x and y are scaled
     * by different image dimensions.
     */
    private float mAspectRatio = -1f;

    /**
     * View-pixel rectangle of the selection border. mapRect recomputes it from mHighlightRect, and
     * identityRect also writes it as a side effect, so any identityRect call (including
     * getMaxIdentityRect) replaces it.
     */
    private RectF borderDisplayRect;

    /**
     * Image-pixel point, in the rotated image, that is drawn at the view's center; mapRect,
     * identityRect and inverseMapPoint all pivot on it.
     */
    private float mCenterX;
    private float mCenterY;

    /**
     * These stay -1 until setDataModel runs. After that they hold the dimensions after rotation,
     * so for 90 or 270 degrees they are the source's height and width swapped.
     */
    private int mImageWidth = -1;
    private int mImageHeight = -1;
    private int mImageRotation;

    private GLPaint mPaint = new GLPaint();

    private final CropScaleListener mScaleListener = new CropScaleListener();
    private final ScaleGestureDetector mScaleDetector;
    /**
     * Set by the first onLayout. After that, setDataModel requests a new layout, so onLayout can
     * re-run initialize and remap the border with the laid-out size.
     */
    private boolean mIsCalledLayout = false;

    /**
     * Fraction of the image side used by the default selection when an aspect ratio is set. It is
     * static, so every instance shares it, and resume resets it.
     */
    private static float SELECTION_RATIO = 0.6f;
    private Context mContext;
    /**
     * mMove is true from a drag's first move until release and selects the pressed handle
     * textures. mTouch is set on touch down and cleared on release, or by the highlight
     * rectangle's dispatch.
     */
    private boolean mMove = false;
    private boolean mTouch = false;

    /**
     * The highlight rectangle starts hidden, so getCropRectangle returns null until
     * initializeHighlightRectangle shows it.
     */
    public CropView(AbstractGalleryActivity activity) {
        mActivity = activity;
        mImageView = new TileImageView(mActivity);
        mHighlightRectangle = new HighlightRectangle();
        this.mContext = this.mActivity.getAndroidContext();

        addComponent(mImageView);
        addComponent(mHighlightRectangle);

        mHighlightRectangle.setVisibility(GLView.INVISIBLE);
        mPaint.setColor(0xfffafafa);
        mPaint.setLineWidth(3f);

        mScaleDetector = new ScaleGestureDetector(mContext, mScaleListener);
    }

    /**
     * Set this before initializeHighlightRectangle for the default rectangle to use it.
     * setMovingEdges, moveEdges and renderBackground read it on every touch or frame.
     */
    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        Log.d(TAG, "onLayout");
        // Both children fill this view. If an image is already set, the zoom is reset to fit and
        // the image recentered, and then the border is remapped for the new view size.
        int width = right - left;
        int height = bottom - top;
        mHighlightRectangle.layout(0, 0, width, height);
        mImageView.layout(0, 0, width, height);
        mIsCalledLayout = true;
        // mImageHeight stays -1 until setDataModel, so there is nothing to fit before that.
        if (mImageHeight != -1) {
            mScaleListener.initialize();
        }
        borderDisplayRect = mScaleListener
                .mapRect(mHighlightRectangle.mHighlightRect);
    }

    /**
     * Reorders and mirrors the center, measured in the rotated image, for each rotation before
     * handing it to the tile view. Example: a 1000x800 rotated image with center (300, 200) passes
     * (300, 200) for 0, (200, 700) for 90, (700, 600) for 180 and (600, 300) for 270. Any other
     * rotation uses the 0 case.
     */
    private void setImageViewPosition(int centerX, int centerY, float scale) {
        int left = centerX;
        int top = centerY;
        int right = mImageWidth - centerX;
        int bottom = mImageHeight - centerY;
        TileImageView image = mImageView;

        switch (mImageRotation) {
        case 0:
            image.setPosition(left, top, scale, 0);
            break;
        case 90:
            image.setPosition(top, right, scale, 90);
            break;
        case 180:
            image.setPosition(right, bottom, scale, 180);
            break;
        case 270:
            image.setPosition(bottom, left, scale, 270);
            break;
        default:
            image.setPosition(left, top, scale, 0);
        }
    }

    @Override
    public void render(GLCanvas canvas) {
        // The position is pushed on every frame from the current center and zoom, so changes the
        // gesture handlers make to those fields appear on the next render.
        setImageViewPosition((int) mCenterX, (int) mCenterY,
                mScaleListener.getScale());
        super.render(canvas);
    }

    @Override
    public void renderBackground(GLCanvas view) {
        view.clearBuffer();
    }

    /**
     * Returns null while the rectangle is hidden. Otherwise it scales the normalized rectangle by
     * the rotated image size: 0.25..0.75 on a 1000x800 image gives (250, 200, 750, 600).
     */
    public RectF getCropRectangle() {
        if (mHighlightRectangle.getVisibility() == GLView.INVISIBLE) {
            return null;
        } else {
            RectF rect = mHighlightRectangle.mHighlightRect;
            return new RectF(rect.left * mImageWidth, rect.top * mImageHeight,
                    rect.right * mImageWidth, rect.bottom * mImageHeight);
        }
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    public void setDataModel(TileImageView.TileSource source, int rotation) {
        // An odd number of quarter turns swaps width and height. 90 gives 1 and 270 gives 3, so
        // both swap; 180 gives 2 and does not.
        if (((rotation / 90) & 1) != 0) {
            mImageWidth = source.getImageHeight();
            mImageHeight = source.getImageWidth();
        } else {
            mImageWidth = source.getImageWidth();
            mImageHeight = source.getImageHeight();
        }
        mImageRotation = rotation;

        mImageView.setModel(source);
        // Resets the zoom to fit and recenters. Once the view has been laid out, requestLayout
        // lets onLayout repeat this with the current view size and remap the border.
        mScaleListener.initialize();
        if (mIsCalledLayout) {
            requestLayout();
        }
    }

    public void resume() {
        mImageView.prepareTextures();
        // Restores the shared default selection size each time the view resumes.
        SELECTION_RATIO = 0.6f;
    }

    public void pause() {
        mImageView.freeTextures();
    }

    /**
     * A null rectangle makes setInitRectangle build a centered default. Either way the rectangle
     * becomes visible, which lets getCropRectangle return a value.
     */
    public void initializeHighlightRectangle(RectF rectF) {
        mHighlightRectangle.setInitRectangle(rectF);
        mHighlightRectangle.setVisibility(GLView.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event goes to the scale detector first, so its pinch state is updated even when a
        // child then consumes the event.
        mScaleDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    // Visible view area expressed in normalized image coordinates.
    private RectF getMaxIdentityRect() {
        // keepAspect is false, so the view bounds are not reshaped. As a side effect, identityRect
        // also overwrites borderDisplayRect, which moveEdges replaces afterwards.
        return mScaleListener.identityRect(
                new RectF(0.0f, 0.0f, getWidth(), getHeight()), false);
    }

    // Keeps the on-screen border inside the view bounds.
    private void check() {
        // Only the screen border is clamped here; the normalized rectangle is left unchanged.
        borderDisplayRect.left = Utils.clamp(borderDisplayRect.left, 0.0f,
                getWidth());
        borderDisplayRect.top = Utils.clamp(borderDisplayRect.top, 0.0f,
                getHeight());
        borderDisplayRect.right = Utils.clamp(borderDisplayRect.right, 0.0f,
                getWidth());
        borderDisplayRect.bottom = Utils.clamp(borderDisplayRect.bottom, 0.0f,
                getHeight());
    }

    /**
     * Owns the zoom state. During a pinch it also moves the outer view's mCenterX and mCenterY and
     * re-derives the highlight rectangle.
     */
    private class CropScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * startScale, start, startFocus and startDeltaFocus are captured in onScaleBegin. Each
         * onScale computes from them instead of adding up per-event changes.
         */
        private float startScale = 0;
        private float mScale = 0.5f;
        private boolean isScaleMode = false;
        private PointF start = new PointF();
        private PointF startFocus = new PointF();
        private PointF startDeltaFocus = new PointF();
        /**
         * The last scale factor seen while the zoom was below its maximum. It keeps the focus
         * correction in onScale from changing once the zoom is capped.
         */
        private float savedScaleFactor;

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            float scaleFactor = scaleGestureDetector.getScaleFactor();

            // The new zoom is startScale times the detector's factor, and setScale clamps it
            // between the fit zoom and the maximum.
            setScale(startScale * scaleFactor);
            // Once the zoom is clamped at the maximum, savedScaleFactor keeps its last value, so
            // the focus-offset term below stops changing.
            if (mScale != getMaxScale()) {
                savedScaleFactor = scaleGestureDetector.getScaleFactor();
            }

            // The center moves by the focus displacement converted to image pixels (divided by the
            // zoom), plus a term proportional to the focus offset from the view center at the
            // start. Example: start center 500 and focus moved 40 px left at zoom 2 adds 20. With
            // startDeltaFocus.x of 100 and savedScaleFactor of 1.2, the last term adds 100/2*0.2 =
            // 10, giving 530.
            mCenterX = start.x
                    + (startFocus.x - scaleGestureDetector.getFocusX()) / mScale
                    + (startDeltaFocus.x / mScale) * (savedScaleFactor - 1);

            mCenterY = start.y
                    + (startFocus.y - scaleGestureDetector.getFocusY()) / mScale
                    + (startDeltaFocus.y / mScale) * (savedScaleFactor - 1);

            // The center is clamped before the rectangle is recomputed, so identityRect works from
            // the final center.
            validateCenterPoint();

            // The border keeps its place on screen and the normalized rectangle is recomputed
            // under it, so zooming changes which image area is selected. identityRect also remaps
            // borderDisplayRect from the clamped result.
            mHighlightRectangle.mHighlightRect = identityRect(
                    borderDisplayRect, true);
            return super.onScale(scaleGestureDetector);
        }

        /**
         * Half the view, in image pixels, is the view size divided by the zoom and by 2. The
         * center is kept at least that far from each image side, so the view does not go past the
         * image. Example: a 1000 px view at zoom 2 on a 2000 px image gives 250, so x is clamped
         * to 250..1750. If the image is smaller than the view at this zoom, the range is empty and
         * the image is centered instead.
         */
        private void validateCenterPoint() {
            float minWidth = getWidth() / mScale / 2;
            float maxWidth = mImageWidth - minWidth;
            float minHeight = getHeight() / mScale / 2;
            float maxHeight = mImageHeight - minHeight;
            if (maxWidth < minWidth) {
                mCenterX = mImageWidth / 2;
            } else {
                mCenterX = Utils.clamp(mCenterX, minWidth, maxWidth);
            }
            if (maxHeight < minHeight) {
                mCenterY = mImageHeight / 2;
            } else {
                mCenterY = Utils.clamp(mCenterY, minHeight, maxHeight);
            }
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            // Returning false while edges or a corner are grabbed declines the pinch, so a second
            // finger cannot zoom during a resize. A whole-rectangle move still allows the pinch.
            if (mHighlightRectangle.isMoved() == true) {
                return false;
            } else {
                // Captures the state that every onScale works from; startDeltaFocus is the focus
                // position relative to the view center.
                savedScaleFactor = scaleGestureDetector.getScaleFactor();
                startScale = mScale;
                // While isScaleMode is true, the highlight rectangle's onTouch drops its drag
                // state and ignores touches until onScaleEnd.
                isScaleMode = true;
                start.x = mCenterX;
                start.y = mCenterY;
                startFocus.set(scaleGestureDetector.getFocusX(),
                        scaleGestureDetector.getFocusY());
                startDeltaFocus.x = startFocus.x - getWidth() / 2.0f;
                startDeltaFocus.y = startFocus.y - getHeight() / 2.0f;
                return super.onScaleBegin(scaleGestureDetector);
            }
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            isScaleMode = false;
            super.onScaleEnd(scaleGestureDetector);
        }

        /**
         * Sets the fit zoom and centers the image. It depends on the current view size, which is
         * why onLayout calls it again.
         */
        public void initialize() {
            mScale = getMinScale();
            mCenterX = mImageWidth / 2;
            mCenterY = mImageHeight / 2;
        }

        /**
         * Inverse of mapRect for one point: converts view pixels to normalized image coordinates
         * clamped to 0..1 and writes them back into touch. Example: view 500 wide, zoom 0.5,
         * center 500, image 1000 wide: x = 375 gives ((375-250)/0.5+500)/1000 = 0.75.
         */
        public void inverseMapPoint(PointF touch) {
            float sx = getScale();
            touch.x = Utils.clamp(
                    ((touch.x - getWidth() * 0.5f) / sx + mCenterX)
                            / mImageWidth, 0.0f, 1.0f);
            touch.y = Utils.clamp(
                    ((touch.y - getHeight() * 0.5f) / sx + mCenterY)
                            / mImageHeight, 0.0f, 1.0f);

        }

        /**
         * Converts a normalized rectangle to view pixels: scale to image pixels, subtract the
         * center, multiply by the zoom and add half the view size. Example: image 1000x800, view
         * 500x400, zoom 0.5, center (500, 400): left 0.25 gives (250-500)*0.5+250 = 125.
         */
        public RectF mapRect(RectF source) {
            RectF mapped = new RectF();
            float offsetX = getWidth() * 0.5f;
            float offsetY = getHeight() * 0.5f;
            float fromX = mCenterX;
            float fromY = mCenterY;
            float sx = getScale();
            mapped.set((source.left * mImageWidth - fromX) * sx + offsetX,
                    (source.top * mImageHeight - fromY) * sx + offsetY,
                    (source.right * mImageWidth - fromX) * sx + offsetX,
                    (source.bottom * mImageHeight - fromY) * sx + offsetY);

            return mapped;
        }

        /**
         * Reverses mapRect for a rectangle and clamps each side to 0..1. With keepAspect and a set
         * ratio, right comes from the source's left plus its height times the ratio, and bottom
         * from its top plus its width divided by the ratio. The clamped result is also mapped back
         * into borderDisplayRect.
         */
        public RectF identityRect(RectF source, boolean keepAspect) {
            RectF mapped = new RectF();
            float offsetX = getWidth() * 0.5f;
            float offsetY = getHeight() * 0.5f;
            float fromX = mCenterX;
            float fromY = mCenterY;
            float sx = getScale();
            float identityLeft = ((source.left - offsetX) / sx + fromX)
                    / mImageWidth;
            float identityRight = ((source.right - offsetX) / sx + fromX)
                    / mImageWidth;
            float identityTop = ((source.top - offsetY) / sx + fromY)
                    / mImageHeight;
            float identityBottom = ((source.bottom - offsetY) / sx + fromY)
                    / mImageHeight;
            // The whole image in normalized units; every side of the result is clamped into it.
            RectF identityRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
            if (mAspectRatio != -1f && keepAspect == true) {
                identityRight = ((source.left + source.height() * mAspectRatio
                        - offsetX)
                        / sx + fromX) / mImageWidth;
                identityBottom = ((source.top + source.width() / mAspectRatio
                        - offsetY)
                        / sx + fromY) / mImageHeight;
            }
            mapped.left = Utils.clamp(identityLeft, identityRect.left,
                    identityRect.right);
            mapped.top = Utils.clamp(identityTop, identityRect.top,
                    identityRect.bottom);
            mapped.right = Utils.clamp(identityRight, identityRect.left,
                    identityRect.right);
            mapped.bottom = Utils.clamp(identityBottom, identityRect.top,
                    identityRect.bottom);
            borderDisplayRect = mScaleListener.mapRect(mapped);
            return mapped;
        }

        public float getScale() {
            return mScale;
        }

        /**
         * Zoom at which the whole image fits the view, which is the smaller of the two view/image
         * ratios. Example: view 1080x1920 and image 4000x3000 give 0.27 and 0.64, so the result is
         * 0.27.
         */
        public float getMinScale() {
            float widthScale = getWidth() / (float) mImageWidth;
            float heigthScale = getHeight() / (float) mImageHeight;
            return widthScale > heigthScale ? heigthScale : widthScale;
        }

        public boolean isScaleMode() {
            return isScaleMode;
        }

        /**
         * Takes the larger image/view ratio times zoomFactor, with zoomFactor as the floor.
         * zoomFactor is 3 when isWvga or isUnderWvga reports true, and 8 otherwise. Example: image
         * 4000x3000, view 1080x1920, factor 8: 3.70*8 = 29.6 and 1.56*8 = 12.5, so the result is
         * 29.6.
         */
        public float getMaxScale() {
            float zoomFactor = 8;
            if (GalleryUtils.isWvga(mContext)
                    || GalleryUtils.isUnderWvga(mContext)) {
                zoomFactor = 3;
            }
            float maxScale;
            float widthScale = mImageWidth / (float) getWidth();
            float heigthScale = mImageHeight / (float) getHeight();
            widthScale *= zoomFactor;
            heigthScale *= zoomFactor;
            if (widthScale >= heigthScale) {
                maxScale = widthScale;
            } else {
                maxScale = heigthScale;
            }
            if (maxScale < zoomFactor) {
                maxScale = zoomFactor;
            }
            return maxScale;
        }

        public void setScale(float scale) {
            // Every zoom change goes through this method, which keeps mScale between the fit zoom
            // and getMaxScale.
            mScale = Utils.clamp(scale, getMinScale(), getMaxScale());
        }
    }

    /**
     * Holds the selection in normalized image coordinates. It turns one-finger drags into edge,
     * corner or whole-rectangle moves, and draws the dimmed surround, the border and the handles.
     */
    private class HighlightRectangle extends GLView {
        private RectF mHighlightRect = new RectF(0.25f, 0.25f, 0.75f, 0.75f);

        /**
         * Last touch position in view pixels. moveEdges turns the difference from it into a
         * normalized delta and then updates it.
         */
        private float mReferenceX;
        private float mReferenceY;

        // Edge flags: 1 left, 2 top, 4 right, 8 bottom, 16 whole rectangle.
        private int mMovingEdges = 0;

        /**
         * Normal and pressed handle textures; the pressed ones are drawn over the normal ones
         * while the matching edge or corner is dragged.
         */
        private ResourceTexture mArrow = new ResourceTexture(
                mActivity.getAndroidContext(),
                R.drawable.photo_crop_handler);
        private ResourceTexture mArrowBlue = new ResourceTexture(
                mActivity.getAndroidContext(),
                R.drawable.photo_crop_handler_press);

        private ResourceTexture mEdgeIndicator = new ResourceTexture(
                mActivity, R.drawable.photo_crop_handler);
        private ResourceTexture mEdgeIndicatorBlue = new ResourceTexture(
                mActivity, R.drawable.photo_crop_handler_press);

        public HighlightRectangle() {
            // mScaleListener is already assigned by the outer field initializer, so the default
            // rectangle can be mapped to the screen here.
            borderDisplayRect = mScaleListener.mapRect(mHighlightRect);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // mTouch stays true after a press only until an event lands inside the border. On
            // ACTION_DOWN this check runs before onTouch sets mTouch again.
            if (borderDisplayRect.contains(event.getX(), event.getY())
                    && mTouch == true) {
                mTouch = false;
            }
            return super.dispatchTouchEvent(event);
        }

        private void moveEdges(MotionEvent event) {
            float scale = mScaleListener.getScale();

            // Converts the delta to normalized units: screen pixels divided by the zoom give image
            // pixels, which are then divided by the image size. Example: 50 px at zoom 0.5 on a
            // 1000 px wide image is 0.1.
            float deltaX = (event.getX() - mReferenceX) / scale / mImageWidth;
            float deltaY = (event.getY() - mReferenceY) / scale / mImageHeight;

            // The reference is updated on every move, so each delta is relative to the previous
            // event.
            mReferenceX = event.getX();
            mReferenceY = event.getY();

            RectF highlight = mHighlightRect;
            // Movement is limited to the part of the image visible in the view, not the whole
            // image.
            RectF identityRect = CropView.this.getMaxIdentityRect();
            // For a whole-rectangle move, the deltas are clamped to keep the rectangle inside the
            // visible area. Each axis is applied only if it still fits, so the rectangle's size
            // never changes.
            if ((mMovingEdges & 16) != 0) {
                deltaX = Utils.clamp(deltaX, identityRect.left - highlight.left,
                        identityRect.right - highlight.right);
                deltaY = Utils.clamp(deltaY, identityRect.top - highlight.top,
                        identityRect.bottom - highlight.bottom);
                if (highlight.top + deltaY >= identityRect.top
                        && highlight.bottom + deltaY <= identityRect.bottom) {
                    highlight.top += deltaY;
                    highlight.bottom += deltaY;
                }
                if (highlight.left + deltaX >= identityRect.left
                        && highlight.right + deltaX <= identityRect.right) {
                    highlight.left += deltaX;
                    highlight.right += deltaX;
                }
            } else {
                // Edge moves use the absolute touch point, mapped to normalized coordinates,
                // instead of the delta.
                PointF touch = new PointF(mReferenceX, mReferenceY);
                mScaleListener.inverseMapPoint(touch);

                // Keep the rectangle at least 16 image pixels wide and high.
                float minRightIdentity = (highlight.left + 16.0f
                        / mImageWidth);
                // The limits come from the rectangle before any edge moves. On a 1000 px wide
                // image, 16 px is 0.016, so the right edge cannot go left of left + 0.016.
                float maxLeftIdentity = (highlight.right - 16.0f
                        / mImageWidth);
                float minBottomIdentity = (highlight.top + 16.0f
                        / mImageHeight);
                float maxTopIdentity = (highlight.bottom - 16.0f
                        / mImageHeight);

                // Edges dragged close to the image border snap onto it.
                if ((mMovingEdges & 4) != 0) {
                    highlight.right = Utils.clamp(touch.x, minRightIdentity
                            + 0.0f, identityRect.right);
                    // The threshold is in normalized units, which is 24.5 px on a 1000 px side.
                    // The test is against the image border (0 or 1), but the edge is snapped to
                    // the edge of the visible area.
                    if (1.0f - highlight.right < 0.024500012f) {
                        highlight.right = identityRect.right;
                    }
                }
                if ((mMovingEdges & 1) != 0) {
                    highlight.left = Utils.clamp(touch.x, identityRect.left,
                            maxLeftIdentity - 0.0f);
                    if (highlight.left < 0.024500012f) {
                        highlight.left = identityRect.left;
                    }
                }
                if ((mMovingEdges & 2) != 0) {
                    highlight.top = Utils.clamp(touch.y, identityRect.top,
                            maxTopIdentity - 0.0f);
                    if (highlight.top < 0.024500012f) {
                        highlight.top = identityRect.top;
                    }
                }
                if ((mMovingEdges & 8) != 0) {
                    highlight.bottom = Utils.clamp(touch.y, 0.0f
                            + minBottomIdentity, identityRect.bottom);
                    if (1.0f - highlight.bottom < 0.024500012f) {
                        highlight.bottom = identityRect.bottom;
                    }
                }

                // The ratio is converted to normalized units as ratio * height / width. Example:
                // ratio 1 on a 1000x800 image gives 0.8, since 0.48 by 0.6 normalized is 480 by
                // 480 px.
                if (mAspectRatio != -1f) {
                    float dstAspect = mAspectRatio * mImageHeight / mImageWidth;
                    // The first pass grows the short side. If the rectangle is too wide, its
                    // height is set to width/dstAspect (held in newWidth), moving the bottom if it
                    // is grabbed and otherwise the top. If not, its width becomes
                    // height*dstAspect, moving the left if grabbed and otherwise the right.
                    if (highlight.width() / highlight.height() > dstAspect) {
                        float newWidth = highlight.width() / dstAspect;
                        if ((mMovingEdges & 8) != 0) {
                            highlight.bottom = Utils.clamp(highlight.top
                                    + newWidth, minBottomIdentity,
                                    identityRect.bottom);
                        } else {
                            highlight.top = Utils.clamp(highlight.bottom
                                    - newWidth, identityRect.top,
                                    maxTopIdentity);
                        }
                    } else {
                        float newHeight = highlight.height() * dstAspect;
                        if ((mMovingEdges & 1) != 0) {
                            highlight.left = Utils.clamp(highlight.right
                                    - newHeight, identityRect.left,
                                    maxLeftIdentity);
                        } else {
                            highlight.right = Utils.clamp(highlight.left
                                    + newHeight, minRightIdentity,
                                    identityRect.right);
                        }
                    }

                    // The first pass can be cut short by its clamp, so the second pass shrinks the
                    // other side to match. For example, if the height stopped at the visible
                    // bottom and is still too small, the width is reduced to height*dstAspect.
                    if (highlight.width() / highlight.height() > dstAspect) {
                        float newHeight = highlight.height() * dstAspect;
                        if ((mMovingEdges & 1) != 0) {
                            highlight.left = Utils.clamp(highlight.right
                                    - newHeight, identityRect.left,
                                    maxLeftIdentity);
                        } else {
                            highlight.right = Utils.clamp(highlight.left
                                    + newHeight, minRightIdentity,
                                    identityRect.right);
                        }
                    } else {
                        float newWidth = highlight.width() / dstAspect;
                        if ((mMovingEdges & 8) != 0) {
                            highlight.bottom = Utils.clamp(highlight.top
                                    + newWidth, minBottomIdentity,
                                    identityRect.bottom);
                        } else {
                            highlight.top = Utils.clamp(highlight.bottom
                                    - newWidth, identityRect.top,
                                    maxTopIdentity);
                        }
                    }
                }
            }
            // Maps the new rectangle to the screen, keeps the border inside the view and redraws.
            borderDisplayRect = mScaleListener.mapRect(mHighlightRect);
            CropView.this.check();
            invalidate();
        }

        /**
         * Flags are OR'ed into mMovingEdges, which relies on onTouch clearing it on release or
         * cancel. A border under 100 px wide or high has no inner band, so a touch on it can only
         * grab edges, not move the whole rectangle.
         */
        private void setMovingEdges(MotionEvent event) {
            RectF displayRect = borderDisplayRect;

            float x = event.getX();
            float y = event.getY();

            // Touches within 50px of an edge grab that edge; deeper inside moves the whole rectangle.
            if ((x > displayRect.left + 50.0f)
                    && (x < displayRect.right - 50.0f)
                    && (y > displayRect.top + 50.0f)
                    && (y < displayRect.bottom - 50.0f)) {
                mMovingEdges = 16;
            } else {
                // validHorizontalRange means y is within the border's vertical span widened by 50
                // px, where the left and right edges can be grabbed. validVerticalRange is the
                // same test for x, for the top and bottom edges.
                boolean validHorizontalRange = displayRect.top
                        - 50.0f <= y
                        && y <= displayRect.bottom
                                + 50.0f;
                boolean validVerticalRange = displayRect.left
                        - 50.0f <= x
                        && x <= displayRect.right
                                + 50.0f;
                if (validHorizontalRange) {
                    boolean isLeftEdgeModifiable = Math.abs(x
                            - displayRect.left)
                            <= 50.0f;
                    boolean isRightEdgeModifiable = Math.abs(x
                            - displayRect.right)
                            <= 50.0f;
                    // When both side edges are within reach, the nearer one wins, and a tie goes
                    // to the right edge.
                    if (isLeftEdgeModifiable && isRightEdgeModifiable) {
                        isRightEdgeModifiable = !(Math.abs(x
                                - displayRect.left) < Math.abs(x
                                - displayRect.right));
                        isLeftEdgeModifiable = !isRightEdgeModifiable;
                    }

                    if (isLeftEdgeModifiable) {
                        mMovingEdges |= 1;
                    }
                    if (isRightEdgeModifiable) {
                        mMovingEdges |= 4;
                    }

                    // With a fixed ratio, a top or bottom flag is also added depending on which
                    // half y is in. This makes the drag a corner drag, so both dimensions can
                    // follow the ratio.
                    if (mAspectRatio != -1f && validVerticalRange) {
                        mMovingEdges |= (y > (displayRect.top + displayRect.bottom) / 2) ? 8
                                : 2;
                    }
                }

                if (validVerticalRange) {
                    boolean isTopEdgeModifiable = Math.abs(y - displayRect.top)
                            <= 50.0f;
                    boolean isBottomEdgeModifiable = Math.abs(y
                            - displayRect.bottom)
                            <= 50.0f;
                    // When both edges are within reach, the nearer one wins, and a tie goes to the
                    // bottom edge.
                    if (isTopEdgeModifiable && isBottomEdgeModifiable) {
                        isBottomEdgeModifiable = !(Math.abs(y - displayRect.top) < Math
                                .abs(y - displayRect.bottom));
                        isTopEdgeModifiable = !isBottomEdgeModifiable;
                    }

                    if (isTopEdgeModifiable) {
                        mMovingEdges |= 2;
                    }
                    if (isBottomEdgeModifiable) {
                        mMovingEdges |= 8;
                    }
                    // With a fixed ratio, a left or right flag is also added depending on which
                    // half x is in, which again gives a corner.
                    if (mAspectRatio != -1f && validHorizontalRange) {
                        mMovingEdges |= (x > (displayRect.left + displayRect.right) / 2) ? 4
                                : 1;
                    }
                }
            }
        }

        @Override
        protected boolean onTouch(MotionEvent event) {
            // While a pinch is active, the grabbed edges are dropped and events are consumed
            // without moving the rectangle.
            if (mScaleListener.isScaleMode()) {
                mMovingEdges = 0;
                invalidate();
                return true;
            }
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mReferenceX = event.getX();
                mReferenceY = event.getY();
                setMovingEdges(event);
                invalidate();
                mTouch = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                // mMove switches the handles to their pressed textures in renderBackground.
                mMove = true;
                moveEdges(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMove = false;
                mTouch = false;
                // This reset is required because setMovingEdges only adds flags.
                mMovingEdges = 0;
                invalidate();
                return true;
            default:
                return true;
            }
        }

        @Override
        protected void renderBackground(GLCanvas canvas) {
            // Drawing uses borderDisplayRect, not the normalized rectangle, so it shows the last
            // mapped and clamped border.
            RectF rectf = borderDisplayRect;
            drawHighlightRectangle(canvas, rectf);

            float CenterRectf_Y = (rectf.top + rectf.bottom) / 2f;
            float CenterRectf_X = (rectf.left + rectf.right) / 2f;
            float arrowHalfWidth = mArrow.getWidth() / 2f;
            float arrowHalfHeight = mArrow.getHeight() / 2f;

            float edgeIndicatorHalfWidth = mEdgeIndicator.getWidth() / 2f;
            float edgeIndicatorHalfHeight = mEdgeIndicator.getHeight() / 2f;

            boolean isTopEdgeMovable = (mMovingEdges & 2) != 0;
            boolean isLeftEdgeMovable = (mMovingEdges & 1) != 0;
            boolean isRightEdgeMovable = (mMovingEdges & 4) != 0;
            boolean isBottomEdgeMovable = (mMovingEdges & 8) != 0;

            // The arrows at edge midpoints appear only when there is no positive aspect ratio. A
            // pressed arrow is drawn over one only while that edge alone is moving.
            if (!(mAspectRatio > 0)) {
                mArrow.draw(canvas, Math.round(rectf.right - arrowHalfWidth),
                        Math.round(CenterRectf_Y - arrowHalfHeight));
                mArrow.draw(canvas, Math.round(rectf.left - arrowHalfWidth) - 1,
                        Math.round(CenterRectf_Y - arrowHalfHeight));
                mArrow.draw(canvas, Math.round(CenterRectf_X - arrowHalfWidth),
                        Math.round(rectf.top - arrowHalfHeight) - 1);
                mArrow.draw(canvas, Math.round(CenterRectf_X - arrowHalfWidth),
                        Math.round(rectf.bottom - 2 - arrowHalfHeight));

                if (mMove && isRightEdgeMovable && !isTopEdgeMovable
                        && !isBottomEdgeMovable) {
                    mArrowBlue.draw(
                            canvas,
                            Math.round(rectf.right - arrowHalfWidth),
                            Math.round(CenterRectf_Y - arrowHalfHeight));
                }
                if (mMove && isLeftEdgeMovable && !isTopEdgeMovable
                        && !isBottomEdgeMovable) {
                    mArrowBlue.draw(
                            canvas,
                            Math.round(rectf.left - arrowHalfWidth) - 1,
                            Math.round(CenterRectf_Y - arrowHalfHeight));
                }
                if (mMove && isTopEdgeMovable && !isLeftEdgeMovable
                        && !isRightEdgeMovable) {
                    mArrowBlue.draw(
                            canvas,
                            Math.round(CenterRectf_X - arrowHalfWidth),
                            Math.round(rectf.top - arrowHalfHeight) - 1);
                }
                if (mMove && isBottomEdgeMovable && !isLeftEdgeMovable
                        && !isRightEdgeMovable) {
                    mArrowBlue.draw(canvas,
                            Math.round(CenterRectf_X - arrowHalfWidth),
                            Math.round(rectf.bottom - 2 - arrowHalfHeight));
                }
            }

            // Corner indicators are always drawn. A pressed indicator covers a corner while both
            // of its edges are being dragged.
            mEdgeIndicator.draw(
                    canvas,
                    Math.round(rectf.left - edgeIndicatorHalfWidth) - 1,
                    Math.round(rectf.top - edgeIndicatorHalfHeight)
            );
            mEdgeIndicator.draw(
                    canvas,
                    Math.round(rectf.left - edgeIndicatorHalfWidth) - 1,
                    Math.round(rectf.bottom - edgeIndicatorHalfHeight) + 1
            );
            mEdgeIndicator.draw(
                    canvas,
                    Math.round(rectf.right - edgeIndicatorHalfWidth),
                    Math.round(rectf.top - edgeIndicatorHalfHeight)
            );
            mEdgeIndicator.draw(
                    canvas,
                    Math.round(rectf.right - edgeIndicatorHalfWidth),
                    Math.round(rectf.bottom - edgeIndicatorHalfHeight) + 1
            );

            if (mMove && isLeftEdgeMovable && isTopEdgeMovable) {
                mEdgeIndicatorBlue.draw(
                        canvas,
                        Math.round(rectf.left - edgeIndicatorHalfWidth) - 1,
                        Math.round(rectf.top - edgeIndicatorHalfHeight)
                );
            }
            if (mMove && isLeftEdgeMovable && isBottomEdgeMovable) {
                mEdgeIndicatorBlue.draw(
                        canvas,
                        Math.round(rectf.left - edgeIndicatorHalfWidth) - 1,
                        Math.round(rectf.bottom - edgeIndicatorHalfHeight) + 1
                );
            }
            if (mMove && isRightEdgeMovable && isTopEdgeMovable) {
                mEdgeIndicatorBlue.draw(
                        canvas,
                        Math.round(rectf.right - edgeIndicatorHalfWidth),
                        Math.round(rectf.top - edgeIndicatorHalfHeight));
            }
            if (mMove && isRightEdgeMovable && isBottomEdgeMovable) {
                mEdgeIndicatorBlue
                        .draw(canvas,
                                Math.round(rectf.right - edgeIndicatorHalfWidth),
                                Math.round(rectf.bottom
                                        - edgeIndicatorHalfHeight) + 1);
            }

        }

        private void drawHighlightRectangle(GLCanvas canvas, RectF rect) {
            // The dimming extends to the screen size from GalleryUtils.getLcdRect, not the view
            // size. It uses four strips: left of the border at full height, right of it, and above
            // and below it within the border's width.
            Rect screenRect = GalleryUtils.getLcdRect(mContext);
            int width = screenRect.right;
            int height = screenRect.bottom;

            // Dim the area outside the highlight with a translucent black.
            canvas.fillRect(0f, 0.5f, rect.left, height,
                    0x59000000);
            canvas.fillRect(rect.left + rect.width(), 0.5f, width
                    - (rect.left + rect.width()), height,
                    0x59000000);
            canvas.fillRect(rect.left, 0.5f, rect.width(), rect.top,
                    0x59000000);
            canvas.fillRect(rect.left, rect.top + 0.5f + rect.height(),
                    rect.width(), height - (rect.top + 0.5f + rect.height()),
                    0x59000000);

            // The selection itself is filled with the value 0, and is then outlined with mPaint,
            // which the constructor set to a light color with a 3 px line.
            canvas.fillRect(rect.left, rect.top + 0.5f, rect.width(),
                    rect.height(), 0);

            canvas.drawRect(rect.left + 0.5f, rect.top + 0.5f,
                    rect.width() - 1f, rect.height() - 1f, mPaint);

            // The stroke style stays set on mPaint for every later draw that uses it. The circle
            // is inscribed in the selection, as the saved picture is cut to that circle.
            mPaint.setStyle(GLPaint.Style.STROKE);
            canvas.drawCircle(rect.centerX(), rect.centerY(), (rect.right
                    - rect.left) / 2f, mPaint, null, null);
        }

        public boolean isMoved() {
            // True only when specific edges are grabbed; false when nothing is grabbed or the
            // whole rectangle is moving. onScaleBegin uses it to refuse a pinch during a resize.
            return !(mMovingEdges == 0 || mMovingEdges == 16);
        }

        private void setInitRectangle(RectF rect) {
            // A given rectangle is used as it is; null builds a centered default.
            if (rect != null) {
                mHighlightRect.set(rect);
                borderDisplayRect = mScaleListener.mapRect(mHighlightRect);
            } else {
                // With a ratio, the default keeps the longer normalized side at SELECTION_RATIO
                // and shortens the other. Example: ratio 1 on a 1000x800 image gives dstAspect
                // 0.8, halfHeight 0.3 and halfWidth 0.24, which is 480 by 480 px.
                float dstAspect = (mAspectRatio == -1f) ? 1.0f : mAspectRatio
                        * mImageHeight / mImageWidth;
                float halfWidth = SELECTION_RATIO / 2f;
                float halfHeight = SELECTION_RATIO / 2f;

                if (dstAspect > 1.0f) {
                    halfHeight = halfWidth / dstAspect;
                } else {
                    halfWidth = halfHeight * dstAspect;
                }
                // Without a ratio, the default is a centered square as large as the image's short
                // side. Example: for a 4000x3000 image, halfWidth = 3000/4000/2 = 0.375 and
                // halfHeight = 0.5, which is 3000 by 3000 px.
                if (mAspectRatio == -1f) {
                    float srcAspect = (float) mImageWidth / mImageHeight;
                    if (srcAspect > 1.0f) {
                        halfWidth = mImageHeight / (float) mImageWidth / 2;
                        halfHeight = 0.5f;
                    } else {
                        halfWidth = 0.5f;
                        halfHeight = mImageWidth / (float) mImageHeight / 2;
                    }
                }
                mHighlightRect.set(0.5f - halfWidth, 0.5f - halfHeight,
                        0.5f + halfWidth, 0.5f + halfHeight);
                borderDisplayRect = mScaleListener.mapRect(mHighlightRect);
            }
        }
    }
}
