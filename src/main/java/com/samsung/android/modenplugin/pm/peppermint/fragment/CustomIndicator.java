/*
 * Draws one dot per page in the given frame and dims every dot but the selected page's. Page
 * count, size, spacing and initial page must be set before show(), which builds the dots and
 * registers for page changes. Size and spacing are dimension resources converted to pixels. After
 * that, the pager's selection calls keep the alphas in step with the page shown.
 */
package com.samsung.android.modenplugin.pm.peppermint.fragment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of page dots in a frame that follows a pager: the dot of the page shown is opaque, the
 * others are dimmed.
 */
public class CustomIndicator implements ViewPager.OnPageChangeListener {
    private static final float ALPHA_SELECTED = 1.0f;
    private static final float ALPHA_NORMAL = 0.4f;

    private final Context mContext;
    private final LinearLayout mFrame;
    private final ViewPager mViewPager;
    private final int mDrawableRes;
    /**
     * Stays 0 unless set, in which case show() adds no dots.
     */
    private int mPageCount;
    private int mSize;
    private int mSpacing;
    private int mInitialPage;

    public CustomIndicator(Context context, LinearLayout frame, ViewPager viewPager, int drawableRes) {
        mContext = context;
        mFrame = frame;
        mViewPager = viewPager;
        mDrawableRes = drawableRes;
    }

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    public void setInitialPage(int page) {
        mInitialPage = page;
    }

    public void setSize(int dimenRes) {
        mSize = mContext.getResources().getDimensionPixelSize(dimenRes);
    }

    public void setSpacingRes(int dimenRes) {
        mSpacing = mContext.getResources().getDimensionPixelSize(dimenRes);
    }

    public void show() {
        mFrame.removeAllViews();
        for (int i = 0; i < mPageCount; i++) {
            ImageView dot = new ImageView(mContext);
            dot.setImageResource(mDrawableRes);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mSize, mSize);
            // Only the dots after the first get a start margin, so spacing falls between dots and
            // not before the row.
            params.setMarginStart(i == 0 ? 0 : mSpacing);
            mFrame.addView(dot, params);
        }
        // Removing before adding means a second show() does not register this listener twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        // Adding a listener does not report the current page, so the starting alpha is applied
        // here.
        onPageSelected(mInitialPage);
    }

    @Override
    public void onPageSelected(int position) {
        // Example: three dots and position 1 gives alphas 0.4, 1.0, 0.4. A position with no dot
        // leaves all of them dimmed.
        for (int i = 0; i < mFrame.getChildCount(); i++) {
            mFrame.getChildAt(i).setAlpha(i == position ? ALPHA_SELECTED : ALPHA_NORMAL);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
