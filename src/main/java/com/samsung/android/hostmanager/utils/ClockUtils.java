/*
 * Static helpers for watch-face data on the host side: they read and write the clock list XML,
 * look up a clock's name by package through the peer's setup manager, and recognise device models
 * by Bluetooth name. They also build cached folder paths and rename gallery .png files.
 * readClockListXML and writeClocksListXML share one layout of item elements under a root. A list
 * written and read back keeps every field except PushPrivilege, which the writer omits and the
 * reader then treats as false. The three folder paths are static fields filled lazily and chained,
 * each built on top of the previous one.
 */
package com.samsung.android.hostmanager.utils;

import android.content.Context;
import android.util.Log;

import com.samsung.android.hostmanager.aidl.ClocksSetup;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.status.StatusUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ClockUtils {
    private static final String TAG = ClockUtils.class.getSimpleName();

    public static final String DIGITAL_CLOCK_NAME = "digital";
    public static final String MY_PHOTO_CLOCK_NAME = "photo";
    public static final String GALLERY_EXTENSION = ".png";
    public static final String GALLERY_FOLDER_NAME = "Gallery";
    /**
     * With a '/' separator this is "/Gallery/", ready to sit between a base folder and a file
     * name.
     */
    public static final String GALLERY_FOLDER = File.separator + GALLERY_FOLDER_NAME + File.separator;
    public static final String HISTORYBG_LIST_FILENAME = "HomeBackground_Gallery.xml";

    /**
     * Cached on the first call to the matching getter below and never reset in this class; being
     * public and mutable, other code can also assign them.
     */
    public static String GM_FOLDER_FULL_PATH = null;
    public static String GM_DEVICE_FOLDER_FULL_PATH = null;
    public static String CLOCK_RESOURCE_FOLDER_FULL_PATH = null;

    /**
     * A null package name gives false instead of throwing; otherwise the match is exact and
     * case-sensitive.
     */
    public static boolean isDigitalPhotoClock(String packageName) {
        if(packageName == null) {
            return false;
        }
        return packageName.equals("com.samsung.watch-face-editor-digital-photo");
    }

    /**
     * Returns the clock name, not the ClockType field, of the entry whose package matches. The
     * whole list is scanned and the last match wins. Null results when no entry matches or the
     * setup list is null. packageName must be non-null, because equals is called on it.
     */
    public static String getClockType(String peerId, String packageName) {
        String clockType = null;
        ArrayList<ClocksSetup> clockSetupList = ManagerUtils.getSetupMgr(peerId).getClockSetupList();
        if (clockSetupList != null) {
            for (ClocksSetup clock : clockSetupList) {
                if (packageName.equals(clock.getPackageName())) {
                    clockType = clock.getClockName();
                }
            }
        }
        return clockType;
    }

    /**
     * Case-insensitive, so "Digital" or "PHOTO" both give true; clockName must be non-null.
     */
    public static boolean isSupportedGallery(String clockName) {
        return (clockName.equalsIgnoreCase(ClockUtils.DIGITAL_CLOCK_NAME) ||
                clockName.equalsIgnoreCase(ClockUtils.MY_PHOTO_CLOCK_NAME));
    }

    /**
     * Builds one ClocksSetup per item element, in document order. A missing file gives an empty
     * list rather than an exception.
     */
    public static ArrayList<ClocksSetup> readClockListXML(String filePath) throws Exception {
        Log.i(TAG, "readClockListXML() - filePath : " + filePath);

        ArrayList<ClocksSetup> setupPackageList = new ArrayList<ClocksSetup>();
        File file = new File(filePath);

        if (file.exists()) {
            String appName = null;
            String pkgName = null;
            String clsName = null;
            String imgName = null;
            String settingFileName = null;
            String preLoadStr = null;
            String appCategory = null;
            String clockType = null;
            String version = null;
            boolean isSupportedAOD = false;

            boolean isShown = false;
            NodeList node_item_list = null;
            NodeList node_child_elist = null;
            int item_list_count = 0;
            Element parent_element = null;
            BufferedInputStream is = null;

            try {
                is = new BufferedInputStream(new FileInputStream(file));

                DocumentBuilderFactory doc_builder_factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dom_builder = doc_builder_factory.newDocumentBuilder();
                Document doc = dom_builder.parse(is);
                node_item_list = doc.getElementsByTagName("item");
                item_list_count = node_item_list.getLength();

                Log.d(TAG, "clocklist.xml - nodeList_count : " + item_list_count);

                // child_elem_order stays 0, so only the first matching descendant of each tag is
                // read per item.
                for (int xml_order = 0; xml_order < item_list_count; xml_order++) {
                    int child_elem_order = 0;
                    parent_element = (Element) node_item_list.item(xml_order);

                    // The eight tags up to ClockType are required. If one is missing, item(0) is
                    // null and getTextContent throws; the generic catch then stops the loop, and
                    // the items already added are still returned.
                    node_child_elist = parent_element.getElementsByTagName("AppName");
                    appName = node_child_elist.item(child_elem_order).getTextContent();

                    node_child_elist = parent_element.getElementsByTagName("PackageName");
                    pkgName = node_child_elist.item(child_elem_order).getTextContent();

                    node_child_elist = parent_element.getElementsByTagName("ClassName");
                    clsName = node_child_elist.item(child_elem_order).getTextContent();

                    node_child_elist = parent_element.getElementsByTagName("ImageFileName");
                    imgName = node_child_elist.item(child_elem_order).getTextContent();

                    node_child_elist = parent_element.getElementsByTagName("SettingFileName");
                    settingFileName = node_child_elist.item(child_elem_order).getTextContent();

                    node_child_elist = parent_element.getElementsByTagName("PreLoad");
                    preLoadStr = node_child_elist.item(child_elem_order).getTextContent();

                    node_child_elist = parent_element.getElementsByTagName("AppCategory");
                    appCategory = node_child_elist.item(child_elem_order).getTextContent();

                    node_child_elist = parent_element.getElementsByTagName("ClockType");
                    clockType = node_child_elist.item(child_elem_order).getTextContent();

                    node_child_elist = parent_element.getElementsByTagName("Version");
                    // Version is optional and defaults to "1.0.0" when the item has no Version
                    // element.
                    if (node_child_elist != null && node_child_elist.getLength() > 0 && node_child_elist.item(child_elem_order) != null) {
                        version = parent_element.getElementsByTagName("Version").item(child_elem_order).getTextContent();
                    } else {
                        version = "1.0.0";
                    }

                    String isShownString = "false";
                    node_child_elist = parent_element.getElementsByTagName("IsShown");
                    if (node_child_elist != null && node_child_elist.getLength() > 0 && node_child_elist.item(child_elem_order) != null) {
                        isShownString = parent_element.getElementsByTagName("IsShown").item(child_elem_order).getTextContent();
                    }
                    // Only a case-insensitive "true" counts, so "TRUE" gives true while "yes", an
                    // empty text or a missing tag give false.
                    isShown = "true".equalsIgnoreCase(isShownString) ? true : false;

                    String isSupportAOD = "false";
                    node_child_elist = parent_element.getElementsByTagName("supportAOD");
                    if (node_child_elist != null && node_child_elist.getLength() > 0 && node_child_elist.item(child_elem_order) != null) {
                        isSupportAOD = parent_element.getElementsByTagName("supportAOD").item(child_elem_order).getTextContent();
                    }
                    isSupportedAOD = "true".equalsIgnoreCase(isSupportAOD) ? true : false;

                    // PreLoad was read as a required tag above, so here it is only converted; any
                    // text other than "true" in any case means not preloaded.
                    boolean preLoadState = "true".equalsIgnoreCase(preLoadStr) ? true : false;

                    String isPushedPriv = "false";
                    node_child_elist = parent_element.getElementsByTagName("PushPrivilege");
                    if (node_child_elist != null && node_child_elist.getLength() > 0 && node_child_elist.item(child_elem_order) != null) {
                        isPushedPriv = parent_element.getElementsByTagName("PushPrivilege").item(child_elem_order).getTextContent();
                    }
                    boolean isPushed = "true".equalsIgnoreCase(isPushedPriv) ? true : false;
                    // The constructor's argument order differs from the tag order in the XML, so
                    // keep the two in step when adding a field.
                    setupPackageList.add(new ClocksSetup(appName, pkgName, clsName, imgName, settingFileName, preLoadState, version, isShown,
                            appCategory, clockType, isPushed, isSupportedAOD));
                    Log.d(TAG, "clocklist.xml - Appname : " + appName + "preloadState:" + preLoadState);
                }
            } catch (ParserConfigurationException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing happens whether or not parsing failed; an IOException from close escapes
                // through the method's throws clause.
                if (is != null) is.close();
            }
        } else {
            return setupPackageList;
        }

        return setupPackageList;
    }

    /**
     * Writes nothing and only logs an error when the file does not already exist. Otherwise the
     * whole file is replaced by a fresh document with root "Clock" and one item per list entry, in
     * list order.
     */
    public static void writeClocksListXML(String filePath, ArrayList<ClocksSetup> setupPackageList) throws ParserConfigurationException, TransformerFactoryConfigurationError, TransformerException {
        Log.i(TAG, "writeClocksListXML() - filePath : " + filePath);
        File file = new File(filePath);
        if (file.exists()) {
            DocumentBuilderFactory doc_builder_factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dom_builder = doc_builder_factory.newDocumentBuilder();
            Document doc = dom_builder.newDocument();

            // The reader looks up item elements anywhere in the document, so the root name is not
            // checked when reading back.
            Element root_element = doc.createElement("Clock");
            doc.appendChild(root_element);

            for (ClocksSetup pkgSetup : setupPackageList) {
                Element parent_element = doc.createElement("item");
                root_element.appendChild(parent_element);

                Element child_element = doc.createElement("AppName");
                child_element.setTextContent(pkgSetup.getClockName());
                parent_element.appendChild(child_element);

                child_element = doc.createElement("PackageName");
                child_element.setTextContent(pkgSetup.getPackageName());
                parent_element.appendChild(child_element);

                child_element = doc.createElement("ClassName");
                child_element.setTextContent(pkgSetup.getClassName());
                parent_element.appendChild(child_element);

                child_element = doc.createElement("ImageFileName");
                child_element.setTextContent(pkgSetup.getClockImageName());
                parent_element.appendChild(child_element);

                child_element = doc.createElement("SettingFileName");
                child_element.setTextContent(pkgSetup.getSettingFileName());
                parent_element.appendChild(child_element);

                child_element = doc.createElement("PreLoad");
                child_element.setTextContent(pkgSetup.getPreloadedState() ? "true" : "false");
                parent_element.appendChild(child_element);

                child_element = doc.createElement("Version");
                child_element.setTextContent(pkgSetup.getVersion());
                parent_element.appendChild(child_element);

                child_element = doc.createElement("IsShown");
                child_element.setTextContent(pkgSetup.getShownState() ? "true" : "false");
                parent_element.appendChild(child_element);

                child_element = doc.createElement("AppCategory");
                child_element.setTextContent(pkgSetup.getAppCategory());
                parent_element.appendChild(child_element);

                child_element = doc.createElement("ClockType");
                child_element.setTextContent(pkgSetup.getClockType());
                parent_element.appendChild(child_element);

                child_element = doc.createElement("supportAOD");
                child_element.setTextContent(pkgSetup.isSupportAOD() ? "true" : "false");
                parent_element.appendChild(child_element);
            }

            // A default Transformer writes the DOM straight to the file, without indentation
            // settings; a failure surfaces as TransformerException to the caller.
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(file);
            transformer.transform(source, result);
        } else {
            Log.e(TAG, "failed to create clocklist.xml!!!");
        }
    }

    /**
     * True only when the root element has at least one descendant named Settings at any depth. The
     * root itself is not matched by getElementsByTagName. A missing file and any parse or read
     * error all yield false.
     */
    public static boolean hasSettingsTag(String filePath) {
        File realFile = new File(filePath);
        boolean hasTag = false;
        BufferedInputStream bufInputStream = null;

        try {
            if (realFile.exists()) {

                bufInputStream = new BufferedInputStream(new FileInputStream(realFile));
                // Passing a null system ID means relative references in the file cannot be
                // resolved against its location.
                final Document xDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(bufInputStream, null);

                Element xElement = xDoc != null ? xDoc.getDocumentElement() : null;

                NodeList node_child_elist = xElement != null ? xElement.getElementsByTagName("Settings") : null;

                if (node_child_elist != null && node_child_elist.getLength() > 0) {
                    hasTag = true;
                }
            } else {
                Log.e(TAG, "file is null or not exists!!!");
            }
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufInputStream != null) bufInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.i(TAG, "hasSettingsTag() - filePath : " + filePath + " / hasSettingsTag : " + hasTag);
        return hasTag;
    }

    /**
     * Exact, case-sensitive comparison of the peer's Bluetooth name with one fixed string; a null
     * name gives false.
     */
    public static boolean isWC1(String peerId) {
        boolean wc1 = "Gear S2".equals(CommonUtils.getBTName(peerId));
        Log.d(TAG, "isWC1() - result : "+ wc1);
        return wc1;
    }

    public static boolean isSolis(String peerId) {
        String name = CommonUtils.getBTName(peerId);
        // Two different Bluetooth names map to the same true result.
        boolean isSolis = "Gear C".equals(name) || "Gear S3".equals(name);
        Log.d(TAG, "isSolis() - result : "+ isSolis);
        return isSolis;
    }

    public static boolean isGearSport(String peerId) {
        // Same exact-match rule as the other model checks, with a single accepted name.
        boolean isSport = "Gear Sport".equals(CommonUtils.getBTName(peerId));
        Log.d(TAG, "isGearSport() - result : "+ isSport);
        return isSport;
    }

    public static boolean isGalileo(String peerId) {
        boolean isGalileo = false;
        String name = CommonUtils.getBTName(peerId);
        // Either of two names gives true; the string literal comes first, so a null name is
        // handled without an exception.
        if("Gear S4".equals(name) || "Galaxy Watch".equals(name)){
            isGalileo = true;
        }
        Log.i(TAG, "isGalileo : " + isGalileo);
        return isGalileo;
    }

    /**
     * Cuts at the first ".png" anywhere in the name, so "face.png" gives "face" and "a.png.bak"
     * gives "a". Null or empty input, or a name without ".png", logs and returns null.
     */
    private static String removeExtension(String s) {
        if(s == null || s.isEmpty()) {
            Log.e(TAG, "removeExtension() - fileName : " + s);
            return null;
        }
        int index = s.indexOf(GALLERY_EXTENSION);
        if(index < 0) {
            Log.e(TAG, "removeExtension() - fileName : " + s);
            return null;
        }

        // Remove the extension.
        String filename = s.substring(0, index);

        return filename;
    }

    /**
     * Inserts postFix before the extension, for example "face.png" with "_thumb" gives
     * "face_thumb.png". Null results from null, empty or non-.png input.
     */
    public static String addPostFix(String s, String postFix) {
        if(s == null || s.isEmpty() || !s.contains(GALLERY_EXTENSION)) {
            Log.e(TAG, "addPostFix() - fileName : " + s);
            return null;
        }
        String name = removeExtension(s);
        if(name == null) {
            return null;
        }
        return name + postFix + GALLERY_EXTENSION;
    }

    /**
     * The app's private files directory plus a trailing separator. The context is used only on the
     * first call; after that the cached string is returned.
     */
    public static String getGMFolderFullPath(Context context) {
        if(GM_FOLDER_FULL_PATH == null) {
            GM_FOLDER_FULL_PATH = context.getFilesDir() + File.separator;
        }
        return GM_FOLDER_FULL_PATH;
    }

    /**
     * The device type from StatusUtils becomes a subfolder of the files directory. It is computed
     * from the first peerId seen, so later calls with another peerId get that first path back.
     */
    public static String getGMDeviceFolderFullPath(Context context, String peerId) {
        if(GM_DEVICE_FOLDER_FULL_PATH == null) {
            String deviceType = StatusUtils.getDeviceType(peerId);
            GM_DEVICE_FOLDER_FULL_PATH = getGMFolderFullPath(context) + deviceType + File.separator;
        }
        return GM_DEVICE_FOLDER_FULL_PATH;
    }

    /**
     * Appends "watchfaces" to the device folder, giving files/<deviceType>/watchfaces/. Like the
     * device path, it is fixed by the first peerId passed in.
     */
    public static String getClockRscFolderFullPath(Context context, String peerId) {
        if(CLOCK_RESOURCE_FOLDER_FULL_PATH == null) {
            CLOCK_RESOURCE_FOLDER_FULL_PATH = getGMDeviceFolderFullPath(context, peerId) + "watchfaces" + File.separator;
        }
        return CLOCK_RESOURCE_FOLDER_FULL_PATH;
    }

    /**
     * Formats the bytes as indexed upper-case hex values, e.g. "[0]0A [1]FF ".
     *
     * @param rawData bytes to format
     * @return the formatted string, or null if rawData is null or empty
     */
    public static String printByteArrayToHexString(byte[] rawData) {
        if (rawData != null && rawData.length != 0) {
            StringBuilder strBf = new StringBuilder();
            // idx advances together with i, so each label equals the byte's position in the array.
            for (int i = 0, idx = 0; i < rawData.length; i++, idx++) {
                // Masking turns a negative byte into 0 to 255, so -1 prints as "FF" rather than a
                // sign-extended "FFFFFFFF".
                int theByte = rawData[i] & 0xff;
                String byteAsHex = String.format("%02x", theByte).toUpperCase();
                strBf.append("[" + idx);
                strBf.append("]");
                strBf.append(byteAsHex);
                strBf.append(" ");
            }
            return strBf.toString();

        }
        return null;
    }
}
