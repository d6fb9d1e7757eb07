/*
 * Reads sound, display and advanced-feature settings from XML files at given paths into
 * SoundSetting, DisplaySetting and AdvancedFeatures objects, logging each file line by line before
 * parsing it. Callers reach it through one lazily created shared instance, and the three getters
 * are synchronized on that instance, so their reads and rewrites of the files never interleave.
 * While reading advanced features, missing tags are filled in with defaults, and the changed DOM
 * is written back through addTag or addLBTag, which then call printXML to log the file and repair
 * a trailing doubled '>'. If the advanced-features file is absent or any step of reading it
 * throws, recoverAdvanceFeatures deletes it and asks the wearable to send its settings again.
 */
package com.samsung.android.hostmanager.setting.parser;

import android.text.TextUtils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.connection.IWConnectionManager;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setting.FullSettingConstants;
import com.samsung.android.hostmanager.setting.FullSettingLog;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SettingParser {

    private static final String TAG = SettingParser.class.getSimpleName();

    /**
     * Written at most once, under the class lock; volatile so a thread taking the unlocked fast
     * path in getInstance sees a fully constructed object.
     */
    private static volatile SettingParser mSoundSettingParser;

    public static SettingParser getInstance() {
        if (mSoundSettingParser == null) {
            synchronized (SettingParser.class) {
                // Second check inside the lock: two threads can both pass the first check, and
                // only the one that enters first may create the instance.
                if (mSoundSettingParser == null) {
                    mSoundSettingParser = new SettingParser();
                }
            }
        }
        return mSoundSettingParser;
    }

    /**
     * Returns null only when no file exists at the path. A parse failure or missing tag still
     * yields a SoundSetting holding whatever was read before the failure, with null for the rest.
     */
    public synchronized SoundSetting getSoundSetting(String filePath) {
        FullSettingLog.w(TAG, "getSoundSetting filePath : " + filePath);
        File configFile = new File(filePath);
        InputStream inputStream = null;
        if (configFile.exists()) {
            String vibration = null;
            String longVibration = null;
            try {
                printXMLFileContent("getSoundSetting", configFile);
                DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                inputStream = new FileInputStream(configFile);
                Document dom = docBuilder.parse(new InputSource(inputStream));
                NodeList node = dom.getElementsByTagName("soundSetting");
                // If the document has no soundSetting element, sound is null; isTagExisted then
                // returns false for both tags, so the result is SoundSetting(null, null) rather
                // than an exception.
                Element sound = (Element) node.item(0);
                // getElementsByTagName searches all descendants, so the first vibration element in
                // document order is taken even if it is nested deeper than a direct child.
                if (isTagExisted(sound, "vibration")) {
                    vibration = sound.getElementsByTagName("vibration")
                            .item(0).getTextContent();
                }
                if (isTagExisted(sound, "longVibration")) {
                    longVibration = sound.getElementsByTagName("longVibration").item(0)
                            .getTextContent();
                }
            } catch (Exception e) {
                FullSettingLog.w(TAG, "SettingParser Exception" + e);
            } finally {
                // The stream is closed on every path, including after a parse exception; a failure
                // to close is only logged and does not change the returned value.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }

            return new SoundSetting(vibration, longVibration);
        } else {
            FullSettingLog.w(TAG, "filePath : " + filePath + " does not exists..");
        }
        return null;
    }

    /**
     * Returns null only when the file is missing; otherwise a DisplaySetting is always built from
     * the values gathered before any exception.
     */
    public synchronized DisplaySetting getDisplaySetting(String filePath) {
        FullSettingLog.w(TAG, "getDisplaySetting filePath : " + filePath);
        DisplaySetting displaySetting = null;
        File configFile = new File(filePath);
        FileInputStream inputStream = null;
        if (configFile.exists()) {

            // Stays an empty list unless a screenTimeout element whose parent is displaySetting is
            // found and its index parses.
            ArrayList<String> list = new ArrayList<>();

            String brightness = null;
            // Default of 1 is returned when no matching screenTimeout element exists or its index
            // attribute fails to parse.
            int screentimeout = 1;

            try {
                printXMLFileContent("getDisplaySetting", configFile);
                DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                inputStream = new FileInputStream(configFile);
                Document dom = docBuilder.parse(new InputSource(inputStream));
                Element display = (Element) dom.getElementsByTagName("displaySetting").item(0);
                if (isTagExisted(display, "brightness")) {
                    brightness = display.getElementsByTagName("brightness").item(0)
                            .getTextContent();
                }
                if (isTagExisted(display, "screenTimeout")) {
                    // Searches the whole document, not only under display; the loop keeps only
                    // elements whose direct parent is displaySetting, and if several match, the
                    // last one wins.
                    NodeList node = dom.getElementsByTagName("screenTimeout");
                    for (int i = 0; i < node.getLength(); i++) {
                        Element screenTimeout = (Element) node.item(i);
                        if (screenTimeout.getParentNode().getNodeName().equals("displaySetting")) {
                            // An empty or non-numeric index attribute throws
                            // NumberFormatException, which the catch below logs; the list is then
                            // not chosen for that element.
                            screentimeout = Integer.parseInt(screenTimeout.getAttribute("index"));

                            // The option list depends on the connected device type: one type gets
                            // the default list, another the neat list, and any other value,
                            // including no connection, gets the lite list.
                            int connected = IUHostManager.getInstance().getConnectedDeviceTypeInt();
                            if (connected == GlobalConstants.DEVICE_TYPE_MODEN) {
                                list = FullSettingConstants.screenTimeoutList;
                            } else if (connected == GlobalConstants.DEVICE_TYPE_NEAT) {
                                list = FullSettingConstants.screenTimeoutList_neat;
                            } else {
                                list = FullSettingConstants.screenTimeoutList_lite;
                            }

                        }
                    }
                }
            } catch (Exception e) {
                FullSettingLog.w(TAG, "SettingParser Exception " + e);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }

            // Built even after an exception, so fields read before the failure are kept and the
            // others keep their defaults.
            displaySetting = new DisplaySetting(brightness, screentimeout, list);
        } else {
            FullSettingLog.w(TAG, "filePath : " + filePath + " does not exists..");
        }
        return displaySetting;

    }

    /**
     * Logs the file and, when its text ends in ">>", trims the last character and rewrites the
     * file. All failures, including a file shorter than two characters, end in the catch and leave
     * the file unchanged.
     */
    public void printXML(String fromWhere, File expectedFile) {
        InputStream is = null;
        try {
            is = new FileInputStream(expectedFile);
            // The buffer is sized by available() and filled with one read call; a read of zero
            // bytes, as for an empty file, skips the logging and repair.
            byte[] buffer = new byte[is.available()];
            int read = is.read(buffer);
            if (read > 0) {
                // Bytes are decoded with the platform default charset.
                String string = new String(buffer);
                FullSettingLog.w(" XML string :: ", "fromWhere   :  " + fromWhere + "   " + string);
                // A doubled closing '>' at the end breaks the XML; drop it and rewrite the file
                if (string.substring((string.length() - 2)).equals(">>")) {
                    FullSettingLog.w(" XML string :: ", "omg >>  :: " + string);
                    // For example, "<a></a>>" (8 characters) becomes "<a></a>" by dropping only
                    // the final character.
                    string = string.substring(0, (string.length() - 1));
                    FullSettingLog.w(" XML string :: ", "hurray >>  :: " + string);

                    // The trimmed text is parsed before anything is written, so if it is still not
                    // well-formed the parse throws and the file on disk is left as it was.
                    DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document dom = docBuilder.parse(new InputSource(new StringReader(string)));
                    Transformer transformer = TransformerFactory.newInstance().newTransformer();
                    // Serializes the reparsed DOM over the original file, replacing its whole
                    // content.
                    transformer.transform(new DOMSource(dom), new StreamResult(expectedFile));
                }
            }
        } catch (Exception e) {
            FullSettingLog.w(TAG, "printXML : " + e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    FullSettingLog.w(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Logs only the last 25 characters of the file; a file with fewer than 25 characters makes
     * substring throw, and the catch below logs that instead.
     */
    public void printXMLLastTag(String fromWhere, File expectedFile) {
        InputStream is = null;
        try {
            is = new FileInputStream(expectedFile);
            byte[] buffer = new byte[is.available()];
            int read = is.read(buffer);
            if (read > 0) {
                String string = new String(buffer);

                int length = string.length();

                FullSettingLog.w(TAG, "fromWhere   :  " + fromWhere + "  Last Tag  " + string.substring((length - 25), (length)));
            }
        } catch (Exception e) {
            FullSettingLog.w(TAG, "printXMLLastTag : " + e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    FullSettingLog.w(TAG, e.getMessage());
                }
            }
        }
    }


    /**
     * Returns null when the file is missing or any step throws; in both cases recovery runs before
     * returning. On success it may also rewrite the file to add missing tags with default values.
     */
    public synchronized AdvancedFeatures getAdvancedFeatures(String filePath) {
        FullSettingLog.w(TAG, "filePath : " + filePath);
        AdvancedFeatures advancedFeatures = null;
        // Cleared only after the AdvancedFeatures object has been built, so any exception thrown
        // before that point leaves recovery enabled.
        boolean needRecovery = true;
        File configFile = new File(filePath);
        if (configFile.exists()) {

            FileInputStream inputStream = null;
            try {
                printXMLFileContent("getAdvancedFeatures", configFile);
                DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                inputStream = new FileInputStream(configFile);
                Document dom = docBuilder.parse(new InputSource(inputStream));


                // The first advancedFeatures element; if it is missing, adv is null, every
                // isTagExisted(adv, ...) check returns false and only the defaults and added tags
                // apply.
                Element adv = (Element) dom.getElementsByTagName("advancedFeatures").item(0);


                String wakeUpGesture = null;
                if (isTagExisted(adv, "wakeUpGesture")) {
                    wakeUpGesture = adv.getElementsByTagName("wakeUpGesture")
                            .item(0).getTextContent();
                }

                String touchWakeUp= null;
                if (isTagExisted(adv, "touchWakeUp")) {
                    touchWakeUp= adv.getElementsByTagName("touchWakeUp").item(0).getTextContent();
                }

                String waterlock = null;
                if (isTagExisted(adv, "waterLockMode")) {
                    waterlock = adv.getElementsByTagName("waterLockMode").item(0).getTextContent();
                }


                String dndTurnONNow = null;
                String dndEndTime = null;
                String dndEndTimeDisplay = null;
                String dndLastModifiedTime = null;
                // Defaults to "false" both when the tag is absent and when it has to be added
                // below.
                String dndUserClick = "false";
                if (isTagExisted(adv, "dndTurnOnNow")) {
                    // Takes the first dndTurnOnNow in the whole document, which is also where
                    // addTag will append a missing userClick.
                    Element dndNode = (Element) dom.getElementsByTagName("dndTurnOnNow").item(0);
                    if (dndNode.hasAttribute("lastModifiedTime")) {
                        dndLastModifiedTime = dndNode.getAttribute("lastModifiedTime");
                    }
                    // Unlike the optional tags, enabled is read without a check; if it is absent,
                    // item(0) is null, the call throws, and the catch leaves needRecovery true.
                    dndTurnONNow = dndNode.getElementsByTagName("enabled").item(0).getTextContent();

                    if (isTagExisted(dndNode, "userClick")) {
                        dndUserClick = dndNode.getElementsByTagName("userClick").item(0).getTextContent();
                    } else {
                        // Appends userClick with "false" under dndTurnOnNow and rewrites the file
                        // right away, so the next read finds the tag.
                        addTag(configFile, dom, "userClick", "false", "dndTurnOnNow");
                        dndUserClick = "false";
                    }

                    if (isTagExisted(dndNode, "endTime")) {
                        dndEndTime = dndNode.getElementsByTagName("endTime").item(0).getTextContent();
                    }
                    if (isTagExisted(adv, "endTimeDisplay")) {
                        dndEndTimeDisplay = dndNode.getElementsByTagName("endTimeDisplay").item(0).getTextContent();
                    }
                }

                String dndScheduledEnabled = null;
                String dndDay = null;
                String dndScheduledStartTime = null;
                String dndScheduledEndTime = null;

                if (isTagExisted(adv, "dndScheduled")) {
                    Element dndScheduledNode = (Element) dom.getElementsByTagName("dndScheduled").item(0);
                    // All four scheduled children are read without checks; if any is missing, the
                    // null item throws and the file goes to recovery.
                    dndScheduledEnabled = dndScheduledNode.getElementsByTagName("enabled").item(0).getTextContent();
                    dndDay = dndScheduledNode.getElementsByTagName("day").item(0).getTextContent();
                    dndScheduledStartTime = dndScheduledNode.getElementsByTagName("startTime").item(0).getTextContent();
                    dndScheduledEndTime = dndScheduledNode.getElementsByTagName("endTime").item(0).getTextContent();
                }

                String wareableSettingsAllowed = null;
                if (isTagExisted(adv, "syncDNDWithPhone")) {
                    wareableSettingsAllowed = adv.getElementsByTagName("syncDNDWithPhone").item(0).getTextContent();
                }

                String goodNightMode = null;
                if (isTagExisted(adv, "goodNightMode")) {
                    goodNightMode = adv.getElementsByTagName("goodNightMode").item(0).getTextContent();
                }
                String statusIndicator = null;
                if (isTagExisted(adv, "statusIndicator")) {
                    statusIndicator = adv.getElementsByTagName("statusIndicator").item(0).getTextContent();
                }
                String alertSetting = null;
                if (isTagExisted(adv, "alert")) {
                    alertSetting = adv.getElementsByTagName("alert").item(0).getTextContent();
                }

                String pressAndHoldKeyEnabled = null;
                // Stays 0 when pressAndHold or its appID child is absent.
                int appID = 0;

                if (isTagExisted(adv, "pressAndHold")) {
                    NodeList pressAndHoldNodeList = dom.getElementsByTagName("pressAndHold");
                    if (pressAndHoldNodeList != null && pressAndHoldNodeList.getLength() > 0) {
                        Element pressAndHoldNode = (Element) pressAndHoldNodeList.item(0);
                        if (isTagExisted(pressAndHoldNode, "pressAndHoldKeyenabled")) {
                            pressAndHoldKeyEnabled = pressAndHoldNode.getElementsByTagName("pressAndHoldKeyenabled").item(0).getTextContent();
                        } else {
                            FullSettingLog.w(TAG,"ADVANCED_FEATURES_XML_TAG_PRESS_AND_HOLD_ENABLED does not exist");
                        }
                        if (isTagExisted(pressAndHoldNode, "appID")) {
                            // A non-numeric appID throws NumberFormatException, which sends the
                            // whole read into recovery rather than to a default.
                            appID = Integer.parseInt(pressAndHoldNode.getElementsByTagName("appID").item(0).getTextContent());
                        } else {
                            FullSettingLog.w(TAG,"ADVANCED_FEATURES_XML_TAG_PRESS_AND_HOLD_APP_ID does not exist");
                        }
                    } else {
                        FullSettingLog.w(TAG,"pressAndHoldNodeList length is zero");
                    }
                }
                // Values outside 0 to PRESS_AND_HOLD_KEY_WORKOUT_LIST_LENGTH, both ends included,
                // are reset to 1; for example -3 becomes 1, while 0 and the length value itself
                // are kept.
                if (appID <0 || appID > FullSettingConstants.PRESS_AND_HOLD_KEY_WORKOUT_LIST_LENGTH) {
                    appID = 1;
                }
                // Done before the low-brightness reads below; addLBTag appends to the document
                // root, so when adv is that root the new nodes are found by the next check and
                // their defaults read in this same call.
                if (!isTagExisted(adv, "lowBrightnessTurnOnNow")) {
                    addLBTag(configFile, dom);
                }


                String lbTurnONNow = null;
                String lbEndTime = null;
                String lbEndTimeDisplay = null;
                String lbUserClick = null;

                if (isTagExisted(adv, "lowBrightnessTurnOnNow")) {
                    Element lbNode = (Element) dom.getElementsByTagName("lowBrightnessTurnOnNow").item(0);
                    lbTurnONNow = lbNode.getElementsByTagName("lbenabled").item(0).getTextContent();

                    // When lbuserClick is missing, it is written to the file with "false", but
                    // lbUserClick stays null for this call; the stored value is only read on a
                    // later call.
                    if (!isTagExisted(adv, "lbuserClick")) {
                        addTag(configFile, dom, "lbuserClick", "false", "lowBrightnessTurnOnNow");
                    } else {
                        lbUserClick = lbNode.getElementsByTagName("lbuserClick").item(0).getTextContent();
                    }

                    if (isTagExisted(lbNode, "lbendTime")) {
                        lbEndTime = lbNode.getElementsByTagName("lbendTime").item(0).getTextContent();
                    }
                    if (isTagExisted(adv, "lbendTimeDisplay")) {
                        lbEndTimeDisplay = lbNode.getElementsByTagName("lbendTimeDisplay").item(0).getTextContent();
                    }

                }


                String lbScheduledEnabled = null;
                String lbDay = null;
                String lbScheduledStartTime = null;
                String lbScheduledEndTime = null;
                if (isTagExisted(adv, "lowBrightnessScheduled")) {
                    Element lbScheduledNode = (Element) dom.getElementsByTagName("lowBrightnessScheduled").item(0);

                    lbScheduledEnabled = lbScheduledNode.getElementsByTagName("lbenabled").item(0).getTextContent();
                    // Empty or null text falls back to "false"; likewise start and end times below
                    // fall back to 22:00 and 6:00.
                    if (lbScheduledEnabled == null || lbScheduledEnabled.isEmpty()) {
                        lbScheduledEnabled = "false";
                    }
                    lbDay = lbScheduledNode.getElementsByTagName("lbday").item(0).getTextContent();
                    // Only null is replaced here; an empty lbday string is passed on unchanged.
                    if (lbDay == null) {
                        lbDay = "0,1,2,3,4,5,6";
                    }
                    lbScheduledStartTime = lbScheduledNode.getElementsByTagName("lbstartTime").item(0).getTextContent();
                    if (lbScheduledStartTime == null || lbScheduledStartTime.isEmpty()) {
                        lbScheduledStartTime = "22:00";
                    }
                    lbScheduledEndTime = lbScheduledNode.getElementsByTagName("lbendTime").item(0).getTextContent();
                    if (lbScheduledEndTime == null || lbScheduledEndTime.isEmpty()) {
                        lbScheduledEndTime = "6:00";
                    }
                }

                // Defaults to "false"; a missing tag is appended to the root and written to the
                // file with that same value.
                String useWhileSleeping = "false";
                if (isTagExisted(adv, "useWhileSleeping")) {
                    useWhileSleeping = adv.getElementsByTagName("useWhileSleeping").item(0).getTextContent();
                } else {
                    addTag(configFile, dom, "useWhileSleeping", "false");
                }

                // Every field read above is passed in one call; fields whose tags were absent are
                // passed as null unless a default was set.
                advancedFeatures = new AdvancedFeatures(pressAndHoldKeyEnabled, appID, wakeUpGesture, touchWakeUp,
                        waterlock, dndTurnONNow, dndEndTime, dndEndTimeDisplay, dndScheduledEnabled, dndDay, dndScheduledStartTime,
                        dndScheduledEndTime, lbTurnONNow, lbEndTime, lbEndTimeDisplay, lbScheduledEnabled, lbDay, lbScheduledStartTime,
                        lbScheduledEndTime, goodNightMode, wareableSettingsAllowed, statusIndicator,
                        alertSetting, dndLastModifiedTime, dndUserClick, lbUserClick, useWhileSleeping);
                needRecovery = false;
                FullSettingLog.i(TAG, "Advance :::::: " + advancedFeatures);
            } catch (Exception e) {
                FullSettingLog.w(TAG, "SettingParser Exception " + e);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                } catch (Exception e) {
                    Log.e(TAG, "Exception e = " + e);
                }
            }
        } else {
            FullSettingLog.w(TAG, "filePath : " + filePath + " does not exists..");
        }
        // Recovery runs both for a missing file and for any exception while reading, and the
        // method then returns null.
        if (needRecovery) {
            FullSettingLog.w(TAG, "getAdvancedFeatures() - needRecovery: " + needRecovery + " Returning null!!");
            recoverAdvanceFeatures(filePath);
        }


        return advancedFeatures;

    }

    /***
     * The method removes the unreadable file and asks the wearable to send its settings again
     * */
    private void recoverAdvanceFeatures(String filePath) {
        /*Step 1:: Delete the file*/
        boolean proceedRecovery = true;
        // An empty path skips deletion but leaves proceedRecovery true, so the wearable is still
        // asked for its settings.
        if (!TextUtils.isEmpty(filePath)) {
            File pathFile = new File(filePath);
            try {
                // A path with no file also falls through with proceedRecovery still true; only a
                // failed delete or an exception stops the request.
                if (pathFile.exists()) {
                    boolean fileDeleted = pathFile.delete();
                    if (fileDeleted) {
                        FullSettingLog.w(TAG, "getAdvancedFeatures() - file deleted successfully");
                        proceedRecovery = true;
                    } else {
                        FullSettingLog.w(TAG, "getAdvancedFeatures() - error in deleting file");
                        proceedRecovery = false;
                    }
                }
            } catch (Exception e) {
                FullSettingLog.e(TAG, "exception in recovery", e);
                proceedRecovery = false;
            }
        }

        /*Step 2:: Request the wearable to send its settings*/
        if (proceedRecovery) {
            try {
                // If no connection manager is available, nothing is sent and the deleted file
                // stays absent until the wearable sends settings some other way.
                IWConnectionManager iwConnectionManager = HMApplication.getWearableConnectionMgr();
                if (iwConnectionManager != null) {
                    // The request packet is built by the packet constructor and sent on the
                    // full-settings agent channel; a cast or send failure is caught and logged
                    // below.
                    byte[] reqSettingMessage = SAMessageDataPacketConstructor.constructReqSettingInfo();
                    ((WearableConnectionManager) iwConnectionManager).sendMessageToChannel(WearableConnectionManager.FULL_SETTINGS_AGENT_ID, reqSettingMessage);
                } else {
                    FullSettingLog.e(TAG, "iwConnectionManager == null");
                }
            } catch (Exception e) {
                FullSettingLog.e(TAG, "exception in recovery", e);
            }
        }


    }

    /**
     * Appends lowBrightnessTurnOnNow and lowBrightnessScheduled, with default children, to the
     * document root, then writes the whole DOM over the file and logs it through printXML.
     */
    private void addLBTag(File expectedFile, Document doc) {
        FullSettingLog.i(TAG, "addLBTag");
        Element rootElement = doc.getDocumentElement();
        Element rootElement1 = doc.createElement("lowBrightnessTurnOnNow");
        rootElement.appendChild(rootElement1);
        Element emp = doc.createElement("lbenabled");
        emp.setTextContent("false");
        rootElement1.appendChild(emp);

        Element emp1 = doc.createElement("lbuserClick");
        emp1.setTextContent("false");
        rootElement1.appendChild(emp1);

        // lbendTime and lbendTimeDisplay are created with no text, so later reads of them return
        // empty strings.
        Element emp2 = doc.createElement("lbendTime");
        rootElement1.appendChild(emp2);

        Element emp3 = doc.createElement("lbendTimeDisplay");
        rootElement1.appendChild(emp3);


        Element rootElement2 = doc.createElement("lowBrightnessScheduled");
        rootElement.appendChild(rootElement2);
        Element emp4 = doc.createElement("lbenabled");
        emp4.setTextContent("false");
        rootElement2.appendChild(emp4);

        Element emp5 = doc.createElement("lbday");
        emp5.setTextContent("0,1,2,3,4,5,6");
        rootElement2.appendChild(emp5);

        Element emp6 = doc.createElement("lbstartTime");
        emp6.setTextContent("22:00");
        rootElement2.appendChild(emp6);

        Element emp7 = doc.createElement("lbendTime");
        // Written as "06:00"; the read fallback in getAdvancedFeatures uses "6:00" only when the
        // stored text is empty.
        emp7.setTextContent("06:00");
        rootElement2.appendChild(emp7);


        // A transform failure is logged and swallowed, so the in-memory DOM keeps the added nodes
        // even when the file is not updated.
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(expectedFile);
            transformer.transform(source, result);
            printXML("addingTag : ", expectedFile);
        } catch (TransformerConfigurationException e) {
            FullSettingLog.w(TAG, e.getMessage());
        } catch (TransformerException e) {
            FullSettingLog.w(TAG, e.getMessage());
        }
    }

    /**
     * Appends one element with text content to the document root, then rewrites the whole file
     * from the DOM and logs it through printXML.
     */
    private void addTag(File expectedFile, Document doc, String tag, String value) {
        FullSettingLog.w(TAG, "addTag tagName :: " + tag);
        Element rootElement = doc.getDocumentElement();
        Element emp = doc.createElement(tag);
        emp.appendChild(doc.createTextNode(value));
        rootElement.appendChild(emp);
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(expectedFile);
            transformer.transform(source, result);
            printXML("addingTag : ", expectedFile);
        } catch (TransformerConfigurationException e) {
            FullSettingLog.w(TAG, e.getMessage());
        } catch (TransformerException e) {
            FullSettingLog.w(TAG, e.getMessage());
        }
    }


    /**
     * Appends the new element under the first element named parentTagName anywhere below the root.
     * If none exists, dndNode is null and appendChild throws; that exception is not caught here
     * and reaches the caller's catch.
     */
    private void addTag(File expectedFile, Document doc, String tag, String value, String parentTagName) {
        FullSettingLog.w(TAG, "addTag tagName :: " + tag);
        Element rootElement = doc.getDocumentElement();
        Node dndNode = rootElement.getElementsByTagName(parentTagName).item(0);
        Element emp = doc.createElement(tag);
        emp.appendChild(doc.createTextNode(value));
        dndNode.appendChild(emp);
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(expectedFile);
            transformer.transform(source, result);
            printXML("addingTag : ", expectedFile);
        } catch (TransformerConfigurationException e) {
            FullSettingLog.w(TAG, e.getMessage());
        } catch (TransformerException e) {
            FullSettingLog.w(TAG, e.getMessage());
        }
    }

    /**
     * Returns true when any descendant of node, not only a direct child, has the given tag name.
     */
    private boolean isTagExisted(Element node, String tagName) {
        String out = null;
        try {
            Node n = node.getElementsByTagName(tagName).item(0);
            // A null node or no match makes this line throw NullPointerException, which the empty
            // catch turns into a false result; an element's name is never empty, so any match
            // gives true.
            out = n.getNodeName();
        } catch (Exception e) {
        }

        return !TextUtils.isEmpty(out);
    }

    /**
     * Logs the file one line at a time under the caller's label; a null file logs nothing, and
     * read errors are logged without being rethrown.
     */
    private void printXMLFileContent(String xmlType, File file) {
        BufferedReader br = null;
        FileReader fr = null;

        try {
            if(file != null){
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                String sCurrentLine = br.readLine();
                while (sCurrentLine != null) {
                    FullSettingLog.w(TAG, xmlType+ " ---> "+sCurrentLine);
                    sCurrentLine = br.readLine();
                }
            }

        } catch (Exception e) {
            FullSettingLog.e(TAG, "exception in printXMLFileContent()", e);
        } finally {
            // Each reader is closed in its own try, so a failure closing one does not stop the
            // attempt to close the other.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception ex) {
                FullSettingLog.e(TAG, "exception in printXMLFileContent() while closing br");
            }
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (Exception ex) {
                FullSettingLog.e(TAG, "exception in printXMLFileContent() while closing fr");
            }

        }

    }


}
