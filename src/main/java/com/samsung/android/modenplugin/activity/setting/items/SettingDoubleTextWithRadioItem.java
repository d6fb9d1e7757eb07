/*
 * Builds a two-line settings row with a radio button by inflating its own layout into this
 * LinearLayout and styling it as a horizontal list item. The checked state lives only in the
 * RadioButton: isChecked and setChecked forward to it, and the row keeps no copy. setEnabled keeps
 * the row, both text colours and the radio button in step. All of these members need init to have
 * assigned the inflated views first.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

public class SettingDoubleTextWithRadioItem extends SettingDoubleTextItem {
    /**
     * Assigned in init; setEnabled, isChecked and setChecked all dereference it without a null
     * check.
     */
    private RadioButton mRadioButton;

    public SettingDoubleTextWithRadioItem(Context context) {
        super(context);
    }

    public SettingDoubleTextWithRadioItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SettingDoubleTextWithRadioItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override // com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem
    protected void init(Context context, AttributeSet attributeSet) {
        String text;
        String subText;
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            text = attributes.getString(R.styleable.PluginCustomsAttributes_itemText);
            subText = attributes.getString(R.styleable.PluginCustomsAttributes_itemSubText);
        } finally {
            attributes.recycle();
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // Attaching to this row lets findViewById locate text, subtext and radio_btn among its
        // children.
        layoutInflater.inflate(R.layout.settings_items_double_text_w_radio, this, true);
        this.mText1 = (TextView) findViewById(R.id.text);
        this.mText2 = (TextView) findViewById(R.id.subtext);
        this.mRadioButton = (RadioButton) findViewById(R.id.radio_btn);
        setText(text);
        setSubText(subText);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Selecting the row selects its children, which marquee ellipsizing needs in order to
        // scroll.
        setSelected(true);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        // Absolute left and right padding, so it is not mirrored in right-to-left layouts.
        setPadding(getResources().getDimensionPixelSize(R.dimen.gap_left), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding), getResources().getDimensionPixelSize(R.dimen.gap_right), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Focus and clicks follow the enabled flag, so a disabled row can be neither focused nor
        // tapped.
        super.setFocusable(enabled);
        super.setClickable(enabled);
        // When enabled, the title uses the day/night text colour and the subtitle uses desc. When
        // disabled, both use list_text_disabled.
        setTextColor(enabled ? getResources().getColor(R.color.daynight_dark_theme_text_color) : getResources().getColor(R.color.list_text_disabled));
        setSubTextColor(enabled ? getResources().getColor(R.color.desc) : getResources().getColor(R.color.list_text_disabled));
        // Disabling the button as well stops it being toggled on its own while the row is off.
        this.mRadioButton.setEnabled(enabled);
    }

    /**
     * Private, and it colours only the title. setEnabled uses it together with setSubTextColor.
     */
    private void setTextColor(int color) {
        this.mText1.setTextColor(color);
    }

    public boolean isChecked() {
        return this.mRadioButton.isChecked();
    }

    public void setChecked(boolean checked) {
        this.mRadioButton.setChecked(checked);
    }

    @Override // com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem
    public void setSubTextColor(int color) {
        this.mText2.setTextColor(color);
    }
}
