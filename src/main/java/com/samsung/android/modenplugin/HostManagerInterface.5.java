package com.samsung.android.modenplugin;

import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import java.util.ArrayList;

/**
 * Thin wrapper over the remote IUHostManagerInterface held in mIUHostManager. Almost every method
 * checks for a null binder and catches RemoteException, then returns a fixed fallback: -1 for int,
 * null for String and arrays, false for boolean. Callers cannot tell that fallback apart from a
 * real remote answer of the same value.
 */
public class HostManagerInterface extends BaseHostManagerInterface {
    private static final String TAG;

    /**
     * Each handler is replaced by the latest call that sets it. The sync methods set them only
     * while mIUHostManager is non-null.
     */
    private Handler syncAppSuggestion = null;
    private Handler syncAppsyncCompletedInfoListener = null;
    private Handler syncGearAppsForYouInfoListener = null;
    private Handler syncGearWatchFaceInfoListener = null;
    private Handler mNotiTickerListener = null;


    /**
     * Returns false at once for a null or empty address. When the binder is unbound or the remote
     * call throws RemoteException, it falls back to the local Bluetooth connection state for that
     * device. Only STATE_CONNECTED counts as connected.
     */
    public boolean isConnected(String btAddress) {
        boolean result = false;
        if (TextUtils.isEmpty(btAddress)) {
            Log.i(TAG, "btAddress is null");
            return result;
        }
        if (mIUHostManager == null) {
            Log.e(TAG, "isConnected() mIUHostManager is null...");
            if (HostManagerUtils.getConnectedByDeviceID(HostManagerApplication.getAppContext(),
                    btAddress) == BluetoothProfile.STATE_CONNECTED) {
                return true;
            } else {
                return false;
            }
        }
        try {
            result = mIUHostManager.isConnected(btAddress);
        } catch (RemoteException e) {
            e.printStackTrace();
            if (HostManagerUtils.getConnectedByDeviceID(HostManagerApplication.getAppContext(),
                    btAddress) == BluetoothProfile.STATE_CONNECTED) {
                return true;
            } else {
                return false;
            }
        }
        return result;
    }
    
