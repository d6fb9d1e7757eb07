package com.samsung.android.modenplugin;

import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.modenplugin.activity.handwash.IHandWashHMAckCallback;
import com.samsung.android.modenplugin.activity.labs.LabResponseHandler;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.io.IOException;

/**
 * Client-side wrapper over the bound host manager service (mIUHostManager), plus one slot per
 * screen for its Handler or callback. Each setter replaces whatever was stored before, so only one
 * listener per slot receives events, and passing null clears it. Most remote calls here first
 * check that the service is bound and log RemoteException instead of throwing, falling back to a
 * default value.
 */
public class HostManagerInterface extends BaseHostManagerInterface {
    private final static String TAG = HostManagerInterface.class.getSimpleName();
    private Handler mUPSHandlerListener;
    private Handler mBackupRestoreListener;
    private Handler mCMScanFinishedSetupListener;
    private Handler mCMBondStateChangedSetupListener;
    private Handler mCMBondStateChangedSetupListener2;
    private Handler mCMDeviceScanResultSetupListener;
    private Handler mRestoreListener;
    private Handler mPairedDeviceSetupListener;
    private Handler mRestoreHandler;
    private Handler mMainActivitySetupListener;
    private Handler mConnectionsGroupListener;
    private Handler mClockSettingsMainListener;
    private Handler mFindMyWearableSetupListener;
    private Handler mControlRemotelyFMGSetupListener;
    private Handler mSettingListener;
    private Handler mBatteryCardInfoListener;
    private Handler mBatteryUsageSetupListener;
    private Handler mSmartManagerBatteryListener;
    private Handler mADTCheckListener;
    private Handler mUninstallHandler;
    private Handler mUninstallWappHandler;
    private Handler mUninstallFontHandler;
    private Handler mUninstallIMEHandler;
    private Handler mUpdateBadgeHandler;
    private Handler mUpdateFotaProgress;
    private Handler mFotaFilesErrorHandler;
    private Handler mHomeFotaHandler;
    private Handler mUpdateFOTABadgeCountHandler;
    private Handler mSettingsFotaBadgeHandler;
    private Handler mWatchfaceEventHandler;
    private IHandWashHMAckCallback mHandWashHMAckListener;
    private Handler mLocationHandler;

    private LabResponseHandler mLabResponseHandler;

    /**
     * Static, so it is shared by every instance. It must be assigned before a connection started
     * by connectHostManager completes, because onConnected posts to it without a null check.
     */
    public static Handler mDisconnectHandler ;

    public interface wappsUninstallResultReceiver {
        void onWappsUninstallResultReceived(String packageName, int result);
    }

    public wappsUninstallResultReceiver mWappsUninstallResultReceiver;

    public interface TTSUninstallResultReceiver {
        void onTTSUninstallResultReceived(String packageName, int result);
    }

    public TTSUninstallResultReceiver mTtsUninstallResultReceiver;

    public interface IMEUnistallResultReceiver {
        void onIMEUninstallResultReceived(String packageName, int result);
    }

    public IMEUnistallResultReceiver imeUnistallResultReceiver;

    public interface FontUninstallResultReceiver {
        void onFontUninstallResultReceived(String packageName, int result);
    }

    public FontUninstallResultReceiver mFontUninstallResultReceiver;

    public void setADTCheckListenerListener(Handler testListener) {
        Log.i(TAG, "mADTCheckListener = " + testListener);
        this.mADTCheckListener = testListener;
    }

    public void setBatteryCardInfoListener(Handler testListener) {
        Log.i(TAG, "setBatteryCardInfoListener = " + testListener);
        this.mBatteryCardInfoListener = testListener;
    }

    public void setBatteryUsageSetupListener(Handler testListener) {
        Log.i(TAG, "setBatteryUsageSetupListener = " + testListener);
        this.mBatteryUsageSetupListener = testListener;
    }

    public void setSmartManagerBatteryListener(Handler testListener) {
        Log.i(TAG, "setSmartManagerBatteryListener = " + testListener);
        this.mSmartManagerBatteryListener = testListener;
    }

    public void setConnectionsGroupListener(Handler testListener) {
        Log.i(TAG, "mConnectionsGroupListener = " + testListener);
        this.mConnectionsGroupListener = testListener;
    }

    public void setClockSettingsMainListener(Handler testListener) {
        Log.i(TAG, "mClockSettingsMainListener = " + testListener);
        this.mClockSettingsMainListener = testListener;
    }

    public void setFindMyWearableSetupListener(Handler testListener) {
        Log.i(TAG, "mFindMyWearableSetupListener = " + testListener);
        this.mFindMyWearableSetupListener = testListener;
    }

