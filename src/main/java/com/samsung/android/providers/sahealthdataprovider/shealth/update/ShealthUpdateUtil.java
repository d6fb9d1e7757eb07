/*
 * Finds which app store from a fixed list is installed on the device and builds an Intent that
 * opens that store's page for the PACAKAGE_NAME_S_HEALTH package. The constructor fills mStoreList
 * so that each list position equals the matching STORE.IDX_ constant. getInstalledStore scans that
 * list from a start position and returns the first installed store's position, and getIntent maps
 * that number back to a store-specific Intent. A caller can pass a previous result plus one to
 * look for the next installed store.
 */
package com.samsung.android.providers.sahealthdataprovider.shealth.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import com.samsung.android.providers.sahealthdataprovider.logs.WLOG;

import java.util.ArrayList;

/**
 * check to installed store in current device
 *
 */
public class ShealthUpdateUtil {
    private final String TAG = ShealthUpdateUtil.class.getSimpleName();

    private static final String PACAKAGE_NAME_S_HEALTH = "com.sec.android.app.shealth";

    private final Context mContext;
    /**
     * List positions must equal the STORE.IDX_ values, because getInstalledStore returns positions
     * that getIntent reads as store types.
     */
    private final ArrayList<String> mStoreList = new ArrayList<String>();

    public ShealthUpdateUtil(Context context) {
        mContext = context;
        // The list is a fresh instance field, so it is always empty here; the indexed adds run in
        // ascending order 0 to 4, so each one appends and position i holds the package for IDX
        // value i.
        if (mStoreList.size() == 0) {
            mStoreList.add(STORE.IDX_GALAXY_APPS, STORE.PKG_GALAXY_APPS);
            mStoreList.add(STORE.IDX_GOOGLE_PLAY, STORE.PKG_GOOGLE_PLAY);
            mStoreList.add(STORE.IDX_CN_360_STORE, STORE.PKG_CN_360_STORE);
            mStoreList.add(STORE.IDX_CN_BAIDU, STORE.PKG_CN_BAIDU);
            mStoreList.add(STORE.IDX_CN_QQ, STORE.PKG_CN_QQ);
        }
    }

    /**
     *
     * @param start start point to check list
     * @return return index of index where is available to install S Health or -1.
     */
    public int getInstalledStore(int start) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pkgInfo;

        // start must be zero or more, and a start at or past the list size skips the loop and
        // returns -1. Example: with only PKG_GOOGLE_PLAY installed and start 0, position 0 throws
        // NameNotFoundException and is logged, then position 1 returns 1.
        for (int i = start; i < mStoreList.size(); i++) {

            try {
                pkgInfo = pm.getPackageInfo(mStoreList.get(i), 0);

                if (pkgInfo != null) {
                    return i;
                }
            } catch (NameNotFoundException e) {
                // A missing package is the ordinary not-installed case, so it is only logged and
                // the scan moves on to the next store.
                WLOG.d(TAG, "[getInstalledStore] exception : " + e.toString());
            }
        }

        // -1 equals STORE.IDX_NO_AVAILABLE_STORE.
        return -1;
    }

    /**
     *
     * @param storeType index of the store to open
     * @return returns Intent includes to Install package
     */
    public Intent getIntent(int storeType) {
        Intent intent = new Intent();

        // An unknown storeType, such as -1, matches no case and leaves the intent with no
        // component, data or package, only the flag added below.
        switch (storeType) {
            // This store is opened through an explicit component, with the target package passed
            // in the GUID extra instead of a market URI.
            case STORE.IDX_GALAXY_APPS:
                intent.setComponent(new ComponentName(STORE.PKG_GALAXY_APPS,
                        STORE.PKG_GALAXY_APPS_MAIN));
                intent.setPackage(STORE.PKG_GALAXY_APPS);
                intent.putExtra("directcall", true);
                intent.putExtra("CallerType", 1);
                intent.putExtra("GUID", PACAKAGE_NAME_S_HEALTH);
                break;
            case STORE.IDX_GOOGLE_PLAY:
                intent.setData(Uri.parse("market://details?id=" + PACAKAGE_NAME_S_HEALTH));
                intent.setPackage(STORE.PKG_GOOGLE_PLAY);
                break;
            case STORE.IDX_CN_360_STORE:
                intent.setData(Uri.parse("market://details?id=" + PACAKAGE_NAME_S_HEALTH));
                intent.setPackage(STORE.PKG_CN_360_STORE);
                break;
            case STORE.IDX_CN_BAIDU:
                intent.setData(Uri.parse("market://details?id=" + PACAKAGE_NAME_S_HEALTH));
                intent.setPackage(STORE.PKG_CN_BAIDU);
                break;
            case STORE.IDX_CN_QQ:
                intent.setData(Uri.parse("market://details?id=" + PACAKAGE_NAME_S_HEALTH));
                intent.setPackage(STORE.PKG_CN_QQ);
                break;
            default:
                break;
        }

        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a Context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        WLOG.d(TAG, "getIntent() storeType : " + storeType + ", intent : " + intent.toString());
        return intent;
    }

    /**
     * The IDX_ values serve both as positions in mStoreList and as getIntent's switch cases; the
     * PKG_ values are the package names checked and targeted.
     */
    public static class STORE {

        public static final int IDX_NO_AVAILABLE_STORE = -1;

        public static final int IDX_GALAXY_APPS = 0;
        public static final int IDX_GOOGLE_PLAY = 1;
        public static final int IDX_CN_360_STORE = 2;
        public static final int IDX_CN_BAIDU = 3;
        public static final int IDX_CN_QQ = 4;

        public static final String PKG_GALAXY_APPS = "com.sec.android.app.samsungapps";
        /**
         * The main activity's class name is the store package name plus ".Main".
         */
        public static final String PKG_GALAXY_APPS_MAIN = PKG_GALAXY_APPS + ".Main";
        public static final String PKG_GOOGLE_PLAY = "com.android.vending";
        public static final String PKG_CN_360_STORE = "com.qihoo.appstore";
        public static final String PKG_CN_BAIDU = "com.baidu.appsearch";
        public static final String PKG_CN_QQ = "com.tencent.android.qqdownloader";
    }
}
