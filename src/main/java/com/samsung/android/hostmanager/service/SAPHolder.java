/*
 * Turns connect, disconnect and auto-switch broadcasts into IUHostManager.manageConnectionInfo
 * calls, and answers questions about a device's socket, which JSONSender looks up by device id.
 * ExternalDisconnectListener keeps the last device_address it received in a field and uses it for
 * the request it is handling. Each static query fetches the socket for an id and returns a
 * fallback of -1, false or "Unknown Type" when no socket exists. mHMConnType is set through
 * setHostManagerConnectionType and read only by isGearFirstConnection, so that setter must run
 * before the answer can depend on it.
 */
package com.samsung.android.hostmanager.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.suota.utils.Util;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;

import java.util.Set;

public class SAPHolder {

	/**
	 * Routes three actions. A disconnect request is honoured only when the device is connected. A
	 * connect request either starts the IUHostManager service or connects directly. An auto-switch
	 * request launches the switch in the foreground or the background, then records the launch and
	 * broadcasts a notification.
	 */
	public static class ExternalDisconnectListener extends BroadcastReceiver {
		private final static String ACTION_NOTIFY_AUTO_SWITCH = "com.samsung.android.gearoplugin.NOTIFY_AUTO_SWITCH";
		private final static String ACTION_AUTO_SWITCH_REQUEST = "com.samsung.android.hostmanager.ACTION_AUTO_SWITCH_REQUEST";

		private static final String ACTION_HM_REQUEST_DISCONNECT = "com.samsung.android.watchmanager.ACTION_HM_REQUEST_DISCONNECT";
		private static final String ACTION_START_BACKGROUND_AUTOSWITCH = "com.samsung.uhm.action.AUTO_SWITCH";
		private static final String ACTION_HM_REQUEST_CONNECT = "com.samsung.android.watchmanager.ACTION_HM_REQUEST_CONNECT";
		/**
		 * This field is overwritten only when an intent carries device_address, so on the same
		 * receiver instance an intent without that extra acts on the previous address, or on null
		 * if none was ever received.
		 */
		String deviceid = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "AutoSwitch::action = " + intent.getAction());

