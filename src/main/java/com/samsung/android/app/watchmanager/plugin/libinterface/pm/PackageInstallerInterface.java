/*
 * Declares package install from a File, Uri or path string and uninstall by package name, plus a
 * setter for an OnstatusReturned listener whose callbacks carry a package name and return code.
 */
package com.samsung.android.app.watchmanager.plugin.libinterface.pm;

import android.net.Uri;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public interface PackageInstallerInterface {
    void SetOnStatusReturned(OnstatusReturned listener);
    /**
     * IllegalAccessException and InvocationTargetException are checked exceptions, so a caller of
     * each of these methods must catch or declare them.
     */
    void uninstallPackage(String packageName) throws IllegalArgumentException, IllegalAccessException,
            InvocationTargetException;
    void installPackage(File file, String installerPackageName, String originalPackageName)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException;
    void installPackage(Uri uri, String installerPackageName, String originalPackageName)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException;
    void installPackage(String path, String installerPackageName, String originalPackageName)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException;
}
