/*
 * BandAlarmTest drives the alarm feature end to end. It binds the host manager and gets its UI
 * binder through onBind, then attaches a watch linked to the alarm SAP service. The test answers
 * the app's initial alarm request, then adds, edits, has refused and deletes alarms from the
 * phone. Each time it plays the watch's acknowledgements and checks the stored alarm list and the
 * broadcasts the screens receive. It ends by releasing the agent and waiting for its threads to
 * stop. mApp is set at the start of the test and read by lastBroadcast.
 */
package com.samsung.android.hostmanager.bandalarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.hostmanager.HMApplication;
import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.aidl.IUHostManagerInterface;
import com.samsung.android.hostmanager.bandalarm.packet.PacketParser;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;
import com.samsung.android.hostmanager.bandalarm.util.BandAlarmUIUpdater;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.ReadyWatch;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// a sandbox of its own: the app's singletons start fresh
@Config(instrumentedPackages = "com.samsung.android.hostmanager.bandalarm")
@RunWith(RobolectricTestRunner.class)
public class BandAlarmTest {
    private Application mApp;

    /**
     * Each alarm is written as its id plus "+" if active or "-" if not, joined by spaces, such as
     * "3+ 1+ 2-". The order comes from getAllBandAlarms, so the asserts check order too.
     */
    private static String ids(List<BandAlarm> alarms) {
        StringBuilder ids = new StringBuilder();
        for (BandAlarm alarm : alarms) {
            ids.append(alarm.getAlarmId()).append(alarm.isAlarmActive() ? "+" : "-").append(' ');
        }
        return ids.toString().trim();
    }

    /**
     * The method iterates a copy of the broadcasts recorded by the shadow application and returns
     * the last with that action, or null. A null makes the caller's getter throw.
     */
    private Intent lastBroadcast(String action) {
        Intent last = null;
        for (Intent intent : new ArrayList<>(shadowOf(mApp).getBroadcastIntents())) {
            if (action.equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    /**
     * The alarm is built active with no id set. The repeat value is passed as given.
     */
    private static BandAlarm alarm(int hour, int minute, int repeat) {
        BandAlarm alarm = new BandAlarm();
        alarm.setAlarmTimeHr(hour);
        alarm.setAlarmTimeMin(minute);
        alarm.setRepeatValWithDays(repeat);
        alarm.setAlarmActive(true);
        return alarm;
    }

    @Test
    public void alarmsSyncAndChangeWithTheWatchOnItsAcknowledgement() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
        HostManager service = Host.bindHostManager(mApp);
        // An intent with this action and the app's package gets the UI binder from the service,
        // and Stub.asInterface wraps it.
        IUHostManagerInterface screens = IUHostManagerInterface.Stub.asInterface(service.onBind(
                new Intent("com.samsung.android.hostmanager.service.IUHostManager").setPackage(mApp.getPackageName())));
        Wearable watch = ReadyWatch.attach(mApp, "00:11:22:AA:BB:CC", "Galaxy Fit (A1B2)", "SM-R370");
        Wearable.Link alarms = watch.link(BandAlarmSAPService.class);

        // on connecting the app asks for the watch's alarms: 1 at 07:30 Mon-Fri on, 2 at 09:00 once off
        assertArrayEquals(new byte[] {0x06}, ReadyWatch.receive(alarms, 5000));
        alarms.sendMessage(new byte[] {0x46, 0x09, 2, 0, 1, 1, 7, 2, 30, 3, 0x3E, 4, 1, 0, 2, 1, 9, 2, 0, 3, 0, 4, 0});
        // Idling gives the app time to handle the watch's reply before the list is read.
        Host.idle(1000);
        assertEquals("1+ 2-", ids(screens.getAllBandAlarms()));

        // added on the phone: the watch gets the new alarm (id 3) and acknowledges it
        screens.addAlarmRequestFromUI(alarm(6, 45, 0x41));
        byte[] add = ReadyWatch.receive(alarms, 5000);
        // Only the first 11 bytes are compared, so the request may carry more.
        assertArrayEquals(new byte[] {0x00, 0, 3, 1, 6, 2, 45, 3, 0x41, 4, 1}, Arrays.copyOf(add, 11));
        alarms.sendMessage(new byte[] {0x40, 0, 3, 5, 1});
        Host.idle(1500);
        assertEquals("3+ 1+ 2-", ids(screens.getAllBandAlarms()));
        assertTrue(lastBroadcast(BandAlarmUIUpdater.ACTION_ADD_ALARM_NOTIFICATION).getBooleanExtra("success", false));

        // alarm 3 changed to 07:30 Mon-Fri, as alarm 1: the watch updates 1, then deletes 3
        BandAlarm edited = screens.getBandAlarmByAlarmId(3);
        edited.setAlarmTimeHr(7);
        edited.setAlarmTimeMin(30);
        edited.setRepeatValWithDays(0x3E);
        screens.updateAlarmRequestFromUI(edited);
        // Byte 2 carries the alarm id, as in the add request above where it was 3.
        assertEquals(1, ReadyWatch.receive(alarms, 5000)[2]);
        alarms.sendMessage(new byte[] {0x40, 0, 1, 5, 1});
        // The delete request comes only after the update was acknowledged.
        assertArrayEquals(new byte[] {0x02, 0x08, 1, 3}, ReadyWatch.receive(alarms, 5000));
        alarms.sendMessage(new byte[] {0x42, 5, 1});
        Host.idle(1500);
        assertEquals("1+ 2-", ids(screens.getAllBandAlarms()));

        // the watch refuses a new alarm: nothing stored, the screens hear of the failure
        screens.addAlarmRequestFromUI(alarm(22, 0, 0x7F));
        // The new alarm is again given id 3.
        assertEquals(3, ReadyWatch.receive(alarms, 5000)[2]);
        alarms.sendMessage(new byte[] {0x40, 0, 3, 5, 0});
        Host.idle(1500);
        assertEquals("1+ 2-", ids(screens.getAllBandAlarms()));
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(lastBroadcast(BandAlarmUIUpdater.ACTION_ADD_ALARM_NOTIFICATION).getBooleanExtra("success", true));

        // deleted on the phone, then the watch dismisses alarm 1; a dismiss without an id is dropped
        screens.deleteAlarmRequestFromUI(new int[] {2});
        assertArrayEquals(new byte[] {0x02, 0x08, 1, 2}, ReadyWatch.receive(alarms, 5000));
        alarms.sendMessage(new byte[] {0x42, 5, 1});
        alarms.sendMessage(new byte[] {0x04, 0, 1});
        alarms.sendMessage(new byte[] {0x04});
        Host.idle(1500);
        assertEquals("1-", ids(screens.getAllBandAlarms()));
        // The default is 0, so a missing extra fails.
        assertEquals(1, lastBroadcast(BandAlarmUIUpdater.ACTION_DISMISS_ALARM_NOTIFICATION).getIntExtra("alarm_id", 0));

        // the agent released: its packet parser and message threads end
        assertEquals(2, agentThreads());
        ((WearableConnectionManager) HMApplication.getWearableConnectionMgr()).mBandAlarmSAPService.releaseAgent();
        // The test waits up to 3000 ms for both threads to end.
        assertTrue(Host.await(() -> agentThreads() == 0, 3000));
    }

    /**
     * Only live threads are counted: PacketParser instances and threads whose class is nested in
     * BandAlarmSAPService.
     */
    private static long agentThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof PacketParser || t.getClass().getEnclosingClass() == BandAlarmSAPService.class).count();
    }
}
