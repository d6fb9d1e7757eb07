/*
 * Exercises the health agent in both directions. A binary sync request from a linked watch must
 * reach HealthAppStandIn as a JSON REQUEST, and a JSON RESPONSE from HealthAppStandIn must come
 * back to the watch as bytes. The parser and large-data tests share syncRequest,
 * attachWithHealthApp, awaitHealthApp and ADDRESS, so changing these changes those tests too.
 * Times in the bytes are seconds after EPOCH_1990, while the JSON carries milliseconds since 1970.
 */
package com.samsung.android.providers.sahealthdataprovider.sahealthproviderservices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.ReadyWatch;
import com.samsung.android.sdk.accessory.Wearable;
import com.samsung.android.sdk.healthconnectivity.HealthAppStandIn;
import com.samsung.android.sdk.healthconnectivity.object.WearableMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

// a sandbox of its own: the app's singletons start fresh
@Config(instrumentedPackages = "com.samsung.android.providers.sahealthdataprovider.sahealthproviderservices")
@RunWith(RobolectricTestRunner.class)
public class HealthSAgentTest {
    /**
     * Used for pairing, for the Wearable and as the key for HealthAppStandIn messages, so every
     * helper must agree on it.
     */
    public static final String ADDRESS = "00:11:22:AA:BB:CC";
    // seconds from 1970 to 1990, the watch's epoch
    private static final long EPOCH_1990 = 631152000L;
    /**
     * Unix seconds used as the step record's end time and as the weight's update time.
     */
    private static final long MAY_2_2024_10H = 1714644000L;

    private Wearable.Link mLink;

    /**
     * A sync request (message 02) as the watch sends it: sequence number, then an hour of steps
     * (4321) and a heart-rate record (72 bpm).
     */
    public static byte[] syncRequest(int sequence) {
        // Little-endian; 128 bytes is more than the 77 written, and the array is trimmed to the
        // position at the end.
        ByteBuffer b = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        // Byte 1 is 3, which the parser test lowers to 2. The sequence is written as a
        // little-endian short, so 7 becomes 07 00.
        b.put((byte) 0x02).put((byte) 3).put((byte) 0xE0).putShort((short) sequence);
        b.put((byte) 7).put((byte) 0);
        // Each field is a one-byte key followed by a four-byte value; times go through time(), so
        // they are seconds after EPOCH_1990.
        b.put((byte) 0x01).putInt(time(MAY_2_2024_10H - 3600)).put((byte) 0x02).putInt(time(MAY_2_2024_10H));
        b.put((byte) 0x03).putInt(7200000).put((byte) 0x05).putInt(time(MAY_2_2024_10H));
        // 4321 is the value the tests read back as the JSON count.
        b.put((byte) 0x10).putInt(4321).put((byte) 0x15).putInt(4000).put((byte) 0x14).putInt(321);
        // 3210.5 is written as a float and checked as the JSON distance within 0.01.
        b.put((byte) 0x11).putFloat(3210.5f).put((byte) 0x12).putFloat(1.5f).put((byte) 0x13).putFloat(180.25f);
        b.put((byte) 10).put((byte) 0).putInt(14);
        b.put((byte) 0x01).putInt(time(MAY_2_2024_10H - 7200)).put((byte) 0x02).putInt(time(MAY_2_2024_10H - 6600));
        // The one-byte values 72 and 95 come back as heart_rate and max in the JSON.
        b.put((byte) 0x20).put((byte) 72).put((byte) 0x22).put((byte) 95);
        return Arrays.copyOf(b.array(), b.position());
    }

    private static int time(long unixSeconds) {
        // Subtracts the offset before narrowing. For the reference time, 1714644000 − 631152000 =
        // 1083492000, which is below Integer.MAX_VALUE.
        return (int) (unixSeconds - EPOCH_1990);
    }

