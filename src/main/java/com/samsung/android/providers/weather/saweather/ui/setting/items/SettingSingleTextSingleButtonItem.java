/*
 * Builds a settings row that pairs a text label with a button, inflating its layout into this
 * LinearLayout and filling both from custom XML attributes. The subtext attributes and setters
 * drive the button: its text, line count, ellipsizing, color and visibility. init reads and
 * recycles the attributes first. It then inflates the layout, binds the views and applies padding,
 * minimum height and the corner-style ripple background.
 */
package com.samsung.android.providers.weather.saweather.ui.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.hostmanager.R;

public class SettingSingleTextSingleButtonItem extends LinearLayout {
    /**
     * Label bound to R.id.text. Its first color comes from the subtextColor attribute.
     */
    protected TextView mText1;
    /**
     * Button bound to R.id.subbutton. init always gives it the rounded-corner ripple drawable.
     */
    protected Button mButton;

    public SettingSingleTextSingleButtonItem(Context context) {
        super(context);
        init(context, null);
    }

    public SettingSingleTextSingleButtonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingSingleTextSingleButtonItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * All constructors call this. With the null attributes from the one-argument form, each value
     * takes its default.
     */
    protected void init(Context context, AttributeSet attrs) {

        String text, subText;
        int paddingLeft, paddingTop, paddingBottom;
        int subTextColor;
        boolean setRippleEffect;
        int roundedCornerRipple;

        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.WeatherPluginCustomsAttributes, 0, 0);

        try {
            text = a.getString(R.styleable.WeatherPluginCustomsAttributes_text);
            subText = a.getString(R.styleable.WeatherPluginCustomsAttributes_subtext);

            // Stays NOT_SET when the attribute is absent, and no background case handles that
            // value.
            roundedCornerRipple = a.getInt(R.styleable.WeatherPluginCustomsAttributes_roundedCornerStyle, RoundedCornerStyle.NOT_SET);

            paddingLeft = a.getDimensionPixelSize(R.styleable.WeatherPluginCustomsAttributes_paddingLeft
                    , getResources().getDimensionPixelSize(R.dimen.wx_gap_left));
            paddingTop = getResources().getDimensionPixelSize(R.dimen.wx_manager_winset_list_item_top_bottom_padding);
            paddingBottom = getResources().getDimensionPixelSize(R.dimen.wx_manager_winset_list_item_top_bottom_padding);
            setRippleEffect = a.getBoolean(R.styleable.WeatherPluginCustomsAttributes_rippleEffect
                    , true);

            subTextColor = a.getColor(R.styleable.WeatherPluginCustomsAttributes_subtextColor
                    , getResources().getColor(R.color.wx_color_primary));

        } finally {
            // The array is released before inflation even if a read threw. The failure still
            // propagates, because there is no catch.
            a.recycle();
        }

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views sit under this layout and the lookups below
        // find them.
        mInflater.inflate(R.layout.settings_items_single_text_single_button, this, true);

        mText1 = (TextView) findViewById(R.id.text);

        mButton = (Button) findViewById(R.id.subbutton);
        mButton.setBackground(getResources().getDrawable(R.drawable.wx_button_rounded_corner_ripple_effect));

        setText(text);
        setSubText(subText);
        // The subtextColor attribute colors the label here, while the button text gets the fixed
        // button color.
        setTextColor(subTextColor);
        setSubTextColor(getResources().getColor(R.color.wx_col_button_text));

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Marquee is set on the button, through the setEllipsize override.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        setActivated(true);

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.wx_manager_winset_2_line_list_item_height));

        // Start and end padding follow the layout direction. The end padding is fixed by the
        // dimension resource.
        setPaddingRelative(paddingLeft
                , paddingTop
                , getResources().getDimensionPixelSize(R.dimen.wx_gap_right)
                , paddingBottom);

        // When rippleEffect is false, no background is assigned here.
        if (setRippleEffect) {
            setBackgroundWithRoundedCorner(roundedCornerRipple);
        }
    }

    public void setText(int res) {
        mText1.setText(res);
    }

    public void setText(String s) {
        mText1.setText(s);
    }

    /**
     * The sub-text setters and getter below all target the button, not a second label.
     */
    public void setSubText(int res) {
        mButton.setText(res);
    }

    public void setSubTextLine(int res) {
        mButton.setLines(res);
    }

    public void setEllipsize(TextUtils.TruncateAt res) {
        mButton.setEllipsize(res);
    }

    public String getSubText() {
        return mButton.getText().toString();
    }

    public void setSubText(String s) {
        mButton.setText(s);
    }

    /**
     * Only enabled and selected change here; focusable and clickable stay as they are, and the
     * button's own enabled state is untouched. The label is recolored to the description or
     * disabled color, so this replaces any color set from subtextColor in init. For example, a row
     * with a custom subtextColor shows the description color after setEnabled(true).
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setSelected(enabled);

        setTextColor(enabled ?
                getResources().getColor(R.color.wx_description_text_color) :
                getResources().getColor(R.color.wx_col_button_disabled_text));
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
    }

    private void setTextColor(int color) {
        mText1.setTextColor(color);
    }

    public void setSubTextColor(int color) {
        mButton.setTextColor(color);
    }

    public void setSubTextVisibility(int visibility) {
        mButton.setVisibility(visibility);
    }

    public TextView getText() {
        return mText1;
    }

    public String getTextString() {
        return mText1.getText().toString();
    }

    /**
     * Any other code, such as NOT_SET, matches no case and leaves the background as it was.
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
