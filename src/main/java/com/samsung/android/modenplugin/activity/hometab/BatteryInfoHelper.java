/*
 * Supplies the battery line of the connection-status tab from two sources: a broadcast receiver
 * that prepare registers and destroy removes, and getBatteryUsageData. getBatteryUsageData waits
 * for the backend, then on a secondary thread either requests fresh wearable info, when no
 * timestamp exists or more than five minutes have passed, or reads the host manager's cached JSON.
 * Both sources end in createBatteryDataAndDisplay, which builds locale-aware text and posts it to
 * the main thread only while the presenter reports a connection. Each step returns early once
 * CardUtils reports the view closed.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryInfoHelper {

    private static final String TAG  = BatteryInfoHelper.class.getSimpleName();
    /**
     * Text is built on the secondary thread or in the receiver, so the view update is posted
     * through this main-looper handler.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    private HMConnectionStatusTab mView;
    private ConnectionPresenter mPresenter;
    private HostManagerInterface mHostManagerInterface;
    private static final String ACTION_GET_WEARABLE_BATTERY_LEVEL =
            "com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL";
    /**
     * A single receiver instance, so the unregister call matches the one that was registered.
     */
    private BatteryLevelReceiver mBatteryLevelReceiver = new BatteryLevelReceiver();
    private String mDeviceId;

    public class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "BatteryLevelReceiver:" + action);
            if (ACTION_GET_WEARABLE_BATTERY_LEVEL.equals(intent.getAction())) {
                // A missing extra gives -1, which is passed on unchanged; the charging flag is
                // only logged, and only the level is displayed.
                int currentBatteryLevel = intent
                        .getIntExtra("batterylevel", -1);
                boolean isCharging = intent
                        .getIntExtra("chargingmode", 0) != 0;
                Log.i(TAG, "currentBatteryLevel " + currentBatteryLevel + " isCharging " + isCharging);
                createBatteryDataAndDisplay(currentBatteryLevel);
            }
        }
    }

    /**
     * constructor for creating BatteryInfoHelper
     * BatteryInfoHelper takes presenter object, BT ID, CommonConnectionStatus view
     * @param mDeviceId
     * @param view
     * @param mPresenter
     */
    public BatteryInfoHelper(String mDeviceId, CommonConnectionStatus.View view, ConnectionPresenter mPresenter) {
        this.mDeviceId = mDeviceId;
        // The view must be an HMConnectionStatusTab, or this cast throws ClassCastException.
        mView = (HMConnectionStatusTab) view;
        this.mPresenter = mPresenter;
    }

    /**
     * for setting view
     * @param view
     */
    public void setmView(HMConnectionStatusTab view) {
        mView = view;
    }

    /**
     * invoking battery status receiver
     */
    public void prepare() {
        Log.d(TAG, "start register mBatteryLevelReceiver");
        // Must be balanced by destroy, which removes the receiver registered here.
        registerBatteryChangedListener();
    }

    /**
     * unregister battery changed listener
     */
    public void destroy() {
        unRegisterBatteryChangedListener();
    }

    /**
     * getting battery status
     */
    public void getBatteryUsageData() {
        if (CardUtils.isViewClosed(mView)) {
            Log.d(TAG, "getBatteryStatus: view closed");
            return;
        }

        if (CardUtils.isBackendAvailable()) {
          Log.d(TAG, "getBatteryStatus: backend avail!");
          loadBatteryData();
        } else {
          Log.d(TAG, "getBatteryStatus: backend not avail!");
          // When the backend is not up yet, the load is deferred to a callback that runs once it
          // connects.
          BaseHostManagerInterface.getObject().setListenerForBackendConnection(() -> {
            Log.d(TAG, "getBatteryStatus: onBackendConnected: backend avail!");
            loadBatteryData();
          });
        }
    }

    /**
     * loading battery data if 5 minutes elapsed or not, if it didn't exceeded 5 minutes
     * then fetching data from prefs
     */
    private void loadBatteryData() {
      // Runs off the main thread, so the preference read and the host-manager calls do not block
      // the UI.
      HostManagerApplication.runOnSecThread(() -> {
          Log.d(TAG, "loadBatteryData: Fetching battery data!");

          // A stale or missing timestamp triggers a fresh request; a recent one reuses the cached
          // info.
          if(checkIfFiveMinutesElapsed()) {
            Log.i(TAG, "loadBatteryData: five minutes elapsed!");
            getmHostManagerInterface().getWearableInfo();
          } else {
            Log.i(TAG, "loadBatteryData: five minutes not elapsed!");
            setBatteryDataFromSP();
          }
      });
    }

    /**
     * getting host manager interface object
     * @return
     */
    private HostManagerInterface getmHostManagerInterface() {
        if (null == mHostManagerInterface) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        return mHostManagerInterface;
    }

    /**
     * getting the time elapsed or not from SP
     * @return
     */
    private boolean checkIfFiveMinutesElapsed() {
        // A closed view counts as elapsed, so no preference read goes through a closed view.
        if (CardUtils.isViewClosed(mView)) {
          Log.d(TAG, "checkIfFiveMinutesElapsed: view closed!");
          return true;
        }

        // Same "battery_pref" file and "time" key that BatteryCard checks.
        SharedPreferences sharedPreferences =
        mView.getViewContext().getSharedPreferences("battery_pref", Context.MODE_PRIVATE);

        long startTime = sharedPreferences.getLong("time", -1);

        if (startTime == -1) {
            Log.d(TAG, "first time connection is happening");
            return true;
        } else {
            long endTime = System.currentTimeMillis();
            long timeDifference = endTime - startTime;
            // E.g. 6 minutes gives 360000, which is over 300000, so it is elapsed; exactly 300000
            // still counts as fresh.
            if (timeDifference > 300000) {
                return true;
            }
        }

        return false;
    }

    /**
     * setting battery data from sharedpreferences
     */
    private void setBatteryDataFromSP() {
        Log.d(TAG, "setBatteryDataFromSP: ");

        if (CardUtils.isViewClosed(mView)) {
          Log.d(TAG, "setBatteryDataFromSP: view closed!");
          return;
        }

        int batteryLevel = -1;
        try {
          // A null result shows nothing; a JSON error is logged and nothing is displayed.
          String batteryInfo = HostManagerInterface.getInstance().getInfo(0, mDeviceId);
          if (batteryInfo != null) {
            JSONObject obj = new JSONObject(batteryInfo);
            batteryLevel = obj.getInt("battery_level");

            Log.i(TAG, "setBatteryDataFromSP: battery level: " + batteryLevel);

            createBatteryDataAndDisplay(batteryLevel);
          }
        } catch (JSONException e) {
          Log.e(TAG, "setBatteryDataFromSP: Error: ", e);
        }
    }

    /**
     * checking connection status
     * getting battery data
     * and displaying accordingly
     * @param batteryLevel
     */
    private void createBatteryDataAndDisplay(int batteryLevel) {
        if (CardUtils.isViewClosed(mView)) {
            Log.d(TAG, "createBatteryDataAndDisplay: view closed!");
            return;
        }

        // Nothing is shown while the presenter reports no connection.
        if (!mPresenter.getConnectionStatus()) {
            Log.d(TAG, "createBatteryDataAndDisplay: not connected!");
            return;
        }

        // E.g. the label followed by " 45%\n"; for default locales starting with "ar" or "ur", the
        // sign comes first as " %45" with the level formatted in that locale's digits.
        String batteryText = mView.getContext().getResources()
                .getString(R.string.battery_card_battery_text) + " " + batteryLevel + "%\n";
        String currentLocale = Locale.getDefault().toString();
        if (!TextUtils.isEmpty(currentLocale)) {
            if (currentLocale.startsWith("ar") || currentLocale.startsWith("ur")) {
                batteryText = mView.getContext().getResources()
                        .getString(R.string.battery_card_battery_text) + " %"
                        + String.format(Locale.getDefault(), "%d", batteryLevel) + "\n";
            }
        }

        Log.d(TAG, "createBatteryDataAndDisplay: battery text: " + batteryText);

        batteryText += mView.getContext().getResources()
                    .getString(R.string.connected_by_trasport_BT);

        // Copied into a final variable for the lambda.
        final String betteryTextMsg = batteryText;

        uiHandler.post(() -> {
          // The connection is checked again on the main thread, because it may have dropped
          // between the post and the run.
          if (!mPresenter.getConnectionStatus()) {
              return;
          }

          Log.d(TAG, "createBatteryDataAndDisplay: setting battery text");
          mView.setBatteryData(betteryTextMsg);
        });
    }

    /**
     * this will get called when device's battery is changed
     */
    private void registerBatteryChangedListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GET_WEARABLE_BATTERY_LEVEL);
        // Only broadcasts from senders holding this permission reach the receiver; the null
        // handler delivers them on the main thread.
        mView.getViewContext().registerReceiver(mBatteryLevelReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
    }

    /**
     * unregister battery changed listener
     */
    private void unRegisterBatteryChangedListener() {
        // Unregistering a receiver that is not registered, e.g. destroy without prepare or destroy
        // called twice, throws IllegalArgumentException, which is logged here.
        try {
            mView.getViewContext().unregisterReceiver(mBatteryLevelReceiver);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "unRegisterBatteryChangedListener: receiver not registered", e);
        }
    }
}
