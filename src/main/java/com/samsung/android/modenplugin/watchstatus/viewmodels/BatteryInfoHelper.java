/*
 * Supplies the connected watch's battery level to one listener, from two sources. A broadcast
 * receiver, registered by prepare and removed by destroy, forwards levels pushed by the host
 * manager. Once the backend is up, getBatteryUsageData asks for fresh wearable info if no fetch
 * time is stored or more than five minutes have passed; otherwise it reads the cached info JSON
 * and reports its battery_level. The process-wide singleton holds a context, device id and
 * listener set through setters, so setContext must come before prepare.
 */
package com.samsung.android.modenplugin.watchstatus.viewmodels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.hometab.CardUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryInfoHelper {
    private static final String ACTION_GET_WEARABLE_BATTERY_LEVEL = "com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL";
    private static final String TAG = BatteryInfoHelper.class.getSimpleName();
    /**
     * Created lazily by getInstance with double-checked locking; every caller shares this object
     * and therefore its context, device id and listener.
     */
    private static BatteryInfoHelper INSTANCE;
    private BatteryLevelReceiver mBatteryLevelReceiver;
    private Context mContext;
    private String mDeviceId;
    /**
     * Only one listener is kept; each setListener call replaces the previous one.
     */
    private OnDeviceStatusHelperListener listener;
    private HostManagerInterface mHostManagerInterface;
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    private BatteryInfoHelper() {
        this.mBatteryLevelReceiver = new BatteryLevelReceiver();
    }

    public static BatteryInfoHelper getInstance() {
        if (BatteryInfoHelper.INSTANCE == null) {
            synchronized (BatteryInfoHelper.class) {
                if (BatteryInfoHelper.INSTANCE == null) {
                    BatteryInfoHelper.INSTANCE = new BatteryInfoHelper();
                }
            }
        }
        return BatteryInfoHelper.INSTANCE;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setListener(OnDeviceStatusHelperListener onDeviceStatusHelperListener) {
        this.listener = onDeviceStatusHelperListener;
    }

    public void prepare() {
        Log.i(TAG, "start register mBatteryLevelReceiver");
        registerBatteryChangedListener();
    }

    public void destroy() {
        unRegisterBatteryChangedListener();
    }

    public void getBatteryUsageData() {
        if (CardUtils.isBackendAvailable()) {
            Log.i(TAG, "getBatteryStatus: backend avail!");
            loadBatteryData();
        } else {
            Log.i(TAG, "getBatteryStatus: backend not avail!");
            // While the backend is not connected, the fetch is deferred to a callback that runs
            // loadBatteryData once the connection is reported.
            BaseHostManagerInterface.getObject().setListenerForBackendConnection(() -> {
                Log.i(TAG, "getBatteryStatus: onBackendConnected: backend avail!");
                loadBatteryData();
            });
        }
    }

    private void loadBatteryData() {
        // The work runs on the application's secondary thread, so the listener call made from
        // setBatteryDataFromSP also happens off the main thread.
        HostManagerApplication.runOnSecThread(() -> {
            Log.i(TAG, "loadBatteryData: Fetching battery data!");
            if (checkIfFiveMinutesElapsed()) {
                Log.i(TAG, "loadBatteryData: five minutes elapsed!");
                // This branch does not call the listener itself.
                getmHostManagerInterface().getWearableInfo();
            } else {
                Log.i(TAG, "loadBatteryData: five minutes not elapsed!");
                setBatteryDataFromSP();
            }
        });
    }

    private HostManagerInterface getmHostManagerInterface() {
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        return mHostManagerInterface;
    }

    /**
     * Reads the last fetch time stored under "time" in battery_pref, where -1 means none is
     * stored. Example: a stored value of now minus 200000 gives 200000 > 300000, which is false,
     * so cached data is used. Now minus 400000 gives true, and exactly 300000 ms still counts as
     * not elapsed.
     */
    private boolean checkIfFiveMinutesElapsed() {
        Context context = HostManagerApplication.getAppContext();
        long previousTime = context.getSharedPreferences("battery_pref",
                Context.MODE_PRIVATE)
                .getLong("time", -1);
        if (previousTime == -1) {
            Log.i(TAG, "first time connection is happening");
            return true;
        }
        if ((System.currentTimeMillis() - previousTime) > 300000) {
            return true;
        }
        return false;
    }

    private void setBatteryDataFromSP() {
        Log.i(TAG, "setBatteryDataFromSP: ");
        // The returned string is parsed as JSON. A null result leaves the listener uncalled, and
        // so does JSON without an integer battery_level, which is logged.
        final String info = HostManagerInterface.getInstance().getInfo(0, mDeviceId);
        if (info != null) {
            try {
                int battery_level = new JSONObject(info).getInt("battery_level");
                Log.i(TAG, "setBatteryDataFromSP: battery level: " + battery_level);
                if (listener != null) {
                    listener.onGetBatteryUsageData(String.valueOf(battery_level));
                }
            } catch (JSONException e) {
                Log.e(TAG, "setBatteryDataFromSP: Error: ", e);
            }
        }
    }

    private void registerBatteryChangedListener() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GET_WEARABLE_BATTERY_LEVEL);
        // Only broadcasts from senders holding the unified host manager access permission are
        // delivered. The null handler means onReceive runs on the main thread.
        this.mContext.registerReceiver(this.mBatteryLevelReceiver, intentFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    private void unRegisterBatteryChangedListener() {
        try {
            this.mContext.unregisterReceiver(this.mBatteryLevelReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
            Log.e(TAG, "unRegisterBatteryChangedListener: receiver not registered");
        }
    }

    public interface OnDeviceStatusHelperListener {
        void onGetBatteryUsageData(String batteryLevel);
    }

    public class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.i(TAG, "BatteryLevelReceiver:" + action);
            if (BatteryInfoHelper.ACTION_GET_WEARABLE_BATTERY_LEVEL.equals(intent.getAction())) {
                final boolean isCharging;
                // A missing batterylevel extra yields -1, so the listener receives "-1"; the
                // charging state is computed only for the log.
                final int currentBatteryLevel = intent.getIntExtra("batterylevel", -1);
                isCharging = intent.getIntExtra("chargingmode", 0) != 0;
                Log.i(TAG, "currentBatteryLevel " + currentBatteryLevel + " isCharging " + isCharging);
                if (listener != null) {
                    listener.onGetBatteryUsageData(String.valueOf(currentBatteryLevel));
                }
            }
        }
    }
}
