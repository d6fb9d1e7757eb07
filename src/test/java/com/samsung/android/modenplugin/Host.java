package com.samsung.android.modenplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.samsung.android.hostmanager.br.scloud.server.SCloudServer;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.suota.server.FirmwareServer;
import com.samsung.android.weather.server.WeatherServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

/**
 * What Android and the user do for the app on a phone, done under Robolectric: permissions granted,
 * the screens bound to the host manager service, the Application started in a named process. Used
 * by the start and the tests.
 */
public final class Host {
    private static final String[] HOST_MANAGER_ACTIONS = {
            "com.samsung.android.hostmanager.service.IUHostManager",
            "com.samsung.android.hostmanager.service.ICHostManager",
            "com.samsung.android.hostmanager.service.NSHostManager"};

    private static WeatherServer sWeatherServer;
    private static SCloudServer sCloudServer;
    private static FirmwareServer sFirmwareServer;

    private Host() {
    }

    /**
     * The servers the screens reach (weather, cloud backup, software update): their stand-ins on
     * this machine, started once; each points the code at itself by its system property.
     */
    public static synchronized void startServers() throws IOException {
        if (sWeatherServer == null) {
            sWeatherServer = WeatherServer.start(0);
            sCloudServer = SCloudServer.start(0);
            sFirmwareServer = FirmwareServer.start(0);
        }
    }

    public static SCloudServer cloudServer() {
        return sCloudServer;
    }

    public static FirmwareServer firmwareServer() {
        return sFirmwareServer;
    }

    /**
     * The user has granted what the app asks for.
     */
    public static void grantRequestedPermissions(Application app) throws Exception {
        String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (requested != null) {
            shadowOf(app).grantPermissions(requested);
        }
    }

    /**
     * Bluetooth is on and the watch is paired with the phone under its name.
     */
    public static void pairWatch(String address, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // Android answers the name as the alias until the user renames the device.
        device.setAlias(name);
    }

    /**
     * Another app is installed on the phone.
     */
    public static void installPackage(Application app, String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Android binds the screens to the service of the main process; Robolectric needs the binders
     * handed to it.
     */
    public static HostManager bindHostManager(Application app) {
        // As on Android, an unbind does not call the connection's onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        HostManager service = Robolectric.buildService(HostManager.class).create().get();
        for (String action : HOST_MANAGER_ACTIONS) {
            Intent intent = new Intent(action).setPackage(app.getPackageName());
            IBinder binder = service.onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, HostManager.class), binder);
        }
        return service;
    }

    /**
     * A service of the app that the app binds at its start: Android creates it on the bind,
     * Robolectric does not.
     */
    public static void createBoundService(Class<? extends Service> service) {
        Robolectric.buildService(service).create();
    }

    /**
     * Starts the Application as Android starts it in a process of that name.
     */
    public static void startProcess(Application app, String processName) {
        ActivityManager.RunningAppProcessInfo info =
                new ActivityManager.RunningAppProcessInfo(processName, Process.myPid(), null);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
        app.onCreate();
        idle(500);
    }

    /**
     * The phone is on Wi-Fi.
     */
    public static void wifiOn(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /**
     * The phone's location providers are on and place it at latitude, longitude.
     */
    public static void location(Application app, double latitude, double longitude) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
    }

    /**
     * The phone's data partition is a real folder with free space (Android's /data is not on this
     * machine).
     */
    public static void dataPartition(Application app) {
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", app.getDataDir());
    }

    /**
     * The user has signed in to the account on the sign-in page: what that page's token exchange
     * leaves in the app's account preferences. The account server itself is not rebuilt.
     */
    public static void signIn(String userId, String accessToken) {
        SamsungAccountData account = new SamsungAccountData();
        account.put(SamsungAccountData.PrefKeyList.USERID.toString(), userId);
        account.put(SamsungAccountData.PrefKeyList.ACCESS_TOKEN.toString(), accessToken);
        account.put(SamsungAccountData.PrefKeyList.REFRESH_TOKEN.toString(), "r-" + accessToken);
        account.put(SamsungAccountData.PrefKeyList.CC.toString(), "USA");
        account.writeDataToPreference(SARequestAppInfo.SERVICE_ID.HM);
    }

    public static void idle(long ms) {
        for (long waited = 0; waited < ms; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
