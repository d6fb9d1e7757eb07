/*
 * Static helpers that send this app's own clock-update broadcasts and open a city search screen.
 * The two send methods build an explicit intent addressed to SAWeather_BroadcastReceiver inside
 * this package; they differ only in the action and in whether the internal-request extra may be
 * added. launchSearch uses the widget gear mode to choose one of two paths. One path starts a
 * search activity in another weather package, with a second package as fallback. The other starts
 * the local WeatherSearchActivity after waking the screen and asking to dismiss the keyguard. Each
 * method logs and returns without doing anything when context is null.
 */
package com.samsung.android.providers.weather.saweather.common;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.samsung.android.app.watchmanager.plugin.libfactory.windowmanager.WindowManagerFactory;
import com.samsung.android.providers.weather.resource.broadcast.IntentUtil;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.providers.weather.saweather.SAWeather_BroadcastReceiver;
import com.samsung.android.providers.weather.saweather.ui.search.WeatherSearchActivity;
import com.samsung.android.weather.common.base.utils.SLog;

public class BroadcastIntentUtil {

    public static void sendBroadCastToProvider(final Context context, final String from) {
        if (context == null) {
            SLog.d("", "sendBroadCastToProvider] context is null");
            return;
        }
        SLog.d("", "sendBroadCastToProvider] from=" + from);
        // The receiver class and setPackage with this app's own package make the intent explicit,
        // so only this app's receiver gets it. FLAG_INCLUDE_STOPPED_PACKAGES lets it reach the
        // package even while it is in the stopped state.
        Intent intent = new Intent(context, SAWeather_BroadcastReceiver.class);
        intent.setAction("com.samsung.android.providers.weather.saweather.SEND_INFO_TO_CLOCK");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("DaemonType", "RI");

        // Only an origin that exactly equals the widget action goes without the internal-request
        // extra. Any other value marks the broadcast as internal, and so does null, because equals
        // on the constant returns false for it.
        if (!SAWeather_Constants.ACTION_FROM_WEATHER_WIDGET.equals(from)) {
            intent.putExtra(SAWeather_Constants.EXTRA_INTERNAL_REQUEST, true);
        }
        intent.putExtra(SAWeather_Constants.INTENT_EXTRA_SUPPORT_BMANUAL_REFRESH,true);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendBroadCastErrorToProvider(final Context context) {
        if (context == null) {
            SLog.d("", "sendBroadCastErrorToProvider] context is null");
            return;
        }
        // Same explicit target and extras as sendBroadCastToProvider, except that the action is
        // the error action and the internal-request extra is never added.
        Intent intent = new Intent(context, SAWeather_BroadcastReceiver.class);
        intent.setAction("com.samsung.android.providers.weather.saweather.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("DaemonType", "RI");
        intent.putExtra(SAWeather_Constants.INTENT_EXTRA_SUPPORT_BMANUAL_REFRESH,true);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void launchSearch(Context context) {
        if (context == null) {
            SLog.d("", "launchSearch] context is null");
            return;
        }
        SLog.d("", "onReceive] start search");
        // A gear mode of 1 or more hands the search to another weather package. A mode of 0 or
        // below opens the local search activity.
        if (SAWeatherApp.getWeatherWidgetGearMode(context) >= 1) {
            Intent intent = IntentUtil.makeAppSearchIntent(context);
            // NEW_TASK is OR-ed into the flags the helper already set, because context need not be
            // an Activity. Starting an activity from a non-Activity context requires a new task.
            intent.setFlags(
                    intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("flags", 12000);
            intent.putExtra("fromDetail", false);
            try {
                if (SAWeatherApp.checkWeatherAppExist(context)) {
                    intent.setPackage("com.samsung.android.weather");
                } else {
                    intent.setPackage("com.sec.android.daemonapp");
                }
                context.startActivity(intent);
            } catch (ActivityNotFoundException notFoundException) {
                // fall back to the daemon app when the weather app cannot be started
                if ((intent.getPackage() != null) && (intent.getPackage().equals("com.samsung.android.weather"))) {
                    try {
                        intent.setPackage("com.sec.android.daemonapp");
                        context.startActivity(intent);
                    } catch (Exception setPackageException) {
                        SLog.d("", setPackageException.getLocalizedMessage());
                    }
                }
            } catch (Exception startException) {
                SLog.d("", startException.getLocalizedMessage());
            }
        } else {
            PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            Intent searchIntent = new Intent(context, WeatherSearchActivity.class);
            searchIntent.putExtra("flags", SAWeather_Constants.ACTIVITY_FLAG_FROM_CONSUMER);
            // With the screen on, SINGLE_TOP and CLEAR_TOP reuse an existing search activity. With
            // the screen off, CLEAR_TASK also wipes the task, so the activity starts in a fresh
            // task.
            if (mPowerManager.isInteractive()) {
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            // These flags turn the screen on at full brightness and keep it lit briefly after
            // release. The 5000 ms value and the tag are passed to the helper, whose result may be
            // null, hence the check before release.
            PowerManager.WakeLock wakeLock = Utils.acquireWakeLock(mPowerManager, PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, 5000L, "SAWEATHERSETTING");
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            WindowManagerFactory.get().dismissKeyguard(keyguardManager);
            try {
                // ActivityNotFoundException is a RuntimeException, so its catch must come before
                // the RuntimeException catch, which in turn must precede Exception. All three
                // catches only log, so a failed start still reaches the wake-lock release below.
                context.getApplicationContext().startActivity(searchIntent);
            } catch (ActivityNotFoundException e) {
                SLog.d("", "ActivityNotFoundException : " + e.getLocalizedMessage());
            } catch (RuntimeException e1) {
                SLog.d("", "runtime exception : " + e1.getLocalizedMessage());
            } catch (Exception e2) {
                SLog.d("", "exception : " + e2.getLocalizedMessage());
            }
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    }
}