    public int getNumberOfContacts(String deviceId) {
        Log.i(TAG, "getNumberOfContacts() deviceID = " + deviceId);
        // -1 marks an unreachable host manager, so it stays distinct from a real count of zero.
        int result = -1;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getNumberOfGearContacts(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;

    }

    public String getAppSettingString(String deviceId, String settingFileName) {
        Log.i(TAG, "getAppSettingString() settingFileName = " + settingFileName +
                ", deviceID = " + deviceId);
        // null is returned both when unbound and when the remote call fails.
        String result = null;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getAppSettingString(deviceId, settingFileName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void pushResultFileToHM(String deviceId, String settingFileName, String value) {
        Log.i(TAG, "pushSettingFileToHM() settingFileName = " + settingFileName + ", data = "
                + value);
        try {
            if (mIUHostManager != null) {
                // The remote signature takes deviceId last, so the arguments are reordered here
                // rather than passed in this method's own order.
                mIUHostManager.pushResultFileToHM(settingFileName, value, deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when unbound or on RemoteException. The remote List is cast to ArrayList before
     * returning.
     */
    public ArrayList<String> getTextinputNames(String deviceId, int mode) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            if (mIUHostManager != null) {
                return (ArrayList<String>) mIUHostManager.getTextinputNames(deviceId, mode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getTextinputString(String deviceId, String name, int strIndex) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getTextinputString(deviceId, name, strIndex);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getTextinputStringCheckedValue(String deviceId, String name, int strIndex,
            int checkedValue) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputString()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getTextinputStringCheckedValue(deviceId, name, strIndex,
                        checkedValue);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * -1 is returned when the count could not be read.
     */
    public int getTextupdateCount(String deviceId, int mode) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getTextupdateCount(deviceId, mode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * -1 is returned when the index could not be read.
     */
    public int getTextinputCheckedIndex(String deviceId, int mode, int checkedValue) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getTextinputCheckedIndex(deviceId, mode, checkedValue);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public String getTextinputBody(String deviceId, int mode, int strIndex) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getTextinputBody(deviceId, mode, strIndex);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void getTextinputDelete(String deviceId, int mode, int strIndex) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.getTextinputDelete(deviceId, mode, strIndex);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void getTextinputUpdate(String deviceId, int mode, String strBody, int strIndex) {
        Log.i(TAG, "(APP)HostmanagerInterface.java::getTextinputNames()");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.getTextinputUpdate(deviceId, mode, strBody, strIndex);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void sendMessageListToWMS(String deviceId, int send) {
        try {
            if (mIUHostManager != null) {
                mIUHostManager.sendMessageListToWMS(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike most methods here, a RemoteException propagates to the caller. A null binder is only
     * logged, and nothing is sent.
     */
    public void setCallRejectOnOff(String deviceId, boolean onOff) throws RemoteException {
        if (mIUHostManager != null) {
            Log.i(TAG, "sendCallRejectSwitchStatusToWMS " + onOff);
            mIUHostManager.setCallRejectOnOff(deviceId, onOff);
        } else {
            Log.i(TAG, " sendMessageListToWMS() mUIHostManager is null");
        }

    }

    public boolean getCallRejectOnOff(String deviceId) throws RemoteException {
        return mIUHostManager.getCallRejectOnOff(deviceId);
    }

    public void setNotiTicker(Handler listener) {
        Log.i(TAG, "mNotiTickerListener");
        mNotiTickerListener = listener;
    }

    public void resumeConnect(String deviceId) {
        Log.i(TAG, "resumeConnect()::deviceId = " + deviceId);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.resumeConnect(deviceId);
            } else {
                Log.e(TAG, "resumeConnect()::mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean getConnectedCMProxyState() {

        // false covers unbound, failed, and really disconnected alike.
        boolean isProxyConnected = false;
        try {
            if (mIUHostManager != null) {
                isProxyConnected = mIUHostManager.getConnectedCMProxyState();
                Log.i(TAG, "getConnectedCMProxyState isProxyConnected: " + isProxyConnected);
            } else {
                Log.i(TAG, "getConnectedCMProxyState mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return isProxyConnected;
    }

    public boolean getIsfirstConnection() {
        Log.i(TAG, "getIsfirstConnection()");
        // false is returned when the remote state could not be read, the same as a real "not first
        // connection".
        boolean isFirstConnection = false;
        try {
            if (mIUHostManager != null) {
                isFirstConnection = mIUHostManager.getIsfirstConnection();
            } else {
                Log.i(TAG, "getIsfirstConnection mIUHostManager is null");
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getIsfirstConnection is " + isFirstConnection);
        return isFirstConnection;
    }

    public void setIsFirstConnection(boolean isFirstConnection) {
        Log.i(TAG, "setIsFirstConnection is " + isFirstConnection);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setIsFirstConnection(isFirstConnection);
            } else {
                Log.i(TAG, "setIsFirstConnection mIUHostManager is null");
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean getIsGearResetNeeded() {
        Log.i(TAG, "RESET::getIsGearResetNeeded()");
        boolean isGearResetNeeded = false;
        // This if has no braces and guards only the try block, so the log below runs and false is
        // returned whenever the binder is null.
        if (mIUHostManager != null)
            try {

                isGearResetNeeded = mIUHostManager.getIsGearResetNeeded();

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        Log.i(TAG, "RESET::getIsgearResetNeeded is " + isGearResetNeeded);
        return isGearResetNeeded;
    }

    public void setIsGearResetNeeded(boolean isGearResetNeeded) {
        Log.i(TAG, "RESET::setIsGearResetNeeded is " + isGearResetNeeded);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.setIsGearResetNeeded(isGearResetNeeded);
            } else {
                Log.i(TAG, "setIsGearResetNeeded mIUHostManager is null");
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no null check. A null mIUHostManager surfaces as a NullPointerException, which is
     * caught and printed like a RemoteException, so the call then does nothing.
     */
    public void initConnType() {
        Log.i(TAG, "initConnType()");
        try {
            mIUHostManager.initConnType();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    public String[] getAppsData(String deviceId) {
        Log.i(TAG, "getAppsData()");
        String[] appData = null;
        try {
            if (mIUHostManager != null) {
                appData = mIUHostManager.getAppsData(deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return appData;
    }

    public String getPreferenceWithFilename(String filename, String key, String defValue) {
        // defValue is only passed to the remote call. When unbound or on RemoteException, the
        // result is an empty string, not defValue.
        String result = "";
        if (mIUHostManager != null) {
            try {
                result = mIUHostManager.getPreferenceWithFilename(filename, key, defValue);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public boolean getPreBooleanWithFilename(String filename, String key, String value) {

        // The value argument goes straight to the remote call. The local fallback is always false,
        // whatever value is given.
        boolean result = false;
        if (mIUHostManager != null) {
            try {
                result = mIUHostManager.getPreBooleanWithFilename(filename, key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public boolean getIsEulaPassed() {
        // false is returned when unbound or on RemoteException, the same as a EULA that has not
        // been passed.
        boolean result = false;
        try {
            if (mIUHostManager != null) {
                result = mIUHostManager.getIsEulaPassed();
            } else {
                Log.e(TAG, "getIsEulaPassed() : mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "(UHM)HostManagerInterface.java::getIsEulaPassed() return result = " + result);
        return result;
    }

    /**
     * When the binder is not bound, this only calls init with the application context, and the
     * finish message is not sent on this call. A caller that needs the message delivered has to
     * call again once binding has completed.
     */
    public void sendEULAFinishMessage(String deviceId) {
        Log.i(TAG, "(UHM)HostManagerInterface.java::sendEULAFinishMessage()"
                + "... mIUHostManager = " + mIUHostManager);

        try {
            if (mIUHostManager != null) {
                Log.i(TAG, "(UHM)HostManagerInterface::sendEULAFinishMessage() body");
                mIUHostManager.sendEULAFinishMessage(deviceId);
            } else {
                Log.i(TAG, "(UHM)HostManagerInterface::sendEULAFinishMessage()"
                        + " body - init() calling");
                init(HostManagerApplication.getAppContext());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is requested when unbound; the call is only logged.
     */
    public void requestToken(int reqCode, String str) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestTokenWithReqCode(reqCode, str);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "requestToken()::mHostManager is null.");
        }
    }

    public void request3GConnectionSetting(boolean mode) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.request3GConnectionSettings(mode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "request3GConnectionSetting()::mHostManager is null.");
        }
    }

    /**
     * false is returned both for an unbound binder and for a failed remote call.
     */
    public boolean getThreeGSettingValue(String deviceId) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getThreeGSettingValue(deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "getThreeGSettingValue()::mHostManager is null.");
        }

        return false;
    }

    /**
     * Returns true only when the remote call completed without RemoteException. An unbound binder
     * and a failed call both give false.
     */
    public boolean setPreferenceWithFilename(String filename, String key, String deivceId,
            String value) {
        if (mIUHostManager != null) {

            try {
                mIUHostManager.setPreferenceWithFilename(filename, key, deivceId, value);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }

    public void setPreferenceBooleanWithFilename(String filename, String key, String deviceId,
            boolean value) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.setPreferenceBooleanWithFilename(filename, key, deviceId,
                        value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Arguments are passed through in this order (key, subKey, deviceId, value, filename), and the
     * remote result is returned as is. It returns false when unbound or on RemoteException.
     */
    public boolean setPreference(String key, String subKey, String deviceId, String value,
            String filename) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.setPreference(key, subKey, deviceId, value, filename);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            return false;
        }
        return false;
    }

    /**
     * Nothing is requested when unbound, and nothing is logged.
     */
    public void requestAuthCode(String deicveId) {

        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestAuthCode(deicveId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void requestAuthCode(int reqCode, String str, String deviceId) {

        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestAuthCodeWithReqCode(reqCode, str, deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * -1 is returned when the type could not be read from the remote side.
     */
    public int getinstalledAppType(String packageName, String deviceId) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getinstalledAppType(packageName, deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "getThreeGSettingValue()::mHostManager is null.");
        }

        return -1;
    }

    /**
     * null is returned when unbound or on RemoteException.
     */
    public String getSIMCarrier(String deviceId, String mode, String simSerialNumber) {
        Log.i(TAG, "getSIMCarrier()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getSIMCarrier(deviceId, mode, simSerialNumber);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The listener is stored only when the binder is bound. A null listener clears the stored
     * handler and skips the remote request.
     */
    public void syncGearAppsForYouInfo(Handler listener) {
        Log.i(TAG, " syncGearAppsForYouInfo ");
        try {
            if (mIUHostManager != null) {
                syncGearAppsForYouInfoListener = listener;
                if (syncGearAppsForYouInfoListener != null) {
                    mIUHostManager.syncGearAppsForYouInfo();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as syncGearAppsForYouInfo. The handler is kept in syncAppSuggestion, and no
     * request is sent for a null listener.
     */
    public void syncAppInstallInfo(Handler listener) {
        Log.i(TAG, " syncAppInstallInfo ");
        try {
            if (mIUHostManager != null) {
                syncAppSuggestion = listener;
                if (syncAppSuggestion != null) {
                    mIUHostManager.syncAppInstallInfo();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other sync methods, the remote request is sent even when listener is null once
     * the binder is bound.
     */
    public void syncGearWatchFaceInfo(Handler listener) {
        Log.i(TAG, " syncGearWatchFaceInfo ");
        try {
            if (mIUHostManager != null) {
                syncGearWatchFaceInfoListener = listener;
                mIUHostManager.syncGearAppsForYouInfo();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler is stored only when bound, and a null listener clears it without sending the
     * request.
     */
    public void syncAppsyncCompleted(Handler listener) {
        Log.i(TAG, " syncAppsyncCompleted ");
        try {
            if (mIUHostManager != null) {
                syncAppsyncCompletedInfoListener = listener;
                if (syncAppsyncCompletedInfoListener != null) {
                    mIUHostManager.syncAppsyncCompleted();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * false is returned when the state is unknown, so callers see "not exchanging" while unbound.
     */
    public boolean isDataExchanging() {
        Log.i(TAG, "isDataExchanging()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.isDataExchanging();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void procHandleReactivationLock(int state, String filter) {
        Log.i(TAG, "sendReactivationLockMessage");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.procHandleReactivationLock(state, filter);
            } else {
                Log.i(TAG, "mIUHostManager is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
