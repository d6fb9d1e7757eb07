/*
 * Opens the about screen for the wearable app after a band connects. With the manager app
 * installed, the screen lists two plugins, and its licence link starts an intent whose class extra
 * names the licence fragment. Without that app, the screen must still open and close through its
 * full lifecycle without failing.
 */
package com.samsung.android.modenplugin.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.ConnectedBand;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.hometab.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.aboutgalaxywearable")
public class HMAboutSamsungGearTest {

    @Test
    public void listsThePluginTheManagerReportsAndOpensTheLicences() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.installManagerApp(app, ConnectedBand.ADDRESS);
        new ConnectedBand(app).connect(true);
        Host.startProcess(app, app.getPackageName() + ":plugin");
        Settings.ABOUT_GALAXY_WEARABLE.openSecondLevelFragment(Robolectric.buildActivity(Activity.class).setup().get());
        Activity screen = Host.startNextActivity(app).get();
        RecyclerView plugins = screen.findViewById(R.id.plugin_list_rv);
        assertEquals(2, plugins.getAdapter().getItemCount());

        screen.findViewById(R.id.tv_open_source_license).performClick();
        // The licence screen is a fragment, so the test checks the class extra of the started
        // intent rather than its component.
        Intent licences = shadowOf(app).getNextStartedActivity();
        assertEquals(HMOpenSourceLicenseFragment.class.getName(), licences.getStringExtra("class"));
    }

    @Test
    public void opensAndClosesWhenNoManagerAppAnswersForPlugins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ConnectedBand(app).connect(true);
        Host.startProcess(app, app.getPackageName() + ":plugin");
        Settings.ABOUT_GALAXY_WEARABLE.openSecondLevelFragment(Robolectric.buildActivity(Activity.class).setup().get());
        // No assertion follows; the test passes if pausing, stopping and destroying raise nothing
        // while no manager app answers.
        Host.startNextActivity(app).pause().stop().destroy();
    }
}
