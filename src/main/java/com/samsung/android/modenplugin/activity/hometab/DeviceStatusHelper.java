/*
 * Keeps the home tab's device status icon showing the watch's current watchface, and tells the tab
 * when the do-not-disturb or good-night mode has changed. On start a cached JPEG of the last
 * watchface is shown first. A fresh image is fetched through ClockUtils when connected: on start,
 * on connectionEvent(true) and on each WATCHFACE_CHANGED broadcast. Each fetched image is posted
 * to the view on the main thread and saved back to the cache. A main-looper handler registered
 * with HostManagerInterface compares AdvancedFeatures flags with the view's ModesValues. prepare
 * must precede destroy, and destroy clears the handler that start installs.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.clocks.ClockUtils;
import com.samsung.android.modenplugin.activity.clocks.WatchfaceImageData;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DeviceStatusHelper {
    private static final String TAG;
    /**
     * Main-looper handler; every icon or setting update to the view is posted through it, so it
     * runs on the UI thread even when the work began on another thread.
     */
    private Handler uiHandler;
    private HostManagerInterface mHostManagerInterface;
    private HMConnectionStatusTab mView;
    /**
     * Last state passed to connectionEvent, false until the first call; setCurrentWatchface
     * fetches a fresh watchface only while it is true.
     */
    private boolean isConnected;
    /**
     * Built once here, so the same Runnable instance is handed to runOnSecThread on every fetch.
     */
    private Runnable getCurrentWatchfaceNowRunnable;
    /**
     * Any broadcast it receives starts a fresh fetch, whatever the intent carries.
     */
    private BroadcastReceiver mWatchfaceChangedReceiver;

    static {
        TAG = "DeviceStatusHelper";
    }

    /**
     * The view is cast to HMConnectionStatusTab, so any other CommonConnectionStatus.View
     * implementation throws ClassCastException here.
     */
    public DeviceStatusHelper(CommonConnectionStatus.View view) {
        uiHandler = new Handler(Looper.getMainLooper());
        isConnected = false;
        getCurrentWatchfaceNowRunnable = this::getCurrentWatchfaceNow;
        mWatchfaceChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getCurrentWatchface();
            }
        };
        mView = (HMConnectionStatusTab) view;
    }

    public void setmView(HMConnectionStatusTab mView) {
        this.mView = mView;
    }

    /**
     * Must run before destroy, because Android's unregisterReceiver throws
     * IllegalArgumentException for a receiver that was never registered.
     */
    public void prepare() {
        registerWatchfaceChangedReceiver();
    }

    /**
     * Installs the setting handler first, then shows the cached watchface and, if already
     * connected, refreshes it.
     */
    public void start() {
        addSettingHandler();
        setCurrentWatchface();
    }

    /**
     * Only a change to connected triggers work; false just clears the flag, so later
     * setCurrentWatchface calls skip fetching.
     */
    public void connectionEvent(boolean connected) {
        isConnected = connected;
        if (connected) {
            Log.d(TAG, "connectionEvent: connected");
            getCurrentWatchface();
        }
    }

    public void destroy() {
        unRegisterWatchfaceChangedReceiver();
        // Clears the handler that start installed, so later setting messages no longer reach this
        // helper.
        HostManagerInterface.getInstance().setSettingHandler(null);
    }

    /**
     * The two settingSync results fill the sync-on and sync-support slots of
     * checkForDNDConditions. The feature strings go through Boolean.parseBoolean, so null or
     * anything but a case-insensitive "true" counts as false.
     */
    public boolean isDNDEnabled(AdvancedFeatures advancedFeatures) {
        boolean mIsSupportSyncDND = HostManagerInterface.getInstance().settingSync(301, null, null, "check");
        boolean mIsSyncDNDOn = HostManagerInterface.getInstance().settingSync(300, null, null, "check");
        boolean turnOnNowEnabled = Boolean.parseBoolean(advancedFeatures.getIsTurnOnNowEnabled());
        boolean isScheduleEnabled = Boolean.parseBoolean(advancedFeatures.getIsDndScheduledEnabled());
        String endTimeDisplay = advancedFeatures.getEndTimeDisplay();
        String dnDStartTime = advancedFeatures.getDnDStartTime();
        String dnDEndTime = advancedFeatures.getDnDEndTime();
        Log.d(TAG, "isDNDEnabled: turnOnNowEnabled: " + turnOnNowEnabled + ", isScheduleEnabled: " + isScheduleEnabled + ", endTimeDisplay: " + endTimeDisplay + ", dnDStartTime: " + dnDStartTime + ", dnDEndTime: " + dnDEndTime + ", mIsSupportSyncDND: " + mIsSupportSyncDND + ", mIsSyncDNDOn: " + mIsSyncDNDOn);
        return checkForDNDConditions(turnOnNowEnabled, isScheduleEnabled, endTimeDisplay, dnDStartTime, dnDEndTime, mIsSyncDNDOn, mIsSupportSyncDND);
    }

    /**
     * Asynchronous form: hands getCurrentWatchfaceNow to HostManagerApplication.runOnSecThread
     * instead of running it on the calling thread.
     */
    private void getCurrentWatchface() {
        HostManagerApplication.runOnSecThread(getCurrentWatchfaceNowRunnable);
    }

    /**
     * Shows the cached image before any fetch, so the icon is filled without waiting for the
     * watch.
     */
    private void setCurrentWatchface() {
        String filePath = getCurrentWFBitmapFilePath(mView);
        if (bitmapFileExists(filePath)) {
            Log.d(TAG, "setCurrentWatchface: bitmap file exists!");
            // Decoding is posted to the main thread, where loadBitmapFile also checks that the
            // view is still attached.
            uiHandler.post(() -> {
                loadBitmapFile(filePath);
            });
            if (isConnected) {
                Log.d(TAG, "setCurrentWatchface: bitmap file exists! Connected!");
                getCurrentWatchface();
            }
        } else {
            Log.d(TAG, "setCurrentWatchface: bitmap file does not exists!");
            if (isConnected) {
                Log.d(TAG, "setCurrentWatchface: bitmap file does not exists! Connected!");
                // With no cache, the fetch runs directly on the calling thread rather than through
                // runOnSecThread.
                getCurrentWatchfaceNow();
            }
        }
    }

    private void unRegisterWatchfaceChangedReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.modenplugin.WATCHFACE_CHANGED");
        mView.getViewContext().unregisterReceiver(mWatchfaceChangedReceiver);
    }

    private void registerWatchfaceChangedReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.modenplugin.WATCHFACE_CHANGED");
        mView.getViewContext().registerReceiver(mWatchfaceChangedReceiver, intentFilter);
    }

    private void loadBitmapFile(String filePath) {
        Log.d(TAG, "loadBitmapFile: ");
        // The view may have been detached or lost its context between posting and running, so in
        // that case nothing is decoded.
        if (mView == null || mView.getViewContext() == null || !mView.isAdded()) {
            Log.d(TAG, "loadBitmapFile: no view!");
            return;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(filePath);
            mView.setDeviceStatusIcon(BitmapFactory.decodeStream(fileInputStream));
        }
        catch (FileNotFoundException e) {
            Log.d(TAG, "loadBitmapFile: Error: " + e);
        }
        finally {
            // The stream is closed whether or not decoding succeeded; a missing file is only
            // logged and leaves the icon unchanged.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                }
                catch (IOException e) {
                    Log.d(TAG, "loadBitmapFile: Error: " + e);
                }
            }
            Log.d(TAG, "loadBitmapFile: Done!");
        }
    }

    private void getCurrentWatchfaceNow() {
        if (CardUtils.isViewClosed(mView)) {
            Log.d(TAG, "getCurrentWatchfaceNow: view already closed!");
            return;
        }
        Log.d(TAG, "getCurrentWatchfaceNow: ");
        // Fetches for the device type of the view's context; a null info or bitmap below ends the
        // call with nothing shown or saved.
        WatchfaceImageData info = ClockUtils.getCurrentWatchfaceinfo(mView.getViewContext(), HostManagerUtils.getDeviceTypeInt(mView.getViewContext()));
        if (info == null || info.getBitmap() == null) {
            Log.d(TAG, "getCurrentWatchfaceNow: info or bitmap null!");
            return;
        }
        setIdleWatchfaceAndSaveLocalCopy(info.getBitmap());
    }

    /**
     * The icon update is posted to the main thread and the JPEG save is handed separately to
     * runOnSecThread.
     */
    private void setIdleWatchfaceAndSaveLocalCopy(Bitmap bitmap) {
        Log.d(TAG, "setIdleWatchfaceAndSaveLocalCopy: ");
        if (CardUtils.isViewClosed(mView)) {
            Log.d(TAG, "setIdleWatchfaceAndSaveLocalCopy: view closed!");
        }
        uiHandler.post(() -> {
            mView.setDeviceStatusIcon(bitmap);
        });
        HostManagerApplication.runOnSecThread(() -> {
            saveCurrentWatchfaceBitmap(mView, bitmap);
        });
    }

    /**
     * Example: turnOnNowEnabled true, sync support and sync-on false, endTimeDisplay empty, and
     * scheduleEnabled true with both times set gives true; with either time empty it gives false.
     * turnOnNowEnabled false gives false whatever the rest; the sync path also needs SDK_INT of at
     * least Q.
     */
    private boolean checkForDNDConditions(boolean turnOnNowEnabled, boolean scheduleEnabled, String endTimeDisplay, String dnDStartTime,
                                          String dnDEndTime, boolean syncDndOn, Boolean supportSyncDnd) {
        return turnOnNowEnabled && ((supportSyncDnd && syncDndOn && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) || !TextUtils.isEmpty(endTimeDisplay) || (scheduleEnabled && !TextUtils.isEmpty(dnDStartTime) && !TextUtils.isEmpty(dnDEndTime)));
    }

    /**
     * A new main-looper handler replaces whatever handler the HostManagerInterface singleton held;
     * messages with any what other than 9900 are ignored.
     */
    private void addSettingHandler() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 9900) {
                    refreshModesIfRequired();
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(handler);
    }

    /**
     * Returns early, changing nothing, when the view is closed, the backend is unavailable, or
     * AdvancedFeatures or ModesValues is null.
     */
    private void refreshModesIfRequired() {
        if (CardUtils.isViewClosed(mView)) {
            Log.d(TAG, "refreshModesIfRequired: view closed!");
            return;
        }
        if (!CardUtils.isBackendAvailable()) {
            Log.d(TAG, "refreshModesIfRequired: backend no t avail!");
            return;
        }
        AdvancedFeatures advancedFeatures = getmHostManagerInterface().getAdvancedFeatures();
        if (advancedFeatures == null) {
            Log.d(TAG, "refreshModesIfRequired: advancedFeatures null!");
            return;
        }
        boolean isDndMode = Boolean.parseBoolean(advancedFeatures.getIsTurnOnNowEnabled());
        boolean isGnMode = Boolean.parseBoolean(advancedFeatures.getIsGoodNightMode());
        String settingKey = null;
        HMConnectionStatusTab.ModesValues modesValues = mView.getModesValues();
        if (modesValues == null) {
            Log.d(TAG, "refreshModesIfRequired: modes null!");
            return;
        }
        // DND is compared first, so when both modes differ only "dnd_mode" is reported. For
        // example, feature DND true and GN false against view values false and true yields
        // "dnd_mode".
        if (isDndMode != modesValues.isDndMode()) {
            settingKey = "dnd_mode";
        } else if (isGnMode != modesValues.isGnMode()) {
            settingKey = "gn_mode";
        }
        if (settingKey != null) {
            // Copied to an effectively final local so the lambda can capture it.
            String finalSettingKey = settingKey;
            uiHandler.post(() -> {
                mView.settingValueChanged(finalSettingKey);
            });
        } else {
            Log.i(TAG, "refreshModesIfRequired: no change");
        }
    }

    /**
     * Caches the singleton on first use.
     */
    private HostManagerInterface getmHostManagerInterface() {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        return mHostManagerInterface;
    }


    /**
     * Returns an empty string for a closed view, which bitmapFileExists treats as no cache.
     * Otherwise it creates home_tab_folder if needed and names the file with
     * getModelSpecificPrefName applied to device_status_wf_bitmap.
     */
    private String getCurrentWFBitmapFilePath(HMConnectionStatusTab hmConnectionStatusTab) {
        if (CardUtils.isViewClosed(hmConnectionStatusTab)) {
            Log.d(TAG, "getCurrentWFBitmapFilePath: view closed!");
            return "";
        }
        Context context = hmConnectionStatusTab.getContext();
        CardUtils.createFolderIfDoesNotExists(context, "home_tab_folder");
        String prefName = HostManagerUtils.getModelSpecificPrefName(context, "device_status_wf_bitmap");
        return CardUtils.getFileFullPath(context, "home_tab_folder", prefName);
    }

    private boolean bitmapFileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Log.d(TAG, "bitmapFileExists: empty file path");
            return false;
        }
        boolean existedFile = HostManagerUtils.isExistedFile(filePath);
        Log.d(TAG, "bitmapFileExists: filepath: " + filePath + ", existedFile: " + existedFile);
        return existedFile;
    }

    /**
     * The path is computed again here and the file is overwritten with the bitmap as JPEG at
     * quality 90; open failures are only logged.
     */
    private void saveCurrentWatchfaceBitmap(HMConnectionStatusTab mView, Bitmap mBitmap) {
        Log.d(TAG, "saveCurrentWatchfaceBitmap: ");
        String filePath = getCurrentWFBitmapFilePath(mView);
        File file = new File(filePath);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
        }
        catch (FileNotFoundException e) {
            Log.e(TAG, "saveCurrentWatchfaceBitmap: File not found : ", e);
        }
        catch (NullPointerException e) {
            Log.e(TAG, "saveCurrentWatchfaceBitmap: Null pointer: ", e);
        }
        finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                }
                catch (IOException e) {
                    Log.e(TAG, "saveCurrentWatchfaceBitmap: Error: ", e);
                }
            }
        }
    }

}
