/*
 * Turns a data bundle that describes a card into a status-bar notification, posts it under the
 * bundle's display id and reports success or a feedback failure code to the caller's result
 * handler. display validates the bundle. getNotification checks the folded type (f_type) and
 * expanded type (e_type) and builds the click and delete broadcasts. buildNotificationWithBuilder
 * applies a standard style, and getContentView and getBigContentView may then replace the layouts
 * with banner or flipper RemoteViews. On Android O and later the builder takes a channel id, read
 * from preferences or created once and stored. setNotificationConfigs then applies auto-cancel,
 * color and, when no channel applies, priority, vibration and sound from preferences; clear
 * cancels by the same display id.
 */
package com.samsung.android.sdk.ppmt.display;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.samsung.android.sdk.ppmt.PpmtConfiguration;
import com.samsung.android.sdk.ppmt.R;
import com.samsung.android.sdk.ppmt.common.DeviceInfo;
import com.samsung.android.sdk.ppmt.common.Slog;
import com.samsung.android.sdk.ppmt.exception.InternalCardException;
import com.samsung.android.sdk.ppmt.feedback.FeedbackEvent;
import com.samsung.android.sdk.ppmt.storage.PrefManager;

import java.util.ArrayList;
import java.util.Set;

public  class NotificationDisplayManager extends DisplayManager {
    private static final String TAG = NotificationDisplayManager.class.getSimpleName();

    /**
     * A null context or result returns silently, since there is nothing to report to; a null
     * bundle or a negative displayid is reported as CLIENT_INTERNAL_ERROR. The displayid is used
     * as the notification id and as the request code of both PendingIntents, so a second card with
     * the same id replaces the first in the status bar.
     */
    @Override
    public void display(Context context, Bundle data, DisplayResultHandler result) {
        if (context == null) {
            return;
        }

        if (result == null) {
            return;
        }

        if (data == null) {
            Slog.e(TAG, "fail to display. data null");
            result.onFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            return;
        }
        printBundle(data);

        // A missing "displayid" key yields the default -1 and is rejected like any other negative
        // value.
        int displayid = data.getInt("displayid", -1);
        if (displayid < 0) {
            Slog.e(TAG, "fail to display. invalid displayid");
            result.onFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        // An InvalidArgumentException from the builders matches none of the specific catches and
        // falls into the generic Exception branch, so it is reported as CLIENT_INTERNAL_ERROR with
        // no reason string.
        try {
            Notification notification = getNotification(context, data, displayid);
            // Runs after the notification is built because it overwrites fields of the built
            // object; flags, for example, is assigned rather than OR-ed.
            setNotificationConfigs(context, notification);

            NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notiManager.notify(displayid, notification);

            result.onSuccess(context);
        } catch (InternalCardException.NotSupportedTypeException e) {
            result.onFail(context, FeedbackEvent.UNSUPPORTED_CARD_TYPE, null);
        } catch (InternalCardException.IllegalPushChannelException e) {
            result.onFail(context, FeedbackEvent.PUSH_CHANNEL_NOT_CREATED, null);
        } catch (InternalCardException.ImageDecodingException | OutOfMemoryError e) {
            result.onFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, "img_decode_fail");
        } catch (Exception e) {
            result.onFail(context, FeedbackEvent.CLIENT_INTERNAL_ERROR, null);
        }
    }

