/*
 * Converts notification app entries and per-app alert settings to XML files for backup, and parses
 * them back on restore. The constructor fixes a device id and type and creates that device's
 * folder. The save methods write into that folder using paths from PathUtil. The restore readers
 * instead look for files of the same names in the backup restore folder. Saving builds a DOM with
 * one element per list item and serializes it; reading parses the file, counts entry elements and
 * rebuilds each object by index into a caller-supplied list, logging errors instead of throwing.
 */
package com.samsung.android.hostmanager.notification.bnr;

import android.content.Context;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.common.BackupUtils;
import com.samsung.android.hostmanager.notification.bnr.XMLConstants.AlertSettingXML;
import com.samsung.android.hostmanager.notification.bnr.XMLConstants.AppDataXML;
import com.samsung.android.hostmanager.notification.util.NSHMLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NotiXmlConverter {

    private static final String TAG = "DbToXmlConverter";
	
    /**
     * Device id and type select both the per-device folder and the XML file names; they are set
     * once in the constructor.
     */
    private String mDeviceId;
    private String mDeviceType;

    /**
     * Application context used to resolve the files directory that saved XML goes into.
     */
    private Context mContext;

    public NotiXmlConverter(String deviceId, String deviceType) {
        mContext = HMApplication.getAppContext();
        mDeviceId = deviceId;
        mDeviceType = deviceType;

        // Creating the folder here lets later saves open their output file; a failure is only
        // logged, so a later save can fail inside saveDocToXMLFile.
        initXmlFilePaths();
    }

    private void initXmlFilePaths() {
        NSHMLog.FUNC_BEGIN(TAG, "initXmlFilePaths");
        try {
            // The folder is <filesDir>/<deviceType>/<deviceId> under the encryption context;
            // mkdirs also creates any missing parent folders.
            File folder = new File(PathUtil.getFilesFolderPath(mContext, mDeviceId, mDeviceType));
            
            if(!folder.exists()) {
            	boolean status = folder.mkdirs();
            	NSHMLog.i(TAG, "initXmlFilePaths() - folder create " + (status ? "success" : "fail"));
            }
        } catch(Exception e) {
            NSHMLog.e(TAG, "initXmlFilePaths() - error while creating folder", e);
        }
        
    }

    /**
     * Writes the app list to <deviceType>_<deviceId>_NotificationAppEntry.xml in the device
     * folder, replacing any earlier file. An empty list yields a file holding only the root
     * element.
     */
    public void saveAppListToXml(ArrayList<NotificationApp> appList) {
    	NSHMLog.i(TAG, "saveAppListToXml() - size: " + appList.size());
    	
        Document doc = null;
        String filePath = "";

        doc = prepareDocForAppList(appList);
        filePath = PathUtil.getAppDataXMLFilePath(mContext, mDeviceId, mDeviceType);
        saveDocToXMLFile(doc, filePath);
    }

    /**
     * Builds a fresh DOM whose root holds one app element per list item, in list order. If a step
     * throws, it is logged and the document as built so far is returned, or null if the builder
     * itself could not be created.
     */
    private Document prepareDocForAppList(ArrayList<NotificationApp> appList) {
        Document doc = null;
        try {
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            doc = documentBuilder.newDocument();

            Element rootElement = doc.createElement(AppDataXML.KEY_ROOT_ELEMENT);
            doc.appendChild(rootElement);

            for (NotificationApp app : appList) {
            	rootElement.appendChild(convertNotificationAppToXmlItem(doc, app));
            }
        } catch (Exception e) {
        	NSHMLog.e(TAG, "exception in prepareDocForAppList()", e);
        }
        
        return doc;
    }
    
    /**
     * Serializes the document as indented UTF-8 text; FileOutputStream truncates an existing file.
     * Failures are logged, and the stream is closed in finally so it is not left open when
     * transform throws.
     */
    private void saveDocToXMLFile(Document doc, String filePath) {
    	NSHMLog.i(TAG, "saveDocToXMLFile() - filePath: " + filePath);
    	
    	FileOutputStream fileOutputStream = null;
        try {
            Transformer tformer = TransformerFactory.newInstance().newTransformer();
            tformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            tformer.setOutputProperty(OutputKeys.INDENT, "yes");
            Source source = new DOMSource(doc);

            File outputFile = new File(filePath);
            fileOutputStream = new FileOutputStream(outputFile);
            Result result = new StreamResult(fileOutputStream);
            tformer.transform(source, result);
        } catch (Exception e) {
        	NSHMLog.e(TAG, "exception in saveDocToXMLFile", e);
        } finally {
        	if(fileOutputStream != null) {
        		try {
        			fileOutputStream.close();
        		} catch (IOException e) {
        			NSHMLog.e(TAG, "exception in closing fileOutputStream", e);
				}
        	}
        }
    }

    /**
     * Each field becomes a child element whose text is the value's string form, e.g. app type 2
     * becomes <notiType>2</notiType>. These tag names must match what convertItemToNotificationApp
     * looks up, because reading pairs fields by index across the whole document.
     */
    private Element convertNotificationAppToXmlItem(Document doc, NotificationApp notificationApp) {
    	NSHMLog.i(TAG, "convertNotificationAppToXmlItem() - " + notificationApp.toString());
    	
        Element elementEntry = doc.createElement(AppDataXML.KEY_ELEMENT_APP);

        Element elementAppType = doc.createElement("notiType");
        elementAppType.setTextContent(String.valueOf(notificationApp.getAppType()));
        elementEntry.appendChild(elementAppType);

        Element elementUserId = doc.createElement("userId");
        elementUserId.setTextContent(String.valueOf(notificationApp.getUserId()));
        elementEntry.appendChild(elementUserId);

        Element elementAppName = doc.createElement("packageName");
        elementAppName.setTextContent(notificationApp.getPackageName());
        elementEntry.appendChild(elementAppName);

        Element elementAppLabel = doc.createElement("appName");
        elementAppLabel.setTextContent(notificationApp.getLabel());
        elementEntry.appendChild(elementAppLabel);

        Element elementAppId = doc.createElement("appId");
        elementAppId.setTextContent(String.valueOf(notificationApp.getAppId()));
        elementEntry.appendChild(elementAppId);

        // The mark is stored under the tag isEnabled and read back with Boolean.parseBoolean, so
        // only the text "true" (in any case) restores as true.
        Element elementMark = doc.createElement("isEnabled");
        elementMark.setTextContent(String.valueOf(notificationApp.getMark()));
        elementEntry.appendChild(elementMark);
        
        Element elementUpdateTime = doc.createElement("lastUpdateTime");
        elementUpdateTime.setTextContent(notificationApp.getLastUpdateTime());
        elementEntry.appendChild(elementUpdateTime);
        
        return elementEntry;
    }

    /**
     * Same flow as saveAppListToXml, writing to
     * <deviceType>_<deviceId>_NotificationAlertDetail.xml in the device folder.
     */
    public void saveAlertSettingsToXml(ArrayList<AlertSettings> alertSettingList) {
    	NSHMLog.i(TAG, "saveAlertSettingsToXml() - size: " + alertSettingList.size());
    	
        Document doc;
        String filePath = "";

        doc = prepareDocForAlertSettingList(alertSettingList);
        filePath = PathUtil.getAlertSettingFilePath(mContext, mDeviceId, mDeviceType);
        saveDocToXMLFile(doc, filePath);

    }

    private Document prepareDocForAlertSettingList(ArrayList<AlertSettings> alertSettingList) {
        Document doc = null;
        try {
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            doc = documentBuilder.newDocument();

            Element rootElement = doc.createElement(AlertSettingXML.KEY_ROOT_ELEMENT);
            doc.appendChild(rootElement);

            for (AlertSettings alertSettings : alertSettingList) {
            	rootElement.appendChild(convertAlertSettingToXmlItem(doc, alertSettings));
            }
        } catch (Exception e) {
        	NSHMLog.e(TAG, "exception in prepareDocForAlertSettingList()", e);
        }
        
        return doc;
    }
    
    /**
     * Writes four children per setting; the isNotificationStyleOnWatch value is stored under
     * sameAsPhoneAlert and passed back in that position to the AlertSettings constructor on
     * restore.
     */
    private Element convertAlertSettingToXmlItem(Document doc, AlertSettings alertSetting) {
    	NSHMLog.i(TAG, "convertAlertSettingToXmlItem() - " + alertSetting.toString());
    	
        Element elementEntry = doc.createElement(AlertSettingXML.KEY_ELEMENT_APP);

        Element elementAppName = doc.createElement("packageName");
        elementAppName.setTextContent(alertSetting.getPackageName());
        elementEntry.appendChild(elementAppName);

        Element elementAlertOn = doc.createElement("appIsOnOff");
        elementAlertOn.setTextContent(String.valueOf(alertSetting.isAppIsOnOff()));
        elementEntry.appendChild(elementAlertOn);

        Element elementSameAsPhoneAlert = doc.createElement("sameAsPhoneAlert");
        elementSameAsPhoneAlert.setTextContent(String.valueOf(alertSetting.isNotificationStyleOnWatch()));
        elementEntry.appendChild(elementSameAsPhoneAlert);

        Element elementAlertStyle = doc.createElement("alertStyle");
        elementAlertStyle.setTextContent(String.valueOf(alertSetting.getAlertStyle()));
        elementEntry.appendChild(elementAlertStyle);

        return elementEntry;
    }

    /**
     * Reads <deviceType>_<deviceId>_NotificationAppEntry.xml from the backup restore folder, not
     * the device folder that saves go to, and appends each entry that converts to appList. Returns
     * false when the file is absent or parsing fails, and true even when individual entries were
     * skipped.
     */
    public boolean readAppListFromXMLRestore(ArrayList<NotificationApp> appList) {
    	NSHMLog.FUNC_BEGIN(TAG, "readAppListFromXMLRestore");
    	
    	InputStream file = null;
    	try {

        	String filePath = PathUtil.getAppDataXMLFileName(mDeviceId, mDeviceType);
        	filePath = BackupUtils.getNotificationsRestoreFolder() + "/" + filePath;
        	
            File inputFile = new File(filePath);
            if(!inputFile.exists()) {
            	NSHMLog.e(TAG, "readAppListFromXMLRestore() - app list xml file does not exist");
            	return false;
            }
            
            file = new BufferedInputStream(new FileInputStream(inputFile));
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            try {
                // Rejects any DOCTYPE declaration in the parsed file; a parser without this
                // feature throws ParserConfigurationException, and parsing then proceeds without
                // it.
                dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser does not support this feature
            }
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(file, null);

            // Only the count of entry elements is used here; the fields of entry i are fetched by
            // index from document-wide tag lists.
            NodeList nlAppList = doc.getElementsByTagName(AppDataXML.KEY_ELEMENT_APP);

            for (int i = 0; i < nlAppList.getLength(); i++) {
            	NotificationApp notificationApp = convertItemToNotificationApp(doc, i);
            	if(notificationApp != null) {
            		NSHMLog.i(TAG, "readAppListFromXMLRestore() - " + notificationApp.toString());
            		appList.add(notificationApp);
            	}
			}
            
            return true;
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in readAppListFromXMLRestore()", e);
            return false;
        }
        finally {
            try {
                if (file != null) {
                    file.close();
                }
            } catch(IOException e) {
            	NSHMLog.e(TAG, "readAppListFromXMLRestore() - XML file Close FAIL!!! ", e);
            }
        }
    }

	/**
	 * Builds the i-th app by taking item i of each document-wide tag list, so it relies on every
	 * entry carrying each tag exactly once. A missing element gives a null item and a
	 * NullPointerException, and non-numeric text fails Integer.parseInt. Either way the error is
	 * logged and null is returned, so the caller skips the entry.
	 */
	private NotificationApp convertItemToNotificationApp(Document doc, int i) {
		NotificationApp notificationApp = null;
		try{
			notificationApp = new NotificationApp();

			Element nodeAppType = (Element) doc.getElementsByTagName("notiType").item(i);
			notificationApp.setAppType(Integer.parseInt(nodeAppType.getTextContent()));

			Element nodeUserId = (Element) doc.getElementsByTagName("userId").item(i);
			notificationApp.setUserId(Integer.parseInt(nodeUserId.getTextContent()));

			Element nodePackageName = (Element) doc.getElementsByTagName("packageName").item(i);
			notificationApp.setPackageName(nodePackageName.getTextContent());

			Element nodeAppLabel = (Element) doc.getElementsByTagName("appName").item(i);
			notificationApp.setLabel(nodeAppLabel.getTextContent());

			Element nodeAppId = (Element) doc.getElementsByTagName("appId").item(i);
			notificationApp.setAppId(Integer.parseInt(nodeAppId.getTextContent()));

			Element nodeMark = (Element) doc.getElementsByTagName("isEnabled").item(i);
			notificationApp.setMark(Boolean.parseBoolean(nodeMark.getTextContent()));
			
			Element nodeLastUpdateTime = (Element) doc.getElementsByTagName("lastUpdateTime").item(i);
			// A missing lastUpdateTime, with fewer such elements than entries, is stored as an
			// empty string instead of failing the whole entry.
			if(nodeLastUpdateTime != null) {
				notificationApp.setLastUpdateTimeDb(nodeLastUpdateTime.getTextContent());
			}
			else{
				notificationApp.setLastUpdateTimeDb("");
			}

			return notificationApp;
		}catch(Exception e) {
			NSHMLog.e(TAG, "exception in convertItemToNotificationApp()", e);

			return null;
		}
	}

    /**
     * Same flow as readAppListFromXMLRestore, for the alert setting file in the restore folder.
     */
    public boolean readAlertSettingFromXMLRestore(ArrayList<AlertSettings> alertSettingList) {
    	NSHMLog.FUNC_BEGIN(TAG, "readAlertSettingFromXMLRestore");
    	
    	InputStream file = null;
    	try {

			String filePath = PathUtil.getAlertSettingXMLFileName(mDeviceId, mDeviceType);
			filePath = BackupUtils.getNotificationsRestoreFolder() + "/" + filePath;

            File inputFile = new File(filePath);
            if(!inputFile.exists()) {
            	NSHMLog.e(TAG, "readAlertSettingFromXMLRestore() - alert setting list xml file does not exist");
            	return false;
            }
            
            file = new BufferedInputStream(new FileInputStream(inputFile));
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            try {
                dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // parser does not support this feature
            }
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(file, null);

            NodeList alertSettingsNodeList = doc.getElementsByTagName(AlertSettingXML.KEY_ELEMENT_APP);

            for (int i = 0; i < alertSettingsNodeList.getLength(); i++) {
            	AlertSettings alertSetting = convertItemToAlertSetting(doc, i);
            	if(alertSetting != null) {
            		NSHMLog.i(TAG, "readAlertSettingFromXMLRestore() - " + alertSetting.toString());
            		alertSettingList.add(alertSetting);
            	}
			}
            
            return true;
        } catch (Exception e) {
            NSHMLog.e(TAG, "exception in readAlertSettingFromXMLRestore()", e);
            return false;
        }
        finally {
            try {
                if (file != null) {
                    file.close();
                }
            } catch(IOException e) {
            	NSHMLog.e(TAG, "readAlertSettingFromXMLRestore() - XML file Close FAIL!!! ", e);
            }
        }
    }
    
    /**
     * Reads item i of each of the four tag lists; a missing element or an unparsable alertStyle
     * makes it log and return null, and the caller skips that setting. packageName also appears in
     * the app list file, but each file is parsed into its own document.
     */
    private AlertSettings convertItemToAlertSetting(Document doc, int i) {
    	try {
	        Element nodeAppName = (Element) doc.getElementsByTagName("packageName").item(i);
	        String appName = nodeAppName.getTextContent();
	
	        Element nodeAlertOn = (Element) doc.getElementsByTagName("appIsOnOff").item(i);
	        boolean alertOn = Boolean.parseBoolean(nodeAlertOn.getTextContent());
	
	        Element nodeSameAsPhoneAlert = (Element) doc.getElementsByTagName("sameAsPhoneAlert").item(i);
	        boolean sameAsPhoneAlert = Boolean.parseBoolean(nodeSameAsPhoneAlert.getTextContent());
	
	        Element nodeAlertStyle = (Element) doc.getElementsByTagName("alertStyle").item(i);
	        int alertStyle = Integer.parseInt(nodeAlertStyle.getTextContent());
	
	        AlertSettings alertSetting = new AlertSettings(appName, alertOn, sameAsPhoneAlert, alertStyle);
	
	        return alertSetting;
    	}
    	catch(Exception e) {
    		NSHMLog.e(TAG, "exception in convertItemToAlertSetting()", e);
    		
    		return null;
    	}
    }
    
}
