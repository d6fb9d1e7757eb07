package com.samsung.android.providers.saalarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.alarm")
public class SAAlarmProviderImplTest {
    private static final String STARTED = "com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT";
    private static final String STOPPED = "com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT";
    private static final String STOP = "com.samsung.sec.android.clockpackage.alarm.ALARM_STOP";

    /**
     * The clock app's alarms, in the columns the plug-in reads by position.
     */
    public static class ClockAlarms extends PhoneAppProvider {
        static final List<Object[]> ALARMS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = new String[21];
            for (int i = 0; i < columns.length; i++) {
                columns[i] = "column" + i;
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] alarm : ALARMS) {
                Object[] row = new Object[21];
                java.util.Arrays.fill(row, 0);
                row[0] = alarm[0];
                row[1] = 1;
                row[3] = alarm[2];
                row[4] = 700;
                row[7] = 1;
                row[9] = 5;
                row[20] = alarm[1];
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    private Application mApp;
    private Wearable.Link mLink;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
        ClockAlarms.ALARMS.clear();
        Robolectric.setupContentProvider(ClockAlarms.class, "com.samsung.sec.android.clockpackage");
        Wearable watch = new Wearable(mApp, "Galaxy Fit (A1B2)", "00:11:22:AA:BB:CC");
        watch.attach();
        mLink = watch.link(SAAlarmProviderImpl.class);
    }

    /**
     * The clock's broadcast, as Android hands it to the plug-in's receiver.
     */
    private void clock(String action, int alarmId) {
        Intent intent = new Intent(action);
        intent.putExtra("alertAlarmID", alarmId);
        new SAAlarmActionReceiver().onReceive(mApp, intent);
        Host.idle(500);
    }

    private List<byte[]> receive() throws InterruptedException {
        List<byte[]> messages = new ArrayList<>();
        for (int waited = 0; waited < 500; waited += 50) {
            Host.idle(50);
            for (byte[] m; (m = mLink.receiveMessage(0)) != null; ) {
                messages.add(m);
            }
        }
        return messages;
    }

    private List<Intent> stopsToClock() {
        List<Intent> stops = new ArrayList<>();
        for (Intent intent : new ArrayList<>(shadowOf(mApp).getBroadcastIntents())) {
            if (STOP.equals(intent.getAction()) && !stops.contains(intent)) {
                stops.add(intent);
            }
        }
        return stops;
    }

    @Test
    public void anAlarmRingingOnThePhoneIsStoppedOnTheWatchAndSnoozedOrDismissedFromIt() throws Exception {
        ClockAlarms.ALARMS.add(new Object[] {3, "Wake up", System.currentTimeMillis()});
        clock(STARTED, 3);
        receive();
        clock(STOPPED, 3);
        assertArrayEquals("the alarm stopped on the phone: dismiss alarm 3 on the watch",
                new byte[] {0x01, 0x0D, 0x00, 0x00, 0x01, 0x03, 0x00, 0x00, 0x00}, receive().get(0));

        mLink.sendMessage(new byte[] {0x01, 0x0D, 0x01, 0x00});
        mLink.sendMessage(new byte[] {0x01, 0x0D, 0x00, 0x00});
        receive();
        List<Intent> stops = stopsToClock();
        assertEquals(2, stops.size());
        assertEquals("com.sec.android.app.clockpackage", stops.get(0).getPackage());
        assertFalse("snooze", stops.get(0).getBooleanExtra("bDismiss", true));
        assertTrue("dismiss", stops.get(1).getBooleanExtra("bDismiss", false));
    }

    @Test
    public void onlyAStopAfterAStartAndOnlyAKnownActionAreHandedOn() throws Exception {
        clock(STOPPED, 4);
        assertEquals("a stop without a start", 0, receive().size());
        mLink.sendMessage(new byte[] {0x01, 0x0D, 0x02, 0x00});
        receive();
        assertEquals("an action that is neither snooze nor dismiss", 0, stopsToClock().size());
    }
}
