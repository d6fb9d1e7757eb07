/*
 * RelativeLayout for grid cells that uses its width spec for both dimensions when it measures
 * itself.
 */
package com.samsung.android.modenplugin.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GridItemRelativeLayout extends RelativeLayout {

    public GridItemRelativeLayout(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public GridItemRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridItemRelativeLayout(Context context) {
        super(context);
    }

    // square item: height follows width
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded. Example: an exact width of 300 px gives a height
        // of 300 px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