    public void setControlRemotelyFMGSetupListener(Handler testListener) {
        Log.i(TAG, "mControlRemotelyFMGSetupListener = " + testListener);
        this.mControlRemotelyFMGSetupListener = testListener;
    }

    public void setCMDeviceScanResultSetupListener(Handler testListener) {
        Log.i(TAG, "setCMDeviceScanResultSetupListener = " + testListener);
        this.mCMDeviceScanResultSetupListener = testListener;
    }

    public void setCMScanFinishedSetupListener(Handler testListener) {
        Log.i(TAG, "setCMScanFinishedSetupListener = " + testListener);
        this.mCMScanFinishedSetupListener = testListener;
    }

    public void setCMBondStateChangedSetupListener(Handler testListener) {
        Log.i(TAG, "setCMScanFinishedSetupListener = " + testListener);
        this.mCMBondStateChangedSetupListener = testListener;
    }

    public void setCMBondStateChangedSetupListener2(Handler testListener2) {
        Log.i(TAG, "setCMScanFinishedSetupListener2 = " + testListener2);
        this.mCMBondStateChangedSetupListener2 = testListener2;
    }


    public void setPairedDeviceSetupListener(Handler testListener) {
        Log.i(TAG, "SCS::UI::setPairedDeviceSetupListener = " + testListener);
        this.mPairedDeviceSetupListener = testListener;
    }

    public void setMainActivitySetupListener(Handler testListener) {
        Log.i(TAG, "mMainActivitySetupListener = " + testListener);
        this.mMainActivitySetupListener = testListener;
    }

    public void setUPSHandlerListener(Handler testListener) {
        Log.i(TAG, "setUPSHandlerListener = " + testListener);
        this.mUPSHandlerListener = testListener;
    }

    public void setBackupHandlerListener(Handler testListener) {
        Log.i(TAG, "mBackupListener = " + testListener);
        this.mBackupRestoreListener = testListener;
    }

    public void setRestoreHandlerListener(Handler testListener) {
        Log.i(TAG, "mRestoreListener = " + testListener);
        this.mRestoreListener = testListener;
    }

    public void setSettingHandler(Handler mHandler) {
        Log.i(TAG, "setSettingHandler = " + mHandler);
        this.mSettingListener = mHandler;
    }

