package com.samsung.android.modenplugin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.CloudBackupInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.IHostManagerListener;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.modenplugin.activity.ActivityStackManager;
import com.samsung.android.modenplugin.activity.handwash.IHandWashHMAckCallback;
import com.samsung.android.modenplugin.activity.hometab.TipsSetting;
import com.samsung.android.modenplugin.activity.labs.LabResponseHandler;
import com.samsung.android.modenplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.modenplugin.commonui.UnknownSourceInstallDialog;
import com.samsung.android.modenplugin.maininfo.MainInfoActivity;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.DigitalDateStrPreference;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import java.util.ArrayList;
import java.util.List;

public class HostManagerInterface extends BaseHostManagerInterface {
    /**
     * Every Handler field is null until a screen registers one, and each callback checks for null
     * before posting.
     */
    private Handler mUninstallHandler = null;
    private Handler mUninstallIMEHandler = null;
    private Handler mUninstallWappHandler = null;
    private Handler mUninstallFontHandler = null;
    private Handler mMainPageListener = null;
    private Handler mAppsPageListener = null;
    private Handler mConnectListener = null;
    private Handler mListUpdateListener = null;
    private LabResponseHandler mLabResponseHandler = null;
    private Handler mFontsSetupListener = null;
    private Handler mMainActivitySetupListener = null;
    private Handler mCallForwardingListener = null;
    private Handler mCMDeviceScanResultSetupListener = null;
    private Handler mCMBondStateChangedSetupListener = null;
    private Handler mCMBondStateChangedSetupListener2 = null;
    private Handler mCMScanFinishedSetupListener = null;
    private Handler mRestoreHandler = null;
    private Handler mRestoreListener = null;
    private Handler mBackupRestoreListener = null;
    private Handler mADTCheckListener = null;
    private Handler mSettingListener = null;
    private Handler mLocaleChangedSetupListener = null;
    private Handler mClockSettingsMainListener = null;
    private Handler mNotiTickerListener = null;
    private Handler mFindMyWearableSetupListener = null;
    private Handler mSettingsSetupListener = null;
    private Handler mConnectionsGroupListener = null;
    private Handler mConnectSetupListener = null;
    private Handler mMyAppsSetupListener = null;
    private Handler mMyAppsXMLSetupListener = null;
    private Handler mControlRemotelyFMGSetupListener = null;
    private Handler mHomeFotaHandler = null;
    private Handler mUpdateFotaSettingsHandler = null;
    private Handler mUpdateFotaProgress = null;
    private Handler mUpdateBadgeHandler = null;
    private Handler mUpdateFOTABadgeCountHandler = null;
    private Handler mSettingsFotaBadgeHandler = null;
    private Handler mFotaFilesErrorHandler = null;
    private Handler mLocationHandler = null;
    private Handler mSetDateStringListener = null;
    private Handler syncAppsyncCompletedInfoListener = null;
    private Handler syncGearAppsForYouInfoListener = null;
    private Handler syncGearWatchFaceInfoListener = null;
    private Handler syncAppSuggestion = null;
    private Handler mBatteryUsageSetupListener = null;
    private Handler mSmartManagerBatteryListener = null;
    private Handler mSmartManagerInfoListener = null;
    private Handler mBatteryCardInfoListener = null;
    private IHandWashHMAckCallback mHandWashHMAckListener = null;
    private Handler mSmartManagerBatteryDetailListener = null;
    private Handler mUPSHandlerListener = null;
    private Handler mWatchfaceEventHandler = null;


    private static final String TAG;

    /**
     * This is the binder stub the HostManager backend calls. Its methods run on binder threads.
     * Each one only packs its arguments into a Message and posts it to whichever Handler field is
     * set at that moment. A null field means the event is logged or dropped.
     */
    private final IHostManagerListener mIHMListener = new IHostManagerListener.Stub() {
        // All install callbacks post here: 1981 installed, 1982 installing state, 1983 connected
        // state, 1984 transfer id, 1985 transfer complete and 1986 install state object. Each is
        // skipped while this is null.
        private Handler mInstallHandler;

        // Empty bodies like this one satisfy IHostManagerListener, so these calls do nothing.
        @Override
        public void reservedListener03() {

        }

        @Override
        public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo)
                throws RemoteException {
            Log.i(TAG, "onWearableStatusInfo() called from HostManager backend app");

            // The same status goes to two handlers under what 5035, each with its own Bundle and
            // Message.
            if (mSettingsSetupListener != null) {
                Message msg = Message.obtain(mSettingsSetupListener, 5035);
                Bundle data = new Bundle();
                data.putParcelable("WearableStorageInfo", wearableStatusInfo);
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Log.i(TAG, "mSettingsSetupListener is null, can't call setInstallingState()");
            }
            if (mSmartManagerInfoListener != null) {
                Message msg = Message.obtain(mSmartManagerInfoListener, 5035);
                Bundle data = new Bundle();
                data.putParcelable("WearableStorageInfo", wearableStatusInfo);
                Log.i(TAG, "mSmartManagerInfoListener wearableStatusInfo.getAppSize()" + wearableStatusInfo.getAppSize());
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Log.i(TAG, "mRamUsageSetupListener is null, can't call setInstallingState()");
            }
        }

        @Override
        public void onWearableBatteryUsageInfo(
                WearableBatteryUsageInfo wearableBatteryInfo) throws RemoteException {
            Log.i(TAG, "onWearableBatteryUsageInfo() called from HostManager backend app");

            // Up to four handlers each receive what 5049 with a separate Bundle. Each message is
            // handled on its own handler's looper.
            if (mBatteryUsageSetupListener != null) {
                Message msg = Message.obtain(mBatteryUsageSetupListener, 5049);
                Bundle data = new Bundle();
                data.putParcelable("WearableBatteryUsageInfo", wearableBatteryInfo);
                Log.i(TAG, "mBatteryUsageSetupListener");
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Log.i(TAG, "mBatteryUsageSetupListener is null, can't call setInstallingState()");
            }

            if (mSmartManagerBatteryListener != null) {
                Message msg = Message.obtain(mSmartManagerBatteryListener, 5049);
                Bundle data = new Bundle();
                data.putParcelable("WearableBatteryUsageInfo", wearableBatteryInfo);
                Log.i(TAG, "mSmartManagerBatteryListener");
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Log.i(TAG, "mSmartManagerBatteryListener is null, can't call setInstallingState()");
            }

            if (mSmartManagerBatteryDetailListener != null) {
                Message msg = Message.obtain(mSmartManagerBatteryDetailListener, 5049);
                Bundle data = new Bundle();
                data.putParcelable("WearableBatteryUsageInfo", wearableBatteryInfo);
                Log.i(TAG, "mSmartManagerBatteryDetailListener");
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Log.i(TAG, "mSmartManagerBatteryDetailListener is null, can't call setInstallingState()");
            }

            if (mSmartManagerInfoListener != null) {
                Message msg = Message.obtain(mSmartManagerInfoListener, 5049);
                Bundle data = new Bundle();
                data.putParcelable("WearableBatteryUsageInfo", wearableBatteryInfo);
                Log.i(TAG, "mSmartManagerInfoListener");
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Log.i(TAG, "mSmartManagerInfoListener is null, can't call setInstallingState()");
            }
        }

