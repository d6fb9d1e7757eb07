/*
 * Builds one of several firmware-update popups, chosen by the type code given at construction and,
 * for some types, by a sub-category code. onCreate sets up the window, inflates the layout for
 * that type, fills its texts from string resources and wires its buttons through
 * registerClickListener. Button clicks, platform cancels, back presses and time-picker changes are
 * not handled here. They are forwarded to listeners set through the setter methods, and each
 * callback receives the dialog's type code. Click handlers read the listener fields only at click
 * time, so a listener set after showing the dialog still takes effect.
 */
package com.samsung.android.modenplugin.suota.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;

/**
 * A Dialog whose content is fixed by mSelectedDialog. Nothing in this class calls dismiss(), so
 * after a button click the dialog stays open unless a listener closes it.
 */
public class FOTADialog extends Dialog {
    private static final String TAG = FOTADialog.class.getSimpleName();
    /**
     * Used for string, dimension and color lookups and for FotaTimePicker.createView. It is kept
     * separately from the Dialog's own context.
     */
    private Context mContext = null;
    /**
     * A FOTADialogType code. It picks the layout in onCreate and is passed to every listener
     * callback.
     */
    private int mSelectedDialog = 0;
    /**
     * Read only by FAIL_TO_COPY_DIALOG and the four FOTA_ERROR types. The two-argument constructor
     * leaves it 0, which matches no FOTAErrorCases constant and is not 3.
     */
    private int mSubCategory = 0;
    private IFOTADialogListener.OnDialogDismissListener mOnDismissListener;
    private IFOTADialogListener.OnDialogCancelListener mOnCancelListener;
    private IFOTADialogListener.OnDialogBackPressListener mOnBackPressListener;
    /**
     * Stays null unless onCreate ran the FOTA_TIME_PICKER_DIALOG case.
     */
    private SeslTimePicker mTimePicker;
    private IFOTADialogListener.OnTimeChangeListener mOnTimeChangeListener;

    /**
     * Sub-category defaults to 0. Error dialogs built this way therefore show their default
     * message, and FAIL_TO_COPY_DIALOG shows its first text.
     */
    public FOTADialog(Context context, int dialogType) {
        super(context);
        this.mContext = context;
        this.mSelectedDialog = dialogType;
    }

    public FOTADialog(Context context, int dialogType, int subCategory) {
        super(context);
        this.mContext = context;
        this.mSelectedDialog = dialogType;
        this.mSubCategory = subCategory;
    }

    public void setOnDialogDismissListener(IFOTADialogListener.OnDialogDismissListener listener) {
        this.mOnDismissListener = listener;
    }

    public void setOnDialogCancelListener(IFOTADialogListener.OnDialogCancelListener onCancelListener) {
        this.mOnCancelListener = onCancelListener;
    }

    public void setOnDialogBackPressListener(IFOTADialogListener.OnDialogBackPressListener listener) {
        this.mOnBackPressListener = listener;
    }

    public void setOnTimeChangeListener(IFOTADialogListener.OnTimeChangeListener onTimeChangeListener) {
        this.mOnTimeChangeListener = onTimeChangeListener;
    }

    // Bit flags selecting which buttons get a click listener
    private interface ButtonType {
        int CANCEL = 0x01;
        int OK = 0x02;
        int BOTH = 0x03;
        int OK_ONLY = 0x04;
    }

    /**
     * Passing this code to each callback lets one listener object serve several dialog types and
     * tell them apart.
     */
    public int getCurDialog() {
        return this.mSelectedDialog;
    }

