/*
 * Coordinates backup and restore of several item categories, each handled by its own manager
 * singleton, on one background thread. prepareBackup and doRestore create the folder tree, post a
 * Runnable to the HandlerThread's handler and return the backup folder path at once. The outcome
 * arrives later through the registered BRCallBack. Within a run, categories are processed in the
 * order of the items array, and the first failure skips every later item. The static helpers parse
 * a shared-preferences style XML file into string, int and boolean maps and write them into a
 * preferences file.
 */
package com.samsung.android.hostmanager.br.scloud.backupmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.common.BackupUtils;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BackupHelper {
    /**
     * Created eagerly when the class loads, which also starts the background thread.
     */
    private static BackupHelper mBackupHelper = new BackupHelper();
    private static String TAG = "BackupHelper";
    /**
     * Keyed by the item codes "not", "wat", "ala", "wid" and "set". It is written on the handler
     * thread and handed out by reference through getBackupSize and backupPrepared.
     */
    HashMap<String, Long> backupItemSizes = new HashMap<>();
    BRCallBack brCallBack;
    NotificationsBackupMgr notificationsBackupMgr;
    AlarmBackupMgr alarmBackupMgr;
    WatchfaceBackupMgr watchfaceBackupMgr;
    WidgetBackupMgr widgetBackupMgr;
    SettingsBackupManager setingsBackupManager;
    /**
     * Holds only the most recently posted task, so stopBackupHelper can remove just that one.
     */
    Runnable backupRestoreRunnable = null;
    HandlerThread ht;
    Handler handler;

    public BackupHelper() {
        // One looper serves every operation, so posted backups and restores run one at a time in
        // the order they were posted.
        ht = new HandlerThread("BackupHelperHandlerThread");
        ht.start();

        handler = new Handler(ht.getLooper());
    }

    public static BackupHelper getInstance() {
        return mBackupHelper;
    }

    public void setBRCallBack(BRCallBack cb) {
        brCallBack = cb;
    }

    /**
     * mkdirs also creates missing parents; its results are ignored.
     */
    private void initBackUpFolders() {
        File mainBackupFolder = new File(BackupUtils.getBackupFolder());
        if (!mainBackupFolder.exists()) {
            mainBackupFolder.mkdirs();
        }

        File notificationsBackupFolder = new File(BackupUtils.getNotificationsBackupFolder());
        if (!notificationsBackupFolder.exists()) {
            notificationsBackupFolder.mkdirs();
        }

        File alarmBackupFolder = new File(BackupUtils.getAlarmsBackupFolder());
        if (!alarmBackupFolder.exists()) {
            alarmBackupFolder.mkdirs();
        }

        File watchFaceBackupFolder = new File(BackupUtils.getWatchFaceBackupFolder());
        if (!watchFaceBackupFolder.exists()) {
            watchFaceBackupFolder.mkdirs();
        }

        File widgetBackupFolder = new File(BackupUtils.getWidgetsBackupFolder());
        if (!widgetBackupFolder.exists()) {
            widgetBackupFolder.mkdirs();
        }

        File settingsBackupFolder = new File(BackupUtils.getSettingsBackupFolder());
        if (!settingsBackupFolder.exists()) {
            settingsBackupFolder.mkdirs();
        }
    }

    /**
     * Returns the backup folder path before any files are written; completion is signalled only
     * through the callback.
     */
    public String prepareBackup(final String[] items) {

        Log.i(TAG, "prepareBackup ");

        initBackUpFolders();

        backupRestoreRunnable = new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, "prepareBackup handler backupItems.length : " + items.length);
                // Drops sizes of categories not requested this time, so the callback reports only
                // requested items. Example: an old map with keys not and ala, with items
                // ["ala","set"], keeps only ala before the loop.
                backupItemSizes.keySet().retainAll(Arrays.asList(items));

                // An empty items array is reported as failure.
                boolean backupFilesCreated = items.length != 0;

                for (int i = 0; i < items.length; i++) {

                    // Once a manager returns false, every remaining item fails this check and is
                    // skipped, though the failed item's size is still recorded. Unknown codes are
                    // ignored.
                    if (backupFilesCreated && items[i].equalsIgnoreCase("not")) {
                        notificationsBackupMgr = NotificationsBackupMgr.getInstance();
                        backupFilesCreated = notificationsBackupMgr.prepareBackup();
                        backupItemSizes.put("not", notificationsBackupMgr.calculateSize());

                        Log.w(TAG, "prepareBackup notifications backupFilesCreated : " + backupFilesCreated + " backupItemSizes : " + backupItemSizes.get("not"));
                    } else if (backupFilesCreated && items[i].equalsIgnoreCase("wat")) {
                        watchfaceBackupMgr = WatchfaceBackupMgr.getInstance();
                        backupFilesCreated = watchfaceBackupMgr.prepareBackup();
                        backupItemSizes.put("wat", watchfaceBackupMgr.calculateSize());

                        Log.w(TAG, "prepareBackup Watch faces backupFilesCreated : " + backupFilesCreated + " backupItemSizes : " + backupItemSizes.get("wat"));
                    } else if (backupFilesCreated && items[i].equalsIgnoreCase("ala")) {
                        alarmBackupMgr = AlarmBackupMgr.getInstance();
                        backupFilesCreated = alarmBackupMgr.prepareBackup();
                        backupItemSizes.put("ala", alarmBackupMgr.calculateSize());

                        Log.w(TAG, "prepareBackup alarm backupFilesCreated : " + backupFilesCreated + " backupItemSizes : " + backupItemSizes.get("ala"));
                    } else if (backupFilesCreated && items[i].equalsIgnoreCase("wid")) {
                        widgetBackupMgr = WidgetBackupMgr.getInstance();
                        backupFilesCreated = widgetBackupMgr.prepareBackup();
                        backupItemSizes.put("wid", widgetBackupMgr.calculateSize());

                        Log.w(TAG, "prepareBackup settings backupFilesCreated : " + backupFilesCreated + " backupItemSizes : " + backupItemSizes.get("wid"));
                    } else if (backupFilesCreated && items[i].equalsIgnoreCase("set")) {
                        setingsBackupManager = SettingsBackupManager.getInstance();
                        backupFilesCreated = setingsBackupManager.prepareBackup();
                        backupItemSizes.put("set", setingsBackupManager.calculateSize());

                        Log.w(TAG, "prepareBackup widgets backupFilesCreated : " + backupFilesCreated + " backupItemSizes : " + backupItemSizes.get("set"));
                    }
                }

                Log.i(TAG, "prepareBackup backupFilesCreated : " + backupFilesCreated);

                // Runs on the handler thread, not the caller's.
                if (brCallBack != null) brCallBack.backupPrepared(backupFilesCreated, backupItemSizes);
            }
        };

        handler.post(backupRestoreRunnable);

        return BackupUtils.getBackupFolder();
    }

    /**
     * Follows the same pattern as prepareBackup, but sizes are not pruned first.
     */
    public String doRestore(final String[] items) {
        Log.i(TAG, "doRestore ");

        initBackUpFolders();

        backupRestoreRunnable = new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, "doRestore handler backupItems.length : " + items.length);

                // Starts as success, so an empty items array reports true.
                boolean backupFilesCreated = true;

                for (int i = 0; i < items.length; i++) {

                    if (backupFilesCreated && items[i].equalsIgnoreCase("not")) {
                        notificationsBackupMgr = NotificationsBackupMgr.getInstance();
                        backupFilesCreated = notificationsBackupMgr.restore();
                        backupItemSizes.put("not", notificationsBackupMgr.calculateSize());

                        Log.w(TAG, "doRestore notifications backupFilesCreated : " + backupFilesCreated + " backupItemSizes : " + backupItemSizes.get("not"));
                    } else if (backupFilesCreated && items[i].equalsIgnoreCase("wat")) {
                        watchfaceBackupMgr = WatchfaceBackupMgr.getInstance();
                        backupFilesCreated = watchfaceBackupMgr.restore();
                        backupItemSizes.put("wat", watchfaceBackupMgr.calculateSize());

                        Log.w(TAG, "doRestore Watch faces backupFilesCreated : " + backupFilesCreated + " backupItemSizes : " + backupItemSizes.get("wat"));
                    } else if (backupFilesCreated && items[i].equalsIgnoreCase("ala")) {
                        alarmBackupMgr = AlarmBackupMgr.getInstance();
                        backupFilesCreated = alarmBackupMgr.restore();
                        // The alarm restore deletes its zip before this call, so the size recorded
                        // here is 0.
                        backupItemSizes.put("ala", alarmBackupMgr.calculateSize());

                        Log.w(TAG, "doRestore alarm backupFilesCreated : " + backupFilesCreated + " backupItemSizes : " + backupItemSizes.get("ala"));
                    } else if (backupFilesCreated && items[i].equalsIgnoreCase("wid")) {
                        widgetBackupMgr = WidgetBackupMgr.getInstance();
                        backupFilesCreated = widgetBackupMgr.restore();
                        backupItemSizes.put("wid", widgetBackupMgr.calculateSize());

                        Log.w(TAG, "doRestore settings backupFilesCreated : " + backupFilesCreated + " backupItemSizes : " + backupItemSizes.get("wid"));
                    } else if (backupFilesCreated && items[i].equalsIgnoreCase("set")) {
                        setingsBackupManager = SettingsBackupManager.getInstance();
                        backupFilesCreated = setingsBackupManager.restore();
                        backupItemSizes.put("set", setingsBackupManager.calculateSize());

                        Log.w(TAG, "doRestore widgets backupFilesCreated : " + backupFilesCreated + " backupItemSizes : " + backupItemSizes.get("set"));
                    }
                }

                Log.i(TAG, "doRestore backupFilesCreated : " + backupFilesCreated);


                // Runs on the handler thread.
                if (brCallBack != null) brCallBack.restoreDone(backupFilesCreated);
            }
        };

        handler.post(backupRestoreRunnable);

        return BackupUtils.getBackupFolder();
    }

    /**
     * A missing file does nothing. Exceptions from parsing or saving are printed and swallowed, so
     * the caller cannot tell whether anything was restored.
     */
    public static void copysharedPrefs(File fileName, String prefFileName) {
        //copy file to Shared preference for restore

        Map<String, String> pairs = new HashMap<>();
        Map<String, Integer> pairs_int = new HashMap<>();
        Map<String, Boolean> pairs_bool = new HashMap<>();

        if (fileName.exists()) {
            try {
                parseXML(fileName, pairs, pairs_int, pairs_bool);

                //Now save these values into the shared preferences
                saveSharedPreference(prefFileName, pairs, pairs_int, pairs_bool);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Map<String, Long> getBackupSize() {
        Log.i(TAG, "getBackupSize");
        return backupItemSizes;
    }

    /**
     * Removes the last posted runnable only if it is still queued; a running one continues, and
     * the thread is not quit.
     */
    public void stopBackupHelper() {
        Log.i(TAG, "stopBackupHelper");

        if (handler != null)
            handler.removeCallbacks(backupRestoreRunnable);
    }

    /**
     * Writes through the preferences of the encryption context rather than the plain app context.
     * Keys absent from the maps keep their current values, and apply writes to disk
     * asynchronously.
     */
    public static void saveSharedPreference(String prefname, Map<String, String> pairs, Map<String, Integer> pairs_int, Map<String, Boolean> pairs_bool) {
        if (CommonUtils.DEBUGGABLE())
            Log.i(TAG, "saveSharedPreference: prefName file = " + prefname);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor mainPrefEdit = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext()).getSharedPreferences(prefname, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : pairs.entrySet()) {
            mainPrefEdit.putString(entry.getKey(), entry.getValue());
        }


        for (Map.Entry<String, Integer> entry : pairs_int.entrySet()) {
            mainPrefEdit.putInt(entry.getKey(), entry.getValue());
        }


        for (Map.Entry<String, Boolean> entry : pairs_bool.entrySet()) {
            mainPrefEdit.putBoolean(entry.getKey(), entry.getValue());
        }
        mainPrefEdit.apply();
    }

    /**
     * Expects the on-disk SharedPreferences layout: a map element whose string children carry
     * text, while int and boolean children carry a value attribute. Parsed entries are added to
     * the caller's maps.
     */
    public static void parseXML(File readXML, Map<String, String> pairs, Map<String, Integer> pairs_int, Map<String, Boolean> pairs_bool)
            throws Exception {

        InputStream fr = null;
        try {
            if (CommonUtils.DEBUGGABLE())
                Log.i(TAG, "parseXML: readXML file = " + readXML);
            // A missing file returns with the maps untouched.
            if (!readXML.exists())
                return;
            fr = new BufferedInputStream(new FileInputStream(readXML));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Entity references are left unexpanded.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db;
            db = dbf.newDocumentBuilder();
            Document doc = db.parse(fr);

            // Only the first map element is read; without one, item(0) is null and the next line
            // throws, which is logged and rethrown.
            Element docElement = (Element) doc.getElementsByTagName("map").item(0);
            NodeList list = docElement.getElementsByTagName("string");
            NodeList list_int = docElement.getElementsByTagName("int");
            NodeList list_bool = docElement.getElementsByTagName("boolean");
            int length = list.getLength();
            int length_Int = list_int.getLength();
            int length_Bool = list_bool.getLength();
            Log.i(TAG, "parseXML: length " + length);
            Log.i(TAG, "parseXML: Int length " + length_Int);
            Log.i(TAG, "parseXML: Bool length " + length_Bool);

            Log.i(TAG, "STRING VALUE: " + length);
            for (int indexVal = 0; indexVal < length; indexVal++) {
                Element el = (Element) list.item(indexVal);
                String appName = el.getAttribute("name");
                String packageName = el.getTextContent();
                if (CommonUtils.DEBUGGABLE())
                    Log.i(TAG, "parseXML: appname:" + appName + ", packageName:" + packageName);
                // These two keys are never copied, in any of the three types.
                if (appName.equals("last_backup_time") || appName.equals("backup_was_done"))
                    continue;

                pairs.put(appName, packageName);

            }

            Log.i(TAG, "INT VALUE: " + length_Int);
            for (int indexVal = 0; indexVal < length_Int; indexVal++) {
                Log.i(TAG, "INT PROCESSING: " + indexVal);

                Element el = (Element) list_int.item(indexVal);

                String appName = el.getAttribute("name");
                Log.i(TAG, "INT PROCESSING:  appNAME: " + appName);

                String packageName = el.getAttribute("value");
                // A non-numeric value throws NumberFormatException and aborts the whole parse;
                // entries already added stay in the maps.
                int val = Integer.parseInt(packageName);
                Log.i(TAG, "INT PROCESSING:  packageName: " + val);

                if (CommonUtils.DEBUGGABLE())
                    Log.i(TAG, "parseXML INT: appname:" + appName + ", packageName:" + val);
                if (appName.equals("last_backup_time") || appName.equals("backup_was_done"))
                    continue;

                pairs_int.put(appName, val);
            }

            Log.i(TAG, "Bool VALUE: " + length_Bool);
            for (int indexVal = 0; indexVal < length_Bool; indexVal++) {
                Log.i(TAG, "BOOL PROCESSING: " + indexVal);
                Element el = (Element) list_bool.item(indexVal);

                String appName = el.getAttribute("name");
                Log.i(TAG, "Bool PROCESSING:  appNAME: " + appName);

                String packageName = el.getAttribute("value");
                Log.i(TAG, "Bool PROCESSING:  packageName: " + packageName);

                // parseBoolean gives true only for "true", ignoring case; any other text becomes
                // false.
                boolean val = Boolean.parseBoolean(packageName);
                Log.i(TAG, "Bool PROCESSING:  val: " + val);

                if (CommonUtils.DEBUGGABLE())
                    Log.i(TAG, "parseXML BOOL: appname:" + appName + ", packageName:" + packageName + " Bool: " + val);
                if (appName.equals("last_backup_time") || appName.equals("backup_was_done"))
                    continue;

                pairs_bool.put(appName, val);
            }

            fr.close();
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "ParserConfigurationException e = " + e);
            throw e;
        } catch (Exception e) {
            Log.e(TAG, "Exception e = " + e);
            throw e;
        } finally {
            if (fr != null) fr.close();
        }
    }

    /**
     * Both methods are invoked on the handler thread. backupPrepared receives the helper's own
     * map, not a copy.
     */
    public interface BRCallBack {
        void backupPrepared(boolean isSuccess, HashMap<String, Long> backupItemSizes);

        void restoreDone(boolean isSuccess);
    }
}
