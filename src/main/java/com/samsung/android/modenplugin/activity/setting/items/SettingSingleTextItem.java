/*
 * Builds a single-line settings row directly on TextView rather than from an inflated layout. The
 * two-argument constructor passes R.attr.simpleDividerStyle as the default style, and both styled
 * constructors run init. init reads padding and a rounded-corner type from the
 * PluginCustomsAttributes styleable, then sets text size, colour, marquee, minimum height and
 * background. setEnabled and setEnabledExcludeFocus differ in whether focus and selection follow
 * the flag and in the colour used when enabled.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import java.util.Locale;

public class SettingSingleTextItem extends TextView {
    private static final String TAG = SettingSingleTextItem.class.getSimpleName();

    public SettingSingleTextItem(Context context) {
        // Does not run init, so a row built this way keeps plain TextView styling and padding.
        super(context);
    }

    public SettingSingleTextItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.simpleDividerStyle);
    }

    public SettingSingleTextItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet, defStyleAttr);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Defaults kept if a read throws. -1 matches none of the types in
        // setBackgroundWithRoundedCorner, so the background is left as it is.
        int paddingBottom = 0;
        int roundedType = -1;
        int paddingTop = 0;
        int paddingStart = 0;
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            paddingStart = attributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingStart, getResources().getDimensionPixelSize(R.dimen.gap_left));
            paddingTop = attributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingTop, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_single_item_top_bottom_padding));
            paddingBottom = attributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingBottom, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_single_item_top_bottom_padding));
            // The getInt fallback is also -1.
            roundedType = attributes.getInt(R.styleable.PluginCustomsAttributes_itemRoundedCorner, -1);
        } catch (Exception e) {
            Log.e(TAG, "Error while accessing TypedArray");
            e.printStackTrace();
        } finally {
            attributes.recycle();
        }
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine();
        setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
        // The size 18 is in sp, so it follows the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        // Marquee text scrolls only while the view is selected.
        setSelected(true);
        setMinHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
        // The end padding is always gap_right, because no attribute is read for it, unlike start,
        // top and bottom.
        setPaddingRelative(paddingStart, paddingTop, getResources().getDimensionPixelSize(R.dimen.gap_right), paddingBottom);
        setBackgroundWithRoundedCorner(roundedType);
        // This replaces the gravity set above.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            // Gravity.RIGHT is absolute, so in a right-to-left default locale the text sits on the
            // right edge. The check uses the default locale, not the view's resolved layout
            // direction.
            setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Focus, clicks and selection all follow the flag. Clearing selection also stops the
        // marquee while disabled.
        super.setFocusable(enabled);
        super.setClickable(enabled);
        super.setSelected(enabled);
        setTextColor(enabled ? getResources().getColor(R.color.daynight_dark_theme_text_color) : getResources().getColor(R.color.list_text_disabled));
    }

    /**
     * Leaves focus and selection untouched, so a disabled row can still be focused and keep
     * scrolling. It also uses normal_text_color, not the day/night colour, when enabled.
     */
    public void setEnabledExcludeFocus(boolean enabled) {
        super.setEnabled(enabled);
        super.setClickable(enabled);
        setTextColor(enabled ? getResources().getColor(R.color.normal_text_color) : getResources().getColor(R.color.list_text_disabled));
    }

    public void setTextColorCustom(int color) {
        setTextColor(color);
    }

    @Override // android.view.View
    public void setFocusable(boolean b) {
        super.setFocusable(b);
    }

    /**
     * 0 gives a plain ripple, 1 rounds the top corners, 2 the bottom corners and 3 all corners.
     * Any other value, such as the -1 default, leaves the current background in place.
     */
    public void setBackgroundWithRoundedCorner(int types) {
        if (types == 0) {
            setBackground(getResources().getDrawable(R.drawable.list_ripple_effect));
        } else if (types == 1) {
            setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
        } else if (types == 2) {
            setBackground(getResources().getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
        } else if (types == 3) {
            setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
        }
    }
}
