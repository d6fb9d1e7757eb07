/*
 * Tests the find-my-phone agent over one watch link, as a single story in four stages. setUp
 * connects the watch and opens mLink. receive polls that link briefly and returns null when
 * nothing arrives. stopsToFindMyWatchScreen filters the stop broadcasts recorded so far. slide
 * drags the alert's dismiss handle. The stages run in order and share state: the broadcast list
 * and the toast count grow over the whole test. The vibrator shadow is reset once so that the
 * second stage's checks see only its own ring.
 */
package com.samsung.android.providers.findmyphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.findmyphone")
public class FindMyDeviceSAPServiceTest {
    private static final String WATCH = "00:11:22:AA:BB:CC";
    private static final String STOP_FIND_MY_WATCH = "com.samsung.android.app.watchmanager.widget.fromfindmywatchmenu.STOP";

    /**
     * Both fields are set in setUp and read by every helper.
     */
    private Application mApp;
    private Wearable.Link mLink;

    /**
     * The watch links up with the host manager running, which starts the agents; attaching the
     * attached watch again returns once the framework has run what it was given. Frames come as
     * the clock goes, so the alert's arrows, which animate without end, let the looper idle.
     */
    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
        Host.pairWatch(WATCH, "Galaxy Fit (A1B2)");
        Host.bindHostManager(mApp);
        Host.idle(2500);
        Wearable watch = new Wearable(mApp, "Galaxy Fit (A1B2)", WATCH);
        for (int i = 0; i < 3; i++) {
            watch.attach();
            Host.idle(200);
        }
        mLink = watch.link(FindMyDeviceSAPService.class);
    }

    /**
     * Tries 40 times, idling 50 ms before each non-blocking read, so it waits about 2 s in total.
     * The null return lets the test assert that nothing was sent.
     */
    private byte[] receive() throws InterruptedException {
        for (int waited = 0; waited < 2000; waited += 50) {
            Host.idle(50);
            byte[] message = mLink.receiveMessage(0);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    private List<Intent> stopsToFindMyWatchScreen() {
        List<Intent> stops = new ArrayList<>();
        // Copies the recorded broadcasts before filtering. The result covers the whole test so
        // far, not just the current stage.
        for (Intent intent : new ArrayList<>(shadowOf(mApp).getBroadcastIntents())) {
            if (STOP_FIND_MY_WATCH.equals(intent.getAction())) {
                stops.add(intent);
            }
        }
        return stops;
    }

    /**
     * The user puts a finger on the dismiss handle in the middle of the sliding tab, drags it to
     * the right by that part of the handle's width and lets go.
     */
    private static void slide(SAFindMyPhoneProviderActivity screen, float part) {
        View handle = ((ViewGroup) screen.findViewById(R.id.tab_selector)).getChildAt(0);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        // Starts at the handle's centre in window coordinates. For a 200 px handle and a part of
        // 0.5, the finger ends 100 px to the right.
        float x = at[0] + handle.getWidth() / 2f;
        float y = at[1] + handle.getHeight() / 2f;
        float end = x + handle.getWidth() * part;
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves in 10 px steps with 50 ms of idle before each step, so time passes between moves.
        // The last move can stop up to 10 px short of end, and ACTION_UP is sent at end.
        for (float moved = x; moved <= end; moved += 10) {
            Host.idle(50);
            screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, moved, y, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, end, y, 0));
        Host.idle(50);
    }

    /**
     * One story, as the host manager that carries these messages lives in process-wide
     * singletons: the watch finds the phone and stops it, the watch finds it again and the user
     * slides the alert away, the phone finds the watch, then a call keeps both from ringing.
     */
    @Test
    public void thePhoneAndTheWatchRingForEachOtherOutsideCalls() throws Exception {
        mLink.sendMessage(new byte[] {0x00});
        assertArrayEquals("ringing, no call", new byte[] {0x40, 0x00, 0x00, 0x03, 0x00}, receive());
        Intent ringing = shadowOf(mApp).getNextStartedActivity();
        assertEquals(SAFindMyPhoneProviderActivity.class.getName(), ringing.getComponent().getClassName());
        SAFindMyPhoneProviderActivity screen = Robolectric.buildActivity(SAFindMyPhoneProviderActivity.class, ringing)
                .setup().get();
        Host.idle(500);
        Vibrator vibrator = (Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals("vibrating, repeated", new long[] {500, 1000}, shadowOf(vibrator).getPattern());
        assertFalse(shadowOf(vibrator).isCancelled());
        mLink.sendMessage(new byte[] {0x01});
        assertArrayEquals("stopped", new byte[] {0x41, 0x00, 0x00, 0x03, 0x00}, receive());
        Host.idle(300);
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(vibrator).isCancelled());

        // Clears the cancelled flag from the first stage so that this stage's isCancelled checks
        // reflect only its own ring.
        ShadowVibrator.reset();
        mLink.sendMessage(new byte[] {0x00});
        // Read only to drain the ringing reply.
        receive();
        screen = Robolectric.buildActivity(SAFindMyPhoneProviderActivity.class, shadowOf(mApp).getNextStartedActivity())
                .setup().get();
        Host.idle(500);
        // An eighth of the handle's width does not dismiss the alert; half of it does.
        slide(screen, 0.125f);
        assertNull("let go before the ring: still ringing", receive());
        assertFalse(screen.isFinishing());
        assertFalse(shadowOf(vibrator).isCancelled());
        slide(screen, 0.5f);
        assertArrayEquals("found by the slide", new byte[] {0x02, 0x00, 0x00}, receive());
        Host.idle(300);
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(vibrator).isCancelled());

        IUHostManager.getInstance().sendSAMessageToBand(WATCH, 2, "100", "alertTime :180");
        // 180 exceeds Java's byte range, so it is written as (byte) 180, which reads back as -76
        // signed.
        assertArrayEquals("ring for 180 s, not muted", new byte[] {0x03, 0x01, (byte) 180, 0x02, 0x00}, receive());
        // A lone 0x43 with no parameters changes nothing. The next message then stops the ring
        // from the watch, giving the first stop broadcast.
        mLink.sendMessage(new byte[] {0x43});
        mLink.sendMessage(new byte[] {0x04, 0x00, 0x00});
        Host.idle(500);
        assertEquals("an answer cut short changes nothing; stopped on the watch", 1, stopsToFindMyWatchScreen().size());
        assertEquals(0, ShadowToast.shownToastCount());
        // Starts a second phone-side ring, this time to be stopped from the phone with "101".
        IUHostManager.getInstance().sendSAMessageToBand(WATCH, 2, "100", "alertTime :180");
        receive();
        IUHostManager.getInstance().sendSAMessageToBand(WATCH, 2, "101", "180");
        assertArrayEquals("stopped from the phone", new byte[] {0x04, 0x03, 0x00}, receive());

        TelephonyManager telephony = (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
        // With the call state set to off-hook, the next find request from the watch is refused,
        // and no ringing activity starts.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        mLink.sendMessage(new byte[] {0x00});
        assertArrayEquals("refused: in a call", new byte[] {0x40, 0x00, 0x01, 0x03, 0x02}, receive());
        assertNull(shadowOf(mApp).getNextStartedActivity());
        IUHostManager.getInstance().sendSAMessageToBand(WATCH, 2, "100", "alertTime :180");
        receive();
        mLink.sendMessage(new byte[] {0x43, 0x00, 0x02, 0x03, 0x01});
        Host.idle(500);
        List<Intent> stops = stopsToFindMyWatchScreen();
        // The count includes stop broadcasts from the earlier stages, so index 2 is the newest
        // one, sent for this in-call answer.
        assertEquals("the watch is in a call", 3, stops.size());
        assertTrue(stops.get(2).getBooleanExtra("callState", false));
        assertEquals(mApp.getString(com.samsung.android.hostmanager.R.string.cant_find_fmg_during_calls),
                ShadowToast.getTextOfLatestToast());
    }
}
