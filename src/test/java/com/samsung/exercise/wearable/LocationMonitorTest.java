/*
 * Runs a LocationMonitor under Robolectric and checks what it reports. setUp grants fine location
 * and turns on location and the GPS provider. Each test starts the monitor, feeds fixes through
 * tick(), which also moves the main looper's clock on by a second, then stops it and reads what
 * the Recorder collected, mostly the last result. The cases cover distance and speed from steady
 * fixes, a GPS jump folded in at a pause, barometric altitude with and without a WeatherServer,
 * GPS going off, a restart's duration and a missing permission.
 */
package com.samsung.exercise.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.samsung.android.weather.server.WeatherServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// the monitor's clock is Robolectric's, so a tick of the main looper is a second of exercise
@Config(instrumentedPackages = "com.samsung.exercise")
@RunWith(RobolectricTestRunner.class)
public class LocationMonitorTest {

    /**
     * Keeps the callbacks in arrival order: start and unavailable calls as counts, results and GPS
     * statuses as lists. The resumed and scale-factor callbacks have empty bodies, so no test can
     * check them.
     */
    private static final class Recorder implements LocationMonitorCallback {
        int started;
        int unavailable;
        final List<LocationMonitorResult> results = new ArrayList<>();
        final List<Integer> gpsStatuses = new ArrayList<>();

        @Override
        public void onMonitoringStarted() {
            started++;
        }

        @Override
        public void onMonitoringResumed() {
        }

        @Override
        public void onMonitoringUnavailable() {
            unavailable++;
        }

        @Override
        public void onDataChanged(LocationMonitorResult result) {
            // The monitor sends a result on each change, so tests treat the last entry as the
            // final state of the run.
            results.add(result);
        }

        @Override
        public void onGpsStatusChanged(int status) {
            gpsStatuses.add(status);
        }

        @Override
        public void onSFDataChanged(float[] scaleFactorInfo) {
        }
    }

    private Context mContext;
    private ShadowLocationManager mLocationManager;
    private final Recorder mRecorder = new Recorder();

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // startWithoutLocationPermissionIsRefused takes this grant back to get its
        // SecurityException.
        shadowOf((Application) mContext).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mLocationManager = shadowOf((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE));
        mLocationManager.setLocationEnabled(true);
        // GPS is on by default so that GPS types can start; gpsTypesNeedGpsAndStopWhenItGoesOff
        // switches it off to check refusal and stop.
        mLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void start(LocationMonitor monitor, int type) {
        // Every test except the restart one starts through here with the same fixed arguments, so
        // only the exercise type varies between tests; types 3, 4 and 5 are the ones the tests
        // expect to need GPS.
        monitor.startMonitoring(type, 175.0f, 70.0f, 11, 0, 0, 0, 0, false, 1, 30);
    }

    /**
     * One second passes: the GPS reports a fix, and the runner's sample goes through the generator
     * back to the main thread.
     */
    private void tick(double latitude, float speed) throws InterruptedException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(127.0);
        fix.setAccuracy(5.0f);
        fix.setSpeed(speed);
        fix.setTime(ShadowSystem.currentTimeMillis());
        // Both timestamps come from Robolectric's clock, so each fix is stamped at the current
        // simulated instant, one second after the last.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        mLocationManager.simulateLocation(fix);
        // Moves the clock on one second and runs every main-looper task that falls due in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The sample comes back from another thread, so real time has to pass. Up to ten 20 ms
        // sleeps, each followed by an idle, give it about 200 ms to post back before the next fix.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void gpsFixesBecomeExerciseDistanceAndSpeed() throws InterruptedException {
        LocationMonitor monitor = new LocationMonitor(mContext, mRecorder);
        start(monitor, 3);

        // 5 m/s northwards: 0.000045 degrees of latitude a second
        double latitude = 37.0;
        // About 111,000 m to a degree of latitude makes each 0.000045° step 0.000045 × 111,000 ≈ 5
        // m, which matches the 5 m/s the fixes report.
        for (int second = 0; second < 13; second++) {
            tick(latitude, 5.0f);
            latitude += 0.000045;
        }
        monitor.stopMonitoring();

