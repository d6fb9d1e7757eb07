/*
 * Tests the account and cloud screen after a band connects. A shared helper starts the plugin
 * process, opens the root activity with a launch intent for the band, and then opens the account
 * screen from it. The tests check where restore and auto backup lead, that auto backup turns off
 * again when sign in is cancelled, and that a details dialog shown for one sales code survives the
 * activity being recreated.
 */
package com.samsung.android.modenplugin.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.ConnectedBand;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.Screen;
import com.samsung.android.modenplugin.activity.HMRootActivity;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;
import com.samsung.android.modenplugin.activity.backuprestore.HMAutoBackupHelpFragment;
import com.samsung.android.modenplugin.activity.hometab.Settings;
import com.samsung.android.modenplugin.activity.setting.items.SettingSingleTextWithSwitchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.accountandcloud")
public class HMAccountAndCloudActivityTest {

    @Test
    public void opensTheAutoBackupHelpAndAsksForSignInBeforeARestore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ConnectedBand(app).connect(true);
        Activity screen = openAccountAndCloud(app).get();
        assertTrue(screen.findViewById(R.id.backup_settings).isEnabled());
        assertTrue(screen.findViewById(R.id.restore_page).isEnabled());

        screen.findViewById(R.id.restore_page).performClick();
        Host.idle(1000);
        // Restore must start only the web view activity; the null check proves that no second
        // activity was started with it.
        assertEquals(SAWebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        screen.findViewById(R.id.auto_backup_layout).performClick();
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(HMAutoBackupHelpFragment.class.getName(), help.getStringExtra("class"));
    }

    @Test
    @Config(instrumentedPackages = "process.autobackup")
    public void autoBackupTurnsBackOffWhenTheSignInIsCancelled() throws Exception {
        // The manufacturer is set before the band connects and the help screen is built, so code
        // that reads it during setup sees the changed value.
        ShadowBuild.setManufacturer("samsung");
        Application app = RuntimeEnvironment.getApplication();
        new ConnectedBand(app).connect(true);
        Host.startProcess(app, app.getPackageName() + ":plugin");
        // The help fragment is opened directly in its hosting activity through the navigator's
        // intent, without passing through the account screen.
        Activity help = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                Navigator.getSecondLvlIntent(app, HMAutoBackupHelpFragment.class, null)).setup().get();
        SettingSingleTextWithSwitchItem autoBackup = help.findViewById(R.id.select_switch);
        assertFalse(autoBackup.isChecked());

        help.findViewById(R.id.switch_container).performClick();
        // Turning the switch on starts a sign in for result with request code 1999. A cancelled
        // result must leave the switch off.
        ShadowActivity.IntentForResult signIn = shadowOf(help).getNextStartedActivityForResult();
        assertEquals(1999, signIn.requestCode);
        shadowOf(help).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertFalse(autoBackup.isChecked());
    }

    @Test
    public void theChinaBackupDetailsStayOpenWhenTheScreenTurns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ConnectedBand(app).connect(true);
        // commit writes the sales code synchronously, so it is stored before the account screen
        // opens.
        FileEncryptionUtils.getEncryptionContext(app).getSharedPreferences("bnr_deviceinfo", Context.MODE_PRIVATE)
                .edit().putString("SALES_CODE", "CHC").commit();
        ActivityController<? extends Activity> screen = openAccountAndCloud(app);
        screen.get().findViewById(R.id.backup_settings).performClick();
        TextView details = ShadowDialog.getLatestDialog().findViewById(R.id.bnr_agreement_details_item1);
        ((Spanned) details.getText()).getSpans(0, details.length(), ClickableSpan.class)[0].onClick(details);
        Host.idle(500);

        // recreate destroys and rebuilds the activity, as a rotation would. Afterwards the latest
        // dialog must still hold the personal information collection text.
        screen.recreate();
        Host.idle(500);
        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screen.texts(shown).contains(app.getString(R.string.bnr_china_tnc_collection_personal_information)));
    }

    /**
     * Brings up the account screen. The launch intent names the band as both deviceid and bt_addr.
     * After the root settles, the list of started activities is cleared, so the next activity
     * taken is the account screen and not one the root started.
     */
    private static ActivityController<? extends Activity> openAccountAndCloud(Application app) throws Exception {
        Host.startProcess(app, app.getPackageName() + ":plugin");
        Intent open = new Intent("com.samsung.uhm.action.STEALTH_MODE").setPackage(app.getPackageName())
                .putExtra("deviceid", ConnectedBand.ADDRESS).putExtra("bt_addr", ConnectedBand.ADDRESS)
                .putExtra("switching", false).putExtra("launch_mode", 1001);
        Activity root = Robolectric.buildActivity(HMRootActivity.class, open).setup().get();
        Host.idle(1000);
        shadowOf(app).clearNextStartedActivities();
        Settings.ACCOUNT_AND_CLOUD.openSecondLevelFragment(root);
        return Host.startNextActivity(app);
    }
}
