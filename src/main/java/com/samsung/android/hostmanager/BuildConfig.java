package com.samsung.android.hostmanager;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "neat";
    public static final boolean IS_SUPPORT_MUTE_PENDING_FEATURE = false;
    public static final boolean IS_WEATHER_TO_NORMAL = false;
    public static final String GEAR_MODEL_NAME = "Neat";
    public static final String GEAR_PACKAGE_NAME = "com.samsung.android.neatplugin";
    public static final boolean IS_SUPPORT_FBE_ON_WEARABLE = false;
    public static final boolean IS_SUPPORT_RICH_SDK = true;
    public static final String LIBRARY_PACKAGE_NAME = "com.samsung.android.hostmanager";
}
