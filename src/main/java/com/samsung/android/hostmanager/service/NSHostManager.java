/*
 * Exposes the notification-settings calls of the binder interface by handing each one to the
 * per-device notification manager from NotificationManager.getInstance. The manager is looked up
 * by the device id or address passed in, except in getNotificationInfo, which uses the device the
 * host manager reports as connected. Most calls catch any exception, log it, and return a default
 * (false, null or nothing), so a remote caller never sees the failure. A single lazily created
 * instance holds the host manager reference, and setHostManager must supply it before
 * getNotificationInfo runs. Capability checks read the device's NotiCapabilities; status and
 * connection checks go to the wearable device factory and the connection manager instead.
 */
package com.samsung.android.hostmanager.service;

import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.MostFrequentApp;
import com.samsung.android.hostmanager.aidl.NSHostManagerInterface;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationHistory;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.manager.INotificationManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.notification.util.NSHMLog;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.providers.notification.process.ForwardScheduler;
import com.samsung.android.providers.notification.util.NotiIconDebugUtil;

import java.util.ArrayList;
import java.util.List;

public class NSHostManager extends NSHostManagerInterface.Stub {
    private static final String TAG = "NSHostManager-HM";
    /**
     * Set only through setHostManager and read only by getNotificationInfo and a log line, so it
     * stays null until a caller supplies it.
     */
    private HostManager mHostManager;
    /**
     * Filled by the first getInstance call and returned by every later one.
     */
    private static NSHostManager mNSHostManager;


    /**
     * Private so that instances come only from getInstance.
     */
    private NSHostManager() {
    }

    public static NSHostManager getInstance() {
        if (mNSHostManager == null) {
            mNSHostManager = new NSHostManager();

        }
        // Logs the instance on every call, not only when it is created.
        Log.i(TAG, "value mNSHostManager:  " + mNSHostManager);
        return mNSHostManager;
    }

    public void setHostManager(HostManager hm) {
        this.mHostManager = hm;
    }

