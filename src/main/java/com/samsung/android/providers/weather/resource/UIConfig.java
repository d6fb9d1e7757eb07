/*
 * Holds one process-wide bit set of UI feature flags in a lazily built singleton, with a second
 * null check inside the lock so only one instance is made. Flags are only ever added by ORing,
 * never cleared.
 */
package com.samsung.android.providers.weather.resource;

public final class UIConfig {

    private int mFlagUI;

    public static final int THEME_INFO        = 1 << 1;    // 2

    public static final int DST_ICON_VISIBLE  = 1 << 14;   // 16384

    private static UIConfig sVariant = null;

    private UIConfig() {
        mFlagUI = 0;
    }

    private static UIConfig getInstance() {
        if (sVariant == null) {
            synchronized (UIConfig.class) {
                if (sVariant == null) {
                    sVariant = new UIConfig();
                }
            }
        }
        return sVariant;
    }

    /**
     * True when any bit of the mask is set; e.g. with 16386 stored (THEME_INFO plus
     * DST_ICON_VISIBLE), isSupport(2) is true.
     */
    public static boolean isSupport(int support_flag) {
        return (getInstance().mFlagUI & support_flag) != 0;
    }

    public static int getSupportFlag() {
        return getInstance().mFlagUI;
    }

    public static void setSupportFlag(int support_flag) {
        getInstance().mFlagUI = getInstance().mFlagUI | support_flag;
    }
}
