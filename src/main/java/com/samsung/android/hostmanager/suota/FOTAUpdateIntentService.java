/*
 * Runs one update request per incoming intent on the IntentService worker thread: it reads a
 * request code and an optional ResultReceiver from the extras, then starts a version lookup or a
 * binary download with itself as the DeviceStubListener. Results come back through the listener
 * callbacks, which reply to the receiver via the sendMessage overloads and, for downloads,
 * broadcast progress failures. The callbacks read mCurrentRequestType, mReceiver and
 * mProgressBroadcastIntent, so those fields must already have been set by onHandleIntent for the
 * request being answered. A size request chains the version lookup, an extension check, a size
 * query and a version comparison before it replies.
 */
package com.samsung.android.hostmanager.suota;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.DeviceSWDownload;
import com.samsung.android.hostmanager.suota.utils.DeviceStubData;
import com.samsung.android.hostmanager.suota.utils.DeviceStubListener;
import com.samsung.android.hostmanager.suota.utils.DeviceStubUtil;
import com.samsung.android.hostmanager.suota.utils.FOTAConstants.Notification_Id;
import com.samsung.android.hostmanager.suota.utils.Util;

import java.util.Locale;

public class FOTAUpdateIntentService extends IntentService implements DeviceStubListener {
    /**
     * Codes read from the REQUEST_TYPE extra; only SIZE, VERSION and DOWNLOAD start any work, COPY
     * only logs and COPYING and DOWNLOADING do nothing.
     */
    public interface Request_Type {
        int REQUEST_DEVICE_SW_SIZE = 0xF001;
        int REQUEST_DEVICE_SW_VERSION = 0xF002;
        int REQUEST_DEVICE_SW_DOWNLOAD = 0xF003;
        int REQUEST_DEVICE_SW_DOWNLOADING = 0xF004;
        int REQUEST_DEVICE_SW_COPY = 0xF005;
        int REQUEST_DEVICE_SW_COPYING = 0xF006;
    }
    /**
     * Sent as ResultReceiver result codes; RESPONSE_OK and RESPONSE_FAIL are also sent as the int
     * payload of other codes.
     */
    public interface Response_Type {
        int RESPONSE_DEVICE_SW_SIZE = 0xF013;
        int RESPONSE_DEVICE_SW_VERSION = 0xF014;
        int RESPONSE_DEVICE_SW_DOWNLOAD_DONE = 0xF016;
        int RESPONSE_DEVICE_SW_DOWNLOAD_FAIL = 0xF017;

        int RESPONSE_FAIL = 0xF012;
        int RESPONSE_OK = 0xF011;

        int REQUEST_DEVICE_SW_DOWNLOAD_PROGRESS = 0xF019;

        int RESPONSE_DEVICE_SW_COPY_FAIL = 0xF018;
        int RESPONSE_DEVICE_SW_UPDATE_CONTENT = 0xF015;
    }

    /**
     * RESULT_DATA is the bundle key for every reply, whose payload type depends on the overload
     * used: String[], long or int.
     */
    public static final String RESULT_MESSENGER = "FOTAUpdateIntentService.Messenger";
    public static final String REQUEST_TYPE = "requestType";
    public static final String RESULT_DATA = "resultData";

    private static final String TAG = FOTAUpdateIntentService.class.getSimpleName();

    /**
     * Overwritten by each intent and read later by onGetDeviceVersion to decide what the version
     * lookup was for.
     */
    private int mCurrentRequestType;
    /**
     * Left unchanged when an intent has no extras, so replies then go to whatever receiver an
     * earlier intent supplied, or nowhere.
     */
    private ResultReceiver mReceiver = null;
    private Context mContext;
    private int mFOTANotificationProcessState;
    /**
     * Created only for download requests; until then sendBroadcastMessage does nothing.
     */
    private android.content.Intent mProgressBroadcastIntent;

