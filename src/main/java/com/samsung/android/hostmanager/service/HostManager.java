package com.samsung.android.hostmanager.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.runestone.RunestoneSAPService;
import com.samsung.android.hostmanager.searchable.db.SearchProviderOperationHelper;
import com.samsung.android.hostmanager.searchable.util.Util;
import com.samsung.android.hostmanager.setting.SettingObserver;
import com.samsung.android.hostmanager.suota.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.suota.FOTAMainManager;
import com.samsung.android.hostmanager.suota.FOTANotificationManager;
import com.samsung.android.hostmanager.suota.FotaApplication;
import com.samsung.android.hostmanager.suota.bluetooth.BluetoothManager;
import com.samsung.android.hostmanager.suota.bluetooth.DeviceConnectTask;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.providers.fullsettings.FullSettingsUtils;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultReceiver {

	/**
	 * Running this always reports a download timeout and checks nothing itself. It only fits as a
	 * delayed callback that is removed while progress keeps arriving.
	 */
	class CheckFotaProgress implements Runnable {
		@Override
		public void run() {
			OTALOG.d(TAG, "Starting the FOTA Progress check");
			onError(ErrorType.Downloading, "Fota Download Timeout");
		}
	}

	private static final String PM_TAG = "PackageManager";
	public static final String RESULT_DATA = "resultData";
	public static final String SHARED_PREFS = "sharedPrefs";
	public static final String CALL_REJECT_SWITCH = "switch";
	private static final String mFileNameCM = "Moden_dumpState-CM.log";

	private static String fileNameWithPath, fileName;

	private final static String VULNERABLE_FILE_PATH_SIGNATURE = "../";
	private static final String TAG = HostManager.class.getSimpleName();
	private static final String WF_TAG = "WatchFace - " + TAG;
	private static final String ACCESS_UNIFIED_HOST_MANAGER_PERM = "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER";
	private static final String QCONNECT_BROADCAST_ACTION_STRING = "com.samsung.android.wearable.launchactivity";
	public static HostManager instance = null;

	public BluetoothManager bluetoothManager;

	/**
	 * A no-argument Handler binds to the looper of the thread that loads this class. Loading it on
	 * a thread without a Looper throws.
	 */
	private static Handler mConnectingHandler = new Handler();
	/**
	 * Volatile so that a write from one thread is seen by readers on other threads without
	 * locking.
	 */
	private volatile boolean isConnectDialogShowing;
	private DeviceConnectTask connectTask;
	FotaApplication application;
	private BroadcastReceiver bluetoothGattReceiver;
	private ArrayList<String> suotaFileNames;
	private BroadcastReceiver progressUpdateReceiver;
	private BroadcastReceiver connectionStateReceiver;
	private HMSetupHandler mHMSetupHandler;
	private boolean isAllowToStop;
	private IWConnectionManager mWearableConnectionManager;
	private RunestoneSAPService mRunestoneSAPService = null;
	private SettingObserver mSettingObserver;
	private SATextTemplateProvider mSATextTemplateProvider;
	private SACallRejectTemplateProvider mCallRejectTemplateProvider;
	private final ICHostManager mICHostManager = ICHostManager.getInstance();
	private final NSHostManager mNSHostManager = NSHostManager.getInstance();
	private IUHostManager mIUHostManager;
	private RegistryDbManagerWithProvider provider = null;
	private Cursor templateCursor;
	private LocationManager mLocationManager;
	private TelephonyManager mTelephonyManager;
	private Context mContext;
	/**
	 * -1 marks a size that has not been set yet. Real file sizes are never negative.
	 */
	private int mRsrcFileSize = -1;
	private int mFwFileSize = -1;
	private int mTotalFileSize = -1;
	private FOTAMainManager mFOTAMainManager;
	private FOTANotificationManager mFOTANotificationManager;
	private Intent mProgressBroadcastIntent;
	private BroadcastReceiver mTimeTickDSTBroadcastReceiver;
	private CheckAutoFota mAutoFotaRunnable;
	private FOTAIntentServiceResultReceiver mFOTAResultReceiver;
	/**
	 * Long.MIN_VALUE is a starting value that no real offset in milliseconds can equal.
	 */
	private long gmt_offset_DST = Long.MIN_VALUE;
	Handler mCheckFotaHandler;
	Handler mCheckFotaProgressHandler;
	private CheckFotaProgress mCheckFotaProgressRunnable;
	private boolean mIsFOTAIntentServiceRunning;
	private int mCurFOTAStatus;
	int memoryType;
	boolean isFOTARunningBackground = false;
	/**
	 * -1 is the value before any GATT state has been recorded.
	 */
	public int gattConnectionState = -1;
	public float FOTA_PROGRESS_DIFFERENCE = 0.5f;
	private boolean isGPSEnabled;
	private boolean isWPSEnabled;
	private String reason;

	private final BroadcastReceiver mRuneStoneSettingsReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String deviceId = getConnectedDeviceId();
				Log.i(TAG, "mRuneStoneSettingsReciever deviceId :: " + deviceId);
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
						// Nothing is synced unless the last change came from settings or the watch
						// already has use-while-sleeping on.
						if (islastChangeFromSetting
								|| Boolean.parseBoolean(mAdvancedFeatures
										.getIsUseWhileSleeping())) {
							// Disabled when either the customization service or supported apps is
							// off. Only when both are on is "true" synced.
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
							// Setting from_setting to true makes later broadcasts pass the check
							// above even when the watch reports useWhileSleeping as false. Once
							// both settings are back on, a later broadcast can sync "true" again.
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
				Log.i(TAG, "mRuneStoneSettingsReciever Exception :: " + e);
			}
		}
	};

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
				// Monitoring is cleared only when it was requested and Wi-Fi is connected now. A
				// missing or empty preference leaves it unchanged.
				if (is_requested != null && !is_requested.isEmpty() && Boolean.valueOf(is_requested) && info.isConnected()) {
					// wifi monitoring has been requested and it is now
					// connected
					// so set this monitoring state to false
					PrefUtils.updatePreference(HMApplication.getAppContext(),
							getConnectedDeviceId(),
							"is_wifi_monitoring",
							"false");
				}
				// The FOTA check needs both a connected watch and connected Wi-Fi.
				if (isConnected(getConnectedDeviceId()) &&
						info.isConnected()) {
					checkFotaAfterFirstConnection();
				}
			}
		}
	};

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

					// The launch only happens for the device the connection manager has in AC
					// mode. Bonds with any other device are ignored.
					if (bondedAddress != null && bondedAddress.equals(ACModeAddress)) {
						boolean launchActivity = false;

						// The launch is skipped if any Host Manager screen is already on top, so
						// it is not opened twice.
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
							// Any exception from starting the activity is caught and printed so
							// that the receiver still returns normally.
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

					// Unpairing removes the device's registry rows. The query comes first so that
					// a delete runs only when rows exist.
					RegistryDbManagerWithProvider registryDb = new RegistryDbManagerWithProvider();
					List<DeviceRegistryData> deviceRegistryList = registryDb
							.queryDevicebyDeviceIdRegistryData(unPairedDeviceAddress, context);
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
	 * With a null handler, onChange is called on a binder thread rather than the main thread.
	 */
	private final ContentObserver connectedWearableContentObserver = new ContentObserver(
			null) {
		@Override
		public void onChange(boolean selfChange) {
			Log.i(TAG, "connectedWearableContentObserver :: onChange = "
					+ selfChange);

			String connectedWearable = null;

			try {
				// Samsung devices read connected_wearable from system settings. Other devices read
				// it through the app's own Settings helper.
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
			// A null or empty value, including one left null after a lookup failure, leaves the
			// connection manager running.
			if (connectedWearable != null && connectedWearable.length() > 0) {
				// Either of these two exact values shuts down the wearable connection manager held
				// by this service.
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
	 * mRunestoneSAPService is non-null only between onAgentAvailable and onError, so users must
	 * check it first.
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

	private final BroadcastReceiver mHMQConnectBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if (action == null) {
				return;
			}

			if (action.equals(QCONNECT_BROADCAST_ACTION_STRING)) {
				Bundle bundle = intent.getExtras();

				// An intent with no extras is dropped rather than forwarded with an empty bundle.
				if (bundle == null) {
					Log.i(TAG, "mHMQConnectBroadcastReceiver bundle == null");
					return;
				}

				String dest = bundle.getString("dest");
				String deviceId = intent.getStringExtra("deviceid");

				Log.i(TAG, "mHMQConnectBroadcastReceiver dest = " + dest + " deviceid = " + deviceId);
				// All incoming extras are copied to the plugin launch broadcast, and deviceid is
				// set explicitly as well.
				Intent newIntent = new Intent("com.samsung.android.plugin.launchactivity");
				newIntent.putExtras(bundle);
				newIntent.putExtra("deviceid", deviceId);
				BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), newIntent);
			}
		}
	};

	private final BroadcastReceiver mTimeDateLocaleBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			com.samsung.android.hostmanager.log.Log.i(TAG, "Broadcast onReceive:" + action);
			// The status refresh runs for every action, before any branch or the call-state check.
			startGetAllWearableStatus();

			if (Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {

				try {

					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					int CallState = telephonyManager.getCallState();

					// Idle and any state other than off-hook or ringing go on to sync the time.
					if (CallState == TelephonyManager.CALL_STATE_IDLE) {
						Log.i(TAG, "Call state is CALL_STATE_IDLE, sync with B (NO CALL ACTIVITY)");
					} else if (CallState == TelephonyManager.CALL_STATE_OFFHOOK) {
						Log.i(TAG, "Call state is CALL_STATE_OFFHOOK, no sync with B (IN CALL)");
						// Returning here also skips the DST handling and the search database
						// rebuild below, so a date or time change made during a call is never
						// acted on by this receiver.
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
				// Here the DST transition is handled for the new zone before the time is sent. The
				// date and time branch does it after sending.
				handleDSTTransition(TimeZone.getTimeZone(timezone));
				if (isConnected(deviceID)) {
					Log.i(TAG, "mTimeDateLocaleBroadcastReceiver isConnected is true");
					sendTimeDetailsToBand(false);
					getClockDateString(deviceID);
				} else {
					Log.i(TAG, "mTimeDateLocaleBroadcastReceiver isConnected is false");
				}

			} else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
				// The handler runs 1000 ms after the change. It reads the device ID from the
				// message bundle, so it uses the ID captured at the time of the change.
				Handler h = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Bundle mBundle = (Bundle) msg.obj;
						String deviceID = mBundle.getString("DEVICEID");
						Log.i(TAG, Intent.ACTION_LOCALE_CHANGED + " deviceID = " + deviceID);

						sendLocaleToModen();

						// Both template lists are refreshed for the new locale before anything is
						// sent to the watch.
						updateQuickMessagesDbNewLocale(1);
						updateQuickMessagesDbNewLocale(2);

						Log.i(TAG, "Sending translated messages to Gear since locale has been changed");
						int deviceTypeInt = getDeviceTypeInt(deviceID);
						// Only device types 370 and 220 get the translated quick message list
						// resent.
						if ((deviceTypeInt == 370)
								|| deviceTypeInt == 220) {
							Log.i(TAG, "Sending translated Quick Messages to Band since locale has been changed");
							sendMessageListToWMS(deviceID);
						}
					}
				};

				// The language-changing broadcast goes out whether or not a watch is connected.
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
					h.sendMessageDelayed(msg, 1000);
					Log.i(TAG, "String of onGoing notification is changed.");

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

				// This runs after 1000 ms regardless of connection. It refreshes wearable status
				// and only logs each device ID.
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

			// Every action this receiver gets reaches this rebuild, not only a locale change. The
			// only exception is a date or time change that returned early during a call, which
			// skips the rebuild as well.
			if (Util.isSearchSupport()) {
				Log.i(TAG, "Language changed recreating search db");
				SearchProviderOperationHelper.getInstance(HMApplication.getAppContext()).recreateSearchDB();
			}

		}
	};

}
