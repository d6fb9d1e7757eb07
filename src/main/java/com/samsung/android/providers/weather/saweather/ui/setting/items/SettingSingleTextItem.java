/*
 * Styles a TextView as a one-line settings row with vertical centering, marquee ellipsizing, a
 * minimum height, relative padding and a ripple background chosen by corner style. init reads the
 * attributes inside a catch that logs and keeps the defaults. It then applies the layout settings
 * and, last, forces right gravity under a right-to-left locale. Enabling or disabling also toggles
 * focus, click and selection state and recolors the text.
 */
package com.samsung.android.providers.weather.saweather.ui.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.hostmanager.R;

import java.util.Locale;

public class SettingSingleTextItem extends TextView {

    private static final String TAG = SettingSingleTextItem.class.getSimpleName();

    public SettingSingleTextItem(Context context) {
        super(context);
    }

    public SettingSingleTextItem(Context context, AttributeSet attrs) {
        // Supplies simpleDividerStyle as the default style attribute and routes through the
        // three-argument constructor, which runs init. The one-argument constructor skips init
        // entirely.
        this(context, attrs, R.attr.simpleDividerStyle);
    }

    public SettingSingleTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.WeatherPluginCustomsAttributes, 0, 0);

        // Read before the try, so this read is outside the exception handling below.
        final boolean rippleEffect = a.getBoolean(R.styleable.WeatherPluginCustomsAttributes_rippleEffect
                , true);

        // Fallbacks if reading fails: zero padding and style -1. The -1 equals NOT_SET, so no
        // background is set.
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        int geometryStyle = -1;
        try {
            paddingLeft = a.getDimensionPixelSize(R.styleable.WeatherPluginCustomsAttributes_paddingLeft
                    , getResources().getDimensionPixelSize(R.dimen.wx_gap_left));
            paddingTop = getResources().getDimensionPixelSize(R.dimen.wx_manager_winset_list_single_item_top_bottom_padding);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.wx_manager_winset_list_single_item_top_bottom_padding);

            geometryStyle = a.getInt(R.styleable.WeatherPluginCustomsAttributes_roundedCornerStyle, -1);
        } catch (Exception e) {
            Log.e(TAG, "Error while accessing TypedArray");
            e.printStackTrace();
        } finally {
            a.recycle();

        }

        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        // The selected state lets the marquee run, because TextView scrolls a marquee only while
        // selected or focused.
        setSelected(true);

        setMinHeight(getResources().getDimensionPixelSize(R.dimen.wx_manager_winset_1_line_list_item_height));

        // Responding to Layout Direction changes
        setPaddingRelative(paddingLeft
                , paddingTop
                , getResources().getDimensionPixelSize(R.dimen.wx_gap_right)
                , paddingBottom);

        if (rippleEffect) {
            setBackgroundWithRoundedCorner(geometryStyle);
        }

        // Checks the default locale, not the view's resolved layout direction. For a right-to-left
        // locale it replaces the earlier gravity and adds absolute RIGHT.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                View.LAYOUT_DIRECTION_RTL) {
            setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
    }

    /**
     * Keeps focusable, clickable and selected in step with enabled, and swaps between the
     * description and disabled text colors.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        super.setSelected(enabled);

        setTextColor(enabled ?
                getResources().getColor(R.color.wx_description_text_color) :
                getResources().getColor(R.color.wx_col_button_disabled_text));
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    /**
     * Codes outside NONE through ALL, including -1, match no case and leave the background as it
     * was.
     */
    public void setBackgroundWithRoundedCorner(int roundedCornerStyle) {

        switch (roundedCornerStyle) {

            case RoundedCornerStyle.NONE:
                // set ripple effect
                setBackground(getResources().getDrawable(R.drawable.wx_list_ripple_effect));
                break;
            case RoundedCornerStyle.TOP:
                // set ripple effect with rounded corner
                setBackground(getResources().getDrawable(R.drawable.wx_top_round_corner_ripple_effect));
                break;
            case RoundedCornerStyle.BOTTOM:
                // set ripple effect with rounded corner
                setBackground(getResources().getDrawable(R.drawable.wx_bottom_rounded_corner_ripple_effect));
                break;
            case RoundedCornerStyle.ALL:
                // set ripple effect with rounded corner
                setBackground(getResources().getDrawable(R.drawable.wx_rounded_corner_ripple_effect_switch_disabled));
                break;
        }
    }
}
