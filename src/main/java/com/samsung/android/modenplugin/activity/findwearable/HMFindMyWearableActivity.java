/*
 * Drives a screen that makes the connected wearable sound an alert so it can be found. A start tap
 * sends a start message to the band after one second, holds a screen-waking wake lock for 180
 * seconds and spins a searching graphic. A stop tap, leaving the screen, a phone call, or a stop
 * reported by the wearable cancels the alert and restores the start layout. The flags
 * isStartButtonClickCheck and isStopAlertMenuCheck record whether an alert is running, and click
 * handling, lifecycle callbacks, the call listeners, SetupHandler and FindMyWatchReceiver all
 * share them. Battery and lock broadcasts from the wearable update the status text and a stored
 * screen-lock preference.
 */
package com.samsung.android.modenplugin.activity.findwearable;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Runs as a BaseFragment. Every view lookup in onStart goes through getActivity(), so the inflated
 * layout must already be in the host window by then. The lifecycle order matters: onCreate builds
 * the call listener, onCreateView inflates, onStart binds views and builds the handler and wake
 * lock, and onResume registers what onPause removes.
 */
public class HMFindMyWearableActivity extends BaseFragment implements View.OnClickListener {
    private static final String TAG = HMFindMyWearableActivity.class.getSimpleName();
    /**
     * Command ids placed in the band message: 100 starts the alert and 101 stops it.
     */
    private static final String FIND_MY_BAND_START_ALERT = "100";
    private static final String FIND_MY_BAND_STOP_ALERT = "101";
    /**
     * Alert length in seconds, sent with both the start and stop messages. The 180000 ms wake-lock
     * timeout in sendRequestToStartFindMyGearAlert matches it: 180 × 1000 = 180000.
     */
    private static final String FIND_MY_WATCH_ALERT_TIME = "180";
    protected Context mContext;
    private HostManagerInterface mHostManagerInterface;
    private SetupHandler mSetupHandler;
    private ImageView mEnableButton;
    private ImageView mDisableButton;
    private ImageView mImgFindMyWatchSearching;
    private CustomRotateAnimation mRotateAnimation;
    private AnimationDrawable mAnimFindMyWatch;
    private RelativeLayout mRelStart;
    private RelativeLayout mRelStop;
    private TextView deviceNameTextview;
    private TextView batteryTextview;
    /**
     * Set true when an alert is started here and cleared on every stop path. FindMyWatchReceiver
     * ignores widget and menu start/stop actions while it is false.
     */
    private boolean isStopAlertMenuCheck;
    PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;
    private TelephonyManager mTelePhonyMgr;
    private CallListenerForOsS mCallListenerForOsS;
    private CallListener mCallListener;
    private LinearInterpolator linearInterpolator;
    /**
     * Compared against the "chargingmode" extra of the battery broadcast. Any other value,
     * including the -1 default, counts as not charging.
     */
    private static final int CHARGING = 1;
    private static final int BAT_LEVEL_LESS_THAN_5 = 1;
    private static final int BAT_LEVEL_LESS_THAN_10 = 2;
    private static final int BAT_LEVEL_10_TO_30 = 3;
    private static final int BAT_LEVEL_30_TO_55 = 4;
    private static final int BAT_LEVEL_55_TO_80 = 5;
    private static final int BAT_LEVEL_80_TO_100 = 6;
    private FindMyWatchReceiver mFindMyWatchReceiver;
    private BroadcastReceiver mReceiver;
    /**
     * True after a start tap and false after a stop tap. It only chooses which Up-button analytics
     * event is logged: "332" while started, "331" otherwise.
     */
    private boolean mStartStopStatusValue = false;

    /**
     * Broadcast actions matched in FindMyWatchReceiver. The three start/stop actions are honoured
     * only while isStopAlertMenuCheck is set; the battery action is always handled.
     */
    private static final String ACTION_START_FIND_MY_GEAR_WEARABLE_WIDGET = "com.samsung.android.app.watchmanager.findmywatch.fromfindmywatchwidget.START";
    private static final String ACTION_STOP_FIND_MY_GEAR_WEARABLE_WIDGET = "com.samsung.android.app.watchmanager.findmywatch.fromfindmywatchwidget.STOP";
    private static final String ACTION_STOP_FIND_MY_GEAR_WEARABLE = "com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP";
    private static final String ACTION_GET_WEARABLE_BATTERY_LEVEL = "com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL";

    private View mRootView;

    /**
     * True while an alert is believed to be running. onPause, doBackPressed, onUserLeaveHint and
     * both call listeners read it to decide whether a stop message must be sent.
     */
    private boolean isStartButtonClickCheck;
    int deviceType;
    /**
     * Mirrors the last enabled state the code gave the start button. SetupHandler re-enables start
     * only when this is false.
     */
    private boolean mEnableButtonState;
    /**
     * Start angle of the rotate animation; each run spins from here to 360 degrees further.
     */
    private float mLastAngle = 0.0f;
    private String mBTAddress;
    /**
     * Guards the delayed start message. A stop within the one-second delay clears it, so the
     * posted runnable sends nothing even if it has already been dequeued.
     */
    private boolean isSendRequest = false;
    /**
     * Bound to the looper of the thread that builds the fragment. The stop path empties it with
     * removeCallbacksAndMessages(null), so only the delayed start should be posted here.
     */
    private Handler mHandler = new Handler();

