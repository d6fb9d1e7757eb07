/*
 * Static helpers that keep a connected wearable's widget list and widget images on local storage.
 * Widget entries are written to XML, and a base list is read back from an XML file under a
 * per-device data folder. The folder is built as filesDir/model/deviceId/ plus a subfolder picked
 * by the connected device type, with the same three-way choice (MODEN, NEAT, anything else)
 * repeated in the folder, image and asset-name helpers. Incoming Base64 images are checked for a
 * relative file name before they are written. Other helpers build the backup path list and
 * per-device shared preference file names.
 */
package com.samsung.android.hostmanager.utils;

import android.content.Context;
import android.util.Base64;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.IUHostManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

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

public class WidgetUtils {
    private static final String TAG = "WidgetUtils";
    /**
     * Key name only; no method here reads or writes it.
     */
    public static final String VERSION = "version";
    /**
     * Returned as-is by getLocalWidgetVesrion.
     */
    public static final String CURRENT_WIDGET_VERSION = "1.6";
    /**
     * Appended directly to getWidgetsDataFolderPath(), which already ends with a separator.
     */
    public static final String XML_BASE_WIDGETLIST = "base_widgetlist.xml";

    /**
     * The three data subfolder names below are chosen by device type in getWidgetsDataFolderPath,
     * getWidgetsImagePath and getWidgetsDataFolderPathWithDeviceID; ML is the fallback for any
     * type other than MODEN or NEAT.
     */
    public static final String ML_WIDGET_DATA_FOLDER = "ml_widgets_data";
    public static final String M_WIDGET_DATA_FOLDER = "m_widgets_data";
    public static final String N_WIDGET_DATA_FOLDER = "n_widgets_data";
    /**
     * Asset archive paths returned by getWidgetsAssetFilename, chosen by the same device-type rule
     * as the data folders.
     */
    public static final String ML_WIDGET_ASSET_FILENAME = "widgets/ml_widgets_data.zip";
    public static final String M_WIDGET_ASSET_FILENAME = "widgets/m_widgets_data.zip";
    public static final String N_WIDGET_ASSET_FILENAME = "widgets/n_widgets_data.zip";
    
    /**
     * Serialises the list into the layout getBaseWidgetList parses back: a root "widget" element
     * holding one "item" per entry, each with six child elements. Writing happens only when the
     * target file already exists; otherwise only an error is logged and the file is left
     * untouched. The whole file is replaced, not appended to.
     */
    public static void writeWidgetsListToXML(ArrayList<MyWidgetsSetup> MyWidgetsList, String filePath) throws ParserConfigurationException, TransformerFactoryConfigurationError, TransformerException {
        Log.d(TAG, "writeWidgetsListToXML filePath: " + filePath);
        File xmlFile = new File(filePath);
        if (xmlFile != null && xmlFile.exists()) {
            DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance()                                                                                         
                    .newDocumentBuilder();

            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement("widget");
            doc.appendChild(rootElement);
            
            // Entries are written in list order, so the order in the file matches the order of the
            // list passed in.
            Iterator<MyWidgetsSetup> it =  MyWidgetsList.iterator();                             
            while(it.hasNext()){
                MyWidgetsSetup aWidgetData =  it.next();     
                Element aWidgetEntry = doc.createElement("item");
                rootElement.appendChild(aWidgetEntry);
                
                Element nodeName = doc.createElement("WidgetName");
                nodeName.setTextContent(aWidgetData.getmWidgetName());
                aWidgetEntry.appendChild(nodeName);
            
                Element nodeAppName = doc.createElement("AppName");
                nodeAppName.setTextContent(aWidgetData.getmAppName());
                aWidgetEntry.appendChild(nodeAppName);
                
                Element nodePackageName = doc.createElement("PackageName");
                nodePackageName.setTextContent(aWidgetData.getmPackageName());
                aWidgetEntry.appendChild(nodePackageName);
                
                Element nodeClassName = doc.createElement("ClassName");
                nodeClassName.setTextContent(aWidgetData.getmClassName());
                aWidgetEntry.appendChild(nodeClassName);
                
                Element nodeImageFileName = doc.createElement("ImageFileName");
                nodeImageFileName.setTextContent(aWidgetData.getmImageFileName());
                aWidgetEntry.appendChild(nodeImageFileName);
                
                Element nodemaxCount = doc.createElement("MaxCount");
                // MaxCount is stored as text; getBaseWidgetList turns it back into an int and
                // reads the text "null" as -1.
                nodemaxCount.setTextContent(String.valueOf(aWidgetData.getmMaxCount()));
                aWidgetEntry.appendChild(nodemaxCount);
            }      

            // A default Transformer copies the DOM to the file unchanged, with no indentation
            // options set.
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(xmlFile);

            transformer.transform(source, result);
        } else {
            android.util.Log.e(TAG, "failed to create widgetlist.xml!!!");
        }               
    }

