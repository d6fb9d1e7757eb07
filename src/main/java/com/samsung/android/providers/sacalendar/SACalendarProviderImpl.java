/*
 * Bridges the phone's calendar to a connected accessory peer. System intents and byte requests
 * from the peer are both queued onto one background handler thread, which reads the calendar and
 * answers with packets from PacketConstructor, sent through the shared mSAMessage channel. The
 * constructor runs onCreate, which must build the handler, the SDK and the message channel before
 * onStartCommand or received bytes can be dispatched; releaseAgent tears them down through
 * onDestroy. The peer-discovery callbacks set mPeerAgent, and it is cleared when the peer becomes
 * unavailable or on error code 2048. Four of the send methods check it first through
 * checkConditionBeforeSendingMessage.
 */
package com.samsung.android.providers.sacalendar;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import androidx.core.content.ContextCompat;

import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.providers.sacalendar.message.PacketConstants;
import com.samsung.android.providers.sacalendar.message.PacketConstructor;
import com.samsung.android.providers.sacalendar.model.Events;
import com.samsung.android.providers.sacalendar.model.EventsModel;
import com.samsung.android.providers.sacalendar.model.Instances;
import com.samsung.android.providers.sacalendar.model.InstancesModel;
import com.samsung.android.providers.sacalendar.utils.Log;
import com.samsung.android.providers.sacalendar.utils.SAHostManager;
import com.samsung.android.providers.sacalendar.utils.TimeUtils;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * Agent obtained through the SAAgentV2 framework; onCreate, onStartCommand and onBind follow
 * service-style names but are called directly, for example by the constructor and by
 * SACalendarSyncJob.
 */
public class SACalendarProviderImpl extends SAAgentV2 {

    private final static String TAG = "SACalendarProviderImpl";
    private static final boolean DEBUG = false;


    /**
     * Runs every intent and received request in order on one background thread, so calendar reads
     * and packet building stay off the caller's thread.
     */
    private ServiceHandler mServiceHandler;
    private Looper mServiceLooper;
    private final IBinder mBinder = new LocalBinder();
    private Context mContext;
    /**
     * Null until discovery picks a peer; sends are skipped while it is null.
     */
    private SAPeerAgent mPeerAgent = null;
    private SAMessage mSAMessage;
    /**
     * Both handlers bind to the Looper of the thread that constructs this object, so their delayed
     * runnables run there and not on the service thread.
     */
    private Handler mWakeLockHandler = new Handler();
    private Handler mKeyGuardHandler = new Handler();

    private SAHostManager mHostManager;

