/*
 * Implements the single binder object that other apps call to reach the wearable host service, and
 * that calls those apps back. Most incoming calls forward to the HostManager stored by
 * setHostManager. The rest read or write shared preferences, or go to static helpers and singleton
 * managers. Outgoing events go to listeners kept in two concurrent maps keyed by a caller-chosen
 * hash, sent either to every listener or to a copy filtered by getListenerByBTAddress. Wi-Fi
 * Direct connect requests park their ConnectListener per address until sendConnectSuccessResult or
 * sendConnectFailResult drains it. setHostManager must run before the forwarding methods, since
 * many of them use the manager without a null check.
 */
package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ConnectListener;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.aidl.HandWashData;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.aidl.IAPPHostManagerListener;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationInfo;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.aidl.RoamingEventListener;
import com.samsung.android.hostmanager.aidl.SUOTAData;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableConnectInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.br.BackupRestoreUtils;
import com.samsung.android.hostmanager.br.scloud.AutoBackupScloudService;
import com.samsung.android.hostmanager.br.scloud.SCloudBNRManagerV2;
import com.samsung.android.hostmanager.br.scloud.autobackup.AutoBackupTriggerService;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.common.ForegroundAppChecker;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.handwash.HandWashManager;
import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.labs.LabsUtil;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.searchable.util.SearchLifeLog;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.DeviceStubData;
import com.samsung.android.hostmanager.suota.utils.Util;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.WidgetUtils;
import com.samsung.android.providers.fotaprovider.FotaProviderHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Extends the generated AIDL stub. An overridden method called from another process runs on a
 * binder thread, and one called inside this process runs on the caller's own thread, so several
 * calls can run at once on different threads.
 */
public class IUHostManager extends IUHostManagerInterface.Stub
{
    private static final String TAG = IUHostManager.class.getSimpleName();

    /**
     * Lazily created singleton. The field is volatile and getInstance is synchronized, so every
     * thread sees the one instance once it exists.
     */
    private static volatile IUHostManager mIUHostManager = null;
    /**
     * Pending Wi-Fi Direct connect callbacks, keyed by Bluetooth address. The map is static, is
     * shared by every instance, and is read or changed only while holding
     * mConnectListenerMapListLock. A list for an address lives until a success or failure result
     * removes it.
     */
    private static HashMap<String, ArrayList<ConnectListener>> mConnectListenerMapList = new HashMap<>();
    /**
     * Guards every access to mConnectListenerMapList, because connect requests and connect results
     * can arrive on different threads.
     */
    private static Object mConnectListenerMapListLock = new Object();
    /**
     * Back end for most calls. It stays null until setHostManager runs, and isValid reports
     * whether it has been set.
     */
    private HostManager mHostManager;

    /**
     * Connection-state values written into WearableStatusInfo by onConnectionStatusChanged and
     * onBatteryStatusReceived: 1 for disconnected and 2 for connected.
     */
    int DB_UNPAIRED = 0;
    int DB_DISCONNECTED = 1;
    int DB_CONNECTED = 2;

    /**
     * Listeners registered through registerListener, keyed by the hash string the caller passes. A
     * ConcurrentHashMap lets the fan-out loops iterate while binder threads register or remove
     * entries without a ConcurrentModificationException. Such an iteration may or may not see the
     * concurrent changes.
     */
    private ConcurrentHashMap<String, IHostManagerListener> mIHostManagerListener = new ConcurrentHashMap<String, IHostManagerListener>();
    /**
     * Listeners registered through registerEXAPPListener. In this class, only onWearableStatusInfo
     * and onWearableBatteryUsageInfo call methods on them.
     */
    private ConcurrentHashMap<String, IAPPHostManagerListener> mIEXAPPHostManagerListener = new ConcurrentHashMap<String, IAPPHostManagerListener>();

    /**
     * getDevicesToSend compares this name to the package name ignoring case. A match adds the
     * alert-setting check from checkForCalendarAppIfMasterSwitchIsON before the device is
     * returned.
     */
    private static final String CALENDAR_PACKAGE_NAME = "calendar";
    /**
     * Holds a single roaming callback. A new registration replaces the previous one, and
     * unregistering clears it.
     */
    private RoamingEventListener roamingEventListener;
    /**
     * Log tag used by the package-install and message-forwarding methods, with TAG added to the
     * message text.
     */
    private static final String PM_TAG = "HMPackageManager";

    /**
     * Creates the instance on the first call without any HostManager, so the caller must follow
     * with setHostManager before using the forwarding methods. The class-level lock makes
     * concurrent first calls share one instance.
     */
    public static synchronized IUHostManager getInstance()
    {
        if (mIUHostManager == null)
        {
            mIUHostManager = new IUHostManager();
        }
        Log.i(TAG, "value mIUHostManager:  " + mIUHostManager);
        return mIUHostManager;
    }

    /**
     * Replaces the back end. Passing null makes isValid return false and sends the null-checked
     * methods below to their default results, such as null, false, -1 or an empty list.
     */
    public void setHostManager(HostManager hostmanager)
    {
        Log.i(TAG, "setHostManager() - hostmanager = " + hostmanager);
        mHostManager = hostmanager;
    }

    /**
     * True once setHostManager has stored a non-null manager. Callers can test this before relying
     * on the unchecked forwarding methods.
     */
    public boolean isValid()
    {
        return mHostManager != null;
    }

    /**
     * Forwards with no null check, so it throws NullPointerException if setHostManager has not
     * run. The other unchecked one-line forwarders in this class behave the same way.
     */
    @Override
    public boolean syncWearableStatus(String deviceID) throws RemoteException
    {
        return mHostManager.startSyncWearableStatus(deviceID);
    }

