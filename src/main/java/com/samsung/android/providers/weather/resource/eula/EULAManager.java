/*
 * Runs a staged check that ends by telling an EULAListener whether the user agreed to location
 * use. getUserAgreement either finishes at once or posts a state constant to eventHandler, which
 * calls dispatchEvent on the main looper. Each step then ends the flow with onUserAgreement or
 * onUserRefusal, posts the next state, or waits on a dialog, a location broadcast, a permission
 * callback, onResume or onActivityResult, which re-enter getUserAgreement. The posted order is
 * EULA dialog, network, location provider, then permission, with mState recording the step in
 * progress. destroy clears the handlers, receiver and retriever, after which posted states are
 * dropped.
 */
package com.samsung.android.providers.weather.resource.eula;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;

import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.resource.broadcast.IntentUtil;
import com.samsung.android.providers.weather.resource.util.ResourceUtil;
import com.samsung.android.providers.weather.resource.util.ToastUtil;
import com.samsung.android.providers.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.RetrieverUtil;
import com.samsung.android.weather.serviceinterface.INetworkRetriver;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import java.util.Timer;
import java.util.TimerTask;

public class EULAManager {
    private static final String LOG_TAG = "EULAManager";
    /**
     * EULA STATE NONE.
     */
    public static final int EULA_STATE_NONE = 0;
    /**
     * EULA STATE PERMISSION.
     */
    public static final int EULA_STATE_PERMISSION = EULA_STATE_NONE + 2;
    /**
     * EULA STATE NETWORK.
     */
    public static final int EULA_STATE_NETWORK = EULA_STATE_PERMISSION + 1;
    /**
     * EULA STATE EULA.
     */
    public static final int EULA_STATE_EULA = EULA_STATE_NETWORK + 1;
    /**
     * EULA STATE LOCATION PROVIDER.
     */
    public static final int EULA_STATE_PROVIDER = EULA_STATE_EULA + 1;

    /**
     * EULA STATE APP STANDBY
     */
    public static final int EULA_STATE_APP_STANDBY = EULA_STATE_PROVIDER + 1;
    /*
     * EULA type no
     */
    public static final int EULA_TYPE_NONE = 0;
    /*
     * EULA type Setup wizard
     */
    public static final int EULA_TYPE_SETUP_WIZARD = EULA_TYPE_NONE + 1;

    /**
     * Step in progress, one of the EULA_STATE values, which double as eventHandler message codes:
     * NONE 0, PERMISSION 2 (0+2), NETWORK 3, EULA 4, PROVIDER 5, APP_STANDBY 6. dispatchEvent sets
     * it before each step runs, and both end handlers reset it to NONE, so onResume and the
     * listener can read which step was active.
     */
    private int mState = EULA_STATE_NONE;
    // checkEULA value of the last getUserAgreement call, reused on re-checks.
    private boolean mNeedCheckEULA = true;
    private Context mContext;
    private EULAListener mListener;
    // Permission Framework
    private INetworkRetriver mFP = null;
    /**
     * Location popup being shown, or null; blocks a second popup and is cleared in the popup's
     * onDismiss.
     */
    private Dialog mLocationDialog = null;
    /**
     * Same guard for the EULA dialog, cleared in that dialog's onDismiss.
     */
    private Dialog mEULADialog = null;
    /**
     * Set by registerLocationManagerReceiver and reset to null by
     * unregisterLocationManagerReceiver, even when unregistering throws.
     */
    private BroadcastReceiver mReceiver = null;
    /**
     * Timeout that ends the flow as refused; a new Timer is made on every start and is cancelled
     * and nulled on stop.
     */
    private Timer mModeChangeTimer = null;
    // EULA Type
    private int mType = EULA_TYPE_NONE;

    /**
     * Instantiates a new EULA manager.
     *
     * @param context the context
     * @param type    the type
     */
    public EULAManager(Context context, int type) {
        init(context, null);
        // mType picks the behaviour: EULA_TYPE_SETUP_WIZARD switches the location mode directly
        // instead of showing a popup, and suppresses the no-network toast.
        mType = type;
    }

