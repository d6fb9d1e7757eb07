/*
 * Serves as the plugin's client of a host manager service and as the receiver of that service's
 * callbacks, using the inherited mIUHostManager binder for outgoing calls. Most outgoing methods
 * check that the binder is present, forward their arguments, swallow RemoteException and return a
 * fixed default such as null, false, 0, -1 or an empty string. Incoming calls land on the
 * mIHMListener stub, which is handed to the base class through getHMListener. Each callback picks
 * one or more registered Handler fields and posts a Message carrying a what code and, where
 * needed, a Bundle. Screens fill those fields through the set… methods, one handler per field, so
 * the last registration wins and an empty field means that receiver is skipped. getInstance keeps
 * a single shared instance in a static slot of the base class.
 */
package com.samsung.android.modenplugin;

import android.os.Handler;
import com.samsung.android.modenplugin.activity.handwash.IHandWashHMAckCallback;
import com.samsung.android.modenplugin.activity.labs.LabResponseHandler;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.samsung.android.modenplugin.activity.hometab.TipsSetting;
import com.samsung.android.modenplugin.activity.setting.CallforwardingUtil;
import com.samsung.android.modenplugin.commonui.UnknownSourceInstallDialog;
import com.samsung.android.modenplugin.constant.GlobalConst;
import com.samsung.android.modenplugin.maininfo.MainInfoActivity;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.DigitalDateStrPreference;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import java.util.ArrayList;
import java.util.List;
import android.os.Looper;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import java.io.IOException;
import android.bluetooth.BluetoothProfile;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.aidl.HandWashData;
import com.samsung.android.hostmanager.aidl.RoamingEventListener;
import com.samsung.android.hostmanager.aidl.SUOTAData;

/**
 * Extends BaseHostManagerInterface, which supplies mIUHostManager, mContext,
 * mHostManagerInterface, init, disconnect, connectCallbackLocal and lastRequestedConnType; none of
 * these are declared in this class, and this class only reads or calls them.
 */
public class HostManagerInterface extends BaseHostManagerInterface {
  private final static String TAG = "HostManagerInterface";


  /**
   * onGearAppsForYouInfo and onGearWatchFaceInfo both post this what code to different handlers,
   * so a receiver tells the two events apart by which slot it was registered in, not by the code.
   */
  public static final int REFRESH_APPS_WHAT = 100;
  private static final int DB_CONNECTED = 2;
  /**
   * These codes are posted to mRestoreHandler: 4098 with the progress Bundle from
   * onRestoreProgressUpdate, 4099 from onSystemRestoreComplete, and 4100 with the cloud backup
   * list from onCloudBNRInfo.
   */
  public static final int RESTORE_SETTINGS_PROGRESS_UPDATE = 4098;
  public static final int RESTORE_COMPLETE = 4099;
  public static final int SCLOUD_DATA_RECEIVED = 4100;

  /**
   * Result contracts for uninstalls, one per package kind; each register… method stores an
   * instance in the matching public field below and replaces any earlier one.
   */
  public interface wappsUninstallResultReceiver {
    void onWappsUninstallResultReceived(String packageName, int result);
  }

  public interface TTSUninstallResultReceiver {
    void onTTSUninstallResultReceived(String packageName, int result);
  }

  public interface IMEUnistallResultReceiver {
    void onIMEUninstallResultReceived(String packageName, int result);
  }

    public interface FontUninstallResultReceiver {
    void onFontUninstallResultReceived(String packageName, int result);
  }

  /**
   * These fields are filled by the register… methods further down. Only the wapps receiver has an
   * unregister method; the others are cleared by registering null.
   */
  public IMEUnistallResultReceiver imeUnistallResultReceiver;
  public TTSUninstallResultReceiver mTtsUninstallResultReceiver;
  public wappsUninstallResultReceiver mWappsUninstallResultReceiver;
  public FontUninstallResultReceiver mFontUninstallResultReceiver;

  /**
   * APP_SYNC_WHAT goes with onAppSyncInfo and a Boolean obj. APP_INSTALL_WHAT goes with
   * onGearAppsInstall and the installed package name in obj.
   */
  public static final int APP_SYNC_WHAT = 101;
  public static final int APP_INSTALL_WHAT = 102;
  /**
   * Each Handler field here is a single slot filled by its setter. The stub reads the slot when a
   * callback arrives, and an empty slot makes that callback log or do nothing for that receiver
   * while other receivers still get their messages.
   */
  private Handler mConnectListener;
  private Handler mPairedDeviceSetupListener;
  private Handler mSettingsSetupListener;
  private Handler mMainActivitySetupListener;
  private Handler mSmartManagerSetupListener;
  private Handler mConnectSetupListener;
  private Handler mBackupRestoreListener;
  private Handler mRestoreListener;
  private Handler mRestoreHandler;
  /**
   * Static, unlike the other handlers, so one value is shared by every instance and whichever
   * instance sets it last wins for all. Bound to the main looper, so anything posted here runs on
   * the UI thread, whichever thread posts it.
   */
  public static Handler mDisconnectHandler = new Handler(Looper.getMainLooper());
  private Handler mRamCleanedListener;
  private Handler mListUpdateListener;
  private Handler mMyAppsSetupListener;
  private Handler mFontsSetupListener;
  private Handler mSettingListener;
  private Handler mMainPageListener;
  private Handler mConnectionsGroupListener;
  private Handler mAppsPageListener;
  private Handler mMyAppsXMLSetupListener;
  private Handler mIMESetupListener;
    private Handler mUninstallHandler;
  private Handler mUpdateBadgeHandler;
  private Handler mSettingsFotaBadgeHandler;
  private Handler mHomeFotaHandler;
  private Handler mUpdateFotaProgress;
  private Handler mUninstallIMEHandler;
  private Handler mUninstallWappHandler;
  private Handler mUninstallFontHandler;
  private Handler mLocationHandler;
  private Handler mClockSettingsMainListener;
  private Handler mSetDateStringListener;
  private Handler mUPSHandlerListener;

    private Handler mOperatorInfoDataHandler;
  private Handler mUpdateFOTABadgeCountHandler;
  private Handler mFotaFilesErrorHandler;
  private Handler mUpdateFotaSettingsHandler;
  private Handler mNotiTickerListener;
  private Handler mWatchfaceEventHandler;
  private Handler mWaitForOperatorInfoHandler;

    private Handler mCallForwardingListener;
  private Handler mADTCheckListener;
  private Handler mSmartManagerInfoListener;
  private Handler mSmartManagerBatteryListener;
  private Handler mRamUsageSetupListener;
  private Handler mBatteryUsageSetupListener;
  private Handler mSmartManagerBatteryDetailListener;
  private Handler mBatteryCardInfoListener;
  private Handler mCMScanFinishedSetupListener;
  private Handler mCMDeviceScanResultSetupListener;
  private Handler mCMBondStateChangedSetupListener;
  /**
   * A second bond-state slot, so two screens can follow the same bond change at once. Both slots
   * get code 100 with the same Bundle contents.
   */
  private Handler mCMBondStateChangedSetupListener2;
  private Handler syncGearAppsForYouInfoListener;
  private Handler syncGearWatchFaceInfoListener;
  private Handler syncAppsyncCompletedInfoListener;

    private Handler syncAppSuggestion;
  private Handler mFindMyWearableSetupListener;
  private Handler mLocaleChangedSetupListener;
  private Handler mControlRemotelyFMGSetupListener;
  /**
   * This listener is called directly rather than through a Handler, so onHandWashDataSyncAck runs
   * on whatever thread delivered the binder call.
   */
  private IHandWashHMAckCallback mHandWashHMAckListener;
  /**
   * sendWearableRequestToAppWithIntData assigns this field to a Handler variable, which makes it a
   * Handler subclass. It receives the lab cc status and cc capability codes.
   */
  private LabResponseHandler mLabResponseHandler;

