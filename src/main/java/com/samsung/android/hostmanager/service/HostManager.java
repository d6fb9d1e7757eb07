package com.samsung.android.hostmanager.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.samsung.accessory.fotaprovider.FotaProviderEventHandler;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.common.SettingManager;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableConnectInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.br.scloud.SCloudBNRManagerV2;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.util.BluetoothUtil;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.connectionmanager.util.DebugUtil;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.handwash.HandWashManager;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.info.BatteryProperties;
import com.samsung.android.hostmanager.jsoncontroller.SendLogConnectionSetting;
import com.samsung.android.hostmanager.labs.LabsUtil;
import com.samsung.android.hostmanager.log.GSIMLogger;
import com.samsung.android.hostmanager.log.LongLifeLogger;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.notification.NotificationPackageReceiver;
import com.samsung.android.hostmanager.notification.data.NotiSettingsSender;
import com.samsung.android.hostmanager.pushService.PushServicePrefUtil;
import com.samsung.android.hostmanager.runestone.RunestoneSAPService;
import com.samsung.android.hostmanager.searchable.db.SearchProviderOperationHelper;
import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountData;
import com.samsung.android.hostmanager.setting.SettingObserver;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.suota.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.suota.FOTAMainManager;
import com.samsung.android.hostmanager.suota.FOTANotificationManager;
import com.samsung.android.hostmanager.suota.FOTAUpdateIntentService;
import com.samsung.android.hostmanager.suota.FotaApplication;
import com.samsung.android.hostmanager.suota.bluetooth.BluetoothGattReceiver;
import com.samsung.android.hostmanager.suota.bluetooth.BluetoothGattSingleton;
import com.samsung.android.hostmanager.suota.bluetooth.BluetoothManager;
import com.samsung.android.hostmanager.suota.bluetooth.DeviceConnectTask;
import com.samsung.android.hostmanager.suota.bluetooth.SuotaManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.DeviceStubData;
import com.samsung.android.hostmanager.suota.utils.DeviceStubUtil;
import com.samsung.android.hostmanager.suota.utils.FOTAConstants;
import com.samsung.android.hostmanager.suota.utils.FOTAConstants.Notification_Id;
import com.samsung.android.hostmanager.suota.utils.Statics;
import com.samsung.android.hostmanager.suota.utils.Util;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.hostmanager.textinput.datamodel.SACallRejectJSonTableModel;
import com.samsung.android.hostmanager.timesync.TimeSyncAlarmHandler;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.hostmanager.utils.WatchFaceUtils;
import com.samsung.android.providers.WatchfaceSAMessageData;
import com.samsung.android.providers.debug.DebugSAMessageData;
import com.samsung.android.providers.fotaprovider.FotaProviderHelper;
import com.samsung.android.providers.fotaprovider.FotaRequestController;
import com.samsung.android.providers.fullsettings.FullSettingsUtils;
import com.samsung.android.providers.notification.util.NotiIconDebugUtil;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.uhm.framework.appregistry.BaseContentProvider;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.time.Instant;
import java.time.ZoneId;
import java.time.zone.ZoneOffsetTransition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service that exposes the IU, IC and NS host manager binders, chosen by bind action. It also
 * registers receivers for location, calendar, alarm, time-zone, SAP status and FOTA scheduling
 * events.
 * Service that routes requests about connected wearables to the connection manager, the device
 * registry and the per-device setup managers. It also receives FOTA results.
 * Service through which setup lists are read and changed per device. Each call looks up the
 * device's SetupManager by id, and most getters return an empty list when there is none.
 * Service that answers typed requests from the rest of the app and drives the firmware download
 * state through the flags and sizes below.
 * Android Service that also receives results from the FOTA intent service through
 * FOTAIntentServiceResultReceiver.ResultReceiver.
 */
