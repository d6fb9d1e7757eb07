/*
 * Starts services and controls an ongoing notification that asks the user to grant this app
 * notification listener access, opening the listener settings screen when tapped. From Oreo the
 * notification is shown by starting ForegroundService and removed by stopping it. Before Oreo,
 * devices not counted as Samsung post and cancel NOTIFICATION_ID directly, and Samsung devices get
 * nothing. startService shows the prompt first when access is off. Callers that need the access
 * result register a NotificationAccessListener, and sendResult notifies them once.
 */
package com.samsung.android.hostmanager.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.samsung.android.uhm.framework.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * Helper class to start services and to show the notification asking for notification access.
 *
 */
public class ServiceHelper {
	private final static String TAG = ServiceHelper.class.getSimpleName();
	public final static int NOTIFICATION_ID = 2102;
	private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

	/**
	 * Created on first registration and set back to null by sendResult. Each call appends, so
	 * registering the same listener twice notifies it twice.
	 */
	public static ArrayList<NotificationAccessListener> mListener;

	interface NotificationAccessListener {
		void getPermission();
	}

	public static void setNotificationAccessListener(NotificationAccessListener l) {
		if (mListener == null) {
			mListener = new ArrayList<NotificationAccessListener>();
		}
		mListener.add(l);
	}

	/**
	 * Calls every registered listener once and then drops the whole list, so a listener must
	 * register again to hear about the next result. With no listeners it only clears the list.
	 */
	public static void sendResult() {
		if (mListener != null && mListener.size() > 0) {
			Iterator<NotificationAccessListener> iterator = mListener.iterator();
			while (iterator.hasNext()) {
				iterator.next().getPermission();
			}
		}
		mListener = null;
	}

