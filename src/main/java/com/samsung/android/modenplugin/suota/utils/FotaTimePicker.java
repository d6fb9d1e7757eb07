/*
 * Wraps a SeslTimePicker in a LinearLayout. createView has to run before the other methods: it
 * inflates the layout into this view, finds the picker, starts it at 02:00, sets spinner text
 * sizes and fonts, and follows the system 12/24-hour setting. setCurrentTime then moves the picker
 * to the stored schedule time, and getTimePicker hands the picker to callers that read its
 * spinners.
 */
package com.samsung.android.modenplugin.suota.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;

import java.util.Objects;

public class FotaTimePicker extends LinearLayout {
    private static final String TAG = FotaTimePicker.class.getSimpleName();
    private SeslTimePicker timePicker;

    public FotaTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates with attachToRoot set to true, so the layout's views become children of this view;
     * requireNonNull throws if the context has no inflater service.
     */
    public void createView(Context context) {
        Object system = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater inflater = (LayoutInflater) Objects.requireNonNull(system);
        inflater.inflate(R.layout.fota_timepicker_layout, this, true);
        timePicker = findViewById(R.id.timepicker);
        timePicker.setHour(2);
        timePicker.setMinute(0);
        set_timepicker_text_size();
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
    }

    public SeslTimePicker getTimePicker() {
        return timePicker;
    }

    /**
     * Uses 02:00, the same default as createView, when the schedule preference is empty; otherwise
     * the hour and minute come from Util.getHourMinfromMillisTime.
     */
    public void setCurrentTime() {
        String getScheduleTime = HostManagerInterface.getInstance().getFotaStringPreference("preference_fota_process.fota_schedule_current_time");
        int h = 2, m = 0;
        if (!TextUtils.isEmpty(getScheduleTime)) {
            int[] temp = Util.getHourMinfromMillisTime(getScheduleTime);
            h = temp[0];
            m = temp[1];
        }
        timePicker.setHour(h);
        timePicker.setMinute(m);
    }

    /**
     * Spinner 2, the AM/PM label, gets size 21, while spinners 0 and 1 (hour and minute) get 30;
     * all three get the same light typeface.
     */
    private void set_timepicker_text_size() {
        float scaleTextSize = 21;
        timePicker.getNumberPicker(2).setTextSize(scaleTextSize);
        float scaleTextSizeForHourMin = 30;
        timePicker.getNumberPicker(0).setTextSize(scaleTextSizeForHourMin);
        timePicker.getNumberPicker(1).setTextSize(scaleTextSizeForHourMin);
        timePicker.getNumberPicker(1).setTextTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
        timePicker.getNumberPicker(0).setTextTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
        timePicker.getNumberPicker(2).setTextTypeface(Typeface.create("sec-roboto-light", Typeface.NORMAL));
    }
}
