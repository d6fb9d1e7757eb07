/*
 * Keeps each connected watch's sound, display and advanced-feature settings as three XML files in
 * the app's files directory, and edits them in place through DOM parse, change and rewrite. After
 * a write it sends the changed value to the watch as a packet, and it keeps the phone's Do Not
 * Disturb state in step with the watch's through NotificationManager in both directions. It also
 * lists the files used for backup, merges restored files into the current ones, and creates
 * default files. The methods share three pieces of state: the cached path prefix mDataFullPath,
 * the mAdvancedFeatures snapshot that many DND helpers re-read from disk, and the one-shot
 * isFromPhoneSettings flag. Any method that builds a path must run after the prefix is set.
 */
package com.samsung.android.common;

import android.app.AutomaticZenRule;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.br.BackupRestoreUtils;
import com.samsung.android.hostmanager.br.scloud.backupmanager.BackupHelper;
import com.samsung.android.hostmanager.common.BackupUtils;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.log.Log;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.notification.data.NotiSettingsSender;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setting.FullSettingConstants;
import com.samsung.android.hostmanager.setting.FullSettingLog;
import com.samsung.android.hostmanager.setting.parser.SettingParser;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.hostmanager.utils.QuickSettingsUtils;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.hostmanager.utils.WatchFaceUtils;
import com.samsung.android.providers.fullsettings.SettingNotificationUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A lazily created singleton. The constructor is public, so only instances obtained through
 * getInstance share the cached path, the feature snapshot and the flag.
 */
public class SettingManager {
    private static final String TAG = "SettingManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile SettingManager mSettingManager;
    /**
     * A path prefix, not a file. It has the form
     * <filesDir>/<model>/<btAddress>/<model>_<btAddress>_, and each settings file name is appended
     * to it. It stays null until setmDataFullPath runs, and it is not recomputed when the
     * connected device changes unless a method calls setmDataFullPath again.
     */
    private String mDataFullPath = null;
    /**
     * A parsed snapshot of advancedFeatures.xml. getNonNullAdvancedFeatures overwrites it before
     * most DND decisions, and the OnWatch getters read whatever the most recent re-parse loaded.
     * Refresh it before reading watch values.
     */
    private AdvancedFeatures mAdvancedFeatures;
    /**
     * Reported to callers through getLocalFSVesrion.
     */
    public static final String CURRENT_FULL_SETTINGS_VERSION = "1.6";
    /**
     * One-shot suppressor. On Android Q and later, setDnDTurnOnNowOnPhone resets it to false and
     * skips exactly one phone DND update while it is true. Nothing else in this class sets it.
     */
    public Boolean isFromPhoneSettings = false;
    public SettingManager() {
    }

    /**
     * Double-checked locking: the unsynchronized null test keeps the common path lock-free, and
     * the second test inside the lock stops two racing threads from each creating an instance.
     */
    public static SettingManager getInstance() {
        if (mSettingManager == null) {
            synchronized (SettingManager.class) {
                if (mSettingManager == null)
                    mSettingManager = new SettingManager();
            }
        }
        return mSettingManager;
    }

    /**
     * Builds the per-device directory from the connected Bluetooth address and the model number
     * for that address, then caches the file-name prefix. A null address or model is concatenated
     * as the text "null".
     */
    private void setmDataFullPath() {
        String deviceid = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        String deviceType = BandInfoManager.getInstance().getModelNumber(deviceid);
        String dataFullPathDir = HMApplication.getAppContext().getFilesDir().getAbsolutePath()
                + File.separator + deviceType + File.separator + deviceid;
        File d = new File(dataFullPathDir);
        if (!d.exists()) {
            FullSettingLog.d(TAG, "dataFullPathDir not exists");
            // Creates any missing parent directories so that later writes through StreamResult
            // have somewhere to go. The boolean result is not checked; the log line that follows
            // reports whether the directory exists.
            d.mkdirs();
        }
        FullSettingLog.d(TAG, "setmDataFullPath) dataFullPathDir = " + d + " exists = " + d.exists());
        // Example: model M and address A give <filesDir>/M/A/M_A_, so the sound file becomes
        // <filesDir>/M/A/M_A_soundSetting.xml.
        mDataFullPath = HMApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator
                + deviceType + File.separator + deviceid + File.separator + deviceType + "_" + deviceid + "_";
        FullSettingLog.d(TAG, "setmDataFullPath  : " + mDataFullPath);
    }

    /**
     * Sets the prefix lazily on first use and then delegates parsing of soundSetting.xml to
     * SettingParser.
     */
    public SoundSetting getSoundSetting() {
        if (mDataFullPath == null) {
            FullSettingLog.d(TAG, "getSoundSetting - mDataFullPath is null!!!" + mDataFullPath);
            setmDataFullPath();
        }
        String path = mDataFullPath + "soundSetting.xml";
        return SettingParser.getInstance().getSoundSetting(path);
    }

    /**
     * Works the same way as getSoundSetting, for displaySetting.xml.
     */
    public DisplaySetting getDisplaySetting() {
        if (mDataFullPath == null) {
            FullSettingLog.d(TAG, "getDisplaySetting - mDataFullPath is null!!! " + mDataFullPath);
            setmDataFullPath();
        }
        String path = mDataFullPath + "displaySetting.xml";
        return SettingParser.getInstance().getDisplaySetting(path);
    }

    /**
     * Returns SettingParser's result unchanged. getNonNullAdvancedFeatures treats that result as
     * possibly null, so callers of this method should check for null too.
     */
    public AdvancedFeatures getAdvancedFeatures() {
        if (mDataFullPath == null) {
            FullSettingLog.d(TAG, "getAdvancedFeatures - mDataFullPath is null!!!");
            setmDataFullPath();
        }
        String path = mDataFullPath + "advancedFeatures.xml";
        return SettingParser.getInstance().getAdvancedFeatures(path);
    }


    /**
     * Returns the parsed AdvancedFeatures, or an empty one when nothing could be parsed.
     */
    private AdvancedFeatures getNonNullAdvancedFeatures() {
        if (mDataFullPath == null) {
            FullSettingLog.d(TAG, "getAdvancedFeatures - mDataFullPath is null!!!");
            setmDataFullPath();
        }
        String path = mDataFullPath + "advancedFeatures.xml";
        AdvancedFeatures advancedFeature = SettingParser.getInstance().getAdvancedFeatures(path);
        // The blank placeholder lets the DND helpers dereference mAdvancedFeatures without null
        // checks when the file is missing or cannot be parsed.
        if (advancedFeature == null) {
            advancedFeature = new AdvancedFeatures("", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "");
        }
        return advancedFeature;
    }

    /**
     * Only the exact lowercase string "true" counts as enabled. When the parsed features are null,
     * the result is false.
     */
    public boolean isDnDTurnOnNowEnabled() {
        boolean isDndTurnOnNowEnabled = false;
        AdvancedFeatures advancedFeature = getAdvancedFeatures();
        if (advancedFeature != null) {
            isDndTurnOnNowEnabled = advancedFeature.getIsTurnOnNowEnabled().equals("true") ? true : false;
            FullSettingLog.d(TAG, "isDnDTurnOnNowEnabled() : isDndTurnOnNowEnabled:" + isDndTurnOnNowEnabled);
        }
        return isDndTurnOnNowEnabled;
    }

