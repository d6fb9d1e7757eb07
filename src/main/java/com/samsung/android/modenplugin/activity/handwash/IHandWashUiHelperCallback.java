/*
 * Receives the values chosen in HandWashUIHelper's dialogs: an interval index, or a start or end
 * time.
 */
package com.samsung.android.modenplugin.activity.handwash;

public interface IHandWashUiHelperCallback {

    public void updateInterval(int intervalIndex);

    public void updateStartTime(int startHour, int startMinute);

    public void updateEndTime(int endHour, int endMinute);
}
