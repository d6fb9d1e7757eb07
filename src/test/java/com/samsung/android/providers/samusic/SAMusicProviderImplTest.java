package com.samsung.android.providers.samusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.view.KeyEvent;

import com.samsung.android.modenplugin.Host;
import com.samsung.android.sdk.accessory.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "process.music", shadows = SAMusicProviderImplTest.ShadowPlayerController.class)
public class SAMusicProviderImplTest {
    /**
     * The player's side of its session: the media keys and volume steps the controller hands it.
     */
    @Implements(MediaController.class)
    public static class ShadowPlayerController extends ShadowMediaController {
        static final List<String> RECEIVED = new ArrayList<>();

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent event) {
            RECEIVED.add((event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ? "play/pause" : "key " + event.getKeyCode())
                    + (event.getAction() == KeyEvent.ACTION_DOWN ? " down" : " up"));
            return true;
        }

        @Implementation
        protected void adjustVolume(int direction, int flags) {
            RECEIVED.add(direction == AudioManager.ADJUST_RAISE ? "volume up" : "volume " + direction);
        }
    }

    private Application mApp;
    private Wearable.Link mLink;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        Host.grantRequestedPermissions(mApp);
        ShadowPlayerController.RECEIVED.clear();
        Wearable watch = new Wearable(mApp, "Galaxy Fit (A1B2)", "00:11:22:AA:BB:CC");
        watch.attach();
        mLink = watch.link(SAMusicProviderImpl.class);
    }

    private void play(String title, String artist, long duration, long position) {
        MediaSession session = new MediaSession(mApp, "player");
        MediaController controller = session.getController();
        shadowOf(controller).setPackageName("com.example.player");
        shadowOf(controller).setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, duration).build());
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PLAYING, position, 1f).build());
        MediaSessionManager sessions = (MediaSessionManager) mApp.getSystemService(Context.MEDIA_SESSION_SERVICE);
        shadowOf(sessions).addController(controller);
    }

    private void startAgent() throws Exception {
        Host.requestAgent(mApp, SAMusicProviderImpl.class);
        Host.idle(500);
    }

    private List<byte[]> exchange(byte... request) throws Exception {
        mLink.sendMessage(request);
        List<byte[]> answers = new ArrayList<>();
        for (int waited = 0; waited < 1000; waited += 50) {
            Host.idle(50);
            Thread.sleep(20);
            for (byte[] m; (m = mLink.receiveMessage(0)) != null; ) {
                answers.add(m);
            }
        }
        return answers;
    }

    @Test
    public void thePlayingSessionIsShownAndControlledFromTheWatch() throws Exception {
        play("Blue Train", "John Coltrane", 643000, 12000);
        startAgent();

        List<byte[]> allowed = exchange((byte) 0x01, (byte) 0x01, (byte) 0x01);
        assertEquals("media info and volume once the watch allows media changes", 2, allowed.size());
        ByteBuffer info = ByteBuffer.wrap(allowed.get(0)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals((byte) 0xD0, info.get(0));
        assertEquals("playing", 3, info.get(3));
        assertEquals(643000, info.getLong(5));
        assertEquals(12000, info.getLong(14));
        assertEquals(0x10, info.get(22));
        assertEquals("Blue Train", new String(allowed.get(0), 24, info.get(23), StandardCharsets.UTF_8));
        assertEquals("John Coltrane", new String(allowed.get(0), 24 + info.get(23) + 2, info.get(24 + info.get(23) + 1), StandardCharsets.UTF_8));
        assertArrayEquals(allowed.get(0), exchange((byte) 0x02).get(0));

        exchange((byte) 0x03, (byte) 0x01, (byte) 0x02, (byte) 0x02, (byte) 0x02);
        exchange((byte) 0x03, (byte) 0x01, (byte) 0x04, (byte) 0x02, (byte) 0x01);
        exchange((byte) 0x06, (byte) 0x01, (byte) 0x03, (byte) 0x02, (byte) 0x01);
        assertEquals(List.of("play/pause down", "key " + KeyEvent.KEYCODE_MEDIA_NEXT + " up", "volume up"),
                ShadowPlayerController.RECEIVED);
    }

    @Test
    public void nothingReachesTheWatchOrThePlayerUnlessTheRequestIsWhole() throws Exception {
        play("So What", "Miles Davis", 562000, 0);
        startAgent();

        assertEquals("media info waits until the watch allows media changes", 0, exchange((byte) 0x02).size());
        assertEquals(0, exchange((byte) 0x01, (byte) 0x01, (byte) 0x00).size());
        exchange((byte) 0x03, (byte) 0x01, (byte) 0x09, (byte) 0x02, (byte) 0x02);
        exchange((byte) 0x03, (byte) 0x01, (byte) 0x02);
        exchange((byte) 0x07);
        assertEquals("an unknown control, a control cut short, an unknown request", 0, ShadowPlayerController.RECEIVED.size());
    }
}
