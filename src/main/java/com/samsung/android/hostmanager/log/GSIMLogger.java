/*
 * Collects the host's current settings and connection state for one device and records each one as
 * a coded status-log entry through LoggerUtil.Builder. startStatusGSIMLogger drives a run: it sets
 * the app id, calls the per-area collectors, then flushes with sendBuilderList. Most collectors
 * only queue entries with saveBuilder, so they reach the flush only when called before it.
 * sendlofForApps instead sends its entries at once with buildAndSend. The context, device id and
 * connection flag set by init or the constructor are shared by every collector, and the device id
 * keys each preference and manager lookup.
 */
package com.samsung.android.hostmanager.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.NotificationSettings;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.service.ICHostManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.LoggerUtil;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.Settings;
import com.samsung.android.hostmanager.utils.WatchFaceUtils;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.SettingsDBProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.List;

public class GSIMLogger {

    /**
     * Context used for every builder and encryption-context lookup; when it is still null at the
     * start of a run it is filled from the application context.
     */
    private Context mContext = null;

    private String mDeviceId = null;

    /**
     * Reported as the on/off value of C003 exactly as the caller passed it; it is not re-read from
     * any manager.
     */
    private boolean mIsConnected = false;


    public static final String TAG = GSIMLogger.class.getSimpleName();

    /**
     * Leaves all fields unset, so init must run before collectors that use the device id;
     * startStatusGSIMLogger can still recover a null context.
     */
    public GSIMLogger(){
    }

    public GSIMLogger(Context context, String deviceid, boolean connect ){
        init(context, deviceid, connect);
    }

    /**
     * Replaces all three fields, so one instance can be reused for another device between runs.
     */
    public void init(Context context, String deviceid, boolean connect) {
        mContext = context;
        mDeviceId = deviceid;
        mIsConnected = connect;
    }


    public void startStatusGSIMLogger() {
        // Without any context nothing is logged, not even the app id.
        if( mContext == null ) {
            mContext = HMApplication.getAppContext();
            if (mContext == null) {
                return;
            }
        }

        // The app id is set before any entry is built; the entries queued by the collectors below
        // go out together in the closing sendBuilderList.
        new LoggerUtil.Builder(mContext).setAppId();

        sendlogForHM();
        sendlogForPM();
        sendlogForNS();
        sendlogForGeneral();
        sendlogForAutoBackup();
        sendlofForApps(); // apps status

        new LoggerUtil.Builder(mContext).sendBuilderList();
    }


    private void sendlofForApps() {

        String cOption = PrefUtils.getPreference(HMApplication.getAppContext(), mDeviceId, "ConnectionOption");
        String updateOption = PrefUtils.getPreference(HMApplication.getAppContext(), mDeviceId, "AutoUpdateNotificationSetting");
        // A missing connection option counts as 1, which reports PM11 on; a non-numeric stored
        // value makes parseInt throw NumberFormatException, which nothing here catches.
        int option = TextUtils.isEmpty(cOption) ? 1 : Integer.parseInt(cOption);

        // Values other than 0, 1 or 2 send no PM11 entry at all.
        if (option == 0) {


            new LoggerUtil.Builder(mContext, "PM11")
                    .setOnOffValue(false).buildAndSend();


        } else if ((option == 1) || (option == 2)) {

            new LoggerUtil.Builder(mContext, "PM11")
                    .setOnOffValue(true).buildAndSend();


        }

        // Trace: option "2" with an empty update setting gives updateNotiOption 0, so PM11 is sent
        // on and, since option is not 0, no PM07 entry is sent; option "0" with update "0" sends
        // PM11 off and PM07 on.
        int updateNotiOption = TextUtils.isEmpty(updateOption) ? 0 : Integer.parseInt(updateOption);

        // An update setting of 1 takes precedence over the connection option and reports PM07 off.
        if (updateNotiOption == 1) {

            new LoggerUtil.Builder(mContext, "PM07")
                    .setOnOffValue(false).buildAndSend();

        } else if( option == 0 ){

            new LoggerUtil.Builder(mContext, "PM07")
                    .setOnOffValue(true).buildAndSend();
        }
    }

