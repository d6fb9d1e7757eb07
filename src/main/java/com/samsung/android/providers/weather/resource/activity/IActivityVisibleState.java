/*
 * Lets a component report and set whether its activity is visible.
 */
package com.samsung.android.providers.weather.resource.activity;

public interface IActivityVisibleState {

    public boolean isActivityVisible();

    public void setActivityVisibleState(boolean visible);

}
