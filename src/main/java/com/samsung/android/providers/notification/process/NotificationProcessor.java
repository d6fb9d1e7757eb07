/*
 * Runs one background looper thread that turns queued StatusBarNotification wrappers into filled
 * NotificationUnit records and hands them to ForwardScheduler. Callers go through getInstance()
 * and pushScheduler(). That method starts the thread when needed, waits for mHandler, and posts
 * FORWARD_SBN_NOTIFICATION messages, which the handler passes to createNotificationData on the
 * looper thread. That method copies identity, flags and text from the sbn, applies group-summary,
 * timestamp and persona-user filters, fills title and body lines, attaches an app icon through
 * addAppIcon and the DBProvider image cache, and forwards the unit. mNotiGroupAlertHashMap carries
 * a summary's alert type over to the group's later children, and only createNotificationData
 * touches it, so it is only used on the handler thread.
 */
package com.samsung.android.providers.notification.process;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;

import androidx.core.app.NotificationCompat;

import com.samsung.android.app.watchmanager.plugin.libfactory.knox.PersonaManagerFactory;
import com.samsung.android.common.notification.NotiCapabilities;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.notification.data.DBProvider;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.Constants;
import com.samsung.android.providers.notification.define.NotiGroupAlert;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.define.PackageList;
import com.samsung.android.providers.notification.define.WearableManager;
import com.samsung.android.providers.notification.log.NSLog;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.notification.util.NotiUtil;
import com.samsung.android.providers.notification.voip.VoIPManager;

import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * The Thread subclass hosts its own Looper in run(), so every notification is built one at a time
 * on this thread, in the order the messages are queued.
 */
public class NotificationProcessor extends Thread {
    private static final String TAG = "NotificationProcessor";

    /**
     * Written by the looper thread in run() and read by threads calling pushScheduler, which poll
     * it until it is non-null; volatile makes that write visible to them.
     */
    private volatile Handler mHandler = null;
    /**
     * Volatile so the double-checked locking in getInstance() never hands out a half-built
     * instance.
     */
    private static volatile NotificationProcessor mInstance = null;

    /**
     * The only message code handleMessage acts on; any other what value is logged and ignored.
     */
    public static final int FORWARD_SBN_NOTIFICATION = 0x1;

    /**
     * Keyed by NotiGroupAlert.generateMapKey(package, groupKey). A summary stores its alert type
     * here, and a child of the same group reads it back if the entry's update time is less than
     * 2000 ms old.
     */
    private HashMap<String, NotiGroupAlert> mNotiGroupAlertHashMap = new HashMap<>();

    /**
     * Packages whose content text is kept even when the capabilities say notification bodies are
     * unsupported; isNotificationBodyNeeded matches them ignoring case.
     */
    private static final String[] NEED_NOTI_BODY_APP_LIST = {
        "com.android.calendar", // Package name for AOSP type calendar
        "com.samsung.android.calendar", // Package name for Samsung calendar
    };

    /**
     * Private so only getInstance() builds it; the thread gets the name
     * "THR:NotificationProcessor" and is not started here.
     */
    private NotificationProcessor() {
        super("THR:" + TAG);
    }

    /**
     * Building the instance does not start the thread; the first pushScheduler call does.
     */
    public static NotificationProcessor getInstance() {
        if (mInstance == null) {
            synchronized (NotificationProcessor.class) {
                if (mInstance == null) {
                    mInstance = new NotificationProcessor();
                }
            }
        }
        return mInstance;
    }

