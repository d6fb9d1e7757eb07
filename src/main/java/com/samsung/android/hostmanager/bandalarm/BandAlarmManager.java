/*
 * Keeps a local per-device alarm database in step with a connected band through a service obtained
 * from SAAgentV2. UI calls build request messages and push them to that service. The band's
 * acknowledgements come back through the public proess/process methods, which write to the
 * database and notify the UI only at that point. A single lazily built instance owns two handler
 * threads: one runs BandAlarmHandler for posted work such as restore and the delayed sync, and the
 * other's looper backs the handler that every request is given for acks. setConnectedDeviceId must
 * run before database work, because the database, its file names and the restore paths all come
 * from the device id and model number.
 */
package com.samsung.android.hostmanager.bandalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.bandalarm.data.DBProvider;
import com.samsung.android.hostmanager.bandalarm.log.BALog;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;
import com.samsung.android.hostmanager.bandalarm.util.BandAlarmUIUpdater;
import com.samsung.android.hostmanager.bandalarm.util.BandAlarmUtil;
import com.samsung.android.hostmanager.br.BackupRestoreUtils;
import com.samsung.android.hostmanager.common.BackupUtils;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.sdk.accessory.SAAgentV2;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;

public class BandAlarmManager {

    public static final String TAG = "BandAlarmManager";
    /**
     * Created once by getInstance; it lives for the process, together with its two handler threads
     * and the registered receiver.
     */
    private static BandAlarmManager mInstance;

    /**
     * Set and cleared only by mConnectionCallback. Every sender checks it for null, because the
     * agent arrives asynchronously after bindToBandAlarmSAPService.
     */
    private BandAlarmSAPService mBandAlarmSAPService = null;
    private String mDeviceId = null;
    /**
     * Default model used until setConnectedDeviceId or getDBProvider looks up the model for the
     * connected device; it may then be replaced with null.
     */
    private String mDeviceType = "SM-R375";
    private Context mContext = null;
    /**
     * Reset to null whenever the device changes and rebuilt lazily by getDBProvider. Ack handlers
     * read this field directly instead of calling getDBProvider, so they skip their writes while
     * it is null.
     */
    private DBProvider mDBProvider = null;
    private BandAlarmHandler mBandAlarmHandler = null;
    private HandlerThread mHandlerThread = null;
    /**
     * Assigned on the ack thread once its looper is ready, so it is null for a short time after
     * construction. It is volatile so that threads building requests see the assignment.
     */
    private volatile Handler mAckHandler = null;

    private SAAgentV2.RequestAgentCallback mConnectionCallback =
            new SAAgentV2.RequestAgentCallback() {

                @Override
                public void onAgentAvailable(final SAAgentV2 agent) {
                    BALog.FUNC_BEGIN(TAG, "onAgentAvailable");
                    // The cast assumes requestAgent was called with BandAlarmSAPService's class
                    // name, which bindToBandAlarmSAPService guarantees.
                    mBandAlarmSAPService = (BandAlarmSAPService) agent;
                }

                @Override
                public void onError(final int errorCode, final String error) {
                    BALog.i(TAG, "onError: " + error);
                    // Clearing the reference makes sendMsgToDataService, processRestore and the
                    // restore wait treat the service as unavailable.
                    mBandAlarmSAPService = null;
                }
            };

    private BandAlarmManager() {

        // The context must be set before binding and before registering the receiver, since both
        // use it.
        mContext = HMApplication.getAppContext();

        // bind to service
        bindToBandAlarmSAPService();

        // HandlerThread.getLooper blocks until the thread's looper exists, so the thread must be
        // started before BandAlarmHandler is built below.
        mHandlerThread = new HandlerThread("AlarmHandlerThread");
        mHandlerThread.start();

        HandlerThread ackHandlerThread = new HandlerThread("AckHandlerThread") {
            @Override
            public void onLooperPrepared() {
                // A no-argument Handler binds to the calling thread's looper, and onLooperPrepared
                // runs on the ack thread, so acks are handled there and not on the alarm thread.
                mAckHandler = new Handler();
            }
        };
        ackHandlerThread.start();

        mBandAlarmHandler = new BandAlarmHandler(mHandlerThread.getLooper());

        // Registered last because the receiver's callback posts to mBandAlarmHandler, which must
        // already exist. The receiver field itself is ready, since instance field initializers run
        // before the constructor body.
        registerSAPConnectReceiver();
    }

