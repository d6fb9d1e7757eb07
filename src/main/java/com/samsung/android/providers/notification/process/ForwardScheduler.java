/*
 * Runs a single background thread with its own Looper, and a Handler on that thread takes typed
 * requests one at a time for forwarding notifications to a connected wearable. Callers post
 * requests through pushSchedulerModen or removeAndPush, which start the thread on first use. The
 * handler picks the request type from arg2 and passes the work to ForwardManager, ReceiveManager
 * or the image sync manager, or sends a packet through the SAP service set by setSAPService. Three
 * volatile flags carry the connection state: capabilityHandshakeDone, connectDataSyncReqSent and
 * connectDataSyncDone. Notification forwarding waits until the handshake and the post-connect data
 * sync are both done. The post-connect sync case waits for the peer, sets up storage, sends the
 * sync request, and then queues INIT_NOTIFICATION or queues itself again to retry.
 */
package com.samsung.android.providers.notification.process;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.notification.data.NotiSettingsSender;
import com.samsung.android.hostmanager.service.NSHostManager;
import com.samsung.android.providers.notification.data.DBProvider;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.NotificationListenerWrapper;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.log.NSLog;
import com.samsung.android.providers.notification.packet.NotiConstructor;
import com.samsung.android.providers.notification.packet.PacketConstructor;
import com.samsung.android.providers.notification.packet.PacketParser;
import com.samsung.android.providers.notification.sap.NotiSAPService;
import com.samsung.android.providers.notification.util.SecurityUtils;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

/**
 * A Thread subclass whose run() creates mHandler, so mHandler stays null until the thread has
 * started and reached that point; every method that posts work checks for this.
 */
public class ForwardScheduler extends Thread {
    private static final String TAG = "ForwardScheduler";
    /**
     * The static reference is cleared by destroyInstance, so the next getInstance builds a new,
     * unstarted thread. A Java Thread object cannot be started a second time.
     */
    private static volatile ForwardScheduler mInstance = null;
    /**
     * Checked by shouldProceedNotiOperation and the handshake cases. Inside this class it is set
     * back to false only when capabilities turn out to be missing during the post-connect sync.
     */
    public volatile boolean capabilityHandshakeDone = false;

    /**
     * In this class it becomes true only for bands without persistent notification support.
     * Otherwise the post-connect wait loop polls for some other thread to set it.
     */
    public volatile boolean connectDataSyncDone = false;
    /**
     * Keeps a second post-connect sync request from going out while one is still pending. It is
     * cleared again if the 30 second wait runs out.
     */
    public volatile boolean connectDataSyncReqSent = false;

    private volatile boolean sendingCapabilityMsg = false;
    private Handler mHandler = null;
    private NotiSAPService mSAPService = null;
    /**
     * Holds the app icon sync progress for this scheduler instance. Only PREPARE_FOR_IMAGE_SYNC
     * and SYNC_NEXT_IMAGE use it.
     */
    private NotiImageSyncManager mNotiImageSyncManager = new NotiImageSyncManager();
    public static final int FLAG_ACTIVE_TIME = 10000;

    private ForwardScheduler() {
        super("THR:NSForwardScheduler");
    }

