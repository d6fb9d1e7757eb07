package com.samsung.android.providers.sacalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.calendar", shadows = {Host.ScheduledJobs.class, Host.ExplicitBroadcasts.class})
public class SACalendarProviderImplTest {
    private Application mApp;
    private Wearable.Link mLink;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
        Host.installPackage(mApp, "com.android.providers.calendar", 35);
        Wearable watch = new Wearable(mApp, "Galaxy Fit (A1B2)", "00:11:22:AA:BB:CC");
        watch.attach();
        mLink = watch.link(SACalendarProviderImpl.class);
    }

    private void event(long id, String title, long begin, long end) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events._ID, id);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, begin);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
        mApp.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
    }

    private void startAgent() throws Exception {
        Host.requestAgent(mApp, SACalendarProviderImpl.class);
    }

    private List<byte[]> receive() throws InterruptedException {
        List<byte[]> messages = new ArrayList<>();
        // the calendar's sync job runs 1 s after a change, and the agent answers from its own thread
        for (int waited = 0; waited < 2000; waited += 50) {
            Host.idle(50);
            for (byte[] m; (m = mLink.receiveMessage(0)) != null; ) {
                messages.add(m);
            }
        }
        return messages;
    }

    private static boolean holdsTitle(byte[] message, String title) {
        return new String(message, StandardCharsets.ISO_8859_1).contains("\u0004" + (char) title.length() + title);
    }

    @Test
    public void todaysEventsGoToTheWatchAndFollowTheCalendar() throws Exception {
        startAgent();
        assertArrayEquals("an empty calendar: no data", new byte[] {0x43}, receive().get(0));

        long now = System.currentTimeMillis();
        event(8L, "Lunch with Ana", now + 3_600_000L, now + 7_200_000L);
        event(7L, "Design review", now + 1_800_000L, now + 5_400_000L);
        List<byte[]> next = receive();
        byte[] latest = next.get(next.size() - 1);
        assertEquals((byte) 0xC0, latest[0]);
        assertEquals("events today", 2, latest[3]);
        assertTrue("the next event", holdsTitle(latest, "Design review"));

        mLink.sendMessage(new byte[] {0x01});
        byte[] detail = receive().get(0);
        assertEquals((byte) 0xC1, detail[0]);
        assertTrue(holdsTitle(detail, "Design review") && holdsTitle(detail, "Lunch with Ana"));
    }

    @Test
    public void aDetailRequestForTwelveEventsAnnouncesTheTenItHolds() throws Exception {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 12; i++) {
            event(20L + i, "Call " + i, now + 60_000L * (i + 1), now + 60_000L * (i + 2));
        }
        startAgent();
        receive();

        mLink.sendMessage(new byte[] {0x01});
        byte[] detail = receive().get(0);
        assertEquals("events today", 12, detail[3]);
        assertEquals("events in the packet", 10, detail[10]);
        assertTrue(holdsTitle(detail, "Call 9") && !holdsTitle(detail, "Call 10"));
    }

    @Test
    public void theWatchDismissesAlertsAndAlertsWaitForTheWatchsCalendarNotifications() throws Exception {
        long now = System.currentTimeMillis();
        event(7L, "Design review", now + 600_000L, now + 4_200_000L);
        ContentValues alert = new ContentValues();
        alert.put(CalendarContract.CalendarAlerts.EVENT_ID, 7L);
        alert.put(CalendarContract.CalendarAlerts.ALARM_TIME, now);
        alert.put(CalendarContract.CalendarAlerts.STATE, CalendarContract.CalendarAlerts.STATE_FIRED);
        mApp.getContentResolver().insert(CalendarContract.CalendarAlerts.CONTENT_URI, alert);
        Host.bindHostManager(mApp);
        startAgent();
        receive();

        ByteBuffer dismiss = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).put(0, (byte) 0x05).putLong(4, now);
        mLink.sendMessage(dismiss.array());
        assertEquals("the watch hears the dismiss once", 1,
                receive().stream().filter(m -> Arrays.equals(m, new byte[] {0x05, 0x0d, 0x01})).count());
        assertTrue("the calendar dismissed the alert and has its alerts updated", shadowOf(mApp).getBroadcastIntents()
                .stream().anyMatch(intent -> "com.android.calendar.NEED_UPDATE_ACTION".equals(intent.getAction())));

        Intent alertInfo = new Intent("com.android.calendar.SEND_ALERTINFO_ACTION");
        alertInfo.putExtra("eventid", 7L);
        new SACalendarEventsBroadcastReceiver().onReceive(mApp, alertInfo);
        assertEquals("no calendar notifications for the watch yet", 0, receive().size());
        mLink.sendMessage(new byte[] {0x07});
        assertEquals("an unknown request", 0, receive().size());

        shadowOf(mApp).denyPermissions(Manifest.permission.READ_CALENDAR);
        mLink.sendMessage(new byte[] {0x01});
        assertEquals("a request without calendar access is not answered", 0, receive().size());
    }
}
