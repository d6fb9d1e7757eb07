/*
 * Writes the notification module's state for diagnostic dumps. The app-list dump picks its sink
 * from the runtime type of the object passed in: null writes to logcat, a PrintWriter writes text,
 * and a FileOutputStream writes bytes. The private list printer walks each list using that same
 * sink rule. The settings, listener and capability printers accept only a PrintWriter and return
 * at once on null. Every method catches its own exceptions and logs them, so a dump can stop
 * partway through without the caller knowing.
 */
package com.samsung.android.hostmanager.notification.util;

import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.utils.WatchFaceUtils;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class DumpUtils {
    private static final String TAG = "DumpUtils";

    /**
     * Prints app list with dump format.
     * @param printObject If null, print log
     * @param listProviderSupported
     * @param listNSSupported
     */
    public static void dumpAppList(Object printObject, final ArrayList<NotificationApp> listProviderSupported,
            final  ArrayList<NotificationApp> listNSSupported){
        // If printObject is some other type, no branch matches and nothing is written. An
        // IOException from the stream is caught below, which leaves whatever sections were already
        // written.
        try {
            if (printObject == null) {
                android.util.Log.d(TAG, "[Notification List]");
                android.util.Log.d(TAG, "-[Provider Supported]");
                printAppList(null, listProviderSupported);
                android.util.Log.d(TAG, "-[NS Supported]");
                printAppList(null, listNSSupported);
            } else if (printObject instanceof PrintWriter){
                PrintWriter pw = (PrintWriter) printObject;
                pw.print("\n[Notification List]");
                pw.print("\n-[Provider Supported]");
                printAppList(printObject, listProviderSupported);
                pw.print("\n-[NS Supported]");
                printAppList(printObject, listNSSupported);
                // Only the PrintWriter output ends with a separator line. The log and stream
                // outputs have none.
                pw.println("===============================");
            } else if (printObject instanceof FileOutputStream){
                FileOutputStream fos = (FileOutputStream) printObject;
                fos.write("\n[Notification List]".getBytes());
                fos.write("\n-[Provider Supported]".getBytes());
                printAppList(printObject, listProviderSupported);
                fos.write("\n-[NS Supported]".getBytes());
                printAppList(printObject, listNSSupported);
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "error in dumpAppList()", e);
        }
    }

    /**
     * Prints notification listeners.
     * @param pw
     * @param listeners
     */
    public static void dumpListeners(PrintWriter pw, String listeners) {
        // A null listeners string throws when replace is called. That exception is caught and
        // logged after the header has already been printed.
        if (pw == null) {
            return;
        }
        try {
            pw.print("\n\n[NotificationListener]");
            // Turns a colon-separated list into one entry per line. For example, "a/b:c/d" is
            // printed as "a/b" and then "c/d" on the next line.
            pw.print("\n"+ listeners.replace(":", "\n"));
        } catch (Exception e) {
            android.util.Log.e(TAG, "error in dumpListeners()", e);
        }
    }

    /**
     * Prints app list with input pw.
     * @param printObject
     * @param list
     */
    private static void printAppList(Object printObject, final  ArrayList<NotificationApp> list){
        // A null list prints nothing. For a sink that is neither null, a PrintWriter nor a
        // FileOutputStream, both pw and fos stay null, so the loop runs but writes nothing.
        try {
            if (list != null) {
                PrintWriter pw=null;
                FileOutputStream fos=null;
                if (printObject instanceof PrintWriter){
                    pw=(PrintWriter) printObject;
                }
                else if (printObject instanceof FileOutputStream){
                    fos=(FileOutputStream)printObject;
                }
                // The loop iterates the caller's live list. If another thread changes the list
                // mid-walk, the ConcurrentModificationException stops the remaining entries and is
                // logged only at debug level.
                Iterator<NotificationApp> iterator = list.iterator();
                while (iterator.hasNext()) {
                    String appInfo = iterator.next().toString();
                    if (printObject == null) {
                        android.util.Log.d(TAG, appInfo);
                    }
                    else if (pw!= null) {
                        pw.print("\n"+ appInfo);
                    } else if (fos != null) {
                        // getBytes uses the platform default charset.
                        fos.write(("\n"+appInfo).getBytes());
                    }
                }
            }
        } catch (ConcurrentModificationException e){
            android.util.Log.d(TAG, "printNotificationListInformation() ConcurrentModificationException occured.");
        }
        catch (Exception e) {
            android.util.Log.e(TAG, "error in printAppList()", e);
        }

    }

    /**
     * print notification setting.
     * @param pw
     * @param notiSetting
     */
    public static void printSettings(PrintWriter pw, NotificationSettings notiSetting) {
        if (pw == null) {
            return;
        }
        try {
            pw.print("\n\n[Notification Setting]");
            if (notiSetting != null) {
                // Each value is read through a NotificationSettings getter. The printed labels do
                // not match the getter names one to one, for example getScreenOnoff is printed as
                // "Turn on screen".
                boolean bShowOnlyBandWearing = notiSetting.getShowWhileWearingGear();
                boolean bShowOnlyPhoneUsing = notiSetting.getShowWhileUsingPhone();
                boolean bTurnOnScreen = notiSetting.getScreenOnoff();
                boolean bAutoShowDetails = notiSetting.getDetailByGesture();
                // The indicator value does not come from notiSetting but from a string in
                // WatchFaceUtils. parseBoolean gives true only for "true" in any letter case, so
                // null or any other text prints false.
                boolean bShowNotiIndicator = Boolean.parseBoolean(WatchFaceUtils.getNotificationIndicator());
                pw.print("\n Show only while wearing band : " + bShowOnlyBandWearing);
                pw.print("\n Show while using phone : " + bShowOnlyPhoneUsing);
                pw.print("\n Turn on screen : " + bTurnOnScreen);
                pw.print("\n Auto show details : " + bAutoShowDetails);
                pw.print("\n Notification indicator : " + bShowNotiIndicator);
                pw.print("\n Mute connected phone : " + notiSetting.getSilentPhoneAlert());
                pw.print("\n Turn on for new apps : " + notiSetting.getTurnOnForNewApps());

            }else{
                pw.println("\n NotiSetting is null\n");
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "error in printSettings()", e);
        }
    }

    // for dump state
    public static void printNotiCapabilities(PrintWriter pw, NotiCapabilities notiCapabilities) {
        if (pw== null) return;

        try {
            pw.print("\n\n[Notification capabilities]");
            if (notiCapabilities != null) {
                // The capabilities text is appended right after the header with no newline in
                // between.
                pw.print(notiCapabilities.toString());
            } else {
                pw.println("\n NotiCapabilities is null\n");
            }
        } catch (Exception e) {
            android.util.Log.e(TAG, "error in printNotiCapabilities()", e);
        }
    }
}
