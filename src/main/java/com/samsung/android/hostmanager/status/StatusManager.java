/*
 * Holds the status of the host and of one wearable, both tied to the device id given at
 * construction. Host status is parsed from HostStatus.xml under the hmStatus folder of the
 * encryption context's files dir; when that file is absent it is requested from a lazily created
 * HostDevice instead. isChangedHostStatus compares that saved file with the current SIM data and
 * the app version kept in prefs. Wearable status is parsed from hmStatus/<model
 * name>/WearableStatus.xml, padded with default feature values and cached in a list that
 * getWearableStatus refills when it is empty. A model name, set directly or found in the
 * hmStatus_deviceType prefs, must exist before a refresh can locate that file.
 */
package com.samsung.android.hostmanager.status;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Abstract, so it is only used through subclasses; each instance serves the single device id
 * passed to its constructor.
 */
public abstract class StatusManager implements IStatusManager{
	private static final String TAG = StatusManager.class.getSimpleName();
	private static final String PREFIX_FOLDER = "hmStatus";
	public static final String TRUE = "true";
	public static final String FALSE = "false";
	/**
	 * Keys the GM version and model name prefs and is matched against the parsed wearable's device
	 * ID or peerID.
	 */
	protected String mDeviceId;
	/**
	 * Filled only by refreshWearableDevices, which clears it and then adds a single parsed entry.
	 */
	private ArrayList<DeviceInfo> mWearableDeviceStatus = new ArrayList<DeviceInfo>();
	/**
	 * Created lazily by getHostStatus or getHostDevice, so both return or use the same instance.
	 */
	private HostDevice mHostDevice = null;
	/**
	 * Reused across getHostStatus calls; each parse of HostStatus.xml is handed to it through
	 * setHostStatus.
	 */
	private HostStatus mHostDeviceStatus = new HostStatus();

	/**
	 * Built once in the constructor; calibrateWearableStatus copies any key the wearable did not
	 * report from here.
	 */
	private HashMap<String, String> mFeaturesDefaultValWearable = new HashMap<String, String>();
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private String mTimeStamp = null;
	/**
	 * An empty string means the model is not yet known, which makes refreshWearableDevices fall
	 * back to prefs.
	 */
	private String mModelName = "";

	public StatusManager(String deviceId){
		this.mDeviceId = deviceId;
		Log.i(TAG, "ST::============= Create StatusManager deviceId=" + mDeviceId);
		// Runs in the constructor so the defaults exist before any refresh can calibrate a
		// wearable.
		prepareFeaturesDefaultValWearable();
	}