    /**
     * The method is synchronized so that concurrent first callers cannot each construct an
     * instance, which would bind twice and start extra threads.
     */
    public static synchronized BandAlarmManager getInstance() {
        if (mInstance == null)
            mInstance = new BandAlarmManager();
        return mInstance;
    }

    private void bindToBandAlarmSAPService() {
        BALog.FUNC_BEGIN(TAG, "bindToBandAlarmSAPService");
        SAAgentV2.requestAgent(mContext, BandAlarmSAPService.class.getName(),
                mConnectionCallback);
    }

    /**
     * Posted by handleRestore so that the blocking waits in checkForRestore run on the alarm
     * handler thread and not on the caller's thread.
     */
    private Runnable mRestoreRunnable = new Runnable() {
        @Override
        public void run() {
            BALog.FUNC_BEGIN(TAG, "mRestoreRunnable");
            checkForRestore();
            BALog.FUNC_END(TAG, "mRestoreRunnable");
        }
    };

    /**
     * Switches to a new device. The cached provider is dropped first, so a failed model lookup
     * leaves no provider from the previous device.
     */
    public void setConnectedDeviceId(String deviceId) {
        mDeviceId = deviceId;

        // If this lookup returns null, getDBProvider retries it later, because it looks the model
        // up again whenever mDeviceType is null.
        mDeviceType = BandInfoManager.getInstance().getModelNumber(mDeviceId);
        mDBProvider = null;
        if (mDeviceType == null) {
            BALog.e(TAG, "setConnectedDeviceId() - mDeviceType == null");
            return;
        }

        mDBProvider = DBProvider.getInstance(mDeviceType, mDeviceId, mContext, false);

        // Peer discovery is started only when the agent is already bound; otherwise the device id
        // is stored and nothing else happens.
        if (mBandAlarmSAPService != null) {
            mBandAlarmSAPService.findPeers();
        }

        getFilesForBNR();

    }

    public void proessAddUpdateFailureAck(BandAlarm bandAlarm) {

        BALog.i(TAG, "proessAddUpdateFailureAck(alarmId: " + bandAlarm.getAlarmId() + ")");

        // A failed add or update never touches the database; only the UI learns of it, and
        // isUpdateExisting is passed as false.
        bandAlarm.setSuccess(false);
        BandAlarmUIUpdater.notifyAdd(bandAlarm, false);
    }

    /**
     * Called with the band's answer: isUpdate carries the success flag. On success the row is
     * written, and a duplicateId other than -1 names an older row to remove. For example, editing
     * alarm 5 so that it matches alarm 3 arrives with id 3 and duplicateId 5: row 3 gets the new
     * values and row 5 is deleted.
     */
    public void proessAddUpdateSuccessAck(BandAlarm bandAlarm,
            boolean isUpdate, boolean isUpdateExisting, int duplicateId) {

        BALog.i(TAG, "proessAddUpdateSuccessAck(alarmId: " + bandAlarm.getAlarmId()
                + ", success: " + isUpdate + ")");

        bandAlarm.setSuccess(isUpdate);
        if (isUpdate) {
            if (mDBProvider != null) {
                mDBProvider.insertOrUpdate(bandAlarm);
                if (duplicateId != -1) {
                    mDBProvider.deleteAlarm(duplicateId);
                }
            } else {
                BALog.i(TAG, "proessAddUpdateAck() - mDBProvider == null");
            }
        }
        // The UI is notified whether or not the write happened, and also when no provider is
        // available.
        BandAlarmUIUpdater.notifyAdd(bandAlarm, isUpdateExisting);
    }

    /**
     * Rows are removed only after the band confirms the delete. On failure the local list stays
     * unchanged, and the UI still receives the flag.
     */
    public void processDeleteListAck(int[] alarmIdList, boolean success) {
        BALog.i(TAG, "proessDeleteListAck(success: " + success + ")");
        if (success) {
            if (mDBProvider != null) {
                for (int alarmId : alarmIdList) {
                    mDBProvider.deleteAlarm(alarmId);
                }
            } else {
                BALog.i(TAG, "proessDeleteListAck() - mDBProvider == null");
            }
        }
        BandAlarmUIUpdater.notifyDelete(success);
    }

