/*
 * Builds a single-line settings row with a CheckBox by inflating its own layout into this
 * LinearLayout, with a selector background. The checked state is held only by the CheckBox:
 * isChecked and setChecked forward to it. Only the two- and three-argument constructors run init,
 * so a row made from a Context alone has no child views to forward to.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

public class SettingSingleTextWithCheckboxItem extends LinearLayout {
    private CheckBox mCheckBox;
    private TextView mText;

    public SettingSingleTextWithCheckboxItem(Context context) {
        super(context);
    }

    public SettingSingleTextWithCheckboxItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public SettingSingleTextWithCheckboxItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        String text;
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.PluginCustomsAttributes, 0, 0);
        try {
            text = attributes.getString(R.styleable.PluginCustomsAttributes_itemText);
        } finally {
            attributes.recycle();
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // Attaching to this row lets findViewById reach text and checkbox.
        layoutInflater.inflate(R.layout.settings_items_single_text_w_checkbox, this, true);
        this.mText = (TextView) findViewById(R.id.text);
        this.mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        this.mText.setText(text);
        setFocusable(true);
        // The background comes from an XML selector, so it can change with the row's state.
        setBackgroundResource(R.xml.xml_listitem_selector);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
        setOrientation(LinearLayout.HORIZONTAL);
        // Absolute left and right padding, not mirrored in right-to-left layouts.
        setPadding(getResources().getDimensionPixelSize(R.dimen.gap_left), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding), getResources().getDimensionPixelSize(R.dimen.gap_right), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
    }

    public void setText(int resId) {
        // Accepts a string resource id only; init is the only place a plain string is set.
        this.mText.setText(resId);
    }

    public boolean isChecked() {
        return this.mCheckBox.isChecked();
    }

    public void setChecked(boolean checked) {
        this.mCheckBox.setChecked(checked);
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Focus and clicks follow the flag, so a disabled row can be neither focused nor tapped.
        super.setFocusable(enabled);
        super.setClickable(enabled);
        // The box is disabled with the row so it cannot be toggled on its own.
        this.mCheckBox.setEnabled(enabled);
        // Enabled rows use normal_text_color; disabled rows use list_text_disabled.
        setTextColor(enabled ? getResources().getColor(R.color.normal_text_color) : getResources().getColor(R.color.list_text_disabled));
    }

    public void setTextColor(int color) {
        this.mText.setTextColor(color);
    }
}
