/*
 * Holds the static settings for home-tab tips: it builds the tip chain and decides whether each
 * tip may be shown. It also reads and writes each tip's SharedPreferences flags and manages the
 * next-check times. createTips asks TipsFactory for one tip per priority slot and links the
 * non-null ones in order. canShow is keyed by the FROM_* ids and combines stored flags, dismiss
 * (x-button) flags, sign-in state and time gates. Several flags are stored under keys prefixed
 * with the connected device's model name, so each model keeps its own state. A static listener
 * list lets callers be told about update availability on the main thread.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.pm.appupdatecheck.UpdateCheckListener;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.util.ArrayList;

public class TipsSetting {
    private static final String TAG = "PM:" + TipsSetting.class.getSimpleName();
    public static final String TIPS_PREFERENCE = "tips_preference";
    private static final String CURRENTLY_CONNECTED_DEVICE = "connectedDevice";

    private static final String FLAG = "flag";
    private static final String XBTNFLAG = "xflag";

    public static final String SAMSUNG_ACCOUNT_TIP = "SAMSUNG_ACCOUNT_TIP";
    public static final String WEATHER_TIP = "WEATHER_TIP";
    public static final String NOTIFICATION_TIP = "NOTIFICATION_TIP";
    private static final String RESTORE_TIP = "RESTORE_TIP";
    public static final String SENDTRACKS_TIP = "SENDTRACKS_TIP";
    public static final String ISUPDATED = "isupdated";
    public static final String ISINITIAL = "isinitial";
    public static final String NEXT_CHECKING_TIME = "NextTime";
    public static final String IS_FIRST_SYNC = "is_first_sync";
    public static final String RUNESTONE_TIP = "RUNESTONE_TIP";
    public static final String RUNESTONE_STATE = "STATE";

    public static final String WEATHER_APP_PACKAGENAME = "com.samsung.weather";
    private static final int WEATHER_APP_IS_NOT_EXISTED = 1;

    public static final String SUOTA_UPDATE_TIP = "SUOTA_UPDATE_TIP";
    private static final String AUTO_SWITCH_TIP = "AUTO_SWITCH_TIP";
    public static final String SAMSUNG_GEAR_UPDATE_INFO_PREF = "samsung_gear_update_info_pref";
    public static final String WAKEUP_TIP = "WAKEUP_TIP";
    public static final String WAKEUP_TIP_FROM_TIP = "WakeUpTip";
    public static final String WAKEUP_TIP_FROM_ADAPTER = "HMSettingRadioButtonListAdapter";
    public static final int WAKEUP_TIP_MAX_COUNT = 3;
    public static final int WAKEUP_TIP_NOT_SHOW_COUNT = 4;
    public static int WAKEUP_LAST_TIP_PRIORITY;
    private static final String HOMESTRUCTURE_TIP = "HOME_STRUCTURE_TIP";
    public static final String MUSIC_CONTROLLER_TIP = "MUSIC_CONTROLLER_TIP";
    private static final String LEARNMORE_TIP = "LEARNMORE_TIP";

    /**
     * Tip ids passed as fromWhere to canShow, setFlag, getFlag and the x-button methods; any id a
     * switch does not list falls to its default result.
     */
    public static final int FROM_WEATHER_TIP = 8;
    public static final int FROM_APPUPDATE_TIP = 1;
    public static final int FROM_NETWORK_NOT_AVAILABLE_TIP = 15;
    public static final int FROM_SUOTA_UPDATE_TIP = 16;
    public static final int FROM_AUTOSWICH_TIP = 2;
    public static final int FROM_SAMSUNGACCOUNT_TIP = 6;
    public static final int FROM_SAMSUNGGEARUPDATE_TIP = 7;
    public static final int FROM_NOTIFICATION_TIP = 3;
    public static final int FROM_RESTORE_TIP = 4;
    public static final int FROM_S1ADT_TIP = 5;
    public static final int FROM_SENDTRACK_TIP = 10;
    public static final int FROM_WAKE_UP_TIP = 17;
    public static final int FROM_WAKE_UP_TIP_low_priority = 18;
    public static final int FROM_LEARNMORE_TIP = 9;
    public static final int FROM_MUSIC_CONTROLLER_TIP = 19;
    public static final int FROM_RUNESTONE_TIP = 12;
    public static final int FROM_HOMESTRUCTURE_TIP = 11;
    public static final int FROM_SIM_CHANGE_TIP = 14;

    /**
     * Static and shared by all callers; a listener added twice is notified twice.
     */
    private static ArrayList<UpdateCheckListener> mUpdateCheckListeners = new ArrayList<UpdateCheckListener>();

    /**
     * Slot indices 0 to 11 handed to TipsFactory, with TIPS_SIZE as the exclusive upper bound of
     * the loop in createTips.
     */
    public static final int TIPS_PRIORITY_1 = 0;
    public static final int TIPS_PRIORITY_2 = 1;
    public static final int TIPS_PRIORITY_3 = 2;
    public static final int TIPS_PRIORITY_4 = 3;
    public static final int TIPS_PRIORITY_5 = 4;
    public static final int TIPS_PRIORITY_6 = 5;
    public static final int TIPS_PRIORITY_7 = 6;
    public static final int TIPS_PRIORITY_8 = 7;
    public static final int TIPS_PRIORITY_9 = 8;
    public static final int TIPS_PRIORITY_10 = 9;
    public static final int TIPS_PRIORITY_11 = 10;
    public static final int TIPS_PRIORITY_12 = 11;
    public static final int TIPS_SIZE = 12;


    /**
     * Returns the head of the chain, or null when the factory yields no tip for any slot; skipped
     * slots leave no gap in the links.
     */
    public static TipInterface createTips(Context context, TipView tipView, TipsCard tipsCard) {
        ArrayList<TipInterface> tips = new ArrayList<TipInterface>();
        for (int i = 0; i < TIPS_SIZE; i++) {
            TipInterface tip = TipsFactory.getTips(tipView, context, i, tipsCard);
            if (tip != null) {
                tips.add(tip);
            }
        }
        // Links each tip to its successor; the last tip's next is not set here.
        for (int i = 0; i < tips.size(); i++) {
            if (i != tips.size() - 1) {
                tips.get(i).setNext(tips.get(i + 1));
            }
        }
        return (tips.size() >= 1) ? tips.get(0) : null;
    }


    /**
     * Returns false for any id without a case, and several listed ids are hard-coded to false.
     */
    public static boolean canShow(Context context, int fromWhere) {
        boolean res = false;
        switch (fromWhere) {
            case FROM_AUTOSWICH_TIP:
                res = getFlag(context, FROM_AUTOSWICH_TIP)
                        && TipsUtils.checkForCurrentDeviceSupport(context)
                        && TipsUtils.decideAutoSwitch(context);
                break;
            case FROM_APPUPDATE_TIP:
                res = false;
                break;
            case FROM_WEATHER_TIP:
                res = false;
                break;
            case FROM_LEARNMORE_TIP:
                res = false;
                break;
            case FROM_SAMSUNGACCOUNT_TIP:
                SharedPreferences pref = context.getSharedPreferences(SAMSUNG_ACCOUNT_TIP, Context.MODE_PRIVATE);
                // A dismissed account tip returns at once, so that call is not logged below.
                if (getXBtnFlag(context, FROM_SAMSUNGACCOUNT_TIP)) {
                    return false;
                }
                res = pref.getBoolean(TipsSetting.FLAG, true) && !TipsHelperUtils.isSignedIn(context);
                if (res) {
                    // Time gate for this device: when the check time has not passed, getRemainTime
                    // is called and its result is not used, so the tip stays hidden.
                    if (TipsUtils.canCheckTips(context, HostManagerUtils.getCurrentDeviceID(context), SAMSUNG_ACCOUNT_TIP)) {
                        res = true;
                    } else {
                        TipsUtils.getRemainTime(context, HostManagerUtils.getCurrentDeviceID(context), SAMSUNG_ACCOUNT_TIP);
                        res = false;
                    }
                }
                break;

            case FROM_SAMSUNGGEARUPDATE_TIP:
                res = TipsUtils.getUpdateFlag(context);
                break;

            case FROM_SIM_CHANGE_TIP:
                res = false;
                break;

            case FROM_RESTORE_TIP:
                SharedPreferences restoreTippref = context.getSharedPreferences(RESTORE_TIP, Context.MODE_PRIVATE);
                // The restore flag defaults to false and is keyed by model name, so it stays
                // hidden until setFlag turns it on for that model.
                res = TipsHelperUtils.isSignedIn(context) && restoreTippref.getBoolean(makePrefValueName(context, TipsSetting.FLAG),
                        false);
                break;

            case FROM_NOTIFICATION_TIP:
                SharedPreferences notificationTippref = context.getSharedPreferences(NOTIFICATION_TIP, Context.MODE_PRIVATE);
                if (getXBtnFlag(context, TipsSetting.FROM_NOTIFICATION_TIP)) {
                    return false;
                }
                // Unlike restore, this model-keyed flag defaults to true, so a model never seen
                // before shows the tip once the time gate allows.
                res = notificationTippref.getBoolean(makePrefValueName(context, TipsSetting.FLAG), true);

                if (res) {
                    if (TipsUtils.canCheckTips(context, HostManagerUtils.getCurrentDeviceID(context), NOTIFICATION_TIP)) {
                        res = true;
                    } else {
                        TipsUtils.getRemainTime(context, HostManagerUtils.getCurrentDeviceID(context), NOTIFICATION_TIP);
                        res = false;
                    }
                }

                break;

            case FROM_NETWORK_NOT_AVAILABLE_TIP:
                res = false;
                break;

            case FROM_S1ADT_TIP:
                res = false;
                break;

            case FROM_SENDTRACK_TIP:
                String deviceID = HostManagerUtils.getCurrentDeviceID(context);
                if (TipsUtils.canCheckTips(context, deviceID, SENDTRACKS_TIP)) {
                    // Read only after the time gate passes; the value comes from the host's
                    // per-device preference file.
                    res = HostManagerInterface.getInstance().getPreBooleanWithFilename(deviceID, SENDTRACKS_TIP, "canshow");
                } else {
                    TipsUtils.getRemainTime(context, deviceID, SENDTRACKS_TIP);
                    res = false;
                }
                break;

            case FROM_HOMESTRUCTURE_TIP:
                res = TipsSetting.getFlag(context, FROM_HOMESTRUCTURE_TIP);
                break;

            case FROM_RUNESTONE_TIP:
                res = TipsSetting.getFlag(context, FROM_RUNESTONE_TIP) && TipsUtils.isAvailableRunestone(context);

                // Once unavailable, the flag is stored as false, so the tip stays off on later
                // calls even if the condition changes, until setFlag or initTips is called.
                if (!res) {
                    TipsSetting.setFlag(context, false, FROM_RUNESTONE_TIP);
                }
                break;

            case FROM_MUSIC_CONTROLLER_TIP:
                deviceID = HostManagerUtils.getCurrentDeviceID(context);
                // The time file name is built from the device id, so each device keeps its own
                // schedule for this tip.
                boolean isCompareTimePassed = TipsUtils.canCheckTips(context, deviceID,
                        HostManagerUtils.getSharedPrefFileNameWithDeviceId(deviceID, MUSIC_CONTROLLER_TIP));
                if (!isCompareTimePassed) {
                    TipsUtils.getRemainTime(context, deviceID,
                            HostManagerUtils.getSharedPrefFileNameWithDeviceId(deviceID, MUSIC_CONTROLLER_TIP));
                }
                res = isCompareTimePassed && TipsSetting.getFlag(context, FROM_MUSIC_CONTROLLER_TIP)
                        && TipsUtils.isMusicWidgetNotAdded(context);
                break;
            case FROM_SUOTA_UPDATE_TIP:
                res = TipsHelperUtils.isSuotaUpdateRequired(context);
                break;

            case FROM_WAKE_UP_TIP:
                res =  TipsHelperUtils.isShowWakeUpTipcard(context);
                break;

            case FROM_WAKE_UP_TIP_low_priority:
                res =  TipsHelperUtils.isShowWakeUpTipcard(context);
                break;
        }
        HostManagerInterface.getInstance().PMlogging(TAG, "canShow, res [" + res + "], fromWhere [" + fromWhere + "]");
        return res;
    }

    /**
     * Stores the next allowed check time as a decimal string: now plus getUpdatePeriod(DEBUG,
     * period). For example, with a period result of 86,400,000 ms and a current time of T, the
     * stored value is T + 86,400,000.
     */
    public static void changeCheckingTime(Context context, String deviceID, boolean DEBUG, String fileName, int period) {
        if (deviceID != null) {
            SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            pref.edit().putString(
                    NEXT_CHECKING_TIME, String.valueOf(System.currentTimeMillis() + TipsUtils.getUpdatePeriod(DEBUG, period))).apply();
        } else {
            Log.e(TAG, "deviceID is null");
        }
        // Logged even when deviceID is null, and the logged time is computed again, so it can
        // differ slightly from the stored value.
        HostManagerInterface.getInstance()
                .PMlogging(TAG, "changeCheckingTime, time [" + String.valueOf(System.currentTimeMillis()
                        + TipsUtils.getUpdatePeriod(DEBUG, period)) + "], fileName [" + fileName + "]");
    }


    /**
     * Clears every key in the named file, not just NEXT_CHECKING_TIME.
     */
    public static void clearCheckingTime(Context context, String fileName) {
        Log.d(TAG, "clearCheckingTime fileName : " + fileName);
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        pref.edit().clear().apply();
    }

    public static void setUpdateCheckListener(UpdateCheckListener listener) {
        if (mUpdateCheckListeners == null) {
            mUpdateCheckListeners = new ArrayList<UpdateCheckListener>();
        }
        mUpdateCheckListeners.add(listener);
    }

    public static void notifyAllListener(final boolean isUpdateAvailable) {
        // Delivery happens on the main thread about 500 ms later, so listeners must not expect the
        // callback before this method returns.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mUpdateCheckListeners != null) {
                    // Index-based loop over the live static list.
                    for (int i = 0; i < mUpdateCheckListeners.size(); i++) {
                        mUpdateCheckListeners.get(i).onDataChanged(isUpdateAvailable);
                    }
                }
            }
        }, 500);
    }


    public static void removeUpdateListener(UpdateCheckListener listener) {
        if (mUpdateCheckListeners != null) {
            // ArrayList.remove(Object) removes only the first matching entry, so a listener added
            // twice needs two removals.
            mUpdateCheckListeners.remove(listener);
        }
    }

    /**
     * Picks the preference file and key for the tip id, then writes the boolean asynchronously
     * with apply. The notification and restore keys go through makePrefValueName and so apply only
     * to the current model.
     */
    public static void setFlag(Context context, boolean isFlag, int fromWhere) {
        String fileName = "";
        String valueName = "";

        switch (fromWhere) {
            case FROM_AUTOSWICH_TIP:
                fileName = TipsSetting.AUTO_SWITCH_TIP;
                valueName = FLAG;
                break;
            case FROM_SAMSUNGACCOUNT_TIP:
                fileName = TipsSetting.SAMSUNG_ACCOUNT_TIP;
                valueName = FLAG;
                break;
            case FROM_NOTIFICATION_TIP:
                fileName = TipsSetting.NOTIFICATION_TIP;
                valueName = makePrefValueName(context, FLAG);
                break;
            case FROM_RESTORE_TIP:
                fileName = TipsSetting.RESTORE_TIP;
                valueName = makePrefValueName(context, FLAG);
                break;
            case FROM_SAMSUNGGEARUPDATE_TIP:
                fileName = TipsSetting.SAMSUNG_GEAR_UPDATE_INFO_PREF;
                valueName = TipsSetting.ISINITIAL;
                break;
            case FROM_HOMESTRUCTURE_TIP:
                fileName = HOMESTRUCTURE_TIP;
                valueName = FLAG;
                break;
            case FROM_RUNESTONE_TIP:
                fileName = TipsSetting.RUNESTONE_TIP;
                valueName = FLAG;
                break;
            case FROM_WAKE_UP_TIP:
                fileName = WAKEUP_TIP;
                valueName = FLAG;
                break;
            case FROM_MUSIC_CONTROLLER_TIP:
                fileName = HostManagerUtils.getSharedPrefFileNameWithDeviceId(HostManagerUtils.getCurrentDeviceID(context),
                        TipsSetting.MUSIC_CONTROLLER_TIP);
                valueName = FLAG;
                break;
        }
        // apply writes to disk in the background; a getFlag call right after reads the updated
        // in-memory value.
        SharedPreferences spf = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(valueName, isFlag);
        editor.apply();
        HostManagerInterface.getInstance().PMlogging(TAG, "setFlag fileName : " + fileName + ", flag : " + isFlag);
    }

    /**
     * Uses the same file and key mapping as setFlag, except that the wake-up id has no case here;
     * a flag never written reads as true.
     */
    public static boolean getFlag(Context context, int fromWhere) {
        String fileName = "";
        String valueName = "";

        switch (fromWhere) {
            case FROM_AUTOSWICH_TIP:
                fileName = AUTO_SWITCH_TIP;
                valueName = FLAG;
                break;
            case FROM_NOTIFICATION_TIP:
                fileName = NOTIFICATION_TIP;
                valueName = makePrefValueName(context, FLAG);
                break;
            case FROM_SAMSUNGGEARUPDATE_TIP:
                fileName = TipsSetting.SAMSUNG_GEAR_UPDATE_INFO_PREF;
                valueName = TipsSetting.ISINITIAL;
                break;
            case FROM_HOMESTRUCTURE_TIP:
                fileName = TipsSetting.HOMESTRUCTURE_TIP;
                valueName = FLAG;
                break;
            case FROM_RUNESTONE_TIP:
                fileName = RUNESTONE_TIP;
                valueName = FLAG;
                break;
            case FROM_RESTORE_TIP:
                fileName = RESTORE_TIP;
                valueName = makePrefValueName(context, FLAG);
                break;
            case FROM_SAMSUNGACCOUNT_TIP:
                fileName = SAMSUNG_ACCOUNT_TIP;
                valueName = FLAG;
                break;
            case FROM_MUSIC_CONTROLLER_TIP:
                fileName = HostManagerUtils.getSharedPrefFileNameWithDeviceId(HostManagerUtils.getCurrentDeviceID(context),
                        MUSIC_CONTROLLER_TIP);
                valueName = FLAG;
                break;
        }
        // A default of true means a fresh install, or a file cleared by clearCheckingTime, treats
        // the tip as enabled.
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return pref.getBoolean(valueName, true);
    }

    /**
     * Records whether the user dismissed the notification or account tip; the notification key is
     * per model and the account key is shared.
     */
    public static void setXBtnFlag(Context context, boolean isXBtnFlag, int fromWhere) {
        String fileName = "";
        String valueName = "";
        switch (fromWhere) {
            case FROM_NOTIFICATION_TIP:
                fileName = TipsSetting.NOTIFICATION_TIP;
                valueName = makePrefValueName(context, XBTNFLAG);
                break;
            case FROM_SAMSUNGACCOUNT_TIP:
                fileName = TipsSetting.SAMSUNG_ACCOUNT_TIP;
                valueName = XBTNFLAG;
                break;
            case FROM_WEATHER_TIP:
                break;
        }
        SharedPreferences spf = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(valueName, isXBtnFlag);
        editor.apply();
        HostManagerInterface.getInstance().PMlogging(TAG,
                "setXBtnFlag : [" + isXBtnFlag + "]. fileName[" + fileName + "]");
    }

    /**
     * A tip never dismissed reads false; canShow checks this before anything else for these two
     * tips.
     */
    public static boolean getXBtnFlag(Context context, int fromWhere) {
        String fileName = "";
        String valueName = "";
        switch (fromWhere) {
            case FROM_NOTIFICATION_TIP:
                fileName = TipsSetting.NOTIFICATION_TIP;
                valueName = makePrefValueName(context, XBTNFLAG);
                break;
            case FROM_SAMSUNGACCOUNT_TIP:
                fileName = TipsSetting.SAMSUNG_ACCOUNT_TIP;
                valueName = XBTNFLAG;
                break;
        }
        SharedPreferences pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return pref.getBoolean(valueName, false);
    }

    /**
     * Builds a key of the form model + "_" + value. For example, a model "ModelA" with value
     * "flag" gives "ModelA_flag".
     */
    public static String makePrefValueName(Context context, String value) {
        // Asks the host for info item 2 of the current device and uses it as the model name when
        // it is non-empty.
        String modelName = HostManagerInterface.getInstance().getInfo(2, HostManagerUtils.getCurrentDeviceID(context));
        if (modelName == null || TextUtils.isEmpty(modelName)) {
            Log.d(TAG, "makePrefValueName : " + value);
            // fall back to the model name stored in the encrypted backup preferences
            SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("bnr_wearableinfoforsamsungapps",
                    Context.MODE_PRIVATE);
            if (pref != null) {
                // The fallback may still be null, and Java string concatenation then gives a key
                // beginning with "null_".
                modelName = pref.getString("MODELNAME", null);
            }
            Log.d(TAG, "modelName is null. makePrefValueName : " + modelName + "_" + value);
            // While Bluetooth is connected, a stored gearModelName that differs from the fallback
            // value takes precedence.
            if (HostManagerUtils.isBTConnected(context)) {
                SharedPreferences pref1 = context.getSharedPreferences(TIPS_PREFERENCE, Context.MODE_PRIVATE);
                String connectedDeviceName = pref1.getString("gearModelName", null);
                if (connectedDeviceName != null && !connectedDeviceName.equals(modelName)) {
                    modelName = connectedDeviceName;
                    Log.d(TAG, "modelName is different. makePrefValueName : " + modelName + "_" + value);
                }
            }
        } else {
            Log.d(TAG, "makePrefValueName : " + modelName + "_" + value);
        }
        return modelName + "_" + value;
    }

    /**
     * Tracks how many times the wake-up tip has been counted in the SAMSUNG_GEAR_UPDATE_INFO_PREF
     * file. A call from the adapter sets the count to WAKEUP_TIP_NOT_SHOW_COUNT (4), above the
     * cap. A call from the tip adds one only while the count is below WAKEUP_TIP_MAX_COUNT (3).
     */
    public static void setwakeupTipCount(Context context, String from) {
        SharedPreferences preferences = context.getSharedPreferences(TipsSetting.SAMSUNG_GEAR_UPDATE_INFO_PREF, Context.MODE_PRIVATE);
        preferences = context.getSharedPreferences(TipsSetting.SAMSUNG_GEAR_UPDATE_INFO_PREF, Context.MODE_PRIVATE);
        // The adapter path overwrites the count, so a later call from the tip finds 4, which is
        // not below 3, and stores nothing.
        if (!TextUtils.isEmpty(from) && WAKEUP_TIP_FROM_ADAPTER.equals(from)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("wake_up_count", WAKEUP_TIP_NOT_SHOW_COUNT);
            editor.apply();
            Log.i(TAG, "wake up tipcard count to store : " + WAKEUP_TIP_NOT_SHOW_COUNT);
        } else if (!TextUtils.isEmpty(from) && WAKEUP_TIP_FROM_TIP.equals(from)) {
            int wakeupTipCount = preferences.getInt("wake_up_count", 0);
            Log.i(TAG, "wake up tipcard count : " + wakeupTipCount);
            // Example: a stored count of 2 becomes 3, and a stored count of 3 is left unchanged.
            if (wakeupTipCount < WAKEUP_TIP_MAX_COUNT) {
                wakeupTipCount += 1;
                Log.i(TAG, "wake up tipcard count to store : " + wakeupTipCount);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("wake_up_count", wakeupTipCount);
                // Only the first increment, from 0 to 1, also stores a previous priority of 2.
                if (wakeupTipCount == 1) {
                    editor.putInt("wake_up_privious_priority", 2);
                }
                editor.apply();
            }
        } else {
            Log.i(TAG, "This method is not suuport this case for :" + from);
        }

    }


    /**
     * Clear the all tips preference
     */
    public static void initTips(Context context, String deviceID) {
        // Model-keyed notification and restore values are reset only for the model that
        // makePrefValueName resolves now; keys stored for other models keep their values.
        HostManagerInterface.getInstance().PMlogging(TAG, "initTips");
        setFlag(context, true, FROM_LEARNMORE_TIP);
        HostManagerUtils.setPref(deviceID, "gear_fota_recommendation_tip_show", false);
        setFlag(context, true, FROM_SAMSUNGACCOUNT_TIP);
        setXBtnFlag(context, false, TipsSetting.FROM_SAMSUNGACCOUNT_TIP);
        setFlag(context, true, FROM_SAMSUNGGEARUPDATE_TIP);
        clearCheckingTime(context, "pmsharedprefernece");
        TipsHelperUtils.clearAppUpdatePref(context);
        setFlag(context, true, FROM_NOTIFICATION_TIP);
        setXBtnFlag(context, false, TipsSetting.FROM_NOTIFICATION_TIP);
        clearCheckingTime(context, TipsSetting.NOTIFICATION_TIP);
        setFlag(context, true, FROM_HOMESTRUCTURE_TIP);
        setFlag(context, true, FROM_SIM_CHANGE_TIP);
        TipsHelperUtils.clearPref(context);
        TipsHelperUtils.setFirstSync(context, true);
    }
}
