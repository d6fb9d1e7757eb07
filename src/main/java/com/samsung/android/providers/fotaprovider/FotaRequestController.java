/*
 * Handles the FOTA library's requests with this app's host manager and helper. Most requests just
 * return the current consumer info. checkDeviceInfo first asks for a fresh battery reading and
 * answers a second later. sendPackage unzips the package beside itself and starts the device
 * activity, keeping the library's callbacks in static fields. installPackage reports success, then
 * 2 s later clears the sending state and reports a disconnect.
 */
package com.samsung.android.providers.fotaprovider;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.accessory.fotaprovider.controller.RequestController;
import com.samsung.accessory.fotaprovider.controller.RequestError;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;

import java.io.File;
import java.io.IOException;

public class FotaRequestController extends RequestController {
    private static final String TAG = FotaRequestController.class.getSimpleName();
    /**
     * Kept in static fields so the callbacks outlive sendPackage and other classes can reach them.
     * Each call replaces the previous pair.
     */
    public static RequestCallback.Result sendPackageResultCallback;
    public static RequestCallback.FileTransfer sendPackageFileTransferCallback;
    /**
     * Set to the parent directory of the package's canonical path, which is also where it is
     * unzipped.
     */
    public static String downloadedFilesPath = "";
    public static String fileNameAfterSuccessfulSending = "";

    @Override
    public void initializeDeviceInfo(RequestCallback.Result result) {
        OTALOG.d(TAG, "initializeDeviceInfo");
        // Answers at once; the info is null when no device address is known.
        result.onSuccess(FotaProviderHelper.getInstance().getConsumerInfo());
    }

    @Override
    public void checkDeviceInfo(final DeviceInfoRequestCallback.Result result) {
        OTALOG.d(TAG, "checkDeviceInfo");
        // The receiver is registered before the delay, so a battery broadcast that arrives within
        // the second is stored by the time the result is delivered.
        FotaProviderHelper.getInstance().registerBatteryReceiver();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable () {
            @Override
            public void run() {
                result.onSuccess(FotaProviderHelper.getInstance().getConsumerInfo());
            }
        }, 1000L);
    }

    @Override
    public void sendPackage(String filePath, RequestCallback.Result result, RequestCallback.FileTransfer fileTransfer) {
        OTALOG.d(TAG, "sendPackage filePath: " + filePath);
        sendPackageResultCallback = result;
        sendPackageFileTransferCallback = fileTransfer;
        try {
            // Marked as sending before any check. Each failure path below clears it again before
            // reporting ERROR_UNKNOWN.
            FotaProviderHelper.getInstance().setIsInSendingState(true);
            File file = new File(filePath);
            if (file.exists()) {
                // getCanonicalFile resolves "." and ".." and links first; for example,
                // "/a/b/../pkg.zip" gives the parent "/a". This call can throw the IOException
                // caught below.
                downloadedFilesPath = file.getCanonicalFile().getParent();
                if (IUHostManager.getInstance().getmHostManager() != null) {
                    OTALOG.d(TAG, "unzipping location: " + downloadedFilesPath);
                    IUHostManager.getInstance().getmHostManager().unzip(filePath, downloadedFilesPath);
                    // onFileTransferStart is called only after unzip returns, and
                    // initDeviceActivity after that. The result callback is not called on this
                    // path.
                    sendPackageFileTransferCallback.onFileTransferStart();
                    IUHostManager.getInstance().getmHostManager().initDeviceActivity();
                } else {
                    OTALOG.e(TAG, "sendPackage host manager not available");
                    FotaProviderHelper.getInstance().setIsInSendingState(false);
                    sendPackageResultCallback.onFailure(RequestError.ERROR_UNKNOWN);
                }
            } else {
                OTALOG.e(TAG, "sendPackage file not present");
                FotaProviderHelper.getInstance().setIsInSendingState(false);
                sendPackageResultCallback.onFailure(RequestError.ERROR_UNKNOWN);
            }
        } catch (IOException e) {
            OTALOG.e(TAG, "sendPackage file failed due to IO exception. error message: " + e.getMessage());
            FotaProviderHelper.getInstance().setIsInSendingState(false);
            OTALOG.e(TAG, Log.getStackTraceString(e));
            sendPackageResultCallback.onFailure(RequestError.ERROR_UNKNOWN);
        } catch (SecurityException e) {
            OTALOG.e(TAG, "sendPackage file failed due to security exception. error message: " + e.getMessage());
            FotaProviderHelper.getInstance().setIsInSendingState(false);
            OTALOG.e(TAG, Log.getStackTraceString(e));
            sendPackageResultCallback.onFailure(RequestError.ERROR_UNKNOWN);
        }
    }
    
	@Override
	public boolean isInProgress() {
		OTALOG.d(TAG, "isInProgress");
		// Returns false whatever the sending-state flag holds.
		return false;
	}
	
    @Override
    public void installPackage(InstallPackageRequestCallback.Result result) {
        OTALOG.d(TAG, "installPackage");
        // Success is reported before the delayed cleanup below runs.
        result.onSuccess(FotaProviderHelper.getInstance().getConsumerInfo());
        // The no-argument Handler uses the calling thread's Looper, so this method must run on a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                OTALOG.d(TAG, "installPackage going to send deviceConnectionChanged as false");
                FotaProviderHelper.getInstance().setIsInSendingState(false);
                FotaProviderHelper.getInstance()
                        .fotaDeviceConnectionChanged(false);
            }
        }, 2000L);
    }
    
    @Override
    public void resetStatus(RequestCallback.Result result) {
        OTALOG.d(TAG, "resetStatus");
        // Nothing is reset here; the current consumer info is returned as a success.
        result.onSuccess(FotaProviderHelper.getInstance().getConsumerInfo());
    }
}
