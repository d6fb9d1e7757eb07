/*
 * Gives per-device access to the setup lists held by one DeviceSetup. Load, save and edit methods
 * go through deviceSetup(), which creates the DeviceSetup on first use with the data folder
 * computed at that moment. The plain getters read the field directly and return null until then.
 * Edit helpers (shown clock, hidden apps, app order, settings) change the live in-memory lists and
 * then save the affected file through DeviceSetup.saveToFile. It also reads and writes raw files
 * such as setting strings and images in the same folder.
 */
package com.samsung.android.hostmanager.setup;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AppsOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksOrderSetup;
import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.aidl.HideAppsSetup;
import com.samsung.android.hostmanager.aidl.IMESetup;
import com.samsung.android.hostmanager.aidl.MyAppsSetup;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.aidl.SettingsSetup;
import com.samsung.android.hostmanager.aidl.TTSSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.manager.ISetupManager;
import com.samsung.android.hostmanager.status.StatusUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.WidgetUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

/**
 * Setup data of one wearable, kept in the device data folder (the encrypted files directory,
 * then the device type). manageSetupInfo loads one kind of list from its file; getDeviceSetup
 * stays null until the first list is loaded or set.
 */
public abstract class SetupManager implements ISetupManager {
    private static final String TAG = "SetupManager";

    /**
     * Info type codes that manageSetupInfo switches on. The values are not contiguous, and any
     * other code loads nothing.
     */
    public static final int SETUP_INFO_MYAPPS = 2;
    public static final int SETUP_INFO_FONTS = 3;
    public static final int SETUP_INFO_TTS = 4;
    public static final int SETUP_INFO_SETTINGS = 5;
    public static final int SETUP_INFO_CLOCKS = 6;
    public static final int SETUP_INFO_APPS_ORDER = 7;
    public static final int SETUP_INFO_IME = 8;
    public static final int SETUP_INFO_CLOCKS_ORDER = 11;
    public static final int SETUP_INFO_WIDGETS = 12;
    public static final int SETUP_INFO_WIDGETS_ORDER = 13;
    public static final int SETUP_INFO_QUICKSETTINGS = 15;
    public static final int SETUP_INFO_QUICKSETTINGS_ORDER = 16;
    /**
     * The two RESTORED types each reload a list file together with its order file.
     */
    public static final int SETUP_INFO_WIDGETS_RESTORED = 29;
    public static final int SETUP_INFO_QUICKSETTINGS_RESTORED = 30;

    /**
     * Used as the folder name when StatusUtils reports no device type.
     */
    protected final String mDeviceId;
    /**
     * Created once by deviceSetup(), and its path stays fixed after that, even if the device type
     * reported later differs.
     */
    private DeviceSetup mDeviceSetup;

