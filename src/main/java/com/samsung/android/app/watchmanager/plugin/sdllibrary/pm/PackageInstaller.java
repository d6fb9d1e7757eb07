/*
 * Installs and uninstalls packages by calling PackageManager's installPackage and deletePackage
 * through reflection. The constructor resolves both Method objects once. Each install or uninstall
 * then invokes one of them with one of two shared observer stubs, and those stubs forward platform
 * results to whatever listener SetOnStatusReturned last stored. Every install passes the
 * replace-existing flag and falls back to this app's package name as installer. Results arrive
 * through the observers, not as return values.
 */
package com.samsung.android.app.watchmanager.plugin.sdllibrary.pm;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.net.Uri;
import android.os.RemoteException;

import com.samsung.android.app.watchmanager.plugin.libinterface.pm.OnstatusReturned;
import com.samsung.android.app.watchmanager.plugin.libinterface.pm.PackageInstallerInterface;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PackageInstaller implements PackageInstallerInterface {
    /**
     * Read by both observers when a result arrives; while it is null, results are dropped.
     */
    private OnstatusReturned mOnStatusReturned;
    private android.content.pm.PackageManager pm;
    /**
     * Passed as the install flags on every install call.
     */
    public static final int INSTALL_REPLACE_EXISTING = 2;
    /**
     * One instance serves every install, so results of overlapping installs reach the same
     * listener and are told apart only by package name.
     */
    private PackageInstallObserver installObserver = new PackageInstallObserver();

    /**
     * Resolved in the constructor and never null once construction succeeds, because a failed
     * lookup throws there.
     */
    private Method method;
    private Method uninstallmethod;
    private PackageDeleteObserver deleteObserver = new PackageDeleteObserver();

    /* sets the callback notified when an install or uninstall finishes */
    @Override
    public void SetOnStatusReturned(OnstatusReturned listener){
        mOnStatusReturned = listener;
    }

    /**
     * Binder stub the platform calls when an install finishes; it passes the package name and
     * return code through unchanged.
     */
    class PackageInstallObserver extends IPackageInstallObserver.Stub {
        public void packageInstalled(String packageName, int returnCode) throws RemoteException {
            if(mOnStatusReturned != null){
                mOnStatusReturned.packageInstalled(packageName, returnCode);
            }
        }
    }

    /**
     * Does the same forwarding for uninstalls, routed to packageUninstalled.
     */
    class PackageDeleteObserver extends IPackageDeleteObserver.Stub {
        @Override
        public void packageDeleted(String packageName, int returnCode) throws RemoteException {
            if(mOnStatusReturned != null){
                mOnStatusReturned.packageUninstalled(packageName, returnCode);
            }
        }
    }

    private Context mContext;

    public PackageInstaller( Context context ) throws SecurityException, NoSuchMethodException {
        mContext = context;
        pm = mContext.getPackageManager();
        // Parameter types must match the platform signatures exactly, with Integer.TYPE for the
        // primitive int flags. Class.getMethod finds only public methods and otherwise throws
        // NoSuchMethodException, which fails construction.
        Class<?> parTypes[] = new Class<?>[4];
        parTypes[0] = android.net.Uri.class;
        parTypes[1] = android.content.pm.IPackageInstallObserver.class;
        parTypes[2] = Integer.TYPE;
        parTypes[3] = String.class;
        Class<?> deleteParTypes[] = new Class<?>[3];
        deleteParTypes[0] = String.class;
        deleteParTypes[1] = android.content.pm.IPackageDeleteObserver.class;
        deleteParTypes[2] = Integer.TYPE;
        method = pm.getClass().getMethod("installPackage", parTypes);
        uninstallmethod = pm.getClass().getMethod("deletePackage", deleteParTypes);
    }

    /**
     * @param packageName : package to uninstall
     * **/
    @Override
    public void uninstallPackage(String packageName) throws IllegalArgumentException,
            IllegalAccessException, InvocationTargetException {
        // Flags 0 ask for a plain delete. The result arrives later through deleteObserver, and
        // exceptions thrown by the platform method come back wrapped in InvocationTargetException.
        uninstallmethod.invoke(pm, packageName, deleteObserver, 0);
    }

    /**
     * @param file : file to be opened
     * @param installerPackageName : package name to return in callback mOnStatusReturned.
     *                             if null, context.getPackageName will be used instead.
     * @param originalPackageName : unused
     **/
    @Override
    public void installPackage(File file, String installerPackageName, String orignalPackageName)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // A missing file is rejected with no message, before any platform call is made.
        if(!file.exists()) throw new java.lang.IllegalArgumentException();
        installPackage(Uri.fromFile(file), installerPackageName, orignalPackageName);
    }

    /**
     * @param uri : uri to be opened
     * @param installerPackageName : package name to return in callback mOnStatusReturned.
     *                             if null, context.getPackageName will be used instead.
     * @param originalPackageName : unused
     **/
    @Override
    public void installPackage(Uri uri, String installerPackageName, String orignalPackageName)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        if(installerPackageName == null) {
            installerPackageName = mContext.getPackageName();
        }
        // Method.invoke autoboxes the int flag and unboxes it again to match Integer.TYPE.
        method.invoke(pm, uri, installObserver, INSTALL_REPLACE_EXISTING, installerPackageName);
    }

    /**
     * @param path : file path to be opened
     * @param installerPackageName : package name to return in callback mOnStatusReturned.
     *                             if null, context.getPackageName will be used instead.
     * @param originalPackageName : unused
     **/
    @Override
    public void installPackage(String path, String installerPackageName, String originalPackageName)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        // Repeats the file check and install call instead of delegating to the File overload, so a
        // change to one path has to be copied to the other.
        File file = new File(path);
        if(!file.exists()) throw new java.lang.IllegalArgumentException();
        Uri uri = Uri.fromFile(file);
        if(installerPackageName == null) {
            installerPackageName = mContext.getPackageName();
        }
        method.invoke(pm, uri, installObserver, INSTALL_REPLACE_EXISTING, installerPackageName);
    }
}
