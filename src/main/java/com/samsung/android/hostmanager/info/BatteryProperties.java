/*
 * Holds three battery values as strings in final fields set once by the constructor. BandInfo
 * carries one, and BandInfoManager.getBatteryProperties returns it; toString formats it for log
 * lines.
 */
package com.samsung.android.hostmanager.info;

public class BatteryProperties {
    public final String batteryCapacity;
    public final String batteryAmpere;
    public final String batteryVoltage;

    public BatteryProperties(String batteryCapacity, String batteryAmpere, String batteryVoltage) {
        this.batteryCapacity = batteryCapacity;
        this.batteryAmpere = batteryAmpere;
        this.batteryVoltage = batteryVoltage;
    }

    @Override
    public String toString() {
        return "BatteryProperties{" +
                "batteryCapacity='" + batteryCapacity + '\'' +
                ", batteryAmpere='" + batteryAmpere + '\'' +
                ", batteryVoltage='" + batteryVoltage + '\'' +
                '}';
    }
}
