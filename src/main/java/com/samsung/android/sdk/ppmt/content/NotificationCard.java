/*
 * Card subclass for notification-style messages. It holds the display content a parser sets:
 * texts, icon and picture paths, flipper image lists with their period and animation, and click
 * actions. It narrows which folded and expanded types are supported, and it adds
 * notification-channel and notification-setting checks in front of the base class filters. When a
 * check fails, the card is marked failed with a feedback event and the filter returns false.
 * getDisplayMeta packs the content into a Bundle under fixed keys.
 */
package com.samsung.android.sdk.ppmt.content;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.common.DeviceInfo;
import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.feedback.FeedbackEvent;
import com.samsung.android.sdk.ppmt.storage.PrefManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class NotificationCard extends Card {
    private static final String TAG = "NotificationCard";

    private int mFoldedType;
    private int mExpandedType;
    private int mChannelType;
    private String mTicker;
    private String mContentTitle;
    private String mContentText;
    private String mSubContentText;
    private String mSmallIconPath;
    private String mLargeIconPath;
    private String mBigPicturePath;
    private String mBannerPicturePath;
    /**
     * Both flipper lists are created in the constructor and are never null. mClickActions stays
     * null until setClickActions is called.
     */
    private ArrayList<String> mFoldedFlipperPaths;
    private ArrayList<String> mExpandedFlipperPaths;
    private int mFoldedFlipPeriod;
    private int mExpandedFlipPeriod;
    private int mFoldedFlipAnim;
    private int mExpandedFlipAnim;
    private ArrayList<CardAction> mClickActions;

    public NotificationCard(String mid, String msgType, String from, int creativeId, String deviceTargetId) {
        super(mid, msgType, from, creativeId, deviceTargetId);
        mFoldedFlipperPaths = new ArrayList<>();
        mExpandedFlipperPaths = new ArrayList<>();
    }

    @Override
    public boolean isSupportType() {
        // The base class must accept the card first. Then the folded type must be in 1..3 and the
        // expanded type must be 1, 2, 4 or 5. For example, an expanded type of 3 is rejected.
        boolean isSupportType = super.isSupportType();

        if (isSupportType) {
            if (!(mFoldedType >= 1 && mFoldedType <= 3)) {
                isSupportType = false;
            } else if (!(mExpandedType == 1 || mExpandedType == 2 || mExpandedType == 4 || mExpandedType == 5)) {
                isSupportType = false;
            }
        }

        return isSupportType;
    }

    @Override
    public boolean filterCardBeforeCancelApi(Context context) {
        // The channel check runs only when both the device and the app's target SDK are at API 26
        // or higher. An empty channel id for this channel type skips the check entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && DeviceInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.O) {
            String channelId = PrefManager.getInstance(context).getNotiChannelId(mChannelType);
            if (!TextUtils.isEmpty(channelId) && !isNotificationChannelCreated(context, channelId)) {
                Slog.e(TAG, "[" + this.getMid() + "] cannot show noti : channel is not created");
                setCardToFail(context, FeedbackEvent.PUSH_CHANNEL_NOT_CREATED, null);
                return false;
            }
        }

        // Reached only when the channel check passed or did not apply, so the base filter runs
        // last.
        return super.filterCardBeforeCancelApi(context);
    }

    @Override
    public boolean filterCardBeforeDisplay(Context context) {
        // Repeats the channel check from filterCardBeforeCancelApi, because the channel can be
        // deleted between that filter and display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && DeviceInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.O) {
            String channelId = PrefManager.getInstance(context).getNotiChannelId(mChannelType);
            if (!TextUtils.isEmpty(channelId) && !isNotificationChannelCreated(context, channelId)) {
                Slog.e(TAG, "[" + this.getMid() + "] cannot show noti : channel is not created");
                setCardToFail(context, FeedbackEvent.PUSH_CHANNEL_NOT_CREATED, null);
                return false;
            }
        }

        // Runs on every API level. On older devices it relies on the reflective app-op check.
        if (isDisabledNotiSettingOpt(context)) {
            Slog.w(TAG, "[" + this.getMid() + "] cannot show noti : disabled 'show notification' option");
            setCardToFail(context, FeedbackEvent.DISABLE_NOTI_OPTION, null);
            return false;
        }

        return super.filterCardBeforeDisplay(context);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private boolean isNotificationChannelCreated(Context context, String channelId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null channel from NotificationManager means no channel with this id exists for the
        // app.
        return (notificationManager.getNotificationChannel(channelId) != null);
    }

    private boolean isDisabledNotiSettingOpt(Context context) {
        // Notifications count as disabled if app-wide importance is IMPORTANCE_NONE, or if this
        // card's channel exists and has importance IMPORTANCE_NONE. A missing channel is not
        // treated as disabled here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return true;
            }

            String channelId = PrefManager.getInstance(context).getNotiChannelId(mChannelType);
            if (!TextUtils.isEmpty(channelId)) {
                NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return true;
                }
            }

            return false;
        } else {
            // Pre-O: query the notification app op (11) through reflection
            try {
                Object service = context.getSystemService(Context.APP_OPS_SERVICE);
                Class<?> clazz = Class.forName("android.app.AppOpsManager");
                Method method = clazz.getMethod("checkOp", int.class, int.class, String.class);
                int result = (Integer) method.invoke(service, 11, context.getApplicationInfo().uid, context.getPackageName());
                // Any mode other than MODE_ALLOWED counts as disabled. If any step of the
                // reflective call throws, the method returns false, so the card is not blocked.
                return (result != AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                return false;
            }
        }
    }

    public int getFoldedType() {
        return mFoldedType;
    }

    public void setFoldedType(int foldedType) {
        mFoldedType = foldedType;
    }

    public int getExpandedType() {
        return mExpandedType;
    }

    public void setExpandedType(int expandedType) {
        mExpandedType = expandedType;
    }

    public int getChannelType() {
        return mChannelType;
    }

    public void setChannelType(int channelType) {
        mChannelType = channelType;
    }

    public String getTicker() {
        return mTicker;
    }

    public void setTicker(String ticker) {
        mTicker = ticker;
    }

    public String getContentTitle() {
        return mContentTitle;
    }

    public void setContentTitle(String contentTitle) {
        mContentTitle = contentTitle;
    }

    public String getContentText() {
        return mContentText;
    }

    public void setContentText(String contentText) {
        mContentText = contentText;
    }

    public String getSubContentText() {
        return mSubContentText;
    }

    public void setSubContentText(String subContentText) {
        mSubContentText = subContentText;
    }

    public String getSmallIconPath() {
        return mSmallIconPath;
    }

    public void setSmallIconPath(String smallIconPath) {
        mSmallIconPath = smallIconPath;
    }

    public String getLargeIconPath() {
        return mLargeIconPath;
    }

    public void setLargeIconPath(String largeIconPath) {
        mLargeIconPath = largeIconPath;
    }

    public String getBigPicturePath() {
        return mBigPicturePath;
    }

    public void setBigPicturePath(String bigPicturePath) {
        mBigPicturePath = bigPicturePath;
    }

    public String getBannerPicturePath() {
        return mBannerPicturePath;
    }

    public void setBannerPicturePath(String bannerPicturePath) {
        mBannerPicturePath = bannerPicturePath;
    }

    /**
     * Returns the field itself, so changes made by a caller alter this card's list.
     */
    public ArrayList<String> getFoldedFlipperPaths() {
        return mFoldedFlipperPaths;
    }

    /**
     * Appends in call order and keeps duplicates. The order is the order written to the bundle.
     */
    public void putFoldedFlipperPaths(String flippedPath) {
        mFoldedFlipperPaths.add(flippedPath);
    }

    /**
     * Returns the field itself, so changes made by a caller alter this card's list.
     */
    public ArrayList<String> getExpandedFlipperPaths() {
        return mExpandedFlipperPaths;
    }

    public void putExpandedFlipperPaths(String flippedPath) {
        mExpandedFlipperPaths.add(flippedPath);
    }

    public int getFoldedFlipPeriod() {
        return mFoldedFlipPeriod;
    }

    public void setFoldedFlipPeriod(int foldedFlipPeriod) {
        mFoldedFlipPeriod = foldedFlipPeriod;
    }

    public int getExpandedFlipPeriod() {
        return mExpandedFlipPeriod;
    }

    public void setExpandedFlipPeriod(int expandedFlipPeriod) {
        mExpandedFlipPeriod = expandedFlipPeriod;
    }

    public int getFoldedFlipAnim() {
        return mFoldedFlipAnim;
    }

    public void setFoldedFlipAnim(int foldedFlipAnim) {
        mFoldedFlipAnim = foldedFlipAnim;
    }

    public int getExpandedFlipAnim() {
        return mExpandedFlipAnim;
    }

    public void setExpandedFlipAnim(int expandedFlipAnim) {
        mExpandedFlipAnim = expandedFlipAnim;
    }

    public ArrayList<CardAction> getClickActions() {
        return mClickActions;
    }

    public void setClickActions(ArrayList<CardAction> clickActions) {
        mClickActions = clickActions;
    }

    @Override
    public Bundle getDisplayMeta() {
        // Adds its keys to the base class bundle. Any base key with the same name is overwritten.
        Bundle meta = super.getDisplayMeta();
        meta.putString("ticker", getTicker());
        meta.putInt("f_type", getFoldedType());
        meta.putInt("e_type", getExpandedType());
        meta.putString("content_title", getContentTitle());
        meta.putString("content_text", getContentText());
        meta.putString("sub_content_text", getSubContentText());
        meta.putInt("app_icon", getAppIconId());
        meta.putString("small_icon", getSmallIconPath());
        meta.putString("large_icon", getLargeIconPath());
        meta.putString("big_picture", getBigPicturePath());
        meta.putString("banner", getBannerPicturePath());
        meta.putInt("noti_channel", getChannelType());

        // The flip keys are written only when the list is non-empty. For an empty list, the period
        // and animation keys are left out of the bundle as well.
        if(!getFoldedFlipperPaths().isEmpty()){
            meta.putStringArrayList("f_flip_path", getFoldedFlipperPaths());
            meta.putInt("f_flip_period", getFoldedFlipPeriod());
            meta.putInt("f_flip_anim", getFoldedFlipAnim());
        }
        if(!getExpandedFlipperPaths().isEmpty()){
            meta.putStringArrayList("e_flip_path", getExpandedFlipperPaths());
            meta.putInt("e_flip_period", getExpandedFlipPeriod());
            meta.putInt("e_flip_anim", getExpandedFlipAnim());
        }
        ArrayList<CardAction> clickActions = getClickActions();
        if(clickActions != null) {
            // At most five click actions are written, as "click_action0" to "click_action4". For
            // example, seven actions give keys 0 to 4, and the last two are dropped.
            int size = clickActions.size() > 5 ? 5 : clickActions.size();
            for (int i = 0; i < size; i++) {
                CardAction action = clickActions.get(i);
                meta.putBundle("click_action" +  Integer.toString(i), action.toBundle());
            }
        }
        return meta;
    }
}
