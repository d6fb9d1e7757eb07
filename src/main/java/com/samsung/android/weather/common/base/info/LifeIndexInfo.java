package com.samsung.android.weather.common.base.info;

/**
 * One life index (UV, humidity, sensible temperature, dust...) of a category: 0 for the day's
 * indexes, 4 for air quality.
 */
public class LifeIndexInfo {
    private int mCategory;
    private int mType;
    private float mValue;
    private String mText;
    private int mLevel;

    public int getCategory() {
        return mCategory;
    }

    public void setCategory(int category) {
        mCategory = category;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float value) {
        mValue = value;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }
}