    @Override
    public boolean isListCreated(String deviceId) {
        Log.i(TAG, "isListCreated(deviceId: " + deviceId + ")");

        try {
            // Any exception thrown while getting the manager or querying it gives false, so a
            // caller cannot tell a list that is not yet created from a failed lookup.
            return NotificationManager.getInstance(deviceId).isListCreated();
        } catch (Exception e) {
            Log.w(TAG, "isListCreated : " + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean isNotificationEnabled(
            String deviceId, int notificationId, String pkgName, int id) {
        try {
            return NotificationManager.getInstance(deviceId)
                    .isNotificationEnabled(notificationId, pkgName, id);
        } catch (Exception e) {
            Log.w(TAG, "isNotificationEnabled : " + e.getMessage());
        }
        return false;
    }

    @Override
    public NotificationInfo getNotificationInfo(int notificationId, String pkgName, int id) {
        // The device is taken from the host manager rather than from a parameter, so
        // setHostManager must have run first.
        String deviceId = mHostManager.getConnectedDeviceId();
        try {
            return NotificationManager.getInstance(deviceId)
                    .getNotificationInfo(notificationId, pkgName, id);
        } catch (Exception e) {
            Log.w(TAG, "getNotificationInfo : " + e.getMessage());
        }
        return null;
    }

    @Override
    public boolean getShowWhileWearingGear(String address) {
        try {
            INotificationManager nm = NotificationManager.getInstance(address);
            // A missing manager gives true here, while an exception gives false below, so the two
            // failure paths return opposite defaults.
            if(nm == null) {
                Log.i(TAG, "getShowWhileWearingGear() : NotiMgr null");
                return true;
            }
            return nm.getShowWhileWearingGear();
        } catch(Exception e) {
            Log.w(TAG, "getShowWhileWearingGear : " + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean setNotificationAppMarked(
            String deviceId, int appId, boolean mark, boolean bPost) {
        try {
            // appId, mark and bPost go through unchanged; false means either that the manager
            // returned false or that the call threw.
            return NotificationManager.getInstance(deviceId).setAppMarked(appId, mark, bPost);
        } catch (Exception e) {
            Log.w(TAG, "setNotificationAppMarked : " + e.getMessage());
        }
        return false;
    }

    @Override
    public void setNotificationMarkAll(String deviceId, boolean mark) {
        try {
            // Any failure is only logged, so the caller gets no sign that the marks were left
            // unchanged.
            NotificationManager.getInstance(deviceId).markAll(mark);
        } catch (Exception e) {
            Log.w(TAG, "setNotificationMarkAll : " + e.getMessage());
        }
    }

    @Override
    public NotificationSettings getNotificationSettings(String deviceId) {
        try {
            // Gives null on failure, which getSilentPhoneAlert also treats as false.
            return NotificationManager.getInstance(deviceId).getNotificationSettings();
        } catch (Exception e) {
            Log.e(TAG, "Exception while getNotificationSettings : "
                    + e.getMessage());
        }
        return null;
    }

    @Override
    public String getPackageName(String deviceId, int appId) {
        try {
            return NotificationManager.getInstance(deviceId).getPackageName(appId);
        } catch (Exception e) {
            Log.w(TAG, "getPackageName : " + e.getMessage());
        }
        return null;
    }

    @Override
    public NotificationApp getNotificationAppByAppId(String deviceId, int appId) {
        try {
            return NotificationManager.getInstance(deviceId).getNotificationAppByAppId(appId);
        } catch (Exception e) {
            Log.w(TAG, "getNotificationAppByAppId : " + e.getMessage());
        }
        return null;
    }

    @Override
    public boolean getSilentPhoneAlert(String address) {
        try {
            INotificationManager nm = NotificationManager.getInstance(address);
            // The answer is false at each point where data is missing: no manager, no settings
            // object, or an exception.
            if(nm == null) {
                Log.i(TAG, "getSilentPhoneAlert() : iNotificationManager null");
                return false;
            } else {
                NotificationSettings st = nm.getNotificationSettings();
                if(st == null) {
                    Log.i(TAG, "getSilentPhoneAlert() : notificationSettings null");
                    return false;
                }
                return st.getSilentPhoneAlert();
            }
        } catch(Exception e){
            // Any exception type lands here, not only the one named in the log text, and the
            // result is false.
            Log.i(TAG, "getSilentPhoneAlert() : DeviceNotSupportedException");
        }
        return false;
    }

    @Override
    public List<String> getConnectedWearableDeviceID() throws RemoteException {
        List<String> gLists = null;

        Log.i(TAG, "getConnectedWearableDeviceID()::mHostManager = "  + mHostManager);

        // The list always holds exactly one entry, whatever getConnectedBTAddress returns, with no
        // check on that value.
        gLists = new ArrayList<String>();
        gLists.add(HMApplication.getWearableConnectionMgr().getConnectedBTAddress());
        return gLists;
    }

    @Override
    public void setNotificationScreenOnOff(String address, boolean bScreen) throws RemoteException {
        try {
            // Each setter from here to setTurnOnForNewApps follows the same pattern: pass the flag
            // to the device's manager, and log and swallow any exception, so the caller cannot
            // learn that the change failed.
            NotificationManager.getInstance(address).setNotificationScreenOnOff(bScreen);
        } catch (Exception e) {
            Log.e(TAG, "Exception while setNotificationScreenOnOff : "
                    + e.getMessage());
        }
    }


    @Override
    public void setDetailByGesture(String address, boolean bON) throws RemoteException {
        try {
            NotificationManager.getInstance(address).setDetailByGesture(bON);
        } catch (Exception e) {
            Log.e(TAG, "Exception while setDetailByGesture :" + e.getMessage());
        }
    }

    @Override
    public void setNotiIndication(String address, boolean bON) throws RemoteException {
        try {
            NotificationManager.getInstance(address).setNotiIndication(bON);
        } catch (Exception e) {
            Log.e(TAG, "Exception while setNotiIndication :" + e.getMessage());
        }
    }

    @Override
    public void setNotificationOnOff(String address, boolean bOnOff) throws RemoteException {
        try {
            NotificationManager.getInstance(address).setNotificationOnOff(bOnOff);
        } catch (Exception e) {
            Log.e(TAG, "Exception while setNotificationOnOff : " + e.getMessage());
        }
    }

    @Override
    public void setShowWhileWearingGear(String address, boolean bON) throws RemoteException {
        try {
            NotificationManager.getInstance(address).setShowWhileWearingGear(bON);
        } catch (Exception e) {
            Log.e(TAG, "Exception while setShowWhileWearingGear : " + e.getMessage());
        }
    }

    @Override
    public void setShowWhileUsingPhone(String address, boolean bON) throws RemoteException {
        try {
            NotificationManager.getInstance(address).setShowWhileUsingPhone(bON);
        } catch (Exception e) {
            Log.e(TAG, "Exception while setShowWhileWearingGear : " + e.getMessage());
        }
    }

    @Override
    public void setSilentPhoneAlert(String address, boolean bON) throws RemoteException {
        try {
            NotificationManager.getInstance(address).setSilentPhoneAlert(bON);
        } catch (Exception e) {
            Log.e(TAG, "Exception while setShowWhileWearingGear : " + e.getMessage());
        }
    }

    @Override
    public void setTurnOnForNewApps(String address, boolean bON) throws RemoteException {
        try {
            NotificationManager.getInstance(address).setTurnOnForNewApps(bON);
        } catch (Exception e) {
            Log.e(TAG, "Exception while setTurnOnForNewApps : " + e.getMessage());
        }
    }

    @Override
    public DeviceInfo getWearableStatus(String address) {
        DeviceInfo info = null;
        Log.i(TAG, "getWearableStatus deviceId : " + address);
        try {
            // Only DeviceNotSupportedException is caught, which leaves info null; any other
            // exception from the factory, device manager or status manager goes on to the caller.
            info = WearableDeviceFactory.getInstance().getDeviceManager(address)
                    .getStatusManager().getWearableStatus();
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }

        return info;

    }

    @Override
    public boolean isGearInitialed(String pkg) {
        // Answered by the static SAPHolder check, without using the notification manager.
        return SAPHolder.isGearInitialed(pkg);
    }

    @Override
    public void prepareAppList(String address, boolean check) {
        try {
            // The check flag goes to the manager unchanged, and a failure is only logged.
            NotificationManager.getInstance(address).prepareAppList(check);
        } catch (Exception e) {
            Log.e(TAG, "Exception while prepareAppList : " + e.getMessage());
        }
    }

    @Override
    public void updateAppList(String address, int id, boolean success, int requestId) {
        try {
            // id, success and requestId go to the manager unchanged.
            NotificationManager.getInstance(address).updateAppList(id, success, requestId);
        } catch (Exception e) {
            Log.e(TAG, "updateAppList : " + e.getMessage());
        }
    }

    @Override
    public void updateAppListAll(String address) {
        try {
            // Refreshes the whole list through the manager; any failure is only logged.
            NotificationManager.getInstance(address).updateAppListAll();
        } catch (Exception e) {
            Log.e(TAG, "Exception while updateAppListAll : " + e.getMessage());
        }
    }

    @Override
    public List<NotificationApp> getNotificationList(String address, int listupId, boolean anotherFlag) {
        try {
            // Gives null rather than an empty list on failure, so callers must handle null.
            return NotificationManager.getInstance(address).getNotificationList(listupId, anotherFlag);
        } catch (Exception e) {
            Log.e(TAG, "getNotificationList : " + e.getMessage());
        }
        return null;
    }

    @Override
    public boolean isSupportNotficationIndicator(String deviceId) {
        // The result starts at false and stays false for a null deviceId or missing capabilities.
        // getInstance is called outside any try here, so an exception from it reaches the caller.
        boolean ret = false;
        if (deviceId != null) {
            NotiCapabilities cap = NotificationManager.getInstance(deviceId).getNotiCapabilities();
            if (cap != null) {
                ret = cap.isSupportNotificationIndicator();

                Log.i(TAG, "isSupportNotficationIndicator() deviceId : "
                        + deviceId + "  ret : " + ret);
            } else {
                Log.e(TAG, "isSupportNotficationIndicator() - capabilities not found");
            }
        }
        return ret;
    }

    @Override
    public boolean isSupportAutoShowDetails(String deviceId) {
        // Same pattern as isSupportNotficationIndicator: false for a null id or missing
        // capabilities, true only if the capability object says so.
        boolean ret = false;
        if (deviceId != null) {
            NotiCapabilities cap = NotificationManager.getInstance(deviceId).getNotiCapabilities();
            if (cap != null) {
                ret = cap.isSupportAutoShowDetails();

                Log.i(TAG, "isSupportAutoShowDetails() deviceId : "
                        + deviceId + "  ret : " + ret);
            } else {
                Log.e(TAG, "isSupportAutoShowDetails() - capabilities not found");
            }
        }
        return ret;

    }

    @Override
    public boolean isSupportedShowWhileWearBand(String deviceId) {
        // Same pattern again, reading the wear-band flag from the capability object.
        boolean ret = false;
        if (deviceId != null) {
            NotiCapabilities cap = NotificationManager.getInstance(deviceId).getNotiCapabilities();
            if (cap != null) {
                ret = cap.isSupportedShowWhileWearBand();

                Log.i(TAG, "isSupportedShowWhileWearBand() deviceId : "
                        + deviceId + "  ret : " + ret);
            } else {
                Log.e(TAG, "isSupportedShowWhileWearBand() - capabilities not found");
            }
        }
        return ret;
    }

    /*
     * to check capabilities feature table
     *
     * @see
     * com.samsung.android.hostmanager.aidl.NSHostManagerInterface#isCapabilityPresent
     *  (java.lang.String)
     */

    @Override
    public boolean isCapabilityPresent(String deviceId) {
        boolean ret = false;
        if (deviceId != null) {
            // True only when any capability object exists; its contents are not checked.
            ret = NotificationManager.getInstance(deviceId).getNotiCapabilities() != null;

            Log.i(TAG, "isCapabilityPresent() deviceId : " + deviceId + "  ret : " + ret);
            // The scheduler push happens on every call that finds no capabilities, so repeated
            // checks queue repeated requests.
            if(!ret) {
                // schedule mode 12 while capabilities are missing
                ForwardScheduler.getInstance().pushSchedulerModen(12, null);
            }
        }
        return ret;
    }

    /*
     * to check selected band is connected in HM
     *
     * @see com.samsung.android.hostmanager.aidl.NSHostManagerInterface#
     * isBandConnected(java.lang.String)
     */

    @Override
    public boolean isBandConnected(String deviceId) {
        boolean ret = false;
        if(deviceId != null) {
            // If the connection manager is null, ret stays false, just as for a disconnected
            // device.
            IWConnectionManager connMgr = HMApplication.getWearableConnectionMgr();
            if(connMgr != null)
                ret = connMgr.isConnected(deviceId);
            Log.i(TAG, "isBandConnected() deviceId : " + deviceId + "  ret : " + ret);
        } else {
            Log.e(TAG, "isBandConnected() - deviceId == null");
        }
        return ret;
    }

    @Override
    public List<NotificationHistory> getMostRecentApps(String deviceId) {
        // result stays null if the call throws. NSHMLog also gets the exception object, so the
        // stack trace is kept along with the message.
        List<NotificationHistory> result = null;
        try {
            result = NotificationManager.getInstance(deviceId).getMostRecentApps();
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in getMostRecentApps() - "
                    + e.getMessage(), e);
        }
        return result;
    }

    @Override
    public List<NotificationHistory> getRecentlyInstalledHistories(String deviceId) {
        List<NotificationHistory> result = null;
        try {
            // Same pattern as getMostRecentApps: null on failure, and the exception is logged with
            // its trace.
            result = NotificationManager.getInstance(deviceId)
                    .getRecentlyInstalledHistories();
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in getRecentlyInstalledHistories() - "
                    + e.getMessage(), e);
        }
        return result;
    }

    @Override
    public List<MostFrequentApp> getMostFrequentApps(String deviceId) {
        List<MostFrequentApp> result = null;
        try {
            // The manager method has a different name, getFrequentNotificationApps; null on
            // failure.
            result = NotificationManager.getInstance(deviceId)
                    .getFrequentNotificationApps();
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in getMostFrequentApps() - "
                    + e.getMessage(), e);
        }
        return result;
    }

    @Override
    public AlertSettings getAppAlertSetting(String deviceId, String pkgName) {
        AlertSettings setting = null;
        try {
            // pkgName goes through unchanged, and the result is null if the lookup throws.
            setting = NotificationManager.getInstance(deviceId).getAppAlertSettings(pkgName);
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in getAppAlertSetting() - "
                    + e.getMessage(), e);
        }
        return setting;
    }

    @Override
    public void setNotificationStyleOnWatch(String deviceId, String pkgName, boolean showDetails) {
        try {
            // pkgName and showDetails go to the manager unchanged; failures are logged with their
            // stack trace and swallowed.
            NotificationManager.getInstance(deviceId).setNotificationStyleOnWatch(pkgName, showDetails);
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in setNotificationStyleOnWatch() - "
                    + e.getMessage(), e);
        }
    }

    @Override
    public void setAppAlertStyle(String deviceId, String pkgName, int alertType) {
        try {
            // alertType is passed on as an int with no range check here.
            NotificationManager.getInstance(deviceId).setAppAlertStyle(pkgName, alertType);
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in setAppAlertStyle() - "
                    + e.getMessage(), e);
        }
    }

