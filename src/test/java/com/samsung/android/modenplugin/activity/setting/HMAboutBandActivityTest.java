/*
 * Checks the about band screen for a connected band: it shows the band's name, model and serial,
 * renames the band through a dialog, and opens the software page. A rename must reach three
 * places: the text on screen, the Bluetooth alias for the band's address, and a name changed
 * broadcast that carries the new name.
 */
package com.samsung.android.modenplugin.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.samsung.android.hostmanager.ConnectedBand;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.hometab.Settings;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.aboutband")
public class HMAboutBandActivityTest {

    @Test
    public void showsTheBandAndItsSoftwareAndRenamesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ConnectedBand(app).connect(true);
        Host.startProcess(app, app.getPackageName() + ":plugin");
        Settings.ABOUT_BAND.openSecondLevelFragment(Robolectric.buildActivity(Activity.class).setup().get());
        Activity screen = Host.startNextActivity(app).get();
        assertEquals(ConnectedBand.NAME, text(screen, R.id.text_about_info));
        assertEquals("SM-R220", text(screen, R.id.model_number));
        assertEquals("R220A1B2C3D", text(screen, R.id.serial_number));

        screen.findViewById(R.id.device_name_edit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.editText_devicename);
        // A name made only of spaces must leave OK disabled; the name "My Fit" is then accepted.
        name.setText("  ");
        assertFalse(rename.findViewById(R.id.ok_btn).isEnabled());
        name.setText("My Fit");
        rename.findViewById(R.id.ok_btn).performClick();
        // The idle lets the rename finish before the screen text, the alias and the broadcast are
        // read.
        Host.idle(500);
        assertEquals("My Fit", text(screen, R.id.text_about_info));
        assertEquals("My Fit", BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ConnectedBand.ADDRESS).getAlias());
        assertEquals("My Fit", lastBroadcast(app, "com.android.settings.REMOTE_NAME_CHANGED")
                .getStringExtra("android.bluetooth.device.extra.NAME"));

        screen.findViewById(R.id.settingSoftwareInformationLinear).performClick();
        Activity software = Host.startNextActivity(app).get();
        assertEquals("R220XXU0AUA1",
                ((SettingDoubleTextItem) software.findViewById(R.id.modenSWVersion)).getSubText());
    }

    /**
     * Returns the last broadcast with the given action, or null if none was sent. Because the loop
     * keeps overwriting, the latest match wins, and it walks a copy of the recorded list.
     */
    private static Intent lastBroadcast(Application app, String action) {
        Intent last = null;
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (action.equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    /**
     * Reads the text of a view by id; the view must be a TextView or the cast throws.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
