/*
 * Shows a single-choice list of settings held by the host manager, chosen by the intent's "id" and
 * "menu" extras: id 0 binds sound, 10 display and 20 advanced-feature settings, and menu 6, 9 or
 * 10 picks the screen-timeout, press-and-hold-key or screen-wake-up list and title. Once the host
 * manager is available, at once or through the connect callback, initAdapter, setActionBar and
 * onStartInitialization run in that order, the last attaching the adapter the first built. A
 * main-thread handler rebuilds the list when setting data arrives and closes the screen when its
 * category updates. On the press-and-hold screen a master switch dims the list and syncs the
 * choice.
 */
package com.samsung.android.modenplugin.activity.fullsetting.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.ArrayList;

public class HMRadioButtonListFragment extends GearSettingFragment{

    private static final String TAG = HMRadioButtonListFragment.class.getSimpleName();
    /**
     * Static, so every instance shares it and the most recent onStart wins; getActionId, onStop
     * and onDestroy all read this shared value.
     */
    private static int mId;
    private static int mMenu;
    /**
     * Defaults to 0 and is read again from the "option" extra on each onStart; only the
     * screen-wake-up adapter (id 20, menu 10) receives it.
     */
    private static int mOption = 0;
    /**
     * Built once by initAdapter and reused on later calls, which only swap its setting object and
     * list; cleared in onDestroy.
     */
    private HMSettingRadioButtonListAdapter mAdapter;
    private ListView mListView;
    private View mRootView;
    private SwitchCompat mMasterSwitch;
    private SettingSingleTextWithSwitchItem mSwitchTextView;
    private RelativeLayout mSwitchLayout;
    /**
     * Screen id for the Up-button log; an empty value skips the log, and menu 10 sets it empty.
     */
    private String mScreenId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.radiobutton_list, container, false);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Bundle.getInt returns 0 for a missing "menu" or "id" key, so a missing id falls into the
        // sound branch of initAdapter.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            mMenu = getActivity().getIntent().getExtras().getInt("menu");
            mId = getActivity().getIntent().getExtras().getInt("id");
            mOption = getActivity().getIntent().getExtras().getInt("option", 0);
        } else {
            getActivity().finish();
        }
        // The setting objects cannot be read without an available host manager, so setup waits for
        // connectHostManager's callback, which repeats these three calls.
        BaseHostManagerInterface hostManagerInterface = BaseHostManagerInterface.getObject();
        if (hostManagerInterface != null && hostManagerInterface.IsAvailable()) {
            initAdapter();
            setActionBar();
            onStartInitialization();
        } else {
            Log.d(TAG, "Hostmanager is null");
            connectHostManager();
        }
    }

    /**
     * Dims the list to 0.3 alpha when disabled and passes the state to the adapter;
     * notifyDataSetChanged makes the rows redraw with it.
     */
    private void enableListview(boolean isEnable) {
        if (isEnable) {
            mListView.setAlpha(1.0f);
        } else {
            mListView.setAlpha(0.3f);
        }
        Log.i(TAG,"isEnable = "+isEnable);
        mAdapter.setEnableStatus(isEnable);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the press-and-hold-key screen (id 20, menu 9) sets FullSettingsUtil's launch flag,
        // here, in onDestroy and from the Up button, so each way of leaving marks it true.
        if (mId == 20 && mMenu == 9) {
            FullSettingsUtil.setIsLaunch(true);
            Log.i(TAG, "onStop ACTION_LAUNCH_LONGPRESS trruuueeee set :: "+FullSettingsUtil.isIsLaunch());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter = null;
        if (mId == 20 && mMenu == 9) {
            Log.i(TAG, "onDestroy ACTION_LAUNCH_LONGPRESS trruuueeee set::" + FullSettingsUtil.isIsLaunch());
            FullSettingsUtil.setIsLaunch(true);
        }
    }

    /**
     * Views are looked up through the activity rather than mRootView, so this needs the fragment's
     * layout already attached to the activity.
     */
    private void onStartInitialization() {
        mListView = (ListView) getActivity().findViewById(R.id.setting_listview);
        mListView.setAdapter(mAdapter);
        mListView.setItemsCanFocus(true);
        // Press and hold key screen shows a master switch above the list
        if (mMenu == 9) {
            mSwitchTextView = (SettingSingleTextWithSwitchItem) getActivity().findViewById(R.id.select_switch);
            mSwitchTextView.setVisibility(View.VISIBLE);
            mSwitchLayout = (RelativeLayout) getActivity().findViewById(R.id.switch_container);
            mMasterSwitch = (SwitchCompat) getActivity().findViewById(R.id.switch_btn);
            // Tapping the row toggles the switch, which fires the checked-change listener below,
            // and then sends both the selected item and the new state.
            mSwitchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppRatingSettings.addCount(getActivity(), 2, false);
                    Log.d(TAG, "onclickListener  switch layout");
                    mMasterSwitch.setChecked(!mMasterSwitch.isChecked());
                    saveAndSendInfo();
                }
            });
            // The switch ignores direct taps, so a user change goes through the row listener and
            // reaches saveAndSendInfo.
            mMasterSwitch.setClickable(false);
            AdvancedFeatures advancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
            mMasterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttoncompound, boolean isChecked) {
                    // The switch already holds its new state here, so a now-unchecked switch logs
                    // "On->Off".
                    SALogUtil.insertSALog("258", 2308L, "Press and hold Side key_SwitcH", !mMasterSwitch.isChecked() ? "On->Off" : "Off->On");
                    if (mMasterSwitch.isChecked()) {
                        mSwitchTextView.setText(R.string.on_text);
                        enableListview(true);
                    } else {
                        mSwitchTextView.setText(R.string.off_text);
                        enableListview(false);
                    }
                }
            });

            // Boolean.parseBoolean gives true only for "true" in any case, so null or other text
            // reads as off. Setting the state fires the listener only if it changes, so the lines
            // below set the text and list state again for the unchanged case.
            if (advancedFeatures != null) {
                mMasterSwitch.setChecked(Boolean.parseBoolean(advancedFeatures.getIsPressAndHoldKeyEnabled()));
            } else {
                Log.e(TAG, "mAdvancedFeatures is null!");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
            if (mMasterSwitch.isChecked()) {
                mSwitchTextView.setText(R.string.on_text);
                enableListview(true);
            } else {
                mSwitchTextView.setText(R.string.off_text);
                enableListview(false);
            }
        }
        // The handler is registered after the list and switch exist, so a data message that
        // reinitialises the adapter finds them in place.
        addSettingHandler();
    }

    /**
     * Picks the setting object and item strings for the current id and menu, builds the adapter on
     * the first call only, and on later calls refreshes it through setSetting and setList. A null
     * setting finishes the activity, but finish only requests closing, so the method still goes on
     * to setList.
     */
    private void initAdapter() {
        ArrayList<String> list = new ArrayList<String>();
        // No item strings are added for sound settings, so the adapter gets an empty list here.
        if (mId == 0) {
            SoundSetting soundSetting = HostManagerInterface.getInstance().getSoundSetting();
            if (mAdapter == null) {
                mAdapter = new HMSettingRadioButtonListAdapter(getActivity(), R.layout.setting_radiobutton_itemlist,
                        HostManagerInterface.getInstance().getSoundSetting(), list, mMenu);
            }
            if (soundSetting != null) {
                mAdapter.setSetting(soundSetting);
            } else {
                Log.e(TAG, "soundSetting is null!");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } else if (mId == 10) {
            DisplaySetting displaySetting = HostManagerInterface.getInstance().getDisplaySetting();
            // Screen-timeout entries are the display setting's reported values turned into text;
            // other display menus take fixed strings from HostManagerUtils by menu number.
            if (mMenu == 6) {
                if (displaySetting != null) {
                    list = getScreenTimeoutString(displaySetting);
                } else {
                    Log.e(TAG, "displaySetting is null!");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            } else {
                list = HostManagerUtils.getListItem(getActivity(), mMenu);
            }
            if (mAdapter == null) {
                mAdapter = new HMSettingRadioButtonListAdapter(getActivity(), R.layout.setting_radiobutton_itemlist,
                        HostManagerInterface.getInstance().getDisplaySetting(), list, mMenu);
            }
            if (displaySetting != null) {
                mAdapter.setSetting(displaySetting);
            } else {
                Log.e(TAG, "displaySetting is null!");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } else if (mId == 20) {
            AdvancedFeatures advancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
            if (mMenu == 9) {
                // Item names are added only when advanced features are present, while the full
                // item list still goes to the adapter constructor.
                ArrayList<PressAndHoldKeyItems> pressAndHoldKeyItemList = FullSettingsUtil.getPressAndHoldKeyItems();
                if (advancedFeatures != null) {
                    for (int i = 0; i < pressAndHoldKeyItemList.size(); i++) {
                        list.add(pressAndHoldKeyItemList.get(i).getmWorkoutName());
                    }
                } else {
                    Log.e(TAG, "advancedFeatures is null!");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                if (mAdapter == null) {
                    mAdapter = new HMSettingRadioButtonListAdapter(getActivity(), R.layout.setting_radiobutton_itemlist,
                            HostManagerInterface.getInstance().getAdvancedFeatures(), list, pressAndHoldKeyItemList, mMenu);
                }
            } else if (mMenu == 10) {
                // Three fixed strings; this adapter also receives mOption from the intent.
                list = getScreenWakeupList();
                if (mAdapter == null) {
                    mAdapter = new HMSettingRadioButtonListAdapter(getActivity(), R.layout.setting_radiobutton_itemlist,
                            HostManagerInterface.getInstance().getAdvancedFeatures(), list, mMenu, mOption);
                }
            }
            if (advancedFeatures != null) {
                mAdapter.setSetting(advancedFeatures);
            } else {
                Log.e(TAG, "advancedFeatures is null!");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
        // Reached by every branch, so each call, including from the 9900 handler message, hands
        // the adapter the list just built.
        mAdapter.setList(list);
        updateUI();
    }

    /**
     * Positions 0, 1 and 2 hold the lift-wrist, tap-the-screen and both options, in that order.
     */
    private ArrayList<String> getScreenWakeupList() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(getString(R.string.screen_wake_up_lift_wrist_option));
        list.add(getString(R.string.screen_wake_up_tap_the_screen_option));
        list.add(getString(R.string.screen_wake_up_both_option));

        return list;
    }

    private void addSettingHandler(){
        // Bound to the main looper so handleMessage runs on the UI thread and may touch views;
        // assigned to the inherited mSettingHandler and registered with HostManagerInterface
        // below.
        mSettingHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                case 9900:
                    // Setting data received
                    BaseHostManagerInterface hostManagerInterface = BaseHostManagerInterface.getObject();
                    // Rebuilding through initAdapter picks up the fresh setting objects; if the
                    // host manager is gone, setup waits for reconnection instead.
                    if (hostManagerInterface != null && hostManagerInterface.IsAvailable()) {
                        if (getActivity() != null) {
                            initAdapter();
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Log.d(TAG, "Hostmanager is null");
                        connectHostManager();
                    }
                    break;
                case 9903:
                    // Settings category updated; close the screen if it concerns this one
                    mCategory = msg.getData().getString("result");
                    // Id 0 closes on "sound", 10 on "display", 20 on "advancedfeatures", and any
                    // id on "all"; other categories keep the screen open.
                    if (mCategory != null && ((mCategory.equals("sound") && mId == 0)
                            || (mCategory.equals("display") && mId == 10)
                            || (mCategory.equals("advancedfeatures") && mId == 20)
                            || (mCategory.equals("all")))) {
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

    /**
     * Menus 6 and 9 set a screen id for Up-button logging and menu 10 clears it; any other menu
     * leaves the title null and the screen id unchanged.
     */
    private void setActionBar() {
        String title = null;
        switch (mMenu){
            case 6:
                title = getString(R.string.screen_timeout_title);
                mScreenId = "223";
                break;
            case 10:
                title = getString(R.string.screen_wake_up);
                mScreenId = "";
                break;
            case 9:
                title = getString(R.string.press_and_hold_key);
                mScreenId = "258";
                break;
        }

        initActionBar(title);
        setUpButtonListener();
        getActivity().setTitle(title);
    }

    @Override
    protected void connectHostManager() {
        Log.d(TAG, "gearoplugin connectHostManager");
        HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {
            @Override
            public void onConnected() {
                Log.d(TAG, "gearoplugin onConnected!");
                if (getActivity() != null) {
                    HostManagerInterface.getInstance().init(getActivity());
                    initAdapter();
                    mAdapter.notifyDataSetChanged();
                    setActionBar();
                    onStartInitialization();
                }
            };
        };
    }

    @Override
    protected void updateUI() {
        Log.d(TAG, "updateUI()");
    }
    @Override
    protected void updateSettingValue() {
    }

    /**
     * Converts timeout values in seconds into display strings. For example, "15" gives the seconds
     * format with "15", "60" gives the one-minute string and "120" gives the minutes format with
     * "2". Other values, such as "90" or "0", give the seconds format with the whole value. A
     * non-numeric entry or a null list ends the loop through the catch, and the entries built so
     * far are returned.
     */
    private ArrayList<String> getScreenTimeoutString(DisplaySetting display){
        ArrayList<String> screenTimeoutArray = null;
        screenTimeoutArray = display.getScreenTimeoutList();
        int min;
        int sec;
        ArrayList<String> ScreenTimeoutStringList = new ArrayList<String>();
        try {
            for (int i = 0; i < screenTimeoutArray.size(); i++) {
                // Integer division splits the seconds into whole minutes and leftover seconds,
                // e.g. "150" gives min 2 and sec 30 and, through the min > 1 branch, the minutes
                // format with "2".
                min = Integer.parseInt(screenTimeoutArray.get(i))/60;
                sec = Integer.parseInt(screenTimeoutArray.get(i))%60;
                if (min == 0 && sec > 0) {
                    ScreenTimeoutStringList.add(String.format(getActivity().getString(R.string.screen_timeout_time_format_seconds), Integer.toString(sec)));
                } else if (min == 1 && sec == 0) {
                    ScreenTimeoutStringList.add(getActivity().getString(R.string.screen_timeout_time_format_minute));
                } else if (min > 1){
                    ScreenTimeoutStringList.add(String.format(getActivity().getString(R.string.screen_timeout_time_format_minutes), Integer.toString(min)));
                } else {
                    ScreenTimeoutStringList.add(String.format(getActivity().getString(R.string.screen_timeout_time_format_seconds), Integer.toString(min * 60 + sec)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ScreenTimeoutStringList;
    }

    /**
     * Returns the id read by the most recent onStart of any instance, or 0 if none has run, since
     * the field is static.
     */
    public static int getActionId() {
        return mId;
    }

    @Override
    public void setUpButtonListener() {
        Log.d(TAG, "setUpButtonListener");
        setNavigationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu 10 leaves the id empty, so its Up button logs nothing.
                if (!TextUtils.isEmpty(mScreenId)) {
                    SALogUtil.insertSALog(mScreenId, 1000L, "Up button");
                }

                if (mId == 20 && mMenu == 9) {
                    FullSettingsUtil.setIsLaunch(true);
                    Log.i(TAG, "closeScreen ACTION_LAUNCH_LONGPRESS first :: "+FullSettingsUtil.isIsLaunch());
                }

                getActivity().finish();
            }
        });
    }

    /**
     * Only the press-and-hold screen syncs; it sends the adapter's selected position first and
     * then the switch state, each as a string such as "3" or "false".
     */
    private void saveAndSendInfo() {
        if (mMenu == 9) {
            Log.d(TAG, "Selected Item Position : "+mAdapter.selectedItem);
            HostManagerInterface.getInstance().settingSync(21, "appID", "pressAndHold", String.valueOf(mAdapter.selectedItem));
            HostManagerInterface.getInstance().settingSync(21, "pressAndHoldKeyenabled", "pressAndHold", String.valueOf(mMasterSwitch.isChecked()));
        }
    }
}
