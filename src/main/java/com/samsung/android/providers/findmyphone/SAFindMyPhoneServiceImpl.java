/*
 * Handles the phone side of a find-my-phone feature driven by a connected wearable. Text arriving
 * on the channel enters onDataAvailableonChannel, which picks a handler by matching message-id
 * substrings: alert start and stop, found-device, host number, and location-setting queries. A
 * state machine held in mState (idle, processing start, alerting, processing stop) guards the
 * alert path. Alert messages that arrive while a start or stop is processing are cached in two
 * parallel queues, and setState replays them once the state returns to idle or alerting. Timeouts
 * run on a static main-looper Handler, and replies are built as binary packets or JSON payloads
 * for the wearable connection manager.
 */
package com.samsung.android.providers.findmyphone;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.sdk.SsdkUnsupportedException;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONException;

/**
 * Process-wide instance reached through getInstance. The constructor runs onCreate, so each
 * construction registers the broadcast receiver again and replaces the static timeout handler.
 */
public class SAFindMyPhoneServiceImpl {
    private static final String TAG = SAFindMyPhoneServiceImpl.class
            .getSimpleName();
    /**
     * Column read from each device row in getConnectedType; its value is handed to the host
     * manager to look up that device's connection type.
     */
    private static final String DEVICE_BT_ID_VALUE = "bt_id";
    /**
     * Device registry content provider queried in getConnectedType for the bt ids of known
     * devices.
     */
    private static final Uri DEVICE_CONTENT_URI = Uri
            .parse("content://"
                    + "com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider"
                    + "/Device");

    /**
     * Values kept in mState. Only idle and alerting let setState drain the message cache. While in
     * either processing state, onDataAvailableonChannel caches incoming alert messages instead of
     * handling them.
     */
    static final int STATE_IDLE_VALUE = 100;
    private static final int STATE_PROCESS_START_ALERT_VALUE = 101;
    static final int STATE_ALERTING_VALUE = 102;
    private static final int STATE_PROCESS_STOP_ALERT_VALUE = 103;

    /**
     * Codes pushed onto mMessageQueue alongside the raw message text in mMessageDataQueue;
     * processCache switches on them to pick the handler.
     */
    private static final int MSG_START_ALERT_REQ_VALUE = 200;
    private static final int MSG_STOP_ALERT_REQ_VALUE = 201;
    private static final int MSG_FOUND_DEVICE_RSP_VALUE = 202;

    /**
     * Delay before a start request is handled. Even with 0 the runnable is posted to the main
     * looper rather than run inline, so it executes after the current callback returns.
     */
    private static int ALERT_DELAY_VALUE = 0; /* 0 */
    /**
     * Auto-stop delay armed with every start request: 1000 * 60 * 3 = 180000 ms. After it,
     * handleStopAlertTimeOut ends the alert unless the handler was cleared first.
     */
    private static int ALERT_TIMEOUT = 0 + (1000 * 60 * 3); /* 3 * Minutes */
    /**
     * If the state is still processing-start this many milliseconds after a start request,
     * handleProcessTimeOut drops it back to idle so later messages are not cached forever.
     */
    private static int PROCESS_TIMEOUT = 3000; /* 3 seconds */
    /**
     * Static, so every instance shares it. sendFMPStopRsp and handleFoundDeviceRsp clear all
     * callbacks on it at once, which cancels the pending auto-stop and process timeout together.
     */
    private static Handler mFMDTimeOutHandler;
    /**
     * Latest process-timeout runnable. It is remembered so stopProcessTimeOutHandler can cancel it
     * before a new one is posted.
     */
    private static Runnable processTimeoutRunnable;

    /* contants for exchange of data betwwn FMD at Provider and UI */
    static final int MSG_LOCATION_UPDATE_VALUE = 100;
    /**
     * what codes for mHandler. They share numeric values with STATE_IDLE_VALUE and
     * MSG_START_ALERT_REQ_VALUE, but they are only matched inside handleMessage, so the two sets
     * never mix.
     */
    static final int MSG_SEND_LOCATION_FAIL_RESPONSE_VALUE = 200;

    private static final int SERVICE_CONNECTION_RESULT_OK = 0;
    /* Channel Ids */
    private static final int FMP_CHANNEL_ID = 103;

    /**
     * Static lock, created lazily for the location-setting request and re-enabled by the
     * screen-off receiver. Being static, that receiver can reach it from any instance.
     */
    private static KeyguardManager.KeyguardLock mKeyguardLock;

    /**
     * Starts idle; read through getState and changed through setState so that each change can
     * trigger cache replay.
     */
    private int mState = STATE_IDLE_VALUE;
    private String mDataInput;

