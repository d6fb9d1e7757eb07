package com.samsung.accessory.fotaprovider.controller;

/**
 * The accessory's limits for an update: the battery level and the free space it needs to
 * download, copy and install a binary of a given size.
 */
abstract public class AccessoryUtil {
    abstract public int getMinimumBatteryLevel();
    abstract public boolean isAvailableBatteryLevel();
    abstract public long getNeededFreeSpaceForDownload(long binarySize);
    abstract public long getNeededFreeSpaceForCopy(long binarySize);
    abstract public long getNeededFreeSpaceForInstall(long binarySize);
    abstract public boolean isAvailableFreeSpaceForDownload(long binarySize);
    abstract public boolean isAvailableFreeSpaceForCopy(long binarySize);
    abstract public boolean isAvailableFreeSpaceForInstall(long binarySize);
}
