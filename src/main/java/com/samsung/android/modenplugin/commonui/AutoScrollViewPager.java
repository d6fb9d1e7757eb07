/*
 * Pager whose swipe handling can be switched off at run time, while pages can still be changed
 * from code.
 */
package com.samsung.android.modenplugin.commonui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages the code moves on; swiping works only while paging is enabled.
 */
public class AutoScrollViewPager extends ViewPager {
    private boolean mPagingEnabled = true;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is off, the pager never takes a gesture away from its children, and the
        // parent's drag detection is not run.
        return mPagingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so no swipe can start while paging is off.
        return mPagingEnabled && super.onTouchEvent(event);
    }
}
