/*
 * Shows the display settings screen: a brightness seekbar and a screen-timeout entry, both filled
 * from the DisplaySetting fetched through HostManagerInterface. onStart wires up the views and
 * registers a main-thread handler for setting callbacks. onResume loads the setting at once when
 * the host manager is available; otherwise it connects first and loads in the connection callback.
 * updateSettingValue closes the activity when no setting comes back; otherwise updateUI sets the
 * seekbar and timeout label, and setHintViews shows a link to the water-lock screen.
 */
package com.samsung.android.modenplugin.activity.fullsetting.displaysetting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.HMWaterLockFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMRadioButtonListFragment;
import com.samsung.android.modenplugin.activity.hint.HintButtonInfo;
import com.samsung.android.modenplugin.activity.hint.HintView;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.ArrayList;

public class HMDisplaySettingFragment extends GearSettingFragment implements View.OnClickListener {

    private static final String TAG = HMDisplaySettingFragment.class.getSimpleName();
    private DisplaySetting mDisplaySetting = null;
    private SeekBar mBrightnessSeekbar = null;
    private SettingDoubleTextItem mScreenTimeOut;
    private int min = 1;
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.display_setting, container, false);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are found through the activity rather than mRootView, which relies on the
        // fragment's layout already being attached; that holds by onStart.
        mBrightnessSeekbar = (SeekBar) getActivity().findViewById(R.id.brightness_seekbar);
        LinearLayout screenTimeoutGuideText = (LinearLayout) getActivity().findViewById(R.id.screen_timeout_guide_text);
        mBrightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs only when the user lets go of the seekbar, so one drag sends one sync
                // rather than one per step.
                AppRatingSettings.addCount(getActivity(), 1,
                        false);
                HostManagerInterface
                        .getInstance()
                        .settingSync(11,
                                "brightness",
                                "displaySetting",
                                String.valueOf(seekBar.getProgress()+1));
                SALogUtil.insertSALog("252",
                        2141L, "Brightness");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
        mScreenTimeOut = (SettingDoubleTextItem) getActivity().findViewById(R.id.screen_timeout);
        mScreenTimeOut.setOnClickListener(this);
        initActionBar(getString(R.string.display_menu_title));
        mBrightnessSeekbar.getThumb().setColorFilter(getResources().getColor(R.color.gm_one_ui_3x_primary), PorterDuff.Mode.SRC_IN);
        setUpButtonListener("252");
        getActivity().setTitle(getString(R.string.display_menu_title));

        // Only for this device type is the seekbar capped and the timeout entry gated by a feature
        // flag. The guide text is shown for this type in either case.
        if (HostManagerUtils.getDeviceTypeInt(getActivity()) == 375) {
            setBrightnessMaxCount();
            // The flag defaults to false, so the timeout entry is hidden when the preference is
            // missing.
            boolean availability = HostManagerInterface.getInstance().getHMPreferenceBoolean(
                    HostManagerUtils.getCurrentDeviceID(getActivity()),
                    "full_settings_features",
                    "is_screentimeout_support", false);
            Log.w(TAG, "isScreenTimeoutFeatureAvailable : " + availability);
            if (!availability) {
                mScreenTimeOut.setVisibility(View.GONE);
            }
            screenTimeoutGuideText.setVisibility(View.VISIBLE);
        }

        addSettingHandler();
    }

    private void setBrightnessMaxCount(){
        // With a max of 4, progress runs from 0 to 4, which the listener sends as levels 1 to 5.
        mBrightnessSeekbar.setMax(4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseHostManagerInterface hostManager = BaseHostManagerInterface.getObject();
        // Both paths end in updateSettingValue: either now, or from the callback that
        // connectHostManager installs.
        if (hostManager != null && hostManager.IsAvailable()) {
            updateSettingValue();
        } else {
            com.samsung.android.modenplugin.util.Log.w(TAG, "Hostmanager is null");
            connectHostManager();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.screen_timeout) {
            SALogUtil.insertSALog("252",
                    2144L,
                    "Screen timeout");

            Activity current = getActivity();
            // The "menu" extra of 6 matches the value HMSettingRadioButtonListAdapter treats as
            // the screen-timeout list, whose pick it syncs as the timeout index.
            Navigator.startActivityFromResult( current, HMRadioButtonListFragment.class, new Navigator.IntentHandler() {
                @Override
                public void addDataToIntent(Intent intent) {
                    intent.putExtra("id", 10);
                    intent.putExtra("menu", 6);
                }
            } );
        }
    }

    private void addSettingHandler() {
        // Built on the main looper so that message handling, which touches views, runs on the UI
        // thread whichever thread sends the message.
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Log.w(TAG, "handleMessage() ::" + msg.what);
                switch (msg.what) {
                    case 9900:
                        // FROM_WHERE is 1 only while this refresh runs and is reset to 0 right
                        // after.
                        FROM_WHERE = 1;
                        updateSettingValue();
                        FROM_WHERE = 0;
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;
                    case 9903:
                        mCategory = msg.getData().getString("result");
                        // Only the results "all" and "display" close the screen. Any other or
                        // missing result leaves it open, and a detached fragment is skipped.
                        if (mCategory != null && (mCategory.equals("all") || mCategory.equals("display"))) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Registered from onStart once the handler exists, so the messages above reach this
        // fragment.
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    @Override
    protected void updateSettingValue() {
        Log.i(TAG, "updateSettingValue()");
        mDisplaySetting = HostManagerInterface.getInstance().getDisplaySetting();
        Log.w(TAG, "updateSettingValue() ::" + mDisplaySetting);
        // A null setting while attached closes the activity; with no activity attached, nothing
        // happens.
        if (mDisplaySetting != null && getActivity() != null) {
            updateUI();
            setHintViews();
        } else if (mDisplaySetting == null && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void updateUI() {
        Log.i(TAG, "updateUI()");
        if (mDisplaySetting.getBrightness() != null) {
            // The stored level must be numeric for this parse; a stored "3" sets progress 2,
            // reversing the listener's +1.
            mBrightnessSeekbar.setProgress(Integer.parseInt(mDisplaySetting.getBrightness())-1);
            SALogUtil.registerPrefDetailSALog(
                    getActivity(),
                    "2803",
                    Integer.parseInt(mDisplaySetting.getBrightness()));
        }

        // The label is set only when the list has entries, because getScreenTimeoutSubText picks
        // from labels built from that list.
        if (mDisplaySetting.getScreenTimeoutList() != null && mDisplaySetting.getScreenTimeoutList().size() != 0) {
            mScreenTimeOut.setSubText(getScreenTimeoutSubText());

            SALogUtil.registerPrefDetailSALog(
                    getActivity(),
                    "2804",
                    mDisplaySetting.getTimeoutIndex() + 1);
        }
    }

    @Override
    protected void connectHostManager() {
        com.samsung.android.modenplugin.util.Log.i(TAG, "gearoplugin connectHostManager");
        // The callback is installed before init, so that when the connection completes it calls
        // updateSettingValue and fills the screen.
        HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                com.samsung.android.modenplugin.util.Log.i(TAG, "gearoplugin onConnected!");
                updateSettingValue();
            }
        };
        HostManagerInterface.getInstance().init(getActivity());

    }

    /**
     * Turns each timeout value, given in seconds, into a label and returns the one at the stored
     * index. For example, "30" gives the seconds format with 30, "60" gives the single-minute
     * text, and "300" gives the minutes format with 5. "125" gives 2 minutes, with the seconds
     * dropped. Other values, such as 0 or 90, give the seconds format with the whole value.
     */
    private String getScreenTimeoutSubText() {

        ArrayList<String> list = mDisplaySetting.getScreenTimeoutList();
        int position = mDisplaySetting.getTimeoutIndex();
        ArrayList<String> subText = new ArrayList<String>();
        // A value that fails to parse ends the loop there; the exception is logged, and only the
        // labels built before it remain.
        try {
            for (int i = 0; i < list.size(); i++) {
                int minute = Integer.parseInt(list.get(i)) / 60;
                int seconds = Integer.parseInt(list.get(i)) % 60;
                if (minute == 0 && seconds > 0) {
                    String timeText = null;
                    timeText = String.format(getActivity().getString(R.string.screen_timeout_time_format_seconds),
                            Integer.toString(seconds));
                    subText.add(timeText);
                } else if (minute == 1 && seconds == 0) {
                    subText.add(getActivity().getString(R.string.screen_timeout_time_format_minute));
                } else if (minute > 1) {
                    String timeText = null;
                    timeText = String.format(getActivity().getString(R.string.screen_timeout_time_format_minutes),
                            Integer.toString(minute));
                    subText.add(timeText);
                } else {
                    subText.add(String.format(getActivity().getString(R.string.screen_timeout_time_format_seconds),
                            Integer.toString(minute * 60 + seconds)));
                }
            }


        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // The stored index picks the label; for example, index 1 in a list of "15" and "30" gives
        // the seconds format with 30.
        return subText.get(position);
    }


    /***
     * Get Hint View
     */
    public void setHintViews() {
        HintView hintView = (HintView) getActivity().findViewById(R.id.display_screen_hint_view);
        ArrayList<HintButtonInfo> buttonInfos = getHints();

        // getHints as written adds exactly one entry, so this branch is the one taken and the hint
        // view is shown.
        if (buttonInfos.size() > 0) {
            hintView.setButtons(buttonInfos);
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * Get hint button info
     *
     * @return ArrayList<HintButtonInfo> hints
     */
    public ArrayList<HintButtonInfo> getHints() {

        ArrayList<HintButtonInfo> hints = new ArrayList<>();

        // The hint opens the water-lock screen with extras id 20 and menu 11, and logs under
        // screen "230" with event 2160.
        hints.add(new HintButtonInfo(getContext().getString(R.string.neat_qs_water_lock_title_text),
                HMWaterLockFragment.class, "230", 2160L, "RelativeLink_Display_to_Waterlock", new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent intent) {
                intent.putExtra("id", 20);
                intent.putExtra("menu", 11);
            }
        }));

        return hints;
    }

}
