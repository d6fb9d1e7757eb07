/*
 * Moves one wearable's setup lists between memory and XML files in a single data folder.
 * setSetupDataFromFile and saveToFile each pick the format by file name: the clock list (and, for
 * saving, the widget list) goes through ClockUtils or WidgetUtils, settings.xml goes through
 * readValues or writeValues, and every other list goes through readItems or writeItems as one
 * string map per item, converted to and from the list's element type. The list fields are
 * package-private and shared with SetupManager, which reads, replaces and edits them directly.
 * Failures are logged and swallowed rather than thrown.
 */
package com.samsung.android.hostmanager.setup;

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
import com.samsung.android.hostmanager.constant.GlobalConst;
import com.samsung.android.hostmanager.utils.ClockUtils;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.WidgetUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * The setup lists of one wearable (watch faces, apps, widgets, quick settings, fonts, TTS, IME,
 * settings), each kept in its XML file of the device data folder. The clock and widget lists
 * use the formats of ClockUtils and WidgetUtils; the others are &lt;list&gt;&lt;item&gt; elements
 * with one child element per value, and settings.xml holds one element per setting tag.
 */
public class DeviceSetup {
    private static final String TAG = "DeviceSetup";

    /**
     * Package-private so SetupManager can name the settings file when loading and saving it.
     */
    static final String XML_SETTINGS = "settings.xml";
    /**
     * Element name that both readItems and writeItems use for each list entry.
     */
    private static final String ITEM = "item";

    /**
     * Joined directly with file names, so it must end with a path separator; SetupManager's
     * getDataFullPath supplies one that does.
     */
    private final String mDataFullPath;

    /**
     * The lists start empty, so saving a list before it is loaded writes a file with no items.
     */
    ArrayList<ClocksSetup> mClocksSetupList = new ArrayList<ClocksSetup>();
    ArrayList<ClocksOrderSetup> mClocksOrderSetupList = new ArrayList<ClocksOrderSetup>();
    ArrayList<MyAppsSetup> mMyAppsSetupList = new ArrayList<MyAppsSetup>();
    ArrayList<AppsOrderSetup> mAppsOrderSetupList = new ArrayList<AppsOrderSetup>();
    ArrayList<MyWidgetsSetup> mMyWidgetsSetupList = new ArrayList<MyWidgetsSetup>();
    ArrayList<WidgetOrderList> mWidgetOrderList = new ArrayList<WidgetOrderList>();
    ArrayList<QuickSettingsSetup> mQuickSettingsSetupList = new ArrayList<QuickSettingsSetup>();
    ArrayList<QuickSettingsOrderList> mQuickSettingsOrderList = new ArrayList<QuickSettingsOrderList>();
    ArrayList<FontsSetup> mFontsSetupList = new ArrayList<FontsSetup>();
    ArrayList<TTSSetup> mTTSSetupList = new ArrayList<TTSSetup>();
    ArrayList<IMESetup> mIMESetupList = new ArrayList<IMESetup>();
    SettingsSetup mSettingsSetup = new SettingsSetup();

    DeviceSetup(String dataFullPath) {
        mDataFullPath = dataFullPath;
    }

