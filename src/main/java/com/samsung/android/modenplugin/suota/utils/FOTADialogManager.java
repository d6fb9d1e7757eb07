/*
 * Shows one FOTADialog at a time over an activity, picked by an integer dialog ID, and turns the
 * dialogs' dismiss, cancel, back-press and time-change callbacks into reports to a single
 * IFOTADialogManagerListener. showSelectedDialog checks the activity and clears whatever dialog is
 * up. It then calls the show method for the ID, which builds a FOTADialog, registers this manager
 * for the callbacks that dialog needs and stores it as the foreground dialog. The foreground
 * dialog is a static field, so every manager instance sees the same one. The time-picker dialog
 * (22) keeps the chosen time in currentSetTime as minute-rounded millisecond text and saves it to
 * the schedule preference when it is dismissed.
 */
package com.samsung.android.modenplugin.suota.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.Calendar;

/**
 * Implements all four dialog callback interfaces so each dialog reports straight back here; a
 * dialog only uses the callbacks its show method registers.
 */
public class FOTADialogManager implements IFOTADialogListener.OnDialogCancelListener, IFOTADialogListener.OnDialogDismissListener, IFOTADialogListener.OnDialogBackPressListener, IFOTADialogListener.OnTimeChangeListener {
    private static final String TAG = "FOTADialogManager";
    /**
     * Static, so one foreground slot is shared by all managers. It is null when nothing is shown,
     * and dismiss() clears it unless the activity is finishing.
     */
    private static FOTADialog mForegroundDialog = null;
    private Activity mActivity = null;
    private IFOTADialogManagerListener mFOTADialogManagerListener = null;
    /**
     * Holds the force dialog (21) from the moment the update-check progress dialog replaces it
     * until the delayed task dismisses it.
     */
    private FOTADialog forceFotaDialogOnlyCase;
    /**
     * Chosen time as epoch milliseconds in decimal text, rounded down to the whole minute by
     * onTimechange; empty until a time is set for the current picker.
     */
    private String currentSetTime;

