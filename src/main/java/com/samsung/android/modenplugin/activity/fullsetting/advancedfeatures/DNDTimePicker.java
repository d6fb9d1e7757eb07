/*
 * A LinearLayout that wraps a SeslTimePicker inflated from its own layout. The constructor builds
 * nothing, so createView must run before getTimePicker, which returns null until then. createView
 * presets the picker to hour 2, minute 0, restyles its number columns and follows the device's
 * 12/24-hour setting.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.modenplugin.R;

import java.util.Objects;

public class DNDTimePicker  extends LinearLayout{

    private static final String TAG = DNDTimePicker.class.getSimpleName();
    private SeslTimePicker mTimePicker;

    public DNDTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void createView(Context context) {
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(li);
        li = (LayoutInflater) li;
        // Passing this with attachToRoot true adds the layout as a child, which is why
        // findViewById on this view can find the picker next.
        li.inflate(R.layout.fota_timepicker_layout, this, true);

        mTimePicker = findViewById(R.id.timepicker);

        mTimePicker.setHour(2);
        mTimePicker.setMinute(0);
        set_timepicker_text_size();
        // The 24-hour flag comes from getContext(), the constructor's context; the context
        // argument is used only to get the inflater.
        mTimePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));

    }

    public SeslTimePicker getTimePicker(){
        return mTimePicker;
    }

    private void set_timepicker_text_size(){
        int m_color = getResources().getColor(R.color.gm_color_primary);

        // Column index 2 gets a smaller text size (21) than columns 0 and 1 (30); all three get
        // the same typeface.
        mTimePicker.getNumberPicker(2).setTextSize(21.0F);
        mTimePicker.getNumberPicker(0).setTextSize(30.0F);
        mTimePicker.getNumberPicker(1).setTextSize(30.0F);

        mTimePicker.getNumberPicker(1).setTextTypeface(Typeface.create("sec-roboto-light",0));
        mTimePicker.getNumberPicker(0).setTextTypeface(Typeface.create("sec-roboto-light",0));
        mTimePicker.getNumberPicker(2).setTextTypeface(Typeface.create("sec-roboto-light",0));
    }

}