    /**
     * Each request factory gives arg2 its own value (0 for add/update, 2 for delete, 6 for sync,
     * 127 for restore) and carries the request object in obj. Each request captures the current
     * service and ack handler, so it takes whatever values they hold at creation time.
     */
    private Message createDeleteRequest(int[] alarmIdList) {
        BALog.FUNC_BEGIN(TAG, "createDeleteReuest");

        DeleteRequest deleteRequest = new DeleteRequest(mBandAlarmSAPService, mAckHandler,
                alarmIdList);
        Message message = Message.obtain();
        message.arg1 = 0;
        message.arg2 = 2;
        message.obj = deleteRequest;
        return message;
    }

    /**
     * Used for plain additions: nothing is deleted after success, and the UI is told this was not
     * an update of an existing alarm.
     */
    private Message createAddUpdateRequest(BandAlarm bandAlarm) {
        BALog.FUNC_BEGIN(TAG, "createAddUpdateRequest-1");
        return createAddUpdateRequest(bandAlarm, false, -1);
    }

    private Message createAddUpdateRequest(BandAlarm bandAlarm, boolean isUpdateExisting,
            int duplicateId) {
        BALog.FUNC_BEGIN(TAG, "createAddUpdateRequest");

        // The request receives mBandAlarmHandler as well as the ack handler, so work can be handed
        // back to the alarm thread.
        AddUpdateRequest addUpdateRequest = new AddUpdateRequest(bandAlarm, mBandAlarmSAPService,
                mAckHandler, isUpdateExisting, duplicateId, mBandAlarmHandler);
        Message message = Message.obtain();
        message.arg1 = 0;
        message.arg2 = 0;
        message.obj = addUpdateRequest;
        return message;
    }

    public void deleteAlarmRequestFromUI(int[] alarmIdList) {
        BALog.FUNC_BEGIN(TAG, "deleteAlarmRequestFromUI");

        // getDBProvider is used here, not the field, so a provider not yet built gets its chance
        // to be created before the request is rejected.
        if (getDBProvider() != null) {
            sendMsgToDataService(createDeleteRequest(alarmIdList));
        } else {
            BALog.i(TAG, "deleteAlarmRequestFromUI() - mDBProvider == null");
            BandAlarmUIUpdater.notifyDelete(false);
        }
    }

    public void updateAlarmRequestFromUI(BandAlarm bandAlarm) {
        BALog.FUNC_BEGIN(TAG, "updateAlarmRequestFromUI");

        // Dates are adjusted before the duplicate lookup, so the comparison uses the date that
        // will be stored.
        BandAlarmUtil.checkAndUpdateDateToNearestFuture(bandAlarm);

        if (getDBProvider() != null) {
            // When the edited alarm matches another stored alarm, the edit takes over that alarm's
            // id. Its own old id goes along as duplicateId, so the success ack deletes the edited
            // row instead of keeping two equal alarms.
            BandAlarm duplicateAlarm = mDBProvider.getDuplicateAlarmInUpdate(bandAlarm);

            if (duplicateAlarm == null) {
                BALog.i(TAG, "duplicateAlarm == null");
                sendMsgToDataService(createAddUpdateRequest(bandAlarm));
            } else {
                BALog.i(TAG, "duplicateAlarm found");

                int oldId = bandAlarm.getAlarmId();
                bandAlarm.setAlarmId(duplicateAlarm.getAlarmId());
                sendMsgToDataService(createAddUpdateRequest(bandAlarm, true, oldId));
            }

        } else {
            BALog.i(TAG, "updateAlarmRequestFromUI() - mDBProvider == null");
            bandAlarm.setSuccess(false);
            BandAlarmUIUpdater.notifyAdd(bandAlarm, false);
        }
    }

