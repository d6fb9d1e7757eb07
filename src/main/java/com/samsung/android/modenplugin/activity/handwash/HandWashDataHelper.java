/*
 * Manages the hand-wash reminder settings as two copies: a committed copy fetched once from the
 * host and cached, and a temporary working copy that collects edits. getHandWashData must run
 * first so that the committed copy exists; the first edit then seeds the temporary copy from it,
 * and later edits change that same copy. The correction methods keep start before end and the
 * interval in line with the time span. updateHandWashDataToBand sends the temporary copy to the
 * host, updateHandWashData(true) makes it the committed copy, and updateCancelledOrCompleted
 * discards it. Separate getters format either copy's times and interval for display.
 */
package com.samsung.android.modenplugin.activity.handwash;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import com.samsung.android.hostmanager.aidl.HandWashData;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HandWashDataHelper {
    private static final String TAG = "HandWashDataHelper";

    private HandWashData handWashData, mTempHandWashData;
    /**
     * Index i of the interval dialog maps to i * 60 minutes, so index 2 becomes 120 minutes;
     * updateInterval throws ArrayIndexOutOfBoundsException for an index outside 0 to 3.
     */
    private static final int INTERVAL_INDEX_TO_MINUTES_VALUES[] = {0, 60, 120, 180};

    private HostManagerInterface mHostManagerInterface;

    public HandWashDataHelper() {
    }

    public HandWashData getHandWashData() {
        // The host is asked only while no copy is cached; a null result leaves the field null, so
        // the next call asks again.
        if (handWashData == null) {
            HandWashData hold = getHostManagerInterface().getHandWashData();
            Log.i(TAG, "getHandWashData: fetched handwashdata: " + hold);
            if (hold != null)
                handWashData = new HandWashData(hold);
        }
        return handWashData;
    }

    public HandWashData getTempHandWashData() {
        return mTempHandWashData;
    }

    public void updateHandWashData(boolean confirm) {
        Log.i(TAG, "updateHandWashData: ack: " + confirm);
        // Without confirmation the committed copy stays as it was; in both cases the temporary
        // copy is kept until updateCancelledOrCompleted clears it.
        if (confirm) {
            handWashData = new HandWashData(mTempHandWashData);
        }
    }

    public void updateEnabled(boolean enabled) {
        Log.i(TAG, "updateEnabled: enabled: " + enabled);
        // The first edit seeds the temporary copy from the committed one, so getHandWashData must
        // have run before any update method.
        if (mTempHandWashData == null) {
            mTempHandWashData = new HandWashData(handWashData);
        }

        mTempHandWashData.setHandWashEnabled(enabled);
    }

    public void updateStartTime(int startHour, int startMinute) {
        Log.i(TAG, "updateStartTime: hours: " + startHour + ", minutes: " + startMinute);
        if (mTempHandWashData == null)
            mTempHandWashData = new HandWashData(handWashData);

        mTempHandWashData.setStartHours(startHour);
        mTempHandWashData.setStartMinutes(startMinute);
    }

    public void updateEndTime(int endHour, int endMinute) {
        Log.i(TAG, "updateEndTime: hours: " + endHour + ", minutes: " + endMinute);
        if (mTempHandWashData == null)
            mTempHandWashData = new HandWashData(handWashData);

        mTempHandWashData.setEndHours(endHour);
        mTempHandWashData.setEndMinutes(endMinute);
    }

    public void updateInterval(int index) {
        Log.i(TAG, "updateInterval: dialogItemIndex: " + index);
        // The index is looked up before the temporary copy is created, so a bad index throws
        // without creating one.
        int intervalMinutes = INTERVAL_INDEX_TO_MINUTES_VALUES[index];
        if (mTempHandWashData == null)
            mTempHandWashData = new HandWashData(handWashData);

        mTempHandWashData.setIntervalMinutes(intervalMinutes);
    }

    public void updateCancelledOrCompleted() {
        Log.i(TAG, "updateCancelledOrCompleted: ");
        mTempHandWashData = null;
    }

    public void updateHandWashDataToBand() {
        Log.i(TAG, "updateHandWashDataToBand: updating: " + mTempHandWashData);
        getHostManagerInterface().updateHandWashDataToBand(mTempHandWashData);
    }

    public int getCurrentIntervalIndexForDialog() {
        // Integer division turns minutes into the dialog index: 120 minutes gives 2, and 90
        // minutes would give 1.
        return handWashData.getIntervalMinutes()/60;
    }

    public int getCurrentIntervalIndexForView() {
        // Returns a string resource id rather than an index; 240 minutes gives 4, which maps to
        // -1.
        return getIntervalString(handWashData.getIntervalMinutes()/60);
    }

    public String getStartTimeToDisplay(Context context) {
        return getTimeToDisplay(context, handWashData.getStartHours(), handWashData.getStartMinutes());
    }

    public String getEndTimeToDisplay(Context context) {
        return getTimeToDisplay(context, handWashData.getEndHours(), handWashData.getEndMinutes());
    }

    /**
     * Needs a temporary copy to exist. When start is at or after end, end is moved to start and
     * the interval becomes 0.
     */
    public void checkCorrectionAfterStartTimeChange() {
        if (mTempHandWashData.isStartGTEEnd()) {
            Log.i(TAG, "checkCorrectionForStartTime: startGTEend");
            mTempHandWashData.setEndHours(mTempHandWashData.getStartHours());
            mTempHandWashData.setEndMinutes(mTempHandWashData.getStartMinutes());
            mTempHandWashData.setIntervalMinutes(0);
            return;
        }

        // The difference is used as whole hours: 0 or 1 sets the interval to 0 or 60 minutes; 2
        // turns an interval of 0 or 180 into 120 and keeps 60 or 120; 3 or more turns only 0 into
        // 120.
        int deltaStartJToEndJ = mTempHandWashData.getEndStartTimeDifference();
        switch (deltaStartJToEndJ) {
            case 0:
            case 1:
                mTempHandWashData.setIntervalMinutes(deltaStartJToEndJ * 60);
                break;
            case 2:
                if (mTempHandWashData.getIntervalMinutes() == 0
                        || mTempHandWashData.getIntervalMinutes() == 180)
                    mTempHandWashData.setIntervalMinutes(120);
                break;
            default:
                if (mTempHandWashData.getIntervalMinutes() == 0)
                    mTempHandWashData.setIntervalMinutes(120);
                break;
        }
    }

    public void checkCorrectionAfterEndTimeChange() {
        // Mirror of the start-time check: when start is at or after end, start is moved back to
        // end and the interval becomes 0; the span rules below are the same.
        if (mTempHandWashData.isStartGTEEnd()) {
            Log.i(TAG, "checkCorrectionForEndTime: startGTEend");
            mTempHandWashData.setStartHours(mTempHandWashData.getEndHours());
            mTempHandWashData.setStartMinutes(mTempHandWashData.getEndMinutes());
            mTempHandWashData.setIntervalMinutes(0);
            return;
        }

        int deltaStartJToEndJ = mTempHandWashData.getEndStartTimeDifference();
        switch (deltaStartJToEndJ) {
            case 0:
            case 1:
                mTempHandWashData.setIntervalMinutes(deltaStartJToEndJ * 60);
                break;
            case 2:
                if (mTempHandWashData.getIntervalMinutes() == 0
                        || mTempHandWashData.getIntervalMinutes() == 180)
                    mTempHandWashData.setIntervalMinutes(120);
                break;
            default:
                if (mTempHandWashData.getIntervalMinutes() == 0)
                    mTempHandWashData.setIntervalMinutes(120);
                break;
        }
    }

    public int getTempCurrentIntervalIndexForDialog() {
        // Without a temporary copy the dialog opens at index 0.
        if (mTempHandWashData != null) {
            Log.i(TAG, "getTempCurrentIntervalIndexForDialog: temp not null!");
            return mTempHandWashData.getIntervalMinutes() / 60;
        }
        return 0;
    }

    public int getTempCurrentIntervalIndexForView() {
        if (mTempHandWashData != null) {
            Log.i(TAG, "getTempCurrentIntervalIndexForView: temp not null");
            return getIntervalString(mTempHandWashData.getIntervalMinutes() / 60);
        }
        // Without a temporary copy the caller gets -1, the same value used for an unknown
        // interval.
        return -1;
    }

    public String getTempStartTimeToDisplay(Context context) {
        // Without a temporary copy an empty string is shown.
        if (mTempHandWashData == null)
            return "";

        Log.i(TAG, "getTempStartTimeToDisplay: temp not null");
        return getTimeToDisplay(context, mTempHandWashData.getStartHours(), mTempHandWashData.getStartMinutes());
    }

    public String getTempEndTimeToDisplay(Context context) {
        if (mTempHandWashData == null)
            return "";

        Log.i(TAG, "getTempEndTimeToDisplay: temp not null");
        return getTimeToDisplay(context, mTempHandWashData.getEndHours(), mTempHandWashData.getEndMinutes());
    }

    public boolean isUpdateAvailableInTempData() {
        // True when compare reports a difference between the copies; the committed copy must
        // already be loaded.
        return !(handWashData.compare(mTempHandWashData));
    }

    private String getTimeToDisplay(Context context, int startHours, int startMinutes) {
        // Only the hour and minute are set, so the date part is today's; the pattern comes from
        // the system date format skeleton, localized for the default locale by
        // getBestDateTimePattern.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, startHours);
        calendar.set(Calendar.MINUTE, startMinutes);
        return (new SimpleDateFormat(
                DateFormat
                        .getBestDateTimePattern(Locale.getDefault(),
                                HostManagerUtils.getSystemDateFormat(context)),
                Locale.getDefault())).format(calendar.getTime());
    }

    private HostManagerInterface getHostManagerInterface() {
        // The singleton is looked up once and reused on later calls.
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface
                    .getInstance();
        }
        return mHostManagerInterface;
    }

    /**
     * Maps interval index 0 to 3 to its label resource; any other index gives -1.
     */
    private int getIntervalString(int intervalJ) {
        switch (intervalJ) {
            case 0:
                return R.string.handwash_interval_0;
            case 1:
                return R.string.handwash_interval_1;
            case 2:
                return R.string.handwash_interval_2;
            case 3:
                return R.string.handwash_interval_3;
        }
        return -1;
    }
}
