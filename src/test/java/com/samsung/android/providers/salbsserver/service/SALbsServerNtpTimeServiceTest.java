/*
 * Tests SALbsServerNtpTimeService against a local NtpServer and against a UDP socket that never
 * answers. The first test expects requestTime to succeed and getNtpTime to be within a second of
 * the system clock. The second points SERVER_PROPERTY at the silent socket and expects failure
 * with a 300 ms timeout.
 */
package com.samsung.android.providers.salbsserver.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.android.providers.salbsserver.server.NtpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramSocket;

@RunWith(RobolectricTestRunner.class)
public class SALbsServerNtpTimeServiceTest {

    @Test
    public void theTimeComesFromTheServerTheSettingNames() throws Exception {
        // Port 0 picks a free port; the finally block stops the server even when an assertion
        // fails.
        NtpServer server = NtpServer.start(0);
        try {
            SALbsServerNtpTimeService service = new SALbsServerNtpTimeService(RuntimeEnvironment.getApplication());
            // Uses a timeout of 3000, ten times the one the failure test gives.
            assertTrue(service.requestTime("2.android.pool.ntp.org", 3000));
            assertTrue(Math.abs(service.getNtpTime() - System.currentTimeMillis()) < 1000);
        } finally {
            server.stop();
        }
    }

    @Test
    public void noAnswerWithinTheTimeoutFails() throws Exception {
        // Bound but never read or answered, so a request sent here gets no reply.
        try (DatagramSocket silent = new DatagramSocket(0)) {
            System.setProperty(SALbsServerNtpTimeService.SERVER_PROPERTY, "127.0.0.1:" + silent.getLocalPort());
            SALbsServerNtpTimeService service = new SALbsServerNtpTimeService(RuntimeEnvironment.getApplication());
            assertFalse(service.requestTime("2.android.pool.ntp.org", 300));
        } finally {
            // Cleared so the property cannot redirect requests in later tests.
            System.clearProperty(SALbsServerNtpTimeService.SERVER_PROPERTY);
        }
    }
}
