/*
 * Persists the saved EULA version, privacy-policy version and plugin version code in the private
 * preferences file "eula_info". Every write uses commit, which blocks until stored and returns
 * whether it succeeded. Reads return an empty string or -1 when the key is absent. The context is
 * held in a static field that each constructor overwrites, so all instances and the static
 * getPlugnVersionCode use the most recently passed context.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.modenplugin.util.Log;

public class EulaInfoProvider {
    public static final String SHARED_PREFERENCE_EULA_INFO = "eula_info";
    public static final String PLUGIN_VERSION_CODE = "pluginVersionCode";

    /**
     * Static and replaced by each constructor. getPlugnVersionCode needs at least one instance to
     * have been built first, or this is null.
     */
    private static Context mContext;
    private static final String TAG = EulaInfoProvider.class.getSimpleName();
    private static final String EULA_VERSION_KEY = "eulaVersion";
    private static final String PP_VERSION_KEY = "ppVersion";

    public EulaInfoProvider(Context context) {
        this.mContext = context;
    }

    public boolean setPluginVersionCode(long version) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(SHARED_PREFERENCE_EULA_INFO, Context.MODE_PRIVATE).edit();
        editor.putLong(PLUGIN_VERSION_CODE, version);
        // commit writes synchronously on the calling thread and returns false if the write fails.
        return editor.commit();
    }

    public boolean updateEulaVersion(String version) {
        Log.i(TAG, "[LegalDocUpdate] updateEulaVersion : " + version);
        SharedPreferences.Editor editor = mContext.getSharedPreferences(SHARED_PREFERENCE_EULA_INFO, Context.MODE_PRIVATE).edit();
        editor.putString(EULA_VERSION_KEY, version);
        return editor.commit();
    }

    public boolean updatePrivacyPolicyVersion(String version) {
        Log.i(TAG, "[LegalDocUpdate] updatePrivacyPolicyVersion : " + version);
        SharedPreferences.Editor editor = mContext.getSharedPreferences(SHARED_PREFERENCE_EULA_INFO, Context.MODE_PRIVATE).edit();
        editor.putString(PP_VERSION_KEY, version);
        return editor.commit();
    }

    public String getEulaVersion() {
        String spValue = mContext.getSharedPreferences(SHARED_PREFERENCE_EULA_INFO, Context.MODE_PRIVATE)
                .getString(EULA_VERSION_KEY, "");
        return spValue;
    }

    public String getPrivacyPolicyVersion() {
        String spValue = mContext.getSharedPreferences(SHARED_PREFERENCE_EULA_INFO, Context.MODE_PRIVATE)
                .getString(PP_VERSION_KEY, "");
        return spValue;
    }

    public static long getPlugnVersionCode() {
        long spValue = mContext.getSharedPreferences(SHARED_PREFERENCE_EULA_INFO, Context.MODE_PRIVATE)
                .getLong(PLUGIN_VERSION_CODE, -1);
        return spValue;
    }

}
