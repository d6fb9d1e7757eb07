/*
 * Collects package names as constant lists and single names for grouping notifications by the
 * package that posted them; the class holds only static final fields and no logic.
 */
package com.samsung.android.providers.notification.define;

public class PackageList {

    /** 
     * package name of notification should be ignored
     */
    public static final String[] IGNORE_PACKAGES = { /*systemUI*/
            "com.android.systemui",
            "com.sec.android.GeoLookout",
    };

    public static final String[] KNOX_EMAIL_PACKAGES = {
            "com.samsung.android.email.ui",
            "com.samsung.android.email.provider",
            "com.android.email"
    };

    public static final String[] COVER_CONDITION_PACKAGES = {
            "com.samsung.android.app.advsounddetector",
    };

    public static final String TELEGRAM_PACKAGE = "org.telegram.messenger";
    public static final String SONY_MUSIC_PACKAGE = "com.sonyericsson.music";

    /**
     * This list reuses TELEGRAM_PACKAGE, so changing that constant also changes this list.
     */
    public static final String[] LOCAL_ONLY_PACKAGES = {
            TELEGRAM_PACKAGE,
            "com.kakao.talk",
    };
}
