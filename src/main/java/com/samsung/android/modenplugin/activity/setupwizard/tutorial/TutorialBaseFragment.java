/*
 * Shared base for tutorial pages that play a looping muted video over a placeholder image.
 * onCreateView asks the subclass for its layout and video resource before inflating, then finds
 * the video and image views and calls initViews, so subclasses can rely on mView and mFakeImage
 * there. Each resume starts playback and sets the video source. Each pause stops and rewinds the
 * video and, half a second later, swaps it back to the still image. Subclasses get the
 * onStartVideoPlay and onStopVideoPlay callbacks on each start and stop, and all video work is
 * skipped when TutorialFragment.canPlayVideo is false.
 */
package com.samsung.android.modenplugin.activity.setupwizard.tutorial;

import android.content.ContentResolver;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.MutedVideoView;

abstract class TutorialBaseFragment extends Fragment {
    private static final String TAG = TutorialBaseFragment.class.getSimpleName();
    /**
     * Raw resource id of the video, set by setVideoUri; 0 means no video, and setVideoView then
     * does nothing.
     */
    int videoResourcedId;
    private MutedVideoView mVideoView;
    private Handler mvideoToImageHandler = null;
    /**
     * True between startVideo and stopViedoPlay; the prepared listener reads it to restart
     * playback that was requested before the source was ready.
     */
    private boolean mIsStarted = false;
    ImageView mFakeImage;
    View mView;

    private final Runnable mVideoToImageRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG,"mVideoToImageRunnable() : Runnable");
            if (mFakeImage != null) {
                mFakeImage.setVisibility(View.VISIBLE);
            }
            if (mVideoView != null) {
                mVideoView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.i(TAG, "onViewCreated()");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both subclass hooks run before inflation, so they may use state set in onCreate but not
        // any views.
        int layoutResource = setLayoutResource();
        setVideoUri();
        mView = inflater.inflate(layoutResource, container, false);
        mVideoView = mView.findViewById(R.id.tutorial_video_view);
        mFakeImage = mView.findViewById(R.id.fake_image);
        if(TutorialFragment.canPlayVideo()) {
            // The handler exists only when video can play; onResume and onPause check it for null
            // instead of calling canPlayVideo again.
            mvideoToImageHandler = new Handler();
        }

        initViews();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG, "onResume() starts");
        // Cancels a swap to the still image that a pause posted less than 500 ms ago, so a quick
        // return keeps the video visible.
        if (mvideoToImageHandler != null) mvideoToImageHandler.removeCallbacks(mVideoToImageRunnable, null);
        if (TutorialFragment.canPlayVideo()) {
            // Start runs before the source is set; mIsStarted stays true, so onPrepared calls
            // startVideo again once the player is ready.
            startVideo();
            setVideoView(mView);
        }
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause()");
        stopViedoPlay();

        if (mvideoToImageHandler != null) mvideoToImageHandler.postDelayed(mVideoToImageRunnable, 500);
    }

    public void stopViedoPlay() {
        if (!TutorialFragment.canPlayVideo()) {
            Log.i(TAG, "stopViedoPlay() can't play video so ignoring");
            return;
        }
        Log.i(TAG, "stopViedoPlay()");
        mIsStarted = false;
        onStopVideoPlay();
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.seekTo(0);
        }
    }

    public void startVideo() {
        if (!TutorialFragment.canPlayVideo()) {
            Log.i(TAG, "startVideo() can't play video due to platform limitation");
            return;
        }
        Log.i(TAG, "startVideo()");
        onStartVideoPlay();
        mIsStarted = true;
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    private void setVideoView(final View view) {
        if (view == null || getActivity() == null || videoResourcedId == 0) return;
        Uri videoUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + getActivity().getPackageName() + "/" + this.videoResourcedId);
        Log.i(TAG, "URI: " + videoUri);
        mVideoView.setVideoURI(videoUri);
        mVideoView.setOnPreparedListener(mp -> {
            Log.i(TAG, "onPrepared()");
            if(mIsStarted) {
                startVideo();
            }
            mp.setOnInfoListener((mediaPlayer, what, extra) -> {
                Log.i(TAG,"onInfo()");
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // The placeholder stays until the first frame renders, then hides 100 ms
                    // later, and only if the fragment is still attached.
                    new Handler().postDelayed(() -> { if (isAdded()) {
                        mFakeImage.setVisibility(View.GONE);
                    } }, 100);
                    return true;
                }
                return false;
            });
        });

        mVideoView.setOnCompletionListener(mp -> {
            // Loops the video: stop rewinds to 0 and notifies the subclass, then start plays again
            // and notifies it too.
            stopViedoPlay();
            startVideo();
        });
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.requestLayout();
    }

    abstract void initViews();
    abstract void onStartVideoPlay();
    abstract void onStopVideoPlay();
    abstract void setVideoUri();
    abstract int setLayoutResource();
}
