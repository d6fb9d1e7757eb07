/*
 * Tests the app's push path. A broadcast shaped like a delivered high-priority cloud message must
 * come back from the app as a MESSAGE_RECEIVED relay carrying its data as JSON. A registration
 * with no push service must report REGISTRATION_COMPLETE without a token. Marketing cards pushed
 * through the SDK must have their content fetched from a local server and be shown as a
 * notification or a popup, while a card with a malformed style is marked failed. deliver waits for
 * the relay count to rise after each push, and runPushWork plays the system's part by running the
 * SDK's jobs and firing due alarms in rounds.
 */
package com.samsung.android.pushHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.sdk.ppmt.PpmtJobService;
import com.samsung.android.sdk.ppmt.PpmtPopupActivity;
import com.samsung.android.sdk.ppmt.common.PpmtInterfaceImpl;
import com.samsung.android.sdk.ppmt.content.CardState;
import com.samsung.android.sdk.ppmt.server.PushMarketingServer;
import com.samsung.android.sdk.ppmt.storage.DBHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.pushhandler", shadows = Host.JobQueue.class)
public class PushHandlerTest {

    /**
     * Copies the recorded broadcasts and scans them from newest to oldest, so the latest with the
     * action wins; null if none matches.
     */
    private static Intent lastBroadcast(Application app, String action) {
        List<Intent> sent = new ArrayList<>(shadowOf(app).getBroadcastIntents());
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    /**
     * Google Play services delivers a high-priority push: the RECEIVE broadcast to the app's receiver
     * as a foreground broadcast, with the message's sender, id, times and data among its extras.
     * Returns the app's relay of it.
     */
    private static Intent deliver(Application app, String messageId, Map<String, String> data) {
        // The extras mirror a delivered message: sender, message id, send time, time-to-live,
        // delivered and original priority, and the package name as collapse key.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("from", "123456").putExtra("google.message_id", messageId)
                .putExtra("google.sent_time", System.currentTimeMillis()).putExtra("google.ttl", 2419200)
                .putExtra("google.delivered_priority", "high").putExtra("google.original_priority", "high")
                .putExtra("collapse_key", app.getPackageName());
        // Each data entry becomes its own string extra, next to the fixed ones.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            push.putExtra(entry.getKey(), entry.getValue());
        }
        // The relay count is taken before sending; waiting up to 10 s for it to rise ties the
        // returned relay to this push even when older relays are already recorded.
        int relayed = relays(app);
        app.sendBroadcast(push);
        assertTrue("push " + messageId + " not relayed", Host.await(() -> relays(app) > relayed, 10000));
        return lastBroadcast(app, "MESSAGE_RECEIVED");
    }

