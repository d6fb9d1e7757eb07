/*
 * Static helpers shared by the backup and restore screens. They classify numeric backup/restore
 * status codes as backup or restore in progress, and pass the auto-backup switch to
 * HostManagerInterface. They read that switch back from the watch preferences and keep a local
 * flag in SharedPreferences. They also build the error and personal-data-restriction dialogs.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

/**
 * The Class BNRUtil.
 */
public class BNRUtil {

    private static final String TAG = BNRUtil.class.getSimpleName();

    /**
     * Checks if is restore in progress.
     *
     * @param BRStatus the BR status
     * @return true, if is restore in progress
     */
    public static boolean isRestoreInProgress(int BRStatus) {

        Log.i(TAG, "isRestoreInProgress() - "+BRStatus);

        // True only for this fixed set of status codes; any other value, including 0 or negative,
        // gives false.
        boolean restoreInProgress =
                ( BRStatus == 7 ||
                BRStatus == 15    ||
                BRStatus == 8 ||
                BRStatus == 16 ||
                BRStatus == 18 ||
                BRStatus == 21 ||
                BRStatus == 23		);

        return restoreInProgress;
    }
    
    /**
     * Checks if is backup in progress.
     *
     * @param BRStatus the BR status
     * @return true, if is backup in progress
     */
    public static boolean isBackupInProgress(int BRStatus) {
        
        Log.i(TAG, "isBackupInProgress() - "+BRStatus);
        
        // This set shares no value with the restore set, so a status counts as at most one of the
        // two.
        boolean backupInProgress =(BRStatus == 2  ||
                BRStatus == 13         ||
                BRStatus == 3 ||
                BRStatus == 14 ||
                BRStatus == 17);
        
        return backupInProgress;
    }
    
    /**
     * Send auto backup change request.
     *
     * @param hostManagerInterface the host manager interface
     * @param isON the is on
     * @throws Exception the exception
     */
    public static void sendAutoBackupChangeRequest(HostManagerInterface hostManagerInterface, boolean isON) throws Exception {
        
        Log.i(TAG, "sendAutoBackupChangeRequest() - isON: "+isON);
        
        // A null interface is logged and the request is dropped without throwing.
        if(hostManagerInterface == null) {
            Log.e(TAG, "sendAutoBackupChangeRequest() - hostManagerInterface == null");
            return;
        }
        
        hostManagerInterface.setCloudBNRAutobackup(isON);
    }
    
    /**
     * Update SA log for auto backup.
     *
     * @param context the context
     * @param isON the is on
     */
    public static void updateSALogForAutoBackup(Context context, boolean isON){
        
        if(context != null){
            // Records 1 for on and 0 for off under a fixed key; nothing is logged when the context
            // is null.
            SALogUtil.registerPrefDetailSALog(context, "7021", (isON)?1L:0L);
        }
        
    }
    
    /**
     * Change auto backup value without request to gear.
     *
     * @param hostManagerInterface the host manager interface
     * @param nodeId the node id
     * @param isON the is on
     */
    public static void changeAutoBackupValueWithoutRequestToGear(HostManagerInterface hostManagerInterface,
                                                                 String nodeId, boolean isON) {
        
        Log.i(TAG, "changeAutoBackupValueWithoutRequestToGear() - isON: "+isON);
        // Makes the same call as sendAutoBackupChangeRequest but without the null guard, so a null
        // interface throws NullPointerException.
        hostManagerInterface.setCloudBNRAutobackup(isON);
        
    }
    
    
    /**
     * Gets the auto backup status.
     * @param hostManagerInterface the host manager interface
     * @param nodeId the node id
     * @return the auto backup status
     */
    public static boolean getAutoBackupStatus(HostManagerInterface hostManagerInterface, String nodeId) {
        
        String autobackupValue = null;
        boolean autoBackupON = false;
        try {
            autobackupValue= hostManagerInterface.getPreference(nodeId, "auto_cloud_backup");
            Log.i(TAG, "getAutoBackupStatus() - autobackupValue: "+autobackupValue);
            // Boolean.valueOf is true only for "true" in any letter case, so values such as "1" or
            // "yes" read as off.
            if(autobackupValue != null && Boolean.valueOf(autobackupValue)) {
                autoBackupON = true;
            }
        } catch (Exception e) {
            // Any exception from the lookup is logged and the status reads as off.
            Log.e(TAG, "exception in getAutoBackupStatus()", e);
        }
        
        return autoBackupON;
    }