	/**
	 * All values are strings, including numbers such as screen.width "320" and
	 * support.moreimages.num "1".
	 */
	private void prepareFeaturesDefaultValWearable(){
		mFeaturesDefaultValWearable.put("camera", FALSE);
		mFeaturesDefaultValWearable.put("support.backuprestore", TRUE);
		mFeaturesDefaultValWearable.put("support.packagemanager", TRUE);
		mFeaturesDefaultValWearable.put("support.notification", TRUE);
		mFeaturesDefaultValWearable.put("scs", FALSE);
		mFeaturesDefaultValWearable.put("voicecall", FALSE);
		mFeaturesDefaultValWearable.put("gps", FALSE);
		mFeaturesDefaultValWearable.put("wps", FALSE);
		mFeaturesDefaultValWearable.put("wifidirect", FALSE);
		mFeaturesDefaultValWearable.put("screen.width", "320");
		mFeaturesDefaultValWearable.put("screen.height", "320");
		mFeaturesDefaultValWearable.put("sensor.barometer", FALSE);
		mFeaturesDefaultValWearable.put("sensor.magnetometer", FALSE);
		mFeaturesDefaultValWearable.put("sensor.photometer", FALSE);
		mFeaturesDefaultValWearable.put("sensor.heartrate", TRUE);
		mFeaturesDefaultValWearable.put("sensor.ultraviolet", FALSE);
		mFeaturesDefaultValWearable.put("sensor.irled", TRUE);
		mFeaturesDefaultValWearable.put("support.font", FALSE);
		mFeaturesDefaultValWearable.put("support.tts", FALSE);
		mFeaturesDefaultValWearable.put("support.ime", FALSE);
		mFeaturesDefaultValWearable.put("support.moreimages.num", "1");
		mFeaturesDefaultValWearable.put("support.devicestatus", FALSE);
		mFeaturesDefaultValWearable.put("support.gesture.palmmotion", FALSE);
		mFeaturesDefaultValWearable.put("support.connection.auto.necklet", FALSE);
		mFeaturesDefaultValWearable.put("support.findmygear.lockreset", FALSE);
		mFeaturesDefaultValWearable.put("support.privacypolicy.reportdiagnostic", FALSE);
		mFeaturesDefaultValWearable.put("speaker", FALSE);
		mFeaturesDefaultValWearable.put("install.music", TRUE);
		mFeaturesDefaultValWearable.put("install.svoice", TRUE);
		mFeaturesDefaultValWearable.put("support.oncircle", TRUE);
		mFeaturesDefaultValWearable.put("support.callforward.numbersync", FALSE);
		mFeaturesDefaultValWearable.put("support.doublepressing.lastapp", FALSE);
		mFeaturesDefaultValWearable.put("support.notification.indicator", FALSE);
		mFeaturesDefaultValWearable.put("support.privacypolicy.newsbriefing", FALSE);
		mFeaturesDefaultValWearable.put("support.fmg.remoteunlock", FALSE);
		mFeaturesDefaultValWearable.put("support.fmg.remotepinunlock", FALSE);
		mFeaturesDefaultValWearable.put("support.fmg.ownerinfo", FALSE);
		mFeaturesDefaultValWearable.put("support.mass", FALSE);
		mFeaturesDefaultValWearable.put("support.fmg.ups", FALSE);
        mFeaturesDefaultValWearable.put("support.push", FALSE);
        mFeaturesDefaultValWearable.put("support.texttemplate.default.vp1", FALSE);
		mFeaturesDefaultValWearable.put("support.connection.autoconnection", FALSE);
		mFeaturesDefaultValWearable.put("support.battery.usage", FALSE);

        mFeaturesDefaultValWearable.put("support.health.socialnetworksharing", FALSE);
		mFeaturesDefaultValWearable.put("support.scloudbackup.phase1", FALSE);
		mFeaturesDefaultValWearable.put("support.scloudbackup.phase2", FALSE);
		mFeaturesDefaultValWearable.put("support.smartmanager", FALSE);
        mFeaturesDefaultValWearable.put("support.safety.solis", FALSE);
        mFeaturesDefaultValWearable.put("support.safety.glympse", FALSE);
		mFeaturesDefaultValWearable.put("release.version", "unknown");
        mFeaturesDefaultValWearable.put("support.battery.cardinfo", FALSE);
        mFeaturesDefaultValWearable.put("support.safety.response", FALSE);
		mFeaturesDefaultValWearable.put("support.quickmessage.sync", FALSE);
		mFeaturesDefaultValWearable.put("support.sortbyrecents", FALSE);
		mFeaturesDefaultValWearable.put("support.widgets", FALSE);
		mFeaturesDefaultValWearable.put("support.hide.apps", FALSE);
		mFeaturesDefaultValWearable.put("support.wearonoff.always", FALSE);
	}

