/*
 * Decides whether the backup and restore flow may use the current network and, when needed, shows
 * a dialog asking the user about mobile or roaming data. The static checks read Wi-Fi, mobile and
 * roaming state from ConnectivityManager and combine it with choices stored in a private
 * SharedPreferences file. The show methods pick a DIALOG code from the same state plus system
 * settings and hand it to displayDialog, which builds a CommonDialog and wires its buttons. Button
 * handlers write the user's choice back to the preferences, call the listener the caller
 * registered, and then dismiss, which nulls the context and listeners. Listeners must therefore be
 * set before showing, and an instance is not reused after dismiss.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import static com.samsung.android.modenplugin.activity.backuprestore.BackupRestoreConstant.BACKUP_SCLOUD_SETTINGS;
import static com.samsung.android.modenplugin.activity.backuprestore.BackupRestoreConstant.CAN_USE_MOBILE_NETWORKS;
import static com.samsung.android.modenplugin.activity.backuprestore.BackupRestoreConstant.CAN_USE_ROAMING_NETWORKS;
import static com.samsung.android.modenplugin.activity.backuprestore.BackupRestoreConstant.DO_NOT_ASK_MOBILE_NETWORKS;
import static com.samsung.android.modenplugin.activity.backuprestore.BackupRestoreConstant.DO_NOT_ASK_ROAMING_NETWORKS;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.backuprestore.BackupRestoreConstant.DIALOG;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.Log;

public class DataConnectionDialog {

    public static final String TAG = DataConnectionDialog.class.getSimpleName();

    /**
     * Used for preferences, strings, system settings and starting activities; dismiss sets it to
     * null, so any later show call would dereference null.
     */
    private Context mContext;
    private CommonDialog mDialog = null;

    /**
     * Assigned only when the MOBILE_DATA dialog is built, from its inflated body; only the
     * MOBILE_DATA button handlers read it, while the other dialogs read the CommonDialog's own
     * check box.
     */
    private CheckBox mDoNotAskCB = null;
    /**
     * Set by the two through-Gear show methods before displayDialog reads it. A value above zero
     * is shown with unitofSize; zero or below shows the calculating text instead.
     */
    private long size_of_backup = 0;
    private String unitofSize;

    /**
     * Caller callbacks, each invoked with a null view. OK fires on the accepting button of the
     * MOBILE_DATA, ROAMING and both through-Gear dialogs, Cancel fires on their cancelling button,
     * and Retry fires on the NO_SIGNAL OK button.
     */
    private OnClickListener mOnOkListener = null;
    private OnClickListener mOnCancelListener = null;
    private OnClickListener mOnRetryListener = null;

    public DataConnectionDialog(Context context) {
        super();

        mContext = context;
    }

    /**
     * Returns true at once when Wi-Fi is connected or connecting. Otherwise it is true only if
     * mobile is connected and the user earlier accepted that network type with "do not ask" set.
     * For example, on a roaming connection with both DO_NOT_ASK_ROAMING and CAN_USE_ROAMING stored
     * true the result is true, while any false flag gives false. Because getDoNotAskMobileNetworks
     * returns false, the non-roaming branch never yields true.
     */
    public static boolean canDisplayBNRActivity(Context context) {
        boolean canDisplay = true;

        if (!isWiFiConnected(context)) {
            boolean isMobileConnected = isMobileConnected(context);
            boolean isMobileRoaming = isMobileRoaming(context);

            boolean canDisplayMobile = !isMobileRoaming &&
                    isMobileConnected && getDoNotAskMobileNetworks(context) && getCanUseMobileNetworks(context);
            boolean canDisplayRoaming = isMobileRoaming &&
                    isMobileConnected && getDoNotAskRoamingNetworks(context) && getCanUseRoamingNetworks(context);

            canDisplay = canDisplayMobile || canDisplayRoaming;
        }

        Log.i(TAG, "canDisplayBNRActivity " + canDisplay);
        return canDisplay;
    }
    /**
     * Without Wi-Fi, the dialog is needed unless a stored "do not ask" flag covers the current
     * connection. needToDisplayMobile is false only when connected, not roaming and the mobile
     * flag is set. needToDisplayRoaming is false only when connected, roaming and the roaming flag
     * is set. Example: connected and roaming with the roaming flag true gives true && false =
     * false. The CAN_USE values are not consulted here.
     */
    public static boolean needToDisplayDataConnectionDialog(Context context) {
        boolean needToDisplay = false;
        if (!isWiFiConnected(context)) {
            boolean isMobileConnected = isMobileConnected(context);
            boolean isMobileRoaming = isMobileRoaming(context);

            boolean needToDisplayMobile = isMobileRoaming ||
                    !isMobileConnected || !getDoNotAskMobileNetworks(context);
            boolean needToDisplayRoaming = !isMobileRoaming ||
                    !isMobileConnected || !getDoNotAskRoamingNetworks(context);

            needToDisplay = needToDisplayMobile && needToDisplayRoaming;
        }

        Log.i(TAG, "needToDisplayDataConnectionDialog " + needToDisplay);

        return needToDisplay;
    }

    /**
     * Ignores stored preferences and roaming: true only when neither Wi-Fi nor mobile is connected
     * or connecting.
     */
    public static boolean needToDisplayDataConnectionDialogWhileOpeningBNRPages(Context context) {
        boolean needToDisplay = false;
        if (!isWiFiConnected(context) && !isMobileConnected(context)) {
            needToDisplay = true;
        }

        Log.i(TAG, "needToDisplayDataConnectionDialogWhileOpeningPages :  " + needToDisplay);

        return needToDisplay;
    }

    /**
     * Each setter uses apply(), which writes to disk asynchronously while the in-memory
     * preferences already return the new value to the next read in this process.
     */
    private static void setDoNotAskMobileNetworks(Context context, boolean doNotAsk) {
        Log.i(TAG, "Do not ask mobile networks " + doNotAsk);
        SharedPreferences.Editor editor =
                context.getSharedPreferences(BACKUP_SCLOUD_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(DO_NOT_ASK_MOBILE_NETWORKS, doNotAsk);
        editor.apply();
    }

    /**
     * Both roaming flags default to false, so until the user has answered the roaming dialog a
     * roaming connection is never approved automatically.
     */
    private static boolean getDoNotAskRoamingNetworks(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(BACKUP_SCLOUD_SETTINGS,
                Context.MODE_PRIVATE);
        return preferences.getBoolean(DO_NOT_ASK_ROAMING_NETWORKS, false);
    }

    private static void setDoNotAskRoamingNetworks(Context context, boolean doNotAsk) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(BACKUP_SCLOUD_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(DO_NOT_ASK_ROAMING_NETWORKS, doNotAsk);
        editor.apply();
    }

    /**
     * The stored value is read twice, once for the log and once for the result, and both reads
     * default to false.
     */
    private static boolean getCanUseMobileNetworks(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(BACKUP_SCLOUD_SETTINGS,
                Context.MODE_PRIVATE);

        Log.i(TAG, "Get can use mobile networks "
                + preferences.getBoolean(CAN_USE_MOBILE_NETWORKS, false));
        return preferences.getBoolean(CAN_USE_MOBILE_NETWORKS, false);

    }

    private static void setCanUseMobileNetworks(Context context, boolean canUse) {
        Log.i(TAG, "Can use mobile networks " + canUse);

        SharedPreferences.Editor editor =
                context.getSharedPreferences(BACKUP_SCLOUD_SETTINGS, Context.MODE_PRIVATE).edit();

        editor.putBoolean(CAN_USE_MOBILE_NETWORKS, canUse);
        editor.apply();
    }

    private static boolean getCanUseRoamingNetworks(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(BACKUP_SCLOUD_SETTINGS,
                Context.MODE_PRIVATE);
        return preferences.getBoolean(CAN_USE_ROAMING_NETWORKS, false);
    }

    private static void setCanUseRoamingNetworks(Context context, boolean canUse) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(BACKUP_SCLOUD_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(CAN_USE_ROAMING_NETWORKS, canUse);
        editor.apply();
    }

    /**
     * A null NetworkInfo, returned when the device lacks that network type, counts as not
     * connected, and a connection still being set up counts as connected.
     */
    private static boolean isWiFiConnected(Context context) {
        ConnectivityManager connManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnectedOrConnecting();
    }

    private static boolean isMobileConnected(Context context) {
        ConnectivityManager connManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobile != null && mobile.isConnectedOrConnecting();
    }

    /**
     * Roaming is taken from the mobile NetworkInfo whether or not it is connected, so callers
     * always pair it with isMobileConnected.
     */
    private static boolean isMobileRoaming(Context context) {
        ConnectivityManager connManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobile != null && mobile.isRoaming();
    }

    /**
     * Picks the dialog in this order. When not connected, it shows AIRPLANE if airplane mode is
     * on, else MOBILEDATA_OFF if the mobile_data setting is off, else NO_SIGNAL. When connected
     * and roaming it shows ROAMING, and when connected and not roaming it shows MOBILE_DATA. Wi-Fi
     * is not checked here.
     */
    public void showDataConnectionDialog() {
        int type = -1;

        boolean isMobileConnected = isMobileConnected(mContext);
        boolean isMobileRoaming = isMobileRoaming(mContext);

        if (!isMobileConnected) {
            type = DIALOG.NO_SIGNAL;
            if (isAirplaneMode()) {
                type = DIALOG.AIRPLANE;
            } else {
                if (!isMobileDataOn()) {
                    type = DIALOG.MOBILEDATA_OFF;
                }
            }
        } else if (isMobileConnected && isMobileRoaming) {
            type = DIALOG.ROAMING;
        } else if (isMobileConnected && !isMobileRoaming) {
            type = DIALOG.MOBILE_DATA;
        }

        displayDialog(type);
    }

    /**
     * Makes the same choice as showDataConnectionDialog, except that a non-roaming mobile
     * connection gets the restore data-usage dialog. The size and unit are stored in fields first
     * because displayDialog reads them from there.
     */
    public void showDataConnectionDialogOnClickRestoreThroughGear(long sizeOfData, String unitOfSize) {
        int type = -1;
        this.size_of_backup = sizeOfData;
        this.unitofSize = unitOfSize;

        boolean isMobileConnected = isMobileConnected(mContext);
        boolean isMobileRoaming = isMobileRoaming(mContext);

        if (!isMobileConnected) {
            type = DIALOG.NO_SIGNAL;
            if (isAirplaneMode()) {
                type = DIALOG.AIRPLANE;
            } else {
                if (!isMobileDataOn()) {
                    type = DIALOG.MOBILEDATA_OFF;
                }
            }
        } else if (isMobileConnected && isMobileRoaming) {
            type = DIALOG.ROAMING;

        } else if (isMobileConnected && !isMobileRoaming) {
            type = DIALOG.MOBILE_DATA_FOR_RESTORE_THROUGH_GEAR;

        }

        displayDialog(type);
    }

    /**
     * Mirrors the restore variant. The backup and restore data-usage cases in displayDialog are
     * built the same way and differ only in their code.
     */
    public void showDataConnectionDialogOnClickBackupThroughGear(long sizeOfData, String unitOfSize) {
        int type = -1;
        this.size_of_backup = sizeOfData;
        this.unitofSize = unitOfSize;

        boolean isMobileConnected = isMobileConnected(mContext);
        boolean isMobileRoaming = isMobileRoaming(mContext);

        if (!isMobileConnected) {
            type = DIALOG.NO_SIGNAL;
            if (isAirplaneMode()) {
                type = DIALOG.AIRPLANE;
            } else {
                if (!isMobileDataOn()) {
                    type = DIALOG.MOBILEDATA_OFF;
                }
            }
        } else if (isMobileConnected && isMobileRoaming) {
            type = DIALOG.ROAMING;

        } else if (isMobileConnected && !isMobileRoaming) {
            type = DIALOG.MOBILE_DATA_FOR_BACKUP_THROUGH_GEAR;

        }

        displayDialog(type);
    }


    /**
     * A missing mobile_data setting defaults to 1 and counts as on; any other value, such as 0,
     * counts as off.
     */
    private boolean isMobileDataOn() {
        int retVal = Settings.Global.getInt(mContext.getContentResolver(),
                "mobile_data", 1);
        if (retVal == 1)
            return true;
        else
            return false;
    }

    /**
     * Any nonzero AIRPLANE_MODE_ON value counts as on; a missing setting defaults to 0, which
     * counts as off.
     */
    private boolean isAirplaneMode() {
        int retVal = Settings.Global.getInt(mContext.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0);
        if (retVal == 0)
            return false;
        else
            return true;
    }

    /**
     * Every button handler calls this last, after saving preferences and calling listeners,
     * because those steps still need mContext and the listeners that this method clears. A second
     * call only reassigns nulls, since mDialog is already null.
     */
    public void dismiss() {
        mContext = null;
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
        mOnOkListener = null;
        mOnCancelListener = null;
        mOnRetryListener = null;
    }

    public void setOnOkClickListener(OnClickListener listener) {
        mOnOkListener = listener;
    }

    public void setOnCancelClickListener(OnClickListener listener) {
        mOnCancelListener = listener;
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mOnRetryListener = listener;
    }

    /**
     * Builds and configures a CommonDialog for the given code. A code with no case, such as -1,
     * builds nothing and leaves mDialog unchanged.
     */
    private void displayDialog(int type) {
        Log.i(TAG, "displayDialog " + type);

        switch (type) {
            case BackupRestoreConstant.DIALOG.NO_SIGNAL:
                mDialog =
                        new CommonDialog(mContext, 1, 0,
                                3);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.ss_no_network_connection));
                mDialog.setMessage(mContext.getString(R.string.no_signal_for_networks));
                mDialog.setTextToOkBtn(mContext.getString(R.string.settings));
                mDialog.setTextToOkBtn(mContext.getString(R.string.button_retry));
                mDialog.setTextToCancelBtn(mContext.getString(R.string.button_later));

                // In this dialog OK acts as retry: the caller's retry listener runs before dismiss
                // clears it.
                mDialog.setOkBtnListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mOnRetryListener != null) {
                            mOnRetryListener.onClick(null);
                        }
                        dismiss();
                    }
                });

                mDialog.setCancelBtnListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                break;
            case BackupRestoreConstant.DIALOG.AIRPLANE:
                mDialog =
                        new CommonDialog(mContext, 1, 0,
                                3);
                String unableToMessageConnectToFlight =
                        mContext.getString(R.string.unable_to_connec_flight_mode);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.ss_no_network_connection));
                mDialog.setMessage(unableToMessageConnectToFlight);
                mDialog.setTextToOkBtn(mContext.getString(R.string.settings));

                // The settings screen is started before dismiss, since dismiss nulls the context
                // the intent is started with.
                mDialog.setOkBtnListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayAirplainOnOffSetting();
                        dismiss();
                    }
                });

                mDialog.setCancelBtnListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                break;
            case BackupRestoreConstant.DIALOG.ROAMING:
                mDialog =
                        new CommonDialog(mContext, 1, 1,
                                3);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.connect_via_roaming_networks_header));
                mDialog.setMessage(mContext.getString(R.string.connect_via_roaming_networks));
                mDialog.setTextToCheckBox(mContext.getString(R.string.do_not_ask_again));
                if (mDialog.isCheckedCB())
                    mDialog.setCheckCB();

                // A ticked check box stores DO_NOT_ASK_ROAMING on either button, but
                // CAN_USE_ROAMING is true only on OK. A later canDisplayBNRActivity on a roaming
                // connection therefore opens directly only after OK with the box ticked.
                mDialog.setOkBtnListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog.isCheckedCB())
                            setDoNotAskRoamingNetworks(mContext, true);
                        setCanUseRoamingNetworks(mContext, true);
                        if (mOnOkListener != null) {
                            mOnOkListener.onClick(null);
                        }
                        dismiss();
                    }
                });

                mDialog.setCancelBtnListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog.isCheckedCB())
                            setDoNotAskRoamingNetworks(mContext, true);
                        setCanUseRoamingNetworks(mContext, false);
                        if (mOnCancelListener != null) {
                            mOnCancelListener.onClick(null);
                        }
                        dismiss();
                    }
                });

                mDialog.setCheckBoxListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.setCheckCB();
                    }
                });
                break;
            case BackupRestoreConstant.DIALOG.MOBILE_DATA:
                mDialog =
                        new CommonDialog(mContext, 1, 9,
                                3);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.connect_via_mobile_networks_header));

                // Replaces the dialog's scroll message area with the bnr_mobile_network_body
                // layout, which supplies the message and the do-not-show-again check box. If the
                // container is missing, the body is not attached.
                ScrollView mScrollMsgLayout = (ScrollView)
                        ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.bnr_mobile_network_body, null);

                mDoNotAskCB = (CheckBox) mScrollMsgLayout
                        .findViewById(R.id.do_not_show_again_checkbox);

                LinearLayout container = (LinearLayout) mDialog
                        .getLayout(R.id.popup_scroll_message_layout);
                if (container != null) {
                    container.removeAllViews();
                    container.addView(mScrollMsgLayout);
                }

                mDialog.setOkBtnListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice is saved before the caller's listener runs, so preference
                        // reads inside that listener already see the new value.
                        if (mDoNotAskCB.isChecked()) {
                            setDoNotAskMobileNetworks(mContext, true);
                        }
                        setCanUseMobileNetworks(mContext, true);
                        if (mOnOkListener != null) {
                            mOnOkListener.onClick(null);
                        }
                        dismiss();
                    }
                });

                mDialog.setCancelBtnListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDoNotAskCB.isChecked()) {
                            setDoNotAskMobileNetworks(mContext, true);
                        }

                        setCanUseMobileNetworks(mContext, false);
                        if (mOnCancelListener != null) {
                            mOnCancelListener.onClick(null);
                        }
                        dismiss();
                    }
                });

                break;
            case BackupRestoreConstant.DIALOG.ROAMINGDATA_OFF:
                mDialog =
                        new CommonDialog(mContext, 1, 0,
                                1);

                String unableToConnectToPS =
                        mContext.getString(R.string.roaming_data_disabled_enable);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.ss_no_network_connection));
                mDialog.setMessage(unableToConnectToPS);

                mDialog.setOkBtnListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                break;
            case BackupRestoreConstant.DIALOG.MOBILEDATA_OFF:
                mDialog =
                        new CommonDialog(mContext, 1, 0,
                                3);

                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.mobile_data_disabled));
                mDialog.setMessage(mContext.getString(R.string.mobile_data_disabled_enable));
                mDialog.setTextToOkBtn(mContext.getString(R.string.settings));

                // Opens the data usage settings before dismiss for the same reason as the airplane
                // dialog: the context is still needed.
                mDialog.setOkBtnListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayMobileDataSetting();
                        dismiss();
                    }
                });

                mDialog.setCancelBtnListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                break;
            case BackupRestoreConstant.DIALOG.MOBILE_DATA_FOR_RESTORE_THROUGH_GEAR: {
                mDialog =
                        new CommonDialog(mContext, 1, 0,
                                3);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.use_mobile_data));
                // The size is passed as a decimal string together with the unit. For example, 25
                // and MB fill expected_data_usage_size, while 0 falls back to the calculating
                // message.
                if (size_of_backup > 0)
                    mDialog.setMessage(String.format(mContext.getString(R.string.expected_data_usage_size),
                             Long.toString(size_of_backup), unitofSize));
                else
                    mDialog.setMessage(mContext.getString(R.string.expected_data_usage_calculating));
                mDialog.setOkBtnListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // These handlers read the CommonDialog's own check box, not mDoNotAskCB,
                        // which is only assigned for MOBILE_DATA.
                        if (mDialog.isCheckedCB()) {
                            setDoNotAskMobileNetworks(mContext, true);
                        }
                        setCanUseMobileNetworks(mContext, true);
                        if (mOnOkListener != null) {
                            mOnOkListener.onClick(null);
                        }
                        dismiss();
                    }
                });
                mDialog.setCancelBtnListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDialog.isCheckedCB()) {
                            setDoNotAskMobileNetworks(mContext, true);
                        }

                        setCanUseMobileNetworks(mContext, false);
                        if (mOnCancelListener != null) {
                            mOnCancelListener.onClick(null);
                        }
                        dismiss();
                    }
                });
            }
            break;
            case BackupRestoreConstant.DIALOG.MOBILE_DATA_FOR_BACKUP_THROUGH_GEAR: {
                mDialog =
                        new CommonDialog(mContext, 1, 0,
                                3);
                mDialog.createDialog();
                mDialog.setTitle(mContext.getString(R.string.use_mobile_data));
                if (size_of_backup > 0)
                    mDialog.setMessage(String.format(mContext.getString(R.string.expected_data_usage_size),
                           Long.toString(size_of_backup), unitofSize));
                else
                    mDialog.setMessage(mContext.getString(R.string.expected_data_usage_calculating));
                mDialog.setOkBtnListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mDialog.isCheckedCB()) {
                            setDoNotAskMobileNetworks(mContext, true);
                        }
                        setCanUseMobileNetworks(mContext, true);
                        if (mOnOkListener != null) {
                            mOnOkListener.onClick(null);
                        }
                        dismiss();
                    }
                });
                mDialog.setCancelBtnListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDialog.isCheckedCB()) {
                            setDoNotAskMobileNetworks(mContext, true);
                        }

                        setCanUseMobileNetworks(mContext, false);
                        if (mOnCancelListener != null) {
                            mOnCancelListener.onClick(null);
                        }
                        dismiss();
                    }
                });
            }
            break;
        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows the start from a context that may not be an Activity. A
     * missing settings activity is caught and printed, not rethrown.
     */
    private void displayAirplainOnOffSetting() {
        try {
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets the system settings app's data usage activity by explicit component name. If that
     * component does not exist, ActivityNotFoundException is caught and only printed.
     */
    private void displayMobileDataSetting() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.Settings$DataUsageSummaryActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // The stored "do not ask" choice for mobile networks is ignored; always asks.
    private static boolean getDoNotAskMobileNetworks(Context context) {
        return false;
    }
}
