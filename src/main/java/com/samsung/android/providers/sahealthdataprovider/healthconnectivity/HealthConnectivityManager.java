/*
 * Connects a wearable host app to a health connectivity SDK and relays data both ways. It binds to
 * the service, then opens an application session keyed by the plugin package name and a device
 * session keyed by the connected device's Bluetooth address, storing each session id the SDK
 * returns in mSessionIdMap. Capability, register, connection and message data is sent at once when
 * the needed session or binding exists; otherwise it is queued, binding is requested, and the
 * session-connected callbacks drain the queues. Device messages from the service are parsed from
 * JSON and turned into byte payloads for the wearable. A content-provider observer tracks device
 * rows and reports the differences as connection and register status, with the last reported
 * values cached per device so repeats are skipped.
 */
package com.samsung.android.providers.sahealthdataprovider.healthconnectivity;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.providers.sahealthdataprovider.HealthDataManager;
import com.samsung.android.providers.sahealthdataprovider.capabilityexchange.ManagerToShealthCapability;
import com.samsung.android.providers.sahealthdataprovider.healthdataparsers.ConsolidatedStringToByteGenerator;
import com.samsung.android.providers.sahealthdataprovider.healthdataparsers.ModenStringToByteParser;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.device.DeviceStatusInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaffeineIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.CaloriesBurned;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.DeletedData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.HealthSettingData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Height;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapability;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.PedometerRecommendationTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressHistogram;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.StressPreferences;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.UserProfile;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WaterIntakeTrackerData;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.WearableMessageBody;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.Weight;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.DeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.actionbody.MessageInfo;
import com.samsung.android.providers.sahealthdataprovider.util.ConnectedDeviceInfo;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;
import com.samsung.android.providers.sahealthdataprovider.util.SharedPreferencesHelper;
import com.samsung.android.providers.sahealthdataprovider.wearablemessage.WearableMessageHeader;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityApplicationSession;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityCapability;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityConnection;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityDevice;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityDeviceSession;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivityMessage;
import com.samsung.android.sdk.healthconnectivity.HealthConnectivitySession;
import com.samsung.android.sdk.healthconnectivity.object.Node;
import com.samsung.android.sdk.healthconnectivity.object.WearableMessage;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Singleton reached through getInstance; construction registers the device-row observer and queues
 * the current device's statuses, which in turn asks for binding.
 */
public class HealthConnectivityManager {
    private static final String TAG = "HealthConnectivityManager";

    /**
     * Content URI read by getDeviceMapFromCp and observed by addCpObserve; rows are filtered there
     * by package name, so rows for other packages never enter the device snapshot.
     */
    private static final String CP_ADDRESS = "content://com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider/Device";

    public static final double LAST_SUPPORT_VERSION = 5.03;
    /**
     * Thresholds compared with >= against a message's version: 5.03 and above use the node-aware
     * SDK calls with source and destination nodes, anything lower uses the form that carries a
     * device name instead.
     */
    public static final double MESSAGE_VERSION_5_02 = 5.02;
    public static final double MESSAGE_VERSION_5_03 = 5.03;

    /**
     * Created lazily under the class lock in getInstance and also read by
     * ConnectivityManagerHandler, which calls shealthBinding on it.
     */
    private static HealthConnectivityManager mInstance = null;

    /**
     * Keeps setCpObserver from registering the observer twice; it becomes true only when
     * registration succeeds and is reset by unsetCpObserver.
     */
    private boolean mCPObserverRegistered = false;

    /**
     * Maps a session id seed to the id delivered by the SDK's onConnected: the plugin package name
     * for the application session, the Bluetooth address for the device session. A missing entry
     * means no open session, which every send path checks before choosing between sending and
     * queuing.
     */
    private Map<String, String> mSessionIdMap = new ConcurrentHashMap<String, String>();
    /**
     * Device rows from the content provider keyed by bt_id; null until setCpObserver loads it, and
     * replaced wholesale by onChangeReceivedUsingMap after each comparison.
     */
    private Map<String, DeviceStatusInfo> mDeviceStatusInfoMap = null;
    /**
     * Items waiting for the application session; addDataInQueue skips an item whose type and data
     * already match a queued one.
     */
    private Queue<MessageData> mApplicationDataQueue = new LinkedBlockingDeque<MessageData>();
    /**
     * One queue per device seed, created on first enqueue; checkDeviceDataQueue pushes an item
     * back to the front when its session is still missing, so order is kept.
     */
    private Map<String, Queue<MessageData>> mDeviceDataQueueMap = new ConcurrentHashMap<String, Queue<MessageData>>();

    /**
     * Last register status accepted by the service per device id; -1 is returned for absent ids so
     * the first report always goes out. Cleared when the service disconnects.
     */
    private static Map<String, Integer> mRegisterStatusMap = new ConcurrentHashMap<>();
    /**
     * Last connection status accepted by the service per device id, used like the register cache
     * to suppress unforced repeats; also cleared on service disconnect.
     */
    private static Map<String, Integer> mDeviceConnectionStatusMap = new ConcurrentHashMap<>();
    private final Lock mLockRegisterStatus = new ReentrantLock();

    private final Lock mLockDeviceConnectionStatus = new ReentrantLock();
    /**
     * True between the service's onConnected and onDisConnected; while false, connection and
     * register reports are queued and a new binding is requested instead of calling the SDK.
     */
    private static boolean mSamsungHealthBindingValid = false;

    /**
     * Service binding callbacks. The flag must be set before updateDeviceStatusToHealth runs,
     * because the status sends it makes check the flag and would otherwise queue their data and
     * start another binding.
     */
    private HealthConnectivityConnection.ServiceConnectionListener mServiceConnectionStatusListener = new HealthConnectivityConnection.ServiceConnectionListener() {
        @Override
        public void onConnected() {
            WLOG.d(TAG, "mServiceConnectionStatusListener.onConnected() shealth wearable - service onConnected()");

            mSamsungHealthBindingValid = true;

            updateDeviceStatusToHealth(mDeviceInfoList);

            // A failure while opening sessions is only logged, so the binding still counts as
            // valid and a later shealthBinding call retries openSession.
            try {
                openSession();
            } catch (Exception e) {
                WLOG.d(TAG, "exception : " + e.toString());
            }
        }

        @Override
        public void onDisConnected() {
            WLOG.d(TAG, "mServiceConnectionStatusListener.onDisConnected() shealth wearable - service onDisConnected()");
            // The flag is cleared first so any status report made during teardown is queued rather
            // than sent through a dead binding.
            mSamsungHealthBindingValid = false;

            // The application session entry is removed by name first, then every remaining entry
            // (device sessions) is logged and removed through the iterator, which
            // ConcurrentHashMap allows during iteration.
            String sessionId = mSessionIdMap.get(FunctionUtil.getCurrentPluginPackageName());
            if (sessionId == null) {
                WLOG.d(TAG, "mServiceConnectionStatusListener.onDisConnected() Already removed sessionIdSeed : " + FunctionUtil.getCurrentPluginPackageName());
            } else {
                mSessionIdMap.remove(FunctionUtil.getCurrentPluginPackageName());
                WLOG.d(TAG, "mServiceConnectionStatusListener.onDisConnected() Removed sessionIdSeed : " + FunctionUtil.getCurrentPluginPackageName() + ", sessionId : " + sessionId);
            }

            Iterator iter = mSessionIdMap.entrySet().iterator();
            while(iter.hasNext()){
                Map.Entry entry = (Map.Entry)iter.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                WLOG.d(TAG, "mServiceConnectionStatusListener.onDisConnected() Removed sessionIdSeed  : " + key + ", sessionId : " + value);
                iter.remove();
            }
            // Emptying both caches makes the first report after rebinding differ from the -1
            // default, so it reaches the service even if the status has not changed.
            mRegisterStatusMap.clear();
            mDeviceConnectionStatusMap.clear();
        }
    };

    /**
     * Application session callbacks; onConnected stores the id under the plugin package name
     * before draining the application queue, since checkApplicationDataQueue stops as soon as an
     * item's seed has no stored id.
     */
    private HealthConnectivitySession.SessionListener mApplicationSessionListener = new HealthConnectivitySession.SessionListener() {
        @Override
        public void onConnected(String sessionId) {
            WLOG.d(TAG, "****** ApplicationSessionListener. session onConnected(), sessionId : " + sessionId);

            mSessionIdMap.put(FunctionUtil.getCurrentPluginPackageName(), sessionId);

            checkDataQueue(SessionType.APPLICATION, FunctionUtil.getCurrentPluginPackageName());
        }

        @Override
        public void onDisConnected(String id) {
            WLOG.e(TAG, "****** ApplicationSessionListener. session onDisConnected(), client ID : " + id);
            mSessionIdMap.remove(FunctionUtil.getCurrentPluginPackageName());
        }
    };

    /**
     * Application-session capability callbacks. A response body is parsed as JSON and passed to
     * ManagerToShealthCapability with false; the finally block runs even when parsing fails, so a
     * connected device still gets forced register and connection reports and its device queue
     * drained.
     */
    private HealthConnectivityCapability.CapabilityListener mApplicationCapabilityListener = new HealthConnectivityCapability.CapabilityListener() {
        @Override
        public void onReceived(byte[] bytes, int sequenceNumber) {
            String receivedString = new String(bytes, Charset.forName("UTF-8"));
            WLOG.d(TAG, "****** ApplicationCapabilityListener.onReceived() : " + receivedString);
        }

        @Override
        public void onResponsed(int statusCode, byte[] bytes, int sequenceNumber) {
            // A null response body skips parsing and the status resend entirely; only an error is
            // logged.
            if (bytes != null) {
                String data = new String(bytes, Charset.forName("UTF-8"));

                WLOG.d(TAG, "****** ApplicationCapabilityListener.onResponsed() data : " + data);
                JSONObject jObject;
                try {
                    jObject = new JSONObject(data);
                    ManagerToShealthCapability.capabilityReceived(jObject,false);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (FunctionUtil.getConnectedDeviceInfo().isConnected()) {
                        sendCurrentRegisterStatus(true);
                        sendCurrentDeviceStatus(true);

                        checkDataQueue(SessionType.DEVICE, FunctionUtil.getConnectedDeviceInfo().getBtAddress());
                    }
                }
            } else {
                WLOG.e(TAG, "****** ApplicationCapabilityListener.onResponsed()data is null");
            }
        }
    };

    /**
     * Answers the service's status request. Nothing is sent unless a device address exists and the
     * device reports connected; the register status is added only when FunctionUtil reports
     * register and suspended-state support, and both sends are forced past the caches.
     */
    private HealthConnectivityDevice.DeviceListener mApplicationDeviceStatusListener = new HealthConnectivityDevice.DeviceListener() {
        @Override
        public void onRequested() {
            WLOG.d(TAG, "****** ApplicationDeviceStatusListener.onRequested()");

            String connectedDeviceId = FunctionUtil.getConnectedDeviceInfo().getBtAddress();
            if ((connectedDeviceId == null) || !FunctionUtil.getConnectedDeviceInfo().isConnected()) {
                WLOG.e(TAG, "address : " + connectedDeviceId + "   connection ?  " + FunctionUtil.getConnectedDeviceInfo().isConnected());
                return;
            }

            if (FunctionUtil.isSupportRegisterAndSuspendedState()) {
                sendCurrentRegisterStatus(true);
            }
            sendCurrentDeviceStatus(true);
        }
    };