    @Override
	public DeviceInfo getHostStatus() {
		Log.i(TAG, "ST::getHostStatus()");

		// The file lives under the encryption context's files dir, not the plain app context's.
		Context context = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
		String fileChk = context.getFilesDir().getAbsolutePath() + File.separator
				+ PREFIX_FOLDER + File.separator + "HostStatus.xml";
		File checkFile = new File(fileChk);
		Log.d(TAG, "ST::getHostStatus::fileChk="+fileChk+" "+checkFile.exists());
		// With no saved file the HostDevice result is returned directly, and mHostDeviceStatus is
		// left untouched.
		if(!checkFile.exists()){
			if(mHostDevice == null){
				mHostDevice = new HostDevice(HMApplication.getAppContext(), mDeviceId);
			}
			return mHostDevice.requestGetHostStatus();
		}else{
			// Each call parses into a new DeviceInfo and then passes it to mHostDeviceStatus,
			// which is what gets returned.
			DeviceInfo hostDevice = new DeviceInfo();
			StatusParser.ParseDeviceStatusFromXML(HMApplication.getAppContext(), hostDevice, fileChk);
			mHostDeviceStatus.setHostStatus(hostDevice);
		}
		return mHostDeviceStatus;
	}

	@Override
	public boolean isChangedHostStatus(){
		Log.i(TAG, "ST::isChangedHostStatus()");
		Context context = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
		String fileChk = context.getFilesDir().getAbsolutePath() + File.separator
				+ PREFIX_FOLDER + File.separator + "HostStatus.xml";
		File checkFile = new File(fileChk);
		Log.d(TAG, "ST::isChangedHostStatus::fileChk="+fileChk+" "+checkFile.exists());
		// No saved file means there is nothing to compare against, so this reports no change.
		if(!checkFile.exists()){
			Log.d(TAG, "ST::isChangedHostStatus::HostStatus.xml not exist");
			return false;
		}else{
			DeviceInfo hostDevice = new DeviceInfo();
			StatusParser.ParseDeviceStatusFromXML(HMApplication.getAppContext(), hostDevice, fileChk);
			// An empty device ID after parsing is treated as a failed parse and reported as no
			// change.
			if(TextUtils.isEmpty(hostDevice.getDeviceID())){
				Log.e(TAG, "ST::isChangedHostStatus::HostStatus parse failed");
				return false;
			}
			// Nulls become "" so that equals never meets null and a missing value matches an empty
			// one; for example a saved MCC of null and a current MCC of "" both end up "" and
			// count as unchanged.
			String savedMCC =  (hostDevice.getMCC() != null) ? hostDevice.getMCC() : "";
			String savedMNC =  (hostDevice.getMNC() != null) ? hostDevice.getMNC() : "";
			String savedPhoneNumber = null;
			if (hostDevice.getDeviceFeature() != null) {
				savedPhoneNumber = hostDevice.getDeviceFeature().get("phonenumber");
			}
			savedPhoneNumber = (savedPhoneNumber != null) ? savedPhoneNumber: "";
			// The previous GM version is kept in prefs per device id, not in the XML.
			String oldGMVer = StatusUtils.getGMVerPref(mDeviceId);
			oldGMVer = (oldGMVer != null) ? oldGMVer: "";

			String currentMCC =  CommonUtils.getMCC(HMApplication.getAppContext());
			String currentMNC =  CommonUtils.getMNC(HMApplication.getAppContext());
			String currentPhoneNumber =  StatusUtils.getPhoneNumber(HMApplication.getAppContext());
			currentPhoneNumber = (currentPhoneNumber != null) ? currentPhoneNumber: "";
			currentMCC = (currentMCC != null) ? currentMCC : "";
			currentMNC = (currentMNC != null) ? currentMNC : "";
			String currentGMVer = CommonUtils.getHMVersion();
			currentGMVer = (currentGMVer != null) ? currentGMVer: "";

			// Phone numbers are written to the log only in debuggable builds and are masked
			// otherwise.
			if(CommonUtils.DEBUGGABLE()){
				Log.d(TAG, "ST::isChangedHostStatus::savedMCC=["+savedMCC+"]"+
						" currentMCC=["+currentMCC+"]"+
						" savedMNC=["+savedMNC+"]"+
						" currentMNC=["+currentMNC+"]"+
						" savedPhoneNUmber=["+savedPhoneNumber+"]"+
						" currentPhoneNumber=["+currentPhoneNumber+"]");
			}else{
				Log.d(TAG, "ST::isChangedHostStatus::savedMCC=["+savedMCC+"]"+
						" currentMCC=["+currentMCC+"]"+
						" savedMNC=["+savedMNC+"]"+
						" currentMNC=["+currentMNC+"]"+
						" savedPhoneNUmber=["+"_____"+"]"+
						" currentPhoneNumber=["+"_____"+"]");
			}
			// The version is checked first, and a change is stored at once, so the change is
			// reported only once: with a stored "" and a current "2.1", this call saves "2.1" and
			// returns true, and the next call falls through to the SIM check. That check returns
			// true if any of MCC, MNC or phone number differs and stores nothing.
			if (!oldGMVer.equals(currentGMVer)) {
				  Log.d(TAG, "ST::isChangedHostStatus::GM Version is changed from ["+oldGMVer+"] to [" + currentGMVer + "]");
				  StatusUtils.putGMVerPref(mDeviceId, currentGMVer);
				  return true;
			}else if(!savedMCC.equals(currentMCC) ||
					!savedMNC.equals(currentMNC) ||
					!savedPhoneNumber.equals(currentPhoneNumber)){
				Log.d(TAG, "ST::isChangedHostStatus::SIM info is changed");
				return true;
			}else{
				Log.d(TAG, "ST::isChangedHostStatus::nothing changed");
				return false;
			}
		}
	}