    /**
     * Clears the singleton so the next getInstance() builds a fresh Thread object, since a Thread
     * whose run() has ended cannot be started again.
     */
    private void destroyInstance() {
        synchronized(NotificationProcessor.class) {
            mInstance = null;
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void run() {
        try {
            // Binds a Looper to this thread; the no-argument Handler created next attaches to that
            // Looper, so handleMessage runs here.
            Looper.prepare();
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    NSLog.i(TAG, "message: " + msg.what);
                    // An exception while building one notification is logged here, so the loop
                    // keeps serving later messages.
                    try {
                        if (msg.what == FORWARD_SBN_NOTIFICATION) {
                            NSLog.i(TAG, "FORWARD_SBN_NOTIFICATION");
                            // pushScheduler stores the NotificationUnit in msg.obj, so this cast
                            // relies on every FORWARD_SBN_NOTIFICATION message coming from there.
                            NotificationUnit notiInfo = (NotificationUnit) msg.obj;
                            createNotificationData(notiInfo);
                        } else {
                            NSLog.e(TAG, "UNKNOWN message");
                        }
                    } catch (Exception e) {
                        NSLog.e(TAG, "exception in " + TAG + "-Handler", e);
                    }
                }
            };
            // Blocks, dispatching messages, until the looper quits or throws; run() ends after it.
            Looper.loop();
        } catch (Exception e) {
            NSLog.e(TAG, "Thread Exception, Looper thread will stop. ", e);
            // On failure this thread ends and a new unstarted instance replaces the singleton; the
            // next pushScheduler call on that instance starts it.
            destroyInstance();
            getInstance();
        }
    }