    /**
     * Only STATE_ON counts: the turning-on and turning-off states both return false.
     */
    public static boolean isBluetoothOn() {
        boolean isBTOn = false;
        if (BluetoothAdapter.getDefaultAdapter().getState() == BluetoothAdapter.STATE_ON) {
            isBTOn = true;
        }
        Log.i(TAG, " isBluetoothOn : " + isBTOn);
        return isBTOn;
    }

    /**
     * Lets the page turn the screen on and show above the keyguard, so it is visible when opened
     * on a locked device. Called from onCreateView before inflating.
     */
    private void unlockScreen() {
        Log.i(TAG, "unlockScreen()");
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * Clears two window flags given as raw values. It is called by the screen-off receiver
     * registered in onCreateView.
     */
    private void clearScreen() {
        Log.i(TAG, "clearScreen");
        getActivity().getWindow().clearFlags(2097152);
        getActivity().getWindow().clearFlags(524288);
    }

    /**
     * RotateAnimation that records the angle it last drew, so the stopping angle can be read back
     * through getLastDegree.
     */
    private static class CustomRotateAnimation extends RotateAnimation {

        private float lastSetDegree;
        private float fromDegrees;
        private float toDegrees;

        CustomRotateAnimation(float fromDegrees, float toDegrees, int pivotXType,
                              float pivotXValue, int pivotYType, float pivotYValue) {
            super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.lastSetDegree = fromDegrees;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Recomputed each frame from the interpolated fraction. For example, from 90 to 450 at
            // interpolatedTime 0.25 gives 90 + 360 × 0.25 = 180.
            lastSetDegree = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        }

        float getLastDegree() {
            return lastSetDegree;
        }
    }

    /**
     * Runs each telephony callback by posting it to a main-looper Handler. Because of this,
     * CallListenerForOsS can call onClick and touch views from the main thread.
     */
    private Executor executorist = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate()");
        mContext = getActivity();
        getActivity().setTitle(getActivity().getApplicationContext().getString(R.string.find_my_band_new));
        // Fetched once and reused for the name, feature checks and preference keys. The send paths
        // instead fetch the current id again on each message.
        mBTAddress = HostManagerUtils.getCurrentDeviceID(mContext);
        setHasOptionsMenu(false);

        // TelephonyCallback exists only from Android S, so older releases use PhoneStateListener.
        // The same version test in onResume and onPause picks the matching register and unregister
        // call, so exactly one of the two fields is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mCallListenerForOsS = new CallListenerForOsS(this);
        } else {
            mCallListener = new CallListener(this);
        }
        linearInterpolator = new LinearInterpolator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(TAG, "onCreateView()");
        mHostManagerInterface = HostManagerInterface.getInstance();
        unlockScreen();
        // Unlike FindMyWatchReceiver, this screen-off receiver lives from onCreateView until
        // onDestroy, so it stays registered across pause and resume.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    Log.i(TAG, "Intent.ACTION_SCREEN_OFF");
                    clearScreen();
                    Log.i(TAG, "Intent.ACTION_SCREEN_OFF ends");
                }
            }
        };
        getActivity().registerReceiver(mReceiver, mIntentFilter);
        deviceType = HostManagerUtils.getDeviceTypeInt(getActivity());

        // deviceType 220 selects a separate layout. It later also selects different click targets,
        // status strings and the resource-based animation.
        if (deviceType == 220) {
            mRootView = inflater.inflate(R.layout.activity_watchfindmywatch_neat, container, false);
        } else {
            mRootView = inflater.inflate(R.layout.activity_watchfindmywatch, container, false);
        }
        HMKillableActivity.setKeyListener(mRootView, R.id.mainScrollLayout, getActivity());
        initActionBar(getString(R.string.find_my_band_new));
        setUpButtonListener();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        // No view means there is nothing to bind. This happens if onCreateView failed, or after
        // onDestroy nulled mRootView. In that case the host is finished instead of dereferencing
        // missing views.
        if (mRootView == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        Utilities.enableStatusBarOpenByNotification(getActivity().getWindow());
        // Created on the main thread, so its messages run there. onResume hands it to
        // HostManagerInterface.
        mSetupHandler = new SetupHandler();
        mEnableButton = (ImageView) getActivity().findViewById(R.id.newStartButton);
        mEnableButton.setContentDescription(getString(R.string.find_watch_btn_start));
        mDisableButton = (ImageView) getActivity().findViewById(R.id.newStopButton);
        mDisableButton.setContentDescription(getString(R.string.find_watch_btn_stop));
        mImgFindMyWatchSearching = (ImageView) getActivity().findViewById(R.id.find_my_gear_searching);
        mRelStart = (RelativeLayout) getActivity().findViewById(R.id.rl_start);
        mRelStop = (RelativeLayout) getActivity().findViewById(R.id.rl_stop);
        deviceNameTextview = (TextView) getActivity().findViewById(R.id.tv_device_name);
        batteryTextview = (TextView) getActivity().findViewById(R.id.tv_battery);
        TextView fmwDesc = (TextView) getActivity().findViewById(R.id.fmw_desc);
        TextView fmwDesc2 = (TextView) getActivity().findViewById(R.id.fmw_desc2);

        // In the 220 layout only the two text buttons get listeners; the image buttons stay
        // unbound. Its onClick branch therefore matches new_start_btn_text and the stop ids.
        if (deviceType == 220) {
            Button tvSearch = (Button) getActivity().findViewById(R.id.new_start_btn_text);
            Button tvStop = (Button) getActivity().findViewById(R.id.tv_stop_btn);
            tvSearch.setOnClickListener(this);
            tvStop.setOnClickListener(this);
            batteryTextview.setText((getResources().getString(R.string.tv_battery_text) + ", " + getResources().getString(R.string.main_connected)));
            batteryTextview.setContentDescription(getResources().getString(R.string.tv_battery_text) + " " + getResources().getString(R.string.main_connected));
        } else {
            TextView tvSearch = (TextView) getActivity().findViewById(R.id.tv_start_btn);
            TextView tvStop = (TextView) getActivity().findViewById(R.id.tv_stop_btn);
            tvSearch.setOnClickListener(this);
            tvStop.setOnClickListener(this);
            mEnableButton.setOnClickListener(this);
            mDisableButton.setOnClickListener(this);
            batteryTextview.setText((getResources().getString(R.string.tv_battery_text) + ", " + getResources().getString(R.string.FMG_connected_using_bluetooth)));
            batteryTextview.setContentDescription(getResources().getString(R.string.tv_battery_text) + " " + getResources().getString(R.string.FMG_connected_using_bluetooth));
        }
        mPowerManager = (PowerManager) getActivity().getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // Created but not acquired here. sendRequestToStartFindMyGearAlert acquires it with a
        // timeout, and removeWakeLock releases it and drops the reference.
        mWakeLock = mPowerManager.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), TAG);
        fmwDesc.setText(R.string.find_watch_off_bt_gearO);
        fmwDesc2.setText(R.string.find_watch_on_bt_gearO);
        fmwDesc.setContentDescription(fmwDesc.getText());
        fmwDesc2.setContentDescription(fmwDesc2.getText());

        // With Bluetooth off and a registry record found, the stored registry name is shown.
        // Otherwise the alias for the address is shown.
        DeviceRegistryData deviceRegistryData = getDevicebyDeviceIdRegistryData (mBTAddress,
                getContext());
        if (!HostManagerUtils.isBluetoothEnable() && deviceRegistryData != null) {
            deviceNameTextview.setText(deviceRegistryData.deviceName);
            deviceNameTextview.setContentDescription(deviceRegistryData.deviceName);
        } else {
            deviceNameTextview.setText(HostManagerUtils.getAliasName(mBTAddress));
            deviceNameTextview.setContentDescription(HostManagerUtils.getAliasName(mBTAddress));
        }
        Log.i(TAG, "mDeviceModelNumber : " + HostManagerUtils.getGearModelName(mBTAddress));
    }

    /**
     * Returns the first registry row for the id. A null id, or a null or empty query result,
     * returns null.
     */
    private DeviceRegistryData getDevicebyDeviceIdRegistryData(String deviceID, Context context) {
        List<DeviceRegistryData> deviceRegistryDataList = null;
        DeviceRegistryData deviceRegistryData = null;
        if (deviceID != null) {
            RegistryDbManagerWithProvider registryDbManagerWithProvider = new RegistryDbManagerWithProvider();
            deviceRegistryDataList = registryDbManagerWithProvider.queryDevicebyDeviceIdRegistryData(deviceID, context);
            // Only index 0 is used; any further rows for the same id are ignored.
            if (deviceRegistryDataList != null && deviceRegistryDataList.size() > 0) {
                deviceRegistryData = deviceRegistryDataList.get(0);
            }
        }
        Log.i(TAG, "getDevicebyDeviceIdRegistryData, deviceId [" + deviceID + "], data [" + deviceRegistryData + "]");
        return deviceRegistryData;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Register for telephony event
        mTelePhonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mTelePhonyMgr.registerTelephonyCallback(executorist, mCallListenerForOsS);
        } else {
            mTelePhonyMgr.listen(mCallListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        // Routes wearable results (4003, 4004, 4016) to SetupHandler while resumed. onDestroy
        // detaches it.
        HostManagerInterface.getInstance().setFindMyWearableSetupListener(mSetupHandler);
        HostManagerInterface.getInstance().getWearableInfo();
        // Restores the UI after returning. If an alert is still marked running, the frame
        // animation resumes. Otherwise the start button is re-enabled and any running animation is
        // stopped.
        if (isStartButtonClickCheck) {
            if (mAnimFindMyWatch != null) {
                mAnimFindMyWatch.start();
            }
        } else {
            mEnableButton.setEnabled(true);
            mEnableButtonState = true;
            if (mAnimFindMyWatch != null && mAnimFindMyWatch.isRunning()) {
                mAnimFindMyWatch.stop();
            }
        }
        // The same receiver instance is registered for two filters: stop actions and battery
        // level. Both need the host-manager permission, so only senders holding it can deliver.
        final IntentFilter filter = new IntentFilter(ACTION_STOP_FIND_MY_GEAR_WEARABLE_WIDGET);
        filter.addAction(ACTION_STOP_FIND_MY_GEAR_WEARABLE);
        mFindMyWatchReceiver = new FindMyWatchReceiver();
        IntentFilter batteryStatusFilter = new IntentFilter();
        batteryStatusFilter.addAction(ACTION_GET_WEARABLE_BATTERY_LEVEL);
        getActivity().registerReceiver(mFindMyWatchReceiver, batteryStatusFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        getActivity().registerReceiver(mFindMyWatchReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
        // Resets the status line to the plain battery label until a battery broadcast brings a
        // level or charging state.
        if (deviceType == 220) {
            batteryTextview.setText((getResources().getString(R.string.tv_battery_text) + ", " + getResources().getString(R.string.main_connected)));
            batteryTextview.setContentDescription(getResources().getString(R.string.tv_battery_text) + " " + getResources().getString(R.string.main_connected));
        } else {
            batteryTextview.setText((getResources().getString(R.string.tv_battery_text) + ", " + getResources().getString(R.string.FMG_connected_using_bluetooth)));
            batteryTextview.setContentDescription(getResources().getString(R.string.tv_battery_text) + " " + getResources().getString(R.string.FMG_connected_using_bluetooth));
        }
    }

    /**
     * On phones, leaving the screen while an alert runs stops it and puts the start layout back.
     * On tablets the alert keeps running. The telephony listener and FindMyWatchReceiver are
     * removed in both cases, matching onResume.
     */
    @Override
    public void onPause() {
        Log.e(TAG, "onPause:: isStartButtonClickCheck :: " + isStartButtonClickCheck);
        super.onPause();
        if (!Utilities.isTablet() && isStartButtonClickCheck) {
            sendRequestToStopFindMyGearAlert();
            mEnableButton.setEnabled(true);
            mEnableButtonState = true;
            isStartButtonClickCheck = false;
            if (mAnimFindMyWatch != null && mAnimFindMyWatch.isRunning()) {
                mAnimFindMyWatch.stop();
            }
            mRelStart.setVisibility(View.VISIBLE);
            mRelStop.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mTelePhonyMgr.unregisterTelephonyCallback(mCallListenerForOsS);
        } else {
            mTelePhonyMgr.listen(mCallListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mFindMyWatchReceiver != null) {
            getActivity().unregisterReceiver(mFindMyWatchReceiver);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "on stop");
        // Cleared so that a later onResume treats the page as idle and re-enables the start
        // button.
        isStartButtonClickCheck = false;
    }

    /**
     * Warns with a toast when Bluetooth is off, then releases the wake lock and drops view,
     * animation, handler and context references. It detaches from HostManagerInterface and
     * unregisters the screen-off receiver.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        if (!isBluetoothOn()) {
            Log.i(TAG, "Gear is disconnected because bluetooth is OFF");
            Toast.makeText(getContext().getApplicationContext(), getResources().getString(R.string.tpop_bluetooth_disconnected), Toast.LENGTH_LONG).show();
        }
        removeWakeLock();
        if (mEnableButton != null) {
            mEnableButton.setOnClickListener(null);
            mEnableButton = null;
        }
        if (mImgFindMyWatchSearching != null) {
            mImgFindMyWatchSearching.setImageDrawable(null);
            mImgFindMyWatchSearching.setBackground(null);
            mImgFindMyWatchSearching = null;
        }
        if (mAnimFindMyWatch != null) {
            if (mAnimFindMyWatch.isRunning()) {
                mAnimFindMyWatch.stop();
            }
            mAnimFindMyWatch = null;
        }
        if (mSetupHandler != null) {
            mSetupHandler = null;
        }
        mCallListener = null;
        mContext = null;
        mRootView = null;
        HostManagerInterface.getInstance().setFindMyWearableSetupListener(null);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That exception is caught and logged so teardown finishes.
        try {
            if (mReceiver != null) {
                Log.i(TAG, "inside onDestroy() unregister the receiver");
                getActivity().unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "catching IllegalArgumentException in onDestroy()");
            e.printStackTrace();
        }
        if (linearInterpolator != null) {
            linearInterpolator = null;
        }
        mPowerManager = null;
        System.gc();
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView");
        // Runs before the view is torn down, so a running alert is stopped while the views are
        // still bound.
        doBackPressed();
        super.onDestroyView();
    }

    /**
     * Shared by both layouts. The call listeners also call it with mDisableButton, whose
     * newStopButton id takes the stop branch in either layout.
     */
    @Override
    public void onClick(View v) {
        Log.i(TAG, "inside onclick" + v.getId());
        getActivity().invalidateOptionsMenu();
        if (deviceType == 220) {
            switch (v.getId()) {
                case R.id.new_start_btn_text:
                    mStartStopStatusValue = true;
                    LoggerUtil.insertLog(mContext, "C012", "Find My Gear Magnifier Search Button BT Connection");
                    SALogUtil.insertSALog("331", 3101L, "Find my band Start");
                    // During a ringing or off-hook call, checkCallState shows a toast and returns
                    // true. Only mStartStopStatusValue and the logs change then, and no request is
                    // sent.
                    if (!checkCallState()) {
                        isStartButtonClickCheck = true;
                        isStopAlertMenuCheck = true;
                        mEnableButtonState = false;
                        mRelStart.setVisibility(View.GONE);
                        mImgFindMyWatchSearching.setBackgroundResource(R.drawable.animation_stop_fmw_gradient);
                        mImgFindMyWatchSearching.setVisibility(View.VISIBLE);
                        mRelStop.setVisibility(View.VISIBLE);
                        sendRequestToStartFindMyGearAlert();
                        // Stopping first makes start rerun the frame animation from its first
                        // frame.
                        if (mAnimFindMyWatch != null) {
                            mAnimFindMyWatch.stop();
                            mAnimFindMyWatch.start();
                            Log.i(TAG, " mAnimFindMyWatch.isRunning() : " + mAnimFindMyWatch.isRunning());
                        }
                    }
                    break;
                case R.id.newStopButton:
                case R.id.tv_stop_btn:
                    mStartStopStatusValue = false;
                    SALogUtil.insertSALog("332", 3102L, "Stop");
                    isStartButtonClickCheck = false;
                    if (mAnimFindMyWatch != null && mAnimFindMyWatch.isRunning()) {
                        mAnimFindMyWatch.stop();
                    }
                    // checkCallState is called here for the log line, and it still shows its toast
                    // if a call is active.
                    Log.i(TAG, "checkState = " + checkCallState());
                    sendRequestToStopFindMyGearAlert();
                    mRelStart.setVisibility(View.VISIBLE);
                    mRelStop.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.tv_start_btn:
                case R.id.newStartButton:
                    mStartStopStatusValue = true;
                    // The two start targets log different events; the behaviour after that is the
                    // same.
                    if (v.getId() == R.id.newStartButton) {
                        LoggerUtil.insertLog(mContext, "C012", "Find My Gear Magnifier Search Button BT Connection");
                        SALogUtil.insertSALog("331", 3101L, "Find my band Start");
                    } else {
                        LoggerUtil.insertLog(mContext, "C015", "Find My Gear Start Button BT Connection");
                        SALogUtil.insertSALog("331", 3101L, "Find my band Start");
                    }
                    if (!checkCallState()) {
                        isStartButtonClickCheck = true;
                        isStopAlertMenuCheck = true;
                        mEnableButtonState = false;
                        mRelStart.setVisibility(View.GONE);
                        // The searching image gets a different background from the 220 layout
                        // before the start request.
                        mImgFindMyWatchSearching.setBackgroundResource(R.drawable.gm_fmg_circle);
                        mImgFindMyWatchSearching.setVisibility(View.VISIBLE);
                        mRelStop.setVisibility(View.VISIBLE);
                        sendRequestToStartFindMyGearAlert();
                        if (mAnimFindMyWatch != null) {
                            mAnimFindMyWatch.stop();
                            mAnimFindMyWatch.start();
                            Log.i(TAG, " mAnimFindMyWatch.isRunning() : " + mAnimFindMyWatch.isRunning());
                        }
                    }
                    break;
                case R.id.newStopButton:
                case R.id.tv_stop_btn:
                    mStartStopStatusValue = false;
                    SALogUtil.insertSALog("332", 3102L, "Stop");
                    isStartButtonClickCheck = false;
                    if (mAnimFindMyWatch != null && mAnimFindMyWatch.isRunning()) {
                        mAnimFindMyWatch.stop();
                    }
                    Log.i(TAG, "checkState = " + checkCallState());
                    sendRequestToStopFindMyGearAlert();
                    mRelStart.setVisibility(View.VISIBLE);
                    mRelStop.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Releases only a held lock, then drops the reference so the next start builds a new one from
     * mPowerManager. If release throws, the exception is logged and the field keeps its value.
     */
    private void removeWakeLock() {
        if (mWakeLock != null) {
            try {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
                mWakeLock = null;
            } catch (Exception ex) {
                Log.i(TAG, "Exception " + ex.toString());
            }
        }
    }

    /**
     * mEnableButton is null only when onStart never bound the views or onDestroy already ran. In
     * that case nothing is sent or logged.
     */
    private void doBackPressed() {
        Log.i(TAG, "doBackPressed");
        if (mEnableButton == null) {
            return;
        }
        mEnableButton.setEnabled(true);
        if (isStartButtonClickCheck) {
            sendRequestToStopFindMyGearAlert();
        }
        // Logs the same Up-button event as the toolbar navigation listener, chosen by whether
        // start was last tapped.
        if (mStartStopStatusValue) {
            SALogUtil.insertSALog("332", 1000L, "Up button");
        } else {
            SALogUtil.insertSALog("331", 1000L, "Up button");
        }
    }

    /**
     * Same stop as doBackPressed without the analytics. Unlike it, there is no null check on
     * mEnableButton, so views must be bound.
     */
    protected void onUserLeaveHint() {
        Log.i(TAG, "onUserLeaveHint");
        mEnableButton.setEnabled(true);
        if (isStartButtonClickCheck) {
            sendRequestToStopFindMyGearAlert();
        }
    }

    /**
     * Returns true for ringing (1) or off-hook (2) and shows a toast. With no telephony service,
     * it returns false.
     */
    private boolean checkCallState() {
        boolean isCallon = false;
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            int callState = tm.getCallState(); // 0: idle, 1: ringing, 2: off-hook
            if (callState == 1 || callState == 2) {
                isCallon = true;
                Toast.makeText(mContext, getResources().getString(R.string.cant_find_fmg_during_calls), Toast.LENGTH_SHORT).show();
            }
        }
        return isCallon;
    }

    /**
     * Holds the fragment weakly so the registered callback does not keep a destroyed fragment
     * alive. On ringing or off-hook it simulates a stop tap while an alert runs. Idle states are
     * ignored.
     */
    private static class CallListenerForOsS extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        WeakReference<HMFindMyWearableActivity> weakFragment;

        CallListenerForOsS(HMFindMyWearableActivity fragment) {
            weakFragment = new WeakReference<>(fragment);
        }
        @Override
        public void onCallStateChanged(int callState) {
            if (callState == 1 || callState == 2) {
                if (weakFragment.get() != null) {
                    HMFindMyWearableActivity fragment = weakFragment.get();
                    if (fragment.isStartButtonClickCheck) {
                        fragment.onClick(fragment.mDisableButton);
                    }
                } else {
                    Log.d(TAG, "onCallStateChanged :: fragment already destroyed");
                }
            }
        }
    }

    /**
     * Same behaviour as CallListenerForOsS, for releases before S; registered with
     * LISTEN_CALL_STATE in onResume.
     */
    private static class CallListener extends PhoneStateListener {
        WeakReference<HMFindMyWearableActivity> weakFragment;

        CallListener(HMFindMyWearableActivity fragment) {
            weakFragment = new WeakReference<>(fragment);
        }
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (state == 1 || state == 2) {
                if (weakFragment.get() != null) {
                    HMFindMyWearableActivity fragment = weakFragment.get();
                    if (fragment.isStartButtonClickCheck) {
                        fragment.onClick(fragment.mDisableButton);
                    }
                } else {
                    Log.i(TAG, "onCallStateChanged :: fragment already destroyed");
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged......");
    }

    /**
     * Sends the start message one second later, keeps the screen awake for the alert length, and
     * starts the searching animation for the layout. The message is "alertTime :180", or
     * "alertTime :180callState : true" when the device reports the voicecall feature.
     */
    private void sendRequestToStartFindMyGearAlert() {
        Log.i(TAG, "sendRequestToStartFindMyGearAlert");
        isSendRequest = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSendRequest) {
                    String requestMessageToGear = "alertTime :" + FIND_MY_WATCH_ALERT_TIME;
                    if (Utilities.isSupportFeatureWearable(mBTAddress, "voicecall")) {
                        requestMessageToGear += "callState : true";
                    }
                    mHostManagerInterface.sendSAMessageToBand(
                            HostManagerUtils.getCurrentDeviceID(mContext),
                            2, FIND_MY_BAND_START_ALERT, requestMessageToGear);
                }
            }
        }, 1000);
        // Wake locks count acquisitions by default. Releasing first keeps the count at one, so a
        // repeated start restarts the 180000 ms timeout instead of stacking holds.
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock.acquire(180000);
        } else if (mPowerManager != null) {
            mWakeLock = mPowerManager.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), TAG);
            mWakeLock.acquire(180000);
        }
        // Start Animation
        if (deviceType == 220) {
            startFindMyGearAnimationForNeat();
        } else {
            startFindMyGearAnimation();
        }
    }

    /**
     * Cancels any pending start, sends the 101 stop message with the alert time, clears both
     * running flags, hides the searching image and releases the wake lock. Layout switching back
     * to start is left to the callers.
     */
    private void sendRequestToStopFindMyGearAlert() {
        Log.i(TAG, "sendRequestToStopFindMyGearAlert");
        isSendRequest = false;
        AppRatingSettings.addCount(getActivity(), 2, false);
        // Removes every pending runnable on mHandler, which covers the delayed start posted in
        // sendRequestToStartFindMyGearAlert.
        mHandler.removeCallbacksAndMessages(null);
        String mGearId = HostManagerUtils.getCurrentDeviceID(mContext);
        HostManagerInterface.getInstance().sendSAMessageToBand(mGearId,
                2, FIND_MY_BAND_STOP_ALERT, FIND_MY_WATCH_ALERT_TIME);
        isStartButtonClickCheck = false;
        isStopAlertMenuCheck = false;
        mEnableButtonState = false;
        mImgFindMyWatchSearching.setVisibility(View.GONE);
        mImgFindMyWatchSearching.clearAnimation();
        removeWakeLock();
    }

    /**
     * Spins the searching image around its bottom-right corner (1.0 of its width and height), one
     * turn every 2500 ms, repeating forever at constant speed. With mLastAngle at 0 it runs 0 to
     * 360. fillAfter keeps the last drawn frame when it ends.
     */
    private void startFindMyGearAnimation() {
        Log.i(TAG, "startFindMyGearAnimation");
        if (mImgFindMyWatchSearching != null) {
            float toAngle = mLastAngle + 360.0f;
            mRotateAnimation = new CustomRotateAnimation(mLastAngle, toAngle,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            mRotateAnimation.setFillAfter(true);
            mRotateAnimation.setDuration((long) 2500);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mRotateAnimation.setInterpolator(linearInterpolator);
            mImgFindMyWatchSearching.startAnimation(mRotateAnimation);
        }
    }

    /**
     * Used by the 220 layout. The rotation is loaded from resources on each call and started only
     * when both the view and the animation exist.
     */
    private void startFindMyGearAnimationForNeat() {
        Log.i(TAG, "startFindMyGearAnimation");
        Animation rotation = AnimationUtils.loadAnimation(mContext, R.anim.find_my_gear_searching);
        if (mImgFindMyWatchSearching != null && rotation != null) {
            mImgFindMyWatchSearching.startAnimation(rotation);
        }
    }

    /**
     * The toolbar navigation logs the Up event and finishes the host. Stopping a running alert is
     * left to onPause and onDestroyView.
     */
    @Override
    public void setUpButtonListener() {
        Log.i(TAG, "setUpButtonListener");
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "FMW Actionbar back button clicked");
                if (mStartStopStatusValue) {
                    SALogUtil.insertSALog("332", 1000L, "Up button");
                } else {
                    SALogUtil.insertSALog("331", 1000L, "Up button");
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Handles results posted by HostManagerInterface on the main thread. Cases 4003 and 4004 act
     * only while the fragment is visible, so results arriving in the background leave the UI
     * unchanged.
     */
    private class SetupHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Carries a RESULT string. On "success", the start button is re-enabled after 500
                // ms if the stop layout is still showing. On "failure", the UI is reset like a
                // stop but no stop message is sent. Other values do nothing.
                case 4004: {
                    Log.i(TAG, "FIND_MY_WEARABLE_DEVICE_ACTIVITY_STARTED_FROM_WEARABLE " + isVisible());
                    String result = msg.getData().getString("RESULT");
                    Log.i(TAG, "result: " + result);
                    if (isVisible()) {
                        Handler handler = new Handler();
                        if ("success".equals(result)) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!mEnableButtonState
                                            && mEnableButton != null && mRelStart.getVisibility() == View.GONE) {
                                        mEnableButton.setEnabled(true);
                                        mEnableButtonState = true;
                                    }
                                }
                            }, 500);
                        } else if ("failure".equals(result)) {
                            if ((mAnimFindMyWatch != null) && mAnimFindMyWatch.isRunning()) {
                                mAnimFindMyWatch.stop();
                            }
                            mImgFindMyWatchSearching.setVisibility(View.GONE);
                            mImgFindMyWatchSearching.clearAnimation();
                            removeWakeLock();
                            mRelStart.setVisibility(View.VISIBLE);
                            mRelStop.setVisibility(View.GONE);
                            getActivity().invalidateOptionsMenu();
                            isStartButtonClickCheck = false;
                            isStopAlertMenuCheck = false;
                        }
                    }
                }
                break;
                // The wearable reported the alert stopped, so the start layout is restored
                // locally. No stop message is sent back.
                case 4003:
                    Log.i(TAG, "STOP_FIND_MY_WEARABLE_DEVICE_FROM_WEARABLE " + isVisible());
                    if (isVisible()) {
                        if ((mAnimFindMyWatch != null) && mAnimFindMyWatch.isRunning()) {
                            mAnimFindMyWatch.stop();
                        }
                        mRelStart.setVisibility(View.VISIBLE);
                        mRelStop.setVisibility(View.GONE);
                        getActivity().invalidateOptionsMenu();
                        AppRatingSettings.addCount(getActivity(), 2, false);
                        mImgFindMyWatchSearching.setVisibility(View.GONE);
                        mImgFindMyWatchSearching.clearAnimation();
                        removeWakeLock();
                        isStartButtonClickCheck = false;
                        isStopAlertMenuCheck = false;
                    }
                    break;
                // Handled only when the device reports the voicecall feature. A callState of 1 or
                // 2 shows the during-call toast and resets the UI as on failure. Other values
                // leave the alert running.
                case 4016:
                    if (Utilities.isSupportFeatureWearable(HostManagerUtils.getCurrentDeviceID(mContext), "voicecall")) {
                        int callStateGear = msg.getData().getInt("callState");
                        Log.i(TAG, "JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_ALERTSTART_FROM_WEARABLE. callStateGear  " + callStateGear);
                        if (callStateGear == 2 || callStateGear == 1) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.cant_find_fmg_during_calls), Toast.LENGTH_SHORT).show();

                            if ((mAnimFindMyWatch != null) && mAnimFindMyWatch.isRunning()) {
                                mAnimFindMyWatch.stop();
                            }
                            mImgFindMyWatchSearching.setVisibility(View.GONE);
                            mImgFindMyWatchSearching.clearAnimation();
                            removeWakeLock();
                            mRelStart.setVisibility(View.VISIBLE);
                            mRelStop.setVisibility(View.GONE);
                            getActivity().invalidateOptionsMenu();
                            isStartButtonClickCheck = false;
                            isStopAlertMenuCheck = false;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the battery/lock broadcast on every delivery. The start/stop actions are handled
     * only while an alert started here is marked running.
     */
    public class FindMyWatchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.i(TAG, "FindMyWatchReceiver:" + action + " isStopAlertMenuCheck: " + isStopAlertMenuCheck);
            if (ACTION_GET_WEARABLE_BATTERY_LEVEL.equals(intent.getAction())) {
                // Missing extras fall back to -1. A missing level is then shown as "-1%", and a
                // missing charging mode counts as not charging.
                int currentBatteryLevel = intent.getIntExtra("batterylevel", -1);
                int isCharging = intent.getIntExtra("chargingmode", -1);
                Log.i(TAG, "currentBatteryLevel " + currentBatteryLevel + " isCharging " + isCharging);
                String gearLockStatus = intent.getStringExtra("lockstatusgear");
                String flag_remotelock_string = mHostManagerInterface.getPreferenceWithFilename(mBTAddress,
                        "screenlock",
                        "screenlock_key");
                Log.i(TAG, "flag_remotelock_string " + flag_remotelock_string);
                // Keeps the stored lock mode in step with the watch. A stored "gearLock" is never
                // changed. Otherwise, a watch reporting "true" stores "pinLock". A stored
                // "pinLock" with the watch not reporting "true" becomes "noLock".
                boolean flag_remotelock = "gearLock".equals(flag_remotelock_string);
                boolean flag_currentPinLockStatus = "true".equals(gearLockStatus);
                boolean flag_pinLock = "pinLock".equals(flag_remotelock_string);
                Log.i(TAG, "flag_remotelock " + flag_remotelock);
                if (!flag_remotelock && flag_currentPinLockStatus) {
                    Log.i(TAG, "setting pinLock flag_currentPinLockStatus" + flag_currentPinLockStatus);
                    mHostManagerInterface.setPreferenceWithFilename(mBTAddress, "screenlock",
                            "screenlock_key", "pinLock");
                } else if (flag_pinLock && !flag_currentPinLockStatus) {
                    Log.i(TAG, "setting noLock flag_currentPinLockStatus" + flag_currentPinLockStatus + " flag_pinLock" + flag_pinLock);
                    mHostManagerInterface.setPreferenceWithFilename(mBTAddress, "screenlock",
                            "screenlock_key", "noLock");
                }
                // The charging text omits the level; the other branch shows it, for example "…
                // 45%, " followed by the connection string.
                if (isCharging == CHARGING) {
                    Log.i(TAG, "Battery is in Charging mode.");
                    if (deviceType == 220) {
                        batteryTextview.setText((mContext.getResources().getString(R.string.battery_card_battery_text) + " " + mContext.getResources().getString(R.string.charging) + " " + mContext.getResources().getString(R.string.main_connected)));
                        batteryTextview.setContentDescription(mContext.getResources().getString(R.string.battery_card_battery_text) + " " + mContext.getResources().getString(R.string.charging) + " " + mContext.getResources().getString(R.string.main_connected));
                    } else {
                        batteryTextview.setText((mContext.getResources().getString(R.string.battery_card_battery_text) + " " + mContext.getResources().getString(R.string.charging) + " " + mContext.getResources().getString(R.string.FMG_connected_using_bluetooth)));
                        batteryTextview.setContentDescription(mContext.getResources().getString(R.string.battery_card_battery_text) + " " + mContext.getResources().getString(R.string.charging) + " " + mContext.getResources().getString(R.string.FMG_connected_using_bluetooth));
                    }
                } else {
                    if (deviceType == 220) {
                        batteryTextview.setText((mContext.getResources().getString(R.string.battery_card_battery_text) + " " + currentBatteryLevel + "%, " + mContext.getResources().getString(R.string.main_connected)));
                        batteryTextview.setContentDescription(mContext.getResources().getString(R.string.battery_card_battery_text) + " " + currentBatteryLevel + "% " + mContext.getResources().getString(R.string.main_connected));
                    } else {
                        batteryTextview.setText((mContext.getResources().getString(R.string.battery_card_battery_text) + " " + currentBatteryLevel + "%, " + mContext.getResources().getString(R.string.FMG_connected_using_bluetooth)));
                        batteryTextview.setContentDescription(mContext.getResources().getString(R.string.battery_card_battery_text) + " " + currentBatteryLevel + "% " + mContext.getResources().getString(R.string.FMG_connected_using_bluetooth));
                    }
                }
            }
            // Widget and menu actions are ignored unless an alert was started on this screen.
            if (isStopAlertMenuCheck) {
                if (ACTION_STOP_FIND_MY_GEAR_WEARABLE_WIDGET.equals(intent.getAction())) {
                    // Widget actions only flip the button and running flag; the layout and
                    // animation are left as they are.
                    mEnableButton.setEnabled(true);
                    mEnableButtonState = true;
                    isStartButtonClickCheck = false;
                } else if (ACTION_START_FIND_MY_GEAR_WEARABLE_WIDGET.equals(intent.getAction())) {
                    mEnableButton.setEnabled(false);
                    mEnableButtonState = false;
                    isStartButtonClickCheck = true;
                } else if (ACTION_STOP_FIND_MY_GEAR_WEARABLE.equals(intent.getAction())) {
                    // A menu stop resets the UI and wake lock only while visible. No stop message
                    // is sent, because the stop came from outside this screen.
                    if (isVisible()) {
                        if ((mAnimFindMyWatch != null) && mAnimFindMyWatch.isRunning()) {
                            mAnimFindMyWatch.stop();
                        }
                        mRelStart.setVisibility(View.VISIBLE);
                        mRelStop.setVisibility(View.GONE);
                        getActivity().invalidateOptionsMenu();
                        mImgFindMyWatchSearching.setVisibility(View.GONE);
                        mImgFindMyWatchSearching.clearAnimation();
                        removeWakeLock();
                        isStartButtonClickCheck = false;
                        isStopAlertMenuCheck = false;
                    }
                }
            }
        }
    }
}
