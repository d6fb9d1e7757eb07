/*
 * Settings screen for two watch features, Do Not Disturb when the intent extra "menu" is 11 and
 * low brightness otherwise, each with a "turn on now" switch row and a "turn on as scheduled" row
 * that shows a time range and weekdays. User actions write the new state into the local
 * AdvancedFeatures snapshot, push it through HostManagerInterface.settingSync, then call
 * updateSettingValue, which fetches a fresh snapshot and redraws through updateUI and the day
 * helpers. Replies come back on a main-looper handler registered in onStart, and turnOnNowStatus
 * and FROM_WHERE decide whether a reply triggers a refresh or a resend. The views are looked up in
 * onStart, and mAdvancedFeatures stays null until updateSettingValue first runs, so the click and
 * listener code expects both to be in place.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.fullsetting.common.GearSettingFragment;
import com.samsung.android.modenplugin.activity.setting.BandSettingsUtils;
import com.samsung.android.modenplugin.activity.setting.items.DnDModeDayLayout;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithSwitchItem;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HMDnDModeFragment extends GearSettingFragment implements View.OnClickListener{
    /**
     * Feature selector read from the intent extras. 11 picks Do Not Disturb; most branches treat
     * any other value as low brightness, but showToast and getEndTime only handle 11 and 12.
     */
    private int mMenu;
    private static final String TAG = HMDnDModeFragment.class.getSimpleName();

    /**
     * Latest feature snapshot from HostManagerInterface. updateSettingValue replaces it on each
     * refresh, and clicks write into it before syncing.
     */
    private AdvancedFeatures mAdvancedFeatures = null;
    private SettingDoubleTextWithSwitchItem mTurnOnNow;
    private DnDModeDayLayout mScheduled;
    private View mRootView;
    private CommonDialog mCommonDialog;
    /**
     * 3,600,000 ms. getTime multiplies it by the chosen dialog option to get the end time.
     */
    private static final long TIME_ONE_HOUR = 1000 * 60 * 60;
    /**
     * Pending "turn on now" action awaiting the 9900 reply: -1 means none, 0 means the user
     * switched Do Not Disturb off, and 1 means the duration dialog was opened to switch it on.
     */
    private int turnOnNowStatus = -1;
    /**
     * 86,400,000 ms, used to push an overnight schedule end into the next day.
     */
    private static final long ONE_DAY = 1000 * 60 * 60 * 24;
    /**
     * Four duration options. The array index becomes the radio button id, which is also the number
     * of hours passed to getTime and sent as "endTime".
     */
    private static final int[] TURN_ON_NOW_SELECT_ITEM = new int[]{R.string.turn_on_now_title_dialog_radio_item_1,
                                                                 R.string.turn_on_now_title_dialog_radio_item_2,
                                                                 R.string.turn_on_now_title_dialog_radio_item_3,
                                                                 R.string.turn_on_now_title_dialog_radio_item_4};

    @Override
    public void onDestroy() {
        // The scheduled row's listener is dropped here so it can no longer call back into this
        // fragment after it is destroyed.
        super.onDestroy();
        if(mScheduled != null) {
            mScheduled.setSwitchCheckedChangeListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the setEnabled(false) done in onClick before the schedule screen opens, so the
        // row can be tapped again on return. mScheduled is assigned in onStart, which runs before
        // this.
        mScheduled.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated here, but the rows are looked up through the activity in onStart,
        // after this view has been attached.
        mRootView = inflater.inflate(R.layout.dndmode_setting, container, false);
        // Without extras the host activity is closed, because every branch depends on mMenu.
        if(getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null){
            mMenu = getActivity().getIntent().getExtras().getInt("menu");
            // "232" is the same screen id that the SALog calls in this class use.
            setUpButtonListener("232");
        }else{
            getActivity().finish();
        }
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The menu is read again on each start, so it follows the activity's current intent.
        if(getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null){
            mMenu = getActivity().getIntent().getExtras().getInt("menu");
        }else{
            getActivity().finish();
        }
        // The rows are found through getActivity().findViewById, so they only resolve once the
        // inflated layout is in the activity's hierarchy.
        mTurnOnNow = (SettingDoubleTextWithSwitchItem) getActivity().findViewById(R.id.turn_on_now);
        mTurnOnNow.setOnClickListener(this);
        mScheduled = (DnDModeDayLayout)getActivity().findViewById(R.id.turn_on_as_scheduled);
        mScheduled.setOnClickListener(this);
        // The scheduled row's switch takes taps itself, while a tap on the row body goes to
        // onClick.
        mScheduled.setSwitchClickable(true);
        if(mMenu == 11){
            initActionBar(getString(R.string.do_not_disturb_title_text));
            getActivity().setTitle(getString(R.string.do_not_disturb_title_text));
        }else{
            initActionBar(getString(R.string.low_brightness_title_text));
            getActivity().setTitle(getString(R.string.low_brightness_title_text));
        }
        // A new handler replaces the previous one on every start.
        addSettingHandler();
    }

    private void addSettingHandler() {
        // The handler runs on the main looper, so UI updates made from the host replies are
        // allowed here.
        mSettingHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 9900:
                        // FROM_WHERE stays 1 for the whole refresh. Any scheduled-switch callback
                        // fired meanwhile therefore skips settingSync and does not echo the host's
                        // own state back to it.
                        FROM_WHERE = 1;
                        String dndOnOff = msg.getData().getString("result");
                        Log.w(TAG, "addsettinghandler useraction : " + turnOnNowStatus + "  dndOnOff : " + dndOnOff);
                        if(dndOnOff != null) {
							// The result is parsed as an integer and compared with the pending
							// action. For example, with turnOnNowStatus 1 (turning on) and a
							// result of "0", no refresh happens. With no pending action (-1), any
							// numeric result refreshes.
							if(turnOnNowStatus == -1 || turnOnNowStatus == Integer.parseInt(dndOnOff)) {
								updateSettingValue();
							}
                        }else{
                            // A reply without a result always refreshes.
                            updateSettingValue();
                        }
                        // The pending action is cleared after every 9900 reply, whether or not it
                        // matched.
                        turnOnNowStatus = -1;
                        FROM_WHERE = 0;
                        break;

                    case 9903:
                        // The category is stored in the inherited mCategory. Only "all" or
                        // "advancedfeatures" closes the screen.
                        mCategory = msg.getData().getString("result");
                        if ((mCategory != null) && (mCategory.equals("all") || mCategory
                                .equals("advancedfeatures")) && (getActivity() != null)) {
                            getActivity().finish();
                        }
                        break;

                    case 9902:
                        // Shown when the host reports a call in progress.
                        showDuringCallToast();
                        break;
                }
            }
        };
        // Registering with the singleton routes the host's setting replies to this fragment.
        HostManagerInterface.getInstance().setSettingHandler(mSettingHandler);
    }

    @Override
    public void onClick(android.view.View v) {
        switch(v.getId()){
            case R.id.turn_on_now:
                if(mMenu == 11){
                    // Switching off takes effect at once. The model is updated, the end-time
                    // subtext is recomputed (getEndTime hides it because the flag is now false),
                    // and the screen refreshes.
                    if(mTurnOnNow.isChecked()) {
                        turnOnNowStatus = 0;
                        mTurnOnNow.setChecked(false);
                        HostManagerInterface.getInstance().settingSync(21,
                                "enabled", "dndTurnOnNow",
                                String.valueOf(mTurnOnNow.isChecked()));
                        mAdvancedFeatures.setIsTurnOnNowEnabled(String.valueOf(mTurnOnNow.isChecked()));
                        mTurnOnNow.setSubText(getEndTime());
                        updateSettingValue();
                    }else {
                        // Switching on only opens the duration dialog, and the real change happens
                        // in its OK listener. The row stays unclickable until the dialog's dismiss
                        // listener re-enables it, which blocks a second dialog.
                        turnOnNowStatus = 1;
                        mTurnOnNow.setClickable(false);
                        showDialog();
                    }
                    Log.i(TAG, "DND Manual click");
                    // The "userClick" flag is sent on both paths, including before the dialog has
                    // been answered.
                    HostManagerInterface.getInstance().settingSync(21,
                            "userClick", "dndTurnOnNow",
                            "true");
                }else{
                    // Low brightness toggles directly with no dialog. When turning on, the subtext
                    // is cleared first and then reset below by getEndTime.
                    if(mTurnOnNow.isChecked()){
                        mTurnOnNow.setChecked(false);
                    } else {
                        mTurnOnNow.setChecked(true);
                        mTurnOnNow.getSubTextView().setVisibility(View.GONE);
                        mTurnOnNow.setSubText("");
                        // If the low-brightness schedule is also on, a TYPE3 toast is shown when
                        // it is switched on now.
                        if (Boolean.parseBoolean(mAdvancedFeatures.getIsLBScheduledEnabled())) {
                            showToast(TOASTTYPE.TYPE3);
                        }
                    }

                    // The local model is updated before the two syncs, so the getEndTime call
                    // below reads the new flag.
                    mAdvancedFeatures.setIsLBTurnOnNowEnabled(String.valueOf(mTurnOnNow.isChecked()));
                    HostManagerInterface.getInstance().settingSync(21,
                            "lbenabled", "lowBrightnessTurnOnNow",
                            String.valueOf(mTurnOnNow.isChecked()));
                    HostManagerInterface.getInstance().settingSync(21,
                            "lbuserClick", "lowBrightnessTurnOnNow",
                            "true");
                    mTurnOnNow.setSubText(getEndTime());
                    updateSettingValue();
                    Log.i(TAG, "LB Manual click");
                }
                break;
            case R.id.turn_on_as_scheduled:
                // Opening the schedule screen cancels any pending turn-on-now match.
                turnOnNowStatus = -1;
                // The row is disabled right away so repeated taps during the 100 ms delay cannot
                // start the screen twice. onResume enables it again.
                mScheduled.setEnabled(false);
                // Handler() binds to the looper of the calling thread, which is the main thread
                // for click callbacks.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Navigator.startActivityFromResult(getActivity(), HMDnDScheduledFragment.class, new Navigator.IntentHandler() {
                            @Override
                            public void addDataToIntent(Intent intent) {
                                // The extras carry the fixed id 0x14 and the current menu, so the
                                // schedule screen edits the same feature.
                                intent.putExtra("id", 0x14);
                                intent.putExtra("menu", mMenu);
                            }
                        });
                    }
                },100);
                break;
        }
    }

    /**
     * Makes sure a newly enabled schedule has days. An empty day list becomes all seven days,
     * while a non-empty list is written back unchanged. The screen then refreshes.
     */
    private void sendDaysForNotChecked() {
        // Day numbers run 0 to 6. isCurrentTimeIncluded compares them with Calendar.DAY_OF_WEEK
        // minus 1, so 0 is Sunday.
        String days = "0,1,2,3,4,5,6";//Default value which corresponds to all days.
        if(mMenu == 11){
            days = TextUtils.isEmpty(mAdvancedFeatures.getDnDDate())?days:mAdvancedFeatures.getDnDDate();
            mAdvancedFeatures.setDnDDate(days);
        }else{
            days = TextUtils.isEmpty(mAdvancedFeatures.getLBDate())?days:mAdvancedFeatures.getLBDate();
            mAdvancedFeatures.setLBDate(days);
        }
        updateSettingValue();
    }

    private void showDialog() {
        // Returns at once if a dialog is already open. The dismiss listener sets the field back to
        // null.
        if(mCommonDialog != null && mCommonDialog.isShowing())
            return;

        mCommonDialog = new CommonDialog(getActivity(), 1, 14, 3);
        mCommonDialog.createDialog();
        mCommonDialog.setTitle(getString(R.string.do_not_disturb_title_text));
        mCommonDialog.setMessage(getString(R.string.turn_on_now_dialog_message));

        // Builds one radio button per option, using ids 0 to 3.
        for (int i = 0; i < TURN_ON_NOW_SELECT_ITEM.length; i++) {
            RadioButton rdoBtn = (RadioButton)getActivity().getLayoutInflater().inflate(R.layout.custom_radiobutton, null);

            String selectedItem = null;
            // Options 2 and 3 take their own index as the format argument, and options 0 and 1 use
            // their strings as they are.
            if (i > 1) {
                String tmp = getString(TURN_ON_NOW_SELECT_ITEM[i]);
                selectedItem = String.format(tmp, i);
            }
            else {
                selectedItem = getString(TURN_ON_NOW_SELECT_ITEM[i]);
            }
            rdoBtn.setId(i);
            // The first option is preselected, so OK normally has a checked id.
            if (i == 0) {
                rdoBtn.setChecked(true);
            }
            int indicateSpace = HostManagerUtils.convertDpToPx(getActivity(), 18);
            SpannableString spannableSelectItem = new SpannableString(selectedItem);
            // LeadingMarginSpan.Standard(18dp, 0) indents only the first line of the label.
            spannableSelectItem.setSpan(new LeadingMarginSpan.Standard(indicateSpace, 0), 0, selectedItem.length(), 0);
            rdoBtn.setText(spannableSelectItem);
            rdoBtn.setTextColor(getResources().getColor(R.color.normal_text_color_list));
            rdoBtn.setTextSize(17f);
            RadioGroup.LayoutParams radioButonParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            int leftMargin  = HostManagerUtils.convertDpToPx(getActivity(), 6);
            // The first button gets a 16dp top margin and the last a 16dp bottom margin. All other
            // vertical margins are 12dp.
            int topMargin   = HostManagerUtils.convertDpToPx(getActivity(), (i == 0) ? 16 : 12);
            int rightMargin = HostManagerUtils.convertDpToPx(getActivity(), 6);
            int bottomMargin= HostManagerUtils.convertDpToPx(getActivity(), (i == TURN_ON_NOW_SELECT_ITEM.length-1) ? 16 : 12);
            radioButonParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            rdoBtn.setLayoutParams(radioButonParams);
            rdoBtn.setHighlightColor(getResources().getColor(R.color.white));

            mCommonDialog.addRadioBtn(rdoBtn);
        }

        mCommonDialog.setCancelable(true);
        // Back dismisses the dialog and returns false, so normal key handling still runs. The
        // dismiss listener then re-enables the row.
        mCommonDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mCommonDialog.dismiss();
                }
                return false;
            }
        });
        mCommonDialog.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( mCommonDialog != null ) {
                    // RadioGroup returns -1 when nothing is checked. In that case the switch and
                    // model are left alone, and only "userClick" is sent and the dialog closed.
                    int btnId = mCommonDialog.getRadioGroup().getCheckedRadioButtonId();
                    Log.w(TAG, "onClick : " + btnId);
                    // The end time is computed from the hour count. For example, id 2 at 13:20
                    // gives "15:20", and id 0 gives "".
                    String endtime = getTime(btnId);
                    if( btnId != -1 ){
                        mTurnOnNow.setChecked(true);
                        mAdvancedFeatures.setIsTurnOnNowEnabled(String.valueOf(mTurnOnNow.isChecked()));
                        // Option 0 only enables the feature. The other options also send the hour
                        // count as "endTime" and store the computed clock time locally.
                        if(btnId != 0) {
                            HostManagerInterface.getInstance().settingSyncWithSendAttr(21,
                                    "enabled", "dndTurnOnNow",
                                    String.valueOf(mTurnOnNow.isChecked()), 3);
							HostManagerInterface.getInstance().settingSync(21,
                                    "endTime", "dndTurnOnNow",
                                    String.valueOf(btnId));
                            mAdvancedFeatures.setEndTime(endtime);
                       }else {
						    HostManagerInterface.getInstance().settingSync(21,
									"enabled", "dndTurnOnNow",
									String.valueOf(mTurnOnNow.isChecked()));
					    }
                        // The logged value is 1-based, so option index 0 is logged as "1".
                        SALogUtil.insertSALog("232", 2188, "Popup_OK", String.valueOf(btnId + 1));
                        mTurnOnNow.setSubText(getEndTime());
                        updateSettingValue();
                        // If the schedule is also on, a TYPE3 toast is shown.
                        if (Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled())) {
                            showToast(TOASTTYPE.TYPE3);
                        }
                    }
                    HostManagerInterface.getInstance().settingSync(21,
                            "userClick", "dndTurnOnNow", "true");
                    mCommonDialog.dismiss();
                }
            }
        });
        mCommonDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SALogUtil.insertSALog("232", 2187, "Popup_cancel");
                mCommonDialog.dismiss();
            }
        });
        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Log.i(TAG, "setOnDismissListener");
                // Runs for OK, cancel and back alike. It re-enables the row and clears the field
                // so showDialog can open a new dialog.
                mTurnOnNow.setClickable(true);
                mCommonDialog = null;
            }
        });
    }

    /**
     * Maps the toast type to a message per feature. For a menu other than 11 or 12, the message
     * stays null and is still passed to the toast helper.
     */
    private void showToast(TOASTTYPE toastType){
        String messageForToast = null;
        if (mMenu == 11) {
            if(toastType == TOASTTYPE.TYPE1) {
                messageForToast = getString(R.string.turn_on_as_scheduled_text_start_time);
            }else if(toastType == TOASTTYPE.TYPE2){
                messageForToast = getString(R.string.turn_on_as_scheduled_help_text_end_time);
            }else if(toastType == TOASTTYPE.TYPE3){
                messageForToast = getString(R.string.turn_on_now_help_text_end_time);
            }
        }else if(mMenu == 12){
            if(toastType == TOASTTYPE.TYPE1) {
                messageForToast = getString(R.string.turn_on_lb_as_scheduled_help_text);
            }else if(toastType == TOASTTYPE.TYPE2) {
                messageForToast = getString(R.string.turn_on_lb_as_scheduled_help_text_end_time);
            }else if(toastType == TOASTTYPE.TYPE3) {
                messageForToast = getString(R.string.turn_on_now_lb_help_text_end_time);
            }
        }
        BandSettingsUtils.showToastWithSimpleText(getActivity(), messageForToast, Toast.LENGTH_LONG);
    }

    private String getTime(int id) {
        String endTime = "";
        Date date;
        // The option id is the number of hours. Id 0 means no end time and returns an empty
        // string.
        long addTime = id * TIME_ONE_HOUR;
        if(id != 0) {
            long gur_time = System.currentTimeMillis() + addTime;

            date = new Date(gur_time);
            // "HH:mm" is a 24-hour clock with no date, so the result wraps at midnight. For
            // example, 3 hours from 22:30 gives "01:30".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            endTime = simpleDateFormat.format(date);
        }
        return endTime;
    }

    /**
     * Checks whether now falls inside today's schedule window. Stored "H:mm" start and end times
     * are placed on today's date, and today's weekday must be in the stored day list. A missing
     * start or end time counts as 00:00.
     */
    private boolean isCurrentTimeIncluded(){
        Calendar currentTime = Calendar.getInstance();
        long currentTimeInMillis = currentTime.getTimeInMillis();
        int currentDay = currentTime.get(Calendar.DAY_OF_WEEK);
        String startTime = null;
        String endTime = null;
        if(mMenu == 11){
            startTime = mAdvancedFeatures.getDnDStartTime();
            endTime = mAdvancedFeatures.getDnDEndTime();
        } else {
            startTime = mAdvancedFeatures.getLBStartTime();
            endTime = mAdvancedFeatures.getLBEndTime();
        }
        String[] start = null;
        if(startTime != null){
            start = startTime.split(":");
        }
        String[] end = null;
        if(endTime != null){
            end = endTime.split(":");
        }
        int startHour = 0;
        int startMinute = 0;
        if(start != null){
            startHour = Integer.parseInt(start[0]);
            startMinute = Integer.parseInt(start[1]);
        }
        int endHour = 0;
        int endMinute = 0;
        if(end != null){
            endHour = Integer.parseInt(end[0]);
            endMinute = Integer.parseInt(end[1]);
        }
        // Only the hour and minute are replaced, so seconds and milliseconds keep the current
        // instant's values in both bounds.
        currentTime.set(Calendar.HOUR_OF_DAY, startHour);
        currentTime.set(Calendar.MINUTE, startMinute);
        Log.w(TAG, "start Hour : " + startHour + "// Minute : " + startMinute);

        long startTimeInMillis = currentTime.getTimeInMillis();
        currentTime.set(Calendar.HOUR_OF_DAY, endHour);
        currentTime.set(Calendar.MINUTE, endMinute);
        Log.w(TAG, "end Hour : " + endHour + "// Minute : " + endMinute);

        long endTimeInMillis = currentTime.getTimeInMillis();

        if(mMenu== 11){
            if (!TextUtils.isEmpty(mAdvancedFeatures.getDnDDate())) {
                String[] date = mAdvancedFeatures.getDnDDate().split(",");
                for (int i = 0; i < date.length; i++) {
                    // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 matches the stored 0 to 6
                    // day numbers.
                    if (Integer.parseInt(date[i]) == (currentDay-1)) {
                        // An end at or before the start means the window runs overnight. Both the
                        // end and now are moved one day ahead. For example, with 22:00 to 06:00 at
                        // 02:00, the end becomes 06:00 tomorrow and now becomes 02:00 tomorrow,
                        // which lies inside, so the result is true.
                        if(endTimeInMillis <= startTimeInMillis){
                            endTimeInMillis += ONE_DAY;
                            currentTimeInMillis += ONE_DAY;
                        }
                        if (currentTimeInMillis >= startTimeInMillis && currentTimeInMillis <= endTimeInMillis) {
                            return true;
                        }
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(mAdvancedFeatures.getLBDate())) {
                String[] date = mAdvancedFeatures.getLBDate().split(",");
                for(int i = 0; i < date.length; i++){
                    // Same day match and overnight shift as the Do Not Disturb branch, using the
                    // low-brightness day list and times.
                    if(Integer.parseInt(date[i]) == (currentDay-1)){
                        if(endTimeInMillis <= startTimeInMillis){
                            endTimeInMillis += ONE_DAY;
                            currentTimeInMillis += ONE_DAY;
                        }
                        if(currentTimeInMillis >= startTimeInMillis && currentTimeInMillis <= endTimeInMillis){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the subtext for the turn-on-now row and also sets its visibility. The subtext is
     * shown only when an end-time display exists and the feature flag is on. Otherwise it is
     * hidden and "" is returned.
     */
    private String getEndTime() {
        if(mMenu == 11) {
            if (!TextUtils.isEmpty(mAdvancedFeatures.getEndTimeDisplay()) &&
                    Boolean.parseBoolean(mAdvancedFeatures.getIsTurnOnNowEnabled())) {
                mTurnOnNow.getSubTextView().setVisibility(View.VISIBLE);
                // Do Not Disturb times are reformatted for the locale, while low-brightness times
                // are returned as stored.
                String endTime = getEndTimeForLocale(mAdvancedFeatures.getEndTimeDisplay());
                Log.w(TAG, "getEndTIme() - endTime: " + endTime);
                return endTime;
            }
        }else if(mMenu == 12) {
            if (!TextUtils.isEmpty(mAdvancedFeatures.getLBEndTimeDisplay()) &&
                    Boolean.parseBoolean(mAdvancedFeatures.getIsLBTurnOnNowEnabled())) {
                mTurnOnNow.getSubTextView().setVisibility(View.VISIBLE);
                return mAdvancedFeatures.getLBEndTimeDisplay();
            }
        }

        mTurnOnNow.getSubTextView().setVisibility(View.GONE);
        return "";
    }

    /**
     * Expects "H:mm" with an optional space-separated suffix after the minutes, such as "15:20 x".
     * Only the hour and minute are read, and the hour is taken as 24-hour HOUR_OF_DAY. Today's
     * date is used.
     */
    private String getEndTimeForLocale(String endDisplayTime) {
        Log.w(TAG, "getEndTimeForLocale() - endTime: " + endDisplayTime);
        Calendar cal = Calendar.getInstance();

        String[] endTime = endDisplayTime.split(":");
        String[] period = endTime[1].split(" ");
        Log.w(TAG, "getEndTimeForLocale()- end[0]: " + endTime[0]);
        Log.w(TAG, "getEndTimeForLocale()- end[1]: " + endTime[1]);
        int eH = Integer.parseInt(endTime[0]);
        int eM = Integer.parseInt(period[0]);
        cal.set(Calendar.HOUR_OF_DAY, eH);
        cal.set(Calendar.MINUTE, eM);

        // The output pattern is the locale's best pattern for the system date-format skeleton, so
        // it follows the device's 12- or 24-hour setting.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(),
                HostManagerUtils.getSystemDateFormat(getActivity())), Locale.getDefault());
        return simpleDateFormat.format(cal.getTime());
    }

    @Override
    protected void updateSettingValue() {
        // Fetch the current advanced features and refresh the UI
        mAdvancedFeatures = HostManagerInterface.getInstance().getAdvancedFeatures();
        // With no snapshot from the host, the screen closes instead of drawing empty state.
        if(mAdvancedFeatures == null && getActivity() != null ){
            getActivity().finish();
        }else if(mAdvancedFeatures != null && getActivity() != null ){
            updateUI();
            // Listeners are attached after updateUI. During the first refresh no listener is
            // present, but on later refreshes the listeners from the previous call are still
            // attached while updateUI sets the switches.
            setSwitchOnClick();
        }
    }

    private void setSwitchOnClick(){

        // The turn-on-now listener only logs, and only for Do Not Disturb. The actual toggling is
        // done in onClick.
        mTurnOnNow.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(mMenu == 11){
                    SALogUtil.insertSALog("232", 2186, "Turn on now", (!mTurnOnNow.isChecked() ? "On->Off" : "Off->On"));
                }
            }
        });
        mScheduled.setSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any switch change on the schedule cancels a pending turn-on-now match.
                turnOnNowStatus = -1;
                if(mMenu == 11) {
                    if(isChecked) {
                        // settingSync is sent only when FROM_WHERE is 0, meaning the change did
                        // not come from a 9900 host reply being applied.
                        if (FROM_WHERE == 0) {
                            HostManagerInterface.getInstance().settingSync(21,
                                    "enabled",
                                    "dndScheduled", String.valueOf(isChecked));
                        }
                        Log.w(TAG,"isCurrentTimeIncluded :" + isCurrentTimeIncluded());
                        // TYPE2 is shown when now is already inside the schedule window and TYPE1
                        // otherwise. isCurrentTimeIncluded runs twice here, once for the log and
                        // once for the toast.
                        showToast(isCurrentTimeIncluded() ? TOASTTYPE.TYPE2: TOASTTYPE.TYPE1);
                        // Enabling fills in the default day list when it is empty and then
                        // refreshes. Disabling only refreshes.
                        sendDaysForNotChecked();
                    }else {
                        if (FROM_WHERE == 0) {
                            HostManagerInterface.getInstance().settingSync(21,
                                    "enabled",
                                    "dndScheduled", String.valueOf(isChecked));
                        }
                        updateSettingValue();
                    }
                    SALogUtil.insertSALog("232", 2189, "Turn on as scheduled", (!isChecked ? "On->Off" : "Off->On"));
                }else{
                    // Same flow as Do Not Disturb with the "lbenabled" key, but without the SALog
                    // entry.
                    if (isChecked) {
                        if(FROM_WHERE == 0) {
                            HostManagerInterface.getInstance().settingSync(21,
                                    "lbenabled",
                                    "lowBrightnessScheduled", String.valueOf(isChecked));
                        }
                        Log.w(TAG,"isCurrentTimeIncluded  LB:" + isCurrentTimeIncluded());
                        showToast(isCurrentTimeIncluded() ? TOASTTYPE.TYPE2: TOASTTYPE.TYPE1);
                        sendDaysForNotChecked();
                    } else {
                        if(FROM_WHERE == 0) {
                            HostManagerInterface.getInstance().settingSync(21,
                                    "lbenabled",
                                    "lowBrightnessScheduled", String.valueOf(isChecked));
                        }
                        updateSettingValue();
                    }
                }
            }
        });

    }

    @Override
    protected void updateUI() {
        Log.i(TAG, "updateUI()");
        if(mMenu == 11){
            mTurnOnNow.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsTurnOnNowEnabled()));
            if(!mTurnOnNow.isChecked()) {
                // Clears the local end time whenever turn-on-now is off, so a stale value is not
                // kept in the snapshot.
                mAdvancedFeatures.setEndTime("");
            }
            SALogUtil.registerPrefDetailSALog(getActivity(), "2190", (!mTurnOnNow.isChecked() ? "On->Off" : "Off->On"));
            // getEndTime also shows or hides the subtext view.
            mTurnOnNow.setSubText(getEndTime());

            mScheduled.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsDndScheduledEnabled()));
            // The time range is shown only when the schedule is on and both times are present.
            // Otherwise the placeholder is shown and the day row is hidden.
            if (mScheduled.isChecked() && mAdvancedFeatures.getDnDStartTime() != null && mAdvancedFeatures.getDnDEndTime() != null) {
                Calendar cal = Calendar.getInstance(Locale.getDefault());
                String[] start = mAdvancedFeatures.getDnDStartTime().split(":");
                String[] end = mAdvancedFeatures.getDnDEndTime().split(":");
                StringBuilder sb = new StringBuilder();
                // Start and end are placed on the same date and formatted with the same locale
                // pattern as getEndTimeForLocale.
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(start[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(start[1]));

                Date startDate = cal.getTime();
                Log.w(TAG, "startDate: " + startDate);
                long startTimeInMS = startDate.getTime();

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(),
                        HostManagerUtils.getSystemDateFormat(getActivity())), Locale.getDefault());

                String st = simpleDateFormat.format(cal.getTime());
                Log.w(TAG, "updateUI() st: " + st);

                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(end[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(end[1]));
                long endTimeInMS = cal.getTime().getTime();

                String et = simpleDateFormat.format(cal.getTime());

                Log.w(TAG, "updateUI et: " + et);
                // An end at or before the start gets a next-day suffix. For example, 22:00 and
                // 06:00 display as "22:00 ~ 06:00 (next day)" in a 24-hour locale.
                if(endTimeInMS <= startTimeInMS){
                    sb.append(" ").append("(").append(getResources().getString(R.string.next_day)).append(")");
                }

                // If either formatted time is empty, the placeholder is shown and the day row is
                // hidden.
                if(TextUtils.isEmpty(st) || TextUtils.isEmpty(et)){
                    mScheduled.setSubText(getString(R.string.turn_on_as_scheduled_sub_text), "", "");
                    mScheduled.setSubTextColor(getResources().getColor(R.color.list_text_disabled));
                    mScheduled.setSubTextVisibility(View.VISIBLE);
                    mScheduled.getContainer().setVisibility(View.GONE);
                }else {
                    mScheduled.setSubText(st, "~", et + sb.toString());
                    mScheduled.setSubTextColor(getResources().getColor(R.color.gm_color_primary));
                    mScheduled.setSubTextVisibility(View.VISIBLE);
                }
                SALogUtil.registerPrefDetailSALog(getActivity(), "2191", (!mScheduled.isChecked() ? "On->Off" : "Off->On"));
            } else {
                // The placeholder in the disabled color. The day row is hidden here, and
                // setDayInfo only makes it visible again when the schedule is checked.
                mScheduled.setSubText(getString(R.string.turn_on_as_scheduled_sub_text), "", "");
                mScheduled.setSubTextColor(getResources().getColor(R.color.list_text_disabled));
                mScheduled.setSubTextVisibility(View.VISIBLE);
                mScheduled.getContainer().setVisibility(View.GONE);
            }
            setDayInfo();
        } else {
            mTurnOnNow.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsLBTurnOnNowEnabled()));
            // The subtext is cleared and hidden here, then replaced right away by getEndTime,
            // which sets its own visibility.
            if(mTurnOnNow.isChecked()) {
                mTurnOnNow.getSubTextView().setVisibility(View.GONE);
                mTurnOnNow.setSubText("");
            }

            mTurnOnNow.setSubText(getEndTime());

            mScheduled.setChecked(Boolean.parseBoolean(mAdvancedFeatures.getIsLBScheduledEnabled()));
            // Same range logic as Do Not Disturb, using the low-brightness times and help text,
            // and without changing the subtext color.
            if (mScheduled.isChecked() && mAdvancedFeatures.getLBStartTime() != null && mAdvancedFeatures.getLBEndTime() != null) {
                Calendar cal = Calendar.getInstance(Locale.getDefault());
                String[] start = mAdvancedFeatures.getLBStartTime().split(":");
                String[] end = mAdvancedFeatures.getLBEndTime().split(":");
                StringBuilder sb = new StringBuilder();
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(start[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(start[1]));
                long startTimeInMS = cal.getTime().getTime();

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(),
                        HostManagerUtils.getSystemDateFormat(getActivity())),Locale.getDefault());

                String st = simpleDateFormat.format(cal.getTime());
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(end[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(end[1]));
                long endTimeInMS = cal.getTime().getTime();

                String et = simpleDateFormat.format(cal.getTime());
                if(endTimeInMS <= startTimeInMS){
                    sb.append(" ").append("(").append(getResources().getString(R.string.next_day)).append(")");
                }

                if(TextUtils.isEmpty(st) || TextUtils.isEmpty(et)){
                    mScheduled.setSubText(getActivity().getString(R.string.turn_on_lb_as_scheduled_help_text), "", "");
                    mScheduled.setSubTextVisibility(View.VISIBLE);
                    mScheduled.getContainer().setVisibility(View.GONE);
                }else {
                    mScheduled.setSubText(st, "~", et + sb.toString());
                    mScheduled.setSubTextVisibility(View.VISIBLE);
                }
            } else {
                mScheduled.setSubText(getActivity().getString(R.string.turn_on_lb_as_scheduled_help_text), "", "");
                mScheduled.setSubTextVisibility(View.VISIBLE);
                mScheduled.getContainer().setVisibility(View.GONE);
            }
            // Colors the weekday row from the low-brightness day list.
            setLBDayInfo();
        }
    }

    /**
     * Fills the seven day labels in the locale's week order and highlights the stored Do Not
     * Disturb days. With an empty day list it changes nothing.
     */
    private void setDayInfo() {
        // Turns the start day of the week into a 0-based shift. For example, with a shift of 1,
        // child 0 shows DAYS[1] and child 6 shows DAYS[0].
        int displayOffset = HostManagerUtils.getStartDayOfWeek() -1;
        if(!TextUtils.isEmpty(mAdvancedFeatures.getDnDDate())) {
            String[] date = mAdvancedFeatures.getDnDDate().split(",");
            int[] dndDate = {-1,-1,-1,-1,-1,-1,-1} ;
            for(int i = 0; i < 7; i++ ) {
                int index = (i + displayOffset) % 7;
                String days = getResources().getString(HostManagerUtils.DAYS[index]);
                // First every label is reset to the plain color and hidden from accessibility. A
                // NoSuchMethodError raised for a label is ignored, and the loop moves on to the
                // next child.
                try {
                    SpannableString highlight = new SpannableString(days);
                    ((TextView) mScheduled.getContainer().getChildAt(i)).setText(highlight + " ");
                    ((TextView) mScheduled.getContainer().getChildAt(i)).setTextColor(getResources().getColor(R.color.secondline_text_color_list));
                    ((TextView) mScheduled.getContainer().getChildAt(i)).setImportantForAccessibility(
                            View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } catch (NoSuchMethodError e) {
                }
            }
            for(int i = 0; i < date.length; i++){
                // Maps each stored day to its display slot. For example, day 0 with a shift of 1
                // goes to slot 6. The slot stores its own index, and -1 marks days that are off.
                int index = (Integer.parseInt(date[i]) - displayOffset + 7) % 7;
                dndDate[index] = index;
            }
            for(int i = 0; i < 7; i++ ) {
                if(dndDate[i] != -1) {
                    ((TextView) mScheduled.getContainer().getChildAt(i)).setTextColor(getResources().getColor(R.color.gm_color_primary));
                    ((TextView) mScheduled.getContainer().getChildAt(i)).setImportantForAccessibility(
                            View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }
            // The day row is only made visible here, when the schedule is on. Hiding it is left to
            // updateUI.
            if(mScheduled.isChecked()) {
                mScheduled.getContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same label filling, slot mapping and highlighting as setDayInfo, using the low-brightness
     * day list.
     */
    private void setLBDayInfo(){
        int displayOffset = HostManagerUtils.getStartDayOfWeek() - 1;
        if(!TextUtils.isEmpty(mAdvancedFeatures.getLBDate())) {
            String[] lbDate = mAdvancedFeatures.getLBDate().split(",");
            int[] lowBrightnessDate = {-1,-1,-1,-1,-1,-1,-1} ;
            for(int i = 0; i < 7; i++ ) {
                int index = (i + displayOffset) % 7;
                String days = getResources().getString(HostManagerUtils.DAYS[index]);
                try {
                    SpannableString highlight = new SpannableString(days);
                    ((TextView) mScheduled.getContainer().getChildAt(i)).setText(highlight + " ");
                    ((TextView) mScheduled.getContainer().getChildAt(i)).setTextColor(getResources().getColor(R.color.secondline_text_color_list));
                    ((TextView) mScheduled.getContainer().getChildAt(i)).setImportantForAccessibility(
                            View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                } catch (NoSuchMethodError e) {

                }
            }
            for(int i = 0; i < lbDate.length; i++){
                int index = (Integer.parseInt(lbDate[i]) - displayOffset + 7) % 7;
                lowBrightnessDate[index] = index;
            }

            for(int i = 0; i < 7; i++ ) {
                if(lowBrightnessDate[i] != -1) {
                    int index = (lowBrightnessDate[i] + displayOffset) % 7;
                    ((TextView) mScheduled.getContainer().getChildAt(i)).setTextColor(getResources().getColor(R.color.gm_color_primary));
                    ((TextView) mScheduled.getContainer().getChildAt(i)).setImportantForAccessibility(
                            View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                }
            }
            if(mScheduled.isChecked()) {
                mScheduled.getContainer().setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * TYPE1 is the schedule help shown when now is outside the window, TYPE2 is shown when now is
     * already inside it, and TYPE3 is shown when turn-on-now is enabled while the schedule is on.
     */
    private enum TOASTTYPE{TYPE1, TYPE2, TYPE3}
}
