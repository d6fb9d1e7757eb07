package com.samsung.android.providers.sacalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.providers.PhoneAppProvider;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.calendar")
public class SACalendarProviderImplTest {
    /**
     * The phone's calendar storage: events answered as instances within the asked range, and by id.
     */
    public static class DeviceCalendar extends PhoneAppProvider {
        static final List<Object[]> EVENTS = new ArrayList<>();
        static final List<String> DISMISSED = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            List<String> segments = uri.getPathSegments();
            for (Object[] event : EVENTS) {
                long id = (Long) event[0];
                long begin = (Long) event[2];
                long end = (Long) event[3];
                if (segments.get(0).equals("instances")) {
                    if (end < Long.parseLong(segments.get(2)) || begin >= Long.parseLong(segments.get(3))) {
                        continue;
                    }
                } else if (selectionArgs != null && !selectionArgs[0].equals(String.valueOf(id))) {
                    continue;
                }
                MatrixCursor.RowBuilder row = cursor.newRow();
                int day = (int) (begin / 86_400_000L) + 2_440_588;
                for (String column : projection) {
                    switch (column) {
                        case CalendarContract.Events._ID: row.add(id); break;
                        case CalendarContract.Instances.TITLE: row.add(event[1]); break;
                        case CalendarContract.Instances.BEGIN:
                        case CalendarContract.Events.DTSTART: row.add(begin); break;
                        case CalendarContract.Instances.END:
                        case CalendarContract.Events.DTEND: row.add(end); break;
                        case CalendarContract.Instances.START_DAY:
                        case CalendarContract.Instances.END_DAY: row.add(day); break;
                        case CalendarContract.Instances.EVENT_TIMEZONE: row.add("UTC"); break;
                        default: row.add(0);
                    }
                }
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            if (uri.getPathSegments().get(0).equals("calendar_alerts")
                    && values.getAsInteger(CalendarContract.CalendarAlerts.STATE) == CalendarContract.CalendarAlerts.STATE_DISMISSED) {
                DISMISSED.add(selectionArgs[0]);
                return 1;
            }
            return 0;
        }
    }

    private Application mApp;
    private Wearable.Link mLink;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
        DeviceCalendar.EVENTS.clear();
        DeviceCalendar.DISMISSED.clear();
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        Wearable watch = new Wearable(mApp, "Galaxy Fit (A1B2)", "00:11:22:AA:BB:CC");
        watch.attach();
        mLink = watch.link(SACalendarProviderImpl.class);
    }

    private void startAgent() throws Exception {
        Host.requestAgent(mApp, SACalendarProviderImpl.class);
    }

    private List<byte[]> receive() throws InterruptedException {
        List<byte[]> messages = new ArrayList<>();
        for (int waited = 0; waited < 1000; waited += 50) {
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
        long now = System.currentTimeMillis();
        DeviceCalendar.EVENTS.add(new Object[] {7L, "Design review", now + 1_800_000L, now + 5_400_000L});
        DeviceCalendar.EVENTS.add(new Object[] {8L, "Lunch with Ana", now + 3_600_000L, now + 7_200_000L});
        startAgent();

        List<byte[]> next = receive();
        for (byte[] again : next) {
            assertArrayEquals("the next event, on its own, once for each peer search", next.get(0), again);
        }
        assertEquals((byte) 0xC0, next.get(0)[0]);
        assertEquals("events today", 2, next.get(0)[3]);
        assertTrue(holdsTitle(next.get(0), "Design review"));

        mLink.sendMessage(new byte[] {0x01});
        byte[] detail = receive().get(0);
        assertEquals((byte) 0xC1, detail[0]);
        assertTrue(holdsTitle(detail, "Design review") && holdsTitle(detail, "Lunch with Ana"));

        DeviceCalendar.EVENTS.clear();
        Robolectric.buildService(SACalendarSyncJob.class).create().get().onStartJob(null);
        assertArrayEquals("the calendar emptied: no data", new byte[] {0x43}, receive().get(0));
    }

    @Test
    public void theWatchDismissesAlertsAndAlertsWaitForTheWatchsCalendarNotifications() throws Exception {
        long now = System.currentTimeMillis();
        DeviceCalendar.EVENTS.add(new Object[] {7L, "Design review", now + 600_000L, now + 4_200_000L});
        startAgent();
        receive();

        ByteBuffer dismiss = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).put(0, (byte) 0x05).putLong(4, now);
        mLink.sendMessage(dismiss.array());
        receive();
        assertEquals(List.of(String.valueOf(now)), DeviceCalendar.DISMISSED);

        Intent alert = new Intent("com.android.calendar.SEND_ALERTINFO_ACTION");
        alert.putExtra("eventid", 7L);
        new SACalendarEventsBroadcastReceiver().onReceive(mApp, alert);
        assertEquals("no calendar notifications for the watch yet", 0, receive().size());
        mLink.sendMessage(new byte[] {0x07});
        assertEquals("an unknown request", 0, receive().size());

        shadowOf(mApp).denyPermissions(Manifest.permission.READ_CALENDAR);
        mLink.sendMessage(new byte[] {0x01});
        assertEquals("a request without calendar access is not answered", 0, receive().size());
    }
}