    /**
     * Any exception from onCreate is printed and swallowed, leaving later fields possibly null;
     * onStartCommand and the receive callback check mServiceHandler for that reason.
     */
    public SACalendarProviderImpl(Context context)
    {
        super(TAG, context);
        try {
            this.mContext = context;
            onCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops the host-manager connection and the background looper before the framework releases
     * the agent.
     */
    @Override
    public void releaseAgent()
    {
        Log.i(TAG, "releaseAgent()");
        onDestroy();
        super.releaseAgent();
    }

    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private class LocalBinder extends Binder {

        public SACalendarProviderImpl getService() {
            return SACalendarProviderImpl.this;
        }
    }

    public void onCreate() {

        mHostManager = new SAHostManager(mContext);
        mHostManager.bindServices();

        // Background-priority thread; getLooper is only valid after start.
        HandlerThread thread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);

        // A failed SDK initialize is only logged, and setup carries on.
        SA accessory = new SA();
        try {
            accessory.initialize(mContext);
        } catch (Exception e) {
            Log.i(TAG, "Exception on initialize the SA : " + e.getMessage());
        }

        // The message channel is created before discovery, because a successful discovery response
        // immediately sends a refresh through mSAMessage.
        createSAMessage();
        findPeerAgents();
    }

    /**
     * Bytes from the peer are posted to the service handler instead of being parsed inside the
     * SDK's onReceive callback.
     */
    private void createSAMessage() {
        mSAMessage = new SACalendarSAMessage(this, new SACalendarSAMessage.SAMessageCallBack() {
            @Override
            public void sendMessage(byte[] bytes) {
                if(mServiceHandler == null)
                {
                    Log.i(TAG, "onReceive : mServiceHandler is null");
                    return;
                }

                Message msg = mServiceHandler.obtainMessage();
                msg.obj = bytes;
                mServiceHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Quitting the looper drops any still-queued intents or requests without handling them.
     */
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        if (mHostManager != null) {
            mHostManager.disConnect();
            mHostManager = null;
        }
        mServiceLooper.quit();
    }

    /**
     * The intent travels in msg.obj, which lets handleMessage tell it apart from a byte array;
     * startId is stored but never read.
     */
    public void onStartCommand(Intent intent, int flags, int startId) {
        if(intent == null)
        {
            Log.i(TAG, "onStartCommand : intent is null");
            return;
        }

        if(mServiceHandler == null)
        {
            Log.i(TAG, "onStartCommand : mServiceHandler is null");
            return;
        }

        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
    }

    private final class ServiceHandler extends Handler {

        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Object msgObject = msg.obj;
                if (msgObject instanceof Intent)
                    onHandleIntent((Intent) msgObject);
                else
                    onHandleReceivedMsg((byte[]) msgObject);
            } catch (Exception e) {
                Log.i(TAG, "Exception onHandleIntent : " + e.getMessage());
            }
        }
    }

    private void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "onHandleIntent : " + action);

        // These three actions all trigger a full refresh and are matched ignoring case, while the
        // two alert actions below must match exactly.
        if ("android.intent.action.PROVIDER_CHANGED".equalsIgnoreCase(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equalsIgnoreCase(action)
                || "com.samsung.android.calendar.EVENT_CONTENT_URI_CHANGED".equalsIgnoreCase(action)) {
            processProviderChanged();
        } else if ("com.android.calendar.SEND_ALERTINFO_ACTION".equals(action)) {
            processAlert(intent);
        } else if ("com.android.calendar.NEED_UPDATE_ACTION".equals(action)) {
            processDismissAlert();
        }
    }

    /**
     * The first byte is a header. For example, 0x85 is sign-extended to 0xFFFFFF85 as an int, yet
     * the masks still give mute=1, visible=0 and type=5.
     */
    private void onHandleReceivedMsg(byte[] bytemsg) {
        int data = bytemsg[0];
        boolean hasMute = ((data & 0x80) != 0);
        boolean hasVisible = ((data & 0x40) != 0);
        // Lower six bits hold the request type
        byte type = (byte) (data & 0x3F);
        // The mute and visible flags are only logged and do not change any handling.
        Log.i(TAG, "Received MSG :"+ (hasMute ? 1:0) + ", " +(hasVisible ? 1:0) +", " + type);

        // Types other than 0, 1, 5 and 6 are ignored without a reply.
        switch (type) {
            case 0:
                processProviderChanged();
                break;

            case 1:
                sendEventDetail();
                break;

            case 5:
                // Alert time in millis, little endian, at offset 4
                byte[] buffer = new byte[8];
                // The payload needs at least 12 bytes, and bytes 1 to 3 are skipped. A shorter
                // array throws, and handleMessage catches it. Bytes 4 to 11 of 01 00 00 00 00 00
                // 00 00 read as 1 ms.
                System.arraycopy(bytemsg, 4, buffer, 0, 8);
                ByteBuffer byteBuffer = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
                long timeInMillis = byteBuffer.getLong();
                SACalendarIntentSender.sendDismissIntentToCalendar(mContext, timeInMillis);
                break;

            // Wakes the screen, schedules keyguard dismissal 100 ms later, and launches the
            // calendar right away.
            case 6:
                acquireWakeLock();
                dismissKeyGuard();
                SACalendarLauncher.launchCalendar(mContext);
                break;
        }
    }

    /**
     * The runnable runs on mKeyGuardHandler's thread after 100 ms, not on the service thread.
     */
    private void dismissKeyGuard() {
        mKeyGuardHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SACalendarWakeLock.dismissKeyguard(mContext);
            }
        }, 100L);
    }

    /**
     * The lock is released 3000 ms later by the posted runnable. The acquire itself uses a 5000 ms
     * timeout, so the lock ends even if that runnable never runs.
     */
    private void acquireWakeLock() {

        SACalendarWakeLock.acquire(mContext);

        mWakeLockHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SACalendarWakeLock.release();
            }
        }, 3000L);
    }

    /**
     * An alert is forwarded only if calendar read permission is granted, notifications are enabled
     * (checked only when mHostManager exists), and isEventAlert is true or absent. A missing
     * eventid becomes 0.
     */
    private void processAlert(Intent intent) {

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Calendar Read Permission is not granted");
            return;
        }

        if(mHostManager != null && !mHostManager.isCalendarNotificationEnabled())
        {
            Log.i(TAG, "Calendar Notification is not enabled");
            return;
        }

        if (!intent.getBooleanExtra("isEventAlert", true)) {
            return;
        }

        long eventId = intent.getLongExtra("eventid", 0);
        Events event = EventsModel.getEvents(mContext, eventId);

        if (event != null) {
            sendEventAlert(event);
        }
    }

    /**
     * Unlike the other senders, this does not go through checkConditionBeforeSendingMessage.
     * Errors from building or sending are logged and dropped.
     */
    private synchronized void processDismissAlert() {

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Calendar Read Permission is not granted");
            return;
        }

        try {
            byte[] dismissAlertMsg = PacketConstructor.dismissAlert();
            mSAMessage.send(mPeerAgent, dismissAlertMsg);
            Log.i(TAG, "Sent [DISMISS ALERT] to gear device : " + dismissAlertMsg.length);
        } catch (Exception e) {
            Log.e(TAG, "Error on processDismissAlert : " + e.getMessage());
        }
    }

    /**
     * A non-empty upcoming list is sent as a "now" packet, and an empty list as a no-data packet.
     * The list is assumed non-null.
     */
    private void processProviderChanged() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Calendar Read Permission is not granted");
            return;
        }

        List<Instances> instancesList = InstancesModel.getUpcomingInstancesList(mContext, true);

        if (!instancesList.isEmpty()) {
            sendCalendarInfoNow(instancesList);
        } else {
            sendNoData();
        }
    }

    /**
     * The senders are synchronized because they are reached both from the handler thread and from
     * the peer-discovery callbacks through onPeerConnected.
     */
    private synchronized void sendCalendarInfoNow(List<Instances> list) {
        if(checkConditionBeforeSendingMessage())
            return;

        try {
            // get(0) is safe, because both callers pass only non-empty lists.
            Log.i(TAG, "event millis : " +  list.get(0).mBegin + " / " + list.get(0).mEnd);

            byte[] nowInfoMsg = PacketConstructor.calendarInfoNow(list, list.size(), TimeUtils.getCalendarLockTimezone(mContext));
            mSAMessage.send(mPeerAgent, nowInfoMsg);
            Log.i(TAG, "Sent [NOW EVENT] to gear device : " + nowInfoMsg.length);
        } catch (Exception e) {
            Log.e(TAG, "Error on sendCalendarInfoNow : " + e.getMessage());
        }
    }

    private void sendEventDetail() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Calendar Read Permission is not granted");
            return;
        }

        // Same as processProviderChanged except for the false flag and the detail packet.
        List<Instances> instancesList = InstancesModel.getUpcomingInstancesList(mContext, false);

        if (!instancesList.isEmpty()) {
            sendCalendarInfoDetail(instancesList);
        } else {
            sendNoData();
        }
    }

    private synchronized void sendCalendarInfoDetail(List<Instances> list) {
        if(checkConditionBeforeSendingMessage())
            return;

        try {
            byte[] nowInfoMsg = PacketConstructor.calendarInfoDetail(list, list.size(), TimeUtils.getCalendarLockTimezone(mContext));
            mSAMessage.send(mPeerAgent, nowInfoMsg);
            Log.i(TAG, "Sent [DETAIL EVENT] to gear device : " + nowInfoMsg.length);
        } catch (Exception e) {
            Log.e(TAG, "Error on sendCalendarInfoNow : " + e.getMessage());
        }
    }

    private synchronized void sendNoData() {

        if(checkConditionBeforeSendingMessage())
            return;

        try {
            byte[] nodataMsg = PacketConstructor.calendarNoData();
            mSAMessage.send(mPeerAgent, nodataMsg);
            Log.i(TAG, "Sent [NO DATA] to gear device : " + nodataMsg.length);
        } catch (Exception e) {
            Log.e(TAG, "Error on sendNoData : " + e.getMessage());
        }
    }

    private synchronized void sendEventAlert(Events event) {

        if(checkConditionBeforeSendingMessage())
            return;

        try {
            byte[] info = PacketConstructor.alertInfo(mContext, event);
            mSAMessage.send(mPeerAgent, info);
            Log.i(TAG, "Sent [EVENT ALERT] to gear device : " + info.length);
        } catch (Exception e) {
            Log.e(TAG, "Error on sendEventAlert : " + e.getMessage());
        }

    }

    /**
     * Returns true when the send must be skipped. A missing peer starts a new discovery, and the
     * current data is dropped; a successful discovery later resends a full refresh through
     * onPeerConnected.
     */
    private boolean checkConditionBeforeSendingMessage()
    {
        if(mSAMessage == null)
        {
            Log.i(TAG, "Can't send events : mSAMessage is null");
            return true;
        }

        // A local copy, so clearing mPeerAgent from another callback after the null check cannot
        // cause a null dereference.
        SAPeerAgent peerAgent = mPeerAgent;
        if (peerAgent == null)
        {
            findPeerAgents();
            Log.i(TAG, "Can't send events : mPeerAgent is null");
            return true;
        }


        // The peer must report feature 0 as enabled.
        if(!peerAgent.isFeatureEnabled(0))
        {
            Log.i(TAG, "Can't send events : mPeerAgent is not enabled");
            return true;
        }

        return false;
    }

    /**
     * Accepts every connection request without checking the peer.
     */
    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        super.acceptServiceConnectionRequest(peerAgent);
    }

    /**
     * On success, CommonUtils picks one peer and stores its message size before sending a refresh.
     * If it returns null, findPeers searches again. Other results are only logged.
     */
    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        Log.i(TAG, "onFindPeerAgentResponse : " + result);
        if ((result == PEER_AGENT_FOUND)) {
            Log.i(TAG, "PEER AGENT FOUND");
            mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
            if (mPeerAgent != null) {
                setMaxAllowedMessageSize(mPeerAgent.getMaxAllowedMessageSize());
                onPeerConnected();
            } else
                findPeers();
        } else if (result == FINDPEER_DEVICE_NOT_CONNECTED) {
            Log.i(TAG, "FIND PEER DEVICE NOT CONNECTED");
        } else if (result == FINDPEER_SERVICE_NOT_FOUND) {
            Log.i(TAG, "FIND PEER SERVICE NOT FOUND");
        }
    }

    /**
     * A newly attached peer gets the current upcoming events at once.
     */
    private void onPeerConnected() {
        processProviderChanged();
    }

    /**
     * Starts discovery only while no peer is held.
     */
    public void findPeers() {
        if (mPeerAgent == null) {
            findPeerAgents();
        } else {
            Log.i(TAG, "Already peer exist.");
        }
    }

    /**
     * Available updates are handled like a successful discovery. Unavailable clears the peer, so
     * the next send triggers discovery.
     */
    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        Log.i(TAG, "onPeerAgentsUpdated");
        super.onPeerAgentsUpdated(peerAgents, result);
        if (result == PEER_AGENT_AVAILABLE) {
            Log.i(TAG, "Peer agent available. id: " + peerAgents[0].getPeerId());
            mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
            if (mPeerAgent != null) {
                setMaxAllowedMessageSize(mPeerAgent.getMaxAllowedMessageSize());
                onPeerConnected();
            }

        } else if (result == PEER_AGENT_UNAVAILABLE) {
            Log.i(TAG, "Peer agent is not unavailable");
            mPeerAgent = null;
        }
    }

    /**
     * Writes a static field shared by the whole process, so the latest peer's limit applies to all
     * later packets.
     */
    private void setMaxAllowedMessageSize(int maxAllowedMessageSize) {
        PacketConstants.PEER_AGENT_ALLOW_MESSAGE_SIZE = maxAllowedMessageSize;
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket uThisConnection, int result) {
        Log.i(TAG, "onServiceConnectionResponse : " + result);
    }

    /**
     * Only error code 2048 clears the peer; other errors are logged and passed to the framework.
     */
    @Override
    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        Log.i(TAG, "onError() - errorMessage: " + errorMessage + ", errorCode: " + errorCode);
        super.onError(peerAgent, errorMessage, errorCode);
        if (errorCode == 2048) {
            mPeerAgent = null;
        }
    }
}