    /**
     * Counts every MESSAGE_RECEIVED recorded so far; deliver compares this count before and after
     * sending.
     */
    private static int relays(Application app) {
        int count = 0;
        for (Intent sent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if ("MESSAGE_RECEIVED".equals(sent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aPushMessageIsRelayedWithItsDataAsJson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(app);
        Map<String, String> message = new HashMap<>();
        // The ppmt value is itself a JSON string, and the relay keeps it as a string field, so the
        // test parses it a second time.
        message.put("ppmt", "{\"mid\":\"c1\",\"type\":\"event\",\"userdata\":\"{}\"}");
        message.put("title", "New watch faces, this week");

        Intent relayed = deliver(app, "m-1", message);
        JSONObject data = new JSONObject(relayed.getStringExtra("DATA_EXTRA"));
        assertEquals("c1", new JSONObject(data.getString("ppmt")).getString("mid"));
        assertEquals("New watch faces, this week", data.getString("title"));
    }

    @Test
    public void aRegistrationWithoutThePushServiceReportsNoToken() {
        Application app = RuntimeEnvironment.getApplication();

        // startService only queues the service; runStartedServices runs it, after which the result
        // broadcast must exist and have no token.
        app.startService(new Intent(app, RegistrationIntentService.class));
        Host.runStartedServices(app, RegistrationIntentService.class);

        Intent registered = lastBroadcast(app, "REGISTRATION_COMPLETE");
        assertNotNull("no registration result", registered);
        assertNull(registered.getStringExtra("TOKEN_EXTRA"));
    }

    /**
     * Packs the text as the single entry contents.txt of an in-memory zip; closing the zip stream
     * writes the archive's end before toByteArray is called.
     */
    private static byte[] zip(String contents) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("contents.txt"));
            zip.write(contents.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** The campaign's content files, served as the content network serves them. */
    private static HttpServer contents(Map<String, byte[]> files) throws Exception {
        // Loopback on port 0 picks a free port, which the test later reads back from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Serves the bytes mapped to the request path; an unknown path gets 404 with length
            // -1, meaning no body.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * Builds one card message. Its userdata is a JSON string nested in the JSON, with display
     * hours "0,24" and the content URL under type1, itself a nested JSON string. The ttl window
     * starts an hour ago (3600000 ms) and ends two days ahead (2 × 86400000 ms), so it includes
     * now.
     */
    private static String card(String mid, String marketingType, String style, String contentsUrl) throws Exception {
        long now = System.currentTimeMillis();
        JSONObject userdata = new JSONObject().put("marketingType", marketingType).put("st", style)
                .put("cardDisplayTime", "0,24").put("ttl", (now - 3600000L) + "," + (now + 2 * 86400000L))
                .put("random", 0).put("cctime", 0).put("optin", 0)
                .put("contents", new JSONObject().put("type1", contentsUrl).toString());
        return new JSONObject().put("mid", mid).put("type", "event").put("targetid", "t-" + mid)
                .put("userdata", userdata.toString()).toString();
    }

    private static void push(Application app, String ppmt) {
        Map<String, String> data = new HashMap<>();
        data.put("ppmt", ppmt);
        // The message id comes from the card text's hash, so each card gets its own id.
        deliver(app, "m-" + ppmt.hashCode(), data);
    }

    /** Android runs the SDK's jobs and fires its alarms that are due, until nothing is left to do. */
    private static void runPushWork(Application app) throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // At most 10 rounds. Each round runs the SDK's queued jobs, fires the alarms whose trigger
        // time has passed and idles 200 ms; a round with no job and no due alarm ends the loop. A
        // due alarm is cancelled before it is sent, so a later round does not fire it again.
        for (int round = 0; round < 10; round++) {
            int ran = Host.runJobs(PpmtJobService.class, 20000);
            List<ShadowAlarmManager.ScheduledAlarm> due = new ArrayList<>();
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                    due.add(alarm);
                    alarms.cancel(alarm.operation);
                    alarm.operation.send();
                }
            }
            Host.idle(200);
            if (ran == 0 && due.isEmpty()) {
                return;
            }
        }
    }

    @Test
    public void pushedCardsAreShownAsNotificationAndPopupAndABrokenOneIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushMarketingServer server = new PushMarketingServer();
        server.start();
        // Content for card c1: en_US notification texts with a url action.
        String noti = new JSONObject().put("en_US", new JSONObject().put("ticker", "New watch faces")
                .put("contentTitle", "New watch faces").put("contentText", "Ten new faces for your watch")
                .put("action", new JSONArray().put(new JSONObject().put("type", "url").put("url", "https://faces.example/new"))))
                .toString();
        // Content for card c2: an en_US popup with a body and one button.
        String popup = new JSONObject().put("en_US", new JSONObject().put("pop", new JSONObject()
                .put("body", "Your band can track sleep now")
                .put("btn1", new JSONObject().put("text", "Show me").put("action",
                        new JSONArray().put(new JSONObject().put("type", "url").put("url", "https://band.example/sleep"))))))
                .toString();
        Map<String, byte[]> files = new HashMap<>();
        files.put("/c1.zip", zip(noti));
        files.put("/c2.zip", zip(popup));
        HttpServer cdn = contents(files);
        String base = "http://127.0.0.1:" + cdn.getAddress().getPort();
        try {
            // the phone: signed app, notifications allowed, screen off, storage free, an IMEI
            Host.grantRequestedPermissions(app);
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[] {new Signature("308201a1300d06092a864886f70d01010505003081a1310b3009060355040613025553310b3009")};
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            shadowOf(nm).setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
            // The data directory reports 100000 blocks in total, with 50000 free and 50000
            // available.
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("356938035643809");
            // the SDK set up as its user sets it up: app id, terms agreed, the push token
            PpmtInterfaceImpl.init(app, "plugin-app", "US");
            PpmtInterfaceImpl.setTncAgreement(app, true);
            PpmtInterfaceImpl.setPushToken(app, 2, "fcm-token-1");
            // Runs the work queued by the init, agreement and token calls before any card arrives.
            runPushWork(app);

            // c1 has marketingType "1" and a JSON notification style, and c2 has marketingType "2"
            // and a popup style. c3 reuses c1's content but has a style that is not JSON.
            push(app, card("c1", "1", "{\"f\":1,\"e\":1}", base + "/c1.zip"));
            push(app, card("c2", "2", "{\"pop\":1}", base + "/c2.zip"));
            push(app, card("c3", "1", "not a style", base + "/c1.zip"));
            runPushWork(app);

            // Only notifications on channels whose names start with "ppmt" are counted, so exactly
            // one means c1 was shown and c3 was not.
            List<Notification> shown = new ArrayList<>();
            for (Notification posted : shadowOf(nm).getAllNotifications()) {
                if (posted.getChannelId().startsWith("ppmt")) {
                    shown.add(posted);
                }
            }
            assertEquals(1, shown.size());
            assertTrue(String.valueOf(shadowOf(shown.get(0)).getContentTitle()).contains("New watch faces"));
            // c2's popup arrives as a started activity; building it from that intent shows the
            // body and first-button texts from its zip.
            Intent popupIntent = shadowOf(app).getNextStartedActivity();
            assertNotNull("no popup", popupIntent);
            assertEquals(PpmtPopupActivity.class.getName(), popupIntent.getComponent().getClassName());
            PpmtPopupActivity screen = Robolectric.buildActivity(PpmtPopupActivity.class, popupIntent).setup().get();
            TextView body = screen.findViewById(com.samsung.android.sdk.ppmt.R.id.ppmt_pop_body_message);
            assertTrue(body.getText().toString().contains("Your band can track sleep now"));
            TextView button = screen.findViewById(com.samsung.android.sdk.ppmt.R.id.ppmt_pop_button1_text);
            assertEquals("Show me", button.getText().toString());

            // The SDK's database records c1 and c2 as displayed and c3 as failed.
            DBHandler db = DBHandler.open(app);
            assertEquals(CardState.DISPLAYED, db.getCardState("c1"));
            assertEquals(CardState.DISPLAYED, db.getCardState("c2"));
            assertEquals(CardState.FAILED, db.getCardState("c3"));
            db.close();
        } finally {
            // Both servers are stopped even when an assertion fails.
            cdn.stop(0);
            server.stop();
        }
    }
}