    /**
     * Reads base_widgetlist.xml from the current device's widget data folder and builds one
     * MyWidgetsSetup per "item" element. Any open or parse failure is logged and yields an empty
     * list rather than an exception. An item that lacks one of the six expected child elements is
     * not handled, because item(0) is dereferenced directly.
     */
    public static ArrayList<MyWidgetsSetup> getBaseWidgetList() {
        File baseWidgetlistXML = new File(getWidgetsDataFolderPath() + XML_BASE_WIDGETLIST);
        Log.i(TAG, "getBaseWidgetList :: "+baseWidgetlistXML.getAbsolutePath());

        BufferedInputStream in = null;
        ArrayList<MyWidgetsSetup> baseWidgetList = new ArrayList<MyWidgetsSetup>();
        Document doc = null;
        try {
            in = new BufferedInputStream(new FileInputStream(baseWidgetlistXML));
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (ParserConfigurationException e) {
            Log.i(TAG,e.getMessage());
        } catch (FileNotFoundException e) {
            Log.i(TAG,e.getMessage());
        } catch (IOException e) {
            Log.i(TAG,e.getMessage());
        } catch (SAXException e) {
            Log.i(TAG,e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.i(TAG,e.getMessage());
                }
            }
        }  
        
        // doc stays null after any caught exception, which is how failures become an empty result.
        if (doc == null){
            Log.i(TAG, "getBaseWidgetList :: doc is null");
            return baseWidgetList;
        }
        
        // getElementsByTagName matches descendants at any depth, not only direct children of the
        // root, and returns them in document order.
        NodeList nodelist = doc.getElementsByTagName("item");  
        Log.i(TAG,"nodelist size = "+nodelist.getLength());
        
        for (int i = 0, count = nodelist.getLength(); i < count; i++) {
            Element node = (Element) nodelist.item(i);
            NodeList namelist1 = node.getElementsByTagName("WidgetName");  
            String aWidgetName = (String) namelist1.item(0).getTextContent();  
            NodeList namelist2 = node.getElementsByTagName("AppName");  
            String aAppName = (String) namelist2.item(0).getTextContent();  
            NodeList namelist3 = node.getElementsByTagName("PackageName");  
            String aPackageName =  namelist3.item(0).getTextContent();  
            NodeList namelist4 = node.getElementsByTagName("ClassName");  
            String aClassName =  namelist4.item(0).getTextContent();  
            NodeList namelist5 = node.getElementsByTagName("ImageFileName");  
            String aImageFileName =  namelist5.item(0).getTextContent();  
            NodeList namelist6 = node.getElementsByTagName("MaxCount");  
            // -1 is the value kept when MaxCount is missing or holds the text "null".
            int aMaxCount = -1;
            String maxCountString = namelist6.item(0).getTextContent(); 
            
            Log.i(TAG,"widget name: "+ aWidgetName + " appName: " +aAppName+ " maxCountString: " +maxCountString);
            
            // Any other text goes to Integer.parseInt, which throws NumberFormatException for
            // non-numeric input; for example "3" gives 3.
            if (maxCountString != null && !maxCountString.equals("null")) {
                aMaxCount = Integer.parseInt(maxCountString);
            }

            MyWidgetsSetup aWidgetSetup = new MyWidgetsSetup(aWidgetName, aAppName, aPackageName, aClassName, aImageFileName, aMaxCount);
            baseWidgetList.add(aWidgetSetup);
        } 
        
        return baseWidgetList;
    }

