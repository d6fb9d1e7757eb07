/*
 * Shows a screen for creating a new alarm or editing an existing one. The user picks a time and
 * the repeat weekdays, and the screen sends an add or update request through HostManagerInterface,
 * then waits for a broadcast reply before closing. onCreateView builds the picker, binds the seven
 * day views to weekday fields in the user's week order, and registers the reply receiver. The
 * first onResume reads the intent extras to choose add or edit mode, loads the alarm, and then
 * applies any saved instance state on top. Saving shows a touch-blocking progress overlay that
 * stays until the reply arrives or the request throws. A back press with unsaved changes asks
 * whether to save, cancel or discard, and a Bluetooth disconnect closes the activity.
 */
package com.samsung.android.modenplugin.activity.setting.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.picker.widget.SeslTimePicker;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.IBackPressListener;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.commonui.CustomDialog;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.AppCompatBaseFragment;

import java.util.Objects;

/**
 * Implements IBackPressListener so the host activity can send back presses here for the
 * unsaved-changes check.
 */
public class AlarmAddFragment extends AppCompatBaseFragment implements IBackPressListener{

    /**
     * 0 means add and 1 means edit, read from the intent extras in initAlarm; any other value
     * finishes the activity. It stays 0 until initAlarm runs.
     */
    private int addEditMode;
    /**
     * Keys for the saved state bundle, written in onSaveInstanceState and read in
     * restoreDataFromSavedInstance.
     */
    private static final String KEY_DAYS = "daysofweek";
    private static final String KEY_HOUR = "hour";
    private static final String KEY_MINUTE = "minute";
    /**
     * Each field holds the view for a fixed weekday, not a fixed screen slot, because the slots
     * are rotated to the locale's first day of the week.
     */
    private DayNameItem mSunView;
    private DayNameItem mMonView;
    private DayNameItem mTueView;
    private DayNameItem mWedView;
    private DayNameItem mThuView;
    private DayNameItem mFriView;
    private DayNameItem mSatView;
    private SeslTimePicker timePicker = null;
    private BandAlarm mBandAlarm;
    private HostManagerInterface mHostManagerInterface;
    private CommonDialog mFailDialog = null;
    private RelativeLayout mLoadingProgressbar = null;
    /**
     * Kept until initAlarm so the saved values can be applied after the alarm has loaded, where
     * they override the stored alarm.
     */
    private Bundle mInstanceState;
    /**
     * Lets the fail dialog's dismiss listener tell a "try again" dismissal apart from any other
     * dismissal.
     */
    private boolean mDismissOnOk = false;
    /**
     * Set in onCreate and cleared after the first onResume, so initAlarm runs once per fragment
     * instance and later resumes do not overwrite the user's edits.
     */
    private boolean isCreatedFirstTime = false;
    private CustomDialog mDialog;
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(TAG, "onCreateView: ");

        // finish() only requests that the activity close, so the rest of this method still builds
        // the view.
        if(!HostManagerUtils.isBTConnected(getContext())) {
            getActivity().finish();
        }
        // Undone in onDestroy; the only event acted on is a disconnect.
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        View view = layoutInflater.inflate(R.layout.alarm_edit, container, false);

        AlarmTimePicker alarmTimePicker = view.findViewById(R.id.alarm_time_picker);
        // The custom picker is set up with the activity before its inner SeslTimePicker is fetched
        // below.
        alarmTimePicker.createView(getActivity());

        LinearLayout layout = view.findViewById(R.id.alarm_item_days_layout);
        // Must run before initAlarm and restoreDataFromSavedInstance, because both use the day
        // fields it assigns.
        initWeekDaysViewsForAddAlarm(layout);

