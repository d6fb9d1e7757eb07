/*
 * Wraps a SeslTimePicker in a LinearLayout that inflates the picker layout into itself, presets
 * the time to 6:00, sizes the picker from dimension resources, and sets the text size and typeface
 * of the hour, minute and am/pm pickers. It also follows the system's 12- or 24-hour setting.
 * createView must run before getTimePicker or updateHeight is used, since mTimePicker stays null
 * until then.
 */
package com.samsung.android.modenplugin.activity.setting.alarm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.modenplugin.R;

import java.util.Objects;

public class AlarmTimePicker extends LinearLayout {
    private static final String TAG = AlarmTimePicker.class.getSimpleName();

    private SeslTimePicker mTimePicker;


    /**
     * Inflates nothing; the owner must call createView to build the picker.
     */
    public AlarmTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflater);
        inflater.inflate(R.layout.alarm_timepicker_layout_non_samsung, this, true);

        mTimePicker = findViewById(R.id.timepicker);
        // The picker opens at 06:00 until a caller sets another time.
        mTimePicker.setHour(6);
        mTimePicker.setMinute(0);
        setHeight();
        set_timepicker_text_colour();
        mTimePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(getContext()));
    }

    public SeslTimePicker getTimePicker() {
        return mTimePicker;
    }

    private void set_timepicker_text_colour() {
        // The text sizes are read as integer resources and converted to float. Pickers 0, 1 and 2
        // are hour, minute and am/pm, as the inline comments say.
        float mainTextSize = (float) getResources().getInteger(R.integer.alarm_timepicker_main_text_size);
        float amPmTextSize = (float) getResources().getInteger(R.integer.alarm_timepicker_ampm_text_size);

        mTimePicker.getNumberPicker(/* am/pm */2).setTextSize(amPmTextSize);
        mTimePicker.getNumberPicker(/* hour */0).setTextSize(mainTextSize);
        mTimePicker.getNumberPicker(/* minutes */1).setTextSize(mainTextSize);

        mTimePicker.getNumberPicker(/* minutes */1).setTextTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
        mTimePicker.getNumberPicker(/* hour */0).setTextTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
        mTimePicker.getNumberPicker(/* am/pm */2).setTextTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
    }

    /**
     * The same height resource is used both for the picker container and for this view's own
     * height.
     */
    public void setHeight() {
        Resources resources = getResources();

        int height = resources.getDimensionPixelSize(R.dimen.alarm_timepicker_height);
        int selectTpHeight = resources.getDimensionPixelSize(R.dimen.alarm_timepicker_height);
        int selectTpPadding = resources.getDimensionPixelSize(R.dimen.alarm_timepicker_padding);

        updateHeight(height, selectTpHeight, selectTpPadding);
    }

    /**
     * A padding of 0 shows the spacer views. Any other padding hides them and pulls the picker
     * outward with negative top and bottom margins; a padding of 12 px gives margins of -12. A
     * selectTpHeight of 0 centres the container. This view must already have layout params, since
     * its height is set on them directly, and requestLayout applies the changes.
     */
    public void updateHeight(int height, int selectTpHeight, int selectTpPadding) {
        View top_margin = findViewById(R.id.top_margin);
        View bottom_margin = findViewById(R.id.bottom_margin);

        top_margin.setVisibility(selectTpPadding == 0 ? VISIBLE : GONE);
        bottom_margin.setVisibility(selectTpPadding == 0 ? VISIBLE: GONE);

        LayoutParams tpLayoutParams = (LayoutParams) mTimePicker.getLayoutParams();
        tpLayoutParams.setMargins(0, -selectTpPadding, 0, -selectTpPadding);

        View picker_container = (View) mTimePicker.getParent();
        LayoutParams pickerContainerLayoutParams = (LayoutParams) picker_container.getLayoutParams();
        pickerContainerLayoutParams.height = height;

        getLayoutParams().height = selectTpHeight;
        if (selectTpHeight == 0) {
            pickerContainerLayoutParams.gravity = Gravity.CENTER;
        } else {
            pickerContainerLayoutParams.gravity = -1;
        }
        picker_container.setLayoutParams(pickerContainerLayoutParams);

        requestLayout();
    }
}
