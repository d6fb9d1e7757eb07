/*
 * A ScrollView that shows a view supplied by the caller while its content is scrolled away from
 * the top, and hides it at the top. The view is set with setIndicator, and the behaviour is turned
 * on with showIndicator(true). onScrollChanged does nothing until then.
 */
package com.samsung.android.modenplugin.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private View indicator;
    private boolean showIndicator;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setIndicator(View v) {
        indicator = v;
    }

    public void showIndicator(boolean show) {
        showIndicator = show;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!showIndicator)
            return;
        // t is the new vertical scroll offset. At 0 the indicator hides, and any other offset,
        // such as 1, shows it. setIndicator must be called before enabling, because indicator is
        // used without a null check.
        if (t == 0) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }

    }

}
