/*
 * Gives int codes to a few locales and maps five of them to image file name suffixes, such as 74
 * to "_ch". NONE (90) and any other code have no entry, so a get on the map returns null.
 */
package com.samsung.android.hostmanager.constant;

import java.util.HashMap;

public class BandInfoLocaleConstants {
    public static final int NONE = 90;
    public static final HashMap<Integer, String> imageFileSuffixMap = new HashMap();
    public static final int ja_JP = 32;
    public static final int ko_KR = 37;
    public static final int zh_CN = 74;
    public static final int zh_HK = 80;
    public static final int zh_TW = 81;

    static {
        imageFileSuffixMap.put(Integer.valueOf(74), "_ch");
        imageFileSuffixMap.put(Integer.valueOf(80), "_hk");
        imageFileSuffixMap.put(Integer.valueOf(81), "_tw");
        imageFileSuffixMap.put(Integer.valueOf(32), "_jp");
        imageFileSuffixMap.put(Integer.valueOf(37), "_kr");
    }
}
