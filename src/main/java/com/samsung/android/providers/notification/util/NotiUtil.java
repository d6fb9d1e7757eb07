/*
 * Static helpers for relaying phone notifications to a wearable. getAlertType works out an alert
 * bitmask for each notification (1 for vibrate, 2 for sound) from the notification itself and,
 * from Android O on, from its channel. requestDisableNotiEffect sets or clears the listener hint
 * that silences phone-side effects, based on the peer connection, wear state and
 * silent-phone-alert setting held in the NotificationData singleton. Other helpers decide whether
 * a notification qualifies for muted sync, read DND and band modes, and turn app icons into the
 * byte format selected by an image type.
 */
package com.samsung.android.providers.notification.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.samsung.android.common.SettingManager;
import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.service.NSHostManager;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.NotificationListenerWrapper;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.define.SBNInformation;
import com.samsung.android.providers.notification.log.NSLog;
import com.samsung.android.providers.notification.voip.VoIPManager;

public class NotiUtil
{
    /**
     * These FROM_ values are passed as strFrom to requestDisableNotiEffect, which only logs them
     * to record which event triggered it.
     */
    public static final String FROM_NLS_STARTED = "NLS_STARTED";
    public static final String FROM_SAP_CONNECTED = "SAP_CONNECTED";
    public static final String FROM_SAP_DISCONNECTED = "SAP_DISCONNECTED";
    public static final String FROM_UI_SETTINGS = "FROM_UI_SETTINGS";
    public static final String FROM_WEAR_STATE_CHANGE = "WEAR_STATE_CHANGE";
    /**
     * This is the value of the platform's default importance; channels below it contribute no
     * alert bits in getAlertTypeFromChannel.
     */
    private static final int IMPORTANCE_DEFAULT = 3;
    private static final String REMOTEINPUT_ALLOW_FREE_INPUT = "allow_free_input";
    private static final String REMOTEINPUT_CHOICES = "choices";
    private static final String REMOTEINPUT_KEY = "key";
    private static final String REMOTEINPUT_LABEL = "label";
    private static final String TAG = NotiUtil.class.getSimpleName();
    
