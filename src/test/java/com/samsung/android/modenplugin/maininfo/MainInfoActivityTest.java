/*
 * Runs the main info screen against a simulated watch with native graphics, so screenshots can be
 * taken. The first test checks the watch's name and battery, opens and closes the navigation
 * drawer, and checks that tapping Widgets starts a screen whose "class" extra names
 * HMWidgetsLayout. The second sends a reset-needed broadcast for the watch, takes the screen
 * through a stop and restart, and expects the reset warning dialog afterwards. The third names
 * MainInfoActivity itself as the settings screen to show and expects no activity to be started.
 * Each test sets the watch field, so tearDown can remove that watch.
 */
package com.samsung.android.modenplugin.maininfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.samsung.android.modenplugin.Phone;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.Screen;
import com.samsung.android.modenplugin.Watch;
import com.samsung.android.modenplugin.activity.widgets.HMWidgetsLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainInfoActivityTest {
    private static final String ADDRESS = "00:11:22:AA:BB:CC";

    /**
     * Set inside each test rather than in a Before method; tearDown calls leave on it.
     */
    private Watch watch;

    @After
    public void tearDown() {
        watch.leave();
    }

    @Test
    public void theWatchIsShownWithItsBatteryAndItsDrawerAndCardsOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        watch = Phone.start(app, ADDRESS);
        watch.connect();

        Intent intent = new Intent(app, MainInfoActivity.class).putExtra("device_address", ADDRESS);
        MainInfoActivity info = Robolectric.buildActivity(MainInfoActivity.class, intent).setup().get();
        // Gives the watch 1000 ms to answer, so the name and battery are on screen before the
        // texts are read.
        watch.answer(1000);
        View screen = info.getWindow().getDecorView();
        List<String> texts = Screen.texts(screen);
        // Passing the texts as the message shows what was on screen if the check fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("Galaxy Fit2", "Battery 80%")));
        Screen.shot(info, "MainInfoActivity");

        info.findViewById(R.id.navigation_icon_view).performClick();
        // Runs 1000 ms of frames so the drawer's opening has finished before isDrawerOpen is
        // asked.
        Screen.frames(info, 1000);
        assertTrue(((DrawerLayout) info.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        ListView devices = info.findViewById(R.id.device_list);
        assertTrue(devices.getAdapter().getCount() > 0);
        Screen.shot(info, "MainInfoActivity-drawer");
        ((DrawerLayout) info.findViewById(R.id.drawer_layout)).closeDrawers();
        // Lets the drawer finish closing before the tap, so Widgets is looked up on the main
        // screen.
        Screen.frames(info, 1000);

        Screen.tap(screen, "Widgets");
        // The started activity names the screen to show in its "class" extra.
        assertEquals(HMWidgetsLayout.class.getName(), shadowOf(info).getNextStartedActivity().getStringExtra("class"));
    }

    @Test
    public void aResetThatTheWatchNeedsWhileTheScreenIsUnderAnotherIsToldOnReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        watch = Phone.start(app, ADDRESS);
        watch.connect();

        Intent intent = new Intent(app, MainInfoActivity.class).putExtra("device_address", ADDRESS);
        ActivityController<MainInfoActivity> info = Robolectric.buildActivity(MainInfoActivity.class, intent).setup();
        watch.answer(1000);
        // The broadcast names this watch's address, and idling the main looper lets the receiver
        // handle it before the lifecycle change.
        app.sendBroadcast(new Intent("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED").putExtra("deviceId", ADDRESS));
        shadowOf(Looper.getMainLooper()).idle();

        // A full pause, stop, restart, start and resume cycle; the reset dialog is expected once
        // the screen is back in front.
        info.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Reset will erase all data on your band."));
    }

    @Test
    public void anActivityNamedAsTheSettingsScreenToShowOpensNoScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        watch = Phone.start(app, ADDRESS);
        // The watch is started but not connected here; naming MainInfoActivity as the settings
        // screen must start nothing.
        Intent intent = new Intent(app, MainInfoActivity.class).putExtra("device_address", ADDRESS)
                .putExtra("showFragmentInSetting", MainInfoActivity.class.getName());
        MainInfoActivity info = Robolectric.buildActivity(MainInfoActivity.class, intent).setup().get();
        assertNull(shadowOf(info).getNextStartedActivity());
    }
}
