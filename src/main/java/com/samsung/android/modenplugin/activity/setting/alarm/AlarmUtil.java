package com.samsung.android.modenplugin.activity.setting.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Utility class for some common methods used in alarm setting
 */
public class AlarmUtil {

    /**
     * Tag for every log line written by this class.
     */
    private static final String TAG = "AlarmUtil";

    //Preference name to keep the alarm id of the alarm added or updated recently
    public static final String ALARM_SETTING_PREF = "alarm_setting_pref";
    /**
     * Read back with a default of -1, so -1 means no alarm has been added or updated since the
     * value was last stored.
     */
    public static final String ALARM_ADDED_UPDATED_ID_PREF_KEY = "alarm_added_updated_id_pref_key";

    // Locale strings
    private static String HEBREW_LANGUAGE_LOCALE_CODE = "iw_IL";

    /**
     * Initialize an item of the alarm list based on the attributes of the given alarm
     *
     * @param context         context
     * @param alarm           alarm instance
     * @param alarmSwitch     view representing alarm switch
     * @param alarmTimeLayout layout enclosing the views showing alarm time and am-pm
     * @param alarmSingleDay  view representing single day alarm
     * @param alarmRepeatDays view representing repeat days alarm
     */
    public static void initAlarmItem(Context context, final BandAlarm alarm, SwitchCompat alarmSwitch,
                                     RelativeLayout alarmTimeLayout, TextView alarmSingleDay,
                                     LinearLayout alarmRepeatDays) {
        // The switch state comes from the alarm's active flag. The rest of the item is filled by
        // the overload that has no switch, so both list variants render the same way.
        alarmSwitch.setChecked(alarm.isAlarmActive());
        initAlarmItem(context, alarm, alarmTimeLayout, alarmSingleDay, alarmRepeatDays);
    }


    /**
     * Initialize an item of the alarm list based on the attributes of the given alarm
     *
     * @param context         context
     * @param alarmTimeLayout layout enclosing views showing alarm time and am-pm
     * @param alarm           alarm instance
     * @param alarmSingleDay  view representing single day alarm
     * @param alarmRepeatDays view representing repeat days alarm
     */
    public static void initAlarmItem(Context context, final BandAlarm alarm, RelativeLayout alarmTimeLayout,
                                     TextView alarmSingleDay, LinearLayout alarmRepeatDays) {
        initAlarmTimeAMPMLayout(context, alarmTimeLayout, alarm);

        // A repeat value of 0 marks a one-shot alarm. Exactly one of the two day views stays
        // visible, because each branch hides the other view.
        if (alarm.getRepeatVal() == 0) {
            // non -repeated alarm
            initSingleDayAlarmLayout(context, alarmSingleDay, alarm);
            alarmRepeatDays.setVisibility(View.GONE);
        } else {
            //repeated alarm
            initRepeatDaysLayout(context, alarmRepeatDays, alarm);
            alarmSingleDay.setVisibility(View.GONE);
        }
    }

    /**
     * set the style of the alarm list item based on switch on/off
     *
     * @param context         context
     * @param alarmTimeLayout layout enclosing the views showing alarm time and am-pm
     * @param alarmRepeatDays view representing repeat days alarm
     * @param alarmSingleDay  view representing single day alarm
     * @param alarm           alarm instance
     */
    public static void changeStyleBasedOnSwitchOnOff(Context context, RelativeLayout alarmTimeLayout,
                                                     LinearLayout alarmRepeatDays,
                                                     TextView alarmSingleDay, final BandAlarm alarm) {
        //Set alarm time, alarm am-pm, alarm single day and the repeat days text color in alarm list item
        boolean alarmActive = alarm.isAlarmActive();
        // Both ids are looked up inside alarmTimeLayout, so the layout passed in must contain
        // them.
        TextView alarmTime = alarmTimeLayout.findViewById(R.id.alarm_item_time);
        TextView ampm = alarmTimeLayout.findViewById(R.id.alarm_item_ampm);

        setAlarmTimeAMPMLayoutStyle(context, alarmTime, ampm, alarmActive);
        // This method only recolors or refreshes. It never toggles visibility, so it relies on
        // initAlarmItem having already chosen which day view is shown.
        if (alarm.getRepeatVal() == 0) {
            //non-repeated alarm
            setSingleDayLayoutStyle(context, alarmSingleDay, alarmActive);
            // This rebuilds the date text and reapplies the same active or inactive color, then
            // forces the single-day view visible.
            initSingleDayAlarmLayout(context, alarmSingleDay, alarm);
        } else {
            //Repeated alarm
            setAlertDaysLayoutStyle(context, alarmRepeatDays, alarm);
        }
    }