    public SetupManager(String deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * Recomputed on each call as the encryption context's files directory, then the device type
     * (or the device id when the type is null), then a trailing separator. For example, a device
     * type of "T" gives filesDir + "/T/". DeviceSetup relies on that trailing separator when it
     * appends file names.
     */
    @Override
    public String getDataFullPath() {
        Context context = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
        String deviceType = StatusUtils.getDeviceType(mDeviceId);
        String folder = deviceType != null ? deviceType : mDeviceId;
        return context.getFilesDir().getAbsolutePath() + File.separator + folder + File.separator;
    }

    public DeviceSetup getDeviceSetup() {
        return mDeviceSetup;
    }

    /**
     * Synchronized so that concurrent first calls create only one DeviceSetup; getDeviceSetup and
     * the list getters read the field without this lock.
     */
    private synchronized DeviceSetup deviceSetup() {
        if (mDeviceSetup == null) {
            mDeviceSetup = new DeviceSetup(getDataFullPath());
        }
        return mDeviceSetup;
    }

    /**
     * Returns true for every known type even when the file is missing or fails to parse, because
     * setSetupDataFromFile logs errors instead of throwing.
     */
    @Override
    public boolean manageSetupInfo(int infoType) {
        Log.i(TAG, "manageSetupInfo() infoType = " + infoType + ", deviceId = " + mDeviceId);
        switch (infoType) {
            case SETUP_INFO_MYAPPS:
                deviceSetup().setSetupDataFromFile(GlobalConst.XML_WAPPLIST);
                return true;
            case SETUP_INFO_FONTS:
                deviceSetup().setSetupDataFromFile(GlobalConst.XML_FONTLIST);
                return true;
            case SETUP_INFO_TTS:
                deviceSetup().setSetupDataFromFile(GlobalConst.XML_TTSLIST);
                return true;
            case SETUP_INFO_SETTINGS:
                deviceSetup().setSetupDataFromFile(DeviceSetup.XML_SETTINGS);
                return true;
            case SETUP_INFO_CLOCKS:
                deviceSetup().setSetupDataFromFile(GlobalConst.XML_CLOCKLIST);
                return true;
            case SETUP_INFO_APPS_ORDER:
                deviceSetup().setSetupDataFromFile(GlobalConst.XML_APPS_ORDER);
                return true;
            case SETUP_INFO_IME:
                deviceSetup().setSetupDataFromFile(GlobalConst.XML_IMELIST);
                return true;
            case SETUP_INFO_CLOCKS_ORDER:
                deviceSetup().setSetupDataFromFile(GlobalConst.XML_CLOCKS_ORDER);
                return true;
            case SETUP_INFO_WIDGETS:
                deviceSetup().setSetupDataFromFile(GlobalConst.XML_WIDGETLIST);
                return true;
            case SETUP_INFO_WIDGETS_ORDER:
                deviceSetup().setSetupDataFromFile(GlobalConst.XML_WIDGETS_ORDER);
                return true;
            case SETUP_INFO_QUICKSETTINGS:
                deviceSetup().setSetupDataFromFile(GlobalConst.XML_QUICKSETTINGSLIST);
                return true;
            case SETUP_INFO_QUICKSETTINGS_ORDER:
                deviceSetup().setSetupDataFromFile(GlobalConst.XML_QUICKSETTINGS_ORDER);
                return true;
            // The list is loaded before its order file.
            case SETUP_INFO_WIDGETS_RESTORED:
                deviceSetup().setSetupDataFromFile(GlobalConst.XML_WIDGETLIST);
                deviceSetup().setSetupDataFromFile(GlobalConst.XML_WIDGETS_ORDER);
                return true;
            case SETUP_INFO_QUICKSETTINGS_RESTORED:
                deviceSetup().setSetupDataFromFile(GlobalConst.XML_QUICKSETTINGSLIST);
                deviceSetup().setSetupDataFromFile(GlobalConst.XML_QUICKSETTINGS_ORDER);
                return true;
            default:
                Log.d(TAG, "manageSetupInfo() nothing to load for " + infoType);
                return false;
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it are what the matching save
     * method writes.
     */
    public ArrayList<ClocksSetup> getClockSetupList() {
        return mDeviceSetup != null ? mDeviceSetup.mClocksSetupList : null;
    }

    public ArrayList<ClocksOrderSetup> getClockOrderSetupList() {
        return mDeviceSetup != null ? mDeviceSetup.mClocksOrderSetupList : null;
    }

    public ArrayList<MyAppsSetup> getMyAppsSetupList() {
        return mDeviceSetup != null ? mDeviceSetup.mMyAppsSetupList : null;
    }

    public ArrayList<AppsOrderSetup> getAppsOrderSetupList() {
        return mDeviceSetup != null ? mDeviceSetup.mAppsOrderSetupList : null;
    }

    public ArrayList<MyWidgetsSetup> getMyWidgetsSetupList() {
        return mDeviceSetup != null ? mDeviceSetup.mMyWidgetsSetupList : null;
    }

    public ArrayList<WidgetOrderList> getWidgetOrderList() {
        return mDeviceSetup != null ? mDeviceSetup.mWidgetOrderList : null;
    }

    public ArrayList<QuickSettingsSetup> getQuickSettingsSetupList() {
        return mDeviceSetup != null ? mDeviceSetup.mQuickSettingsSetupList : null;
    }

    public ArrayList<QuickSettingsOrderList> getQuickSettingsOrderList() {
        return mDeviceSetup != null ? mDeviceSetup.mQuickSettingsOrderList : null;
    }

    public ArrayList<FontsSetup> getFontsSetupList() {
        return mDeviceSetup != null ? mDeviceSetup.mFontsSetupList : null;
    }

    public ArrayList<TTSSetup> getTTSSetupList() {
        return mDeviceSetup != null ? mDeviceSetup.mTTSSetupList : null;
    }

    public ArrayList<IMESetup> getIMESetupList() {
        return mDeviceSetup != null ? mDeviceSetup.mIMESetupList : null;
    }

    public SettingsSetup getSettingsSetup() {
        return mDeviceSetup != null ? mDeviceSetup.mSettingsSetup : null;
    }

    /**
     * Only the reference is stored; the file changes when the matching save method is called.
     */
    public void setChangedClockSetup(ArrayList<ClocksSetup> list) {
        deviceSetup().mClocksSetupList = list;
    }

    public void setChangedClocksOrderSetup(ArrayList<ClocksOrderSetup> list) {
        deviceSetup().mClocksOrderSetupList = list;
    }

    public void setChangedMyAppSetup(ArrayList<MyAppsSetup> list) {
        deviceSetup().mMyAppsSetupList = list;
    }

    public void setChangedAppsOrderSetup(ArrayList<AppsOrderSetup> list) {
        deviceSetup().mAppsOrderSetupList = list;
    }

    public void setChangedWidgetsSetup(ArrayList<MyWidgetsSetup> list) {
        deviceSetup().mMyWidgetsSetupList = list;
    }

    public void setChangedWidgetsOrderSetup(ArrayList<WidgetOrderList> list) {
        deviceSetup().mWidgetOrderList = list;
    }

    public void setChangedQuickSettingsSetup(ArrayList<QuickSettingsSetup> list) {
        deviceSetup().mQuickSettingsSetupList = list;
    }

    public void setChangedQuickSettingsOrderSetup(ArrayList<QuickSettingsOrderList> list) {
        deviceSetup().mQuickSettingsOrderList = list;
    }

    public void setChangedFontSetup(ArrayList<FontsSetup> list) {
        deviceSetup().mFontsSetupList = list;
    }

    public void setChangedTTSSetup(ArrayList<TTSSetup> list) {
        deviceSetup().mTTSSetupList = list;
    }

    public void setChangedIMESetup(ArrayList<IMESetup> list) {
        deviceSetup().mIMESetupList = list;
    }

    /**
     * Unlike the list setters, this saves settings.xml straight away, and the save result is not
     * returned.
     */
    public void setChangedSettingsSetup(String tag, String value) {
        deviceSetup().mSettingsSetup.setValue(tag, value);
        deviceSetup().saveToFile(DeviceSetup.XML_SETTINGS);
    }

    public boolean saveClocksOrderXML() {
        return deviceSetup().saveToFile(GlobalConst.XML_CLOCKS_ORDER);
    }

    public boolean saveMyAppsXML() {
        return deviceSetup().saveToFile(GlobalConst.XML_WAPPLIST);
    }

    public boolean saveAppsOrderXML() {
        return deviceSetup().saveToFile(GlobalConst.XML_APPS_ORDER);
    }

    /**
     * Although exceptions are declared, saveToFile catches them and reports failure as false.
     */
    public boolean saveWidgetsSetupXML() throws ParserConfigurationException, TransformerException, IOException {
        return deviceSetup().saveToFile(GlobalConst.XML_WIDGETLIST);
    }

    public boolean saveWidgetsOrderXML() throws ParserConfigurationException, TransformerException, IOException {
        return deviceSetup().saveToFile(GlobalConst.XML_WIDGETS_ORDER);
    }

    public boolean saveQuickSettingsSetupXML() throws ParserConfigurationException, TransformerException, IOException {
        return deviceSetup().saveToFile(GlobalConst.XML_QUICKSETTINGSLIST);
    }

    public boolean saveQuickSettingsOrderXML() throws ParserConfigurationException, TransformerException, IOException {
        return deviceSetup().saveToFile(GlobalConst.XML_QUICKSETTINGS_ORDER);
    }

    public boolean saveFontXML() {
        return deviceSetup().saveToFile(GlobalConst.XML_FONTLIST);
    }

    public boolean saveTTSXML() {
        return deviceSetup().saveToFile(GlobalConst.XML_TTSLIST);
    }

    /**
     * Returns the full path of the written IME list file, or null when saving failed.
     */
    public String saveIMEXML() {
        return deviceSetup().saveToFile(GlobalConst.XML_IMELIST) ? getDataFullPath() + GlobalConst.XML_IMELIST : null;
    }

    /**
     * Marks as shown each clock whose package equals packageName and clears all others, so a name
     * that matches none leaves every clock unshown. Before the clock list is loaded, the list is
     * empty and nothing changes.
     */
    public void changeIdleClock(String packageName, boolean save) {
        Log.i(TAG, "changeIdleClock() " + packageName + " save = " + save);
        for (ClocksSetup clock : deviceSetup().mClocksSetupList) {
            clock.setShownState(clock.getPackageName().equals(packageName));
        }
        if (save) {
            deviceSetup().saveToFile(GlobalConst.XML_CLOCKLIST);
        }
    }

    /**
     * An app matches when its package equals the entry's package and the entry's class is either
     * null (all classes of that package) or equal to the app's class. The apps list file is saved
     * even when nothing matched.
     */
    public boolean setHideAppsInMyAppSetupAndXML(ArrayList<HideAppsSetup> hideAppsList) {
        for (HideAppsSetup hideApp : hideAppsList) {
            for (MyAppsSetup app : deviceSetup().mMyAppsSetupList) {
                if (app.getPackageName() != null && app.getPackageName().equals(hideApp.getPackageName())
                        && (hideApp.getClassName() == null || hideApp.getClassName().equals(app.getClassName()))) {
                    app.setHideState(hideApp.getHideState());
                }
            }
        }
        return saveMyAppsXML();
    }

    /**
     * Builds a new order list without entries whose package has any hidden app. Matching is by
     * package only, so one hidden class removes every order entry of that package. The new list
     * replaces the old one and is saved.
     */
    public boolean setHideAppsInMyAppOrderSetupAndXML() {
        ArrayList<AppsOrderSetup> order = new ArrayList<AppsOrderSetup>();
        for (AppsOrderSetup entry : deviceSetup().mAppsOrderSetupList) {
            boolean hidden = false;
            for (MyAppsSetup app : deviceSetup().mMyAppsSetupList) {
                if (app.getHideState() && app.getPackageName() != null && app.getPackageName().equals(entry.getPackageName())) {
                    hidden = true;
                    break;
                }
            }
            if (!hidden) {
                order.add(entry);
            }
        }
        deviceSetup().mAppsOrderSetupList = order;
        return saveAppsOrderXML();
    }

    /**
     * Returns the package of the first app with this class name, or null when none matches or
     * className is null.
     */
    public String getWappListPackageName(String className) throws IOException {
        for (MyAppsSetup app : deviceSetup().mMyAppsSetupList) {
            if (className != null && className.equals(app.getClassName())) {
                return app.getPackageName();
            }
        }
        return null;
    }

    /**
     * Package names in the list's order, one per app; an app with no package gives a null entry.
     */
    public String[] getAppsData() {
        ArrayList<MyAppsSetup> apps = deviceSetup().mMyAppsSetupList;
        String[] packageNames = new String[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            packageNames[i] = apps.get(i).getPackageName();
        }
        return packageNames;
    }

    /**
     * Overwrites the file, creating the folder if needed. Failures are only logged.
     */
    public void writeFileToDeviceDataFolder(String fileName, byte[] data) {
        File file = new File(getDataFullPath() + fileName);
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "writeFileToDeviceDataFolder() " + fileName + " : " + e.getMessage());
        } finally {
            close(out);
        }
    }

    /**
     * The string is stored as UTF-8 bytes.
     */
    public void pushResultFileToHM(String fileName, String data) {
        Log.i(TAG, "pushResultFileToHM() " + fileName);
        writeFileToDeviceDataFolder(fileName, data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Decoded as UTF-8; null when the file is missing or cannot be read.
     */
    public String getAppSettingString(String settingFileName) {
        byte[] data = readFile(new File(getDataFullPath() + settingFileName));
        return data != null ? new String(data, StandardCharsets.UTF_8) : null;
    }

    public byte[] getImageByteArray(String imageName) {
        return readFile(new File(getDataFullPath() + imageName));
    }

    public byte[] getImageByteArray(String imageName, String suffix) {
        return readFile(new File(getDataFullPath() + imageName + suffix));
    }

    /**
     * The path comes from WidgetUtils rather than from this device's data folder.
     */
    public byte[] getWidgetImageByteArray(String imageName) {
        return readFile(WidgetUtils.getWidgetsImagePath(imageName));
    }

    /**
     * The buffer is sized from the file length at the time of reading, and the loop repeats read
     * calls until the buffer is full or the stream ends. If the stream ends early, the remaining
     * bytes stay zero. A missing file or an IOException returns null.
     */
    private static byte[] readFile(File file) {
        if (!file.exists()) {
            Log.e(TAG, "readFile() no file " + file.getAbsolutePath());
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            int count;
            while (offset < data.length && (count = in.read(data, offset, data.length - offset)) != -1) {
                offset += count;
            }
            return data;
        } catch (IOException e) {
            Log.e(TAG, "readFile() " + file.getAbsolutePath() + " : " + e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Ignores null and reports a failed close without rethrowing, so a finally block can call it
     * safely.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
