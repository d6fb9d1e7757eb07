package androidx.picker.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.picker.widget.SeslTimePicker;

// Stand-in for the vendor UI library's time picker dialog: an AlertDialog around a SeslTimePicker, as Android's TimePickerDialog is around a TimePicker; OK reports the time set.
public class SeslTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private final SeslTimePicker mTimePicker;
    private final OnTimeSetListener mTimeSetListener;

    public SeslTimePickerDialog(Context context, int themeResId, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, themeResId);
        mTimeSetListener = listener;
        mTimePicker = new SeslTimePicker(getContext(), null);
        mTimePicker.setIs24HourView(is24HourView);
        mTimePicker.setHour(hourOfDay);
        mTimePicker.setMinute(minute);
        setView(mTimePicker);
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mTimeSetListener != null) {
            mTimePicker.clearFocus();
            mTimeSetListener.onTimeSet(mTimePicker, mTimePicker.getHour(), mTimePicker.getMinute());
        }
    }

    public interface OnTimeSetListener {
        void onTimeSet(SeslTimePicker view, int hourOfDay, int minute);
    }
}
