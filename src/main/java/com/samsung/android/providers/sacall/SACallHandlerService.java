/*
 * Relays phone call events to a connected wearable peer over the accessory SDK and acts on
 * commands the peer sends back. A PhoneStateListener, a call-log ContentObserver and a
 * BroadcastReceiver turn call state, caller name, missed-call and voicemail events into packets
 * from CallPacketConstructor. Those packets go out through one SAMessage to mPeerAgent, either
 * directly via send or via sendPacket, which also applies the wearing and show-while-using-phone
 * settings. Settings come from two bound host manager services: the IC one is bound in onCreate
 * and the IU one is bound once IC connects, and work that needs IU is parked in Task fields until
 * it connects. Missed-call lookups are debounced through a Handler message, and onDestroy undoes
 * the listeners, receiver, observer and bindings.
 */
package com.samsung.android.providers.sacall;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.userhandle.UserHandleFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.providers.SAAgentInterface;
import com.samsung.android.providers.SAMessageCallBack;
import com.samsung.android.providers.sacall.message.CallPacketConstructor;
import com.samsung.android.providers.sacall.message.CallPacketInfo;
import com.samsung.android.providers.sacall.utils.CSLog;
import com.samsung.android.providers.sacall.utils.SACallHandlerUtils;
import com.samsung.android.providers.sacall.utils.SACallSmsManager;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAMessage;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.cover.Scover;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.BufferUnderflowException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

/**
 * The agent is built around a caller-supplied Context, and its constructor runs onCreate at once.
 * releaseAgent runs onDestroy before the SDK releases the agent, so every registration made in
 * onCreate is removed while the agent still exists.
 */
public class SACallHandlerService extends SAAgentV2 implements SAAgentInterface {
    /**
     * Also used as the wake lock tag, and repeated as the TAG of the socket class, so all log
     * lines share one filter.
     */
    private static final String TAG = "SACallHandlerService@230104_1";

    private static final String PACKAGE_PHONE = "com.android.phone";

    private static final String ACTION_ALERT_NOTIFICATION_ITEM = "com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM";

    private static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    private static final String NOTIFICATION_TIME = "NOTIFICATION_TIME";

    private static final String NOTIFICATION_VM_NUMBER = "NOTIFICATION_VM_NUMBER";

    /**
     * Copied into VOICEMAIL_NOTIFICATION at the end of onCreate. Incoming notification intents are
     * matched against that copy, not against this constant.
     */
    private static final int VOICEMAIL_NOTIFICATION_NUM_FOR_L = 3;

    private static final int VOICEMAIL_NOTIFICATION_NUM_FOR_K = 5;

    private static final String ACTION_CHECK_NOTIFICATION_ITEM = "com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM";

    private static final String NOTIFICATION_PACKAGE_NAME = "NOTIFICATION_PACKAGE_NAME";

    private static final String ACTION_CLEAR_ALL_WHEN_CONNECTED = "com.samsung.android.modenplugin.intent.action.CLEAR_ALL_WHEN_CONNECTED";

    private static final String ACTION_CLEAR_ALL_WHEN_DISCONNECTED = "com.samsung.android.modenplugin.intent.action.CLEAR_ALL_WHEN_DISCONNECTED";

    private static final String PERMISSION_SEND_NOTIFICATION_ITEM = "com.samsung.accessory.permission.TRANSPORTING_NOTIFICATION_ITEM";

    private static final String EXTRA_PACKAGE_NAME = "packageName";

    private static final String EXTRA_NOTIFICATION_ID = "notificationId";

    private static final String ACTION_BAND_WEAR_STATUS = "com.samsung.android.modenplugin.intent.action.BAND_WEAR_STATUS";

    private static final String EXTRA_BAND_WEAR_STATUS = "bandWearState";

    /**
     * Handler what code for the debounced missed-call lookup. It is removed before each reschedule
     * and again when the lookup runs, so at most one is pending.
     */
    private static final int SEND_MISSED_CALL_INFO = 105;

    /**
     * Delay used when the call log changes. The ringing-to-idle path uses the 2000 ms value
     * instead, and each new schedule replaces the previous one.
     */
    private static final int SEND_MISSED_CALL_INFO_DELAY_1000 = 1000;

    private static final int SEND_MISSED_CALL_INFO_DELAY_2000 = 2000;

    private static final String ACTION_RECENT_CALLS = "com.android.phone.action.RECENT_CALLS";

    private static final String ACTION_TELECOM_UPDATE = "com.samsung.server.telecom.action.TELECOM_UPDATE";

    private static final String EXTRA_EVENT = "event";

    private static final String EXTRA_VALUE = "value";

    private static final String PACKAGE_TELECOM = "com.android.server.telecom";

    private static final String SETTING_NAME_CALL = "call";

    private static final String ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE = "com.samsung.android.providers.notification.ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE";

    private static final String ACTION_CLEAR_NOTIFICATION_FROM_GEAR = "com.samsung.accessory.goproviders.sanotificationservice.ACTION_CLEAR_NOTIFICATION_FROM_GEAR";

    public static final String SENT_SMS_MESSAGE = "MESSAGE";

    public static final String SENT_SMS_NUMBER = "NUMBER";

    public static final String EXTRA_USER_ID = "userId";

    public static final String EXTRA_TIMESTAMP = "timeStamp";

    public static final String ACTION_SENT_SMS_ACTION = "com.samsung.appcessory.callhandlerprovider.ACTION.SENT_SMS_ACTION";

    /**
     * Starting value of mLastSubscriptionId. It stays in place until updateLastSubscriptionId
     * stores a real id, and it is passed unchanged to SACallSmsManager.sendSms when a reject SMS
     * goes out before any ringing call.
     */
    public static final int WRONG_SUBSCRIPTIONID = -99;

    private static final String updateDate = "@230104_1";

    private ICHostManagerInterface mICHostManager;

    private IUHostManagerInterface mIUHostManager;

    private SAMessage mSAMessage;

    private Context mContext;

    private SAMessageCallBack mSaMessageCallBack;

    /**
     * GED_CALL_LOG_URI and SAM_CALL_LOG_URI are the observed URIs. The two *_QUERY_URI values are
     * the ones queried. onCreate picks one of each from the manufacturer check and the platform
     * level.
     */
    private static Uri GED_CALL_LOG_URI = CallLog.Calls.CONTENT_URI;

    private static Uri SAM_CALL_LOG_URI = Uri.parse("content://logs/allcalls");

    private static Uri GED_CALL_LOG_QUERY_URI = CallLog.Calls.CONTENT_URI;

    private static Uri SAM_CALL_LOG_QUERY_URI = Uri.parse("content://logs/call");

    /**
     * Queried by both sendMissedCallInfo and wakeupLogsDB. onCreate may switch it to
     * SAM_CALL_LOG_QUERY_URI.
     */
    private Uri mCurrentCallQueryUri = GED_CALL_LOG_QUERY_URI;

    /**
     * mLastMissedCallId and mMissedCallCount together record the newest missed-call row id and the
     * unread count last delivered to the peer. Both are set only when sendPacket reports a peer,
     * and both reset to 0 after a clear is sent.
     */
    private long mLastMissedCallId = 0;

    private int mMissedCallCount = 0;

    /**
     * mIsScreenOn, mIsDocked and mIsScoverOpened are kept current by the receiver and the cover
     * listener. They are only read by isDeviceActive.
     */
    private boolean mIsScreenOn = true;

    private boolean mIsDocked = false;

    private KeyguardManager mKeyguardManager = null;

    private Scover mScover;

    private boolean mIsSupportScover = false;

    private ScoverState mScoverState;

    private ScoverManager mCoverManager;

    private ScoverManager.ScoverStateListener mCoverStateListener;

    private boolean mIsScoverOpened = true;

    private int mLastSubscriptionId = WRONG_SUBSCRIPTIONID;

    /**
     * Holds the previous call state while onCallStateChanged runs, because the field is
     * overwritten only at the end of that callback. This lets ringing-then-idle be recognised as a
     * missed call.
     */
    private int mCallState = TelephonyManager.CALL_STATE_IDLE;

    /**
     * Last state passed through sendCallState past the enable check. onPeerConnected compares it
     * to mCallState to decide whether to resend.
     */
    private int mRequestedCallStateForSending = TelephonyManager.CALL_STATE_IDLE;

    private boolean mIsSamSungDevice = true;

    /**
     * True from CALL_STATE_RINGING until the next idle. Call state packets are sent only while it
     * is set, so a call that starts offhook (outgoing) is not forwarded.
     */
    private boolean mIsStartedByIncomingCall = false;

    /**
     * Notification id treated as voicemail by the receiver. It is static, so it is shared by every
     * instance and reset by each onCreate.
     */
    private static int VOICEMAIL_NOTIFICATION = 3;

    /**
     * Passed as the showAlert flag of the single missed-call packet. It is set only on
     * ringing-to-idle, cleared on offhook, and cleared again in the finally block of every lookup.
     * As a result, only the first lookup after a missed call can raise an alert.
     */
    private boolean mNeedToAlertMissedCallNotificationOnGear = false;

    private boolean mIsIUBounded = false;

    private boolean mIsICBounded = false;

    /**
     * Pending actions that need the IU service. Each is run either inline, if IU is already bound,
     * or by mIUServiceConn.onServiceConnected, and is then nulled. A new call replaces any older
     * pending task.
     */
    private Task mMissedCallEnabledTask = null;

    private Task mServiceConnectionResponseTask = null;

    /**
     * Records that this service silenced the ringer, so the next idle or offhook restores the
     * original mode once and then clears the flag.
     */
    private boolean mMuteRequest;

    private TelephonyManager mTelephonyManager;

    private TelephonyManager mTelephonyManager2;

    /**
     * Cached result of isCallEnabled, taken when the IU service connects. sendNotificationInfo
     * sends this cached value rather than asking the service again.
     */
    private boolean mIsCallEnabled = true;

