/*
 * Runs the context pipeline on one Looper-backed handler. A MSG_PROCESS_RUNESTONE_DATA message
 * carries a list of context snapshots, and it is split into one follow-up message per triggered
 * snapshot, posted back to this same handler. Bedtime contexts go to the wearable as a
 * five-parameter message. A foreign-country context either sends that same message or posts a
 * roaming clock notification. A home-country context broadcasts to RoamingWatchFaceReceiver to
 * restore the earlier watch face. The notification's button also targets that receiver, and it
 * uses the id that the receiver cancels.
 */
package com.samsung.android.hostmanager.runestone;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.android.common.SettingManager;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.uhm.framework.R;

import java.util.List;

public class RunestoneHandler extends Handler {

    public static final String TAG = RunestoneHandler.class.getSimpleName();

    public static final int NOTIFICATION_ID = 3103;

    public static final String ACTION_SET_ROAMING_WATCH_FACE = "com.samsung.android.setroamingwatchface";

    public static final String ACTION_SET_HOME_WATCH_FACE = "com.samsung.android.sethomewatchface";

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static RunestoneHandler instance = null;

    private RunestoneHandler(Looper looper) {
        super(looper);
    }

    /**
     * Only the first call's looper is used; later calls return the existing handler and ignore
     * their argument.
     */
    public static RunestoneHandler getInstance(Looper looper) {
        RSLog.i(TAG, "getInstance: ");
        if (instance == null) {
            instance = new RunestoneHandler(looper);
        }
        return instance;
    }

