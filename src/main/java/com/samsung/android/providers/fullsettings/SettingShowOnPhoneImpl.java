/*
 * Asks the phone to open a settings screen. launchSettingsLongPress sends a broadcast carrying the
 * screen id to one receiver class in another package. It then sends a packet built by
 * SAMessageDataPacketConstructor through IUHostManager. getInstance lazily creates one shared
 * instance and keeps the context from the first call.
 */
package com.samsung.android.providers.fullsettings;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setting.FullSettingLog;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.providers.notification.util.CommonUtil;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SettingShowOnPhoneImpl {
    private static final String TAG = SettingShowOnPhoneImpl.class.getSimpleName();

    /**
     * The single shared instance, created by the first getInstance call and returned by every
     * later one.
     */
    protected static SettingShowOnPhoneImpl SettingShowOnPhoneImpl;
    private Context mContext;

    private Queue<Integer> mMessageQ = new ConcurrentLinkedQueue<Integer>();

    private static final int STATE_IDLE = 100;

    private int mState = STATE_IDLE;

    private TelephonyManager mTelephonyManager;

    public SettingShowOnPhoneImpl(Context context) {
        mContext = context;
    }

    /**
     * The method is synchronized, so concurrent first calls create only one object. The context
     * passed on any later call is ignored.
     */
    public static synchronized SettingShowOnPhoneImpl getInstance(Context context) {
        FullSettingLog.d(TAG, " getInstance called for SettingShowOnPhoneImpl ");
        if (SettingShowOnPhoneImpl == null) {
            SettingShowOnPhoneImpl = new SettingShowOnPhoneImpl(context);
            FullSettingLog.d(TAG, " Object Created :: SettingShowOnPhoneImpl " + SettingShowOnPhoneImpl);
        }
        return SettingShowOnPhoneImpl;
    }

    public void launchSettingsLongPress(String screenID) {
        FullSettingLog.i(TAG,"launchLongPress ::  ACTION_LAUNCH_LONGPRESS");
        Intent intent = new Intent("com.samsung.android.hostmanager.ACTION_LAUNCH_LONGPRESS");
        // Naming the package and class makes the intent explicit, so only that receiver component
        // gets it.
        intent.setClassName("com.samsung.android.modenplugin", "com.samsung.android.modenplugin.receiver.SettingLauncherReceiver");
        intent.putExtra("screenId",screenID);
        CommonUtil.sendBroadcast(intent);
        // The packet takes no arguments and is built without the screen id, so only the broadcast
        // above carries screenID.
        byte[] data = SAMessageDataPacketConstructor.constructSettingShowOnPhonePacket();
        IUHostManager.getInstance().sendMessageFromFullSetting(data);
    }
}