    private Context mContext;
    private String LOCATION_ON_VALUE = "on";
    private String LOCATION_OFF_VALUE = "off";
    private SAFMDLocationHelper mLocationHelper;
    /**
     * Kept in step with mMessageDataQueue: each cached message adds one code here and its raw text
     * there, and processCache polls one from each. Adding to only one queue would pair codes with
     * the wrong text.
     */
    private Queue<Integer> mMessageQueue = new ConcurrentLinkedQueue<>();
    private Queue<String> mMessageDataQueue = new ConcurrentLinkedQueue<>();
    private ScheduledThreadPoolExecutor mThreadPoolExecutor;
    private boolean isBoundService = false;
    private IntentFilter mFilterCloseFromRAM = new IntentFilter();
    private Handler mHandler;
    private boolean isStartAlertDuringCall = false;
    private TelephonyManager mTelephonyManager;

    private final int SAP_CLOSE_CONNECT_DELAY_VALUE = 1000;
    private final int SAP_CLOSE_CONNECT_DELAY_NEW_VALUE = 0;
    private BroadcastReceiver mBroadcastReceiver = null;

    private static final int CONNECT_TYPE_SCS_VALUE = 2;
    private final boolean HIGH_ACCURACY_LOCATION_MODE_NOT_SUPPORTED = true;

    // mManualLocationOn: identifies whether the location setting was
    // turned on here for samsung high accuracy mode
    private boolean mManualLocationOn = false;

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    protected static volatile SAFindMyPhoneServiceImpl mSAFindMyPhoneServiceImpl = null;

    /**
     * Double-checked locking. The unlocked read skips the lock once the instance exists, and the
     * second check inside the lock stops two racing threads from both constructing. The context is
     * only used on the first call; later calls ignore it.
     */
    public static SAFindMyPhoneServiceImpl getInstance(Context context) {

        Log.i(TAG, " getInstance called for mSAFindMyPhoneServiceImpl ");
        if (mSAFindMyPhoneServiceImpl == null) {
            synchronized (SAFindMyPhoneServiceImpl.class) {
                if (mSAFindMyPhoneServiceImpl == null) {
                    mSAFindMyPhoneServiceImpl = new SAFindMyPhoneServiceImpl(
                            context);
                    Log.i(TAG, " Object Created :: mSAFindMyPhoneServiceImpl "
                            + mSAFindMyPhoneServiceImpl);
                }
            }
        }
        return mSAFindMyPhoneServiceImpl;
    }

    /**
     * Public, so constructing directly bypasses the shared instance and runs onCreate, with its
     * receiver registration, again.
     */
    public SAFindMyPhoneServiceImpl(Context context) {
        mContext = context;
        onCreate();
    }

    /**
     * Walks every device row and asks the host manager for that device's connection type, stopping
     * at the first one equal to CONNECT_TYPE_SCS_VALUE (2). Otherwise it returns the type of the
     * last row, or -1 when the query returns null or no rows. For example, rows giving 1 then 2
     * return 2, and rows giving 1 then 0 return 0.
     */
    public int getConnectedType() {

        int type = -1;
        Cursor cursor = mContext.getContentResolver().query(
                DEVICE_CONTENT_URI, null, null, null, null);

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {
                    String deviceId = cursor.getString(cursor
                            .getColumnIndex(DEVICE_BT_ID_VALUE));
                    type = ICHostManager.getInstance()
                            .getConnectedType(deviceId);
                    if (type == CONNECT_TYPE_SCS_VALUE) {
                        break;
                    }
                } while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return type;
    }

    /**
     * Binder for callers in the same process; LocalBinder.getService hands back this object
     * directly.
     */
    private final IBinder mLocalBinder = new LocalBinder();

    class LocalBinder extends Binder {
        public SAFindMyPhoneServiceImpl getService() {
            return SAFindMyPhoneServiceImpl.this;
        }
    }

    public IBinder onBind(Intent intent) {
        return mLocalBinder;
    }

