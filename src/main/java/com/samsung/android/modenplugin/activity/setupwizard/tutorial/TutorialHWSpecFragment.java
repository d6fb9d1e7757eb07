/*
 * Tutorial page for the device keys that plays a video and highlights its description lines one
 * after another in time with playback. The device type, read in onCreate from the id given by
 * setDeviceId, picks the video and the image. Type 220 shows a single description and uses
 * resources looked up by name, and setTextFocus does nothing for it. Each video start resets the
 * page counter and sends message 0 to MyHandler, which calls setTextFocus for the current page and
 * schedules the next step from PAGE_DURATIION; each stop cancels the steps and dims every line.
 * Without video, all four lines are set to normal color and no handler is made.
 */
package com.samsung.android.modenplugin.activity.setupwizard.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;

public class TutorialHWSpecFragment extends TutorialBaseFragment {
    private static final String TAG = TutorialHWSpecFragment.class.getSimpleName();
    /**
     * Set by the constructor, including when getInstance creates an instance; release only clears
     * the reference.
     */
    private static volatile TutorialHWSpecFragment mTutorialHWSpecFragment = null;
    private static final int TEXT_FOCUS = 0;
    /**
     * Delay in ms after each page before the next one; the array length caps the sequence at four
     * pages, 0 to 3.
     */
    private static final int[] PAGE_DURATIION = {2000, 2900, 3700, 5100};
    /**
     * Static, so it is shared by every instance and read by the static MyHandler without a
     * fragment reference.
     */
    private static int mPageNumber = 0;
    public volatile MyHandler handler;
    private TextView mDescription_1;
    private TextView mDescription_2;
    private TextView mDescription_3_1;
    private TextView mDescription_3_2;
    private String mDeviceId = null;
    private int mDeviceType;

    public TutorialHWSpecFragment() {
        mTutorialHWSpecFragment = this;
    }

    public static TutorialHWSpecFragment getInstance() {
        synchronized (TutorialHWSpecFragment.class) {
            if (mTutorialHWSpecFragment == null) {
                mTutorialHWSpecFragment = new TutorialHWSpecFragment();
            }
        }
        return mTutorialHWSpecFragment;
    }

    public static void release() {
        mTutorialHWSpecFragment = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before onCreateView, since setVideoUri and initViews both branch on this
        // type; setDeviceId therefore has to be called before onCreate runs.
        mDeviceType = TutorialUtil.getDeviceType(mDeviceId);
    }

    @Override
    int setLayoutResource() {
        return R.layout.fragment_tutorial_hw_spec;
    }

    @Override
    void initViews() {
        int resourceId = R.drawable.how_to_use_keys_moden;

        mDescription_1 = (TextView) mView.findViewById(R.id.description_1);
        mDescription_2 = (TextView) mView.findViewById(R.id.description_2);
        mDescription_3_1 = (TextView) mView.findViewById(R.id.description_3_1);
        mDescription_3_2 = (TextView) mView.findViewById(R.id.description_3_2);

        // Type 220 keeps only the first line, in normal color, and swaps in an image found by
        // name.
        if (mDeviceType == 220) {
            mDescription_1.setText(getActivity().getResources().getString(R.string.how_to_use_keys_tip_content_neat));
            mDescription_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
            mDescription_2.setVisibility(View.GONE);
            mDescription_3_1.setVisibility(View.GONE);
            mDescription_3_2.setVisibility(View.GONE);
            resourceId = getActivity().getResources().getIdentifier("neat_how_to_use_keys", "drawable", getActivity().getPackageName());
        }
        mFakeImage.setImageBitmap(TutorialFragment.getTutorialMainImageBitmap(getContext(), resourceId));
        if (TutorialFragment.canPlayVideo()) {
            handler = new MyHandler(this);
            // Page 0 dims all four lines until the animation starts.
            setTextFocus(TEXT_FOCUS);
        } else {
            mDescription_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
            mDescription_2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
            mDescription_3_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
            mDescription_3_2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_text_color));
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.i(TAG, "onViewCreated()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.setDestroyed();
            handler = null;
        }

