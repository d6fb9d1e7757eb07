/*
 * Tests notification relay between a phone app and a simulated watch on the notification link.
 * setUp installs a chat and a news app, connects a watch with quick response, and binds the app's
 * listener. It then answers the watch handshake, turns relay on for the chat app only, and records
 * replies delivered to the chat app's reply action. The single test posts a chat notification and
 * reads its sequence number from the packet sent to the watch. It replies to that sequence and
 * checks the acknowledgement. It then checks that the news app is not relayed, an unknown sequence
 * is rejected, the watch's icon request is answered, and a tagged notification is cleared.
 */
package com.samsung.android.providers.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.info.DeviceStatus;
import com.samsung.android.hostmanager.service.NSHostManager;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.ShadowRankedNotificationListenerService;
import com.samsung.android.modenplugin.ShadowSleepingSystemClock;
import com.samsung.android.providers.ConnectedWatch;
import com.samsung.android.providers.notification.eventhandler.NotificationListener;
import com.samsung.android.providers.notification.sap.NotiSAPService;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Notification relay: Android hands a phone notification to the app's notification listener, the
 * notification service (channel 7) sends it to the watch, and the watch's quick reply goes back to
 * the app that posted it.
 * <p>The app's singletons (connection controller, host manager) live as long as their process; the
 * instrumented package gives this class its own Robolectric sandbox, so it starts as a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.samsung.android.providers.notification", shadows = {ShadowSleepingSystemClock.class, ShadowRankedNotificationListenerService.class})
public class NotificationRelayTest {
    private static final String CHAT = "com.example.chat";
    private static final String REPLY_ACTION = "com.example.chat.REPLY";