    public void addAlarmRequestFromUI(BandAlarm bandAlarm) {
        BALog.FUNC_BEGIN(TAG, "addAlarmRequestFromUI");

        // check and update date to nearest future day in case of one time
        // alarm
        BandAlarmUtil.checkAndUpdateDateToNearestFuture(bandAlarm);

        if (getDBProvider() != null) {

            // check if there is a duplicate alarm in db
            int checkDuplicate = mDBProvider.checkForDuplicate(bandAlarm);

            BALog.i(TAG, "checkDuplicate ret val: " + checkDuplicate);

            // checkForDuplicate returns -1 for an identical stored alarm, -2 for no match, and
            // otherwise the id of a stored alarm that matches but differs. In the identical case
            // nothing is sent, and the UI gets success with isUpdateExisting true.
            if (checkDuplicate == -1) {
                // if same alarm already present, take no action
                bandAlarm.setSuccess(true);
                BandAlarmUIUpdater.notifyAdd(bandAlarm, true);
            } else if (checkDuplicate == -2) {
                // if alarm not present, proceed with adding new alarm

                int newId = mDBProvider.getNewAlarmId();
                BALog.i(TAG, "newAlarmId: " + newId);
                // The id is taken from the database before sending, so the band and the later
                // insertOrUpdate use the same id.
                bandAlarm.setAlarmId(newId);

                // generate request and send to services thread
                sendMsgToDataService(createAddUpdateRequest(bandAlarm));
            } else {
                // if alarm present in db but different, call update

                bandAlarm.setAlarmId(checkDuplicate);
                // The stored alarm's id is reused and duplicateId is -1, so on success that row is
                // overwritten and nothing is deleted.
                sendMsgToDataService(createAddUpdateRequest(bandAlarm, true, -1));
            }
        } else {
            BALog.i(TAG, "addAlarmRequestFromUI() - mDBProvider == null");
            bandAlarm.setSuccess(false);
            BandAlarmUIUpdater.notifyAdd(bandAlarm, false);
        }
    }

    /**
     * Hands the message to the service's queue. If the agent is not bound, the message is dropped
     * with only a log line, and the UI gets no notification from here.
     */
    private void sendMsgToDataService(Message msg) {
        BALog.FUNC_BEGIN(TAG, "sendMsgToDataService");
        try {
            if (mBandAlarmSAPService != null) {
                mBandAlarmSAPService.pushMessage(msg);
            } else {
                BALog.i(TAG, "mBandAlarmSAPService == null");
            }
        } catch (RemoteException e) {
            BALog.e(TAG, "sendMsgToDataService : ", e);
        } catch (RuntimeException e) {
            BALog.e(TAG, "sendMsgToDataService : ", e);
        } catch (Exception e) {
            BALog.e(TAG, "sendMsgToDataService : ", e);
        }
    }

    /**
     * Returns null, not an empty list, when no provider can be built; dumpAlarmData relies on that
     * null check.
     */
    public ArrayList<BandAlarm> getAllBandAlarms() {
        BALog.FUNC_BEGIN(TAG, "getAllBandAlarms");
        if (getDBProvider() != null) {
            return mDBProvider.getAllBandAlarms();
        } else {
            BALog.i(TAG, "getAllBandAlarms() - mDBProvider == null");
            return null;
        }
    }

    public BandAlarm getBandAlarmByAlarmId(int id) {
        BALog.FUNC_BEGIN(TAG, "getBandAlarmByAlarmId");
        if (getDBProvider() != null) {
            return mDBProvider.getBandAlarmByAlarmId(id);
        } else {
            BALog.i(TAG, "getBandAlarmByAlarmId() - mDBProvider == null");
            return null;
        }
    }

    /**
     * Builds the path of the live database file for backup. Android's files directory ends in
     * "files", so for example "/data/data/app/files" becomes "/data/data/app/" and then
     * "/data/data/app/databases/<db name>". The list is empty when the device id or type is
     * unknown.
     */
    public ArrayList<String> getFilesForBNR() {
        BALog.FUNC_BEGIN(TAG, "getFilesForBNR");

        ArrayList<String> files = new ArrayList<String>();

        if (mDeviceId != null && mDeviceType != null) {

            String dbDir = mContext.getFilesDir().getPath();
            dbDir = dbDir.substring(0, dbDir.length() - 5); // trimming the last
            // /files from path
            String dbName = dbDir + "databases/" +
                    DBProvider.getBandAlarmDBName(mDeviceType, mDeviceId);
            BALog.i(TAG, "db path: " + dbName);
            files.add(dbName);
        } else {
            BALog.e(TAG, "cannot get name because devieType/deviceId null");
        }
        return files;
    }