    /**
     * An unsupported f_type/e_type pair throws InvalidArgumentException rather than
     * NotSupportedTypeException, so display reports it through its generic branch. The builder is
     * applied first and the custom views second, so a banner or flipper layout replaces whatever
     * content view the builder produced.
     */
    private Notification getNotification(Context context, Bundle data, int displayid)
            throws InternalCardException.InvalidArgumentException,
            InternalCardException.ImageDecodingException,
            InternalCardException.NotSupportedTypeException,
            InternalCardException.IllegalPushChannelException {
        Notification notification;

        int fType = data.getInt("f_type", -1);
        int eType = data.getInt("e_type", -1);
        if (!isSupportType(fType, eType)) {
            Slog.e(TAG, "fail to get notif. not supported type");
            throw new InternalCardException.InvalidArgumentException();
        }

        String mid = data.getString("mid");
        String targetid = data.getString("targetid");
        String ticker = data.getString("ticker");
        int appIconResId = data.getInt("app_icon", -1);
        // A positive configured small icon wins; otherwise the app_icon resource is used, e.g.
        // configured 0 and app_icon 42 gives 42.
        int notifSmallIconResId = PpmtConfiguration.getNotifSmallIcon() > 0 ? PpmtConfiguration.getNotifSmallIcon() : appIconResId;
        String smallIconPath = data.getString("small_icon");
        ArrayList<Bundle> buttonList = getActionList(data, "click_action");

        // mid, ticker, a non-negative app_icon and at least one click_action are required;
        // targetid may be null and is passed on as is.
        if (TextUtils.isEmpty(mid) || TextUtils.isEmpty(ticker) || appIconResId < 0 || buttonList.size() == 0) {
            Slog.e(TAG, "fail to get notif. invalid data");
            throw new InternalCardException.InvalidArgumentException();
        }

        PendingIntent clickIntent = getClickPendingIntent(context, mid, targetid, displayid, buttonList);
        PendingIntent deleteIntent = getDeletePendingIntent(context, mid, targetid, displayid);

        notification = buildNotificationWithBuilder(context, fType, eType, notifSmallIconResId, smallIconPath, ticker, data);

        RemoteViews customView;
        customView = getContentView(context, fType, data);
        if (customView != null) {
            notification.contentView = customView;
        }
        customView = getBigContentView(context, eType, data);
        if (customView != null) {
            notification.bigContentView = customView;
        }

        // Both intents are assigned to the built notification, not set through the builder, so
        // they apply whichever custom views were attached above.
        notification.contentIntent = clickIntent;
        notification.deleteIntent = deleteIntent;

        return notification;
    }

    /**
     * f_type 1 gets title, text and large icon here, while types 2 and 3 get none and rely on the
     * custom content view. e_type 2 adds BigPictureStyle and 4 adds BigTextStyle, while 1 and 5
     * add no style, 5 getting a flipper bigContentView instead. For example, f_type 1 with e_type
     * 4 yields the basic fields plus BigTextStyle.
     */
    private Notification buildNotificationWithBuilder(Context context, int fType, int eType, int notifSmallIconResId, String smallIconPath,
                                                      String ticker, Bundle data)
            throws InternalCardException.ImageDecodingException, InternalCardException.InvalidArgumentException, InternalCardException.IllegalPushChannelException {
        Notification.Builder builder = getNotificationBuilder(context, data)
                .setOngoing(false)
                .setTicker(ticker);

        // A non-empty small_icon path takes precedence over the resource id and is decoded into a
        // bitmap-based Icon.
        if (TextUtils.isEmpty(smallIconPath)) {
            builder.setSmallIcon(notifSmallIconResId);
        } else {
            Bitmap bitmap = DisplayManager.decodeFile(smallIconPath);
            builder.setSmallIcon(Icon.createWithBitmap(bitmap));
        }

        switch (fType) {
            case 1:
                setBasicBuilder(context, builder, data);
                break;
        }

        switch (eType) {
            case 2:
                setBigPictureBuilder(context, builder, data);
                break;
            case 4:
                setBigTextBuilder(context, builder, data);
                break;
        }

        return builder.build();
    }

    /**
     * Only null is rejected for title and text; empty strings pass. Both the large_icon path and
     * the app_icon resource id are handed to DisplayManager.decodeFile, which produces the large
     * icon bitmap.
     */
    private void setBasicBuilder(Context context, Notification.Builder builder, Bundle data)
            throws InternalCardException.ImageDecodingException, InternalCardException.InvalidArgumentException {
        String title = data.getString("content_title");
        String content_text = data.getString("content_text");
        if (title == null || content_text == null) {
            Slog.e(TAG, "fail to build basic notification. invalid params");
            throw new InternalCardException.InvalidArgumentException();
        }

        String largeIconPath = data.getString("large_icon");
        int largeIconRid = data.getInt("app_icon", -1);
        Bitmap bitmap = DisplayManager.decodeFile(context, largeIconPath, largeIconRid);

        builder.setContentTitle(title)
                .setContentText(content_text)
                .setLargeIcon(bitmap);
    }

