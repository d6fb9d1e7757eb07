/*
 * Singleton that registers broadcast receivers for notification, KNOX, accessory and
 * host-manager-permission actions. Each matching broadcast becomes a Message whose what is an
 * EventHandlerType.Event ordinal, and that message is posted to a TaskHandler running on its own
 * HandlerThread. On that thread each message goes to the base class's notifyEvent, and initialize
 * registers one EventCallback per ordinal through registerCallback, so the what value a receiver
 * picks decides which callback handles it. A separate in-process receiver writes recently received
 * history into the NotificationManager of the connected device. All of this is set up once, when
 * the first getInstance call runs the constructor.
 */
package com.samsung.android.providers.notification.eventhandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.EventHandlerType;
import com.samsung.android.providers.notification.log.NSLog;

import java.util.List;

public class EventHandler extends BaseEventHandler {

    private static final String TAG = "EventHandler";
    /**
     * Single shared instance, created lazily under the class lock in getInstance and never cleared
     * in this class.
     */
    private static EventHandler mEventHandler = null;
    private Context mContext = null;
    private HandlerThread mEventThread = null;
    /**
     * Assigned on mEventThread once its looper is prepared, so it can still be null right after
     * prepareHandler returns; both receivers drop broadcasts while it is null.
     */
    private TaskHandler mHandler = null;
    private KnoxEventHandler mKnoxEventHandler = null;
    private MusicEventHandler mMusicEventHandler = null;
    private NormalEventHandler mNotificationEventHandler = null;
    private HMSAPEventHandler mHMSAPEventHandler = null;
    private AccessoryEventHandler mAccessoryEventHandler = null;
    /**
     * Caller-supplied handler shared with NormalEventHandler and HMSAPEventHandler, which post
     * their own messages to it.
     */
    private Handler mNLSHandler = null;

    private EventHandler(Context context, Handler NLSHandler) {
        // hold the context
        mContext = context;
        mNLSHandler = NLSHandler;
        initialize();
    }

    /**
     * Later calls return the existing instance and ignore both arguments, so the context and
     * handler from the first call stay in use for the life of the process.
     */
    public synchronized static EventHandler getInstance(Context context, Handler NLSHandler) {
        NSLog.i(TAG, "getInstance");

        if (mEventHandler == null) {
            NSLog.i(TAG, "getInstance - no instance. create o bject");
            mEventHandler = new EventHandler(context, NLSHandler);
        }

        return mEventHandler;
    }

    /**
     * Init function
     */
    private void initialize() {

        NSLog.i(TAG, "initialize");

        // The event thread is started before any receiver is registered, so broadcasts that arrive
        // after registration can be queued as soon as the looper is ready.
        prepareHandler();

        // register for notification event handling
        IntentFilter permissionBasicUpdateFilter = getHMPermissionFilters();
        IntentFilter basicUpdatefillter = BasicPermissionFilters();

        // Only senders holding the host-manager permission can deliver these HMSAP_EVENT actions;
        // mCommonBR is registered without any permission.
        mContext.registerReceiver(mHMPermissionBR, permissionBasicUpdateFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        mContext.registerReceiver(mCommonBR, basicUpdatefillter);

        // create all class instance for event handling
        mKnoxEventHandler = new KnoxEventHandler();
        mMusicEventHandler = new MusicEventHandler(mContext);
        mNotificationEventHandler = new NormalEventHandler(mContext, mNLSHandler);
        mHMSAPEventHandler = new HMSAPEventHandler(mNLSHandler);
        mAccessoryEventHandler = new AccessoryEventHandler();

        // register the callbacks with the base class
        registerCallback(mKnoxEventHandler, EventHandlerType.Event.KNOX.ordinal());
        registerCallback(mMusicEventHandler, EventHandlerType.Event.MUSIC.ordinal());
        registerCallback(mNotificationEventHandler, EventHandlerType.Event.NOTIFICATION.ordinal());
        registerCallback(mHMSAPEventHandler, EventHandlerType.Event.HMSAP.ordinal());
        registerCallback(mAccessoryEventHandler, EventHandlerType.Event.ACCESSORY.ordinal());

        // Register the broadcast listener
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                mProviderAppNotiReceiver, ProviderAppNotiReceiveFilter());
    }

    /* Events received under the host manager permission */
    private IntentFilter getHMPermissionFilters() {

        IntentFilter filter = new IntentFilter();

        // Every HMSAP_EVENT action is added, and mHMPermissionBR maps any of them to Event.HMSAP.
        for (String permissionUpdateEvent : EventHandlerType.HMSAP_EVENT) {
            filter.addAction(permissionUpdateEvent);
        }

        return filter;
    }

