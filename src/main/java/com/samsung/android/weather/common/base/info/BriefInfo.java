package com.samsung.android.weather.common.base.info;

/**
 * The short weather of a place, as shown on a map marker.
 */
public class BriefInfo extends BaseInfo {
    private float mCurrentTemp;
    private int mIconNum;

    public void setCurrentTemp(float currentTemp) {
        mCurrentTemp = currentTemp;
    }

    public void setIconNum(int iconNum) {
        mIconNum = iconNum;
    }

    public static final Creator<BriefInfo> CREATOR = creator(BriefInfo.class);
}
