/*
 * Listens for content changes and, when the connected wearable is one of two device types, records
 * a last-modified value of 0 and then syncs the phone's do-not-disturb state, also syncing the
 * duration when the changed URI contains zen_duration.
 */
package com.samsung.android.hostmanager.setting;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import com.samsung.android.common.SettingManager;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.service.SAPHolder;

public class SettingObserver extends ContentObserver {

    private static final String TAG = SettingObserver.class.getSimpleName();

    private Context mContext;

    public SettingObserver(Context context) {
        // No Handler is given, so onChange runs on whatever thread the framework delivers the
        // notification on.
        super(null);
        mContext = context;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);

        // The connection type is only logged; it does not change what is synced.
        String address = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        FullSettingLog.i(TAG, "Connection type = " + SAPHolder.getCMConnectType(address));

        final int deviceType = IUHostManager.getInstance().getConnectedDeviceTypeInt();
        FullSettingLog.i(TAG, "deviceType = " + deviceType);
        // Only these two device types sync the phone's do-not-disturb settings
        if (deviceType == GlobalConstants.DEVICE_TYPE_MODEN || deviceType == GlobalConstants.DEVICE_TYPE_NEAT) {
            SettingManager.getInstance().saveLastModified(mContext, 0);
            SettingManager.getInstance().syncDoNotDisturb(mContext, 2);
            // uri may be null, so it is checked before the substring test; any other URI gets the
            // do-not-disturb sync without the duration step.
            if (uri != null && uri.toString() != null && uri.toString().contains("zen_duration")) {
                SettingManager.getInstance().syncDuration(mContext);
            }
        }
    }

    @Override
    public boolean deliverSelfNotifications() {
        // True lets changes this observer itself notified still reach onChange.
        return true;
    }
}