    /**
     * Single peer that every packet goes to. It is set from peer discovery or update callbacks and
     * nulled when the peer becomes unavailable.
     */
    private SAPeerAgent mPeerAgent = null;

    private Handler mHandler;

    /**
     * Number from the latest call state callback, with null and "PRIVATE NUMBER" stored as "".
     * Both the contact-name packet and the reject SMS use this value, not a number carried in a
     * peer packet.
     */
    private String mPhoneNumber = "";

    public SACallHandlerService(Context context) {
        super("SACallHandlerService", context, SecCallHandlerProviderConnectionHandler.class);

        // The Handler is created before onCreate because the call-log observer and phone listener
        // registered there can schedule missed-call messages on it straight away.
        this.mHandler = new Handler(new HandlerCallBack());
        // An exception thrown by onCreate is printed and not rethrown. Whatever onCreate had
        // registered before the throw stays in place.
        try {
            this.mContext = context;
            onCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releaseAgent() {
        CSLog.d(TAG, "releaseAgent");
        this.onDestroy();
        super.releaseAgent();
    }

    /**
     * Wraps one process-wide PowerManager wake lock that turns the screen on. acquire always
     * replaces any existing lock, and the lock times out by itself after 5000 ms unless release is
     * called first.
     */
    private static class WakeLock {
        private static PowerManager.WakeLock sWakeLock;

        @SuppressLint({ "InvalidWakeLockTag" })
        static synchronized void acquire(Context context) {
            // The old lock is released before it is replaced, so at most one lock is held through
            // sWakeLock.
            if (sWakeLock != null) {
                sWakeLock.release();
            }

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                sWakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK, SACallHandlerService.TAG);

                sWakeLock.acquire(5000L);
                CSLog.i(SACallHandlerService.TAG, "wake lock");
            } else {
                CSLog.e(SACallHandlerService.TAG, "PowerManager is null");
            }

        }

        /**
         * Nulls the field after releasing, so a later acquire or release does not act on the same
         * lock twice.
         */
        static synchronized void release() {
            if (sWakeLock != null) {
                sWakeLock.release();
                sWakeLock = null;
            }

        }
    }

    /**
     * Looks up the platform's video-call query by reflection. The method name depends on
     * SACallHandlerUtils.overQos(), and it is called on the instance returned by
     * TelephonyManager.from(Context). Any reflection failure is logged and the method returns
     * false, so the contact-name packet then reports a voice call.
     */
    private boolean isVideoCall() {
        boolean isVideoCall = false;
        String methodName = "isVideoCall";

        if (SACallHandlerUtils.overQos()) {
            methodName = "semIsVideoCall";
        } else {
            methodName = "isVideoCall";
        }

        try {
            Class telephonyClass = Class.forName("android.telephony.TelephonyManager");
            Method fromMethod = telephonyClass.getDeclaredMethod("from", Context.class);
            Method videoCallMethod = telephonyClass.getDeclaredMethod(methodName);
            fromMethod.setAccessible(true);
            videoCallMethod.setAccessible(true);
            // from is static, so invoke ignores the class object passed as the receiver and uses
            // only the application Context argument.
            Object telephonyManager = fromMethod.invoke(telephonyClass, this.getApplicationContext());
            isVideoCall = (boolean) videoCallMethod.invoke(telephonyManager);
        } catch (ClassNotFoundException e) {
            CSLog.d(TAG, "ClassNotFoundException");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            CSLog.d(TAG, "NoSuchMethodException");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            CSLog.d(TAG, "IllegalAccessException");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            CSLog.d(TAG, "IllegalArgumentException");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            CSLog.d(TAG, "InvocationTargetException");
            e.printStackTrace();
        }

        CSLog.i(TAG,"isVideoCall : " +isVideoCall);
        return isVideoCall;
    }

