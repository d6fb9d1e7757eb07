/*
 * Shows the paired wearable's battery level and charging state and keeps it current. The
 * constructor subscribes to connection events and registers a permission-guarded receiver for
 * battery-level broadcasts. getBatteryStatus asks the backend for wearable info on a secondary
 * thread, or on the main-thread handler if that thread is unavailable. The answer comes back later
 * through BatteryLevelReceiver, which pushes level and charging flag to the view. start asks the
 * view to refresh and adds a screen-on receiver that refreshes again. onDestroy unregisters both
 * receivers, unsubscribes and cancels pending fetches.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class BatteryStatusPresenter implements BatteryStatus.Presenter {

    /**
     * Bound to the looper of the thread that builds the presenter; set to null in onDestroy, so
     * fallback posts after that are dropped.
     */
    private Handler mHandler;
    private BatteryStatus.View mView;
    private static final String TAG = BatteryStatusPresenter.class.getSimpleName();
    private String mBTAddress;
    private Context mContext;
    private HostManagerInterface mHostManagerInterface;
    private BatteryLevelReceiver mBatteryLevelReceiver;
    private SharedPreferences sp;
    private PowerButtonReceiver mPowerButtonReceiver;
    private static final String ACTION_GET_WEARABLE_BATTERY_LEVEL =
            "com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL";
    private int currentBatteryLevel = 0;
    public BatteryStatusPresenter(BatteryStatus.View view, Context context) {
        mContext = context;
        mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        mHandler = new Handler();
        mView = view;
        view.setPresenter(this);
        Log.d(TAG, "mBTAddress : " + mBTAddress);
        // Field initializers run before the constructor body, so mConnectionManager and mRunnable
        // already exist here.
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        mHostManagerInterface = HostManagerInterface.getInstance();
        // The battery receiver is registered only when the backend singleton exists; if it is null
        // now, getBatteryStatus retries the registration later.
        if (mHostManagerInterface != null) {
            try {
                mBatteryLevelReceiver = new BatteryLevelReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ACTION_GET_WEARABLE_BATTERY_LEVEL);
                // Only senders holding this permission can deliver the level broadcast to this
                // receiver.
                mContext.registerReceiver(mBatteryLevelReceiver, intentFilter,
                        "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        sp = mContext.getSharedPreferences("battery_pref", Context.MODE_PRIVATE);
    }

    /**
     * Tries the secondary thread first; if runOnSecThread returns false the task is posted to the
     * handler, and once onDestroy has cleared the handler the task is not run at all.
     */
    private void bestEffortBackendrun(Runnable runnable) {
        if (!HostManagerApplication.runOnSecThread(runnable)) {
            Log.i(TAG, "Unable to run task : " + runnable + " so running on " +
                    "main thread!!");
            if (mHandler != null)
                mHandler.post(runnable);
        }
    }

    @Override
    public void start() {
        // Refresh first, then listen for screen-on so later wake-ups trigger the same refresh.
        mView.refreshBatteryStatus();
        registerPowerButton();
    }

    public void registerPowerButton() {
        // The null guard keeps repeated start calls from registering a second receiver; the field
        // is never reset, so this registers at most once per presenter.
        if (mPowerButtonReceiver == null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            mPowerButtonReceiver = new PowerButtonReceiver();
            mContext.registerReceiver(mPowerButtonReceiver, filter);
        }
    }
    @Override
    public void getBatteryStatus(){

        // Re-read the singleton each call, because the constructor may have found it null.
        mHostManagerInterface = HostManagerInterface.getInstance();
        Log.d(TAG, "getBatteryStatus");
        if (mHostManagerInterface != null) {
            try {
                if (mBatteryLevelReceiver == null) {
                    Log.d(TAG, "getBatteryStatus mBatteryLevelReceiver is NULL so making it " +
                            "again and registering");
                    mBatteryLevelReceiver = new BatteryLevelReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ACTION_GET_WEARABLE_BATTERY_LEVEL);
                    mContext.registerReceiver(mBatteryLevelReceiver, intentFilter,
                            "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // The fetch has no return value; the result arrives asynchronously as an
        // ACTION_GET_WEARABLE_BATTERY_LEVEL broadcast.
        bestEffortBackendrun(mRunnable);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        if(mContext != null && mPowerButtonReceiver != null){
            mContext.unregisterReceiver(mPowerButtonReceiver);
        }
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        if (mHandler != null) {
            // Removes only copies posted to this handler; a task already handed to the secondary
            // thread is unaffected.
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
        }
        if (mBatteryLevelReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mBatteryLevelReceiver);
        }

    }

    /**
     * Forwards connection changes to the view; onReceived ignores its intents.
     */
    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            mView.deviceConnected();
        }

        @Override
        public void onDisconnected() {
            // A disconnect cancels a queued main-thread fetch before the view is told.
            if(mHandler != null)
                mHandler.removeCallbacks(mRunnable);
            mView.deviceDisconnected();
        }

        @Override
        public void onReceived(Intent intent) {
        }
    };
    /**
     * One shared instance, so removeCallbacks can match exactly what bestEffortBackendrun posted.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Trying to fetch battery information ");
            mHostManagerInterface.getWearableInfo();
        }
    };

    public class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "BatteryLevelReceiver:" + action);
            if (ACTION_GET_WEARABLE_BATTERY_LEVEL.equals(intent.getAction())) {
                int batteryLevel = 0;
                boolean isChargingMode = false;
                // A missing level extra yields -1, which is passed to the view unchanged.
                batteryLevel = intent.getIntExtra("batterylevel", -1);
                int chargingMode = intent.getIntExtra("chargingmode", 0);
                // Any nonzero mode counts as charging, e.g. chargingmode 2 gives isChargingMode
                // true; a missing extra reads as 0 and means not charging.
                if (chargingMode != 0) {
                    isChargingMode = true;
                }
                Log.d(TAG, "currentBatteryLevel " + batteryLevel + " isCharging "
                        + isChargingMode);
                mView.setBatteryIconImage(batteryLevel, isChargingMode);
                mView.setBatteryDescriptionText(batteryLevel, isChargingMode);
            }
        }
    }

    /* Refreshes the battery status whenever the screen is turned on. */
    class PowerButtonReceiver extends BroadcastReceiver {
        public PowerButtonReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Log.d(TAG, "ACTION_SCREEN_ON");
                mView.refreshBatteryStatus();
            }
        }
    }

}
