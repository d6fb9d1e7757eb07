/*
 * Registers this app with the SPP push client and turns its broadcast replies into push-service
 * callbacks. Registration and unregistration each send an explicit service intent to the SPP
 * client package, and the answer arrives later through RegisterReceiver, which must already be
 * registered by initBroadcastReceiver. Failed registrations are retried on a main-looper Handler
 * with a doubling delay until MAX_RETRIES is reached, and then an empty registration id is
 * reported. The fields mIsConnectingNow, mConnectRetryAllowed and mRetryCounter are shared by the
 * public calls, the receiver and the retry tasks. A second receiver reacts to the SPP package
 * being installed or removed.
 */
package com.samsung.android.hostmanager.pushService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.util.ArrayList;

/**
 * An SPP implementation of {@link PushServiceInterface}.
 */
class SppPush implements PushServiceInterface {

    private static final String TAG = "[PUSH]" + SppPush.class.getSimpleName();

    private static final String SPP_SERVICE_INTENT = "com.sec.spp.push.PUSH_CLIENT_SERVICE_ACTION";
    public static final String SPP_CLIENT_PACKAGE = "com.sec.spp.push";
    private static final String APPID = "YOUR_SPP_APP_ID";
    /**
     * Cap on scheduled retries; with the doubling delay the last allowed retry waits 5000 * 2^4 =
     * 80000 ms.
     */
    private static final int MAX_RETRIES = 5;
    /**
     * Base delay in milliseconds; the receiver multiplies it by 2 to the power of mRetryCounter.
     */
    private static final int START_RETRY_INTERVAL = 5 * 1000;

    /**
     * Created lazily by doRetry; nulled by unregisterCallbacks, so the next doRetry builds a fresh
     * one.
     */
    private Handler mRetryHandler = null;
    private PushServiceCallbacks mCallbacks;
    private RegisterReceiver mRegisterReceiver;
    private BroadcastReceiver mPackageChangeReceiver;
    /**
     * Set from the caller's retryAllowed flag and cleared on success or when retries run out;
     * failures are retried only while it is true.
     */
    private boolean mConnectRetryAllowed = false;
    /**
     * True from the first register request until success, give-up or unregister; a second register
     * call while true schedules a retry instead of sending another request.
     */
    private boolean mIsConnectingNow = false;
    /**
     * Counts retries already scheduled; it is reset to 0 on success or give-up, not at the start
     * of a new registration.
     */
    private int mRetryCounter = 0;

    @Override
    public boolean registerAtPushService(Context context, String deviceId, boolean pushAppFound, boolean retryAllowed) {
        Log.d(TAG, "registerAtPushService() starts");
        if(context == null) {
            Log.d(TAG, "registerAtPushService() context is null, can't do registration.");
            return false;
        }
        // An empty device id means no connected wearable, so nothing is sent and false is
        // returned.
        boolean registerationStarted = false;
        if (TextUtils.isEmpty(deviceId)) {
            Log.d(TAG, "registerAtPushService() disconnected with gear. don't register. deviceID : "
                    + deviceId);
            return registerationStarted;
        }

        // When the caller has not confirmed it, the device's app list is asked whether any app
        // holds push privilege.
        if (pushAppFound == false) {
            pushAppFound = checkPushAppInstalled(deviceId);
        }

        Log.d(TAG, "registerAtPushService() pushAppFound is " + pushAppFound);
        if(pushAppFound == true){
            if(mIsConnectingNow == false) {
                // Receivers must be in place before the request, otherwise the SPP client's reply
                // broadcast would be missed.
                initBroadcastReceiver(context);
                mIsConnectingNow = true;
                mConnectRetryAllowed = retryAllowed;
                registerationStarted = requestToSPPClient(context, 1);
            } else {
                // Counter 1 makes the next failure wait 5000 * 2 = 10000 ms rather than restarting
                // at 5000 ms.
                mRetryCounter = 1;
                doRetry(START_RETRY_INTERVAL, context);
                registerationStarted = true;
            }
        }
        return registerationStarted;
    }

