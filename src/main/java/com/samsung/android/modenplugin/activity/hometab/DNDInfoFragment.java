/*
 * Fills the shared additional-info screen for Do Not Disturb: its icon, which descriptions show,
 * the mode key and title, turning the mode off on the device, and a subtitle giving the time the
 * mode ends. onResume sets the subtitle before handing on to the base class. It hides the subtitle
 * when the phone runs Android Q or later and two settingSync checks both return true. Otherwise it
 * shows the end time from AdvancedFeatures in the phone's date format.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DNDInfoFragment extends AdditionalInfoFragment {
    private static final String TAG = DNDInfoFragment.class.getSimpleName();

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void initView() {
        modeIcon.setImageResource(R.drawable.moment_bar_ic_dnd);

        // The second description stays only when isSoundSupported is true, and the third is always
        // hidden.
        if (!isSoundSupported()) {
            description2.setVisibility(View.GONE);
        }

        description3.setVisibility(View.GONE);
    }

    @Override
    protected String getMode() {
        return "dnd_mode";
    }

    @Override
    protected void turnOffMode() {
        // The analytics event is logged before the null check, so it is recorded even when nothing
        // is turned off.
        SALogUtil.insertSALog("102", 1902L, "AdditionalInfo_DND_TurnOff");

        AdvancedFeatures advancedFeatures = getAdvancedFeatures();
        if (advancedFeatures == null) {
            Log.d(TAG, "turnOffMode: advanced features null!");
            return;
        }
        // The turn-off is sent through settingSync first and then recorded in the AdvancedFeatures
        // object, before the base class is told through sendModeTurnedOffCallback.
        HostManagerInterface.getInstance().settingSync(21, "enabled", "dndTurnOnNow", String.valueOf(false));
        advancedFeatures.setIsTurnOnNowEnabled(String.valueOf(false));

        sendModeTurnedOffCallback();
    }

    @Override
    protected String getModeToDisplay() {
        return getResources().getString(R.string.dnd_mode);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        // Codes 301 and 300 with the argument check are queries, and both boolean results must be
        // true to hide the subtitle.
        boolean isDndSyncedToQos = HostManagerInterface.getInstance().settingSync(
                301, null, null, "check");
        boolean isDndSync = HostManagerInterface.getInstance().settingSync(
                300, null, null, "check");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isDndSyncedToQos && isDndSync) {
            Log.d(TAG, "onResume: above qos, dnd sync on");
            subTitleView.setVisibility(View.GONE);
        } else {
            String dndSubtext = getEndTime();
            Log.d(TAG, "onResume: dndSubtext: " + dndSubtext);
            // An empty result, from missing features or a missing end time, hides the subtitle
            // instead of showing a blank line.
            if (TextUtils.isEmpty(dndSubtext)) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setText(dndSubtext);
                subTitleView.setVisibility(View.VISIBLE);
            }
        }
        super.onResume();
    }

    private String getEndTime() {
        AdvancedFeatures advancedFeatures = getAdvancedFeatures();
        if (advancedFeatures == null) {
            Log.d(TAG, "getEndTime: advanced features null!");
            return "";
        }
        String endTime = advancedFeatures.getEndTimeDisplay();
        return getEndTimeForLocale(endTime);
    }

    private String getEndTimeForLocale(String endTime) {
        Log.d(TAG, "getEndTimeForLocale() - endTime: " + endTime);
        if (TextUtils.isEmpty(endTime)) {
            return "";
        }

        // Expects text of the form hours:minutes, optionally followed by a space and more text
        // that is dropped. Example: 22:30 splits into 22 and 30, sets today's calendar to 22:30,
        // and formats it with the locale's best pattern for the skeleton from
        // HostManagerUtils.getSystemDateFormat.
        Calendar cal = Calendar.getInstance();

        String[] end = endTime.split(":");
        String[] ends = end[1].split(" ");

        Log.d(TAG, "getEndTimeForLocale()- end[0]: " + end[0]);
        Log.d(TAG, "getEndTimeForLocale()- end[1]: " + end[1]);
        // The hour goes into HOUR_OF_DAY, so it is read as a 24-hour value.
        int endHour = Integer.parseInt(end[0]);
        int endMinute = Integer.parseInt(ends[0]);
        cal.set(Calendar.HOUR_OF_DAY, endHour);
        cal.set(Calendar.MINUTE, endMinute);

        String dayMonth = DateFormat.getBestDateTimePattern(Locale.getDefault(), HostManagerUtils.getSystemDateFormat(getActivity()));
        SimpleDateFormat dateFormat = new SimpleDateFormat(dayMonth, Locale.getDefault());
        return dateFormat.format(cal.getTime());
    }

    /**
     * Formats the scheduled end time and marks it as next day when it is not after the start.
     * Example: start 22:00 and end 07:00 give an end earlier than the start, so the next_day text
     * is appended before the result is wrapped in until_time. Equal times are also treated as next
     * day.
     */
    private String createEndTime(AdvancedFeatures advancedFeatures) {
        String[] start = advancedFeatures.getDnDStartTime().split(":");
        String[] end = advancedFeatures.getDnDEndTime().split(":");
        StringBuilder endTime = new StringBuilder();
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(start[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(start[1]));
        // Both times are set on the same calendar with today's date, so only their clock times
        // decide the comparison.
        long startTime = calendar.getTime().getTime();

        String dayMonth = DateFormat.getBestDateTimePattern(Locale.getDefault(), HostManagerUtils.getSystemDateFormat(getActivity()));
        SimpleDateFormat dateFormat = new SimpleDateFormat(dayMonth, Locale.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(end[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(end[1]));
        long endTimeMs = calendar.getTime().getTime();
        endTime.append(dateFormat.format(calendar.getTime()));

        if (endTimeMs <= startTime) {
            endTime.append(" ");
            endTime.append(getResources().getString(R.string.next_day));
        }
        return getResources().getString(R.string.until_time, endTime.toString());
    }
}