    /**
     * Decodes Base64 image data and hands the bytes to the setup manager for deviceId, which
     * writes them under imageName in that device's data folder. A non-null name must pass
     * isRelativeChildName; a null name skips the check and is passed through as is. Base64.decode
     * throws IllegalArgumentException on malformed input, and this method does not catch it.
     */
    public static void saveWdgetsImage(String deviceId ,String imageName, String imageData) {
        Log.i(TAG, "save widgets image imageName: " + imageName);
        if (imageName != null && !isRelativeChildName(imageName)) {
            Log.e(TAG, "invalid widgets image name: " + imageName);
            return;
        }
        byte[] imageByte =  Base64.decode(imageData, Base64.DEFAULT);
        ManagerUtils.getSetupMgr(deviceId).writeFileToDeviceDataFolder(imageName, imageByte);
    }

    /**
     * Accepts only names that stay relative: nothing absolute, nothing starting with a slash or
     * backslash, and no ".." path segment. For example, "en/a.png" passes, while "img/../x.png"
     * splits into "img", "..", "x.png" and fails. Segments such as "a..b" or "..." are not "..",
     * so they pass.
     */
    private static boolean isRelativeChildName(String name) {
        if (new File(name).isAbsolute() || name.startsWith("/") || name.startsWith("\\")) {
            return false;
        }
        // The regex is a character class holding both '/' and '\', so a ".." between either kind
        // of separator is found.
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return false;
            }
        }
        return true;
    }

    public static void deleteWidgetImage(String deviceId, String imageName) {
        return;
    }

    /**
     * Builds the widget data folder path with a trailing separator, so callers can append a file
     * name directly. The device id comes from the last connected Bluetooth address and the model
     * from the "MODEL" entry in the "bnr_deviceinfo" preferences. The other path helpers use the
     * currently connected address and BandInfoManager instead. If the preference is absent, string
     * concatenation puts "null" into the path.
     */
    public static String getWidgetsDataFolderPath() {
        String deviceId = HMApplication.getWearableConnectionMgr().getLastConnectedBtAddress();
        String modelName =  HMApplication.getAppContext().getSharedPreferences(
                "bnr_deviceinfo", Context.MODE_PRIVATE).getString("MODEL", null);
        int modelNumber = IUHostManager.getInstance().getConnectedDeviceTypeInt();

        Log.i(TAG, "getWidgetsDataFolderPath :"+ modelName +" deviceId :"+deviceId+"  modelNumber  :"+modelNumber);

        String ShealthSyncFilesPath = null;
        if(GlobalConstants.DEVICE_TYPE_MODEN == modelNumber) {
            ShealthSyncFilesPath = HMApplication.getAppContext().getFilesDir() +File.separator+ modelName + File.separator
                    + deviceId + File.separator + M_WIDGET_DATA_FOLDER + File.separator;
        }else if(GlobalConstants.DEVICE_TYPE_NEAT == modelNumber) {
        		Log.i(TAG, "getWidgetsDataFolderPath In Neat Plugin :"+ modelName +" deviceId :"+deviceId+"  modelNumber  :"+modelNumber + " Path :: " 
        	            +HMApplication.getAppContext().getFilesDir() + File.separator+ modelName + File.separator
        	                            + deviceId + File.separator + N_WIDGET_DATA_FOLDER+ File.separator);
        	ShealthSyncFilesPath = HMApplication.getAppContext().getFilesDir() +File.separator+ modelName + File.separator
                    + deviceId + File.separator + N_WIDGET_DATA_FOLDER + File.separator;
        }
       
        else{
            ShealthSyncFilesPath = HMApplication.getAppContext().getFilesDir() +File.separator+ modelName + File.separator
                    + deviceId + File.separator + ML_WIDGET_DATA_FOLDER + File.separator;
        }
        return ShealthSyncFilesPath;	
    }
    
    /**
     * Resolves an image file for the current locale under the device's data folder. Locale.FRANCE,
     * for example, gives "fr_FR", checked as <folder>fr_FR. The returned File may not exist,
     * because neither the "en" fallback nor the localized file is checked for existence before it
     * is returned.
     */
    public static File getWidgetsImagePath(String imgFileName) {
	String deviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
	BandInfoManager bandInfoManager = BandInfoManager.getInstance();
	String modelName = bandInfoManager.getModelNumber(deviceId);
	int modelNumber = IUHostManager.getInstance().getConnectedDeviceTypeInt();

	Log.i(TAG, "getWidgetsImagePath :" + modelName + " deviceId :"
		+ deviceId + "  modelNumber  :" + modelNumber);
	File imageFile = null;
	String wigetDataFolder = "";

	if (GlobalConstants.DEVICE_TYPE_MODEN == modelNumber) {
	    wigetDataFolder = HMApplication.getAppContext().getFilesDir()
		    + File.separator + modelName + File.separator + deviceId
		    + File.separator + M_WIDGET_DATA_FOLDER + File.separator;
	} else if (GlobalConstants.DEVICE_TYPE_NEAT == modelNumber) {
	    wigetDataFolder = HMApplication.getAppContext().getFilesDir()
		    + File.separator + modelName + File.separator + deviceId
		    + File.separator + N_WIDGET_DATA_FOLDER + File.separator;
	    Log.i(TAG, "getWidgetsImagePath In Neat Plugin :" + modelName + " deviceId :"
		    + deviceId + "  modelNumber  :" + modelNumber + " Path :: " + wigetDataFolder);
	} else {
	    wigetDataFolder = HMApplication.getAppContext().getFilesDir()
		    + File.separator + modelName + File.separator + deviceId
		    + File.separator + ML_WIDGET_DATA_FOLDER + File.separator;
	}
	// With an empty country the code ends in an underscore, for example "fr_", so only a folder
	// named that way would match.
	String localeCode = Locale.getDefault().getLanguage() +"_"+ Locale.getDefault().getCountry();
	String localePath = wigetDataFolder + localeCode;
	File file = new File(localePath);

	Log.i(TAG, "localeCode : " + localeCode + "  localePath : " + localePath
		+ "  file exits " + file.exists());

	// Fall back to the "en" images when no localized image exists
	if (file != null && file.exists()) {
	    imageFile = new File(localePath + File.separator + imgFileName);
	    if (!imageFile.exists()) {
		imageFile = new File(wigetDataFolder + "en" + File.separator + imgFileName);
	    }
	} else {
	    imageFile = new File(wigetDataFolder + "en" + File.separator + imgFileName);
	}
	Log.i(TAG, "imageFile path : " + imageFile.getAbsolutePath());
	return imageFile;
   }
    
    /**
     * Reports the constant version built into this class, not a version read from disk or from the
     * device.
     */
    public static String getLocalWidgetVesrion() {
        return CURRENT_WIDGET_VERSION;
    }
    
    /**
     * Unlike getWidgetsDataFolderPath, the result is a file-name prefix rather than a folder. It
     * ends with "<model>_<deviceId>_" inside the data subfolder, so a caller appends a bare file
     * name. With model M and device D on a MODEN device, it becomes
     * filesDir/M/D/m_widgets_data/M_D_.
     */
    public static String getWidgetsDataFolderPathWithDeviceID() {
        String ShealthSyncFilesPath = null;
        String deviceId = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
        BandInfoManager bandInfoManager = BandInfoManager.getInstance();
        String modelName = bandInfoManager.getModelNumber(deviceId);
        int modelNumber = IUHostManager.getInstance().getConnectedDeviceTypeInt();
        Log.i(TAG, "getWidgetsDataFolderPathWithDeviceID :"+ modelName +" deviceId :"+deviceId+"  modelNumber  :"+modelNumber);

        if(GlobalConstants.DEVICE_TYPE_MODEN == modelNumber) {
            ShealthSyncFilesPath = HMApplication.getAppContext().getFilesDir() +File.separator+ modelName + File.separator
                    + deviceId + File.separator + M_WIDGET_DATA_FOLDER + File.separator + modelName + "_"+ deviceId + "_";
        }else if(GlobalConstants.DEVICE_TYPE_NEAT == modelNumber) {
        		Log.i(TAG, "getWidgetsDataFolderPathWithDeviceID In Neat Plugin :"+ modelName +" deviceId :"+deviceId+"  modelNumber  :"+modelNumber + " Path :: " 
        	            +HMApplication.getAppContext().getFilesDir() + File.separator+ modelName + File.separator
        	            + deviceId + File.separator + N_WIDGET_DATA_FOLDER+ File.separator + modelName + "_" + deviceId + "_");
        	ShealthSyncFilesPath = HMApplication.getAppContext().getFilesDir() +File.separator+ modelName + File.separator
                    + deviceId + File.separator + N_WIDGET_DATA_FOLDER + File.separator + modelName + "_"+ deviceId + "_";
        }
       
        else{
            ShealthSyncFilesPath = HMApplication.getAppContext().getFilesDir() +File.separator+ modelName + File.separator
                    + deviceId + File.separator + ML_WIDGET_DATA_FOLDER+ File.separator + modelName + "_" + deviceId + "_";
        }
        return ShealthSyncFilesPath;
    
    }

    /**
     * Picks the bundled widget archive for the connected device type, using the same MODEN / NEAT
     * / fallback rule as the folder helpers.
     */
    public static String getWidgetsAssetFilename() {
        int modelNumber = IUHostManager.getInstance().getConnectedDeviceTypeInt();
        Log.i(TAG, "getWidgetsAssetFilename() :: "+modelNumber);

        if(GlobalConstants.DEVICE_TYPE_MODEN == modelNumber) {           
            return M_WIDGET_ASSET_FILENAME;
        }else if(GlobalConstants.DEVICE_TYPE_NEAT == modelNumber) {
        	Log.i(TAG, "getWidgetsAssetFilename() in Neat Plugin :: "+N_WIDGET_ASSET_FILENAME);
        	return N_WIDGET_ASSET_FILENAME;
        }
        else{
            return ML_WIDGET_ASSET_FILENAME;
        }
    
    }

    /* 
     * support BNR function
     */
    public static ArrayList<String> getFilesForBNR() {
        Log.i(TAG, "getFilesForBNR");

        ArrayList<String> diretoryList = new ArrayList<String>();
        String dbPath = getWidgetsDataFolderPathWithDeviceID();
        String widgetlistDbPath = dbPath + "widgetlistOrder.xml";
        diretoryList.add(widgetlistDbPath);
        Log.i(TAG, "db path: " + diretoryList.toString());
        return diretoryList;
    }

    /**
     * Prefixes the preference file name with "<model>_<deviceId>_" only when both the device id
     * and its model number are non-null. For example, model "X", device "D" and "prefs" give
     * "X_D_prefs". Otherwise the name is returned unchanged, so preferences for an unknown device
     * share the unprefixed file.
     */
    public static String getSharedPrefFileNameWithDeviceId(String deviceId, String prefFileName) {
        Log.i(TAG, "getSharedPrefFileNameWithDeviceId()  deviceId : "+deviceId);
        BandInfoManager bandInfoManager = BandInfoManager.getInstance();
        String modelNumber = bandInfoManager.getModelNumber(deviceId);
        if(deviceId != null && modelNumber !=null) {
            prefFileName= modelNumber+ "_" + deviceId + "_"+prefFileName;
        }
        Log.i(TAG, "getSharedPrefFileNameWithDeviceId() Preffilename : "+prefFileName);
        return prefFileName;
    }
}
