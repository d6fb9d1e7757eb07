/*
 * Exercises the reminder agent between a watch link and the reminder app. Packets from the watch
 * become JSON broadcasts to the app and replies on the link, and reminders inserted into the app's
 * provider are pushed to the watch. Each test attaches a watch and requests the agent, then sends
 * packets built by request and collects results with receive and toReminderApp. The second test
 * also depends on the host manager's per-app notification switch, so it connects through Watch
 * instead of a bare Wearable.
 */
package com.samsung.android.providers.reminder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.hostmanager.aidl.GlobalConstants;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.Watch;
import com.samsung.android.sdk.accessory.Wearable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.reminder", shadows = {Host.ScheduledJobs.class, Host.ExplicitBroadcasts.class})
public class ReminderProviderImplTest {
    private static final String REMINDER_APP = "com.samsung.android.app.reminder";
    private static final String ADDRESS = "00:11:22:AA:BB:CC";

    private Application mApp;
    private Wearable.Link mLink;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
    }

    // The link is made before the agent is requested, and the idle gives the agent time to start
    // before any packet is sent.
    private void startAgent() throws Exception {
        Wearable watch = new Wearable(mApp, "Galaxy Fit (A1B2)", ADDRESS);
        watch.attach();
        mLink = watch.link(ReminderProviderImpl.class);
        Host.requestAgent(mApp, ReminderProviderImpl.class);
        Host.idle(500);
    }

    // Six bytes: the command, 0x01, then the id low byte first; 1201 (0x04B1) gives {command,
    // 0x01, 0xB1, 0x04, 0x00, 0x00}.
    private static byte[] request(int command, int id) {
        return new byte[] {(byte) command, 0x01, (byte) id, (byte) (id >> 8), (byte) (id >> 16), (byte) (id >> 24)};
    }

    // Always runs the full second in twenty 50 ms steps and drains the link at each step, so late
    // packets are caught and an empty list means nothing arrived in that time.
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

    // Walks a snapshot of the broadcasts recorded so far, keeps those with the app's data action
    // and parses each one's received_data extra as JSON, in the order they were sent.
    private List<JSONObject> toReminderApp() throws Exception {
        List<JSONObject> sent = new ArrayList<>();
        for (Intent intent : new ArrayList<>(shadowOf(mApp).getBroadcastIntents())) {
            if ("com.samsung.android.app.reminder.GEAR_DATA_RECEIVED".equals(intent.getAction())) {
                sent.add(new JSONObject(intent.getStringExtra("received_data")));
            }
        }
        return sent;
    }

    @Test
    public void aReminderOpenedOrDismissedOnTheWatchGoesToTheReminderApp() throws Exception {
        Host.installPackage(mApp, REMINDER_APP, 150000000);
        startAgent();
        mLink.sendMessage(request(4, 1201));
        assertArrayEquals("opened on the phone: the watch deletes it",
                request(1, 1201), receive().get(0));
        mLink.sendMessage(request(2, 1202));
        // Only drained; this request is checked through the broadcast it causes, not through a
        // reply.
        receive();

        List<JSONObject> sent = toReminderApp();
        assertEquals(2, sent.size());
        assertEquals("reminder-detailaction-ind", sent.get(0).getString("msgId"));
        assertEquals(1201, sent.get(0).getInt("detail_intent_id"));
        assertEquals("reminder-gear-notiaction-ind", sent.get(1).getString("msgId"));
        assertEquals("dismiss", sent.get(1).getString("action"));
        assertEquals(1202, sent.get(1).getInt("notification_id"));
    }

    @Test
    public void theReminderAppAnswersTheWatchOnlyOnceTheUserTurnsItOn() throws Exception {
        Host.bindHostManager(mApp);
        Watch watch = new Watch(mApp, ADDRESS, GlobalConstants.MODEL_NUMBER_NEAT);
        Host.installPackage(mApp, REMINDER_APP, 150000000);
        // Lets the host manager settle after binding and the install before the watch connects.
        Host.idle(2500);
        watch.connect();
        mLink = watch.wearable.link(ReminderProviderImpl.class);
        Host.requestAgent(mApp, ReminderProviderImpl.class);
        Host.idle(500);
        mLink.sendMessage(request(2, 1202));
        assertEquals("listed but off: no answer", 0, receive().size());

        Host.turnOnNotifications(mApp, ADDRESS, REMINDER_APP);
        mLink.sendMessage(request(2, 1203));
        // With the app turned on, the same kind of request now gets this eight-byte reply.
        assertArrayEquals(new byte[] {0x42, 0x01, 0, 0, 0, 0, 0x0b, 0x01}, receive().get(0));

        for (int id = 1204; id <= 1205; id++) {
            ContentValues reminder = new ContentValues();
            reminder.put("_id", id);
            reminder.put("title", "Reminder " + id);
            reminder.put("body", "Now");
            // Each reminder is due when it is inserted, and both are inserted before receive, so
            // both must arrive within its one second.
            reminder.put("time", System.currentTimeMillis());
            mApp.getContentResolver().insert(Uri.parse("content://com.samsung.android.app.reminder/reminders"), reminder);
        }
        assertEquals("two reminders due at once both reach the watch", 2, receive().size());
        watch.leave();
    }

    @Test
    public void anOldReminderAppOrAnUnreadablePacketGetsNothing() throws Exception {
        // A lower version code than the other tests install; with it, neither packet below gets a
        // reply or a broadcast.
        Host.installPackage(mApp, REMINDER_APP, 140504001);
        startAgent();
        mLink.sendMessage(request(2, 1203));
        // Three bytes, shorter than the six that request builds, so it holds no full id.
        mLink.sendMessage(new byte[] {0x04, 0x01, 0x05});
        assertEquals("nothing back to the watch", 0, receive().size());
        assertEquals("nothing to the reminder app", 0, toReminderApp().size());
    }
}