    /**
     * Calls setBasicBuilder first, so title, text and large icon are set and validated before the
     * style is added. content_text becomes the expanded summary line. A null decoded picture
     * throws ImageDecodingException, which display reports with the "img_decode_fail" reason.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBigPictureBuilder(Context context, Notification.Builder builder, Bundle data)
            throws InternalCardException.ImageDecodingException, InternalCardException.InvalidArgumentException {
        setBasicBuilder(context, builder, data);

        String content_text = data.getString("content_text");
        String bigPicturePath = data.getString("big_picture");
        if (content_text == null || TextUtils.isEmpty(bigPicturePath)) {
            Slog.e(TAG, "fail to build bigpicture notification. invalid map");
            throw new InternalCardException.InvalidArgumentException();
        }

        Bitmap bitmap = DisplayManager.decodeFile(bigPicturePath);
        if (bitmap == null) {
            Slog.e(TAG, "fail to decode bigPicture");
            throw new InternalCardException.ImageDecodingException();
        }

        Notification.BigPictureStyle style = new Notification.BigPictureStyle()
                .bigPicture(bitmap)
                .setSummaryText(content_text);

        builder.setStyle(style);

        // When present, sub_content_text replaces the collapsed text that setBasicBuilder set, so
        // the collapsed and expanded views can show different lines.
        String sub_content_text = data.getString("sub_content_text");
        if (sub_content_text != null) {
            builder.setContentText(sub_content_text);
        }
    }

    /**
     * Same sequence as the big-picture variant: basic fields first, then content_text as the
     * expanded big text, and an optional sub_content_text for the collapsed line.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBigTextBuilder(Context context, Notification.Builder builder, Bundle data)
            throws InternalCardException.ImageDecodingException, InternalCardException.InvalidArgumentException {
        setBasicBuilder(context, builder, data);

        String content_text = data.getString("content_text");
        if (content_text == null) {
            Slog.e(TAG, "fail to build bigtext notification. invalid map");
            throw new InternalCardException.InvalidArgumentException();
        }

        Notification.BigTextStyle style = new Notification.BigTextStyle()
                .bigText(content_text);

        builder.setStyle(style);
        String sub_content_text = data.getString("sub_content_text");
        if (sub_content_text != null) {
            builder.setContentText(sub_content_text);
        }
    }

    /**
     * f_type 2 yields a banner view and 3 a folded flipper; any other value returns null, and the
     * caller then keeps the builder's own content view.
     */
    private RemoteViews getContentView(Context context, int fType, Bundle data)
            throws InternalCardException.InvalidArgumentException, InternalCardException.ImageDecodingException {
        RemoteViews customView = null;

        switch (fType) {
            case 2:
                customView = getBannerRemoteView(context, data);
                break;

            case 3:
                customView = getViewFlipperRemoteView(context, data, false);
                break;
        }
        return customView;
    }

    /**
     * Only e_type 5 has a custom expanded view; for other types null keeps the style set by the
     * builder.
     */
    private RemoteViews getBigContentView(Context context, int eType, Bundle data)
            throws InternalCardException.InvalidArgumentException, InternalCardException.ImageDecodingException {
        RemoteViews customView = null;

        switch (eType) {
            case 5:
                customView = getViewFlipperRemoteView(context, data, true);
                break;
        }
        return customView;
    }

