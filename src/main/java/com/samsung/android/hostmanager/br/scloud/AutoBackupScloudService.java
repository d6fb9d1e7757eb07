package com.samsung.android.hostmanager.br.scloud;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.aidl.Constant;
import com.samsung.android.hostmanager.br.scloud.util.AuthParams;
import com.samsung.android.hostmanager.br.scloud.util.Const;
import com.samsung.android.hostmanager.br.scloud.util.HTTPRequest;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the cloud for the auto backup schedule of this phone. The cloud refuses it with rcode
 * 101902 when the user has restricted the use of their data, so the answer tells the auto backup
 * switch whether it may stay on. The answer goes to the settings screens as a backup broadcast
 * with "gdpr_error_status" and "error_code".
 */
public class AutoBackupScloudService {
    private static final String TAG = "AutoBackupScloudService";

    public void getAutoBackupSchedule(final Context context) {
        Log.i(TAG, "getAutoBackupSchedule");
        new Thread(new Runnable() {
            @Override
            public void run() {
                AuthParams authParams = getAuthParams(context);
                if (authParams == null) {
                    sendScheduleResult(context, Constant.UNKNOWN_ERROR);
                    return;
                }
                new HTTPRequest(HTTPRequest.BACKUP_V2_2_SCHEDULE, HTTPRequest.GET)
                        .addURLParams(authParams.params())
                        .addURLParam(Const.TDID, authParams.getPhoneID())
                        .setJsonCallback(new HTTPRequest.JsonResultCallback() {
                            @Override
                            public void onResult(int rcode, String rmsg) {
                                Log.i(TAG, "getAutoBackupSchedule result : " + rcode + " response = " + rmsg);
                                sendScheduleResult(context, rcode >= 400 ? getErrorCode(rcode, rmsg) : Constant.NO_ERROR);
                            }
                        })
                        .execute();
            }
        }, "SCLOUD_SCHEDULE").start();
    }

    /**
     * The account token cached for the connected watch, else the signed-in account's; null
     * without an account or a usable watch serial.
     */
    private static AuthParams getAuthParams(Context context) {
        if (!AuthParams.isDeviceSerialValid(context)) {
            Log.e(TAG, "Invalid device serial number");
            return null;
        }
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        AuthParams authParams = null;
        if (CommonUtils.isSamsungDevice() && TaskSAAuth.isValidAccessToken(context, deviceId)) {
            authParams = TaskSAAuth.getAuthParamsFromSharedPreferences(context);
        }
        if (authParams == null) {
            authParams = TaskSAAuth.getAuthParamsFromSharedPreferencesNonSamsung(context, deviceId);
        }
        if (authParams == null) {
            Log.e(TAG, "There is no Samsung account");
        }
        return authParams;
    }

    /**
     * The rcode of the error body, else the HTTP status.
     */
    private static int getErrorCode(int httpStatus, String response) {
        if (response != null) {
            try {
                return new JSONObject(response).getInt("rcode");
            } catch (JSONException e) {
                Log.e(TAG, "getErrorCode " + e.getMessage());
            }
        }
        return httpStatus;
    }

    private static void sendScheduleResult(Context context, int errorCode) {
        Log.i(TAG, "sendScheduleResult errorCode : " + errorCode);
        Intent intent = new Intent(Constant.ACTION_SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR);
        intent.putExtra(Constant.GDPR_ERROR_STATUS, Constant.GDPR_ERROR_STATUS);
        intent.putExtra(Constant.ERROR_CODE, errorCode);
        BroadcastHelper.sendBroadcast(context, intent);
    }
}
