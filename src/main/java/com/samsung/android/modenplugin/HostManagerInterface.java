package com.samsung.android.modenplugin;

import android.os.Handler;
import com.samsung.android.modenplugin.activity.handwash.IHandWashHMAckCallback;
import com.samsung.android.modenplugin.activity.labs.LabResponseHandler;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

public class HostManagerInterface extends BaseHostManagerInterface {
  private static final String TAG;


  /**
   * These message codes, with APP_SYNC_WHAT and APP_INSTALL_WHAT, form the run 100 to 102; new
   * codes in this group should avoid those values.
   */
  public static final int REFRESH_APPS_WHAT = 100;
  private static final int DB_CONNECTED = 2;
  /**
   * The restore codes run consecutively from 4098 to 4100.
   */
  public static final int RESTORE_SETTINGS_PROGRESS_UPDATE = 4098;
  public static final int RESTORE_COMPLETE = 4099;
  public static final int SCLOUD_DATA_RECEIVED = 4100;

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
   * Each receiver slot holds a single listener and is public, so any caller can replace or clear
   * it; a second registration drops the first.
   */
  public IMEUnistallResultReceiver imeUnistallResultReceiver;
  public TTSUninstallResultReceiver mTtsUninstallResultReceiver;
  public wappsUninstallResultReceiver mWappsUninstallResultReceiver;
  public FontUninstallResultReceiver mFontUninstallResultReceiver;

  public static final int APP_SYNC_WHAT = 101;
  public static final int APP_INSTALL_WHAT = 102;
  /**
   * Each handler field holds at most one Handler; assigning a new one silently drops the previous
   * listener for that event.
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
   * instance sets it last wins for all.
   */
  public static Handler mDisconnectHandler;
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
   * A second slot for the same bond-state event, so two listeners can be held at once without one
   * replacing the other.
   */
  private Handler mCMBondStateChangedSetupListener2;
  private Handler syncGearAppsForYouInfoListener;
  private Handler syncGearWatchFaceInfoListener;
  private Handler syncAppsyncCompletedInfoListener;
  private Handler syncAppSuggestion;
  private Handler mFindMyWearableSetupListener;
  private Handler mLocaleChangedSetupListener;
  private Handler mControlRemotelyFMGSetupListener;
  private IHandWashHMAckCallback mHandWashHMAckListener;
  private LabResponseHandler mLabResponseHandler;
  
}