    /**
     * Set an alarm item background based on whether it is selected for delete or not
     *
     * @param context         context
     * @param layoutMain      layout representing the card view in alarm list item
     * @param alarmItem       boolean representing whether the alarm item is selected
     *                        for delete or not
     */
    public static void setAlarmItemBg(Context context, CardView layoutMain, boolean alarmItem) {
        if (alarmItem) {
            // A true value means the item is selected for deletion.
            layoutMain.setCardBackgroundColor(context.getResources()
                    .getColor(R.color.delete_alarm_selected_item_bg));
        } else {
            layoutMain.setCardBackgroundColor(context.getResources()
                    .getColor(R.color.delete_alarm_not_selected_item_bg));
        }
    }

    /**
     * Set the style of the alarm time and alarm am-pm layout based n alarm active status
     *
     * @param context context
     * @param time    time textview in the alarm list item
     * @param ampm    am-pm layout in the alarm list item
     * @param actvie  boolean on/off status  of the alarm
     */
    public static void setAlarmTimeAMPMLayoutStyle(Context context, TextView time, TextView ampm,
                                                   boolean actvie) {
        //Set text color for alarm list item according to switch on/off
        if (actvie) {
            time.setTextColor(context.getResources().getColor(R.color.alarm_list_time_name_color_on));
            ampm.setTextColor(context.getResources().getColor(R.color.alarm_list_time_name_color_on));
        } else {
            time.setTextColor(context.getResources().getColor(R.color.alarm_list_time_name_color_off));
            ampm.setTextColor(context.getResources().getColor(R.color.alarm_list_time_name_color_off));
        }
    }

    /**
     * This method initializes Repeated alarms with the attributes of alarm
     * and styles them according to state of the alarm list item
     *
     * @param context context
     * @param alarm   alarm instance
     */
    public static void setAlertDaysLayoutStyle(Context context, LinearLayout alertDaysLayout, BandAlarm alarm) {
        boolean alarmActive = alarm.isAlarmActive();

        // getFirstDayOfWeek returns 1 for Sunday up to 7 for Saturday. Subtracting 1 gives the
        // 0-based index used by dayString and isCurrentDaySelected, where 0 is Sunday.
        int weekday = getStartDayOfWeek() - 1;

        //day TextViews ID's
        int[] textView = {R.id.day1, R.id.day2, R.id.day3, R.id.day4,
                R.id.day5, R.id.day6, R.id.day7};

        //day Dot View ID's
        int[] selectedDayDot = {R.id.selected_day1_dot, R.id.selected_day2_dot,
                R.id.selected_day3_dot, R.id.selected_day4_dot, R.id.selected_day5_dot,
                R.id.selected_day6_dot, R.id.selected_day7_dot};

        //String resource IDs of the Day Names of weeks
        int[] dayString = {R.string.sun1, R.string.mon1, R.string.tue1,
                R.string.wed1, R.string.thu1, R.string.fri1, R.string.sat1};

        //Start with the first day of the week (obtained above) and rotate through all 7 days
        for (int i = 0; i <= 6; i++) {
            // Rotates from the locale's first weekday. With a Monday start, weekday is 1, so slot
            // 0 shows Mon and slot 6 shows (1 + 6) % 7 = 0, which is Sun.
            int currentWeekDay = (weekday + i) % 7;
            TextView alarmDay = alertDaysLayout.findViewById(textView[i]);
            View daySelectedDot = alertDaysLayout.findViewById(selectedDayDot[i]);


            alarmDay.setText(context.getResources().getString(dayString[currentWeekDay]));

            // The view slot is i, but the repeat flag is looked up by the rotated weekday, so each
            // dot stays matched to its own label.
            setAlertDaysTextColor(context, alarmDay, daySelectedDot, alarmActive,
                    isCurrentDaySelected(currentWeekDay, alarm));
        }
    }