	/**
	 * @param context
	 *            Use context of your application.
	 * @param intent
	 *            Service Intent to start a service.
	 * @return ComponentName of the given intent, or null if the intent is null.
	 */
	public static ComponentName startService(Context context, Intent intent) {
		// On Oreo and later, missing notification access triggers the prompt before the service is
		// started. Exceptions from startService are printed and swallowed. The return value is the
		// intent's own component, not the result of the start, so an intent addressed only by
		// package returns null.
		if (intent != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if (!isServiceEnabled(context)) {
					Log.d(TAG, "Notification Access Permission off");

					showNotification(context);
				}
			}

			try {
				context.startService(intent);
			} catch (Exception e) {
				e.printStackTrace();
            }
			return intent.getComponent();
		} else {
			Log.d(TAG, "intent is null");
			return null;
		}
	}

	/**
	 * Access counts as granted only when this app's package name is in the set of enabled
	 * notification listener packages.
	 */
	public static boolean isServiceEnabled(Context context) {
		Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
		String pkgName[] = new String[packageNames.size()];
		pkgName = packageNames.toArray(pkgName);
		for (String s : pkgName) {
			if (s.equals(context.getPackageName())) {
				Log.d(TAG, "isServiceEnabled : true // " + context.getPackageName());
				return true;
			}
		}
		Log.d(TAG, "isServiceEnabled : false");
		return false;
	}

	@TargetApi(Build.VERSION_CODES.O) public static Builder getNotification(Context context, String title, String msg) {
		Builder builder = new Builder(context);

		// The builder is filled only when one of two cases holds. On Oreo or later, the channel
		// importance must not be NONE and notifications must be enabled. Below Oreo, the device
		// must not count as Samsung. In every other case an empty builder is returned.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getHostManagerNotificationImportance(context) != NotificationManager.IMPORTANCE_NONE && areNotificationsEnabled(context)) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !ServiceHelper.isSamsungDevice())) {

			Intent i = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);

			// The tap opens notification listener settings, with request code 1, and the
			// PendingIntent is immutable.
			PendingIntent pendingi = PendingIntent.getActivity(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

			builder.setContentTitle(title)
				.setContentText(msg)
				.setSmallIcon(R.drawable.ic_gear_disconncected);

			builder.setContentIntent(pendingi);
			// Marked ongoing, so the user cannot swipe it away while access is still missing.
			builder.setOngoing(true);

			builder.setStyle(new Notification.BigTextStyle().bigText(msg));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				builder.setChannelId("r.OTHER_NOTIFICATIONS");
			}
		}

		return builder;
	}

	@TargetApi(Build.VERSION_CODES.O) public static int getHostManagerNotificationImportance(Context context) {
		// Below Oreo this stays 0, which equals IMPORTANCE_NONE, so canShowNotification is always
		// false there.
		int importance = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// get default notification channel for tUHM
			NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel notificationChannel = notificationMgr.getNotificationChannel("r.OTHER_NOTIFICATIONS");
			Log.d(TAG, "Importance : " + notificationChannel.getImportance());
			importance = notificationChannel.getImportance();
		}
		return importance;
	}

	/**
	 * True only when access is not granted, the r.OTHER_NOTIFICATIONS channel importance is not
	 * NONE, and notifications are enabled for the app.
	 */
	@TargetApi(Build.VERSION_CODES.N) public static boolean canShowNotification(Context context) {
		return !isServiceEnabled(context) && getHostManagerNotificationImportance(context) != NotificationManager.IMPORTANCE_NONE && areNotificationsEnabled(context);
	}

	@TargetApi(Build.VERSION_CODES.N) public static boolean areNotificationsEnabled(Context context) {
		// Defaults to true below Nougat, where the check is not made.
		boolean bAreNotificationEnabled = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			bAreNotificationEnabled = manager.areNotificationsEnabled();

			Log.d(TAG, "areNotificationsEnabled() :" + bAreNotificationEnabled);
		}
		return bAreNotificationEnabled;
	}

	/**
	 * The context must be a Service, because it is cast for startForeground. When the prompt
	 * cannot be shown, a bare notification with only the channel id set is used. Above Tiramisu
	 * the connected-device foreground service type is passed.
	 */
	@SuppressWarnings("ResourceType") @SuppressLint("WrongConstant") public static void startForeground(Context context) {
		Builder builder = new Notification.Builder(context);
		Notification n = new Notification();
		if (canShowNotification(context)) {
			builder = ServiceHelper.getNotification(context, context.getString(R.string.sbn_notification_access),
					String.format(context.getString(R.string.sbn_notification_access_desc), context.getString(R.string.samsung_gear)));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder.setChannelId("r.OTHER_NOTIFICATIONS");
		}
		n = builder.build();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
			((Service) context).startForeground(NOTIFICATION_ID, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
		} else {
			((Service) context).startForeground(NOTIFICATION_ID, n);
		}
	}

	public static void startGearForegroundService(Context context) {
		Log.d(TAG, "startGearForegroundService");
		showNotification(context);
	}

	public static void stopGearForegroundService(Context context) {
		Log.d(TAG, "stopGearForegroundService");
		cancelNotification(context);
	}

	private static void showNotification(Context context) {
		// From Oreo (26) the foreground service shows the notification; before that, non-Samsung devices post it directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(new Intent(context, ForegroundService.class));
		} else if (!ServiceHelper.isSamsungDevice()) {
			Builder builder = new Notification.Builder(context);
			Notification n = new Notification();
			n = ServiceHelper.getNotification(context, context.getString(R.string.sbn_notification_access),
					String.format(context.getString(R.string.sbn_notification_access_desc), context.getString(R.string.samsung_gear))).build();
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(NOTIFICATION_ID, n);
		}
	}

	private static void cancelNotification(Context context) {
		// From Oreo (26) stop the foreground service; before that, non-Samsung devices cancel the posted notification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The service is stopped only if it is currently running in the foreground.
			if (isServiceRunningInForeground(context, ForegroundService.class)) {
				context.stopService(new Intent(context, ForegroundService.class));
			}
		} else if (!ServiceHelper.isSamsungDevice()) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(NOTIFICATION_ID);
		}
	}

	public static void startServiceAfterNotiPiermission(Context context) {
		Log.d(TAG, "startServiceAfterNotiPermission");
		// With notification access granted the notification is removed, otherwise it is shown.
		if (isServiceEnabled(context)) {
			cancelNotification(context);
		} else {
			showNotification(context);
		}
	}

	public static boolean isServiceRunningInForeground(Context context, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans all running services for one whose class name matches and whose foreground flag is
		// set.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				if(service.foreground){
					Log.d(TAG,"foreground service :" + service.service.getClassName());
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isSamsungGEDModel() {
		boolean isSamsungDevice = false;
		if (Build.MODEL != null) {
			// True when the model string contains either of the two listed model names.
			if (Build.MODEL.contains("SM-G900FG") || Build.MODEL.contains("GT-I9505G")) {
				isSamsungDevice = true;
				Log.d("TKCHO", "SamsungGEDModel : " + Build.MODEL);
			}
		}
		return isSamsungDevice;
	}

	public static boolean isSamsungDevice() {
		// Those models are treated as not Samsung even though their manufacturer would match.
		// Every other device is judged by a case-insensitive manufacturer check.
		if (ServiceHelper.isSamsungGEDModel()) {
			return false;
		}
		return Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG");
	}
}
