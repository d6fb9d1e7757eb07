/*
 * Two-line settings row: a LinearLayout that inflates a main TextView and a sub TextView and
 * exposes setters for their text, colors, visibility and ellipsizing. init reads the shared
 * PluginCustomsAttributes, inflates the layout into this view, and applies text, colors, padding
 * and a rounded-corner background. Subclasses override init to inflate their own layouts but fill
 * the same protected mText1 and mText2, so every setter here acts on whatever views the active
 * init found. The enabled state drives focus, click, selection and the main text color together.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

public class SettingDoubleTextItem extends LinearLayout {
    protected TextView mText1;
    protected TextView mText2;

    /**
     * init runs only from the constructors that take attributes, so with this one mText1 and
     * mText2 stay unset.
     */
    public SettingDoubleTextItem(Context context) {
        super(context);
    }

    public SettingDoubleTextItem(Context context, AttributeSet attrs ) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingDoubleTextItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs );
    }

    protected void init(Context context, AttributeSet attrs ) {

        // Values are copied into locals and the TypedArray is recycled in finally, so it is
        // released even if a lookup throws and before any view work starts.
        TypedArray attributes  = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.PluginCustomsAttributes, 0, 0);

        String textString;
        String subtextString;
        int cornerType;
        int gapLeft;
        int gapTop;
        int gapBottom;
        boolean drawableBackground;
        int subTextColorSelected;

        try {

            textString = attributes.getString(R.styleable.PluginCustomsAttributes_itemText);
            subtextString = attributes.getString(R.styleable.PluginCustomsAttributes_itemSubText);
            // NOT_SET matches no case in setBackgroundWithRoundedCorner, so a row without this
            // attribute keeps its current background.
            cornerType = attributes.getInt(R.styleable.PluginCustomsAttributes_itemRoundedCorner, RoundedCornerStyle.NOT_SET);
            gapLeft = attributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingStart,
                    getResources().getDimensionPixelSize(R.dimen.gap_left));
            gapTop = attributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingTop,
                    getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
            gapBottom =  attributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingBottom,
                    getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
            // Defaults to true. With false, the rounded-corner background step below is skipped.
            drawableBackground = attributes.getBoolean(R.styleable.PluginCustomsAttributes_itemApplyBackground, true);
            subTextColorSelected = attributes.getColor(R.styleable.PluginCustomsAttributes_itemSubTextColor, getResources().getColor(R.color.choosed_subtext_default));

        } finally {
            attributes.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true places the layout's children directly under this row, so findViewById
        // on this finds them.
        inflater.inflate(R.layout.settings_items_double_text, this, true);

        mText1 = (TextView) findViewById(R.id.text);
        mText2 = (TextView) findViewById(R.id.subtext);

        setText(textString);
        setSubText(subtextString);
        setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
        setSubTextColor(subTextColorSelected);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        setActivated(true);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        // Start, top and bottom padding come from attributes with dimension fallbacks, but the end
        // padding is always gap_right. Being relative, start and end swap sides in right-to-left
        // layouts.
        setPaddingRelative(gapLeft, gapTop,
                getResources().getDimensionPixelSize(R.dimen.gap_right), gapBottom);
        if(drawableBackground)
            setBackgroundWithRoundedCorner(cornerType);
    }

    public void setText(int resId) {
        mText1.setText(resId);
    }

    public void setText(String text) {
        mText1.setText(text);
    }

    public void setMainTextColor(int color) {
        mText1.setTextColor(color);
    }

    public void setMaxLines(int line) {
        if(mText1 != null) {
            mText1.setMaxLines(line);
        }
    }

    public void setSubText(int resId) {
        mText2.setText(resId);
    }

    public void setSubTextLine(int lines) {
        mText2.setLines(lines);
    }

    /**
     * Applies to the sub line only; the main line keeps whatever ellipsize its layout gives it.
     */
    public void setEllipsize(TextUtils.TruncateAt value) {
        mText2.setEllipsize(value);
    }

    public String getSubText() {
        return mText2.getText().toString();
    }

    public void setSubText(String text) {
        mText2.setText(text);
    }

    /**
     * Focusable, clickable and selected all follow enabled. The main text color is reset to the
     * enabled or disabled color, which replaces any color set earlier through setMainTextColor.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        super.setSelected(enabled);
        setEnabledText(enabled);
    }

    public void setEnabledText(boolean enabled) {
        setTextColor(enabled ? getResources().getColor(R.color.daynight_dark_theme_text_color) :
                getResources().getColor(R.color.list_text_disabled));
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    private void setTextColor(int color) {
        mText1.setTextColor(color);
    }

    public void setSubTextColor(int color) {
        mText2.setTextColor(color);
    }

    public void setSubTextVisibility(int mode) {
        mText2.setVisibility(mode);
    }

    public TextView getText() {
        return mText1;
    }
    public String getTextString() {
        return mText1.getText().toString();
    }


    /**
     * Maps a RoundedCornerStyle value to a ripple drawable: NONE uses list_ripple_effect, TOP and
     * BOTTOM use their one-sided rounded drawables, and ALL uses rounded_corner_ripple_effect.
     * NOT_SET or any other value hits no case and leaves the background as it is.
     */
    public void setBackgroundWithRoundedCorner(int roundedCornerType) {
        switch (roundedCornerType) {
            case RoundedCornerStyle.NONE:
                setBackground(getResources().getDrawable(R.drawable.list_ripple_effect));
                break;

            case RoundedCornerStyle.TOP:
                setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
                break;

            case RoundedCornerStyle.BOTTOM:
                setBackground(getResources().getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                break;

            case RoundedCornerStyle.ALL:
                setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
                break;
        }
    }
}
