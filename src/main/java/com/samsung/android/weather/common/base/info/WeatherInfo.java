/*
 * Holds one city's weather as a mutable bean. It keeps a flat set of current, day-half and
 * night-half values with plain getters and setters, plus three lists that callers fill one item at
 * a time through the add methods. It also answers a few derived questions: isDay picks day or
 * night from an explicit flag or, failing that, from the observation time against sunrise and
 * sunset; isCurrentLocation tests the key held by BaseInfo; and the life-index lookups filter the
 * single stored list by category and type.
 */
package com.samsung.android.weather.common.base.info;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather of one city: today's values, the daily and hourly forecasts and the life indexes,
 * which are kept per category (0 for the day's indexes).
 */
public class WeatherInfo extends BaseInfo {
    private float mCurrentTemp;
    private float mHighTemp;
    private float mLowTemp;
    /**
     * The raw and converted icon numbers are stored separately and nothing here derives one from
     * the other, so a caller that sets the raw number must also set the converted one.
     */
    private int mIconNum;
    private int mConvertedIconNum;
    private String mWeatherText;
    private String mForecastText;
    private String mUrl;
    private long mTime;
    private String mTimeZone;
    private long mUpdateTime;
    private long mSunRiseTime;
    private long mSunSetTime;
    private int mOrder;
    /**
     * Day and night values come in matching sets of a probability (int) and an amount (double) for
     * rain, snow, hail and all precipitation. Each setter writes only its own field, so the
     * overall precipitation is never summed from the parts here.
     */
    private int mDayRainProbability;
    private int mDaySnowProbability;
    private int mDayHailProbability;
    private int mDayPrecipitationProbability;
    private double mDayRainAmount;
    private double mDaySnowAmount;
    private double mDayHailAmount;
    private double mDayPrecipitationAmount;
    private int mNightRainProbability;
    private int mNightSnowProbability;
    private int mNightHailProbability;
    private int mNightPrecipitationProbability;
    private double mNightRainAmount;
    private double mNightSnowAmount;
    private double mNightHailAmount;
    private double mNightPrecipitationAmount;
    private int mAQIIndex;
    private boolean mIsDaylightSaving;
    /**
     * Tri-state flag read by isDay: 1 forces day, 2 forces night, and any other value, including
     * the default 0, falls back to the sunrise/sunset comparison.
     */
    private int mIsDayOrNight;
    /**
     * The lists start empty rather than null, so the getters and add methods work on a fresh
     * instance without a null check.
     */
    private ArrayList<DailyInfo> mDailyInfoList = new ArrayList<>();
    private ArrayList<HourlyInfo> mHourlyInfoList = new ArrayList<>();
    /**
     * Life indexes of every category share this one list; the category lookups below filter it on
     * each call.
     */
    private ArrayList<LifeIndexInfo> mLifeIndexList = new ArrayList<>();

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

    public String getWeatherText() {
        return mWeatherText;
    }

    public void setWeatherText(String weatherText) {
        mWeatherText = weatherText;
    }

    public String getForecastText() {
        return mForecastText;
    }

    public void setForecastText(String forecastText) {
        mForecastText = forecastText;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(String timeZone) {
        mTimeZone = timeZone;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    public long getSunRiseTime() {
        return mSunRiseTime;
    }

    public void setSunRiseTime(long sunRiseTime) {
        mSunRiseTime = sunRiseTime;
    }

    public long getSunSetTime() {
        return mSunSetTime;
    }

    public void setSunSetTime(long sunSetTime) {
        mSunSetTime = sunSetTime;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public int getDayRainProbability() {
        return mDayRainProbability;
    }

    public void setDayRainProbability(int dayRainProbability) {
        mDayRainProbability = dayRainProbability;
    }

    public int getDaySnowProbability() {
        return mDaySnowProbability;
    }

    public void setDaySnowProbability(int daySnowProbability) {
        mDaySnowProbability = daySnowProbability;
    }

    public int getDayHailProbability() {
        return mDayHailProbability;
    }

    public void setDayHailProbability(int dayHailProbability) {
        mDayHailProbability = dayHailProbability;
    }

    public int getDayPrecipitationProbability() {
        return mDayPrecipitationProbability;
    }

    public void setDayPrecipitationProbability(int dayPrecipitationProbability) {
        mDayPrecipitationProbability = dayPrecipitationProbability;
    }

    public double getDayRainAmount() {
        return mDayRainAmount;
    }

    public void setDayRainAmount(double dayRainAmount) {
        mDayRainAmount = dayRainAmount;
    }

    public double getDaySnowAmount() {
        return mDaySnowAmount;
    }

    public void setDaySnowAmount(double daySnowAmount) {
        mDaySnowAmount = daySnowAmount;
    }

    public double getDayHailAmount() {
        return mDayHailAmount;
    }

    public void setDayHailAmount(double dayHailAmount) {
        mDayHailAmount = dayHailAmount;
    }

    public double getDayPrecipitationAmount() {
        return mDayPrecipitationAmount;
    }

    public void setDayPrecipitationAmount(double dayPrecipitationAmount) {
        mDayPrecipitationAmount = dayPrecipitationAmount;
    }

    public int getNightRainProbability() {
        return mNightRainProbability;
    }

    public void setNightRainProbability(int nightRainProbability) {
        mNightRainProbability = nightRainProbability;
    }

    public int getNightSnowProbability() {
        return mNightSnowProbability;
    }

    public void setNightSnowProbability(int nightSnowProbability) {
        mNightSnowProbability = nightSnowProbability;
    }

    public int getNightHailProbability() {
        return mNightHailProbability;
    }

    public void setNightHailProbability(int nightHailProbability) {
        mNightHailProbability = nightHailProbability;
    }

    public int getNightPrecipitationProbability() {
        return mNightPrecipitationProbability;
    }

    public void setNightPrecipitationProbability(int nightPrecipitationProbability) {
        mNightPrecipitationProbability = nightPrecipitationProbability;
    }

    public double getNightRainAmount() {
        return mNightRainAmount;
    }

    public void setNightRainAmount(double nightRainAmount) {
        mNightRainAmount = nightRainAmount;
    }

    public double getNightSnowAmount() {
        return mNightSnowAmount;
    }

    public void setNightSnowAmount(double nightSnowAmount) {
        mNightSnowAmount = nightSnowAmount;
    }

    public double getNightHailAmount() {
        return mNightHailAmount;
    }

    public void setNightHailAmount(double nightHailAmount) {
        mNightHailAmount = nightHailAmount;
    }

    public double getNightPrecipitationAmount() {
        return mNightPrecipitationAmount;
    }

    public void setNightPrecipitationAmount(double nightPrecipitationAmount) {
        mNightPrecipitationAmount = nightPrecipitationAmount;
    }

    public int getAQIIndex() {
        return mAQIIndex;
    }

    public void setAQIIndex(int aqiIndex) {
        mAQIIndex = aqiIndex;
    }

    public boolean isDaylightSaving() {
        return mIsDaylightSaving;
    }

    public void setIsDaylightSaving(boolean isDaylightSaving) {
        mIsDaylightSaving = isDaylightSaving;
    }

    /**
     * There is no getter for this flag; it is read only through isDay.
     */
    public void setIsDayOrNight(int isDayOrNight) {
        mIsDayOrNight = isDayOrNight;
    }

    /**
     * 1 is day and 2 is night. Any other value is worked out from the observation time against
     * sunrise and sunset.
     */
    public boolean isDay() {
        if (mIsDayOrNight == 1) {
            return true;
        } else if (mIsDayOrNight == 2) {
            return false;
        }
        // The interval is half-open. With sunrise 6000 and sunset 18000, a time of 6000 counts as
        // day and 18000 as night. If both sun times are left at 0, every time fails the test and
        // the result is night.
        return mSunRiseTime <= mTime && mTime < mSunSetTime;
    }

    public boolean isCurrentLocation() {
        // Compares the key with a fixed marker; a null key gives false because the constant is the
        // receiver.
        return "cityId:current".equals(getKey());
    }

    public List<DailyInfo> getDailyInfoList() {
        // Returns the live list, not a copy, so changes a caller makes to it change this object.
        return mDailyInfoList;
    }

    public void addDailyInfoList(DailyInfo info) {
        // Items keep insertion order; nothing here sorts them or rejects duplicates.
        mDailyInfoList.add(info);
    }

    public List<HourlyInfo> getHourlyInfoList() {
        return mHourlyInfoList;
    }

    public void addHourlyInfoList(HourlyInfo info) {
        mHourlyInfoList.add(info);
    }

    public void addLifeIndexList(LifeIndexInfo info) {
        // Adding the same index twice keeps both copies, and getLifeIndexInfo then returns the
        // earlier one.
        mLifeIndexList.add(info);
    }

    /**
     * The indexes of one category in the order they were added; an empty list when there are
     * none.
     */
    public List<LifeIndexInfo> getLifeIndexInfoList(int category) {
        // A new list is built on each call, so unlike getDailyInfoList the caller may change the
        // result without touching the stored indexes; the cost is one pass over every index.
        List<LifeIndexInfo> list = new ArrayList<>();
        for (LifeIndexInfo info : mLifeIndexList) {
            if (info.getCategory() == category) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The first index of the given category and type, or null.
     */
    public LifeIndexInfo getLifeIndexInfo(int category, int type) {
        // Linear scan in insertion order that stops at the first item matching both category and
        // type.
        for (LifeIndexInfo info : mLifeIndexList) {
            if (info.getCategory() == category && info.getType() == type) {
                return info;
            }
        }
        return null;
    }

    /**
     * Built by BaseInfo's creator helper with this class, the same way as ThemeInfo's.
     */
    public static final Creator<WeatherInfo> CREATOR = creator(WeatherInfo.class);
}
