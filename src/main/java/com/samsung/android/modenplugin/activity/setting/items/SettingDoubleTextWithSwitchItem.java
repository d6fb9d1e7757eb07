/*
 * Builds a two-line settings row with a SwitchCompat; padding, subtitle colour and a
 * rounded-corner background type come from XML attributes with dimension and colour fallbacks.
 * Changes that alter what should be spoken go through setDescription: the subtitle, the switch
 * state via setChecked or toggle, and the enabled flag. It rebuilds the row's content description
 * from the title, subtitle, ON/OFF state and a disabled note. setEnabled spreads one flag over the
 * row, switch, switch container and text container and dims both labels. Whether the switch is its
 * own accessibility stop is decided by the divider, checked in init and in setDividerVisibility.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.modenplugin.R;

public class SettingDoubleTextWithSwitchItem extends SettingDoubleTextItem {
    /**
     * Assigned in init. Only setSwitchCheckedChangeListener checks it for null.
     */
    private SwitchCompat mSwitch;
    private static final String TAG = SettingDoubleTextWithSwitchItem.class.getSimpleName();
    /**
     * Container of the switch. It is enabled together with the switch by both setEnabled and
     * setEnabledSwitchOnly.
     */
    private LinearLayout mLinearLayout;
    /**
     * Text container, enabled only through setEnabled and never by setEnabledSwitchOnly.
     */
    private LinearLayout mTextLayout;

    public SettingDoubleTextWithSwitchItem(Context context) {
        super(context);
    }

    public SettingDoubleTextWithSwitchItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SettingDoubleTextWithSwitchItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override // com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem
    protected void init(Context context, AttributeSet attributeSet) {
        // Attributes are read in order; values read before a failure are kept, the rest stay at their defaults.
        String text = "";
        // These "" defaults only survive a failure before the reads. An absent attribute makes
        // getString return null instead.
        String subText = "";
        // If reading fails before the colour, 0 is kept and passed to setSubTextColor. As an ARGB
        // value, 0 is fully transparent.
        int subTextColor = 0;
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.PluginCustomsAttributes, 0, 0);
        // Also the fallback for getInt when itemRoundedCorner is absent.
        int roundedType = -1;
        int paddingTop = 0;
        int paddingStart = 0;
        int paddingEnd = 0;
        int paddingBottom = 0;
        try {
            // Each padding falls back to a resource dimension when its attribute is absent:
            // gap_left and gap_right for start and end, and the list top/bottom padding for the
            // other two.
            paddingStart = attributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingStart, getResources().getDimensionPixelSize(R.dimen.gap_left));
            paddingEnd = attributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingEnd, getResources().getDimensionPixelSize(R.dimen.gap_right));
            paddingTop = attributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingTop, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
            paddingBottom = attributes.getDimensionPixelSize(R.styleable.PluginCustomsAttributes_itemPaddingBottom, getResources().getDimensionPixelSize(R.dimen.manager_winset_list_item_top_bottom_padding));
            text = attributes.getString(R.styleable.PluginCustomsAttributes_itemText);
            subText = attributes.getString(R.styleable.PluginCustomsAttributes_itemSubText);
            roundedType = attributes.getInt(R.styleable.PluginCustomsAttributes_itemRoundedCorner, -1);
            subTextColor = attributes.getColor(R.styleable.PluginCustomsAttributes_itemSubTextColor, getResources().getColor(R.color.choosed_subtext_default));
        } catch (Exception e) {
            Log.e(TAG, "Error while accessing TypedArray");
            e.printStackTrace();
        } finally {
            attributes.recycle();
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        layoutInflater.inflate(R.layout.setting_item_doubleline_text_switch, this, true);
        this.mText1 = (TextView) findViewById(R.id.text);
        // Selecting the title directly lets its marquee scroll.
        this.mText1.setSelected(true);
        this.mText2 = (TextView) findViewById(R.id.subtext);
        this.mSwitch = (SwitchCompat) findViewById(R.id.switch_btn);
        this.mLinearLayout = (LinearLayout) findViewById(R.id.switch_container);
        this.mTextLayout = (LinearLayout) findViewById(R.id.textlayout_container);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setActivated(true);
        setText(text);
        // This class's setSubText calls setDescription, which reads mText1, mText2 and mSwitch.
        // All three must therefore be found before this line.
        setSubText(subText);
        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
        // Relative padding, so start and end swap sides in right-to-left layouts.
        setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        setSubTextColor(subTextColor);
        // Re-applies the current flag so the containers, switch, label alpha and description all
        // match whatever state the superclass constructor left.
        setEnabled(isEnabled());
        setBackgroundWithRoundedCorner(roundedType);
        // A hidden divider makes the row act as one control, so the switch is marked
        // not important for accessibility and is not a separate stop.
        if (findViewById(R.id.text_switch_divider).getVisibility() == View.GONE) {
            this.mSwitch.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    public void setEnabledSwitchOnly(boolean enabled) {
        // Only the switch and its container change. The title, text container and content
        // description are left as they were.
        this.mLinearLayout.setEnabled(enabled);
        this.mSwitch.setEnabled(enabled);
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.mLinearLayout.setEnabled(enabled);
        this.mSwitch.setEnabled(enabled);
        this.mTextLayout.setEnabled(enabled);
        // Runs after super.setEnabled, so isEnabled inside setDescription already reports the new
        // flag and the disabled note is added or dropped correctly.
        setDescription();
        if (enabled) {
            this.mText1.setAlpha(1.0f);
            this.mText2.setAlpha(1.0f);
            return;
        }
        // 0.4 draws the labels at 40% opacity while disabled.
        this.mText1.setAlpha(0.4f);
        this.mText2.setAlpha(0.4f);
    }

    public boolean isChecked() {
        return this.mSwitch.isChecked();
    }

    public void setChecked(boolean checked) {
        // Rebuilds the description so the spoken ON/OFF matches the new state. A state change also
        // fires any OnCheckedChangeListener set on the switch.
        this.mSwitch.setChecked(checked);
        setDescription();
    }

    @Override // com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem
    public void setSubTextColor(int color) {
        this.mText2.setTextColor(color);
    }

    public void toggle() {
        this.mSwitch.toggle();
        setDescription();
    }

    public void setSwitchOnClickListener(View.OnClickListener onClickListener) {
        // The listener is attached to the switch only, not to the row.
        this.mSwitch.setOnClickListener(onClickListener);
    }

    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        SwitchCompat switchCompat = this.mSwitch;
        if (switchCompat != null) {
            switchCompat.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    public void setSwitchClickable(boolean clickable) {
        this.mSwitch.setClickable(clickable);
    }

    /**
     * Returns the live switch. Changing its state through this reference skips setDescription.
     */
    public SwitchCompat getSwitch() {
        return this.mSwitch;
    }

    public TextView getSubTextView() {
        // Text set through this view directly does not refresh the content description, unlike
        // setSubText.
        return this.mText2;
    }

    /**
     * Only VISIBLE makes the switch important for accessibility again; hiding the divider
     * later does not undo that.
     */
    public void setDividerVisibility(int visibility) {
        findViewById(R.id.text_switch_divider).setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            this.mSwitch.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public void setSwitchFocusable(boolean b) {
        // Affects only the switch; the row's own focusability is unchanged.
        this.mSwitch.setFocusable(b);
    }

    @Override // com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem
    public void setSubText(String text) {
        // Both setSubText overloads rebuild the description so it follows the new subtitle.
        this.mText2.setText(text);
        setDescription();
    }

    @Override // com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem
    public void setSubText(int subtextResId) {
        this.mText2.setText(subtextResId);
        setDescription();
    }

    /**
     * Joins the title, an optional subtitle, the switch state and an optional disabled note. For
     * example, title "Sync", subtitle "Daily", checked and enabled gives "Sync,Daily,\nON "
     * followed by the switch_tts string. With an empty subtitle the ",Daily" part is dropped, and
     * when disabled "\n," plus the tts_disabled string is appended.
     */
    private void setDescription() {
        String subTextPart = "";
        if (!TextUtils.isEmpty(this.mText2.getText().toString())) {
            subTextPart = "," + this.mText2.getText().toString();
        }
        // ON and OFF are literal strings; only the trailing word comes from resources.
        String switchState = new StringBuilder().append(this.mSwitch.isChecked() ? "ON" : "OFF").append(" ").append(getResources().getString(R.string.switch_tts)).toString();
        String disabledPart = "";
        if (!isEnabled()) {
            disabledPart = "\n," + getResources().getString(R.string.tts_disabled);
        }
        setContentDescription(this.mText1.getText().toString() + subTextPart + ",\n" + switchState + disabledPart);
    }
}
