package com.samsung.android.weather.common.weatherdb.retriever;

import android.content.Context;

import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;

/**
 * Stored consent states: the China data permission and the use of the location service.
 */
public class DBRetrieverUtil {
    private static final String PREF_NAME = "weather_db_retriever_util";
    private static final String KEY_PERMISSION_STATE = "china_permission_state";
    /**
     * The state PermissionActivity stores when the user accepted the China data notice.
     */
    private static final int PERMISSION_STATE_AGREED = 2;

    private DBRetrieverUtil() {
    }

    public static void setPermissionState(Context context, int state) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_PERMISSION_STATE, state).apply();
    }

    /**
     * 0 when the China permission is granted or not needed (outside China), -1 until the user
     * accepted the notice.
     */
    public static int checkChinaPermissionState(Context context) {
        if (!DeviceUtil.isCHN()) {
            return 0;
        }
        int state = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_PERMISSION_STATE, 0);
        return state == PERMISSION_STATE_AGREED ? 0 : -1;
    }

    public static void updateLocationService(Context context, int state) {
        DBRetriever retriever = DBRetriever.getInstance(context);
        if (retriever == null) {
            return;
        }
        SettingInfo settingInfo = retriever.getSettingInfo();
        if (settingInfo != null) {
            settingInfo.setLocationServices(state);
            retriever.setSettingInfo(settingInfo);
        }
    }
}