    @Override
    public boolean unregisterAtPushService(Context context) {
        Log.d(TAG, "unregisterAtPushService() starts");
        // Clearing this lets a later registerAtPushService send a fresh request instead of only
        // scheduling a retry.
        mIsConnectingNow = false;
        // With the SPP client present, the result comes back asynchronously as status 2 or 3 in
        // RegisterReceiver; without it, stored preferences are cleared and success is reported at
        // once.
        if(PushService.checkInstalledPackage(SPP_CLIENT_PACKAGE, context) == true){
            initBroadcastReceiver(context);
            requestToSPPClient(context, 2);
        }
        else{
            Log.d(TAG, "unregisterAtPushService() spp app is already uninstalled, just clear shared prefs.");
            PushServicePrefUtil.clearPushServicePreference(HMApplication.getAppContext());
            if(mCallbacks != null){
                mCallbacks.onUnregisterationComplete(true);
            }
        }
        // Returns true on both paths, even when the service request could not be started.
        return true;
    }

    @Override
    public void registerCallbacks(Context context, PushServiceCallbacks callbacks) {
        // Receivers are registered before the callbacks are stored, so a broadcast in between
        // finds mCallbacks null and only logs.
        initBroadcastReceiver(context);
        mCallbacks = callbacks;
    }

    @Override
    public void unregisterCallbacks(Context context) {
        Log.d(TAG, "unregisterCallbacks() starts");
        // Pending retries are dropped first so a queued RetryTask does not send a request after
        // teardown.
        if(mRetryHandler != null) {
            mRetryHandler.removeCallbacksAndMessages(null);
        }
        if (mPackageChangeReceiver != null) {
            // Receivers are nulled after unregistering so that initBroadcastReceiver can register
            // new ones later.
            context.unregisterReceiver(mPackageChangeReceiver);
            mPackageChangeReceiver = null;
        }
        if (mRegisterReceiver != null) {
            context.unregisterReceiver(mRegisterReceiver);
            mRegisterReceiver = null;
        }
        mCallbacks = null;
        mIsConnectingNow = false;
        mRetryHandler = null;
    }

    @Override
    public void invokeRegistrationCompleteCallback(String registerationId) {
        if(mCallbacks != null) {
            mCallbacks.onRegisterationComplete(registerationId);
        }
    }

    /**
     * Removing every pending message before posting keeps at most one RetryTask queued; each task
     * re-sends a register request (reqType 1).
     */
    private void doRetry(long connectRetryInterval, Context context) {
        Log.d(TAG, "doRetry() retry timer : " + connectRetryInterval);
        if(mRetryHandler == null){
            mRetryHandler = new Handler(Looper.getMainLooper());
        }
        mRetryHandler.removeCallbacksAndMessages(null);
        mRetryHandler.postDelayed(new SppPush.RetryTask(context), connectRetryInterval);
    }

    private void setTimeout(long connectRetryInterval) {
        Log.d(TAG, "setTimeout() timer : " + connectRetryInterval);
        if(mRetryHandler == null){
            mRetryHandler = new Handler();
        }
        mRetryHandler.removeCallbacksAndMessages(null);
        mRetryHandler.postDelayed(new SppPush.TimeoutTask(), connectRetryInterval);
    }

    /**
     * Returns true as soon as one app of the device has push privilege; a null host manager, a
     * RemoteException or a null list all yield false.
     */
    private boolean checkPushAppInstalled(String deviceId) {
        IUHostManager IUhost = IUHostManager.getInstance();
        if (IUhost != null) {
            ArrayList<MyAppsSetup> myAppsList = null;
            try {
                myAppsList = IUhost.getMyAppsSetup(deviceId);
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException" + e.getMessage());
            }
            if (myAppsList == null) return false;
            for (MyAppsSetup app : myAppsList) {
                if (app.getPushPrivilege() == true)
                    return true;
            }
        }
        return false;
    }

    /**
     * Static so RetryTask can call it without an SppPush instance; reqType 1 is used for
     * registering and 2 for unregistering, and userdata carries the caller's package name.
     */
    private static boolean requestToSPPClient(Context context, int reqType){
        Intent sppPushIntent = new Intent(SPP_SERVICE_INTENT); //com.sec.spp.push.PUSH_CLIENT_SERVICE_ACTION
        sppPushIntent.setPackage(SPP_CLIENT_PACKAGE);
        sppPushIntent.putExtra("reqType", reqType);
        sppPushIntent.putExtra("appId", APPID);
        sppPushIntent.putExtra("userdata", context.getPackageName());

        Log.d(TAG, "requestToSPPClient() try to startService");
        // A null result from startService is treated as the SPP client service not starting, and
        // false is returned.
        if (ServiceHelper.startService(context, sppPushIntent) == null) {
            Log.d(TAG, "requestToSPPClient() returns null at startService()");
            return false;
        }

        Log.d(TAG, "requestToSPPClient() service started successfully");
        return true;
    }

