/*
 * Tests how the FOTA provider's update check and badge work with the host manager. setUp grants
 * permissions, pairs and binds the watch, and records the provider's check-date, last-update and
 * completion broadcasts. The first test registers band info and attaches the watch. It then runs
 * the update process and expects a check-date broadcast, a cleared badge and a last-update time
 * equal to the checked time. The second test sends a badge-count broadcast without a count and
 * expects no badge.
 */
package com.samsung.android.providers.fotaprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.suota.utils.Util;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.fotaprovider")
public class FotaProviderTest {
    /**
     * Used both as the paired address and as the band-info key, so the watch the provider checks
     * is the one that was registered.
     */
    private static final String WATCH = "00:11:22:AA:BB:CC";

    private Application mApp;
    private Wearable mWatch;
    /**
     * Filled by the receiver registered in setUp; JUnit creates a new instance for each test, so
     * each test starts with an empty list.
     */
    private final List<Intent> mBroadcasts = new ArrayList<>();

    /** Android creates the update service that the FOTA provider binds when the app starts. */
    @BeforeClass
    public static void bindRealServices() {
        // Set before any test in the class runs and cleared after all of them, so the setting
        // applies only to this class.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void bindStandInServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
        Host.pairWatch(WATCH, "Galaxy Fit (A1B2)");
        Host.bindHostManager(mApp);
        // Both provider actions end with the app's package name, so only broadcasts addressed to
        // this app are recorded.
        IntentFilter filter = new IntentFilter("com.sec.android.fotaprovider.FOTA_CHECKED_DATE_UPDATE_" + mApp.getPackageName());
        filter.addAction("com.sec.android.fotaprovider.LAST_UPDATE_INFO_" + mApp.getPackageName());
        filter.addAction("com.samsung.android.gearoplugin.SUOTA_COMPLETED");
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent);
            }
        }, filter);
    }

    @After
    public void tearDown() {
        // Null in tests that never call connectWatch, which then skip the detach.
        if (mWatch != null) {
            mWatch.detach();
            Host.idle(500);
        }
    }

    private void connectWatch(String model, String version) {
        BandInfoManager.getInstance().addBandInfo(WATCH, new BandInfo.Builder().setModelNumber(model)
                .setModelName("Galaxy Fit").setBinaryVersion(version).setSerialNumber("R9AN1234")
                .setIsInitialized(true).setBandChipID("0123456789").build());
        // Lets the app act on the new band info before the watch attaches, and after it attaches,
        // before the test goes on.
        Host.idle(2500);
        mWatch = new Wearable(mApp, "Galaxy Fit (A1B2)", WATCH);
        mWatch.attach();
        Host.idle(1500);
    }

    /**
     * Returns the first recorded broadcast with the given action, or null if none arrived.
     */
    private Intent broadcast(String action) {
        for (Intent intent : mBroadcasts) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void aSoftwareUpdateCheckOfTheConnectedWatchAnswersNoUpdate() {
        connectWatch("SM-R375", "R375XXU0ASCI");
        // Sets badge data so the assertion below can show that the update check clears it.
        Util.setBadgeDataForNeat(mApp, 1);
        assertTrue(IUHostManager.getInstance().getIsBadgeNeedToShow());

        IUHostManager.getInstance().startFOTAProcess();
        Host.idle(2000);

        Intent checked = broadcast("com.sec.android.fotaprovider.FOTA_CHECKED_DATE_UPDATE_" + mApp.getPackageName());
        assertNotNull("no update check", checked);
        assertFalse(IUHostManager.getInstance().getIsBadgeNeedToShow());

        IUHostManager.getInstance().showNeatFotaLastUpdatePage();
        Host.idle(200);
        Intent last = broadcast("com.sec.android.fotaprovider.LAST_UPDATE_INFO_" + mApp.getPackageName());
        // The defaults differ (0 and -1), so if either broadcast lacks the time extra the times
        // cannot match and the test fails.
        assertEquals(checked.getLongExtra("time", 0), last.getLongExtra("time", -1));
    }

    @Test
    public void aBadgeCountWithoutItsCountShowsNoBadge() {
        // Badge data is set, yet a badge broadcast that carries no count must still leave the
        // badge hidden.
        Util.setBadgeDataForNeat(mApp, 1);

        Intent badge = new Intent(FotaProviderReceiver.FOTA_BADGECOUNT).setPackage(mApp.getPackageName());
        mApp.sendBroadcast(badge);
        Host.idle(200);

        assertFalse(IUHostManager.getInstance().getIsBadgeNeedToShow());
    }
}
