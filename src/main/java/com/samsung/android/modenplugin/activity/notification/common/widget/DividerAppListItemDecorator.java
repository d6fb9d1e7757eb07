/*
 * Draws a divider under each visible row of a RecyclerView except the last, on top of the row
 * content. The divider is inset by a configurable left margin in dp plus the row's start padding,
 * and by 24 dp plus the row's end padding on the right. setAllApps also suppresses the divider
 * under the first visible row.
 */
package com.samsung.android.modenplugin.activity.notification.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

public class DividerAppListItemDecorator extends RecyclerView.ItemDecoration {

    private Drawable divider;
    /**
     * Given in dp and converted to pixels each time a divider is drawn. The default is 72 dp.
     */
    private int leftMargin = 72;
    private boolean fromAllApps = false;

    public DividerAppListItemDecorator(Context context) {
        divider = context.getResources().getDrawable(R.drawable.divider, null);
    }

    public DividerAppListItemDecorator(Context context, int leftMargin) {
        divider = context.getResources().getDrawable(R.drawable.divider, null);
        this.leftMargin = leftMargin;
    }

    public void setAllApps(boolean fromAllApps) {
        this.fromAllApps = fromAllApps;
    }



    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Stopping at getChildCount() - 1 leaves the last attached child without a divider. These
        // are on-screen children, not adapter positions.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            if (i == 0 && fromAllApps) {
                //skip draw for first item
                continue;
            }
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, at a density of 2.0, a margin of 72 dp gives 144 px, plus the child's
            // start padding.
            int left = convertDpToPx(parent.getContext(), leftMargin) + child.getPaddingStart();
            int right = parent.getWidth() - convertDpToPx(parent.getContext(), 24) - child.getPaddingEnd();
            // The divider's top sits just below the child's bottom margin, and its height comes
            // from the drawable itself.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * applyDimension returns a float, and the cast truncates it. For example, 25 dp at a density
     * of 1.5 gives 37.5, which becomes 37.
     */
    public static int convertDpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}
