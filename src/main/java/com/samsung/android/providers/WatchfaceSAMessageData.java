/*
 * Converts watch-face commands to and from SAMessageData byte frames. buildMSGData turns a request
 * key plus JSON, or saved preferences, into a frame whose message ID is WATCH_FACE_INFO or
 * WATCH_FACE_SET, carrying the main and sub positions as short params. unpackMSGData parses a
 * reply with the WatchFacePacketInfo layout, stores the reported positions and version through
 * WatchFaceUtils, and notifies IUHostManager or broadcasts a change. Both methods are static and
 * keep no state of their own; lasting state lives in WatchFaceUtils and shared preferences.
 */
package com.samsung.android.providers;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.utils.Log;
import com.samsung.android.hostmanager.utils.WatchFaceUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchfaceSAMessageData {
    private static final String TAG = WatchfaceSAMessageData.class.getName();

    //Message types
    public static final byte WATCH_FACE_VER = 0x00;
    /**
     * WATCH_FACE_VER and WATCH_FACE_INFO share the value 0x00. WATCH_FACE_VER is used both as the
     * message type in every built frame and as the param type read for the version in
     * unpackMSGData.
     */
    public static final byte WATCH_FACE_INFO = 0x00;
    public static final byte WATCH_FACE_SET = 0x01;
    
    //Params type 
    public static final byte WATCH_FACE_MAIN_ID = 0x02;
    /**
     * Param types tag the shorts added with addParam: WATCH_FACE_MAIN_ID (0x02) carries the
     * watch-face position and WATCH_FACE_SUB_ID (0x03) the sampler position.
     */
    public static final byte WATCH_FACE_SUB_ID = 0x03;

    /**
     * Builds the message bytes for the given key.
     * 
     * @param dispEP
     * @param data
     * @return the message bytes, or null if the key is unknown or the data can't be read
     */
    public static byte[] buildMSGData(String dispEP, String data) {
        Log.i(TAG, "buildMSGData:" + dispEP);
        SAMessageData buildMSGData = null;
        try {
            // A null dispEP throws NullPointerException from equals, which the JSONException
            // handler below does not catch.
            if (dispEP.equals("SELECTED_WF")) {
                JSONObject json = new JSONObject(data);
                // Both positions are cast to short, so values outside the short range wrap; for
                // example 70000 becomes 4464. A missing key throws JSONException, which is caught
                // below, and the method then returns null.
                short wfId = (short) json.getInt("WATCH_FACE_POSITION");
                short subId = (short) json.getInt("SAMPLER_POSITION");

                buildMSGData = new SAMessageData.Builder().setMessageFormat((byte) 0)
                        .setMessageType(WatchfaceSAMessageData.WATCH_FACE_VER)
                        .setMessageID(WatchfaceSAMessageData.WATCH_FACE_SET)
                        .addParam(WatchfaceSAMessageData.WATCH_FACE_MAIN_ID, wfId)
                        .addParam(WatchfaceSAMessageData.WATCH_FACE_SUB_ID, subId).build();
                Log.w(TAG, "Binary Representation " + buildMSGData.toBinaryFormatString());
                Log.w(TAG, "Byte Array Format " + Arrays.toString(buildMSGData.getBytes()));
                
                // Runs only after both keys parsed, and stores the original int positions, not the
                // short casts, with -1 as the version argument.
                WatchFaceUtils.saveWatchfaceData(json.getInt("WATCH_FACE_POSITION"),
                        json.getInt("SAMPLER_POSITION"), -1);
            } else if (dispEP.equals("WATCHFACE_INFO")) {
                // Carries no params and returns directly instead of falling through to the shared
                // null check at the end.
                buildMSGData = new SAMessageData.Builder().setMessageFormat((byte) 0)
                        .setMessageType(WatchfaceSAMessageData.WATCH_FACE_VER)
                        .setMessageID(WatchfaceSAMessageData.WATCH_FACE_INFO).build();

                return buildMSGData.getBytes();
            } else if (dispEP.equals("WATCHFACE_RESTORE")) {
                // A null preferences file name or a missing saved setup returns null without
                // building a frame.
                String watchfacesSharedPrefFileName = WatchFaceUtils
                        .getWatchfacesSharedPrefFileName();
                if (null == watchfacesSharedPrefFileName)
                    return null;

                // Reads the JSON saved under the "watcface_setup" key; it is parsed for the same
                // two position keys that SELECTED_WF uses.
                String WFSetup = HMApplication.getAppContext()
                        .getSharedPreferences(watchfacesSharedPrefFileName, Context.MODE_PRIVATE)
                        .getString("watcface_setup", null);
                Log.w(TAG, "WFSetup:" + WFSetup);
                if (null == WFSetup)
                    return null;

                JSONObject json;
                // A malformed saved setup is caught here, leaves buildMSGData null and so returns
                // null. Unlike SELECTED_WF, nothing is saved on this path.
                try {
                    json = new JSONObject(WFSetup);

                    short wfId = (short) json.getInt("WATCH_FACE_POSITION");
                    short samplerPos = (short) json.getInt("SAMPLER_POSITION");

                    buildMSGData = new SAMessageData.Builder()
                            .setMessageFormat((byte) 0)
                            .setMessageType(WatchfaceSAMessageData.WATCH_FACE_VER)
                            .setMessageID(WatchfaceSAMessageData.WATCH_FACE_SET)
                            .addParam(WatchfaceSAMessageData.WATCH_FACE_MAIN_ID, wfId)
                            .addParam(WatchfaceSAMessageData.WATCH_FACE_SUB_ID, samplerPos).build();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any unrecognized dispEP leaves buildMSGData null and ends here with null.
        if (null != buildMSGData) {
            return buildMSGData.getBytes();
        } else {
            return null;
        }
    }

    /**
     * Always returns null. The parsed reply is used only for its side effects, and any exception
     * thrown while parsing or handling it is printed and swallowed.
     */
    public static String unpackMSGData(byte[] data) {
        try {
            // Read before parsing so the stored version can be compared with the version the watch
            // reports.
            short prevWatchFaceVer = WatchFaceUtils.getCurrWatchFaceVer();

            SAMessageData receivedData = SAMessageData.createFromByteArray(data,
                    new WatchFacePacketInfo());
            // Both position params are read for every message ID, before the ID is checked.
            short waVer = receivedData.getParamShortValue(WatchfaceSAMessageData.WATCH_FACE_MAIN_ID);
            short ZbinVer = receivedData.getParamShortValue(WatchfaceSAMessageData.WATCH_FACE_SUB_ID);
            // The connected address is looked up for every reply but used only when resources are
            // unzipped again.
            String address = HMApplication.getWearableConnectionMgr().getConnectedBTAddress();
            Log.w(TAG, "watch:" + waVer + " sample:" + ZbinVer);
            if (receivedData.getMessageID() == WatchfaceSAMessageData.WATCH_FACE_INFO){
                // Example: a stored version of 3 and a reported version of 4 saves the positions
                // with 4, then unzips assets for the connected address and calls
                // onWatchfaceVersionUpdated. Equal versions only save.
                short newWatchFaceVer = receivedData.getParamShortValue(WatchfaceSAMessageData.WATCH_FACE_VER);
                Log.w(TAG, "newWatchfacever:" + newWatchFaceVer + "  prevWatchFaceVer:"+ prevWatchFaceVer);
                WatchFaceUtils.saveWatchfaceData(waVer, ZbinVer, newWatchFaceVer);
                if(prevWatchFaceVer != newWatchFaceVer){
                    WatchFaceUtils.unzipResourcesfromAssets(address);
                    IUHostManager.getInstance().onWatchfaceVersionUpdated();                    
                }                
            } else if(receivedData.getMessageID() == WatchfaceSAMessageData.WATCH_FACE_SET){
                // Only a SET reply with message type 0 saves the previous watch face, stores the
                // new positions with -1 as the version and notifies roaming listeners.
                if(receivedData.getMessageType() == 0){
                    WatchFaceUtils.savePrevWatchface(HMApplication.getAppContext());
                    WatchFaceUtils.saveWatchfaceData(waVer,ZbinVer , -1);
                    IUHostManager.getInstance().notifyRoamingEventListeners(true);
                }
                // The WATCHFACE_CHANGED broadcast is sent for every SET reply, whatever its
                // message type, through BroadcastHelper with the host manager access permission
                // string.
                Intent  intent = new Intent("com.samsung.android.modenplugin.WATCHFACE_CHANGED");
                BroadcastHelper.sendBroadcast(HMApplication.getAppContext(), intent,
                        "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
