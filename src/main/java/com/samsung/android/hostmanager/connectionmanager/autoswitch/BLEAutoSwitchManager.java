/*
 * Runs a low-power BLE scan limited to devices registered for auto switch and reports matches to
 * the ScanCallback its owner supplies. Each startLEScan rebuilds the filter list from the registry
 * database: entries marked BLE with the auto-switch flag, plus entries from the auto-switch table
 * with their own manufacturer data when a build-type SDK check passes. setScanSettings must run
 * before startLEScan, which otherwise returns without scanning. mIsRunning records whether a scan
 * was started so the owner can stop it before restarting.
 */
package com.samsung.android.hostmanager.connectionmanager.autoswitch;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

import com.samsung.android.hostmanager.aidl.AutoSwitchData;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BLEAutoSwitchManager {

   private static final String TAG = "BLEAutoSwitchManager";

   private static final int TIRAMISU_VERSION = 33; // T ( Android 13 )
   /**
    * Value of deviceFeatureAutoSwitch that marks an entry as supporting the feature.
    */
   private static final int SUPPORT_AUTO_SWITCH = 1;
   /**
    * Default manufacturer payload, used when a registry entry supplies none; it is matched byte
    * for byte.
    */
   private static final byte[] MANUFACTURE_DATA = { 0x01, 0x00, 0x02, 0x00, 0x01, 0x04, 0x00 };

   private final int COMPANY_ID = 0x0075; // 117

   private List<ScanFilter> mScanFilters = null;
   private ScanSettings mScanSettings = null;
   private BluetoothLeScanner mLeScanner = null;
   private ScanCallback mScanCallback;
   /**
    * Set true just before startScan and false on failure or stop; it is never read back from the
    * scanner.
    */
   private boolean mIsRunning = false;
   private Context mContext = null;

   public BLEAutoSwitchManager(Context aContext, ScanCallback callback) {
      mScanCallback = callback;
      mScanFilters = new ArrayList<>();
      mContext = aContext;
   }

   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public void clearFilter() {
      DLog.d(TAG, "clearFilter");
      if (mScanFilters == null) {
         DLog.w(TAG, "clearFilter : mScanFilters is NULL");
         return;
      }
      mScanFilters.clear();
   }

   /**
    * Filters are cleared first, so the list reflects only the current registry contents.
    */
   private void checkAndAddFilters() {

      RegistryDbManagerWithProvider db = new RegistryDbManagerWithProvider();
      List<DeviceRegistryData> deviceRegistryDataList = db.queryAllDeviceRegistryData(mContext);

      clearFilter();

      if (deviceRegistryDataList != null && !deviceRegistryDataList.isEmpty()) {
         for (DeviceRegistryData d : deviceRegistryDataList) {
            DLog.v(TAG, "checkAndAddFilters : " + d.deviceFixedName);

            if ( d.deviceBtID == null ) {
               continue;
            }

            // An entry gets a filter only if it has a Bluetooth ID, reserved_a is "BLE", and the
            // flag equals SUPPORT_AUTO_SWITCH; any other non-empty reserved_a is skipped silently.
            if ( d.reserved_a == null || d.reserved_a.isEmpty() ) {
               // Not support Auto Switch feature
               continue;
            } else if ( d.deviceFeatureAutoSwitch != SUPPORT_AUTO_SWITCH ) {
               // Not support Auto Switch feature
               continue;
            } else if ( d.reserved_a.equals("BLE") ) {
               // secure is false beacause it is BLE device.
               addFilters(d.deviceBtID, d.deviceFixedName, null);
            }
         }
      }

      addGWDataBaseFilters();
   }

   /**
    * User builds need SDK above 33 and other builds need at least 33; for example, SDK 33 passes
    * on other builds but fails on user builds, while 34 passes on both.
    */
   private boolean isPhoneBLESupportedSDKVersion() {
      boolean isPhoneSDKVersionBLESupported = true;

      if ("user".equals(Build.TYPE)) {
         if (Build.VERSION.SDK_INT <= TIRAMISU_VERSION) {
            isPhoneSDKVersionBLESupported = false;
         }
      } else {

         if (Build.VERSION.SDK_INT < TIRAMISU_VERSION) {
            isPhoneSDKVersionBLESupported = false;
         }
      }
      return isPhoneSDKVersionBLESupported;
   }

   private void addGWDataBaseFilters() {
      if (isPhoneBLESupportedSDKVersion()) {
         DLog.w(TAG, "addGWDataBaseFilters() : support");
         List<AutoSwitchData> deviceList = RegistryDbManagerWithProvider.queryAllAutoSwitchData(mContext);

         if(!deviceList.isEmpty()) {

            for(AutoSwitchData device : deviceList) {
               addFilters(device.deviceId, device.deviceFixedName, device.scanFilter);
            }
         } else {
            DLog.w(TAG, "checkAndAddFilters() : devices from tUHM is empty");
         }
      }
   }

   /**
    * Adds an address filter and, on SDK 33 or lower, a second filter by name; both carry the same
    * manufacturer payload, and a result matching either one is reported.
    */
   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   private void addFilters(String deviceID, String deviceName, byte[] manufactureData) {
      DLog.d(TAG, "addFilters : " + deviceName);
      if (mScanFilters == null) {
         DLog.w(TAG, "addFilters : mScanFilters is NULL");
         return;
      }

      byte[] manufactureDataFilter = MANUFACTURE_DATA;

      if (manufactureData  != null) {
         manufactureDataFilter = manufactureData;
      }

      // A mask of all 0xff bits makes every byte of the payload significant.
      byte[] mask = new byte[manufactureDataFilter.length];

      Arrays.fill(mask, (byte)0xff) ;

      ScanFilter.Builder builder = new ScanFilter.Builder();

      builder.setDeviceAddress(deviceID);
      builder.setManufacturerData(COMPANY_ID, manufactureDataFilter, mask);
      mScanFilters.add(builder.build());

     // Example: on SDK 33 each device adds two filters, while on SDK 34 it adds only the address
     // filter.
     if (Build.VERSION_CODES.TIRAMISU >= Build.VERSION.SDK_INT) {
         ScanFilter.Builder builder_device_name = new ScanFilter.Builder();
         builder_device_name.setDeviceName(deviceName);
         builder_device_name.setManufacturerData(COMPANY_ID, manufactureDataFilter, mask);
         mScanFilters.add(builder_device_name.build());
     }
   }

   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public void setScanSettings() {
      DLog.d(TAG, "setScanSettings");
      ScanSettings.Builder builder = new ScanSettings.Builder();
      // Low-power mode trades detection latency for battery, since this scan runs whenever auto
      // switch is listening.
      builder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);
      mScanSettings = builder.build();
   }

   /**
    * Returns silently if Bluetooth is off or the chip cannot filter in hardware, leaving
    * mIsRunning false.
    */
   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public synchronized void startLEScan() {
      DLog.d(TAG, "startLEScan was called");

      final BluetoothAdapter mBLEAdapter = BluetoothAdapter.getDefaultAdapter();

      if (!mBLEAdapter.isEnabled()){
         return;
      }

      if (!mBLEAdapter.isOffloadedFilteringSupported()) {
         DLog.w(TAG, "startLEScan : This device does not support offloadingfiltering.");
         return;
      }

      mLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();

      if (mScanFilters == null) {
         DLog.w(TAG, "startLEScan : mScanFilters is NULL");
         return;
      }

      checkAndAddFilters();

      // An empty list would start an unfiltered scan, so no scan is started at all.
      if (mScanFilters.isEmpty()) {
         DLog.w(TAG, "startLEScan : mScanFilters.isEmpty()");
         return;
      }

      if (mScanSettings == null) {
         DLog.w(TAG, "startLEScan : mScanSettings is NULL");
         return;
      }

      if (mScanCallback == null) {
         DLog.w(TAG, "startLEScan : mScanCallback is NULL");
         return;
      }

      if(mLeScanner != null){
         try {
            // Set before startScan so the owner sees it as running, and cleared again if startScan
            // throws.
            setLEScanRunning(true);
            mLeScanner.startScan(mScanFilters, mScanSettings, mScanCallback);
            DLog.d(TAG, "Run startLEScan");
         } catch (Exception e) {
            setLEScanRunning(false);
            DLog.d(TAG, "startLEScan: problem occurs " + e);
            e.printStackTrace();
         }
      }
   }

   /**
    * The flag is cleared even if stopScan throws; the call does nothing if no scanner was ever
    * obtained.
    */
   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   public synchronized void stopLEScan() {
      DLog.d(TAG, "stopLEScan was called");

      if(mLeScanner != null){
         setLEScanRunning(false);
         try {
            mLeScanner.stopScan(mScanCallback);
            DLog.d(TAG, "Run stopLEScan");
         } catch (Exception e) {
            DLog.d(TAG, "stopLEScan: problem occurs " + e);
            e.printStackTrace();
         }
      }
   }

   public boolean isLEScanRunning() {
      return mIsRunning;
   }

   private void setLEScanRunning(boolean leScanRunning) {
      mIsRunning = leScanRunning;
   }

}
