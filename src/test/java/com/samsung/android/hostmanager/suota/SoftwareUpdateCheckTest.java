/*
 * Drives a firmware update check for a connected watch against a FirmwareServer. setUp starts the
 * server, pairs the watch and binds the host manager, and each test publishes its releases.
 * connectWatch then registers the band and attaches it, and updateForceFotaPrefModen starts the
 * check. runUpdateService runs each FOTAUpdateIntentService request the host manager starts and
 * returns their request types in order, which the tests compare with what the server offered.
 * tearDown detaches the watch before it stops the server.
 */
package com.samsung.android.hostmanager.suota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.suota.server.FirmwareServer;
import com.samsung.android.hostmanager.suota.utils.DeviceStubUtil;
import com.samsung.android.hostmanager.suota.utils.Util;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.providers.fotaprovider.FotaRequestController;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.suotacheck")
public class SoftwareUpdateCheckTest {
    /**
     * Bluetooth address used for the pairing, the band info and the attached Wearable alike, so
     * all three name the same watch.
     */
    private static final String WATCH = "00:11:22:AA:BB:CC";

    private Application mApp;
    private HostManager mHostManager;
    private FirmwareServer mServer;
    private Wearable mWatch;

    @Before
    public void setUp() throws Exception {
        mServer = FirmwareServer.start(0);
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
        Host.pairWatch(WATCH, "Galaxy Fit (A1B2)");
        mHostManager = Host.bindHostManager(mApp);
        // A new process loads these classes afresh: this application's context, no package from
        // the FOTA provider yet.
        Field context = DeviceStubUtil.class.getDeclaredField("mContext");
        context.setAccessible(true);
        // mContext is static, hence the null target of the set call.
        context.set(null, mApp);
        // Reset in every setUp, since a static value otherwise carries over from one test to the
        // next in this sandbox.
        FotaRequestController.downloadedFilesPath = "";
    }

    @After
    public void tearDown() {
        mWatch.detach();
        // Lets the main looper handle the detach for 500 ms before the server is stopped.
        Host.idle(500);
        mServer.stop();
    }

    private void connectWatch(String model, String version) {
        // Binary and resource version both take the given version, and the band is marked
        // initialized, so the host manager sees a ready watch of that model and software.
        BandInfoManager.getInstance().addBandInfo(WATCH, new BandInfo.Builder().setModelNumber(model)
                .setModelName("Galaxy Fit").setBinaryVersion(version).setRsrcVersion(version).setSerialNumber("R9AN1234")
                .setIsInitialized(true).build());
        // Gives the host manager 2.5 s to handle the new band info before the Wearable attaches,
        // then 1 s after the attach.
        Host.idle(2500);
        mWatch = new Wearable(mApp, "Galaxy Fit (A1B2)", WATCH);
        mWatch.attach();
        Host.idle(1000);
    }

    /** Runs the update service for each request the host manager starts, until ms have passed. */
    private List<Integer> runUpdateService(long ms) {
        List<Integer> requests = new ArrayList<>();
        // Polls in 200 ms steps, so 4000 ms gives 20 rounds. Each round idles the looper, then
        // runs the update-service intents started so far and records their REQUEST_TYPE extra, or
        // 0 when it is absent.
        for (long waited = 0; waited < ms; waited += 200) {
            Host.idle(200);
            for (Intent intent : Host.runStartedServices(mApp, FOTAUpdateIntentService.class)) {
                requests.add(intent.getIntExtra(FOTAUpdateIntentService.REQUEST_TYPE, 0));
            }
        }
        return requests;
    }

    @Test
    public void aNewerReleaseOnTheServerIsCheckedAndDownloaded() throws Exception {
        mServer.publish("SM-R370", "R370XXU0ASEA", Collections.singletonMap("R370XXU0ASEA.bin", new byte[300]),
                Collections.singletonMap("ENG", "Improved stability"));
        mServer.publish("SM-R370", "R370XXU0ASCB", Collections.singletonMap("R370XXU0ASCB.bin", new byte[200]),
                Collections.singletonMap("ENG", "Older release"));
        connectWatch("SM-R370", "R370XXU0ASDP");

        // The check starts from the version the watch reports, R370XXU0ASDP.
        mHostManager.updateForceFotaPrefModen("R370XXU0ASDP");
        List<Integer> requests = runUpdateService(4000);

        // Of the two published releases, the expected outcome is a size request followed by a
        // download request. The stored server version, URL and size must all describe
        // R370XXU0ASEA, not R370XXU0ASCB.
        assertEquals(Arrays.asList(FOTAUpdateIntentService.Request_Type.REQUEST_DEVICE_SW_SIZE,
                FOTAUpdateIntentService.Request_Type.REQUEST_DEVICE_SW_DOWNLOAD), requests);
        assertEquals("R370XXU0ASEA", Util.getCurDeviceSWVersionInfoInServer(mApp));
        assertTrue(Util.getLatestSWVersionDownloadUrl(mApp).endsWith("file=R370XXU0ASEA.zip"));
        assertTrue(Util.getLatestSWVersionDownloadSize(mApp) > 0);
        assertTrue(Util.getLastManualUpdateVersionCheckTime(mApp) > 0);
    }

    @Test
    public void aReleaseNoNewerThanTheWatchIsNotDownloaded() throws Exception {
        mServer.publish("SM-R370", "R370XXU0ASDP", Collections.singletonMap("R370XXU0ASDP.bin", new byte[300]),
                Collections.singletonMap("ENG", "The watch's own release"));
        connectWatch("SM-R370", "R370XXU0ASDP");

        mHostManager.updateForceFotaPrefModen("R370XXU0ASDP");

        // A release equal to the watch's own version is recorded as the server's version, but it
        // brings only the size request and no download.
        assertEquals(Collections.singletonList(FOTAUpdateIntentService.Request_Type.REQUEST_DEVICE_SW_SIZE),
                runUpdateService(3000));
        assertEquals("R370XXU0ASDP", Util.getCurDeviceSWVersionInfoInServer(mApp));
    }

    @Test
    public void aModelWithoutReleaseOnTheServerGetsNoUpdate() throws Exception {
        connectWatch("SM-R370", "R370XXU0ASDP");

        mHostManager.updateForceFotaPrefModen("R370XXU0ASDP");

        // With nothing published for the model, only the size request runs and the recorded server
        // version stays empty.
        assertEquals(Collections.singletonList(FOTAUpdateIntentService.Request_Type.REQUEST_DEVICE_SW_SIZE),
                runUpdateService(3000));
        assertEquals("", Util.getCurDeviceSWVersionInfoInServer(mApp));
    }
}