    /**
     * This binder stub is given to the service. When the service runs in another process, its
     * calls arrive on binder threads, so each method only packs its arguments into a Message and
     * leaves the UI work to the looper of the target Handler. The methods are independent of one
     * another and share only the outer class's handler fields.
     */
    private final IHostManagerListener mIHMListener = new IHostManagerListener.Stub() {
        // This is the only field of the stub itself. The install-related callbacks post to it with
        // codes 1981 to 1986.
        private Handler mInstallHandler;

        @Override
        public void reservedListener03() {

        }

        // Sends the same status to two handlers, the settings handler and the smart manager info
        // handler. Both use key WearableStorageInfo and code
        // GlobalConst.JSON_MESSAGE_SETTING_GEAR_STORAGE_GEAR_RESPONSE. Each handler gets its own
        // Message and Bundle, because one Message instance cannot sit in two queues.
        @Override
        public void onWearableStatusInfo(WearableStatusInfo wearableStatusInfo)
                throws RemoteException {
            Log.i(TAG, "onWearableStatusInfo() called from HostManager backend app");

            if (mSettingsSetupListener != null) {
                Message msg = Message.obtain(mSettingsSetupListener, GlobalConst.JSON_MESSAGE_SETTING_GEAR_STORAGE_GEAR_RESPONSE);
                Bundle data = new Bundle();
                data.putParcelable("WearableStorageInfo", wearableStatusInfo);
                msg.setData(data);
                msg.sendToTarget();
            } else {
                Log.i(TAG, "mSettingsSetupListener is null, can't call setInstallingState()");
            }
            if (mSmartManagerInfoListener != null) {
                Message msg = Message.obtain(mSmartManagerInfoListener, GlobalConst.JSON_MESSAGE_SETTING_GEAR_STORAGE_GEAR_RESPONSE);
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
                Message.obtain(mInstallHandler, 1983, state, -1).sendToTarget();
            } else Log.i(TAG, "mInstallHandler is null, can't call setConnectedState()");
        }

        @Override
        public void sendWearableRequestToApp(String nodeId, int requestType) {
            Handler listener = null;

            switch (requestType) {

                // All five call forwarding requests share one handler. The preference check below
                // runs for each of them, even when no handler is registered.
                case GlobalConst.JSON_MESSAGE_STOP_CALLFORWARDING:
                case GlobalConst.JSON_MESSAGE_STOP_READING_CALLFORWARDING:
                case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_AUTO_CFD_FROM_WEARABLE:
                case GlobalConst.JSON_MESSAGE_CALL_FORWARDING_MENU_HIDDEN_STATE_FROM_WEARABLE:
                case GlobalConst.JSON_MESSAGE_CALL_FORWARDING_MENU_REFRESH: {
                    listener = mCallForwardingListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mCallForwardingListener = " + mCallForwardingListener);

                    // Sets callforward_agree_pref to true when auto call forwarding is checked for
                    // this node. getPreferenceWithFilename returns an empty string when the
                    // service is absent or fails. That does not equal "false", so nothing is
                    // written then. For example, a returned "FALSE" with auto forwarding checked
                    // leads to a write of "true", while "" leaves the preference untouched.
                    if ("false".equalsIgnoreCase(getPreferenceWithFilename(nodeId, "gear_number_pref", "callforward_agree_pref")) &&
                            CallforwardingUtil.isCheckedAutoCallForward(nodeId)) {
                        setPreferenceWithFilename(nodeId, "gear_number_pref", "callforward_agree_pref", "true");
                    }

                    break;
                }
                case GlobalConst.JSON_MESSAGE_RECEIVE_CLOCK_PREVIEW_FROM_WEARABLE: {
                    listener = mMainActivitySetupListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mMainActivitySetupListener = " + mMainActivitySetupListener);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_SMART_RELAY_FROM_WEARABLE:
                case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_GESTURE_FROM_WEARABLE:
                case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_NOTI_INDICATOR_FROM_WEARABLE: {
                    listener = mSettingsSetupListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mSettingsSetupListener = " + mSettingsSetupListener);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_REQUEST_STOP_FIND_MY_WEARABLE_DEVICE_FROM_WEARABLE:
                case GlobalConst.JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_DEVICE_ACTIVITY_STARTED_FROM_WEARABLE: {
                    listener = mFindMyWearableSetupListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mFindMyWearableSetupListener = " + mFindMyWearableSetupListener);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_CHANGE_MY_APPS_REORDER_FROM_WEARABLE:
                case GlobalConst.JSON_MESSAGE_MGR_SETTING_APPS_ORDER_TYPE_REQ: {
                    listener = mMyAppsSetupListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mMyAppsSetupListener = " + mMyAppsSetupListener);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_SET_MYAPSS_DATA_FROM_APPSIDE: {
                    listener = mMyAppsXMLSetupListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mLocaleChangedSetupListener = " + mMyAppsXMLSetupListener);
                    break;
                }
                // These two requests can reach three handlers. mConnectListener and
                // mConnectSetupListener are posted to directly here. listener is then overwritten
                // with mMainActivitySetupListener, and the shared post after the switch uses that
                // value. The first assignment of listener only feeds the log line.
                case GlobalConst.JSON_MESSAGE_FINISH_SETUP_WIZARD_FROM_WEARABLE:
                case GlobalConst.JSON_MESSAGE_RESPONSE_READY_FOR_RESTORE_FROM_WEARABLE: {
                    listener = mConnectSetupListener;
                    // getInstance().logging forwards to the service log when the binder is present
                    // and to the local log otherwise.
                    HostManagerInterface.getInstance().logging(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mConnectSetupListener = " + mConnectSetupListener);
                    if (mConnectListener != null) {
                        Log.i(TAG, "mConnectListener called");
                        Message.obtain(mConnectListener, requestType).sendToTarget();
                    }
                    if (mConnectSetupListener != null) {
                        Log.i(TAG, "mConnectSetupListener called");
                        Message.obtain(mConnectSetupListener, requestType).sendToTarget();
                    }
                    listener = mMainActivitySetupListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mMainActivitySetupListener = " + mMainActivitySetupListener);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_CHANGE_FONT_FROM_WEARABLE: {
                    listener = mFontsSetupListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mFontsSetupListener = " + mFontsSetupListener);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_UPDATE_QM_LIST_REQ_FROM_WEARABLE:
                    listener = mListUpdateListener;
                    Log.i(TAG, "SetQMListUpdateRequestToApp() message ID = " + requestType + ", mMyAppsSetupListener = " + mListUpdateListener);
                    break;
                case GlobalConst.JSON_MESSAGE_LOCALE_CHANGED_FROM_WEARABLE:
                    listener = mLocaleChangedSetupListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mLocaleChangedSetupListener = " + mLocaleChangedSetupListener);
                    break;
                default:
                    break;

            }
            // Covers every case except the direct posts in the wizard case above. For the wizard
            // case this is the third post of the same code.
            if (listener != null) {
                Message.obtain(listener, requestType).sendToTarget();
            }

        }

        @Override
        public void sendWearableRequestToAppWithIntData(String nodeId, int requestType, int data) {
            Handler listener = null;

            Bundle bundle = new Bundle();


            switch (requestType) {
                // Notification indicator, gesture and smart relay codes also reach
                // mSettingsSetupListener through the no-data path above. Its handler can therefore
                // get each of these codes either with or without a Bundle key and must handle a
                // missing key.
                case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_NOTI_INDICATOR_FROM_WEARABLE: {
                    listener = mSettingsSetupListener;
                    bundle.putInt("state", data);
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mConnectSetupListener = " + mSettingsSetupListener);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_GESTURE_FROM_WEARABLE: {
                    listener = mSettingsSetupListener;
                    Log.i(TAG, "Interface");
                    bundle.putInt("wakeupvalue", data);
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mConnectSetupListener = " + mSettingsSetupListener);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_SMART_RELAY_FROM_WEARABLE: {
                    listener = mSettingsSetupListener;
                    bundle.putInt("smartrelayvalue", data);
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mConnectSetupListener = " + mSettingsSetupListener);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_MOBILE_NETWORK_FROM_WEARABLE: {
                    // The null check only avoids assigning null. The outcome equals a plain
                    // assignment, because a null listener posts nothing and the Bundle is dropped
                    // either way.
                    if (mSettingsSetupListener != null) {
                        listener = mSettingsSetupListener;
                        bundle.putInt("mobileNetwork", data);
                    }
                    Log.i(TAG, "JSON_MESSAGE_CHANGE_SETTING_MOBILE_NETWORK_FROM_WEARABLE");

                    break;

                }
                case GlobalConst.JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE: {
                    Log.i(TAG, "JSON_MESSAGE_CHANGE_UPS_STATE_FROM_WEARABLE = ");
                    // finishAllActivity is called with MainInfoActivity's simple name before
                    // routing. This happens whether or not mUPSHandlerListener is set.
                    ActivityStackManager.getInstance().finishAllActivity(MainInfoActivity.class.getSimpleName());
                    listener = mUPSHandlerListener;
                    bundle.putInt("state", data);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_ALERTSTART_FROM_WEARABLE: {
                    listener = mFindMyWearableSetupListener;
                    bundle.putInt("callState", data);
                    Log.i(TAG, "sendWearableRequestToAppWithIntData() message ID = " + requestType + ", mConnectSetupListener = " + listener);
                    break;
                }
                // Watch face progress goes to the main activity handler, which also receives clock
                // previews and wizard codes from the no-data path, so it must switch on the code.
                case GlobalConst.JSON_MESSAGE_WATCH_FACE_PROGESS_UPDATE_FROM_WEARABLE: {
                    Log.i(TAG, "JSON_MESSAGE_WATCH_FACE_PROGESS_UPDATE_FROM_WEARABLE = :" + data);
                    listener = mMainActivitySetupListener;
                    bundle.putInt("progress_value", data);

                    break;
                }

                case GlobalConst.JSON_MESSAGE_CHANGE_HOST_LOCATION_FROM_WEARABLE: {
                    if (mSettingsSetupListener != null) {
                        listener = mSettingsSetupListener;
                        bundle.putInt("state", data);
                    }

                    Log.i(TAG, "JSON_MESSAGE_CHANGE_HOST_LOCATION_FROM_WEARABLE");
                    break;
                }
                case GlobalConst.JSON_MESSAGE_RESPONSE_LAB_CC_STATUS_CHANGED_FROM_WEARABLE: {
                    Log.i(TAG, "JSON_MESSAGE_RESPONSE_LAB_CC_STATUS_CHANGED_FROM_WEARABLE");
                    // Because mLabResponseHandler is a Handler, lab status and capability travel
                    // through the same Message path as every other receiver here. Both use their
                    // own key and the request code as what.
                    listener = mLabResponseHandler;
                    bundle.putInt("ccStatus", data);
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mLabResponseHandler = " + mLabResponseHandler + " ccStatus: " + data);
                    break;
                }

                case GlobalConst.JSON_MESSAGE_RESPONSE_LAB_CC_CAPABILITY_INFO_FROM_WEARABLE: {
                    Log.i(TAG, "JSON_MESSAGE_RESPONSE_LAB_CC_CAPABILITY_INFO_FROM_WEARABLE");
                    listener = mLabResponseHandler;
                    bundle.putInt("ccCapability", data);
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mLabResponseHandler = " + mLabResponseHandler + " ccStatus: " + data);
                    break;
                }
                default:
                    break;
            }

            // One Message per call. The Bundle is attached even when it is empty, so receivers can
            // call getData without a null check.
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

                case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_INCOMING_CALL_FROM_WEARABLE: {
                    listener = mSettingsSetupListener;
                    bundle.putString("incomingCall", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);

                    break;
                }
                case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_CALL_FORWARDING_FROM_WEARABLE: {
                    listener = mSettingsSetupListener;
                    bundle.putString("callForwarding", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_GEAR_NUMBER_FROM_WEARABLE: {
                    listener = mSettingsSetupListener;
                    bundle.putString("wearableNumber", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_PALM_OVER_FROM_WEARABLE: {
                    listener = mSettingsSetupListener;
                    bundle.putString("palmOver", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_PALM_MOTION_SWIPE_CAPTURE_FROM_WEARABLE: {
                    listener = mSettingsSetupListener;
                    bundle.putString("palmSwipe", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                }
                // Sends the data under key RESULT to mLocationHandler. That handler also receives
                // code 6000 from onWearableLocationResultReceived, where RESULT is an int rather
                // than a String, so it must read the key according to the code.
                case 4023: {
                    listener = mLocationHandler;
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mFindMyWearableSetupListener = " + mFindMyWearableSetupListener + ", data =" + data);
                    bundle.putString("RESULT", data);
                    break;
                }

                // Splits data into pairs with parseMultipleData and delivers them twice. The first
                // copy goes to mControlRemotelyFMGSetupListener as code 4014, sent right here. The
                // second goes to mConnectionsGroupListener with requestType after the switch. For
                // data a:1/b:2 both handlers receive a="1" and b="2".
                case GlobalConst.JSON_MESSAGE_3G_CONNECTION_VALUE_SET_FROM_WEARABLE: {
                    Log.i(TAG, "SCS::mConnectionsGroupListener set");
                    listener = mConnectionsGroupListener;
                    Log.i(TAG, "SCS::mConnectionsGroupListener data : " + data);
                    parseMultipleData(bundle, data);
                    if (mControlRemotelyFMGSetupListener != null) {
                        Log.i(TAG, "mControlRemotelyFMGSetupListener JSON_MESSAGE_3G_CONNECTION_VALUE_SET_FROM_WEARABLE msg sent");
                        // Message.obtain() with no target, so the message is sent through the
                        // handler's sendMessage rather than sendToTarget.
                        Message msg = Message.obtain();
                        msg.what = 4014;
                        msg.setData(bundle);
                        mControlRemotelyFMGSetupListener.sendMessage(msg);
                    }
                    break;
                }
                // 9001 and 9002 carry the same isInstalled key, the first to the main page handler
                // and the second to the apps page handler.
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
                // The backup and restore item lists go to two separate slots: backup_items to
                // mBackupRestoreListener and restore_items to mRestoreListener.
                case GlobalConst.JSON_MESSAGE_RESPONSE_BACKUP_ITEMS_FROM_GEAR: {
                    listener = mBackupRestoreListener;
                    bundle.putString("backup_items", data);
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mBackupListener = " + mBackupRestoreListener + " data = " + data);
                    break;
                }
                // No Bundle key is added for the ADT response, so the handler receives only the
                // code.
                case GlobalConst.JSON_MESSAGE_SAFETY_ADT_AVAILABLE_GEAR_RESPONSE: {
                    listener = mADTCheckListener;
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mADTCheckListener =" + mADTCheckListener);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_RESPONSE_RESTORE_ITEMS_FROM_GEAR: {
                    listener = mRestoreListener;
                    bundle.putString("restore_items", data);
                    Log.i(TAG, "sendWearableRequestToApp() message ID = " + requestType + ", mRestoreListener = " + mRestoreListener + " data = " + data);
                    break;
                }
                // The register response goes to the call forwarding handler and the update variant
                // goes to the settings handler. Both use key state.
                case GlobalConst.JSON_MESSAGE_RESPONSE_NUMBERSYNC_REGISTER_FROM_WEARABLE: {
                    listener = mCallForwardingListener;
                    bundle.putString("state", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mCallForwardingListener = " + mCallForwardingListener + " data = " + data);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_UPDATE_NUMBERSYNC_REGISTER_FROM_WEARABLE: {
                    listener = mSettingsSetupListener;
                    bundle.putString("state", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                }

                // Writes the string to DigitalDateStrPreference under digital_date_str before
                // posting. The posted Bundle stays empty, so the handler has to read the
                // preference rather than the Message. Case 1010 does the same for
                // digital_time_str. Both codes arrive at the same handler and differ only in what.
                case 1001: {
                    listener = mSetDateStringListener;
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSetDateStringListener = " + mSetDateStringListener + " data = " + data);
                    DigitalDateStrPreference dateStrPreference = new DigitalDateStrPreference(mContext);
                    dateStrPreference.put("digital_date_str", data);
                    break;
                }
                case 1010: {
                    listener = mSetDateStringListener;
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSetDateStringListener = " + mSetDateStringListener + " data = " + data);
                    DigitalDateStrPreference timeStrPreference = new DigitalDateStrPreference(mContext);
                    timeStrPreference.put("digital_time_str", data);
                    break;
                }
                // The package name goes under pkgName to the clock settings handler.
                case 1002: {
                    listener = mClockSettingsMainListener;
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mClockSettingsMainListener = " + mClockSettingsMainListener + ", data =" + data);
                    bundle.putString("pkgName", data);
                    break;
                }

                // All three codes share key result, so mSettingListener tells them apart only by
                // what.
                case 9900:
                case 9902:
                case 9903: {
                    listener = mSettingListener;
                    bundle.putString("result", data);
                    break;
                }
                // 9901 goes to mSettingsSetupListener, not mSettingListener, under key state.
                case 9901: {
                    listener = mSettingsSetupListener;
                    bundle.putString("state", data);
                    break;
                }
                // The no-data path also routes this code to the same handler. Here the handler
                // receives it with RESULT set.
                case GlobalConst.JSON_MESSAGE_RESPONSE_FIND_MY_WEARABLE_DEVICE_ACTIVITY_STARTED_FROM_WEARABLE: {
                    listener = mFindMyWearableSetupListener;
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mFindMyWearableSetupListener = " + mFindMyWearableSetupListener + ", data =" + data);
                    bundle.putString("RESULT", data);
                    break;
                }
                // No Bundle key is added, so the find-my-wearable handler receives only the reset
                // code.
                case GlobalConst.JSON_MESSAGE_FMG_RESET_GEAR_RESPONSE: {
                    listener = mFindMyWearableSetupListener;
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mFindMyWearableSetupListener = " + listener + ", data =" + data);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_CHANGE_SETTING_PDPRESSING_FROM_WEARABLE: {
                    listener = mSettingsSetupListener;
                    bundle.putString("AppName", data);
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mSettingsSetupListener = " + mSettingsSetupListener + " data = " + data);
                    break;
                }

                // The lock response and the random response reach the same handler under keys
                // RESULT and RANDOM. That handler also gets code 4014 from the 3G case.
                case GlobalConst.JSON_MESSAGE_FMG_LOCK_GEAR_RESPONSE: {
                    listener = mControlRemotelyFMGSetupListener;
                    Log.i(TAG, "sendWearableRequestToAppWithStringData() message ID = " + requestType + ", mControlRemotelyFMGSetupListener = " + listener + ", data =" + data);
                    bundle.putString("RESULT", data);
                    break;
                }
                case GlobalConst.JSON_MESSAGE_FMG_LOCK_GEAR_RAND_RESPONSE: {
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
            // Input without a slash is ignored entirely, so a single pair such as a:1 stores
            // nothing. Each segment must split into exactly two parts. a:1/b:2 stores both,
            // a:1:2/b:2 stores only b, and a:/b:2 stores only b because String.split drops the
            // trailing empty string. A repeated key overwrites the earlier value.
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

        private void sendCMBountStateToApp(Handler handler, Bundle bundle) {
            // Either slot may be empty, and this return skips it without affecting the other.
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
                Message msg = Message.obtain(mRestoreHandler, RESTORE_SETTINGS_PROGRESS_UPDATE);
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
                Message.obtain(mRestoreHandler, RESTORE_COMPLETE).sendToTarget();
            }
            // Add rating and feedback setting
            if (mContext != null) {
                int RATING_DELTA_COUNT = 2;
                boolean RATING_NEED_CHECK = true;
                AppRatingSettings.addCount(mContext, RATING_DELTA_COUNT, RATING_NEED_CHECK);
                TipsSetting.setFlag(mContext, false, 4);
            }
        }

        @Override
        public void onClockUninstallResultReceived(String nodeId, String bPackageName, int result) throws RemoteException {
            Log.i(TAG, "onClockUninstallResultReceived -- reson : " + result + ", bPackageName: " + bPackageName);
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
                Message msg = syncGearAppsForYouInfoListener.obtainMessage(REFRESH_APPS_WHAT, refreshNeeded);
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
                Message msg = syncAppSuggestion.obtainMessage(APP_INSTALL_WHAT, installedPackageName);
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
                Message msg = syncGearWatchFaceInfoListener.obtainMessage(REFRESH_APPS_WHAT, refreshNeeded);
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
                Message msg = syncAppsyncCompletedInfoListener.obtainMessage(APP_SYNC_WHAT, openwebStore);
                syncAppsyncCompletedInfoListener.sendMessage(msg);
            } else {
                Log.i(TAG, " onAppSyncInfo() listener NULL");
            }
        }

        @Override
        public void onUpdateBadgeRecevied(int applistCount, String status) throws RemoteException {
            Log.i(TAG, "onUpdateBadgeRecevied : [Count:" + applistCount + "]result:" + status + "]");

            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = applistCount;

            if (mUpdateBadgeHandler != null) mUpdateBadgeHandler.sendMessage(msg);
            else Log.i(TAG, "mUninstallHandler is null");


        }

        @Override
        public void onUpdateFOTABadgeCount(int updateCount) throws RemoteException {
            Log.i(TAG, "onUpdateFOTABadgeCount : [badgeCount:" + updateCount + "] Handler: " + mUpdateFOTABadgeCountHandler);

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
                msg.what = SCLOUD_DATA_RECEIVED;
                Bundle data = new Bundle();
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
                msg.what = 2;
                msg.sendToTarget();
            }
        }

        @Override
        public void onWearableAppUninstallResultReceived(String nodeId, String bPackageName, int packageGroup, int result) throws RemoteException {
            Log.i(TAG, "onWearableAppUninstallResultReceived(" + bPackageName + ", " + packageGroup + ", " + result + ")");
            Message msg = Message.obtain();
            // The package name is set for every outcome here, including failures. This differs
            // from the per-kind callbacks above, which send failures without obj.
            msg.obj = bPackageName;
            switch (packageGroup) {
                case 2:
                    msg.what = (result == 1) ? 1990 : (result == 3) ? 1998 : 1991;
                    break;
                case 3:
                    msg.what = (result == 1) ? 1992 : (result == 3) ? 1998 : 1993;
                    // Message.obtain(msg) makes a copy because the original is sent again below,
                    // and one Message cannot be queued twice.
                    if (mUninstallWappHandler != null) mUninstallWappHandler.sendMessage(Message.obtain(msg));
                    else Log.i(TAG, "mUninstallWappHandler is null; can not update uninstall progress UI.");
                    break;
                case 4:
                    msg.what = (result == 1) ? 1994 : (result == 3) ? 1998 : 1995;
                    if (mUninstallFontHandler != null) mUninstallFontHandler.sendMessage(Message.obtain(msg));
                    else Log.i(TAG, "mUninstallFontHandler is null; can not update uninstall progress UI.");
                    break;
                case 5:
                    msg.what = (result == 1) ? 1996 : (result == 3) ? 1998 : 1997;
                    break;
                case 6:
                    msg.what = (result == 1) ? 1999 : (result == 3) ? 1998 : 2000;
                    if (mUninstallIMEHandler != null) mUninstallIMEHandler.sendMessage(Message.obtain(msg));
                    else Log.i(TAG, "mUninstallIMEHandler is null; can not update uninstall progress UI.");
                    break;
                default:
                    msg.what = 1989;
                    break;
            }

            // 1989 marks an unknown group. The obtained msg is then not sent anywhere.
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
            HostManagerUtils.putPrefString(HostManagerApplication.getAppContext(),
                    "widgets_app_pref", "is_stress_widget", widgetStressPref);

        }

        // mUpdateFotaProgress uses what codes 0 to 6 across these callbacks: 0 progress, 1 current
        // view status, 2 dialog type, 3 connection dialog visibility, 4 transfer progress as a
        // float, 5 finish and 6 error. arg1 carries the int value where there is one.
        @Override
        public void onChangedProgressUpdate(int progress) throws RemoteException {
            Log.i(TAG, "onChangedProgressUpdate progress: " + progress);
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

            if (mUpdateFotaSettingsHandler != null) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1 = dialogType;
                mUpdateFotaSettingsHandler.sendMessage(msg);
            } else Log.i(TAG, "showSelectedDialog mUpdateFotaSettingsHandler is NULL!!");

            if (mHomeFotaHandler != null) {

                if (dialogType == -1)
                    return;

                Message msg = Message.obtain();
                msg.what = 9;
                msg.arg1 = dialogType;
                mHomeFotaHandler.sendMessage(msg);
            } else Log.i(TAG, "showSelectedDialog mHomeFotaHandler is NULL!!");

            // For the value the log calls FORCE_FOTA_UPDATE_HOME_DIALOG, finishAllActivity is
            // called with MainInfoActivity's simple name after the posts are queued.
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
                // removeCallbacksAndMessages(null) first drops every pending message and runnable
                // on the home handler. Progress or dialog messages still queued there are
                // discarded, so the finish signal is the next thing it handles.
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
                mHandWashHMAckListener.onHandWashDataSyncAck(status);
            } else {
                Log.i(TAG, "onHandWashDataSyncAck: listener null!");
            }
        }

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

    /**
     * Creates the shared instance lazily in the base class's static slot, using double-checked
     * locking. The instanceof test also replaces a slot that holds another
     * BaseHostManagerInterface subclass, which makes the cast at the end valid. The outer test
     * avoids the lock once the slot is right. The inner test stops two threads that both passed
     * the outer test from each creating an instance.
     */
    public static HostManagerInterface getInstance() {
        Log.i(TAG, "HostManagerInteface instance: " + mHostManagerInterface);
        if (mHostManagerInterface == null || !(mHostManagerInterface instanceof HostManagerInterface)) {
            synchronized (HostManagerInterface.class) {
                if (mHostManagerInterface == null || !(mHostManagerInterface instanceof HostManagerInterface)) {
                    Log.i(TAG, "Creating new Instace");
                    mHostManagerInterface = new HostManagerInterface();
                }
            }
        }
        return (HostManagerInterface) mHostManagerInterface;
    }

    /**
     * Returns the service's answer, or false after a RemoteException. There is no null check, so
     * this needs a bound service; otherwise the caller receives a NullPointerException.
     */
    public boolean backupWearable(String peerID, String filePath, int backupOption) {
        boolean result = false;
        try {
            result = mIUHostManager.backupWearable(peerID, filePath, backupOption);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Needs a bound service; only RemoteException is caught here.
     */
    public void removeInstallingTizenApp(String packageName) {
        Log.i(TAG, ": removeInstallingTizenApp()");
        try {
            mIUHostManager.removeInstallingTizenApp(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when the binder is absent and when the call fails, so callers cannot tell
     * "unsupported" from "unknown".
     */
    public boolean isFeatureSupported (String peerID, int feature) {
        boolean isSupported = false;
        Log.i(TAG, "isFeatureSupported: feature: " + feature);
        try {
            if (mIUHostManager != null) {
                isSupported = mIUHostManager.isFeatureSupported(peerID, feature);
                Log.i(TAG, "isFeatureSupported: supported: " + isSupported);
            } else {
                Log.i(TAG, "isFeatureSupported: iuhostmanager null!") ;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "isFeatureSupported: ", e);
        }
        return isSupported;
    }

    /**
     * Returns 0 after a RemoteException. There is no null check, so this needs a bound service.
     */
    public long getInstallingTizenTimeStamp(String packageName) {
        Log.i(TAG, ": getInstallingTizenTimeStamp()");
        long installingTizenTimeStamp = 0;
        try {
            installingTizenTimeStamp = mIUHostManager.getInstallingTizenTimeStamp(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return installingTizenTimeStamp;
    }

    /**
     * Returns null when the binder is absent or either exception is caught. getWearableStatus and
     * getAllWearableStatus follow the same rule, so callers must handle null.
     */
    public DeviceInfo getHostStatus() {
        Log.i(TAG, "ST::getHostStatus()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getHostStatus();
            } else {
                Log.e(TAG, "ST::getHostStatus::mIUHostManager is null");
            }
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    @Override
    public DeviceInfo getWearableStatus(String peerID) {
        Log.i(TAG, "ST::getWearableStatus()::deviceID=" + peerID);
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableStatus(peerID);
            } else {
                Log.e(TAG, "ST::getWearableStatus::mIUHostManager is null");
            }
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    public List<DeviceInfo> getAllWearableStatus() {
        Log.i(TAG, "ST::getAllWearableStatus()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getAllWearableStatus();
            } else {
                Log.e(TAG, "ST::getAllWearableStatus::mIUHostManager is null");
            }
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    /**
     * The boolean is the service's own return value. false also covers an absent binder or a
     * failed call.
     */
    public boolean getWearableInfo() {
        Log.i(TAG, "ST::getWearableInfo()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableInfo();
            } else {
                Log.e(TAG, "ST::getWearableInfo::mIUHostManager is null");
            }
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return false;
    }

    public boolean getBatteryInfoForCard(String peerID) {
        Log.i(TAG, " inside getbatteryInfoForCard()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getBatteryInfoForCard(peerID);
            } else {
                Log.e(TAG, "ST::getBatteryInfoForCard::mIUHostManager is null");
            }
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return false;
    }

    public boolean getWearableBatteryUsageInfo() {
        Log.i(TAG, "ST::getWearableBatteryUsageInfo()");
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getWearableBatteryUsageInfo();
            } else {
                Log.e(TAG, "ST::getWearableBatteryUsageInfo::mIUHostManager is null");
            }
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return false;
    }

    /**
     * When the binder is absent, this calls init with the application context and still returns
     * null. Data arrives only on a later call, once the binder exists.
     */
    public SettingsSetup getSettingsSetup(String peerID) {
        try {
            if (mIUHostManager != null) {
                return mIUHostManager.getSettingsSetup(peerID);
            }
            Log.i(TAG, "mIUHostManager is null");
            init(HostManagerApplication.getAppContext());
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }
    /**
     * Relies on catching NullPointerException in place of a null check; the result is the same
     * null default.
     */
    public String getDefaultPDgClassName() {
        try {
            return mIUHostManager.getDefaultPDClassName();
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    /**
     * Write only. An absent binder is absorbed by the NullPointerException catch, so the value is
     * then not sent and the caller is not told.
     */
    public void setSettingsSetup(String peerID, String key, String value) {
        try {
            mIUHostManager.setSettingsSetup(peerID, key, value);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    /**
     * The cast assumes the service returns an ArrayList. The list getters in this group return
     * null when the binder is absent or the call fails.
     */
    public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String peerID) {
        Log.i(TAG, "getMyWidgetsSetup deviceID: " + peerID);
        try {
            if(mIUHostManager != null)
                return (ArrayList<MyWidgetsSetup>) mIUHostManager.getMyWidgetsSetup(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    public ArrayList<WidgetOrderList> getMyWidgetOrder(String peerID) {
        try {
            if(mIUHostManager != null)
                return (ArrayList<WidgetOrderList>) mIUHostManager.getMyWidgetOrder(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    public ArrayList<QuickSettingsSetup> getQuickSettingsSetup(String peerID) {
        Log.i(TAG, "getQuickSettingsSetup deviceID: " + peerID);
        try {
            if(mIUHostManager != null)
                return (ArrayList<QuickSettingsSetup>) mIUHostManager.getQuickSettingsSetup(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    public ArrayList<QuickSettingsOrderList> getQuickSettingsListOrder(String peerID) {
        try {
            if(mIUHostManager != null)
                return (ArrayList<QuickSettingsOrderList>) mIUHostManager.getQuickSettingsListOrder(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    public ArrayList<MyAppsSetup> getMyAppsSetup(String peerID) {
        try {
            if(mIUHostManager != null)
                return (ArrayList<MyAppsSetup>) mIUHostManager.getMyAppsSetup(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }

        return null;
    }

    public ArrayList<FontsSetup> getFontsSetup(String peerID) {
        try {
            if(mIUHostManager != null)
                return (ArrayList<FontsSetup>) mIUHostManager.getFontsSetup(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    public ArrayList<TTSSetup> getTTSSetup(String peerID) {
        try {
            if(mIUHostManager != null)
                return (ArrayList<TTSSetup>) mIUHostManager.getTTSSetup(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    public ArrayList<IMESetup> getIMESetup(String peerID) {
        try {
            if(mIUHostManager != null)
                return (ArrayList<IMESetup>) mIUHostManager.getIMESetup(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    public ArrayList<AppsOrderSetup> getAppsOrderSetup(String peerID) {
        try {
            if(mIUHostManager != null)
                return (ArrayList<AppsOrderSetup>) mIUHostManager.getAppsOrderSetup(peerID);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return null;
    }

    /**
     * Setters without a null check rely on the NullPointerException catch. Calling them before
     * binding drops the data without notice.
     */
    public void setMyAppsSetup(String peerID, ArrayList<MyAppsSetup> myAppsSetup) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setMyAppsSetup()");
            mIUHostManager.setMyAppsSetup(peerID, myAppsSetup);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    public void setAppsOrderSetup(String peerID, ArrayList<AppsOrderSetup> appsOrderSetup) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setAppsOrderSetup()");
            mIUHostManager.setAppsOrderSetup(peerID, appsOrderSetup);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    public void setHideAppsInMyAppSetup(String peerID, ArrayList<HideAppsSetup> hideAppsSetup) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setHideAppsInMyAppSetup()");
            mIUHostManager.setHideAppsInMyAppSetup(peerID, hideAppsSetup);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    /**
     * isWearableRequest is passed through so the service can tell a reorder started by the
     * wearable from one started here.
     */
    public void orderMyAppsSetupData(String peerID, boolean isWearableRequest) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::orderMyAppsSetupData()");
            mIUHostManager.orderMyAppsSetupData(peerID, isWearableRequest);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    public void setWidgetsOrderSetup(String peerID, ArrayList<WidgetOrderList> widgetOrderList) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setWidgetsOrderSetup()");
            if(mIUHostManager != null)
                mIUHostManager.setWidgetsOrderSetup(peerID, widgetOrderList);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    public void setQuickSettingsOrderSetup(String peerID, ArrayList<QuickSettingsOrderList> quickSettingsOrderList) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setQuickSettingsOrderSetup()");
            mIUHostManager.setQuickSettingsOrderSetup(peerID, quickSettingsOrderList);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    public void setFontsSetup(String peerID, ArrayList<FontsSetup> fontsSetup) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setFontsSetup()");
            mIUHostManager.setFontsSetup(peerID, fontsSetup);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    public void setIMESetup(String peerID, ArrayList<IMESetup> iMESetup) {
        try {
            Log.i(TAG, "(App)HostManagerInterface.java::setIMESetup()");
            mIUHostManager.setIMESetup(peerID, iMESetup);
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
    }

    /**
     * Each listener setter overwrites one slot. Passing null stops delivery for that slot, and the
     * screen that registers last takes over events from any earlier one.
     */
    public void setConnectSetupListener(Handler handler) {
        Log.i(TAG, "mMainSetupListener");
        mConnectSetupListener = handler;
    }

    public void setConnectListener(Handler handler) {
        Log.i(TAG, "mConnectListener = " + handler);
        mConnectListener = handler;
    }

    public void setMyAppsXMLSetupListener(Handler handler) {
        Log.i(TAG, "mMyAppsXMLSetupListener = " + handler);
        mMyAppsXMLSetupListener = handler;
    }

    public void setLocaleChagnedSetupListener(Handler handler) {
        Log.i(TAG, "mLocaleChangedSetupListener = " + handler);
        mLocaleChangedSetupListener = handler;
    }

    public void setDateStringListener(Handler handler) {
        Log.i(TAG, "setDateStringListener = " + handler);
        mSetDateStringListener = handler;
    }

    public void setMyAppsSetupListener(Handler handler) {
        Log.i(TAG, "mMyAppsSetupListener = " + handler);
        mMyAppsSetupListener = handler;
    }

    public void setUpListUpdateListener(Handler handler) {
        Log.i(TAG, "mListUpdateHandler = " + handler);
        mListUpdateListener = handler;
    }

    public void setMainPageListener(Handler handler) {
        Log.i(TAG, "setMainPageListener = " + handler);
        mMainPageListener = handler;
    }

    public void setAppsPageListener(Handler handler) {
        Log.i(TAG, "setAppsPageListener = " + handler);
        mAppsPageListener = handler;
    }

    public void setFontsSetupListener(Handler handler) {
        Log.i(TAG, "mFontsSetupListener = " + handler);
        mFontsSetupListener = handler;
    }

    public void setIMESetupListener(Handler handler) {
        Log.i(TAG, "mIMESetupListener = " + handler);
        mIMESetupListener = handler;
    }
    public void setCallForwardingListener(Handler handler) {
        Log.i(TAG, "mCallForwardingListener = " + handler);
        mCallForwardingListener = handler;
    }

    public void setOperatorInfoDataHandler(Handler operatorInfoDataHandler) {
        Log.i(TAG, "setOperatorInfoDataHandler = " + operatorInfoDataHandler);
        mOperatorInfoDataHandler = operatorInfoDataHandler;
    }

    public void setSettingsSetupListener(Handler handler) {
        Log.i(TAG, "mSettingsSetupListener = " + handler);
        mSettingsSetupListener = handler;
    }

    /**
     * Clears the slot only if it still holds this handler. A screen being torn down therefore
     * cannot erase the registration of a newer screen that has already replaced it.
     */
    public void removeSmartManagerSetupListener(Handler handler) {
        Log.i(TAG, "removeSmartManagerBatteryCardListener = " + handler);
        if(mSmartManagerSetupListener == handler) {
            Log.i(TAG, "removeSmartManagerBatteryCardListener removing");
            mSmartManagerSetupListener = null;
        }
    }

    public void setSmartManagerBatteryDetailListener(Handler handler) {
        Log.i(TAG, "setSmartManagerBatteryDetailListener = " + handler);
        mSmartManagerBatteryDetailListener = handler;
    }

    /**
     * Same identity check as removeSmartManagerSetupListener, applied to the battery detail slot.
     */
    public void removeSmartManagerBatteryDetailListener(Handler handler) {
        Log.i(TAG, "removeSmartManagerBatteryCardListener = " + handler);
        if(mSmartManagerBatteryDetailListener == handler) {
            Log.i(TAG, "removeSmartManagerBatteryCardListener removing");
            mSmartManagerBatteryDetailListener = null;
        }
    }

    public void setADTCheckListenerListener(Handler testListener) {
        Log.i(TAG, "mADTCheckListener = " + testListener);
        this.mADTCheckListener = testListener;
    }

    public void setBatteryCardInfoListener(Handler testListener) {
        Log.i(TAG, "setBatteryCardInfoListener = " + testListener);
        this.mBatteryCardInfoListener = testListener;
    }

    public void setBatteryUsageSetupListener(Handler testListener) {
        Log.i(TAG, "setBatteryUsageSetupListener = " + testListener);
        this.mBatteryUsageSetupListener = testListener;
    }

    public void setSmartManagerBatteryListener(Handler testListener) {
        Log.i(TAG, "setSmartManagerBatteryListener = " + testListener);
        this.mSmartManagerBatteryListener = testListener;
    }

    public void setConnectionsGroupListener(Handler testListener) {
        Log.i(TAG, "mConnectionsGroupListener = " + testListener);
        this.mConnectionsGroupListener = testListener;
    }

    public void setClockSettingsMainListener(Handler testListener) {
        Log.i(TAG, "mClockSettingsMainListener = " + testListener);
        this.mClockSettingsMainListener = testListener;
    }

    public void setFindMyWearableSetupListener(Handler testListener) {
        Log.i(TAG, "mFindMyWearableSetupListener = " + testListener);
        this.mFindMyWearableSetupListener = testListener;
    }

    public void setControlRemotelyFMGSetupListener(Handler testListener) {
        Log.i(TAG, "mControlRemotelyFMGSetupListener = " + testListener);
        this.mControlRemotelyFMGSetupListener = testListener;
    }

    public void setCMDeviceScanResultSetupListener(Handler testListener) {
        Log.i(TAG, "setCMDeviceScanResultSetupListener = " + testListener);
        this.mCMDeviceScanResultSetupListener = testListener;
    }

    public void setCMScanFinishedSetupListener(Handler testListener) {
        Log.i(TAG, "setCMScanFinishedSetupListener = " + testListener);
        this.mCMScanFinishedSetupListener = testListener;
    }

    /**
     * Fills the first of the two bond-state slots; the second is filled by
     * setCMBondStateChangedSetupListener2, and both receive every bond change.
     */
    public void setCMBondStateChangedSetupListener(Handler testListener) {
        Log.i(TAG, "setCMScanFinishedSetupListener = " + testListener);
        this.mCMBondStateChangedSetupListener = testListener;
    }

    public void setCMBondStateChangedSetupListener2(Handler testListener2) {
        Log.i(TAG, "setCMScanFinishedSetupListener2 = " + testListener2);
        this.mCMBondStateChangedSetupListener2 = testListener2;
    }


    public void setPairedDeviceSetupListener(Handler testListener) {
        Log.i(TAG, "SCS::UI::setPairedDeviceSetupListener = " + testListener);
        this.mPairedDeviceSetupListener = testListener;
    }

    public void setMainActivitySetupListener(Handler testListener) {
        Log.i(TAG, "mMainActivitySetupListener = " + testListener);
        this.mMainActivitySetupListener = testListener;
    }

    public void setUPSHandlerListener(Handler testListener) {
        Log.i(TAG, "setUPSHandlerListener = " + testListener);
        this.mUPSHandlerListener = testListener;
    }

    /**
     * Stores into mBackupRestoreListener, which receives backup_items from the string callback.
     */
    public void setBackupHandlerListener(Handler testListener) {
        Log.i(TAG, "mBackupListener = " + testListener);
        this.mBackupRestoreListener = testListener;
    }

    /**
     * Fills mRestoreListener, which receives restore_items. It is a different slot from
     * mRestoreHandler, which setRestoreListener fills and which receives restore progress and
     * cloud results.
     */
    public void setRestoreHandlerListener(Handler testListener) {
        Log.i(TAG, "mRestoreListener = " + testListener);
        this.mRestoreListener = testListener;
    }

    /**
     * mSettingListener receives codes 9900, 9902 and 9903 and is separate from
     * mSettingsSetupListener.
     */
    public void setSettingHandler(Handler mHandler) {
        Log.i(TAG, "setSettingHandler = " + mHandler);
        this.mSettingListener = mHandler;
    }

    /**
     * Installs a connect callback and then calls init with the application context. When
     * onConnected runs, it schedules disconnect on the shared main-looper handler. deviceID and
     * deviceName are not used, and messageID is only logged.
     */
    protected void connectHostManager(final String deviceID, final int messageID, String deviceName) {
        final String method = "connectHostManager";
        Log.i(TAG, "gearoplugin "+method);
        connectCallbackLocal = new OnConnectedCbLocal() {
            @Override
            public void onConnected() {
                Log.i(TAG, "onConnected()::mIUHostManager.sendJSONDataFromApp() - messageID : " + messageID);
                // Drop the connection again 5 seconds after it has been established
                mDisconnectHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "mDisconnectHandler - disconnect()");
                        HostManagerInterface.this.disconnect(HostManagerApplication.getAppContext());
                    }
                }, 5000L);
            }
        };
        init(HostManagerApplication.getAppContext());
    }

    public void initObserver() {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.initObserver();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only logs; no request is sent.
     */
    public void requestAppinfoAgain(String deviceID, int messageID) {
        Log.i(TAG, "(App)HostManagerInterface.java::requestAppinfoAgain() " + "deviceID = " + deviceID + " messageID = " + messageID);
    }

    /**
     * Reads the current device ID through HostManagerUtils and sends the restore with messageID.
     */
    public void startSystemRestore(int messageID) {
        final String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        Log.i(TAG, "startSystemRestore" + " for deviceId = " + deviceId);
        // Without a current device ID or a bound service the restore cannot be sent to a watch. Failure is
        // reported instead as a broadcast that only receivers holding the unified host manager
        // permission get.
        if (deviceId != null && mIUHostManager != null) {
            try {
                mIUHostManager.startSytemRestore(deviceId, messageID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "startSystemRestore BnR Manager NULL !!!!");
            BroadcastHelper.sendBroadcast(mContext,
                    new Intent("com.samsung.android.hostmanager.SYSTEM_RESTORE_FAILED"),
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        }
    }

    /**
     * Registers mIHMListener under its hashCode as a string before starting the restore, so the
     * progress and completion callbacks have a registered receiver. With no binder it calls init
     * and returns without starting, and the caller must call again later.
     */
    public void startSystemRestore(String deviceId, int messageID) {
        try {
            Log.i(TAG, "Listener" + "::(UHM)IUHostManager.java::registerListener() = " + mIHMListener);

            if (mIUHostManager != null) {
                mIUHostManager.registerListener(String.valueOf(mIHMListener.hashCode()), mIHMListener);
                mIUHostManager.startSytemRestore(deviceId, messageID);
            } else {
                Log.i(TAG, "startSystemRestore mIUHostManager is null- init() calling");
                init(HostManagerApplication.getAppContext());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * With no binder this only logs; no retry happens.
     */
    public void registerGearLogs(String deviceID) {
        Log.i(TAG," TESTingLOG registerGearLogs ");
        try {
            if (mIUHostManager != null) {
                Log.i(TAG," TESTingLOG TRUE-case registerGearLogs ");
                mIUHostManager.registerGearLogs(deviceID);
            } else {
                Log.i(TAG," TESTingLOG registerGearLogs mIUHostManager is null- init() calling");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls init when the binder is absent. The event registration is not retried afterwards.
     */
    public void registerITEventForTpkInstallation(String deviceID) {
        try {
            if (mIUHostManager != null) {
                Log.i(TAG,"registerITEventForTpkInstallation mIUHostManager is not null");
                mIUHostManager.registerITEventForTpkInstallation(deviceID);
            } else {
                Log.i(TAG,"registerITEventForTpkInstallation mIUHostManager is null- init() calling");
                init(HostManagerApplication.getAppContext());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the binder is absent.
     */
    public void startReset(String deviceID) {
        Log.i(TAG, "startReset()");
        try {
            if (mIUHostManager != null) {
                mIUHostManager.startReset(deviceID);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills mRestoreHandler, the target of RESTORE_SETTINGS_PROGRESS_UPDATE, RESTORE_COMPLETE,
     * SCLOUD_DATA_RECEIVED and the cloud finish code 2.
     */
    public void setRestoreListener(Handler hdl) {
        Log.i(TAG, "setRestoreListener = " + hdl);
        this.mRestoreHandler = hdl;
    }

    /**
     * Each register method stores the receiver in its public field and returns true without
     * condition. The return value does not reflect any remote outcome.
     */
    public boolean registerFontUninstallResultReceiver(FontUninstallResultReceiver resultReceiver) {
        Log.i(TAG, "registerTtsUninstallResultReceiver() called");
        mFontUninstallResultReceiver = resultReceiver;
        return true;
    }


    public boolean registerIMEUninstallResultReceiver(IMEUnistallResultReceiver localIMEUnistallResultReceiver) {
        Log.i(TAG, "registerTtsUninstallResultReceiver() called");
        imeUnistallResultReceiver = localIMEUnistallResultReceiver;
        return true;
    }

    public boolean registerTtsUninstallResultReceiver(TTSUninstallResultReceiver resultReceiver) {
        Log.i(TAG, "registerTtsUninstallResultReceiver() called");
        mTtsUninstallResultReceiver = resultReceiver;
        return true;
    }

    public boolean registerWappsUninstallResultReceiver(wappsUninstallResultReceiver resultReceiver) {
        Log.i(TAG, "registerWappsUninstallResultReceiver() called");

        mWappsUninstallResultReceiver = resultReceiver;
        return true;
    }

    public boolean unregisterWappsUninstallResultReceiver() {
        Log.i(TAG, "unregisterWappsUninstallResultReceiver() called");
        mWappsUninstallResultReceiver = null;
        return true;
    }

    /**
     * Supplies the stub to BaseHostManagerInterface. Returning the same final instance every time
     * gives every registration one stable identity.
     */
    @Override
    protected IHostManagerListener getHMListener() {
        Log.i(TAG, "iu::gearoplugin "+"getHMListener = " + mIHMListener);
        return mIHMListener;
    }

    /**
     * Returns null until mContext is set.
     */
    @Override
    protected String getPackageName() {
        if (mContext != null) {
            Log.i(TAG, "iu::mContext.getApplicationContext().getPackageName() = " + mContext.getApplicationContext().getPackageName());
            return mContext.getApplicationContext().getPackageName();
        } else {
            return null;
        }
    }


    /**
     * mUninstallHandler receives every mapped uninstall code. The three handlers below receive
     * copies only for wapps, fonts and IMEs.
     */
    public void setUninstallHandler(Handler mHandler) {
        Log.i(TAG, "setUninstallHandler = " + mHandler);
        this.mUninstallHandler = mHandler;
    }

    public void setUninstallWappHandler(Handler mHandler) {
        this.mUninstallWappHandler = mHandler;
    }

    public void setUninstallFontHandler(Handler mHandler) {
        this.mUninstallFontHandler = mHandler;
    }

    public void setUninstallIMEHandler(Handler mHandler) {
        this.mUninstallIMEHandler = mHandler;
    }


    /**
     * Returns the inherited lastRequestedConnType field.
     */
    public int getLastRequestedConnectionType(){
        return lastRequestedConnType;
    }



    public void setUpdateBadgeHandler(Handler mHandler) {
        this.mUpdateBadgeHandler = mHandler;
    }

    public void setUpdateFOTABadgeCountHandler(Handler mHandler) {
        android.util.Log.i(TAG, "setUpdateFOTABadgeCountHandler inside mHandler: " + mHandler);
        this.mUpdateFOTABadgeCountHandler = mHandler;
    }

    /**
     * Fills mSettingsFotaBadgeHandler, the second receiver of onUpdateFOTABadgeCount.
     */
    public void setInfoTabFotaBadgeListener(Handler mHandler) {
        android.util.Log.i(TAG, "setInfoTabFotaBadgeListener inside mHandler: " + mHandler);
        this.mSettingsFotaBadgeHandler = mHandler;
    }

    /**
     * Fills mUpdateFotaProgress, the main target of FOTA codes 0 to 6.
     */
    public void setUpdateFotaProgressHandler(Handler mHandler) {
        Log.i(TAG, "setUpdateFotaProgressHandler mHandler " + mHandler);
        this.mUpdateFotaProgress = mHandler;
    }

    /**
     * Fills mFotaFilesErrorHandler, which receives only code 6 from sendErrorToPlugin.
     */
    public void setFotaFilesErrorHandler(Handler mHandler) {
        Log.i(TAG, "setFotaFilesErrorHandler mHandler " + mHandler);
        this.mFotaFilesErrorHandler = mHandler;
    }

    /**
     * Fills mHomeFotaHandler, which receives codes 3, 4, 5 and 9.
     */
    public void setUpdateFotaProgHandler(Handler mHandler) {
        Log.i(TAG, "setUpdateFotaProgHandler mHandler " + mHandler);
        this.mHomeFotaHandler = mHandler;
    }

    /**
     * Fills mWatchfaceEventHandler, the target of watchfaceVersionChanged.
     */
    public void setWatchfaceUpdateListener(Handler mHandler) {
        Log.i(TAG, "setUpdateFotaProgHandler mHandler " + mHandler);
        this.mWatchfaceEventHandler = mHandler;
    }

    public void setHandWashListener(IHandWashHMAckCallback testListener) {
        this.mHandWashHMAckListener = testListener;
    }

    public void setLocationHandler(Handler locationHandler){
        this.mLocationHandler = locationHandler;
    }

    public void setLabResponseHandler(LabResponseHandler labResponseHandler) {
        mLabResponseHandler = labResponseHandler;
    }

    public LabResponseHandler getLabResponseHandler() {
        return this.mLabResponseHandler;
    }

    /**
     * No null check or catch. This needs a bound service, and the declared exceptions reach the
     * caller.
     */
    public String getWappListPackageName(String peerAgent, String caller) throws IOException, RemoteException {
        return mIUHostManager.getWappListPackageName(peerAgent, caller);
    }

    private void saveUnknownSourcesPermission(boolean isPermit) {
        Log.i(TAG, "saveUnknownSourcesPermission() called with isPermit=" + isPermit);
        if (mIUHostManager != null) {
            try {
                mIUHostManager.saveUnknownSourcesPermission(isPermit);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "saveUnknownSourcesPermission():: mIUHostManager is null, unknonwn source permission in backend will not be updated.");
        }
    }


    /**
     * The defaults differ by cause: true when the binder is absent, false when the remote call
     * fails.
     */
    public boolean getIsRestoreEulaPassNeededDevice(String deviceID) {
        Log.i(TAG, "getIsRestoreEulaPassNeededDevice() deviceId:"+deviceID);

        if(mIUHostManager == null){
            return true;
        }

        try {
            return mIUHostManager.getIsRestoreEulaPassNeededDevice(deviceID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void updatePreference(String peerAgent, String key, String value) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.updatePreference(peerAgent, key, value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty string, not null, when the binder is absent or the call fails.
     */
    public String getPreference(String peerAgent, String key) {
        if (mIUHostManager != null) {
            try {
                return mIUHostManager.getPreference(peerAgent, key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * No null check and only RemoteException is caught, so an absent binder surfaces as
     * NullPointerException.
     */
    public boolean getPreferenceBoolean(String key) {
        try {
            return mIUHostManager.getPreferenceBoolean(key);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the binder is absent or any exception occurs; the broad Exception catch
     * also covers runtime failures of the call.
     */
    public byte[] getImageByteArray(String deviceId, String imageFileName) {
        Log.i(TAG, "getImageByteArray() imageFileName = " + imageFileName);

        byte[] imageData = null;

        try {
            if (mIUHostManager != null) {
                imageData = mIUHostManager.getImageByteArray(deviceId, imageFileName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageData;
    }

    /**
     * Same as getImageByteArray, with source passed to the service to choose where the image comes
     * from.
     */
    public byte[] getImageData(String deviceId, String imageFileName, String source) {
        Log.i(TAG, "getImageData() imageFileName = " + imageFileName + " type = " + source);

        byte[] imageData = null;

        try {
            if (mIUHostManager != null) {
                imageData = mIUHostManager.getImageData(deviceId, imageFileName, source);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageData;
    }


    /**
     * A null or empty address returns false at once. Without a binder, or when the remote call
     * fails, the answer falls back to HostManagerUtils.getConnectedByDeviceID compared with
     * BluetoothProfile.STATE_CONNECTED, so a result is produced even when the service is
     * unreachable.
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
    
    /**
     * -1 means an absent binder or a failed call, which is distinct from a real count of 0.
     */
    public int getNumberOfContacts(String deviceId) {
        Log.i(TAG, "getNumberOfContacts() deviceID = " + deviceId);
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

    /**
     * Returns null when the binder is absent or the call fails.
     */
    public String getAppSettingString(String deviceId, String settingFileName) {
        Log.i(TAG, "getAppSettingString() settingFileName = " + settingFileName +
                ", deviceID = " + deviceId);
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

    /**
     * The service method takes file name, value and device ID in that order, unlike this method's
     * own parameter order. Keep the mapping when editing either side.
     */
    public void pushResultFileToHM(String deviceId, String settingFileName, String value) {
        Log.i(TAG, "pushSettingFileToHM() settingFileName = " + settingFileName + ", data = "
                + value);
        try {
            if (mIUHostManager != null) {
                mIUHostManager.pushResultFileToHM(settingFileName, value, deviceId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The text input helpers return null or -1 when the binder is absent or the call fails. Their
     * log lines reuse one label, so logs do not show which helper ran.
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

    /**
     * Returns nothing despite the get prefix; it passes the delete for mode and strIndex through
     * to the service.
     */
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

    /**
     * Sends the new body for the entry at strIndex; nothing is returned to confirm it.
     */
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
     * Throws RemoteException to the caller instead of catching it. Only an absent binder is
     * handled, by logging.
     */
    public void setCallRejectOnOff(String deviceId, boolean onOff) throws RemoteException {
        if (mIUHostManager != null) {
            Log.i(TAG, "sendCallRejectSwitchStatusToWMS " + onOff);
            mIUHostManager.setCallRejectOnOff(deviceId, onOff);
        } else {
            Log.i(TAG, " sendMessageListToWMS() mUIHostManager is null");
        }

    }

    /**
     * Needs a bound service; NullPointerException and RemoteException both reach the caller.
     */
    public boolean getCallRejectOnOff(String deviceId) throws RemoteException {
        return mIUHostManager.getCallRejectOnOff(deviceId);
    }

    public void setNotiTicker(Handler listener) {
        Log.i(TAG, "mNotiTickerListener");
        mNotiTickerListener = listener;
    }

    /**
     * Logs an error and does nothing when the binder is absent.
     */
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

    /**
     * Returns false when the binder is absent or the call fails, the same value as a disconnected
     * proxy.
     */
    public boolean getConnectedCMProxyState() {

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

    /**
     * Returns false when the binder is absent or the call fails; the final log shows the value
     * actually returned.
     */
    public boolean getIsfirstConnection() {
        Log.i(TAG, "getIsfirstConnection()");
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

    /**
     * The if has no braces and governs the whole try statement. With no binder the call is skipped
     * and false is returned.
     */
    public boolean getIsGearResetNeeded() {
        Log.i(TAG, "RESET::getIsGearResetNeeded()");
        boolean isGearResetNeeded = false;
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
     * An absent binder is handled by catching NullPointerException.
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

    /**
     * Returns null when the binder is absent or the call fails.
     */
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

    /**
     * Returns an empty string when the binder is absent or the call fails.
     * sendWearableRequestToApp relies on that value not matching "false".
     */
    public String getPreferenceWithFilename(String filename, String key, String defValue) {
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

    /**
     * Returns false when the binder is absent or the call fails.
     */
    public boolean getPreBooleanWithFilename(String filename, String key, String value) {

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

    /**
     * Returns false when the binder is absent or the call fails. The closing log always records
     * the value handed back.
     */
    public boolean getIsEulaPassed() {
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
     * With no binder this calls init and does not send the message; the caller must send again
     * later.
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

    public void requestToken(int reqCode, String deviceId) {
        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestTokenWithReqCode(reqCode, deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "requestToken()::mHostManager is null.");
        }
    }

    /**
     * mode is sent as is. The result comes back through the 3G string callback as code
     * JSON_MESSAGE_3G_CONNECTION_VALUE_SET_FROM_WEARABLE only if the service answers that way.
     */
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
     * Returns true only when the remote call completed without RemoteException. Otherwise it
     * returns false, including when the binder is absent.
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
     * Returns the service's own result; false also covers an absent binder or a failed call.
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

    public void requestAuthCode(String deicveId) {

        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestAuthCode(deicveId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This overload adds a request code and package name and calls the service's
     * requestAuthCodeWithReqCode.
     */
    public void requestAuthCode(int reqCode, String deviceId, String packageName) {

        if (mIUHostManager != null) {
            try {
                mIUHostManager.requestAuthCodeWithReqCode(reqCode, deviceId, packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns -1 when the binder is absent or the call fails.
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
     * Returns null when the binder is absent or the call fails.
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
     * Stores the listener only while a binder exists, then asks the service to sync when the
     * listener is non-null. Passing null clears the slot without a remote call. With no binder the
     * old listener stays in place.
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
     * Stores the listener and calls the same remote syncGearAppsForYouInfo as the method above,
     * without checking the listener for null.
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
     * Returns false when the binder is absent or the call fails.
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

    @Override
    public void checkSCloudGDPRError() {
        Log.i(TAG, "getSCloudGDPRError()");
        // The empty branch makes an absent binder a silent no-op. The same shape recurs in several
        // overrides below.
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

    /**
     * Returns false when the binder is absent or the call fails, the same as "not agreed".
     */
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
     * Falls back to the local Log under the given tag when the binder is absent and otherwise
     * forwards to the service. A RemoteException means the message is lost.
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
     * Returns false when the binder is absent or the call fails.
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

    public void setWaitForOperatorInfoHandler(Handler handler) {
        mWaitForOperatorInfoHandler = handler;
    }


    /**
     * Reads the current device ID through HostManagerUtils and returns null when the binder is
     * absent or the call fails.
     */
    public String getDeviceVersion() {
        Log.i(TAG, "getDeviceVersion IUHostManager: " + mIUHostManager);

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
     * Returns false when the binder is absent or the call fails.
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

    /**
     * Returns false, not defaultvalue, when the binder is absent or the call fails; defaultvalue
     * only reaches the service.
     */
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
     * Returns false when the binder is absent or the call fails, so no badge is shown then.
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
     * Only logs; nothing is requested.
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
     * Same fallback as logging, but uses the service's PMlogging when the binder is present.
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

    /**
     * Returns -1 when the binder is absent or the call fails.
     */
    @Override
    public int getCurrentBNRStatus() {
        Log.i(TAG, "HostManagerInterface.java::getCurrentBNRStatus()");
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
     * Calls getCurrentBNRPhs1State on the service and returns -1 by default.
     */
    public int getCurrentBNRState() {
        Log.i(TAG, "HostManagerInterface.java::getCurrentBNRState()");
        int status = -1;
        if (mIUHostManager == null) {
        } else {
            try {
                status = mIUHostManager.getCurrentBNRPhs1State();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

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
     * This group of settingSync methods returns the service's result, and false when the binder is
     * absent or the call fails.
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
     * The list overload forwards to settingSyncList.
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
     * The setting getters return null when the binder is absent or the call fails.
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
     * The alarm methods have no null check or catch. They need a bound service and pass
     * RemoteException and NullPointerException to the caller.
     */
    public ArrayList<BandAlarm> getAllBandAlarms() throws RemoteException {
        return (ArrayList<BandAlarm>) mIUHostManager.getAllBandAlarms();
    }

    public void addAlarmRequestFromUI(BandAlarm alarm) throws RemoteException {
        mIUHostManager.addAlarmRequestFromUI(alarm);
    }

    public void deleteAlarmRequestFromUI(int[] alarmIds) throws RemoteException {
        mIUHostManager.deleteAlarmRequestFromUI(alarmIds);
    }

    public void updateAlarmRequestFromUI(BandAlarm alarm) throws RemoteException {
        mIUHostManager.updateAlarmRequestFromUI(alarm);
    }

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
     * Passes null as the third argument, which equals the three-argument overload with a null
     * extraValue.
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
     * Returns false when the binder is absent or the call fails.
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
     * Returns null when the binder is absent or the call fails.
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
     * The FOTA getters from here on return 0, false, an empty string or null when the binder is
     * absent or the call fails. Such a default cannot be told apart from a stored value.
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
     * Returns null when the binder is absent or the call fails, and logs the failure together with
     * the exception.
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
     * Reads through getLastSWVersionCheckTime on the service and returns 0 on absence or
     * failure.
     */
    public long getLastSWVersionCheckTime() {
        long value = 0;
        try {
            if (this.mIUHostManager != null) {
                value = this.mIUHostManager.getLastSWVersionCheckTime();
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
     * Defaults to true, not to defValue, when the binder is absent or the call fails; defValue
     * only reaches the service.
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
     * Registers under the listener's hashCode as a string. A null listener throws
     * NullPointerException, which is not caught.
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
     * Returns null when the binder is absent or the call fails.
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
     * Returns null when the binder is absent or the call fails, never an empty list.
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
     * Returns false when the binder is absent or the call fails, so callers treat an unreachable
     * service as "not latest".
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
     * The log line goes through getInstance().logging, so it reaches the service log when bound
     * and the local log otherwise. It runs even when the clear was skipped.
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
     * Falls back to the local Log with tag and message, in which case className is dropped.
     */
    public void searchLogging(String className, String tag, String message) {
        try {
            if (this.mIUHostManager != null) {
                this.mIUHostManager.searchLogging(className, tag, message);
            } else {
                Log.i(tag, message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Catches every Exception, so any failure, including runtime errors from the call, reads as
     * false.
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
     * Catches every Exception and only logs it, so the caller cannot tell whether the status was
     * stored.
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
     * Returns false when the binder is absent or any exception occurs.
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

    public interface clockUninstallResultReceiver {
        void onClockUninstallResultReceived(String str, int i);
    }
  
}