    /**
     * Returns a bitmask from 0 to 3: bit 0 is vibrate and bit 1 is sound. channelAlert is expected
     * in the same encoding, and its bits fill in only on O and above, for whichever of vibrate or
     * sound the notification itself does not set.
     */
    public static int getAlertType(final SBNInformation sbnInformation, final int channelAlert) {
        final StatusBarNotification sbn = sbnInformation.getSBN();
        final StringBuilder sb = new StringBuilder();
        sb.append("sbn.getNotification().defaults = ");
        sb.append(sbn.getNotification().defaults);
        NSLog.i(NotiUtil.TAG, sb.toString());
        if (isSupportChannelFeature()) {
            final NotificationListenerService.Ranking ranking = sbnInformation.getRanking();
            int channelAlertVal = 0;
            // With a ranking, grouping and (from P on) suspension return 0 at once, before any
            // vibrate, sound or VoIP check.
            if (ranking != null) {
                final int alertTypeFromChannel = getAlertTypeFromChannel(ranking);
                if (suppressAlertingDueToGrouping(sbn.getNotification())) {
                    NSLog.i(NotiUtil.TAG, "getAlertType, suppressAlertingDueToGrouping, alert set to 0");
                    return 0;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && ranking.isSuspended()) {
                    NSLog.i(NotiUtil.TAG, "getAlertType, isSuspended, alert set to 0");
                    return 0;
                }
                channelAlertVal = alertTypeFromChannel;
            }
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("getAlertType, channelAlertVal : ");
            sb2.append(channelAlertVal);
            NSLog.i(NotiUtil.TAG, sb2.toString());
        }
        boolean vibratePatternFound = false;
        if (sbn.getNotification().vibrate != null) {
            // Any non-zero entry counts, so an all-zero pattern such as {0, 0} does not count as
            // vibrating.
            for (int index = 0; index < sbn.getNotification().vibrate.length; ++index) {
                if (sbn.getNotification().vibrate[index] != 0L) {
                    NSLog.i(NotiUtil.TAG, "vibrate pattern found");
                    vibratePatternFound = true;
                    break;
                }
            }
        }
        else {
            NSLog.i(NotiUtil.TAG, ".vibrate == null");
        }
        boolean bVibrate = vibratePatternFound;
        // Using the default pattern counts as vibrating even with no explicit pattern.
        if ((sbn.getNotification().defaults & Notification.DEFAULT_VIBRATE) != 0x0) {
            NSLog.i(NotiUtil.TAG, "default vibration set");
            bVibrate = true;
        }
        boolean soundUriFound = false;
        // A sound URI counts only if its string form is non-empty.
        soundCheck: {
            if (sbn.getNotification().sound != null) {
                if (sbn.getNotification().sound.toString().length() > 0) {
                    NSLog.i(NotiUtil.TAG, "sound URI found");
                    soundUriFound = true;
                    break soundCheck;
                }
            }
            else {
                NSLog.i(NotiUtil.TAG, ".sound == null");
            }
            soundUriFound = false;
        }
        boolean bSound = soundUriFound;
        if ((sbn.getNotification().defaults & Notification.DEFAULT_SOUND) != 0x0) {
            NSLog.i(NotiUtil.TAG, "default sound set");
            bSound = true;
        }
        // Incoming VoIP call notifications get both bits, giving 3, whatever their own settings
        // are.
        if (VoIPManager.isVoIPInCommingCallNotification(sbn)) {
            NSLog.w(NotiUtil.TAG, "getAlertType() - call category. set alert automatically");
            bVibrate = (bSound = true);
        }
        // Example on O or above: bVibrate false, bSound true, channelAlert 1 gives 0 + (1 & 1) =
        // 1, then + 2 = 3. Below O, with neither flag set, the result stays 0.
        int alertType = 0;
        if (bVibrate) {
            alertType = 1;
        }
        else if (isSupportChannelFeature()) {
            // Only the vibrate bit of channelAlert is taken; for example, channelAlert 3 gives 1.
            alertType = 0x0 + (channelAlert & 0x1);
            final StringBuilder sb3 = new StringBuilder();
            sb3.append("added from channel alert - bVibrate : ");
            sb3.append(alertType);
            NSLog.i(NotiUtil.TAG, sb3.toString());
        }
        if (bSound) {
            alertType += 2;
        }
        else if (isSupportChannelFeature()) {
            // This adds either 0 or 2, depending on the sound bit of channelAlert.
            alertType += channelAlert & 0x2;
            final StringBuilder sb4 = new StringBuilder();
            sb4.append("added from channel alert - bSound : ");
            sb4.append(alertType);
            NSLog.i(NotiUtil.TAG, sb4.toString());
        }
        final StringBuilder sb5 = new StringBuilder();
        sb5.append("iAlertType = ");
        sb5.append(alertType);
        NSLog.i(NotiUtil.TAG, sb5.toString());
        return alertType;
    }
    
