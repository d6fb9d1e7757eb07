/*
 * Drives the call agent end to end under Robolectric. A simulated watch is attached and linked to
 * SACallHandlerService, the phone is made to ring, and the tests read what the agent sends over
 * the link and write byte requests back. setUp grants permissions, clears the shadow SMS manager's
 * last sent message, attaches the watch and starts the agent, so each test begins with no recorded
 * text. The first test follows a reject-with-text request through the SMS send and its sent intent
 * to a call-log insert. The second checks that a length mismatch or a denied SEND_SMS permission
 * sends nothing.
 */
package com.samsung.android.providers.sacall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.providers.PhoneAppProvider;
import com.samsung.android.modenplugin.Host;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSmsManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.call")
public class SACallHandlerServiceTest {
    private Application mApp;
    private Wearable.Link mLink;
    private ShadowSmsManager mSms;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
        // Shadow of the manager for subscription id -1; every SMS assertion reads this shadow's
        // last sent text message parameters.
        mSms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(-1));
        // Cleared so the null assertions in the second test start from no recorded message.
        mSms.clearLastSentTextMessageParams();
        Wearable watch = new Wearable(mApp, "Galaxy Fit (A1B2)", "00:11:22:AA:BB:CC");
        watch.attach();
        mLink = watch.link(SACallHandlerService.class);
        Host.requestAgent(mApp, SACallHandlerService.class);
        // Gives the agent 500 ms of idle time to start before a test rings or sends.
        Host.idle(500);
    }

    private void ring(String number) {
        TelephonyManager telephony = (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
        // Sets the shadow telephony manager's call state to ringing with this incoming number; the
        // first test expects the watch to hear the caller and a ringing message after this.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
    }

    private List<byte[]> receive() throws InterruptedException {
        List<byte[]> messages = new ArrayList<>();
        // Polls for a fixed second, 20 rounds of 50 ms, and keeps draining after the first message
        // arrives, so the list holds everything sent in that window rather than stopping early.
        for (int waited = 0; waited < 1000; waited += 50) {
            Host.idle(50);
            // receiveMessage(0) is called until it returns null, so each round collects every
            // queued message.
            for (byte[] m; (m = mLink.receiveMessage(0)) != null; ) {
                messages.add(m);
            }
        }
        return messages;
    }

    /**
     * Builds a four-byte header followed by the text as UTF-8. The last header byte is the
     * declared length, passed separately so a test can make it disagree with the real byte count:
     * "In a meeting" is 12 bytes, so 12 matches and 40 claims more than the packet holds. The cast
     * keeps only the low eight bits, so lengths above 255 wrap.
     */
    private static byte[] rejectWithMessage(String text, int declaredLength) {
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        byte[] message = new byte[4 + utf8.length];
        message[0] = 0x0E;
        message[1] = 1;
        message[2] = 8;
        message[3] = (byte) declaredLength;
        System.arraycopy(utf8, 0, message, 4, utf8.length);
        return message;
    }

    /** The phone's SMS store, listing its newest message first, or its call log. */
    private static class Provider extends PhoneAppProvider {
        /**
         * Returned unchanged for every query whatever the uri, selection or sort, so row order is
         * simply the order rows were added.
         */
        final MatrixCursor mMessages = new MatrixCursor(new String[] {"_id", "date", "address", "body", "type", "read"});
        /**
         * Records each inserted ContentValues; for the call-log provider this list is how the
         * first test sees what the agent logged.
         */
        final List<ContentValues> mInserted = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return mMessages;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            mInserted.add(values);
            return uri;
        }
    }

    @Test
    public void anIncomingCallIsRejectedFromTheWatchWithAMessage() throws Exception {
        Provider callLog = new Provider();
        // Registered under the call_log authority so the agent's inserts land in
        // callLog.mInserted.
        ShadowContentResolver.registerProviderInternal("call_log", callLog);
        Provider sms = new Provider();
        sms.mMessages.addRow(new Object[] {1, 1000, "+15550001111", "An earlier message", 1, 1});
        ShadowContentResolver.registerProviderInternal("sms", sms);
        ring("+15551234567");
        List<byte[]> incoming = receive();
        // The caller and ringing messages are taken as the last two received, so any earlier
        // messages in the window are ignored.
        byte[] caller = incoming.get(incoming.size() - 2);
        assertEquals("the caller", (byte) 0x82, caller[0]);
        // The number is expected formatted as +1 555-123-4567 within the UTF-8 decoded caller
        // message, not as the raw digits rung.
        assertTrue(new String(caller, StandardCharsets.UTF_8).contains("+1 555-123-4567"));
        assertArrayEquals("ringing", new byte[] {0x03, 0x01}, incoming.get(incoming.size() - 1));

        // The declared length 34 equals the UTF-8 byte count of this all-ASCII text, so header and
        // body agree.
        mLink.sendMessage(rejectWithMessage("Can't talk now, I'll call you back", 34));
        receive();
        assertEquals("+15551234567", mSms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Can't talk now, I'll call you back", mSms.getLastSentTextMessageParams().getText());

        // A fresh SMS provider replaces the old one before the sent intent fires; its first row is
        // the sent text to the caller, ahead of the earlier message.
        sms = new Provider();
        sms.mMessages.addRow(new Object[] {2, 2000, "+15551234567", "Can't talk now, I'll call you back", 2, 1});
        sms.mMessages.addRow(new Object[] {1, 1000, "+15550001111", "An earlier message", 1, 1});
        ShadowContentResolver.registerProviderInternal("sms", sms);
        // Fires the pending sent intent with RESULT_OK; a call-log entry is expected only after
        // this.
        mSms.getLastSentTextMessageParams().getSentIntent().send(mApp, Activity.RESULT_OK, null);
        Host.idle(100);
        assertEquals("the sent message goes to the call log", 1, callLog.mInserted.size());
        // The logged text is read from the m_content column.
        assertEquals("Can't talk now, I'll call you back", callLog.mInserted.get(0).getAsString("m_content"));
    }

    @Test
    public void noTextGoesOutForAMessageCutShortOrWithoutTheRightToSend() throws Exception {
        ring("+15557654321");
        receive();
        // Declares 40 bytes but carries 12, so the body is shorter than its header says.
        mLink.sendMessage(rejectWithMessage("In a meeting", 40));
        receive();
        assertNull("the message is longer than the packet", mSms.getLastSentTextMessageParams());

        // Only SEND_SMS is denied, and the declared length 12 now matches, so the missing
        // permission is the only thing that differs.
        shadowOf(mApp).denyPermissions(Manifest.permission.SEND_SMS);
        mLink.sendMessage(rejectWithMessage("In a meeting", 12));
        receive();
        assertNull("no SEND_SMS permission", mSms.getLastSentTextMessageParams());
    }
}