    protected void connectHostManager(final String deviceID, final int messageID, String deviceName) {
        final String method = "connectHostManager";
        Log.i(TAG, "gearoplugin "+method);
        // The callback is stored before init() starts binding, so it is already in place when the
        // connection is reported. messageID is captured only for logging; deviceID and deviceName
        // are not used here.
        connectCallbackLocal = new OnConnectedCbLocal() {
            @Override
            public void onConnected() {
                Log.i(TAG, "onConnected()::mIUHostManager.sendJSONDataFromApp() - messageID : " + messageID);
                // Drop the connection again 5 seconds after it has been established
                mDisconnectHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "mDisconnectHandler - disconnect()");
                        HostManagerInterface.this.disconnect(HostManagerApplication.getAppContext());
                    }
                }, 5000L);
            }
        };
        init(HostManagerApplication.getAppContext());
    }

    public void initObserver() {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.initObserver();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only logs the request; nothing is sent to the service.
     */
    public void requestAppinfoAgain(String deviceID, int messageID) {
        Log.i(TAG, "(App)HostManagerInterface.java::requestAppinfoAgain() " + "deviceID = " + deviceID + " messageID = " + messageID);
    }

    public void startSystemRestore(int messageID) {
        final String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        Log.i(TAG, "startSystemRestore" + " for deviceId = " + deviceId);
        // Without a current device ID the restore cannot be addressed to a watch. Failure is
        // reported instead as a broadcast that only receivers holding the unified host manager
        // permission get.
        if (deviceId != null) {
            try {
                mIUHostManager.startSytemRestore(deviceId, messageID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "startSystemRestore BnR Manager NULL !!!!");
            BroadcastHelper.sendBroadcast(mContext,
                    new Intent("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED"),
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
    }

    /**
     * Variant for a caller that already knows the device ID.
     */
    public void startSystemRestore(String deviceId, int messageID) {
        try {
            Log.i(TAG, "Listener" + "::(UHM)IUHostManager.java::registerListener() = " + mIHMListener);

            if (mIUHostManager != null) {
                // The listener is registered, keyed by its hash code as a string, before the
                // restore starts, so that progress and results for this request reach it.
                mIUHostManager.registerListener(String.valueOf(mIHMListener.hashCode()), mIHMListener);
                mIUHostManager.startSytemRestore(deviceId, messageID);
            } else {
                // When the service is not bound, this only starts binding. The restore request is
                // not kept or replayed, so the caller has to call again after connecting.
                Log.i(TAG, "startSystemRestore mIUHostManager is null- init() calling");
                init(HostManagerApplication.getAppContext());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public void registerGearLogs(String deviceID) {
        Log.i(TAG," TESTingLOG registerGearLogs ");
        try {
            // Does nothing beyond logging while the service is not bound.
            if (mIUHostManager != null) {
                Log.i(TAG," TESTingLOG TRUE-case registerGearLogs ");
                mIUHostManager.registerGearLogs(deviceID);
            } else {
                Log.i(TAG," TESTingLOG registerGearLogs mIUHostManager is null- init() calling");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void registerITEventForTpkInstallation(String deviceID) {
        try {
            if (mIUHostManager != null) {
                Log.i(TAG,"registerITEventForTpkInstallation mIUHostManager is not null");
                mIUHostManager.registerITEventForTpkInstallation(deviceID);
            } else {
                Log.i(TAG,"registerITEventForTpkInstallation mIUHostManager is null- init() calling");
                init(HostManagerApplication.getAppContext());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void startReset(String deviceID) {
        Log.i(TAG, "startReset()");
        try {
            // Silently ignored while the service is not bound.
            if (mIUHostManager != null) {
                mIUHostManager.startReset(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setRestoreListener(Handler hdl) {
        Log.i(TAG, "setRestoreListener = " + hdl);
        this.mRestoreHandler = hdl;
    }

    /**
     * Overwrites any earlier font receiver and always returns true. Only the wapps receiver has an
     * unregister method; the others are cleared by passing null.
     */
    public boolean registerFontUninstallResultReceiver(FontUninstallResultReceiver resultReceiver) {
        Log.i(TAG, "registerTtsUninstallResultReceiver() called");
        mFontUninstallResultReceiver = resultReceiver;
        return true;
    }


    public boolean registerIMEUninstallResultReceiver(IMEUnistallResultReceiver localIMEUnistallResultReceiver) {
        Log.i(TAG, "registerTtsUninstallResultReceiver() called");
        imeUnistallResultReceiver = localIMEUnistallResultReceiver;
        return true;
    }

    public boolean registerTtsUninstallResultReceiver(TTSUninstallResultReceiver resultReceiver) {
        Log.i(TAG, "registerTtsUninstallResultReceiver() called");
        mTtsUninstallResultReceiver = resultReceiver;
        return true;
    }

    public boolean registerWappsUninstallResultReceiver(wappsUninstallResultReceiver resultReceiver) {
        Log.i(TAG, "registerWappsUninstallResultReceiver() called");

        mWappsUninstallResultReceiver = resultReceiver;
        return true;
    }

    /**
     * Always returns true, even if no receiver was registered.
     */
    public boolean unregisterWappsUninstallResultReceiver() {
        Log.i(TAG, "unregisterWappsUninstallResultReceiver() called");
        mWappsUninstallResultReceiver = null;
        return true;
    }

    @Override
    protected IHostManagerListener getHMListener() {
        Log.i(TAG, "iu::gearoplugin "+"getHMListener = " + mIHMListener);
        return mIHMListener;
    }

    @Override
    protected String getPackageName() {
        // Returns null until a context is available, for example before init() has run.
        if (mContext != null) {
            Log.i(TAG, "iu::mContext.getApplicationContext().getPackageName() = " + mContext.getApplicationContext().getPackageName());
            return mContext.getApplicationContext().getPackageName();
        } else {
            return null;
        }
    }


    public void setUninstallHandler(Handler mHandler) {
        Log.i(TAG, "setUninstallHandler = " + mHandler);
        this.mUninstallHandler = mHandler;
    }

    public void setUninstallWappHandler(Handler mHandler) {
        this.mUninstallWappHandler = mHandler;
    }

    public void setUninstallFontHandler(Handler mHandler) {
        this.mUninstallFontHandler = mHandler;
    }

    public void setUninstallIMEHandler(Handler mHandler) {
        this.mUninstallIMEHandler = mHandler;
    }


    /**
     * Value is kept by the base class; this only exposes it.
     */
    public int getLastRequestedConnectionType(){
        return lastRequestedConnType;
    }



    public void setUpdateBadgeHandler(Handler mHandler) {
        this.mUpdateBadgeHandler = mHandler;
    }

    public void setUpdateFOTABadgeCountHandler(Handler mHandler) {
        android.util.Log.i(TAG, "setUpdateFOTABadgeCountHandler inside mHandler: " + mHandler);
        this.mUpdateFOTABadgeCountHandler = mHandler;
    }

    public void setInfoTabFotaBadgeListener(Handler mHandler) {
        android.util.Log.i(TAG, "setInfoTabFotaBadgeListener inside mHandler: " + mHandler);
        this.mSettingsFotaBadgeHandler = mHandler;
    }

    public void setUpdateFotaProgressHandler(Handler mHandler) {
        Log.i(TAG, "setUpdateFotaProgressHandler mHandler " + mHandler);
        this.mUpdateFotaProgress = mHandler;
    }

    public void setFotaFilesErrorHandler(Handler mHandler) {
        Log.i(TAG, "setFotaFilesErrorHandler mHandler " + mHandler);
        this.mFotaFilesErrorHandler = mHandler;
    }

    public void setUpdateFotaProgHandler(Handler mHandler) {
        Log.i(TAG, "setUpdateFotaProgHandler mHandler " + mHandler);
        this.mHomeFotaHandler = mHandler;
    }

    public void setWatchfaceUpdateListener(Handler mHandler) {
        Log.i(TAG, "setUpdateFotaProgHandler mHandler " + mHandler);
        this.mWatchfaceEventHandler = mHandler;
    }

    public void setHandWashListener(IHandWashHMAckCallback testListener) {
        this.mHandWashHMAckListener = testListener;
    }

    public void setLocationHandler(Handler locationHandler){
        this.mLocationHandler = locationHandler;
    }

    public void setLabResponseHandler(LabResponseHandler labResponseHandler) {
        mLabResponseHandler = labResponseHandler;
    }

    public LabResponseHandler getLabResponseHandler() {
        return this.mLabResponseHandler;
    }

    /**
     * Unlike the other wrappers, this one neither checks the binding nor catches exceptions. The
     * caller needs a bound service and must handle IOException and RemoteException itself.
     */
    public String getWappListPackageName(String peerAgent, String caller) throws IOException, RemoteException {
        return mIUHostManager.getWappListPackageName(peerAgent, caller);
    }

    private void saveUnknownSourcesPermission(boolean isPermit) {
        Log.i(TAG, "saveUnknownSourcesPermission() called with isPermit=" + isPermit);
        if (mIUHostManager != null) {
            try {
                mIUHostManager.saveUnknownSourcesPermission(isPermit);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // The permission change is dropped, not queued, when the service is not bound.
            Log.i(TAG, "saveUnknownSourcesPermission():: mIUHostManager is null, unknonwn source permission in backend will not be updated.");
        }
    }


    public boolean getIsRestoreEulaPassNeededDevice(String deviceID) {
        Log.i(TAG, "getIsRestoreEulaPassNeededDevice() deviceId:"+deviceID);

        // Unbound is treated as "EULA pass needed", so the stricter path is taken until the
        // service can answer.
        if(mIUHostManager == null){
            return true;
        }

        try {
            return mIUHostManager.getIsRestoreEulaPassNeededDevice(deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void updatePreference(String peerAgent, String key, String value) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.updatePreference(peerAgent, key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "" both when the service is not bound and when the remote call fails, so callers
     * cannot tell a missing preference from a failed lookup.
     */
    public String getPreference(String peerAgent, String key) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getPreference(peerAgent, key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * A RemoteException yields false, the same value as a stored false.
     */
    public boolean getPreferenceBoolean(String key) {
        try {
            return mIUHostManager.getPreferenceBoolean(key);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the service is not bound or when any exception occurs, so callers must
     * handle a null array.
     */
    public byte[] getImageByteArray(String deviceId, String imageFileName) {
        Log.i(TAG, "getImageByteArray() imageFileName = " + imageFileName);

        byte[] imageData = null;

        // The broad Exception catch also swallows runtime errors from the remote side, leaving
        // null as the only sign of failure.
        try {
            if (mIUHostManager != null) {
                imageData = mIUHostManager.getImageByteArray(deviceId, imageFileName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageData;
    }

    /**
     * Same null contract as getImageByteArray. source is passed through to the service unchanged.
     */
    public byte[] getImageData(String deviceId, String imageFileName, String source) {
        Log.i(TAG, "getImageData() imageFileName = " + imageFileName + " type = " + source);

        byte[] imageData = null;

        try {
            if (mIUHostManager != null) {
                imageData = mIUHostManager.getImageData(deviceId, imageFileName, source);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageData;
    }

}
