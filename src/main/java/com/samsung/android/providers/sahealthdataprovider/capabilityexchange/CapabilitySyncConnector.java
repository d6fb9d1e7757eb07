/*
 * Relays a capability message received from a wearable connection onward through the health
 * connectivity library. parseIncomingMessage reads the type from the incoming ModenCapability and
 * passes it, along with the already-converted JSON text, to sendDataToSHealth. That method
 * rewrites the capability_type, sender and receiver fields according to the direction encoded in
 * the type. It then triggers the app-level request in ManagerToShealthCapability and afterwards
 * sends the rewritten JSON as a device capability to the connected device's Bluetooth address.
 * Nothing is sent when the device lacks health connectivity support or when the text is not a JSON
 * object.
 */
package com.samsung.android.providers.sahealthdataprovider.capabilityexchange;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.samsung.android.providers.sahealthdataprovider.constants.Constants;
import com.samsung.android.providers.sahealthdataprovider.healthconnectivity.HealthConnectivityManager;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.ModenCapability;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CapabilitySyncConnector {
    private static Handler mHandler;
    private static SharedPreferences mSharedPreferences;
    private static final String TAG = CapabilitySyncConnector.class.getSimpleName();

    /**
     * The capability type doubles as the action string that selects the message direction in
     * sendDataToSHealth, while the receiver is only logged.
     */
    public void parseIncomingMessage(ModenCapability incomingData, String convertedCapabilityInfo) {
        String capabilityType = incomingData.getCapabilityType();
        String mReceiver = incomingData.getReceiver();
        String mSender = incomingData.getSender();
        WLOG.i(TAG, "[CAPA_FLOW] parseIncomingMessage() : CapabilityType = " + capabilityType);
        WLOG.i(TAG, "[CAPA_FLOW] parseIncomingMessage() : Receiver = " + mReceiver);
        sendDataToSHealth(capabilityType, convertedCapabilityInfo);
    }

    private void sendDataToWearable(String action, String convertedCapabilityInfo) {
        WLOG.i(TAG, "[CAPA_FLOW] sendDataToWearable() : CapabilityInfo = " + convertedCapabilityInfo);
        // Builds an intent that carries the capability JSON under the same extra key as
        // Constants.DATA_TYPE_CAPABILITY_INFO.
        Intent wearable_intent = new Intent(action);
        wearable_intent.putExtra("CAPABILITY_INFO", convertedCapabilityInfo);
    }

    private void sendDataToSHealth(String action, String convertedCapabilityInfo) {
        WLOG.i(TAG, "[CAPA_FLOW] sendDataToSHealth() : CapabilityInfo = " + convertedCapabilityInfo);
        // The whole relay is gated on health connectivity support; without it the method logs once
        // and returns having sent nothing.
        if (FunctionUtil.isSupportHealthConnectivity()) {
            String fixed_capability_info = convertedCapabilityInfo;
            try {
                // Text that is not a JSON object throws JSONException here, which lands in the
                // catch below and ends the method before either send happens.
                JSONObject jsonObject = new JSONObject(convertedCapabilityInfo);
                int typeIndex = -1;
                // Maps each of the four direction actions to an index from 0 to 3; any other
                // action leaves the index at -1.
                switch (action) {
                    case Constants.DATA_TYPE_HOST_TO_GEAR_REQUEST_CAPABILITY:
                        typeIndex = 0;
                        break;
                    case Constants.DATA_TYPE_HOST_TO_GEAR_RESPONSE_CAPABILITY:
                        typeIndex = 1;
                        break;
                    case Constants.DATA_TYPE_GEAR_TO_HOST_REQUEST_CAPABILITY:
                        typeIndex = 2;
                        break;
                    case Constants.DATA_TYPE_GEAR_TO_HOST_RESPONSE_CAPABILITY:
                        typeIndex = 3;
                        break;
                    default:
                        break;
                }
                // Each branch overwrites any existing values for the three keys. Example: action
                // DATA_TYPE_GEAR_TO_HOST_RESPONSE_CAPABILITY gives index 3, which fails the first
                // three tests and the != 3 test, so it reaches the final branch that sets
                // RESPONSE_CAPABILITY with sender wearable and receiver shealth.
                if (typeIndex == 0) {
                    jsonObject.put("capability_type", Constants.REQUEST_CAPABILITY);
                    jsonObject.put("sender", "shealth");
                    jsonObject.put("receiver", "wearable");
                } else if (typeIndex == 1) {
                    jsonObject.put("capability_type", Constants.RESPONSE_CAPABILITY);
                    jsonObject.put("sender", "shealth");
                    jsonObject.put("receiver", "wearable");
                } else if (typeIndex == 2) {
                    jsonObject.put("capability_type", Constants.REQUEST_CAPABILITY);
                    jsonObject.put("sender", "wearable");
                    jsonObject.put("receiver", "shealth");
                } else if (typeIndex != 3) {
                    WLOG.d(TAG, "sendDataToSHealth   Nothing....  : " + action);
                } else {
                    jsonObject.put("capability_type", Constants.RESPONSE_CAPABILITY);
                    jsonObject.put("sender", "wearable");
                    jsonObject.put("receiver", "shealth");
                }
                fixed_capability_info = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            WLOG.i(TAG, "[CAPA_FLOW] sendDataToSHealth() : Fixed capabilityInfo = " + fixed_capability_info);
            // The app-level capability request goes out before the device capability, and its
            // boolean result is not checked.
            ManagerToShealthCapability.checkAndSendCapability();
            // Targets the connected device's Bluetooth address; the boolean result of the send is
            // only logged and does not change the method's behaviour.
            boolean result = HealthConnectivityManager.getInstance().sendCapability(HealthConnectivityManager.CapabilityPassType.DEVICE_HEALTH, FunctionUtil.getConnectedDeviceInfo().getBtAddress(), fixed_capability_info);
            WLOG.d(TAG, "[CAPA_FLOW] This device support Connectivity lib. getId() : " + FunctionUtil.getConnectedDeviceInfo().getBtAddress() + ", result : " + result);
        }
    }
}
