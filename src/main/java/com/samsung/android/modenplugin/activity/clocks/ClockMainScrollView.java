package com.samsung.android.modenplugin.activity.clocks;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.samsung.android.modenplugin.R;

/**
 * Scroll view that stretches an inner container to fill the space left below a
 * non-scrollable part on large screens, and enables nested scrolling of an inner view there.
 */
public class ClockMainScrollView extends NestedScrollView {
    public static final String TAG = ClockMainScrollView.class.getSimpleName();
    private boolean mSmall = true;
    // the extra data in dp, that should be added to the non scrollable height
    // to fit the height of this ScrollView. if not defined will be taken as 0
    private int mExtraCompareHeightData = 0;
    // data in dp, that should not be scrolled
    // if not defined will be taken as 0
    private int mNonscrollHeightData = 0;
    // the id of the container whose height is adjusted
    private int mInnerScrollViewContainerId = -1;
    // the id of the inner scrollable view
    private int mInnerScrollView = -1;

    public ClockMainScrollView(Context context) {
        this (context, null);
    }

    public ClockMainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(attrs, 0, 0);
    }

    public ClockMainScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(attrs, defStyleAttr, 0);
    }

    private void getAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ClockMainScrollView, defStyleAttr, defStyleRes);
        Log.d(TAG, "setTypedArray()");
        try {
            TypedValue outValue = new TypedValue();
            // Keeps the raw complex dimension data (value and unit) rather than pixels, so
            // onMeasure converts it with the current display metrics; an absent attribute leaves
            // 0.
            if (typedArray.getValue(R.styleable.ClockMainScrollView_clockNonscrollHeight, outValue)) {
                mNonscrollHeightData = outValue.data;
            }
            if (typedArray.getValue(R.styleable.ClockMainScrollView_clockExtraCompareHeight, outValue)) {
                mExtraCompareHeightData = outValue.data;
            }
            // -1 when absent; findViewById then finds nothing and onMeasure returns early.
            mInnerScrollViewContainerId = typedArray.getResourceId(R.styleable.ClockMainScrollView_clockInnerScrollViewContainer, -1);
            mInnerScrollView = typedArray.getResourceId(R.styleable.ClockMainScrollView_clockInnerScrollView, -1);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Reflects the last onMeasure; true before the first measure.
     */
    public boolean isSmall() {
        return mSmall;
    }

    /**
     * Large when the measured height exceeds non-scroll plus extra height. E.g. 2000px measured,
     * 600dp non-scroll and 100dp extra at density 2 (1200px + 200px): 2000 > 1400, so the
     * container becomes 800px and the inner view scrolls nested. Otherwise the container is
     * MATCH_PARENT and nested scrolling is off.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View scrollableLayout = findViewById(mInnerScrollViewContainerId);
        View scrollableView = findViewById(mInnerScrollView);

        if (scrollableLayout == null) {
            Log.e(TAG, "onMeasure() - cannot find scrollableLayout.");
            return;
        }

        int measuredHeight = getMeasuredHeight();

        // convert the complex dimension data to pixels
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        final int pixelNonscrollHeightData = TypedValue.complexToDimensionPixelSize(mNonscrollHeightData, displayMetrics);
        final int pixelExtraCompareHeightData = TypedValue.complexToDimensionPixelSize(mExtraCompareHeightData, displayMetrics);

        if (measuredHeight > pixelNonscrollHeightData + pixelExtraCompareHeightData) {
            scrollableLayout.getLayoutParams().height = measuredHeight - pixelNonscrollHeightData;

            // mSmall only changes on a size transition, so the log appears once per change, not on
            // every measure.
            if (mSmall) {
                Log.d(TAG, "onMeasure() - changed to large size screen.");
            mSmall = false;
            }

            if (scrollableView != null) {
                scrollableView.setNestedScrollingEnabled(true);
            }
        } else {
            scrollableLayout.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;

            if (!mSmall) {
                Log.d(TAG, "onMeasure() - changed to small size screen.");
                mSmall = true;
            }

            if (scrollableView != null) {
                scrollableView.setNestedScrollingEnabled(false);
            }
        }
        // The height is changed after this view was measured, so a new layout pass is needed to
        // apply it.
        scrollableLayout.requestLayout();
    }
}