    public FOTADialogManager(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Returns without doing anything when the activity is null, destroyed or finishing, when
     * CommonUtils.isNeatFota() is true, or when the same ID is already showing, so repeat calls do
     * not stack dialogs.
     */
    public void showSelectedDialog(int dialogID) {
        if (this.mActivity == null || this.mActivity.isDestroyed() || CommonUtils.isNeatFota()) {
            OTALOG.d(TAG, "activity is null or it is Neat Fota");
            return;
        } else if ((this.mActivity instanceof Activity) && this.mActivity.isFinishing()) {
            OTALOG.d(TAG, "current activity is finishing, can't show the dialog");
            return;
        } else if (mForegroundDialog != null && mForegroundDialog.getCurDialog() == dialogID && mForegroundDialog.isShowing()) {
            return;
        } else {
            // Dialog 21 is left open for the update-check dialog, which dismisses it later, and for
            // -1. Before another dialog it is dismissed without closeDialog, whose report can show it
            // again. Going through closeDialog reports onCancelFOTADialog(2), whichever dialog was open.
            if (mForegroundDialog != null && mForegroundDialog.getCurDialog() != 21) {
                closeDialog();
            } else if (mForegroundDialog != null && dialogID != 2 && dialogID != -1) {
                dismiss();
            } else {
                OTALOG.d(TAG, "showSelectedDialog FORCE_FOTA_UPDATE_HOME_DIALOG case so not closing the dialog.");
            }
        }

        // IDs with no case here (for example -1, 0, 10 or 16) show nothing, although the previous
        // dialog may already have been closed above.
        switch (dialogID) {
            case 2:
                showFOTAUpdateCheckProgressDialog();
                break;
            case 15:
                showFailedToCopyTryAgainNoticeDialog();
                break;
            case 4:
                showFailedToCopyNoticeDialog();
                break;
            case 9:
                showFailedToDownloadDialog();
                break;
            case 8:
                showRoamingAlertDialog();
                break;
            case 11:
                showInstallNowNoticeDialog();
                break;
            case 7:
                showLatestVersionInstalledDialog();
                break;
            case 1:
                showGearBatteryLowDialog();
                break;
            case 12:
                showUsePCManagerNoticeDialog();
                break;
            case 5:
                showNetworkServerErrorDialog();
                break;
            case 14:
                showNotEnoughDeviceMemorySizeDialog();
                break;
            case 3:
                showNotCoupledDialog();
                break;
            case 6:
                showGearMemoryLowDialog();
                break;
            case 13:
                showDeviceBatteryLowDialog();
                break;
            case 17:
                // Install errors 17 to 20 share one builder and differ only in the error code
                // passed on: 17 gives 4, 18 gives 1, 19 gives 2, 20 gives 3.
                showFotaInstallErrorDialog(17, 4);
                break;
            case 18:
                showFotaInstallErrorDialog(18, 1);
                break;
            case 19:
                showFotaInstallErrorDialog(19, 2);
                break;
            case 20:
                showFotaInstallErrorDialog(20, 3);
                break;
            case 21:
                showForceFotaHomeDialog();
                break;
            case 22:
                showTimePickerDialog();
                break;
            default:
                break;
        }

        // Only IDs 1, 6, 13, 5 and 14 pick a fail message. For those, one log line is written, and
        // it carries the general-fail feature code rather than the message.
        String sendFuCode = "NONE";
        switch (dialogID) {
            case 1:
                sendFuCode = GsimFeatureList.FOTA_FAIL_MESSAGE_GEAR_BATTERY_LOW;
                break;
            case 6:
                sendFuCode = GsimFeatureList.FOTA_FAIL_MESSAGE_GEAR_STORAGE_FULL;
                break;
            case 13:
                sendFuCode = GsimFeatureList.FOTA_FAIL_MESSAGE_PHONE_BATTERY_LOW;
                break;
            case 5:
                sendFuCode = GsimFeatureList.FOTA_FAIL_MESSAGE_NETWORK_ERROR;
                break;
            case 14:
                sendFuCode = GsimFeatureList.FOTA_FAIL_MESSAGE_PHONE_STORAGE_FULL;
                break;
            default:
                sendFuCode = "NONE";
                break;
        }
        if (!"NONE".equals(sendFuCode)) {
            OTALOG.d(TAG, "message : " + GsimFeatureList.Feature.FOTA.GENERAL_FAIL);
        }
    }

    public void setListener(IFOTADialogManagerListener listener) {
        this.mFOTADialogManagerListener = listener;
    }

    /**
     * The new dialog is shown before the force dialog is touched. A force dialog (21) that
     * showSelectedDialog left open therefore stays behind the progress dialog until the delayed
     * task removes it.
     */
    private void showFOTAUpdateCheckProgressDialog() {
        OTALOG.d(TAG, "showFOTAUpdateCheckProgressDialog");
        FOTADialog dialog = new FOTADialog(this.mActivity, 2);
        dialog.setCancelable(true);
        dialog.setOnDialogDismissListener(this);
        dialog.setOnDialogCancelListener(this);

        //Going to dismiss the Force Fota Dialog, as showing Update Checking Progress Dialog
        dialog.show();
        if (mForegroundDialog != null && mForegroundDialog.getCurDialog() == 21) {
            OTALOG.d(TAG, "showFOTAUpdateCheckProgressDialog going to dismiss the FORCE FOTA DIALOG");
            forceFotaDialogOnlyCase = mForegroundDialog;
        }
        mForegroundDialog = dialog;
        //Only for the dismissing ForceFotaDialog case, dismiss it after a delay of 500ms
        Handler mHandler = new Handler(Looper.getMainLooper());
        // Posted on every call. When no force dialog was held, or it is no longer showing, the
        // task does nothing; after dismissing it clears the field, so a later run cannot dismiss
        // it again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (forceFotaDialogOnlyCase != null && forceFotaDialogOnlyCase.isShowing()) {
                    OTALOG.d(TAG, "going to dismiss forceFotaDialogOnlyCase");
                    forceFotaDialogOnlyCase.dismiss();
                    forceFotaDialogOnlyCase = null;
                }
            }
        }, 500);
    }

    /**
     * A cancel from this dialog reaches onCancel case 3, which only calls dismiss(), so the
     * listener hears cancel with 3 and not 2.
     */
    private void showNotCoupledDialog() {
        OTALOG.d(TAG, "showNotCoupledDialog");
        FOTADialog dialog = new FOTADialog(this.mActivity, 3);
        dialog.setOnDialogDismissListener(this);
        dialog.setOnDialogCancelListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    /**
     * Only a dismiss callback is registered; onDismiss treats 1 as the OK path, closes it through
     * closeDialog and then reports the ID.
     */
    private void showGearBatteryLowDialog() {
        OTALOG.d(TAG, "showGearBatteryLowDialog");
        FOTADialog dialog = new FOTADialog(this.mActivity, 1);
        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    private void showDeviceBatteryLowDialog() {
        OTALOG.d(TAG, "showDeviceBatteryLowDialog");
        FOTADialog dialog = new FOTADialog(this.mActivity, 13);
        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    private void showNotEnoughDeviceMemorySizeDialog() {
        OTALOG.d(TAG, "showNotEnoughDeviceMemorySizeDialog");
        FOTADialog dialog = new FOTADialog(this.mActivity, 14);
        dialog.setOnDialogDismissListener(this);
        dialog.setOnDialogCancelListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    /**
     * Made cancelable, and a cancel reaches onCancel case 11, which dismisses before the listener
     * is told.
     */
    private void showInstallNowNoticeDialog() {
        OTALOG.d(TAG, "showInstallNowNoticeDialog");
        FOTADialog dialog = new FOTADialog(this.mActivity, 11);
        dialog.setCancelable(true);
        dialog.setOnDialogCancelListener(this);
        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    private void showUsePCManagerNoticeDialog() {
        OTALOG.d(TAG, "showUsePCManagerNoticeDialog");
        FOTADialog dialog = new FOTADialog(this.mActivity, 12);
        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    /**
     * Adds this failure to the stored count and caps the result at 3 before passing it to the
     * dialog and saving it back. A stored 1 gives 2; a stored 3 gives 4, capped to 3, so a saved
     * count never exceeds 3.
     */
    private void showFailedToCopyNoticeDialog() {
        int copyCount = HostManagerInterface.getInstance().getFailedToCopyCount() + 1;
        OTALOG.d(TAG, "showFailedToCopyNoticeDialog - count: " + copyCount);
        if (copyCount > 3) {
            copyCount = 3;
        }
        FOTADialog dialog = new FOTADialog(this.mActivity, 4, copyCount);
        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
        HostManagerInterface.getInstance().setFailedToCopyCount(copyCount);
    }

    /**
     * Roaming (8) has no case in onDismiss, so its dismissal only reaches the listener. Back press
     * is handled through onBackPress.
     */
    private void showRoamingAlertDialog() {
        OTALOG.d(TAG, "showRoamingAlertDialog");
        FOTADialog dialog = new FOTADialog(this.mActivity, 8);
        dialog.setOnDialogDismissListener(this);
        dialog.setOnDialogBackPressListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    private void showGearMemoryLowDialog() {
        OTALOG.d(TAG, "showGearMemoryLowDialog");
        FOTADialog dialog = new FOTADialog(this.mActivity, 6);
        dialog.setOnDialogDismissListener(this);
        dialog.setOnDialogBackPressListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    private void showLatestVersionInstalledDialog() {
        OTALOG.d(TAG, "showLatestVersionInstalledDialog");
        FOTADialog dialog = new FOTADialog(this.mActivity, 7);
        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    private void showNetworkServerErrorDialog() {
        OTALOG.d(TAG, "showNetworkServerErrorDialog");
        FOTADialog dialog = new FOTADialog(this.mActivity, 5);
        dialog.setCancelable(true);
        dialog.setOnDialogCancelListener(this);
        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    private void showFailedToCopyTryAgainNoticeDialog() {
        OTALOG.d(TAG, "showFailedToCopyTryAgainNoticeDialog");
        FOTADialog dialog = new FOTADialog(this.mActivity, 15);
        dialog.setOnDialogCancelListener(this);
        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    private void showFailedToDownloadDialog() {
        OTALOG.d(TAG, "showFailedToDownloadDialog");
        FOTADialog dialog = new FOTADialog(this.mActivity, 9);
        dialog.setOnDialogDismissListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    /**
     * dialogCode is both the dialog's ID and the value onDismiss switches on; errorCode is passed
     * to the dialog as its extra argument.
     */
    private void showFotaInstallErrorDialog(int dialogCode, int errorCode) {
        OTALOG.d(TAG, "showFotaInstallErrorDialog");
        FOTADialog dialog = new FOTADialog(this.mActivity, dialogCode, errorCode);
        dialog.setOnDialogDismissListener(this);
        dialog.setOnDialogBackPressListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    /**
     * 21 gets no OK handling in onDismiss. showSelectedDialog leaves it up when the next ID is 2
     * or -1, and the progress dialog takes it down after its delay.
     */
    private void showForceFotaHomeDialog() {
        OTALOG.d(TAG, "showForceFotaHomeDialog");
        FOTADialog dialog = new FOTADialog(this.mActivity, 21);
        dialog.setOnDialogDismissListener(this);
        dialog.setOnDialogBackPressListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    /**
     * currentSetTime is cleared first so that onDismiss cannot fall back on a time picked during
     * an earlier showing of the picker.
     */
    private void showTimePickerDialog() {
        OTALOG.d(TAG, "showTimePickerDialog");
        currentSetTime = "";
        FOTADialog dialog = new FOTADialog(this.mActivity, 22);
        dialog.setOnDialogDismissListener(this);
        dialog.setOnDialogCancelListener(this);
        dialog.setOnTimeChangeListener(this);
        dialog.setOnDialogBackPressListener(this);
        dialog.show();
        mForegroundDialog = dialog;
    }

    /**
     * Reports onCancelFOTADialog(2) even when no dialog was showing. Both the OK path in onDismiss
     * and onBackPress end here.
     */
    public void closeDialog() {
        OTALOG.d(TAG, "closeDialog()");
        if (mForegroundDialog != null && mForegroundDialog.isShowing()) {
            dismiss();
        }

        if (mFOTADialogManagerListener != null) {
            mFOTADialogManagerListener.onCancelFOTADialog(2);
        }
    }

    /**
     * Does nothing while the activity is finishing, so the reference stays set in that case.
     * Otherwise the dialog is dismissed and the reference is cleared in finally, even when dismiss
     * throws IllegalArgumentException, which is only logged.
     */
    public void dismiss() {
        if (!this.mActivity.isFinishing()) {
            try {
                if (mForegroundDialog != null) {
                    mForegroundDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                OTALOG.d(TAG, e.getMessage());
            } finally {
                mForegroundDialog = null;
            }
        }
    }

    @Override
    public void onDismiss(int dialogID) {
        OTALOG.d(TAG, "onDismiss() - " + dialogID);
        // Every listed ID goes through closeDialog, so the listener hears onCancelFOTADialog(2)
        // and then onDismissFOTADialog with the real ID. IDs without a case, such as 2, 8 and 21,
        // get only the second report.
        switch (dialogID) {
            case 4:
            case 6:
            case 13:
            case 14:
            case 17:
            case 18:
            case 19:
            case 20:
            case 15:
            case 11:
            case 9:
            case 5:
            case 1:
            case 7:
            case 12:
            case 3:
                OTALOG.d(TAG, "clicked ok button");
                closeDialog();
                break;
            case 22: {
                OTALOG.d(TAG, "time picker fota " + currentSetTime);
                SeslTimePicker timePicker = null;
                String getHour = "";
                String getMinute = "";
                String getM = "";

                // Reads the picker's three spinner texts: index 0 is the hour, 1 the minute and 2
                // the AM/PM label. Without a picker all three stay empty, and the fallback below
                // supplies the time.
                if (mForegroundDialog != null) timePicker = mForegroundDialog.getFotaTimePicker();
                if (timePicker != null) {
                    getHour = timePicker.getNumberPicker(0).getEditText().getText().toString();
                    getMinute = timePicker.getNumberPicker(1).getEditText().getText().toString();
                    getM = timePicker.getNumberPicker(2).getEditText().getText().toString();
                }

                OTALOG.d(TAG, "time picker fota hour: " + getHour + " minute: " + getMinute + " AM_PM: " + getM);

                int selectedHour = -1, selectedMinute = -1;

                // Non-empty text must be integer digits; otherwise Integer.parseInt throws
                // NumberFormatException.
                if (!TextUtils.isEmpty(getHour))
                    selectedHour = Integer.parseInt(getHour);

                if (!TextUtils.isEmpty(getMinute))
                    selectedMinute = Integer.parseInt(getMinute);

                Context mContext = HostManagerApplication.getAppContext();
                // Applies only in the 12-hour display and only when an hour was read, turning it
                // into 0-23 by its label. For example, 7 with the PM label gives 19, 12 with the
                // AM label gives 0, and 12 with PM stays 12. A label matching neither string
                // leaves the hour as read.
                if (!DateFormat.is24HourFormat(mContext) && selectedHour != -1) {
                    if (selectedHour != 12) {
                        if (!TextUtils.isEmpty(getM) && getM.equalsIgnoreCase(mContext.getResources().getString(R.string.alarm_pm)))
                            selectedHour += 12;
                    } else {
                        if (!TextUtils.isEmpty(getM) && getM.equalsIgnoreCase(mContext.getResources().getString(R.string.alarm_am)))
                            selectedHour -= 12;
                    }
                }

                //If hour or minute could not be read from the picker, fall back to the time set in onTimechange(int h,int m) or the stored schedule time
                if ((selectedHour == -1) || (selectedMinute == -1)) {
                    // currentSetTime takes priority over the preference and fills only the missing
                    // part. For example, an hour read as 9 with the minute missing and
                    // currentSetTime at 08:45 gives 9:45.
                    if (!TextUtils.isEmpty(currentSetTime)) {
                        Calendar setCal = Calendar.getInstance();
                        setCal.setTimeInMillis(Long.parseLong(currentSetTime));
                        //take the selected hour
                        if (selectedHour == -1) {
                            selectedHour = setCal.get(Calendar.HOUR_OF_DAY);
                        }
                        //take the selected minute from the set time
                        if (selectedMinute == -1) {
                            selectedMinute = setCal.get(Calendar.MINUTE);
                        }
                    } else {
                        // Reads the schedule preference as millisecond text; temp[0] is the hour
                        // and temp[1] the minute.
                        int[] temp = Util.getHourMinfromMillisTime(HostManagerInterface.getInstance().getFotaStringPreference("preference_fota_process.fota_schedule_current_time"));
                        //take the default stored hour
                        if (selectedHour == -1) {
                            selectedHour = temp[0];
                        }
                        //take the default stored minute
                        if (selectedMinute == -1) {
                            selectedMinute = temp[1];
                        }
                    }
                }
                // Rebuilds currentSetTime from the final hour and minute on today's date before it
                // is logged and saved; the preference is written before closeDialog reports cancel
                // 2.
                onTimechange(selectedHour, selectedMinute);
                SALogUtil.insertSALog("704", 7013L, "Popup_OK", currentSetTime);
                HostManagerInterface.getInstance().setFotaStringPreference("preference_fota_process.fota_schedule_current_time", currentSetTime);
                closeDialog();
            }
            break;
            default:
                break;
        }

        if (mFOTADialogManagerListener != null) {
            mFOTADialogManagerListener.onDismissFOTADialog(dialogID);
        }
    }

    @Override
    public void onCancel(int dialogID) {
        OTALOG.d(TAG, "onCancel() - " + dialogID);
        // Each listed case calls dismiss(), which clears the foreground dialog without reporting
        // cancel 2, and only case 2 also calls canceledDownloadCheck. Other IDs are left alone,
        // and every ID is then forwarded to the listener.
        switch (dialogID) {
            case 2:
                OTALOG.d(TAG, "onCancel UPDATE_CHECKING_PROCESS_DIALOG");
                dismiss();
                HostManagerInterface.getInstance().canceledDownloadCheck();
                break;
            case 11:
            case 5:
                dismiss();
                break;
            case 3:
                OTALOG.d(TAG, "clicked cancel button");
                dismiss();
                break;
            case 22:
            case 14:
            case 15:
                OTALOG.d(TAG, "clicked cancel button");
                dismiss();
                break;
            default:
                break;
        }
        if (mFOTADialogManagerListener != null) {
            mFOTADialogManagerListener.onCancelFOTADialog(dialogID);
        }
    }

    @Override
    public void onBackPress(int dialogID) {
        OTALOG.d(TAG, "onBackPressed: " + dialogID);
        // Without a listener nothing happens and the dialog stays up. With one, closeDialog
        // reports cancel 2 first, and then the back press is reported with the real ID.
        if (mFOTADialogManagerListener != null) {
            closeDialog();
            mFOTADialogManagerListener.onBackPressFOTADialog(dialogID);
        }
    }

    /**
     * Returns 0 when there is no dialog; no show method uses 0 as an ID.
     */
    public int getCurrentDialog() {
        return mForegroundDialog != null ? mForegroundDialog.getCurDialog() : 0;
    }

    @Override
    public void onTimechange(int h, int m) {
        OTALOG.d(TAG, "onTimechange: " + h + " " + m);
        // Keeps today's date, sets the hour (0-23) and minute, and zeroes the seconds. Dividing by
        // 60,000 and multiplying back drops the leftover milliseconds: 1,699,999,992,345 gives
        // 28,333,333 whole minutes, so 1,699,999,980,000.
        Calendar setCal = Calendar.getInstance();
        setCal.setTimeInMillis(System.currentTimeMillis());
        setCal.set(Calendar.HOUR_OF_DAY, h);
        setCal.set(Calendar.MINUTE, m);
        setCal.set(Calendar.SECOND, 0);
        currentSetTime = Long.toString(setCal.getTimeInMillis() / (60 * 1000) * (60 * 1000));
    }
}
