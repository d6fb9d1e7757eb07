/*
 * Plain mutable holder for one set of exercise figures, with public fields and a copy constructor.
 * The copy lets a caller keep or hand out a snapshot that later writes to the source object do not
 * reach.
 */
package com.samsung.exercise.wearable;

/**
 * One exercise figure set: position, distances (m), times (ms), altitudes (m), speeds (m/s),
 * paces (min/km), calories (kcal) and steps. The restartData fields carry the generator's state
 * so that restartMonitoring can go on from this result.
 */
public class LocationMonitorResult {
    public long timeStamp;
    /**
     * 200.0 is outside the valid latitude range of -90 to 90 and longitude range of -180 to 180,
     * so it marks that there is no position; RawDataSet uses the same marker.
     */
    public double latitude = 200.0;
    public double longitude = 200.0;
    public float accuracy;
    public int gpsStatus;

    public float totalDistance;
    public float inclineDistance;
    public float declineDistance;
    public float flatDistance;
    public long inclineTime;
    public long declineTime;
    public long flatTime;
    public long durationTime;
    public long movingTime;

    public float altitude;
    public float maxAltitude;
    public float minAltitude;
    public float basePressure;

    public float speed;
    public float maxSpeed;
    public float averageSpeed;
    public float pace;
    public float maxPace;
    public float averagePace;

    public float consumedCalorie;
    public int stepCount;
    public float stepCadence;
    public float maxStepCadence;
    public float averageStepCadence;

    public boolean isAutoPaused;
    public boolean triggered;

    /**
     * Kept beside the figures so one object holds everything needed to resume; the copy
     * constructor carries them over unchanged.
     */
    public int restartData1;
    public int restartData2;
    public float restartData3;
    public float restartData4;
    public float restartData5;
    public float restartData6;
    public float restartData7;
    public float restartData8;

    public LocationMonitorResult() {
    }

    /**
     * Every field is a primitive, so the copy shares no state with other. A field added to the
     * class must also be copied here, or copies keep its default: 200.0 for position, 0 or false
     * otherwise.
     */
    public LocationMonitorResult(LocationMonitorResult other) {
        timeStamp = other.timeStamp;
        latitude = other.latitude;
        longitude = other.longitude;
        accuracy = other.accuracy;
        gpsStatus = other.gpsStatus;
        totalDistance = other.totalDistance;
        inclineDistance = other.inclineDistance;
        declineDistance = other.declineDistance;
        flatDistance = other.flatDistance;
        inclineTime = other.inclineTime;
        declineTime = other.declineTime;
        flatTime = other.flatTime;
        durationTime = other.durationTime;
        movingTime = other.movingTime;
        altitude = other.altitude;
        maxAltitude = other.maxAltitude;
        minAltitude = other.minAltitude;
        basePressure = other.basePressure;
        speed = other.speed;
        maxSpeed = other.maxSpeed;
        averageSpeed = other.averageSpeed;
        pace = other.pace;
        maxPace = other.maxPace;
        averagePace = other.averagePace;
        consumedCalorie = other.consumedCalorie;
        stepCount = other.stepCount;
        stepCadence = other.stepCadence;
        maxStepCadence = other.maxStepCadence;
        averageStepCadence = other.averageStepCadence;
        isAutoPaused = other.isAutoPaused;
        triggered = other.triggered;
        restartData1 = other.restartData1;
        restartData2 = other.restartData2;
        restartData3 = other.restartData3;
        restartData4 = other.restartData4;
        restartData5 = other.restartData5;
        restartData6 = other.restartData6;
        restartData7 = other.restartData7;
        restartData8 = other.restartData8;
    }
}
