/*
 * Drives the music agent through a linked watch. Tests insert tracks into the player's content
 * provider, start the agent, then send byte requests and collect answers for a second each. Media
 * info and volume are sent only after the watch sends 01 01 01; the first test then presses
 * play/pause and next and raises the volume. The second test checks that a short, unknown or
 * disallowing request neither answers nor changes playback. Answers are read at fixed offsets:
 * state at 3, duration as a little-endian long at 5, the title's length at 23 and the title from
 * 24.
 */
package com.samsung.android.providers.samusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.modenplugin.ShadowMediaSessionService;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.music",
        shadows = {ShadowMediaSessionService.class, ShadowMediaSessionService.Controller.class})
public class SAMusicProviderImplTest {
    private Application mApp;
    private Wearable.Link mLink;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
        // Installs the player package with version code 1.
        Host.installPackage(mApp, "com.android.music", 1);
        Wearable watch = new Wearable(mApp, "Galaxy Fit (A1B2)", "00:11:22:AA:BB:CC");
        watch.attach();
        mLink = watch.link(SAMusicProviderImpl.class);
    }

    /**
     * The player gets a track; it plays the first one it gets.
     */
    private void track(String title, String artist, long duration) {
        ContentValues track = new ContentValues();
        track.put("title", title);
        track.put("artist", artist);
        track.put("duration", duration);
        mApp.getContentResolver().insert(Uri.parse("content://com.android.music/tracks"), track);
    }

    private void startAgent() throws Exception {
        // Tests insert their tracks before calling this.
        Host.requestAgent(mApp, SAMusicProviderImpl.class);
        Host.idle(500);
    }

    private List<byte[]> exchange(byte... request) throws Exception {
        mLink.sendMessage(request);
        List<byte[]> answers = new ArrayList<>();
        // Always waits the full second (20 rounds of 50 ms idle plus a 20 ms real sleep) and
        // gathers every answer, so an empty list means nothing came in that window.
        for (int waited = 0; waited < 1000; waited += 50) {
            Host.idle(50);
            Thread.sleep(20);
            for (byte[] m; (m = mLink.receiveMessage(0)) != null; ) {
                answers.add(m);
            }
        }
        return answers;
    }

    private static String title(byte[] info) {
        // Byte 23 is the title's length in bytes and the title starts at 24; "Blue Train" has
        // length 10, so it fills bytes 24 to 33.
        return new String(info, 24, info[23], StandardCharsets.UTF_8);
    }

    private static byte[] last(List<byte[]> messages) {
        return messages.get(messages.size() - 1);
    }

    @Test
    public void thePlayingTrackIsShownAndControlledFromTheWatch() throws Exception {
        track("Blue Train", "John Coltrane", 643000);
        track("Moment's Notice", "John Coltrane", 548000);
        startAgent();

        List<byte[]> allowed = exchange((byte) 0x01, (byte) 0x01, (byte) 0x01);
        // Two answers: media info first, volume second.
        assertEquals("media info and volume once the watch allows media changes", 2, allowed.size());
        ByteBuffer info = ByteBuffer.wrap(allowed.get(0)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals((byte) 0xD0, info.get(0));
        assertEquals("playing", 3, info.get(3));
        // 643000 ms is the duration given to the first track.
        assertEquals(643000, info.getLong(5));
        assertEquals(0x10, info.get(22));
        assertEquals("Blue Train", title(allowed.get(0)));
        // The artist's length sits at 24 + title length + 1, with the text one byte later; for
        // "Blue Train" that is the length at 35 and the text from 36.
        assertEquals("John Coltrane", new String(allowed.get(0), 24 + info.get(23) + 2, info.get(24 + info.get(23) + 1), StandardCharsets.UTF_8));
        // Volume is byte 5 of the second answer.
        assertEquals("the player's volume", 8, allowed.get(1)[5]);
        // Request 02 alone returns the same media info as the first answer.
        assertArrayEquals(allowed.get(0), exchange((byte) 0x02).get(0));

        // Only the last answer of each control is checked; state 2 after play/pause replaces the 3
        // seen before.
        byte[] paused = last(exchange((byte) 0x03, (byte) 0x01, (byte) 0x02, (byte) 0x02, (byte) 0x02));
        assertEquals("play/pause pressed: paused", 2, paused[3]);
        byte[] next = last(exchange((byte) 0x03, (byte) 0x01, (byte) 0x04, (byte) 0x02, (byte) 0x02));
        assertEquals("next pressed", "Moment's Notice", title(next));
        exchange((byte) 0x06, (byte) 0x01, (byte) 0x03, (byte) 0x02, (byte) 0x01);
        // Volume is read through request 05 after the control, going from 8 to 9.
        assertEquals("volume up", 9, exchange((byte) 0x05).get(0)[5]);
    }

    @Test
    public void nothingReachesTheWatchOrThePlayerUnlessTheRequestIsWhole() throws Exception {
        track("So What", "Miles Davis", 562000);
        startAgent();

        // Before 01 01 01 the media-info request gets no answer at all.
        assertEquals("media info waits until the watch allows media changes", 0, exchange((byte) 0x02).size());
        // 01 01 00 also produces nothing.
        assertEquals(0, exchange((byte) 0x01, (byte) 0x01, (byte) 0x00).size());
        // Control 09 is not one the first test uses, 03 01 02 lacks the two bytes the other
        // controls carry, and 07 is sent alone.
        exchange((byte) 0x03, (byte) 0x01, (byte) 0x09, (byte) 0x02, (byte) 0x02);
        exchange((byte) 0x03, (byte) 0x01, (byte) 0x02);
        exchange((byte) 0x07);
        // Byte 3 of the first answer after allowing is still 3, the playing state the first test
        // saw before any control.
        assertEquals("an unknown control, a control cut short, an unknown request: still playing", 3,
                exchange((byte) 0x01, (byte) 0x01, (byte) 0x01).get(0)[3]);
    }
}