    /**
     * Only a null banner path is rejected here. The decoded image is placed in a layout chosen by
     * screen type.
     */
    private RemoteViews getBannerRemoteView(Context context, Bundle data)
            throws InternalCardException.ImageDecodingException, InternalCardException.InvalidArgumentException {
        String bannerPath = data.getString("banner");
        if (bannerPath == null) {
            Slog.e(TAG, "fail to make notification. banner path null");
            throw new InternalCardException.InvalidArgumentException();
        }

        Bitmap banner = DisplayManager.decodeFile(bannerPath);
        RemoteViews views = new RemoteViews(context.getPackageName(), getBannerLayoutId(context));
        views.setImageViewBitmap(R.id.banner_icon, banner);
        return views;
    }

    private int getBannerLayoutId(Context context) {
        if (DeviceInfo.SCREEN_TYPE_TABLET == DeviceInfo.getScreenType(context)) {
            return R.layout.noti_banner_tablet;
        }

        return R.layout.noti_banner;
    }

    /**
     * Keys prefixed f_ serve the folded view and e_ the expanded one. Each decoded image is
     * inflated into its own child RemoteViews, using the expanded or the folded image id, and
     * appended to the flipper chosen by animation type. That flipper is made visible inside
     * noti_viewflipper and given the flip interval.
     */
    private RemoteViews getViewFlipperRemoteView(Context context, Bundle data, boolean isExpanded)
            throws InternalCardException.ImageDecodingException, InternalCardException.InvalidArgumentException {
        String focIconKey = "f_flip_path";
        String expandedIconKey = "e_flip_path";
        ArrayList<String> iconPathList = data.getStringArrayList(isExpanded ? expandedIconKey : focIconKey);
        if (iconPathList == null) {
            Slog.e(TAG, "fail to make notification. flipper paths null");
            throw new InternalCardException.InvalidArgumentException();
        }
        ArrayList<Bitmap> iconBitmapList = DisplayManager.decodeFileList(iconPathList);

        String flipPeriodKey = "f_flip_period";
        String expandedFlipPeriodKey = "e_flip_period";
        // getInt without a default returns 0 for a missing key, so an absent period fails the
        // check below.
        int flipPeriod = isExpanded ? data.getInt(expandedFlipPeriodKey) : data.getInt(flipPeriodKey);
        // For example, f_flip_period missing gives 0 and throws; an empty decoded list throws as
        // well. Both are reported as ImageDecodingException, not as invalid arguments.
        if (flipPeriod <= 0 || iconBitmapList.size() <= 0) {
            Slog.e(TAG, "fail to make notification. invalid flipper period, images");
            throw new InternalCardException.ImageDecodingException();
        }

        String flipAnimKey = "f_flip_anim";
        String expandedFlipAnimKey = "e_flip_anim";
        // A missing animation key defaults to 0, which getViewFlipperResId maps to the plain
        // flipper.
        int flipAnimType = isExpanded ? data.getInt(expandedFlipAnimKey, 0) : data.getInt(flipAnimKey, 0);
        int viewflipperId = getViewFlipperResId(flipAnimType);

        RemoteViews flipper = new RemoteViews(context.getPackageName(), R.layout.noti_viewflipper);
        flipper.setViewVisibility(viewflipperId, View.VISIBLE);
        // ViewFlipper.setFlipInterval takes milliseconds, so the period is taken to be in
        // milliseconds.
        flipper.setInt(viewflipperId, "setFlipInterval", flipPeriod);

        for (Bitmap bitmap : iconBitmapList) {
            RemoteViews view = new RemoteViews(context.getPackageName(), getViewFlipperLayoutId(context, isExpanded));

            if (isExpanded) {
                view.setImageViewBitmap(R.id.flipper_expanded_icon, bitmap);
            } else {
                view.setImageViewBitmap(R.id.flipper_folded_icon, bitmap);
            }
            flipper.addView(viewflipperId, view);
        }
        return flipper;
    }

    /**
     * Values 1 to 3 select an animated flipper; 0, negatives and anything above 3 fall back to the
     * plain one.
     */
    private int getViewFlipperResId(int animType) {
        switch (animType) {
            case 1:
                return R.id.viewflipper_anim1;
            case 2:
                return R.id.viewflipper_anim2;
            case 3:
                return R.id.viewflipper_anim3;
            default:
                return R.id.viewflipper;
        }
    }

