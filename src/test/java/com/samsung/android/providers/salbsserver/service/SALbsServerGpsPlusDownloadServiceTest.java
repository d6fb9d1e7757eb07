/*
 * Tests the assistance-data download service against a local LbsDownloadServer that serves files
 * from a temporary folder. Each test starts the server before it runs and stops it after. One test
 * serves an eight-byte file and checks that it is written to GPSPLUS_PATH and then removed by
 * clearGpsPlusData. The other asks with a method the folder has no file for and expects the
 * temporary-not-available reason.
 */
package com.samsung.android.providers.salbsserver.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.samsung.android.providers.salbsserver.SALbsServerModel;
import com.samsung.android.providers.salbsserver.server.LbsDownloadServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SALbsServerGpsPlusDownloadServiceTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private LbsDownloadServer mServer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port.
        mServer = LbsDownloadServer.start(0, mFolder.getRoot());
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void theChipsAssistanceFileIsDownloadedAndCleared() throws Exception {
        byte[] xtra = {1, 2, 3, 4, 5, 6, 7, 8};
        // TemporaryFolder gives each test a new empty folder, so this file exists only here and
        // the second test finds nothing to serve.
        Files.write(new File(mFolder.getRoot(), "xtra2.bin").toPath(), xtra);
        SALbsServerGpsPlusDownloadService service = new SALbsServerGpsPlusDownloadService();

        assertEquals(SALbsServerModel.GPSPLUS_RSP_REASON_NO_PROBLEM,
                service.downloadGpsPlusData(RuntimeEnvironment.getApplication(), SALbsServerModel.GPSPLUS_REQ_METHOD_QCT));
        File file = new File(SALbsServerModel.GPSPLUS_PATH);
        // The stored file must equal the served bytes exactly.
        assertArrayEquals(xtra, Files.readAllBytes(file.toPath()));

        service.clearGpsPlusData();
        // clearGpsPlusData must delete the file, not just empty it.
        assertFalse(file.exists());
    }

    @Test
    public void aFileTheServerLacksIsTemporarilyNotAvailable() {
        SALbsServerGpsPlusDownloadService service = new SALbsServerGpsPlusDownloadService();
        assertEquals(SALbsServerModel.GPSPLUS_RSP_REASON_TEMPORARY_NOT_AVAILABLE,
                service.downloadGpsPlusData(RuntimeEnvironment.getApplication(), SALbsServerModel.GPSPLUS_REQ_METHOD_BRCM));
    }
}
