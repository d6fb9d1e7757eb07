/*
 * Carries one snapshot of watch feature settings as a Parcelable so it can be sent through a
 * Parcel. The settings are the press-and-hold key, wake-up gestures, water lock, two parallel
 * scheduled-mode groups (DnD and LB) with dates and start and end times, status indicator, alert,
 * user-click markers and a sleep flag. Almost every value is a String; only the press-and-hold app
 * ID is an int. An instance is built either by the 27-argument constructor or rebuilt by CREATOR
 * from a Parcel. writeToParcel and the Parcel constructor must walk the fields in exactly the same
 * order for that round trip to line up.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plain mutable holder with no validation: setters and the constructor store whatever string
 * they get, including null, and callers decide how to read the values.
 */
public class AdvancedFeatures implements android.os.Parcelable {
    /**
     * Set to null explicitly, which is also the default for the other String fields; Parcel writes
     * a null string and reads it back as null, so null survives the round trip.
     */
    private String mIsPressAndHoldKeyEnabled = null;
    /**
     * Has no setter, so it is only set by the public constructor or read from a Parcel, and stays
     * 0 until then.
     */
    private int mPressAndHoldAppID;
    private String mIsWakeupGesture = null;
    private String mIsTouchWakup = null;
    private String mWaterLockMode;
    /**
     * No constructor argument or accessor sets this field; only the Parcel constructor gives it a
     * value, so an object built with the public constructor writes null in this Parcel slot.
     */
    private String DnD_ENABLED;
    private String DnD_Date;
    private String DnD_StartTime;
    private String DnD_EndTime;

    /**
     * Backs getIsTurnOnNowEnabled and setIsTurnOnNowEnabled, whose names leave out DnD; the LB
     * counterpart is mIsLBTurnOnNowEnabled.
     */
    private String mIsDNDTurnOnNowEnabled;
    private String mEndTime;
    private String mEndTimeDisplay;
    private String mIsDndScheduledEnabled;
    private String mIsGoodNightMode;
    private String mIsDNDSyncWithPhone;

    private String mIsStatusIndicator;
    private String mAlert;

    private String mDnDLastModified;
    //LB variables
    private String LB_ENABLED;
    /**
     * The LB fields mirror the DnD schedule group field for field; LB_ENABLED just above, like
     * DnD_ENABLED, only gets a value from a Parcel.
     */
    private String LB_Date;
    private String LB_StartTime;
    private String LB_EndTime;
    private String mLBEndTimeDisplay;
    /**
     * Has no getter or setter. It is set only by the constructor's LB_EndTime_Str argument or from
     * a Parcel, and it is separate from LB_EndTime, which the LB end-time accessors use.
     */
    private String mLBEndTime;
    private String mIsLBTurnOnNowEnabled;
    private String mIsLBScheduledEnabled;

    /**
     * Separate user-click markers for the DnD and LB groups, passed through unchanged by the
     * constructor and the Parcel.
     */
    private String isDNDUserclick;
    private String isLBUserclick;

    private String isUseWhileSleeping;

    public void setIsPressAndHoldKeyEnabled(String isPressAndHoldKeyEnabled) {
        mIsPressAndHoldKeyEnabled = isPressAndHoldKeyEnabled;
    }

    public String getDnDLastModified() {
        return mDnDLastModified;
    }

    public void setDnDLastModified(String mDnDLastModified) {
        this.mDnDLastModified = mDnDLastModified;
    }

    public String getIsPressAndHoldKeyEnabled() {
        return mIsPressAndHoldKeyEnabled;
    }

    /**
     * The extra "m" is part of this getter's name as callers use it, so renaming it changes what
     * they compile against.
     */
    public int getmPressAndHoldAppID() {
        return mPressAndHoldAppID;
    }

    public String getDnDDate() {
        return DnD_Date;
    }

    public void setDnDDate(String dnD_Date) {
        DnD_Date = dnD_Date;
    }

