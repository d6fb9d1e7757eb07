/*
 * Shows and edits the advanced-feature settings of the connected device as one screen of rows
 * backed by the AdvancedFeatures snapshot that HostManagerInterface returns. onStart binds the
 * rows from the activity's views and installs a main-thread handler. onResume fetches the snapshot
 * and either tailors row visibility to the device type or, when it is absent, shows a waiting
 * dialog, registers a broadcast receiver and substitutes an empty placeholder until the data
 * arrives. updateSettingValue is the common refresh path: it refetches the snapshot, redraws every
 * row in updateUI and reattaches the switch listeners that onStop removes. User changes are pushed
 * back through settingSync only while the inherited FROM_WHERE flag is 0, so handler-driven
 * refreshes, which set it to 1, do not echo values back to the host.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.fullsetting.common.FullSettingsUtil;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMRadioButtonListFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMSelectFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.PressAndHoldKeyItems;
import com.samsung.android.modenplugin.activity.setting.BandSettingsUtils;
import com.samsung.android.modenplugin.activity.setting.items.DnDModeDayLayout;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Most rows disable themselves when tapped and are re-enabled in onResume, so a second tap cannot
 * open the same detail screen twice before the user returns.
 */
public class HMAdvancedFeaturesFragment extends GearSettingFragment implements View.OnClickListener {

    private static final String TAG = HMAdvancedFeaturesFragment.class.getSimpleName();
    /**
     * ID of the current device, read in both onStart and onResume; it keys the host-manager
     * preference reads and writes made for the dim-screen flag and the DnD sync choice.
     */
    private String mDeviceId;

    /**
     * Row views bound in onStart from the activity's view tree; rows of the switch type get
     * listeners from setSwitchOnClick, while status indicator and alert are toggled by hand in
     * onClick.
     */
    private SettingDoubleTextWithSwitchItem mPressAndHold;
    private SettingDoubleTextItem mScreenWakeup;
    private SettingDoubleTextWithSwitchItem mWakeupGesture;
    private View mWakeupGestureDivider;
    private SettingDoubleTextWithSwitchItem mTouchWakeUp;
    private SettingDoubleTextItem mWaterLockMode;
    private View mWaterLockModeDivider;
    /**
     * DnD and low brightness use DnDModeDayLayout, whose container holds seven day views that
     * setDayInfo and setLBDayInfo label and colour.
     */
    private DnDModeDayLayout mDnDMode;
    private View mDnDModeDivider;
    private DnDModeDayLayout mLowBrightnessMode;
    private SettingDoubleTextWithSwitchItem mGoodNightMode;
    private SettingDoubleTextWithSwitchItem mStatusIndicator;
    private SettingDoubleTextWithSwitchItem mAlert;
    private SettingDoubleTextWithSwitchItem mDnDModeWithPhone;
    private View mDnDModeWithPhoneDivider;
    /**
     * Current snapshot of the settings; replaced on every updateSettingValue call and, while the
     * real data is missing, held as a placeholder so updateUI and the listeners can still
     * dereference it.
     */
    private AdvancedFeatures mAdvancedFeatures;
    private View mRootView;
    /**
     * Side-key entries used to turn the stored app ID into a display name; starts empty, is
     * refetched on each successful refresh, and the side-key row is left untouched while it is
     * empty.
     */
    private ArrayList<PressAndHoldKeyItems> mPressAndHoldKeyItems = new ArrayList<>();
    /**
     * Null whenever no waiting dialog is tracked; hideWaitingDialog resets it after dismissing, so
     * showWaitingDialog builds a fresh dialog next time.
     */
    private CommonDialog mWaitingCustomDialog = null;
    /**
     * Option handed to the screen wake-up list: 0 lift wrist, 1 tap the screen, 2 both; recomputed
     * at the start of every updateUI and only moved off 0 for device type 375.
     */
    private int mScreenWakeUpMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the rows are looked up later from the
        // activity in onStart rather than from this root view.
        mRootView = inflater.inflate(R.layout.adfeature_setting, container, false);
        initActionBar(getString(R.string.advanced_title));

