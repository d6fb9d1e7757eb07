/*
 * Builds a DeviceInfo record describing this phone as the "Host" side of a paired wearable and
 * persists it as HostStatus.xml. requestGetHostStatus collects the Bluetooth adapter identity,
 * build properties, carrier codes, screen resolution and a string-valued feature map, then wraps
 * the record in a HostStatus. getHostAppInfo uses the status manager obtained in the constructor
 * for mDeviceId to read the wearable's last reported app list. getVendor supplies the "vendor"
 * feature. parseAppFeatureXMLFile stands apart and turns a features XML stream into a nested map.
 */
package com.samsung.android.hostmanager.status;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.Surface;
import android.view.WindowManager;

import com.samsung.android.hostmanager.aidl.AppInfo;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.exception.DeviceNotSupportedException;
import com.samsung.android.hostmanager.manager.IStatusManager;
import com.samsung.android.hostmanager.manager.WearableDeviceFactory;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.hostmanager.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class HostDevice {
    private static final boolean FEATURE_HOSTSTATUS_APPINFO = false;
    /**
     * Package name checked in requestGetHostStatus; if it is installed, the host is treated as a
     * retail demo (LDU) device.
     */
    private static final String RETAIL_MODE_APP = "kr.co.rightbrain.RetailModeB2Provider";
    private static final String TAG = "HostDevice";

    private final Context mContext;
    private final String mDeviceId;
    /**
     * Stays null when the factory throws DeviceNotSupportedException; getHostAppInfo checks for
     * null, so the host status is then built with an empty required-package list.
     */
    private IStatusManager mStatusManager;

    /**
     * mDeviceId is used only to look up the status manager and for per-device checks in
     * StatusUtils. The host's own ID in the record comes from the Bluetooth adapter.
     */
    public HostDevice(Context context, String deviceId) {
        mContext = context;
        mDeviceId = deviceId;
        mStatusManager = null;
        try {
            mStatusManager = WearableDeviceFactory.getInstance().getDeviceManager(
                    mDeviceId).getStatusManager();
        } catch (DeviceNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call rebuilds the whole record from live system state, writes it to HostStatus.xml, and
     * returns a new HostStatus. Nothing is cached between calls.
     */
    public HostStatus requestGetHostStatus() {
        Log.i(TAG, "ST::requestGetHostStatus()");
        DeviceInfo deviceInfo = new DeviceInfo();
        HostStatus hoststatus = new HostStatus();

        // The catch-all lets the rest of the record still be built when there is no Bluetooth
        // adapter or it cannot be read. In that case the device ID and name are simply left unset;
        // "none" is used only when the adapter exists but reports a null name.
        try {
            BluetoothAdapter bluetoothAdpater = BluetoothAdapter.getDefaultAdapter();
            deviceInfo.setDeviceID(bluetoothAdpater.getAddress());
            final String adapterName = bluetoothAdpater.getName();
            if (adapterName != null) {
                deviceInfo.setDeviceName(adapterName);
            } else {
                deviceInfo.setDeviceName("none");
            }
        } catch (Exception e) {
            Log.e(TAG, "requestGetHostStatus: " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        deviceInfo.setDevicePlatform("android");
        deviceInfo.setDevicePlatformVersion(Build.VERSION.RELEASE);
        final String modelNumber = Build.MODEL;
        deviceInfo.setModelNumber(modelNumber);
        deviceInfo.setSwVersion(Build.DISPLAY);
        deviceInfo.setSalesCode(CommonUtils.getSalesCode());
        deviceInfo.setCountryCode(StatusUtils.getCountryCode());
        deviceInfo.setDeviceType("Host");

        // getHostAppInfo always returns a list, possibly empty, so the record gets an app list
        // even when no required packages were found.
        ArrayList<AppInfo> appInfoArrayList = getHostAppInfo(mContext);
        if (appInfoArrayList != null) {
            deviceInfo.setAppInfoList(appInfoArrayList);
        }

        String mcc = CommonUtils.getMCC(mContext);
        Log.d(TAG, "ST::requestGetHostStatus::MCC=" + mcc);
        deviceInfo.setMCC(mcc);

        String mnc = CommonUtils.getMNC(mContext);
        Log.d(TAG, "ST::requestGetHostStatus::MNC=" + mnc);
        deviceInfo.setMNC(mnc);

        // Stored as a decimal string of the API level, for example "28".
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        deviceInfo.setSDKVersion(sdkVersion);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Point point = new Point();
            // getRealSize gives the full panel size in the current orientation. The switch below
            // swaps the values at 90 and 270 degrees so the reported resolution is always in
            // natural orientation. For example, a 1080x2220 panel held sideways returns 2220x1080
            // with ROTATION_90, which is reported as "1080x2220". Unknown rotation values take the
            // swapped form too.
            wm.getDefaultDisplay().getRealSize(point);
            int rotation = wm.getDefaultDisplay().getRotation();
            String resolution;
            switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                resolution = String.format("%dx%d", point.x, point.y);
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
            default:
                resolution = String.format("%dx%d", point.y, point.x);
                break;
            }
            deviceInfo.setResolution(resolution);
            com.samsung.android.hostmanager.log.Log.e(TAG, "device resolution : " + resolution);
        } else {
            com.samsung.android.hostmanager.log.Log.e(TAG,
                    "fail to get WindowManager, Can't get Window Resolution");
        }

        // All values are strings, "true"/"false" for flags, because the map is stored as string
        // pairs in DeviceInfo.
        HashMap<String, String> feature = new HashMap<String, String>();

        // LDU (retail demo) devices always report telephony and messaging support.
        if (CommonUtils.isInstalledApplication(mContext, RETAIL_MODE_APP)
                || CommonUtils.isInstalledApplication(mContext, CommonUtils.getRetailPackageName())
                || modelNumber.equals("SM-G900X")) {

            Log.i(TAG, "ST::requestGetHostStatus:: LDU Device found");
            feature.put("telephony", "true");
            feature.put("messaging", "true");

        } else {
            boolean hasPhoneFeature = StatusUtils.supportTelephony(mContext);
            feature.put("telephony", "" + hasPhoneFeature);
            feature.put("messaging", "" + StatusUtils.supportMessaging(mContext));
        }
        // These three keys are set for every device, whatever the retail-demo branch above
        // decided.
        feature.put("tablet", "" + CommonUtils.isTablet(mContext));
        feature.put("vendor", getVendor());
        feature.put("smartrelay", "" + StatusUtils.supportSmartRelay(mContext));

        // Auto lock only for the admin user of a Samsung device without Smart Lock, outside mass models.
        if (CommonUtils.isSamsungDevice() && CommonUtils.isAdminUser(mContext)
                && !CommonUtils.isSmartLockSupport(mContext) && !CommonUtils.isMassModel()) {
            feature.put("autolock", "true");
            Log.d(TAG, "DEVICE_FEATURE_HOST_AUTOLOCK :: TRUE");
        } else {
            feature.put("autolock", "false");
            Log.d(TAG, "DEVICE_FEATURE_HOST_AUTOLOCK :: FALSE");
        }

        // "telephony" is always put by one of the two branches above, so get never returns null
        // here. Retail-demo devices also reach this lookup because they are forced to "true".
        if (feature.get("telephony").equalsIgnoreCase("true")) {
            String phoneNumber = StatusUtils.getPhoneNumber(mContext);
            if (phoneNumber != null) {
                // Append Phone Number to device Info
                feature.put("phonenumber", phoneNumber);
                CommonUtils.printPhoneNumber(TAG,
                        "ST::requestGetHostStatus:: success to get phonenumber of host",
                        phoneNumber);
            } else {
                Log.e(TAG, "ST::requestGetHostStatus:: phoneNumber is null");
            }
        }

        // Capability keys; the values set below are reported to the wearable side as-is.
        final String supportWordsTransfer = "support.ime.wordstransfer";
        final String supportDoublePressing = "support.doublepressing.lastapp";
        final String supportSpecialEdition = "support.watchface.specialedition";
        final String supportDefaultMessageFormatV1 = "support.texttemplate.default.vp1";
        final String supportSocialNetworkSharing = "support.health.socialnetworksharing";
        final String supportNoDisplay = "support.app.nodisplay";
        final String supportEmailSync = "support.email.sync";
        final String supportReleaseVersion = "release.version";
        final String supportPush = "support.push";

        feature.put(supportWordsTransfer, "" + StatusUtils.supportSwiftKey(mContext));

        // These five capabilities are declared unconditionally, with no device check.
        feature.put(supportDoublePressing, "true");
        feature.put(supportSpecialEdition, "true");
        feature.put(supportDefaultMessageFormatV1, "true");
        feature.put(supportSocialNetworkSharing, "true");
        feature.put(supportNoDisplay, "true");

        // Without a device ID no per-device check is possible, so email sync defaults to "true".
        if (mDeviceId == null) {
            Log.e(TAG, "ST::getHostAppInfo:: deviceID is null");
            feature.put(supportEmailSync, "true");
        } else {
            feature.put(supportEmailSync, StatusUtils.supportEMailSync(mDeviceId) ? "true" : "false");
        }
        // Unlike the email check, this call gets mDeviceId even when it is null.
        feature.put(supportReleaseVersion, StatusUtils.checkGearReleaseVersion(mContext, mDeviceId));
        feature.put(supportPush, "true");

        deviceInfo.setDeviceFeature(feature);
        // The file is written before the HostStatus is returned, so the saved copy matches what
        // the caller receives.
        StatusParser.SaveDeviceStatusToXML(mContext, deviceInfo, "HostStatus.xml");
        hoststatus.setHostStatus(deviceInfo);

        return hoststatus;
    }

    /**
     * Returns an empty list unless a status manager exists, it has a wearable status, mDeviceId is
     * non-null and that status is non-null. For each wearable app, every feature key starting with
     * "requiredPackage" or "RequiredPackage" yields one host AppInfo. Example: app "p.watch" with
     * key "requiredPackage1" mapped to {"requiredPackage1": "p.host"} gives AppInfo "p.host" with
     * Installed and RequiringPackage="p.watch".
     */
    private ArrayList<AppInfo> getHostAppInfo(Context context) {
        final long start = System.currentTimeMillis();
        Log.i(TAG, "ST::getHostAppInfo()");

        // Host AppInfo sender
        ArrayList<AppInfo> hostAppInfoList = new ArrayList<AppInfo>();
        PackageManager packageManager = context.getPackageManager();

        if (mStatusManager != null && mStatusManager.hasWearableStatus()) {
            if (mDeviceId == null) {
                Log.e(TAG, "ST::getHostAppInfo:: deviceID is null");
            } else {
                DeviceInfo wearableStatus = mStatusManager.getWearableStatus();

                Log.i(TAG, "ST::getHostAppInfo:: Checking RequiredPackage");
                if (wearableStatus == null) {
                    Log.e(TAG, "ST::getHostAppInfo:: wearablestatus is null");
                } else {
                    for (int i = 0; i < wearableStatus.getAppInfoList().size(); i++) {
                        for (String key : wearableStatus.getAppInfoList().get(i).getFeatures().keySet()) {

                            // A new buffer is built per key but is only logged for matching keys,
                            // so each log line covers one required package.
                            StringBuffer featuresString = new StringBuffer();
                            featuresString.append("ST::getHostAppInfo::");

                            if (key.startsWith("requiredPackage") || key.startsWith("RequiredPackage")) {

                                HashMap<String, String> requiredPackageMap =
                                        wearableStatus.getAppInfoList().get(i).getFeatures().get(key);
                                // Features are stored as nested maps keyed by the feature name
                                // itself, so the package name is read from the inner map under
                                // that same key.
                                String requiredPkgName = requiredPackageMap.get(key);

                                AppInfo requiredApp = new AppInfo();
                                requiredApp.setPackageName(requiredPkgName);

                                featuresString.append(" [RequiredPackage]=[").append(requiredPkgName)
                                        .append("]");

                                // If the package is not installed, NameNotFoundException is caught
                                // and the version is left unset. The entry is still added, with
                                // Installed taken from isInstalledApplication.
                                try {
                                    PackageInfo packageInfo = packageManager.getPackageInfo(
                                            requiredPkgName, PackageManager.GET_PERMISSIONS);
                                    requiredApp.setVersion("" + packageInfo.versionCode);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                                boolean isInstalled = CommonUtils.isInstalledApplication(context,
                                        requiredPkgName);
                                // Each extra feature follows the same nested shape, an outer key
                                // and an inner map with that key, matching how the wearable's
                                // features were read above.
                                HashMap<String, String> features = new HashMap<String, String>();
                                features.put("Installed", "" + isInstalled);
                                requiredApp.getFeatures().put("Installed", features);
                                featuresString.append(" [installed]=").append(isInstalled);

                                String requiringPackage = wearableStatus.getAppInfoList().get(i)
                                        .getPackageName();

                                HashMap<String, String> features2 = new HashMap<String, String>();
                                features2.put("RequiringPackage", requiringPackage);
                                requiredApp.getFeatures().put("RequiringPackage", features2);
                                featuresString.append(" [RequiringPackage]=[").append(requiringPackage)
                                        .append("]");

                                Log.d(TAG, featuresString.toString());
                                hostAppInfoList.add(requiredApp);
                            }
                        }
                    }
                }
            }
        }

        final long end = System.currentTimeMillis();
        // Elapsed time is logged in seconds; for example, 250 ms appears as 0.25.
        Log.d(TAG, "ST::getHostAppInfo:: done, Elapsed time ::" + ((end - start) / 1000.0));
        return hostAppInfoList;
    }

    /**
     * Reads only the child nodes of the first <features> element. Each child other than "#text"
     * becomes an entry keyed by its node name, whose inner map holds name to text content plus one
     * pair per attribute. Example: <features><a x="1">on</a></features> gives featuresMap["a"] =
     * {a=on, x=1}. A later sibling with the same name replaces an earlier one. If there is no
     * <features> element, item(0) is null and the resulting RuntimeException is caught, leaving
     * the map as it was.
     */
    public void parseAppFeatureXMLFile(Context context, InputStream inputStream,
            HashMap<String, HashMap<String, String>> featuresMap) {
        Log.i(TAG, "ST::parseAppFeatureXMLFile()");

        try {
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
            Document document = documentBuilder.parse(inputStream, null);

            if (document != null) {
                final int subNodes = document.getElementsByTagName("features").item(0)
                        .getChildNodes().getLength();
                for (int i = 0; i < subNodes; i++) {
                    final String subNodeName = document.getElementsByTagName("features").item(0)
                            .getChildNodes().item(i).getNodeName();
                    final String value = document.getElementsByTagName("features").item(0)
                            .getChildNodes().item(i).getTextContent();

                    HashMap<String, String> subNodeMap = new HashMap<String, String>();
                    subNodeMap.put(subNodeName, value);

                    final Node node = document.getElementsByTagName("features").item(0)
                            .getChildNodes().item(i);
                    // Attributes are put after the text value, so an attribute sharing the
                    // element's name would replace the text in the inner map.
                    if (node.hasAttributes()) {
                        NamedNodeMap nodeMap = node.getAttributes();
                        final int nodeCount = nodeMap.getLength();
                        for (int j = 0; j < nodeCount; j++) {
                            final Attr attribute = (Attr) nodeMap.item(j);
                            if (attribute != null) {
                                subNodeMap.put(attribute.getName(), attribute.getValue());
                            }
                        }
                    }
                    // Whitespace between elements appears as "#text" nodes; they are skipped so
                    // only real entries reach the caller's map.
                    if (!"#text".equals(subNodeName)) {
                        featuresMap.put(subNodeName, subNodeMap);
                    }
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "ST::parseAppFeatureXMLFile::RuntimeException");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "ST::parseAppFeatureXMLFile::failed to parse feature XML: " + e);
            e.printStackTrace();
        } finally {
            // The stream is always closed here, whether parsing succeeds or fails, so callers must
            // not read from it afterwards.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Produces one of four values: "samsungGED" when Build.MANUFACTURER is samsung and the brand
     * is google; "samsung" or "samsungMass" for a Samsung mass model for plugin, depending on the
     * AT&T mass check for mDeviceId; otherwise the raw Build.MANUFACTURER. The first test compares
     * Build fields directly, while the second relies on CommonUtils.isSamsungDevice.
     */
    private  String getVendor() {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;

        Log.d(TAG, "ST::getVendor() manufacturer=" + manufacturer + " brand=" + brand);

        if (manufacturer.equalsIgnoreCase("samsung") &&
                brand.equalsIgnoreCase("google")) {
            // Samsung-made devices with Google branding are reported as samsungGED
            manufacturer = "samsungGED";
        } else if (CommonUtils.isSamsungDevice() && CommonUtils.isMassModelforPlugin()) {
            if (StatusUtils.isNeedtoHandleATTMass(mDeviceId)) {
                return "samsung";
            }
            return "samsungMass";
        }

        return manufacturer;
    }
}