    /**
     * Returns an int representing the day on which week of week is started in the device
     *
     * @return an int representing the day on which week of week is started in the device
     */
    public static int getStartDayOfWeek() {
        // The first day of the week follows the default locale, not the context's configuration.
        Calendar cal = Calendar.getInstance();
        return cal.getFirstDayOfWeek();
    }


    /**
     * refresh single day layout
     *
     * @param context Application context
     */
    @SuppressLint("SimpleDateFormat")
    public static void refreshSingleDayLayout(Context context, BandAlarm alarm, TextView alarmSingleDay) {
        GregorianCalendar mCalendar = new GregorianCalendar();
        // Calendar months are 0-based, so the alarm's month is taken to be 1-based. Seconds and
        // milliseconds keep the current time's values, which does not matter for a date-only
        // format.
        mCalendar.set(alarm.getAlarmDateYear(), alarm.getAlarmDateMonth() - 1,
                alarm.getAlarmDateDay(), alarm.getAlarmTimeHr(),
                alarm.getAlarmTimeMin());
        Date singleDay = new Date(mCalendar.getTimeInMillis());

        // The pattern comes from a string resource so that each translation can choose its own
        // date layout. The formatter uses the default locale.
        alarmSingleDay.setText(new SimpleDateFormat(
                context.getString(R.string.alarm_list_date_format)).format(singleDay));
        setSingleDayLayoutStyle(context, alarmSingleDay, alarm.isAlarmActive());

    }

    /**
     * Opens {@link AlarmAddFragment} for adding or editing an alarm
     *
     * @param context     context
     * @param alarmIdEdit alarm id of the alarm to be edited
     * @param actionType  int representing operation type for alarm as edit or add
     */
    public static void openAddAlarmFragment(Context context, final int alarmIdEdit, final int
            actionType) {
        Log.i(TAG, "openAddAlarmFragment: ");
        // The extras carry the alarm id and the action type, and AlarmAddFragment reads them under
        // these exact keys.
        Navigator.startAppCompatSecondLvlFragment(context, AlarmAddFragment.class, new Navigator.IntentHandler() {
            @Override
            public void addDataToIntent(Intent intent) {
                intent.putExtra("ALARM_PRESSED_EXTRA", alarmIdEdit);
                intent.putExtra("ALARM_EDIT_ADD_ACTION_EXTRA", actionType);
            }
        });
    }

    /**
     * Checks whether the current locale is Hebrew language
     *
     * @param context context
     * @return true if current locale is Hebrew language else false
     */
    public static boolean isHebrewLanguage(Context context) {
        // This compares the full Locale.toString() form. Only language "iw" with country "IL"
        // matches, so Hebrew with any other country or with no country returns false.
        return HEBREW_LANGUAGE_LOCALE_CODE.equalsIgnoreCase(context.
                getResources().getConfiguration().locale.toString());
    }

