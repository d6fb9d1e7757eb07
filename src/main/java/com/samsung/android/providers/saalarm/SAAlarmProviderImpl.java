/*
 * Relays clock-app alarm broadcasts to a connected peer and turns the peer's replies back into
 * clock broadcasts. onStartCommand handles three actions. A start action records the alarm id,
 * looks up the peer and prepares the start packet. A stop action builds a stop packet. A
 * backup-version reply stores the snooze value that is stamped into later start packets. Peer
 * discovery ends in onFindPeerAgentsResponse, which sends the start packet through
 * alarmStartAction and then any pending stop packet. START_Flag, SEND_DATA_FLAG and STOP_Cnt are
 * shared between these paths and decide which packet goes out when.
 */
package com.samsung.android.providers.saalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.providers.saalarm.Model.AlarmActionsPacketInfo;
import com.samsung.android.providers.saalarm.Model.AlarmItem;
import com.samsung.android.providers.saalarm.Utils.ALog;
import com.samsung.android.providers.saalarm.Utils.AlarmPacketConstructor;
import com.samsung.android.providers.saalarm.Utils.SAAlarmUtil;
import com.samsung.android.providers.saalarm.Utils.SAHostManager;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.IOException;

/**
 * Accessory agent that forwards clock alarm alerts to the connected peer and relays the peer's
 * snooze/dismiss actions back to the clock app.
 */
