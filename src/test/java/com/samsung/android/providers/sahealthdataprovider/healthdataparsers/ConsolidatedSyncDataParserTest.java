/*
 * Checks that a sync request trimmed to its step record still reaches HealthAppStandIn as one JSON
 * message whose step section carries the count 4321. It reuses the attach, request and wait
 * helpers of HealthSAgentTest, so the byte layout follows syncRequest there.
 */
package com.samsung.android.providers.sahealthdataprovider.healthdataparsers;

import static org.junit.Assert.assertEquals;

import com.samsung.android.providers.sahealthdataprovider.sahealthproviderservices.HealthSAgentTest;
import com.samsung.android.sdk.accessory.Wearable;
import com.samsung.android.sdk.healthconnectivity.object.WearableMessage;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

// a sandbox of its own: the app's singletons start fresh
@Config(instrumentedPackages = "com.samsung.android.providers.sahealthdataprovider.healthdataparsers")
@RunWith(RobolectricTestRunner.class)
public class ConsolidatedSyncDataParserTest {

    @Test
    public void aSyncOfStepsAloneReachesTheHealthApp() throws Exception {
        // Attaches a watch with the health app installed and returns the link to HealthSAgent.
        Wearable.Link link = HealthSAgentTest.attachWithHealthApp();
        // the sync request without its heart-rate record: two features, the step record last
        byte[] steps = Arrays.copyOf(HealthSAgentTest.syncRequest(7), 57);
        // Byte 1 drops from 3 to 2. The 57 bytes kept are the 5-byte header, the 2-byte step
        // record header and its ten fields of a one-byte key plus a four-byte value: 5 + 2 + 10 ×
        // 5 = 57.
        steps[1] = 2;
        link.sendMessage(steps);
        List<WearableMessage> received = HealthSAgentTest.awaitHealthApp(1);
        assertEquals(1, received.size());
        JSONArray body = new JSONArray(received.get(0).getBody());
        // Stays -1 if no matching section is found, so a missing section fails the final assertion
        // instead of throwing.
        int count = -1;
        for (int i = 0; i < body.length(); i++) {
            JSONArray section = body.getJSONObject(i).optJSONArray("com.samsung.shealth.tracker.pedometer_step_count");
            if (section != null) {
                // Keeps the count of the first record of the last matching section.
                count = section.getJSONObject(0).getInt("count");
            }
        }
        assertEquals(4321, count);
    }
}