    /**
     * Handles every SPP broadcast: incoming push messages, registration and deregistration
     * results, and service-stop notices, then decides whether to retry.
     */
    private class RegisterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (CommonUtils.DEBUGGABLE()) {
                Log.d(TAG, "RegisterReceiver.onReceive() action : " +  action);
            } else {
                Log.d(TAG, "RegisterReceiver.onReceive()");
            }

            // 1000 means no retry is needed
            int retryRequire = 1000;
            // A broadcast whose action equals the app id carries a push payload in appData.
            if (action.equals(APPID)) {
                String message = intent.getStringExtra("appData");
                if(mCallbacks != null){
                    mCallbacks.onMessage(message);
                }
                else{
                    Log.d(TAG, "can't call onMessage() Callback, it is null");
                }
            } else if (action.equals("com.sec.spp.RegistrationChangedAction")) {
                String appId = intent
                        .getStringExtra("appId");
                if (appId == null) {
                    Log.d(TAG, "appId==null");
                } else if (appId
                        .equals("com.sec.spp.RegistrationFail")) {
                    int errorCode = intent.getIntExtra(
                            "Error",
                            1000);

                    if (CommonUtils.DEBUGGABLE()) {
                        Log.d(TAG, "PUSH_REGISTRATION_FAIL. appid is default :" + appId);
                    } else {
                        Log.d(TAG, "PUSH_REGISTRATION_FAIL. appid is default");
                    }
                    retryRequire = errorCode;
                } else if (appId.equals(APPID)) {

                    // Status 0 registration success, 1 registration failure, 2 deregistration
                    // success, 3 deregistration failure; a missing status reads as 1.
                    int registerationStatus = intent.getIntExtra("com.sec.spp.Status",
                            1);
                    switch (registerationStatus) {
                        case 0:
                            String intentRegId = intent
                                    .getStringExtra("RegistrationID");


                            if (CommonUtils.DEBUGGABLE()) {
                                Log.d(TAG, "PUSH_REGISTRATION_SUCCESS - intentRegId" + intentRegId);
                            } else {
                                Log.d(TAG, "PUSH_REGISTRATION_SUCCESS - intentRegId");
                            }

                            if(mCallbacks != null){
                                mCallbacks.onRegisterationComplete(intentRegId);
                            }
                            // Success ends the connecting phase and resets retry state so the next
                            // registration starts from a 5000 ms delay.
                            mConnectRetryAllowed = false;
                            mIsConnectingNow = false;
                            mRetryCounter = 0;

                            break;

                        case 1:
                            int errorCode = intent.getIntExtra(
                                    "Error",
                                    1000);
                            Log.d(TAG, "PUSH_REGISTRATION_FAIL " + errorCode);
                            retryRequire = errorCode;
                            break;

                        case 2:
                            Log.d(TAG, "PUSH_DEREGISTRATION_SUCCESS");
                            // Stored push preferences are cleared only after the SPP client
                            // confirms deregistration.
                            PushServicePrefUtil.clearPushServicePreference(HMApplication.getAppContext());
                            if(mCallbacks != null){
                                mCallbacks.onUnregisterationComplete(true);
                            }
                            break;

                        case 3:
                            int error = intent.getIntExtra(
                                    "Error",
                                    1000);
                            Log.d(TAG, "PUSH_DEREGISTRATION_FAIL " + error);
                            if(mCallbacks != null){
                                mCallbacks.onUnregisterationComplete(false);
                            }
                            // failure is reported through the callback; no registration retry is needed
                            break;

                        default:
                            break;
                    }
                }
            } else if (action.equals("com.sec.spp.ServiceAbnormallyStoppedAction")) {
                Log.d(TAG, "SERVICE_ABNORMALLY_STOPPED_ACTION");
            } else {
                Log.d(TAG, "action unknown " + action);
            }

            // Any registration result cancels the pending retry; a new one may be scheduled just
            // below, so only one retry is ever outstanding.
            if(mRetryHandler != null && action.equals("com.sec.spp.RegistrationChangedAction")) {
                mRetryHandler.removeCallbacksAndMessages(null);
            }