        RelativeLayout repeatWeekdayRelLayout = view.findViewById(R.id.repeat_weekly_parent_layout);
        repeatWeekdayRelLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                SALogUtil.insertSALog("812", 8106L, "Repeat weekly");
            }
        });
        timePicker = alarmTimePicker.getTimePicker();
        // Restoring is deferred because the mode and the alarm are not known until initAlarm runs
        // in onResume.
        mInstanceState = savedInstanceState;
        
        //Initialize progress bar and register click listener for cancel and save button
        mLoadingProgressbar = view.findViewById(R.id.loading_progressbar);
        LargeSizeTextView cancelBtn = view.findViewById(R.id.cancel_btn);
        LargeSizeTextView saveBtn = view.findViewById(R.id.save_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                SALogUtil.insertSALog("812", 8107L, "Cancel");
                Log.i(TAG, "cancel pressed! finishing the fragment!");
                getActivity().finish();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Log.i(TAG, "onOptionsItemSelected: save pressed!");
                saveAlarmChanges();
            }
        });

        // Paired with unregisterAddAckReceiver in onDestroy.
        registerAddAckReceiver();

        //dark status bar icons
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return view;
    }

    /**
     * The order matters: the day selections and then the time are copied into mBandAlarm before
     * the request is sent. Both the save button and the okHandler of the back-press prompt use
     * this method.
     */
    private void saveAlarmChanges() {

        SALogUtil.insertSALog("812", 8108L, "Save");
        AlarmUtil.updateAlarmBasedOnUserChanges(mBandAlarm, mSunView, mMonView, mTueView, mWedView, mThuView, mFriView, mSatView);
        setAlarmTimeAndDate();
        sendReuestToSave();
    }

    @Override
    protected void customizeActionBar() {
        super.customizeActionBar();
        mActionBarHelper.hideActionBarUpButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreatedFirstTime = true;
    }

    /**
     * Does nothing without a saved bundle. Index 0 is Sunday through index 6 for Saturday, the
     * same order as onSaveInstanceState. If the keys are absent, Bundle.getInt returns 0, which
     * would set the picker to 0:00.
     */
    private void restoreDataFromSavedInstance() {
        Log.i(TAG, "restoreDataFromSavedInstance: ");
        if(mInstanceState == null) return;
        boolean[] value = mInstanceState.getBooleanArray(KEY_DAYS);
        if(value != null){
            Log.i(TAG, "restoreDataFromSavedInstance: state not null");
            mSunView.setSelected(value[0]);
            mMonView.setSelected(value[1]);
            mTueView.setSelected(value[2]);
            mWedView.setSelected(value[3]);
            mThuView.setSelected(value[4]);
            mFriView.setSelected(value[5]);
            mSatView.setSelected(value[6]);
        }
        timePicker.setHour(mInstanceState.getInt(KEY_HOUR));
        timePicker.setMinute(mInstanceState.getInt(KEY_MINUTE));
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume: ");
        super.onResume();
        // Done on every resume, so a change to the system 12/24-hour setting made while the screen
        // was in the background takes effect.
        if(timePicker != null){
            timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
        }
        if (isCreatedFirstTime) {
            initAlarm();
            isCreatedFirstTime = false;
        }
    }

    @Override
    public boolean onBackPressed() {
        if (isAlarmChanged()) {
            showDialog();
        } else {
            getActivity().finish();
        }
        return false;
    }
    
    /**
     * Add mode treats 6:00 with no days selected as unchanged. For example, 6:00 with only Monday
     * selected returns true. Edit mode compares against the loaded mBandAlarm, and any other mode
     * reports no change.
     */
    private boolean isAlarmChanged(){

        if (addEditMode == 0) {
            if(timePicker.getHour() == 6 && timePicker.getMinute() == 0
                    && !mSunView.isSelected()
                    && !mMonView.isSelected() && !mTueView.isSelected()
                    && !mWedView.isSelected() && !mThuView.isSelected()
                    && !mFriView.isSelected() && !mSatView.isSelected()){
                return false;
            } else {
                return true;
            }
        } else if (addEditMode == 1) {
            if (mBandAlarm.getAlarmTimeHr() == timePicker.getHour() &&
                    mBandAlarm.getAlarmTimeMin() == timePicker.getMinute() &&
                    mSunView.isSelected() == mBandAlarm.isRepeatSun() &&
                    mMonView.isSelected() == mBandAlarm.isRepeatMon() &&
                    mTueView.isSelected() == mBandAlarm.isRepeatTue() &&
                    mWedView.isSelected() == mBandAlarm.isRepeatWed() &&
                    mThuView.isSelected() == mBandAlarm.isRepeatThu() &&
                    mFriView.isSelected() == mBandAlarm.isRepeatFri() &&
                    mSatView.isSelected() == mBandAlarm.isRepeatSat()) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public static final String TAG = AlarmAddFragment.class.getSimpleName();

    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected() {
            Log.i(TAG, "mConnectionManager: onDisconnected: finishing activity");
            getActivity().finish();
        }

        @Override
        public void onReceived(Intent intent) {

        }
    };

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        // The dismiss listener is removed first because it would call finish() when the dialog is
        // cancelled during teardown.
        if (mFailDialog != null && mFailDialog.isShowing()) {
            mFailDialog.setOnDismissListener(null);
            mFailDialog.cancel();
        }
        unregisterAddAckReceiver();
        super.onDestroy();
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        freeMemory();
    }

    /**
     * Drops the view, dialog and alarm references and resets the retry flag once the fragment is
     * destroyed.
     */
    private void freeMemory() {

        mSunView = null;
        mMonView = null;
        mTueView = null;
        mWedView = null;
        mThuView = null;
        mFriView = null;
        mSatView = null;
        timePicker = null;
        mBandAlarm = null;
        mHostManagerInterface = null;
        mFailDialog = null;
        mLoadingProgressbar = null;
        mDismissOnOk = false;
    }
    
    /**
     * Showing the overlay also sets FLAG_NOT_TOUCHABLE, so the window ignores touches while a
     * request is pending. Every path that ends a request must hide it again to clear the flag.
     */
    private void setLoadingBarVisibility(boolean isVisible){
        if(isVisible){
            mLoadingProgressbar.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            mLoadingProgressbar.setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        Log.i(TAG, "onSaveInstanceState: " + outState);
        // The order is Sunday to Saturday, matching the indices read back in
        // restoreDataFromSavedInstance.
        boolean[] daysOfWeek = {mSunView.isSelected(), mMonView.isSelected(), mTueView.isSelected(), mWedView.isSelected(), mThuView.isSelected(), mFriView.isSelected(), mSatView.isSelected()};

        int hour = timePicker.getHour();
        int minute = timePicker.getMinute();
        outState.putInt(KEY_HOUR, hour);
        outState.putInt(KEY_MINUTE, minute);
        outState.putBooleanArray(KEY_DAYS, daysOfWeek);

        super.onSaveInstanceState(outState);
    }

    /**
     * Mode 0 sends an add request, and every other mode sends an update. If the call throws, the
     * overlay is hidden at once. Otherwise it stays up until mAddAckReceiver gets a reply.
     */
    private void sendReuestToSave(){
        setLoadingBarVisibility(true);
        if(addEditMode == 0) {
            try{
                getHostManagerInterface().addAlarmRequestFromUI(mBandAlarm);
            } catch (Exception e) {
                Log.i(TAG, "onOptionsItemSelected: Error while adding alarm: " + e);
                setLoadingBarVisibility(false);
            }
        } else {
            try{
                getHostManagerInterface().updateAlarmRequestFromUI(mBandAlarm);
            } catch (Exception e) {
                Log.i(TAG, "onOptionsItemSelected: Error while updating alarm: " + e);
                setLoadingBarVisibility(false);
            }
        }
    }

    /**
     * Rotates the seven slots so the first slot is the locale's first weekday. For example, if
     * AlarmUtil.getStartDayOfWeek() returns 2, startday is 1, so slot day1 gets value 1 (Monday)
     * and slot day7 gets (1+6)%7 = 0 (Sunday).
     */
    private void initWeekDaysViewsForAddAlarm(LinearLayout layout) {
        DayNameItem nameItem;
        int startday = AlarmUtil.getStartDayOfWeek() -1;
        int res[] = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7};
        int shortName[] = {R.string.sun1, R.string.mon1, R.string.tue1, R.string.wed1, R.string.thu1, R.string.fri1, R.string.sat1};
        int longName[] = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};
        int value;
        for (int i = 0; i < res.length; i++) {
            value = (startday+i) % 7;
            nameItem = setAndGetCurrentDayNameItem((DayNameItem) layout.findViewById(res[i]), value);

            // For Hebrew the highlighted day is value 6 (Saturday), and otherwise it is value 0
            // (Sunday). Both the current text color and the stored original color are set.
            if (AlarmUtil.isHebrewLanguage(Objects.requireNonNull(getContext()))) {
                if(value == 6){
                    nameItem.setTextColor(getResources().getColor(R.color.sunday_item_unclicked));
                    nameItem.setOriginalColor(getResources().getColor(R.color.sunday_item_unclicked));
                }
            } else if(value == 0) {
                nameItem.setTextColor(getResources().getColor(R.color.sunday_item_unclicked));
                nameItem.setOriginalColor(getResources().getColor(R.color.sunday_item_unclicked));
            }
            // The visible label uses the short name, and the accessibility content description
            // uses the full day name.
            nameItem.setText(getResources().getString(shortName[value]));
            nameItem.setContentDescription(getResources().getString(longName[value]));
        }
    }

    /**
     * Values 0 to 5 map to Sunday through Friday. Any other value falls through to Saturday.
     */
    private DayNameItem setAndGetCurrentDayNameItem(DayNameItem selectedDayNameItem, int value){
        if(value == 0){
            mSunView = selectedDayNameItem;
            return mSunView;
        } else if(value == 1){
            mMonView = selectedDayNameItem;
            return mMonView;
        } else if(value == 2){
            mTueView = selectedDayNameItem;
            return mTueView;
        } else if(value == 3){
            mWedView = selectedDayNameItem;
            return mWedView;
        } else if(value == 4){
            mThuView = selectedDayNameItem;
            return mThuView;
        } else if(value == 5){
            mFriView = selectedDayNameItem;
            return mFriView;
        } else {
            mSatView = selectedDayNameItem;
            return mSatView;
        }
    }

    /**
     * Edit mode needs a valid alarm id and an alarm the host can return; otherwise the activity
     * finishes. An exception from the lookup leaves mBandAlarm null, which takes the finish path.
     * Saved state is applied last, so a recreated screen keeps the user's unsaved edits.
     */
    private void initAlarm() {

        Log.i(TAG, "parseExtras: ");
        Bundle bundle = Objects.requireNonNull(getActivity()).getIntent().getExtras();

        if(bundle != null){

            addEditMode = bundle.getInt("ALARM_EDIT_ADD_ACTION_EXTRA", -1);
            Log.i(TAG, "parseExtras: addEditMode: " + addEditMode);

            if(addEditMode == 1){
                //edit mode
                int currentAlarmId = bundle.getInt("ALARM_PRESSED_EXTRA", -1);
                Log.i(TAG, "parseExtras: alarm id: " + currentAlarmId);
                if(currentAlarmId != -1){
                    //find alarm with id
                    try{
                        mBandAlarm = getHostManagerInterface().getBandAlarmByAlarmId(currentAlarmId);
                    } catch (Exception e) {
                        Log.i(TAG, "parseExtras: Error while getting alarm by id: " + e);
                    }
                    if(mBandAlarm != null){
                        
                        //initialize week day items
                        int repeatVal = mBandAlarm.getRepeatVal();
                        // With a repeat value of 0 or less, every day view stays unselected.
                        if(repeatVal >  0){
                            mSunView.setSelected(mBandAlarm.isRepeatSun());
                            mMonView.setSelected(mBandAlarm.isRepeatMon());
                            mTueView.setSelected(mBandAlarm.isRepeatTue());
                            mWedView.setSelected(mBandAlarm.isRepeatWed());
                            mThuView.setSelected(mBandAlarm.isRepeatThu());
                            mFriView.setSelected(mBandAlarm.isRepeatFri());
                            mSatView.setSelected(mBandAlarm.isRepeatSat());
                        }
                        
                        //initialize hr and min
                        timePicker.setHour(mBandAlarm.getAlarmTimeHr());
                        timePicker.setMinute(mBandAlarm.getAlarmTimeMin());
                        restoreDataFromSavedInstance();
                        
                    } else {
                        Log.i(TAG, "parseExtras: null alarm from alarmId: " + currentAlarmId + ". Returning from the fragment!");
                        getActivity().finish();
                    }
                } else {
                    //id == -1
                    Log.i(TAG, "parseExtras: -1 alarm id in edit mode! Returning from the fragment!");
                    getActivity().finish();
                }
            } else if(addEditMode == 0){
                // A new empty alarm; the picker keeps its initial time unless saved state
                // overrides it.
                mBandAlarm = new BandAlarm();
                restoreDataFromSavedInstance();
            } else {
                Log.i(TAG, "parseExtras: unknown mode. Returning from the fragment!");
                getActivity().finish();
            }
        } else {
            Log.i(TAG, "parseExtras: extras null. Returning from the fragment!");
            getActivity().finish();
        }
    }

    /**
     * Only the time is copied here; the weekday flags are written by AlarmUtil in
     * saveAlarmChanges.
     */
    private void setAlarmTimeAndDate(){

        mBandAlarm.setAlarmTimeHr(timePicker.getHour());
        mBandAlarm.setAlarmTimeMin(timePicker.getMinute());
    }

    /**
     * Fetches the singleton lazily and caches it for later calls.
     */
    private HostManagerInterface getHostManagerInterface(){
        if(mHostManagerInterface == null){
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        return mHostManagerInterface;
    }

    /**
     * Receives the reply to a save request. On success it shows a toast and closes. On failure it
     * shows a dialog offering to try again.
     */
    private BroadcastReceiver mAddAckReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action == null){
                Log.e(TAG, "Action is null");
                return;
            }
            
            if(action.equals("android.intent.hostmanager.action.ALARM_ADD_NOTIFICATION")){
                boolean isSuccess = intent.getBooleanExtra("success", false);
                if(isSuccess){
                    // Success adds one to the app-rating counter and records the returned alarm id
                    // in preferences through AlarmUtil.
                    AppRatingSettings.addCount(context, 1, false);
                    boolean alreadySet = intent.getBooleanExtra("already_set", false);
                    int alarmId = intent.getIntExtra("alarm_id", -1);
                    
                    AlarmUtil.updateAddedUpdatedAlarmIdInPref(getContext(), alarmId);
                    if (alreadySet) {
                        // When the host reports the alarm as already set, the toast names the time
                        // from mBandAlarm rather than from the intent extras.
                        Toast.makeText(getContext().getApplicationContext(), getAlreadySerString(mBandAlarm.getAlarmTimeHr(), mBandAlarm.getAlarmTimeMin()), Toast.LENGTH_SHORT).show();
                    } else {
                        // The time until the alarm rings is sent as separate day, hour and minute
                        // extras, each 0 when absent.
                        int days = intent.getIntExtra("after_day", 0);
                        int hours = intent.getIntExtra("after_hour", 0);
                        int mins = intent.getIntExtra("after_min", 0);
                        Log.i(TAG, "days: " + days + ", hours: " + hours + ", mins: " + mins);

                        Toast.makeText(getContext().getApplicationContext(), AlarmUtil.getSuccessPopupString(getContext(), days, hours, mins), Toast.LENGTH_SHORT).show();
                    }
                    
                    // Hidden before finishing so the window's not-touchable flag is cleared.
                    setLoadingBarVisibility(false);
                    getActivity().finish();
                } else {
                    // Any earlier fail dialog is cancelled and dropped, so only one is ever open.
                    if(mFailDialog != null){
                        if(mFailDialog.isShowing()){
                            mFailDialog.cancel();
                        }
                        mFailDialog = null;
                    }
                    mFailDialog = new CommonDialog(context, 0, 0, 3);
                    mFailDialog.createDialog();
                    // Cancel closes the dialog and the activity.
                    mFailDialog.setCancelBtnListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            if(mFailDialog != null){
                                if(mFailDialog.isShowing()){
                                    mFailDialog.cancel();
                                }
                                mFailDialog = null;
                            }
                            getActivity().finish();
                        }
                    });
                    
                    // The flag is set before cancel() so the dismiss listener does not finish the
                    // activity. The overlay is then hidden and the request resent, which shows the
                    // overlay again.
                    mFailDialog.setOkBtnListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            mDismissOnOk = true;
                            if(mFailDialog != null){
                                if(mFailDialog.isShowing()){
                                    mFailDialog.cancel();
                                }
                                mFailDialog = null;
                            }
                            setLoadingBarVisibility(false);//unblock the UI
                            sendReuestToSave();
                        }
                    });
                    
                    // Every dismissal except a retry finishes the activity. A retry dismissal only
                    // resets the flag, so a later dismissal still closes the screen.
                    mFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if(!mDismissOnOk){
                                getActivity().finish();
                            }else{
                                mDismissOnOk = false;
                            }
                        }
                    });

                    mFailDialog.setMessage(getResources().getString(R.string.couln_not_save_alarm_popup));
                    mFailDialog.setTextToCancelBtn(getResources().getString(R.string.cancel_button));
                    mFailDialog.setTextToOkBtn(getResources().getString(R.string.try_again_button));

                    if(!mFailDialog.isShowing()){
                        mFailDialog.show();
                    }
                }
            }
        }
    };

    private void registerAddAckReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.hostmanager.action.ALARM_ADD_NOTIFICATION");
        // Registered with the fragment's context for the one alarm reply action.
        Objects.requireNonNull(getContext()).registerReceiver(mAddAckReceiver, filter);
    }

    private void unregisterAddAckReceiver(){
        Objects.requireNonNull(getContext()).unregisterReceiver(mAddAckReceiver);
    }

    /**
     * Formats the alarm time for the "already set" message. Outside 24-hour mode, 13 becomes "1
     * PM", 12 stays "12 PM", 0 becomes "12 AM" and 9 becomes "9 AM". The minutes are always padded
     * to two digits, giving for example "7:05". In 24-hour mode the hour is used as is, with no
     * suffix.
     */
    private String getAlreadySerString(int hour, int min) {
        String am_pm = "";

        boolean isSystem24Hour = android.text.format.DateFormat.is24HourFormat(getActivity());
        Log.i(TAG, "is24HourFormat: " + isSystem24Hour);
        if (!isSystem24Hour) {
            if (hour > 12) {
                am_pm = " " + getString(R.string.alarm_pm);
                hour %= 12;
            } else if(hour == 12){
                am_pm = " " + getString(R.string.alarm_pm);
            } else {
                if (hour == 0) hour = 12;
                am_pm = " " + getString(R.string.alarm_am);
            }
        }

        return getString(R.string.alarm_already_set_updated_existing, (hour + ":" + String.format("%02d", min) + am_pm));
    }
    
    /**
     * Any earlier prompt reference is replaced. The prompt cannot be closed by touching outside
     * it, so the user must pick save, cancel or discard.
     */
    private void showDialog() {
        mDialog = null;
        mDialog = new CustomDialog(getContext(), 5);
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.setMessageText(getString(R.string.save_cancel_discard_popup_message));
        mDialog.setTitleVisibility(View.GONE);

        mDialog.setOkHandler(okHandler);
        mDialog.setCancelHandler(cancelHandler);
        mDialog.setDiscardHandler(discardHandler);

        mDialog.show();
    }

    /**
     * Starts the same save flow as the save button. The activity is not finished here, because
     * closing waits for the broadcast reply.
     */
    private android.os.Handler okHandler = new android.os.Handler() {

        @Override
        public void handleMessage(Message msg) {
            saveAlarmChanges();
            mDialog.dismiss();
            mDialog = null;
        }
    };

    /**
     * Only closes the prompt, so the user stays on the screen with their edits.
     */
    private android.os.Handler cancelHandler = new android.os.Handler() {

        @Override
        public void handleMessage(Message msg) {
            mDialog.dismiss();
            mDialog = null;
        }

    };

    /**
     * Closes the prompt and leaves without saving, checking first that the fragment is still
     * attached to an activity.
     */
    private android.os.Handler discardHandler = new android.os.Handler() {

        @Override
        public void handleMessage(Message msg) {
            mDialog.dismiss();
            mDialog = null;
            if (getActivity() != null)
                getActivity().finish();
        }

    };
}
