/*
 * Links notification handling on the phone to a connected wearable peer over an accessory SDK
 * message channel. The constructor initializes the SDK, builds the SAMessage, prepares the shared
 * NotificationData, starts the packet parser thread and ForwardScheduler, then searches for peers.
 * The SAMessage's callbacks pass send results to BigDataSender and received bytes to the
 * PacketParser. A found peer is wired into BigDataSender and marked available in NotificationData,
 * and a capability request follows. Losing the peer undoes this and clears the three
 * ForwardScheduler handshake flags. Outgoing packets go through BigDataSender, and its error codes
 * trigger a rebuilt message channel or a new peer search.
 */
package com.samsung.android.providers.notification.sap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.notification.NotificationPackageReceiver;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.providers.bigdata.BigDataConstants;
import com.samsung.android.providers.bigdata.BigDataSender;
import com.samsung.android.providers.bigdata.BigDataSenderListener;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.NotificationListenerWrapper;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.eventhandler.NotificationListener;
import com.samsung.android.providers.notification.log.NSLog;
import com.samsung.android.providers.notification.packet.NotiConstructor;
import com.samsung.android.providers.notification.packet.PacketConstructor;
import com.samsung.android.providers.notification.packet.PacketParser;
import com.samsung.android.providers.notification.process.ForwardScheduler;
import com.samsung.android.providers.notification.util.NotiUtil;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Implements SAAgentInterface so that a registered SAMessageCallBack is told each time a peer
 * connects.
 */
public class NotiSAPService extends SAAgentV2 implements SAAgentInterface {

    private static final String TAG = NotiSAPService.class.getSimpleName();
    /**
     * Message code for clients that talk to this service through the binder returned by onBind;
     * IncomingHandler reacts to it by calling requestDisableNotiEffect.
     */
    public static final int MSG_NLS_STARTED = 0;
    /**
     * Milliseconds handleNLSService waits before checking the notification listener, so 5000 means
     * five seconds after the peer connects.
     */
    private static final int DELAYED_TIME = 5000;
    /**
     * Set by createSAMessage and also handed to mBigDataSender; it is rebuilt whenever a send
     * returns -3.
     */
    private SAMessage mSAMessage;
    /**
     * Holds the peer chosen from the latest list. It is null when none is found and after
     * unavailability, error 2048 or releaseAgent. onPeerConnected and setLastPeerInNotiData
     * dereference it, so they run only after a non-null check.
     */
    private SAPeerAgent mPeerAgent = null;
    private Context mContext;
    /**
     * Created and started once in init; releaseAgent stops its thread and clears it, after which
     * received data is only logged.
     */
    private PacketParser mReceiveParser = null;
    private volatile BigDataSender mBigDataSender = null;
    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so the thread
     * constructing this service needs a Looper.
     */
    private final Messenger mMessenger = new Messenger(new IncomingHandler());
    private Handler mShutdownHandler = null;
    /**
     * True after construction and after peer loss. sendCapabilityRequest consumes it once, when a
     * band model is known, and clears it.
     */
    private boolean mNeedToReinitNotiManager = false;

    /**
     * Peer search is asynchronous: the result arrives later in onFindPeerAgentsResponse.
     */
    public void findPeers() {
        NSLog.i(TAG, "findPeers() - is mPeerAgent null: " + (null == mPeerAgent));
        findPeerAgents();
    }

    /**
     * Only failure code -5 causes action, a new peer search; successes and other failure codes are
     * ignored, and debug logs are written at info level.
     */
    BigDataSenderListener createListener() {
        return new BigDataSenderListener() {

            @Override
            public void sendSuccess(int id) {

            }

            @Override
            public void sendFailed(int id, int error) {
                // -5: no peer agent available
                if (error == -5) {
                    findPeerAgents();
                }
            }

            @Override
            public void printLogD(String mTAG, String msg) {
                NSLog.i(mTAG, msg);
            }

            @Override
            public void printLogI(String mTAG, String msg) {
                NSLog.i(mTAG, msg);
            }

            @Override
            public void printLogE(String mTAG, String msg) {
                NSLog.e(mTAG, msg);
            }
        };
    }