    /**
     * Fills notificationUnit from its sbn in a fixed order: identity and flags, VoIP and DND
     * tweaks, group-summary handling, timestamp filtering, text (or sanitized placeholders),
     * pending intent and icon, title and body fallbacks. It then forwards the unit. Each [ABORT]
     * return drops the notification without forwarding it.
     */
    private void createNotificationData(final NotificationUnit notificationUnit) {
        StatusBarNotification sbn = notificationUnit.getSbn();
        NotificationData notiData = NotificationData.getInstance();
        int notificationUserId = sbn.getUserId();

        // Negative user ids, such as UserHandle.USER_ALL (-1), collapse to 0, so later persona and
        // image-cache lookups always get a non-negative id.
        if (notificationUserId <= 0) {
            notificationUserId = 0;
        }
        notificationUnit.setNotificationUserId(notificationUserId);

        Notification noti = sbn.getNotification();
        String applicationPackage = sbn.getPackageName();

        // Only the user id has been set on the unit at this point, and a null Notification ends
        // processing.
        if (noti == null) {
            NSLog.e(TAG, "createNotificationData() [ABORT] - " + applicationPackage + " - sbn.getNotification() - null");
            return;
        }

        notificationUnit.setWindowId(sbn);

        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        notificationUnit.setColor(noti.color);
        notificationUnit.setApplicationPackage(sbn.getPackageName());
        notificationUnit.setNotificationId(sbn.getId());
        notificationUnit.setNotiTag(sbn.getTag());
        // Only PRIORITY_HIGH (1) marks the unit urgent; PRIORITY_MAX (2) and lower priorities
        // leave it non-urgent.
        notificationUnit.setIsUrgent(sbn.getNotification().priority == Notification.PRIORITY_HIGH);

        if (notificationUnit.getNotiTag() == null) {
            // A null tag is replaced by a fixed placeholder, so later tag reads and the
            // "low_battery" comparison never see null.
            notificationUnit.setNotiTag("#%_VALUE_NULL_%#");
        }

        String category = noti.category;
        NSLog.i(TAG, "noti category : " + category);
        if (category != null) {
            notificationUnit.setCategory(category);
        }

        // An ongoing incoming VoIP call loses its group-summary bit here, so the summary branch
        // below cannot drop it. The XOR clears the bit because the check has just proved it set.
        if (sbn.isOngoing() && VoIPManager.isVoIPInCommingCallNotification(sbn)) {
            if ((notificationUnit.getNotiFlag() & Notification.FLAG_GROUP_SUMMARY) > 0) {
                notificationUnit.setNotiFlag(notificationUnit.getNotiFlag() ^ Notification.FLAG_GROUP_SUMMARY);
            }
            VoIPManager.addKey(sbn.getKey());
        }
        if(NotiUtil.isDNDEnabled(notiData.getContext())){
            // Only a pop-up type still at 0 is changed to 2 while DND is on; any other value set
            // earlier is kept.
            if(notificationUnit.getPopUpType() == 0){
                notificationUnit.setPopUpType(2);
            }
        }
        // The channel alert type is recomputed from the sbn info, and the current value is passed
        // in for the helper to use.
        notificationUnit.setChannelAlertType(NotiUtil.getAlertType(notificationUnit.getSbnInfo(), notificationUnit.getChannelAlertType()));

        // For group summaries, the path splits three ways. On API 23 or lower with a listed
        // package, the summary is processed like a normal notification. Otherwise it is marked
        // ineligible for sync and its alert type is recorded. It is then dropped, unless
        // persistent notifications are supported, in which case processing continues.
        if ((notificationUnit.getNotiFlag() & Notification.FLAG_GROUP_SUMMARY) > 0) {
            boolean raiseSummaryForLegacyDevice = false;
            if (shouldSendGroupNotificationToBand(applicationPackage)) {
                NSLog.i(TAG, "This is group summary notificaion but for SEND_GROUP_SUMMARY_NOTI_LIST with device M OS or below, so don't ABORT");
                raiseSummaryForLegacyDevice = true;
            }

            if (!raiseSummaryForLegacyDevice) {
                notificationUnit.setEligibleForSync(false);
                int groupAlertType = notificationUnit.getChannelAlertType();
                // Records the alert type only when it is positive and the group key is non-null. A
                // new NotiGroupAlert replaces any earlier entry for the same package and group.
                if (groupAlertType > 0 && notificationUnit.getGroupKey() != null) { // for empty groupkey, don't raise summary
                    mNotiGroupAlertHashMap.put(NotiGroupAlert.generateMapKey(notificationUnit.getApplicationPackage(), notificationUnit.getGroupKey()), new NotiGroupAlert(groupAlertType));
                }

                if (!NotiUtil.supportPersistentNoti()) {
                    NSLog.e(TAG, "createNotificationData() [ABORT] - " + applicationPackage + " - This is group summary notification, groupKey: " + notificationUnit.getGroupKey());
                    return;
                } else {
                    NSLog.i(TAG, "This is group summary notification but persistent noti supported so storing in db");
                }
            }
        } else {
            // handling sound on multiple group notifications case
            if (notificationUnit.getChannelAlertType() == 0 && notificationUnit.getGroupKey() != null) {
                // A silent child (alert type 0) looks up its group's summary entry. For example, a
                // child 500 ms after the summary inherits the summary's alert type. A child 2500
                // ms after it, or one where the difference is 0 or negative because the clock
                // moved back, removes the entry and stays silent.
                NotiGroupAlert groupData = mNotiGroupAlertHashMap.get(NotiGroupAlert.generateMapKey(notificationUnit.getApplicationPackage(), notificationUnit.getGroupKey()));
                if (groupData != null) {
                    long groupUpdateTimeDiff = new GregorianCalendar().getTimeInMillis() - groupData.getUpdateTime();
                    if (groupUpdateTimeDiff > 0 && groupUpdateTimeDiff < 2000L) {
                        int groupAlertType = groupData.getAlertType();
                        NSLog.i(TAG, "setting groupAlert type to notification: " + groupAlertType);
                        notificationUnit.setChannelAlertType(groupAlertType);
                    } else {
                        NSLog.i(TAG, "last group data is too old or not proper, deleting it");
                        mNotiGroupAlertHashMap.remove(NotiGroupAlert.generateMapKey(notificationUnit.getApplicationPackage(), notificationUnit.getGroupKey()));
                    }
                }
            }
        }

        notificationUnit.setNotiWhen(noti.when);

        // Without persistent support, a zero 'when' is replaced by the post time, so the ordering
        // check below compares a real timestamp.
        if (noti.when == 0 && !NotiUtil.supportPersistentNoti()) {
            NSLog.i(TAG, "noti.when == 0, so assigning post time");
            notificationUnit.setNotiWhen(sbn.getPostTime());
        }

        Long currTime = new GregorianCalendar().getTimeInMillis();
        NSLog.i(TAG, "currTime: " + currTime + ", getLastNotificationTime(): " + notiData.getLastNotificationTime());
        // A stored last time later than now (for example 10,000 against a current time of 9,000,
        // after a clock change) is reset to -1, so the check below does not reject every new
        // notification.
        if (notiData.getLastNotificationTime() > currTime) {
            notiData.setLastNotificationTime(-1L);
        }
        NSLog.i(TAG, "notificationUnit.getNotiWhen: " + notificationUnit.getNotiWhen() + ", getLastNotificationTime(): " + notiData.getLastNotificationTime());

        // Without persistent support, a notification whose time is equal to or earlier than the
        // last one is dropped.
        if (!NotiUtil.supportPersistentNoti() && notificationUnit.getNotiWhen() <= notiData.getLastNotificationTime()) {
            NSLog.e(TAG, "createNotificationData() [ABORT] - " + applicationPackage + " - notificationUnit.getNotiWhen less than last notification time");
            return;
        }

        if (PersonaManagerFactory.get().isKnoxUser(notificationUserId)) {
            // The sanitized flag comes from the per-user map; a user with no entry counts as not
            // sanitized.
            Boolean isSanitized = NotificationData.getInstance().getKnoxHash().get(notificationUserId);
            if (isSanitized == null)
                isSanitized = false;
            notificationUnit.setIsKnoxSanitized(isSanitized);
            NSLog.i(TAG, "Sanitized " + isSanitized);

            // Listed email packages are always sanitized and flagged as email, whatever the
            // per-user map says.
            if (CommonUtil.isContainPackage(sbn.getPackageName(), PackageList.KNOX_EMAIL_PACKAGES)) {
                notificationUnit.setIsKnoxSanitized(true);
                notificationUnit.setIsSamsungEmail(true);
            }
        }

        if (!notificationUnit.getIsKnoxSanitized()) {
            Bundle extras = NotificationCompat.getExtras(noti);
            if (extras != null) {
                // Extras are read first, so title and text come from EXTRA_TITLE and EXTRA_TEXT;
                // the parsed lines below only fill them later if they are still empty.
                createNoti4NormalExtra(extras, notificationUnit);
            }

            createNoti4Normal(noti, notificationUnit);

            StringBuffer stbLine1 = new StringBuffer();
            StringBuffer stbLine2 = new StringBuffer();
            ParseAlgorithm algorithm = new ParseAlgorithm(noti);
            CharSequence tickerText = noti.tickerText;
            String tickerTextStr = "";
            if (tickerText != null)
                tickerTextStr = tickerText.toString();
            algorithm.parse(stbLine1, stbLine2);
            if (stbLine1.length() == 0) {
                stbLine1.append(tickerTextStr);
            }
            notificationUnit.setLine1(stbLine1.toString());
            notificationUnit.setLine2(stbLine2.toString());

            // Notifications tagged "low_battery" get title and text from this app's string
            // resources instead of the posted text.
            if ("low_battery".equals(notificationUnit.getNotiTag())) {
                Context c = NotificationData.getInstance().getContext();
                notificationUnit.setContentTitle(c.getResources().getString(R.string.low_battery_title));
                notificationUnit.setContentText(c.getResources().getString(R.string.low_battery_body));
            }
        } else {
            Context c = NotificationData.getInstance().getContext();
            String personaName = PersonaManagerFactory.get().getPersonaName(c, notificationUnit.getNotificationUserId());
            if (personaName == null)
                personaName = "Knox";
            if (notificationUnit.getIsSamsungEmail()) {
                notificationUnit.setLine1(personaName);
                notificationUnit.setLine2(c.getResources().getString(R.string.email_sanitize));
            } else {
                notificationUnit.setLine1(personaName);
                notificationUnit.setLine2(c.getResources().getString(R.string.knox_sanitize));
            }
        }

        PendingIntent pendingIntent = noti.contentIntent;
        // The content intent is stored only when present; a null intent leaves the unit's field
        // untouched.
        if (pendingIntent != null) {
            notificationUnit.setPendingIntent(pendingIntent);
        } else {
            NSLog.i(TAG, "setting pending intent = NULL");
        }
        addAppIcon(notificationUnit, noti);

        NSLog.i(TAG, notificationUnit.toString());

        boolean supportNotiBody = isNotificationBodyNeeded(sbn.getPackageName());
        NSLog.i(TAG, "supportNotiBody: " + supportNotiBody);
        // When the receiver doesn't take bodies and the package isn't listed, the content text is
        // cleared. On API 23 exactly, com.android.mms first moves that text into the title.
        if (!supportNotiBody) {
            if (sdkVersion == android.os.Build.VERSION_CODES.M && applicationPackage.equalsIgnoreCase("com.android.mms")) {
                String contentText = notificationUnit.getContentText();
                NSLog.i(TAG, "Message app below M OS - contentText: " + contentText);
                if (contentText != null)
                    notificationUnit.setContentTitle(contentText);
            }
            notificationUnit.setContentText(null);
        }

        String contentTitle = notificationUnit.getContentTitle();
        String contentText = notificationUnit.getContentText();
        String line1 = notificationUnit.getLine1();
        String line2 = notificationUnit.getLine2();

        if ((contentTitle == null || contentTitle.isEmpty()) && line1 != null && !line1.isEmpty()) {
            contentTitle = CommonUtil.makeNotiTitleString(line1);
            notificationUnit.setContentTitle(contentTitle);
        }

        if ((contentText == null || contentText.isEmpty()) && line2 != null && !line2.isEmpty()) {
            contentText = CommonUtil.makeNotiBodyString(line2);
            notificationUnit.setContentText(contentText);
        }

        NSLog.i(TAG, "sending MAKE_AND_FORWARD to pushscheduler - [" + notificationUnit.getApplicationPackage() + "]");

        // Persistent-notification support decides which ForwardScheduler entry point receives the
        // finished unit.
        if (!NotiUtil.supportPersistentNoti()) {
            ForwardScheduler.getInstance().removeAndPush(0, notificationUnit);
        } else {
            ForwardScheduler.getInstance().pushSchedulerModen(0, notificationUnit);
        }
    }