public class SAAlarmProviderImpl extends SAAgentV2 implements
        SAHostManager.ConnectionCompleteListener {
    private static final String TAG = "SAAlarmProvider";
    /**
     * Sent as a local broadcast each time alarmStartAction gets past the notification check.
     */
    private static final String ACTION_NOTI_RECEIVED_FROM_PROVIDER
            = "com.samsung.android.providers.notification.ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE";
    /**
     * Built by prepareDataForAlert or alarmStartAction. It is null when no alarm item is found.
     */
    byte[] alertStartData;
    /**
     * Built on every stop action. It is cleared only after onFindPeerAgentsResponse has sent it.
     */
    byte[] alertStopData;
    public int mAlarmId;
    private SAHostManager mHostManager;

    private SAMessage mSAMessage;
    /**
     * Null until discovery or an availability update supplies a peer. While it is null, sendMsg
     * drops every packet.
     */
    private SAPeerAgent mPeerAgent = null;
    public String action = null;
    /**
     * stopTask and flagTask drive the two-pass shutdown in selfStopSetTimer. A start action resets
     * stopTask so the next timer pass reposts instead of destroying.
     */
    public boolean stopTask = false;
    public boolean flagTask = false;

    private PalmFlipReceiver mPalmReceiver;

    /**
     * True from a start action until the first stop action that follows. It gates both the stop
     * packet and the palm-down mute.
     */
    public boolean START_Flag = false;
    /**
     * Set once alarmStartAction has run for the current alert, and reset by a stop action. It
     * stops the start packet from being rebuilt or resent.
     */
    public boolean SEND_DATA_FLAG = false;
    public AlarmItem alertStartItem = null;
    /**
     * Counts stop packets sent from onStartCommand. A start action resets it to 0.
     */
    public int STOP_Cnt = 0;

    /**
     * Multiplier for the timer delay. For example, 62 * 1000 = 62000 ms and 62 * 6000 = 372000 ms.
     */
    private int OFF_SET = 62;

    /**
     * Starts at 0, so the first selfStopSetTimer post has a delay of 62 * 0 = 0 ms.
     */
    public int waitTime = 0;

    /**
     * Stays -1 until the clock app answers the request sent by sendUnlimitedSnooze.
     */
    public int mUnlimitedSnoozeValue = -1;

    /**
     * Stays null when the device has no motion_recognition service. Every use checks for null
     * first.
     */
    ListenerCheckClass lc = null;

    /**
     * Bound to the looper of the thread that constructs the agent.
     */
    final Handler mHandler = new Handler();

    private Context mContext;

    private final String EXTRA_PACKAGE_NAME = "packageName";
    private final String EXTRA_USER_ID = "userId";
    private final String EXTRA_TIMESTAMP = "timeStamp";
    private final String PACKAGE_NAME_CLOCK = "com.sec.android.app.clockpackage";
    private final String VIRTUAL_NAME_ALARM = "alarm";

    public SAAlarmProviderImpl(Context context) {
        super(TAG, context);
        mContext = context;
        // The constructor runs onCreate itself, so the setup below happens once per instance.
        onCreate();
    }

    public void onCreate() {
        ALog.d(TAG, "onCreate() : onCreate of  Provider Service");
        SA sa = new SA();
        try {
            // A failed SDK initialisation is only logged, and setup goes on.
            sa.initialize(mContext);
        } catch (SsdkUnsupportedException e) {
            // try to handle SsdkUnsupportedException
            processUnsupportedException(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The message channel must exist before any send, because sendMsg silently skips sending
        // while mSAMessage is null.
        createSAMessage();
        mHostManager = new SAHostManager(mContext, this);
        mHostManager.bindServices();

        if (mContext.getSystemService("motion_recognition") != null) {
            lc = new ListenerCheckClass(mContext, this);
            ALog.d(TAG, "Create ListenerCheckClass");
        } else {
            ALog.d(TAG, "motion_recognition is null");
        }

        // The reply comes back with the RESPONSE_ALARM_BACKUPVERSION action, which the last branch
        // of onStartCommand handles.
        sendUnlimitedSnooze();
    }

    @SuppressWarnings("deprecation")
    public void onStartCommand(Intent intent, int flags, int startId) {
        // Actions other than the three below are ignored.
        action = intent.getAction();
        ALog.d(TAG, "onStartCommand() : action = " + action);

        if ("com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT".equals(action)) {
            // save mAlarmId to check alarm stop or dismiss
            findPeerAgents();
            if (lc != null) {
                lc.registerMotionListener();
            } else {
                Log.i(TAG, "motion_recognition is null");
            }
            stopTask = false;
            mAlarmId = intent.getIntExtra("alertAlarmID", -1);
            ALog.d(TAG, "GET_ACTION_ALARM_STARTED_IN_ALERT and id is : " + mAlarmId);
            START_Flag = true;

            // Resetting the count lets the next stop action send its packet.
            STOP_Cnt = 0;

            // SEND_DATA_FLAG is true when a start packet was already produced for this alert and
            // no stop action has reset it.
            if (SEND_DATA_FLAG == false) {
                prepareDataForAlert();
            } else {
                ALog.d(TAG, "Already send : " + mAlarmId);
            }

        } else if ("com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT".equals(action)) {
            ALog.d(TAG, "GET_ACTION_ALARM_STOPPED_IN_ALERT : " + STOP_Cnt);
            int alarmId = intent.getIntExtra("alertAlarmID", -1);
            byte[] data = AlarmPacketConstructor.createAlertStopPacket(alarmId);
            alertStopData = data;
            // Only the first stop after a start sends. If the stop comes before a peer is known,
            // sendMsg drops the packet but STOP_Cnt still becomes 1. onFindPeerAgentsResponse then
            // sends the stored alertStopData.
            if ((START_Flag == true) && (STOP_Cnt == 0)) {
                sendMsg(data);
                START_Flag = false;
                STOP_Cnt++;
            }

            // Clearing this makes the next start action, or the next peer discovery, build the
            // start packet again.
            SEND_DATA_FLAG = false;
            unregisterPalmReceiver();
        } else if (("android.intent.action.RESPONSE_ALARM_BACKUPVERSION").equals(action)) {
            // Falls back to -1 when the extra is absent.
            mUnlimitedSnoozeValue = intent.getIntExtra("alarm_backupversion", -1);
            ALog.d(TAG, "GET_UNLIMITTED_SNOOZE : " + mUnlimitedSnoozeValue);
        }
    }

    public void releaseAgent() {
        super.releaseAgent();
        ALog.d(TAG, "releaseAgent");
    }

    @Override
    protected void onFindPeerAgentsResponse(
            SAPeerAgent[] peerAgents, int result) {
        ALog.d(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
        switch (result) {
            case SAAgentV2.FINDPEER_DEVICE_NOT_CONNECTED:
                ALog.d(TAG, "FINDPEER_DEVICE_NOT_CONNECTED");
                break;
            case SAAgentV2.FINDPEER_SERVICE_NOT_FOUND:
                ALog.d(TAG, "FINDPEER_SERVICE_NOT_FOUND");
                break;
            case SAAgentV2.FINDPEER_SUCCESS:
                // The helper may return null. In that case discovery is restarted.
                mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
                if (mPeerAgent != null) {
                    ALog.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                } else {
                    ALog.i(TAG, "onFindPeerAgentsResponse() - got null from list");
                    findPeerAgents();
                }
                // The start block runs before the stop block. For example, if start and stop both
                // arrive before the peer, the peer gets the start packet first and then the stop
                // packet.
                if ((mPeerAgent != null) && (SEND_DATA_FLAG == false)) {
                    alarmStartAction();
                    ALog.i(TAG, "onServiceConnectionResponse() : startData = ");
                    SAAlarmUtil.printByteArray(SAAlarmProviderImpl.TAG, alertStartData);
                }

                // The stop packet is sent at most once from here. alertStopData is cleared only
                // once a peer is available to receive it.
                if ((STOP_Cnt >= 1) && (mPeerAgent != null)) {
                    ALog.i(TAG, "onServiceConnectionResponse() : STOP_Cnt >= 1");
                    sendMsg(alertStopData);
                    SAAlarmUtil.printByteArray(SAAlarmProviderImpl.TAG, alertStopData);
                    alertStopData = null;
                } else {
                    Log.i(TAG, "onServiceConnectionResponse() : STOP_Cnt = 0");
                }
                break;
            default:
                ALog.i(TAG, "Peer Agents are not found, no accessory device connected.");
                break;
        }
    }

    protected void
    onPeerAgentsUpdated(SAPeerAgent[] peers, int status) {
        ALog.i(TAG, "onPeerAgentsUpdated");
        super.onPeerAgentsUpdated(peers, status);
        // An existing peer is kept. A new peer is taken only when none is set.
        if (status == SAAgentV2.PEER_AGENT_AVAILABLE) {
            ALog.d(TAG, "Peer agent available. id: " + (peers[0]).getPeerId());
            if (mPeerAgent != null) {
                ALog.d(TAG, "There is already a peer connected and available with id: " + mPeerAgent.getPeerId());
                return;
            } else {
                mPeerAgent = CommonUtils.getPeerFromList(peers);
                if (mPeerAgent != null) {
                    ALog.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                } else {
                    ALog.i(TAG, "onPeerAgentsUpdated() - got null from list");
                    findPeerAgents();
                }
            }

        } else if (status == SAAgentV2.PEER_AGENT_UNAVAILABLE) {
            ALog.d(TAG, "Peer agent unavailable.");
            // Until a new peer is set, sendMsg drops every packet.
            mPeerAgent = null;
        }
    }

    /**
     * Tears down in order: host manager, motion listener, palm receiver, then the agent itself.
     */
    public void onDestroy() {
        ALog.d(TAG, "onDestroy() ");
        if (mHostManager != null) {
            mHostManager.disConnect();
            mHostManager = null;
        }
        if (lc != null) {
            lc.unregisterMotionListener();
        } else {
            ALog.d(TAG, "motion_recognition is null");
        }
        unregisterPalmReceiver();
        releaseAgent();
        Log.i(TAG, "Service Stopped.");

    }

    private void createSAMessage() {
        mSAMessage = new SAMessage(SAAlarmProviderImpl.this) {

            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] message) {
                ALog.d(TAG, "SAMessage - onReceive : " + message.length);
                // Every incoming message is decoded as an alarm action packet.
                giveAlarmAction(peerAgent, message);
            }

            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                ALog.e(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
            }

            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int errCode) {
                ALog.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
            }
        };
    }

    public void sendMsg(byte[] data) {
        ALog.d(TAG, "SAAgentInterface.send");

        // Null or empty data, for example alertStartData when no alarm item was found, is rejected
        // here.
        if ((data == null) || (data.length == 0)) {
            ALog.e(TAG, "No data to send: ");
            return;
        }

        if (mSAMessage != null && mPeerAgent != null) {
            // The packet is dropped silently when there is no channel, no peer, or the peer
            // reports feature 0 as disabled. A send failure is logged and not retried.
            if (mPeerAgent.isFeatureEnabled(0)) {
                try {
                    int status = mSAMessage.send(mPeerAgent, data);
                    ALog.d(TAG, " sent status : " + status + " agent " + mPeerAgent.getPeerId());
                } catch (IOException e) {
                    ALog.e(TAG, "Error on send: " + e.getMessage());
                }
                ALog.d(TAG, "sending packet : " + data.length);
            }
        }

    }

    private void processUnsupportedException(SsdkUnsupportedException e) {
        ALog.d(TAG, "processUnsupportedException");
        e.printStackTrace();
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
            ALog.e(TAG, "This device does not support SAccessory.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
            ALog.e(TAG, "Install SAccessory package to use this application.");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
            ALog.e(TAG, "Update SAccessory package to use this application");
        } else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
            ALog.e(TAG, "Update your Samsung Accessory software before using this application.");
        }
    }

    public void alarmStartAction() {
        ALog.d(TAG, "alarmStartAction()");
        // The palm receiver is registered even when alarm notifications are disabled.
        registerPalmReceiver();

        boolean alarmNotification = mHostManager.isAlarmNotificationEnabled();
        ALog.i(TAG, "alarm Noti is " + alarmNotification);
        if (!alarmNotification) {
            // The early return leaves SEND_DATA_FLAG false, so a later FINDPEER_SUCCESS runs this
            // method again.
            return;
        }

        // When no item is found, alertStartData is cleared, and sendMsg then skips it.
        alertStartItem = SAAlarmUtil.getAlarmData(mContext, mAlarmId);
        if (alertStartItem != null) {
            alertStartItem.setUnlimitedSnz(mUnlimitedSnoozeValue);
            alertStartData = AlarmPacketConstructor.createAlertStartPacket(alertStartItem);
        } else {
            alertStartData = null;
            ALog.d(TAG, "alertStartItem is NULL for mAlarmId: " + mAlarmId);
        }
        // The local broadcast goes out even when no alarm item was found.
        sendIntentToInternal(setActionNotiReceivedFromProvider(), getApplicationContext());

        sendMsg(alertStartData);
        // Set even when sendMsg dropped the packet, so the start packet is not rebuilt until a
        // stop action clears the flag.
        SEND_DATA_FLAG = true;
    }

    private void sendIntentToInternal(Intent intent, Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        Log.d(TAG, "sendIntentToInternal - " + intent);
    }

    private boolean isSamungDevice() {
        boolean isSamung = false;
        String manufacturer = Build.MANUFACTURER;

        // This is an exact, case-sensitive match on the manufacturer string.
        if (manufacturer.equals("samsung")) {
            isSamung = true;
        }
        return isSamung;
    }

    private Intent setActionNotiReceivedFromProvider() {
        Intent intent = new Intent();
        String packageName;
        // Samsung devices report the alarm name, and other devices report the clock package name.
        if (isSamungDevice() == true) {
            packageName = VIRTUAL_NAME_ALARM;
        } else {
            packageName = PACKAGE_NAME_CLOCK;
        }

        int userId = UserHandleFactory.get().myId();
        long currentTime = System.currentTimeMillis();

        Log.d(TAG, "setActionNotiReceivedFromProvider - packageName: " + packageName + ", userId: " + userId + ", currentSystemTime: "
                + currentTime);
        intent.setAction(ACTION_NOTI_RECEIVED_FROM_PROVIDER);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_TIMESTAMP, currentTime);
        return intent;
    }

    /**
     * Builds the start packet before a peer is known. When no item is found, the previous
     * alertStartData is left unchanged, unlike in alarmStartAction. The return value is always 2.
     */
    public int prepareDataForAlert() {
        alertStartItem = SAAlarmUtil.getAlarmData(mContext, mAlarmId);
        if (alertStartItem != null) {
            alertStartItem.setUnlimitedSnz(mUnlimitedSnoozeValue);
            alertStartData = AlarmPacketConstructor.createAlertStartPacket(alertStartItem);
        }
        return 2;
    }

    public void sendPalmFlipMotionNotification() {
        ALog.i(TAG, "sendPalmFlipMotionNotification()");

        // START_Flag is not checked here. The palm receiver checks it, but the motion listener
        // path does not.
        byte[] data = AlarmPacketConstructor.createAlertMutePacket();
        sendMsg(data);

    }

    private void registerPalmReceiver() {
        ALog.d(TAG, "registerPalmReceiver");

        // Unregistering first keeps at most one PalmFlipReceiver registered at a time.
        unregisterPalmReceiver();
        mPalmReceiver = new PalmFlipReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.motion.PALM_DOWN");
        mContext.registerReceiver(mPalmReceiver, filter);
    }

    private void unregisterPalmReceiver() {
        if (mPalmReceiver != null) {
            ALog.d(TAG, "unregisterPalmReceiver");
            try {
                mContext.unregisterReceiver(mPalmReceiver);
            } catch (IllegalArgumentException exception) {
                ALog.d(TAG, "unregisterReceiver IllegalArgumentException");
            } finally {
                mPalmReceiver = null;
            }
        }
    }

    private class PalmFlipReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ALog
                    .d(TAG, "PalmReceiver receive action : " + intent.getAction());
            if (intent.getAction().contains("PALM_DOWN")) {
                // A palm-down gesture mutes only while an alert is between a start action and its
                // first stop action.
                if (START_Flag) {
                    sendPalmFlipMotionNotification();
                } else {
                    ALog.d(TAG, "START_Flag is false.");
                }
            }
        }
    }

    /**
     * The host-manager connection result is ignored.
     */
    public void completed(boolean success) {
    }

    private void sendUnlimitedSnooze() {
        // The clock app's reply sets mUnlimitedSnoozeValue in onStartCommand.
        Intent i = new Intent("com.sec.android.clockpackage.REQUEST_ALARM_BACKUPVERSION");
        i.setPackage("com.sec.android.app.clockpackage");
        BroadcastHelper.sendBroadcast(mContext, i);
        ALog.d(TAG, "unlimited snooze send");
    }

    private void giveAlarmAction(SAPeerAgent peerAgent, byte[] message) {
        SAMessageData msgRs = SAMessageData.createFromByteArray(
                message, new AlarmActionsPacketInfo());

        // parameter 13 carries the peer's command: 1 = snooze, 0 = dismiss
        short messageResult = (short) msgRs.getParamShortValue((byte) 13);
        ALog.d(TAG, "alarm action - " + messageResult);
        // Values other than 1 and 0 send nothing.
        switch (msgRs.getParamShortValue((byte) 13)) {
            case 1:
                Intent i = new Intent();
                i.setAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STOP");
                i.setPackage(PACKAGE_NAME_CLOCK);

                Context context = getApplicationContext();
                // bDismiss false asks the clock app to snooze, and true asks it to dismiss.
                i.putExtra("bDismiss", false);
                BroadcastHelper.sendBroadcast(context, i);
                ALog.d(TAG, "send intent to phone : com.samsung.sec.android.clockpackage.alarm.ALARM_STOP : false");
                break;

            case 0:
                i = new Intent();
                i.setAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STOP");
                i.setPackage(PACKAGE_NAME_CLOCK);

                context = getApplicationContext();
                i.putExtra("bDismiss", true);
                BroadcastHelper.sendBroadcast(context, i);
                ALog.d(TAG, "send intent to phone : com.samsung.sec.android.clockpackage.alarm.ALARM_STOP : true");
                break;
        }
    }

    /**
     * Runs a two-pass shutdown. The first post uses the current waitTime, which is 0 ms on the
     * first call. A pass that finds stopTask and flagTask both set calls onDestroy. Otherwise the
     * pass sets both flags and reposts after OFF_SET * waitTime. For example, on a device not
     * listed below with a snooze value of 5, waitTime is 1000, so the next pass runs 62000 ms
     * later and destroys the agent unless a start action has reset stopTask in the meantime.
     */
    private void selfStopSetTimer() {
        Runnable mTimer = new Runnable() {
            @Override
            public void run() {

                long currentTime = System.currentTimeMillis();

                String device = Build.DEVICE;
                ALog.d(TAG, "Device name : " + device);
                boolean devicecondition = device.contains("zero") || device.contains("noble") ||
                        device.contains("hero") || device.contains("grace");
                if (devicecondition) {
                    waitTime = 6000;
                } else {
                    waitTime = 1000;
                }
                Log.d(TAG, "waitTime : " + waitTime);

                if (stopTask && flagTask) {
                    ALog.d(TAG, "selfStopSetTimer : End");
                    ALog.d(TAG, "Stop Time for kill process / Stop Time :" + Long.toString(currentTime));
                    onDestroy();
                } else {
                    // A snooze value of 2 or less, including the default -1, always forces the
                    // 6000 ms wait.
                    if (mUnlimitedSnoozeValue <= 2) {
                        waitTime = 6000;
                        ALog.d(TAG, "selfStopSetTimer : unlimitedSnooze waitTime : " + waitTime);
                    }

                    mHandler.postDelayed(this, (long) OFF_SET * waitTime);
                    stopTask = true;
                    flagTask = true;
                    ALog.d(TAG, "selfStopSetTimer : continue");
                    ALog.d(TAG, "continue Time :" + Long.toString(currentTime));
                }

            }
        };
        mHandler.postDelayed(mTimer, (long) OFF_SET * waitTime);

        ALog.d(TAG, "selfStopSetTimer : Start");
        long currentTime = System.currentTimeMillis();
        ALog.d(TAG, "Start Time for kill process / Start Time :" + Long.toString(currentTime));
    }

}