	public void sendlogForHM() {
		Context context = FileEncryptionUtils.getEncryptionContext(mContext);
        // The setting is stored as a string with default "false"; Boolean.valueOf gives on only
        // for "true" in any letter case.
        boolean auto_switch = Boolean
                .valueOf(SettingsDBProvider.Helper.getString(context.getContentResolver(), "auto_switch", "false"));
		Log.d(TAG, "sendlogForHM() autoSwitch : " + auto_switch);
		
		new LoggerUtil.Builder(mContext, "C003")
				.setOnOffValue(mIsConnected).saveBuilder();
		new LoggerUtil.Builder(mContext, "H010")
				.setOnOffValue(auto_switch).saveBuilder();

		List<DeviceRegistryData> addedDevices = new RegistryDbManagerWithProvider()
				.queryAllDeviceRegistryData(mContext);

		// Joins the fixed names in query order with " + ", e.g. devices A and B give "A + B"; a
		// null or empty list leaves the G006 extra empty.
		String deviceNames = "";
		if (addedDevices != null) {
			for (DeviceRegistryData d : addedDevices) {
				if ("".equals(deviceNames)) {
					deviceNames = d.deviceFixedName;
				} else {
					deviceNames += " + " + d.deviceFixedName;
				}

			}
		}
		new LoggerUtil.Builder(mContext, "G006").setExtra(deviceNames)
				.saveBuilder();
    }

