/*
 * Feeds context snapshots to the app through an explicit TPO_CONTEXT_CHANGED broadcast to
 * TpoContextProviderChangedReceiver, then checks what follows. The result may be a message on the
 * RunestoneSAPService link, a broadcast to RoamingWatchFaceReceiver, or messages on the watch face
 * link. Each test binds the host manager and attaches a simulated SM-R370 watch itself before
 * sending contexts. Contexts flagged as triggers are expected to act, and one that is not sent
 * must not hold back the ones after it in the same snapshot.
 */
package com.samsung.android.hostmanager.runestone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.hostmanager.message.SAMessageData;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.ReadyWatch;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

// a sandbox of its own: the app's singletons start fresh
@Config(instrumentedPackages = "com.samsung.android.hostmanager.runestone")
@RunWith(RobolectricTestRunner.class)
public class RunestoneTest {
    /**
     * Start and expiry times copied into every context; EXPIRED lies 3,600,000 ms after TIME, and
     * both reach the watch unchanged as params 3 and 4.
     */
    private static final long TIME = 1714644000000L;
    private static final long EXPIRED = 1714647600000L;

    private Application mApp;

    private static Bundle context(String tpoContext, boolean trigger) {
        // Only tpo_context and the trigger flag vary; category and subcategory stay PLACE and
        // COUNTRY_INFO.
        Bundle context = new Bundle();
        context.putString("tpo_context", tpoContext);
        context.putBoolean("is_trigger_context", trigger);
        context.putString("category", "PLACE");
        context.putString("subcategory", "COUNTRY_INFO");
        context.putLong("time", TIME);
        context.putLong("expired_time", EXPIRED);
        return context;
    }

    /**
     * The phone's context service tells the app of a new snapshot of contexts.
     */
    private void contextChanged(Bundle... snapshot) {
        Intent intent = new Intent("com.samsung.android.rubin.context.intent.action.TPO_CONTEXT_CHANGED");
        // Naming the receiver class makes the broadcast explicit; the varargs are copied into an
        // ArrayList because putParcelableArrayListExtra takes one.
        intent.setClass(mApp, TpoContextProviderChangedReceiver.class);
        ArrayList<Bundle> list = new ArrayList<>();
        for (Bundle context : snapshot) {
            list.add(context);
        }
        intent.putParcelableArrayListExtra(TpoContextContract.TpoContextEvent.EXTRA_TPO_SNAPSHOT, list);
        mApp.sendBroadcast(intent);
    }

    @Test
    public void aTriggeredContextReachesTheWatch() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
        Host.bindHostManager(mApp);
        Wearable watch = ReadyWatch.attach(mApp, "00:11:22:AA:BB:CC", "Galaxy Fit (A1B2)", "SM-R370");
        Wearable.Link link = watch.link(RunestoneSAPService.class);

        // HOME_OUT is not a trigger, so the first message on the link must come from
        // FOREIGN_COUNTRY.
        contextChanged(context("HOME_OUT", false), context("FOREIGN_COUNTRY", true));
        // The expected request has id 0 and five params in order 0 to 4: category, subcategory,
        // context name, time and expiry.
        byte[] expected = new SAMessageData.Builder().setHeader(SAMessageData.MSG_FORMAT_VARIABLE,
                        SAMessageData.MSG_TYPE_REQUEST, (byte) 0).setNumberOfParam((byte) 5)
                .addParam((byte) 0, "PLACE").addParam((byte) 1, "COUNTRY_INFO").addParam((byte) 2, "FOREIGN_COUNTRY")
                .addParam((byte) 3, TIME).addParam((byte) 4, EXPIRED).build().getBytes();
        assertArrayEquals(expected, ReadyWatch.receive(link, 5000));

        // bedtime goes to the watch only while it is used while sleeping, which it is not
        contextChanged(context("BEFORE_BEDTIME", true));
        assertNull(ReadyWatch.receive(link, 1000));

        // back home: the app's own receiver is asked to restore the home watch face
        contextChanged(context("HOME_COUNTRY", true));
        // Nothing arrives on the link within 1000 ms for HOME_COUNTRY either; its effect is a
        // broadcast instead.
        assertNull(ReadyWatch.receive(link, 1000));
        Intent restore = null;
        // Iterates a copy of the recorded broadcasts and keeps the last one with the home watch
        // face action, which must be addressed to RoamingWatchFaceReceiver.
        for (Intent intent : new ArrayList<>(shadowOf(mApp).getBroadcastIntents())) {
            if (RunestoneHandler.ACTION_SET_HOME_WATCH_FACE.equals(intent.getAction())) {
                restore = intent;
            }
        }
        assertEquals(RoamingWatchFaceReceiver.class.getName(), restore.getComponent().getClassName());
    }

    @Test
    public void aContextThatIsNotSentDoesNotStopTheOnesAfterIt() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
        Host.bindHostManager(mApp);
        Wearable watch = ReadyWatch.attach(mApp, "00:11:22:AA:BB:CC", "Galaxy Fit (A1B2)", "SM-R370");
        Wearable.Link link = watch.link(RunestoneSAPService.class);

        // bedtime is not sent (the watch is not used while sleeping); the country change after it is
        contextChanged(context("BEFORE_BEDTIME", true), context("FOREIGN_COUNTRY", true));
        // A non-null message within 5000 ms shows that the country change got through after
        // bedtime was skipped.
        assertNotNull(ReadyWatch.receive(link, 5000));
    }

    @Test
    public void theUsersWatchFaceComesBackHomeAfterTheRoamingClockIsTurnedOnTwice() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
        Host.bindHostManager(mApp);
        Wearable watch = ReadyWatch.attach(mApp, "00:11:22:AA:BB:CC", "Galaxy Fit (A1B2)", "SM-R370");
        Wearable.Link faces = watch.link("/neatplugin/watchfaces");
        // Tells the app the user's selected face, position 7 and sampler 2, before any roaming
        // starts.
        IUHostManager.getInstance().sendSAMessageToBand("00:11:22:AA:BB:CC", 6, "SELECTED_WF",
                "{\"MSG_KEY\":\"SELECTED_WF\",\"WATCH_FACE_POSITION\":7,\"SAMPLER_POSITION\":2}");

        // abroad, and then in a second foreign country, the user taps the prompt's button
        for (int prompt = 0; prompt < 2; prompt++) {
            // Two roaming prompts in a row; the second must not replace the remembered user face.
            mApp.sendBroadcast(new Intent(mApp, RoamingWatchFaceReceiver.class)
                    .setAction(RunestoneHandler.ACTION_SET_ROAMING_WATCH_FACE));
            Host.idle(500);
        }
        contextChanged(context("HOME_COUNTRY", true));
        byte[] last = null;
        // Reads until 2000 ms pass with nothing new, keeping only the last message.
        for (byte[] message; (message = ReadyWatch.receive(faces, 2000)) != null; ) {
            last = message;
        }
        // The last message must carry 7 and 2 again, the position and sampler stored before
        // roaming.
        assertArrayEquals(new byte[] {0x01, 2, 7, 0, 3, 2, 0}, last);
    }
}
