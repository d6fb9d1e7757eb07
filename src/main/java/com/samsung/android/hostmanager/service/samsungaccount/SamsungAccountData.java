/*
 * Holds account response values in a string map and moves them between callback Bundles and
 * per-service preference files opened through FileEncryptionUtils.getEncryptionContext.
 * createSADataFromBundle first makes the API and auth server URLs agree with the ones derived from
 * the access token, then copies every Bundle key into the map. writeDataToPreference later
 * persists only the PrefKeyList keys under the service's preference name. createSABundleFromPref
 * reads such a file back into a Bundle, and updateDataToPreference overwrites a single key.
 * toString masks sensitive values unless the build is debuggable.
 */
package com.samsung.android.hostmanager.service.samsungaccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.SamsungAccountUtils;

import java.util.HashMap;

/**
 * Samsung Account data container
 */
public class SamsungAccountData {
    public static final String TAG = "SamsungAccountData";

    /**
     * Keys are PrefKeyList strings such as "access_token". Because put accepts any key, the map
     * can also hold extra Bundle keys that writeDataToPreference never persists.
     */
    private HashMap<String, String> mDataMap = new HashMap<String, String>();
    private int mccInt = -1;

    public SamsungAccountData() {
    }

    /**
     * Create a basic data format SamsungAccountData from a received response Bundle on callback
     *
     * @param response responsebundle for a callback
     */
    public static SamsungAccountData createSADataFromBundle(Bundle response) {

        // response must not be null; a missing key yields a null string.
        String accessToken = response.getString(PrefKeyList.ACCESS_TOKEN.toString());
        String authServerUrl = response.getString(PrefKeyList.AUTH_SERVER_URL.toString());
        String apiServerUrl = response.getString(PrefKeyList.API_SERVER_URL.toString());

        Log.d(TAG, "SCS::createSADataFromResult() api/auth url result from the server, auth_server_url : "
                + authServerUrl + " api_server_url : " + apiServerUrl);

        // Without a token, the URLs from the Bundle are kept as received, even if they are null.
        if(!TextUtils.isEmpty(accessToken)) {
            // 0 = api server url, 1 = auth server url
            String apiUrl =  SamsungAccountUtils.getServerUrlFromToken(0, accessToken);
            String authUrl =  SamsungAccountUtils.getServerUrlFromToken(1, accessToken);

            // The token-derived URL wins whenever it differs. A Bundle with no api_server_url but
            // a valid token therefore still ends up with the derived URL.
            if(!TextUtils.equals(apiServerUrl, apiUrl)){
                com.samsung.android.hostmanager.utils.Log.d(TAG, "createSADataFromResult() different url compared with url from token prefix rule, it is unexpected case ... set the value with prefix rules");
                apiServerUrl = apiUrl;
            }

            if(!TextUtils.equals(authServerUrl, authUrl)){
                com.samsung.android.hostmanager.utils.Log.d(TAG, "createSADataFromResult() different url compared with url from token prefix rule, it is unexpected case ... set the value with prefix rules");
                authServerUrl = authUrl;
            }
        }

        // write back the (possibly corrected) API&AUTH server URLs
        response.putString(PrefKeyList.AUTH_SERVER_URL.toString(), authServerUrl);
        // The caller's Bundle is changed in place, and the copy loop below relies on it holding
        // the corrected URLs.
        response.putString(PrefKeyList.API_SERVER_URL.toString(), apiServerUrl);

        com.samsung.android.hostmanager.utils.Log.d(TAG, "SCS::createSADataFromResult() if received url is wrong, get urls form token prefix rules, "
                + "auth_server_url : " + authServerUrl
                + " api_server_url : " + apiServerUrl);

        SamsungAccountData data = new SamsungAccountData();
        // getString is used for every key, so a value in the Bundle that is not a String is stored
        // as null rather than as its text.
        for (String key : response.keySet()) {
            data.put(key, response.getString(key));
        }

        return data;
    }

    /**
     * Returns null only when the application context is unavailable. Otherwise the Bundle holds
     * every PrefKeyList key, with "" for any value never written.
     */
    public static Bundle createSABundleFromPref(String prefName) {
        Bundle bundle = new Bundle();
        Context context = HMApplication.getAppContext();
        if(context == null){
            com.samsung.android.hostmanager.utils.Log.d(TAG, "writeDataToPreference() : context is null, return null");
            return null;
        }
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(prefName, Context.MODE_PRIVATE);

        for(PrefKeyList key : PrefKeyList.values()){
            bundle.putString(key.toString(), pref.getString(key.toString(), ""));
        }

        return bundle;
    }

