/*
 * Combines a text label and a switch, inflated from a layout into this LinearLayout, and keeps
 * three things in step whenever the checked state changes: the switch, the container's background
 * color and the label's text color. setChecked also writes an on or off label, while
 * setCheckedWithOutText leaves the label as it is. Callers reach the label and container through
 * the getters, and read the state back with isChecked.
 */
package com.samsung.android.modenplugin.activity.notification.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.modenplugin.R;

public class MasterSwitch extends LinearLayout {
    private View container;
    private TextView textView;
    private SwitchCompat masterSwitch;

    public MasterSwitch(Context context) {
        super(context);
        init(context);
    }

    public MasterSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MasterSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public View getContainer() {
        return container;
    }

    public TextView getTextView() {
        return textView;
    }

    public boolean isChecked() {
        return masterSwitch.isChecked();
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // When no inflater is available, init returns before the layout is inflated, and the view
        // fields stay unset.
        if (inflater == null) {
            return;
        }
        inflater.inflate(R.layout.notification_item_master_switch, this, true);
        container = findViewById(R.id.master_switch_container);
        textView = findViewById(R.id.master_switch_text_view);
        masterSwitch = findViewById(R.id.master_switch_button);
        // The first text color follows whatever checked state the inflated switch starts with.
        setTextColorMaster();
    }

    private void setTextColorMaster() {
        if (masterSwitch.isChecked()) {
            setTextColor(getResources().getColor(R.color.notification_master_switch_text_on));
        } else {
            setTextColor(getResources().getColor(R.color.notification_master_switch_text_off));
        }
    }

    private void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    public void setChecked(boolean isChecked) {
        // The label is picked from the on or off string resource to match the new state, and the
        // switch is then updated through setCheckedWithOutText.
        textView.setText(isChecked ? R.string.on_text : R.string.off_text);
        setCheckedWithOutText(isChecked);
    }

    /**
     * text is passed to TextView.setText(int), so it must be a string resource id, not a literal
     * value.
     */
    public void setChecked(boolean isChecked, int text) {
        textView.setText(text);
        setCheckedWithOutText(isChecked);
    }

    public void setCheckedWithOutText(boolean isChecked) {
        // The switch is set first because setTextColorMaster reads masterSwitch.isChecked(). The
        // text color therefore matches the new state, not the old one.
        masterSwitch.setChecked(isChecked);
        container.setBackgroundColor(isChecked ? getResources().getColor(R.color.notification_master_switch_enable) : getResources().getColor(R.color.notification_master_switch_disable));
        setTextColorMaster();
    }
}