    /**
     * Lazily creates the provider from the current device id, first filling in the model number if
     * it is missing. It returns null without caching anything when either value cannot be found,
     * so later calls try again.
     */
    private DBProvider getDBProvider() {

        if (mDBProvider == null) {

            BALog.i(TAG, "getDBProvider() - mDeviceId: " + mDeviceId + ", mDeviceType: "
                    + mDeviceType);
            if (mDeviceId != null) {
                if (mDeviceType == null)
                    mDeviceType = BandInfoManager.getInstance().getModelNumber(mDeviceId);
                if (mDeviceType != null) {
                    mDBProvider = DBProvider.getInstance(mDeviceType, mDeviceId, mContext, false);
                } else {
                    BALog.e(TAG, "getDBProvider() - mDeviceType == null");
                }
            } else {
                BALog.e(TAG, "getDBProvider() - mDeviceId == null");
            }
        }
        return mDBProvider;
    }

    /**
     * Clears every stored alarm; handleSyncData calls it when the band reports an empty list.
     */
    public void resetAlarmData() {
        BALog.FUNC_BEGIN(TAG, "resetAlarmData");

        if (getDBProvider() != null) {
            mDBProvider.resetAllData();
        }
    }

    /**
     * Runs on the alarm thread after handleRestore has copied files. It does nothing unless the
     * res_ copy of the database exists; otherwise it reads that copy, waits for the service and
     * its peer, and sends the alarms on.
     */
    private void checkForRestore() {

        BALog.FUNC_BEGIN(TAG, "checkForRestore");

        String dbName = DBProvider.getBandAlarmDBName(mDeviceType, mDeviceId);
        // The restored copy sits next to the live database under the same name with a res_ prefix,
        // matching the paths that handleRestore writes.
        String resDBName = "res_" + dbName;

        File file = mContext.getDatabasePath(resDBName);
        if (file.exists()) {
            BALog.i(TAG, "res db file exists, need to restore data");
            // The provider instance obtained with the last argument true, rather than false as for
            // the live database, supplies the restored list here.
            ArrayList<BandAlarm> resAlarmList =
                    DBProvider.getInstance(mDeviceType, mDeviceId, mContext, true)
                            .getAllBandAlarms();
            BALog.i(TAG, "resAlarmList size: " + resAlarmList.size());

            // One counter covers both waits below: at most 20 checks 50 ms apart, about one second
            // in total for the service and then the peer.
            int waitToConnect = 20;


            while (waitToConnect-- > 0 && mBandAlarmSAPService == null) {
                try {
                    BALog.i(TAG, "mBandAlarmSAPService not available, going to sleep. waitToConnect: " + waitToConnect);
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    BALog.e(TAG, "checkForRestore : ", e);
                    // Restores the thread's interrupt status after catching InterruptedException.
                    Thread.currentThread().interrupt();
                }
            }

            if (mBandAlarmSAPService == null || waitToConnect <= 0) {
                BALog.e(TAG, "checkForRestore() - mBandAlarmSAPService == null");
                sendRestoreFailed();
                return;
            }

            // Continues with whatever budget the first loop left. If the service was already
            // bound, 19 checks remain for the peer.
            while (waitToConnect-- > 0 && !mBandAlarmSAPService.isPeerAvailable()) {
                try {
                    BALog.i(TAG, "Peer not available, going to sleep. waitToConnect: " + waitToConnect);
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    BALog.i(TAG, "checkForRestore : ", e);
                    Thread.currentThread().interrupt();
                }
            }
            if (!mBandAlarmSAPService.isPeerAvailable()) {
                // cant do much here, good to send restore fail back
                BALog.e(TAG, "checkForRestore() - isPeerAvailable() == false");
                sendRestoreFailed();
                return;
            }
            // The res_ file is kept here; processRestoreAck deletes it once the band answers.
            processRestore(resAlarmList);

        } else {
            BALog.i(TAG, "res db file does not exist");
        }

    }

