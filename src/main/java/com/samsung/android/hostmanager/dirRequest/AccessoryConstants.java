/*
 * Shared constants for the accessory registration requests: REST paths for adding an accessory or
 * device and for the device heartbeat, a timestamp pattern, an alarm action string, device ID
 * prefixes, a time zone ID, package names and a default customer code.
 */
package com.samsung.android.hostmanager.dirRequest;

public class AccessoryConstants {

 public static final String ADD_ACCESSORY_API = "/api/v1/accessory";
 public static final String ADD_DEVICE_API = "/api/v1/device";
 public static final String DEVICE_HEARTBEAT_API = "/api/v1/device/heartbeat";

 /**
  * A SimpleDateFormat pattern with a 24-hour clock and zero-padded fields.
  */
 public static  final  String ACCESSORRY_CONNECTION_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

 public static  final  String ACTION_SEND_DEVICE_HEARTBEAT_TO_DIR = "com.samsung.android.hostmanager.dirRequest.SoAgentServiceUtil.DEVICE_HEARTBEAT_ALARM_FIRED";
 public static final String DEVICE_ID_PREFIX_TWID = "TWID:";
 public static final String DEVICE_ID_PREFIX_IMEI = "IMEI:";
 public static final int DIFF_LIMIT_OF_ACCESSORRY_SENDING_TIME_AND_ACCESSORRY_TIME_STAMP = 28;

 /**
  * A time zone ID string in the form accepted by TimeZone.getTimeZone.
  */
 public static final String GMT_PLUS_ZERO  = "GMT+0" ;

 public static final String TUHM_PACKAGE_NAME = "com.samsung.android.app.watchmanager";
 public static final String NEAT_PLUGIN_PACKAGE_NAME = "com.samsung.android.neatplugin";
 public static final String DEFAULT_CUSTOMER_CODE = "ZZZ";

}
