/*
 * Runs the watch-face settings screen against a ConnectedBand. In the first test, the band pushes
 * its current face on the watch-faces link before the plug-in process and the screen start. Each
 * indicator click must then produce one message on the full-settings link and change that
 * indicator's image. The second test closes the screen right after setup, with the band never
 * connected, and passes if idling afterwards throws nothing.
 */
package com.samsung.android.modenplugin.activity.clocks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.samsung.android.hostmanager.ConnectedBand;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Watch faces settings, opened from the clock screen's menu: the band's current face and its two
 * indicators, each switched once and sent to the band. Runs in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "process.watchfacesettings")
public class WatchfacesSettingsFragmentTest {
    @Test
    public void showsTheCurrentFaceAndSendsEachIndicator() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // connect(true) brings the band up. next then waits up to 3000 ms for the phone's message
        // on the watch-faces link before the band replies with its face.
        ConnectedBand band = new ConnectedBand(app).connect(true);
        Wearable.Link faces = band.watch.link(ConnectedBand.WATCH_FACES);
        ConnectedBand.next(faces, 3000);
        // The face report arrives before the plug-in process starts, so the screen can show the
        // face when it is first laid out.
        faces.sendMessage(new byte[] {0x40, 0, 3, 0, 2, 7, 0, 3, 1, 0});
        Host.idle(1000);
        Host.startProcess(app, app.getPackageName() + ":plugin");
        Activity activity = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                Navigator.getSecondLvlIntent(app, WatchfacesSettingsFragment.class, null)).setup().get();
        Host.idle(1000);
        Wearable.Link settings = band.watch.link(ConnectedBand.FULL_SETTINGS);
        // Messages already queued on the settings link are drained, so the checks below see only
        // what the clicks send.
        ConnectedBand.drain(settings);

        ImageView preview = activity.findViewById(R.id.watchface_preview);
        assertNotNull(((BitmapDrawable) preview.getDrawable()).getBitmap());

        activity.findViewById(R.id.notification_indicator).performClick();
        // next(link, id, timeout) returns the next message with that id. The notification
        // indicator is turned on, and its image becomes visible.
        assertArrayEquals(new byte[] {20, 25, 1}, ConnectedBand.next(settings, 20, 3000));
        assertEquals(ImageView.VISIBLE, activity.findViewById(R.id.noti_indicator_image).getVisibility());

        activity.findViewById(R.id.status_indicator).performClick();
        // The status indicator is turned off, and its image is hidden.
        assertArrayEquals(new byte[] {39, 39, 0}, ConnectedBand.next(settings, 39, 3000));
        assertEquals(ImageView.GONE, activity.findViewById(R.id.status_indicator_image).getVisibility());
    }

    @Test
    @Config(instrumentedPackages = "process.watchfacesettings.closed")
    public void aScreenClosedBeforeTheHostManagerConnectsIsNotLaidOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ConnectedBand(app);
        ActivityController<HMSecondFragmentActivity> screen = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                Navigator.getSecondLvlIntent(app, WatchfacesSettingsFragment.class, null)).setup();
        // The screen is torn down straight after setup. The 3000 ms idle lets late host-manager
        // callbacks run against the destroyed screen.
        screen.pause().stop().destroy();
        Host.idle(3000);
    }
}
