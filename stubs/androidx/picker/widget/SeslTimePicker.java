package androidx.picker.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.DateFormatSymbols;
import java.util.Locale;

// Stand-in for the vendor UI library's time picker: Android's TimePicker, with its hour, minute and AM/PM fields readable as columns.
public class SeslTimePicker extends TimePicker {
    private static final int COLUMN_HOUR = 0;
    private static final int COLUMN_MINUTE = 1;
    private static final int COLUMN_AMPM = 2;

    private final Column[] mColumns = new Column[3];

    public SeslTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < mColumns.length; i++) {
            mColumns[i] = new Column(new EditText(context));
        }
    }

    public void setOnTimeChangedListener(final OnTimeChangedListener listener) {
        if (listener == null) {
            super.setOnTimeChangedListener(null);
            return;
        }
        super.setOnTimeChangedListener((view, hourOfDay, minute) -> listener.onTimeChanged(this, hourOfDay, minute));
    }

    public Column getNumberPicker(int index) {
        int hour = getHour();
        boolean is24Hour = is24HourView();
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        String[] amPm = DateFormatSymbols.getInstance(locale).getAmPmStrings();
        mColumns[COLUMN_HOUR].mEditText.setText(String.valueOf(is24Hour ? hour : (hour % 12 == 0 ? 12 : hour % 12)));
        mColumns[COLUMN_MINUTE].mEditText.setText(String.format(Locale.US, "%02d", getMinute()));
        mColumns[COLUMN_AMPM].mEditText.setText(is24Hour ? "" : amPm[hour < 12 ? 0 : 1]);
        return mColumns[index];
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(SeslTimePicker view, int hourOfDay, int minute);
    }

    public static class Column {
        private final EditText mEditText;

        Column(EditText editText) {
            mEditText = editText;
        }

        public EditText getEditText() {
            return mEditText;
        }

        public void setTextSize(float size) {
            mEditText.setTextSize(size);
        }

        public void setTextTypeface(Typeface typeface) {
            mEditText.setTypeface(typeface);
        }
    }
}
