/*
 * Answers a package-information request broadcast by sending a reply broadcast with this app's
 * package name and user-visible label. The label is looked up through PackageManager; if the
 * package cannot be found, the reply is still sent with a null label.
 */
package com.samsung.android.uhm.framework.appregistry.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.modenplugin.util.Log;

public class GenericPluginAppBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "GenericPluginAppBroadcastReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(intent == null) {
            return;
        }
        //supported intents for receiver
        if (intent.getAction().equals("com.samsung.uhm.request.package.information")) {
            Log.i(TAG, "Received Action REQUEST_PLUGIN_APK_INFORMATION");
            // The application context's PackageManager is used for the label lookup below.
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            final Intent i = new Intent("com.samsung.uhm.send.package.information");
            String app_name = null;
            //get package name
            String packageName = context.getPackageName();
            // A package name from getPackageName normally has no colon, so indexOf gives -1 and
            // substring(0) keeps the whole name.
            String pack_name = packageName.substring(packageName.indexOf(":")+1);
                try {
                    // If NameNotFoundException is thrown, app_name keeps its null value and is
                    // sent that way under "application_name".
                    app_name = packageManager.getApplicationLabel(packageManager.getApplicationInfo(pack_name, 0)).toString();
                } catch (final PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "Application not found!!");
                    e.printStackTrace();
                }
                i.putExtra("package_name", pack_name);
                i.putExtra("application_name", app_name);
                Log.i(TAG, "Package Name:" + pack_name + " App Name:" + app_name);
                // The reply goes out whether or not the label lookup succeeded.
                BroadcastHelper.sendBroadcast(context, i);
        }
        else {
            Log.i(TAG, "Action not defined so not supposed to receive it ");
        }
    }
}
