/*
 * Registers a log-request receiver and, on Android N or later, a user-unlocked receiver against a
 * caller-supplied Context, and later unregisters the same instances. A process-wide static flag
 * pairs the two calls: registerReceivers works only while the flag is false and
 * unregisterReceivers only while it is true. Any further call in the same direction returns at
 * once. The receivers are kept in static fields because unregisterReceiver must be given the exact
 * objects that were registered.
 */
package com.samsung.android.hostmanager.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.samsung.android.hostmanager.pm.receiver.PMSMLogReceiver;
import com.samsung.android.hostmanager.pushService.PushServiceBroadcastReceiver;
import com.samsung.android.sdk.accessory.RegisterUponInstallReceiver;
import com.samsung.android.sdk.accessory.ServiceConnectionIndicationBroadcastReceiver;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransferIncomingRequestReceiver;

public class BroadcastRegister {
	private static final String TAG = BroadcastRegister.class.getSimpleName();
	
	private static WifiAPDataHandler.NetworkListener sNwkListener;
	private static GearConnInfoReceiver sGearConnInfoReceiver;
	private static ServiceConnectionIndicationBroadcastReceiver sSrvConnIndReceivr;
	private static RegisterUponInstallReceiver sRgstrInstallReceiver;
	private static SAFileTransferIncomingRequestReceiver sSaFileTrnsfrIcRecvr;
	private static PushServiceBroadcastReceiver sPushSrvcReceiver;
	private static SystemEventReceiver mSysEventReceiver;
	
	private static SAPHolder.ExternalDisconnectListener sExternDiscListener;
    /**
     * Shared by both public methods. It is set and cleared before any Context call, so it tracks
     * which method ran last, not whether the Context calls succeeded.
     */
    private static boolean isregistered = false;

	private static PMSMLogReceiver sLogReceiver;
    
	private static SystemEventReceiver sSysEventreceiver;

	public static void registerReceivers(Context ctx) {
        Log.d(TAG,"registerReceivers isregistered : " + isregistered);
        if (isregistered) {
            return;
        }
        // The flag is set before registering, so a failing registerReceiver call still leaves
        // later registerReceivers calls as no-ops.
        isregistered = true;

        IntentFilter intentFilter = null;

        //register log receiver
        intentFilter = createIntentFilter(PMSMLogReceiver.MGR_SMLOG_REQUEST);
        sLogReceiver = new PMSMLogReceiver();
        ctx.registerReceiver(sLogReceiver, intentFilter);

        // ACTION_USER_UNLOCKED exists only from API 24, so the receiver is neither created nor
        // registered below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentFilter = createIntentFilter(Intent.ACTION_USER_UNLOCKED);
            mSysEventReceiver = new SystemEventReceiver();
            ctx.registerReceiver(mSysEventReceiver, intentFilter);
        }


    }

	/**
	 * Unregisters in the same order and under the same SDK check as registerReceivers, so it only
	 * asks to remove receivers that were registered.
	 */
	public static void unregisterReceivers(Context context) {
        Log.d(TAG, "unregisterReceivers isregistered : " + isregistered);
        if (!isregistered) {
            return;
        }
        isregistered = false;

        try {
            if (context == null){
                return;
            }

            context.unregisterReceiver(sLogReceiver);

            // This check must match the one in registerReceivers; otherwise it would unregister a
            // receiver that was never registered or never created.
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N) {
                context.unregisterReceiver(mSysEventReceiver);
            }

        } catch (IllegalArgumentException ex) {
            // Any exception from unregistering is printed and swallowed, so the method never
            // throws and skips the receivers after the one that failed.
            ex.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

	

	/**
	 * Builds one filter that matches any of the given actions. With no arguments it returns a
	 * filter with no actions, which matches nothing.
	 */
	private static IntentFilter createIntentFilter(String ... actions){
		 IntentFilter intentFilter = new IntentFilter();
		 for(String action : actions){
			 intentFilter.addAction(action);
		 }
		 return intentFilter;
	 }
	 
	 @SuppressWarnings("unused")
	 private static IntentFilter addDataTypes(IntentFilter filter, String ... types) {
         // Each MIME type is added on its own, so a malformed type is logged and skipped while the
         // rest are still added. The same filter object is returned.
         for(String type : types){
             try{
                 filter.addDataType(type);
             }catch(IntentFilter.MalformedMimeTypeException e){
                 Log.d(TAG, e.getMessage());
             }
         }
		 return filter;
	 }

}
