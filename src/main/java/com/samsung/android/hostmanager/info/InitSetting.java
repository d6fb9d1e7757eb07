/*
 * Holds four per-device values in mutable public fields: battery level, charging state, a
 * locale-support flag and a locale value. BandInfoManager stores them as Gson JSON.
 */
package com.samsung.android.hostmanager.info;

public class InitSetting {
    public byte batteryLevel;
    public boolean isCharging;
    public boolean isLocaleSupported;
    public int bandLocale;

    public InitSetting(byte batteryLevel, boolean isCharging, boolean isLocaleSupported,int bandLocale) {
        this.batteryLevel = batteryLevel;
        this.isCharging = isCharging;
        this.isLocaleSupported = isLocaleSupported;
        this.bandLocale = bandLocale;
    }

    @Override
    public String toString() {
        return "InitSetting{" +
                "batteryLevel=" + batteryLevel +
                ", isCharging=" + isCharging +
                ", isLocaleSupported=" + isLocaleSupported +
                ", bandLocale=" + bandLocale +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof InitSetting) {
            InitSetting initSetting = (InitSetting) obj;
            return (initSetting.isCharging == isCharging &&
                    initSetting.isLocaleSupported == isLocaleSupported &&
                    initSetting.batteryLevel == batteryLevel &&
                    initSetting.bandLocale == bandLocale );
        }
        return false;
    }
}