    /**
     * Queues notiInfo with the given message code, delayed by delay milliseconds when positive. If
     * the thread is not running, it is started first, and this caller blocks until mHandler is
     * assigned or the thread dies.
     */
    public void pushScheduler(final NotificationUnit notiInfo, final int message, final int delay) {

        if(!isAlive()){
            NSLog.e(TAG,"pushScheduler(), isAlive == false --> Start again");
            start();
            // Pauses of 100 ms give run() time to call Looper.prepare() and assign mHandler
            // before the handler is used below.
            while (mHandler == null && isAlive()) {
                SystemClock.sleep(100);
            }
        }

        // If the thread is still not alive, the message is logged and dropped, and nothing is
        // queued.
        if (isAlive()) {
            Message msg = mHandler.obtainMessage(message);
            msg.obj = notiInfo;

            if (delay > 0) {
                NSLog.i(TAG, "pushScheduler(), delay: " + delay);
                mHandler.sendMessageDelayed(msg, delay);
            } else
                mHandler.sendMessage(msg);
        } else {
            NSLog.e(TAG, "pushScheduler(), isAlive == false");
        }
    }

    private boolean isNotificationBodyNeeded(final String notiPkg) {
        NotiCapabilities notiCapabilities = NotificationData.getInstance().getNotiCapabilities();
        // Missing capabilities count as body supported, so the body is kept.
        if (notiCapabilities == null || notiCapabilities.isSupportNotificationBody())
            return true;

        NSLog.i(TAG, "noti body not supported, check more for package");
        for (String pkg : NEED_NOTI_BODY_APP_LIST) {
            if (pkg.equalsIgnoreCase(notiPkg))
                return true;
        }
        return false;
    }

