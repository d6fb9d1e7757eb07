/*
 * Serves the phone side of a find-my-phone link over an accessory SDK: peers connect, JSON text
 * arrives on each socket, and onDataAvailableonChannel picks a handler by the msgId substring it
 * contains. Alert requests move mState through a small state machine, with the start delayed one
 * second and a stop timer posted alongside it. Alert messages that arrive during a start or stop
 * are cached by kind and replayed by setState. Location, host number and settings queries are
 * answered with JSON payloads sent to every open connection, and location fixes come back through
 * mHandler. releaseAgent undoes the receivers, listeners, locks and location requests set up along
 * the way.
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
import android.widget.Toast;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONException;

/**
 * Extends the accessory SDK's agent class, which calls back onServiceConnectionRequested,
 * onServiceConnectionResponse and onFindPeerAgentsResponse. Sockets for accepted connections are
 * created as FindMyPhoneProviderServiceConnectionHandler, the class passed to super.
 */
public class SAFindMyPhoneProviderServiceImpl extends SAAgentV2 {

    private static final String TAG = SAFindMyPhoneProviderServiceImpl.class.getSimpleName();
    private static final String AUTHORITY = "com.samsung.android.uhm.framework.appregistry.BaseContentProvider.provider";
    /**
     * Query target of getConnectedType; each row of this Device table supplies a bt_id column that
     * is handed to the host manager.
     */
    private static final Uri DEVICE_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + "Device");
    private static final int CONNECT_TYPE_SCS = 2; /* Samsung Connect */

    private static final String DEVICE_BT_ID = "bt_id";
    private static final Class<FindMyPhoneProviderServiceConnectionHandler> SASOCKET_CLASS = FindMyPhoneProviderServiceConnectionHandler.class;
    private final IBinder mBinder = new LocalBinder();
    private Context mContext;
    private FindMyPhoneProviderServiceConnectionHandler mConnectionHandler;
    private Handler mHandler;
    /**
     * Alert state, one of the STATE_ constants. Every write goes through setState so that cached
     * messages get replayed.
     */
    private int mState = STATE_IDLE;
    /**
     * Most recent raw payload from the socket. Cached messages are replayed with this value, since
     * mMessageQ stores only the message kind.
     */
    private String dataInput;
    private String LOCATION_ON = "on";
    private String LOCATION_OFF = "off";
    private ScheduledThreadPoolExecutor mExecutor;
    /**
     * Messages that arrive while a start or stop is in progress, stored as MSG_ codes and drained
     * one at a time by processCache.
     */
    private Queue<Integer> mMessageQ = new ConcurrentLinkedQueue<>();

    /**
     * Queue codes only; they never go through mHandler, so the value 200 here and in
     * MSG_SEND_LOCATION_FAIL_RESPONSE is read in separate places.
     */
    private static final int MSG_START_ALERT_REQ = 200;
    private static final int MSG_STOP_ALERT_REQ = 201;
    private static final int MSG_FOUND_DEVICE_RSP = 202;

    /**
     * Package-visible what codes that mHandler's handleMessage switches on.
     */
    static final int MSG_LOCATION_UPDATE = 100;
    static final int MSG_SEND_LOCATION_FAIL_RESPONSE = 200;

    private static final int STATE_IDLE = 100;
    private static final int STATE_PROCESS_START_ALERT = 101;
    /**
     * Unlike the other states this one is package-visible; within this class it is only compared
     * against, never assigned.
     */
    static final int STATE_ALERTING = 102;
    private static final int STATE_PROCESS_STOP_ALERT = 103;
    private static final int SERVICE_CONNECTION_RESULT_OK = 0;

    /**
     * Open sockets keyed by mConnectionId. It is created lazily on the first successful
     * connection, so every reader checks it for null.
     */
    private ConcurrentHashMap<Integer, FindMyPhoneProviderServiceConnectionHandler> mConnectionsMap;
    private TelephonyManager mTelephonyManager;
    private ScheduledFuture closeHandle;
    /**
     * Becomes true once closeConnectionNewImpl runs, after which releaseAgent skips its own
     * closeConnection call.
     */
    private boolean isBoundService = false;
    private IntentFilter mFMDFilterCloseFromRAM = new IntentFilter();
    /**
     * Read and cleared by callStateListener; if it is set when a call ends, the alert activity is
     * launched.
     */
    private boolean isStartAlertGotDuringCall = false;
    final private int SAP_CLOSE_CONNECT_DELAY = 1000;
    final private int SAP_CLOSE_CONNECT_DELAY_NEW = 0;
    private BroadcastReceiver mBroadcastReceiver = null;
    /**
     * True while location mode was switched on by handleHostLocationReq, so that the result cases
     * in mHandler switch it back off exactly once.
     */
    private boolean manualLocationOn = false;
    private PowerManager.WakeLock wl = null;
    /**
     * Static, so one keyguard lock is shared by all instances. It is disabled for the
     * location-settings request and re-enabled on screen off and in releaseAgent.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;

    private SAFMDLocationHelper mSALocationHelper;
    /**
     * Static and replaced by each onCreate. It carries the delayed start and the alert timeout, so
     * removeCallbacksAndMessages(null) on it cancels both together.
     */
    private static Handler mFMDTimeOutHandler;
    private static int ALERT_DELAY = 1000; //ShowOnDevice is delayed by 1 sec
    /**
     * Measured from the same post time as ALERT_DELAY: 1000 + 180000 = 181000 ms, so the stop
     * fires 180 s after the alert starts.
     */
    private static int ALERT_TIMEOUT = 1000 + 180000; //time for ShowOnDevice + 3 mins

    /**
     * Reacts only to the return to idle. The flag check keeps an ordinary call end from opening
     * the alert screen, and the listener unregisters itself after launching it once.
     */
    private PhoneStateListener callStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.i(TAG, "onCallStateChanged state:" + state);
            if (state == TelephonyManager.CALL_STATE_IDLE){
                if (isStartAlertGotDuringCall) {
                    isStartAlertGotDuringCall = false;
                    Intent startAlert = new Intent(getApplicationContext(), SAFindMyPhoneProviderActivity.class);
                    startAlert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(startAlert);
                    mTelephonyManager.listen(callStateListener,PhoneStateListener.LISTEN_NONE); //un-registering the mTelephonyManager
                }
            }
        }
    };

    /**
     * Initializes the SDK and then runs onCreate, which initializes it again. When the SDK reports
     * unsupported, onCreate still runs only if processUnsupportedException returns false, which is
     * the update-recommended case. Any other exception leaves onCreate unrun, so mHandler,
     * mFMDTimeOutHandler and the receivers stay unset.
     */
    public SAFindMyPhoneProviderServiceImpl(Context context) {
        super(SAFindMyPhoneProviderServiceImpl.TAG, context, SASOCKET_CLASS);
        SA mAccessory = new SA();
        try {
            mContext = context;
            mAccessory.initialize(mContext);
            onCreate();
        } catch (SsdkUnsupportedException e) {
            // Try to handle SsdkUnsupportedException
            if (processUnsupportedException(e) == true) {
                return;
            }
            onCreate();
        } catch (Exception e1) {
            e1.printStackTrace();
            /*
             * Your application can not use Samsung Accessory SDK. Your application should work smoothly without using this SDK, or you may want to notify user and close your application gracefully (release resources, stop Service, etc.)
             */
        }
    }

    /**
     * Walks every row of the Device table, asking the host manager for each bt_id's connection
     * type, and stops at the first that equals CONNECT_TYPE_SCS. Otherwise the type of the last
     * row is returned, or -1 when the cursor is null or empty; for rows giving 1 then 3, the
     * result is 3.
     */
    public int getConnectedType() {
        int type = -1;

        Cursor c = mContext.getContentResolver().query(DEVICE_CONTENT_URI, null, null, null, null);
        if (c != null && c.moveToFirst()) {
            do {
                String device_bt_id = c.getString(c.getColumnIndex(DEVICE_BT_ID));
                type = ICHostManager.getInstance().getConnectedType(device_bt_id);
                if (type == CONNECT_TYPE_SCS) {
                    break;
                }
            } while (c.moveToNext());
        }
        // Closed on both the found and not-found paths, since the loop exits either by break or by
        // running out of rows.
        if (c != null) {
            c.close();
        }

        return type;
    }

    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Built on the main looper, so location results are handled on the same thread as UI work.
     */
    private void createHandler(Context context) {

        mHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOCATION_UPDATE:

                        Log.i(TAG, "MSG_LOCATION_UPDATE");
                        // Keys must match the sender's bundle exactly, including the spelling
                        // logitude for longitude. A missing key reads as 0 or null.
                        Bundle bundle = msg.getData();
                        long timeStamp = bundle.getLong("time");
                        int result = bundle.getInt("msgResult");
                        int phoneLocSetting = bundle.getInt("msgPhoneLocSetting");
                        double latitude = bundle.getDouble("latitude");
                        double longitude = bundle.getDouble("logitude");
                        String address = bundle.getString("address");
                        String city = bundle.getString("city");
                        String country = bundle.getString("country");
                        sendLocationResponseJson(timeStamp, result, phoneLocSetting, latitude, longitude, address, city, country);
                        // The helper is stopped and dropped after a single result, so each host
                        // location request yields one response.
                        if (mSALocationHelper != null) {
                            mSALocationHelper.stopRequestLocation();
                            mSALocationHelper = null;
                        }
                        // Restores location to off only when handleHostLocationReq switched it on
                        // itself, leaving a user-chosen setting alone.
                        if(manualLocationOn) {
                            turnLocationOnOffForSamsungDevice(LOCATION_OFF);
                            manualLocationOn = false;
                        }
                        break;

                    case MSG_SEND_LOCATION_FAIL_RESPONSE:
                        // Failure reply: result 1, coordinates -1 and no address, with the current
                        // location setting reported as 1 or 0.
                        int defaultPhoneLocSetting = getPhoneLocSetting()? 1:0;
                        sendLocationResponseJson(System.currentTimeMillis(), 1, defaultPhoneLocSetting, -1, -1, null, null, null);
                        if (mSALocationHelper != null) {
                            mSALocationHelper.stopRequestLocation();
                            mSALocationHelper = null;
                        }
                        if(manualLocationOn) {
                            turnLocationOnOffForSamsungDevice(LOCATION_OFF);
                            manualLocationOn = false;
                        }
                        break;
                }
            }
        };
    }

    /**
     * Sets up the two main-looper handlers and the telephony manager, then registers
     * mBroadcastReceiver for screen off and for the found-device action. An SDK error that
     * processUnsupportedException classifies as fatal returns before the receivers are registered.
     */
    public void onCreate() {
        Log.i(TAG, "onCreate of FMP Provider Service");
        createHandler(mContext);
        mFMDTimeOutHandler = new Handler(mContext.getMainLooper());
        SA mAccessory = new SA();


        mTelephonyManager = (TelephonyManager)
        mContext.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            mAccessory.initialize(mContext);
        } catch (SsdkUnsupportedException e) {
            // try to handle SsdkUnsupportedException
            if (processUnsupportedException(e) == true) {
                return;
            }
        } catch (Exception e1) {
            Log.e(TAG, "Cannot initialize SAccessory package.");
            e1.printStackTrace();
            /*
             * Your application can not use Samsung Accessory SDK. You application should work smoothly without using this SDK, or you may want to notify user and close your application gracefully (release resources, stop Service, etc.)
             */
            closeConnection();
        }
        IntentFilter COFilter = new IntentFilter();
        COFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // One receiver serves both actions. Screen off re-enables a keyguard disabled earlier, and
        // the found-device action ends an alert the same way a stop request from the peer does.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive intent: ");
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    Log.i(TAG, "SCREEN_OFF");
                    if (keyguardLock != null) {
                        keyguardLock.reenableKeyguard();
                    }
                    Log.i(TAG, "SCREEN_OFF ends");
                } else if ("com.samsung.cleanram.founddeviceFMD"
                        .equals(intent.getAction())) {
                    Log.i(TAG, "onReceive intent: " + intent.getAction());
                    // Moves to the stop-in-progress state first so that messages arriving
                    // meanwhile are cached. handleStopAlertReq then returns to idle, which replays
                    // them.
                    setState(STATE_PROCESS_STOP_ALERT);
                    handleStopAlertReq(" ");
                }
            }
        };
        mFMDFilterCloseFromRAM.addAction("com.samsung.cleanram.founddeviceFMD");
        // Registered once per filter, so the same receiver object listens to both actions.
        mContext.registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        mContext.registerReceiver(mBroadcastReceiver, mFMDFilterCloseFromRAM);
    }

    /**
     * Returns true when the caller should give up: vendor or device unsupported, library missing,
     * update required, and any type not listed. Only a recommended update returns false, which
     * lets the caller proceed.
     */
    private boolean processUnsupportedException(SsdkUnsupportedException e) {
        e.printStackTrace();
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            Log.e(TAG, "This device does not support SAccessory.");
            /*
             * Your application can not use Samsung Accessory SDK. Your application should work smoothly without using this SDK, or you may want to notify user and close your application gracefully (release resources, stop Service, etc.)
             */
            closeConnection();
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            Log.e(TAG, "You need to install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            Log.e(TAG, "You need to update SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            Log.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.");
            return false;
        }
        return true;
    }

    /**
     * Tears down what setup and message handling acquired. The keyguard is re-enabled here as well
     * as on screen off, and the wake lock is released only while it is still held.
     */
    @Override
    public void releaseAgent() {
        Log.i(TAG, "releaseAgent");
        //if not bound service, close the connection here
        if(!isBoundService) {
            closeConnection();
        }
        if (mSALocationHelper != null) {
            mSALocationHelper.stopRequestLocation();
            mSALocationHelper = null;
        }
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE); //un-registering the mTelephonyManager
            mTelephonyManager = null;
        }
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
        }
        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
        if(wl != null && wl.isHeld()){
            try{
                wl.release();
                wl = null;
            }catch(Exception e){
                Log.i(TAG, "Exception e"+e);
            }
        }
        super.releaseAgent();
        Log.i(TAG, "Service released");
    }

    /**
     * Creates the one-thread executor on the first call and returns true on every call; it
     * schedules nothing itself.
     */
    boolean closeConnection() {
        Log.i(TAG, "closeConnection: request");
        if(mExecutor == null) {
            mExecutor = new ScheduledThreadPoolExecutor(1);
        }
        return true;
    }

    /**
     * Same as closeConnection, but also sets isBoundService, which stops releaseAgent from calling
     * closeConnection.
     */
    boolean closeConnectionNewImpl() {
        isBoundService = true;
        Log.i(TAG, "closeConnectionNewImpl: request");
        if(mExecutor == null) {
            mExecutor = new ScheduledThreadPoolExecutor(1);
        }
        return true;
    }

    /**
     * Closes and forgets every open socket, then calls closeConnection.
     */
    private class closeConnectionTask implements Runnable {
        @Override
        public void run() {

            Log.i(TAG, "closeConnectionTask");

            if (mConnectionsMap != null) {
                // Iterates over a copy of the keys so that removing entries inside the loop does
                // not disturb the iteration.
                for (Integer key : new ArrayList<Integer>(mConnectionsMap.keySet())) {
                    Log.i(TAG, "SAP close Connection for key=" + key);
                    mConnectionsMap.get(key).close();
                    mConnectionsMap.remove(key);
                }
            } else {
                Log.i(TAG, "mConnectionsMap is null");
            }
            closeConnection();
        }
    }

    /**
     * On success, registers the new socket under a fresh id; error results and a null socket are
     * only logged.
     */
    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {

        Log.i(TAG, this.getClass().getSimpleName() + " - onServiceConnectionResponse result = " + result);
        if (result == SERVICE_CONNECTION_RESULT_OK) {
            if (socket != null) {
                mConnectionHandler = (FindMyPhoneProviderServiceConnectionHandler) socket;
                if (mConnectionsMap == null) {
                    mConnectionsMap = new ConcurrentHashMap<Integer, FindMyPhoneProviderServiceConnectionHandler>();
                }
                // Seeds the id from the low 8 bits of the clock, 0 to 255, then counts up past ids
                // already in use. Millis ending in 0x34 give 52, and if 52 is taken the id becomes
                // 53.
                mConnectionHandler.mConnectionId = (int) (System.currentTimeMillis() & 0xFF);
                while (mConnectionsMap.containsKey(mConnectionHandler.mConnectionId)) {
                    mConnectionHandler.mConnectionId++;
                }
                Log.i(TAG, "onServiceConnection connectionID = " + mConnectionHandler.mConnectionId);
                mConnectionsMap.put(mConnectionHandler.mConnectionId, mConnectionHandler);
            } else {
                Log.i(TAG, "SASocket object is null");
            }
        } else {
            Log.i(TAG, "onServiceConnectionResponse result error =" + result);
        }
    }

    /**
     * One socket per connected peer. Incoming bytes are decoded with the platform default charset
     * and passed to onDataAvailableonChannel.
     */
    private class FindMyPhoneProviderServiceConnectionHandler extends SASocket {
        private int mConnectionId;
        public FindMyPhoneProviderServiceConnectionHandler() {
            super(FindMyPhoneProviderServiceConnectionHandler.class.getName());
        }

        @Override
        public void onError(int channelId, String errorString, int error) {
            Log.e(TAG, "Connection is not alive ERROR: " + errorString + "  " + error);
        }

        @Override
        public void onReceive(int ChannelId, byte[] data) {
            Log.i(TAG, "onReceive ENTER channel = " + ChannelId);
            String obj = new String(data);
            onDataAvailableonChannel(obj);
        }

        @Override
        public void onServiceConnectionLost(int errorCode) {
            Log.e(TAG, "onServiceConectionLost  for mConnectionId = " + mConnectionId + "error code =" + errorCode);
            // Error code 521 also triggers the found-device broadcast, the same one sent when an
            // alert ends, before the connection is dropped.
            if(errorCode == 521) {
                BroadcastHelper.sendBroadcast(getApplicationContext(), new Intent("com.samsung.appcessory.founddevice"));
            }
            if (mConnectionsMap != null) {
                Log.i(TAG, "Removing key=" + mConnectionId);
                mConnectionsMap.remove(mConnectionId);
            }
            closeConnection();
            // Forcing idle here also replays any cached message through setState.
            setState(STATE_IDLE);
        }
    }

    /**
     * Ends the alert after the peer reports the device found: notifies listeners, cancels any
     * pending start and timeout runnables, and returns to idle.
     */
    private void handleFoundDeviceRsp(String value) {
        Log.i(TAG, " handleFoundDeviceRsp string received is : " + value);
        Intent intentFoundDeviceRspUI = new Intent("com.samsung.appcessory.founddevice");
        BroadcastHelper.sendBroadcast(getApplicationContext(), intentFoundDeviceRspUI);
        mFMDTimeOutHandler.removeCallbacksAndMessages(null);
        setState(STATE_IDLE);
    }

    /**
     * Answers a start request. If the phone is in a call, it replies with result 1 and the call
     * state as reason, cancels the timers and goes idle. With no call, a success reply is sent and
     * the alert activity launched when the connection type is CONNECT_TYPE_SCS, or otherwise only
     * when Bluetooth is present and enabled.
     */
    private void handleStartAlertReq(String value) {

        SAFindMyPhonejSonDataModel.EasyFMPAlertReqPayload easyFMPAlertReqPayload = new SAFindMyPhonejSonDataModel.EasyFMPAlertReqPayload();
        //fromJson
        try {
            easyFMPAlertReqPayload.fromJSON(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //check for call state and send a response,
        TelephonyManager mTelephonyManager;
        // Looked up again into a local that shadows the field, so this works even after
        // releaseAgent has cleared mTelephonyManager.
        mTelephonyManager = (TelephonyManager)
                mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager == null) {
            Log.e(TAG, "Could not get the telephony reference");
            // Reason -1 marks that no call state could be read.
            sendStartAlertRspJson(1, -1);
            return;
        }

        int callstate = mTelephonyManager.getCallState();
        Log.i(TAG, "Telephony callstate= " + callstate + " Payload callstate= " + easyFMPAlertReqPayload.getCallState());

        if (callstate == TelephonyManager.CALL_STATE_IDLE) {
            int connectionType = getConnectedType();
            Log.i(TAG, "connectionType is : " + connectionType);
            if (connectionType == CONNECT_TYPE_SCS) {
                Log.i(TAG, "time set is : " + easyFMPAlertReqPayload.getMessageAlertTime());
                sendStartAlertRspJson(0, callstate);                           

                Intent startAlert = new Intent(getApplicationContext(), SAFindMyPhoneProviderActivity.class);
                startAlert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(startAlert);

            } else {
                //BT connection type
                Log.i(TAG, "time set is : " + easyFMPAlertReqPayload.getMessageAlertTime());
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter != null) {
                    Log.i(TAG, "Bluetooth State :" + mBluetoothAdapter.isEnabled());
                    if (mBluetoothAdapter.isEnabled()) {
                        sendStartAlertRspJson(0, callstate);


                        Intent startAlert = new Intent(getApplicationContext(), SAFindMyPhoneProviderActivity.class);
                        startAlert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(startAlert);

                    }
                }
            }

        } else {
            //send response and error code of call state
            sendStartAlertRspJson(1, callstate);
            mFMDTimeOutHandler.removeCallbacksAndMessages(null);
            setState(STATE_IDLE);
        }
    }

    /**
     * Starts call-state callbacks for callStateListener, which stops them again once it handles a
     * call end.
     */
    private void registerWithTelephony() {
        mTelephonyManager.listen(callStateListener,PhoneStateListener.LISTEN_CALL_STATE); //for register, started listening to all call notifications
    }

    /**
     * Builds the fmp-startalert-rsp message. Callers pass result 0 on the accepting paths and 1 on
     * refusals, with the call state or -1 as reason. A JSON error leaves the string empty, and the
     * empty string is still sent.
     */
    public void sendStartAlertRspJson(int result, int reason) {

        SAFindMyPhonejSonDataModel.FMPStartAlertRspPayload fmpStartAlertRspPayload = new SAFindMyPhonejSonDataModel.FMPStartAlertRspPayload();
        //toJson
        fmpStartAlertRspPayload.setMessageId("fmp-startalert-rsp");
        fmpStartAlertRspPayload.setMessageResult(result);
        fmpStartAlertRspPayload.setMessageReason(reason);

        String jsonString = "";
        try {
            jsonString = fmpStartAlertRspPayload.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMsg(jsonString);
    }

    /**
     * Sends the found-device broadcast, answers the peer, and returns to idle, which may replay a
     * cached message.
     */
    private void handleStopAlertReq(String value) {
        Log.i(TAG, "handleStopAlertReq string received is : " + value);
        Intent intentStopAlertRspUI = new Intent("com.samsung.appcessory.founddevice");
        BroadcastHelper.sendBroadcast(getApplicationContext(), intentStopAlertRspUI);

        sendFMPStopRsp();
        setState(STATE_IDLE);
    }

    /**
     * Runs ALERT_TIMEOUT after a start request, with the same steps as a stop request from the
     * peer, so the peer also gets a stop response.
     */
    private void handleStopAlertTimeOut() {
        Log.i(TAG, "handleStopAlertTimeOut");
        Intent intentStopAlertRspUI = new Intent("com.samsung.appcessory.founddevice");
        BroadcastHelper.sendBroadcast(getApplicationContext(), intentStopAlertRspUI);

        sendFMPStopRsp();
        setState(STATE_IDLE);

    }

    /**
     * Sends on channel 103 to every open connection. A failure on one socket is logged and the
     * rest still get the message.
     */
    private void sendMsg(String mData) {
        if (mConnectionsMap != null) {
            for (Integer key : new ArrayList<Integer>(mConnectionsMap.keySet())) {
                FindMyPhoneProviderServiceConnectionHandler handler = mConnectionsMap.get(key);
                try {
                    Log.i(TAG, "sendMsg:" + mData);
                    // A key may be removed by another thread between the copy and this lookup,
                    // hence the null check.
                    if (handler != null) {
                        handler.send(103, mData.getBytes());
                    }
                } catch (IllegalArgumentException | IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.i(TAG, "no connection");
        }
    }

    /**
     * Mirror of sendMsg using secureSend. Location and setting replies go this way, and alert
     * traffic goes through sendMsg.
     */
    private void secureSendMsg(String mData) {
        if (mConnectionsMap != null) {
            for (Integer key : new ArrayList<Integer>(mConnectionsMap.keySet())) {
                FindMyPhoneProviderServiceConnectionHandler handler = mConnectionsMap.get(key);
                try {
                    Log.i(TAG, "secureSendMsg:" + mData);
                    if (handler != null) {
                        handler.secureSend(103, mData.getBytes());
                    }
                } catch (IllegalArgumentException | IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.i(TAG, "no connection");
        }
    }

    /**
     * Parses messageId:value text. Any input containing founddevice gives a request payload
     * carrying the id. An id:mode pair gives a get-mode reply with success, reason 0 and the mode
     * as given. A bare id, such as fmp-stopalert-rsp, splits into one part and gives a plain
     * success reply with reason 0.
     */
    private String getJSON(String val) {
        String mRspStr = "";
        // ||messageId||:||value||
        String[] parseStr = val.split(":");
        // check for found device request
        if (val.contains("founddevice")) {
            SAFindMyPhonejSonDataModel.EasyFMPReqPayload easyFMPReqPayload = new SAFindMyPhonejSonDataModel.EasyFMPReqPayload();
            easyFMPReqPayload.setMessageId(parseStr[0]);
            try {
                mRspStr = easyFMPReqPayload.toJSON().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (parseStr.length > 1) {
            if (parseStr[1] != null) {
                SAFindMyPhonejSonDataModel.EasyFMPGetModeRspPayload easyFMPRspPayload = new SAFindMyPhonejSonDataModel.EasyFMPGetModeRspPayload();
                easyFMPRspPayload.setMessageId(parseStr[0]);
                easyFMPRspPayload.setMessageResult("success");
                easyFMPRspPayload.setMessageReason("0");
                easyFMPRspPayload.setMessageDeviceMode(parseStr[1]);
                try {
                    mRspStr = easyFMPRspPayload.toJSON().toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            SAFindMyPhonejSonDataModel.EasyFMPRspPayload easyFMPRspPayload = new SAFindMyPhonejSonDataModel.EasyFMPRspPayload();
            easyFMPRspPayload.setMessageId(parseStr[0]);
            easyFMPRspPayload.setMessageResult("success");
            easyFMPRspPayload.setMessageReason("0");
            try {
                mRspStr = easyFMPRspPayload.toJSON().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mRspStr;
    }

    /*
    matching strings as per protocol
     */
    private void onDataAvailableonChannel(final String data) {
        Log.i(TAG, "onDataAvailableonChannel:data=" + data);
        //eg:{"From":"FMPSample","msgId":"fmp-stopalert-req"}
        dataInput = data;

        String[] parts = data.split("\"msgId\":");
        String msgid = parts[parts.length - 1];

        //check FMD alert does not work when screen is in pinned state
        if(isAppInLockTaskMode()) {
            Log.i(TAG," FMD alert does not work when screen is pinned + isAppInLockTaskMode " + isAppInLockTaskMode());
            setState(STATE_IDLE);
            mMessageQ.clear();
            if(msgid.contains("fmp-startalert-req")) {
                sendStartAlertRspJson(1, -1);
            } else if(msgid.contains("fmp-stopalert-req")) {
                sendFMPStopRsp();
            }

        } else {
            int currState = getState();
            Log.i(TAG, "currState" + currState);

            if (!((currState == STATE_PROCESS_START_ALERT) || (currState == STATE_PROCESS_STOP_ALERT))) {

                if (msgid.contains("fmp-startalert-req")) {
                    // The start runs ALERT_DELAY later and the timeout ALERT_TIMEOUT later, both
                    // on mFMDTimeOutHandler, so one removeCallbacksAndMessages(null) cancels
                    // whichever is still pending. The state is unchanged until the first runnable
                    // runs, so a second start within that second is not cached but posts another
                    // pair.
                    mFMDTimeOutHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setState(STATE_PROCESS_START_ALERT);
                            handleStartAlertReq(data);
                        }
                    }, ALERT_DELAY);
                    //ALERT_TIMEOUT = time of showOnDevice + 3 mins = ALERT_DELAY + 180000 (3mins)
                    mFMDTimeOutHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleStopAlertTimeOut();
                        }
                    }, ALERT_TIMEOUT);
                    //eg:{"From":"FMPSample","msgId":"fmp-stopalert-req"}
                } else if (msgid.contains("fmp-stopalert-req") && (getState() == STATE_ALERTING)) {
                    setState(STATE_PROCESS_STOP_ALERT);
                    handleStopAlertReq(data);
                    //eg: {"From":"FMPSample","msgId":"fmp-founddevice-rsp","msgResult":1}
                } else if (msgid.contains("fmp-founddevice-rsp")) {
                    Log.i(TAG, "inside fmp-founddevice-rsp");
                    // Marks the service as bound before handling, which stops releaseAgent from
                    // calling closeConnection later.
                    closeConnectionNewImpl();
                    handleFoundDeviceRsp(data);
                } else if (msgid.contains("mgr_fmd_host_number_req")) {
                    handleHostNoReq();
                } else if (msgid.contains("mgr_host_location_req")) {
                    //host location request
                    handleHostLocationReq();
                } else if (msgid.contains("mgr_location_share_setting_req")) {
                    //location share setting request
                    handleLocationGetReq();
                } else if (msgid.contains("mgr_location_setting_get_req")) {
                    //location on/off setting of the host
                    handleGetLocationSettings();
                } else if (msgid.contains("mgr_location_setting_set_req")) {
                    // Disables the keyguard and wakes the screen for 30 s so that the location
                    // settings screen opened next can be seen. The keyguard is re-enabled on the
                    // next screen off.
                    KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
                    if (keyguardLock == null) {
                        keyguardLock = keyguardManager.newKeyguardLock(TAG);
                    }
                    keyguardLock.disableKeyguard();

                    PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                    wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "FMD_ShowOnDevice");
                    Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,30000);
                    wl.acquire(30000);

                    Intent locationIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(locationIntent);
                    // The reply goes out right after the settings screen opens and carries only
                    // the message id, not whether location was turned on.
                    sendLocationSettingsResponseJson();
                }
            } else {
                // Only the three alert kinds are cached; anything else arriving now is dropped.
                Log.i(TAG, "Previous received message is in process, so caching the received message");
                if (msgid.contains("fmp-startalert-req")) {
                    mMessageQ.add(MSG_START_ALERT_REQ);
                }
                else if(msgid.contains("fmp-stopalert-req")) {
                    mMessageQ.add(MSG_STOP_ALERT_REQ);
                }
                else if(msgid.contains("fmp-founddevice-rsp")){
                    mMessageQ.add(MSG_FOUND_DEVICE_RSP);
                }
            }
        }
    }

    //FMD alert is not shown while the device is in pinned mode
    private boolean isAppInLockTaskMode() {
        Log.i(TAG," isAppInLockTaskMode");
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if(am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE) {
            return true;
        }

        return false;
    }

    /**
     * Sends an acknowledgement holding only the mgr_location_setting_set_res id, through
     * secureSend.
     */
    private void sendLocationSettingsResponseJson() {
        SAFindMyPhonejSonDataModel.LocationSettingSetResponse settingSetRsp = new SAFindMyPhonejSonDataModel.LocationSettingSetResponse();
        settingSetRsp.setMessageId("mgr_location_setting_set_res");

        String jsonString = "";
        try {
            jsonString = settingSetRsp.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "response sent is " + jsonString);
        secureSendMsg(jsonString);
    }

    /**
     * Reports three 0/1 flags: location on, high accuracy, and whether the manufacturer string is
     * exactly samsung, which is the case where handleHostLocationReq can switch location on
     * itself.
     */
    private void handleGetLocationSettings() {
        int locationMode = getPhoneLocSetting() ? 1 : 0;
        int isAccuracyMode = isHighAccuracyLocationModeOn() ? 1 : 0;
        int remoteMode = isSamsungDevice() ? 1 : 0;

        SAFindMyPhonejSonDataModel.FMDLocationSettingGetResponse settingGetRsp = new SAFindMyPhonejSonDataModel.FMDLocationSettingGetResponse();
        settingGetRsp.setLocationMode(locationMode);
        settingGetRsp.setHighaccuracyMode(isAccuracyMode);
        settingGetRsp.setRemoteMode(remoteMode);
        String jsonString = "";
        try {
            jsonString = settingGetRsp.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "handleGetLocationSettings dana locationMode " + locationMode + " highaccuracy " + isAccuracyMode + "remote supported" + remoteMode);
        secureSendMsg(jsonString);
    }

    /**
     * A missing LOCATION_MODE setting defaults to high accuracy and so reads as true. Any other
     * mode returns false, because the constant below is true.
     */
    boolean isHighAccuracyLocationModeOn() {
        Log.i(TAG, "isHighAccuracyLocationModeOn()");
        int mode = Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        if (mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
            return true;
        }

        return !this.HIGH_ACCURACY_LOCATION_MODE_NOT_SUPPORTED;
    }

    private final boolean HIGH_ACCURACY_LOCATION_MODE_NOT_SUPPORTED = true;

    /**
     * Case-sensitive equality on Build.MANUFACTURER.
     */
    private boolean isSamsungDevice() {
        Log.i(TAG, "isSamsungDevice inside");
        return ((Build.MANUFACTURER.equals("samsung")));
    }

    /**
     * A null or empty line-1 number is sent as unknown_number, and the reply goes through plain
     * sendMsg.
     */
    private void handleHostNoReq() {
        TelephonyManager mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);


        String mPhoneNumber = mTelephonyManager.getLine1Number();
        Log.i(TAG, "mPhoneNumber value: " + mPhoneNumber);
        if (mPhoneNumber == null || mPhoneNumber.length() == 0) {
            mPhoneNumber = "unknown_number";
        }
        SAFindMyPhonejSonDataModel.FMPHostNumberResponse fmpHostNumberResponse = new SAFindMyPhonejSonDataModel.FMPHostNumberResponse();
        fmpHostNumberResponse.setHostNumber(mPhoneNumber);
        Log.i("handleHostNoReq msgid:" + fmpHostNumberResponse.msgId, "hostnumber:" + fmpHostNumberResponse.hostNumber);
        String jsonString = "";
        try {
            jsonString = fmpHostNumberResponse.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMsg(jsonString);
    }

    /**
     * Wraps the location-share flag from handleLocationGetReq in its reply payload and sends it
     * through secureSend.
     */
    private void sendHMLocationResponseJson(int hmLocSetting) {
        Log.i(TAG, "sendHMLocationResponseJson inside");

        SAFindMyPhonejSonDataModel.FMPLocationSettingResoponse fmpLocationSettingResoponse = new SAFindMyPhonejSonDataModel.FMPLocationSettingResoponse();
        fmpLocationSettingResoponse.setHMLocSetting(hmLocSetting);
        String jsonString = "";
        try {
            jsonString = fmpLocationSettingResoponse.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        secureSendMsg(jsonString);
    }

    /**
     * The HM location setting is always sent as 1 here, whatever the caller's result. The other
     * fields pass through, so failures send -1 coordinates and null address parts.
     */
    private void sendLocationResponseJson(long timeStamp, int result, int phoneLocSetting, double latitude, double longitude, String address, String city, String country) {
        Log.i(TAG, "sendLocationResponseJson..");
        SAFindMyPhonejSonDataModel.FMPHostLocationResponse fmpHostLocationResponse = new SAFindMyPhonejSonDataModel.FMPHostLocationResponse();
        fmpHostLocationResponse.setTime(timeStamp);
        fmpHostLocationResponse.setResult(result);
        fmpHostLocationResponse.setHMLocSetting(1);
        fmpHostLocationResponse.setPhoneLocSetting(phoneLocSetting);
        fmpHostLocationResponse.setLatitude(latitude);
        fmpHostLocationResponse.setLongitude(longitude);
        fmpHostLocationResponse.setAddress(address);
        fmpHostLocationResponse.setCity(city);
        fmpHostLocationResponse.setCountry(country);
        String jsonString = "";
        try {
            jsonString = fmpHostLocationResponse.toJSON().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        secureSendMsg(jsonString);
    }

    /**
     * With location on, starts a helper that reports on mHandler. With location off on a phone
     * whose manufacturer is samsung, it sets high accuracy, flags manualLocationOn and starts the
     * helper, and the result handler later switches location back off. Other phones get an
     * immediate failure with result 1 and setting 0.
     */
    private void handleHostLocationReq() {
        Log.i(TAG, "handleHostLocationReq inside");

        int phoneLocSetting = getPhoneLocSetting() ? 1 : 0;

        if (phoneLocSetting != 0) {
            mSALocationHelper = new SAFMDLocationHelper(mContext, mHandler);
            mSALocationHelper.startRequestLocation();
        } else {
            if (isSamsungDevice()) {
                manualLocationOn = true;
                phoneLocSetting = (turnLocationOnOffForSamsungDevice(LOCATION_ON));
                Log.i(TAG, "handleHostLocationReq phonelocsetting" + phoneLocSetting);
                if (phoneLocSetting == 1) {
                    mSALocationHelper = new SAFMDLocationHelper(mContext, mHandler);
                    mSALocationHelper.startRequestLocation();
                }
            } else {
                //location setting is OFF, send a failure location response
                sendLocationResponseJson(System.currentTimeMillis(), 1, phoneLocSetting, -1, -1, null, null, null);
            }
        }
    }

    /**
     * Writes LOCATION_MODE directly: the exact string on gives high accuracy, and anything else
     * gives off. Returns 1 unconditionally once putInt returns.
     */
    private int turnLocationOnOffForSamsungDevice(String LOCATION_STATE) {
        int isSuccess = 0;
        Log.i(TAG, "turnLocationOnOffForSamsungDevice with status " + LOCATION_STATE);
        Log.i(TAG, "APK level 19 or above");
        int mode = Settings.Secure.LOCATION_MODE_OFF;
        if (LOCATION_STATE.equals("on")) {
            mode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        }
        Settings.Secure.putInt(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE, mode);
        isSuccess = 1;
        return isSuccess;
    }

    //sends the status of location share
    private void handleLocationGetReq() {
        int locationShareSetting = 0;
        if (getHMlocSetting().equals("false")) {
            locationShareSetting = 0;
        } else {
            locationShareSetting = 1;
        }
        sendHMLocationResponseJson(locationShareSetting);
    }

    /**
     * Sensors-only, battery-saving and high-accuracy modes all count as on; off or an unreadable
     * setting gives false.
     */
    private boolean getPhoneLocSetting() {
        boolean isLocationModeOn = false;
        Log.i(TAG, "Host android version:  " + android.os.Build.VERSION.SDK_INT);
        int locationMode;
        try {
            locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "LOCATION_MODE preference settings not available");
            e.printStackTrace();
            return false;
        }
        Log.i(TAG, "GPS locationMode=" + locationMode);
        if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY
                || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING
                || locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
            isLocationModeOn = true;
        }
       return isLocationModeOn;
    }

    //status of the location share feature, "false" when not set
    private String getHMlocSetting() {
        String isHMLocationSettingOn= Settings.System.getString(mContext.getContentResolver(), "cmw_location_share_info");
        Log.i(TAG, "Location share setting from HM is " + isHMLocationSettingOn);
        if(isHMLocationSettingOn == null || isHMLocationSettingOn.isEmpty()) {
            isHMLocationSettingOn = "false" ;
        }
        return isHMLocationSettingOn;
    }

    private int getState() {
        return mState;
    }

    /**
     * Cancels the pending start and timeout before sending, so a stop that beats the one-second
     * delay also keeps the alert from starting.
     */
    private void sendFMPStopRsp() {
        String jsonStrg = getJSON("fmp-stopalert-rsp");
        Log.i(TAG, "sending stop alert rsp");
        mFMDTimeOutHandler.removeCallbacksAndMessages(null);
        sendMsg(jsonStrg);
    }

    /**
     * Sent only while alerting; in any other state the call does nothing.
     */
    public void sendFoundDeviceReq(int result) {

        Log.i(TAG, "sending found device req at " + result + "getState() " + getState());
        if (getState() == STATE_ALERTING) {
            SAFindMyPhonejSonDataModel.FMPFoundDeviceRequest fmpFoundDeviceRequest = new SAFindMyPhonejSonDataModel.FMPFoundDeviceRequest();
            fmpFoundDeviceRequest.setMessageResult(result);
            String jsonString = "";
            try {
                jsonString = fmpFoundDeviceRequest.toJSON().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendMsg(jsonString);
        }
    }

    /**
     * Entering idle or alerting while messages are cached replays one through processCache.
     * Replayed start and stop handlers call setState again, so the queue drains one message per
     * settle: a cached stop followed by a cached start runs stop, returns to idle, then runs
     * start.
     */
    public void setState(int value) {
        Log.i(TAG, "oldState=" + mState + " newState=" + value);
        mState = value;

        if (((value == STATE_IDLE) || (value == STATE_ALERTING)) && !mMessageQ.isEmpty()) {
            processCache();
        }
    }

    /**
     * Takes one cached kind and runs its handler on dataInput, the latest payload. Replayed starts
     * run at once, without ALERT_DELAY and without posting the timeout.
     */
    private void processCache() {
        Integer msg = null;
        if (mMessageQ != null) {

            msg = mMessageQ.poll();
            if (msg != null) {
                int m = msg;
                Log.i(TAG, "processCache:msg=" + m);
                if (msg == MSG_START_ALERT_REQ) {
                    setState(STATE_PROCESS_START_ALERT);
                    handleStartAlertReq(dataInput);
                } else if (msg == MSG_STOP_ALERT_REQ) {
                    setState(STATE_PROCESS_STOP_ALERT);
                    handleStopAlertReq(dataInput);
                } else if (msg == MSG_FOUND_DEVICE_RSP) {
                    handleFoundDeviceRsp(dataInput);
                }
            }
        }

    }

    /**
     * Requests a connection to every peer found; any other result only shows a toast naming the
     * outcome.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        if ((result == SAAgentV2.PEER_AGENT_FOUND) && (peerAgents != null)) {
            for (SAPeerAgent data : peerAgents) {
                requestServiceConnection(data);
                Log.i(TAG, "onPeerAgentAvailable: Use this info when you want provider to initiate peer id = " + data.getAccessory().getProductId());
                Log.i(TAG, "onPeerAgentAvailable: Use this info when you want provider to initiate peer name= " + data.getAccessory().getName());
            }
        } else if (result == SAAgentV2.FINDPEER_DEVICE_NOT_CONNECTED) {
            Toast.makeText(getApplicationContext(), "FINDPEER_DEVICE_NOT_CONNECTED", Toast.LENGTH_LONG).show();
        } else if (result == SAAgentV2.FINDPEER_SERVICE_NOT_FOUND) {
            Toast.makeText(getApplicationContext(), "FINDPEER_SERVICE_NOT_FOUND", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), "No peers found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Accepts any non-null requesting peer; the resulting socket arrives in
     * onServiceConnectionResponse.
     */
    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {

        if (peerAgent != null) {
            acceptServiceConnectionRequest(peerAgent);
        }
    }

    /**
     * Lets in-process binders get this instance directly; onBind always returns the single
     * mBinder.
     */
    class LocalBinder extends Binder {
        public SAFindMyPhoneProviderServiceImpl getService() {
            return SAFindMyPhoneProviderServiceImpl.this;
        }
    }
}
