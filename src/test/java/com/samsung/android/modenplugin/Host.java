package com.samsung.android.modenplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;

import com.samsung.android.hostmanager.service.HostManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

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

    private Host() {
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
     * Bluetooth is on and the watch is paired with the phone under its name: bonded, with the name
     * as its alias.
     */
    public static void pairWatch(String address, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setAlias(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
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
        HostManager service = Robolectric.buildService(HostManager.class).create().get();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        for (String action : HOST_MANAGER_ACTIONS) {
            Intent intent = new Intent(action).setPackage(app.getPackageName());
            IBinder binder = service.onBind(intent);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, HostManager.class), binder);
        }
        return service;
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
     * Bluetooth is on and the wearable is paired with the phone under that name.
     */
    public static void pairBluetooth(String address, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setAlias(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        shadowOf(adapter).setEnabled(true);
    }

    /**
     * Android starts the activity that the app asked for last, with the intent it gave, and the
     * activity comes to the front. Null when the app started none.
     */
    public static ActivityController<? extends Activity> startNextActivity(Application app)
            throws ClassNotFoundException {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> activity = Robolectric.buildActivity(screen, intent).setup();
        idle(500);
        return activity;
    }

    /**
     * The wearable-manager app (version 2.2.00) is installed with its plug-in information
     * service, which answers a plug-in's request for the installed plug-ins (message 1001) with the
     * plug-in itself, for that device (message 2001, a JSON array under "result").
     */
    public static void installManagerApp(Application app, String deviceId) {
        ComponentName service = new ComponentName("com.samsung.android.app.watchmanager",
                "com.samsung.android.app.watchmanager.PluginInfoService");
        Intent intent = new Intent("com.samsung.uhm.action.PLUGIN_INFO_SERVICE");
        PackageInfo manager = new PackageInfo();
        manager.packageName = service.getPackageName();
        manager.versionName = "2.2.00";
        manager.applicationInfo = new ApplicationInfo();
        manager.applicationInfo.packageName = service.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(manager);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(intent.getAction()));
        Messenger pluginInfo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 1001 || msg.replyTo == null) {
                    return;
                }
                try {
                    JSONObject plugin = new JSONObject().put("deviceId", deviceId)
                            .put("packageName", app.getPackageName()).put("pluginType", "wearable")
                            .put("isEnabled", "true");
                    Message reply = Message.obtain(null, 2001);
                    reply.getData().putString("result", new JSONArray().put(plugin).toString());
                    msg.replyTo.send(reply);
                } catch (JSONException | RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(intent).setComponent(service),
                service, pluginInfo.getBinder());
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
