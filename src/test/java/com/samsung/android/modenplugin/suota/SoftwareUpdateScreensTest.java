/*
 * Builds the host side step by step: permissions, host manager binding, an attached watch, Wi-Fi
 * on, a bound XDMService, then the plugin process. Only after that does it open the update
 * settings fragment inside HMSecondFragmentActivity through Navigator's second-level intent. The
 * test reads the version line, checks that today's "last checked" line is not shown yet, taps the
 * manual check, and waits for that line to appear.
 */
package com.samsung.android.modenplugin.suota;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.ReadyWatch;
import com.samsung.android.modenplugin.Screen;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.suota.activities.HMSUOTASettingsFragment;

import com.welveza.service.XDMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.DateFormat;
import java.util.Date;

/**
 * The watch's software update screen: it shows the watch's version, and a manual check asks the
 * update client (a stand-in answering "no update") and shows when it was checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.suota")
public class SoftwareUpdateScreensTest {

    @Test
    public void checkForUpdatesByHand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(app);
        Host.bindHostManager(app);
        ReadyWatch.attach(app, "00:11:22:AA:BB:CC", "Galaxy Fit (A1B2)", "SM-R370");
        Host.wifiOn(app);
        // The manual check needs this service already created and bound when the tap happens.
        Host.createBoundService(XDMService.class);
        Host.startProcess(app, app.getPackageName() + ":plugin");

        Activity settings = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                Navigator.getSecondLvlIntent(app, HMSUOTASettingsFragment.class, null)).setup().get();
        View root = settings.getWindow().getDecorView();
        assertNotNull(Screen.withText(root, "Current software version: 1.0.0"));
        // The expected line is built the same way the screen shows it: the label string, one
        // space, then today's date in the default locale's SHORT date format.
        String checked = app.getString(R.string.download_update_last_checked_on) + " "
                + DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
        // Asserting absence before the tap is what lets the later wait prove that the tap produced
        // the line.
        assertNull(Screen.withText(root, checked));

        Screen.tap(Screen.withText(root, app.getString(R.string.download_update_manually)));
        // The check answers asynchronously, so the screen is polled instead of read once.
        assertNotNull(Screen.waitFor(root, checked));
    }
}
