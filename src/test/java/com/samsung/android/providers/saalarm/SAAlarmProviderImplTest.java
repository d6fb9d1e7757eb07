/*
 * Checks the alarm agent between the phone's clock and a watch. An alarm that rings is reported to
 * the watch, snooze and dismiss packets from the watch become stop broadcasts to the clock, and
 * clock broadcasts reach the agent through its receiver. setUp installs the clock package and
 * links an attached watch before each test. clock feeds the receiver directly, receive collects
 * what the watch got, and broadcasts collects what the plug-in sent out. Time moves only when the
 * test advances the main looper, which is how the snooze's return is seen.
 */
package com.samsung.android.providers.saalarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.alarm", shadows = Host.ExplicitBroadcasts.class)
public class SAAlarmProviderImplTest {
    private static final String STARTED = "com.samsung.sec.android.clockpackage.alarm.ALARM_STARTED_IN_ALERT";
    private static final String STOPPED = "com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT";
    private static final String STOP = "com.samsung.sec.android.clockpackage.alarm.ALARM_STOP";
    /**
     * The packet the watch gets each time this alarm stops on the phone, after a snooze as well as
     * after a dismiss.
     */
    private static final byte[] ALARM_3_STOPPED = {0x01, 0x0D, 0x00, 0x00, 0x01, 0x03, 0x00, 0x00, 0x00};

    private Application mApp;
    private Wearable.Link mLink;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
        Host.installPackage(mApp, "com.sec.android.app.clockpackage", 1);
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
        // Calls the receiver directly instead of sending the intent, then idles so the agent has
        // handled it before the caller checks the link.
        new SAAlarmActionReceiver().onReceive(mApp, intent);
        Host.idle(500);
    }

    private List<byte[]> receive() throws InterruptedException {
        List<byte[]> messages = new ArrayList<>();
        // Ten 50 ms steps, half a second in all, draining the link at each step.
        for (int waited = 0; waited < 500; waited += 50) {
            Host.idle(50);
            for (byte[] m; (m = mLink.receiveMessage(0)) != null; ) {
                messages.add(m);
            }
        }
        return messages;
    }

    /**
     * The broadcasts of an action, without those the host manager passes on to the plug-in's
     * receiver.
     */
    private List<Intent> broadcasts(String action) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : new ArrayList<>(shadowOf(mApp).getBroadcastIntents())) {
            // Explicit intents have a component and are left out, and contains skips an intent
            // object already listed.
            if (action.equals(intent.getAction()) && intent.getComponent() == null && !sent.contains(intent)) {
                sent.add(intent);
            }
        }
        return sent;
    }

    @Test
    public void anAlarmRingingOnThePhoneIsSnoozedAndThenDismissedFromTheWatch() throws Exception {
        ContentValues alarm = new ContentValues();
        alarm.put("_id", 3);
        alarm.put("active", 1);
        alarm.put("name", "Wake up");
        alarm.put("alerttime", System.currentTimeMillis());
        // A one-minute snooze, so advancing the looper one minute after snoozing brings the alarm
        // back.
        alarm.put("snoozeduration", 1);
        mApp.getContentResolver().insert(Uri.parse("content://com.samsung.sec.android.clockpackage/alarm"), alarm);
        // Drains the ringing report so the next receive sees only the answer to the snooze.
        receive();

        mLink.sendMessage(new byte[] {0x01, 0x0D, 0x01, 0x00});
        assertArrayEquals("snoozed: the alarm stopped on the phone", ALARM_3_STOPPED, receive().get(0));
        // Runs the delayed snooze so the alarm rings a second time before the dismiss.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        mLink.sendMessage(new byte[] {0x01, 0x0D, 0x00, 0x00});
        assertArrayEquals("dismissed: the alarm stopped on the phone", ALARM_3_STOPPED, receive().get(0));
        // Two more minutes with nothing left to ring, so the start count below shows no further
        // ring after the dismiss.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("rung, rung again after the snooze, then off", 2, broadcasts(STARTED).size());

        List<Intent> stops = broadcasts(STOP);
        assertEquals(2, stops.size());
        assertEquals("com.sec.android.app.clockpackage", stops.get(0).getPackage());
        // Each default is the opposite of the expected value, so an absent extra fails the check.
        assertFalse("snooze", stops.get(0).getBooleanExtra("bDismiss", true));
        assertTrue("dismiss", stops.get(1).getBooleanExtra("bDismiss", false));
    }

    @Test
    public void onlyAStopAfterAStartAndOnlyAKnownActionAreHandedOn() throws Exception {
        // Alarm 4 never started, so its stop must not reach the watch.
        clock(STOPPED, 4);
        assertEquals("a stop without a start", 0, receive().size());
        // The third byte is 0x02, which is neither the 0x01 nor the 0x00 the other test sends for
        // snooze and dismiss.
        mLink.sendMessage(new byte[] {0x01, 0x0D, 0x02, 0x00});
        receive();
        assertEquals("an action that is neither snooze nor dismiss", 0, broadcasts(STOP).size());
    }
}
