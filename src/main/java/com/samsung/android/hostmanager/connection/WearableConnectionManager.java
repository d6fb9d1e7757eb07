/*
 * Keeps the phone side of one wearable link in step with the connection layer and with the
 * per-feature accessory agents. A ConnectionManager reports link events through onConnected,
 * onError and onDisconnected. A new link resets the per-channel state, requests every provider
 * agent and points the other managers at the device. Each agent that becomes available is mapped
 * to its channel id and reports peer events back through the SAMessageCallBack methods. A bitmask
 * counts down the main channels, and once every one of them is ready onMainPeersReady registers
 * the device and pushes the first requests, time and locale. Outgoing messages are looked up by
 * channel id in the shared agent map, which saMessageCallbackLock guards.
 */
package com.samsung.android.hostmanager.connection;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.bandSALogging.BandSALoggingManager;
import com.samsung.android.hostmanager.bandSALogging.sap.BandSALoggingSAPService;
import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;
import com.samsung.android.hostmanager.br.scloud.autobackup.AutoBackupUtils;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.common.PluginInterfaceManager;
import com.samsung.android.hostmanager.connectionmanager.ConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.ConnectionCallback;
import com.samsung.android.hostmanager.connectionmanager.util.DebugUtil;
import com.samsung.android.hostmanager.dirRequest.AccessoryManager;
import com.samsung.android.hostmanager.dirRequest.AccessoryUtil;
import com.samsung.android.hostmanager.dirRequest.SelloutInfoProvider;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.exception.InvalidSocketException;
import com.samsung.android.hostmanager.handwash.HandWashManager;
import com.samsung.android.hostmanager.handwash.HandWashSAPService;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.runestone.RunestoneSAPService;
import com.samsung.android.hostmanager.searchable.util.Util;
import com.samsung.android.hostmanager.service.GearNotificationIconManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.LocaleUtils;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.hostmanager.utils.TimeZoneUtils;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.providers.WatchfaceSAMessageData;
import com.samsung.android.providers.cameracontroller.CCSAPService;
import com.samsung.android.providers.debug.DebugSAMessageData;
import com.samsung.android.providers.debug.DebugSAPServiceAgent;
import com.samsung.android.providers.findmyphone.FindMyDeviceSAPService;
import com.samsung.android.providers.fotaprovider.FotaProviderHelper;
import com.samsung.android.providers.fullsettings.BandLowBatteryNotiManager;
import com.samsung.android.providers.fullsettings.FullSettingSAPService;
import com.samsung.android.providers.fullsettings.SettingNotificationUtils;
import com.samsung.android.providers.notification.sap.NotiSAPService;
import com.samsung.android.providers.oobe.OOBESapServiceAgent;
import com.samsung.android.providers.quickmessages.QuickMessagesSAPService;
import com.samsung.android.providers.quicksettings.QSSAPService;
import com.samsung.android.providers.reminder.ReminderProviderImpl;
import com.samsung.android.providers.sacalendar.SACalendarProviderImpl;
import com.samsung.android.providers.sacall.SACallHandlerService;
import com.samsung.android.providers.sahealthdataprovider.HealthDataManager;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.sahealthproviderservices.HealthSAgent;
import com.samsung.android.providers.samusic.SAMusicProviderImpl;
import com.samsung.android.providers.watchfaces.WatchFaceSAPServiceAgent;
import com.samsung.android.providers.widgets.WidgetsSAPService;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Two sources call in: ConnectionManager through ConnectionCallback, and the provider agents
 * through SAMessageCallBack. Both change the same address, maps and ready mask under
 * saMessageCallbackLock, so a peer event and a link event never interleave halfway through an
 * update.
 */
