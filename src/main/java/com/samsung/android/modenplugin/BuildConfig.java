package com.samsung.android.modenplugin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.samsung.android.neatplugin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "neat";
  public static final int VERSION_CODE = 123111551;
  public static final String VERSION_NAME = "2.2.10.23111551";
  public static final String GEAR_PACKAGE_NAME = "com.samsung.android.neatplugin";
  public static final String GEAR_MODEL_NAME = "Neat";
  public static final String SA_TRACKING_ID = "YOUR_SA_TRACKING_ID";
  public static final String SA_DIAGMON_PLUGIN_ID = "YOUR_SA_DIAGMON_PLUGIN_ID";
}