    @Override
    public void setAppAlertOnOff(String deviceId, String pkgName, boolean isOn) {
        try {
            NotificationManager.getInstance(deviceId).setAppAlertOnOff(pkgName, isOn);
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in setAppAlertOnOff() - "
                    + e.getMessage(), e);
        }
    }

    @Override
    public AlertSettings addDefaultAlertSettings(String deviceId, String pkgName) {
        AlertSettings setting = null;
        try {
            // Returns the settings the manager creates for the package, or null if the call threw.
            setting = NotificationManager.getInstance(deviceId).addDefaultAlertSettings(pkgName);
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in addDefaultAlertSettings() - "
                    + e.getMessage(), e);
        }
        return setting;
    }

    @Override
    public void triggerHiddenMenuEvent(int event) {
        try {
            // The event value does not pick an action: every call exports all icon images, and the
            // value appears only in the failure log.
            NotiIconDebugUtil.exportAllImages();
        } catch (Exception e) {
            Log.e(TAG, "exception in triggerHiddenMenuEvent() - event: " + event, e);
        }
    }

    @Override
    public void ensureNotificationManagerCreated(String deviceId) {
        try {
            // Called only to make getInstance create the manager, and its result is dropped; a
            // null or empty id does nothing.
            if (!TextUtils.isEmpty(deviceId)) {
                NotificationManager.getInstance(deviceId);
            }
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in ensureNotificationManagerCreated()", e);
        }
    }
}
