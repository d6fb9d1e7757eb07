/*
 * Shadows MediaSession and MediaController so that a session and its controllers are joined
 * through a shared token map. setActive registers the session in the map and hands its controller,
 * with a package name taken from the session token, to the media session manager. Track and
 * playback-state updates set on the session go to its controller's callbacks. In the other
 * direction, the controller looks up its session by token and calls the session's own dispatch
 * methods, so media buttons and volume steps reach the session's callback and volume provider. A
 * controller reaches nothing until its session has been set active.
 */
package com.samsung.android.modenplugin;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaMetadata;
import android.media.VolumeProvider;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Process;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A media session as Android's media session service joins it to its controllers (Robolectric's
 * joins none): an active session is among the active sessions, under the package of the app that
 * made it; the track and the playback state it sets reach its controllers and their callbacks; a
 * controller's media buttons and volume steps reach the session, which hands them to its callback
 * and its volume provider as on a phone. Run a test with this and {@link Controller}.
 */
@Implements(MediaSession.class)
public class ShadowMediaSessionService extends ShadowMediaSession {
    /**
     * Shared by every session and controller in the process and keyed by session token. Nothing
     * here removes an entry.
     */
    private static final Map<MediaSession.Token, MediaSession> SESSIONS = new ConcurrentHashMap<>();

    @RealObject
    private MediaSession mSession;

    @Implementation
    protected void setActive(boolean active) {
        // The real setActive runs first, so the session's own active flag changes as it would on a
        // device.
        reflector(SessionReflector.class, mSession).setActive(active);
        MediaSession.Token token = mSession.getSessionToken();
        // put returns null only the first time a token is stored. A session activated twice is
        // therefore handed to the manager once, and passing false skips this block.
        if (active && SESSIONS.put(token, mSession) == null) {
            shadowOf(mSession.getController()).setPackageName(getPackageNameForToken(token));
            Application app = RuntimeEnvironment.getApplication();
            shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE))
                    .addController(mSession.getController());
        }
    }

    @Implementation
    protected void setMetadata(MediaMetadata metadata) {
        // The track goes straight to the controller's callbacks.
        shadowOf(mSession.getController()).executeOnMetadataChanged(metadata);
    }

    @Implementation
    protected void setPlaybackState(PlaybackState state) {
        // The real method keeps the state on the session before the callbacks hear of it.
        reflector(SessionReflector.class, mSession).setPlaybackState(state);
        shadowOf(mSession.getController()).executeOnPlaybackStateChanged(state);
    }

    /**
     * Direct calls reach MediaSession's real methods rather than this shadow, so the overrides
     * above can call them without calling themselves.
     */
    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setActive(boolean active);

        @Direct
        void setPlaybackState(PlaybackState state);
    }

    /**
     * The controller's side: what it sends reaches its session as the plug-in's request.
     */
    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController mController;

        /**
         * Null until the session behind this token has been set active.
         */
        private MediaSession session() {
            return SESSIONS.get(mController.getSessionToken());
        }

        /**
         * The sender the session sees: this test app's package, process id and user id.
         */
        private static ClassParameter<MediaSessionManager.RemoteUserInfo> caller() {
            return ClassParameter.from(MediaSessionManager.RemoteUserInfo.class, new MediaSessionManager.RemoteUserInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), Process.myUid()));
        }

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent event) {
            MediaSession session = session();
            // With no active session, the button counts as not delivered.
            if (session == null) {
                return false;
            }
            // Wrapped as a media-button intent carrying the key event, the form that the session's
            // dispatchMediaButton takes.
            Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event);
            ReflectionHelpers.callInstanceMethod(session, "dispatchMediaButton", caller(),
                    ClassParameter.from(Intent.class, button));
            return true;
        }

        @Implementation
        protected void adjustVolume(int direction, int flags) {
            MediaSession session = session();
            // A volume step with no active session is dropped, and the flags are not passed on.
            if (session != null) {
                ReflectionHelpers.callInstanceMethod(session, "dispatchAdjustVolume", caller(),
                        ClassParameter.from(int.class, direction));
            }
        }

        @Implementation
        @Override
        protected MediaController.PlaybackInfo getPlaybackInfo() {
            MediaSession session = session();
            // Only a session with a volume provider reports remote playback; any other falls back
            // to Robolectric's playback info.
            VolumeProvider volume = session == null ? null : ReflectionHelpers.getField(session, "mVolumeProvider");
            if (volume == null) {
                return super.getPlaybackInfo();
            }
            // Read live from the provider, so a volume step taken through adjustVolume shows in
            // the next call.
            return new MediaController.PlaybackInfo(MediaController.PlaybackInfo.PLAYBACK_TYPE_REMOTE,
                    volume.getVolumeControl(), volume.getMaxVolume(), volume.getCurrentVolume(),
                    new AudioAttributes.Builder().build(), volume.getVolumeControlId());
        }
    }
}
