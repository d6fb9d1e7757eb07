/*
 * Runs background data tasks one at a time on a single lazily started HandlerThread. execute tags
 * each Action with a rising start id and posts it. The handler opens the database, dispatches on
 * the action name to DataManager, DataActionTrigger, CardManager or the job scheduler, closes the
 * database, then calls stopSelf with the message's id. The thread, handler and counter are shared
 * only through the class-synchronized execute and stopSelf. The thread quits only when the id
 * matches the latest one issued, so a burst of calls shares one thread that ends after its last
 * message.
 */
package com.samsung.android.sdk.ppmt.processor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.content.CardManager;
import com.samsung.android.sdk.ppmt.data.DataActionTrigger;
import com.samsung.android.sdk.ppmt.data.DataManager;
import com.samsung.android.sdk.ppmt.schedule.Job;
import com.samsung.android.sdk.ppmt.storage.DBHandler;
import com.samsung.android.sdk.ppmt.storage.PrefManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MessageController {
    private static final String TAG = MessageController.class.getSimpleName();
    private static HandlerThread mHandlerThread;
    private static MessageHandler mHandler;
    /**
     * Counts messages posted since the thread was last started; it is reset to 0 on teardown, so
     * ids restart at 1.
     */
    private static int mStartId = 0;

    /**
     * These are the Bundle keys the handler reads, and each action uses them differently. For
     * example, KEY_DATA_VALUE holds a package name for app usage but a boolean for marketing
     * agreement.
     */
    public static final String KEY_DATA_TYPE = "data_type";
    public static final String KEY_DATA_VALUE = "data_value";
    public static final String KEY_DATA_ARG1 = "data_arg1";
    public static final String KEY_DATA_ARG2 = "data_arg2";

    public enum Action {
        DELETE_DB_DATA,
        SAVE_N_SEND_TRACKING_DATA,
        SEND_TRACKING_DATA_IF_EXIST,
        SAVE_N_SEND_APPUSAGE,
        SAVE_N_SEND_CUSTOM_DATA,
        SAVE_N_SEND_DAU,
        SAVE_N_SEND_MARKETING_AGREE,
        UPDATE_N_SEND_REG_DATA_FOR_INIT,
        UPDATE_N_SEND_IMM_REG_DATA,
        HANDLE_INCOMPLETE_PUSH_EVENTS_IF_EXIST
        ;
    }

    private static class MessageHandler extends Handler {

        /**
         * Holds the application context weakly; if it has been collected, the message does no work
         * but still reaches stopSelf.
         */
        private WeakReference<Context> mContext;

        MessageHandler(Looper looper, Context c) {
            super(looper);
            mContext = new WeakReference<>(c);
        }

        @Override
        public void handleMessage(Message msg) {
            Context c = mContext.get();

            if (c != null && msg.getData() != null) {
                // If the database cannot be opened, the action is skipped, but stopSelf still runs
                // before the method returns.
                DBHandler dbHandler = DBHandler.open(c);
                if(dbHandler != null) {
                    String action = "";
                    if(msg.obj instanceof String) {
                        action = (String) msg.obj;
                    }
                    Slog.d(TAG, action);

                    if (Action.DELETE_DB_DATA.name().equals(action)) {
                        DataManager.deleteAll(c);
                    } else if (Action.SAVE_N_SEND_TRACKING_DATA.name().equals(action)) {
                        saveNSendTrackingData(c, msg.getData());
                    } else if (Action.SEND_TRACKING_DATA_IF_EXIST.name().equals(action)) {
                        sendTrackingDataIfExist(c);
                    } else if (Action.SAVE_N_SEND_APPUSAGE.name().equals(action)) {
                        saveNSendAppUsage(c, msg.getData());
                    } else if (Action.SAVE_N_SEND_CUSTOM_DATA.name().equals(action)) {
                        saveNSendCustomData(c, msg.getData());
                    } else if (Action.SAVE_N_SEND_DAU.name().equals(action)) {
                        saveNSendDAU(c, msg.getData());
                    } else if (Action.SAVE_N_SEND_MARKETING_AGREE.name().equals(action)) {
                        saveNSendMktAgree(c, msg.getData());
                    } else if (Action.UPDATE_N_SEND_REG_DATA_FOR_INIT.name().equals(action)) {
                        updateNSendRegDataForInit(c);
                    } else if (Action.UPDATE_N_SEND_IMM_REG_DATA.name().equals(action)) {
                        updateNSendImmRegData(c);
                    } else if (Action.HANDLE_INCOMPLETE_PUSH_EVENTS_IF_EXIST.name().equals(action)) {
                        handleIncompletePushEventsIfExist(c);
                    }

                    dbHandler.close();
                } else {
                    Slog.e(TAG, "fail to handle message:" + msg.arg1 + ". db null");
                    stopSelf(msg.arg1);
                    return;
                }
            }

            // Runs both for handled messages and for ones skipped because the context was gone, so
            // each posted id gets a stopSelf call.
            stopSelf(msg.arg1);
        }

        private void saveNSendTrackingData(Context context, Bundle data) {
            String trackingType = data.getString(KEY_DATA_TYPE);
            String trackingData = data.getString(KEY_DATA_VALUE);
            if (DataManager.addTrackingData(context, trackingType, trackingData)) {
                DataActionTrigger.sendTrackingData(context);
            }
        }

        private void sendTrackingDataIfExist(Context context) {
            if (DataManager.hasTrackingDataToSend(context)) {
                DataActionTrigger.sendImmTrackingData(context);
            }
        }

        private void saveNSendAppUsage(Context context, Bundle data) {
            String packageName = data.getString(KEY_DATA_VALUE);
            boolean isForeground = data.getBoolean(KEY_DATA_ARG1, false);
            boolean isOverflow = data.getBoolean(KEY_DATA_ARG2, false);
            DataManager.addAppUsage(context, packageName, isOverflow, isForeground);
        }

        private void saveNSendMktAgree(Context context, Bundle data) {
            boolean agree = data.getBoolean(KEY_DATA_VALUE, false);
            long agreeTime = data.getLong(KEY_DATA_ARG1, 0);
            // A missing or zero agree time is replaced with the current time.
            if (agreeTime == 0) agreeTime = System.currentTimeMillis();

            DBHandler dbHandler = DBHandler.open(context);
            if(dbHandler != null) {
                // The stored value is compared first, so repeating the same choice writes nothing.
                // For example, agree true when it is already true skips the upsert, the time
                // update and the send.
                if (dbHandler.getMarketingAgree() != agree) {
                    HashMap<String, String> customMap = new HashMap<>();
                    customMap.put("bAgreement", String.valueOf(agree));
                    if (DataManager.upsertCustomData(context, customMap)) {
                        // The agreement time is saved only after the upsert succeeds. Registration
                        // data is then sent immediately rather than through sendRegData.
                        PrefManager.getInstance(context).setPushAgreementTime(agreeTime);
                        DataActionTrigger.sendImmRegData(context);
                    }
                }
                dbHandler.close();
            }
        }

        private void saveNSendCustomData(Context context, Bundle data) {
            try {
                // The Serializable is cast unchecked; a wrong type throws ClassCastException,
                // which the catch below logs so the handler thread keeps running.
                HashMap<String, String> customMap = (HashMap<String, String>)
                        data.getSerializable(KEY_DATA_VALUE);
                if (DataManager.upsertCustomData(context, customMap)) {
                    DataActionTrigger.sendRegData(context);
                }
            } catch (Exception e) {
                Slog.e(TAG, "fail to save custom data. " + e.toString());
            }
        }

        private void saveNSendDAU(Context context, Bundle data) {
            long updateTime = data.getLong(KEY_DATA_VALUE, 0);

            if(updateTime == 0) updateTime = System.currentTimeMillis();
            if(DataManager.upsertDAU(context, updateTime)) {
                DataActionTrigger.sendRegData(context);
            }
        }

        /**
         * Refreshes basic data, then either schedules a forced registration or sends pending
         * registration data, never both.
         */
        private void updateNSendRegDataForInit(Context context) {
            DataManager.updateBasicData(context);
            long lastForceReg = PrefManager.getInstance(context).getLastForceReg();

            // force a full registration at least once every 7 days
            if (lastForceReg + 604800000L < System.currentTimeMillis()) {
                // Worked case: with lastForceReg at day 0 and now at day 8, the 604800000 ms
                // window has passed, so the forced job is scheduled and the pending-data check is
                // skipped. At day 3, only pending data is sent, if there is any.
                Job job = new Job.Builder()
                        .setEvent(Job.CommonEvent.SEND_FORCE_REG_DATA)
                        .build();
                Job.getScheduler().instantSchedule(context, job);
            } else if (DataManager.hasRegDataToSend(context)) {
                DataActionTrigger.sendImmRegData(context);
            }
        }

        private void updateNSendImmRegData(Context context) {
            DataManager.updateBasicData(context);
            DataActionTrigger.sendImmRegData(context);
        }

        private void handleIncompletePushEventsIfExist(Context context) {
            // This only checks whether incomplete events exist; handling them is left to a
            // HANDLE_INCOMPLETE_PUSH_EVENTS job scheduled immediately.
            if (CardManager.isExistIncompleteEvents(context)) {
                Job job = new Job.Builder()
                    .setEvent(Job.CommonEvent.HANDLE_INCOMPLETE_PUSH_EVENTS)
                    .putExtra("boot_comp", false)
                    .build();
                Job.getScheduler().instantSchedule(context, job);
            }
        }
    }

    public static synchronized void execute(Context context, Action action, Bundle data) {
        if(context == null || action == null || data == null) {
            Slog.e(TAG, "cannot execute task. invalid params");
            return;
        }

        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("PpmtMsgCtrThread", Process.THREAD_PRIORITY_BACKGROUND);
            mHandlerThread.start();
            Slog.d(TAG, "onStart");
            // The handler keeps the application context from the call that starts the thread;
            // later calls' contexts are ignored until the thread is recreated.
            mHandler = new MessageHandler(mHandlerThread.getLooper(), context.getApplicationContext());
        }
        // Example: three calls before any message runs give ids 1, 2 and 3; stopSelf(1) and
        // stopSelf(2) do nothing, and stopSelf(3) quits the thread.
        mStartId++;

        Message msg = mHandler.obtainMessage();
        msg.obj = action.name();
        msg.arg1 = mStartId;
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    private static synchronized void stopSelf(int startId) {
        // A mismatch means a newer message is queued, so the thread must keep running for it.
        if (startId == mStartId) {
            // quit drops messages still queued, which is why it runs only when no newer id exists.
            // After the reset, the next execute builds a fresh thread and handler.
            mHandlerThread.quit();

            mHandlerThread = null;
            mHandler = null;
            mStartId = 0;
            Slog.d(TAG, "onStop");
        }
    }
}
