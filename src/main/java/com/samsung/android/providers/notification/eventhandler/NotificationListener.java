/*
 * Connects the system notification listener to a wearable-link agent (NotiSAPService) and to a
 * notification preprocessing pipeline. onCreate stores the application context, registers a media
 * RemoteController and requests the agent. The agent callback then checks whether a data sync is
 * needed and builds a Messenger to the agent. Posted notifications, and every active notification
 * when init data is requested, go through checkAndSendNotificationAhead into
 * NotificationPreprocessor. Removals are turned into a NotificationUnit and pushed to
 * ForwardScheduler. Media playback, metadata and one music app's notifications are forwarded to
 * EventHandler as MUSIC events, and mListenerConnected gates every getActiveNotifications call.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FeatureUtil;
import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.EventHandlerType;
import com.samsung.android.providers.notification.define.NotificationListenerWrapper;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.define.PackageList;
import com.samsung.android.providers.notification.define.SBNInformation;
import com.samsung.android.providers.notification.define.WearableManager;
import com.samsung.android.providers.notification.log.NSLog;
import com.samsung.android.providers.notification.process.ForwardScheduler;
import com.samsung.android.providers.notification.process.NotificationPreprocessor;
import com.samsung.android.providers.notification.sap.NotiSAPService;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.notification.util.NotiUtil;
import com.samsung.android.providers.notification.util.SharedPreferenceUtil;
import com.samsung.android.providers.notification.voip.VoIPManager;
import com.samsung.android.sdk.accessory.SAAgentV2;

import java.io.FileDescriptor;
import java.io.PrintWriter;

@SuppressLint("NewApi")
public class NotificationListener extends NotificationListenerWrapper implements RemoteController.OnClientUpdateListener {

    private static final String TAG = "NotificationListener";
    /**
     * Message codes handled by mHandler4Event: 0 means the agent link is up and 1 means replay the
     * active notifications.
     */
    public static final int EVENT_SAP_CONNECTED = 0;
    public static final int EVENT_RECEIVE_INIT_DATA = 1;
    /**
     * The agent delivered through mConnectionCallback. It is null until onAgentAvailable runs, and
     * it is set back to null by onError and onDestroy.
     */
    private NotiSAPService mNotiSAPService;
    /**
     * Messenger over the agent's binder. checkService creates it lazily, only once, and onDestroy
     * clears it.
     */
    private Messenger mService = null;
    private EventHandler mEventHandler = null;
    private static final int NLS_RECOVERY_DELAYED_TIME = 3000;
    private RemoteController mRemoteController;
    private NotificationPreprocessor mNotificationPreprocessor = null;

    /**
     * True between onListenerConnected and onListenerDisconnected. getActiveNotifications is only
     * called while it is true.
     */
    private boolean mListenerConnected = false;

    @Override
    public boolean isListenerConnected() {
        return mListenerConnected;
    }

    @Override
    public void sendReceivedInitData() {
        NSLog.FUNC_BEGIN(TAG, "sendReceivedInitData");

        // Posting to the handler makes the replay run later on the handler's looper thread, not
        // inside the caller's stack.
        if (mHandler4Event != null) {
            Message msg = Message.obtain(mHandler4Event, EVENT_RECEIVE_INIT_DATA, null);
            mHandler4Event.sendMessage(msg);
        }
    }

    @Override
    public void onListenerConnected() {
        NSLog.FUNC_BEGIN(TAG, "onListenerConnected");
        // Set before anything else, so that calls made from here on may query active
        // notifications.
        mListenerConnected = true;
        super.onListenerConnected();
        // The agent is requested again on every reconnect. The listener state is also persisted so
        // it can be read elsewhere through SharedPreferenceUtil.
        bindToNotiSAPService();
        SharedPreferenceUtil.setNotificationListenerState(NotificationData.getInstance().getContext(), true);
    }

    @Override
    public void onListenerDisconnected() {
        NSLog.FUNC_BEGIN(TAG, "onListenerDisconnected");
        mListenerConnected = false;
        super.onListenerDisconnected();
        SharedPreferenceUtil.setNotificationListenerState(NotificationData.getInstance().getContext(), false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NSLog.i(TAG, "onCreate");
        Context mContext = getApplicationContext();
        NotificationData.getInstance().setContext(mContext);
        // The event handler receives this service's message handler, and music events below are
        // routed through it.
        mEventHandler = EventHandler.getInstance(mContext, mHandler4Event);
        remoteControllerInit();
        // The gear foreground service is stopped while this listener lives, and onDestroy starts
        // it again.
        ServiceHelper.stopGearForegroundService(getApplicationContext());
        FeatureUtil.init(mContext); // initializes the feature library
        // Other components reach this instance through NotificationData. onDestroy clears the
        // reference.
        NotificationData.getInstance().setNotificationListener(this);
        bindToNotiSAPService();
        mNotificationPreprocessor = NotificationPreprocessor.getInstance();
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds this service.
     */
    private Handler mHandler4Event = new Handler() {
        public void handleMessage(Message msg) {
            if (msg == null)
                return;
            NSLog.i(TAG, "mHandler4Event - handleMessage : " + msg.what);
            switch (msg.what) {
                case EVENT_SAP_CONNECTED:
                    NSLog.i(TAG, "EVENT_SAP_CONNECTED");
                    // If the agent is not available yet, it is requested again instead of a sync.
                    // Otherwise scheduler mode 6 asks for the service connection.
                    if (mNotiSAPService == null) {
                        NSLog.e(TAG, "mNotiSAPService == null");
                        bindToNotiSAPService();
                    } else {
                        // 6: connect service request
                        ForwardScheduler.getInstance().pushSchedulerModen(6, null);
                    }
                    break;

                case EVENT_RECEIVE_INIT_DATA:
                    syncNoNotificationAfterConnected();
                    break;
                default:
                    NSLog.i(TAG, "onServiceConnected - to NotiSAPService");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * A sync request is pushed only when all four of these hold: the connected Bluetooth address
     * reports connected, the capability handshake is done, the data sync is not done, and no sync
     * request has been sent yet. For example, if the handshake is done, the sync is not done and
     * no request was sent, mode 6 is pushed once.
     */
    private void checkSyncRequest() {
        NSLog.i(TAG, "checkSyncRequest");
        IWConnectionManager connectionManager = HMApplication.getWearableConnectionMgr();
        boolean connectState = false;
        if (connectionManager != null) {
            String conAddr = connectionManager.getConnectedBTAddress();
            if (conAddr != null) {
                connectState = connectionManager.isConnected(conAddr);
            }
        }
        // If any one of these three conditions fails, nothing is requested.
        if (!connectState
                || ForwardScheduler.getInstance().capabilityHandshakeDone == false
                || ForwardScheduler.getInstance().connectDataSyncDone == true) {
            NSLog.e(TAG, "No need of SyncRequest : eventSap: " + connectState + ", Handshake: "
                    + ForwardScheduler.getInstance().capabilityHandshakeDone + ", Sync Done: "
                    + ForwardScheduler.getInstance().connectDataSyncDone);
            return;
        }

        if (!ForwardScheduler.getInstance().connectDataSyncReqSent) {
            ForwardScheduler.getInstance().pushSchedulerModen(6, null);
        } else {
            NSLog.i(TAG, "Sync Request Already Sent");
        }
    }

    /**
     * Builds the Messenger once from the agent's binder and then sends it an initial message (what
     * 0, arg1 0, arg2 0, obj Integer 0). mService is assigned before sending, so the checkService
     * call inside sendMsgToNotiSAPService sees it as non-null and does not recurse.
     */
    private void checkService() {
        NSLog.i(TAG, "checkService");
        if (mService == null) {
            if (mNotiSAPService != null) {
                mService = new Messenger(mNotiSAPService.onBind());
                sendMsgToNotiSAPService(
                        Message.obtain(null, 0,
                                0, 0, Integer.valueOf(0)));

            } else {
                NSLog.i(TAG, "Local binder is null");
            }
        }
    }

    private void bindToNotiSAPService() {
        NSLog.FUNC_BEGIN(TAG, "bindToNotiSAPService");
        // The request is asynchronous. Its result arrives in mConnectionCallback, either as
        // onAgentAvailable or as onError.
        SAAgentV2.requestAgent(HMApplication.getAppContext(), NotiSAPService.class.getName(),
                mConnectionCallback);
    }

    @Override
    public void bindAgainToSAPService() {
        NSLog.FUNC_BEGIN(TAG, "bindAgainToSAPService");
        bindToNotiSAPService();
    }

    /**
     * On success the agent is stored and starts its peer search, then sync and the Messenger are
     * checked, in that order. On error the reference is cleared, so the next EVENT_SAP_CONNECTED
     * or checkForNotiSAPService requests the agent again.
     */
    SAAgentV2.RequestAgentCallback mConnectionCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 agent) {
            NSLog.FUNC_BEGIN(TAG, "onAgentAvailable");
            mNotiSAPService = (NotiSAPService) agent;
            if (mNotiSAPService != null) {
                mNotiSAPService.findPeers();
            }
            checkSyncRequest();
            checkService();
        }

        @Override
        public void onError(int errorCode, String message) {
            NSLog.i(TAG, "onError");
            mNotiSAPService = null;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        NSLog.i(TAG, "onDestroy");

        // The agent is released before its reference is dropped, so it is not left bound after
        // this service is gone.
        if (mNotiSAPService != null) {
            mNotiSAPService.releaseAgent();
            mNotiSAPService = null;
        }
        mService = null;
        if (mRemoteController != null) {
            remoteControllerDestory();
        }
        // Restores the foreground service that onCreate stopped.
        ServiceHelper.startGearForegroundService(getApplicationContext());
        NotificationData.getInstance().setNotificationListener(null);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        if (sbn == null) {
            NSLog.e(TAG, "[ABORT] - onNotificationPosted(NULL)");
            return;
        }
        NSLog.i(TAG, "onNotificationPosted - " + sbn.getPackageName() + "[ " + sbn.getUserId()
                + " / " + sbn.getId() + " ] : " + sbn.getTag());

        // true marks a live posting, so the channel alert type is read from the current ranking.
        checkAndSendNotificationAhead(sbn, true);
    }

    private void checkAndSendNotificationAhead(StatusBarNotification sbn,
            boolean isPostedNotification) {

        // Without an available peer, nothing reaches the preprocessor, including replayed
        // notifications.
        if (!NotificationData.getInstance().isIsPeerAvailable()) {
            // No peer available. Dont process anything
            NSLog.w(TAG, "checkAndSendNotificationAhead() [ABORT] - isIsPeerAvailable == false");
            return;
        }

        if (sbn == null) {
            NSLog.e(TAG, "[ABORT] - checkAndSendNotificationAhead(NULL)");
            return;
        }

        // Any package name containing this substring is also sent as a MUSIC event, and it still
        // continues down the normal path.
        if (sbn.getPackageName().contains("com.sonyericsson.music")) {
            sonyMusicController(sbn);
        }
        NSLog.i(TAG, "checkAndSendNotificationAhead - " + sbn.getPackageName() + "[ "
                + sbn.getUserId() + " / " + sbn.getId() + " ] : " + sbn.getTag() + ", "
                + "  isPostedNotification: " + isPostedNotification);
        // alertType stays 0, and ranking stays freshly constructed, for replayed notifications or
        // when the channel feature is unsupported.
        int alertType = 0;
        NotificationListenerService.Ranking ranking = new NotificationListenerService.Ranking();
        if (isPostedNotification && NotiUtil.isSupportChannelFeature()) {
            // Fills ranking in place from the current ranking map, looked up by the notification
            // key.
            getCurrentRanking().getRanking(sbn.getKey(), ranking);
            alertType = NotiUtil.getAlertTypeFromChannel(ranking);
            NSLog.i(TAG, "nChannelAlertType : " + alertType);
        }
        SBNInformation sbnInfo = new SBNInformation(sbn, ranking);

        if (mNotificationPreprocessor != null) {
            mNotificationPreprocessor.pushScheduler(sbnInfo,
                    1,
                    alertType, isPostedNotification);
        } else {
            NSLog.e(TAG, "mNotificationPreprocessor == null");
        }
    }

    private void sendIntent4ProviderApps(StatusBarNotification sbn) {
        // Sent only on Samsung devices, and receivers must hold the host manager permission.
        if (Utils.isSamsungDevice()) {
            Intent intent = new Intent(
                    "com.samsung.android.hostmanager.provider.sanotificationservice.ACTION_REMOVED_NOTIFICATION");
            intent.putExtra("packageName", sbn.getPackageName());
            intent.putExtra("notificationId", sbn.getId());

            BroadcastHelper.sendBroadcast(this, intent,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

        if (sbn == null) {
            NSLog.e(TAG, "onNotificationRemoved(NULL)");
            return;
        }

        NSLog.i(TAG, "onNotificationRemoved(" + sbn.getPackageName() + ")");
        NotiCapabilities mNotiCapabilities = NotificationData.getInstance().getNotiCapabilities();
        // When the peer reports that persistent notifications are unsupported, only the window-id
        // mapping is removed and no removal is forwarded. When capabilities are null, the full
        // removal path below still runs.
        if (mNotiCapabilities != null && !mNotiCapabilities.isSupportPersistentNoti()) {
            NSLog.i(TAG, "onNotificationRemoved() - persistent noti not supported, "
                    + "so just delete window id and return");
            String key = sbn.getKey();
            if (key != null) {
                CommonUtil.removeWinIdFromMap(key);
            }
            return;
        }

        // Packages on the ignore list are skipped unless the tag is exactly "low_battery".
        if (CommonUtil.isContainPackage(sbn.getPackageName(), PackageList.IGNORE_PACKAGES)
                && !"low_battery".equals(sbn.getTag())) {
            NSLog.i(TAG, "This is an ignored package : " + sbn.getPackageName());
            return;
        }

        sendIntent4ProviderApps(sbn);
        NotificationUnit nu = new NotificationUnit();
        nu.setApplicationPackage(sbn.getPackageName());
        nu.setNotificationId(sbn.getId());
        nu.setNotiTag(sbn.getTag());
        // Urgent only when the priority equals PRIORITY_HIGH. PRIORITY_MAX does not count as
        // urgent.
        nu.setIsUrgent((sbn.getNotification().priority == Notification.PRIORITY_HIGH));
        // A null tag is replaced by a sentinel marker string, so downstream code always gets a
        // non-null tag.
        if (nu.getNotiTag() == null) {
            nu.setNotiTag("#%_VALUE_NULL_%#");
        }
        nu.setWindowId(sbn);
        // 9: remove local notification
        ForwardScheduler.getInstance().pushSchedulerModen(9, nu);
        // Wearable actions keyed by the same window id are removed together with the notification.
        WearableManager.removeActionsByWindow(nu.getWindowId());

        // remove key from voip history
        VoIPManager.removeKey(sbn.getKey());
    }

    /**
     * checkService runs first so the Messenger is created lazily. Any exception is printed and
     * swallowed, so callers never see a failed send.
     */
    private void sendMsgToNotiSAPService(Message msg) {
        try {
            checkService();
            if (mService != null) {
                mService.send(msg);
            } else {
                NSLog.i(TAG, "mService is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearNotificationFromPanel(int id, NotificationUnit notificationUnit) {
        if (notificationUnit == null) {
            NSLog.i(TAG, "clearNotificationFromPanel(ID : " + id + ") notificationUnit is null!");
            return;
        }
        NSLog.i(TAG,
                "clearNotificationFromPanel(ID : " + id + ", PackageName : "
                        + notificationUnit.getApplicationPackage() + ", Tag : "
                        + (notificationUnit.getNotiTag() == null ? "(NULL)" : notificationUnit.getNotiTag())
                        + ")");
        String winID = notificationUnit.getWindowId();
        cancelNotification(winID);
    }

    /*
     * METHOD : clearNotificationFromPanel. This method clears the notification
     * from the panel. ID, package name and tag are used to search the
     * notification.
     */
    @Override
    public void clearNotificationFromPanel(int id, String packageName, String tag) {
        NSLog.i(TAG, " Lollipop clearNotificationFromPanel(ID : " + id + ", PackageName : "
                + packageName + ", Tag : " + (tag == null ? "(NULL)" : tag) + ")");
        StatusBarNotification[] activeNotis = null;
        NSLog.i(TAG, "clearNotificationFromPanel() - mListenerConnected: " + mListenerConnected);
        try {
            if (mListenerConnected) {
                activeNotis = getActiveNotifications();
            }
        } catch (Exception e) {
            NSLog.e(TAG,
                    "clearNotificationFromPanel() - error getting active notifications");
            e.printStackTrace();
        }

        if (activeNotis != null) {
            for (StatusBarNotification sbn : activeNotis) {
                if ((sbn.getId() == id) && (sbn.getPackageName().equals(packageName))
                        && TextUtils.equals(sbn.getTag(), tag)) {
                    cancelNotification(sbn.getKey());
                    return;
                }
            }
        } else {
            NSLog.i(TAG, "sbn null");
        }
    }

    @Override
    public void clearNotificationFromPanel(StatusBarNotification sbn) {
        NSLog.i(TAG, "clearNotificationFromPanel() sbn : " + sbn);
        cancelNotification(sbn.getKey());
    }

    /**
     * Registering with AudioManager makes playback and metadata changes arrive at the
     * RemoteController callbacks below. Artwork is requested at up to 1024 by 1024.
     */
    private void remoteControllerInit() {
        mRemoteController = new RemoteController(getApplicationContext(), this);
        mRemoteController.setArtworkConfiguration(1024, 1024);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerRemoteController(mRemoteController);
    }

    private void remoteControllerDestory() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.unregisterRemoteController(mRemoteController);
    }

    /**
     * Passes the notification extras with code 10003, which keeps it apart from playback state
     * (10001) and metadata (10002).
     */
    private void sonyMusicController(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        mEventHandler.notifyEvent(EventHandlerType.Event.MUSIC.ordinal(), notification.extras,
                10003, 0);
    }

    @TargetApi(19)
    @Override
    public void onClientPlaybackStateUpdate(int state) {
        NSLog.i(TAG, "onClientPlaybackStateUpdate state : " + state);
        mEventHandler.notifyEvent(EventHandlerType.Event.MUSIC.ordinal(), state,
                10001,
                0);
    }

    @TargetApi(19)
    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs,
            float speed) {
        NSLog.i(TAG, "onClientPlaybackStateUpdate state : " + state);
        mEventHandler.notifyEvent(EventHandlerType.Event.MUSIC.ordinal(), state,
                10001,
                0);
    }

    @TargetApi(19)
    @Override
    public void onClientChange(boolean clearing) {

    }

    @TargetApi(19)
    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {

    }

    @TargetApi(19)
    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        NSLog.FUNC_BEGIN(TAG, "onClientMetadataUpdate");
        mEventHandler.notifyEvent(EventHandlerType.Event.MUSIC.ordinal(), metadataEditor,
                10002,
                0);
    }

    /**
     * Runs on mHandler4Event after EVENT_RECEIVE_INIT_DATA. If the listener is not connected,
     * nothing is replayed.
     */
    private void syncNoNotificationAfterConnected() {
        NSLog.FUNC_BEGIN(TAG, "syncNoNotificationAfterConnected");

        if (mListenerConnected) {

            try {
                StatusBarNotification[] activeNotifications = getActiveNotifications();
                if (activeNotifications != null) {
                    sendAddedNoti(activeNotifications);
                }
            } catch (Exception e) {
                NSLog.e(TAG,
                        "syncNoNotificationAfterConnected() - error getting active notifications");
            }
        } else {
            NSLog.e(TAG, "listener not connected");
        }
    }

    private void sendAddedNoti(StatusBarNotification[] activeNotifications) {
        NSLog.FUNC_BEGIN(TAG, "sendAddedNoti");
        for (StatusBarNotification sbn : activeNotifications) {
            // Sound, vibration and default alert flags are cleared on each replayed notification
            // object before it is forwarded.
            sbn.getNotification().sound = null;
            sbn.getNotification().vibrate = null;
            sbn.getNotification().defaults = 0;
            // false skips the channel alert lookup, so replayed notifications carry alert type 0.
            checkAndSendNotificationAhead(sbn, false);
        }
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        if (mNotiSAPService != null) {
            mNotiSAPService.dumpFromOurService(fd, writer, args);
        }
    }

    @Override
    public void checkForNotiSAPService() {

        if (mNotiSAPService == null) {
            NSLog.e(TAG, "checkForNotiSAPService() - mNotiSAPService == null");
            bindToNotiSAPService();
        } else {
            NSLog.i(TAG, "checkForNotiSAPService() - mNotiSAPService available");
            mNotiSAPService.findPeersForcefully();
        }
    }
}
