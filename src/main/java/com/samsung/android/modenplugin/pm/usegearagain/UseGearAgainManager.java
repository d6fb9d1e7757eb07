/*
 * Runs a reminder sequence for a wearable that stays disconnected, keeping all state in the
 * private "use_gear_again" preferences under the keys device_address, period, type and
 * welcome_back. On disconnect the receiver calls setTimer, which reads the stored step (type,
 * default 1) and arms one RTC_WAKEUP alarm aimed back at the receiver. When that alarm fires,
 * showNotification posts the text for the step and advances it, and the receiver then calls
 * setTimer again for the next interval. Steps 1, 2 and 3 are 15, 7 and 8 days apart, and step 4
 * arms nothing, so the sequence ends until a reconnect resets the step to 1.
 */
package com.samsung.android.modenplugin.pm.usegearagain;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.Build;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;

public class UseGearAgainManager {
    private static final String TAG = "PM:" + UseGearAgainManager.class.getSimpleName();
    /**
     * Notification id used by all three reminder posts and by cancelNotification, so each post
     * replaces the previous one and a single cancel removes it.
     */
    private final int N_ID = 910;
    /**
     * Package whose launch intent the notification opens when tapped; resolved once when the class
     * loads.
     */
    private static final String tUHM_PACKAGENAME = HostManagerApplication.getTuhmPackageName();
    /**
     * Preference key of the flag that is set when a reminder is shown and cleared by
     * cancelNotification; read through canShowWelcomeBackText.
     */
    public static final String CAN_SHOW_WELCOME_BACK_TEXT = "welcome_back";
    public static final String TYPE = "type";

    /**
     * Preference key holding the absolute wall-clock time (epoch ms) of the armed alarm, kept so
     * the alarm can be armed again later at the same moment.
     */
    private static final String PERIOD = "period";
    /** 15 days */
    private static final long FIRST_TIME = 360 * 3600 * 1000L;
    /** 7 days */
    private static final long SECOND_TIME = 168 * 3600 * 1000L;
    /** 8 days */
    private static final long THIRD_TIME = 192 * 3600 * 1000L;
    
    public UseGearAgainManager() {
    
    }

    /**
     * Maps the stored step to a time relative to now: step 1 gives now + 360 h (15 days), step 2
     * now + 168 h and step 3 now + 192 h. Any other step, such as 4, leaves period at 0, which
     * _setTimer treats as "arm nothing". Example: after the first reminder the step is 2, so the
     * next alarm lands 7 days later, 22 days after the disconnect.
     */
    public void setTimer(Context context) {
        long period = 0;
        int type = getType(context);
        switch (type) {
            case 1:
                period = System.currentTimeMillis() + FIRST_TIME;
                break;
            case 2:
                period = System.currentTimeMillis() + SECOND_TIME;
                break;
            case 3:
                period = System.currentTimeMillis() + THIRD_TIME;
                break;
        }
        _setTimer(context, period);
    }

    /**
     * Passing null, as the connect path does, removes the key, so getDisconnectedDeviceId returns
     * null again.
     */
    public void setDisconnectedDeviceId(Context context, String device_address) {
        Editor editor = context.getSharedPreferences("use_gear_again", Context.MODE_PRIVATE).edit();
        editor.putString("device_address", device_address);
        editor.apply();
        Log.d(TAG, "setDisconnectedDeviceId [" + device_address + "] ");
    }

