/*
 * Handles FOTA library broadcasts for this plugin by matching the action string. A badge count is
 * persisted and passed to the host manager. A version-check time is stored and the host manager's
 * displayed text is refreshed. The last-update and in-progress actions are accepted but do
 * nothing, and any other action is only logged.
 */
package com.samsung.android.providers.fotaprovider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.Util;

public class FotaProviderReceiver extends BroadcastReceiver {
    private static final String TAG = FotaProviderReceiver.class.getSimpleName();
    public static final String FOTA_BADGECOUNT = "com.sec.android.fotaprovider.FOTA_BADGECOUNT_com.samsung.android.neatplugin";
    public static final String FOTA_LAST_UPDATE_INFO = "com.sec.android.fotaprovider.LAST_UPDATE_INFO_com.samsung.android.neatplugin";
    public static final String FOTA_CHECKED_DATE_UPDATE = "com.sec.android.fotaprovider.FOTA_CHECKED_DATE_UPDATE_com.samsung.android.neatplugin";
    public static final String FOTA_UPDATE_IN_PROGRESS = "com.sec.android.fotaprovider.UPDATE_IN_PROGRESS_com.samsung.android.neatplugin";
    public static final String KEY_BADGE_COUNT = "badge_count";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action is dropped before the switch, because switching on a
        // null string would throw.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            OTALOG.d(TAG, "onReceive something went wrong!!");
            return;
        }
        
        OTALOG.d(TAG, "onReceive intent: " + intent.getAction());
        switch (intent.getAction()) {
            case FOTA_BADGECOUNT:
                fotaCheckBadgeCount(intent);
                break;

            case FOTA_CHECKED_DATE_UPDATE:
                fotaCheckedDateUpdate(intent);
                break;
                
            // These two actions fall through to a plain break; they are matched but cause no work.
            case FOTA_LAST_UPDATE_INFO:
            case FOTA_UPDATE_IN_PROGRESS:
                break;
    
            default:
                OTALOG.d(TAG, "Default value, no match found");
                break;
        }
    }
    
    private void fotaCheckBadgeCount(Intent intent) {
        // Stays -1 when the intent has no extras or no "badge_count" key, and that -1 is still
        // stored and forwarded.
        int badgeCount = -1;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            badgeCount = bundle.getInt(KEY_BADGE_COUNT, -1);
        } else {
            OTALOG.d(TAG, "Bundle from the intent is Null");
        }
        storePreferenceForBadgeCount(badgeCount);
    }
    
    /**
     * Saves the value through Util first, then notifies the host manager, so both receive the same
     * count, including -1.
     */
    public void storePreferenceForBadgeCount(int value) {
        OTALOG.d(TAG, "storePreferenceForBadgeCount value: " + value);
        Util.setBadgeDataForNeat(HMApplication.getAppContext(), value);
        IUHostManager.getInstance().onUpdateFOTABadgeCount(value);
    }

    private void fotaCheckedDateUpdate(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Stays -1 when there are no extras or no "time" key, and -1 is still passed on.
        long timeStamp = -1;
        if (bundle != null) {
            timeStamp = bundle.getLong("time", -1);
            OTALOG.d(TAG,"found out time from the action: "+timeStamp);
        } else {
            OTALOG.d(TAG, "Bundle from the intent is Null");
        }
        IUHostManager.getInstance().setLastManualUpdateVersionCheckTime(timeStamp);
        // The text refresh runs after the time is set, so it shows the value just stored.
        IUHostManager.getInstance().updateLastVersionCheckTimeText();
    }
}
