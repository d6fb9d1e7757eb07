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
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.samsung.android.hostmanager.service.HostManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    private static final Map<String, ServiceController<? extends Service>> STARTED = new HashMap<>();
    private static final List<ActivityManager.RunningServiceInfo> RUNNING = new ArrayList<>();
    private static Application sServicesApp;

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
     * Android binds the screens to the service of the main process; Robolectric needs the binders
     * handed to it.
     */
    public static HostManager bindHostManager(Application app) {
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
     * The user has turned Bluetooth on and paired the watch: Android knows it by that name.
     */
    public static void pairBluetooth(String name, String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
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
     * Android creates each service that the app asked to start (once) and hands it the start
     * command; it is then among the running services.
     */
    public static void startRequestedServices(Application app) {
        if (sServicesApp != app) {
            sServicesApp = app;
            STARTED.clear();
            RUNNING.clear();
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
                if (info == null) {
                    continue;
                }
                component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
            if (!component.getPackageName().equals(app.getPackageName())) {
                continue;
            }
            ServiceController<? extends Service> service = STARTED.get(component.getClassName());
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(component.getClassName())
                            .asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    continue;
                }
                STARTED.put(component.getClassName(), service);
                ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
                running.service = component;
                running.process = app.getPackageName();
                RUNNING.add(running);
                ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
                shadowOf(am).setServices(new ArrayList<>(RUNNING));
            }
            service.withIntent(intent).startCommand(0, STARTED.size());
        }
    }

    public static void idle(long ms) {
        for (long waited = 0; waited < ms; waited += 50) {
            startRequestedServices(RuntimeEnvironment.getApplication());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
