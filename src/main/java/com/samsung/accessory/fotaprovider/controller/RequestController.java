package com.samsung.accessory.fotaprovider.controller;

/**
 * The requests the FOTA provider makes to the accessory. Each answers through its callback, on
 * any thread, once the accessory has answered.
 */
abstract public class RequestController {

    public interface RequestCallback {
        interface Result {
            void onSuccess(ConsumerInfo consumerInfo);

            void onFailure(RequestError error);
        }

        interface FileTransfer {
            void onFileTransferStart();

            void onFileProgress(int progress);
        }
    }

    public interface DeviceInfoRequestCallback {
        interface Result {
            void onSuccess(ConsumerInfo consumerInfo);
        }
    }

    public interface InstallPackageRequestCallback {
        interface Result {
            void onSuccess(ConsumerInfo consumerInfo);
        }
    }

    /** The accessory's device info, read once when the provider starts. */
    abstract public void initializeDeviceInfo(RequestCallback.Result result);
    /** The accessory's current device info, read before each check for an update. */
    abstract public void checkDeviceInfo(DeviceInfoRequestCallback.Result result);
    abstract public void sendPackage(String filePath, RequestCallback.Result result, RequestCallback.FileTransfer fileTransfer);
    abstract public boolean isInProgress();
    abstract public void installPackage(InstallPackageRequestCallback.Result result);
    abstract public void resetStatus(RequestCallback.Result result);
}