			String action = intent.getAction();
			if (intent.hasExtra("device_address")) {
				deviceid = intent.getStringExtra("device_address");
				Log.d(TAG, "AutoSwitch::receive action = " + action + ", device_address = " + deviceid);
			}
			if (ACTION_HM_REQUEST_DISCONNECT.equals(action)) {
				if (intent.hasExtra("request_app_package_name")) {
					String reqPackageName = intent.getStringExtra("request_app_package_name");
					Log.d(TAG, "Disconnect is requsted from (" + reqPackageName + ").");
				} else {
					Log.d(TAG, "Disconnect is requsted from Unknown...It may be tUHM.");
				}
				try {
					// A null address skips the whole disconnect path, so nothing is disconnected
					// and nothing is broadcast.
					if (deviceid != null) {
						boolean isConnected = IUHostManager.getInstance().isConnected(deviceid);
						if (isConnected) {
							// Reason 1 or 2 disconnects with type code 9 through
							// disconnectDeviceSwitch, and reason 3 uses code 11. Any other reason
							// value, including the -1 default, does nothing. With no reason extra
							// the code falls back to DISCONNECT_FROM_DEVICELIST (2).
							if (intent.hasExtra("reason")) {
								int disconnectReason = intent.getIntExtra("reason", -1);
								Log.d(TAG, "G1G2switch::disconnnectReason = " + disconnectReason);
								if (disconnectReason == 1 || disconnectReason == 2) {
									disconnectDeviceSwitch(deviceid);
								} else if (disconnectReason == 3) {
									disconnectDevice(deviceid, 11);
								}
							} else {
                                disconnectDevice(deviceid);
                            }
						} else {
							Log.d(TAG, "Gear(" + deviceid + ") is already DISCONNECTED state.: " + Util.getFOTAProcessIsRunning(context) + " " + Util.getFOTAStatus(context));
							// The device is already disconnected. If a FOTA process is running,
							// listeners inside the app get a local BluetoothGattUpdate broadcast.
							// Otherwise a backup-complete broadcast goes out that only holders of
							// the unified host manager permission receive.
							if (Util.getFOTAProcessIsRunning(context)) {
								OTALOG.d(TAG, "FOTA process is running");
								Intent i = new Intent();
								i.setAction("BluetoothGattUpdate");
								i.putExtra("error", 65535);
								i.putExtra("reason", 65535);
								LocalBroadcastManager.getInstance(context).sendBroadcast(i);
							} else {
								BroadcastHelper.sendBroadcast(context, new Intent("com.samsung.android.watchmanager.ACTION_BROADCAST_HM_BACKUP_COMPLETE"), "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
							}
						}
					}
				} catch (Exception e) {
					// Any exception from the manager or the broadcasts is printed and shown as a
					// short toast, then the receiver returns normally.
					e.printStackTrace();
					Toast.makeText(HMApplication.getAppContext(), e.toString(), Toast.LENGTH_SHORT).show();
				}
			} else if (ACTION_HM_REQUEST_CONNECT.equals(action)) {
				// The auto-switch flag is saved to the hm_common_temp_pref file before connecting,
				// so later code can read it back from preferences.
				if (intent.hasExtra("is_auto_switch") && intent.getStringExtra("is_auto_switch") != null) {
					PrefUtils.setPreferenceWithFilename(context, "", "hm_common_temp_pref", "is_auto_switch", intent.getStringExtra("is_auto_switch"));
					android.util.Log.d(TAG, "AutoSwitch::is_auto_switch included = " + intent.getStringExtra("is_auto_switch"));
				}
				// When the manager is not valid, the address is handed to the IUHostManager
				// service as device_address_to_connect instead of connecting here. A valid manager
				// connects only if the device is not already connected.
				if (IUHostManager.getInstance().isValid() == false) {
					Intent connectIntent = new Intent("com.samsung.android.hostmanager.service.IUHostManager");
					connectIntent.setPackage(context.getPackageName());
					connectIntent.putExtra("device_address_to_connect", deviceid);
					ServiceHelper.startService(context, connectIntent);
				} else {
					try {
						boolean isConnected = IUHostManager.getInstance().isConnected(deviceid);
						if (isConnected == false) {
							connectDevice(deviceid);
						} else {
							Log.d(TAG, "Gear(" + deviceid + ") is already CONNECTED state.");
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			} else if (ACTION_AUTO_SWITCH_REQUEST.equals(action)) {
				// If the plugin is the top activity, the switch activity is launched directly.
				// Otherwise the auto-switch service in the watch manager package is started in the
				// background.
				if (CommonUtils.isTopActivity(context, "com.samsung.android.modenplugin")) {
					Log.d(TAG, "CM::AutoSwitch::plugin process is running. foreground switch");
					sendSwitchIntent(context, deviceid);
				} else {
					Log.d(TAG, "CM::AutoSwitch::plugin process is not running. background switch");
					Intent switchIntent = new Intent(ACTION_START_BACKGROUND_AUTOSWITCH);
					switchIntent.setPackage(GlobalConstants.PACKAGE_NAME_UNIFIED_HOST_MANAGER);
					switchIntent.putExtra("device_address", deviceid);
					switchIntent.putExtra("device_model_name", CommonUtils.getBTName(deviceid));
					switchIntent.putExtra("is_auto_switch", "true");
					String packageName = WATCHMANAGER_PKG_NAME;
					int targetSDKVersion = CommonUtils.getTargetSDKVersion(packageName);
					// A target SDK of O or higher enqueues the intent to the named
					// JobIntentService with job id 4444. Older targets use startService, and any
					// failure there is only logged.
					if (targetSDKVersion >= Build.VERSION_CODES.O) {
						String serviceName = "com.samsung.android.app.twatchmanager.autoswitch.AutoSwitchIntentService";
						ComponentName componentName = new ComponentName(packageName, serviceName);
						JobIntentService.enqueueWork(context, componentName, 4444, switchIntent);
					} else {
						try {
							context.startService(switchIntent);
						} catch (Exception e) {
							Log.w(TAG, "Auto switch startService()", e);
						}
					}
					CommonUtils.removeAllTask();
				}

				// This runs on both the foreground and the background path, so the device's
				// last-launch registry entry and the auto-switch notification are updated
				// whichever way the switch was started.
				RegistryDbManagerWithProvider dbMgr = new RegistryDbManagerWithProvider();
				dbMgr.updateDeviceLastLaunchRegistryData(deviceid, context);
				Intent notiIntent = new Intent(ACTION_NOTIFY_AUTO_SWITCH);
				notiIntent.putExtra("device_address", deviceid);
				BroadcastHelper.sendBroadcast(context, notiIntent, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");

			}
		}
	}

	/**
	 * These are type codes passed to manageConnectionInfo. DISCONNECT_FROM_HMCONNECT (1) is also
	 * the code connectDevice uses to connect.
	 */
	public final static int DISCONNECT_FROM_HMCONNECT = 1;
	public final static int DISCONNECT_FROM_DEVICELIST = 2;
	public final static int DISCONNECT_FROM_UPDATE = 3;

	public static final String WATCHMANAGER_CLASS_NAME = "com.samsung.android.app.watchmanager.setupwizard.SetupWizardWelcomeActivity";
	/**
	 * This is resolved once, when the class is initialised, from HMApplication.
	 */
	public static final String WATCHMANAGER_PKG_NAME = HMApplication.getTuhmPackageName();

	private static final String TAG = SAPHolder.class.getSimpleName();
	public static boolean isLogOutState = false;
	private boolean mIsEulaPassedDevice = false;

	public void setIsEulaPassed(boolean check) {
		mIsEulaPassedDevice = check;
	}

	public boolean getIsEulaPassed() {
		return mIsEulaPassedDevice;
	}

	/**
	 * A RemoteException is printed and swallowed, so the caller gets no sign that the request
	 * failed.
	 */
	public static void disconnectDevice(String deviceid, int disconnectType) {
		Log.d(TAG, "disconnectDevice()::" + deviceid);
		try {
			IUHostManager.getInstance().manageConnectionInfo(deviceid, disconnectType);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void disconnectDevice(String deviceid) {
		disconnectDevice(deviceid, DISCONNECT_FROM_DEVICELIST);
	}

	/**
	 * This sends type code 9. The receiver calls it for disconnect reasons 1 and 2.
	 */
	public static void disconnectDeviceSwitch(String deviceid) {
		Log.d(TAG, "disconnectDeviceSwitch()::" + deviceid);
		try {
			IUHostManager.getInstance().manageConnectionInfo(deviceid, 9);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Connecting reuses code 1 (DISCONNECT_FROM_HMCONNECT) as the manageConnectionInfo type.
	 * Failures are only printed.
	 */
	public static void connectDevice(String deviceid) {
		Log.d(TAG, "AutoSwitch::connectDevice()::" + deviceid);
		try {
			IUHostManager.getInstance().manageConnectionInfo(deviceid, DISCONNECT_FROM_HMCONNECT);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds an explicit launcher intent for the setup wizard activity in the watch manager
	 * package, carrying the address, the Bluetooth model name, launch_mode 1006 and the switching
	 * flags. FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is not an activity. A
	 * failed start is only logged.
	 */
	private static void sendSwitchIntent(Context context, String deviceid) {
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		ComponentName componentName = new ComponentName(WATCHMANAGER_PKG_NAME, WATCHMANAGER_CLASS_NAME);
		String targetModelName = CommonUtils.getBTName(deviceid);
		Log.d(TAG, "Switching to " + targetModelName);
		launchIntent.putExtra("bt_addr", deviceid);
		launchIntent.putExtra("MODEL_NAME", targetModelName);
		launchIntent.putExtra("is_auto_switch", "true");
		int mode = 1006;
		launchIntent.putExtra("launch_mode", mode);
		launchIntent.putExtra("isFromPlugin", true);
		launchIntent.putExtra("switching", true);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Log.d(TAG, "startActivity for Auto Switch Gear Device!");
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.setComponent(componentName);
		try {
			context.startActivity(launchIntent);
		} catch (Exception e) {
			Log.d(TAG, "startActivity exception");
		}
	}

	/**
	 * Returns null when JSONSender holds no socket for this id.
	 */
	@Nullable
	public static HMSAPSASocket getSocketByDeviceId(String deviceid) {
		return JSONSender.getInstance().getSocketByDeviceId(deviceid);
	}

	public static Set<HMSAPSASocket> getAllSockets() {
		return JSONSender.getInstance().getSockets();
	}

	/**
	 * With no socket, getCMConnectType returns -1, which maps to "Unknown Type".
	 */
	public static String getConnectedType(String deviceid) {
		return getConnectedType(getCMConnectType(deviceid));
	}

	public static int getCMConnectType(String deviceId) {
		int cmType = -1;
		HMSAPSASocket socket = getSocketByDeviceId(deviceId);
		if (socket != null) {
			cmType = socket.getConnectType();
		}
		Log.d(TAG, "CM::getCMConnectType [" + deviceId + "] = " + cmType);
		return cmType;
	}

	/**
	 * Code 16 is the value that getConnectedType names TRANSPORT_SCS.
	 */
	public static boolean isSCSConnection(String deviceid) {
		return (16 == getCMConnectType(deviceid));

	}

	/**
	 * Code 2 is the value that getConnectedType names TRANSPORT_BT.
	 */
	public static boolean isBTConnection(String deviceid) {
		return (2 == getCMConnectType(deviceid));

	}

	public static boolean isGearInitialed(String deviceid) {
		HMSAPSASocket sapsaSocket = getSocketByDeviceId(deviceid);
		return sapsaSocket != null && sapsaSocket.isInitialedGear;
	}

	/**
	 * Returns -1 when there is no socket or no connected peer agent. Otherwise it returns the
	 * transport type reported by the peer's accessory.
	 */
	public static int getTransportType(String deviceid) {
		HMSAPSASocket hmsapsaSocket = getSocketByDeviceId(deviceid);
		if (hmsapsaSocket == null || hmsapsaSocket.getConnectedPeerAgent() == null) {
			return -1;
		}
		return hmsapsaSocket.getConnectedPeerAgent().getAccessory().getTransportType();
	}

	public static boolean isConnectedByCM(String deviceid) {
		HMSAPSASocket hmsapsaSocket = getSocketByDeviceId(deviceid);
		return hmsapsaSocket != null && hmsapsaSocket.isConnected;
	}

	/**
	 * Stays -1 until setHostManagerConnectionType is called. Only the value 4 changes the result
	 * of isGearFirstConnection.
	 */
	private static int mHMConnType = -1;

	public static void setHostManagerConnectionType(int connType) {
		mHMConnType = connType;
		Log.d(TAG, "cm::setHostManagerConnectionType() set mHMConnType = " + mHMConnType);
	}

	/**
	 * The second condition reduces to "socket initialised and HMLaunchActivity not running". For
	 * example, an initialised socket with mHMConnType 4 gives true. Initialised with type 2 and no
	 * running HMLaunchActivity gives false. With that activity running it gives true, and an
	 * uninitialised socket also gives true.
	 */
	public static boolean isGearFirstConnection(String deviceid) {
		HMSAPSASocket hmsapsaSocket = getSocketByDeviceId(deviceid);
		boolean firstConnection = false;

		if (isGearInitialed(deviceid) && mHMConnType == 4) {
			firstConnection = true;
		} else if (hmsapsaSocket.isInitialedGear && (!hmsapsaSocket.isInitialedGear || !CommonUtils.isActivityRunning(HMApplication.getAppContext(), "HMLaunchActivity"))) {
			firstConnection = false;
		} else {
			firstConnection = true;
		}

		Log.i(TAG, "isGearFirstConnection : " + firstConnection);
		return firstConnection;
	}

	/**
	 * Returns true only when the cached alias equals the current Bluetooth alias. Otherwise it
	 * stores the current alias and returns false, so a repeated call with an unchanged name
	 * returns true. A missing socket returns false without caching anything.
	 */
	public static boolean compareDeviceAliasName(String BTAddress) {
		String mConnectedBTAliasName = CommonUtils.getConncectedBTAliasName(BTAddress);
		HMSAPSASocket hmsapsaSocket = getSocketByDeviceId(BTAddress);
		if (hmsapsaSocket == null) {
			return false;
		}

		String mDeviceAliasName = hmsapsaSocket.mDeviceAliasName;
		if (mDeviceAliasName == null) {
			Log.d(TAG, "compareDeviceAliasName() BT name of SAPSocket is null, set the name");
			hmsapsaSocket.mDeviceAliasName = mConnectedBTAliasName;
			return false;
		} else if (mDeviceAliasName.equals(mConnectedBTAliasName)) {
			return true;
		} else {
			Log.d(TAG, "compareDeviceAliasName() BT name of SAPSocket is different from original");
			hmsapsaSocket.mDeviceAliasName = mConnectedBTAliasName;
			return false;
		}
	}

	public static String getConnectedType(int connectType) {
		switch (connectType) {
		case 2:

			return "TRANSPORT_BT";
		case 1:

			return "TRANSPORT_WIFI";
		case 8:

			return "TRANSPORT_USB";
		case 4:

			return "TRANSPORT_BLE";
		case 16:

			return "TRANSPORT_SCS";
		default:

			return "Unknown Type";
		}
	}
}