    /**
     * Dispatches on actionId. 1, 11 and 21 set element text in the sound, display and advanced XML
     * files. 4, 14 and 24 set an attribute in those same files. 5 only sends a packet. 300 and 301
     * answer DND queries and ignore the other arguments. Any other id returns false and touches
     * nothing. fromWhere is passed through to decide what is sent to the watch afterwards.
     */
    public boolean updateXML(Context context, int actionId, String tagName, String parentName, String attributeName, String data, int fromWhere) {
        FullSettingLog.d(TAG, "updateXML: " + actionId + ", tagName:" + tagName + ", parentName:" + parentName + ", attributeName: " + attributeName + ", fromWhere: " + fromWhere);
        boolean ret = false;
        switch (actionId) {
            case 1: {
                ret = updateElement(context, "soundSetting", "changed", tagName, parentName, data, fromWhere);
                break;
            }
            case 11: {
                ret = updateElement(context, "displaySetting", "changed", tagName, parentName, data, fromWhere);
                break;
            }
            case 21: {
                // Assigns the re-parsed snapshot to the shared field as well as the local
                // variable, so later DND helpers see the file as it was before this write.
                AdvancedFeatures features = mAdvancedFeatures = getNonNullAdvancedFeatures();
                // Turning DND sync on from Android Q onwards switches the watch's DND schedule off
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && "true".equals(features.getIsDndScheduledEnabled())
                        && isSupportSyncDoNotDisturb(context) && "syncDNDWithPhone".equals(tagName)
                        && "advancedFeatures".equals(parentName) && "true".equalsIgnoreCase(data)) {
                    FullSettingLog.d(TAG, "------------------------> SyncDND turned on for Q os device so turning off dndSchedule <------------------------");
                    // The result of this forced dndScheduled/enabled=false write is discarded. ret
                    // reflects only the element the caller asked for, which is written after it.
                    updateElement(context, "advancedFeatures", "changed", "enabled", "dndScheduled", String.valueOf(false), fromWhere);
                }
                ret = updateElement(context, "advancedFeatures", "changed", tagName, parentName, data, fromWhere);
                break;
            }
            case 24: {
                ret = updateAttribute("advancedFeatures", "changed",
                        tagName, parentName, attributeName, data, fromWhere);
                break;
            }
            case 14: {
                ret = updateAttribute("displaySetting", "changed",
                        tagName, parentName, attributeName, data, fromWhere);
                break;
            }
            case 4: {
                ret = updateAttribute("soundSetting", "changed",
                        tagName, parentName, attributeName, data, fromWhere);
                break;
            }
            // Nothing is written to disk here. The packet is built only if tagName matches a case
            // in sendSettingDataToGear, yet the method reports success regardless.
            case 5: {
                sendSettingDataToGear(getCategroy("soundSetting"),
                        "prelisten", tagName, parentName, null, data);
                ret = true;
                break;
            }
            // Both query cases return directly and skip the shared return of ret.
            case 300: {
                return isSyncDoNotDisturbOn(context);
            }
            case 301: {
                return isSupportSyncDoNotDisturb(context);
            }
        }
        return ret;
    }

    /**
     * The list overload supports only the element-text files (ids 1, 11 and 21). Any other id
     * returns false.
     */
    public boolean updateXML(int actionId, String tagName, String parentName, ArrayList<String> list) {
        boolean ret = false;
        switch (actionId) {
            case 1: {
                ret = updateList("soundSetting", tagName, parentName, list);
                break;
            }
            case 11: {
                ret = updateList("displaySetting", tagName, parentName, list);
                break;
            }
            case 21: {
                ret = updateList("advancedFeatures", tagName, parentName, list);
                break;
            }
        }
        return ret;
    }

    /**
     * Maps a root tag to its file under the cached prefix and returns null for any other tag. It
     * does not set the prefix itself, so one of the lazy getters must have run first.
     */
    private String getFilePath(String tagName) {
        String filePath = null;
        if (tagName.equals("soundSetting"))
            filePath = mDataFullPath + "soundSetting.xml";
        else if (tagName.equals("displaySetting"))
            filePath = mDataFullPath + "displaySetting.xml";
        else if (tagName.equals("advancedFeatures"))
            filePath = mDataFullPath + "advancedFeatures.xml";
        return filePath;
    }

    /**
     * Parses the whole file, sets the text of every matching element and writes the document back
     * over the same file. Then, in finally, it notifies the watch and syncs phone DND according to
     * device type and fromWhere. Because that step is in finally, it runs even when the parse or
     * write failed and ret is false.
     */
    private boolean updateElement(Context context, String xmlTag, String action, String tagName, String parentName, String data, int fromWhere) {
        FullSettingLog.d(TAG, "updateElement () " + tagName);
        String filePath = getFilePath(xmlTag);
        File file = new File(filePath);
        boolean ret = true;
        int deviceType = -1;
        // A missing file is not an error: no write, no notification, and the method still returns
        // true.
        if (file.exists()) {
            InputStream is = null;
            try {
                is = new BufferedInputStream(new FileInputStream(file));
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder parser = documentBuilderFactory.newDocumentBuilder();
                // 해석된 문서를 Document 객체로 리턴한다.
                Document doc = parser.parse(is); // 입력스트림에서 xml을 파싱
                // An element matches only when its direct parent has exactly parentName. For
                // example, "enabled" exists under both dndTurnOnNow and dndScheduled, and only the
                // one under the named parent changes.
                NodeList nodelist = doc.getElementsByTagName(tagName);
                for (int i = 0; i < nodelist.getLength(); i++) {
                    Element e = (Element) nodelist.item(i);
                    String parentNodeName = e.getParentNode().getNodeName();
                    if (parentName.equals(parentNodeName))
                        e.setTextContent(data);
                }
                Transformer trans = TransformerFactory.newInstance().newTransformer();
                // Serializes back to the same file. The transformer is not told to indent, so no
                // whitespace text nodes are added between elements.
                trans.transform(new DOMSource(doc), new StreamResult(file));
                SettingParser.getInstance().printXML("updateElement : ", file);
            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
                ret = false;
            } catch (Exception e) {
                e.printStackTrace();
                ret = false;
            } finally {
                if (is != null) try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The connected device type decides the follow-up. For the lite type, only
                // fromWhere 0 sends the packet. For the other two named types, the rules below
                // apply. Any other type gets no follow-up.
                deviceType = IUHostManager.getInstance().getConnectedDeviceTypeInt();
                FullSettingLog.d(TAG, "deviceType" + "  : " + deviceType);
                if (fromWhere == 0 && deviceType == GlobalConstants.DEVICE_TYPE_MODEN_LITE) {
                    sendSettingDataToGear(getCategroy(xmlTag), action, tagName, parentName, null, data);
                } else if ((deviceType == GlobalConstants.DEVICE_TYPE_MODEN) || (deviceType == GlobalConstants.DEVICE_TYPE_NEAT)) {
                    // fromWhere 0 sends the change to the watch. It then pushes a changed DND
                    // schedule field (day, enabled, startTime, endTime not under dndTurnOnNow) to
                    // the phone's schedule rule, or pushes a turn-on-now enabled or endTime change
                    // to the phone's interruption filter.
                    if (fromWhere == 0) {
                        sendSettingDataToGear(getCategroy(xmlTag), action, tagName, parentName, null, data);
                        if (xmlTag.equals("advancedFeatures") &&
                                !parentName.equals("dndTurnOnNow")
                                && (tagName.equals("day")
                                || tagName.equals("enabled")
                                || tagName.equals("startTime")
                                || tagName.equals("endTime")
                        )) {
                            syncDoNotDisturb(context, 1);
                        } else if (parentName.equals("dndTurnOnNow") && (
                                tagName.equals("enabled")
                                        || tagName.equals("endTime")
                        )) {
                            setDnDTurnOnNowOnPhone(context);
                        }
                    } else if (fromWhere == 2) {
                        // fromWhere 2 only forwards to the watch. It never writes back to the
                        // phone, which keeps syncDoNotDisturb(c, 2), the caller using this value,
                        // from looping back into phone sync.
                        sendSettingDataToGear(getCategroy(xmlTag), action, tagName, parentName, null, data);
                    } else if (fromWhere == 1) {
                        // fromWhere 1 applies the change to the phone without sending a packet.
                        // Unlike fromWhere 0, an endTime change under dndTurnOnNow does not reach
                        // the phone here. fromWhere 3 falls through every branch and only writes
                        // the file.
                        if (xmlTag.equals("advancedFeatures") &&
                                !parentName.equals("dndTurnOnNow")
                                && (tagName.equals("day")
                                || tagName.equals("enabled")
                                || tagName.equals("startTime")
                                || tagName.equals("endTime")
                        )) {
                            syncDoNotDisturb(context, 1);
                        } else if (parentName.equals("dndTurnOnNow") && tagName.equals("enabled")) {
                            setDnDTurnOnNowOnPhone(context);
                        }
                    }

                    // SyncDND
                    if ("syncDNDWithPhone".equals(tagName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Toggling syncDNDWithPhone re-checks both sides on Android N and later.
                        // It reads the phone filter and re-parses the features from the file just
                        // written, so value is the new sync setting.
                        boolean isTurnOnNowEnabledOnPhone = isTurnOnNowEnabledOnPhone(context);
                        mAdvancedFeatures = getNonNullAdvancedFeatures();
                        String value = mAdvancedFeatures.getIsDNDSyncWithPhone();
                        FullSettingLog.d(TAG, "updateElement(): syncDoNotDisturb " + value);
                        // The status notification is adjusted only when phone and watch already
                        // agree on turn-on-now. If phone DND is on, it is shown while sync is on
                        // and the watch is connected, and cancelled otherwise. If phone DND is
                        // off, it is cancelled only when sync is on and the watch is connected.
                        if (!hasDiff(isTurnOnNowEnabledOnWatch(), isTurnOnNowEnabledOnPhone) && isSupportSyncDoNotDisturb(context)) {
                            FullSettingLog.d(TAG, "updateElement() - isSupportSyncDoNotDisturb: " + isSupportSyncDoNotDisturb(context));
                            if (isTurnOnNowEnabledOnPhone) {
                                // do not disturb mode
                                if (Boolean.parseBoolean(value) &&
                                        HMApplication.getWearableConnectionMgr().isConnected(
                                                HMApplication.getWearableConnectionMgr().getConnectedBTAddress())) {
                                    SettingNotificationUtils.showNotification(context);
                                } else {
                                    SettingNotificationUtils.cancel(context);
                                }
                            } else {
                                if (Boolean.parseBoolean(value) &&
                                        HMApplication.getWearableConnectionMgr().isConnected(
                                                HMApplication.getWearableConnectionMgr().getConnectedBTAddress())) {
                                    SettingNotificationUtils.cancel(context);
                                }
                            }
                        }

                        // With sync on, the phone state is pulled into the watch file (mode 2).
                        // With sync off, checkLastModified decides the direction: 1 pushes the
                        // watch schedule and turn-on-now state to the phone, and anything else
                        // pulls from the phone.
                        if (Boolean.parseBoolean(value)) {
                            syncDoNotDisturb(context, 2);
                        } else {
                            int lastModifiedSrc = checkLastModified(context);
                            if (lastModifiedSrc == 1) {
                                syncDoNotDisturb(context, 1);
                                setDnDTurnOnNowOnPhone(context);
                            } else {
                                syncDoNotDisturb(context, 2);
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns 1 when the stored phone timestamp is older than the watch's DnD last-modified value,
     * and 2 otherwise. Both values are parsed as longs in seconds, as saveLastModified and
     * sendSettingDataToGear write them. Example: phone "1000" and watch "1200" give 1. Phone
     * "1200" and watch "1000", or equal values, give 2.
     */
    public int checkLastModified(Context c) {
        int ret = 2;
        String phoneLastModifiedTimeString = PrefUtils.getPreferenceWithFilename(c, null, "bnr_hm_shared_preference", "lastModified");
        FullSettingLog.d(TAG, "checkLastModified() - Phone lastModified Time :" + phoneLastModifiedTimeString);
        mAdvancedFeatures = getNonNullAdvancedFeatures();
        // An empty or missing phone timestamp means 2, before the watch value is even read.
        if (TextUtils.isEmpty(phoneLastModifiedTimeString)) {
            return ret;
        }

        if (!TextUtils.isEmpty(mAdvancedFeatures.getDnDLastModified())) {
            FullSettingLog.d(TAG, "checkLastModified() - Watch lastModified Time :" + mAdvancedFeatures.getDnDLastModified());
            // Non-numeric text in either value throws NumberFormatException, which is not caught
            // here.
            long phoneLastModifiedTime = Long.parseLong(phoneLastModifiedTimeString);
            long gearLastModifiedTime = Long.parseLong(mAdvancedFeatures.getDnDLastModified());
            if (phoneLastModifiedTime < gearLastModifiedTime) {
                ret = 1;
            }
        }
        FullSettingLog.d(TAG, "checkLastModified() - fromWhere :" + ret);
        return ret;
    }

    /**
     * Mirrors the watch's turn-on-now state onto the phone's interruption filter. It changes the
     * filter only when the two disagree, and only when sync is supported and the watch file has
     * syncDNDWithPhone set to true.
     */
    private void setDnDTurnOnNowOnPhone(Context c) {
        mAdvancedFeatures = getNonNullAdvancedFeatures();
        FullSettingLog.i(TAG, "isFromPhoneSettings  ::: " + isFromPhoneSettings);
        // On Android Q and later, a pending flag is consumed and this one call leaves the phone
        // untouched. The next call proceeds normally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isFromPhoneSettings) {
            isFromPhoneSettings = false;
            FullSettingLog.i(TAG, "isFromPhoneSettings  is changed ::: " + isFromPhoneSettings);
            return;
        } else {
            if (isSupportSyncDoNotDisturb(c)) {
                if (Boolean.parseBoolean(mAdvancedFeatures.getIsDNDSyncWithPhone())) {
                    NotificationManager notiMgr = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
                    boolean isTurnOnNowEnabledOnPhone = isTurnOnNowEnabledOnPhone(c);
                    FullSettingLog.d(TAG, "setDnDTurnOnNowOnPhone() - mAdvancedFeatures.getIsTurnOnNowEnabled: " +
                            mAdvancedFeatures.getIsTurnOnNowEnabled() + ", isTurnOnNowEnabledOnPhone: " + isTurnOnNowEnabledOnPhone);
                    // Watch on and phone off sets a restricting filter. Watch off and phone on
                    // restores INTERRUPTION_FILTER_ALL. When both already agree, nothing is set.
                    if (Boolean.valueOf(mAdvancedFeatures.getIsTurnOnNowEnabled())) {
                        if (!isTurnOnNowEnabledOnPhone) {
                            // android 9 - Priority , 8.1 - Alarms
                            int filterConstant = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ?
                                    NotificationManager.INTERRUPTION_FILTER_PRIORITY : NotificationManager.INTERRUPTION_FILTER_ALARMS;
                            notiMgr.setInterruptionFilter(filterConstant);
                        }
                    } else {
                        FullSettingLog.d(TAG, "setDnDModeOnPhone : " + mAdvancedFeatures.getIsTurnOnNowEnabled());
                        if (isTurnOnNowEnabledOnPhone) {
                            notiMgr.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                        }
                    }
                }
            }
        }
    }

    /**
     * Works like updateElement but sets attributeName on each element whose parent matches. The
     * only follow-up is a watch packet when fromWhere is 0. A missing file returns true with no
     * action.
     */
    private boolean updateAttribute(String xmlTag, String action, String tagName, String parentName, String attributeName, String data, int fromWhere) {
        FullSettingLog.d(TAG, "updateAttribute () " + tagName);
        String filePath = getFilePath(xmlTag);
        File file = new File(filePath);
        boolean ret = true;
        if (file.exists()) {
            InputStream is = null;
            try {
                is = new BufferedInputStream(new FileInputStream(file));
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder parser = documentBuilderFactory.newDocumentBuilder();
                // 해석된 문서를 Document 객체로 리턴한다.
                Document doc = parser.parse(is); // 입력스트림에서 xml을 파싱
                NodeList nodelist = doc.getElementsByTagName(tagName);
                for (int i = 0; i < nodelist.getLength(); i++) {
                    Element e = (Element) nodelist.item(i);
                    String parentNodeName = e.getParentNode().getNodeName();
                    if (parentName.equals(parentNodeName)) {
                        e.setAttribute(attributeName, data);
                    }
                }
                Transformer trans = TransformerFactory.newInstance().newTransformer();
                trans.transform(new DOMSource(doc), new StreamResult(file));
                SettingParser.getInstance().printXML("updateAttribute : ", file);
            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
                ret = false;
            } catch (Exception e) {
                e.printStackTrace();
                ret = false;
            } finally {
                if (is != null) try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs in finally, so the packet goes out even if the write failed.
                // sendSettingDataToGear calls this method with fromWhere 3, so its timestamp write
                // never triggers another send.
                if (fromWhere == 0) {
                    sendSettingDataToGear(getCategroy(xmlTag), action, tagName, parentName, attributeName, data);
                }
            }
        }
        return ret;
    }

    /**
     * Replaces the values of a list-shaped element: each matching parent's element children get
     * the list entries in document order.
     */
    private boolean updateList(String xmlTag, String tagName, String parentName, ArrayList<String> listValue) {
        String filePath = getFilePath(xmlTag);
        File file = new File(filePath);
        boolean ret = true;
        if (file.exists()) {
            InputStream is = null;
            try {
                is = new BufferedInputStream(new FileInputStream(file));
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder parser = documentBuilderFactory.newDocumentBuilder();
                // 해석된 문서를 Document 객체로 리턴한다.
                Document doc = parser.parse(is); // 입력스트림에서 xml을 파싱
                NodeList nodelist = doc.getElementsByTagName(tagName);
                for (int i = 0; i < nodelist.getLength(); i++) {
                    Element e = (Element) nodelist.item(i);
                    String parentNodeName = e.getParentNode().getNodeName();
                    if (parentName.equals(parentNodeName)) {
                        // num restarts at 0 for each matched element. Extra list entries are
                        // ignored. Fewer entries than element children makes listValue.get throw;
                        // the catch returns false and the file is not rewritten. Example: children
                        // <a/><b/> with ["x","y","z"] give a=x and b=y.
                        NodeList nodeList = e.getChildNodes();
                        int num = 0;
                        for (int listSize = 0; listSize < nodeList.getLength(); listSize++) {
                            if (nodeList.item(listSize).getNodeType() == Node.ELEMENT_NODE) {
                                nodeList.item(listSize).setTextContent(listValue.get(num++));
                            }
                        }
                    }
                }
                Transformer trans = TransformerFactory.newInstance().newTransformer();
                trans.transform(new DOMSource(doc), new StreamResult(file));
            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
                ret = false;
            } catch (Exception e) {
                e.printStackTrace();
                ret = false;
            } finally {
                if (is != null) try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Called in finally, so it runs even when the rewrite failed.
                sendSettingFullDataToGear(xmlTag);
            }
        }
        return ret;
    }

    /**
     * Turns one setting change into a binary packet chosen by tagName and sends it on the
     * full-settings channel. A null category or tagName, or a tag with no case, sends nothing. The
     * enabled, backSave, endTime, lbenabled and lbbackSave cases dereference parentName, so
     * parentName must be non-null for those tags.
     */
    private void sendSettingDataToGear(String category, String action, String tagName, String parentName, String attributeName, String value) {
        FullSettingLog.d(TAG, "category=" + category + "; action=" + action + "; tagName=" + tagName + "; parentName=" + parentName + "; attributeName=" + attributeName + "; value=" + value);
        byte[] mDataPacket = null;
        if (category == null || tagName == null) {
            FullSettingLog.d(TAG, "category/tag_name is null, don't send the data to band...");
        } else {
            switch (tagName) {
                case "vibration":
                    mDataPacket = SAMessageDataPacketConstructor.constructVibrationInfoPacket(value);
                    break;
                case "longVibration":
                    mDataPacket = SAMessageDataPacketConstructor.constructLongVibrationInfoPacket(value);
                    break;
                case "enabled":
                case "backSave":
                    // Timestamp in seconds, the same unit saveLastModified uses, so
                    // checkLastModified can compare the two.
                    long lastModifiedTime = System.currentTimeMillis() / 1000;
                    if (parentName.equalsIgnoreCase("dndScheduled"))
                        mDataPacket = SAMessageDataPacketConstructor.constructDNDTurnOnScheduledPacket(value);
                    else
                        mDataPacket = SAMessageDataPacketConstructor.constructDNDTurnOnNowPacket(value);
                    // Stamps lastModifiedTime on the dndTurnOnNow element directly under the root,
                    // for both schedule and turn-on-now toggles. fromWhere 3 keeps updateAttribute
                    // from sending again.
                    updateAttribute("advancedFeatures", "changed", "dndTurnOnNow", "advancedFeatures", "lastModifiedTime", String.valueOf(lastModifiedTime), 3);
                    break;
                case "endTime":
                    if (parentName.equalsIgnoreCase("dndTurnOnNow"))
                        mDataPacket = SAMessageDataPacketConstructor.constructDNDTurnOnNowEndTimePacket(value);
                    break;
                case "lbenabled":
                case "lbbackSave":
                    if (parentName.equalsIgnoreCase("lowBrightnessScheduled"))
                        mDataPacket = SAMessageDataPacketConstructor.constructLBTurnOnScheduledPacket(value);
                    else
                        mDataPacket = SAMessageDataPacketConstructor.constructLBTurnOnNowPacket(value);
                    break;
                case "lbendTime":
                    mDataPacket = SAMessageDataPacketConstructor.constructLBTurnOnNowEndTimePacket(value);
                    break;
                case "brightness":
                    mDataPacket = SAMessageDataPacketConstructor.constructBrightnessInfoPacket(value);
                    break;
                case "screenTimeout":
                    // Ignores value. It re-parses displaySetting.xml, twice, and sends the list
                    // entry at the stored timeout index, so an index written just before by
                    // updateAttribute is what reaches the watch.
                    mDataPacket = SAMessageDataPacketConstructor.constructScreenTimeoutInfoPacket((String) getDisplaySetting().getScreenTimeoutList().get(getDisplaySetting().getTimeoutIndex()));
                    break;
                case "alert":
                    mDataPacket = SAMessageDataPacketConstructor.constructBTAlertPacket(value);
                    break;
                case "wakeUpGesture":
                    mDataPacket = SAMessageDataPacketConstructor.constructWakeUpGestureInfoPacket(value);
                    break;
                case "touchWakeUp":
                    mDataPacket = SAMessageDataPacketConstructor.constructTouchWakeUpInfoPacket(value);
                    break;
                case "pressAndHoldKeyenabled":
                    mDataPacket = SAMessageDataPacketConstructor.constructPressAndHoldPacket(value);
                    break;
                case "useWhileSleeping":
                    mDataPacket = SAMessageDataPacketConstructor.constructUseWhileSleepingPacket(value);
                    break;
                case "statusIndicator":
                    mDataPacket = SAMessageDataPacketConstructor.constructStatusIndicatorPacket(value);
                    break;
                case "syncDNDWithPhone":
                    mDataPacket = SAMessageDataPacketConstructor.constructDndSyncWithPhonePacket(value);
                    break;
                case "goodNightMode":
                    mDataPacket = SAMessageDataPacketConstructor.constructGoodNightModePacket(value);
                    break;
                case "waterLockMode":
                    mDataPacket = SAMessageDataPacketConstructor.constructSetWaterLockInfoPacket(value);
                    break;
                default:
                    FullSettingLog.d(TAG, "Unused Settings case.. to add more events here " + tagName);
            }
            // Needs both a connection manager and a built packet. The manager is cast to
            // WearableConnectionManager to reach sendMessageToChannel.
            IWConnectionManager cm = HMApplication.getWearableConnectionMgr();
            if (cm != null && mDataPacket != null) {
                ((WearableConnectionManager) cm).sendMessageToChannel(WearableConnectionManager.FULL_SETTINGS_AGENT_ID, mDataPacket);
            }
        }
    }

    /**
     * Builds a full-sync JSON object: a fixed msgId, the category from getCategroy, action
     * "fullsync", and the whole file text from readXml as value. A JSONException leaves the object
     * partly filled.
     */
    private void sendSettingFullDataToGear(String xmlTag) {
        JSONObject mJsonData = new JSONObject();
        try {
            mJsonData.put("msgId", "gear_setting_mirroring_sync_req");
            mJsonData.put("category", getCategroy(xmlTag));
            mJsonData.put("action", "fullsync");
            mJsonData.put("value", readXml(xmlTag));
            // JSON Object 는 Key 와 Value 를 저장한다.
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the root tag to its packet category and returns null for any other tag.
     * sendSettingDataToGear treats null as "send nothing".
     */
    private String getCategroy(String xmlTag) {
        String category = null;
        if (xmlTag.equals("soundSetting"))
            category = "sound";
        else if (xmlTag.equals("displaySetting"))
            category = "display";
        else if (xmlTag.equals("advancedFeatures"))
            category = "advancedfeatures";
        return category;
    }

    /**
     * Returns the file's lines, each followed by '\n'. On an IOException it returns whatever was
     * read so far, which may be empty. An unknown Tag gives a null path, and new File then throws
     * a NullPointerException, which this method does not catch.
     */
    public String readXml(String Tag) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            String filePath = getFilePath(Tag);
            File file = new File(filePath);
            bufferedReader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FullSettingLog.d(TAG, "readXml ::" + stringBuilder.toString());
        }
        return stringBuilder.toString();
    }

    /**
     * Example: type T and id A give "T_A_quickMessagesData.db". Null arguments are appended as
     * "null".
     */
    public static String getQuickMessageAppDataDbName(String deviceType, String deviceId) {
        StringBuffer sb = new StringBuffer("");
        FullSettingLog.d(TAG, " getQuickMessageAppDataDbName for Quick Messages");
        return sb.append(deviceType).append("_").append(deviceId).append("_quickMessagesData.db").toString();
    }

    /**
     * Returns the quick-message database for the connected device together with its -shm and -wal
     * companions. The main path is added unconditionally; the companions are added only when they
     * exist on disk. Without an id or a model, the list is empty.
     */
    public ArrayList<String> getFilesBNRForQuickMessages() {
        FullSettingLog.d(TAG, "getFilesForBNR for Quick Messages");
        ArrayList<String> filesList = new ArrayList<String>();
        String fullPath = null;
        String deviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        String deviceType = BandInfoManager.getInstance().getModelNumber(deviceId);
        File dbfile = null;
        if (deviceId != null && deviceType != null) {
            Context context = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
            fullPath = context.getFilesDir().getPath();
            // Drops the last five characters of the files-directory path, the folder name "files",
            // and puts "databases/" there instead. Example: /data/user/0/pkg/files becomes
            // /data/user/0/pkg/databases/T_A_quickMessagesData.db.
            fullPath = fullPath.substring(0, fullPath.length() - 5) + "databases/" + getQuickMessageAppDataDbName(deviceType, deviceId);
            Log.d(TAG, "db path: " + fullPath);
            filesList.add(fullPath);
            dbfile = new File(fullPath + "-shm");
            if (dbfile.exists()) {
                Log.d(TAG, "db path: " + dbfile.getAbsolutePath() + " exists");
                filesList.add(fullPath + "-shm");
            }
            dbfile = new File(fullPath + "-wal");
            if (dbfile.exists()) {
                Log.d(TAG, "db path: " + dbfile.getAbsolutePath() + " exists");
                filesList.add(fullPath + "-wal");
            }
        } else {
            FullSettingLog.d(TAG, "cannot get name because devieType/deviceId null");
        }
        return filesList;
    }

    /**
     * Both arguments are ignored; the name is always bnr_callrejecttemplateprovider3.db.
     */
    public static String getCallRejectAppDataDbName(String deviceType, String deviceId) {
        StringBuffer sb = new StringBuffer("");
        FullSettingLog.d(TAG, " getQuickMessageAppDataDbName for Call-reject Messages");
        return sb.append("bnr_callrejecttemplateprovider3.db").toString();
    }

    /**
     * Works the same way as getFilesBNRForQuickMessages, but for the fixed call-reject database
     * name.
     */
    public ArrayList<String> getFilesBNRForCallRejectMessages() {
        FullSettingLog.d(TAG, "getFilesForBNR for Call-reject Messages");
        ArrayList<String> filesList = new ArrayList<String>();
        String fullPath = null;
        String deviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        String deviceType = BandInfoManager.getInstance().getModelNumber(deviceId);
        File dbfile = null;
        if (deviceId != null && deviceType != null) {
            Context context = FileEncryptionUtils.getEncryptionContext(HMApplication.getAppContext());
            fullPath = context.getFilesDir().getPath();
            fullPath = fullPath.substring(0, fullPath.length() - 5) + "databases/" + getCallRejectAppDataDbName(deviceType, deviceId);
            Log.d(TAG, "db path: " + fullPath);
            filesList.add(fullPath);
            dbfile = new File(fullPath + "-shm");
            if (dbfile.exists()) {
                Log.d(TAG, "db path: " + dbfile.getAbsolutePath() + " exists");
                filesList.add(fullPath + "-shm");
            }
            dbfile = new File(fullPath + "-wal");
            if (dbfile.exists()) {
                Log.d(TAG, "db path: " + dbfile.getAbsolutePath() + " exists");
                filesList.add(fullPath + "-wal");
            }
        } else {
            FullSettingLog.d(TAG, "cannot get name because devieType/deviceId null");
        }
        return filesList;
    }

    /**
     * Collects the paths to back up in this order: display, sound and advanced XML; the watch-face
     * shared-preferences XML when it has a name; then the call-reject files for the neat type and
     * the quick-message and quick-settings files for the moden and neat types.
     */
    public ArrayList<String> getFilesForBNR() {
        ArrayList<String> filesList = new ArrayList<String>();
        if (mDataFullPath == null) setmDataFullPath();
        filesList.add(mDataFullPath + "displaySetting.xml");
        filesList.add(mDataFullPath + "soundSetting.xml");
        String xmlFilePath = mDataFullPath + "advancedFeatures.xml";
        filesList.add(xmlFilePath);
        FullSettingLog.d(TAG, "getFilesForBNR() - xmlFilePath: "+ xmlFilePath);

        String wfPrefFileName = WatchFaceUtils.getWatchfacesSettingsSharedPrefFileName();
        FullSettingLog.d(TAG, "getFilesForBNR() - wfPrefFileName: " + wfPrefFileName);
        if (wfPrefFileName != null) {
            String sharedPrefFilePath = BackupUtils.getSharedPrefPath(HMApplication.getAppContext());
            FullSettingLog.d(TAG, "getFilesForBNR() - sharedPrefFilePath: " + sharedPrefFilePath);
            filesList.add(sharedPrefFilePath + "/" + wfPrefFileName + ".xml");
        }
        int deviceType = IUHostManager.getInstance().getConnectedDeviceTypeInt();
        // Call-reject data is added only for the neat type, and only when the device reports
        // support for it. Its switch state is written to a file first, so that file can be listed
        // too.
        if (deviceType == GlobalConstants.DEVICE_TYPE_NEAT) {
            if (isCallRejectMessageSupported()) {
                ArrayList<String> callRejectFilesList = getFilesBNRForCallRejectMessages();
                for (int m = 0; m < callRejectFilesList.size(); m++) {
                    FullSettingLog.d(TAG, " Call-reject list " + m + " = " + callRejectFilesList.get(m));
                    filesList.add(callRejectFilesList.get(m));
                }
                String callRejectSwitchStatusFile = saveCallRejectSwitchStatusToFile();
                filesList.add(callRejectSwitchStatusFile);
            }
        }
        if ((deviceType == GlobalConstants.DEVICE_TYPE_MODEN) || (deviceType == GlobalConstants.DEVICE_TYPE_NEAT)) {
            ArrayList<String> msgfilesList = getFilesBNRForQuickMessages();
            for (int i = 0; i < msgfilesList.size(); i++) {
                FullSettingLog.d(TAG, " QuickMessage list " + i + " = " + msgfilesList.get(i));
                filesList.add(msgfilesList.get(i));
            }

            ArrayList<String> quickSettingsList = QuickSettingsUtils.getFilesForBNR();
            FullSettingLog.d(TAG, " QuickSettings list = " + quickSettingsList.toString());
            filesList.addAll(quickSettingsList);
        }
        FullSettingLog.d(TAG, "db path: " + filesList.toString());
        com.samsung.android.hostmanager.utils.Log.d(TAG, "db path: " + filesList.toString());
        return filesList;
    }

    /**
     * Writes {"CallRejectSwitchStatus":<bool>} into the shared-preferences directory and returns
     * that path. If getCallRejectOnOff throws, path is still empty and "" is returned.
     */
    public static String saveCallRejectSwitchStatusToFile() {
        Context context = HMApplication.getAppContext();
        String path = "";
        String id = null;
        boolean isEnabled = false;
        IUHostManager hostManager = IUHostManager.getInstance();
        try {
            id = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
            isEnabled = hostManager.getCallRejectOnOff(id);
            JSONObject json = new JSONObject();
            json.put("CallRejectSwitchStatus", isEnabled);
            String stringData = json.toString();
            path = BackupUtils.getSharedPrefPath(context) + "/bnr_call_reject_switch_status.txt";
            File file = new File(path);
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            writer.write(stringData);
            writer.close();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Pushes the restored notification-indicator value to the band. Boolean.valueOf treats
     * anything but "true" (case-insensitive) as false, and every exception is swallowed.
     */
    public void sendNotiDataAfterRestoreCompleted() {
        FullSettingLog.d(TAG, "sendNotiDataAfterRestoreCompleted()");
        try {
            boolean notiSettingVal = Boolean.valueOf(WatchFaceUtils.getNotificationIndicator());
            FullSettingLog.d(TAG, "sendNotiDataAfterRestoreCompleted() - notiSettingVal: " + notiSettingVal);
            NotiSettingsSender.sendDataToBand(1004, notiSettingVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks BandInfoManager whether the connected device supports feature 12.
     */
    private boolean isCallRejectMessageSupported() {
        String deviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        boolean isSettingSupported = BandInfoManager.getInstance().isSupported(deviceId, 12);
        com.samsung.android.hostmanager.utils.Log.d(TAG, "call_reject: isSettingSupported: " + isSettingSupported);
        return isSettingSupported;
    }

    /**
     * Restores settings for the connected device from the restore folder. Sound is always copied.
     * Advanced and display files are copied whole when the backup came from the same model;
     * otherwise their values are merged into the current files. All settings are then pushed to
     * the watch.
     */
    public void handleRestoreForSettings(String restoredModelName) {
        FullSettingLog.d(TAG, "handleRestoreForSettings() - restoredModelName: " + restoredModelName);
        String SettingsFileRestoreFolder = BackupUtils.getSettingsRestoreFolder();
        FullSettingLog.d(TAG, "handleRestoreForSettings() - SettingsFileRestoreFolder: " + SettingsFileRestoreFolder);

        String id = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        String currentDeviceType = BandInfoManager.getInstance().getModelNumber(id);
        FullSettingLog.d(TAG, "handleRestoreForSettings() - currentDeviceType: " + currentDeviceType);
        String absPathForSettingRestoredFolder = SettingsFileRestoreFolder + File.separator +
                currentDeviceType + "_" + id + "_";
        FullSettingLog.d(TAG, "absPathForSettingRestoredFolder: " + absPathForSettingRestoredFolder);
        // Recomputed unconditionally so the destination follows the currently connected device,
        // not a prefix cached for another one.
        setmDataFullPath();
        FullSettingLog.d(TAG, "handleRestoreForSettings mDataFullPath = " + mDataFullPath);
        File DisplaySettingFile = new File(mDataFullPath + "displaySetting.xml");
        File SoundSettingFile = new File(mDataFullPath + "soundSetting.xml");
        File advancedSettingFile = new File(mDataFullPath + "advancedFeatures.xml");
        // Same model: the restored files replace the current ones byte for byte, and the
        // watch-face preferences are restored too.
        if (restoredModelName.equals(currentDeviceType)) {
            BackupRestoreUtils.copyFileToDestination(new File(absPathForSettingRestoredFolder + "advancedFeatures.xml"),
                    advancedSettingFile, "preferences");
            BackupRestoreUtils.copyFileToDestination(new File(absPathForSettingRestoredFolder + "displaySetting.xml"),
                    DisplaySettingFile, "preferences");

            String wfPrefFileName = WatchFaceUtils.getWatchfacesSettingsSharedPrefFileName();
            File wfPrefFile = new File(SettingsFileRestoreFolder + File.separator +
                    wfPrefFileName + ".xml");
            FullSettingLog.d(TAG, "wfPrefFileName: " + wfPrefFileName);
            FullSettingLog.d(TAG, "wfPrefFile path : " + (SettingsFileRestoreFolder + File.separator +
                    wfPrefFileName + ".xml"));
            BackupHelper.copysharedPrefs(wfPrefFile, wfPrefFileName);
        } else {
            // Different model: the restored files are only read. The current files keep their
            // element layout and receive the restored values, so elements the other model lacks
            // are left alone.
            AdvancedFeatures advancedFeatures = SettingParser.getInstance().getAdvancedFeatures(absPathForSettingRestoredFolder + "advancedFeatures.xml");
            DisplaySetting displaySetting = SettingParser.getInstance().getDisplaySetting(absPathForSettingRestoredFolder + "displaySetting.xml");
            CDRRestoreInAdvancedSettingXml(advancedSettingFile, advancedFeatures);
            CDRRestoreInDisplaySettingXml(DisplaySettingFile, displaySetting, restoredModelName);
        }
        BackupRestoreUtils.copyFileToDestination(new File(absPathForSettingRestoredFolder + "soundSetting.xml"),
                SoundSettingFile, "preferences");

        // Push the restored settings to the watch
        SAMessageDataPacketConstructor.sendFullSettingInfo();
        SettingManager.getInstance().sendNotiDataAfterRestoreCompleted();
    }

    /**
     * Overwrites the values of the existing elements in advFeatureFile with the restored
     * advancedFeatures, keyed by tag name. Tags without a case keep their current content. Nothing
     * is written if the file is missing.
     */
    void CDRRestoreInAdvancedSettingXml(File advFeatureFile, AdvancedFeatures advancedFeatures) {
        FullSettingLog.d(TAG, "CDRRestoreInAdvancedSettingXml() :: " + advFeatureFile.getAbsolutePath());
        String absFilePath = advFeatureFile.getAbsolutePath();
        FullSettingLog.d(TAG, "CDRRestoreInAdvancedSettingXml() absFilePath:: " + absFilePath);
        File advSettingFile = new File(absFilePath);
        if (advSettingFile.exists()) {
            FullSettingLog.d(TAG, "CDRRestoreInAdvancedSettingXml() :: file exist");
            InputStream is = null;
            try {
                is = new BufferedInputStream(new FileInputStream(advSettingFile));
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = factory.newDocumentBuilder();
                Document document = dBuilder.parse(is);
                NodeList rootNode = document.getElementsByTagName("advancedFeatures");
                // Takes the first advancedFeatures element as the root and walks only its direct
                // children and, for the four grouped settings, their children.
                NodeList rootChildNodeList = rootNode.item(0).getChildNodes();

                FullSettingLog.d(TAG, "CDRRestoreInAdvancedSettingXml() :: nodeList length: " + rootNode.getLength());
                FullSettingLog.d(TAG, "CDRRestoreInAdvancedSettingXml() :: rootChildNodeList length: " + rootChildNodeList.getLength());
                for (int i = 0; i < rootChildNodeList.getLength(); i++) {
                    // Every child node must be an Element, as in files this class writes without
                    // indentation. A text node makes the cast throw, the broad catch swallows it,
                    // and the file is left as it was. A null advancedFeatures ends the same way.
                    Element rootChildElement = (Element) rootChildNodeList.item(i);
                    FullSettingLog.d(TAG, "CDRRestoreInAdvancedSettingXml() :: rootChildNodeList setting : " + rootChildElement.getTagName());
                    switch (rootChildElement.getTagName()) {
                        case "dndScheduled":
                            NodeList dndScheduleChildList = rootChildElement.getChildNodes();
                            FullSettingLog.d(TAG, "CDRRestoreInAdvancedSettingXml() :: dndScheduleChildList length : " + dndScheduleChildList.getLength());
                            for (int j = 0; j < dndScheduleChildList.getLength(); j++) {
                                Element dndScheduleChild = (Element) dndScheduleChildList.item(j);
                                switch (dndScheduleChild.getTagName()) {
                                    case "enabled":
                                        dndScheduleChild.setTextContent(advancedFeatures.getIsDndScheduledEnabled());
                                        break;
                                    case "day":
                                        dndScheduleChild.setTextContent(advancedFeatures.getDnDDate());
                                        break;
                                    case "startTime":
                                        dndScheduleChild.setTextContent(advancedFeatures.getDnDStartTime());
                                        break;
                                    case "endTime":
                                        dndScheduleChild.setTextContent(advancedFeatures.getDnDEndTime());
                                        break;
                                }
                            }
                            break;
                        case "dndTurnOnNow":
                            NodeList dndTurnOnNowChildList = rootChildElement.getChildNodes();
                            //add attribute
                            if (advancedFeatures.getDnDLastModified() != null) {
                                // The attribute is copied only when the restored value is
                                // non-null, so an absent timestamp keeps the current one.
                                rootChildElement.setAttribute("lastModifiedTime", advancedFeatures.getDnDLastModified());
                            }
                            FullSettingLog.d(TAG, "CDRRestoreInAdvancedSettingXml() :: dndTurnOnNowChildList length : " + dndTurnOnNowChildList.getLength());
                            for (int j = 0; j < dndTurnOnNowChildList.getLength(); j++) {
                                Element dndTurnOnNowChild = (Element) dndTurnOnNowChildList.item(j);
                                switch (dndTurnOnNowChild.getTagName()) {
                                    case "enabled":
                                        dndTurnOnNowChild.setTextContent(advancedFeatures.getIsTurnOnNowEnabled());
                                        break;
                                    case "userClick":
                                        dndTurnOnNowChild.setTextContent(advancedFeatures.getIsDNDUserclick());
                                        break;
                                    case "endTime":
                                        dndTurnOnNowChild.setTextContent(advancedFeatures.getEndTime());
                                        break;
                                    case "endTimeDisplay":
                                        dndTurnOnNowChild.setTextContent(advancedFeatures.getEndTimeDisplay());
                                        break;
                                }
                            }
                            break;
                        case "lowBrightnessScheduled":
                            NodeList lbsScheduleChildList = rootChildElement.getChildNodes();
                            FullSettingLog.d(TAG, "CDRRestoreInAdvancedSettingXml() :: lbScheduleChildList length : " + lbsScheduleChildList.getLength());
                            for (int j = 0; j < lbsScheduleChildList.getLength(); j++) {
                                Element lbScheduleChild = (Element) lbsScheduleChildList.item(j);
                                switch (lbScheduleChild.getTagName()) {
                                    case "lbenabled":
                                        lbScheduleChild.setTextContent(advancedFeatures.getIsLBScheduledEnabled());
                                        break;
                                    case "lbday":
                                        lbScheduleChild.setTextContent(advancedFeatures.getLBDate());
                                        break;
                                    case "lbstartTime":
                                        lbScheduleChild.setTextContent(advancedFeatures.getLBStartTime());
                                        break;
                                    case "lbendTime":
                                        lbScheduleChild.setTextContent(advancedFeatures.getLBEndTime());
                                        break;
                                }
                            }
                            break;
                        case "lowBrightnessTurnOnNow":
                            NodeList lbTurnOnNowChildList = rootChildElement.getChildNodes();
                            FullSettingLog.d(TAG, "CDRRestoreInAdvancedSettingXml() :: lbTurnOnNowChildList length : " + lbTurnOnNowChildList.getLength());
                            for (int j = 0; j < lbTurnOnNowChildList.getLength(); j++) {
                                Element lbTurnOnNowChild = (Element) lbTurnOnNowChildList.item(j);
                                switch (lbTurnOnNowChild.getTagName()) {
                                    case "lbenabled":
                                        lbTurnOnNowChild.setTextContent(advancedFeatures.getIsLBTurnOnNowEnabled());
                                        break;
                                    case "lbuserClick":
                                        lbTurnOnNowChild.setTextContent(advancedFeatures.getIsLBUserclick());
                                        break;
                                    case "lbendTime":
                                        // left unchanged
                                        break;
                                    case "lbendTimeDisplay":
                                        lbTurnOnNowChild.setTextContent(advancedFeatures.getEndTimeDisplay());
                                        break;
                                }
                            }
                            break;
                        case "syncDNDWithPhone":
                            rootChildElement.setTextContent(advancedFeatures.getIsDNDSyncWithPhone());
                            break;
                        case "waterLockMode":
                            rootChildElement.setTextContent(advancedFeatures.getIsWaterLockMode());
                            break;
                        case "wakeUpGesture":
                            rootChildElement.setTextContent(advancedFeatures.getIsWakeupGesture());
                            break;
                        case "touchWakeUp":
                            rootChildElement.setTextContent(advancedFeatures.getIsTouchWakup());
                            break;
                        case "alert":
                            String materialValue = advancedFeatures.getAlertEnabled();
                            rootChildElement.setTextContent(materialValue);
                            break;
                        case "statusIndicator":
                            rootChildElement.setTextContent(advancedFeatures.getIsStatusIndicator());
                            break;
                        case "useWhileSleeping":
                            rootChildElement.setTextContent(advancedFeatures.getIsUseWhileSleeping());
                            break;
                        case "goodNightMode":
                            rootChildElement.setTextContent(advancedFeatures.getIsGoodNightMode());
                            break;
                    }
                }
                // The merged document is written back over the current file, not over the restored
                // copy.
                Transformer trans = TransformerFactory.newInstance().newTransformer();
                trans.transform(new DOMSource(document), new StreamResult(advSettingFile));
                SettingParser.getInstance().printXML("CDRRestoreInAdvancedSettingXml : ", advSettingFile);
            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Merges the restored brightness and screen-timeout index into the current display file. The
     * index has to be translated because the two models index different timeout lists.
     */
    void CDRRestoreInDisplaySettingXml(File displaySettingFile, DisplaySetting displaySetting, String restoredModelName) {
        FullSettingLog.d(TAG, "CDRRestoreInDisplaySettingXml() :: " + displaySettingFile.getAbsolutePath());
        String absFilePath = displaySettingFile.getAbsolutePath();
        FullSettingLog.d(TAG, "CDRRestoreInAdvancedSettingXml() absFilePath:: " + absFilePath);
        File displaySettingfile = new File(absFilePath);
        if (displaySettingfile.exists()) {
            FullSettingLog.d(TAG, "CDRRestoreInAdvancedSettingXml() :: file exist");
            InputStream is = null;
            try {
                is = new BufferedInputStream(new FileInputStream(displaySettingfile));
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = factory.newDocumentBuilder();
                Document document = dBuilder.parse(is);
                NodeList rootNode = document.getElementsByTagName("displaySetting");
                NodeList rootChildNodeList = rootNode.item(0).getChildNodes();

                for (int i = 0; i < rootChildNodeList.getLength(); i++) {
                    Element rootChildElement = (Element) rootChildNodeList.item(i);
                    FullSettingLog.d(TAG, "CDRRestoreInAdvancedSettingXml() :: rootChildNodeList setting : " + rootChildElement.getTagName());
                    switch (rootChildElement.getTagName()) {
                        case "brightness":
                            rootChildElement.setTextContent(displaySetting.getBrightness());
                            break;
                        case "screenTimeout":
                            // Translates the index through its value. A backup from "SM-R370" is
                            // read with screenTimeoutList and re-indexed in
                            // screenTimeoutList_neat; any other model uses the reverse. Example:
                            // restored index 2 selects value v, and if v sits at position 1 of the
                            // target list, index becomes 1.
                            int index = 0;
                            if(restoredModelName.equals("SM-R370")) {
                                String value = FullSettingConstants.screenTimeoutList.get(displaySetting.getTimeoutIndex());
                                FullSettingLog.d(TAG, "CDRRestoreInDisplaySettingXml() in moden ::value:  "+value);
                                index = FullSettingConstants.screenTimeoutList_neat.indexOf(value);
                            }else{
                                String value = FullSettingConstants.screenTimeoutList_neat.get(displaySetting.getTimeoutIndex());
                                FullSettingLog.d(TAG, "CDRRestoreInDisplaySettingXml() in neat ::value:  "+value);
                                index = FullSettingConstants.screenTimeoutList.indexOf(value);
                            }
                            FullSettingLog.d(TAG, "index : " + index);
                            // indexOf returns -1 when the value is absent from the target list,
                            // and then the current index attribute is kept.
                            if ((index >= 0) && (index < FullSettingConstants.screenTimeoutList.size()))
                                rootChildElement.setAttribute("index", String.valueOf(index));
                            break;
                    }
                }
                Transformer trans = TransformerFactory.newInstance().newTransformer();
                trans.transform(new DOMSource(document), new StreamResult(displaySettingfile));
                SettingParser.getInstance().printXML("updateElement : ", displaySettingfile);
            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes a fresh advancedFeatures.xml with default values: DND and low brightness off, the
     * press-and-hold key on, DND sync on, and the other toggles as set below. Every exception is
     * logged and swallowed, so callers detect failure only by the file's absence.
     */
    private void createAdvanceSettingXML(File advFeatureFile) {
        FullSettingLog.d(TAG, "createAdvanceSettingXML() :: " + advFeatureFile.getAbsolutePath());
        String absFilePath = advFeatureFile.getAbsolutePath();
        try {
            DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("advancedFeatures");
            doc.appendChild(rootElement);
            Element wakeUpGestureElement = doc.createElement("wakeUpGesture");
            wakeUpGestureElement.setTextContent("true");
            rootElement.appendChild(wakeUpGestureElement);

            // lastModifiedTime starts empty. checkLastModified skips its comparison when the watch
            // value is empty and so returns 2.
            Element dndTurnOnNow = doc.createElement("dndTurnOnNow");
            rootElement.appendChild(dndTurnOnNow);
            //add attribute
            dndTurnOnNow.setAttribute("lastModifiedTime", "");
            Element dndTurnOnNowEnabled = doc.createElement("enabled");
            dndTurnOnNowEnabled.setTextContent("false");
            dndTurnOnNow.appendChild(dndTurnOnNowEnabled);
            Element dndTurnOnNowUserClick = doc.createElement("userClick");
            dndTurnOnNowUserClick.setTextContent("false");
            dndTurnOnNow.appendChild(dndTurnOnNowUserClick);
            Element dndTurnOnNowEndTime = doc.createElement("endTime");
            dndTurnOnNow.appendChild(dndTurnOnNowEndTime);
            Element dndTurnOnNowEndTimeDisplay = doc.createElement("endTimeDisplay");
            dndTurnOnNow.appendChild(dndTurnOnNowEndTimeDisplay);

            Element dndTurnOnScheduleElement = doc.createElement("dndScheduled");
            rootElement.appendChild(dndTurnOnScheduleElement);
            //add attribute
            dndTurnOnScheduleElement.setAttribute("lastModifiedTime", "");
            Element dndTurnOnScheduledEnableElement = doc.createElement("enabled");
            dndTurnOnScheduledEnableElement.setTextContent("false");
            dndTurnOnScheduleElement.appendChild(dndTurnOnScheduledEnableElement);
            Element dndTurnOnScheduledDate = doc.createElement("day");
            // All seven days in watch numbering, where 0 is the day convertGearDayToPhoneDay maps
            // to Calendar.SUNDAY.
            dndTurnOnScheduledDate.setTextContent("0,1,2,3,4,5,6");
            dndTurnOnScheduleElement.appendChild(dndTurnOnScheduledDate);
            Element dndTurnOnScheduledStartTimeElement = doc.createElement("startTime");
            // The default window 22:00 to 06:00 crosses midnight.
            dndTurnOnScheduledStartTimeElement.setTextContent("22:00");
            dndTurnOnScheduleElement.appendChild(dndTurnOnScheduledStartTimeElement);
            Element dndTurnOnScheduledEndTimeElement = doc.createElement("endTime");
            dndTurnOnScheduledEndTimeElement.setTextContent("06:00");
            dndTurnOnScheduleElement.appendChild(dndTurnOnScheduledEndTimeElement);

            Element lowBrightnessTurnOnNow = doc.createElement("lowBrightnessTurnOnNow");
            rootElement.appendChild(lowBrightnessTurnOnNow);
            Element lowBrightnessTurnOnNowOnEnabledChild = doc.createElement("lbenabled");
            lowBrightnessTurnOnNowOnEnabledChild.setTextContent("false");
            lowBrightnessTurnOnNow.appendChild(lowBrightnessTurnOnNowOnEnabledChild);
            Element lowBrightnessTurnOnNowOnUserClickChild = doc.createElement("lbuserClick");
            lowBrightnessTurnOnNowOnUserClickChild.setTextContent("false");
            lowBrightnessTurnOnNow.appendChild(lowBrightnessTurnOnNowOnUserClickChild);
            Element lowBrightnessTurnOnNowEndTime = doc.createElement("lbendTime");
            lowBrightnessTurnOnNow.appendChild(lowBrightnessTurnOnNowEndTime);
            Element lowBrightnessTurnOnNowEndTimeDisplay = doc.createElement("lbendTimeDisplay");
            lowBrightnessTurnOnNow.appendChild(lowBrightnessTurnOnNowEndTimeDisplay);

            Element lowBrightnessTurnOnScheduledElement = doc.createElement("lowBrightnessScheduled");
            rootElement.appendChild(lowBrightnessTurnOnScheduledElement);
            Element lowBrightnessScheduledEnabledElement = doc.createElement("lbenabled");
            lowBrightnessScheduledEnabledElement.setTextContent("false");
            lowBrightnessTurnOnScheduledElement.appendChild(lowBrightnessScheduledEnabledElement);
            Element lowBrightnessTurnOnScheduledDate = doc.createElement("lbday");
            lowBrightnessTurnOnScheduledDate.setTextContent("0,1,2,3,4,5,6");
            lowBrightnessTurnOnScheduledElement.appendChild(lowBrightnessTurnOnScheduledDate);
            Element lowBrightnessTurnOnScheduledStartTimeElement = doc.createElement("lbstartTime");
            lowBrightnessTurnOnScheduledStartTimeElement.setTextContent("22:00");
            lowBrightnessTurnOnScheduledElement.appendChild(lowBrightnessTurnOnScheduledStartTimeElement);
            Element lowBrightnessTurnOnScheduledEndTimeElement = doc.createElement("lbendTime");
            lowBrightnessTurnOnScheduledEndTimeElement.setTextContent("06:00");
            lowBrightnessTurnOnScheduledElement.appendChild(lowBrightnessTurnOnScheduledEndTimeElement);

            Element pressAndHoldElement = doc.createElement("pressAndHold");
            rootElement.appendChild(pressAndHoldElement);
            Element pressAndHoldKeyEnablelElement = doc.createElement("pressAndHoldKeyenabled");
            pressAndHoldKeyEnablelElement.setTextContent("true");
            pressAndHoldElement.appendChild(pressAndHoldKeyEnablelElement);
            Element appIDElement = doc.createElement("appID");
            appIDElement.setTextContent("1");
            pressAndHoldElement.appendChild(appIDElement);

            Element touchWakeElement = doc.createElement("touchWakeUp");

            // The path contains the model number, so this checks the model: a model containing
            // "R375" defaults touch wake-up to false.
            if (absFilePath.contains("R375")) {
                touchWakeElement.setTextContent("false");
            } else {
                touchWakeElement.setTextContent("true");
            }
            rootElement.appendChild(touchWakeElement);
            Element waterlockModeElement = doc.createElement("waterLockMode");
            waterlockModeElement.setTextContent("false");
            rootElement.appendChild(waterlockModeElement);

            // Defaults DND sync to on, so phone/watch DND mirroring is active from the first run
            // when supported.
            Element syncDNDWithPhoneElement = doc.createElement("syncDNDWithPhone");
            syncDNDWithPhoneElement.setTextContent("true");
            rootElement.appendChild(syncDNDWithPhoneElement);

            Element mGoodNightMode = doc.createElement("goodNightMode");
            mGoodNightMode.setTextContent("false");
            rootElement.appendChild(mGoodNightMode);

            Element statusIndicatorElement = doc.createElement("statusIndicator");
            statusIndicatorElement.setTextContent("true");
            rootElement.appendChild(statusIndicatorElement);

            Element alertElement = doc.createElement("alert");
            alertElement.setTextContent("false");
            rootElement.appendChild(alertElement);

            Element useWhileSleeping = doc.createElement("useWhileSleeping");
            useWhileSleeping.setTextContent("false");
            rootElement.appendChild(useWhileSleeping);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.transform(new DOMSource(doc), new StreamResult(advFeatureFile));
            SettingParser.getInstance().printXML("createAdvanceSettingXML : ", advFeatureFile);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes any existing files and writes all three with default values. It returns true only if
     * all three exist afterwards, because the create methods swallow their own errors. The prefix
     * is recomputed first for the connected device.
     */
    public boolean createSettingsXmlWithDefaultValues() {
        setmDataFullPath();
        FullSettingLog.d(TAG, "createSettingsXmlWithDefaultValues mDataFullPath = " + mDataFullPath);
        File DisplaySettingFile = new File(mDataFullPath + "displaySetting.xml");
        File SoundSettingFile = new File(mDataFullPath + "soundSetting.xml");
        File advancedSettingFile = new File(mDataFullPath + "advancedFeatures.xml");
        if (DisplaySettingFile.exists()) {
            boolean deleteResult = DisplaySettingFile.delete();
            FullSettingLog.d(TAG, "file delete result = " + deleteResult);
        }
        if (SoundSettingFile.exists()) {
            boolean deleteResult = SoundSettingFile.delete();
            FullSettingLog.d(TAG, "file delete result = " + deleteResult);
        }
        if (advancedSettingFile.exists()) {
            boolean deleteResult = advancedSettingFile.delete();
            FullSettingLog.d(TAG, "file delete result = " + deleteResult);
        }
        createSoundSettingXML(SoundSettingFile);
        createDisplaySettingXML(DisplaySettingFile);
        createAdvanceSettingXML(advancedSettingFile);
        if (DisplaySettingFile.exists() && SoundSettingFile.exists() && advancedSettingFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Writes a display file holding brightness and a screenTimeout index attribute, both chosen by
     * the connected device type.
     */
    private void createDisplaySettingXML(File displaySettingFile) {
        FullSettingLog.d(TAG, "createDisplaySettingXML() :: " + displaySettingFile.getAbsolutePath());
        try {
            DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("displaySetting");
            doc.appendChild(rootElement);
            Element brightnessElement = doc.createElement("brightness");

            // Brightness defaults to 7 for the neat and moden types and to 3 for any other type.
            int deviceType = IUHostManager.getInstance().getConnectedDeviceTypeInt();
            if (deviceType == GlobalConstants.DEVICE_TYPE_NEAT || deviceType == GlobalConstants.DEVICE_TYPE_MODEN) {
                brightnessElement.setTextContent("7");
            } else {
                brightnessElement.setTextContent("3");
            }
            rootElement.appendChild(brightnessElement);
            Element screenTimeoutElement = doc.createElement("screenTimeout");
            rootElement.appendChild(screenTimeoutElement);
            // The neat and moden types use the position of "7" in screenTimeoutList, and other
            // types use the position of "5" in screenTimeoutList_lite. If the value is not in the
            // list, the attribute is written as "-1".
            int index = 0;
            if (deviceType == GlobalConstants.DEVICE_TYPE_NEAT || deviceType == GlobalConstants.DEVICE_TYPE_MODEN) {
                index = FullSettingConstants.screenTimeoutList.indexOf("7");
            } else if (deviceType == GlobalConstants.DEVICE_TYPE_NEAT) {
                index = FullSettingConstants.screenTimeoutList_neat.indexOf("4");
            }else{
                index = FullSettingConstants.screenTimeoutList_lite.indexOf("5");
            }

            FullSettingLog.d(TAG, "index : " + index);
            screenTimeoutElement.setAttribute("index", String.valueOf(index));
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.transform(new DOMSource(doc), new StreamResult(displaySettingFile));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a sound file with vibration on and long vibration off.
     */
    private void createSoundSettingXML(File vibrationFile) {
        FullSettingLog.d(TAG, "createSoundSettingXML() :: " + vibrationFile.getAbsolutePath());
        try {
            DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("soundSetting");
            doc.appendChild(rootElement);
            Element vibrationElement = doc.createElement("vibration");
            vibrationElement.setTextContent("true");
            rootElement.appendChild(vibrationElement);
            Element longVibrationElement = doc.createElement("longVibration");
            longVibrationElement.setTextContent("false");
            rootElement.appendChild(longVibrationElement);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.transform(new DOMSource(doc), new StreamResult(vibrationFile));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the prefix for the connected device on every call, so it answers for that device
     * rather than a cached one.
     */
    public boolean isSettingsFileExists() {
        setmDataFullPath();
        FullSettingLog.d(TAG, "isSettingsFileExists() mDataFullPath:: " + mDataFullPath);
        File DisplaySettingFile = new File(mDataFullPath + "displaySetting.xml");
        File SoundSettingFile = new File(mDataFullPath + "soundSetting.xml");
        File advancedSettingFile = new File(mDataFullPath + "advancedFeatures.xml");
        return DisplaySettingFile.exists() && SoundSettingFile.exists() && advancedSettingFile.exists();
    }

    /**
     * Any filter other than INTERRUPTION_FILTER_ALL counts as DND on, including alarms-only, none,
     * priority, and the unknown value.
     */
    private boolean isTurnOnNowEnabledOnPhone(Context c) {
        boolean isTurnOnNowEnabledOnPhone = false;
        NotificationManager notiMgr = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // android 9 - INTERRUPTION_FILTER_PRIORITY , 8.1 - INTERRUPTION_FILTER_ALARMS
        int filtersettting = notiMgr.getCurrentInterruptionFilter();
        FullSettingLog.d(TAG, "isTurnOnNowEnabledOnPhone :" + filtersettting);
        isTurnOnNowEnabledOnPhone = (filtersettting == NotificationManager.INTERRUPTION_FILTER_ALL) ? false : true;
        return isTurnOnNowEnabledOnPhone;
    }

    /**
     * Reads the enabled state of the phone rule keyed "SCHEDULED_DEFAULT_RULE".
     */
    private boolean isDnDScheduleEnabledOnPhone(Context c) {
        boolean isDnDScheduleEnabledOnPhone = false;
        NotificationManager notiMgr = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> ruleMap = notiMgr.getAutomaticZenRules();
        if (ruleMap == null || ruleMap.get("SCHEDULED_DEFAULT_RULE") == null) {
            // With no such rule, it returns the watch's own value, so hasDiff sees no difference
            // and the watch schedule is left alone.
            isDnDScheduleEnabledOnPhone = isDnDScheduleEnabledOnWatch();
        } else {
            isDnDScheduleEnabledOnPhone = ruleMap.get("SCHEDULED_DEFAULT_RULE").isEnabled();
            FullSettingLog.d(TAG, "isDnDScheduleEnabledOnPhone :" + isDnDScheduleEnabledOnPhone);
        }
        return isDnDScheduleEnabledOnPhone;
    }

    /**
     * Does nothing unless sync is supported and the freshly re-parsed watch file has
     * syncDNDWithPhone set to true. Mode 2 pulls phone state into the watch file, mode 1 pushes
     * the watch schedule to the phone, and other modes do nothing.
     */
    public void syncDoNotDisturb(Context c, int fromWhere) {
        mAdvancedFeatures = getNonNullAdvancedFeatures();
        boolean isTurnOnNowEnabledOnPhone;
        if (isSupportSyncDoNotDisturb(c) && Boolean.parseBoolean(mAdvancedFeatures.getIsDNDSyncWithPhone())) {
            FullSettingLog.d(TAG, "syncDoNotDisturb : " + fromWhere);
            switch (fromWhere) {
                case 2:
                    isTurnOnNowEnabledOnPhone = isTurnOnNowEnabledOnPhone(c);
                    if (hasDiff(isTurnOnNowEnabledOnWatch(),
                            isTurnOnNowEnabledOnPhone)) {
                        // fromWhere 2 here makes updateElement send the value to the watch without
                        // calling back into phone sync.
                        updateXML(c, 21, "enabled", "dndTurnOnNow", null, String.valueOf(isTurnOnNowEnabledOnPhone), fromWhere);
                    }
                    // Before Android Q, the schedule is read from the query parameters of the
                    // phone rule's condition id. From Q onwards, only turn-on-now is pulled.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        boolean isDnDScheduleEnabledOnPhone = isDnDScheduleEnabledOnPhone(c);
                        String dayValue = getDnDScheduleDayOnPhone(c);
                        String startValue = getDnDScheduleStartTimeOnPhone(c);
                        String endValue = getDnDScheduleEndTimeOnPhone(c);
                        // When a phone value is absent, the watch value is used instead, so the
                        // comparison below finds no difference and nothing is written.
                        String phoneDAY = (dayValue != null) ? convertPhoneDayToGearDay(dayValue) : getDnDScheduleDayOnWatch();
                        String phoneSTART = (startValue != null) ? convertPhoneTimeToGearTime(startValue) : getDnDScheduleStartTimeOnWatch();
                        String phoneEND = (endValue != null) ? convertPhoneTimeToGearTime(endValue) : getDnDScheduleEndTimeOnWatch();

                        // hasDiff(String) dereferences its first argument, so the watch values
                        // must be non-null. The placeholder from getNonNullAdvancedFeatures
                        // supplies blanks when the file could not be parsed.
                        if (hasDiff(getDnDScheduleDayOnWatch(), phoneDAY)) {
                            // fromWhere 3 only rewrites the file. Day and time changes are not
                            // sent to the watch; only the enabled flags below are.
                            updateXML(c, 21, "day", "dndScheduled", null, phoneDAY, 3);
                        }
                        if (hasDiff(getDnDScheduleStartTimeOnWatch(), phoneSTART)) {
                            updateXML(c, 21, "startTime", "dndScheduled", null, phoneSTART, 3);
                        }
                        if (hasDiff(getDnDScheduleEndTimeOnWatch(), phoneEND)) {
                            updateXML(c, 21, "endTime", "dndScheduled", null, phoneEND, 3);
                        }
                        boolean isDNDSchedulesOnWatch = isDnDScheduleEnabledOnWatch();
                        if (hasDiff(isDNDSchedulesOnWatch,
                                isDnDScheduleEnabledOnPhone)) {
                            updateXML(c, 21, "enabled", "dndScheduled", null, String.valueOf(isDnDScheduleEnabledOnPhone), fromWhere);
                        }

                        // When both phone DND and the phone schedule are on, the watch's
                        // turn-on-now end-time display is set to the schedule end.
                        if (isTurnOnNowEnabledOnPhone && isDnDScheduleEnabledOnPhone) {
                            updateXML(c, 21, "endTimeDisplay", "dndTurnOnNow", null, phoneEND, fromWhere);
                        }
                    }
                    break;
                case 1:
                    // Mode 1 goes the other way: the watch schedule is written into the phone
                    // rule.
                    setDnDScheduleModeOnPhone(c);
                    break;
            }
        }
    }

    /**
     * These getters read the shared snapshot as-is. Callers must refresh mAdvancedFeatures first,
     * as syncDoNotDisturb does at its start.
     */
    private String getDnDScheduleDayOnWatch() {
        return mAdvancedFeatures.getDnDDate();
    }

    private String getDnDScheduleStartTimeOnWatch() {
        return mAdvancedFeatures.getDnDStartTime();
    }

    private String getDnDScheduleEndTimeOnWatch() {
        return mAdvancedFeatures.getDnDEndTime();
    }

    private boolean hasDiff(boolean a, boolean b) {
        FullSettingLog.d(TAG, "hasDiff gearData : " + a + " // phoneData :" + b);
        return (a != b);
    }

    /**
     * Compared with equals, so null as the watch value throws, while null as the phone value
     * counts as a difference.
     */
    private boolean hasDiff(String a, String b) {
        FullSettingLog.d(TAG, "hasDiff gearData : " + a + " // phoneData :" + b);
        return (!a.equals(b));
    }

    /**
     * Boolean.valueOf gives true only for "true", ignoring case, so blank or missing values read
     * as false.
     */
    private boolean isDnDScheduleEnabledOnWatch() {
        return Boolean.valueOf(mAdvancedFeatures.getIsDndScheduledEnabled());
    }

    /**
     * Supported only when all three hold: the device check in CommonUtils passes, the OS is
     * Android P or later, and the app has notification policy access. That access is what
     * setInterruptionFilter and updateAutomaticZenRule need.
     */
    public boolean isSupportSyncDoNotDisturb(Context c) {
        boolean ret = false;
        if (CommonUtils.isSamsungDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isNotificationPolicyAccessGranted(c)) {
            ret = true;
        }
        return ret;
    }

    public boolean isNotificationPolicyAccessGranted(Context c) {
        boolean isNotificationPolicyAccessGranted = false;
        NotificationManager notiMgr = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        isNotificationPolicyAccessGranted = notiMgr.isNotificationPolicyAccessGranted();
        FullSettingLog.d(TAG, "isNotificationPolicyAccessGranted :" + isNotificationPolicyAccessGranted);
        return isNotificationPolicyAccessGranted;
    }

    /**
     * Reads a per-device preference for the connected device and defaults to true when it has
     * never been stored.
     */
    public boolean isSyncDoNotDisturbOn(Context c) {
        String connectedDeviceId = WearableDeviceFactory.getInstance().getConnectedDeviceIdByType("Gear");
        boolean ret = PrefUtils.getHMPrefBoolean(c, connectedDeviceId, "sync_do_not_disturb_value", true);
        FullSettingLog.d(TAG, "isSyncDoNotDisturbOn() - " + ret);
        return ret;
    }


    /**
     * Rewrites the phone's default schedule rule from the watch file, before Android Q only. It
     * keeps the rule's name, owner and filter and replaces the days, start and end query
     * parameters and the enabled state. With no such rule, it does nothing.
     */
    private void setDnDScheduleModeOnPhone(Context c) {
        NotificationManager notiMgr = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> ruleMap = notiMgr.getAutomaticZenRules();
        mAdvancedFeatures = getNonNullAdvancedFeatures();
        if (ruleMap != null && ruleMap.get("SCHEDULED_DEFAULT_RULE") != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String savedName = ruleMap.get("SCHEDULED_DEFAULT_RULE").getName();
                ComponentName savedOwner = ruleMap.get("SCHEDULED_DEFAULT_RULE").getOwner();
                Uri savedConditionId = ruleMap.get("SCHEDULED_DEFAULT_RULE").getConditionId();
                int savedFilterSetting = ruleMap.get("SCHEDULED_DEFAULT_RULE").getInterruptionFilter();

                // Example: watch day "1,3", start "22:00" and end "06:00" become days=2.4,
                // start=22.0 and end=6.0 in the condition id.
                Uri convertedConditionId = replaceUriParameter(savedConditionId, "days", convertGearDayToPhoneDay(mAdvancedFeatures.getDnDDate()));
                convertedConditionId = replaceUriParameter(convertedConditionId, "start", convertGearTimeToPhoneTime(mAdvancedFeatures.getDnDStartTime()));
                convertedConditionId = replaceUriParameter(convertedConditionId, "end", convertGearTimeToPhoneTime(mAdvancedFeatures.getDnDEndTime()));
                FullSettingLog.d(TAG, "conditionId = " + convertedConditionId);
                boolean enable = Boolean.valueOf(mAdvancedFeatures.getIsDndScheduledEnabled());
                notiMgr.updateAutomaticZenRule("SCHEDULED_DEFAULT_RULE", new AutomaticZenRule(savedName, savedOwner, convertedConditionId, savedFilterSetting, enable));
            }
        }
    }

    /**
     * Rebuilds the query with the same parameter names in their original order, swapping in
     * newValue for key. A key absent from the URI is not added, and each repeated parameter keeps
     * only its first value.
     */
    private Uri replaceUriParameter(Uri uri, String key, String newValue) {
        final Set<String> params = uri.getQueryParameterNames();
        final Uri.Builder newUri = uri.buildUpon().clearQuery();
        for (String param : params) {
            newUri.appendQueryParameter(param, (param.equals(key)) ? newValue : uri.getQueryParameter(param));
        }
        return newUri.build();
    }

    /**
     * Converts watch day numbers (comma-separated 0..6) to phone day numbers (dot-separated),
     * placing each in a fixed slot so the output is ordered with Sunday last. Example: "1,3" gives
     * slots 0 and 2 the values 2 and 4, which produces "2.4".
     */
    private String convertGearDayToPhoneDay(String dates) {
        if (dates != null) {
            String[] days = dates.split(",");
            int day_value[] = {-1, -1, -1, -1, -1, -1, -1};
            StringBuilder sb = new StringBuilder();
            for (String day : days) {
                // Watch day 0 maps to Calendar.SUNDAY in the last slot. Example: "0,1" gives
                // "2.1".
                if (Integer.parseInt(day) == 0) {
                    // Sunday goes last
                    day_value[6] = Calendar.SUNDAY;
                } else {
                    // A watch day d from 1 to 6 becomes phone day d+1 in slot d-1. A value outside
                    // 0..7 throws ArrayIndexOutOfBoundsException, and non-numeric text throws
                    // NumberFormatException.
                    day_value[Integer.parseInt(day) - 1] = Integer.parseInt(day) + 1;
                }
            }
            for (int i = 0; i < day_value.length; i++) {
                if (day_value[i] != -1) {
                    sb.append(day_value[i]);
                    sb.append(".");
                }
            }
            // Drops the trailing separator. An empty result, or null input, returns "".
            if (sb.toString().length() > 0) {
                String result = sb.toString().substring(0, sb.toString().length() - 1);
                FullSettingLog.d(TAG, "convertGearDayToPhoneDay : " + result);
                return result;
            }
        }
        return "";
    }

    /**
     * Converts "HH:mm" to "H.M" without zero padding. Example: "06:00" becomes "6.0" and "22:30"
     * becomes "22.30". The input needs a colon and two numeric parts.
     */
    private String convertGearTimeToPhoneTime(String time) {
        if (time != null) {
            String times[] = time.split(":");
            StringBuilder sb = new StringBuilder();
            sb.append(Integer.parseInt(times[0]));
            sb.append(".");
            sb.append(Integer.parseInt(times[1]));
            FullSettingLog.d(TAG, "convertGearTimeToPhoneTime - " + sb.toString());
            return sb.toString();
        }
        return "";
    }

    /**
     * The inverse of convertGearDayToPhoneDay: phone day p becomes watch day p-1 in slot p-1.
     * Example: "2.4" gives "1,3" and "1" gives "0". A value outside 1..7 throws
     * ArrayIndexOutOfBoundsException.
     */
    private String convertPhoneDayToGearDay(String dates) {
        if (dates != null) {
            String[] days = dates.split("\\.");
            int day_value[] = {-1, -1, -1, -1, -1, -1, -1};
            StringBuilder sb = new StringBuilder();
            for (String day : days) {
                int gearDay = Integer.parseInt(day) - 1;
                day_value[gearDay] = gearDay;
            }
            for (int i = 0; i < day_value.length; i++) {
                if (day_value[i] != -1) {
                    sb.append(day_value[i]);
                    sb.append(",");
                }
            }
            if (sb.toString().length() > 0) {
                String result = sb.toString().substring(0, sb.toString().length() - 1);
                FullSettingLog.d(TAG, "convertPhoneDayToGearDay : " + result);
                return result;
            }
        }
        return "";
    }

    /**
     * Converts "H.M" back to zero-padded "HH:mm" by setting the hour and minute on a Calendar and
     * formatting it. Example: "6.0" becomes "06:00".
     */
    private String convertPhoneTimeToGearTime(String time) {
        if (time != null) {
            String times[] = time.split("\\.");
            Calendar parsedTime = Calendar.getInstance();
            parsedTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
            parsedTime.set(Calendar.MINUTE, Integer.parseInt(times[1]));
            SimpleDateFormat time_format = new SimpleDateFormat("HH:mm");
            String returnTime = time_format.format(parsedTime.getTime());
            FullSettingLog.d(TAG, "convertPhoneTimeToGearTime - " + returnTime);
            return returnTime;
        }
        return "";
    }

    /**
     * Fetches the rules again on every call and returns the raw "days" query value in the dotted
     * phone format, or null when there is no default schedule rule.
     */
    private String getDnDScheduleDayOnPhone(Context c) {
        String dndScheduleDayValue = null;
        NotificationManager notiMgr = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> ruleMap = notiMgr.getAutomaticZenRules();
        if (ruleMap != null && ruleMap.get("SCHEDULED_DEFAULT_RULE") != null) {
            dndScheduleDayValue = ruleMap.get("SCHEDULED_DEFAULT_RULE").getConditionId().getQueryParameter("days");
            FullSettingLog.d(TAG, "getDnDScheduleDayOnPhone :" + dndScheduleDayValue);
        }
        return dndScheduleDayValue;
    }

    /**
     * Same lookup as the day getter, for the "start" query parameter.
     */
    private String getDnDScheduleStartTimeOnPhone(Context c) {
        String dndScheduleStartTimeValue = null;
        NotificationManager notiMgr = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> ruleMap = notiMgr.getAutomaticZenRules();
        if (ruleMap != null && ruleMap.get("SCHEDULED_DEFAULT_RULE") != null) {
            dndScheduleStartTimeValue = ruleMap.get("SCHEDULED_DEFAULT_RULE").getConditionId().getQueryParameter("start");
            FullSettingLog.d(TAG, "getDnDScheduleStartTimeOnPhone :" + dndScheduleStartTimeValue);
        }
        return dndScheduleStartTimeValue;
    }

    /**
     * Same lookup, for the "end" query parameter.
     */
    private String getDnDScheduleEndTimeOnPhone(Context c) {
        String dndScheduleEndTimeValue = null;
        NotificationManager notiMgr = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, AutomaticZenRule> ruleMap = notiMgr.getAutomaticZenRules();
        if (ruleMap != null && ruleMap.get("SCHEDULED_DEFAULT_RULE") != null) {
            dndScheduleEndTimeValue = ruleMap.get("SCHEDULED_DEFAULT_RULE").getConditionId().getQueryParameter("end");
            FullSettingLog.d(TAG, "getDnDScheduleStartTimeOnPhone :" + dndScheduleEndTimeValue);
        }
        return dndScheduleEndTimeValue;
    }

    /**
     * Reads the shared snapshot, so it reflects the most recent getNonNullAdvancedFeatures call,
     * not necessarily the file.
     */
    private boolean isTurnOnNowEnabledOnWatch() {
        boolean isTurnOnNowEnabledOnW = Boolean.valueOf(mAdvancedFeatures.getIsTurnOnNowEnabled());
        return isTurnOnNowEnabledOnW;
    }

    /**
     * Stores the phone-side timestamp that checkLastModified compares. Flag 1 copies the watch's
     * DnD last-modified value. Flag 0 stores the current time in seconds. Any other flag does
     * nothing.
     */
    public void saveLastModified(Context context, int flag) {
        switch (flag) {
            case 1:
                mAdvancedFeatures = getNonNullAdvancedFeatures();
                if (mAdvancedFeatures != null && mAdvancedFeatures.getDnDLastModified() != null) {
                    FullSettingLog.d(TAG, "saveLastModified() - CLEAR_DND_SETTING_WHEN_DEVICE_DISCONNECTED : " + mAdvancedFeatures.getDnDLastModified());
                    PrefUtils.setPreferenceWithFilename(context, null, "bnr_hm_shared_preference", "lastModified", mAdvancedFeatures.getDnDLastModified());
                }
                break;
            case 0:
                long curTime = System.currentTimeMillis() / 1000;
                FullSettingLog.d(TAG, "saveLastModified() - CHANGED_DND_SETTING_DURING_DEVICE_DISCONNECTED : " + curTime);
                PrefUtils.setPreferenceWithFilename(context, null, "bnr_hm_shared_preference", "lastModified", String.valueOf(curTime));
                break;
        }
    }

    /**
     * Reads the "zen_duration" secure setting. A missing or empty value gives 0, and non-numeric
     * text throws NumberFormatException.
     */
    public int getDuration(Context context) {
        String duration = Settings.Secure.getString(context.getContentResolver(), "zen_duration");
        FullSettingLog.d(TAG, "duration : " + duration);
        return Integer.parseInt(TextUtils.isEmpty(duration) ? "0" : duration);
    }

    /**
     * Forwards to sendDNDDuration only on Android Q and later.
     */
    public void syncDuration(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sendDNDDuration(context);
        }
    }

    /**
     * Passes the duration as a decimal string through updateXML with actionId 302 and fromWhere 2.
     */
    public void sendDNDDuration(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SettingManager.getInstance().updateXML(context, 302, null, null, null, String.valueOf(getDuration(context)), 2);
        }
    }

    public static String getLocalFSVesrion() {
        return CURRENT_FULL_SETTINGS_VERSION;
    }

    /**
     * Example: model M and address A give "M_A_fullSettingsVersion". It returns null when either
     * is null.
     */
    public static String getSettingsVersionSharedPrefFileName() {
        String fsPrefFileName = null;
        String id = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        String deviceType = BandInfoManager.getInstance().getModelNumber(id);
        if (id != null && deviceType != null) {
            fsPrefFileName = deviceType + "_" + id + "_fullSettingsVersion";
        }
        FullSettingLog.d(TAG, "FSPreffilename: " + fsPrefFileName);
        return fsPrefFileName;
    }

    /**
     * Copies the file line by line into writer. A missing or unreadable file is logged and adds
     * nothing; both readers are closed either way.
     */
    private void writeDataFromFileToWriter(String filename, PrintWriter writer) {
        FileReader fr = null;
        BufferedReader br = null;
        try {
            File srcFile = new File(filename);
            fr = new FileReader(srcFile);
            br = new BufferedReader(fr);
            String sCurrentLine;
            while ((sCurrentLine = br.readLine()) != null) {
                writer.println(sCurrentLine);
            }
        } catch (Exception e) {
            FullSettingLog.e(TAG, "exception in writeDataFromFileToWriter()", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e2) {
                    FullSettingLog.e(TAG, "exception in writeDataFromFileToWriter() while closing br");
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e2) {
                    FullSettingLog.e(TAG, "exception in writeDataFromFileToWriter() while closing fr");
                }
            }
        }
    }

    /**
     * Writes a heading and the raw XML of each settings file into a diagnostic dump. A null writer
     * is ignored, and the prefix is set first if it was never computed.
     */
    public void dumpSettingsData(PrintWriter writer) {
        if (writer == null) return;
        try {
            if (mDataFullPath == null) {
                FullSettingLog.d(TAG, "dumpSettingsData - mDataFullPath is null!!!" + mDataFullPath);
                setmDataFullPath();
            }
            writer.print("\n\n");
            writer.print("[Sound Settings]\n");
            writeDataFromFileToWriter((mDataFullPath + "soundSetting.xml"), writer);
            writer.print("\n\n");
            writer.print("[Display Settings]\n");
            writeDataFromFileToWriter((mDataFullPath + "displaySetting.xml"), writer);
            writer.print("\n\n");
            writer.print("[Advanced Features]\n");
            writeDataFromFileToWriter((mDataFullPath + "advancedFeatures.xml"), writer);
            writer.print("\n\n");
        } catch (Exception e) {
            FullSettingLog.e(TAG, "exception in dumpSettingsData()", e);
        }
    }
}