    /**
     * Write a single value to the service's Host Manager Preference
     */

    public static void updateDataToPreference(SARequestAppInfo.SERVICE_ID serviceId, PrefKeyList key, String value){

        Context context = HMApplication.getAppContext();
        if(context == null){
            com.samsung.android.hostmanager.utils.Log.d(TAG, "writeDataToPreference() : context is null, can't do anything");
            return;
        }

        // In SARequestAppInfo only HM has a preference name; NOTHING and USER_DATA carry null.
        String prefName = serviceId.getPrefName();

        enableUpdate(context,prefName, key, value) ;
    }

    /**
     * Every PrefKeyList key is written from the map. A key missing from the map is written as
     * null, which SharedPreferences.Editor treats as removing it. apply updates the in-memory
     * preferences at once and writes the file asynchronously.
     */
    public void writeDataToPreference(SARequestAppInfo.SERVICE_ID serviceId) {
        Context context = HMApplication.getAppContext();

        if(context == null || serviceId == null){
            com.samsung.android.hostmanager.utils.Log.d(TAG, "writeDataToPreference() : context is " + context + " or prefName is " + serviceId + " failed in writing");
            return;
        }

        String prefName = serviceId.getPrefName();

        SharedPreferences.Editor pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();

        for(PrefKeyList key : PrefKeyList.values()){
            pref.putString(key.toString(), mDataMap.get(key.toString()));
        }

        pref.apply();
    }

    /**
     * apply makes the value visible to later reads in this process immediately and writes it to
     * disk asynchronously.
     */
    private static void enableUpdate(Context context, String prefName, PrefKeyList key, String value) {

        SharedPreferences.Editor pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();

        pref.putString(key.toString(), value);

        pref.apply();
    }

    /**
     * Returns null both when the key was never set and when it was set to null.
     */
    public String get(PrefKeyList key){
        return mDataMap.get(key.toString());
    }

    /**
     * Returns the value previously stored under the key, or null.
     */
    public String put(String key, String value){
        return mDataMap.put(key, value);
    }

    @Override
    public String toString() {
        PrefKeyList[] keys = PrefKeyList.values();
        String result = "\n========[ SamsungAccountData ]========";
        for(PrefKeyList key : keys){
            String value = mDataMap.get(key.toString());
            // Masking happens only on non-debuggable builds; debuggable builds print raw values.
            if(!CommonUtils.DEBUGGABLE()){
                value = hideStringForSecurity(key, value);
            }
            result += "\n" + key.toString() + " : " + value;
        }

        result += "\n======================================";

        return result;
    }
    
    private String hideStringForSecurity(PrefKeyList key, String value){
        if(!TextUtils.isEmpty(value)){
            switch (key) {
            case LOGINID:
                if(value.length() > 4){
                    value = value.substring(0, 3) + "####";
                }
                break;
            case AUTH_SERVER_URL:
            case API_SERVER_URL:
                int idx = value.indexOf(".");
                if(idx != -1){
                    value = value.substring(0, idx) + "####";
                }
                break;
            case USERID:
            case ACCESS_TOKEN:
            case REFRESH_TOKEN:
            case DEVICE_PHYSICAL_ADDRESS:
                value = "####";
                break;
            default:
                break;
            }
        }else {
            value = "empty";
        }
        return value;
    }

    /**
     * toString returns the preference key string, not name(). That string serves as the Bundle
     * key, the map key and the preference key, so changing one makes values stored under the old
     * key unreachable.
     */
    public enum PrefKeyList {
        USERID("user_id"),
        BIRTHDAY("birthday"),
        ACCESS_TOKEN("access_token"),
        CC("cc"),
        LOGINID("login_id"),
        SCS_SETTING_VALUE("scs_setting_value"),
        MCC("mcc"),
        REFRESH_TOKEN("refresh_token"),
        AUTH_SERVER_URL("auth_server_url"),
        API_SERVER_URL("api_server_url"),
        DEVICE_PHYSICAL_ADDRESS("device_physical_address_text");

        private final String prefKey;

        PrefKeyList(final String key) {
            prefKey = key;
        }

        @Override
        public String toString() {
            return this.prefKey;
        }
    }
}
