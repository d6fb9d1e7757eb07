package com.samsung.android.modenplugin;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.hostmanager.aidl.GlobalConstants;

/**
 * The phone as the manager app leaves it when it opens one of the plug-in's screens: permissions
 * granted, the manager app installed, the watch paired and registered, the service process
 * running, the screens' process started and bound to the host manager service. The screens' process is a new one: a binding that
 * an earlier test's process left in the JVM is dropped first.
 */
public final class Phone {
    private Phone() {
    }

    public static Watch start(Application app, String address) throws Exception {
        return start(app, address, GlobalConstants.MODEL_NUMBER_NEAT);
    }

    public static Watch start(Application app, String address, String model) throws Exception {
        Host.grantRequestedPermissions(app);
        Host.installManagerApp(app, address);
        Watch watch = new Watch(app, address, model);
        Host.startProcess(app, app.getPackageName());
        Host.bindHostManager(app);
        if (HostManagerInterface.getInstance().IsAvailable()) {
            HostManagerInterface.getInstance().disconnect(app);
        }
        Host.startProcess(app, app.getPackageName() + ":plugin");
        Host.idle(3000);
        return watch;
    }

    /**
     * The intent the manager app opens the plug-in's screens with.
     */
    public static Intent launchIntent(Application app, String address) {
        Intent intent = new Intent("com.samsung.uhm.action.STEALTH_MODE");
        intent.setPackage(app.getPackageName());
        intent.putExtra("deviceid", address);
        intent.putExtra("bt_addr", address);
        intent.putExtra("switching", false);
        intent.putExtra("launch_mode", 1001);
        return intent;
    }
}
