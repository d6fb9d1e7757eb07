/*
 * Takes one connected, signed-in band through a full cloud cycle: back up its data, restore it,
 * delete the backup, then reopen the manage screen to see the history empty. setUp prepares the
 * host in sequence: permissions and host-manager binding, the band attached under NAME, servers,
 * Wi-Fi, data partition and sign-in, then the :plugin process last. Each screen is opened as its
 * own HMSecondFragmentActivity through open. The test waits for texts to appear in the view tree
 * instead of hooking into callbacks.
 */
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
import com.samsung.android.modenplugin.Screen;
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
    /**
     * Name the band is attached under; the restore and manage screens list backups by it.
     */
    private static final String NAME = "Galaxy Fit (A1B2)";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(app);
        Host.bindHostManager(app);
        ReadyWatch.attach(app, "00:11:22:AA:BB:CC", NAME, "SM-R220");
        Host.startServers();
        Host.wifiOn(app);
        Host.dataPartition(app);
        Host.signIn("user1", "token-user1");
        Host.startProcess(app, app.getPackageName() + ":plugin");
    }

    @Test
    public void backUpRestoreAndDeleteTheBandsData() {
        View backup = open(HMBackupCloudActivity.class);
        assertNotNull(Screen.waitFor(backup, "Notifications"));
        assertNotNull(Screen.withText(backup, "No backup history"));
        // The first tap on All clears the selection, which must disable Back up. The second tap
        // selects everything again before the backup starts.
        Screen.tap(Screen.withText(backup, "All"));
        assertFalse(Screen.withText(backup, "Back up").isEnabled());
        Screen.tap(Screen.withText(backup, "All"));
        Screen.tap(Screen.withText(backup, "Back up"));
        assertNotNull(Screen.waitFor(backup, "Done"));
        assertNotNull(Screen.withText(backup, app.getString(R.string.backup_complete_dec)));

        View restore = open(HMRestoreCloudActivity.class);
        assertNotNull(Screen.waitFor(restore, "Widgets"));
        assertNotNull(Screen.withText(restore, NAME));
        Screen.tap(Screen.withText(restore, "Restore"));
        assertNotNull(Screen.waitFor(restore, "Done"));
        // Once the restore is done, exactly three rows read Restored.
        assertEquals(3, Screen.count(restore, "Restored"));

        View delete = open(HMManageCloudStorageActivity.class);
        assertNotNull(Screen.waitFor(delete, NAME));
        Screen.tap(Screen.withText(delete, "All"));
        // Remove opens a confirmation dialog, and its ok_btn starts the deletion.
        Screen.tap(Screen.withText(delete, "Remove"));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        assertNotNull(Screen.waitFor(delete, "Done"));
        // A fresh manage screen loads the list again, so the deleted backup must be gone.
        View again = open(HMManageCloudStorageActivity.class);
        assertNotNull(Screen.waitFor(again, "No backup history"));
    }

    /**
     * Builds the second-level host activity from the intent Navigator makes for the given screen
     * class, and returns its decor view for text searches.
     */
    private View open(Class<?> screen) {
        Activity activity = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                Navigator.getSecondLvlIntent(app, screen, null)).setup().get();
        return activity.getWindow().getDecorView();
    }
}