public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultReceiver {

	/**
	 * Running this always reports a download timeout and checks nothing itself. It only fits as a
	 * delayed callback that is removed while progress keeps arriving.
	 * Download watchdog. It runs only if 60 s pass with no new higher progress report, and then
	 * reports a download timeout through onError.
	 * When run, it reports a download timeout through onError as a Downloading error.
	 */
	class CheckFotaProgress implements Runnable {
		@Override
		public void run() {
			OTALOG.d(TAG, "Starting the FOTA Progress check");
			// The message text must stay exactly "Fota Download Timeout". onError compares against
			// this literal to take its timeout branch, which resets oldProgress, stops the
			// watchdog and shows the UPDATE_CANCELED notification. Any other text would instead
			// reset the stored status to UPDATE_DEFAULT.
			onError(ErrorType.Downloading, "Fota Download Timeout");
		}
	}

	private static final String PM_TAG = "PackageManager";
	/**
	 * Bundle key under which FOTAUpdateIntentService results arrive. onReceiveResult reads the
	 * same literal for the binary size, the version check status, the downloaded paths and the
	 * download progress, so both places must change together.
	 */
	public static final String RESULT_DATA = "resultData";
	/**
	 * Preference file and key for the call-reject switch. setCallRejectOnOff and
	 * getCallRejectOnOff spell out the same two strings literally, so a change here has to be
	 * mirrored there or the switch value would be read from a different place.
	 */
	public static final String SHARED_PREFS = "sharedPrefs";
	public static final String CALL_REJECT_SWITCH = "switch";
	private static final String mFileNameCM = "Moden_dumpState-CM.log";

	/**
	 * File name to upgrade
	 * Both names are static, so they are shared by every HostManager. fileName is always the last
	 * path segment of fileNameWithPath.
	 */
	private static String fileNameWithPath, fileName;

	private final static String VULNERABLE_FILE_PATH_SIGNATURE = "../";
	private static final String TAG = HostManager.class.getSimpleName();
	private static final String WF_TAG = "WatchFace - " + TAG;
	private static final String ACCESS_UNIFIED_HOST_MANAGER_PERM = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";
	/**
	 * The launch-activity action that mHMQConnectBroadcastReceiver matches.
	 * registerQConnectReceiver registers the same literal, so both must agree for the relay to
	 * fire.
	 */
	private static final String QCONNECT_BROADCAST_ACTION_STRING = "com.samsung.android.wearable.launchactivity";
	/**
	 * HostManager cares static singleton
	 */
	public static HostManager instance = null;

	/**
	 * FOTA Manager
	 */
	public BluetoothManager bluetoothManager;

	private static Handler mConnectingHandler = new Handler();
	/**
	 * Volatile so that a write from one thread is seen by readers on other threads without
	 * locking.
	 * This is written both by initDeviceActivity and by bluetoothGattReceiver.
	 */
	private volatile boolean isConnectDialogShowing;
	/**
	 * GATT connect task that mSUOTAInstallReceiver rebuilds each time the SAP link drops.
	 * connectDeviceTaskAgain executes it and then waits on its callback, so it must be non-null by
	 * then.
	 */
	private DeviceConnectTask connectTask;
	/**
	 * Holds the FotaApplication singleton whose device field carries the remote BluetoothDevice
	 * for the update. initDeviceActivity sets it, and mSUOTAInstallReceiver fetches it when still
	 * null before filling in the device.
	 */
	FotaApplication application;
	/**
	 * The three local receivers of the update flow. initDeviceActivity creates and registers each
	 * one only while its field is null, and unregisterFotaReceivers unregisters and nulls them, so
	 * a null field means the receiver is not registered.
	 */
	private BroadcastReceiver bluetoothGattReceiver;
	/**
	 * Update file paths as returned by Util.getFileNames. Index 0 is sent first; index 1, when
	 * present, is sent by sendSecondFile or is chosen up front by initDeviceActivity for a
	 * single-file firmware install.
	 */
	private ArrayList<String> suotaFileNames;
	private BroadcastReceiver progressUpdateReceiver;
	private BroadcastReceiver connectionStateReceiver;
	@SuppressWarnings("unused")
	private HMSetupHandler mHMSetupHandler;
	/**
	 * Set to true before the blocking call in initDeviceActivity and to false in resetAllSettings.
	 * Its value is passed straight into connectionFlowStop in the latter.
	 */
	private boolean isAllowToStop;
	/**
	 * Connection manager taken from HMApplication in onCreate. Several methods fetch it again when
	 * null, while the send helpers cast it to WearableConnectionManager and call it directly.
	 */
	private IWConnectionManager mWearableConnectionManager;
	/**
	 * Filled in and cleared by mRunestoneConnectionCallback. sendRunestoneData drops the packet
	 * with a log line while this is null.
	 */
	private RunestoneSAPService mRunestoneSAPService = null;
	private SettingObserver mSettingObserver;
	private SATextTemplateProvider mSATextTemplateProvider;
	private SACallRejectTemplateProvider mCallRejectTemplateProvider;
	private final ICHostManager mICHostManager = ICHostManager.getInstance();
	private final NSHostManager mNSHostManager = NSHostManager.getInstance();
	private IUHostManager mIUHostManager;
	/**
	 * RegistryDBManager :: To provide the saved wearable apps list from DB
	 */
	private RegistryDbManagerWithProvider provider = null;
	/**
	 * Single cursor shared by the quick-message methods. Each of them calls closeTemplateCursor
	 * before assigning a new query result here, so only the latest query stays open.
	 */
	private Cursor templateCursor;
	private LocationManager mLocationManager;
	@SuppressWarnings("unused")
	private TelephonyManager mTelephonyManager;
	/**
	 * Variable to hold received context
	 */
	private Context mContext;
	/**
	 * Byte sizes of the resource file, the firmware file and their sum, filled in by
	 * onFinishedFirmwareDownload and -1 before that. setFileTransferProgress divides by
	 * mTotalFileSize to turn per-file progress into overall progress for the size-weighted path.
	 */
	private int mRsrcFileSize = -1;
	private int mFwFileSize = -1;
	private int mTotalFileSize = -1;
	private FOTAMainManager mFOTAMainManager;
	private FOTANotificationManager mFOTANotificationManager;
	/**
	 * Created by downloadFirmwareFile. sendBroadcastMessage reuses this one object for every
	 * progress value and sends nothing while it is null.
	 */
	private Intent mProgressBroadcastIntent;
	private BroadcastReceiver mTimeTickDSTBroadcastReceiver;
	/**
	 * Only created in onCreate when isNeatFota is false. startCheckingFotaAutomatically returns at
	 * once in the other case, so this runnable is never posted from there while null.
	 */
	private CheckAutoFota mAutoFotaRunnable;
	/**
	 * Carries FOTAUpdateIntentService results back to onReceiveResult on the main looper. The
	 * start methods create it lazily with this service as target, and canceledDownloadCheck
	 * detaches and clears it.
	 */
	private FOTAIntentServiceResultReceiver mFOTAResultReceiver;
	/**
	 * Long.MIN_VALUE is a starting value that no real offset in milliseconds can equal.
	 * Long.MIN_VALUE marks that no offset has been recorded yet. The DST receiver treats it as the
	 * first tick and does not send anything on it.
	 */
	private long gmt_offset_DST = Long.MIN_VALUE;
	/**
	 * Main-looper handler for the weekly automatic check. startCheckingFotaAutomatically removes
	 * all of its callbacks before posting, so at most one check is pending from that path.
	 */
	Handler mCheckFotaHandler;
	/**
	 * Handler and runnable for the 60 s download watchdog. setFotaProgressChecker(false) cancels
	 * the pending run and nulls both, so the next start creates new ones.
	 */
	Handler mCheckFotaProgressHandler;
	private CheckFotaProgress mCheckFotaProgressRunnable;
	/**
	 * True from startDeviceSwManagerIntentService until onReceiveResult or onError runs. While
	 * set, startFOTAProcess and startBackgroundFOTAProcess return early unless the stored status
	 * has fallen back to UPDATE_DEFAULT.
	 */
	private boolean mIsFOTAIntentServiceRunning;
	/**
	 * Snapshot of the persisted FOTA status taken when a check starts. onReceiveResult compares
	 * against this copy rather than reading the status again.
	 */
	private int mCurFOTAStatus;
	/**
	 * Memory type of the update target
	 */
	int memoryType;
	/**
	 * True while a check started in the background is in flight. It decides whether results turn
	 * into notifications and a 2 AM install schedule or into the foreground progress screen.
	 * Errors, a finished download and several result branches clear it.
	 */
	boolean isFOTARunningBackground = false;
	/**
	 * -1 is the value before any GATT state has been recorded.
	 * Starts at -1 and is set to 1 when the SAP connection drops and a GATT reconnect is prepared.
	 */
	public int gattConnectionState = -1;
	/**
	 * Minimum rise in percent before setFileTransferProgress forwards a new value.
	 * updateBandOnClickListener sets it to 0.15 or 0.5 for each file before sending starts.
	 */
	public float FOTA_PROGRESS_DIFFERENCE = 0.5f;
	/**
	 * Last seen GPS and network provider states, seeded in onCreate. mGPSChangedBroadcastReceiver
	 * only acts when the current state differs from these.
	 */
	private boolean isGPSEnabled;
	private boolean isWPSEnabled;
	private String reason;

	/**
	 * Handles the state-change broadcast registered in registerRuneStoneSettingsReciever. With a
	 * connected device it acts only when the stored turnOnDaily/from_setting flag is set or the
	 * advanced features report useWhileSleeping as true. It then pushes useWhileSleeping=true when
	 * both customization checks pass; otherwise it stores from_setting=true and pushes false.
	 */
	private final BroadcastReceiver mRuneStoneSettingsReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String deviceId = getConnectedDeviceId();
				Log.i(TAG, "mRuneStoneSettingsReciever deviceId :: " + deviceId);
				// Without a connected device nothing is read or written.
				if (deviceId != null) {
					boolean islastChangeFromSetting = mIUHostManager
							.getHMPreferenceBoolean(deviceId,
									"turnOnDaily",
									"from_setting",
									false);
					Log.i(TAG, "mRuneStoneSettingsReciever onReceive: "
							+ "action: " + intent.getAction()
							+ " islastChangeFromSetting :: "
							+ islastChangeFromSetting);

					AdvancedFeatures mAdvancedFeatures = getAdvancedFeatures();
					if (mAdvancedFeatures != null) {
						if (islastChangeFromSetting
								|| Boolean.parseBoolean(mAdvancedFeatures
										.getIsUseWhileSleeping())) {
							// The feature counts as disabled when either of the two checks fails.
							boolean isRuneStoneDisabled = (!FullSettingsUtils
									.isCustomizationServiceEnabled(context) || !FullSettingsUtils
									.isSupportedAppsEnabled(context));
							if (!isRuneStoneDisabled) {
								settingSync(
										21,
										"useWhileSleeping",
										"advancedFeatures",
										"true");
							}
							Log.i(TAG, "mRuneStoneSettingsReciever isRuneStoneDisabled :: "
									+ isRuneStoneDisabled
									+ "   getConnectedDeviceId()  :: "
									+ getConnectedDeviceId());
							// The flag is stored before false is pushed. On a later broadcast
							// from_setting is therefore still true even though useWhileSleeping is
							// now false, so the outer condition holds again and true can be pushed
							// once the checks pass.
							if (isRuneStoneDisabled) {
								mIUHostManager.setHMPreferenceBoolean(
										getConnectedDeviceId(),
										"turnOnDaily",
										"from_setting",
										true);
								settingSync(21,
										"useWhileSleeping",
										"advancedFeatures",
										"false");
							}
						}
					} else
						Log.e(TAG, "mRuneStoneSettingsReciever :: advancedFeatures is null");
				}
			} catch (Exception e) {
				// Every exception is logged at info level and swallowed, so a failure partway
				// leaves whatever settings were already written.
				Log.i(TAG, "mRuneStoneSettingsReciever Exception :: " + e);
			}
		}
	};

	/**
	 * Reacts to connectivity changes. Once Wi-Fi is up it clears the stored Wi-Fi monitoring
	 * request, and with a connected device and Wi-Fi up it runs the first-connection FOTA check.
	 */
	private final BroadcastReceiver mNetworkEventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			com.samsung.android.hostmanager.log.Log.i(TAG, "mNetworkEventReceiver()::action = " + intent.getAction());

			final String action = intent.getAction();

			if (action == null) {
				Log.i(TAG, "Invalid action.");
				return;
			}

			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				String is_requested = PrefUtils.getPreference(context, "is_wifi_monitoring");
				Log.i(TAG, "mNetworkEventReceiver()::is_requested = " + is_requested + ", wifi = " + info.isConnected());
				// The monitoring flag is stored as a string; Boolean.valueOf treats only the text
				// true, in any letter case, as requested. A null or empty value is skipped before
				// parsing.
				if (is_requested != null && !is_requested.isEmpty() && Boolean.valueOf(is_requested) && info.isConnected()) {
					// wifi monitoring has been requested and it is now
					// connected
					// so set this monitoring state to false
					PrefUtils.updatePreference(HMApplication.getAppContext(),
							getConnectedDeviceId(),
							"is_wifi_monitoring",
							"false");
				}
				if (isConnected(getConnectedDeviceId()) &&
						info.isConnected()) {
					// checkFotaAfterFirstConnection returns at once after its done flag has been
					// stored, so repeated connectivity broadcasts do no further work after the
					// first successful check.
					checkFotaAfterFirstConnection();
				}
			}
		}
	};

	/**
	 * Handles bond-state changes. When the device that the connection manager reports for AC mode
	 * finishes bonding, it launches the host app unless one of its screens is already on top. When
	 * any device is unbonded, its rows are removed from the device registry.
	 */
	private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			com.samsung.android.hostmanager.log.Log.i(TAG, "action = " + intent.getAction());

			String action = intent.getAction();

			if (action == null) {
				Log.i(TAG, "Invalid action.");
				return;
			}

			if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
				int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);

				Log.i(TAG, "CM::BluetoothDevice.ACTION_BOND_STATE_CHANGED...bondState = " + bondState);

				switch (bondState) {
				case BluetoothDevice.BOND_BONDING:
					break;

				case BluetoothDevice.BOND_BONDED:
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					String bondedAddress = device.getAddress();
					String bondedName = device.getName();
					String ACModeAddress = null;

					if (mWearableConnectionManager != null) {
						ACModeAddress = mWearableConnectionManager.getACModeDeviceAddress();
					}

					com.samsung.android.hostmanager.log.Log.i(TAG, "CM::bondedAddress = " + bondedAddress + ", bondedName = " + bondedName + ", ACModeAddress = " + ACModeAddress);

					// Only the AC-mode address qualifies. A null ACModeAddress never matches,
					// because equals(null) returns false.
					if (bondedAddress != null && bondedAddress.equals(ACModeAddress)) {
						boolean launchActivity = false;

						// Each check asks whether the named activity or package is on top; any
						// match keeps launchActivity false, so only the final else enables a
						// launch.
						if (CommonUtils.isTopActivity(HMApplication.getAppContext(), "HMLaunchActivity")) {
							launchActivity = false;
						} else if (CommonUtils.isTopActivity(HMApplication.getAppContext(), "HMRootActivity")) {
							launchActivity = false;
						} else if (CommonUtils.isTopActivity(HMApplication.getAppContext(), "HMSecondFragmentActivity")) {
							launchActivity = false;
						} else if (CommonUtils.isTopActivity(HMApplication.getAppContext(), GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER)) {
							launchActivity = false;
						} else {
							launchActivity = true;
						}

						if (launchActivity) {
							com.samsung.android.hostmanager.log.Log.i(TAG, "CM::launchActivity");
							Intent newIntent = new Intent();
							newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Intent launchIntent = HMApplication.getAppContext().getPackageManager()
									.getLaunchIntentForPackage(
											GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER);
							try {
								HMApplication.getAppContext().startActivity(launchIntent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							com.samsung.android.hostmanager.log.Log.i(TAG, "CM::plugin is launched already...");
						}
					}
					break;

				case BluetoothDevice.BOND_NONE:
					BluetoothDevice unPairedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					String unPairedDeviceAddress = unPairedDevice.getAddress();

					RegistryDbManagerWithProvider registryDb = new RegistryDbManagerWithProvider();
					List<DeviceRegistryData> deviceRegistryList = registryDb
							.queryDevicebyDeviceIdRegistryData(unPairedDeviceAddress, context);
					// Deletion runs only when the lookup finds at least one row for that address,
					// and the number of deleted rows is logged.
					if (deviceRegistryList != null && deviceRegistryList.size() > 0) {
						int noOfRows = registryDb.deleteDeviceRegistryDataDeviceID(unPairedDeviceAddress, mContext);
						com.samsung.android.hostmanager.log.Log.i(TAG, "deleteDeviceRegistryDataDeviceID unPairedDeviceAddress:" + unPairedDeviceAddress + " noOfRows :" + noOfRows);
					}
					break;

				default:
					break;
				}
			} else {
				Log.i(TAG, "Unknown action: " + action);
			}
		}
	};

	/**
	 * Observes the connected_wearable setting. When the value equals one of the two literal names
	 * checked below, the connection manager is shut down. Any other value, and a null or empty
	 * one, leaves it running. The read goes to the system setting or the app's own Settings copy,
	 * depending on CommonUtils' device check.
	 */
	private final ContentObserver connectedWearableContentObserver = new ContentObserver(
			null) {
		@Override
		public void onChange(boolean selfChange) {
			Log.i(TAG, "connectedWearableContentObserver :: onChange = "
					+ selfChange);

			String connectedWearable = null;

			try {
				if (CommonUtils.isSamsungDevice()) {
					connectedWearable = Settings.System.getString(
							getContentResolver(), "connected_wearable");
				} else {
					connectedWearable = com.samsung.android.hostmanager.utils.Settings.System
							.getString(getApplicationContext(),
									"connected_wearable");
				}
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
			Log.i("CrossConnection", "Connected wearable : " + connectedWearable);
			// A SettingNotFoundException above leaves connectedWearable null, which this check
			// skips.
			if (connectedWearable != null && connectedWearable.length() > 0) {
				if ("Wingtip".equals(connectedWearable)) {
					Log.i(TAG, "Gear Fit (wingtip) is trying to connect");
					mWearableConnectionManager.shutdown();
				} else if ("Gear1".equals(connectedWearable)) {
					Log.i(TAG, "Gear1 is trying to connect");
					mWearableConnectionManager.shutdown();
				}
			}
			super.onChange(selfChange);
		}
	};
	/**
	 * Receives the agent requested in startRunestoneSAPService. The field keeps the agent on
	 * success and is cleared on error, which makes sendRunestoneData skip sending.
	 */
	SAAgentV2.RequestAgentCallback mRunestoneConnectionCallback = new SAAgentV2.RequestAgentCallback() {

		public void onAgentAvailable(SAAgentV2 agent) {
			Log.i(TAG, "onAgentAvailable: ");
			mRunestoneSAPService = (RunestoneSAPService) agent;
		}

		public void onError(int errorCode, String message) {
			Log.i(TAG, "onError: ");
			mRunestoneSAPService = null;
		}
	};

	/**
	 * Relays the launch-activity broadcast. All extras plus the deviceid extra are copied into a
	 * new broadcast with the plugin launch action, and a broadcast without extras is dropped.
	 */
	private final BroadcastReceiver mHMQConnectBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if (action == null) {
				return;
			}

			if (action.equals(QCONNECT_BROADCAST_ACTION_STRING)) {
				Bundle bundle = intent.getExtras();

				if (bundle == null) {
					Log.i(TAG, "mHMQConnectBroadcastReceiver bundle == null");
					return;
				}

				String dest = bundle.getString("dest");
				String deviceId = intent.getStringExtra("deviceid");

				Log.i(TAG, "mHMQConnectBroadcastReceiver dest = " + dest + " deviceid = " + deviceId);
				Intent newIntent = new Intent("com.samsung.android.plugin.launchactivity");
				newIntent.putExtras(bundle);
				newIntent.putExtra("deviceid", deviceId);
				BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), newIntent);
			}
		}
	};

	/**
	 * Each date, time, zone or locale broadcast first refreshes the wearable status list. Date and
	 * time changes push time details to a connected band only when the phone is idle. Zone changes
	 * push regardless of the call state. Locale changes announce the change at once and run the
	 * band updates one second later. Search database recreation runs at the end.
	 */
	private final BroadcastReceiver mTimeDateLocaleBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			com.samsung.android.hostmanager.log.Log.i(TAG, "Broadcast onReceive:" + action);
			startGetAllWearableStatus();

			if (Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {

				try {

					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					int CallState = telephonyManager.getCallState();

					if (CallState == TelephonyManager.CALL_STATE_IDLE) {
						Log.i(TAG, "Call state is CALL_STATE_IDLE, sync with B (NO CALL ACTIVITY)");
					} else if (CallState == TelephonyManager.CALL_STATE_OFFHOOK) {
						Log.i(TAG, "Call state is CALL_STATE_OFFHOOK, no sync with B (IN CALL)");
						// Returning here also skips the DST re-arm and the search database rebuild
						// at the end of onReceive; the ringing branch below does the same.
						return;
					} else if (CallState == TelephonyManager.CALL_STATE_RINGING) {
						Log.i(TAG, "Call state is CALL_STATE_RINGING, no sync with B (INCOMMING CALL)");
						return;
					}

					String deviceID = getConnectedDeviceId();
					Log.i(TAG, "mTimeDateLocaleBroadcastReceiver deviceID " + deviceID);
					if (isConnected(deviceID)) {
						Log.i(TAG, "mTimeDateLocaleBroadcastReceiver isConnected is true");

						sendTimeDetailsToBand(false);
						getClockDateString(deviceID);
					} else {
						Log.i(TAG, "mTimeDateLocaleBroadcastReceiver isConnected is false");
					}

					// DST tracking is re-armed after every date or time change, whether or not a
					// device is connected.
					handleDSTTransition(TimeZone.getDefault());

				} catch (Exception e) {
					Log.e(TAG, "mTimeDateLocaleBroadcastReceiver - Error occured: "
							+ e.getLocalizedMessage());
					e.printStackTrace();
				}

			}

			else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
				String timezone = intent.getStringExtra("time-zone");
				com.samsung.android.hostmanager.log.Log.i(TAG, "TIMEZONE_CHANGED timezone :" + timezone);
				String deviceID = getConnectedDeviceId();
				Log.i(TAG, "mTimeDateLocaleBroadcastReceiver deviceID " + deviceID);
				// DST handling is passed the zone named in the time-zone extra. On API 26 and
				// later handleDSTTransition ignores the argument and uses ZoneId.systemDefault()
				// instead.
				handleDSTTransition(TimeZone.getTimeZone(timezone));
				if (isConnected(deviceID)) {
					Log.i(TAG, "mTimeDateLocaleBroadcastReceiver isConnected is true");
					sendTimeDetailsToBand(false);
					getClockDateString(deviceID);
				} else {
					Log.i(TAG, "mTimeDateLocaleBroadcastReceiver isConnected is false");
				}

			} else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
				// Handler created on the thread running onReceive. Its message carries the device
				// id in a Bundle under DEVICEID. When the message is handled, the locale is sent,
				// both template tables are rewritten for the new language, and the quick messages
				// are resent for two device types.
				Handler h = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Bundle mBundle = (Bundle) msg.obj;
						String deviceID = mBundle.getString("DEVICEID");
						Log.i(TAG, Intent.ACTION_LOCALE_CHANGED + " deviceID = " + deviceID);

						sendLocaleToModen();

						updateQuickMessagesDbNewLocale(1);
						updateQuickMessagesDbNewLocale(2);

						Log.i(TAG, "Sending translated messages to Gear since locale has been changed");
						int deviceTypeInt = getDeviceTypeInt(deviceID);
						// Only these two device types get the refreshed list. getDeviceTypeInt
						// returns -1 for unknown models, which matches neither.
						if ((deviceTypeInt == GlobalConstants.DEVICE_TYPE_MODEN)
								|| deviceTypeInt == GlobalConstants.DEVICE_TYPE_NEAT) {
							Log.i(TAG, "Sending translated Quick Messages to Band since locale has been changed");
							sendMessageListToWMS(deviceID);
						}
					}
				};

				BroadcastHelper.sendBroadcast(mContext,
						new Intent("android.intent.watchmanager.action.LANGUAGE_CHANGING"));
				String deviceID = getConnectedDeviceId();
				Log.i(TAG, "mTimeDateLocaleBroadcastReceiver deviceID " + deviceID);
				if (isConnected(deviceID)) {
					Log.i(TAG, "mTimeDateLocaleBroadcastReceiver isConnected is true");
					Bundle mBundle = new Bundle();

					mBundle.putString("DEVICEID", deviceID);
					Message msg = new Message();
					msg.obj = mBundle;
					// The band updates run one second after this point, on the handler created
					// above.
					h.sendMessageDelayed(msg, 1000);
					Log.i(TAG, "String of onGoing notification is changed.");

					// isConnected is already true inside this branch, so the argument here is
					// always 3.
					GearNotificationIconManager.getInstance().setNotification(deviceID,
						isConnected(deviceID) ? 3 : 0);
					
					try {
						NotificationManager.getInstance(deviceID).updateAppName(context);
					} catch (java.lang.Exception e) {
						e.printStackTrace();
					}
    				
				} else {
					Log.i(TAG, "mTimeDateLocaleBroadcastReceiver isConnected is false");
				}

				// This second delayed task only reads the connected device list and logs each id.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Log.i(TAG, "update date format after chnaging locale");
						ArrayList<DeviceInfo> allConnectedDeviceInfo = startGetAllWearableStatus();
						if (allConnectedDeviceInfo != null) {
							int size = allConnectedDeviceInfo.size();
							if (size > 0) {
								for (int i = 0; i < size; i++) {
									DeviceInfo deviceInfo = allConnectedDeviceInfo.get(i);
									String deviceID = deviceInfo.getDeviceID();
									Log.i(TAG,
											"onReceive android.intent.action.LOCALE_CHANGED. allConnectedDeviceInfo.size() = "
													+ size
													+ ", deviceID = "
													+ deviceID);
								}
							}
						}
					}
				}, 1000);
			}

			// Runs for every handled action unless an early return above ended onReceive first.
			if (com.samsung.android.hostmanager.searchable.util.Util.isSearchSupport()) {
				Log.i(TAG, "Language changed recreating search db");
				SearchProviderOperationHelper.getInstance(HMApplication.getAppContext()).recreateSearchDB();
			}

		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStartCommand()");
		if (intent != null) {
			intent.getAction();
			// With a device_address_to_connect extra, that address is passed to
			// startManageConnectionInfo with type 1, which printConntype logs as CONNECT. Every
			// path returns START_NOT_STICKY, so the system does not restart the service on its own
			// after killing it.
			if(intent.hasExtra("device_address_to_connect")) {
				String mDeviceAddressToConnect = intent.getStringExtra("device_address_to_connect");
				Log.i(TAG, "AutoSwitch::HostManager is started. mDeviceAddressToConnect = " + mDeviceAddressToConnect );
				startManageConnectionInfo(mDeviceAddressToConnect, 1);
				return Service.START_NOT_STICKY;
			}
		}
		return Service.START_NOT_STICKY;
	}

	/**
	 * For provider changes, the GPS and network provider states are compared with the cached
	 * flags. For each provider that changed, the flag is updated and ICHostManager is asked for
	 * the connected type of every device in the status list. A change of both providers therefore
	 * queries each device twice.
	 */
	private final BroadcastReceiver mGPSChangedBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "Broadcast onReceive:" + action);
			ArrayList<DeviceInfo> list = startGetAllWearableStatus();
			if ("android.location.PROVIDERS_CHANGED".equals(action)) {
				if (isGPSEnabled != mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
					if (list != null) {
						int size = list.size();
						for (int i = 0; i < size; i++) {
							String deviceID = list.get(i).getDeviceID();
							Log.i(TAG, "onReceive android.intent.action.PROVIDERS_CHANGED. allConnectedDeviceInfo.size() = "
									+ size + ", deviceID = " + deviceID);
							if (ICHostManager.getInstance() != null) {
								ICHostManager.getInstance().getConnectedType(deviceID);
							}
						}
					}
				}
				if (isWPSEnabled != mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					isWPSEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
					if (list != null) {
						int size = list.size();
						for (int i = 0; i < size; i++) {
							String deviceID = list.get(i).getDeviceID();
							Log.i(TAG, "onReceive android.intent.action.PROVIDERS_CHANGED. allConnectedDeviceInfo.size() = "
									+ size + ", deviceID = " + deviceID);
							if (ICHostManager.getInstance() != null) {
								ICHostManager.getInstance().getConnectedType(deviceID);
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Sets the in-package SACalendarEventsBroadcastReceiver component on the received intent
	 * itself, which makes the resent broadcast explicit, and sends it on.
	 */
	private final BroadcastReceiver mCalendarBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.setComponent(new ComponentName(context.getPackageName(),
					"com.samsung.android.providers.sacalendar.SACalendarEventsBroadcastReceiver"));
			sendBroadcast(intent);
			Log.i(TAG, "onReceive : " + intent.getAction());
		}
	};

	/**
	 * CommonUtils turns the implicit alarm broadcast into explicit intents for the receivers it
	 * finds, and each one is sent separately.
	 */
	private final BroadcastReceiver mAlarmBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			for (Intent explicitIntent : CommonUtils.convertImplicitToExplicitForBroadCast(context, intent)) {
				Log.i(TAG, "onReceive i.action = " + explicitIntent.getAction());
				sendBroadcast(explicitIntent);
			}
		}
	};

	private String tempAddress = null;

	/**
	 * Registered for service-state changes only. A null ServiceState counts as not roaming. While
	 * roaming with a connected device, time details are sent with isFromPhoneStateListener set to
	 * true; otherwise the method only logs.
	 */
	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onServiceStateChanged(ServiceState serviceState) {
			super.onServiceStateChanged(serviceState);
			boolean isRoaming = serviceState != null && serviceState.getRoaming();
			Log.i(TAG, "onServiceStateChanged: isRoaming " + isRoaming);
			if (isRoaming && isConnected(getConnectedDeviceId())) {
				Log.i(TAG, " roaming detected, sending both home and roaming time zones to band");
				sendTimeDetailsToBand(true);
				return;
			}
			Log.i(TAG, " roaming not detected, no need to send roaming time details to band");
		}
	};

	/**
	 * On SAP status 1, devices whose type equals DEVICE_TYPE_MODEN_LITE run the forced-update
	 * check, and any other device re-arms a stored auto-install schedule. Other status values are
	 * ignored.
	 */
	private BroadcastReceiver mConnectionStatusBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			OTALOG.i(TAG, "Broadcast is received for the SAP_STATUS_INTENT");
			if (intent != null && intent.getAction().equals("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS")) {
				int state = intent.getIntExtra("sap_status_key", 0);
				OTALOG.i(TAG, " mConnectionStatusBroadcastReceiver: " + state);
				if (state == 1) {
					if (getDeviceTypeInt(getConnectedDeviceId()) == GlobalConstants.DEVICE_TYPE_MODEN_LITE) {
						checkForceFotaforModenLite();
					} else {
						OTALOG.d(TAG, "onconnected rescheduleAutoInstallFota");
						rescheduleAutoInstallFota();
					}
				}
			}
		}
	};

	/**
	 * On the DST_SEND_TIME_TO_BAND action, time details go to the band first. DST tracking is then
	 * re-armed; on API 26 and later that sets the alarm for the next transition after the one just
	 * passed.
	 */
	private final BroadcastReceiver mSendDSTTimeToBandBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "mSendDSTTimeToBandBroadcastReceiver onReceive: ");
			if (intent == null) return;

			if ("com.samsung.android.modenplugin.DST_SEND_TIME_TO_BAND".equals(intent.getAction())) {
				Log.i(TAG, "sendind DST time change to band");
				sendTimeDetailsToBand(false);
				handleDSTTransition(TimeZone.getDefault());
			}
		}
	};

	/**
	 * Handles the auto-install action with deviceid and is_rescheduled extras. It is ignored
	 * unless that device is connected. A rescheduled request only re-arms the stored schedule;
	 * otherwise copying to the device is attempted now through checkFotaProcessAndStartCopying.
	 */
	private final BroadcastReceiver mScheduleInstallBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			OTALOG.d(TAG, "mScheduleInstallBroadcastReceiver onReceive");
			if (intent == null) return;

			if ("com.samsung.android.modenplugin.SCHEDULE_SUOTA_AUTO_INSTALL".equals(intent.getAction())) {
				String deviceId = intent.getStringExtra("deviceid");
				if (!isConnected(deviceId)) {
					OTALOG.d(TAG, "mScheduleInstallBroadcastReceiver onReceive deviceid not connected " + deviceId);
					return;
				}
				boolean isRescheduled = intent.getBooleanExtra("is_rescheduled", false);
				OTALOG.d(TAG, "mScheduleInstallBroadcastReceiver ACTION_SCHEDULE_SUOTA_AUTO_INSTALL " + isRescheduled);
				if (isRescheduled) {
					rescheduleAutoInstallFota();
				} else {
					checkFotaProcessAndStartCopying(deviceId);
				}
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		com.samsung.android.hostmanager.log.Log.i(TAG, "G1G2switch::IU:: HostManager is onCreate()");
		Log.i(TAG, "HM Created! isDevloperMode() : " + CommonUtils.isDeveloperMode(this));
		mContext = getApplicationContext();

		// proxyInit(null, -1) is called before any other use of the connection manager in this
		// service.
		mWearableConnectionManager = HMApplication.getWearableConnectionMgr();
		mWearableConnectionManager.proxyInit(null,-1);

		mLocationManager = (LocationManager) HMApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
		// Seeds the cached provider states so that the first PROVIDERS_CHANGED broadcast only
		// reacts to a real change.
		isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		isWPSEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		mIUHostManager = IUHostManager.getInstance();
		// The three binder singletons get their back reference to this service before any receiver
		// is registered that could call into them.
		mIUHostManager.setHostManager(this);
		mICHostManager.setHostManager(this);
		mNSHostManager.setHostManager(this);

		mSettingObserver = new SettingObserver(this);
		mHMSetupHandler = HMSetupHandler.getInstance();

		registerQConnectReceiver();
		registerTimeDateLocaleChangeReceiver();
		// Arms DST tracking for the current zone immediately instead of waiting for a zone
		// broadcast.
		handleDSTTransition(TimeZone.getDefault());
		registerGPSChangeReceiver();
		registerCalendarReceiver();
		registerAlarmReceiver();
		registerDNDSettingObserver();
		sendStartHostMAnagerServiceBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.samsung.android.plugin.ACTION_PLUGIN_CHANGE_NOTI");
		filter.addAction("com.samsung.android.action.HOST_DATA_CLEARED");
		filter.addAction("com.samsung.android.gear2plugin.ACTION_PROVIDER_REINSTALL_START");
		filter.addAction("com.samsung.android.gearOplugin.ACTION_INSTALL_FROM_WEBSTORE");
		filter.addAction("com.samsung.android.app.watchmanager.widget.SAPCONNECT");
		filter.addAction("com.sec.android.fotaprovider.FOTA_BADGECOUNT");
		filter.addAction("com.sec.android.fotaprovider.UPDATE_IN_PROGRESS");
		filter.addAction("com.samsung.android.hostmanager.REQUEST_UPDATE_DB");
		filter.addAction("com.samsung.android.gearOplugin.nomarketapp_exists_device_result");
		filter.addAction("com.samsung.android.gearOplugin.APP_UPDATE_REQUEST");

		IntentFilter bluetoothRecieverIntentFilter = new IntentFilter();
		bluetoothRecieverIntentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		// The bond-state and connectivity receivers are registered on the application context, so
		// they must be unregistered there as well, which unregisterReceivers does through
		// mContext.
		mContext.registerReceiver(mBluetoothReceiver, bluetoothRecieverIntentFilter);
		IntentFilter networkEventFilter = new IntentFilter();
		networkEventFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mNetworkEventReceiver, networkEventFilter);

		registerConnectedWearableContentObserver(getApplicationContext());

		if (provider == null) {
			provider = new RegistryDbManagerWithProvider();
		}
		NotificationPackageReceiver.registerReceivers(mContext);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		intentFilter.addDataScheme("package");
		Handler handler  = new Handler();

		// Runs one second later on the main looper. setInitialConnectedValue compares the stored
		// id with isConnected, so its result depends on the link state at that moment.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setInitialConnectedValue(mContext);
			}
		},1000);

		startRunestoneSAPService();
		// Resets the stored push-install request flag to the text false on every service start.
		PushServicePrefUtil.setPrefGenericValue(mContext, "request_install_spp", "false");
		BroadcastRegister.registerReceivers(getApplicationContext());
		registerPhoneStateListener();
		// Weekly automatic checking is only set up when isNeatFota is false.
		if(!CommonUtils.isNeatFota()) {
			mAutoFotaRunnable = new CheckAutoFota();
			checkFotaAutomaticUpdate();
		}
		// If the persisted running flag survived from an earlier process, it is cleared here and
		// the device is unblocked and reconnected through connectionFlowStop(false, ...).
		resetFotaScenario();
		registerGearLogs(getConnectedDeviceId());
		// Registered on the application context, which is why onDestroy unregisters it through
		// HMApplication.getAppContext().
		WearableConnectionManager.registerForSAPStatus(HMApplication.getAppContext(), mConnectionStatusBroadcastReceiver);
		registerScheduleInstallReceiver();
		registerSendDSTTimeToBandReceiver();
		registerRuneStoneSettingsReciever();
		TimeSyncAlarmHandler.getInstance(getApplicationContext()).addTimeSyncAlarm();
		// Search database creation is skipped while FileEncryptionUtils reports the user as still
		// locked.
		if (FileEncryptionUtils.isUserUnlocked(getApplicationContext())){
			com.samsung.android.hostmanager.searchable.util.Util.checkAndCreateSearchDB();
		}
	}

	private void registerRuneStoneSettingsReciever(){
		Log.i(TAG,"registerRuneStoneSettingsReciever: ");
		IntentFilter runestoneSettingsIntentFilter = new IntentFilter();
		runestoneSettingsIntentFilter.addAction("com.samsung.android.rubin.STATE_CHANGED");
		registerReceiver(mRuneStoneSettingsReciever, runestoneSettingsIntentFilter);
	}

	/**
	 * Only acts when the persisted running flag is set. InvalidBTAddressException from the
	 * reconnect is logged, and the flag stays cleared.
	 */
	private void resetFotaScenario(){
		OTALOG.d(TAG,"resetFotaScenario()");
		if (com.samsung.android.hostmanager.suota.utils.Util.getFOTAProcessIsRunning(HMApplication.getAppContext())) {
			com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsRunning(false, HMApplication.getAppContext());
			try {
				connectionFlowStop(false, "FOTA Fail Exceptional Case");
			} catch (InvalidBTAddressException e) {
				e.printStackTrace();
				OTALOG.e(TAG, "InvalidBTAddressException resetFotaScenario");
			}
		}
	}

	/**
	 * Reads the download-automatically preference and turns the weekly check on or off
	 * accordingly.
	 */
	private void checkFotaAutomaticUpdate(){
		boolean updateWhen = com.samsung.android.hostmanager.suota.utils.Util.getDownloadUpdateAutomatically(HMApplication.getAppContext());
		OTALOG.d(TAG,"inside checkFotaAutomaticUpdate result: "+updateWhen);
		startCheckingFotaAutomatically(updateWhen);
	}

	/**
	 * Picks the binder by intent action. Any other or missing action returns null, so no binder is
	 * given to that client.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "G1G2switch:: onBind()");
		String action = intent.getAction();
		if(action != null){
			if(action.equals("com.samsung.android.hostmanager.service.IUHostManager")){
				return mIUHostManager.asBinder();
			}else if(action.equals("com.samsung.android.hostmanager.service.ICHostManager")){
				return mICHostManager.asBinder();
			}else if(action.equals("com.samsung.android.hostmanager.service.NSHostManager")){
				return mNSHostManager.asBinder();
			}
		}
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		com.samsung.android.hostmanager.log.Log.i(TAG, "G1G2switch:: HostManager is onDestroy()");
		CommonUtils.showToast("HM Destroyed");
		// Receivers go first. unregisterReceivers also releases the receiver of the connected
		// device's backup-restore manager.
		unregisterReceivers();
		unregisterDNDSettingObserver();

		// Delete connection manager
		Log.i(TAG, "CM::onDestroy()::mWearableConnectionManager.deleteController()");
		mWearableConnectionManager.deleteController();
		FileEncryptionUtils.getEncryptionContext(getApplicationContext()).getContentResolver().unregisterContentObserver(connectedWearableContentObserver);
		BroadcastRegister.unregisterReceivers(getApplicationContext());
		// mTelephonyManager is only set in registerPhoneStateListener, hence the null check before
		// the listener is removed.
		if (mTelephonyManager != null)
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		SendLogConnectionSetting.unregisterIssueTrackerReceiver();
		// Registered through registerForSAPStatus on the application context in onCreate, so it is
		// removed from that context here.
		HMApplication.getAppContext().unregisterReceiver(mConnectionStatusBroadcastReceiver);

		System.gc();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Log.e(TAG, "onTrimMemory [" + level + "]");
	}

	// When the SAP connection drops, rebuilds the GATT connect task and reconnects after a delay
	private BroadcastReceiver mSUOTAInstallReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			OTALOG.i(TAG,"mSUOTAInstallReceiver Broadcast is received for the SAP_STATUS_INTENT");
			if (intent != null) {
				if (intent.getAction()
						.equals("samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS")) {
					int state = intent.getIntExtra("sap_status_key", 0);
					OTALOG.d(TAG, " mConnectionStatusBroadcastReceiver: "+state);
					// Only a drop (status 0) acts. The receiver unregisters itself first, so one
					// drop starts exactly one reconnect sequence.
					if (state == 0) {
						HMApplication.getAppContext().unregisterReceiver(mSUOTAInstallReceiver);
						gattConnectionState = 1;
						if (application == null) application = FotaApplication.getInstance();
						application.device = BluetoothUtil.getRemoteDevice(getConnectedDeviceId());
						// Any earlier connect task is cancelled and discarded before a new one is
						// built for the same device.
						if (connectTask != null) connectTask.cancel();
						connectTask = null;
						try{
							// Disconnects, closes and clears any GATT object held in
							// BluetoothGattSingleton, so the new task starts without a leftover
							// connection.
							if (BluetoothGattSingleton.getGatt()!=null) {
								Log.i(TAG,"BluetoothGattSingleton.getGatt() "+BluetoothGattSingleton.getGatt());
								BluetoothGattSingleton.getGatt().disconnect();
								BluetoothGattSingleton.getGatt().close();
								BluetoothGattSingleton.makeGattNull();
							}
							if (BluetoothGattSingleton.getGatt()!=null) {
								Log.i(TAG,"BluetoothGattSingleton.getGatt() "+BluetoothGattSingleton.getGatt());
								BluetoothGattSingleton.getGatt().disconnect();
								BluetoothGattSingleton.getGatt().close();
								BluetoothGattSingleton.makeGattNull();
							}
							// The task publishes the connected BluetoothGatt through
							// onProgressUpdate, which stores it in the singleton where the update
							// code reads it.
							connectTask = new DeviceConnectTask(HMApplication.getAppContext(), application.device) {
								@Override
								protected void onProgressUpdate(BluetoothGatt... values) {
									BluetoothGattSingleton.setGatt(values[0]);
								}
							};
						}catch(Exception e){
							Log.e(TAG, "mSUOTAInstallReceiver onReceive: "+e.getLocalizedMessage());
							e.printStackTrace();
						}
						Handler handler  = new Handler(Looper.getMainLooper());
						// After 3 s on the main looper, the callback's no-callback counter is
						// reset and the new task runs. Failures are only logged, including the
						// case where building the task above threw and connectTask is still null.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								android.util.Log.i(TAG, "going to connect now");
								try {
									connectTask.getCallback().gattNoCallbackCounter = 0;
									connectDeviceTaskAgain();
								} catch (Exception e) {
									Log.i(TAG, "Error executing connectTask again");
									Log.i(TAG, e.toString());
								}
							}
						}, 3000);

						// A SuotaManager is created if none exists, bound to HostManager.instance
						// as set by initDeviceActivity. It then gets the same device as the
						// connect task.
						if(bluetoothManager ==null) {
							OTALOG.d(TAG,"BluetoothManager instance is null!!");
							bluetoothManager = new SuotaManager(HMApplication.getAppContext(),HostManager.instance);
						}
						bluetoothManager.setDevice(application.device);
					}
				}
			}
		}
	};

	/**
	 * Highest download percent reported so far. -1 lets a first report of 0 through. It is reset
	 * at each download start, finish and failure.
	 */
	int oldProgress = -1;

	/**
	 * Which update file is being sent: 1 for the first, 2 or more for the second, and 0 after a
	 * reset. setFileTransferProgress uses it to scale progress, and sendSecondFile increments it.
	 */
	public int count = 0;

	/**
	 * Previous progress of update
	 */
	private float previousProgress = -1;

	/**
	 * -1 until initDeviceActivity or setFileTransferProgress fills it from Util.
	 */
	private int mNumberOfFilesToBeUpdated = -1;

	/**
	 * True when the weekly check on Wi-Fi started the background run. It suppresses the 2 AM
	 * install schedule after a download and decides whether the checking dialog is shown.
	 */
	boolean isAutoDownload = false;

	/**
	 * Adds a registry row for the connected device only when isConnected confirms it
	 * (connectedValue 2). Nothing is written with no connected device or when it is not connected.
	 * The model name comes from the bnr_deviceinfo preference, and the autoconnection flag is 1
	 * when the wearable lists that feature.
	 */
	private void setDeviceDBWithConnectedDevice(Context context, Intent intent) {

		RegistryDbManagerWithProvider provider = new RegistryDbManagerWithProvider();

		String deviceId = getConnectedDeviceId();
		if (deviceId == null) {
			return;
		}
		SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
		int support_autoconnection = 0;
		if(StatusUtils.isSupportFeatureWearable(deviceId, "support.connection.autoconnection")){
			support_autoconnection = 1;
		}
		String deviceName =  pref.getString("MODEL", "");

		int connectedValue = 0;

		if (isConnected(deviceId)) {
			connectedValue = 2;
		} else {
			connectedValue = 1;
		}

		Log.i(TAG,"setDeviceDBWithConnectedDevice()::deviceId = "+deviceId + " connectedValue : " +connectedValue);
		if (connectedValue == 2){
			provider.addDeviceRegistryData(new DeviceRegistryData(context.getPackageName(), CommonUtils.getConncectedBTAliasName(deviceId), CommonUtils.getOriginalBTName(deviceId), deviceId, 1, connectedValue, deviceName,support_autoconnection), context);
		}
	}

	/**
	 * Clears a stale connected_wearable setting left from an earlier session. Only values
	 * containing the lowercase substring checked below are examined. With no stored id only the
	 * name is blanked. With an id that is not connected, name and id are blanked and the registry
	 * row is marked disconnected.
	 */
	public void setInitialConnectedValue(Context context) {
		Log.i(TAG, "IU::setInitialConnectedValue()");
		String connected_wearable = null;
		try {
			connected_wearable = com.samsung.android.hostmanager.utils.Settings.System.getString(context, "connected_wearable");
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		com.samsung.android.hostmanager.log.Log.i(TAG, "IU::setInitialConnectedValue(), connected_wearable = " + connected_wearable);

		//Check only Gear
		if (connected_wearable != null ) {
			if (connected_wearable.toLowerCase().contains("gear")) {
				String id = null;
				try {
					id = com.samsung.android.hostmanager.utils.Settings.System.getString(context, "connected_wearable_id");
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
				}
				com.samsung.android.hostmanager.log.Log.i(TAG, "connected_wearable : " + connected_wearable + " id : " + id);

				// A stored name without an id is treated as stale. The app copy is blanked, and
				// the system copy as well when CommonUtils' device check passes; a failure writing
				// the system copy is logged.
				if (id == null || id.isEmpty()) {
					com.samsung.android.hostmanager.utils.Settings.System.putString(context, "connected_wearable", "");
					if(CommonUtils.isSamsungDevice()){
						try {
							Settings.System.putString(context.getContentResolver(), "connected_wearable", "");
						} catch (Exception e) {
							e.printStackTrace();
							com.samsung.android.hostmanager.log.Log.i(TAG, "CM::write setting exeption = " + e.toString());
						}
					}
				} else {
					// A real, live connection keeps both values; only the log records it.
					if (!isConnected(id)) {
						com.samsung.android.hostmanager.log.Log.i(TAG, "Initialize connected_wearable value");
						com.samsung.android.hostmanager.utils.Settings.System.putString(context, "connected_wearable", "");
						com.samsung.android.hostmanager.utils.Settings.System.putString(context, "connected_wearable_id", "");
						if(CommonUtils.isSamsungDevice()){
							try {
								Settings.System.putString(context.getContentResolver(), "connected_wearable", "");
								Settings.System.putString(context.getContentResolver(), "connected_wearable_id", "");
							} catch (Exception e) {
								e.printStackTrace();
								com.samsung.android.hostmanager.log.Log.i(TAG, "CM::write setting exeption = " + e.toString());
							}
						}
						RegistryDbManagerWithProvider.updateDeviceRegistryDisconnected(context, id);
					} else {
						com.samsung.android.hostmanager.log.Log.i(TAG, "It's actually connected.");
					}
				}
			}
		}
	}

	/**
	 * Returns the isConnected column of the first registry row for the id, or 0 when the query
	 * returns null or no row.
	 */
	public int getConnectedByDeviceID(String deviceID) {
		Log.i(TAG, "getConnectedByDeviceID: deviceID = " + deviceID);
		int connectStatus = 0;
		ArrayList<DeviceRegistryData> deviceList = (ArrayList<DeviceRegistryData>) provider.queryDevicebyDeviceIdRegistryData(deviceID, mContext);
		if (deviceList != null && deviceList.size() > 0) {
			DeviceRegistryData data = deviceList.get(0);
			connectStatus = data.isConnected;
			Log.i(TAG, "getConnectedByDeviceID: connectStatus = " + connectStatus);
		} else {
			Log.i(TAG, "getConnectedByDeviceID: deviceList = " + deviceList);
		}
		return connectStatus;
	}

	/**
	 * Returns null when the registry has no row for the id.
	 */
	public String getDeviceNameByDeviceId(String id) {
		DeviceRegistryData devices = getDeviceRegistryDataByDeviceId(id);
		if (devices != null) {
			Log.i(TAG, "getDeviceNameByDeviceId("+id+") return " +devices.deviceName);
			return devices.deviceName;
		} else {
			return null;
		}

	}

	public String getDeviceFixedNameByDeviceId(String id) {
		DeviceRegistryData devices = getDeviceRegistryDataByDeviceId(id);
		if (devices != null) {
			Log.i(TAG, " TTTesing getDeviceFixedNameByDeviceId("+id+") return " +devices.deviceFixedName);
			return devices.deviceFixedName;
		} else {
			return null;
		}

	}

	/**
	 * Returns the first row for the id, or null for an empty result. The result is cast to
	 * ArrayList and its size is read directly, so the provider is expected to return a non-null
	 * ArrayList.
	 */
	public DeviceRegistryData getDeviceRegistryDataByDeviceId(String id){
		Log.i(TAG,"getDeviceRegistryDataByDeviceId Id : " + id);
		ArrayList<DeviceRegistryData> deviceList = (ArrayList<DeviceRegistryData>) provider.queryDevicebyDeviceIdRegistryData(id, this);
		if (deviceList.size() == 0) {
			Log.e(TAG, "getDeviceRegistryDataByDeviceId has 0 value");
			return null;
		}else{
			DeviceRegistryData data = deviceList.get(0);
			return data;
		}
	}

	/**
	 * Returns null for a null id, a null result or no row; otherwise the package name of the first
	 * row.
	 */
	public String getPackageNameByDeviceID(String deviceID, Context context) {
		String packagename = null;
		if (deviceID == null) {
			Log.i(TAG, "getConnectedWearableDeviceID() " + "deviceID = " + "null");
			return packagename;
		}

		ArrayList<DeviceRegistryData> device = (ArrayList<DeviceRegistryData>) new RegistryDbManagerWithProvider().queryDevicebyDeviceIdRegistryData(deviceID, context);

		if (device != null && device.size() > 0) {
			packagename = device.get(0).packagename;
		} else {
			Log.i(TAG, "getConnectedWearableDeviceID() " + "deviceID = " + deviceID + " device = " + device);
		}

		return packagename;
	}

	/**
	 * Registers on the system settings URI or on the app's own Settings URI, depending on
	 * CommonUtils' device check, always through the encryption-aware context. notifyForDescendants
	 * is true. onDestroy unregisters through the same kind of context.
	 */
	private void registerConnectedWearableContentObserver(Context context) {
		Log.i(TAG, "registerConnectedWearableContentObserver");
		if (context != null) {
			if(CommonUtils.isSamsungDevice()){
				FileEncryptionUtils.getEncryptionContext(context).getContentResolver()
						.registerContentObserver(Settings.System.getUriFor("connected_wearable"), true,
								connectedWearableContentObserver);
			} else {
				FileEncryptionUtils.getEncryptionContext(context).getContentResolver()
						.registerContentObserver(com.samsung.android.hostmanager.utils.Settings.System.getUriFor("connected_wearable"), true,
								connectedWearableContentObserver);
			}
		}
	}

	private void sendStartHostMAnagerServiceBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.samsung.android.hostmanager.service.START");
		Log.i(TAG, "sendBroadCastToInstalledReceiver()::com.samsung.android.hostmanager.service.START");
		BroadcastHelper.sendBroadcast(this, intent);
	}

	/**
	 * The device id is not passed on; the connection manager scans without it.
	 */
	public void startScan(String deviceID) {
		mWearableConnectionManager.startScan();
	}

	public boolean startGetConnectdCMProxyState() {
		return mWearableConnectionManager.startGetConnectdCMProxyState();
	}

	/**
	 * Vibrates for 100 ms only when the ringer is not silent and the call state is idle. The
	 * alertoncall_mode value is read only for the log line.
	 */
	public void playDisconnectSound() {
		TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		Log.i(TAG, "AUI mAudioManager.getRingerMode() : " + mAudioManager.getRingerMode());
		if (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
			int callStatus = tManager.getCallState();
			Log.i(TAG, "AUI callStatus : " + callStatus + "  alertOnCall : " + Settings.System.getInt(mContext.getContentResolver(), "alertoncall_mode", 1));
			if (callStatus == TelephonyManager.CALL_STATE_IDLE) {
				Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(100);
			}
		}
	}

	/**
	 * Returns a new empty list on every call.
	 */
	public ArrayList<ConnectionManagerDeviceInfo> startGetConnectedWearableDevices() {
		return new ArrayList<ConnectionManagerDeviceInfo>();
	}

	/**
	 * Always returns null.
	 */
	public ArrayList<ConnectionManagerDeviceInfo> startGetAllBondedWearableDevices() {
		ArrayList<ConnectionManagerDeviceInfo> btdevices = new ArrayList<ConnectionManagerDeviceInfo>();

		Log.i(TAG, "CM::startGetAllBondedWearableDevices() - mProxy is not null");
		return null;
	}

	/**
	 * Returns 0 for any address. getConnectedDeviceInfo uses this value for wearable_connect_type,
	 * so an id X is answered as X#0.
	 */
	public int startGetConnectedWearableType(String BTAddress) {
		Log.i(TAG, "isConnected()::startGetConnectedWearableType(BTAddress) BTAddress = " + BTAddress);
		return 0;
	}

	/**
	 * Asks the device factory for the connected device of the fixed type string. Many methods
	 * treat this as the current device and null as none connected.
	 */
	public String getConnectedDeviceId() {
		String deviceType = "Gear";

		WearableDeviceFactory factory = WearableDeviceFactory.getInstance();
		String connectedPeerId = factory.getConnectedDeviceIdByType(deviceType);

		return connectedPeerId;
	}

	/**
	 * Uses the BT address reported by the connection manager, fetching the manager again when the
	 * field is null. Returns null when nothing is connected.
	 */
	public String getConnectedWearableDeviceID() {
		String address = null;
		if (mWearableConnectionManager == null) {
			mWearableConnectionManager = HMApplication.getWearableConnectionMgr();
		}
		address = mWearableConnectionManager.getConnectedBTAddress();
		if (address != null) {
			return address;
		}
		return null;
	}

	/**
	 * Looks up the registry row for the id and answers one of four info keys. An empty result or
	 * an unknown key gives null. isEmpty is called on the result directly, so the query is
	 * expected not to return null.
	 */
	public String getConnectedDeviceInfo(String deviceID, String infoType) {
		RegistryDbManagerWithProvider provider = new RegistryDbManagerWithProvider();
		List<DeviceRegistryData> registyDataList = provider.queryDevicebyDeviceIdRegistryData(deviceID, mContext);
		if (registyDataList.isEmpty()) {
			return null;
		}
		switch (infoType) {
			case "connected_wearable_device_name":
				return registyDataList.get(0).deviceModelName;
			case "wearable_connect_type":
				return deviceID + "#" + startGetConnectedWearableType(deviceID);
			case "wearable_device_name":
				return registyDataList.get(0).deviceName;
			case "wearable_package_name":
				return registyDataList.get(0).packagename;
		}
		return null;

	}

	/**
	 * Returns false when the device manager, its status manager or the device type is unavailable;
	 * otherwise the status manager's sync result.
	 */
	public boolean startSyncWearableStatus(String BTaddress) {
		IStatusManager statusManager = null;
		try {
			DeviceManager deviceManager = WearableDeviceFactory.getInstance().getDeviceManager(BTaddress);
			if (deviceManager != null) {
				statusManager = deviceManager.getStatusManager();
			} else {
				Log.e(TAG, "ST::startSyncWearableStatus()::deviceManager is null");
			}
		} catch (DeviceNotSupportedException e) {
			e.printStackTrace();
		}
		if (statusManager != null) {
			return statusManager.syncWearableStatus();
		} else {
			Log.e(TAG, "ST::startSyncWearableStatus()::statusManager is null");
		}
		return false;
	}

	public List<HistoryInfo> requestDBQuery(String BTAddress, int countType) {
		List<HistoryInfo> historyInfos = new ArrayList<HistoryInfo>();
		return historyInfos;
	}

	public List<BackupInfo> getBackupList(String BTAddress) throws RemoteException {
		List<BackupInfo> backupInfoList = new ArrayList<BackupInfo>();
		return backupInfoList;
	}

	/**
	 * Returns true for any input. backupPathFromWeb must be non-null because its length is read.
	 */
	public boolean startBackupWearable(String BTAddress, String backupPathFromWeb, int dbType) {
		if (backupPathFromWeb.length() == 0) {

		} else {
			if (backupPathFromWeb.equals("SCloud")) {
			}
		}
		return true;
	}

	public boolean startUninstallWatchFace(String BTAddress, String packageName, String dbType) {
		Log.i("PackageManager", TAG + ": startUninstallWatchFace()" + BTAddress + " ,packageName:" + packageName + " ,clockType:" + dbType);
		boolean result = false;
		return result;
	}

	public boolean startUpdateApp(int serviceType, int installID) {
		Log.i("PackageManager", TAG + ": startUpdateApp()" + serviceType + " ,appVersion:" + installID);
		boolean result = false;
		return result;
	}

	/**
	 * Logging only. Types 5 and 6 print nothing, although startManageConnectionInfo accepts 6 as a
	 * connect-like type.
	 */
	private void printConntype(int conntype) {
		switch (conntype) {
			case 1:
				Log.i(TAG, "CM::startManageConnectionInfo() " + "conntype is " + "CONNECT");
				break;
			case 2:
				Log.i(TAG, "CM::startManageConnectionInfo() " + "conntype is " + "DISCONNECT");
				break;
			case 3:
				Log.i(TAG, "CM::startManageConnectionInfo() " + "conntype is " + "CHANGECONNECTION");
				break;
			case 4:
				Log.i(TAG, "CM::startManageConnectionInfo() " + "conntype is " + "CONNECT_BY_DEVICE_PICKER");
				break;
		}
	}

	/**
	 * Resets the stored connection type to -1, the value before any successful
	 * manageConnectionInfo call recorded one.
	 */
	public void initConnType() {
		Log.i(TAG, "initConnType()");
		SAPHolder.setHostManagerConnectionType(-1);

	}

	/**
	 * Returns the manager's result, or -1 when there is no manager.
	 */
	public int turnOffACMode(String deviceID, boolean crossCheck) {
		int connResult = -1;
		if (mWearableConnectionManager != null) {
			connResult = mWearableConnectionManager.turnOffACMode(deviceID, crossCheck);
		}

		com.samsung.android.hostmanager.log.Log.i(TAG, "CM::startManageConnectionInfo() connResult = " + connResult);
		return connResult;
	}

	/**
	 * For connect-like types 1, 4 and 6, a connected_wearable value that lacks the substring
	 * checked below is overwritten first: the name is written with a fixed value and then blanked,
	 * and the id is blanked. The same two writes go to the system settings when CommonUtils'
	 * device check passes.
	 */
	public int startManageConnectionInfo(String deviceID, int conntype) {
		printConntype(conntype);
		if (conntype == 1 || conntype == 4 || conntype == 6) {
			String connectedWearable = null;
			try {
				connectedWearable = com.samsung.android.hostmanager.utils.Settings.System.getString(getApplicationContext(), "connected_wearable");
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}

			// A null value or one containing the substring is left unchanged.
			if (connectedWearable != null && !connectedWearable.toLowerCase().contains("gear")) {
				Log.i("CrossConnection", "StartManageConnectionInfo, Write Gear");
				com.samsung.android.hostmanager.utils.Settings.System.putString(getApplicationContext(), "connected_wearable", "Gear2");
				com.samsung.android.hostmanager.utils.Settings.System.putString(getApplicationContext(), "connected_wearable", "");
				com.samsung.android.hostmanager.utils.Settings.System.putString(getApplicationContext(), "connected_wearable_id", "");
				if(CommonUtils.isSamsungDevice()){
					try {
						Settings.System.putString(getContentResolver(), "connected_wearable", "Gear2");
						Settings.System.putString(getContentResolver(), "connected_wearable", "");
						Settings.System.putString(getContentResolver(), "connected_wearable_id", "");
					} catch (Exception e) {
						e.printStackTrace();
						com.samsung.android.hostmanager.log.Log.i(TAG, "CM::write setting exeption = " + e.toString());
					}
				}
			}
		}

		// Returns -1 when there is no manager or manageConnectionInfo throws
		// InvalidBTAddressException. Only a result of 0 is recorded in SAPHolder as the current
		// connection type.
		int connResult = -1;
		if (mWearableConnectionManager != null) {
			try {
				connResult = mWearableConnectionManager.manageConnectionInfo(deviceID, conntype);
				if (connResult == 0) {
					SAPHolder.setHostManagerConnectionType(conntype);
				}
			} catch (InvalidBTAddressException e) {
				e.printStackTrace();
			}

		}

		com.samsung.android.hostmanager.log.Log.i(TAG, "CM::startManageConnectionInfo() connResult = " + connResult);
		return connResult;
	}

	public void setAutoSwitchOffOn(String deviceId, boolean checkonoff) {
		if(mWearableConnectionManager != null){
			mWearableConnectionManager.setAutoSwitchOffOn(deviceId, checkonoff);
		}
	}

	/**
	 * For a non-empty id, triggers manageSetupInfo(infoType) on that device's SetupManager; the
	 * method returns false in every case. getSetupMgr's result is used without a null check.
	 */
	public boolean startManageSetupInfo(int infoType, String BTAddress) {
		Log.i(TAG, "startManageSetupInfo() deviceID = " + BTAddress);
		if (BTAddress != null && BTAddress.length() >= 1) {
			String address = BTAddress;
			SetupManager setupmgr = ManagerUtils.getSetupMgr(address);
			Log.i(TAG, "startManageSetupInfo() setupmgr = " + setupmgr + ", deviceID = " + BTAddress);
			setupmgr.manageSetupInfo(infoType);
		}
		return false;
	}

	public ArrayList<DeviceInfo> startGetAllWearableStatus() {
		Log.i(TAG, "ST::startGetAllWearableStatus()");
		ArrayList<DeviceInfo> deviceInfo = null;
		if (mICHostManager != null) {
			deviceInfo = mICHostManager.getAllWearableStatus();
		} else {
			Log.e(TAG, "ST::startGetAllWearableStatus()::mICHostManager is null");
		}
		return deviceInfo;
	}

	/**
	 * For a non-null id, the device is first marked as connected in ManagerUtils and its
	 * NotificationManager instance is created if missing; ICHostManager is then asked for the
	 * status.
	 */
	public DeviceInfo startGetWearableStatus(String BTAddress) {
		Log.i(TAG, "ST::startGetWearableStatus()::deviceId=" + BTAddress);
		if (BTAddress != null) {
			ManagerUtils.setConnectedDevice(BTAddress);
			NotificationManager.getInstance(BTAddress);
		}
		DeviceInfo deviceInfo = null;
		if (mICHostManager != null) {
			deviceInfo = mICHostManager.getWearableStatus(BTAddress);
		} else {
			Log.e(TAG, "ST::startGetWearableStatus()::mICHostManager is null");
		}
		return deviceInfo;
	}

	public DeviceInfo startGetHostStatus() {
		Log.i(TAG, "ST::startGetHostStatus()");
		DeviceInfo deviceInfo = null;
		if (mICHostManager != null) {
			deviceInfo = mICHostManager.getHostStatus();
		} else {
			Log.e(TAG, "ST::startGetHostStatus()::mICHostManager is null");
		}
		return deviceInfo;
	}

	public SettingsSetup startGetSettingsSetup(String BTAddress) {
		SetupManager setupmgr = ManagerUtils.getSetupMgr(BTAddress);
		Log.i(TAG, "startGetSettingsSetup() setupmgr = " + setupmgr + ", deviceID = " + BTAddress);

		if (setupmgr.getDeviceSetup() == null) {
			Log.e(TAG, "startGetSettingsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
			// When the SetupManager has no device setup yet, info types 2 to 13 are loaded in
			// turn; the loop starts at 1 but skips it. The SetupManager is expected to exist for
			// this id.
			for(int i=1; i < 14; i++)
			{
				if(i != 1)
					setupmgr.manageSetupInfo(i);
			}
			Log.e(TAG, "startGetSettingsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupmgr.getDeviceSetup());
		}

		SettingsSetup settingserup = setupmgr.getSettingsSetup();

		return settingserup;
	}

	public void cancelFileonSending(int transactionID, String packageName) {
		mICHostManager.cancelFileonSending(transactionID, packageName);
	}

	/**
	 * Refreshes info type 6 before reading the clock list. Without a SetupManager this returns
	 * null rather than an empty list.
	 */
	public ArrayList<ClocksSetup> startGetClockSetup(String BTAddress) {
		Log.i(TAG, "startGetClockSetup() - deviceID : " + BTAddress);
		SetupManager setupmgr = ManagerUtils.getSetupMgr(BTAddress);
		ArrayList<ClocksSetup> ClocksSetupList = null;
		if (setupmgr != null) {
			setupmgr.manageSetupInfo(6);
		} else {
			Log.e(TAG, "setupMgr is null!!!");
		}
		if (setupmgr != null) {
			ClocksSetupList = setupmgr.getClockSetupList();
		}
		return ClocksSetupList;
	}

	/**
	 * Same as the clock list, with info type 11 for the clock order; null without a SetupManager.
	 */
	public ArrayList<ClocksOrderSetup> startGetClockOrderSetup(String BTAddress) {
		Log.i(TAG, "startGetClockOrderSetup() - deviceID : " + BTAddress);
		SetupManager setupmgr = ManagerUtils.getSetupMgr(BTAddress);
		ArrayList<ClocksOrderSetup> ClocksOrderSetupList = null;
		if (setupmgr != null) {
			setupmgr.manageSetupInfo(11);
		} else {
			Log.e(TAG, "setupMgr is null!!!");
		}
		if (setupmgr != null) {
			ClocksOrderSetupList = setupmgr.getClockOrderSetupList();
		}
		return ClocksOrderSetupList;
	}

	/**
	 * Reloads clocklist.xml from the device's data path when it exists and is non-empty. Otherwise
	 * an empty file is deleted and the clock list is requested from the device with an unsecured
	 * JSON message.
	 */
	public void startRecoveryClocksSetupList(String deviceID) {
		Log.i(TAG, "startRecoveryClocksSetupList() - deviceID : " + deviceID);
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
		if (setupMgr == null) {
			return;
		}

		String  filePath = setupMgr.getDataFullPath() + "clocklist.xml";
		File file = new File(filePath);

		if ((file.exists() == false) || (file.length() == 0))  {
			if (file.exists() == false) {
				Log.e(TAG, "clocklist.xml does not exist!!!");
			} else if (file.length() == 0 ){
				Log.e(TAG, "clocklist.xml length is 0!!!");
				file.delete();
			}
			Log.e(TAG, "send mgr_clockslist_req!!!");
			JSONObject json_mgr_clots_req = MsgUtil.toJSON(Watchfaces.MGR_CLOCKSLIST_REQ, deviceID);
			JSONSender.getInstance().sendNotSecureMessage(json_mgr_clots_req.toString());
		} else {
			setupMgr.getDeviceSetup().setSetupDataFromFile("clocklist.xml");
		}
	}

	/**
	 * Stores the changed value in the SetupManager, then calls requestChangeSettings, whose only
	 * effect is a log line. The smart relay value read afterwards is logged as well.
	 */
	public void startSetSettingsSetup(String deviceID, String tag, String value) {
		Log.i(TAG, "deviceID : " + deviceID + " , tag : " + tag + " , value : "+ value);

		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
		boolean IsSmartRelayOn = false;

		Log.i(TAG, "startSetSettingsSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

		if (setupMgr != null) {
			setupMgr.setChangedSettingsSetup(tag, value);
			requestChangeSettings(deviceID, tag, value);

			Log.i(TAG, "mSetupManager is not null");

			SettingsSetup settingSetup = setupMgr.getSettingsSetup();
			if (settingSetup != null) {
				Log.i(TAG, "settingSetup is not null");
				IsSmartRelayOn = settingSetup.getSmart();
			}
		}
		Log.i(TAG, "smart relay value = " + IsSmartRelayOn );
	}

	/**
	 * Returns the widget list of the device, refilling the setup data when it is missing.
	 *
	 * @param deviceID id of the device
	 * @return the widget list, empty when the device has no setup manager
	 */
	public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceID) {
		ArrayList<MyWidgetsSetup> myWidgetsList = null;
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

		Log.i(TAG, "getMyWidgetsSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

		if (setupMgr == null) {
			return new ArrayList<MyWidgetsSetup>();
		}
		myWidgetsList = setupMgr.getMyWidgetsSetupList();
		// Two refill paths: with no device setup at all, types 2 to 13 are loaded; with a setup
		// but an empty widget list, only type 12 is.
		if (setupMgr.getDeviceSetup() == null) {
			Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
			for (int i = 1; i < 14; i++) {
				if ( i != 1) {
					setupMgr.manageSetupInfo(i);
				}
			}
			Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
		} else {
			if(myWidgetsList == null || myWidgetsList.size() < 1) {
				Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill. myappslist = " + myWidgetsList);
				setupMgr.manageSetupInfo(12);
				Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. myappslist = " + myWidgetsList + ((myWidgetsList != null)?("mywidgetslist size is " + myWidgetsList.size()):("myappslist is Null !!")));
			}
		}

		// The list is read again after any refill, so the returned value reflects the reload.
		myWidgetsList = setupMgr.getMyWidgetsSetupList();
		return myWidgetsList;
	}

	/**
	 * Refreshes info type 13 through startManageSetupInfo, then returns the widget order list;
	 * empty without a SetupManager.
	 */
	public ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceID) {
		ArrayList<WidgetOrderList> myWidgetOrderList = null;
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
		Log.i(TAG, "getMyWidgetOrder() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);
		if (setupMgr == null) {
			return new ArrayList<WidgetOrderList>();
		}
		startManageSetupInfo(13, deviceID);
		myWidgetOrderList = setupMgr.getWidgetOrderList();

		return myWidgetOrderList;
	}

	/**
	 * Returns the quick settings list of the device, refilling the setup data when it is missing.
	 *
	 * @param deviceID id of the device
	 * @return the quick settings list, empty when the device has no setup manager
	 */
	public ArrayList<QuickSettingsSetup> getQuickSettingsSetup(String deviceID) {
		ArrayList<QuickSettingsSetup> myQuickSettingsList = null;
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

		Log.i(TAG, "getMyWidgetsSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

		if (setupMgr == null) {
			return new ArrayList<QuickSettingsSetup>();
		}

		myQuickSettingsList = setupMgr.getQuickSettingsSetupList();

		// Same refill scheme as the widget list. An empty quick settings list reloads type 15,
		// which lies outside the 2 to 13 range used for a full refill.
		if (setupMgr.getDeviceSetup() == null) {
			Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
			for (int i = 1; i < 14; i++) {
				if ( i != 1) {
					setupMgr.manageSetupInfo(i);
				}
			}
			Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
		} else {
			if(myQuickSettingsList == null || myQuickSettingsList.size() < 1) {
				Log.e(TAG, "startGetQuicksettingsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill. myappslist = " + myQuickSettingsList);
				setupMgr.manageSetupInfo(15);
				Log.e(TAG, "startGetQuicksettingsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. myappslist = " + myQuickSettingsList + ((myQuickSettingsList != null)?("mywidgetslist size is " + myQuickSettingsList.size()):("myappslist is Null !!")));
			}
		}
		myQuickSettingsList = setupMgr.getQuickSettingsSetupList();
		return myQuickSettingsList;
	}

	/**
	 * Refreshes info type 16 before reading the quick settings order; empty without a
	 * SetupManager.
	 */
	public ArrayList<QuickSettingsOrderList> getQuickSettingsListOrder(String deviceID) {
		ArrayList<QuickSettingsOrderList> myQuickSettingsList = null;
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
		Log.i(TAG, "getQuickSettingsOrder() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);
		if (setupMgr == null) {
			return new ArrayList<QuickSettingsOrderList>();
		}

		startManageSetupInfo(16, deviceID);
		myQuickSettingsList = setupMgr.getQuickSettingsOrderList();

		return myQuickSettingsList;
	}

	public ArrayList<MyAppsSetup> startGetMyAppsSetup(String deviceID) {
		ArrayList<MyAppsSetup> myAppsList = null;
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

		Log.i(TAG, "startGetMyAppsSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

		if (setupMgr == null) {
			return new ArrayList<MyAppsSetup>();
		}

		myAppsList = setupMgr.getMyAppsSetupList();

		if (setupMgr.getDeviceSetup() == null) {
			Log.e(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
			for (int i = 1; i < 14; i++) {
				if ( i != 1) {
					setupMgr.manageSetupInfo(i);
				}
			}
			Log.e(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
		}else {
			// With a setup present but no apps listed, only type 2 is reloaded.
			if(myAppsList == null || myAppsList.size() < 1) {
				Log.e(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill. myappslist = " + myAppsList);
				setupMgr.manageSetupInfo(2);
				Log.e(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. myappslist = " + myAppsList + ((myAppsList != null)?("myappslist size is " + myAppsList.size()):("myappslist is Null !!")));
			}
		}
		myAppsList = setupMgr.getMyAppsSetupList();
		return myAppsList;
	}

	/**
	 * Fonts, TTS and IME have no targeted refill; only a missing device setup triggers loading
	 * types 2 to 13.
	 */
	public ArrayList<FontsSetup> startGetFontsSetup(String deviceID) {
		ArrayList<FontsSetup> fontsList = null;
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

		Log.i(TAG, "startGetFontsSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

		if (setupMgr == null) {
			return new ArrayList<FontsSetup>();
		}

		if (setupMgr.getDeviceSetup() == null) {
			Log.e(TAG, "startGetFontsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
			for (int i = 1; i < 14; i++) {
				if ( i != 1) {
					setupMgr.manageSetupInfo(i);
				}
			}
			Log.e(TAG, "startGetFontsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
		}
		fontsList = setupMgr.getFontsSetupList();
		return fontsList;
	}

	public ArrayList<TTSSetup> startGetTTSSetup(String deviceID) {
		ArrayList<TTSSetup> ttsList = null;
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

		Log.i(TAG, "startGetTTSSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

		if (setupMgr == null) {
			return new ArrayList<TTSSetup>();
		}

		if (setupMgr.getDeviceSetup() == null) {
			Log.e(TAG, "startGetTTSSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
			for (int i = 1; i < 14; i++) {
				if ( i != 1) {
					setupMgr.manageSetupInfo(i);
				}
			}
			Log.e(TAG, "startGetTTSSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
		}
		ttsList = setupMgr.getTTSSetupList();
		return ttsList;
	}

	public ArrayList<IMESetup> startGetIMESetup(String deviceID) {
		ArrayList<IMESetup> imeList = null;
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

		Log.i(TAG, "startGetIMESetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

		if (setupMgr == null) {
			return new ArrayList<IMESetup>();
		}

		if (setupMgr.getDeviceSetup() == null) {
			Log.e(TAG, "startGetIMESetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
			for (int i = 1; i < 14; i++) {
				if ( i != 1) {
					setupMgr.manageSetupInfo(i);
				}
			}
			Log.e(TAG, "startGetIMESetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
		}
		imeList = setupMgr.getIMESetupList();
		return imeList;
	}

	/**
	 * Refreshes info type 7 and then returns the apps order list from the SetupManager.
	 */
	public ArrayList<AppsOrderSetup> startGetAppsOrderSetup(String deviceID) {
		ArrayList<AppsOrderSetup> myAppsOrderList = null;
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

		Log.i(TAG, "startGetAppsOrderSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

		startManageSetupInfo(7, deviceID);
		myAppsOrderList = setupMgr.getAppsOrderSetupList();

		return myAppsOrderList;
	}

	/**
	 * Updates the in-memory clock list first and then writes it to clocklist.xml in the device's
	 * data directory. XML errors are printed and leave the memory copy changed.
	 */
	public void startSetClocksSetup(String deviceID, ArrayList<ClocksSetup> clocksSetupList, String idleClockPkgName) {
		Log.i(TAG, "startSetClocksSetup() - deviceID : " + deviceID  + " / idleClockPkgName : " + idleClockPkgName);
		Log.i(TAG, "startSetClocksSetup clocksSetupList:" + clocksSetupList);

		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

		if(setupMgr != null) {
			setupMgr.setChangedClockSetup(clocksSetupList);

			try {
				ClockUtils.writeClocksListXML(setupMgr.getDataFullPath()+"clocklist.xml", clocksSetupList);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (TransformerException e) {
				e.printStackTrace();
			}
		}else{
			Log.e(TAG, "setupMgr is null!!!");
		}
	}

	/**
	 * The order list is stored in memory first and then saved with saveClocksOrderXML; any
	 * exception is printed.
	 */
	public void startSetClocksOrderSetup(String deviceID, ArrayList<ClocksOrderSetup> clocksOrderList) {
		Log.i(TAG, "startSetClocksOrderSetup() - deviceID : " + deviceID );

		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

		if(setupMgr != null) {
			setupMgr.setChangedClocksOrderSetup(clocksOrderList);

			try {
				setupMgr.saveClocksOrderXML();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Log.e(TAG, "setupMgr is null!!!");
		}
	}

	/**
	 * Only logs. The time and zone handlers still call it after each time push.
	 */
	public void getClockDateString(String deviceID) {
		Log.i(TAG, "HostManager Side getClockDateString(From App)");
	}

	/**
	 * Requires a non-null id and a non-empty list; otherwise it returns without changes. The list
	 * is stored and then saved with saveMyAppsXML, and the result is logged.
	 */
	public void startSetMyAppsSetup(String deviceID, ArrayList<MyAppsSetup> myAppsList) {
		Log.i(TAG, "startSetMyAppsSetup() HostManager Side myAppsList(From App) deviceID = " +  deviceID);
		if ((deviceID != null) && (myAppsList != null) && (myAppsList.size() >= 1)) {
			Log.i(TAG, "startSetMyAppsSetup() HostManager Side myAppsList(From App) size = " + myAppsList.size() + ", deviceID = " +  deviceID);
		} else {
			Log.e(TAG, "startSetMyAppsSetup() didn't run. returned!!");
			return;
		}


		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
		Log.i(TAG, "startSetMyAppsSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);
		try {
			setupMgr.setChangedMyAppSetup(myAppsList);
			Log.i(TAG, "wapplist.xml is generated : " + setupMgr.saveMyAppsXML());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same guard and order as the apps list: store, then saveAppsOrderXML.
	 */
	public void startSetAppsOrderSetup(String deviceID, ArrayList<AppsOrderSetup> myAppsOrderList) {
		Log.i(TAG, "startSetAppsOrderSetup() HostManager Side myAppsOrderList(From App) deviceID = " +  deviceID);

		if ((deviceID != null) && (myAppsOrderList != null) && (myAppsOrderList.size() >= 1)) {
			Log.i(TAG, "startSetAppsOrderSetup() HostManager Side myAppsOrderList(From App) size = " + myAppsOrderList.size() + ", deviceID = " +  deviceID);
		} else {
			Log.e(TAG, "startSetAppsOrderSetup() didn't run. returned!!");
			return;
		}


		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
		Log.i(TAG, "startSetAppsOrderSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);
		try {
			setupMgr.setChangedAppsOrderSetup(myAppsOrderList);
			Log.i(TAG, "apps_order.xml is generated : " + setupMgr.saveAppsOrderXML());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only logs; isSortByRecentsEnabled is not applied.
	 */
	public void startOrderMyAppsSetupData(String deviceID, boolean isSortByRecentsEnabled) {
		Log.i(TAG, "startOrderMyAppsSetupData() HostManager Side (From App) deviceID = " +  deviceID);

		try {
			Log.i(TAG, "changed the order in wapplist.xml : ");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startSetWidgetsOrderSetup(String deviceID, ArrayList<WidgetOrderList> myWidgetOrderList) {
		Log.i(TAG, "startSetWidgetsOrderSetup() HostManager Side startSetWidgetsOrderSetup(From App) deviceID = " +  deviceID);

		if ((deviceID != null) && (myWidgetOrderList != null) && (myWidgetOrderList.size() >= 1)) {
			Log.i(TAG, "startSetWidgetsOrderSetup() HostManager Side myWidgetOrderList(From App) size = " + myWidgetOrderList.size() + ", deviceID = " +  deviceID);
		} else {
			Log.e(TAG, "startSetWidgetsOrderSetup() didn't run. returned!!");
			return;
		}


		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
		Log.i(TAG, "startSetAppsOrderSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);
		try {

			// Only widgets marked IS_LOADED are kept, renumbered from 1 in list order. Example:
			// loaded, unloaded, loaded gives orders 1 and 2 for the first and third entries.
			ArrayList<WidgetOrderList> placedWidgets = new ArrayList<WidgetOrderList>();
			for (WidgetOrderList widget : myWidgetOrderList) {
				if (widget.getIsLoaded() == WidgetOrderList.IS_LOADED) {
					widget.setOrder(placedWidgets.size() + 1);
					placedWidgets.add(widget);
				}
			}
			setupMgr.setChangedWidgetsOrderSetup(placedWidgets);
			Log.i(TAG, "apps_order.xml is generated : " + setupMgr.saveWidgetsOrderXML());

			// The packet is built from getMyWidgetOrder, which reloads type 13 first, so what goes
			// out is the order as read back from the SetupManager.
			sendMessageFromWidgets(SAMessageDataPacketConstructor.constructWidgetPacketSetInfo(getMyWidgetOrder(deviceID)));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses message id 1.
	 */
	public void startQuickSettingsOrderSetup(String deviceID, ArrayList<QuickSettingsOrderList> quickSettingsOrderList) {
		startQuickSettingsOrderSetup(deviceID,quickSettingsOrderList,1);
	}

	public void startQuickSettingsOrderSetup(String deviceID, ArrayList<QuickSettingsOrderList> quickSettingsOrderList,int messageID) {
		Log.i(TAG, "startQuickSettingsOrderSetup() HostManager Side startQuickSettingsOrderSetup(From App) deviceID = " +  deviceID+" messageID = "+messageID);
		if ((deviceID != null) && (quickSettingsOrderList != null) && (quickSettingsOrderList.size() >= 1)) {
			Log.i(TAG, "startQuickSettingsOrderSetup() HostManager Side quickSettingsOrderList(From App) size = " + quickSettingsOrderList.size() + ", deviceID = " +  deviceID);
		} else {
			Log.e(TAG, "startQuickSettingsOrderSetup() didn't run. returned!!");
			return;
		}

		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
		Log.i(TAG, "startQuickSettingsOrderSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
		try {

			// Same filter as for widgets, but numbering starts at 0. Example: loaded, unloaded,
			// loaded gives orders 0 and 1.
			ArrayList<QuickSettingsOrderList> placedSettings = new ArrayList<QuickSettingsOrderList>();
			for (QuickSettingsOrderList setting : quickSettingsOrderList) {
				if (setting.getIsLoaded() == QuickSettingsOrderList.IS_LOADED) {
					setting.setOrder(placedSettings.size());
					placedSettings.add(setting);
				}
			}
			setupMgr.setChangedQuickSettingsOrderSetup(placedSettings);
			Log.i(TAG, "apps_order.xml is generated : " + setupMgr.saveQuickSettingsOrderXML());

			// The packet is built from the order read back through getQuickSettingsListOrder and
			// tagged with messageID; syncCCLabStatusToQM passes 2.
			sendMessageFromQS(SAMessageDataPacketConstructor.constructQuickSettingsPacketSetInfo(getQuickSettingsListOrder(deviceID),messageID));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After a successful save, the first font marked as shown is looked up and its family name is
	 * logged.
	 */
	public void startSetFontsSetup(String deviceID, ArrayList<FontsSetup> fontsList) {
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

		Log.i(TAG, "startSetFontsSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

		try {
			setupMgr.setChangedFontSetup(fontsList);
			boolean result = setupMgr.saveFontXML();
			Log.i(TAG, "startSetFontsSetup() fontlist.xml is generated : " + result);

			if(result)
			{
				ArrayList<FontsSetup> resultForToast = null;
				String idleFontFamilyName = null;
				resultForToast = setupMgr.getFontsSetupList();
				for(FontsSetup fontSetup : resultForToast){
					if((fontSetup != null) && fontSetup.getShownState())
					{
						idleFontFamilyName = fontSetup.getFamilyName();
						break;
					}
				}
				Log.i(TAG, "startSetFontsSetup() idleFontFamilyname is " + idleFontFamilyName);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startSetTTSSetup(String deviceID, ArrayList<TTSSetup> ttsList) {
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

		Log.i(TAG, "startSetTTSSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

		try {
			setupMgr.setChangedTTSSetup(ttsList);
			Log.i(TAG, "startSetTTSSetup() ttslist.xml is generated : " + setupMgr.saveTTSXML());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The platform minute-tick action. The platform only delivers it to dynamically registered
	 * receivers, which is how registerTimeTickReceiver uses it.
	 */
	private static final String ACTION_TIME_TICK_DST = "android.intent.action.TIME_TICK";

	public void startSetIMESetup(String deviceID, ArrayList<IMESetup> imelist) {
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
		Log.i(TAG, "startSetTTSSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
		try {
			setupMgr.setChangedIMESetup(imelist);
			String fullpath = setupMgr.saveIMEXML();
			Log.i(TAG, "startSetIMESetup() imelist.xml is generated : " + fullpath);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void requestChangeSettings(String deviceId, String actionId, String value) {
		Log.i(TAG, "requestChangeSettings()");
		"smartrelay".equalsIgnoreCase(actionId);
	}

	/**
	 * Requests the agent asynchronously; the result arrives in mRunestoneConnectionCallback.
	 */
	private void startRunestoneSAPService() {
		Log.i(TAG, "startRunestoneSAPService: ");
		SAAgentV2.requestAgent(HMApplication.getAppContext(), RunestoneSAPService.class.getName(), this.mRunestoneConnectionCallback);
	}

	/**
	 * Maps the numeric request code to a request mode and hands it to the account controller for
	 * this device and package.
	 */
	public void startRequestAuthCodeWithReqCode(int requestCode, String deviceID, String packageName) {
		com.samsung.android.hostmanager.log.Log.i(TAG, "SA::RL::SCS::startRequestAuthCodeWithReqId()::deviceID=" + deviceID
				+ " packageName : " + packageName);
		SARequestAppInfo.REQUEST_MODE requestMode = SARequestAppInfo.requestModeFromCode(requestCode);
		SamsungAccountController.getInstance().requestAuthCode(requestMode, deviceID, packageName);
	}

	/**
	 * Does nothing unless the device is connected.
	 */
	public void startRequestToken(int requestCode, String deviceID) {
		if(!isConnected(deviceID)) {
			com.samsung.android.hostmanager.log.Log.i(TAG, "CM::SCS::startRequestToken() the device is not connected.");
			return;
		}

		SARequestAppInfo.REQUEST_MODE requestMode = SARequestAppInfo.requestModeFromCode(requestCode);
		com.samsung.android.hostmanager.log.Log.i(TAG, "SCS::GS::startRequestToken() requestMode : " + requestMode.toString());

		SamsungAccountController batchManager = SamsungAccountController.getInstance();
		// Among request modes only GET_TOKEN_ALL leads to a request, made for the HM service id;
		// other modes are logged.
		switch(requestMode) {
			case GET_TOKEN_ALL:
				batchManager.requestTokenFromUI(requestMode, SARequestAppInfo.SERVICE_ID.HM);
				break;
			default:
				Log.i(TAG, "startRequestToken() unknown request mode");
				break;
		}
	}

	private void registerQConnectReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.samsung.android.wearable.launchactivity");
		registerReceiver(mHMQConnectBroadcastReceiver, filter);
	}

	/**
	 * This will capture date, local and time zone changes
	 */
	private void registerTimeDateLocaleChangeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(Intent.ACTION_LOCALE_CHANGED);

	  registerReceiver(mTimeDateLocaleBroadcastReceiver, filter);
	}

	/**
	 * This will register/unregister to the Time tick reveiver based on if device time uses DST or not.
	 * use onVersion check to know if phone is running OOS or lesser
	 * if OOS then set an alarm for the next DST transition
	 * else set timetick receiver.
	 */

	private void handleDSTTransition(TimeZone mTimeZone) {
		// On API 26 and later the mTimeZone argument is not used; the alarm follows
		// ZoneId.systemDefault().
		if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O) {
			Log.i(TAG, "handleDSTTransition: OOS device, no need to set time tick receiver, instead using zonerules");
			setAlarmForNextDSTTransition();
		} else {
			Log.i(TAG, "handleDSTTransition: Version less than OOS, setting time tick receiver for DST");
			registerTimeTickReceiver(mTimeZone);
		}
	}

	/**
	 * This will set if it is needed to set the time tick receiver or not.
	 * If timezone uses DST time, then register to receiver and send updated timezone details to band if needed.
	 * otherwise, unregister the receiver (if already registered previously).
	 */

	private void registerTimeTickReceiver(TimeZone mTimeZone) {
		boolean isUseDSTTime = mTimeZone.useDaylightTime();
		Log.i(TAG, "registerTimeTickReceiver: isUseDSTTime " + isUseDSTTime);
		if (isUseDSTTime) {
			//isUseDSTTime returns true when the current timezone of handset supports DST, so the offset is checked every minute to update band on DST change.
			//this also ensures that automatic updation of DST occurs.
			Log.i(TAG, "Timezone uses DST time, so setting time tick receiver");
			// Registers at most once. A change to another zone that also uses DST keeps the
			// existing receiver and its stored offset.
			if (mTimeTickDSTBroadcastReceiver == null) {
			   mTimeTickDSTBroadcastReceiver = createDSTReceiver();

			   IntentFilter filter = new IntentFilter();
			   filter.addAction(ACTION_TIME_TICK_DST);
			   registerReceiver(mTimeTickDSTBroadcastReceiver, filter);
			}
		} else {
			// Switching to a zone without DST removes the receiver. gmt_offset_DST keeps its last
			// value, so after a later re-registration the first tick compares against that old
			// offset instead of only recording it.
			if (mTimeTickDSTBroadcastReceiver != null) {                unregisterReceiver(mTimeTickDSTBroadcastReceiver);
				mTimeTickDSTBroadcastReceiver = null;
			}
			Log.i(TAG, "No need to set time tick receiver as time zone does not support DST");
		}
	}

	private void registerGPSChangeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
		registerReceiver(mGPSChangedBroadcastReceiver, filter);
	}

	/**
	 * Below API 26 the filter has no actions, so the receiver is registered but matches nothing.
	 */
	private void registerCalendarReceiver() {
		IntentFilter filter = new IntentFilter();
		if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O) {
			filter.addAction("com.android.calendar.SEND_ALERTINFO_ACTION");
			filter.addAction("com.android.calendar.NEED_UPDATE_ACTION");
			filter.addAction("com.sec.android.intent.CHANGE_SHARE");
		}
		registerReceiver(mCalendarBroadcastReceiver, filter);
	}

	/**
	 * Below API 26 this filter is also empty and the receiver matches nothing.
	 */
	private void registerAlarmReceiver() {
		IntentFilter filter = new IntentFilter();
		if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O) {
			filter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT");
			filter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT");
		}
		registerReceiver(mAlarmBroadcastReceiver, filter);
	}

	/**
	 * Must mirror onCreate. The bluetooth, network and notification package receivers were
	 * registered on mContext and are removed there, the others on the service itself.
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
	 * each new registration needs its removal here.
	 */
	private void unregisterReceivers() {


		unregisterReceiver(mHMQConnectBroadcastReceiver);
	   unregisterReceiver(mTimeDateLocaleBroadcastReceiver);
	   unregisterReceiver(mGPSChangedBroadcastReceiver);

		unregisterReceiver(mCalendarBroadcastReceiver);
		unregisterReceiver(mAlarmBroadcastReceiver);
		mContext.unregisterReceiver(mBluetoothReceiver);
		mContext.unregisterReceiver(mNetworkEventReceiver);
		unregisterReceiver(mScheduleInstallBroadcastReceiver);
		unregisterReceiver(mSendDSTTimeToBandBroadcastReceiver);
		unregisterReceiver(mRuneStoneSettingsReciever);
		// The minute-tick receiver only exists on a DST zone below API 26, hence the null check.
		if (mTimeTickDSTBroadcastReceiver != null) {
			unregisterReceiver(mTimeTickDSTBroadcastReceiver);
			mTimeTickDSTBroadcastReceiver = null;
		}

		WearableDeviceFactory dFactory = WearableDeviceFactory.getInstance();
		String connectedDeviceId = dFactory.getConnectedDeviceIdByType("Gear");


		// Backup-restore manager of the connected device. getBnRManager also sets mHMSetupHandler
		// as its listener before its receiver is released.
		IBackupRestoreManager mManager = getBnRManager(connectedDeviceId);
		if (mManager != null) {
			mManager.unregisterReceiver();
		} else {
			Log.e(TAG, "unregisterReceiver BnR Manager NULL !!!!");
		}

		NotificationPackageReceiver.unregisterReceivers(mContext);



	}

	/**
	 * Each minute tick reads the current UTC offset of the default zone. The first tick only
	 * records it; later ticks send time details when it differs.
	 */
	private BroadcastReceiver createDSTReceiver() {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				Log.i(TAG, "mTimeTickDSTBroadcastReceiver onReceive:" + action);
				if (ACTION_TIME_TICK_DST.equals(action)) {
					long current_gmt_offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
					// Example: 3600000 ms stored on one tick and 7200000 ms read on the next after
					// a switch triggers one send, and 7200000 becomes the stored value.
					if (gmt_offset_DST == Long.MIN_VALUE) { //for the first time
						Log.i(TAG, "first time setting value of gmt_offset_DST");
					} else if (current_gmt_offset != gmt_offset_DST) { //every subsequent time
						//compare if gmt_offset has changed to the gm_offset stored
						//if yes, then it means DST has occurred, so need to send the time details to band
						Log.i(TAG, "DST occurred, need to send time details to band");
						sendTimeDetailsToBand(false);
					}

					//need to store this gmt_offset and it will help to detect DST or not
					gmt_offset_DST = current_gmt_offset;
				}
			}
		};
	}

	  /**
	   * Passes the eula or theme selector to the device's backup-restore manager; logs when the
	   * device has none.
	   */
	  void startSystemRestore(String deviceID, int eulaOrTheme){
		Log.i(TAG, "startSystemRestore deviceID: [[ " + deviceID + " ]]");
		IBackupRestoreManager bnrManager = getBnRManager(deviceID);
		if (bnrManager != null) {
			bnrManager.onReadyRestore(eulaOrTheme);
		} else {
			Log.e(TAG, "startSystemRestore BnR Manager NULL !!!!");
		}

	}

	/**
	 * onCreate calls this with getConnectedDeviceId(), which is null when nothing is connected.
	 */
	public void registerGearLogs(String deviceID) {
		Log.i(TAG, " TESTingLOG registerGearLogs deviceID: [[ " + deviceID + " ]]");
		SendLogConnectionSetting.getInstance().registerReceiver(deviceID);
	}

	public void registerITEventForTpkInstallation(String deviceID) {
		Log.i(TAG, "registerITEventForTpkInstallation deviceID: [[ " + deviceID + " ]]");
	}

	public boolean getIsEulaPassed() {
		return mWearableConnectionManager.getEulaStatus();
	}

	/**
	 * Tells the connection manager that the EULA step is done, then sends the account user data
	 * for the device.
	 */
	public void sendEULAFinishMessage(String deviceID) {
		mWearableConnectionManager.handleEulaCompleted(deviceID);
		SamsungAccountController accController = SamsungAccountController.getInstance();
		accController.sendUserData(deviceID);
	}

	public boolean getIsRestoreEulaPassNeededDevice(String deviceID) {
		Log.e(TAG, "getIsRestoreEulaPassNeededDevice deviceID:" + deviceID);
		return false;
	}

	/**
	 * Falls back to DEFAULT_PD_CLASSNAME from bnr_deviceinfo, or an empty string, when the
	 * SetupManager has no match. This reads the service's own preferences, while
	 * setDeviceDBWithConnectedDevice reads bnr_deviceinfo through the encryption context.
	 */
	public String getWappListPackageName(String deviceID, final String className) throws IOException {
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
		Log.i(TAG, "getWappListPackageName() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
		String str = setupMgr.getWappListPackageName(className);
		if (str == null) {
			android.content.SharedPreferences pref = getSharedPreferences("bnr_deviceinfo", MODE_PRIVATE);
			str = pref.getString("DEFAULT_PD_CLASSNAME", "");
		}
		return str;

	}

	public String getDefaultPDClassName() {
		android.content.SharedPreferences pref = getSharedPreferences("bnr_deviceinfo", MODE_PRIVATE);
		return pref.getString("DEFAULT_PD_CLASSNAME", null);
	}

	/**
	 * deviceID is ignored; one default is stored for all devices. Returns null when unset.
	 */
	public String getDefaultClockPkgName(String deviceID) {
		SharedPreferences pref = getSharedPreferences("bnr_deviceinfo", MODE_PRIVATE);
		return pref.getString("DEFAULT_CLOCK_PKGNAME", null);
	}

	public byte[] startGetImageByteArray(String deviceID, String imageName) {
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
		Log.i(TAG, "getWappListPackageName() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
		return setupMgr.getImageByteArray(imageName);
	}

	/**
	 * A suffix equal to Widget, ignoring case, reads from the widget image store; any other suffix
	 * is passed on. suffix must be non-null.
	 */
	public byte[] getImageData(String deviceID, String strName, String suffix) {
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
		Log.i(TAG, "getImageData setupmgr = " + setupMgr + ", deviceID = " + deviceID);


		if (suffix.equalsIgnoreCase("Widget")) {
			return setupMgr.getWidgetImageByteArray(strName);
		}

		return setupMgr.getImageByteArray(strName, suffix);
	}

	/**
	 * Returns true as soon as one SA socket reports isConnecting. An exception during iteration is
	 * printed and the method ends with false.
	 */
	public boolean isConnecting() {

		Log.i(TAG, "isConnecting()");

		if (mWearableConnectionManager != null) {
			Map<String, HMSAPSASocket> sockets = mWearableConnectionManager.getSASockets();
			if (sockets != null) {
				if (sockets.size() > 0) {
					try {
						for (Map.Entry<String, HMSAPSASocket> entry : sockets.entrySet()) {

							if (entry.getValue().isConnecting) {
								Log.i(TAG, "CM::already conncting socket = " + entry.getValue().getDeviceBTAddress());
								return true;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Log.i(TAG, "isConnecting() sockets.size() is zero");
				}
			} else {
				Log.i(TAG, "isConnecting() sockets is null");
			}

		} else {
			Log.i(TAG, "isConnecting() mWearableConnectionManager is null");
		}

		Log.i(TAG, "CM::isConnecting() return false");
		return false;
	}

	/**
	 * Null and empty ids count as not connected without asking the manager. The receivers and the
	 * FOTA code rely on this for the null id returned when nothing is connected.
	 */
	public boolean isConnected(String BTAddress) {
		if(TextUtils.isEmpty(BTAddress)) {
			Log.i(TAG, "isConnected() BTAddress is empty, return false");
			return false;
		}

		return mWearableConnectionManager.isConnected(BTAddress);
	}

	public String startGetAppSettingString(String deviceID, String settingFileName) {
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
		Log.i(TAG, "startGetAppSettingString() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
		return setupMgr.getAppSettingString(settingFileName);
	}

	public void startPushResultFileToHM(String fileName, String dataChanged, String deviceID) {
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
		Log.i(TAG, "startPushResultFileToHM() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
		setupMgr.pushResultFileToHM(fileName, dataChanged);
	}

	public String[] startGetAppsData(String deviceID) {
		SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
		Log.i(TAG, "startGetAppsData() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
		return setupMgr.getAppsData();
	}

	/**
	 * Must run before each new query that is assigned to templateCursor, or the previous cursor
	 * stays open.
	 */
	private void closeTemplateCursor() {
		if (templateCursor != null && !templateCursor.isClosed()) {
			templateCursor.close();
		}
	}

	// value 2: call reject templates, value 1: text templates
	public ArrayList<String> getTextinputNames(String deviceId, int value) {
		// Builds the display list for the chosen table, newest first by time. Each row's stored
		// index (column 2) selects a localized default from a resource array. Rows whose index is
		// out of range keep their stored text (column 1).
		closeTemplateCursor();
		if (value == GlobalConst.QUICK_CALLREJECT) {
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null,
					SACallRejectTemplateProvider.PROJECTION, null,
					null, "time DESC");
		} else {
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null,
					SATextTemplateProvider.PROJECTION, null,
					null, "time DESC");
		}
		ArrayList<String> list = new ArrayList<>();
		String message = null;
		WearableDeviceFactory dFactory = WearableDeviceFactory.getInstance();
		String mDeviceId = dFactory.getConnectedDeviceIdByType("Gear");

		Log.v(TAG, "createTextTemplateTable : mDeviceId" + mDeviceId);

		// On devices with the newer default set, stored indexes are offset: 5 is subtracted for
		// call-reject rows and 12 for text rows before the array lookup. Example: a text row with
		// index 14 maps to units[2]; one with index 3 gives -9 and falls back to its stored text.
		boolean isDefaultTexts = StatusUtils.isSupportFeatureWearable(mDeviceId, "support.texttemplate.default.vp1");
		Log.i(TAG, "call_reject : isCallRejectSupported" + BandInfoManager.getInstance().isSupported(mDeviceId, 12));

		String[] units;

		if(value == GlobalConst.QUICK_TEXTTEMPLATE) {
			if (!isDefaultTexts) {
				units = mContext.getResources().getStringArray(
						R.array.templates_b3);
			} else {
				units = mContext.getResources().getStringArray(
						R.array.templates_b3_new);
			}
		} else {
			units = mContext.getResources().getStringArray(
								R.array.templates_wc_new);
		}

		if (templateCursor != null) {
			// The loop runs getCount() times, so an empty cursor adds nothing.
			templateCursor.moveToFirst();
			int tempCount = templateCursor.getCount();
			Log.i(TAG, "templateCursor.getCount() " + templateCursor.getCount());
			for (int i = 0; i < tempCount; i++) {
				int tempGetIntVal = templateCursor.getInt(2);

				if(isDefaultTexts){
					if(value == GlobalConst.QUICK_CALLREJECT){
						tempGetIntVal = tempGetIntVal - 5;
					}else {
						tempGetIntVal = tempGetIntVal - 12;
					}
				}

				Log.i(TAG, "tempGetIntVal " + tempGetIntVal);
				// The offset index must land inside the chosen array; anything else falls back to
				// the row's stored text.
				if ((units != null) && (tempGetIntVal >= 0) && (tempGetIntVal < units.length)) {
					String emoji = "emoticon_smile";
					// The array entry emoticon_smile is a marker that is replaced by the character
					// from getEmijoByUnicode.
					if (emoji.equals(units[tempGetIntVal])) {
						String emoij_unicode = getEmijoByUnicode();
						list.add(emoij_unicode);
					} else

					list.add(units[tempGetIntVal]);
				} else {
					message = templateCursor.getString(1);
					list.add(message);
				}
				templateCursor.moveToNext();
			}
		}
		return list;
	}

	/**
	 * Stores the switch with apply, which writes asynchronously, then pushes it to the band;
	 * sendCallRejectSwitchStatusToWMS only sends for one device type.
	 */
	public void setCallRejectOnOff(String deviceID,boolean status) {
		Log.i(TAG,"saveSwitchButtonStatus() :" + status);
		SharedPreferences pref = mContext.getSharedPreferences("sharedPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("switch", status);
		editor.apply();
		Log.i(TAG, "saveSwitchButtonStatus() completed");
		sendCallRejectSwitchStatusToWMS(status);
		return;
	}

	/**
	 * deviceId is ignored; the switch is one global value that defaults to false.
	 */
	public boolean getCallRejectOnOff(String deviceId) {
		SharedPreferences pref = mContext.getSharedPreferences("sharedPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		boolean status = pref.getBoolean("switch", false);
		Log.i(TAG, "getSwitchButtonStatus() :" + status);
		return status;
	}

	/**
	 * Sent only when the connected device's type equals DEVICE_TYPE_NEAT; other devices get
	 * nothing.
	 */
	public void sendCallRejectSwitchStatusToWMS(boolean status) {
		if(getDeviceTypeInt(getConnectedDeviceId()) == GlobalConstants.DEVICE_TYPE_NEAT) {
			final byte[] _data = SAMessageDataPacketConstructor.constructCallRejectStatusPacketInfo(status);
			Log.i(TAG, "sendCallRejectSwitchStatusToWMS " + status);
			sendMessageFromQuickMessage(_data);
		}

	}

	/**
	 * Returns the supplementary code point 0x1F603 as a two-char UTF-16 string.
	 */
	public String getEmijoByUnicode() {
		return new String(Character.toChars(0x1F603));
	}

	/**
	 * Adds a new template with strName to the chosen table and always returns null. The query only
	 * serves as a check that the provider returned a cursor. Only the text table maps the
	 * emoticon_smile marker to the character.
	 */
	public String getTextinputString(String deviceId, String strName, int value) {
		closeTemplateCursor();

		String tmpStrName = strName;

		if (value == GlobalConst.QUICK_CALLREJECT) {
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null,
					SACallRejectTemplateProvider.PROJECTION, null,
					null, "time DESC");
			if (templateCursor != null) {
				mCallRejectTemplateProvider.createTemplate(tmpStrName);
			}
		} else {
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null,
					SATextTemplateProvider.PROJECTION, null,
					null, "time DESC");
			if (templateCursor != null) {
				String emoji = "emoticon_smile";
				if (emoji.equals(tmpStrName)) {
					tmpStrName = getEmijoByUnicode();
				}
				mSATextTemplateProvider.createTemplate(tmpStrName);
			}
		}
		return null;
	}

	/**
	 * Same as getTextinputString, but checkedValue is stored with the template.
	 */
	public String getTextinputStringCheckedValue(String deviceId, String strName, int value, int checkedValue) {
		closeTemplateCursor();
		String tmpStrName = strName;

		if (value == GlobalConst.QUICK_CALLREJECT) {
			Log.i(TAG, "getTextinputString GlobalConst.QUICK_CALLREJECT str: " + strName + " checked value: " + checkedValue);
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null,
					SACallRejectTemplateProvider.PROJECTION, null,
					null, "time DESC");
			if (templateCursor != null) {
				mCallRejectTemplateProvider.createTemplate(tmpStrName, checkedValue);
			}
		} else {
			Log.i(TAG, "getTextinputString GlobalConst.QUICK_TEXTTEMPLATE str: " + strName+"  checkedvalue: "+checkedValue);
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null,
					SATextTemplateProvider.PROJECTION, null,
					null, "time DESC");
			if (templateCursor != null) {
				String emoji = "emoticon_smile";
				if (emoji.equals(tmpStrName)) {
					tmpStrName = getEmijoByUnicode();
				}
				mSATextTemplateProvider.createTemplate(tmpStrName, checkedValue);
			}
		}
		return null;
	}

	/**
	 * Row count of the chosen table, or 0 when the query returns null.
	 */
	public int getTextupdateCount(String deviceID, final int requestFrom) {
		closeTemplateCursor();
		if (requestFrom == GlobalConst.QUICK_CALLREJECT) {
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null,
					SACallRejectTemplateProvider.PROJECTION, null,
					null, "time DESC");
		} else {
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null,
					SATextTemplateProvider.PROJECTION, null,
					null, "time DESC");
		}

		int count = 0;
		if (templateCursor != null)
			count = templateCursor.getCount();
		return count;
	}

	/**
	 * Returns column 2 of the row at index in newest-first order. index must be within the row
	 * count, since moveToPosition's result is not checked.
	 */
	public int getTextinputCheckedIndex(String deviceID, int index, int requestFrom) {
		closeTemplateCursor();
		int checkedIndex = 0;
		if (requestFrom == GlobalConst.QUICK_CALLREJECT) {
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null,
					SACallRejectTemplateProvider.PROJECTION, null,
					null, "time DESC");
		} else {
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null,
					SATextTemplateProvider.PROJECTION, null,
					null, "time DESC");
		}

		if (templateCursor != null) {
			templateCursor.moveToPosition(index);
			checkedIndex = templateCursor.getInt(2);
		}
		return checkedIndex;
	}

	/**
	 * Rewrites each row of one table with the current locale's text. Rows whose adjusted index
	 * hits the resource array get the localized entry, or the character for the emoticon marker.
	 * Other rows are rewritten with their own stored text. The original, unadjusted index is
	 * passed back, so stored indexes do not change.
	 */
	public void updateQuickMessagesDbNewLocale(final int type) {
		closeTemplateCursor();
		Log.i(TAG, "updateQuickMessagesDbNewLocale() since locale has been changed,");
		if (type == GlobalConst.QUICK_CALLREJECT) {
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "time DESC");
		} else {
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "time DESC");
		}

		final String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		Log.v(TAG, "createTextTemplateTable : mDeviceId" + mDeviceId);
		// Same offset rule as getTextinputNames (5 for call reject, 12 for text), controlled by
		// the same feature flag.
		boolean isCallRejectSupported = StatusUtils.isSupportFeatureWearable(mDeviceId, "support.texttemplate.default.vp1");
		Log.i(TAG, "call_reject : isCallRejectSupported" + BandInfoManager.getInstance().isSupported(mDeviceId, 12));
		String[] templateArray = null;

		if (type == GlobalConst.QUICK_TEXTTEMPLATE) {
			if (isCallRejectSupported == false)
				templateArray = mContext.getResources().getStringArray(R.array.templates_b3);
			else
				templateArray = mContext.getResources().getStringArray(R.array.templates_b3_new);
		} else {
			templateArray = mContext.getResources().getStringArray(R.array.templates_wc_new);
		}

		if(templateArray != null) {
			for (int i = 0; i < templateArray.length; i++) {
				Log.i(TAG, "array according to Locale : " + templateArray[i]);
			}
		}
		if(templateCursor != null) {
			templateCursor.moveToFirst();
			int count = templateCursor.getCount();
			Log.i(TAG, "templateCursor.getCount() " +templateCursor.getCount());
			for (int i=0;i<count;i++) {
				int templateCursorIntVal = templateCursor.getInt(2);
				if (isCallRejectSupported == true) {
					if(type == GlobalConst.QUICK_CALLREJECT){
						templateCursorIntVal -= 5;
					} else {
						templateCursorIntVal -= 12;
					}
				}
				Log.i(TAG, "templateCursorIntVal " +templateCursorIntVal);
				// Worked case: with the flag on, a call-reject row with index 7 reads
				// templateArray[2] but is stored back with 7.
				if(templateArray != null && templateCursorIntVal >= 0 && templateCursorIntVal < templateArray.length ) {
					if(TextUtils.equals("emoticon_smile", templateArray[templateCursorIntVal])) {
						if (type == GlobalConst.QUICK_CALLREJECT) {
							mCallRejectTemplateProvider.updateTemplateLocaleChanged(templateCursor, i, getEmijoByUnicode(), templateCursor.getInt(2));
						} else {
							mSATextTemplateProvider.updateTemplateLocaleChanged(templateCursor, i, getEmijoByUnicode(), templateCursor.getInt(2));
						}
					} else {
						if (type == GlobalConst.QUICK_CALLREJECT) {
							mCallRejectTemplateProvider.updateTemplateLocaleChanged(templateCursor, i, templateArray[templateCursorIntVal], templateCursor.getInt(2));
						} else {
							mSATextTemplateProvider.updateTemplateLocaleChanged(templateCursor, i, templateArray[templateCursorIntVal], templateCursor.getInt(2));
						}
					}
				} else {
					String text = templateCursor.getString(1);
					if (type == GlobalConst.QUICK_CALLREJECT) {
						mCallRejectTemplateProvider.updateTemplateLocaleChanged(templateCursor, i, text, templateCursor.getInt(2));
					} else {
						mSATextTemplateProvider.updateTemplateLocaleChanged(templateCursor, i, text, templateCursor.getInt(2));
					}
				}

				templateCursor.moveToNext();
			}
		}
	}

	/**
	 * Deletes the row at index in newest-first order; account is not used.
	 */
	public void getTextinputDelete(final String account,final int index,int type) {
		closeTemplateCursor();
		if (type == GlobalConst.QUICK_CALLREJECT) {
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "time DESC");

			if (templateCursor != null) {
				mCallRejectTemplateProvider.deleteTemplate(templateCursor, index);
			}
		} else {
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "time DESC");

			if (templateCursor != null)    {
				mSATextTemplateProvider.deleteTemplate(templateCursor, index);
			}
		}
	}

	public void getTextinputUpdate(final String account, final int index, final String body, int type){
		closeTemplateCursor();

		if (type == GlobalConst.QUICK_CALLREJECT) {
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "time DESC");
			if (templateCursor!= null) {
				mCallRejectTemplateProvider.updateTemplate(templateCursor, index, body,true);
			}
		}
		else {
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "time DESC");
			if (templateCursor!= null) {
				mSATextTemplateProvider.updateTemplate(templateCursor, index, body,true);
			}
		}
	}

	public String getTextinputBody(final String account,int index, int type){
		closeTemplateCursor();

		String body = null;
		if (type == GlobalConst.QUICK_CALLREJECT) {
			mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
			templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "time DESC");
		} else {
			mSATextTemplateProvider = new SATextTemplateProvider(this);
			templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "time DESC");
		}
		if(templateCursor!= null) {
			templateCursor.moveToPosition(index);
			body = templateCursor.getString(1);
		}
		return body;
	}

   /**
    * Reads both template tables into body lists and sends them on the quick message channel.
    * DEVICE_TYPE_MODEN gets only the quick messages. DEVICE_TYPE_NEAT gets the call-reject list
    * first, when the band supports setting 12, then the quick messages. Both cursors are closed in
    * finally, and the first one is also closed when the second query fails.
    */
   public void sendMessageListToWMS(String deviceId) {
		Log.i(TAG, "sendMessageListToWMS()");

		mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
		Cursor callRejectMessageCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "time DESC");
		if (callRejectMessageCursor == null) {
			Log.i(TAG, "callRejectMessageCursor is null, returning.");
			return;
		}

		mSATextTemplateProvider = new SATextTemplateProvider(this);
		Cursor generalMessageCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "time DESC");
		if (generalMessageCursor == null) {
			Log.i(TAG, "generalMessageCursor is null, returning.");
			callRejectMessageCursor.close();
			return;
		}

		try {
			JSONArray mCallRejectJsonArray ;
			mCallRejectJsonArray = new SACallRejectJSonTableModel(callRejectMessageCursor).getJSONArray();
			Log.i(TAG, " CALL_REJECT  :: JSON Size = " + mCallRejectJsonArray.length());

			ArrayList<String> mNotificationListCallReject = new ArrayList<String>(mCallRejectJsonArray.length());
			for (int i = 0; i < mCallRejectJsonArray.length(); i++) {
				mNotificationListCallReject.add(mCallRejectJsonArray.getJSONObject(i).getString("body"));
				Log.i(TAG, " CALL_REJECT ITEM = " + i + " = " + mNotificationListCallReject.get(i));
			}

			JSONArray mGeneralJsonArray ;
			// The general table is also parsed with SACallRejectJSonTableModel; rows of both
			// tables are read through their body field.
			mGeneralJsonArray = new SACallRejectJSonTableModel(generalMessageCursor).getJSONArray();
			Log.i(TAG, " QUICK_MESSAGE :: JSON Size = " + mGeneralJsonArray.length());

			ArrayList<String> mNotificationListQuickMessages = new ArrayList<String>(mGeneralJsonArray.length());
			for (int i = 0; i < mGeneralJsonArray.length(); i++) {
				mNotificationListQuickMessages.add(mGeneralJsonArray.getJSONObject(i).getString("body"));
				Log.i(TAG, " QUICK_MESSAGE :: ITEM = " + i + " = " + mNotificationListQuickMessages.get(i));
			}

			if(getDeviceTypeInt(getConnectedDeviceId()) == GlobalConstants.DEVICE_TYPE_MODEN) {
				Log.i(TAG, " QUICK_MESSAGE  :: quickMessageList Size = " + mNotificationListQuickMessages.size());
				byte [] messageData =  SAMessageDataPacketConstructor.constructQuickMessagePacketSetInfo(mNotificationListQuickMessages);
				sendMessageFromQuickMessage(messageData);
			} else if (getDeviceTypeInt(getConnectedDeviceId()) == GlobalConstants.DEVICE_TYPE_NEAT) {
				Log.i(TAG, " QUICK_MESSAGE  :: quickMessageList Size = " + mNotificationListQuickMessages.size());
				byte[] messageData = SAMessageDataPacketConstructor.constructQuickMessagePacketSetInfo(mNotificationListQuickMessages);
				if(isCallRejectMessageSupported()) {
					Log.i(TAG, " CALL_REJECT  :: quickMessageList Size = " + mNotificationListCallReject.size());
					byte[] callRejectMessage = SAMessageDataPacketConstructor.constructCallRejectPacketSetInfo(mNotificationListCallReject);
					sendMessageFromQuickMessage(callRejectMessage);
				}
				sendMessageFromQuickMessage(messageData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			generalMessageCursor.close();
			callRejectMessageCursor.close();
		}
	}

	private boolean isCallRejectMessageSupported() {
		boolean isSettingSupported = BandInfoManager.getInstance().isSupported(getConnectedDeviceId(), 12);
		Log.d(TAG, "call_reject: isSettingSupported: " + isSettingSupported);
		return isSettingSupported;
	}

	/**
	 * Writes a diagnostic report for dumpsys: model, software version and sales code, the
	 * connection manager log file, then the notification, alarm and settings dumps. An exception
	 * stops the report at that point, but the base dump still runs.
	 */
	@Override
	protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
		DLog.w(TAG, "run filedump from dumpstate");
		// The long-life log is generated before any output is written.
		generateLongLifeLog();
		try {
			final String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
			writer.println("===============================");
			writer.println("[Gear Information]");
			IStatusManager mStatusManager = ManagerUtils.getStatusManager(mDeviceId);

			if (mStatusManager != null) {
				DeviceInfo info = mStatusManager.getWearableStatus();
				if (info != null) {
					writer.println("Model Name : " + info.getModelNumber());
					writer.println("SW version : " + info.getSwVersion());
					writer.println("CSC : " + info.getSalesCode());
				} else {
					writer.println("Gear is not connected.");
				}
			}
			writer.println("===============================\n");

			writer.println("[GearLog with CM]");
			printLogWithCM(writer);

			NotificationManager.getInstance(mDeviceId).dumpNotificationData(writer);

			NotiIconDebugUtil.exportAllImages();

			BandAlarmManager.getInstance().dumpAlarmData(writer);

			SettingManager.getInstance().dumpSettingsData(writer);

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.dump(fd, writer, args);
	}

	private void generateLongLifeLog() {
		LongLifeLogger.generateLongLifeLog(mContext);
	}

	/**
	 * Copies Moden_dumpState-CM.log from the GM folder line by line into the dump. A missing file
	 * only prints a stack trace, and nothing is written for it.
	 */
	public void printLogWithCM(PrintWriter writer) {
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;

		try {
			String path = ClockUtils.getGMFolderFullPath(mContext);
			File file = new File(path, "Moden_dumpState-CM.log");
			fis = new FileInputStream(file);
			isr = new InputStreamReader(fis, "UTF-8");
			br = new BufferedReader(isr);

			String line = null;
			while ((line = br.readLine()) != null) {
				writer.println(line);
			}
			writer.println("");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if(fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if(isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns false when ICHostManager is missing or reports connected type 2 for the device; true
	 * otherwise.
	 */
	public boolean getWearableInfo(String deviceId) {
		if (ICHostManager.getInstance() != null && ICHostManager.getInstance().getConnectedType(deviceId) != 2) {
			return true;
		}
		Log.i(TAG, "SCS connected. Don't send getWearableInfo to Gear.");
		return false;
	}

	public void sendLocaleToModen() {
		Log.i(TAG, "sendLocaleToModen");
		((WearableConnectionManager)mWearableConnectionManager).sendLocaleDetailsToModen();
	}

	/**
	 * Roaming is read from mTelephonyManager and stays false until registerPhoneStateListener has
	 * set it.
	 */
	public void sendTimeDetailsToBand(boolean isFromPhoneStateListener) {
		int type = getDeviceTypeInt(getConnectedDeviceId());
		boolean IsNetworkRoaming = false;
		if(mTelephonyManager != null) {
			IsNetworkRoaming = mTelephonyManager.isNetworkRoaming();
		}
		((WearableConnectionManager)mWearableConnectionManager).sendTimeDetailsToBand(IsNetworkRoaming,isFromPhoneStateListener,type);
	}

	/**
	 * Listens for service state only, which feeds the roaming check in mPhoneStateListener.
	 */
	private void registerPhoneStateListener() {
		Log.i(TAG, "registerPhoneStateListener");
		mTelephonyManager  = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
	}

	/**
	 * Sends a request with message type 0, format 0 and id 2 on the full settings channel. Returns
	 * false without sending when no BT address is connected.
	 */
	public boolean getWearableInfo() {
		String connectedDeviceId = getConnectedWearableDeviceID();
		Log.i(TAG, "getWearableInfo() - connectedDeviceId: " + connectedDeviceId);
		if (TextUtils.isEmpty(connectedDeviceId)) {
			return false;
		}
		final SAMessageData gearMessage = new SAMessageData.Builder().setMessageType((byte) 0)
			   .setMessageFormat((byte) 0)
			   .setMessageID((byte) 2)
			   .build();
		sendMessageFromFullSetting(gearMessage.getBytes());
		return true;

	}

	public boolean getWearableBatteryUsageInfo(String deviceId) {
		if (ICHostManager.getInstance() != null && ICHostManager.getInstance().getConnectedType(deviceId) != 2) {
			return true;
		}
		Log.i(TAG, "SCS connected. Don't send getWearableBatteryUsageInfo to Gear.");
		return false;
	}

	/**
	 * This and the next two callbacks forward device data to IUHostManager unchanged.
	 */
	public void onBatteryCardBatteryUsageInfo(BatteryCardBatteryInformation info) {
		Log.i(TAG, "onBatteryCardBatteryUsageInfo");
		mIUHostManager.onBatteryCardBatteryUsageInfo(info);
	}

	public void onWearableStatusInfo(WearableStatusInfo info) {
		mIUHostManager.onWearableStatusInfo(info);
	}

	public void onWearableBatteryUsageInfo(WearableBatteryUsageInfo info) {
		Log.i(TAG, "onWearableBatteryUsageInfo");
		mIUHostManager.onWearableBatteryUsageInfo(info);
	}

	/**
	 * Returns null when ManagerUtils has no manager or the device type is not supported. A manager
	 * that is found always gets mHMSetupHandler as its listener.
	 */
	private IBackupRestoreManager getBnRManager(String deviceId) {
		IBackupRestoreManager mManager = null;
		try {
			mManager = ManagerUtils.getBackupRestoreManager(deviceId);
			if (mManager != null) {
				mManager.setListener(mHMSetupHandler);
			}
		} catch (DeviceNotSupportedException e) {
			e.printStackTrace();
		}
		return mManager;
	}

	public List<WearableConnectInfo> getListOfRegisteredDevices() {
		Log.i(TAG, "getListOfRegisteredDevices:");
		return getListOfRegisteredDevices(mContext);
	}

	/**
	 * Walks every row of the device registry provider. A row is only added when the device has a
	 * status manager and a current DeviceInfo.
	 */
	private List<WearableConnectInfo> getListOfRegisteredDevices(Context context) {
		Log.i(TAG, "getListOfRegisteredDevices:");
		List<WearableConnectInfo> listOfDevice = new ArrayList<WearableConnectInfo>();
		Cursor cursor = null;

		try {
			ContentResolver resolver = FileEncryptionUtils.getEncryptionContext(context).getContentResolver();
			cursor = resolver.query(BaseContentProvider.DEVICE_CONTENT_URI,
					null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
					int connected = cursor.getInt(cursor.getColumnIndex("connected"));
					String wearableDeviceId = cursor.getString(cursor.getColumnIndex("bt_id"));
					String wearableDeviceName = cursor.getString(cursor.getColumnIndex("device_name"));

					IStatusManager statusMgr = null;
					try {
						statusMgr = ManagerUtils.getStatusManager(wearableDeviceId);
					} catch (DeviceNotSupportedException e) {
						e.printStackTrace();
					}

					if (statusMgr != null) {
						DeviceInfo deviceInfo = statusMgr.getWearableStatus();
						if (deviceInfo != null) {
							String deviceType = deviceInfo.getDeviceType();
							// The support flag comes from a per-type preference key; for device
							// type X the key is X_SupportWearableStatus.
							String key = deviceType + "_SupportWearableStatus";
							boolean isSupportWearableStatus = PrefUtils.getPreferenceBoolean(context, key);
							listOfDevice.add(new WearableConnectInfo(packageName, connected, wearableDeviceId,
									wearableDeviceName, isSupportWearableStatus));
						} else {
							Log.e(TAG, "getListOfRegisteredDevices() deviceinfo is null");
						}
					}
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "IllegalArgumentException while getListOfRegisteredDevices");
			e.printStackTrace();
		}
		Log.i(TAG, "DB::listOfDevice return " + listOfDevice.size());
		return listOfDevice;
	}

	/**
	 * Always returns 0.
	 */
	public int getInstalledAppType(String deviceID, String packageName) {
		Log.i(TAG, "getInstalledAppType(" + deviceID + ", " + packageName + ")");
		String DeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
		String deviceName = PrefUtils.getPreferenceWithFilename(mContext, DeviceId,
				"bnr_wearableinfoforsamsungapps", "MODELNAME");
		SharedPreferences watchFacePrefs = getSharedPreferences(deviceName + "_watchfaceSettings", Context.MODE_PRIVATE);
		SharedPreferences wappPrefs = getSharedPreferences(deviceName + "_bnr_installed_wapp_app", Context.MODE_PRIVATE);
		SharedPreferences fontPrefs = getSharedPreferences(deviceName + "_bnr_installed_font_app", Context.MODE_PRIVATE);
		SharedPreferences toolPrefs = getSharedPreferences(deviceName + "_bnr_installed_tts_app", Context.MODE_PRIVATE);
		SharedPreferences esPrefs = getSharedPreferences(deviceName + "_bnr_installed_ime_app", Context.MODE_PRIVATE);

		watchFacePrefs.getString(packageName, "empty");
		wappPrefs.getString(packageName, "empty");
		fontPrefs.getString(packageName, "empty");
		toolPrefs.getString(packageName, "empty");
		esPrefs.getString(packageName, "empty");

		return 0;
	}

	public void syncGearAppsForYouInfo() {
		Log.i(TAG, "syncGearAppsForYouInfo");
	}

	public void syncAppInstallInfo() {
		Log.i(TAG, "syncAppInstallInfo");
	}

	/**
	 * Reports the finished app sync to IUHostManager with true.
	 */
	public void syncAppsyncCompleted() {
		Log.i(TAG, "syncAppsyncCompleted");
		IUHostManager.getInstance().onAppSyncInfo(true);
	}

	/**
	 * Sends the detail-setting request for the watch face id as an unsecured JSON message.
	 */
	public void notifyWatchFaceSetting(String watchFaceId) {
		Log.i(TAG, "notifyWatchFaceSetting()");
		JSONObject snapshot = MsgUtil.toJSON(Watchfaces.MGR_WATCHFACE_ENTERED_DETAILSETTING_REQ,
				watchFaceId);
		JSONSender.getInstance().sendNotSecureMessage(snapshot.toString());
	}

	/**
	 * Falls back to the application context when onCreate has not set mContext yet.
	 */
	public void startGSIMStatusLogging(String address, boolean onTimeConneted) {
		if (mContext == null)
			mContext = getApplicationContext();

		GSIMLogger gsimLogger = new GSIMLogger(mContext, address, onTimeConneted);
		gsimLogger.startStatusGSIMLogger();
	}

	/**
	 * Broadcasts that an app file without a market source exists for the device.
	 */
	public void shownUnknownSourcePopupForApk(String filePath, String packageName, String appName) {
		Log.i(TAG, "intent : com.samsung.android.gearOplugin.nomarketapp_exists_device");
		Intent intent = new Intent("com.samsung.android.gearOplugin.nomarketapp_exists_device");
		intent.putExtra("filePath", filePath);
		intent.putExtra("packageName", packageName);
		intent.putExtra("appName", appName);
		BroadcastHelper.sendBroadcast(mContext, intent);
	}

	/**
	 * When the removed clock is the one currently shown, a neighbour in the order list becomes the
	 * new idle clock. It is marked shown in the locally read list, and the SetupManager is told.
	 * The loop stops after the first package match.
	 */
	public void setNextWatchface(String packageName, String deviceID) {

		SetupManager mSetupMgr = ManagerUtils.getSetupMgr(deviceID);
		if (mSetupMgr != null) {
			String filePath = StatusUtils.getDataFileDirAsType(HMApplication.getAppContext(), "clocklist.xml", deviceID);
			try {
				ArrayList<ClocksSetup> clocksSetupList = ClockUtils.readClockListXML(filePath);
				if (clocksSetupList != null) {

					for (ClocksSetup clockSetup : clocksSetupList) {
						String pkgName = clockSetup.getPackageName();
						if (pkgName.equals(packageName)) {
							// Devices where ClockUtils.isWC1 is true skip the replacement
							// entirely.
							if (!ClockUtils.isWC1(deviceID)) {
								if (clockSetup.getShownState()) {
									Log.i(TAG, "setNextWatchface() - Idle clock is removing!!!");

									// Pick the neighbouring entry of the order list as the new idle clock
									ArrayList<ClocksOrderSetup> mClocksOrderSetupList = mSetupMgr.getClockOrderSetupList();
									// Without an order list nothing changes and only an error is
									// logged.
									if (mClocksOrderSetupList != null) {
										String newIdleClockPkgName;
										int idleClockIndex = 0;
										int orderSetupListSize = mClocksOrderSetupList.size();

										for (int listIndex = 0; listIndex < orderSetupListSize; listIndex++) {
											ClocksOrderSetup clocksOrderSetup = mClocksOrderSetupList.get(listIndex);
											if (clocksOrderSetup.getPackageName().equals(packageName)) {
												idleClockIndex = listIndex;
												Log.i(TAG, "setNextWatchface() - Idle clock index : " + idleClockIndex);
												break;
											}
										}

										boolean isRecentReorder = PrefUtils.getPreBooleanWithFilename(
												HMApplication.getAppContext(),
												deviceID,
												"SM-R600_watchface_order_type_pref",
												"isWatchSortByRecentsEnabled");
										Log.i(TAG, "addClocksOrderSetup() - isRecentReorder : " + isRecentReorder);

										if (isRecentReorder) {

											// With recents sorting on, the entry after the removed
											// clock in the order list becomes the new idle clock,
											// or the entry before it when the removed clock is last.
											// If the package was not in the order list,
											// idleClockIndex is still 0 and the second entry is
											// chosen.
											int nextIndex = (idleClockIndex + 1 < orderSetupListSize) ? idleClockIndex + 1 : idleClockIndex - 1;
											// Example: for order [A, B, C], removing A picks B,
											// removing B picks C, and removing C picks B.
											newIdleClockPkgName = mClocksOrderSetupList.get(nextIndex).getPackageName();
											Log.i(TAG, "setNextWatchface() - newIdleClockPkgName : " + newIdleClockPkgName);

											// Re-marking that watchface item in the list as a new idle clock
											for (ClocksSetup clocksSetupItem : clocksSetupList) {
												if (clocksSetupItem.getPackageName().equals(newIdleClockPkgName)) {
													clocksSetupItem.setShownState(true);
													Log.i(TAG, "setNextWatchface() - Set new idle clock to [" + newIdleClockPkgName + "]");
													break;
												}
											}

											// The edited clocksSetupList is not written back here;
											// changeIdleClock receives only the package name.
											mSetupMgr.changeIdleClock(newIdleClockPkgName, true);
											break;
										} else {

											// Without recents sorting the previous entry wins.
											// Example: order [A, B, C] with B removed gives A;
											// with A removed nothing is changed.
											if (idleClockIndex != 0) {
												newIdleClockPkgName = mClocksOrderSetupList.get(idleClockIndex - 1).getPackageName();
												Log.i(TAG, "setNextWatchface() - newIdleClockPkgName : " + newIdleClockPkgName);

												// Re-marking that watchface item in the list as a new idle clock
												for (ClocksSetup clocksSetupItem : clocksSetupList) {
													if (clocksSetupItem.getPackageName().equals(newIdleClockPkgName)) {
														clocksSetupItem.setShownState(true);
														Log.i(TAG, "setNextWatchface() - Set new idle clock to [" + newIdleClockPkgName + "]");
														break;
													}
												}

												mSetupMgr.changeIdleClock(newIdleClockPkgName, true);
												break;
											}

										}

									} else {
										Log.e(TAG, "clocksOrderSetupList is null!!!");
									}
								}
							}
							break;
						}
					}
				} else {
					Log.e(TAG, "clocksSetupList is null!!!");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Log.e(TAG, "setupManager is null!!!");
		}
	}

	/**
	 * Clears the named preference file in the encryption context. getAll right after apply already
	 * reflects the clear, because apply updates the in-memory copy at once.
	 */
	public void clearPreference(String appId) {
		Context ecsContext = FileEncryptionUtils.getEncryptionContext(mContext);
		SharedPreferences updateListPref = ecsContext.getSharedPreferences(appId, Context.MODE_PRIVATE);
		if (updateListPref != null) {
			updateListPref.edit().clear().apply();
			Map<String, ?> newmap = updateListPref.getAll();
			Log.i(TAG, "clearPreference , update list file app size : " + newmap.size());
		} else {
			Log.i(TAG, "clearPreference :" + appId + "is null");
		}
	}

	public void settingFullSync(String className) {
		Log.i(TAG, "settingFullSync()");
	}

	/**
	 * Each settingSync variant hands the change to SettingManager.updateXML. This one passes no
	 * attribute name and sendAttr 0.
	 */
	public boolean settingSync(int msgId, String fileName, String moduleName, String value) {
		Log.i(TAG, "settingSync()");
		return SettingManager.getInstance().updateXML(mContext, msgId, fileName, moduleName,
				null, value, 0);
	}

	/**
	 * Same as settingSync, with an attribute name passed through.
	 */
	public boolean settingSyncWithAttribute(int msgId, String fileName, String moduleName,
											String attributeName,
											String value) {
		Log.i(TAG, "settingSyncWithAttribute()");
		return SettingManager.getInstance().updateXML(mContext, msgId, fileName, moduleName,
				attributeName, value, 0);
	}

	/**
	 * List variant that uses the updateXML overload without a context.
	 */
	public boolean settingSync(int msgId, String fileName, String moduleName, ArrayList<String> value) {
		Log.i(TAG, "settingSync()");
		return SettingManager.getInstance().updateXML(msgId, fileName, moduleName, value);
	}

	/**
	 * Same as settingSync, with the given sendAttr instead of 0.
	 */
	public boolean settingSyncWithSendAttr(int msgId, String fileName, String moduleName,
										   String value, int sendAttr) {
		Log.i(TAG, "settingSyncWithSendAttr()");
		return SettingManager.getInstance().updateXML(
				mContext, msgId, fileName, moduleName, null, value, sendAttr);
	}

	public SoundSetting getSoundSetting() {
		Log.i(TAG, "getSoundSetting()");
		return SettingManager.getInstance().getSoundSetting();
	}

	public DisplaySetting getDisplaySetting() {
		Log.i(TAG, "getDisplaySetting()");
		return SettingManager.getInstance().getDisplaySetting();
	}

	public AdvancedFeatures getAdvancedFeatures() {
		Log.i(TAG, "getAdvancedFeatures()");
		return SettingManager.getInstance().getAdvancedFeatures();
	}

	/**
	 * Applies the hidden apps to the app list and its XML first, then to the order list and its
	 * XML; both results are only logged.
	 */
	public void startSetHideAppsInMyAppSetup(String deviceID, ArrayList<HideAppsSetup> myHideAppsList) {
		Log.i(TAG, "startSetHideAppsSetup() HostManager Side myHideApps (From App) deviceID = " + deviceID);
		if (deviceID == null || myHideAppsList == null || myHideAppsList.size() < 1) {
			Log.e(TAG, "startSetHideAppsSetup() didn't run. returned!!");
		} else {
			Log.i(TAG, "startSetHideAppsSetup() HostManager Side myAppsOrderList(From App) size = "
					+ myHideAppsList.size() + ", deviceID = " + deviceID);
			SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
			Log.i(TAG, "startSetHideAppsSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
			try {
				boolean updateMyApps = setupMgr.setHideAppsInMyAppSetupAndXML(myHideAppsList);
				Log.i(TAG, "wapplist.xml is updated : " + updateMyApps);
				boolean updateAppsOrder = setupMgr.setHideAppsInMyAppOrderSetupAndXML();
				Log.i(TAG, "apps_order.xml is updated : " + updateAppsOrder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only logs; with an empty id it logs that icons cannot be requested.
	 */
	public void startRequestAppsIcon(String deviceId) {
		com.samsung.android.hostmanager.log.Log.i(TAG, "SCS::startRequestAppsIcon() starts...");
		if (TextUtils.isEmpty(deviceId))
			com.samsung.android.hostmanager.log.Log.i(TAG,
					"SCS::startRequestAppsIcon() deviceId is empty, can't requeset icons to gear");
	}

	/**
	 * Each sender writes raw bytes to one agent channel. The field is cast to
	 * WearableConnectionManager, so it must hold that class.
	 */
	public void sendMessageFromFullSetting(byte[] data) {
		Log.i(TAG, "sendMessageFromFullSetting()");
		((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(WearableConnectionManager.FULL_SETTINGS_AGENT_ID, data);
	}

	public void sendMessageFromWidgets(byte[] data) {
		Log.i(TAG, "sendMessageFromWidgets()");
		((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(WearableConnectionManager.WIDGETS_AGENT_ID, data);
	}

	public void sendMessageFromQS(byte[] data) {
		Log.i(TAG, "sendMessageFromQS()");
		((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(WearableConnectionManager.QS_AGENT_ID, data);
	}

	/**
	 * The packet is logged before sending. data must be non-null, because printByteArray reads its
	 * length.
	 */
	public void sendRunestoneData(byte[] data) {
		Log.i(TAG, "sendRunestoneData: ");
		printByteArray(data);

		if (mRunestoneSAPService != null) {
			mRunestoneSAPService.sendRunestoneData(data);
		} else {
			Log.i(TAG, "sendRunestoneData: RunestoneSAPService is null");
		}
	}

	/**
	 * Logs signed byte values, ten per line. Example: the byte 0xFF prints as -1.
	 */
	public static void printByteArray(byte[] inputByte) {
		Log.i(TAG, "packetLen: " + inputByte.length);
		StringBuffer sb = new StringBuffer("");

		for (int i = 0; i < inputByte.length; i++) {
			int value = inputByte[i];
			sb.append((value) + " ");
			if (((i + 1) % 10) == 0)
				sb.append("\n");
		}
		Log.i(TAG, "\n" + sb.toString());
	}

	public void sendMessageFromFMD(byte[] data) {
		Log.i(TAG, "sendMessageFromFMD()");
		((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(WearableConnectionManager.FMD_AGENT_ID, data);
	}

	public void sendMessageFromQuickMessage(byte[] data) {
		Log.i(TAG, "sendMessageFromQuickMessage()");
		((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(WearableConnectionManager.QUICK_MESSAGE_AGENT_ID, data);
	}

	/***
	 * Sends an SA message to the band on the given channel
	 **/
	public void sendSAMessageToBand(String objectDevice, int MsgId, String msgType, String msgSubType) {
		// Routes by agent id; objectDevice is not used. Watch-face messages are built from type
		// and subtype. Find-my-band handles numeric types 100 (start) and 101 (stop, which also
		// broadcasts a local stop intent). Debug builds a packet from the subtype for a fixed set
		// of type names. Full settings sends reset or restart commands or stores the notification
		// indicator.
		if (MsgId == WearableConnectionManager.WATCH_FACES_AGENT_ID) {
			byte[] dataPacket = WatchfaceSAMessageData.buildMSGData(msgType, msgSubType);
			if (dataPacket != null) {
				Log.i(WF_TAG, "sendSAMessageToBand - WATCH_FACES_AGENT_ID : " + ClockUtils.printByteArrayToHexString(dataPacket));

				((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, dataPacket);
			}
		} else if (MsgId == WearableConnectionManager.FMD_AGENT_ID) {
			// msgType must parse as an integer here; other text throws NumberFormatException.
			int messageType = Integer.parseInt(msgType);
			if (100 == messageType) {
				Log.i(TAG, " FIND_MY_BAND_START_ALERT trigger ");
				boolean isCallState = false;
				// The call state is detected only by the literal text callState : true inside
				// msgSubType.
				if (msgSubType.contains("callState : true"))
					isCallState = true;
				byte[] dataPacket = SAMessageDataPacketConstructor.sendFindMyBandStartAlertRequest(isCallState);
				sendMessageFromFMD(dataPacket);
			} else if (101 == messageType) {
				Log.i(TAG, " FIND_MY_BAND_STOP_ALERT trigger ");

				Intent fmWatchAlert = new Intent();
				fmWatchAlert.setAction("com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP");
				BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), fmWatchAlert);
				Log.i(TAG, "Send FindMyWatchAlertStop intent!!! ");

				byte[] dataPacket = SAMessageDataPacketConstructor.sendFindMyBandStopAlertRequest();
				sendMessageFromFMD(dataPacket);
			}
		} else if (MsgId == WearableConnectionManager.DEBUG_AGENT_ID) {
			Log.i(TAG, "DEBUG_AGENT_ID: msgType:" + msgType);

			if (msgType.equals("START_LOGDUMP")) {
				byte[] dataPacket = DebugSAMessageData.buildMsgData(msgSubType);
				if (dataPacket != null) {
					((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, dataPacket);
				} else {
					Log.i(TAG, "DebugSAMessageData.buildMsgData returned null");
				}
			} else if (msgType.equals("SKU_CODE_INFO")) {
				byte[] dataPacket = DebugSAMessageData.buildMsgData(msgSubType);
				((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, dataPacket);
			} else if (msgType.equals("START_SENSOR_DUMP")) {
				Log.i(TAG, "START_SENSOR_DUMP");
				byte[] dataPacket = DebugSAMessageData.buildMsgData(msgSubType);
				((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, dataPacket);
			} else if (msgType.equals("STOP_SENSOR_DUMP")) {
				Log.i(TAG, "STOP_SENSOR_DUMP");
				byte[] dataPacket = DebugSAMessageData.buildMsgData(msgSubType);
				((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, dataPacket);
			} else if (msgType.equals("GET_SKU_CODE")) {
				byte[] dataPacket = DebugSAMessageData.buildMsgData(msgSubType);
				((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, dataPacket);
			} else if (msgType.equals("GET_HW_VERSION")) {
				byte[] dataPacket = DebugSAMessageData.buildMsgData(msgSubType);
				Log.i(WF_TAG, "sendSAMessageToBand - GET_HW_VERSION : " + ClockUtils.printByteArrayToHexString(dataPacket));

				((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, dataPacket);
			} else if (msgType.equals("GET_TSP_VERSION")) {
				byte[] dataPacket = DebugSAMessageData.buildMsgData(msgSubType);
				Log.i(WF_TAG, "sendSAMessageToBand - GET_TSP_VERSION : " + ClockUtils.printByteArrayToHexString(dataPacket));

				((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, dataPacket);
			}
		} else if (MsgId == WearableConnectionManager.FULL_SETTINGS_AGENT_ID) {
			SAMessageData msgData;

			// Reset and restart are single messages with format 0 and ids 33 and 43 on the full
			// settings channel.
			if (msgType.equals("RESET_BAND")) {
				Log.i(TAG, "MSG_TYPE_RESET_BAND");
				msgData = new SAMessageData.Builder().setMessageType((byte) 0).setMessageFormat((byte) 0).setMessageID((byte) 33).build();
				((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, msgData.getBytes());
			} else if (msgType.equals("RESTART_BAND")) {
				Log.i(TAG, "MSG_TYPE_RESTART_BAND");
				msgData = new SAMessageData.Builder().setMessageType((byte) 0).setMessageFormat((byte) 0).setMessageID((byte) 43).build();
				((WearableConnectionManager) mWearableConnectionManager).sendMessageToChannel(MsgId, msgData.getBytes());
			} else if (msgType.equals("wf_settings_noti_indicator")) {
				// The indicator is stored locally first, then sent to the band under setting id
				// 1004. Boolean.parseBoolean turns anything other than true, in any letter case,
				// into false.
				WatchFaceUtils.saveNotificationIndicator(msgSubType);

				NotiSettingsSender.sendDataToBand(1004,
						Boolean.parseBoolean(msgSubType));
			}
		}
	}

	/**
	 * Error kinds passed to onError. Every kind clears the running flags there, but only
	 * Downloading shows a dialog and changes status.
	 */
	public enum ErrorType {
		Network,
		GetFirmwareInfo,
		Downloading,
		XmlDataFormat,
		Verification,
		Unzip
	}

	/**
	 * Type 1987 unpacks watch-face resources for the address and returns their result. Type 8001
	 * parses message as JSON with msgId and deviceid and dispatches backup and restore commands to
	 * the cloud backup manager. That type and any unknown type return false.
	 */
	public boolean sendMessagetoHM(int type, final String message, String mMacAddress) {
		Log.i(TAG, "sendMessagetoHM");
		Context context = HMApplication.getAppContext();
		if (type == 1987) {
			Log.i(WF_TAG, "sendMessagetoHM - UNPACK_WATCHFACE_RESOURCES");
			return WatchFaceUtils.unzipResourcesfromAssets(mMacAddress);
		}else if (type == 8001) {
			// Missing required keys make getString throw JSONException, which is only printed; the
			// command is then not sent.
			String msgId = "";
			String deviceId = "";
			JSONObject msgJson;
			try {
				msgJson = new JSONObject(message);
				msgId = msgJson.getString("msgId");
				deviceId = msgJson.getString("deviceid");
				if (msgId.equalsIgnoreCase("bnr_restore_get_devices_list")) {
					SCloudBNRManagerV2.getInstance().getDevicesList(context, deviceId);
				} else if (msgId.equalsIgnoreCase("bnr_backup_get_items")) {
					SCloudBNRManagerV2.getInstance().getBackupData(context, deviceId);
				} else if (msgId.equalsIgnoreCase("bnr_backup_start")) {
					String selectedItems = msgJson.getString("selected_items_string");
					String selectedItemsDisplay = msgJson.getString("selected_items_display_string");

					SCloudBNRManagerV2.getInstance().doBackup(context, deviceId, selectedItems, selectedItemsDisplay);
				} else if (msgId.equalsIgnoreCase("bnr_restore_get_devices_list_info")) {
					SCloudBNRManagerV2.getInstance().getRestoreData(context, deviceId);
				} else if (msgId.equalsIgnoreCase("bnr_delete_device")) {
					String deleteItems =  msgJson.getString("delete_items");
					SCloudBNRManagerV2.getInstance().deleteDevices(context, deviceId, deleteItems);
				} else if (msgId.equalsIgnoreCase("bnr_restore_start")) {
					String data = msgJson.getString("data");
					boolean isOOBERestore = false;
					// isOOBERestore is optional and defaults to false; data and
					// selected_items_display_string are required.
					if(msgJson.has("isOOBERestore")) {
						isOOBERestore = msgJson.getBoolean("isOOBERestore");
					}
					String selectedItemsDisplay = msgJson.getString("selected_items_display_string");
					SCloudBNRManagerV2.getInstance().doRestore(context, deviceId, data, selectedItemsDisplay, isOOBERestore);
				} else if (msgId.equalsIgnoreCase("bnr_backup_cancel")) {
					SCloudBNRManagerV2.getInstance().cancelBackup(context, deviceId);
				} else if (msgId.equalsIgnoreCase("bnr_restore_cancel")) {
					SCloudBNRManagerV2.getInstance().cancelRestore(context, deviceId);
				} else if (msgId.equalsIgnoreCase("bnr_delete_cancel")) {
					SCloudBNRManagerV2.getInstance().cancelDelete(context, deviceId);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.i(TAG, "request3GConnectionSettings()::mHostManager is null.");
		return false;
	}

	/**
	 * Only type 45 is answered; every other type returns false.
	 */
	public boolean getValue(int type) {
		if (type == 45) {
			return RunestoneSAPService.isForeignSnapShotLatest(HMApplication.getAppContext());
		}
		return false;
	}

	/**
	 * Answers typed queries about the band with the given address and returns null for unknown
	 * types. Battery queries return JSON text, for example
	 * {"battery_level":80,"battery_charging_status":true}.
	 */
	public String getInfo(int type, String mMacAddress) {
		if (type == GlobalConst.GET_BATTERY_INFO) {
			byte batteryState = BandInfoManager.getInstance().getBatteryLevel(mMacAddress);
			boolean status = BandInfoManager.getInstance().isCharging(mMacAddress);
			JSONObject mJsondata = new JSONObject();
			try {
				mJsondata.put("battery_level", batteryState);
				mJsondata.put("battery_charging_status", status);

				return mJsondata.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else if (type == GlobalConst.GET_MODEN_SW_VERSION) {
			return BandInfoManager.getInstance().getBinaryVersion(mMacAddress);
		} else if (type == GlobalConst.GET_MODEL_NUMBER) {
			return BandInfoManager.getInstance().getModelNumber(mMacAddress);
		} else if (type == GlobalConst.GET_MODEL_NAME) {
			return BandInfoManager.getInstance().getModelName(mMacAddress);
		} else if (type == GlobalConst.GET_FILES_DIR) {
			return HMApplication.getAppContext().getFilesDir().getAbsolutePath();
		} else if (type == 5) {
			return BandInfoManager.getInstance().getSerialNumber(mMacAddress);
		} else if (type == GlobalConst.GET_SKU_CODE) {
			return BandInfoManager.getInstance().getBandSKUCode(mMacAddress);
		} else if (type == GlobalConst.GET_MODEN_RSRC_VERSION) {
			return BandInfoManager.getInstance().getRsrcVersion(mMacAddress);
		} else if (type == GlobalConst.GET_MODEN_BATTERY_PROPERTIES) {
			BatteryProperties batteryProperties =  BandInfoManager.getInstance().getBatteryProperties(mMacAddress);
			if (batteryProperties == null) {
				return null;
			} else {
				JSONObject mJsondata = new JSONObject();
				try {
					mJsondata.put("batteryCapacity", batteryProperties.batteryCapacity);
					mJsondata.put("batteryVoltage", batteryProperties.batteryVoltage);
					mJsondata.put("batteryAmpere", batteryProperties.batteryAmpere);

					return mJsondata.toString();
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		} else if (type == GlobalConst.GET_MODEN_LOCALE_SUPPORTED) {
			return Boolean.valueOf(BandInfoManager.getInstance().getIsLocaleSupported(mMacAddress)).toString();
		}else if (type == GlobalConst.GET_MODEN_LOCALE_VALUE) {
			int bandLocale = BandInfoManager.getInstance().getBandLocaleValue(mMacAddress);
			// A locale value of 0x5A is reported as null, any other as its decimal string; for
			// example 3 becomes "3".
			if (bandLocale == 0x5A) {
				return null;
			} else {
				return String.valueOf(bandLocale);
			}
		}else if (type == GlobalConst.GET_NOTIFICATION_INDICATOR) {
			return WatchFaceUtils.getNotificationIndicator();
		}
		return null;
	}

	/**
	 * Only SET_SKU_CODE is stored; other types are ignored.
	 */
	public static void setInfo(int type, String mMacAddress, String data) {
		if (type == GlobalConst.SET_SKU_CODE) {
			BandInfoManager.getInstance().addBandSKUCode(mMacAddress, data);
		}
	}

	/**
	 * Resets per-device notification, watch-face indicator, alarm, hand-wash and labs data for a
	 * newly connected device. The alarm and hand-wash managers are pointed at the device before
	 * their reset.
	 */
	public void handleFirstConnection(String deviceId) {
		OTALOG.i(TAG, "handleFirstConnection(deviceId: " + deviceId + ")");
		NotificationManager.getInstance(deviceId).reset(mContext);
		WatchFaceUtils.resetNotificationIndicator();
		BandAlarmManager.getInstance().setConnectedDeviceId(deviceId);
		BandAlarmManager.getInstance().resetAlarmData();
		HandWashManager.getInstance().setConnectedDevice(deviceId);
		HandWashManager.getInstance().resetData();
		LabsUtil.setLabsMenuStatus(deviceId, 0, false);
	}

	/**
	 * At most one first check succeeds. The done flag is stored after the isNeatFota path hands
	 * off to the provider, or after the other path finds connectivity and starts the process.
	 * Without connectivity the flag stays unset, and the next connectivity broadcast tries again.
	 */
	public void checkFotaAfterFirstConnection() {
		OTALOG.d(TAG, "checkFotaAfterFirstConnection");

		if(Util.getFotaBooleanPreference("preference_fota_process.is_first_check_done")){
			return;
		}

		if (CommonUtils.isNeatFota()) {
			FotaProviderEventHandler.setupWizardCompleted(mContext);
			Util.setFotaBooleanPreference("preference_fota_process.is_first_check_done", true);
		}
		else {
			if (mFOTAMainManager == null) {
				OTALOG.i(TAG, "checkFotaAfterFirstConnection mFOTAMainManager null");
				mFOTAMainManager = FOTAMainManager.getInstance();
			}
			if (FOTAMainManager.getConnectivityAvailable(HMApplication.getAppContext())) {
				OTALOG.i(TAG, "checkFotaAfterFirstConnection Wi-Fi Connected");
				startFOTAProcess();
				Util.setFotaBooleanPreference("preference_fota_process.is_first_check_done", true);
			} else {
				OTALOG.i(TAG, "checkFotaAfterFirstConnection Wi-Fi not Connected after wifi connection try again");
			}
		}
	}

	/**
	 * Skips while an update is running or after the forced update is recorded as completed.
	 * Otherwise the band version is compared with a fixed reference string. When
	 * DeviceStubUtil.isLatestSWVersion returns true, forced=true is broadcast and dialog 21
	 * (FORCE_FOTA_UPDATE_HOME_DIALOG) is shown; otherwise forced=false is broadcast.
	 */
	public void checkForceFotaforModenLite() {
		OTALOG.d(TAG, "checkForceFotaforModenLite");
		if(Util.getFOTAProcessIsRunning(HMApplication.getAppContext())) {
			OTALOG.i(TAG, "getFOTAProcessIsRunning ");
			return;
		}
		if (Util.getFotaBooleanPreference("preference_fota_process.is_force_fota_Completed")) {
			return;
		}
		String softwareVersion = BandInfoManager.getInstance().getBinaryVersion(getConnectedDeviceId());
		OTALOG.i(TAG, "checkForceFotaforModenLite " + softwareVersion);
		if (DeviceStubUtil.isLatestSWVersion(softwareVersion, "R375XXU0ASCI", false)) {
			sendFotaUpdatedBroadcast(getConnectedDeviceId(), true);
			IUHostManager.getInstance().showSelectedDialog(21);
			OTALOG.i(TAG, "checkForceFotaforModenLite isLatestSWVersion true ");
		} else {
			sendFotaUpdatedBroadcast(getConnectedDeviceId(), false);
			OTALOG.i(TAG, "checkForceFotaforModenLite isLatestSWVersion false ");
		}
	}

	/**
	 * Only for DEVICE_TYPE_MODEN_LITE. A true comparison broadcasts forced=true. Otherwise the
	 * completed flag is stored, but only when the update intent finished, and forced=false is
	 * broadcast.
	 */
	public void updateForceFotaPrefModenLite(String softwarVer, boolean isFOTAIntentCompleted) {
		OTALOG.i(TAG, "updateForceFotaPrefModenLite modelNumber =  softwarVer = " + softwarVer);

		if (getDeviceTypeInt(getConnectedDeviceId()) == GlobalConstants.DEVICE_TYPE_MODEN_LITE) {
			if (DeviceStubUtil.isLatestSWVersion(softwarVer, "R375XXU0ASCI", false)) {
				sendFotaUpdatedBroadcast(getConnectedDeviceId(), true);
			} else {
				if(isFOTAIntentCompleted) {
					Util.setFotaBooleanPreference("preference_fota_process.is_force_fota_Completed", true);
				}
				sendFotaUpdatedBroadcast(getConnectedDeviceId(), false);
			}
		}
	}

	/**
	 * For DEVICE_TYPE_MODEN whose version equals the fixed string: a previous copy failure
	 * schedules installation at 2 AM; otherwise a background check starts unless one is already
	 * flagged as running. Any other version only clears the background flag.
	 */
	public void updateForceFotaPrefModen(String softwarVer) {
		OTALOG.i(TAG, "updateForceFotaPrefModen softwarVer = " + softwarVer);

		if (getDeviceTypeInt(getConnectedDeviceId()) == GlobalConstants.DEVICE_TYPE_MODEN) {
			if ("R370XXU0ASDP".equals(softwarVer)) {
				OTALOG.d(TAG, "updateForceFotaPrefModen PRA_VERSION_MODEN ");
				int currentStatus = Util.getFOTAStatus(HMApplication.getAppContext());
				if (currentStatus == Notification_Id.UPDATE_COPYING_FAILED) {
					setScheduleAt2AM();
				} else if (!isFOTARunningBackground) {
					startBackgroundFOTAProcess();
				}
			} else {
				OTALOG.i(TAG, "updateForceFotaPrefModen NOT PRA_VERSION_MODEN " + isFOTARunningBackground);
				isFOTARunningBackground = false;
			}
		}
	}

	/**
	 * Every error clears the three running flags. A download error shows dialog 9
	 * (DOWNLOAD_FAILED_DIALOG). The watchdog timeout also resets progress, stops the watchdog and
	 * shows UPDATE_CANCELED, while other download errors reset the stored status to
	 * UPDATE_DEFAULT.
	 */
	public void onError(ErrorType errorType, String message) {
		OTALOG.e(TAG, "onError() Firmware errorType: " + errorType + " message: " + message);
		isFOTARunningBackground = false;
		isAutoDownload = false;
		mIsFOTAIntentServiceRunning = false;

		if (ErrorType.Downloading.equals(errorType)) {
			IUHostManager.getInstance().showSelectedDialog(9);
			if (message.equals("Fota Download Timeout")) {
				oldProgress = -1;
				setFotaProgressChecker(false);
				showSelectedNotification(Notification_Id.UPDATE_CANCELED);
			} else {
				Util.setFOTAStatus(Notification_Id.UPDATE_DEFAULT, HMApplication.getAppContext());
			}

		}
	}

	/**
	 * The 60 s watchdog is armed before the download starts. fileName and url are only logged; the
	 * intent service receives just the command number.
	 */
	public void downloadFirmwareFile(String fileName, String url) {
		oldProgress = -1;
		setFotaProgressChecker(true);
		OTALOG.d(TAG, "downloadFirmwareFile fotaBinaryPath: " + fileName + " url: " + url);
		mProgressBroadcastIntent = new Intent("com.samsung.android.modenplugin.suota.action.FOTA_PROGRESS_DOWNLOADING");
		startDeviceSwManagerIntentService(61443);
	}

	/**
	 * An empty file list, from a failed or empty archive, is reported as an Unzip error. On
	 * success the archive is deleted after the files are recorded; deleteOriginalFile is not
	 * consulted. A SecurityException for an entry outside the target directory is only logged, so
	 * onError is not called in that case.
	 */
	private void unzipDownloadFile(final String fromFileName, boolean deleteOriginalFile, String toDirectory) {
		try {
			List<String> files = unzip(fromFileName, toDirectory);
			if (files.isEmpty()) {
				onError(ErrorType.Unzip, "Unzip failed");
				return;
			}
			onFinishedFirmwareDownload(files);
			File f = new File(fromFileName);
			if (f.exists()) {
				OTALOG.d(TAG, "original file still exists");
				f.delete();
			}
		} catch (SecurityException e) {
			OTALOG.d(TAG, "Unzip downloaded file failed due to security exception");
			e.printStackTrace();
		}
	}

	public void onFinishedFirmwareDownload(List<String> unzipedFileList) {
		OTALOG.i(TAG, "onFinishedFirmwareDownload After un-zipping: " + unzipedFileList + " suotaFileNames: ");
		// the resource file, if any, goes first, then the firmware file
		final ArrayList<String> sortedFileNames = new ArrayList<>();
		String rsrcFile = null;
		String fwFile = null;
		for(String fileName : unzipedFileList) {
			// Files are classified by whether the name contains rsrc. With several files of one
			// kind, the last one in the list wins.
			if (fileName.contains("rsrc")) {
				rsrcFile = fileName;
			} else {
				fwFile = fileName;
			}
		}
		if(!TextUtils.isEmpty(rsrcFile)){
			sortedFileNames.add(rsrcFile);
		}
		if(!TextUtils.isEmpty(fwFile)){
			sortedFileNames.add(fwFile);
		}
		int sumOfDownloadedFilesSizeInBytes = 0;
		for (String fileName : sortedFileNames) {
			OTALOG.d(TAG, "file name: " + fileName);
			int fileSizeInBytes = (int) new File(fileName).length();
			if (fileName.contains("rsrc")) {
				mRsrcFileSize = fileSizeInBytes;
				Util.setSuotaFilesSizeRSRC(fileSizeInBytes, HMApplication.getAppContext());
			} else {
				mFwFileSize = fileSizeInBytes;
				Util.setSuotaFilesSizeFW(fileSizeInBytes, HMApplication.getAppContext());
			}
			sumOfDownloadedFilesSizeInBytes = sumOfDownloadedFilesSizeInBytes + fileSizeInBytes;
		}
		// Example: resource 300000 bytes and firmware 700000 bytes give a total of 1000000.
		// setFileTransferProgress then maps the first file's 50% to 15% overall.
		mTotalFileSize = sumOfDownloadedFilesSizeInBytes;
		OTALOG.d(TAG, "total suota files size: " + sumOfDownloadedFilesSizeInBytes);
		// The first name of the new sorted list is used. An empty list leaves the previous name.
		if (!sortedFileNames.isEmpty()) {
			fileNameWithPath = sortedFileNames.get(0);
		}
		// A background run shows the ready notification and, unless the download was automatic,
		// schedules installation at 2 AM.
		if (isFOTARunningBackground) {
			showSelectedNotification(Notification_Id.UPDATE_READY_TO_INSTALL);
			if (!isAutoDownload) {
				setScheduleAt2AM();
			}
		}

		// Status, file list and total size are persisted so that initDeviceActivity can pick them
		// up through Util later, also after a restart.
		Util.setFOTAStatus(Notification_Id.UPDATE_READY_TO_INSTALL, HMApplication.getAppContext());
		Util.setFileNames(sortedFileNames, HMApplication.getAppContext());
		Util.setSuotaFilesSize(sumOfDownloadedFilesSizeInBytes, HMApplication.getAppContext());
		IUHostManager.getInstance().updateCurrentView(2);
		isFOTARunningBackground = false;
		isAutoDownload = false;
	}

	/**
	 * Unzip the files of the given zip file
	 *
	 * @param zipFilePath   The zip file path
	 * @param destDirectory The destination to store the output files
	 */
	public ArrayList<String> unzip(String zipFilePath,
								   String destDirectory) {

		// Returns absolute paths of the extracted entries in archive order, or an empty list after
		// an IOException.
		ArrayList<String> fileNames = new ArrayList<String>();

		File destDir = new File(destDirectory);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}

		//If NeATFOTA, clean up the directory for leftover files
		if (CommonUtils.isNeatFota()) {
			OTALOG.d(TAG, "Unzipping inside Neat Fota");
			File folder = new File(destDirectory);

			// Every file in the target directory whose name lacks .zip is deleted, whatever model
			// it belongs to.
			File[] files = folder.listFiles();
			for (File file : files) {
				if (!TextUtils.isEmpty(file.getName()) && !file.getName().contains(".zip")) {
					boolean deletedFile = file.delete();
					OTALOG.d(TAG, "Unzipping inside Neat Fota and deleting: " + file.getName() + " and result is: " + deletedFile);
				}
			}
		}


		ZipInputStream zipIn = null;
		FileInputStream zStream = null;
		FileOutputStream oStream = null;
		BufferedOutputStream bufStream = null;
		try {
			zStream = new FileInputStream(zipFilePath);

			zipIn = new ZipInputStream(zStream);
			// The canonical destination always ends with a separator. Each entry's canonical path
			// must start with it, so a name whose .. segments resolve outside throws
			// SecurityException before anything is written. Example: destination /d with entry
			// ../x resolves to /x, which does not start with /d/.
			String destCanonicalPath = new File(destDirectory + File.separator).getCanonicalPath();
			if (!destCanonicalPath.endsWith(File.separator)) {
				destCanonicalPath = destCanonicalPath + File.separator;
			}
			ZipEntry entry = zipIn.getNextEntry();
			// iterates over entries in the zip file
			while (entry != null) {
				String name = entry.getName();
				File newFile = new File(destDirectory + File.separator + name);
				String dirPath = newFile.getAbsolutePath();
				String canonicalPath = newFile.getCanonicalPath();
				OTALOG.d(TAG, "Cannonical Path: " + canonicalPath);
				OTALOG.d(TAG, "Destination Dir: " + destDirectory);
				if (!canonicalPath.startsWith(destCanonicalPath)) {
					throw new SecurityException("Unzip failed. Unzip path " + canonicalPath + " dose not contain destination directory: " + destDirectory);

				}
				android.util.Log.i(TAG, "Unzipping to " + newFile.getAbsolutePath());
				// Paths are collected in archive order, before the entry is written. If an
				// IOException occurs, the caller gets an empty list and no exception.
				fileNames.add(newFile.getAbsolutePath());

				File file = new File(newFile.getParent());
				// Parent directories of nested entries are created before the file is opened.
				file.mkdirs();
				oStream = new FileOutputStream(newFile);
				bufStream = new BufferedOutputStream(oStream);
				byte[] bytesIn = new byte[1024];
				int read = 0;
				// Copies in 1024-byte chunks until read returns 0 or -1 at the end of the entry.
				while ((read = zipIn.read(bytesIn)) > 0) {
					bufStream.write(bytesIn, 0, read);
				}
				bufStream.flush();
				bufStream.close();
				oStream.close();
				zipIn.closeEntry();
				entry = zipIn.getNextEntry();
			}
			zipIn.closeEntry();
			zipIn.close();
			zStream.close();
		} catch (IOException e) {
			android.util.Log.i(TAG, "Some unzipping issue");
			e.printStackTrace();
			fileNames.clear();
		} finally {
			if (zipIn != null) {
				try {
					zipIn.closeEntry();
					zipIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (zStream != null) {
				try {
					zStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bufStream != null) {
				try {
					bufStream.flush();
					bufStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (oStream != null) {
				try {
					oStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return fileNames;
	}

	/**
	 * Hands the battery check and the start of the copy process to the FOTA main manager.
	 */
	public void checkGearBatteryLevelAndStartCopyProcess(final int status) {
		if (mFOTAMainManager == null) {
			OTALOG.d(TAG, "checkGearBatteryLevelAndStartCopyProcess mFOTAMainManager is NULL");
			mFOTAMainManager = FOTAMainManager.getInstance();
		}
		mFOTAMainManager.checkGearBatteryLevelAndStartCopyProcess(status);
	}

	/**
	 * Prepares and starts copying the update files to the band. The isNeatFota path uses one file
	 * named by FOTAMainManager. The default path takes the stored file list. The method then
	 * registers for SAP drops, sets the static instance, creates a SuotaManager, marks the process
	 * as running, re-registers the local receivers and blocks the regular connection.
	 */
	public void initDeviceActivity() {
		/**
		 *  if NeatFOTA is available
		 *  a single file is to be updated.
		 * */
		if (CommonUtils.isNeatFota() && FOTAMainManager.getInstance().isNeatFotaAvailable()) {
			OTALOG.d(TAG, "======Going for Neat Fota updation======");
			//Override suotaFileNames array for NeatFOTA
			if (suotaFileNames == null) {
				suotaFileNames = new ArrayList<>();
			}
			suotaFileNames.clear();

			/**
			 * if NeatFOTA files are available
			 * update values with NeatFOTA
			 * */
			if (FOTAMainManager.getInstance().isNeatFilesAvailable()) {
				android.util.Log.i(TAG, "startFOTAProcess: Neat files are available");
				com.samsung.android.hostmanager.suota.utils.Util.setFOTAStatus(Notification_Id.UPDATE_COPYING, HMApplication.getAppContext());
				suotaFileNames.add(FOTAMainManager.getInstance().getNeatFotaFileName());

				//update values in utils
				com.samsung.android.hostmanager.suota.utils.Util.setFileNames(suotaFileNames, HMApplication.getAppContext());
				com.samsung.android.hostmanager.suota.utils.Util.setSuotaFilesSize(FOTAMainManager.getInstance().getNeatFotaFileSize(), HMApplication.getAppContext());

				IUHostManager.getInstance().updateCurrentView(2);
				isFOTARunningBackground = false;
				isAutoDownload = false;
			}
			// count 2 marks the single file as the second stage. Because mNumberOfFilesToBeUpdated
			// is 1, setFileTransferProgress reports its progress unchanged anyway.
			count = 2;
			mNumberOfFilesToBeUpdated = 1;
			previousProgress = -1;
			isConnectDialogShowing = false;
			// The list is read back from Util, so the stored list is what gets used, whether or
			// not Neat files were just added.
			suotaFileNames = com.samsung.android.hostmanager.suota.utils.Util.getFileNames(HMApplication.getAppContext());
			fileNameWithPath = suotaFileNames.get(0);
			fileName = fileNameWithPath.substring(fileNameWithPath.lastIndexOf("/") + 1);
		}
		/**
		 * else
		 * pick R370 SUOTA files
		 * default case
		 * */
		else {

			mNumberOfFilesToBeUpdated = com.samsung.android.hostmanager.suota.utils.Util.numberOfFilesNeedsToBeUpdated();
			if (com.samsung.android.hostmanager.suota.utils.Util.isSuotaFilesPresent(mNumberOfFilesToBeUpdated)) {
				previousProgress = -1;
				isConnectDialogShowing = false;
				suotaFileNames = com.samsung.android.hostmanager.suota.utils.Util.getFileNames(HMApplication.getAppContext());
				fileNameWithPath = suotaFileNames.get(0);
				fileName = fileNameWithPath.substring(fileNameWithPath.lastIndexOf("/") + 1);

				//For R370, the second file is used when the firmware is to be installed
				if (mNumberOfFilesToBeUpdated == 1 && fileName.contains("R370")) {
					// A name with the model substring and a single file to update mark the
					// firmware stage. File index 1 is used when the firmware flag is set. Example:
					// stored list [rsrc, fw] with the flag set sends fw.
					count = 2;
					if (com.samsung.android.hostmanager.suota.utils.Util.getIsFwToBeInstalled(mContext)) {
						fileNameWithPath = suotaFileNames.get(1);
						fileName = fileNameWithPath.substring(fileNameWithPath.lastIndexOf("/") + 1);
					}
				} else {
					count = 1;
				}
			} else {
				suotaFileException();
				return;
			}
		}

		// mSUOTAInstallReceiver unregisters itself on the first drop, so each call here arms
		// exactly one reconnect.
		WearableConnectionManager.registerForSAPStatus(HMApplication.getAppContext(), mSUOTAInstallReceiver);

		OTALOG.i(TAG, "initDeviceActivity() fileNameWithPath: " + fileNameWithPath + " fileName: " + fileName);
		// Sets the static instance that the SuotaManager below and the SAP-drop receiver are
		// given.
		instance = this;
		showSelectedNotification(Notification_Id.UPDATE_COPYING);
		bluetoothManager = new SuotaManager(HMApplication.getAppContext(), instance);

		application = FotaApplication.getInstance();
		com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsRunning(true, HMApplication.getAppContext());
		// Existing local receivers are removed first, so the null checks below always register
		// fresh ones.
		unregisterFotaReceivers();
		if (connectionStateReceiver == null) {
			OTALOG.d(TAG, "Registering Connection State Receiver");
			connectionStateReceiver = new BluetoothGattReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					super.onReceive(context, intent);
					int state = intent.getIntExtra("state", 0);
					OTALOG.d(TAG, "connectionStateReceiver state: " + state);
					connectionStateChanged(state);
				}
			};
			LocalBroadcastManager.getInstance(HMApplication.getAppContext()).registerReceiver(connectionStateReceiver, new IntentFilter("ConnectionState"));
		}
		if (bluetoothGattReceiver == null) {
			OTALOG.d(TAG, "Registering Bluetooth Gatt Receiver");
			// Each GATT step goes to the SuotaManager. On the first step after setup,
			// isConnectDialogShowing is false, and updateBandOnClickListener is scheduled 2 s
			// later, which starts sending the file.
			bluetoothGattReceiver = new BluetoothGattReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					super.onReceive(context, intent);
					OTALOG.i(TAG, "bluetoothGattReceiver onReceive: " + HostManager.this.bluetoothGattReceiver);
					HostManager.this.processStep(intent);

					IUHostManager.getInstance().showHideConnectionDialog(4);
					if (!isConnectDialogShowing) {
						isConnectDialogShowing = true;
						Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								updateBandOnClickListener();
							}
						}, 2000);
					}
				}
			};
			LocalBroadcastManager.getInstance(HMApplication.getAppContext()).registerReceiver(bluetoothGattReceiver, new IntentFilter("BluetoothGattUpdate"));
		}
		if (progressUpdateReceiver == null) {
			OTALOG.d(TAG, "Registering Progress Update Receiver");
			progressUpdateReceiver = new BluetoothGattReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					super.onReceive(context, intent);
					int progess = intent.getIntExtra("progess", 0);
					Log.i(TAG, "progressUpdateReceiver onReceive progess: " + progess);
				}
			};
			LocalBroadcastManager.getInstance(HMApplication.getAppContext()).registerReceiver(progressUpdateReceiver, new IntentFilter("ProgressUpdate"));
		}

		try {
			// Blocks the regular connection and disconnects the device (type 2) with reason Fota
			// Start. The drop is what mSUOTAInstallReceiver turns into a GATT reconnect.
			isAllowToStop = true;
			reason = "Fota Start";
			connectionFlowStop(true, reason);
		} catch (InvalidBTAddressException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failure path for missing files: resets status and running flag, removes the local receivers,
	 * unblocks and reconnects the device, tells the SuotaManager, and sends error 17
	 * (FOTA_ERROR_IN_UPDATE_DIALOG) and a finish signal.
	 */
	private void suotaFileException() {
		com.samsung.android.hostmanager.suota.utils.Util.setFOTAStatus(Notification_Id.UPDATE_DEFAULT, HMApplication.getAppContext());

		com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsRunning(false, HMApplication.getAppContext());
		unregisterFotaReceivers();
		try {
			connectionFlowStop(false, "fota fail");
		} catch (InvalidBTAddressException e) {
			OTALOG.e(TAG, "suotaFileException catched: " + e.toString());
		}

		if (bluetoothManager != null) {
			bluetoothManager.sendFailedFromAppSignal(false);
			bluetoothManager.refreshValuesForFailedCase();
		}
		IUHostManager.getInstance().sendErrorToPlugin(17);
		IUHostManager.getInstance().sendFinishActivitySignal();
	}

	/**
	 * bluetoothManager must be set; initDeviceActivity creates it before registering the GATT
	 * receiver that calls this.
	 */
	public void processStep(Intent intent) {
		bluetoothManager.processStep(intent);
	}

	private void connectionStateChanged(int state) {
		android.util.Log.i(TAG, "connection state changed to: " + state);
		if (state == 0) {
			DebugUtil.makeToast(HMApplication.getAppContext(), (application.device + " disconnected."));
			//Distinguish a disabled bluetooth from a lost connection
			if (isBluetoothDisabled()) {
				// Error 19 is FOTA_ERROR_BT_IS_OFF_DIALOG; the else branch sends 20,
				// FOTA_ERROR_BLE_IS_UNSTABLE_DIALOG. Only state 0 reaches here.
				resetAfterFailed(19);
			} else {
				resetAfterFailed(20);

			}
		}

	}

	public boolean isBluetoothDisabled() {
		try {
			BluetoothAdapter bta = BluetoothAdapter
					.getDefaultAdapter();

			/**
			 * A missing or disabled adapter counts as bluetooth disabled.
			 */
			if (bta == null || !bta.isEnabled()) {
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, "isBluetoothDisabled: " + e.getLocalizedMessage());
			e.printStackTrace();
			// When an exception occurs during the check, the method returns false, so the caller
			// treats Bluetooth as enabled.
			return false;
		}
		return false;
	}

	/**
	 * Configures the SuotaManager for the current fileName and, 2 s later, starts sending it.
	 * Device and refresh flag are written back with their own values. A file that cannot be
	 * resolved maps to error 17 and the default status.
	 */
	public void updateBandOnClickListener() {
		OTALOG.d(TAG, "updateBandOnClickListener()");

		if (!TextUtils.isEmpty(fileName)) {
			BluetoothDevice device = bluetoothManager.getDevice();
			Log.i(TAG, "update band onclick device: " + device);

			boolean isRefresh = bluetoothManager.isRefreshPending();
			bluetoothManager.setDevice(device);
			bluetoothManager.setRefreshPending(isRefresh);

			android.util.Log.i(TAG, "update band onclick device filename: " + fileName);

			// The resource stage of the model substring uses a finer step of 0.15; everything else
			// uses 0.5.
			if (fileName.contains("R370") && com.samsung.android.hostmanager.suota.utils.Util.getIsRsrcToBeInstalled(HMApplication.getAppContext())) {
				FOTA_PROGRESS_DIFFERENCE = 0.15f;
			} else {
				FOTA_PROGRESS_DIFFERENCE = 0.5f;
			}

			bluetoothManager.setFileName(fileName);

			try {
				com.samsung.android.hostmanager.suota.utils.File file = com.samsung.android.hostmanager.suota.utils.File.getByFileName(fileName);
				bluetoothManager.setFile(file);
				initParameterSettings();
				android.util.Log.i(TAG, "File is set");
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						sendFileOnClickListener();
					}
				}, 2000);
			} catch (Exception e) {
				e.printStackTrace();
				OTALOG.d(TAG, "Please check if file is available in the path!!");
				resetAfterFailed(17);
				com.samsung.android.hostmanager.suota.utils.Util.setFOTAStatus(Notification_Id.UPDATE_DEFAULT, HMApplication.getAppContext());
			}
		} else {
			Toast.makeText(HMApplication.getAppContext(), "Please enter file name!!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Memory type 3 is always used; startSendingFileToDevice only treats type 4 differently.
	 */
	private void initParameterSettings() {
		setMemoryType(3);
	}

	/**
	 * Set the memory type
	 *
	 * @param memoryType The memory type
	 */
	private void setMemoryType(int memoryType) {
		Log.i(TAG, "setMemoryType: " + memoryType);
		this.memoryType = memoryType;
		bluetoothManager.setMemoryType(memoryType);
	}

	private void sendFileOnClickListener() {
		android.util.Log.i(TAG, "sendFileOnClickListener()");
		startSendingFileToDevice();
	}

	/**
	 * For memory type 4 an I2C address is set from the literal 0x50, which decodes to 80. For
	 * manager type 1 the block size comes from FOTAConstants as an absolute value, and zero shows
	 * an error dialog and stops; other types use 1. The file's chunk and block sizes are then set,
	 * and step 1 is broadcast locally to the GATT receiver.
	 */
	private void startSendingFileToDevice() {
		Intent i = new Intent();
		if (memoryType == 4) {
			try {
				int addr = Integer.decode("0x50");
				bluetoothManager.setI2CDeviceAddress(addr);
			} catch (NumberFormatException e) {
				new AlertDialog.Builder(HMApplication.getAppContext())
						.setTitle("I2C Parameter Error")
						.setMessage("Invalid I2C device address.")
						.setPositiveButton(android.R.string.yes,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											android.content.DialogInterface dialog,
											int which) {
									}
								}).show();
				return;
			}
		}

		android.util.Log.i(TAG, "bluetooth manager type: " + bluetoothManager.type);
		int blockSize;
		if (bluetoothManager.type == 1) {
			blockSize = 0;
			try {
				blockSize = Math.abs(FOTAConstants.getBlockSize());
			} catch (NumberFormatException e) {
			}
			if (blockSize == 0) {
				new AlertDialog.Builder(HMApplication.getAppContext())
						.setTitle("Invalid block size")
						.setMessage("The block size cannot be zero.")
						.setPositiveButton(android.R.string.yes,
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(
											android.content.DialogInterface dialog,
											int which) {
									}
								}).show();
				return;
			}
		} else {
			blockSize = 1;
		}
		// A missing file maps to error 17 and resets the status to UPDATE_DEFAULT.
		if (bluetoothManager.getFile() != null) {
			bluetoothManager.getFile().setFileChunkSize();
			bluetoothManager.getFile().setFileBlockSize(blockSize);

			OTALOG.d(TAG, "startSendingFileToDevice sending step 1");
			i.setAction("BluetoothGattUpdate");
			i.putExtra("step", 1);
			LocalBroadcastManager.getInstance(HMApplication.getAppContext()).sendBroadcast(i);
		} else {
			OTALOG.d(TAG, "BluetoothManager getFile is Null !!");
			resetAfterFailed(17);
			com.samsung.android.hostmanager.suota.utils.Util.setFOTAStatus(Notification_Id.UPDATE_DEFAULT, HMApplication.getAppContext());
		}
	}

	/**
	 * Moves to file index 1 and increments count, so progress maps into the second stage. Requires
	 * the stored files to be present; otherwise the failure path runs.
	 */
	public void sendSecondFile() {
		if (Util.isSuotaFilesPresent(mNumberOfFilesToBeUpdated)) {
			count++;

			OTALOG.d(TAG,"updateBandOnClickListener() going to send the second file.");
			fileNameWithPath = suotaFileNames.get(1);
			fileName = fileNameWithPath.substring(fileNameWithPath.lastIndexOf("/") + 1);

			File f = new File(fileNameWithPath);
			if (f.exists()){
				android.util.Log.i(TAG,"next file size will be:" + f.length());
			}

			bluetoothManager.setRefreshPending(bluetoothManager.isRefreshPending());
			bluetoothManager.setFileName(fileName);
			com.samsung.android.hostmanager.suota.utils.File file = null;

			try {
				file = com.samsung.android.hostmanager.suota.utils.File.getByFileName(fileName);
				bluetoothManager.setFile(file);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(HMApplication.getAppContext(), "Please check if file is available in the path!!", Toast.LENGTH_SHORT).show();
			}

			int blocksize = 1;
			android.util.Log.i(TAG,"bluetooth manager type: " + bluetoothManager.type);
			if (bluetoothManager.type == 1) {
				try {
					blocksize = Math.abs(FOTAConstants.getBlockSize());
				} catch (NumberFormatException e) {
					// an unreadable block size counts as zero
					blocksize = 0;
				}

				if ( blocksize == 0 ){
					AlertDialog.Builder dialog = new AlertDialog.Builder(HMApplication.getAppContext());
					dialog.setTitle("Invalid block size")
							.setMessage("The block size cannot be zero.")
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
								}
							}).show();
					return;
				}
			}

			bluetoothManager.getFile().setFileChunkSize();
			bluetoothManager.getFile().setFileBlockSize(blocksize);

			Log.i(TAG,"going to send the broadcast to GATT UPDATE");
			Intent intentGatt = new Intent();
			intentGatt.setAction("BluetoothGattUpdate");
			// When Util.isModenDevice() is true, sending continues at step 6; otherwise at step 2.
			if (Util.isModenDevice()) {
				intentGatt.putExtra("step", 6);
			} else {
				intentGatt.putExtra("step", 2);
			}
			LocalBroadcastManager.getInstance(HMApplication.getAppContext()).sendBroadcast(intentGatt);
		} else {
			suotaFileException();
		}
	}

	/**
	 * Only logs, after expanding one abbreviated label.
	 */
	public void setItemValue(final int index, String value) {
		if (index >= 0) {
			if(Objects.equals(value, "Dialog Semi"))
				value = "Dialog Semiconductor";

			Log.i(TAG,"setItemValue index: " + index + " value: " + value);
		}
	}

	/**
	 * Queues the four standard device information characteristics found in any GATT service for
	 * reading, remembers the memory info characteristic, then starts reading the queue. Any
	 * failure, including a missing GATT object, is logged.
	 */
	public void initMainScreenItems() {
		android.util.Log.i(TAG,"initMainScreenItems");

		try {
			List<BluetoothGattService> services;
			services = BluetoothGattSingleton.getGatt().getServices();
			android.util.Log.i(TAG,"Services value: " + services.toString());
			for (BluetoothGattService gattService : services) {
				for (BluetoothGattCharacteristic BTgattCharacteristic : gattService.getCharacteristics()) {
					if (BTgattCharacteristic.getUuid().equals(Statics.ORG_BLUETOOTH_CHARACTERISTIC_MANUFACTURER_NAME_STRING)) {
						bluetoothManager.characteristicsQueue.add(BTgattCharacteristic);
					} else if (BTgattCharacteristic.getUuid().equals(Statics.ORG_BLUETOOTH_CHARACTERISTIC_MODEL_NUMBER_STRING)) {
						bluetoothManager.characteristicsQueue.add(BTgattCharacteristic);
					} else if (BTgattCharacteristic.getUuid().equals(Statics.ORG_BLUETOOTH_CHARACTERISTIC_FIRMWARE_REVISION_STRING)) {
						bluetoothManager.characteristicsQueue.add(BTgattCharacteristic);
					} else if (BTgattCharacteristic.getUuid().equals(Statics.ORG_BLUETOOTH_CHARACTERISTIC_SOFTWARE_REVISION_STRING)) {
						bluetoothManager.characteristicsQueue.add(BTgattCharacteristic);
					} else if (BTgattCharacteristic.getUuid().equals(Statics.SPOTA_MEM_INFO_UUID)) {
						BluetoothGattSingleton.setSpotaMemInfoCharacteristic(BTgattCharacteristic);
					}
				}
			}
			bluetoothManager.readNextCharacteristic();
		} catch (Exception e) {
			Log.e(TAG, "initMainScreenItems: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Maps per-file progress to overall percent. With one file the value is unchanged. When
	 * Util.isModenDevice() is true, the two files are weighted by size; otherwise the range is
	 * split 50/50.
	 */
	public void setFileTransferProgress(float progress) {
		if (mNumberOfFilesToBeUpdated == -1) {
			mNumberOfFilesToBeUpdated = Util.numberOfFilesNeedsToBeUpdated();
		}

		if (mNumberOfFilesToBeUpdated == 1) {
			// a single file reports its own progress unchanged
		} else if (Util.isModenDevice()) {
			// Example with 300000 and 700000 bytes: the first file at 100 gives 30, and the second
			// file at 50 gives (300000 + 350000) / 1000000 * 100 = 65.
			if (count == 1) { //for first file.
				progress = (float) ((((double) progress * 0.01 * mRsrcFileSize / mTotalFileSize) * 100));
			} else if (count > 1) { //for second file.
				progress = (float) (((double) (mRsrcFileSize + (progress * 0.01 * mFwFileSize)) / mTotalFileSize) * 100);
			}
		} else if (count == 1) { //for first file.
			progress = progress / 2;
		} else if (count > 1) { //for second file.
			progress = (progress / 2) + 50;
		}

		// Values are forwarded only when they rise by more than FOTA_PROGRESS_DIFFERENCE. With
		// previousProgress at -1 and a step of 0.5, a first value of 0 passes because 0 > -0.5.
		if (progress >  previousProgress + FOTA_PROGRESS_DIFFERENCE) {
			android.util.Log.i(TAG, "setFileTransferProgress: sending progress: " + progress);
			previousProgress = progress;
			IUHostManager.getInstance().setFileTransferProgress(progress);
			if (CommonUtils.isNeatFota()) {
				FotaRequestController.sendPackageFileTransferCallback.onFileProgress(Math.round(progress));
			}
		}
	}

	/**
	 * Destroys the notification and main manager singletons and detaches this service as result
	 * receiver. Both manager fields must already be set.
	 */
	public void canceledDownloadCheck() {
			OTALOG.d(TAG, "inside canceledDownloadCheck tempFotaStatus: ");
			mFOTANotificationManager.destroyInstance();
			mFOTAMainManager.destroyInstance();
			if (mFOTAResultReceiver != null) {
				mFOTAResultReceiver.setResultReceiver(null);
				mFOTAResultReceiver = null;
			}
			mIsFOTAIntentServiceRunning = false;
	}

	public void sendFotaUpdatedBroadcast(String deviceID, boolean isForceFotaRequired) {
		Log.i(TAG,"sendFotaUpdatedBroadcast deviceID: " + deviceID + " isForceFotaRequired: " + isForceFotaRequired);
		Intent updatedFotaBroadcast = new Intent("com.samsung.android.gearoplugin.SUOTA_UPDATED");
		updatedFotaBroadcast.putExtra("forcefota", isForceFotaRequired);
		updatedFotaBroadcast.putExtra("deviceid", deviceID);
		BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), updatedFotaBroadcast);
	}

	public void sendFotaCompletedBroadcast(String deviceID, boolean isSuccessful) {
		Log.i(TAG,"sendFotaCompletedBroadcast deviceID: " + deviceID);
		Intent suotaCompletedBroadcast = new Intent("com.samsung.android.gearoplugin.SUOTA_COMPLETED");
		suotaCompletedBroadcast.putExtra("deviceid", deviceID);
		suotaCompletedBroadcast.putExtra("is_successful", isSuccessful);
		BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), suotaCompletedBroadcast);
	}

	/**
	 * Manual update check that returns the dialog code it shows. 5 (NETWORK_SERVER_ERROR_DIALOG)
	 * for manager status 2, 3 (NOT_COUPLED_DIALOG) when not coupled, 15
	 * (FAIL_TO_COPY_TRY_AGAIN_DIALOG) after a copy failure or an abnormal stop, 12 when the
	 * version check answers 3, 2 while the server check runs, and 0 for no dialog. The isNeatFota
	 * path hands off to the provider and returns -1.
	 */
	public int startFOTAProcess() {
		if (CommonUtils.isNeatFota()) {
			OTALOG.d(TAG, "is neat fota");
			FotaProviderHelper.getInstance().registerBatteryReceiver();
			FotaProviderEventHandler.softwareUpdate(mContext);
			return -1;
		}
		OTALOG.d(TAG,"startFOTAProcess()");
		isAutoDownload = false;
		isFOTARunningBackground = false;
		int result = 0;
		if (mFOTANotificationManager == null) {
			mFOTANotificationManager = FOTANotificationManager.getInstance();
		}
		if (mFOTAMainManager == null) {
			mFOTAMainManager = FOTAMainManager.getInstance();
		}
		if (mFOTAResultReceiver == null) {
			mFOTAResultReceiver = new FOTAIntentServiceResultReceiver(new Handler(Looper.getMainLooper()));
			mFOTAResultReceiver.setResultReceiver(this);
		}

		mCurFOTAStatus = Util.getFOTAStatus(HMApplication.getAppContext());
		Log.i(TAG, "Current Fota status: " + mCurFOTAStatus);
		// A running intent service blocks a new start unless the stored status is UPDATE_DEFAULT,
		// in which case the flag is treated as stale and reset.
		if (mIsFOTAIntentServiceRunning) {
			if (mCurFOTAStatus != Notification_Id.UPDATE_DEFAULT) {
				OTALOG.d(TAG, "FOTA Intent Service is running");
				return result;
			}
			OTALOG.d(TAG, "State is UPDATE_DEFAULT.. Resetting FOTA Intent service flag");
			mIsFOTAIntentServiceRunning = false;
		}

		int checkStatus = mFOTAMainManager.checkFOTADownloadingProcessIsAvailable();
		Log.i(TAG, "checkStatus: " + checkStatus);
		switch (checkStatus) {
			case 2:
				result = 5;
				break;
			case 1:
				int curFotaStatus = mCurFOTAStatus;
				int failedcount = Util.getFailedToCopyCount(HMApplication.getAppContext());
				Log.i(TAG, String.format(Locale.US, "getFOTAStatus: 0x%X , failedCount: %d", curFotaStatus, failedcount));
				// An interrupted copy or download resumes its progress screen when the device is
				// still connected and coupled.
				if (curFotaStatus == Notification_Id.UPDATE_COPYING || curFotaStatus == Notification_Id.UPDATE_DOWNLOADING) {
					if (mFOTAMainManager.checkBTConnectionAndCoupled()) {
						mFOTAMainManager.startProgressActivity(curFotaStatus);
					} else {
						Log.i(TAG, "exceptional case - Device was shut down abnormally.");
						mFOTAMainManager.checkFOTAExceptionalStatus();
						result = 15;
					}
				} else {
					if (!mFOTAMainManager.checkBTConnectionAndCoupled()) {
						result = 3;
					} else {
						if (failedcount > 0
								|| curFotaStatus == Notification_Id.UPDATE_COPYING_FAILED) {
							result = 15;
						} else {
							int updateAvailability = mFOTAMainManager.checkFOTAUpdatableDeviceVersion();
							switch (updateAvailability) {
								case 1:
									IUHostManager.getInstance().showSelectedDialog(2);
									showSelectedNotification(Notification_Id.UPDATE_CHECKING);
									DeviceStubData.destroyInstance();
									// The outcome of this server check arrives later in
									// onReceiveResult.
									startDeviceSwManagerIntentService(61441);
									result = 2;
									break;
								case 3:
									result = 12;
									break;
								case 2:
									OTALOG.d(TAG, "Device FW REMAP is needed!");
									break;
							}
						}
					}
				}
				break;
		}
		Log.i(TAG,"Going to show the fota dialog: " + result);
		if (result != 0) {
			IUHostManager.getInstance().showSelectedDialog(result);
		}
		return result;
	}

	/**
	 * Background variant without a return value, where dialog 2 appears only for automatic
	 * downloads. isFOTARunningBackground is set only when the version check allows an update, so
	 * later results know to use notifications.
	 */
	public void startBackgroundFOTAProcess() {
		isFOTARunningBackground = false;
		OTALOG.d(TAG,"startBackgroundFOTAProcess()");
		if (mFOTANotificationManager == null) {
			mFOTANotificationManager = FOTANotificationManager.getInstance();
		}
		if (mFOTAMainManager == null) {
			mFOTAMainManager = FOTAMainManager.getInstance();
		}
		if (mFOTAResultReceiver == null) {
			mFOTAResultReceiver = new FOTAIntentServiceResultReceiver(new Handler(Looper.getMainLooper()));
			mFOTAResultReceiver.setResultReceiver(this);
		}

		mCurFOTAStatus = Util.getFOTAStatus(HMApplication.getAppContext());
		Log.i(TAG, "Current Fota status: " + mCurFOTAStatus);
		if (mIsFOTAIntentServiceRunning) {
			if (mCurFOTAStatus != Notification_Id.UPDATE_DEFAULT) {
				OTALOG.d(TAG, "FOTA Intent Service is running");
				return;
			}
			OTALOG.d(TAG, "State is UPDATE_DEFAULT.. Resetting FOTA Intent service flag");
			mIsFOTAIntentServiceRunning = false;
		}

		int checkStatus = mFOTAMainManager.checkFOTADownloadingProcessIsAvailable();
		Log.i(TAG, "checkStatus: " + checkStatus);
		switch (checkStatus) {
			case 1:

				int curFotaStatus = mCurFOTAStatus;
				int failedcount = Util.getFailedToCopyCount(HMApplication.getAppContext());
				Log.i(TAG, String.format(Locale.US, "getFOTAStatus: 0x%X , failedCount: %d", curFotaStatus, failedcount));
				if (curFotaStatus == Notification_Id.UPDATE_COPYING || curFotaStatus == Notification_Id.UPDATE_DOWNLOADING) {
					if ((!mFOTAMainManager.checkBTConnectionAndCoupled())) {
						Log.i(TAG, "exceptional case - Device was shut down abnormally.");
						mFOTAMainManager.checkFOTAExceptionalStatus();
					}
				} else {
					// Unlike startFOTAProcess there is no coupling or copy-failure check before
					// the version check here.
					int updateAvailability = mFOTAMainManager.checkFOTAUpdatableDeviceVersion();
					switch (updateAvailability) {
						case 1:
							isFOTARunningBackground = true;
							if (isAutoDownload)
								IUHostManager.getInstance().showSelectedDialog(2);
							showSelectedNotification(Notification_Id.UPDATE_CHECKING);
							DeviceStubData.destroyInstance();
							startDeviceSwManagerIntentService(61441);
							break;
						case 2:
							OTALOG.d(TAG, "Device FW REMAP is needed!");
							break;
					}
				}
				break;
		}
	}

	/**
	 * Arms or cancels one alarm with request code 10; FLAG_UPDATE_CURRENT replaces the extras of
	 * an existing one. The stored time string goes through Util.getCorrectTime, and an empty
	 * result leaves any existing alarm untouched.
	 */
	public void setScheduleFota(boolean isSchedule) {
		OTALOG.d(TAG,"setScheduleFota()");
		Intent scheduleFota;
		scheduleFota = new Intent("com.samsung.android.modenplugin.SCHEDULE_SUOTA_UPDATE");
		String deviceid = getConnectedDeviceId();
		scheduleFota.putExtra("deviceid", deviceid);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// When several explicit intents are returned, only the last one is used for the alarm.
			if (scheduleFota.getComponent() == null || TextUtils.isEmpty(scheduleFota.getPackage())) {
				ArrayList<Intent> convertedIntents = CommonUtils.convertImplicitToExplicitForBroadCast(HMApplication.getAppContext(), scheduleFota);
				if (convertedIntents != null) {
					for (Intent convertedIntent : convertedIntents) {
						scheduleFota = convertedIntent;
					}
				}
			}
		}
		// setAndAllowWhileIdle lets the alarm fire while the device is idle.
		PendingIntent fotaOperation = PendingIntent.getBroadcast(HMApplication.getAppContext(), 10, scheduleFota, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		if (isSchedule) {
			long scheduleTime;
			String currentTime = Util.getCorrectTime(Util.getFotaStringPreference("preference_fota_process.fota_schedule_current_time"));
			if (!TextUtils.isEmpty(currentTime)) {
				Log.i(TAG, "setScheduleFota() scheduleTime set");
				scheduleTime = Long.parseLong(currentTime);
				alarmManager.cancel(fotaOperation);
				alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, scheduleTime, fotaOperation);
			} else {
				Log.i(TAG, "setScheduleFota() scheduleTime not set");
			}
			OTALOG.d(TAG,"setScheduleFota() Alarm set in "+currentTime);
		} else {
			alarmManager.cancel(fotaOperation);
			OTALOG.d(TAG,"setScheduleFota() cancel done");
		}
	}

	/**
	 * Schedules one RTC_WAKEUP alarm at the next offset transition of the system zone, replacing
	 * the previous one with the same request code 0. A zone without transitions only cancels it.
	 * The trigger time is the transition's epoch seconds times 1000.
	 */
	@TargetApi(26)
	private void setAlarmForNextDSTTransition() {
		ZoneId zoneId = ZoneId.systemDefault();
		Log.i(TAG, "setAlarmForNextDSTTransition: zoneId" + zoneId);
		ZoneOffsetTransition nextTransition = zoneId.getRules().nextTransition(Instant.now());

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Intent dstIntent;
		dstIntent = new Intent("com.samsung.android.modenplugin.DST_ALARM_TRIGGERRED");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (dstIntent.getComponent() == null || TextUtils.isEmpty(dstIntent.getPackage()) ) {
				ArrayList<Intent> convertedIntents = CommonUtils.convertImplicitToExplicitForBroadCast(HMApplication.getAppContext(), dstIntent);
				if (convertedIntents != null) {
					for (Intent convertedIntent : convertedIntents) {
						dstIntent = convertedIntent;
					}
				}
			}
		}
		PendingIntent dstOperation = PendingIntent.getBroadcast(HMApplication.getAppContext(), 0, dstIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

		if (nextTransition == null) {
			Log.i(TAG, "getNextDST: next transition is null, no need to set Alarm");
			if (dstOperation != null) {
				alarmManager.cancel(dstOperation);
			}
		} else {
			Log.i(TAG, "Next transition at: " + nextTransition.getInstant().atZone(zoneId));
			Log.i(TAG, "Next transition epoch in milliseconds: " + (nextTransition.toEpochSecond() * 1000L) );
			if (dstOperation != null) {
				alarmManager.cancel(dstOperation);
			}
			alarmManager.set(AlarmManager.RTC_WAKEUP, nextTransition.toEpochSecond()*1000L, dstOperation);
		}
	}

	/**
	 * Cancels any pending check, then posts one seven days later when state is true. CheckAutoFota
	 * reposts itself, so the check repeats weekly until disabled. Handler delays are based on
	 * uptime and do not advance while the device sleeps.
	 */
	public void startCheckingFotaAutomatically(boolean state) {
		OTALOG.d(TAG, "startCheckingFotaAutomatically()");

		if (CommonUtils.isNeatFota()) {
			return;
		}

		if (mCheckFotaHandler == null) {
			mCheckFotaHandler = new Handler(Looper.getMainLooper());
		}
		OTALOG.d(TAG, "Removing all the callbacks for AUTO fota update.");
		mCheckFotaHandler.removeCallbacksAndMessages(null);

		if (state) {
			OTALOG.d(TAG, "Going to start the AUTO fota checking");
			mCheckFotaHandler.postDelayed(mAutoFotaRunnable, AlarmManager.INTERVAL_DAY * 7);
		}
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		mIsFOTAIntentServiceRunning = false;
		OTALOG.i(TAG, String.format(Locale.US, "onReceiveResult() - resultCode: 0x%X", resultCode));

		switch (resultCode) {
			case 61459:
				OTALOG.d(TAG, "Response_Type.RESPONSE_DEVICE_SW_SIZE - binarySize: ");

				long binarySize = resultData.getLong("resultData");
				// A size of zero or less hides the dialog; -1 is HIDE.
				if (binarySize <= 0) {
					IUHostManager.getInstance().showSelectedDialog(-1);
				}
				break;
			case 61460:
				// Version check result. The dialog is hidden and the check time stored before the
				// response is examined.
				IUHostManager.getInstance().showSelectedDialog(-1);

				int responseValue = resultData.getInt("resultData");
				com.samsung.android.hostmanager.suota.utils.Util.setLastManualUpdateVersionCheckTime(Calendar.getInstance().getTimeInMillis(), HMApplication.getAppContext());
				String storedCurServerVersion = com.samsung.android.hostmanager.suota.utils.Util.getCurDeviceSWVersionInfoInServer(HMApplication.getAppContext());
				String storedServerVersion = com.samsung.android.hostmanager.suota.utils.Util.getLatestDeviceSWVersionInfo(HMApplication.getAppContext());
				OTALOG.i(TAG, "storedServerVersion: " + storedServerVersion + " , storedCurServerVersion: " + storedCurServerVersion);

				boolean forceFota = false;
				// Response OK. When DeviceStubUtil.isLatestSWVersion returns true for the stored
				// latest and current server versions, a ready earlier binary is discarded and a
				// download is prepared.
				if (responseValue == 61457) {
					OTALOG.d(TAG, "FOTAUpdateIntentService.Response_Type.RESPONSE_OK");
					if (DeviceStubUtil.isLatestSWVersion(storedServerVersion, storedCurServerVersion, false)) {
						if (mCurFOTAStatus == Notification_Id.UPDATE_READY_TO_INSTALL) {
							Log.i(TAG, "Exceptional case: You're having a previous FOTA binary. Now, new version is release in server!");
							mFOTAMainManager.initializeFOTAProcess();
						}

						forceFota = true;
					} else {
						// Otherwise, with the home DNS flag off: an intentionally closed process
						// with a ready binary of valid size reuses it. A ready binary with an
						// invalid size leads to no download. A process that is not ready, or was
						// not intentionally closed, downloads. With the flag on, forceFota stays
						// false.
						if (!com.samsung.android.hostmanager.suota.utils.Util.getHomeSwUpdateDNSValue(HMApplication.getAppContext())) {
							OTALOG.d(TAG, "Util.getHomeSwUpdateDNSValue() is false");
							if (com.samsung.android.hostmanager.suota.utils.Util.getFOTAProcessIsIntentionallyClosed(HMApplication.getAppContext())) {
								OTALOG.d(TAG, "Util.getFOTAProcessIsIntentionallyClosed() is true");
								if (mCurFOTAStatus == Notification_Id.UPDATE_READY_TO_INSTALL) {
									long fileSize = com.samsung.android.hostmanager.suota.utils.Util.getLatestSWVersionDownloadSize(HMApplication.getAppContext());
									// The size must be greater than 0 and at most 209715200; the
									// failure branch below uses the same bound.
									if (fileSize > 0 && fileSize <= 209715200L) {
										OTALOG.i(TAG, "But, FOTA status is UPDATE_READY_TO_INSTALL");
										if (isFOTARunningBackground) {
											showSelectedNotification(Notification_Id.UPDATE_READY_TO_INSTALL);
											if (!isAutoDownload) {
												setScheduleAt2AM();
											}

											isFOTARunningBackground = false;
											isAutoDownload = false;
										} else {
											mFOTAMainManager.startProgressActivity(Notification_Id.UPDATE_READY_TO_INSTALL);
										}
										com.samsung.android.hostmanager.suota.utils.Util.setHomeSwUpdateDNSValue(true, HMApplication.getAppContext());
										com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsIntentionallyClosed(false, HMApplication.getAppContext());
										// This break leaves the switch, skipping
										// updateLastVersionCheckTimeText and the download step
										// below.
										break;
									} else {
										forceFota = false;
									}
								} else {
									OTALOG.d(TAG, "mCurFOTAStatus != Notification_Id.UPDATE_READY_TO_INSTALL");
									forceFota = true;
								}
							} else {
								forceFota = true;
							}
						}
					}
				} else {
					// Failure response. With a ready binary of valid size, the install flags are
					// prepared when a forced update is available, and installation is either
					// scheduled at 2 AM for background non-automatic runs or shown in the progress
					// screen. With only a known size, a forced update is prepared when allowed.
					// With neither, the update is cancelled with dialog 5.
					long fileSize = com.samsung.android.hostmanager.suota.utils.Util.getLatestSWVersionDownloadSize(HMApplication.getAppContext());
					Log.i(TAG, "FOTAUpdateIntentService.Response_Type.RESPONSE_FAIL binarySize = " + fileSize);
					if (mCurFOTAStatus == Notification_Id.UPDATE_READY_TO_INSTALL) {
						long readyFileSize = com.samsung.android.hostmanager.suota.utils.Util.getLatestSWVersionDownloadSize(HMApplication.getAppContext());
						if (readyFileSize > 0 && readyFileSize <= 209715200L) {
							Log.i(TAG, "But, FOTA status is UPDATE_READY_TO_INSTALL");
							if (mFOTAMainManager.isForceFotaAvailable()) {
								com.samsung.android.hostmanager.suota.utils.Util.setFotaBooleanPreference("preference_fota_process.fota_is_update_failed_dialog_button_pressed", false);
								if (com.samsung.android.hostmanager.suota.utils.Util.isModenDevice()) {
									com.samsung.android.hostmanager.suota.utils.Util.setIsFwToBeInstalled(true, HMApplication.getAppContext());
									if (mFOTAMainManager.isFWOnlyFotaAvailable()) {
										com.samsung.android.hostmanager.suota.utils.Util.setIsRsrcToBeInstalled(false, HMApplication.getAppContext());
									} else {
										com.samsung.android.hostmanager.suota.utils.Util.setIsRsrcToBeInstalled(true, HMApplication.getAppContext());
									}
								}
							}
							OTALOG.d(TAG, "isFOTARunningBackground isFOTARunningBackground " + isFOTARunningBackground);
							if (isFOTARunningBackground && !isAutoDownload) {
								setScheduleAt2AM();
								isFOTARunningBackground = false;
							} else {
								mFOTAMainManager.startProgressActivity(Notification_Id.UPDATE_READY_TO_INSTALL);
							}
							showSelectedNotification(mCurFOTAStatus);
							com.samsung.android.hostmanager.suota.utils.Util.setHomeSwUpdateDNSValue(true, HMApplication.getAppContext());
							com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsIntentionallyClosed(false, HMApplication.getAppContext());
							break;
						} else {
							forceFota = false;
						}
					} else if (fileSize > 0) {
						if (!com.samsung.android.hostmanager.suota.utils.Util.getHomeSwUpdateDNSValue(HMApplication.getAppContext())) {
							if (mFOTAMainManager.isForceFotaAvailable()) {
								resetAllSettingsBeforeForceFota();
								showSelectedNotification(mCurFOTAStatus);
								if (com.samsung.android.hostmanager.suota.utils.Util.isModenDevice()) {
									com.samsung.android.hostmanager.suota.utils.Util.setIsFwToBeInstalled(true, HMApplication.getAppContext());
									if (mFOTAMainManager.isFWOnlyFotaAvailable()) {
										com.samsung.android.hostmanager.suota.utils.Util.setIsRsrcToBeInstalled(false, HMApplication.getAppContext());
									} else {
										com.samsung.android.hostmanager.suota.utils.Util.setIsRsrcToBeInstalled(true, HMApplication.getAppContext());
									}
								}
								forceFota = true;
							} else {
								IUHostManager.getInstance().showLatestUptodateFragment();
							}
						} else {
							forceFota = true;
						}
					} else {
						showSelectedNotification(Notification_Id.UPDATE_CANCELED);
						IUHostManager.getInstance().showSelectedDialog(5);
						return;
					}
				}

				IUHostManager.getInstance().updateLastVersionCheckTimeText();
				// With forceFota, background runs start the download directly, and foreground runs
				// open the progress screen in its default state. Otherwise the cancelled
				// notification is shown.
				if (forceFota) {
					com.samsung.android.hostmanager.suota.utils.Util.setHomeSwUpdateDNSValue(true, HMApplication.getAppContext());
					com.samsung.android.hostmanager.suota.utils.Util.setFotaBooleanPreference("preference_fota_process.fota_is_update_failed_dialog_button_pressed", false);
					if (isFOTARunningBackground) {
						showSelectedNotification(Notification_Id.UPDATE_DOWNLOADING);
						downloadFirmwareFile(mFOTAMainManager.getFOTABinaryPath(), com.samsung.android.hostmanager.suota.utils.Util.getLatestSWVersionDownloadUrl(HMApplication.getAppContext()));
					} else {
						mFOTAMainManager.startProgressActivity(Notification_Id.UPDATE_DEFAULT);
					}
				} else {
					showSelectedNotification(Notification_Id.UPDATE_CANCELED);
				}
				break;
			case 61462:
				// Download finished. paths[0] is the directory and paths[1] the file name.
				String[] paths = resultData.getStringArray("resultData");
				String downloadedFilePath = paths[0];
				String downloadedFileName = paths[1];

				oldProgress = -1;

				String fotaBinaryPath = DeviceStubUtil.getFOTABinaryPath();
				String connectedDeviceId = HostManager.this.getConnectedDeviceId();
				String deviceModelNumber = BandInfoManager.getInstance().getModelNumber(connectedDeviceId);
				setFotaProgressChecker(false);
				String deviceModelName = null;
				if (deviceModelNumber != null) {
					// The model number is split on '-' and part 1 is used, so a value like AB-CD
					// gives CD. Old non-zip files whose names contain it are deleted, or all
					// non-zip files when the model is unknown.
					deviceModelName = deviceModelNumber.split("-")[1];
				}
				OTALOG.d(TAG, "onFinished the downloading" + " modelNumber: " + deviceModelNumber + " subModelNumber: " + deviceModelName);

				File fotaBinaryPathFile = new File(fotaBinaryPath);
				if (!fotaBinaryPathFile.exists()) {
					Log.i(TAG, "onFinished File path does not exists.");
					fotaBinaryPathFile.mkdirs();
				} else {
					for (File file : fotaBinaryPathFile.listFiles()) {
						if (deviceModelName == null || file.getName().contains(deviceModelName)) {
							if (!file.getName().contains(".zip")) {
								boolean delete = file.delete();
								Log.i(TAG, "deleted the fota file if already present in the code and the result is: " + delete);
							}
						}
					}
				}
				String completePath = downloadedFilePath + File.separator + downloadedFileName;

				isFOTARunningBackground = false;
				isAutoDownload = false;
				OTALOG.d(TAG, "onFinishedFirmwareDownload downloadedFilePath: " + downloadedFilePath + " downloadedFileName: " + downloadedFileName + " completePath: " + completePath);
				unzipDownloadFile(completePath, true /* deleteOriginal */, downloadedFilePath);
				break;
			case 61463:
				// Download failure. Clears the flags, stops the watchdog, and shows the cancelled
				// notification and dialog 9.
				isFOTARunningBackground = false;
				isAutoDownload = false;
				OTALOG.d(TAG, "RESPONSE_DEVICE_SW_DOWNLOAD_FAIL");

				oldProgress = -1;
				setFotaProgressChecker(false);

				showSelectedNotification(Notification_Id.UPDATE_CANCELED);
				IUHostManager.getInstance().showSelectedDialog(9);
				OTALOG.d(TAG, "FOTA Binary is not available!!");
				break;
			case 61465:
				// Progress only counts when it rises above oldProgress. Each rise restarts the 60
				// s watchdog and is forwarded to IUHostManager and the plugin broadcast. Example:
				// 10, 10, 12 forwards 10 and 12 and restarts the watchdog twice.
				int progress = resultData.getInt("resultData");
				Log.i(TAG, "REQUEST_DEVICE_SW_DOWNLOAD_PROGRESS Progress: " + progress);
				if (progress > oldProgress) {
					setFotaProgressChecker(true);
					oldProgress = progress;

					IUHostManager.getInstance().onChangedProgressUpdate(progress);
					sendBroadcastMessage(progress);
				}
				break;
			default:
				break;
		}
	}

	private void startDeviceSwManagerIntentService(int command) {
		if (mFOTAResultReceiver == null) {
			mFOTAResultReceiver = new FOTAIntentServiceResultReceiver(new Handler(Looper.getMainLooper()));
			mFOTAResultReceiver.setResultReceiver(this);
		}
		// The running flag is set before the service starts, so start calls made before the result
		// arrives see a request in flight.
		mIsFOTAIntentServiceRunning = true;

		OTALOG.i(TAG, String.format(Locale.US, "startIntentService: 0x%X", command));
		Intent deviceSWManagerIntent = new Intent(this, FOTAUpdateIntentService.class);
		deviceSWManagerIntent.putExtra("FOTAUpdateIntentService.Messenger", mFOTAResultReceiver);
		deviceSWManagerIntent.putExtra("requestType", command);
		startService(deviceSWManagerIntent);
	}

	/**
	 * true restarts the 60 s timer after removing every pending callback on that handler. false
	 * cancels it and drops handler and runnable, so the next start creates new ones.
	 */
	public void setFotaProgressChecker(boolean state) {
		OTALOG.d(TAG, "setFotaProgressChecker()");
		if (state) {
			OTALOG.d(TAG, "Starting the fota progress check...");
			if (mCheckFotaProgressHandler == null) {
				mCheckFotaProgressHandler = new Handler(Looper.getMainLooper());
			}

			if (mCheckFotaProgressRunnable == null) {
				mCheckFotaProgressRunnable = new CheckFotaProgress();
			}
			OTALOG.d(TAG, "Removing all the callbacks for fota progress check.");
			mCheckFotaProgressHandler.removeCallbacksAndMessages(null);
			mCheckFotaProgressHandler.postDelayed(mCheckFotaProgressRunnable, 60000L);
		} else {
			OTALOG.d(TAG, "Stopping fota progress check...");
			if (mCheckFotaProgressHandler != null) {
				mCheckFotaProgressHandler.removeCallbacksAndMessages(null);
			}

			mCheckFotaProgressRunnable = null;
			mCheckFotaProgressHandler = null;
		}
	}

	public void showSelectedNotification(int notificationId) {
		if (mFOTANotificationManager == null) {
			OTALOG.d(TAG, "showSelectedNotification mFOTANotificationManager is NULL");
			mFOTANotificationManager = FOTANotificationManager.getInstance();
		}
		mFOTANotificationManager.showSelectedNotification(notificationId);
	}

	public void sendErrorToPlugin(int errCode) {
		Log.i(TAG, "sendErrorToPlugin " + errCode);
		IUHostManager.getInstance().sendErrorToPlugin(errCode);
	}

	/**
	 * Acts only when the stored status is UPDATE_COPYING: the status is rolled back to
	 * UPDATE_READY_TO_INSTALL, the running flag cleared, and the local receivers removed. The
	 * backup-complete broadcast goes out in every case.
	 */
	public void resetForFotaFail() {
		OTALOG.d(TAG, "resetForFotaFail: " + com.samsung.android.hostmanager.suota.utils.Util.getFOTAStatus(HMApplication.getAppContext()));
		if (Notification_Id.UPDATE_COPYING == com.samsung.android.hostmanager.suota.utils.Util.getFOTAStatus(HMApplication.getAppContext())) {
			com.samsung.android.hostmanager.suota.utils.Util.setFOTAStatus(Notification_Id.UPDATE_READY_TO_INSTALL, HMApplication.getAppContext());
			com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsRunning(false, HMApplication.getAppContext());
			showSelectedNotification(Notification_Id.UPDATE_COPYING_FAILED);
			unregisterFotaReceivers();

			// Unblocks the connection without asking for a connect, unlike connectionFlowStop.
			blockOrAllowConnection(false, "fota fail");

			if (bluetoothManager != null) {
				bluetoothManager.sendFailedFromAppSignal(false);
				bluetoothManager.refreshValuesForFailedCase();
			}
		}

		Intent intent = new Intent("com.samsung.android.watchmanager.ACTION_BROADCAST_HM_BACKUP_COMPLETE");
		BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
	}

	/**
	 * Reports the error code to the plugin and stores it as the fail reason before the generic
	 * reset. Code 19 also shows the BT-off notification.
	 */
	public void resetAfterFailed(int dialogType) {
		IUHostManager.getInstance().sendErrorToPlugin(dialogType);
		com.samsung.android.hostmanager.suota.utils.Util.setFOTAFailReason(dialogType, HMApplication.getAppContext());
		resetAfterFailed();

		if (dialogType == 19) {
			showSelectedNotification(Notification_Id.UPDATE_COPYING_FAILED_BT_OFF);
		}
	}

	/**
	 * count is reset in every case. Only during UPDATE_COPYING does the status become
	 * UPDATE_COPYING_FAILED; the SuotaManager is then told with true, and a stored auto-install
	 * schedule is re-armed.
	 */
	private void resetAfterFailed() {
		OTALOG.d(TAG, "resetAfterFailed Suota Status: " + com.samsung.android.hostmanager.suota.utils.Util.getFOTAStatus(HMApplication.getAppContext()));
		count = 0;
		if (Notification_Id.UPDATE_COPYING == com.samsung.android.hostmanager.suota.utils.Util.getFOTAStatus(HMApplication.getAppContext())) {
			com.samsung.android.hostmanager.suota.utils.Util.setFOTAStatus(Notification_Id.UPDATE_COPYING_FAILED, HMApplication.getAppContext());
			com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsRunning(false, HMApplication.getAppContext());
			showSelectedNotification(Notification_Id.UPDATE_COPYING_FAILED);
			unregisterFotaReceivers();

			if (bluetoothManager != null) {
				bluetoothManager.sendFailedFromAppSignal(true);
				bluetoothManager.refreshValuesForFailedCase();
			}
			rescheduleAutoInstallFota();
			IUHostManager.getInstance().sendFinishActivitySignal();
		}
	}

	/**
	 * Clears the copy state without touching the connection block, unlike resetAllSettings.
	 */
	public void resetAllSettingsBeforeForceFota() {
		OTALOG.d(TAG, "resetAllSettingsBeforeForceFota");
		count = 0;
		if (bluetoothManager != null) {
			bluetoothManager.refreshValuesForFailedCase();
		}
		com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsRunning(false, HMApplication.getAppContext());

		unregisterFotaReceivers();
	}

	/**
	 * Success path. Resets the counter and the running flag, then unblocks and reconnects the
	 * device through connectionFlowStop(false, ...).
	 */
	public void resetAllSettings() {
		OTALOG.d(TAG, "resetAllSettings");
		count = 0;
		if (bluetoothManager != null) {
			bluetoothManager.refreshValuesForFailedCase();
		}
		com.samsung.android.hostmanager.suota.utils.Util.setFOTAProcessIsRunning(false, HMApplication.getAppContext());

		try {
			isAllowToStop = false;
			reason = "Fota Success";
			connectionFlowStop(isAllowToStop, reason);
		} catch (InvalidBTAddressException e) {
			e.printStackTrace();
		}
		unregisterFotaReceivers();
	}

	/**
	 * Can be called repeatedly, because each receiver is nulled after removal; initDeviceActivity
	 * relies on the nulls to register again.
	 */
	private void unregisterFotaReceivers() {
		OTALOG.d(TAG, "unregisterFotaReceivers");
		if (connectionStateReceiver != null) {
			LocalBroadcastManager.getInstance(HMApplication.getAppContext()).unregisterReceiver(connectionStateReceiver);
			connectionStateReceiver = null;
		}
		if (bluetoothGattReceiver != null) {
			LocalBroadcastManager.getInstance(HMApplication.getAppContext()).unregisterReceiver(bluetoothGattReceiver);
			bluetoothGattReceiver = null;
		}

		if (progressUpdateReceiver != null) {
			LocalBroadcastManager.getInstance(HMApplication.getAppContext()).unregisterReceiver(progressUpdateReceiver);
			progressUpdateReceiver = null;
		}
	}

	/**
	 * Only changes the block state; no connect or disconnect is requested.
	 */
	private void blockOrAllowConnection(boolean isAllow, String flowReason) {
		OTALOG.d(TAG, "blockOrAllowConnection");
		if (mWearableConnectionManager == null) {
			mWearableConnectionManager = HMApplication.getWearableConnectionMgr();
		}
		mWearableConnectionManager.blockConnection(isAllow, flowReason);
	}

	/**
	 * With a connected id, blocks (true) or unblocks (false) the regular connection and then
	 * requests disconnect (type 2) or connect (type 1) for that address. Without a connected id
	 * nothing happens. InvalidBTAddressException reaches the caller.
	 */
	public void connectionFlowStop(boolean isfota, String reason) throws
			InvalidBTAddressException {
		OTALOG.d(TAG, "connectionFlowStop ");
		String btAddress = getConnectedDeviceId();
		if (mWearableConnectionManager == null) {
			mWearableConnectionManager = HMApplication.getWearableConnectionMgr();
		}
		if (btAddress != null) {
			if (isfota) {
				mWearableConnectionManager.blockConnection(isfota, reason);
				mWearableConnectionManager
						.manageConnectionInfo(btAddress, 2);
				OTALOG.i(TAG, "isFotaBlockConnection :" + isfota + " reason is : " + reason);
			} else {
				mWearableConnectionManager.blockConnection(isfota, reason);
				mWearableConnectionManager
						.manageConnectionInfo(btAddress, 1);
				OTALOG.i(TAG, "isFotaBlockConnection :" + isfota + " reason is : " + reason);
			}
		} else {
			OTALOG.i(TAG, " connectionFlowStop device id is null");
		}
	}

	/**
	 * Resets the manager's process state and records it as intentionally closed; onReceiveResult
	 * later checks that flag when deciding whether to reuse a ready binary.
	 */
	public void initializeFOTAProcess() {
		OTALOG.d(TAG, "initializeFOTAProcess()");
		mFOTAMainManager.initializeFOTAProcess();
		com.samsung.android.hostmanager.suota.utils.Util
				.setFOTAProcessIsIntentionallyClosed(true, HMApplication.getAppContext());
	}

	/**
	 * Executes the task built by mSUOTAInstallReceiver and then waits on its callback for the GATT
	 * connection.
	 */
	public void connectDeviceTaskAgain() {
		OTALOG.d(TAG, "inside connectDeviceTaskAgain");
		connectTask.execute();
		connectTask.getCallback().waitForGattConnectionToconnect();
	}

	/**
	 * Uses the connection manager's BT address, not getConnectedDeviceId.
	 */
	public int getConnectedDeviceTypeInt() {
		String deviceId = null;
		if (mWearableConnectionManager != null) {
			deviceId = mWearableConnectionManager.getConnectedBTAddress();
		} else {
			Log.e(TAG, "getDeviceTypeInt() - mWearableConnectionManager==null");
		}
		return getDeviceTypeInt(deviceId);
	}

	/**
	 * Maps three exact model strings to 375, 370 and 220. Any other model, a null model or a null
	 * id gives -1, which matches none of the GlobalConstants device types used by callers.
	 */
	public int getDeviceTypeInt(String deviceId) {
		int deviceType = -1;

		if (deviceId != null) {
			String model = BandInfoManager.getInstance().getModelNumber(deviceId);
			Log.i(TAG, "getDeviceTypeInt() - modelNumber: " + model);
			if (model != null) {
				if (model.equals("SM-R375")) {
					deviceType = 375;
				} else if (model.equals("SM-R370")) {
					deviceType = 370;
				} else if (model.equals("SM-R220")) {
					deviceType = 220;
				}
			}
		} else {
			Log.e(TAG, "getDeviceTypeInt() - deviceId==null");
		}

		Log.i(TAG, "getDeviceTypeInt() - returning: " + deviceType);
		return deviceType;
	}

	/**
	 * Reuses the intent from downloadFirmwareFile, overwriting fota_progress and limiting delivery
	 * to one package. Nothing is sent before a download has started.
	 */
	private void sendBroadcastMessage(int fotaProgress) {
		if (mProgressBroadcastIntent != null) {
			mProgressBroadcastIntent.putExtra("fota_progress", fotaProgress);
			mProgressBroadcastIntent.setPackage("com.samsung.android.modenplugin");
			mContext.sendBroadcast(mProgressBroadcastIntent);
		}
	}

	/**
	 * On API 24 and later, and when CommonUtils' device check passes, observes the zen mode config
	 * etag and zen duration settings; onDestroy removes the observer under the same conditions.
	 */
	public void registerDNDSettingObserver() {
		Log.e(TAG, "registerDNDSettingObserver()");
		if (mContext != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && CommonUtils.isSamsungDevice()) {
			ContentResolver cr = mContext.getContentResolver();
			Uri etagSettingUri = Settings.Global.getUriFor("zen_mode_config_etag");
			Uri durationSettingUri = Settings.Secure.getUriFor("zen_duration");

			if (mSettingObserver == null) {
				mSettingObserver = new SettingObserver(mContext);
			}
			cr.registerContentObserver(etagSettingUri, false, mSettingObserver);
			cr.registerContentObserver(durationSettingUri, false, mSettingObserver);
		}
	}

	public void unregisterDNDSettingObserver() {
		Log.e(TAG, "unregisterDNDSettingObserver()");
		if (mContext != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && CommonUtils.isSamsungDevice()) {
			ContentResolver cr = mContext.getContentResolver();
			if (mSettingObserver != null) {
				cr.unregisterContentObserver(mSettingObserver);
			}
		}
	}

	/**
	 * Samsung Account token test commands.
	 *
	 * @param address
	 * @param processingState 2: leave test mode. 0: store an invalid token. 3: clear the token
	 *                        preferences. 4: kill the process.
	 */
	public void startCmdSATokenTestMode(String address, int processingState) {
		Log.i(TAG, "startCmdSATokenTestMode() starts... cmd : " + processingState);
		final int ZERO = 0;
		final int TWO = 2;
		final int THREE = 3;
		final int FOUR = 4;

		// Command 2 only leaves test mode. Every other command sets the test flag first.
		if (TWO == processingState) {
			SamsungAccountController.getInstance().setTestModeFlag(false);
			return;
		}

		SamsungAccountController.getInstance().setTestModeFlag(true);

		switch (processingState) {
			case ZERO:
				// The token is a fixed run of zeros plus one random character: a digit with
				// probability 1/2, a lowercase letter with 1/4, or an uppercase letter with 1/4.
				Random rand = new Random();
				String token = "000000000000000000000000";
				int minChar = 48;     // 0 in ascii
				int maxChar = 57;     // 9 in ascii
				int rNum;

				if (rand.nextInt(2) == 0) {     // number
					rNum = rand.nextInt(maxChar - minChar + 1) + minChar;
				} else if (rand.nextInt(2) == 0) {  // small char
					minChar = 97;   // a in ascii
					maxChar = 122;  // z in ascii
					rNum = rand.nextInt(maxChar - minChar + 1) + minChar;
				} else {    // upper case
					minChar = 65;   // A in ascii
					maxChar = 90;   // Z in ascii
					rNum = rand.nextInt(maxChar - minChar + 1) + minChar;
				}
				token += (char) rNum;

				SamsungAccountController.getInstance().sendTestModeLog("set invalid token : " + token);
				// The token is written to three stores: the account data preference, scs_pref_HM
				// together with the fail flag, and sa_params.
				SamsungAccountData.updateDataToPreference(SARequestAppInfo.SERVICE_ID.HM,
						SamsungAccountData.PrefKeyList.ACCESS_TOKEN, token);

				SharedPreferences.Editor editor =
						FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
								.getSharedPreferences("scs_pref_HM", Context.MODE_PRIVATE).edit();
				editor.putBoolean("scs_account_fail", true);
				editor.apply();
				editor = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext())
						.getSharedPreferences("sa_params", Context.MODE_PRIVATE).edit();
				editor.putString("access_token", token);
				editor.apply();
				break;

			case THREE:
				SamsungAccountController.getInstance().sendTestModeLog("clear token preference...");
				SamsungAccountController.getInstance().clearSCSPref();
				break;

			case FOUR:
				SamsungAccountController.getInstance().sendTestModeLog("try to kill prcess...");
				// Command 4 ends the whole app process.
				android.os.Process.killProcess(android.os.Process.myPid());
				break;

			default:
				break;
		}
	}

	/**
	 * Skips when an update is already running. Otherwise FOTAMainManager decides, from the
	 * Bluetooth state and the getInfo(0, ...) answer, whether to start copying now or to re-arm
	 * the schedule.
	 */
	public void checkFotaProcessAndStartCopying(String deviceId) {
		OTALOG.d(TAG, "checkFotaProcessAndStartCopying()");
		if (com.samsung.android.hostmanager.suota.utils.Util
				.getFOTAProcessIsRunning(HMApplication.getAppContext())) {
			OTALOG.d(TAG, "FOTA process is already runnning. Hence returning... ");
			return;
		}
		boolean isStartFota = FOTAMainManager.getInstance()
				.checkIfStartFota(isBluetoothDisabled(), getInfo(0,
						deviceId));
		OTALOG.d(TAG, "checkFotaProcessAndStartCopying() isStartFota = " + isStartFota);
		if (isStartFota) {
			showSelectedNotification(Notification_Id.UPDATE_COPYING);
			com.samsung.android.hostmanager.suota.utils.Util.setFOTAStatus
					(Notification_Id.UPDATE_COPYING, HMApplication.getAppContext());
			initDeviceActivity();
		} else {
			rescheduleAutoInstallFota();
		}
	}

	/**
	 * Re-arms the alarm only when a schedule has been saved, using the stored time.
	 */
	public void rescheduleAutoInstallFota() {
		OTALOG.d(TAG, "rescheduleAutoInstallFota()");
		boolean isScheduleSet = com.samsung.android.hostmanager.suota.utils.Util
				.getFotaBooleanPreference("preference_fota_process.fota_schedule_set");
		OTALOG.d(TAG, "rescheduleAutoInstallFota() isScheduleSet " + isScheduleSet);
		if (isScheduleSet) {
			setScheduleFota(true);
		}
	}

	private void registerScheduleInstallReceiver() {
		OTALOG.d(TAG, "registerScheduleInstallReceiver()");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.samsung.android.modenplugin.SCHEDULE_SUOTA_AUTO_INSTALL");
		this.registerReceiver(mScheduleInstallBroadcastReceiver, filter);
	}

	private void registerSendDSTTimeToBandReceiver() {
		Log.i(TAG, "registerSendDSTTimeToBandReceiver: ");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.samsung.android.modenplugin.DST_SEND_TIME_TO_BAND");
		this.registerReceiver(mSendDSTTimeToBandBroadcastReceiver, filter);
	}

	/**
	 * Sets hour 2 and minute 0 of the current day in the default zone; seconds and milliseconds
	 * keep their current values. The time is stored, then Util.getCorrectTime is applied in
	 * setScheduleFota before the alarm is set.
	 */
	private void setScheduleAt2AM() {
		OTALOG.d(TAG, "setScheduleAt2AM");
		Calendar scheduleCal = Calendar.getInstance(TimeZone.getDefault());
		scheduleCal.set(Calendar.HOUR_OF_DAY, 2);
		scheduleCal.set(Calendar.MINUTE, 00);
		com.samsung.android.hostmanager.suota.utils.Util
				.setFotaStringPreference("preference_fota_process.fota_schedule_current_time",
						Long.toString(scheduleCal.getTimeInMillis()));
		com.samsung.android.hostmanager.suota.utils.Util
				.setFotaBooleanPreference("preference_fota_process.fota_schedule_set", true);
		setScheduleFota(true);
	}

	/**
	 * Weekly run. With Wi-Fi, the run is marked automatic and a background check starts. It always
	 * reposts itself 604800000 ms later, which is 7 × 24 × 3600 × 1000.
	 */
	class CheckAutoFota implements Runnable {
		@Override
		public void run() {
			OTALOG.d(TAG,
					"Starting the FOTA Auto Update check");
			if (mFOTAMainManager == null) {
				mFOTAMainManager = FOTAMainManager.getInstance();
			}
			isFOTARunningBackground = false;
			if (FOTAMainManager.isWifiConnected(HMApplication.getAppContext())) {
				isAutoDownload = true;
				if (!isFOTARunningBackground) {
					startBackgroundFOTAProcess();
				}
			} else {
				OTALOG.d(TAG, "Wifi not available");
			}
			//To run the periodic check every week
			mCheckFotaHandler.postDelayed(mAutoFotaRunnable, 604800000L);
		}
	}

	public int getNumberOfFilesToBeUpdatedCount() {
		return mNumberOfFilesToBeUpdated;
	}

	public boolean getIsLatestSWVersion(String deviceId, String currentFirmVersion, String modelNumber,boolean isgetInfoState) {
		return DeviceStubUtil.isLatestSWVersion(deviceId, currentFirmVersion, modelNumber, isgetInfoState);
	}

	/**
	 * Rebuilds the quick settings order for the camera-controller lab switch (app id 12) and sends
	 * it with message id 2. Every entry already in the order list is marked loaded (1) first.
	 */
	public void syncCCLabStatusToQM(String deviceId, int deviceType, boolean mLabsCameraControllerStatus) {

		Log.i(TAG, "syncLabsStatus called :: " + mLabsCameraControllerStatus);
		ArrayList<QuickSettingsSetup> mQSSetupList = getQuickSettingsSetup(deviceId);
		ArrayList<QuickSettingsOrderList> mQSReOrderList = getQuickSettingsListOrder(deviceId);
		ArrayList<QuickSettingsOrderList> mQSSyncNeatList = new ArrayList<>();

		boolean mCurrentState = false;
		boolean mItemFlag = false;

		if (mQSSetupList != null && mQSReOrderList != null) {
			ArrayList<QuickSettingsOrderList> tempQSList = new ArrayList<>();
			for (QuickSettingsOrderList orderedList : mQSReOrderList) {
				orderedList.setIsLoaded(1);
				mItemFlag = tempQSList.add(orderedList);
				Log.i(TAG, "insert into the tempQSList: " + mItemFlag);
			}
			// tmpsize and mOrderedListSize both start at the current size and give order numbers
			// to appended unloaded and loaded entries respectively. Example: with 5 entries, the
			// first appended item of either kind gets 6.
			int tmpsize = tempQSList.size();
			int mOrderedListSize = mQSReOrderList.size();
			// 220 is the Neat device type
			if (GlobalConstants.DEVICE_TYPE_NEAT == deviceType) {
				// Setup entries missing from the order list are appended as unloaded (2). The
				// exception is app 12 when the switch is on and QuickSettingsOrderList.IS_FROM_QS
				// is false, which is appended as loaded.
				Log.i(TAG, "--------------- Neat ------------------- ");
				for (QuickSettingsSetup item : mQSSetupList) {
					for (QuickSettingsOrderList orderList : mQSReOrderList) {
						if (item.getmAppID().equals(orderList.getappID())) {
							mCurrentState = true;
							break;
						}
					}

					if (mCurrentState == false) {
						Log.i(TAG, " mLabsCameraControllerStatus " + mLabsCameraControllerStatus);
						if (mLabsCameraControllerStatus) {
							Log.i(TAG, " QS Item App Name & CC On State :: " + item.getmAppName() +  " QS Item App ID :: " + item.getmAppName() + " ADD/REMOVE From QuickSettings Screen ::  " + QuickSettingsOrderList.IS_FROM_QS);
							if (item.getmAppID().equals("12") && !QuickSettingsOrderList.IS_FROM_QS) {
								tempQSList.add(new QuickSettingsOrderList(item.getmAppID(), item.getmAppName(), ++mOrderedListSize, 1));
							} else {
								mItemFlag = tempQSList.add(new QuickSettingsOrderList(item.getmAppID(), item.getmAppName(), ++tmpsize, 2));
								Log.i(TAG, "insert into the tempQSList: In Neat ::"+mItemFlag+ " mLabsCameraControllerStatus :: " + mLabsCameraControllerStatus);
							}
						} else {
							Log.i(TAG, " QS Item App Name & CC OFF State :: " + item.getmAppName() +  " QS Item App ID :: " + item.getmAppName());
							mItemFlag = tempQSList.add(new QuickSettingsOrderList(item.getmAppID(), item.getmAppName(), ++tmpsize, 2));
							Log.i(TAG, "insert into the tempQSList: In Neat "+mItemFlag);
						}
					}
					mCurrentState = false;
				}

				mQSReOrderList.clear();

				ArrayList<QuickSettingsOrderList> mTemptempQSList = new ArrayList<>();
				mTemptempQSList.clear();
				mQSSyncNeatList.clear();
				mQSSyncNeatList.addAll(tempQSList);
				mTemptempQSList.addAll(tempQSList);
				Log.i(TAG, "Labs CC state :: " + mLabsCameraControllerStatus);

				// Only the first entry with app id 12 is removed when the switch is off.
				for (int i = 0; i < mTemptempQSList.size(); i++) {
					if (!mLabsCameraControllerStatus && mTemptempQSList.get(i).getappID().equals("12")) {
						Log.i(TAG, "syncCCLabStatusToQM: remove CC from tempNeatList");
						mTemptempQSList.remove(mTemptempQSList.get(i));
						break;
					}
				}

				tempQSList.clear();
				tempQSList.addAll(mTemptempQSList);

				// The list is rebuilt with all loaded entries first, then all unloaded ones, each
				// group in its existing order.
				for (int i = 0; i < tempQSList.size(); i++) {
					if (tempQSList.get(i).getIsLoaded() == 1)
						mQSReOrderList.add(tempQSList.get(i));
				}

				for (int i = 0; i < tempQSList.size(); i++) {
					if (tempQSList.get(i).getIsLoaded() == 2)
						mQSReOrderList.add(tempQSList.get(i));
				}
			}

			// mQSSyncNeatList is only filled in the branch above, so for other device types
			// nothing is appended here.
			if (!mLabsCameraControllerStatus) {
				for (int i = 0; i < mQSSyncNeatList.size(); i++) {
					if (mQSSyncNeatList.get(i).getappID().equals("12")) {
						Log.i(TAG, "syncCCLabStatusToQM: set camera controller as unloaded");
						QuickSettingsOrderList quickSettingsOrderList = new QuickSettingsOrderList();
						quickSettingsOrderList.setIsLoaded(2);
						quickSettingsOrderList.setAppName(mQSSyncNeatList.get(i).getAppName());
						quickSettingsOrderList.setOrder(mQSSyncNeatList.get(i).getOrder());
						quickSettingsOrderList.setAppID(mQSSyncNeatList.get(i).getappID());
						mQSReOrderList.add(quickSettingsOrderList);
						break;
					}
				}
				mQSSyncNeatList.clear();
			}
			for (int i = 0; i < mQSReOrderList.size(); i++) {
				Log.i(TAG, "QS Item Name :: " + mQSReOrderList.get(i).getAppName() + "QS ITem Loaded State :: " + mQSReOrderList.get(i).getIsLoaded());
			}
			startQuickSettingsOrderSetup(deviceId, mQSReOrderList, 2);
		} else {
			Log.e(TAG, "loadMyAppsList mQSSetupList OR mQSReOrderList is null");
		}

	}

	/**
	 * Exceptions from the connection manager are printed and swallowed.
	 */
	public void startCallService(String address) {
		if (mWearableConnectionManager != null) {
			try {
				mWearableConnectionManager.startCallService(address);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void cloudBackup(String path, int type, String deviceID, String appPackage) throws RemoteException {}

	public void cloudRestore(String path, int type, String deviceID, String appID, String appVersion)
			throws RemoteException {}

	/**
	 * Always returns true.
	 */
	public boolean getBatteryInfoForCard(String deviceID) {
		return true;
	}

	public boolean getWearableBatteryUsageInfo() {
		return true;
	}

	public boolean isBackupAvailable(String deviceID) {
		return false;
	}

	public void onSystemBackupRequest(String deviceID, int mode) {}

	public void sendIntentRes(String deviceid, String remote_app_id, String data, String result, int error_code) {}

	public void sendTShareCFDResMessage(String deviceId, String cfdstate) {}

	public boolean startRemoveBackupData(String deviceID, BackupInfo restoreInfo) {
		return true;
	}

	public void startReset(String deviceID) {}

	public boolean startRestoreWearable(BackupInfo restoreInfo, String deviceID, String appID, String appVersion) {
		return true;
	}

	public void stopRestore() {}

	/**
	 * Dialog codes passed to IUHostManager.showSelectedDialog and sendErrorToPlugin. The methods
	 * above use the raw numbers, for example 9 for DOWNLOAD_FAILED_DIALOG and 21 for
	 * FORCE_FOTA_UPDATE_HOME_DIALOG.
	 */
	public interface FOTADialogType {
		int DEVICE_BATTERY_LOW_DIALOG = 13;
		int DEVICE_NOT_ENOUGH_SPACE_DIALOG = 14;
		int DOWNLOAD_FAILED_DIALOG = 9;
		int FAIL_TO_COPY_DIALOG = 4;
		int FAIL_TO_COPY_TRY_AGAIN_DIALOG = 15;
		int FORCE_FOTA_UPDATE_HOME_DIALOG = 21;
		int FOTA_ERROR_BAND_OUT_OF_RANGE_DIALOG = 18;
		int FOTA_ERROR_BLE_IS_UNSTABLE_DIALOG = 20;
		int FOTA_ERROR_BT_IS_OFF_DIALOG = 19;
		int FOTA_ERROR_IN_UPDATE_DIALOG = 17;
		int FOTA_UPDATE_DONE_NONE_DIALOG = 16;
		int GEAR_BATTERY_LOW_DIALOG = 1;
		int GEAR_NOT_ENOUGH_SPACE_DIALOG = 6;
		int HIDE = -1;
		int INSTALL_NOW_NOTICE_DIALOG = 11;
		int LATEST_VERSION_INSTALLED_DIALOG = 7;
		int NETWORK_RECONNECT_DIALOG = 10;
		int NETWORK_SERVER_ERROR_DIALOG = 5;
		int NONE = 0;
		int NOT_COUPLED_DIALOG = 3;
		int ROAMING_ALERT_DIALOG = 8;
		int UPDATE_CHECKING_PROCESS_DIALOG = 2;
		int USE_PC_MANAGER_NOTICE_DIALOG = 12;
	}
}
