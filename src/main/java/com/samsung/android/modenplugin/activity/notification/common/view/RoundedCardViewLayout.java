/*
 * Builds a CardView that every constructor styles the same way: the tab card background color, no
 * elevation and a fixed corner radius.
 */
package com.samsung.android.modenplugin.activity.notification.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.notification.util.NotificationUtil;

public class RoundedCardViewLayout extends CardView {
    public RoundedCardViewLayout(Context context) {
        super(context);
        initialize(context);
    }

    public RoundedCardViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public RoundedCardViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        setCardBackgroundColor(getResources().getColor(R.color.tabcardBackground));
        // A zero elevation removes the card's shadow.
        setElevation(0.f);
        // The radius is 41 dp turned into pixels for this device's display density, so the curve
        // looks the same at any screen density.
        setRadius(NotificationUtil.convertDpToPx(context, 41.f));
    }
}
