/*
 * Drives the debug link in three stages in a fixed order, counting the response broadcasts that
 * the agent sends back. First, a request broadcast makes the agent ask the band for logs. The test
 * answers with indexed log packets and expects an acknowledgement for each, then reads the dump
 * file. Second, real-time lines are sent and awaited through the file's length. Third, a sensor
 * dump leads to a second response whose file is CSV. Stages two and three rely on files and on the
 * response count left by the earlier stages.
 */
package com.samsung.android.providers.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.hostmanager.ConnectedBand;
import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Debug logs (channel 12): a log request collects the band's log dump into a file, the band's
 * real-time log lines are kept and its sensor dump becomes a CSV file. Runs in a sandbox of its own
 * (a fresh process): the app keeps the connection in static singletons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.debug")
public class DebugSAPServiceAgentTest {
    /**
     * The acknowledgement expected after every log packet, including one whose index is out of
     * range.
     */
    private static final byte[] ACK = {0x42, 2, 0};

    /**
     * Header bytes 0, 0, 2, then two parameters: id 5 holds the index, and id 4 holds the UTF-8
     * text with its length as a short.
     */
    private static byte[] logPacket(int index, String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        return new SAMessageData.Builder().setHeader((byte) 0, (byte) 0, (byte) 2).setNumberOfParam((byte) 2)
                .addParam((byte) 5, index).addParamWithVariableValue((byte) 4, (short) data.length, data)
                .build().getBytes();
    }

    @Test
    public void aLogRequestCollectsTheBandsDumpAndRealTimeLinesAreKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Filled by the receiver. Its size tells which response has arrived: 1 after the log dump,
        // 2 after the sensor dump.
        List<Intent> responses = new CopyOnWriteArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                responses.add(intent);
            }
        }, new IntentFilter("com.samsung.android.gearlog_sm_response"), Context.RECEIVER_EXPORTED);
        ConnectedBand band = new ConnectedBand(app).connect(true);
        Wearable.Link debug = band.watch.link(ConnectedBand.DEBUG);

        app.sendBroadcast(new Intent("com.samsung.android.gearlog_sm_request"));
        assertArrayEquals(new byte[] {0x01, 1, 1}, ConnectedBand.next(debug, 3000));
        debug.sendMessage(new byte[] {0x41, 2, 0, 3, 2, 0, 0, 0});
        debug.sendMessage(logPacket(0, "line 0\n"));
        assertArrayEquals(ACK, ConnectedBand.next(debug, 3000));
        // Index 5 is still acknowledged, but its text does not appear in the dump, which holds
        // only the lines for indices 0 and 1.
        debug.sendMessage(logPacket(5, "out of range\n"));
        assertArrayEquals(ACK, ConnectedBand.next(debug, 3000));
        debug.sendMessage(logPacket(1, "line 1\n"));
        assertArrayEquals(ACK, ConnectedBand.next(debug, 3000));
        assertTrue(ConnectedBand.await(() -> responses.size() == 1, 3000));
        Intent response = responses.get(0);
        assertEquals("1", response.getStringExtra("success"));
        assertEquals(2, response.getIntExtra("msgID", -1));
        File dump = new File(response.getStringExtra("data"));
        // The dump file is named with a fixed prefix followed by the band's version string.
        assertTrue(dump.getName().startsWith("dumpstate_GEAR_R220XXU0AUA1_"));
        assertEquals("line 0\nline 1\n", new String(Files.readAllBytes(dump.toPath()), StandardCharsets.UTF_8));

        for (String line : new String[] {"I/Band: one\n", "I/Band: two\n"}) {
            byte[] data = line.getBytes(StandardCharsets.UTF_8);
            // Real-time lines use header type 7 and carry their text in parameter 0x10. No
            // acknowledgement is awaited for them.
            debug.sendMessage(new SAMessageData.Builder().setHeader((byte) 0, (byte) 0, (byte) 7)
                    .addParamWithVariableValue((byte) 0x10, (short) data.length, data).build().getBytes());
        }
        File realTime = new File(dump.getParentFile(), "dumpstate_REALTIME_MODEN_LOG.log");
        // Nothing is broadcast for real-time lines, so the test waits on the file instead. Each
        // line is 12 bytes, so both appended make 24.
        assertTrue(ConnectedBand.await(() -> realTime.length() == 24, 3000));
        assertEquals("I/Band: one\nI/Band: two\n",
                new String(Files.readAllBytes(realTime.toPath()), StandardCharsets.UTF_8));

        // Four header bytes followed by 107 × 119 = 12,733 zero bytes. Byte 2 holds the record
        // count (107) and byte 3 the record size (119).
        byte[] sensorDump = new byte[4 + 107 * 119];
        sensorDump[0] = 0x05;
        sensorDump[1] = 0x0a;
        sensorDump[2] = 107;
        sensorDump[3] = 119;
        debug.sendMessage(sensorDump);
        // Sent after the dump. The second response broadcast that follows carries the CSV file's
        // path.
        debug.sendMessage(new byte[] {0x46, 0x0b, 0});
        assertTrue(ConnectedBand.await(() -> responses.size() == 2, 3000));
        List<String> csv = Files.readAllLines(new File(responses.get(1).getStringExtra("data")).toPath());
        // 108 lines: one header line naming columns such as GYR_X, plus one line per record.
        assertEquals("the band's 107 records of 119 bytes", 108, csv.size());
        assertTrue(csv.get(0).contains("GYR_X"));
    }
}
