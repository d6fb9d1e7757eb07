package com.samsung.android.hostmanager.service;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.util.BluetoothUtil;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.jsoncontroller.SendLogConnectionSetting;
import com.samsung.android.hostmanager.notification.NotificationPackageReceiver;
import com.samsung.android.hostmanager.pushService.PushServicePrefUtil;
import com.samsung.android.hostmanager.setting.SettingObserver;
import com.samsung.android.hostmanager.suota.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.suota.FotaApplication;
import com.samsung.android.hostmanager.suota.bluetooth.BluetoothGattSingleton;
import com.samsung.android.hostmanager.suota.bluetooth.BluetoothManager;
import com.samsung.android.hostmanager.suota.bluetooth.DeviceConnectTask;
import com.samsung.android.hostmanager.suota.bluetooth.SuotaManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.timesync.TimeSyncAlarmHandler;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Service that exposes the IU, IC and NS host manager binders, chosen by bind action. It also
 * registers receivers for location, calendar, alarm, time-zone, SAP status and FOTA scheduling
 * events.
 */
public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultReceiver {
    private static final String TAG = HostManager.class.getSimpleName();
    private final ICHostManager mICHostManager = ICHostManager.getInstance();
    private final NSHostManager mNSHostManager = NSHostManager.getInstance();
    private IUHostManager mIUHostManager;
    private IWConnectionManager mWearableConnectionManager;
    @SuppressWarnings("unused")
    private HMSetupHandler mHMSetupHandler;
    @SuppressWarnings("unused")
    private TelephonyManager mTelephonyManager;
    private SettingObserver mSettingObserver;
    private LocationManager mLocationManager;
    private boolean isGPSEnabled;
    private boolean isWPSEnabled;
    private CheckAutoFota mAutoFotaRunnable;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand()");
        // Both paths return START_NOT_STICKY, so after being killed the service is not recreated
        // just to redeliver a start.
        if (intent != null) {
            intent.getAction();
            // The address extra is the only start request acted on; other start intents are only
            // logged.
            if(intent.hasExtra("device_address_to_connect")) {
                String mDeviceAddressToConnect = intent.getStringExtra("device_address_to_connect");
                Log.i(TAG, "AutoSwitch::HostManager is started. mDeviceAddressToConnect = " + mDeviceAddressToConnect );
                startManageConnectionInfo(mDeviceAddressToConnect, 1);
                return Service.START_NOT_STICKY;
            }
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * Variable to hold received context
     */
    private Context mContext;

    /**
     * RegistryDBManager :: To provide the saved wearable apps list from DB
     */
    private RegistryDbManagerWithProvider provider = null;
    /**
     * HostManager cares static singleton
     */
    public static HostManager instance;
    /**
     * Starts at -1 and is set to 1 when the SAP connection drops and a GATT reconnect is prepared.
     */
    public int gattConnectionState = -1;

    private final BroadcastReceiver mGPSChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "Broadcast onReceive:" + action);
            // The device list is fetched once per broadcast and shared by both provider checks; a
            // null list skips the per-device calls.
            ArrayList<DeviceInfo> list = startGetAllWearableStatus();
            if ("android.location.PROVIDERS_CHANGED".equals(action)) {
                // The cached flag is compared with the live provider state, so a PROVIDERS_CHANGED
                // broadcast that leaves GPS unchanged triggers nothing. The cache is seeded in
                // onCreate.
                if (isGPSEnabled != mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (list != null) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            String deviceID = list.get(i).getDeviceID();
                            Log.i(TAG, "onReceive android.intent.action.PROVIDERS_CHANGED. allConnectedDeviceInfo.size() = "
                                    + size + ", deviceID = " + deviceID);
                            if (ICHostManager.getInstance() != null) {
                                ICHostManager.getInstance().getConnectedType(deviceID);
                            }
                        }
                    }
                }
                // The network provider is tracked separately, so one broadcast can trigger both
                // loops if both providers changed.
                if (isWPSEnabled != mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    isWPSEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (list != null) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            String deviceID = list.get(i).getDeviceID();
                            Log.i(TAG, "onReceive android.intent.action.PROVIDERS_CHANGED. allConnectedDeviceInfo.size() = "
                                    + size + ", deviceID = " + deviceID);
                            if (ICHostManager.getInstance() != null) {
                                ICHostManager.getInstance().getConnectedType(deviceID);
                            }
                        }
                    }
                }
            }
        }
    };

    private final BroadcastReceiver mCalendarBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The incoming intent itself is re-targeted to an explicit component in this package
            // and then rebroadcast.
            intent.setComponent(new ComponentName(context.getPackageName(),
                    "com.samsung.android.providers.sacalendar.SACalendarEventsBroadcastReceiver"));
            sendBroadcast(intent);
            Log.i(TAG, "onReceive : " + intent.getAction());
        }
    };

    private final BroadcastReceiver mAlarmBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The implicit broadcast becomes one explicit intent per converted target, and each
            // one is sent separately.
            for (Intent explicitIntent : CommonUtils.convertImplicitToExplicitForBroadCast(context, intent)) {
                Log.i(TAG, "onReceive i.action = " + explicitIntent.getAction());
                sendBroadcast(explicitIntent);
            }
        }
    };

    private String tempAddress = null;

    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);
            // A null service state counts as not roaming.
            boolean isRoaming = serviceState != null && serviceState.getRoaming();
            Log.i(TAG, "onServiceStateChanged: isRoaming " + isRoaming);
            // Time details with the roaming flag are only sent while roaming and while the
            // connected device reports connected.
            if (isRoaming && isConnected(getConnectedDeviceId())) {
                Log.i(TAG, " roaming detected, sending both home and roaming time zones to band");
                sendTimeDetailsToBand(true);
                return;
            }
            Log.i(TAG, " roaming not detected, no need to send roaming time details to band");
        }
    };

    private BroadcastReceiver mConnectionStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OTALOG.i(TAG, "Broadcast is received for the SAP_STATUS_INTENT");
            if (intent != null && intent.getAction().equals("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS")) {
                // Only state 1 acts here; a missing extra reads as 0 and is ignored.
                int state = intent.getIntExtra("sap_status_key", 0);
                OTALOG.i(TAG, " mConnectionStatusBroadcastReceiver: " + state);
                if (state == 1) {
                    // Device type 375 takes the forced-FOTA check on connect; every other type
                    // reschedules the automatic install instead.
                    if (getDeviceTypeInt(getConnectedDeviceId()) == 375) {
                        checkForceFotaforModenLite();
                    } else {
                        OTALOG.d(TAG, "onconnected rescheduleAutoInstallFota");
                        rescheduleAutoInstallFota();
                    }
                }
            }
        }
    };

    private final BroadcastReceiver mSendDSTTimeToBandBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "mSendDSTTimeToBandBroadcastReceiver onReceive: ");
            if (intent == null) return;

            if ("com.samsung.android.modenplugin.DST_SEND_TIME_TO_BAND".equals(intent.getAction())) {
                Log.i(TAG, "sendind DST time change to band");
                // Time details are sent without the roaming flag, and the DST transition is then
                // recomputed for the current default zone.
                sendTimeDetailsToBand(false);
                handleDSTTransition(TimeZone.getDefault());
            }
        }
    };

    private final BroadcastReceiver mScheduleInstallBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OTALOG.d(TAG, "mScheduleInstallBroadcastReceiver onReceive");
            if (intent == null) return;

            if ("com.samsung.android.modenplugin.SCHEDULE_SUOTA_AUTO_INSTALL".equals(intent.getAction())) {
                String deviceId = intent.getStringExtra("deviceid");
                // A schedule for a device that is not currently connected is dropped.
                if (!isConnected(deviceId)) {
                    OTALOG.d(TAG, "mScheduleInstallBroadcastReceiver onReceive deviceid not connected " + deviceId);
                    return;
                }
                // If the extra is missing it reads as false, which starts copying instead of
                // rescheduling.
                boolean isRescheduled = intent.getBooleanExtra("is_rescheduled", false);
                OTALOG.d(TAG, "mScheduleInstallBroadcastReceiver ACTION_SCHEDULE_SUOTA_AUTO_INSTALL " + isRescheduled);
                if (isRescheduled) {
                    rescheduleAutoInstallFota();
                } else {
                    checkFotaProcessAndStartCopying(deviceId);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        com.samsung.android.hostmanager.log.Log.i(TAG, "G1G2switch::IU:: HostManager is onCreate()");
        Log.i(TAG, "HM Created! isDevloperMode() : " + CommonUtils.isDeveloperMode(this));
        mContext = getApplicationContext();

        // The connection manager is initialised first; onDestroy calls deleteController on this
        // same object.
        mWearableConnectionManager = HMApplication.getWearableConnectionMgr();
        mWearableConnectionManager.proxyInit(null,-1);

        mLocationManager = (LocationManager) HMApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        // These seed values are what the first PROVIDERS_CHANGED broadcast is compared against.
        isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isWPSEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // The binder singletons get this service before any receiver is registered, because
        // several handlers below call into them.
        mIUHostManager = IUHostManager.getInstance();
        mIUHostManager.setHostManager(this);
        mICHostManager.setHostManager(this);
        mNSHostManager.setHostManager(this);

        mSettingObserver = new SettingObserver(this);
        mHMSetupHandler = HMSetupHandler.getInstance();

        registerQConnectReceiver();
        registerTimeDateLocaleChangeReceiver();
        handleDSTTransition(TimeZone.getDefault());
        registerGPSChangeReceiver();
        registerCalendarReceiver();
        registerAlarmReceiver();
        registerDNDSettingObserver();
        sendStartHostMAnagerServiceBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.plugin.ACTION_PLUGIN_CHANGE_NOTI");
        filter.addAction("com.samsung.android.action.HOST_DATA_CLEARED");
        filter.addAction("com.samsung.android.gear2plugin.ACTION_PROVIDER_REINSTALL_START");
        filter.addAction("com.samsung.android.gearOplugin.ACTION_INSTALL_FROM_WEBSTORE");
        filter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        filter.addAction("com.sec.android.fotaprovider.FOTA_BADGECOUNT");
        filter.addAction("com.sec.android.fotaprovider.UPDATE_IN_PROGRESS");
        filter.addAction("com.samsung.android.hostmanager.REQUEST_UPDATE_DB");
        filter.addAction("com.samsung.android.gearOplugin.nomarketapp_exists_device_result");
        filter.addAction("com.samsung.android.gearOplugin.APP_UPDATE_REQUEST");

        IntentFilter bluetoothRecieverIntentFilter = new IntentFilter();
        bluetoothRecieverIntentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        mContext.registerReceiver(mBluetoothReceiver, bluetoothRecieverIntentFilter);
        IntentFilter networkEventFilter = new IntentFilter();
        networkEventFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mNetworkEventReceiver, networkEventFilter);

        registerConnectedWearableContentObserver(getApplicationContext());

        if (provider == null) {
            provider = new RegistryDbManagerWithProvider();
        }
        NotificationPackageReceiver.registerReceivers(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addDataScheme("package");
        Handler handler  = new Handler();

        // A Handler made with no looper argument uses the current thread's looper, and onCreate
        // runs on the main thread, so the initial connected value is set there after 1000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setInitialConnectedValue(mContext);
            }
        },1000);

        startRunestoneSAPService();
        PushServicePrefUtil.setPrefGenericValue(mContext, "request_install_spp", "false");
        BroadcastRegister.registerReceivers(getApplicationContext());
        registerPhoneStateListener();
        // mAutoFotaRunnable is only created when neat FOTA is off; otherwise it stays null.
        if(!CommonUtils.isNeatFota()) {
            mAutoFotaRunnable = new CheckAutoFota();
            checkFotaAutomaticUpdate();
        }
        // A FOTA-running flag still set when the service is created means an earlier run ended
        // without clearing it, so the flag is cleared and the connection flow is stopped.
        resetFotaScenario();
        registerGearLogs(getConnectedDeviceId());
        WearableConnectionManager.registerForSAPStatus(HMApplication.getAppContext(), mConnectionStatusBroadcastReceiver);
        registerScheduleInstallReceiver();
        registerSendDSTTimeToBandReceiver();
        registerRuneStoneSettingsReciever();
        TimeSyncAlarmHandler.getInstance(getApplicationContext()).addTimeSyncAlarm();
        // Credential-protected storage cannot be used before the user unlocks, so the search
        // database is only checked or created after unlock.
        if (FileEncryptionUtils.isUserUnlocked(getApplicationContext())){
            com.samsung.android.hostmanager.searchable.util.Util.checkAndCreateSearchDB();
        }
    }

    private void registerRuneStoneSettingsReciever(){
        Log.i(TAG,"registerRuneStoneSettingsReciever: ");
        IntentFilter runestoneSettingsIntentFilter = new IntentFilter();
        runestoneSettingsIntentFilter.addAction("com.samsung.android.rubin.STATE_CHANGED");
        registerReceiver(mRuneStoneSettingsReciever, runestoneSettingsIntentFilter);
    }

    private void resetFotaScenario(){
        OTALOG.d(TAG,"resetFotaScenario()");
        if (com.samsung.android.hostmanager.suota.utils.Util.getFOTAProcessIsRunning(HMApplication.getAppContext())) {
            com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsRunning(false, HMApplication.getAppContext());
            try {
                connectionFlowStop(false, "FOTA Fail Exceptional Case");
            } catch (InvalidBTAddressException e) {
                e.printStackTrace();
                OTALOG.e(TAG, "InvalidBTAddressException resetFotaScenario");
            }
        }
    }

    private void checkFotaAutomaticUpdate(){
        boolean updateWhen = com.samsung.android.hostmanager.suota.utils.Util.getDownloadUpdateAutomatically(HMApplication.getAppContext());
        OTALOG.d(TAG,"inside checkFotaAutomaticUpdate result: "+updateWhen);
        startCheckingFotaAutomatically(updateWhen);
    }

    /**
     * The binder returned depends on the bind action; a null or unknown action returns null, so
     * the client gets no interface.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "G1G2switch:: onBind()");
        String action = intent.getAction();
        if(action != null){
            if(action.equals("com.samsung.android.hostmanager.service.IUHostManager")){
                return mIUHostManager.asBinder();
            }else if(action.equals("com.samsung.android.hostmanager.service.ICHostManager")){
                return mICHostManager.asBinder();
            }else if(action.equals("com.samsung.android.hostmanager.service.NSHostManager")){
                return mNSHostManager.asBinder();
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.samsung.android.hostmanager.log.Log.i(TAG, "G1G2switch:: HostManager is onDestroy()");
        CommonUtils.showToast("HM Destroyed");
        unregisterReceivers();
        unregisterDNDSettingObserver();

        // Delete connection manager
        Log.i(TAG, "CM::onDestroy()::mWearableConnectionManager.deleteController()");
        mWearableConnectionManager.deleteController();
        FileEncryptionUtils.getEncryptionContext(getApplicationContext()).getContentResolver().unregisterContentObserver(connectedWearableContentObserver);
        BroadcastRegister.unregisterReceivers(getApplicationContext());
        // The phone listener is detached only when a TelephonyManager is held.
        if (mTelephonyManager != null)
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        SendLogConnectionSetting.unregisterIssueTrackerReceiver();
        // This receiver was registered through WearableConnectionManager.registerForSAPStatus on
        // the application context, so it is unregistered on that same context.
        HMApplication.getAppContext().unregisterReceiver(mConnectionStatusBroadcastReceiver);

        System.gc();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.e(TAG, "onTrimMemory [" + level + "]");
    }

    // When the SAP connection drops, rebuilds the GATT connect task and reconnects after a delay
    private BroadcastReceiver mSUOTAInstallReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            OTALOG.i(TAG,"mSUOTAInstallReceiver Broadcast is received for the SAP_STATUS_INTENT");
            if (intent != null) {
                if (intent.getAction()
                        .equals("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS")) {
                    int state = intent.getIntExtra("sap_status_key", 0);
                    OTALOG.d(TAG, " mConnectionStatusBroadcastReceiver: "+state);
                    if (state == 0) {
                        // The receiver unregisters itself on the first disconnect broadcast, so
                        // this block runs once per registration and must be registered again
                        // before it can react to a later drop.
                        HMApplication.getAppContext().unregisterReceiver(mSUOTAInstallReceiver);
                        gattConnectionState = 1;
                        if (application == null) application = FotaApplication.getInstance();
                        application.device = BluetoothUtil.getRemoteDevice(getConnectedDeviceId());
                        if (connectTask != null) connectTask.cancel();
                        connectTask = null;
                        try{
                            // Any existing GATT is disconnected, closed and cleared before the new
                            // task is built, so the singleton never holds a closed connection once
                            // the new task starts.
                            if (BluetoothGattSingleton.getGatt()!=null) {
                                Log.i(TAG,"BluetoothGattSingleton.getGatt() "+BluetoothGattSingleton.getGatt());
                                BluetoothGattSingleton.getGatt().disconnect();
                                BluetoothGattSingleton.getGatt().close();
                                BluetoothGattSingleton.makeGattNull();
                            }
                            if (BluetoothGattSingleton.getGatt()!=null) {
                                Log.i(TAG,"BluetoothGattSingleton.getGatt() "+BluetoothGattSingleton.getGatt());
                                BluetoothGattSingleton.getGatt().disconnect();
                                BluetoothGattSingleton.getGatt().close();
                                BluetoothGattSingleton.makeGattNull();
                            }
                            // The task publishes its GATT through onProgressUpdate, and this
                            // override stores it in BluetoothGattSingleton, which is how other
                            // code reaches the live connection.
                            connectTask = new DeviceConnectTask(HMApplication.getAppContext(), application.device) {
                                @Override
                                protected void onProgressUpdate(BluetoothGatt... values) {
                                    BluetoothGattSingleton.setGatt(values[0]);
                                }
                            };
                        }catch(Exception e){
                            Log.e(TAG, "mSUOTAInstallReceiver onReceive: "+e.getLocalizedMessage());
                            e.printStackTrace();
                        }
                        // Reconnection waits 3000 ms on the main looper after the teardown above.
                        // If building the task threw, connectTask is null here and the catch below
                        // only logs the failure.
                        Handler handler  = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                android.util.Log.i(TAG, "going to connect now");
                                try {
                                    // The no-callback counter is reset on the task's callback
                                    // before connecting again, so counts from an earlier attempt
                                    // do not carry over.
                                    connectTask.getCallback().gattNoCallbackCounter = 0;
                                    connectDeviceTaskAgain();
                                } catch (Exception e) {
                                    Log.i(TAG, "Error executing connectTask again");
                                    Log.i(TAG, e.toString());
                                }
                            }
                        }, 3000);

                        // The SUOTA manager is created lazily with the static instance and reused
                        // afterwards; it is always given the device resolved above.
                        if(bluetoothManager ==null) {
                            OTALOG.d(TAG,"BluetoothManager instance is null!!");
                            bluetoothManager = new SuotaManager(HMApplication.getAppContext(),HostManager.instance);
                        }
                        bluetoothManager.setDevice(application.device);
                    }
                }
            }
        }
    };

    FotaApplication application;
    public BluetoothManager bluetoothManager;
    private DeviceConnectTask connectTask;

    int oldProgress = -1;
    public int count = 0;
    private float previousProgress = -1.0F;
    private int mNumberOfFilesToBeUpdated = -1;
    boolean isAutoDownload = false;
}
