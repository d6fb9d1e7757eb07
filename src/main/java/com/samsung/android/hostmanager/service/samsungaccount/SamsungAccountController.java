package com.samsung.android.hostmanager.service.samsungaccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.SamsungAccountUtils;

/**
 * Requests of the host manager to the Samsung account on the phone: auth codes and tokens for the
 * wearable's cloud services, and the account's user data for a wearable. The account service is
 * outside this plug-in; with no account signed in on the phone every request ends here, logged.
 */
public class SamsungAccountController {
    private static final String TAG = "SamsungAccountController";
    private static final String PREF_SA_PARAMS = "sa_params";

    private static SamsungAccountController sInstance;

    private ISamsungAccountListener mListener;
    private boolean mIsTestMode = false;

    private SamsungAccountController() {
    }

    public static synchronized SamsungAccountController getInstance() {
        if (sInstance == null) {
            sInstance = new SamsungAccountController();
        }
        return sInstance;
    }

    /**
     * With an account already signed in, the listener hears at once that the account is ready.
     */
    public void init(ISamsungAccountListener listener) {
        mListener = listener;
        Context context = HMApplication.getAppContext();
        if (context != null && SamsungAccountUtils.isSignedIn(context)) {
            Log.d(TAG, "init() account signed in");
            listener.onSAReady();
        } else {
            Log.d(TAG, "init() no account signed in");
        }
    }

    private boolean isAccountReady(String request) {
        Context context = HMApplication.getAppContext();
        if (context == null || !SamsungAccountUtils.isSignedIn(context)) {
            Log.d(TAG, request + " no Samsung account signed in on the phone");
            return false;
        }
        return true;
    }

    public void requestAuthCode(SARequestAppInfo.REQUEST_MODE requestMode, String deviceID, String packageName) {
        Log.d(TAG, "SCS::requestAuthCode() mode : " + requestMode + " package : " + packageName);
        if (!isAccountReady("requestAuthCode()")) {
            return;
        }
        Log.d(TAG, "requestAuthCode() the account service is not reachable from the plug-in");
    }

    public void requestTokenFromUI(SARequestAppInfo.REQUEST_MODE requestMode, SARequestAppInfo.SERVICE_ID serviceId) {
        Log.d(TAG, "SCS::requestTokenFromUI() mode : " + requestMode + " service : " + serviceId);
        if (!isAccountReady("requestTokenFromUI()")) {
            return;
        }
        Log.d(TAG, "requestTokenFromUI() the account service is not reachable from the plug-in");
    }

    /**
     * Sends the stored account data of the HM service to the device, one device at a time.
     */
    public void sendUserData(String deviceID) {
        Log.d(TAG, "user::sendUserData() " + deviceID);
        if (!isAccountReady("sendUserData()")) {
            return;
        }
        if (mListener != null) {
            String sending = mListener.onGetSendingUserDataSocket();
            if (sending != null) {
                Log.d(TAG, "user::sendUserData() " + sending + " is sending user data now");
                return;
            }
        }
        Bundle data = SamsungAccountData.createSABundleFromPref(SARequestAppInfo.SERVICE_ID.HM.getPrefName());
        if (data == null || TextUtils.isEmpty(data.getString(SamsungAccountData.PrefKeyList.USERID.toString()))) {
            Log.d(TAG, "user::sendUserData() no user data stored yet");
            return;
        }
        Log.d(TAG, "user::sendUserData() the account service is not reachable from the plug-in");
    }

    public void setTestModeFlag(boolean isTestMode) {
        Log.d(TAG, "setTestModeFlag() " + isTestMode);
        mIsTestMode = isTestMode;
    }

    public void sendTestModeLog(String message) {
        if (!mIsTestMode) {
            return;
        }
        Log.d(TAG, "TestMode::" + message);
        CommonUtils.showToast(message);
    }

    /**
     * Drops the stored tokens and account data of the HM service and the stored access token.
     */
    public void clearSCSPref() {
        Log.d(TAG, "SCS::clearSCSPref()");
        Context context = HMApplication.getAppContext();
        if (context == null) {
            return;
        }
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(context);
        SharedPreferences.Editor editor = encryptionContext
                .getSharedPreferences(SARequestAppInfo.SERVICE_ID.HM.getPrefName(), Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        editor = encryptionContext.getSharedPreferences(PREF_SA_PARAMS, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }
}
