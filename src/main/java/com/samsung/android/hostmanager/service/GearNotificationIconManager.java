/*
 * Shows one notification for a wearable's disconnection and records connection details for other
 * components. The calls rely on a set order on the singleton. initDeviceNameForNoti fills the name
 * fields and title, and setNotification does nothing until both names are set. setNotification
 * calls makingNotiContent to build the subtitle, ticker and icon from the type and connection
 * route, then posts the notification. updateConnectionInfo, in its one-argument form, also reuses
 * the stored simple name. Every post and cancel uses the fixed id, so there is never more than one
 * of these notifications at a time.
 */
package com.samsung.android.hostmanager.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GearNotificationIconManager {

	private static final String TAG = GearNotificationIconManager.class.getSimpleName();

	/**
	 * Volatile together with the synchronized getInstance, so each thread sees the single lazily
	 * created instance.
	 */
	private static volatile GearNotificationIconManager instance;
	/**
	 * A fixed id makes each notify replace the previous notification, and lets both cancel paths
	 * remove it without keeping a reference.
	 */
	private final int NOTI_ID = 721;
	private String mAliasName;
	private String mSimpleName;
	private String mTitle;
	private String mSubTitle;
	private String mTicker;
	private int mIcon;

	public GearNotificationIconManager(){}

	public static synchronized GearNotificationIconManager getInstance(){

		if (instance ==null){
			instance = new GearNotificationIconManager();
		}

		return instance;
	}


	// type: 0 = disconnection notification, 2 = connection notification
	public void setNotification(final String deviceId, int type) {
		Log.d(TAG, "setNotification() state : " + printNotiType(type));
		Context ctx = HMApplication.getAppContext();
		
		// For a disconnection the device must still be in the registry. If it is missing, any
		// existing notification is cancelled and nothing is posted. This lookup uses the
		// encryption context, not the plain app context.
		if(type == GlobalConst.NOTI_DISCONNECTION){
			RegistryDbManagerWithProvider uhmDbManager = new RegistryDbManagerWithProvider();
			ArrayList<DeviceRegistryData> registeredData;
			registeredData = (ArrayList<DeviceRegistryData>)uhmDbManager.queryDevicebyDeviceIdRegistryData(deviceId,FileEncryptionUtils.getEncryptionContext(ctx));
			if(registeredData == null || registeredData.size() == 0){
				Log.e(TAG, "setNotification() do not have this device in DB, so shall remove Notification");
				cancellAllNotifications();
				return;
			}
		}

		// Both names come from initDeviceNameForNoti. Until it has run with a resolvable device,
		// this returns before posting anything or scheduling the delayed unpair check.
		if(TextUtils.isEmpty(mSimpleName) || TextUtils.isEmpty(mAliasName)){
			//return if we don't have right name...
			return;
		}
		Intent intent = null;
		PendingIntent pendingIntent = null;
		// Fills mSubTitle, mTicker and mIcon. The title set by initDeviceNameForNoti is used as it
		// is.
		makingNotiContent(deviceId, ctx, type);

		try {
			// The launch intent carries the device id so the opened screen knows which wearable
			// the notification refers to. If the package has no launch intent, nothing is posted.
			intent = ctx.getPackageManager().getLaunchIntentForPackage(HMApplication.getTuhmPackageName());
			if(intent!=null){
				intent.putExtra("connected_wearable_id", deviceId);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (intent == null) {
			Log.d(TAG, "setNotification() content is null");
			return;
		}

		// The request code is random in 0..99. FLAG_UPDATE_CURRENT refreshes the extras of an
		// existing matching PendingIntent, and FLAG_IMMUTABLE stops receivers from altering it.
		pendingIntent = PendingIntent.getActivity(ctx, new Random().nextInt(100), intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder notificationBuilder = new Notification.Builder(ctx)
				.setContentIntent(pendingIntent)
				.setSmallIcon(mIcon)
				.setTicker(mTicker)
				.setContentTitle(mTitle)
				.setContentText(mSubTitle)
				.setOngoing(false)
				.setAutoCancel(false)
				.setShowWhen(false)
				.setStyle(new Notification.BigTextStyle().bigText(mSubTitle));

		// From Android O a channel id is needed for the notification to show. Older versions take
		// visibility and the lowest priority from the builder instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			notificationBuilder.setChannelId("e.DEVICE_DISCONNECTED_CHANNEL_ID");
		}else {
			notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC).setPriority(Notification.PRIORITY_MIN);

		}

		Notification notification = notificationBuilder.build();
		// Re-posting under the same id updates the notification without sounding or vibrating
		// again.
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

		// Only a disconnection is posted, and only while the connection-notification setting is
		// on. A connection type still builds content and schedules the check below.
		if (type == GlobalConst.NOTI_DISCONNECTION) {
			if (CommonUtils.getGearConnectionNotiSetting()) {
				((NotificationManager) HMApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTI_ID, notification);
			}

		} else {
			Log.d(TAG, "setNotification() we don't show connection noti anymore...");				
		}
		
		// After 2 seconds, remove the notification if the device is no longer paired.
		Handler notiHandler = new Handler(Looper.getMainLooper());
		// Runs on the main looper 2000 ms after posting and cancels the notification only if the
		// device is no longer paired by then.
		final Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				if(!CommonUtils.isPaired(deviceId)){
					Log.d(TAG, deviceId+ "[notiHandler]setNotification() is unpaired. remove noti icon.");
					((NotificationManager) HMApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTI_ID);
				}				
			}
		};
		
		int timeout = 2000;
		notiHandler.postDelayed(runnable, timeout);
		
		try {
			IUHostManager.getInstance().showNotiTickerToApp(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resolves the names used by later notifications. The simple name comes from Bluetooth, or
	 * else from the registry's fixed name. The alias comes from the Bluetooth alias, or else the
	 * registry device name, or else the simple name. The title is the localized prefix followed by
	 * the simple name.
	 */
	public void initDeviceNameForNoti(String deviceId){
		Context context = HMApplication.getAppContext();
		mSimpleName = CommonUtils.getBTName(deviceId);
		mAliasName = CommonUtils.getConncectedBTAliasName(deviceId);

		RegistryDbManagerWithProvider uhmDbManager = new RegistryDbManagerWithProvider();
		List<DeviceRegistryData> registeredData = uhmDbManager.queryDevicebyDeviceIdRegistryData(deviceId,context);

		if(registeredData != null && !registeredData.isEmpty()){
			if (TextUtils.isEmpty(mSimpleName)){
				String fixedName = registeredData.get(0).deviceFixedName;
				Log.d(TAG, "initDeviceNameForNoti() mSimpleName is empty, get from uhmDB");
				mSimpleName = CommonUtils.getSimpleBTName(fixedName);
			}
			if (TextUtils.isEmpty(mAliasName)){
				String deviceName = registeredData.get(0).deviceName;
				Log.d(TAG, "initDeviceNameForNoti() aliasName is empty, get from uhmDB");
				mAliasName = deviceName;
			}
		}

		// Last fallback, so the alias is empty only when the simple name is also empty, and then
		// setNotification returns early.
		if(TextUtils.isEmpty(mAliasName)){
			mAliasName = mSimpleName;
		}

		mTitle = String.format("%s%s", context.getString(R.string.noti_title_prefix), mSimpleName);
		Log.d(TAG, "initDeviceNameForNoti() final mTitle : " + mTitle +", aliasName : "+mAliasName);
	}
	
	/**
	 * The RTL embedding mark is added only in right-to-left layouts. The pop mark is always
	 * appended, so in left-to-right layouts the subtitle ends with a lone terminator. Type values
	 * other than the two handled ones leave all three fields as they were from the previous call.
	 */
	private void makingNotiContent(String deviceId, Context ctx, int type){
		Resources res = ctx.getResources();
		String start = "";
		String end = "\u202C";
		if(res!= null){
			Configuration conf = res.getConfiguration();
			if(conf!=null && conf.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL){
				Log.d(TAG, "makingNotiContent() it is rtl mode...");
				start = "\u202B";
			}
		}
		
		if(type == GlobalConst.NOTI_DISCONNECTION){
			mSubTitle = start +
					ctx.getString(R.string.indicator_noti_to_disconnect, mAliasName) +
					end;
			// The ticker is formatted with the full title, while the subtitle uses the alias.
			mTicker = ctx.getString(R.string.indicator_noti_to_disconnect, mTitle);
			mIcon = R.drawable.wear_indicator;
			
		} else if(type == GlobalConst.NOTI_CONNECTION){
			mSubTitle = start +
					ctx.getString(R.string.indicator_noti_subtitle, mAliasName) +
					end;

			mTicker = ctx.getString(R.string.indicator_noti_to, mTitle);
			mIcon = R.drawable.quickpanel_ic_gear01;
			// The connected-route subtitle is used only for devices with the "scs" feature. A NONE
			// type, an unknown type or a RemoteException keeps the generic subtitle set above.
			if(StatusUtils.isSupportFeatureWearable(deviceId, "scs")){
				int connectedType = GlobalConst.CONNECT_TYPE_NONE;
				try {
					connectedType = IUHostManager.getInstance().getConnectedType(deviceId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				Log.d(TAG, "connectedType : "+printConnectType(connectedType));
				if(connectedType == GlobalConst.CONNECT_TYPE_BT){
					mSubTitle = start +
							ctx.getString(R.string.indicator_noti_to_connect_bt, mAliasName) +
							end;
				} else if(connectedType == GlobalConst.CONNECT_TYPE_SCS){
					mSubTitle = start +
							ctx.getString(R.string.indicator_noti_to_connect_remotely, mAliasName) +
							end;
				}
			}

		}
		Log.d(TAG, "makingNotiContent() : mTicker "+mTicker+", mSubTitle : "+mSubTitle);
	}
	
	/**
	 * Removes only the notification under the fixed id.
	 */
	public void cancellAllNotifications() {
		Log.d(TAG, "cancellAllNotifications");
		((NotificationManager) HMApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTI_ID);
	}


	/**
	 * Uses the stored simple name, so it returns early until initDeviceNameForNoti has set one.
	 */
	public void updateConnectionInfo(String deviceId){
		updateConnectionInfo(deviceId, mSimpleName);
	}

	public void updateConnectionInfo(String deviceId, String simpleBTName) {
		if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(simpleBTName)){
			Log.d(TAG, "updateConnectionInfo() null case ... deviceId : "+ deviceId + " simpleName : "+ simpleBTName);
			return;
		}

		Context context = HMApplication.getAppContext();
		int connectedType = GlobalConst.CONNECT_TYPE_NONE;
		try {
			connectedType = IUHostManager.getInstance().getConnectedType(deviceId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "updateConnectionInfo() connectedType : "+printConnectType(connectedType));

		// The registry connection state is 2 for Bluetooth and 4 for SCS. Any other type leaves
		// the registry unchanged, but the broadcast and settings below are still written.
		if(connectedType == GlobalConst.CONNECT_TYPE_BT){
			RegistryDbManagerWithProvider.updateDeviceRegistryConnectionState(context, deviceId,
					2);
		} else if(connectedType == GlobalConst.CONNECT_TYPE_SCS){
			RegistryDbManagerWithProvider.updateDeviceRegistryConnectionState(context, deviceId,
					4);
		}

		// Send Broadcast to concerning plug-in
		Intent intent = new Intent();
		intent.setAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED");
		intent.putExtra("device_address", deviceId);
		intent.putExtra("device_name", simpleBTName);
		intent.putExtra("device_connect_type", connectedType);

		// The subtype extra is added only when the "support.irs" feature is present, while the
		// boolean extra is always sent.
		boolean supportIrs = StatusUtils.isSupportFeatureWearable(deviceId, "support.irs");
		intent.putExtra("support_gear_as_thing", supportIrs);
		if(supportIrs){
			intent.putExtra("gear_as_thing_type_subtype", "gear/gear");
		}
		Log.d(TAG, "updateConnectionInfo() support gear_as_thing feature : "+ supportIrs);

		try {
			BroadcastHelper.sendBroadcast(context, intent);
			Log.d(TAG, "CM::updateConnectionInfo() sendBroadcast::"+ "com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED");
		} catch (Exception e) {
			e.printStackTrace();
		}

		//Update exceptional case wmanager_connected for autolock
		if(!CommonUtils.isMassModel()){
			android.util.Log.d(TAG, "updateConnectionInfo() check Exceptional case with autolock : "+true);
			CommonUtils.writeSystemSettingString(context, "wmanager_connected", "1");
		}

		CommonUtils.writeSystemSettingString(context, "connected_wearable", simpleBTName);
		// Same "<deviceId>#<type>" format as the connect-type extra used elsewhere, with the
		// numeric constant from GlobalConst as the type.
		CommonUtils.writeSystemSettingString(context, "wearable_connect_type",deviceId+"#"+connectedType);
		CommonUtils.writeSystemSettingString(context, "connected_wearable_id",deviceId);
	}


	/**
	 * Used only for log output. Unrecognized values print as UNKNOWN_TYPE.
	 */
	private String printConnectType(int connectType){
		switch(connectType){
			case GlobalConst.CONNECT_TYPE_NONE:
				return "CONNECT_TYPE_NONE";
			case GlobalConst.CONNECT_TYPE_BT:
				return "CONNECT_TYPE_BT";
			case GlobalConst.CONNECT_TYPE_SCS:
				return "CONNECT_TYPE_SCS";
			default:
				return "UNKNOWN_TYPE";
		}
	}

	private String printNotiType(int connectType){
		switch(connectType){
			case GlobalConst.NOTI_DISCONNECTION:
				return "NOTI_DISCONNECTION";
			case GlobalConst.NOTI_CONNECTION:
				return "NOTI_CONNECTION";
			default:
				return "UNKNOWN_TYPE";
		}
	}


}