    /**
     * Instantiates a new EULA manager.
     *
     * @param context the context
     */
    public EULAManager(Context context) {
        init(context, null);
        mType = EULA_TYPE_NONE;
    }

    /**
     * Lets the caller pass its own retriever; with null, init falls back to the shared
     * ExternalNetworkRetriever instance.
     */
    public EULAManager(Context context, int type, INetworkRetriver fp) {
        init(context, fp);
        mType = type;
    }

    /**
     * Shared by every constructor; mConn is bound only for an ExternalNetworkRetriever, matching
     * the unbind in destroy.
     */
    private void init(Context context, INetworkRetriver fp) {
        mContext = context;
        if (fp == null) {
            mFP = ExternalNetworkRetriever.getInstance(context);
        } else {
            mFP = fp;
        }
        if (mFP instanceof ExternalNetworkRetriever) {
            ((ExternalNetworkRetriever) mFP).bind(mConn);
        }

        mModeChangeTimer = new Timer();
    }

    /**
     * Handles refusal of the location agreement.
     */
    private void onUserRefusal() {
        // The location service is recorded as off only for a refusal at the permission, network or
        // provider step; a refusal of the EULA dialog, or one arriving in EULA_STATE_NONE, leaves
        // it unchanged.
        if (mState == EULA_STATE_PERMISSION
                || mState == EULA_STATE_NETWORK
                || mState == EULA_STATE_PROVIDER) {
            DBRetrieverUtil.updateLocationService(mContext, 0);
        }

        if (mListener != null) {
            // The listener receives mState before the reset below, so it can tell which step
            // failed.
            mListener.onUserRefusal(mState);
        }

        // Also stops the expire timer, so a later timeout does not report a second refusal.
        unregisterLocationManagerReceiver();

        mState = EULA_STATE_NONE;
    }

    /**
     * Handles acceptance of the location agreement.
     */
    private void onUserAgreement() {
        // The service is recorded as on before the listener hears of it.
        DBRetrieverUtil.updateLocationService(mContext, 1);

        if (mListener != null) {
            mListener.onUserAgrrement();
        }

        unregisterLocationManagerReceiver();
        mState = EULA_STATE_NONE;
    }

    private void dispatchEvent(Context context, int state) {
        // Stored before the step runs, so a refusal inside the step reports this state.
        mState = state;
        SLog.d(LOG_TAG, "EULA state = " + mState);
        // Each step either ends the flow, posts the next state through sendMessage, or returns and
        // waits; their boolean results are not used here.
        switch (mState) {
            case EULA_STATE_PERMISSION: {
                getPermission();
            }
            break;

            case EULA_STATE_NETWORK: {
                getNetworkStatus(context);
            }
            break;

            case EULA_STATE_EULA: {
                getEULA(context);
            }
            break;

            case EULA_STATE_PROVIDER: {
                getLocationProviderStatus(context);
            }
            break;

            case EULA_STATE_APP_STANDBY: {
                getLowPowerMode();
            }
            break;

            default:
                break;
        }
    }

