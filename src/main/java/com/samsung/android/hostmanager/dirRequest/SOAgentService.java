/*
 * Builds an accessory record for a paired band from its band info, the phone's network and SIM
 * codes, the host model, app versions and a GMT connection timestamp. It then hands that record to
 * an AccessoryClient bound to the requested API type. The constructor does all the assembly, so
 * sendAccessoryInfo only runs the prepared client.
 */
package com.samsung.android.hostmanager.dirRequest;

import android.content.Context;
import android.os.Build;

import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;

public class SOAgentService {
	private Context mContext = null;
	private AccessoryInfo mAccInfo = null;
	private AccessoryClient mAccessoryClient = null;
	private String mBtAddress = "";
	private String mCustomerCode = "";
	
	/**
	 * A null btAddress throws IllegalArgumentException before any field is set.
	 */
	public SOAgentService(Context context,BandInfo bandInfo, String btAddress, AccessoryUtil.DirApi apiType) throws JSONException {
		if (btAddress == null)
			throw new IllegalArgumentException("BtAddress must not be null");
		mContext = context;
		mBtAddress = btAddress;
		mAccInfo = new AccessoryInfo();
		mAccInfo.setDeviceModelName(bandInfo.modelNumber);
		mAccInfo.setSerialNumber(bandInfo.serialNumber);
		mAccInfo.setUniqueNumber(bandInfo.serialNumber);
		mAccInfo.setDeviceId("TWID:"+bandInfo.serialNumber);

		// The sales code is looked up by Bluetooth address; a null or empty result falls back to
		// "ZZZ".
		String customerCode = BandInfoManager.getInstance().getBandSalesCode(mBtAddress);
		if(customerCode != null && !customerCode.isEmpty()){
			mAccInfo.setCustomerCode(customerCode);
		}else {
			mAccInfo.setCustomerCode("ZZZ");
		}

		mAccInfo.setMccByNetwork(AccessoryUtil.getMccByNetwork(mContext)); //Phone MCC
		mAccInfo.setMncByNetwork(AccessoryUtil.getMncByNetwork(mContext)); //Phone MNC
		mAccInfo.setMccBySim(CommonUtils.getMCC(mContext));    //SIM MCC
		mAccInfo.setMncBySim(CommonUtils.getMNC(mContext));    //SIM MNC

		mAccInfo.setFingerPrint("");
		mAccInfo.setFwVersion(bandInfo.rsrcVersion);

		mAccInfo.setClientVersion(AccessoryUtil.getGalaxyWearableAppVersion(mContext));
		mAccInfo.setEulaVersion(AccessoryUtil.getEulaAndPPVersion(mContext));

		String countryIso = AccessoryUtil.getCountryIso(mContext);
		// Upper-casing with Locale.US keeps the code independent of the device locale.
		mAccInfo.setCountryIso(countryIso.toUpperCase(Locale.US));


		mAccInfo.setDeviceHostModelId(Build.MODEL);
		mAccInfo.setDeviceHostModelOS("Android;" + Build.VERSION.RELEASE);

		mAccInfo.setAccessorryBtAddress(mBtAddress);

		SelloutInfoProvider sp = new SelloutInfoProvider(context);
		// getDeviceId returns mBtAddress, so the stored connection date is keyed by Bluetooth
		// address, which is why mBtAddress must be assigned first.
		Date date = sp.getAccessorryConnectionDateTime(getDeviceId());

		// The timestamp stays empty when no connection date is stored.
		String accessoryWearingTimeStamp = "";
		if (date != null) {
			SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			// A connection at 09:30 in UTC+9 is formatted as 00:30:00 on the same day.
			TimeZone gmtTime = TimeZone.getTimeZone("GMT+0");
			gmtFormat.setTimeZone(gmtTime);
			accessoryWearingTimeStamp = gmtFormat.format(date).toString();
		}

		mAccInfo.setAccessoryWearingTimeStamp(accessoryWearingTimeStamp);

		// The token is set only for heartbeat requests that have a stored heartbeat.
		if (apiType == AccessoryUtil.DirApi.DEVICE_HEART_BEAT) {
			DeviceHeartBeat deviceHeartBeat = sp.getDeviceHeartBeat();
			if (deviceHeartBeat != null) {
				mAccInfo.setToken(deviceHeartBeat.accessToken);
			}
		}

		AccessoryObject object = new AccessoryObject(mAccInfo);
		mAccessoryClient = new AccessoryClient(mContext, object, apiType, mBtAddress);
	}

	/**
	 * Runs the client built in the constructor and passes back its error result.
	 */
	public RestfulClient.Error sendAccessoryInfo() {
		return mAccessoryClient.execute();
	}

	public String getDeviceId() {
		return mBtAddress;
	}
	
	public DeviceHeartBeat getDeviceHeartBeatInfo() {
		return mAccInfo.getDeviceHeartBeat();
	}

	public AccessoryInfo getAccessorryInfo() {
		return mAccInfo;
	}
}
