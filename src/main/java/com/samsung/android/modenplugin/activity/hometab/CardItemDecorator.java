/*
 * Adds a fixed bottom gap of mVerticalSpaceHeight pixels below every RecyclerView item, with zero
 * left, right and top offsets.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CardItemDecorator extends RecyclerView.ItemDecoration {

    /**
     * Applied as-is to outRect.bottom, which RecyclerView reads in pixels, so callers must convert
     * from dp first.
     */
    private final int mVerticalSpaceHeight;
    private Context mContext;

    public CardItemDecorator(Context context, int mVerticalSpaceHeight) {
        this.mVerticalSpaceHeight = mVerticalSpaceHeight;
        mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        outRect.top = 0;
        outRect.bottom = mVerticalSpaceHeight;
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            parent.getAdapter().getItemViewType(0);
        }
    }
}