    public String getDisconnectedDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("use_gear_again",
                Context.MODE_PRIVATE);
        String device_address = prefs.getString("device_address", null);
        Log.d(TAG, "getDisconnectedDeviceId [" + device_address + "] ");
        return device_address;
    }
    
    /**
     * Arms the alarm again at the absolute time saved by the last _setTimer call, since
     * AlarmManager alarms do not survive a reboot; the receiver calls this on its ALARM_CHANGED
     * action. With nothing saved, the default 0 arms nothing.
     */
    public void setTimerAfterBootCompleted(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("use_gear_again",
                Context.MODE_PRIVATE);
        long period = prefs.getLong(PERIOD, 0);
        
        _setTimer(context, period);
    }
    
    /**
     * A period of 0 means no alarm is wanted. Otherwise the time is saved first and then armed.
     * The PendingIntent uses request code 0 and an explicit intent to UseGearAgainReceiver that
     * carries no action, so each call replaces the one pending alarm, and the receiver handles the
     * firing in its fall-through branch.
     */
    private void _setTimer(Context context, long period) {

        Log.d(TAG, "initTimer starts for [" + period + "] ms");
        if (period != 0) {
            Intent intent = new Intent(context, UseGearAgainReceiver.class);
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Editor editor = context.getSharedPreferences("use_gear_again", Context.MODE_PRIVATE)
                    .edit();
            editor.putLong(PERIOD, period);
            editor.apply();

            // RTC_WAKEUP reads period as wall-clock epoch ms and wakes the device to deliver the
            // broadcast.
            alarmManager.set(AlarmManager.RTC_WAKEUP, period, pending);
        }
    }
    

    /**
     * Builds a PendingIntent equal to the one made in _setTimer (same target class, request code
     * 0), so AlarmManager.cancel matches and removes the armed alarm; the saved period stays in
     * preferences.
     */
    public void cancelTimer(Context context) {
        Intent intent = new Intent(context, UseGearAgainReceiver.class);
        
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pending);
    }

    /**
     * Posts the reminder for the current step and moves the step forward so that the following
     * setTimer picks the next interval. Steps 1 and 2 quote 15 and 22 days, the sums of the delays
     * so far, and step 3 uses the month wording. Steps 4 and above post nothing, although the
     * welcome-back flag is still set.
     */
    public void showNotification(Context context) {
        String ongoingNId;

        String contentTitle;

        // The title is the samsung_gear string followed by getGearSimpleName, which may be empty;
        // the tap target may be null if no launch intent is found.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.wear_indicator)
                .setContentTitle(
                        context.getResources().getString(R.string.samsung_gear)
                                + getGearSimpleName(context))
                .setContentIntent(getNotificationIntent(context)).setOngoing(false)
                .setAutoCancel(true).setShowWhen(true);

        // Notification channels exist only from Android 8.0 (API 26), so setChannelId is called
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ongoingNId = "a.GENERAL_NOTIFICATION_CHANNEL_ID";
            builder.setChannelId(ongoingNId);
        }

        builder.setVisibility(Notification.VISIBILITY_PUBLIC).setPriority(
                Notification.PRIORITY_HIGH);

        // Set before the step check, so the flag becomes true even when no notification is posted.
        setWelcomeBackFlag(context, true);

        int type = getType(context);
        switch (type) {
            case 1:
                // Advancing the step here, before the receiver calls setTimer, is what makes the
                // next alarm use the 7-day interval.
                setType(context, 2);
                LoggerUtil.insertLog(context, "P022", "1");
                contentTitle = String.format(
                        context.getString(R.string.use_gear_again_normal_content),
                        getGearName(context), 15);
                builder.setContentText(contentTitle);
                Notification_1(context, builder, contentTitle);
                break;
            case 2:
                setType(context, 3);
                LoggerUtil.insertLog(context, "P022", "2");
                contentTitle = String.format(
                        context.getString(R.string.use_gear_again_normal_content),
                        getGearName(context), 22);
                
                builder.setContentText(contentTitle);
                Notification_2(context, builder, contentTitle);
                break;
            case 3:
                setType(context, 4);
                LoggerUtil.insertLog(context, "P022", "3");
                contentTitle = String.format(
                        context.getString(R.string.use_gear_again_normal_content_month),
                        getGearName(context));
                
                builder.setContentText(contentTitle);
                Notification_3(context, builder, contentTitle);
                break;
            default:
                break;
        }
    }

    /**
     * Appends two big-text lines, each formatted with the device name, under the short content
     * text and posts the result under N_ID, replacing any reminder already shown.
     */
    private void Notification_1(Context context, Builder builder, String contentTitle) {
        String firstFirstLineMsg = String.format(
                context.getString(R.string.use_gear_again_bigtext_content_1), getGearName(context));
        String secondFirstLineMsg = String.format(
                context.getString(R.string.use_gear_again_bigtext_content_2), getGearName(context));
        Notification.BigTextStyle BigTextStyle = new Notification.BigTextStyle(builder);
        String allContent = contentTitle + "\n" + firstFirstLineMsg + "\n" + secondFirstLineMsg;
        BigTextStyle.bigText(allContent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.notify(N_ID, BigTextStyle.build());
    }

    /**
     * Same expanded layout and id as Notification_1, used for step 2.
     */
    private void Notification_2(Context context, Builder builder, String contentTitle) {
        String firstFirstLineMsg = String.format(
                context.getString(R.string.use_gear_again_bigtext_content_1), getGearName(context));
        String secondFirstLineMsg = String.format(
                context.getString(R.string.use_gear_again_bigtext_content_2), getGearName(context));
        Notification.BigTextStyle BigTextStyle = new Notification.BigTextStyle(builder);
        String allContent = contentTitle + "\n" + firstFirstLineMsg + "\n" + secondFirstLineMsg;
        BigTextStyle.bigText(allContent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.notify(N_ID, BigTextStyle.build());
    }

    /**
     * Same expanded layout and id as Notification_1, used for step 3.
     */
    private void Notification_3(Context context, Builder builder, String contentTitle) {
        String firstFirstLineMsg = String.format(
                context.getString(R.string.use_gear_again_bigtext_content_1), getGearName(context));
        String secondFirstLineMsg = String.format(
                context.getString(R.string.use_gear_again_bigtext_content_2), getGearName(context));
        Notification.BigTextStyle BigTextStyle = new Notification.BigTextStyle(builder);
        String allContent = contentTitle + "\n" + firstFirstLineMsg + "\n" + secondFirstLineMsg;
        BigTextStyle.bigText(allContent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.notify(N_ID, BigTextStyle.build());
    }

    /**
     * Resolves the launch intent of tUHM_PACKAGENAME and wraps it for the notification tap.
     * Returns null when the package manager is null, when the package has no launch activity, or
     * when anything throws.
     */
    private PendingIntent getNotificationIntent(Context context) {
        try {
            Intent ActivityIntent = null;
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                Log.d(TAG, "getNotificationIntent, pm is null");
                return null;
            } else {
                ActivityIntent = pm.getLaunchIntentForPackage(tUHM_PACKAGENAME);
            }

            if (ActivityIntent != null) {
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from outside
                // an activity context.
                ActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                return PendingIntent.getActivity(context, 0, ActivityIntent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // type : 1,2,3,4
    public void setType(Context context, int type) {
        // Written with apply(), so the disk write is asynchronous, but later reads in the same
        // process see the new step at once.
        Editor editor = context.getSharedPreferences("use_gear_again", Context.MODE_PRIVATE).edit();
        editor.putInt("type", type);
        editor.apply();
    }

    /**
     * Defaults to 1 when nothing is stored, so a first disconnect starts at the 15-day step.
     */
    private int getType(Context context) {
        return context.getSharedPreferences("use_gear_again", Context.MODE_PRIVATE).getInt("type",
                1);
    }

    /**
     * Clears the welcome-back flag and removes the reminder posted under N_ID; the receiver calls
     * this on reconnect.
     */
    public void cancelNotification(Context context) {
        setWelcomeBackFlag(context, false);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(N_ID);
    }

    /**
     * Builds a short name for the title. The stored address is resolved to a Bluetooth name and
     * split on spaces; when there are two or more words, each word is added back with a leading
     * space, and any word equal to "Gear" is dropped but keeps its space. Example: "Gear S3 1234"
     * gives "  S3 1234". A one-word name, a missing address or a failed lookup all yield "".
     */
    private String getGearSimpleName(Context context) {
        String gearInfo = getDisconnectedDeviceId(context);
        if (gearInfo != null) {
            StringBuilder appendName = new StringBuilder();

            gearInfo = HostManagerUtils.getBTNameOnDisconnectedCase(context, gearInfo);
            if (gearInfo != null) {
                String[] wholeWords = gearInfo.split(" ");
                if (wholeWords != null && wholeWords.length >= 2) {
                    for (int i = 0; i < wholeWords.length; i++) {
                        appendName.append(" ");
                        if ("Gear".equals(wholeWords[i])) {
                            Log.d(TAG, "skip Gear keyword.");
                        } else {
                            appendName.append(wholeWords[i]);
                        }
                    }
                }
                gearInfo = appendName.toString();
            }
            Log.d(TAG, "gearInfo :" + gearInfo);

            if (gearInfo == null || gearInfo.isEmpty()) {
                gearInfo = "";
            }
        } else {
            gearInfo = "";
        }

        return gearInfo;
    }

    /**
     * Full Bluetooth name of the stored device, used in the message bodies, or the literal "Gear"
     * when no address is stored or the lookup returns null.
     */
    private String getGearName(Context context) {
        String gearInfo = getDisconnectedDeviceId(context);
        if (gearInfo != null) {
            gearInfo = HostManagerUtils.getBTNameOnDisconnectedCase(context, gearInfo);
            if (gearInfo != null) {
                return gearInfo;
            }
        }
        return "Gear";
    }

    /**
     * False until a reminder is shown, and false again after cancelNotification.
     */
    public boolean canShowWelcomeBackText(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("use_gear_again",
                Context.MODE_PRIVATE);
        return prefs.getBoolean(CAN_SHOW_WELCOME_BACK_TEXT, false);
    }

    private void setWelcomeBackFlag(Context context, boolean show) {
        Editor editor = context.getSharedPreferences("use_gear_again", Context.MODE_PRIVATE).edit();
        editor.putBoolean(CAN_SHOW_WELCOME_BACK_TEXT, show);
        editor.apply();
    }
}
