/*
 * Shows the vibration settings screen with two switch rows, vibration and long vibration, and
 * keeps them in step with the host's SoundSetting. onStart looks up the rows, sets the title,
 * registers a main-looper handler with HostManagerInterface and hides the long vibration row for
 * device type 375; onDestroy unregisters the handler. A click flips the row's switch, logs the
 * change, sends the new value through settingSync and, when that call returns true, reloads the
 * setting and redraws. updateUI turns the string values into switch states and enables long
 * vibration only while vibration is on, and a hint view offers a link to the do-not-disturb screen
 * when that menu is visible.
 */
package com.samsung.android.modenplugin.activity.fullsetting.soundsetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.HMDnDModeFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.FullSettingsUtil;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.activity.hint.HintButtonInfo;
import com.samsung.android.modenplugin.activity.hint.HintView;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.ArrayList;

public class HMSoundSettingFragment extends GearSettingFragment
        implements View.OnClickListener {

    private static final String TAG = HMSoundSettingFragment.class
            .getSimpleName();
    private View mRootView;
    private SettingDoubleTextWithSwitchItem mVibration, mLongVibration;
    private SoundSetting mSoundSetting = null;

    public HMSoundSettingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.sound_setting, container, false);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The rows are looked up among the hosting activity's views rather than through mRootView.
        mVibration = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.vibration);
        mVibration.setOnClickListener(this);
        mLongVibration = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.long_vibration);
        mLongVibration.setOnClickListener(this);
        mLongVibration.setSubTextColor(getResources().getColor(R.color.settings_card_subtext_color));

        initActionBar(getString(R.string.vibration_menu_title));
        // "251" is the same screen id that onClick passes to SALogUtil.insertSALog.
        setUpButtonListener("251");
        getActivity().setTitle(getString(R.string.vibration_menu_title));
        addSettingHandler();
        // The row is still found and given a click listener above; only its visibility changes for
        // this device type.
        if(HostManagerUtils.getDeviceTypeInt(getActivity()) == 375){
            mLongVibration.setVisibility(View.GONE); //hiding long vibration option here
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // Passing null unregisters this fragment's handler so host messages no longer reach it
        // after it is destroyed.
        HostManagerInterface.getInstance().setSettingHandler(null);
        super.onDestroy();
    }

    private void addSettingHandler() {
        mSettingHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 9900: {
                    // FROM_WHERE is 1 only while this refresh runs and is reset to 0 right after,
                    // so code reached from updateSettingValue can see that a host message
                    // triggered it.
                    FROM_WHERE = 1;
                    updateSettingValue();
                    FROM_WHERE = 0;
                    break;
                }

                case 9902:
                    showDuringCallToast();
                    break;

                case 9903:
                    Bundle b = msg.getData();
                    mCategory = b.getString("result");

                    // Only the "all" and "sound" categories close the screen; a null or any other
                    // value is ignored.
                    if (mCategory != null
                            && (mCategory.equals("all")
                                    || mCategory.equals("sound"))) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.vibration:
            // Only the main vibration toggle is counted through AppRatingSettings; the long
            // vibration toggle is not.
            AppRatingSettings.addCount(getActivity(), 1, false);
            // The switch is flipped locally first, so the log label reflects the new state:
            // turning vibration on logs "Off->On".
            mVibration.setChecked(!mVibration.isChecked());
            SALogUtil.insertSALog("251", 2301L, "Vibration_Switch", mVibration.isChecked() ? "Off->On" : "On->Off");
            Log.w(TAG, "vibration onclick :: " + mVibration.isChecked());
            // The new state is sent as the string "true" or "false" under key "vibration" in the
            // "soundSetting" group; only when settingSync returns true is the setting reloaded,
            // otherwise the locally flipped switch is left as it is.
            if (HostManagerInterface.getInstance().settingSync(1, "vibration", "soundSetting", String.valueOf(mVibration.isChecked()))) {
                updateSettingValue();
            }
            break;
        case R.id.long_vibration:
            mLongVibration.setChecked(!mLongVibration.isChecked());
            SALogUtil.insertSALog("251", 2302L, "Long Vibration", mLongVibration.isChecked() ? "Off->On" : "On->Off");
            Log.w(TAG, "Long vibration onclick :: " + mLongVibration.isChecked());
            // Same flow as the vibration row, under key "longVibration" and without the app rating
            // count.
            if (HostManagerInterface.getInstance().settingSync(1, "longVibration", "soundSetting",String.valueOf(mLongVibration.isChecked()))) {
                updateSettingValue();
            }
            break;
        }
    }

    @Override
    protected void updateSettingValue() {
        Log.i(TAG, "updateSettingValue()");
        mSoundSetting = HostManagerInterface.getInstance().getSoundSetting();
        // When the setting is present, both the switches and the hint links are refreshed; a null
        // setting with an attached activity closes the screen.
        if (mSoundSetting != null && getActivity() != null) {
            updateUI();
            setHintViews();
        } else if (mSoundSetting == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void updateUI() {
        Log.i(TAG, "updateUI()");
        if (mSoundSetting != null && getActivity() != null) {

            // When the vibration value is null the whole block is skipped, so the long vibration
            // switch is not updated either.
            if (mSoundSetting.getIsVibration() != null) {

                // Boolean.parseBoolean yields true only for "true" in any letter case; any other
                // string gives false.
                boolean state = Boolean.parseBoolean(mSoundSetting.getIsVibration());
                SALogUtil.registerPrefDetailSALog(getActivity(), "2801", state ? 1L : 0L);
                mVibration.setChecked(state);

                // Long vibration depends on vibration: while vibration is off the row is disabled
                // and its click listener removed, and turning vibration on restores both.
                if (state == true) {
                    mVibration.setSubText(R.string.on_text);
                    mLongVibration.setEnabled(true);
                    mLongVibration.setOnClickListener(this);
                } else {
                    mVibration.setSubText(R.string.off_text);
                    mLongVibration.setEnabled(false);
                    mLongVibration.setOnClickListener(null);
                }

                // A null long vibration value parses as false, so the switch then shows off.
                boolean state2 = Boolean.parseBoolean(mSoundSetting.getmLongVibration());
                SALogUtil.registerPrefDetailSALog(getActivity(), "2802", state2 ? 1L : 0L);
                mLongVibration.setChecked(state2);
            }
        } else if (mSoundSetting == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    public void setHintViews() {
        HintView hintView = (HintView) getActivity().findViewById(R.id.sound_screen_hint_view);
        ArrayList<HintButtonInfo> availableHints = getHints();
        // With no hints the view is hidden rather than left empty.
        if (availableHints.size() > 0) {
            hintView.setButtons(availableHints);
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    public ArrayList<HintButtonInfo> getHints() {
        ArrayList<HintButtonInfo> availableHints = new ArrayList<>();
        // The do-not-disturb link is the only hint, added only when FullSettingsUtil reports that
        // menu as visible.
        if (FullSettingsUtil.isDndMenuVisible()) {
            availableHints.add(new HintButtonInfo(getContext()
                    .getString(R.string.do_not_disturb_title_text), HMDnDModeFragment.class,
                    "232",
                    2164L,
                    "RelativeLink_Vibration_to_DND",
                    new Navigator.IntentHandler() {
                        @Override
                        public void addDataToIntent(Intent intent) {
                            // These are the same "id" and "menu" extra keys that the font list
                            // screen reads from its intent in onStart.
                            intent.putExtra("id", 20);
                            intent.putExtra("menu", 11);
                        }
                    }));
        }

        return availableHints;
    }
}