    /**
     * Picks the icon path from the capabilities' image support type, which is 0 when no
     * capabilities are known. Types 0 and 1 send a black-and-white copy of the small icon. Types 2
     * to 5 go through the image cache, and any other value attaches no icon.
     */
    private void addAppIcon(NotificationUnit notificationUnit, Notification noti) {
        NSLog.FUNC_BEGIN(TAG, "addAppIcon");
        byte imageSupportType = 0;
        NotiCapabilities capabilities = NotificationData.getInstance().getNotiCapabilities();
        if (capabilities != null) {
            imageSupportType = capabilities.getSupportNotificationImage();
        } else {
            NSLog.e(TAG, "capabilities not available");
        }

        switch (imageSupportType) {
        case 0:
            NSLog.i(TAG, "addAppIcon() - NO_IMAGE");
            // falls through: no image support still gets the black-and-white icon
        case 1:
            NSLog.i(TAG, "addAppIcon() - BW_IMAGE");
            Icon icon = noti.getSmallIcon();
            Drawable drawable = icon.loadDrawable(HMApplication.getAppContext());
            notificationUnit.setAppIcon(CommonUtil.getBlackAndWhiteAppIcon(drawable));
            break;
        case 2:
        case 3:
        case 4:
        case 5:
            // A group summary only reaches this point in persistent mode or through the legacy
            // list, and only the legacy-list case gets a cached icon.
            if ((notificationUnit.getNotiFlag() & Notification.FLAG_GROUP_SUMMARY) > 0) {
                if (shouldSendGroupNotificationToBand(notificationUnit.getApplicationPackage())) {
                    NSLog.i(TAG, "addAppIcon() - " + NotiCapabilities.Constants.getImageSupportTypeString(imageSupportType));
                    // Width and height both come from getNotiIconSize, so the cached icon is
                    // square.
                    setImageUri(notificationUnit, capabilities.getNotiIconSize(), capabilities.getNotiIconSize(), imageSupportType);
                }
            } else {
                NSLog.i(TAG, "addAppIcon() - " + NotiCapabilities.Constants.getImageSupportTypeString(imageSupportType));
                setImageUri(notificationUnit, capabilities.getNotiIconSize(), capabilities.getNotiIconSize(), imageSupportType);
            }
            break;
        }
    }

