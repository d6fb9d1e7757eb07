/*
 * Drives the home screen, and the find screen it opens, against the simulated Watch that
 * Phone.start bonds and registers, under Robolectric with native graphics. The watch replies only
 * while watch.answer runs, so each step that waits on it is followed by answering for some
 * milliseconds. Tests that need a link call watch.connect first, and tearDown takes the watch out
 * of range so no link reaches the next test. HMRootActivityTest reuses the two static tap helpers.
 */
package com.samsung.android.modenplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.utils.PrefUtils;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.Phone;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.Screen;
import com.samsung.android.modenplugin.Watch;
import com.samsung.android.modenplugin.commonui.DrawerAdapter;
import com.samsung.android.providers.findmyphone.FindMyDeviceSAPService;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectAndFindWearableTest {
    private static final String ADDRESS = "00:11:22:AA:BB:CC";
    /**
     * Shown once linked, from the watch's default battery of 80, on two lines.
     */
    private static final String CONNECTED = "Battery 80%\nConnected via Bluetooth";

    private Application app;
    private Watch watch;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        watch = Phone.start(app, ADDRESS);
    }

    @After
    public void tearDown() {
        watch.leave();
    }

    private HMRootActivity openRoot(String address) {
        return Robolectric.buildActivity(HMRootActivity.class, Phone.launchIntent(app, address)).setup().get();
    }

    private static String status(HMRootActivity root) {
        return ((TextView) root.findViewById(R.id.device_status_text)).getText().toString();
    }

    /**
     * Answers in 100 ms rounds until the host manager counts the watch connected or 5000 ms pass,
     * then answers 1000 ms more for the requests a new link brings. A link made after 300 ms costs
     * three rounds plus that tail. A timeout does not fail here; the status checks after it do.
     */
    private void untilConnected() throws Exception {
        for (int waited = 0; waited < 5000 && !watch.connected(); waited += 100) {
            watch.answer(100);
        }
        watch.answer(1000);
    }

    /**
     * Opens the drawer and taps its first option (Connect or Disconnect), whose text it returns.
     */
    static String tapConnectOption(HMRootActivity root) {
        root.findViewById(R.id.navigation_icon_layout).performClick();
        Screen.frames(root, 1000);
        ListView options = root.findViewById(R.id.options_list);
        // The text is read before the click because the tap toggles the link, which flips this
        // first option between Connect and Disconnect.
        String option = ((DrawerAdapter.DrawerItem) options.getAdapter().getItem(0)).getmDesc();
        options.performItemClick(options.getChildAt(0), 0, 0);
        return option;
    }

    /**
     * Scrolls the home tab's cards to the last and taps "Find my band" there.
     */
    static void tapFindMyBand(HMRootActivity root) {
        RecyclerView cards = root.findViewById(R.id.listView);
        // RecyclerView holds views only for laid-out positions, so the last card is scrolled into
        // view and given 100 ms of frames before its text is tapped.
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        Screen.frames(root, 100);
        Screen.tap(root.getWindow().getDecorView(), "Find my band");
    }

    @Test
    public void theWatchIsConnectedFromTheHomeTabThenDisconnectedAndReconnectedFromTheDrawer() throws Exception {
        HMRootActivity root = openRoot(ADDRESS);
        Screen.frames(root, 500);
        // Phone.start leaves the watch unlinked, so the home tab offers its connect layout.
        assertEquals("Disconnected", status(root));
        assertEquals(View.VISIBLE, root.findViewById(R.id.connect_layout).getVisibility());

        root.findViewById(R.id.connect_layout).performClick();
        assertEquals("Connecting…", status(root));
        untilConnected();
        assertEquals(CONNECTED, status(root));
        assertEquals(View.GONE, root.findViewById(R.id.connect_layout).getVisibility());

        // While linked, the first option disconnects; answering lets the phone drop the link,
        // which detaches the wearable.
        assertEquals("Disconnect", tapConnectOption(root));
        watch.answer(1000);
        assertFalse(watch.wearable.isAttached());
        assertEquals("Disconnected", status(root));

        assertEquals("Connect", tapConnectOption(root));
        // Reconnecting from the drawer shows a dialog with the gear image and an animated progress
        // bar.
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertNotNull(connecting.findViewById(R.id.imageView_gear).getBackground());
        assertNotNull(connecting.findViewById(R.id.imageView_progressbar).getAnimation());
        untilConnected();
        assertTrue(watch.connected());
        assertEquals(CONNECTED, status(root));
        Screen.shot(root, "HMRootActivity-reconnected");
    }

    @Test
    public void aWatchOutOfRangeIsConnectingUntilTheTimeoutThenOffersConnectAgain() throws Exception {
        String away = "00:11:22:AA:BB:DD";
        // Watch.pair alone bonds and registers this address, with no Wearable behind it, so it
        // never comes in range.
        Watch.pair(app, away, watch.model);
        HMRootActivity root = openRoot(away);
        Screen.frames(root, 500);

        root.findViewById(R.id.connect_layout).performClick();
        Screen.frames(root, 2000);
        assertEquals("Connecting…", status(root));

        // Ninety seconds of main-looper time outlast the connection attempt, after which the home
        // tab falls back to Disconnected and shows its connect button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals("Disconnected", status(root));
        assertEquals(View.VISIBLE, root.findViewById(R.id.button_connect).getVisibility());
    }

    @Test
    public void findMyWearableRingsTheWatchUntilStopped() throws Exception {
        watch.connect();
        HMRootActivity root = openRoot(ADDRESS);
        watch.answer(1000);
        tapFindMyBand(root);
        Intent findIntent = shadowOf(root).getNextStartedActivity();
        // Robolectric records the intent the card started but does not launch it, so the test
        // builds the find screen from that intent.
        HMSecondFragmentActivity find = Robolectric.buildActivity(HMSecondFragmentActivity.class, findIntent)
                .setup().get();
        watch.answer(1000);
        View screen = find.getWindow().getDecorView();
        assertTrue(Screen.texts(screen).contains("Battery 80%, Connected"));

        // Find-my-device is not among the services Watch answers or stores, so what the phone
        // sends there stays on this link to be read here.
        Wearable.Link findLink = watch.wearable.link(FindMyDeviceSAPService.class);
        Screen.tap(screen, "Start");
        watch.answer(1500);
        byte[] ring = findLink.receiveMessage(0);
        assertNotNull(ring);
        assertEquals(3, ring[0]);
        // A ring request has id 3 in its first byte; the third byte is compared unsigned because
        // 180 as a signed byte reads -76.
        assertEquals(180, ring[2] & 0xff);
        Screen.shot(find, "HMFindMyWearableActivity-ringing");

        Screen.tap(screen, "Stop");
        watch.answer(500);
        byte[] stop = findLink.receiveMessage(0);
        assertNotNull(stop);
        assertEquals(4, stop[0]);
        // Stop has id 4, and nothing follows it.
        assertNull(findLink.receiveMessage(0));
        assertNotNull(Screen.withText(screen, "Start"));

        Screen.tap(screen, "Start");
        watch.answer(1500);
        assertNotNull(findLink.receiveMessage(0));
        // An incoming call stops the ringing by itself: the phone sends stop with no tap.
        shadowOf(find.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        watch.answer(500);
        stop = findLink.receiveMessage(0);
        assertNotNull(stop);
        assertEquals(4, stop[0]);
    }

    @Test
    public void aBatteryReportFromAnotherAppLeavesTheLockSettingAndTheBatteryShown() throws Exception {
        watch.connect();
        HMRootActivity root = openRoot(ADDRESS);
        watch.answer(1000);
        tapFindMyBand(root);
        HMSecondFragmentActivity find = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                shadowOf(root).getNextStartedActivity()).setup().get();
        watch.answer(1000);
        // The lock setting as the connected watch left it, kept for comparison afterwards.
        String lock = PrefUtils.getPreferenceWithFilename(app, ADDRESS, "screenlock", "screenlock_key");

        // Another installed package sends the battery broadcast, reporting 50 with lockstatusgear
        // set to true; idling the main looper then delivers it.
        Host.installPackage(app, "com.example.other", 1);
        app.createPackageContext("com.example.other", 0).sendBroadcast(
                new Intent("com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL")
                        .putExtra("batterylevel", 50).putExtra("lockstatusgear", "true"));
        shadowOf(Looper.getMainLooper()).idle();

        // Neither the stored lock setting nor the shown 80% changes, so the other app's report is
        // not taken.
        assertEquals(lock, PrefUtils.getPreferenceWithFilename(app, ADDRESS, "screenlock", "screenlock_key"));
        assertTrue(Screen.texts(find.getWindow().getDecorView()).contains("Battery 80%, Connected"));
    }
}
