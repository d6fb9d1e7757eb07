/*
 * Draws a divider drawable at the bottom edge of every visible RecyclerView child except the last
 * one, inset by left and right paddings. The paddings come either from dimension resources or from
 * the caller, and the drawable is always settings_item_divider_drawable. Drawing happens in
 * onDrawOver, so the dividers are painted on top of the item views.
 */
package com.samsung.android.modenplugin.maininfo.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

public class SettingsDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDrawable;
    private int mLeftPadding;
    private int mRightPadding;

    public SettingsDividerItemDecoration(Context context) {
        mLeftPadding = context.getResources().getDimensionPixelSize(R.dimen.settings_item_divider_start_margin);
        mRightPadding = context.getResources().getDimensionPixelSize(R.dimen.settings_item_divider_end_margin);
        mDrawable = context.getResources().getDrawable(R.drawable.settings_item_divider_drawable, null);
    }

    /**
     * Both Integers are unboxed into int fields, so neither may be null.
     */
    public SettingsDividerItemDecoration(Context context, Integer leftMargin, Integer rightMargin) {
        mLeftPadding = leftMargin;
        mRightPadding = rightMargin;
        mDrawable = context.getResources().getDrawable(R.drawable.settings_item_divider_drawable, null);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        canvas.save();
        int left = mLeftPadding;
        // The right edge is measured from the RecyclerView's width. For example, a width of 1000
        // with a right padding of 48 gives right = 952.
        int right = recyclerView.getWidth() - mRightPadding;
        int childCount = recyclerView.getChildCount();

        // Stopping at childCount - 1 leaves out the divider under the last visible child. With a
        // single child, nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View child = recyclerView.getChildAt(i);

            Rect rect = new Rect();
            recyclerView.getDecoratedBoundsWithMargins(child, rect);
            // Adding translationY keeps the divider attached to a child while it is being
            // animated. The divider's height is the drawable's intrinsic height, ending at the
            // child's bottom. For example, bottom 300 with an intrinsic height of 2 gives top 298.
            int bottom = rect.bottom + Math.round(child.getTranslationY());
            int top = bottom - mDrawable.getIntrinsicHeight();
            // One drawable is reused for every divider, so its bounds are reset before each draw.
            mDrawable.setBounds(left, top, right, bottom);
            mDrawable.draw(canvas);
        }
        canvas.restore();
    }
}