public final class WearableConnectionManager implements IWConnectionManager, IWSocketManager, Handler.Callback,
        ConnectionCallback, SAMessageCallBack {

    private final static String TAG = WearableConnectionManager.class.getSimpleName();

    /**
     * Broadcast action for SAP Connection status status information.
     */
    public static final String SAP_STATUS_ACTION = "samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS";

    /**
     * SAP is not connected.
     */
    public static final int SAP_DISCONNECTED = 0;

    /**
     * SAP is connected.
     */
    public static final int SAP_CONNECTED = 1;

    /**
     * SAP is in error.
     */
    public static final int SAP_ERROR = 2;

    /**
     * SAP connection status updated.
     */
    public static final String SAP_STATUS_KEY = "sap_status_key";

    /**
     * BT address key used for sending broadcast.
     */
    public static final String BT_ADDRESS_KEY = "bt_address_key";

    /**
     * Static, so it is shared by every instance and read by isSapConnected without taking the
     * lock; onConnected, onError and onDisconnected set it before each status broadcast.
     */
    private static int SAP_STATUS = SAP_DISCONNECTED;

    public static final String LAST_CONNECTED_BT_ADDRESS_KEY = "last_connected_bt_address_key";

    /**
     * These ids are both keys of mChannelAndAgentsMap and bit positions in saAgentReadyStatus, so
     * each main-channel id must stay below 31 for its bit to fit in the int mask.
     */
    public static final int WATCH_FACES_AGENT_ID = 6;
    public static final int OOBE_AGENT_ID = 1;
    public static final int FULL_SETTINGS_AGENT_ID = 11;
    public static final int CALL_AGENT_ID = 3;
    public static final int WIDGETS_AGENT_ID = 15;
    public static final int FMD_AGENT_ID = 2;
    public static final int QUICK_MESSAGE_AGENT_ID = 18;
    public static final int DEBUG_AGENT_ID = 12;
    public static final int LAB_CC_AGENT_ID = 23;
    // health agent
    public static final int HEALTH_AGENT_ID = 10;

    public static final int NOTIFICATION_AGENT_ID = 7;

    public static final int BAND_SA_LOGGING_AGENT_ID = 20;

    private static final int REMINDER_AGENT_ID = 14;

    public static final int QS_AGENT_ID = 19;
    /**
     * The channels that must all report ready before the link counts as fully connected;
     * initSAPStatus and onPeerDisconnected set their bits, onPeerReady clears them.
     */
    private static final Integer[] MAIN_SAAGENT_CHANNEL_LIST = {
            WATCH_FACES_AGENT_ID, OOBE_AGENT_ID, FULL_SETTINGS_AGENT_ID
            , WIDGETS_AGENT_ID
    };
    public static final int CALENDAR_AGENT_ID = 8;
    /**
     * The only message kind handleMessage acts on; it makes invokeListeners run with the bundle
     * carried by the message.
     */
    private final int MSG_INVOKE_LISTENERS = 1;
    /*music provider agent id*/
    private final static int MUSIC_PROVIDER_AGENT_ID = 9;
    public WatchFaceSAPServiceAgent mWatchfaceSAPServiceAgent = null;
    public FullSettingSAPService mFullSettingSAPService = null;
    public CCSAPService mCCSAPService = null;
    public WidgetsSAPService mWidgetsSAPService = null;
    public QSSAPService mQSSAPService = null;
    public FindMyDeviceSAPService mFMDSAPService = null;
    public QuickMessagesSAPService mQuickMessagesSAPService = null;
    public DebugSAPServiceAgent mDebugSAPServiceAgent;
    public OOBESapServiceAgent mOobeSAPService = null;
    public BandSALoggingSAPService mBandSALoggingSAPService = null;
    public RunestoneSAPService mRunestoneSAPService = null;
    public BandAlarmSAPService mBandAlarmSAPService = null;
    public HandWashSAPService mHandWashSAPService = null;
    public SACalendarProviderImpl mSACalendarProviderService = null;
    public NotiSAPService mNotiSAPService = null;
    public SAMusicProviderImpl mSAMusicProvider = null;
    String NEAT = "SM-R220";
    private final String KEY_DEVICE_ID = "device_id";
    private final String KEY_STATE = "device_state";
    /**
     * Set to this in the constructor so the anonymous agent callbacks can hand the outer instance
     * to setSAMessageCallBack.
     */
    private WearableConnectionManager mWearableConnectionManager = null;
    /**
     * Guards mChannelAndAgentsMap, both peer status maps, saAgentReadyStatus and mBtAddress
     * changes made in the connection callbacks.
     */
    private Object saMessageCallbackLock = new Object();
    /**
     * One bit per pending main channel; zero means every main channel has reported ready, and
     * isConnected requires zero.
     */
    private volatile int saAgentReadyStatus = 0;
    private HealthSAgent mHealthAgent;
    private ReminderProviderImpl mReminderSAPService;
    /**
     * Written on the OobeHandler thread once its looper is prepared, so it can still be null for a
     * short time after construction; volatile makes the write visible to the agent callback
     * thread.
     */
    private volatile Handler mOobeHandler;
    /**
     * Last offsets sent on a phone-state update, in seconds; sendTimeDetailsToModen compares
     * against them to skip a resend when neither offset changed.
     */
    private long prevLocalOffset = 54000;
    private long prevHomeOffset = 54000;
    /**
     * Address of the linked device, or null while unlinked; set in onConnected and cleared by
     * onError and at the end of onDisconnected.
     */
    private volatile String mBtAddress;
    private Context mContext;
    private ConnectionManager mConnectionManager;
    /**
     * A Vector, so single add and remove calls are synchronized; the same listener can be added
     * more than once and is then called once per entry.
     */
    private Vector<ISAPConnectionListener> mListeners = new Vector<ISAPConnectionListener>();
    /**
     * Keyed by Bluetooth address; sendDataInSocket only sends to addresses present here and
     * getSASockets hands out this same map.
     */
    private Map<String, HMSAPSASocket> mConnectedWearableList;
    /**
     * Maps channel id to the agent that sends on it; cleared on every connect and disconnect, so
     * each agent must register again after it becomes available.
     */
    private HashMap<Integer, SAAgentInterface> mChannelAndAgentsMap;
    /**
     * Per-channel flags set by the peer callbacks; a channel with no entry reads as false in
     * isPeerConnected and isPeerReady.
     */
    private HashMap<Integer, Boolean> peerConnectionStatus;
    private HashMap<Integer, Boolean> peerReadyStatus;
    private Set<Integer> mainChannelIdSet;
    private static Runnable mLogoutRunnable;
    /**
     * connectionLock makes connect and disconnect requests in connectWearable run one at a time;
     * blockConnectionAtomic, set by blockConnection, refuses new connect requests while true.
     */
    Object connectionLock = new Object();
    AtomicBoolean blockConnectionAtomic = new AtomicBoolean(false);
    private SACallHandlerService mCallHandlerService;
    private String logOutBtAddress = null;
  private static final String MODEN = "SM-R370";
    private static final String MODEN_LITE = "SM-R375";
    private final String MENU_TITLE_AUTO_SWITCH = "auto_switch";

    /**
     * Each callback of this form stores the agent, puts it in the channel map, routes its messages
     * here and then starts peer discovery, so later peer events find the agent already registered.
     */
    SAAgentV2.RequestAgentCallback mConnectionCallbackWatchfaces =
            new SAAgentV2.RequestAgentCallback() {

                @Override
                public void onAgentAvailable(SAAgentV2 agent) {
                    Log.d(TAG, "onAgentAvailable mConnectionCallback");
                    mWatchfaceSAPServiceAgent = (WatchFaceSAPServiceAgent) agent;
                    registerSAAgentToCommunicate(WATCH_FACES_AGENT_ID, mWatchfaceSAPServiceAgent);
                    mWatchfaceSAPServiceAgent.setSAMessageCallBack(mWearableConnectionManager);
                    mWatchfaceSAPServiceAgent.findPeers();
                }

                @Override
                public void onError(int errorCode, String message) {
                    // Only the field is cleared; any entry an earlier agent left in
                    // mChannelAndAgentsMap stays until the next initSAPStatus.
                    android.util.Log.d(TAG, "onAgentAvailable onError");
                    mWatchfaceSAPServiceAgent = null;
                }
            };

    SAAgentV2.RequestAgentCallback mWidgetsConnectionCallback = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.d(TAG, "onAgentAvailable: mWidgetsConnectionCallback");
            mWidgetsSAPService = (WidgetsSAPService) agent;
            registerSAAgentToCommunicate(WIDGETS_AGENT_ID, mWidgetsSAPService);
            mWidgetsSAPService.setSAMessageCallBack(mWearableConnectionManager);
            mWidgetsSAPService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError: mWidgetsConnectionCallback ");
            mWidgetsSAPService = null;
        }
    };


    /**
     * This agent is put in the channel map but no message callback is set on it, so its peer and
     * data events are not delivered to this class.
     */
    SAAgentV2.RequestAgentCallback mQSConnectionCallback = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 saAgentV2) {
            Log.d(TAG, "onAgentAvailable: mQSConnectionCallback");
            mQSSAPService = (QSSAPService) saAgentV2;
            registerSAAgentToCommunicate(QS_AGENT_ID, mQSSAPService);
            mQSSAPService.findPeers();
        }


        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError: mQSConnectionCallback ");
            mQSSAPService = null;
        }
    };

    SAAgentV2.RequestAgentCallback mConnectionFullSettingCallback = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.d(TAG, "onAgentAvailable mConnectionFullSettingCallback");
            mFullSettingSAPService = (FullSettingSAPService) agent;
            registerSAAgentToCommunicate(FULL_SETTINGS_AGENT_ID, mFullSettingSAPService);
            mFullSettingSAPService.setSAMessageCallBack(mWearableConnectionManager);
            mFullSettingSAPService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError : mConnectionFullSettingCallback");
            mFullSettingSAPService = null;
        }
    };

    SAAgentV2.RequestAgentCallback mConnectionFMDCallback = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.d(TAG, "onAgentAvailable mConnectionFMDCallback");
            mFMDSAPService = (FindMyDeviceSAPService) agent;
            registerSAAgentToCommunicate(FMD_AGENT_ID, mFMDSAPService);
            mFMDSAPService.setSAMessageCallBack(mWearableConnectionManager);
            mFMDSAPService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError : mConnectionFMDCallback");
            mFMDSAPService = null;
        }
    };


    SAAgentV2.RequestAgentCallback mConnectionQuickMessageCallback = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.d(TAG, "onAgentAvailable mConnectionQuickMessageCallback");
            mQuickMessagesSAPService = (QuickMessagesSAPService) agent;
            registerSAAgentToCommunicate(QUICK_MESSAGE_AGENT_ID, mQuickMessagesSAPService);
            mQuickMessagesSAPService.setSAMessageCallBack(mWearableConnectionManager);
            mQuickMessagesSAPService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError : mConnectionQuickMessageCallback");
            mQuickMessagesSAPService = null;
        }
    };

    SAAgentV2.RequestAgentCallback mConnectionCallbackDebug = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.d(TAG, "onAgentAvailable mConnectionCallback");
            mDebugSAPServiceAgent = (DebugSAPServiceAgent) agent;
            registerSAAgentToCommunicate(DEBUG_AGENT_ID, mDebugSAPServiceAgent);
            mDebugSAPServiceAgent.setSAMessageCallBack(mWearableConnectionManager);
            mDebugSAPServiceAgent.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            android.util.Log.d(TAG, "onAgentAvailable onError");
            mDebugSAPServiceAgent = null;
        }
    };

    SAAgentV2.RequestAgentCallback mCCConnectionCallback = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.d(TAG, "onAgentAvailable mConnectionCallback");
            mCCSAPService = (CCSAPService) agent;
            registerSAAgentToCommunicate(LAB_CC_AGENT_ID, mCCSAPService);
            mCCSAPService.setSAMessageCallBack(mWearableConnectionManager);
            mCCSAPService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            android.util.Log.d(TAG, "onAgentAvailable onError");
            mCCSAPService = null;
        }
    };

    SAAgentV2.RequestAgentCallback mOobeConnectionCallback = new SAAgentV2.RequestAgentCallback() {

        // The work is posted to the OobeHandler thread; if that handler does not exist yet, the
        // agent is not stored and mOobeSAPService keeps its previous value.
        @Override
        public void onAgentAvailable(final SAAgentV2 agent) {

            if (mOobeHandler != null) {
                mOobeHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Log.d(TAG, "onAgentAvailable mOobeConnectionCallback");
                        mOobeSAPService = (OOBESapServiceAgent) agent;
                        synchronized (saMessageCallbackLock) {
                            // Written to the map directly rather than through
                            // registerSAAgentToCommunicate, and before findPeers, so sends on
                            // OOBE_AGENT_ID can find the agent once a peer appears.
                            mChannelAndAgentsMap.put(OOBE_AGENT_ID, mOobeSAPService);
                        }
                        mOobeSAPService.findPeers();
                        mOobeSAPService.setSAMessageCallBack(WearableConnectionManager.this);
                    }
                });
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError : mOobeConnectionCallback");
            mOobeSAPService = null;

        }
    };

    SAAgentV2.RequestAgentCallback mHealthAgentConnectionCallback = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.d(TAG, "onAgentAvailable mHealthAgentConnectionCallback");
            // The type is checked before the cast; any other agent type is only logged and
            // mHealthAgent keeps its previous value.
            if (agent instanceof HealthSAgent) {
                mHealthAgent = (HealthSAgent) agent;
                synchronized (saMessageCallbackLock) {
                    mChannelAndAgentsMap.put(HEALTH_AGENT_ID, mHealthAgent);
                }
                mHealthAgent.setSAMessageCallBack(WearableConnectionManager.this);
                mHealthAgent.findPeers();
            } else {
                WLOG.e(TAG, "agent is not instance of HealthSAgent");
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError : mHealthAgentConnectionCallback");
            mHealthAgent = null;
        }
    };

    private SAAgentV2.RequestAgentCallback mReminderConnectionCallback = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.d(TAG, "onAgentAvailable mReminderConnectionCallback");
            mReminderSAPService = (ReminderProviderImpl) agent;
            registerSAAgentToCommunicate(REMINDER_AGENT_ID, mReminderSAPService);
            mReminderSAPService.setSAMessageCallBack(mWearableConnectionManager);
            mReminderSAPService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError : mReminderConnectionCallback");
            mReminderSAPService = null;
        }
    };

    /**
     * Like the calendar, band alarm, Runestone, hand wash and music callbacks below, this only
     * starts peer discovery: the agent is not put in the channel map and no message callback is
     * set.
     */
    SAAgentV2.RequestAgentCallback mBandSALoggingConnectionCallBack = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.d(TAG, "onAgentAvailable mBandSALoggingConnectionCallBack");
            mBandSALoggingSAPService = (BandSALoggingSAPService) agent;
            mBandSALoggingSAPService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError : mBandSALoggingConnectionCallBack");
            mBandSALoggingSAPService = null;
        }
    };

    private SAAgentV2.RequestAgentCallback mCalendarConnectionCallBack = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.d(TAG, "onAgentAvailable mCalendarConnectionCallBack");
            mSACalendarProviderService = (SACalendarProviderImpl) agent;
            mSACalendarProviderService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError : mCalendarConnectionCallBack");
            mSACalendarProviderService = null;
        }
    };


    SAAgentV2.RequestAgentCallback mBandAlarmConnectionCallBack = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.d(TAG, "onAgentAvailable mBandAlarmConnectionCallBack");
            mBandAlarmSAPService = (BandAlarmSAPService) agent;
            mBandAlarmSAPService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError : mBandAlarmConnectionCallBack");
            mBandAlarmSAPService = null;
        }
    };


    SAAgentV2.RequestAgentCallback mRuneStoneConnectionCallBack = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 saAgentV2) {
            Log.d(TAG, "onAgentAvailable: mRuneStoneConnectionCallBack");
            mRunestoneSAPService = (RunestoneSAPService) saAgentV2;
            mRunestoneSAPService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onError: mRuneStoneConnectionCallBack");
            mRunestoneSAPService = null;
        }
    };

    SAAgentV2.RequestAgentCallback mHandWashConnectionCallBack = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.d(TAG, "onAgentAvailable mBandAlarmConnectionCallBack");
            mHandWashSAPService = (HandWashSAPService) agent;
            mHandWashSAPService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError : mBandAlarmConnectionCallBack");
            mHandWashSAPService = null;
        }
    };

    private SAAgentV2.RequestAgentCallback mNotiConnectionCallBack = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.d(TAG, "onAgentAvailable mNotiConnectionCallBack");
            mNotiSAPService = (NotiSAPService) agent;
            // Registered under the shared lock because sendMessageToChannel may be reading the map
            // from another thread at the same time.
            synchronized (saMessageCallbackLock) {
                mChannelAndAgentsMap.put(NOTIFICATION_AGENT_ID, mNotiSAPService);
            }
            mNotiSAPService.setSAMessageCallBack(WearableConnectionManager.this);
            mNotiSAPService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError : mNotiConnectionCallBack");
            mNotiSAPService = null;
        }
    };


    SAAgentV2.RequestAgentCallback mMusicProviderAgentConnectionCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.d(TAG, "onAgentAvailable(): mMusicProviderAgentConnectionCallback");

            // The type check prevents a ClassCastException when a different agent class is
            // returned; such an agent is only logged.
            if (agent instanceof SAMusicProviderImpl) {
                mSAMusicProvider = (SAMusicProviderImpl) agent;
                mSAMusicProvider.findPeers();
            } else {
                WLOG.e(TAG, "agent is not instance of SAMusicProviderImpl");
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onError(): mMusicProviderAgentConnectionCallback");
            mSAMusicProvider = null;
        }
    };

    /**
     * Requested from startCallService rather than initiateProviderAgents, so the call agent exists
     * only when that method has been called.
     */
    private SAAgentV2.RequestAgentCallback mCallConnectionCallBack = new SAAgentV2.RequestAgentCallback() {

        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            Log.d(TAG, "onAgentAvailable mCallConnectionCallBack");
            mCallHandlerService = (SACallHandlerService) agent;
            registerSAAgentToCommunicate(CALL_AGENT_ID, mCallHandlerService);
            mCallHandlerService.setSAMessageCallBack(mWearableConnectionManager);
            mCallHandlerService.findPeers();
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.d(TAG, "onAgentAvailable onError : mCallConnectionCallBack");
            mCallHandlerService = null;
        }
    };

    public WearableConnectionManager(Context context) {

        // Order matters here: the maps must exist before initSAPStatus clears them, and
        // ConnectionManager must exist before setAutoSwitchOffOn, which does nothing when it is
        // null.
        Log.d(TAG, "WearableConnectionManager()");
        mContext = context;
        mWearableConnectionManager = this;
        mConnectionManager = new ConnectionManager(context);
        mConnectionManager.registerCallback(WearableConnectionManager.class.getName(), this);
        mConnectedWearableList = new HashMap<String, HMSAPSASocket>();
        // The thread creates mOobeHandler on its own looper, so OOBE agent setup later runs on
        // that thread instead of the caller's.
        new HandlerThread("OobeHandler") {
            @Override
            protected void onLooperPrepared() {
                mOobeHandler = new Handler();
            }
        }.start();
        proxyInit(null, -1);
        mChannelAndAgentsMap = new HashMap<Integer, SAAgentInterface>();
        peerConnectionStatus = new HashMap<Integer, Boolean>();
        peerReadyStatus = new HashMap<Integer, Boolean>();
        // A set copy of the main channel list, so onPeerReady and onPeerDisconnected can test
        // membership directly.
        mainChannelIdSet = new HashSet<Integer>(Arrays.asList(MAIN_SAAGENT_CHANNEL_LIST));
        initSAPStatus();
        HealthDataManager.getInstance(mContext);
        String lastConnectedAddress=getLastConnectedBtAddress();
        // The stored auto-switch choice is read from the settings provider with "false" as the
        // default; any text other than "true", ignoring case, turns auto switch off.
        String initialValue= SettingsDBProvider.Helper.getString(context.getContentResolver(),MENU_TITLE_AUTO_SWITCH,"false");
        Log.d(TAG, "WearableConnectionManager() - initialValue- "+ initialValue);
        setAutoSwitchOffOn(lastConnectedAddress, Boolean.valueOf(initialValue));
    }

    @Override
    public void onConnected(String btAddress) {

        // The whole setup runs under saMessageCallbackLock, so peer callbacks for the new link
        // wait until the channel state has been reset and the agents have been requested.
        synchronized (saMessageCallbackLock) {
            mBtAddress = btAddress;
            Log.i(TAG, "onConnected() mBtAddress = " + mBtAddress);
            SAP_STATUS = SAP_CONNECTED;
            // Only a non-null address is saved, so getLastConnectedBtAddress keeps the last real
            // device across a callback without an address.
            if (btAddress != null) {
                PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                        .putString(LAST_CONNECTED_BT_ADDRESS_KEY, btAddress).commit();
            }
            try {
                WearableDeviceFactory.getInstance().addDevice(btAddress, CommonUtils.getBTName(btAddress));
            } catch (DeviceNotSupportedException e) {
                Log.e(TAG, "CM::onServiceConnectionResponse addDevice Failed DeviceNotSupportedException!!!!");
            }
            sendSAPStatusBroadcast(btAddress);
            // Clears any readiness left over from an earlier link before the agents are requested,
            // so the countdown in onPeerReady starts again from all main bits set.
            initSAPStatus();
            initiateProviderAgents();
            initiateOtherManagers(btAddress);
            updateConnectedStatus(true);
            String valueOfAutoSwitchAfterConnected=SettingsDBProvider.Helper.getString(mContext.getContentResolver(),MENU_TITLE_AUTO_SWITCH,"false");
            setAutoSwitchOffOn(mBtAddress,Boolean.valueOf(valueOfAutoSwitchAfterConnected));
            GearNotificationIconManager.getInstance().cancellAllNotifications();
            Util.checkAndCreateSearchDB();
            // The call agent is requested only when READ_PHONE_STATE is granted; without it no
            // call agent is registered for this link.
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                startCallService(btAddress);
            }
            Log.d(TAG, "onConnected: end!!!");
        }

    }

    private void initSAPStatus() {

        // Resets all channel tracking and arms one bit per main channel; with ids 6, 1, 11 and 15
        // the mask becomes 64 + 2 + 2048 + 32768 = 34882.
        synchronized (saMessageCallbackLock) {
            Log.i(TAG, "initSAPStatus()");
            mChannelAndAgentsMap.clear();
            peerConnectionStatus.clear();
            peerReadyStatus.clear();
            saAgentReadyStatus = 0;
            Integer[] mainChannelList = MAIN_SAAGENT_CHANNEL_LIST;
            for (Integer channelId : mainChannelList) {
                saAgentReadyStatus |= (1 << channelId);
            }
        }
    }

    private void sendWatchFaceInfoRequest() {

        byte[] dataPacket = WatchfaceSAMessageData.buildMSGData("WATCHFACE_INFO",
                null);
        // A null packet from the builder is dropped rather than passed to the agent.
        if (null != dataPacket) {
            sendMessageToChannel(WATCH_FACES_AGENT_ID, dataPacket);
        }
    }

    private void sendFullSettingInfoRequest() {
        Log.d(TAG, "sendFullSettingInfoRequest()");
        // Unlike the watch face request, the packet is sent without a null check.
        byte[] dataPacket = SAMessageDataPacketConstructor.constructReqSettingInfo();
        sendMessageToChannel(FULL_SETTINGS_AGENT_ID, dataPacket);
    }

    @Override
    public void onError(String btAddress, int errorNum) {

        // Only the address and status change here; the channel maps and ready mask keep their
        // values until the next connect or disconnect.
        synchronized (saMessageCallbackLock) {
            Log.i(TAG, "onError : " + btAddress);
            mBtAddress = null;
            SAP_STATUS = SAP_ERROR;
            sendSAPStatusBroadcast(btAddress);
        }
    }

    @Override
    public void onDisconnected(String btAddress) {

        // Broadcasts and registry updates run under the lock before mBtAddress is cleared, because
        // updateConnectedStatus and the sellout update below still read the old address.
        synchronized (saMessageCallbackLock) {
            Log.i(TAG, "CM::onDisconnected : " + btAddress);
            SAP_STATUS = SAP_DISCONNECTED;
            sendSAPStatusBroadcast(btAddress);
            initSAPStatus();
            RegistryDbManagerWithProvider.updateDeviceRegistryDisconnected(mContext, btAddress);
            sendGearDisconnectedBroadcast(btAddress);
            HealthDataManager.getInstance(mContext).setConnectedDevice(null);
            updateConnectedStatus(false);
            // The notification icon is reset only when a device was linked and the callback named
            // one.
            if (mBtAddress != null && btAddress != null) {
                GearNotificationIconManager.getInstance().initDeviceNameForNoti(btAddress);
                GearNotificationIconManager.getInstance().setNotification(btAddress, 0);
                SettingNotificationUtils.cancel(mContext);
            }

            AutoBackupUtils.handleAutoBackupSetting(btAddress, false);
            final Context appContext = mContext.getApplicationContext();
            SelloutInfoProvider selloutInfoProvider = new SelloutInfoProvider(appContext);
            // Records the disconnect time against the address that was linked, which is still in
            // mBtAddress at this point.
            selloutInfoProvider.updateAccessorryConnectionDateTime(mBtAddress,
                    Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime());
            mBtAddress = null;
            Log.d(TAG, "onDisconnected: end!!!");
            // An empty string makes updateConnectedDevices write an empty connected_wearable
            // setting.
            updateConnectedDevices("");
        }
        // These calls run after the lock is released, so other listeners are told of the
        // disconnect without holding saMessageCallbackLock.
        BandLowBatteryNotiManager.getInstance().onDisconnected(btAddress);

        IUHostManager.getInstance().onConnectionStatusChanged(0, btAddress);

        FotaProviderHelper.getInstance().neatDeviceConnectionCallback.onFailure();

        // Send action disconnect response to plugin
        PluginInterfaceManager.getInstance().sendResponseAction("action_disconnect", btAddress, "success",
                null);

    }

    @Override
    public String getConnectedBTAddress() {

        // Reads under the lock so the caller sees a value set or cleared by a finished connection
        // callback.
        synchronized (saMessageCallbackLock) {
            android.util.Log.i(TAG, "getConnectedBTAddress() :" + mBtAddress);
            if (mBtAddress != null) {
                return mBtAddress;
            } else {
                return null;
            }
        }
    }

    @Override
    public String getLastConnectedBtAddress() {
        // Read from default shared preferences, where onConnected stores it; null if no device has
        // ever connected.
        String retVal = PreferenceManager.getDefaultSharedPreferences(mContext).getString(
                LAST_CONNECTED_BT_ADDRESS_KEY, null);
        Log.d(TAG, "getLastConnectedBtAddress() :" + retVal);
        return retVal;
    }

    private void sendSAPStatusBroadcast(String btAddress) {
        Log.i(TAG, "sendSAPStatusBroadcast() SAP_STATUS:" + SAP_STATUS + " btAddress: " + btAddress);
        Intent intent = new Intent(SAP_STATUS_ACTION);
        intent.putExtra(SAP_STATUS_KEY, SAP_STATUS);
        intent.putExtra(BT_ADDRESS_KEY, btAddress);
        // The package is set on the intent so the broadcast reaches receivers in this app only.
        intent.setPackage(HMApplication.getAppContext().getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * Each call names an agent class and the callback that receives it; results arrive through
     * those callbacks, so agents can become available in any order.
     */
    private void initiateProviderAgents() {

        // Request OOBE Agent to initiate connection
        SAAgentV2
                .requestAgent(HMApplication.getAppContext(), OOBESapServiceAgent.class.getName(), mOobeConnectionCallback);

        // Request watch faces Agent to initiate connection
        SAAgentV2.requestAgent(HMApplication.getAppContext(), WatchFaceSAPServiceAgent.class.getName(),
                mConnectionCallbackWatchfaces);

        // Request Full Setting Agent to initiate connection
        SAAgentV2.requestAgent(HMApplication.getAppContext(), FullSettingSAPService.class.getName(),
                mConnectionFullSettingCallback);

        SAAgentV2.requestAgent(HMApplication.getAppContext(), WidgetsSAPService.class.getName(),
                mWidgetsConnectionCallback);


        SAAgentV2.requestAgent(HMApplication.getAppContext(), FindMyDeviceSAPService.class.getName(),
                mConnectionFMDCallback);

        SAAgentV2.requestAgent(HMApplication.getAppContext(), DebugSAPServiceAgent.class.getName(),
                mConnectionCallbackDebug);

        SAAgentV2
                .requestAgent(HMApplication.getAppContext(), HealthSAgent.class.getName(), mHealthAgentConnectionCallback);

        // Request reminder provider agent to initiate connection
        SAAgentV2.requestAgent(HMApplication.getAppContext(), ReminderProviderImpl.class.getName(),
                mReminderConnectionCallback);

        /*
         * Request BandSaLoggingSAPService agent to initiate connection
         */
        SAAgentV2.requestAgent(HMApplication.getAppContext(), BandSALoggingSAPService.class.getName(),
                mBandSALoggingConnectionCallBack);

        SAAgentV2.requestAgent(HMApplication.getAppContext(), RunestoneSAPService.class.getName(),
                mRuneStoneConnectionCallBack);

        SAAgentV2.requestAgent(HMApplication.getAppContext(), BandAlarmSAPService.class.getName(),
                mBandAlarmConnectionCallBack);

        /**
         * Requesting for Calendar Provider Service
         */
        SAAgentV2.requestAgent(HMApplication.getAppContext(), SACalendarProviderImpl.class.getName(),
                mCalendarConnectionCallBack);
        /**
         * Request Noti Provider agent to initiate connection
         */
        SAAgentV2.requestAgent(HMApplication.getAppContext(), NotiSAPService.class.getName(), mNotiConnectionCallBack);

        // request music provider agent service
        SAAgentV2.requestAgent(HMApplication.getAppContext(), SAMusicProviderImpl.class.getName(),
                mMusicProviderAgentConnectionCallback);
        //Handwashservice
        SAAgentV2.requestAgent(HMApplication.getAppContext(), HandWashSAPService.class.getName(),
                mHandWashConnectionCallBack);


    }

    // initiate dependent classes if needed
    private void initiateOtherManagers(String btAddress) {

        // Points each feature manager at the newly linked address; called from onConnected after
        // the agents are requested.
        ManagerUtils.setConnectedDevice(btAddress);
        NotificationManager.getInstance(btAddress);
        BandAlarmManager.getInstance().setConnectedDeviceId(btAddress);
        HealthDataManager.getInstance(mContext).setConnectedDevice(btAddress);
        AutoBackupUtils.handleAutoBackupSetting(btAddress, true);
        HandWashManager.getInstance().setConnectedDevice(btAddress);

    }

    /**
     * Registers the given broadcast receiver to receive SAP status change.
     *
     * @param context  - Context of the receiver.
     * @param receiver - BroadcastReceiver to receive status change.
     */
    public static void registerForSAPStatus(Context context, BroadcastReceiver receiver) {

        // The filter matches SAP_STATUS_ACTION only, as sent by sendSAPStatusBroadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SAP_STATUS_ACTION);
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Gets the status of SAP connectivity with the Wearable device
     *
     * @return true - if SAP is connected
     */
    public boolean isSapConnected() {

        boolean sapConnected = false;

        // True only while the shared status is SAP_CONNECTED; the error and disconnected states
        // both give false.
        if (SAP_STATUS == SAP_CONNECTED) {
            sapConnected = true;
        }

        return sapConnected;
    }


    /**
     * This method is called when a message is received from one of the registered agents
     */
    @Override
    public void onReceive(int channelId, byte[] data) {
        android.util.Log.i(TAG, "Data received on " + channelId);
        // Data is dispatched by channel id only; data from any other channel is logged and
        // dropped.
        if (channelId == WATCH_FACES_AGENT_ID) {
            WatchfaceSAMessageData.unpackMSGData(data);
        } else if (channelId == DEBUG_AGENT_ID) {
            DebugSAMessageData.unpackMSGData(data);
        } else if (channelId == HEALTH_AGENT_ID) {
            HealthDataManager.getInstance(mContext).sendMessageToSHealth(data);
        }
    }

    /**
     * This method will be called after SAP connection is established for particular channel.
     */
    @Override
    public void onPeerConnected(int channelId) {

        synchronized (saMessageCallbackLock) {
            Log.i(TAG, "onPeerConnected() channelId:" + channelId);
            // A channel that connects is marked not ready until onPeerReady arrives for it.
            peerConnectionStatus.put(channelId, true);
            peerReadyStatus.put(channelId, false);
        }
    }

    /**
     * This method will be called after connection is terminated for particular channel.
     */
    @Override
    public void onPeerDisconnected(int channelId) {

        synchronized (saMessageCallbackLock) {
            Log.i(TAG, "onPeerDisconnected() channelId:" + channelId);
            peerConnectionStatus.put(channelId, false);
            peerReadyStatus.put(channelId, false);
            // A main channel that drops puts its bit back into the mask, so isConnected turns
            // false and onMainPeersReady runs again once that channel is ready.
            if (mainChannelIdSet != null && mainChannelIdSet.contains(channelId)) {
                saAgentReadyStatus |= (1 << channelId);
            }
        }
    }

    /**
     * This method is used for initialization after successful SAP connection of all main provider
     * agents.
     */
    @Override
    public void onPeerReady(int channelId) {

        // Example: after initSAPStatus the mask is 34882; ready on 6, 1 and 11 leaves 32768, and
        // ready on 15 clears it to 0, which calls onMainPeersReady once. A further ready on a main
        // channel while the mask is 0 is ignored.
        synchronized (saMessageCallbackLock) {
            Log.i(TAG, "onPeerReady() channelId:" + channelId);
            peerConnectionStatus.put(channelId, true);
            peerReadyStatus.put(channelId, true);
            if (mainChannelIdSet != null && mainChannelIdSet.contains(channelId)) {
                if (saAgentReadyStatus == 0) {
                    Log.d(TAG, "All Main SAAgents already ready so ignore duplicate ready status");
                } else {
                    saAgentReadyStatus &= ~(1 << channelId);
                    if (saAgentReadyStatus == 0) {
                        Log.d(TAG, " All Main SAAgents ready");
                        onMainPeersReady();
                    }
                }
            }
        }
    }

    /**
     * Runs under saMessageCallbackLock from onPeerReady; the sends below take the same lock again,
     * which Java allows because the lock is reentrant.
     */
    private void onMainPeersReady() {

        if (null != mBtAddress) {
            final RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
            List<DeviceRegistryData> list = dbManager.queryDevicebyDeviceIdRegistryData(mBtAddress, mContext);
            // If the device already has a registry row it is only marked connected; otherwise a
            // new row is built from the alias name, original name, model and the feature check for
            // 7.
            if (null != list && list.size() != 0) {
                RegistryDbManagerWithProvider.updateDeviceRegistryConnected(mContext, mBtAddress);
            } else {
                Log.i(TAG, "device [" + mBtAddress + "] does not exist in DB, lets add");
                DeviceRegistryData deviceRegistryData = new DeviceRegistryData(mContext.getPackageName(),
                        CommonUtils.getConncectedBTAliasName(mBtAddress), CommonUtils.getOriginalBTName(mBtAddress),
                        mBtAddress, 1, 2,
                        BandInfoManager.getInstance().getModelName(mBtAddress),
                        BandInfoManager.getInstance().isSupported(mBtAddress, 7) ? 1 : 0);
                dbManager.addDeviceRegistryData(deviceRegistryData, mContext);
            }

            ConnectionDataHandler.handleConnection(mBtAddress);

            // The DIR request waits for the EULA, which getEulaStatus reports as false when no
            // OOBE agent is available yet; handleEulaCompleted sends the request later.
            boolean isEulaAgreed = getEulaStatus();
            if (isEulaAgreed) {
            	sendDirRequest();
            } else {
                Log.i(TAG, "Can not send DIR request. Eula not agreed.");
            }
        }

        // These requests and the time and locale packets below go to main channels, all of which
        // are registered by now because their ready events have arrived.
        sendWatchFaceInfoRequest();
        sendWidgetInfoRequest();

        if (mOobeSAPService != null) {
            mOobeSAPService.onBandReset(false);
        }

        sendFullSettingInfoRequest();
        // Requests the model-specific agents now that the main peers are up.
        initQuickMessageSupportedModel();
        int deviceTypeInt = CommonUtils.getDeviceTypeInt(mBtAddress);
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The roaming state is passed as isFromHomeListener, so the home offset is also sent only
        // while the phone is roaming.
        boolean isRoaming = false;
        if (null != telephonyManager) {
            isRoaming = telephonyManager.isNetworkRoaming();
        }
        sendTimeDetailsToBand(isRoaming, false, deviceTypeInt);
        sendLocaleDetailsToModen();
        IUHostManager.getInstance().onConnectionStatusChanged(1, mBtAddress);

        FotaProviderHelper.getInstance().neatDeviceConnectionCallback.onConnected();

        BandSALoggingManager.getInstance();
        //to update connected device
        if (mBtAddress != null) {
            // Writes the connected device's name to system settings; skipped when no address is
            // set.
            updateConnectedDevices(mBtAddress);
        }
        Log.i(TAG, "onMainPeersReady() btAddress: " + "mBtAddress:" + mBtAddress + " saAgentReadyStatus:"
                + saAgentReadyStatus + " connected result = " + isConnected(mBtAddress));
    }

    /**
     * The current app locale is adjusted by CommonUtils, mapped to a predefined id and sent on the
     * full-settings channel.
     */
    public void sendLocaleDetailsToModen() {
        Locale mLocale = HMApplication.getAppContext().getResources().getConfiguration().locale;
        mLocale = CommonUtils.handleUnsupportableLocaleUpdate(mLocale);
        String locale = mLocale.toString();
        int localeId = LocaleUtils.getpredefinedLocaleId(locale);
        Log.i(TAG, "sendLocaleToModen: Locale = " + locale + " ,Locale Id + " + localeId);
        // An id of -1 means the locale has no predefined id, so nothing is sent.
        if ((localeId == -1)) {
            Log.i(TAG, "Locale is not supported, so no need to send locale changed packet to Band:");
            return;
        }
        byte[] dataPacket = LocaleUtils.createLocalePacket(localeId).build().getBytes();
        sendMessageToChannel(FULL_SETTINGS_AGENT_ID, dataPacket);
    }


    public void sendTimeDetailsToBand(boolean isFromHomeListener, boolean isFromPhoneStateListener, int deviceType) {
        // Only DEVICE_TYPE_MODEN_LITE takes the simple path; every other device type gets the
        // separate local and home packets.
        if(deviceType==GlobalConstants.DEVICE_TYPE_MODEN_LITE){
            Log.i(TAG, "Connected device is : modenlite");
            sendTimeDetailsToModenLite();
        }

        else{
            Log.i(TAG, "Connected device is : moden");
            sendTimeDetailsToModen(isFromHomeListener, isFromPhoneStateListener);
        }
    }
    public void sendTimeDetailsToModenLite() {

        long mDateTimeEpoch = TimeZoneUtils.getDateTimeEpoch();
        boolean is24HrFormat = TimeZoneUtils.getIs24HrFormat(HMApplication.getAppContext());
        Log.i(TAG, "sendTimeDetailsToModen mDateTimeEpoch : " + mDateTimeEpoch + " is24HrFormat : " + is24HrFormat);

        TimeZone stzLocal = TimeZone.getDefault();
        // The offset is converted from milliseconds to seconds and sent as magnitude plus sign;
        // for example, UTC+05:30 gives 19800000 ms, so offset 19800 with sign 0.
        long gmt_offset = stzLocal.getOffset(System.currentTimeMillis()) / 1000L;

        byte sign = 0;
        // send to band in sec unit.
        if (gmt_offset < 0) {
            sign = 1;
            gmt_offset *= -1;
        }

        Log.i(TAG, "Local time :: gmt_offset " + gmt_offset + " sign: " + sign);
         byte[] dataPacket = TimeZoneUtils.createTimeDetailsPacket(mDateTimeEpoch, is24HrFormat, gmt_offset, sign).build()
                .getBytes();
        sendMessageToChannel(FULL_SETTINGS_AGENT_ID, dataPacket);

     }


    public void sendTimeDetailsToModen(boolean isFromHomeListener, boolean isFromPhoneStateListener) {
        // 54000 matches the initial prevHomeOffset, so when the home offset is not computed the
        // skip check depends only on the local offset.
        long gmt_offsetHome = 54000;
        byte signHome = 0;
        long gmt_offsetLocal;
        byte signLocal;
        TimeZone stzLocal = TimeZone.getDefault();
        // Example: at UTC-05:00 getOffset returns -18000000 ms, giving -18000 s, which is stored
        // as 18000 with signLocal 1.
        gmt_offsetLocal = stzLocal.getOffset(System.currentTimeMillis()) / 1000L;
        signLocal = 0;
        if (gmt_offsetLocal < 0) {
            gmt_offsetLocal *= -1;
            signLocal = 1;
        }

        if (isFromHomeListener) {
            gmt_offsetHome = TimeZoneUtils.getHomeGMTOffsetWithDST(mContext) / 1000L;
            // send to band in sec unit.
            if (gmt_offsetHome < 0) {
                signHome = 1;
                gmt_offsetHome *= -1;
            }

        }

        // Only phone-state updates are skipped, and only when both offsets equal the last ones
        // sent; other callers always send.
        if ((isFromPhoneStateListener) && (gmt_offsetLocal == prevLocalOffset)
                && (gmt_offsetHome == prevHomeOffset)) {
            Log.i(TAG, "Offsets not changed, not sending packet again");
            Log.i(TAG, "gmt_offsetLocal: " + gmt_offsetLocal);
            Log.i(TAG, "prevLocalOffset: " + prevLocalOffset);
            Log.i(TAG, "gmt_offsetHome: " + gmt_offsetHome);
            Log.i(TAG, "prevHomeOffset: " + prevHomeOffset);
            return;
        }

        // For Local details
        Log.i(TAG, "sendTimeDetailsToModen Local :: gmt_offsetLocal: " + gmt_offsetLocal + " sign: " + signLocal);
        // The local packet is always sent; the home packet follows only when the home offset was
        // computed.
        createPacketAndSend(false, gmt_offsetLocal, signLocal);

        // For home details
        if (isFromHomeListener) {
            Log.i(TAG, "sendTimeDetailsToModen Home :: gmt_offsetHome: " + gmt_offsetHome + " sign: " + signHome);
            createPacketAndSend(true, gmt_offsetHome, signHome);

        }

        // Remember the sent offsets to skip unchanged updates
        if (isFromPhoneStateListener) {
            prevLocalOffset = gmt_offsetLocal;
            prevHomeOffset = gmt_offsetHome;
        }

    }

    private void createPacketAndSend(boolean isLastByteOne, long gmt_offset, byte sign) {
        // Each packet carries the current time and 12/24-hour setting; the boolean selects which
        // kind of offset packet TimeZoneUtils builds.
        long mDateTimeEpoch = TimeZoneUtils.getDateTimeEpoch();
        boolean is24HrFormat = TimeZoneUtils.getIs24HrFormat(HMApplication.getAppContext());
        Log.i(TAG, "createPacketAndSend: DateTimeEpoch : " + mDateTimeEpoch + " is24HrFormat : " + is24HrFormat);
        byte[] dataPacket = TimeZoneUtils
                .createTimeDetailsPacketModen(isLastByteOne, mDateTimeEpoch, is24HrFormat, gmt_offset, sign).build()
                .getBytes();
        sendMessageToChannel(FULL_SETTINGS_AGENT_ID, dataPacket);
    }

    private void sendWidgetInfoRequest() {
        Log.d(TAG, "sendWidgetInfoRequest()");
        byte[] dataPacket = SAMessageDataPacketConstructor.constructWidgetPacketReqInfo();
        sendMessageToChannel(WIDGETS_AGENT_ID, dataPacket);
    }

    private void initQuickMessageSupportedModel() {
        // The model comes from the bnr_deviceinfo preferences; a missing value gives null, which
        // equalsIgnoreCase treats as no match, so the else branch runs.
        String deviceName = HMApplication.getAppContext().getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE).getString("MODEL", null);
        Log.i(TAG, "initQuickMessageSupportedModel model = " + deviceName);
        if (MODEN.equalsIgnoreCase(deviceName) || NEAT.equalsIgnoreCase(deviceName)) {
            if (MODEN.equalsIgnoreCase(deviceName)) {
                Log.d(TAG, " This is MODEN deviceName = " + deviceName);
            } else {
                Log.d(TAG, " This is NEAT deviceName = " + deviceName);
            }

            // The CC agent is requested only on a Samsung phone at Android N or later; the QS and
            // quick message agents are requested for both matching models.
            if (CommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Request CC Agent to initiate connection
                SAAgentV2.requestAgent(HMApplication.getAppContext(), CCSAPService.class.getName(),
                        mCCConnectionCallback);

            }
            // Request QS Agent to initiate connection
            SAAgentV2.requestAgent(HMApplication.getAppContext(), QSSAPService.class.getName(),
                    mQSConnectionCallback);

            // Request QM Agent to initiate connection
            SAAgentV2.requestAgent(HMApplication.getAppContext(), QuickMessagesSAPService.class.getName(),
                    mConnectionQuickMessageCallback);
        } else {
            Log.d(TAG, " This is MODEN-LITE  deviceName = " + deviceName);

        }
    }

    @Override
    public boolean isConnected(String btAddress) {

        synchronized (saMessageCallbackLock) {
            boolean result = false;
            // True only when the address matches the linked device and every main channel has
            // reported ready; a linked device whose main peers are not all ready gives false.
            if (mBtAddress != null && btAddress.equals(mBtAddress)) {
                if (saAgentReadyStatus == 0) {
                        result = true;
                }
            }
            android.util.Log.i(TAG, "isConnected() btAddress:" + btAddress + " mBtAddress:" + mBtAddress
                    + " saAgentReadyStatus:" + saAgentReadyStatus + " connected result = " + result);
            return result;
        }
    }

    public boolean isPeerConnected(int channelId) {

        // A channel with no recorded event reads as not connected.
        synchronized (saMessageCallbackLock) {
            boolean returnVal = false;
            if (peerConnectionStatus != null && peerConnectionStatus.containsKey(channelId)) {
                returnVal = peerConnectionStatus.get(channelId).booleanValue();
            }
            Log.i(TAG, "isPeerConnected() channelId:" + channelId + " result:" + returnVal);
            return returnVal;
        }
    }

    public boolean isPeerReady(int channelId) {

        synchronized (saMessageCallbackLock) {
            boolean returnVal = false;
            if (peerReadyStatus != null && peerReadyStatus.containsKey(channelId)) {
                returnVal = peerReadyStatus.get(channelId).booleanValue();
            }
            Log.i(TAG, "isPeerReady() channelId:" + channelId + " result:" + returnVal);
            return returnVal;
        }
    }

    @Override
    public boolean shutdown() {

        boolean result = true;
        // Type 2 is one of the disconnect types; the current address is disconnected, and false is
        // returned only if InvalidBTAddressException is thrown.
        int connectionType = 2;
        Log.i(TAG, "shutdown()" + ":: BTAddress: " + mBtAddress + "Connection Type: " + connectionType);
        try {
            disconnectWearable(mBtAddress, connectionType);
        } catch (InvalidBTAddressException e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public Map<String, HMSAPSASocket> getSASockets() {

        return mConnectedWearableList;
    }

    @Override
    public int manageConnectionInfo(String deviceID, int action) throws InvalidBTAddressException {

        // The result of connectWearable is not used and 0 is always returned; action 4 also sends
        // onBandReset(false) to the OOBE agent when one is available.
        Log.i(TAG, "manageConnectionInfo(" + deviceID + ", " + action + ")");
        connectWearable(deviceID, action);
        if (mOobeSAPService != null && action == 4) {
            mOobeSAPService.onBandReset(false);
        }
        return 0;
    }

    @Override
    public void setAutoSwitchOffOn(String deviceId, boolean value) {
        // deviceId is not used; the mode is applied through ConnectionManager to whatever it
        // manages.
        Log.i(TAG, "CM::setAutoSwitchOffOn = " + value);
        if (mConnectionManager != null) {
            mConnectionManager.changeAutoSwitchMode(value);
        } else {
            Log.e(TAG, "CM::mConnectionManager is null...");
        }

    }

    /**
     * Connects to or disconnects from the given Wearable device.
     *
     * @param deviceId       - Bluetooth address of the device
     * @param connectionType - connection or disconnection request type
     * @return status of connection result
     * @throws InvalidBTAddressException if BT Address is not correct
     */
    @Override
    public int connectWearable(String deviceId, int connectionType) throws InvalidBTAddressException {

        // Types 1, 4 and 6 connect, and 2, 9 and 11 disconnect with the type passed on; each
        // returns 0 on success and -1 on failure.
        synchronized (connectionLock) {
            Log.i(TAG, "CM::connectWearable()::deviceId=" + deviceId + ", connType=" + connectionType);
            switch (connectionType) {
                case 1:
                case 4:
                case 6:
                    // While blockConnection has set the flag, connect types return -1 with a toast
                    // and ConnectionManager is not called; disconnect types are still allowed.
                    if (blockConnectionAtomic != null && blockConnectionAtomic.get()) {
                        Log.d(TAG, " Connection not allowed now :");
                        DebugUtil.makeToast(mContext, "Connection not allowed now !");
                        return -1;
                    }
                    boolean isSuccess = mConnectionManager.connectDevice(deviceId);
                    if (isSuccess) {
                        return 0;
                    } else {
                        return -1;
                    }

                case 2:
                case 9:
                case 11:
                    boolean disconnectionSuccess = mConnectionManager.disconnectDevice(deviceId, connectionType);
                    if (disconnectionSuccess) {
                        return 0;
                    } else {
                        return -1;
                    }
                // Any other type does nothing and reports 0.
                default:
                    return 0;
            }
        }
    }


    @Override
    public int turnOffACMode(String deviceId, boolean valule) {

        // Only logs; 0 is returned and the device state is not changed.
        Log.d(TAG, "CM::turnOffACMode()::deviceId=" + deviceId);
        return 0;
    }

    @Override
    public int disconnectWearable(String deviceId, int connectionType) throws InvalidBTAddressException {
        Log.i(TAG, "CM::disconnectWearable()::deviceId=" + deviceId);
        // The result from ConnectionManager is not checked; 0 is returned either way.
        mConnectionManager.disconnectDevice(deviceId, connectionType);
        return 0;
    }

    @Override
    public int cancelConnect(String deviceId, int connectionType) throws InvalidBTAddressException {
        // Only logs the request and reports 0.
        Log.i(TAG, "CM::cancelConnect()::deviceId=" + deviceId);
        return 0;
    }

    @Override
    public String getACModeDeviceAddress() {
        return null;
    }


    /**
     * Broadcasts that the given device got disconnected.
     */
    private void sendGearDisconnectedBroadcast(String deviceId) {

        /* past action */
        Intent pastAction = new Intent();
        // Two broadcasts are sent: the older action with no extras, then the newer action carrying
        // the address, name and connection type.
        pastAction.setAction("com.samsung.android.hostmanager.action.GEAR_DEVICE_DISCONNECTED");
        if (mContext != null) {
            BroadcastHelper.sendBroadcast(mContext, pastAction);
            Log.i(TAG, "CM::sendGearConnectedBroadcast()::com.samsung.android.hostmanager.action.GEAR_DEVICE_DISCONNECTED");
        }

        /* new action */
        Intent newAction = new Intent();
        newAction.setAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");
        // If getConnectedType throws RemoteException, the broadcast still goes out with the
        // address and name but no connect type.
        try {
            newAction.putExtra("device_address", deviceId);
            newAction.putExtra("device_name", CommonUtils.getBTName(deviceId));
            newAction.putExtra("device_connect_type", IUHostManager.getInstance().getConnectedType(deviceId));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (mContext != null) {
            BroadcastHelper.sendBroadcast(mContext, newAction);
            Log.i(TAG, "CM::sendGearConnectedBroadcast()::com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");
        }
    }

    /*
     * IWSocketManager related methods
     */

    /**
     * Sends the given data to the Wearable device through the given peer of the SAP connection
     * channel.
     *
     * @param btAddr  - Bluetooth device address of the wearable device
     * @param rawData - Data to be sent
     * @return success or failure of data sent
     * @throws InvalidSocketException
     */

    @Override
    public int sendDataInSocket(String btAddr, byte[] rawData) throws InvalidSocketException,
            InvalidBTAddressException {
        Log.i(TAG, "sendDataInSocket()" + btAddr);
        int retVal = -1;

        // Checks run in order: a malformed address throws InvalidBTAddressException, then an
        // unknown address throws InvalidSocketException.
        if (!CommonUtils.validateBTAddress(btAddr)) {
            throw new InvalidBTAddressException(btAddr);
        }

        if (!mConnectedWearableList.containsKey(btAddr)) {
            throw new InvalidSocketException("Socket not found for " + btAddr);
        }

        HMSAPSASocket socket = mConnectedWearableList.get(btAddr);
        // A key mapped to null gives 100 instead of an exception; otherwise the data goes out on
        // 103 and 0 is returned.
        if (null != socket) {
            // Send on connection type 103
            socket.send(103, rawData);
            retVal = 0;
        } else {
            retVal = 100;
        }

        return retVal;
    }

    @Override
    public boolean handleMessage(Message message) {

        boolean result = false;
        // Messages of any other kind give false so the Handler can treat them as not handled.
        switch (message.what) {
            case MSG_INVOKE_LISTENERS:
                invokeListeners(message.getData());
                result = true;
                break;
        }
        return result;
    }

    @Override
    public int registerSAPListener(ISAPConnectionListener listener) {

        Log.d(TAG, "registerSAPListener()::listener= " + listener);
        int result = -1;
        // A null listener is refused with -1; any other listener is appended, even if it is
        // already in the list.
        if (null != listener) {
            mListeners.add(listener);
            result = 0;
            Log.d(TAG, "registerSAPListener()::mListeners.size()=" + mListeners.size());
        }
        return result;
    }

    @Override
    public int unregisterSAPListener(ISAPConnectionListener listener) {

        Log.d(TAG, "unregisterSAPListener()::listener= " + listener);
        int result = -1;
        if (null != listener) {
            // Vector.remove removes the first equal entry only, so a listener added twice needs
            // two calls; -1 means null or not found.
            boolean isRemoved = mListeners.remove(listener);
            Log.d(TAG, "unregisterSAPListener()::isRemoved=" + isRemoved);
            if (isRemoved) {
                result = 0;
            }

        }
        return result;
    }

    private void invokeListeners(Bundle data) {

        // The bundle must carry device_id and device_state; state 1 calls onSAPConnected, state 2
        // calls onSAPDisconnected, and any other state calls neither.
        String deviceId = data.getString(KEY_DEVICE_ID);
        int messageID = data.getInt(KEY_STATE);
        Log.i(TAG, "invokeListeners::onConnectStateChanged deviceId = " + deviceId + ", messageID = " + messageID);
        if (null != mListeners) {
            // Iterates the Vector without holding its lock for the whole loop, so a listener must
            // not be added or removed while this loop runs.
            Iterator<ISAPConnectionListener> iterator = mListeners.iterator();
            while (iterator.hasNext()) {
                ISAPConnectionListener listener = iterator.next();
                if (null != listener) {
                    if (1 == messageID) {
                        listener.onSAPConnected(deviceId);
                    } else if (2 == messageID) {
                        listener.onSAPDisconnected(deviceId);
                    }
                }
            }

        }
    }

    @Override
    public boolean checkBondedList(String originalAddress) {
        // Returns false for every address without looking at any list.
        return false;
    }

    @Override
    public void broadcastSAPConnectionStatus(String originalAddress, int sapConnectionState) {
    }

    @Override
    public boolean hasProxy() {

        return false;
    }

    @Override
    public int proxyInit(String bt_name, int agentType) {

        return 0;
    }

    @Override
    public void startScan() {

    }

    @Override
    public void deleteController() {

    }

    @Override
    public void setAccount(String guid, String amd5Id, String cc, String phoneNum,
                           boolean idValidationPolicy, int verificationMethod, String password) {

    }

    @Override
    public boolean startGetConnectdCMProxyState() {

        return false;
    }

    /**
     * Maps 0, 1 and 2 to names for logging; any other value is returned as text with its number.
     */
    private String changeBondStateToString(int bondStateInt) {

        String bondState;
        switch (bondStateInt) {
            case 0:
                bondState = "BLUETOOTH_BOND_STATE_NONE";
                break;
            case 2:
                bondState = "BLUETOOTH_BOND_STATE_BONDED";
                break;
            case 1:
                bondState = "BLUETOOTH_BOND_STATE_BONDING";
                break;
            default:
                bondState = "Unknown bondState " + bondStateInt;
                break;
        }
        return bondState;
    }

    private String changeTypeToString(int typeInt) {

        return null;
    }

    private String changeStateToString(int stateInt) {

        return null;
    }

    public void sendMessageToChannel(int channelId, byte[] msg) {
        // The agent is looked up under the lock but send runs outside it, so a slow send does not
        // block the peer callbacks; with no agent for the id the message is dropped after a log
        // line.
        if(mChannelAndAgentsMap!=null) {
            SAAgentInterface saAgentInterface;
            synchronized (saMessageCallbackLock) {
                saAgentInterface = mChannelAndAgentsMap.get(channelId);
            }
            if (saAgentInterface != null) {
                saAgentInterface.send(msg);
            } else
                Log.d(TAG, "No Agent found to Send");
        }
    }

    /**
     * A later agent for the same id replaces the earlier one; false is returned only when the map
     * does not exist.
     */
    public boolean registerSAAgentToCommunicate(int channelID, SAAgentInterface agent) {
        Log.d(TAG, "registerSAAgentToCommunicate():" + channelID);
        if (mChannelAndAgentsMap != null) {
            synchronized (saMessageCallbackLock) {
                mChannelAndAgentsMap.put(channelID, agent);
            }
            return true;
        } else {
            Log.d(TAG, "Map doesn't exist to register");
        }
        return false;
    }

    @Override
    public void handleEulaCompleted(String btAddress) {
        // Needs the OOBE agent; without one nothing is sent, no sellout data is reset and no DIR
        // request goes out.
        if (mOobeSAPService != null) {
            mOobeSAPService.sendEULAReq(btAddress, true);

            final Context appContext = mContext.getApplicationContext();
            SelloutInfoProvider selloutInfoProvider = new SelloutInfoProvider(appContext);
            selloutInfoProvider.resetSellOutData(btAddress);
            sendDirRequest();

        } else {
            Log.d(TAG, "handleEulaCompleted : Unable to send request to null OOBE Service agent");
        }
    }

    @Override
    public boolean getEulaStatus() {
        // With no OOBE agent the EULA counts as not agreed.
        if (mOobeSAPService == null) {
            Log.d(TAG, "getEulaStatus : null OOBE service agent, hence return false");
            return false;
        } else {
            return mOobeSAPService.getEulaStatus();
        }
    }

    private void updateConnectedStatus(boolean status) {
        if (status) {
            // Writes the flag to the wmanager_connected system setting and records a BLE
            // connection type for mBtAddress, which the callers set or clear around this call.
            CommonUtils.writeSystemSettingString(mContext, "wmanager_connected", "1");
        } else {
            CommonUtils.writeSystemSettingString(mContext, "wmanager_connected", "0");
        }
        RegistryDbManagerWithProvider ddb = new RegistryDbManagerWithProvider();
        ddb.updateDeviceConnectionType(mBtAddress, "BLE", mContext);

    }

	 @Override
    public boolean unregisterDevice(String address) {
        Log.i(TAG, "unregisterDevice, btaddress:" + address);
        // Passed straight to ConnectionManager, whose result is returned unchanged.
        return mConnectionManager.unregisterDevice(address);
    }





    @Override
    public void onBandReset(boolean isBandReset) {
        // Requires the OOBE agent to be available; this call makes no null check of its own.
        mOobeSAPService.onBandReset(isBandReset);
    }

    @Override
    public void blockConnection(boolean block, String from) {
        Log.i(TAG, "blockConnection() :" + block + " reason :" + from);
        // A null reason is ignored and the flag keeps its old value.
        if (from != null) {
            blockConnectionAtomic.set(block);
        }

    }

    @Override
    public int getMaxAllowedMessageSize() {
        int maxSize = 0;
        try {
            // A missing health agent or peer agent is caught as NullPointerException, and 0 is
            // returned.
            maxSize = mHealthAgent.getPearAgent().getMaxAllowedMessageSize();
        } catch (NullPointerException e) {
            Log.e(TAG, "failed when get peerAgent instance");
        }
        return maxSize;
    }

    public void updateConnectedDevices(String btAddress) {
        String mSimpleName = "";

        // The name is looked up with mBtAddress, not the argument; it comes from the first
        // registry row for that device, and stays empty when there is no row or the argument is
        // empty.
        if (!btAddress.isEmpty()) {
            CommonUtils.getBTName(mBtAddress);
            final RegistryDbManagerWithProvider dbManager = new RegistryDbManagerWithProvider();
            final List<DeviceRegistryData> list = dbManager.queryDevicebyDeviceIdRegistryData(mBtAddress, mContext);

            if ((list != null && !list.isEmpty()) && (TextUtils.isEmpty(mSimpleName))) {
                Log.i(TAG, "initDeviceNameForNoti() mSimpleName is empty, get from uhmDB");
                mSimpleName = CommonUtils.getSimpleBTName(list.get(0).deviceFixedName);
            }
        }
        CommonUtils.writeSystemSettingString(mContext, "connected_wearable", mSimpleName);

    }

    @Override
    public void startCallService(String deviceId) {
        Log.i(TAG, "StartCallService() called");
        SAAgentV2.requestAgent(HMApplication.getAppContext(), SACallHandlerService.class.getName(),
                mCallConnectionCallBack);
    }

    /**
     * Updates the connection time for the linked device in GMT and tells AccessoryManager that the
     * device was added.
     */
    private void sendDirRequest() {
        final Context appContext = mContext.getApplicationContext();
        SelloutInfoProvider selloutInfoProvider = new SelloutInfoProvider(appContext);
        selloutInfoProvider.updateAccessorryConnectionDateTime(mBtAddress, Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime());
        AccessoryManager.getInstance(appContext).deviceReady(mBtAddress, AccessoryUtil.DirApi.ADD_DEVICE);
    }
}
