/*
 * Binds to a host manager service through an intent action limited to the caller's own package,
 * keeps the resulting binder proxy in mIUHostManager, and wraps its remote calls so that each
 * returns a fallback (-1, null, false or nothing) when the proxy is absent or a RemoteException is
 * thrown. When the connection arrives, the subclass's listener is registered remotely, and a
 * series of delayed runnables on a main-thread Handler then notifies the optional onConnected
 * callback fields and every registered HostManagerConnectionInterface. disconnect undoes this in a
 * fixed order: it cancels pending runnables, unbinds, unregisters the listener, and clears the
 * proxy. Subclasses provide the listener and package-name hooks and implement the abstract
 * operations.
 */
package com.samsung.android.uhm.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.hometab.HostManagerConnectionInterface;
import com.samsung.android.modenplugin.activity.setupwizard.SetupWizardUtils;
import com.samsung.android.modenplugin.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseHostManagerInterface {
    protected static final String TAG = "BaseHostManagerInterface";
    /**
     * Static, so it is shared by every instance. It stays -1 until manageConnectionInfo gets a
     * remote result of 0, and then it holds the connType of that request.
     */
    protected static int lastRequestedConnType = -1;
    /**
     * Volatile, so a thread calling getObject sees the latest reference written by any other
     * thread. Nothing in this class assigns it.
     */
    protected static volatile BaseHostManagerInterface mHostManagerInterface = null;
    /**
     * A HashSet, so adding the same listener twice keeps one entry. Iteration order is
     * unspecified, so listeners are notified in no fixed order.
     */
    private final Set<HostManagerConnectionInterface> mListeners = new HashSet();
    protected String mPackageName;
    public boolean mIsReadyToSwiching = false;
    /**
     * Null until onServiceConnected runs, and reset to null by disconnect and
     * onServiceDisconnected. Every remote wrapper tests it before calling.
     */
    protected IUHostManagerInterface mIUHostManager = null;
    protected Context mContext;
    /**
     * All delayed notifications are posted to this one Handler, so the single
     * removeCallbacksAndMessages(null) call in disconnect cancels every pending one.
     */
    private final Handler mCallbackHandler = new Handler(Looper.getMainLooper());

    public BaseHostManagerInterface() {
        Log.d(TAG, "iu::BaseHostManagerInterface() created");
    }

    public static BaseHostManagerInterface getObject() {
        return mHostManagerInterface;
    }

    /**
     * True only after onServiceConnected has stored the proxy. It does not check whether the
     * remote process is still alive.
     */
    public boolean IsAvailable() {
        if (mIUHostManager != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hook for subclasses. With the default null, onServiceConnected registers no listener and
     * unregisterListener() returns at once.
     */
    protected IHostManagerListener getHMListener() {
        Log.d(TAG, "iu::BaseActivity getHMListener(). return null");
        return null;
    }

    /**
     * Hook for subclasses. When non-null, onServiceConnected registers through
     * registerListenerByPackageName, which keys on mPackageName rather than on this value.
     */
    protected String getPackageName() {
        Log.d(TAG, "iu::BaseActivity getpackageName(). return null");
        return null;
    }

    /**
     * Null is logged and ignored. Listeners are only notified by the runnable that runs 1000 ms
     * into startCallingListener, so one added after that point gets no call until the next
     * connection.
     */
    public void setListenerForBackendConnection(HostManagerConnectionInterface hmci) {
        HostManagerInterface.getInstance().logging(TAG, "setListenerForBackendConnection [" + hmci + "]");
        if (hmci != null) {
            mListeners.add(hmci);
        } else {
            Log.d(TAG, "listener is null!!");
        }
        Log.d(TAG, "subscribe, size [" + mListeners.size() + "]");
    }

    public void removeListenerForBackendConnection(HostManagerConnectionInterface hmci) {
        HostManagerInterface.getInstance().logging(TAG, "removeListenerForBackendConnection [" + hmci + "]");
        if (hmci != null) {
            mListeners.remove(hmci);
        } else {
            Log.d(TAG, "listener is null!!");
        }
        Log.d(TAG, "unsubscribe, size [" + mListeners.size() + "]");
    }

    /**
     * Returns early when context is null or a proxy is already held. Binding is asynchronous, so
     * the proxy is usable only after onServiceConnected has run.
     */
    public synchronized void init(Context context) {
        Log.d(TAG, "iu::init()::mIUHostManager = " + this.mIUHostManager + "context : " + context);

        // Assigned on every call, including calls that return early at the guard below.
        mPackageName = "com.samsung.android.neatplugin";

        if (context == null || mIUHostManager != null) {
            Log.e(TAG, "init()::context is null");
            return;
        }

        // Stores the application context rather than the caller's, so a short-lived activity is
        // not retained. getDeviceTypeInt uses it for its fallback lookup.
        mContext = context.getApplicationContext();
        Intent intent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
        // setPackage makes the intent explicit, which bindService requires on current Android.
        // BIND_AUTO_CREATE starts the service if it is not running. Pass the same Context to
        // disconnect, because unbinding through a different one throws IllegalArgumentException.
        intent.setPackage(context.getPackageName());
        context.bindService(intent, mHMServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Order matters. Pending callbacks are removed first so none fire after teardown.
     * unregisterListener must run before the proxy is cleared, because it calls out only while
     * mIUHostManager is non-null. The clear is needed because onServiceDisconnected is not invoked
     * on an explicit unbind.
     */
    public void disconnect(Context context) {
        mCallbackHandler.removeCallbacksAndMessages(null);
        unbindService(context);
        unregisterListener();
        mIUHostManager = null;
    }

    /**
     * unbindService throws IllegalArgumentException when this connection is not bound, for example
     * on a second disconnect or one before init. The exception is caught so that teardown
     * continues.
     */
    private void unbindService(Context context) {
        try {
            context.unbindService(mHMServiceConn);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The remote List is cast to ArrayList. The method returns null both when unbound and on a
     * RemoteException.
     */
    public ArrayList<ConnectionManagerDeviceInfo> getConnectedWearableDevices() {
        try {
            if (mIUHostManager != null)
                return (ArrayList) mIUHostManager.getConnectedWearableDevices();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public ArrayList<ConnectionManagerDeviceInfo> getAllBondedWearableDevices() {
        try {
            if (mIUHostManager != null)
                return (ArrayList) mIUHostManager.getAllBondedWearableDevices();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * -1 covers both the unbound case and a remote failure, as well as any -1 the service itself
     * returns.
     */
    public int getConnectedType(String btAddress) {
        Log.d(TAG, "getConnectedType() BTAddress = " + btAddress);
        try {
            if (mIUHostManager != null)
                return mIUHostManager.getConnectedType(btAddress);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    public String getDeviceType(String btAddress) {
        Log.d(TAG, "getDeviceType() BTAddress = " + btAddress);
        try {
            if (mIUHostManager != null)
                return mIUHostManager.getDeviceType(btAddress);
            else
                Log.e(TAG, "getDeviceType() - mIUHostManager==null");
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A null deviceID returns null before any remote call is made.
     */
    public DeviceInfo getWearableStatus(String deviceID) {
        Log.d(TAG, "getWearableStatus() deviceID = " + deviceID);
        try {
            if (mIUHostManager == null || deviceID == null)
                return null;
            return mIUHostManager.getWearableStatus(deviceID);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The call is logged through the remote logger before the request is sent. ret stays -1 when
     * unbound or when the remote call throws.
     */
    public int turnOffACMode(String deviceID, boolean value) {
        int ret = -1;

        try {
            if (mIUHostManager != null) {
                mIUHostManager.logging(TAG, "turnOffACMode()::deviceID = " + deviceID + ", value = " + value);
                ret = mIUHostManager.turnOffACMode(deviceID, value);
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Result codes: -2 for a null or empty deviceID, even when bound; -3 when unbound, after
     * starting a bind; -1 on RemoteException; otherwise the service's result. For example, calling
     * with deviceID "" returns -2 without contacting the service.
     */
    public int manageConnectionInfo(String deviceID, int connType) {
        Log.d(TAG, "manageConnectionInfo()::deviceID = " + deviceID);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.logging(TAG, "manageConnectionInfo()::deviceID = " + deviceID + ", connType = " + connType);
            }
            if (deviceID != null && !deviceID.equals("")) {
                if (mIUHostManager != null) {
                    Log.d(TAG, "mIUHostManager = " + mIUHostManager);
                    if(mIUHostManager == null){
                        this.init(HostManagerApplication.getAppContext());
                        return -3;
                    }else {
                        int ret = mIUHostManager.manageConnectionInfo(deviceID, connType);
                        if (ret == 0) {
                            // Only a success (0) records the type, so a rejected request leaves
                            // the previous lastRequestedConnType in place.
                            lastRequestedConnType = connType;
                        }
                        return ret;
                    }
                } else {
                    // init binds asynchronously, so this call cannot complete the request. It
                    // returns -3, and the caller has to retry once the connection callbacks have
                    // run.
                    this.init(HostManagerApplication.getAppContext());
                    return -3;
                }
            }
            return -2;
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }

        return -1;
    }

    /**
     * When unbound, it only logs and makes no call.
     */
    public void startCallService(String deviceID) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.logging(TAG, "startCallService():: called");
                mIUHostManager.startCallService(deviceID);
            } else {
                Log.i(TAG, "HostManager is null");
            }

        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When unbound, it does nothing and logs nothing.
     */
    public void setAutoSwitchOffOn(String deviceID, boolean status) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setAutoSwitchOffOn(deviceID, status);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The remote key is the decimal string of listener.hashCode(), and
     * unregisterListener(listener) must produce the same key. A null listener throws
     * NullPointerException at the log line, outside the RemoteException handling.
     */
    public boolean registerListener(IHostManagerListener listener) {
        try {
            Log.i(TAG, "IU::registerListener() listener = " + listener);
            Log.i(TAG, "IU::registerListener() listener.hashcode = " + String.valueOf(listener.hashCode()));
            if (mIUHostManager != null)
                return mIUHostManager.registerListener(String.valueOf(listener.hashCode()), listener);
        } catch (RemoteException ex) {
            Log.i(TAG, "IU::onServiceConnected() Exception!!");
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * The key is mPackageName, set by init, not the packageName argument. Returns false when
     * unbound or when the remote call fails.
     */
    public boolean registerListenerByPackageName(String packageName, IHostManagerListener listener) {
        try {
            Log.i(TAG, "IU::registerListenerByPackageName() listener = " + listener);
            Log.i(TAG, "IU::registerListenerByPackageName() PacageName = " + mPackageName);
            if (mIUHostManager != null)
                return mIUHostManager.registerListener(mPackageName, listener);
        } catch (RemoteException ex) {
            Log.i(TAG, "IU::onServiceConnected() Exception!!");
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the same hashCode key that registerListener used. A null listener throws
     * NullPointerException here.
     */
    public void unregisterListener(final IHostManagerListener listener) {
        Log.d(TAG, "Listener::IU::HostManagerInterface.java" + "::" + "unregisterListener() mIHMListener.hashCode = " + listener.hashCode());
        try {
            if (this.mIUHostManager != null) {
                mIUHostManager.unRegisterListener(String.valueOf(listener.hashCode()));
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Also keys on mPackageName and ignores its argument, matching registerListenerByPackageName.
     */
    public void unregisterListenerByPackageName(String packageName) {
        Log.d(TAG, "Listener::IU::HostManagerInterface.java" + "::" + "unregisterListenerByPackageName() PackageName = " + mPackageName);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.unRegisterListener(mPackageName);
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors the choice in onServiceConnected: it uses the package-name key when getPackageName()
     * is non-null, and otherwise the listener's hashCode key. Unregistration matches the
     * registration only if getPackageName() returns the same string as mPackageName.
     */
    public void unregisterListener() {

        /*
         * Check getHMListener() is null
         */
        if (getHMListener() == null) {
            Log.d(TAG, "there is no listener to unregister");
            return;
        }

        Log.d(TAG, "Listener::IU::HostManagerInterface.java" + "::" + "unregisterListener() mIHMListener.hashCode = " + getHMListener().hashCode());
        try {
            if (this.mIUHostManager != null) {
                if (getPackageName() != null) {
                    Log.d(TAG, "Listener::IU::HostManagerInterface.java" + "::" + "unregisterListener() getPackageName() = " + getPackageName());
                    mIUHostManager.unRegisterListener(getPackageName());
                } else {
                    mIUHostManager.unRegisterListener(String.valueOf(getHMListener().hashCode()));
                }

            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Android delivers these callbacks on the main thread. onServiceDisconnected fires when the
     * service process goes away, not on unbind, and the binding stays active, so
     * onServiceConnected can run again later and re-register and re-schedule.
     */
    private final ServiceConnection mHMServiceConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "IU::onServiceDisconnected()");
            // Runs while the proxy is still set, because unregisterListener skips the remote call
            // when mIUHostManager is null. Pending onConnected runnables are not cancelled here.
            unregisterListener();
            mIUHostManager = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "IU::onServiceConnected()");
            // asInterface returns the local object when the service is in this process and a proxy
            // otherwise.
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);

            // The listener is registered right away. Only the onConnected notifications are
            // delayed.
            if (getHMListener() != null) {
                Log.i(TAG, "IU::onServiceConnected() getHMListener = " + getHMListener());
                if (getPackageName() != null) {
                    Log.i(TAG, "IU::onServiceConnected() getPackageName = " + getPackageName());
                    registerListenerByPackageName(getPackageName(), getHMListener());
                } else {
                    registerListener(getHMListener());
                }
            }

            Handler calllbackHandler = mCallbackHandler;
            // The 2000 ms delay is counted from onServiceConnected, so the staggered callbacks
            // below run about 2.0 to 3.0 s after binding. The shared Handler posts to the main
            // thread, where ServiceConnection callbacks also run.
            calllbackHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCallingListener();
                }
            }, 2000);
        }

    };

    public interface OnConnectedCb {
        void onConnected();
    }

    /**
     * Each of these callback fields is a single public slot, so assigning one replaces the
     * previous receiver. The field is read when its runnable runs, not when it is posted, so a
     * value set during the delay is still called.
     */
    public OnConnectedCb connectCallback = null;

    public interface OnConnectedCbLocal {
        void onConnected();
    }

    public OnConnectedCbLocal connectCallbackLocal = null;

    public interface onConnectedSettingTab {
        void onConnected();
    }

    public onConnectedSettingTab connecCallbackSettingTab = null;

    public interface onConnectedInfoTab {
        void onConnected();
    }

    public onConnectedInfoTab connecCallbackInfoTab = null;

    public interface onConnectedNotiSettings {
        void onConnected();
    }

    public onConnectedNotiSettings connecCallbackNotiSettings = null;

    public interface onConnectedWatchFaceTab {
        void onConnected();
    }

    public onConnectedWatchFaceTab connecCallbackWatchFaceTab = null;

    public interface onConnectedWatchFacePreview {
        void onConnected();
    }

    // Notifies the registered callbacks one after another with staggered delays
    private void startCallingListener() {
        // connectCallback and connecCallbackNotiSettings run synchronously. The others follow at
        // +80, +240, +320, +500 and +1000 ms. With binding at t=0 and the 2000 ms outer delay,
        // InfoTab fires at about 2320 ms and the listener set at about 3000 ms.
        Log.d(TAG, "inside startCallingListener()");
        if (connectCallback != null) {
            connectCallback.onConnected();
        }

        if (connecCallbackNotiSettings != null) {
            connecCallbackNotiSettings.onConnected();
        }

        // handler, handler2 to handler5 and handler3 all refer to mCallbackHandler, so one
        // removeCallbacksAndMessages call in disconnect cancels every stage.
        Handler handler3 = mCallbackHandler;

        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connectCallbackLocal != null) {
                    connectCallbackLocal.onConnected();
                }

            }
        }, 80);

        Handler handler = mCallbackHandler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connecCallbackSettingTab != null) {
                    connecCallbackSettingTab.onConnected();
                }
            }
        }, 240);

        Handler handler2 = mCallbackHandler;
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connecCallbackInfoTab != null) {
                    connecCallbackInfoTab.onConnected();
                }
            }
        }, 320);

        Handler handler5 = mCallbackHandler;
        handler5.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (connecCallbackWatchFaceTab != null) {
                    connecCallbackWatchFaceTab.onConnected();
                }
            }
        }, 500);

        Handler handler4 = mCallbackHandler;
        handler4.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListeners != null) {
                    // Iterates the set as it stands when this runnable runs, so add or remove
                    // calls made during the delay are reflected.
                    for (HostManagerConnectionInterface hmci : mListeners) {
                        hmci.onBackendConnected();
                    }
                } else {
                    Log.d(TAG, "mListener is null inside onServiceConnected");
                }
            }
        }, 1000);

    }

    /**
     * -1 when unbound or when the remote call fails.
     */
    public int getConnectedDeviceTypeInt() {
        Log.d(TAG, "getConnectedDeviceTypeInt()");
        try {
            if (mIUHostManager != null)
                return mIUHostManager.getConnectedDeviceTypeInt();
            else
                Log.e(TAG, "getConnectedDeviceTypeInt() - mIUHostManager==null");
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * When bound, the service decides. When unbound, the model string stored for deviceID is
     * matched exactly and case-sensitively against three values: for example, "SM-R370" gives
     * DEVICE_TYPE_MODEN. Any other string, or null, falls through to -1.
     */
    public int getDeviceTypeInt(String deviceID) {
        Log.d(TAG, "getDeviceTypeInt() - deviceId = " + deviceID);
        try {
            if (mIUHostManager != null)
                return mIUHostManager.getDeviceTypeInt(deviceID);
            else {
                Log.e(TAG, "getDeviceTypeInt() - mIUHostManager==null");
                String tmp = SetupWizardUtils.getModelNumber(mContext, deviceID);
                Log.d(TAG, "From SetupWizardUtils - modelNumber: " + tmp);
                if (tmp != null) {
                    if (tmp.equals("SM-R375"))
                        return GlobalConstants.DEVICE_TYPE_MODEN_LITE;
                    else if (tmp.equals("SM-R370"))
                        return GlobalConstants.DEVICE_TYPE_MODEN;
                    else if (tmp.equals("SM-R220"))
                        return GlobalConstants.DEVICE_TYPE_NEAT;
                }
            }
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Each concrete subclass implements these. Nothing in this class calls them, and the logging
     * calls above go through HostManagerInterface or the remote proxy, not through this logging
     * method.
     */
    public abstract void procHandleGearAuthCode(int resultCode, String authToken);
    public abstract void doGSIMStatusLog(String status);
    public abstract void checkSCloudGDPRError();
    public abstract void setUserAgreementStatusForChinaModel(boolean hasAgreed, String isoStringFormat);
    public abstract boolean isUserConfirmationAgreedForChinaModel(String isoStringFormat);
    public abstract void getCloudBNRInfo();
    public abstract void doCloudBNRBackup();
    public abstract void doCloudBNRRestore(String backupId, boolean restoreApps);
    public abstract void setCloudBNRAutobackup(boolean enable);
    public abstract void logging(String tag, String message);
    public abstract boolean isBackupAvailable(String backupId);
    public abstract void startFOTAProcess();
    public abstract void canceledDownloadCheck();
    public abstract boolean getDimScreenPreference();
    public abstract boolean getHMPreferenceBoolean(String pref_name, String field, String listname, boolean defaultvalue);
    public abstract void setHMPreferenceBoolean(String pref_name, String field, String listname, boolean value);
    public abstract void setFotaProgressChecker(boolean isForeground);
    public abstract void showNeatFotaLastUpdatePage();
    public abstract boolean getIsBadgeNeedToShow();
    public abstract void fotaDeviceConnectionChanged(boolean isConnected);
    public abstract void getUpdateBageCount();
    public abstract void PMlogging(String tag, String message);
    public abstract int getCurrentBNRStatus();
}
