/*
 * Plain holder for one forecast day: whoever parses the provider data sets the fields one by one,
 * and they are read back unchanged, with no check or conversion here.
 */
package com.samsung.android.weather.common.base.info;

/**
 * One day of the forecast, temperatures in centigrade.
 */
public class DailyInfo {
    /**
     * The time is stored in whatever unit the setter receives; an unset time reads as 0.
     */
    private long mTime;
    private float mCurrentTemp;
    private float mHighTemp;
    private float mLowTemp;
    /**
     * mIconNum keeps the icon code as set and mConvertedIconNum a second code set separately;
     * neither is derived from the other here.
     */
    private int mIconNum;
    private int mConvertedIconNum;
    private String mUrl;

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public float getCurrentTemp() {
        return mCurrentTemp;
    }

    public void setCurrentTemp(float currentTemp) {
        mCurrentTemp = currentTemp;
    }

    public float getHighTemp() {
        return mHighTemp;
    }

    public void setHighTemp(float highTemp) {
        mHighTemp = highTemp;
    }

    public float getLowTemp() {
        return mLowTemp;
    }

    public void setLowTemp(float lowTemp) {
        mLowTemp = lowTemp;
    }

    public int getIconNum() {
        return mIconNum;
    }

    public void setIconNum(int iconNum) {
        mIconNum = iconNum;
    }

    public int getConvertedIconNum() {
        return mConvertedIconNum;
    }

    public void setConvertedIconNum(int convertedIconNum) {
        mConvertedIconNum = convertedIconNum;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
