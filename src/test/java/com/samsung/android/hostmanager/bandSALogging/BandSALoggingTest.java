/*
 * BandSALoggingTest binds the host manager, attaches a watch and waits for the logging request
 * after idle minutes. It sends a log message of two items and expects a success acknowledgement.
 * It then sends a truncated message and expects a failure acknowledgement. The Robolectric config
 * gives this package a sandbox of its own.
 */
package com.samsung.android.hostmanager.bandSALogging;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.samsung.android.hostmanager.bandSALogging.sap.BandSALoggingSAPService;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.ReadyWatch;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

// a sandbox of its own: the app's singletons start fresh
@Config(instrumentedPackages = "com.samsung.android.hostmanager.bandSALogging")
@RunWith(RobolectricTestRunner.class)
public class BandSALoggingTest {

    /**
     * Each item is written as tag 1 with an int event, tag 2 with one length byte and UTF-8 text,
     * then tag 3 with an int count, in the buffer's byte order. "hr_on" gives 17 bytes, and an
     * empty string gives 12.
     */
    private static void item(ByteBuffer logs, int event, String details, int count) {
        byte[] text = details.getBytes(StandardCharsets.UTF_8);
        logs.put((byte) 1).putInt(event).put((byte) 2).put((byte) text.length).put(text).put((byte) 3).putInt(count);
    }

    @Test
    public void theWatchsUsageLogsAreAskedForAndAcknowledged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(app);
        Host.bindHostManager(app);
        Wearable watch = ReadyWatch.attach(app, "00:11:22:AA:BB:CC", "Galaxy Fit (A1B2)", "SM-R370");
        Wearable.Link logging = watch.link(BandSALoggingSAPService.class);

        // a minute after the watch is found, the app asks for its logs
        byte[] request = null;
        // The main looper is idled up to three times by 61 seconds, and the loop waits up to a
        // second for the request after each.
        for (int minute = 0; minute < 3 && request == null; minute++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            request = ReadyWatch.receive(logging, 1000);
        }
        assertArrayEquals(new byte[] {0x00}, request);

        ByteBuffer logs = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN).put(new byte[] {1, 0, 2});
        item(logs, 1001, "hr_on", 3);
        item(logs, 2002, "", 1);
        // Only the 32 written bytes are sent: 3 header bytes plus 17 plus 12.
        logging.sendMessage(Arrays.copyOf(logs.array(), logs.position()));
        assertArrayEquals(new byte[] {0x41, 4, 1}, receiveAck(logging));

        // logs cut short inside their first item are acknowledged as failed
        logging.sendMessage(new byte[] {1, 0, 1, 1, (byte) 0xE9, 3});
        assertArrayEquals(new byte[] {0x41, 4, 0}, receiveAck(logging));
    }

    /**
     * Messages starting with 0x00, the request's first byte, are skipped, so repeated log requests
     * are not taken for the ack. The result is null once a receive times out.
     */
    private static byte[] receiveAck(Wearable.Link link) throws InterruptedException {
        byte[] message;
        do {
            message = ReadyWatch.receive(link, 5000);
        } while (message != null && message[0] == 0x00);
        return message;
    }
}