    public void sendlogForNS() {
        // These defaults stand for any value that cannot be read: no setup manager leaves smart
        // false, and an exception inside the try keeps whatever was read before it.
        int enabled = 0;
        boolean smart = false;
        boolean screenOnoff = false;
        boolean isOn = false;
        boolean notiIndication = false;
        boolean permission = false;
        boolean detail = false;
        boolean showhwg = false;

        SetupManager setupMgr = ManagerUtils.getSetupMgr(mDeviceId);
        SettingsSetup mSettings = setupMgr != null ? setupMgr.getSettingsSetup() : null;
        if (mSettings != null) {
            Log.d(TAG, "settingSetup is not null");
            smart = mSettings.getSmart();
        }

        Log.d(TAG, "smartRelayValue " + smart);

        // If getNotificationSettings throws, all six flags and the count keep their defaults; if
        // only getMarkedAppsCount throws, the flags are kept and ENAB reports 0.
        try {
            NotificationSettings notiSet = NotificationManager.getInstance(mDeviceId).getNotificationSettings();

            if (notiSet != null) {
                permission = notiSet.getShowWhileUsingPhone();
                screenOnoff = notiSet.getScreenOnoff();
                // The indicator arrives as a string, so anything other than "true", ignoring case,
                // reports off.
                notiIndication = Boolean.parseBoolean(WatchFaceUtils.getNotificationIndicator());
                isOn = notiSet.isOn();
                detail = notiSet.getDetailByGesture();
                showhwg = notiSet.getShowWhileWearingGear();
            }

            enabled = NotificationManager.getInstance(mDeviceId).getMarkedAppsCount();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        Log.d(TAG,"masterSwitch "+isOn);

        Log.d(TAG, "gestureDetail " + detail);
        Log.d(TAG, "showWhileUsingPhone " + permission);
        Log.d(TAG, "showWhileWearingGear " + showhwg);
        Log.d(TAG, "screenOnOff " + screenOnoff);
        Log.d(TAG, "notiIndication " + notiIndication);


        // N005 to N011 carry the flags in this fixed order; ALLN further down repeats the isOn
        // value of N009, and ENAB carries the marked-app count as a number.
        new LoggerUtil.Builder(mContext, "N005")
                .setOnOffValue(smart).saveBuilder();
        new LoggerUtil.Builder(mContext, "N006")
                .setOnOffValue(permission).saveBuilder();
        new LoggerUtil.Builder(mContext, "N007")
                .setOnOffValue(screenOnoff).saveBuilder();
        new LoggerUtil.Builder(mContext, "N008")
                .setOnOffValue(notiIndication).saveBuilder();
        new LoggerUtil.Builder(mContext, "N009")
                .setOnOffValue(isOn).saveBuilder();
        new LoggerUtil.Builder(mContext, "N010")
                .setOnOffValue(detail).saveBuilder();
        new LoggerUtil.Builder(mContext, "N011")
                .setOnOffValue(showhwg).saveBuilder();

        // ON/OFF ALL Noti
        new LoggerUtil.Builder(mContext, "ALLN")
                .setOnOffValue(isOn).saveBuilder();

        // Count Enable Application
        new LoggerUtil.Builder(mContext, "ENAB")
                .setValue(enabled)
                .saveBuilder();
    }

    public void sendlogForPM() {
    }

    public void sendlogForGeneral() {

		// The same string names both the preference file and the key; a missing entry reports C010
		// off.
		boolean findMyDeviceRemotely = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("findMyDeviceControlRemotelyPref", Context.MODE_PRIVATE).getBoolean("findMyDeviceControlRemotelyPref", false);
        String mLockType = PrefUtils.getPreferenceWithFilename(HMApplication.getAppContext(), mDeviceId, "screenlock","screenlock_key");
        // Comparing from the literal means a null lock type just gives false, reporting C026 off.
        boolean active = "gearLock".equals(mLockType);
		// Only RemoteException is caught; if one is thrown partway, entries saved before it stay
		// queued and the rest of this method is skipped.
		try {
			new LoggerUtil.Builder(mContext, "C010").setOnOffValue(findMyDeviceRemotely).saveBuilder();

			SharedPreferences sp = FileEncryptionUtils.getEncryptionContext(mContext).getSharedPreferences("bnr_FMG_OWNER_CONTACT_INFO", Context.MODE_PRIVATE);
			String ownerContact = sp.getString("contactInfo", "");
			// An absent contact reads as the empty default and reports C025 off; any other text
			// reports on.
			if (ownerContact.equals("")) {
				new LoggerUtil.Builder(mContext, "C025").setOnOffValue(false).saveBuilder();
			} else {
				new LoggerUtil.Builder(mContext, "C025").setOnOffValue(true).saveBuilder();
			}

			if (active) {
				new LoggerUtil.Builder(mContext, "C026").setOnOffValue(true).saveBuilder();
			} else {
				new LoggerUtil.Builder(mContext, "C026").setOnOffValue(false).saveBuilder();
			}

			// The count for argument 1 goes to both G027 and S026, the count for argument 2 to
			// both G003 and S025, so each value is saved twice.
			int quickResponseCount = IUHostManager.getInstance().getTextupdateCount(mDeviceId, 1);
			int callRejectCount = IUHostManager.getInstance().getTextupdateCount(mDeviceId, 2);

			Log.d(TAG, "quickResponseCount :" + quickResponseCount + " callRejectCount :" + callRejectCount);

			new LoggerUtil.Builder(mContext, "G027").setValue(quickResponseCount).saveBuilder();
			new LoggerUtil.Builder(mContext, "G003").setValue(callRejectCount).saveBuilder();

			new LoggerUtil.Builder(mContext, "S025").setValue(callRejectCount).saveBuilder();
			new LoggerUtil.Builder(mContext, "S026").setValue(quickResponseCount).saveBuilder();

			String gear = IUHostManager.getInstance().getConnectedDeviceInfo(mDeviceId, "wearable_device_name");

			int status = ICHostManager.getInstance().getConnectedByDeviceID(mDeviceId);

			// Status 2 or 4 saves G007 with value 1000, and any other status saves 0; both cases
			// carry the device name as extra.
			if (status == 2 || status == 4) {
				new LoggerUtil.Builder(mContext, "G007")
						.setExtra(gear)
						.setValue(1000L)
						.saveBuilder();
			} else {

				new LoggerUtil.Builder(mContext, "G007")
						.setExtra(gear)
						.setValue(0L)
						.saveBuilder();
			}

			// parseBoolean reads a null or missing preference as false, reporting PM10 off.
			boolean installUnknown = Boolean.parseBoolean(IUHostManager.getInstance().getPreference(mDeviceId, "unknown_sources"));
            new LoggerUtil.Builder(mContext, "PM10").setOnOffValue(installUnknown).saveBuilder();

            // A missing setting defaults to 1 and reports on; any other stored value, e.g. 0,
            // reports off.
            int isUpdate = Settings.System.getInt(mContext, "FOTAPROVIDER_UPDATE_AUTO_UPDATE", 1);
            new LoggerUtil.Builder(mContext, "S711")
                    .setOnOffValue((isUpdate == 1) ? true : false).saveBuilder();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

	public void sendlogForAutoBackup() {
		// parseBoolean treats a null preference as false, so an unset backup option saves G025
		// off.
		boolean cloudBackupEnable = Boolean.parseBoolean(PrefUtils.getPreference(mContext, mDeviceId, "auto_cloud_backup"));
		new LoggerUtil.Builder(mContext, "G025").setOnOffValue(cloudBackupEnable).saveBuilder();
	}

}