    /**
     * Update alarm
     *
     * @param alarm      alarm to be updated based on initial and current user performed changes
     * @param itemSunday day item for sunday
     * @param itemMonday day item for monday
     * @param itemTues   day item for tuesday
     * @param itemWed    day item for wednesday
     * @param itemThu    day item for thursday
     * @param itemFri    day item for friday
     * @param itemSat    day item for saturday
     */
    public static void updateAlarmBasedOnUserChanges(BandAlarm alarm, DayNameItem itemSunday, DayNameItem itemMonday,
                                                     DayNameItem itemTues, DayNameItem itemWed, DayNameItem itemThu,
                                                     DayNameItem itemFri, DayNameItem itemSat) {
        // A null alarm is a no-op. A null day item adds no bit and leaves that day's repeat flag
        // on the alarm unchanged.
        if (alarm != null) {
            // Repeat bit mask: Sunday is the highest bit (64), Saturday the lowest (1)
            int repeat_val = 0;
            if (itemSunday != null) {
                if (itemSunday.isSelected()) {
                    repeat_val = repeat_val | 64;
                }
                alarm.setRepeatSun(itemSunday.isSelected());
            }
            if (itemMonday != null) {
                if (itemMonday.isSelected()) {
                    repeat_val = repeat_val | 32;
                }
                alarm.setRepeatMon(itemMonday.isSelected());
            }
            if (itemTues != null) {
                if (itemTues.isSelected()) {
                    repeat_val = repeat_val | 16;
                }
                alarm.setRepeatTue(itemTues.isSelected());
            }
            if (itemWed != null) {
                if (itemWed.isSelected()) {
                    repeat_val = repeat_val | 8;
                }
                alarm.setRepeatWed(itemWed.isSelected());
            }
            if (itemThu != null) {
                if (itemThu.isSelected()) {
                    repeat_val = repeat_val | 4;
                }
                alarm.setRepeatThu(itemThu.isSelected());
            }
            if (itemFri != null) {
                if (itemFri.isSelected()) {
                    repeat_val = repeat_val | 2;
                }
                alarm.setRepeatFri(itemFri.isSelected());
            }
            if (itemSat != null) {
                if (itemSat.isSelected()) {
                    repeat_val = repeat_val | 1;
                }
                alarm.setRepeatSat(itemSat.isSelected());
            }
            // Example: Monday, Wednesday and Friday give 32 | 8 | 2 = 42. With no day selected the
            // value is 0, which the list treats as a one-shot alarm.
            alarm.setRepeatVal(repeat_val);
            // Saving from this path always turns the alarm on, even when it was off before.
            alarm.setAlarmActive(true);
        }
    }


    /**
     * Update alarm id in pref for the alarm added or updated recently
     *
     * @param context context
     * @param alarmId alarm id
     */
    public static void updateAddedUpdatedAlarmIdInPref(Context context, int alarmId) {
        Log.i(TAG, "updateAddedUpdatedAlarmIdInPref: alarm id:" + alarmId);
        HostManagerUtils.putPrefInt(context, ALARM_SETTING_PREF, ALARM_ADDED_UPDATED_ID_PREF_KEY,
                alarmId);
    }

    /**
     * Returns the alarm id in pref for the alarm added or updated recently
     *
     * @param context context
     * @return  alarm id in pref for the alarm added recently
     */
    public static int getAddedUpdatedAlarmIdFromPref(Context context) {
        // Returns -1 when nothing has been stored.
        int alarmId = HostManagerUtils.getPrefInt(context, ALARM_SETTING_PREF,
                ALARM_ADDED_UPDATED_ID_PREF_KEY, -1);
        Log.i(TAG, "getAddedUpdatedAlarmIdFromPref: alarmid:" + alarmId);
        return alarmId;
    }
    /**
     * Initialize the layout showing alarm hour, alarm minute and alarm am-pm layout in the alarm
     * list item with the attributes of the given alarm
     *
     * @param context context
     * @param alarm   alarm instance
     */
    private static void initAlarmTimeAMPMLayout(Context context, RelativeLayout alarmTimeLayout, BandAlarm alarm) {
        TextView  time = alarmTimeLayout.findViewById(R.id.alarm_item_time);
        TextView amPm = alarmTimeLayout.findViewById(R.id.alarm_item_ampm);

        String amPmText = "";
        int hour = alarm.getAlarmTimeHr();
        int minute = alarm.getAlarmTimeMin();

        // Set correct AM or PM
        boolean is24Hour = DateFormat.is24HourFormat(context);
        Log.i(TAG, "is24HourFormat: " + is24Hour);
        // In 12-hour mode, hours 12 to 23 are PM and hours 0 to 11 are AM. In 24-hour mode the
        // marker text stays empty.
        if (!is24Hour) {
            if (hour > 12) {
                amPmText = context.getString(R.string.alarm_pm);
            } else if (hour == 12) {
                amPmText = context.getString(R.string.alarm_pm);
            } else {
                amPmText = context.getString(R.string.alarm_am);
            }
        }
        // The marker has its own view, so the time text below is built without it.
        amPm.setText(amPmText);

        // The hour is passed as 0 to 23. The formatter applies the 12-hour or 24-hour pattern
        // itself.
        time.setText(createHHMMAlarmTime(hour, minute, context, amPmText));
        setAlarmTimeAMPMLayoutStyle(context, time, amPm, alarm.isAlarmActive());
    }