    /**
     * The expanded view uses one layout on every device; only the folded view has a tablet
     * variant.
     */
    private int getViewFlipperLayoutId(Context context, boolean isExpanded) {
        // RemoteViews Layout
        if (isExpanded) {
            return R.layout.expanded_viewflipper;
        }

        if (DeviceInfo.SCREEN_TYPE_TABLET == DeviceInfo.getScreenType(context)) {
            return R.layout.folded_viewflipper_tablet;
        }

        return R.layout.folded_viewflipper;
    }

    /**
     * On O and later the channel id may come back null (an app targeting below O, or a missing
     * channel), and the builder is then created with a null channel.
     */
    private Notification.Builder getNotificationBuilder(Context context, Bundle data) throws InternalCardException.IllegalPushChannelException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int notiChannel = data.getInt("noti_channel", -1);
            String notiChannelId = getNotificationChannelId(context, notiChannel);
            return new Notification.Builder(context, notiChannelId);
        } else {
            return new Notification.Builder(context);
        }
    }

    /**
     * Looks up the stored id for noti_channel first. If none is stored and the app targets below
     * O, it returns null; otherwise 1 creates the notice channel and 2 the marketing channel. Any
     * other value, including the default -1, reuses the stored marketing id or creates the
     * marketing channel and stores it under the requested number. For example, noti_channel -1
     * with nothing stored and target O creates ppmt_marketing_cid and records it under -1.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private String getNotificationChannelId(Context context, int notiChannel) throws InternalCardException.IllegalPushChannelException {
        PrefManager prefManager = PrefManager.getInstance(context);
        final int targetSdkVersion = DeviceInfo.getTargetSdkVersion(context);
        String id = prefManager.getNotiChannelId(notiChannel);

        if (TextUtils.isEmpty(id)) {
            if (targetSdkVersion < Build.VERSION_CODES.O) {
                return null;
            }
            switch (notiChannel) {
                case 1:
                    id = "ppmt_notice_cid";
                    createDefaultNotificationChannel(context, notiChannel, id, R.string.chan_ntc);
                    break;
                case 2:
                    id = "ppmt_marketing_cid";
                    createDefaultNotificationChannel(context, notiChannel, id, R.string.chan_mkt);
                    break;
                default:
                    id = prefManager.getNotiChannelId(2);
                    if (TextUtils.isEmpty(id)) {
                        id = "ppmt_marketing_cid";
                        createDefaultNotificationChannel(context, notiChannel, id, R.string.chan_mkt);
                    }
                    break;
            }
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A stored id does not prove the channel still exists in the system. When it is missing,
        // apps targeting O or later fail with IllegalPushChannelException, reported as
        // PUSH_CHANNEL_NOT_CREATED, and older targets post without a channel.
        if (manager.getNotificationChannel(id) == null) {
            if (targetSdkVersion >= Build.VERSION_CODES.O) {
                Slog.e(TAG, "cannot show noti : channel is not created");
                throw new InternalCardException.IllegalPushChannelException();
            }
            id = null;
        }
        return id;
    }

    /**
     * Creates a high-importance channel with sound, vibration and lights off, then records its id
     * under notiChannel so later lookups find it and skip creation.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createDefaultNotificationChannel(Context context, int notiChannel, String channelId, int channelName_strResId) {
        Slog.d(TAG, "default channel - " + channelId + " is created");
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence name = context.getResources().getString(channelName_strResId);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);

        mChannel.setSound(null, null);
        mChannel.enableVibration(false);
        mChannel.enableLights(false);
        mNotificationManager.createNotificationChannel(mChannel);
        PrefManager.getInstance(context).setNotiChannelId(notiChannel, channelId);
    }

    /**
     * when is set to 0 and flags is replaced with only FLAG_AUTO_CANCEL, so the notification is
     * removed when tapped. A stored color of 0 means none is configured and leaves the default.
     */
    private void setNotificationConfigs(Context context, Notification notification) {
        notification.when = 0;
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        int sdkVersion = Build.VERSION.SDK_INT;
        int color = PrefManager.getInstance(context).getNotiColor();
        if (color != 0) {
            notification.color = color;
        }

        // On O and later a channel's settings govern priority, sound and vibration, so these
        // per-notification fields are set only before O or when the notification has no channel.
        if (sdkVersion < Build.VERSION_CODES.O || notification.getChannelId() == null) {
            notification.priority = Notification.PRIORITY_MAX;

            if (context != null) {
                PrefManager pref = PrefManager.getInstance(context);

                if (pref.getVibrateEnabled()) {
                    long[] pattern = pref.getVibratePattern();
                    // With vibration enabled, a null pattern falls back to the system default
                    // vibration and a stored pattern replaces it.
                    if (pattern == null) {
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                    } else {
                        notification.vibrate = pattern;
                    }
                }

                if (pref.getSoundEnabled()) {
                    String soundUrl = pref.getSoundUriString();
                    // An empty stored sound URI falls back to the default sound; otherwise the
                    // string is parsed into a Uri.
                    if (TextUtils.isEmpty(soundUrl)) {
                        notification.defaults |= Notification.DEFAULT_SOUND;
                    } else {
                        notification.sound = Uri.parse(soundUrl);
                    }
                }
            }
        }
    }

    /**
     * FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent with this
     * request code, so a re-shown card carries its current actions. FLAG_IMMUTABLE stops the
     * receiving side from altering the intent.
     */
    private PendingIntent getClickPendingIntent(Context context, String mid, String targetid, int displayid, ArrayList<Bundle> actions) {
        Intent intent = DisplayManager.getClickIntent(context, mid, targetid, actions);

        return PendingIntent.getBroadcast(context, displayid, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent getDeletePendingIntent(Context context, String mid, String targetid, int displayid) {
        Intent intent = DisplayManager.getDeleteIntent(context, mid, targetid);

        return PendingIntent.getBroadcast(context, displayid, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Scales the bitmap so its width equals the longer screen side and keeps the aspect ratio. For
     * example, on a 1080x2340 screen a 1000x500 bitmap becomes 2340x1170, since 500*2340/1000 =
     * 1170. If scaling throws, the original bitmap is returned.
     */
    private Bitmap resizeBitmapUpToScreenSize(Context context, Bitmap bitmap) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metrics);

        int maxX = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        int newX = maxX;
        int newY = bitmap.getHeight() * maxX / bitmap.getWidth();

        try {
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, newX, newY, true);
            return newBitmap;
        } catch (Exception e) {
        }

        return bitmap;
    }

    /**
     * Logs every key and value at debug level as "[key:value,key:value,]", trailing comma
     * included.
     */
    private void printBundle(Bundle data) {
        if (data == null) {
            return;
        }

        Set<String> keyset = data.keySet();
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (String key : keyset) {
            builder.append(key + ":" + data.get(key) + ",");
        }
        builder.append("]");

        Slog.d(TAG, "data:" + builder.toString());
    }

    /**
     * Returns false only for a null context or a negative id. Otherwise it cancels and returns
     * true whether or not a notification with that id was showing.
     */
    @Override
    public boolean clear(Context context, int displayid) {
        Slog.d(TAG, "clear notification in the noti bar. displayId : " + displayid);

        if (context == null || displayid < 0) {
            return false;
        }

        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notiManager.cancel(displayid);

        return true;
    }

    /**
     * Accepts f_type 1 to 3 combined with e_type 1, 2, 4 or 5. For example, f_type 2 with e_type 3
     * is rejected, as is any f_type of 0 or 4.
     */
    private boolean isSupportType(int fType, int eType) {
        boolean result = true;
        if (fType < 1 || fType > 3) {
            result = false;
        } else if (eType == 1 || eType == 2 || eType == 4 || eType == 5) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