    /**
     * True only on API 23 or lower for a non-null package found in SEND_GROUP_SUMMARY_NOTI_LIST,
     * compared ignoring case.
     */
    private boolean shouldSendGroupNotificationToBand(final String packageName) {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion <= android.os.Build.VERSION_CODES.M && packageName != null) {
            for (String pkgName : Constants.SEND_GROUP_SUMMARY_NOTI_LIST) {
                if (pkgName.equalsIgnoreCase(packageName))
                    return true;
            }
        }
        return false;
    }

    /**
     * Copies the standard extras onto the unit. Title and text go through the title and body
     * formatters. Text lines, summary, info and sub text go through makeHtmlString, except
     * plain-string text lines, which are concatenated as is.
     */
    private void createNoti4NormalExtra(Bundle extras, NotificationUnit notificationUnit) {
        NSLog.FUNC_BEGIN(TAG, "createNoti4NormalExtra");
        if (extras.containsKey(Notification.EXTRA_TITLE)) {
            Object title = extras.get(Notification.EXTRA_TITLE);
            if (title != null) {
                String tempTitle = CommonUtil.makeNotiTitleString(title);
                notificationUnit.setContentTitle(tempTitle);
            }
        }
        if (extras.containsKey(Notification.EXTRA_TEXT)) {
            Object text = extras.get(Notification.EXTRA_TEXT);
            if (text != null) {
                String tempText = CommonUtil.makeNotiBodyString(text);
                notificationUnit.setContentText(tempText);
            }
        }
        if (extras.containsKey(Notification.EXTRA_TEXT_LINES)) {
            // Read before the lines are processed, so the plain-text branch can drop text lines
            // that only repeat the content text.
            String lastNoti = notificationUnit.getContentText();
            Object obj = extras.get(Notification.EXTRA_TEXT_LINES);

            Object[] temp = (Object[]) obj;
            if (temp != null && temp.length > 0) {
                String lines = "";
                // The type of the first element decides the branch. Spannable lines are
                // HTML-converted and joined with no separator or length cap.
                if (temp[0] instanceof SpannableString) {
                    for (Object tempObj : temp) {
                        String cs = CommonUtil.makeHtmlString(tempObj);
                        lines += cs;
                    }
                    NSLog.privateInfo(TAG, "[span] setAddLine : " + lines, "[span] setAddLine : private content");
                    notificationUnit.setAddline(lines);
                } else {
                    for (Object tempObj : temp) {
                        lines += tempObj + "\n";
                    }
                    int maxAddlineLength = 80;
                    if (lines.length() > maxAddlineLength)
                        lines = lines.substring(0, maxAddlineLength - 1);
                    // Compares everything but the last character with the content text. For
                    // example, the lines ["Hi"] join to "Hi\n", which compares as "Hi", so a
                    // content text of "Hi" discards the lines.
                    if (!lines.substring(0, lines.length() - 1).equals(lastNoti)) {
                        notificationUnit.setAddline(lines);
                    } else {
                        NSLog.i(TAG, "Text lines and content text is same. Discard text lines");
                    }
                }
            } else {
                NSLog.i(TAG, "EXTRA_TEXT_LINES IS NULL");
            }
        }
        if (extras.containsKey(Notification.EXTRA_SUMMARY_TEXT)) {
            Object obj = extras.get(Notification.EXTRA_SUMMARY_TEXT);
            if (obj != null) {
                notificationUnit.setSummaryText(CommonUtil.makeHtmlString(obj));
            }
        }
        if (extras.containsKey(Notification.EXTRA_INFO_TEXT)) {
            Object obj = extras.get(Notification.EXTRA_INFO_TEXT);
            if (obj != null) {
                notificationUnit.setInfoText(CommonUtil.makeHtmlString(obj));
            }
        }
        if (extras.containsKey(Notification.EXTRA_SUB_TEXT)) {
            Object obj = extras.get(Notification.EXTRA_SUB_TEXT);
            if (obj != null) {
                notificationUnit.setExtraSubText(CommonUtil.makeHtmlString(obj));
            }
        }
    }

    /**
     * Quick-reply detection runs only when capabilities are missing or report quick-reply support.
     */
    private void createNoti4Normal(final Notification noti, NotificationUnit notificationUnit) {
        NSLog.FUNC_BEGIN(TAG, "createNoti4Normal");
        NotiCapabilities notiCapabilities = NotificationData.getInstance().getNotiCapabilities();
        if (notiCapabilities == null || notiCapabilities.isSupportQuickReply()) {
            WearableManager.checkIfReplyNeeded(noti, notificationUnit);
        } else {
            NSLog.i(TAG, "Quick reply not supported by band");
        }
    }

    /**
     * Sets the unit's app-icon URL only when the icon ends up in the DBProvider cache. If a cached
     * icon's stored hash differs from the hash of the current icon bytes, the app's images are
     * deleted and re-added, and the unit is flagged newly added. An icon not yet cached is
     * fetched, stored and flagged the same way.
     */
    private void setImageUri(NotificationUnit notificationUnit, int imgWidth, int imgHeight, int imgType) {
        String packageName = notificationUnit.getApplicationPackage();
        int userId = notificationUnit.getNotificationUserId();
        int appId = notificationUnit.getAppId();

        NSLog.i(TAG, "setImageUri(packageName: " + packageName + ", userId: " + userId + ", appId: " + appId + ", imageWidth: " + imgWidth + ", imageHeight: " + imgHeight + ", imageType: " + imgType + ")");
        
        DBProvider dbProvider = NotificationData.getInstance().getDBProvider();
        
        // Without a DBProvider no cache lookup is possible, so the unit gets no icon URL.
        if (dbProvider == null) {
            NSLog.e(TAG, "setImageUri() - dbProvider == null");
            return;
        }
        
        try {
            boolean imageFound = dbProvider.isImageCached(packageName, userId, appId, imgWidth, imgHeight, imgType);
            NSLog.i(TAG, "imageFound: " + imageFound);
            if (imageFound) {
                NotiCapabilities capabilities = NotificationData.getInstance().getNotiCapabilities();
                byte[] imageData = NotiUtil.getAppIconByteArr(packageName, userId, imgWidth, imgHeight, imgType);
                // The stored hash is looked up by the URL built from appId, with sizes and type
                // taken from the current capabilities.
                String hashValue = dbProvider.getCachedImageHashvalue(NotiUtil.generateAppIconUrl(appId), capabilities.getNotiIconSize(), capabilities.getNotiIconSize(), capabilities.getSupportNotificationImage());

                if (hashValue != null && !hashValue.equalsIgnoreCase(CommonUtil.generateHash(imageData))) {
                    NSLog.i(TAG, "hashValueDifferent");
                    dbProvider.deleteImageForApp(packageName, userId);
                    imageFound = dbProvider.addImageToCache(packageName, userId, appId, imgWidth, imgHeight, imgType, imageData, CommonUtil.generateHash(imageData));
                    if (imageFound) {
                        NSLog.i(TAG, "Newly Added");
                        notificationUnit.setAppIconNewlyAdded(true);
                    }
                } else if (hashValue == null) {
                    // A cached image with no stored hash is always deleted and re-added with a
                    // hash. It is flagged newly added only when the cached bytes differ from the
                    // current icon.
                    NSLog.i(TAG, "Hash Val is Null");
                    byte[] dbImageData = dbProvider.getCachedImage(NotiUtil.generateAppIconUrl(appId), capabilities.getNotiIconSize(), capabilities.getNotiIconSize(),
                            capabilities.getSupportNotificationImage());
                    dbProvider.deleteImageForApp(packageName, userId);
                    if (CommonUtil.generateHash(dbImageData).equalsIgnoreCase(CommonUtil.generateHash(imageData))) {
                        NSLog.i(TAG, "Hash Val is Null and Image Saved is same");
                        dbProvider.addImageToCache(packageName, userId, appId, imgWidth, imgHeight, imgType, imageData, CommonUtil.generateHash(imageData));
                    } else {
                        NSLog.i(TAG, "Newly Added after db upgrade");
                        imageFound = dbProvider.addImageToCache(packageName, userId, appId, imgWidth, imgHeight, imgType, imageData, CommonUtil.generateHash(imageData));
                        if (imageFound) {
                            NSLog.i(TAG, "Newly Added");
                            notificationUnit.setAppIconNewlyAdded(true);
                        }
                    }
                }
            }
            // No cached image was found, so the current icon is fetched; a null icon leaves
            // imageFound false and no URL is set.
            if (!imageFound) {
                byte[] appIconByteArr = NotiUtil.getAppIconByteArr(packageName, userId, imgWidth, imgHeight, imgType);
                if (appIconByteArr != null) {
                    imageFound = dbProvider.addImageToCache(packageName, userId, appId, imgWidth, imgHeight, imgType, appIconByteArr, CommonUtil.generateHash(appIconByteArr));
                    if (imageFound) {
                        notificationUnit.setAppIconNewlyAdded(true);
                    }
                } else {
                    NSLog.e(TAG, "appIconByteArr == null");
                }
            }
            if (imageFound) {
                notificationUnit.setAppIconURL(NotiUtil.generateAppIconUrl(appId));
            }
        } catch (Exception e) {
            // The URL is set last, so any exception thrown before it leaves the unit without an
            // icon URL.
            NSLog.e(TAG, "error getting imageUriId");
            e.printStackTrace();
        }
    }
}
