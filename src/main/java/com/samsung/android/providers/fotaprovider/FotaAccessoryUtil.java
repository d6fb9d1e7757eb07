package com.samsung.android.providers.fotaprovider;

import com.samsung.accessory.fotaprovider.controller.AccessoryUtil;
import com.samsung.android.fotaprovider.log.Log;
import com.samsung.android.hostmanager.suota.logs.OTALOG;

public class FotaAccessoryUtil extends AccessoryUtil {
    private static final String TAG = FotaAccessoryUtil.class.getSimpleName();
    private int MINIMUM_BATTERY_LEVEL = 30;
    private long MINIMUM_FREE_SPACE = 2 * 1024 * 1024;

    @Override
    public int getMinimumBatteryLevel() {
        return MINIMUM_BATTERY_LEVEL;
    }

    /**
     * @return true if the battery level is available for download.
     */
    @Override
    public boolean isAvailableBatteryLevel() {
        OTALOG.d(TAG, "isAvailableBatteryLevel batteryLevel: ");
        return FotaProviderHelper.getInstance().getBatteryLevel() >= MINIMUM_BATTERY_LEVEL;
    }

    /**
     * @param binarySize binary file size
     * @return required free space size for binary download.
     */
    @Override
    public long getNeededFreeSpaceForDownload(long binarySize) {
        OTALOG.d(TAG, "getNeededFreeSpaceForDownload binarySize: " + binarySize);
        return binarySize < MINIMUM_FREE_SPACE ? MINIMUM_FREE_SPACE : binarySize;
    }

    /**
     * @param binarySize binary file size
     * @return required free space size for binary file copy.
     */
    @Override
    public long getNeededFreeSpaceForCopy(long binarySize) {
        OTALOG.d(TAG, "getNeededFreeSpaceForCopy binarySize: " + binarySize);
        return binarySize < MINIMUM_FREE_SPACE ? MINIMUM_FREE_SPACE : binarySize;
    }

    /**
     * @param binarySize binary file size
     * @return required free space size for firmware update.
     */
    @Override
    public long getNeededFreeSpaceForInstall(long binarySize) {
        OTALOG.d(TAG, "getNeededFreeSpaceForInstall binarySize: " + binarySize);
        return binarySize < MINIMUM_FREE_SPACE ? MINIMUM_FREE_SPACE : binarySize;
    }

    /**
     * The wearable's storage is not checked here; enough space is always reported.
     * 
     * @param binarySize binary file size.
     * @return always true.
     */
    @Override
    public boolean isAvailableFreeSpaceForDownload(long binarySize) {
        Log.I("isAvailableFreeSpaceForDownload Accessory binarySize : " + binarySize);
        return true;
    }

    /**
     * The wearable's storage is not checked here; enough space is always reported.
     * 
     * @param binarySize binary file size.
     * @return always true.
     */
    @Override
    public boolean isAvailableFreeSpaceForCopy(long binarySize) {
        Log.I("isAvailableFreeSpaceForCopy Accessory binarySize : " + binarySize);
        return true;
    }

    /**
     * The wearable's storage is not checked here; enough space is always reported.
     * 
     * @param binarySize binary file size.
     * @return always true.
     */
    @Override
    public boolean isAvailableFreeSpaceForInstall(long binarySize) {
        Log.I("isAvailableFreeSpaceForInstall Accessory binarySize : " + binarySize);
        return true;
    }
}
