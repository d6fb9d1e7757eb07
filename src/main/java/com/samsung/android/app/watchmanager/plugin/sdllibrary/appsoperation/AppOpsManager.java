/*
 * Implements AppOpsInterface by passing a fixed op code for writing SMS to the platform
 * AppOpsManager's checkOp and setMode.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.appsoperation;

import com.samsung.android.app.watchmanager.plugin.libinterface.appsoperation.AppOpsInterface;

public class AppOpsManager implements AppOpsInterface {

    // Framework op code for writing SMS
    private static final int OP_WRITE_SMS = 15;

    /**
     * The platform type is fully qualified because this class shares its simple name, and
     * AppOpsManager.OP_WRITE_SMS below refers to this class's constant.
     */
    @Override
    public int checkOpWriteSms(android.app.AppOpsManager appOpsManager, int uid, String packageName) {
        return appOpsManager.checkOp(AppOpsManager.OP_WRITE_SMS, uid, packageName);
    }

    @Override
    public void setModeWriteSms(android.app.AppOpsManager appOpsManager, int uid, String packageName, int mode) {
        appOpsManager.setMode(AppOpsManager.OP_WRITE_SMS, uid, packageName, mode);
    }

}
