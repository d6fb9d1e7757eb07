/*
 * Builds a settings row with a main line, a sub line and a switch. It replaces the base init with
 * one that inflates a switch layout, caches the child views, and then applies text, padding,
 * colors, enabled state and background. The switch state, the sub text and the enabled state feed
 * setDescription, which merges them into one content description for the whole row; setChecked and
 * both setSubText overloads rebuild it. The switch is hidden from accessibility while the divider
 * beside it is gone.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;

public class NotiSettingDoubleTextWithSwitchItem extends SettingDoubleTextItem {
    /**
     * Assigned inside init, which runs from the base constructor before this class's own field
     * setup. These fields have no initializers, so those assignments survive, and giving any of
     * them an initializer would overwrite the value set in init.
     */
    private CustomSwitchCompat mSwitch;
    private LinearLayout mLinearLayout, mTextLayout;

    public NotiSettingDoubleTextWithSwitchItem(Context context) {
        super(context);
    }

    public NotiSettingDoubleTextWithSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs );
    }

    public NotiSettingDoubleTextWithSwitchItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected  void init(Context context, AttributeSet attrs) {

        TypedArray attributes  = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.PluginCustomsAttributes, 0, 0);

        String textString;
        String subtextString;
        int gapLeft;
        int gapRight;
        int gapTop;
        int gapBottom;
        int cornerType;
        int subTextColorSelected;

        try {
            // Left, right, top and bottom gaps come from the padding attributes, with the
            // list dimensions as fallbacks.
            gapLeft = attributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingStart,
                    getResources().getDimensionPixelSize(R.dimen.gap_left));
            gapRight = attributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingEnd,
                    getResources().getDimensionPixelSize(R.dimen.gap_right));
            gapTop = attributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingTop,
                    getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
            gapBottom =  attributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingBottom,
                    getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
            textString = attributes.getString(R.styleable.PluginCustomsAttributes_itemText);
            subtextString = attributes.getString(R.styleable.PluginCustomsAttributes_itemSubText);
            // NOT_SET is the default and matches no case in setBackgroundWithRoundedCorner, so
            // without this attribute the row keeps the background it already had.
            cornerType = attributes.getInt(R.styleable.PluginCustomsAttributes_itemRoundedCorner, RoundedCornerStyle.NOT_SET);
            // The fallback sub-text color here is choosed_subtext_orange, while the base class
            // falls back to choosed_subtext_default.
            subTextColorSelected = attributes.getColor(R.styleable.PluginCustomsAttributes_itemSubTextColor, getResources().getColor(R.color.choosed_subtext_orange));


        } finally {
            attributes.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.noti_setting_item_doubleline_text_switch, this, true);

        mText1 = (TextView) findViewById(R.id.text);
        mText1.setSelected(true);
        mText2 = (TextView) findViewById(R.id.subtext);
        // mSwitch must be assigned before setSubText runs below, because the overridden setSubText
        // calls setDescription, which reads the switch state.
        mSwitch = (CustomSwitchCompat) findViewById(R.id.switch_btn);
        mLinearLayout = (LinearLayout) findViewById(R.id.switch_container);
        mTextLayout = (LinearLayout) findViewById(R.id.textlayout_container);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setActivated(true);
        // getString returns null for a missing itemText or itemSubText, and TextView shows null as
        // empty text, so setDescription then leaves out the sub-text part.
        setText(textString);
        setSubText(subtextString);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        setPaddingRelative(gapLeft, gapTop, gapRight, gapBottom);
        setSubTextColor(subTextColorSelected);
        // Re-applies the current enabled state so the children, text colors and alpha match it
        // right after inflation.
        setEnabled(isEnabled());
        setBackgroundWithRoundedCorner(cornerType);

        // The divider's visibility here comes from the inflated layout. While it is GONE,
        // accessibility skips the switch and the row's content description speaks for it.
        if (findViewById(R.id.text_switch_divider).getVisibility() == View.GONE) {
            mSwitch.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

    }

    /**
     * Enables or disables only the switch and its container. The row, its text color and alpha
     * keep their state, and the content description is not rebuilt.
     */
    public void setEnabledSwitchOnly(boolean enabled) {
        mLinearLayout.setEnabled(enabled);
        mSwitch.setEnabled(enabled);
    }

    /**
     * The base setEnabled also sets focusable, clickable and selected and switches the main text
     * color. This override adds the child views and sets both lines to 0.4 alpha when disabled.
     * The disabled hint in the description changes only on the next setChecked or setSubText.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mLinearLayout.setEnabled(enabled);
        mSwitch.setEnabled(enabled);
        mTextLayout.setEnabled(enabled);

        if (enabled) {
            mText1.setAlpha(1.0f);
            mText2.setAlpha(1.0f);

        } else {
            mText1.setAlpha(0.4f);
            mText2.setAlpha(0.4f);

        }
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }
    /**
     * Rebuilds the content description after the change so the spoken ON/OFF state matches the
     * switch.
     */
    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
        setDescription();
    }

    @Override
    public void setSubTextColor(int color) {
        mText2.setTextColor(color);
    }

    public void toggle() {
        mSwitch.toggle();
    }

    public void setSwitchOnClickListener(OnClickListener listener) {
        mSwitch.setOnClickListener(listener);
    }

    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // mSwitch is null when the one-argument constructor skipped init.
        if(mSwitch != null) {
            mSwitch.setOnCheckedChangeListener(listener);
        }
    }

    public void setSwitchClickable(boolean clickable) {
        mSwitch.setClickable(clickable);
    }

    public CustomSwitchCompat getSwitch() {
        return mSwitch;
    }

    public TextView getSubTextView() {
        return mText2;
    }

    /**
     * VISIBLE makes the switch important for accessibility again. Any other value leaves its
     * importance as it is, so hiding the divider later does not hide the switch again.
     */
    public void setDividerVisibility(int visibility) {
        findViewById(R.id.text_switch_divider).setVisibility(visibility);

        if(visibility == View.VISIBLE) {
            mSwitch.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public void setSwitchFocusable(boolean focusable) {
        mSwitch.setFocusable(focusable);
    }


    @Override
    public void setSubText(String text) {
        mText2.setText(text);
        setDescription();
    }

    @Override
    public void setSubText(int resId) {
        mText2.setText(resId);
        setDescription();
    }

    // Builds the accessibility description: main text, sub text, switch state and disabled hint
    private void setDescription() {

        // Example: main text Alerts, sub text Sound, switch on and row enabled give
        // "Alerts,Sound,\nON " followed by the switch_tts string. An empty sub text drops
        // ",Sound", and a disabled row appends "\n," and the tts_disabled string.
        String Subtext = "";
        String sub;
        String disabled = "";

        if (!TextUtils.isEmpty(mText2.getText().toString())) {
            Subtext = "," + mText2.getText().toString();
        }
        sub = ((mSwitch.isChecked() ? "ON" : "OFF")
                + " " +  getResources().getString(R.string.switch_tts));

       if (!(isEnabled())) {
           disabled = "\n," + getResources().getString(R.string.tts_disabled);
         }

        setContentDescription(mText1.getText().toString() + Subtext + ",\n" + sub + disabled);
    }
}
