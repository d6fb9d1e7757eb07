/*
 * ViewPager that sizes its height to the view of the current page and animates the change over
 * 1000 ms instead of jumping. onMeasure measures the page at its natural height. It then either
 * measures at that height directly or starts an animation that steps the layout height toward it.
 * While an animation runs, mAnimStarted makes onMeasure skip the page measurement. Selecting a
 * page requests a new layout, so the height is recomputed for the new page.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class WrappingViewPager extends ViewPager {

    /**
     * True from the moment an animation starts until it ends; onMeasure checks it so that the
     * layout passes caused by the animation do not start another one.
     */
    private Boolean mAnimStarted = false;

    public WrappingViewPager(Context context) {
        super(context);
        initPageChangeListener();
    }

    public WrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageChangeListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The adapter must be a FragmentStatePagerAdapter, or the cast throws ClassCastException.
        // If the current fragment has no view yet, the target height stays 0.
        if (!mAnimStarted && null != getAdapter()) {
            int height = 0;
            View view = ((FragmentStatePagerAdapter) getAdapter()).getItem(getCurrentItem()).getView();
            if (view != null) {
                // An UNSPECIFIED height spec lets the page report its full content height.
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = view.getMeasuredHeight();
            }

            int newHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            // No animation when the layout height is 0 or the spec already matches the target; the
            // pager is then measured exactly at the target height. For example, going from a
            // layout height of 400 to a page of 600 gives heightChange 200, and at
            // interpolatedTime 0.5 the height is 500.
            if (getLayoutParams().height != 0 && heightMeasureSpec != newHeight) {
                final int targetHeight = height;
                final int currentHeight = getLayoutParams().height;
                final int heightChange = targetHeight - currentHeight;

                Animation a = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        if (interpolatedTime >= 1) {
                            getLayoutParams().height = targetHeight;
                        } else {
                            int stepHeight = (int) (heightChange * interpolatedTime);
                            getLayoutParams().height = currentHeight + stepHeight;
                        }
                        // Each frame's requestLayout re-enters onMeasure. Because mAnimStarted is
                        // set, that call goes straight to the super measure with the height just
                        // written.
                        requestLayout();
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };

                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mAnimStarted = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mAnimStarted = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });

                a.setDuration(1000);
                startAnimation(a);
                // Set right away, not only in onAnimationStart, because the listener fires later
                // and a measure pass in between would otherwise start a second animation.
                mAnimStarted = true;
            } else {
                super.onMeasure(widthMeasureSpec, newHeight);
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A new page may have a different height, so selecting it triggers a re-measure.
     */
    private void initPageChangeListener() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }
}
