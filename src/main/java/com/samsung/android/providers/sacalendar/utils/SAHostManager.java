/*
 * Manages bindings to two host-manager services in the app's own package and answers questions
 * about a connected wearable. Binding is chained: bindServices binds the IC service, and its
 * connection callback then binds the IU service. Only the IU connection marks the manager as
 * connected, and losing either service clears that flag. disConnect unbinds both services and
 * drops the context, after which no further bind is attempted. Wearable queries go through the IC
 * interface and notification queries through the IU interface.
 */
package com.samsung.android.providers.sacalendar.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

import java.util.List;

public class SAHostManager {

    private static final String TAG = "SAHostManager";

    private static final String CALENDAR_PACKAGE_NAME = "calendar";

    private Context mContext;

    private ICHostManagerInterface mICHostManager;
    /**
     * Holds the result of bindService, which is true once the bind request is accepted, even
     * before the interface arrives.
     */
    private boolean mIsICBounded;

    private IUHostManagerInterface mIUHostManager;
    private boolean mIsIUBounded;

    /**
     * True only between an IU connection and the next disconnect of either service or a call to
     * disConnect.
     */
    private boolean mIsHostManagerConnected;

    /**
     * NONE is the local fallback when no type can be read, and only BT counts as connected in
     * isGearDeviceConnected.
     */
    private interface ConnectType {
        int NONE = -1;
        int BT = 1;
    }

    public SAHostManager(Context context) {
        this.mContext = context;
        setIsHostManagerConnected(false);
    }

    /**
     * Unbinds before clearing mContext because the unbind helpers need the context. Once it is
     * null, later bind calls do nothing.
     */
    public void disConnect() {
        unbindServices();
        mContext = null;
        setIsHostManagerConnected(false);
    }

    public void bindServices() {
        bindICHostManager();
    }

    private void unbindServices() {
        unbindICHostManager();
        unbindIUHostManager();
    }

    private final ServiceConnection mIUServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iservice) {
            Log.i(TAG, "IU ServiceConnection onServiceConnected()");
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(iservice);
            setIsHostManagerConnected(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName comp) {
            Log.i(TAG, "IU ServiceConnection onServiceDisconnected()");
            mIUHostManager = null;
            setIsHostManagerConnected(false);
        }
    };

    /**
     * The IC connection is what triggers the IU bind, so IU is never bound before IC has
     * connected.
     */
    private final ServiceConnection mICServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iservice) {
            Log.i(TAG, "IC ServiceConnection onServiceConnected()");
            mICHostManager = ICHostManagerInterface.Stub.asInterface(iservice);
            bindIUHostManager();
        }

        @Override
        public void onServiceDisconnected(ComponentName comp) {
            Log.i(TAG, "IC ServiceConnection onServiceDisconnected()");
            mICHostManager = null;
            setIsHostManagerConnected(false);
        }
    };

    private void bindICHostManager() {
        // Binds when not yet bound, or when bound but the interface has not arrived, and only
        // while a context still exists.
        if ((!mIsICBounded || mICHostManager == null) && mContext != null) {
            Intent intent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
            intent.setPackage(mContext.getPackageName());
            // BIND_AUTO_CREATE starts the service if it is not already running.
            mIsICBounded = mContext.bindService(intent, mICServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    private void bindIUHostManager() {
        Intent intent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
        if ((!mIsIUBounded || mIUHostManager == null) && mContext != null) {
            intent.setPackage(mContext.getPackageName());
            mIsIUBounded = mContext.bindService(intent, mIUServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    private void unbindICHostManager() {
        Log.i(TAG, "unbindICHostManager called");
        if (mIsICBounded && mContext != null) {
            try {
                // The flag is cleared before unbinding, so even if unbindService throws, later
                // calls do not unbind again.
                mIsICBounded = false;
                Log.i(TAG, "do ICHostManager unbind");
                mContext.unbindService(mICServiceConn);
            } catch (Exception e) {
                Log.i(TAG, e.getMessage());
            }
        }
    }

    private void unbindIUHostManager() {
        Log.i(TAG, "unbindIUHostManager called");
        if (mIsIUBounded && mContext != null) {
            try {
                mIsIUBounded = false;
                Log.i(TAG, "do IUHostManager unbind");
                mContext.unbindService(mIUServiceConn);
            } catch (Exception e) {
                Log.i(TAG, e.getMessage());
            }
        }
    }

    /**
     * Returns the first ID from the connected-wearable list. It returns "" when the interface is
     * missing, the call fails, the list is empty or the first entry is null.
     */
    private String getGearDeviceID() {
        String id = "";
        if (mICHostManager == null) {
            return id;
        }

        List<String> wearable = null;
        try {
            wearable = mICHostManager.getConnectedWearableDeviceID();
        } catch (RemoteException e) {
            Log.e(TAG, "getConnectedWearableDeviceID RemoteException " + e.getMessage());
        }

        id = (wearable != null && !wearable.isEmpty()) ? wearable.get(0) : "";
        return id != null ? id : "";
    }

    /**
     * Returns NONE without a remote call when there is no interface or the ID is empty, and also
     * when the remote call throws.
     */
    private int getConnectedType(String gearID) {
        int connectedType = ConnectType.NONE;
        if (mICHostManager != null && !gearID.isEmpty()) {
            try {
                connectedType = mICHostManager.getConnectedType(gearID);
                Log.i(TAG, "getConnectedType : " + connectedType);
            } catch (RemoteException e) {
                Log.i(TAG, "getConnectedType RemoteException");
            }
        }
        return connectedType;
    }

    /**
     * With no wearable the ID is "", so the type is NONE and the result is false. A wearable whose
     * type equals BT gives true.
     */
    public boolean isGearDeviceConnected() {
        String gearID = getGearDeviceID();
        int connectedType = getConnectedType(gearID);
        if (connectedType == ConnectType.BT) {
            return true;
        }
        return false;
    }

    /**
     * Enabled means the IU service returned any list for the calendar package, even an empty one.
     * A null result, an exception or an unbound IU service gives false.
     */
    public boolean isCalendarNotificationEnabled() {
        boolean isEnabled = false;
        if (mIsIUBounded && mIUHostManager != null) {
            List<String> list = null;
            try {
                list = mIUHostManager.getDevicesToSend(CALENDAR_PACKAGE_NAME);
            } catch (RemoteException e) {
                Log.e(TAG, "getDevicesToSend RemoteException " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "HostManager exception in calendar");
            }
            isEnabled = list != null;
        }
        return isEnabled;
    }

    private void setIsHostManagerConnected(boolean flag) {
        mIsHostManagerConnected = flag;
    }

    public boolean isHostManagerConnected() {
        return mIsHostManagerConnected;
    }
}
