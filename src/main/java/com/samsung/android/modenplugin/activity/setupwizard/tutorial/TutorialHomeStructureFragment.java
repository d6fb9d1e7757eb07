/*
 * Sets up the home-structure tutorial page. It picks the description texts, image and video for
 * the device type that TutorialUtil resolves from mDeviceId. When video can play, a MyHandler
 * moves the highlight between the two description lines on a timer. onStartVideoPlay resets the
 * static page counter and sends the first message, each handled message schedules the next one,
 * onStopVideoPlay cancels pending messages, and onDestroy detaches the handler. setDeviceId must
 * run before onCreate, because the device type is cached there.
 */
package com.samsung.android.modenplugin.activity.setupwizard.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;

public class TutorialHomeStructureFragment extends TutorialBaseFragment {
    private static final String TAG = TutorialHomeStructureFragment.class.getSimpleName();
    /**
     * Number of description lines the highlight cycles through; the handler stops rescheduling
     * once mPageNumber reaches this count.
     */
    private static final int NUM_OF_PAGES = 2;
    private static final int TEXT_FOCUS = 0;

    private static final int[] MODEN_LITE_PAGE_DURATIION = {1000, 3900};
    private static final int[] MODEN_PAGE_DURATIION = {2000, 6500};
    private int mDeviceType;
    private static volatile TutorialHomeStructureFragment mTutorialHomeStructureFragment;
    /**
     * Static, so it is shared by every instance and read and advanced by MyHandler;
     * onStartVideoPlay resets it to 0.
     */
    private static int mPageNumber = 0;

    private String mDeviceId;
    private TextView mDescription_1;
    private TextView mDescription_2;
    /**
     * Stays null when video cannot play, which is why startTextAnimation, onStopVideoPlay and
     * onDestroy check it before use.
     */
    private volatile MyHandler handler;

    /**
     * Creates an instance lazily; the constructor also stores itself in the static field, so an
     * instance built by the framework becomes the one returned here.
     */
    public static TutorialHomeStructureFragment getInstance() {
        synchronized(TutorialHWSpecFragment.class) {
            if (mTutorialHomeStructureFragment == null) {
                mTutorialHomeStructureFragment = new TutorialHomeStructureFragment();
            }
        }
        return mTutorialHomeStructureFragment;
    }

    public TutorialHomeStructureFragment() {
        mTutorialHomeStructureFragment = this;
    }

