/*
 * Binds two host manager AIDL services in a chain: bindServices binds the IC service, and the IC
 * connect callback then binds the IU service. The IU interface reports whether any device receives
 * reminder notifications; the IC interface answers per-device questions about wearing, charging
 * and whether the band is on the hand. Binding is asynchronous, so queries made before the
 * callbacks arrive get fallback answers. disConnect unbinds both services and clears the context,
 * so bindServices must not be called on the instance after that.
 */
package com.samsung.android.providers.reminder.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

import java.util.List;

public class HostManager {
    private static final String TAG = "HostManager";
    private static final String REMINDER_PKG_NAME = "com.samsung.android.app.reminder";
    private IUHostManagerInterface mIUHostManager;
    private ICHostManagerInterface mICHostManager;
    private boolean mIsIUBounded;
    private boolean mIsICBounded;
    private Context mContext;
    /**
     * On connect, only the interface is stored, because mIsIUBounded is already set from
     * bindService's return. On disconnect, both are cleared so the next bind attempt goes ahead.
     */
    private final ServiceConnection mIUServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            RMLog.i(TAG, "IU Service Connected");
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            RMLog.i(TAG, "IU Service Disconnected");
            mIUHostManager = null;
            mIsIUBounded = false;
        }
    };

    private final ServiceConnection mICServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            RMLog.i(TAG, "IC Service Connected");
            mICHostManager = ICHostManagerInterface.Stub.asInterface(service);
            // The IU bind starts only after IC connects, so if IC never connects, IU is never
            // bound.
            bindIUHostManager();
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            RMLog.i(TAG, "IC Service Disconnected");
            mICHostManager = null;
            mIsICBounded = false;
        }
    };

    /**
     * Instantiates a new HostManager.
     *
     * @param context the context
     */
    public HostManager(final Context context) {
        this.mContext = context;
    }

    /**
     * Disconnect.
     */
    public void disConnect() {
        unbindServices();
        // The context is cleared only after unbinding, because unbindService needs it.
        this.mContext = null;
    }

    /**
     * Bind Host Manager services.
     */
    public void bindServices() {
        bindICHostManager();
    }

    private void unbindServices() {
        unbindICHostManager();
        unbindIUHostManager();
    }

    private void bindICHostManager() {
        // Binds when no bind has been accepted yet, or when one has been accepted but the
        // interface hasn't connected and the context is still set.
        if (mIsICBounded == false || (mICHostManager == null && mContext != null)) {
            Intent intent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");
            // Restricting the intent to this app's own package means it can only resolve to a
            // service in that package.
            intent.setPackage(mContext.getPackageName());
            // bindService returning true means the request was accepted, not that the service is
            // connected. mICHostManager stays null until the callback runs.
            mIsICBounded = mContext.bindService(intent, mICServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    private void bindIUHostManager() {
        Intent iuIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
        if (mIsIUBounded == false || (mIUHostManager == null && mContext != null)) {
            iuIntent.setPackage(mContext.getPackageName());
            mIsIUBounded = mContext.bindService(iuIntent, mIUServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    private void unbindICHostManager() {
        RMLog.i(TAG, "unbindICHostManager called");
        if (mIsICBounded == true && mContext != null) {
            try {
                // The flag is cleared before unbindService, so even if the unbind throws, a repeat
                // call does not try again.
                mIsICBounded = false;
                RMLog.i(TAG, "do ICHostManager unbind");
                mContext.unbindService(mICServiceConn);
            } catch (Exception e) {
                RMLog.e(TAG, "[unbindICHostManager] e: " + e);
            }
        }
    }

    private void unbindIUHostManager() {
        RMLog.i(TAG, "unbindIUHostManager called");
        if (mIsIUBounded == true && mContext != null) {
            try {
                mIsIUBounded = false;
                RMLog.i(TAG, "do IUHostManager unbind");
                mContext.unbindService(mIUServiceConn);
            } catch (Exception e) {
                RMLog.e(TAG, "[unbindIUHostManager]" + e);
            }
        }
    }

    /**
     * Host Manager call to check whether Notification is enabled from Host Manager Settings
     * for Reminder App
     *
     * @return boolean Enabled/Disabled
     */
    public boolean isReminderNotificationEnabled() {

        // Returns false until the IU callback has delivered the interface, and also after the IU
        // service disconnects.
        if (mIsIUBounded == false || mIUHostManager == null) {
            RMLog.e(TAG, "!mIsIUBounded || mIUHostManager == null");
            return false;
        }

        List<String> devList = null;
        try {
            devList = mIUHostManager.getDevicesToSend(REMINDER_PKG_NAME);
        } catch (final RemoteException e) {
            RMLog.e(TAG, "isReminderNotificationEnabled - RemoteException : " + e);
        } catch (Exception e) {
            RMLog.e(TAG, "HostManager exception : " + e);
        }
        // Any returned list, even an empty one, counts as enabled. Only null, or a failed call
        // that leaves devList null, gives false.
        return (devList != null);
    }

    public boolean isWearingConditionSatisfied() {
        String deviceID = getConnectedDeviceID();

        boolean showWhileWearing = getShowWhileWearingGear(deviceID);
        // If show-while-wearing is off, the result is true. Otherwise the band must be on the hand
        // and not charging: show=true, charging=false, onHand=true gives true. With IC
        // unconnected, every helper returns true, so !charging is false and the result is false.
        return !showWhileWearing || (!isBandCharging(deviceID) && isBandOnHand(deviceID));
    }

    private String getConnectedDeviceID() {
        String deviceID = null;
        List<String> peers = null;

        try {
            if (mICHostManager != null) {
                peers = mICHostManager.getConnectedWearableDeviceID();
            }
        } catch (RemoteException e) {
            RMLog.e(TAG, "[getConnectedDeviceID] e: " + e);
        }

        if (peers != null && (!peers.isEmpty())) {
            // Only the first connected device is queried, and any others are ignored.
            deviceID = peers.get(0);
        }

        if (deviceID == null) {
            // An empty string stands for "no device", so the IC queries receive "" instead of
            // null.
            deviceID = "";
        }

        RMLog.i(TAG, "getDeviceId = " + deviceID);
        return deviceID;
    }

    private boolean getShowWhileWearingGear(String deviceID) {
        // The default true is kept if the remote call throws.
        boolean isWearing = true;
        if (mICHostManager == null) {
            RMLog.e(TAG, "mICHostManager IS NULL");
            return true;
        }
        try {
            isWearing = mICHostManager.getShowWhileWearingGear(deviceID);
        } catch (RemoteException e) {
            RMLog.e(TAG, "[getShowWhileWearingGear] e: " + e);
        }
        RMLog.i(TAG, "showWhileWearingGear: " + isWearing);
        return isWearing;
    }

    private boolean isBandOnHand(String deviceID) {
        boolean isOnHand = true;
        if (mICHostManager == null) {
            RMLog.e(TAG, "isBandOnHand, mICHostManager IS NULL");
            return true;
        }
        try {
            isOnHand = mICHostManager.isBandOnHand(deviceID);
        } catch (RemoteException e) {
            RMLog.e(TAG, "[isBandOnHand] e: " + e);
        }
        RMLog.i(TAG, "isBandOnHand: " + isOnHand);
        return isOnHand;
    }

    private boolean isBandCharging(String deviceID) {
        // The fallback true on a failed or unavailable call makes isWearingConditionSatisfied
        // return false whenever show-while-wearing is on.
        boolean isCharging = true;
        if (mICHostManager == null) {
            RMLog.e(TAG, "isBandCharging, mICHostManager IS NULL");
            return true;
        }
        try {
            isCharging = mICHostManager.isBandCharging(deviceID);
        } catch (RemoteException e) {
            RMLog.e(TAG, "[isBandCharging] e: " + e);
        }
        RMLog.i(TAG, "isBandCharging: " + isCharging);
        return isCharging;
    }
}
