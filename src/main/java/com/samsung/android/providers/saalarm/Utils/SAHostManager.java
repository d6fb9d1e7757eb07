/*
 * bindServices makes an explicit bind within this app's package; the ServiceConnection stores the
 * returned interface and reports to the listener, and isAlarmNotificationEnabled calls through
 * that interface. disConnect unbinds and clears the context, so this object cannot bind again
 * afterwards and a new one is needed. The fields are plain, neither volatile nor synchronized, so
 * callers share the connection callbacks' thread.
 */
package com.samsung.android.providers.saalarm.Utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;

import java.util.List;

/**
 * Binds the host manager's IU service and tells the listener when the binding is complete (true)
 * or lost (false).
 */
public class SAHostManager {
    private static final String TAG = "SAHostManager";
    private static final String ALARM_PACKAGE_NAME = "alarm";

    public interface ConnectionCompleteListener {
        void completed(boolean success);
    }

    private Context mContext;
    private final ConnectionCompleteListener mListener;
    private IUHostManagerInterface mIUHostManager;
    /**
     * The result of bindService: a bind was requested or is held, not proof that mIUHostManager is
     * set.
     */
    private boolean mIsIUBounded;

    private final ServiceConnection mIUServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            ALog.i(TAG, "IU ServiceConnection onServiceConnected()");
            // Turns the raw binder into the AIDL proxy that calls go through.
            mIUHostManager = IUHostManagerInterface.Stub.asInterface(service);
            if (mListener != null) {
                mListener.completed(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            ALog.i(TAG, "IU ServiceConnection onServiceDisconnected()");
            mIUHostManager = null;
            // The flag is cleared on disconnect too, so the next bindServices call binds again.
            mIsIUBounded = false;
            if (mListener != null) {
                mListener.completed(false);
            }
        }
    };

    public SAHostManager(Context context, ConnectionCompleteListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void bindServices() {
        // Binds when no bind was requested or none has connected yet, so a call while a bind is
        // pending requests another bind on the same connection.
        if (mContext != null && (!mIsIUBounded || mIUHostManager == null)) {
            Intent intent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
            // setPackage makes the intent explicit, which bindService requires from Android L on.
            intent.setPackage(mContext.getPackageName());
            mIsIUBounded = mContext.bindService(intent, mIUServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    public void disConnect() {
        if (mIsIUBounded && mContext != null) {
            // Cleared before unbinding so that the object counts as unbound even when
            // unbindService throws.
            mIsIUBounded = false;
            try {
                mContext.unbindService(mIUServiceConn);
            } catch (Exception e) {
                ALog.e(TAG, "disConnect : " + e);
            }
        }
        // Cleared whether or not a bind was held, which leaves the object unable to bind again.
        mIUHostManager = null;
        mContext = null;
    }

    /**
     * True when the host manager sends alarm notifications to a wearable: any device list, even an
     * empty one, counts; no binding or a failed call counts as disabled.
     */
    public boolean isAlarmNotificationEnabled() {
        if (!mIsIUBounded || mIUHostManager == null) {
            ALog.e(TAG, "isAlarmNotificationEnabled : IU host manager not bound");
            return false;
        }
        List<String> devices = null;
        try {
            // Asks for the devices registered under the package name "alarm"; a RemoteException or
            // any other failure leaves devices null.
            devices = mIUHostManager.getDevicesToSend(ALARM_PACKAGE_NAME);
        } catch (RemoteException e) {
            ALog.e(TAG, "isAlarmNotificationEnabled : " + e);
        } catch (Exception e) {
            ALog.e(TAG, "HostManager exception in alarm : " + e);
        }
        return devices != null;
    }
}
