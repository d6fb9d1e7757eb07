package com.samsung.android.providers.notification.process;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.service.NSHostManager;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.ShadowRankedNotificationListenerService;
import com.samsung.android.providers.ConnectedWatch;
import com.samsung.android.providers.notification.eventhandler.NotificationListener;
import com.samsung.android.providers.notification.sap.NotiSAPService;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The first notification on a busy phone: the threads that handle it start with it and get no time
 * to run before they are handed it (Robolectric's SystemClock.sleep only moves its clock on). Runs
 * in a sandbox of its own (a fresh process), as the threads live as long as the process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.notification.busy", shadows = ShadowRankedNotificationListenerService.class)
public class NotificationProcessorTest {
    private static final String CHAT = "com.example.chat";

    @Test
    public void theFirstNotificationOnABusyPhoneReachesTheWatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.installApp(app, CHAT, "Chat");
        Wearable watch = ConnectedWatch.connect(app);
        NotificationListener listener = Host.bindNotificationListener(NotificationListener.class);
        Wearable.Link noti = watch.link(NotiSAPService.class);
        serveUntil(noti, (byte) 0x0E);
        for (NotificationApp notificationApp : NSHostManager.getInstance().getNotificationList(ConnectedWatch.ADDRESS, 3, false)) {
            if (CHAT.equals(notificationApp.getPackageName())) {
                NSHostManager.getInstance().setNotificationAppMarked(ConnectedWatch.ADDRESS, notificationApp.getAppId(), true, true);
            }
        }
        Host.screenOff(app);
        Host.idle(500);

        Host.postNotification(listener, CHAT, 1, new Notification.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setContentTitle("Alice").setContentText("Hi").build(),
                new NotificationChannel("chat", "Chats", NotificationManager.IMPORTANCE_HIGH));
        assertNotNull("the notification reached the watch", serveUntil(noti, (byte) 0x80));
        watch.detach();
    }

    /**
     * Answers the capability request and the sync request after connecting as the watch does, and
     * returns the first message of the awaited kind (null if none comes within 8 s).
     */
    private static byte[] serveUntil(Wearable.Link noti, byte awaited) throws Exception {
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; ) {
            Host.idle(100);
            for (byte[] m; (m = noti.receiveMessage(0)) != null; ) {
                if (m[0] == 0x0D) {
                    noti.sendMessage(new byte[] {0x4D, 6, 0x02, 1, 0x03, 1, 0x04, 1, 0x05, 0, 0x06, 40, 0x07, 0});
                } else if (m[0] == 0x0E) {
                    noti.sendMessage(new byte[] {0x4E, 1, 1, 1});
                }
                if (m[0] == awaited) {
                    return m;
                }
            }
        }
        return null;
    }
}
