package com.samsung.android.providers.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.RemoteException;

import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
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
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Widgets (channel 15): the host manager asks the watch for its widgets once it is connected, the
 * phone keeps them (names and pictures from the widget data it ships) with their order, and an order
 * set on the phone goes to the watch.
 * <p>The app's singletons (connection controller, host manager) live as long as their process; the
 * instrumented package gives this class its own Robolectric sandbox, so it starts as a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.samsung.android.providers.widgets")
public class WidgetsSAPServiceTest {

    private static String setup(IUHostManager hm) {
        StringBuilder sb = new StringBuilder();
        try {
            for (MyWidgetsSetup item : hm.getMyWidgetsSetup(ConnectedWatch.ADDRESS)) {
                sb.append(item.getmClassName()).append('=').append(item.getmWidgetName()).append(' ');
            }
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
        return sb.toString().trim();
    }

    private static String order(IUHostManager hm) {
        StringBuilder sb = new StringBuilder();
        try {
            for (WidgetOrderList item : hm.getMyWidgetOrder(ConnectedWatch.ADDRESS)) {
                sb.append(item.getWidgetID()).append(':').append(item.getOrder()).append(' ');
            }
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
        return sb.toString().trim();
    }

    @Test
    public void theWatchsWidgetsAreSavedAndAPhoneOrderGoesToTheWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Wearable watch = ConnectedWatch.connect(app);
        AtomicInteger changes = Host.countWatchListChanges(app);
        try {
            Wearable.Link widgets = watch.link(WidgetsSAPService.class);
            assertArrayEquals("the host manager asks for the widgets", new byte[] {0x00}, widgets.receiveMessage(5000));

            // The clock (1) first, Weather (5), Heart rate (25), Steps (2) without a place, 40 unknown.
            widgets.sendMessage(new byte[] {0x00, 0x01, 0x05, 0x03, 0x01, 0x02, 0x01, 0x03, 0x05, 0x02, 0x02,
                    0x03, 0x19, 0x02, 0x03, 0x03, 0x02, 0x02, 0x00, 0x03, 0x28, 0x02, 0x04});
            IUHostManager hm = IUHostManager.getInstance();
            assertTrue("the screens are told of the watch's widgets", Host.await(() -> changes.get() == 1, 5000));
            assertEquals("5=Weather 25=Heart rate 2=Steps", setup(hm));
            assertEquals("the watch's places, counted after the clock", "5:1 25:2", order(hm));

            ArrayList<WidgetOrderList> phoneOrder = new ArrayList<>();
            phoneOrder.add(new WidgetOrderList("25", "Heart rate", 0, 1));
            phoneOrder.add(new WidgetOrderList("2", "Steps", 1, 1));
            hm.setWidgetsOrderSetup(ConnectedWatch.ADDRESS, phoneOrder);
            assertArrayEquals("the clock, then each widget at its place after the clock",
                    new byte[] {0x01, 0x01, 0x03, 0x03, 0x01, 0x02, 0x01, 0x03, 0x02, 0x02, 0x03, 0x03, 0x19, 0x02, 0x02},
                    widgets.receiveMessage(5000));
        } finally {
            watch.detach();
        }
    }
}
