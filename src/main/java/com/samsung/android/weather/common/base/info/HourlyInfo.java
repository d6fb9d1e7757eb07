/*
 * Plain holder for one forecast hour: fields are set one at a time and read back exactly as
 * stored. There is no validation or unit conversion; unset numbers read as 0 and unset strings as
 * null, except the day flag.
 */
package com.samsung.android.weather.common.base.info;

/**
 * One hour of the forecast, temperatures in centigrade.
 */
public class HourlyInfo {
    private long mTime;
    private float mCurrentTemp;
    private float mHighTemp;
    private float mLowTemp;
    private int mIconNum;
    /**
     * Set apart from mIconNum by its own setter; this class does not derive one icon code from the
     * other.
     */
    private int mConvertedIconNum;
    private String mWeatherText;
    private String mUrl;
    /**
     * Rain probability, humidity and wind speed are whole numbers stored as given with no range
     * check, so 0 means either a real zero or a value never set.
     */
    private int mRainProbability;
    private int mHumidity;
    private int mWindSpeed;
    /**
     * Starts true, so an hour whose day flag is never set counts as daytime.
     */
    private boolean mIsDay = true;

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

    public void setWeatherText(String weatherText) {
        mWeatherText = weatherText;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getRainProbability() {
        return mRainProbability;
    }

    public void setRainProbability(int rainProbability) {
        mRainProbability = rainProbability;
    }

    public void setHumidity(int humidity) {
        mHumidity = humidity;
    }

    public int getWindSpeed() {
        return mWindSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        mWindSpeed = windSpeed;
    }

    public boolean isDay() {
        return mIsDay;
    }

    public void setIsDay(boolean isDay) {
        mIsDay = isDay;
    }
}