        @Override
        public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation batteryInfo) {
            Log.i(TAG, "onBatteryCardBatteryUsageInfo() called from HostManager backend app");

            if (mBatteryCardInfoListener != null) {
                // Battery card info uses what 7770 but the same key as the usage callback,
                // "WearableBatteryUsageInfo".
                Message msg = Message.obtain(mBatteryCardInfoListener, 7770);
                Bundle data = new Bundle();
                data.putParcelable("WearableBatteryUsageInfo", batteryInfo);
                Log.i(TAG, "onBatteryCardBatteryUsageInfo");
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Log.i(TAG, "mBatteryCardInfoListener is null, can't call setInstallingState()");
            }

        }

        @Override
        public void setInstallingState(String hPackageName, int state) throws RemoteException {
            Log.i(TAG, "setInstallingState() called from HostManager backend app");
            if (mInstallHandler != null) {
                Message msg = Message.obtain(mInstallHandler, 1982);
                Bundle data = new Bundle();
                data.putString("hPackageName", hPackageName);
                data.putInt("state", state);
                msg.setData(data);
                msg.sendToTarget();
            } else Log.i(TAG, "mInstallHandler is null, can't call setInstallingState()");
        }

        @Override
        public void reservedListener01() {

        }

        @Override
        public void setFileTransferId(String apkFile, int id) throws RemoteException {
            Log.i(TAG, "setFileTransferId(" + apkFile + "," + id + ")");
            if (mInstallHandler != null) {
                Message msg = Message.obtain(mInstallHandler, 1984);
                Bundle data = new Bundle();
                data.putString("filePath", apkFile);
                data.putInt("id", id);
                msg.setData(data);
                msg.sendToTarget();
            } else Log.i(TAG, "installHandler is null");


        }

        @Override
        public void setConnectedState(int state) throws RemoteException {
            if (mInstallHandler != null) {
                // state travels in arg1, and arg2 is always -1.
                Message.obtain(mInstallHandler, 1983, state, -1).sendToTarget();
            } else Log.i(TAG, "mInstallHandler is null, can't call setConnectedState()");
        }

        @Override
        public void sendWearableRequestToApp(String nodeId, int requestType) {
            Handler listener = null;

            switch (requestType) {

                case 4029:
                case 4036:
                case 4037:
                case 4046:
                case 4047: {
                    listener = mCallForwardingListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mCallForwardingListener = " + mCallForwardingListener);

                    // The literal is the receiver, so a null preference compares false instead of
                    // throwing. Only a stored "false", in any case, is changed. It is changed only
                    // when auto call forwarding is checked for this node, and before the listener
                    // message is queued.
                    if ("false".equalsIgnoreCase(getPreferenceWithFilename(nodeId, "gear_number_pref", "callforward_agree_pref")) &&
                            CallforwardingUtil.isCheckedAutoCallForward(nodeId)) {
                        setPreferenceWithFilename(nodeId, "gear_number_pref", "callforward_agree_pref", "true");
                    }

                    break;
                }
                case 4041: {
                    listener = mMainActivitySetupListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mMainActivitySetupListener = " + mMainActivitySetupListener);
                    break;
                }
                case 4001:
                case 4002:
                case 4045: {
                    listener = mSettingsSetupListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mSettingsSetupListener = " + mSettingsSetupListener);
                    break;
                }
                case 4003:
                case 4004: {
                    listener = mFindMyWearableSetupListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mFindMyWearableSetupListener = " + mFindMyWearableSetupListener);
                    break;
                }
                case 4007:
                case 4048: {
                    listener = mMyAppsSetupListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mMyAppsSetupListener = " + mMyAppsSetupListener);
                    break;
                }
                case 5041: {
                    listener = mMyAppsXMLSetupListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mLocaleChangedSetupListener = " + mMyAppsXMLSetupListener);
                    break;
                }
                case 4005:
                case 4006: {
                    listener = mConnectSetupListener;
                    HostManagerInterface.getInstance().logging(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mConnectSetupListener = " + mConnectSetupListener);
                    if (mConnectListener != null) {
                        Log.i(TAG, "mConnectListener called");
                        Message.obtain(mConnectListener, requestType).sendToTarget();
                    }
                    if (mConnectSetupListener != null) {
                        Log.i(TAG, "mConnectSetupListener called");
                        Message.obtain(mConnectSetupListener, requestType).sendToTarget();
                    }
                    // This replaces the mConnectSetupListener assignment above, so for 4005 and
                    // 4006 the final dispatch at the end goes to mMainActivitySetupListener.
                    // mConnectListener and mConnectSetupListener have already been sent their own
                    // messages just above.
                    listener = mMainActivitySetupListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mMainActivitySetupListener = " + mMainActivitySetupListener);
                    break;
                }
                case 4018: {
                    listener = mFontsSetupListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mFontsSetupListener = " + mFontsSetupListener);
                    break;
                }
                // 9197 posts to mListUpdateListener.
                case 9197:
                    listener = mListUpdateListener;
                    Log.i(TAG, "SetQMListUpdateRequestToApp() message ID = " + requestType + ", mMyAppsSetupListener = " + mListUpdateListener);
                    break;
                case 4028:
                    listener = mLocaleChangedSetupListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mLocaleChangedSetupListener = " + mLocaleChangedSetupListener);
                    break;
                default:
                    break;

            }
            // Request types not listed above post nothing, and neither do listeners that are not
            // yet registered.
            if (listener != null) {
                Message.obtain(listener, requestType).sendToTarget();
            }

        }

        @Override
        public void sendWearableRequestToAppWithIntData(String nodeId, int requestType, int data) {
            Handler listener = null;

            // The bundle is built on every call but sent only when a case picks a listener.
            Bundle bundle = new Bundle();


            switch (requestType) {
                case 4045: {
                    listener = mSettingsSetupListener;
                    bundle.putInt("state", data);
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mConnectSetupListener = " + mSettingsSetupListener);
                    break;
                }
                case 4002: {
                    listener = mSettingsSetupListener;
                    Log.i(TAG, "Interface");
                    bundle.putInt("wakeupvalue", data);
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mConnectSetupListener = " + mSettingsSetupListener);
                    break;
                }
                case 4001: {
                    listener = mSettingsSetupListener;
                    bundle.putInt("smartrelayvalue", data);
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mConnectSetupListener = " + mSettingsSetupListener);
                    break;
                }
                case 4031: {
                    // Assigning only when non-null has the same effect as a plain assignment. With
                    // no listener the bundle is dropped.
                    if (mSettingsSetupListener != null) {
                        listener = mSettingsSetupListener;
                        bundle.putInt("mobileNetwork", data);
                    }
                    Log.i(TAG, "JSON_MESSAGE_CHANGE_SETTING_MOBILE_NETWORK_FROM_WEARABLE");

                    break;

                }
                case 4025: {
                    Log.i(TAG, "JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE = ");
                    // Activities are closed before the message is posted, and even when
                    // mUPSHandlerListener is null.
                    ActivityStackManager.getInstance().finishAllActivity(MainInfoActivity.class.getSimpleName());
                    listener = mUPSHandlerListener;
                    bundle.putInt("state", data);
                    break;
                }
                case 4016: {
                    listener = mFindMyWearableSetupListener;
                    bundle.putInt("callState", data);
                    Log.i(TAG, "sendWearableRequestToAppWithIntData() message ID = " + requestType + ", mConnectSetupListener = " + listener);
                    break;
                }
                case 4044: {
                    Log.i(TAG, "JSON_MESSAGE_WATCH_FACE_PROGESS_UPDATE_FROM_WEARABLE = :" + data);
                    listener = mMainActivitySetupListener;
                    bundle.putInt("progress_value", data);

                    break;
                }

                case 4026: {
                    // As with 4031, no listener means nothing is posted.
                    if (mSettingsSetupListener != null) {
                        listener = mSettingsSetupListener;
                        bundle.putInt("state", data);
                    }

                    Log.i(TAG, "JSON_MESSAGE_CHANGE_HOST_LOCATION_FROM_WEARABLE");
                    break;
                }
                case 10002: {
                    Log.i(TAG, "JSON_MESSAGE_RESPONSE_LAB_CC_STATUS_CHANGED_FROM_WEARABLE");
                    listener = mLabResponseHandler;
                    bundle.putInt("ccStatus", data);
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mLabResponseHandler = " + mLabResponseHandler + " ccStatus: " + data);
                    break;
                }

                case 10000: {
                    Log.i(TAG, "JSON_MESSAGE_RESPONSE_LAB_CC_CAPABILITY_INFO_FROM_WEARABLE");
                    listener = mLabResponseHandler;
                    bundle.putInt("ccCapability", data);
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mLabResponseHandler = " + mLabResponseHandler + " ccStatus: " + data);
                    break;
                }
                default:
                    break;
            }

            if (listener != null) {
                Message msg = Message.obtain(listener, requestType);
                msg.setData(bundle);
                msg.sendToTarget();
            }
        }

        @Override
        public void sendWearableRequestToAppWithStringData(String nodeId, int requestType, String data) {
            Handler listener = null;
            Bundle bundle = new Bundle();
            switch (requestType) {

                case 4017: {
                    listener = mSettingsSetupListener;
                    bundle.putString("incomingCall", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);

                    break;
                }
                case 4019: {
                    listener = mSettingsSetupListener;
                    bundle.putString("callForwarding", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                }
                case 4020: {
                    listener = mSettingsSetupListener;
                    bundle.putString("wearableNumber", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                }
                case 4021: {
                    listener = mSettingsSetupListener;
                    bundle.putString("palmOver", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                }
                case 4022: {
                    listener = mSettingsSetupListener;
                    bundle.putString("palmSwipe", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                }
                case 4023: {
                    // This goes to mLocationHandler under what 4023. Full location results reach
                    // the same handler under what 6000 from onWearableLocationResultReceived.
                    listener = mLocationHandler;
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mFindMyWearableSetupListener = " + mFindMyWearableSetupListener + ", data =" + data);
                    bundle.putString("RESULT", data);
                    break;
                }

                case 4014: {
                    Log.i(TAG, "SCS::mConnectionsGroupListener set");
                    listener = mConnectionsGroupListener;
                    Log.i(TAG, "SCS::mConnectionsGroupListener data : " + data);
                    // The bundle is filled with the parsed pairs before it is attached here, so
                    // mControlRemotelyFMGSetupListener sees them. The same Bundle object is also
                    // attached to the mConnectionsGroupListener message sent at the end.
                    parseMultipleData(bundle, data);
                    if (mControlRemotelyFMGSetupListener != null) {
                        Log.i(TAG, "mControlRemotelyFMGSetupListener JSON_MESSAGE_3G_CONNECTION_VALUE_SET_FROM_WEARABLE msg sent");
                        Message msg = Message.obtain();
                        msg.what = 4014;
                        msg.setData(bundle);
                        mControlRemotelyFMGSetupListener.sendMessage(msg);
                    }
                    break;
                }
                case 9001: {
                    listener = mMainPageListener;
                    bundle.putString("isInstalled", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mMainPageListener = " + mMainPageListener + " data = " + data);
                    break;
                }
                case 9002: {
                    listener = mAppsPageListener;
                    bundle.putString("isInstalled", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mAppsPageListener = " + mAppsPageListener + " data = " + data);
                    break;
                }
                case 8002: {
                    listener = mBackupRestoreListener;
                    bundle.putString("backup_items", data);
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mBackupListener = " + mBackupRestoreListener + " data = " + data);
                    break;
                }
                // data is ignored for 7051, so the message carries an empty bundle.
                case 7051: {
                    listener = mADTCheckListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mADTCheckListener =" + mADTCheckListener);
                    break;
                }
                case 8004: {
                    listener = mRestoreListener;
                    bundle.putString("restore_items", data);
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mRestoreListener = " + mRestoreListener + " data = " + data);
                    break;
                }
                case 6011: {
                    listener = mCallForwardingListener;
                    bundle.putString("state", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mCallForwardingListener = " + mCallForwardingListener + " data = " + data);
                    break;
                }
                case 6012: {
                    listener = mSettingsSetupListener;
                    bundle.putString("state", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                }

                case 1001: {
                    listener = mSetDateStringListener;
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSetDateStringListener = " + mSetDateStringListener + " data = " + data);
                    // The date string is stored in preferences before the listener message is
                    // queued at the end, so the listener can read it back. It is stored even when
                    // no listener is registered.
                    DigitalDateStrPreference dateStrPreference = new DigitalDateStrPreference(mContext);
                    dateStrPreference.put("digital_date_str", data);
                    break;
                }
                case 1010: {
                    listener = mSetDateStringListener;
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSetDateStringListener = " + mSetDateStringListener + " data = " + data);
                    // The time string is handled the same way as the date string: stored first,
                    // then the listener is told under what 1010.
                    DigitalDateStrPreference timeStrPreference = new DigitalDateStrPreference(mContext);
                    timeStrPreference.put("digital_time_str", data);
                    break;
                }
                case 1002: {
                    listener = mClockSettingsMainListener;
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mClockSettingsMainListener = " + mClockSettingsMainListener + ", data =" + data);
                    bundle.putString("pkgName", data);
                    break;
                }

                // All three result types share mSettingListener and the key "result", so the
                // handler tells them apart by what.
                case 9900:
                case 9902:
                case 9903: {
                    listener = mSettingListener;
                    bundle.putString("result", data);
                    break;
                }
                case 9901: {
                    listener = mSettingsSetupListener;
                    bundle.putString("state", data);
                    break;
                }
                case 4004: {
                    listener = mFindMyWearableSetupListener;
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mFindMyWearableSetupListener = " + mFindMyWearableSetupListener + ", data =" + data);
                    bundle.putString("RESULT", data);
                    break;
                }
                case 4035: {
                    // data is ignored for 4035, so the message carries an empty bundle.
                    listener = mFindMyWearableSetupListener;
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mFindMyWearableSetupListener = " + listener + ", data =" + data);
                    break;
                }
                case 4008: {
                    listener = mSettingsSetupListener;
                    bundle.putString("AppName", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                }

                case 4034: {
                    listener = mControlRemotelyFMGSetupListener;
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mControlRemotelyFMGSetupListener = " + listener + ", data =" + data);
                    bundle.putString("RESULT", data);
                    break;
                }
                case 4051: {
                    listener = mControlRemotelyFMGSetupListener;
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mControlRemotelyFMGSetupListener = " + listener + ", data =" + data);
                    bundle.putString("RANDOM", data);
                    break;

                }
                default:
                    break;
            }


            if (listener != null) {
                Message msg = Message.obtain(listener, requestType);
                msg.setData(bundle);
                msg.sendToTarget();
            }
        }

        // Splits "key:value/key:value" pairs into the bundle
        private void parseMultipleData(Bundle bundle, String data) {
            // Input is parsed only when it contains at least one "/", so a lone "mode:1" adds
            // nothing, and empty or null data adds nothing. Each piece must split into exactly two
            // parts. "a:1/b:2" gives a="1" and b="2". "a:1:2" and "a:" are dropped, ":2" is stored
            // under an empty key, and empty pieces from "a:1//b:2" are skipped. A repeated key
            // keeps its last value.
            if (!TextUtils.isEmpty(data) && data.contains("/")) {
                String[] arr = data.split("/");
                if (arr != null) {
                    for (String a : arr) {
                        if (!TextUtils.isEmpty(a) && a.contains(":")) {
                            String keyVals[] = a.split(":");
                            if (keyVals != null && keyVals.length == 2) {
                                bundle.putString(keyVals[0], keyVals[1]);
                            }
                        }
                    }
                }
            }
        }


        @Override
        public void sendCMDeviceScanResultToApp(String deviceName, String btMac, String pairedState, String extraInfo) {
            Log.i(TAG, "Device Found! sendCMDeviceScanResultToApp() deviceName = " + deviceName + " btMac = " + btMac + " pairedState = " + pairedState + " extra = " + extraInfo);
            Message msg = null;
            Bundle bundle = new Bundle();

            bundle.putString("deviceName", deviceName);
            bundle.putString("mac", btMac);
            bundle.putString("pairedState", pairedState);
            bundle.putString("extra", extraInfo);

            if (mCMDeviceScanResultSetupListener != null) {
                msg = Message.obtain(mCMDeviceScanResultSetupListener, 3000);
                msg.setData(bundle);
                msg.sendToTarget();
            }
        }

        @Override
        public void sendCMBondStateChangedToApp(String btAddress, int type, int state) {
            HostManagerInterface.getInstance().logging(TAG, "CMListener::sendCMBondStateChangedToApp() BTAddress = " + btAddress + "type = " + type + " state = " + state);

            Bundle bundle = new Bundle();
            bundle.putString("BTAddress", btAddress);
            bundle.putInt("type", type);
            bundle.putInt("state", state);

            sendCMBountStateToApp(mCMBondStateChangedSetupListener, bundle);
            sendCMBountStateToApp(mCMBondStateChangedSetupListener2, bundle);

        }

        // Each handler gets its own Message because a Message that has been queued cannot be
        // queued again. Both messages hold the same Bundle object.
        private void sendCMBountStateToApp(Handler handler, Bundle bundle) {
            if (handler == null) return;

            Message msg = Message.obtain(handler, 100);
            msg.setData(bundle);
            msg.sendToTarget();
        }

        @Override
        public void sendCMScanFinishedToApp(String rectDevNodeId) {
            Log.i(TAG, "sendCMScanFinishedToApp()");

            if (mCMScanFinishedSetupListener != null) {
                Message.obtain(mCMScanFinishedSetupListener, 3001).sendToTarget();
            }
        }

        @Override
        public void reservedListener04() {

        }

        @Override
        public void reservedListener06() {

        }

        @Override
        public void packageInstalled(String hPackageName, int returnCode) throws RemoteException {
            Log.i(TAG, "packageInstalled() called from HostManager backend with package:" + hPackageName + " installStatus:" + returnCode);
            if (mInstallHandler != null) {
                Message msg = Message.obtain(mInstallHandler, 1981);
                Bundle data = new Bundle();
                data.putString("hPackageName", hPackageName);
                data.putInt("returnCode", returnCode);
                msg.setData(data);
                msg.sendToTarget();
            }
        }

        @Override
        public void handleFileTransferComplete(int fileTransferId) throws RemoteException {
            if (mInstallHandler != null) {
                // The transfer id travels as a boxed Integer in obj, not in arg1.
                Message.obtain(mInstallHandler, 1985, Integer.valueOf(fileTransferId)).sendToTarget();
            }
        }

        @Override
        public void createInstallStateObject(String packageName, String apkFile) throws RemoteException {
            Log.i(TAG, "setConsumerAppFilePath(" + packageName + "," + apkFile + ")");
            if (mInstallHandler != null) {
                Message msg = Message.obtain(mInstallHandler, 1986);
                Bundle data = new Bundle();
                data.putString("hPackageName", packageName);
                data.putString("filePath", apkFile);
                msg.setData(data);
                msg.sendToTarget();
            } else Log.i(TAG, "installHandler is null");

        }

        @Override
        public void reservedListener02() {

        }

        @Override
        public void onSpecialAppInstallStatus(Bundle bundle) throws RemoteException {
        }


        @Override
        public void onSystemRestoreReady() throws RemoteException {
            Log.i(TAG, "onSystemRestoreReady");
        }

        @Override
        public void onRestoreProgressUpdate(String tag, int percent, int action, int count,
        int index) throws RemoteException {
            Log.i(TAG, "onRestoreProgressUpdate");
            if (mRestoreHandler != null) {
                // The restore handler gets 4098 for progress with five fields, 4099 for
                // completion, 4100 for cloud backup info and 2 for cloud finish.
                Message msg = Message.obtain(mRestoreHandler, 4098);
                Bundle data = new Bundle();
                data.putString("desc", tag);
                data.putInt("progress", percent);
                data.putInt("stage", action);
                data.putInt("app_count", count);
                data.putInt("app_number", index);

                msg.setData(data);
                msg.sendToTarget();

            }

        }

        @Override
        public void onSystemRestoreComplete() throws RemoteException {
            Log.i(TAG, "onSystemRestoreComplete");
            if (mRestoreHandler != null) {
                Message.obtain(mRestoreHandler, 4099).sendToTarget();
            }
            // Add rating and feedback setting
            if (mContext != null) {
                // This runs after the restore handler is told, and only when mContext is set. It
                // adds 2 to the app rating count with the check flag set to true.
                int RATING_DELTA_COUNT = 2;
                boolean RATING_NEED_CHECK = true;
                AppRatingSettings.addCount(mContext, RATING_DELTA_COUNT, RATING_NEED_CHECK);
                TipsSetting.setFlag(mContext, false, 4);
            }
        }

        @Override
        public void onClockUninstallResultReceived(String nodeId, String bPackageName, int result) throws RemoteException {
            Log.i(TAG, "onClockUninstallResultReceived -- reson : " + result + ", bPackageName: " + bPackageName);
            // Results 1 and 3 carry the package name in obj, while result 2 carries none. Any
            // other result posts nothing.
            if (result == 1) {
                Message msg = Message.obtain();
                msg.what = 1990;
                msg.obj = bPackageName;

                if (mUninstallHandler != null) mUninstallHandler.sendMessage(msg);
                else Log.i(TAG, "mUninstallHandler is null");
            } else if (result == 3) {
                Message msg = Message.obtain();
                msg.what = 1998;
                msg.obj = bPackageName;
                if (mUninstallHandler != null) mUninstallHandler.sendMessage(msg);
                else Log.i(TAG, "mUninstallHandler is null");
            } else if (result == 2) {

                Message msg = Message.obtain();
                msg.what = 1991;
                if (mUninstallHandler != null) mUninstallHandler.sendMessage(msg);
                else Log.i(TAG, "mUninstallHandler is null");
            }
        }


        @Override
        public void onWatchFacesUninstallResultReceived(String nodeId, String bPackageName, int result) throws
        RemoteException {
            Log.i(TAG, "onWatchFacesUninstallResultReceived -- reason : " + result + ", bPackageName: " + bPackageName);
            // Only results 1 and 2 are handled here. Unlike the clock and wapp callbacks, result 3
            // posts nothing.
            if (result == 1) {
                Message msg = Message.obtain();
                msg.what = 2001;
                msg.obj = bPackageName;

                if (mUninstallHandler != null) mUninstallHandler.sendMessage(msg);
                else Log.i(TAG, "mUninstallHandler is null");
            } else if (result == 2) {

                Message msg = Message.obtain();
                msg.what = 2002;
                if (mUninstallHandler != null) mUninstallHandler.sendMessage(msg);
                else Log.i(TAG, "mUninstallHandler is null");
            }
        }

        @Override
        public void onWappUninstallResultReceived(String nodeId, String bPackageName, int result) throws
        RemoteException {
            Log.i(TAG, "onWappsUninstallResultReceived -- reson : " + result + ", bPackageName: " + bPackageName);
            // This uses the same result mapping as the clock callback, with wapp codes 1992 and
            // 1993 and the shared 1998.
            if (result == 1) {
                Message msg = Message.obtain();
                msg.what = 1992;
                msg.obj = bPackageName;

                if (mUninstallHandler != null) mUninstallHandler.sendMessage(msg);
                else Log.i(TAG, "mUninstallHandler is null");
            } else if (result == 3) {
                Message msg = Message.obtain();
                msg.what = 1998;
                msg.obj = bPackageName;
                if (mUninstallHandler != null) mUninstallHandler.sendMessage(msg);
                else Log.i(TAG, "mUninstallHandler is null");
            } else if (result == 2) {
                Message msg = Message.obtain();
                msg.what = 1993;
                if (mUninstallHandler != null) mUninstallHandler.sendMessage(msg);
                else Log.i(TAG, "mUninstallHandler is null");
            }
        }

        @Override
        public void showUnknownSourceInstallDialog(String packageName, String deviceID) throws RemoteException {
            Log.i(TAG, "showUnknownSourceInstallDialog() request received");
            Intent intent = new Intent(mContext.getApplicationContext(), UnknownSourceInstallDialog.class);
            intent.putExtra("h_packageName", packageName);
            intent.putExtra("deviceID", deviceID);
            // FLAG_ACTIVITY_NEW_TASK is required because the application context is not an
            // Activity. EXCLUDE_FROM_RECENTS keeps the dialog out of the recent apps list. Unlike
            // the handler-based callbacks, this one needs mContext to be set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mContext.getApplicationContext().startActivity(intent);

        }

        @Override
        public void onWearableLocationResultReceived(int result, double latitude, double longitude, long savedTime, String address) {
            Log.i(TAG, "onWearableLocationResultReceived: " + result + ", lat/long: " + latitude + "/" + longitude);
            if (mLocationHandler != null) {
                Bundle data = new Bundle();
                data.putInt("RESULT", result);
                data.putDouble("LATITUDE", latitude);
                data.putDouble("LONGITUDE", longitude);
                data.putLong("TIME", savedTime);
                data.putString("ADDRESS", address);

                Message msg = Message.obtain();
                msg.what = 6000;
                msg.setData(data);

                mLocationHandler.sendMessage(msg);
            } else {
                Log.i(TAG, "mLocationHandler is null");
            }
        }

        @Override
        public void showNotiTickerToApp(boolean visible) throws RemoteException {
            Log.i(TAG, "[App]showNotiTickerToApp() request received");
            Handler handler = mNotiTickerListener;
            Bundle data = new Bundle();
            data.putBoolean("data", visible);
            Log.i(TAG, "mNotiTickerListener = " + mNotiTickerListener);

            if (handler != null) {
                // Message.obtain(handler) leaves what at 0. The flag rides in the bundle under the
                // key "data".
                Message msg = Message.obtain(handler);
                msg.setData(data);
                msg.sendToTarget();
            }
        }

        @Override
        public void onGearAppsForYouInfo(boolean refreshNeeded) throws RemoteException {
            Log.i(TAG, " onGearAppsForYouInfo() refresh:" + refreshNeeded);

            if (syncGearAppsForYouInfoListener != null) {
                Log.i(TAG, " onGearAppsForYouInfo() listener PRESENT");
                // The boolean is boxed into obj under what 100.
                Message msg = syncGearAppsForYouInfoListener.obtainMessage(100, refreshNeeded);
                syncGearAppsForYouInfoListener.sendMessage(msg);
            } else {
                Log.i(TAG, " onGearAppsForYouInfo() listener NULL");
            }
        }

        @Override
        public void onGearAppsInstall(String installedPackageName) throws RemoteException {
            Log.i(TAG, " onGearAppsInstall() installedPackageName:" + installedPackageName);

            if (syncAppSuggestion != null) {
                Log.i(TAG, " onGearAppsInstall() listener PRESENT");
                // The package name goes in obj under what 102.
                Message msg = syncAppSuggestion.obtainMessage(102, installedPackageName);
                syncAppSuggestion.sendMessage(msg);
            } else {
                Log.i(TAG, " onGearAppsInstall() listener NULL");
            }
        }

        @Override
        public void onGearWatchFaceInfo(boolean refreshNeeded) throws RemoteException {
            Log.i(TAG, " onGearWatchFaceInfo() refresh:" + refreshNeeded);

            if (syncGearWatchFaceInfoListener != null) {
                Log.i(TAG, " onGearWatchFaceInfo() listener PRESENT");
                Message msg = syncGearWatchFaceInfoListener.obtainMessage(100, refreshNeeded);
                syncGearWatchFaceInfoListener.sendMessage(msg);
            } else {
                Log.i(TAG, " onGearWatchFaceInfo() listener NULL");
            }
        }

        @Override
        public void reservedListener05() {


        }

        @Override
        public void onAppSyncInfo(boolean openwebStore) throws RemoteException {
            Log.i(TAG, " onAppSyncInfo() openwebStore:" + openwebStore);

            if (syncAppsyncCompletedInfoListener != null) {
                Log.i(TAG, " onAppSyncInfo() listener PRESENT");
                // The flag is boxed into obj under what 101.
                Message msg = syncAppsyncCompletedInfoListener.obtainMessage(101, openwebStore);
                syncAppsyncCompletedInfoListener.sendMessage(msg);
            } else {
                Log.i(TAG, " onAppSyncInfo() listener NULL");
            }
        }

        @Override
        public void onUpdateBadgeRecevied(int applistCount, String status) throws RemoteException {
            Log.i(TAG, "onUpdateBadgeRecevied : [Count:" + applistCount + "]result:" + status + "]");

            // The count is boxed into obj under what 0, and status is only logged. The message is
            // obtained even when no handler is set.
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = applistCount;

            if (mUpdateBadgeHandler != null) mUpdateBadgeHandler.sendMessage(msg);
            else Log.i(TAG, "mUninstallHandler is null");


        }

        @Override
        public void onUpdateFOTABadgeCount(int updateCount) throws RemoteException {
            Log.i(TAG, "onUpdateFOTABadgeCount : [badgeCount:" + updateCount + "] Handler: " + mUpdateFOTABadgeCountHandler);

            // A separate Message is obtained for each handler because one Message cannot be queued
            // twice. Both carry the boxed count in obj under what 0.
            if (mUpdateFOTABadgeCountHandler != null) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = updateCount;
                mUpdateFOTABadgeCountHandler.sendMessage(msg);
            }

            if (mSettingsFotaBadgeHandler != null) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = updateCount;
                mSettingsFotaBadgeHandler.sendMessage(msg);
            }
        }

        @Override
        public void onCloudBNRInfo(List<CloudBackupInfo> list, CloudBackupInfo backupToRestore) {
            Log.i(TAG, "onCloudBNRInfo mRestoreHandler : " + mRestoreHandler);
            if (mRestoreHandler != null) {
                Message msg = Message.obtain(mRestoreHandler);
                msg.what = 4100;
                Bundle data = new Bundle();
                // putParcelableArrayList needs an ArrayList, so the incoming List is copied. The
                // copy also requires list to be non-null.
                data.putParcelableArrayList("list", new ArrayList<>(list));
                data.putParcelable("backupToRestore", backupToRestore);
                msg.setData(data);
                msg.sendToTarget();
            }
        }

        @Override
        public void onCloudBNRFinished(int result, boolean success, int count) {
            Log.i(TAG, "onCloudBNRFinished");
            if (mRestoreHandler != null) {
                Message msg = Message.obtain(mRestoreHandler);
                // Only what 2 is posted. result, success and count are not passed on.
                msg.what = 2;
                msg.sendToTarget();
            }
        }

        @Override
        public void onWearableAppUninstallResultReceived(String nodeId, String bPackageName, int packageGroup, int result) throws RemoteException {
            Log.i(TAG, "onWearableAppUninstallResultReceived(" + bPackageName + ", " + packageGroup + ", " + result + ")");
            Message msg = Message.obtain();
            msg.obj = bPackageName;
            switch (packageGroup) {
                case 2:
                    // Results 1 and 3 each have their own code, and any other result falls to the
                    // group's second code. 1998 is the result-3 code for every group.
                    msg.what = (result == 1) ? 1990 : (result == 3) ? 1998 : 1991;
                    break;
                case 3:
                    msg.what = (result == 1) ? 1992 : (result == 3) ? 1998 : 1993;
                    if (mUninstallWappHandler != null) mUninstallWappHandler.sendMessage(msg);
                    else Log.i(TAG, "mUninstallWappHandler is null; can not update uninstall progress UI.");
                    break;
                case 4:
                    msg.what = (result == 1) ? 1994 : (result == 3) ? 1998 : 1995;
                    if (mUninstallFontHandler != null) mUninstallFontHandler.sendMessage(msg);
                    else Log.i(TAG, "mUninstallFontHandler is null; can not update uninstall progress UI.");
                    break;
                case 5:
                    msg.what = (result == 1) ? 1996 : (result == 3) ? 1998 : 1997;
                    break;
                case 6:
                    msg.what = (result == 1) ? 1999 : (result == 3) ? 1998 : 2000;
                    if (mUninstallIMEHandler != null) mUninstallIMEHandler.sendMessage(msg);
                    else Log.i(TAG, "mUninstallIMEHandler is null; can not update uninstall progress UI.");
                    break;
                default:
                    // 1989 marks a package group that is not known here. The check below never
                    // posts it.
                    msg.what = 1989;
                    break;
            }

            if (msg.what != 1989) {
                Log.i(TAG, "onWearableAppUninstallResultReceived() - send msg.what : " + msg.what);
                if (mUninstallHandler != null) mUninstallHandler.sendMessage(msg);
                else Log.i(TAG, "mUninstallHandler is null; can not update uninstall progress UI.");
            } else {
                Log.i(TAG, "Uninstalled package-group could not be determined.");
            }
        }

        @Override
        public void setWidgetStressValue(String widgetStressPref) {
            Log.i(TAG, " setWidgetStressValue() isWidgetStressPresent: " + widgetStressPref);
            // The value is written to the widgets_app_pref file through the application context,
            // not mContext. No handler is told.
            HostManagerUtils.putPrefString(HostManagerApplication.getAppContext(),
                    "widgets_app_pref", "is_stress_widget", widgetStressPref);

        }

        @Override
        public void onChangedProgressUpdate(int progress) throws RemoteException {
            Log.i(TAG, "onChangedProgressUpdate progress: " + progress);
            // mUpdateFotaProgress codes in this stub are: 0 progress, 1 current view, 2 dialog, 3
            // connection dialog, 4 transfer progress in a Bundle, 5 finish and 6 error.
            if (mUpdateFotaProgress != null) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.arg1 = progress;
                mUpdateFotaProgress.sendMessage(msg);
            } else Log.i(TAG, "onChangedProgressUpdate mUpdateFotaProgress is NULL!!");

        }

        @Override
        public void updateCurrentView(int progressStaus) throws RemoteException {
            Log.i(TAG, "updateCurrentView : [progressStatus:" + progressStaus + "]");
            if (mUpdateFotaProgress != null) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = progressStaus;
                mUpdateFotaProgress.sendMessage(msg);
            } else Log.i(TAG, "updateCurrentView mUpdateFotaProgress is NULL!!");
        }

        @Override
        public void showSelectedDialog(int dialogType) throws RemoteException {
            Log.i(TAG, "updateCurrentView : [dialogType:" + dialogType + "]");
            if (mUpdateFotaProgress != null) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = dialogType;
                mUpdateFotaProgress.sendMessage(msg);
            } else Log.i(TAG, "showSelectedDialog mUpdateFotaProgress is NULL!!");

            // mUpdateFotaSettingsHandler codes are: 2 dialog, 3 last check time text, 4 start
            // progress, 5 finish and 6 up-to-date view.
            if (mUpdateFotaSettingsHandler != null) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = dialogType;
                mUpdateFotaSettingsHandler.sendMessage(msg);
            } else Log.i(TAG, "showSelectedDialog mUpdateFotaSettingsHandler is NULL!!");

            if (mHomeFotaHandler != null) {

                // This is reached only when mHomeFotaHandler is set. Returning for -1 also skips
                // the 21 check below, which cannot match -1. The progress and settings handlers
                // above still get the -1.
                if (dialogType == -1)
                    return;

                Message msg = Message.obtain();
                // mHomeFotaHandler codes are: 3 start progress, 4 transfer progress, 5 finish, and
                // 9 for both dialog types and error IDs.
                msg.what = 9;
                msg.arg1 = dialogType;
                mHomeFotaHandler.sendMessage(msg);
            } else Log.i(TAG, "showSelectedDialog mHomeFotaHandler is NULL!!");

            // After all handlers have been told, dialog type 21 also closes activities through
            // ActivityStackManager, passing MainInfoActivity's simple name.
            if (dialogType == 21) {
                Log.i(TAG, "showSelectedDialog FORCE_FOTA_UPDATE_HOME_DIALOG finish everyone");
                ActivityStackManager.getInstance().finishAllActivity(MainInfoActivity.class
                        .getSimpleName());
            }
        }

        @Override
        public void showConnectionDialog(int visibilty) {
            Log.i(TAG, "showConnectionDialog : [visibility:" + visibilty + "]");
            if (mUpdateFotaProgress != null) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.arg1 = visibilty;

                mUpdateFotaProgress.sendMessage(msg);
            } else Log.i(TAG, "showConnectionDialog mUpdateFotaProgress is NULL!!");

        }

        @Override
        public void setFileTransferProgress(float transferProgress) {
            Log.i(TAG, "setFileTransferProgress : [progress:" + transferProgress + "]");

            // One Bundle is attached to both the progress and home messages, so both handlers read
            // the same object.
            Bundle mBundle = new Bundle();
            if (mUpdateFotaProgress != null) {
                Message msg = Message.obtain();
                msg.what = 4;
                mBundle.putFloat("progress", transferProgress);
                msg.setData(mBundle);
                mUpdateFotaProgress.sendMessage(msg);
            } else Log.i(TAG, "setFileTransferProgress mUpdateFotaProgress is NULL!!");

            if (mHomeFotaHandler != null) {
                Message msg = Message.obtain();
                msg.what = 4;
                mBundle.putFloat("progress", transferProgress);
                msg.setData(mBundle);
                mHomeFotaHandler.sendMessage(msg);
            } else Log.i(TAG, "setFileTransferProgress mHomeFotaHandler is NULL!!");
        }

        @Override
        public void sendErrorToPlugin(int errorID) {
            Log.i(TAG, "sendErrorToPlugin : [errorCode:" + errorID + "]");
            if (mUpdateFotaProgress != null) {
                Message msg = Message.obtain();
                msg.what = 6;
                msg.arg1 = errorID;
                mUpdateFotaProgress.sendMessage(msg);
            } else Log.i(TAG, "sendErrorToPlugin mUpdateFotaProgress is NULL!!");
            if (mHomeFotaHandler != null) {
                Message msg = Message.obtain();
                // Errors share what 9 with showSelectedDialog on the home handler, so the home
                // screen receives an error ID where it otherwise receives a dialog type.
                msg.what = 9;
                msg.arg1 = errorID;
                mHomeFotaHandler.sendMessage(msg);
            } else Log.i(TAG, "sendErrorToPlugin mHomeFotaHandler is NULL!!");
            if (mFotaFilesErrorHandler != null) {
                Message msg = Message.obtain();
                msg.what = 6;
                msg.arg1 = errorID;
                mFotaFilesErrorHandler.sendMessage(msg);
            } else Log.i(TAG, "sendErrorToPlugin mFotaFilesErrorHandler is NULL!!");

        }

        @Override
        public void sendFinishActivitySignal() {
            Log.i(TAG, "sendFinishActivitySignal");

            if (mUpdateFotaProgress != null) {
                Message msg = Message.obtain();
                msg.what = 5;

                mUpdateFotaProgress.sendMessage(msg);
            } else Log.i(TAG, "sendFinishActivitySignal mUpdateFotaProgress is NULL!!");

            if (mUpdateFotaSettingsHandler != null) {
                Message msg = Message.obtain();
                msg.what = 5;

                mUpdateFotaSettingsHandler.sendMessage(msg);
            } else Log.i(TAG, "sendFinishActivitySignal mUpdateFotaSettingsHandler is NULL!!");
            if (mHomeFotaHandler != null) {
                Log.i(TAG, "Going to send the finish fota signal to the handler");
                Message msg = Message.obtain();
                msg.what = 5;
                // Every message still pending on the home handler, such as queued progress or
                // dialog requests, is dropped first, so nothing queued earlier is handled after
                // the finish signal.
                mHomeFotaHandler.removeCallbacksAndMessages(null);
                mHomeFotaHandler.sendMessage(msg);
            } else Log.i(TAG, "sendFinishActivitySignal mHomeFotaHandler is NULL!!");
        }

        @Override
        public void updateLastVersionCheckTimeText() {
            Log.i(TAG, "updateLastVersionCheckTimeText");
            if (mUpdateFotaSettingsHandler != null) {
                Message msg = Message.obtain();
                msg.what = 3;

                mUpdateFotaSettingsHandler.sendMessage(msg);
            } else Log.i(TAG, "updateLastVersionCheckTimeText mUpdateFotaSettingsHandler is NULL!!");

        }

        @Override
        public void startProgressActivity(int progressType) {
            Log.i(TAG, "startProgressActivity");

            if (mUpdateFotaSettingsHandler != null) {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.arg1 = progressType;
                mUpdateFotaSettingsHandler.sendMessage(msg);
            } else Log.i(TAG, "startProgressActivity mUpdateFotaSettingsHandler is NULL!!");

            if (mHomeFotaHandler != null) {
                Message msg = Message.obtain();
                msg.what = 3;
                msg.arg1 = progressType;
                mHomeFotaHandler.sendMessage(msg);
            } else Log.i(TAG, "startProgressActivity mHomeFotaHandler is NULL!!");

        }

        @Override
        public void watchfaceVersionChanged() {

            if (mWatchfaceEventHandler != null) {
                // This posts what 1 with no data.
                mWatchfaceEventHandler.sendEmptyMessage(1);
            } else {
                Log.i(TAG, "mWatchfaceEventHandler null");
            }
        }

        @Override
        public void showLatestUptodateFragment() {
            Log.i(TAG, "showLatestUptodateFragment");

            if (mUpdateFotaSettingsHandler != null) {
                Message msg = Message.obtain();
                msg.what = 6;

                mUpdateFotaSettingsHandler.sendMessage(msg);
            } else Log.i(TAG, "showLatestUptodateFragment mUpdateFotaSettingsHandler is NULL!!");

        }

        @Override
        public void onHandWashDataSyncAck(boolean status) {
            Log.i(TAG, "onHandWashDataSyncAck: success: " + status);
            if (mHandWashHMAckListener != null) {
                // The ack is delivered directly on the calling binder thread, not through a
                // Handler.
                mHandWashHMAckListener.onHandWashDataSyncAck(status);
            } else {
                Log.i(TAG, "onHandWashDataSyncAck: listener null!");
            }
        }

        // This callback is accepted and ignored.
        @Override
        public void onGetWearableStatus(List<DeviceInfo> list) throws RemoteException {

        }

        @Override
        public void sendConnectionMessageToApp(String nodeId, String modelNumber, int connectedDevType, int rectDeviceType, int connectedDevModel, String deviceInfo, String rectDevNodeId, String connectedProfileInfo) throws RemoteException {

        }

        @Override
        public void onSHealthSupportInfo(Bundle bundle) throws RemoteException {

        }
    };
}
