/*
 * Answers a gear-connection-state request broadcast with a response broadcast. The reply is built
 * from the app registry: the currently connected "Gear" device's row if there is one, otherwise
 * the last launched device's row. The response action defaults to the disconnection-info action
 * and switches to the connection-info action only when that row reports isConnected == 2. Extras
 * from the first returned row describe the device and its connection route.
 */
package com.samsung.android.hostmanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;

/**
 * Broadcast receiver that answers gear connection state requests with connection or disconnection information.
 */
public class GearConnInfoReceiver extends BroadcastReceiver {

    private static final String TAG = GearConnInfoReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Only the request action is handled, and other actions fall through silently. The log
        // line runs only for that action.
        switch (action) {
            case "com.samsung.android.hostmanager.action.REQUEST_GEAR_CONNECTION_STATE":
                    responseForRequestGearConnectionState(context);

                Log.d(TAG, "send broadcast for action : " + action);
                break;
        }
    }

    /**
     *  Send broadcast with the connected gear information, or
     *  the last launched gear information from uhmDb.
     * @param context
     */
    private void responseForRequestGearConnectionState(Context context) {

        RegistryDbManagerWithProvider uhmDbManager = new RegistryDbManagerWithProvider();
        ArrayList<DeviceRegistryData> registeredData;

        // An empty or null id means no Gear is connected, which selects the last-launched lookup
        // below.
        String deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        // Defaults that stand when the registry returns no rows: the disconnection-info action and
        // a fixed package name. setIntentFromUhmDB overwrites both when a row exists.
        Intent intent = new Intent("com.samsung.android.hostmanager.action.RESPONSE_GEAR_DISCONNECTION_INFO");
        intent.putExtra("wearable_package_name", "com.samsung.android.neatplugin");

        if (!TextUtils.isEmpty(deviceId)) {
            registeredData = (ArrayList<DeviceRegistryData>) uhmDbManager.queryDevicebyDeviceIdRegistryData(deviceId,context);
        } else {
            registeredData = (ArrayList<DeviceRegistryData>) uhmDbManager.queryLastLaunchDeviceRegistryData(context);
        }

        // With no rows, the broadcast still goes out carrying only the default action and package
        // name.
        if(!registeredData.isEmpty()){
            setIntentFromUhmDB(intent, registeredData);
        }
        BroadcastHelper.sendBroadcast(context, intent);
    }

    /**
     * Only the first row is used. The action changes only for isConnected == 2, while the four
     * extras are set in every case.
     */
    private void setIntentFromUhmDB(Intent intent, ArrayList<DeviceRegistryData> registeredData) {

        DeviceRegistryData data = registeredData.get(0);
        // Stays -1 for any isConnected value other than 2, so a disconnected device reports
        // "<deviceBtID>#-1".
        int connectedType = -1;

        if (data.isConnected == 2) {
            connectedType = 2;
            // A connected device reports 2 when SAPHolder sees an SCS connection for its BT id and
            // 1 otherwise. For example, a Bluetooth-only link gives "<deviceBtID>#1".
            if (!SAPHolder.isSCSConnection(data.deviceBtID)) {
                connectedType = 1;
            }
            intent.setAction("com.samsung.android.hostmanager.action.RESPONSE_GEAR_CONNECTION_INFO");
        }

        intent.putExtra("wearable_connect_type",data.deviceBtID+"#"+connectedType);
        intent.putExtra("wearable_package_name",data.packagename);
        intent.putExtra("connected_wearable_device_name",data.deviceModelName);
        intent.putExtra("wearable_device_name",data.deviceName);

    }
}