    /**
     * This method Initializes Single shot alarms with the attributes of alarm
     *
     * @param context Application context
     */

    private static void initSingleDayAlarmLayout(Context context, TextView alarmSingleDay, BandAlarm alarm) {
        refreshSingleDayLayout(context, alarm, alarmSingleDay);
        // refreshSingleDayLayout already sets the text and color, so this only has to make the
        // view visible.
        alarmSingleDay.setVisibility(View.VISIBLE);
    }

    /**
     * Initialize repeat days in the alarm item layout in Alarm List
     *
     * @param context context
     * @param alarm   alarm instance
     */
    private static void initRepeatDaysLayout(Context context, LinearLayout alarmRepeat, BandAlarm alarm) {
        // The day labels and dots are filled before the row is shown, so it never appears with
        // stale days.
        setAlertDaysLayoutStyle(context, alarmRepeat, alarm);
        alarmRepeat.setVisibility(View.VISIBLE);
    }
    /**
     * Set the style of the single day layout based on alarm on/off status
     *
     * @param context     context
     * @param alarmRepeat single day alarm view in the alarm list item
     * @param actvie      boolean representing alarm on/off status
     */
    private static void setSingleDayLayoutStyle(Context context, TextView alarmRepeat, boolean actvie) {
        // The on and off colors come from separate resources.
        if (actvie) {
            alarmRepeat.setTextColor(context.getResources()
                    .getColor(R.color.alarm_enabled_single_date_text_color));
        } else {
            alarmRepeat.setTextColor(context.getResources()
                    .getColor(R.color.alarm_disabled_single_date_text_color));
        }
    }

    /**
     * Set the style of the repeat day layout based on alarm on/off status
     *
     * @param context    context
     * @param alarmDay   the display text day (M,T..) in the alarm list item
     * @param dotView    the view holding the dot bg under the selected days
     * @param actvie     boolean representing alarm on/off status
     * @param daySelected boolean representing whether the current day is selected for repeat or not
     */
    private static void setAlertDaysTextColor(Context context, TextView alarmDay, View dotView,
                                              boolean actvie, boolean daySelected) {
        //Set text color depending on the day switch On OR OFF
        if (actvie) {
            // Only selected days get the medium font, a visible dot, and a dot background for the
            // on or off state. Unselected days only get a color.
            if (daySelected) {
                alarmDay.setTextColor(context.getResources()
                        .getColor(R.color.alarm_enabled_but_week_day_selected_text_color));
                alarmDay.setTextAppearance(context, R.style.textFontRobotoMedium);
                dotView.setVisibility(View.VISIBLE);
                dotView.setBackground(context.getDrawable(R.drawable.selected_day_dot_on));
            } else {
                alarmDay.setTextColor(context.getResources()
                        .getColor(R.color.alarm_enabled_but_week_day_not_selected_text_color));
            }
        } else {
            if (daySelected) {
                alarmDay.setTextColor(context.getResources()
                        .getColor(R.color.alarm_disabled_but_week_day_selected_text_color));
                alarmDay.setTextAppearance(context, R.style.textFontRobotoMedium);
                dotView.setVisibility(View.VISIBLE);

                dotView.setBackground(context.getDrawable(R.drawable.selected_day_dot_off));

            } else {
                alarmDay.setTextColor(context.getResources()
                        .getColor(R.color.alarm_disabled_but_week_day_not_selected_text_color));
            }
        }
    }

