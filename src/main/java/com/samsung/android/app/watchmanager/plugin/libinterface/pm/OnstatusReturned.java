/*
 * Callback that takes a package name and a return code for install and uninstall results.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.pm;

public interface OnstatusReturned {
    void packageInstalled(String packageName, int returnCode);
    void packageUninstalled(String packageName, int returnCode);
}