    /* Notification, Knox and accessory events */
    private IntentFilter BasicPermissionFilters() {
        IntentFilter filter = new IntentFilter();

        for (String notificationEvent : EventHandlerType.NOTIFICATION_EVENT) {
            /*
             * add listener for eng binary only to dump active notification list
             */
            if (Build.TYPE.equalsIgnoreCase("eng")
                    || !"com.samsung.android.hostmanager.notification.ACTION_DUMP_NOTI".equalsIgnoreCase(notificationEvent)) {
                filter.addAction(notificationEvent);
            }
        }

        for (String knoxNotificationEvent : EventHandlerType.KNOX_EVENT) {
            filter.addAction(knoxNotificationEvent);
        }

        for (String accessoryEvent : EventHandlerType.ACCESSORY_EVENT) {
            // The cover OPEN action is left out of the filter although it stays in
            // ACCESSORY_EVENT, so this registration never delivers it to mCommonBR.
            if ("com.samsung.cover.OPEN".equals(accessoryEvent)) {
                continue;
            }
            filter.addAction(accessoryEvent);
        }
        return filter;
    }

    /**
     * 주어진 패키지 명을 갖는 패키지가 디바이스에 설치되었다면, 그자의 Signature가 일치하는지 체크한다.
     * 일치할 경우 samsung platform으로 고려한다.
     *
     * @param compare_package_name
     *            - 비교할 타겟 패키지의 이름
     */
    private boolean isSignaturesMatched(String compare_package_name) {
        // Returns false without touching PackageManager when there is no context.
        if (mContext == null) {
            NSLog.e(TAG, "context is null");
            return false;
        }

        try {
            // package manager를 이용해서 현재 PackageManager에서 관리 되고 있는 패키지의
            // Signature를 수집한다.
            Signature[] plugin_package = mContext.getPackageManager().getPackageInfo(
                    "com.samsung.android.neatplugin", PackageManager.GET_SIGNATURES).signatures;

            // Throws NameNotFoundException if either package is not installed; the catch below
            // then leads to false.
            Signature[] compared_package = mContext.getPackageManager().getPackageInfo(
                    compare_package_name, PackageManager.GET_SIGNATURES).signatures;

            // Only single-signer packages are compared, so a package with zero or several
            // signatures gives false even if one of them would match.
            if (compared_package != null
                    && compared_package.length == 1
                    && plugin_package != null
                    && plugin_package.length == 1) {
                // 두 패키지의 Singagure가 같은지 비교한다.
                NSLog.i(TAG, "Plugin signature : " + plugin_package[0].toCharsString());
                NSLog.i(TAG, "Compare package signature : " + compared_package[0].
                        toCharsString());

                // Signature 비교
                if (!plugin_package[0].equals(compared_package[0])) {
                    return false;
                }

                NSLog.i(TAG, "Signature is matched - samsung platform");
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            NSLog.i(TAG, "Package is not found");
        }

        return false;
    }

    /**
     * Check Package Existed
     *
     * @param packegname
     *            - 디바이스에 설치되었는지 확인할 패키지 이름
     * @return 주어진 패키지 이름을 갖는 패키지 설치 여부를 반환한다.
     *         - 설치되었으면 true
     *         - 설치되지 않았으면 false
     */
    private boolean isPackageExisted(String packegname) {
        if (mContext == null) {
            NSLog.e(TAG, "context is null");
            return false;
        }

        PackageManager pm = mContext.getPackageManager();
        // Flag 0 lists installed applications without extra metadata; the search is a linear scan
        // over every installed package.
        List<ApplicationInfo> appList = pm.getInstalledApplications(0);

        for (ApplicationInfo app : appList) {
            // Exact, case-sensitive match; a null argument never matches, so it yields false.
            if (app.packageName.equals(packegname)) {
                NSLog.i(TAG, "Package is existed");
                return true;
            }
        }
        return false;
    }

    /**
     * inner thread handler
     */
    class TaskHandler extends Handler {
        public TaskHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Handler.handleMessage does nothing, so the real work is notifyEvent, which hands the
            // message to the base-class dispatch on the event thread.
            notifyEvent(msg);
        }
    }

    private synchronized void prepareHandler() {

        // The first call creates and starts the thread; mHandler is assigned later from
        // onLooperPrepared on that thread, not here.
        if (mEventThread == null) {
            NSLog.i(TAG, "mLooperForCM looper - no instance. create object");
            mEventThread = new HandlerThread("THR:NSEvent") {
                @Override
                protected void onLooperPrepared() {
                    super.onLooperPrepared();
                    mHandler = new TaskHandler(getLooper());
                }
            };

            mEventThread.start();
        } else {
            // If the thread already exists, getLooper blocks until its looper is ready, and a new
            // TaskHandler replaces the old one.
            mHandler = new TaskHandler(mEventThread.getLooper());
        }
    }

    /**
     * 공통 브로드캐스트 이벤트를 수신하기 위해서 등록
     */
    private BroadcastReceiver mCommonBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            Message msg = Message.obtain();
            msg.obj = intent;
            String action = intent.getAction();

            if (action == null) {
                NSLog.i(TAG, "intent action is null - return");
                return;
            }

            // Broadcasts that arrive before the event thread has set mHandler are dropped, not
            // queued.
            if (mHandler == null) {
                NSLog.i(TAG, "mHandler is null - return");
                return;
            }

