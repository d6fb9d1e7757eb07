package com.samsung.android.providers.quicksettings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.providers.ConnectedWatch;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Quick settings (channel 19): the watch answers the agent's info request with its quick settings
 * and their order, the phone keeps them, and an order set on the phone or on the watch is saved and
 * goes to the other side.
 * <p>The app's singletons (connection controller, host manager) live as long as their process; the
 * instrumented package gives this class its own Robolectric sandbox, so it starts as a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.samsung.android.providers.quicksettings")
public class QSSAPServiceTest {

    private static String ids(List<QuickSettingsSetup> setup) {
        StringBuilder sb = new StringBuilder();
        for (QuickSettingsSetup item : setup) {
            sb.append(item.getmAppID()).append('=').append(item.getmAppName()).append(' ');
        }
        return sb.toString().trim();
    }

    private static String order(IUHostManager hm) {
        StringBuilder sb = new StringBuilder();
        List<QuickSettingsOrderList> order;
        try {
            order = hm.getQuickSettingsListOrder(ConnectedWatch.ADDRESS);
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
        for (QuickSettingsOrderList item : order) {
            sb.append(item.getappID()).append(':').append(item.getOrder()).append(' ');
        }
        return sb.toString().trim();
    }

    private static void assertOrder(String expected, AtomicInteger changes, int change, IUHostManager hm) {
        assertTrue("the screens are told of the watch's change", Host.await(() -> changes.get() == change, 5000));
        assertEquals(expected, order(hm));
    }

    @Test
    public void theWatchsQuickSettingsAreSavedAndTheirOrderGoesBothWays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Wearable watch = ConnectedWatch.connect(app);
        AtomicInteger changes = Host.countWatchListChanges(app);
        try {
            Wearable.Link qs = watch.link(QSSAPService.class);
            assertArrayEquals("the agent asks for the quick settings", new byte[] {0x00}, qs.receiveMessage(5000));

            // Do not disturb first, Brightness second, Find my phone without a place, 9 unknown.
            qs.sendMessage(new byte[] {0x00, 0x01, 0x04, 0x03, 0x01, 0x02, 0x00, 0x03, 0x03, 0x02, 0x01,
                    0x03, 0x04, 0x02, (byte) 0xFF, 0x03, 0x09, 0x02, 0x02});
            IUHostManager hm = IUHostManager.getInstance();
            assertOrder("1:0 3:1", changes, 1, hm);
            assertEquals("1=Do not disturb 3=Brightness 4=Find my phone", ids(hm.getQuickSettingsSetup(ConnectedWatch.ADDRESS)));

            // Reordered on the watch: the new order is kept.
            qs.sendMessage(new byte[] {0x01, 0x01, 0x02, 0x03, 0x03, 0x02, 0x00, 0x03, 0x01, 0x02, 0x01});
            assertOrder("3:0 1:1", changes, 2, hm);

            // A packet with a wrong tag changes nothing (the next one is taken).
            qs.sendMessage(new byte[] {0x01, 0x05, 0x02});
            qs.sendMessage(new byte[] {0x01, 0x01, 0x01, 0x03, 0x01, 0x02, 0x00});
            assertOrder("1:0", changes, 3, hm);

            // Reordered on the phone: saved and sent to the watch.
            ArrayList<QuickSettingsOrderList> phoneOrder = new ArrayList<>();
            phoneOrder.add(new QuickSettingsOrderList("4", "Find my phone", 0, 1));
            phoneOrder.add(new QuickSettingsOrderList("1", "Do not disturb", 1, 1));
            hm.setQuickSettingsOrderSetup(ConnectedWatch.ADDRESS, phoneOrder);
            assertArrayEquals(new byte[] {0x01, 0x01, 0x02, 0x03, 0x01, 0x02, 0x01, 0x03, 0x04, 0x02, 0x00},
                    qs.receiveMessage(5000));
            assertEquals("4:0 1:1", order(hm));
        } finally {
            watch.detach();
        }
    }
}