    /**
     * Any exception from the host manager is printed and turned into false, including a
     * NullPointerException when no manager is set. Callers therefore only ever see success or
     * failure.
     */
    @Override
    public boolean backupWearable(String deviceID, String appPackage, int appVersion) throws RemoteException
    {
        boolean ret = false;
        try
        {
            Log.i(TAG, "backupWearable  " + appVersion);
            ret = mHostManager.startBackupWearable(deviceID, appPackage, appVersion);
        } catch (Exception e)
        {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * The result comes straight from the host manager. Unlike backupWearable, no exception is
     * caught here, so failures reach the binder caller.
     */
    @Override
    public boolean restoreWearable(BackupInfo restoreInfo, String deviceID, String appID, String appVersion)
            throws RemoteException
    {
        return mHostManager.startRestoreWearable(restoreInfo, deviceID, appID, appVersion);

    }

    @Override
    public boolean isBackupAvailable(String deviceId) throws RemoteException
    {
        return mHostManager.isBackupAvailable(deviceId);
    }

    /* delete backupdata*/
    @Override
    public boolean removeBackupData(String deviceId, BackupInfo backupInfo) throws RemoteException
    {
        return mHostManager.startRemoveBackupData(deviceId, backupInfo);
    }

    /**
     * Maps the type string to a log level. "debug", "error" and "info" match exactly and
     * case-sensitively; anything else, for example "warn" or "Info", logs at debug. A null type
     * throws NullPointerException at the first equals.
     */
    @Override
    public void searchLogging(String type, String tag, String message) throws RemoteException
    {
        if (type.equals("debug"))
        {
            SearchLifeLog.d(tag, message);
        } else if (type.equals("error"))
        {
            SearchLifeLog.e(tag, message);
        } else if (type.equals("info"))
        {
            SearchLifeLog.i(tag, message);
        } else
        {
            // Default Log
            SearchLifeLog.d(tag, message);
        }
    }

    /**
     * Goes straight to the firmware provider helper singleton and does not need a host manager.
     */
    @Override
    public void showNeatFotaLastUpdatePage()
    {
        OTALOG.d(TAG, "showNeatFotaLastUpdatePage");
        FotaProviderHelper.getInstance().showNeatFotaLastUpdatePage();
    }

    /**
     * Reads the badge flag through Util using the application context from HMApplication. It does
     * not depend on the host manager being set.
     */
    @Override
    public boolean getIsBadgeNeedToShow()
    {
        boolean result = false;
        OTALOG.d(TAG, "getIsBadgeNeedToShow");
        result = Util.getBadgeDataForNeat(HMApplication.getAppContext());
        return result;
    }

    /**
     * Passes the connection state on to the firmware provider helper singleton, with no host
     * manager involved.
     */
    @Override
    public void fotaDeviceConnectionChanged(boolean state)
    {
        FotaProviderHelper.getInstance().fotaDeviceConnectionChanged(state);
    }

    /**
     * Return codes: -2 for a null device id, -3 when no host manager is set, and otherwise the
     * host manager's own result. The id is checked first, so a null id with no manager still gives
     * -2.
     */
    @Override
    public int turnOffACMode(String deviceID, boolean value) throws RemoteException
    {
        com.samsung.android.hostmanager.log.Log.i(TAG, "CM::turnOffACMode deviceID = " + deviceID + ", value = " + value);
        if (deviceID == null)
        {
            return -2;  // Invalid device ID
        }
        int result = -1;
        if (mHostManager != null)
        {
            result = mHostManager.turnOffACMode(deviceID, value);
        } else if (mHostManager == null)
        {
            result = -3;  // An internal error occurred
        }
        Log.i(TAG, "CM::turnOffACMode resut = " + result);
        return result;
    }

    /**
     * Does nothing, without any log, when no host manager is set.
     */
    @Override
    public void setAutoSwitchOffOn(String deviceId, boolean value)
    {
        if (mHostManager != null)
        {
            mHostManager.setAutoSwitchOffOn(deviceId, value);
        }
    }

    /**
     * Uses the same -2 and -3 codes as turnOffACMode. connectWifiDirect and disconnectWifiDirect
     * call it with connection types 7 and 8 and treat a result of 0 as success.
     */
    @Override
    public int manageConnectionInfo(String deviceID, int connType) throws RemoteException
    {
        com.samsung.android.hostmanager.log.Log.i(TAG, "CM::manageConnectionInfo deviceID = " + deviceID + ", connType = " + connType);
        if (deviceID == null)
        {
            return -2;  // Invalid device ID
        }
        int result = -1;
        if (mHostManager != null)
        {
            result = mHostManager.startManageConnectionInfo(deviceID, connType);
        } else if (mHostManager == null)
        {
            result = -3;  // An internal error occurred
        }
        Log.i(TAG, "CM::manageConnectionInfo resut = " + result);
        return result;

    }

    /**
     * Unchecked forwarder: the setup category and device id go to the host manager unchanged.
     */
    @Override
    public boolean manageSetupInfo(int setupCategory, String deviceID) throws RemoteException
    {
        return mHostManager.startManageSetupInfo(setupCategory, deviceID);
    }

    /**
     * Stores the listener under its hash and returns true. An existing listener with the same hash
     * is replaced, and a null hash returns false without storing anything. The loop before the put
     * only logs the current entries. A null listener makes ConcurrentHashMap.put throw
     * NullPointerException.
     */
    @Override
    public boolean registerListener(String listenerHash,
                                    IHostManagerListener listener) throws RemoteException
    {
        Log.i(TAG, "Listener::IU:: HostManager listener(add) = " + listenerHash);
        if (listenerHash == null)
        {
            return false;
        }
        Log.i(TAG, "Listener::IU:: ======================= registerListener =====================");
        Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
        while (entries.hasNext())
        {
            Entry<String, IHostManagerListener> entry = entries.next();
            Log.i(TAG, "Listener::IU:: HostManager listener.getKey() = " + entry.getKey());
            Log.i(TAG, "Listener::IU:: HostManager listener.getValue() = " + entry.getValue());
        }
        Log.i(TAG, "Listener::IU:: ==============================================================");
        mIHostManagerListener.put(listenerHash, listener);
        Log.i(TAG, "Listener::IU:: Size of ArrayList: " + mIHostManagerListener.size());
        return true;
    }

    /**
     * Returns true only when an entry for the hash existed and was removed. An empty map returns
     * false at once. With a non-empty map, a null hash makes ConcurrentHashMap.remove throw
     * NullPointerException.
     */
    @Override
    public boolean unRegisterListener(String listenerHash) throws RemoteException
    {
        Log.i(TAG, "Listener::IU:: HostManager listener(remove) = " + listenerHash);
        if (this.mIHostManagerListener == null || mIHostManagerListener.size() <= 0)
        {
            return false;
        }
        Log.i(TAG, "Listener::IU:: ======================= unRegisterListener =====================");
        Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
        while (entries.hasNext())
        {
            Entry<String, IHostManagerListener> entry = entries.next();
            Log.i(TAG, "Listener::IU:: HostManager listener.getKey() = " + entry.getKey());
            Log.i(TAG, "Listener::IU:: HostManager listener.getValue() = " + entry.getValue());
        }
        Log.i(TAG, "Listener::IU:: ==============================================================");

        boolean bRet = false;
        IHostManagerListener aHostManagerlistner = mIHostManagerListener.remove(listenerHash);
        Log.i(TAG, "IU:: Size of ArrayList: " + mIHostManagerListener.size());
        if (aHostManagerlistner != null)
        {
            bRet = true;
        }
        return bRet;
    }

    /**
     * Builds the listener set for a device event. A null address returns the live shared map
     * itself, not a copy. Any other address returns a copy without the keys that contain a dot,
     * except this app's own package name and the unified host manager package name. Keys with no
     * dot are always kept. For example, keys "a1b2", "com.example.x" and this app's package give a
     * copy holding "a1b2" and the package. The address is only tested for null.
     */
    public ConcurrentHashMap<String, IHostManagerListener> getListenerByBTAddress(String btAddress)
    {
        Log.i(TAG, "Listener::IU:: getListenerByBTAddress() btAddress = " + btAddress);
        if (btAddress == null)
        {
            return mIHostManagerListener;
        }
        // The filtering works on a copy, so removing keys never drops registrations from
        // mIHostManagerListener.
        ConcurrentHashMap<String, IHostManagerListener> localListener = new ConcurrentHashMap<String, IHostManagerListener>();
        localListener.putAll(mIHostManagerListener);
        String plgPackageNameBT = HMApplication.getAppContext().getPackageName();
        Log.i(TAG, "Listener::IU:: getListenerByBTAddress() packageName = " + plgPackageNameBT);
        for (Entry<String, IHostManagerListener> e : localListener.entrySet())
        {
            if (e.getKey().contains(".") && !(e.getKey().equals(plgPackageNameBT) || e.getKey().equals(GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER)))
            {
                Log.i(TAG, "Listener::IU:: getListenerByBTAddress() removed listener packageName = " + plgPackageNameBT);
                // Removing from a ConcurrentHashMap while iterating it is allowed. Its iterator is
                // weakly consistent and never throws ConcurrentModificationException.
                localListener.remove(e.getKey());
            }
        }

        return localListener;
    }

    /**
     * Returns null, not an empty list, when no host manager is set. getNotificationMaxByte and
     * getGearWearOnOffSetting both check for that null.
     */
    @Override
    public ArrayList<DeviceInfo> getAllWearableStatus()
    {
        Log.i(TAG, "IU::ST::getAllWearableStatus()");
        if (mHostManager != null)
        {
            return mHostManager.startGetAllWearableStatus();
        } else
        {
            Log.i(TAG, "IU::ST::getAllWearableStatus : mHostManager is null");
            return null;
        }
    }

    /**
     * Null when no host manager is set, like getHostStatus below. Otherwise the host manager's
     * answer for the id is returned as is.
     */
    @Override
    public DeviceInfo getWearableStatus(String deviceID)
    {
        Log.i(TAG, "IU::ST::getWearableStatus()::deviceID=" + deviceID);
        if (mHostManager != null)
        {
            return mHostManager.startGetWearableStatus(deviceID);
        } else
        {
            Log.i(TAG, "IU::ST::getWearableStatus : mHostManager is null");
            return null;
        }
    }

    @Override
    public DeviceInfo getHostStatus()
    {
        Log.i(TAG, "IU::ST::getHostStatus()");
        if (mHostManager != null)
        {
            return mHostManager.startGetHostStatus();
        } else
        {
            Log.i(TAG, "IU::ST::getHostStatus : mHostManager is null");
            return null;
        }
    }

    /**
     * Unchecked forwarder. The query type is passed through, and the host manager interprets it.
     */
    @Override
    public List<HistoryInfo> requestDBQuery(String deviceID, int queryType) throws RemoteException
    {
        return mHostManager.requestDBQuery(deviceID, queryType);
    }

    @Override
    public List<BackupInfo> getBackupList(String deviceID) throws RemoteException
    {
        return mHostManager.getBackupList(deviceID);
    }

    @Override
    public SettingsSetup getSettingsSetup(String deviceID) throws RemoteException
    {
        return mHostManager.startGetSettingsSetup(deviceID);
    }

    /**
     * Sends to every registered listener, without address filtering. A RemoteException from one
     * listener is caught inside the loop, so the remaining listeners are still called. The other
     * unfiltered fan-out methods below have the same shape.
     */
    void setFileTransferId(String filePath, int transferId)
    {
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: setFileTransferId Listener: " + entry);
                    entry.getValue().setFileTransferId(filePath, transferId);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at setFileTransferId()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unfiltered fan-out of the transfer id to every registered listener, with the same
     * per-listener error handling as setFileTransferId.
     */
    public void handleFileTransferComplete(int transferID)
    {
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: handleFileTransferComplete Listener: " + entry);
                    entry.getValue().handleFileTransferComplete(transferID);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at handleFileTransferComplete()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the package name and APK path to every registered listener. The else branch only logs.
     */
    public void createInstallStateObject(String packageName, String apkFilePath)
    {
        Log.i(TAG, "createInstallStateObject(packageName, apkFilePath) called");
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: createInstallStateObject Listener: " + entry);
                    entry.getValue().createInstallStateObject(packageName, apkFilePath);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at createInstallStateobject()");
                    e.printStackTrace();
                }
            }
        } else
        {
            Log.i(TAG, "mIHostManagerListener is null");
        }
    }

    /**
     * Unfiltered fan-out. The return code is passed to each listener unchanged.
     */
    public void packageInstalled(String packageName, int returnCode)
    {
        Log.i(TAG, "packageInstalled(" + packageName + "," + returnCode + ")called");
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: packageInstalled Listener: " + entry);
                    entry.getValue().packageInstalled(packageName, returnCode);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at packageInstalled()");
                    e.printStackTrace();
                }
            }
        } else
        {
            Log.i(TAG, "mIHostManagerListener is null");
        }
    }

    /**
     * Ignored when no host manager is set, and nothing tells the caller that it was ignored.
     */
    @Override
    public void onSystemBackupRequest(String deviceId, int mode)
    {
        Log.i(TAG, "onSystemBackupRequest: mode=" + mode);
        if (mHostManager != null)
        {
            Log.i(TAG, "onSystemBackupRequest1, mode=" + mode);
            mHostManager.onSystemBackupRequest(deviceId, mode);
        }
    }

    /**
     * Forwards only when a host manager exists; otherwise it just logs, so the caller cannot tell
     * the difference.
     */
    @Override
    public void cancelFileonSending(int transferID, String hPackageName) throws RemoteException
    {
        Log.i(TAG, "cancelFileonSending(transferID, hPackageName) called");
        if (mHostManager != null)
        {
            mHostManager.cancelFileonSending(transferID, hPackageName);
        } else
        {
            Log.i(TAG, "mHostManager is null, can't call cancelFileonSending()");
        }
    }

    /**
     * Unfiltered fan-out of an install state for a package to every registered listener.
     */
    public void setInstallingState(String packageName, int state)
    {
        Log.i(TAG, "setInstallingState(packageName, state) called");
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: setInstallingState Listener: " + entry);
                    entry.getValue().setInstallingState(packageName, state);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at setInstallingState()");
                    e.printStackTrace();
                }
            }
        } else
        {
            Log.i(TAG, "mIHostManagerListener is null");
        }
    }

    /**
     * Unfiltered fan-out of a connected-state integer to every registered listener.
     */
    public void setConnectedState(int connectedState)
    {
        Log.i(TAG, "setConnecedState(connectedState) called");
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: setConnectedState Listener: " + entry);
                    entry.getValue().setConnectedState(connectedState);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at setConnectedState()");
                    e.printStackTrace();
                }
            }
        } else
        {
            Log.i(TAG, "mIHostManagerListener is null");
        }
    }

    // call to startSetSettingsSetup
    @Override
    public void setSettingsSetup(String deviceID, String tag, String value)
            throws RemoteException
    {
        // Unchecked forwarder: the tag and value go to the host manager as plain strings.
        mHostManager.startSetSettingsSetup(deviceID, tag, value);
    }

    /**
     * Returns an empty list instead of null when no host manager is set, so callers can iterate
     * the result without a null check. The next four getters follow the same rule.
     */
    @Override
    public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceId) throws RemoteException
    {
        if (mHostManager == null)
        {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMyWidgetsSetup() mHostManager is NULL");
        }
        return mHostManager == null ? new ArrayList<>() :  mHostManager.getMyWidgetsSetup(deviceId);
    }

    @Override
    public ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceId) throws RemoteException
    {
        if (mHostManager == null)
        {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMyWidgetOrder() mHostManager is NULL");
        }
        return mHostManager == null ? new ArrayList<>() :  mHostManager.getMyWidgetOrder(deviceId);
    }

    @Override
    public ArrayList<QuickSettingsSetup> getQuickSettingsSetup(String deviceId) throws RemoteException
    {
        if (mHostManager == null)
        {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMyWidgetsSetup() mHostManager is NULL");
        }
        return mHostManager == null ? new ArrayList<>() : mHostManager.getQuickSettingsSetup(deviceId);
    }

    @Override
    public ArrayList<QuickSettingsOrderList> getQuickSettingsListOrder(String deviceId) throws RemoteException
    {
        if (mHostManager == null)
        {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMyWidgetOrder() mHostManager is NULL");
        }
        return mHostManager == null ? new ArrayList<>() :  mHostManager.getQuickSettingsListOrder(deviceId);
    }

    @Override
    public ArrayList<MyAppsSetup> getMyAppsSetup(String deviceId) throws RemoteException
    {
        if (mHostManager == null)
        {
            Log.e(TAG, "(HM)HostManagerInterface.java::getMyAppsSetup() mHostManager is NULL");
        }
        return mHostManager == null ? new ArrayList<>() : mHostManager.startGetMyAppsSetup(deviceId);
    }

    /**
     * Unlike getMyAppsSetup, there is no empty-list fallback here, and a missing host manager
     * throws.
     */
    @Override
    public ArrayList<AppsOrderSetup> getAppsOrderSetup(String deviceId) throws RemoteException
    {
        return mHostManager.startGetAppsOrderSetup(deviceId);
    }

    @Override
    public void setMyAppsSetup(String deviceId, List<MyAppsSetup> appsList) throws RemoteException
    {
        Log.i(TAG, "(HM)HostManagerInterface.java::setMyAppsSetup()");
        // The List is cast to ArrayList to match the host manager's parameter. A caller in the
        // same process must pass an ArrayList, or the cast throws ClassCastException. The other
        // setup setters below use the same cast.
        mHostManager.startSetMyAppsSetup(deviceId, (ArrayList<MyAppsSetup>) appsList);
    }

    /**
     * Delivers to the filtered listener copy from getListenerByBTAddress. DeadObjectException
     * signals that the listener's process has died. It is a subclass of RemoteException, so Java
     * requires its catch clause to come first. Failures are only printed, the loop moves on, and
     * the entry stays in the map.
     */
    public void sendWearableRequestToApp(String deviceId, int messageID)
    {
        com.samsung.android.hostmanager.log.Log.i(TAG, "IU:: sendWearableRequestToApp() deviceId = " + deviceId + ", messageID = " + messageID);
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        Log.i(TAG, "IU:: localListener = " + localListener);
        if (localListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                if (entry == null)
                {
                    Log.i(TAG, "IU: sendWearableRequestToApp Listener is null");
                } else
                {
                    try
                    {
                        Log.i(TAG, "IU: sendWearableRequestToApp Listener: " + entry);
                        entry.getValue().sendWearableRequestToApp(deviceId, messageID);
                    } catch (DeadObjectException e)
                    {
                        e.printStackTrace();
                    } catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same filtered delivery, with an extra int. A DeadObjectException is logged without a stack
     * trace; other RemoteExceptions are logged with one.
     */
    public void sendWearableRequestToAppWithIntData(String deviceId, int messageID, int data)
    {
        Log.i(TAG, "sendWearableRequestToAppWithIntData() deviceId = " + deviceId + ", messageID = " + messageID + ", data = " + data);
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        Log.i(TAG, "sendWearableRequestToAppWithIntData() localListener = " + localListener);
        if (localListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                if (entry == null)
                {
                    Log.i(TAG, "IU: sendWearableRequestToAppWithIntData Listener is null");
                } else
                {
                    try
                    {
                        Log.i(TAG, "IU: sendWearableRequestToAppWithIntData Listener: " + entry);
                        Log.i(TAG, " returnCode = " + data);
                        entry.getValue().sendWearableRequestToAppWithIntData(deviceId, messageID, data);
                    } catch (DeadObjectException e)
                    {
                        Log.i(TAG, "DeadObjectException at sendWearableRequestToAppWithIntData()");
                    } catch (RemoteException e)
                    {
                        Log.i(TAG, "Remote Exception at sendWearableRequestToAppWithIntData()");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same filtered delivery with string data. With no separate clause, a DeadObjectException
     * falls into the general RemoteException catch here.
     */
    public void sendWearableRequestToAppWithStringData(String deviceId, int messageID, String data)
    {
        Log.i(TAG, "sendWearableRequestToAppWithStringData() deviceId = " + deviceId + ", messageID = " + messageID + ", data = " + data);
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        Log.i(TAG, "sendWearableRequestToAppWithStringData() localListener = " + localListener);
        if (localListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                if (entry == null)
                {
                    Log.i(TAG, "IU: sendWearableRequestToAppWithStringData Listener is null");
                } else
                {
                    try
                    {
                        Log.i(TAG, "IU: sendWearableRequestToAppWithStringData Listener: " + entry);
                        Log.i(TAG, " returnCode = " + data);

                        entry.getValue().sendWearableRequestToAppWithStringData(deviceId, messageID, data);
                    } catch (RemoteException e)
                    {
                        Log.i(TAG, "Remote Exception at setClockChangedInWatch()");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Scan results go to every registered listener, not to the address-filtered copy.
     */
    void sendCMDeviceScanResultToApp(String deviceName, String BTMac, String pairedState, String isCallRequestByUser)
    {
        Log.i(TAG, "sendCMDeviceScanResultToApp() deviceName = " + deviceName + " btMac = " + BTMac + " pairedState = " + pairedState + " extra = " + isCallRequestByUser);
        Log.i(TAG, "sendWearableRequestToApp() mIHostManagerListener = " + this.mIHostManagerListener);
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: sendCMDeviceScanResultToApp Listener: " + entry);
                    entry.getValue().sendCMDeviceScanResultToApp(deviceName, BTMac, pairedState, isCallRequestByUser);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at sendCMDeviceScanResultToApp()");
                    e.printStackTrace();
                }
            }
        }
    }

    void sendWearableLocationResultToApp(String deviceName, String BTMac, String pairedState, String isCallRequestByUser)
    {
        Log.i(TAG, "sendCMDeviceScanResultToApp() deviceName = " + deviceName + " btMac = " + BTMac + " pairedState = " + pairedState + " extra = " + isCallRequestByUser);
        Log.i(TAG, "sendWearableRequestToApp() mIHostManagerListener = " + this.mIHostManagerListener);
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: sendCMDeviceScanResultToApp Listener: " + entry);
                    entry.getValue().sendCMDeviceScanResultToApp(deviceName, BTMac, pairedState, isCallRequestByUser);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at sendCMDeviceScanResultToApp()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reports a bond change three ways, in this order: the filtered binder listeners, then a
     * broadcast, then sendCMBondStateChangedToEXApp. The broadcast is sent even when no listener
     * is registered.
     */
    public void sendCMBondStateChangedToApp(String BTAddress, int type, int state)
    {
        Log.i(TAG, "CMListener::sendCMBondStateChangedToApp() BTAddress = " + BTAddress + "type = " + type + " state = " + state);
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(BTAddress);
        Log.i(TAG, "sendCMBondStateChangedToApp() localListener = " + localListener);
        if (localListener != null)
        {
            Log.i(TAG, "IU: mIHostManagerListener size is " + localListener.size());
            Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                if (entry == null)
                {
                    Log.i(TAG, "IU: sendCMBondStateChangedToApp Listener is null");
                } else
                {
                    try
                    {
                        Log.i(TAG, "IU: sendCMBondStateChangedToApp Listener: " + entry);
                        entry.getValue().sendCMBondStateChangedToApp(BTAddress, type, state);
                    } catch (DeadObjectException e)
                    {
                        Log.i(TAG, "DeadObjectException at sendCMBondStateChangedToApp()");
                    } catch (RemoteException e)
                    {
                        Log.i(TAG, "RemoteException at sendCMBondStateChangedToApp()");
                    }
                }
            }

        }

        // Receivers read the extras under these exact keys: btAddress, serviceType (the type
        // argument) and state.
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.watchmanager.ACTION_HM_CM_BONDSTATE_CHANGE");
        intent.putExtra("btAddress", BTAddress);
        intent.putExtra("serviceType", type);
        intent.putExtra("state", state);
        Log.i(TAG, "IU: intent " + intent);
        // Sending with the unified host manager permission limits the receivers to apps that hold
        // that permission.
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        sendCMBondStateChangedToEXApp(BTAddress, type, state);
    }

    //sendCMMessageToApp
    void sendConnectionMessageToApp(String MessageType, String BTAddress, int requestType, int resultType, int manageMode, String eventID, String authCode, String bearerType)
    {
        // Passes every argument through to the filtered listeners unchanged. Nothing is validated
        // here.
        Log.i(TAG, "CMListener::sendConnectionMessageToApp() MessageType = " + MessageType + "BTAddress = " + BTAddress);

        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(BTAddress);
        Log.i(TAG, "sendCMMessageToApp() mIHostManagerListener = " + localListener);

        if (localListener != null)
        {
            Log.i(TAG, "IU: mIHostManagerListener size is " + localListener.size());

            Iterator<Entry < String, IHostManagerListener >> entries = localListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                if (entry == null)
                {
                    Log.i(TAG, "IU: sendCMMessageToApp Listener is null");
                } else
                {
                    try
                    {
                        Log.i(TAG, "IU: sendCMMessageToApp Listener: " + entry);
                        entry.getValue().sendConnectionMessageToApp(MessageType, BTAddress, requestType, resultType, manageMode, eventID, authCode, bearerType);
                    } catch (DeadObjectException e)
                    {
                        Log.i(TAG, "DeadObjectException at sendCMMessageToApp()");
                    } catch (RemoteException e)
                    {
                        Log.i(TAG, "RemoteException at sendCMMessageToApp()");
                    }
                }
            }
        }
    }

    /**
     * Unfiltered fan-out of the scan-finished notice, with its extra string passed unchanged.
     */
    void sendCMScanFinishedToApp(String extra)
    {
        Log.i(TAG, "sendCMScanFinishedToApp() extra = " + extra);
        Log.i(TAG, "sendCMScanFinishedToApp() mIHostManagerListener = " + this.mIHostManagerListener);
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: sendCMScanFinishedToApp Listener: " + entry);
                    entry.getValue().sendCMScanFinishedToApp(extra);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at sendCMScanFinishedToApp()");
                    e.printStackTrace();
                }
            }
        }
    }

    public void requestAppinfoAgain(String deviceID, int messageID)
    {
        Log.i(TAG, "(HM)IUHostManager.java::sendJSONDataFromApp() deviceID = " + deviceID + " messageID = " + messageID);

        if (mHostManager == null)
        {
            Log.i(TAG, "requestAppinfoAgain : mHostManager is null");
        }
    }

    public void sendJSONDataFromAppWithId(int actionMsgId, String deviceID, int messageID, String data)
    {
        Log.i(TAG, "sendJSONDataFromAppWithId  (HM)IUHostManager.java::sendJSONDataFromApp() deviceID = "
                + deviceID + " messageID = " + messageID +
                " data = " + data);
    }

    /**
     * Builds a new service object on each call and asks it for the auto-backup schedule. Nothing
     * is returned to the caller.
     */
    @Override
    public void checkSCloudGDPRError()
    {
        Log.d(TAG, "checkSCloudGDPRError()");
        new AutoBackupScloudService().getAutoBackupSchedule(HMApplication.getAppContext());
    }

    /**
     * Stores the agreement for the given watch address through BackupRestoreUtils.
     * isUserConfirmationAgreedForChinaModel reads it back.
     */
    @Override
    public void setUserAgreementStatusForChinaModel(boolean isAgreed, String currentWatchBTAddress)
    {
        Log.i(TAG, "setUserAgreementStatusForChinaModel is called.");
        BackupRestoreUtils.setUserAgreementStatusForChinaModel(isAgreed, currentWatchBTAddress);
    }

    @Override
    public boolean isUserConfirmationAgreedForChinaModel(String currentWatchBTAddress)
    {
        Log.i(TAG, "isUserConfirmationAgreedForChinaModel is called.");
        return BackupRestoreUtils.isUserConfirmationAgreedForChinaModel(currentWatchBTAddress);
    }

    /**
     * The state comes from the backup manager singleton, not from the host manager. The host
     * manager is only checked to be set, and the result is -1 when it is not.
     */
    @Override
    public int getCurrentBNRStatus()
    {
        Log.i(TAG, "getCurrentBNRStatus ");
        if (mHostManager != null)
        {
            return SCloudBNRManagerV2.getInstance().getCurrentState();
        } else
        {
            Log.i(TAG, "getCurrentBNRStatus : mHostManager is null");
            return -1;
        }
    }

    @Override
    public int getCurrentBNRPhs1State()
    {
        Log.i(TAG, "getCurrentBNRPhs1State ");
        return -1;
    }

    /**
     * Unchecked forwarder; it throws NullPointerException before setHostManager has run.
     */
    @Override
    public void startScan(String deviceID) throws RemoteException
    {
        Log.i(TAG, "(HM)IUHostManager.java::startScan()");
        mHostManager.startScan(deviceID);
    }

    /**
     * Searches all wearable statuses for the device id, ignoring case, and parses that device's
     * "DeviceBTNotificationSize" entry. If several statuses match, the last one wins. With no
     * match, a null id or no statuses, the result is 0. For example, "4096" gives 4096. A
     * non-numeric value throws NumberFormatException out to the caller, and a non-String value
     * throws ClassCastException.
     */
    @Override
    public int getNotificationMaxByte(String deviceId) throws RemoteException
    {
        int maxByte = 0;
        ArrayList<DeviceInfo> listAllDeviceInfo = getAllWearableStatus();
        if (listAllDeviceInfo != null)
        {
            for (DeviceInfo deviceInfo : listAllDeviceInfo)
            {
                if ((deviceInfo.getNotification() != null) && (deviceId != null) && (deviceId.equalsIgnoreCase(deviceInfo.getDeviceID())))
                {
                    maxByte = Integer.valueOf((String) deviceInfo.getNotification().get("DeviceBTNotificationSize"));
                }
            }
        }
        Log.i(TAG, "(HM)IUHostManager.java::getNotificationMaxByte()  maxByte : " + maxByte);
        return maxByte;
    }

    /**
     * Unchecked forwarder; the path, type, device and package pass through unchanged.
     */
    @Override
    public void cloudBackup(String path, int type, String deviceID, String appPackage) throws RemoteException
    {
        mHostManager.cloudBackup(path, type, deviceID, appPackage);
    }

    @Override
    public void cloudRestore(String path, int type, String deviceID, String appID, String appVersion) throws
            RemoteException
    {
        mHostManager.cloudRestore(path, type, deviceID, appID, appVersion);
    }

    /**
     * Any exception is printed and swallowed, including one from a missing host manager, so the
     * caller gets no signal. registerGearLogs and registerITEventForTpkInstallation below behave
     * the same way.
     */
    @Override
    public void startSytemRestore(String deviceID, int mode) throws RemoteException
    {
        Log.i(TAG, "(HM)IUHostManager.java::startSytemRestore()");
        try
        {
            mHostManager.startSystemRestore(deviceID, mode);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void registerGearLogs(String deviceID)
    {
        Log.i(TAG, "(HM)IUHostManager.java::registerGearLogs()");
        try
        {
            mHostManager.registerGearLogs(deviceID);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void registerITEventForTpkInstallation(String deviceID)
    {
        Log.i(TAG, "(HM)IUHostManager.java::registerITEventForTpkInstallation()");
        try
        {
            mHostManager.registerITEventForTpkInstallation(deviceID);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Unfiltered notice to every listener that restore can begin.
     */
    void onSystemRestoreReady()
    {
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: onSystemRestoreReady Listener: " + entry);
                    entry.getValue().onSystemRestoreReady();
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at onSystemRestoreReady()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unfiltered notice to every listener that restore has finished.
     */
    void onSystemRestoreComplete()
    {
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: onSystemRestoreComplete Listener: " + entry);
                    entry.getValue().onSystemRestoreComplete();
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at onSystemRestoreComplete()");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Progress values are forwarded as given to every listener. Here a RemoteException is logged
     * without a stack trace.
     */
    void onRestoreProgressUpdate(String desc, int progress, int stage, int appCount, int appNumber)
    {
        Log.i(TAG, "onRestoreProgressUpdate desc:" + desc + ", progress:" + progress);
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: onRestoreProgressUpdate Listener: " + entry);
                    entry.getValue().onRestoreProgressUpdate(desc, progress, stage, appCount, appNumber);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at onRestoreProgressUpdate()");
                }
            }
        }
    }


    /**
     * Returns a one-element list with the connected device id when that device's notification list
     * has the package marked; otherwise it returns null, never an empty list. The lookup runs only
     * once the notification manager is initialised and its list is created; before that, the
     * package counts as not found. For the calendar package, the app's alert setting must also be
     * on.
     */
    @Override
    public List<String> getDevicesToSend(String packageName)
    {
        Log.i(TAG, "getDevicesToSend [" + packageName + "]");
        String deviceID = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        Log.i(TAG, "connected device id: " + deviceID);
        List<String> devIds = null;
        if (isDeviceIdValid(deviceID))
        {
            NotificationApp aNotificationApp = null;
            NotificationManager notificationManager = NotificationManager.getInstance(deviceID);
            if (notificationManager.isInitialized() && notificationManager.isListCreated())
            {
                aNotificationApp = notificationManager.isExistAndMarked(0, packageName, 3);
            }
            if (aNotificationApp != null)
            {
                //proceed for Calendar only if Master switch is on
                if (!packageName.equalsIgnoreCase(CALENDAR_PACKAGE_NAME) || checkForCalendarAppIfMasterSwitchIsON(aNotificationApp, notificationManager))
                {
                    Log.i(TAG, packageName + " is allowed for device(" + deviceID + ")");
                    devIds = new ArrayList<String>();
                    devIds.add(deviceID);
                }
            } else
            {
                Log.e(TAG, "there is no [" + packageName + "] in the device(" + deviceID + ")");
            }
        }
        if (devIds == null)
        {
            Log.e(TAG, "Notification for application [" + packageName + "] is not found");
        }
        return devIds;
    }

    /**
     * True only when notification info exists for the app's package and its alert setting is on.
     * Missing info counts as off, so the calendar package is then not sent.
     */
    private boolean checkForCalendarAppIfMasterSwitchIsON(NotificationApp aNotificationApp, NotificationManager notificationManager)
    {
        Log.i(TAG, "checkForCalendarAppIfMasterSwitchIsON() Enter");
        NotificationInfo notificiationInfo = notificationManager.getNotificationInfo(0, aNotificationApp.getPackageName(), 1);
        if (notificiationInfo == null)
        {
            Log.i(TAG, "checkForCalendarAppIfMasterSwitchIsON() -  notificationInfo == null");
            return false;
        }
        if (!notificiationInfo.isAppAlertSettingOn())
        {
            Log.i(TAG, "checkForCalendarAppIfMasterSwitchIsON() - Alert setting is off");
            return false;
        }
        Log.i(TAG, "checkForCalendarAppIfMasterSwitchIsON() returning true");
        return true;
    }

    /**
     * Returns the same value as getLimitNotificationSetting. Both names read the
     * show-while-using-phone flag.
     */
    @Override
    public boolean getShowWhileUsingPhoneSetting(String deviceID) throws RemoteException
    {
        return getLimitNotificationSetting(deviceID);
    }

    /**
     * Defaults to true. An invalid id, missing settings or any exception all return true, so only
     * an explicit false from the stored settings turns it off.
     */
    @Override
    public boolean getLimitNotificationSetting(String deviceId) throws RemoteException
    {
        boolean ret = true;
        try
        {
            if (isDeviceIdValid(deviceId))
            {
                final NotificationManager notificationManager = NotificationManager.getInstance(deviceId);
                final NotificationSettings notificationSettings = notificationManager.getNotificationSettings();
                if (notificationSettings != null)
                {
                    ret = notificationSettings.getShowWhileUsingPhone();
                }
            }
            Log.i(TAG, "getShowWhileUsingPhoneSetting() deviceId : " + deviceId + "  ret : " + ret);
        } catch (Exception e)
        {
            Log.e(TAG, "Exception while getNotificationSettings");
        }
        return ret;
    }

    /**
     * Sends the uninstall result to the listeners filtered by getListenerByBTAddress.
     * onClockUninstallResultReceived and onWappUninstallResultReceived below follow the same
     * steps.
     */
    public void onWatchFacesUninstallResultReceived(String deviceId, String bPackageName, int reason)
    {
        Log.i(TAG, "onWatchFacesUninstallResultReceived(deviceId, bPackageName, reason) called");
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if (localListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: onWatchFacesUninstallResultReceived Listener: " + entry);
                    entry.getValue().onWatchFacesUninstallResultReceived(deviceId, bPackageName, reason);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at onClockUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else
        {
            Log.i(TAG, "localListener is null");
        }
    }

    public void onClockUninstallResultReceived(String deviceId, String bPackageName, int reason)
    {
        Log.i(TAG, "onClockUninstallResultReceived(deviceId, bPackageName, reason) called");
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if (localListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: onClockUninstallResultReceived Listener: " + entry);
                    entry.getValue().onClockUninstallResultReceived(deviceId, bPackageName, reason);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at onClockUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else
        {
            Log.i(TAG, "localListener is null");
        }
    }

    public void onWappUninstallResultReceived(String deviceId, String bPackageName, int reason)
    {
        Log.i(TAG, "onWappUninstallResultReceived(deviceId, bPackageName, reason) called");
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
        if (localListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: onWappUninstallResultReceived Listener: " + entry);
                    entry.getValue().onWappUninstallResultReceived(deviceId, bPackageName, reason);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at onWappUninstallResultReceived()");
                    e.printStackTrace();
                }
            }
        } else
        {
            Log.i(TAG, "localListener is null");
        }
    }

    /**
     * The address both selects the listener copy and is forwarded unchanged, after the coordinates
     * and the time.
     */
    public void onWearableLocationResultReceived(int result, double latitude, double longitude, long time, String address)
    {
        Log.i(TAG, "onWearableLocationResultReceived called");
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(address);
        if (localListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: onWearableLocationResultReceived Listener: " + entry);
                    entry.getValue().onWearableLocationResultReceived(result, latitude, longitude, time, address);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at onWearableLocationResultReceived()");
                    e.printStackTrace();
                }
            }
        } else
        {
            Log.i(TAG, "localListener is null");
        }
    }

    /**
     * False when no host manager is set; otherwise the host manager's answer.
     */
    @Override
    public boolean getIsEulaPassed()
    {
        if (mHostManager != null)
        {
            return mHostManager.getIsEulaPassed();
        } else
        {
            Log.i(TAG, "getIsEulaPassed : mHostManager is null");
            return false;
        }
    }

    /**
     * Skipped with a log line when no host manager is set.
     */
    @Override
    public void sendEULAFinishMessage(String mDeviceId)
    {
        Log.i(TAG, "sendEULAFinishMessage(deviceId)");
        if (mHostManager != null)
        {
            mHostManager.sendEULAFinishMessage(mDeviceId);
        } else
        {
            Log.i(TAG, "sendEULAFinishMessage : mHostManager is null");
        }
    }


    public void sendTShareCFDResMessage(String mDeviceId, String cfdstate)
    {
        Log.i(TAG, "sendTShareCFDResMessage(deviceId)");
        if (mHostManager != null)
        {
            mHostManager.sendTShareCFDResMessage(mDeviceId, cfdstate);
        } else
        {
            Log.i(TAG, "sendTShareCFDResMessage : mHostManager is null");
        }
    }

    /**
     * Unchecked forwarder that stops a running restore.
     */
    @Override
    public void stopRestore() throws RemoteException
    {
        mHostManager.stopRestore();
    }

    /**
     * Exceptions are printed and swallowed, so a missing host manager or a failed reset is not
     * reported to the caller.
     */
    @Override
    public void startReset(String deviceId) throws RemoteException
    {
        Log.i(TAG, "startReset() deviceID: " + deviceId);
        try
        {
            mHostManager.startReset(deviceId);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Asks the host manager only when the device factory has a manager for the id. An unsupported
     * device (DeviceNotSupportedException) or a null manager answers false.
     */
    @Override
    public boolean getIsRestoreEulaPassNeededDevice(String deviceId) throws RemoteException
    {
        DeviceManager deviceManager = null;
        try
        {
            deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(deviceId);
            Log.i(TAG, "getIsRestoreEulaPassNeededDevice deviceManager = " + deviceManager);
        } catch (DeviceNotSupportedException e)
        {
            e.printStackTrace();
        }

        if (deviceManager != null)
        {
            return mHostManager.getIsRestoreEulaPassNeededDevice(deviceId);
        }

        return false;
    }

    /**
     * On success, the host manager's answer replaces className. On IOException, the className
     * passed in is returned unchanged, so callers cannot tell a failure from an identical answer.
     */
    @Override
    public String getWappListPackageName(String deviceID, String className)
    {
        try
        {
            className = mHostManager.getWappListPackageName(deviceID, className);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return className;
    }

    @Override
    public ArrayList<ConnectionManagerDeviceInfo> getConnectedWearableDevices() throws RemoteException
    {
        Log.i(TAG, "getConnectedWearableDevices()::mHostManager = " + mHostManager);
        // Logs the current host manager reference, then forwards without a null check.
        return mHostManager.startGetConnectedWearableDevices();
    }

    @Override
    public ArrayList<ConnectionManagerDeviceInfo> getAllBondedWearableDevices() throws RemoteException
    {
        Log.i(TAG, "getAllBondedWearableDevices()::mHostManager = " + mHostManager);
        return mHostManager.startGetAllBondedWearableDevices();
    }

    @Override
    public void saveUnknownSourcesPermission(boolean isPermit) throws RemoteException
    {
        Log.i(TAG, "saveUnknownSourcePermission() called, isPermit=" + isPermit);
    }

    /**
     * Sends the dialog request to the listeners filtered for the pending app's device id, passing
     * both values on unchanged.
     */
    public void showUnknownSourceInstallDialog(String hPackageName, String hPendingAppDeviceId)
    {
        ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(hPendingAppDeviceId);
        if (localListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: showUnknownSourceInstallDialog() Listener: " + entry);
                    entry.getValue().showUnknownSourceInstallDialog(hPackageName, hPendingAppDeviceId);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at showUnknownSourceInstallDialog()");
                    e.printStackTrace();
                }
            }
        } else
        {
            Log.i(TAG, "localListener is null");
        }
    }

    /**
     * The preference helpers from here on use the application context from HMApplication and work
     * without a host manager.
     */
    @Override
    public void updatePreference(String device_id, String key, String strValue)
    {
        PrefUtils.updatePreference(HMApplication.getAppContext(), device_id, key, strValue);
    }

    @Override
    public String getPreference(String device_id, String key)
    {
        return PrefUtils.getPreference(HMApplication.getAppContext(), device_id, key);

    }

    @Override
    public boolean getPreferenceBoolean(String key)
    {
        return PrefUtils.getPreferenceBoolean(HMApplication.getAppContext(), key);
    }

    /**
     * Reads one shared "NUMBER_OF_CONTACTS" entry from the "bnr_deviceinfo" file. device_id is not
     * used, so every device gets the same value.
     */
    @Override
    public int getNumberOfGearContacts(String device_id)
    {
        return PrefUtils.getPreferenceInt(HMApplication.getAppContext(), "bnr_deviceinfo", "NUMBER_OF_CONTACTS");
    }

    /**
     * Unchecked forwarder for the proxy connection state.
     */
    @Override
    public boolean getConnectedCMProxyState() throws RemoteException
    {
        return mHostManager.startGetConnectdCMProxyState();
    }

    /**
     * Null when no host manager is set. getDefaultClockPkgName below uses the same fallback.
     */
    @Override
    public String getDefaultPDClassName()
    {
        if (mHostManager != null)
        {
            return mHostManager.getDefaultPDClassName();
        } else
        {
            Log.i(TAG, "getDefaultPDClassName : mHostManager is null");
            return null;
        }

    }


    public String getDefaultClockPkgName(String deviceID)
    {
        if (mHostManager != null)
        {
            return mHostManager.getDefaultClockPkgName(deviceID);
        } else
        {
            Log.i(TAG, "getDefaultClockPkgName : mHostManager is null");
            return null;
        }
    }

    /**
     * Null when no host manager is set; val only holds that null default.
     */
    @Override
    public byte[] getImageByteArray(String deviceID, String imgFileName) throws RemoteException
    {
        final byte[] val = null;
        if (mHostManager != null)
        {
            return mHostManager.startGetImageByteArray(deviceID, imgFileName);
        }
        return val;
    }

    /**
     * Returns the host manager's bytes for the file and type, or null without a manager.
     */
    @Override
    public byte[] getImageData(String deviceID, String imgFileName, String type)
    {
        if (mHostManager != null)
        {
            return mHostManager.getImageData(deviceID, imgFileName, type);
        }
        return null;
    }

    /**
     * Unchecked forwarders from here to getTextinputUpdate pass each argument to the host manager
     * unchanged and return its result.
     */
    @Override
    public String getAppSettingString(String deviceID, String settingFileName) throws RemoteException
    {
        return mHostManager.startGetAppSettingString(deviceID, settingFileName);
    }

    @Override
    public void pushResultFileToHM(String settingFileName, String data, String deviceID) throws RemoteException
    {
        mHostManager.startPushResultFileToHM(settingFileName, data, deviceID);
    }

    @Override
    public ArrayList<String> getTextinputNames(String deviceID, int type) throws RemoteException
    {
        return mHostManager.getTextinputNames(deviceID, type);
    }

    @Override
    public String getTextinputString(String deviceID, String name, int type) throws RemoteException
    {
        return mHostManager.getTextinputString(deviceID, name, type);
    }

    @Override
    public String getTextinputStringCheckedValue(String deviceID, String name, int type, int checkedValue) throws RemoteException
    {
        return mHostManager.getTextinputStringCheckedValue(deviceID, name, type, checkedValue);
    }

    @Override
    public int getTextupdateCount(String deviceID, int type) throws RemoteException
    {
        return mHostManager.getTextupdateCount(deviceID, type);
    }

    @Override
    public int getTextinputCheckedIndex(String deviceID, int num, int type) throws RemoteException
    {
        return mHostManager.getTextinputCheckedIndex(deviceID, num, type);
    }

    @Override
    public String getTextinputBody(String deviceID, int num, int type) throws RemoteException
    {
        return mHostManager.getTextinputBody(deviceID, num, type);
    }

    @Override
    public void getTextinputDelete(String deviceID, int num, int type) throws RemoteException
    {
        mHostManager.getTextinputDelete(deviceID, num, type);
    }

    @Override
    public void getTextinputUpdate(String deviceID, int num, String body, int type) throws RemoteException
    {
        mHostManager.getTextinputUpdate(deviceID, num, body, type);
    }

    /**
     * Skipped with a log line when no host manager is set.
     */
    @Override
    public void sendMessageListToWMS(String deviceId) throws RemoteException
    {
        if (mHostManager != null)
        {
            mHostManager.sendMessageListToWMS(deviceId);
        } else
        {
            Log.i(TAG, " sendMessageListToWMS() mHostManager is null");
        }
    }

    @Override
    public void setCallRejectOnOff(String deviceId, boolean switchStatus) throws RemoteException
    {
        if (mHostManager != null)
        {
            Log.i(TAG, "sendCallRejectSwitchStatusToWMS " + switchStatus);
            mHostManager.setCallRejectOnOff(deviceId, switchStatus);
        } else
        {
            Log.i(TAG, " sendMessageListToWMS() mHostManager is null");
        }

    }

    /**
     * Get Call reject switch on off status from setting
     *
     * @param deviceId
     * @return
     * @throws RemoteException
     */
    @Override
    public boolean getCallRejectOnOff(String deviceId) throws RemoteException
    {
        // Unchecked, unlike setCallRejectOnOff above, which checks for a missing host manager.
        return mHostManager.getCallRejectOnOff(deviceId);
    }

    @Override
    public void resumeConnect(String deviceId) throws RemoteException
    {
        Log.i(TAG, "resumeConnect()");
    }

    /**
     * A global flag, not a per-device one, kept in the HOSTMANAGER_GLOBAL_PREFERENCE store.
     * setIsFirstConnection writes the same key.
     */
    @Override
    public boolean getIsfirstConnection() throws RemoteException
    {
        boolean bFirstConnection = PrefUtils.getPreferenceBoolean(HMApplication.getAppContext(), "HOSTMANAGER_GLOBAL_PREFERENCE", "isFirstConnection");
        Log.i(TAG, "getIsfirstConnection() = " + bFirstConnection);
        return bFirstConnection;
    }

    @Override
    public void setIsFirstConnection(boolean isFirstConnection) throws RemoteException
    {
        Log.i(TAG, "setIsFirstConnection() = " + isFirstConnection);
        PrefUtils.updatePreferenceBoolean(HMApplication.getAppContext(), "HOSTMANAGER_GLOBAL_PREFERENCE", "isFirstConnection", isFirstConnection);
    }

    /**
     * Global flag in the same store as isFirstConnection. setIsGearResetNeeded writes it.
     */
    @Override
    public boolean getIsGearResetNeeded() throws RemoteException
    {
        boolean isGearResetNeeded = PrefUtils.getPreferenceBoolean(HMApplication.getAppContext(), "HOSTMANAGER_GLOBAL_PREFERENCE", "isGearResetNeeded");
        Log.i(TAG, "CM::RESET::getIsGearResetNeeded() = " + isGearResetNeeded);
        return isGearResetNeeded;
    }

    @Override
    public void setIsGearResetNeeded(boolean isResetNeeded) throws RemoteException
    {
        Log.i(TAG, "CM::RESET::setIsGearResetNeeded() = " + isResetNeeded);
        PrefUtils.updatePreferenceBoolean(HMApplication.getAppContext(), "HOSTMANAGER_GLOBAL_PREFERENCE", "isGearResetNeeded", isResetNeeded);

    }

    /**
     * Does nothing when no host manager is set.
     */
    @Override
    public void initConnType()
    {
        Log.i(TAG, "initConnType()");
        if (mHostManager != null)
        {
            mHostManager.initConnType();
        }
    }

    @Override
    public String[] getAppsData(String deviceId) throws RemoteException
    {
        return mHostManager.startGetAppsData(deviceId);
    }

    /**
     * A null or empty id is replaced by the connected device id that the factory returns for the
     * named device type. This happens only when a host manager exists.
     */
    @Override
    public void requestAppsIcon(String deviceId)
    {

        if (mHostManager != null)
        {
            if (TextUtils.isEmpty(deviceId))
            {
                deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
            }
            mHostManager.startRequestAppsIcon(deviceId);
        } else
        {
            Log.i(TAG, "request3GConnectionSettings()::mHostManager is null.");
        }
    }

    @Override
    public String getPreferenceWithFilename(String deviceID, String prefFileName, String key)
    {
        return PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceID, prefFileName, key);
    }

    @Override
    public boolean getPreBooleanWithFilename(String deviceID, String prefFileName, String key)
    {
        return PrefUtils.getPreBooleanWithFilename(HMApplication.getAppContext(), deviceID, prefFileName, key);
    }

    /**
     * Forwards the request code and device id only when a host manager exists.
     */
    @Override
    public void requestTokenWithReqCode(int requestCode, String deviceID) throws RemoteException
    {
        if (mHostManager != null)
        {
            mHostManager.startRequestToken(requestCode, deviceID);
        } else
        {
            Log.i(TAG, "requestToken()::mHostManager is null.");
        }
    }

    @Override
    public void requestAuthCodeWithReqCode(int requestCode, String deviceID, String packageName) throws RemoteException
    {
        if (mHostManager != null)
        {
            mHostManager.startRequestAuthCodeWithReqCode(requestCode, deviceID, packageName);
        } else
        {
            Log.i(TAG, "requestAuthCode()::mHostManager is null.");
        }
    }

    /**
     * -1 when no host manager is set; otherwise the host manager's connected type for the address.
     */
    @Override
    public int getConnectedType(String BTAddress) throws RemoteException
    {
        if (mHostManager != null)
        {
            return mHostManager.startGetConnectedWearableType(BTAddress);
        } else
        {
            Log.i(TAG, "getConnectedType()::mHostManager is null.");
            return -1;
        }
    }

    /**
     * Null without a host manager. getConnectedDeviceInfo below uses the same fallback.
     */
    @Override
    public String getConnectedDeviceId() throws RemoteException
    {
        if (mHostManager != null)
        {
            return mHostManager.getConnectedDeviceId();
        } else
        {
            Log.i(TAG, "getConnectedDeviceId()::mHostManager is null.");
            return null;
        }
    }

    @Override
    public String getConnectedDeviceInfo(String devId, String item) throws RemoteException
    {
        if (mHostManager != null)
        {
            return mHostManager.getConnectedDeviceInfo(devId, item);
        } else
        {
            Log.i(TAG, "getConnectedDeviceId()::mHostManager is null.");
            return null;
        }
    }

    /**
     * Works from the address alone through StatusUtils; no host manager is needed.
     */
    @Override
    public String getDeviceType(String btAddress)
    {
        String deviceType = StatusUtils.getDeviceType(btAddress);
        Log.i(TAG, "getDeviceType()::deviceType is " + deviceType);
        return deviceType;
    }

    @Override
    public void setPreferenceWithFilename(String deviceID, String prefFileName, String key, String value)
    {
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, prefFileName, key, value);
    }

    /**
     * Calls the boolean overload of PrefUtils.setPreferenceWithFilename. The method above uses the
     * String overload.
     */
    @Override
    public void setPreferenceBooleanWithFilename(String deviceID, String prefFileName, String key, boolean value)
    {
        PrefUtils.setPreferenceWithFilename(HMApplication.getAppContext(), deviceID, prefFileName, key, value);
    }

    /**
     * Returns PrefUtils' own result; valueType is passed through unchanged.
     */
    @Override
    public boolean setPreference(String deviceID, String prefFileName, String key, String value, String valueType)
    {
        return PrefUtils.setPreference(HMApplication.getAppContext(), deviceID, prefFileName, key, value, valueType);
    }

    /**
     * Unfiltered fan-out of the ticker flag to every registered listener.
     */
    public void showNotiTickerToApp(boolean isShow)
    {
        Log.i(TAG, "showNotiTickerToApp() mIHostManagerListener = " + mIHostManagerListener);
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                if (entry == null)
                {
                    Log.i(TAG, "IU: showNotiTickerToApp Listener is null");
                } else
                {
                    try
                    {
                        Log.i(TAG, "IU: v Listener: " + entry);
                        Log.i(TAG, "returnCode = " + isShow);
                        entry.getValue().showNotiTickerToApp(isShow);
                    } catch (RemoteException e)
                    {
                        Log.i(TAG, "Remote Exception at showNotiTickerToApp()");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public ArrayList<FontsSetup> getFontsSetup(String deviceId) throws RemoteException
    {
        // Unchecked forwarders for the font, TTS and IME setups. The setters cast their List to
        // ArrayList, as setMyAppsSetup does.
        return mHostManager.startGetFontsSetup(deviceId);
    }

    @Override
    public void setFontsSetup(String deviceId, List<FontsSetup> fontsList) throws RemoteException
    {
        Log.i(TAG, "(HM)HostManagerInterface.java::setFontsSetup()");
        mHostManager.startSetFontsSetup(deviceId, (ArrayList<FontsSetup>) fontsList);
    }

    @Override
    public ArrayList<TTSSetup> getTTSSetup(String deviceId) throws RemoteException
    {
        return mHostManager.startGetTTSSetup(deviceId);
    }

    @Override
    public void setTTSSetup(String deviceId, List<TTSSetup> list) throws RemoteException
    {
        Log.i(TAG, "(HM)HostManagerInterface.java::setTTSSetup()");
        mHostManager.startSetTTSSetup(deviceId, (ArrayList<TTSSetup>) list);
    }

    @Override
    public ArrayList<IMESetup> getIMESetup(String deviceId) throws RemoteException
    {
        return mHostManager.startGetIMESetup(deviceId);
    }

    @Override
    public void setIMESetup(String deviceId, List<IMESetup> list) throws RemoteException
    {
        Log.i(TAG, "(HM)HostManagerInterface.java::setIMESetup()");
        mHostManager.startSetIMESetup(deviceId, (ArrayList<IMESetup>) list);
    }

    /**
     * Logs the bond state change and the state of the external app listeners.
     *
     * @param BTAddress
     * @param type
     * @param state
     */
    private void sendCMBondStateChangedToEXApp(String BTAddress, int type, int state)
    {
        com.samsung.android.hostmanager.log.Log.i(TAG, "sendCMBondStateChangedToEXApp() BTAddress = "
                + BTAddress + "type = " + type + "state = " + state);

        if (mIEXAPPHostManagerListener == null || mIEXAPPHostManagerListener.size() <= 0)
        {
            if (mIEXAPPHostManagerListener == null)
            {
                Log.i(TAG, "mIAPPHostManagerListener is null");
            } else if (mIEXAPPHostManagerListener.size() == 0)
            {
                Log.i(TAG, "mIAPPHostManagerListener is zero");
            }
        }

    }

    /**
     * get list of wearable devices registered with HM
     * @return
     * @throws RemoteException
     */
    @Override
    public List<WearableConnectInfo> getWearableList() throws RemoteException
    {
        Log.i(TAG, "getWearableList() called");
        List<WearableConnectInfo> registeredDevices = mHostManager.getListOfRegisteredDevices();
        for (WearableConnectInfo device : registeredDevices)
        {
            Log.i(TAG, "status:: device.getPackageName() = " + device.getPackageName());
            Log.i(TAG, "status:: device.getConnectStatus() = " + device.getConnectStatus());
            Log.i(TAG, "status:: device.getDeviceId() = " + device.getDeviceId());
            Log.i(TAG, "status:: device.getBtName() = " + device.getBtName());
            Log.i(TAG, "status:: device.isSupportWearableStatus() = " + device.isSupportWearableStatus());
        }

        return registeredDevices;
    }

    /**
     * False without a host manager. getWearableInfoByDeviceId below calls the host manager's
     * per-device overload.
     */
    @Override
    public boolean getWearableInfo() throws RemoteException
    {
        Log.i(TAG, "getWearableInfo() called");
        if (mHostManager != null)
        {
            return mHostManager.getWearableInfo();
        }
        return false;
    }

    @Override
    public boolean getWearableInfoByDeviceId(String deviceId) throws RemoteException
    {
        Log.i(TAG, "getWearableInfo(String deviceId) called");
        if (mHostManager != null)
        {
            return mHostManager.getWearableInfo(deviceId);
        }
        return false;
    }

    /**
     * False without a host manager. The next method is the per-device overload.
     */
    @Override
    public boolean getWearableBatteryUsageInfo() throws RemoteException
    {
        Log.i(TAG, "getWearableBatteryUsageInfo() called");
        if (mHostManager != null)
        {
            return mHostManager.getWearableBatteryUsageInfo();
        }
        return false;
    }

    @Override
    public boolean getWearableBatteryUsageInfoByDeviceId(String deviceId) throws RemoteException
    {
        Log.i(TAG, "getWearableBatteryUsageInfo(String deviceId) called");
        if (mHostManager != null)
        {
            return mHostManager.getWearableBatteryUsageInfo(deviceId);
        }
        return false;
    }

    /**
     * Same rules as registerListener, but for the external-app map: replace on a duplicate hash,
     * false for a null hash.
     */
    @Override
    public boolean registerEXAPPListener(String listenerHash, IAPPHostManagerListener listener) throws RemoteException
    {
        Log.i(TAG, "Listener:: HostManager registerAPPListener(add) = " + listenerHash);
        if (listenerHash == null)
        {
            return false;
        }
        Log.i(TAG, "Listener:: ======================= registerListener =====================");
        Iterator<Entry<String, IAPPHostManagerListener>> entries = mIEXAPPHostManagerListener.entrySet().iterator();
        while (entries.hasNext())
        {
            Entry<String, IAPPHostManagerListener> entry = entries.next();
            Log.i(TAG, "Listener::IU:: HostManager listener.getKey() = " + entry.getKey());
            Log.i(TAG, "Listener::IU:: HostManager listener.getValue() = " + entry.getValue());
        }
        Log.i(TAG, "Listener:: ==============================================================");
        mIEXAPPHostManagerListener.put(listenerHash, listener);
        Log.i(TAG, "Listener:: Size of ArrayList: " + mIEXAPPHostManagerListener.size());
        return true;
    }

    /**
     * Same rules as unRegisterListener, applied to the external-app map.
     */
    @Override
    public boolean unRegisterEXAPPListener(String listenerHash) throws RemoteException
    {
        Log.i(TAG, "Listener:: HostManager unRegisterAPPListener(remove) = " + listenerHash);
        if (this.mIEXAPPHostManagerListener == null || mIEXAPPHostManagerListener.size() <= 0)
        {
            return false;
        }
        Log.i(TAG, "Listener::IU:: ======================= unRegisterListener =====================");
        Iterator<Entry<String, IAPPHostManagerListener>> entries = mIEXAPPHostManagerListener.entrySet().iterator();
        while (entries.hasNext())
        {
            Entry<String, IAPPHostManagerListener> entry = entries.next();
            Log.i(TAG, "Listener::IU:: HostManager listener.getKey() = " + entry.getKey());
            Log.i(TAG, "Listener::IU:: HostManager listener.getValue() = " + entry.getValue());
        }
        Log.i(TAG, "Listener::IU:: ==============================================================");

        boolean bRet = false;
        IAPPHostManagerListener aHostManagerlistner = mIEXAPPHostManagerListener.remove(listenerHash);
        Log.i(TAG, "IU:: Size of ArrayList: " + mIEXAPPHostManagerListener.size());
        if (aHostManagerlistner != null)
        {
            bRet = true;
        }
        return bRet;
    }


    /**
     * Callback function to send wearable Status
     */
    @Override
    public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo)
    {
        //for IHostManagerListener

        Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
        while (entries.hasNext())
        {
            Entry<String, IHostManagerListener> entry = entries.next();
            Log.i(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getKey() = " + entry.getKey());
            Log.i(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getValue() = " + entry.getValue());
            try
            {
                Log.i(TAG, "wearableStatusInfo.getAppSize()" + wearableStatusInfo.getAppSize());
                entry.getValue().onWearableStatusInfo(wearableStatusInfo);
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }

        //for IAPPHostManagerListener
        Iterator<Entry<String, IAPPHostManagerListener>> appentries = mIEXAPPHostManagerListener.entrySet().iterator();
        while (appentries.hasNext())
        {
            Entry<String, IAPPHostManagerListener> entry = appentries.next();
            Log.i(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getKey() = " + entry.getKey());
            Log.i(TAG, "status::onWearableStatusInfo::IU:: HostManager listener.getValue() = " + entry.getValue());
            try
            {
                Log.i(TAG, "wearableStatusInfo.getAppSize()" + wearableStatusInfo.getAppSize());
                entry.getValue().onWearableStatusInfo(wearableStatusInfo);
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Battery usage info for card.
     */
    @Override
    public boolean getBatteryInfoForCard(String deviceID) throws RemoteException
    {
        Log.i(TAG, "getbatteryInfoForCard() called to get the battery information");
        if (mHostManager != null)
        {
            return mHostManager.getBatteryInfoForCard(deviceID);
        }
        return false;
    }

    /**
     * Targets the listeners filtered for the device id that the factory reports as connected. With
     * no connected device, nothing is sent.
     */
    private void sendBatteryCardInformationToPlugin(BatteryCardBatteryInformation batteryCardBatteryInformation)
    {
        Log.i(TAG, "sendBatteryCardInformationToPlugin: ");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null)
        {
            ConcurrentHashMap<String, IHostManagerListener> localListenerBT = getListenerByBTAddress(deviceId);
            if (localListenerBT != null)
            {
                Iterator<Entry<String, IHostManagerListener>> entries = localListenerBT.entrySet().iterator();
                while (entries.hasNext())
                {
                    Entry<String, IHostManagerListener> entry = entries.next();
                    try
                    {
                        Log.i(TAG, "IU: onWappUninstallResultReceived Listener: " + entry);
                        entry.getValue().onBatteryCardBatteryUsageInfo(batteryCardBatteryInformation);
                    } catch (RemoteException e)
                    {
                        Log.i(TAG, "Remote Exception at onWappUninstallResultReceived()");
                        e.printStackTrace();
                    }
                }
            } else
            {
                Log.i(TAG, "localListener is null");
            }
        }else {
            Log.i(TAG, "sendUpdateBadgeresToPlugin deviceId is null");
        }
    }

    /**
     * Public entry point that hands the battery card data to the private sender above.
     */
    public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation batteryCardBatteryInformation)
    {
        sendBatteryCardInformationToPlugin(batteryCardBatteryInformation);
    }


    /**
     * Same two-map fan-out as onWearableStatusInfo, for battery usage data.
     */
    @Override
    public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo batteryUsageInfo)
    {
        //for IHostManagerListener

        Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
        while (entries.hasNext())
        {
            Entry<String, IHostManagerListener> entry = entries.next();
            Log.i(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getKey() = " + entry.getKey());
            Log.i(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getValue() = " + entry.getValue());
            try
            {
                Log.i(TAG, "onWearableBatteryUsageInfo");
                entry.getValue().onWearableBatteryUsageInfo(batteryUsageInfo);
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }

        //for IAPPHostManagerListener
        Iterator<Entry<String, IAPPHostManagerListener>> appentries = mIEXAPPHostManagerListener.entrySet().iterator();
        while (appentries.hasNext())
        {
            Entry<String, IAPPHostManagerListener> entry = appentries.next();
            Log.i(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getKey() = " + entry.getKey());
            Log.i(TAG, "status::onWearableBatteryUsageInfo::IU:: HostManager listener.getValue() = " + entry.getValue());
            try
            {
                Log.i(TAG, "onWearableBatteryUsageInfo");
                entry.getValue().onWearableBatteryUsageInfo(batteryUsageInfo);
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parks the listener under the address before starting the connect, so a result from
     * sendConnectSuccessResult or sendConnectFailResult can find it. Type 7 requests the Wi-Fi P2P
     * connection. A result of 0 means the request started and true is returned, with the outcome
     * still to come. Any other code, such as -3 with no host manager, fails every parked listener
     * for that address with error 6 and returns false.
     */
    @Override
    public boolean connectWifiDirect(String BTAddress, ConnectListener listener) throws RemoteException
    {
        if (listener != null)
        {
            synchronized (mConnectListenerMapListLock)
            {
                ArrayList<ConnectListener> listenerList = mConnectListenerMapList.get(BTAddress);
                // A null list means there is no pending request for this address, so a new list
                // starts. Several callers for one address share a list, and all of them get the
                // same result.
                if (listenerList == null)
                {
                    listenerList = new ArrayList<ConnectListener>();
                }
                listenerList.add(listener);
                mConnectListenerMapList.put(BTAddress, listenerList);
            }
        }

        // 7: WIFI_P2P connection type
        int result = manageConnectionInfo(BTAddress, 7);
        com.samsung.android.hostmanager.log.Log.i(TAG, "CM::connectWifiP2p  CallingUid : " + Binder.getCallingUid() + " listener : " + listener + " result : " + result);

        if (result == 0)
        {
            return true;
        } else
        {
            Log.e(TAG, "CM::manageConnectionInfo for WIFI_P2P failed.");
            sendConnectFailResult(BTAddress, 6);
        }
        return false;
    }

    /**
     * Type 8. Unlike connect, no listener is parked or notified, and only a result of 0 returns
     * true.
     */
    @Override
    public boolean disconnectWifiDirect(String BTAddress) throws RemoteException
    {
        int result = manageConnectionInfo(BTAddress, 8);

        com.samsung.android.hostmanager.log.Log.i(TAG, "CM::disconnectWifiP2p  CallingUid : " + Binder.getCallingUid() + " result : " + result);
        if (result == 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Removes the address's list under the lock before calling onFailure. Each parked listener
     * hears exactly one result, and later results for the address find nothing. One listener's
     * RemoteException does not stop the rest. The callbacks run while the lock is held.
     */
    public void sendConnectFailResult(String BTAddress, int errorCode)
    {
        Log.i(TAG, "sendConnectFailResult  btAddress : " + BTAddress + "  errorCode : " + errorCode);
        synchronized (mConnectListenerMapListLock)
        {
            ArrayList<ConnectListener> listenerList = mConnectListenerMapList.remove(BTAddress);
            if (listenerList != null)
            {
                for (ConnectListener listener : listenerList)
                {
                    Log.i(TAG, "sendConnectFailResult to listener : " + listener);
                    try
                    {
                        listener.onFailure(errorCode);
                    } catch (RemoteException ex)
                    {
                        ex.printStackTrace();
                    }
                }
                // The list is already out of the map. Clearing it drops its listener references.
                listenerList.clear();
            }
        }
    }

    /**
     * Mirrors sendConnectFailResult: it removes the list under the lock and calls onSuccess once
     * on each parked listener.
     */
    public void sendConnectSuccessResult(String BTAddress)
    {
        Log.i(TAG, "sendConnectSuccessResult  btAddress : " + BTAddress);
        synchronized (mConnectListenerMapListLock)
        {
            ArrayList<ConnectListener> listenerList = mConnectListenerMapList.remove(BTAddress);
            if (listenerList != null)
            {
                for (ConnectListener listener : listenerList)
                {
                    Log.i(TAG, "sendConnectSuccessResult to listener : " + listener);
                    try
                    {
                        listener.onSuccess();
                    } catch (RemoteException ex)
                    {
                        ex.printStackTrace();
                    }
                }
                listenerList.clear();
            }
        }
    }

    /**
     * Looks the package up for the currently connected device. It returns null when nothing is
     * connected or when any exception occurs during the lookup.
     */
    @Override
    public NotificationInfo getNotificationInfo(String packageName)
    {
        Log.e(TAG, "getNotificationInfo [" + packageName + "]");
        String deviceID = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        if (deviceID == null)
        {
            return null;
        }
        try
        {
            NotificationManager notificationManager = NotificationManager.getInstance(deviceID);
            return notificationManager.getNotificationInfo(0, packageName, 3);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * First removes any current Wi-Fi P2P group, then retries connectWifiDirect after 1000 ms,
     * whichever way removeGroup ends, so a failed removal still leads to a connect attempt. The
     * caller gets no return value; the outcome reaches the listener through the normal connect
     * path.
     */
    @Override
    public void forceConnectWifiDirect(final String BTAddress, final ConnectListener listener) throws RemoteException
    {
        Log.i(TAG, "CM::forceConnectWifiDirect  CallingUid : " + Binder.getCallingUid());
        final WifiP2pManager manager = (WifiP2pManager) HMApplication.getAppContext().getSystemService(Context.WIFI_P2P_SERVICE);
        // A new channel, bound to the main looper, is initialised on every call, so the
        // ActionListener callbacks run on the main thread.
        WifiP2pManager.Channel channel = manager.initialize(HMApplication.getAppContext(), HMApplication.getAppContext().getMainLooper(), null);
        manager.removeGroup(channel, new WifiP2pManager.ActionListener()
        {
            @Override
            public void onSuccess()
            {
                Log.i(TAG, "Success removeGroup");
                waitAndConnectWifiDirect();
            }

            @Override
            public void onFailure(int reason)
            {
                Log.i(TAG, "Failed removeGroup");
                waitAndConnectWifiDirect();
            }

            private void waitAndConnectWifiDirect()
            {
                // new Handler() binds to the looper of the thread running this callback, which is
                // the main looper given to initialize.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            connectWifiDirect(BTAddress, listener);
                        } catch (RemoteException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }
        });
    }


    /**
     * Unchecked forwarder; the host manager decides the app type for the package.
     */
    @Override
    public int getinstalledAppType(String deviceId, String packageName) throws RemoteException
    {
        Log.i(TAG, "getinstalledAppType(), packageName: " + packageName);
        return mHostManager.getInstalledAppType(deviceId, packageName);
    }

    /**
     * False without a host manager.
     */
    @Override
    public boolean isConnecting() throws RemoteException
    {
        if (mHostManager != null)
        {
            return mHostManager.isConnecting();
        } else
        {
            Log.i(TAG, " isConnecting() mHostManager is null");
            return false;
        }
    }

    @Override
    public void syncGearAppsForYouInfo() throws RemoteException
    {
        Log.i(TAG, " syncGearAppsForYouInfo");
        mHostManager.syncGearAppsForYouInfo();
    }

    @Override
    public void syncAppsyncCompleted() throws RemoteException
    {
        Log.i(TAG, " syncAppsyncCompleted");
        mHostManager.syncAppsyncCompleted();
    }


    @Override
    public void syncAppInstallInfo() throws RemoteException
    {
        Log.i(TAG, " syncGearAppsForYouInfo");
        mHostManager.syncAppInstallInfo();
    }

    /**
     * Unfiltered fan-out of the app-sync flag. onGearAppsForYouInfo, onGearAppsInstall and
     * onGearWatchFaceInfo below follow the same pattern.
     */
    public void onAppSyncInfo(boolean appSync)
    {
        Log.i(TAG, " onAppSyncInfo ");
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: onAppSyncInfo Listener: " + entry);
                    entry.getValue().onAppSyncInfo(appSync);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at onAppSyncInfo()");
                    e.printStackTrace();
                }
            }
        } else
        {
            Log.i(TAG, "mIHostManagerListener is null");
        }
    }

    public void onGearAppsForYouInfo(boolean refreshApps)
    {
        Log.i(TAG, " onGearAppsForYouInfo ");
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: onGearAppsForYouInfo Listener: " + entry);
                    entry.getValue().onGearAppsForYouInfo(refreshApps);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at onGearAppsForYouInfo()");
                    e.printStackTrace();
                }
            }
        } else
        {
            Log.i(TAG, "mIHostManagerListener is null");
        }
    }

    public void onGearAppsInstall(String installedPackageName)
    {
        Log.i(TAG, " onGearAppsInstall ");
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: onGearAppsInstall Listener: " + entry);
                    entry.getValue().onGearAppsInstall(installedPackageName);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at onGearAppsInstall()");
                    e.printStackTrace();
                }
            }
        } else
        {
            Log.i(TAG, "mIHostManagerListener is null");
        }
    }

    /**
     * Calls the listener method watchfaceVersionChanged, whose name differs from this method's
     * name.
     */
    public void onWatchfaceVersionUpdated()
    {
        Log.i(TAG, " onWatchfaceVersionUpdated ");
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: onWatchfaceVersionUpdated Listener: " + entry);
                    entry.getValue().watchfaceVersionChanged();

                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at onWatchfaceVersionUpdated()");
                    e.printStackTrace();
                }
            }
        } else
        {
            Log.i(TAG, "mIHostManagerListener is null");
        }
    }


    public void onGearWatchFaceInfo(boolean refreshApps)
    {
        Log.i(TAG, " onGearWatchFaceInfo ");
        if (this.mIHostManagerListener != null)
        {
            Iterator<Entry<String, IHostManagerListener>> entries = mIHostManagerListener.entrySet().iterator();
            while (entries.hasNext())
            {
                Entry<String, IHostManagerListener> entry = entries.next();
                try
                {
                    Log.i(TAG, "IU: onGearWatchFaceInfo Listener: " + entry);
                    entry.getValue().onGearWatchFaceInfo(refreshApps);
                } catch (RemoteException e)
                {
                    Log.i(TAG, "Remote Exception at onGearWatchFaceInfo()");
                    e.printStackTrace();
                }
            }
        } else
        {
            Log.i(TAG, "mIHostManagerListener is null");
        }
    }

    @Override
    public void setAppsOrderSetup(String deviceId, List<AppsOrderSetup> appsList) throws RemoteException
    {
        Log.i(TAG, "(HM)HostManagerInterface.java::setAppsOrderSetup()");
        // The cast to ArrayList needs an ArrayList from in-process callers; the same holds for the
        // order and hide-app setters below.
        mHostManager.startSetAppsOrderSetup(deviceId, (ArrayList<AppsOrderSetup>) appsList);
    }

    @Override
    public void setHideAppsInMyAppSetup(String deviceId, List<HideAppsSetup> appsList) throws RemoteException
    {
        Log.i(TAG, "(HM)HostManagerInterface.java::setAppsOrderSetup()");
        mHostManager.startSetHideAppsInMyAppSetup(deviceId, (ArrayList<HideAppsSetup>) appsList);
    }

    @Override
    public void orderMyAppsSetupData(String deviceId, boolean isSortByRecentsEnabled) throws RemoteException
    {
        Log.i(TAG, "(HM)HostManagerInterface.java::orderMyAppsSetupData()");
        mHostManager.startOrderMyAppsSetupData(deviceId, isSortByRecentsEnabled);
    }

    @Override
    public void setWidgetsOrderSetup(String deviceId, List<WidgetOrderList> widgetList) throws RemoteException
    {
        Log.i(TAG, "(HM)HostManagerInterface.java::setWidgetsOrderSetup()");
        mHostManager.startSetWidgetsOrderSetup(deviceId, (ArrayList<WidgetOrderList>) widgetList);
    }


    @Override
    public void setQuickSettingsOrderSetup(String deviceId, List<QuickSettingsOrderList> widgetList) throws RemoteException
    {
        Log.i(TAG, "(HM)HostManagerInterface.java::setWidgetsOrderSetup()");
        mHostManager.startQuickSettingsOrderSetup(deviceId, (ArrayList<QuickSettingsOrderList>) widgetList);
    }

    /**
     * The binary version comes from BandInfoManager's stored information, not from the host
     * manager.
     */
    @Override
    public String getDeviceVersion(String deviceId)
    {
        final String deviceVersion = BandInfoManager.getInstance().getBinaryVersion(deviceId);
        Log.i(TAG, "getDeviceVersion() device version: " + deviceVersion);
        return deviceVersion;
    }

    /**
     * Unchecked forwarder to the host manager's activity setup.
     */
    @Override
    public void initDeviceActivity()
    {
        Log.i(TAG, "(HM)HostManagerInterface.java::sendFotaFileToDevice()");
        mHostManager.initDeviceActivity();
    }

    /**
     * Defaults to true. With a null id, it takes the id of the first wearable status that has a
     * notification map. A setting of 1 or 0 gives true and any other value gives false; for
     * example, 2 gives false. Any exception is logged and leaves the default true, including a
     * NullPointerException from a missing setup manager.
     */
    @Override
    public boolean getGearWearOnOffSetting(String deviceId) throws RemoteException
    {
        boolean val = true;
        try
        {
            if (deviceId == null)
            {
                ArrayList<DeviceInfo> devices = getAllWearableStatus();
                if (devices != null && devices.size() > 0)
                {
                    Iterator<DeviceInfo> iter = devices.iterator();
                    while (iter.hasNext())
                    {
                        DeviceInfo info = iter.next();
                        if (info != null && info.getNotification() != null)
                        {
                            deviceId = info.getDeviceID();
                            break;
                        }
                    }
                }
            }

            SettingsSetup aSettings = ManagerUtils.getSetupMgr(deviceId).getSettingsSetup();
            if (aSettings != null)
            {
                int gearWearOnOff = aSettings.getGearWearOnOff();
                val = gearWearOnOff == 1 ? true : (gearWearOnOff == 0 ? true : false);
            }
            Log.i(TAG, "getGearWearOnOffSetting() deviceId : " + deviceId + "  ret : " + val);
        } catch (Exception e)
        {
            Log.e(TAG, "Exception while getGearWearOnOffSetting");
        }
        return val;
    }

    /**
     * Writes through the hostmanager.log Log class, using the caller's tag, rather than the utils
     * Log used elsewhere in this class.
     */
    @Override
    public void logging(String tag, String message) throws RemoteException
    {
        com.samsung.android.hostmanager.log.Log.i(tag, message);
    }

    /**
     * Get the Register state of NumberSync
     *
     * @return Returns the NumberSync Register state
     */
    @Override
    public boolean getNumberSyncRegister(String deviceId)
    {
        String state = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "PrefSettings", "number_sync_register");
        boolean isNumberSyncRegisterEnabled = false;
        if ("true".equalsIgnoreCase(state))
        {
            isNumberSyncRegisterEnabled = true;
        }
        Log.i(TAG, "getNumberSyncRegister() - state: " + isNumberSyncRegisterEnabled);
        return isNumberSyncRegisterEnabled;
    }

    /**
     * Get the OnOff state of NumberSync
     *
     * @return Returns the NumberSync OnOff state
     */
    @Override
    public boolean getNumberSyncOnOff(String deviceId)
    {
        String state = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), deviceId, "PrefSettings", "number_sync_state");
        boolean isNumberSyncStateEnabled = false;
        if ("true".equalsIgnoreCase(state))
        {
            isNumberSyncStateEnabled = true;
        }
        Log.i(TAG, "getNumberSyncOnOff() - state: " + isNumberSyncStateEnabled);
        return isNumberSyncStateEnabled;
    }

    /**
     * Send the Register state of NumberSync
     */
    public void sendNumberSyncRegister(String deviceId, boolean isRegiterd)
    {
        Log.i(TAG, "sendNumberSyncRegister() - state: " + isRegiterd);
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.watchmanager.ACTION_NUMBERSYNC_REGISTER");
        intent.putExtra("numbersync_register", isRegiterd);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
    }

    /**
     * Send the OnOff state of NumberSync
     */
    public void sendNumberSyncOnOff(String deviceId, boolean isOn)
    {
        Log.i(TAG, "sendNumberSyncOnOff() - state: " + isOn);
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.watchmanager.ACTION_NUMBERSYNC_STATE");
        intent.putExtra("numbersync_onoff", isOn);
        BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
    }

    @Override
    public void getUpdateBageCount()
    {
        Log.i(TAG, "getUpdateBageCount");
    }

    @Override
    public void getCloudBNRInfo()
    {
        Log.i(TAG, "getCloudBNRInfo");
    }

    @Override
    public void doCloudBNRBackup()
    {
        Log.i(TAG, "doCloudBNRBackup()");
    }

    @Override
    public void doCloudBNRRestore(String backupId, boolean restoreAfterReset)
    {
        Log.i(TAG, "doCloudBNRRestore() " + backupId);
    }


    /**
     * Stores the flag as the string "true" or "false" under the currently connected address, then
     * starts or disables the trigger service to match. The preference is written before the
     * service is touched.
     */
    @Override
    public void setCloudBNRAutobackup(boolean isOn)
    {
        String deviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        Log.i(TAG, "setCloudBNRAutobackup() " + isOn);
        PrefUtils.updatePreference(HMApplication.getAppContext(), deviceId, "auto_cloud_backup", String.valueOf(isOn));
        if (isOn)
        {
            AutoBackupTriggerService.initService(HMApplication.getAppContext());
        } else
        {
            AutoBackupTriggerService.disableService(HMApplication.getAppContext());
        }
    }

    /**
     * isConnected handles a missing host manager, but the outer call does not. Only
     * RemoteException is caught here.
     */
    @Override
    public void doGSIMStatusLog(String deviceId)
    {
        try
        {
            mHostManager.startGSIMStatusLogging(deviceId, isConnected(deviceId));
        } catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void sendIntentRes(String deviceid, String remote_app_id, String data, String result, int error_code)
    {
        Log.i(TAG, "sendIntentRes()::");
        mHostManager.sendIntentRes(deviceid, remote_app_id, data, result, error_code);
    }

    public void notifyWatchFaceSetting(String deviceId) throws RemoteException
    {
        mHostManager.notifyWatchFaceSetting(deviceId);
    }

    /**
     * False without a host manager; otherwise the host manager's connection state for the address.
     */
    @Override
    public boolean isConnected(String btAddress) throws RemoteException
    {
        return (mHostManager != null) ? mHostManager.isConnected(btAddress) : false;
    }

    /**
     * Finds the first stored request id that starts with actionId and returns the number after its
     * first underscore. For example, ids {"act7_12345"} with actionId "act7" give 12345. Set order
     * is undefined, and the prefix match also accepts ids such as "act70_9". Ids with no
     * underscore or a non-numeric part are skipped, and no match gives 0.
     */
    @Override
    public long getInstallingTizenTimeStamp(String actionId) throws RemoteException
    {
        Log.i(PM_TAG, TAG + ": getInstallingTizenTimeStamp() called with " + actionId);
        // Opens the "dummy_apk_installed" store through the encryption context from
        // FileEncryptionUtils. removeInstallingTizenApp uses the same store.
        SharedPreferences prefObj = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("dummy_apk_installed", Context.MODE_PRIVATE);
        Set<String> prefSet = prefObj.getStringSet("requestId", new HashSet<>());
        Iterator iter = prefSet.iterator();
        String str_request_id = null;
        while (iter.hasNext())
        {
            str_request_id = (String) iter.next();
            if (str_request_id.startsWith(actionId))
            {
                String dummyApk[] = str_request_id.split("_");
                if (dummyApk.length > 1)
                {
                    try
                    {
                        return Long.parseLong(dummyApk[1]);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Deletes every request id that starts with actionId, together with its related keys. Matches
     * are first gathered into removeSet, so the stored set is not changed while it is being
     * iterated.
     */
    @Override
    public void removeInstallingTizenApp(String actionId) throws RemoteException
    {
        Log.i(PM_TAG, TAG + ": removeInstallingTizenApp() called");
        SharedPreferences prefObj = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("dummy_apk_installed", Context.MODE_PRIVATE);
        Set<String> prefSet = prefObj.getStringSet("requestId", new HashSet<String>());
        HashSet<String> removeSet = new HashSet<>();
        for (String requestID : prefSet)
        {
            if (requestID.startsWith(actionId))
            {
                removeSet.add(requestID);
            }
        }
        // Nothing is written when no id matches.
        if (removeSet.size() > 0)
        {
            SharedPreferences.Editor editor = prefObj.edit();
            for (String requestID : removeSet)
            {
                prefSet.remove(requestID);
                // The value stored under the id is itself a key (a source path), and that key is
                // removed too.
                String sourcePath = prefObj.getString(requestID, "");
                editor.remove(requestID);
                editor.remove(sourcePath);
                editor.remove(requestID + "_from");
                editor.remove(requestID + "_isNew");
                editor.remove(requestID + "_master_app_name");
                editor.remove(requestID + "_master_app_packagename");
                editor.remove(requestID + "_master_app_deeplink");
                editor.remove(requestID + "_filepath");
                // The two optional path keys are removed only when present, which the "empty"
                // default value detects.
                if (!prefObj.getString(requestID + "_signature_filepath", "empty").equals("empty"))
                {
                    editor.remove(requestID + "_signature_filepath");
                }
                if (!prefObj.getString(requestID + "_backup_filepath", "empty").equals("empty"))
                {
                    editor.remove(requestID + "_backup_filepath");
                }
            }
            // The reduced set is stored again in the same editor. apply() then saves all removals
            // in one asynchronous write.
            editor.putStringSet("requestId", prefSet);
            editor.apply();
        }
    }

    /**
     * Follows the connected-device pattern also used by the firmware update callbacks below. The
     * device id is the factory's connected device for the named type, nothing is sent when that id
     * is null, and delivery goes to the filtered listener copy.
     */
    public void onUpdateFOTABadgeCount(int updateBadgeCount)
    {
        Log.i(TAG, "onUpdateFOTABadgeCount: [count:" + updateBadgeCount + "]");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null)
        {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null)
            {
                Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
                while (entries.hasNext())
                {
                    Entry<String, IHostManagerListener> entry = entries.next();
                    try
                    {
                        Log.i(TAG, "IU: onUpdateFOTABadgeCount Listener: " + entry);
                        entry.getValue().onUpdateFOTABadgeCount(updateBadgeCount);
                    } catch (DeadObjectException e)
                    {
                        Log.i(TAG, "DeadObjectException at onUpdateFOTABadgeCount()");
                    } catch (RemoteException e)
                    {
                        Log.i(TAG, "Remote Exception at onUpdateFOTABadgeCount()");
                        e.printStackTrace();
                    }
                }
            } else
            {
                Log.i(TAG, "localListener is null");
            }
        } else
        {
            Log.i(TAG, "onUpdateFOTABadgeCount deviceId is null");
        }
    }

    /**
     * Unchecked forwarder that asks the host manager to show the unknown-source popup.
     */
    public void shownUnknownSourcePopupForApk(String filePath, String packageName, String appName)
    {
        mHostManager.shownUnknownSourcePopupForApk(filePath, packageName, appName);
    }

    /**
     * Only logs an error when no host manager is set; otherwise the named preference is cleared by
     * the host manager.
     */
    @Override
    public void clearPreference(String prefName)
    {
        if (mHostManager == null)
        {
            Log.e(TAG, "(HM)HostManagerInterface.java::clearPreference() mHostManager is NULL");
        }
        else
        {
            mHostManager.clearPreference(prefName);
        }
    }

    /**
     * Unchecked forwarders from here to getAdvancedFeatures pass the setting-sync arguments
     * through and return the host manager's results.
     */
    @Override
    public void settingFullSync(String deviceId) {
        mHostManager.settingFullSync(deviceId);
    }

    @Override
    public boolean settingSync(int actionMsgId, String tagName, String parent, String data) {
        return mHostManager.settingSync(actionMsgId, tagName, parent, data);
    }

    @Override
    public boolean settingSyncWithAttribute(int actionMsgId, String tagName, String parentName, String attributeName, String data) {
        return mHostManager.settingSyncWithAttribute(actionMsgId, tagName, parentName, attributeName, data);
    }

    @Override
    public boolean settingSyncList(int actionMsgId, String tagName, String parentName, List<String> list) {
        // Casting to ArrayList selects the list overload of settingSync. In-process callers must
        // pass an ArrayList.
        return mHostManager.settingSync(actionMsgId, tagName, parentName, (ArrayList<String>) list);
    }

    @Override
    public boolean settingSyncWithSendAttr(int actionMsgId, String tagName, String parent, String data, int fromWhere) {
        return mHostManager.settingSyncWithSendAttr(actionMsgId, tagName, parent, data, fromWhere);
    }

    @Override
    public SoundSetting getSoundSetting() {
        return mHostManager.getSoundSetting();
    }

    @Override
    public DisplaySetting getDisplaySetting() {
        return mHostManager.getDisplaySetting();
    }

    @Override
    public AdvancedFeatures getAdvancedFeatures() {
        return mHostManager.getAdvancedFeatures();
    }

    /**
     * The selection goes to the backup manager singleton. The host manager is only checked to be
     * set.
     */
    @Override
    public void setSelectedList(String list, int ongoing_case) {
        Log.i(TAG, "setSelectedList!!");
        if (mHostManager != null) {
            SCloudBNRManagerV2.getInstance().setSelectedList(list, ongoing_case);
            return;
        }
        Log.i(TAG, "sendJSONDataFromApp : mHostManager is null");
    }

    /**
     * Connected-device pattern with no log when the device id is null. The percentage string is
     * passed through unchanged.
     */
    public void setWidgetStressValue(String percentage_value)
    {
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null)
            {
                Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
                while (entries.hasNext())
                {
                    Entry<String, IHostManagerListener> entry = entries.next();
                    try
                    {
                        Log.i(TAG, "IU:setWidgetStressValue() - Listener: " + entry);
                        entry.getValue().setWidgetStressValue(percentage_value);
                    } catch (RemoteException e)
                    {
                        Log.i(TAG, "Remote Exception at setWidgetStressValue()");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Starts the application-level observer, independent of the host manager.
     */
    @Override
    public void initObserver() throws RemoteException
    {
        //Start the observer
        HMApplication.initObserver();
    }

    /**
     * Forwards only the raw bytes of the message. The log line reads the data first, so a null
     * message throws before the host manager is checked.
     */
    public void sendRunestoneData(SAMessageData data)
    {
         Log.i(TAG, "sendRunestoneData: length = " + data.getBytes().length);
        if (mHostManager != null)
        {
            mHostManager.sendRunestoneData(data.getBytes());
            return;
        }
        Log.i(TAG, "sendRunestoneData::mHostManager is null ");
    }

    /**
     * The alarm calls go to the BandAlarmManager singleton. Add and update drop a null alarm with
     * a log line; delete passes its array on unchecked.
     */
    @Override
    public ArrayList<BandAlarm> getAllBandAlarms()
    {
        return BandAlarmManager.getInstance().getAllBandAlarms();
    }

    @Override
    public void addAlarmRequestFromUI(BandAlarm alarm)
    {
        if(alarm!= null){
            BandAlarmManager.getInstance().addAlarmRequestFromUI(alarm);
        }else{
            Log.i(TAG, "[addAlarmRequestFromUI] alarm obj is null.");
        }
    }

    @Override
    public void deleteAlarmRequestFromUI(int[] deleteAlarmList)
    {
        BandAlarmManager.getInstance().deleteAlarmRequestFromUI(deleteAlarmList);
    }

    @Override
    public void updateAlarmRequestFromUI(BandAlarm alarm)
    {
        if(alarm != null){
            BandAlarmManager.getInstance().updateAlarmRequestFromUI(alarm);
        }else{
            Log.i(TAG, "[updateAlarmRequestFromUI] alarm obj is null.");
        }
    }

    @Override
    public BandAlarm getBandAlarmByAlarmId(int alarmId)
    {
        return BandAlarmManager.getInstance().getBandAlarmByAlarmId(alarmId);
    }

    @Override
    public void sendSAMessageToBand(String mDeviceId, int channelId, String msgType, String data)
    {
        Log.i(TAG, "sendSAMessageToBand");
        if (mHostManager != null)
        {
            mHostManager.sendSAMessageToBand(mDeviceId, channelId, msgType, data);
        } else
        {
            Log.i(TAG, "request3GConnectionSettings()::mHostManager is null.");
        }
    }

    /**
     * False without a host manager; otherwise the host manager's send result.
     */
    @Override
    public boolean sendMessagetoHM(int msgType, String data, String btaddress)
    {
        Log.i(TAG, "sendMessagetoHM");
        if (mHostManager != null)
        {
            return mHostManager.sendMessagetoHM(msgType, data, btaddress);
        } else
        {
            Log.i(TAG, "request3GConnectionSettings()::mHostManager is null.");
            return false;
        }
    }

    /**
     * False without a host manager; the type is passed through unchanged.
     */
    @Override
    public boolean getValue(int type)
    {
        Log.i(TAG, "getValue");
        if (mHostManager != null)
        {
            return mHostManager.getValue(type);
        } else
        {
            return false;
        }
    }

    /**
     * Null without a host manager; otherwise the host manager's string for the id and address.
     */
    @Override
    public String getInfo(int ID, String btaddress)
    {
        Log.i(TAG, "getInfo");
        if (mHostManager != null)
        {
            return mHostManager.getInfo(ID, btaddress);
        } else
        {
            Log.i(TAG, "mHostManager is null.");
        }
        return null;
    }

    /**
     * Calls the static HostManager.setInfo, but only after an instance has been set.
     */
    @Override
    public void setInfo(int ID, String btaddress, String data) {
        Log.i(TAG, "getInfo");
        if (mHostManager != null)
        {
            HostManager.setInfo(ID, btaddress, data);
        } else
        {
            Log.i(TAG, "mHostManager is null.");
        }

    }

    /**
     * Returns the stored manager, or null before setHostManager has run.
     */
    public HostManager getmHostManager()
    {
        if (mHostManager != null)
        {
            return mHostManager;
        } else
        {
            Log.i(TAG, "getmHostManager() - mHostManager==null");
            return null;
        }
    }

    /**
     * Returns the time when the user has last checked for firmware upgrades
     *
     * @return
     */
    @Override
    public long getLastManualUpdateVersionCheckTime()
    {
        Log.i(TAG, "getLastManualUpdateVersionCheckTime()");
        return Util.getLastManualUpdateVersionCheckTime(HMApplication.getAppContext());
    }

    @Override
    public String getLastDeviceSwVersion()
    {
        Log.i(TAG, "getLastDeviceSwVersion()");
        return Util.getLastDeviceSwVersion(HMApplication.getAppContext());
    }

    /**
     * Get FOTA status from SharedPreferance
     * <p>
     * return index of int format
     */
    @Override
    public int getFOTAStatus()
    {
        Log.i(TAG, "getFOTAStatus()");
        return Util.getFOTAStatus(HMApplication.getAppContext());
    }

    @Override
    public int getFotaFailReason()
    {
        Log.i(TAG, "getFOTAStatus()");
        return Util.getFotaFailReason(HMApplication.getAppContext());
    }

    /**
     * The answer comes from BandInfoManager's stored feature data for the device.
     */
    @Override
    public boolean isFeatureSupported(String deviceId, int featureId)
    {
        boolean isFeatureSupported = BandInfoManager.getInstance().isSupported(deviceId, featureId);
        Log.i(TAG, "isFeatureSupported: feature: " + featureId + ", supported: " + isFeatureSupported);
        return isFeatureSupported;
    }

    @Override
    public HandWashData getHandWashData()
    {
        Log.i(TAG, "getHandWashData()");
        return HandWashManager.getInstance().getHandWashData();
    }

    /**
     * A null argument is dropped with a log line. Otherwise the data is synced and sent to the
     * band by HandWashManager.
     */
    @Override
    public void updateHandWashDataToBand(HandWashData handwashdata)
    {
        Log.i(TAG, "updateHandWashDataToBand()");
        if (handwashdata != null)
        {
            HandWashManager.getInstance().syncHandWashDataAndUpdateToBand(handwashdata);
        } else
        {
            Log.i(TAG, "updateHandWashDataToBand: handWashData null. Not syncing to band.");

        }
    }

    /**
     * get count of failed to copy firmware file to band
     *
     * @return
     */
    @Override
    public int getFailedToCopyCount()
    {
        Log.i(TAG, "getFailedToCopyCount()");
        return Util.getFailedToCopyCount(HMApplication.getAppContext());
    }

    /**
     * set count of failed to copy firmware file to band
     */
    @Override
    public void setFailedToCopyCount(int count)
    {
        Log.i(TAG, "setFailedToCopyCount()");
        Util.setFailedToCopyCount(count, HMApplication.getAppContext());
    }

    /**
     * Store FOTA status on SharedPreferance
     *
     * @param state index value of int format
     */
    @Override
    public void setFOTAStatus(int state)
    {
        Log.i(TAG, "setFOTAStatus()");
        Util.setFOTAStatus(state, HMApplication.getAppContext());
    }

    @Override
    public String getCurDeviceSWVersionInfoInServer()
    {
        Log.i(TAG, "getCurDeviceSWVersionInfoInServer()");

        return Util.getCurDeviceSWVersionInfoInServer(HMApplication.getAppContext());
    }

    @Override
    public boolean getHomeSwUpdateDNSValue()
    {
        Log.i(TAG, "getHomeSwUpdateDNSValue()");
        return Util.getHomeSwUpdateDNSValue(HMApplication.getAppContext());
    }

    @Override
    public void setLastSWVersionCheckTime(long time)
    {
        Log.i(TAG, "setLastSWVersionCheckTime()");

        Util.setLastSWVersionCheckTime(time, HMApplication.getAppContext());
    }

    /**
     * Returns the flag indicating whether the user would like to proceed with firmware upgrade or
     * not
     *
     * @return
     */
    @Override
    public boolean getFOTAProcessIsIntentionallyClosed()
    {
        Log.i(TAG, "getFOTAProcessIsIntentionallyClosed()");

        return Util.getFOTAProcessIsIntentionallyClosed(HMApplication.getAppContext());
    }

    /**
     * Returns the firmware update size from SharedPreferences
     *
     * @return
     */
    @Override
    public long getLatestSWVersionDownloadSize()
    {
        Log.i(TAG, "getLatestSWVersionDownloadSize()");

        return Util.getLatestSWVersionDownloadSize(HMApplication.getAppContext());
    }

    /**
     * Returns the time when the user has last checked for the firmware updates
     *
     * @return
     */
    @Override
    public long getLastSWVersionCheckTime()
    {
        Log.i(TAG, "getLastSWVersionCheckTime()");

        return Util.getLastSWVersionCheckTime(HMApplication.getAppContext());
    }

    /**
     * Stores the latest firmware version to SharedPreferences
     *
     * @param latestSWVersion latest firmware version
     */
    @Override
    public void setLatestDeviceSWVersionInfo(String latestSWVersion)
    {
        Log.i(TAG, "setLatestDeviceSWVersionInfo()");

        Util.setLatestDeviceSWVersionInfo(latestSWVersion, HMApplication.getAppContext());
    }

    /**
     * Stores the current device firmware version known by the server to SharedPreferences
     *
     * @param latestSWVersion firmware version
     */
    @Override
    public void setCurDeviceSWVersionInfoInServer(String latestSWVersion)
    {
        Log.i(TAG, "setCurDeviceSWVersionInfoInServer()");

        Util.setCurDeviceSWVersionInfoInServer(latestSWVersion, HMApplication.getAppContext());
    }

    @Override
    public void setHomeSwUpdateDNSValue(boolean dnsValue)
    {

        Log.i(TAG, "setHomeSwUpdateDNSValue()");

        Util.setHomeSwUpdateDNSValue(dnsValue, HMApplication.getAppContext());
    }

    /**
     * Sets the flag indicating whether the user would like to proceed with firmware upgrade or not
     *
     * @param flag
     */
    @Override
    public void setFOTAProcessIsIntentionallyClosed(boolean flag)
    {
        Log.i(TAG, "setFOTAProcessIsIntentionallyClosed()");

        Util.setFOTAProcessIsIntentionallyClosed(flag, HMApplication.getAppContext());
    }

    @Override
    public void setLaterButtonClickCount(int laterButtonClickCount)
    {
        Log.i(TAG, "setLaterButtonClickCount()");

        Util.setLaterButtonClickCount(laterButtonClickCount, HMApplication.getAppContext());
    }

    /**
     * Unchecked forwarder; it throws NullPointerException before setHostManager has run.
     */
    @Override
    public void initializeFOTAProcess()
    {
        Log.i(TAG, "initializeFOTAProcess()");

        mHostManager.initializeFOTAProcess();
    }

    @Override
    public boolean getDownloadUpdateAutomatically()
    {
        Log.i(TAG, "getDownloadUpdateAutomatically()");

        return Util.getDownloadUpdateAutomatically(HMApplication.getAppContext());
    }

    /**
     * Returns the latest firmware version on server for user's gear from SharedPreferences
     *
     * @return
     */
    @Override
    public String getLatestDeviceSWVersionInfo()
    {
        Log.i(TAG, "getLatestDeviceSWVersionInfo()");

        return Util.getLatestDeviceSWVersionInfo(HMApplication.getAppContext());
    }

    /**
     * Stores the time when user checked for updates manually
     *
     * @param lastManualUpdateVersionCheckTime time in millisecs (ex: System.currentTimeMillis())
     */
    @Override
    public void setLastManualUpdateVersionCheckTime(long lastManualUpdateVersionCheckTime)
    {
        Log.i(TAG, "setLastManualUpdateVersionCheckTime()");

        Util.setLastManualUpdateVersionCheckTime(lastManualUpdateVersionCheckTime,
                HMApplication.getAppContext());
    }

    /**
     * Returns the url of firmware update from SharedPreferences
     *
     * @return
     */
    @Override
    public String getLatestSWVersionDownloadUrl()
    {
        Log.i(TAG, "getLatestSWVersionDownloadUrl()");

        return Util.getLatestSWVersionDownloadUrl(HMApplication.getAppContext());
    }

    /**
     * Stores the url of firmware update to SharedPreferences
     *
     * @param latestSWVersionDownloadUrl update file url
     */
    @Override
    public void setLatestSWVersionDownloadUrl(String latestSWVersionDownloadUrl)
    {
        Log.i(TAG, "setLatestSWVersionDownloadUrl()");

        Util.setLatestSWVersionDownloadUrl(latestSWVersionDownloadUrl, HMApplication.getAppContext());
    }

    /**
     * Stores the size of firmware update to SharedPreferences
     *
     * @param latestSWVersionDownloadSize size in bytes
     */
    @Override
    public void setLatestSWVersionDownloadSize(long latestSWVersionDownloadSize)
    {
        Log.i(TAG, "setLatestSWVersionDownloadSize()");

        Util.setLatestSWVersionDownloadSize(latestSWVersionDownloadSize, HMApplication.getAppContext());
    }

    /**
     * start firmware update file download.
     */
    @Override
    public void downloadFirmwareFile(String fotaBinaryPath, String url)
    {
        // Unchecked forwarder that passes the local path and the URL to the host manager.
        Log.i(TAG, "downloadFirmwareFile()");
        mHostManager.downloadFirmwareFile(fotaBinaryPath, url);
    }

    /**
     * Returns the user's preference on how many times user can skip the upgrade from
     * SharedPreferences
     *
     * @return Returns the user's preference on how many times user can skip the upgrade
     */
    @Override
    public int getLaterButtonClickCount()
    {
        Log.i(TAG, "getLaterButtonClickCount()");

        return Util.getLaterButtonClickCount(HMApplication.getAppContext());
    }

    /**
     * Checks the gear battery level and starts copying the firmware file
     */
    @Override
    public void checkGearBatteryLevelAndStartCopyProcess(int checkStatus)
    {
        Log.i(TAG, "checkGearBatteryLevelAndStartCopyProcess()");
        // Unchecked; the check status is passed to the host manager unchanged.
        mHostManager.checkGearBatteryLevelAndStartCopyProcess(checkStatus);
    }

    /**
     * Returns the firmware description entries.
     */
    @Override
    public SUOTAData getLatestSwVersionDownloadDescriptionMap()
    {
        // The description is read from the DeviceStubData singleton twice, once for the log and
        // once for the return value.
        Log.i(TAG, "getLatestSwVersionDownloadDescriptionMap() data: " + DeviceStubData.getInstance().getMapDescription());
        return DeviceStubData.getInstance().getMapDescription();
    }

    /**
     * Check and returns the current status of firmware upgrade
     *
     * @return Returns true if firmware upgrade is in defined one of the progress state, else false
     */
    @Override
    public boolean getFOTAProcessIsRunning()
    {
        Log.i(TAG, "getFOTAProcessIsRunning()");

        return Util.getFOTAProcessIsRunning(HMApplication.getAppContext());
    }

    /**
     * Sets the user's preference whether Gear firmware updates should happen automatically or not
     *
     * @param downloadUpdateAutomatically
     */
    @Override
    public void setDownloadUpdateAutomatically(boolean downloadUpdateAutomatically)
    {
        // Stores the choice first, then tells the host manager to start or stop automatic
        // checking. Without a host manager, the preference is saved before the
        // NullPointerException is thrown.
        Log.i(TAG, "setDownloadUpdateAutomatically() state: " + downloadUpdateAutomatically);

        Util.setDownloadUpdateAutomatically(downloadUpdateAutomatically, HMApplication.getAppContext());

        mHostManager.startCheckingFotaAutomatically(downloadUpdateAutomatically);

    }

    @Override
    public void startFOTAProcess()
    {
        Log.i(TAG, "startFOTAProcess()");
        mHostManager.startFOTAProcess();
    }

    /**
     * With exactly one file to update, returns that file's size: the firmware size when the
     * firmware is to be installed, otherwise the resource size. For zero, two or more files, it
     * returns the stored total. For example, a single firmware file returns getSuotaFileSizeFW.
     */
    @Override
    public int getSuotaFileSize()
    {
        Log.i(TAG, "getSuotaFileSize()");
        /** Get total file size from SUOTA SharedPreferance
         *  if number of files to be updated     is 1
         */
        if (Util.numberOfFilesNeedsToBeUpdated() == 1)
        {
            if (Util.getIsFwToBeInstalled(HMApplication.getAppContext()))
            {
                return Util.getSuotaFileSizeFW(HMApplication.getAppContext());
            } else
            {
                return Util.getSuotaFileSizeRSRC(HMApplication.getAppContext());

            }
        }
        /** Get total file size from SUOTA SharedPreferance
         *  if number of files to be updated     is other than     1
         */
        else
        {
            return Util.getSuotaFileSize(HMApplication.getAppContext());
        }
    }

    /**
     * Notifies the listeners of the connected device about the progress.
     *
     * @param progress
     */
    public void onChangedProgressUpdate(int progress)
    {
        Log.i(TAG, "onChangedProgressUpdate");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null)
        {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);

            if (localListener != null)
            {
                Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
                while (entries.hasNext())
                {
                    Entry<String, IHostManagerListener> entry = entries.next();
                    try
                    {
                        Log.i(TAG, "IU: onChangedProgressUpdate Listener: " + entry);
                        entry.getValue().onChangedProgressUpdate(progress);
                    } catch (DeadObjectException e)
                    {
                        Log.i(TAG, "DeadObjectException at onChangedProgressUpdate()");
                    } catch (RemoteException e)
                    {
                        Log.i(TAG, "Remote Exception at onChangedProgressUpdate()");
                        e.printStackTrace();
                    }
                }
            } else
            {
                Log.i(TAG, "localListener is null");
            }
        }else{
            Log.i(TAG, "onChangedProgressUpdate deviceId is null");
        }
    }

    /**
     * Connected-device pattern; the view status is passed through as given.
     */
    public void updateCurrentView(int status)
    {
        Log.i(TAG, "updateCurrentView");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null)
            {
                Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
                while (entries.hasNext())
                {
                    Entry<String, IHostManagerListener> entry = entries.next();
                    try
                    {
                        Log.i(TAG, "IU: updateCurrentView Listener: " + entry);
                        entry.getValue().updateCurrentView(status);
                    } catch (DeadObjectException e)
                    {
                        Log.i(TAG, "DeadObjectException at updateCurrentView()");
                    } catch (RemoteException e)
                    {
                        Log.i(TAG, "Remote Exception at updateCurrentView()");
                        e.printStackTrace();
                    }
                }
            } else
            {
                Log.i(TAG, "localListener is null");
            }
        } else {
            Log.i(TAG, "updateCurrentView deviceId is null");
        }
    }

    /**
     * Connected-device pattern; it calls showSelectedDialog on each filtered listener.
     */
    public void showSelectedDialog(int type)
    {
        Log.i(TAG, "updateCurrentView");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null)
            {
                Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
                while (entries.hasNext())
                {
                    Entry<String, IHostManagerListener> entry = entries.next();
                    try
                    {
                        Log.i(TAG, "IU: updateCurrentView Listener: " + entry);
                        entry.getValue().showSelectedDialog(type);
                    } catch (DeadObjectException e)
                    {
                        Log.i(TAG, "DeadObjectException at updateCurrentView()");
                    } catch (RemoteException e)
                    {
                        Log.i(TAG, "Remote Exception at updateCurrentView()");
                        e.printStackTrace();
                    }
                }
            } else
            {
                Log.i(TAG, "localListener is null");
            }
        } else {
            Log.i(TAG, "updateCurrentView deviceId is null");
        }
    }

    /**
     * Connected-device pattern; it calls the listener method showConnectionDialog with the status.
     */
    public void showHideConnectionDialog(int status)
    {
        Log.i(TAG, "updateCurrentView");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null)
            {
                Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
                while (entries.hasNext())
                {
                    Entry<String, IHostManagerListener> entry = entries.next();
                    try
                    {
                        Log.i(TAG, "IU: updateCurrentView Listener: " + entry);
                        entry.getValue().showConnectionDialog(status);
                    } catch (DeadObjectException e)
                    {
                        Log.i(TAG, "DeadObjectException at updateCurrentView()");
                    } catch (RemoteException e)
                    {
                        Log.i(TAG, "Remote Exception at updateCurrentView()");
                        e.printStackTrace();
                    }
                }
            } else
            {
                Log.i(TAG, "localListener is null");
            }
        } else {
            Log.i(TAG, "updateCurrentView deviceId is null");
        }
    }

    /**
     * set SUOTA file transfer progress to MD
     *
     * @param percentage
     */
    public void setFileTransferProgress(float percentage)
    {
        OTALOG.d(TAG, "setFileTransferProgress " + percentage);
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null) {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);

            if (localListener != null)
            {
                Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
                while (entries.hasNext())
                {
                    Entry<String, IHostManagerListener> entry = entries.next();
                    try
                    {
                        Log.i(TAG, "IU: setFileTransferProgress Listener: " + entry);
                        entry.getValue().setFileTransferProgress(percentage);
                    } catch (DeadObjectException e)
                    {
                        Log.i(TAG, "DeadObjectException at setFileTransferProgress()");
                    } catch (RemoteException e)
                    {
                        Log.i(TAG, "Remote Exception at setFileTransferProgress()");
                        e.printStackTrace();
                    }
                }
            } else
            {
                Log.i(TAG, "setFileTransferProgress localListener is null");
            }
        } else {
            Log.i(TAG, "setFileTransferProgress deviceId is null");
        }
    }

    /**
     * Notifies the listeners of the connected device to finish the activity.
     */
    public void sendFinishActivitySignal()
    {
        Log.i(TAG, "sendFinishActivitySignal()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null)
        {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);
            if (localListener != null)
            {
                Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
                while (entries.hasNext())
                {
                    Entry<String, IHostManagerListener> entry = entries.next();
                    try
                    {
                        Log.i(TAG, "IU: sendFotaCompleteSignal Listener: " + entry);
                        entry.getValue().sendFinishActivitySignal();
                    } catch (DeadObjectException e)
                    {
                        Log.i(TAG, "DeadObjectException at sendFinishActivitySignal()");
                    } catch (RemoteException e)
                    {
                        Log.i(TAG, "Remote Exception at sendFinishActivitySignal()");
                        e.printStackTrace();
                    }
                }
            } else
            {
                Log.i(TAG, "localListener is null");
            }
        } else {
            Log.i(TAG, "sendFotaCompleteSignal deviceId is null");
        }
    }

    /**
     * The byte messages here and in the next two methods are dropped silently when no host manager
     * is set.
     */
    public void sendMessageFromWidgets(byte[] data)
    {
        Log.i(PM_TAG, TAG + ": sendMessageFromWidgets() called");
        if (mHostManager != null)
        {
            mHostManager.sendMessageFromWidgets(data);
        }
    }

    public void sendMessageFromFullSetting(byte[] data)
    {
        Log.i(PM_TAG, TAG + ": sendMessageFromFullSetting() called");
        if (mHostManager != null)
        {
            mHostManager.sendMessageFromFullSetting(data);
        }
    }

    public void sendMessageFromQS(byte[] data)
    {
        Log.i(PM_TAG, TAG + ": sendMessageFromQS() called");
        if (mHostManager != null)
        {
            mHostManager.sendMessageFromQS(data);
        }
    }

    /**
     * Notifies the listeners of the connected device to update the last version check time text.
     */
    public void updateLastVersionCheckTimeText()
    {
        OTALOG.d(TAG, "updateLastVersionCheckTimeText()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null)
        {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);

            if (localListener != null)
            {
                Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
                while (entries.hasNext())
                {
                    Entry<String, IHostManagerListener> entry = entries.next();
                    try
                    {
                        OTALOG.d(TAG, "IU: updateLastVersionCheckTimeText Listener: " + entry);
                        entry.getValue().updateLastVersionCheckTimeText();
                    } catch (DeadObjectException e)
                    {
                        OTALOG.d(TAG, "DeadObjectException at updateLastVersionCheckTimeText()");
                    } catch (RemoteException e)
                    {
                        OTALOG.d(TAG, "Remote Exception at updateLastVersionCheckTimeText()");
                        e.printStackTrace();
                    }
                }
            }
            else
            {
                OTALOG.d(TAG, "localListener is null");
            }
        }else{
            OTALOG.d(TAG, "updateLastVersionCheckTimeText deviceId is null");
        }

    }

    /**
     * Connected-device pattern; the notification id goes to each filtered listener.
     */
    public void startProgressActivity(int notificationId)
    {
        OTALOG.d(TAG, "startProgressActivity()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null)
        {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);

            if (localListener != null)
            {
                Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
                while (entries.hasNext())
                {
                    Entry<String, IHostManagerListener> entry = entries.next();
                    try
                    {
                        OTALOG.d(TAG, "IU: startProgressActivity Listener: " + entry);
                        entry.getValue().startProgressActivity(notificationId);
                    } catch (DeadObjectException e)
                    {
                        OTALOG.d(TAG, "DeadObjectException at startProgressActivity()");
                    } catch (RemoteException e)
                    {
                        OTALOG.d(TAG, "Remote Exception at startProgressActivity()");
                        e.printStackTrace();
                    }
                }
            }
            else
            {
                OTALOG.d(TAG, "localListener is null");
            }
        }else{
            OTALOG.d(TAG, "startProgressActivity deviceId is null");
        }


    }


    /**
     * Connected-device pattern; the status code is forwarded unchanged.
     */
    public void sendErrorToPlugin(int status)
    {
        Log.i(TAG, "sendErrorToPlugin " + status);
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null)
        {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);

            if (localListener != null)
            {
                Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
                while (entries.hasNext())
                {
                    Entry<String, IHostManagerListener> entry = entries.next();
                    try
                    {
                        Log.i(TAG, "IU: sendErrorToPlugin Listener: " + entry);
                        entry.getValue().sendErrorToPlugin(status);
                    } catch (DeadObjectException e)
                    {
                        Log.i(TAG, "DeadObjectException at updateCurrentView()");
                    } catch (RemoteException e)
                    {
                        Log.i(TAG, "Remote Exception at updateCurrentView()");
                        e.printStackTrace();
                    }
                }
            } else
            {
                Log.i(TAG, "localListener is null");
            }
        } else {
            Log.i(TAG, "updateCurrentView deviceId is null");
        }

    }

    /**
     * Connected-device pattern with no arguments, logging through OTALOG.
     */
    public void showLatestUptodateFragment()
    {
        OTALOG.d(TAG, "startProgressActivity()");
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null)
        {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);

            if (localListener != null)
            {
                Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
                while (entries.hasNext())
                {
                    Entry<String, IHostManagerListener> entry = entries.next();
                    try
                    {
                        OTALOG.d(TAG, "IU: startProgressActivity Listener: " + entry);
                        entry.getValue().showLatestUptodateFragment();
                    } catch (DeadObjectException e)
                    {
                        OTALOG.d(TAG, "DeadObjectException at startProgressActivity()");
                    } catch (RemoteException e)
                    {
                        OTALOG.d(TAG, "Remote Exception at startProgressActivity()");
                        e.printStackTrace();
                    }
                }
            } else
            {
                OTALOG.d(TAG, "localListener is null");
            }
        } else {
            OTALOG.d(TAG, "startProgressActivity deviceId is null");
        }
    }

    /**
     * Connected-device pattern. A RemoteException is passed to Log.i as a throwable instead of
     * being printed.
     */
    public void onHandWashDataSyncAck(boolean success)
    {
        Log.i(TAG, "onHandWashDataSyncAck: success: " + success);
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        if (deviceId != null)
        {
            ConcurrentHashMap<String, IHostManagerListener> localListener = getListenerByBTAddress(deviceId);

            if (localListener != null)
            {
                Iterator<Entry<String, IHostManagerListener>> entries = localListener.entrySet().iterator();
                while (entries.hasNext())
                {
                    Entry<String, IHostManagerListener> entry = entries.next();
                    try
                    {
                        Log.i(TAG, "onHandWashDataSyncAck Listener: " + entry);
                        entry.getValue().onHandWashDataSyncAck(success);
                    } catch (RemoteException e)
                    {
                        Log.i(TAG, "onHandWashDataSyncAck: Remote Exception: ", e);
                    }
                }
            } else
            {
                Log.i(TAG, "onHandWashDataSyncAck: localListener is null");
            }

        } else {
            Log.i(TAG, "sendUpdateBadgeresToPlugin deviceId is null");
        }
    }

    @Override public void reservedTEMPLATE01(){}
    @Override public void reservedTEMPLATE02(){}
    @Override public void reservedTEMPLATE03(){}
    @Override public void reservedTEMPLATE04(){}
    @Override public void reservedTEMPLATE05(){}
    @Override public void reservedTEMPLATE06(){}
    @Override public void reservedTEMPLATE07(){}
    @Override public void reservedTEMPLATE08(){}
    @Override public void reservedTEMPLATE09(){}
    @Override public void reservedTEMPLATE10(){}

    @Override public void reservedTEMPLATE11(){}
    @Override public void reservedTEMPLATE12(){}
    @Override public void reservedTEMPLATE13(){}
    @Override public void reservedTEMPLATE14(){}
    @Override public void reservedTEMPLATE15(){}
    @Override public void reservedTEMPLATE16(){}
    @Override public void reservedTEMPLATE17(){}
    @Override public void reservedTEMPLATE18(){}
    @Override public void reservedTEMPLATE19(){}
    @Override public void reservedTEMPLATE20(){}
    @Override public void reservedTEMPLATE21(){}
    @Override public void reservedTEMPLATE22(){}
    @Override public void reservedTEMPLATE23(){}
    @Override public void reservedTEMPLATE24(){}
    @Override public void reservedTEMPLATE25(){}
    @Override public void reservedTEMPLATE26(){}
    @Override public void reservedTEMPLATE27(){}

    @Override public void reservedTEMPLATE30(){}
    @Override
    public void reservedTEMPLATE31(){
        Log.i(TAG,"reservedTEMPLATE31()");
    }
    @Override
    public void reservedTEMPLATE32(){
        Log.i(TAG,"reservedTEMPLATE32()");
    }

    /**
     * Does nothing when no host manager is set.
     */
    @Override
    public void canceledDownloadCheck()
    {
        Log.i(PM_TAG, TAG + ": canceledDownloadCheck()");
        if (mHostManager != null)
        {
            mHostManager.canceledDownloadCheck();
        }
    }

    /**
     * The notification id is forwarded only when a host manager exists.
     */
    @Override
    public void showSelectedNotification(int notificationId)
    {
        Log.i(TAG, "showSelectedNotification() " + notificationId);

        if (mHostManager != null)
        {
            mHostManager.showSelectedNotification(notificationId);
        }
    }

    /**
     * Keeps a single listener. listenerHash is ignored, and a second registration replaces the
     * first.
     */
    @Override
    public void registerRoamingEventListener(String listenerHash, RoamingEventListener roamingEventListener)
    {
        Log.i(TAG, "registerRoamingEventListener");
        this.roamingEventListener = roamingEventListener;
    }

    /**
     * Calls the single stored listener, if there is one. A RemoteException is logged and the
     * listener is kept.
     */
    public void notifyRoamingEventListeners(boolean enabled)
    {
        Log.i(TAG, "IU: notifyRoamingEventListeners");
        try
        {
            if (roamingEventListener != null)
            {
                roamingEventListener.roamingEnabled(enabled);
            }
        } catch
        (RemoteException e)
        {
            Log.i(TAG, "RoamingEventListener remote exception");
            e.printStackTrace();

        }
    }


    /**
     * Clears the slot whatever hash or listener is passed, even one that is not the registered
     * listener.
     */
    @Override
    public void unRegisterRoamingEventListener(String listenerHash, RoamingEventListener roamingEventListener)
    {
        Log.i(TAG, "unRegisterRoamingEventListener");
        this.roamingEventListener = null;
    }

    /**
     * Returns connected device type integer
     *
     * @return connected device type integer
     */
    @Override
    public int getConnectedDeviceTypeInt()
    {
        // Unchecked forwarder; getDeviceTypeInt below is the per-device form.
        return mHostManager.getConnectedDeviceTypeInt();
    }

    /**
     * Returns device type integer
     *
     * @return device type for given deviceId
     */
    @Override
    public int getDeviceTypeInt(String deviceId)
    {
        return mHostManager.getDeviceTypeInt(deviceId);
    }

    /**
     * Get device specific preferences
     *
     * @return boolean value
     */
    @Override
    public boolean getHMPrefBoolean(String deviceID, String key, boolean defValue)
    {
        // Reads a per-device boolean through PrefUtils, returning defValue when it is absent.
        return PrefUtils.getHMPrefBoolean(HMApplication.getAppContext(), deviceID, key, defValue);
    }

    /**
     * Forwards a Samsung account token test command
     */
    @Override
    public void cmdSATokenTestMode(String deviceId, int command)
    {
        try
        {
            mHostManager.startCmdSATokenTestMode(deviceId, command);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates a bundle from the given Samsung account preference
     */
    @Override
    public Bundle createSABundleFromPref(String prefName)
    {
        // Static helper; it needs neither a host manager nor a device id.
        return SamsungAccountData.createSABundleFromPref(prefName);
    }

    @Override
    public boolean isDownloadInProgress(String packageName) throws RemoteException
    {
        return false;
    }

    @Override
    public boolean isDataExchanging()
    {
        return false;
    }

    @Override
    public boolean parseValidationFromXML(final String content)
    {

        return true;
    }

    @Override
    public boolean installSpecialAppViaStub(final String targetDeviceID, final String packageName, boolean updateCheck, String callerPlugin) throws RemoteException{
        return false;
    }

    /**
     * Runs only with a host manager. Any exception from it is printed and swallowed.
     */
    @Override
    public void checkForceFotaforModenLite()
    {
        Log.i(TAG, "checkForceFotaforModenLite()");

        try
        {
            if (null != mHostManager)
            {
                mHostManager.checkForceFotaforModenLite();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads "is_available" from the "dim_screen_pref" file. A missing key gives true.
     */
    @Override
    public boolean getDimScreenPreference()
    {
        final SharedPreferences sharedPref = HMApplication.getAppContext().getSharedPreferences("dim_screen_pref", Context.MODE_PRIVATE);
        final boolean result = sharedPref.getBoolean("is_available", true);
        Log.i(TAG, "getDimScreenPreference() result " + result);
        return result;
    }

    /**
     * WidgetUtils derives the file name from the device id and prefName, so each device gets its
     * own file. setHMPreferenceBoolean uses the same naming, so a value written there is read back
     * here.
     */
    @Override
    public boolean getHMPreferenceBoolean(String deviceId, String prefName, String prefKey, boolean defValue)
    {
        final String finalPrefName = WidgetUtils.getSharedPrefFileNameWithDeviceId(deviceId, prefName);
        final SharedPreferences sharedPref = HMApplication.getAppContext().getSharedPreferences(finalPrefName, Context.MODE_PRIVATE);
        final boolean result = sharedPref.getBoolean(prefKey, defValue);
        Log.i(TAG, "getHMPreferenceBoolean() prefName :" + prefName + "  prefKey  : " + prefKey + "  result :: " + result);
        return result;
    }

    @Override
    public void setHMPreferenceBoolean(String deviceId, String prefName, String prefKey, boolean value)
    {
        Log.i(TAG, "setHMPreferenceBoolean() prefName :" + prefName + "  prefKey  : " + prefKey + "  value :: " + value);
        final String finalPrefName = WidgetUtils.getSharedPrefFileNameWithDeviceId(deviceId, prefName);
        final SharedPreferences sharedPref = HMApplication.getAppContext().getSharedPreferences(finalPrefName, Context.MODE_PRIVATE);
        final SharedPreferences.Editor mEditor = sharedPref.edit();
        mEditor.putBoolean(prefKey, value);
        // apply() writes to disk asynchronously, but the new value is visible to reads from the
        // same SharedPreferences right away.
        mEditor.apply();
    }

    /**
     * The firmware preference helpers below delegate to Util's static methods by key.
     */
    @Override
    public void setFotaStringPreference(String key, String strValue)
    {
        Util.setFotaStringPreference(key, strValue);
    }

    @Override
    public void setFotaBooleanPreference(String key, boolean blValue)
    {
        Util.setFotaBooleanPreference(key, blValue);
    }

    @Override
    public String getFotaStringPreference(String key)
    {
        return Util.getFotaStringPreference(key);
    }

    @Override
    public boolean getFotaBooleanPreference(String key)
    {
        return Util.getFotaBooleanPreference(key);
    }

    /**
     * Unchecked forwarder, as is setFotaProgressChecker below.
     */
    @Override
    public void setScheduleFota(boolean isStart)
    {
        Log.i(TAG, "setScheduleFota()");
        mHostManager.setScheduleFota(isStart);
    }

    @Override
    public void setFotaProgressChecker(boolean setFotaProgressChecker)
    {
        Log.i(TAG, "setFotaProgressChecker() setFotaProgressChecker: " + setFotaProgressChecker);
        mHostManager.setFotaProgressChecker(setFotaProgressChecker);
    }

    /**
     * Wraps the stored description map in a new SUOTAData, so the binder caller receives it as one
     * parcelable object.
     */
    @Override
    public SUOTAData getLastUpdateSuccessDescription()
    {
        HashMap<String, String> description = Util.getLastUpdateSuccessDescription(HMApplication.getAppContext());
        SUOTAData deviceStubData = new SUOTAData();
        deviceStubData.setDescription(description);
        return deviceStubData;
    }

    /**
     * Rejects only null and the empty string. Whitespace such as " " counts as valid.
     */
    private boolean isDeviceIdValid(String deviceId)
    {
        return (deviceId != null) && (deviceId.isEmpty() == false);
    }

    @Override
    public void setFotaPreference(List<String> prefFilenameList, List<String> keyList, List<String> typeList, List<String> data)
    {
        Util.setFotaPreference(prefFilenameList, keyList, typeList, data, HMApplication.getAppContext());
    }

    @Override
    public List<String> getFotaPreference(List<String> prefFilenameList, List<String> keyList, List<String> typeList, List<String> defaultList)
    {
        return Util.getFotaPreference(prefFilenameList, keyList, typeList, defaultList, HMApplication.getAppContext());
    }

    /**
     * False without a host manager; otherwise the host manager's comparison result is returned.
     */
    @Override
    public boolean isLatestSWVersion(String deviceId, String installedVersion, String HR_VERSION_MODENLITE, boolean isPrefUpdateNeeded)
    {
        boolean isLatestSW = false;
        Log.i(TAG, "getisLatestVersion");
        if (mHostManager != null)
        {
            isLatestSW = mHostManager.getIsLatestSWVersion(deviceId, installedVersion, HR_VERSION_MODENLITE, isPrefUpdateNeeded);
        } else
        {
            Log.i(TAG, "mHostManager is null.");

        }
        return isLatestSW;
    }

    /**
     * Skipped with a log line when no host manager is set.
     */
    public void sendTimeDetailstoBand(boolean isFromPhoneStateListener)
    {
        Log.i(TAG, "sendTimeDetailstoBand: ");
        if (mHostManager != null)
        {
            mHostManager.sendTimeDetailsToBand(isFromPhoneStateListener);
        } else
        {
            Log.i(TAG, "mHostManager is null.");
        }
    }

    /**
     * Clears the account preferences through the account controller singleton.
     */
    @Override
    public void clearSAPrefData()
    {
        SamsungAccountController.getInstance().clearSCSPref();
    }

    @Override
    public void dummyIsRemovable() {
        Log.i(TAG, "dummyIsRemovable: ");
    }

    @Override
    public void dummyExecuteApp() {
        Log.i(TAG, "dummyExecuteApp: ");
    }

    @Override
    public void dummyInstallApp() {
        Log.i(TAG, "dummyInstallApp: ");
    }

    @Override
    public void dummyUninstallApp() {
        Log.i(TAG, "dummyUninstallApp: ");
    }

    @Override
    public void dummyUpdateApp() {
        Log.i(TAG, "dummyUpdateApp: ");
    }

    @Override
    public void dummyReinstallApp() {
        Log.i(TAG, "dummyReinstallApp: ");
    }

    @Override
    public void dummyFetchAppsForYouFromVolleyForcefully() {
        Log.i(TAG, "dummyFetchAppsForYouFromVolleyForcefully: ");
    }

    @Override
    public void dummyFetchWatchFaceFromVolleyForcefully() {
        Log.i(TAG, "dummyFetchWatchFaceFromVolleyForcefully: ");
    }

    @Override
    public void dummyClearWebStoreInstalledAppNames() {
        Log.i(TAG, "dummyClearWebStoreInstalledAppNames: ");
    }

    @Override
    public void dummyIsappInstalled() {
        Log.i(TAG, "dummyIsappInstalled: ");
    }

    @Override
    public void dummyInstallTizenAppWithId() {
        Log.i(TAG, "dummyInstallTizenAppWithId: ");
    }

    @Override
    public void dummyInstallTizenApp() {
        Log.i(TAG, "dummyInstallTizenApp: ");
    }

    @Override
    public boolean dummyUninstallWatchFace(String deviceID, String packageName, String clockType) {
        Log.i(TAG, "dummyUninstallWatchFace())");
        return false;
    }

    @Override
    public List<ClocksSetup> dummyGetClocksSetup(String deviceID) {
        Log.i(TAG, "dummyGetClocksSetup())");
        return new ArrayList<>();
    }

    @Override
    public void dummySetClocksSetup(String deviceID, List<ClocksSetup> clockList,
                               String idleClockPkgName) {
        Log.i(TAG, "dummySetClocksSetup())");
    }

    @Override
    public void dummySendJSONDataFromApp(String deviceID, int messageID, String data) {
        Log.i(TAG, "dummySendJSONDataFromApp())");
    }

    @Override
    public String dummyGetDefaultClockPkgName(String deviceID) {
        Log.i(TAG, "dummyGetDefaultClockPkgName())");
        return "";
    }

    @Override
    public String[] dummyGetHomeBGImageNames(String deviceID, String subPath) {
        Log.i(TAG, "dummyGetHomeBGImageNames())");
        return new String[]{""};
    }

    @Override
    public void reserved19()
    {
        Log.i(TAG, "reserved19())");
    }

    @Override
    public void dummySetAddGalleryImage(String deviceID, String clockName, String fileName, String imagePath) {
        Log.i(TAG, "dummySetAddGalleryImage())");
    }

    /**
     * Turns a connection change into a WearableStatusInfo and hands it to onWearableStatusInfo,
     * which reaches both listener maps. Status 0 means disconnected and is still reported, with an
     * empty model and version if no band info exists. Any other status means connected and is
     * dropped when band info is missing. The battery level is fixed at -1 and sent as the string
     * "-1".
     */
    public void onConnectionStatusChanged(int connectionStatus, String btAddress){
        Log.i(TAG, "onConnectionStatusChanged() - connectionStatus: "+connectionStatus+", deviceId: "+btAddress);
        final String modelNumber;
        final String binairyVersion;
        final int dbState;
        if(connectionStatus == 0) {
            // disconnected
            final BandInfo bandInfo = BandInfoManager.getInstance().getBandInfo(btAddress);
            if(bandInfo!= null){
                modelNumber = bandInfo.modelNumber;
                binairyVersion = bandInfo.binaryVersion;
            }else{
                modelNumber = "";
                binairyVersion = "";
            }
            dbState = DB_DISCONNECTED;

        }else{
            final BandInfo bandInfo = BandInfoManager.getInstance().getBandInfo(btAddress);
            if(bandInfo == null){
                Log.e(TAG, "onConnectionStatusChanged() - bandInfo==null");
                return;
            }
            modelNumber = bandInfo.modelNumber;
            binairyVersion = bandInfo.binaryVersion;
            dbState = DB_CONNECTED;
        }
        final int batteryLevel = -1;
        final String batteryLevelStr = String.valueOf(batteryLevel);
        // Same argument layout as onBatteryStatusReceived, which differs only in how the address
        // and battery string are obtained.
        onWearableStatusInfo(new WearableStatusInfo(btAddress, "com.samsung.android.neatplugin",
                modelNumber, binairyVersion, "", modelNumber, dbState, -1, batteryLevelStr, "", "", "", "", "", "", "", "", "", "", "", ""));
    }

    /**
     * Reports the battery for the currently connected address only. A null or empty address, or
     * missing band info, ends the call without notifying anyone. dbState is always DB_CONNECTED,
     * and the level is sent as text, so 85 becomes "85". chargingMode is only logged.
     */
    public void onBatteryStatusReceived(int batteryLevel, int chargingMode) {
        final String connectedBTAddress = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        Log.i(TAG, "onBatteryStatusReceived() - batteryLevel: "+batteryLevel+", chargingMode: "+chargingMode+", connectedDeviceId: "+connectedBTAddress);
        if(TextUtils.isEmpty(connectedBTAddress)){
            return;
        }

        final BandInfo bandInfo = BandInfoManager.getInstance().getBandInfo(connectedBTAddress);
        if(bandInfo == null){
            Log.e(TAG, "onBatteryStatusReceived() - bandInfo==null");
            return;
        }

        final String modelNumber = bandInfo.modelNumber;
        final String binairyVersion = bandInfo.binaryVersion;
        final int dbState = DB_CONNECTED;
        final String batteryLevelStr = String.valueOf(batteryLevel);
        onWearableStatusInfo(new WearableStatusInfo(connectedBTAddress, "com.samsung.android.neatplugin",
                modelNumber, binairyVersion, "", modelNumber, dbState, -1, batteryLevelStr, "", "", "", "", "", "", "", "", "", "", "", ""));

    }

    /**
     * Reads the labs menu state through LabsUtil; setLabsMenuStatus below writes it.
     */
    @Override
    public boolean getLabsMenuStatus(String deviceId, int labsMenu) {
        return LabsUtil.getLabsMenuStatus(deviceId, labsMenu);
    }


    @Override
    public void setLabsMenuStatus(String deviceId, int labsMenu, boolean isOn) {
        LabsUtil.setLabsMenuStatus(deviceId, labsMenu, isOn);
    }

    /**
     * Sends the labs state to the host manager only when one is set.
     */
    @Override
    public void syncLabsStatus(String deviceId, int modelNumber, boolean isOn) {
        Log.i(TAG, "syncLabsStatus: "+isOn);
        if(mHostManager != null) {
            mHostManager.syncCCLabStatusToQM(deviceId, modelNumber, isOn);
        }else{
            Log.i(TAG, "mHostManager is null.");
        }
    }

    /**
     * A null id returns at once. Otherwise the call is forwarded only when a host manager exists.
     */
    @Override
    public void startCallService(String deviceID) throws RemoteException
    {
        com.samsung.android.hostmanager.log.Log.i(TAG, "CM::startCallService:: called ");
        if (deviceID == null)
        {
            return;
        } else if (mHostManager != null)
        {
            mHostManager.startCallService(deviceID);
        }
    }
    /**
     * The checker is built from the host manager's application context, so this needs
     * setHostManager to have run first.
     */
    @Override
    public boolean hasForegroundAppUsagePermission() {
        return new ForegroundAppChecker(mHostManager.getApplicationContext()).isPermitted();
    }

    @Override
    public void PMlogging(String tag, String message) throws RemoteException{}

    @Override
    public void requestAuthCode(String deviceID) throws RemoteException
    {

    }

    @Override
    public void requestWearableToken(String deviceID) throws RemoteException
    {

    }

    @Override
    public void requestToken(String requestMode, String deviceID) throws RemoteException
    {

    }

    @Override
    public void procHandleGearAuthCode(int requestCode, String deviceID)
    {

    }

    @Override
    public void requestTokenFromUI(String deviceID, boolean settingValue) throws RemoteException
    {
    }

    @Override
    public Bundle getSHealthSupportInfo() throws RemoteException {
        return null;
    }

    @Override
    public void syncSHealthSupportInfo() throws RemoteException {
    }

    @Override
    public void sendGearAuthCodeMessage(String deviceID) {
    }

    @Override
    public void sendReactivationLockMessage(int requestID, String deviceID, String accountID){

    }

    @Override
    public void procHandleReactivationLock(int requestCode, String deviceID){

    }

    @Override
    public String getSIMCarrier(String deviceID, String mcc, String mnc){
        return null;
    }

    @Override
    public boolean getThreeGSettingValue(String deviceID) throws RemoteException{
        return false;
    }

    @Override
    public void request3GConnectionSettings(boolean settingValue) throws RemoteException{

    }

    public void reserved01() {}

    @Override
    public void reserved02() {}

    @Override
    public void reserved03() throws RemoteException {}

    @Override
    public void reserved06() throws RemoteException {}

    @Override
    public void reserved07() throws RemoteException {}

    @Override
    public void reserved08() throws RemoteException {}

    @Override
    public void reserved09() throws RemoteException {}

    @Override
    public void reserved10() throws RemoteException {}

    @Override
    public void reserved11() throws RemoteException {}

    @Override
    public void reserved12() throws RemoteException {}

    @Override
    public void reserved13() {}

    @Override
    public void reserved14() {}

    @Override
    public void reserved15() throws RemoteException {}

    @Override
    public void reserved16() throws RemoteException {}

    @Override
    public void reserved17() throws RemoteException {}

    @Override
    public void reserved18() throws RemoteException {}

    @Override
    public void reservedBnR02() throws RemoteException {}

}
