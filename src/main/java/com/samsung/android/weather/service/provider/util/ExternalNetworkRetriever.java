/*
 * Registers weather callbacks with the weather data service and asks it to refresh, all through
 * the shared WeatherDataServiceConnManager. While no service is available, registerCallback keeps
 * callbacks in mPendingCallbacks. The retriever's own connection, bound by every bind call,
 * empties that queue when the service connects and reruns a refresh the manager holds as the
 * pending job. clean drops the queued callbacks and unbinds that connection.
 */
package com.samsung.android.weather.service.provider.util;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;

import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.serviceinterface.INetworkRetriver;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather data service of the weather app (the service package of the SDK config), reached
 * by binding to it. Callbacks registered before the binding is up are registered once it is; a
 * refresh that failed on a dead binding runs again after the rebind.
 */
public class ExternalNetworkRetriever implements INetworkRetriver {
    private static volatile ExternalNetworkRetriever sInstance = null;

    private final Context mContext;
    /**
     * Every access locks on the list itself.
     */
    private final List<IWeatherCallback> mPendingCallbacks = new ArrayList<>();

    public interface IWeatherServiceConnection {
        void onServiceConnected(ComponentName name, IWeatherDataService service);

        void onServiceDisconnected(ComponentName name);
    }

    private ExternalNetworkRetriever(Context context) {
        // The application context is kept, so the singleton does not hold on to whichever context
        // first asked for it.
        mContext = context.getApplicationContext();
    }

    public static ExternalNetworkRetriever getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ExternalNetworkRetriever.class) {
                if (sInstance == null) {
                    sInstance = new ExternalNetworkRetriever(context);
                }
            }
        }
        return sInstance;
    }

    private final IWeatherServiceConnection mConnection = new IWeatherServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IWeatherDataService service) {
            List<IWeatherCallback> pending;
            synchronized (mPendingCallbacks) {
                // Copied and cleared under the lock, then registered outside it: registerCallback
                // locks the same list and can queue a callback again if the service is already
                // gone.
                pending = new ArrayList<>(mPendingCallbacks);
                mPendingCallbacks.clear();
            }
            for (IWeatherCallback cb : pending) {
                registerCallback(cb);
            }
            // refresh hands REFRESH's ordinal to handleRemoteException when it fails; that is the
            // value compared here.
            if (getConnManager().getPendingJob() == WeatherDataServiceConstant.TYPE.REFRESH.ordinal()) {
                refresh();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private WeatherDataServiceConnManager getConnManager() {
        return WeatherDataServiceConnManager.getInstance(mContext);
    }

    public void bind(IWeatherServiceConnection conn) {
        // Each bind also binds the retriever's own connection; unbind removes only the caller's,
        // and the own one stays bound until clean.
        getConnManager().bindService(mContext, mConnection);
        getConnManager().bindService(mContext, conn);
    }

    public void unbind(IWeatherServiceConnection conn) {
        getConnManager().unbindService(conn);
    }

    /**
     * Forgets the callbacks still waiting for the binding and stops listening to it.
     */
    public void clean() {
        synchronized (mPendingCallbacks) {
            mPendingCallbacks.clear();
        }
        getConnManager().unbindService(mConnection);
    }

    @Override
    public boolean registerCallback(IWeatherCallback cb) {
        IWeatherDataService service = getConnManager().getService();
        if (service == null) {
            synchronized (mPendingCallbacks) {
                // A callback is queued once even if it is registered repeatedly while unbound;
                // false here means queued, not refused.
                if (!mPendingCallbacks.contains(cb)) {
                    mPendingCallbacks.add(cb);
                }
            }
            return false;
        }
        try {
            return service.registerCallback(cb);
        } catch (RemoteException e) {
            // Passes -1 as the job type, while refresh passes REFRESH's ordinal.
            getConnManager().handleRemoteException(mContext, e, -1);
            return false;
        }
    }

    @Override
    public boolean unregisterCallback(IWeatherCallback cb) {
        synchronized (mPendingCallbacks) {
            // Taken off the queue first, so a callback unregistered before the service connects is
            // not registered later.
            mPendingCallbacks.remove(cb);
        }
        IWeatherDataService service = getConnManager().getService();
        if (service == null) {
            return false;
        }
        try {
            return service.unregisterCallback(cb);
        } catch (RemoteException e) {
            SLog.e("", "unregisterCallback] " + e.getLocalizedMessage());
            return false;
        }
    }

    public boolean refresh() {
        try {
            return getConnManager().getService().refresh();
        } catch (RemoteException | NullPointerException e) {
            getConnManager().handleRemoteException(mContext, e, WeatherDataServiceConstant.TYPE.REFRESH.ordinal());
            return false;
        }
    }
}
