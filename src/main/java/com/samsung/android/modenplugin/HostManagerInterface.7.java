package com.samsung.android.modenplugin;

import android.os.Bundle;
import android.os.RemoteException;
import com.samsung.android.hostmanager.aidl.HandWashData;
import com.samsung.android.hostmanager.aidl.RoamingEventListener;
import com.samsung.android.hostmanager.aidl.SUOTAData;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import java.util.List;

/**
 * Thin wrapper over the host manager binder held in mIUHostManager by the base class. Every call
 * is skipped when that field is null, and a RemoteException is swallowed, so callers get a fixed
 * default instead: 0, false, an empty string or null, depending on the method. Callers cannot tell
 * that default from a real value returned by the service.
 */
public class HostManagerInterface extends BaseHostManagerInterface {
    private static final String TAG;

    /**
     * Returns 0 both when the service reports 0 and when it is unreachable.
     */
    public int getFotaFailReason() {
        int failReason = 0;
        try {
            if (this.mIUHostManager != null) {
                failReason = this.mIUHostManager.getFotaFailReason();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return failReason;
    }

    /**
     * May return null when the service is absent, when the call fails, or when the service itself
     * returns null, so callers must null-check.
     */
    public HandWashData getHandWashData() {
        HandWashData handWashDataFromBand = null;
        try {
            if (this.mIUHostManager != null) {
                handWashDataFromBand = this.mIUHostManager.getHandWashData();
                Log.i(TAG, "getHandWashData: handwashdata : " + handWashDataFromBand);
            } else {
                android.util.Log.i(TAG, "getHandWashData: iuhostmanager null!");
            }
        } catch (RemoteException e) {
            Log.e(TAG, "getHandWashData: Error: ", e);
        }
        return handWashDataFromBand;
    }

    /**
     * Does nothing if the service is not bound; the data is dropped without any log line.
     */
    public void updateHandWashDataToBand(HandWashData handWashData) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.updateHandWashDataToBand(handWashData);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "updateHandWashDataToBand: Error: ", e);
        }
    }

    public int getFailedToCopyCount() {
        int val = 0;
        try {
            if (this.mIUHostManager != null) {
                val = this.mIUHostManager.getFailedToCopyCount();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return val;
    }

    public void setFailedToCopyCount(int count) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.setFailedToCopyCount(count);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setFOTAStatus(int fotaStatus) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.setFOTAStatus(fotaStatus);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to an empty string, not null, so a caller checking only for null will treat an
     * unreachable service as a valid empty version.
     */
    public String getCurDeviceSWVersionInfoInServer() {
        String info = "";
        try {
            if (this.mIUHostManager != null) {
                info = this.mIUHostManager.getCurDeviceSWVersionInfoInServer();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return info;
    }

    public boolean getHomeSwUpdateDNSValue() {
        boolean value = false;
        try {
            if (this.mIUHostManager != null) {
                value = this.mIUHostManager.getHomeSwUpdateDNSValue();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    public void setLastSWVersionCheckTime(long time) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.setLastSWVersionCheckTime(time);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean getFOTAProcessIsIntentionallyClosed() {
        boolean value = false;
        try {
            if (this.mIUHostManager != null) {
                value = this.mIUHostManager.getFOTAProcessIsIntentionallyClosed();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    public long getLatestSWVersionDownloadSize() {
        long value = 0;
        try {
            if (this.mIUHostManager != null) {
                value = this.mIUHostManager.getLatestSWVersionDownloadSize();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Reads through getLatestSWVersionDownloadSize on the service and returns 0 on absence or
     * failure.
     */
    public long getLastSWVersionCheckTime() {
        long value = 0;
        try {
            if (this.mIUHostManager != null) {
                value = this.mIUHostManager.getLatestSWVersionDownloadSize();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    public void setLatestDeviceSWVersionInfo(String deviceSWVersionInfo) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.setLatestDeviceSWVersionInfo(deviceSWVersionInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setCurDeviceSWVersionInfoInServer(String deviceSWVersionInfo) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.setCurDeviceSWVersionInfoInServer(deviceSWVersionInfo);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setHomeSwUpdateDNSValue(boolean value) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.setHomeSwUpdateDNSValue(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setFOTAProcessIsIntentionallyClosed(boolean isClosed) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.setFOTAProcessIsIntentionallyClosed(isClosed);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setLaterButtonClickCount(int val) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.setLaterButtonClickCount(val);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void initializeFOTAProcess() {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.initializeFOTAProcess();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean getDownloadUpdateAutomatically() {
        boolean value = false;
        try {
            if (this.mIUHostManager != null) {
                value = this.mIUHostManager.getDownloadUpdateAutomatically();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getLatestDeviceSWVersionInfo() {
        String info = "";
        try {
            if (this.mIUHostManager != null) {
                info = this.mIUHostManager.getLatestDeviceSWVersionInfo();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return info;
    }

    public void setLastManualUpdateVersionCheckTime(long time) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.setLastManualUpdateVersionCheckTime(time);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public String getLatestSWVersionDownloadUrl() {
        String value = "";
        try {
            if (this.mIUHostManager != null) {
                value = this.mIUHostManager.getLatestSWVersionDownloadUrl();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    public void setLatestSWVersionDownloadUrl(String value) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.setLatestSWVersionDownloadUrl(value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setLatestSWVersionDownloadSize(long size) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.setLatestSWVersionDownloadSize(size);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both arguments are passed through unchanged; isCSCUpdate is a String here, not a boolean.
     */
    public void downloadFirmwareFile(String url, String isCSCUpdate) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.downloadFirmwareFile(url, isCSCUpdate);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int getLaterButtonClickCount() {
        int val = 0;
        try {
            if (this.mIUHostManager != null) {
                val = this.mIUHostManager.getLaterButtonClickCount();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Returns true, not defValue, when the service is absent or the call fails; defValue only
     * applies when the remote side uses it. The null check sits outside the try, unlike the other
     * methods, but the outcome is the same.
     */
    public boolean getHMPrefBoolean(String prefName, String key, boolean defValue) {
        boolean isEnable = true;
        if (this.mIUHostManager != null) {
            try {
                isEnable = this.mIUHostManager.getHMPrefBoolean(prefName, key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return isEnable;
    }

    public void checkGearBatteryLevelAndStartCopyProcess(int batLevel) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.checkGearBatteryLevelAndStartCopyProcess(batLevel);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the service is absent or the call fails, so callers must handle a missing map.
     */
    public SUOTAData getLatestSwVersionDownloadDescriptionMap() {
        SUOTAData val = null;
        try {
            if (this.mIUHostManager != null) {
                val = this.mIUHostManager.getLatestSwVersionDownloadDescriptionMap();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return val;
    }

    public boolean getFOTAProcessIsRunning() {
        boolean value = false;
        try {
            if (this.mIUHostManager != null) {
                value = this.mIUHostManager.getFOTAProcessIsRunning();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    public void initDeviceActivity() {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.initDeviceActivity();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int getSuotaFileSize() {
        int size = 0;
        try {
            if (this.mIUHostManager != null) {
                size = this.mIUHostManager.getSuotaFileSize();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return size;
    }

    public void showSelectedNotification(int notificationID) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.showSelectedNotification(notificationID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void checkForceFotaforModenLite() {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.checkForceFotaforModenLite();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The registration key is the listener's hashCode as a decimal string, for example 12345
     * becomes "12345". A null listener throws NullPointerException when the service is bound, and
     * that exception is not caught here.
     */
    public void registerRoamingEventListener(RoamingEventListener listener) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.registerRoamingEventListener(String.valueOf(listener.hashCode()), listener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller supplies the key for removal, so the register and unregister paths do not share a
     * key rule inside this class.
     */
    public void unRegisterRoamingEventListener(String packageName, RoamingEventListener listener) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.unRegisterRoamingEventListener(packageName, listener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void cmdSATokenTestMode(String id, int mode) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.cmdSATokenTestMode(id, mode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the service is absent or the call fails.
     */
    public Bundle createSABundleFromPref(String saID) {
        Bundle bundle = null;
        try {
            if (this.mIUHostManager != null) {
                bundle = this.mIUHostManager.createSABundleFromPref(saID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    public void setFotaStringPreference(String key, String data) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.setFotaStringPreference(key, data);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other string getters, this one defaults to null rather than an empty string.
     */
    public String getFotaStringPreference(String key) {
        String val = null;
        try {
            if (this.mIUHostManager != null) {
                val = this.mIUHostManager.getFotaStringPreference(key);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return val;
    }

    public void setFotaBooleanPreference(String key, boolean data) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.setFotaBooleanPreference(key, data);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * False is returned both for a stored false and for an unreachable service.
     */
    public boolean getFotaBooleanPreference(String key) {
        boolean val = false;
        try {
            if (this.mIUHostManager != null) {
                val = this.mIUHostManager.getFotaBooleanPreference(key);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return val;
    }

    public void setScheduleFota(boolean isEnable) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.setScheduleFota(isEnable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public SUOTAData getLastUpdateSuccessDescription() {
        SUOTAData data = null;
        try {
            if (this.mIUHostManager != null) {
                data = this.mIUHostManager.getLastUpdateSuccessDescription();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return data;
    }

    public void setFotaPreference(List<String> listString, List<String> listBoolean, List<String> listInt, List<String> listLong) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.setFotaPreference(listString, listBoolean, listInt, listLong);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The four lists are forwarded unchanged. The result is null when the service is absent or the
     * call fails, never an empty list.
     */
    public List<String> getFotaPreference(List<String> listString, List<String> listBoolean, List<String> listInt, List<String> listLong) {
        List<String> val = null;
        try {
            if (this.mIUHostManager != null) {
                val = this.mIUHostManager.getFotaPreference(listString, listBoolean, listInt, listLong);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * A false result can mean "not latest" or "service unavailable or call failed"; callers that
     * start an update on false will also do so when the service is unreachable.
     */
    public boolean isLatestSWVersion(String curDeviceSWVersionFromServer, String latestSWVersionInfo, String concatFotaModel, boolean allowLessThanVerForTestonlyDebugging) {
        try {
            if (this.mIUHostManager != null) {
                return this.mIUHostManager.isLatestSWVersion(curDeviceSWVersionFromServer, latestSWVersionInfo, concatFotaModel, allowLessThanVerForTestonlyDebugging);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The log line below is inside the try but outside the null check, so it runs even when no
     * service call was made. It is skipped only if the remote call throws.
     */
    public void clearSAPrefData() {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.clearSAPrefData();
            }
            getInstance().logging(TAG, "clearSAPrefData() ended...");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no service bound, the message is written to the local log under the given tag, and
     * className is dropped. With a service bound, nothing is logged locally.
     */
    public void searchLogging(String className, String tag, String str) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.searchLogging(className, tag, str);
            } else {
                Log.i(tag, str);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Catches every Exception, not just RemoteException, so any runtime failure from the binder is
     * logged and reported as false.
     */
    public boolean getLabsMenuStatus(String featureName, int peerType) {
        try {
            if (this.mIUHostManager != null) {
                return this.mIUHostManager.getLabsMenuStatus(featureName, peerType);
            }
            Log.e(TAG, "getLabsMenuStatus() - mIUHostManager==null");
            return false;
        } catch (Exception e) {
            Log.e(TAG, "exception in getLabsMenuStatus()", e);
            return false;
        }
    }

    /**
     * Catches every Exception, like getLabsMenuStatus; a failed update is only logged.
     */
    public void setLabsMenuStatus(String featureName, int peerType, boolean status) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.setLabsMenuStatus(featureName, peerType, status);
            } else {
                Log.e(TAG, "setLabsMenuStatus() - mIUHostManager==null");
            }
        } catch (Exception e) {
            Log.e(TAG, "exception in setLabsMenuStatus()", e);
        }
    }

    /**
     * Same guard and broad catch as setLabsMenuStatus, and the log text names that method.
     */
    public void syncLabsStatus(String featureName, int peerType, boolean status) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.syncLabsStatus(featureName, peerType, status);
            } else {
                Log.e(TAG, "setLabsMenuStatus() - mIUHostManager==null");
            }
        } catch (Exception e) {
            Log.e(TAG, "exception in setLabsMenuStatus()", e);
        }
    }

    /**
     * False covers three cases: no permission, no service, or any exception during the call.
     */
    public boolean hasForegroundAppUsagePermission() {
        try {
            if (this.mIUHostManager != null) {
                return this.mIUHostManager.hasForegroundAppUsagePermission();
            }
            Log.e(TAG, "hasForegroundAppUsagePermission() - mIUHostManager==null");
            return false;
        } catch (Exception e) {
            Log.e(TAG, "exception in hasForegroundAppUsagePermission()", e);
            return false;
        }
    }

    /**
     * Each of the five result receivers below is only declared here; nothing in this class calls
     * them. Each callback takes a string and an int.
     */
    public interface FontUninstallResultReceiver {
        void onFontUninstallResultReceived(String str, int i);
    }

    public interface IMEUnistallResultReceiver {
        void onIMEUninstallResultReceived(String str, int i);
    }

    public interface TTSUninstallResultReceiver {
        void onTTSUninstallResultReceived(String str, int i);
    }

    public interface clockUninstallResultReceiver {
        void onClockUninstallResultReceived(String str, int i);
    }

    public interface wappsUninstallResultReceiver {
        void onWappsUninstallResultReceived(String str, int i);
    }
}
