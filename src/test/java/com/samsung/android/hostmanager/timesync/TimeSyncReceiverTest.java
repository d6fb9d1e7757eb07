/*
 * Checks that the phone's time reaches the connected band: the daily alarm, and a move into
 * roaming, each make the app send time packets over the settings link, and decode unpacks them.
 * setUp pins the default zone to America/Bogota and tearDown restores it, so the expected local
 * offset is fixed. The test finds the daily alarm among AlarmManager's schedules, fires it and
 * reads one packet. It then sets the SIM country and roaming, and reads a local packet followed by
 * a home packet.
 */
package com.samsung.android.hostmanager.timesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.samsung.android.hostmanager.ConnectedBand;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.TimeZone;

/**
 * Time sync: the daily alarm, and roaming, send the phone's time to the band. Runs in a sandbox of
 * its own (a fresh process): the app keeps the connection in static singletons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.timesync")
public class TimeSyncReceiverTest {
    /**
     * The JVM's default zone from before the test, put back in tearDown because
     * TimeZone.setDefault changes it for everything running in the JVM.
     */
    private TimeZone mDefaultZone;

    @Before
    public void setUp() {
        mDefaultZone = TimeZone.getDefault();
        // Bogota is five hours behind UTC with no daylight saving, so every local packet carries
        // sign 1 and 18000 offset seconds.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Bogota"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(mDefaultZone);
    }

    /**
     * epoch seconds, sign, offset seconds, home zone flag of a time packet.
     */
    private static long[] decode(byte[] packet) {
        // Little-endian layout: a 0 byte, then 3 and an 8-byte epoch, then 4 with a sign byte and
        // a 2-byte offset, then 5 with a byte left unchecked, then 6 with the home flag, 18 bytes
        // in all. Each fixed byte is asserted, so a shifted field fails at once.
        ByteBuffer buffer = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(0, buffer.get());
        assertEquals(3, buffer.get());
        long epoch = buffer.getLong();
        assertEquals(4, buffer.get());
        long sign = buffer.get();
        long offset = buffer.getShort();
        assertEquals(5, buffer.get());
        buffer.get();
        assertEquals(6, buffer.get());
        long home = buffer.get();
        return new long[] {epoch, sign, offset, home};
    }

    @Test
    public void theDailyAlarmAndRoamingSendTheTimeOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectedBand band = new ConnectedBand(app).connect(true);
        Wearable.Link settings = band.watch.link(ConnectedBand.FULL_SETTINGS);
        ConnectedBand.drain(settings);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm daily = null;
        // Keeps the last alarm whose PendingIntent carries the time-sync action; an alarm without
        // a PendingIntent is skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (intent != null && "com.samsung.android.modenplugin.ACTION_TIME_SYNC_WITH_MODEN".equals(intent.getAction())) {
                daily = alarm;
            }
        }
        assertNotNull(daily);
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
        shadowOf(alarms).fireAlarm(daily);
        long[] local = decode(ConnectedBand.next(settings, 0, 3000));
        // The sent time must be within 5 seconds of now, and home flag 0 marks this packet as
        // local time.
        assertTrue(Math.abs(local[0] - System.currentTimeMillis() / 1000) <= 5);
        assertEquals(1, local[1]);
        assertEquals(5 * 3600, local[2]);
        assertEquals(0, local[3]);
        // One packet per alarm: nothing more arrives within 500 ms.
        assertNull(ConnectedBand.next(settings, 0, 500));

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With SIM country "in" the home zone is India's, UTC+5:30. That gives sign 0 and 5*3600 +
        // 30*60 = 19800 seconds with flag 1, sent after a local packet equal to the alarm's.
        shadowOf(telephony).setSimCountryIso("in");
        shadowOf(telephony).setIsNetworkRoaming(true);
        ServiceState roaming = new ServiceState();
        roaming.setRoaming(true);
        shadowOf(telephony).setServiceState(roaming);
        local = decode(ConnectedBand.next(settings, 0, 3000));
        long[] home = decode(ConnectedBand.next(settings, 0, 3000));
        assertEquals(1, local[1]);
        assertEquals(5 * 3600, local[2]);
        assertEquals(0, local[3]);
        assertEquals(0, home[1]);
        assertEquals(5 * 3600 + 30 * 60, home[2]);
        assertEquals(1, home[3]);

        // Setting the same roaming state again sends nothing within a second, so the repeated
        // state does not bring another pair of packets.
        shadowOf(telephony).setServiceState(roaming);
        assertNull(ConnectedBand.next(settings, 0, 1000));
    }
}
