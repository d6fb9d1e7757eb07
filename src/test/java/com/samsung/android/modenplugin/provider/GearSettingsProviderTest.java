/*
 * Checks the settings provider through the Settings.System helpers: a name written twice keeps one
 * row holding the last value, and a name never set, or one holding a string that is not a number,
 * reads as the given default. It also checks that the provider refuses to open a path that climbs
 * out of its files folder with "..".
 */
package com.samsung.android.modenplugin.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.hostmanager.utils.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.gearsettings")
public class GearSettingsProviderTest {

    @Test
    public void settingsAreKeptOneRowPerName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        Settings.System.putString(app, "FOTAPROVIDER_LAST_UPDATE_CHECK", "17/12/2026");
        Settings.System.putInt(app, "FOTAPROVIDER_UPDATE_AUTO_UPDATE", 1);
        // The second write for the same name replaces the first: the read below gives 0, and the
        // query finds one row.
        Settings.System.putInt(app, "FOTAPROVIDER_UPDATE_AUTO_UPDATE", 0);
        Settings.System.putString(app, "hm_connection_noti", "on");

        assertEquals("17/12/2026", Settings.System.getString(app, "FOTAPROVIDER_LAST_UPDATE_CHECK", null));
        assertEquals(0, Settings.System.getInt(app, "FOTAPROVIDER_UPDATE_AUTO_UPDATE", 1));
        // "on" is not an integer, so getInt returns the default 7, the same as for a name never
        // set.
        assertEquals(7, Settings.System.getInt(app, "hm_connection_noti", 7));
        assertEquals(7, Settings.System.getInt(app, "never_set", 7));
        try (Cursor rows = app.getContentResolver().query(GearSettingsProvider.CONTENT_URI, null,
                "keyField=?", new String[]{"FOTAPROVIDER_UPDATE_AUTO_UPDATE"}, null)) {
            assertEquals(1, rows.getCount());
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void aPathOutsideTheFilesFolderIsNotServed() throws Exception {
        // "/.." points above the provider's files folder; opening it must throw
        // FileNotFoundException, as the test expects.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
                Uri.parse("content://" + GearSettingsProvider.AUTHORITY + "/.."));
    }
}
