/*
 * Holds a single process-wide binding to the configured weather data service and passes its
 * connect and disconnect callbacks to every registered IWeatherServiceConnection. A caller
 * registers through bindService(Context, conn): if a service is already held and running, the
 * caller gets onServiceConnected posted to the main looper; otherwise a bind starts and all
 * registered listeners are notified when it completes. A volatile flag checked under a class lock
 * lets only one bind be in flight. After a DeadObjectException or NullPointerException,
 * handleRemoteException stores the failed job and schedules a delayed unbind and rebind, and the
 * job is read back once through getPendingJob.
 */
package com.samsung.android.weather.service.provider.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.utils.AbsBroadcastable;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever.IWeatherServiceConnection;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;

import java.util.Iterator;
import java.util.List;

class WeatherDataServiceConnManager extends AbsBroadcastable<IWeatherServiceConnection> {
    private static final String LOG_TAG = WeatherDataServiceConnManager.class.getSimpleName();

    /**
     * Created lazily with double-checked locking; volatile lets other threads see the fully
     * constructed instance.
     */
    private static volatile WeatherDataServiceConnManager mInstance = null;
    private static volatile boolean mIsBindProcessing = false;

    private Context mAppContext = null;
    private IWeatherDataService mService;
    /**
     * -1 means no pending job; getPendingJob resets the field to this value after reading it.
     */
    private int mPendingJob = -1;

    private WeatherDataServiceConnManager(Context context) {
        mAppContext = context;
    }

    /**
     * Keeps the application context instead of the caller's context. Only the first call's context
     * is used; a null context on that call leaves the singleton with a null context.
     */
    public static WeatherDataServiceConnManager getInstance(Context context) {

        Context appContext = null;
        if (context != null) {
            appContext = context.getApplicationContext();
        }

        if (mInstance == null) {
            synchronized (WeatherDataServiceConnManager.class) {
                if (mInstance == null) {
                    SLog.d("", "SINGLETON new instance");
                    mInstance = new WeatherDataServiceConnManager(appContext);
                }
            }
        }
        return mInstance;
    }

    /**
     * -Service Manager Methods-
     */
    private boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every running service the system reports, matching on class name only and not on
        // package.
        List<ActivityManager.RunningServiceInfo> recentServices = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo serviceInfo : recentServices) {
            if (className.equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }

        SLog.d("", "service maybe disable now");
        return false;
    }

    private void bindService() {
        SLog.d(LOG_TAG, "---bindService--- " + "isBinding : " + mIsBindProcessing);

        // The flag is checked outside and again inside the lock, so only one bind is in flight. It
        // is cleared when the connection callback arrives or when bindService fails or throws.
        if (mIsBindProcessing) {
            return;
        }

        synchronized (WeatherDataServiceConnManager.class) {
            if (mIsBindProcessing) {
                return;
            }
            mIsBindProcessing = true;
        }

        SLog.d(LOG_TAG, "---bind Service---");
        WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();
        String servicePackage = config.getServicePackage();
        String serviceClassName = config.getServiceClassName();

        Intent bindingIntent = new Intent();
        bindingIntent.setClassName(servicePackage, serviceClassName);
        try {
            // A false return means no connection callback will arrive, so the flag is cleared
            // here; otherwise later bind attempts would return early.
            if (!mAppContext.bindService(bindingIntent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                SLog.e(LOG_TAG, "bindService returned false");
                mIsBindProcessing = false;
            }
        } catch (SecurityException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            mIsBindProcessing = false;
        } catch (IllegalStateException e) {
            SLog.e("", "" + e.getLocalizedMessage());
            mIsBindProcessing = false;
        }
    }

    public void bindService(Context context, final IWeatherServiceConnection conn) {

        // Registering first puts conn in the active list before onServiceConnected broadcasts to
        // it.
        registerCallback(conn);

        String serviceClassName = WeatherSDKCommon.getConfig().getServiceClassName();

        // A new bind starts when no service is held or when the configured class is not among the
        // running services.
        if (mService == null || !isServiceRunning(context, serviceClassName)) {
            bindService();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            // Posting to the main looper makes the callback asynchronous and puts it on the main
            // thread, as with a fresh connection.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String serviceClassName = WeatherSDKCommon.getConfig().getServiceClassName();
                    String servicePackage = WeatherSDKCommon.getConfig().getServicePackage();
                    conn.onServiceConnected(new ComponentName(servicePackage, serviceClassName), mService);
                }
            });
        }
    }

    /**
     * Only removes the listener; the shared binding stays in place for the other listeners.
     */
    public void unbindService(final IWeatherServiceConnection conn) {

        unregisterCallback(conn);
    }

    public IWeatherDataService getService() {
        return mService;
    }


    /**
     * Read and clear: after setPendingJob(5), the first call returns 5 and the next returns -1
     * until a new job is stored.
     */
    public int getPendingJob() {
        int pendingJob = mPendingJob;
        mPendingJob = -1;
        return pendingJob;
    }

    public void setPendingJob(int job) {
        mPendingJob = job;
    }


    public void handleRemoteException(Context context, Exception e, int job) {
        SLog.e("", "" + e.getLocalizedMessage());
        // Other exception types are only logged, and the pending job stays unchanged.
        if (e instanceof DeadObjectException || e instanceof NullPointerException) {
            SLog.d(LOG_TAG, "---handleRemoteException---");

            mPendingJob = job;
            // While a bind is in flight no rebind is scheduled, because that bind's callback will
            // deliver a new service. removeMessages merges repeated failures within the 300 ms
            // delay into a single rebind.
            if (!mIsBindProcessing) {
                mExceptionHandler.removeMessages(0);
                mExceptionHandler.sendEmptyMessageDelayed(0, 300);
            }
        }
    }

    /**
     * -Connection Methods-
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SLog.d(LOG_TAG, "---onServiceConnected---");
            // The flag is cleared before listeners are notified, so a listener can start another
            // bind.
            mIsBindProcessing = false;
            mService = IWeatherDataService.Stub.asInterface(service);
            try {
                beginBroadcast();
                Iterator<IWeatherServiceConnection> iterator = getActives().iterator();

                while (iterator.hasNext()) {
                    IWeatherServiceConnection conn = iterator.next();
                    conn.onServiceConnected(name, mService);
                }
                finishBroadcast();
            } catch (Exception e) {
                // An exception from any listener is caught and logged here.
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            SLog.d(LOG_TAG, "---onServiceDisconnected---");
            // Clearing the service makes the next bindService(Context, conn) call start a new
            // bind.
            mService = null;
            mIsBindProcessing = false;
            try {
                beginBroadcast();
                Iterator<IWeatherServiceConnection> iterator = getActives().iterator();
                while (iterator.hasNext()) {
                    IWeatherServiceConnection conn = iterator.next();
                    conn.onServiceDisconnected(name);
                }
                finishBroadcast();
            } catch (Exception e) {
                SLog.e("", "" + e.getLocalizedMessage());
            }
        }
    };

    /**
     * -Exception Handler-
     */
    private Handler mExceptionHandler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            SLog.d(LOG_TAG, "---handleExceptionMessage---");
            if (mService != null) {
                try {
                    mAppContext.unbindService(mServiceConnection);
                    mService = null;
                } catch (IllegalArgumentException e) {
                    SLog.e("", "" + e.getLocalizedMessage());
                }
            }
            bindService();
        }
    };

}