    public static void setSharedPreferenceBnRDoneFromCurrentDevice(Context context){
        // The preferences file is named after TAG; apply writes asynchronously, and this class
        // only ever stores true.
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isBnRDoneFromCurrentDevice", true);
        editor.apply();
    }

    public static Boolean getSharedPreferenceBnRDoneFromCurrentDevice(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Reads false until setSharedPreferenceBnRDoneFromCurrentDevice has run on this device.
        return sharedPreferences.getBoolean("isBnRDoneFromCurrentDevice", false);
    }
    /**
     * Picks the text from the error code: cloud connection errors get a region-specific message
     * and no title, while all other codes get the restore-failed title with a network, storage or
     * generic message.
     */
    private void showErrorDialog(Context mContext, int errorCode){
        int errorMsg = R.string.something_went_wrong;
        boolean jpnModel = Utilities.isJPNModel();
        boolean usModel = Utilities.isUSModel();
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();

        if(errorCode == ErrorCodeBackupRestore.CANT_CONNECT_TO_SAMSUNG_CLOUD_SERVER.getId()
                || errorCode == ErrorCodeBackupRestore.NOT_RESPONSE_FROM_SAMSUNG_CLOUD.getId()) {
            String middleString = mContext.getString(R.string.couldnt_connect_to_samsung_cloud);

            // The Japan check comes first, so it wins if both region checks are true.
            if (jpnModel) {
                Log.i(TAG, "restore showDialog() japan model");
                middleString = mContext.getString(R.string.couldnt_connect_to_galaxy_cloud_jp);
            } else if (usModel) {
                Log.i(TAG, "restore showDialog() US model");
                middleString = mContext.getString(R.string.couldnt_connect_to_samsung_account_storage_us);
            }
            dialog.setMessage(middleString);
        }else {
            if (errorCode == ErrorCodeBackupRestore.CANT_CONNECT_WIFI_NETWORK.getId()
                    || errorCode == ErrorCodeBackupRestore.CANT_CONNECT_NETWORK.getId()) {
                errorMsg = R.string.no_network_connection_msg;
            } else if (errorCode == ErrorCodeBackupRestore.NOT_ENOUGH_DEVICE_STORAGE.getId()) {
                errorMsg = R.string.status_insufficient_watch_memory;
            }
            dialog.setTitle(mContext.getString(R.string.couldnt_restore_watch));
            dialog.setMessage(mContext.getString(errorMsg));
        }
        // The single neutral button only dismisses the dialog.
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                        mContext.getString(R.string.bnr_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        dialog.show();
    }

    /**
     * API to construct the processing personal data restriction popup*
     *
     * @param context
     * @return CommonDialog
     */
    public static CommonDialog showPersonalDataRestrictionPopup(Context context) {
        Log.i(TAG, "showPersonalDataRestrictionPopup");
        // Builds the dialog but does not show it; the caller must call show.
        CommonDialog dialog = new CommonDialog(context, 1, 0, 1);
        dialog.createDialog();
        dialog.setTitle(context.getString(R.string.bnr_processing_personal_data_restricted_popup_title));
        dialog.setMessage(context.getString(R.string.bnr_processing_personal_data_restricted_popup_body));
        dialog.setCanceledOnTouchOutside(false);
        // Neither an outside touch nor the back key can dismiss it, so the close button is the
        // only way out.
        dialog.setCancelable(false);
        dialog.setTextToOkBtn(context.getString(R.string.close_btn_text));
        return dialog;
    }

    /**
     * Creates GDPR error dialog
     *
     * @param context the context
     *
     * @return CommonDialog
     */
    public static CommonDialog createGDPRErrorDialog(Context context) {
        // Same text as showPersonalDataRestrictionPopup, but shown immediately and with back-key
        // cancel left at its default.
        CommonDialog dialog = new CommonDialog(context, 1, 0, 1);
        dialog.createDialog();
        dialog.setTitle(context.getString(R.string.bnr_processing_personal_data_restricted_popup_title));
        dialog.setMessage(context.getString(R.string.bnr_processing_personal_data_restricted_popup_body));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTextToOkBtn(context.getString(R.string.close_btn_text));
        dialog.show();
        return dialog;
    }

}
