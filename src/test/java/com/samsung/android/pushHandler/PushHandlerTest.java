package com.samsung.android.pushHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.modenplugin.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.pushhandler")
public class PushHandlerTest {

    private static Intent lastBroadcast(Application app, String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void aPushMessageIsRelayedWithItsDataAsJson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GCMListenerService listener = Robolectric.buildService(GCMListenerService.class).create().get();

        listener.onMessageReceived(new RemoteMessage.Builder("123456@gcm.googleapis.com")
                .setMessageId("m-1")
                .addData("ppmt", "{\"mid\":\"c1\",\"type\":\"event\",\"userdata\":\"{}\"}")
                .addData("title", "New watch faces, this week")
                .build());

        Intent relayed = lastBroadcast(app, "MESSAGE_RECEIVED");
        assertNotNull("nothing relayed", relayed);
        JSONObject data = new JSONObject(relayed.getStringExtra("DATA_EXTRA"));
        assertEquals("c1", new JSONObject(data.getString("ppmt")).getString("mid"));
        assertEquals("New watch faces, this week", data.getString("title"));
    }

    @Test
    public void aRegistrationWithoutThePushServiceReportsNoToken() {
        Application app = RuntimeEnvironment.getApplication();

        app.startService(new Intent(app, RegistrationIntentService.class));
        Host.runStartedServices(app, RegistrationIntentService.class);

        Intent registered = lastBroadcast(app, "REGISTRATION_COMPLETE");
        assertNotNull("no registration result", registered);
        assertNull(registered.getStringExtra("TOKEN_EXTRA"));
    }
}
