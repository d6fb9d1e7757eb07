package com.samsung.android.providers.notification.define;

/**
 * One app icon row of the image cache: the app it belongs to and the cached image bytes.
 */
public class NotificationIconData {

    private String mPackageName;
    private int mUserId;
    private int mAppId;
    private byte[] mImage;

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public int getAppId() {
        return mAppId;
    }

    public void setAppId(int appId) {
        mAppId = appId;
    }

    public void setImage(byte[] image) {
        mImage = image;
    }
}
