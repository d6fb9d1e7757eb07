package com.samsung.android.modenplugin;
import android.os.Handler;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import java.util.ArrayList;

// Wrappers that forward calls to the host manager service over AIDL, including BNR,
// FOTA, settings sync, alarms and messaging, with each call guarded against remote failures.
public class HostManagerInterface extends BaseHostManagerInterface {
    private static final String TAG;
    private Handler mUpdateFotaSettingsHandler;
    private Handler mWaitForOperatorInfoHandler;

    /**
     * Pattern for the void wrappers: a null service only logs, and RemoteException is printed and
     * swallowed. The caller never learns whether the call reached the service.
     */
    @Override
    public void procHandleGearAuthCode(int resultCode, String authToken) {
        Log.i(TAG, "sendGearAuthCodeMessage");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.procHandleGearAuthCode(resultCode, authToken);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doGSIMStatusLog(String status) {
        Log.i(TAG, "doGSIMStatusLog");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.doGSIMStatusLog(status);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * When the service is null this is a silent no-op, with no log, unlike the log-on-null
     * wrappers above.
     */
    @Override
    public void checkSCloudGDPRError() {
        Log.i(TAG, "getSCloudGDPRError()");
        if (mIUHostManager == null) {
        } else {
            try {
                mIUHostManager.checkSCloudGDPRError();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUserAgreementStatusForChinaModel(boolean hasAgreed, String isoStringFormat) {
        Log.i(TAG, "setUserAgreementStatusForChinaModel is called.");
        if (mIUHostManager == null) {
        } else {
            try {
                mIUHostManager.setUserAgreementStatusForChinaModel(hasAgreed, isoStringFormat);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isUserConfirmationAgreedForChinaModel(String isoStringFormat) {
        Log.i(TAG, "isUserConfirmationAgreedForChinaModel is called.");
        boolean result = false;
        if (mIUHostManager == null) {
        } else {
            try {
                result = mIUHostManager.isUserConfirmationAgreedForChinaModel(isoStringFormat);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void getCloudBNRInfo() {
        Log.i(TAG, "getCloudBNRInfo");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.getCloudBNRInfo();
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doCloudBNRBackup() {
        Log.i(TAG, "doCloudBNRBackup");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.doCloudBNRBackup();
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doCloudBNRRestore(String backupId, boolean restoreApps) {
        Log.i(TAG, "doCloudBNRRestore");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.doCloudBNRRestore(backupId, restoreApps);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCloudBNRAutobackup(boolean enable) {
        Log.i(TAG, "setCloudBNRAutobackup");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setCloudBNRAutobackup(enable);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no service bound, the message still goes to the local log under the caller's own tag,
     * not TAG. Messages are not dropped before the connection exists.
     */
    @Override
    public void logging(String tag, String message) {
        try {
            if (mIUHostManager == null) {
                Log.i(tag, message);
            } else {
                mIUHostManager.logging(tag, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * False covers three cases: no service, a remote failure, or a backup that is not available.
     * Callers cannot tell them apart.
     */
    @Override
    public boolean isBackupAvailable(String backupId) {
        if (mIUHostManager == null) {
            return false;
        }

        try {
            return mIUHostManager.isBackupAvailable(backupId);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The handler is only stored here. Passing null replaces any earlier handler.
     */
    public void setWaitForOperatorInfoHandler(Handler handler) {
        mWaitForOperatorInfoHandler = handler;
    }


    public String getDeviceVersion() {
        Log.i(TAG, "getDeviceVersion IUHostManager: " + mIUHostManager);

        // The peer device id is read before the null check, so it is looked up even when the
        // service is missing. The result stays null in that case.
        String peerDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        String result = null;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getDeviceVersion(peerDeviceId);
            } else {
                Log.i(TAG, "getDeviceVersion IUHostManager is null");
            }
        } catch (RemoteException e) {
            Log.i(TAG, "getDeviceVersion exception:");
            e.printStackTrace();
        }
        return result;
    }

    public void setDownloadUpdateAutomatically(boolean downloadUpdateAutomatically) {
        Log.i(TAG, "setDownloadUpdateAutomatically()");

        try {
            if (mIUHostManager != null) {
                mIUHostManager.setDownloadUpdateAutomatically(downloadUpdateAutomatically);
            } else {
                Log.i(TAG, "setDownloadUpdateAutomatically IUHostManager is null");
            }
        } catch (RemoteException e) {
            Log.i(TAG, "setDownloadUpdateAutomatically exception:");
            e.printStackTrace();
        }
    }

    /**
     * Replaces any previously set handler. This method only stores it.
     */
    public void setUpdateFotaSettingsHandler(Handler updateFotaSettingsHandler) {
        Log.i(TAG, "setUpdateFotaSettingsHandler()");
        mUpdateFotaSettingsHandler = updateFotaSettingsHandler;
    }

    @Override
    public void startFOTAProcess() {
        Log.i(TAG, "HostManagerInterface.java::startFOTAProcess()");
        if (mIUHostManager == null) {
        } else {
            try {
                mIUHostManager.startFOTAProcess();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void canceledDownloadCheck() {
        OTALOG.d(TAG, "canceledDownloadCheck()");
        if (mIUHostManager == null) {
            OTALOG.d(TAG, "canceledDownloadCheck() Hostmanager is null");
        } else {
            try {
                mIUHostManager.canceledDownloadCheck();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reports dim screen as off whenever the service cannot be asked.
     */
    @Override
    public boolean getDimScreenPreference() {
        boolean isDimOn = false;
        if (mIUHostManager == null) {
        } else {
            try {
                isDimOn = mIUHostManager.getDimScreenPreference();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isDimOn;
    }

    @Override
    public boolean getHMPreferenceBoolean(String pref_name, String field, String listname, boolean defaultvalue) {

        boolean value = false;
        if (mIUHostManager == null) {
        } else {
            try {
                value = mIUHostManager.getHMPreferenceBoolean(pref_name, field, listname, defaultvalue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    @Override
    public void setHMPreferenceBoolean(String pref_name, String field, String listname, boolean value) {

        if (mIUHostManager == null) {
        } else {
            try {
                mIUHostManager.setHMPreferenceBoolean(pref_name, field, listname, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setFotaProgressChecker(boolean isForeground) {

        if (mIUHostManager == null) {
        } else {
            try {
                mIUHostManager.setFotaProgressChecker(isForeground);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showNeatFotaLastUpdatePage() {

        if (mIUHostManager == null) {
        } else {
            try {
                mIUHostManager.showNeatFotaLastUpdatePage();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Defaults to no badge when the service is unavailable. The value is logged either way.
     */
    @Override
    public boolean getIsBadgeNeedToShow() {

        boolean showBadge = false;
        if (mIUHostManager == null) {
        } else {
            try {
                showBadge = mIUHostManager.getIsBadgeNeedToShow();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        OTALOG.d(TAG, "getIsBadgeNeedToShow returning result: " + showBadge);
        return showBadge;
    }

    @Override
    public void fotaDeviceConnectionChanged(boolean isConnected) {

        if (mIUHostManager == null) {
            OTALOG.d(TAG, "fotaDeviceConnectionChanged IUHostManager is NULL");
        } else {
            try {
                mIUHostManager.fotaDeviceConnectionChanged(isConnected);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Makes no remote call and returns nothing. It only logs.
     */
    @Override
    public void getUpdateBageCount() {
        Log.i(TAG, "getUpdateBageCount");
    }

    public void sendIntentRes(String action, String data, String type, String pair_key, int value) {
        Log.i(TAG, "sendIntentRes()");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.sendIntentRes(action, data, type, pair_key, value);
            } else {
                Log.i(TAG, "sendIntentRes IUHostManager is null");
            }
        } catch (RemoteException e) {
            Log.i(TAG, "sendIntentRes exception:");
            e.printStackTrace();
        }
    }

    /**
     * Same fallback as logging: local Log.i when the service is absent.
     */
    @Override
    public void PMlogging(String tag, String message) {
        try {
            if (mIUHostManager == null) {
                Log.i(tag, message);
            } else {
                mIUHostManager.PMlogging(tag, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCurrentBNRStatus() {
        Log.i(TAG, "HostManagerInterface.java::getCurrentBNRStatus()");
        // -1 is what callers get when the service is absent or the call fails. Only a value from
        // the service replaces it.
        int status = -1;
        if (mIUHostManager == null) {
        } else {
            try {
                status = mIUHostManager.getCurrentBNRStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * Reads the service's phase-1 BNR state, a different call from getCurrentBNRStatus, with the
     * same -1 fallback.
     */
    public int getCurrentBNRState() {
        Log.i(TAG, "HostManagerInterface.java::getCurrentBNRState()");
        int status = -1;
        if (mIUHostManager == null) {
        } else {
            try {
                // The getter name and the remote method name differ. Keep both in mind when
                // searching for callers.
                status = mIUHostManager.getCurrentBNRPhs1State();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * Silent no-op without a service: nothing is logged when the preference is not cleared.
     */
    public void clearPreference(String preferenceName) {

        try {
            if (mIUHostManager != null) {
                mIUHostManager.clearPreference(preferenceName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public void settingFullSync(String key) {
        try

        {
            if (mIUHostManager != null) {
                mIUHostManager.settingFullSync(key);
            }
        } catch (
                RemoteException e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * Every settingSync variant returns false both for "service absent or call failed" and for a
     * false answer from the service.
     */
    public boolean settingSyncWithSendAttr(int groupId, String key, String name, String value, int sendAttr) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.settingSyncWithSendAttr(groupId, key, name, value, sendAttr);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean settingSync(int groupId, String key, String name, String value) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.settingSync(groupId, key, name, value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean settingSyncWithAttribute(final int groupId, String key, String name, String value, String attribute) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.settingSyncWithAttribute(groupId, key, name, value, attribute);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * This list overload forwards to settingSyncList, not settingSync, even though it shares the
     * Java name.
     */
    public boolean settingSync(int groupId, String key, String setting, ArrayList<String> valueList) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.settingSyncList(groupId, key, setting, valueList);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null return means either no service or a failed call. Callers must null-check before
     * reading fields.
     */
    public SoundSetting getSoundSetting() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getSoundSetting();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public DisplaySetting getDisplaySetting() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getDisplaySetting();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other settings getters, this logs when the service is missing before returning
     * null.
     */
    public AdvancedFeatures getAdvancedFeatures() {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getAdvancedFeatures();
            } else {
                Log.i(TAG, "getAdvancedFeatures() - mIUHostManager not available");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setSelectedList(String key, int index) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setSelectedList(key, index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void requestAppsIcon(String nodeId) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.requestAppsIcon(nodeId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other wrappers, the alarm methods do no null check and do not catch
     * RemoteException. If mIUHostManager is null they throw NullPointerException, and remote
     * failures reach the caller, who must handle both.
     */
    public ArrayList<BandAlarm> getAllBandAlarms() throws RemoteException {
        return (ArrayList<BandAlarm>) mIUHostManager.getAllBandAlarms();
    }

    /**
     * Like getAllBandAlarms, this has no null guard. RemoteException is left to the caller.
     */
    public void addAlarmRequestFromUI(BandAlarm alarm) throws RemoteException {
        mIUHostManager.addAlarmRequestFromUI(alarm);
    }

    /**
     * The whole id array goes in one remote call. An empty array is passed through as is.
     */
    public void deleteAlarmRequestFromUI(int[] alarmIds) throws RemoteException {
        mIUHostManager.deleteAlarmRequestFromUI(alarmIds);
    }

    public void updateAlarmRequestFromUI(BandAlarm alarm) throws RemoteException {
        mIUHostManager.updateAlarmRequestFromUI(alarm);
    }

    /**
     * Throws instead of returning a default, so a missing service is not mistaken for a missing
     * alarm.
     */
    public BandAlarm getBandAlarmByAlarmId(int alarmId) throws RemoteException {
        return mIUHostManager.getBandAlarmByAlarmId(alarmId);
    }


    public void sendSAMessageToBand(String target, int pId, String data, String extra) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.sendSAMessageToBand(target, pId, data, extra);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The two-argument form sends null as the third argument. It is otherwise the same remote
     * method as the three-argument overload.
     */
    public boolean sendMessagetoHM(int type, String message) {
        boolean result = false;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.sendMessagetoHM(type, message, null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * False is returned both when the service is absent and when the call fails.
     */
    public boolean getValue(int type) {
        boolean value = false;
        try {
            if (mIUHostManager != null) {
                value = mIUHostManager.getValue(type);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    public boolean sendMessagetoHM(int type, String actionName, String extraValue) {
        boolean result = false;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.sendMessagetoHM(type, actionName, extraValue);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when unavailable. getLastDeviceSwVersion returns an empty string instead, so
     * the two need different checks.
     */
    public String getInfo(int type, String filePath) {
        String info = null;
        try {
            if (mIUHostManager != null) {
                info = mIUHostManager.getInfo(type, filePath);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return info;
    }

    public void setInfo(int type, String filePath, String value) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setInfo(type, filePath, value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return;
    }

    /**
     * 0 is returned when no service is bound or the call fails. It cannot be told apart from a
     * stored time of 0.
     */
    public long getLastManualUpdateVersionCheckTime() {
        long time = 0;
        try {
            if (mIUHostManager != null) {
                time = mIUHostManager.getLastManualUpdateVersionCheckTime();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Starts from an empty string rather than null, so callers may use the result without a null
     * check when the service is unavailable.
     */
    public String getLastDeviceSwVersion() {
        String version = "";
        try {
            if (mIUHostManager != null) {
                version = mIUHostManager.getLastDeviceSwVersion();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 0 is the fallback when the service is absent or fails. It is indistinguishable from a status
     * of 0 reported by the service.
     */
    public int getFOTAStatus() {
        int state = 0;
        try {
            if (mIUHostManager != null) {
                state = mIUHostManager.getFOTAStatus();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return state;
    }

}