    /**
     * Get scheduled time for alarm 'hh:mm' from alarm object
     *
     * @param alarmTimeHour alarm time hour
     * @param alarmTimeMin alarm time minute
     * @param ctx        Application Context
     * @param amPmText alarm am pm text
     * @return scheduled alarm time 'hh:mm'
     */
    private static String createHHMMAlarmTime(int alarmTimeHour, int alarmTimeMin, Context ctx, String amPmText) {
        // The date part is today's date and is ignored, because only the time is formatted.
        Calendar d = Calendar.getInstance(Locale.getDefault());
        d.set(Calendar.HOUR_OF_DAY, alarmTimeHour);
        d.set(Calendar.MINUTE, alarmTimeMin);

        // The skeleton from HostManagerUtils is turned into the locale's preferred ordering and
        // separators.
        String bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(),
                HostManagerUtils.getSystemDateFormat(ctx));

        SimpleDateFormat df = new SimpleDateFormat(bestDateTimePattern, Locale.getDefault());
        String timeString = df.format(d.getTime());

        // The localized marker and the English AM/PM spellings are removed because the marker is
        // shown separately. When amPmText is empty, this first replace leaves the string
        // unchanged.
        timeString = timeString.replace(amPmText, "");
        timeString = timeString.replace("AM", "");
        timeString = timeString.replace("PM", "");
        timeString = timeString.replace("am", "");
        timeString = timeString.replace("pm", "");

