/*
 * Reads developer overrides, and these only take effect on engineering binaries. Two getters read
 * system properties, and each falls back to a sentinel value when the build is not an engineering
 * build or the property is unusable. A third check enables list logging when a named entry sits at
 * the top level of external storage.
 */
package com.samsung.android.hostmanager.notification.util;

import android.os.Environment;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;
import com.samsung.android.hostmanager.utils.Log;

import java.io.File;

public class DebugUtil {
    private static final String TAG = "DebugUtil";
    private static final String DEBUG_NS_FOLDER = "gm_ns_list_logging";

    /**
     * Resolved once when the class loads, so every later call scans the same path.
     */
    private static final String EXT_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Returns null unless Utils.isEngBin() is true and the property holds at least two characters.
     * For example, "K" gives null and "KR" is returned as is.
     */
    public static String getPropGearCSC() {
        String respCSC = null;
        if(Utils.isEngBin()){
            String propCSC = SystemPropertyFactory.getAndroidSystemProperty().get("gm.test.noti.gearcsc");
            Log.d(TAG,"getGearCSCwithProperty : "+propCSC);
            if(!(null == propCSC || propCSC.isEmpty()) && propCSC.length() >= 2){
                respCSC = propCSC;
            }
        }
        return respCSC;
    }

    /**
     * Returns -1 for "not set". The value "1" gives 1 and "0" gives 0, while anything else, such
     * as "yes", or a build that is not an engineering build, leaves it at -1.
     */
    public static int getPropIsOOBE() {
        int respValue = -1;
        if(Utils.isEngBin()){
            String propIsOOBE = SystemPropertyFactory.getAndroidSystemProperty().get("gm.test.noti.oobe");
            Log.d(TAG,"getIsOOBEwithProperty : "+propIsOOBE);

            if(!(null == propIsOOBE || propIsOOBE.isEmpty())){
                if(propIsOOBE.equalsIgnoreCase("1")) {
                    respValue = 1;
                }else if(propIsOOBE.equalsIgnoreCase("0")) {
                    respValue = 0;
                }
            }
        }
        return respValue;
    }

    /**
     * Only the names of direct children are compared, case-insensitively, and an entry of any type
     * with a matching name counts. If listFiles returns null because the path is missing or
     * unreadable, the result is false.
     */
    public static boolean isLoggingMode4NS(){
        Log.d(TAG,"isLoggingMode4NS()");
        File hDir = new File(EXT_FOLDER);
        File[] directoryListing = hDir.listFiles();

        boolean result = false;
        if (directoryListing != null) {
            for (File child : directoryListing) {
                if(child.getName().equalsIgnoreCase(DEBUG_NS_FOLDER)){
                    result = true;
                    break;
                }
            }
        }
        Log.d(TAG,"isLoggingMode4NS() = "+result);
        return result;
    }

}
