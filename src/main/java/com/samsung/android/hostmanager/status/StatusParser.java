/*
 * Converts one DeviceInfo to and from an XML status file with the standard DOM parser and
 * transformer. ParseDeviceStatusFromXML reads any given file path and fills the given DeviceInfo
 * in place. SaveDeviceStatusToXML always writes into the hmStatus folder under the files directory
 * of the context returned by FileEncryptionUtils. Both methods catch every exception, log it and
 * return false instead of throwing. Null values are left out on save and absent elements come back
 * as null on parse, so a null field keeps its null through a save and a parse.
 */
package com.samsung.android.hostmanager.status;

import android.content.Context;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.AppInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.utils.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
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
 * Reads and writes a device status file (HostStatus.xml, WearableStatus.xml):
 * <pre>
 * &lt;DeviceStatus&gt;
 *   &lt;deviceID&gt;..&lt;/deviceID&gt; ... one element per DeviceInfo text value
 *   &lt;deviceFeature&gt;&lt;telephony&gt;true&lt;/telephony&gt;...&lt;/deviceFeature&gt;
 *   &lt;connectivity&gt;&lt;peerID&gt;..&lt;/peerID&gt;&lt;/connectivity&gt;
 *   &lt;notification&gt;&lt;DeviceBTNotificationSize&gt;..&lt;/DeviceBTNotificationSize&gt;&lt;/notification&gt;
 *   &lt;applications&gt;
 *     &lt;application packageName=".." version=".." preloaded="true|false"&gt;
 *       &lt;features&gt;&lt;RequiredPackage id=".."&gt;package&lt;/RequiredPackage&gt;&lt;/features&gt;
 *     &lt;/application&gt;
 *   &lt;/applications&gt;
 * &lt;/DeviceStatus&gt;
 * </pre>
 * A feature of an application maps its element name to the element's text and to each attribute.
 */
public class StatusParser {
	private static final String TAG = StatusParser.class.getSimpleName();
	/**
	 * Folder under the files directory that SaveDeviceStatusToXML writes into; parsing does not
	 * use it and takes a full path instead.
	 */
	private static final String PREFIX_FOLDER = "hmStatus";

	/**
	 * Used only when writing; parsing takes the document element whatever its name is.
	 */
	private static final String ROOT = "DeviceStatus";
	private static final String DEVICE_FEATURE = "deviceFeature";
	private static final String CONNECTIVITY = "connectivity";
	private static final String NOTIFICATION = "notification";
	private static final String APPLICATIONS = "applications";
	private static final String APPLICATION = "application";
	private static final String FEATURES = "features";
	private static final String PACKAGE_NAME = "packageName";
	private static final String VERSION = "version";
	private static final String PRELOADED = "preloaded";

	/**
	 * Element names of the thirteen text values; each is read with getText and written with
	 * addText, in the same order on both sides.
	 */
	private static final String DEVICE_ID = "deviceID";
	private static final String DEVICE_NAME = "deviceName";
	private static final String DEVICE_TYPE = "deviceType";
	private static final String DEVICE_PLATFORM = "devicePlatform";
	private static final String DEVICE_PLATFORM_VERSION = "devicePlatformVersion";
	private static final String MODEL_NUMBER = "modelNumber";
	private static final String SW_VERSION = "swVersion";
	private static final String SALES_CODE = "salesCode";
	private static final String COUNTRY_CODE = "countryCode";
	private static final String MCC = "MCC";
	private static final String MNC = "MNC";
	private static final String SDK_VERSION = "SDKVersion";
	private static final String RESOLUTION = "resolution";

