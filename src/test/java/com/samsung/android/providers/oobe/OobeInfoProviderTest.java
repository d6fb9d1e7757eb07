/*
 * Checks that the set-up wizard helpers read each band's model, initialized state and update state
 * from what BandInfoManager holds for that address. Two bands are registered with different models
 * and flags, and the update-running flag is set once for the app. An unregistered address must
 * give a null model and false rather than an error.
 */
package com.samsung.android.providers.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.suota.utils.Util;
import com.samsung.android.modenplugin.activity.setupwizard.SetupWizardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.oobeinfo")
public class OobeInfoProviderTest {

    /**
     * Registers band info under an address; only the model and initialized flag vary and the other
     * fields are fixed, so the asserts tell the bands apart by those two.
     */
    private static void watchReported(String address, String model, boolean initialized) {
        BandInfoManager.getInstance().addBandInfo(address, new BandInfo.Builder().setModelNumber(model)
                .setModelName("Galaxy Fit").setBinaryVersion("R375XXU0ASCI").setSerialNumber("R9AN1234")
                .setIsInitialized(initialized).build());
    }

    @Test
    public void theSetupWizardReadsEachWatchFromTheProvider() {
        Application app = RuntimeEnvironment.getApplication();
        watchReported("00:11:22:AA:BB:CC", "SM-R375", true);
        watchReported("00:11:22:DD:EE:FF", "SM-R370", false);
        Util.setFOTAProcessIsRunning(true, app);

        assertEquals("SM-R375", SetupWizardUtils.getModelNumber(app, "00:11:22:AA:BB:CC"));
        assertTrue(SetupWizardUtils.isInitialized(app, "00:11:22:AA:BB:CC"));
        assertTrue(SetupWizardUtils.isFotaGoingon(app, "00:11:22:AA:BB:CC"));
        assertEquals("SM-R370", SetupWizardUtils.getModelNumber(app, "00:11:22:DD:EE:FF"));
        assertFalse(SetupWizardUtils.isInitialized(app, "00:11:22:DD:EE:FF"));

        // An address that was never registered.
        assertNull(SetupWizardUtils.getModelNumber(app, "00:11:22:00:00:00"));
        assertFalse(SetupWizardUtils.isInitialized(app, "00:11:22:00:00:00"));
    }
}
