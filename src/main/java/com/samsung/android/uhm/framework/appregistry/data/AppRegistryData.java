/*
 * Plain record describing one registered app: package name, display name, version, owning device
 * ID and an optional icon. The three constructors differ only in how many of these fields they
 * fill; each field they skip stays null, and toString builds a multi-line debug block from the
 * text fields.
 */
package com.samsung.android.uhm.framework.appregistry.data;

import android.graphics.drawable.Drawable;

public class AppRegistryData {
    /**
     * No constructor sets this; it stays null until assigned directly.
     */
    public String _id;
    public String packagename;
    public String appName;
    public String version;
    public String deviceId;
    public Drawable image;


    public AppRegistryData(String packagename, String appName, String version, String deviceId) {
        super();
        this.packagename = packagename;
        this.appName = appName;
        this.version = version;
        this.deviceId = deviceId;
        this.image = null;
    }

    public AppRegistryData(String packagename, String appName, String version, String deviceId, Drawable image) {
        super();
        this.packagename = packagename;
        this.appName = appName;
        this.version = version;
        this.deviceId = deviceId;
        this.image = image;
    }

    public AppRegistryData(String packagename) {
        super();
        this.packagename = packagename;
        this.appName = null;
        this.version = null;
        this.deviceId = null;
        this.image = null;
    }

    /**
     * Leaves out _id and image, so two records that differ only in those fields print the same.
     */
    public String toString() {
        String out = "\nDB::[-- AppRegistryData --]";
        out += "\nDB::packagename : " + this.packagename;
        out += "\nDB::appName : " + this.appName;
        out += "\nDB::version : " + this.version;
        out += "\nDB::deviceId : " + this.deviceId;
        out += "\n-------------------------";

        return out;
    }
}
