package com.samsung.android.hostmanager.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.jsoncontroller.SendLogConnectionSetting;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.notification.NotificationPackageReceiver;
import com.samsung.android.hostmanager.runestone.RunestoneSAPService;
import com.samsung.android.hostmanager.service.samsungaccount.SARequestAppInfo;
import com.samsung.android.hostmanager.service.samsungaccount.SamsungAccountController;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.suota.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.sdk.accessory.SAAgentV2;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TimeZone;

public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultReceiver {
    private static final String TAG = HostManager.class.getSimpleName();
    private Context mContext;
    private IWConnectionManager mWearableConnectionManager;

    private BroadcastReceiver mTimeTickDSTBroadcastReceiver;
    /**
     * Holds the same string as Intent.ACTION_TIME_TICK. That broadcast is only delivered to
     * receivers registered at runtime, which is why it is registered here rather than declared
     * statically.
     */
    private static final String ACTION_TIME_TICK_DST = "android.intent.action.TIME_TICK";
    /**
     * Long.MIN_VALUE marks that no offset has been recorded yet. The DST receiver treats it as the
     * first tick and does not send anything on it.
     */
    private long gmt_offset_DST = Long.MIN_VALUE;

    public int count = 0;
    private Cursor templateCursor;
    private SATextTemplateProvider mSATextTemplateProvider;

    public void startSetIMESetup(String deviceID, ArrayList<IMESetup> imelist) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.i(TAG, "startSetTTSSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        try {
            // Any exception while setting or saving the IME list is only printed, so callers are
            // never told that it failed.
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

    private void startRunestoneSAPService() {
        Log.i(TAG, "startRunestoneSAPService: ");
        SAAgentV2.requestAgent(HMApplication.getAppContext(), RunestoneSAPService.class.getName(), this.mRunestoneConnectionCallback);
    }

    public void startRequestAuthCodeWithReqCode(int requestCode, String deviceID, String packageName) {
        com.samsung.android.hostmanager.log.Log.i(TAG, "SA::RL::SCS::startRequestAuthCodeWithReqId()::deviceID=" + deviceID
                + " packageName : " + packageName);
        SARequestAppInfo.REQUEST_MODE requestMode = SARequestAppInfo.requestModeFromCode(requestCode);
        SamsungAccountController.getInstance().requestAuthCode(requestMode, deviceID, packageName);
    }

    public void startRequestToken(int requestCode, String deviceID) {
        // Token requests are dropped for a device that is not connected. Only GET_TOKEN_ALL is
        // forwarded; every other mode is just logged.
        if(!isConnected(deviceID)) {
            com.samsung.android.hostmanager.log.Log.i(TAG, "CM::SCS::startRequestToken() the device is not connected.");
            return;
        }

        SARequestAppInfo.REQUEST_MODE requestMode = SARequestAppInfo.requestModeFromCode(requestCode);
        com.samsung.android.hostmanager.log.Log.i(TAG, "SCS::GS::startRequestToken() requestMode : " + requestMode.toString());

        SamsungAccountController batchManager = SamsungAccountController.getInstance();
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
        // From O onward the next DST transition is handled with an alarm. Older versions poll the
        // offset on every minute tick instead.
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
        // useDaylightTime() is true for a zone that has DST rules at all, not only while DST is in
        // effect. So the receiver stays registered all year for such zones.
        boolean isUseDSTTime = mTimeZone.useDaylightTime();
        Log.i(TAG, "registerTimeTickReceiver: isUseDSTTime " + isUseDSTTime);
        if (isUseDSTTime) {
            //isUseDSTTime returns true when the current timezone of handset supports DST, so the offset is checked every minute to update band on DST change.
            //this also ensures that automatic updation of DST occurs.
            Log.i(TAG, "Timezone uses DST time, so setting time tick receiver");
            // The null check keeps a second call from registering another receiver for the same
            // tick.
            if (mTimeTickDSTBroadcastReceiver == null) {
               mTimeTickDSTBroadcastReceiver = createDSTReceiver();

               IntentFilter filter = new IntentFilter();
               filter.addAction(ACTION_TIME_TICK_DST);
               registerReceiver(mTimeTickDSTBroadcastReceiver, filter);
            }
        } else {
            // Setting the field back to null lets a later zone that uses DST register a fresh
            // receiver.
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

    private void registerCalendarReceiver() {
        IntentFilter filter = new IntentFilter();
        // Below O the filter has no actions, so the receiver is registered but no broadcast
        // matches it.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O) {
            filter.addAction("com.android.calendar.SEND_ALERTINFO_ACTION");
            filter.addAction("com.android.calendar.NEED_UPDATE_ACTION");
            filter.addAction("com.sec.android.intent.CHANGE_SHARE");
        }
        registerReceiver(mCalendarBroadcastReceiver, filter);
    }

    private void registerAlarmReceiver() {
        IntentFilter filter = new IntentFilter();
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.O) {
            filter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT");
            filter.addAction("com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT");
        }
        registerReceiver(mAlarmBroadcastReceiver, filter);
    }

    private void unregisterReceivers() {


        unregisterReceiver(mHMQConnectBroadcastReceiver);
       unregisterReceiver(mTimeDateLocaleBroadcastReceiver);
       unregisterReceiver(mGPSChangedBroadcastReceiver);

        // This unregister is unconditional. It relies on registerCalendarReceiver having
        // registered the receiver on every version.
        unregisterReceiver(mCalendarBroadcastReceiver);

        WearableDeviceFactory dFactory = WearableDeviceFactory.getInstance();
        // The backup/restore manager is looked up for whichever "Gear" device is currently
        // connected. When there is none, only an error is logged.
        String connectedDeviceId = dFactory.getConnectedDeviceIdByType("Gear");


        IBackupRestoreManager mManager = getBnRManager(connectedDeviceId);
        if (mManager != null) {
            mManager.unregisterReceiver();
        } else {
            Log.e(TAG, "unregisterReceiver BnR Manager NULL !!!!");
        }

        NotificationPackageReceiver.unregisterReceivers(mContext);



    }

    private BroadcastReceiver createDSTReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.i(TAG, "mTimeTickDSTBroadcastReceiver onReceive:" + action);
                if (ACTION_TIME_TICK_DST.equals(action)) {
                    // Runs on every minute tick. The first tick only records the offset, because
                    // Long.MIN_VALUE means nothing has been stored yet. A later tick compares
                    // against the stored value, e.g. 3600000 ms before and 7200000 ms after a DST
                    // switch, and that difference triggers one sendTimeDetailsToBand(false).
                    long current_gmt_offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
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

      void startSystemRestore(String deviceID, int eulaOrTheme){
        Log.i(TAG, "startSystemRestore deviceID: [[ " + deviceID + " ]]");
        IBackupRestoreManager bnrManager = getBnRManager(deviceID);
        if (bnrManager != null) {
            bnrManager.onReadyRestore(eulaOrTheme);
        } else {
            Log.e(TAG, "startSystemRestore BnR Manager NULL !!!!");
        }

    }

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
    public void sendEULAFinishMessage(String deviceID) {
        // The EULA completion goes to the connection manager first. The account user data is sent
        // afterwards.
        mWearableConnectionManager.handleEulaCompleted(deviceID);
        SamsungAccountController accController = SamsungAccountController.getInstance();
        accController.sendUserData(deviceID);
    }

    public boolean getIsRestoreEulaPassNeededDevice(String deviceID) {
        Log.e(TAG, "getIsRestoreEulaPassNeededDevice deviceID:" + deviceID);
        // Always false for every device.
        return false;
    }

    public String getWappListPackageName(String deviceID, final String className) throws IOException {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.i(TAG, "getWappListPackageName() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        String str = setupMgr.getWappListPackageName(className);
        // Falls back to the stored default class name, and to "" when none is stored. The fallback
        // therefore never returns null.
        if (str == null) {
            android.content.SharedPreferences pref = getSharedPreferences("bnr_deviceinfo", MODE_PRIVATE);
            str = pref.getString("DEFAULT_PD_CLASSNAME", "");
        }
        return str;

    }

    public String getDefaultPDClassName() {
        android.content.SharedPreferences pref = getSharedPreferences("bnr_deviceinfo", MODE_PRIVATE);
        // Unlike getWappListPackageName, this returns null when no default is stored.
        return pref.getString("DEFAULT_PD_CLASSNAME", null);
    }

    public String getDefaultClockPkgName(String str) {
        SharedPreferences pref = getSharedPreferences("bnr_deviceinfo", MODE_PRIVATE);
        return pref.getString("DEFAULT_CLOCK_PKGNAME", null);
    }

    public byte[] startGetImageByteArray(String deviceID, String imageName) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.i(TAG, "getWappListPackageName() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        return setupMgr.getImageByteArray(imageName);
    }

    public byte[] getImageData(String deviceID, String strName, String suffix) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.i(TAG, "getImageData setupmgr = " + setupMgr + ", deviceID = " + deviceID);


        // "Widget" is matched without regard to case. A null suffix throws here.
        if (suffix.equalsIgnoreCase("Widget")) {
            return setupMgr.getWidgetImageByteArray(strName);
        }

        return setupMgr.getImageByteArray(strName, suffix);
    }
    public boolean isConnecting() {

        Log.i(TAG, "isConnecting()");

        // Returns true as soon as any socket is marked as connecting. A null manager, a null map,
        // an empty map or an exception during iteration all end in false.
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

    public boolean isConnected(String BTAddress) {
        // Null or empty addresses return false without asking the connection manager.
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
    private SACallRejectTemplateProvider mCallRejectTemplateProvider;

    // value 2: call reject templates, value 1: text templates
    public ArrayList<String> getTextinputNames(String deviceId, int value) {
        // A new provider is created and queried on each call, and templateCursor is replaced each
        // time. Rows come newest first ("time DESC").
        if (value == 2) {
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

        boolean isDefaultTexts = StatusUtils.isSupportFeatureWearable(mDeviceId, "support.texttemplate.default.vp1");
        Log.i(TAG, "call_reject : isCallRejectSupported" + BandInfoManager.getInstance().isSupported(mDeviceId, 12));

        String[] units;

        // Any value other than 2 reads from the text template provider, but only value 1 chooses
        // between the templates_b3 arrays. Every other value uses templates_wc_new.
        if(value == 1) {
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
            // The loop runs by getCount() rather than by checking moveToNext(). It depends on the
            // cursor starting at the first row.
            templateCursor.moveToFirst();
            int tempCount = templateCursor.getCount();
            Log.i(TAG, "templateCursor.getCount() " + templateCursor.getCount());
            for (int i = 0; i < tempCount; i++) {
                // Column 2 holds an index into the units array.
                int tempGetIntVal = templateCursor.getInt(2);

                // With the default-text feature, the stored indexes are shifted: 5 for call
                // reject, 12 for text templates. For example, a stored 14 in a text template
                // becomes units[2].
                if(isDefaultTexts){
                    if(value == 2){
                        tempGetIntVal = tempGetIntVal - 5;
                    }else {
                        tempGetIntVal = tempGetIntVal - 12;
                    }
                }

                Log.i(TAG, "tempGetIntVal " + tempGetIntVal);
                // An index that is negative or past the end of units after the shift is treated as
                // user-written text, so column 1's stored string is used instead.
                if ((units != null) && (tempGetIntVal >= 0) && (tempGetIntVal < units.length)) {
                    String emoji = "emoticon_smile";
                    // The "emoticon_smile" entry is replaced by a single emoji character rather
                    // than shown as its resource text.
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

    public void setCallRejectOnOff(String deviceID,boolean status) {
        Log.i(TAG,"saveSwitchButtonStatus() :" + status);
        SharedPreferences pref = mContext.getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("switch", status);
        // apply() writes asynchronously, so this call does not wait for the preference to reach
        // disk.
        editor.apply();
        Log.i(TAG, "saveSwitchButtonStatus() completed");
        sendCallRejectSwitchStatusToWMS(status);
        return;
    }

    public boolean getCallRejectOnOff(String deviceId) {
        SharedPreferences pref = mContext.getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Defaults to false when the switch has never been saved.
        boolean status = pref.getBoolean("switch", false);
        Log.i(TAG, "getSwitchButtonStatus() :" + status);
        return status;
    }

    public void sendCallRejectSwitchStatusToWMS(boolean status) {
        // The preference is saved before this check, so the switch state is stored even when the
        // connected device type is not 220 and nothing is sent.
        if(getDeviceTypeInt(getConnectedDeviceId()) == 220) {
            final byte[] _data = SAMessageDataPacketConstructor.constructCallRejectStatusPacketInfo(status);
            Log.i(TAG, "sendCallRejectSwitchStatusToWMS " + status);
            sendMessageFromQuickMessage(_data);
        }

    }


    public String getEmijoByUnicode() {
        // The code point is above 0xFFFF, so Character.toChars returns a surrogate pair and the
        // resulting string has length 2.
        return new String(Character.toChars(0x1F603));
    }

    public String getTextinputString(String deviceId, String strName, int value) {

        String tmpStrName = strName;

        if (value == 2) {
            mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            templateCursor = mCallRejectTemplateProvider.query(null,
                    SACallRejectTemplateProvider.PROJECTION, null,
                    null, "time DESC");
            // The template is only created when the provider query returns a cursor. The return
            // value is always null.
            if (templateCursor != null) {
                mCallRejectTemplateProvider.createTemplate(tmpStrName);
            }
        } else {
            mSATextTemplateProvider = new SATextTemplateProvider(this);
            templateCursor = mSATextTemplateProvider.query(null,
                    SATextTemplateProvider.PROJECTION, null,
                    null, "time DESC");
            // Only text templates map "emoticon_smile" to the emoji character. Call reject
            // templates store the name as given.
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

    public String getTextinputStringCheckedValue(String deviceId, String strName, int value, int checkedValue) {
        String tmpStrName = strName;

        if (value == 2) {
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
            // Same emoji mapping as getTextinputString, but checkedValue is stored with the
            // template.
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

    public int getTextupdateCount(String deviceID, final int requestFrom) {
        if (requestFrom == 2) {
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
        // A null cursor counts as zero templates.
        if (templateCursor != null)
            count = templateCursor.getCount();
        return count;
    }

    public int getTextinputCheckedIndex(String deviceID, int index, int requestFrom) {
        int checkedIndex = 0;
        if (requestFrom == 2) {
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
            // The index must be a valid row position. Column 2 of that row is returned, and 0 is
            // returned when the query gives no cursor.
            templateCursor.moveToPosition(index);
            checkedIndex = templateCursor.getInt(2);
        }
        return checkedIndex;
    }

}
