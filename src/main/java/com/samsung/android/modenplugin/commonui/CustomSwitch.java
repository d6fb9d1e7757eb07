/*
 * Extends the platform Switch so that it can only be made clickable while enabled, and logs
 * attachment, measurement, drawable-state changes and the thumb and track setters before handing
 * each to the superclass. Its private helpers hit-test the thumb, end a drag and compute the
 * thumb's travel. They share switch bounds, thumb position and touch slop held in this class's own
 * fields. The drag-end helper reads a shared VelocityTracker and settles the checked state through
 * setChecked.
 */
package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Switch;

import com.samsung.android.modenplugin.util.Log;

public class CustomSwitch extends Switch {

    private static final String TAG = CustomSwitch.class.getSimpleName();
    // Touch states
    private static final int TOUCH_MODE_IDLE = 0;
    private static final int TOUCH_MODE_DOWN = 1;
    private static final int TOUCH_MODE_DRAGGING = 2;
    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };

    /**
     * Pixels added around the thumb in hitThumb; with zero the hit area matches the thumb bounds
     * exactly.
     */
    private int mTouchSlop = 0;
    private int mTouchMode;
    private float mTouchX;
    private float mTouchY;

    private Drawable mTrackDrawable;
    private int mSwitchLeft;
    private int mSwitchTop;
    private int mSwitchRight;
    private int mSwitchBottom;
    private int mSwitchWidth;
    private int mSwitchHeight;

    private Drawable mThumbDrawable;
    /**
     * Thumb offset in pixels from mSwitchLeft, from 0 to getThumbScrollRange; 0 is the unchecked
     * end in left-to-right layouts and the checked end in right-to-left ones.
     */
    private float mThumbPosition;
    private int mThumbWidth;
    private int mSwitchPadding;


    // For VelocityTracker
    private final VelocityTracker mVelocityTracker = VelocityTracker.obtain();
    private int mMinFlingVelocity = 0;
    private final Rect mTempRect = new Rect();

    BitmapDrawable mBdOn;
    BitmapDrawable mBdOnPressed;
    BitmapDrawable mBdOnDisabled;
    BitmapDrawable mBdOff;
    BitmapDrawable mBdOffPressed;
    BitmapDrawable mBdOffDisabled;

    Bitmap mBitOn;
    Bitmap mBitOnPressed;
    Bitmap mBitOnDisabled;
    Bitmap mBitOff;
    Bitmap mBitOffPressed;
    Bitmap mBitOffDisabled;

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setClickable(boolean clickable) {
        // A disabled switch always ends up non-clickable whatever is requested, so setClickable
        // has to be called again after enabling.
        super.setClickable(clickable && isEnabled());
    }

    @Override
    public void onAttachedToWindow() {
        Log.i(TAG, "onAttachedToWindow()");
        super.onAttachedToWindow();
    }


    @Override
    public void setTrackDrawable(Drawable drawable) {
        Log.i(TAG, "setTrackDrawable()");
        super.setTrackDrawable(drawable);
    }

    @Override
    public void setTrackResource(int resId) {
        Log.i(TAG, "setTrackResource()");
        super.setTrackResource(resId);
    }

    @Override
    public void setThumbDrawable(Drawable drawable) {
        Log.i(TAG, "setThumbDrawable()");
        super.setThumbDrawable(drawable);
    }

    @Override
    public void setThumbResource(int resId) {
        Log.i(TAG, "setThumbResource()");
        super.setThumbResource(resId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i(TAG, "onMeasure()");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Example: mSwitchLeft 100, mThumbPosition 20.4 rounding to 20, slop 8, thumb width 40 and
     * padding 2 and 2 give left 112 and right 164; y must lie between mSwitchTop minus slop and
     * mSwitchBottom plus slop, all bounds exclusive. With no thumb drawable nothing is hit.
     */
    private boolean hitThumb(float _x, float _y) {
        Log.i(TAG, "hitThumb()");
        Drawable thumbDrawable = mThumbDrawable;
        if (thumbDrawable == null) {
            return false;
        }

        mThumbDrawable.getPadding(mTempRect);

        final int top = mSwitchTop;
        final int switchTouchExtraTop = mTouchSlop;
        final int left = mSwitchLeft + (int) (mThumbPosition + 0.5f) - mTouchSlop;
        final int right = left + mThumbWidth + mTempRect.left + mTempRect.right + mTouchSlop;
        final int bottom = mSwitchBottom + mTouchSlop;
        return _x > left && _x < right && _y > top - switchTouchExtraTop && _y < bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }


    /**
     * Replays a copy of ev as ACTION_CANCEL so the superclass ends its own handling of this
     * gesture; only the copy is recycled, the original stays with the caller.
     */
    private void cancelSuperTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Ends a drag operation.
     *
     * @param ev Event that triggered the end of drag mode
     */
    private void stopDrag(MotionEvent ev) {
        mTouchMode = TOUCH_MODE_IDLE;

        // Commit the change if the event is up and not canceled and the switch
        // has not been disabled during the drag
        boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();

        // The commit decision is read from ev before the cancel copy is sent.
        cancelSuperTouch(ev);

        if (commitChange) {
            boolean newState;
            // Velocity is in pixels per second. A fling faster than mMinFlingVelocity decides by
            // direction: rightward checks in left-to-right layouts, leftward in right-to-left. A
            // slower release uses the thumb's resting half. Example: xVel -900 with threshold 500,
            // left-to-right, gives unchecked.
            mVelocityTracker.computeCurrentVelocity(1000);
            float xVel = mVelocityTracker.getXVelocity();
            if (Math.abs(xVel) > mMinFlingVelocity) {
                newState = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ?
                        (xVel < 0) : (xVel > 0);
            } else {
                newState = getTargetCheckedState();
            }
            animateThumbToCheckedState(newState);
        } else {
            animateThumbToCheckedState(isChecked());
        }
    }

    private void animateThumbToCheckedState(boolean newCheckedState) {
        setChecked(newCheckedState);
    }

    /**
     * Example: scroll range 52 puts the midpoint at 26; left-to-right checks at 26 or more,
     * right-to-left at 26 or less, so the exact midpoint counts as checked either way.
     */
    private boolean getTargetCheckedState() {
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            return mThumbPosition <= getThumbScrollRange() / 2.0f;
        } else {
            return mThumbPosition >= getThumbScrollRange() / 2.0f;
        }
    }

    private void setThumbPosition(boolean checked) {
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mThumbPosition = checked ? 0 : getThumbScrollRange();
        } else {
            mThumbPosition = checked ? getThumbScrollRange() : 0;
        }
    }

    /**
     * Sets the switch to display the specified state.
     *
     * @param checked true to check the switch
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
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
     * Example: width 100, thumb 40, track padding 4 and 4 give 52. With no track drawable the
     * range is 0; a thumb wider than the padded track gives a negative range.
     */
    private int getThumbScrollRange() {
        if (mTrackDrawable == null) {
            return 0;
        }
        mTrackDrawable.getPadding(mTempRect);

        return mSwitchWidth - mThumbWidth - mTempRect.left- mTempRect.right;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {

        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    protected void drawableStateChanged() {
        Log.i(TAG, "drawableStateChanged()");
        super.drawableStateChanged();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        super.verifyDrawable(who);
        return super.verifyDrawable(who) || (who == mThumbDrawable) || (who == mTrackDrawable);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
    }
}
