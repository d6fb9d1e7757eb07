/*
 * Obtains an account access token for one device and delivers it, with account data read back from
 * stored preferences, to the single ITokenCallback held in mCallback. requestAccessToken waits for
 * HostManagerInterface to connect if needed, then checkSALogin decides whether to launch sign-in,
 * and processTokenRequest either checks a stored token on a CheckValidationThreadInUI or starts an
 * activity to fetch a new one. Activity-based steps resume only when the host activity forwards
 * its results to onActivityResultCallback, which matches request codes 1999, 1998, 111 and 113,
 * stores returned values in the per-device "scs_pref_HM" file and answers the callback. mCallback
 * is shared by all these paths, so a new request replaces the callback of any request still in
 * flight.
 */
package com.samsung.android.modenplugin.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.utils.SamsungAccountUtils;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.modenplugin.activity.connection.SCSConnectionManager;
import com.samsung.android.modenplugin.activity.connection.SCSSubscriber;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class SamsungAccountManager {
    final public static String TAG = "[GM_SA]"
            + SamsungAccountManager.class.getSimpleName();

    /**
     * Created lazily by the synchronized getInstance, so only one instance is ever made.
     */
    private static volatile SamsungAccountManager instance = null;
    /**
     * Refreshed on each checkSALogin call and read only there.
     */
    private volatile boolean mIsSignedIn = false;
    /**
     * Set once in the constructor and never changed afterwards. It chooses between the account-app
     * activity request and the web view or SCSConnectionManager routes.
     */
    private volatile boolean mIsSamsungDevice = false;
    /**
     * Receives every outcome of the latest requestAccessToken call. It may be called from the
     * validation thread rather than the main thread.
     */
    private volatile ITokenCallback mCallback = null;

    public interface ITokenCallback {
        void onResult(int resultCode, Bundle result);
    }

    public static synchronized SamsungAccountManager getInstance() {
        if (instance == null) {
            instance = new SamsungAccountManager();
        }
        return instance;
    }

    /**
     * The device check runs only here, when getInstance first creates the instance.
     */
    private SamsungAccountManager() {
        mIsSamsungDevice = HostManagerUtils.isSamsungDevice();
    }

    /**
     * The callback is stored before any other work, because later paths use it to report back.
     * This includes activity results that arrive after this method returns. The result always
     * arrives asynchronously or not at all.
     */
    public void requestAccessToken(final String deviceId, final Activity activity, final ITokenCallback callback) {
        Log.d(TAG, "requestAccessToken() starts");
        mCallback = callback;

        if (!HostManagerInterface.getInstance().IsAvailable()) {
            Log.d(TAG, "requestAccessToken() HostManagerInterface is not initialized, starts init");
            // connectCallback is assigned before init, so the sign-in check can run only after the
            // interface reports that it is connected.
            HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
                @Override
                public void onConnected() {
                    checkSALogin(deviceId, activity);
                }
            };
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
        } else {
            checkSALogin(deviceId, activity);
        }
    }

    /**
     * Signed in leads to processTokenRequest. Not signed in on a device where mIsSamsungDevice is
     * true launches login with request code 1999, which resumes in onActivityResultCallback. Any
     * other device goes straight to processTokenRequest.
     */
    private void checkSALogin(final String deviceId, final Activity activity) {
        mIsSignedIn = HostManagerUtils.isSignedIn(activity);
        Log.d(TAG, "checkSALogin() starts mIsSignedIn : " + mIsSignedIn + " mIsSamsungDevice : " + mIsSamsungDevice);

        if (mIsSignedIn) {
            processTokenRequest(deviceId, activity);
        } else {
            if (mIsSamsungDevice) {
                HostManagerUtils.launchSamsungAccountLogin(activity, 1999);
            } else {
                processTokenRequest(deviceId, activity);
            }
        }
    }

    /**
     * The token and server URL come from this device's "scs_pref_HM" preferences, so a token saved
     * earlier by onActivityResultCallback is reused here.
     */
    private void processTokenRequest(final String deviceId, final Activity activity) {
        String token = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM", "access_token");
        String apiServerUrl = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM", "api_server_url");

        if (Utilities.DEBUGGABLE()) {
            Log.d(TAG, "processTokenRequest() starts token : " + token + " apiServerUrl : " + apiServerUrl);
        } else {
            Log.d(TAG, "processTokenRequest() starts");
        }

        // An empty or null token means a new one must be fetched. The app-based route uses request
        // 111, and the web view route uses request 1998 in GET_TOKEN_ALL mode.
        if (TextUtils.isEmpty(token)) {
            if (mIsSamsungDevice) {
                requestActivityInterfaceAccessToken(111, activity, deviceId);
            } else {
                Intent intent = new Intent(activity, SAWebViewActivity.class);
                intent.putExtra("requestMode", SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL);
                activity.startActivityForResult(intent, 1998);
            }
        } else {
            // start() returns at once, and the thread answers the callback later.
            new CheckValidationThreadInUI(token, apiServerUrl, activity, deviceId).start();
        }
    }

    /**
     * When not signed in this only logs, and no callback is invoked. A missing target activity is
     * caught, printed and reported to the callback as cancelled.
     */
    private void requestActivityInterfaceAccessToken(final int requestID, final Activity activity, final String deviceId) {
        Log.d(TAG, "requestActivityInterfaceAccessToken() requestID = " + requestID);

        if (HostManagerUtils.isSignedIn(activity)) {
            // Extra fields asked for along with the token.
            String[] mAdditional = { "user_id", "login_id", "login_id_type", "mcc", "cc",
                    "api_server_url", "birthday", "auth_server_url", "refresh_token" };

            final Intent i = new Intent("com.msc.action.samsungaccount.REQUEST_ACCESSTOKEN");
            i.setPackage("com.osp.app.signin");
            i.putExtra("client_id", "YOUR_CLIENT_ID");
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                i.putExtra("client_secret", "USING_CLIENT_PACKAGE_INFORMATION");
            }
            i.putExtra("additional", mAdditional);
            i.putExtra("progress_theme", "light");

            // Request 113 comes only from the failed-validation branch of
            // CheckValidationThreadInUI, so the stored token sent here is the one just judged
            // invalid.
            if (requestID == 113) {
                String mAccesstoken = HostManagerInterface.getInstance().getPreferenceWithFilename(deviceId, "scs_pref_HM", "access_token");
                if (Utilities.DEBUGGABLE()) {
                    Log.d(TAG, "requestActivityInterfaceAccessToken() currentAccessToken = " + mAccesstoken);
                } else {
                    Log.d(TAG, "requestActivityInterfaceAccessToken() put currentAccessToken as Expired token");
                }
                i.putExtra("expired_access_token", mAccesstoken);
            }

            try {
                // The request code comes back unchanged in onActivityResultCallback, which handles
                // 111 and 113 the same way.
                activity.startActivityForResult(i, requestID);
            } catch (final ActivityNotFoundException e) {
                e.printStackTrace();
                if (mCallback != null) {
                    mCallback.onResult(Activity.RESULT_CANCELED, null);
                }
            }
        } else {
            Log.e(TAG, "requestActivityInterfaceAccessToken() AccountManager manager is null!!!");
        }
    }

    /**
     * Answers the callback with RESULT_OK and the bundle built from preferences, which may be
     * null. No token check happens here, and without a callback this method does nothing.
     */
    public void SALoginSuccessCallback() {
        Bundle siData = HostManagerInterface.getInstance().createSABundleFromPref(SARequestAppInfo.SERVICE_ID.HM.getPrefName());

        if (mCallback != null) {
            if (siData != null) {
                SamsungAccountData data = SamsungAccountData.createSADataFromBundle(siData);
                Log.d(TAG, "CheckValidationThreadInUI.run() data : " + data.toString());
            }
            mCallback.onResult(Activity.RESULT_OK, siData);
        }
    }

    /**
     * returnCode is the request code. For 1999 only RESULT_OK continues, and any other result is
     * forwarded with a null bundle. For 1998 only a non-OK result is forwarded here.
     */
    public void onActivityResultCallback(final String deviceId, final Activity activity, final int returnCode, final int resultCode, final Intent data) {
        Log.d(TAG, "onActivityResultCallback() starts, requestCode [" + returnCode + "], resultCode [" + resultCode + "]");

        // Example: login returns RESULT_OK and no token is stored yet. processTokenRequest then
        // issues request 111, and the callback is answered only when that result arrives here.
        if (returnCode == 1999) {
            if (resultCode == Activity.RESULT_OK) {
                processTokenRequest(deviceId, activity);
            } else if (mCallback != null) {
                mCallback.onResult(resultCode, null);
            }
        } else if (returnCode == 1998){
            if (resultCode != Activity.RESULT_OK) {
                if (mCallback != null) {
                    mCallback.onResult(resultCode, null);
                }
            }
        } else if (returnCode == 111 || returnCode == 113) {
            // siData stays null unless the result is RESULT_OK, so failed or cancelled results
            // reach the callback as the raw resultCode with a null bundle.
            Bundle siData = null;
            SamsungAccountData samsungAccountData = null;
            if (resultCode == Activity.RESULT_OK) {
                HostManagerInterface.getInstance().logging(TAG, "onActivityResultCallback() RESULT_OK");
                samsungAccountData = SamsungAccountData.createSADataFromBundle(data.getExtras());
                HostManagerInterface.getInstance().logging(TAG, "HMData : " + samsungAccountData.toString());

                // Every PrefKeyList value is written to the per-device "scs_pref_HM" file,
                // replacing the old token so later processTokenRequest calls find the new one.
                for (SamsungAccountData.PrefKeyList key : SamsungAccountData.PrefKeyList.values()) {
                    HostManagerInterface.getInstance().setPreferenceWithFilename(deviceId, "scs_pref_HM", key.toString(), samsungAccountData.get(key));
                }

                String token = samsungAccountData.get(SamsungAccountData.PrefKeyList.ACCESS_TOKEN);
                // The new token is pushed to SCSSubscriber before the callback is answered.
                SCSSubscriber.getInstance().onReceivedToken(token);
            } else {
                if (resultCode == 1) {
                    HostManagerInterface.getInstance().logging(TAG, "onActivityResultCallback() RESULT_FAILED");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    HostManagerInterface.getInstance().logging(TAG, "onActivityResultCallback() RESULT_CANCELED");
                } else {
                    HostManagerInterface.getInstance().logging(TAG, "onActivityResultCallback() failed by unknown reason : " + resultCode);
                }
            }

            if (mCallback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // Built from preferences after the writes above, not from the intent extras.
                    siData = HostManagerInterface.getInstance().createSABundleFromPref(SARequestAppInfo.SERVICE_ID.HM.getPrefName());
                }
                Log.d(TAG, "onActivityResultCallback() data : " + (samsungAccountData != null ? samsungAccountData.toString() : "null"));
                mCallback.onResult(resultCode, siData);
            }
        }
    }

    /**
     * run() executes on its own thread, not the UI thread. The callback, and any request 113
     * started from run(), therefore run on this thread too.
     */
    private class CheckValidationThreadInUI extends Thread {
        private String savedToken;
        private String api_server_url;
        private Activity activity;
        private String deviceId;

        /**
         * Starts false, so an exception during validation counts as invalid and leads to the
         * refresh branch.
         */
        private boolean isValid = false;

        public CheckValidationThreadInUI(final String token, final String apiServerUrl, final Activity activity, final String deviceId) {
            super("THR:CheckValidationThreadInUI");

            this.savedToken = token;
            this.api_server_url = apiServerUrl;
            this.activity = activity;
            this.deviceId = deviceId;

            // When no server URL was stored for the device, the activity's own "scs_pref_HM"
            // shared preferences are tried, with the given default if the key is missing there as
            // well.
            if (this.api_server_url == null) {
                SharedPreferences prefs = activity.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE);
                if (prefs != null) {
                    this.api_server_url = prefs.getString("api_server_url", "api.samsungosp.com");
                }
            }

            // Must be set before start(), which Thread requires.
            setDaemon(true);
        }

        @Override
        public void run() {
            HostManagerInterface.getInstance().logging(TAG, "SCS::UI::CheckValidationThreadInUI Start...");
            try {
                // Checks the saved token against api_server_url. Any exception is logged and
                // leaves isValid false.
                isValid = SamsungAccountUtils.getUserIdAndTokenValidation(HostManagerApplication.getAppContext(), savedToken, api_server_url, SARequestAppInfo.SERVICE_ID.HM);
                HostManagerInterface.getInstance().logging(TAG, "SCS::UI::CheckValidationThreadInUI::isValid = " + isValid);
            } catch (Exception e) {
                HostManagerInterface.getInstance().logging(TAG, e.getMessage());
            }

            if (isValid) {
                Bundle siData = HostManagerInterface.getInstance().createSABundleFromPref(SARequestAppInfo.SERVICE_ID.HM.getPrefName());
                if (mCallback != null) {
                    if (siData != null) {
                        SamsungAccountData data = SamsungAccountData.createSADataFromBundle(siData);
                        Log.d(TAG, "CheckValidationThreadInUI.run() data : " + data.toString());
                    }
                    mCallback.onResult(Activity.RESULT_OK, siData);
                }
            } else {
                // refresh token
                if (mIsSamsungDevice) {
                    // The answer comes later through onActivityResultCallback with request code
                    // 113.
                    requestActivityInterfaceAccessToken(113, activity, deviceId);
                } else {
                    // On other devices, refreshToken is called, and once it returns the callback
                    // gets RESULT_OK with whatever bundle preferences hold.
                    SCSConnectionManager scsConnectionManager = new SCSConnectionManager(activity);
                    scsConnectionManager.refreshToken("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "scs_pref_HM");

                    Bundle siData = HostManagerInterface.getInstance().createSABundleFromPref(SARequestAppInfo.SERVICE_ID.HM.getPrefName());
                    if (mCallback != null) {
                        if (siData != null) {
                            SamsungAccountData data = SamsungAccountData.createSADataFromBundle(siData);
                            Log.d(TAG, "CheckValidationThreadInUI.run() data : " + data.toString());
                        }
                        mCallback.onResult(Activity.RESULT_OK, siData);
                    }
                }
            }
        }
    }
}
