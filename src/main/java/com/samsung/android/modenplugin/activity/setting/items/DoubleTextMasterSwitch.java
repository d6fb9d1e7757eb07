/*
 * Inflates a settings row with a title, a subtext and a CustomSwitch, and can tint the switch
 * container's background from an XML color attribute. For right-to-left layouts it right-aligns
 * both texts. setEnabled ties the row's focus, clicks, switch state and title color to one flag.
 * Only the two attribute constructors call init, so after the one-argument constructor the text
 * and switch fields stay null.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CustomSwitch;

public class DoubleTextMasterSwitch extends LinearLayout {
    private static final int NORMAL = 0;
    private static final int MASTER_SWITCH = 1;

    private TextView mText1, mText2;
    private CustomSwitch mSwitch = null;

    public DoubleTextMasterSwitch(Context context) {
        super(context);
    }

    public DoubleTextMasterSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DoubleTextMasterSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // set values from xml
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PluginCustomsAttributes,
                0, 0);

        // Integer.MAX_VALUE marks an absent background color, so an attribute color of exactly
        // 0x7FFFFFFF is also treated as absent.
        int bgColor;
        String text;
        try {
            text = styledAttributes.getString(R.styleable.PluginCustomsAttributes_itemText);
            bgColor = styledAttributes.getColor(R.styleable.PluginCustomsAttributes_itemBackgroundColor, Integer.MAX_VALUE);
        } finally {
            styledAttributes.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.setting_item_double_text_master_switch, this, true);

        if (bgColor!=Integer.MAX_VALUE) {
            RelativeLayout switchContainer = view.findViewById(R.id.switch_container);
            // SRC_IN keeps the background drawable's own shape and alpha and paints it in bgColor.
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(bgColor, PorterDuff.Mode.SRC_IN);
            Drawable drawable = switchContainer.getBackground();
            drawable.setColorFilter(porterDuffColorFilter);
        }
        mText1        = findViewById(R.id.switch_text);
        mText2        = findViewById(R.id.subtext);
        // Gravity.RIGHT is absolute, so under RTL both texts line up on the right edge, where RTL
        // text starts.
        if (getResources()
                .getConfiguration()
                .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mText1.setGravity(Gravity.RIGHT);
            mText2.setGravity(Gravity.RIGHT);
        }
        mSwitch       = findViewById(R.id.switch_btn);
        // text is null when the itemText attribute is missing, which leaves the title empty.
        mText1.setText(text);
    }

    public void setText(int resId) {
        mText1.setText(resId);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    /**
     * Besides the switch, the row's focusability and clickability follow the flag, and the title
     * switches between the normal and disabled text colors. The subtext color is left as it is.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        super.setFocusable(enabled);
        super.setClickable(enabled);
        mSwitch.setEnabled(enabled);
        setTextColor(enabled ? getResources().getColor(R.color.normal_text_color) : getResources().getColor(R.color.list_text_disabled));
    }

    public void setTextColor(@ColorInt int color) {
        mText1.setTextColor(color);
    }

    public CustomSwitch getSwitch() {
        return mSwitch;
    }

    @Override
    public void setSelected(boolean selected) {
        mText1.setSelected(selected);
    }

    public void setDividerVisibility(int visibility) {
        // The divider is looked up on each call and is not cached in a field.
        findViewById(R.id.text_switch_divider).setVisibility(visibility);
    }

    public TextView getSubText() {
        return mText2;
    }
}