	@Override
	public boolean refreshWearableDevices() {
		Log.i(TAG, "ST::refreshWearableDevices() mModelName="+getModelName() + " deviceID="+mDeviceId);

		// With no model name set, the hmStatus_deviceType prefs are read under the device id. If
		// that also gives "", the method returns false before the cache is cleared, so any cached
		// entry is kept.
		if(getModelName().equalsIgnoreCase("")){
			Log.d(TAG, "ST::refreshWearableDevices:: mModelName is not ready.");
			Context context = HMApplication.getAppContext();

            String modelName = "";
			// A null app context leaves modelName at "", which leads to the false return below.
			if(context != null){
				SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).getSharedPreferences("hmStatus_deviceType", Context.MODE_PRIVATE);
                modelName = pref.getString(mDeviceId, "");
			}else{
				Log.e(TAG, "ST::refreshWearableDevices:: HMApplication.getAppContext() is NULL");
			}
            if(modelName.equalsIgnoreCase("")){
                return false;
            }else{
                Log.d(TAG, "ST::refreshWearableDevices:: Getting ModelName from Pref");
                setModelName(modelName);
            }
		}
		// clear before refresh
		mWearableDeviceStatus.clear();

		// Past the clear, a missing file returns false with the cache left empty, so
		// hasWearableStatus then reports false.
		Context context = HMApplication.getAppContext();
		Context encrContext = FileEncryptionUtils.getEncryptionContext(context);
		String dir = encrContext.getFilesDir().getAbsolutePath() + File.separator + PREFIX_FOLDER + File.separator + mModelName;
		String file = dir + File.separator + "WearableStatus.xml";

		File wearableFile = new File(file);
		if (wearableFile.exists() == false) {
			Log.e(TAG, "ST::refreshWearableDevices::WearableStatus.xml not exists!!");
			return false;
		} else {
			Log.d(TAG, "ST::refreshWearableDevices::WearableStatus.xml exists!!");
			DeviceInfo item = new DeviceInfo();
			StatusParser.ParseDeviceStatusFromXML(HMApplication.getAppContext(), item, file);
			// Defaults are filled in before caching, so every cached entry already carries them.
			mWearableDeviceStatus.add(calibrateWearableStatus(item));
		}