    public void findPeersForcefully() {
        NSLog.FUNC_BEGIN(TAG, "findPeers");
        findPeerAgents();
    }

    //Returns the messenger binder so that clients can communicate with the service
    public IBinder onBind() {
        NSLog.FUNC_BEGIN(TAG, "onBind");
        return mMessenger.getBinder();
    }

    /**
     * mBigDataSender is created before createSAMessage because that method hands the new message
     * to it. An SDK initialization failure is only logged, so the remaining setup still runs. init
     * comes before findPeers so the parser thread and scheduler exist before a peer can connect.
     */
    public NotiSAPService(Context context) {
        super(TAG, context);
        NSLog.i(TAG, "NotiSAPService Func Begin*****");
        SA mAccessory = new SA();
        mContext = context;
        // The same 7 is reported to saMessageCallBack.onPeerConnected when a peer connects.
        mBigDataSender = BigDataSender.getBigDataSender(7, createListener());
        // Makes the first capability request after creation reinitialize the host
        // NotificationManager.
        mNeedToReinitNotiManager = true;
        try {
            mAccessory.initialize(mContext);
        } catch (SsdkUnsupportedException e) {
            processUnsupportedException(e);
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage(), e);
        }
        createSAMessage();
        init();
        findPeers();
    }

    @Override
    public void releaseAgent() {
        super.releaseAgent();
        NSLog.FUNC_BEGIN(TAG, "releaseAgent");
        // The sender is detached from both the channel and the peer so it keeps neither after
        // release.
        mBigDataSender.setSAMessage(null);
        mBigDataSender.setPeerAgent(null);
        ForwardScheduler.getInstance().stopScheduler();
        final NotificationData mData = NotificationData.getInstance();

        if (mData.getDBProvider() != null) {
            mData.getDBProvider().closeMemoryDbLock();
            mData.setDBProvider(null);
        }
        mData.setIsPeerAvailable(false);
        mPeerAgent = null;
        // Clearing the handshake flags makes the next connection start the capability and sync
        // exchange from the beginning.
        resetConfigInfo();

        // Stopping and nulling the parser means any later onReceive only logs and drops its bytes.
        if (mReceiveParser != null) {
            mReceiveParser.stopThread();
            mReceiveParser = null;
        }
        NSLog.FUNC_END(TAG, "releaseAgent");
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        NSLog.i(TAG, "onFindPeerAgentResponse: Enter, result : " + result);
        // Only these three result codes are handled; any other code leaves the state unchanged.
        switch (result) {
            case SAAgentV2.PEER_AGENT_FOUND:
                // If no usable peer comes back from the list, the search is started again at once
                // and can repeat for as long as the list yields null.
                mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
                if (mPeerAgent != null) {
                    NSLog.i(TAG, "onFindPeerAgentsResponse() -  PEER_AGENT_FOUND");
                    onPeerConnected();
                } else {
                    NSLog.i(TAG, "onFindPeerAgentsResponse() - got null from list");
                    findPeerAgents();
                }
                break;

            // Neither failure case retries the search or changes mPeerAgent here.
            case SAAgentV2.FINDPEER_DEVICE_NOT_CONNECTED:
                NSLog.i(TAG, "onFindPeerAgentsResponse()- FINDPEER_DEVICE_NOT_CONNECTED");
                break;

            case SAAgentV2.FINDPEER_SERVICE_NOT_FOUND:
                NSLog.i(TAG, "onFindPeerAgentsResponse() - FINDPEER_SERVICE_NOT_FOUND");
                break;
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        super.onPeerAgentsUpdated(peerAgents, result);
        if (result == PEER_AGENT_AVAILABLE) {
            NSLog.i(TAG, "onPeerAgentsUpdated() - Peer agents count: " + peerAgents.length);
            mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
            if (mPeerAgent != null) {
                NSLog.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
            } else {
                NSLog.i(TAG, "onPeerAgentsUpdated() - got null from list");
                findPeerAgents();
            }
        } else if (result == PEER_AGENT_UNAVAILABLE) {
            NSLog.i(TAG, "onPeerAgentsUpdated() - Peer agent unavailable.");
            mPeerAgent = null;
            onPeerUnavailable();
        }
    }

    /**
     * Each call replaces mSAMessage and registers the new one with the sender. This happens once
     * in the constructor and again whenever a send returns -3. Send callbacks pass the message id
     * to the sender so it can track the outcome of each packet.
     */
    private void createSAMessage() {
        mSAMessage = new SAMessage(this) {
            @Override
            protected void onSent(SAPeerAgent peerAgent, int id) {
                NSLog.i(TAG, "Message successfully sent to agent: " + peerAgent.getPeerId());
                mBigDataSender.onSendSuccess(id);
            }

            @Override
            protected void onError(SAPeerAgent peerAgent, int id, int errorCode) {
                NSLog.e(TAG, "Error while sending message to agent: " + peerAgent.getPeerId());
                mBigDataSender.onSendFailed(id);
            }

            @Override
            protected void onReceive(SAPeerAgent peerAgent, byte[] data) {
                NSLog.i(TAG, "SAMessage - onReceive : " + data.length);
                // The field is read into a local once so that the null check and the call use the
                // same parser even if releaseAgent clears the field meanwhile.
                PacketParser parser = mReceiveParser;
                if (parser != null) {
                    parser.receivePacket(data);
                } else {
                    NSLog.e(TAG, "SAMessage - onReceive : mReceiveParser null");
                }
            }
        };
        mBigDataSender.setSAMessage(mSAMessage);
    }

    /**
     * NotificationData receives its context first, because the listener check and later code use
     * it. The scheduler is then restarted and given this service so it can send through it.
     */
    private void init() {
        NSLog.FUNC_BEGIN(TAG, "init");
        NSLog.i(TAG, "[INFO] APK version : " + getVersion());
        NSLog.i(TAG, "[INFO] SDK version : " + Build.VERSION.SDK_INT);
        initNotiData();

        if (NotificationData.getInstance().getNotificationListener() != null) {
            ServiceHelper.startServiceAfterNotiPiermission(mContext);
        }

        // The guard keeps the parser to one instance with a single running thread.
        if (null == mReceiveParser) {
            mReceiveParser = new PacketParser();
            mReceiveParser.startThread();
        }

        // Stopping before start means start always begins from a stopped scheduler, even if one
        // was already running.
        ForwardScheduler.getInstance().stopScheduler();
        ForwardScheduler.getInstance().start();
        ForwardScheduler.getInstance().setSAPService(NotiSAPService.this);
        mShutdownHandler = new Handler(mContext.getMainLooper());
        NSLog.FUNC_END(TAG, "init");
    }

    /**
     * Being static, the handler keeps no reference to the service. The catch stops an exception in
     * one message from escaping into the looper.
     */
    private static class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                NSLog.i2(TAG, "handleMessage()");
                switch (msg.what) {
                    case MSG_NLS_STARTED:
                        NSLog.i(TAG, "MSG_NLS_STARTED");
                        NotiUtil.requestDisableNotiEffect("NLS_STARTED");
                        break;
                    default:
                        NSLog.i(TAG, "default");
                        // Codes other than MSG_NLS_STARTED fall through to the base Handler
                        // implementation.
                        super.handleMessage(msg);
                        break;
                }

            } catch (Exception e) {
                NSLog.e(TAG, "exception NS Main handler", e);
            }
        }
    }

    /**
     * setLastPeerInNotiData runs first so that a new device has its handshake flags cleared before
     * sendCapabilityRequest starts a new exchange.
     */
    private void onPeerConnected() {
        NSLog.FUNC_BEGIN(TAG, "onPeerConnected");

        setLastPeerInNotiData();

        mBigDataSender.setPeerAgent(mPeerAgent);
        ForwardScheduler.getInstance().setSAPService(NotiSAPService.this);
        NotificationData.getInstance().setIsPeerAvailable(true);

        NSLog.i(TAG, "In onServiceConnectionResponse, connectDataSyncDone = " + ForwardScheduler
                .getInstance().connectDataSyncDone);

        // The peer's limit is applied only when positive; a value of 0 or -1 keeps the previous
        // maximum packet length in BigDataConstants.
        int maxAllowedDataSize = mPeerAgent.getMaxAllowedDataSize();
        NSLog.i(TAG, "onPeerConnected() - maxDataLen for this peer: " + maxAllowedDataSize);
        if (maxAllowedDataSize > 0) {
            BigDataConstants.setMaxPacketLen(maxAllowedDataSize);
        }

        // Only schedules the listener work five seconds ahead and returns at once.
        handleNLSService();
        NotiUtil.requestDisableNotiEffect("SAP_CONNECTED");
        sendCapabilityRequest();

        // A callback registered after this point misses this connection; without one, only an
        // error is logged.
        if (saMessageCallBack != null) {
            saMessageCallBack.onPeerConnected(7);
        } else {
            NSLog.e(TAG, "saMessageCallBack == null");
        }
    }

    /**
     * Marks the notification manager for reinitialization on the next capability request. It also
     * detaches the peer from the sender and clears the same three handshake flags as
     * resetConfigInfo.
     */
    private void onPeerUnavailable() {
        NSLog.i(TAG, "onPeerUnavailable()");
        mNeedToReinitNotiManager = true;

        if (mBigDataSender != null) {
            mBigDataSender.setPeerAgent(null);
        }

        NotificationData.getInstance().setIsPeerAvailable(false);
        NotiUtil.requestDisableNotiEffect("SAP_DISCONNECTED");

        ForwardScheduler.getInstance().capabilityHandshakeDone = false;
        ForwardScheduler.getInstance().connectDataSyncDone = false;
        ForwardScheduler.getInstance().connectDataSyncReqSent = false;
    }

    /**
     * The device counts as new unless both addresses are non-null and equal ignoring case. For
     * example, a last address of "x" and a current one of "X" keep the flags, while a null on
     * either side resets them.
     */
    private void setLastPeerInNotiData() {
        String tempConnectedDevice = mPeerAgent.getAccessory().getAddress();
        boolean isNewDevice =
                !(((tempConnectedDevice != null) && (NotificationData.getInstance()
                        .getLastConnectedDevice() != null)) && (tempConnectedDevice
                        .equalsIgnoreCase(NotificationData.getInstance().getLastConnectedDevice())));
        // The address is stored even when null, so the connection after a null address also counts
        // as new.
        NotificationData.getInstance().setLastConnectedDevice(tempConnectedDevice);
        if (isNewDevice) { //reset
            ForwardScheduler.getInstance().capabilityHandshakeDone = false;
            ForwardScheduler.getInstance().connectDataSyncDone = false;
            ForwardScheduler.getInstance().connectDataSyncReqSent = false;
        }
    }

    /**
     * The shared data gets the context returned by FileEncryptionUtils.getEncryptionContext;
     * nothing is set when mContext is null.
     */
    private void initNotiData() {
        if (mContext == null) {
            NSLog.e(TAG, "context is null");
            return;
        }
        NSLog.i(TAG, "Init notification data");
        NotificationData data = null;
        data = NotificationData.getInstance();
        data.setContext(FileEncryptionUtils.getEncryptionContext(mContext));
    }

    /**
     * This Handler uses the calling thread's Looper. After the delay, a missing listener leads to
     * the listener component being disabled and then enabled, which prompts the system to bind it
     * again; DONT_KILL_APP keeps the process running. An existing listener instead has its active
     * notifications sent as a local broadcast.
     */
    private void handleNLSService() {
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        final NotificationData mData = NotificationData.getInstance();
                        if (mData.getNotificationListener() == null) {
                            //Requesting NLS to connect with us!
                            NSLog.i(TAG, "after " + DELAYED_TIME + "ms, start NLS");
                            ComponentName name = new ComponentName(getApplicationContext(),
                                    NotificationListener.class);
                            PackageManager packageManager = getApplicationContext()
                                    .getPackageManager();
                            packageManager.setComponentEnabledSetting(name,
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                            packageManager.setComponentEnabledSetting(name,
                                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                    PackageManager.DONT_KILL_APP);
                            NSLog.i(TAG, "request NLSService - PackageManager.DONT_KILL_APP");
                        } else {
                            NSLog.i(TAG, "createSocket : send ACTION_SEND_SBN_OBJECT");
                            try {
                                NotificationListenerWrapper listener = mData.getNotificationListener();
                                // When the listener exists but is not connected, nothing is
                                // broadcast.
                                if (listener != null && listener.isListenerConnected()) {
                                    StatusBarNotification[] activeNotifications = listener.getActiveNotifications();
                                    Intent intent = new Intent("com.samsung.android.hostmanager.provider.sanotificationservice.ACTION_SEND_SBN_OBJECT");
                                    // The receiver reads the StatusBarNotification array under the
                                    // "sbnData" extra.
                                    intent.putExtra("sbnData", activeNotifications);
                                    LocalBroadcastManager.getInstance(mData.getContext()).sendBroadcast(intent);
                                }
                            } catch (Exception e) {
                                NSLog.e(TAG, "error in ACTION_SEND_SBN_OBJECT", e);
                            }
                        }
                    }
                }
                , DELAYED_TIME
        );
        NSLog.FUNC_END(TAG, "handleNLSService");
    }

    /**
     * Only logs a message chosen by the error type and does not rethrow, so the constructor
     * continues. Types not listed are not logged beyond the entry line.
     */
    private void processUnsupportedException(SsdkUnsupportedException e) {
        Log.d(TAG, "processUnsupportedException");
        int errType = e.getType();
        if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
                || SsdkUnsupportedException.DEVICE_NOT_SUPPORTED == errType) {
            Log.e(TAG, "This device does not support SAccessory.", e);
        } else if (SsdkUnsupportedException.LIBRARY_NOT_INSTALLED == errType) {
            Log.e(TAG, "You need to install SAccessory package to use this application.", e);
        } else if (SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED == errType) {
            Log.e(TAG, "You need to update SAccessory package to use this application", e);
        } else if (SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED == errType) {
            Log.e(TAG, "We recommend that you update your Samsung Accessory software before using this application.", e);
        }
    }

    private void resetConfigInfo() {
        NSLog.FUNC_BEGIN(TAG, "resetConfigInfo");
        ForwardScheduler.getInstance().capabilityHandshakeDone = false;
        ForwardScheduler.getInstance().connectDataSyncDone = false;
        ForwardScheduler.getInstance().connectDataSyncReqSent = false;
    }

    /**
     * Returns versionName and versionCode as "N[C]", for example name N and code C give "N[C]".
     * Any failure leaves "unknown".
     */
    private String getVersion() {
        String version = "unknown";
        try {
            PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            version = pinfo.versionName + "[" + pinfo.versionCode + "]";
        } catch (PackageManager.NameNotFoundException e) {
            NSLog.w(TAG, e.toString());
        } catch (Exception e) {
            NSLog.w(TAG, e.toString());
        }
        return version;
    }

    /**
     * Normal and urgent sends differ only in which sender method queues the packet; both handle
     * the return code the same way.
     */
    public void sendNormalDataToBand(byte[] packetBytes) {
        int ret = mBigDataSender.sendNormalMessage(packetBytes);
        handleBigDataSenderError(ret);

    }

    public void sendUrgentDataToBand(byte[] packetBytes) {
        int ret = mBigDataSender.sendUrgentMessage(packetBytes);
        handleBigDataSenderError(ret);

    }

    /**
     * Only these two codes cause recovery here; other return values are ignored, and later send
     * failures arrive through the listener instead.
     */
    private void handleBigDataSenderError(int ret) {
        switch (ret) {
            case -3: // no SAMessage
                createSAMessage();
                break;
            case -2: // no peer agent
                findPeerAgents();
                break;
        }
    }

    @Override
    public void send(byte[] bytes) {
    }


    /**
     * Public entry point that lets code outside this class run the protected dump.
     */
    public void dumpFromOurService(FileDescriptor fd, PrintWriter writer, String[] args) {
        dump(fd, writer, args);
    }

    /**
     * Writes a divider, the database records and NotificationData's text. Exceptions are logged
     * rather than thrown, so dumping never fails its caller, and a null writer returns at once.
     */
    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        NSLog.i2(TAG, "run filedump from dumpstate");
        if (writer == null) {
            return;
        }

        final String DUMP_DIVIDER = "\n[dump info]";

        try {
            writer.println(DUMP_DIVIDER);
            NotificationData data = NotificationData.getInstance();
            if (data != null) {
                data.getDBProvider().printRecords(writer);
                writer.println("\n" + data.toString());
            }
        } catch (Exception e) {
            NSLog.e(TAG, e.getMessage(), e);
        }

    }

    @Override
    protected void onError(final SAPeerAgent peerAgent, final String errorMessage,
                           final int errorCode) {
        NSLog.e(TAG, "onError() - errorMessage: " + errorMessage + ", errorCode: " + errorCode);
        // The base handler runs first. Only code 2048 is then treated as peer loss, and every
        // other code is just logged.
        super.onError(peerAgent, errorMessage, errorCode);

        if (2048 == errorCode) {
            mPeerAgent = null;
            onPeerUnavailable();
        }
    }

    /**
     * Passes the acknowledgement to the sender, which matches it by packet id; the log labels that
     * id as the version.
     */
    public void onAckReceived(int packetId, int isSuccess) {
        NSLog.i(TAG, "onAckReceived version = " + packetId + " isSuccess " + isSuccess);
        mBigDataSender.onAckReceived(packetId, isSuccess);
    }


    /**
     * Stays null until setSAMessageCallBack is called; onPeerConnected checks for that.
     */
    private SAMessageCallBack saMessageCallBack;

    @Override
    public void setSAMessageCallBack(SAMessageCallBack saMessageCallBack) {
        this.saMessageCallBack = saMessageCallBack;
    }

    /**
     * The request is sent only when a connected Bluetooth address is known and BandInfoManager has
     * a model number for it. Otherwise only the scheduler push below happens.
     */
    public void sendCapabilityRequest() {
        NSLog.FUNC_BEGIN(TAG, "sendCapabilityRequest");
        String btAddress = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        if (btAddress != null && BandInfoManager.getInstance().getModelNumber(btAddress) != null) {
            if (mNeedToReinitNotiManager) //manage reinstall in the time of service in killed
            // state.
            {
                NSLog.i(TAG, "requesting reinitializeNotificationManager()");
                NotificationManager hostNotiManager = NotificationManager.getInstance(btAddress);
                hostNotiManager.reinitializeNotificationManager();
                NotificationPackageReceiver.reInitiateReceivers(mContext);  //Need to re-register here
                //as NotificationPackageReceiver is static
                mNeedToReinitNotiManager = false;
            }
            // The unit carries the component from
            // NotiConstructor.makeNotiCapabilityRequestComponent, and its packet goes out on the
            // urgent path.
            NotificationUnit unit = new NotificationUnit();
            unit.setNotiComponent(NotiConstructor.makeNotiCapabilityRequestComponent());
            byte[] packetBytes = PacketConstructor.createModenPacket(unit);
            sendUrgentDataToBand(packetBytes);
        }
        // Runs even when no request was sent: it pushes entry 12 with a null payload and a delay
        // of 3 * 1000 = 3000 ms.
        ForwardScheduler.getInstance().pushSchedulerModen(12, null, 3 * 1000);

    }
}
