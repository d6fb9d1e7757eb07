/*
 * Tests the large-message path of the health agent. A sync request split across two chunks is
 * joined, acknowledged and passed on once, and a chunk sequence with a gap gets a different
 * acknowledgement and no second delivery. A second test drives DataTransferHandler directly
 * through a reflective proxy listener. It checks that a short answer is handed to sendData whole,
 * with any setLargeData call failing the test.
 */
package com.samsung.android.providers.sahealthdataprovider.largedata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.samsung.android.modenplugin.ReadyWatch;
import com.samsung.android.providers.sahealthdataprovider.sahealthproviderservices.HealthSAgentTest;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;
import com.samsung.android.sdk.accessory.Wearable;
import com.samsung.android.sdk.healthconnectivity.HealthAppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// a sandbox of its own: the app's singletons start fresh
@Config(instrumentedPackages = "com.samsung.android.providers.sahealthdataprovider.largedata")
@RunWith(RobolectricTestRunner.class)
public class DataTransferHandlerTest {

    /**
     * A chunk of a large message (3F): header version 1 with the chunk flag, chunk number, body.
     */
    private static byte[] chunk(int flag, int number, byte[] body) {
        // Six header bytes then the body; bytes 3 to 5 are left zero.
        byte[] chunk = new byte[6 + body.length];
        chunk[0] = 0x3F;
        // 0x08 is always set and the flag is ORed in, so flag 0 gives 0x08 and flag 2 gives 0x0A.
        chunk[1] = (byte) (0x08 | flag);
        // Only the low eight bits of the chunk number are kept.
        chunk[2] = (byte) number;
        System.arraycopy(body, 0, chunk, 6, body.length);
        return chunk;
    }

    @Test
    public void aChunkedSyncIsJoinedAndAcknowledgedAndAGapIsRefused() throws Exception {
        Wearable.Link link = HealthSAgentTest.attachWithHealthApp();
        byte[] sync = HealthSAgentTest.syncRequest(7);
        // Split at byte 40; syncRequest(7) is 77 bytes long, so the tail carries the last 37.
        byte[] head = Arrays.copyOf(sync, 40);
        byte[] tail = Arrays.copyOfRange(sync, 40, sync.length);

        link.sendMessage(chunk(0, 0, head));
        // The second chunk, number 1, carries flag 2 and follows number 0 with no gap.
        link.sendMessage(chunk(2, 1, tail));
        // The two acknowledgements differ in the second byte (0x09 here, 0x08 after the gap) and
        // echo the last chunk number in the third.
        assertArrayEquals(new byte[] {0x3E, 0x09, 1, 0, 0, 0}, ReadyWatch.receive(link, 5000));
        assertEquals(7, HealthSAgentTest.awaitHealthApp(1).get(0).getSequence_num());

        link.sendMessage(chunk(0, 0, head));
        // Number 2 straight after 0 skips 1; this is the gap in the test name.
        link.sendMessage(chunk(2, 2, tail));
        assertArrayEquals(new byte[] {0x3E, 0x08, 2, 0, 0, 0}, ReadyWatch.receive(link, 5000));
        // Still one message for the address: the refused sequence adds nothing to the first
        // delivery.
        assertEquals(1, HealthAppStandIn.getMessages(HealthSAgentTest.ADDRESS).size());
    }

    @Test
    public void aShortAnswerToAWatchOfAnotherModelGoesWhole() {
        List<byte[]> sent = new ArrayList<>();
        DataTransferHandler handler = new DataTransferHandler();
        // The proxy returns null for every listener call and records the second argument of each
        // sendData. It throws from setLargeData, so splitting into chunks fails the test.
        handler.setListener((DataTransferHandler.HealthDataCollector) Proxy.newProxyInstance(
                DataTransferHandler.class.getClassLoader(), new Class<?>[] {DataTransferHandler.HealthDataCollector.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setLargeData")) {
                        throw new AssertionError("split into chunks");
                    } else if (method.getName().equals("sendData")) {
                        sent.add((byte[]) args[1]);
                    }
                    return null;
                }));
        // the last watch's agent is released, then a watch reports a model of its own
        handler.release();
        // Records a connected device with model SM-R999 and the shared ADDRESS in FunctionUtil
        // after the release.
        FunctionUtil.setConnectedDeviceInfo(true, "Band", "SM-R999", HealthSAgentTest.ADDRESS, "Band (A1B2)", 0);

        // A seven-byte answer, short enough that it is expected to go out as one piece.
        byte[] answer = {(byte) 0xE2, 3, (byte) 0xE0, 9, 0, (byte) 0xD0, 2};
        handler.handleMessage(Message.obtain(null, DataTransferHandler.MESSAGE_BYTE_SHEALTH_DATA, answer));
        assertEquals(1, sent.size());
        // Compared byte for byte, so the handler must pass the array on unchanged.
        assertArrayEquals(answer, sent.get(0));
    }
}