    /**
     * Clears only the static reference; the handler and its pending messages are left to
     * onDestroy.
     */
    public static void release() {
        Log.i(TAG, "release");
        mTutorialHomeStructureFragment = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "TT::onResume() starts");
        // updateViews dereferences the description views and mFakeImage without checks, so they
        // must already be bound by initViews.
        updateViews();
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device type is read once here from mDeviceId; a null id makes TutorialUtil fall back
        // to the application context's device.
        mDeviceType = TutorialUtil.getDeviceType(mDeviceId);
    }

    @Override
    void initViews() {
        mFakeImage = (ImageView) mView.findViewById(R.id.fake_image);
        mDescription_1 = (TextView) mView.findViewById(R.id.description_1);
        mDescription_2 = (TextView) mView.findViewById(R.id.description_2);
        int deviceType = TutorialUtil.getDeviceType(mDeviceId);

        // Type 375 gets the short durations, 370 and 220 the long ones, and any other type the
        // short ones.
        if (TutorialFragment.canPlayVideo()) {
            if (deviceType == 375) {
                handler = new MyHandler(this, MODEN_LITE_PAGE_DURATIION);
            } else if (mDeviceType == 370 || mDeviceType == 220) {
                handler = new MyHandler(this, MODEN_PAGE_DURATIION);
            } else {
                handler = new MyHandler(this, MODEN_LITE_PAGE_DURATIION);
            }

            setTextFocus(TEXT_FOCUS);
        } else {
            // Without video no handler is created and both lines keep the normal colour, with no
            // dimming.
            mDescription_1.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_description_color));
            mDescription_2.setTextColor(getActivity().getResources().getColor(R.color.tutorial_normal_description_color));
        }
    }

    @Override
    void setVideoUri() {
        // Starts from the lite video; 370 and 220 override it. For 220 the id is looked up by name
        // at runtime, where getIdentifier gives 0 if no such raw resource exists, and the default
        // stays when the fragment is detached.
        videoResourcedId = R.raw.how_to_use_home_structure_modenlite;
        if (mDeviceType == 370) {
            videoResourcedId = R.raw.how_to_use_home_structure_moden;
        } else if (mDeviceType == 220 && getActivity() != null) {
            videoResourcedId = getActivity().getResources().getIdentifier("neat_how_to_use_home_structure", "raw", getActivity().getPackageName());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated() starts");
    }

    private void updateViews() {
        // Unknown types get the same texts and image as 375 and are logged; 370 and 220 share
        // texts but differ in image.
        if (mDeviceType == 375) {
            mDescription_1.setText(R.string.description_modenlite_home_structure_1);
            mDescription_2.setText(R.string.description_modenlite_home_structure_2);
            mFakeImage.setImageBitmap(TutorialFragment.getTutorialMainImageBitmap(getContext(),
                    R.drawable.how_to_use_home_structure_modenlite));
        } else if (mDeviceType == 370) {
            mDescription_1.setText(R.string.description_modenlite_home_structure_1);
            mDescription_2.setText(R.string.home_structure_tip_content_moden);
            mFakeImage.setImageBitmap(TutorialFragment.getTutorialMainImageBitmap(getContext(),
                    R.drawable.how_to_use_home_structure_moden));
        } else if (mDeviceType == 220) {
            mDescription_1.setText(R.string.description_modenlite_home_structure_1);
            mDescription_2.setText(R.string.home_structure_tip_content_moden);
            // getActivity is dereferenced here, so this branch needs the fragment attached when
            // onResume runs.
            int id = getActivity().getResources().getIdentifier("neat_how_to_use_home_structure", "drawable", getActivity().getPackageName());
            mFakeImage.setImageBitmap(TutorialFragment.getTutorialMainImageBitmap(getContext(), id));
        } else {
            mDescription_1.setText(R.string.description_modenlite_home_structure_1);
            mDescription_2.setText(R.string.description_modenlite_home_structure_2);
            mFakeImage.setImageBitmap(TutorialFragment.getTutorialMainImageBitmap(getContext(),
                    R.drawable.how_to_use_home_structure_modenlite));
            Log.i(TAG, "updateViews Unknown device type : " + mDeviceType);
        }
    }

    /**
     * Holds the fragment explicitly rather than through the outer instance, so destroy can cut the
     * link and make later messages no-ops.
     */
    private static class MyHandler extends Handler {
        private volatile TutorialHomeStructureFragment mTutorialHomeStructureFragment;
        private int mDuartion[];

        MyHandler(TutorialHomeStructureFragment tutorialHomeStructureFragment, int[] duration) {
            mTutorialHomeStructureFragment = tutorialHomeStructureFragment;
            mDuartion = duration;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mTutorialHomeStructureFragment != null) {
                        if (mPageNumber < NUM_OF_PAGES) {
                            Log.i(TAG, "TT::handler()mPageNumber = " + mPageNumber%NUM_OF_PAGES);
                            mTutorialHomeStructureFragment.setTextFocus(mPageNumber%NUM_OF_PAGES);
                            // Removing pending message 0 before scheduling keeps at most one tick
                            // queued, even if startTextAnimation fired meanwhile.
                            removeMessages(0);
                            sendEmptyMessageDelayed(0, mDuartion[mPageNumber%NUM_OF_PAGES]);
                            mPageNumber++;
                        }
                    }
            }
        }
        void destroy() {
            Log.i(TAG + "MyHandler", "Destroy");
            // Nulling the fragment first makes a message that is already being dispatched skip its
            // work, and removeMessages drops the queued ones.
            mTutorialHomeStructureFragment = null;
            removeMessages(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy() handler : " + handler);
        if (handler != null) {
            handler.destroy();
            // Nulled so that any later start or stop call skips the handler instead of reusing a
            // destroyed one.
            handler = null;
        }

        Log.i(TAG, "onDestroy()");
    }

    @Override
    void onStartVideoPlay() {
        if (!TutorialFragment.canPlayVideo()) {
            Log.i(TAG, "startVideo() Can't play video due to platform limitation");
            return;
        }

        Log.i(TAG, "startVideo()");
        mPageNumber = 0;
        setTextFocus(TEXT_FOCUS);
        // Sends an immediate message, which the handler processes as page 0.
        startTextAnimation();
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

    }

    @Override
    void onStopVideoPlay() {
        if (!TutorialFragment.canPlayVideo()) {
            Log.i(TAG, "stopViedoPlay() video play not supported due to platform");
            return;
        }

        Log.i(TAG, "stopViedoPlay()");
        setTextFocus(TEXT_FOCUS);
        if (handler != null) {
            handler.removeMessages(0);
        }

        if (mView != null) {
            // Hides the whole subtree from accessibility while stopped; onStartVideoPlay and
            // onResume set it back to YES.
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    public void startTextAnimation() {
        if (handler != null) {
            // Removing before sending prevents a second parallel chain of delayed ticks when the
            // animation is restarted.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    private void setTextFocus(int focusIndex) {
        Context context = HostManagerApplication.getAppContext();
        if (context != null && mDescription_1 != null && mDescription_2 != null) {
            switch (focusIndex) {
                case 0:
                    mDescription_1.setTextColor(context.getResources().getColor(R.color.tutorial_normal_description_color));
                    mDescription_2.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                    break;
                case 1:
                    mDescription_1.setTextColor(context.getResources().getColor(R.color.tutorial_dim_text_color));
                    mDescription_2.setTextColor(context.getResources().getColor(R.color.tutorial_normal_description_color));
                    break;
            }
        }
    }

    /**
     * Must be called before onCreate, because the device type is derived and cached there.
     */
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    int setLayoutResource() {
        return R.layout.fragment_tutorial_home_structure;
    }
}
