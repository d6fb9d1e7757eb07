package com.samsung.android.hostmanager.br;

/**
 * A package that is listed for backup and restore.
 */
public interface BPackageInfo {
    boolean getAppType();

    String getAppCategory();

    String getGroup();
}