    /**
     * The file name alone selects both the parser and the field that is replaced; the full path is
     * this instance's data folder plus that name.
     */
    public void setSetupDataFromFile(String fileName) {
        String filePath = mDataFullPath + fileName;
        Log.i(TAG, "setSetupDataFromFile() " + filePath);
        try {
            // The clock list uses the ClockUtils format, so it returns before the generic item
            // parsing below.
            if (GlobalConst.XML_CLOCKLIST.equals(fileName)) {
                mClocksSetupList = ClockUtils.readClockListXML(filePath);
                return;
            }
            // Parsed before any field is touched, so a parse error reaches the catch with the old
            // list still in place. A missing file instead yields an empty list, which then
            // replaces the current one.
            ArrayList<HashMap<String, String>> items = readItems(filePath);
            if (GlobalConst.XML_CLOCKS_ORDER.equals(fileName)) {
                // A new list is built rather than clearing the old one, so a list that a
                // SetupManager getter handed out earlier keeps its previous contents.
                mClocksOrderSetupList = new ArrayList<ClocksOrderSetup>();
                for (HashMap<String, String> item : items) {
                    mClocksOrderSetupList.add(new ClocksOrderSetup(item.get("PackageName"), item.get("ClassName")));
                }
            } else if (GlobalConst.XML_WAPPLIST.equals(fileName)) {
                mMyAppsSetupList = new ArrayList<MyAppsSetup>();
                for (HashMap<String, String> item : items) {
                    // A missing child element gives null for a string field and false through
                    // bool.
                    mMyAppsSetupList.add(new MyAppsSetup(item.get("Name"), item.get("PackageName"), item.get("ClassName"),
                            item.get("ImageName"), item.get("SettingFileName"), bool(item, "AppType"),
                            bool(item, "Preload"), bool(item, "PreCheckSettingCondition"), item.get("Version"),
                            item.get("AppCategory"), bool(item, "Removable"), bool(item, "PushPrivilege"),
                            bool(item, "NotiPrivilege"), bool(item, "NotDisplayable"), bool(item, "Hidden")));
                }
            } else if (GlobalConst.XML_APPS_ORDER.equals(fileName)) {
                mAppsOrderSetupList = new ArrayList<AppsOrderSetup>();
                for (HashMap<String, String> item : items) {
                    mAppsOrderSetupList.add(new AppsOrderSetup(item.get("PackageName"), item.get("ClassName")));
                }
            } else if (GlobalConst.XML_WIDGETLIST.equals(fileName)) {
                mMyWidgetsSetupList = new ArrayList<MyWidgetsSetup>();
                for (HashMap<String, String> item : items) {
                    // MaxCount becomes -1 when it is missing or not a whole number.
                    mMyWidgetsSetupList.add(new MyWidgetsSetup(item.get("WidgetName"), item.get("AppName"),
                            item.get("PackageName"), item.get("ClassName"), item.get("ImageFileName"),
                            integer(item, "MaxCount", -1)));
                }
            } else if (GlobalConst.XML_WIDGETS_ORDER.equals(fileName)) {
                mWidgetOrderList = new ArrayList<WidgetOrderList>();
                for (HashMap<String, String> item : items) {
                    // Order defaults to -1 and IsLoaded to 0 when missing or not numeric.
                    mWidgetOrderList.add(new WidgetOrderList(item.get("WidgetID"), item.get("WidgetName"),
                            integer(item, "Order", -1), integer(item, "IsLoaded", 0)));
                }
            } else if (GlobalConst.XML_QUICKSETTINGSLIST.equals(fileName)) {
                mQuickSettingsSetupList = new ArrayList<QuickSettingsSetup>();
                for (HashMap<String, String> item : items) {
                    mQuickSettingsSetupList.add(new QuickSettingsSetup(item.get(QuickSettingsSetup.TAG_APP_NAME),
                            item.get(QuickSettingsSetup.TAG_APP_ID), item.get(QuickSettingsSetup.TAG_IMAGE_FILE_NAME)));
                }
            } else if (GlobalConst.XML_QUICKSETTINGS_ORDER.equals(fileName)) {
                mQuickSettingsOrderList = new ArrayList<QuickSettingsOrderList>();
                for (HashMap<String, String> item : items) {
                    // The lowercase "isLoaded" key matches the spelling saveToFile writes, so the
                    // value survives a save and reload.
                    mQuickSettingsOrderList.add(new QuickSettingsOrderList(item.get(QuickSettingsOrderList.TAG_APP_ID),
                            item.get(QuickSettingsOrderList.TAG_APP_NAME), integer(item, QuickSettingsOrderList.TAG_ORDER, -1),
                            integer(item, "isLoaded", QuickSettingsOrderList.IS_LOADED)));
                }
            } else if (GlobalConst.XML_FONTLIST.equals(fileName)) {
                mFontsSetupList = new ArrayList<FontsSetup>();
                for (HashMap<String, String> item : items) {
                    mFontsSetupList.add(new FontsSetup(item.get("Name"), item.get("PackageName"), item.get("ClassName"),
                            item.get("ImageName"), item.get("SettingFileName"), bool(item, "Preload"), item.get("Version"),
                            bool(item, "Shown"), item.get("FamilyName"), item.get("AppCategory")));
                }
            } else if (GlobalConst.XML_TTSLIST.equals(fileName)) {
                mTTSSetupList = new ArrayList<TTSSetup>();
                for (HashMap<String, String> item : items) {
                    mTTSSetupList.add(new TTSSetup(item.get("Name")));
                }
            } else if (GlobalConst.XML_IMELIST.equals(fileName)) {
                mIMESetupList = new ArrayList<IMESetup>();
                for (HashMap<String, String> item : items) {
                    mIMESetupList.add(new IMESetup(item.get("Name"), item.get("PackageName"), item.get("ClassName"),
                            item.get("Version"), item.get("ImageFileName"), item.get("SettingFileName"),
                            bool(item, "Shown"), item.get("AppCategory"), bool(item, "Preload")));
                }
            } else if (XML_SETTINGS.equals(fileName)) {
                // Each direct child of the root becomes one setValue call, using its element name
                // as the tag.
                mSettingsSetup = new SettingsSetup();
                for (Map.Entry<String, String> value : readValues(filePath).entrySet()) {
                    mSettingsSetup.setValue(value.getKey(), value.getValue());
                }
            } else {
                // Unknown names change no field.
                Log.e(TAG, "setSetupDataFromFile() unknown file " + fileName);
            }
        } catch (Exception e) {
            // Errors are only logged; the caller cannot tell that the load failed.
            Log.e(TAG, "setSetupDataFromFile() " + fileName + " : " + e.getMessage());
        }
    }

