/*
 * Walks the setup wizard screens against a simulated watch created before each test and removed
 * after it. Each test builds a screen, gives the watch a set time to answer its requests, taps
 * views by their visible text and follows the activity that screen started using next. next takes
 * the started intent from the previous activity or else from the application, checks its target
 * class, builds that screen, lets the watch answer and saves a screenshot. The tests cover a reset
 * watch going from the reset dialog through the terms, account and battery screens to main info;
 * the tutorial, restore and auto backup screens; a backup list kept over a configuration change; a
 * watch out of range; and the registry after setup is left for an unpaired watch.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.Phone;
import com.samsung.android.modenplugin.Screen;
import com.samsung.android.modenplugin.Watch;
import com.samsung.android.modenplugin.activity.HMLaunchActivity;
import com.samsung.android.modenplugin.activity.HMRootActivity;
import com.samsung.android.modenplugin.maininfo.MainInfoActivity;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetupWizardTest {
    /**
     * Address passed to Phone.start for every test; the out of range tests use a second address
     * that differs only in its last byte.
     */
    private static final String ADDRESS = "00:11:22:AA:BB:CC";

    private Application app;
    /**
     * Fresh for each test from setUp and removed by tearDown, so no test sees another's watch.
     */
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

    /**
     * Opens the screen the previous one started, as Android does, and lets it settle.
     */
    private Activity next(Activity from, Class<? extends Activity> expected) throws Exception {
        // A screen started through the application context is recorded on the application rather
        // than on the activity, so both places are checked.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Fails on the wrong class name before building the screen.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, intent).setup().get();
        // Gives the watch 1000 ms to answer what the new screen asked for on creation.
        watch.answer(1000);
        Screen.shot(screen, "setupwizard-" + expected.getSimpleName());
        return screen;
    }

    private static View view(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    @Test
    public void aResetWatchIsSetUpThroughTheTermsAccountAndBatteryScreensToMainInfo() throws Exception {
        // With the watch marked not initialized, the root screen is expected to show the reset
        // dialog checked below instead of opening main info.
        watch.initialized = false;
        watch.connect();
        HMRootActivity root = Robolectric.buildActivity(HMRootActivity.class, Phone.launchIntent(app, ADDRESS))
                .setup().get();
        watch.answer(1000);
        Dialog reset = ShadowDialog.getLatestDialog();
        assertTrue(reset.isShowing());
        assertEquals(List.of("Your band has been reset.", "Cancel", "OK"), Screen.texts(reset.getWindow().getDecorView()));
        Screen.tap(reset.getWindow().getDecorView(), "OK");

        Activity connect = next(root, HMLaunchActivity.class);
        assertEquals("Your band is connected.", Screen.texts(view(connect)).get(0));
        // Waits 3500 ms, the longest wait here, before the connect screen is expected to have
        // started the terms screen.
        watch.answer(3500);

        Activity terms = next(connect, SetupWizardPrivacyPolicyActivity.class);
        assertTrue(Screen.texts(view(terms)).contains("I have read and agree to the Terms and Conditions."));
        // Adds a companion device association for the watch address before Next is tapped, so the
        // terms step finds the watch already associated.
        shadowOf((CompanionDeviceManager) app.getSystemService(Context.COMPANION_DEVICE_SERVICE)).addAssociation(ADDRESS);
        Screen.tap(view(terms), "Next");
        watch.answer(1500);

        Activity account = next(terms, SetupWizardSamsungAccount.class);
        Screen.tap(view(account), "Skip");
        watch.answer(1000);

        Activity battery = next(account, SetupWizardBatteryOptimizingActivity.class);
        Screen.tap(view(battery), "Skip");
        watch.answer(1000);

        Activity complete = next(battery, SetupWizardCompleteActivity.class);
        // No tap comes between these two calls: the complete screen starts main info by itself.
        Activity info = next(complete, MainInfoActivity.class);
        assertTrue(Screen.texts(view(info)).contains("Battery 80%"));
        // By the time main info shows, setup has recorded the watch as initialized.
        assertTrue(SetupWizardUtils.isInitialized(app, ADDRESS));
    }

    @Test
    public void theTutorialRestoreAndAutoBackupScreensLeadOn() throws Exception {
        watch.connect();
        // Holds only the watch address; each screen below copies it with new Intent(withWatch) and
        // sets its own class on the copy.
        Intent withWatch = new Intent().putExtra("device_address", ADDRESS);

        Activity tutorial = Robolectric.buildActivity(SetupWizardTutorialActivity.class,
                new Intent(withWatch).setClass(app, SetupWizardTutorialActivity.class)).setup().get();
        Screen.shot(tutorial, "setupwizard-SetupWizardTutorialActivity");
        // Starts at 1 for the first page, and each Next tap adds one until no Next view is found;
        // 4 therefore means three taps and a last page that shows Done.
        int pages = 1;
        while (Screen.withText(view(tutorial), "Next") != null) {
            Screen.tap(view(tutorial), "Next");
            // Runs 500 ms of frames so the page change finishes before Next is looked up again.
            Screen.frames(tutorial, 500);
            pages++;
        }
        Screen.tap(view(tutorial), "Done");
        assertEquals(4, pages);
        assertTrue(tutorial.isFinishing());

        Activity restore = Robolectric.buildActivity(SetupWizardRestoreWatchSettingsActivity.class,
                new Intent(withWatch).setClass(app, SetupWizardRestoreWatchSettingsActivity.class)).setup().get();
        watch.answer(1000);
        Screen.shot(restore, "setupwizard-SetupWizardRestoreWatchSettingsActivity");
        // Choosing to skip the restore before Next sends the wizard to the battery screen rather
        // than to a restore.
        restore.findViewById(com.samsung.android.modenplugin.R.id.skip_restore).performClick();
        Screen.tap(view(restore), "Next");
        next(restore, SetupWizardBatteryOptimizingActivity.class);

        Activity backup = Robolectric.buildActivity(SetupWizardAutoBackupSettingActivity.class,
                new Intent(withWatch).setClass(app, SetupWizardAutoBackupSettingActivity.class)).setup().get();
        Screen.shot(backup, "setupwizard-SetupWizardAutoBackupSettingActivity");
        Screen.tap(view(backup), "Next");
        next(backup, SetupWizardCompleteActivity.class);
    }

    @Test
    public void theBackupListStaysShownWhenTheConfigurationChanges() throws Exception {
        watch.connect();
        ActivityController<SetupWizardRestoreWatchSettingsActivity> restore = Robolectric.buildActivity(
                SetupWizardRestoreWatchSettingsActivity.class, new Intent(app, SetupWizardRestoreWatchSettingsActivity.class)
                        .putExtra("device_address", ADDRESS)).setup();
        watch.answer(1000);
        Screen.tap(view(restore.get()), "Restore your data");
        Screen.tap(view(restore.get()), "Next");
        // Stands for the answer carrying the device list: what 8004 with the request name and a
        // JSON list holding one backup named "Old band" with one item.
        app.sendBroadcast(new Intent("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR")
                .putExtra("what", 8004).putExtra("request", "bnr_restore_get_devices_list_info")
                .putExtra("restore_items", "[{device_name:'Old band', device_id:'d1', timestamp:1,"
                        + " backup_item_list:[{backup_item:'set', backup_size:10, timestamp:1}]}]"));
        Host.idle(500);
        assertTrue(Screen.texts(view(restore.get())).contains("Old band"));

        // Copies the current configuration and changes only the mobile country code, so
        // configurationChange passes the screen through a configuration change with nothing else
        // altered.
        Configuration sim = new Configuration(restore.get().getResources().getConfiguration());
        sim.mcc = 450;
        restore.configurationChange(sim);
        // The list received before the change must still be on screen after it.
        assertTrue(Screen.texts(view(restore.get())).contains("Old band"));
    }

    @Test
    public void aSetupForAWatchOutOfRangeGivesUpAfterAMinute() throws Exception {
        String away = "00:11:22:AA:BB:DD";
        // A second watch of the same model is paired but never connected, and without_connect
        // keeps the screen from connecting to it.
        Watch.pair(app, away, watch.model);
        Intent intent = new Intent(app, HMLaunchActivity.class).putExtra("deviceid", away)
                .putExtra("without_connect", true);
        Activity connect = Robolectric.buildActivity(HMLaunchActivity.class, intent).setup().get();
        Host.idle(1000);
        assertEquals("Finishing pairing…", Screen.texts(view(connect)).get(0));

        // Advances the main looper by 60 seconds of simulated time; the connect screen must have
        // finished by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(connect.isFinishing());
    }

    @Test
    public void leavingTheSetUpOfAnUnpairedWatchKeepsAnotherWatchRegistered() throws Exception {
        String away = "00:11:22:AA:BB:DD";
        Watch.pair(app, away, watch.model);
        RegistryDbManagerWithProvider registry = new RegistryDbManagerWithProvider();
        // Marks the first watch with connection state 2 in the registry before either battery
        // screen is built.
        registry.updateDeviceConnectionState(ADDRESS, 2, app);

        // The battery screen is built for the unpaired watch first and then for the registered
        // one; afterwards the registry must have no row for the first and one row for the second.
        Robolectric.buildActivity(SetupWizardBatteryOptimizingActivity.class,
                new Intent(app, SetupWizardBatteryOptimizingActivity.class).putExtra("deviceId", away)).setup();
        Robolectric.buildActivity(SetupWizardBatteryOptimizingActivity.class,
                new Intent(app, SetupWizardBatteryOptimizingActivity.class).putExtra("deviceId", ADDRESS)).setup();
        assertEquals(0, registry.queryDevicebyDeviceIdRegistryData(away, app).size());
        assertEquals(1, registry.queryDevicebyDeviceIdRegistryData(ADDRESS, app).size());
    }
}