    public String getDnDStartTime() {
        return DnD_StartTime;
    }

    public void setDnDStartTime(String dnD_StartTime) {
        DnD_StartTime = dnD_StartTime;
    }

    public String getDnDEndTime() {
        return DnD_EndTime;
    }

    public void setDnDEndTime(String dnD_EndTime) {
        DnD_EndTime = dnD_EndTime;
    }

    public void setIsDNDUserclick(String isDNDUserclick) {
        this.isDNDUserclick = isDNDUserclick;
    }

    public String getIsDNDUserclick() {
        return isDNDUserclick;
    }

    public String getLBDate() {
        return LB_Date;
    }

    public void setLBDate(String LB_Date) {
        this.LB_Date = LB_Date;
    }

    public String getLBStartTime() {
        return LB_StartTime;
    }

    public void setLBStartTime(String LB_StartTime) {
        this.LB_StartTime = LB_StartTime;
    }

    public String getLBEndTime() {
        return LB_EndTime;
    }

    public void setLBEndTime(String LB_EndTime) {
        this.LB_EndTime = LB_EndTime;
    }

    public String getIsLBTurnOnNowEnabled() {
        return mIsLBTurnOnNowEnabled;
    }

    public void setIsLBTurnOnNowEnabled(String isLBTurnOnNowEnabled) {
        this.mIsLBTurnOnNowEnabled = isLBTurnOnNowEnabled;
    }

    public String getIsLBScheduledEnabled() {
        return mIsLBScheduledEnabled;
    }

    public void setIsLBScheduledEnabled(String isLBScheduledEnabled) {
        this.mIsLBScheduledEnabled = isLBScheduledEnabled;
    }

    public void setIsLBUserclick(String isLBUserclick) {
        this.isLBUserclick = isLBUserclick;
    }

    public String getIsLBUserclick() {
        return isLBUserclick;
    }

    public String getLBEndTimeDisplay() {
        return mLBEndTimeDisplay;
    }

    public void setLBEndTimeDisplay(String mLBEndTimeDisplay) {
        this.mLBEndTimeDisplay = mLBEndTimeDisplay;
    }

    public String getIsWaterLockMode() {
        return mWaterLockMode;
    }

    public void setWaterLockMode(String mWaterLockMode) {
        this.mWaterLockMode = mWaterLockMode;
    }

    public String getEndTimeDisplay() {
        return mEndTimeDisplay;
    }

