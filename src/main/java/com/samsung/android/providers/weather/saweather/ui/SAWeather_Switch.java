/*
 * A Switch subclass that hands attach, measure, layout, draw, touch and drawable-state work to the
 * platform Switch, logging entry into several of these calls. Private helpers model the thumb as a
 * pixel offset, mThumbPosition, inside a scroll range equal to the track width less the thumb
 * width and the track's padding. In right-to-left layouts the mapping is mirrored, so offset 0
 * means checked there and unchecked otherwise. stopDrag settles the final checked state from fling
 * velocity, or from which side of the midpoint the thumb rests on, and applies it through
 * setChecked. The helpers share mTempRect as scratch space for reading drawable padding.
 */
package com.samsung.android.providers.weather.saweather.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.VelocityTracker;
import android.widget.Switch;

import com.samsung.android.weather.common.base.utils.SLog;

public class SAWeather_Switch extends Switch {
    private static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};
    private static final String TAG = SAWeather_Switch.class.getSimpleName();
    /**
     * Touch phases for a drag; stopDrag returns the mode to TOUCH_MODE_IDLE.
     */
    private static final int TOUCH_MODE_DOWN = 1;
    private static final int TOUCH_MODE_DRAGGING = 2;
    private static final int TOUCH_MODE_IDLE = 0;
    BitmapDrawable mBdOff;
    BitmapDrawable mBdOffDisabled;
    BitmapDrawable mBdOffPressed;
    BitmapDrawable mBdOn;
    BitmapDrawable mBdOnDisabled;
    BitmapDrawable mBdOnPressed;
    Bitmap mBitOff;
    Bitmap mBitOffDisabled;
    Bitmap mBitOffPressed;
    Bitmap mBitOn;
    Bitmap mBitOnDisabled;
    Bitmap mBitOnPressed;
    /**
     * Threshold in pixels per second, compared against the absolute velocity from
     * computeCurrentVelocity(1000); at 0 any nonzero horizontal speed counts as a fling.
     */
    private int mMinFlingVelocity = 0;
    /**
     * Scratch rectangle that receives drawable padding in hitThumb and getThumbScrollRange,
     * overwritten on each call, so its contents are only valid right after getPadding.
     */
    private final Rect mTempRect = new Rect();
    private int mSwitchBottom;
    private int mSwitchHeight;
    private int mSwitchLeft;
    private int mSwitchPadding;
    private int mSwitchRight;
    private int mSwitchTop;
    private int mSwitchWidth;
    private int mThumbWidth;
    /**
     * Thumb offset in pixels from mSwitchLeft, expected between 0 and getThumbScrollRange().
     */
    private float mThumbPosition;
    private Drawable mThumbDrawable;
    private float mTouchX;
    private float mTouchY;
    private int mTouchMode;
    /**
     * Widens the thumb hit box by this many pixels on each side.
     */
    private int mTouchSlop = 0;
    /**
     * Obtained once per view and read by stopDrag to measure release speed.
     */
    private final VelocityTracker mVelocityTracker = VelocityTracker.obtain();
    private Drawable mTrackDrawable;

    public SAWeather_Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        SLog.d(TAG, "onAttachedToWindow()");
        super.onAttachedToWindow();
    }

    @Override
    public void setTrackDrawable(Drawable track) {
        SLog.d(TAG, "setTrackDrawable()");
        super.setTrackDrawable(track);
    }

    @Override
    public void setTrackResource(int resId) {
        SLog.d(TAG, "setTrackResource()");
        super.setTrackResource(resId);
    }

    @Override
    public void setThumbDrawable(Drawable thumb) {
        SLog.d(TAG, "setThumbDrawable()");
        super.setThumbDrawable(thumb);
    }

    @Override
    public void setThumbResource(int resId) {
        SLog.d(TAG, "setThumbResource()");
        super.setThumbResource(resId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        SLog.d(TAG, "onMeasure()");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Tests a touch point against the thumb box grown by mTouchSlop, using strict comparisons so
     * edge points miss. Example: mSwitchLeft 10, mThumbPosition 20.4, slop 8 gives left
     * 10+20-8=22; thumb width 30 with padding 2 and 2 gives right 22+30+4+8=64. Returns false when
     * there is no thumb drawable.
     */
    private boolean hitThumb(float x, float y) {
        SLog.d(TAG, "hitThumb()");
        if (this.mThumbDrawable == null) {
            return false;
        }
        this.mThumbDrawable.getPadding(this.mTempRect);
        int thumbTop = this.mSwitchTop;
        // Adding 0.5 before the int cast rounds a non-negative offset to the nearest pixel, so
        // 20.4 becomes 20 and 20.6 becomes 21.
        int thumbLeft = (this.mSwitchLeft + ((int) (this.mThumbPosition + 0.5f))) - this.mTouchSlop;
        int thumbRight = ((((this.mThumbWidth + thumbLeft) + this.mTempRect.left) + this.mTempRect.right) + this.mTouchSlop) + 0;
        int thumbBottom = (this.mSwitchBottom + this.mTouchSlop) + 0;
        if (x > thumbLeft && x < thumbRight && y > thumbTop - this.mTouchSlop && y < thumbBottom) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Sends the superclass a copy of the event turned into ACTION_CANCEL so it drops its own touch
     * tracking; the copy is recycled once used.
     */
    private void cancelSuperTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void stopDrag(MotionEvent ev) {
        boolean flungToChecked = true;
        this.mTouchMode = TOUCH_MODE_IDLE;
        // Only a release on an enabled switch commits a new state; a cancel, or a disabled switch,
        // falls through to reapply the current isChecked().
        boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
        cancelSuperTouch(ev);
        if (commitChange) {
            // Units of 1000 make the velocity pixels per second, matching mMinFlingVelocity.
            this.mVelocityTracker.computeCurrentVelocity(1000);
            float xvel = this.mVelocityTracker.getXVelocity();
            boolean newState;
            if (Math.abs(xvel) > this.mMinFlingVelocity) {
                // A fling towards the "on" side checks the switch; that side is mirrored in RTL layouts
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    if (xvel >= 0.0f) {
                        flungToChecked = false;
                    }
                    newState = flungToChecked;
                } else {
                    if (xvel <= 0.0f) {
                        flungToChecked = false;
                    }
                    newState = flungToChecked;
                }
            } else {
                // Too slow to be a fling, so the thumb's position relative to the midpoint
                // decides.
                newState = getTargetCheckedState();
            }
            animateThumbToCheckedState(newState);
            return;
        }
        animateThumbToCheckedState(isChecked());
    }

    /**
     * Applies the state at once through setChecked; no thumb animation runs here.
     */
    private void animateThumbToCheckedState(boolean newCheckedState) {
        setChecked(newCheckedState);
    }

    /**
     * Compares the thumb offset with half the scroll range. Example: range 40 gives midpoint 20;
     * offset 25 yields checked in left-to-right and unchecked in right-to-left. An offset exactly
     * at the midpoint yields checked in both directions, since the tests are <= and >=.
     */
    private boolean getTargetCheckedState() {
        boolean target = false;
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            if (this.mThumbPosition <= getThumbScrollRange() / 2.0f) {
                target = true;
            }
            return target;
        }
        if (this.mThumbPosition >= getThumbScrollRange() / 2.0f) {
            target = true;
        }
        return target;
    }

    /**
     * Puts the thumb at an end of the range: left-to-right puts checked at the full range and
     * unchecked at 0, right-to-left the reverse.
     */
    private void setThumbPosition(boolean checked) {
        float start = 0.0f;
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            if (!checked) {
                start = getThumbScrollRange();
            }
            this.mThumbPosition = start;
            return;
        }
        if (checked) {
            start = getThumbScrollRange();
        }
        this.mThumbPosition = start;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        SLog.d(TAG, "onDraw()");
        super.onDraw(canvas);
    }

    @Override
    public int getCompoundPaddingLeft() {
        return super.getCompoundPaddingLeft();
    }

    @Override
    public int getCompoundPaddingRight() {
        return super.getCompoundPaddingRight();
    }

    /**
     * Example: switch width 100, thumb width 40, track padding 5 left and 5 right gives
     * 100-40-10=50. With no track drawable the range is 0, which pins every thumb position to 0.
     */
    private int getThumbScrollRange() {
        if (this.mTrackDrawable == null) {
            return 0;
        }
        this.mTrackDrawable.getPadding(this.mTempRect);
        return (this.mSwitchWidth - this.mThumbWidth) - (this.mTempRect.left + this.mTempRect.right);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    protected void drawableStateChanged() {
        SLog.d(TAG, "drawableStateChanged()");
        super.drawableStateChanged();
    }

    /**
     * Reports true for drawables the superclass accepts and for this view's own thumb and track
     * fields, so invalidation from those drawables redraws this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        super.verifyDrawable(who);
        if (super.verifyDrawable(who) || who == this.mThumbDrawable || who == this.mTrackDrawable) {
            return true;
        }
        return false;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
    }
}