    private Application mApp;
    private Wearable mWatch;
    private Wearable.Link mNoti;
    // The host manager's id for the chat app; the icon request later names it.
    private int mChatAppId;
    private NotificationListener mListener;
    // Filled on the main looper by the reply receiver; the test reads it with poll, which returns
    // null rather than blocking when nothing arrived.
    private final BlockingQueue<String> mReplies = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        Host.installApp(mApp, CHAT, "Chat");
        Host.installApp(mApp, "com.example.news", "News");
        mWatch = ConnectedWatch.connect(mApp, DeviceStatus.FEATURE_QUICK_RESPSONSE);
        mListener = Host.bindNotificationListener(NotificationListener.class);
        mNoti = mWatch.link(NotiSAPService.class);
        // Waits up to 10 s for the 0x0E message, answering the watch's requests meanwhile, so the
        // app lists are loaded before they are read.
        serveUntil((byte) 0x0E, 10000);
        for (NotificationApp app : NSHostManager.getInstance().getNotificationList(ConnectedWatch.ADDRESS, 3, false)) {
            if (CHAT.equals(app.getPackageName())) {
                mChatAppId = app.getAppId();
                // Only the chat app is turned on; the news app stays off, which the test relies on
                // when it posts a news notification.
                NSHostManager.getInstance().setNotificationAppMarked(ConnectedWatch.ADDRESS, app.getAppId(), true, true);
            }
        }
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records the text under the "reply" key of the results the reply intent carries.
                mReplies.offer(String.valueOf(RemoteInput.getResultsFromIntent(intent).getCharSequence("reply")));
            }
        }, new IntentFilter(REPLY_ACTION), Context.RECEIVER_EXPORTED);
        // The screen is turned off before any notification is posted.
        Host.screenOff(mApp);
        Host.idle(500);
    }

    @After
    public void tearDown() {
        mWatch.detach();
    }

    /**
     * Plays the watch: answers the capability request (persistent notifications, quick reply, icon
     * size 40) and the sync request after connecting (all cleared), and returns the first message
     * of the awaited kind (null if none comes).
     */
    private byte[] serveUntil(byte awaited, long timeoutMs) throws Exception {
        // The deadline uses wall-clock time, while Host.idle advances the looper by 100 ms each
        // round.
        for (long end = System.currentTimeMillis() + timeoutMs; System.currentTimeMillis() < end; ) {
            Host.idle(100);
            // Drains every queued message each round. If the awaited kind arrives, the method
            // returns at once, and messages queued after it wait for the next call.
            for (byte[] m; (m = mNoti.receiveMessage(0)) != null; ) {
                // The requests are answered before the awaited check, so an awaited request is
                // still answered. Messages of other kinds are read and dropped.
                if (m[0] == 0x0D) {
                    mNoti.sendMessage(new byte[] {0x4D, 6, 0x02, 1, 0x03, 1, 0x04, 1, 0x05, 0, 0x06, 40, 0x07, 0});
                } else if (m[0] == 0x0E) {
                    mNoti.sendMessage(new byte[] {0x4E, 1, 1, 1});
                }
                if (m[0] == awaited) {
                    return m;
                }
            }
        }
        return null;
    }

    private Notification chatMessage(String from, String text) {
        // The intent must be mutable so the system can add the remote-input results to it; the
        // broadcast it sends reaches the reply receiver from setUp.
        PendingIntent reply = PendingIntent.getBroadcast(mApp, 0,
                new Intent(REPLY_ACTION).setPackage(mApp.getPackageName()), PendingIntent.FLAG_MUTABLE);
        return new Notification.Builder(mApp, "chat").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(from).setContentText(text)
                .addAction(new Notification.Action.Builder(null, "Reply", reply)
                        .addRemoteInput(new RemoteInput.Builder("reply").setLabel("Reply").build()).build())
                .build();
    }

    private static NotificationChannel alertingChannel() {
        // High importance with vibration, so the posted notification alerts rather than arriving
        // silently.
        NotificationChannel channel = new NotificationChannel("chat", "Chats", NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(true);
        return channel;
    }

    private static byte[] quickReply(int sequence, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Layout: three leading bytes, the sequence as a 4-byte little-endian int, one more byte,
        // a one-byte text length, then the UTF-8 text. That is 1 + 1 + 1 + 4 + 1 + 1 = 9 bytes
        // before the text, so the text's length must fit in one byte.
        return ByteBuffer.allocate(9 + bytes.length).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x8A).put((byte) 2)
                .put((byte) 0x01).putInt(sequence).put((byte) 0x0A).put((byte) bytes.length).put(bytes).array();
    }

    private static boolean contains(byte[] packet, String text) {
        // Decodes the whole packet, header included, so a string is found wherever it sits among
        // the binary fields.
        return new String(packet, StandardCharsets.UTF_8).contains(text);
    }

    /**
     * The relay, then its rules: an app the user has not turned on stays on the phone, and a reply
     * to a notification the phone does not know is reported as failed. One test, as the relay's
     * schedulers are process-wide and keep their state from test to test.
     */
    @Test
    public void aChatMessageReachesTheWatchAndTheWatchRepliesToIt() throws Exception {
        Host.postNotification(mListener, CHAT, 1, chatMessage("Alice", "Lunch at noon?"), alertingChannel());

        byte[] posted = serveUntil((byte) 0x80, 8000);
        assertNotNull("the notification reached the watch", posted);
        assertTrue(contains(posted, "Alice") && contains(posted, "Lunch at noon?") && contains(posted, "Chat"));
        // Wrapping at offset 5 sets the position there, so getInt reads bytes 5 to 8 as a
        // little-endian sequence number.
        int sequence = ByteBuffer.wrap(posted, 5, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

        mNoti.sendMessage(quickReply(sequence, "On my way"));
        byte[] ack = serveUntil((byte) 0x4A, 5000);
        // Lets the reply broadcast reach the receiver before mReplies is polled.
        Host.idle(200);
        assertEquals("the reply reached the chat app", "On my way", mReplies.poll());
        // Only bytes 0, 1, 6 and 7 of the acknowledgement are compared; the bytes in between are
        // not checked.
        assertArrayEquals("reply acknowledged as sent", new byte[] {0x4A, 1, 0x0B, 1},
                new byte[] {ack[0], ack[1], ack[6], ack[7]});

        Host.postNotification(mListener, "com.example.news", 7, new Notification.Builder(mApp, "news")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setContentTitle("Headline").build(), alertingChannel());
        // The news app was never turned on in setUp, so no 0x80 message may arrive within 3 s.
        assertNull("an app the user did not turn on stays on the phone", serveUntil((byte) 0x80, 3000));

        // A sequence 100 past the posted one, which the phone has not sent to the watch.
        mNoti.sendMessage(quickReply(sequence + 100, "Hello?"));
        ack = serveUntil((byte) 0x4A, 5000);
        Host.idle(200);
        assertEquals("a reply to an unknown notification is reported as failed", 0, ack[7]);
        assertNull(mReplies.poll());

        byte[] url = ("APP_ICON_" + mChatAppId).getBytes(StandardCharsets.UTF_8);
        // Request layout: two leading bytes, a one-byte length, then the UTF-8 resource name built
        // from the chat app's id.
        mNoti.sendMessage(ByteBuffer.allocate(3 + url.length).put((byte) 0x03).put((byte) 0x09).put((byte) url.length).put(url).array());
        byte[] icon = serveUntil((byte) 0x43, 5000);
        assertNotNull("the watch gets the app icon it asks for", icon);
        assertTrue(contains(icon, "APP_ICON_" + mChatAppId));

        Notification note = chatMessage("Bob", "Call me");
        // Two active notifications share package and id 9 and differ only by tag.
        for (String tag : new String[] {"bob", "carol"}) {
            shadowOf(mListener).addActiveNotification(new StatusBarNotification(CHAT, CHAT, 9, tag, 0, 0,
                    note, Process.myUserHandle(), null, 0));
        }
        mListener.clearNotificationFromPanel(9, CHAT, "carol");
        StatusBarNotification[] left = mListener.getActiveNotifications();
        // The last active notification left must be the one tagged "bob", so clearing "carol"
        // removed only that tag.
        assertEquals("only the tagged notification is cleared", "bob", left[left.length - 1].getTag());
    }
}
