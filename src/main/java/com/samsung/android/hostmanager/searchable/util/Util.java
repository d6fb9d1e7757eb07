/*
 * Builds the settings search index from a bundled XML asset and keeps it current;
 * CommonUtils.isSamsungDevice() picks which asset is used. checkAndCreateSearchDB compares the
 * version attribute on the asset's root with the version stored in shared preferences from an
 * encryption context. On a mismatch it asks SearchProviderOperationHelper to rebuild the database.
 * getXMLData parses each item element into a SearchItem and turns the resource names in title,
 * subtitle and path into localized text. The same preferences also record whether the last DB
 * insert succeeded.
 */
package com.samsung.android.hostmanager.searchable.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.searchable.SearchLog;
import com.samsung.android.hostmanager.searchable.db.SearchProviderOperationHelper;
import com.samsung.android.hostmanager.searchable.model.SearchItem;
import com.samsung.android.hostmanager.utils.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Util {

    private static final String TAG = Util.class.getSimpleName();

    public static final String SEARCH_XML = "search_db.xml";
    public static final String SEARCH_XML_NON_SAM = "search_db_non_sam.xml";

    public static final String SEARCH_XML_TAG_VERSION = "version";
    public static final String SEARCH_XML_TAG_ITEM = "item";
    public static final String SEARCH_XML_TAG_TITLE = "title";
    public static final String SEARCH_XML_TAG_SUBTITLE = "subtitle";
    public static final String SEARCH_XML_TAG_PATH = "path";
    public static final String SEARCH_XML_TAG_DEPTH = "depth";
    public static final String SEARCH_XML_TAG_ICONPATH = "iconpath";
    public static final String SEARCH_XML_TAG_VALID = "valid";
    public static final String SEARCH_XML_TAG_FRAGMENT = "fragment";
    public static final String SEARCH_XML_TAG_MENUTYPE = "menutype";
    public static final String SEARCH_XML_TAG_MENUID = "menuid";
    public static final String SEARCH_XML_TAG_STATE = "state";
    public static final String SEARCH_XML_TAG_CLICK = "clickid";
    /**
     * db prefs
     */
    public static final String PREF_FILE_SEARCH = "search_pref";
    public static final String KEY_XML_VERSION = "version";
    public static final String KEY_DB_INSERT = "insert";

    /**
     * Items with these menu ids have no subtitle in the XML; getConditionalSubtextValue composes
     * one for them instead.
     */
    public interface ConditionalSubTextMenuItems {
        //BRIGHTNESS AND SCREENTIMEOUT
        int DISPLAY_SUBTEXT = 23;
        //WAKEUP GESTURE AND DND
        int ADVANCED_SUBTEXT = 24;
    }

    /**
     * Looks up a string resource by name in this package. Resources.getIdentifier returns 0 when
     * no such resource exists, and the later getString(0) then throws.
     */
    public static int getStringIdentifier(Context context, String name) {
       return context.getResources()
                .getIdentifier(name, "string", context.getPackageName());
    }


    /**
     * @return current version from search_db xml
     */
    public static String getCurrentXMLVersion(Context context) {
        /**
         * String based return type,
         * this is compared with the existing version in preference file
         */
        String version = "";
        // Stays null if the asset cannot be opened; closeStream then gets null and returns at
        // once.
        InputStream xmlInputStream = null;
        try {
            if(CommonUtils.isSamsungDevice()){
                xmlInputStream = context.getAssets().open(SEARCH_XML);
            }else {
                xmlInputStream = context.getAssets().open(SEARCH_XML_NON_SAM);
            }

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringComments(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(xmlInputStream);
            Element element = document.getDocumentElement();
            element.normalize();
            // Reads the root element's version attribute. DOM's getAttribute gives an empty string
            // when the attribute is absent, and any open or parse exception also leaves the
            // initial empty version.
            version = element.getAttribute(SEARCH_XML_TAG_VERSION);
        } catch (Exception e) {
            SearchLog.d(TAG, "Exception: " + e.getMessage());
        } finally {
            closeStream(xmlInputStream);
        }

        return version;
    }

    /**
     * @return version read from preference
     */
    public static String getXMLVersionFromPref(Context context) {
        String version = "";
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).
                getSharedPreferences(PREF_FILE_SEARCH, 0 | Context.MODE_PRIVATE);
        // Empty when nothing has been saved yet, which isSearchXmlVersionMismatched always treats
        // as a mismatch.
        version = pref.getString(KEY_XML_VERSION, "");
        SearchLog.d(TAG, "getXMLVersionFromPref " + version);
        return version;
    }

    public static void saveXMLVersionInPref(Context context, String xmlVersion) {
        SearchLog.d(TAG, "saveXMLVersionInPref " + xmlVersion);
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).
                getSharedPreferences(PREF_FILE_SEARCH, 0 | Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_XML_VERSION, xmlVersion);
        // apply updates the in-memory preferences at once and writes to disk later, so a read that
        // follows in this process already sees the new version.
        editor.apply();
    }

    /**
     * @param result : preference results will be saved based on the param value.
     */
    public static void saveDBInsertResultInPref(Context context, int result) {
        SharedPreferences pref = FileEncryptionUtils.getEncryptionContext(context).
                getSharedPreferences(PREF_FILE_SEARCH, 0 | Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Any count above zero is success; a count of zero or below stores false.
        if(result>0){
            SearchLog.dw(TAG, "saveResultInPreference success");
            editor.putBoolean(KEY_DB_INSERT, true);
        }else {
            SearchLog.dw(TAG, "saveResultInPreference fail");
            editor.putBoolean(KEY_DB_INSERT, false);
        }
        editor.apply();
        editor.commit();
    }

    /**
     * Check of change in DB Version
     */
    public synchronized static boolean isSearchXmlVersionMismatched(Context context) {
        // Synchronized on Util.class so that read, compare and save run as one step. Because apply
        // updates memory at once, a second caller sees the saved version and gets false, so only
        // one caller triggers a rebuild per version change.
        String currentVersion = getCurrentXMLVersion(context);
        String prefVersion = getXMLVersionFromPref(context);
        SearchLog.d(TAG, "currentVersion " + currentVersion + " prefVersion "+prefVersion);
        boolean mismatch = true;
        // Examples: stored "" and asset "3" is a mismatch and stores "3"; stored "3" and asset "3"
        // is not a mismatch; stored "3" and asset "4" is a mismatch and stores "4", so the next
        // call returns false. If the asset read fails, the empty current version is stored, and
        // every later call also reports a mismatch.
        if (!TextUtils.isEmpty(prefVersion) && (TextUtils.equals(currentVersion,prefVersion))) {
            mismatch = false;
        } else {
            saveXMLVersionInPref(HMApplication.getAppContext(), currentVersion);
        }
        return mismatch;
    }

    /**
     *  This method populates all list. list includes all the Search Items from the search_db xml.
     */
    public static List<SearchItem> getXMLData(Context context) {
        List<SearchItem> list = new ArrayList<SearchItem>();
        InputStream xmlInputStream = null;
        try {
            if(CommonUtils.isSamsungDevice()){
                xmlInputStream = context.getAssets().open(SEARCH_XML);
            }else {
                xmlInputStream = context.getAssets().open(SEARCH_XML_NON_SAM);
            }
            //Get the parser factory
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            //Get the document build
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Now parse the document
            Document doc = db.parse(xmlInputStream);
            doc.getDocumentElement().normalize();
            //Get each item
            NodeList nlList = doc.getElementsByTagName(SEARCH_XML_TAG_ITEM);
            for (int i = 0; i < nlList.getLength(); i++) {
                Node nNode = nlList.item(i);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    // Each item is parsed in its own try, so one bad item is logged and dropped
                    // while the rest continue. A bad item is one with a missing required tag, a
                    // non-numeric menuid, valid, menutype or state, or an unknown resource name.
                    try {
                        SearchItem item = new SearchItem();
                        Element element = (Element) nNode;
                        // Parsed first because the log line below and the conditional subtext
                        // lookup both need menuID.
                        int menuID = Integer.parseInt(getValue(SEARCH_XML_TAG_MENUID, element));
                        item.setMenuId(menuID);
                        String title = getValue(SEARCH_XML_TAG_TITLE, element);
                        SearchLog.d(TAG, "getXMLData title: "+title+" menuID: "+menuID);
                        if (!TextUtils.isEmpty(title)) {
                            // The XML holds resource names, not text, and each name is replaced by
                            // its localized string. An empty title leaves the item's title unset.
                            title = context.getString(getStringIdentifier(context, title));
                            item.setTitle(title);
                        }
                        String subtitle = getValue(SEARCH_XML_TAG_SUBTITLE, element);
                        if (!TextUtils.isEmpty(subtitle)) {
                            subtitle = context.getString(getStringIdentifier(context, subtitle));
                            item.setSubtext(subtitle);
                        } else {
                            // Reached only when the XML subtitle is empty. Menu ids other than the
                            // two constants give an empty string, which leaves the subtext unset.
                            String conditionalSubText = getConditionalSubtextValue(context, menuID);
                            SearchLog.d(TAG, "conditionalSubText: "+conditionalSubText);
                            if (!TextUtils.isEmpty(conditionalSubText)) {
                                item.setSubtext(conditionalSubText);
                            }
                        }

                        String pathValues = getValue(SEARCH_XML_TAG_PATH, element);
                        if (!TextUtils.isEmpty(pathValues)) {
                            // Example: path "a#b#c" becomes the localized texts of resources a, b
                            // and c joined with " > ". A path without "#" is treated as one
                            // resource name.
                            if (pathValues.contains("#")) {
                                String[] arr = pathValues.split("#");
                                StringBuilder path = new StringBuilder();
                                boolean isFirst = true;
                                for (String id : arr) {
                                    SearchLog.d(TAG, "getXMLData: path: " + id);
                                    if(!isFirst) {
                                        path.append(" > ");
                                    }
                                    path.append(context.getString(getStringIdentifier(context, id)));
                                    isFirst = false;
                                }
                                item.setPath(path.toString());
                            } else {
                                item.setPath(context.getString(getStringIdentifier(context, pathValues)));
                            }
                        }
                        item.setDepth(getValue(SEARCH_XML_TAG_DEPTH, element));
                        item.setFragment(getValue(SEARCH_XML_TAG_FRAGMENT, element));
                        item.setIcon(getValue(SEARCH_XML_TAG_ICONPATH, element));

                        int valid = Integer.parseInt(getValue(SEARCH_XML_TAG_VALID, element));
                        // Only the number 1 marks the item valid; 0 or any other integer makes it
                        // invalid, and non-numeric text throws, which drops the item.
                        if (valid == 1) {
                            item.setValid(true);
                        } else {
                            item.setValid(false);
                        }
                        item.setMenuType(Integer.parseInt(getValue(SEARCH_XML_TAG_MENUTYPE, element)));
                        item.setState(Integer.parseInt(getValue(SEARCH_XML_TAG_STATE, element)));
                        String click = getValue(SEARCH_XML_TAG_CLICK, element);
                        // An empty clickid leaves the item's click id at whatever a new SearchItem
                        // starts with.
                        if (!TextUtils.isEmpty(click)) {
                            item.setClickId(click);
                        }
                        SearchLog.d(TAG, item.toString());
                        list.add(item);
                    } catch (Exception e) {
                        SearchLog.d(TAG, "XML Resource Exception: " + e.getMessage());
                    }
                }
            }
            SearchLog.d(TAG, "getXMLData list: "+ list.toString());
        } catch (Exception e) {
            // Catches failures in opening the asset or parsing the document. The list built so far
            // is then returned, which is empty if parsing failed.
            SearchLog.d(TAG, "getXMLData Exception " + e.getMessage());
        } finally {
            closeStream(xmlInputStream);
        }
        return list;
    }

    private static void closeStream(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            // Close failures are logged and swallowed, so they never replace the value the caller
            // is about to return.
            in.close();
        } catch (Exception e) {
            SearchLog.d(TAG, "close Exception " + e.getMessage());
        }
    }

    /**
     * Provides the conditional subText.
     */
    private static String getConditionalSubtextValue(Context context, int menuId) {
        String subText = "";
        SearchLog.dw(TAG, "getConditionalSubtextValue for menuId: " + menuId);

        StringBuilder sb = new StringBuilder();
        // Example: menuId 23 gives the brightness title, then ", ", then the screen timeout title;
        // 24 gives the wake-up gesture and do not disturb titles the same way. Any other id
        // returns the empty string set above.
        switch (menuId) {
            case ConditionalSubTextMenuItems.DISPLAY_SUBTEXT:
                subText = sb.append(context.getResources().getString(R.string.brightness_title_text)).append(", ").append(context.getResources().getString(R.string.screen_timeout_title)).toString();
                break;
            case ConditionalSubTextMenuItems.ADVANCED_SUBTEXT:
                subText = sb.append(context.getResources().getString(R.string.wake_up_gesture_title_text)).append(", ").append(context.getResources().getString(R.string.do_not_disturb_title_text)).toString();
                break;
            default:
                SearchLog.dw(TAG, "Does not fall under conditional subtext menu item");
                break;
        }
        return subText;
    }

    /**
     * Tool method of Node value
     */
    private static String getValue(String tag, Element element) {
        // Takes the first descendant with this tag and that element's first child; an element with
        // no content has no child and gives "". If the tag is absent, item(0) is null and
        // getChildNodes throws a NullPointerException, which getXMLData's per-item catch handles
        // by dropping the item.
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        if (node == null) {
            return "";
        }
        return node.getNodeValue();
    }

    /**
     * Method to identify if search is supported
     */
    public static boolean isSearchSupport() {
        return true;
    }

    /**
     * This method will try to recreate index when there is DB xml version change.
     */
    public static void checkAndCreateSearchDB() {
        SearchLog.iw(TAG, "checkAndCreateSearchDB");
        if(isSearchSupport()) {
            // The new version is already stored when recreateSearchDB runs. recreateSearchDB
            // returns early without rebuilding if the writable database cannot be opened.
            boolean isMismatching = Util.isSearchXmlVersionMismatched(HMApplication.getAppContext());
            if(isMismatching){
                SearchLog.iw(TAG, "Search DB is not updated, xml version changed recreating search db");
                SearchProviderOperationHelper.getInstance(HMApplication.getAppContext()).recreateSearchDB();
            }else {
                SearchLog.iw(TAG, "Search DB is updated no need to recreate");
            }
        }else {
            SearchLog.dw(TAG, "checkAndCreateSearchDB Search feature not supported");
        }
    }
}