    public void setEndTimeDisplay(String mEndTimeDisplay) {
        this.mEndTimeDisplay = mEndTimeDisplay;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getIsWakeupGesture() {
        return mIsWakeupGesture;
    }

    public void setIsWakeupGesture(String mIsWakeupGesture) {
        this.mIsWakeupGesture = mIsWakeupGesture;
    }

    public String getIsTouchWakup() {
        return mIsTouchWakup;
    }

    public void setIsTouchWakup(String mIsTouchWakup) {
        this.mIsTouchWakup = mIsTouchWakup;
    }

    public String getIsTurnOnNowEnabled() {
        return mIsDNDTurnOnNowEnabled;
    }

    public void setIsTurnOnNowEnabled(String mIsDNDTurnOnNowEnabled) {
        this.mIsDNDTurnOnNowEnabled = mIsDNDTurnOnNowEnabled;
    }

    public String getIsDndScheduledEnabled() {
        return mIsDndScheduledEnabled;
    }

    public void setIsDndScheduledEnabled(String isDndScheduledEnabled) {
        this.mIsDndScheduledEnabled = isDndScheduledEnabled;
    }

    public String getIsGoodNightMode() {
        return mIsGoodNightMode;
    }

    public void setIsGoodNightMode(String mIsGoodNightMode) {
        this.mIsGoodNightMode = mIsGoodNightMode;
    }

    public void setIsStatusIndicator(String isStatusIndicator) {
        this.mIsStatusIndicator = isStatusIndicator;
    }


    public void setIsDNDSyncWithPhone(String mIsDNDSyncWithPhone) {
        this.mIsDNDSyncWithPhone = mIsDNDSyncWithPhone;
    }

    public String getIsDNDSyncWithPhone() {
        return mIsDNDSyncWithPhone;
    }

    public String getIsStatusIndicator() {
        return this.mIsStatusIndicator;
    }

    public void setAlert(String alert) {
        this.mAlert = alert;
    }

    public String getAlertEnabled() {
        return mAlert;
    }

    /**
     * The parameter order here is not the Parcel order. dnd_Date, dnd_StartTime and dnd_EndTime
     * fill the DnD_ fields. Lb_EndTime fills LB_EndTime, while LB_EndTime_Str fills mLBEndTime, so
     * swapping those two arguments swaps what the LB accessors and the Parcel see.
     */
    public AdvancedFeatures(
            String isPressAndHoldKeyEnabled,
            int mPressAndHoldAppID,
            String isWakeupGesture,
            String isTouchWakup,
            String mWaterLockMode,
            String isTurnOnNowEnabled,
            String endTime,
            String endTimeDisplay,
            String isDndScheduledEnabled,
            String dnd_Date,
            String dnd_StartTime,
            String dnd_EndTime,
            String isLBTurnOnNowEnabled,
            String LB_EndTime_Str,
            String LB_EndTimeDisplay,
            String isLBScheduledEnabled,
            String Lb_Date,
            String Lb_StartTime,
            String Lb_EndTime,
            String isGoodNightMode,
            String isDNDSyncWithPhone,
            String isStatusIndicatorEnabled,
            String alert,
            String mDnDLastModified,
            String isDNDUserclick,
            String isLBUserclick,
            String isUseWhileSleeping) {
        this.mIsPressAndHoldKeyEnabled = isPressAndHoldKeyEnabled;
        this.mPressAndHoldAppID = mPressAndHoldAppID;
        this.mIsWakeupGesture = isWakeupGesture;
        this.mIsTouchWakup = isTouchWakup;
        this.mWaterLockMode = mWaterLockMode;
        this.mIsDNDTurnOnNowEnabled = isTurnOnNowEnabled;
        this.mEndTime = endTime;
        this.mEndTimeDisplay = endTimeDisplay;
        this.mIsDndScheduledEnabled = isDndScheduledEnabled;
        this.DnD_Date = dnd_Date;
        this.DnD_StartTime = dnd_StartTime;
        this.DnD_EndTime = dnd_EndTime;

        this.mIsDNDSyncWithPhone = isDNDSyncWithPhone;
        this.mIsGoodNightMode = isGoodNightMode;
        this.mIsStatusIndicator = isStatusIndicatorEnabled;
        this.mAlert = alert;
        this.mDnDLastModified = mDnDLastModified;

        //LB variables
        this.mIsLBTurnOnNowEnabled = isLBTurnOnNowEnabled;
        this.mLBEndTime = LB_EndTime_Str;
        this.mLBEndTimeDisplay = LB_EndTimeDisplay;
        this.mIsLBScheduledEnabled = isLBScheduledEnabled;
        this.LB_Date = Lb_Date;
        this.LB_StartTime = Lb_StartTime;
        this.LB_EndTime = Lb_EndTime;

        this.isDNDUserclick = isDNDUserclick;
        this.isLBUserclick = isLBUserclick;

        this.isUseWhileSleeping = isUseWhileSleeping;
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the protected Parcel
     * constructor, and calls newArray to allocate a typed array of the given size whose slots
     * start as null.
     */
    public static final Parcelable.Creator<AdvancedFeatures> CREATOR = new Parcelable.Creator<AdvancedFeatures>() {
        public AdvancedFeatures createFromParcel(Parcel in) {
            return new AdvancedFeatures(in);
        }

        public AdvancedFeatures[] newArray(int size) {
            return new AdvancedFeatures[size];
        }
    };

    /**
     * 0 states that the parcelled data holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 29 positional values, 28 strings with the int in second place, and no keys. The
     * Parcel constructor must read the same values in the same order; adding, removing or moving
     * one here without the same change there makes every later field read another field's data.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIsPressAndHoldKeyEnabled);
        dest.writeInt(mPressAndHoldAppID);
        // This slot stays in the layout even though only the Parcel constructor assigns
        // DnD_ENABLED, because dropping it would shift every position after it.
        dest.writeString(DnD_ENABLED);
        dest.writeString(DnD_Date);
        dest.writeString(DnD_StartTime);
        dest.writeString(DnD_EndTime);

        dest.writeString(mWaterLockMode);
        dest.writeString(mDnDLastModified);
        dest.writeString(mEndTimeDisplay);
        dest.writeString(mEndTime);
        dest.writeString(mIsWakeupGesture);
        dest.writeString(mIsTouchWakup);
        dest.writeString(mIsDNDTurnOnNowEnabled);
        dest.writeString(mIsGoodNightMode);
        dest.writeString(mIsDndScheduledEnabled);
        dest.writeString(mIsDNDSyncWithPhone);
        dest.writeString(mIsStatusIndicator);
        dest.writeString(mAlert);

        //LB Values
        dest.writeString(LB_ENABLED);
        dest.writeString(LB_Date);
        dest.writeString(LB_StartTime);
        dest.writeString(LB_EndTime);
        dest.writeString(mLBEndTimeDisplay);
        dest.writeString(mLBEndTime);
        dest.writeString(mIsLBTurnOnNowEnabled);
        dest.writeString(mIsLBScheduledEnabled);

        //userclick
        dest.writeString(isDNDUserclick);
        dest.writeString(isLBUserclick);

        // The last slot; a new value appended after it on both the write and read side leaves the
        // earlier positions unchanged.
        dest.writeString(isUseWhileSleeping);
    }

    /**
     * Reads the values back in the exact order writeToParcel wrote them, so a Parcel laid out any
     * other way misassigns fields. This is the only path that fills DnD_ENABLED and LB_ENABLED.
     */
    protected AdvancedFeatures(Parcel in) {
        mIsPressAndHoldKeyEnabled = in.readString();
        mPressAndHoldAppID = in.readInt();
        DnD_ENABLED = in.readString();
        DnD_Date = in.readString();
        DnD_StartTime = in.readString();
        DnD_EndTime = in.readString();

        mWaterLockMode = in.readString();
        mDnDLastModified = in.readString();
        mEndTimeDisplay = in.readString();
        mEndTime = in.readString();
        mIsWakeupGesture = in.readString();
        mIsTouchWakup = in.readString();
        mIsDNDTurnOnNowEnabled = in.readString();
        mIsGoodNightMode = in.readString();
        mIsDndScheduledEnabled = in.readString();
        mIsDNDSyncWithPhone = in.readString();
        mIsStatusIndicator = in.readString();
        mAlert = in.readString();

        //LB values
        LB_ENABLED = in.readString();
        LB_Date = in.readString();
        LB_StartTime = in.readString();
        LB_EndTime = in.readString();
        mLBEndTimeDisplay = in.readString();
        mLBEndTime = in.readString();
        mIsLBTurnOnNowEnabled = in.readString();
        mIsLBScheduledEnabled = in.readString();

        //userclick
        isDNDUserclick = in.readString();
        isLBUserclick = in.readString();

        isUseWhileSleeping = in.readString();
    }

    public String getIsUseWhileSleeping() {
        return isUseWhileSleeping;
    }

    public void setIsUseWhileSleeping(String isUseWhileSleeping) {
        this.isUseWhileSleeping = isUseWhileSleeping;
    }
}
