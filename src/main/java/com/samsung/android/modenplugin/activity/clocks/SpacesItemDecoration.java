/*
 * Sets horizontal gaps for a grid of spanCount fixed-width items. The screen width left over after
 * the items is shared evenly between the outer edges and the gaps between columns.
 */
package com.samsung.android.modenplugin.activity.clocks;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private int spanCount;

    public SpacesItemDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.watchface_grid_item_width);
        // For example, widthPixels 1080, item width 300 and spanCount 3 give (1080 - 900) / 4 =
        // 45.
        int spacing = (dm.widthPixels - (itemWidth * spanCount)) / (spanCount + 1);
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // With spacing 45 and spanCount 3, columns 0, 1 and 2 get left 45, 30, 15 and right 15,
        // 30, 45. Each inner gap (15 + 30) and each edge comes to 45.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;

    }
}