        Log.i(TAG, "onDestroy()");
    }


    @Override
    void onStartVideoPlay() {
        if (!TutorialFragment.canPlayVideo()) {
            Log.i(TAG, "startVideo() can't play video due to platform limitation");
            return;
        }
        Log.i(TAG, "startVideo()");
        // Restarts the highlight sequence from the first page on every start, including each loop
        // after the video completes.
        mPageNumber = 0;
        setTextFocus(TEXT_FOCUS);
        startTextAnimation();
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    void onStopVideoPlay() {
        if (!TutorialFragment.canPlayVideo()) {
            Log.i(TAG, "stopViedoPlay() can't play video so ignoring");
            return;
        }
        Log.i(TAG, "stopViedoPlay()");
        setTextFocus(TEXT_FOCUS);
        mPageNumber = 0;
        // Cancels the next scheduled step, so no highlight changes while playback is stopped.
        if (handler != null) handler.removeMessages(0);
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    @Override
    void setVideoUri() {
        videoResourcedId = R.raw.how_to_use_keys_moden;
        // getIdentifier yields 0 when the raw resource is missing, which makes the base class skip
        // setting the video.
        if (mDeviceType == 220 && getActivity() != null) {
            videoResourcedId = getActivity().getResources().
                    getIdentifier("neat_how_to_use_keys", "raw", getActivity().getPackageName());
        }
    }

    public void setDeviceId(String peerAddress) {
        mDeviceId = peerAddress;
    }

    public void startTextAnimation() {
        Log.i(TAG, "startTextAnimation()");
        if (handler != null) {
            // Clears any pending step first, so only one timed chain runs at a time.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    public void setTextFocus(int pageNumber) {
        Context context = HostManagerApplication.getAppContext();
        if (context == null || mDescription_1 == null ||
                mDescription_2 == null || mDescription_3_1 == null || mDescription_3_2 == null ||
                mDeviceType == 220) {
            return;
        }
        // Page 0 dims all lines; pages 1 and 2 light the first or second line; page 3 lights both
        // parts of the third line; any other value changes nothing.
        switch (pageNumber) {
            case 0:
                mDescription_1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3_1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3_2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                break;
            case 1:
                mDescription_1.setTextColor(context.getResources().getColor(R.color.tutorial_normal_text_color));
                mDescription_2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3_1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3_2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                break;
            case 2:
                mDescription_1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_2.setTextColor(context.getResources().getColor(R.color.tutorial_normal_text_color));
                mDescription_3_1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3_2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                break;
            case 3:
                mDescription_1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                mDescription_3_1.setTextColor(context.getResources().getColor(R.color.tutorial_normal_text_color));
                mDescription_3_2.setTextColor(context.getResources().getColor(R.color.tutorial_normal_text_color));
                break;
            default:
                break;
        }
    }

    /**
     * Static nested handler that drives the highlight sequence; it holds the fragment only through
     * a field that setDestroyed clears, after which messages are ignored.
     */
    private static class MyHandler extends Handler {
        @Nullable
        private volatile TutorialHWSpecFragment mTutorialHWSpecFragment;

        MyHandler(@Nullable TutorialHWSpecFragment fragment)
        {
            mTutorialHWSpecFragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (mTutorialHWSpecFragment == null) return;

                // Trace from page 0: focus 0 and wait 2000 ms, focus 1 and wait 2900, focus 2 and
                // wait 3700, focus 3 and wait 5100; then at page 4 the check below stops the chain
                // with the third line lit.
                final int lastPage = mPageNumber;
                if (mPageNumber >= PAGE_DURATIION.length) return;
                Log.i(TAG, "handler()" + "mPageNumber = " + lastPage);
                mTutorialHWSpecFragment.setTextFocus(lastPage);
                // Removing first keeps a single pending step, even if message 0 was also sent from
                // elsewhere.
                removeMessages(0);
                sendEmptyMessageDelayed(0, PAGE_DURATIION[mPageNumber]);
                mPageNumber++;
            }
        }

        /**
         * Called from onDestroy; after this, handleMessage returns at once and no step is pending.
         */
        void setDestroyed() {
            mTutorialHWSpecFragment = null;
            removeMessages(0);
            Log.i(TAG + "MyHandler", "isDestroyed");
        }
    }
}