    /**
     * Returns true once the file is written, and false for an unknown name or any exception.
     */
    boolean saveToFile(String fileName) {
        String filePath = mDataFullPath + fileName;
        Log.i(TAG, "saveToFile() " + filePath);
        try {
            File file = new File(filePath);
            // Creates the device folder on first save.
            file.getParentFile().mkdirs();
            if (GlobalConst.XML_CLOCKLIST.equals(fileName) || GlobalConst.XML_WIDGETLIST.equals(fileName)) {
                // ClockUtils and WidgetUtils overwrite only a file that exists.
                file.createNewFile();
                if (GlobalConst.XML_CLOCKLIST.equals(fileName)) {
                    ClockUtils.writeClocksListXML(filePath, mClocksSetupList);
                } else {
                    WidgetUtils.writeWidgetsListToXML(mMyWidgetsSetupList, filePath);
                }
                return true;
            }
            // Settings are written from getValues as one element per tag under a settings root.
            if (XML_SETTINGS.equals(fileName)) {
                writeValues(filePath, mSettingsSetup.getValues());
                return true;
            }
            // Each entry becomes one key/value map. map drops null values, so a null getter result
            // writes no element and reads back as null.
            ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
            if (GlobalConst.XML_CLOCKS_ORDER.equals(fileName)) {
                for (ClocksOrderSetup setup : mClocksOrderSetupList) {
                    items.add(map("PackageName", setup.getPackageName(), "ClassName", setup.getClassName()));
                }
            } else if (GlobalConst.XML_WAPPLIST.equals(fileName)) {
                for (MyAppsSetup setup : mMyAppsSetupList) {
                    // Booleans are written as "true" or "false" through string concatenation,
                    // which bool parses back to the same value.
                    items.add(map("Name", setup.getName(), "PackageName", setup.getPackageName(),
                            "ClassName", setup.getClassName(), "ImageName", setup.getImageName(),
                            "SettingFileName", setup.getSettingFileName(), "AppType", "" + setup.getAppType(),
                            "Preload", "" + setup.getPreloadState(), "PreCheckSettingCondition", "" + setup.getPreCheckSettingCondition(),
                            "Version", setup.getVersion(), "AppCategory", setup.getAppCategory(),
                            "Removable", "" + setup.isRemovable(), "PushPrivilege", "" + setup.getPushPrivilege(),
                            "NotiPrivilege", "" + setup.getNotiPrivilege(), "NotDisplayable", "" + setup.isNotDisplayable(),
                            "Hidden", "" + setup.getHideState()));
                }
            } else if (GlobalConst.XML_APPS_ORDER.equals(fileName)) {
                for (AppsOrderSetup setup : mAppsOrderSetupList) {
                    items.add(map("PackageName", setup.getPackageName(), "ClassName", setup.getClassName()));
                }
            } else if (GlobalConst.XML_WIDGETS_ORDER.equals(fileName)) {
                for (WidgetOrderList order : mWidgetOrderList) {
                    items.add(map("WidgetID", order.getWidgetID(), "WidgetName", order.getWidgetName(),
                            "Order", "" + order.getOrder(), "IsLoaded", "" + order.getIsLoaded()));
                }
            } else if (GlobalConst.XML_QUICKSETTINGSLIST.equals(fileName)) {
                for (QuickSettingsSetup setup : mQuickSettingsSetupList) {
                    items.add(map(QuickSettingsSetup.TAG_APP_NAME, setup.getmAppName(), QuickSettingsSetup.TAG_APP_ID, setup.getmAppID(),
                            QuickSettingsSetup.TAG_IMAGE_FILE_NAME, setup.getmImageFileName()));
                }
            } else if (GlobalConst.XML_QUICKSETTINGS_ORDER.equals(fileName)) {
                for (QuickSettingsOrderList order : mQuickSettingsOrderList) {
                    items.add(map(QuickSettingsOrderList.TAG_APP_ID, order.getappID(), QuickSettingsOrderList.TAG_APP_NAME, order.getAppName(),
                            QuickSettingsOrderList.TAG_ORDER, "" + order.getOrder(), "isLoaded", "" + order.getIsLoaded()));
                }
            } else if (GlobalConst.XML_FONTLIST.equals(fileName)) {
                for (FontsSetup setup : mFontsSetupList) {
                    items.add(map("Name", setup.getName(), "PackageName", setup.getPackageName(), "ClassName", setup.getClassName(),
                            "ImageName", setup.getImageName(), "SettingFileName", setup.getSettingFileName(),
                            "Preload", "" + setup.getPreloadState(), "Version", setup.getVersion(), "Shown", "" + setup.getShownState(),
                            "FamilyName", setup.getFamilyName(), "AppCategory", setup.getAppCategory()));
                }
            } else if (GlobalConst.XML_TTSLIST.equals(fileName)) {
                for (TTSSetup setup : mTTSSetupList) {
                    items.add(map("Name", setup.getName()));
                }
            } else if (GlobalConst.XML_IMELIST.equals(fileName)) {
                for (IMESetup setup : mIMESetupList) {
                    items.add(map("Name", setup.getName(), "PackageName", setup.getPackageName(), "ClassName", setup.getClassName(),
                            "Version", setup.getVersion(), "ImageFileName", setup.getImageFileName(),
                            "SettingFileName", setup.getSettingFileName(), "Shown", "" + setup.getShownState(),
                            "AppCategory", setup.getAppCategory(), "Preload", "" + setup.getPreloadState()));
                }
            } else {
                // Nothing is written for a name this method does not know.
                Log.e(TAG, "saveToFile() unknown file " + fileName);
                return false;
            }
            // Replaces the whole file with the current list.
            writeItems(filePath, items);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "saveToFile() " + fileName + " : " + e.getMessage());
            return false;
        }
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case; a missing key (null)
     * or any other text gives false.
     */
    private static boolean bool(HashMap<String, String> item, String key) {
        return Boolean.parseBoolean(item.get(key));
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for bad text, so both a
     * missing key and a value like "abc" return defaultValue.
     */
    private static int integer(HashMap<String, String> item, String key, int defaultValue) {
        try {
            return Integer.parseInt(item.get(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Reads alternating key/value arguments and skips any pair whose value is null. A trailing key
     * with no value is ignored, and a repeated key keeps its last value. For example, map("A",
     * "1", "B", null, "C") gives {A=1}.
     */
    private static HashMap<String, String> map(String... keyValues) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    /**
     * getElementsByTagName finds item elements at any depth, in document order, and each one
     * becomes a map of its child elements. A missing file is logged and yields an empty list, not
     * an exception.
     */
    private static ArrayList<HashMap<String, String>> readItems(String filePath) throws Exception {
        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e(TAG, "readItems() no file " + filePath);
            return items;
        }
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        NodeList nodes = doc.getElementsByTagName(ITEM);
        for (int i = 0; i < nodes.getLength(); i++) {
            items.add(readChildren((Element) nodes.item(i)));
        }
        return items;
    }

    /**
     * Reads the direct children of the root element into one map, or returns an empty map when the
     * file is missing.
     */
    private static HashMap<String, String> readValues(String filePath) throws Exception {
        File file = new File(filePath);
        if (!file.exists()) {
            Log.e(TAG, "readValues() no file " + filePath);
            return new HashMap<String, String>();
        }
        return readChildren(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement());
    }

    /**
     * Only direct element children are read, so whitespace text between elements is skipped.
     * getTextContent joins all descendant text, and when a name repeats, the later element wins.
     */
    private static HashMap<String, String> readChildren(Element parent) {
        HashMap<String, String> values = new HashMap<String, String>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                values.put(node.getNodeName(), node.getTextContent());
            }
        }
        return values;
    }

    /**
     * Produces a list root with one item element per map. Child order follows HashMap iteration,
     * so it is not fixed. A key that is not a valid XML name makes createElement throw, and
     * saveToFile catches that.
     */
    private static void writeItems(String filePath, ArrayList<HashMap<String, String>> items) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("list");
        doc.appendChild(root);
        for (HashMap<String, String> item : items) {
            Element element = doc.createElement(ITEM);
            appendChildren(doc, element, item);
            root.appendChild(element);
        }
        write(doc, filePath);
    }

    /**
     * Produces a settings root whose children are the map's tags, the same shape readValues reads
     * back.
     */
    private static void writeValues(String filePath, HashMap<String, String> values) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElement("settings");
        doc.appendChild(root);
        appendChildren(doc, root, values);
        write(doc, filePath);
    }

    private static void appendChildren(Document doc, Element parent, HashMap<String, String> values) {
        for (Map.Entry<String, String> value : values.entrySet()) {
            Element child = doc.createElement(value.getKey());
            child.setTextContent(value.getValue());
            parent.appendChild(child);
        }
    }

    /**
     * Pretty-prints the document with indentation and overwrites the target file.
     */
    private static void write(Document doc, String filePath) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(doc), new StreamResult(new File(filePath)));
    }
}