		return true;
	}

	@Override
	public synchronized DeviceInfo getWearableStatus() {
		if(mWearableDeviceStatus.size() == 0){
			refreshWearableDevices();
			Log.d(TAG, "ST::getWearableStatus:: tried to refresh status, current size = "+mWearableDeviceStatus.size());
		}

		// The loop walks an array copy of the list rather than the list itself.
		for (DeviceInfo deviceItem : mWearableDeviceStatus.toArray(new DeviceInfo[mWearableDeviceStatus.size()])) {
			if (deviceItem != null) {
				String modifiedDeviceId = null;
				if( deviceItem.getConnectivity() != null ){
					if( deviceItem.getConnectivity().get("peerID") != null ){
						modifiedDeviceId = deviceItem.getConnectivity().get("peerID");
					}
				}
				// Either the parsed device ID or the connectivity peerID may match; an entry whose
				// device ID differs but whose peerID equals mDeviceId is still returned.
				if (mDeviceId.equals(deviceItem.getDeviceID()) || mDeviceId.equals(modifiedDeviceId)) {
					return deviceItem;
				}else{
					Log.e(TAG, "ST::getWearableStatus::deviceId no match. mDeviceId = "+mDeviceId+" / deviceItem.getDeviceID() = "+deviceItem.getDeviceID());
				}
			}
		}
		return null;
	}

	@Override
	public boolean syncWearableStatus() {
		Log.i(TAG, "ST::syncWearableStatus()");
		return false;
	}

	/**
	 * Copies the model number into the device type when it is present, logs the reported features,
	 * then adds the defaults; the same object is changed in place and returned.
	 */
	private DeviceInfo calibrateWearableStatus(DeviceInfo deviceItem) {
		Log.i(TAG, "ST::calibrateWearableStatus()");

		String deviceType = deviceItem.getModelNumber();
		if(deviceType != null){
			deviceItem.setDeviceType(deviceType);
		}

		HashMap<String, String> features = deviceItem.getDeviceFeature();
		if(features != null){
			Iterator<Map.Entry<String, String>> iter = features.entrySet().iterator();
			StringBuffer buf = new StringBuffer();
			while (iter.hasNext()) {
				Map.Entry<String, String> thisEntry = iter.next();

				buf.append("[");
				buf.append(thisEntry.getKey());
				buf.append("]=");
				buf.append(thisEntry.getValue());
				buf.append(" / ");
			}
			String featuresDump = buf.toString();
			Log.d(TAG, "ST::calibrateWearableStatus::WearableDeviceFeature : "+featuresDump);
		}else{
			Log.d(TAG, "ST::calibrateWearableStatus::WearableDeviceFeature is null");
		}
		// fill in default values for features the wearable did not report
		for (Map.Entry<String, String> thisStringEntry : mFeaturesDefaultValWearable.entrySet()) {
			String key = null, defaultVal = null;
			if (thisStringEntry != null) {
				key = thisStringEntry.getKey();
				defaultVal = thisStringEntry.getValue();
			}
			// Reported values always win: a reported "gps"="true" is kept, while an absent
			// "camera" gets "false". If the features map is null, no defaults are added at all.
			if(features != null && !features.containsKey(key)){
				Log.d(TAG, "ST::calibrateWearableStatus:: key=["+key+"] does not exist. DefaultVal=["+defaultVal+"] added");
				deviceItem.getDeviceFeature().put(key, defaultVal);
			}
		}
		return deviceItem;
	}

	@Override
    public void clear(){
		// Only the wearable cache is emptied, so the next getWearableStatus reads
		// WearableStatus.xml again.
		mWearableDeviceStatus.clear();
    }

	@Override
    public boolean hasWearableStatus(){
		// True only after a refresh has found and parsed the wearable file and no clear has
		// followed.
		return (mWearableDeviceStatus.size() > 0) ? true : false;
    }

	@Override
    public HostDevice getHostDevice(){
		// Same lazy creation as in getHostStatus, so either method may create the shared instance
		// first.
		if(mHostDevice == null){
			mHostDevice = new HostDevice(HMApplication.getAppContext(), mDeviceId);
		}
        return mHostDevice;
    }

    public String getModelName() {
        return mModelName;
    }

    @Override
    public void setModelName(String mModelName) {
        this.mModelName = mModelName;
    }


    @Override
    public String getTimeStamp() {
        return mTimeStamp;
    }

    @Override
    public void setTimeStamp(String timeStamp) {
        mTimeStamp = timeStamp;
    }
}