    public static Wearable.Link attachWithHealthApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first so getMessages counts only what arrives after this attach.
        HealthAppStandIn.reset();
        Host.grantRequestedPermissions(app);
        // Installs the health app package with version code 6410000.
        Host.installPackage(app, "com.sec.android.app.shealth", 6410000);
        Host.pairWatch(ADDRESS, "Galaxy Fit (A1B2)");
        // The helper idles 2500 ms after pairing and 1000 ms after attaching, and links only after
        // both waits.
        Host.idle(2500);
        Wearable watch = new Wearable(app, "Galaxy Fit (A1B2)", ADDRESS);
        watch.attach();
        Host.idle(1000);
        return watch.link(HealthSAgent.class);
    }

    public static List<WearableMessage> awaitHealthApp(int count) {
        // Stops once count messages have arrived, or after 5000 ms in 50 ms steps. It returns the
        // list either way, so callers must check its size.
        for (int waited = 0; waited < 5000 && HealthAppStandIn.getMessages(ADDRESS).size() < count; waited += 50) {
            Host.idle(50);
        }
        return HealthAppStandIn.getMessages(ADDRESS);
    }

    @Before
    public void setUp() throws Exception {
        mLink = attachWithHealthApp();
    }

    @Test
    public void watchRecordsReachTheHealthAppAsJsonAndItsAnswerReachesTheWatchAsBytes() throws Exception {
        mLink.sendMessage(syncRequest(7));
        List<WearableMessage> received = awaitHealthApp(1);
        assertEquals(1, received.size());
        WearableMessage sync = received.get(0);
        assertEquals("REQUEST", sync.getMessage());
        // The JSON sequence number equals the one written into the request bytes.
        assertEquals(7, sync.getSequence_num());
        assertEquals("com.samsung.android.app.shealth.wearable.syncmanager", sync.getReceiver());
        JSONArray body = new JSONArray(sync.getBody());
        JSONObject steps = section(body, "com.samsung.shealth.tracker.pedometer_step_count").getJSONObject(0);
        assertEquals(4321, steps.getInt("count"));
        // Seconds become milliseconds: the reference time multiplied by 1000.
        assertEquals(MAY_2_2024_10H * 1000, steps.getLong("end_time"));
        assertEquals(3210.5, steps.getDouble("distance"), 0.01);
        JSONObject heartRate = section(body, "com.samsung.shealth.tracker.heart_rate").getJSONObject(0);
        assertEquals(72, heartRate.getInt("heart_rate"));
        assertEquals(95, heartRate.getInt("max"));

        JSONArray answer = new JSONArray()
                .put(new JSONObject().put("message_info", new JSONArray().put(
                        new JSONObject().put("action", "SYNC_DATA").put("result", "SUCCESS"))))
                .put(new JSONObject().put("com.samsung.health.weight", new JSONArray().put(
                        new JSONObject().put("weight", 68.5).put("update_time", MAY_2_2024_10H * 1000))));
        // Answers with the same sequence number 7 that the request used.
        HealthAppStandIn.sendMessage(ADDRESS, new JSONObject().put("message", "RESPONSE").put("sequence_num", 7)
                .put("sender", "com.samsung.android.app.shealth.wearable.syncmanager")
                .put("receiver", "com.samsung.rtosfit.app.shealth.wearable.syncmanager")
                .put("version", 5.03).put("type", "DATA").put("body", answer.toString()).toString());
        // Expected reply: an 11-byte header, a four-byte time in watch seconds, the byte 0xA4 and
        // the weight as a float. 11 + 4 + 1 + 4 fills the 20 bytes exactly.
        ByteBuffer bytes = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN)
                .put(new byte[] {0x42, 3, (byte) 0xE0, 7, 0, 4, 2, 1, 1, 0x1D, 0x05}).putInt(time(MAY_2_2024_10H))
                .put((byte) 0xA4).putFloat(68.5f);
        assertArrayEquals(bytes.array(), ReadyWatch.receive(mLink, 5000));

        // a sync request cut short in its step record: the watch hears invalid data (9) for the
        // next sequence number, and the health app hears nothing
        mLink.sendMessage(Arrays.copyOf(syncRequest(8), 10));
        byte[] invalid = ReadyWatch.receive(mLink, 5000);
        assertNotNull(invalid);
        assertArrayEquals(new byte[] {0x42, 2, (byte) 0xE0, 9, 0, 4, 2, 1, 9}, invalid);
        // Still only the one REQUEST from the first sync.
        assertEquals(1, HealthAppStandIn.getMessages(ADDRESS).size());
    }

    @Test
    @Config(instrumentedPackages = "process.health.profile")
    public void aProfileWithoutUpdateTimeReachesTheWatchWithItsLengthAfterTheA1Key() throws Exception {
        JSONArray answer = new JSONArray()
                .put(new JSONObject().put("message_info", new JSONArray().put(
                        new JSONObject().put("action", "SYNC_DATA").put("result", "SUCCESS"))))
                .put(new JSONObject().put("com.samsung.health.user_profile", new JSONArray()
                        .put(new JSONObject().put("key", "gender").put("text_value", "F"))
                        .put(new JSONObject().put("key", "weight_unit").put("text_value", "lb"))));
        HealthAppStandIn.sendMessage(ADDRESS, new JSONObject().put("message", "RESPONSE").put("sequence_num", 7)
                .put("sender", "com.samsung.android.app.shealth.wearable.syncmanager")
                .put("receiver", "com.samsung.rtosfit.app.shealth.wearable.syncmanager")
                .put("version", 5.03).put("type", "DATA").put("body", answer.toString()).toString());
        // Neither profile entry has an update_time. After the 0xA1 key come the length 4 and then
        // four bytes.
        assertArrayEquals(new byte[] {0x42, 3, (byte) 0xE0, 7, 0, 4, 2, 1, 1, 0x0B, 6, (byte) 0xA1, 4, 1, 2, 3, 2},
                ReadyWatch.receive(mLink, 5000));
    }

    /**
     * Returns the array under the first element that has the key. If none does, it throws
     * AssertionError showing the whole body, so a missing section reads as a test failure.
     */
    private static JSONArray section(JSONArray body, String name) throws Exception {
        for (int i = 0; i < body.length(); i++) {
            if (body.getJSONObject(i).has(name)) {
                return body.getJSONObject(i).getJSONArray(name);
            }
        }
        throw new AssertionError("no " + name + " in " + body);
    }
}