    /**
     * A channel with importance of at least 3 gives 1 if it vibrates, plus 2 if it has a non-empty
     * sound URI. A null channel keeps importance 3 but has no sound or vibration, so it gives 0. A
     * channel with importance 2 and a sound also gives 0.
     */
    public static int getAlertTypeFromChannel(final NotificationListenerService.Ranking ranking) {
        int alertType = 0;
        if (isSupportChannelFeature()) {
            NSLog.w2(NotiUtil.TAG, "getAlertTypeFromChannel - O OS call only");
            final NotificationChannel channel = ranking.getChannel();
            int importance = IMPORTANCE_DEFAULT;
            Uri soundUri = null;
            boolean shouldVibrate = false;
            if (channel != null) {
                NSLog.w2(NotiUtil.TAG, "channel not null");
                soundUri = channel.getSound();
                shouldVibrate = channel.shouldVibrate();
                importance = channel.getImportance();
            }
            final StringBuilder sb = new StringBuilder();
            sb.append("soundUri : ");
            sb.append(soundUri);
            sb.append(" bShouldVibrate : ");
            sb.append(shouldVibrate);
            sb.append(" importance : ");
            sb.append(importance);
            NSLog.i(NotiUtil.TAG, sb.toString());
            if (importance >= IMPORTANCE_DEFAULT) {
                if (shouldVibrate) {
                    NSLog.w2(NotiUtil.TAG, "vibrate is true for channel");
                    alertType = 1;
                }
                if (soundUri != null && soundUri.toString().length() > 0) {
                    NSLog.w2(NotiUtil.TAG, "sound URI " + soundUri.toString());
                    return alertType + 2;
                }
            }
        }
        return alertType;
    }
    
