/*
 * Builds a one-line settings row with a label, a RadioButton and a settings icon that can be
 * hidden. init reads itemText, inflates the radio layout into this LinearLayout, caches the three
 * child views and applies focus, centering, minimum height and padding. The public methods pass
 * text, check state, enablement and icon visibility straight to those cached views.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

public class SettingSingleTextWithRadioItem extends LinearLayout {
    private TextView mText;
    private RelativeLayout mSettingButton;
    private RadioButton mRadioButton;


    /**
     * Skips init, so the child views are never looked up, and every method here that uses them
     * needs an AttributeSet constructor instead.
     */
    public SettingSingleTextWithRadioItem(Context context) {
        super(context);
    }

    public SettingSingleTextWithRadioItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingSingleTextWithRadioItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.PluginCustomsAttributes, 0, 0);

        String text = null;
        try {
            text = a.getString(R.styleable.PluginCustomsAttributes_itemText);
        } finally {
            a.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.settings_items_single_text_w_radio, this, true);
        mText = (TextView) findViewById(R.id.text);
        mRadioButton = (RadioButton) findViewById(R.id.radio_btn);
        mSettingButton = (RelativeLayout) findViewById(R.id.application_setting);
        mText.setText(text);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(this.getResources().getDimensionPixelSize(R.dimen.manager_winset_1_line_list_item_height));
        setOrientation(HORIZONTAL);
        // Left and right padding come from gap_left and gap_right; top and bottom share one
        // dimension.
        setPadding(getResources().getDimensionPixelSize(R.dimen.gap_left), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding), getResources().getDimensionPixelSize(R.dimen.gap_right), getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
    }

    public void setText(int resid) {
        mText.setText(resid);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon also gives up its space in the row.
     */
    public void setVisibleSettingIcon(boolean visible) {
        if (visible) {
            mSettingButton.setVisibility(VISIBLE);
        } else {
            mSettingButton.setVisibility(GONE);
        }
    }

    public boolean isChecked() {
        return mRadioButton.isChecked();
    }

    /**
     * Sets only this row's button; nothing here unchecks other items, so keeping the choice
     * exclusive is up to the caller.
     */
    public void setChecked(boolean checked) {
        mRadioButton.setChecked(checked);
    }

    /**
     * Keeps the row, its focus and clicking, the label color and the radio button in step with one
     * flag.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        setTextColor(enabled ? getResources().getColor(R.color.daynight_dark_theme_text_color) : getResources().getColor(R.color.list_text_disabled));
        mRadioButton.setEnabled(enabled);
    }

    private void setTextColor(int color) {
        mText.setTextColor(color);
    }

}