    /**
     * Before API 24 notifications are assumed to be enabled, and true is returned without asking
     * NotificationManager.
     */
    public static boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            RSLog.i(TAG, "areNotificationsEnabled() :"
                    + mNotificationManager.areNotificationsEnabled());
            return mNotificationManager.areNotificationsEnabled();
        }
        return true;
    }

    public static Notification.Builder getNotificationwithChannelId(Context context,
            String title, String text, String channelId, String turnOnRoamingClock) {
        // Default behavior for all apis.
        Notification.Builder mBuilder = new Notification.Builder(context);

        // The action button sends an explicit broadcast to RoamingWatchFaceReceiver with the
        // set-roaming action, so tapping it switches the watch to the roaming clock. Request code
        // 0 with the same intent means repeated calls map to the same PendingIntent, and
        // FLAG_IMMUTABLE stops the sender from filling in the intent.
        Intent mReceiverIntent = new Intent(context, RoamingWatchFaceReceiver.class);
        mReceiverIntent.setAction(ACTION_SET_ROAMING_WATCH_FACE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, mReceiverIntent,
                PendingIntent.FLAG_IMMUTABLE);

        mBuilder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.samsung_gear)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .addAction
                        (0, turnOnRoamingClock, pendingIntent);
        //To support 26 and above api levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel ids exist only on API 26 and later, so on older versions the channelId
            // argument has no effect.
            mBuilder.setChannelId(channelId);
        }
        return mBuilder;
    }

    @Override
    public void handleMessage(Message msg) {
        RSLog.i(TAG, "handleMessage: "+msg.what);
        super.handleMessage(msg);
        // Follow-up messages posted by processRuneStoneData arrive here on a later pass of the
        // looper, after the current message has finished.
        switch (msg.what) {
            case RunestoneConstants.SEND_GOODNIGHT_MODE_DATA_TO_MODEN: {
                sendRunestoneDataToModen((Bundle) msg.obj);
                break;
            }
            case RunestoneConstants.SEND_DUAL_WATCH_FACE_TO_MODEN: {
                // With no connected device address, nothing is sent and no notification is posted.
                String deviceID = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
                if (deviceID == null) {
                    RSLog.i(TAG, "deviceID is null, return");
                    return;
                }
                boolean fontSupport = BandInfoManager.getInstance()
                        .isLocaleSupported(deviceID);
                RSLog.i(TAG, "isLocaleSupported : " + fontSupport);
                // When the watch supports the locale, the context is forwarded as in the bedtime
                // case. Otherwise the roaming clock prompt is posted, but only if IUHostManager
                // reports the device as connected.
                if (fontSupport) {
                    Bundle bundle = (Bundle) msg.obj;
                    sendRunestoneDataToModen(bundle);
                } else {
                    RSLog.i(TAG, "trying to posting notification for roaming clock");
                    try {
                        IUHostManager mHostManager = IUHostManager.getInstance();
                        if (mHostManager.isConnected(deviceID)) {
                            RSLog.i(TAG, "isConnected is true, posting notification");
                            postNotificationFontNotSupportedLanguages();
                        }
                    } catch (RemoteException e) {
                        // A RemoteException from the connection check is printed, and the message
                        // is dropped.
                        e.printStackTrace();
                    }
                }
                break;
            }

            case RunestoneConstants.SEND_BROADCAST_SET_HOME_WATCHFACE: {
                sendBroadcastToSetNonRoamingWatchface();
                break;
            }
            case RunestoneConstants.MSG_PROCESS_RUNESTONE_DATA: {
                List<Bundle> tpoSnapshotList = (List<Bundle>) msg.obj;
                processRuneStoneData(tpoSnapshotList);
                break;
            }
            default: {
                RSLog.i(TAG, "undefined message : " + msg.what);
            }
        }
    }

    /**
     * The broadcast is sent without checking anything here; RoamingWatchFaceReceiver decides
     * whether to restore, and it acts only if the current setup shows the roaming clock.
     */
    private void sendBroadcastToSetNonRoamingWatchface() {
        RSLog.i(TAG,
                "send broadcast to restore home watch face since user returned to home country ");
        Context mContext = HMApplication.getAppContext();
        Intent mReceiverIntent = new Intent(mContext, RoamingWatchFaceReceiver.class);
        mReceiverIntent.setAction(ACTION_SET_HOME_WATCH_FACE);
        mContext.sendBroadcast(mReceiverIntent);
    }


    /**
     * The prompt is posted only when notifications are enabled for the app. Posting again under
     * the same NOTIFICATION_ID replaces any earlier prompt, and the receiver cancels it by that id
     * when either watch face action runs.
     */
    private void postNotificationFontNotSupportedLanguages() {
        RSLog.i(TAG, "postNotificationFontNotSupportedLanguages: ");
        NotificationManager mNotificationManager = null;
        Notification notification = null;
        Context mContext = HMApplication.getAppContext();
        boolean canShowNotification = areNotificationsEnabled(mContext);
        if (canShowNotification) {
            RSLog.i(TAG, "canShowNotification ");
            // The channel id here is a fixed string, while the title, body and button text come
            // from string resources.
            notification = getNotificationwithChannelId(mContext,
                    mContext.getString(com.samsung.android.hostmanager.R.string.travelling),
                    mContext.getString(com.samsung.android.hostmanager.R.string.turn_on_roaming_clock),
                    "a.GENERAL_NOTIFICATION_CHANNEL_ID",
                    mContext.getString(com.samsung.android.hostmanager.R.string.button_turn_on)
            ).build();

            mNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            } else {
                RSLog.i(TAG, "mNotificationManager is null");
            }
        } else {
            RSLog.i(TAG, "cannot Show Notification ");
        }
    }


    private void sendRunestoneDataToModen(Bundle bundle) {
        RSLog.i(TAG, "sendRunestoneDataToModen: ");
        // Builds a five-parameter message with ids 0 to 4 for category, subcategory, context,
        // start time and expiry. A missing string key adds null and a missing long key adds 0. A
        // null bundle is only logged.
        if (bundle != null) {
            SAMessageData.Builder messageBuilderTPOData = new SAMessageData.Builder()
                    .setMessageFormat((byte) 1)
                    .setMessageType((byte) 0)
                    .setMessageID((byte) 0)
                    .setNumberOfParam((byte) 5)
                    .addParam((byte) 0, bundle.getString("category"))
                    .addParam((byte) 1, bundle.getString("subcategory"))
                    .addParam((byte) 2, bundle.getString("tpo_context"))
                    .addParam((byte) 3, bundle.getLong("time"))
                    .addParam((byte) 4, bundle.getLong("expired_time"));

            SAMessageData messageTPOData = messageBuilderTPOData.build();
            IUHostManager.getInstance().sendRunestoneData(messageTPOData);
        } else {
            RSLog.i(TAG, "sendRunestoneDataToModen:bundle is null.");
        }
    }

    private void processRuneStoneData(List<Bundle> tpoSnapshotList) {
        RSLog.i(TAG, "processRuneStoneData: ");
        // A null or empty list, null entries and snapshots without is_trigger_context set are all
        // skipped, and contexts other than the four named below are ignored.
        if (tpoSnapshotList != null && tpoSnapshotList.size() > 0) {
            for (Bundle bundle : tpoSnapshotList) {
                if (bundle != null) {
                    String tpoContext = bundle.getString("tpo_context");
                    boolean isTrigger = bundle.getBoolean("is_trigger_context");
                    String category = bundle.getString("category");
                    String subCategory = bundle.getString("subcategory");
                    long startTime = bundle.getLong("time");
                    long endTime = bundle.getLong("expired_time");
                    RSLog.w(TAG, "TpoContext to check : " + tpoContext);
                    if (isTrigger) {
                        // Copies only the five fields that the wearable message needs; the
                        // is_trigger_context flag is not carried into the follow-up message.
                        Bundle finalBundle = new Bundle();
                        finalBundle.putString("category", category);
                        finalBundle.putString("subcategory", subCategory);
                        finalBundle.putString("tpo_context", tpoContext);
                        finalBundle.putLong("time", startTime);
                        finalBundle.putLong("expired_time", endTime);

                        RSLog.w(TAG, "Final bundle: " + finalBundle.toString());
                        // Continuing here skips only this snapshot, and later snapshots in the
                        // list are still processed. The TurnOnDaily check below does the same.
                        if (tpoContext == null) {
                            RSLog.i(TAG, "Tpo context is null, can't proceed");
                            continue;
                        }
                        // For example, a triggered snapshot with tpo_context BEFORE_WAKEUP_TIME is
                        // queued as SEND_GOODNIGHT_MODE_DATA_TO_MODEN only if isTurnOnDailyEnabled
                        // returns true; when that returns false, the snapshot is dropped.
                        if (tpoContext.equals("BEFORE_BEDTIME")
                                || tpoContext.equals("BEFORE_WAKEUP_TIME")) {

                            boolean isTurnOnDailyEnabled = isTurnOnDailyEnabled();
                            if (!isTurnOnDailyEnabled) {
                                RSLog.i(TAG,
                                        "TurnOnDaily is off, no need to send good night mode event to band");
                                continue;
                            }

                            Message msg = new Message();
                            msg.what = RunestoneConstants.SEND_GOODNIGHT_MODE_DATA_TO_MODEN;
                            msg.obj = finalBundle;
                            sendMessage(msg);

                        } else if (tpoContext.equals("FOREIGN_COUNTRY")) {

                            // Unlike the bedtime contexts, FOREIGN_COUNTRY and HOME_COUNTRY are
                            // queued without checking the daily setting. The bundle attached to
                            // the home message is not read by its handler case.
                            Message msg = new Message();
                            msg.what = RunestoneConstants.SEND_DUAL_WATCH_FACE_TO_MODEN;
                            msg.obj = finalBundle;
                            sendMessage(msg);

                        } else if (tpoContext.equals("HOME_COUNTRY")) {
                            Message msg2 = new Message();
                            msg2.what = RunestoneConstants.SEND_BROADCAST_SET_HOME_WATCHFACE;
                            msg2.obj = finalBundle;
                            sendMessage(msg2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the use-while-sleeping value from the advanced features as a string. Only "true", in
     * any letter case, gives true; null, other text, missing features or any exception give false.
     */
    private boolean isTurnOnDailyEnabled() {
        boolean isEnabled = false;
        try {
            AdvancedFeatures advancedFeatures = SettingManager.getInstance().getAdvancedFeatures();
            if (advancedFeatures != null) {
                String getIsUseWhileSleeping = advancedFeatures.getIsUseWhileSleeping();
                isEnabled = Boolean.parseBoolean(getIsUseWhileSleeping);
            }
        } catch (Exception e) {
            RSLog.e(TAG, "isTurnOnDailyEnabled : " + e.getMessage());
            e.printStackTrace();
        }
        RSLog.i(TAG, "isTurnOnDailyEnabled : " + isEnabled);
        return isEnabled;
    }
}
