/*
 * Sets RecyclerView item offsets from two pixel values fixed at construction. getItemOffsets
 * compares each view's adapter position with the last index to decide the bottom gap, and sets the
 * same left and right inset on every item.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds vertical space below every item except the last one, and equal left/right padding.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int verticalSpaceHeight;
    private  final int leftRightPadding;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight, int leftRightPadding) {
        this.verticalSpaceHeight = verticalSpaceHeight;
        this.leftRightPadding = leftRightPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent,
                               RecyclerView.State state) {
        // The last index is itemCount - 1. With 5 items, positions 0 to 3 get the bottom gap and
        // position 4 does not.
        if (parent.getChildAdapterPosition(itemView) != (parent.getAdapter().getItemCount() - 1)) {
            outRect.bottom = verticalSpaceHeight;
        }
        outRect.left = leftRightPadding;
        outRect.right = leftRightPadding;
    }
}