    /**
     * Double-checked locking on the volatile field. It returns the existing instance even after
     * that instance's thread has finished, so callers rely on the push methods to start a NEW
     * thread.
     */
    public static ForwardScheduler getInstance() {
        if (mInstance == null) {
            synchronized (ForwardScheduler.class) {
                if (mInstance == null) {
                    mInstance = new ForwardScheduler();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only drops the static reference. It does not stop the thread or quit its looper.
     */
    private void destroyInstance() {
        synchronized (ForwardScheduler.class) {
            mInstance = null;
        }
    }

    /**
     * The service is stored for sendNotification, onAckReceived and the capability requests. Until
     * it is set, sends trigger a rebind request instead of sending.
     */
    public void setSAPService(NotiSAPService notiSAPService) {
        this.mSAPService = notiSAPService;
    }

    /**
     * Returns true only when both the handshake flag and the sync flag are set. If the handshake
     * is done but the sync is neither done nor requested, a post-connect sync is placed at the
     * front of the queue so it runs next. The message being handled is dropped, not retried. This
     * is called only from the handler thread, where mHandler is already set.
     */
    private boolean shouldProceedNotiOperation() {
        if (!capabilityHandshakeDone) {
            NSLog.e(TAG, "shouldProceedNotiOperation() - ABORT [capabilityHandshakeDone == false]");
            return false;
        }
        if (!connectDataSyncDone) {
            NSLog.e(TAG, "shouldProceedNotiOperation() - ABORT [connectDataSyncDone == false]");
            if (!connectDataSyncReqSent) {
                Message firstMsg = new Message();
                firstMsg.arg2 = ForwardSchedulerMsgType.REQUEST_SYNC_DATA_AFTER_CONNECT;
                firstMsg.obj = null;
                mHandler.sendMessageAtFrontOfQueue(firstMsg);
            }
            return false;
        }
        return true;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void run() {
        try {
            Looper.prepare();
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        NSLog.i(TAG, "Got message in scheduler Handler: " + ForwardSchedulerMsgType.toString(msg.arg2));
                        ForwardManager forwardManager = new ForwardManager();
                        NotificationData notiData = NotificationData.getInstance();
                        // Dispatch reads arg2. The push methods also put the same code in what,
                        // because removeMessages matches on what.
                        switch (msg.arg2) {
                            case ForwardSchedulerMsgType.MAKE_AND_FORWARD:
                                if (shouldProceedNotiOperation()) {
                                    NotificationUnit notiUnit = (NotificationUnit) msg.obj;
                                    NotiCapabilities bandCapabilities;
                                    bandCapabilities = notiData.getNotiCapabilities();
                                    // When capabilities are known and persistent notifications are
                                    // not supported, the database is skipped. The unit gets
                                    // sequence 0, its component is built, the last notification
                                    // time is updated only when the time is positive, and the
                                    // packet is sent directly. When capabilities are null, the
                                    // code falls through to forwardManager.forwardNotification.
                                    if(bandCapabilities != null && !bandCapabilities.isSupportPersistentNoti()) {
                                        NSLog.i(TAG,"persistent noti not supported, avoiding db");
                                        notiUnit.setSequenceNumber(0);
                                        notiUnit.setNotiComponent(NotiConstructor.makeForwardNotificationComponent(notiUnit, true));
                                        if (notiUnit.getNotiWhen() > 0L) {
                                            notiData.setLastNotificationTime(notiUnit.getNotiWhen());
                                        }
                                        // msg.obj is the same object as notiUnit, so the packet
                                        // carries the component set above.
                                        byte[] modenPacket = PacketConstructor.createModenPacket((NotificationUnit) msg.obj);
                                        sendNotification(modenPacket);
                                        NSLog.i(TAG,"sent notification for: "+notiUnit.getApplicationPackage());

                                        // Throttle sending of notifications
                                        Thread.sleep(2000);
                                        break;
                                    }
                                    forwardManager.forwardNotification(notiUnit);
                                }
                                break;
                            // These two types send the unit as a packet right away. They skip the
                            // handshake and sync gate.
                            case ForwardSchedulerMsgType.SEND_MODEN_NOTI:
                            case ForwardSchedulerMsgType.SEND_SYNC:
                                byte[] modenPacket = PacketConstructor.createModenPacket((NotificationUnit) msg.obj);
                                sendNotification(modenPacket);
                                break;
                            case ForwardSchedulerMsgType.REMOVE_USERID_AND_PENDING_SYNC:
                                break;
                            case ForwardSchedulerMsgType.SEND_PENDING_SYNC:
                                NotificationUnit notiUnit = (NotificationUnit) msg.obj;
                                NotiCapabilities bandCapab;
                                bandCapab = notiData.getNotiCapabilities();
                                // Bands known to lack persistent support are skipped. Null
                                // capabilities still go ahead. The order is pending sync, then
                                // pending notifications for a new device, then active
                                // notifications.
                                if(bandCapab != null && !bandCapab.isSupportPersistentNoti()) {
                                    NSLog.i(TAG,"persistent noti not supported, aboiting SEND_PENDING_SYNC");
                                    break;
                                }
                                forwardManager.forwardPendingSync(true);
                                forwardManager.forwardPendingNotificationsToNewDevice();
                                forwardManager.forwardActiveNotification();
                                break;
                            case ForwardSchedulerMsgType.REQUEST_SET_ACTIVE_NOTI_FLAG:
                                NotiCapabilities bandCapabilities2 = notiData.getNotiCapabilities();
                                if(bandCapabilities2 != null && bandCapabilities2.isSupportPersistentNoti()) {
                                    // arg1 holds the delay given to pushSchedulerModen. With a
                                    // delay of 0 the call gets true, and with 10000 it gets false.
                                    // Unlike MAKE_AND_FORWARD, null capabilities skip this
                                    // request.
                                    forwardManager.requestSetActiveFlag(msg.arg1 == 0);
                                } else {
                                    NSLog.i(TAG,"persistent noti not supported, aboiting REQUEST_SET_ACTIVE_NOTI_FLAG");
                                }
                                break;
                            case ForwardSchedulerMsgType.REQUEST_SYNC_DATA_AFTER_CONNECT:
                                NSLog.i(TAG, "capabilityHandshakeDone: " + capabilityHandshakeDone);
                                // The capability request is only sent here. The steps below still
                                // run without waiting for the reply.
                                if (!capabilityHandshakeDone) {
                                    mSAPService.sendCapabilityRequest();
                                }

                                // Polls up to 180 times at 50 ms, about 9 seconds, for the first
                                // connected device ID. The handler thread is blocked for the whole
                                // wait.
                                int connectedPeerCount = 180;
                                String connectedPeerID = NSHostManager.getInstance().getConnectedWearableDeviceID().get(0);
                                while (connectedPeerCount-- > 0 && connectedPeerID == null) {
                                    NSLog.e(TAG, "Device Id not available");
                                    Thread.sleep(50);
                                    connectedPeerID = NSHostManager.getInstance().getConnectedWearableDeviceID().get(0);
                                }

                                // On a timeout the same request goes to the front of the queue and
                                // handleMessage returns, so the retry runs before any other queued
                                // work.
                                if (connectedPeerID == null) {
                                    tryAgainSyncDataRequest();
                                    return;
                                }
                                // 30 * 20 = 600 polls of 50 ms, about 30 seconds, waiting for that
                                // peer to report as connected.
                                connectedPeerCount = 30 * 20;
                                while (connectedPeerCount-- > 0 &&
                                        !HMApplication.getWearableConnectionMgr().isConnected(connectedPeerID)) {
                                    NSLog.e(TAG, "main peers not connected yet");
                                    Thread.sleep(50);
                                }

                                if (!HMApplication.getWearableConnectionMgr().isConnected(connectedPeerID)){
                                    tryAgainSyncDataRequest();
                                    return;
                                }

                                // Another 180 polls of 50 ms, about 9 seconds, waiting for the
                                // model number of that peer.
                                int count =180;
                                String deviceType = BandInfoManager.getInstance().getModelNumber(connectedPeerID);
                                while(count-- > 0 && deviceType == null) {
                                    NSLog.e(TAG, "Device Type not available");
                                    Thread.sleep(50);
                                    deviceType = BandInfoManager.getInstance().getModelNumber(connectedPeerID);
                                }

                                if (deviceType == null) {
                                    tryAgainSyncDataRequest();
                                    return;
                                }
                                // The DB provider is picked by model number and peer ID before any
                                // pending data is forwarded, so INIT_NOTIFICATION reads the
                                // storage that belongs to this device. The log tag is then set to
                                // the model number.
                                NotificationData.getInstance().setDBProvider(DBProvider.getInstance(notiData.getContext(), deviceType, connectedPeerID));
                                NSLog.setNSLogTag(deviceType);

                                NotiCapabilities capability = notiData.getNotiCapabilities();
                                // Missing capabilities reset the handshake flag and request
                                // capabilities again. No retry message is queued here.
                                if (capability == null) {
                                    capabilityHandshakeDone = false;
                                    NSLog.e(TAG, "Capabailties Null, Should not be null here");
                                    mSAPService.sendCapabilityRequest();
                                    return;
                                }

                                NotificationManager.getInstance(connectedPeerID).setNotiCapabilities(capability);
                                // For bands without persistent support both sync flags are set.
                                // shouldProceedNotiOperation then passes, the request block below
                                // is skipped, and no INIT_NOTIFICATION is queued.
                                if(!capability.isSupportPersistentNoti()) {
                                    NSLog.i(TAG,"persistent noti not supported, no need to send makeRequestDataForSyncAfterConnect()");
                                    connectDataSyncReqSent = true;
                                    connectDataSyncDone = true;
                                }

                                // Settings are sent on every pass that reaches this point,
                                // including retried passes.
                                NotiSettingsSender.sendSyncSettingsToBand(NotificationManager.getInstance(connectedPeerID).getNotificationSettings());

                                NSLog.i(TAG, "connectDataSyncReqSent: " + connectDataSyncReqSent + ", connectDataSyncDone: " + connectDataSyncDone);
                                // Runs only when the sync has neither been requested nor finished.
                                // It sends the request, marks it as sent, and polls up to 600 × 50
                                // ms, about 30 seconds, for connectDataSyncDone. On a timeout the
                                // sent flag is cleared and this case goes to the front of the
                                // queue again. On success INIT_NOTIFICATION goes to the front
                                // instead.
                                if (!connectDataSyncReqSent && !connectDataSyncDone) {
                                    NotificationUnit request = new NotificationUnit();
                                    request.setNotiComponent(NotiConstructor.makeRequestDataForSyncAfterConnect());
                                    byte[] data = PacketConstructor.createModenPacket(request);
                                    sendNotification(data);
                                    connectDataSyncReqSent = true;

                                    int waitCount = 600;
                                    while (waitCount-- > 0 && !connectDataSyncDone) {
                                        Thread.sleep(50);
                                    }

                                    Message firstMsg = new Message();
                                    firstMsg.obj = null;
                                    if (!connectDataSyncDone) {
                                        firstMsg.arg2 = ForwardSchedulerMsgType.REQUEST_SYNC_DATA_AFTER_CONNECT;
                                        connectDataSyncReqSent = false;
                                    } else {
                                        firstMsg.arg2 = ForwardSchedulerMsgType.INIT_NOTIFICATION;
                                    }
                                    mHandler.sendMessageAtFrontOfQueue(firstMsg);
                                }
                                break;
                            case ForwardSchedulerMsgType.INIT_NOTIFICATION:
                                NotiCapabilities bandCapabilities1 = notiData.getNotiCapabilities();
                                // Only bands with persistent support are handled. The unread
                                // sequence list and the clear-all flag collected in PacketParser's
                                // static fields are applied first, then pending and active
                                // notifications are forwarded and unsupported images are deleted.
                                if(bandCapabilities1 != null && bandCapabilities1.isSupportPersistentNoti()) {
                                    ReceiveManager receiveManager = new ReceiveManager();
                                    ArrayList<Integer> list = PacketParser.unreadNotiSeqNoList;
                                    receiveManager.receivePendingSyncList(list, PacketParser.clearAllDone);
                                    forwardManager.forwardPendingSync(true);
                                    forwardManager.forwardActiveNotification();
                                    //clear unsupported images
                                    forwardManager.deleteUnsupportedImages(bandCapabilities1);
                                    // The shared static list and flag are reset after use, so a
                                    // later INIT_NOTIFICATION does not apply the same unread state
                                    // twice.
                                    list.clear();
                                    PacketParser.clearAllDone = false;
                                    if (bandCapabilities1.isSupportImageSyncOnConnect()) {
                                        NSLog.i(TAG, "image sync on connect supported");
                                        // obtainMessage sets what to the same code. arg2 is still
                                        // set by hand because dispatch reads arg2.
                                        Message syncImageMsg = mHandler.obtainMessage(ForwardSchedulerMsgType.PREPARE_FOR_IMAGE_SYNC);
                                        syncImageMsg.obj = null;
                                        syncImageMsg.arg2 = ForwardSchedulerMsgType.PREPARE_FOR_IMAGE_SYNC;
                                        mHandler.sendMessage(syncImageMsg);
                                    } else {
                                        NSLog.i(TAG, "image sync on connect not supported, no image to sync in advance");
                                    }
                                } else {
                                    NSLog.i(TAG,"persistent noti not supported, aborting INIT_NOTIFICATION");
                                }
                                break;
                            case ForwardSchedulerMsgType.BLOCK_APP_REQ:
                                break;
                            case ForwardSchedulerMsgType.FORWARD_SYNC:
                                // The unit passed to forwardConfirmed comes from msg.obj.
                                forwardManager.forwardConfirmed((NotificationUnit) msg.obj);
                                break;
                            case ForwardSchedulerMsgType.PREPARE_FOR_IMAGE_SYNC:
                                mNotiImageSyncManager.prepareForImageSync();
                                break;
                            case ForwardSchedulerMsgType.SYNC_NEXT_IMAGE:
                                // msg.obj carries the reply for the previous icon, where result 1
                                // counts as success. A null obj skips the marking and only moves
                                // on to the next icon.
                                NotificationUnit unit = (NotificationUnit) msg.obj;
                                if (unit != null) {
                                    mNotiImageSyncManager.markAppIconSendSuccess(unit.getAppIconURL(),
                                            unit.getResult() == 1);
                                }
                                mNotiImageSyncManager.sendNextAppIcon();
                                break;
                            case ForwardSchedulerMsgType.CHECK_FOR_CAPABILITY_HANDSHAKE:
                                NSLog.i(TAG, "capabilityHandshakeDone: " + capabilityHandshakeDone);
                                // Before the handshake this only asks for capabilities. After it,
                                // the post-connect sync is added at the back of the queue, not the
                                // front.
                                if (!capabilityHandshakeDone) {
                                    mSAPService.sendCapabilityRequest();
                                } else {
                                    pushSchedulerModen(ForwardSchedulerMsgType.REQUEST_SYNC_DATA_AFTER_CONNECT, null);
                                }
                                break;
                            case ForwardSchedulerMsgType.SYNC_MUTED_NOTI:
                                forwardManager.forwardMutedPendingNotificationToBand();
                                break;
                            default:
                                break;
                        }
                    }catch (RuntimeException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        NSLog.e(TAG, "Packet Construction Error in handler. " + e.toString());
                        e.printStackTrace();
                    }
                }
            };

            // Blocks until the looper is quit, which stopScheduler does.
            Looper.loop();

        } catch (Exception e) {
            // The replacement instance is created but not started here. The next push on it starts
            // it.
            NSLog.e(TAG, "Thread Exception, Looper thread will stop. " + e.toString());
            destroyInstance();
            ForwardScheduler.getInstance();
            e.printStackTrace();
        }
    }

    /**
     * Acts only on a running thread. It quits the looper, clears mHandler and drops the singleton,
     * so getInstance returns a new thread afterwards. An unstarted thread is left as the instance.
     */
    public void stopScheduler() {
        if (isAlive()) {
            if (mHandler != null) {
                mHandler.getLooper().quit();
                mHandler = null;
            } else {
                NSLog.e(TAG, "mHandler == null");
            }
            destroyInstance();
        } else {
            NSLog.e(TAG, "StopScheduler(), isAlive == false");
        }
    }

    /**
     * Starts a NEW thread under the class lock, checking again inside the lock, then sleeps 100 ms
     * to give run() time to create mHandler. If mHandler is still null the request is dropped with
     * a log. A TERMINATED thread is not restarted. A nonzero delay first removes queued requests
     * with the same what. For example, two pushes of REQUEST_SET_ACTIVE_NOTI_FLAG with delay 10000
     * leave only the second one, which runs 10 seconds after it was posted.
     */
    public void  pushSchedulerModen(int type, NotificationUnit notiUnit, int delayTime) {
        if (!isAlive() && this.getState() == State.NEW) {
            NSLog.e(TAG, "pushScheduler(), isAlive == false --> Start again");
            synchronized (ForwardScheduler.class) {
                if (!isAlive() && this.getState() == State.NEW) {
                    start();
                    SystemClock.sleep(100);
                }
            }
        }
        if (isAlive()) {
            Message msg= new Message();
            msg.arg2 = type;
            msg.obj = notiUnit;
            msg.what = type;
            NSLog.i(TAG, "pushScheduler: " + ForwardSchedulerMsgType.toString(type));

            // Only this type passes the delay to the handler, through arg1.
            if(type == ForwardSchedulerMsgType.REQUEST_SET_ACTIVE_NOTI_FLAG) {
                msg.arg1 = delayTime;
            }

            if (mHandler != null) {
                boolean flag = false;
                if (delayTime != 0) {
                    mHandler.removeMessages(type);
                    flag = mHandler.sendMessageDelayed(msg, delayTime);
                } else {
                    flag = mHandler.sendMessage(msg);
                }
                NSLog.w2(TAG, "pushScheduler() result : " + flag);
            } else {
                NSLog.e(TAG, "pushScheduler() mHandler == null");
            }
        } else {
            NSLog.e(TAG, "pushScheduler(), isAlive == false");
        }
    }

    /**
     * Uses the same start logic as pushSchedulerModen. It always removes every queued request with
     * this what, delayed ones included, and then sends the new one with no delay.
     */
    public void removeAndPush(int type, NotificationUnit notiUnit) {
        if (!isAlive() && this.getState() == State.NEW) {
            NSLog.e(TAG, "removeAndPush(), isAlive == false --> Start again");
            synchronized (ForwardScheduler.class) {
                if (!isAlive() && this.getState() == State.NEW) {
                    start();
                    SystemClock.sleep(100);
                }
            }
        }
        if (isAlive()) {
            Message msg= new Message();
            msg.arg2 = type;
            msg.obj = notiUnit;
            msg.what = type;
            NSLog.i(TAG, "removeAndPush: " + ForwardSchedulerMsgType.toString(type));
            if (mHandler != null) {
                boolean flag = false;
                mHandler.removeMessages(type);
                flag = mHandler.sendMessage(msg);
                NSLog.w2(TAG, "removeAndPush() result : " + flag);
            } else {
                NSLog.e(TAG, "removeAndPush() mHandler == null");
            }
        } else {
            NSLog.e(TAG, "removeAndPush(), isAlive == false");
        }
    }

    /**
     * A zero delay, so earlier queued requests of the same type stay in the queue.
     */
    public void pushSchedulerModen(int type, NotificationUnit notiUnit) {
        pushSchedulerModen(type, notiUnit, 0);
    }

    public void  pushSchedulerModen(int type) {
        pushSchedulerModen(type, null, 0);
    }

    /**
     * The URL is rewritten through SecurityUtils before opening. The HTTPS cast depends on that
     * rewrite. A socket factory built from system certificates, a 5 second connect timeout and a
     * 10 second read timeout are set, and the connection is returned without connecting.
     */
    protected HttpsURLConnection createConnection(String iconURL) throws IOException {
        NSLog.i(TAG, "createConnection() - url : " + iconURL);

        String replacedURL = SecurityUtils.urlReplaceToHTTPS(iconURL);
        URL url = new URL(replacedURL);
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        conn.setSSLSocketFactory(SecurityUtils.createSystemCertificates().getSocketFactory());
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);

        return conn;
    }

    /**
     * When no service is set, the data is not sent and a rebind is requested. Nothing is retried
     * later.
     */
    public void sendNotification(byte[] data) {
        if(mSAPService == null) {
            NSLog.e(TAG,"sendNotification: mSAPService is null!");
            requestToConnectSAPAgain();
        } else {
            mSAPService.sendNormalDataToBand(data);
        }
    }

    /**
     * Asks the notification listener to bind to the SAP service again. It returns quietly when
     * there is no listener.
     */
    private void requestToConnectSAPAgain() {
        NSLog.FUNC_BEGIN(TAG,"requestToConnectSAPAgain");
        NotificationData notificationData = NotificationData.getInstance();
        NotificationListenerWrapper nls = notificationData.getNotificationListener();
        if(nls == null) {
            NSLog.e(TAG,"nls == null, returning");
            return;
        }
        nls.bindAgainToSAPService();
    }

    /**
     * Asks the listener to look for the SAP service. It returns quietly when there is no listener.
     */
    private void requestToFindPeerAgain() {
        NSLog.FUNC_BEGIN(TAG,"requestToFindPeerAgain");
        NotificationData notificationData = NotificationData.getInstance();
        NotificationListenerWrapper nls = notificationData.getNotificationListener();
        if(nls == null) {
            NSLog.e(TAG,"nls == null, returning");
            return;
        }
        nls.checkForNotiSAPService();
    }

    /**
     * Puts the post-connect sync at the front of the queue so it runs next. It needs mHandler to
     * be set, which is only true on a started scheduler.
     */
    public void tryAgainSyncDataRequest() {
        Message firstMsg = new Message();
        firstMsg.obj = null;
        firstMsg.arg2 = ForwardSchedulerMsgType.REQUEST_SYNC_DATA_AFTER_CONNECT;
        mHandler.sendMessageAtFrontOfQueue(firstMsg);
    }

    /**
     * Runs on the caller's thread, not the handler thread, using a new ForwardManager. A null
     * package name is only logged.
     */
    public void deleteNotificationAppIcon(String pkgName, int userId) {
        NSLog.i(TAG, "deleteNotificationAppIcon(pkgName: " + pkgName + ", userId: " + userId + ")");
        if (pkgName != null) {
            ForwardManager forwardManager = new ForwardManager();
            forwardManager.deleteNotificationAppIcon(pkgName,userId);
        } else{
            NSLog.e(TAG, "deleteNotificationAppIcon() - pkgName==null");
        }
    }

    /**
     * Also runs on the caller's thread, through a new ForwardManager.
     */
    public void deleteAllNotificationIcons(){
        NSLog.FUNC_BEGIN(TAG, "deleteAllNotificationIcons");
        ForwardManager forwardManager = new ForwardManager();
        forwardManager.deleteAllNotificationIcons();
    }

    /**
     * Passes the ack to the SAP service. It is only logged when no service is set.
     */
    public void onAckReceived(int version, int isSuccess) {
        NSLog.i(TAG, "DataReceived ForwardScheduler version = " + version + " isSuccess = " + isSuccess);
        if (mSAPService == null) {
            NSLog.e(TAG, "DataReceived ForwardScheduler failed ");
        } else {
            mSAPService.onAckReceived(version, isSuccess);
        }
    }

    /**
     * Request codes 0 to 13, all distinct, used both as arg2 for dispatch and as what for
     * removeMessages.
     */
    public static class ForwardSchedulerMsgType {
        public static final int SEND_MODEN_NOTI = 1;

        public static final int SEND_SYNC = 5;

        public static final int MAKE_AND_FORWARD = 0;
        public static final int SEND_PENDING_SYNC = 2;
        public static final int REQUEST_SET_ACTIVE_NOTI_FLAG = 3;

        public static final int FORWARD_SYNC = 9;
        public static final int REMOVE_USERID_AND_PENDING_SYNC = 4;

        public static final int REQUEST_SYNC_DATA_AFTER_CONNECT = 6;
        public static final int INIT_NOTIFICATION = 7;
        public static final int BLOCK_APP_REQ = 8;
        public static final int PREPARE_FOR_IMAGE_SYNC = 10;
        public static final int SYNC_NEXT_IMAGE = 11;
        public static final int CHECK_FOR_CAPABILITY_HANDSHAKE = 12;
        public static final int SYNC_MUTED_NOTI = 13;

        /**
         * Gives the constant's name for logging. Any code outside 0 to 13 returns
         * SchedulerTaskType_UNKNOWN.
         */
        public static String toString(int type) {
            switch (type) {
                case MAKE_AND_FORWARD:
                    return "MAKE_AND_FORWARD";
                case SEND_MODEN_NOTI:
                    return "SEND_MODEN_NOTI";
                case REMOVE_USERID_AND_PENDING_SYNC:
                    return "REMOVE_USERID_AND_PENDING_SYNC";
                case SEND_SYNC:
                    return "SEND_SYNC";
                case FORWARD_SYNC:
                    return "FORWARD_SYNC";
                case SEND_PENDING_SYNC:
                    return "SEND_PENDING_SYNC";
                case REQUEST_SYNC_DATA_AFTER_CONNECT:
                    return "REQUEST_SYNC_DATA_AFTER_CONNECT";
                case REQUEST_SET_ACTIVE_NOTI_FLAG:
                    return "REQUEST_SET_ACTIVE_NOTI_FLAG";
                case INIT_NOTIFICATION:
                    return "INIT_NOTIFICATION";
                case BLOCK_APP_REQ:
                    return "BLOCK_APP_REQ";
                case PREPARE_FOR_IMAGE_SYNC:
                    return "PREPARE_FOR_IMAGE_SYNC";
                case SYNC_NEXT_IMAGE:
                    return "SYNC_NEXT_IMAGE";
                case CHECK_FOR_CAPABILITY_HANDSHAKE:
                    return "CHECK_FOR_CAPABILITY_HANDSHAKE";
                case SYNC_MUTED_NOTI:
                    return "SYNC_MUTED_NOTI";
                default:
                    return "SchedulerTaskType_UNKNOWN";
            }
        }
    }
}
