/*
 * Checks the home screen with the simulated watch: what it shows for a connected watch, which
 * screens its drawer, cards and icons start, and which settings screen an intent extra can open.
 * Each started screen is read from Robolectric's record of started intents rather than run, and
 * tearDown takes the watch out of range.
 */
package com.samsung.android.modenplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.samsung.android.modenplugin.Phone;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.Screen;
import com.samsung.android.modenplugin.Watch;
import com.samsung.android.modenplugin.activity.findwearable.HMFindMyWearableActivity;
import com.samsung.android.modenplugin.activity.setting.HMAboutBandActivity;
import com.samsung.android.modenplugin.activity.setting.HMBackgroundData;
import com.samsung.android.modenplugin.commonui.DrawerAdapter;
import com.samsung.android.modenplugin.maininfo.MainInfoActivity;
import com.samsung.android.modenplugin.searchable.view.SearchResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HMRootActivityTest {
    private static final String ADDRESS = "00:11:22:AA:BB:CC";

    /**
     * Collects the drawer rows in adapter order, as each DrawerItem's text.
     */
    private static List<String> items(ListView list) {
        Adapter adapter = list.getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(((DrawerAdapter.DrawerItem) adapter.getItem(i)).getmDesc());
        }
        return items;
    }

    private Watch watch;

    @After
    public void tearDown() {
        watch.leave();
    }

    @Test
    public void theHomeTabShowsTheConnectedWatchAndTheDrawerAndCardsLeadToItsScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        watch = Phone.start(app, ADDRESS);
        // The watch links before the screen opens, so the screen is built for a connected watch;
        // the extra second answers what opening it asks of the watch.
        watch.connect();

        HMRootActivity root = Robolectric.buildActivity(HMRootActivity.class, Phone.launchIntent(app, ADDRESS))
                .setup().get();
        watch.answer(1000);
        Screen.shot(root, "HMRootActivity-connected");

        TextView status = root.findViewById(R.id.device_status_text);
        assertEquals("Battery 80%\nConnected via Bluetooth", status.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.connect_layout).getVisibility());

        root.findViewById(R.id.navigation_icon_layout).performClick();
        Screen.frames(root, 1000);
        DrawerLayout drawer = root.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The device list shows the watch by its model's name, without the bonded name's suffix,
        // followed by the entry for connecting a new one.
        assertEquals(List.of("Galaxy Fit2", root.getString(R.string.popupmenu_connect_new_gear)),
                items(root.findViewById(R.id.device_list)));
        Screen.shot(root, "HMRootActivity-drawer");
        drawer.closeDrawers();

        root.findViewById(R.id.battery_info).performClick();
        // Started intents are taken one at a time, so each check sees the one the last tap
        // started; settings screens come as HMSecondFragmentActivity, with the screen's class name
        // in the class extra.
        Intent about = shadowOf(root).getNextStartedActivity();
        assertEquals(HMSecondFragmentActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(HMAboutBandActivity.class.getName(), about.getStringExtra("class"));

        ConnectAndFindWearableTest.tapFindMyBand(root);
        assertEquals(HMFindMyWearableActivity.class.getName(), shadowOf(root).getNextStartedActivity().getStringExtra("class"));

        root.findViewById(R.id.search_icon).performClick();
        // Search starts its screen for a result, so its intent is read from that record instead.
        assertEquals(SearchResultActivity.class.getName(),
                shadowOf(root).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Disconnect is the drawer's first option while linked; after answering, the host manager
        // no longer counts the watch connected.
        assertEquals("Disconnect", ConnectAndFindWearableTest.tapConnectOption(root));
        watch.answer(1000);
        assertFalse(watch.connected());
    }

    @Test
    public void aSettingsScreenNamedInTheIntentOpensAndAnActivityNamedThereDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        watch = Phone.start(app, ADDRESS);
        // The watch stays unlinked here; only the showFragmentInSetting extra decides what the
        // root starts.
        HMRootActivity root = Robolectric.buildActivity(HMRootActivity.class, Phone.launchIntent(app, ADDRESS)
                .putExtra("showFragmentInSetting", HMBackgroundData.class.getName())).setup().get();
        // A settings screen named in the extra is started at once, with its name in the class
        // extra.
        assertEquals(HMBackgroundData.class.getName(), shadowOf(root).getNextStartedActivity().getStringExtra("class"));

        root = Robolectric.buildActivity(HMRootActivity.class, Phone.launchIntent(app, ADDRESS)
                .putExtra("showFragmentInSetting", MainInfoActivity.class.getName())).setup().get();
        // A name that is an activity rather than a settings screen starts nothing.
        assertNull(shadowOf(root).getNextStartedActivity());
    }
}