    /*
     * 1 fetch data from restore db file 2 create restore msg 3 send it to remote phn and wait for
     * ack 4 db ack open the restore db
     * 5 delete the restore db
     */
    public void handleRestore(String deviceType) {
        // Restore starts here. The backed-up database and its -shm and -wal companion files are
        // copied from the restore folder into the app's database directory under the res_ prefix,
        // and then checkForRestore is posted. Names use the current mDeviceType and mDeviceId, so
        // the connected device must be set first.
        BALog.i(TAG, "handleRestore() - " + deviceType);

        String[] files = new String[3];
        files[0] = BackupUtils.getAlarmsRestoreFolder() + "/"
                + DBProvider.getBandAlarmDBName(mDeviceType, mDeviceId);
        files[1] = BackupUtils.getAlarmsRestoreFolder() + "/"
                + DBProvider.getBandAlarmDBName(mDeviceType, mDeviceId) + "-shm";
        files[2] = BackupUtils.getAlarmsRestoreFolder() + "/"
                + DBProvider.getBandAlarmDBName(mDeviceType, mDeviceId) + "-wal";

        String[] restoredFilepaths = new String[3];
        restoredFilepaths[0] = BackupUtils.getdbPath(mContext) + "/res_"
                + DBProvider.getBandAlarmDBName(mDeviceType, mDeviceId);
        restoredFilepaths[1] = BackupUtils.getdbPath(mContext) + "/res_"
                + DBProvider.getBandAlarmDBName(mDeviceType, mDeviceId) + "-shm";
        restoredFilepaths[2] = BackupUtils.getdbPath(mContext) + "/res_"
                + DBProvider.getBandAlarmDBName(mDeviceType, mDeviceId) + "-wal";

        // Only the main database file is required; without it, or when its version is rejected
        // below, nothing is copied and no restore is posted.
        File file = new File(files[0]);
        if (!file.exists()) {
            return;
        }

        if (BandAlarmUtil.checkInvalidDatabaseVersion(files[0])) {
            return;
        }
        // Each file is copied independently, and a missing or failing companion file does not stop
        // the others.
        for (int i = 0; i < files.length; ++i) {
            try {
                BALog.i(TAG, "checking for file: " + files[i]);
                file = new File(files[i]);
                if (file.exists()) {
                    BALog.i(TAG, "copying file to: " + files[i]);
                    BackupRestoreUtils.copyFileToDestination(file, new File(restoredFilepaths[i]),
                            "databases");
                }
            } catch (Exception e) {
                BALog.e(TAG, "exception in handleRestore()", e);
            }
        }

        // Posting keeps the blocking waits in checkForRestore off the caller's thread.
        mBandAlarmHandler.post(mRestoreRunnable);
    }

    private Message createRestoreRequest(ArrayList<BandAlarm> resAlarmList) {
        BALog.FUNC_BEGIN(TAG, "createRestoreReuest");

        RestoreRequest restoreRequest = new RestoreRequest(mBandAlarmSAPService, mAckHandler,
                resAlarmList, mBandAlarmHandler);
        Message message = Message.obtain();
        message.arg1 = 0;
        message.arg2 = 127;
        message.obj = restoreRequest;
        return message;
    }

    /**
     * Adjusts each restored alarm's date with checkAndUpdateDateToNearestFuture before everything
     * is sent as a single request.
     */
    private void processRestore(ArrayList<BandAlarm> resAlarmList) {

        BALog.i(TAG, "processRestore() - alarms: " + resAlarmList.size());
        if (mBandAlarmSAPService != null) {
            for (BandAlarm bandAlarm : resAlarmList) {
                BandAlarmUtil.checkAndUpdateDateToNearestFuture(bandAlarm);
            }
            sendMsgToDataService(createRestoreRequest(resAlarmList));
        } else {
            BALog.e(TAG, "processRestore() - mBandAlarmSAPService == null");
            sendRestoreFailed();
        }

    }