    /**
     * Logs on every call, and getAlertType can call it up to three times for one notification.
     */
    public static boolean isSupportChannelFeature() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NSLog.i(NotiUtil.TAG, "Device is O-OS or above");
            return true;
        }
        return false;
    }
    
    /**
     * Takes the first connected wearable ID. Any exception, including one from an empty list, is
     * logged and yields null, and the caller then treats silent phone alert as off.
     */
    private static String getConnectedDevId() {
        String devId;
        try {
            devId = NSHostManager.getInstance().getConnectedWearableDeviceID().get(0);
        }
        catch (Exception ex) {
            final StringBuilder sb = new StringBuilder();
            sb.append("This exception should never come - ");
            sb.append(ex.getMessage());
            NSLog.i(NotiUtil.TAG, sb.toString());
            devId = null;
        }
        return devId;
    }
    
    /**
     * Hints need Android N or later, and a listener that exists and is connected. The hint is
     * requested only when the state would change, so repeated calls with the same conditions make
     * no further requests.
     */
    public static void requestDisableNotiEffect(final String strFrom) {
        final StringBuilder sb = new StringBuilder();
        sb.append("requestDisableNotiEffect - FROM_");
        sb.append(strFrom);
        NSLog.i(NotiUtil.TAG, sb.toString());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        final NotificationData instance = NotificationData.getInstance();
        final NotificationListenerWrapper notificationListener = instance.getNotificationListener();
        if (notificationListener == null) {
            NSLog.i(NotiUtil.TAG, "requestDisableNotiEffect - Listener is not enabled");
            return;
        }
        if (!notificationListener.isListenerConnected()) {
            NSLog.i(NotiUtil.TAG, "requestDisableNotiEffect() - listener not connected so returning");
            return;
        }
        final String connectedDevId = getConnectedDevId();
        boolean silentPhoneAlert = false;
        silentAlertCheck: {
            // silentPhoneAlert becomes true only when a device ID was found, its notification
            // settings are on and silent phone alert is set.
            if (connectedDevId != null) {
                final NotificationSettings notificationSettings = NotificationManager.getInstance(connectedDevId).getNotificationSettings();
                if (notificationSettings.isOn() && notificationSettings.getSilentPhoneAlert()) {
                    silentPhoneAlert = true;
                    break silentAlertCheck;
                }
            }
            silentPhoneAlert = false;
        }
        final int currentListenerHints = notificationListener.getCurrentListenerHints();
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("requestDisableNotiEffect - current:");
        sb2.append(currentListenerHints);
        sb2.append("  /isConnected:");
        sb2.append(instance.isIsPeerAvailable());
        sb2.append("  /Wear: ");
        sb2.append(instance.isBandOnHand());
        sb2.append("  /MPA:");
        sb2.append(silentPhoneAlert);
        NSLog.i(NotiUtil.TAG, sb2.toString());
        // Phone effects are silenced only while the peer is connected and the band is worn;
        // otherwise any hint that is set is cleared.
        if (instance.isIsPeerAvailable() && instance.isBandOnHand()) {
            if (silentPhoneAlert) {
                if (currentListenerHints == 0) {
                    final StringBuilder sb3 = new StringBuilder();
                    sb3.append("[HINT_HOST_DISABLE_NOTIFICATION_EFFECTS] : ");
                    sb3.append(strFrom);
                    NSLog.i(NotiUtil.TAG, sb3.toString());
                    // It is set only from 0, so any other hint already set is left in place.
                    notificationListener.requestListenerHints(NotificationListenerService.HINT_HOST_DISABLE_NOTIFICATION_EFFECTS);
                }
            }
            else {
                if (currentListenerHints != 0) {
                    final StringBuilder sb4 = new StringBuilder();
                    sb4.append("[HINT_RECOVER_NORMAL] : ");
                    sb4.append(strFrom);
                    NSLog.i(NotiUtil.TAG, sb4.toString());
                    notificationListener.requestListenerHints(0);
                }
            }
        }
        else {
            if (currentListenerHints != 0) {
                final StringBuilder sb5 = new StringBuilder();
                sb5.append("[HINT_RECOVER_NORMAL] -: ");
                sb5.append(strFrom);
                NSLog.i(NotiUtil.TAG, sb5.toString());
                notificationListener.requestListenerHints(0);
            }
        }
    }
    
    /**
     * Only the interruption filters ALL (1) and UNKNOWN (0) count as DND off.
     */
    public static boolean isDNDEnabled(final Context context) {
        final android.app.NotificationManager notificationManager = (android.app.NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        final StringBuilder sb = new StringBuilder();
        sb.append("isDNDEnabled >= M - notiManager.getCurrentInterruptionFilter(): ");
        sb.append(notificationManager.getCurrentInterruptionFilter());
        NSLog.i(NotiUtil.TAG, sb.toString());
        return notificationManager.getCurrentInterruptionFilter() == android.app.NotificationManager.INTERRUPTION_FILTER_PRIORITY || notificationManager.getCurrentInterruptionFilter() == android.app.NotificationManager.INTERRUPTION_FILTER_NONE || notificationManager.getCurrentInterruptionFilter() == android.app.NotificationManager.INTERRUPTION_FILTER_ALARMS;
    }
    
    /**
     * Returns false while the capabilities are still null.
     */
    public static boolean supportPersistentNoti() {
        final NotiCapabilities notiCapabilities = NotificationData.getInstance().getNotiCapabilities();
        return notiCapabilities != null && notiCapabilities.isSupportPersistentNoti();
    }
    
    /**
     * Tries the package thumbnail first and falls back to the package drawable. Type 2 is drawn as
     * RGB_565; types 3, 4 and 5 are drawn as ARGB_8888 and converted to RGBA, RLE32 or A565 bytes.
     * Any other type, or a missing drawable, returns null.
     */
    public static byte[] getAppIconByteArr(final String packageName, final int userId, final int imageWidth, final int imageHeight, final int imageType) {
        byte[] iconBytes = null;
        Drawable appIconDrawable = CommonUtil.getThumbnailFromPackageName(packageName, userId);
        if (appIconDrawable == null) {
            appIconDrawable = CommonUtil.getDrawableByPackageName(packageName, userId);
        }
        if (appIconDrawable != null) {
            if (imageType != 2) {
                if (imageType != 3) {
                    if (imageType != 4) {
                        if (imageType == 5) {
                            iconBytes = CommonUtil.convertResizeBitmapToA565Byte(CommonUtil.convertDrawableToBitmap(appIconDrawable, Bitmap.Config.ARGB_8888), imageWidth, imageHeight);
                        }
                    }
                    else {
                        iconBytes = CommonUtil.convertResizeBitmapToRLE32Byte(CommonUtil.convertDrawableToBitmap(appIconDrawable, Bitmap.Config.ARGB_8888), imageWidth, imageHeight);
                    }
                }
                else {
                    iconBytes = CommonUtil.convertResizeBitmapToRGBAByte(CommonUtil.convertDrawableToBitmap(appIconDrawable, Bitmap.Config.ARGB_8888), imageWidth, imageHeight);
                }
            }
            else {
                iconBytes = CommonUtil.convertResizeBitmapToDefaultByte(CommonUtil.convertDrawableToBitmap(appIconDrawable, Bitmap.Config.RGB_565), imageWidth, imageHeight);
            }
        }
        else {
            NSLog.e(NotiUtil.TAG, "getAppIconByteArr() - appIconDrawable == null");
        }
        return iconBytes;
    }
    
    /**
     * This is the same key form NotiIconDebugUtil uses to read cached icons.
     */
    public static String generateAppIconUrl(final int appId) {
        return "APP_ICON_" + appId;
    }
    
    private static boolean isGoodNightModeON() {
        boolean boolean1 = false;
        final AdvancedFeatures advancedFeatures = SettingManager.getInstance().getAdvancedFeatures();
        if (advancedFeatures != null) {
            // parseBoolean gives true only for "true", ignoring case; any other text, or null,
            // gives false.
            boolean1 = Boolean.parseBoolean(advancedFeatures.getIsGoodNightMode());
            final StringBuilder sb = new StringBuilder();
            sb.append("isGoodNightModeON : ");
            sb.append(boolean1);
            NSLog.i(NotiUtil.TAG, sb.toString());
        }
        else {
            NSLog.i(NotiUtil.TAG, "[isGoodNightModeON] features obj is null. returning default value (isGoodNightModeON = false)");
        }
        return boolean1;
    }
    
    private static boolean isBandDndON() {
        return SettingManager.getInstance().isDnDTurnOnNowEnabled();
    }
    
    /**
     * The checks run in order. A band screen that is on, or a popup type of 1, rules the
     * notification out even when the phone channel is muted. After that, any one of a channel
     * alert type of 0, good night mode or band DND makes it eligible.
     */
    public static boolean checkNotiEligibleForMutedSync(final NotificationUnit notificationUnit, final NotificationData data) {
        NSLog.i(NotiUtil.TAG, "checkNotiEligibleForMutedSync");
        if (data.mIsBandScreenON()) {
            NSLog.i(NotiUtil.TAG, "Band screen is ON, not eligible for Muted noti");
            return false;
        }
        if (notificationUnit.getPopUpType() == 1) {
            NSLog.i(NotiUtil.TAG, "Noti is not Posted notification, not eligible for Muted noti");
            return false;
        }
        if (notificationUnit.getChannelAlertType() == 0) {
            NSLog.i(NotiUtil.TAG, "Notifications is Muted on phone, is eligible for Muted noti");
            return true;
        }
        if (isGoodNightModeON()) {
            NSLog.i(NotiUtil.TAG, "Band Good night mode is ON, is eligible for Muted noti");
            return true;
        }
        if (isBandDndON()) {
            NSLog.i(NotiUtil.TAG, "Band DND is ON, is eligible for Muted noti");
            return true;
        }
        return false;
    }
    
    /**
     * GROUP_ALERT_CHILDREN silences the summary, and GROUP_ALERT_SUMMARY silences the children. Ungrouped notifications, or GROUP_ALERT_ALL,
     * alert normally.
     */
    @SuppressLint({ "WrongConstant" })
    private static boolean suppressAlertingDueToGrouping(final Notification notification) {
        // Group alert behavior exists only from Android O, so on older releases nothing is
        // suppressed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        if (notification == null) {
            return false;
        }
        if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0x0 && notification.getGroupAlertBehavior() == Notification.GROUP_ALERT_CHILDREN) {
            return true;
        }
        if (notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0x0 && notification.getGroupAlertBehavior() == Notification.GROUP_ALERT_SUMMARY) {
            return true;
        }
        return false;
    }
}