    public FOTAUpdateIntentService() {
        super(FOTAUpdateIntentService.class.getName());
        // With redelivery on, if the process dies inside onHandleIntent the system restarts the
        // service and delivers the same intent again.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mContext = HMApplication.getAppContext();
        OTALOG.i(TAG, "FOTAUpdateIntentService is started!!");
        if (intent == null) {
            return;
        }
        // A missing extra yields 0, which falls to the default branch below and only logs.
        mCurrentRequestType = intent.getIntExtra(REQUEST_TYPE, 0);

        if(intent.getExtras() != null) {
            mReceiver = intent.getParcelableExtra(FOTAUpdateIntentService.RESULT_MESSENGER);
        } else {
            OTALOG.i(TAG, "bundle is null");
        }

        OTALOG.d(TAG, String.format(Locale.US, "mCurrentRequestType - 0x%X", mCurrentRequestType));
        if(mCurrentRequestType == Request_Type.REQUEST_DEVICE_SW_SIZE) {
            OTALOG.d(TAG, "REQUEST_DEVICE_SW_SIZE");
        } else if(mCurrentRequestType == Request_Type.REQUEST_DEVICE_SW_VERSION) {
            OTALOG.d(TAG, "REQUEST_DEVICE_SW_VERSION");
        } else if(mCurrentRequestType == Request_Type.REQUEST_DEVICE_SW_DOWNLOAD) {
            OTALOG.d(TAG, "REQUEST_DEVICE_SW_DOWNLOAD");
        } else if(mCurrentRequestType == Request_Type.REQUEST_DEVICE_SW_DOWNLOADING) {
            OTALOG.d(TAG, "REQUEST_DEVICE_SW_DOWNLOADING");
        } else if(mCurrentRequestType == Request_Type.REQUEST_DEVICE_SW_COPYING) {
            OTALOG.d(TAG, "REQUEST_DEVICE_SW_COPYING");
        }

        // Only logged later, in onDownloadDeviceSwSuccess.
        mFOTANotificationProcessState = Util.getFOTAStatus(mContext);

        switch(mCurrentRequestType) {
            case Request_Type.REQUEST_DEVICE_SW_COPY: {
                OTALOG.d(TAG, "REQUEST_DEVICE_SW_COPY");
            } break;
            case Request_Type.REQUEST_DEVICE_SW_COPYING:
            case Request_Type.REQUEST_DEVICE_SW_DOWNLOADING: {
            }break;
            case Request_Type.REQUEST_DEVICE_SW_DOWNLOAD: {
                // This URL is the one stored by a prior size request in onGetDeviceVersion.
                String url = Util.getLatestSWVersionDownloadUrl(mContext);
                OTALOG.d(TAG, "url: " + url);
                mProgressBroadcastIntent = new android.content.Intent("com.samsung.android.modenplugin.suota.action.FOTA_PROGRESS_DOWNLOADING");
                // An empty stored URL means no download is attempted and progress -1 is broadcast
                // instead.
                if(!"".equals(url)) {
                    DeviceSWDownload download = new DeviceSWDownload();
                    download.setUrl(url);
                    download.setListener(this);
                    // run() is invoked directly here, not passed to a new Thread by this code.
                    download.run();
                } else {
                    OTALOG.d(TAG, "sendBroadcast - progress: -1, url is not vaild!!");
                    sendBroadcastMessage(-1);
                }
            }break;
            case Request_Type.REQUEST_DEVICE_SW_VERSION: {
                // Same lookup as the size request; onGetDeviceVersion tells them apart by
                // mCurrentRequestType and does nothing further for this one.
                DeviceStubUtil.checkLatestDeviceVersionInfo(this);
            }break;
            case Request_Type.REQUEST_DEVICE_SW_SIZE: {
                DeviceStubUtil.checkLatestDeviceVersionInfo(this);
            }break;
            default: {
                OTALOG.d(TAG, "Unknown Request_Type - " + mCurrentRequestType);
            }
        }
        OTALOG.i(TAG, "FOTAUpdateIntentService is finished!!");
    }

    /**
     * Each overload wraps its payload under RESULT_DATA and always returns true; without a
     * receiver the reply is only logged and dropped.
     */
    private boolean sendMessage(int resultCode, String[] msg) {
        Bundle b = new Bundle();
        b.putStringArray(RESULT_DATA, msg);
        if(mReceiver != null)
            mReceiver.send(resultCode, b);
        else
            OTALOG.d(TAG, "mReceiver is null");
        return true;
    }