            NSLog.i(TAG, "action : " + action);
            // Notification event
            for (String notificationEvent : EventHandlerType.NOTIFICATION_EVENT) {
                if (action.equals(notificationEvent)) {
                    msg.what = EventHandlerType.Event.NOTIFICATION.ordinal();
                    // sendMessage only queues the message on the event thread, so onReceive
                    // returns at once and the callback runs off the receiver's thread.
                    mHandler.sendMessage(msg);
                    return;
                }
            }

            // Knox event
            for (String knoxEvent : EventHandlerType.KNOX_EVENT) {
                if (action.equals(knoxEvent)) {
                    msg.what = EventHandlerType.Event.KNOX.ordinal();
                    mHandler.sendMessage(msg);
                    return;
                }
            }

            // Accessory event
            for (String accessoryEvent : EventHandlerType.ACCESSORY_EVENT) {
                // Last category checked; an action that matches none of the three arrays reaches
                // the end of onReceive and is dropped.
                if (action.equals(accessoryEvent)) {
                    msg.what = EventHandlerType.Event.ACCESSORY.ordinal();
                    mHandler.sendMessage(msg);
                    return;
                }
            }
        }
    };

    /**
     * Receiver for broadcasts protected by the host manager permission
     */
    private BroadcastReceiver mHMPermissionBR = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            Message msg = Message.obtain();
            msg.obj = intent;
            String action = intent.getAction();

            if (action == null) {
                NSLog.i(TAG, "intent action is null - return");
                return;
            }
            NSLog.i(TAG, "mHMPermissionBR : " + action);

            if (mHandler == null) {
                NSLog.i(TAG, "mHandler is null - return");
                return;
            }

            for (String permissionUpdateEvent : EventHandlerType.HMSAP_EVENT) {
                // Any HMSAP_EVENT action gets what = HMSAP.ordinal() for HMSAPEventHandler; other
                // actions are ignored.
                if (action.equals(permissionUpdateEvent)) {
                    msg.what = EventHandlerType.Event.HMSAP.ordinal();
                    mHandler.sendMessage(msg);
                    return;
                }
            }
        }
    };

    /**
     * PROVIDERS APP Broadcast Receiver
     */
    private final BroadcastReceiver mProviderAppNotiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main looper, so this work runs there and not
            // on mEventThread.
            if ((intent != null) && (intent.getAction() != null)) {
                String action = intent.getAction();
                NSLog.i(TAG, "ProviderAppNotiReceiver::OnReceive() - action: " + action);
                // History is written only while a peer is reported available and a Bluetooth
                // address is connected; otherwise the broadcast is dropped.
                if (NotificationData.getInstance().isIsPeerAvailable() == false) {
                    NSLog.w(TAG, "mProviderAppNotiReceiver::OnReceive() - isIsPeerAvailable == false");
                    return;
                }

                String deviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
                if (deviceId == null) {
                    NSLog.w(TAG, "mProviderAppNotiReceiver::OnReceive() - deviceId == null");
                    return;
                }

                if (action.equalsIgnoreCase("com.samsung.android.providers.notification.ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE")) {
                    // A missing packageName becomes an empty string, which the check below
                    // rejects.
                    String packageName = intent.getExtras().getString("packageName");
                    if (packageName == null) {
                        packageName = "";
                    }

                    // getInt and getLong return 0 for an absent key, so a missing timeStamp is
                    // rejected by the <= 0 check while a missing userId passes as 0.
                    int userId = intent.getExtras().getInt("userId");
                    long timeStamp = intent.getExtras().getLong("timeStamp");
                    if (TextUtils.isEmpty(packageName) || timeStamp <= 0) {
                        NSLog.e(TAG, "ProviderAppNotiReceiver::onReceive() - Provider intent "
                                + "does not contains right value. packageName: " + packageName
                                + ", userId: " + userId + ", timeStamp: " + timeStamp);
                        return;
                    }

                    // Missed-call entries are stored under call: packageName missedcall with
                    // timeStamp 1000 is written as call with 1000.
                    if (packageName.equals("missedcall")) {
                        packageName = "call";
                    }

                    // The NotificationManager is looked up by the connected Bluetooth address; a
                    // null result skips the write without logging.
                    NotificationManager noti = NotificationManager.getInstance(deviceId);
                    if (noti != null) {
                        noti.insertNotificationHistoryData(userId, packageName, timeStamp);
                    }
                }
            } else {
                NSLog.e(TAG, "ProviderAppNotiReceiver::OnReceive() - intent is null");
            }
        }
    };

    /**
     * Filter for receive Providers apps' broadcasts and write recently received history
     */
    private IntentFilter ProviderAppNotiReceiveFilter() {
        // Accepts only the history-write action, matching the single branch in
        // mProviderAppNotiReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.providers.notification.ACTION_PROVIDER_RECENTLY_RECEIVED_HISTORY_WRITE");
        return filter;
    }
}
