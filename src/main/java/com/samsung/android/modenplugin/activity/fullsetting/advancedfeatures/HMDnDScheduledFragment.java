/*
 * Runs a settings screen where the user switches a scheduled mode on or off and sets its start
 * time, end time and days of the week. The "menu" extra of the hosting activity's intent picks the
 * mode: 11 is Do Not Disturb and 12 is Low Brightness, and each mode reads and writes its own
 * fields of the shared AdvancedFeatures object. onCreateView inflates the layout and reads the
 * stored enabled flag, and onStart looks the views up through the activity and then registers a
 * main-looper handler. When that handler gets message 9900 it runs updateSettingValue, which fills
 * the UI and wires the master switch. User edits change the hour and minute fields, savedDays and
 * the saved time strings, and onStop sends them to the host manager through saveAndSendInfo.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.picker.app.SeslTimePickerDialog;
import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.setting.FullSettingLog;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.IBackPressListener;
import com.samsung.android.modenplugin.activity.OnSingleClickListener;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.activity.setting.BandSettingsUtils;
import com.samsung.android.modenplugin.activity.setting.SettingsTimePickerDialog;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class HMDnDScheduledFragment extends GearSettingFragment
        implements View.OnClickListener, IBackPressListener {
    private static final String TAG = HMDnDScheduledFragment.class.getSimpleName();
    private View mRootView;
    /**
     * The seven day toggles in on-screen order. Index 0 is the first day of the week given by
     * HostManagerUtils.getStartDayOfWeek, so the weekday a button stands for depends on that
     * setting. After every restyle the text of mDayButton_01 is set back to sunday_item_dnd.
     */
    private ToggleButton mDayButton_01;
    private ToggleButton mDayButton_02;
    private ToggleButton mDayButton_03;
    private ToggleButton mDayButton_04;
    private ToggleButton mDayButton_05;
    private ToggleButton mDayButton_06;
    private ToggleButton mDayButton_07;
    /**
     * Highlight images for the day buttons. The declarations of _05 and _06 are out of order, but
     * mButtonBackGround lists the images by index, so mButtonBackGround[i] belongs to
     * mButtonList[i].
     */
    private ImageView mImageView_01;
    private ImageView mImageView_02;
    private ImageView mImageView_03;
    private ImageView mImageView_04;
    private ImageView mImageView_06;
    private ImageView mImageView_05;
    private ImageView mImageView_07;
    private SeslTimePicker mTimePicker;
    private RelativeLayout mDayGroup;
    private TextView mHelpView;
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000). isCurrentTimeIncluded adds it to push a
     * window past midnight.
     */
    private static final long ONE_DAY = 86400000;
    private SwitchCompat mMasterSwitch;
    private RelativeLayout mSwitchLayout;
    private SettingSingleTextWithSwitchItem mEnalbedTextView;
    private SettingDoubleTextItem mStartTextView;
    private SettingDoubleTextItem mEndTextView;
    /**
     * Schedule bounds on a 24-hour clock, all starting at 0. updateUI parses them from the host's
     * "hour:minute" strings and the pickers overwrite them. getEndTimeString,
     * isCurrentTimeIncluded and startTimePicker read them, so an unset schedule opens its pickers
     * at 00:00.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;
    /**
     * Separator of the stored day list, for example "0,2,4". Each entry is a day number from 0 to
     * 6.
     */
    private static final String DAY_SEPERATE = ",";
    /**
     * Holds the most recent split of a day list. updateUI and setDefaultDaysForNotChecked
     * overwrite it, and it is only read inside the method that set it.
     */
    private String[] days = null;
    /**
     * Built in onStart on every start. Every day-button loop in this class expects both arrays to
     * hold seven entries in matching order.
     */
    private ToggleButton[] mButtonList;
    private ImageView[] mButtonBackGround;
    private AdvancedFeatures mAdvancedFeatures = null;
    /**
     * 11 for Do Not Disturb and 12 for Low Brightness. It is read from the intent extra "menu" in
     * onCreateView and again in onStart, and getInt gives 0 when the key is missing. Most branches
     * test only for 11, so any other value takes the Low Brightness path.
     */
    private int mMenu;
    /**
     * Cached enabled state for each mode. onCreateView sets it and the switch listener updates it.
     * updateUI uses the cached value rather than re-parsing the host's string, and onClick lets
     * day buttons act only while the flag for the current mode is true.
     */
    private boolean isLBEnabled;
    private boolean isDNDEnabled;
    /**
     * These three values are what saveAndSendInfo sends. The times are taken from the host in
     * updateUI or written as "HH:mm" by the pickers, and the days are the comma-separated list
     * built by sendDayInfo or the default list.
     */
    private String saveStartTime;
    private String saveEndTime;
    private String savedDays;
    /**
     * Controls only the Do Not Disturb branch of saveAndSendInfo. It starts true and onCreateView
     * sets it false when the DND schedule was off. The switch row tap and the check-change
     * listener set it back to true, and the Low Brightness branch never reads it.
     */
    private boolean mIsUserChanged = true;

    @Override
    public void onStop() {
        // Because sending happens on every stop, leaving the screen or moving the app to the
        // background pushes the current values to the host.
        super.onStop();
        Log.i(TAG, "onStop() called");
        saveAndSendInfo();
    }

    /**
     * When the switch is on, it sends the start time, the end time and the day list with
     * settingSyncWithSendAttr, and then the enabled flag with settingSync. When the switch is off,
     * only the enabled flag "false" is sent. A mMenu value other than 11 or 12 sends nothing at
     * all.
     */
    private void saveAndSendInfo() {
        Log.w(TAG, "mIsUserChanged  :: " + mIsUserChanged + "savedDays : " + savedDays +
                "   saveStartTime : " + saveStartTime + "  saveEndTime" + saveEndTime + " switch :" +
                mMasterSwitch.isChecked() + "  isCurrentTimeIncluded :" + isCurrentTimeIncluded());
        if (mMenu == 11) { // Do Not Disturb scheduled
            // A DND schedule that was off when the screen opened sends nothing, unless the switch
            // row or the check-change listener has set the flag again since.
            if (mIsUserChanged) {
                if (mMasterSwitch.isChecked()) {
                    HostManagerInterface.getInstance().settingSyncWithSendAttr(21, "startTime", "dndScheduled", saveStartTime, 3);
                    HostManagerInterface.getInstance().settingSyncWithSendAttr(21, "endTime", "dndScheduled", saveEndTime, 3);
                    HostManagerInterface.getInstance().settingSyncWithSendAttr(21, "day", "dndScheduled", savedDays, 3);
                    HostManagerInterface.getInstance().settingSync(21, "enabled", "dndScheduled",
                            String.valueOf(mMasterSwitch.isChecked()));
                } else {
                    HostManagerInterface.getInstance().settingSync(21, "enabled", "dndScheduled",
                            String.valueOf(mMasterSwitch.isChecked()));
                }
            }
        } else if (mMenu == 12) { // Low Brightness scheduled
            if (mMasterSwitch.isChecked()) {
                HostManagerInterface.getInstance().settingSyncWithSendAttr(21, "lbstartTime", "lowBrightnessScheduled", saveStartTime, 3);
                HostManagerInterface.getInstance().settingSyncWithSendAttr(21, "lbendTime", "lowBrightnessScheduled", saveEndTime, 3);
                HostManagerInterface.getInstance().settingSyncWithSendAttr(21, "lbday", "lowBrightnessScheduled", savedDays, 3);
                HostManagerInterface.getInstance().settingSync(21, "lbenabled", "lowBrightnessScheduled",
                        String.valueOf(mMasterSwitch.isChecked()));
            } else {
                HostManagerInterface.getInstance().settingSync(21, "lbenabled", "lowBrightnessScheduled",
                        String.valueOf(mMasterSwitch.isChecked()));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {

        // Only inflation happens here. The views are looked up later in onStart through the
        // activity, so they are not available yet in this method.
        mRootView = inflater.inflate(R.layout.dnd_scheduled, container, false);

        // If the host has no AdvancedFeatures yet, neither enabled flag is read and both stay
        // false. Later, updateSettingValue sees the null and finishes the activity.
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (mAdvancedFeatures != null && getActivity() != null) {
            if (getActivity() != null) {
                // With no intent or no extras the activity is finished. mMenu then stays 0, and
                // the else branch below treats that as Low Brightness.
                if (getActivity().getIntent() == null || getActivity().getIntent().getExtras() == null) {
                    getActivity().finish();
                } else {
                    mMenu = getActivity().getIntent().getExtras().getInt("menu");
                }
            } else {
                getActivity().finish();
            }
            if (mMenu == 11) { // Do Not Disturb scheduled
                isDNDEnabled = Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled());
                // A DND schedule that starts off is marked unchanged, so closing the screen
                // without touching the switch leaves the host's DND values alone.
                if (!isDNDEnabled) {
                    mIsUserChanged = false;
                }
            } else { // Low Brightness scheduled
                isLBEnabled = Boolean.parseBoolean(mAdvancedFeatures.getIsLBScheduledEnabled());
            }
        }
        // The same "233" string is passed to every SALogUtil.insertSALog call in this class.
        setUpButtonListener("233");
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeats the intent check from onCreateView, so mMenu is set again before the help text
        // below depends on it.
        if (getActivity() != null) {
            if (getActivity().getIntent() == null || getActivity().getIntent().getExtras() == null) {
                getActivity().finish();
            } else {
                mMenu = getActivity().getIntent().getExtras().getInt("menu");
            }
        } else {
            getActivity().finish();
        }
        // These lookups go through getActivity().findViewById, so the view inflated in
        // onCreateView must already be attached to the activity when onStart runs.
        mEnalbedTextView = getActivity().findViewById(R.id.dnd_scheduled_switch);
        mSwitchLayout = getActivity().findViewById(R.id.switch_container);
        mMasterSwitch = getActivity().findViewById(R.id.switch_btn);
        mStartTextView = getActivity().findViewById(R.id.dnd_scheduled_starttime);
        mEndTextView = getActivity().findViewById(R.id.dnd_scheduled_endtime);
        mHelpView = getActivity().findViewById(R.id.dnd_scheduled_help);

        mDayGroup = getActivity().findViewById(R.id.day_layout);
        mDayButton_01 = getActivity().findViewById(R.id.day_0);
        mDayButton_02 = getActivity().findViewById(R.id.day_1);
        mDayButton_03 = getActivity().findViewById(R.id.day_2);
        mDayButton_04 = getActivity().findViewById(R.id.day_3);
        mDayButton_05 = getActivity().findViewById(R.id.day_4);
        mDayButton_06 = getActivity().findViewById(R.id.day_5);
        mDayButton_07 = getActivity().findViewById(R.id.day_6);

        // The array order follows the layout ids day_0 to day_6, which onClick maps to indexes 0
        // to 6.
        mButtonList = new ToggleButton[]{mDayButton_01, mDayButton_02, mDayButton_03,
                mDayButton_04, mDayButton_05, mDayButton_06, mDayButton_07};
        mImageView_01 = getActivity().findViewById(R.id.day_0_image);
        mImageView_02 = getActivity().findViewById(R.id.day_1_image);
        mImageView_03 = getActivity().findViewById(R.id.day_2_image);
        mImageView_04 = getActivity().findViewById(R.id.day_3_image);
        mImageView_05 = getActivity().findViewById(R.id.day_4_image);
        mImageView_06 = getActivity().findViewById(R.id.day_5_image);
        mImageView_07 = getActivity().findViewById(R.id.day_6_image);

        mButtonBackGround = new ImageView[]{mImageView_01, mImageView_02, mImageView_03,
                mImageView_04, mImageView_05, mImageView_06, mImageView_07};

        mStartTextView.setOnClickListener(this);
        mEndTextView.setOnClickListener(this);

        // bringToFront raises each toggle above its sibling views inside the parent layout, so it
        // is drawn and touched above the highlight images.
        for (ToggleButton dayButton : mButtonList) {
            dayButton.setOnClickListener(this);
            dayButton.bringToFront();
        }

        initActionBar(getString(R.string.turn_on_as_scheduled_title_text));
        // Only the help text differs by mode here. The action-bar title string is the same for
        // both modes.
        if (mMenu == 12) { // Low Brightness scheduled
            mHelpView.setText(R.string.turn_on_lb_as_scheduled_help_text);
        }
        // Registered last, so a host update that calls updateUI finds every view field and both
        // arrays already set.
        addSettingHandler();
    }

    /**
     * Handles host messages on the main thread. Message 9900 reloads the settings, with FROM_WHERE
     * set to 1 only for the length of that call. Message 9903 finishes the activity when the
     * "result" category is "all" or "advancedfeatures". Message 9902 shows the during-call toast,
     * and any other code is ignored.
     */
    private void addSettingHandler() {
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9900:
                        FROM_WHERE = 1;
                        updateSettingValue();
                        FROM_WHERE = 0;
                        break;
                    case 9903:
                        mCategory = msg.getData().getString("result");
                        if (mCategory != null && (mCategory.equals("all") || mCategory.equals("advancedfeatures")) && getActivity() != null) {
                            getActivity().finish();
                        }
                        break;
                    case 9902:
                        showDuringCallToast();
                        break;
                }
            }
        };
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    /**
     * Called on every updateSettingValue. Each set*Listener call replaces the earlier listener, so
     * repeated updates do not stack them. A tap on the row flips the switch, and that flip fires
     * the check-change listener below.
     */
    private void setSwitchOnClick() {
        mSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsUserChanged = true;
                mMasterSwitch.setChecked(!mMasterSwitch.isChecked());
            }
        }
        );

        mMasterSwitch.setClickable(true);

        // In both modes, turning on stores "true" in AdvancedFeatures, shows a toast, fills all
        // seven days if none are saved, and enables the controls. Turning off stores "false" and
        // dims the controls. The listener also fires when sendDayInfo turns the switch off in
        // code.
        mMasterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (mMenu == 11) { // Do Not Disturb scheduled
                    mIsUserChanged = true;
                    if (mMasterSwitch.isChecked()) { // on
                        isDNDEnabled = true;
                        mEnalbedTextView.setText(R.string.on_text);
                        mAdvancedFeatures.setIsDndScheduledEnabled("true");
                        Log.w(TAG, "isCurrentTimeIncluded  : " + isCurrentTimeIncluded());
                        // The toast is chosen before any default days are set. With no day
                        // checked, isCurrentTimeIncluded is false, so TYPE1 shows.
                        showToast(isCurrentTimeIncluded() ? TOASTTYPE.TYPE2 : TOASTTYPE.TYPE1);

                        // If no day were saved, an enabled schedule would have no days. Defaulting
                        // to "0,1,2,3,4,5,6" checks every button.
                        if (TextUtils.isEmpty(savedDays)) {
                            setDefaultDaysForNotChecked();
                        }
                        updateMenuStatus(true);
                    } else { // off
                        isDNDEnabled = false;
                        mEnalbedTextView.setText(R.string.off_text);
                        mAdvancedFeatures.setIsDndScheduledEnabled("false");
                        updateMenuStatus(false);
                    }
                    Log.w(TAG, "savedDay  : " + savedDays);
                    // The logged value describes the new state, so "Off->On" is sent when the
                    // switch is now checked.
                    SALogUtil.insertSALog("233", 2192L, "DND Schedule_Switch", mMasterSwitch.isChecked() ? "Off->On" : "On->Off");

                } else { // Low Brightness scheduled
                    // The Low Brightness path does not touch mIsUserChanged, because its save
                    // branch never reads it.
                    if (mMasterSwitch.isChecked()) { // on
                        isLBEnabled = true;
                        mEnalbedTextView.setText(R.string.on_text);
                        mAdvancedFeatures.setIsLBScheduledEnabled("true");
                        Log.w(TAG, "isCurrentTimeIncluded LB : " + isCurrentTimeIncluded());
                        showToast(isCurrentTimeIncluded() ? TOASTTYPE.TYPE2 : TOASTTYPE.TYPE1);
                        if (TextUtils.isEmpty(savedDays)) {
                            setDefaultDaysForNotChecked();
                        }
                        updateMenuStatus(true);
                    } else { // off
                        isLBEnabled = false;
                        mEnalbedTextView.setText(R.string.off_text);
                        mAdvancedFeatures.setIsLBScheduledEnabled("false");
                        updateMenuStatus(false);
                    }
                }
            }


        });
    }

    /**
     * The time rows open a picker right away. Day toggles get an index from 0 to 6 and are handled
     * only while the current mode's schedule is enabled and its host value is non-null. By the
     * time onClick runs, the ToggleButton has already flipped its checked state, and
     * onClickDayButton reads that new state.
     */
    @Override
    public void onClick(View view) {
        Log.i(TAG, "onClick");
        int index = -1;
        switch (view.getId()) {
            case R.id.dnd_scheduled_starttime:
                startTimePicker(TIMEPICKERTYPE.START);
                break;
            case R.id.dnd_scheduled_endtime:
                startTimePicker(TIMEPICKERTYPE.END);
                break;
            case R.id.day_0:
                index = 0;
                break;
            case R.id.day_1:
                index = 1;
                break;
            case R.id.day_2:
                index = 2;
                break;
            case R.id.day_3:
                index = 3;
                break;
            case R.id.day_4:
                index = 4;
                break;
            case R.id.day_5:
                index = 5;
                break;
            case R.id.day_6:
                index = 6;
                break;
        }

        if (index != -1) {
            if (mMenu == 11) { // Do Not Disturb scheduled
                if (mAdvancedFeatures != null && mAdvancedFeatures.getIsDndScheduledEnabled() != null && isDNDEnabled) {
                    onClickDayButton(view, index);
                }
            } else { // Low Brightness scheduled
                if (mAdvancedFeatures != null && mAdvancedFeatures.getIsLBScheduledEnabled() != null && isLBEnabled) {
                    onClickDayButton(view, index);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Adds FLAG_DIM_BEHIND to the activity window each time the fragment pauses.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * A checked button shows its highlight image with the check animation and bold white text. An
     * unchecked button hides the image with the uncheck animation and gets normal,
     * description-colored text. sendDayInfo then rebuilds and stores the day list. The TYPE2 toast
     * shows only when now falls inside the window and the tapped button is today's button and is
     * checked.
     */
    private void onClickDayButton(View view, int index) {
        Animation checkanim = AnimationUtils.loadAnimation(getActivity(), R.anim.day_check_anim);
        Animation uncheckanim = AnimationUtils.loadAnimation(getActivity(), R.anim.day_uncheck_anim);

        if (mButtonList[index].isChecked()) {
            mButtonBackGround[index].startAnimation(checkanim);
            mButtonBackGround[index].setVisibility(View.VISIBLE);
            Typeface font = Typeface.defaultFromStyle(Typeface.BOLD);
            mButtonList[index].setTextColor(getResources().getColor(R.color.normal_text_color_white));
            mDayButton_01.setTextColor(getResources().getColor(R.color.sunday_item_dnd));
            mButtonList[index].setTypeface(font);
            mButtonList[index].bringToFront();
            mButtonList[index].invalidate();
        } else {
            mButtonBackGround[index].startAnimation(uncheckanim);
            mButtonBackGround[index].setVisibility(View.GONE);

            Typeface font = Typeface.defaultFromStyle(Typeface.NORMAL);
            mButtonList[index].setTypeface(font);
            mButtonList[index].setTextColor(getResources().getColor(R.color.one_ui_3x_description_color));
            mDayButton_01.setTextColor(getResources().getColor(R.color.sunday_item_dnd));
            mButtonList[index].bringToFront();
            mButtonList[index].invalidate();
        }
        // Sending has to follow the restyle because sendDayInfo may turn the switch off when the
        // last day was unchecked, and that call to updateMenuStatus restyles the buttons again.
        sendDayInfo();
        if (isCurrentTimeIncluded() && isTodaySelected(view.getId())) {
            showToast(TOASTTYPE.TYPE2);
        }
    }

    @Override
    protected void updateSettingValue() {
        // Fetches AdvancedFeatures from the host again. With data and an attached activity it
        // refreshes the UI and only then attaches the switch listeners, so on the first run the
        // setChecked calls inside updateUI do not fire a listener. With no data the activity is
        // finished.
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        if (mAdvancedFeatures != null && getActivity() != null) {
            updateUI();
            setSwitchOnClick();
        } else if (mAdvancedFeatures == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    protected void updateUI() {
        // Fills the screen in this order: parse the times, label the day buttons, check the saved
        // days, restyle the unchecked days, then set the switch, the help text and the time rows.
        // Each step reads the fields set by the step before it.
        Log.i(TAG, "updateUI()");
        String startTimeString = null;
        String endTimeString = null;
        int firstDay = 0;
        if (mMenu == 11) { // Do Not Disturb scheduled
            startTimeString = mAdvancedFeatures.getDnDStartTime();
            endTimeString = mAdvancedFeatures.getDnDEndTime();
        } else { // Low Brightness scheduled
            startTimeString = mAdvancedFeatures.getLBStartTime();
            endTimeString = mAdvancedFeatures.getLBEndTime();
        }
        try {
            if (startTimeString != null) {
                // Example: "22:30" gives startHour 22 and startMinute 30. A string with no ':'
                // throws inside the try. Because both times share one try, a failure in the start
                // time also skips the end time, and any value not parsed keeps its earlier number.
                String[] startTime = startTimeString.split(":");
                startHour = Integer.parseInt(startTime[0]);
                startMinute = Integer.parseInt(startTime[1]);
            }

            if (endTimeString != null) {
                String[] endTime = endTimeString.split(":");
                endHour = Integer.parseInt(endTime[0]);
                endMinute = Integer.parseInt(endTime[1]);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        // Day numbers run from 0 to 6, so one is subtracted from the start day. Button i shows day
        // (firstDay + i) % 7. For example, with firstDay 1, button 0 shows DAYS[1] and button 6
        // shows DAYS[0].
        firstDay = HostManagerUtils.getStartDayOfWeek() - 1;
        for (int i = 0; i < 7; i++) {
            int index = (firstDay + i) % 7;
            String sDay = getResources().getString(HostManagerUtils.DAYS[index]);
            try {
                SpannableString span = new SpannableString(sDay);
                mButtonList[i].setTextOn(span);
                mButtonList[i].setTextOff(span);
                mButtonList[i].setText(span);
                setLargeTextSize(getActivity(), mButtonList[i],
                        getResources().getDimensionPixelSize(R.dimen.day_text_size));
            } catch (NoSuchMethodError e) {
            }
        }
        // Every button is cleared first, so a day the host no longer lists does not stay checked
        // from an earlier update.
        for (int i = 0; i < mButtonList.length; i++) {
            mButtonList[i].setChecked(false);
        }

        if (mMenu == 11) { // Do Not Disturb scheduled
            if (!TextUtils.isEmpty(mAdvancedFeatures.getDnDDate())) {
                savedDays = mAdvancedFeatures.getDnDDate();
                days = mAdvancedFeatures.getDnDDate().split(DAY_SEPERATE);
                if (days != null) {
                    for (int i = 0; i < days.length; i++) {
                        // This reverses the label mapping: stored day d goes to button (d -
                        // firstDay + 7) % 7. For example, with firstDay 1, day 0 goes to button 6
                        // and day 1 goes to button 0. A non-numeric entry makes parseInt throw out
                        // of updateUI.
                        int index = (Integer.parseInt(days[i]) - firstDay + 7) % 7;
                        mButtonList[index].setChecked(true);
                        mButtonBackGround[index].setVisibility(View.VISIBLE);
                        // Bold white styling is applied here only while the day group is enabled.
                        // Otherwise the call to updateMenuStatus further down gives checked
                        // buttons normal weight and white text.
                        if (mDayGroup.isEnabled()) {
                            Typeface font = Typeface.defaultFromStyle(Typeface.BOLD);
                            mButtonList[index].setTypeface(font);
                            mButtonList[index].setTextColor(getResources().getColor(R.color.normal_text_color_white));
                            mDayButton_01.setTextColor(getResources().getColor(R.color.sunday_item_dnd));
                        }
                    }
                }
            }
        } else { // Low Brightness scheduled
            if (!TextUtils.isEmpty(mAdvancedFeatures.getLBDate())) {
                savedDays = mAdvancedFeatures.getLBDate();
                days = mAdvancedFeatures.getLBDate().split(DAY_SEPERATE);
                if (days != null) {
                    for (int i = 0; i < days.length; i++) {
                        int index = (Integer.parseInt(days[i]) - firstDay + 7) % 7;
                        mButtonList[index].setChecked(true);
                        mButtonBackGround[index].setVisibility(View.VISIBLE);
                        if (mDayGroup.isEnabled()) {
                            Typeface font = Typeface.defaultFromStyle(Typeface.BOLD);
                            mButtonList[index].setTypeface(font);
                            mButtonList[index].setTextColor(getResources().getColor(R.color.normal_text_color_white));
                            mDayButton_01.setTextColor(getResources().getColor(R.color.sunday_item_dnd));
                        }
                    }
                }
            }
        }

        // Every button still unchecked gets the plain look and a hidden highlight, so the screen
        // shows only the days just loaded.
        for (int i = 0; i < mButtonList.length; i++) {
            if (!mButtonList[i].isChecked()) {
                mButtonBackGround[i].setVisibility(View.GONE);

                Typeface font = Typeface.defaultFromStyle(Typeface.NORMAL);
                mButtonList[i].setTypeface(font);
                mButtonList[i].setTextColor(getResources().getColor(R.color.one_ui_3x_description_color));
                mDayButton_01.setTextColor(getResources().getColor(R.color.sunday_item_dnd));
            }
        }

        // The switch and help text follow the cached flag, not the value just fetched. The time
        // rows are filled only when the host's enabled value is non-null.
        if (mMenu == 11) { // Do Not Disturb scheduled
            if (mAdvancedFeatures.getIsDndScheduledEnabled() != null) {
                if (isDNDEnabled) {
                    mMasterSwitch.setChecked(true);
                    mEnalbedTextView.setText(R.string.on_text);
                    updateMenuStatus(true);
                    // For DND, the scheduled help text is set only when now falls inside the
                    // window. Otherwise the help view keeps the text it already had.
                    if (isCurrentTimeIncluded()) {
                        mHelpView.setText(R.string.turn_on_as_scheduled_help_text);
                    }
                } else {
                    mMasterSwitch.setChecked(false);
                    mEnalbedTextView.setText(R.string.off_text);
                    updateMenuStatus(false);
                }

                if (mAdvancedFeatures.getDnDStartTime() != null) {
                    saveStartTime = mAdvancedFeatures.getDnDStartTime();
                    // The start row formats the host's string directly. The end row uses
                    // getEndTimeString, which relies on the startHour, startMinute, endHour and
                    // endMinute fields parsed above.
                    mStartTextView.setSubText(getStartTime(mAdvancedFeatures.getDnDStartTime()));
                    mStartTextView.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
                }
                if (mAdvancedFeatures.getDnDEndTime() != null) {
                    saveEndTime = mAdvancedFeatures.getDnDEndTime();
                    mEndTextView.setSubText(getEndTimeString());
                    mEndTextView.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
                }
            }
        } else { // Low Brightness scheduled
            if (mAdvancedFeatures.getIsLBScheduledEnabled() != null) {
                if (isLBEnabled) {
                    mMasterSwitch.setChecked(true);
                    mEnalbedTextView.setText(R.string.on_text);
                    updateMenuStatus(true);

                    // For Low Brightness, the help text is set whenever the schedule is enabled,
                    // whatever the current time.
                    mHelpView.setText(R.string.turn_on_lb_as_scheduled_help_text);
                } else {
                    mMasterSwitch.setChecked(false);
                    mEnalbedTextView.setText(R.string.off_text);
                    updateMenuStatus(false);
                }
                if (mAdvancedFeatures.getLBStartTime() != null) {
                    saveStartTime = mAdvancedFeatures.getLBStartTime();
                    mStartTextView.setSubText(getStartTime(mAdvancedFeatures.getLBStartTime()));
                    mStartTextView.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
                }
                if (mAdvancedFeatures.getLBEndTime() != null) {
                    saveEndTime = mAdvancedFeatures.getLBEndTime();
                    mEndTextView.setSubText(getEndTimeString());
                    mEndTextView.setSubTextColor(getActivity().getResources().getColor(R.color.gm_color_primary));
                }
            }
        }
    }

    public void setLargeTextSize(Context context, TextView textView, float sizeinSp) {
        // Limits font scaling to 1.2 times for the given size.
        setTextSize(context, textView, sizeinSp, 1.2f);
    }

    /**
     * Divides out the system font scale and applies at most maxScale in its place. Example: size
     * 30, fontScale 1.5 and maxScale 1.2 give 30 / 1.5 × 1.2 = 24, while fontScale 1.0 keeps 30.
     * The caller passes getDimensionPixelSize, so the value is in pixels.
     */
    private void setTextSize(Context context, TextView view, float sizeinSp,
                             float maxScale) {
        if (view != null) {
            float fontScale = context.getResources().getConfiguration().fontScale;
            float desiredScale = fontScale > maxScale ? maxScale : fontScale;
            float textSize = sizeinSp / fontScale * desiredScale;
            setTextSize(view, textSize);
        }
    }

    /**
     * Sets the size as raw pixels, rounded up, so 23.2 becomes 24. An exception from setTextSize
     * is logged and the view keeps its old size.
     */
    public void setTextSize(TextView textView, float textSize) {
        if (textView != null) {
            try {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Math.ceil(textSize));
            } catch (Exception e) {
                Log.w(TAG, "Exception " + e.getMessage());
                return;
            }
        }
    }

    /**
     * Opens the picker at the bound being edited, taken from the fields rather than the saved
     * strings.
     */
    private void startTimePicker(TIMEPICKERTYPE type) {
        int hours = 0;
        int minutes = 0;
        if (type.equals(TIMEPICKERTYPE.START)) {
            hours = startHour;
            minutes = startMinute;
        } else {
            hours = endHour;
            minutes = endMinute;
        }
        createSeSlTimePicker(type, hours, minutes);
    }

    /**
     * Formats an "hour:minute" string with the locale's best pattern for the system time skeleton,
     * on today's date. It ignores startHour and startMinute. A string without ':' or with
     * non-numeric parts throws from the array access or from parseInt.
     */
    private String getStartTime(String time) {
        Calendar calendar = Calendar.getInstance();
        String[] sTime = time.split(":");
        int hour = Integer.parseInt(sTime[0]);
        int minute = Integer.parseInt(sTime[1]);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat(
                DateFormat.getBestDateTimePattern(Locale.getDefault(), HostManagerUtils
                        .getSystemDateFormat(getActivity())),
                Locale.getDefault());
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Both times are placed on today's date in one Calendar, so their millisecond values differ
     * only by hour and minute. When the end is not after the start, the next_day string is added
     * in parentheses. For example, start 22:00 and end 07:00 give the formatted 07:00 followed by
     * " (next day text)". Equal times also count as the next day.
     */
    private String getEndTimeString() {
        SimpleDateFormat simpleDateFormat = null;
        simpleDateFormat = new SimpleDateFormat(
                DateFormat.getBestDateTimePattern(Locale.getDefault(), HostManagerUtils
                        .getSystemDateFormat(getActivity())),
                Locale.getDefault());

        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, startHour);
        c.set(Calendar.MINUTE, startMinute);
        Date start = c.getTime();
        long startTime = start.getTime();
        c.set(Calendar.HOUR_OF_DAY, endHour);
        c.set(Calendar.MINUTE, endMinute);
        Date end = c.getTime();
        long endTime = end.getTime();
        StringBuilder builder = new StringBuilder();
        String time = simpleDateFormat.format(end);
        builder.append(time);
        if (endTime <= startTime) {
            builder.append(" ");
            builder.append("(");
            builder.append(getResources().getString(R.string.next_day));
            builder.append(")");
        }
        Log.w(TAG, "getEndTimeString() -" + builder.toString());
        return builder.toString();
    }

    /**
     * Rebuilds the day list from the toggles. Button i stands for day (firstDay + i) % 7, and
     * daysNumbers is indexed by day, so the output is in ascending day order whatever day starts
     * the week. For example, with firstDay 1 and buttons 0 and 6 checked, days 1 and 0 are marked
     * and the output is "0,1".
     */
    private void sendDayInfo() {
        int[] daysNumbers = {-1, -1, -1, -1, -1, -1, -1, -1};
        ArrayList list = new ArrayList();
        StringBuilder builder = new StringBuilder();
        int firstDay = HostManagerUtils.getStartDayOfWeek() - 1;
        for (int i = 0; i < mButtonList.length; i++) {
            int index = (firstDay + i) % 7;
            if (mButtonList[i].isChecked()) {
                daysNumbers[index] = index;
            }
        }

        // Each checked day is added followed by a separator. The trailing separator is removed
        // below before the list is joined.
        for (int i = 0; i < mButtonList.length; i++) {
            if (daysNumbers[i] != -1) {
                list.add(String.valueOf(daysNumbers[i]));
                list.add(DAY_SEPERATE);
            }
        }
        // With no day checked, the switch is turned off. If it was on, this fires the check-change
        // listener, the host value becomes "false" and an empty day list is stored.
        if (list.size() > 0) {
            list.remove(list.size() - 1);

            Iterator<String> ar = (Iterator<String>) list.iterator();
            while (ar.hasNext()) {
                builder.append(ar.next());
            }
            Log.w(TAG, "days : " + builder.toString());
        } else {
            mMasterSwitch.setChecked(false);
            mEnalbedTextView.setText(R.string.common_off);
            updateMenuStatus(false);
        }

        // The list goes both into AdvancedFeatures and into savedDays, so updateUI and
        // saveAndSendInfo see the same value.
        if (mMenu == 11) { // Do Not Disturb scheduled
            mAdvancedFeatures.setDnDDate(builder.toString());
        } else { // Low Brightness scheduled
            mAdvancedFeatures.setLBDate(builder.toString());
        }
        savedDays = builder.toString();
        // Logs the day list and both saved times, joined by ';'.
        SALogUtil.insertSALog("233", 2193L, "DND Schedule", savedDays + ";" + saveStartTime + ";" + saveEndTime);
    }

    /**
     * Checks all seven days and sets savedDays to "0,1,2,3,4,5,6", using the same day-to-button
     * mapping as updateUI. It does not write the list into AdvancedFeatures: only savedDays
     * changes, and saveAndSendInfo sends it.
     */
    private void setDefaultDaysForNotChecked() {
        int firstDay = HostManagerUtils.getStartDayOfWeek() - 1;
        for (int i = 0; i < mButtonList.length; i++) {
            mButtonList[i].setChecked(false);
        }
        String days_temp = "0,1,2,3,4,5,6";
        savedDays = days_temp;
        days = days_temp.split(DAY_SEPERATE);
        if (days != null) {
            for (int i = 0; i < days.length; i++) {
                int index = (Integer.parseInt(days[i]) - firstDay + 7) % 7;
                mButtonList[index].setChecked(true);
                mButtonBackGround[index].setVisibility(View.VISIBLE);
                if (mDayGroup.isEnabled()) {
                    Typeface font = Typeface.defaultFromStyle(Typeface.BOLD);
                    mButtonList[index].setTypeface(font);
                    mButtonList[index].setTextColor(getResources().getColor(R.color.normal_text_color_white));
                    mDayButton_01.setTextColor(getResources().getColor(R.color.sunday_item_dnd));
                }
            }
        }

        // The restyling pass matches the end of updateUI. Here every button is checked, so the
        // pass changes nothing unless a button failed to check.
        for (int i = 0; i < mButtonList.length; i++) {
            if (!mButtonList[i].isChecked()) {
                mButtonBackGround[i].setVisibility(View.GONE);

                Typeface font = Typeface.defaultFromStyle(Typeface.NORMAL);
                mButtonList[i].setTypeface(font);
                mButtonList[i].setTextColor(getResources().getColor(R.color.one_ui_3x_description_color));
                mDayButton_01.setTextColor(getResources().getColor(R.color.sunday_item_dnd));
            }
        }
    }

    private boolean isCurrentTimeIncluded() {
        boolean result = false;
        // The day of week is read before hour and minute are changed, and only those two fields
        // are replaced for start and end. For a window that began yesterday evening, the button
        // tested is therefore today's, not the day the window started.
        Calendar currentTime = Calendar.getInstance();
        long current = currentTime.getTimeInMillis();
        int compareDayOfWeek = currentTime.get(Calendar.DAY_OF_WEEK);
        currentTime.set(Calendar.HOUR_OF_DAY, startHour);
        currentTime.set(Calendar.MINUTE, startMinute);
        Log.w(TAG, "start Hour : " + startHour + "// Minute : " + startMinute);
        long start = currentTime.getTimeInMillis();
        currentTime.set(Calendar.HOUR_OF_DAY, endHour);
        currentTime.set(Calendar.MINUTE, endMinute);
        Log.w(TAG, "start Hour : " + endHour + "// Minute : " + endMinute);
        long end = currentTime.getTimeInMillis();

        // Today's day number is DAY_OF_WEEK - 1 (1..7 → 0..6), mapped to its button through the
        // first day of the week as in updateUI. If that button is unchecked, the window never
        // counts as current.
        if (mButtonList[(compareDayOfWeek - HostManagerUtils.getStartDayOfWeek() + 7) % 7].isChecked()) {
            // Start and end are set on today's date and keep the current seconds. When end is not
            // after start, the window crosses midnight, so end is moved ahead by ONE_DAY, and
            // current too when it is before start. Example: for 22:00–07:00 checked at 03:00, the
            // test is 22:00 today ≤ 03:00 tomorrow ≤ 07:00 tomorrow, which is true. Both bounds
            // are inclusive.
            if (end <= start) {
                end += ONE_DAY;
                if (current < start) {
                    current += ONE_DAY;
                }
            }

            if (current >= start && current <= end) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Returns true only when view_id belongs to today's button, found as in isCurrentTimeIncluded,
     * and that button is checked.
     */
    private boolean isTodaySelected(int view_id) {
        // Maps today to its button index the same way updateUI maps day numbers to buttons.
        Calendar currentTime = Calendar.getInstance();
        int compareDayOfWeek = currentTime.get(Calendar.DAY_OF_WEEK);
        int todayIndex = (compareDayOfWeek - HostManagerUtils.getStartDayOfWeek() + 7) % 7;
        if (mButtonList[todayIndex].getId() == view_id) {
            if (mButtonList[todayIndex].isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enables or disables the day group, both time rows, the two dividers and every day button
     * together, setting alpha to 1.0 or 0.4. When HostManagerUtils.isNeat is true, the help view
     * gets no background and the day group gets rounded top corners. Otherwise the help view
     * alternates between top-rounded when enabled and fully rounded when disabled, and the day
     * group gets the list item color.
     */
    private void updateMenuStatus(boolean enable) {
        Log.w(TAG, "UpdateMenuStatus() - enable: " + enable);

        final float alpha;
        if (enable) {
            alpha = 1.0f;
        } else {
            alpha = 0.4f;
        }

        if (HostManagerUtils.isNeat(getActivity())) {
            mHelpView.setBackground(null);
            mDayGroup.setBackground(getResources().getDrawable(R.drawable.top_rounded_corner));
        } else {
            if (enable) {
                mHelpView.setBackground(getActivity().getDrawable(R.drawable.top_rounded_corner));
            } else {
                mHelpView.setBackground(getActivity().getDrawable(R.drawable.rounded_corner_shape));
            }
            mDayGroup.setBackground(getResources().getDrawable(R.color.daynight_dark_theme_list_item_color));
        }

        mDayGroup.setEnabled(enable);
        mDayGroup.setAlpha(alpha);

        mStartTextView.setEnabled(enable);
        mStartTextView.setAlpha(alpha);
        // The dividers are not kept in fields, so they are looked up through the activity on every
        // call.
        getActivity().findViewById(R.id.dnd_scheduled_day_divider).setEnabled(enable);
        getActivity().findViewById(R.id.dnd_scheduled_day_divider).setAlpha(alpha);
        getActivity().findViewById(R.id.dnd_scheduled_starttime_divider).setEnabled(enable);
        getActivity().findViewById(R.id.dnd_scheduled_starttime_divider).setAlpha(alpha);
        mEndTextView.setEnabled(enable);
        mEndTextView.setAlpha(alpha);

        // The time values keep the primary color in both states, and only the row alpha shows that
        // they are disabled.
        mStartTextView.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
        mEndTextView.setSubTextColor(getResources().getColor(R.color.gm_color_primary));

        for (ToggleButton button : mButtonList) {
            button.setEnabled(enable);
        }

        // When disabled, every day gets normal weight, checked days keep white text and unchecked
        // days get the description color. When enabled, only checked days are made bold and white,
        // and unchecked buttons keep their current style.
        for (ToggleButton button : mButtonList) {
            if (!enable) {
                Typeface tf = Typeface.defaultFromStyle(Typeface.NORMAL);
                button.setTypeface(tf);
                if (button.isChecked()) {
                    button.setTextColor(getResources().getColor(R.color.normal_text_color_white));
                } else {
                    button.setTextColor(getResources().getColor(R.color.one_ui_3x_description_color));
                }
            } else {
                if (button.isChecked()) {
                    Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
                    button.setTypeface(tf);
                    button.setTextColor(getResources().getColor(R.color.normal_text_color_white));
                }
            }
        }
        // Runs last, so the first button's color stays the same whatever the loop above set.
        mDayButton_01.setTextColor(getResources().getColor(R.color.sunday_item_dnd));
    }

    /**
     * TYPE1 is shown when the schedule is switched on while now is outside the window. TYPE2 is
     * shown whenever now falls inside the window after a change.
     */
    private enum TOASTTYPE {
        TYPE1,
        TYPE2
    }

    /**
     * Picks the message string by mode and type. A mMenu value other than 11 or 12 shows no toast.
     * FROM_WHERE appears only in the log line.
     */
    private void showToast(TOASTTYPE type) {
        String toastString = null;
        Log.w(TAG, "showToast : " + FROM_WHERE);
        if (mMenu == 11) { // Do Not Disturb scheduled
            if (type == TOASTTYPE.TYPE1) {
                toastString = getString(R.string.turn_on_as_scheduled_text_start_time);
            } else if (type == TOASTTYPE.TYPE2) {
                toastString = getString(R.string.turn_on_as_scheduled_help_text_end_time);
            }
            BandSettingsUtils.showToastWithSimpleText(getActivity(), toastString, Toast.LENGTH_LONG);
        } else if (mMenu == 12) { // Low Brightness scheduled
            if (type == TOASTTYPE.TYPE1) {
                toastString = getString(R.string.turn_on_now_lb_help_text_end_time);
            } else if (type == TOASTTYPE.TYPE2) {
                toastString = getString(R.string.turn_on_lb_as_scheduled_help_text_end_time);
            }
            BandSettingsUtils.showToastWithSimpleText(getActivity(), toastString, Toast.LENGTH_LONG);
        }
    }

    /**
     * Opens the library time picker at the given time, in 12- or 24-hour mode to match the device
     * setting. When a time is set, it stores the new hour and minute, shows the localized time,
     * and keeps a "HH:mm" copy for sending. If now falls inside the updated window, the TYPE2
     * toast shows.
     */
    private void createSeSlTimePicker(final TIMEPICKERTYPE type, int hour, int min) {
        Log.w(TAG, "createSeSlTimePicker() :hour " + hour + ",minute " + min);

        SeslTimePickerDialog dialog = new SeslTimePickerDialog(getActivity(), R.style.timePickerTheme, new SeslTimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(SeslTimePicker timePicker, int hour, int minute) {
                Log.w(TAG, "onTimeSet() hour: " + hour + ",minute: " + minute);

                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);

                SimpleDateFormat simpleDateFormat = null;
                SimpleDateFormat simpleSaveDateFormat = null;
                simpleDateFormat = new SimpleDateFormat(
                        DateFormat.getBestDateTimePattern(
                                Locale.getDefault(), HostManagerUtils
                                        .getSystemDateFormat(getActivity())),
                        Locale.getDefault());
                // With Locale.US the saved digits do not follow the user's locale, so the value
                // sent is always in the "07:05" form.
                simpleSaveDateFormat = new SimpleDateFormat("HH:mm", Locale.US);

                String time = simpleDateFormat.format(c.getTime());
                String saveTime = simpleSaveDateFormat.format(c.getTime());

                Log.w(TAG, "time: " + time + ", savedTime: " + saveTime);

                if (type.equals(TIMEPICKERTYPE.START)) {
                    startHour = hour;
                    startMinute = minute;
                    Log.w(TAG, "start time : hour :" + hour + "// minute :" + minute);
                    mStartTextView.setSubText(time);
                    mStartTextView.setSubTextColor(getActivity().getResources()
                            .getColor(R.color.gm_color_primary));
                    // A new start time can add or remove the next-day mark on the end row, so that
                    // row is recomputed as well.
                    mEndTextView.setSubText(getEndTimeString());
                    mEndTextView.setSubTextColor(getActivity().getResources()
                            .getColor(R.color.gm_color_primary));

                    saveStartTime = saveTime;
                } else {
                    endHour = hour;
                    endMinute = minute;
                    Log.w(TAG, "end time : hour :" + hour + "// minute :" + minute);
                    mEndTextView.setSubText(getEndTimeString());
                    mEndTextView.setSubTextColor(getActivity().getResources()
                            .getColor(R.color.gm_color_primary));

                    saveEndTime = saveTime;
                }
                if (isCurrentTimeIncluded()) {
                    showToast(TOASTTYPE.TYPE2);
                }
            }
        }, hour, min,
                android.text.format.DateFormat.is24HourFormat(getActivity()));
        // Sets the picker window background before showing it.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_drawable_inset);
        dialog.show();
    }

    /**
     * Handles the same steps as createSeSlTimePicker, but uses SettingsTimePickerDialog. On Done
     * it reads the hour and minute from that dialog, applies them and dismisses it.
     */
    private void createSeSlTimePickerDialog(final TIMEPICKERTYPE type, int hour, int min) {
        FullSettingLog.d(TAG, "createSeSlTimePickerDialog() :hour " + hour + ",minute " + min);
        final SettingsTimePickerDialog timePicker = new SettingsTimePickerDialog(getContext());
        timePicker.createDialog(hour, min);
        timePicker.setDoneButtonListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int hour = timePicker.getHour();
                int minute = timePicker.getMinute();
                FullSettingLog.d(TAG, "OnSingleClickListener() hour: " + hour + ", minute: " + minute);

                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);

                SimpleDateFormat simpleDateFormat = null;
                SimpleDateFormat simpleSaveDateFormat = null;
                simpleDateFormat = new SimpleDateFormat(
                        DateFormat.getBestDateTimePattern(
                                Locale.getDefault(), HostManagerUtils
                                        .getSystemDateFormat(getActivity())),
                        Locale.getDefault());
                simpleSaveDateFormat = new SimpleDateFormat("HH:mm", Locale.US);

                String time = simpleDateFormat.format(c.getTime());
                String saveTime = simpleSaveDateFormat.format(c.getTime());

                FullSettingLog.d(TAG, "time: " + time + ", savedTime: " + saveTime);

                if (type.equals(TIMEPICKERTYPE.START)) {
                    startHour = hour;
                    startMinute = minute;
                    FullSettingLog.d(TAG, "start time : hour :" + hour + "// minute :" + minute);
                    mStartTextView.setSubText(time);
                    mStartTextView.setSubTextColor(getActivity().getResources()
                            .getColor(R.color.gm_color_primary));
                    mEndTextView.setSubText(getEndTimeString());
                    mEndTextView.setSubTextColor(getActivity().getResources()
                            .getColor(R.color.gm_color_primary));

                    saveStartTime = saveTime;
                } else {
                    endHour = hour;
                    endMinute = minute;
                    FullSettingLog.d(TAG, "end time : hour :" + hour + "// minute :" + minute);
                    mEndTextView.setSubText(getEndTimeString());
                    mEndTextView.setSubTextColor(getActivity().getResources()
                            .getColor(R.color.gm_color_primary));

                    saveEndTime = saveTime;
                }
                if (isCurrentTimeIncluded()) {
                    showToast(TOASTTYPE.TYPE2);
                }

                // Dismisses only after the fields and rows have been updated, because the values
                // are read from the dialog above.
                timePicker.dismiss();
            }
        });
    }

    /**
     * Bottom-anchored dialog without a title that hosts a DNDTimePicker. It writes into the same
     * fields of the outer fragment as the other pickers, including the outer mTimePicker. Done
     * reads the picker, converts the time to a 24-hour clock and calls setTime, while Cancel only
     * dismisses.
     */
    private class DNDDialog extends Dialog {
        private Context mContext;
        private TIMEPICKERTYPE mType;
        DNDTimePicker mDNDTimePicker;
        private int mHour;
        private int mMin;

        public DNDDialog(Context context, TIMEPICKERTYPE type, int hour, int min) {
            super(context);
            mContext = context;
            mType = type;
            mHour = hour;
            mMin = min;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            // With no window the setup stops, and the dialog has no content view or listeners.
            if (window == null) {
                Log.w(TAG, "current Window is null");
                return;
            }
            // requestFeature has to be called before setContentView, or the window rejects it.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            setCanceledOnTouchOutside(false);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setBackgroundDrawableResource(R.drawable.common_dialog_background);
            getWindow().setElevation(getActivity().getResources().getDimensionPixelSize(R.dimen.dialog_elevation));

            setContentView(R.layout.dialog_dnd_time_picker);
            String title = mContext.getString(R.string.timepicker_title_text);
            LinearLayout buttonLayout = findViewById(R.id.popup_button_layout);
            buttonLayout.setGravity(Gravity.CENTER);
            ((TextView) findViewById(R.id.textView1)).setText(title);
            mDNDTimePicker = findViewById(R.id.dnd_time_picker);
            mDNDTimePicker.createView(mContext);
            // Assigns the outer fragment's mTimePicker field, which registerTimeChangeListener and
            // the two setter calls then use.
            mTimePicker = mDNDTimePicker.getTimePicker();
            registerTimeChangeListener();
            registerClickListener();
            mTimePicker.setHour(mHour);
            mTimePicker.setMinute(mMin);

            // Stretches the dialog to full width and sizes it to its content, after the content
            // view is set.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            Log.i(TAG, "onBackPressed()");
        }

        private void registerClickListener() {
            Log.i(TAG, "registerClickListener - buttonType: ");

            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "cancel()");
                    dismiss();
                }
            });

            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "done()");
                    onDoneClick();
                    dismiss();
                }
            });
        }

        /**
         * Prefers the text in the hour and minute number fields, and uses getHour and getMinute
         * when that text is empty. The third field's text is the AM/PM label. On a 12-hour clock,
         * 12 with the AM label becomes 0 and any other hour with the PM label gets 12 added. For
         * example, "12" AM gives 0, "7" PM gives 19 and "12" PM stays 12. With no picker, hour and
         * minute stay -1 and are still passed to setTime.
         */
        private void onDoneClick() {
            int hour = -1;
            int minute = -1;
            String timeForAndroidM = "";

            SeslTimePicker timePicker = mDNDTimePicker.getTimePicker();
            if (timePicker != null && getActivity() != null) {
                // Number pickers 0, 1 and 2 are read as the hour, minute and AM/PM fields.
                String timePickerHour = timePicker.getNumberPicker(0).getEditText().getText().
                        toString();
                String timePickerMinute = timePicker.getNumberPicker(1).getEditText().getText().
                        toString();
                String timePickerAMPM = timePicker.getNumberPicker(2).getEditText().getText().
                        toString();

                Log.w(TAG, "Time picker  hour: " + timePickerHour + " minute: " + timePickerMinute + " AM_PM: " + timePickerAMPM);
                Log.w(TAG, "ok() hr :: " + timePicker.getHour() + " min :: " + timePicker.getMinute());

                if (!TextUtils.isEmpty(timePickerHour)) {
                    hour = Integer.parseInt(timePickerHour);
                } else {
                    hour = timePicker.getHour();
                }
                if (!TextUtils.isEmpty(timePickerMinute)) {
                    minute = Integer.parseInt(timePickerMinute);
                } else {
                    minute = timePicker.getMinute();
                }
                timeForAndroidM = timePickerAMPM;
            }

            Log.w(TAG, "Time - hour: " + hour + " minute: " + minute + " AM_PM: " + timeForAndroidM);

            if (!DateFormat.is24HourFormat(getActivity())) {
                if (hour == 12) {
                    if (!TextUtils.isEmpty(timeForAndroidM) && timeForAndroidM.
                            equalsIgnoreCase(getActivity().getResources().
                                    getString(R.string.alarm_am))) {
                        hour = hour - 12;
                    }
                } else if (!TextUtils.isEmpty(timeForAndroidM) &&
                        timeForAndroidM.equalsIgnoreCase(getActivity().getResources().getString(R.string.alarm_pm))) {
                    hour = hour + 12;
                }
            }

            Log.w(TAG, "time set hour: " + hour + " minute: " + minute);

            setTime(hour, minute);
        }

        /**
         * Stores the new bound the same way as the library picker callback. The saved "HH:mm"
         * string here uses the default locale, and this path writes the SALog entry itself.
         */
        private void setTime(int hour, int minute) {
            Log.i(TAG, "onTimeChanged()");

            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);

            SimpleDateFormat simpleDateFormat = null;
            SimpleDateFormat simpleSaveDateFormat = null;
            simpleDateFormat = new SimpleDateFormat(
                    DateFormat.getBestDateTimePattern(
                            Locale.getDefault(), HostManagerUtils
                                    .getSystemDateFormat(getActivity())),
                    Locale.getDefault());
            simpleSaveDateFormat = new SimpleDateFormat("HH:mm");

            String time = simpleDateFormat.format(c.getTime());
            String savedTime = simpleSaveDateFormat.format(c.getTime());

            if (mType.equals(TIMEPICKERTYPE.START)) {
                startHour = hour;
                startMinute = minute;
                Log.w(TAG, "start time : hour :" + hour + "// minute :" + minute);
                mStartTextView.setSubText(time);
                // The end row is refreshed in both branches because its next-day mark depends on
                // both bounds.
                mEndTextView.setSubText(getEndTimeString());
                saveStartTime = savedTime;
            } else {
                endHour = hour;
                endMinute = minute;
                Log.w(TAG, "end time : hour :" + hour + "// minute :" + minute);
                mEndTextView.setSubText(getEndTimeString());
                saveEndTime = savedTime;
            }
            SALogUtil.insertSALog("233", 2193L, "DND Schedule", savedDays + ";" + saveStartTime + ";" + saveEndTime);
            if (isCurrentTimeIncluded()) {
                showToast(TOASTTYPE.TYPE2);
            }
        }

        private void registerTimeChangeListener() {
            // The listener only logs, so the time is applied only when Done is pressed.
            mTimePicker.setOnTimeChangedListener(new SeslTimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(SeslTimePicker timePicker, int hour, int minute) {
                    Log.i(TAG, "onTimeChanged()");
                }
            });
        }
    }

    /**
     * Tells the pickers which bound to edit. START also refreshes the end row.
     */
    private enum TIMEPICKERTYPE {
        START,
        END
    }

    @Override
    public boolean onBackPressed() {
        // Returns true for every back press without any other action. Saving happens in onStop,
        // not here.
        return true;
    }
}