    /**
     * Main-looper handler that receives results from SAFMDLocationHelper, which is constructed
     * with it. Both cases send a location response, stop and drop the helper, and switch location
     * off again if it was switched on here (mManualLocationOn).
     */
    private void createHandler(Context context) {
        mHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_LOCATION_UPDATE_VALUE:
                    Log.i(TAG, "MSG_LOCATION_UPDATE");
                    Bundle bundle = msg.getData();
                    // Reads the bundle keys as the location helper fills them, including the key
                    // spelled logitude.
                    sendLocationResponseJson(bundle.getLong("time"),
                            bundle.getInt("msgResult"),
                            bundle.getInt("msgPhoneLocSetting"),
                            bundle.getDouble("latitude"),
                            bundle.getDouble("logitude"),
                            bundle.getString("address"),
                            bundle.getString("city"),
                            bundle.getString("country"));
                    if (mLocationHelper != null) {
                        mLocationHelper.stopRequestLocation();
                        mLocationHelper = null;
                    }
                    if (mManualLocationOn) {
                        turnLocationOnOffForSamsungDevice(LOCATION_OFF_VALUE);
                        mManualLocationOn = false;
                    }
                    break;
                case MSG_SEND_LOCATION_FAIL_RESPONSE_VALUE:
                    // On failure, the reply reports result 1 together with the current phone
                    // location setting as 1 or 0. Latitude and longitude are -1 and the address
                    // fields are null.
                    boolean phonelocsetting = getPhoneLocSetting();

                    sendLocationResponseJson(System.currentTimeMillis(), 1,
                            phonelocsetting ? 1 : 0, -1, -1, null, null, null);
                    if (mLocationHelper != null) {
                        mLocationHelper.stopRequestLocation();
                        mLocationHelper = null;
                    }
                    if (mManualLocationOn) {
                        turnLocationOnOffForSamsungDevice(LOCATION_OFF_VALUE);
                        mManualLocationOn = false;
                    }
                    break;
                }
            }
        };
    }

    /**
     * Creates the static timeout handler on the main looper and registers one receiver under two
     * filters: screen off, and the external close action.
     */
    public void onCreate() {
        Log.i(TAG, "onCreate of FMP Provider Service");
        mFMDTimeOutHandler = new Handler(mContext.getMainLooper());

        mTelephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive intent: ");
                // Screen off re-enables the keyguard that the location-setting request disabled,
                // so the phone relocks once the user is done.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    Log.i(TAG, "SCREEN_OFF");

                    if (mKeyguardLock != null) {
                        mKeyguardLock.reenableKeyguard();
                    }
                    Log.i(TAG, "SCREEN_OFF ends");
                } else {
                    // com.samsung.cleanram.founddeviceFMD

                    if ("com.samsung.cleanram.founddeviceFMD"
                            .equals(intent.getAction())) {
                        Log.i(TAG, "onReceive intent: " + intent.getAction());
                        // The external close action passes through the processing-stop state to
                        // handleStopAlertReq. That method broadcasts found-device, sends the stop
                        // response and returns to idle, which drains the cache.
                        setState(SAFindMyPhoneServiceImpl.STATE_PROCESS_STOP_ALERT_VALUE);
                        handleStopAlertReq(" ");
                    }
                }
            }
        };

        mFilterCloseFromRAM.addAction("com.samsung.cleanram.founddeviceFMD");

        mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(
                Intent.ACTION_SCREEN_OFF));
        mContext.registerReceiver(mBroadcastReceiver, mFilterCloseFromRAM);
    }

    /**
     * Logs the accessory SDK error type. It returns false only for the update-recommended case;
     * every other type, including unlisted ones, returns true. The vendor-unsupported and
     * device-unsupported cases also call closeConnection.
     */
    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        e.printStackTrace();
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            Log.e(TAG, "This device does not support SAccessory.");
            closeConnection();
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            Log.e(TAG,
                    "You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            Log.e(TAG,
                    "You need to update SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            Log.e(TAG,
                    "We recommend that you update your Samsung Accessory software before"
                            + " using this application.");
            return false;
        }
        return true;
    }

    boolean closeConnection() {
        Log.i(TAG, "closeConnection: request");
        if (mThreadPoolExecutor == null) {
            mThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        }

        return true;
    }

    boolean closeConnectionNewImpl() {
        isBoundService = true;
        Log.i(TAG, "closeConnectionNewImpl: request");
        if (mThreadPoolExecutor == null) {
            mThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        }
        return true;
    }

    /**
     * Broadcasts found-device, then removes every pending callback on the shared timeout handler.
     * That cancels the three-minute auto-stop and the process timeout. mState is left as it was.
     */
    private void handleFoundDeviceRsp(String string) {
        Log.i(TAG, " handleFoundDeviceRsp string received is : " + string);

        BroadcastHelper.sendBroadcast(mContext, new Intent(
                "com.samsung.appcessory.founddevice"));

        mFMDTimeOutHandler.removeCallbacksAndMessages(null);
    }

    private ScheduledFuture mCloseHandle;

    /**
     * Parses the request; a JSON error is only printed and handling goes on. The phone's call
     * state decides the outcome. Only when idle does it reply success and launch the alert
     * activity: at once for an SCS-type connection, otherwise only when Bluetooth is enabled.
     * During a call it replies failure with that call state and returns to idle.
     */
    private void handleStartAlertReq(String string) {
        // Handle this request
        SAFindMyPhonejSonDataModel.EasyFMPAlertReqPayload mFmpAlertReq = new SAFindMyPhonejSonDataModel.EasyFMPAlertReqPayload();
        try {
            mFmpAlertReq.fromJSON(string);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Without telephony, the reply is failure with call state -1. The processing-start state
        // set by the caller stays until the process timeout resets it.
        if (telephonyManager == null) {
            Log.e(TAG, "Could not get the telephony reference");
            sendStartAlertRspJson(1, -1);
            return;
        }
        int telephonystate = telephonyManager.getCallState();
        Log.i(TAG, "Telephony callstate= " + telephonystate
                + " Payload callstate= " + mFmpAlertReq.getCallState());
        if (telephonystate == TelephonyManager.CALL_STATE_IDLE) {

            int connectionType = getConnectedType();
            Log.i(TAG, "connectionType is : " + connectionType);
            if (connectionType == CONNECT_TYPE_SCS_VALUE) {
                Log.i(TAG, "time set is : "
                        + mFmpAlertReq.getMessageAlertTime());
                // The success reply goes first, then the alert activity starts in a new task.
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
                // context.
                sendStartAlertRspJson(0, telephonystate);
                Intent intent = new Intent(mContext,
                        SAFindMyPhoneProviderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            } else {
                Log.i(TAG, "time set is : "
                        + mFmpAlertReq.getMessageAlertTime());
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter
                        .getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    Log.i(TAG,
                            "Bluetooth State :" + bluetoothAdapter.isEnabled());
                    if (bluetoothAdapter.isEnabled() == true) {
                        sendStartAlertRspJson(0, telephonystate);
                        Intent intent = new Intent(mContext,
                                SAFindMyPhoneProviderActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            }
        } else {
            // Any non-idle call state (ringing or off-hook) is rejected with result 1 and that
            // state. Returning to idle lets setState replay anything cached meanwhile.
            sendStartAlertRspJson(1, telephonystate);
            setState(STATE_IDLE_VALUE);
        }
    }

    private PowerManager.WakeLock wakeLock = null;

    private void registerWithTelephony() {
        mTelephonyManager.listen(callStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * When a call ends and a start alert was flagged as deferred during it, the alert activity
     * launches and the listener unregisters itself. Off-hook is ignored, so the alert waits for
     * the call to finish.
     */
    private PhoneStateListener callStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.i(TAG, "onCallStateChanged state:" + state);

            switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                // Native call ended
                if (isStartAlertDuringCall) {
                    isStartAlertDuringCall = false;
                    Intent intent = new Intent(mContext,
                            SAFindMyPhoneProviderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    mTelephonyManager.listen(callStateListener,
                            PhoneStateListener.LISTEN_NONE);
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // native call in progress , ignore
                break;
            }
        }

    };

    /**
     * Builds the binary start-alert response from result (0 success, 1 failure as used here) and
     * the call state. It is sent on connection type 2 only when both the connection manager and
     * the packet exist; otherwise nothing goes out.
     */
    public void sendStartAlertRspJson(int result, int callstate) {
        Log.i(TAG, " sendStartAlertRspJson :: FIND_MY_PHONE_START_ALERT_RES ");
        byte[] find_my_phone_start_alert_response_data = SAMessageDataPacketConstructor
                .sendFindMyPhoneStartAlertResponse(result, callstate);
        IWConnectionManager iwConnectionManager = HMApplication
                .getWearableConnectionMgr();
        if (iwConnectionManager != null
                && find_my_phone_start_alert_response_data != null) {
            ((WearableConnectionManager) iwConnectionManager).sendMessageToChannel(
                    CONNECT_TYPE_SCS_VALUE,
                    find_my_phone_start_alert_response_data);
        }
    }

    /**
     * Broadcasts found-device and sends the stop response, which also clears the timers, then sets
     * idle. Setting idle last means any message cached during the stop is replayed only after the
     * response has gone.
     */
    private void handleStopAlertReq(String string) {
        Log.i(TAG, "handleStopAlertReq string received is : " + string);

        BroadcastHelper.sendBroadcast(mContext, new Intent(
                "com.samsung.appcessory.founddevice"));
        sendFMPStopRsp();
        setState(SAFindMyPhoneServiceImpl.STATE_IDLE_VALUE);
    }

    /**
     * Runs ALERT_TIMEOUT after a start request unless cleared first. It takes the same steps as a
     * stop request so the wearable learns that the alert ended.
     */
    private void handleStopAlertTimeOut() {
        // Send Stop response and stop alert repeat.
        Log.i(TAG, "handleStopAlertTimeOut");

        BroadcastHelper.sendBroadcast(mContext, new Intent(
                "com.samsung.appcessory.founddevice"));
        sendFMPStopRsp();
        setState(SAFindMyPhoneServiceImpl.STATE_IDLE_VALUE);
    }

    /**
     * Posts a fresh runnable PROCESS_TIMEOUT (3000 ms) later. Only the newest runnable is
     * remembered, so callers cancel the previous one first.
     */
    private void startProcessTimeOutHandler() {
        processTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                handleProcessTimeOut();
            }
        };
        mFMDTimeOutHandler.postDelayed(processTimeoutRunnable, PROCESS_TIMEOUT);
    }

    private void stopProcessTimeOutHandler() {
        if (processTimeoutRunnable == null)
            return;

        mFMDTimeOutHandler.removeCallbacks(processTimeoutRunnable);
    }

    /**
     * Only processing-start is reset to idle. Alerting, processing-stop and idle are left alone,
     * so a timeout after a successful start has no effect.
     */
    private void handleProcessTimeOut() {
        int curState = getState();
        Log.i(TAG, "handleProcessTimeOut() called, curState " + curState);
        switch (curState) {
        case SAFindMyPhoneServiceImpl.STATE_PROCESS_START_ALERT_VALUE:
            setState(SAFindMyPhoneServiceImpl.STATE_IDLE_VALUE);
            break;
        }
    }

    /**
     * Splits the text on ':' and builds one of three payloads. Text containing founddevice gives a
     * request payload with the first part as id. Text with a second part gives a get-mode success
     * response with that part as device mode. Anything else gives a plain success response with
     * reason 0.
     */
    private String getJSON(String string) {
        // split drops trailing empty parts, so "fmp-stopalert-rsp" and "x:" both give one part and
        // reach the last branch, while "x:watch" gives two parts and sets the mode to watch.
        String[] stringArray = string.split(":");
        String result = "";
        if (string.contains("founddevice")) {

            SAFindMyPhonejSonDataModel.EasyFMPReqPayload msg = new SAFindMyPhonejSonDataModel.EasyFMPReqPayload();
            msg.setMessageId(stringArray[0]);
            try {
                result = msg.toJSON().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        } else if (stringArray.length > 1) {
            if (stringArray[1] != null) {

                SAFindMyPhonejSonDataModel.EasyFMPGetModeRspPayload msg = new SAFindMyPhonejSonDataModel.EasyFMPGetModeRspPayload();
                msg.setMessageId(stringArray[0]);
                msg.setMessageResult("success");
                msg.setMessageReason("0");
                msg.setMessageDeviceMode(stringArray[1]);

                try {
                    result = msg.toJSON().toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        } else {
            SAFindMyPhonejSonDataModel.EasyFMPRspPayload msg = new SAFindMyPhonejSonDataModel.EasyFMPRspPayload();
            msg.setMessageId(stringArray[0]);
            msg.setMessageResult("success");
            msg.setMessageReason("0");
            try {
                result = msg.toJSON().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    public void onDataAvailableonChannel(final String string) {
        Log.i(TAG, "SAFindMyDevice onDataAvailableonChannel:data=" + string);
        mDataInput = string;
        // Message types are matched on the text after the last "msgId": key. For example,
        // {"a":1,"msgId":"fmp-stopalert-req"} leaves "fmp-stopalert-req"}. If the key is absent,
        // the whole string is used.
        String[] jsonArray = mDataInput.split("\"msgId\":");
        String actualjson = jsonArray[jsonArray.length - 1];

        // Check if screen is pinned or not
        if (isAppInLockTaskMode()) {

            // FMP alert does not work when screen is pinned.
            Log.i(TAG,
                    " FMD alert does not work when screen is pinned + isAppInLockTaskMode "
                            + isAppInLockTaskMode());

            /**
             * clear the cached msgs in Queue if screen is pinned.
             * **/
            setState(STATE_IDLE_VALUE);
            mMessageQueue.clear();
            mMessageDataQueue.clear();

            // Reject start requests and answer stop requests.
            if (actualjson.contains("fmp-startalert-req")) {
                // In lock-task mode no alert can be shown, so a start request is refused with
                // result 1 and call state -1, while a stop request still gets its stop response.
                sendStartAlertRspJson(1, -1);
            } else if (actualjson
                    .contains("fmp-stopalert-req")) {
                sendFMPStopRsp();
            }

        } else {
            // While a start or stop is processing, the three alert message types are cached and
            // replayed later. Any other message type arriving in this window is dropped by the
            // return below.
            int currState = getState();
            Log.i(TAG, "currState" + currState);
            if (currState == STATE_PROCESS_START_ALERT_VALUE
                    || currState == STATE_PROCESS_STOP_ALERT_VALUE) {
                Log.i(TAG,
                        "Previous received message is in process, so caching the received message");
                if (actualjson
                        .contains("fmp-startalert-req")) {
                    // Raw text and code are pushed together so processCache can pair them.
                    mMessageDataQueue.add(string);
                    mMessageQueue.add(MSG_START_ALERT_REQ_VALUE);
                } else if (actualjson
                        .contains("fmp-stopalert-req")) {
                    mMessageDataQueue.add(string);
                    mMessageQueue.add(MSG_STOP_ALERT_REQ_VALUE);
                } else if (actualjson
                        .contains("fmp-founddevice-rsp")) {
                    mMessageDataQueue.add(string);
                    mMessageQueue.add(MSG_FOUND_DEVICE_RSP_VALUE);
                }

                return;
            }

            // For a start request, the handling is posted to the main looper after
            // ALERT_DELAY_VALUE, the three-minute auto-stop is armed, and the process timeout is
            // restarted. The state only becomes processing-start inside the posted runnable.
            if (actualjson
                    .contains("fmp-startalert-req")) {

                // Send Start Response here
                mFMDTimeOutHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        Log.i(TAG, "SAFindMyDevice before code executes ");
                        // Set before handling so that messages arriving while the start is in
                        // progress are cached rather than handled alongside it.
                        setState(STATE_PROCESS_START_ALERT_VALUE);
                        handleStartAlertReq(string);

                        Log.i(TAG, "SAFindMyDevice after code executes ");

                    }
                }, ALERT_DELAY_VALUE);

                // Fires after ALERT_TIMEOUT unless sendFMPStopRsp or handleFoundDeviceRsp clears
                // the handler first.
                mFMDTimeOutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleStopAlertTimeOut();
                    }
                }, ALERT_TIMEOUT);
                // Cancels any earlier process timeout so only the one for this request stays
                // pending.
                stopProcessTimeOutHandler();

                startProcessTimeOutHandler();

            } else if (actualjson
                    .contains("fmp-stopalert-req")
                    && getState() == STATE_ALERTING_VALUE) {
                // A stop is honoured only while alerting. In idle it matches none of the later
                // branches and is ignored.
                setState(SAFindMyPhoneServiceImpl.STATE_PROCESS_STOP_ALERT_VALUE);
                handleStopAlertReq(string);
            } else if (actualjson
                    .contains("fmp-founddevice-rsp")) {

                Log.i(TAG, "inside fmp-founddevice-rsp");

                closeConnectionNewImpl();

                handleFoundDeviceRsp(string);
            }

            else if (actualjson
                    .contains("mgr_fmd_host_number_req")) {
                handleHostNoReq();
            }

            else if (actualjson
                    .contains("mgr_host_location_req")) {
                // host location requests are ignored
            } else if (actualjson
                    .contains("mgr_location_share_setting_req")) {
                handleLocationGetReq();
            } else if (actualjson
                    .contains("mgr_location_setting_get_req")) {
                handleGetLocationSettings();
            } else if (actualjson
                    .contains("mgr_location_setting_set_req")) {
                // wake the screen and open the location settings
                KeyguardManager mKeyManager = (KeyguardManager) mContext
                        .getSystemService(Context.KEYGUARD_SERVICE);
                // The keyguard lock is created once and reused across requests; the screen-off
                // receiver re-enables it.
                if (mKeyguardLock == null) {
                    mKeyguardLock = mKeyManager.newKeyguardLock(TAG);
                }
                // Disable keyguard
                mKeyguardLock.disableKeyguard();
                PowerManager powerManager = (PowerManager) mContext
                        .getSystemService(Context.POWER_SERVICE);
                // Turns the screen on bright. It is acquired with a 30000 ms timeout, so it
                // releases itself without an explicit release call.
                wakeLock =
                        powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                                "FMD_ShowOnDevice");
                int screenTimeOutSetting = Settings.System.getInt(
                        mContext.getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, 30000);
                wakeLock.acquire(30000);// acquire for 30 seconds

                // Opens the system location settings screen in a new task, then replies with the
                // set-response.
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                sendLocationSettingsResponseJson();
            }
        }
    }

    /**
     * True when any lock-task mode (pinned or locked) is active, as reported by ActivityManager.
     */
    private boolean isAppInLockTaskMode() {
        Log.i(TAG, " isAppInLockTaskMode");
        return ((ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE))
                .getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
    }

    /**
     * Builds a response with id mgr_location_setting_set_res and passes its JSON to secureSendMsg.
     * A JSON error leaves an empty string to pass on.
     */
    private void sendLocationSettingsResponseJson() {
        SAFindMyPhonejSonDataModel.LocationSettingSetResponse mResponse = new SAFindMyPhonejSonDataModel.LocationSettingSetResponse();
        String responseToSend = "";
        mResponse
                .setMessageId("mgr_location_setting_set_res");
        try {
            responseToSend = mResponse.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "response sent is " + responseToSend);

        secureSendMsg(responseToSend);
    }

    /**
     * Reports three 1/0 flags: location on, high-accuracy mode, and remote mode. Remote mode is 1
     * only when the manufacturer check in isSamsungDevice matches.
     */
    private void handleGetLocationSettings() {
        boolean locationModeOn = getPhoneLocSetting();
        boolean highAccuracyLocationModeOn = isHighAccuracyLocationModeOn();
        boolean remoteModeSupported = isSamsungDevice();
        String responseToSend = "";
        SAFindMyPhonejSonDataModel.FMDLocationSettingGetResponse mLocationSettingGetResponse = new SAFindMyPhonejSonDataModel.FMDLocationSettingGetResponse();
        mLocationSettingGetResponse.setLocationMode(locationModeOn ? 1 : 0);
        mLocationSettingGetResponse
                .setHighaccuracyMode(highAccuracyLocationModeOn ? 1 : 0);
        mLocationSettingGetResponse.setRemoteMode(remoteModeSupported ? 1 : 0);
        try {
            responseToSend = mLocationSettingGetResponse.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "handleGetLocationSettings aman locationMode "
                + (locationModeOn ? 1 : 0) + " highaccuracy "
                + (highAccuracyLocationModeOn ? 1 : 0) + "remote supported"
                + (remoteModeSupported ? 1 : 0));

        secureSendMsg(responseToSend);
    }

    /**
     * A missing LOCATION_MODE setting falls back to high accuracy, so this returns true when the
     * setting is absent.
     */
    boolean isHighAccuracyLocationModeOn() {
        Log.i(TAG, "isHighAccuracyLocationModeOn()");
        int locationMode = Settings.Secure.getInt(mContext.getContentResolver(),
                Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        return locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
    }

    /**
     * Exact, case-sensitive comparison with the lowercase manufacturer string from Build.
     */
    private boolean isSamsungDevice() {
        Log.i(TAG, "isSamsungDevice");
        if (Build.MANUFACTURER.equals("samsung")) {
            return true;
        }
        return false;
    }

    private void handleHostNoReq() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String jsonText = "";
        String mPhoneNumber = telephonyManager.getLine1Number();
        Log.i(TAG, "mPhoneNumber= " + mPhoneNumber);
        if (mPhoneNumber == null || mPhoneNumber.length() == 0) {
            // get the default number
            mPhoneNumber = "unknown_number";
        }
        SAFindMyPhonejSonDataModel.FMPHostNumberResponse msg = new SAFindMyPhonejSonDataModel.FMPHostNumberResponse();
        msg.setHostNumber(mPhoneNumber);
        Log.i("msgid:" + msg.msgId, "hostnumber:" + msg.hostNumber);
        try {
            jsonText = msg.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMsg(jsonText);
    }

    /**
     * Wraps the 0/1 share setting in a location-setting response and passes its JSON to
     * secureSendMsg.
     */
    private void sendHMLocationResponseJson(int phonelocsetting) {
        Log.i(TAG, "sendHMLocationResponseJson");
        String responseToSend = "";
        SAFindMyPhonejSonDataModel.FMPLocationSettingResoponse msg = new SAFindMyPhonejSonDataModel.FMPLocationSettingResoponse();
        msg.setHMLocSetting(phonelocsetting);

        try {
            responseToSend = msg.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        secureSendMsg(responseToSend);
    }

    /**
     * Fills a host location response. The HM location setting is always 1; the phone setting is
     * taken as passed, and time, result, coordinates and address fields are copied unchanged.
     */
    private void sendLocationResponseJson(long time, int result,
            int phonelocsetting, double latitude, double longitude,
            String address, String city, String country) {
        Log.i(TAG, "sendLocationResponseJson..");
        String responseToSend = "";
        SAFindMyPhonejSonDataModel.FMPHostLocationResponse msg = new SAFindMyPhonejSonDataModel.FMPHostLocationResponse();
        msg.setTime(time);
        msg.setResult(result);
        msg.setHMLocSetting(1);
        msg.setPhoneLocSetting(phonelocsetting);// if equal to 1 then it is on
                                                // else it is off
        msg.setLatitude(latitude);
        msg.setLongitude(longitude);
        msg.setAddress(address);
        msg.setCity(city);
        msg.setCountry(country);

        try {
            responseToSend = msg.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        secureSendMsg(responseToSend);
    }

    private void handleHostLocationReq() {
        Log.i(TAG, "handleHostLocationReq");
        int phonelocsetting = getPhoneLocSetting() ? 1 : 0;
        if (phonelocsetting != 0) {
            mLocationHelper = new SAFMDLocationHelper(mContext, mHandler);
            mLocationHelper.startRequestLocation();
        } else if (isSamsungDevice()) {
            mManualLocationOn = true;
            // try turning on the location settings and then requesting
            phonelocsetting = turnLocationOnOffForSamsungDevice(LOCATION_ON_VALUE);
            Log.i(TAG, "phonelocsetting" + phonelocsetting);
            if (phonelocsetting == 1) {
                mLocationHelper = new SAFMDLocationHelper(mContext, mHandler);
                mLocationHelper.startRequestLocation();
            }

        } else {
            sendLocationResponseJson(System.currentTimeMillis(), 1,
                    phonelocsetting, -1, -1, null, null, null);
        }
    }

    /**
     * "on" selects high-accuracy mode and any other status selects off. The mode is written to
     * Settings.Secure.LOCATION_MODE, which needs the WRITE_SECURE_SETTINGS permission, and the
     * method returns 1 after the write.
     */
    private int turnLocationOnOffForSamsungDevice(String status) {
        Log.i(TAG, "turnLocationOnOffForSamsungDevice with status " + status);
        int phoneLocSettings = 0;
        Log.i(TAG, "APK level 19 or above");
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        if (status.equals(LOCATION_ON_VALUE)) {
            locationMode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        } else {
            locationMode = Settings.Secure.LOCATION_MODE_OFF;
        }
        Settings.Secure.putInt(mContext.getContentResolver(),
                Settings.Secure.LOCATION_MODE, locationMode);
        phoneLocSettings = 1;
        return phoneLocSettings;
    }

    /**
     * Any stored value other than the exact string "false" maps to 1. For example, "true" gives 1,
     * while null or empty becomes "false" in getHMlocSetting and gives 0.
     */
    private void handleLocationGetReq() {
        String hmlocationsetting = getHMlocSetting();
        sendHMLocationResponseJson(hmlocationsetting.equals("false") ? 0 : 1);
    }

    /**
     * Battery saving, sensors only and high accuracy count as on. Off returns false, and so does a
     * missing LOCATION_MODE setting, via the caught exception.
     */
    private boolean getPhoneLocSetting() {
        Log.i(TAG, "getPhoneLocSetting Host android version:  "
                + android.os.Build.VERSION.SDK_INT);
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(mContext.getContentResolver(),
                    Settings.Secure.LOCATION_MODE);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            Log.e(TAG,
                    "getPhoneLocSetting LOCATION_MODE preference settings not available");
            e.printStackTrace();
            return false;
        }
        Log.i(TAG, "getPhoneLocSetting GPS locationMode=" + locationMode);
        if (locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING
                || locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY
                || locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
            return true;
        else
            return false;

    }

    /**
     * Reads the cmw_location_share_info system setting and substitutes "false" for null or empty,
     * so callers always get a non-null string.
     */
    private String getHMlocSetting() {
        String hmLocshare = Settings.System.getString(
                mContext.getContentResolver(), "cmw_location_share_info");
        Log.i(TAG, "getHMlocSetting Location share setting from HM is "
                + hmLocshare);
        if (hmLocshare == null || hmLocshare.isEmpty()) {
            hmLocshare = "false";
        }
        return hmLocshare;
    }

    /**
     * Clears every pending callback on the shared timeout handler (auto-stop and process timeout),
     * then sends the binary stop-alert response on connection type 2 when both the manager and the
     * packet exist.
     */
    private void sendFMPStopRsp() {
        String jsonText = getJSON("fmp-stopalert-rsp");
        Log.i(TAG, "sendFMPStopRsp sending stop alert rsp");
        mFMDTimeOutHandler.removeCallbacksAndMessages(null);
        Log.i(TAG, " sendFMPStopRsp :: FIND_MY_PHONE_STOP_ALERT_RES ");
        byte[] find_my_phone_stop_alert_response_data = SAMessageDataPacketConstructor
                .sendFindMyPhoneStopAlertResponse();
        IWConnectionManager iwConnectionManager = HMApplication
                .getWearableConnectionMgr();
        if (iwConnectionManager != null
                && find_my_phone_stop_alert_response_data != null) {
            ((WearableConnectionManager) iwConnectionManager).sendMessageToChannel(
                    CONNECT_TYPE_SCS_VALUE,
                    find_my_phone_stop_alert_response_data);
        }
    }

    /**
     * Sent only while alerting; in any other state the call does nothing. The reason code is
     * packed into the packet unchanged.
     */
    public void sendFoundDeviceReq(int reason) {
        Log.i(TAG, "sendFoundDeviceReq sending found device req at " + reason
                + "getState() " + getState());
        if (getState() == STATE_ALERTING_VALUE) {
            Log.i(TAG, " sendFoundDeviceReq :: FIND_MY_PHONE_FOUND_DEVICE_REQ ");
            byte[] find_my_phone_found_device_request_data = SAMessageDataPacketConstructor
                    .sendFindMyPhoneFoundDeviceRequest(reason);
            IWConnectionManager iwConnectionManager = HMApplication
                    .getWearableConnectionMgr();
            if (iwConnectionManager != null
                    && find_my_phone_found_device_request_data != null) {
                ((WearableConnectionManager) iwConnectionManager)
                        .sendMessageToChannel(CONNECT_TYPE_SCS_VALUE,
                                find_my_phone_found_device_request_data);
            }
        }
    }

    /**
     * Each move to idle or alerting replays one cached message through processCache, which calls
     * setState again, so the cache drains one message per settled state. With [start, stop] cached
     * in idle, the start moves to processing-start and stops there. The stop waits until alerting
     * or idle is reached again.
     */
    public void setState(int state) {
        Log.i(TAG, "oldState=" + mState + " newState=" + state);
        mState = state;
        if (state == STATE_IDLE_VALUE || state == STATE_ALERTING_VALUE) {
            if (!mMessageQueue.isEmpty()) {
                processCache();
            }
        }
    }

    /**
     * Polls one code and its text together. The start case restarts the process timeout around the
     * handling, as the live path does. Found-device sets no state, so it does not trigger further
     * draining on its own.
     */
    private void processCache() {
        if (mMessageQueue == null) {
            return;
        }
        Integer msg = null;
        msg = mMessageQueue.poll();
        String data = mMessageDataQueue.poll();

        if (msg != null) {
            int msgValue = msg.intValue();
            Log.i(TAG, "processCache: msg value: " + msgValue);
            switch (msgValue) {
            case MSG_START_ALERT_REQ_VALUE:
                stopProcessTimeOutHandler();
                setState(STATE_PROCESS_START_ALERT_VALUE);
                handleStartAlertReq(data);
                startProcessTimeOutHandler();
                break;
            case MSG_STOP_ALERT_REQ_VALUE:
                setState(SAFindMyPhoneServiceImpl.STATE_PROCESS_STOP_ALERT_VALUE);
                handleStopAlertReq(data);
                break;
            case MSG_FOUND_DEVICE_RSP_VALUE:
                handleFoundDeviceRsp(data);
                break;
            }
        }
    }

    private int getState() {
        return mState;
    }

    private void secureSendMsg(String msg) {

    }

    private void sendMsg(String msg) {

    }

}
