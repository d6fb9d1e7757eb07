// Stand-in for a music player app on the phone (package and provider authority com.android.music):
// its tracks are the rows it is given (table tracks: title, artist, duration in ms). From the first
// track on it plays them one at a time in a media session of its own, which takes play, pause and
// next (as Android hands a session its media buttons) and steps of the player's own volume, and
// shows the track and whether it plays.
package com.android.music;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.media.MediaMetadata;
import android.media.VolumeProvider;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;

import com.android.providers.PhoneAppProvider;

public class MusicProvider extends PhoneAppProvider {
    private static final String TRACKS = "tracks";
    private static final long ACTIONS = PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
            | PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_SKIP_TO_NEXT;

    private MediaSession mSession;
    private int mTrack;
    private int mState;

    private final VolumeProvider mVolume = new VolumeProvider(VolumeProvider.VOLUME_CONTROL_RELATIVE, 15, 8) {
        @Override
        public void onAdjustVolume(int direction) {
            setCurrentVolume(Math.max(0, Math.min(getMaxVolume(), getCurrentVolume() + direction)));
        }
    };

    @Override
    protected void inserted(ContentValues track) {
        if (mSession == null) {
            try {
                mSession = new MediaSession(getContext().createPackageContext("com.android.music", 0), "player");
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            mSession.setCallback(new MediaSession.Callback() {
                @Override
                public void onPlay() {
                    show(PlaybackState.STATE_PLAYING);
                }

                @Override
                public void onPause() {
                    show(PlaybackState.STATE_PAUSED);
                }

                @Override
                public void onSkipToNext() {
                    mTrack = (mTrack + 1) % rows(TRACKS).size();
                    show(mState);
                }
            }, new Handler(Looper.getMainLooper()));
            mSession.setPlaybackToRemote(mVolume);
            show(PlaybackState.STATE_PLAYING);
            mSession.setActive(true);
        }
    }

    private void show(int state) {
        mState = state;
        ContentValues track = rows(TRACKS).get(mTrack);
        mSession.setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, track.getAsString("title"))
                .putString(MediaMetadata.METADATA_KEY_ARTIST, track.getAsString("artist"))
                .putLong(MediaMetadata.METADATA_KEY_DURATION, track.getAsLong("duration")).build());
        mSession.setPlaybackState(new PlaybackState.Builder().setActions(ACTIONS).setState(state, 0, 1f).build());
    }
}
