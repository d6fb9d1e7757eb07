package com.samsung.android.providers.quickmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.info.DeviceStatus;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.textinput.SACallRejectTemplateProvider;
import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.providers.ConnectedWatch;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Quick messages (channel 18): once connected, a watch that rejects calls with a message gets the
 * call-reject list and the quick-message list; an edited list is sent again.
 * <p>The app's singletons (connection controller, host manager) live as long as their process; the
 * instrumented package gives this class its own Robolectric sandbox, so it starts as a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.samsung.android.providers.quickmessages")
public class QuickMessagesSAPServiceTest {

    /**
     * Header (0: quick messages, 1: call reject), param 0 with the count, then param 1, length and
     * text per message.
     */
    private static List<String> messages(byte[] packet) {
        List<String> texts = new ArrayList<>();
        for (int i = 3; i + 1 < packet.length; i += 2 + packet[i + 1]) {
            texts.add(new String(packet, i + 2, packet[i + 1], StandardCharsets.UTF_8));
        }
        assertEquals("count", packet[2], texts.size());
        return texts;
    }

    @Test
    public void theCallRejectAndQuickMessageListsGoToTheWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Wearable watch = ConnectedWatch.connect(app, DeviceStatus.FEATURE_QUICK_RESPSONSE,
                DeviceStatus.FEATURE_CALL_REJECTION);
        try {
            Wearable.Link qm = watch.link(QuickMessagesSAPService.class);
            byte[] callReject = qm.receiveMessage(5000);
            assertNotNull(callReject);
            assertEquals("call reject list", 1, callReject[0]);
            assertEquals(3, messages(callReject).size());
            byte[] quick = qm.receiveMessage(5000);
            assertEquals("quick message list", 0, quick[0]);
            assertTrue(messages(quick).size() > 0);

            new SATextTemplateProvider(app).createTemplate("Running late");
            IUHostManager.getInstance().sendMessageListToWMS(ConnectedWatch.ADDRESS);
            Host.idle(200);
            assertEquals(messages(callReject), messages(qm.receiveMessage(5000)));
            List<String> edited = messages(qm.receiveMessage(5000));
            assertEquals("the newest message first", "Running late", edited.get(0));
            assertEquals(messages(quick).size() + 1, edited.size());

            // An empty packet from the watch is dropped and the agent goes on.
            qm.sendMessage(new byte[0]);
            qm.sendMessage(new byte[] {0x40, 0x00, 0x01});
            Host.idle(500);
            assertNull(qm.receiveMessage(500));
        } finally {
            watch.detach();
        }
    }

    @Test
    @Config(instrumentedPackages = "process.quickmessages.reset")
    public void aCallRejectListOfMoreThanThreeGoesToTheWatchResetToTheDefaults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SACallRejectTemplateProvider callReject = new SACallRejectTemplateProvider(app);
        for (String text : new String[] {"On my way", "Driving", "At the gym", "In class", "Busy", "Later"}) {
            callReject.createTemplate(text);
        }
        Wearable watch = ConnectedWatch.connect(app, DeviceStatus.FEATURE_QUICK_RESPSONSE,
                DeviceStatus.FEATURE_CALL_REJECTION);
        try {
            byte[] sent = watch.link(QuickMessagesSAPService.class).receiveMessage(5000);
            assertNotNull(sent);
            assertEquals(new HashSet<>(Arrays.asList(app.getResources().getStringArray(R.array.templates_wc_new))),
                    new HashSet<>(messages(sent)));
        } finally {
            watch.detach();
        }
    }
}
