/*
 * Shows and drives the connection state of one wearable device on a home tab, bridging the
 * host-manager service, the ConnectionManager singleton and the tab view. init binds the view,
 * builds the device-status and battery helpers and schedules connectHostManager 1.5 s later.
 * prepare subscribes to connection events and registers a broadcast receiver, and cleanup undoes
 * both. start refreshes the helpers and shows popups that were deferred. Connection state lives in
 * ConnectionManager and reaches the view through setConnectedToGear, which also dismisses the
 * connect or disconnect dialog. Popups raised while the root activity is not on top are held in
 * flags and restarted into view on the next start.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.ConnectionUtil;
import com.samsung.android.modenplugin.activity.HMRootActivity;
import com.samsung.android.modenplugin.activity.NotiTickerListener;
import com.samsung.android.modenplugin.activity.setting.HMConnectSwitchManager;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;

public class ConnectionPresenter implements CommonConnectionStatus.Presenter {

    private static final String TAG = "ModenPlugin::" + ConnectionPresenter.class.getSimpleName();
    /**
     * Bound to the main looper, so the FOTA refresh posted from the connection callback runs on
     * the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private ConnectionTabFotaHelper mConnectionTabFotaHelper;
    private HMConnectSwitchManager mHMConnectSwitchManager;
    /**
     * Kept as the concrete tab type because the event callbacks call isAdded, which the View
     * interface does not declare.
     */
    private HMConnectionStatusTab mView = null;
    private BatteryInfoHelper mBatteryInfoHelper;
    private DeviceStatusHelper mDeviceStatusHelper;
    /**
     * Set when a reset broadcast arrives while the root activity is not on top. start consumes and
     * clears it.
     */
    private boolean gearResetPopupLater;
    /**
     * Starts empty. setDeviceId ignores null or empty values, so once set it keeps the last
     * non-empty id.
     */
    private String mDeviceId = "";
    /**
     * Set by the RESET_GEAR_RECONNECT event when the root activity is not on top, and consumed by
     * start.
     */
    private boolean firstConnectionPopupLater;
    private String deviceIdForReset = null;
    /**
     * True from a connect request until a connected or disconnected event, a disconnect, or
     * setConnectedToGear(true).
     */
    private boolean isConnecting = false;
    /**
     * One-way flag: connect sets it for types 0 and 2, and nothing in this class clears it.
     */
    private boolean retryFailed = false;
    /**
     * Every message, whatever its what value, shows the gear reset popup. It is sent from the
     * reset broadcast and from updateConnectionState.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HostManagerInterface.getInstance().logging(TAG, "CM::mHandler() : " + msg.what);
            Log.i(TAG, "CM::mResetGearHandler() : " + msg.what);
            mView.showGearResetPopup();
        }
    };

    /**
     * Only two of the four actions registered in prepare are handled here; the other actions reach
     * this receiver and do nothing.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(intent.getAction())) {
                HostManagerInterface.getInstance().logging(TAG, "CM::Receive Gear reset broadcast from HostManager!, send Message to Handler.");
                // Kept for the log line in resetGear; cleanup clears it.
                deviceIdForReset = intent.getStringExtra("deviceId");
                // When the root activity is visible, the popup goes through the handler. Otherwise
                // the flag is set and the activity is restarted, so start shows the popup later.
                if (HostManagerUtils.isTopActivity(mView.getViewContext(), HMRootActivity.class.getName())) {
                    Log.i(TAG, "RESET::showGearResetPopup() HMRootActivity is a top activity");
                    mHandler.sendMessage(mHandler.obtainMessage());
                } else {
                    gearResetPopupLater = true;
                    mView.restartActivity(deviceIdForReset);
                    Log.i(TAG, "RESET::showGearResetPopup() HMRootActivity is not a top activity, sets gearResetPopupLater true");
                }
            } else if ("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED".equals(intent.getAction())) {
                HostManagerInterface.getInstance().logging(TAG, "CM::Receive ACTION_FULL_SYNC_NEEDED.");
                // The stored checking time is cleared before the full-sync status is shown.
                TipsSetting.clearCheckingTime(context, "pmsharedprefernece");
                mView.showFullSyncStatus();
            }
        }
    };

    /**
     * A null or empty id leaves mDeviceId as the empty string.
     */
    public ConnectionPresenter(String deviceId) {
        setDeviceId(deviceId);
    }

    @Override
    public void start() {
        Log.i(TAG, "ConnectionPresenter::start");
        // Refreshes the cached connection state first, so getConnectionStatus below and the
        // helpers read the current value.
        ConnectionManager.getInstance().setConnectionStatus(HostManagerInterface.getInstance().isConnected(mDeviceId));

        // DeviceStatusHelper
        if (mDeviceStatusHelper == null) {
            mDeviceStatusHelper = new DeviceStatusHelper(mView);
        } else {
            mDeviceStatusHelper.setmView(mView);
        }
        // Only the device-status helper is started here. The battery helper is only re-pointed at
        // the view; its prepare happens in init.
        mDeviceStatusHelper.start();

        // BatteryInfoHelper
        if (mBatteryInfoHelper == null) {
            mBatteryInfoHelper = new BatteryInfoHelper(mDeviceId, mView, this);
        } else {
            mBatteryInfoHelper.setmView(mView);
        }

        // This method or the host-manager setup in connectHostManager, whichever runs first,
        // creates the FOTA helper.
        if (mConnectionTabFotaHelper == null) {
            mConnectionTabFotaHelper = new ConnectionTabFotaHelper(mDeviceId, mView, this);
        } else {
            mConnectionTabFotaHelper.setmView(mView);
        }

        setConnectedToGear(HostManagerInterface.getInstance().isConnected(mDeviceId));
        // The first-connection popup is shown when it was deferred or the FOTA helper asks for it,
        // but only while connected. The flag is cleared either way, so a start while disconnected
        // drops the deferred popup.
        if (firstConnectionPopupLater || mConnectionTabFotaHelper.isNeedToShowFirstConnectionPopUp()) {
            firstConnectionPopupLater = false;
            if (getConnectionStatus()) {
                mView.showFirstConnectionPopup();
            }
        }

        // Same rule as above: the deferred reset popup is dropped if the device is not connected
        // at this start.
        if (gearResetPopupLater) {
            Log.d(TAG, "RESET::start() gearResetPopupLater is true, run gear reset popup");
            gearResetPopupLater = false;
            if (getConnectionStatus()) {
                mView.showGearResetPopup();
            }
        }
    }

    public boolean getRetryFailed() {
        return retryFailed;
    }

    public void setRetryFailed() {
        retryFailed = true;
    }

    @Override
    public boolean getConnectionStatus() {
        return ConnectionManager.getInstance().getConnectionStatus();
    }

    @Override
    public String getCurrentDeviceId() {
        return mDeviceId;
    }

    @Override
    public void result(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "result, requestCode [" + requestCode + "], resultCode [" + resultCode + "]");
    }

    @Override
    public int getConnectType() {
        return HostManagerUtils.getConnectedType(mDeviceId);
    }

    /**
     * Counterpart of prepare. unregisterReceiver throws IllegalArgumentException for a receiver
     * that is not registered; that is caught, so cleanup can run twice or before prepare.
     */
    @Override
    public void cleanup() {
        Log.i(TAG, "cleanup");
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
        deviceIdForReset = null;
        try {
            mView.getViewContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            Log.d(TAG, "cleanup: Error: " + e);
        }
    }

    /**
     * Nulling the helpers makes the next start build new ones. The FOTA helper and the switch
     * manager are kept.
     */
    @Override
    public void destroy() {
        mDeviceStatusHelper.destroy();
        mDeviceStatusHelper = null;
        mBatteryInfoHelper.destroy();
        mBatteryInfoHelper = null;
    }

    public DeviceStatusHelper getmDeviceStatusHelper() {
        return mDeviceStatusHelper;
    }

    public void setDeviceId(String deviceId) {
        // Rejects empty ids and keeps the previous id instead.
        if (TextUtils.isEmpty(deviceId)) {
            Log.e(TAG, "deviceId could not be null");
            return;
        }
        mDeviceId = deviceId;
    }

    @Override
    public void init(CommonConnectionStatus.View view) {
        mView = (HMConnectionStatusTab) view;
        mView.setPresenter(this);
        // The no-argument Handler posts on the calling thread's looper. The helpers below are
        // built synchronously, so they exist before connectHostManager runs 1500 ms later.
        new Handler().postDelayed(
                () -> {
                    Log.d(TAG, "now going to connect the host manager");
                    connectHostManager();
                },
                1500L);

        // Always replaces any helpers that an earlier start created.
        mDeviceStatusHelper = new DeviceStatusHelper(mView);
        mDeviceStatusHelper.prepare();

        mBatteryInfoHelper = new BatteryInfoHelper(mDeviceId, mView, this);
        mBatteryInfoHelper.prepare();
    }

    @Override
    public void connectHostManager() {
        Log.d(TAG, "connectHostManager");
        // Two paths. If the host manager is missing or unavailable, the setup steps run in a
        // callback after its init completes, and that path also requests a full settings sync. If
        // it is already available, the same steps, minus the full sync, run after a 10 ms post.
        if (BaseHostManagerInterface.getObject() == null || !BaseHostManagerInterface.getObject().IsAvailable()) {
            HostManagerInterface.getInstance().connectCallback = () -> {
                Log.d(TAG, "connectHostManager()::connected HostManager");
                ConnectionManager.getInstance().init();
                updateConnectionState();
                checkGSIMLogging();
                logWiFiAPSyncState();
                requestGearSettingFullSync();
                // getOrCreateFotaHelper covers the case where start has not run yet. After it
                // returns, the next line can read the field directly.
                getOrCreateFotaHelper().checkForceFotaforModenLite();
                mConnectionTabFotaHelper.checkHRPopUpForModenLite();
            };
            HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
            // The notification ticker is tied to the view's window; disconnectHostManager clears
            // it.
            HostManagerInterface.getInstance().setNotiTicker(new NotiTickerListener(mView.getViewWindow()));
        } else {
            new Handler().postDelayed(
                    () -> {
                        ConnectionManager.getInstance().init();
                        updateConnectionState();
                        checkGSIMLogging();
                        logWiFiAPSyncState();
                        getOrCreateFotaHelper().checkForceFotaforModenLite();
                        mConnectionTabFotaHelper.checkHRPopUpForModenLite();
                    },
                    10L);
        }
    }

    /**
     * Lazily creates the FOTA helper shared with start, so whichever runs first creates it and the
     * other reuses it.
     */
    private ConnectionTabFotaHelper getOrCreateFotaHelper() {
        if (mConnectionTabFotaHelper == null) {
            mConnectionTabFotaHelper = new ConnectionTabFotaHelper(mDeviceId, mView, this);
        }
        return mConnectionTabFotaHelper;
    }

    private void requestGearSettingFullSync() {
        // Sends setting type 31 with the "fullsync" tag only while the host manager object exists
        // and is available.
        if (null != BaseHostManagerInterface.getObject() && BaseHostManagerInterface.getObject().IsAvailable()) {
            Log.d(TAG, "requestGearSettingFullSync()");
            int settingType = 31;
            HostManagerInterface.getInstance().settingSync(settingType, null, null, "fullsync");
        }
    }

    /**
     * Sends the status log at most about once a week per device, tracked by a timestamp in a
     * preference file. If nothing is stored, it logs and stores the current time.
     */
    private void checkGSIMLogging() {
        String lastLogUpdateTime = HostManagerInterface.getInstance().getPreferenceWithFilename(mDeviceId, "hm_common_temp_pref", "last_update_gsim_logging_time");
        long time = System.currentTimeMillis();
        if ((lastLogUpdateTime != null) && !"".equals(lastLogUpdateTime)) {
            long gap = time - Long.parseLong(lastLogUpdateTime);
            // Integer division gives whole days. For example, a gap of 8.5 days gives 8, which is
            // over 7, so it logs and stores the new time; a gap of 7 days 23 hours gives 7, so
            // nothing happens.
            long day = gap / 1000 / 60 / 60 / 24;
            Log.d(TAG, "checkGSIMLogging()::Time Gap is(day) = " + day);
            if (day > 7) {
                HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "hm_common_temp_pref", "last_update_gsim_logging_time", String.valueOf(time));
                // sending log after connection
                HostManagerInterface.getInstance().doGSIMStatusLog(mDeviceId);
            }
        } else {
            Log.d(TAG, "checkGSIMLogging()::This is first time to log.");
            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "hm_common_temp_pref", "last_update_gsim_logging_time", String.valueOf(time));
            HostManagerInterface.getInstance().doGSIMStatusLog(mDeviceId);
        }
    }

    private void logWiFiAPSyncState() {
        // Skipped when there is no device id or the view has no context.
        if ((mDeviceId != null) && !mDeviceId.isEmpty() && (mView.getViewContext() != null)) {
            String syncEnabled = HostManagerInterface.getInstance().getPreference(mDeviceId, "sync_wifi_profiles_available");
            // A missing or empty preference counts as enabled. Otherwise Boolean.valueOf is true
            // only for "true", ignoring case. Enabled is logged as "off_to_on".
            boolean isEnabled = syncEnabled == null || syncEnabled.isEmpty() || Boolean.valueOf(syncEnabled);
            LoggerUtil.insertLog(mView.getViewContext(), "G011", isEnabled ? "off_to_on" : "on_to_off");
        }
    }

    @Override
    public void disconnectHostManager(boolean canKill) {
        Log.d(TAG, "disconnectHostManager() starts... canKill : " + canKill);
        ConnectionManager.getInstance().destroy();
        HostManagerInterface.getInstance().setNotiTicker(null);
        if (canKill) {
            HostManagerInterface.getInstance().disconnect(HostManagerApplication.getAppContext());
        }
    }

    public void connectAutoSwitchDevice() {
        Log.d(TAG, "connectAutoSwitchDevice()");
        // -1 is passed through to the switch manager as the connect type; it does not set
        // retryFailed.
        connect(-1);
    }

    @Override
    public void connect(int connectTO) {
        Log.i(TAG, "connect: retrying from: " + connectTO);
        // Types 0 and 2 mark a failed retry before the request is made.
        if (connectTO == 0 || connectTO == 2) {
            setRetryFailed();
        }

        HostManagerInterface.getInstance().logging(TAG, "onClickConnection() - CONNECTED");
        //execute HMConnectSwitchManager, NOT local
        if (mHMConnectSwitchManager == null) {
            mHMConnectSwitchManager = new HMConnectSwitchManager(mView.getViewContext(), mDeviceId);
        } else {
            mHMConnectSwitchManager.setDeviceId(mDeviceId);
        }
        mHMConnectSwitchManager.onClickConnection(connectTO, false);
        // Set after the request is handed off. A connected or disconnected event, or
        // setConnectedToGear(true), clears it.
        isConnecting = true;
    }

    @Override
    public void disconnect(int connType) {
        Log.i(TAG, "disconnect");
        HostManagerInterface.getInstance().logging(TAG, "onClickConnection() - DISCONNECTED");
        if (mHMConnectSwitchManager == null) {
            mHMConnectSwitchManager = new HMConnectSwitchManager(mView.getViewContext(), mDeviceId);
        } else {
            mHMConnectSwitchManager.setDeviceId(mDeviceId);
        }
        // Uses the same switch manager as connect, with the disconnect flag set to true;
        // isConnecting is cleared immediately.
        mHMConnectSwitchManager.onClickConnection(connType, true);
        isConnecting = false;
    }

    @Override
    public void resetGear() {
        Log.d(TAG, "resetGear");
        HostManagerInterface.getInstance().logging(TAG, "CM::Reset send Json message for Gear reset...deviceIdForReset = " + deviceIdForReset);
    }

    @Override
    public void connectAfterGearReset() {
        Log.d(TAG, "connectAfterGearReset");
        HostManagerInterface.getInstance().initConnType();
    }

    @Override
    public void cancelConnectAfterGearReset() {
        Log.d(TAG, "cancelConnectAfterGearReset");
        HostManagerInterface.getInstance().setIsFirstConnection(false);
        HostManagerInterface.getInstance().initConnType();
        HostManagerInterface.getInstance().manageConnectionInfo(mDeviceId, 2);
    }


    @Override
    public void cancelResetGear() {
        Log.d(TAG, "RESET::cancelResetGear");
        // The local variable shadows the field. It prefers the currently connected wearable's id
        // and falls back to the presenter's own id when that is empty.
        String mDeviceId = HostManagerUtils.getConnectedWearableDeviceID(mView.getViewContext().getApplicationContext());
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = this.mDeviceId;
        }
        if (mDeviceId != null) {
            HostManagerInterface.getInstance().logging(TAG, "RESET::CM::Cancel disconnect connection, go to DeviceListActivity");
            HostManagerInterface.getInstance().manageConnectionInfo(mDeviceId, 2);
        } else {
            HostManagerInterface.getInstance().logging(TAG, "RESET::cancelResetGear() BTAddress is null");
        }
    }

    @Override
    public void prepare() {
        Log.d(TAG, "prepare");
        ConnectionManager.getInstance().subscribe(mConnectionEvents);
        HostManagerInterface.getInstance().registerGearLogs(mDeviceId);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.watchmanager.action.RESET_GEAR_RECONNECT");
        filter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        filter.addAction("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED");
        mView.getViewContext().registerReceiver(mReceiver, filter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    @Override
    public void getBatteryUsageData() {
        // Requires init to have built the battery helper; destroy nulls it again.
        mBatteryInfoHelper.getBatteryUsageData();
    }

    /**
     * Receives the ConnectionManager events subscribed in prepare and unsubscribed in cleanup.
     */
    private ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {

        @Override
        public void onConnected() {
            // Events that arrive while the tab fragment is not attached are dropped entirely,
            // including the isConnecting reset.
            if (!mView.isAdded()) {
                Log.d(TAG, "onConnected: fragment not added to its activity!");
                return;
            }
            boolean isSignedIn = (HostManagerUtils.isSignedIn(mView.getViewContext()));
            boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();
            HostManagerInterface.getInstance().logging(TAG, "onConnected :: isSignedIn [" + isSignedIn + "], isSamsungDevice [" + isSamsungDevice + "]");
            setConnectedToGear(true);
            isConnecting = false;

            // The stuck-FOTA recovery below runs only when CommonUtils.isNeatFota() is false.
            if (!CommonUtils.isNeatFota()) {
                startFotaCopyingFailedDialogIfNeeded();
            }
        }

        @Override
        public void onDisconnected() {
            if (!mView.isAdded()) {
                Log.d(TAG, "onConnected: fragment not added to its activity!");
                return;
            }
            HostManagerInterface.getInstance().logging(TAG, "onDisconnected");
            isConnecting = false;
            setConnectedToGear(false);
        }

        @Override
        public void onReceived(Intent intent) {
            HostManagerInterface.getInstance().logging(TAG, "CM::onReceived()action = " + intent.getAction());

            // When the root activity is visible, the connect is cancelled and the first-connection
            // popup is shown only if the FOTA helper asks for it. Otherwise the popup is deferred
            // by flag and the activity restarts for this device.
            if ("android.intent.watchmanager.action.RESET_GEAR_RECONNECT".equals(intent.getAction())) {
                if (HostManagerUtils.isTopActivity(mView.getViewContext(), HMRootActivity.class.getName())) {
                    if(mConnectionTabFotaHelper.isNeedToShowFirstConnectionPopUp()) {
                        Log.d(TAG, "CM::isFirstConnection is true");
                        ConnectionUtil.cancelConnectDevice();
                        mView.showFirstConnectionPopup();
                    }
                } else {
                    firstConnectionPopupLater = true;
                    Log.d(TAG, "CM::startActivity HMMainFragmentActivity to show FirstConnectionPopup");
                    mView.restartActivity(mDeviceId);
                }
            }
        }
    };

    public boolean isConnecting() {
        return isConnecting;
    }

    public void setConnecting(boolean connecting) {
        isConnecting = connecting;
    }

    public ConnectionTabFotaHelper getmConnectionTabFotaHelper() {
        return mConnectionTabFotaHelper;
    }

    /**
     * If the FOTA status is still in progress on connection, marks it as failed
     * and refreshes the FOTA state on the UI thread.
     */
    private void startFotaCopyingFailedDialogIfNeeded() {
        int currStatus = HostManagerInterface.getInstance().getFOTAStatus();
        OTALOG.d(TAG, "startFotaCopyingFailedDialogIfNeeded currStatus = " + currStatus);
        // Only status 57350 triggers the change: the running flag is cleared, status 57349 is
        // stored, -1 is passed to the notification call, and the FOTA view refresh is posted to
        // the main thread.
        if (currStatus == 57350) {

            // set FOTA status to failed so the progress finishes
            HostManagerInterface.getInstance().setFotaBooleanPreference("preference_fota_process.is_running", false);
            HostManagerInterface.getInstance().setFOTAStatus(57349);
            HostManagerInterface.getInstance().showSelectedNotification(-1);
            uiHandler.post(() -> mConnectionTabFotaHelper.updateAsPerLastFotaState());
        }
    }


    /**
     * Runs once the host manager is ready. It refreshes the cached state, pushes it to the view
     * and writes it to the device registry.
     */
    private void updateConnectionState() {
        Log.d(TAG, "updateConnectionState()");
        ConnectionManager.getInstance().setConnectionStatus(HostManagerInterface.getInstance().isConnected(mDeviceId));
        final boolean connStatus = getConnectionStatus();
        setConnectedToGear(connStatus);

        boolean isFirstConnection = HostManagerInterface.getInstance().getIsfirstConnection();
        // A first connection, or a setup-wizard preference of exactly "false", cancels the pending
        // connect. The popup appears only when connected and the last requested connection type
        // was not 2.
        if (isFirstConnection || "false".equals(HostManagerInterface.getInstance().getPreference(mDeviceId, "isSetupWizardComplete"))) {
            Log.d(TAG, "CM::isFirstConnection is true");
            ConnectionUtil.cancelConnectDevice();

            if (HostManagerInterface.getInstance().getLastRequestedConnectionType() == 2) {
                Log.d(TAG, "CM::firstConnectionPopup, Disconnection was requested before, then don't createDialog and just return");
            } else if (connStatus) {
                mView.showFirstConnectionPopup();
            }
        }

        // A pending gear reset shows its popup through the handler, and only while connected.
        if (HostManagerInterface.getInstance().getIsGearResetNeeded()) {
            if (connStatus) {
                mHandler.sendMessage(mHandler.obtainMessage());
            }
        }

        mView.establishedHMConnection();
        // The registry stores 2 for connected and 1 otherwise. For example, connStatus false
        // writes 1.
        int connStateInfo = connStatus ? 2 : 1;
        HostManagerInterface.getInstance().logging(TAG, "updateConnectionState() request db update, mDeviceId : " + mDeviceId + " connStatus : " + connStateInfo);
        RegistryDbManagerWithProvider.updateDeviceRegistryConnectionState(mView.getViewContext(), mDeviceId, connStateInfo);
    }

    /**
     * Does nothing to the view once it is closed. Connecting shows connected status, clears
     * isConnecting and dismisses the connect dialog. Disconnecting shows disconnected status and
     * dismisses the disconnect dialog, leaving isConnecting unchanged.
     */
    public void setConnectedToGear(boolean connected) {
        Log.i(TAG, "CM::setConnectedToGear(), connected [" + connected + "]");
        HostManagerInterface.getInstance().logging(TAG, "setConnectedToGear [" + connected + "]");

        if (!CardUtils.isViewClosed(mView)) {
            if (mDeviceStatusHelper != null) {
                mDeviceStatusHelper.connectionEvent(connected);
            }

            if (connected) {
                mView.showConnectedStatus();
                isConnecting = false;
                if (mHMConnectSwitchManager != null) {
                    mHMConnectSwitchManager.dismissConnectDialog();
                } else {
                    Log.e(TAG, "mHMConnectSwitchManager == null");
                }
            } else {
                mView.showDisconnectedStatus();
                if (mHMConnectSwitchManager != null) {
                    mHMConnectSwitchManager.dismissDisconnectDialog();
                } else {
                    Log.e(TAG, "mHMConnectSwitchManager == null");
                }
            }
        }

    }
}
