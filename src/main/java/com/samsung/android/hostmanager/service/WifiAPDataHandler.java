/*
 * Collects the phone's saved Wi-Fi networks (SSID, key, security type, hidden flag, proxy and EAP
 * settings) and renders them as XML for a connected wearable. Public entry points such as
 * sendWifiData, networksConfigIsChanged, onWifiStateChanged, onWifiNetworkConnected and
 * onWearableDisconnected post Command messages to one worker HandlerThread. On that thread
 * MessagesHandler steps a state machine kept in mWifiState, roughly START, CHECK_WIFI,
 * EXCHANGE_WIFI_DATA, REQUEST or PROCESS_WIFI_CONFIG, SHUTDOWN and CLEANUP, and may turn Wi-Fi on
 * temporarily and off again. Below API O, keys come from an encrypted supplicant file that another
 * component writes after a broadcast; from O on, they come from privileged configurations. The
 * static sIsIdle gate, the shared message field, mSavedNetworkData and a SharedPreferences "AP
 * changed" flag tie the steps together.
 */
package com.samsung.android.hostmanager.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.app.watchmanager.plugin.libfactory.wifi.WifiAPDataFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.wifi.WifiP2pManagerFactory;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Process-wide singleton reached through getInstance; all Wi-Fi work runs serially on the handler
 * thread created in init.
 */
public class WifiAPDataHandler {
    private static final String TAG = WifiAPDataHandler.class.getSimpleName();

    /**
     * Values for arg1 of a Command.START message, telling mgrNetworkChanged and mgrGearConnected
     * apart in handleMessage.
     */
    private static final int NETWORK_CHANGED = 1;
    private static final int GEAR_CONNECTED=2;

    /**
     * what codes of the messages posted to mHandler; each one selects one branch of
     * MessagesHandler.handleMessage.
     */
    public static class Command {
        private static final int START = 1;
        private static final int CHECK_WIFI = 2;
        private static final int EXCHANGE_WIFI_DATA = 3;
        private static final int REQUEST_WIFI_CONFIG = 4;
        private static final int PROCESS_WIFI_CONFIG = 5;
        private static final int WIFI_STATE_CHANGED = 6;
        private static final int WIFI_NETWORK_CONNECTED = 7;
        private static final int WAIT_FOR_FILES = 8;
        private static final int SHUTDOWN = 10;
        private static final int TIMEOUT = 11;
        private static final int CLEANUP = 12;
    }
     //Argument values for getWifidata
    public static class Command_getWifi{
        private static final int GET_DATA = 0;
        private static final int GET_FORCE = 1;
        /**
         * getWifidata only logs this value and does nothing else with it.
         */
        private static final int GET_LOCALDATA = 2;
    }

    /**
     * Values held in mWifiState. ON_TEMP marks Wi-Fi that this handler switched on itself, which
     * mgrShutDown switches off again; ENABLING and DISABLING wait for a state broadcast or a
     * TIMEOUT; cleanUp resets the state to UNKNOWN.
     */
    public static class WiFi {
        private static final int UNKNOWN = -2;
        private static final int OFF = 0;
        private static final int ENABLING = 1;
        private static final int ON = 2;
        private static final int ON_TEMP = 3;
        private static final int DISABLING = 4;
        private static final int LOCAL_CACHE = 5;
    }


    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static WifiAPDataHandler INSTANCE = null;

    private static String ACTION_CONFIG_WIFI_NETWORKS_CHANGE = "android.net.wifi.CONFIGURED_NETWORKS_CHANGE";

    private static String WIFI_DATA_REQUEST_INTENT = "com.sec.android.intent.action.REQUEST_BACKUP_WIFIWPACONF";
    /**
     * Milliseconds (60 s) to wait for a WIFI_STATE_CHANGED confirmation after enabling or
     * disabling Wi-Fi before TIMEOUT forces the run to end.
     */
    private static int WIFI_ON_TIMEOUT = 60 * 1000;
    /**
     * Both file names live under mAppFilePath; createConfigFiles makes them empty before the
     * request broadcast and deleteConfigFiles removes them once read or on timeout.
     */
    private static String WIFI_WPACONF_FILE_NAME = "wifi_wpaconf.xml";
    private static String WPA_SUPPLCONF_FILE_NAME = "wpa_supplicant.conf";
    /**
     * False while a run is active: sendWifiData and networksConfigIsChanged refuse to start a new
     * run, and onWifiStateChanged and onWearableDisconnected act only in that case; cleanUp sets
     * it back to true.
     */
    private static boolean sIsIdle = true;

    /**
     * MD5 digest created lazily by encodeWifiData and reused, because digest() resets it after
     * each hash.
     */
    private MessageDigest mDigest;
    private final String WIFIAPCHANGED_CHECK = "wifi_network_chaged";
    private Context mContext = null;
    private HandlerThread mWorkerThread = null;
    private Handler mHandler = null;
    private WifiManager mWFManager = null;
    /**
     * Current step of the Wi-Fi state machine, using the WiFi constants; it is read and written
     * only from handler-thread methods and getWifidata.
     */
    private int mWifiState = WiFi.UNKNOWN;
    /**
     * Device the data is meant for; sendJSONMessage looks up a connected device itself when this
     * is null.
     */
    private String mDeviceId = null;
    private boolean mSendIfChangesOnly = false;
    /**
     * Directory for the supplicant files, also sent to the other component as SAVE_PATH; it is set
     * once in init.
     */
    private String mAppFilePath = null;
    /**
     * Reply message shared by the handler steps: handleMessage obtains a fresh one on every
     * dispatch, and the mgr methods fill in what/obj and send it, because a Message already queued
     * cannot be enqueued again.
     */
    private Message message = null;
    /**
     * Copy of the last list read from the system in mgrProcessWifiConfig; that method sends this
     * copy instead of a fresh read when mWifiState is LOCAL_CACHE.
     */
    private LinkedList<WifiData> mWiFiAccessPointsCache = null;
    /**
     * Last network list kept in memory. getWifiDataFromHidden replaces it whenever it reads any
     * networks, and mgrProcessWifiConfig replaces it only when isWifiDataHaveChanged reports a
     * difference; mgrGearConnected resends it while Wi-Fi is off.
     */
    public List<WifiData> mSavedNetworkData = null;

    /**
     * Preference file and key for the "AP list changed" flag, read with default true by
     * getWifiAPChanged.
     */
    private final String KEY_WIFI_AP_CHANGED="is_ap_changed";
    private final String PREF_WIFI_AP="pref_wifi_status";

    /**
     * Creates the singleton on first use, falling back to the application context when context is
     * null. init does nothing once a context, handler and thread exist, and returns early without
     * a handler when no context is available; sendWifiData then retries init.
     */
    public static WifiAPDataHandler getInstance(Context context) {
        Log.e(TAG, "getInstance");
        if (INSTANCE != null) {
            return INSTANCE;
        } else {
            INSTANCE = new WifiAPDataHandler();
            if (context != null) {
                INSTANCE.init(context);
            } else {
                INSTANCE.init(HMApplication.getAppContext());
            }
            return INSTANCE;
        }
    }

    private WifiAPDataHandler() {
    }

