/*
 * Wraps a SeslTimePicker in a bottom-aligned AlertDialog that starts at a given hour and minute.
 * createDialog must come first: it inflates the layout, binds the title, picker and buttons, sets
 * the picker and shows the dialog. setDoneButtonListener, getHour and getMinute use the views it
 * creates. Cancel dismisses the dialog, and the done button does whatever the caller's listener
 * does. dismiss clears the dialog and context, so another dialog needs a new instance.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.OnSingleClickListener;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.util.Log;

public class SettingsTimePickerDialog {
    private final static String TAG = SettingsTimePickerDialog.class.getSimpleName();
    private Context mContext;
    private SeslTimePicker mTimePicker;
    private AlertDialog mDialog;
    private int mHour;
    private int mMinute;
    private View mView;
    private LargeSizeTextView mTitle;
    private LargeSizeTextView mDoneBtn;
    private LargeSizeTextView mCancelBtn;

    public SettingsTimePickerDialog(Context context) {
        mContext = context;
    }

    /**
     * configureResource must run before configureTimePicker because it finds mTimePicker, and the
     * window styling can only be set after create(). Showing is skipped when the activity is
     * finishing, and a BadTokenException from a stale window is only logged.
     */
    public void createDialog(int hour, int minute) {
        Log.i(TAG, "createDialog() hour: " + hour + ",minute: " + minute);

        mHour = hour;
        mMinute = minute;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because setView attaches the view to the dialog.
        mView = inflater.inflate(R.layout.settings_time_picker_dialog, null);

        configureResource();
        configureTimePicker();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setView(mView);
        mDialog = builder.create();
        mDialog.setCancelable(true);
        setDialogWindowForm();

        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            Log.i(TAG, "current activity is finishing, can't show the dialog");
            return;
        }

        try {
            mDialog.show();
        } catch (WindowManager.BadTokenException e) {
            Log.i(TAG, "createDialog: error: " + e);
        }
    }

    private void configureResource() {
        mTitle = (LargeSizeTextView) mView.findViewById(R.id.title_text);
        mTimePicker = (SeslTimePicker) mView.findViewById(R.id.time_picker);

        mDoneBtn = (LargeSizeTextView) mView.findViewById(R.id.btn_done);
        mCancelBtn = (LargeSizeTextView) mView.findViewById(R.id.btn_cancel);
        mCancelBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Log.i(TAG, "cancel pressed");
                dismiss();
            }
        });
    }

    private void setDialogWindowForm() {
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_drawable_inset);
    }

    private void configureTimePicker() {
        Log.i(TAG, "configureTimePicker() hour: " + mHour + ",minute: " + mMinute);

        // Follows the system 12/24-hour preference for this context.
        mTimePicker.setIs24HourView(DateFormat.is24HourFormat(mContext));

        // set the initial time into the time picker
        mTimePicker.setHour(mHour);
        mTimePicker.setMinute(mMinute);
    }

    public boolean isShowing() {
        // False before createDialog and after dismiss, because mDialog is null then.
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    public void dismiss() {
        // Casts mContext to Activity, so an Activity context is needed here. The call does nothing
        // when already dismissed or when the activity is finishing. The finally block clears both
        // fields even if dismiss throws.
        if (mDialog != null && !((Activity) mContext).isFinishing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Log.i(TAG, "createDialog: error: " + e);
                e.printStackTrace();
            } finally {
                mDialog = null;
                mContext = null;
            }
        }
    }

    public void setDoneButtonListener(View.OnClickListener listener) {
        Log.i(TAG, "setDoneButtonListener");
        // mDoneBtn is set only by createDialog, so this must be called after it.
        mDoneBtn.setOnClickListener(listener);
    }

    public int getHour() {
        // Reads the picker's current value, not the initial one, and stores it back into mHour.
        mHour = mTimePicker.getHour();
        Log.i(TAG, "getHour() hour: " + mHour);
        return mHour;
    }

    public int getMinute() {
        mMinute = mTimePicker.getMinute();
        Log.i(TAG, "getMinute() minute: " + mMinute);
        return mMinute;
    }
}
