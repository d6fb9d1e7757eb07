package com.samsung.android.hostmanager.service;

import android.app.Service;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.message.MsgUtil;
import com.samsung.android.hostmanager.message.modules.Watchfaces;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.hostmanager.suota.FOTAIntentServiceResultReceiver;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import org.json.JSONObject;

/**
 * Service through which setup lists are read and changed per device. Each call looks up the
 * device's SetupManager by id, and most getters return an empty list when there is none.
 */
public class HostManager extends Service implements FOTAIntentServiceResultReceiver.ResultReceiver {
    private final static String TAG = HostManager.class.getSimpleName();

    public void startRecoveryClocksSetupList(String deviceID) {
        Log.i(TAG, "startRecoveryClocksSetupList() - deviceID : " + deviceID);
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        if (setupMgr == null) {
            return;
        }

        String  filePath = setupMgr.getDataFullPath() + "clocklist.xml";
        File file = new File(filePath);

        // A missing file and a zero-length file are both treated as "no local list": the empty
        // file is deleted and the list is requested from the device instead. Only a non-empty file
        // is loaded locally.
        if ((file.exists() == false) || (file.length() == 0))  {
            if (file.exists() == false) {
                Log.e(TAG, "clocklist.xml does not exist!!!");
            } else if (file.length() == 0 ){
                Log.e(TAG, "clocklist.xml length is 0!!!");
                file.delete();
            }
            Log.e(TAG, "send mgr_clockslist_req!!!");
            // The request goes out through the not-secure send path; the local file is not touched
            // again here, so a later call repeats the request until a non-empty file exists.
            JSONObject json_mgr_clots_req = MsgUtil.toJSON(Watchfaces.MGR_CLOCKSLIST_REQ, deviceID);
            JSONSender.getInstance().sendNotSecureMessage(json_mgr_clots_req.toString());
        } else {
            setupMgr.getDeviceSetup().setSetupDataFromFile("clocklist.xml");
        }
    }