            // Example with retries allowed: counters 0 to 4 schedule waits of 5000, 10000, 20000,
            // 40000 and 80000 ms; at counter 5 the state resets and an empty id is reported as the
            // final result.
            if(retryRequire != 1000){
                if(mConnectRetryAllowed == true && mRetryCounter < MAX_RETRIES){
                    doRetry(START_RETRY_INTERVAL * (1 << mRetryCounter), context);
                    mRetryCounter++;
                } else{
                    mConnectRetryAllowed = false;
                    mIsConnectingNow = false;
                    mRetryCounter = 0;
                    if(mCallbacks != null){
                        mCallbacks.onRegisterationComplete("");
                    }
                }
            }
        }
    }

    /**
     * Static and holding only a Context, so a queued task keeps no reference to the SppPush
     * instance.
     */
    private static class RetryTask implements Runnable {
        private Context context;
        public RetryTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            Log.d(TAG, "RetryTask.run() start to request SPP registration");
            requestToSPPClient(context, 1);
        }
    }


    private class TimeoutTask implements Runnable {

        @Override
        public void run() {
            Log.d(TAG, "TimeoutTask.run() First request timeout. "
                    + "SPP client is not responding. Abort registration.");
            mConnectRetryAllowed = false;
            mIsConnectingNow = false;
            mRetryCounter = 0;
            if(mCallbacks != null){
                mCallbacks.onRegisterationComplete("");
            }
            mRetryHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each receiver is created and registered only if its field is null, so repeated calls from
     * register, unregister and registerCallbacks do not register duplicates.
     */
    private void initBroadcastReceiver(Context context) {
        Log.d(TAG, "initBroadcastReceiver() starts");
        if (mRegisterReceiver == null) {
            mRegisterReceiver = new RegisterReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.sec.spp.RegistrationChangedAction");
            filter.addAction("com.sec.spp.ServiceAbnormallyStoppedAction");
            // The app id doubles as an action name so the SPP client's push messages reach this
            // receiver.
            filter.addAction(APPID);
            filter.addAction("com.sec.spp.NotificationAckResultAction");
            context.registerReceiver(mRegisterReceiver, filter);
        }

        if (mPackageChangeReceiver == null) {
            mPackageChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    String action = intent.getAction();
                    // Package broadcasts carry a package: URI, whose scheme-specific part is the
                    // package name.
                    String pkgName = intent.getData().getEncodedSchemeSpecificPart();
                    Log.d(TAG,
                        "mPackageChangeReceiver.onReceive() action : " + action + " pkgName : " + pkgName);

                    switch (action) {
                    case Intent.ACTION_PACKAGE_ADDED:
                        if (SPP_CLIENT_PACKAGE.equals(pkgName)) {
                            CommonUtils.showToast("SPP package is installed, start to register push service");
                            // The stored flag marks an install started from the SPP install popup;
                            // it is reset to false before the settings broadcast so it acts only
                            // once.
                            String isInstallFromPopup = (String)PushServicePrefUtil.getPrefGenericValue(context,
                                "request_install_spp", "false");
                            if(isInstallFromPopup.equals("true")){
                                Log.d(TAG, "mPackageChangeReceiver.onReceive() it is requested from SPP install popup, shows background setting menu");
                                PushServicePrefUtil.setPrefGenericValue(context, "request_install_spp", "false");
                                String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
                                Intent sIntent = new Intent("com.samsung.android.gearoplugin.ACTION_BACKGROUND_DATA_SETTINGS");
                                sIntent.putExtra("deviceid", deviceId);
                                BroadcastHelper.sendBroadcast(context, sIntent);
                            } else {
                                Log.d(TAG, "mPackageChangeReceiver.onReceive() it is requested from other reason, don't do anything");
                            }
                            // Registration is requested after every SPP install, whether or not it
                            // came from the popup.
                            PushService.RegisterAtThePushServiceIfRequired(false);
                        }
                        break;
                    case Intent.ACTION_PACKAGE_REMOVED:
                        if (SPP_CLIENT_PACKAGE.equals(pkgName)) {
                            CommonUtils.showToast("SPP package removed, start to unregister push service");
                            // The app context is used instead of the receiver's context so
                            // unregistering does not depend on the broadcast's context.
                            unregisterAtPushService(HMApplication.getAppContext());
                        }
                        break;
                    default:
                        break;
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Without the package data scheme the filter would not match package added or removed
            // broadcasts, which carry package URIs.
            filter.addDataScheme("package");
            context.registerReceiver(mPackageChangeReceiver, filter);
        }
    }

    @Override
    public int getPushServiceType() {
        // Type 1 identifies this SPP implementation to callers of the push service interface.
        return 1;
    }

    @Override
    public String getAppKey() {
        // The same id is sent with every request and used as the message broadcast action.
        return APPID;
    }
}