    /**
     * On success every restored alarm is written into the live database, keeping the ids it
     * carried. The res_ database file is deleted in either case, so a failed restore is not
     * retried from that copy.
     */
    public void processRestoreAck(ArrayList<BandAlarm> resAlarmList, boolean success) {
        BALog.i(TAG, "processRestoreAck() - success: " + success);
        if (success) {
            if (mDBProvider != null) {
                for (BandAlarm alarm : resAlarmList) {
                    mDBProvider.insertOrUpdate(alarm);
                }
            } else {
                BALog.i(TAG, "proessAddUpdateAck() - mDBProvider == null");
            }
        }
        String dbName = DBProvider.getBandAlarmDBName(mDeviceType, mDeviceId);
        String resDBName = "res_" + dbName;

        File file = mContext.getDatabasePath(resDBName);
        if (file.exists()) {
            boolean succ = file.delete();
            BALog.i(TAG, "processRestore() - deleting restored file: " + succ);
        }
    }

    /**
     * The byte id widens to int for the database and UI calls. If the dismiss throws, the UI is
     * not notified.
     */
    public void onDismissReceived(byte alarmId) {
        BALog.i(TAG, "onDismissReceived(alarmId: " + alarmId + ")");

        if (getDBProvider() != null) {
            try {
                mDBProvider.dismissAlarm(alarmId);
                BandAlarmUIUpdater.notifyDismiss(alarmId);
            } catch (Exception e) {
                BALog.e(TAG, "onDismissReceived : ", e);
            }
        } else {
            BALog.i(TAG, "getAllBandAlarms() - mDBProvider == null");
        }

    }

    /**
     * The callers at the three restore failure points simply return after this call.
     */
    private void sendRestoreFailed() {
        // restore failures are not reported to the UI
    }

    private Message createSyncRequest() {
        BALog.FUNC_BEGIN(TAG, "createSyncRequest");

        SyncRequest syncRequest = new SyncRequest(mBandAlarmSAPService, mAckHandler);
        Message message = Message.obtain();
        message.arg1 = 0;
        message.arg2 = 6;
        message.obj = syncRequest;
        return message;
    }

    /**
     * Starts a full sync one second later on the alarm thread. The service is checked when the
     * task is posted, and sendMsgToDataService reads the field again when the task runs.
     */
    public void processSAPConnection() {
        BALog.FUNC_BEGIN(TAG, "processSAPConnection");

        if (mBandAlarmSAPService != null) {
            mBandAlarmHandler.postDelayed(new Runnable() {
                public void run() {
                    sendMsgToDataService(createSyncRequest());
                }
            }, 1000);

        } else {
            BALog.e(TAG, "processSAPConnection() - mBandAlarmSAPService == null");
        }
    }

