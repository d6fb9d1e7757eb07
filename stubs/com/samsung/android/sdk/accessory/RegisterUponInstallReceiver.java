// Stands in for the accessory framework: the receiver through which the framework registers the
// app's accessory services again (after an install or an update).
package com.samsung.android.sdk.accessory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RegisterUponInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AccessoryFramework.get(context).registerServices();
    }
}
