package com.samsung.android.modenplugin.activity.backuprestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.ReadyWatch;
import com.samsung.android.modenplugin.Screens;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The backup, restore and delete-backup screens, opened from account and cloud settings with the
 * band connected and the user signed in, against the cloud server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.backuprestore")
public class BackupRestoreScreensTest {
    private static final String NAME = "Galaxy Fit (A1B2)";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(app);
        Host.bindHostManager(app);
        ReadyWatch.attach(app, "00:11:22:AA:BB:CC", NAME, "SM-R370");
        Host.startServers();
        Host.wifiOn(app);
        Host.dataPartition(app);
        Host.signIn("user1", "token-user1");
        Host.startProcess(app, app.getPackageName() + ":plugin");
    }

    @Test
    public void backUpRestoreAndDeleteTheBandsData() {
        View backup = open(HMBackupCloudActivity.class);
        assertNotNull(Screens.waitFor(backup, "Notifications"));
        assertNotNull(Screens.find(backup, "No backup history"));
        Screens.tap(Screens.find(backup, "All"));
        assertFalse(Screens.find(backup, "Back up").isEnabled());
        Screens.tap(Screens.find(backup, "All"));
        Screens.tap(Screens.find(backup, "Back up"));
        assertNotNull(Screens.waitFor(backup, "Done"));
        assertNotNull(Screens.find(backup, app.getString(R.string.backup_complete_dec)));

        View restore = open(HMRestoreCloudActivity.class);
        assertNotNull(Screens.waitFor(restore, "Widgets"));
        assertNotNull(Screens.find(restore, NAME));
        Screens.tap(Screens.find(restore, "Restore"));
        assertNotNull(Screens.waitFor(restore, "Done"));
        assertEquals(3, Screens.count(restore, "Restored"));

        View delete = open(HMManageCloudStorageActivity.class);
        assertNotNull(Screens.waitFor(delete, NAME));
        Screens.tap(Screens.find(delete, "All"));
        Screens.tap(Screens.find(delete, "Remove"));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        assertNotNull(Screens.waitFor(delete, "Done"));
        View again = open(HMManageCloudStorageActivity.class);
        assertNotNull(Screens.waitFor(again, "No backup history"));
    }

    private View open(Class<?> screen) {
        Activity activity = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                Navigator.getSecondLvlIntent(app, screen, null)).setup().get();
        return activity.getWindow().getDecorView();
    }
}
