/*
 * Relays weather data from this app to a wearable consumer through SAWeather_BackService.
 * onReceive first stores the context in the static mCtx and resolves the CP type. It then
 * dispatches on the action: some actions only record a notification state in shared preferences,
 * some build a JSON payload from DBRetriever and send it at once, and others start an asynchronous
 * refresh. A refresh registers an IWeatherCallback with InternalNetworkRetriever; when the REFRESH
 * response arrives, the callback rereads the database, sends the payload and unregisters itself.
 * When a refresh is not allowed, an error payload is sent and a notification points the user to
 * the current-location setting.
 */
package com.samsung.android.providers.weather.saweather;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;

import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.service.ServiceHelper;
import com.samsung.android.providers.weather.resource.preferences.WeatherSharedPreferences;
import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.providers.weather.saweather.common.SAWeather_Constants;
import com.samsung.android.providers.weather.saweather.common.SAWeather_Util;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.providers.weather.saweather.service.SAWeather_BackService;
import com.samsung.android.providers.weather.saweather.service.protocol.SAWeather_JsonUtil;
import com.samsung.android.providers.weather.saweather.ui.setting.WeatherSettingsUseCurrentLocation;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.WeatherSDKCommon;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetriever;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.ExternalNetworkRetriever;
import com.samsung.android.weather.service.provider.util.RetrieverUtil;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherDataService;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SAWeather_BroadcastReceiver extends BroadcastReceiver {

    /**
     * Notification states kept in WeatherSharedPreferences: ADD is recorded for an alert item,
     * REMOVE for a check item, and NONE after every payload built from the database on the
     * send-info path.
     */
    private static final int NOTIFY_NONE = 0;
    private static final int NOTIFY_ADD = 1;
    private static final int NOTIFY_REMOVE = 2;
    /**
     * Window in milliseconds (5 * 60 * 1000 = 300000) during which a recorded ADD state is still
     * put into the payload; older ADD states are sent as NONE.
     */
    private static final int NOTIFY_AVAILABLE_INTERVAL = 5 * 60 * 1000; // 5 minutes

    /**
     * Channel used only on API 26 and later; it is created on first use by notifyWeatherPolicy.
     */
    private static final String WEATHER_POLICY_NOTIFICATION_CHANNEL_ID =
            "WeatherPolicyChannel";
    /**
     * Fixed ID, so each new policy notification replaces the one already shown.
     */
    private static final int WEATHER_POLICY_NOTIFICATION_ID = 100;

    /**
     * Set only by refresh(boolean), and used by the callbacks to unregister, so it stays null
     * until this instance has started a refresh.
     */
    private InternalNetworkRetriever mNetworkRetriever = null;

    /**
     * Holds the listener registered most recently; onResponse and onError unregister whatever this
     * field holds when they finish.
     */
    private IWeatherCallback.Stub mRefreshListener
            = getRefreshCallback(true);

    /**
     * Static so callbacks and helpers that run after onReceive returns can still reach a context;
     * each onReceive overwrites it, so all instances share the latest one.
     */
    static Context mCtx;

    /**
     * Stores the state together with the current time, which the five-minute check on the
     * send-info path measures against.
     */
    private void setNotificationType(Context context, int state) {
        WeatherSharedPreferences.setNotification(context, state);
        WeatherSharedPreferences.setNotificationTime(context, System.currentTimeMillis());
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            mCtx = context;
            String action = intent.getAction();
            String cpType;

            SLog.d("", "onReceive] action=" + action);

            // If getCPType throws NullPointerException, the app is initialized and the call is
            // retried once; a second failure falls through to the outer catch.
            try {
                cpType = DeviceUtil.getCPType();
            } catch (NullPointerException e) {
                SAWeatherApp.init(context);
                cpType = DeviceUtil.getCPType();
            }

            if (action == null) {
                return;
            }

            // Taken only once the action is known to be non-null, before any dispatch, so the CPU
            // keeps running while the work below starts.
            Utils.acquireWakeLock((PowerManager) context.getSystemService(Context.POWER_SERVICE),
                    PowerManager.PARTIAL_WAKE_LOCK, 2000, "SAWeather_BroadcastReceiver");

            // This check and the next two are separate if statements, so a matching action is
            // still tested afterwards by the if/else chain that starts at the send-info action.
            if ("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED".equals(action)) {
                // setPackage limits the re-broadcast to receivers in this app's own package.
                Intent disconnectedIntent
                        = new Intent("com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL");
                disconnectedIntent.setPackage(context.getPackageName());
                context.sendBroadcast(disconnectedIntent);
            }

            if ("com.samsung.android.providers.weather.saweather.launch.weathersetting".equals(action)) {
                BroadcastIntentUtil.launchSearch(context);
            }

            if ("com.samsung.accessory.intent.action.ALERT_NOTIFICATION_ITEM".equals(action)
                    || "com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM".equals(action)) {
                // When isGearFit returns true, notification items are ignored entirely.
                if (DeviceUtil.isGearFit(context)) {
                    return;
                }

                if (intent.hasExtra("NOTIFICATION_PACKAGE_NAME")) {
                    String packageName = intent.getStringExtra("NOTIFICATION_PACKAGE_NAME");

                    // Only packages whose name contains "weather" or "daemon" change the stored
                    // state.
                    if (!(packageName.contains("weather") || packageName.contains("daemon"))) {
                        return;
                    }

                    // A check item records REMOVE and makes sure the back service is running; an
                    // alert item only records ADD.
                    if ("com.samsung.accessory.intent.action.CHECK_NOTIFICATION_ITEM".equals(action)) {
                        setNotificationType(context, NOTIFY_REMOVE);
                        if (!SAWeather_BackService.isRunning(context)) {
                            startBackService(context);
                        }
                    } else {
                        setNotificationType(context, NOTIFY_ADD);
                    }
                }
            }

            if ("com.samsung.android.providers.weather.saweather.SEND_INFO_TO_CLOCK".equals(action)) {
                SLog.d("", "onReceive] receive time : " + System.currentTimeMillis());
                if (!SAWeather_BackService.isRunning(context)) {
                    startBackService(context);
                }

                JSONObject jsonObj;
                DBRetriever dbRetriever = DBRetriever.getInstance(mCtx);
                if (dbRetriever == null) {
                    return;
                }

                ArrayList<WeatherInfo> infoList;
                SettingInfo settingInfo;

                // Defaults to false when the extra is missing.
                boolean internalRequest = intent.getBooleanExtra(SAWeather_Constants.EXTRA_INTERNAL_REQUEST, false);
                SLog.d("", "onReceive] internalRequest=" + internalRequest);

                WeatherSDKCommon.Config config = WeatherSDKCommon.getConfig();
                // An outside request with DB access type 0 starts a network refresh whose callback
                // sends the payload later, without updating the mobile widget; every other request
                // is answered from the database right away.
                if (!internalRequest && (config.getDBAccessType() == 0)) {
                    refresh(false);
                } else {
                    SLog.d("", "onReceive] running SAP process");
                    infoList = (ArrayList<WeatherInfo>) dbRetriever.getCities(false);
                    settingInfo = dbRetriever.getSettingInfo();

                    int notification = WeatherSharedPreferences.getNotification(context);
                    long beforeTime = WeatherSharedPreferences.getNotificationTime(context);
                    long nowTime = System.currentTimeMillis();
                    long gapTime = nowTime - beforeTime;

                    // An ADD state older than the window, or stamped at or after now, is
                    // downgraded. For example, an ADD recorded 2 minutes ago gives gapTime 120000
                    // and is kept, while one recorded 6 minutes ago gives 360000 and becomes NONE.
                    // REMOVE is passed through whatever its age.
                    if ((gapTime <= 0 || gapTime >= NOTIFY_AVAILABLE_INTERVAL)
                            && notification == NOTIFY_ADD) {
                        notification = NOTIFY_NONE;
                    }
                    // Reset right after reading, so a recorded state is not repeated in the next
                    // payload.
                    setNotificationType(context, NOTIFY_NONE);

                    // Missing settings produce the empty-data payload; missing cities with
                    // settings present produce a normal payload with an empty city list.
                    if (infoList == null || settingInfo == null) {
                        SLog.e("", "onReceive] send data is null");
                        if (settingInfo == null) {
                            SAWeather_JsonUtil util = new SAWeather_JsonUtil();
                            jsonObj = util.emptyDataToJSON(context);
                        } else {
                            infoList = new ArrayList<>();
                            SAWeather_JsonUtil util = new SAWeather_JsonUtil();
                            jsonObj = util.toJSON(context, infoList, settingInfo, notification);
                        }
                    } else {
                        SLog.d("", "onReceive] send data is not null");
                        SAWeather_JsonUtil util = new SAWeather_JsonUtil();
                        jsonObj = util.toJSON(context, infoList, settingInfo, notification);
                    }

                    // Broadcast to Gear
                    if (!SAWeather_BackService.isRunning(context)) {
                        SLog.e("", "onReceive] running SAP = false");
                        startBackService(context);
                    }
                    SLog.e("", "onReceive] running SAP = true");
                    SAWeather_BackService.sendToConsumer(jsonObj);
                }
            } else if (action.equals("com.samsung.android.providers.weather.saweather.ACTION_SEND_ERROR_MESSAGE_TO_CLOCK")) {
                SLog.d("", "onReceive] receive time : " + System.currentTimeMillis()
                        + ", start Backend Service for success state !!");
                if (!SAWeather_BackService.isRunning(context)) {
                    SLog.e("", "onReceive] running SAP = false");
                    startBackService(context);
                }
                SLog.e("", "onReceive] send error data");
                SAWeather_JsonUtil util = new SAWeather_JsonUtil();
                SAWeather_BackService.sendToConsumer(util.toJSON(context));
            } else if (action.equals("com.samsung.android.providers.weather.saweather.UPDATE_BY_GEAR")
                    || action.equals("com.samsung.android.providers.weather.saweather.action.SAWEATHER_AUTO_REFRESH")
                    || (action.equals(Intent.ACTION_LOCALE_CHANGED)
                    && ("KOR".equals(cpType) || "ACC".equals(cpType) && RetrieverUtil
                    .getDaemonDivision(mCtx) == null))) {
                // Reached for the update and auto-refresh actions, and for a locale change only
                // when cpType is KOR, or when it is ACC and getDaemonDivision returns null,
                // because && binds tighter than || in the condition.
                if (!SAWeather_BackService.isRunning(context)) {
                    startBackService(context);
                }

                // A gear mode of 1 or more with checkOOSInternal false uses the external data
                // service; otherwise the internal refresh runs, and that refresh may instead send
                // an error payload and post the policy notification.
                int gearMode = SAWeatherApp.getWeatherWidgetGearMode(context);

                if (gearMode >= 1
                        && !SAWeatherApp.checkOOSInternal(context)) {
                    refreshExternal();
                } else {
                    refresh();
                }
            } else if (RetrieverUtil.getDaemonDivision(mCtx) != null
                    && "com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK".equals(action)) {
                // Reached only when a daemon division exists; the same action is forwarded to the
                // provider through BroadcastIntentUtil.
                BroadcastIntentUtil.sendBroadCastToProvider(mCtx,
                        "com.sec.android.widgetapp.ap.accuweatherdaemon.action.SEND_INFO_TO_CLOCK");
            }

        } catch (Exception e) {
            // Exceptions are only printed, so a failure in any branch still lets the broadcast
            // finish normally.
            e.printStackTrace();
        }
    }

    private void startBackService(Context ctx) {
        SLog.d("", "onReceive] start Backend Service for success state !! ");
        ServiceHelper.startService(ctx, new Intent(ctx, SAWeather_BackService.class));
    }

    /**
     * Builds a callback bound to the widget flag. Its filter limits it to REFRESH responses, and
     * both success and error unregister the listener held in mRefreshListener at that moment.
     */
    private IWeatherCallback.Stub getRefreshCallback(final boolean updateMobileWidget) {
        return new IWeatherCallback.Stub() {
            @Override
            public void onResponse(Bundle result) throws RemoteException {
                RetrieverData retrieverData = new RetrieverData(result);
                int type = retrieverData.getType();

                // Responses of any other type are ignored and leave the listener registered.
                if (WeatherDataServiceConstant.TYPE.REFRESH.ordinal() == type) {
                    try {
                        SLog.d("", "refresh] success!!!");
                        DBRetriever dbRetriever = DBRetriever.getInstance(mCtx);
                        if (dbRetriever == null) {
                            return;
                        }

                        List<WeatherInfo> infoList;
                        SettingInfo settingInfo;
                        JSONObject jsonObj;

                        infoList = dbRetriever.getCities(false);
                        settingInfo = dbRetriever.getSettingInfo();

                        SAWeather_JsonUtil util = new SAWeather_JsonUtil();
                        // Unlike the send-info path, this payload carries no notification state
                        // and the database results are not null-checked; any failure lands in the
                        // catch below.
                        jsonObj = util.toJSON(mCtx, (ArrayList<WeatherInfo>) infoList, settingInfo);

                        SAWeather_BackService.sendToConsumer(jsonObj);

                        // True for refreshes started by the update, auto-refresh and locale
                        // actions, and false for the send-info path.
                        if (updateMobileWidget) {
                            Intent updateWeatherWidgetIntent = new Intent(
                                    "com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE");
                            SAWeather_Util.sendBroadcastToProviderAndWidget(
                                    mCtx, updateWeatherWidgetIntent);
                        }

                    } catch (Exception e) {
                        SLog.e("", "refresh] Exception : " + e.getLocalizedMessage());
                        e.printStackTrace();
                    }

                    // Placed after the catch, so the listener is removed even when building or
                    // sending the payload failed.
                    mNetworkRetriever.unregisterCallback(mRefreshListener);
                }
            }

            @Override
            public WeatherCallbackFilter getFilter() throws RemoteException {
                WeatherCallbackFilter filter = new WeatherCallbackFilter();
                filter.addType(WeatherDataServiceConstant.TYPE.REFRESH);
                return filter;
            }

            @Override
            public void onError(String s, Bundle result) throws RemoteException {
                // Nothing is sent on error; the listener is only removed.
                mNetworkRetriever.unregisterCallback(mRefreshListener);
            }
        };
    }

    private void refresh(final boolean updateMobileWidget) {
        SLog.d("", "refresh] start!!!");

        // Kept in the field so the callback unregisters from the same retriever it was registered
        // with.
        mNetworkRetriever = InternalNetworkRetriever.getInstance(mCtx);

        // The field is replaced before registering, so this listener is the one the callbacks
        // unregister.
        mRefreshListener = getRefreshCallback(updateMobileWidget);
        mNetworkRetriever.registerCallback(mRefreshListener);
        mNetworkRetriever.refresh();
    }

    private void refresh() {
        // When isReAgreement returns false, no refresh is started: the error payload goes to the
        // consumer and the policy notification is posted.
        if (!Utils.isReAgreement(mCtx)) {
            SLog.e("", "Need re-agreement");
            try {
                SAWeather_JsonUtil util = new SAWeather_JsonUtil();
                SAWeather_BackService.sendToConsumer(util.toJSON(mCtx));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyWeatherPolicy();
            return;
        }

        refresh(true);
    }

    @SuppressLint("WrongConstant")
    private void notifyWeatherPolicy() {
        SLog.d("", "notifyWeatherPolicy");
        NotificationManager notificationManager
                = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Below API 26 channels do not exist, so the framework builder is used without one; on 26
        // and later the channel is looked up by ID on every call and created only when it is
        // absent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the settings
            // screen across posts, and FLAG_IMMUTABLE stops the intent from being filled in when
            // it is sent.
            Notification.Builder builder = new Notification.Builder(mCtx).setSmallIcon(R.drawable.wear_indicator)
                    .setAutoCancel(true).setContentTitle(String.format(
                            mCtx.getResources().getString(
                                    R.string.notification_title_update_policy),
                            mCtx.getResources().getString(R.string.menu_current_city_show)))
                    .setContentText(mCtx.getResources().getString(R.string.notification_go_to_use_current_location))
                    .setContentIntent(PendingIntent.getActivity(
                            mCtx, 0, new Intent(mCtx, WeatherSettingsUseCurrentLocation.class),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            notificationManager.notify(WEATHER_POLICY_NOTIFICATION_ID, builder.build());
        } else {
            if (notificationManager.getNotificationChannel(WEATHER_POLICY_NOTIFICATION_CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(WEATHER_POLICY_NOTIFICATION_CHANNEL_ID,
                        "Weather Policy", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(mCtx, WEATHER_POLICY_NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.drawable.wear_indicator).setAutoCancel(true)
                            .setContentTitle(String.format(mCtx.getResources().getString(
                                    R.string.notification_title_update_policy),
                                    mCtx.getResources().getString(R.string.menu_current_city_show)))
                            .setContentText(mCtx.getResources().getString(R.string.notification_go_to_use_current_location))
                            .setContentIntent(PendingIntent.getActivity(
                                    mCtx, 0, new Intent(mCtx, WeatherSettingsUseCurrentLocation.class),
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            notificationManager.notify(
                    WEATHER_POLICY_NOTIFICATION_ID, builder.build());
        }
    }

    private void refreshExternal() {
        final ExternalNetworkRetriever externalNetworkRetriever =
                ExternalNetworkRetriever.getInstance(mCtx);

        // Binds only to issue a single refresh: once connected, refresh is called and the
        // connection is unbound straight away, so a disconnect needs no handling.
        externalNetworkRetriever.bind(new ExternalNetworkRetriever.IWeatherServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IWeatherDataService service) {
                SLog.d("", "refresh] onServiceConnected!!!");
                externalNetworkRetriever.refresh();
                externalNetworkRetriever.unbind(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
    }
}