    public void startSetSettingsSetup(String deviceID, String tag, String value) {
        Log.i(TAG, "deviceID : " + deviceID + " , tag : " + tag + " , value : "+ value);

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        boolean IsSmartRelayOn = false;

        Log.i(TAG, "startSetSettingsSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

        if (setupMgr != null) {
            // The local setup is updated before the change is requested for the device, so the
            // setup manager already holds the new value when the request goes out.
            setupMgr.setChangedSettingsSetup(tag, value);
            requestChangeSettings(deviceID, tag, value);

            Log.i(TAG, "mSetupManager is not null");

            SettingsSetup settingSetup = setupMgr.getSettingsSetup();
            if (settingSetup != null) {
                Log.i(TAG, "settingSetup is not null");
                // Read after the change above was applied, so the logged value reflects the setup
                // as it stands after this call.
                IsSmartRelayOn = settingSetup.getSmart();
            }
        }
        Log.i(TAG, "smart relay value = " + IsSmartRelayOn );
    }

    /**
     * Returns the widget list of the device, refilling the setup data when it is missing.
     *
     * @param deviceID id of the device
     * @return the widget list, empty when the device has no setup manager
     */
    public ArrayList<MyWidgetsSetup> getMyWidgetsSetup(String deviceID) {
        ArrayList<MyWidgetsSetup> myWidgetsList = null;
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.i(TAG, "getMyWidgetsSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

        if (setupMgr == null) {
            return new ArrayList<MyWidgetsSetup>();
        }
        myWidgetsList = setupMgr.getMyWidgetsSetupList();
        // A missing device setup triggers the full refill. Otherwise only index 12 is refilled,
        // and only when the widget list is null or empty.
        if (setupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            // Runs manageSetupInfo for every index from 2 through 13 in ascending order; index 1
            // is always skipped.
            for (int i = 1; i < 14; i++) {
                if ( i != 1) {
                    setupMgr.manageSetupInfo(i);
                }
            }
            Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
        } else {
            if(myWidgetsList == null || myWidgetsList.size() < 1) {
                Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill. myappslist = " + myWidgetsList);
                setupMgr.manageSetupInfo(12);
                Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. myappslist = " + myWidgetsList + ((myWidgetsList != null)?("mywidgetslist size is " + myWidgetsList.size()):("myappslist is Null !!")));
            }
        }

        // Read again rather than returning the earlier reference, so the caller gets whatever list
        // the refill left in the setup manager and not the one taken before it.
        myWidgetsList = setupMgr.getMyWidgetsSetupList();
        return myWidgetsList;
    }

    public ArrayList<WidgetOrderList> getMyWidgetOrder(String deviceID) {
        ArrayList<WidgetOrderList> myWidgetOrderList = null;
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.i(TAG, "getMyWidgetOrder() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);
        if (setupMgr == null) {
            return new ArrayList<WidgetOrderList>();
        }
        // Runs before the read so that every call returns the order as reloaded by index 13 rather
        // than a cached list.
        startManageSetupInfo(13, deviceID);
        myWidgetOrderList = setupMgr.getWidgetOrderList();

        return myWidgetOrderList;
    }

    /**
     * Returns the quick settings list of the device, refilling the setup data when it is missing.
     *
     * @param deviceID id of the device
     * @return the quick settings list, empty when the device has no setup manager
     */
    public ArrayList<QuickSettingsSetup> getQuickSettingsSetup(String deviceID) {
        ArrayList<QuickSettingsSetup> myQuickSettingsList = null;
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.i(TAG, "getMyWidgetsSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

        if (setupMgr == null) {
            return new ArrayList<QuickSettingsSetup>();
        }

        myQuickSettingsList = setupMgr.getQuickSettingsSetupList();

        // Same rule as the widget getter, except the single-list refill uses index 15.
        if (setupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for (int i = 1; i < 14; i++) {
                if ( i != 1) {
                    setupMgr.manageSetupInfo(i);
                }
            }
            Log.e(TAG, "startGetMyWidgetsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
        } else {
            if(myQuickSettingsList == null || myQuickSettingsList.size() < 1) {
                Log.e(TAG, "startGetQuicksettingsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill. myappslist = " + myQuickSettingsList);
                setupMgr.manageSetupInfo(15);
                Log.e(TAG, "startGetQuicksettingsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. myappslist = " + myQuickSettingsList + ((myQuickSettingsList != null)?("mywidgetslist size is " + myQuickSettingsList.size()):("myappslist is Null !!")));
            }
        }
        // Read again after any refill so the result reflects what the setup manager holds now, not
        // the reference taken before the refill.
        myQuickSettingsList = setupMgr.getQuickSettingsSetupList();
        return myQuickSettingsList;
    }

    public ArrayList<QuickSettingsOrderList> getQuickSettingsListOrder(String deviceID) {
        ArrayList<QuickSettingsOrderList> myQuickSettingsList = null;
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.i(TAG, "getQuickSettingsOrder() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);
        if (setupMgr == null) {
            return new ArrayList<QuickSettingsOrderList>();
        }

        // Runs before the read so that every call returns the order as reloaded by index 16.
        startManageSetupInfo(16, deviceID);
        myQuickSettingsList = setupMgr.getQuickSettingsOrderList();

        return myQuickSettingsList;
    }

    public ArrayList<MyAppsSetup> startGetMyAppsSetup(String deviceID) {
        ArrayList<MyAppsSetup> myAppsList = null;
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.i(TAG, "startGetMyAppsSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

        if (setupMgr == null) {
            return new ArrayList<MyAppsSetup>();
        }

        myAppsList = setupMgr.getMyAppsSetupList();

        // Same rule as the widget getter, except the single-list refill uses index 2.
        if (setupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for (int i = 1; i < 14; i++) {
                if ( i != 1) {
                    setupMgr.manageSetupInfo(i);
                }
            }
            Log.e(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
        }else {
            if(myAppsList == null || myAppsList.size() < 1) {
                Log.e(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill. myappslist = " + myAppsList);
                setupMgr.manageSetupInfo(2);
                Log.e(TAG, "startGetMyAppsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. myappslist = " + myAppsList + ((myAppsList != null)?("myappslist size is " + myAppsList.size()):("myappslist is Null !!")));
            }
        }
        // Read again after any refill so the caller gets the list as the refill left it rather
        // than the earlier reference.
        myAppsList = setupMgr.getMyAppsSetupList();
        return myAppsList;
    }

    public ArrayList<FontsSetup> startGetFontsSetup(String deviceID) {
        ArrayList<FontsSetup> fontsList = null;
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.i(TAG, "startGetFontsSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

        // Unlike the apps and widget getters, no single-list refill runs here; when the device
        // setup exists, the font list is returned as held.
        if (setupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetFontsSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for (int i = 1; i < 14; i++) {
                if ( i != 1) {
                    setupMgr.manageSetupInfo(i);
                }
            }
            Log.e(TAG, "startGetFontsSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
        }
        fontsList = setupMgr.getFontsSetupList();
        return fontsList;
    }

    public ArrayList<TTSSetup> startGetTTSSetup(String deviceID) {
        ArrayList<TTSSetup> ttsList = null;
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.i(TAG, "startGetTTSSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

        if (setupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetTTSSetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for (int i = 1; i < 14; i++) {
                if ( i != 1) {
                    setupMgr.manageSetupInfo(i);
                }
            }
            Log.e(TAG, "startGetTTSSetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
        }
        ttsList = setupMgr.getTTSSetupList();
        return ttsList;
    }

    public ArrayList<IMESetup> startGetIMESetup(String deviceID) {
        ArrayList<IMESetup> imeList = null;
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.i(TAG, "startGetIMESetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

        if (setupMgr.getDeviceSetup() == null) {
            Log.e(TAG, "startGetIMESetup() setupmgr.getDeviceSetup() is Null!. start Re-fill DeviceSetup data....");
            for (int i = 1; i < 14; i++) {
                if ( i != 1) {
                    setupMgr.manageSetupInfo(i);
                }
            }
            Log.e(TAG, "startGetIMESetup() setupmgr.getDeviceSetup() is Null!. end Re-fill Done. setupmgr.getDeviceSetup() is " + setupMgr.getDeviceSetup());
        }
        imeList = setupMgr.getIMESetupList();
        return imeList;
    }

    public ArrayList<AppsOrderSetup> startGetAppsOrderSetup(String deviceID) {
        ArrayList<AppsOrderSetup> myAppsOrderList = null;
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.i(TAG, "startGetAppsOrderSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

        // Runs before the read so that the order list reflects index 7 at the time of the call.
        startManageSetupInfo(7, deviceID);
        myAppsOrderList = setupMgr.getAppsOrderSetupList();

        return myAppsOrderList;
    }

    public void startSetClocksSetup(String deviceID, ArrayList<ClocksSetup> clocksSetupList, String idleClockPkgName) {
        Log.i(TAG, "startSetClocksSetup() - deviceID : " + deviceID  + " / idleClockPkgName : " + idleClockPkgName);
        Log.i(TAG, "startSetClocksSetup clocksSetupList:" + clocksSetupList);

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        if(setupMgr != null) {
            // The in-memory clocks are changed first; if writing the XML then fails, the exception
            // is only printed and the in-memory change stays.
            setupMgr.setChangedClockSetup(clocksSetupList);

            try {
                // This is the same clocklist.xml that startRecoveryClocksSetupList loads, so a
                // failed write leaves the old file to be used on recovery.
                ClockUtils.writeClocksListXML(setupMgr.getDataFullPath()+"clocklist.xml", clocksSetupList);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerException e) {
                e.printStackTrace();
            }
        }else{
            Log.e(TAG, "setupMgr is null!!!");
        }
    }

    public void startSetClocksOrderSetup(String deviceID, ArrayList<ClocksOrderSetup> clocksOrderList) {
        Log.i(TAG, "startSetClocksOrderSetup() - deviceID : " + deviceID );

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        if(setupMgr != null) {
            setupMgr.setChangedClocksOrderSetup(clocksOrderList);

            try {
                // Saved from the order just set; an exception is only printed and the in-memory
                // order stays changed.
                setupMgr.saveClocksOrderXML();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Log.e(TAG, "setupMgr is null!!!");
        }
    }


    public void getClockDateString(String deviceID) {
        Log.i(TAG, "HostManager Side getClockDateString(From App)");
    }

    public void startSetMyAppsSetup(String deviceID, ArrayList<MyAppsSetup> myAppsList) {
        Log.i(TAG, "startSetMyAppsSetup() HostManager Side myAppsList(From App) deviceID = " +  deviceID);
        // A null device id or a null or empty list returns without changing anything, so an empty
        // list can never clear the stored apps.
        if ((deviceID != null) && (myAppsList != null) && (myAppsList.size() >= 1)) {
            Log.i(TAG, "startSetMyAppsSetup() HostManager Side myAppsList(From App) size = " + myAppsList.size() + ", deviceID = " +  deviceID);
        } else {
            Log.e(TAG, "startSetMyAppsSetup() didn't run. returned!!");
            return;
        }


        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.i(TAG, "startSetMyAppsSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);
        try {
            // Set before saving so the XML is written from the changed list; an exception in
            // either step is only printed.
            setupMgr.setChangedMyAppSetup(myAppsList);
            Log.i(TAG, "wapplist.xml is generated : " + setupMgr.saveMyAppsXML());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void startSetAppsOrderSetup(String deviceID, ArrayList<AppsOrderSetup> myAppsOrderList) {
        Log.i(TAG, "startSetAppsOrderSetup() HostManager Side myAppsOrderList(From App) deviceID = " +  deviceID);

        // A null device id or a null or empty order list returns without saving anything.
        if ((deviceID != null) && (myAppsOrderList != null) && (myAppsOrderList.size() >= 1)) {
            Log.i(TAG, "startSetAppsOrderSetup() HostManager Side myAppsOrderList(From App) size = " + myAppsOrderList.size() + ", deviceID = " +  deviceID);
        } else {
            Log.e(TAG, "startSetAppsOrderSetup() didn't run. returned!!");
            return;
        }


        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.i(TAG, "startSetAppsOrderSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);
        try {
            // Set before saving so apps_order.xml is written from the changed list; an exception
            // is only printed.
            setupMgr.setChangedAppsOrderSetup(myAppsOrderList);
            Log.i(TAG, "apps_order.xml is generated : " + setupMgr.saveAppsOrderXML());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void startOrderMyAppsSetupData(String deviceID, boolean isSortByRecentsEnabled) {
        Log.i(TAG, "startOrderMyAppsSetupData() HostManager Side (From App) deviceID = " +  deviceID);

        try {
            Log.i(TAG, "changed the order in wapplist.xml : ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSetWidgetsOrderSetup(String deviceID, ArrayList<WidgetOrderList> myWidgetOrderList) {
        Log.i(TAG, "startSetWidgetsOrderSetup() HostManager Side startSetWidgetsOrderSetup(From App) deviceID = " +  deviceID);

        // A null device id or a null or empty order list returns early, and nothing is saved or
        // sent.
        if ((deviceID != null) && (myWidgetOrderList != null) && (myWidgetOrderList.size() >= 1)) {
            Log.i(TAG, "startSetWidgetsOrderSetup() HostManager Side myWidgetOrderList(From App) size = " + myWidgetOrderList.size() + ", deviceID = " +  deviceID);
        } else {
            Log.e(TAG, "startSetWidgetsOrderSetup() didn't run. returned!!");
            return;
        }


        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.i(TAG, "startSetAppsOrderSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);
        try {

            // Saved before sending, so the packet is built from the stored order.
            setupMgr.setChangedWidgetsOrderSetup(myWidgetOrderList);
            Log.i(TAG, "apps_order.xml is generated : " + setupMgr.saveWidgetsOrderXML());

            // The packet is built from getMyWidgetOrder, which runs startManageSetupInfo(13)
            // again, so it carries the order as reloaded after saving, not the caller's list
            // directly.
            sendMessageFromWidgets(SAMessageDataPacketConstructor.constructWidgetPacketSetInfo(getMyWidgetOrder(deviceID)));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startQuickSettingsOrderSetup(String deviceID, ArrayList<QuickSettingsOrderList> quickSettingsOrderList) {
        // Callers without a message id send with id 1.
        startQuickSettingsOrderSetup(deviceID,quickSettingsOrderList,1);
    }

    public void startQuickSettingsOrderSetup(String deviceID, ArrayList<QuickSettingsOrderList> quickSettingsOrderList,int messageID) {
        Log.i(TAG, "startQuickSettingsOrderSetup() HostManager Side startQuickSettingsOrderSetup(From App) deviceID = " +  deviceID+" messageID = "+messageID);
        // A null device id or a null or empty order list returns early, and nothing is saved or
        // sent.
        if ((deviceID != null) && (quickSettingsOrderList != null) && (quickSettingsOrderList.size() >= 1)) {
            Log.i(TAG, "startQuickSettingsOrderSetup() HostManager Side quickSettingsOrderList(From App) size = " + quickSettingsOrderList.size() + ", deviceID = " +  deviceID);
        } else {
            Log.e(TAG, "startQuickSettingsOrderSetup() didn't run. returned!!");
            return;
        }

        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);
        Log.i(TAG, "startQuickSettingsOrderSetup() setupmgr = " + setupMgr + ", deviceID = " + deviceID);
        try {

            setupMgr.setChangedQuickSettingsOrderSetup(quickSettingsOrderList);
            Log.i(TAG, "apps_order.xml is generated : " + setupMgr.saveQuickSettingsOrderXML());

            // Like the widget path, the packet is built from getQuickSettingsListOrder, which runs
            // startManageSetupInfo(16) before reading, so it carries the order as reloaded after
            // the save.
            sendMessageFromQS(SAMessageDataPacketConstructor.constructQuickSettingsPacketSetInfo(getQuickSettingsListOrder(deviceID),messageID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSetFontsSetup(String deviceID, ArrayList<FontsSetup> fontsList) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.i(TAG, "startSetFontsSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

        try {
            // The list is applied in memory before the XML is written; the font lookup below only
            // runs when saving reported success.
            setupMgr.setChangedFontSetup(fontsList);
            boolean result = setupMgr.saveFontXML();
            Log.i(TAG, "startSetFontsSetup() fontlist.xml is generated : " + result);

            if(result)
            {
                ArrayList<FontsSetup> resultForToast = null;
                String idleFontFamilyName = null;
                resultForToast = setupMgr.getFontsSetupList();
                // Picks the first non-null font whose shown state is set; it stays null when no
                // font is shown.
                for(FontsSetup fontSetup : resultForToast){
                    if((fontSetup != null) && fontSetup.getShownState())
                    {
                        idleFontFamilyName = fontSetup.getFamilyName();
                        break;
                    }
                }
                Log.i(TAG, "startSetFontsSetup() idleFontFamilyname is " + idleFontFamilyName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSetTTSSetup(String deviceID, ArrayList<TTSSetup> ttsList) {
        SetupManager setupMgr = ManagerUtils.getSetupMgr(deviceID);

        Log.i(TAG, "startSetTTSSetup() setupmgr = " + setupMgr + ", deviceID = " +  deviceID);

        try {
            // Applied in memory before the XML is written; an exception in either step is only
            // printed.
            setupMgr.setChangedTTSSetup(ttsList);
            Log.i(TAG, "startSetTTSSetup() ttslist.xml is generated : " + setupMgr.saveTTSXML());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
