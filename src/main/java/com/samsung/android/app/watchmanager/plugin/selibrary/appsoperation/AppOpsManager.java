/*
 * Reads and sets the write-SMS app-op for a uid and app name by calling sem-prefixed AppOpsManager
 * members by name on the supplied manager.
 */
package com.samsung.android.app.watchmanager.plugin.selibrary.appsoperation;

import com.samsung.android.app.watchmanager.plugin.libinterface.appsoperation.AppOpsInterface;
import com.samsung.android.app.watchmanager.plugin.selibrary.ReflectUtil;

public class AppOpsManager implements AppOpsInterface {

    @Override
    public int checkOpWriteSms(android.app.AppOpsManager appOpsManager, int uid, String appname) {

        String methodName = "semCheckOpWriteSms";
        Object result = ReflectUtil.callMethod(appOpsManager, methodName, uid , appname);
        // A null result maps to -1; any non-null result must be an Integer, or the cast throws.
        return result == null ? -1 : ((Integer) result).intValue();
    }

    @Override
    public void setModeWriteSms(android.app.AppOpsManager appOpsManager, int uid, String appname, int value) {
        String methodName = "semSetModeWriteSms";
        // The arguments go in the order uid, appname, value, and any result is discarded.
        ReflectUtil.callMethod(appOpsManager, methodName, uid , appname, value);
    }
}