        setUpButtonListener();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Device ID and snapshot are fetched before recoverAdvFeaturesIfNull, which decides
        // between applying row visibility and waiting for the features broadcast.
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        Log.w(TAG, "onResume()- mDeviceId: " + mDeviceId + ", mAdvancedFeatures: " + mAdvancedFeatures);
        recoverAdvFeaturesIfNull();
        // Rows disabled in onClick before a detail screen opened are unlocked on return; the DnD
        // switch is unlocked too because both its row click and its own listener disable it.
        mPressAndHold.setEnabled(true);
        mWakeupGesture.setEnabled(true);
        mTouchWakeUp.setEnabled(true);
        mWaterLockMode.setEnabled(true);
        mDnDMode.setEnabled(true);
        mDnDMode.getSwitch().setEnabled(true);
        mLowBrightnessMode.setEnabled(true);
        mGoodNightMode.setEnabled(true);
        mScreenWakeup.setEnabled(true);

    }

    private void recoverAdvFeaturesIfNull() {
        /* If the features are missing, wait for them to be delivered and use an empty placeholder meanwhile */
        if (mAdvancedFeatures != null) {
            // Only row visibility is decided here; the row values are drawn by updateUI.
            processOnResume();
        } else {
            showWaitingDialog();
            // Reconnects only when the host manager reports itself unavailable, but the receiver
            // is registered in either case so the features broadcast can finish loading the
            // screen.
            if (!HostManagerInterface.getInstance().IsAvailable()) {
                Log.w(TAG, "HM not available");
                connectHostManager();
            }
            registerUpdateReceiver();
            // Non-null placeholder so later dereferences of mAdvancedFeatures do not fail while
            // the real data is pending; the next refresh replaces it.
            mAdvancedFeatures = new AdvancedFeatures("", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "", "", "", "", "", "", "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rows are found through the activity, so any layout change must keep these IDs reachable
        // from the activity's view tree once this fragment's view is attached.
        mPressAndHold = getActivity().findViewById(R.id.press_and_hold_side_key);
        mScreenWakeup = getActivity().findViewById(R.id.screen_wake_up);
        mWakeupGesture = getActivity().findViewById(R.id.wake_up_gesture);
        mWakeupGestureDivider = getActivity().findViewById(R.id.wake_up_gesture_divider);
        mTouchWakeUp = getActivity().findViewById(R.id.touch_wakeup);
        mWaterLockMode = getActivity().findViewById(R.id.waterlock_mode);
        mWaterLockModeDivider = getActivity().findViewById(R.id.waterlock_mode_divider);
        mDnDMode = getActivity().findViewById(R.id.do_not_disturb);
        mDnDModeDivider = getActivity().findViewById(R.id.do_not_disturb_divider);
        mLowBrightnessMode = getActivity().findViewById(R.id.low_brightness);
        mGoodNightMode = getActivity().findViewById(R.id.goodnight_mode);
        mStatusIndicator = getActivity().findViewById(R.id.status_indicator);
        // The status indicator, alert and DnD-sync rows share the card subtext colour set once
        // here; DnD and low brightness get their colour in updateUI.
        mStatusIndicator.setSubTextColor(getResources().getColor(R.color.settings_card_subtext_color));
        mAlert = getActivity().findViewById(R.id.alert);
        mAlert.setSubTextColor(getResources().getColor(R.color.settings_card_subtext_color));
        mDnDModeWithPhone = getActivity().findViewById(R.id.do_not_disturb_phone);
        mDnDModeWithPhone.setSubTextColor(getResources().getColor(R.color.settings_card_subtext_color));
        mDnDModeWithPhoneDivider = getActivity().findViewById(R.id.do_not_disturb_phone_divider);

        mPressAndHold.setSwitchClickable(true);
        // 0 equals View.VISIBLE, so the divider under each of these rows starts shown; updateUI
        // sets it visible again for rows it fills.
        mPressAndHold.setDividerVisibility(0);

        mWakeupGesture.setSwitchClickable(true);
        mWakeupGesture.setDividerVisibility(0);

        mTouchWakeUp.setSwitchClickable(true);
        mTouchWakeUp.setDividerVisibility(0);

        mDnDMode.setSwitchClickable(true);
        mLowBrightnessMode.setSwitchClickable(true);

        mGoodNightMode.setSwitchClickable(true);
        mGoodNightMode.setDividerVisibility(0);

        // Every row routes to this fragment's onClick, which dispatches on the view ID.
        mPressAndHold.setOnClickListener(this);
        mWakeupGesture.setOnClickListener(this);
        mTouchWakeUp.setOnClickListener(this);
        mWaterLockMode.setOnClickListener(this);
        mDnDMode.setOnClickListener(this);
        mLowBrightnessMode.setOnClickListener(this);
        mGoodNightMode.setOnClickListener(this);
        mDnDModeWithPhone.setOnClickListener(this);
        mStatusIndicator.setOnClickListener(this);
        mAlert.setOnClickListener(this);
        mScreenWakeup.setOnClickListener(this);

        getActivity().setTitle(getString(R.string.advanced_title));
        // Installed on each start and handed to the host manager, so its messages reach this
        // instance's rows.
        addSettingHandler();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
    }

    private void processOnResume() {
        // Device types 370 and 220 get the full feature set; every other type gets the reduced set
        // from addFeaturesForModenLite.
        int type = HostManagerUtils.getDeviceTypeInt(getActivity());
        if ((type == 370) || (type == 220)) {
            addFeaturesForModen();
            if (type == 220) {
                // Type 220 starts from the full set and then drops the side-key and
                // status-indicator rows.
                mPressAndHold.setVisibility(View.GONE);
                mStatusIndicator.setVisibility(View.GONE);
            }
        } else {
            addFeaturesForModenLite();
        }
    }

    private void addFeaturesForModen() {
        // Native DND
        if (!isSupportSyncDoNotDisturb()) {
            // Hide sync with phone when it isn't supported
            mDnDModeWithPhone.setVisibility(View.GONE);
            mDnDModeWithPhoneDivider.setVisibility(View.GONE);
        } else {
            // With DnD sync supported, the standalone DnD row and its divider show only when
            // FullSettingsUtil.isSyncDoNotDisturbForQOS() is false; onClick re-runs this check
            // after the sync toggle changes on Android 10 or later.
            if (FullSettingsUtil.isSyncDoNotDisturbForQOS()) {
                mDnDMode.setVisibility(View.GONE);
                mDnDModeDivider.setVisibility(View.GONE);
            } else {
                mDnDMode.setVisibility(View.VISIBLE);
                mDnDModeDivider.setVisibility(View.VISIBLE);
            }
        }

        // Touch wake-up, the gesture divider and low brightness are hidden for the full-feature
        // types whether or not DnD sync is supported.
        mTouchWakeUp.setVisibility(View.GONE);
        mWakeupGestureDivider.setVisibility(View.GONE);
        mLowBrightnessMode.setVisibility(View.GONE);
    }

    private boolean isSupportSyncDoNotDisturb() {
        // All three must hold: a Samsung device, Android 9 (P) or later, and notification policy
        // access for this app; the short-circuit skips the access query on older builds.
        return CommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isNotificationPolicyAccessGranted();
    }

    public boolean isNotificationPolicyAccessGranted() {
        // Without an attached activity there is no context to reach NotificationManager, so the
        // check logs and reports false, which hides the DnD sync row.
        if (getActivity() != null) {
            NotificationManager notificationManager =
                    (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            return notificationManager.isNotificationPolicyAccessGranted();
        }

        Log.e(TAG, "Activity is null!");

        return false;
    }

    private void addFeaturesForModenLite() {
        // Lite types show the combined screen wake-up row instead of the separate gesture and
        // touch rows; of the schedule rows only DnD and, conditionally, low brightness remain.
        mPressAndHold.setVisibility(View.GONE);
        mScreenWakeup.setVisibility(View.VISIBLE);
        mWakeupGesture.setVisibility(View.GONE);
        mTouchWakeUp.setVisibility(View.GONE);
        mWaterLockMode.setVisibility(View.GONE);
        mDnDModeWithPhone.setVisibility(View.GONE);
        mGoodNightMode.setVisibility(View.GONE);
        mAlert.setVisibility(View.GONE);

        mWakeupGestureDivider.setVisibility(View.GONE);
        mDnDModeDivider.setVisibility(View.GONE);
        mWaterLockModeDivider.setVisibility(View.GONE);
        mDnDModeWithPhoneDivider.setVisibility(View.GONE);

        mStatusIndicator.setVisibility(View.GONE);

        // Defaults to true, so the low-brightness row shows unless the device stored false under
        // is_dim_screen_support.
        boolean isDimScreenFeatureAvailable = HostManagerInterface.getInstance().getHMPreferenceBoolean(mDeviceId,
                "full_settings_features",
                "is_dim_screen_support", true);
        Log.w(TAG, "isDimScreenFeatureAvailable : " + isDimScreenFeatureAvailable);
        if (isDimScreenFeatureAvailable) {
            mLowBrightnessMode.setVisibility(View.VISIBLE);
        } else {
            mLowBrightnessMode.setVisibility(View.GONE);
        }

        // Both remaining schedule rows get the rounded ripple background only in this reduced
        // layout.
        mDnDMode.setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
        mLowBrightnessMode.setBackground(getResources().getDrawable(R.drawable.rounded_corner_ripple_effect));
    }

    private void addSettingHandler() {
        // Bound to the main looper so the refresh and view calls run on the UI thread whichever
        // thread sends the message.
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Refresh from the host: FROM_WHERE is raised to 1 around updateSettingValue
                    // so listeners fired by setChecked skip settingSync and the SA log, then reset
                    // to 0 for user changes; the DnD switch locked during a user toggle is
                    // unlocked here.
                    case 9900:
                        FROM_WHERE = 1;
                        updateSettingValue();
                        mDnDMode.getSwitch().setEnabled(true);
                        FROM_WHERE = 0;
                        break;

                    case 9902:
                        // Only a toast; no setting values change for this message.
                        showDuringCallToast();
                        break;

                    case 9903:
                        // Stored in the inherited mCategory; the screen closes when the result
                        // names "all" or "advancedfeatures", and nothing happens while detached or
                        // when the result is missing.
                        mCategory = msg.getData().getString("result");
                        if (mCategory != null) {
                            if ((mCategory.equals("all") || mCategory.equals("advancedfeatures"))
                                    && getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                        break;
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop()");

        // Listeners are removed while stopped, so checked-state changes made before the next
        // refresh fire no sync; setSwitchOnClick reattaches them after the next successful
        // updateSettingValue.
        if(mPressAndHold != null)
        {
            mPressAndHold.setSwitchCheckedChangeListener(null);
        }
        if(mWakeupGesture != null)
        {
            mWakeupGesture.setSwitchCheckedChangeListener(null);
        }
        if(mTouchWakeUp != null)
        {
            mTouchWakeUp.setSwitchCheckedChangeListener(null);
        }
        if(mDnDMode != null)
        {
            mDnDMode.setSwitchCheckedChangeListener(null);
        }
        if(mLowBrightnessMode != null)
        {
            mLowBrightnessMode.setSwitchCheckedChangeListener(null);
        }
        if(mDnDModeWithPhone != null)
        {
            mDnDModeWithPhone.setSwitchCheckedChangeListener(null);
        }
        if(mGoodNightMode != null)
        {
            mGoodNightMode.setSwitchCheckedChangeListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver can still be registered if the features never arrived; unregisterReceiver
        // tolerates the case where it is not.
        hideWaitingDialog();
        unregisterReceiver();
        Log.i(TAG, "onDestroy()");
    }

    private void setSwitchOnClick() {
        // Called after every successful refresh and replaces each listener; the listeners in turn
        // call updateSettingValue, which refetches the snapshot after the change was sent.
        mPressAndHold.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The app-rating count runs before the FROM_WHERE check, so it also runs for
                // handler refreshes; this switch passes 2 where the other switches pass 1.
                AppRatingSettings.addCount(getActivity(), 2, false);
                if (FROM_WHERE == 0) {
                    // Sends the switch's new state as "true" or "false"; the SA status is derived
                    // from the same new state, so turning the switch on logs "Off->On".
                    HostManagerInterface.getInstance().settingSync(21, "pressAndHoldKeyenabled"
                            , "pressAndHold", String.valueOf(mPressAndHold.isChecked()));

                    String status = (!mPressAndHold.isChecked()) ? "On->Off" : "Off->On";
                    SALogUtil.insertSALog("253", 2304L, "Press and hold Side key_Switch", status);
                }
                updateSettingValue();
            }
        });

        mWakeupGesture.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppRatingSettings.addCount(getActivity(), 1, false);
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().settingSync(21, "wakeUpGesture"
                            , "advancedFeatures", String.valueOf(mWakeupGesture.isChecked()));
                    String status = (!mWakeupGesture.isChecked()) ? "On->Off" : "Off->On";
                    SALogUtil.insertSALog("253", 2157L, "Wake-up gesture_Switch", status);
                }
                updateSettingValue();
            }
        });

        mTouchWakeUp.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppRatingSettings.addCount(getActivity(), 1, false);
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().settingSync(21, "touchWakeUp"
                            , "advancedFeatures", String.valueOf(mTouchWakeUp.isChecked()));
                    String status = (!mTouchWakeUp.isChecked()) ? "On->Off" : "Off->On";
                    SALogUtil.insertSALog("253", 2251L, "Touch wake-up_Switch", status);
                }
                updateSettingValue();
            }
        });

        mDnDMode.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppRatingSettings.addCount(getActivity(), 1, false);
                // The switch stays locked until message 9900 or onResume re-enables it, blocking
                // further toggles until then.
                mDnDMode.getSwitch().setEnabled(false);
                if (isChecked) {
                    if (FROM_WHERE == 0) {
                        HostManagerInterface.getInstance().settingSync(21, "enabled"
                                , "dndTurnOnNow", String.valueOf(mDnDMode.isChecked()));
                        // Keeps the snapshot in step with the switch before updateSettingValue
                        // refetches it.
                        mAdvancedFeatures.setIsTurnOnNowEnabled(String.valueOf(mDnDMode.isChecked()));
                    }
                    updateSettingValue();
                    // Checked after the refresh, so the hint toast depends on the refetched
                    // schedule flag: turning DnD on while a schedule is enabled shows it.
                    if (Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled())) {
                        showToast();
                    }
                } else {
                    if (FROM_WHERE == 0) {
                        HostManagerInterface.getInstance().settingSync(21, "enabled"
                                , "dndTurnOnNow", String.valueOf(mDnDMode.isChecked()));
                        mAdvancedFeatures.setIsTurnOnNowEnabled(String.valueOf(mDnDMode.isChecked()));
                    }
                    updateSettingValue();
                }
                // Sent only for changes with FROM_WHERE 0, not for host refreshes.
                if (FROM_WHERE == 0) {
                    // userClick is sent after the state itself, for both turning on and turning
                    // off.
                    HostManagerInterface.getInstance().settingSync(21, "userClick"
                            , "dndTurnOnNow", "true");
                    String status = (!mDnDMode.isChecked()) ? "On->Off" : "Off->On";
                    SALogUtil.insertSALog("253", 2165L, "Do not disturb_Switch", status);
                }
            }
        });

        mLowBrightnessMode.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same flow as DnD but without the switch lock, rating count or SA log; the state
                // and lbuserClick are sent only when FROM_WHERE is 0, while the refresh always
                // runs.
                if (isChecked) {
                    if (FROM_WHERE == 0) {
                        HostManagerInterface.getInstance().settingSync(21, "lbenabled"
                                , "lowBrightnessTurnOnNow", String.valueOf(mLowBrightnessMode.isChecked()));
                        mAdvancedFeatures.setIsLBTurnOnNowEnabled(String.valueOf(mLowBrightnessMode.isChecked()));
                    }
                    updateSettingValue();
                } else {
                    if (FROM_WHERE == 0) {
                        HostManagerInterface.getInstance().settingSync(21, "lbenabled"
                                , "lowBrightnessTurnOnNow", String.valueOf(mLowBrightnessMode.isChecked()));
                        mAdvancedFeatures.setIsLBTurnOnNowEnabled(String.valueOf(mLowBrightnessMode.isChecked()));
                    }
                    updateSettingValue();
                }
                // Sent only for changes with FROM_WHERE 0, not for host refreshes.
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().settingSync(21, "lbuserClick"
                            , "lowBrightnessTurnOnNow", "true");
                }
            }
        });

        mGoodNightMode.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppRatingSettings.addCount(getActivity(), 1, false);
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().settingSync(21, "goodNightMode"
                            , "advancedFeatures", String.valueOf(mGoodNightMode.isChecked()));
                    String status = (!mGoodNightMode.isChecked()) ? "On->Off" : "Off->On";
                    SALogUtil.insertSALog("253", 2171L, "Good night mode_Switch", status);
                }
                updateSettingValue();
            }
        });
    }

    /**
     * Show the toast
     */
    private void showToast() {
        String toastMsg = getString(R.string.turn_on_now_help_text_end_time);
        BandSettingsUtils.showToastWithSimpleText(getActivity(), toastMsg, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.press_and_hold_side_key:
                // Locked until onResume so a second tap cannot start another list screen; menu
                // values 9 to 12 tell apart the four list screens that share id 20.
                mPressAndHold.setEnabled(false);
                SALogUtil.insertSALog("253", 2303L, "Press and hold Side key_Detail");
                Navigator.startActivityFromResult(getActivity(), HMRadioButtonListFragment.class,
                        new Navigator.IntentHandler() {
                            @Override
                            public void addDataToIntent(Intent intent) {
                                intent.putExtra("id", 20);
                                intent.putExtra("menu", 9);//PRESS_AND_HOLD_KEY_ADVANCED_FEATURES;
                            }
                        });
                break;
            case R.id.screen_wake_up:
                mScreenWakeup.setEnabled(false);
                Navigator.startActivityFromResult(getActivity(), HMRadioButtonListFragment.class,
                        new Navigator.IntentHandler() {
                            @Override
                            public void addDataToIntent(Intent intent) {
                                intent.putExtra("id", 20);
                                intent.putExtra("menu", 10);//SCREEN_WAKE_UP;
                                // Passes the mode computed by the last updateUI, so the list
                                // receives the current choice of 0, 1 or 2.
                                intent.putExtra("option", mScreenWakeUpMode);
                            }
                        });
                break;
            case R.id.wake_up_gesture:
                mWakeupGesture.setEnabled(false);
                SALogUtil.insertSALog("253", 2156L, "Wake-up gesture_Detail");
                Navigator.startActivityFromResult(getActivity(), HMSelectFragment.class,
                        new Navigator.IntentHandler() {
                            @Override
                            public void addDataToIntent(Intent intent) {
                                intent.putExtra("tag", "wakeUpGesture");
                            }
                        });
                break;
            case R.id.touch_wakeup:
                mTouchWakeUp.setEnabled(false);
                SALogUtil.insertSALog("253", 2250L, "Touch wake-up_Detail");
                Navigator.startActivityFromResult(getActivity(), HMSelectFragment.class,
                        new Navigator.IntentHandler() {
                            @Override
                            public void addDataToIntent(Intent intent) {
                                intent.putExtra("tag", "touchWakeUp");
                                // Touch wake-up also receives the device type, while the gesture
                                // screen gets only its tag.
                                intent.putExtra("type", HostManagerUtils.getDeviceTypeInt(getActivity()));
                            }
                        });
                break;
            case R.id.waterlock_mode:
                mWaterLockMode.setEnabled(false);
                SALogUtil.insertSALog("253", 2160L, "Water lock mode_Detail");
                // Water lock and good night detail screens are started without extras.
                Navigator.startActivityFromResult(getActivity(), HMWaterLockFragment.class, null);
                break;
            case R.id.do_not_disturb:
                mDnDMode.setEnabled(false);
                // Both the row and its switch are locked; onResume unlocks both on return.
                mDnDMode.getSwitch().setEnabled(false);
                SALogUtil.insertSALog("253", 2164L, "Do not disturb_Detail");
                Navigator.startActivityFromResult(getActivity(), HMDnDModeFragment.class,
                        new Navigator.IntentHandler() {
                            @Override
                            public void addDataToIntent(Intent intent) {
                                intent.putExtra("id", 20);
                                intent.putExtra("menu", 11); //DND MODE EVENT
                            }
                        });

                break;
            case R.id.low_brightness:
                mLowBrightnessMode.setEnabled(false);
                Navigator.startActivityFromResult(getActivity(), HMDnDModeFragment.class,
                        new Navigator.IntentHandler() {
                            @Override
                            public void addDataToIntent(Intent intent) {
                                intent.putExtra("id", 20);
                                intent.putExtra("menu", 12);  //LB MODE EVENT
                            }
                        });

                break;
            case R.id.do_not_disturb_phone:
                // Flips the checkbox first so every later step reads the new state; isSyncError
                // holds that new state, true when sync was just turned on.
                mDnDModeWithPhone.setChecked(!mDnDModeWithPhone.isChecked());
                Boolean isSyncError = mDnDModeWithPhone.isChecked();
                SALogUtil.insertSALog("253", 2305L, "Sync Do not disturb with phone", (mDnDModeWithPhone.isChecked() ? "Off->On" : "On->Off"));
                // Stores the preference and syncs only when the host manager is available;
                // otherwise the toggled checkbox stays unsent and only a reconnect is requested.
                if (HostManagerInterface.getInstance() != null && HostManagerInterface.getInstance().IsAvailable()) {
                    HostManagerInterface.getInstance().PMlogging(TAG, "Sync Do Not Disturb : " + isSyncError);
                    HostManagerInterface.getInstance().setPreferenceBooleanWithFilename(mDeviceId, "bnr_hm_shared_preference", "sync_do_not_disturb_value", isSyncError);
                    HostManagerInterface.getInstance().settingSync(21, "syncDNDWithPhone"
                            , "advancedFeatures", String.valueOf(mDnDModeWithPhone.isChecked()));

                    // When sync is turned off, the DnD last-modified value of a fresh fetch is
                    // saved; the local mAdvancedFeatures shadows the field, so
                    // recoverAdvFeaturesIfNull acts on the field while the null test uses the
                    // fresh object.
                    if (isSyncError == false) {
                        AdvancedFeatures mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
                        recoverAdvFeaturesIfNull();
                        if (mAdvancedFeatures != null && mAdvancedFeatures.getDnDLastModified() != null)
                            HostManagerInterface.getInstance().setPreferenceWithFilename(mDeviceId, "bnr_hm_shared_preference", "lastModified", mAdvancedFeatures.getDnDLastModified());
                    }
                } else {
                    Log.w(TAG, "Hostmanager is null");
                    connectHostManager();
                }

                // On Android 10 or later the standalone DnD row is shown or hidden again with the
                // same rule as addFeaturesForModen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (FullSettingsUtil.isSyncDoNotDisturbForQOS()) {
                        mDnDMode.setVisibility(View.GONE);
                        mDnDModeDivider.setVisibility(View.GONE);
                    } else {
                        mDnDMode.setVisibility(View.VISIBLE);
                        mDnDModeDivider.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case R.id.goodnight_mode:
                mGoodNightMode.setEnabled(false);
                SALogUtil.insertSALog("253", 2170L, "Good night mode_Detail");
                Navigator.startActivityFromResult(getActivity(),
                        HMGoodnightModeFragment.class, null);
                break;
            case R.id.status_indicator:
                // Status indicator and alert are plain toggles: the checkbox flips first, its new
                // value is sent when FROM_WHERE is 0, and the screen refreshes either way.
                mStatusIndicator.setChecked(!mStatusIndicator.isChecked());
                SALogUtil.insertSALog("253", 2306L, "Status Indicator");
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().settingSync(21, "statusIndicator"
                            , "advancedFeatures", String.valueOf(mStatusIndicator.isChecked()));
                }
                updateSettingValue();
                break;
            case R.id.alert:
                mAlert.setChecked(!mAlert.isChecked());
                SALogUtil.insertSALog("253", 2307L, "Alert", (mAlert.isChecked() ? "Off->On" : "On->Off"));
                if (FROM_WHERE == 0) {
                    HostManagerInterface.getInstance().settingSync(21, "alert"
                            , "advancedFeatures", String.valueOf(mAlert.isChecked()));
                }
                updateSettingValue();
                break;
            default:
                break;

        }
    }

    @Override
    protected void updateSettingValue() {
        Log.i(TAG, "updateSettingValue()");
        // Refetches on every call; isLoaded is captured before recoverAdvFeaturesIfNull because
        // that call swaps a null result for the placeholder and shows the waiting dialog.
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        boolean isLoaded = mAdvancedFeatures != null;
        recoverAdvFeaturesIfNull();
        // Only real data is drawn; listeners are attached after updateUI, so on the first refresh
        // after start its setChecked calls fire no listener, and the waiting dialog is dismissed
        // last.
        if (getActivity() != null && isLoaded) {
            mPressAndHoldKeyItems = FullSettingsUtil.getPressAndHoldKeyItems();
            updateUI();
            setSwitchOnClick();
            hideWaitingDialog();
        } else if (mAdvancedFeatures == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void updateUI() {
        Log.i(TAG, "updateUI()");
        // Defaults to lift wrist; only the type 375 section below can change it.
        mScreenWakeUpMode = 0; // lift wrist

        int type = HostManagerUtils.getDeviceTypeInt(getActivity());

        // Same placeholder substitution as updateSettingValue, so mAdvancedFeatures is not null in
        // the sections below.
        if (mAdvancedFeatures == null)
            recoverAdvFeaturesIfNull();

        // These stay false when their fields are missing, which makes the screen wake-up summary
        // fall back to lift wrist.
        boolean isWakeupGestureEnabled = false;
        boolean isTouchWakeUpEnabled = false;

        /**
         * Press and hold Side key
         */
        if (mAdvancedFeatures != null && mPressAndHoldKeyItems != null && mPressAndHoldKeyItems.size() != 0) {
            // The sub text resolves the stored app ID through the cached item list, and the switch
            // follows the stored enabled flag.
            Log.w(TAG, "size : " + FullSettingsUtil.getPressAndHoldKeyItems().size());
            mPressAndHold.setSubText(FullSettingsUtil.getWorkoutName(mPressAndHoldKeyItems, mAdvancedFeatures.getmPressAndHoldAppID()));
            mPressAndHold.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsPressAndHoldKeyEnabled()));
        }

        /**
         * Wake up gesture
         */
        if (mAdvancedFeatures != null && mAdvancedFeatures.getIsWakeupGesture() != null) {
            isWakeupGestureEnabled = Boolean.parseBoolean(mAdvancedFeatures.getIsWakeupGesture());
            // The gesture and touch rows are filled only for types 370 and 220; other types still
            // read the flags for the screen wake-up summary.
            if (type == 370 || type == 220) {
                mWakeupGesture.setChecked(isWakeupGestureEnabled);
                if (Boolean.parseBoolean(mAdvancedFeatures.getIsWakeupGesture())) {
                    mWakeupGesture.setSubText(R.string.on_text);
                } else {
                    mWakeupGesture.setSubText(R.string.off_text);
                }
                // Reports the drawn state as 1 or 0 under its own preference key; DnD, good night,
                // alert and DnD sync do the same below.
                SALogUtil.registerPrefDetailSALog(getActivity(), "2805", mWakeupGesture.isChecked() ? 1L : 0L);
                mWakeupGesture.setDividerVisibility(View.VISIBLE);
            }
        }

        /**
         * Touch wake up
         */
        if (mAdvancedFeatures != null && mAdvancedFeatures.getIsTouchWakup() != null) {
            isTouchWakeUpEnabled = Boolean.parseBoolean(mAdvancedFeatures.getIsTouchWakup());
            if (type == 370 || type == 220) {
                mTouchWakeUp.setChecked(isTouchWakeUpEnabled);
                if (Boolean.parseBoolean(mAdvancedFeatures.getIsTouchWakup())) {
                    mTouchWakeUp.setSubText(R.string.on_text);
                } else {
                    mTouchWakeUp.setSubText(R.string.off_text);
                }
                mTouchWakeUp.setDividerVisibility(View.VISIBLE);
            }
        }

        /**
         * Screen wake up
         */
        if (type == 375) {
            // isWakeupGestureEnabled : 1        isTouchWakeUpEnabled : 0         => lift wrist
            // isWakeupGestureEnabled : 1        isTouchWakeUpEnabled : 1         => lift wrist & tap the screen
            // isWakeupGestureEnabled : 0        isTouchWakeUpEnabled : 1         => tap the screen
            if (isWakeupGestureEnabled && isTouchWakeUpEnabled) {
                // Both-true is tested first because the touch-only branch would also match it;
                // both false falls to the last branch, mode 0.
                mScreenWakeUpMode = 2; // lift wrist & tap the screen
                String entryText = getResources().getString(R.string.screen_wake_up_lift_wrist_and_tap_the_screen);
                mScreenWakeup.setSubText(entryText);
            } else if (isTouchWakeUpEnabled) {
                mScreenWakeUpMode = 1; // tap the screen
                mScreenWakeup.setSubText(R.string.screen_wake_up_tap_the_screen);
            } else {
                mScreenWakeUpMode = 0; // lift wrist
                mScreenWakeup.setSubText(R.string.screen_wake_up_lift_wrist);
            }
        }

        /**
         * Do not disturb
         */
        if (mAdvancedFeatures != null && mAdvancedFeatures.getIsTurnOnNowEnabled() != null && mAdvancedFeatures.getIsDndScheduledEnabled() != null) {
            // Three display cases: on now shows the on text and hides the day row; off with no
            // schedule shows the off text; off with a schedule shows the time range and day chips.
            mDnDMode.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsTurnOnNowEnabled()));
            if (mDnDMode.isChecked()) {
                // TurnOnNow On
                mDnDMode.setSubText(getString(R.string.on_text), "", "");
                mDnDMode.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
                // The container is the day-chip row; it is hidden whenever no schedule range is
                // shown.
                mDnDMode.getContainer().setVisibility(View.GONE);
            } else if (mAdvancedFeatures != null && !Boolean.parseBoolean(mAdvancedFeatures.getIsTurnOnNowEnabled()) && !Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled())) {
                // TurnOnNow : Off, Schedule : Off
                mDnDMode.setSubText(getString(R.string.off_text), "", "");
                mDnDMode.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
                mDnDMode.getContainer().setVisibility(View.GONE);
            } else if (mAdvancedFeatures != null && !Boolean.parseBoolean(mAdvancedFeatures.getIsTurnOnNowEnabled()) && Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled())) {
                // TurnOnNow : Off, Schedule : On
                if (mAdvancedFeatures.getDnDStartTime() != null && mAdvancedFeatures.getDnDEndTime() != null) {
                    // Times must split on ":" into numeric hour and minute; a value without a
                    // colon or with non-numeric parts throws here and stops updateUI.
                    Calendar cal = Calendar.getInstance(Locale.getDefault());
                    String startTime[] = mAdvancedFeatures.getDnDStartTime().split(":");
                    String endTime[] = mAdvancedFeatures.getDnDEndTime().split(":");
                    String nextDayText = "";
                    StringBuilder startDate = new StringBuilder();
                    StringBuilder endDate = new StringBuilder();

                    //Start time
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTime[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(startTime[1]));
                    // Both times are set on one Calendar for today's date, so seconds and
                    // milliseconds match in both stamps and only hour and minute decide the
                    // comparison.
                    long calStartTime = cal.getTime().getTime();
                    // The pattern comes from the skeleton returned by
                    // HostManagerUtils.getSystemDateFormat, localised by getBestDateTimePattern
                    // for the default locale.
                    SimpleDateFormat timeFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), HostManagerUtils.getSystemDateFormat(getActivity())), Locale.getDefault());
                    String startHourMin = timeFormat.format(cal.getTime());

                    //End time
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTime[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(endTime[1]));
                    long calEndTime = cal.getTime().getTime();
                    String endHourMin = timeFormat.format(cal.getTime());

                    // An end not after the start means the range crosses midnight: 22:00 to 07:00
                    // gives an end stamp 15 hours earlier, so the next-day suffix is built; equal
                    // times such as 08:00 to 08:00 take this branch too.
                    if (calEndTime <= calStartTime) {
                        nextDayText = getResources().getString(R.string.next_day);
                        startDate.append(startHourMin);
                        endDate.append(" ");
                        endDate.append("(");
                        endDate.append(nextDayText);
                        endDate.append(")");
                    } else {
                        startDate.append(startHourMin);
                    }

                    if (TextUtils.isEmpty(startHourMin) || TextUtils.isEmpty(endHourMin)) {
                        mDnDMode.setSubText("", "", "");
                        mDnDMode.getContainer().setVisibility(View.GONE);
                    } else {
                        // The row shows the start text, "~", then the end text followed by the
                        // next-day suffix when one was built.
                        mDnDMode.setSubText(startDate.toString(), "~", endHourMin + endDate.toString());
                        mDnDMode.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
                    }
                } else {
                    mDnDMode.setSubText("", "", "");
                    mDnDMode.getContainer().setVisibility(View.GONE);
                }
                // Called for every scheduled case, even when the times were missing; setDayInfo
                // shows the chips only when dates exist and the schedule flag parses as true.
                setDayInfo();
            }
            SALogUtil.registerPrefDetailSALog(getActivity(), "2810", mDnDMode.isChecked() ? 1L : 0L);
        }

        /**
         * Low Brightness
         */
        if (mAdvancedFeatures != null && type == 375 && mAdvancedFeatures.getIsLBTurnOnNowEnabled() != null && mAdvancedFeatures.getIsLBScheduledEnabled() != null) {

            // Low brightness is drawn only for type 375, with the same three cases, time parsing
            // and next-day rule as DnD.
            mLowBrightnessMode.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsLBTurnOnNowEnabled()));
            if (mLowBrightnessMode.isChecked()) {
                // TurnOnNow On
                mLowBrightnessMode.setSubText(getString(R.string.on_text), "", "");
                mLowBrightnessMode.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
                mLowBrightnessMode.getContainer().setVisibility(View.GONE);
            } else if (!Boolean.parseBoolean(mAdvancedFeatures.getIsLBTurnOnNowEnabled()) && !Boolean.parseBoolean(mAdvancedFeatures.getIsLBScheduledEnabled())) {
                // TurnOnNow : Off, Schedule : Off
                mLowBrightnessMode.setSubText(getString(R.string.off_text), "", "");
                mLowBrightnessMode.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
                mLowBrightnessMode.getContainer().setVisibility(View.GONE);
            } else if (!Boolean.parseBoolean(mAdvancedFeatures.getIsLBTurnOnNowEnabled()) && Boolean.parseBoolean(mAdvancedFeatures.getIsLBScheduledEnabled())) {
                // TurnOnNow : Off, Schedule : On
                if (mAdvancedFeatures.getLBStartTime() != null && mAdvancedFeatures.getLBEndTime() != null) {
                    Calendar cal = Calendar.getInstance(Locale.getDefault());
                    String startTime[] = mAdvancedFeatures.getLBStartTime().split(":");
                    String endTime[] = mAdvancedFeatures.getLBEndTime().split(":");
                    String nextDayText = "";
                    StringBuilder startDate = new StringBuilder();
                    StringBuilder endDate = new StringBuilder();

                    //Start time
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTime[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(startTime[1]));
                    long calStartTime = cal.getTime().getTime();
                    SimpleDateFormat timeFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), HostManagerUtils.getSystemDateFormat(getActivity())), Locale.getDefault());
                    String startHourMin = timeFormat.format(cal.getTime());

                    //End time
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endTime[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(endTime[1]));
                    long calEndTime = cal.getTime().getTime();
                    String endHourMin = timeFormat.format(cal.getTime());

                    if (calEndTime <= calStartTime) {
                        nextDayText = getResources().getString(R.string.next_day);
                        startDate.append(startHourMin);
                        endDate.append(" ");
                        endDate.append("(");
                        endDate.append(nextDayText);
                        endDate.append(")");
                    } else {
                        startDate.append(startHourMin);
                    }

                    if (TextUtils.isEmpty(startHourMin) || TextUtils.isEmpty(endHourMin)) {
                        mLowBrightnessMode.setSubText("", "", "");
                        mLowBrightnessMode.getContainer().setVisibility(View.GONE);
                    } else {
                        mLowBrightnessMode.setSubText(startDate.toString(), "~", endHourMin + endDate.toString());
                        mLowBrightnessMode.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
                    }
                } else {
                    mLowBrightnessMode.setSubText("", "", "");
                    mLowBrightnessMode.getContainer().setVisibility(View.GONE);
                }
                setLBDayInfo();
            }
        }

        /**
         * Good Night Mode
         */
        if (mAdvancedFeatures != null && mAdvancedFeatures.getIsGoodNightMode() != null) {
            mGoodNightMode.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsGoodNightMode()));
            if (Boolean.parseBoolean(mAdvancedFeatures.getIsGoodNightMode())) {
                mGoodNightMode.setSubText(R.string.on_text);
            } else {
                mGoodNightMode.setSubText(R.string.off_text);
            }
            SALogUtil.registerPrefDetailSALog(getActivity(), "2807", mGoodNightMode.isChecked() ? 1L : 0L);
            mGoodNightMode.setDividerVisibility(View.VISIBLE);
        }

        /**
         * Water lock mode
         */
        if (mAdvancedFeatures != null && mAdvancedFeatures.getIsWaterLockMode() != null) {
            String waterLockTitle = getString(R.string.water_lock_mode_title_text);

            // Type 220 uses a different title string; water lock has no switch, only an on or off
            // sub text.
            if(type == 220){
                waterLockTitle = getString(R.string.neat_qs_water_lock_title_text);
            }
            Log.w(TAG, "updateUI() - waterLockTitle: " + waterLockTitle);

            mWaterLockMode.setText(waterLockTitle);
            if (Boolean.parseBoolean(mAdvancedFeatures.getIsWaterLockMode())) {
                mWaterLockMode.setSubText(R.string.on_text);
            } else {
                mWaterLockMode.setSubText(R.string.off_text);
            }
        }

        /**
         * Status Indicator
         */
        if (mAdvancedFeatures != null && mAdvancedFeatures.getIsStatusIndicator() != null) {
            // Status indicator and alert only set their checked state from the snapshot.
            mStatusIndicator.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsStatusIndicator()));
        }

        /**
         * Alert
         */
        if (mAdvancedFeatures != null && mAdvancedFeatures.getAlertEnabled() != null) {
            mAlert.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getAlertEnabled()));
            SALogUtil.registerPrefDetailSALog(getActivity(), "2809", mAlert.isChecked() ? 1L : 0L);
        }

        /**
         * Sync with Phone
         */
        if (mAdvancedFeatures != null && mAdvancedFeatures.getIsDNDSyncWithPhone() != null) {
            mDnDModeWithPhone.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsDNDSyncWithPhone()));
            SALogUtil.registerPrefDetailSALog(getActivity(), "2806", mDnDModeWithPhone.isChecked() ? 1L : 0L);
        }
    }

    private void setDayInfo() {
        // getStartDayOfWeek minus one is used as the zero-based index into HostManagerUtils.DAYS
        // of the first column.
        int firstDay = HostManagerUtils.getStartDayOfWeek();
        firstDay -= 1;

        // An empty date string leaves the chips and the day row's visibility as they were.
        if (!TextUtils.isEmpty(mAdvancedFeatures.getDnDDate())) {
            String[] arrData = mAdvancedFeatures.getDnDDate().split(",");
            int[] repeatDNDModeArray = {-1, -1, -1, -1, -1, -1, -1};

            for (int i = 0; i < 7; i++) {
                // Column i shows weekday (i + firstDay) % 7, rotating the labels so the row starts
                // on firstDay; every label starts in the secondary colour and hidden from
                // accessibility.
                int day = (i + firstDay) % 7;
                String sDay = getResources().getString(HostManagerUtils.DAYS[day]);

                try {
                    // A NoSuchMethodError from these TextView calls is swallowed, leaving that
                    // column as it was.
                    SpannableString mDayText = new SpannableString(sDay);
                    ((TextView) mDnDMode.getContainer().getChildAt(i)).setText(mDayText + " ");
                    ((TextView) mDnDMode.getContainer().getChildAt(i)).setTextColor(getResources().getColor(R.color.secondline_text_color_list));
                    ((TextView) mDnDMode.getContainer().getChildAt(i)).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } catch (java.lang.NoSuchMethodError e) {
                    // do nothing
                }

            }

            // Each stored entry is a weekday index mapped back to its column by (order - firstDay
            // + 7) % 7; with firstDay 1, entry 0 lands in column 6, which the loop above labelled
            // DAYS[(6 + 1) % 7] = DAYS[0]; a non-numeric entry throws NumberFormatException.
            for (int i = 0; i < arrData.length; i++) {
                int order = Integer.parseInt(arrData[i]);
                repeatDNDModeArray[(order - firstDay + 7) % 7] = (order - firstDay + 7) % 7;
            }
            // Selected columns switch to the primary colour and become visible to accessibility
            // services.
            for (int i = 0; i < 7; i++) {
                if (repeatDNDModeArray[i] != -1) {
                    ((TextView) mDnDMode.getContainer().getChildAt(i)).setTextColor(getResources().getColor(R.color.gm_color_primary));
                    ((TextView) mDnDMode.getContainer().getChildAt(i)).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }

            // The chip row is shown only when the schedule flag parses as true.
            if (mAdvancedFeatures.getIsDndScheduledEnabled() != null && Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled())) {
                mDnDMode.getContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same column rotation and highlighting as setDayInfo, applied to the low-brightness dates,
     * chips and schedule flag.
     */
    private void setLBDayInfo() {
        int firstDay = HostManagerUtils.getStartDayOfWeek();
        firstDay -= 1;

        if (!TextUtils.isEmpty(mAdvancedFeatures.getLBDate())) {
            String[] arrData = mAdvancedFeatures.getLBDate().split(",");
            int[] repeatDNDModeArray = {-1, -1, -1, -1, -1, -1, -1};

            for (int i = 0; i < 7; i++) {
                int day = (i + firstDay) % 7;
                String sDay = getResources().getString(HostManagerUtils.DAYS[day]);

                try {
                    SpannableString mDayText = new SpannableString(sDay);
                    ((TextView) mLowBrightnessMode.getContainer().getChildAt(i)).setText(mDayText + " ");
                    ((TextView) mLowBrightnessMode.getContainer().getChildAt(i)).setTextColor(getResources().getColor(R.color.secondline_text_color_list));
                    ((TextView) mLowBrightnessMode.getContainer().getChildAt(i)).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } catch (java.lang.NoSuchMethodError e) {
                    // do nothing
                }
            }

            for (int i = 0; i < arrData.length; i++) {
                int order = Integer.parseInt(arrData[i]);
                repeatDNDModeArray[(order - firstDay + 7) % 7] = (order - firstDay + 7) % 7;
            }

            for (int i = 0; i < 7; i++) {
                if (repeatDNDModeArray[i] != -1) {
                    int day = (repeatDNDModeArray[i] + firstDay) % 7;
                    ((TextView) mLowBrightnessMode.getContainer().getChildAt(i)).setTextColor(getResources().getColor(R.color.gm_color_primary));
                    ((TextView) mLowBrightnessMode.getContainer().getChildAt(i)).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }

            if (mAdvancedFeatures.getIsLBScheduledEnabled() != null && Boolean.parseBoolean(mAdvancedFeatures.getIsLBScheduledEnabled())) {
                mLowBrightnessMode.getContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the "advanceFeatures" broadcast while the screen waits for missing features.
     */
    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                // The dialog is dismissed for any non-null action before the checks, so a failed
                // download leaves the placeholder screen without a dialog and the receiver still
                // registered.
                hideWaitingDialog();
                Log.w(TAG, "mUpdateReceiver() - action: " + action);
                if (action.equals("advanceFeatures")) {
                    boolean isAdvFeaturesFileCreated = intent.getBooleanExtra("isFileDownloaded", false);
                    if (isAdvFeaturesFileCreated) {
                        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();

                        if (mAdvancedFeatures != null) {
                            // Visibility first, then values; the receiver is dropped only once
                            // features were found, so a later broadcast can still complete the
                            // load.
                            processOnResume();
                            updateSettingValue();
                            unregisterReceiver();
                        } else {
                            Log.e(TAG, "mUpdateReceiver() - mAdvancedFeatures is null again!!");
                        }
                    } else {
                        Log.e(TAG, "mUpdateReceiver()-File not created/found isAdvFeaturesFileCreated:" + isAdvFeaturesFileCreated);
                    }
                }
            }
        }
    };

    private void registerUpdateReceiver() {
        if (getActivity() != null) {
            Log.i(TAG, "registerUpdateReceiver()");
            IntentFilter filter = new IntentFilter();
            filter.addAction("advanceFeatures");
            // Registered on the application context, so unregisterReceiver must use the same
            // context; nothing is registered while detached.
            getActivity().getApplicationContext().registerReceiver(mUpdateReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        Log.i(TAG, "unregisterReceiver()");
        // The platform throws IllegalArgumentException for a receiver that is not registered, as
        // in onDestroy after the features already arrived; it is logged and ignored, and nothing
        // is attempted while detached.
        try {
            if (mUpdateReceiver != null && getActivity() != null)
                getActivity().getApplicationContext().unregisterReceiver(mUpdateReceiver);

        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Receiver not registered");
            e.printStackTrace();
        }
    }

    private void showWaitingDialog() {
        if (getActivity() != null) {
            Log.i(TAG, "showWaitingDialog() beginning ----->");
            // A new dialog is built only when none is tracked or the tracked one is not showing,
            // so repeated calls while waiting reuse the visible one.
            if (mWaitingCustomDialog == null || !mWaitingCustomDialog.isShowing()) {
                mWaitingCustomDialog = new CommonDialog(getActivity(),
                        0,
                        4,
                        2);
                mWaitingCustomDialog.createDialog();
                mWaitingCustomDialog.setCanceledOnTouchOutside(false);
                mWaitingCustomDialog.setMessage(getString(R.string.progressdialog_please_wait));
                // Cancel and the back key both defer to the activity's back handling instead of
                // just dismissing, leaving the screen while data is missing.
                mWaitingCustomDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
                mWaitingCustomDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                        // Returns true for every key, so the dialog consumes all key events, not
                        // only back.
                        return true;
                    }
                });
            }
        }
    }

    private void hideWaitingDialog() {
        Log.i(TAG, "hideWaitingDialog()");
        // Reset to null only after a dismiss; a tracked dialog that is not showing is kept until
        // showWaitingDialog replaces it.
        if (mWaitingCustomDialog != null && mWaitingCustomDialog.isShowing()) {
            mWaitingCustomDialog.dismiss();
            mWaitingCustomDialog = null;
        }
    }

    @Override
    public void setUpButtonListener() {
        Log.i(TAG, "setUpButtonListener");
        // The toolbar navigation button logs the up press and finishes the activity.
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SALogUtil.insertSALog("253", 1000L, "Up button");
                getActivity().finish();
            }
        });
    }
}
