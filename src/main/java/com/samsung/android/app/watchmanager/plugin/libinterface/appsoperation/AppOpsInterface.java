/*
 * Reads and sets the write-SMS app-op mode for one uid and package on a given AppOpsManager.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.appsoperation;

public interface AppOpsInterface {
    int checkOpWriteSms(android.app.AppOpsManager appOpsManager, int uid, String packageName);
    void setModeWriteSms(android.app.AppOpsManager appOpsManager, int uid, String packageName, int mode);
}
