package com.samsung.exercise.wearable;

/**
 * One sample of the raw sources, taken once a second. Latitude and longitude are 200.0 when there
 * is no fresh GPS fix; stepCount is the step counter's running total.
 */
class RawDataSet {
    long timeStamp;
    double latitude = 200.0;
    double longitude = 200.0;
    float accuracy;
    float altitude;
    float speed;
    int gpsStatus;

    long stepCount;
    float pedoDistance;
    float pedoSpeed;
    float pedoFrequency;
    int activityType;

    float pressure;
}
