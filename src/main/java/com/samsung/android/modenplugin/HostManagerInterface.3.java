package com.samsung.android.modenplugin;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton facade over the host manager binder that the base class holds in mIUHostManager. Every
 * call catches RemoteException and returns a neutral value (null, false or 0) instead of throwing.
 * Callers must read that value as "unknown", not as a real answer from the host.
 */
public class HostManagerInterface extends BaseHostManagerInterface {
    private final static String TAG = "HostManagerInterface";
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, whichever thread
     * posts it.
     */
    public static Handler mDisconnectHandler = new Handler(Looper.getMainLooper());

    /**
     * Each listener field holds at most one Handler. Setting a new one replaces the previous one,
     * and passing null clears the slot.
     */
    private Handler mConnectListener;
    private Handler mListUpdateListener;
    private Handler mConnectSetupListener;
    private Handler mMyAppsSetupListener;
    private Handler mMyAppsXMLSetupListener;
    private Handler mMainPageListener;
    private Handler mAppsPageListener;
    private Handler mSettingsSetupListener;
    private Handler mFontsSetupListener;
    private Handler mIMESetupListener;
    private Handler mLocaleChangedSetupListener;
    private Handler mSetDateStringListener;
    private Handler mSmartManagerSetupListener;
    private Handler mSmartManagerBatteryDetailListener;

    /**
     * Returns the shared instance, creating it lazily with double-checked locking.
     */
    public static HostManagerInterface getInstance() {
        Log.i(TAG, "HostManagerInteface instance: " + mHostManagerInterface);
        // The shared field lives in the base class and may already hold an instance of another
        // type. That case is treated like null and replaced, which is what lets the cast on the
        // return line hold.
        if (mHostManagerInterface == null || !(mHostManagerInterface instanceof HostManagerInterface)) {
            synchronized (HostManagerInterface.class) {
                // Checked again under the lock so that two threads racing past the first check
                // create only one instance.
                if (mHostManagerInterface == null || !(mHostManagerInterface instanceof HostManagerInterface)) {
                    Log.i(TAG, "Creating new Instace");
                    mHostManagerInterface = new HostManagerInterface();
                }
            }
        }
        return (HostManagerInterface) mHostManagerInterface;
    }