        assertEquals(1, mRecorder.started);
        assertTrue(mRecorder.gpsStatuses.contains(RawDataRunner.GPS_STATUS_STRONG));
        assertFalse(mRecorder.results.isEmpty());
        LocationMonitorResult last = mRecorder.results.get(mRecorder.results.size() - 1);
        // 11 seconds at 5 m/s after the first fix, counted every 4th fix
        assertEquals(55.0f, last.totalDistance, 1.0f);
        // Thirteen ticks move the clock 13 s, but only the 12 s after the first fix count as
        // exercise time.
        assertEquals(12000L, last.durationTime);
        // The fixes carry no altitude and no barometer is present, so the flat distance is
        // expected to equal the total distance.
        assertEquals(last.totalDistance, last.flatDistance, 0.01f);
        assertEquals(5.0f, last.speed, 0.5f);
        // The whole run moves only 13 × 0.000045 = 0.000585° from 37.0.
        assertEquals(37.0, last.latitude, 0.01);
        assertTrue(last.consumedCalorie > 0);
    }

    @Test
    public void aGpsJumpJustBeforeAPauseCountsNoFasterThanTheTypesTopSpeed() throws InterruptedException {
        LocationMonitor monitor = new LocationMonitor(mContext, mRecorder);
        start(monitor, 3);
        double latitude = 37.0;
        for (int second = 0; second < 6; second++) {
            tick(latitude, 5.0f);
            latitude += 0.000045;
        }
        // a kilometre off in one fix, then the pause folds in the distance since the last count
        tick(latitude + 0.01, 5.0f);
        // Pausing right after the kilometre jump (0.01° ≈ 1.1 km) makes the monitor count the
        // pending distance at once. The expected 90 m is 15 m plus 25 m/s × 3 s = 75 m, so most of
        // the jump is left out.
        monitor.pauseMonitoring();
        monitor.resumeMonitoring();
        tick(latitude, 5.0f);
        monitor.stopMonitoring();

        // 15 m counted, then at most 25 m/s for the 3 s since
        assertEquals(90.0f, mRecorder.results.get(mRecorder.results.size() - 1).totalDistance, 1.0f);
    }

    @Test
    public void barometricAltitudeStartsFromTheWeatherServersBasePressure() throws Exception {
        SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(sensorManager).addSensor(barometer);
        // The same 1000 hPa reading is sent before every tick of both runs.
        SensorEvent pressure = SensorEventBuilder.newBuilder(barometer, new float[]{1000.0f}).build();

        // no server: standard sea-level pressure (weather status 4)
        LocationMonitor monitor = new LocationMonitor(mContext, mRecorder);
        start(monitor, 3);
        for (int second = 0; second < 4; second++) {
            shadowOf(sensorManager).sendSensorEventToListeners(pressure);
            tick(37.0, 5.0f);
        }
        monitor.stopMonitoring();
        LocationMonitorResult last = mRecorder.results.get(mRecorder.results.size() - 1);
        assertEquals(4, last.restartData2);
        assertEquals(1013.25f, last.basePressure, 0.01f);
        // The standard barometric formula 44330 × (1 − (p/p0)^(1/5.255)) gives 110.9 m for p =
        // 1000 and p0 = 1013.25 hPa.
        assertEquals(110.9f, last.altitude, 1.0f);

        // The second run repeats the four ticks with a server up. It expects status 3 and a base
        // pressure taken from the server.
        WeatherServer server = WeatherServer.start(0);
        try {
            // Cleared so that the last result read below comes from the second run only.
            mRecorder.results.clear();
            monitor = new LocationMonitor(mContext, mRecorder);
            start(monitor, 3);
            for (int second = 0; second < 4; second++) {
                shadowOf(sensorManager).sendSensorEventToListeners(pressure);
                tick(37.0, 5.0f);
            }
            monitor.stopMonitoring();
        } finally {
            // The server is stopped in finally, so a failing run does not leave it up.
            server.stop();
        }
        last = mRecorder.results.get(mRecorder.results.size() - 1);
        assertEquals(3, last.restartData2);
        assertTrue("base pressure " + last.basePressure, last.basePressure >= 1003.0f && last.basePressure <= 1022.0f);
        // With p = 1000, a base of 1003 hPa gives about 25 m and a base of 1022 hPa about 183 m,
        // so the altitude bounds hold across the whole allowed base range.
        assertTrue("altitude " + last.altitude, last.altitude > 20.0f && last.altitude < 300.0f);
    }

    @Test
    public void gpsTypesNeedGpsAndStopWhenItGoesOff() throws InterruptedException {
        LocationMonitor monitor = new LocationMonitor(mContext, mRecorder);
        mLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        try {
            // Type 4 with GPS off is expected to throw before monitoring begins.
            start(monitor, 4);
            fail("GPS off must refuse a GPS type");
        } catch (UnsupportedOperationException expected) {
        }

        mLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start(monitor, 3);
        tick(37.0, 5.0f);
        // Switching GPS off during the run should produce one unavailable callback and a
        // GPS_STATUS_OFF status by the next tick.
        mLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tick(37.0, 5.0f);

        assertEquals(1, mRecorder.unavailable);
        assertTrue(mRecorder.gpsStatuses.contains(RawDataRunner.GPS_STATUS_OFF));

        // a paused type 5 resumes only with GPS, as it starts
        mLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The same monitor is reused after it reported unavailable. With GPS back on, type 5
        // starts and then pauses.
        start(monitor, 5);
        monitor.pauseMonitoring();
        mLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        try {
            monitor.resumeMonitoring();
            fail("GPS off must refuse resuming a GPS type");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void aRestartedExerciseGoesOnFromItsLastDuration() throws InterruptedException {
        LocationMonitorResult lastResult = new LocationMonitorResult();
        lastResult.durationTime = 60000L;
        LocationMonitor monitor = new LocationMonitor(mContext, mRecorder);
        // Same arguments as start(), plus the last result with 60,000 ms. As in the first test,
        // four ticks add 3,000 ms to it, giving the expected 63,000.
        monitor.restartMonitoring(3, 175.0f, 70.0f, 11, 0, 0, 0, 0, false, 1, 30, lastResult);
        for (int second = 0; second < 4; second++) {
            tick(37.0, 5.0f);
        }
        monitor.stopMonitoring();

        assertEquals(63000L, mRecorder.results.get(mRecorder.results.size() - 1).durationTime);
    }

    @Test
    public void startWithoutLocationPermissionIsRefused() {
        shadowOf((Application) mContext).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationMonitor monitor = new LocationMonitor(mContext, mRecorder);
        try {
            // The permission check is expected to fire inside startMonitoring itself, before any
            // fix arrives.
            start(monitor, 1);
            fail("start without location permission");
        } catch (SecurityException expected) {
        }
    }
}
