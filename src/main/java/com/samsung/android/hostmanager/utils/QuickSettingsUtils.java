/*
 * Locates and reads the quick settings data kept for each watch in app-private storage. Folder
 * paths are built from the app files directory, the model name saved in the "bnr_deviceinfo"
 * preferences and the last launched wearable device ID. A separate subfolder and asset zip are
 * chosen when the connected device type equals GlobalConstants.DEVICE_TYPE_NEAT.
 * getBaseQuickSettingsList parses base_quicksettingslist.xml from that folder into
 * QuickSettingsSetup entries, and getFilesForBNR names the order file for backup and restore.
 * Every path is computed at call time, so it follows whatever device type and stored preferences
 * are current.
 */
package com.samsung.android.hostmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.service.IUHostManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class QuickSettingsUtils {
    private static final String TAG = "QuickSettingsUtils";

    /**
     * Bundled version string, returned unchanged by getLocalQuickSettingsVersion rather than read
     * from any file.
     */
    public static final String CURRENT_QUICK_SETTINGS_VERSION = "3.0";

    public static final String  VERSION = "version";
    public static final String  XML_BASE_QUICKSETTINGS_LIST = "base_quicksettingslist.xml";

    public static final String  QUICKSETTINGS_ASSET_FILENAME    = "quicksettings/quicksettings_data.zip";
    public static final String  QUICKSETTINGS_DATA_FOLDER       = "quicksettings_data";
    public static final String  N_QUICKSETTINGS_ASSET_FILENAME  = "quicksettings/n_quicksettings_data.zip";
    public static final String  N_QUICKSETTINGS_DATA_FOLDER     = "n_quicksettings_data";

    public static ArrayList<QuickSettingsSetup> getBaseQuickSettingsList() {
        ArrayList<QuickSettingsSetup> quickSettingsSetupList = new ArrayList<QuickSettingsSetup>();

        // The folder path already ends in a separator, so plain concatenation yields a file inside
        // that folder.
        File file = new File(getQuickSettingsDataFolderPath() + XML_BASE_QUICKSETTINGS_LIST);
        Log.i(TAG, "getBaseWidgetList :: " + file.getAbsolutePath());

        BufferedInputStream in = null;
        Document doc = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            doc = dbf.newDocumentBuilder().parse(in);
        } catch (ParserConfigurationException e) {
            Log.e(TAG, e.getMessage());
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } catch (SAXException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            // The stream is closed whether or not parsing succeeded; it stays null only when
            // opening the file threw, for example when the file does not exist.
            try {
                if(in != null){
                    in.close();
                }else{
                    Log.i(TAG, "BufferedInputStream is null!!");
                }
            } catch (IOException e) {
                Log.e(TAG,"IOException: " + e.getMessage());
            }
        }
        // Any open or parse failure was logged and left doc null, so the caller gets an empty list
        // instead of an exception.
        if(doc == null){
            Log.i(TAG, "getBaseQuickSettingsList :: doc is null");
            return quickSettingsSetupList;
        }

        // getElementsByTagName searches all descendants in document order, so item elements nested
        // at any depth are included.
        NodeList nodeList = doc.getElementsByTagName("item");
        Log.i(TAG, "nodelist size = " + nodeList.getLength());

        int nodelistCnt = nodeList.getLength();

        for ( int i=0; i<nodelistCnt; i++) {
            Element e = (Element) nodeList.item(i);
            // Each item is expected to contain AppName, AppID and ImageFileName children; if one
            // is absent, item(0) is null and getTextContent throws a NullPointerException that
            // this method does not catch.
            String appName      = e.getElementsByTagName("AppName").item(0).getTextContent();
            String appId        = e.getElementsByTagName("AppID").item(0).getTextContent();
            String fileName     = e.getElementsByTagName("ImageFileName").item(0).getTextContent();

            Log.i(TAG, "app id: " + appId + " appName: " + appName + " imageFileName: " + fileName);
            QuickSettingsSetup info = new QuickSettingsSetup(appName, appId, fileName);
            quickSettingsSetupList.add(info);
        }
        return quickSettingsSetupList;
    }

    /**
     * Parses an XML string held in memory and returns null instead of throwing on any failure; a
     * null xmlStr also ends here, because the final catch handles the resulting exception.
     */
    public static Document convertStringToDocument(String xmlStr) {
        DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        try{
            builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new InputSource(new StringReader(xmlStr)));
            return doc;
        } catch (ParserConfigurationException e) {
            Log.e(TAG, e.getMessage());
        } catch (SAXException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    public static String getQuickSettingsDataFolderPath(){
        String wearableDeviceID = CommonUtils.getLastLaunchedWearableDeviceID(HMApplication.getAppContext());
        SharedPreferences bnrSpref = HMApplication.getAppContext().getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        // If no model was stored, modelName is null and string concatenation writes the literal
        // segment "null" into the path.
        String modelName = bnrSpref.getString("MODEL", null);

        Log.i(TAG, "getQuickSettingsDataFolderPath :" + modelName);

        String path = null;
        // 220 is the device type handled by the Neat plugin
        if(IUHostManager.getInstance().getConnectedDeviceTypeInt() == GlobalConstants.DEVICE_TYPE_NEAT){
            // For a Neat device this yields <filesDir>/<model>/<deviceId>/n_quicksettings_data/,
            // with a trailing separator.
            path = HMApplication.getAppContext().getFilesDir() + File.separator + modelName + File.separator
                    + wearableDeviceID + File.separator + N_QUICKSETTINGS_DATA_FOLDER + File.separator;
        }else{
            path = HMApplication.getAppContext().getFilesDir() + File.separator + modelName + File.separator
                    + wearableDeviceID + File.separator + QUICKSETTINGS_DATA_FOLDER + File.separator;
        }
        Log.i(TAG, "getQuickSettingsDataFolderPath :" + path);
        return path;
    }

    public static String getQuickSettingsDataFolderPathWithDeviceID(){
        String wearableDeviceID = CommonUtils.getLastLaunchedWearableDeviceID(HMApplication.getAppContext());
        SharedPreferences bnrSpref = HMApplication.getAppContext().getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE);
        String modelName = bnrSpref.getString("MODEL", null);

        Log.i(TAG, "getQuickSettingsDataFolderPathWithDeviceID :" + modelName);

        String path = null;
        if(IUHostManager.getInstance().getConnectedDeviceTypeInt() == GlobalConstants.DEVICE_TYPE_NEAT){
            // Same folder as getQuickSettingsDataFolderPath plus a "<model>_<deviceId>_" prefix,
            // so callers append a bare file name to get a device-specific file.
            path = HMApplication.getAppContext().getFilesDir() + File.separator + modelName + File.separator
                    + wearableDeviceID + File.separator + N_QUICKSETTINGS_DATA_FOLDER + File.separator + modelName + "_" + wearableDeviceID + "_";
        }else{
            path = HMApplication.getAppContext().getFilesDir() + File.separator + modelName + File.separator
                    + wearableDeviceID + File.separator + QUICKSETTINGS_DATA_FOLDER + File.separator + modelName + "_" + wearableDeviceID + "_";
        }
        Log.i(TAG, "getQuickSettingsDataFolderPathWithDeviceID :" + path);
        return path;
    }

    public static String getQuickSettingsAssetFilename(){
        int type = IUHostManager.getInstance().getConnectedDeviceTypeInt();
        Log.i(TAG, "getQuickSettingsAssetFilename() :: " + type);
        // Chooses which zipped asset to use, with the same device type test that selects the data
        // folder, so the asset and the folder match.
        if(GlobalConstants.DEVICE_TYPE_NEAT == type){
            Log.i(TAG, "getQuickSettingsAssetFilename() in Neat Plugin :: " + N_QUICKSETTINGS_ASSET_FILENAME);
            return N_QUICKSETTINGS_ASSET_FILENAME;
        }else{
            return  QUICKSETTINGS_ASSET_FILENAME;
        }
    }

    /**
     * list of files to be used by BNR
     *
     */
    public static ArrayList<String> getFilesForBNR(){
        Log.i(TAG, "getFilesForBNR");
        ArrayList<String> results = new ArrayList<String>();
        String db_path = getQuickSettingsDataFolderPathWithDeviceID();
        // For model M and device D on a non-Neat device this gives
        // <filesDir>/M/D/quicksettings_data/M_D_quicksettingslistOrder.xml.
        db_path = db_path  + "quicksettingslistOrder.xml";
        // The list always holds exactly this one path; the file is not checked for existence.
        results.add(db_path);
        Log.i(TAG, "db path: " + results.toString());

        return results;
    }

    /**
     * Reports the bundled constant, so it shows the app's data format version, not that of any
     * data stored on disk.
     */
    public static String getLocalQuickSettingsVersion() {
        return CURRENT_QUICK_SETTINGS_VERSION;
    }

}
