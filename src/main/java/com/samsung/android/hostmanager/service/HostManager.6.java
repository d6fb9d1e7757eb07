package com.samsung.android.hostmanager.service;

import android.app.Service;
import android.content.Context;
import android.database.Cursor;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import com.samsung.android.common.SettingManager;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.aidl.BatteryCardBatteryInformation;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.aidl.WearableBatteryUsageInfo;
import com.samsung.android.hostmanager.aidl.WearableConnectInfo;
import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.hostmanager.bandalarm.BandAlarmManager;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.log.LongLifeLogger;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.notification.NotificationManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.suota.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.hostmanager.textinput.datamodel.SACallRejectJSonTableModel;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.providers.notification.util.NotiIconDebugUtil;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultReceiver {

    private static final String TAG = HostManager.class.getSimpleName();

    public int count = 0;

    private IUHostManager mIUHostManager;

    private Context mContext;

    private IWConnectionManager mWearableConnectionManager;

    private HMSetupHandler mHMSetupHandler;

    private SACallRejectTemplateProvider mCallRejectTemplateProvider;
    private SATextTemplateProvider mSATextTemplateProvider;
    private Cursor templateCursor;
    private TelephonyManager mTelephonyManager;

    public void updateQuickMessagesDbNewLocale(final int type) {
        Log.i(TAG, "updateQuickMessagesDbNewLocale() since locale has been changed,");
        // Type 2 selects the call-reject provider and any other value the quick-message provider.
        // The same split decides the index offset and which update call runs below, so every
        // branch must agree on it.
        if (type == 2) {
            mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
            templateCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "time DESC");
        } else {
            mSATextTemplateProvider = new SATextTemplateProvider(this);
            templateCursor = mSATextTemplateProvider.query(null, SATextTemplateProvider.PROJECTION, null, null, "time DESC");
        }

        final String mDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        Log.v(TAG, "createTextTemplateTable : mDeviceId" + mDeviceId);
        boolean isCallRejectSupported = StatusUtils.isSupportFeatureWearable(mDeviceId, "support.texttemplate.default.vp1");
        Log.i(TAG, "call_reject : isCallRejectSupported" + BandInfoManager.getInstance().isSupported(mDeviceId, 12));
        String[] templateArray = null;

        // Only type 1 looks at the feature flag when choosing an array. Every other type,
        // including 2, always uses templates_wc_new.
        if (type == 1) {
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
            // A new query is positioned before the first row, so this move is needed before
            // getInt. When the cursor is empty, the count is 0 and the loop never runs.
            templateCursor.moveToFirst();
            int count = templateCursor.getCount();
            Log.i(TAG, "templateCursor.getCount() " +templateCursor.getCount());
            for (int i=0;i<count;i++) {
                int templateCursorIntVal = templateCursor.getInt(2);
                // A stored column-2 value is shifted down to an index into templateArray only when
                // the wearable supports "support.texttemplate.default.vp1": by 5 for type 2 and by
                // 12 otherwise. For example, with type 1 a stored 14 becomes index 2. Without that
                // support the stored value is used as the index directly.
                if (isCallRejectSupported == true) {
                    if(type == 2){
                        templateCursorIntVal -= 5;
                    } else {
                        templateCursorIntVal -= 12;
                    }
                }
                Log.i(TAG, "templateCursorIntVal " +templateCursorIntVal);
                // A row whose shifted value falls outside templateArray, including a negative one,
                // is not translated. It is rewritten with its current body from column 1, so every
                // row gets an update call either way.
                if(templateArray != null && templateCursorIntVal >= 0 && templateCursorIntVal < templateArray.length ) {
                    // The "emoticon_smile" entry is a marker, not display text. It is swapped for
                    // the string from getEmijoByUnicode() before being stored.
                    if(TextUtils.equals("emoticon_smile", templateArray[templateCursorIntVal])) {
                        if (type == 2) {
                            // The unshifted column-2 value is passed back, so the stored key of
                            // the row stays the same and only the text changes.
                            mCallRejectTemplateProvider.updateTemplateLocaleChanged(templateCursor, i, getEmijoByUnicode(), templateCursor.getInt(2));
                        } else {
                            mSATextTemplateProvider.updateTemplateLocaleChanged(templateCursor, i, getEmijoByUnicode(), templateCursor.getInt(2));
                        }
                    } else {
                        if (type == 2) {
                            mCallRejectTemplateProvider.updateTemplateLocaleChanged(templateCursor, i, templateArray[templateCursorIntVal], templateCursor.getInt(2));
                        } else {
                            mSATextTemplateProvider.updateTemplateLocaleChanged(templateCursor, i, templateArray[templateCursorIntVal], templateCursor.getInt(2));
                        }
                    }
                } else {
                    String text = templateCursor.getString(1);
                    if (type == 2) {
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
     * Each call builds a new provider and re-queries in "time DESC" order. The index is therefore
     * a position among the newest-first rows at the time of the call.
     */
    public void getTextinputDelete(final String account,final int index,int type) {
        if (type == 2) {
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
        
        if (type == 2) {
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

    /**
     * Returns null when the query gives no cursor. Otherwise it returns column 1 of the row at the
     * given newest-first position.
     */
    public String getTextinputBody(final String account,int index, int type){
 
        String body = null;
        if (type == 2) {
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
   public void sendMessageListToWMS(String deviceId) {
        Log.i(TAG, "sendMessageListToWMS()");

        mCallRejectTemplateProvider = new SACallRejectTemplateProvider(this);
        Cursor callRejectMessageCursor = mCallRejectTemplateProvider.query(null, SACallRejectTemplateProvider.PROJECTION, null, null, "time DESC");
        // Each early return releases whatever was already opened: a null first cursor means the
        // second is never queried, and a null second cursor closes the first. Past this point, the
        // finally block owns closing both cursors.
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

        // Both lists are fully built before any packet is sent. A JSONException in either loop
        // therefore means nothing is sent at all.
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
            // The general cursor is also read through SACallRejectJSonTableModel, so both tables
            // are expected to expose a "body" field per row.
            mGeneralJsonArray = new SACallRejectJSonTableModel(generalMessageCursor).getJSONArray();
            Log.i(TAG, " QUICK_MESSAGE :: JSON Size = " + mGeneralJsonArray.length());

            ArrayList<String> mNotificationListQuickMessages = new ArrayList<String>(mGeneralJsonArray.length());
            for (int i = 0; i < mGeneralJsonArray.length(); i++) {
                mNotificationListQuickMessages.add(mGeneralJsonArray.getJSONObject(i).getString("body"));
                Log.i(TAG, " QUICK_MESSAGE :: ITEM = " + i + " = " + mNotificationListQuickMessages.get(i));
            }

            // Only device types 370 and 220 get anything sent. For any other type, both lists are
            // built and then dropped.
            if(getDeviceTypeInt(getConnectedDeviceId()) == 370) {
                Log.i(TAG, " QUICK_MESSAGE  :: quickMessageList Size = " + mNotificationListQuickMessages.size());
                byte [] messageData =  SAMessageDataPacketConstructor.constructQuickMessagePacketSetInfo(mNotificationListQuickMessages);
                sendMessageFromQuickMessage(messageData);
            } else if (getDeviceTypeInt(getConnectedDeviceId()) == 220) {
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

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        DLog.w(TAG, "run filedump from dumpstate");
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

        // This runs outside the try, so the base dump still happens when any section above throws.
        // A throw does skip all later sections, though.
        super.dump(fd, writer, args);
    }

    private void generateLongLifeLog() {
        LongLifeLogger.generateLongLifeLog(mContext);
    }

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

            String str = null;
            // The log file is copied line by line into the dump. If the file is missing or
            // unreadable, the exception is caught and nothing follows the "[GearLog with CM]"
            // header.
            while ((str = br.readLine()) != null) {
                writer.println(str);
            }
            writer.println("");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Each stream in the chain is closed on its own, so a failed close does not stop the
            // other closes.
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

    public boolean getWearableInfo(String deviceId) {
        // Returns false both when connected type 2 applies and when no ICHostManager instance
        // exists, even though only the first case is logged.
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

    public void sendTimeDetailsToBand(boolean isFromPhoneStateListener) {
        int type = getDeviceTypeInt(getConnectedDeviceId());
        boolean IsNetworkRoaming = false;
        // Until registerPhoneStateListener has set the telephony manager, roaming is reported as
        // false.
        if(mTelephonyManager != null) {
            IsNetworkRoaming = mTelephonyManager.isNetworkRoaming();
        }
        ((WearableConnectionManager)mWearableConnectionManager).sendTimeDetailsToBand(IsNetworkRoaming,isFromPhoneStateListener,type);
    }

    private void registerPhoneStateListener() {
        Log.i(TAG, "registerPhoneStateListener");
        mTelephonyManager  = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Only service-state changes are delivered to mPhoneStateListener.
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
    }

    public boolean getWearableInfo() {
        String connectedDeviceId = getConnectedWearableDeviceID();
        Log.i(TAG, "getWearableInfo() - connectedDeviceId: " + connectedDeviceId);
        // With no connected wearable id, nothing is sent and false is returned.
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
     * Returns null when the device is not supported or no manager exists. The setup handler is
     * attached as the listener on every call.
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
}