    private boolean sendMessage(int resultCode, long msg) {
        Bundle b = new Bundle();
        b.putLong(RESULT_DATA, msg);
        if(mReceiver != null)
            mReceiver.send(resultCode, b);
        else
            OTALOG.d(TAG, "mReceiver is null");
        return true;
    }

    private boolean sendMessage(int resultCode, int msg) {
        Bundle b = new Bundle();
        b.putInt(RESULT_DATA, msg);
        if(mReceiver != null)
            mReceiver.send(resultCode, b);
        else
            OTALOG.d(TAG, "mReceiver is null");
        return true;
    }

    /**
     * A value of -1 signals failure; setPackage limits delivery to receivers in that one package.
     */
    private void sendBroadcastMessage(int result) {
        if(mProgressBroadcastIntent != null) {
            mProgressBroadcastIntent.putExtra("fota_progress", result);
            mProgressBroadcastIntent.setPackage("com.samsung.android.modenplugin");
            mContext.sendBroadcast(mProgressBroadcastIntent);
        }
    }

    /**
     * These overrides only delegate to IntentService, so onStartCommand's return reflects the
     * redelivery flag set in the constructor.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startingID) {
        super.onStart(intent, startingID);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {
        super.setIntentRedelivery(enabled);
    }

    @Override
    public void onGetDeviceVersion(DeviceStubData data) {
        OTALOG.d(TAG, String.format(Locale.US, "<<onGetDeviceVersion>> mCurrentRequestType: 0x%X",
                mCurrentRequestType));
        switch(mCurrentRequestType) {
            case Request_Type.REQUEST_DEVICE_SW_SIZE: {
                String downloadUrl = data.getDownloadURL();
                OTALOG.d(TAG, "downloadUrl: " + downloadUrl);

                // The URL is saved before the extension check, so a later download request can use
                // it even if this request reports failure.
                Util.setLatestSWVersionDownloadUrl(downloadUrl, mContext);
                // For a name such as fw_1.2.zip the split gives fw_1, 2 and zip, so the last piece
                // zip passes; fw.bin gives bin and fails; a name without a dot is its own last
                // piece and fails.
                String[] strs = DeviceStubUtil.getFOTABinaryName().split("\\.");
                if(strs.length > 0) {
                    String extension = strs[strs.length - 1];
                    OTALOG.d(TAG, "extension: " + extension);
                    if(!"zip".equals(extension)) {
                        sendMessage(Response_Type.RESPONSE_DEVICE_SW_DOWNLOAD_FAIL, Response_Type.RESPONSE_FAIL);
                        break;
                    }
                }

                // An empty URL skips the size query and replies SW_SIZE with 0L.
                if(!downloadUrl.isEmpty()) {
                    DeviceStubUtil.checkLatestDeviceBinarySize(this, downloadUrl);
                } else {
                    sendMessage(FOTAUpdateIntentService.Response_Type.RESPONSE_DEVICE_SW_SIZE, 0L);
                }
            }break;
            case Request_Type.REQUEST_DEVICE_SW_VERSION: {
            }break;
            default: {
                OTALOG.d(TAG, "Unknown Request_Type");
            }
        }
    }

    @Override
    public void onCheckDeviceVersionFailed() {
        OTALOG.d(TAG, "<<onCheckDeviceVersionFailed>>");
        // Failure is reported as a VERSION reply with a FAIL payload whichever request started the
        // lookup.
        sendMessage(FOTAUpdateIntentService.Response_Type.RESPONSE_DEVICE_SW_VERSION,
                Response_Type.RESPONSE_FAIL);
    }

    @Override
    public void onDownloadDeviceSwFail() {
        OTALOG.d(TAG, "<<onDownloadDeviceSwFail>>");
        OTALOG.d(TAG, "sendBroadcast - progress: -1, download is failed");
        // The broadcast only goes out if this service handled a download request; the receiver
        // reply is sent regardless.
        sendBroadcastMessage(-1);
        sendMessage(Response_Type.RESPONSE_DEVICE_SW_DOWNLOAD_FAIL, Response_Type.RESPONSE_FAIL);
    }

    @Override
    public void onDownloadDeviceSwSuccess(String filePath, String fileName, long size) {
        OTALOG.d(TAG, "<<onDownloadDeviceSwSuccess>>");
        OTALOG.d(TAG, String.format(Locale.US, "mFOTANotificationProcessState: 0x%X",
                mFOTANotificationProcessState));
        // Replies with path and name as a two-element String[]; the size argument is not sent.
        sendMessage(FOTAUpdateIntentService.Response_Type.RESPONSE_DEVICE_SW_DOWNLOAD_DONE, new String[] { filePath, fileName });
    }

    @Override
    public void onGetDeviceSwSize(long swBinarySizeInByte) {
        OTALOG.d(TAG, "<<onGetDeviceSwSize>> size: " + swBinarySizeInByte);
        if(swBinarySizeInByte > 0) {
            int result = Response_Type.RESPONSE_FAIL;
            String newDeviceSwVersion;
            String storedServerVersion;
            String storedCurServerVersion;
            // Stored before the limit check, so oversized values are saved too.
            Util.setLatestSWVersionDownloadSize(swBinarySizeInByte, mContext);
            // binaries larger than 200 MB are rejected
            if(swBinarySizeInByte <= 209715200L) {
                // Exactly 209715200 bytes passes; 209715201 takes the else branch, which shows a
                // notification and dialog 12 but sends no reply.
                newDeviceSwVersion = DeviceStubData.getInstance().getSWVersion();

                storedServerVersion = Util.getLatestDeviceSWVersionInfo(mContext);
                storedCurServerVersion = Util.getCurDeviceSWVersionInfoInServer(mContext);

                OTALOG.d(TAG, "newDeviceSwVersion: " +newDeviceSwVersion + " , storedServerVersion: " + storedServerVersion
                        + " , storedCurServerVersion: " + storedCurServerVersion);

                // A version different from the last one stored resets the intentionally-closed
                // flag to false.
                if (!newDeviceSwVersion.equals(storedCurServerVersion)) {
                    Util.setFOTAProcessIsIntentionallyClosed(false, mContext);
                    OTALOG.d(TAG, "Current FOTA version from server is different from saved FOTA version from preference.");
                }

                // The preference is updated here, but the local storedCurServerVersion still holds
                // the old value used in the comparison below.
                Util.setCurDeviceSWVersionInfoInServer(newDeviceSwVersion, mContext);

                if(DeviceStubUtil.isLatestDeviceSWUpdated(newDeviceSwVersion)) {
                    if ("".equals(storedServerVersion)) {
                        result = Response_Type.RESPONSE_OK;
                    }
                    else {
                        if(DeviceStubUtil.isLatestSWVersion(storedCurServerVersion,
                                newDeviceSwVersion, false)) {
                            result = Response_Type.RESPONSE_OK;
                        }
                        else {
                            if (Util.getHomeSwUpdateDNSValue(mContext)) {
                                OTALOG.i(TAG, "FOTA Binary info that you're having is up to date");
                            } else {
                                result = Response_Type.RESPONSE_OK;
                            }
                        }
                    }
                }
                sendMessage(FOTAUpdateIntentService.Response_Type.RESPONSE_DEVICE_SW_VERSION, result);
            } else {
                HostManager.instance.showSelectedNotification(Notification_Id.UPDATE_CANCELED);
                IUHostManager.getInstance().showSelectedDialog(12);
            }
        } else {
            // A zero or negative size replies SW_SIZE with 0L and shows dialog -1.
            sendMessage(FOTAUpdateIntentService.Response_Type.RESPONSE_DEVICE_SW_SIZE, 0L);
            IUHostManager.getInstance().showSelectedDialog(-1);
        }
    }

    @Override
    public void onCheckDeviceSwSizeFailed() {
        OTALOG.d(TAG, "<<onCheckDeviceSwSizeFailed>>");
        // Same 0L reply as a zero size, but no dialog is shown.
        sendMessage(Response_Type.RESPONSE_DEVICE_SW_SIZE, 0L);
    }

    @Override
    public void onUpdateDownloadingProgress(int progress) {
        OTALOG.d(TAG, "<<onUpdateDownloadingProgress>> - " + progress + "%");
        // Progress goes only to the receiver, as an int under the progress code; no broadcast is
        // sent.
        sendMessage(Response_Type.REQUEST_DEVICE_SW_DOWNLOAD_PROGRESS, progress);
    }
}