    private boolean getPermission() {
        // Registered before the request, so an asynchronous answer reaches mCallBack; on an
        // immediate grant it is removed again and the flow ends as agreed.
        mFP.registerCallback(mCallBack);
        // Requests fine location and a second, vendor-defined permission string in one call.
        int result = RetrieverUtil.requestPermission(mContext, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, "com.samsung.android.permission.CHINA_PERMISSION"

        });
        if (PackageManager.PERMISSION_GRANTED == result) {
            SLog.d(LOG_TAG, "getPermission req : PackageManager.PERMISSION_GRANTED");
            mFP.unregisterCallback(mCallBack);
            onUserAgreement();
        }
        // Returns true whether the permission was granted or is still pending.
        return true;
    }

    private boolean getNetworkStatus(Context context) {
        int status = DeviceUtil.getLocationCheck(context);

        // 3001: no network available
        if (status == 3001) {
            // Only EULA_TYPE_NONE shows the toast; setup-wizard flows refuse silently.
            if (mType == EULA_TYPE_NONE) {
                ToastUtil.makeText(context, R.string.message_network_unavailable);
            }
            onUserRefusal();
            return false;
        }

        // A network is available, so the location provider is checked next.
        sendMessage(EULA_STATE_PROVIDER);
        return true;
    }

    /**
     * After destroy sets eventHandler to null, the state is dropped and only an error is logged.
     */
    private void sendMessage(int state) {
        if (eventHandler != null) {
            eventHandler.sendEmptyMessage(state);
        } else {
            SLog.e("", "event handler is destroyed");
        }
    }

    private boolean getLowPowerMode() {
        // Asks for the fixed daemon package to be exempt from low-power limits; only a true result
        // moves on to the network step, otherwise this returns with no listener call.
        if (IntentUtil.requestIgnoreLowPowerMode(mContext, "com.sec.android.daemonapp")) {
            sendMessage(EULA_STATE_NETWORK);
            return true;
        }
        return false;
    }


    /**
     * Creates the EULA dialog on the Activity provided by {@link EULAListener}.
     */
    private AlertDialog createEULADialog(Activity activity) {
        // Button ids come from ResourceUtil; cancel or disagree refuses, agree stores the
        // agreement and posts the network step.
        return EULAUtil.createEULADialog(activity, ResourceUtil.getEulaAgreeBtnId(activity.getApplicationContext()),
                ResourceUtil.getEulaDisagreeBtnId(activity.getApplicationContext()), new WeatherDialogInterface() {

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        onUserRefusal();
                    }

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                onUserRefusal();
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                // Stored before moving on, so later getEULA and getUserAgreement
                                // calls skip the dialog.
                                RetrieverUtil.setAgreeUseLocation(mContext, true);
                                sendMessage(EULA_STATE_NETWORK);
                                break;
                        }
                    }

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Clearing the reference lets a later pass show the dialog again.
                        mEULADialog = null;
                    }
                });
    }

    private boolean getEULA(Context context) {
        // When the user has already agreed, the dialog is skipped and the network step is posted.
        if (!RetrieverUtil.isAgreeUseLocation(context)) {
            // While a dialog is open, a repeat call shows nothing new and just returns false.
            if (mEULADialog == null) {
                if (mListener != null) {
                    Activity activity = mListener.getUIContext();
                    if (activity == null) {
                        return false;
                    }

                    // A dialog cannot be shown on a finishing or destroyed Activity, so this
                    // returns without one and waits for a later call.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return false;
                    }
                    AlertDialog dialog = createEULADialog(activity);
                    mEULADialog = dialog;
                    mEULADialog.show();
                }
            }

            // False here means the flow waits on the dialog buttons.
            return false;
        }

        sendMessage(EULA_STATE_NETWORK);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void registerLocationManagerReceiver() {
        // Registers once only; repeat calls while a receiver exists neither register again nor
        // restart the timer.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        if ((intent == null) || (intent.getAction() == null)) {
                            SLog.d(LOG_TAG, "action : intent = null");
                            return;
                        }
                        // Any location broadcast cancels the 6000 ms timeout.
                        stopLocationModeExpireTimer();
                        final String action = intent.getAction();
                        SLog.d(LOG_TAG, "action : " + action);
                        // Each broadcast replaces the pending message, so broadcasts at 0 and 200
                        // ms give a single check in mLocationModeHandler at 500 ms.
                        mLocationModeHandler.removeMessages(0);
                        /* Debounce rapid location changes. */
                        mLocationModeHandler.sendEmptyMessageDelayed(0, 300);

                    } catch (Exception e) {
                        SLog.e(LOG_TAG, "Error detected ! " + e.getLocalizedMessage());
                    }
                }
            };
            final IntentFilter filter = new IntentFilter();
            filter.addAction(LocationManager.MODE_CHANGED_ACTION);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            if (mContext != null) {
                mContext.registerReceiver(mReceiver, filter);
            }
            // From here, if no location broadcast arrives within 6000 ms, the timer ends the flow
            // with a refusal.
            startLocationModeExpireTimer();
        }
    }

    private void unregisterLocationManagerReceiver() {
        try {
            if (mReceiver != null) {
                // The timer is stopped before the receiver goes, so no timeout fires after the
                // receiver is removed.
                stopLocationModeExpireTimer();
                mContext.unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is logged and ignored.
            SLog.e("", "unregisterLocationManagerReceiver : ", e);
        } finally {
            // Cleared in every case, so the next register call builds and registers a fresh
            // receiver.
            mReceiver = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private AlertDialog createLocationStatusChangePopup(Activity activity, final int locationSetting) {
        return EULAUtil.createLocationStatusChangePopup(activity, locationSetting, new WeatherDialogInterface() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onUserRefusal();
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        // The receiver is registered before the mode change, so the broadcast it
                        // causes is caught and the timeout is running.
                        registerLocationManagerReceiver();
                        try {
                            // If the mode switch throws, the receiver is dropped and the location
                            // settings screen opens instead; the result is handled later by
                            // onResume or onActivityResult.
                            DeviceUtil.setLocationMode(mContext, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
                        } catch (Exception e) {
                            e.printStackTrace();
                            unregisterLocationManagerReceiver();
                            IntentUtil.startLocationSettingActivity(mContext, true);
                        }
                    }
                    break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // The popup is only built for 3003 or 3008; declining at 3008 still
                        // continues to the permission step, while declining at 3003 refuses.
                        if (locationSetting == 3008) {
                            sendMessage(EULA_STATE_PERMISSION);
                        } else {
                            onUserRefusal();
                        }
                        break;
                }
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Cleared so a later provider check can show the popup again.
                mLocationDialog = null;
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean getLocationProviderStatus(Context context) {
        // Statuses 3003 and 3008 need the location mode changed; any other status moves straight
        // to the permission step.
        int locationSetting = DeviceUtil.getLocationCheck(context);

        if (locationSetting == 3003
                || locationSetting == 3008) {
            // Outside setup wizard the user decides in a popup; in setup wizard the mode is set to
            // high accuracy directly and the receiver waits for the change.
            if (EULA_TYPE_SETUP_WIZARD != mType) {
                if (mLocationDialog == null) {
                    if (mListener != null) {
                        mLocationDialog = createLocationStatusChangePopup(mListener.getUIContext(), locationSetting);
                        mLocationDialog.show();
                    }
                }
            } else {
                registerLocationManagerReceiver();
                DeviceUtil.setLocationMode(mContext, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            }
            // False means the flow waits for the popup, a broadcast, the timeout or onResume.
            return false;
        }

        sendMessage(EULA_STATE_PERMISSION);
        return true;
    }
    /**
     * Show EULA dialog if needed.
     *
     * @param context the context
     * @param lis     the listener
     * @return true, if successful
     */
    public boolean getUserAgreement(Context context, EULAListener lis) {
        // The public entry always checks the EULA; later re-checks reuse the stored flag.
        return getUserAgreement(context, true, lis);
    }

    /**
     * Show EULA dialog if needed.
     *
     * @param context   the context
     * @param lis       the listener
     * @param checkEULA check EULA or not
     * @return true, if successful
     */
    private boolean getUserAgreement(Context context, boolean checkEULA, EULAListener lis) {
        SLog.d("", "getUserAgreement" + " checkEULA : " + checkEULA + " listener : " + lis);
        // Listener and flag are kept so callbacks, onResume and onActivityResult can re-enter with
        // the same values.
        mListener = lis;
        mNeedCheckEULA = checkEULA;
        int locationCheck = DeviceUtil.getLocationCheck(context);

        int permission = RetrieverUtil.checkSelfPermission(mContext, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, "com.samsung.android.permission.CHINA_PERMISSION"
        });

        if (PackageManager.PERMISSION_DENIED == permission) {
            SLog.d(LOG_TAG, "Widget Location Permission Denied");
            // A denied permission replaces the device status with 3010, which is not 3000, so the
            // staged flow runs even when the device reports location available.
            locationCheck = 3010;
        }

        // 3000: location available
        if (RetrieverUtil.isAgreeUseLocation(context) &&
                (3000 == locationCheck)) {

            // Finishes at once only when the user has agreed, the status is 3000 and the
            // permission is held; anything else restarts the flow from the EULA step, posted
            // rather than run inline.
            onUserAgreement();

        } else {
            sendMessage(EULA_STATE_EULA);
        }
        // True in both branches; the real outcome arrives through the listener.
        return true;
    }

    private void startLocationModeExpireTimer() {
        // A new Timer is needed on each start because a cancelled Timer cannot schedule again.
        mModeChangeTimer = new Timer();
        final TimerTask modeChangeTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread 6000 ms after registration if no location broadcast
                // stopped it first.
                SLog.e(LOG_TAG, "Location can not turn on!");
                onUserRefusal();
            }
        };
        mModeChangeTimer.schedule(modeChangeTask, 6000);
    }

    private void stopLocationModeExpireTimer() {
        if (mModeChangeTimer != null) {
            // Cancels any pending timeout; nulling lets the next start create a fresh Timer.
            mModeChangeTimer.cancel();
            mModeChangeTimer = null;
        }
    }

    public int getState() {
        return mState;
    }

    /**
     * Called when the host resumes; only the provider and permission steps are re-checked, and any
     * other state is left as it is.
     */
    public void onResume() {
        if (EULA_STATE_PROVIDER == mState) {

            int locationCheck = DeviceUtil.getLocationCheck(mContext);

            // Setup wizard refuses if either 3008 or 3003 remains; other types refuse only on
            // 3003, so a status of 3008 re-runs the check.
            if (EULA_TYPE_SETUP_WIZARD == mType) {
                if ((locationCheck != 3008) &&
                        (locationCheck != 3003)) {
                    getUserAgreement(mContext, mNeedCheckEULA, mListener);
                } else {
                    onUserRefusal();
                }
            } else {
                if (locationCheck == 3003) {
                    onUserRefusal();
                } else {
                    getUserAgreement(mContext, mNeedCheckEULA, mListener);
                }
            }
        } else if (EULA_STATE_PERMISSION == mState) {
            // At the permission step the permission is read again: still denied refuses, otherwise
            // the whole check runs again.
            int permission = RetrieverUtil.checkSelfPermission(mContext, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, "com.samsung.android.permission.CHINA_PERMISSION"
            });

            if (PackageManager.PERMISSION_DENIED == permission) {
                SLog.d(LOG_TAG, "Widget Location Permission Denied");
                onUserRefusal();
            } else {
                getUserAgreement(mContext, mNeedCheckEULA, mListener);
            }
        }
    }


    public void onActivityResult(Context context, int req, int rc, Intent data) {
        SLog.d(LOG_TAG, "onActivityResult req :" + req + ", rc" + rc);
        if (IntentUtil.LOCATION_SETTING_REQUEST_CODE == req) {
            int locationCheck = DeviceUtil.getLocationCheck(context);
            // Status 3000 or 3008 after the settings screen records the service as on and re-runs
            // the check; any other status refuses.
            if ((3000 == locationCheck)
                    || (3008 == locationCheck)) {
                DBRetrieverUtil.updateLocationService(context, 1);
                getUserAgreement(context, mNeedCheckEULA, mListener);
            } else {
                onUserRefusal();
            }
        } else if (27002 == req) {
            if (Activity.RESULT_OK == rc) {
                DBRetrieverUtil.updateLocationService(context, 1);
                getUserAgreement(context, mNeedCheckEULA, mListener);
            } else {
                onUserRefusal();
            }
        }
    }

    /**
     * Removes pending EULA state messages.
     */
    public void cancle() {
        // Removes queued messages for the four listed states only; open dialogs, the receiver and
        // the timer remain.
        if (eventHandler != null) {
            eventHandler.removeMessages(EULA_STATE_PERMISSION);
            eventHandler.removeMessages(EULA_STATE_NETWORK);
            eventHandler.removeMessages(EULA_STATE_EULA);
            eventHandler.removeMessages(EULA_STATE_PROVIDER);
        }
    }

    /**
     * Releases receivers, handlers, callbacks and references.
     */
    public void destroy() {
        // Receiver and timer are released before the context and listener they use are cleared
        // below.
        unregisterLocationManagerReceiver();
        if (null != mLocationModeHandler) {
            mLocationModeHandler.removeMessages(0);
            mLocationModeHandler = null;
        }

        if (null != eventHandler) {
            // A null token removes every pending message and callback on this handler.
            eventHandler.removeCallbacksAndMessages(null);
            // With eventHandler null, later sendMessage calls only log an error.
            eventHandler = null;
        }

        if (null != mFP) {
            // Removes the permission callback and, for an ExternalNetworkRetriever, undoes the
            // bind made in init.
            mFP.unregisterCallback(mCallBack);
            if (mFP instanceof ExternalNetworkRetriever) {
                ((ExternalNetworkRetriever) mFP).unbind(mConn);
                ((ExternalNetworkRetriever) mFP).clean();
            }
            mFP = null;
        }
        stopLocationModeExpireTimer();
        mLocationDialog = null;
        mEULADialog = null;
        mContext = null;
        mListener = null;
    }

    /**
     * Connection listener handed to bind in init and to unbind in destroy.
     */
    private ExternalNetworkRetriever.IWeatherServiceConnection mConn = new ExternalNetworkRetriever.IWeatherServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IWeatherDataService service) {
        }
    };

    private IWeatherCallback.Stub mCallBack = new IWeatherCallback.Stub() {

        @Override
        public void onResponse(Bundle response) throws RemoteException {
            int permission;
            RetrieverData rd = new RetrieverData(response);
            int type = rd.getType();
            // Only permission and OEM grant responses are acted on, the same two types getFilter
            // selects.
            if (type == WeatherDataServiceConstant.TYPE.PERMISSION.ordinal() ||
                    type == WeatherDataServiceConstant.TYPE.OEMGRANT.ordinal()) {
                permission = rd.getDataInt("permission", 0);
                SLog.d(LOG_TAG, "onResponse :: " + type + " permission :: " + permission);

                // A permission value of -1 re-runs the whole agreement check; any other value,
                // including the default 0 when the key is absent, refuses.
                if (-1 == permission) {
                    getUserAgreement(mContext, mNeedCheckEULA, mListener);
                } else {
                    onUserRefusal();
                }
                // Removed after the first permission or OEM grant response, so each registration
                // handles one answer.
                mFP.unregisterCallback(mCallBack);
            }
        }

        @Override
        public void onError(String error, Bundle bundle) throws RemoteException {
            RetrieverData rd = new RetrieverData(bundle);
            int type = rd.getType();
            // Only a permission-type error removes the callback; an OEM grant error leaves it
            // registered.
            if (type == WeatherDataServiceConstant.TYPE.PERMISSION.ordinal()) {
                mFP.unregisterCallback(mCallBack);
            }
        }

        @Override
        public WeatherCallbackFilter getFilter() {
            WeatherCallbackFilter filter = new WeatherCallbackFilter();
            filter.addType(WeatherDataServiceConstant.TYPE.PERMISSION);
            filter.addType(WeatherDataServiceConstant.TYPE.OEMGRANT);
            return filter;
        }
    };

    /**
     * Bound to the main looper, so every step and its dialogs run on the UI thread whichever
     * thread posted the state; once destroy clears mContext or mFP, delivered messages are
     * ignored.
     */
    private Handler eventHandler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(android.os.Message message) {
            if ((mContext != null) && (mFP != null)) {
                dispatchEvent(mContext, message.what);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mLocationModeHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mContext == null) {
                return;
            }

            int locationSetting = DeviceUtil.getLocationCheck(mContext);
            SLog.d(LOG_TAG, "locationSetting : " + locationSetting);
            if ((locationSetting == 3000) &&
                    (EULA_STATE_PROVIDER == mState)) {
                getUserAgreement(mContext, mNeedCheckEULA, mListener);
            }
        }
    };

    /**
     * Implemented by the host: it receives the final result and supplies the Activity that shows
     * the dialogs.
     */
    public interface EULAListener {
        /**
         * User agrrement.
         */
        void onUserAgrrement();

        /**
         * On user refusal.
         *
         * @param state the state
         */
        void onUserRefusal(int state);

        /**
         * Bring Activity which implemented {@link EULAListener}
         *
         * @return the Activity used to show dialogs
         */
        Activity getUIContext();
    }
}