    /**
     * Creates the one SAMessage bound to this agent. onReceive parses the bytes with
     * CallPacketInfo and dispatches on the message id. After that, the raw bytes are always
     * forwarded to mSaMessageCallBack with the value 3, even when parsing failed or the id matched
     * no case.
     */
    private void createSAMessage() {
        this.mSAMessage = new SAMessage(this) {
            protected void onReceive(SAPeerAgent saPeerAgent, byte[] message) {
                CSLog.d(SACallHandlerService.TAG, "SAMessage - onReceive, length:" + message.length
                        + ", :" + Arrays.toString(message));

                try {
                    SAMessageData messageData = SAMessageData
                            .createFromByteArray(message, new CallPacketInfo());
                    final int messageId = messageData.getMessageID();

                    CSLog.d(SACallHandlerService.TAG, "SAMessage - messageId: " + messageId);

                    // Ids 1, 4, 5, 13, 14 and 9 map to silence, open recent calls, reject, dial,
                    // reject with SMS, and refresh missed calls. Any other id is ignored here but
                    // still forwarded to the callback.
                    switch (messageId) {
                        case 1:
                            SACallHandlerService.this.setSilenceRinger();
                            break;
                        case 4:
                            SACallHandlerService.this.requestCallLogLaunch();
                            break;
                        case 5:
                            SACallHandlerUtils.rejectCallByGear(SACallHandlerService.this.mContext,
                                    SACallHandlerService.this.mTelephonyManager,
                                    SACallHandlerService.this.mIsSamSungDevice);
                            break;
                        case 13:
                            // Parameter key 3 carries the number to dial. For id 14, key 8 carries
                            // the SMS text.
                            String number = messageData.getParamStringValue((byte) 3);
                            CSLog.d(SACallHandlerService.TAG, "SAMessage - requestCall: " + CSLog.pii(number));
                            SACallHandlerUtils.requestCall(SACallHandlerService.this.mContext,
                                    number);
                            break;
                        case 14:
                            String msg = messageData.getParamStringValue((byte) 8);
                            CSLog.d(SACallHandlerService.TAG, "SAMessage - reject call with message: " + msg);
                            // The SMS goes to mPhoneNumber, the number of the current or last call
                            // seen by the phone listener.
                            SACallHandlerService.this.sendRejectMessage(msg);
                            break;
                        case 9:
                            SACallHandlerService.this.sendMissedCallInfo();
                            break;
                        default:
                            break;
                    }

                } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException
                        | BufferUnderflowException e) {
                    CSLog.e(SACallHandlerService.TAG,
                            "onReceive: createFromByteArray: " + e.getMessage());
                }

                if (SACallHandlerService.this.mSaMessageCallBack != null) {
                    SACallHandlerService.this.mSaMessageCallBack.onReceive(3, message);
                } else {
                    CSLog.e(SACallHandlerService.TAG, "CallBack is not set");
                }

            }

            protected void onSent(SAPeerAgent peerAgent, int id) {
                CSLog.d(SACallHandlerService.TAG, "Message successfully sent to agent: " + peerAgent
                        .getPeerId() + ", " + id);
            }

            protected void onError(SAPeerAgent peerAgent, int id, int errorCode) {
                CSLog.e(SACallHandlerService.TAG,
                        "Error while sending message to agent: " + peerAgent.getPeerId() + ", " + id
                                + ", " + errorCode);
            }
        };
    }

    private void setSilenceRinger() {
        // Passes the cached call state, so the silence request acts on the state recorded by the
        // last phone callback.
        setSilenceRinger(this.mCallState);
    }

    /**
     * Runs at most once per call while mMuteRequest is set. When overLos() is true and
     * mIsSamSungDevice is true, the flag is never set: every request runs runSilenceRinger again,
     * and idle or offhook does not call returnToOriginalRingerMode.
     */
    private void setSilenceRinger(int callState) {
        CSLog.d(TAG, "setSilenceRinger, muteRequest:" + this.mMuteRequest);
        if (!this.mMuteRequest) {
            if (!SACallHandlerUtils.overLos() || !this.mIsSamSungDevice) {
                this.mMuteRequest = true;
            }

            SACallHandlerUtils.runSilenceRinger(this.getApplicationContext(), callState, this.mIsSamSungDevice);
        }
    }

    /**
     * Sends through send after the per-device display settings allow it. The gate is applied only
     * when a connected device id is known; with no IC service, the id is "" and the gate is
     * skipped. For example, showWhileWearingGear true with the band off the hand blocks the
     * packet, and show-while-using-phone false with isDeviceActive true also blocks it. A null
     * packet returns false without sending.
     */
    private boolean sendPacket(byte[] data) {
        String connectedDeviceID = getConnectedDeviceID();

        if (isDeviceIdValid(connectedDeviceID)) {
            boolean showWhileWearingGear = getShowWhileWearingGear(connectedDeviceID);
            boolean isBandCharging = isBandCharging(connectedDeviceID);
            boolean isBandOnHand = isBandOnHand(connectedDeviceID);
            boolean isShowWhileUsingPhoneSettingEnabled = isShowWhileUsingPhoneSettingEnabled(connectedDeviceID);
            boolean isDeviceActive = isDeviceActive();

            CSLog.i(TAG, "sendPacket - showWhileWearingGear: " + showWhileWearingGear + ", isBandCharging: " + isBandCharging + ", isBandOnHand: "
                            + isBandOnHand + ", isShowWhileUsingPhoneSettingEnabled: " + isShowWhileUsingPhoneSettingEnabled
                            + ", isDeviceActive: " + isDeviceActive);

            // Blocking happens when the wearing rule is on and the band is either charging or not
            // on the hand. For instance, charging=false with onHand=false gives true || true, so
            // the packet is dropped.
            if (showWhileWearingGear && (isBandCharging || !isBandOnHand)) {
                CSLog.i(TAG, "Can't send packet by ShowWhileWearingGearSetting");
                return false;
            } else if (!isShowWhileUsingPhoneSettingEnabled && isDeviceActive) {
                CSLog.i(TAG, "Can't send packet by ShowWhileUsingPhoneSetting");
                return false;
            }
        }

        if (data != null) {
            // Captured before send. The result therefore reports only whether a peer was set; a
            // send that later fails inside send is not reflected. sendSingleMissedCallNotification
            // relies on this value to record what was delivered.
            boolean hasPeer = this.mPeerAgent != null;
            this.send(data);
            return hasPeer;
        }
        return false;
    }

    /**
     * Drops the packet when no SAMessage exists. When there is no peer, it starts discovery and
     * drops the packet without queueing it; onPeerConnected later resends only call state and
     * caller name.
     */
    public void send(byte[] message) {
        CSLog.d(TAG, "SAAgentInterface.send");

        if (this.mSAMessage == null) {
            CSLog.i(TAG, "Can't send events : mSAMessage is null");
            return;
        }

        if (this.mPeerAgent == null) {
            CSLog.i(TAG, "Can't send events : mPeerAgent is null");
            findPeers();
            return;
        } else if (!this.mPeerAgent.isFeatureEnabled(0)) {
            CSLog.i(TAG, "Can't send events : mPeerAgent is not enabled");
        }

        try {
            this.mSAMessage.send(this.mPeerAgent, message);
            CSLog.d(TAG, " sent status packet to peer: " + this.mPeerAgent.getPeerId() + " / length: "
                            + message.length);
        } catch (Exception e) {
            CSLog.e(TAG, "Error on send: " + e.getMessage());
        }

    }

    public void setSAMessageCallBack(SAMessageCallBack mSaMessageCallBack) {
        CSLog.d(TAG, "SAAgentInterface.setSAMessageCallBack");
        this.mSaMessageCallBack = mSaMessageCallBack;
    }

    /**
     * Listens for call state and message-waiting changes on the default TelephonyManager. Where a
     * service named "phone2" exists, it also listens for call state there. Both registrations
     * share mPhoneStateListener, so mCallState tracks whichever line reported last.
     */
    @SuppressLint("WrongConstant")
    private void registerPhoneStateListener() {

        CSLog.i(TAG, "registerPhoneStateListener");

        this.mTelephonyManager = (TelephonyManager) this.mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        this.mTelephonyManager2 = null;

        // A missing second service leaves mTelephonyManager2 null, and both the registration below
        // and onDestroy skip it.
        try {
            this.mTelephonyManager2 = (TelephonyManager) this.mContext
                    .getSystemService("phone2");
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.mTelephonyManager.listen(this.mPhoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_MESSAGE_WAITING_INDICATOR);

        if (this.mTelephonyManager2 != null) {
            this.mTelephonyManager2.listen(this.mPhoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * True only for the three listed values of the multi-SIM property. Any other value, including
     * null, gives false because equals is called on the literal.
     */
    static boolean isMultiSimConfigEnabled() {
        String multiSimConfig = SystemPropertyFactory.getAndroidSystemProperty().get("persist.radio.multisim.config");
        return "dsds".equals(multiSimConfig) || "dsda".equals(multiSimConfig) || "tsts".equals(multiSimConfig);
    }

    /**
     * Listener behind all call-state-driven traffic to the peer. The switch handles side effects
     * for each state, the block after it forwards the state, and mCallState is updated last.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            CSLog.i(SACallHandlerService.TAG, "onCallStateChanged " + state
                    + ", READ_CALL_LOG permission "
                    + SACallHandlerUtils.hasReadCallLogPermission(SACallHandlerService.this.mContext));

            // Only the length of the number is logged, not the number itself.
            int numberLength = 0;

            if (incomingNumber != null) {
                numberLength = incomingNumber.length();
            }

            // null and "PRIVATE NUMBER" are both normalised to "", so mPhoneNumber is never null.
            if (incomingNumber == null) {
                CSLog.i(SACallHandlerService.TAG, "onCallStateChanged, number is null");
                incomingNumber = "";
            } else if (incomingNumber.equals("PRIVATE NUMBER")) {
                CSLog.i(SACallHandlerService.TAG, "onCallStateChanged, PRIVATE NUMBER");
                incomingNumber = "";
            }

            SACallHandlerService.this.mPhoneNumber = incomingNumber;
            CSLog.i(SACallHandlerService.TAG, "onCallStateChanged, numberLength: " + numberLength);

            // The cases 0, 1 and 2 are the idle, ringing and offhook states named in the log
            // lines.
            switch (state) {
                case 0:
                    CSLog.d(SACallHandlerService.TAG, "onCallStateChanged, CALL_STATE_IDLE");
                    // Both idle and offhook query the call log first, then restore the ringer if
                    // this service had silenced it.
                    SACallHandlerService.this.wakeupLogsDB();

                    if (SACallHandlerService.this.mMuteRequest) {
                        SACallHandlerUtils
                                .returnToOriginalRingerMode(SACallHandlerService.this.getApplicationContext());
                        SACallHandlerService.this.mMuteRequest = false;
                    }

                    // Ringing followed directly by idle means the call was missed
                    if (SACallHandlerService.this.mCallState
                            == TelephonyManager.CALL_STATE_RINGING) {
                        CSLog.i(SACallHandlerService.TAG,
                                "onCallStateChanged, single missed call notification with delay by call state");
                        // Setting the flag before scheduling makes the delayed lookup send its
                        // packet with an alert. The 2000 ms delay replaces any pending 1000 ms run
                        // from the observer.
                        SACallHandlerService.this.mNeedToAlertMissedCallNotificationOnGear = true;
                        SACallHandlerService.this.sendMissedCallInfoDelay(
                                SEND_MISSED_CALL_INFO_DELAY_2000);
                    }
                    break;
                case 1:
                    CSLog.d(SACallHandlerService.TAG, "onCallStateChanged, CALL_STATE_RINGING");
                    // Marks the call as incoming so state packets flow. It then sends the enable
                    // flag, the caller name and subscription packets in that order, before the
                    // ringing state itself is sent below.
                    SACallHandlerService.this.mIsStartedByIncomingCall = true;
                    SACallHandlerService.this.sendNotificationInfo();
                    SACallHandlerService.this.sendCallPhoneContactName();
                    SACallHandlerService.this.updateLastSubscriptionId(SACallHandlerService.this.mTelephonyManager);
                    break;
                case 2:
                    CSLog.d(SACallHandlerService.TAG, "onCallStateChanged, CALL_STATE_OFFHOOK");
                    // An answered call must not alert later, so the flag is cleared before any
                    // lookup the call-log change triggers.
                    SACallHandlerService.this.mNeedToAlertMissedCallNotificationOnGear = false;
                    SACallHandlerService.this.wakeupLogsDB();

                    if (SACallHandlerService.this.mMuteRequest) {
                        SACallHandlerUtils
                                .returnToOriginalRingerMode(SACallHandlerService.this.getApplicationContext());
                        SACallHandlerService.this.mMuteRequest = false;
                    }
                    break;
            }

            // State packets are sent only for calls that began ringing. For example, an outgoing
            // call goes idle to offhook with the flag false, so no packet is sent.
            if (SACallHandlerService.this.mIsStartedByIncomingCall) {
                // Ringing while already offhook is a second incoming call. It is only logged, and
                // the state is still sent below.
                if (SACallHandlerService.this.mCallState == TelephonyManager.CALL_STATE_OFFHOOK &&
                        state == TelephonyManager.CALL_STATE_RINGING) {
                    CSLog.i(SACallHandlerService.TAG, "onCallStateChanged, 2nd Incoming call");
                }

                SACallHandlerService.this.sendCallState(state);
            } else {
                CSLog.i(SACallHandlerService.TAG, "onCallStateChanged, Do not send call state packet bacause it is not started by incoming call");
            }

            // Cleared after sending, so the idle state that ends the call still reaches the peer.
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                SACallHandlerService.this.mIsStartedByIncomingCall = false;
            }

            // Assigned last so every check above compares against the state before this callback.
            SACallHandlerService.this.mCallState = state;
        }

        // Registered on the primary line, but the change is only logged.
        public void onMessageWaitingIndicatorChanged(boolean mwi) {
            CSLog.i(SACallHandlerService.TAG, "onMessageWaitingIndicatorChanged");
        }
    };

    /**
     * Records the subscription of the ringing call for later SMS replies. Nothing changes below
     * the overLos() level, or when the multi-SIM property is set without overPos() and
     * mIsSamSungDevice. Otherwise, a reflective getSubId is used on single-SIM configurations, and
     * a failed call keeps the previous id.
     */
    private void updateLastSubscriptionId(TelephonyManager telephonyManager) {
        if (telephonyManager == null) {
            return;
        }

        if (!SACallHandlerUtils.overLos()) {
            return;
        }

        if (isMultiSimConfigEnabled()) {
            if (SACallHandlerUtils.overPos() && this.mIsSamSungDevice) {
                CSLog.i(TAG, "updateLastSubscriptionId for multi sim");
                updateSubscriptionIdMultiSim(this.mContext, telephonyManager);
            }
        } else {
            try {
                Class telephonyClass = Class.forName(telephonyManager.getClass().getName());
                Method getSubIdMethod = telephonyClass.getDeclaredMethod("getSubId");
                getSubIdMethod.setAccessible(true);
                this.mLastSubscriptionId = (int) getSubIdMethod.invoke(telephonyManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CSLog.i(TAG, "getSubId " + this.mLastSubscriptionId);
    }

    /**
     * Chooses the subscription with an active call. With both slots active, SIM1 wins if it is not
     * idle; otherwise SIM2 wins if it is not idle, and 0 is used when both are idle. For example,
     * sub 1 idle and sub 2 ringing gives 2. mLastSubscriptionId is always overwritten, even with 0
     * when subscriptionManager is null.
     */
    private void updateSubscriptionIdMultiSim(Context context, TelephonyManager telephonyManager) {
        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
        int subId = 0;

        if (subscriptionManager != null) {
            SubscriptionInfo sim1Info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0);
            SubscriptionInfo sim2Info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1);
            if (sim1Info != null && sim2Info != null) {
                int subId1 = sim1Info.getSubscriptionId();
                int subId2 = sim2Info.getSubscriptionId();
                CSLog.d(TAG, "updateSubscriptionIdMultiSim, subId1: " + subId1 + " subId2: " + subId2);

                try {
                    Class telephonyClass = Class.forName(telephonyManager.getClass().getName());
                    // getCallState(int) is looked up by reflection on the runtime class of the
                    // manager and called once per subscription id.
                    Method getCallStateMethod = telephonyClass.getDeclaredMethod("getCallState", Integer.TYPE);
                    getCallStateMethod.setAccessible(true);
                    int callState = (int) getCallStateMethod.invoke(telephonyManager, subId1);
                    CSLog.d(TAG, "updateSubscriptionIdMultiSim, callState SIM1: " + callState);
                    if (callState == TelephonyManager.CALL_STATE_IDLE) {
                        callState = (int) getCallStateMethod.invoke(telephonyManager, subId2);
                        CSLog.d(TAG, "updateSubscriptionIdMultiSim, callState SIM2: " + callState);
                        if (callState != TelephonyManager.CALL_STATE_IDLE) {
                            subId = subId2;
                        }
                    } else {
                        subId = subId1;
                    }

                    CSLog.i(TAG, "updateSubscriptionIdMultiSim, subId : " + subId);
                } catch (Exception e) {
                    CSLog.i(TAG, "updateSubscriptionIdMultiSim, exception: " + e.toString());
                    e.printStackTrace();
                }
            } else if (sim1Info != null && sim2Info == null) {
                subId = sim1Info.getSubscriptionId();
                CSLog.d(TAG, "updateSubscriptionIdMultiSim, subId1 : " + subId);
            } else {
                // When neither slot has active info, sim2Info is null, the call throws, the
                // exception is logged, and subId stays 0.
                try {
                    subId = sim2Info.getSubscriptionId();
                    CSLog.d(TAG, "updateSubscriptionIdMultiSim, subId2 : " + subId);
                } catch (Exception e) {
                    CSLog.i(TAG, "updateSubscriptionIdMultiSim, exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        }

        this.mLastSubscriptionId = subId;
    }

    /**
     * Setup runs in this order: bind IC (which chains IU), create the SAMessage, register the
     * phone listener, the receivers and the call-log observer, then fetch the keyguard manager,
     * set up cover state, and set the voicemail id. Exceptions in the observer/cover block are
     * printed, and the rest of that block is skipped.
     */
    public void onCreate() {
        Context applicationContext = this.getApplicationContext();
        CSLog.i(TAG, "onCreate of SecCallHandlerProviderService");
        this.bindServices();
        this.createSAMessage();
        // On platforms where overMos() is true, the listener is registered only with
        // READ_PHONE_STATE. Without it, both managers stay null so onDestroy has nothing to
        // unregister.
        if (SACallHandlerUtils.overMos()) {
            if (applicationContext.checkSelfPermission("android.permission.READ_PHONE_STATE")
                    == PackageManager.PERMISSION_GRANTED) {
                CSLog.i(TAG, "onCreate, READ_CALL_LOG permission " + SACallHandlerUtils.hasReadCallLogPermission(applicationContext));
                this.registerPhoneStateListener();
            } else {
                CSLog.i(TAG, "onCreate, no permission for READ_PHONE_STATE");
                this.mTelephonyManager = null;
                this.mTelephonyManager2 = null;
            }
        } else {
            this.registerPhoneStateListener();
        }

        // Screen, dock and telecom update broadcasts are received with no sender permission. The
        // notification actions below are received only from senders holding
        // PERMISSION_SEND_NOTIFICATION_ITEM.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.DOCK_EVENT");
        filter.addAction("com.samsung.server.telecom.action.TELECOM_UPDATE");
        this.mContext.registerReceiver(this.mIntentReceiver, filter);

        IntentFilter notificationFilter = new IntentFilter();
        notificationFilter.addAction("com.samsung.android.modenplugin.intent.action.CLEAR_ALL_WHEN_CONNECTED");
        notificationFilter.addAction("com.samsung.android.modenplugin.intent.action.CLEAR_ALL_WHEN_DISCONNECTED");

        notificationFilter.addAction("com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM");
        notificationFilter.addAction("com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM");
        notificationFilter.addAction("com.samsung.android.modenplugin.intent.action.BAND_WEAR_STATUS");
        // The same receiver is registered twice. The single unregisterReceiver in onDestroy
        // removes both registrations.
        this.mContext.registerReceiver(this.mIntentReceiver, notificationFilter,
                PERMISSION_SEND_NOTIFICATION_ITEM, null);

        String manufacturer = Build.MANUFACTURER;
        Uri callLogUri;
        // A matching manufacturer observes SAM_CALL_LOG_URI and queries SAM_CALL_LOG_QUERY_URI
        // once overLos() is true, otherwise GED_CALL_LOG_QUERY_URI. Other manufacturers observe
        // and query CallLog.Calls.CONTENT_URI.
        if (manufacturer.equals("samsung")) {
            this.mIsSamSungDevice = true;
            callLogUri = SAM_CALL_LOG_URI;
            this.mCurrentCallQueryUri = GED_CALL_LOG_QUERY_URI;
            if (SACallHandlerUtils.overLos()) {
                this.mCurrentCallQueryUri = SAM_CALL_LOG_QUERY_URI;
            }
        } else {
            this.mIsSamSungDevice = false;
            callLogUri = GED_CALL_LOG_URI;
            this.mCurrentCallQueryUri = GED_CALL_LOG_QUERY_URI;
        }

        CSLog.i(TAG, "isSamungDevice :" + this.mIsSamSungDevice + " " + manufacturer);
        CSLog.i(TAG, "current uri :" + callLogUri + ", " + this.mCurrentCallQueryUri);

        try {
            // notifyForDescendants is true, so changes to any row under the URI reach the
            // observer.
            this.getApplicationContext().getContentResolver()
                    .registerContentObserver(callLogUri, true, this.mCallLogContentObserver);
            this.mKeyguardManager = (KeyguardManager) this.mContext.getSystemService(Context.KEYGUARD_SERVICE);
            this.mScover = new Scover();

            // Successful initialisation sets mIsSupportScover. An IllegalArgumentException leaves
            // it at false, so the cover listener is not registered and mIsScoverOpened stays true.
            try {
                this.mScover.initialize(this.mContext);
                this.mIsSupportScover = true;
            } catch (IllegalArgumentException e) {
                CSLog.e(TAG, "IllegalArgumentException occur!!! just return!!!!");
            } catch (SsdkUnsupportedException e) {
                CSLog.e(TAG, "This device does not support S cover feature!!! just return!!!!");
                this.mIsSupportScover = false;
            }

            if (this.mIsSupportScover) {
                // initScoverState must run first because it creates both mCoverManager and
                // mCoverStateListener used on the next line.
                this.initScoverState();
                this.mCoverManager.registerListener(this.mCoverStateListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        VOICEMAIL_NOTIFICATION = VOICEMAIL_NOTIFICATION_NUM_FOR_L;
    }

    /**
     * Only IC is bound here. IU is bound from the IC onServiceConnected callback, and on demand by
     * the missed-call and connection paths.
     */
    private void bindServices() {
        this.bindICHostManager();
    }

    private void unbindServices() {
        this.unbindICHostManager();
        this.unbindIUHostManager();
    }

    /**
     * Debounces missed-call lookups. Each call cancels any pending run and schedules a new one, so
     * bursts collapse into a single run. For example, an observer trigger at t=0 (1000 ms) and an
     * idle trigger at t=200 (2000 ms) give one run at t=2200.
     */
    private void sendMissedCallInfoDelay(int delay) {
        CSLog.i(TAG, "sendMissedCallInfoDelay");

        this.mHandler.removeMessages(SEND_MISSED_CALL_INFO);
        this.mHandler.sendEmptyMessageDelayed(SEND_MISSED_CALL_INFO, delay);
    }

    /**
     * Needs READ_CALL_LOG when overMos() is true. It binds IU if needed and builds the lookup
     * task, then runs the task now if IU is connected or leaves it in mMissedCallEnabledTask for
     * onServiceConnected.
     */
    private void sendMissedCallInfo() {
        CSLog.d(TAG, "sendMissedCallInfo");
        Context context = this.getApplicationContext();

        if (SACallHandlerUtils.overMos()) {
            if (context.checkSelfPermission("android.permission.READ_CALL_LOG") != PackageManager.PERMISSION_GRANTED) {
                CSLog.i(TAG, "no permission for READ_CALL_LOG");
                return;
            }
        }

        boolean isIUBounded = this.bindIUHostManager();

        // Runs now if IUHostManager is already bound, otherwise once it connects
        this.mMissedCallEnabledTask = new Task() {
            public void action() {

                CSLog.i(TAG, "sendMissedCallInfo-action, " + mCurrentCallQueryUri.toString());

                // Removes any debounced message, since the lookup is running now.
                SACallHandlerService.this.mHandler.removeMessages(SEND_MISSED_CALL_INFO);

                int callType = 3;
                int newMissedCallFlag = 1;
                // The selection keeps only rows flagged new with type 3, and "date DESC" puts the
                // newest row first.
                StringBuilder selection = new StringBuilder();
                selection .append("new").append(" = ").append(newMissedCallFlag);
                selection .append("  AND ");
                selection .append("type").append(" = ").append(callType);

                try {
                    Cursor cursor = SACallHandlerService.this.mContext.getContentResolver().query(
                            SACallHandlerService.this.mCurrentCallQueryUri,
                            new String[]{"_id", "number", "date", "name"},
                            selection.toString(),
                            null,
                            "date DESC ");

                    try {
                        int count = cursor.getCount();

                        // With no unread missed calls left and one previously reported, a clear
                        // goes to the peer. The stored id and count reset only when the clear was
                        // attempted. For example, after the log is viewed, count 0 with last id 57
                        // sends the clear and resets both to 0.
                        if (count < newMissedCallFlag && SACallHandlerService.this.mLastMissedCallId != 0L) {
                            if (SACallHandlerService.this.sendMissedCallNotificationClear()) {
                                SACallHandlerService.this.mLastMissedCallId = 0L;
                                SACallHandlerService.this.mMissedCallCount = 0;
                            }

                            SACallHandlerService.this.mNeedToAlertMissedCallNotificationOnGear = false;

                            CSLog.i(TAG, "sendMissedCallInfo-action, cursor count: " + count);

                            return;
                        }

                        // Reached with count 0 and nothing reported before; an empty cursor ends
                        // the lookup here.
                        if (!cursor.moveToFirst()) {
                            CSLog.i(TAG, "sendMissedCallInfo-action, moveToFirst failed " + cursor.toString());
                            SACallHandlerService.this.mNeedToAlertMissedCallNotificationOnGear = false;

                            return;
                        }

                        // The columns read match the projection: _ID, DATE, NUMBER, and
                        // CACHED_NAME, whose column name is "name".
                        long curMissedCallNumberId = cursor
                                .getLong(cursor.getColumnIndexOrThrow(CallLog.Calls._ID));
                        long curMissedCallTime = cursor
                                .getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
                        String number = cursor
                                .getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER));
                        String name = cursor
                                .getString(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));

                        CSLog.i(TAG,
                                "sendMissedCallInfo-action, lastMissedCallId: "
                                        + SACallHandlerService.this.mLastMissedCallId
                                        + ", curMissedCallNumberId: " + curMissedCallNumberId
                                        + ", cursor.getCount: " + count + ", missedCallCount: "
                                        + SACallHandlerService.this.mMissedCallCount
                                        + ", curMissedCallTime: " + CSLog.pii(SimpleDateFormat.getDateTimeInstance().format(
                                        Long.valueOf(curMissedCallTime))));

                        // Skips the send when the newest id and the unread count both match what
                        // was last delivered. For example, id 57 with count 2 already sent is
                        // skipped, while a new row 58 with count 3 is sent.
                        if (SACallHandlerService.this.mLastMissedCallId == curMissedCallNumberId && SACallHandlerService.this.mMissedCallCount == count) {
                            CSLog.i(TAG, "sendMissedCallInfo-action, already send missed call notification");
                            return;
                        }

                        CSLog.i(TAG, "sendMissedCallInfo-action, calling sendSingleMissedCallNotification");
                        // Only the newest missed call is described, together with the total unread
                        // count. The id and count are stored inside that method, and only when
                        // sendPacket reports a peer.
                        SACallHandlerService.this.sendSingleMissedCallNotification(name, number,
                                curMissedCallTime,
                                SACallHandlerService.this.mNeedToAlertMissedCallNotificationOnGear,
                                curMissedCallNumberId, count);
                        SACallHandlerService.this.sendActionProviderRecentlyReceivedHistoryWrite(
                                SACallHandlerService.SETTING_NAME_CALL);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }

                    }
                } catch (Exception e) {
                    CSLog.e(TAG, "Cursor Exception" + e.toString());
                    SACallHandlerService.this.mNeedToAlertMissedCallNotificationOnGear = false;
                    e.printStackTrace();
                } finally {
                    // Clears the alert flag on every exit, including the early returns, so a later
                    // lookup triggered by the observer never alerts.
                    SACallHandlerService.this.mNeedToAlertMissedCallNotificationOnGear = false;
                }

            }
        };
        // Both checks are needed: bindService can return true before onServiceConnected has set
        // mIUHostManager. In that case the task waits for the callback.
        if (isIUBounded && this.mIUHostManager != null) {
            this.mMissedCallEnabledTask.action();
            this.mMissedCallEnabledTask = null;
        }

    }

    /**
     * Runs the same missed-call query and closes the cursor without reading it. It returns early
     * without call-log permission, and only a NullPointerException from the query is caught.
     */
    private void wakeupLogsDB() {
        int callType = CallLog.Calls.MISSED_TYPE;
        int newMissedCallFlag = 1;
        CSLog.i(TAG, "wakeupLogsDB");

        if (!SACallHandlerUtils.hasReadCallLogPermission(this.getApplicationContext())) {
            CSLog.i(TAG, "no permission for READ_CALL_LOG");
            return;
        }

        try {
            StringBuilder selection = new StringBuilder();
            selection .append("new").append(" = ").append(newMissedCallFlag);
            selection .append("  AND ");
            selection .append("type").append(" = ").append(callType);

            Cursor cursor = this.mContext.getContentResolver().query(
                    this.mCurrentCallQueryUri,
                    new String[]{"_id", "number", "date", "name"},
                    selection.toString(),
                    null,
                    "date DESC ");

            if (cursor == null) {
                return;
            }

            cursor.close();
        } catch (NullPointerException e) {
            CSLog.e(TAG, "Error mCurrentCallQueryUri " + e);
        }
    }

    /**
     * Cancels the pending lookup and unbinds both services, then removes the cover listener, the
     * phone listeners, the receiver and the call-log observer.
     */
    public void onDestroy() {
        CSLog.i(TAG, "onDestroy, Service Stopped.");

        this.mHandler.removeMessages(SEND_MISSED_CALL_INFO);
        this.unbindServices();

        if (this.mIsSupportScover && this.mCoverManager != null) {
            this.mCoverManager.unregisterListener(this.mCoverStateListener);
        }

        if (this.mTelephonyManager != null) {
            this.mTelephonyManager.listen(this.mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mTelephonyManager2 != null) {
            this.mTelephonyManager2.listen(this.mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        this.mContext.unregisterReceiver(this.mIntentReceiver);
        this.getApplicationContext().getContentResolver().unregisterContentObserver(this.mCallLogContentObserver);
    }

    /**
     * On success with a socket, it binds IU, stamps the connection id, and re-sends the enable
     * flag if a call is in progress. The id is the low 8 bits of the clock, so it is always in 0
     * to 255; for example, a time ending in 1234 ms gives 1234 & 255 = 210.
     */
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        if (result == 0) {
            if (socket != null) {
                boolean isIUBounded = this.bindIUHostManager();
                SecCallHandlerProviderConnectionHandler myConnection =
                        (SecCallHandlerProviderConnectionHandler) socket;

                myConnection.mConnectionId = (int) (System.currentTimeMillis() & 255L);
                CSLog.d(TAG, "onServiceConnectionResponse connectionID = " + myConnection.mConnectionId);

                CSLog.d(TAG, "onServiceConnectionResponse currentDeviceName = " +
                        socket.getConnectedPeerAgent().getAccessory().getAddress());

                this.mServiceConnectionResponseTask = new Task() {
                    public void action() {
                        if (SACallHandlerService.this.mCallState != TelephonyManager.CALL_STATE_IDLE) {
                            SACallHandlerService.this.sendNotificationInfo();
                        }
                    }
                };

                // Only the bind result is checked here. If IU is bound but not yet connected, the
                // task runs now, and sendNotificationInfo uses the cached mIsCallEnabled.
                if (isIUBounded) {
                    try {
                        this.mServiceConnectionResponseTask.action();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    this.mServiceConnectionResponseTask = null;
                }
            } else {
                CSLog.e(TAG, "onServiceConnectionResponse: SASocket object is null");
            }
        } else if (result == 1031 || result == 1030) {
            CSLog.e(TAG, "onServiceConnectionResponse CONNECTION_FAILURE_PEERAGENT_REJECTED, CONNECTION_FAILURE_PEERAGENT_NO_RESPONSE");
        } else if (result == 1029) {
            CSLog.w(TAG, "onServiceConnectionResponse CONNECTION_ALREADY_EXIST");
        } else {
            CSLog.e(TAG, "onServiceConnectionResponse result error =" + result);
        }

    }

    /**
     * peers[0] is only logged. The peer actually used comes from CommonUtils.getPeerFromList, and
     * a null choice restarts discovery. An available peer triggers onPeerConnected, and an
     * unavailable one clears mPeerAgent.
     */
    protected void onPeerAgentsUpdated(SAPeerAgent[] peers, int result) {
        CSLog.i(TAG, "onPeerAgentsUpdated - result" + result);
        super.onPeerAgentsUpdated(peers, result);

        if (result == PEER_AGENT_AVAILABLE) {
            CSLog.i(TAG, "Peer agent available. id: " + peers[0].getPeerId());
            this.mPeerAgent = CommonUtils.getPeerFromList(peers);
            if (this.mPeerAgent != null) {
                CSLog.i(TAG, "onPeerAgentsUpdated() - PEER_AGENT_AVAILABLE");
                this.onPeerConnected();
            } else {
                CSLog.i(TAG, "onPeerAgentsUpdated() - got null from list");
                this.findPeerAgents();
            }
        } else if (result == PEER_AGENT_UNAVAILABLE) {
            CSLog.i(TAG, "Peer agent unavailable.");
            this.mPeerAgent = null;
            this.onPeerUnavailable();
        }

    }

    private void onPeerUnavailable() {
        CSLog.i(TAG, "onPeerUnavailable()");
        this.mPeerAgent = null;
    }

    protected void onServiceConnectionRequested(SAPeerAgent sapeerAgent) {
        CSLog.i(TAG, "onServiceConnectionRequested");
        super.onServiceConnectionRequested(sapeerAgent);
    }

    /**
     * The flag is needed to start an activity from a non-activity context. The launch goes through
     * launchActivity, which wakes the screen first.
     */
    private void requestCallLogLaunch() {
        CSLog.d(TAG, "requestCallLogLaunch ");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(ACTION_RECENT_CALLS);

        this.launchActivity(intent);
    }

    /**
     * Wakes the screen for 3000 ms, shorter than the lock's own 5000 ms timeout, and dismisses the
     * keyguard before starting the activity. A failed start is logged and not rethrown.
     */
    private void launchActivity(Intent intent) {
        WakeLock.acquire(this.mContext);
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                WakeLock.release();
            }
        }, 3000L);
        this.dismissKeyguard();

        try {
            this.mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            CSLog.i(TAG, "startActivity : ActivityNotFoundException");
        }

    }

    private void dismissKeyguard() {
        CSLog.i(TAG, "dismissKeyguard()");
        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        WindowManagerFactory.get().dismissKeyguard(km);
    }

    /**
     * Sent with send, not sendPacket, so the wearing and show-while-using-phone settings do not
     * apply to the silence event.
     */
    private void sendSilenceRingerToGear() {
        if (!isCallEnabled()) {
            CSLog.i(TAG, "sendSilenceRingerToGear: Call notification is disabled");
            return;
        }

        byte[] silenceRingerPacket = CallPacketConstructor.getCallSilenceRingerToGearPacket();
        if (silenceRingerPacket != null) {
            this.send(silenceRingerPacket);
        }

    }

    /**
     * Returns true whenever missed-call notifications are enabled, whether or not a peer received
     * the clear. The caller then resets its stored id and count.
     */
    private boolean sendMissedCallNotificationClear() {
        CSLog.i(TAG, "sendNotificationClearInformation");

        if (!isNotiMissedCallEnabled()) {
            CSLog.i(TAG, "sendMissedCallNotificationClear: Missed call notification is disabled");
            return false;
        }

        sendPacket(CallPacketConstructor.getCallMissedCallNotiDeleteFromMobilePacket());
        return true;
    }

    /**
     * The history broadcast for ringing goes out before the enable check, so it is sent even when
     * call notifications are off.
     */
    private void sendCallState(int state) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            sendActionProviderRecentlyReceivedHistoryWrite(SETTING_NAME_CALL);
        }

        if (!isCallEnabled()) {
            CSLog.i(TAG, "sendCallState: Call notification is disabled");
            return;
        }

        byte[] callStatePacket = CallPacketConstructor.getCallStatePacket(state);

        if (callStatePacket != null) {
            this.send(callStatePacket);
        }

        // Recorded after the send attempt even when no peer was set. A state dropped in send
        // therefore matches mCallState and is not resent by onPeerConnected.
        this.mRequestedCallStateForSending = state;
    }

    private void sendCallPhoneContactName() {
        sendCallPhoneContactName(mPhoneNumber);
    }

    /**
     * Looks up the contact name for the number and stamps the packet with the current time and the
     * video-call result.
     */
    private void sendCallPhoneContactName(String number) {
        if (!isCallEnabled()) {
            CSLog.i(TAG, "sendCallPhoneContactName: Call notification is disabled");
            return;
        }

        String name = SACallHandlerUtils.getContactName(this.getApplicationContext(), number,
                mIsSamSungDevice);
        long time = System.currentTimeMillis();

        byte[] callPhoneContactNamePacket =
                CallPacketConstructor.getCallPhoneContactNamePacket(mContext, isVideoCall(), time,
                        name, number);

        if (callPhoneContactNamePacket != null) {
            this.send(callPhoneContactNamePacket);
        }

    }

    /**
     * Sent with no enable check, so the peer learns the cached enabled state even when call
     * notifications are off.
     */
    private void sendNotificationInfo() {
        byte[] callEnableNotificationPacket =
                CallPacketConstructor.getCallEnableNotificationPacket(mIsCallEnabled);

        if (callEnableNotificationPacket != null) {
            this.send(callEnableNotificationPacket);
        }

    }

    /**
     * On platforms where overLos() is false, it broadcasts the clear. Otherwise it asks
     * TelecomManager to cancel the missed-call notification, falling back to the broadcast when
     * the manager is null or the call throws.
     */
    private void removeMissedCallNotification() {
        if (!SACallHandlerUtils.overLos()) {
            removeMissedCallNotiWithoutUpdatingDB();
        } else {
            TelecomManager telecomManager = (TelecomManager) mContext
                    .getSystemService(Context.TELECOM_SERVICE);
            try {
                if (telecomManager != null) {
                    CSLog.i(TAG, "removeMissedCallNotification: cancelMissedCallsNotification by TelecomManager");
                    telecomManager.cancelMissedCallsNotification();
                } else {
                    removeMissedCallNotiWithoutUpdatingDB();
                }
            } catch (Exception e) {
                e.printStackTrace();
                removeMissedCallNotiWithoutUpdatingDB();
            }
        }
    }

    /**
     * Asks the notification service, through a permission-protected broadcast, to drop
     * notification id 1 of the phone or telecom package, chosen by platform level.
     */
    private void removeMissedCallNotiWithoutUpdatingDB() {
        String packageName = "";
        if (SACallHandlerUtils.overLos()) {
            packageName = PACKAGE_TELECOM;
        } else {
            packageName = PACKAGE_PHONE;
        }
        Intent intent = new Intent(ACTION_CLEAR_NOTIFICATION_FROM_GEAR);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra(EXTRA_NOTIFICATION_ID, 1);
        CSLog.d(TAG, "removeMissedCallNotiWithoutUpdatingDB for " + packageName);
        BroadcastHelper.sendBroadcast(mContext, intent, PERMISSION_SEND_NOTIFICATION_ITEM);
    }

    /**
     * Same peer selection as onPeerAgentsUpdated. A null choice repeats discovery, and the
     * not-connected and not-found results are only logged.
     */
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        CSLog.i(TAG, "onFindPeerAgentsResponse: " + result);

        switch (result) {
            case PEER_AGENT_FOUND:
                this.mPeerAgent = CommonUtils.getPeerFromList(peerAgents);
                if (this.mPeerAgent != null) {
                    CSLog.i(TAG, "onFindPeerAgentsResponse: PEER_AGENT_FOUND");
                    onPeerConnected();
                } else {
                    CSLog.i(TAG, "onFindPeerAgentsResponse: got null from list");
                    findPeerAgents();
                }
                break;
            case FINDPEER_DEVICE_NOT_CONNECTED:
                CSLog.i(TAG, "onFindPeerAgentsResponse: FINDPEER_DEVICE_NOT_CONNECTED");
                break;
            case FINDPEER_SERVICE_NOT_FOUND:
                CSLog.i(TAG, "onFindPeerAgentsResponse: FINDPEER_SERVICE_NOT_FOUND");
                break;
            default:
                CSLog.i(TAG, "onFindPeerAgentResponse: default case");
        }

    }

    /**
     * Resends state only when the last recorded state differs from the current one. For example,
     * an outgoing call that went offhook never ran sendCallState, so requested 0 against current 2
     * sends state 2 on connect. The caller name goes first only while ringing.
     */
    private void onPeerConnected() {
        CSLog.i(TAG, "onPeerConnected");

        if (mRequestedCallStateForSending != mCallState) {
            if (mCallState == TelephonyManager.CALL_STATE_RINGING) {
                CSLog.i(TAG, "onPeerConnected: sendCallPhoneContactName");
                sendCallPhoneContactName();
            }

            CSLog.i(TAG,
                    "onPeerConnected: sendCallState cause: requested " + mRequestedCallStateForSending
                            + " cur " + mCallState);
            sendCallState(mCallState);
        }

    }

    protected void onError(String errorMessage, int errorCode) {
        CSLog.e(TAG, "ERROR: " + errorCode + ": " + errorMessage);
    }

    public void findPeers() {
        CSLog.d(TAG, "findPeers");
        this.findPeerAgents();
    }

    /**
     * Does nothing when missed-call notifications are disabled, and replaces a null name with "".
     * The delivered id and count are recorded only when sendPacket returns true, which keeps the
     * duplicate check in sendMissedCallInfo correct.
     */
    private void sendSingleMissedCallNotification(String name, String number, long timeStamp,
            boolean showAlert, long lastMissedCallId, int missedCallCount) {
        if (!isNotiMissedCallEnabled()) {
            CSLog.i(TAG, "sendSingleMissedCallNotification: Missed call notification is disabled");
            return;
        }

        if (name == null) {
            CSLog.i(TAG, "sendSingleMissedCallNotification: Name is empty");
            name = "";
        }

        byte[] callSingleMissedCallNotiPacket = CallPacketConstructor
                .getCallSingleMissedCallNotiPacket(mContext, name, number, timeStamp, showAlert);

        if (sendPacket(callSingleMissedCallNotiPacket)) {
            mLastMissedCallId = lastMissedCallId;
            mMissedCallCount = missedCallCount;
        }
    }

    /**
     * The history broadcast goes out before the enable check. With clear true, the delete packet
     * is sent and the number and time are ignored.
     */
    private void sendVoiceMailInformation(String number, long timeStamp, boolean clear) {
        sendActionProviderRecentlyReceivedHistoryWrite(SETTING_NAME_CALL);

        if (!isNotiVoicemailEnabled()) {
            CSLog.i(TAG, "sendVoiceMailInformation: Voice mail notification is disabled");
            return;
        }

        if (number == null) {
            CSLog.i(TAG, "sendVoiceMailInformation: Number is null");
            number = "";
        }

        byte[] packet = null;
        if (clear) {
            packet = CallPacketConstructor.getCallVoiceMailNotiDeleteFromMobilePacket();
        } else {
            packet = CallPacketConstructor.getCallVoiceMailNotificationPacket(number, timeStamp);
        }
        sendPacket(packet);
    }

    private void removeVoiceMailInformation() {
        CSLog.i(TAG, "removeVoiceMailInformation");
        sendVoiceMailInformation("", 0, true);
    }

    /**
     * Enabled only when IU is connected and returns a non-null device list for "call". With IU
     * unbound the result is false, but a remote exception keeps the default true.
     */
    private boolean isNotiMissedCallEnabled() {
        boolean isEnabled = true;
        try {
            if (this.mIUHostManager != null) {
                if (this.mIUHostManager.getDevicesToSend(SETTING_NAME_CALL) == null) {
                    isEnabled = false;
                }
            } else {
                isEnabled = false;
            }
        } catch (Exception e) {
            CSLog.e(TAG, "isNotiMissedCallEnabled Error");
            e.printStackTrace();
        }

        CSLog.d(TAG, "isNotiMissedCallEnabled [" + isEnabled + "]");
        return isEnabled;
    }

    private boolean isNotiVoicemailEnabled() {
        boolean isEnabled = true;

        try {
            if (this.mIUHostManager != null) {
                if (this.mIUHostManager.getDevicesToSend(SETTING_NAME_CALL) == null) {
                    isEnabled = false;
                }
            } else {
                isEnabled = false;
            }
        } catch (Exception e) {
            CSLog.e(TAG, "isNotiVoicemailEnabled Error");
            e.printStackTrace();
        }

        CSLog.d(TAG, "isNotiVoicemailEnabled [" + isEnabled + "]");
        return isEnabled;
    }

    /**
     * Unlike the two checks above, this defaults to true when IU is not connected. With
     * mIsSamSungDevice true it asks for "call"; otherwise it is enabled if either the phone or the
     * dialer package has devices to send to.
     */
    private boolean isCallEnabled() {
        boolean isEnabled = true;

        try {
            if (this.mIUHostManager != null) {
                if (this.mIsSamSungDevice) {
                    if (this.mIUHostManager.getDevicesToSend(SETTING_NAME_CALL) == null) {
                        isEnabled = false;
                    }

                    CSLog.i(TAG, "isCallEnabled samsung device [" + isEnabled + "]" + this.mIUHostManager
                            .getDevicesToSend(SETTING_NAME_CALL));
                } else {
                    if (this.mIUHostManager.getDevicesToSend(PACKAGE_PHONE) == null &&
                            this.mIUHostManager.getDevicesToSend("com.android.dialer") == null) {
                        isEnabled = false;
                    }

                    CSLog.i(TAG, "isCallEnabled [" + isEnabled + "]");
                }
            }
        } catch (Exception e) {
            CSLog.e(TAG, "isCallEnabled Error");
            e.printStackTrace();
        }

        return isEnabled;
    }

    private void bindICHostManager() {
        // && binds tighter than ||, so it binds when not yet bound, or when bound but the
        // interface is still null and a context exists. A call made while a connection is still
        // pending therefore binds again.
        if (!this.mIsICBounded || this.mICHostManager == null && this.mContext != null) {
            CSLog.i(TAG, "bindICHostManager, do ICHostManager bind service");

            Intent intent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
            // The explicit package limits the bind to a service in this app's own package.
            intent.setPackage(this.mContext.getPackageName());

            this.mIsICBounded = this.mContext.bindService(intent, this.mICServiceConn, Context.BIND_AUTO_CREATE);
        }

        CSLog.i(TAG, "bindICHostManager, mIsICBounded = " + this.mIsICBounded);
    }

    private boolean bindIUHostManager() {
        // Same condition as the IC bind. The returned flag is bindService's result, which can be
        // true before onServiceConnected has run.
        if (!this.mIsIUBounded || this.mIUHostManager == null && this.mContext != null) {
            CSLog.i(TAG, "bindIUHostManager");

            Intent intent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
            intent.setPackage(this.mContext.getPackageName());

            this.mIsIUBounded = this.mContext.bindService(intent, this.mIUServiceConn, Context.BIND_AUTO_CREATE);
        }

        CSLog.i(TAG, "bindIUHostManager, connect=" + this.mIsIUBounded);
        return this.mIsIUBounded;
    }

    private void unbindICHostManager() {
        CSLog.i(TAG, "unbindICHostManager called");

        if (this.mIsICBounded && this.mContext != null) {
            try {
                // The flag is cleared before unbinding, so a throwing unbindService still leaves
                // the service marked unbound.
                this.mIsICBounded = false;
                CSLog.d(TAG, "do ICHostManager unbind");
                this.mContext.unbindService(this.mICServiceConn);
            } catch (Exception e) {
                CSLog.d(TAG, e.getMessage());
            }
        }

    }

    private void unbindIUHostManager() {
        CSLog.d(TAG, "unbindIUHostManager called");

        if (this.mIsIUBounded && this.mContext != null) {
            try {
                this.mIsIUBounded = false;
                CSLog.i(TAG, "do IUHostManager unbind");
                this.mContext.unbindService(this.mIUServiceConn);
            } catch (Exception e) {
                CSLog.i(TAG, e.getMessage());
            }
        }

    }

    /**
     * Creates the cover manager and a listener that stores each new cover state. mIsScoverOpened
     * comes from the state's switch value, and isDeviceActive reads it.
     */
    private void initScoverState() {
        this.mCoverManager = new ScoverManager(this.mContext);
        this.mCoverStateListener = new ScoverManager.ScoverStateListener() {
            public void onCoverStateChanged(ScoverState coverState) {
                SACallHandlerService.this.mScoverState = coverState;
                SACallHandlerService.this.mIsScoverOpened = SACallHandlerService.this.mScoverState
                        .getSwitchState();
                CSLog.i(SACallHandlerService.TAG, "initScoverState - coverState: " + String
                        .valueOf(SACallHandlerService.this.mScoverState));
            }
        };
    }

    /**
     * Docked always counts as inactive. Otherwise the device is active only with the cover open,
     * the screen on and the keyguard not locked; a null keyguard manager counts as unlocked.
     */
    private boolean isDeviceActive() {
        boolean isKeyguardLocked = SACallHandlerService.this.mKeyguardManager != null &&
                SACallHandlerService.this.mKeyguardManager.isKeyguardLocked();

        if (this.mIsDocked) {
            CSLog.i(TAG, "isDeviceActive - DOCKED is ACTIVE");
            return false;
        }
        if (this.mIsScoverOpened && this.mIsScreenOn && !isKeyguardLocked) {
            CSLog.i(TAG, "isDeviceActive - DEVICE IS AWAKE AND UNLOCKED AND UNCOVER :: ACTIVE");
            return true;
        }
        CSLog.i(TAG, "isDeviceActive - INACTIVE");
        return false;
    }

    /**
     * Returns false when IU is unbound, but true when the remote call throws. In sendPacket, a
     * false value with an active device blocks the packet.
     */
    private boolean isShowWhileUsingPhoneSettingEnabled(String deviceID) {
        boolean isShowWhileUsingPhoneSettingEnabled = true;
        try {
            if (this.mIUHostManager != null) {
                isShowWhileUsingPhoneSettingEnabled =
                        this.mIUHostManager.getShowWhileUsingPhoneSetting(deviceID);
            } else {
                CSLog.i(TAG, "isShowWhileUsingPhoneSettingEnabled - IUHostManager is null");
                isShowWhileUsingPhoneSettingEnabled = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isShowWhileUsingPhoneSettingEnabled = true;
        }

        CSLog.d(TAG, "isShowWhileUsingPhoneSettingEnabled [" + isShowWhileUsingPhoneSettingEnabled + "]");

        return isShowWhileUsingPhoneSettingEnabled;
    }

    /**
     * With no IC interface it returns true and clears mIsICBounded, so the next bindICHostManager
     * binds again. A RemoteException keeps the default true.
     */
    private boolean getShowWhileWearingGear(String deviceID) {
        boolean showWhileWearingGear = true;

        if (this.mICHostManager == null) {
            CSLog.e(TAG, "mICHostManager IS NULL");
            this.mIsICBounded = false;

            return true;
        }

        try {
            showWhileWearingGear = this.mICHostManager.getShowWhileWearingGear(deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return showWhileWearingGear;
    }

    /**
     * Sends the chosen text as an SMS to the last call's number, using mLastSubscriptionId to pick
     * the line.
     */
    private void sendRejectMessage(String message) {
        CSLog.i(TAG, "sendRejectMessage: " + message);
        SACallHandlerRejectMessageData rejectMessage = new SACallHandlerRejectMessageData();
        rejectMessage.mPhoneNumber = mPhoneNumber;
        rejectMessage.mRejectMessage = message;
        SACallSmsManager.sendSms(this.getApplicationContext(), rejectMessage.mPhoneNumber,
                rejectMessage.mRejectMessage, mLastSubscriptionId);
    }

    /**
     * Defaults to true when IC is missing or the call throws, and clears mIsICBounded in the
     * missing case like the other IC queries.
     */
    private boolean isBandOnHand(String deviceID) {
        boolean isBandOnHand = true;

        if (this.mICHostManager == null) {
            CSLog.e(TAG, "isBandOnHand, mICHostManager IS NULL");
            this.mIsICBounded = false;

            return true;
        }

        try {
            isBandOnHand = this.mICHostManager.isBandOnHand(deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return isBandOnHand;
    }

    /**
     * Defaults to true on a missing IC interface or a RemoteException. When it reaches sendPacket
     * together with the wearing rule, that default blocks the packet.
     */
    private boolean isBandCharging(String deviceID) {
        boolean isBandCharging = true;

        if (this.mICHostManager == null) {
            CSLog.e(TAG, "isBandCharging, mICHostManager IS NULL");
            this.mIsICBounded = false;

            return true;
        }

        try {
            isBandCharging = this.mICHostManager.isBandCharging(deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return isBandCharging;
    }

    /**
     * Uses the first id of the connected list and returns "" when there is none or IC is
     * unavailable. An empty id turns off the setting gate in sendPacket.
     */
    private String getConnectedDeviceID() {
        String deviceID = null;
        List<String> connectedDeviceIDs;

        try {
            if (this.mICHostManager != null) {
                connectedDeviceIDs = this.mICHostManager.getConnectedWearableDeviceID();
            } else {
                connectedDeviceIDs = null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            connectedDeviceIDs = null;
        }

        if (connectedDeviceIDs != null && !connectedDeviceIDs.isEmpty()) {
            deviceID = connectedDeviceIDs.get(0);
        }

        if (deviceID == null) {
            deviceID = "";
        }

        CSLog.i(TAG, "getConnectedDeviceID = " + CSLog.pii(deviceID));
        return deviceID;
    }

    private boolean isDeviceIdValid(String deviceID) {
        // TextUtils.isEmpty already returns true for null, so the null test only short-circuits
        // it.
        return deviceID != null && !TextUtils.isEmpty(deviceID);
    }

    /**
     * On connect, it caches the call-enabled flag and runs the pending missed-call task, then the
     * pending connection task, nulling each. A disconnect clears the interface and the bound flag
     * so the next bind attempt goes ahead.
     */
    private final ServiceConnection mIUServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName componentName) {
            CSLog.i(SACallHandlerService.TAG, "IU::onServiceDisconnected()");
            SACallHandlerService.this.mIUHostManager = null;
            SACallHandlerService.this.mIsIUBounded = false;
        }

        public void onServiceConnected(ComponentName componentName, IBinder b) {
            CSLog.i(SACallHandlerService.TAG, "IU::onServiceConnected()");
            SACallHandlerService.this.mIUHostManager = IUHostManagerInterface.Stub.asInterface(b);
            SACallHandlerService.this.mIsIUBounded = true;
            SACallHandlerService.this.mIsCallEnabled = SACallHandlerService.this.isCallEnabled();
            if (SACallHandlerService.this.mMissedCallEnabledTask != null) {
                SACallHandlerService.this.mMissedCallEnabledTask.action();
                SACallHandlerService.this.mMissedCallEnabledTask = null;
            }

            if (SACallHandlerService.this.mServiceConnectionResponseTask != null) {
                SACallHandlerService.this.mServiceConnectionResponseTask.action();
                SACallHandlerService.this.mServiceConnectionResponseTask = null;
            }

        }
    };

    private final ServiceConnection mICServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName componentName) {
            CSLog.d(SACallHandlerService.TAG, "IC::onServiceDisconnected()");
            SACallHandlerService.this.mICHostManager = null;
            SACallHandlerService.this.mIsICBounded = false;
        }

        // IU is bound only after IC connects, which chains the two bindings started in onCreate.
        public void onServiceConnected(ComponentName componentName, IBinder b) {
            CSLog.d(SACallHandlerService.TAG, "IC::onServiceConnected()");
            SACallHandlerService.this.mICHostManager = ICHostManagerInterface.Stub.asInterface(b);
            SACallHandlerService.this.bindIUHostManager();
        }
    };

    /**
     * The Handler is created on the constructing thread's looper. Any call-log change schedules
     * the 1000 ms debounced lookup.
     */
    private ContentObserver mCallLogContentObserver = new ContentObserver(new Handler()) {
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            CSLog.i(SACallHandlerService.TAG, "CallLogContentObserver onChange:");
            SACallHandlerService.this.sendMissedCallInfoDelay(
                    SEND_MISSED_CALL_INFO_DELAY_1000);
        }
    };

    private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            CSLog.i(SACallHandlerService.TAG, "onReceive intent action: " + action);

            // Only the silenceRinger event is acted on, and only while a call is ringing or
            // offhook.
            if (ACTION_TELECOM_UPDATE.equals(action)) {
                String event = intent.getStringExtra(SACallHandlerService.EXTRA_EVENT);
                String value = intent.getStringExtra(SACallHandlerService.EXTRA_VALUE);
                CSLog.i(SACallHandlerService.TAG, "event= " + event + " value= " + value);
                if ("silenceRinger".equals(event) &&
                        SACallHandlerService.this.mCallState != TelephonyManager.CALL_STATE_IDLE) {
                    CSLog.i(SACallHandlerService.TAG,
                            "Send silenceRinger event to Watch only during call "
                                    + action);
                    SACallHandlerService.this.sendSilenceRingerToGear();
                }
            } else {
                // The two clear-all actions go to the else branch at the end, which removes the
                // phone's missed-call notification.
                if (!ACTION_CLEAR_ALL_WHEN_CONNECTED.equals(action)
                        && !ACTION_CLEAR_ALL_WHEN_DISCONNECTED.equals(action)) {
                    if ((action
                            .equals(ACTION_ALERT_NOTIFICATION_ITEM))) {
                        int notificationID = intent
                                .getIntExtra(NOTIFICATION_ID, 0);

                        // Only the voicemail notification id is forwarded. The time defaults to 0
                        // and the number is made "" later if missing.
                        if (notificationID == VOICEMAIL_NOTIFICATION) {
                            CSLog.i(SACallHandlerService.TAG, "ACTION_ALERT_NOTIFICATION_ITEM, voice mail");
                            long timeStamp = intent.getLongExtra(NOTIFICATION_TIME, 0);
                            String number = intent.getStringExtra(NOTIFICATION_VM_NUMBER);
                            sendVoiceMailInformation(number, timeStamp, false);
                        }
                    } else if (action.equals(ACTION_CHECK_NOTIFICATION_ITEM)) {
                        String packageName = intent
                                .getStringExtra(NOTIFICATION_PACKAGE_NAME);

                        if (TextUtils.isEmpty(packageName)) {
                            CSLog.i(SACallHandlerService.TAG, "ACTION_CHECK_NOTIFICATION_ITEM, empty package name");
                            return;
                        }

                        // Substring matching accepts any package name containing "phone" or
                        // "telecom".
                        boolean isPhone = packageName.contains("phone");
                        boolean isTelcom = packageName.contains("telecom");
                        if (!isPhone && !isTelcom) {
                            CSLog.i(SACallHandlerService.TAG, "ACTION_CHECK_NOTIFICATION_ITEM, It is not from call");
                            return;
                        }

                        int notificationID = intent
                                .getIntExtra(NOTIFICATION_ID, 0);

                        // A voicemail notification that is no longer present on the phone makes
                        // the peer delete its copy.
                        if (notificationID == VOICEMAIL_NOTIFICATION) {
                            removeVoiceMailInformation();
                        }
                    } else if (action.equals("android.intent.action.SCREEN_OFF")) {
                        SACallHandlerService.this.mIsScreenOn = false;
                    } else if (action.equals("android.intent.action.SCREEN_ON")) {
                        SACallHandlerService.this.mIsScreenOn = true;
                    } else if ("android.intent.action.DOCK_EVENT".equals(action)) {
                        // Any state other than undocked, including the -1 used when the extra is
                        // missing, counts as docked and makes isDeviceActive false.
                        int dockState = intent.getIntExtra("android.intent.extra.DOCK_STATE", -1);
                        if (dockState == Intent.EXTRA_DOCK_STATE_UNDOCKED) {
                            SACallHandlerService.this.mIsDocked = false;
                        } else {
                            SACallHandlerService.this.mIsDocked = true;
                        }
                    } else if (action
                            .equals(ACTION_BAND_WEAR_STATUS)) {
                        int bandWearState = intent
                                .getIntExtra(EXTRA_BAND_WEAR_STATUS, 0);

                        CSLog.i(TAG, "ACTION_BAND_WEAR_STATUS, bandWearState: " + bandWearState);
                        // A band wear state of 1 reruns the missed-call lookup right away; other
                        // values are only logged.
                        if (bandWearState == 1) {
                            SACallHandlerService.this.sendMissedCallInfo();
                        }
                    }
                } else {
                    SACallHandlerService.this.removeMissedCallNotification();
                }

            }

        }
    };

    /**
     * The setting name, always "call" here, is carried in the package-name extra, together with
     * the user id and the current time.
     */
    private void sendActionProviderRecentlyReceivedHistoryWrite(String action) {
        Intent intent = new Intent();
        int userId = UserHandleFactory.get().myId();
        long currentSystemTime = System.currentTimeMillis();

        CSLog.i(TAG, "sendActionProviderRecentlyReceivedHistoryWrite - packageName: " + CSLog
                .pii(action) + ", userId: " + userId + ", currentSystemTime: "
                + currentSystemTime);

        intent.setAction(ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE);
        intent.putExtra(EXTRA_PACKAGE_NAME, action);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_TIMESTAMP, currentSystemTime);

        sendIntentToInternal(intent);
    }

    private void sendIntentToInternal(Intent intent) {
        // LocalBroadcastManager delivers only to receivers registered with it in this process.
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
        CSLog.i(TAG, "sendIntentToInternal - " + intent);
    }

    /**
     * Socket type the SDK creates for service connections. Peer data arrives through SAMessage
     * instead, so these callbacks only log. mConnectionId is written by
     * onServiceConnectionResponse.
     */
    public class SecCallHandlerProviderConnectionHandler extends SASocket {
        public final String TAG = "SACallHandlerService@230104_1";

        private int mConnectionId;

        public SecCallHandlerProviderConnectionHandler() {
            super(SecCallHandlerProviderConnectionHandler.class.getName());
        }

        public void onReceive(int channelId, byte[] data) {
            CSLog.i(this.TAG, "onReceive ENTER channel = " + channelId);
        }

        public void onError(int channelId, String errorString, int error) {
            CSLog.e(this.TAG, "Connection is not alive ERROR: " + errorString + "  " + error);
        }

        public void onServiceConnectionLost(int errorCode) {
            CSLog.e(this.TAG, "onServiceConnectionLost " + errorCode);
        }
    }

    private class HandlerCallBack implements Handler.Callback {
        private HandlerCallBack() {
        }

        /**
         * Only SEND_MISSED_CALL_INFO is handled, returning true. Other codes return false so the
         * Handler's own handling applies.
         */
        public boolean handleMessage(Message msg) {
            CSLog.d(TAG, "Handler : " + msg.what);

            switch (msg.what) {
                case SEND_MISSED_CALL_INFO:
                    SACallHandlerService.this.sendMissedCallInfo();
                    return true;
            }
            return false;
        }
    }

    /**
     * Deferred action run once the IU service is available.
     */
    interface Task {
        void action();
    }
}
