/*
 * Holds one shared record of the latest device software offer: its version, download URL, binary
 * size and a per-language description map. Code in this package fills the record through its
 * package-private setters, and callers read it through getInstance. destroyInstance drops the
 * record, so the next getInstance starts again with empty strings and a zero size.
 */
package com.samsung.android.hostmanager.suota.utils;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.SUOTAData;
import com.samsung.android.hostmanager.suota.logs.OTALOG;

import java.util.HashMap;

public class DeviceStubData {
    private static final String TAG = "DeviceStubData";
    private static DeviceStubData instance;
    private String swVersion = "";
    private String downloadURL = "";
    private long binarySize;
    private HashMap<String, String> mLanguageMap;

    //Private constructor so that other class can't access this
    private DeviceStubData() {
    }

    /**
     * Creates the shared instance on the first call, and again on the first call after
     * destroyInstance.
     */
    public static DeviceStubData getInstance() {
        if(instance == null){
            instance = new DeviceStubData();
        }
        return instance;
    }

    public String getSWVersion() {
        return swVersion;
    }

    void setSWVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public long getBinarySize() {
        return binarySize;
    }

    void setBinarySize(long binarySize) {
        this.binarySize = binarySize;
    }

    public static void destroyInstance(){
        OTALOG.d(TAG, "clearing the data from the device stub data instance: "+instance);
        instance = null;
    }

    public void setMapDescription(HashMap<String, String> mMap) {
        mLanguageMap = mMap;
    }

    /**
     * If no map was set, loads the stored description map once and caches it. Each call then wraps
     * the map in a new SUOTAData.
     */
    public SUOTAData getMapDescription() {
        if(mLanguageMap == null){
            mLanguageMap = Util.getLatestSWVersionDownloadDescriptionMap(HMApplication.getAppContext());
        }
        SUOTAData suotaData = new SUOTAData();
        suotaData.setDescription(mLanguageMap);
        return suotaData;
    }
}
