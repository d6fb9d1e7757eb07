/*
 * Runs cloud backup, restore, device listing and deletion for the connected device as one shared
 * state machine on a single worker HandlerThread. Each public entry records the context and
 * address, picks requestedTask and posts the auth request. Once auth data is ready, the worker
 * posts requestedTask, and each step sends one HTTP call whose SCloudAPICallback or
 * FileProgressCallback posts the matching reply code back to the worker. Progress lives in shared
 * fields such as itemNo, dataList and currentState across messages. Results reach the UI as
 * broadcasts and a single notification, and a connectivity receiver pauses, resumes or cancels
 * running work.
 */
package com.samsung.android.hostmanager.br.scloud;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.br.BackupRestoreUtils;
import com.samsung.android.hostmanager.br.scloud.backupmanager.BackupHelper;
import com.samsung.android.hostmanager.br.scloud.util.AuthParams;
import com.samsung.android.hostmanager.br.scloud.util.BackupDataItem;
import com.samsung.android.hostmanager.br.scloud.util.HTTPRequest;
import com.samsung.android.hostmanager.br.scloud.util.HashUtil;
import com.samsung.android.hostmanager.br.scloud.util.LifetimeLog;
import com.samsung.android.hostmanager.br.scloud.util.OKHTTPClientRequest;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.common.BackupUtils;
import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCloudBNRManagerV2 {

    private static String TAG = "SCloudBNRManagerV2";

    // Worker handler message codes
    private static final int GET_SAMSUNG_ACCOUNT_AUTH_DATA = 1;
    /**
     * Posted when auth data is ready. With arg1 0 the worker starts requestedTask; any other arg1
     * becomes a TASK_CANCELLED with arg1 1.
     */
    private static final int SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED = 2;
    /**
     * With arg1 0, TASK_CANCELLED tears down the worker thread and tells the UI which task
     * stopped, read from a "current_task" string in the message data. With arg1 1 it only resets
     * counters, state and the notification, and the thread stays alive.
     */
    private static final int TASK_CANCELLED = 24;
    /**
     * Codes 101 to 112 are steps the worker starts itself. Codes from 201 on are the matching
     * replies, posted from network callbacks with arg1 0 on success or 1 on failure, and with the
     * parsed result in the message data.
     */
    private static final int GET_BACKUPDATA_V2 = 101;
    private static final int GET_DEVICES_LIST_V2 = 102;
    private static final int GET_ALL_DEVICES_INFO_V2 = 103;
    private static final int PERFORM_BACKUP_V2 = 104;
    private static final int PERFORM_RESTORE_V2 = 105;
    private static final int UPLOAD_BACKUP_FILE_V2 = 106;
    private static final int DOWNLOAD_BACKEDUP_FILE_V2 = 107;
    private static final int SET_BACKUP_ITEM_V2 = 108;
    private static final int COMMIT_BACKUP_ITEM_V2 = 109;
    private static final int GETTOKEN_BACKUP_ITEM_V2 = 110;
    private static final int DELETE_BACKUP_V2 = 111;
    private static final int LOCAL_RESTORE_V2 = 112;
    private static final int GET_DEVICES_LIST_V2_RESP = 201;
    private static final int GETTOKEN_BACKUP_ITEM_V2_RESP = 202;
    private static final int UPLOAD_BACKUP_FILE_V2_RESP = 203;
    private static final int COMMIT_BACKUP_ITEM_V2_RESP = 204;
    private static final int SET_BACKUP_ITEM_V2_RESP = 205;
    private static final int GET_BACKUPDATA_V2_RESP = 206;
    private static final int GET_ALL_DEVICES_INFO_V2_RESP = 207;
    private static final int DOWNLOAD_BACKEDUP_FILE_V2_RESP = 208;
    private static final int DELETE_BACKUP_V2_RESP = 211;

    /**
     * Created eagerly, so every caller shares this one instance and with it the same worker
     * thread, counters and cached progress strings.
     */
    private static SCloudBNRManagerV2 sInstance = new SCloudBNRManagerV2();
    /**
     * Suffix of the per-device encrypted preferences file built by getBackupPrefFileName. That
     * file maps each backed-up key to its server timestamp.
     */
    private final String BACKUP_DATA_ITEMS_SHARED_PREF = "backupDataItems";


    /**
     * Replaced by each public entry point. showNotification falls back to the application context
     * while this is still null.
     */
    private Context mContext = null;
    private BackupHelper mBackupHelper = null;
    private HandlerThread mWorkerThread = null;
    /**
     * Handler on mWorkerThread's looper. A full cancel sets it to null, so initWorkerThread builds
     * a new thread on the next request, and late SCloudAPICallback replies find no handler to post
     * to.
     */
    private Handler mHandler = null;
    /**
     * Filled either from stored preferences or from the token broadcast. Every request adds its
     * params(), and several also add getPhoneID() as tdid.
     */
    private AuthParams mAuthData = null;
    /**
     * Path and size of the item being uploaded. The token step copies them from dataList[itemNo],
     * and the upload and set-item steps reuse them.
     */
    private String mFilePth = null;
    private long mFileSize = 0;
    /**
     * Step the worker posts once auth data arrives. It also decides which error broadcast
     * sendErrorMessageToBNRUI sends.
     */
    private int requestedTask = -1;

    private LocalBroadcastReceiver mBroadcastReceiver = null;
    /**
     * Counts auth retries in the branch that reads per-device auth from preferences. It is reset
     * on success and when the branch gives up.
     */
    private int mSAAccessCodeRequestCounter = 0;

    private String mBTAddress = null;
    private String mobileDataType;
    /**
     * Goes into the set-item name field. Nothing in this class changes it from 0.
     */
    private int mReinstallAppsCount = 0;
    /**
     * Fixed item keys used for size queries and for listing. The listing output covers each of
     * them even when the server or preferences lack one.
     */
    private String[] keylist = {"not", "wat", "wid", "ala", "set"};
    /**
     * Keys chosen for the running backup, split from the comma list passed to doBackup.
     */
    private String[] backupItems;
    private int totalItems = 0;
    /**
     * Shared cursor: the index into dataList during a backup and into restoreItems during a
     * restore. It is reset to 0 when either one finishes, fails at download, or is cancelled.
     */
    private int itemNo = 0;
    /**
     * tasks lists the steps run after the device-list reply, one step per reply, and taskNo points
     * at the next one. getDevicesList and getRestoreData both reset them.
     */
    private int taskNo = 0;
    private int[] tasks;
    /**
     * One entry per backup key, built in backupPrepared. The token, upload and set-item replies
     * fill its token, hash and timestamp at index itemNo.
     */
    private BackupDataItem[] dataList;
    /**
     * Sum of the sizes BackupHelper reported for the chosen keys. It is the denominator of the
     * backup percentage.
     */
    private long backupItemsTotalSize = 0L;
    /**
     * Number of device-item replies, failed requests and skipped ids counted so far in a listing.
     * It is compared with devices.length.
     */
    private int restoreResponseNo = 0;
    /**
     * Index into deviceList of the device-item reply being parsed. It is written and read while
     * holding the instance lock.
     */
    private int deviceInfoIndex = 0;
    /**
     * Number of device deletions that succeeded. It is also the index of the next id in
     * deviceItems to delete.
     */
    private int deleteResponseNo = 0;
    private boolean isBackupOngoing = false;
    /**
     * Set when the item-listing request fails, so backupPrepared sends an all-zero listing instead
     * of parsing the reply.
     */
    private boolean errorWhileBackupGetItems = false;
    private BroadcastReceiver connectionBroadcastReceiver;
    /**
     * One of the GlobalConst BNR states. The connection receiver and onResult use it to decide
     * whether to pause, resume, cancel or drop a reply.
     */
    private int currentState = 0;
    /**
     * Copy of the what code and data of the message the worker is handling now. The connection
     * receiver saves it as savedMessage when it pauses.
     */
    private Message currentMessage;
    /**
     * Step to repeat on resume. Only its what code and data are reposted, so arg1 is back to 0.
     */
    private Message savedMessage;
    /**
     * Selection strings stored by setSelectedList. They are handed back when the UI asks for data
     * while a task runs.
     */
    private String backupItemsList = null;
    private String restoreItemsList = null;
    /**
     * Second notification line for backup and restore progress, taken from the notiDisplayItems
     * argument last given.
     */
    private String notiDisplayItemsString = null;
    /**
     * Timer that cancels a paused task after a minute, together with the handler it was posted on.
     * Both are cleared when Wi-Fi comes back.
     */
    private Runnable pauseTimer = null;
    private Handler connectionHandler;
    /**
     * Last active network seen; null means there is no active network.
     */
    private NetworkInfo currentNetwork;
    /**
     * Data of the latest device-list message. devices holds its id array, whose length sets how
     * many counted replies end the listing.
     */
    private Bundle data;
    private String[] devices;
    /**
     * Per-key sizes from the latest BackupHelper.prepareBackup callback. Listings read these to
     * fill backup_size.
     */
    private Map<String, Long> itemSize;

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    /**
     * Per-device listing built while devices are queried. It is broadcast once every device has
     * been counted.
     */
    private JSONArray restoreData;
    /**
     * Last broadcast listing and progress payloads, with their percentages below. getBackupData
     * and getRestoreData resend them when the UI asks again during a running task.
     */
    private String backupItemData = "";
    /**
     * Set by doAutoBackup. It suppresses the success notification and removes the progress
     * notification when the run ends; sendBackupCompleteIntent clears it.
     */
    private Boolean isAutoBackupOngoing = false;
    private String backupProgressData = "";
    private String restoreItemData = "";
    private String restoreProgressData = "";
    private int actualPerBackedUp = 0;
    private int actualPerRestored = 0;

    /**
     * Fills itemName with a display name for each keylist key. itemName is declared further down,
     * but Java runs field initialisers before the constructor body, so the map already exists
     * here.
     */
    public SCloudBNRManagerV2() {
        itemName.put("not", "notifications");
        itemName.put("wat", "watch faces");
        itemName.put("wid", "widgets");
        itemName.put("ala", "alarm");
        itemName.put("set", "settings");
    }

    public static SCloudBNRManagerV2 getInstance() {
        return sInstance;
    }

    /**
     * Builds the set-item body for dataList[itemNo]: the key, the current time, and one file entry
     * with the hash from the upload reply, mFilePth, mFileSize and a name made of three
     * %-separated parts. With an app version of 1.2 the name is "1.2%%0", since getGearVersion
     * returns an empty string and mReinstallAppsCount stays 0. A JSON error is only printed and
     * the partly built body is still returned.
     */
    private String makeSetItemsBody(Bundle data) {
        String fileHash = null;
        if (data != null) {
            // data is the upload reply bundle. Without it the hash stays null.
            fileHash = data.getString("hash");
        }
        JSONArray fileList = new JSONArray();
        JSONObject reqObj = new JSONObject();
        JSONObject fileObj = new JSONObject();

        try {
            reqObj.put("key", dataList[itemNo].fileKey);
            reqObj.put("timestamp", System.currentTimeMillis());

            fileObj.put("hash", fileHash);
            fileObj.put("path", String.format(mFilePth));
            fileObj.put("type", String.format("application/octet-stream"));
            fileObj.put("name", "" + getGearManagerVersion() + "%" + getGearVersion() + "%" + mReinstallAppsCount);
            fileObj.put("size", mFileSize);
            fileList.put(fileObj);
            reqObj.put("file_list", fileList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "makeSetItemsBody() JSON: " + reqObj.toString());

        return reqObj.toString();
    }

    /**
     * Describes the device for the commit call. It sends a fixed device_type of "12", the model
     * number, and the original Bluetooth name of mBTAddress as alias.
     */
    private String makeCommitBody(Bundle data) {
        JSONObject fileObj = new JSONObject();
        try {
            fileObj.put("device_type", "12");
            fileObj.put("model", getGearType(mBTAddress));
            fileObj.put("alias", getGearDeviceAlias(mBTAddress));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "makeCommitBody JSON : " + fileObj.toString());
        return fileObj.toString();
    }

    /**
     * Asks for an upload token for one file. The body holds the file's SHA-256, a checksum built
     * from that hash and the current access token, and the size. mAuthData must already be set. If
     * the file cannot be read, hash and checksum stay null and the body is still built.
     */
    private String makeGetToTokenBody(String filePath, long filesize) {
        Log.i(TAG, "makeGetToTokenBody filePath:" + filePath + ",fielSize : " + filesize);
        File file = new File(filePath);
        String fileHash = null;
        String fileCheckSum = null;
        try {
            fileHash = HashUtil.getFileSHA256(file);
            fileCheckSum = HashUtil.makeChecksum(fileHash, mAuthData.getAccessToken());
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "makeGetToTokenBody: fileHash : " + fileHash);
        Log.i(TAG, "makeGetToTokenBody: fileCheckSum : " + fileCheckSum);
        Log.i(TAG, "makeGetToTokenBody: fileSize : " + filesize);

        JSONArray fileList = new JSONArray();
        JSONObject reqObj = new JSONObject();
        JSONObject fileObj;
        try {
            fileObj = new JSONObject();
            fileObj.put("hash", fileHash);
            fileObj.put("checksum", fileCheckSum);
            fileObj.put("size", filesize);
            fileList.put(fileObj);
            reqObj.put("file_list", fileList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "makeGetToTokenBody() JSON: " + reqObj.toString());

        return reqObj.toString();
    }

    /**
     * Resolves auth data and posts the outcome on the worker, reusing msg. With an invalid device
     * serial nothing is posted and the request chain stops there. The first branch uses stored
     * params with a valid token at once; otherwise it asks TaskSAAuth for new params, which come
     * back through LocalBroadcastReceiver. The other branch reads params stored for the connected
     * device id and retries. Always returns true.
     */
    private boolean requestSamsungAccountData(final Message msg) {

        if (AuthParams.isDeviceSerialValid(mContext) == false) {
            Log.e(TAG, "Invalid device serial number");
            return true;
        }

        if (CommonUtils.isSamsungDevice()) {
            boolean isValidToken = false;
            mAuthData = TaskSAAuth.getAuthParamsFromSharedPreferences(mContext);
            // Stored params count only when TaskSAAuth also reports a valid access token for
            // mBTAddress.
            if (mAuthData != null && TaskSAAuth.isValidAccessToken(mContext,mBTAddress)) {
                isValidToken = true;
            }
            if (isValidToken) {
                Log.i(TAG, "GET_SAMSUNG_ACCOUNT_AUTH_DATA " + mAuthData.toString());
                msg.arg1 = 0;
                msg.what = SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED;
                mHandler.sendMessage(msg);
            } else {
                // A false result from getAuthParams posts a soft cancel with the reason in obj.
                // The receiver below is still registered afterwards.
                if (TaskSAAuth.getInstance().getAuthParams(mContext) == false) {
                    Log.e(TAG, "There is no Samsung account");
                    msg.what = TASK_CANCELLED;
                    msg.arg1 = 1;
                    msg.arg2 = -1;
                    msg.obj = "There is no Samsung account";
                    mHandler.sendMessage(msg);
                }

                Log.e(TAG, "requestSamsungAccountData receiver");
                // Registered only once and kept until a full cancel unregisters it. Both the token
                // broadcast and the failure broadcast come back through it.
                if (mBroadcastReceiver == null) {
                    Log.e(TAG, "requestSamsungAccountData registering receiver");
                    mBroadcastReceiver = new LocalBroadcastReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("com.samsung.android.hostmanager.SA_TOKEN_FAILURE");
                    filter.addAction("com.samsung.android.hostmanager.SA_TOKEN_RECEIVED");
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, filter);
                }
            }
        } else {
            String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            boolean isValidToken = false;
            // In this branch, having stored params for the connected device id is enough to count
            // as valid.
            mAuthData = TaskSAAuth.getAuthParamsFromSharedPreferencesNonSamsung(mContext, deviceId);
            if (mAuthData != null) {
                isValidToken = true;
            }

            if (isValidToken) {
                Log.i(TAG, "GET_SAMSUNG_ACCOUNT_AUTH_DATA NON SAMSUNG" + mAuthData.toString());
                mSAAccessCodeRequestCounter = 0;
                msg.arg1 = 0;
                msg.what = SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED;
                mHandler.sendMessage(msg);
            } else {
                // Allows up to three retries one second apart, and each retry first clears the
                // stored params. The counter reads 0, 1 and 2 on the retries, so the fourth miss
                // in a row posts a cancel with arg1 1 and resets the counter.
                if (mSAAccessCodeRequestCounter < 3) {
                    TaskSAAuth.clearAuthParamsFromSharedPreferences(mContext);
                    msg.what = GET_SAMSUNG_ACCOUNT_AUTH_DATA;
                    msg.arg1 = 0;
                    mSAAccessCodeRequestCounter++;
                    mHandler.sendMessageDelayed(msg, 1000);
                } else {
                    msg.what = TASK_CANCELLED;
                    msg.arg1 = 1;
                    msg.arg2 = -1;
                    msg.obj = "There is no Samsung account";
                    mSAAccessCodeRequestCounter = 0;
                    mHandler.sendMessage(msg);
                }
            }
        }
        return true;
    }

    /**
     * Builds a fresh thread and handler when there is none, when the old thread has quit, or when
     * a full cancel set mHandler to null. Otherwise it reuses the current pair, so messages
     * already queued on that looper still run in order.
     */
    private void initWorkerThread() {
        if(mWorkerThread == null || mWorkerThread.isAlive() == false || mHandler == null) {
            Log.i(TAG,"intitWorkerThread");
            mWorkerThread = new HandlerThread("SCLOUD_V2_" + 1);
            mWorkerThread.start();

            Looper looper = mWorkerThread.getLooper();
            mHandler = new Handler(looper, new MessagesHandler());
        }
    }
    private static String getGearManagerVersion() {
        return CommonUtils.getHMVersion();
    }

    /**
     * Always empty, which leaves the middle part of the set-item name blank.
     */
    private static String getGearVersion() {
        return "";
    }

    private static String getGearType(String address) {

        String model_no = BandInfoManager.getInstance().getModelNumber(address);
        Log.i(TAG, "getGearType Model:" + model_no);
        return model_no;
    }
    /**
     * Returns the original Bluetooth name for the address. The commit body uses it as alias.
     */
    private static String getGearDeviceAlias(String address) {
        StatusUtils.getDeviceType(address);
        return CommonUtils.getOriginalBTName(address);
    }

    /**
     * Looks up the hash that getDeviceItemListDataFromResponse stored for key under restoreDID.
     * Keys match case-insensitively, the last match wins, and an unknown key gives an empty
     * string. restoreItemList must already hold restoreDID, so that device's items must have been
     * listed in this process before a restore starts.
     */
    private String getFileHash(String key) {
        ArrayList<BackupDataItem> datalist =  restoreItemList.get(restoreDID);
        String filehash = "";
        for (int i=0; i<datalist.size(); i++) {
            if (datalist.get(i).fileKey.equalsIgnoreCase(key)) {
                filehash = datalist.get(i).fileHash;
            }
        }
        return filehash;
    }

    /**
     * Maps a key, in any case, to the zip file the download is written to: the matching backup
     * folder path plus ".zip". For example, "SET" gives the settings folder path with ".zip"
     * appended. Unknown keys give an empty string.
     */
    private String getFilePath(String key) {
        key = key.toLowerCase();
        switch (key) {
            case "not":
                return BackupUtils.getNotificationsBackupFolder() + ".zip";
            case "wat":
                return BackupUtils.getWatchFaceBackupFolder() + ".zip";
            case "wid" :
                return BackupUtils.getWidgetsBackupFolder() + ".zip";
            case "ala" :
                return BackupUtils.getAlarmsBackupFolder() + ".zip";
            case "set" :
                return BackupUtils.getSettingsBackupFolder() + ".zip";
        }
        return "";
    }

    /**
     * Device ids to delete, split from the comma list given to deleteDevices. They are deleted one
     * at a time in this order.
     */
    private String[] deviceItems;
    /**
     * Restorable devices from the latest device-list reply. Position i matches devices[i], which
     * is how each device-item reply finds its device.
     */
    private JSONArray deviceList;
    /**
     * Set by doRestore. While it is true, notifications get no tap action.
     */
    private boolean isOOBERestore;
    private NotificationManager notificationManager;
    /**
     * Device whose backup doRestore restores. It selects the restoreItemList entry used for hashes
     * and is sent as tdid on each download.
     */
    private String restoreDID;
    /**
     * Keys to restore, with a settings key moved to the front by reorderSettingsItem.
     */
    private String[] restoreItems;
    /**
     * Raw item-listing reply, kept until backupPrepared parses it. It may instead hold the marker
     * "pick_data_from_prefs", which means timestamps are read from preferences.
     */
    private String backupItemResponse;
    private Map<String, String> itemName = new HashMap<String, String>();
    /**
     * Maps each device id to the items that device has on the server, with timestamp and hash. It
     * is filled per device during listing.
     */
    private HashMap<String, ArrayList<BackupDataItem>> restoreItemList = new HashMap<String, ArrayList<BackupDataItem>>();

    /**
     * Turns the token broadcasts into an auth-received message on the worker. A token broadcast
     * whose bundle AuthParams accepts replaces mAuthData and gives arg1 0. A missing bundle, a
     * rejected bundle or a failure broadcast gives arg1 1, which the worker turns into a soft
     * cancel.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LifetimeLog.wlog(TAG, "LocalBroadcastReceiver " + intent.getAction());
            // After a full cancel the handler is gone, so a late token reply is dropped here.
            if (mHandler == null) {
                Log.e(TAG, "LocalBroadcastReceiver mHandler is NULL");
                return;
            }

            Message msg = mHandler.obtainMessage();
            int error = 0;
            switch (intent.getAction()) {
                case "com.samsung.android.hostmanager.SA_TOKEN_RECEIVED":

                    Bundle data = intent.getBundleExtra("bundle");
                    msg.what = SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED;
                    msg.arg1 = 1;

                    if (data != null) {
                        try {
                            mAuthData = new AuthParams(data,mContext );
                            msg.arg1 = 0;
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    mHandler.sendMessage(msg);
                    break;
                case "com.samsung.android.hostmanager.SA_TOKEN_FAILURE":
                    Bundle errorBundle = intent.getBundleExtra("bundle");
                    if (errorBundle != null) {
                        String errText = errorBundle.getString("error_code");
                        // Each recognised error string becomes its numeric part in arg2; for
                        // example "SAC_0203" gives 203. An unknown or missing code leaves 0.
                        if (errText != null && !errText.isEmpty()) {
                            if ("SAC_0102".equals(errText)) {
                                error = 102;
                            }
                            if ("SAC_0203".equals(errText)) {
                                error = 203;
                            }
                            if ("SAC_0204".equals(errText)) {
                                error = 204;
                            }
                            if ("SAC_0205".equals(errText)) {
                                error = 205;
                            }
                            if ("SAC_0301".equals(errText)) {
                                error = 301;
                            }
                            if ("SAC_0302".equals(errText)) {
                                error = 302;
                            }
                            if ("SAC_0401".equals(errText)) {
                                error = 401;
                            }
                            if ("SAC_0402".equals(errText)) {
                                error = 402;
                            }
                            if ("SAC_0501".equals(errText)) {
                                error = 501;
                            }
                        }
                    }
                    // A failure is reported as auth-received with arg1 1, so one worker case
                    // handles both outcomes.
                    msg.what = SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED;
                    msg.arg1 = 1;
                    msg.arg2 = error;
                    mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Receives each JSON reply and posts actionCode back to the worker. A status of 400 or more
     * gives arg1 1, with the server's rcode in arg2 and rmsg in obj. Any other status is parsed by
     * the helper for that code into message data.
     */
    private class SCloudAPICallback implements HTTPRequest.JsonResultCallback {

        private int actionCode;
        /**
         * Set only for device-item requests. It tells the parser which deviceList entry this reply
         * belongs to.
         */
        private int deviceIndex = -1;

        public SCloudAPICallback(int actionCode) {
            this.actionCode = actionCode;
        }

        public SCloudAPICallback(int actionCode, int deviceIndex) {
            this.actionCode = actionCode;
            this.deviceIndex = deviceIndex;
        }

        public void onResult(int result, String response) {

            Log.i(TAG, "Result : " + result + " response = " + response + " actionCode : " + this.actionCode);

            ConnectivityManager connMgr = (ConnectivityManager)
                    mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            currentNetwork = connMgr.getActiveNetworkInfo();
            Log.i(TAG, "onResult currentNetwork = " + currentNetwork + " getCurrentState() : " + getCurrentState());
            // While a backup or restore is running or paused and no network is connected, the
            // reply is dropped. The task is left to the connection receiver, which resumes by
            // reposting the saved step or cancels.
            if ((getCurrentState() == GlobalConst.BNR_BACKUP_START || getCurrentState() == GlobalConst.BNR_BACKUP_PAUSE ||
                    getCurrentState() == GlobalConst.BNR_RESTORE_START || getCurrentState() == GlobalConst.BNR_RESTORE_PAUSE) &&
                    (currentNetwork == null || !currentNetwork.isConnected())) {
                return;
            }
            // Read once into a local, so a full cancel that sets mHandler to null in the meantime
            // cannot break the post below.
            Handler handler = mHandler;
            if (handler == null) {
                return;
            }
            Message msg = handler.obtainMessage(this.actionCode);

            if (result >= 400) {
                int log_code = getErrorCode(response);
                // A failed device-item request still counts toward devices.length, so the listing
                // is still sent when some devices fail.
                if (this.actionCode == GET_ALL_DEVICES_INFO_V2_RESP) {
                    countDeviceInfoReply();
                }
                msg.arg1 = 1;
                msg.arg2 = log_code;
                String response_message = getErrorMessage(response);
                msg.obj = response_message;
                int cur_state = getCurrentState();
                // During item listing a failure is not final. Sizes are still gathered, and
                // backupPrepared sends an all-zero listing because of the flag set here.
                if (cur_state == GlobalConst.BNR_BACKUP_GET_ITEMS) {
                    errorWhileBackupGetItems = true;
                    getBackupItemSize(response);
                } else if (result == 403 && log_code == 101902) {
                    IUHostManager.getInstance().setCloudBNRAutobackup(false);
                    sendErrorMessageToBNRUI();
                    return;
                }
            } else {
                Bundle dataReceived = null;
                switch (this.actionCode) {
                    case DOWNLOAD_BACKEDUP_FILE_V2_RESP:
                        // The file callback reports the download once the file is written.
                        return;
                    case UPLOAD_BACKUP_FILE_V2_RESP:
                        dataReceived = getUploadDataFromResponse(response);
                        break;
                    case SET_BACKUP_ITEM_V2_RESP:
                        dataReceived = getSetItemsDataFromResponse(response);
                        break;
                    case COMMIT_BACKUP_ITEM_V2_RESP:
                        dataReceived = new Bundle();
                        dataReceived.putString("commit_item", "success");
                        break;
                    case DELETE_BACKUP_V2_RESP:
                        dataReceived = getDeleteDataFromResponse(response);
                        break;
                    // getBackupItemSize always returns null, so this reply is posted with arg1 1.
                    // The listing itself comes from backupPrepared.
                    case GET_BACKUPDATA_V2_RESP:
                        dataReceived = getBackupItemSize(response);
                        break;
                    case GET_ALL_DEVICES_INFO_V2_RESP:
                        // The lock pairs the write of deviceInfoIndex with its read in the parser,
                        // so replies handled on different threads cannot swap devices. The parser
                        // returns null, so this reply also goes out with arg1 1, and the listing
                        // is broadcast from countDeviceInfoReply.
                        synchronized (SCloudBNRManagerV2.this) {
                            deviceInfoIndex = deviceIndex;
                            dataReceived = getDeviceItemListDataFromResponse(response);
                        }
                        break;
                    case GET_DEVICES_LIST_V2_RESP:
                        dataReceived = getDeviceListDataFromResponse(response);
                        break;
                    case GETTOKEN_BACKUP_ITEM_V2_RESP:
                        dataReceived = getTokenListDataFromResponse(response);
                        break;
                }

                // A successful status whose body could not be parsed is treated as a failure, with
                // arg2 -1 and the raw text in obj.
                if (dataReceived == null) {
                    msg.arg1 = 1;
                    msg.arg2 = -1;
                    msg.obj = response;
                } else {
                    msg.arg1 = 0;
                    msg.setData(dataReceived);
                }
            }
            handler.sendMessage(msg);
        }

        /**
         * Returns the rcode from the JSON body, or -1 when the body is not JSON or has no integer
         * rcode.
         */
        private int getErrorCode(String response) {
            int log_code = -1;

            try {
                JSONObject jsonObject = new JSONObject(response);
                log_code = jsonObject.getInt("rcode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return log_code;
        }

        /**
         * Returns the rmsg from the body, or null when it cannot be read.
         */
        private String getErrorMessage(String response) {

            String response_message = null;
            try {
                JSONObject jsonObject = new JSONObject(response);
                response_message = jsonObject.getString("rmsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response_message;
        }
        /**
         * Stores the server timestamp of the item on dataList[itemNo]; sendBackupCompleteIntent
         * later saves it to preferences under the key. Returns null if the key or timestamp is
         * missing, which fails the step.
         */
        private Bundle getSetItemsDataFromResponse(String response) {

            Bundle ret = null;
            try {
                JSONObject jsonObject = new JSONObject(response);
                String key = jsonObject.getString("key");
                long fileTs = jsonObject.getLong("timestamp");

                dataList[itemNo].fileTimestamp = fileTs;
                Log.i(TAG,"getSetItemsDataFromResponse key : "+ key + " fileTs = " +fileTs);

                ret = new Bundle();
                ret.putString("key", key);
                ret.putLong("timestamp", fileTs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Keeps the uploaded file's hash on dataList[itemNo] and returns it as "hash" for the
         * set-item body.
         */
        private Bundle getUploadDataFromResponse(String response) {

            Bundle ret = null;
            try {
                JSONObject jsonObject = new JSONObject(response);
                String hash = jsonObject.getString("hash");

                dataList[itemNo].fileHash = hash;

                ret = new Bundle();
                ret.putString("hash", hash);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Takes upload_token from the first file_list entry, the only file the token request
         * sends, and stores it on dataList[itemNo].
         */
        private Bundle getTokenListDataFromResponse(String response) {
            Bundle ret = null;

            try {
                JSONObject jsonObject = new JSONObject(response);

                JSONArray uploadItemsList = jsonObject.getJSONArray("file_list");
                String token = uploadItemsList.getJSONObject(0).getString("upload_token");

                dataList[itemNo].uploadToken = token;

                ret = new Bundle();
                ret.putString("upload_token", token);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ret;
        }
    }
    /**
     * Progress is only logged. Only an instance built with DOWNLOAD_BACKEDUP_FILE_V2_RESP posts a
     * message, with arg1 0, when the file completes.
     */
    private class FileProgressCallback implements HTTPRequest.ProgressCallback {

        private int actionCode;

        public FileProgressCallback(int actionCode) {
            this.actionCode = actionCode;
        }


        public void onProgress(long read, long transferred, long total) {
            Log.i(TAG, "ProgressCallback " + read + " " + transferred + " " + total);


        }

        public void onComplete(String fileName, long bytes) {
            Log.i(TAG, "ProgressCallback COMPLETE " + fileName + " " + bytes);

            // The download reply carries no data, because DOWNLOAD_BACKEDUP_FILE_V2_RESP reads
            // only arg1.
            if(actionCode == DOWNLOAD_BACKEDUP_FILE_V2_RESP) {
                Message msg = mHandler.obtainMessage(actionCode);
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            }
        }
    }


    /**
     * Runs every step on the worker thread. Each case does one of three things: sends one HTTP
     * call whose callback posts the reply code, hands work to BackupHelper, or posts the next step
     * itself. Every message is marked handled.
     */
    private class MessagesHandler implements Handler.Callback {

        public boolean handleMessage(Message m) {
            boolean rslt = true;

            Log.i(TAG, "handleMessage" + m.what);

            // Copied before the switch because the connection receiver may save it to repeat this
            // step after a pause. Only what and data are kept.
            currentMessage = mHandler.obtainMessage();

            currentMessage.what = m.what;
            currentMessage.setData(m.getData());

            Log.i(TAG, "handleMessage before switch");

            // Fresh message that a case fills and posts as the next step. Cases that post nothing
            // leave it unused.
            Message msg = mHandler.obtainMessage();

            switch (m.what) {

                case SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED:
                    Log.i(TAG, "SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED m.arg1 : " + m.arg1);
                    // arg1 0 starts the task chosen by the public call; for example, doBackup
                    // leads to PERFORM_BACKUP_V2.
                    if (m.arg1 == 0) {
                        msg.arg1 = 0;
                        msg.what = requestedTask;
                        mHandler.sendMessage(msg);
                    } else {
                        msg.arg1 = 1;
                        msg.what = TASK_CANCELLED;
                        mHandler.sendMessage(msg);
                    }
                    break;

                case TASK_CANCELLED:
                    Log.i(TAG, "STOP_SCLOUD_BACKUP_MANAGER m.arg1 : " + m.arg1);
                    // arg1 0 comes from the three cancel calls, the one-minute pause timer and the
                    // loss of mobile data, and each of them sets current_task.
                    if (m.arg1 == 0) {
                        if (mBackupHelper != null) {
                            mBackupHelper.stopBackupHelper();
                        }

                        itemNo = 0;
                        backupItemsTotalSize = 0;
                        isBackupOngoing = false;
                        setCurrentState(GlobalConst.BNR_STATE_NONE);
                        // Nulling mHandler before quitting lets SCloudAPICallback drop late
                        // replies, and makes initWorkerThread create a new thread next time.
                        mHandler = null;
                        if(mBroadcastReceiver != null) {
                            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
                            mBroadcastReceiver = null;
                        }
                        mWorkerThread.quit();
                        mWorkerThread = null;
                        String current_task = m.getData().getString("current_task");

                        if (current_task.equalsIgnoreCase("backup")) {
                            // send cancelled message to backup UI
                            sendBackupCancelMessage();
                        } else if (current_task.equalsIgnoreCase("restore")) {
                            // send cancelled message to restore UI
                            sendRestoreCancelMessage();
                        } else if (current_task.equalsIgnoreCase("delete")) {
                            // send cancelled message to delete UI
                            sendDeleteCancelMessage();
                        }
                    } else {
                        // arg1 1 is a failure. State and counters are reset and the notification
                        // is removed, but the thread and the token receiver stay for the next
                        // request.
                        if (mBackupHelper != null) {
                            mBackupHelper.stopBackupHelper();
                        }
                        itemNo = 0;
                        backupItemsTotalSize = 0;
                        isBackupOngoing = false;
                        setCurrentState(GlobalConst.BNR_STATE_NONE);
                        if (notificationManager != null) {
                            notificationManager.cancel(9110);
                        }
                    }
                    break;

                case GET_SAMSUNG_ACCOUNT_AUTH_DATA:
                    Log.i(TAG, "GET_SAMSUNG_ACCOUNT_AUTH_DATA");
                    // msg is handed over, and requestSamsungAccountData reposts it as the auth
                    // result, a delayed retry or a cancel.
                    requestSamsungAccountData(msg);
                    break;
                case GET_DEVICES_LIST_V2:
                    Log.i(TAG, "inside case GET_DEVICES_LIST_V2");
                    // Lists backed-up devices. getDeviceListDataFromResponse filters the reply
                    // down to restorable models.
                    new HTTPRequest("/backup/v2.1/devices", "GET")
                            .addURLParams(mAuthData.params())
                            .setJsonCallback(new SCloudAPICallback(GET_DEVICES_LIST_V2_RESP))
                            .execute();
                    break;
                case GET_DEVICES_LIST_V2_RESP:
                    Log.i(TAG, "GET_DEVICES_LIST_V2_RESP message.arg1 : " + m.arg1);
                    if(m.arg1 == 1) {
                        Log.w(TAG, "GET_DEVICES_LIST_V2_RESP error");
                    } else {
                        Log.i(TAG, "GET_DEVICES_LIST_V2_RESP no error");
                        // Runs the next queued step with the device id bundle, normally
                        // GET_ALL_DEVICES_INFO_V2 as queued by getDevicesList or getRestoreData.
                        if(tasks.length!=0 && taskNo<tasks.length){
                            msg.what = tasks[taskNo];
                            taskNo++;
                        }
                        msg.arg1 = 0;
                        msg.setData(m.getData());
                        mHandler.sendMessage(msg);
                    }
                    break;
                case GET_ALL_DEVICES_INFO_V2:
                    Log.i(TAG, "GET_ALL_DEVICES_INFO_V2 message.arg1 : " + m.arg1);
                    data = m.getData();
                    devices = data.getStringArray("devices");
                    if (devices == null) {
                        msg.arg1 = 1;
                        mHandler.sendMessage(msg);
                        break;
                    }
                    // With no restorable devices, the UI gets an empty listing at once.
                    if (devices.length == 0) {
                        msg.arg1 = 0;
                        sendNoBackupsPresentResponse();
                        mHandler.sendMessage(msg);
                        break;
                    }
                    // One request per device is sent at once, each callback carrying its index
                    // into deviceList. Replies, failed requests and skipped ids are counted in
                    // restoreResponseNo, and the UI gets the full list only after devices.length.
                    restoreData = new JSONArray();
                    restoreResponseNo = 0;
                    for (int i = 0; i < devices.length; i++) {
                        String deviceId = devices[i];
                        if (deviceId != null && !deviceId.isEmpty()) {
                            new HTTPRequest("/backup/v2.1/items", "GET")
                                    .addURLParams(mAuthData.params())
                                    .addURLParam("tdid", deviceId)
                                    .addURLParam("include_contents", "true")
                                    .setJsonCallback(new SCloudAPICallback(GET_ALL_DEVICES_INFO_V2_RESP, i))
                                    .execute();
                        } else {
                            countDeviceInfoReply();
                        }
                    }
                    break;
                case GET_ALL_DEVICES_INFO_V2_RESP:
                    Log.i(TAG, "GET_ALL_DEVICES_INFO_V2_RESP message.arg1 : " + m.arg1);
                    if (m.arg1 == 1) {
                        Log.w(TAG, "GET_ALL_DEVICES_INFO_V2_RESP error");
                    } else {
                        Log.i(TAG, "GET_ALL_DEVICES_INFO_V2_RESP no error");
                        msg.arg1 = 0;
                        msg.setData(m.getData());
                        mHandler.sendMessage(msg);
                    }
                    break;
                case GET_BACKUPDATA_V2:
                    Log.i(TAG, "inside case GET_BACKUPDATA_V2");
                    // Lists this phone's own items. tdid is the phone id, so the reply holds what
                    // this phone backed up.
                    new HTTPRequest("/backup/v2.1/items/", "GET")
                            .addURLParams(mAuthData.params())
                            .addURLParam("tdid",mAuthData.getPhoneID())
                            .addURLParam("include_contents","true")
                            .setJsonCallback(new SCloudAPICallback(GET_BACKUPDATA_V2_RESP))
                            .execute();
                    break;
                case GET_BACKUPDATA_V2_RESP:
                    Log.i(TAG, "GET_BACKUPDATA_V2_RESP message.arg1 : " + m.arg1);
                    if(m.arg1 == 1) {
                        Log.w(TAG, "GET_BACKUPDATA_V2_RESP error");
                    } else {
                        Log.i(TAG, "GET_BACKUPDATA_V2_RESP no error");
                    }
                    break;

                case PERFORM_BACKUP_V2:
                    Log.i(TAG, "inside case PERFORM_BACKUP_V2");
                    // A backup starts by asking BackupHelper to prepare the chosen keys.
                    // backupPrepared then builds dataList and posts the first token step.
                    mBackupHelper = BackupHelper.getInstance();
                    BackupRestoreCallback brCallBack = new BackupRestoreCallback();
                    mBackupHelper.setBRCallBack(brCallBack);
                    String WFBackup = mBackupHelper.prepareBackup(backupItems);
                    Log.i(TAG, "inside case PERFORM_BACKUP_V2 WFBackup : " + WFBackup);
                    break;
                case SET_BACKUP_ITEM_V2:
                    // data is the upload reply bundle that carries the file hash.
                    data = m.getData();
                    String items_setBody = makeSetItemsBody(data);
                    String client_key = dataList[itemNo].fileKey;

                    Log.i(TAG, "client_key :" + client_key);
                    client_key = HashUtil.generateItemKey(client_key);
                    Log.i(TAG, "SET_BACKUP_ITEM_V2 client_key has is : " + client_key);
                    Log.i(TAG, items_setBody);
                    // The item URL uses HashUtil.generateItemKey of the plain key. The download
                    // step applies the same transform, so a restore finds the item again.
                    new OKHTTPClientRequest("/backup/v2.1/items/" + client_key, "PUT")
                            .addURLParams(mAuthData.params())
                            .addURLParam("tdid", mAuthData.getPhoneID())
                            .setJSONPayload(items_setBody)
                            .setJsonCallback(new SCloudAPICallback(SET_BACKUP_ITEM_V2_RESP))
                            .execute();
                    break;
                case SET_BACKUP_ITEM_V2_RESP:
                    Log.i(TAG, "SET_BACKUP_ITEM_V2_RESP");

                    // A failed set-item ends the backup with a failure broadcast and a soft
                    // cancel.
                    if (m.arg1 == 1) {
                        msg.what = TASK_CANCELLED;
                        msg.arg1 = 1;
                        sendBackupCompleteIntent(false);
                    } else {
                        // The set-item bundle with key and timestamp is passed on, while
                        // makeCommitBody builds its body from mBTAddress.
                        msg.what = COMMIT_BACKUP_ITEM_V2;
                        msg.arg1 = 0;
                        msg.setData(m.getData());
                    }
                    mHandler.sendMessage(msg);
                    break;

                case GETTOKEN_BACKUP_ITEM_V2:
                    Log.i(TAG, "GETTOKEN_BACKUP_ITEM_V2");

                    // Each item begins here: its path and size become the current upload.
                    mFilePth = dataList[itemNo].filePath;
                    mFileSize = dataList[itemNo].filesize;

                    // An item with no file or a size of 0 is skipped by posting a successful
                    // commit reply, which advances itemNo without any upload.
                    if (mFilePth == null || mFileSize == 0) {
                        Log.i(TAG, "GETTOKEN_BACKUP_ITEM_V2 ignoring backup for : "+ dataList[itemNo].fileName);
                        msg.what = COMMIT_BACKUP_ITEM_V2_RESP;
                        msg.arg1 = 0;
                        mHandler.sendMessage(msg);
                    } else {
                        String items_body = makeGetToTokenBody(mFilePth, mFileSize);

                        new HTTPRequest("/backup/v2.1/binaries/tokens", "POST")
                                .addURLParams(mAuthData.params())
                                .addURLParam("tdid", mAuthData.getPhoneID())
                                .setJSONPayload(items_body)
                                .setJsonCallback(new SCloudAPICallback(GETTOKEN_BACKUP_ITEM_V2_RESP))
                                .execute();
                    }
                    break;
                case GETTOKEN_BACKUP_ITEM_V2_RESP:
                    Log.i(TAG, "GETTOKEN_BACKUP_ITEM_V2_RESP message.arg1 : " + m.arg1);

                    // A failed token request sends the failure broadcast, and no further step is
                    // posted.
                    if (m.arg1 == 1) {
                        Log.w(TAG, "GETTOKEN_BACKUP_ITEM_V2_RESP error");
                        sendBackupCompleteIntent(false);
                    } else {
                        Log.i(TAG, "GETTOKEN_BACKUP_ITEM_V2_RESP no error");
                        msg.what = UPLOAD_BACKUP_FILE_V2;
                        msg.arg1 = 0;
                        msg.setData(m.getData());
                        mHandler.sendMessage(msg);
                    }
                    break;
                case UPLOAD_BACKUP_FILE_V2:
                    data = m.getData();
                    String token = data.getString("upload_token");

                    // The file is PUT to the token's URL. The progress callback's code is not
                    // DOWNLOAD_BACKEDUP_FILE_V2_RESP, so its completion posts nothing, and the
                    // JSON reply drives the next step.
                    new HTTPRequest("/file/v2/tokens/" + token, "PUT")
                            .addURLParams(mAuthData.params())
                            .addURLParam("tdid", mAuthData.getPhoneID())
                            .setFilePayload(mFilePth, new FileProgressCallback(8))
                            .setJsonCallback(new SCloudAPICallback(UPLOAD_BACKUP_FILE_V2_RESP)).execute();
                    break;
                case UPLOAD_BACKUP_FILE_V2_RESP:
                    Log.i(TAG, "UPLOAD_BACKUP_FILE_V2_RESP");
                    if (m.arg1 == 1) {
                        msg.what = TASK_CANCELLED;
                        msg.arg1 = 1;
                        sendBackupCompleteIntent(false);
                    } else {
                        // The upload reply bundle carries the hash that the set-item body needs.
                        data = m.getData();
                        msg.arg1 = 0;
                        msg.what = SET_BACKUP_ITEM_V2;
                        msg.setData(data);
                        mHandler.sendMessage(msg);
                    }
                    break;

                case COMMIT_BACKUP_ITEM_V2:
                    Log.i(TAG, "COMMIT_BACKUP_ITEM_V2");
                    data = m.getData();
                    String commitBody = makeCommitBody(data);
                    // Commits, for this phone, the item that was just set.
                    new HTTPRequest("/backup/v2.1/items/commit", "POST")
                            .addURLParams(mAuthData.params())
                            .addURLParam("tdid", mAuthData.getPhoneID())
                            .setJSONPayload(commitBody)
                            .setJsonCallback(new SCloudAPICallback(COMMIT_BACKUP_ITEM_V2_RESP))
                            .execute();
                    break;
                case COMMIT_BACKUP_ITEM_V2_RESP:
                    Log.i(TAG, "COMMIT_BACKUP_ITEM_V2_RESP");
                    if (m.arg1 == 1) {
                        msg.what = TASK_CANCELLED;
                        msg.arg1 = 1;
                        sendBackupCompleteIntent(false);
                    } else {
                        // itemNo moves on only after a commit succeeds, so the progress sent below
                        // counts finished items only.
                        itemNo++;
                        if (itemNo < totalItems) {
                            Log.i(TAG, "COMMIT_BACKUP_ITEM_V2_RESP itemNo : " + itemNo);
                            sendBackupProgress();
                            msg.arg1 = 0;
                            msg.what = GETTOKEN_BACKUP_ITEM_V2;
                            mHandler.sendMessage(msg);
                        } else {
                            // Once the last item is committed, 100 percent is shown and, for auto
                            // backups, the notification is removed. The completion broadcast then
                            // saves each item's timestamp.
                            showProgressNotification(100, false);
                            if (notificationManager != null && isAutoBackupOngoing) {
                                notificationManager.cancel(9110);
                            }
                            itemNo = 0;
                            backupItemsTotalSize = 0;
                            sendBackupCompleteIntent(true);
                        }
                    }
                    break;
                case DELETE_BACKUP_V2:
                    Log.i(TAG, "inside case DELETE_BACKUP_V2");
                    SCloudAPICallback callback = new SCloudAPICallback(DELETE_BACKUP_V2_RESP);
                    // deleteResponseNo picks the next id, so deletions run one after another, and
                    // a failure stops at that device.
                    String devId = deviceItems[deleteResponseNo];
                    Log.i(TAG, "inside case DELETE_BACKUP_V2 devId : " + devId);
                    new HTTPRequest("/backup/v2.1/devices/" + devId, "DELETE")
                            .addURLParams(mAuthData.params())
                            .addURLParam("tdid", devId)
                            .addURLParam("include_contents", "true")
                            .addRequestProperty("Content-Type", "application/json")
                            .setJsonCallback(callback).execute();
                    break;
                case DELETE_BACKUP_V2_RESP:
                    Log.i(TAG, "DELETE_BACKUP_V2_RESP message.arg1 : " + m.arg1);
                    if (m.arg1 == 1) {
                        Log.w(TAG, "DELETE_BACKUP_V2_RESP error");
                    } else {
                        Log.i(TAG, "DELETE_BACKUP_V2_RESP no error");
                        sendDeleteProgress();
                        // For example, with three ids the first reply makes deleteResponseNo 1:
                        // the UI sees one success and two in progress, and the next request
                        // deletes deviceItems[1]. After the third reply, getDeleteDataFromResponse
                        // has already sent the final list, and nothing more is posted.
                        if (deleteResponseNo < deviceItems.length) {
                            msg.arg1 = 0;
                            msg.what = DELETE_BACKUP_V2;
                            mHandler.sendMessage(msg);
                        }
                    }
                    break;

                case PERFORM_RESTORE_V2:
                    Log.i(TAG, "inside case PERFORM_RESTORE_V2");
                    // An empty selection posts nothing, leaving state and notification as
                    // doRestore set them.
                    totalItems = restoreItems.length;
                    itemNo = 0;
                    Log.i(TAG, "inside case PERFORM_RESTORE_V2 totalItems : " + totalItems);
                    if (totalItems > 0) {
                        msg.what = DOWNLOAD_BACKEDUP_FILE_V2;
                        msg.arg1 = 0;
                        msg.setData(m.getData());
                        mHandler.sendMessage(msg);
                    }
                    break;

                case DOWNLOAD_BACKEDUP_FILE_V2:
                    Log.i(TAG, "DOWNLOAD_BACKEDUP_FILE_V2");
                    // The hash from the device listing selects the stored binary. The file is
                    // written to the key's zip path, and FileProgressCallback posts the reply once
                    // it is written.
                    String hash = getFileHash(restoreItems[itemNo]);
                    Log.i(TAG, "DOWNLOAD_BACKEDUP_FILE_V2 item_key : "+ HashUtil.generateItemKey(restoreItems[itemNo]));
                    new OKHTTPClientRequest("/backup/v2.1/items/" + HashUtil.generateItemKey(restoreItems[itemNo]) + "/binary", "GET")
                            .addURLParams(mAuthData.params())
                            .addURLParam("hash",hash)
                            .addURLParam("tdid", restoreDID)
                            .addURLParam("include_contents","true")
                            .setJsonCallback(new SCloudAPICallback(DOWNLOAD_BACKEDUP_FILE_V2_RESP))
                            .setFileDownloadParams(getFilePath(restoreItems[itemNo]), new FileProgressCallback(DOWNLOAD_BACKEDUP_FILE_V2_RESP))
                            .execute();
                    break;
                case DOWNLOAD_BACKEDUP_FILE_V2_RESP:
                    Log.i(TAG, "DOWNLOAD_BACKEDUP_FILE_V2_RESP");
                    // A failed download ends the restore with a failure broadcast, and no further
                    // item is fetched.
                    if (m.arg1 == 1) {
                        Log.w(TAG, "DOWNLOAD_BACKEDUP_FILE_V2_RESP error");
                        itemNo = 0;
                        sendRestoreCompleteIntent(false);
                        break;
                    }
                    // Reported before itemNo++, so after the first of three items the UI gets (0 +
                    // 1) * 90 / 3 = 30 percent.
                    sendRestoreProgress(-1);
                    itemNo++;
                    if (itemNo < totalItems) {
                        Log.i(TAG, "DOWNLOAD_BACKEDUP_FILE_V2_RESP itemNo : " + itemNo);
                        msg.arg1 = 0;
                        msg.what = DOWNLOAD_BACKEDUP_FILE_V2;
                        mHandler.sendMessage(msg);
                    } else {
                        // With every file downloaded, BackupHelper restores them locally.
                        itemNo = 0;
                        msg.what = LOCAL_RESTORE_V2;
                        msg.arg1 = 0;
                        mHandler.sendMessage(msg);
                    }
                    break;
                case LOCAL_RESTORE_V2:
                    Log.i(TAG, "LOCAL_RESTORE_V2");
                    // 90 percent marks the end of the downloads, and restoreDone sends 100.
                    sendRestoreProgress(90);
                    mBackupHelper = BackupHelper.getInstance();
                    brCallBack = new BackupRestoreCallback();
                    mBackupHelper.setBRCallBack(brCallBack);
                    String WFrestore = mBackupHelper.doRestore(restoreItems);
                    Log.i(TAG, "LOCAL_RESTORE_V2 WFrestore : " + WFrestore);
                    break;
            }
            return rslt;
        }
    }

    /**
     * Receives BackupHelper results. backupPrepared serves two callers: a real backup when
     * isBackupOngoing is true, and the size query behind item listing otherwise. restoreDone
     * finishes a restore.
     */
    private class BackupRestoreCallback implements BackupHelper.BRCallBack {

        public void backupPrepared(boolean result, HashMap<String, Long> itemsize) {

            Log.i(TAG, "BackupRestoreCallback backupDone result : " + result);
            // Sizes are kept for listings, which report a backup_size per key.
            itemSize = itemsize;
            if (isBackupOngoing) {
                totalItems = backupItems.length;

                dataList = new BackupDataItem[totalItems];

                for (int i = 0; i < backupItems.length; i++) {
                    Log.i(TAG, "BackupRestoreCallback inside case PERFORM_BACKUP_V2 backupItems : " + backupItems[i]);
                    dataList[i] = new BackupDataItem(backupItems[i]);

                    // For example, keys not and set with sizes 300 and 100 add 400 to
                    // backupItemsTotalSize. A key missing from itemSize would fail this unboxing,
                    // so BackupHelper must report every chosen key.
                    backupItemsTotalSize += itemSize.get(backupItems[i]);
                }

                // result false means preparation failed, so the backup ends with the failure
                // broadcast before any upload.
                if (result) {
                    Message msg = mHandler.obtainMessage();
                    msg.arg1 = 0;
                    msg.what = GETTOKEN_BACKUP_ITEM_V2;
                    mHandler.sendMessage(msg);
                } else {
                    sendBackupCompleteIntent(false);
                }
            } else {
                // Listing path: after a failed listing request it sends zero timestamps; otherwise
                // it parses the saved reply.
                if(errorWhileBackupGetItems) {
                    sendBackupDataInErrorCase();
                } else {
                    getBackupDataFromResponse();
                }
            }
        }

        /**
         * On success 100 percent is shown first; the completion broadcast and notification follow
         * either way.
         */
        public void restoreDone(boolean result) {
            Log.i(TAG, "BackupRestoreCallback restoreDone result : " + result);
            if(result) {
                sendRestoreProgress(100);
            }
            sendRestoreCompleteIntent(result);
        }
    }

    /**
     * Tells the UI that the server refused with 403 and rcode 101902. A backup is told on the
     * backup action; listing, restore and delete are told on the restore action; other tasks get
     * no broadcast. State returns to none in every case.
     */
    private void sendErrorMessageToBNRUI() {
        setCurrentState(GlobalConst.BNR_STATE_NONE);
        int request_code = requestedTask;
        if (request_code == PERFORM_BACKUP_V2) {
            isBackupOngoing = false;
            if (notificationManager != null) {
                notificationManager.cancel(9110);
            }
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
            intent.putExtra("http_status", 403);
            intent.putExtra("rcode", 101902);
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
        } else if (request_code == GET_DEVICES_LIST_V2 || request_code == PERFORM_RESTORE_V2
                || request_code == DELETE_BACKUP_V2) {
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
            intent.putExtra("http_status", 403);
            intent.putExtra("rcode", 101902);
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
        }
    }

    /**
     * Sends a listing with timestamp 0 for every key and the sizes from the last preparation. It
     * clears the error flag so the next listing parses normally.
     */
    private void sendBackupDataInErrorCase() {

        JSONArray backupData = new JSONArray();
        errorWhileBackupGetItems = false;

        for (int i = 0; i < keylist.length; i++) {
            JSONObject item = createBackupItemJSONObject(keylist[i], 0, itemSize.get(keylist[i]));
            Log.i(TAG, "sendBackupDataInErrorCase item : " + item.toString());
            backupData.put(item);
            Log.i(TAG, "sendBackupDataInErrorCase inside backupData : " + backupData.toString());
        }

        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
        intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR);
        intent.putExtra("request", "bnr_backup_get_items");
        intent.putExtra("backupItems", backupData.toString());
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);

    }

    /**
     * Parses the device array into deviceList plus a matching id array, returned as "devices".
     * Only entries whose model isValidModelForRestore accepts are kept, each with alias, id,
     * model, and the backup_time and usage of the first contents entry. Any JSON error, such as a
     * device with an empty contents_list, returns null, and the reply counts as failed.
     */
    private Bundle getDeviceListDataFromResponse(String response) {
        Bundle ret = null;

        try {
            JSONArray json = new JSONArray(response);
            Log.i(TAG, "getDeviceListDataFromResponse json.length : " + json.length());
            int length = json.length();

            List<String> devices = new ArrayList<>();
            deviceList = new JSONArray();
            for (int i = 0; i < length; i++) {
                JSONObject reqObj = json.getJSONObject(i);
                String deviceName = getStringOrNull(reqObj, "alias");
                String did = getStringOrNull(reqObj, "device_id");
                String model = getStringOrNull(reqObj, "model");
                // Only the first contents_list entry is read for time and size.
                long backupTime =  reqObj.getJSONArray("contents_list").getJSONObject(0).getLong("backup_time");
                long totalSize =  reqObj.getJSONArray("contents_list").getJSONObject(0).getLong("usage");

                Log.i(TAG, "getDeviceListDataFromResponse deviceId : " + did);

                if (model != null) {
                    if (BackupRestoreUtils.isValidModelForRestore(model)){
                        JSONObject deviceItem = new JSONObject();
                        deviceItem.put("device_name", deviceName);
                        deviceItem.put("device_id", did);
                        deviceItem.put("timestamp", backupTime);
                        deviceItem.put("total_size", totalSize);
                        deviceItem.put("model_name", model);

                        deviceList.put(deviceItem);
                        // A missing id is kept as "" so positions still match deviceList. The info
                        // step then counts it as a skipped device.
                        devices.add(did != null ? did :"");
                        Log.i(TAG, "getDeviceListDataFromResponse deviceList : " + deviceItem.toString());
                    }
                }
            }
            String[] device = new String[devices.size()];

            for (int i = 0; i < devices.size(); i++) {
                device[i] = devices.get(i);
            }

            ret = new Bundle();
            ret.putStringArray("devices", device);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Broadcasts an empty restore listing so the UI can finish its device request.
     */
    private void sendNoBackupsPresentResponse() {

        Log.i(TAG, "sendNoBackupsPresentResponse");
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR);
        intent.putExtra("request", "bnr_restore_get_devices_list_info");
        intent.putExtra("restore_items", "");
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
    }

    /**
     * Keeps the listing reply, or the preferences marker, in backupItemResponse and asks
     * BackupHelper for the sizes of every keylist item. The listing is built later in
     * backupPrepared. Always returns null.
     */
    private Bundle getBackupItemSize(String response) {
        Bundle ret = null;

        mBackupHelper = BackupHelper.getInstance();
        BackupRestoreCallback brCallBack = new BackupRestoreCallback();
        mBackupHelper.setBRCallBack(brCallBack);
        backupItemResponse = response;
        mBackupHelper.prepareBackup(keylist);
        return ret;
    }

    /**
     * Builds the key listing from backupItemResponse, broadcasts it and caches it in
     * backupItemData. The preferences marker reads saved timestamps; an empty server list gives 0
     * for each key; a non-empty list gives the server items first and then the rest of keylist
     * with 0. For example, a reply with set and not gives set, not, wat, wid, ala. Returns null.
     */
    private Bundle getBackupDataFromResponse() {
        Bundle ret = null;

        try {
            JSONArray backupData = new JSONArray();
            List<String> items = new ArrayList<>(Arrays.asList(keylist));
            // With no stored reply, nothing is sent and the connection receiver stays registered.
            if(backupItemResponse == null || backupItemResponse.isEmpty()) {
                return ret;
            }
            if(backupItemResponse.equalsIgnoreCase("pick_data_from_prefs")) {
                SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(mContext)
                        .getSharedPreferences(getBackupPrefFileName(), Context.MODE_PRIVATE);
                for(int i=0; i<items.size(); i++) {
                    String item = items.get(i);
                    JSONObject itemObj;
                    if(sp.contains(item)) {
                        itemObj = createBackupItemJSONObject(item, sp.getLong(item, 0), itemSize.get(item));
                    } else {
                        itemObj = createBackupItemJSONObject(item, 0, itemSize.get(item));
                    }
                    Log.i(TAG, "getBackupDataFromResponse item : " + itemObj.toString());
                    backupData.put(itemObj);
                    Log.i(TAG, "getBackupDataFromResponse inside backupData : " + backupData.toString());
                }
            } else {
                JSONObject json = new JSONObject(backupItemResponse);
                JSONArray backupItemArray = json.getJSONArray("list");
                Log.i(TAG, "getBackupDataFromResponse json.length : " + backupItemArray.length());
                int length = backupItemArray.length();
                if(length == 0) {
                    for(int i=0; i<keylist.length; i++) {
                        JSONObject item = createBackupItemJSONObject(keylist[i], 0, itemSize.get(keylist[i]));
                        Log.i(TAG, "getBackupDataFromResponse item : " + item.toString());
                        backupData.put(item);
                        Log.i(TAG, "getBackupDataFromResponse inside backupData : " + backupData.toString());
                    }
                }
                else {
                    for (int i = 0; i < length; i++) {
                        JSONObject item = backupItemArray.getJSONObject(i);
                        JSONArray fileList = item.getJSONArray("file_list");
                        String key = getStringOrNull(item, "key");
                        long timeStamp = item.getLong("timestamp");
                        Log.i(TAG, "getBackupDataFromResponse key : " + key + " timestamp : " + timeStamp);
                        JSONObject backupItem = createBackupItemJSONObject(key, timeStamp, itemSize.get(key));
                        Log.i(TAG, "getBackupDataFromResponse item : " + backupItem.toString());
                        backupData.put(backupItem);
                        // Removing by value leaves only the keys the server lacks. Keys must match
                        // exactly to be removed.
                        items.remove(key);
                        Log.i(TAG, "getBackupDataFromResponse inside backupData : " + backupData.toString());
                    }
                    for(int i=0; i<items.size(); i++) {
                        String item = items.get(i);
                        JSONObject itemObj = createBackupItemJSONObject(item, 0, itemSize.get(item));
                        backupData.put(itemObj);
                    }
                }
            }
            backupItemData = backupData.toString();
            Log.i(TAG, "getBackupDataFromResponse backupData : " + backupData.toString());
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
            intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR);
            intent.putExtra("request", "bnr_backup_get_items");
            intent.putExtra("backupItems", backupData.toString());
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listing is complete, so connectivity no longer needs to be watched.
        if(connectionBroadcastReceiver!=null){
            Log.w(TAG, "getBackupDataFromResponse unregistering");
            mContext.unregisterReceiver(connectionBroadcastReceiver);
            connectionBroadcastReceiver = null;
        }

        return ret;
    }

    /**
     * Builds one listing entry: the key, the timestamp (0 when never backed up) and the size.
     */
    private JSONObject createBackupItemJSONObject(String itemName, long timestamp, Long itemSize) {
        JSONObject backupItem = new JSONObject();
        try {
            backupItem.put("backup_item", itemName);
            backupItem.put("timestamp", timestamp);
            backupItem.put("backup_size", itemSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return backupItem;
    }

    /**
     * Handles one device's item reply. The device is taken from deviceList[deviceInfoIndex], which
     * the reply's callback sets. For models that isCDRPhase1
     * accepts, wat and wid are dropped. Devices left with no items are omitted. After
     * devices.length counted replies, the whole list goes to the UI. Always returns null.
     */
    private Bundle getDeviceItemListDataFromResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray backupItemArray = json.getJSONArray("list");
            Log.i(TAG, "getDeviceListDataFromResponse json.length : " + backupItemArray.length());
            int length = backupItemArray.length();
            JSONArray backupData = new JSONArray();
            ArrayList<BackupDataItem> itemList;
            itemList = new ArrayList<BackupDataItem>();
            // deviceInfoIndex was set by the callback under the lock that is still held here.
            JSONObject deviceInfo = deviceList.getJSONObject(deviceInfoIndex);
            BackupDataItem bdItem;
            for (int i = 0; i < length; i++) {
                JSONObject item = backupItemArray.getJSONObject(i);
                JSONArray fileList = item.getJSONArray("file_list");
                String key = getStringOrNull(item, "key");
                Log.i(TAG, "getDeviceListDataFromResponse key : " + key);
                if (key != null) {
                    if (BackupRestoreUtils.isCDRPhase1(deviceInfo.getString("model_name")) == true) {
                        if (isKeySupported(key) == false) {
                            continue;
                        }
                    }
                    bdItem = new BackupDataItem(key);
                    long timeStamp = item.getLong("timestamp");
                    // Size and hash come from the first file_list entry, which matches the single
                    // file each backup item uploads.
                    long fileSize = fileList.getJSONObject(0).getLong("size");
                    String hash = fileList.getJSONObject(0).getString("hash");
                    Log.i(TAG, "getDeviceListDataFromResponse key : " + key + " timestamp : " + timeStamp);
                    JSONObject backupItem = createBackupItemJSONObject(key, timeStamp, fileSize);
                    Log.i(TAG, "getDeviceItemListDataFromResponse item : " + backupItem.toString());
                    backupData.put(backupItem);
                    bdItem.fileTimestamp = timeStamp;
                    bdItem.fileHash = hash;
                    Log.i(TAG, "getDeviceItemListDataFromResponse inside backupData : " + backupData.toString());
                    itemList.add(bdItem);
                }
            }
            if (backupData.length() > 0) {
                JSONObject deviceData = new JSONObject();
                deviceData.put("device_name", deviceInfo.getString("device_name"));
                deviceData.put("device_id", deviceInfo.getString("device_id"));
                deviceData.put("timestamp", deviceInfo.getLong("timestamp"));
                deviceData.put("backup_item_list", backupData);
                restoreData.put(deviceData);
                // Keyed by device id so getFileHash can find hashes for restoreDID during a
                // restore.
                restoreItemList.put(deviceInfo.getString("device_id"), itemList);
                Log.i(TAG, "getDeviceItemListDataFromResponse restoreData : " + restoreData + " restoreItemList : "
                        + restoreItemList);
                Log.i(TAG, "getDeviceItemListDataFromResponse restoreItemList : " + deviceInfo.getString("device_id")
                        + " itemList : " + itemList);
            }
            Log.i(TAG, "getDeviceListDataFromResponse backupData : " + backupData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Counted whether or not parsing worked, so one bad reply cannot hold back the listing.
        countDeviceInfoReply();
        return null;
    }

    /**
     * Counts one device reply, failed request or skipped id, and sends the whole list to the UI
     * after devices.length of them.
     */
    private synchronized void countDeviceInfoReply() {
        restoreResponseNo++;
        Log.i(TAG, "countDeviceInfoReply restoreResponseNo : " + restoreResponseNo + " devices.length : " + devices.length);
        if (restoreResponseNo >= devices.length) {
            // Cached so getRestoreData can resend it while a restore runs.
            restoreItemData = restoreData.toString();
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
            intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR);
            intent.putExtra("request", "bnr_restore_get_devices_list_info");
            intent.putExtra("restore_items", restoreData.toString());
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
        }
    }

    /**
     * Returns false only for wat and wid, in any case. It is used to drop those keys for
     * isCDRPhase1 models.
     */
    private boolean isKeySupported(String key) {
        if (key.equalsIgnoreCase("wat") || key.equalsIgnoreCase("wid")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Counts one successful deletion and returns the id just deleted. After the last id, it
     * broadcasts every id as a success.
     */
    private Bundle getDeleteDataFromResponse(String response) {

        deleteResponseNo++;
        Log.i(TAG, "getDeleteDataFromResponse deleteResponseNo : " + deleteResponseNo);

        if (deleteResponseNo >= deviceItems.length) {
            JSONObject deleteInfo;
            JSONArray deleteData = new JSONArray();
            try {
                for (int i = 0; i < deviceItems.length; i++) {
                    deleteInfo = new JSONObject();
                    deleteInfo.put("device_id", deviceItems[i]);
                    deleteInfo.put("result", "success");
                    Log.i(TAG, "getDeleteDataFromResponse item : " + deleteInfo.toString());
                    // Deleting this phone's own backup clears the local timestamps, so the next
                    // getBackupData asks the server again instead of reading preferences.
                    if (deviceItems[i].equalsIgnoreCase(mAuthData.getPhoneID())) {
                        Log.i(TAG, "getDeleteDataFromResponse deleted item : " + deviceItems[i]
                                + " current device id : " + mAuthData.getPhoneID());
                        SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(mContext)
                                .getSharedPreferences(getBackupPrefFileName(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sp.edit();
                        ed.clear();
                        ed.apply();
                    }
                    deleteData.put(deleteInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
            intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR);
            intent.putExtra("request", "bnr_delete_device");
            intent.putExtra("deleted_items", deleteData.toString());
            BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
        }


        Bundle ret = new Bundle();
        ret.putString("deleted_deviceId", deviceItems[deleteResponseNo - 1]);

        return ret;
    }

    /**
     * Returns the value of key, or null when it cannot be read as a string.
     */
    private static String getStringOrNull(JSONObject json, String key) {
        String value = null;

        try {
            value = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Reports items 0 to itemNo - 1 as finished, with a size-weighted percent. For example,
     * finished sizes of 100 and 50 out of a 400 total give 150 * 100 / 400 = 37. A total of 0
     * reports 0 instead of dividing. It also updates the progress notification and caches the
     * payload and percent for getBackupData.
     */
    private void sendBackupProgress() {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
        intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR);
        intent.putExtra("request", "bnr_backup_progress");

        JSONObject itemProgress;
        JSONArray backupData = new JSONArray();
        long sizeOfItems = 0;

        try {
			for (int i = 0; i < itemNo; i++) {
                sizeOfItems += dataList[i].filesize;
                Log.i(TAG, "sendBackupProgress sizeOfItems : " + sizeOfItems);
                itemProgress = new JSONObject();
                itemProgress.put("backup_item", dataList[i].fileKey);
                itemProgress.put("timestamp", dataList[i].fileTimestamp);
                itemProgress.put("percentage", 100);
                itemProgress.put("status", "SUCCESS");
                Log.i(TAG, "sendBackupProgress item : " + itemProgress.toString());
                backupData.put(itemProgress);
                Log.i(TAG, "sendBackupProgress inside backupData : " + backupData.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "backupItemsTotalSize = " + backupItemsTotalSize);
        int currentProgress = 0;
		if (backupItemsTotalSize != 0) {
			currentProgress = (int) ((sizeOfItems * 100) / backupItemsTotalSize);
		}
		showProgressNotification(currentProgress, true);
        backupProgressData = backupData.toString();
        actualPerBackedUp = currentProgress;
        Log.i(TAG, "sendBackupProgress backupData : " + backupData.toString());
        Log.i(TAG, "sendBackupProgress backupPercent : " + currentProgress);
        intent.putExtra("backup_items", backupData.toString());
        intent.putExtra("progress", currentProgress);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);

    }

    /**
     * Formats the percent into the backing-up title. The second line is the items text last given
     * to doBackup or doRestore.
     */
    private void showProgressNotification(int backupPercent, boolean isOnGoing) {
        showNotification(String.format(mContext.getResources().getString(R.string.backing_up_noti_progress), backupPercent)
                , notiDisplayItemsString, "d.BNR_CHANNEL_ID", "backup", isOnGoing);
    }

    /**
     * Ends a backup or reports a failed step. It shows a notification only while isBackupOngoing
     * is true, then broadcasts the result and resets the state, itemNo and the flag. On success it
     * saves each item's key with its timestamp in the per-device preferences, which getBackupData
     * later reads instead of asking the server.
     */
    private void sendBackupCompleteIntent(boolean isSuccess) {

        Log.i(TAG, "sendBackupCompleteIntent isSuccess : " + isSuccess + " isBackupOngoing : " + isBackupOngoing);

        if (isBackupOngoing) {
            if (isSuccess) {
                // An auto backup that succeeds shows no final notice.
                if(isAutoBackupOngoing == false) {
                    showNotification(mContext.getResources().getString(R.string.band_backed_up),
                            mContext.getResources().getString(R.string.data_backed_up_watch), "d.BNR_CHANNEL_ID", "backup", false);
                }
            } else {
                showNotification(mContext.getResources().getString(R.string.couldnt_backup_band),
                        mContext.getResources().getString(R.string.something_went_wrong), "d.BNR_CHANNEL_ID", "backup", false);
            }
            isAutoBackupOngoing = false;
        }

        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
        intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR);
        intent.putExtra("request", "bnr_backup_start");
        intent.putExtra("isBackupSuccess", isSuccess);
        JSONObject itemProgress;
        JSONArray backupData = new JSONArray();

        if (isSuccess) {
            try {
                SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(mContext)
                        .getSharedPreferences(getBackupPrefFileName(), Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                for (int i = 0; i < dataList.length; i++) {
                    itemProgress = new JSONObject();
                    itemProgress.put("backup_item", dataList[i].fileKey);
                    itemProgress.put("timestamp", dataList[i].fileTimestamp);
                    itemProgress.put("backup_size", dataList[i].filesize);
                    itemProgress.put("result", "SUCCESS");
                    Log.i(TAG, "sendBackupCompleteIntent item : " + itemProgress.toString());
                    backupData.put(itemProgress);
                    ed.putLong(dataList[i].fileKey, dataList[i].fileTimestamp);
                    Log.i(TAG, "sendBackupCompleteIntent inside backupData : " + backupData.toString());
                }
                ed.apply();
                Log.i(TAG, "sendBackupCompleteIntent backupData : " + backupData.toString());
                intent.putExtra("backedup_items", backupData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (isSuccess == false && isBackupOngoing) {
            // error_code 1 marks the failure of a running backup.
            intent.putExtra("error_code", 1);
        }
        if (isBackupOngoing && connectionBroadcastReceiver != null) {
            Log.w(TAG, "sendBackupCompleteIntent unregistering");
            mContext.unregisterReceiver(connectionBroadcastReceiver);
            connectionBroadcastReceiver = null;
        }
        isBackupOngoing = false;
        setCurrentState(GlobalConst.BNR_STATE_NONE);
        itemNo = 0;

        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
    }

    /**
     * Broadcasts a backup cancel carrying the keys of the first itemNo dataList entries, and
     * removes the notification.
     */
    private void sendBackupCancelMessage() {

        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
        intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR);
        intent.putExtra("request", "bnr_backup_cancel");

        JSONObject itemProgress;
        JSONArray backupData = new JSONArray();

        try {
            for (int i = 0; i < itemNo; i++) {
                itemProgress = new JSONObject();
                itemProgress.put("backup_item", dataList[i].fileKey);
                Log.i(TAG, "sendBackupCancelMessage item : " + itemProgress.toString());
                backupData.put(itemProgress);
                Log.i(TAG, "sendBackupCancelMessage inside backupData : " + backupData.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "sendBackupCancelMessage backupData : " + backupData.toString());
        intent.putExtra("backup_items", backupData.toString());
        if (notificationManager != null) {
            notificationManager.cancel(9110);
        }

        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
    }

    /**
     * A negative percent derives progress from itemNo across 0 to 90: for example, itemNo 1 of 3
     * gives 60, with the first two items SUCCESS and the third PROGRESSING. Any other value marks
     * every item as SUCCESS. Either way it updates the notification and caches the payload and
     * percent for getRestoreData.
     */
    public void sendRestoreProgress(int overallPercent) {

        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR);
        intent.putExtra("request", "bnr_restore_progress");

        JSONObject itemProgress;
        JSONArray backupData = new JSONArray();
        int actualProgress = 0;
        if (overallPercent < 0) {
            // totalItems must be above 0. Only the download step passes -1, and it runs only when
            // there is at least one item.
            overallPercent = (itemNo + 1) * 90 / totalItems;
            try {
                int i;
                for (i = 0; i <= itemNo; i++) {
                    itemProgress = new JSONObject();
                    itemProgress.put("restore_item", restoreItems[i]);
                    itemProgress.put("percentage", 100);
                    itemProgress.put("status", "SUCCESS");
                    Log.i(TAG, "sendRestoreProgress item : " + itemProgress.toString());
                    backupData.put(itemProgress);
                    Log.i(TAG, "sendRestoreProgress inside backupData : " + backupData.toString());
                }
                for (; i < totalItems; i++) {
                    itemProgress = new JSONObject();
                    itemProgress.put("restore_item", restoreItems[i]);
                    itemProgress.put("percentage", 0);
                    itemProgress.put("status", "PROGRESSING");
                    Log.i(TAG, "sendRestoreProgress item : " + itemProgress.toString());
                    backupData.put(itemProgress);
                    Log.i(TAG, "sendRestoreProgress inside backupData : " + backupData.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            actualProgress = overallPercent;
        } else {
            try {
                for (int i = 0; i < totalItems; i++) {
                    itemProgress = new JSONObject();
                    itemProgress.put("restore_item", restoreItems[i]);
                    itemProgress.put("percentage", 100);
                    itemProgress.put("status", "SUCCESS");
                    Log.i(TAG, "sendRestoreProgress item : " + itemProgress.toString());
                    backupData.put(itemProgress);

                    Log.i(TAG, "sendRestoreProgress inside backupData : " + backupData.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            actualProgress = overallPercent;
        }
        Log.i(TAG, "sendRestoreProgress backupData : " + backupData.toString());
        Log.i(TAG, "sendRestoreProgress backupPercent : " + overallPercent);
        showNotification(String.format(mContext.getResources().getString(R.string.restoring_noti_progress), overallPercent),
                notiDisplayItemsString, "d.BNR_CHANNEL_ID", "restore", true);
        restoreProgressData = backupData.toString();
        actualPerRestored = actualProgress;
        intent.putExtra("restore_items", backupData.toString());
        intent.putExtra("progress", overallPercent);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
    }

    /**
     * Finishes a restore either way: it shows the final notification, unregisters the connectivity
     * receiver and sets the state to none before broadcasting.
     */
    private void sendRestoreCompleteIntent(boolean isSuccess) {

        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR);
        intent.putExtra("request", "bnr_restore_start");
        intent.putExtra("isRestoreSuccess", isSuccess);
        if (isSuccess) {
            showNotification(mContext.getResources().getString(R.string.band_restored),
                    mContext.getResources().getString(R.string.band_restored_noti_description), "d.BNR_CHANNEL_ID", "restore", false);
        } else {
            showNotification(mContext.getResources().getString(R.string.couldnt_restore_band),
                    mContext.getResources().getString(R.string.something_went_wrong), "d.BNR_CHANNEL_ID", "restore", false);
        }
        if (connectionBroadcastReceiver != null) {
            Log.w(TAG, "sendRestoreCompleteIntent unregistering");
            mContext.unregisterReceiver(connectionBroadcastReceiver);
            connectionBroadcastReceiver = null;
        }
        setCurrentState(GlobalConst.BNR_STATE_NONE);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
    }

    /**
     * Broadcasts the restore cancel and removes the notification.
     */
    private void sendRestoreCancelMessage() {

        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR);
        intent.putExtra("request", "bnr_restore_cancel");

        if (notificationManager != null) {
            notificationManager.cancel(9110);
        }
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
    }

    /**
     * Lists the ids already deleted, the first deleteResponseNo entries of deviceItems, in the
     * cancel broadcast.
     */
    private void sendDeleteCancelMessage() {

        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR);
        intent.putExtra("request", "bnr_delete_cancel");

        JSONObject deleteInfo;
        JSONArray deleteData = new JSONArray();

        try {
            for (int i = 0; i < deleteResponseNo; i++) {
                deleteInfo = new JSONObject();
                deleteInfo.put("device_id", deviceItems[i]);
                Log.i(TAG, "sendDeleteCancelMessage item : " + deleteInfo.toString());
                deleteData.put(deleteInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("deleted_items", deleteData.toString());
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
    }

    /**
     * Marks ids before deleteResponseNo as success and the rest as progressing.
     */
    private void sendDeleteProgress() {
        Log.i(TAG, "sendDeleteProgress deleteProgress deleteResponseNo : " + deleteResponseNo);
        JSONArray deleteProgress = new JSONArray();
        try {
            for (int i = 0; i < deviceItems.length; i++) {
                JSONObject deleteInfo = new JSONObject();
                deleteInfo.put("device_id", deviceItems[i]);
                if (i < deleteResponseNo) {
                    deleteInfo.put("status", "success");
                } else {
                    deleteInfo.put("status", "progressing");
                }

                Log.i(TAG, "getDeleteDataFromResponse item : " + deleteInfo.toString());
                deleteProgress.put(deleteInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR);
        intent.putExtra("request", "bnr_delete_progress");
        intent.putExtra("delete_progress_items", deleteProgress.toString());
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent);
    }

    /**
     * Backs up all five keys of the connected device with no items text. isAutoBackupOngoing is
     * set first, so the end of the run skips the success notification.
     */
    public void doAutoBackup(){
        Log.i(TAG, "doAutoBackup isBackupOngoing = "+ isBackupOngoing);
        isAutoBackupOngoing = true;
        doBackup(HMApplication.getAppContext(), HMApplication.getWearableConnectionMgr().getConnectedBTAddress(), "not,wat,wid,ala,set", "");
    }

    /**
     * Starts listing restorable devices. After auth, GET_DEVICES_LIST_V2 runs and then the queued
     * GET_ALL_DEVICES_INFO_V2, which requests each device's items. Unlike getRestoreData, it never
     * answers from cached state.
     */
    public void getDevicesList(Context context, String btAddress) {

        Log.i(TAG, "getDevicesList");

        mContext = context;
        mBTAddress = btAddress;

        initWorkerThread();

        registerForConnectionChanges(mContext);
        Log.i(TAG, "getDevicesList  will send message =" +mHandler);
        requestedTask = GET_DEVICES_LIST_V2;
        tasks = new int[] {GET_ALL_DEVICES_INFO_V2};
        taskNo = 0;
        Message msg = mHandler.obtainMessage(GET_SAMSUNG_ACCOUNT_AUTH_DATA, 0, 0);
        mHandler.sendMessage(msg);
    }

    /**
     * Ignored while a backup runs or when btAddress is null. items is a comma list such as
     * "not,set", which gives backupItems {"not", "set"}. The notification manager is fetched
     * before the first progress notice, since showNotification shows nothing without it.
     */
    public void doBackup(Context context, String btAddress, String items, String notiDisplayItems) {

        Log.i(TAG, "doBackup items : " + items + " isBackupOngoing : " + isBackupOngoing);

        if (!isBackupOngoing && btAddress != null) {
            mContext = context;
            mBTAddress = btAddress;
            backupItems = items.split(",");
            isBackupOngoing = true;
            notiDisplayItemsString = notiDisplayItems;
            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            initWorkerThread();

            registerForConnectionChanges(mContext);
            Log.i(TAG, "doBackup  will send message =" +mHandler);
            requestedTask = PERFORM_BACKUP_V2;

            showProgressNotification(0, true);

            Message msg = mHandler.obtainMessage(GET_SAMSUNG_ACCOUNT_AUTH_DATA, 0, 0);
            mHandler.sendMessage(msg);
            setCurrentState(GlobalConst.BNR_BACKUP_START);
        }
    }

    /**
     * Answers the UI's listing request. While a backup runs or is paused, it resends the cached
     * payloads and progress; after a cancel, it resends the cached listing. Otherwise it lists
     * from preferences when any key was saved, and from the server when none was.
     */
    public void getBackupData(Context context, String btAddress) {

        Log.i(TAG, "getBackupData");

        mContext = context;
        mBTAddress = btAddress;
        int currentState = getCurrentState();
        if (currentState == GlobalConst.BNR_BACKUP_START || currentState == GlobalConst.BNR_BACKUP_PAUSE) {
            Log.i(TAG, "status is bnr_backup_start backup data : " + backupItemData);
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
            intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR);
            intent.putExtra("request", "bnr_backup_get_items");
            intent.putExtra("backupItems", backupItemData);
            intent.putExtra("backup_items_list", backupItemsList);
            intent.putExtra("backup_progress_data", backupProgressData);
            intent.putExtra("progress", actualPerBackedUp);
            BroadcastHelper.sendBroadcast(mContext, intent);
        } else if (currentState == GlobalConst.BNR_BACKUP_CANCEL || currentState == GlobalConst.BNR_BACKUP_CANCEL_DUIRING_PAUSE) {
            Log.i(TAG, "status is bnr_backup_cancel backup data : " + backupItemData);
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
            intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR);
            intent.putExtra("request", "bnr_backup_get_items");
            intent.putExtra("backupItems", backupItemData);
            intent.putExtra("backup_items_list", backupItemsList);
            BroadcastHelper.sendBroadcast(mContext, intent);
        } else {
            SharedPreferences preferences = FileEncryptionUtils.getEncryptionContext(mContext).
                    getSharedPreferences(getBackupPrefFileName(), Context.MODE_PRIVATE);
            Log.i(TAG, "getBackupData pref : " + preferences);
            boolean isValidPref = false;

            if (preferences != null && !(preferences.equals(""))) {
                for (String key : keylist) {
                    if (preferences.contains(key)) {
                        isValidPref = true;
                        Log.i(TAG, "getBackupData pref exists");
                        break;
                    }
                }
            }

            if (isValidPref) {
                // Preference path: the marker makes backupPrepared read timestamps from
                // preferences, so no auth or server request is made.
                getBackupItemSize("pick_data_from_prefs");
            } else {
                initWorkerThread();
                registerForConnectionChanges(mContext);
                isBackupOngoing = false;
                // BNR_BACKUP_GET_ITEMS tells onResult that a failure should still produce an
                // all-zero listing.
                setCurrentState(GlobalConst.BNR_BACKUP_GET_ITEMS);
                Log.i(TAG, "getBackupData  will send message =" +mHandler);
                requestedTask = GET_BACKUPDATA_V2;
                Message msg = mHandler.obtainMessage(GET_SAMSUNG_ACCOUNT_AUTH_DATA, 0, 0);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Restore counterpart of getBackupData. A running, paused or resumed restore gets its cached
     * payloads and progress, a cancelled one gets the cached listing, and otherwise devices are
     * listed again from the server.
     */
    public void getRestoreData(Context context, String btAddress) {

        Log.i(TAG, "getRestoreData");

        mContext = context;
        mBTAddress = btAddress;

        int currentState = getCurrentState();
        if (currentState == GlobalConst.BNR_RESTORE_START || currentState == GlobalConst.BNR_RESTORE_PAUSE || currentState == GlobalConst.BNR_RESTORE_RESUME) {
            Log.i(TAG, "status is bnr_restore_start backup data : " + backupItemData);
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
            intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR);
            intent.putExtra("request", "bnr_restore_get_devices_list_info");
            intent.putExtra("restore_items", restoreItemData);
            intent.putExtra("restore_items_list", restoreItemsList);
            intent.putExtra("restore_progress_data", restoreProgressData);
            intent.putExtra("progress", actualPerRestored);
            BroadcastHelper.sendBroadcast(mContext, intent);
        } else if (currentState == GlobalConst.BNR_RESTORE_CANCEL) {
            Log.i(TAG, "status is bnr_restore_cancel backup data : " + backupItemData);
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
            intent.putExtra("what", GlobalConst.JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR);
            intent.putExtra("request", "bnr_restore_get_devices_list_info");
            intent.putExtra("restore_items", restoreItemData);
            intent.putExtra("restore_items_list", restoreItemsList);
            BroadcastHelper.sendBroadcast(mContext, intent);
        } else {
            initWorkerThread();
            registerForConnectionChanges(mContext);
            Log.i(TAG, "getRestoreData  will send message =" +mHandler);
            // Same two-step listing as getDevicesList, reached when no restore is active.
            requestedTask = GET_DEVICES_LIST_V2;

            tasks = new int[] {GET_ALL_DEVICES_INFO_V2};
            taskNo = 0;
            Message msg = mHandler.obtainMessage(GET_SAMSUNG_ACCOUNT_AUTH_DATA, 0, 0);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * items is a comma list of device ids such as "a,b"; they are deleted in that order after
     * auth. No connectivity receiver is registered for deletion.
     */
    public void deleteDevices(Context context, String btAddress, String items) {

        Log.i(TAG, "deleteDevices items : " + items);

        mContext = context;
        mBTAddress = btAddress;
        deleteResponseNo = 0;
        deviceItems = items.split(",");
        initWorkerThread();
        Log.i(TAG, "deleteDevices  will send message =" +mHandler);
        requestedTask = DELETE_BACKUP_V2;

        Message msg = mHandler.obtainMessage(GET_SAMSUNG_ACCOUNT_AUTH_DATA, 0, 0);
        mHandler.sendMessage(msg);
    }

    /**
     * items is a JSON array whose first element gives device_id and restore_item_list entries with
     * restore_item. For example,
     * [{"device_id":"d1","restore_item_list":[{"restore_item":"not"},{"restore_item":"set"}]}]
     * gives restoreDID d1 and restoreItems {"set","not"}. Any further elements are ignored.
     */
    public void doRestore(Context context, String btAddress, String items, String notiDisplayItems, boolean isOOBE) {

        Log.i(TAG, "doRestore items : " + items);

        mContext = context;
        mBTAddress = btAddress;
        isOOBERestore = isOOBE;

        try {
            JSONArray restoreObj = new JSONArray(items);
            JSONObject device = restoreObj.getJSONObject(0);
            restoreDID = device.getString("device_id");
            JSONArray restoreItemList = device.getJSONArray("restore_item_list");
            restoreItems = new String[restoreItemList.length()];
            for (int i = 0; i < restoreItemList.length(); i++) {
                JSONObject item = restoreItemList.getJSONObject(i);
                restoreItems[i] = item.getString("restore_item");
            }
            // Settings go first so they are downloaded first and lead the list given to
            // BackupHelper.doRestore.
            reorderSettingsItem();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setCurrentState(GlobalConst.BNR_RESTORE_START);

        notiDisplayItemsString = notiDisplayItems;
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        initWorkerThread();

        registerForConnectionChanges(mContext);
        Log.i(TAG, "doRestore  will send message =" +mHandler);
        requestedTask = PERFORM_RESTORE_V2;

        showNotification(String.format(mContext.getResources().getString(R.string.restoring_noti_progress), 0),
                notiDisplayItemsString, "d.BNR_CHANNEL_ID", "restore", true);

        Message msg = mHandler.obtainMessage(GET_SAMSUNG_ACCOUNT_AUTH_DATA, 0, 0);
        mHandler.sendMessage(msg);
    }

    /**
     * Sets the cancel state first, so the connection receiver no longer pauses or resumes this
     * backup and onResult stops dropping replies for it. It then shows a cancelling notice and
     * posts a full cancel tagged "backup".
     */
    public void cancelBackup(Context context, String btAddress) {

        Log.i(TAG, "cancelBackup");

        mContext = context;
        mBTAddress = btAddress;
        initWorkerThread();
        setCurrentState(GlobalConst.BNR_BACKUP_CANCEL);
        Log.i(TAG, "cancelBackup  will send message =" +mHandler);

        showNotification(mContext.getResources().getString(R.string.cancelling_backup_noti),
                mContext.getResources().getString(R.string.cancelling_backup_description), "d.BNR_CHANNEL_ID", "backup", true);

        Message msg = mHandler.obtainMessage(TASK_CANCELLED, 0, 0);
        Bundle taskInfo = new Bundle();
        taskInfo.putString("current_task", "backup");
        msg.setData(taskInfo);
        mHandler.sendMessage(msg);
    }

    /**
     * Same as cancelBackup for a restore: the cancel state, a cancelling notice, then a full
     * cancel tagged "restore".
     */
    public void cancelRestore(Context context, String btAddress) {
        Log.i(TAG, "cancelRestore");

        mContext = context;
        mBTAddress = btAddress;
        initWorkerThread();
        setCurrentState(GlobalConst.BNR_RESTORE_CANCEL);
        Log.i(TAG, "cancelRestore  will send message =" +mHandler);

        showNotification(mContext.getResources().getString(R.string.cancelling_restore_noti),
                null, "d.BNR_CHANNEL_ID", "restore", true);

        Message msg = mHandler.obtainMessage(TASK_CANCELLED, 0, 0);
        Bundle taskInfo = new Bundle();
        taskInfo.putString("current_task", "restore");
        msg.setData(taskInfo);
        mHandler.sendMessage(msg);
    }

    /**
     * Posts a full cancel tagged "delete" without changing currentState, so deleteResponseNo still
     * tells the UI which ids were already removed.
     */
    public void cancelDelete(Context context, String btAddress) {
        Log.i(TAG, "cancelDelete");

        mContext = context;
        mBTAddress = btAddress;
        initWorkerThread();
        Log.i(TAG, "cancelDelete  will send message =" +mHandler);

        Message msg = mHandler.obtainMessage(TASK_CANCELLED, 0, 0);
        Bundle taskInfo = new Bundle();
        taskInfo.putString("current_task", "delete");
        msg.setData(taskInfo);
        mHandler.sendMessage(msg);
    }

    /**
     * Every backup and restore notice uses id 9110, so each one replaces the previous. Tapping
     * sends a broadcast naming backup or restore, except while isOOBERestore is set. Nothing is
     * shown until doBackup or doRestore has fetched notificationManager.
     */
    private void showNotification(String contentTitle, String contentText, String channelID, String backupOrRestore, boolean isOnGoing) {

        Log.i(TAG, "showNotification contentTitle = " + contentTitle + " contentText=" + contentText
                + " channelID=" + channelID + "pendingIntentKey = " + backupOrRestore + " isOnGoing=" + isOnGoing);
        Notification notification;
        if (mContext == null) {
            mContext = HMApplication.getAppContext();
        }
        Intent notificationIntent = new Intent();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelID);
        notificationIntent.setAction("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI");
        notificationIntent.putExtra("isBackupOrRestore", backupOrRestore);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extra for each notice.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setContentTitle(contentTitle)
                .setSmallIcon(R.drawable.wear_indicator)
                .setAutoCancel(true)
                .setOngoing(isOnGoing);

        if (contentText != null) {
            builder.setContentText(contentText);
        }

        if (!isOOBERestore) {
            builder.setContentIntent(pendingIntent);
        }

        notification= builder.build();
        Log.i(TAG, "Will Notify");
        if (notificationManager != null ) {
            notificationManager.notify(9110, notification);
        }

    }

    /**
     * Records the current network type and registers a receiver that pauses, resumes or cancels a
     * running backup (state 2) or restore (state 7) as connectivity changes. Each call unregisters
     * the previous receiver, creates a new one and stores it in connectionBroadcastReceiver, which
     * the completion paths unregister.
     */
    private void registerForConnectionChanges(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        currentNetwork = connMgr.getActiveNetworkInfo();
        Log.i(TAG, "registerForConnectionChanges currentNetwork = " + currentNetwork);
        // mobileDataType keeps the last known network type, because a lost network reports null.
        // The receiver uses it to tell a Wi-Fi drop from a mobile one.
        if (currentNetwork != null) {
            mobileDataType = currentNetwork.getTypeName();
        }

        // Only one receiver is kept at a time; the previous one is removed before the new one is
        // made.
        if (connectionBroadcastReceiver != null) {
            mContext.unregisterReceiver(connectionBroadcastReceiver);
        }
        connectionBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                String intentAction = intent.getAction();
                Log.i(TAG, " intent action : " + intentAction);
                // This action lets another component set currentState directly from its status
                // extra.
                if (intentAction.equalsIgnoreCase("setStatusOnGearConnectionChange")) {
                    int status = intent.getIntExtra("status", 0);
                    Log.i(TAG, " intent status : " + status);
                    setCurrentState(status);
                } else {
                    ConnectivityManager connMgr = (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    currentNetwork = connMgr.getActiveNetworkInfo();

                    Log.i(TAG, "currentNetwork = " + currentNetwork + " intent action : " + intentAction);
                    if (currentNetwork != null) {
                        mobileDataType = currentNetwork.getTypeName();
                        Log.i(TAG, "type = " + currentNetwork.getTypeName());
                        Log.i(TAG, "status = " + currentNetwork.getDetailedState());
                    }

                    Log.i(TAG, "registerForConnectionChanges mobileDataType = " + mobileDataType);

                    if (currentNetwork != null && currentNetwork.isConnected()) {
                        // Only Wi-Fi resumes a paused task, and a task is paused only after a
                        // Wi-Fi drop.
                        if((currentNetwork.getTypeName()).equalsIgnoreCase("WIFI")) {
                            if (getCurrentState() == GlobalConst.BNR_BACKUP_PAUSE) {
                                Log.i(TAG, "backup pause to resume");
                                if (connectionHandler != null) {
                                    connectionHandler.removeCallbacks(pauseTimer);
                                    connectionHandler = null;
                                }
                                // The saved step is reposted with its data, repeating the request
                                // whose reply onResult dropped while offline.
                                Log.i(TAG, "backup pause to resume savedMessage.arg1 : " + savedMessage.arg1 + " savedMessage.what : " + savedMessage.what);
                                Message msg = mHandler.obtainMessage();
                                msg.what = savedMessage.what;
                                msg.setData(savedMessage.getData());
                                mHandler.sendMessage(msg);
                                setCurrentState(GlobalConst.BNR_BACKUP_START);
                            } else if (getCurrentState() == GlobalConst.BNR_RESTORE_PAUSE) {
                                Log.i(TAG, "restore pause to resume");
                                if (connectionHandler != null) {
                                    connectionHandler.removeCallbacks(pauseTimer);
                                    connectionHandler = null;
                                }
                                setCurrentState(GlobalConst.BNR_RESTORE_START);
                                Log.i(TAG, "restore pause to resume savedMessage.arg1 : " + savedMessage.arg1 + " savedMessage.what : " + savedMessage.what);
                                Message msg = mHandler.obtainMessage();
                                msg.what = savedMessage.what;
                                msg.setData(savedMessage.getData());
                                mHandler.sendMessage(msg);
                            }
                        }
                    } else if (intentAction.
                            equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
                        // With no network, a lost Wi-Fi connection pauses the task for up to a
                        // minute, while a lost mobile connection cancels it at once.
                        if (mobileDataType != null && mobileDataType.equalsIgnoreCase("WIFI")) {
                            if (getCurrentState() == GlobalConst.BNR_BACKUP_START) {
                                Log.i(TAG, "backup pause start currentMessage : " + currentMessage.what);
                                // The step in progress is saved so it can be repeated on resume.
                                savedMessage = currentMessage;
                                Message msg = mHandler.obtainMessage();
                                msg.arg1 = 0;
                                mHandler.sendMessage(msg);
                                setCurrentState(GlobalConst.BNR_BACKUP_PAUSE);
                                // new Handler() binds to the thread running this receiver, the
                                // main thread for a context-registered receiver. If the task is
                                // still paused after 60000 ms, the UI is told and a full cancel is
                                // posted.
                                connectionHandler = new Handler();
                                pauseTimer = new Runnable() {
                                    @Override
                                    public void run() {
                                        if(getCurrentState() == GlobalConst.BNR_BACKUP_PAUSE) {
                                            Log.i(TAG, "One minute over in bnr_backup_pause");
                                            Intent intent = new Intent();
                                            intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
                                            intent.putExtra("backup_status", "backup_cancelled");
                                            BroadcastHelper.sendBroadcast(mContext, intent);
                                            Message msg = mHandler.obtainMessage(TASK_CANCELLED, 0, 0);
                                            Bundle taskInfo = new Bundle();
                                            taskInfo.putString("current_task", "backup");
                                            msg.setData(taskInfo);
                                            mHandler.sendMessage(msg);
                                        }
                                    }
                                };
                                connectionHandler.postDelayed(pauseTimer, 60000);
                            } else if (getCurrentState() == GlobalConst.BNR_RESTORE_START) {
                                Log.i(TAG, "restore pause start currentMessage : " + currentMessage.what);
                                savedMessage = currentMessage;
                                Message msg = mHandler.obtainMessage();
                                msg.arg1 = 0;
                                mHandler.sendMessage(msg);
                                setCurrentState(GlobalConst.BNR_RESTORE_PAUSE);
                                connectionHandler = new Handler();
                                pauseTimer = new Runnable() {
                                    @Override
                                    public void run() {
                                        if(getCurrentState() == GlobalConst.BNR_RESTORE_PAUSE) {
                                            Log.i(TAG, "One minute over in bnr_restore_pause");
                                            Intent intent = new Intent();
                                            intent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                                            intent.putExtra("restore_status", "restore_cancelled");
                                            BroadcastHelper.sendBroadcast(mContext, intent);
                                            Message msg = mHandler.obtainMessage(TASK_CANCELLED, 0, 0);
                                            Bundle taskInfo = new Bundle();
                                            taskInfo.putString("current_task", "restore");
                                            msg.setData(taskInfo);
                                            mHandler.sendMessage(msg);
                                        }
                                    }
                                };
                                connectionHandler.postDelayed(pauseTimer, 60000);
                            }
                        } else if (mobileDataType != null && mobileDataType.equalsIgnoreCase("MOBILE")) {
                            // With mobile data gone there is no pause: the UI is told and a full
                            // cancel is posted at once.
                            if (getCurrentState() == GlobalConst.BNR_BACKUP_START) {
                                Log.i(TAG, "Mobile data off so sending backup cancel!!");
                                Intent cancelIntent = new Intent();
                                cancelIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR");
                                cancelIntent.putExtra("backup_status", "backup_cancelled");
                                BroadcastHelper.sendBroadcast(mContext, cancelIntent);
                                Message msg = mHandler.obtainMessage(TASK_CANCELLED, 0, 0);
                                Bundle taskInfo = new Bundle();
                                taskInfo.putString("current_task", "backup");
                                msg.setData(taskInfo);
                                mHandler.sendMessage(msg);
                            } else if (getCurrentState() == GlobalConst.BNR_RESTORE_START) {
                                Log.i(TAG, "Mobile data off so sending restore cancel!!");
                                Intent cancelIntent = new Intent();
                                cancelIntent.setAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
                                cancelIntent.putExtra("restore_status", "restore_cancelled");
                                BroadcastHelper.sendBroadcast(mContext, cancelIntent);
                                Message msg = mHandler.obtainMessage(TASK_CANCELLED, 0, 0);
                                Bundle taskInfo = new Bundle();
                                taskInfo.putString("current_task", "restore");
                                msg.setData(taskInfo);
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("setStatusOnGearConnectionChange");
        // Registered on the given context for Wi-Fi state changes, connectivity changes and the
        // custom status action.
        context.registerReceiver(connectionBroadcastReceiver, filter);
        Log.i(TAG, "registerForConnectionChanges registered");
    }

    /**
     * Names the encrypted preferences file after the connected device's model and address, as
     * "<model>_<address>_backupDataItems", so each device keeps its own timestamps. It uses the
     * currently connected address, not mBTAddress.
     */
    private String getBackupPrefFileName() {
        String connectedBTAddress = HMApplication.getWearableConnectionMgr()
                .getConnectedBTAddress();
        String model_no = BandInfoManager.getInstance().getModelNumber(connectedBTAddress);
        String prefFile = model_no + "_" + connectedBTAddress + "_"
                + BACKUP_DATA_ITEMS_SHARED_PREF;
        Log.i(TAG, "getBackupPrefFileName prefFile : " + prefFile);
        return prefFile;
    }

    /**
     * Case 1001 stores the backup selection and 1002 the restore selection; other ids are ignored.
     */
    public void setSelectedList(String itemList, int case_id) {
        Log.i(TAG, "setSelectedList() ongoing_case : " + case_id);

        if(case_id == 1001) {
            backupItemsList = itemList;
        } else if (case_id == 1002) {
            restoreItemsList = itemList;
        }

    }

    /**
     * Moves the first settings key to the front by swapping: {"not","wat","set"} becomes
     * {"set","wat","not"}. The key is written back as lowercase "set", and nothing changes when it
     * is already first or absent.
     */
    private void reorderSettingsItem() {

        for(int i=0; i<restoreItems.length; i++) {
            if(restoreItems[i].equalsIgnoreCase("set") && i>0) {
                String temp = restoreItems[0];
                restoreItems[0] = "set";
                restoreItems[i] = temp;
                Log.i(TAG, "reorderSettingsItem() restoreItems after reordering : " + Arrays.toString(restoreItems));
                return;
            }
        }
        Log.i(TAG, "reorderSettingsItem() restoreItems : " + Arrays.toString(restoreItems));
    }

}