	public static boolean ParseDeviceStatusFromXML(Context context, DeviceInfo deviceInfo, String filePath) {
		Log.i(TAG, "ST::ParseDeviceStatusFromXML() " + filePath);
		try {
			// A missing file or malformed XML throws here, before any setter runs, so in that case
			// deviceInfo is left untouched.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filePath));
			Element root = doc.getDocumentElement();

			// Each lookup searches only the direct children of the root, and an absent element
			// passes null to the setter.
			deviceInfo.setDeviceID(getText(root, DEVICE_ID));
			deviceInfo.setDeviceName(getText(root, DEVICE_NAME));
			deviceInfo.setDeviceType(getText(root, DEVICE_TYPE));
			deviceInfo.setDevicePlatform(getText(root, DEVICE_PLATFORM));
			deviceInfo.setDevicePlatformVersion(getText(root, DEVICE_PLATFORM_VERSION));
			deviceInfo.setModelNumber(getText(root, MODEL_NUMBER));
			deviceInfo.setSwVersion(getText(root, SW_VERSION));
			deviceInfo.setSalesCode(getText(root, SALES_CODE));
			deviceInfo.setCountryCode(getText(root, COUNTRY_CODE));
			deviceInfo.setMCC(getText(root, MCC));
			deviceInfo.setMNC(getText(root, MNC));
			deviceInfo.setSDKVersion(getText(root, SDK_VERSION));
			deviceInfo.setResolution(getText(root, RESOLUTION));

			// getMap gives null when the element is absent and an empty map when it is present
			// with no child elements.
			deviceInfo.setDeviceFeature(getMap(root, DEVICE_FEATURE));
			deviceInfo.setConnectivity(getMap(root, CONNECTIVITY));
			deviceInfo.setNotification(getMap(root, NOTIFICATION));

			ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();
			// getElementsByTagName searches the whole tree, so application elements are collected
			// at any depth in document order, not only under applications.
			NodeList apps = root.getElementsByTagName(APPLICATION);
			for (int i = 0; i < apps.getLength(); i++) {
				Element app = (Element) apps.item(i);
				AppInfo appInfo = new AppInfo();
				appInfo.setPackageName(app.getAttribute(PACKAGE_NAME));
				appInfo.setVersion(app.getAttribute(VERSION));
				// Without the attribute, setPreloaded is not called and AppInfo keeps whatever
				// preloaded value it starts with.
				if (app.hasAttribute(PRELOADED)) {
					appInfo.setPreloaded(app.getAttribute(PRELOADED));
				}
				Element features = getChild(app, FEATURES);
				if (features != null) {
					for (Node node = features.getFirstChild(); node != null; node = node.getNextSibling()) {
						// Skips the whitespace text nodes that the indenting transformer in
						// SaveDeviceStatusToXML puts between elements.
						if (node.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						// Example: <RequiredPackage id="x">pkg</RequiredPackage> becomes
						// {RequiredPackage=pkg, id=x}, stored under the key RequiredPackage.
						HashMap<String, String> featureMap = new HashMap<String, String>();
						featureMap.put(node.getNodeName(), node.getTextContent());
						NamedNodeMap attributes = node.getAttributes();
						for (int j = 0; j < attributes.getLength(); j++) {
							// An attribute with the same name as its element replaces the text
							// entry put just above.
							featureMap.put(attributes.item(j).getNodeName(), attributes.item(j).getNodeValue());
						}
						// Features are keyed by element name, so when two features share a name
						// the later one replaces the earlier.
						appInfo.getFeatures().put(node.getNodeName(), featureMap);
					}
				}
				appInfoList.add(appInfo);
			}
			deviceInfo.setAppInfoList(appInfoList);
			return true;
		} catch (Exception e) {
			// Setters that ran before the exception keep their values, so deviceInfo may be partly
			// filled when this returns false.
			Log.e(TAG, "ST::ParseDeviceStatusFromXML() failed : " + e.getMessage());
			return false;
		}
	}

	public static boolean SaveDeviceStatusToXML(Context context, DeviceInfo deviceInfo, String fileName) {
		// The target is <files dir>/hmStatus/<fileName>, whatever the path of the file that was
		// parsed.
		File dir = new File(FileEncryptionUtils.getEncryptionContext(context).getFilesDir(), PREFIX_FOLDER);
		File file = new File(dir, fileName);
		Log.i(TAG, "ST::SaveDeviceStatusToXML() " + file.getAbsolutePath());
		try {
			// mkdirs also creates any missing parent folders; the save stops early only when the
			// folder is absent and cannot be made.
			if (!dir.exists() && !dir.mkdirs()) {
				Log.e(TAG, "ST::SaveDeviceStatusToXML() cannot create " + dir);
				return false;
			}
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(ROOT);
			doc.appendChild(root);

			// addText leaves out null values, so a null field has no element in the file and reads
			// back as null.
			addText(doc, root, DEVICE_ID, deviceInfo.getDeviceID());
			addText(doc, root, DEVICE_NAME, deviceInfo.getDeviceName());
			addText(doc, root, DEVICE_TYPE, deviceInfo.getDeviceType());
			addText(doc, root, DEVICE_PLATFORM, deviceInfo.getDevicePlatform());
			addText(doc, root, DEVICE_PLATFORM_VERSION, deviceInfo.getDevicePlatformVersion());
			addText(doc, root, MODEL_NUMBER, deviceInfo.getModelNumber());
			addText(doc, root, SW_VERSION, deviceInfo.getSwVersion());
			addText(doc, root, SALES_CODE, deviceInfo.getSalesCode());
			addText(doc, root, COUNTRY_CODE, deviceInfo.getCountryCode());
			addText(doc, root, MCC, deviceInfo.getMCC());
			addText(doc, root, MNC, deviceInfo.getMNC());
			addText(doc, root, SDK_VERSION, deviceInfo.getSDKVersion());
			addText(doc, root, RESOLUTION, deviceInfo.getResolution());

			addMap(doc, root, DEVICE_FEATURE, deviceInfo.getDeviceFeature());
			addMap(doc, root, CONNECTIVITY, deviceInfo.getConnectivity());
			addMap(doc, root, NOTIFICATION, deviceInfo.getNotification());

			// The applications element is written even for a null list, so parsing the file gives
			// an empty list rather than null.
			Element apps = doc.createElement(APPLICATIONS);
			root.appendChild(apps);
			if (deviceInfo.getAppInfoList() != null) {
				for (AppInfo appInfo : deviceInfo.getAppInfoList()) {
					Element app = doc.createElement(APPLICATION);
					setAttribute(app, PACKAGE_NAME, appInfo.getPackageName());
					setAttribute(app, VERSION, appInfo.getVersion());
					// A null preloaded value writes no attribute, which parsing treats as not set.
					setAttribute(app, PRELOADED, appInfo.getPreloaded());
					Element features = doc.createElement(FEATURES);
					// Mirror of the parse loop: each map entry becomes one element named by its
					// key.
					for (Map.Entry<String, HashMap<String, String>> feature : appInfo.getFeatures().entrySet()) {
						Element element = doc.createElement(feature.getKey());
						for (Map.Entry<String, String> value : feature.getValue().entrySet()) {
							// The entry keyed by the element's own name becomes its text and every
							// other entry an attribute, e.g. {RequiredPackage=pkg, id=x} gives
							// <RequiredPackage id="x">pkg</RequiredPackage>.
							if (value.getKey().equals(feature.getKey())) {
								element.setTextContent(value.getValue());
							} else {
								setAttribute(element, value.getKey(), value.getValue());
							}
						}
						features.appendChild(element);
					}
					app.appendChild(features);
					apps.appendChild(app);
				}
			}

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Indenting adds whitespace text nodes between elements, which is why the parse loops
			// and getChild skip nodes that are not elements.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(file));
			return true;
		} catch (Exception e) {
			Log.e(TAG, "ST::SaveDeviceStatusToXML() failed : " + e.getMessage());
			return false;
		}
	}

	/**
	 * Looks only at direct children and returns the first element with the name, or null when
	 * there is none.
	 */
	private static Element getChild(Element parent, String name) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
				return (Element) node;
			}
		}
		return null;
	}

	/**
	 * getTextContent joins the text of every descendant, so a nested element yields all of its
	 * text run together.
	 */
	private static String getText(Element parent, String name) {
		Element child = getChild(parent, name);
		return child != null ? child.getTextContent() : null;
	}

	/**
	 * Builds a flat map of child element name to text; a repeated child name keeps the last text.
	 */
	private static HashMap<String, String> getMap(Element parent, String name) {
		Element child = getChild(parent, name);
		if (child == null) {
			return null;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		for (Node node = child.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				map.put(node.getNodeName(), node.getTextContent());
			}
		}
		return map;
	}

	/**
	 * Skipping null keeps the element absent rather than empty, which getText turns back into
	 * null.
	 */
	private static void addText(Document doc, Element parent, String name, String value) {
		if (value != null) {
			Element element = doc.createElement(name);
			element.setTextContent(value);
			parent.appendChild(element);
		}
	}

	/**
	 * A null map writes no element at all; an entry with a null value is dropped by addText, so
	 * its key is missing after parsing.
	 */
	private static void addMap(Document doc, Element parent, String name, HashMap<String, String> map) {
		if (map != null) {
			Element element = doc.createElement(name);
			for (Map.Entry<String, String> entry : map.entrySet()) {
				addText(doc, element, entry.getKey(), entry.getValue());
			}
			parent.appendChild(element);
		}
	}

	/**
	 * A null value sets no attribute, so the attribute is missing when the file is read.
	 */
	private static void setAttribute(Element element, String name, String value) {
		if (value != null) {
			element.setAttribute(name, value);
		}
	}
}
