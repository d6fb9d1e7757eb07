/*
 * Shows one advanced feature as an on/off switch with a title and description, the feature chosen
 * by the intent's "tag" extra ("touchWakeUp", "wakeUpGesture" or "goodNightMode") and the touch
 * wake-up wording by the "type" extra. onStart wires the switch row, sets the action bar and
 * registers a main-thread handler; each switch change syncs the value to the host manager and
 * rereads advanced features to redraw. When setting data arrives the handler sets FROM_WHERE to 1
 * around the refresh so the switch update it causes is not synced back, and a category update for
 * advanced features or "all" closes the screen.
 */
package com.samsung.android.modenplugin.activity.fullsetting.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

public class HMSelectFragment extends GearSettingFragment{

    private static final String TAG = HMSelectFragment.class.getSimpleName();
    private View mRootView;
    private SettingSingleTextWithSwitchItem mTextView;
    private TextView mDescriptionTextView;
    private AdvancedFeatures mAdvancedFeatures = null;
    private SwitchCompat mMasterSwitch;
    private RelativeLayout mSwitchLayout;
    /**
     * Checked state parsed from the feature's string value; it keeps its previous value for a tag
     * with no matching case.
     */
    private boolean mIsChek;
    private String mTag;
    /**
     * Defaults to 370 when the "type" extra is absent; 370 and 220 select the touch-wake-up
     * wording, any other value the tap-to-wake wording.
     */
    private int mDeviceType;
    private String mScreenId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.select_fragment, container, false);
        return mRootView;
    }

    @Override
    public void onStart() {
        // super.onStart runs on both paths, but the no-extras path returns before any view,
        // listener or handler is set up.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            mTag = getActivity().getIntent().getStringExtra("tag");
            mDeviceType = getActivity().getIntent().getIntExtra("type", 370);
        } else {
            getActivity().finish();
            super.onStart();
            return;
        }
        super.onStart();

        // Views are found through the activity, so the layout must already be attached.
        mTextView = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.select_switch);
        mSwitchLayout = (RelativeLayout) getActivity().findViewById(R.id.switch_container);
        mMasterSwitch = (SwitchCompat) getActivity().findViewById(R.id.switch_btn);
        mDescriptionTextView = (TextView) getActivity().findViewById(R.id.description_textview);
        mSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRatingSettings.addCount(getActivity(), 1, false);
                // Toggling fires the checked-change listener, which does the syncing, so the row
                // and the switch share one path.
                mMasterSwitch.setChecked(!mMasterSwitch.isChecked());
            }
        });
        // Direct taps on the switch also work here and go through the same listener as the row.
        mMasterSwitch.setClickable(true);
        mMasterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttoncompound, boolean isChecked) {
                // Only sync changes made by the user, not those applied from received data
                if (FROM_WHERE == 0) {
                    // The tag doubles as the setting key, and the value goes as "true" or "false".
                    HostManagerInterface.getInstance().settingSync(21, mTag, "advancedFeatures", String.valueOf(mMasterSwitch.isChecked()));
                }
                // Rereads advanced features and redraws, finishing the activity if they are gone;
                // setChecked with an unchanged value does not fire this listener again, so this
                // does not loop.
                updateSettingValue();
                switch (mTag) {
                case "touchWakeUp":
                    // Logged after the change, so a now-unchecked switch records "On->Off".
                    SALogUtil.insertSALog("250", 2253L, "Touch_Switch", !mMasterSwitch.isChecked() ? "On->Off" : "Off->On");
                    break;
                case "wakeUpGesture":
                    SALogUtil.insertSALog("228", 2182L, "Wake up_Switch", !mMasterSwitch.isChecked() ? "On->Off" : "Off->On");
                    break;
                case "goodNightMode":
                    SALogUtil.insertSALog("236", 2196L, "Good night_Switch", !mMasterSwitch.isChecked() ? "On->Off" : "Off->On");
                    break;
                default:
                    break;
                }
            }
        });

        setActionBar();
        addSettingHandler();
    }

    private void addSettingHandler() {
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 9900:
                    // Setting data received
                    FROM_WHERE = 1;
                    updateSettingValue();
                    FROM_WHERE = 0;
                    break;
                case 9903:
                    // Settings category updated; close the screen if it concerns this one
                    mCategory = msg.getData().getString("result");
                    // Any other category, or a missing "result", leaves the screen open.
                    if (mCategory != null && ((mCategory.equals("all") || mCategory.equals("advancedfeatures")))) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                    break;
                case 9902:
                    showDuringCallToast();
                    break;
                default:
                    break;
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    @Override
    protected void updateSettingValue() {
        // Fetched fresh each time so updateUI reads the latest values; with no activity attached
        // nothing happens.
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (mAdvancedFeatures != null && getActivity() != null) {
            updateUI();
        } else if (mAdvancedFeatures == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void updateUI() {
        Log.i(TAG, "updateUI()"); 
        switch (mTag) {
        case "touchWakeUp":
            if (mDeviceType == 370 || mDeviceType == 220) {
                mDescriptionTextView.setText(R.string.touch_wake_up_desc);
            } else {
                mDescriptionTextView.setText(R.string.tap_to_wake_up_desc);
            }
            mIsChek = Boolean.parseBoolean(mAdvancedFeatures.getIsTouchWakup());
            break;
        case "wakeUpGesture":
            mDescriptionTextView.setText(R.string.wake_up_gesture_desc);
            mIsChek = Boolean.parseBoolean(mAdvancedFeatures.getIsWakeupGesture());
            // Resource 0 removes the background; otherwise the rounded-corner shape is applied.
            if (HostManagerUtils.isNeat(getActivity())) {
                mDescriptionTextView.setBackgroundResource(0);
            } else {
                mDescriptionTextView.setBackgroundResource(R.drawable.rounded_corner_shape);
            }
            break;
        case "goodNightMode":
            // Good-night mode sets no description text here.
            mIsChek = Boolean.parseBoolean(mAdvancedFeatures.getIsGoodNightMode());
            break;
        default:
            break;
        }
        // setChecked notifies the listener only when the state changes, so a refresh that finds
        // the same value sends nothing.
        mMasterSwitch.setChecked(mIsChek);
        if (mMasterSwitch.isChecked()) {
            mTextView.setText(R.string.on_text);
        } else {
            mTextView.setText(R.string.off_text);
        }
        mTextView.setTextAllCaps(false);
    }

    /**
     * Each tag sets a title and the screen id passed to the base class's Up-button setup; an
     * unknown tag leaves the title null and the screen id empty.
     */
    private void setActionBar() {
        String title = null;
        switch (mTag) {
        case "touchWakeUp":
            if (mDeviceType == 370 || mDeviceType == 220) {
                title = getString(R.string.touch_wake_up_title_text);
            } else {
                title = getString(R.string.tap_to_wake_up_title_text);
            }
            mScreenId = "250";
            break;
        case "wakeUpGesture":
            title = getString(R.string.wake_up_gesture_title_text);
            mScreenId = "228";
            break;
        case "goodNightMode":
            title = getString(R.string.goodnight_mode_title_text);
            mScreenId = "236";
            break;
        default:
            break;
        }
        initActionBar(title);
        setUpButtonListener(mScreenId);
        getActivity().setTitle(title);
    }
}
