package com.samsung.android.hostmanager.service;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.RemoteException;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.BackupInfo;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.ConnectionManagerDeviceInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.HistoryInfo;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.exception.InvalidBTAddressException;
import com.samsung.android.hostmanager.manager.DeviceManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.suota.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;
import java.util.ArrayList;
import java.util.List;

/**
 * Service that routes requests about connected wearables to the connection manager, the device
 * registry and the per-device setup managers. It also receives FOTA results.
 */
public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultReceiver {
	private static final String TAG = HostManager.class.getSimpleName();
	private RegistryDbManagerWithProvider provider = null;

	private IWConnectionManager mWearableConnectionManager;
	private final ICHostManager mICHostManager = ICHostManager.getInstance();
	private Context mContext;

	private void setDeviceDBWithConnectedDevice(Context context, Intent intent) {

		RegistryDbManagerWithProvider provider = new RegistryDbManagerWithProvider();

		String deviceId = getConnectedDeviceId();
		// With no connected Gear there is nothing to record, so the registry is not touched.
		if (deviceId == null) {
			return;
		}
		SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
		// Stored as 1 when the wearable reports the autoconnection feature, otherwise 0.
		int support_autoconnection = 0;
		if(StatusUtils.isSupportFeatureWearable(deviceId, "support.connection.autoconnection")){
			support_autoconnection = 1;
		}
		// Falls back to an empty name when "MODEL" is absent from the preferences.
		String deviceName =  pref.getString("MODEL", "");

		int connectedValue = 0;

		if (isConnected(deviceId)) {
			connectedValue = 2;
		} else {
			connectedValue = 1;
		}

		Log.i(TAG,"setDeviceDBWithConnectedDevice()::deviceId = "+deviceId + " connectedValue : " +connectedValue);
		// Only a connected device, value 2, is written to the registry; for value 1 nothing is
		// stored.
		if (connectedValue == 2){
			provider.addDeviceRegistryData(new DeviceRegistryData(context.getPackageName(), CommonUtils.getConncectedBTAliasName(deviceId), CommonUtils.getOriginalBTName(deviceId), deviceId, 1, connectedValue, deviceName,support_autoconnection), context);
		}
	}

	public void setInitialConnectedValue(Context context) {
		Log.i(TAG, "IU::setInitialConnectedValue()");
		String connected_wearable = null;
		try {
			// A missing setting leaves connected_wearable null, which skips every check below.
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

				// With no stored id, only connected_wearable is cleared, since there is no id to
				// clear or to mark disconnected in the registry.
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
					// A stored id whose device is no longer connected clears both keys and marks
					// that device disconnected in the registry. A connected device keeps its
					// values.
					if (!isConnected(id)) {
						com.samsung.android.hostmanager.log.Log.i(TAG, "Initialize connected_wearable value");
						com.samsung.android.hostmanager.utils.Settings.System.putString(context, "connected_wearable", "");
						com.samsung.android.hostmanager.utils.Settings.System.putString(context, "connected_wearable_id", "");
						// On Samsung devices the platform system settings hold a second copy of
						// these keys. A failure writing that copy is logged and does not stop the
						// registry update below.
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
	 * Returns 0 when the registry has no row for the id; otherwise the first row's isConnected
	 * value.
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
	 * When several rows share the id, only the first is returned; an empty result gives null.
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

	public String getPackageNameByDeviceID(String deviceID, Context context) {
		String packagename = null;
		// A null id returns null without querying the registry.
		if (deviceID == null) {
			Log.i(TAG, "getConnectedWearableDeviceID() " + "deviceID = " + "null");
			return packagename;
		}

		ArrayList<DeviceRegistryData> device = (ArrayList<DeviceRegistryData>) new RegistryDbManagerWithProvider().queryDevicebyDeviceIdRegistryData(deviceID, context);

		if (device != null && device.size() > 0) {
			// Only the first matching row's package name is used.
			packagename = device.get(0).packagename;
		} else {
			Log.i(TAG, "getConnectedWearableDeviceID() " + "deviceID = " + deviceID + " device = " + device);
		}

		return packagename;
	}

	private void registerConnectedWearableContentObserver(Context context) {
		Log.i(TAG, "registerConnectedWearableContentObserver");
		if (context != null) {
			// The observer watches the same store this class writes connected_wearable to:
			// platform settings on Samsung devices, the app's own settings elsewhere. A null
			// context registers nothing.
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

	/**
	 * Announces that the host manager service has started by broadcasting the START action.
	 */
	private void sendStartHostMAnagerServiceBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.samsung.android.hostmanager.service.START");
		Log.i(TAG, "sendBroadCastToInstalledReceiver()::com.samsung.android.hostmanager.service.START");
		BroadcastHelper.sendBroadcast(this, intent);
	}

	public void startScan(String deviceID) {
		mWearableConnectionManager.startScan();
	}

	public boolean startGetConnectdCMProxyState() {
		return mWearableConnectionManager.startGetConnectdCMProxyState();
	}

	public void playDisconnectSound() {
		TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		Log.i(TAG, "AUI mAudioManager.getRingerMode() : " + mAudioManager.getRingerMode());
		// Vibrates for 100 ms only when the ringer is not silent and no call is ringing or active.
		// alertoncall_mode is read only for the log, with 1 as its default.
		if (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
			int callStatus = tManager.getCallState();
			Log.i(TAG, "AUI callStatus : " + callStatus + "  alertOnCall : " + Settings.System.getInt(mContext.getContentResolver(), "alertoncall_mode", 1));
			if (callStatus == TelephonyManager.CALL_STATE_IDLE) {
				Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(100);
			}
		}
	}

	public ArrayList<ConnectionManagerDeviceInfo> startGetConnectedWearableDevices() {
		return new ArrayList<ConnectionManagerDeviceInfo>();
	}

	public ArrayList<ConnectionManagerDeviceInfo> startGetAllBondedWearableDevices() {
		ArrayList<ConnectionManagerDeviceInfo> btdevices = new ArrayList<ConnectionManagerDeviceInfo>();

		Log.i(TAG, "CM::startGetAllBondedWearableDevices() - mProxy is not null");
		return null;
	}

	public int startGetConnectedWearableType(String BTAddress) {
		Log.i(TAG, "isConnected()::startGetConnectedWearableType(BTAddress) BTAddress = " + BTAddress);
		return 0;
	}

	/**
	 * Looks up the connected device of type "Gear" only; may be null when none is connected.
	 */
	public String getConnectedDeviceId() {
		String deviceType = "Gear";

		WearableDeviceFactory factory = WearableDeviceFactory.getInstance();
		String connectedPeerId = factory.getConnectedDeviceIdByType(deviceType);

		return connectedPeerId;
	}

	public String getConnectedWearableDeviceID() {
		// The connection manager is fetched from the application on first use, so this works
		// before any other setup.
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

	public String getConnectedDeviceInfo(String deviceID, String infoType) {
		RegistryDbManagerWithProvider provider = new RegistryDbManagerWithProvider();
		List<DeviceRegistryData> registyDataList = provider.queryDevicebyDeviceIdRegistryData(deviceID, mContext);
		if (registyDataList.isEmpty()) {
			return null;
		}
		// infoType must not be null, because a switch on a null String throws
		// NullPointerException; an unknown type falls through to null.
		switch (infoType) {
			case "connected_wearable_device_name":
				return registyDataList.get(0).deviceModelName;
			case "wearable_connect_type":
				// startGetConnectedWearableType always returns 0 here, so deviceID "X" gives
				// "X#0".
				return deviceID + "#" + startGetConnectedWearableType(deviceID);
			case "wearable_device_name":
				return registyDataList.get(0).deviceName;
			case "wearable_package_name":
				return registyDataList.get(0).packagename;
		}
		return null;

	}

	/**
	 * Returns false when the device has no manager, is not supported or has no status manager.
	 * Otherwise returns the result of the sync.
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
	 * Logging only; types outside 1 to 4 log nothing.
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

	public void initConnType() {
		Log.i(TAG, "initConnType()");
		SAPHolder.setHostManagerConnectionType(-1);

	}

	/**
	 * Returns -1 when no connection manager is set.
	 */
	public int turnOffACMode(String deviceID, boolean crossCheck) {
		int connResult = -1;
		if (mWearableConnectionManager != null) {
			connResult = mWearableConnectionManager.turnOffACMode(deviceID, crossCheck);
		}

		com.samsung.android.hostmanager.log.Log.i(TAG, "CM::startManageConnectionInfo() connResult = " + connResult);
		return connResult;
	}

	public int startManageConnectionInfo(String deviceID, int conntype) {
		printConntype(conntype);
		if (conntype == 1 || conntype == 4 || conntype == 6) {
			String connectedWearable = null;
			try {
				connectedWearable = com.samsung.android.hostmanager.utils.Settings.System.getString(getApplicationContext(), "connected_wearable");
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}

			// Only a non-Gear value is replaced here; a null value (unreadable setting) or one
			// already naming a Gear is left as is.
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

		// Stays -1 when there is no connection manager or the address is rejected with
		// InvalidBTAddressException.
		int connResult = -1;
		if (mWearableConnectionManager != null) {
			try {
				connResult = mWearableConnectionManager.manageConnectionInfo(deviceID, conntype);
				// The connection type is remembered only on a result of 0; initConnType resets it
				// to -1.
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
		// Without a connection manager the request is silently ignored.
		if(mWearableConnectionManager != null){
			mWearableConnectionManager.setAutoSwitchOffOn(deviceId, checkonoff);
		}
	}

	public boolean startManageSetupInfo(int infoType, String BTAddress) {
		Log.i(TAG, "startManageSetupInfo() deviceID = " + BTAddress);
		// A null or empty address skips the setup request.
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

	public DeviceInfo startGetWearableStatus(String BTAddress) {
		Log.i(TAG, "ST::startGetWearableStatus()::deviceId=" + BTAddress);
		// For a non-null address the connected device is recorded and its notification manager
		// obtained before the status is read.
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
			// Rebuilds the device setup by requesting info types 2 to 13; type 1 is skipped, so
			// this makes 12 calls.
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

	public ArrayList<ClocksSetup> startGetClockSetup(String BTAddress) {
		Log.i(TAG, "startGetClockSetup() - deviceID : " + BTAddress);
		SetupManager setupmgr = ManagerUtils.getSetupMgr(BTAddress);
		ArrayList<ClocksSetup> ClocksSetupList = null;
		if (setupmgr != null) {
			// Info type 6 is requested first so the clock list read below is refreshed; a null
			// setup manager yields a null list.
			setupmgr.manageSetupInfo(6);
		} else {
			Log.e(TAG, "setupMgr is null!!!");
		}
		if (setupmgr != null) {
			ClocksSetupList = setupmgr.getClockSetupList();
		}
		return ClocksSetupList;
	}

	public ArrayList<ClocksOrderSetup> startGetClockOrderSetup(String BTAddress) {
		Log.i(TAG, "startGetClockOrderSetup() - deviceID : " + BTAddress);
		SetupManager setupmgr = ManagerUtils.getSetupMgr(BTAddress);
		ArrayList<ClocksOrderSetup> ClocksOrderSetupList = null;
		if (setupmgr != null) {
			// Same pattern as the clock list, with info type 11 refreshing the clock order list
			// before it is read.
			setupmgr.manageSetupInfo(11);
		} else {
			Log.e(TAG, "setupMgr is null!!!");
		}
		if (setupmgr != null) {
			ClocksOrderSetupList = setupmgr.getClockOrderSetupList();
		}
		return ClocksOrderSetupList;
	}
}
