/*
 * Keeps a static map from device id to weak references of the provider service and socket that
 * serve that device, so other code can look up either by id. add replaces the whole map with a
 * single entry and also keeps that socket as a strongly held fallback. getSocketByDeviceId returns
 * the mapped socket, filling in an unset connect type from the host manager, or else the fallback.
 * getSAPByDeviceId returns the mapped service, and getSockets gathers the sockets still reachable.
 * Access goes through one lazily created instance.
 */
package com.samsung.android.hostmanager.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.hostmanager.utils.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONSender {
  private static final String TAG = JSONSender.class.getSimpleName();
  public static final String DEVICE_ID = "deviceid";
  /**
   * Shared by all callers. Entries hold weak references, so a collected socket or service shows up
   * as a null referent rather than as a removed entry.
   */
  private static final Map<String, JSONSenderInfo> JSONSENDERS_MAP = new HashMap<String, JSONSenderInfo>();
  /**
   * Pairs a service with a socket without keeping either alive; each referent can become null on
   * its own.
   */
  static class JSONSenderInfo {
    final WeakReference<HMSAPProviderService> mService;
    final WeakReference<HMSAPSASocket> mSocket;

    public JSONSenderInfo(HMSAPProviderService hmsapService, HMSAPSASocket hmsapSocket) {
      mService = new WeakReference<HMSAPProviderService>(hmsapService);
      mSocket = new WeakReference<HMSAPSASocket> (hmsapSocket);
    }

  }
  private static JSONSender instance;
  private HMSAPSASocket mHMSAPSASocket;

  private JSONSender () {
    // intentionally left empty
  }
  public static JSONSender getInstance() {
    if (instance == null) {
      instance = new JSONSender();
    }
    return instance;
  }

  /**
   * Clears the map before inserting, so at most one device is registered at any time. The socket
   * also becomes the fallback returned for ids without a live entry.
   */
  public void add (String deviceid, HMSAPProviderService aHMSAPProviderService, HMSAPSASocket HMSAPSASocket) {
    mHMSAPSASocket = HMSAPSASocket;
    Log.d(TAG, "add device [" + deviceid + "]. From now we can send JSON messages for this socket.");
    JSONSENDERS_MAP.clear();
    JSONSENDERS_MAP.put(deviceid, new JSONSenderInfo(aHMSAPProviderService, HMSAPSASocket));
  }

  public void stopSending(String deviceid) {
    Log.e(TAG, "stopSending device [" + deviceid + "]. From now we can NOT send JSON messages for this socket.");
  }

  /**
   * Builds a new set of the sockets still reachable; entries whose socket was collected are
   * skipped but stay in the map.
   */
  public Set<HMSAPSASocket> getSockets() {
    Log.d(TAG, "getSockets starts");
    Set<HMSAPSASocket> sockets = new HashSet<HMSAPSASocket>();
    for (Map.Entry<String, JSONSenderInfo> entry : JSONSENDERS_MAP.entrySet()) {
      HMSAPSASocket socket = entry.getValue().mSocket.get();
      if (socket != null) {
        sockets.add(socket);
      }
    }
    return sockets;
  }

  /**
   * Only logs the message. For mgr_appControl_ind it logs msgId and className but not the data.
   * Text that is not a JSON object, or that lacks msgId or className, is logged in full from the
   * JSONException handler.
   */
  public void sendNotSecureMessage(final String message) {
    try {
      JSONObject obj = new JSONObject(message);
      String msgId = obj.getString("msgId");
      if (msgId.equals("mgr_appControl_ind")) {
        String className = obj.getString("className");
        Log.d(TAG, "sendNotSecureMessage [" + msgId + " = " + msgId + " className = " + className + " data = Confidential ]");
      } else {
        Log.d(TAG, "sendNotSecureMessage [" + message + "]");
      }
    } catch (JSONException e) {
      Log.d(TAG, "sendNotSecureMessage [" + message + "]");
    }
  }

  private Bundle getBundleForFile(String filePath, String mirrorLinkDeviceID) {
    Bundle data = new Bundle();
    data.putString("filePath", filePath);
    data.putString(DEVICE_ID, mirrorLinkDeviceID);
    return data;
  }

  /**
   * With a live entry whose connect type is -1, it asks the host manager up to twice. Type 1 sets
   * 2 and type 2 sets 16; for example, type 2 fails the first test and passes the second, giving
   * 16. Any other type leaves -1. Without a live entry it returns the fallback from add, or
   * creates a socket and maps it to this id with no service.
   */
  public HMSAPSASocket getSocketByDeviceId(String deviceID) {
    JSONSenderInfo entry = JSONSENDERS_MAP.get(deviceID);
    if (entry != null && entry.mSocket.get() != null) {
      HMSAPSASocket socket = entry.mSocket.get();
        if (socket.getConnectType() == -1) {
          try {
            if (IUHostManager.getInstance().getConnectedType(deviceID) == 1) {
              socket.setConnectType(2);
              } else {
                if (IUHostManager.getInstance().getConnectedType(deviceID) == 2) {
                  socket.setConnectType(16);
                }
              }
            } catch (RemoteException ex) {
              ex.printStackTrace();
            }
          }
      return socket;
    } else {
      HMSAPSASocket socket = mHMSAPSASocket;
      if (socket == null) {
          socket = new HMSAPSASocket(null);
          Map<String, JSONSenderInfo> mapContainer = JSONSENDERS_MAP;
          mapContainer.put(deviceID, new JSONSenderInfo(null, socket));
          com.samsung.android.hostmanager.log.Log.e(TAG, "getSocketByDeviceId() socket is null, create socket again ... ");
        }
      return socket;
      }
  }

  /**
   * Returns null, with an error log, when the id has no entry or its service was collected;
   * entries created by getSocketByDeviceId carry no service, so they also give null here.
   */
  public HMSAPProviderService getSAPByDeviceId(String deviceID) {
    Log.d(TAG, "getSAPByDeviceId [" + deviceID + "]");
    JSONSenderInfo entry = JSONSENDERS_MAP.get(deviceID);
    HMSAPProviderService sap = null;
    if (entry != null && entry.mService.get() != null) {
      sap = entry.mService.get();
    } else {
      Log.e(TAG, "socket is null (" + deviceID + ")");
    }
    Log.d(TAG, "getSAPByDeviceId result [" + sap + "]");
    return sap;
  }

  /**
   * Within each line, replaces everything from the first "phonenumber" to the last one, both
   * included, with REPLACED; a line holding fewer than two occurrences is unchanged.
   */
  private String stripPhonenumber(String str) {
    Pattern pattern = Pattern.compile("(phonenumber).*(phonenumber)");
    return pattern.matcher(str).replaceAll("REPLACED");
  }
  private static final int MESSAGE_SEND_FILE_VIA_BT = 8192;
  private static final int MESSAGE_SEND_FILE_VIA_WIFI = 20480;
  private static final int MESSAGE_SEND_JSON_DATA = 4096;
  private static final int MESSAGE_SEND_JSON_SECURE_DATA = 16384;
}