    /**
     * Application-session messages are decoded as UTF-8 JSON into a WearableMessage; malformed
     * JSON is printed and the message dropped.
     */
    private HealthConnectivityMessage.MessageListener mApplicationMessageListener = new HealthConnectivityMessage.MessageListener() {
        @Override
        public void onReceived(byte[] bytes, int sequenceNumber) {
            try {
                JSONObject jsonObject = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
                WLOG.d(TAG, "****** MessageListener.onReceived jsonObject : " + jsonObject);

                WearableMessage wearableMessage = new WearableMessage(jsonObject);
                onReceiveWearableMessage(wearableMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Device-session capability data, whether pushed by the service or returned as a response, is
     * converted and forwarded to the wearable; isResponse tells the parser which of the two it is.
     */
    private HealthConnectivityCapability.CapabilityListener mDeviceCapabilityListener = new HealthConnectivityCapability.CapabilityListener() {
        @Override
        public void onReceived(byte[] rcvedByte, int sequenceNumber) {
            WLOG.d(TAG, "******* DeviceCapabilityListener.onReceived() ******* ");
            createCapaByteAndSend(false, rcvedByte);
        }

        @Override
        public void onResponsed(int statusCode, byte[] dataArray, int sequenceId) {
            WLOG.d(TAG, "******* DeviceCapabilityListener.onResponse() ******* ");
            createCapaByteAndSend(true, dataArray);
        }
    };

    /**
     * Every device-session message goes to onReceivedDeviceMessage, which does all validation and
     * filtering.
     */
    private HealthConnectivityMessage.MessageListener mDeviceMessageListener = new HealthConnectivityMessage.MessageListener() {
        @Override
        public void onReceived(byte[] bytes, int sequenceNumber) {
            onReceivedDeviceMessage(bytes);
        }
    };

    /**
     * Synchronized list that sendCurrentDeviceStatus and sendCurrentRegisterStatus iterate only
     * for logging, and that the binding paths pass to updateDeviceStatusToHealth.
     */
    private List<DeviceStatusInfo> mDeviceInfoList = Collections.synchronizedList(new ArrayList<DeviceStatusInfo>());
    /**
     * Guards reading and replacing mDeviceStatusInfoMap and the two sendCurrent methods; it is
     * taken before the instance monitor that the synchronized status senders hold.
     */
    private final Object mDeviceListLockObject = new Object();

    /**
     * Runs on the main looper; the single-argument onChange does nothing extra, and the
     * two-argument form rebuilds and compares the device snapshot unless the URI is null.
     */
    private ContentObserver mWearableConnectedObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            WLOG.d(TAG, "mWearableConnectedObserver_onChange()");

            if (uri == null) {
                WLOG.e(TAG, "uri is null");
                return;
            }

            onChangeReceivedUsingMap();
        }
    };

    /**
     * Field initializers, including all listeners, run before this body, so
     * setDeviceStatusMonitorInternal can already queue statuses and trigger binding with a usable
     * connection listener.
     */
    private HealthConnectivityManager() {
        WLOG.d(TAG, "[START] HealthConnectivityManager()");
        mSamsungHealthBindingValid = false;

        setDeviceStatusMonitorInternal();
    }

    /**
     * The class lock makes concurrent first calls share one instance; the null check sits inside
     * the lock so a second thread sees the assigned field.
     */
    public static HealthConnectivityManager getInstance() {
        synchronized (HealthConnectivityManager.class) {
            if (mInstance == null) {
                WLOG.d(TAG, "created HealthConnectivityManager");
                mInstance = new HealthConnectivityManager();
            }
        }
        return mInstance;
    }

    /**
     * Reconciles the service's device nodes with the provider snapshot. A node of one of the three
     * accepted types with no snapshot entry is reported as connection 1 and register 10, unforced.
     * When the service's connection status differs from the snapshot, the currently connected
     * device is either pushed with a forced send or has its snapshot entry corrected, and any
     * other device has its snapshot status sent unforced. The list argument is not read.
     */
    private void updateDeviceStatusToHealth(List<DeviceStatusInfo> mDeviceInfoList) {
        WLOG.d(TAG, "updateDeviceStatusToHealth");

        List<Node> shealthDeviceList = getDeviceNodeListFromShealth();
        ConnectedDeviceInfo connectedDeviceInfo = FunctionUtil.getConnectedDeviceInfo();

        // update status using health API
        if (shealthDeviceList != null) {
            for (int i = 0; i < shealthDeviceList.size(); i++) {
                Node shealthNode = shealthDeviceList.get(i);
                WLOG.d(TAG, "updateDeviceStatusToHealth node " + shealthNode.getId() + " type: " + shealthNode.getType() + " ");
                // Nodes of other types are skipped entirely.
                if (shealthNode.getType() == 10048 || shealthNode.getType() == 10047 || shealthNode.getType() == 10051) {
                    DeviceStatusInfo deviceInfo = null;
                    try {
                        // If the snapshot map is still null, the exception is caught and the node
                        // takes the not-found path below.
                        deviceInfo = mDeviceStatusInfoMap.get(shealthNode.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (deviceInfo == null) {
                        WLOG.e(TAG, "updateDeviceStatusToHealth " + shealthNode.getId() + " not found");
                        sendConnectionStatus(shealthNode.getId(), shealthNode.getSupportApplication(), 1, 0, false);
                        sendRegisterStatus(shealthNode.getId(), shealthNode.getSupportApplication(), shealthNode.getName(), 10, false);
                        continue;
                    }

                    WLOG.e(TAG, "updateDeviceStatusToHealth " + deviceInfo.getId() + " " + shealthNode.getConnectionStatus() + " vs " + deviceInfo.getConnectionStatus());
                    if (shealthNode.getConnectionStatus() != deviceInfo.getConnectionStatus()) {
                        // Addresses are compared ignoring case. For example, the service shows 1,
                        // the snapshot shows 2 and the device is connected: the snapshot is
                        // trusted and 2 is sent forced; had the snapshot shown 1, it would be set
                        // to 2 with nothing sent.
                        if (connectedDeviceInfo != null && connectedDeviceInfo.getBtAddress() != null && connectedDeviceInfo.getBtAddress().equalsIgnoreCase(deviceInfo.getId())) { // if same address with connected device -> set proper status
                            if (connectedDeviceInfo.isConnected()) { // verify connection status of connected device
                                if (deviceInfo.getConnectionStatus() == 2) { // send status to health
                                    sendConnectionStatus(deviceInfo.getId(), deviceInfo.getSupportPackageName(), deviceInfo.getConnectionStatus(), deviceInfo.getSuspendedMode(), true);
                                } else { // sync with health status
                                    try {
                                        // Only the snapshot entry changes here; no report is sent
                                        // on this branch.
                                        mDeviceStatusInfoMap.get(shealthNode.getId()).setConnectionStatus(2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else { // verify connection status of connected device
                                // Disconnected counterpart: a snapshot value of 1 is pushed
                                // forced, anything else is rewritten to 1 in the snapshot without
                                // sending.
                                if (deviceInfo.getConnectionStatus() == 1) { // send status to health
                                    sendConnectionStatus(deviceInfo.getId(), deviceInfo.getSupportPackageName(), deviceInfo.getConnectionStatus(), deviceInfo.getSuspendedMode(), true);
                                } else { // sync with health status
                                    try {
                                        mDeviceStatusInfoMap.get(shealthNode.getId()).setConnectionStatus(1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else { // if not connected device just send status
                            sendConnectionStatus(deviceInfo.getId(), deviceInfo.getSupportPackageName(), deviceInfo.getConnectionStatus(), deviceInfo.getSuspendedMode(), false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the SDK call throws, which updateDeviceStatusToHealth treats as having
     * nothing to reconcile; node details are logged for each entry returned.
     */
    private List<Node> getDeviceNodeListFromShealth() {
        List<Node> shealthDeviceList = null;
        try {
            shealthDeviceList = HealthConnectivityDevice.getNodeList(Node.NodeCategory.SAMSUNG_DEVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (shealthDeviceList != null) {
            for (Node info : shealthDeviceList) {
                WLOG.d(TAG, "From Shealth Node - id : " + info.getId() + "  name : " + info.getName() + "   connection status : " + info.getConnectionStatus()
                        + "   register status : " + info.getRegisterStatus());
            }
        }
        return shealthDeviceList;
    }

    /**
     * With the feature supported, an unbound manager binds (and onConnected later reconciles and
     * opens sessions), while a bound one does both steps immediately. With the feature
     * unsupported, both queues are emptied, so items just queued by
     * addDataInQueueAndRequestSession are discarded.
     */
    public void shealthBinding() {
        Context context = HMApplication.getAppContext();

        WLOG.d(TAG, "shealthBinding()");
        if (FunctionUtil.isSupportHealthConnectivity()) {
            WLOG.d(TAG, "shealthBinding() " + mSamsungHealthBindingValid);
            if (!mSamsungHealthBindingValid) {
                HealthConnectivityConnection.connectService(context, mServiceConnectionStatusListener);
            } else {
                try {
                    updateDeviceStatusToHealth(mDeviceInfoList);
                    openSession();
                } catch (Exception e) {
                    WLOG.d(TAG, "exception : " + e.toString());
                }
            }
        } else {
            WLOG.d(TAG, "shealthBinding() clear queue");
            mApplicationDataQueue.clear();
            mDeviceDataQueueMap.clear();
        }
    }

    public static boolean isSamsungHealthBindingValid() {
        return mSamsungHealthBindingValid;
    }

    /**
     * Binding is deferred through a handler message posted on the calling thread's looper rather
     * than done inline.
     */
    public void onReceiveRequestOpenSession() {
        sendHealthBindingMessage();
    }

    /**
     * The application session is opened before the device session; each call returns early when
     * its seed already has a stored id, so repeated calls are harmless.
     */
    private void openSession() {
        openApplicationSession();
        openDeviceSession();
    }

    /**
     * The id arrives later through mApplicationSessionListener.onConnected, so until then a second
     * call can issue another openSession; a RemoteException is only logged.
     */
    private void openApplicationSession() {
        String application = FunctionUtil.getCurrentPluginPackageName();
        String tempSessionId = mSessionIdMap.get(application);
        if (tempSessionId != null) {
            WLOG.d(TAG, "****** openApplicationSession has session already");
            return;
        }

        try {
            WLOG.d(TAG, "****** openApplicationSession id : " + application);
            HealthConnectivityApplicationSession.openSession(application, mApplicationSessionListener, mApplicationCapabilityListener, mApplicationDeviceStatusListener, mApplicationMessageListener);
        } catch (RemoteException e) {
            WLOG.logThrowable(TAG, e);
        }
    }

    /**
     * Needs the connected device's Bluetooth address; without one no device session is opened. The
     * listener is built per call and captures that address, so the session id is stored and
     * removed under the address that opened it even if the connected device changes later.
     */
    private void openDeviceSession() {
        final String id = FunctionUtil.getConnectedDeviceInfo().getBtAddress();
        WLOG.d(TAG, "****** openDeviceSession id : " + id);
        if (id == null) {
            WLOG.d(TAG, "****** openDeviceSession id  null");
            return;
        }

        String tempSessionId = mSessionIdMap.get(id);
        if (tempSessionId != null) {
            WLOG.d(TAG, "****** openDeviceSession has sessionid already " + tempSessionId);
            return;
        }

        final HealthConnectivitySession.SessionListener deviceSessionListener = new HealthConnectivitySession.SessionListener() {
            @Override
            public void onConnected(String sessionId) {
                WLOG.d(TAG, "****** deviceSessionListener. session onConnected(), sessionId : " + sessionId);

                mSessionIdMap.put(id, sessionId);

                // Once the device session is up, the connection status is reported unforced only
                // if the cache does not already hold 2 for this address, then the device queue for
                // the same address is drained.
                if (FunctionUtil.getConnectedDeviceInfo().isConnected()) {
                    int connectionStatus = getStoredConnectionStatus(id);
                    WLOG.d(TAG, "****** deviceSessionListener. session onConnected(), storedConnectionState : " + connectionStatus);

                    if (connectionStatus != 2) {
                        sendCurrentDeviceStatus(false);
                    }
                }

                checkDataQueue(SessionType.DEVICE, id);
            }

            @Override
            public void onDisConnected(String sessionId) {
                WLOG.e(TAG, "****** deviceSessionListener. session onDisConnected(), client ID : " + sessionId);
                mSessionIdMap.remove(id);
            }
        };

        try {
            HealthConnectivityDeviceSession.openSession(id, deviceSessionListener, mDeviceCapabilityListener, mDeviceMessageListener);
        } catch (RemoteException e) {
            WLOG.logThrowable(TAG, e);
        }
    }

    /**
     * Handles only messages of version 5.03 or later whose destination node equals the plugin
     * package name; everything else is logged and ignored.
     */
    private void onReceiveWearableMessage(WearableMessage wearableMessageData) {
        WLOG.d(TAG, "onReceiveWearableMessage()");

        if (wearableMessageData.getVersion() >= MESSAGE_VERSION_5_03) {
            String destinationNode = wearableMessageData.getDestinationNode();

            // destination node is same with target node.
            if (FunctionUtil.getCurrentPluginPackageName().equals(destinationNode)) {
                onReceiveCurrentNodeData(wearableMessageData);
                return;
            }
        }
        WLOG.e(TAG, "onReceiveWearableMessage() can't handle received data");
    }

    /**
     * Answers the message with a RESPONSE through the application session, swapping roles: the
     * original receiver becomes sender, the original sender becomes receiver, the plugin package
     * becomes source node and the original source becomes destination. Sequence number, version,
     * type and body are echoed unchanged.
     */
    private void onReceiveCurrentNodeData(WearableMessage wearableMessage) {
        String log = "Wearable message received. Source node : " + wearableMessage.getSourceNode() + ", Sender : " + wearableMessage.getSender() + ", SequenceNum : " + wearableMessage.getSequence_num();
        WLOG.d(TAG, "onReceiveCurrentNodeData() : " + log);

        String messageType = "RESPONSE";
        sendDeviceWearableMessageV5_03(
                FunctionUtil.getCurrentPluginPackageName(),
                messageType,
                wearableMessage.getSequence_num(), // sequenceNumber
                wearableMessage.getReceiver(), // sender <= receiver
                wearableMessage.getSender(), // receiver <= sender
                FunctionUtil.getCurrentPluginPackageName(), // sourceNode
                wearableMessage.getSourceNode(), // destinationNode <= sourceNode
                wearableMessage.getVersion(), // version
                wearableMessage.getType(), // type  <= type
                wearableMessage.getBody()); // data
    }


    /**
     * Parses the capability JSON with Gson and converts it with ModenStringToByteParser. A null or
     * empty result stops before the capability-updated flag is stored and before anything is sent;
     * on success the flag is set for the connected address and the bytes go to the wearable. Any
     * exception is logged and nothing is sent.
     */
    private void createCapaByteAndSend(boolean isResponse, final byte[] rcvedByte){
        final String rcvedStr = new String(rcvedByte, Charset.forName("UTF-8"));
        WLOG.d(TAG, rcvedStr);

        Gson gson = new Gson();
        try {
            ModenCapability capability = gson.fromJson(rcvedStr, ModenCapability.class);
            final byte[] wearableBytes = ModenStringToByteParser.parseCapaStringToByte(isResponse, capability);
            if (wearableBytes == null || wearableBytes.length == 0) {
                WLOG.e(TAG, "wearableBytes is null or empty");
                return;
            }
            ConnectedDeviceInfo dinfo = FunctionUtil.getConnectedDeviceInfo();
            SharedPreferencesHelper.getInstance().setHealthCapaUpdate(dinfo.getBtAddress(), true);
            // send capability data to wearable
            sendByteDataToWearable(wearableBytes);
        }catch(Exception e){
            WLOG.logThrowable(TAG, e);
        }
    }

    /**
     * Every byte payload bound for the wearable passes through this one HealthDataManager call.
     */
    private void sendByteDataToWearable(final byte[] dataBytes){
        HealthDataManager.getInstance(HMApplication.getAppContext()).sendMessageToWearable(dataBytes);
    }

    /**
     * Validates a device message, then chooses a conversion by the body's JSON shape: an object
     * becomes a consolidated message body, an array is merged element by element into one sync
     * payload, the literal EXCEPTION_INITIALIZE produces an error response, and anything else is
     * dropped. All failures, including OutOfMemoryError, are logged and nothing is sent.
     */
    private void onReceivedDeviceMessage(final byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            WLOG.e(TAG, "bytes is null or empty");
            return;
        }

        try {
            WLOG.e(TAG, "************************ receive data from shealth *********************");
            JSONObject jsonObject = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            WearableMessage wearableMessageData = new WearableMessage(jsonObject);
            WLOG.e(TAG, "****** DeviceMessageListener.onReceive()  messageType : " + wearableMessageData.getMessage() + ", sequenceNumber : " + wearableMessageData.getSequence_num() + ", sender : " + wearableMessageData.getSender()
                    + ", receiver : " + wearableMessageData.getReceiver() + ", deviceType : " + wearableMessageData.getDevice() + ", version : " + wearableMessageData.getVersion());

            if (wearableMessageData.getBody() == null) {
                WLOG.e(TAG, "****** DeviceMessageListener.onReceive() wearableMessageData.getBody is null");
                return;
            }

            // After the empty-receiver check, a message is processed when its receiver contains
            // "rtosfit" or its sender contains "sleep" or "sport". For example, receiver
            // "x.rtosfit" passes whatever the sender is; receiver "y" with sender "z.sport" also
            // passes.
            if (TextUtils.isEmpty(wearableMessageData.getReceiver())) {
                WLOG.e(TAG, "****** receiver is empty ******");
                return;
            } else if (!wearableMessageData.getReceiver().contains("rtosfit") && !wearableMessageData.getSender().contains("sleep") && !wearableMessageData.getSender().contains("sport")) {
                WLOG.e(TAG, "****** Device Message is not for rtosfit. Returning without Processing");
                return;
            }

            Object jsonBody;

            // nextValue reads only the first value, so a body starting with "{" takes the object
            // branch and "[" the array branch; the EXCEPTION_INITIALIZE branch compares the raw
            // body text, ignoring case, not the parsed value. An empty body makes nextValue throw
            // and is caught below.
            jsonBody = new JSONTokener(wearableMessageData.getBody()).nextValue();
            if(jsonBody == null) {
                WLOG.e(TAG, "****** bodyObj is null");
            }else if (jsonBody instanceof JSONObject) {
                WLOG.dw(TAG, "****** Received the JSONObject");
                ConsolidatedStringToByteGenerator generator = null;
                WLOG.dw(TAG, "body: "+wearableMessageData.getBody());
                // The body is deserialized a second time with Gson into WearableMessageBody; the
                // tokenized value above only selects the branch.
                WearableMessageBody messageBody = new Gson().fromJson(wearableMessageData.getBody(), WearableMessageBody.class);

                if(messageBody != null){
                    WLOG.dw(TAG, "****** parse the wearableMessageBody");
                    generator = new ConsolidatedStringToByteGenerator.ByteBuilder(wearableMessageData.getMessage())
                            .setWearableMessageBody(messageBody)
                            .build();
                    // Bytes are generated from the message name and sequence number, and that
                    // sequence number is recorded in HealthDataManager before any send; empty
                    // output is recorded but not sent.
                    final byte[] wearableBytes = generator.generateWearableMessageBodyByte(
                            wearableMessageData.getMessage(),
                            wearableMessageData.getSequence_num());

                    HealthDataManager.getInstance(HMApplication.getAppContext()).setCurrentSequenceNumber(
                            wearableMessageData.getSequence_num()
                    );
                    if(wearableBytes != null && wearableBytes.length > 0) {
                        sendByteDataToWearable(wearableBytes);
                    }
                }
            } else if (jsonBody instanceof JSONArray) {
                WLOG.dw(TAG, "****** Received the JSONArray");
                String bodyStr = wearableMessageData.getBody();
                JSONArray jsonArr = new JSONArray(bodyStr);
                // An empty array ends processing, so neither a sequence number nor a payload is
                // produced.
                if (jsonArr.length() == 0) {
                    WLOG.e(TAG, "jsonArray is null or empty");
                    return;
                }
                ConsolidatedStringToByteGenerator.ByteBuilder generator = new ConsolidatedStringToByteGenerator.ByteBuilder(wearableMessageData.getMessage());
                // This pass only logs each element's keys, skipping values whose text contains
                // "[]".
                for(int i=0; i<jsonArr.length(); i++){
                    WLOG.dw(TAG, "jsonArray["+i+"]");
                    Iterator<String> iterator = jsonArr.getJSONObject(i).keys();
                    String key = null;
                    while(iterator.hasNext()) {
                        key = iterator.next();
                        if(!(jsonArr.getJSONObject(i).get(key)+"").contains("[]")) {
                            WLOG.dw(TAG, key + " : " + jsonArr.getJSONObject(i).get(key));
                        }
                    }
                }
                // Each element feeds the single shared builder according to its keys. message_info
                // wins over device_info, and the data keys are examined only when neither is
                // present. An empty or null message_info list aborts the whole message, whereas an
                // empty device_info list is only logged.
                for(int i=0; i < jsonArr.length() ; i++) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    if (jsonObj.has("message_info")) {
                        String messageInfoStr = jsonObj.getString("message_info");

                        // The anonymous TypeToken subclass keeps the generic type
                        // ArrayList<MessageInfo> available at runtime so Gson builds a typed list;
                        // the later list parses use the same pattern.
                        Type listType = new TypeToken<ArrayList<MessageInfo>>() {
                        }.getType();
                        List<MessageInfo> messageInfoList = new Gson().fromJson(messageInfoStr, listType);

                        if (messageInfoList == null || messageInfoList.isEmpty()) {
                            WLOG.e(TAG, "messageInfoList is null or empty");
                            return;
                        }
                        generator.setMessageInfoList(messageInfoList);
                    } else if (jsonObj.has("device_info")) {
                        String getDeviceInfoStr = jsonObj.getString("device_info");

                        Type listType = new TypeToken<ArrayList<DeviceInfo>>() {
                        }.getType();
                        List<DeviceInfo> deviceInfoList = new Gson().fromJson(getDeviceInfoStr, listType);

                        if (deviceInfoList == null || deviceInfoList.isEmpty()) {
                            WLOG.e(TAG, "deviceInfoList is null or empty");
                        } else {
                            generator.setDeviceInfoList(deviceInfoList);
                        }
                    } else {
                        // Each data key below is optional and independent: present, non-empty
                        // lists are handed to the builder, empty or null ones are ignored, and an
                        // element may carry several keys.
                        if (jsonObj.has("com.samsung.shealth.wearable_settings")) {
                            String settingsStr = jsonObj.getString("com.samsung.shealth.wearable_settings");
                            Type listType = new TypeToken<ArrayList<HealthSettingData>>() {
                            }.getType();
                            List<HealthSettingData> settingsList = new Gson().fromJson(settingsStr, listType);
                            if (settingsList != null && !settingsList.isEmpty()) {
                                generator.setHealthSettings(settingsList);
                            }
                        }
                        if (jsonObj.has("com.samsung.health.user_profile")) {
                            String userProfileStr = jsonObj.getString("com.samsung.health.user_profile");
                            Type listType = new TypeToken<ArrayList<UserProfile>>() {
                            }.getType();
                            List<UserProfile> userProfileList = new Gson().fromJson(userProfileStr, listType);
                            if (userProfileList != null && !userProfileList.isEmpty()) {
                                generator.setUserProfileList(userProfileList);
                            }

                        }
                        if (jsonObj.has("com.samsung.health.height")) {
                            String heightStr = jsonObj.getString("com.samsung.health.height");
                            Type listType = new TypeToken<ArrayList<Height>>() {
                            }.getType();
                            List<Height> heightList = new Gson().fromJson(heightStr, listType);
                            if (heightList != null && !heightList.isEmpty()) {
                                generator.setHeightList(heightList);
                            }
                        }
                        if (jsonObj.has("com.samsung.health.weight")) {
                            String weightStr = jsonObj.getString("com.samsung.health.weight");
                            Type listType = new TypeToken<ArrayList<Weight>>() {
                            }.getType();
                            List<Weight> weightList = new Gson().fromJson(weightStr, listType);
                            if (weightList != null && !weightList.isEmpty()) {
                                generator.setWeightList(weightList);
                            }
                        }
                        if (jsonObj.has("com.samsung.shealth.tracker.pedometer_recommendation")) {
                            String prStr = jsonObj.getString("com.samsung.shealth.tracker.pedometer_recommendation");
                            Type listType = new TypeToken<ArrayList<PedometerRecommendationTrackerData>>() {
                            }.getType();
                            List<PedometerRecommendationTrackerData> pr_list = new Gson().fromJson(prStr, listType);
                            // Keeps only the entry with the strictly greatest create time; ties
                            // keep the earlier index and if every time is 0 or less, index 0 wins.
                            // For example, times 100, 300, 300 select index 1, and the list is
                            // reduced to that single entry before reaching the builder.
                            if (pr_list != null && !pr_list.isEmpty()) {
                                // iterate and return the latest data
                                WLOG.d(TAG, "PedometerRecommendation size : "+pr_list.size());
                                long temp = 0;
                                int idx = 0;
                                for(int ii=0; ii<pr_list.size(); ii++){
                                    PedometerRecommendationTrackerData d = pr_list.get(ii);
                                    if(d.getCreateTime() > temp){
                                        temp = d.getCreateTime();
                                        idx = ii;
                                    }
                                }
                                PedometerRecommendationTrackerData pr = pr_list.get(idx);
                                WLOG.d(TAG, "PedometerRecommendation selected  : "+pr.getCreateTime() + "  index = "+idx);

                                pr_list.clear();
                                pr_list.add(pr);
                                generator.setPedometerRecommendationList(pr_list);
                            } else {
                                WLOG.e(TAG, "PedometerRecommendation null or empty ");
                            }
                        }
                        if (jsonObj.has("com.samsung.shealth.calories_burned")) {
                            String cb_string = jsonObj.getString("com.samsung.shealth.calories_burned");
                            Type listType = new TypeToken<ArrayList<CaloriesBurned>>() {
                            }.getType();
                            List<CaloriesBurned> cb_list = new Gson().fromJson(cb_string, listType);
                            if (cb_list != null && !cb_list.isEmpty()) {
                                // iterate and return the latest data
                                long temp = 0;
                                int idx = 0;
                                for(int ii=0; ii<cb_list.size(); ii++){
                                    CaloriesBurned d = cb_list.get(ii);
                                    if(d.getDayTime() > temp){
                                        temp = d.getDayTime();
                                        idx = ii;
                                    }
                                }
                                CaloriesBurned cb = cb_list.get(idx);
                                WLOG.d(TAG, "Calorie Burn selected day_time : "+cb.getDayTime() + "  index = "+idx);

                                cb_list.clear();
                                cb_list.add(cb);
                                generator.setCalorieBurnedList(cb_list);
                            }
                        }
                        // Deleted data, water and caffeine intake, stress histogram and stress
                        // preferences are read only when the connected device type is not 10048;
                        // for that type those keys are ignored.
                        if (FunctionUtil.getConnectedDeviceInfo().getDeviceType() != 10048) {
                            if (jsonObj.has("deleted_data")) {
                                String deletedDataStr = jsonObj.getString("deleted_data");
                                Type listType = new TypeToken<ArrayList<DeletedData>>() {
                                }.getType();
                                List<DeletedData> deletedDataList = new Gson().fromJson(deletedDataStr, listType);
                                if (deletedDataList != null && !deletedDataList.isEmpty()){
                                    generator.setDeletedDataList(deletedDataList);
                                }
                            }
                            if (jsonObj.has("com.samsung.health.water_intake")) {
                                String intakeData = jsonObj.getString("com.samsung.health.water_intake");
                                Type listType = new TypeToken<ArrayList<WaterIntakeTrackerData>>() {
                                }.getType();
                                List<WaterIntakeTrackerData> intakedataList = new Gson().fromJson(intakeData, listType);
                                if (intakedataList != null && !intakedataList.isEmpty()) {
                                    generator.setWaterIntakeList(intakedataList);
                                }
                            }
                            if (jsonObj.has("com.samsung.health.caffeine_intake")) {
                                String caffeinData = jsonObj.getString("com.samsung.health.caffeine_intake");
                                Type listType = new TypeToken<ArrayList<CaffeineIntakeTrackerData>>() {
                                }.getType();
                                List<CaffeineIntakeTrackerData> caffeinedataList = new Gson().fromJson(caffeinData, listType);
                                if (caffeinedataList != null && !caffeinedataList.isEmpty()) {
                                    generator.setCaffeinIntakeList(caffeinedataList);
                                }
                            }
                            if (jsonObj.has("com.samsung.shealth.stress.histogram")) {
                                String histogramDataStr = jsonObj.getString("com.samsung.shealth.stress.histogram");
                                Type listType = new TypeToken<ArrayList<StressHistogram>>() {
                                }.getType();
                                List<StressHistogram> histogramDataList = new Gson().fromJson(histogramDataStr, listType);
                                if (histogramDataList != null && !histogramDataList.isEmpty()) {
                                    generator.setStressHistogramList(histogramDataList);
                                }
                            }
                            if (jsonObj.has("com.samsung.shealth.preferences")) {
                                String preferenceDataStr = jsonObj.getString("com.samsung.shealth.preferences");
                                Type listType = new TypeToken<ArrayList<StressPreferences>>() {
                                }.getType();
                                List<StressPreferences> pref = new Gson().fromJson(preferenceDataStr, listType);
                                if (pref != null && !pref.isEmpty()) {
                                    generator.setStressPreferenceList(pref);
                                }
                            }
                        }
                    }
                }
                // After every element has been merged, the sequence number is recorded and one
                // sync payload is generated for the whole array.
                HealthDataManager.getInstance(HMApplication.getAppContext()).setCurrentSequenceNumber(
                        wearableMessageData.getSequence_num()
                );
                final byte[] modenBytes = generator.build().generateTheSyncByte(wearableMessageData.getSequence_num());

                if(modenBytes != null && modenBytes.length > 0) {
                    sendByteDataToWearable(modenBytes);
                }
            } else if("EXCEPTION_INITIALIZE".equalsIgnoreCase(wearableMessageData.getBody())){
                WLOG.d(TAG, "body: "+wearableMessageData.getBody());
                ConsolidatedStringToByteGenerator.ByteBuilder generator = new ConsolidatedStringToByteGenerator.ByteBuilder("RESPONSE");
                List<MessageInfo> infoList = new ArrayList<>();
                MessageInfo info = new MessageInfo("ERROR");
                info.setResult("EXCEPTION_INITIALIZE");
                infoList.add(info);
                generator.setMessageInfoList(infoList);

                HealthDataManager.getInstance(HMApplication.getAppContext()).setCurrentSequenceNumber(
                        wearableMessageData.getSequence_num()
                );
                final byte[] modenBytes = generator.build().generateTheSyncByte(wearableMessageData.getSequence_num());

                if(modenBytes != null && modenBytes.length > 0) {
                    sendByteDataToWearable(modenBytes);
                }
            }else{
                WLOG.e(TAG, "******unsupported format received");
                return;
            }
        } catch (JSONException e) {
            WLOG.e(TAG, e);
        } catch (Exception e2){
            WLOG.e(TAG, e2);
        } catch (final OutOfMemoryError e3) {
            e3.printStackTrace();
            WLOG.e(TAG, "OutOfMemoryError : " + e3.getMessage());
        }
    }

    /**
     * Replays a queued message: the stored JSON is parsed back into a WearableMessage and always
     * sent through the 5.03 path, whatever version the JSON carries. A parse failure returns
     * false; the item has already been taken off its queue.
     */
    private boolean sendWearableMessage(String sessionId, String message) {
        WLOG.d(TAG, "sendWearableMessage() sessionIdSeed : " + sessionId);

        WearableMessage wearableMessageData = null;
        try {
            wearableMessageData = new WearableMessage(message);
        } catch (Exception e) {
            WLOG.logThrowable(TAG, e);
            return false;
        }

        return sendDeviceWearableMessageV5_03(
                sessionId,
                wearableMessageData.getMessage(),
                wearableMessageData.getSequence_num(),
                wearableMessageData.getSender(),
                wearableMessageData.getReceiver(),
                wearableMessageData.getSourceNode(),
                wearableMessageData.getDestinationNode(),
                wearableMessageData.getVersion(),
                wearableMessageData.getType(),
                wearableMessageData.getBody());
    }

    /**
     * When the feature is supported, a forced connection report goes out first unless the cache
     * already holds 2 for the connected address, then the message is sent through the device
     * session for that address. Returns true whenever the feature is supported, whatever the
     * send's result; false only when it is not.
     */
    public boolean sendWearableMessage(WearableMessageHeader wearableMessage) {
        WLOG.d(TAG, "sendWearableMessage : " + wearableMessage.toString());
        if (FunctionUtil.isSupportHealthConnectivity()) {
            int status = getStoredConnectionStatus(FunctionUtil.getConnectedDeviceInfo().getBtAddress());
            if (status != 2) {
                sendCurrentDeviceStatus(true);
            }
            sendWearableMessage(FunctionUtil.getConnectedDeviceInfo().getBtAddress(), wearableMessage);
            return true;
        }
        return false;
    }

    /**
     * Chooses the SDK call form by version. For example, 5.03 uses the node-aware call, while 5.02
     * and 4.0 both use the device-name call; the two lower branches make identical calls and
     * differ only in their log text.
     */
    private boolean sendWearableMessage(String sessionId, WearableMessageHeader message) {
        WLOG.d(TAG, "sendWearableMessage() wearableMessage.getVersion() : " + message.getVersion());
        if (message.getVersion() >= MESSAGE_VERSION_5_03) {
            WLOG.d(TAG, "can send WearableMessage to Health");
            return sendDeviceWearableMessageV5_03(
                    sessionId,
                    message.getMessage(),
                    message.getSequence_num(),
                    message.getSender(),
                    message.getReceiver(),
                    message.getSource_node(),
                    message.getDestination_node(),
                    message.getVersion(),
                    message.getType(),
                    message.getBody());
        } else if (message.getVersion() >= MESSAGE_VERSION_5_02) {
            WLOG.d(TAG, "sendWearableMessage case2");
            return sendDeviceWearableMessage(
                    sessionId,
                    message.getMessage(),
                    message.getSequence_num(),
                    message.getSender(),
                    message.getReceiver(),
                    message.getSource_node(),
                    message.getDestination_node(),
                    message.getDevice(),
                    message.getVersion(),
                    message.getType(),
                    message.getBody());
        } else {
            WLOG.d(TAG, "sendWearableMessage case3");
            return sendDeviceWearableMessage(
                    sessionId,
                    message.getMessage(),
                    message.getSequence_num(),
                    message.getSender(),
                    message.getReceiver(),
                    message.getSource_node(),
                    message.getDestination_node(),
                    message.getDevice(),
                    message.getVersion(),
                    message.getType(),
                    message.getBody());
        }
    }

    /**
     * REQUEST and RESPONSE go to the SDK with node fields; REQUEST_ONLY and ERROR return true
     * without sending. A missing session, an SDK exception or any other message type falls through
     * to the queuing code below, which returns false.
     */
    private boolean sendDeviceWearableMessageV5_03(String sessionId, String messageType, int sequenceNumber, String sender, String receiver, String sourceNode, String destinationNode, double version, String type, String dataString) {
        String tempSessionId = mSessionIdMap.get(sessionId);

        if (tempSessionId != null) {
            try {
                WLOG.e(TAG, "sendDeviceWearableMessageV5_03()  messageType : " + messageType + ", sequenceNumber : " + sequenceNumber + ", sender : " + sender + ", receiver : " + receiver
                        + ", sourceNode : " + sourceNode + ", destinationNode : " + destinationNode + ", version : " + version);

                if (messageType.equals("REQUEST")) { // for V5_03
                    boolean requestResult = HealthConnectivityMessage.requestMessage(tempSessionId, sequenceNumber, sender, receiver, sourceNode, destinationNode, version, type, dataString);
                    WLOG.e(TAG, "requestMessage result : " + requestResult);
                    return requestResult;
                } else if (messageType.equals("RESPONSE")) { // for V5_03
                    boolean responsResult = HealthConnectivityMessage.responseMessage(tempSessionId, sequenceNumber, sender, receiver, sourceNode, destinationNode, version, type, dataString);
                    WLOG.e(TAG, "responseMessage result : " + responsResult);
                    return responsResult;
                }else if(messageType.equals("REQUEST_ONLY")){
                    WLOG.e(TAG, "sendWearableMessage() REQUEST_ONLY");
                    return true;
                }else if(messageType.equals("ERROR")){
                    WLOG.e(TAG, "sendWearableMessage() ERROR");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                WLOG.e(TAG, e.getMessage());
            }
        }
        WLOG.e(TAG, "sendDeviceWearableMessageV5_03 - Session is invalid");

        // The queue follows the seed: the plugin package name means the application queue, any
        // other seed the device queue. The device field is passed as null, so the queued JSON
        // carries no "device" key.
        if (FunctionUtil.getCurrentPluginPackageName().equals(sessionId)) {
            addDataInQueueAndRequestSession(SessionType.APPLICATION, DataType.MESSAGE, sessionId, getMessageJsonString(messageType, sequenceNumber, sender, receiver, sourceNode, destinationNode, null, version, type, dataString));
        } else {
            addDataInQueueAndRequestSession(SessionType.DEVICE, DataType.MESSAGE, sessionId, getMessageJsonString(messageType, sequenceNumber, sender, receiver, sourceNode, destinationNode, null, version, type, dataString));
        }
        return false;
    }

    /**
     * Pre-5.03 form. A missing session queues the message with its device name and returns false.
     * REQUEST and REMOTE_REQUEST call requestMessage, RESPONSE and REMOTE_RESPONSE call
     * responseMessage, REQUEST_ONLY and ERROR return true with nothing sent, and any other type
     * returns false without queuing.
     */
    private boolean sendDeviceWearableMessage(String sessionId, String messageType, int sequenceNumber, String sender, String receiver, String sourceNode, String destinationNode, String deviceName, double version, String type,
                                             String dataString) {
        String tempSessionId = mSessionIdMap.get(sessionId);
        if (tempSessionId == null) {
            WLOG.e(TAG, "sendDeviceWearableMessage - Session is invalid");
            addDataInQueueAndRequestSession(SessionType.DEVICE, DataType.MESSAGE, sessionId, getMessageJsonString(messageType, sequenceNumber, sender, receiver, sourceNode, destinationNode, deviceName, version, type, dataString));
            return false;
        }

        WLOG.d(TAG, "sendDeviceWearableMessage()  messageType : " + messageType + ", sequenceNumber : " + sequenceNumber + ", sender : " + sender + ", receiver : " + receiver + ", deviceType : " + deviceName + ", version : " +
                version);

        if (messageType.equals("REQUEST")) {
            return HealthConnectivityMessage.requestMessage(mSessionIdMap.get(sessionId), sequenceNumber, sender, receiver, deviceName, version, type, dataString);
        } else if (messageType.equals("RESPONSE")) {
            return HealthConnectivityMessage.responseMessage(mSessionIdMap.get(sessionId), sequenceNumber, sender, receiver, deviceName, version, type, dataString);
        } else if(messageType.equals("REQUEST_ONLY")){
            WLOG.d(TAG, "sendWearableMessage() REQUEST_ONLY");
            return true;
        }else if(messageType.equals("ERROR")){
            WLOG.d(TAG, "sendWearableMessage() ERROR");
            return true;
        }else if (messageType.equals("com.samsung.tizengear.shealth.REMOTE_REQUEST")) {
            return HealthConnectivityMessage.requestMessage(mSessionIdMap.get(sessionId), sequenceNumber, sender, receiver, deviceName, version, type, dataString);
        } else if (messageType.equals("com.samsung.tizengear.shealth.REMOTE_RESPONSE")) {
            return HealthConnectivityMessage.responseMessage(mSessionIdMap.get(sessionId), sequenceNumber, sender, receiver, deviceName, version, type, dataString);
        } else {
            WLOG.e(TAG, "sendWearableMessage() Invalid messageType : " + messageType);
            return false;
        }
    }

    /**
     * Selects the session a capability travels through: the device session for DEVICE_HEALTH, the
     * application session for APPLICATION_HEALTH; APPLICATION_DEVICE is not handled and always
     * yields false.
     */
    public enum CapabilityPassType {
        DEVICE_HEALTH(),
        APPLICATION_HEALTH(),
        APPLICATION_DEVICE();
    }

    /**
     * @param capabilityPassType - type of capability data
     * @param sessionIdSeed      - key of the session to send with
     * @param data               - JSON string
     * @return send result
     */
    public boolean sendCapability(CapabilityPassType capabilityPassType, String sessionIdSeed, String data) {
        // DEVICE_HEALTH needs a non-empty seed. With a session, unforced register and connection
        // reports go out before the capability request, and a successful request saves the
        // connected device info to preferences. Without one, the data is queued unless an
        // identical capability already waits for that seed. APPLICATION_HEALTH sends or queues
        // without that check, though the application queue removes duplicates itself. data must
        // not be null.
        WLOG.d(TAG, "sendCapability() capabilityPassType : " + capabilityPassType + ", sessionIdSeed : " + sessionIdSeed);
        WLOG.debug(TAG, "sendCapability() data : " + data);

        switch (capabilityPassType) {
            case DEVICE_HEALTH:
                if (TextUtils.isEmpty(sessionIdSeed)) {
                    WLOG.e(TAG, "sessionIdSeed is null or empty");
                    return false;
                }
                String tempSessionId = mSessionIdMap.get(sessionIdSeed);
                if (tempSessionId != null) {
                    sendCurrentRegisterStatus(false);
                    sendCurrentDeviceStatus(false);
                    boolean requestResult = HealthConnectivityCapability.request(tempSessionId, data.getBytes(Charset.forName("UTF-8")));
                    if(requestResult)
                    {
                        SharedPreferencesHelper.getInstance().setDeviceInfo(FunctionUtil.getConnectedDeviceInfo());
                    }

                    return requestResult;
                }
                WLOG.e(TAG, "sendCapability() Session is invalid");

                if (!isDuplicateCapaData(capabilityPassType, sessionIdSeed, data)) {
                    addDataInQueueAndRequestSession(SessionType.DEVICE, DataType.CAPABILITY, sessionIdSeed, data);
                } else {
                    WLOG.d(TAG, "already capa data exist in queue");
                }
                return false;

            case APPLICATION_HEALTH:
                String applicationSessionId = mSessionIdMap.get(sessionIdSeed);
                if (applicationSessionId != null) {
                    return HealthConnectivityCapability.request(applicationSessionId, data.getBytes(Charset.forName("UTF-8")));
                }
                WLOG.e(TAG, "sendCapability() Session is invalid");
                addDataInQueueAndRequestSession(SessionType.APPLICATION, DataType.CAPABILITY, sessionIdSeed, data);
                return false;

            case APPLICATION_DEVICE:
                WLOG.e(TAG, "sendCapability() APPLICATION_DEVICE ????");
                return false;

            default:
                break;
        }
        return false;
    }

    /**
     * Replays a queued connection item unforced. Returns false only when the JSON lacks a field;
     * true is returned even if the send itself fails or queues the item again.
     */
    private boolean sendConnectionStatus(String dataString) {
        JSONObject jObject;
        try {
            jObject = new JSONObject(dataString);
            sendConnectionStatus(jObject.getString("device_id"), jObject.getString("package_name"), jObject.getInt("connection_status"), jObject.getInt("suspended_mode"), false);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns -1 when the address has no entry, so any real status differs and is sent. A null
     * address makes ConcurrentHashMap throw, which is caught, so -1 is returned then as well.
     */
    private int getStoredConnectionStatus(String address) {
        int connectionStatus = -1;
        mLockDeviceConnectionStatus.lock();
        try {
            if (mDeviceConnectionStatusMap.containsKey(address)) {
                connectionStatus = mDeviceConnectionStatusMap.get(address);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLockDeviceConnectionStatus.unlock();
        }
        return connectionStatus;
    }

    /**
     * A null address makes the put throw; the exception is caught and nothing is cached.
     */
    private void setStoredConnectionStatus(String address, int connectionStatus) {
        mLockDeviceConnectionStatus.lock();
        try {
            mDeviceConnectionStatusMap.put(address, connectionStatus);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLockDeviceConnectionStatus.unlock();
        }
    }

    /**
     * Synchronized on the instance. When bound, the SDK is called if the status differs from the
     * cache or the call is forced; SUCCESS and the two illegal-state results update the cache and
     * return true, while binding, IO, parsing and unknown errors leave the cache unchanged so the
     * next unforced call retries. For example, with 2 cached, an unforced 2 returns true with no
     * SDK call, but 1 is sent.
     */
    public synchronized boolean sendConnectionStatus(String deviceId, String packageName, int connectionStatus, int suspendedMode, boolean allowToSend) {
        WLOG.d(TAG, "sendConnectionStatus() " + mSamsungHealthBindingValid +" "+ mApplicationDataQueue.isEmpty() + " deviceId : " + deviceId + ", packageName : " + packageName + ", connectionStatus : " + connectionStatus + ", suspendedMode : " + suspendedMode+" allowToSend : "+allowToSend);
        // prevent duplicate sending of connection status to SHealth
        try {
            if (mSamsungHealthBindingValid) {
                int storedConnectionStatus = getStoredConnectionStatus(deviceId);
                WLOG.d(TAG, "sendConnectionStatus() storedStatus : " + storedConnectionStatus+" allowToSend : "+allowToSend);
                if((storedConnectionStatus != connectionStatus) || allowToSend) {
                    HealthConnectivityDevice.Result result = HealthConnectivityDevice.setConnectionStatus(deviceId, packageName, connectionStatus, suspendedMode);
                    WLOG.dw(TAG, "sendConnectionStatus() : " + connectionStatus + "   result : " + result);
                    switch (result) {
                        case SUCCESS:
                            setStoredConnectionStatus(deviceId, connectionStatus);
                            return true;
                        case ERROR_ILLEGAL_STATE_NOT_REGISTERED:
                            WLOG.e(TAG, "ERROR_ILLEGAL_STATE_NOT_REGISTERED : " + result);
                            setStoredConnectionStatus(deviceId, connectionStatus);
                            return true;
                        case ERROR_ILLEGAL_STATE_NOT_UNREGISTERED:
                            WLOG.e(TAG, "ERROR_ILLEGAL_STATE_NOT_UNREGISTERED : " + result);
                            setStoredConnectionStatus(deviceId, connectionStatus);
                            return true;
                        case ERROR_BINDING_FAIL:
                        case ERROR_IO_EXCEPTION:
                        case ERROR_PARSING_EXCEPTION:
                        case ERROR_UNKNOWN:
                            WLOG.e(TAG, "Exception : " + result);
                            return false;
                        default:
                            WLOG.e(TAG, "Invalid result : " + result);
                            return false;
                    }
                }
                // Unchanged status without force counts as success; nothing is sent.
                return true;
            } else {
                WLOG.d(TAG, "sendConnectionStatus() Service binding status is invalid");
                // The item goes to the application queue under the package name and binding is
                // requested; checkApplicationDataQueue replays it once an application session id
                // is stored under that name.
                addDataInQueueAndRequestSession(SessionType.APPLICATION, DataType.CONNECTION, packageName, getConnectionStatusJsonString(deviceId, packageName, connectionStatus, suspendedMode));
                return false;
            }
        } catch (RemoteException e) {
            // A RemoteException leaves the cache untouched and returns false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Replays a queued register item unforced; the model name is read from the same JSON. Returns
     * false only on a JSON error.
     */
    private boolean sendRegisterStatus(String dataString) {
        JSONObject jObject;
        try {
            jObject = new JSONObject(dataString);
            String name = jObject.getString("model_name");
            sendRegisterStatus(jObject.getString("device_id"), jObject.getString("package_name"), name, jObject.getInt("register_status"), false);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same rules as getStoredConnectionStatus: -1 for an absent or null address.
     */
    private int getStoredRegisterStatus(String address) {
        int registerStatus = -1;
        mLockRegisterStatus.lock();
        try {
            if (mRegisterStatusMap.containsKey(address)) {
                registerStatus = mRegisterStatusMap.get(address);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLockRegisterStatus.unlock();
        }
        return registerStatus;
    }

    /**
     * A null address makes the put throw; the exception is caught and nothing is cached.
     */
    private void setStoredRegisterStatus(String address, int registerStatus) {
        mLockRegisterStatus.lock();
        try {
            mRegisterStatusMap.put(address, registerStatus);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mLockRegisterStatus.unlock();
        }
    }

    /**
     * Same flow as sendConnectionStatus, with register statuses and its own cache: skipped when
     * unchanged and not forced, cached on SUCCESS or either illegal-state result, left uncached on
     * the error results, and queued with a binding request while unbound.
     */
    public synchronized boolean sendRegisterStatus(String deviceId, String packageName, String modelName, int registerStatus, boolean allowToSend) {
        WLOG.d(TAG, "sendRegisterStatus() " + mSamsungHealthBindingValid +" "+ mApplicationDataQueue.isEmpty() + " deviceId : " + deviceId + ", packageName : " + packageName + ", modelName : " + modelName + ", registerStatus : " + registerStatus+" allowToSend : "+allowToSend);
        // prevent duplicate sending of register status to SHealth
        try {
            if (mSamsungHealthBindingValid) {
                int storedRegisterStatus = getStoredRegisterStatus(deviceId);
                WLOG.d(TAG, "******  sendRegisterStatus() : " + registerStatus + " storedStatus " + storedRegisterStatus+" allowToSend "+allowToSend);
                if((storedRegisterStatus != registerStatus) || allowToSend) {
                    HealthConnectivityDevice.Result result = HealthConnectivityDevice.setRegisterStatus(deviceId, packageName, modelName, registerStatus);
                    WLOG.dw(TAG, "sendRegisterStatus() : " + registerStatus + "   result : " + result);
                    switch (result) {
                        case SUCCESS:
                            setStoredRegisterStatus(deviceId, registerStatus);
                            return true;
                        case ERROR_ILLEGAL_STATE_NOT_REGISTERED:
                            WLOG.e(TAG, "ERROR_ILLEGAL_STATE_NOT_REGISTERED : " + result);
                            setStoredRegisterStatus(deviceId, registerStatus);
                            return true;
                        case ERROR_ILLEGAL_STATE_NOT_UNREGISTERED:
                            WLOG.e(TAG, "ERROR_ILLEGAL_STATE_NOT_UNREGISTERED : " + result);
                            setStoredRegisterStatus(deviceId, registerStatus);
                            return true;
                        case ERROR_BINDING_FAIL:
                        case ERROR_IO_EXCEPTION:
                        case ERROR_PARSING_EXCEPTION:
                        case ERROR_UNKNOWN:
                            WLOG.e(TAG, "Exception : " + result);
                            return false;
                        default:
                            WLOG.e(TAG, "Invalid result : " + result);
                            return false;
                    }
                }
                return true;
            } else {
                WLOG.e(TAG, "sendRegisterStatus() Session is invalid");
                addDataInQueueAndRequestSession(SessionType.APPLICATION, DataType.REGISTER, packageName, getRegisterStatusJsonString(modelName, deviceId, packageName, registerStatus));
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Queues first and then calls shealthBinding, which binds or reopens sessions so a session
     * callback will drain the queue. If the feature is unsupported, shealthBinding empties the
     * queues, including this item.
     */
    private void addDataInQueueAndRequestSession(SessionType sessionType, DataType dataType, String sessionIdSeed, String data) {
        addDataInQueue(sessionType, dataType, sessionIdSeed, data);

        // request SAMSUNG Health binding.
        shealthBinding();
    }

    /**
     * Iterates a copy of the queue so other threads may offer or poll meanwhile. A match needs the
     * same data type and equal data text; the session seed is not compared.
     */
    private boolean hasQueueSameMessage(Queue messageQueue, DataType dataType, String data) {
        if ((messageQueue != null) && !messageQueue.isEmpty()) {
            ArrayList<MessageData> messageArrayList = new ArrayList<MessageData>(messageQueue);
            for (int i = 0; i < messageArrayList.size(); i++) {
                MessageData messageData = messageArrayList.get(i);
                if (messageData != null && (messageData.mDataType == dataType) && (messageData.mData != null && messageData.mData.equals(data))) {
                    WLOG.d(TAG, "hasQueueSameMessage has same data");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The application queue skips duplicates here; device queues accept every item, and only
     * sendCapability checks them for repeated capabilities. LinkedBlockingDeque is created without
     * a bound, so offer does not fail for lack of room.
     */
    private void addDataInQueue(SessionType sessionType, DataType dataType, String sessionIdSeed, String data) {
        WLOG.d(TAG, "addDataInQueue : " + sessionType + ", dataType : " + dataType + ", sessionIdSeed : " + sessionIdSeed + ", data : " + data);
        Queue<MessageData> currentQueue;
        switch (sessionType) {
            case APPLICATION:
                if (!hasQueueSameMessage(mApplicationDataQueue, dataType, data)) {
                    mApplicationDataQueue.offer(new MessageData(dataType, sessionIdSeed, data));
                }

                break;

            case DEVICE:
                currentQueue = mDeviceDataQueueMap.get(sessionIdSeed);
                if (currentQueue == null) {
                    WLOG.d(TAG, "deviceDataQueue is null. make new message data queue. sessionIdSeed : " + sessionIdSeed);
                    currentQueue = new LinkedBlockingDeque<MessageData>();
                    mDeviceDataQueueMap.put(sessionIdSeed, currentQueue);
                }

                currentQueue.offer(new MessageData(dataType, sessionIdSeed, data));
                break;

            default:
                break;
        }
    }

    /**
     * Builds the JSON replayed by sendConnectionStatus(String). org.json drops keys whose value is
     * null, so a null device id leaves no "device_id" and the later replay fails with a
     * JSONException and returns false.
     */
    private String getConnectionStatusJsonString(String deviceId, String packageName, int connectionStatus, int suspendedMode) {
        JSONObject connectionStatusData = new JSONObject();
        try {
            connectionStatusData.put("property", "connection");
            connectionStatusData.put("device_id", deviceId);
            connectionStatusData.put("package_name", packageName);
            connectionStatusData.put("connection_status", connectionStatus);
            connectionStatusData.put("suspended_mode", suspendedMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return connectionStatusData.toString();
    }

    /**
     * Builds the JSON replayed by sendRegisterStatus(String); its keys must match the ones that
     * method reads.
     */
    private String getRegisterStatusJsonString(String modelName, String deviceId, String packageName, int registerStatus) {
        JSONObject registerStatusData = new JSONObject();
        try {
            registerStatusData.put("property", "register");
            registerStatusData.put("model_name", modelName);
            registerStatusData.put("device_id", deviceId);
            registerStatusData.put("package_name", packageName);
            registerStatusData.put("register_status", registerStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return registerStatusData.toString();
    }

    /**
     * The "device" key is added only for a non-null device type, and the node keys only when both
     * nodes are non-null. A JSONException yields an empty string.
     */
    public static String getMessageJsonString(String messageType, int sequenceNumber, String sender, String receiver, String sourceNode, String destinationNode, String deviceType, double version, String type,
                                              String receivedData) {
        WLOG.d(TAG, "getMessageJsonString sourceNode="+sourceNode);

        try {
            JSONObject messageJson = new JSONObject();
            messageJson.put("message", messageType);
            messageJson.put("sender", sender);
            messageJson.put("receiver", receiver);
            messageJson.put("sequence_num", sequenceNumber);
            messageJson.put("version", version);
            messageJson.put("type", type);
            messageJson.put("body", receivedData);

            if(deviceType != null) {
                messageJson.put("device", deviceType);
            }else{
                WLOG.e(TAG, "deviceType is null");
            }

            // check null for sourceNode and destinationNode
            if(sourceNode != null && destinationNode != null) {
                messageJson.put("source_node", sourceNode);
                messageJson.put("destination_node", destinationNode);
            }else{
                WLOG.e(TAG, "source or destination node is null");
            }
            return messageJson.toString();
        } catch (JSONException e) {
            WLOG.logThrowable(TAG, e);
            return "";
        }
    }

    /**
     * Application sessions have a single queue, so their seed is not needed; device sessions drain
     * the queue for their own seed.
     */
    private void checkDataQueue(SessionType sessionType, String sessionIdSeed) {
        WLOG.d(TAG, "checkDataQueue() sessionType : " + sessionType+" sessionIdSeed : "+sessionIdSeed);
        switch (sessionType) {
            case APPLICATION:
                checkApplicationDataQueue();
                break;

            case DEVICE:
                checkDeviceDataQueue(sessionIdSeed);
                break;

            default:
                break;
        }
    }

    /**
     * Only DEVICE_HEALTH capabilities are checked; with no queue yet for the seed there is nothing
     * to duplicate.
     */
    private boolean isDuplicateCapaData(CapabilityPassType capabilityPassType, String sessionIdSeed, String data) {
        WLOG.d(TAG, "isDuplicateCapaData " + capabilityPassType + " , " + sessionIdSeed + " , " + data);

        if (capabilityPassType != CapabilityPassType.DEVICE_HEALTH) return false;

        Queue<MessageData> deviceDataQueue = mDeviceDataQueueMap.get(sessionIdSeed);
        if (deviceDataQueue == null) {
            return false;
        }

        return hasQueueSameMessage(deviceDataQueue, DataType.CAPABILITY, data);
    }

    /**
     * Synchronized; polls items in arrival order and replays each by its type. When an item's seed
     * has no stored session id, draining stops and returns false, and the polled item is not
     * re-queued here. MESSAGE items have no case and are skipped. An exception also ends the drain
     * with false.
     */
    private synchronized boolean checkApplicationDataQueue() {
        WLOG.d(TAG, "checkApplicationDataQueue() mApplicationDataQueue.size() :  " + mApplicationDataQueue.size());
        while (!mApplicationDataQueue.isEmpty()) {
            MessageData messageData = mApplicationDataQueue.poll();

            if (messageData == null) {
                WLOG.d(TAG, "messageData is null in checkQueue()");
                continue;
            }

            String sessionId = mSessionIdMap.get(messageData.getSessionIdSeed());
            if (sessionId == null) {
                WLOG.d(TAG, "sessionId is null in checkQueue()");
                return false;
            }

            DataType dataType = messageData.getDataType();
            WLOG.d(TAG, "checkApplicationDataQueue() dataType : " + dataType);
            try {
                switch (dataType) {
                    case CAPABILITY:
                        sendCapability(CapabilityPassType.APPLICATION_HEALTH, messageData.mSessionIdSeed, messageData.getData());
                        break;
                    case CONNECTION:
                        sendConnectionStatus(messageData.getData());
                        break;
                    case REGISTER:
                        sendRegisterStatus(messageData.getData());
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                WLOG.logThrowable(TAG, e);
                return false;
            }
        }
        return true;
    }

    /**
     * Drains one device queue. Items with an empty seed are skipped. If the seed has no session
     * id, the polled item is pushed back to the front (the queue was created as a
     * LinkedBlockingDeque in addDataInQueue) and draining stops until the next session connection.
     * An exception ends the drain with false.
     */
    private boolean checkDeviceDataQueue(String sessionIdSeed) {
        Queue<MessageData> deviceDataQueue = mDeviceDataQueueMap.get(sessionIdSeed);
        if (deviceDataQueue == null) {
            WLOG.e(TAG, "deviceDataQueue is null sessionIdSeed : " + sessionIdSeed);
            return false;
        }

        WLOG.d(TAG, "checkDeviceDataQueue() mDeviceDataQueue.size() :  " + deviceDataQueue.size() );
        while (!deviceDataQueue.isEmpty()) {
            MessageData messageData = deviceDataQueue.poll();

            if (messageData == null) {
                WLOG.e(TAG, "messageData is null in checkQueue()");
                continue;
            }

            if (TextUtils.isEmpty(messageData.getSessionIdSeed())) {
                WLOG.e(TAG, "messageData getSessionIdSeed is null in checkQueue()");
                continue;
            }

            String sessionId = mSessionIdMap.get(messageData.getSessionIdSeed());
            // The cast depends on addDataInQueue having created this queue as a
            // LinkedBlockingDeque.
            if (sessionId == null) {
                WLOG.d(TAG, "sessionId is null in checkQueue()");
                ((LinkedBlockingDeque<MessageData>) deviceDataQueue).offerFirst(messageData);
                return false;
            }

            DataType dataType =  messageData.getDataType();
            WLOG.d(TAG, "checkDeviceDataQueue() dataType : " + dataType);
            try {
                switch (dataType) {
                    case CAPABILITY:
                        sendCapability(CapabilityPassType.DEVICE_HEALTH, messageData.mSessionIdSeed, messageData.getData());
                        break;
                    case CONNECTION:
                        sendConnectionStatus(messageData.getData());
                        break;
                    case REGISTER:
                        sendRegisterStatus(messageData.getData());
                        break;
                    case MESSAGE:
                        sendWearableMessage(messageData.getSessionIdSeed(), messageData.getData());
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                WLOG.logThrowable(TAG, e);
                return false;
            }
        }
        return true;
    }

    /**
     * Selects which queue an item goes into and which drain method replays it.
     */
    private enum SessionType {
        APPLICATION, DEVICE;
    }

    /**
     * Selects the replay call for a queued item; MESSAGE is replayed only from device queues.
     */
    private enum DataType {
        CAPABILITY, REGISTER, CONNECTION, MESSAGE;
    }

    /**
     * Holds one queued item: its type, the seed naming the session it needs, and its payload,
     * which is a status or message JSON string or raw capability data.
     */
    private static class MessageData {
        private DataType mDataType;
        private String mSessionIdSeed;
        private String mData;

        public MessageData(DataType dataType, String sessionIdSeed, String data) {
            mDataType = dataType;
            mSessionIdSeed = sessionIdSeed;
            mData = data;
        }

        public DataType getDataType() {
            return mDataType;
        }

        public String getSessionIdSeed() {
            return mSessionIdSeed;
        }

        public String getData() {
            return mData;
        }

        public String toString() {
            return mDataType + " , " + mSessionIdSeed + " , " + mData;
        }
    }

    /**
     * Each message, whatever it contains, makes the singleton run shealthBinding on the handler's
     * looper.
     */
    private static class ConnectivityManagerHandler extends Handler {

        private ConnectivityManagerHandler(Looper loop) {
            super(loop);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sendBindService(msg);
        }

        private void sendBindService(Message msg) {
            WLOG.d(TAG, "sendBindService()");
            if (msg == null) {
                WLOG.e(TAG, "Message is null");
            } else {
                mInstance.shealthBinding();
            }
        }
    }

    /**
     * A new handler is bound to the calling thread's looper, so the caller must run on a thread
     * that has a Looper; binding follows about 100 ms later.
     */
    private void sendHealthBindingMessage() {
        WLOG.d(TAG, "sendHealthBindingMessage");
        Message msg = Message.obtain();
        new ConnectivityManagerHandler(Looper.myLooper()).sendMessageDelayed(msg, 100);
    }

    /**
     * Registers the observer only once. On success the snapshot is reloaded under the device-list
     * lock; a failed registration leaves the flag false, so the next call retries and reloads the
     * snapshot again.
     */
    public void setCpObserver() {
        WLOG.d(TAG, "setCpObserver() : " + mCPObserverRegistered);
        if (!mCPObserverRegistered) {
            mCPObserverRegistered = addCpObserve(CP_ADDRESS);
            synchronized (mDeviceListLockObject) {
                mDeviceStatusInfoMap = null;
                mDeviceStatusInfoMap = getDeviceMapFromCp();
            }
        }
    }


    /**
     * The flag is reset even when unregistering throws; the snapshot map is kept as it was.
     */
    public void unsetCpObserver() {
        WLOG.d(TAG, "unsetCpObserver() : " + mCPObserverRegistered);
        if (mCPObserverRegistered) {
            removeCpObserve();
        }
        mCPObserverRegistered = false;
    }

    /**
     * Loads the snapshot and, if a connected address exists, sends unforced register and
     * connection reports; with binding still false these are queued and trigger binding.
     */
    private void setDeviceStatusMonitorInternal() {
        WLOG.d(TAG, "setDeviceStatusMonitorInternal()");

        setCpObserver();

        // check current connected device. if exist and status is connected -> set to initial event
        String currentConnectedDevice = null;
        if(FunctionUtil.getConnectedDeviceInfo() != null){
            currentConnectedDevice = FunctionUtil.getConnectedDeviceInfo().getBtAddress();
        }

        if (currentConnectedDevice == null) {
            WLOG.e(TAG, "setDeviceStatusMonitorInternal() no connected device.!!");
        } else {
            WLOG.d(TAG, "setDeviceStatusMonitorInternal() current connected device : " + currentConnectedDevice);
            sendCurrentRegisterStatus(false);
            sendCurrentDeviceStatus(false);
        }
    }

    /**
     * Unforced, so the cache suppresses a status already reported for this device; null info is
     * only logged.
     */
    private void onReceiveRegisterChangeEvent(DeviceStatusInfo deviceInfo, int registerStatus) {
        if(deviceInfo != null) {
            sendRegisterStatus(deviceInfo.getId(), deviceInfo.getSupportPackageName(), deviceInfo.getName(), registerStatus, false);
        } else {
            WLOG.e(TAG, "onReceiveRegisterChangeEvent Invalid deviceInfo. ");
        }
    }

    /**
     * Sends with the device's own suspended mode; unforced and skipped for null info like the
     * register variant.
     */
    private void onReceiveConnectionChangeEvent(DeviceStatusInfo deviceInfo, int connectionStatus) {
        if(deviceInfo != null) {
            sendConnectionStatus(deviceInfo.getId(), deviceInfo.getSupportPackageName(), connectionStatus, deviceInfo.getSuspendedMode(), false);
        } else {
            WLOG.e(TAG, "onReceiveConnectionChangeEvent : Invalid deviceInfo. ");
        }
    }

    /**
     * Reports the connected device under the plugin package name: 2 when connected, otherwise 1,
     * suspended mode 0. The loop only logs list entries. Holds the device-list lock while entering
     * the instance monitor of sendConnectionStatus.
     */
    public void sendCurrentDeviceStatus(boolean allowToSend){
        synchronized (mDeviceListLockObject) {
            WLOG.d(TAG, "****** sendCurrentDeviceStatus + " + allowToSend);
            for (DeviceStatusInfo info : mDeviceInfoList) {
                WLOG.d(TAG, "****** sendCurrentDeviceStatus deviceInfo : " + info.toString());
            }
            sendConnectionStatus(FunctionUtil.getConnectedDeviceInfo().getBtAddress(), FunctionUtil.getCurrentPluginPackageName(),
                    FunctionUtil.getConnectedDeviceInfo().isConnected() ? 2 : 1, 0, allowToSend);
        }
    }

    /**
     * Reports register status 12 for the connected address with its model name; the loop only logs
     * list entries.
     */
    public void sendCurrentRegisterStatus(boolean allowToSend){
        synchronized (mDeviceListLockObject) {
            WLOG.d(TAG, "****** sendCurrentRegisterStatus : " + FunctionUtil.getConnectedDeviceInfo().toString()+" allowToSend "+allowToSend);
            for (DeviceStatusInfo info : mDeviceInfoList) {
                WLOG.d(TAG, "****** sendCurrentRegisterStatus deviceInfo : " + info.toString());
            }
            sendRegisterStatus(FunctionUtil.getConnectedDeviceInfo().getBtAddress(), FunctionUtil.getCurrentPluginPackageName(), FunctionUtil.getConnectedDeviceInfo().getModelName(),
                    12, allowToSend);
        }
    }

    /**
     * Reads every provider row and keeps those for the plugin package with a non-null device name
     * and model name. Column "connected" 1 gives status 1; 2 gives status 2 only when bt_id
     * matches the connected address ignoring case, else 1; 4 gives status 2 with suspended mode 4;
     * other values are skipped. Later rows overwrite earlier ones with the same bt_id. Exceptions
     * are logged and the rows read so far are returned; the cursor is always closed.
     */
    private Map<String, DeviceStatusInfo> getDeviceMapFromCp() {
        WLOG.d(TAG, "getDeviceMapFromCp");

        final Uri CONTENT_URI = Uri.parse(CP_ADDRESS);

        Cursor cursor = null;
        Map<String, DeviceStatusInfo> deviceMap = new ConcurrentHashMap<String, DeviceStatusInfo>();

        try {
            cursor = HMApplication.getAppContext().getContentResolver().query(CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String package_name = cursor.getString(cursor.getColumnIndex("package_name"));
                    final String device_name = cursor.getString(cursor.getColumnIndex("device_name"));
                    String bt_id = cursor.getString(cursor.getColumnIndex("bt_id"));

                    final int last_launch = cursor.getInt(cursor.getColumnIndex("last_launch"));
                    int device_status = cursor.getInt(cursor.getColumnIndex("connected"));
                    String bluetooth_name = cursor.getString(cursor.getColumnIndex("device_fixed_name"));

                    // Model name and device type are derived for every row, including rows later
                    // skipped for a different package.
                    String modelName = getModelNameFromBtName(bluetooth_name);
                    int deviceTypeFromModel = FunctionUtil.getDeviceTypeByModelName(modelName);

                    if (FunctionUtil.getCurrentPluginPackageName().equals(package_name)) {
                        if (device_name == null || modelName == null) {
                            continue;
                        }
                        switch (device_status) {
                            case 1: // disconnected
                                DeviceStatusInfo disconnectedDeviceInfo = getDeviceInfo(modelName, bt_id, deviceTypeFromModel, package_name, 1, 0);
                                WLOG.d(TAG, "getDeviceMapFromCp() Add DeviceList : " + disconnectedDeviceInfo.toString());
                                deviceMap.put(disconnectedDeviceInfo.getId(), disconnectedDeviceInfo);
                                break;

                            // Example: a row says 2 but the connected address differs or is
                            // missing, so the entry is stored as 1 and only an error is logged.
                            case 2: // connected
                                int connectionStatus = 1;
                                // verify connection state of binding info
                                ConnectedDeviceInfo connectedDeviceInfo = FunctionUtil.getConnectedDeviceInfo();
                                if(connectedDeviceInfo != null && connectedDeviceInfo.getBtAddress() != null && connectedDeviceInfo.getBtAddress().equalsIgnoreCase(bt_id)) {
                                    connectionStatus = 2;
                                } else {
                                    WLOG.e(TAG, "getDeviceMapFromCp() CP " + bt_id + "  has wrong connection state : ");
                                }

                                DeviceStatusInfo connectedDevice = getDeviceInfo(modelName, bt_id, deviceTypeFromModel, package_name, connectionStatus, 0);

                                WLOG.d(TAG, "getDeviceMapFromCp() Add DeviceList : " + connectedDevice.toString());
                                deviceMap.put(connectedDevice.getId(), connectedDevice);

                                break;

                            case 4: // suspended
                                DeviceStatusInfo suspendedDevice = getDeviceInfo(modelName, bt_id, deviceTypeFromModel, package_name, 2, 4);
                                WLOG.d(TAG, "getDeviceMapFromCp() Add DeviceList : " + suspendedDevice.toString());
                                deviceMap.put(suspendedDevice.getId(), suspendedDevice);
                                break;

                            default:
                                WLOG.d(TAG, "getDeviceMapFromCp() This device status is invalid. wearableFixedName : " + modelName + ", deviceStatus : " + device_status);
                                break;
                        }
                    }
                }
            } else {
                WLOG.e(TAG, "getDeviceMapFromCp : cursor is null or 0");
            }
        } catch (Exception e) {
            WLOG.logThrowable(TAG, e);
        } finally {
            if(cursor != null) cursor.close();
        }
        return deviceMap;
    }

    /**
     * Creates a snapshot entry with the given connection status and suspended mode already set.
     */
    private DeviceStatusInfo getDeviceInfo(String modelName, String deviceId, int deviceType, String packageName, int connectionStatus, int suspendedMode) {
        DeviceStatusInfo deviceInfo = new DeviceStatusInfo(modelName, deviceId, deviceType, packageName);
        deviceInfo.setConnectionStatus(connectionStatus);
        deviceInfo.setSuspendedMode(suspendedMode);

        return deviceInfo;
    }

    /**
     * Keeps the text before the first " (" or the whole name when there is none; for example "Band
     * X (3F2A)" gives "Band X". Null input gives null, and getDeviceMapFromCp then skips the row.
     */
    private String getModelNameFromBtName(String bluetoothName) {
        if(bluetoothName == null) {
            WLOG.e(TAG, "bluetoothName is null");
            return null;
        }
        int index = bluetoothName.indexOf(" (");
        String modelName = bluetoothName;
        if (index != -1) {
            modelName = bluetoothName.substring(0, index);
        }
        return modelName;
    }

    /**
     * Registered with descendant notifications, so changes to URIs below the Device path also
     * fire; a null address or a registration exception returns false.
     */
    private boolean addCpObserve(String cpAddress) {
        if (cpAddress == null) {
            return false;
        }

        try {
            HMApplication.getAppContext().getContentResolver().registerContentObserver(Uri.parse(cpAddress), true, mWearableConnectedObserver);
        } catch (Exception e) {
            WLOG.e(TAG, "Exception happen. in addCPObserve : " + cpAddress + " : " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Returns false when unregistering throws; setCpObserver relies only on the flag, not on this
     * result.
     */
    private boolean removeCpObserve() {
        try {
            HMApplication.getAppContext().getContentResolver().unregisterContentObserver(mWearableConnectedObserver);
        } catch (Exception e) {
            WLOG.e(TAG, e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Only promotes an existing entry to 2 when isConnected is true and the entry is not already
     * 2; it never lowers a status and sends nothing to the service.
     */
    private void setConnectionStatusInDeviceStatusInfoMap(String address, boolean isConnected) {
        WLOG.d(TAG, "setConnectionStatusInDeviceStatusInfoMap() : " + address + " " + isConnected);

        if (mDeviceStatusInfoMap == null) return;

        synchronized (mDeviceListLockObject) {
            try {
                if ((mDeviceStatusInfoMap.get(address) != null) && isConnected && (mDeviceStatusInfoMap.get(address).getConnectionStatus() != 2)) {
                    //change connection status
                    mDeviceStatusInfoMap.get(address).setConnectionStatus(2);
                    WLOG.d(TAG, "2000 - change connection status");
                }
            } catch (Exception e) {
                WLOG.e(TAG, "2000 - Exception " + e.getMessage());
            }
        }
    }

    // according to the CP change -> Device List changed.
    private void onChangeReceivedUsingMap() {
        synchronized (mDeviceListLockObject) {
            Map<String, DeviceStatusInfo> newDeviceMap = getDeviceMapFromCp();
            if (mDeviceStatusInfoMap == null) mDeviceStatusInfoMap = new ConcurrentHashMap<String, DeviceStatusInfo>();
            if (newDeviceMap == null ) newDeviceMap = new ConcurrentHashMap<String, DeviceStatusInfo>();

            // Null maps are replaced by empty ones so the size comparison below always has two
            // maps.
            WLOG.d(TAG, "onChangeReceivedUsingMap() : " + newDeviceMap.size() + " " + mDeviceStatusInfoMap.size());
            // internal device is deleted from CP - disconnected/unregistered
            if(mDeviceStatusInfoMap.size() > newDeviceMap.size()){
                Iterator<String> iter = mDeviceStatusInfoMap.keySet().iterator();
                if(iter != null) {
                    while (iter.hasNext()) // compare all the items in the device list & current status
                    {
                        String key = null;
                        DeviceStatusInfo newDeviceStatusInfo = null;
                        DeviceStatusInfo oldDeviceStatusInfo = null;
                        try
                        {
                            key = iter.next();
                            newDeviceStatusInfo = newDeviceMap.get(key);
                            oldDeviceStatusInfo = mDeviceStatusInfoMap.get(key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(newDeviceStatusInfo != null) { // device still exists, compare connection status

                            if(oldDeviceStatusInfo != null) {
                                WLOG.e(TAG, "onChangeReceivedUsingMap()[1] : " + oldDeviceStatusInfo.getConnectionStatus() + " vs " + newDeviceStatusInfo.getConnectionStatus());
                                if (newDeviceStatusInfo.getConnectionStatus() != oldDeviceStatusInfo.getConnectionStatus()) {
                                    onReceiveConnectionChangeEvent(newDeviceStatusInfo, newDeviceStatusInfo.getConnectionStatus()); // connection status is being received .
                                }
                            }

                        } else {
                            // Strange case, but remove from device list and set connection and register status -> disconnected/unregistered
                            if(oldDeviceStatusInfo != null) {
                                WLOG.e(TAG, "onChangeReceivedUsingMap()[2] : " + oldDeviceStatusInfo.getConnectionStatus());
                                onReceiveConnectionChangeEvent(oldDeviceStatusInfo, 1);
                                onReceiveRegisterChangeEvent(oldDeviceStatusInfo, 10);
                            }
                        }
                    }
                }
            }
            // internal device is added to CP - connected/registered
            else if(mDeviceStatusInfoMap.size() < newDeviceMap.size()){
                Iterator<String> iter = newDeviceMap.keySet().iterator();
                if(iter != null) {
                    while (iter.hasNext()) {
                        String key = null;
                        DeviceStatusInfo newDeviceStatusInfo = null;
                        DeviceStatusInfo oldDeviceStatusInfo = null;
                        try
                        {
                            key = iter.next();
                            newDeviceStatusInfo = newDeviceMap.get(key);
                            oldDeviceStatusInfo = mDeviceStatusInfoMap.get(key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // find device which needs to add to device list & map. i.e : disconnected->connected
                        if(oldDeviceStatusInfo != null) { // BT device exists, connection status transition  : connected -> disconnected or disconnected -> connected
                            if(newDeviceStatusInfo != null) {
                                WLOG.e(TAG, "onChangeReceivedUsingMap()[3] : " + oldDeviceStatusInfo.getConnectionStatus() + " vs " + newDeviceStatusInfo.getConnectionStatus());
                                if(newDeviceStatusInfo.getConnectionStatus() != oldDeviceStatusInfo.getConnectionStatus()){
                                    // connection status is being received
                                    onReceiveConnectionChangeEvent(newDeviceStatusInfo, newDeviceStatusInfo.getConnectionStatus());
                                }
                            }
                        } else {
                            // A device absent from the old snapshot gets a register report first,
                            // then a connection report only if it is 2.
                            if(newDeviceStatusInfo != null) {
                                WLOG.e(TAG, "onChangeReceivedUsingMap()[4] : " + newDeviceStatusInfo.getConnectionStatus());
                                onReceiveRegisterChangeEvent(newDeviceStatusInfo, 12);
                                if (newDeviceStatusInfo.getConnectionStatus() == 2) {
                                    onReceiveConnectionChangeEvent(newDeviceStatusInfo, newDeviceStatusInfo.getConnectionStatus());
                                }
                            }
                        }
                    }
                }
            }
            // no changed device map size. But, some values could be changed
            else {
                Iterator<String> iter = mDeviceStatusInfoMap.keySet().iterator();
                if(iter != null) {
                    while (iter.hasNext()) // compare all the items in the device list & current status
                    {
                        String key = null;
                        DeviceStatusInfo newDeviceStatusInfo = null;
                        DeviceStatusInfo oldDeviceStatusInfo = null;
                        try
                        {
                            key = iter.next();
                            newDeviceStatusInfo = newDeviceMap.get(key);
                            oldDeviceStatusInfo = mDeviceStatusInfoMap.get(key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (newDeviceStatusInfo == null || oldDeviceStatusInfo == null) continue;

                        WLOG.e(TAG, "onChangeReceivedUsingMap()[5] : " + oldDeviceStatusInfo.getConnectionStatus() + " vs " + newDeviceStatusInfo.getConnectionStatus());

                        if (oldDeviceStatusInfo.getConnectionStatus() != newDeviceStatusInfo.getConnectionStatus()) { // connection status changed
                            onReceiveConnectionChangeEvent(newDeviceStatusInfo, newDeviceStatusInfo.getConnectionStatus());
                        } else { // same connection status but maybe suspendedMode can be changed
                            // Bit 4 is set when the new entry's suspended mode is exactly 4 and
                            // cleared otherwise. For example, old 0 and new 4 give 4, which
                            // differs from 0, so the entry is updated and reported; old 4 and new
                            // 0 give 0, also reported.
                            int changedSuspendedMode = getCheckedSuspendedStatus(oldDeviceStatusInfo.getSuspendedMode(), 4, (4 == newDeviceStatusInfo.getSuspendedMode() ? true : false));
                            if (changedSuspendedMode != oldDeviceStatusInfo.getSuspendedMode()) {
                                newDeviceStatusInfo.setSuspendedMode(changedSuspendedMode);
                                onReceiveConnectionChangeEvent(newDeviceStatusInfo, newDeviceStatusInfo.getConnectionStatus());
                            }
                        }
                    }
                }
            }
            // The old map is emptied and the fresh one becomes the snapshot, so the next provider
            // change is compared against these rows.
            mDeviceStatusInfoMap.clear();
            mDeviceStatusInfoMap = newDeviceMap;
        }
    }

    /**
     * Sets the event bits when check is true and clears them otherwise; for example (1, 4, true)
     * gives 5 and (5, 4, false) gives 1.
     */
    private int getCheckedSuspendedStatus(int suspendedStatus, int event, boolean check) {
        return check ? suspendedStatus | event : suspendedStatus & (~event);
    }

}
