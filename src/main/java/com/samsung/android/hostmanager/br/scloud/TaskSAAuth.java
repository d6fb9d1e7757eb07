package com.samsung.android.hostmanager.br.scloud;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.br.scloud.util.AuthParams;
import com.samsung.android.hostmanager.br.scloud.util.Const;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountData;

/**
 * The account token of the cloud backup. The token the account sign-in stored is cached in the
 * "sa_params" preferences, together with the watch it was taken for, and handed to the backup
 * manager through the SA_TOKEN_RECEIVED local broadcast.
 */
public class TaskSAAuth {
    private static final String TAG = "TaskSAAuth";
    private static final String PREF_SA_PARAMS = "sa_params";
    private static final String KEY_BT_ADDRESS = "bt_address";
    private static final TaskSAAuth sInstance = new TaskSAAuth();

    public static TaskSAAuth getInstance() {
        return sInstance;
    }

    /**
     * False when nobody is signed in. Otherwise the token is cached for the connected watch and
     * sent with SA_TOKEN_RECEIVED.
     */
    public boolean getAuthParams(Context context) {
        Bundle account = SamsungAccountData.createSABundleFromPref(SARequestAppInfo.SERVICE_ID.HM.getPrefName());
        if (account == null || TextUtils.isEmpty(account.getString(Const.SA_TOKEN))) {
            Log.e(TAG, "getAuthParams() no account");
            return false;
        }
        getPreferences(context).edit()
                .putString(Const.SA_TOKEN, account.getString(Const.SA_TOKEN))
                .putString(Const.SA_REFR_TOKEN, account.getString(SamsungAccountData.PrefKeyList.REFRESH_TOKEN.toString()))
                .putString(Const.SA_USER_ID, account.getString(SamsungAccountData.PrefKeyList.USERID.toString()))
                .putString(KEY_BT_ADDRESS, WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear"))
                .apply();
        Intent intent = new Intent(Const.INTENT_SA_TOKEN_RECEIVED);
        intent.putExtra("bundle", account);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return true;
    }

    /**
     * Null when no token is cached or the watch's serial is unusable.
     */
    public static AuthParams getAuthParamsFromSharedPreferences(Context context) {
        SharedPreferences pref = getPreferences(context);
        return makeAuthParams(pref.getString(Const.SA_TOKEN, null), pref.getString(Const.SA_REFR_TOKEN, null),
                pref.getString(Const.SA_USER_ID, null), context);
    }

    /**
     * A cached token is used only for the watch it was taken for.
     */
    public static boolean isValidAccessToken(Context context, String btAddress) {
        SharedPreferences pref = getPreferences(context);
        return !TextUtils.isEmpty(pref.getString(Const.SA_TOKEN, null))
                && btAddress != null && btAddress.equals(pref.getString(KEY_BT_ADDRESS, null));
    }

    /**
     * On other phones the web sign-in stores the token; null when it has not.
     */
    public static AuthParams getAuthParamsFromSharedPreferencesNonSamsung(Context context, String deviceId) {
        Log.i(TAG, "getAuthParamsFromSharedPreferencesNonSamsung() " + deviceId);
        Bundle account = SamsungAccountData.createSABundleFromPref(SARequestAppInfo.SERVICE_ID.HM.getPrefName());
        if (account == null) {
            return null;
        }
        return makeAuthParams(account.getString(Const.SA_TOKEN),
                account.getString(SamsungAccountData.PrefKeyList.REFRESH_TOKEN.toString()),
                account.getString(SamsungAccountData.PrefKeyList.USERID.toString()), context);
    }

    public static void clearAuthParamsFromSharedPreferences(Context context) {
        getPreferences(context).edit().clear().apply();
    }

    private static AuthParams makeAuthParams(String token, String refreshToken, String userId, Context context) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        try {
            return new AuthParams(token, refreshToken, userId, context);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "makeAuthParams() " + e.getMessage());
            return null;
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(PREF_SA_PARAMS, Context.MODE_PRIVATE);
    }
}