    /**
     * Returns false when the remote call throws RemoteException. A false result can mean either a
     * refused backup or a failed call.
     */
    public boolean backupWearable(String peerID, String filePath, int backupOption) {
        boolean result = false;
        try {
            result = mIUHostManager.backupWearable(peerID, filePath, backupOption);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void removeInstallingTizenApp(String packageName) {
        Log.i(TAG, ": removeInstallingTizenApp()");
        try {
            mIUHostManager.removeInstallingTizenApp(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * False covers three cases: the feature is unsupported, the binder is not bound yet, or the
     * call failed. Only the log tells them apart.
     */
    public boolean isFeatureSupported (String peerID, int feature) {
        boolean isSupported = false;
        Log.i(TAG, "isFeatureSupported: feature: " + feature);
        try {
            if (mIUHostManager != null) {
                isSupported = mIUHostManager.isFeatureSupported(peerID, feature);
                Log.i(TAG, "isFeatureSupported: supported: " + isSupported);
            } else {
                Log.i(TAG, "isFeatureSupported: iuhostmanager null!") ;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "isFeatureSupported: ", e);
        }
        return isSupported;
    }

    /**
     * Returns 0 when the remote call fails, which callers cannot tell apart from a stored
     * timestamp of 0.
     */
    public long getInstallingTizenTimeStamp(String packageName) {
        Log.i(TAG, ": getInstallingTizenTimeStamp()");
        long installingTizenTimeStamp = 0;
        try {
            installingTizenTimeStamp = mIUHostManager.getInstallingTizenTimeStamp(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return installingTizenTimeStamp;
    }

    /**
     * Null when the binder is not bound or the remote call fails. The wearable status getters
     * below follow the same rule.
     */
    public DeviceInfo getHostStatus() {
        Log.i(TAG, "ST::getHostStatus()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getHostStatus();
            } else {
                Log.e(TAG, "ST::getHostStatus::mIUHostManager is null");
            }
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    @Override
    public DeviceInfo getWearableStatus(String peerID) {
        Log.i(TAG, "ST::getWearableStatus()::deviceID=" + peerID);
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableStatus(peerID);
            } else {
                Log.e(TAG, "ST::getWearableStatus::mIUHostManager is null");
            }
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    public List<DeviceInfo> getAllWearableStatus() {
        Log.i(TAG, "ST::getAllWearableStatus()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getAllWearableStatus();
            } else {
                Log.e(TAG, "ST::getAllWearableStatus::mIUHostManager is null");
            }
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the remote boolean through unchanged, and also returns false when unbound or on
     * failure. The two battery requests below behave the same way.
     */
    public boolean getWearableInfo() {
        Log.i(TAG, "ST::getWearableInfo()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableInfo();
            } else {
                Log.e(TAG, "ST::getWearableInfo::mIUHostManager is null");
            }
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return false;
    }

    public boolean getBatteryInfoForCard(String peerID) {
        Log.i(TAG, " inside getbatteryInfoForCard()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getBatteryInfoForCard(peerID);
            } else {
                Log.e(TAG, "ST::getBatteryInfoForCard::mIUHostManager is null");
            }
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return false;
    }

    public boolean getWearableBatteryUsageInfo() {
        Log.i(TAG, "ST::getWearableBatteryUsageInfo()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableBatteryUsageInfo();
            } else {
                Log.e(TAG, "ST::getWearableBatteryUsageInfo::mIUHostManager is null");
            }
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return false;
    }

    /**
     * When the binder is not bound, this starts binding through init with the application context
     * but still returns null for this call. The caller has to ask again once the connection is up.
     */
    public SettingsSetup getSettingsSetup(String peerID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getSettingsSetup(peerID);
            }
            Log.i(TAG, "mIUHostManager is null");
            init(HostManagerApplication.getAppContext());
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }
    /**
     * There is no null check here. An unbound binder raises NullPointerException, which is caught
     * and turned into a null return.
     */
    public String getDefaultPDgClassName() {
        try {
            return mIUHostManager.getDefaultPDClassName();
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    /**
     * If the binder is unbound or the call fails, the setting is dropped and only a stack trace is
     * printed. The caller gets no signal either way.
     */
    public void setSettingsSetup(String peerID, String key, String value) {
        try {
            mIUHostManager.setSettingsSetup(peerID, key, value);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    /**
     * The null check returns null without going through the NullPointerException path. The remote
     * List is cast to ArrayList, as in the getters that follow.
     */
    public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String peerID) {
        Log.i(TAG, "getMyWidgetsSetup deviceID: " + peerID);
        try {
            if(mIUHostManager != null)
                return (ArrayList<MyWidgetsSetup>) mIUHostManager.getMyWidgetsSetup(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    /**
     * Same contract as the other list getters: null when unbound or when the call fails, never an
     * empty list produced here.
     */
    public ArrayList<WidgetOrderList> getMyWidgetOrder(String peerID) {
        try {
            if(mIUHostManager != null)
                return (ArrayList<WidgetOrderList>) mIUHostManager.getMyWidgetOrder(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    public ArrayList<QuickSettingsSetup> getQuickSettingsSetup(String peerID) {
        Log.i(TAG, "getQuickSettingsSetup deviceID: " + peerID);
        try {
            if(mIUHostManager != null)
                return (ArrayList<QuickSettingsSetup>) mIUHostManager.getQuickSettingsSetup(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    public ArrayList<QuickSettingsOrderList> getQuickSettingsListOrder(String peerID) {
        try {
            if(mIUHostManager != null)
                return (ArrayList<QuickSettingsOrderList>) mIUHostManager.getQuickSettingsListOrder(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    public ArrayList<MyAppsSetup> getMyAppsSetup(String peerID) {
        try {
            if(mIUHostManager != null)
                return (ArrayList<MyAppsSetup>) mIUHostManager.getMyAppsSetup(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }

        return null;
    }

    public ArrayList<FontsSetup> getFontsSetup(String peerID) {
        try {
            if(mIUHostManager != null)
                return (ArrayList<FontsSetup>) mIUHostManager.getFontsSetup(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    public ArrayList<TTSSetup> getTTSSetup(String peerID) {
        try {
            if(mIUHostManager != null)
                return (ArrayList<TTSSetup>) mIUHostManager.getTTSSetup(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    public ArrayList<IMESetup> getIMESetup(String peerID) {
        try {
            if(mIUHostManager != null)
                return (ArrayList<IMESetup>) mIUHostManager.getIMESetup(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    public ArrayList<AppsOrderSetup> getAppsOrderSetup(String peerID) {
        try {
            if(mIUHostManager != null)
                return (ArrayList<AppsOrderSetup>) mIUHostManager.getAppsOrderSetup(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the getters, there is no null check. An unbound binder is caught as
     * NullPointerException, so the update is lost without any error reaching the caller. The
     * setters below behave the same way unless they check for null.
     */
    public void setMyAppsSetup(String peerID, ArrayList<MyAppsSetup> myAppsSetup) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setMyAppsSetup()");
            mIUHostManager.setMyAppsSetup(peerID, myAppsSetup);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    public void setAppsOrderSetup(String peerID, ArrayList<AppsOrderSetup> appsOrderSetup) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setAppsOrderSetup()");
            mIUHostManager.setAppsOrderSetup(peerID, appsOrderSetup);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    public void setHideAppsInMyAppSetup(String peerID, ArrayList<HideAppsSetup> hideAppsSetup) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setHideAppsInMyAppSetup()");
            mIUHostManager.setHideAppsInMyAppSetup(peerID, hideAppsSetup);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    /**
     * isWearableRequest is forwarded unchanged. Whether the ordering is pushed to or pulled from
     * the wearable is decided on the host side.
     */
    public void orderMyAppsSetupData(String peerID, boolean isWearableRequest) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::orderMyAppsSetupData()");
            mIUHostManager.orderMyAppsSetupData(peerID, isWearableRequest);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    /**
     * This setter has an explicit null check. When unbound, nothing is sent, and only the entry
     * line is logged.
     */
    public void setWidgetsOrderSetup(String peerID, ArrayList<WidgetOrderList> widgetOrderList) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setWidgetsOrderSetup()");
            if(mIUHostManager != null)
                mIUHostManager.setWidgetsOrderSetup(peerID, widgetOrderList);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    public void setQuickSettingsOrderSetup(String peerID, ArrayList<QuickSettingsOrderList> quickSettingsOrderList) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setQuickSettingsOrderSetup()");
            mIUHostManager.setQuickSettingsOrderSetup(peerID, quickSettingsOrderList);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    public void setFontsSetup(String peerID, ArrayList<FontsSetup> fontsSetup) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setFontsSetup()");
            mIUHostManager.setFontsSetup(peerID, fontsSetup);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    public void setIMESetup(String peerID, ArrayList<IMESetup> iMESetup) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setIMESetup()");
            mIUHostManager.setIMESetup(peerID, iMESetup);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    /**
     * Replaces any earlier handler without notice. Only the latest registration receives messages.
     */
    public void setConnectSetupListener(Handler handler) {
        Log.i(TAG, "mMainSetupListener");
        mConnectSetupListener = handler;
    }

    public void setConnectListener(Handler handler) {
        Log.i(TAG, "mConnectListener = " + handler);
        mConnectListener = handler;
    }

    public void setMyAppsXMLSetupListener(Handler handler) {
        Log.i(TAG, "mMyAppsXMLSetupListener = " + handler);
        mMyAppsXMLSetupListener = handler;
    }

    public void setLocaleChagnedSetupListener(Handler handler) {
        Log.i(TAG, "mLocaleChangedSetupListener = " + handler);
        mLocaleChangedSetupListener = handler;
    }

    public void setDateStringListener(Handler handler) {
        Log.i(TAG, "setDateStringListener = " + handler);
        mSetDateStringListener = handler;
    }

    public void setMyAppsSetupListener(Handler handler) {
        Log.i(TAG, "mMyAppsSetupListener = " + handler);
        mMyAppsSetupListener = handler;
    }

    public void setUpListUpdateListener(Handler handler) {
        Log.i(TAG, "mListUpdateHandler = " + handler);
        mListUpdateListener = handler;
    }

    public void setMainPageListener(Handler handler) {
        Log.i(TAG, "setMainPageListener = " + handler);
        mMainPageListener = handler;
    }

    public void setAppsPageListener(Handler handler) {
        Log.i(TAG, "setAppsPageListener = " + handler);
        mAppsPageListener = handler;
    }

    public void setFontsSetupListener(Handler handler) {
        Log.i(TAG, "mFontsSetupListener = " + handler);
        mFontsSetupListener = handler;
    }

    public void setIMESetupListener(Handler handler) {
        Log.i(TAG, "mIMESetupListener = " + handler);
        mIMESetupListener = handler;
    }

    /**
     * A single slot, declared next to its setter and replaced in the same way as the fields above.
     */
    private Handler mCallForwardingListener;
    public void setCallForwardingListener(Handler handler) {
        Log.i(TAG, "mCallForwardingListener = " + handler);
        mCallForwardingListener = handler;
    }

    /**
     * Holds the one handler that receives operator info data. A later call replaces it.
     */
    private Handler mOperatorInfoDataHandler;

    public void setOperatorInfoDataHandler(Handler operatorInfoDataHandler) {
        Log.i(TAG, "setOperatorInfoDataHandler = " + operatorInfoDataHandler);
        mOperatorInfoDataHandler = operatorInfoDataHandler;
    }

    public void setSettingsSetupListener(Handler handler) {
        Log.i(TAG, "mSettingsSetupListener = " + handler);
        mSettingsSetupListener = handler;
    }

    /**
     * Clears the slot only if the given handler is the one still registered, using a reference
     * comparison. A screen that tears down late therefore cannot remove a handler registered after
     * it. Passing null clears nothing unless the slot is already null.
     */
    public void removeSmartManagerSetupListener(Handler handler) {
        Log.i(TAG, "removeSmartManagerBatteryCardListener = " + handler);
        if(mSmartManagerSetupListener == handler) {
            Log.i(TAG, "removeSmartManagerBatteryCardListener removing");
            mSmartManagerSetupListener = null;
        }
    }

    /**
     * Overwrites any detail listener registered earlier. Pair it with
     * removeSmartManagerBatteryDetailListener using the same Handler instance.
     */
    public void setSmartManagerBatteryDetailListener(Handler handler) {
        Log.i(TAG, "setSmartManagerBatteryDetailListener = " + handler);
        mSmartManagerBatteryDetailListener = handler;
    }

    /**
     * Same identity rule as the setup listener: only the currently registered Handler instance
     * clears the slot.
     */
    public void removeSmartManagerBatteryDetailListener(Handler handler) {
        Log.i(TAG, "removeSmartManagerBatteryCardListener = " + handler);
        if(mSmartManagerBatteryDetailListener == handler) {
            Log.i(TAG, "removeSmartManagerBatteryCardListener removing");
            mSmartManagerBatteryDetailListener = null;
        }
    }
}