        // trim drops the space left where the marker was. For example, "7:05 PM" becomes "7:05".
        return timeString.trim();
    }

    /**
     * Returns boolean representing whether the day for a given day index is selected for alarm repeat
     *
     * @param dayIndex 0 => sunday, 1 => Monday and so on according to the corresponding values in {@link BandAlarm}
     * @param alarm Alarm instance
     * @return boolean representing whether day is selected for alarm repeat
     */
    private static boolean isCurrentDaySelected(int dayIndex, BandAlarm alarm){
        boolean daySelected;
        // Any index outside 0 to 5, including negative values, falls through to Saturday.
        if (dayIndex == 0) {
            daySelected = alarm.isRepeatSun();
        } else if (dayIndex == 1) {
            daySelected = alarm.isRepeatMon();
        } else if (dayIndex == 2) {
            daySelected = alarm.isRepeatTue();
        } else if (dayIndex == 3) {
            daySelected = alarm.isRepeatWed();
        } else if (dayIndex == 4) {
            daySelected = alarm.isRepeatThu();
        } else if (dayIndex == 5) {
            daySelected = alarm.isRepeatFri();
        } else {
            daySelected = alarm.isRepeatSat();
        }
        return daySelected;
    }
    /**
     * Picks a separate string for each combination of 0, 1 or many days, hours and minutes, so
     * singular and plural wording is fixed per unit. Values at or below 0 are treated as 0. For
     * example, (2, 1, 5) selects pd_days_1_hour_pd_mins with 2 and 5.
     */
    public static String getSuccessPopupString(Context context, int mDate, int mHour, int mMin){
        String text;
        // This catches the all-zero case early. If a mix of negative and positive values sums
        // above 0, it falls through to the per-unit checks.
        if (mDate + mHour + mMin <= 0) { //upcoming 0 days 0 hours 0 mins
               text = context.getString(R.string.alarm_popup_0_days_0_hours_pd_mins, 0);
        } else if (mDate <= 0) { // no days left
            if (mHour <= 0) { // no hours left
                if (mMin <= 0) { // upcoming 0 days 0 hours 0 mins
                    text = context.getString(R.string.alarm_popup_0_days_0_hours_pd_mins, 0);
                }else if (mMin == 1) { // upcoming 0 days and 0 hours 1 min
                    text = context.getString(R.string.alarm_popup_0_days_0_hours_1_min);
                }else{
                    text = context.getString(R.string.alarm_popup_0_days_0_hours_pd_mins, mMin); // upcoming 0 days 0 hours pd mins
                }
            } else if(mHour == 1) { // no days left, 1 hour left
                if (mMin <= 0) { // upcoming 0 days and 1 hour 0 mins
                    text = context.getString(R.string.alarm_popup_0_days_1_hour_0_mins);
                }else if (mMin == 1) { // upcoming 0 days and 1 hour 1 min
                    text = context.getString(R.string.alarm_popup_0_days_1_hour_1_min);
                }else {
                    text = context.getString(R.string.alarm_popup_0_days_1_hour_pd_mins, mMin); // upcoming 0 days and 1 hour pd mins
                }
            } else{
                if (mMin <= 0) { // upcoming 0 days and pd hours 0 mins
                    text = context.getString(R.string.alarm_popup_0_days_pd_hours_0_mins, mHour);
                } else if (mMin == 1) { // upcoming 0 days, pd hours and 1 min
                    text = context.getString(R.string.alarm_popup_0_days_pd_hours_1_min, mHour);
                }  else{
                    text = context.getString(R.string.alarm_popup_0_days_pd_hours_pd_mins, mHour, mMin);
                }
            }
        } else if (mDate == 1){ // 1 day left
            if (mHour <= 0) { // condition for 1 day and no hour left
                if (mMin <= 0) { // upcoming 1 day 0 hours 0 mins
                    text = context.getString(R.string.alarm_popup_1_day_0_hours_0_mins);
                } else if (mMin == 1) { // upcoming 1 day and 1 min
                    text = context.getString(R.string.alarm_popup_1_day_0_hours_1_min);
                } else{
                    text = context.getString(R.string.alarm_popup_1_day_0_hours_pd_mins, mMin);
                }
            } else if (mHour == 1) {
                if (mMin <= 0) {
                    text = context.getString(R.string.alarm_popup_1_day_1_hour_0_mins);
                } else if (mMin == 1) {
                    text = context.getString(R.string.alarm_popup_1_day_1_hour_1_min);
                }else {
                    text = context.getString(R.string.alarm_popup_1_day_1_hour_pd_mins, mMin);
                }
            } else{
                if (mMin <= 0) {
                    text = context.getString(R.string.alarm_popup_1_day_pd_hours_0_mins, mHour);
                } else if(mMin == 1){
                    text = context.getString(R.string.alarm_popup_1_day_pd_hours_1_min, mHour);
                }  else {
                    text = context.getString(R.string.alarm_popup_1_day_pd_hours_pd_mins, mHour, mMin);
                }
            }

        }else { // 1> days left
            if (mHour <= 0) { // no hours left
                if (mMin <= 0) { // upcoming pd days 0 hours 0 mins
                    text = context.getString(R.string.alarm_popup_pd_days_0_hours_0_mins, mDate);
                } else if(mMin == 1) { // when 1 min left
                    text = context.getString(R.string.alarm_popup_pd_days_0_hours_1_min, mDate);
                } else{
                    text = context.getString(R.string.alarm_popup_pd_days_0_hours_pd_mins, mDate, mMin);
                }
            } else{ // hour > 0 & 1 day > 0
                if (mHour == 1) { // when 1 hour is left
                    if (mMin <= 0) {  // when 0 min left
                        text = context.getString(R.string.alarm_popup_pd_days_1_hour_0_mins, mDate);
                    } else if(mMin == 1){ // when 1 min left
                        text = context.getString(R.string.alarm_popup_pd_days_1_hour_1_min, mDate);
                    } else{
                        text = context.getString(R.string.alarm_popup_pd_days_1_hour_pd_mins, mDate, mMin);
                    }
                }else { // normal condition of 1>hour and 1> days
                    if (mMin <= 0) { // when 0 mins left
                        text = context.getString(R.string.alarm_popup_pd_days_pd_hours_0_mins, mDate, mHour);
                    } else if(mMin == 1){ // when 1 min left
                        text = context.getString(R.string.alarm_popup_pd_days_pd_hours_1_min, mDate, mHour);
                    }else{
                        text = context.getString(R.string.alarm_popup_pd_days_pd_hours_pd_mins, mDate, mHour, mMin);
                    }
                }
            }
        }
        return  text;
    }

}
