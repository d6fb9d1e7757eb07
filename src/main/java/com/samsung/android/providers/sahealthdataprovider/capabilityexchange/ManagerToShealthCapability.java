/*
 * Exchanges application-level capability data. Incoming capability JSON is stored by its package
 * name. Outgoing request or response capabilities are built from the current plugin's package,
 * name and type, serialised with Gson and sent through HealthConnectivityManager, but only when
 * the caller's connectivity flag is true.
 */
package com.samsung.android.providers.sahealthdataprovider.capabilityexchange;

import com.google.gson.Gson;
import com.samsung.android.providers.sahealthdataprovider.constants.Constants;
import com.samsung.android.providers.sahealthdataprovider.healthconnectivity.HealthConnectivityManager;
import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.AppCapaData;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;
import com.samsung.android.providers.sahealthdataprovider.util.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerToShealthCapability {
    private static final String TAG = ManagerToShealthCapability.class.getSimpleName();

    /**
     * Responses are only stored, and the store result is returned. A request is stored and, when
     * health connectivity is unsupported, answered with a response to shealth only if the store
     * succeeded, because && skips the send otherwise. With connectivity support it returns false
     * even after a successful store.
     */
    public static boolean capabilityReceived(JSONObject jObj, boolean isRequest) {
        if (!isRequest) {
            return saveReceivedCapability(jObj);
        }
        boolean saved_capability = saveReceivedCapability(jObj);
        if (!FunctionUtil.isSupportHealthConnectivity()) {
            return saved_capability && responseCapability(Constants.CAPABILITY_FOR_SHEALTH);
        }
        WLOG.d(TAG, "This S health support HCLib. Don't send manager capability to use Broad cast.");
        return false;
    }

    public static boolean responseCapability(String receiver) {
        return sendCapability(Constants.RESPONSE_CAPABILITY, receiver, true);
    }

    public static boolean checkAndSendCapability() {
        return requestCapability();
    }

    /**
     * Passes the current connectivity support as the send flag, so without support nothing is sent
     * and false is returned.
     */
    public static boolean requestCapability() {
        return sendCapability(Constants.REQUEST_CAPABILITY, "shealth", FunctionUtil.isSupportHealthConnectivity());
    }

    private static boolean saveReceivedCapability(JSONObject jObj) {
        String packageName = null;
        try {
            // A missing package_name key throws, leaving packageName null so the method logs and
            // reports false without storing anything.
            packageName = jObj.getString("package_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (packageName != null) {
            saveSharedPreference(packageName, jObj);
            return true;
        }
        WLOG.e(TAG, "Invalid package name");
        return false;
    }

    /**
     * Returns true whenever the send is attempted, whatever HealthConnectivityManager reports;
     * false means the flag was false and nothing was sent.
     */
    public static boolean sendCapability(String capability, String receiver, boolean isSendByHealthConnectivity) {
        AppCapaData data = new AppCapaData();
        data.setCapabilityType(capability);
        data.setReceiver(receiver);
        data.setPackageName(FunctionUtil.getCurrentPluginPackageName());
        data.setApplicationName(FunctionUtil.getCurrentApplicationName());
        data.setApplicationType(FunctionUtil.getCurrentApplicationType());
        String dataString = new Gson().toJson(data);
        if (isSendByHealthConnectivity) {
            // The send is keyed by the current plugin package name, not by the receiver argument,
            // which travels only inside the serialised JSON.
            boolean result = HealthConnectivityManager.getInstance().sendCapability(HealthConnectivityManager.CapabilityPassType.APPLICATION_HEALTH, FunctionUtil.getCurrentPluginPackageName(), dataString);
            WLOG.d(TAG, "****** send app capa : result : " + result + ", Data : " + dataString);
            return true;
        }
        WLOG.e(TAG, "Invalid state.");
        return false;
    }

    /**
     * Persists the whole JSON text, using the given package name as the key.
     */
    private static void saveSharedPreference(String id, JSONObject capability) {
        WLOG.d(TAG, "Id : " + id + ", capability : " + capability.toString());
        SharedPreferencesHelper.getInstance().setMobileSamsungHealthCapability(id, capability.toString());
    }
}
