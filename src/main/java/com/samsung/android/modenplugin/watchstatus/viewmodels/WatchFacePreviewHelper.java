/*
 * Supplies a watch face preview bitmap to one listener. It answers quickly from a cached JPEG on
 * disk when one exists, then refreshes from ClockUtils on the secondary thread. With no cache
 * file, it fetches on the calling thread instead. Each fresh bitmap goes to the listener first and
 * is then written back to the cache on the secondary thread. A broadcast receiver, registered by
 * prepare and removed by destroy, triggers the same background refresh. The single shared instance
 * holds one context and one listener, so setContext must come before prepare and
 * setCurrentWatchface.
 */
package com.samsung.android.modenplugin.watchstatus.viewmodels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.activity.clocks.ClockUtils;
import com.samsung.android.modenplugin.activity.clocks.WatchfaceImageData;
import com.samsung.android.modenplugin.activity.hometab.CardUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WatchFacePreviewHelper {
    private static final String TAG = WatchFacePreviewHelper.class.getSimpleName();
    private Context context;
    private OnWatchFacePreviewHelperListener listener;
    /**
     * Created on the first getInstance call and shared by every caller.
     */
    private static WatchFacePreviewHelper INSTANCE;

    /**
     * One Runnable object, reused for every background refresh request.
     */
    private Runnable getCurrentWatchfaceNowRunnable = this::getCurrentWatchfaceNow;

    private WatchFacePreviewHelper() {}

    public static WatchFacePreviewHelper getInstance() {
        if (INSTANCE == null)
            synchronized (WatchFacePreviewHelper.class) {
                // Repeating the check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (INSTANCE == null)
                    INSTANCE = new WatchFacePreviewHelper();
            }
        return INSTANCE;
    }

    public void setListener(OnWatchFacePreviewHelperListener listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private void saveCurrentWatchfaceBitmap(Bitmap bitmap) {
        Log.i(TAG, "saveCurrentWatchfaceBitmap: ");
        // With a null context the path is empty, so opening the stream throws
        // FileNotFoundException, which is only logged.
        File file = new File(getCurrentWFBitmapFilePath());

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // Writes JPEG at quality 90 into the open stream; a null bitmap lands in the
            // NullPointerException branch instead.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "saveCurrentWatchfaceBitmap: File not found : ", e);
        } catch (NullPointerException e) {
            Log.e(TAG, "saveCurrentWatchfaceBitmap: Null pointer: ", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "saveCurrentWatchfaceBitmap: Error: ", e);
                }
            }
        }
    }

    private void setIdleWatchfaceAndSaveLocalCopy(Bitmap bitmap) {
        Log.i(TAG, "setIdleWatchfaceAndSaveLocalCopy: ");
        if (context == null) {
            Log.i(TAG, "setIdleWatchfaceAndSaveLocalCopy: view closed!");
        }
        // The listener gets the bitmap before the disk write is queued, so compression does not
        // delay the preview.
        if (listener != null)
            listener.onGetWatchFacePreview(bitmap);
        HostManagerApplication.runOnSecThread(() -> {
            saveCurrentWatchfaceBitmap(bitmap);
        });
    }

    private void getCurrentWatchfaceNow() {
        if (context == null) {
            Log.i(TAG, "getCurrentWatchfaceNow: view already closed!");
            return;
        }
        Log.i(TAG, "getCurrentWatchfaceNow: ");
        WatchfaceImageData info = ClockUtils.getCurrentWatchfaceinfo(context, HostManagerUtils.getDeviceTypeInt(context));
        // A missing info or bitmap ends the refresh with no callback, so the listener keeps
        // whatever it last received, such as the cached image.
        if (info == null || info.getBitmap() == null) {
            Log.i(TAG, "getCurrentWatchfaceNow: info or bitmap null!");
            return;
        }
        setIdleWatchfaceAndSaveLocalCopy(info.getBitmap());
    }

    private void getCurrentWatchface() {
        // The fetch and the listener callback both run on the secondary thread, not the caller's.
        HostManagerApplication.runOnSecThread(getCurrentWatchfaceNowRunnable);
    }

    private boolean bitmapFileExists(String filePath) {
        // An empty path comes from getCurrentWFBitmapFilePath when the context is null.
        if (TextUtils.isEmpty(filePath)) {
            Log.i(TAG, "bitmapFileExists: empty file path");
            return false;
        }
        boolean exists = HostManagerUtils.isExistedFile(filePath);
        Log.i(TAG, "bitmapFileExists: filepath: " + filePath + ", existedFile: " + exists);
        return exists;
    }

    private String getCurrentWFBitmapFilePath() {
        if (context == null) {
            Log.i(TAG, "getCurrentWFBitmapFilePath: view closed!");
            return "";
        }
        // Creates the folder before building the path, so the later write has a directory to go
        // into.
        CardUtils.createFolderIfDoesNotExists(context, "home_tab_folder");
        return CardUtils.getFileFullPath(context,
                "home_tab_folder",
                HostManagerUtils.getModelSpecificPrefName(context, "device_status_wf_bitmap"));
    }

    private void loadBitmapFile(String filePath) {
        Log.i(TAG, "loadBitmapFile: ");
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
            if (listener != null)
                listener.onGetWatchFacePreview(BitmapFactory.decodeStream(in));
        } catch (FileNotFoundException e) {
            Log.e(TAG, "loadBitmapFile: Error: " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "loadBitmapFile: Error: " + e);
                }
            }
            Log.i(TAG, "loadBitmapFile: Done!");
        }
    }

    public void setCurrentWatchface() {
        String wfBitmapFilePath = getCurrentWFBitmapFilePath();
        // With a cache file, the listener may be called twice: once with the stored image, then
        // again after the background refresh.
        if (bitmapFileExists(wfBitmapFilePath)) {
            Log.i(TAG, "setCurrentWatchface: bitmap file exists!");
            loadBitmapFile(wfBitmapFilePath);
            getCurrentWatchface();
        } else {
            Log.i(TAG, "setCurrentWatchface: bitmap file does not exists!");
            getCurrentWatchfaceNow();
        }
    }

    private class WatchfaceChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the filter starts a background refresh; the intent's extras
            // are not read.
            getCurrentWatchface();
        }
    }

    private void registerWatchfaceChangedReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.modenplugin.WATCHFACE_CHANGED");
        // Needs the context set beforehand, so setContext must precede prepare.
        context.registerReceiver(mWatchfaceChangedReceiver, intentFilter);
    }

    private void unRegisterWatchfaceChangedReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. Here it
        // is caught and printed, so destroy can safely run more than once.
        try {
            if (mWatchfaceChangedReceiver != null)
                context.unregisterReceiver(mWatchfaceChangedReceiver);
        } catch (NullPointerException e) {
            Log.e(TAG, e.getLocalizedMessage());
            e.printStackTrace();
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
    }

    /**
     * One receiver object per helper, so register and unregister always refer to the same
     * instance.
     */
    private BroadcastReceiver mWatchfaceChangedReceiver = new WatchfaceChangedReceiver();

    public void prepare() {
        registerWatchfaceChangedReceiver();
    }

    public void destroy() {
        unRegisterWatchfaceChangedReceiver();
    }

    /**
     * Implementations may be called from the caller's thread or from the secondary thread.
     */
    public interface OnWatchFacePreviewHelperListener {
        void onGetWatchFacePreview(Bitmap bitmap);
    }
}
