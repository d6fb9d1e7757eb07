/*
 * A settings list row that stacks a title and two subtexts vertically, configured from styled XML
 * attributes. init reads the texts, paddings, colours and background style. It inflates
 * settings_items_triple_text into this row, binds the three TextViews by id, and then applies the
 * values through the public setters. The fields and init are protected, so subclasses can replace
 * the setup or reach the views directly.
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

public class SettingTripleTextItem extends LinearLayout {

    /**
     * mText1 is the title, mText2 the first subtext and mText3 the second subtext.
     */
    protected TextView mText1;
    protected TextView mText2;
    protected TextView mText3;

    public SettingTripleTextItem(Context context) {
        super(context);

        // With null attributes, every value falls back to its default.
        init(context, null);
    }

    public SettingTripleTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public SettingTripleTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {

        // itemText is the title here too, as in the switch row.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PluginCustomsAttributes, 0, 0);
        // read attributes
        String text1, text2, text3;
        int paddingLeft, paddingTop, paddingBottom, backGroundStyle, subtextColor, subtext2Color;
        boolean applyBackground;
        try {
            text1 = a.getString(R.styleable.PluginCustomsAttributes_itemText);
            text2 = a.getString(R.styleable.PluginCustomsAttributes_itemSubText);
            text3 = a.getString(R.styleable.PluginCustomsAttributes_itemSubText2);
            // The default -1 matches no case in setBackgroundWithRoundedCorner.
            backGroundStyle = a.getInt(R.styleable.PluginCustomsAttributes_itemRoundedCorner, -1);

            paddingLeft = a.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingStart, getResources().getDimensionPixelSize(R.dimen.gap_left));
            paddingTop = a.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingTop, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
            paddingBottom = a.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingBottom, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
            // When false, the background step at the end is skipped entirely, whatever
            // itemRoundedCorner says.
            applyBackground = a.getBoolean(R.styleable.PluginCustomsAttributes_itemApplyBackground, true);
            subtextColor = a.getColor(R.styleable.PluginCustomsAttributes_itemSubTextColor, getResources().getColor(R.color.settings_card_subtext_color));
            subtext2Color = a.getColor(R.styleable.PluginCustomsAttributes_itemSubText2Color, getResources().getColor(R.color.choosed_subtext_orange));
        } finally {
            a.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.settings_items_triple_text, this, true);

        mText1 = (TextView) findViewById(R.id.text);
        mText2 = (TextView) findViewById(R.id.subtext);
        mText3 = (TextView) findViewById(R.id.subtext2);

        // The setters must run after the three views are bound above, because each one writes
        // straight to a TextView field.
        setText(text1);
        setSubText(text2);
        setSubText2(text3);
        setTextColor(getResources().getColor(R.color.daynight_dark_theme_text_color));
        setSubTextColor(subtextColor);
        setSubText2Color(subtext2Color);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only the first subtext gets the marquee ellipsize.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setFocusable(true);
        setActivated(true);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        // The end padding always comes from gap_right, since no attribute overrides it.
        setPaddingRelative(paddingLeft, paddingTop, getResources().getDimensionPixelSize(R.dimen.gap_right), paddingBottom);

        if (applyBackground) {
            setBackgroundWithRoundedCorner(backGroundStyle);
        }
    }

    /**
     * The int overloads take a string resource id, and the String overloads take literal text.
     */
    public void setText(int text) {
        mText1.setText(text);
    }

    public void setSubText(int text) {
        mText2.setText(text);
    }

    /**
     * setSecondSubText is the resource-id form of setSubText2.
     */
    public void setSecondSubText(int text) {
        mText3.setText(text);
    }

    public void setSubTextLine(int line) {
        mText2.setLines(line);
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        mText2.setEllipsize(ellipsize);
    }

    public String getSubText() {
        return mText2.getText().toString();
    }

    public void setSubText(String text) {
        mText2.setText(text);
    }

    public void setSubText2(String text) {
        mText3.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        // The selected state mirrors the enabled flag, and only the title colour changes; the
        // subtext colours stay as they were set.
        super.setSelected(enabled);
        setTextColor(enabled
                ? getResources().getColor(R.color.daynight_dark_theme_text_color)
                : getResources().getColor(R.color.list_text_disabled));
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

    public void setSubText2Color(int color) {
        mText3.setTextColor(color);
    }

    public void setSubTextVisibility(int visibility) {
        mText2.setVisibility(visibility);
    }

    public TextView getText() {
        return mText1;
    }

    public void setText(String text) {

        mText1.setText(text);
    }

    public String getTextString() {
        return mText1.getText().toString();
    }

    /**
     * Uses the same 0 to 3 mapping as the switch row: list ripple, rounded top, rounded bottom and
     * fully rounded; other values leave the background unchanged.
     */
    public void setBackgroundWithRoundedCorner(int backGroundStyle) {

        switch (backGroundStyle) {
            case 0:
                setBackground(getResources().getDrawable(R.drawable.list_ripple_effect));
                break;

            case 1:
                setBackground(getResources().getDrawable(R.drawable.top_round_corner_ripple_effect));
                break;

            case 2:
                setBackground(getResources().getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
                break;

            case 3:
                setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
                break;
        }

    }
}