    /**
     * Starts reading network data for the given Command_getWifi value and uses the shared message
     * field, so it relies on handleMessage having obtained a fresh message first, as in the
     * REQUEST_WIFI_CONFIG and mgrWifiConnected paths. Example: GET_DATA below API O with key
     * access creates the empty files, broadcasts a request with a new session key, and 5000 ms
     * later posts WAIT_FOR_FILES carrying that key.
     */
    public void getWifidata(int mStatus) {//type should be one of Command_getWifi
        Log.e(TAG, "getWifidata" + mStatus);
        switch (mStatus) {
            case Command_getWifi.GET_LOCALDATA:
                Log.e(TAG, "should never happened TO get Local data");
                break;

            case Command_getWifi.GET_FORCE://for Force sync When Gear is Reconnected At wifi change state
                // Below API O a forced sync goes through CHECK_WIFI, which may switch Wi-Fi on
                // temporarily; from O on the privileged configurations are read directly on the
                // current thread.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
                    message.what = Command.CHECK_WIFI;
                    mHandler.sendMessage(message);
                } else{
                    Log.d(TAG,"is Higher than N_OS");
                    getWifiDataFromHidden();
                }
                break;

            case Command_getWifi.GET_DATA:
                // Without key access the flow skips the file exchange: PROCESS_WIFI_CONFIG arrives
                // with a null obj, and mgrProcessWifiConfig then sends the networks without keys.
                if (!canRequestWifiPasswords()) {
                    message.what = Command.PROCESS_WIFI_CONFIG;
                    mHandler.sendMessage(message);
                } else {
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O) {
                        // The files are recreated empty, so mgrWaitForFiles sees a non-zero length
                        // only after the other component has written its output.
                        createConfigFiles();
                        String SESSION_KEY = requestWifiData();
                        message.what = Command.WAIT_FOR_FILES;
                        message.obj = SESSION_KEY;
                        // The first poll comes after 5000 ms; mgrWaitForFiles schedules the later
                        // ones.
                        mHandler.sendMessageDelayed(message, 5000);
                    } else {
                        Log.d(TAG,"is Higher than N_OS");
                        getWifiDataFromHidden();
                    }
                }
                break;
            default:
                Log.e(TAG, "getWifidata:: mStatus" + mStatus);
                break;
        }
    }

    /**
     * One-time setup, done only while context, handler and worker thread are all null. It starts
     * the "WIFI_exchange" HandlerThread so every MessagesHandler step runs in order off the
     * caller's thread, and picks the directory used for the supplicant files.
     */
    private void init(Context context) {
        Log.e(TAG, "init()");
        if (mContext == null && mHandler == null && mWorkerThread == null) {
            Log.e(TAG, "init()handler is dead so make new one");
            if (context == null) {
                Log.e(TAG, "init: context is null");
                return;
            }
            mContext = context;
            mWFManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

            mWorkerThread = new HandlerThread("WIFI_exchange");
            mWorkerThread.start();
            Looper mLooper = mWorkerThread.getLooper();
            mHandler = new Handler(mLooper, new MessagesHandler());

            // getExternalFilesDir returns null when shared storage is unavailable; the files then
            // go to the files directory of the encryption context from FileEncryptionUtils.
            File f = mContext.getExternalFilesDir(null);
            if (f == null) {
                Context encryptionContext = FileEncryptionUtils.getEncryptionContext(mContext);
                mAppFilePath = encryptionContext.getFilesDir().getPath();
            } else {
                mAppFilePath = f.getPath();
            }
        }
    }

    /**
     * Reads networks on API O and later without the supplicant file. Without key access it builds
     * the list with no keys. With key access it walks the privileged configurations, unquotes each
     * SSID, and takes the PSK or else a WEP key. If at least one network was read, it stores the
     * list in mSavedNetworkData and, when the sync preference is on and the device uses a BT
     * connection, builds the XML and hands it to sendJSONMessage. Exceptions are logged; entries
     * added before the exception are still used because data and nReq grow per entry.
     */
    private void getWifiDataFromHidden() {
        List<WifiData> data = new LinkedList<WifiData>();
        int nReq = 0;
        // The sync preference counts as enabled when it was never written.
        boolean sync_profile = PrefUtils.getPreferenceDefaultTrue(mContext, "sync_wifi_profiles_available");
        try {
            if(!canRequestWifiPasswords()) {
                Map<String,WifiPasswords> Ssids = null;
                List<WifiConfiguration> configs = mWFManager.getConfiguredNetworks();
                // A null password map makes getWifiData fill every psk with "".
                data = WiFiDataAggregator.getWifiData(Ssids, configs);
                nReq = data != null ? data.size() : 0;
            } else {
                WifiAPDataFactory wifiAPDataFactory = WifiAPDataFactory.get();
                List<WifiConfiguration> configs = wifiAPDataFactory.getPrivilegedConfiguredNetworks(mWFManager);

                if( configs != null ) {
                    Iterator it = configs.iterator();

                    while (it.hasNext()) {

                        WifiConfiguration data_oj = (WifiConfiguration)it.next();
                        // getPrintableState returns "" for SSIDs not wrapped in quotes, such as
                        // hex SSIDs, so those entries are skipped.
                        String printable_ssid = getPrintableState(data_oj.SSID);
                        if(printable_ssid.isEmpty())
                            continue;

                        // Only the masked form produced by encryptStr reaches the log.
                        Log.d(TAG,"New style SSID : " + encryptStr(printable_ssid));
                        String wepKey = "";
                        String psk = data_oj.preSharedKey;
                        boolean abd_wep=false;
                        if (psk != null && !psk.equals("")) {
                            Log.d(TAG, "Psk Exist");
                            wepKey = getPrintableState(data_oj.preSharedKey);
                        } else if(data_oj.wepKeys != null ){
                            Log.d(TAG, "wepKey Exist");
                            String[] wepkey_array = data_oj.wepKeys;
                            wepKey = "";
                            // The loop keeps the last non-empty key, not the first: for wepKeys
                            // {null, "k1", null, "k2"} the result is "k2" and index 3 is logged.
                            for (int j = 0; j < wepkey_array.length; j++) {
                                if (wepkey_array[j] != null && !wepkey_array[j].equals("")) {
                                    Log.d(TAG, "key index is " + j);
                                    wepKey= data_oj.wepKeys[j];
                                }
                            }
                            // The security type is forced to "WEP" only when a non-empty WEP key
                            // was found; otherwise keyMgmtConfig decides it.
                            if(!wepKey.equals("")){
                                abd_wep = true;
                            }else{
                                Log.d(TAG, "wepKey Exist but could not get data");
                                abd_wep=false;
                            }
                        } else{
                            Log.d(TAG, "No Password");
                        }
                        // A channel of -1 makes getChannel return "", so the channel element in
                        // the XML is empty.
                        WifiData data_class = new WifiData(printable_ssid, wepKey, abd_wep ? "WEP":WiFiDataAggregator.keyMgmtConfig(data_oj), data_oj.hiddenSSID,
                                WiFiDataAggregator.proxyConfig(data_oj), WiFiDataAggregator.EAPConfig(data_oj), -1);
                        data.add(data_class);
                        nReq++;
                        Log.d(TAG, "count wifidata list "+nReq);
                    }
                }
            }
        }catch (SecurityException e){
            Log.e(TAG, "SecurityException : " + e);
            e.printStackTrace();
        }catch (NullPointerException e){
            Log.e(TAG, "NullPointerException : " + e);
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "Exception : " + e);
            e.printStackTrace();
        }
        // With no networks read, nothing is sent and the previous mSavedNetworkData stays.
        if(data != null && nReq > 0){
            mSavedNetworkData = data;
            if (sync_profile) {
                if(SAPHolder.isBTConnection(mDeviceId)) {
                    Log.d(TAG, "SSID Sented");
                    String wifiAP = WiFiDataAggregator.buildXMLOutput(data);
                    sendJSONMessage(wifiAP, mDeviceId);
                }else
                    Log.d(TAG,"is not BT Connected Type// do not send");

            } else {
                Log.d(TAG, "Sync Profile option is not activated");
            }
        }
    }

    /**
     * Masks an SSID for logging by replacing every odd index except the last character with '*'.
     * For example "HomeNet" (length 7) has indices 1, 3 and 5 replaced, giving "H*m*N*t"; strings
     * of length 0 or 1 are returned unchanged.
     */
    public static String encryptStr(String ssid){
        int length = ssid.length();
        String new_ssid = "";
        if(length <= 1) {
            new_ssid = ssid;
        } else {
            StringBuffer newBuffer = new StringBuffer(ssid);
            for (int i = 0; i < length - 1; i++) {
                if (i % 2 == 1) {
                    try {
                        newBuffer.setCharAt(i, '*');
                    }catch (IndexOutOfBoundsException e){
                        Log.d(TAG,"Error at Encrypt SSID "+e);
                    }
                }
            }
            new_ssid = newBuffer.toString();
        }
        return new_ssid;
    }
    /**
     * One network record. Proxy and EAP values are stored as colon-joined strings built by
     * proxyConfig and EAPConfig, with ":::" meaning none; a negative mChannel means no channel.
     */
    public static class WifiData {
        public String mSSID;
        public String mPSK;
        public String mKeySecurity;
        public boolean mHiddenSSID;
        public String mProxySettings;
        public String mEAPSettings;
        public int mChannel;

        public WifiData(String SSID, String PSK, String keySecurity,
                        boolean hiddenSSID, String proxySettings, String EapSettings, int channel) {
            mSSID = SSID;
            mPSK = PSK;
            mKeySecurity = keySecurity;
            mHiddenSSID = hiddenSSID;
            mProxySettings = proxySettings;
            mEAPSettings = EapSettings;
            mChannel = channel;
        }

        /**
         * Plain split drops trailing empty strings, so "proxy.local:8080::" gives {"proxy.local",
         * "8080"} and buildXMLOutput writes host and port without name or password; ":::" gives
         * null.
         */
        public String[] proxySettings() {
            return (mProxySettings != null && !mProxySettings.equals(":::")) ? mProxySettings.split(":") : null;
        }

        /**
         * The -1 limit keeps trailing empty fields, so "user:::" still yields four entries
         * {"user", "", "", ""}, which buildXMLOutput indexes up to [3].
         */
        public String[] eapSettings() {
            //EAP identity: from 1st to 1st `:'
            //      password: from 2nd to 2nd `:'
            //  EAP method  : from 3rd to 3rd `:'
            //  Ph2 method  : rest of the string after 3rd `:'
            return (mEAPSettings != null && !mEAPSettings.equals(":::")) ? mEAPSettings.split(":", -1) : null;
        }

        public String getSSID() {
            return mSSID;
        }

        /**
         * Example: -1 gives "" and EMPTY_FREQ (0) gives "0".
         */
        public String getChannel() {
            return mChannel < 0 ? "" : Integer.toString(mChannel);
        }

        /**
         * Contains every field, PSK included; isWifiDataHaveChanged hashes this text, so a change
         * in any field counts as a changed network.
         */
        @Override
        public String toString() {
            return "[" + mSSID + ":" + mPSK + ":" + mKeySecurity + ":" +
                    (mHiddenSSID ? "T" : "F") + "(" + mProxySettings + ")(" + mEAPSettings + ")" + mChannel + "]";
        }

        /**
         * Log form: masked SSID and only the PSK length, e.g. a PSK "secret12" appears as 8, and a
         * null or empty PSK as "NULL".
         */
        public String toStringSecured() {
            return "[" + WifiAPDataHandler.encryptStr(mSSID) + ":" + (mPSK != null && !mPSK.toString().equals("") ? mPSK.length() : "NULL") + ":" + mKeySecurity + ":" + mChannel + "]";
        }
    }

    /**
     * Handler.Callback that runs each Command on the worker thread; every step posts the next
     * Command through the shared message field.
     */
    private class MessagesHandler implements Handler.Callback {
        /**
         * Number of extra WAIT_FOR_FILES polls before the config is processed without the file;
         * retryCnt counts them and is reset only on CLEANUP.
         */
        private static final int MAX_RETRY = 2;
        private int retryCnt = 0;

        @Override
        public boolean handleMessage(Message msg) {
            // Taken before dispatch because the incoming msg and earlier replies still belong to
            // the queue; the mgr methods fill and send this new one.
            message = mHandler.obtainMessage();
            switch (msg.what) {
                case Command.START:
                    Log.d(TAG, "START");
                    int code = msg.arg1;
                    // arg1 is set by sendWifiData (GEAR_CONNECTED) or networksConfigIsChanged
                    // (NETWORK_CHANGED); any other value does nothing.
                    if (code == GEAR_CONNECTED) {
                        Log.d(TAG, "GearConnected Called");
                        mgrGearConnected();
                    } else if (code == NETWORK_CHANGED) {
                        Log.d(TAG, "NetWork_changed Called");
                        mgrNetworkChanged();
                    }
                    break;
                case Command.CHECK_WIFI:
                    Log.d(TAG, "CHECK_WIFI");
                    mgrCheckWifi();
                    break;
                case Command.EXCHANGE_WIFI_DATA:
                    Log.d(TAG, "EXCHANGE_WIFI_DATA");
                    mgrExchangeWifiData();
                    break;
                case Command.REQUEST_WIFI_CONFIG:
                    Log.d(TAG, "REQUEST_WIFI_CONFIG");
                    getWifidata(Command_getWifi.GET_DATA);
                    break;
                case Command.PROCESS_WIFI_CONFIG:
                    Log.d(TAG, "PROCESS_WIFI_CONFIG " + mWifiState);
                    // obj is the session key from WAIT_FOR_FILES, or null when the file exchange
                    // was skipped.
                    mgrProcessWifiConfig((String)msg.obj);
                    break;
                case Command.WIFI_STATE_CHANGED:
                    Log.d(TAG, "WIFI_STATE_CHANGED");
                    mgrWifiStateChanged(msg.arg1);
                    break;
                case Command.WIFI_NETWORK_CONNECTED:
                    Log.d(TAG, "WIFI_NETWORK_CONNECTED");
                    mgrWifiConnected();
                    break;
                case Command.WAIT_FOR_FILES:
                    Log.d(TAG, "WAIT_FOR_FILES");
                    mgrWaitForFiles(msg.obj);
                    break;
                case Command.SHUTDOWN:
                    Log.d(TAG, "SHUTDOWN");
                    mgrShutDown();
                    break;
                case Command.TIMEOUT:
                    Log.d(TAG, "TIMEOUT");
                    mgrTimeOut();
                    break;
                case Command.CLEANUP:
                    Log.d(TAG, "CLEANUP");
                    retryCnt = 0;
                    cleanUp();
                    break;
            }
            // Returning true marks the message as handled, so Handler.handleMessage is not called
            // as well.
            return true;
        }

        /**
         * Handles a newly connected wearable. With Wi-Fi on it always reads and sends fresh data.
         * With Wi-Fi off it resends the in-memory list and ends the run at once. With no list but
         * the changed flag set, it forces a sync. Otherwise it does nothing, and the SHUTDOWN
         * queued by sendWifiData ends the run later.
         */
        private void mgrGearConnected() {
            Log.d(TAG, "mgrGearConnected");
            if (mWFManager.isWifiEnabled()) {
                Log.d(TAG, "Wifi Already On. Always get inform & send again");
                getWifidata(Command_getWifi.GET_DATA);
            } else {
                Log.d(TAG, "Wifi is Not available");
                if (mSavedNetworkData != null) {
                    Log.d(TAG, "Wifi Off but RAM Data exist");
                    sendJSONMessage(WiFiDataAggregator.buildXMLOutput(mSavedNetworkData), mDeviceId);
                    cleanUp();
                } else if (getWifiAPChanged()) {
                    Log.d(TAG, "Wifi Off & RAM  X & have change history - Force SyncNeed");
                    // Below API O this reaches CHECK_WIFI, which turns Wi-Fi on temporarily to
                    // read the configuration.
                    getWifidata(Command_getWifi.GET_FORCE);
                } else {
                    Log.d(TAG, "Wifi Off & RAM  X & no change history - skip");
                }
            }
        }

        /**
         * A configuration change is processed only while Wi-Fi is on; otherwise the run ends
         * through CLEANUP.
         */
        private void mgrNetworkChanged() {
            if (!mWFManager.isWifiEnabled()) {
                Log.d(TAG, "Do not proceed this event since WiFi config update cannot be sent when wifi is OFF");
                message.what = Command.CLEANUP;
            } else {
                mWifiState = WiFi.ON;
                message.what = Command.EXCHANGE_WIFI_DATA;
            }
            mHandler.sendMessage(message);
        }

        /**
         * Makes sure Wi-Fi is on before the exchange. If Wi-Fi is off and the hotspot is on, the
         * run ends. Otherwise Wi-Fi is switched on, the state becomes ENABLING, and a TIMEOUT is
         * scheduled 60 s later. mgrWifiStateChanged then removes that TIMEOUT, sets ON_TEMP and
         * posts CHECK_WIFI again; on that second pass Wi-Fi is enabled, ON_TEMP is kept and
         * EXCHANGE_WIFI_DATA follows.
         */
        private void mgrCheckWifi() {
            if (!mWFManager.isWifiEnabled()) {
                if (WifiP2pManagerFactory.get().isWifiAPEnabled(mWFManager)) {
                    Log.d(TAG, "WiFi AP is enabled. Do not exchange AP data.");
                    message.what = Command.CLEANUP;
                    mHandler.sendMessage(message);
                    return;
                } else {
                    Log.d(TAG, "Enable wifi");
                    message.what = Command.TIMEOUT;
                    mWFManager.setWifiEnabled(true);
                    mWifiState = WiFi.ENABLING;
                    mHandler.sendMessageDelayed(message, WIFI_ON_TIMEOUT);
                }
            } else {
                // ON_TEMP must survive this pass so that mgrShutDown turns Wi-Fi back off.
                if (mWifiState != WiFi.ON_TEMP) {
                    mWifiState = WiFi.ON;
                }
            }
            // While ENABLING nothing more is queued here; the flow continues from the state-change
            // broadcast or the TIMEOUT.
            if (mWifiState == WiFi.ON_TEMP || mWifiState == WiFi.ON) {
                message.what = Command.EXCHANGE_WIFI_DATA;
                mHandler.sendMessage(message);
            }
        }

        /**
         * Chooses between the file-based request and the keyless path; in other states, such as
         * ENABLING or UNKNOWN, it posts nothing.
         */
        private void mgrExchangeWifiData() {
            if (mWifiState == WiFi.ON_TEMP || mWifiState == WiFi.ON) {
                if (canRequestWifiPasswords()) {
                    message.what = Command.REQUEST_WIFI_CONFIG;
                    mHandler.sendMessage(message);
                } else {
                    Log.d(TAG, "Limited wifi sync support!");
                    message.what = Command.PROCESS_WIFI_CONFIG;
                    mHandler.sendMessage(message);
                }
            }
            if (mWifiState == WiFi.LOCAL_CACHE) {
                Log.d(TAG, "Use the local cache");
                message.what = Command.PROCESS_WIFI_CONFIG;
                mHandler.sendMessage(message);
            }
        }

        /**
         * Builds and sends the network list, but only while Wi-Fi is enabled. With key access, it
         * decrypts the supplicant file with SESSION_KEY and deletes both files right after
         * reading. The list is built from the configured networks, and mSavedNetworkData is
         * replaced only if isWifiDataHaveChanged finds a difference, while sending does not depend
         * on that result. Every path ends by posting SHUTDOWN.
         */
        private void mgrProcessWifiConfig(String SESSION_KEY) {
            if (mWFManager.isWifiEnabled()) {
                boolean sync_profile = PrefUtils.getPreferenceDefaultTrue(mContext, "sync_wifi_profiles_available");
                Map<String,WifiPasswords> Ssids = null;
                List<WifiData> data = null;
                List<WifiConfiguration> configs = null;

                if (mWifiState == WiFi.LOCAL_CACHE) {
                    data = new LinkedList<WifiData>(mWiFiAccessPointsCache);
                } else {
                    if (canRequestWifiPasswords() ) {
                        Ssids = restorePasswds(SESSION_KEY);
                        // restorePasswds returns an empty map or a filled one and never null, so
                        // size() is always available here.
                        Log.d(TAG, "Ssids list size " + Ssids.size());
                        deleteConfigFiles();
                    }
                    try {
                        configs = mWFManager.getConfiguredNetworks();
                        data = WiFiDataAggregator.getWifiData(Ssids, configs);
                        // The comparison runs against the previous mSavedNetworkData before it is
                        // replaced.
                        boolean iswifiDataHaveChanged = isWifiDataHaveChanged(data);
                        if(iswifiDataHaveChanged) {
                            mSavedNetworkData = data;
                        }
                    }catch (SecurityException e){
                        Log.e(TAG, "SecurityException : " + e);
                        e.printStackTrace();
                    }
                }
                if (sync_profile) {
                    // Sending also requires a BT-type connection to mDeviceId and a list that was
                    // actually built.
                    if(data != null && SAPHolder.isBTConnection(mDeviceId)) {
                        Log.d(TAG, "SSID Sented");
                        String wifiAP = WiFiDataAggregator.buildXMLOutput(data);
                        sendJSONMessage(wifiAP, mDeviceId);
                    }
                } else {
                    Log.d(TAG, "Sync Profile option is not activated");
                }
                // Only lists read from the system refresh the cache; a LOCAL_CACHE run sends the
                // cache without changing it.
                if (mWifiState != WiFi.LOCAL_CACHE && data != null) {
                    mWiFiAccessPointsCache = new LinkedList<WifiData>(data);
                }
            }
            message.what = Command.SHUTDOWN;
            //shut down, turning wifi off again if it was only enabled for this exchange
            mHandler.sendMessage(message);
        }
        /**
         * Polls for the supplicant file written by the other component. Once it has data,
         * processing follows after 1000 ms. While it is empty: the first retry waits 5000 ms and
         * the second (retryCnt == MAX_RETRY) waits 15000 ms. On the third check processing starts
         * at once, with or without the file. Counting the 5000 ms wait from getWifidata, that
         * gives at most 25 s. The session key travels along in obj each time.
         */
        private void mgrWaitForFiles(Object SESSION_KEY) {
            long delay = 0;
            File supplConfFile = new File(mAppFilePath, WPA_SUPPLCONF_FILE_NAME);
            if (supplConfFile.exists() && supplConfFile.length() > 0) {
                delay = 1000;
                message.what = Command.PROCESS_WIFI_CONFIG;
            } else {
                if (++retryCnt <= MAX_RETRY) {
                    if (retryCnt == MAX_RETRY) {
                        delay = 15000;
                    } else {
                        delay = 5000;
                    }
                    message.what = Command.WAIT_FOR_FILES;
                } else {
                    message.what = Command.PROCESS_WIFI_CONFIG;
                }
            }
            message.obj = SESSION_KEY;
            mHandler.sendMessageDelayed(message, delay);
        }

        /**
         * Runs when enabling or disabling Wi-Fi was not confirmed within WIFI_ON_TIMEOUT. It
         * removes any supplicant files, switches Wi-Fi off and resets the state. The SHUTDOWN that
         * follows then takes the CLEANUP branch, because the state is no longer ON_TEMP.
         */
        private void mgrTimeOut() {
            if (canRequestWifiPasswords()) {
                deleteConfigFiles();
            }
            mWFManager.setWifiEnabled(false);
            mWifiState = WiFi.UNKNOWN;
            message.what = Command.SHUTDOWN;
            mHandler.sendMessage(message);
        }

        /**
         * Ends a run. If Wi-Fi was switched on only for this run, it is turned off, and the run
         * waits for WIFI_STATE_DISABLED in mgrWifiStateChanged or a TIMEOUT; otherwise CLEANUP is
         * posted at once.
         */
        private void mgrShutDown() {
            if (mWifiState == WiFi.ON_TEMP) {
                mWFManager.setWifiEnabled(false);
                Log.d(TAG, "Disable wifi");
                mWifiState = WiFi.DISABLING;
                message.what = Command.TIMEOUT;
                mHandler.sendMessageDelayed(message, WIFI_ON_TIMEOUT);
            } else {
                message.what = Command.CLEANUP;
                mHandler.sendMessage(message);
            }
        }

        /**
         * state is a WifiManager WIFI_STATE_* value forwarded by onWifiStateChanged. ENABLED while
         * ENABLING continues the temporary-enable flow; ENABLED in any other state means Wi-Fi was
         * turned on elsewhere, so it becomes ON and is left on at shutdown. DISABLED while
         * DISABLING cancels the TIMEOUT and posts CLEANUP, which later overwrites the OFF set here
         * with UNKNOWN; other states are ignored.
         */
        private void mgrWifiStateChanged(int state){
            Log.d(TAG, "WIFI_STATE_CHANGED " + state);
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                if (mWifiState == WiFi.ENABLING) {
                    mHandler.removeMessages(Command.TIMEOUT);
                    mWifiState = WiFi.ON_TEMP;
                    message.what = Command.CHECK_WIFI;
                    mHandler.sendMessage(message);
                } else {
                    mWifiState = WiFi.ON;
                }
            } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                if (mWifiState == WiFi.DISABLING) {
                    mHandler.removeMessages(Command.TIMEOUT);
                    message.what = Command.CLEANUP;
                    mHandler.sendMessage(message);
                }
                mWifiState = WiFi.OFF;
            }
        }

        /**
         * A connection made while Wi-Fi is only temporarily on is dropped. Every connection marks
         * the AP list as changed and starts a data read; onWifiNetworkConnected forwards this
         * event even when no run is active.
         */
        private void mgrWifiConnected(){
            if (mWifiState == WiFi.ON_TEMP) {
                if (mWFManager != null) {
                    Log.d(TAG, "Disconnect from the network since connection is not user activated");
                    mWFManager.disconnect();
                }
            }
            updateWifiAPChanged(true);
            getWifidata(Command_getWifi.GET_DATA);
        }
    }

    /**
     * The right-hand operand is true whether or not isChinaModel() holds, so the result follows
     * the first CommonUtils check alone.
     */
    private boolean canRequestWifiPasswords() {
        return CommonUtils.isSamsungDevice() && (!CommonUtils.isChinaModel() || CommonUtils.isChinaModel());
    }

    /**
     * Replaces both supplicant files with new empty ones. Write permission is set without owner
     * restriction and read permission for the owner only; failures to set these are only logged.
     */
    private void createConfigFiles() {
        String filePath1 = mAppFilePath + File.separator + WIFI_WPACONF_FILE_NAME;
        String filePath2 = mAppFilePath + File.separator + WPA_SUPPLCONF_FILE_NAME;

        File file1 = new File(filePath1);
        File file2 = new File(filePath2);

        try {
            deleteConfigFiles();
            file1.createNewFile();
            file2.createNewFile();

            if(!(file1.setWritable((true), (false)) && file1.setReadable(true, true)))
                Log.e(TAG, "File set attr failed: " + filePath1);
            if(!(file2.setWritable((true), (false)) && file2.setReadable(true, true)))
                Log.e(TAG, "File set attr failed: " + filePath2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Removes the first and last characters of an SSID that starts with a quote and is longer than
     * 2. For example "\"Home\"" gives "Home" and "\"ab" gives "a". Unquoted values, "\"\"", null
     * and "" all give "".
     */
    public static String getPrintableState(String ssid) {
        String result = null;
        if (ssid == null || ( ssid != null && ssid.equals("")) ){
            Log.d(TAG,"getPrintableState:: String is NULL - skip it");
            return "";
        }
        int ssid_length = ssid.length();
        if (ssid_length > 2 && ssid.charAt(0) == '"') {
            try {
                result = ssid.substring(1, ssid_length - 1);
            } catch (StringIndexOutOfBoundsException e) {
                Log.d(TAG, "OutofBoundError in Ssid = " + ssid + " // " + e);
            } catch (Exception e) {
                Log.d(TAG, "Exception : Ssid = " + ssid + " // " + e);
            }
        }else {
            result = "";
            Log.d(TAG,"getPrintableState :: String is too short - skip it");
        }
        return result != null ? result : "";
    }

    /**
     * Decrypts the supplicant file and maps each network's SSID to its key and frequency. The text
     * is split on "network="; blocks without an ssid, such as the header, are skipped. A network
     * with a PSK is stored under its SSID plus "*", e.g. "Home*", to match the lookup in
     * getWifiData. An empty wep_key0 becomes null. A frequency such as "2412" is parsed with
     * Integer.decode (which also accepts "0x96c"); a missing or bad value gives -1. If nothing
     * could be read, an empty immutable map is returned.
     */
    private Map<String, WifiPasswords> restorePasswds(String SESSION_KEY) { //first step to get ssid & password
        String inStr = null;
        InputStream isSupl = null;
        FileInputStream supplInputStream = null;
        HashMap<String, WifiPasswords> Ssids = new HashMap<String, WifiPasswords>();
        try {
            supplInputStream = new FileInputStream(mAppFilePath + File.separator + WPA_SUPPLCONF_FILE_NAME);
            isSupl = decryptStream(supplInputStream, SESSION_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isSupl != null) {
            // getStringFromInputStream drops line breaks, so a value ends where the next tab
            // starts, as in the tab-indented lines of a supplicant network block.
            inStr = getStringFromInputStream(isSupl);
            try {
                isSupl.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (supplInputStream != null) {
            try {
                supplInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (inStr != null) {
            String[] suplCfgStrings = inStr.split("network=");
            for (String config : suplCfgStrings) {
                if (config == null || config.equals("")) {
                    continue;
                }
                WifiPasswords passwds = new WifiPasswords();
                String ssid = getParameterValue(config, "ssid");
                if (ssid == null || ssid.isEmpty()) {
                    continue;
                }
                Log.d(TAG,"ssid : " + ssid);
                String psk = getParameterValue(config,"psk");
                passwds.psk = psk;
                if (psk != null && !psk.isEmpty()) {
                    ssid = ssid + "*";
                }
                String wepKey0 = getParameterValue(config, "wep_key0");
                if(wepKey0 != null && wepKey0.isEmpty()) {
                    wepKey0 = null;
                }
                passwds.wepKey = wepKey0;
                String frequency = getParameterValue(config, "frequency");
                if (frequency == null) {
                    passwds.channel = -1;
                } else {
                    try {
                        passwds.channel = Integer.decode(frequency);
                    } catch (NumberFormatException e) {
                        passwds.channel = -1;
                        Log.e(TAG, "NumberFormatException");
                    } catch (StringIndexOutOfBoundsException e) {
                        passwds.channel = -1;
                        Log.e(TAG, "StringIndexOutOfBoundsException");
                    }
                }
                Ssids.put(ssid, passwds);
            }
        } else {
            return Collections.emptyMap();
        }
        return Ssids;
    }

    /**
     * Ends the run: allows a new request and resets the state machine, but does not remove
     * messages that are still queued.
     */
    private void cleanUp() {
        Log.d(TAG, "Cleanup");
        sIsIdle = true;
        mWifiState = WiFi.UNKNOWN;
    }

    /**
     * Starts a run for a connected wearable unless one is active. START (GEAR_CONNECTED) is posted
     * after 1000 ms, and any pending SHUTDOWN is replaced by one 120000 ms later, which caps how
     * long the run can last.
     */
    public void sendWifiData(final String deviceId, final boolean sendIfThereAreChangesOnly) {
        Log.d(TAG, "sendWifiData() is called. Send if changed " + sendIfThereAreChangesOnly);
        if (!sIsIdle) {
            Log.d(TAG, "Skip sendWifiData since the previous request is still active");
            return;
        }

        if (mHandler == null) {
            init(HMApplication.getAppContext());
        }
        sIsIdle = false;
        mDeviceId = deviceId;
        mSendIfChangesOnly = sendIfThereAreChangesOnly;

        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(Command.START);
            msg.arg1 = GEAR_CONNECTED;
            mHandler.sendMessageDelayed(msg, 1000);
            mHandler.removeMessages(Command.SHUTDOWN);
            Message msgShutdown = mHandler.obtainMessage(Command.SHUTDOWN);
            mHandler.sendMessageDelayed(msgShutdown, 120000);
        } else {
            Log.d(TAG, "mHandler is Died, Cannot send Msg to wearable");
        }
    }

    /**
     * Forwards a Wi-Fi connection to the worker thread; it does not check sIsIdle.
     */
    public void onWifiNetworkConnected() {
        Log.d(TAG, "onWifiNetworkConnected() is idle : " + isIdle());
        if(mHandler != null) {
            Message msg = mHandler.obtainMessage(Command.WIFI_NETWORK_CONNECTED);
            mHandler.sendMessage(msg);
        }
    }
    /**
     * Receiver for network and Wi-Fi state broadcasts. It reacts only when the NetworkInfo extra
     * shows a Wi-Fi network in the CONNECTED state, and then reaches the handler through the
     * singleton.
     */
    public static class NetworkListener extends BroadcastReceiver {
        public NetworkListener(){}

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)||
                    action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                Log.d(TAG, "onWifiNetworkConnected() Received");
                NetworkInfo networkState =
                        (NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkState != null
                        && networkState.getType() == ConnectivityManager.TYPE_WIFI
                        && networkState.getState() == NetworkInfo.State.CONNECTED) {
                    Log.d(TAG, "onWifiNetworkConnected() Checked");
                    getInstance(HMApplication.getAppContext()).onWifiNetworkConnected();
                } else {
                    Log.d(TAG, "onWifiNetworkConnected() : is not Wifi Type Connected ");
                }
            }
        }
    }

    /**
     * Acts only while a run is active. It drops every queued step, including pending TIMEOUT and
     * WAIT_FOR_FILES messages, then posts SHUTDOWN so temporarily enabled Wi-Fi is turned off and
     * the run ends with CLEANUP.
     */
    public void onWearableDisconnected() {
        if (!sIsIdle && mHandler != null) {
            Log.d(TAG, "onWearableDisconnected()");
            mHandler.removeCallbacksAndMessages(null);
            Message msg = mHandler.obtainMessage(Command.SHUTDOWN);
            mHandler.sendMessage(msg);
        }
    }
    public static boolean isIdle() {
        return sIsIdle;
    }

    /**
     * Values parsed from one supplicant network block by restorePasswds; channel holds the decoded
     * frequency, or -1.
     */
    private static class WifiPasswords {
        public String psk = null;
        public String wepKey = null;
        public int channel = -1;
    }
    /**
     * Static helpers that turn WifiConfiguration objects and parsed keys into WifiData records and
     * the XML sent to the wearable.
     */
    private static class WiFiDataAggregator {
        /**
         * Channel given to every record built by getWifiData; getChannel turns it into "0".
         */
        private static final int EMPTY_FREQ = 0;

        /**
         * Builds one record per configured network whose raw SSID has at least 2 characters. The
         * lookup key is the unquoted SSID plus "*" when preSharedKey is set, e.g. "Home*", the
         * same form restorePasswds uses. If that key is missing, the SSID's UTF-8 and EUC-KR bytes
         * are tried as hex, e.g. "Home" becomes "486f6d65*", which matches supplicant entries
         * whose ssid was written unquoted as hex. A WEP key wins over a PSK, and a missing entry
         * gives "".
         */
        private static List<WifiData> getWifiData(Map<String, WifiPasswords> Ssids, List<WifiConfiguration> configs) {
            List<WifiData> data = new LinkedList<WifiData>();
            final String charsets[] = {"UTF-8", "EUC-KR"};

            if (Ssids == null) { // extra data from wpa_supplicant.conf (passwords)
                Ssids = Collections.emptyMap();
                Log.d(TAG,"Ssids is null");
            }
            if (configs != null) { // WiFi Settings
                for (WifiConfiguration config : configs) {
                    String psk = config.preSharedKey;
                    String ppp = (psk == null) ? "" : "*";
                    String ssid=null;
                    if(config.SSID!= null && config.SSID.length() >=2) {
                        ssid = config.SSID;
                    }else{
                        Log.d(TAG,"SSID is NULL - skip it");
                        continue;
                    }
                    // An unquoted raw SSID passes the length check above but becomes "" here and
                    // is still added.
                    ssid = WifiAPDataHandler.getPrintableState(config.SSID);
                    WifiPasswords passwds = Ssids.get(ssid + ppp);
                    if (passwds == null) {
                        for (int k = 0; k < charsets.length; k++) {
                            String charset = charsets[k];
                            String encodedSSID = getEncodedString(ssid, charset);
                            passwds = Ssids.get(encodedSSID + ppp);
                            if (passwds != null) {
                                Log.d(TAG, ssid + " is found " + charset);
                                break;
                            }
                        }
                    }
                    boolean wepKey = false;
                    if (passwds != null) {
                        if (passwds.wepKey != null) {
                            psk = passwds.wepKey;
                            wepKey = true;
                        } else {
                            psk = passwds.psk;
                        }
                    } else{
                        psk = "";
                    }
                    // A null key or a bare "*" is sent as an empty PSK.
                    if((psk != null && "*".equals(psk)) || psk == null){
                        psk = "";
                    }
                    WifiData item = null;
                    item = new WifiData(ssid, psk, wepKey ? "WEP" : keyMgmtConfig(config), config.hiddenSSID,
                            proxyConfig(config), EAPConfig(config), EMPTY_FREQ);
                    data.add(item);
                }
            } else {
                Log.d(TAG,"Configs == null");
            }
            return data;
        }

        /**
         * Hex-encodes the SSID's bytes in the given charset, two lowercase digits per byte; the &
         * 0xF masks handle negative bytes, e.g. byte 0xEC gives "ec". An unsupported charset gives
         * "".
         */
        private static String getEncodedString(String ssid, String charset) {
            StringBuilder result = new StringBuilder();
            byte[] ssid_array = null;
            try {
                ssid_array = ssid.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "UnsupportedEncodingException " + charset);
            }
            if (ssid_array != null) {
                for (byte b : ssid_array) {
                    result.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit((b & 0xF), 16));
                }
            }
            return result.toString();
        }

        /**
         * Checks the key-management bits in a fixed order (IEEE8021X, NONE, WPA_EAP, WPA_PSK), and
         * the first one set wins; for example IEEE8021X plus WPA_EAP gives "IEEE8021X". With no
         * bits set, or no configuration, the result is "NONE".
         */
        private static String keyMgmtConfig(WifiConfiguration wc) { // possible Key Management variants
            String kmc = "NONE";
            if (wc != null && wc.allowedKeyManagement != null) {
                if (wc.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                    kmc = "IEEE8021X";
                } else if (wc.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
                    kmc = "NONE";
                } else if (wc.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) {
                    kmc = "WPA_EAP";
                } else if (wc.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                    kmc = "WPA_PSK";
                }
            }
            return kmc;
        }

        /**
         * Produces "identity:password:method:phase2", e.g. "user:pw:PEAP:MSCHAPV2"; without an
         * enterprise config it gives ":::", which eapSettings treats as none. A null identity or
         * password would be appended as the text "null" by StringBuilder.
         */
        private static String EAPConfig(WifiConfiguration wc) {
            StringBuilder sb = new StringBuilder();
            WifiEnterpriseConfig econf = ((wc != null) ? wc.enterpriseConfig : null);
            if (econf != null) {
                sb.append(econf.getIdentity())
                        .append(":").append(econf.getPassword())
                        .append(":").append(EAPMethod(econf))
                        .append(":").append(phase2Method(econf));
            } else {
                sb.append(":::");
            }
            return sb.toString();
        }

        /**
         * Maps the EAP method constant to its name; NONE and unlisted methods give "".
         */
        private static String EAPMethod(WifiEnterpriseConfig econf) {
            String method = "";
            switch (econf.getEapMethod()) {
                case WifiEnterpriseConfig.Eap.NONE:
                    break;
                case WifiEnterpriseConfig.Eap.PEAP:
                    method = "PEAP";
                    break;
                case WifiEnterpriseConfig.Eap.TLS:
                    method = "TLS";
                    break;
                case WifiEnterpriseConfig.Eap.SIM:
                    method = "SIM";
                    break;
                case WifiEnterpriseConfig.Eap.TTLS:
                    method = "TTLS";
                    break;
                case WifiEnterpriseConfig.Eap.PWD:
                    method = "PWD";
                    break;
                case WifiEnterpriseConfig.Eap.AKA:
                    method = "AKA";
                    break;
            }
            return method;
        }

        /**
         * Maps the phase-2 method constant to its name; NONE and unlisted values give "".
         */
        private static String phase2Method(WifiEnterpriseConfig econf) {
            String method = "";
            switch (econf.getPhase2Method()) {
                case WifiEnterpriseConfig.Phase2.NONE:
                    break;
                case WifiEnterpriseConfig.Phase2.PAP:
                    method = "PAP";
                    break;
                case WifiEnterpriseConfig.Phase2.MSCHAP:
                    method = "MSCHAP";
                    break;
                case WifiEnterpriseConfig.Phase2.MSCHAPV2:
                    method = "MSCHAPV2";
                    break;
                case WifiEnterpriseConfig.Phase2.GTC:
                    method = "GTC";
                    break;
            }
            return method;
        }

        /**
         * Produces "host:port:user:password" from the configuration's HTTP proxy, or ":::" when
         * there is none. With no credentials the text is "host:port::", which proxySettings
         * reduces to host and port.
         */
        private static String proxyConfig(WifiConfiguration wc) {
            StringBuilder sb = new StringBuilder();
            ProxyInfo pi = (wc == null) ? null : WifiP2pManagerFactory.get().getHttpProxy(wc);
            if (pi != null) {
                sb.append(pi.getHost()).append(":")
                        .append(pi.getPort()).append(":")
                        .append(proxyPassword(pi));
            } else {
                sb.append(":::");
            }
            return sb.toString();
        }

        /**
         * Null username or password parts become empty strings, so the result always has exactly
         * one colon.
         */
        private static String proxyPassword(ProxyInfo pi) {
            StringBuilder sb = new StringBuilder();
            if (pi == null) {
                sb.append(":");
            } else {
                String username = WifiP2pManagerFactory.get().getProxyUsername(pi);
                String password = WifiP2pManagerFactory.get().getProxyPassword(pi);
                sb.append((username != null) ? username : "")
                        .append(":")
                        .append((password != null) ? password : "");
            }
            return sb.toString();
        }

        /**
         * Serializes the list as a configured_networks element with one network element per
         * record. Each network has the ssid attribute and psk, channel and key_sec children, plus
         * hidden, proxy and eap children when they apply. The identity Transformer writes the DOM
         * to a string. Parser or transformer failures return null.
         */
        private static String buildXMLOutput(List<WifiData> wfDataList) {

            Document doc = null;
            try {
                DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

                // root elements
                doc = docBuilder.newDocument();
                Element rootElement = doc.createElement("configured_networks");
                doc.appendChild(rootElement);

                for (WifiData item : wfDataList) {
                    Log.d(TAG, "Network data " + item.toStringSecured());
                    Element entry = doc.createElement("network");
                    rootElement.appendChild(entry);
                    entry.setAttribute("ssid", item.mSSID);

                    Element psk = doc.createElement("psk");
                    psk.appendChild(doc.createTextNode(item.mPSK));
                    entry.appendChild(psk);

                    Element channel = doc.createElement("channel");
                    channel.appendChild(doc.createTextNode(item.getChannel()));
                    entry.appendChild(channel);

                    if (item.mHiddenSSID) {
                        Element hidden = doc.createElement("hidden");
                        hidden.appendChild(doc.createTextNode("true"));
                        entry.appendChild(hidden);
                    }

                    Element securityType = doc.createElement("key_sec");
                    securityType.appendChild(doc.createTextNode(item.mKeySecurity));
                    entry.appendChild(securityType);

                    String[] proxyParts = item.proxySettings();
                    // A proxy element is written only when both host and port are present.
                    if (proxyParts != null && proxyParts.length > 1) {
                        Element proxy = doc.createElement("proxy");
                        Element host = doc.createElement("host");
                        host.appendChild(doc.createTextNode(proxyParts[0]));
                        proxy.appendChild(host);
                        Element port = doc.createElement("port");
                        port.appendChild(doc.createTextNode(proxyParts[1]));
                        proxy.appendChild(port);
                        // Name and password are written only when the credentials part was not cut
                        // off by split.
                        if (proxyParts.length > 2) {
                            Element name = doc.createElement("name");
                            name.appendChild(doc.createTextNode(proxyParts[2])); // name string can not be null here
                            proxy.appendChild(name);
                            Element pass = doc.createElement("password");
                            pass.appendChild(doc.createTextNode(proxyParts.length > 3 ? proxyParts[3] : "")); // password string can not be null here
                            proxy.appendChild(pass);
                        }
                        entry.appendChild(proxy);
                    }

                    String[] eapParts = item.eapSettings();
                    // Networks without enterprise settings (":::") get no eap element, and each
                    // EAP part is written only when non-empty.
                    if (eapParts != null) {
                        Element eapTag = doc.createElement("eap");

                        //EAP identity: from 1st to 1st `:'
                        //      password: from 2nd to 2nd `:'
                        //  EAP method  : from 3rd to 3rd `:'
                        //  Phase2 method  : rest of the string after 3rd `:'
                        if (eapParts[0] != null && !eapParts[0].isEmpty()) {
                            Element eapSubTag = doc.createElement("identity");
                            eapSubTag.appendChild(doc.createTextNode(eapParts[0])); // identity string can not be null here
                            eapTag.appendChild(eapSubTag);
                        }
                        if (eapParts[1] != null && !eapParts[1].isEmpty()) {
                            Element eapSubTag = doc.createElement("password");
                            eapSubTag.appendChild(doc.createTextNode(eapParts[1])); // password string can not be null here
                            eapTag.appendChild(eapSubTag);
                        }
                        if (eapParts[2] != null && !eapParts[2].isEmpty()) {
                            Element eapSubTag = doc.createElement("eap_method");
                            eapSubTag.appendChild(doc.createTextNode(eapParts[2])); // EAP method string can not be null here
                            eapTag.appendChild(eapSubTag);
                        }
                        if (eapParts[3] != null && !eapParts[3].isEmpty()) {
                            Element eapTagPhase2 = doc.createElement("ph2_method");
                            eapTagPhase2.appendChild(doc.createTextNode(eapParts[3])); // Phase2 method string can not be null here
                            eapTag.appendChild(eapTagPhase2);
                        }
                        entry.appendChild(eapTag);
                    }
                }
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                DOMSource source = new DOMSource(doc);
                StringWriter stringWriter = new StringWriter();
                StreamResult result = new StreamResult(stringWriter);
                transformer.transform(source, result);
                return stringWriter.toString();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerConfigurationException e) {
                e.printStackTrace();
            } catch (TransformerException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Deletes whichever supplicant files exist; the delete results are only logged.
     */
    private void deleteConfigFiles() {
        String filePath1 = mAppFilePath + File.separator + WIFI_WPACONF_FILE_NAME;
        String filePath2 = mAppFilePath + File.separator + WPA_SUPPLCONF_FILE_NAME;

        File file1 = new File(filePath1);
        File file2 = new File(filePath2);

        try {
            if (file1.exists()) {
                boolean result = file1.delete();
                Log.d(TAG, "file1 delete" + result);
            }
            if (file2.exists()) {
                boolean result = file2.delete();
                Log.d(TAG, "file2 delete" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks another component to write the supplicant data into mAppFilePath. The 15-byte session
     * key uses values 33 + nextInt(89), i.e. 33 to 121, which are all single-byte ASCII, so the
     * UTF-8 string has exactly 15 characters. The key goes out in the broadcast and is returned so
     * WAIT_FOR_FILES can carry it to decryption. FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast
     * reach apps in the stopped state.
     */
    private String requestWifiData() {
        android.util.Log.d(TAG, "Send wifi info request broadcast");

        SecureRandom random = new SecureRandom();
        byte[] bases = new byte[15];
        for (int i = 0; i < bases.length; i++) {
            bases[i] = (byte) (33 + random.nextInt(89));
        }

        String SESSION_KEY = "empty";
        try {
            SESSION_KEY = new String(bases, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.d(TAG, "Unsupported character set " + e);
        }

        Intent intent = new Intent(WIFI_DATA_REQUEST_INTENT);
        intent.putExtra("SAVE_PATH", mAppFilePath + File.separator);
        intent.putExtra("SESSION_KEY", SESSION_KEY);
        intent.putExtra("SOURCE", "GearHostManager");
        intent.putExtra("ACTION", 0);
        intent.setComponent(null);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        BroadcastHelper.sendBroadcast(mContext, intent);
        return SESSION_KEY;
    }

    /**
     * Expects the file to start with a one-block IV (16 bytes for AES), followed by AES/CBC/PKCS5
     * ciphertext. The key is the first 16 bytes of SHA-256 over the UTF-8 session key. The
     * returned CipherInputStream wraps inStream, and restorePasswds closes both.
     */
    private InputStream decryptStream(InputStream inStream, String skey) throws Exception {
        Cipher _cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        final byte[] iv = new byte[_cipher.getBlockSize()];
        inStream.read(iv);

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(skey.getBytes("UTF-8"));
        byte[] keySp = new byte[16];
        System.arraycopy(digest.digest(), 0, keySp, 0, keySp.length);
        SecretKeySpec skeySp = new SecretKeySpec(keySp, "AES");

        _cipher.init(Cipher.DECRYPT_MODE, skeySp, new IvParameterSpec(iv));
        return new CipherInputStream(inStream, _cipher);
    }

    /**
     * Joins all lines without separators, e.g. "a\n\tb" becomes "a\tb". Read errors are logged and
     * the text read so far is returned; closing the reader also closes is.
     */
    private String getStringFromInputStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        String line = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
    /**
     * Finds the first "parameter=" in a block and returns the text up to the next tab (char 9),
     * without surrounding quotes. For example, in "\tssid=\"Home\"\tpsk=..." the value of ssid is
     * "Home". A missing parameter, a null config, or a value with no following tab (indexOf gives
     * -1) yields null.
     */
    private String getParameterValue(String config, String parameter) { //wpa_supplicant.conf parser
        String result = null;
        if (parameter == null) {
            Log.d(TAG,"parameter is null");
            return null;
        }
        if (config != null) {
            String searchString = parameter + "=";
            int sP = 0;
            int ePos = 0;
            int currentPos = config.indexOf(searchString, sP);
            if (currentPos != -1) {
                sP = currentPos + searchString.length();
                ePos = config.indexOf(9, sP);

                if(sP > config.length() || sP < 0 ||ePos > config.length()|| ePos < 0){
                    Log.d(TAG,"pos error");
                    return null;
                }
                try {
                    result = config.substring(sP, ePos);
                    // strip surrounding quotes from quoted values
                    if (result != null && result.length() > 1
                            && result.charAt(0) == '"' && result.charAt(result.length() - 1) == '"') {
                        Log.d(TAG, "valueLength error");
                        result = result.substring(1, result.length() - 1);
                    }
                }catch (StringIndexOutOfBoundsException e){
                    Log.e(TAG,"getParameterValue() StringIndexOutOfBoundsException catched");
                    return null;
                }
            }
        } else {
            Log.d(TAG,"parameter is null");
        }
        return result;
    }

    /**
     * Compares the new list with mSavedNetworkData as sets of MD5 hashes of each record's
     * toString, so order and duplicates are ignored. With nothing saved, the old set is {"0"}, so
     * even an empty new list counts as changed (sizes 1 and 0).
     */
    public boolean isWifiDataHaveChanged(List<WifiData> wfData) {
        Set<String> oldNetworks = new HashSet<String>();
        Set<String> newNetworks = new HashSet<String>();
        boolean result = false;

        if (mSavedNetworkData != null) {
            for (WifiData item : mSavedNetworkData) {
                oldNetworks.add(encodeWifiData(item.toString()));
            }
        } else {
            oldNetworks.add("0");
        }
        android.util.Log.d(TAG, "Read " + oldNetworks.size() + " network records");

        for (WifiData item : wfData) {
            newNetworks.add(encodeWifiData(item.toString()));
        }
        if (!(oldNetworks.size() == newNetworks.size() && oldNetworks.containsAll(newNetworks))) {
            result = true;
            android.util.Log.d(TAG,"Saved " + newNetworks.size() + " network records");
        }

        Log.d(TAG, "Wifi networks settings changed = " + result);

        return result;
    }

    /**
     * The BigInteger hex form drops leading zeros, so hashes can be shorter than 32 characters;
     * this is fine because both sides of the comparison use the same form. If MD5 is unavailable,
     * every record maps to "".
     */
    private String encodeWifiData(String wdata) {
        if (mDigest == null) {
            try {
                mDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        if (mDigest != null) {
            try {
                mDigest.update(wdata.getBytes("UTF-8"));
                String mdLine = new BigInteger(1, mDigest.digest()).toString(16);
                return mdLine;
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "Unsupported character set " + e);
            }
        }
        return "";
    }
    /**
     * Uses mDeviceId or, when it is null, the connected device of the given type; a non-empty id
     * sets the "AP changed" flag.
     */
    private void sendJSONMessage(String jsonStr, String deviceId) {
        android.util.Log.d(TAG, "Send Wifi data JSON");
        if (deviceId == null) {
            deviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        }
        if (deviceId != null && !deviceId.isEmpty()) {
            updateWifiAPChanged(true);
        }
    }

    /**
     * Starts a run after a change in the network configuration, posting START with NETWORK_CHANGED
     * after 1000 ms and capping the run with SHUTDOWN after 120000 ms. Unlike sendWifiData it does
     * not retry init, so getInstance must have created the handler first.
     */
    public void networksConfigIsChanged(final String deviceId) {
        Log.d(TAG, "networksConfigIsChanged() is called.");

        if (!sIsIdle) {
            Log.d(TAG, "Skip networksConfigIsChanged since the previous request is still active");
            return;
        }
        sIsIdle = false;
        mDeviceId = deviceId;
        mSendIfChangesOnly = true;

        Message msg = mHandler.obtainMessage(Command.START);
        msg.arg1 = NETWORK_CHANGED;
        mHandler.sendMessageDelayed(msg, 1000);
        mHandler.removeMessages(Command.SHUTDOWN);
        Message msgShutdown = mHandler.obtainMessage(Command.SHUTDOWN);
        mHandler.sendMessageDelayed(msgShutdown, 120000);
    }

    /**
     * Forwards WifiManager state values to mgrWifiStateChanged only during an active run, where
     * they complete a temporary enable or disable.
     */
    public void onWifiStateChanged(int state) {
        Log.d(TAG, "onWifiStateChanged");

        if (!sIsIdle && mHandler != null) {
            Message msg = mHandler.obtainMessage(Command.WIFI_STATE_CHANGED);
            msg.arg1 = state;
            mHandler.sendMessage(msg);
        }
    }
    /**
     * Reports true when there is no context or the flag was never written, so a first sync is
     * treated as needed.
     */
    public boolean getWifiAPChanged(){
        if(mContext == null){
            Log.d(TAG,"getWifiAPChanged :: Context is NULL");
            return true;
        }
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(mContext);
        SharedPreferences mPref = encryptionContext.getSharedPreferences(PREF_WIFI_AP, Context.MODE_PRIVATE);
        boolean is_ap_changed = mPref.getBoolean(KEY_WIFI_AP_CHANGED,true);
        return is_ap_changed;
    }


    /**
     * apply() writes the flag asynchronously; a read right after it sees the new value through the
     * same SharedPreferences instance.
     */
    public void updateWifiAPChanged(boolean val){
        Log.d(TAG, "updateWifiAPChanged =" +  val);
        Context encryptionContext = FileEncryptionUtils.getEncryptionContext(mContext);
        SharedPreferences.Editor pref = encryptionContext.getSharedPreferences(PREF_WIFI_AP, Context.MODE_PRIVATE).edit();
        pref.putBoolean(KEY_WIFI_AP_CHANGED, val);
        pref.apply();
    }
    /**
     * True when Wi-Fi is fully enabled or the "AP changed" flag is set. Intermediate states such
     * as WIFI_STATE_ENABLING fall through to the flag, and a null manager also relies on the flag
     * alone.
     */
    public boolean isNeedtoEnableForce(){
        boolean isNeed2Enable = false;
        if(mWFManager != null){
            if(mWFManager.getWifiState()== WifiManager.WIFI_STATE_ENABLED){
                Log.d(TAG,"isNeedtoEnableForce : WifiManager.WIFI_STATE_ENABLED");
                isNeed2Enable = true;
            }else if(getWifiAPChanged()){
                Log.d(TAG,"isNeedtoEnableForce : wifi off && WifiAPChanged");
                isNeed2Enable = true;
            }
        }else if(getWifiAPChanged()){
            Log.d(TAG,"isNeedtoEnableForce : wifi is null && WifiAPChanged");
            isNeed2Enable = true;
        }
        return isNeed2Enable;
    }
}