    /**
     * Each bit of buttonType is tested on its own, so BOTH (0x03) wires cancel and OK, and OK_ONLY
     * (0x04) wires only btn_ok_only. The ids looked up must exist in the layout already set.
     * Calling this before setContentView, or with a bit whose button the layout lacks, would make
     * findViewById return null.
     */
    private void registerClickListener(final int buttonType) {
        OTALOG.d(TAG, "registerClickListener - buttonType: " + buttonType);

        if ((buttonType & ButtonType.CANCEL) == ButtonType.CANCEL) {
            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCancelListener != null) {
                        OTALOG.d(TAG, "onCancel()");
                        mOnCancelListener.onCancel(getCurDialog());
                    }
                }
            });
        }

        if ((buttonType & ButtonType.OK) == ButtonType.OK) {
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDismissListener != null) {
                        OTALOG.d(TAG, "onDismiss()");
                        mOnDismissListener.onDismiss(getCurDialog());
                    }
                }
            });
        }

        if ((buttonType & ButtonType.OK_ONLY) == ButtonType.OK_ONLY) {
            findViewById(R.id.btn_ok_only).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDismissListener != null) {
                        OTALOG.d(TAG, "onDismiss()");
                        mOnDismissListener.onDismiss(getCurDialog());
                    }
                }
            });
        }
    }

    /**
     * Precondition: mTimePicker must already be assigned, because it is dereferenced directly
     * here.
     */
    private void registerTimeChangeListener() {
        OTALOG.d(TAG, "registeTimeChangeListener");

        mTimePicker.setOnTimeChangedListener(new SeslTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(SeslTimePicker view, int hourOfDay, int minute) {
                if (mOnTimeChangeListener != null) {
                    OTALOG.d(TAG, "onTimeChanged()");
                    // Forwards the 24-hour hourOfDay and minute unchanged.
                    mOnTimeChangeListener.onTimechange(hourOfDay, minute);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The rest of setup depends on the window. Without one, this returns early, and no layout
        // or listeners are installed.
        super.onCreate(savedInstanceState);
        OTALOG.d(TAG, "mSelectedDialog: " + mSelectedDialog);

        Window window = getWindow();
        if(window == null) {
            OTALOG.d(TAG, "current Window is null");
            return;
        }

        // This must come before setContentView, because Android rejects requestFeature once
        // content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Outside touches never close the dialog. The back key still can, for types left
        // cancelable.
        setCanceledOnTouchOutside(false);
        // Only the checking-for-updates progress dialog is centered. Every other type, including
        // unhandled codes, sits at the bottom of the screen.
        if (mSelectedDialog != FOTADialogType.UPDATE_CHECKING_PROCESS_DIALOG) {
            getWindow().setGravity(Gravity.BOTTOM);
        } else {
            getWindow().setGravity(Gravity.CENTER);
        }
        getWindow().setBackgroundDrawableResource(R.drawable.common_dialog_background);
        getWindow().setElevation(mContext.getResources().getDimensionPixelSize(R.dimen.dialog_elevation));

        // Codes without a case, such as NONE, HIDE, GEAR_NOT_ENOUGH_SPACE_DIALOG,
        // NETWORK_RECONNECT_DIALOG, USE_PC_MANAGER_NOTICE_DIALOG and FOTA_UPDATE_DONE_NONE_DIALOG,
        // fall to default. They get no content view and no listeners.
        switch (mSelectedDialog) {
            case FOTADialogType.GEAR_BATTERY_LOW_DIALOG: {
                // The fixed value 30 is passed as the format argument of the message resource.
                String message = mContext.getString(R.string.band_battery_low_value_content, 30);
                String title = mContext.getString(R.string.battery_low_header);

                // In each case, views are looked up only after setContentView, since the ids
                // belong to the inflated layout.
                setContentView(R.layout.dialog_ok);

                ((TextView) findViewById(R.id.textView1)).setText(title);
                ((TextView) findViewById(R.id.textView2)).setText(message);
                ((LinearLayout)findViewById(R.id.popup_button_layout)).setGravity(Gravity.CENTER);

                registerClickListener(ButtonType.OK);
                break;
            }
            case FOTADialogType.NOT_COUPLED_DIALOG: {
                setContentView(R.layout.dialog_no_title_ok_cancel_popup);
                String message = mContext.getString(R.string.not_both_connected_content);
                ((TextView) findViewById(R.id.textView1)).setText(message);

                // Both buttons of the two-button layout are wired: cancel goes to the cancel
                // listener and OK to the dismiss listener.
                registerClickListener(ButtonType.BOTH);

                break;
            }
            case FOTADialogType.NETWORK_SERVER_ERROR_DIALOG: {
                // A platform cancel, for example from the back key, is routed to the same cancel
                // listener a cancel button would use. Both report this dialog's type code.
                setCancelable(true);
                setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        OTALOG.d(TAG, "onDismiss()");
                        mOnCancelListener.onCancel(getCurDialog());
                    }
                });
                setContentView(R.layout.dialog_ok);

                String title = mContext.getString(R.string.could_not_update_software_header);
                String message = mContext.getString(R.string.network_or_server_error_content);

                ((TextView) findViewById(R.id.textView1)).setText(title);
                ((LinearLayout)findViewById(R.id.popup_button_layout)).setGravity(Gravity.CENTER);
                ((TextView) findViewById(R.id.textView2)).setText(message);

                registerClickListener(ButtonType.OK);
                break;
            }
            case FOTADialogType.FAIL_TO_COPY_DIALOG: {
                String message;
                // Sub-category 3 selects the second text. Any other value, including the default
                // 0, selects the first.
                if (mSubCategory == 3) {
                    message = mContext.getString(R.string.could_not_copy_content2);
                } else {
                    message = mContext.getString(R.string.could_not_copy_content1);
                }

                setContentView(R.layout.dialog_no_title_ok_cancel_popup);
                ((TextView) findViewById(R.id.textView1)).setText(message);
                // The shared two-button layout is switched to its single-button row, which is why
                // OK_ONLY is used instead of OK here.
                findViewById(R.id.popup_button_layout).setVisibility(View.GONE);
                findViewById(R.id.popup_button_layout_ok).setVisibility(View.VISIBLE);

                registerClickListener(ButtonType.OK_ONLY);

                break;
            }
            case FOTADialogType.LATEST_VERSION_INSTALLED_DIALOG: {
                setContentView(R.layout.dialog_no_title_ok_cancel_popup);

                String message = mContext.getString(R.string.latest_version_installed_content);
                ((TextView) findViewById(R.id.textView1)).setText(message);

                findViewById(R.id.popup_button_layout).setVisibility(View.GONE);
                findViewById(R.id.popup_button_layout_ok).setVisibility(View.VISIBLE);

                registerClickListener(ButtonType.OK_ONLY);

                break;
            }
            // This progress layout has no buttons and wires no click listeners. The dialog can
            // only be closed by a platform cancel or by outside code.
            case FOTADialogType.UPDATE_CHECKING_PROCESS_DIALOG: {
                setCancelable(true);
                setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        OTALOG.d(TAG, "onDismiss()");
                        mOnCancelListener.onCancel(getCurDialog());
                    }
                });
                setContentView(R.layout.notification_progress_dialog_layout);
                TextView mDesc = findViewById(R.id.GearLimitNotificationDesc);
                mDesc.setText(mContext.getString(R.string.checking_for_updates));

                break;
            }
            case FOTADialogType.DOWNLOAD_FAILED_DIALOG: {
                String title = mContext.getString(R.string.could_not_complete_download_header);
                String message = mContext.getString(R.string.disconnected_from_network_content);

                setContentView(R.layout.dialog_ok);

                ((TextView) findViewById(R.id.textView1)).setText(title);
                ((LinearLayout)findViewById(R.id.popup_button_layout)).setGravity(Gravity.CENTER);
                ((TextView) findViewById(R.id.textView2)).setText(message);

                registerClickListener(ButtonType.OK);

                break;
            }
            case FOTADialogType.INSTALL_NOW_NOTICE_DIALOG: {
                setCancelable(true);
                setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        OTALOG.d(TAG, "onDismiss()");
                        mOnCancelListener.onCancel(getCurDialog());
                    }
                });
                String message, contents;
                message = mContext.getString(R.string.notification_software_update_title);
                setContentView(R.layout.dialog_ok);
                contents = mContext.getString(R.string.install_now_notice_content);

                ((TextView) findViewById(R.id.textView1)).setText(message);
                ((LinearLayout)findViewById(R.id.popup_button_layout)).setGravity(Gravity.CENTER);
                ((TextView) findViewById(R.id.textView2)).setText(contents);

                registerClickListener(ButtonType.OK);

                break;
            }
            case FOTADialogType.DEVICE_BATTERY_LOW_DIALOG: {
                setContentView(R.layout.dialog_ok);

                String message = mContext.getString(R.string.device_battery_low_content);
                String title = mContext.getString(R.string.battery_low_header);

                ((TextView) findViewById(R.id.textView1)).setText(title);
                ((TextView) findViewById(R.id.textView2)).setText(message);
                ((LinearLayout)findViewById(R.id.popup_button_layout)).setGravity(Gravity.CENTER);

                registerClickListener(ButtonType.OK);

                break;
            }
            case FOTADialogType.DEVICE_NOT_ENOUGH_SPACE_DIALOG: {
                setContentView(R.layout.dialog_ok_cancel_popup);

                // The reported download size is doubled before display. For example, a download of
                // 100 MB produces 200 MB in the message, formatted by Util in a unit chosen from
                // that total.
                long firmwareSizeOnOtaDir = HostManagerInterface.getInstance().getLatestSWVersionDownloadSize();
                long totalFirmwareSize = firmwareSizeOnOtaDir * 2;
                String sizeFormatted = Util.getUnitConvertedSize(Util.getConvertedUnit(totalFirmwareSize), totalFirmwareSize);

                String title = mContext.getString(R.string.not_enough_space_header);
                String message = mContext.getString(R.string.unable_to_download_to_device_content, sizeFormatted);

                ((TextView) findViewById(R.id.textView_popuptitle)).setText(title);
                ((TextView) findViewById(R.id.textView_message)).setText(message);
                ((TextView) findViewById(R.id.btn_ok)).setText(mContext.getString(R.string.go_to_storage_button));
                ((TextView) findViewById(R.id.btn_ok)).setTextColor(mContext.getResources().getColor(R.color.popup_btn_text));
                ((TextView) findViewById(R.id.btn_cancel)).setTextColor(mContext.getResources().getColor(R.color.popup_btn_text));

                // The cancel button reports to the cancel listener. The OK button, relabelled as
                // the go-to-storage action, reports to the dismiss listener.
                registerClickListener(ButtonType.BOTH);

                break;
            }
            case FOTADialogType.ROAMING_ALERT_DIALOG: {
                setContentView(R.layout.dialog_ok);

                String message = mContext.getString(R.string.roaming_alert_content);
                String title = mContext.getString(R.string.connect_go_wifi_network_header);
                ((LinearLayout)findViewById(R.id.popup_button_layout)).setGravity(Gravity.CENTER);

                ((TextView) findViewById(R.id.textView1)).setText(title);
                ((TextView) findViewById(R.id.textView2)).setText(message);

                registerClickListener(ButtonType.OK);

                break;
            }
            case FOTADialogType.FAIL_TO_COPY_TRY_AGAIN_DIALOG: {
                setCancelable(true);
                setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        OTALOG.d(TAG, "onDismiss()");
                        mOnCancelListener.onCancel(getCurDialog());
                    }
                });
                String text = mContext.getString(R.string.update_failed_popup_text);
                setContentView(R.layout.dialog_ok);
                String title = mContext.getString(R.string.band_software_update);
                ((TextView) findViewById(R.id.textView1)).setText(title);
                ((TextView) findViewById(R.id.textView2)).setText(text);
                ((TextView) findViewById(R.id.btn_ok)).setText(mContext.getString(R.string.update));

                ((LinearLayout)findViewById(R.id.popup_button_layout)).setGravity(Gravity.CENTER);
                registerClickListener(ButtonType.OK);
                break;
            }
            // The four dialog type codes share one body. Only mSubCategory, not the type code,
            // decides the message. For example, FOTA_ERROR_BT_IS_OFF_DIALOG built with
            // sub-category 0 shows the out-of-range text.
            case FOTADialogType.FOTA_ERROR_IN_UPDATE_DIALOG:
            case FOTADialogType.FOTA_ERROR_BAND_OUT_OF_RANGE_DIALOG:
            case FOTADialogType.FOTA_ERROR_BT_IS_OFF_DIALOG:
            case FOTADialogType.FOTA_ERROR_BLE_IS_UNSTABLE_DIALOG: {
                String errorMsg;
                // This default stays in effect when mSubCategory matches none of the
                // FOTAErrorCases constants. Its wording depends on Util.isModenDevice().
                errorMsg = mContext.getString(R.string.band_out_of_range_warning_message);
                if (!Util.isModenDevice()){
                    errorMsg = mContext.getString(R.string.band_out_of_range_warning_message_fit_e);
                }
                switch (mSubCategory) {
                    case FOTAErrorCases.BAND_OUT_OF_RANGE:
                        errorMsg = Util.isModenDevice() ? mContext.getString(R.string.band_out_of_range_warning_message) : mContext.getString(R.string.band_out_of_range_warning_message_fit_e);
                        break;
                    case FOTAErrorCases.BT_IS_OFF:
                        errorMsg = mContext.getString(R.string.bt_is_off_warning_message);
                        break;
                    case FOTAErrorCases.ERROR_IN_UPDATE:
                        errorMsg = mContext.getString(R.string.update_failed_warning_message);
                        break;
                    case FOTAErrorCases.BLE_CONNECTION_IS_UNSTABLE:
                        errorMsg = mContext.getString(R.string.ble_connection_is_unstable_warning_message);
                        break;
                }

                setContentView(R.layout.dialog_ok);
                String title = mContext.getString(R.string.could_not_update_software_header);
                ((TextView) findViewById(R.id.textView1)).setText(title);
                ((TextView) findViewById(R.id.textView2)).setText(errorMsg);
                ((LinearLayout)findViewById(R.id.popup_button_layout)).setGravity(Gravity.CENTER);
                registerClickListener(ButtonType.OK);
                break;
            }

            case FOTADialogType.FORCE_FOTA_UPDATE_HOME_DIALOG: {
                // Not cancelable, so the back key does not cancel the dialog. The back-press
                // listener is still notified by onBackPressed.
                setCancelable(false);
                setContentView(R.layout.dialog_ok);
                String errorMsg = mContext.getString(R.string.force_fota_update_message1) + " \n" + mContext.getString(R.string.force_fota_update_message2);
                String title = mContext.getString(R.string.band_software_update);
                ((TextView) findViewById(R.id.btn_ok)).setText(mContext.getString(R.string.update));
                ((TextView) findViewById(R.id.textView1)).setText(title);
                ((TextView) findViewById(R.id.textView2)).setText(errorMsg);
                ((LinearLayout)findViewById(R.id.popup_button_layout)).setGravity(Gravity.CENTER);
                registerClickListener(ButtonType.OK);
                break;
            }
            case FOTADialogType.FOTA_TIME_PICKER_DIALOG: {
                setContentView(R.layout.dialog_fota_time_picker);

                String message = mContext.getString(R.string.dialog_time_picker_subtext);
                String title = mContext.getString(R.string.dialog_time_picker_title);

                ((LinearLayout)findViewById(R.id.popup_button_layout)).setGravity(Gravity.CENTER);

                ((TextView) findViewById(R.id.textView1)).setText(title);
                ((TextView) findViewById(R.id.textView2)).setText(message);

                // The picker is set up and given the current time before its inner SeslTimePicker
                // is taken. registerTimeChangeListener needs mTimePicker to be non-null.
                FotaTimePicker fotaTimePicker = findViewById(R.id.fota_time_picker);
                fotaTimePicker.createView(mContext);
                fotaTimePicker.setCurrentTime();
                mTimePicker = fotaTimePicker.getTimePicker();
                registerTimeChangeListener();
                // Two separate calls have the same effect as a single call with BOTH.
                registerClickListener(ButtonType.OK);
                registerClickListener(ButtonType.CANCEL);
                break;
            }
            default: {
                break;
            }
        }

        // Applied for every type, including unhandled codes: full screen width and a height that
        // fits the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onBackPressed() {
        OTALOG.d(TAG, "onBackPressed: " + mSelectedDialog);
        // The listener runs before super.onBackPressed(). For cancelable types, the platform then
        // cancels the dialog, so the cancel listener may fire right after the back-press callback.
        if (mOnBackPressListener != null) {
            mOnBackPressListener.onBackPress(getCurDialog());
        }
        super.onBackPressed();
    }

    /**
     * Returns null unless the dialog type is FOTA_TIME_PICKER_DIALOG and onCreate has run.
     */
    public SeslTimePicker getFotaTimePicker() {
        return mTimePicker;
    }

    /**
     * Values expected in mSubCategory for the FOTA_ERROR dialog types. They choose the message
     * text.
     */
    public interface FOTAErrorCases {
        int BAND_OUT_OF_RANGE = 1;
        int BT_IS_OFF = 2;
        int BLE_CONNECTION_IS_UNSTABLE = 3;
        int ERROR_IN_UPDATE = 4;
    }

    /**
     * Values for the dialogType constructor argument and for the code handed to every listener
     * callback.
     */
    public interface FOTADialogType {
        int HIDE = -1;
        int NONE = 0;
        int GEAR_BATTERY_LOW_DIALOG = 1;
        int UPDATE_CHECKING_PROCESS_DIALOG = 2;
        int NOT_COUPLED_DIALOG = 3;
        int FAIL_TO_COPY_DIALOG = 4;
        int NETWORK_SERVER_ERROR_DIALOG = 5;
        int GEAR_NOT_ENOUGH_SPACE_DIALOG = 6;
        int LATEST_VERSION_INSTALLED_DIALOG = 7;
        int ROAMING_ALERT_DIALOG = 8;
        int DOWNLOAD_FAILED_DIALOG = 9;
        int NETWORK_RECONNECT_DIALOG = 10;
        int INSTALL_NOW_NOTICE_DIALOG = 11;
        int USE_PC_MANAGER_NOTICE_DIALOG = 12;
        int DEVICE_BATTERY_LOW_DIALOG = 13;
        int DEVICE_NOT_ENOUGH_SPACE_DIALOG = 14;
        int FAIL_TO_COPY_TRY_AGAIN_DIALOG = 15;
        int FOTA_UPDATE_DONE_NONE_DIALOG = 16;
        int FOTA_ERROR_IN_UPDATE_DIALOG = 17;
        int FOTA_ERROR_BAND_OUT_OF_RANGE_DIALOG = 18;
        int FOTA_ERROR_BT_IS_OFF_DIALOG = 19;
        int FOTA_ERROR_BLE_IS_UNSTABLE_DIALOG = 20;
        int FORCE_FOTA_UPDATE_HOME_DIALOG = 21;
        int FOTA_TIME_PICKER_DIALOG = 22;
    }
}
