/*
 * Builds the hand-wash settings dialogs and passes the user's choices back through the
 * IHandWashUiHelperCallback given at construction. showIntervalDialog fills a HandwashDialog with
 * one radio button per allowed interval. When OK is pressed, it reports the checked button's id as
 * the interval index. loadTimePicker opens a SeslTimePickerDialog and sends the picked time to
 * updateStartTime or updateEndTime, depending on TIMEPICKERTYPE. The context is cast to Activity
 * for layout inflation, so it must be an Activity.
 */
package com.samsung.android.modenplugin.activity.handwash;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.picker.app.SeslTimePickerDialog;

import com.samsung.android.hostmanager.handwash.HWLog;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.OnSingleClickListener;
import com.samsung.android.modenplugin.activity.setting.SettingsTimePickerDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public class HandWashUIHelper {

    private static final String TAG = HandWashUIHelper.class.getSimpleName();

    private IHandWashUiHelperCallback handWashUiHelperCallback;
    /**
     * String resources indexed by interval index. showIntervalDialog only reads indices 1 to 3, so
     * entry 0 is never offered.
     */
    private static final int[] INTERVAL_SELECT_ITEM = new int[]{
            R.string.handwash_interval_0,
            R.string.handwash_interval_1,
            R.string.handwash_interval_2,
            R.string.handwash_interval_3,
    };
    private Context mContext;

    public HandWashUIHelper(Context context, IHandWashUiHelperCallback handWashUiHelperCallback) {
        mContext = context;
        this.handWashUiHelperCallback = handWashUiHelperCallback;
    }

    /**
     * The interval dialog while it is open. The dismiss listener resets it to null, which lets the
     * next showIntervalDialog build a fresh dialog.
     */
    private HandwashDialog mCommonDialog;

    public void showIntervalDialog(int currentIntervalIndex,
                                   int maxIntervalIndexForDialog) {

        Log.i(TAG, "showIntervalDialog: currentIntervalIndex: " + currentIntervalIndex +
                ", maxIntervalIndexForDialog: " + maxIntervalIndexForDialog);
        // Stops a second call from stacking another dialog over one that is already on screen.
        if (mCommonDialog != null && mCommonDialog.isShowing()) return;
        mCommonDialog = new HandwashDialog(mContext);
        mCommonDialog.createDialog();
        mCommonDialog.setTitle(mContext.getString(R.string.handwash_dialog_interval));


        RadioButton radioButton;

        // The shown range is 1 to min(3, maxIntervalIndexForDialog). With a maximum of 2, only
        // indices 1 and 2 get buttons; with 0 or less, the loop adds none.
        int minimumLimit = 1;
        int maximumLimit = 3;

        //Calculate the range of dialog to show from minimumLimit to maximum Limit
        maximumLimit = Math.min(maximumLimit, maxIntervalIndexForDialog);
        for (int i = minimumLimit; i <= maximumLimit; i++) {
            radioButton = (RadioButton) ((Activity) mContext).getLayoutInflater()
                    .inflate(R.layout.handwash_radiobutton_option, null);

            String interval = mContext.getString(INTERVAL_SELECT_ITEM[i]);
            // The button id is the interval index itself, so the checked id that the OK listener
            // reads is exactly the value handed to updateInterval.
            radioButton.setId(i);
            // If currentIntervalIndex lies outside the shown range, no button starts checked.
            if (i == currentIntervalIndex) {
                radioButton.setChecked(true);
            }

            // An 18 dp leading margin, converted to pixels, indents the first line of the label
            // away from the radio circle. The span covers the whole string.
            int padding = HostManagerUtils.convertDpToPx(mContext, 18);
            SpannableString s = new SpannableString(interval);
            LeadingMarginSpan.Standard ls = new LeadingMarginSpan.Standard(padding, 0);
            s.setSpan(ls, 0, interval.length(), 0);
            radioButton.setText(s);
            radioButton.setTextColor(mContext.getResources().getColor(R.color.normal_text_color_list));
            radioButton.setHighlightColor(mContext.getResources().getColor(R.color.card_daynight_dark_ripple_effect));

            mCommonDialog.addRadioBtn(radioButton);
        }
        mCommonDialog.setCancelable(true);
        // Back dismisses the dialog explicitly but returns false, so the key event is not consumed
        // here.
        mCommonDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mCommonDialog.dismiss();
            }
            return false;
        });
        //[OK] Button Event
        mCommonDialog.setOkBtnListener(v -> {
            if (mCommonDialog != null) {
                // getCheckedRadioButtonId returns -1 when no button is checked, and that -1 is
                // passed to updateInterval unchanged.
                int selectedButtonId = mCommonDialog.getRadioGroup().getCheckedRadioButtonId();
                Log.i(TAG, "onClick : " + selectedButtonId);
                handWashUiHelperCallback.updateInterval(selectedButtonId);
                mCommonDialog.dismiss();
            }
        });
        //[Cancel] Button Event
        mCommonDialog.setCancelBtnListener(v -> mCommonDialog.dismiss());
        // Clearing the field on dismiss, rather than in each button handler, covers every way the
        // dialog closes: OK, Cancel or Back.
        mCommonDialog.setOnDismissListener(dialog -> {
            Log.i(TAG, "setOnDismissListener");
            mCommonDialog = null;
        });
    }


    /**
     * The type argument decides which callback receives the chosen time.
     */
    public void loadTimePicker(TIMEPICKERTYPE type, int hour, int minute) {
        createSeSlTimePicker(type, hour, minute);
    }

    private void createSeSlTimePicker(TIMEPICKERTYPE timepickertype, int hour, int minute) {
        Log.i(TAG, "createSeSlTimePicker() :hour " + hour + ",minute " + minute);

        // The listener captures timepickertype, so one picker serves both ends; any type other
        // than START goes to updateEndTime. The 12- or 24-hour display follows the device's system
        // setting.
        SeslTimePickerDialog mTimePicker = new SeslTimePickerDialog(mContext, R.style.timePickerTheme, (timePicker, hour1, minute1) -> {
            Log.i(TAG, "onTimeSet() hour: " + hour1 + ",minute: " + minute1);
            if (timepickertype.equals(TIMEPICKERTYPE.START)) {
                Log.i(TAG, "start time : hour :" + hour1 + "// minute :" + minute1);
                handWashUiHelperCallback.updateStartTime(hour1, minute1);
            } else {
                Log.i(TAG, "end time : hour :" + hour1 + "// minute :" + minute1);
                handWashUiHelperCallback.updateEndTime(hour1, minute1);
            }
        }, hour, minute, DateFormat.is24HourFormat(mContext));

        // Uses the same inset background drawable as HandwashDialog.
        mTimePicker.getWindow().setBackgroundDrawableResource(R.drawable.dialog_drawable_inset);
        mTimePicker.show();
    }

    /**
     * Picker built on SettingsTimePickerDialog. Its Done button reads the hour and minute back
     * from the dialog, sends them to the callback chosen by type, then dismisses the dialog.
     */
    private void createSeSlTimePickerDialog(TIMEPICKERTYPE type, int hour, int minute) {
        HWLog.i(TAG, "createSeSlTimePickerDialog() :hour " + hour + ",minute " + minute);
        final SettingsTimePickerDialog timePicker = new SettingsTimePickerDialog(mContext);
        timePicker.createDialog(hour, minute);
        timePicker.setDoneButtonListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int hour = timePicker.getHour();
                int minute = timePicker.getMinute();

                if (type.equals(TIMEPICKERTYPE.START)) {
                    HWLog.i(TAG, "start time : hour :" + hour + "// minute :" + minute);
                    handWashUiHelperCallback.updateStartTime(hour, minute);
                } else {
                    HWLog.i(TAG, "end time : hour :" + hour + "// minute :" + minute);
                    handWashUiHelperCallback.updateEndTime(hour, minute);
                }
                timePicker.dismiss();
            }
        });

    }

    /**
     * Selects whether a picked time is delivered as the start time or the end time.
     */
    public enum TIMEPICKERTYPE {
        START,
        END
    }
}