    /**
     * Makes the local database match the band's list. Local alarms are indexed by id, and each
     * remote alarm removes its entry, so whatever remains afterwards exists only locally and is
     * deleted. For example, local {1,2,3} and remote {2,4} add 4, compare 2, and delete 1 and 3.
     */
    public void handleSyncData(ArrayList<BandAlarm> alarmList) {
        BALog.FUNC_BEGIN(TAG, "handleSyncData");

        if (getDBProvider() != null) {
            try {
                ArrayList<BandAlarm> dbAlarmList = mDBProvider.getAllBandAlarms();
                HashMap<Integer, BandAlarm> dbAlarmMap = new HashMap<Integer, BandAlarm>();
                // An empty remote list means the band has no alarms, so all local rows are wiped
                // without comparing anything.
                if (alarmList.size() == 0) {
                    resetAlarmData();
                    BALog.i(TAG, "deleted all alarms");
                } else {
                    for (BandAlarm dbAlarm : dbAlarmList) {
                        dbAlarmMap.put(dbAlarm.getAlarmId(), dbAlarm);
                    }

                    ArrayList<BandAlarm> updateList = new ArrayList<BandAlarm>();

                    for (BandAlarm remoteAlarm : alarmList) {

                        BALog.i(
                                TAG,
                                "handleSyncData() - checking for alarm: "
                                        + remoteAlarm.getAlarmId());

                        // repeat value 0: one time alarm
                        if (remoteAlarm.getRepeatVal() == 0) {
                            // One-time alarms get their date moved to the nearest future day if
                            // active, or the nearest past day if inactive, before they are
                            // compared or stored.
                            if (remoteAlarm.isAlarmActive()) {
                                BandAlarmUtil.checkAndUpdateDateToNearestFuture(remoteAlarm);
                            } else {
                                BandAlarmUtil.checkAndUpdateDateToNearestPast(remoteAlarm);
                            }
                        }

                        // Removing instead of reading marks this id as seen, so it stays off the
                        // delete list built from the leftovers.
                        BandAlarm dbAlarm = dbAlarmMap.remove((remoteAlarm.getAlarmId()));
                        if (dbAlarm == null) { // if alarm id not present, add
                            BALog.i(TAG,
                                    "alarm not present in db, so add this");
                            updateList.add(remoteAlarm);
                        } else if (dbAlarm.getAlarmTimeHr() == remoteAlarm.getAlarmTimeHr()
                                && dbAlarm.getAlarmTimeMin() == remoteAlarm.getAlarmTimeMin()
                                && dbAlarm.getRepeatVal() == remoteAlarm.getRepeatVal()) {
                            // need not check days since same id should mean
                            // that days are same

                            if (dbAlarm.isAlarmActive() != remoteAlarm.isAlarmActive()) {
                                // same alarm, but with opposite active value
                                BALog.i(TAG,
                                        "same alarm present in db but with opp active value, so updating db alarm");
                                // The local row is updated in place with only the active flag and,
                                // for one-time alarms, the remote date; its other fields stay as
                                // stored.
                                dbAlarm.setAlarmActive(remoteAlarm.isAlarmActive());

                                if (dbAlarm.getRepeatVal() == 0) {
                                    dbAlarm.setAlarmDateDay(remoteAlarm.getAlarmDateDay());
                                    dbAlarm.setAlarmDateMonth(remoteAlarm.getAlarmDateMonth());
                                    dbAlarm.setAlarmDateYear(remoteAlarm.getAlarmDateYear());
                                }

                                updateList.add(dbAlarm);
                            } else {
                                BALog.i(TAG,
                                        "same alarm present in db, so no action");
                            }
                        } else {
                            BALog.i(TAG, "alarm different in db, so updating db alarm");
                            updateList.add(remoteAlarm);
                        }
                    }
                    // Updates are applied before deletes. An exception partway through leaves the
                    // writes already made in place, because the catch below only logs.
                    ArrayList<BandAlarm> deleteList = new ArrayList<BandAlarm>(dbAlarmMap.values());

                    BALog.i(TAG, "update list size: " + updateList.size());
                    BALog.i(TAG, "delete list size: " + deleteList.size());

                    for (BandAlarm updateAlarm : updateList) {
                        mDBProvider.insertOrUpdate(updateAlarm);
                    }

                    for (BandAlarm deleteAlarm : deleteList) {
                        mDBProvider.deleteAlarm(deleteAlarm.getAlarmId());
                    }

                }
            } catch (Exception e) {
                BALog.e(TAG, "handleSyncData() - error in syncing : ", e);
            }
        } else {
            BALog.i(TAG, "handleSyncData() - mDBProvider == null");
        }
    }

    private void registerSAPConnectReceiver() {

        BALog.FUNC_BEGIN(TAG, "registerSAPConnectReceiver");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
        // The receiver stays registered for the life of the singleton.
        mContext.registerReceiver(mSAPConnectReceiver, intentFilter);
    }

    private BroadcastReceiver mSAPConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            BALog.i(TAG, "[mSAPConnectReceiver] - onReceive : " + action);

            // The action is checked again even though the filter holds only this one action, so a
            // null action is ignored.
            if (action != null
                    && action.equals("com.samsung.android.app.watchmanager.widget.SAPCONNECT")) {
                processSAPConnection();
            }
        }
    };

    /**
     * Prints every stored alarm for a state dump. A null writer returns at once, and when there is
     * no provider only the two headers are printed.
     */
    public void dumpAlarmData(PrintWriter pw) {
        BALog.i2(TAG, "run filedump from dumpstate");

        if (pw == null) {
            return;
        }

        try {
            ArrayList<BandAlarm> mBandAlarmList = getAllBandAlarms();
            pw.println("\n[BandAlarm db]");
            if (mBandAlarmList != null) {
                pw.println("\nno of alarms: " + mBandAlarmList.size());
                for (BandAlarm bandAlarm : mBandAlarmList) {
                    pw.println(bandAlarm.toString());
                }
            }
            pw.println("\n[BandAlarm db - completed]");
        } catch (Exception e) {
            BALog.e(TAG, "dumpAlarmData : ", e);
        }
    }

}
