/*
 * Singleton client that starts and binds a service in this app's own package, then forwards
 * notification-setting requests for a device id over the bound AIDL interface. The anonymous
 * ServiceConnection stores the interface when the service connects, clears it when it disconnects,
 * and tells one optional listener about each change. Every forwarding method fetches the interface
 * through getNSHostManagerInterface, which calls init again with the last stored Context whenever
 * no interface is held. Binding is asynchronous, so calls made right after init can still find no
 * interface. init must be called with a Context first. Failures are logged and turned into null,
 * false or a silent no-op rather than thrown.
 */
package com.samsung.android.modenplugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.MostFrequentApp;
import com.samsung.android.hostmanager.aidl.NSHostManagerInterface;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.modenplugin.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NSHostManager {
    protected static final String TAG = "NSHostManager-UI";
    /**
     * Created eagerly when the class loads; the private constructor below keeps this the only
     * instance, so every caller shares one binding, one stored Context and one listener slot.
     */
    private static final NSHostManager mNSHostManager = new NSHostManager();
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected;
     * isInterfaceAvailable reports exactly this field.
     */
    private NSHostManagerInterface mNSHostManagerInterface;
    /**
     * Kept from the last init call so getNSHostManagerInterface can rebind later; while it is null
     * no rebind is attempted.
     */
    private Context mContext;


    /**
     * Holds at most one listener; registering another replaces the previous one rather than adding
     * to it.
     */
    private NSHostManagerServiceConnectionListener mServiceConnectionListener = null;

    /**
     * Android delivers these callbacks on the app's main thread, so the field writes here run on
     * that thread even when the forwarding methods are called from elsewhere.
     */
    private ServiceConnection mHMServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(final ComponentName name) {
            Log.i(TAG, "IC::onServiceDisconnected()");

            // The listener is told before the field is cleared, so inside its
            // onServiceDisconnected isInterfaceAvailable still returns true.
            if (mServiceConnectionListener != null) {
                mServiceConnectionListener.onServiceDisconnected();
            }

            mNSHostManagerInterface = null;
        }

        public void onServiceConnected(final ComponentName name, final IBinder service) {
            Log.i(TAG, "IC::onServiceConnected()");

            // asInterface wraps the binder so the methods below can be called on it. It is
            // assigned before the listener runs, so the listener can issue calls at once.
            mNSHostManagerInterface = NSHostManagerInterface.Stub.asInterface(service);

            if (mServiceConnectionListener != null) {
                mServiceConnectionListener.onServiceConnected();
            }
        }
    };

    public interface NSHostManagerServiceConnectionListener {
        void onServiceConnected();
        void onServiceDisconnected();
    }

    /**
     * No lazy creation or locking is needed because the instance already exists by the time this
     * can be called.
     */
    public static NSHostManager getInstance() {
        return mNSHostManager;
    }

    private NSHostManager() {
    }

    // Rebinds to the service when no interface is held yet; may still return null.
    private NSHostManagerInterface getNSHostManagerInterface() {
        if (mNSHostManagerInterface == null) {
            // Each rebind repeats the full start and bind sequence of init. The connection arrives
            // later, so the value returned on this same call is usually still null.
            if (mContext != null)
                init(mContext);
        }
        return mNSHostManagerInterface;
    }

    public void registerServiceConnectionListener(NSHostManagerServiceConnectionListener listener) {
        mServiceConnectionListener = listener;
    }

    public void unregisterServiceConnectionListener() {
        mServiceConnectionListener = null;
    }

    public void init(Context context) {
        Log.i(TAG, "init()");

        // Overwrites any earlier Context; later rebinds use this one.
        mContext = context;

        // The start request is issued before binding, and its intent is passed to ServiceHelper
        // rather than started directly here.
        final Intent hmIntent = new Intent("com.samsung.android.hostmanager.service.NSHostManager");
        // Setting the package makes the action intent explicit, which Android requires for service
        // intents, and limits it to a service inside this app.
        hmIntent.setPackage(mContext.getPackageName());
        ServiceHelper.startService(mContext, hmIntent);

        final Intent hmIntent2 = new Intent("com.samsung.android.hostmanager.service.NSHostManager");
        hmIntent2.setPackage(mContext.getPackageName());
        // BIND_AUTO_CREATE creates the service if it is not running. The interface is not
        // available when this returns; it is set later in mHMServiceConn.onServiceConnected.
        mContext.bindService(hmIntent2, mHMServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns null in three cases: no interface yet, a RemoteException, or a NullPointerException
     * raised during the call.
     */
    public DeviceInfo getWearableStatus(String address) {
        try {
            NSHostManagerInterface hmService = getNSHostManagerInterface();
            // Unlike most methods here, the missing interface is checked explicitly instead of
            // being left to the NullPointerException catch.
            if (hmService != null) {
                return hmService.getWearableStatus(address);
            }
        } catch (android.os.RemoteException re) {
            re.printStackTrace();
        } catch (java.lang.NullPointerException e) {
            Log.w(TAG, "getWearableStatus: " + e.getMessage());
        }

        return null;
    }

    /**
     * With no interface, the chained call throws NullPointerException, which is caught and logged,
     * so the request is dropped without telling the caller. The void setters below follow the same
     * pattern.
     */
    public void prepareAppList(String address, boolean enabled) {
        try {
            getNSHostManagerInterface().prepareAppList(address, enabled);
        } catch (android.os.RemoteException re) {
            re.printStackTrace();
        } catch (java.lang.NullPointerException e) {
            Log.w(TAG, "prepareAppList : " + e.getMessage());
        }
    }

    public void updateAppListAll(String address) {
        try {
            getNSHostManagerInterface().updateAppListAll(address);
        } catch (android.os.RemoteException re) {
            re.printStackTrace();
        } catch (java.lang.NullPointerException e) {
            Log.w(TAG, "updateAppListAll : " +e.getMessage());
        }
    }

    /**
     * All four arguments are passed through unchanged; this method does no range check on
     * startIndex.
     */
    public void updateAppList(String address, int startIndex, boolean startUpdate, int notiUpdatedType) {
        try {
            getNSHostManagerInterface().updateAppList(address, startIndex, startUpdate, notiUpdatedType);
        } catch (android.os.RemoteException re) {
            re.printStackTrace();
        } catch (java.lang.NullPointerException e) {
            Log.w(TAG, "updateAppList : " + e.getMessage());
        }
    }

    public void setNotificationScreenOnoff(String address, boolean on) {
        try {
            getNSHostManagerInterface().setNotificationScreenOnOff(address, on);
        } catch (android.os.RemoteException re) {
            re.printStackTrace();
        } catch (java.lang.NullPointerException e) {
            Log.w(TAG, "setNotificationScreenOnoff : " + e.getMessage());
        }
    }

    public void setDetailByGesture(String address, boolean on) {
        try {
            getNSHostManagerInterface().setDetailByGesture(address, on);
        } catch (android.os.RemoteException re) {
            re.printStackTrace();
        } catch (java.lang.NullPointerException e) {
            Log.w(TAG, "setDetailByGesture : " + e.getMessage());
        }
    }

    /**
     * Despite returning void, this issues the remote getter and discards its result; callers get
     * nothing back here.
     */
    public void getSilentPhoneAlert(String address) {
        try {
            getNSHostManagerInterface().getSilentPhoneAlert(address);
        } catch (android.os.RemoteException re) {
            re.printStackTrace();
        } catch (java.lang.NullPointerException e) {
            Log.w(TAG, "getSilentPhoneAlert : " + e.getMessage());
        }
    }

    public void setNotiIndication(String address, boolean on) {
        try {
            getNSHostManagerInterface().setNotiIndication(address, on);
        } catch (android.os.RemoteException re) {
            re.printStackTrace();
        } catch (java.lang.NullPointerException e) {
            Log.w(TAG, "setNotiIndication : " + e.getMessage());
        }
    }

    public void setNotificationMarkAll(String address, boolean markAll) {
        try {
            getNSHostManagerInterface().setNotificationMarkAll(address, markAll);
        } catch (android.os.RemoteException re) {
            re.printStackTrace();
        } catch (java.lang.NullPointerException e) {
            Log.w(TAG, "setNotificationMarkAll : " + e.getMessage());
        }
    }

    /**
     * Stays null if the interface is missing, because the NullPointerException skips the
     * assignment, or if a RemoteException occurs.
     */
    public NotificationSettings getNotificationSettings(String address) {
        NotificationSettings settings = null;
        try {
            NSHostManagerInterface hmService = getNSHostManagerInterface();
            settings = hmService.getNotificationSettings(address);
        } catch (android.os.RemoteException re) {
            re.printStackTrace();
        } catch (java.lang.NullPointerException e) {
            Log.w(TAG, "NotificationSettings : " + e.getMessage());
        }

        return settings;
    }

    public void setNotificationOnOff(String address, boolean on) {
        try {
            getNSHostManagerInterface().setNotificationOnOff(address, on);
        } catch (android.os.RemoteException re) {
            re.printStackTrace();
        } catch (java.lang.NullPointerException e) {
            Log.w(TAG, "setNotificationOnOff : " + e.getMessage());
        }
    }

    public void setShowWhileWearingGear(String address, boolean on) {
        try {
            getNSHostManagerInterface().setShowWhileWearingGear(address, on);
        } catch (android.os.RemoteException re) {
            re.printStackTrace();
        } catch (java.lang.NullPointerException e) {
            Log.w(TAG, "setShowWhileWearingGear : " + e.getMessage());
        }
    }

    public void setShowWhileUsingPhone(String address, boolean on) {
        try {
            getNSHostManagerInterface().setShowWhileUsingPhone(address, on);
        } catch (android.os.RemoteException re) {
            re.printStackTrace();
        } catch (java.lang.NullPointerException e) {
            Log.w(TAG, "setShowWhileUsingPhone : " + e.getMessage());
        }

    }

    public void setTurnOnForNewApps(String address, boolean on) {
        try {
            getNSHostManagerInterface().setTurnOnForNewApps(address, on);
        } catch (android.os.RemoteException re) {
            re.printStackTrace();
        } catch (java.lang.NullPointerException e) {
            Log.w(TAG, "setSilentPhoneAlert : " + e.getMessage());
        }
    }

    public void setSilentPhoneAlert(String address, boolean on) {
        try {
            getNSHostManagerInterface().setSilentPhoneAlert(address, on);
        } catch (android.os.RemoteException re) {
            re.printStackTrace();
        } catch (java.lang.NullPointerException e) {
            Log.w(TAG, "setSilentPhoneAlert : " + e.getMessage());
        }
    }

    /**
     * Null means the call failed or no interface was held. That is different from an empty list,
     * which would come from the service itself.
     */
    public List<NotificationApp> getNotificationList(String address, int startIndex, boolean startUpdate) {
        List<NotificationApp> packageList = null;
        try {
            NSHostManagerInterface hmService = getNSHostManagerInterface();
            packageList = hmService.getNotificationList(address, startIndex, startUpdate);
        } catch (android.os.RemoteException re) {
            re.printStackTrace();
        } catch(java.lang.NullPointerException e) {
            Log.w(TAG, "getNotificationList : " + e.getMessage());
        }
        return packageList;
    }

    /**
     * Starts false, so every early exit and every caught exception reports that the list was not
     * created.
     */
    public boolean isListCreated(String address) {
        boolean ret = false;
        Log.i(TAG, "isListCreated(deviceId: " + address + ")");
        try {
            // A null or empty id returns before the interface is looked up, so it never triggers a
            // rebind. The return inside try still yields the current ret.
            if (address == null || address.isEmpty()) {
                Log.e(TAG, "isListCreated() - device id NULL");
                return ret;
            }
            NSHostManagerInterface hmInterface = getNSHostManagerInterface();
            ret = hmInterface.isListCreated(address);
        } catch (Exception e) {
           Log.w(TAG, "isListCreated : " + e.getMessage());
        }
        return ret;
    }

    /**
     * False covers four cases that callers cannot tell apart: an unsupported feature, a null or
     * empty id, no bound interface, or a failed remote call. The next four capability checks
     * follow the same pattern.
     */
    public boolean isSupportNotficationIndicator(String deviceId) {
        boolean ret = false;
        // Only non-empty ids reach the service, so an invalid id never causes a rebind attempt.
        if (deviceId != null && !deviceId.isEmpty()) {
            try {
                NSHostManagerInterface hmInterface = getNSHostManagerInterface();
                ret = hmInterface.isSupportNotficationIndicator(deviceId);
            } catch (Exception e) {
                Log.e(TAG, "error in isSupportNotficationIndicator()", e);
            }
        }
        return ret;
    }

    public boolean isSupportAutoShowDeatails(String deviceId) {
        boolean ret = false;
        if (deviceId != null && !deviceId.isEmpty()) {
            try {
                NSHostManagerInterface hmInterface = getNSHostManagerInterface();
                ret = hmInterface.isSupportAutoShowDetails(deviceId);
            } catch (Exception e) {
                Log.e(TAG, "error in isSupportAutoShowDeatails()", e);
            }
        }
        return ret;
    }

    public boolean isSupportedShowWhileWearBand(String deviceId) {
        boolean ret = false;
        if (deviceId != null && !deviceId.isEmpty()) {
            try {
                NSHostManagerInterface hmInterface = getNSHostManagerInterface();
                ret = hmInterface.isSupportedShowWhileWearBand(deviceId);
            } catch (Exception e) {
                Log.e(TAG, "error in isSupportedShowWhileWearBand()", e);
            }
        }
        return ret;
    }

    /**
     * Only reads the field and never triggers a rebind, unlike every other method that goes
     * through getNSHostManagerInterface.
     */
    public boolean isInterfaceAvailable() {
        return mNSHostManagerInterface != null;
    }

    public boolean isCapabilityPresent(String deviceId) {
        boolean ret = false;
        if (deviceId != null && !deviceId.isEmpty()) {
            try {
                NSHostManagerInterface hmInterface = getNSHostManagerInterface();
                ret = hmInterface.isCapabilityPresent(deviceId);
            } catch (Exception e) {
                Log.e(TAG, "error in isCapabilityPresent()", e);
            }
        }
        return ret;
    }

    public boolean isBandConnected(String deviceId) {
        boolean ret = false;
        if (deviceId != null && !deviceId.isEmpty()) {
            try {
                NSHostManagerInterface hmInterface = getNSHostManagerInterface();
                ret = hmInterface.isBandConnected(deviceId);
            } catch (Exception e) {
                Log.e(TAG, "error in isBandConnected()", e);
            }
        }
        return ret;
    }

    /**
     * The id is forwarded without the empty check used by the capability methods. If the returned
     * list is not an ArrayList, the resulting ClassCastException is caught and null is returned.
     */
    public ArrayList<NotificationHistory> getMostRecentApps(String deviceId) {
        try {
            NSHostManagerInterface hmInterface = getNSHostManagerInterface();
            return (ArrayList<NotificationHistory>) hmInterface.getMostRecentApps(deviceId);
        } catch (Exception e) {
            Log.e(TAG, "exception in getMostRecentApps() - " + e.getMessage(), e);
        }
        // Also reached after any logged exception, so null here covers both a missing interface
        // and a failed call.
        return null;
    }

    public ArrayList<NotificationHistory> getRecentlyInstalledHistories(String deviceId) {
        try {
            NSHostManagerInterface hmInterface = getNSHostManagerInterface();
            return (ArrayList<NotificationHistory>) hmInterface.getRecentlyInstalledHistories(deviceId);
        } catch (Exception e) {
            Log.e(TAG, "exception in getRecentlyInstalledHistories() - " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Same cast and fallback as getMostRecentApps, but with MostFrequentApp elements.
     */
    public ArrayList<MostFrequentApp> getMostFrequentApps(String deviceId) {
        try {
            NSHostManagerInterface hmInterface = getNSHostManagerInterface();
            return (ArrayList<MostFrequentApp>) hmInterface.getMostFrequentApps(deviceId);
        } catch (Exception e) {
            Log.e(TAG, "exception in getMostFrequentApps() - " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * All arguments are forwarded unchanged. Any failure, including a missing interface, is logged
     * with its stack trace and the mark is not applied.
     */
    public void setNotificationAppMarked(String deviceId, int index, boolean checked, boolean startedUpdating) {
        try {
            NSHostManagerInterface hmInterface = getNSHostManagerInterface();
            hmInterface.setNotificationAppMarked(deviceId, index, checked, startedUpdating);
        } catch (Exception e) {
            Log.e(TAG, "exception in setNotificationAppMarked() - " + e.getMessage(), e);
        }
    }

    /**
     * Returns null if the lookup fails or no interface is held; the service's own result is passed
     * back as-is otherwise.
     */
    public AlertSettings getAppAlertSetting(String deviceId, String packageName) {
        try {
            NSHostManagerInterface hmInterface = getNSHostManagerInterface();
            return hmInterface.getAppAlertSetting(deviceId, packageName);
        } catch (Exception e) {
            Log.e(TAG, "exception in getAppAlertSetting() - " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * The string and flag go straight to the service; nothing here checks them.
     */
    public void setNotificationStyleOnWatch(String deviceId, String watch, boolean checked) {
        try {
            NSHostManagerInterface hmInterface = getNSHostManagerInterface();
            hmInterface.setNotificationStyleOnWatch(deviceId, watch, checked);
        } catch (Exception e) {
            Log.e(TAG, "exception in setNotificationStyleOnWatch() - " + e.getMessage(), e);
        }
    }

    /**
     * The style value is passed through with no range check on this side.
     */
    public void setAppAlertStyle(String deviceId, String packageName, int style) {
        try {
            NSHostManagerInterface hmInterface = getNSHostManagerInterface();
            hmInterface.setAppAlertStyle(deviceId, packageName, style);
        } catch (Exception e) {
            Log.e(TAG, "exception in setAppAlertStyle() - " + e.getMessage(), e);
        }
    }

    public void setAppAlertOnOff(String deviceId, String packageName, boolean checked) {
        try {
            NSHostManagerInterface hmInterface = getNSHostManagerInterface();
            hmInterface.setAppAlertOnOff(deviceId, packageName, checked);
        } catch (Exception e) {
            Log.e(TAG, "exception in setAppAlertOnOff() - " + e.getMessage(), e);
        }
    }

    /**
     * Returns what the service produced after adding the defaults, or null if the call could not
     * be made.
     */
    public AlertSettings addDefaultAlertSettings(String deviceId, String packageName) {
        try {
            NSHostManagerInterface hmInterface = getNSHostManagerInterface();
            return hmInterface.addDefaultAlertSettings(deviceId, packageName);
        } catch (Exception e) {
            Log.e(TAG, "exception in addDefaultAlertSettings() - " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Takes no device id and forwards the id argument unchanged; a failure only logs.
     */
    public void triggerHiddenMenuEvent (int id) {
        try {
            NSHostManagerInterface hmInterface = getNSHostManagerInterface();
            hmInterface.triggerHiddenMenuEvent(id);
        } catch (Exception e) {
            Log.e(TAG, "exception in triggerHiddenMenuEvent() - " + e.getMessage(), e);
        }
    }

    public void ensureNotificationManagerCreated(String deviceId) {
        try {
            // TextUtils.isEmpty treats null and "" alike, so either one skips the call silently
            // with no log line, unlike isListCreated.
            if (!TextUtils.isEmpty(deviceId)) {
                NSHostManagerInterface hmInterface = getNSHostManagerInterface();
                hmInterface.ensureNotificationManagerCreated(deviceId);
            }
        } catch (Exception e) {
            // Logging with the throwable keeps the stack trace for both a missing interface and a
            // remote failure.
            Log.e(TAG, "exception in ensureNotificationManagerCreated()", e);
        }
    }
}
