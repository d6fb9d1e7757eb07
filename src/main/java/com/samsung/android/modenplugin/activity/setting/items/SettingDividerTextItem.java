/*
 * TextView for divider labels that sets its gravity to right and vertically centered when the
 * default locale is right-to-left. The two-argument constructor passes dividerTextStyle as the
 * default style attribute. The one-argument constructor skips init, so it never runs the locale
 * check.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import java.util.Locale;

public class SettingDividerTextItem extends TextView {
    public SettingDividerTextItem(Context context) {
        super(context);
    }

    public SettingDividerTextItem(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.dividerTextStyle);
    }

    public SettingDividerTextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                View.LAYOUT_DIRECTION_RTL) {
            setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

}
