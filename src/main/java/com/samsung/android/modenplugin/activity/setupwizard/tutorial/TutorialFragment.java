/*
 * Shows a swipeable set of tutorial pages for a connected device, and closes the host activity
 * when the user finishes, the device disconnects or a timeout passes. On each resume it asks
 * TutorialUtil for the device type. Only when that type has changed does it set the static page
 * count, install the matching button and page-change listeners, create the pager adapter and
 * rebuild the page indicator. The page-change and button listeners share mCurrentPosition and
 * mPrevPosition, start the video of the visible page through the page classes' static getInstance,
 * and record analytics events through SALogUtil. When the host manager is unavailable or the
 * device is not connected as the view is created, a broadcast receiver and a one-minute handler
 * message watch for a disconnect, or for a response that cancels the timeout.
 */
package com.samsung.android.modenplugin.activity.setupwizard.tutorial;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.CommonUtils;
import com.samsung.android.modenplugin.commonui.AutoScrollViewPager;
import com.samsung.android.modenplugin.commonui.LoopingPagerAdapter;
import com.samsung.android.modenplugin.commonui.SetupwizardBottomLayout;
import com.samsung.android.modenplugin.pm.peppermint.fragment.CustomIndicator;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

/**
 * Fragment showing the tutorial pages for the connected band
 *
 */
public class TutorialFragment extends Fragment {
    private static final String TAG = TutorialFragment.class.getSimpleName();
    /**
     * Message code the reset handler acts on; the same code is used to cancel the pending message.
     */
    private static final int HANDLER_TIME_OUT = 2;
    /**
     * Broadcast action that makes mConnectReceiver finish the activity.
     */
    private static String ACTION_GEAR_DISCONNECTED = "com.samsung.android.hostmanager.action.GEAR_DEVICE_DISCONNECTED";
    /**
     * Broadcast action whose arrival cancels the pending timeout message.
     */
    private static final String ACTION_APPS_ICON_RES = "MGR_APPS_ICON_RES";

    /**
     * Page indices for the four-page layout used by device types 370 and 220; the listeners switch
     * on them after reducing the pager position modulo the page count.
     */
    public static final int MODEN_FRAGMENT_ID_HOME_STRUCTURE = 0;
    public static final int MODEN_FRAGMENT_ID_HW_SPEC = 1;
    public static final int MODEN_FRAGMENT_ID_ABOUT_BAND = 2;
    public static final int MODEN_FRAGMENT_ID_NOTIFICATION = 3;

    /**
     * Page indices for the three-page layout used by type 375 and any unknown type; there is no
     * hardware-spec page, so about band moves to index 1 and notification to 2.
     */
    public static final int MODENLITE_FRAGMENT_ID_HOME_STRUCTURE = 0;
    public static final int MODENLITE_FRAGMENT_ID_ABOUT_BAND = 1;
    public static final int MODENLITE_FRAGMENT_ID_NOTIFICATION = 2;

    /**
     * Page index saved at the end of each onPageSelected, read by the next selection to decide
     * whether to log an extra next event.
     */
    private int mPrevPosition = 0;
    /**
     * Reduced page index written by onPageSelected; the previous-button listeners switch on this
     * field rather than on the pager's current item.
     */
    private int mCurrentPosition = 0;

    /**
     * Captured in onCreate; mConnectReceiver is registered and unregistered on this same context.
     */
    private Context mContext;
    private LinearLayout mIndicatorFrame;
    private HostManagerInterface mHostManagerInterface;
    private CustomIndicator mCustomIndicator;
    private AutoScrollViewPager mViewPager;

    /**
     * Static so the static ModenPagerAdapter can read it, which also means every instance shares
     * it. updateNumOfPages must set it to 3 or 4 before the adapter, indicator or page listeners
     * run, since they use it both as a count and as a modulo divisor.
     */
    private static int NUM_OF_TUTORIAL_PAGES;

    private SetupwizardBottomLayout mBottomButtonLayout = null;
    /**
     * Starts at -1, so the first handleResume rebuilds the pager unless TutorialUtil reports -1;
     * later resumes rebuild only when the reported type differs.
     */
    private int mDeviceType = -1;
    private String mDeviceId = null;
    /**
     * Passed to the adapter, which hands it to the notification page.
     */
    private boolean launchedFromAboutBand = false;
    /**
     * Set only when onCreateView registers mConnectReceiver, so onDestroy unregisters only a
     * receiver that was registered.
     */
    private boolean isRecieverRegstered;

    // -------------------------------------------------------------------------
    // Life-cycle Method
    // -------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceId = null;
        // The device id is read from "device_address", falls back to "deviceid" when that key is
        // missing, and stays null when there are no arguments.
        Bundle bundle = getArguments();
        mContext = getContext();
        if (bundle != null) {
            mDeviceId = bundle.getString("device_address", null);
            if(mDeviceId == null) {
                mDeviceId = bundle.getString("deviceid", null);
            }
        }
        if (bundle != null) {
            // Defaults to false when the key is missing; onViewCreated reads the same key again
            // from the arguments to choose the layout.
            launchedFromAboutBand = bundle.getBoolean("fromAboutBand",false);
            android.util.Log.i(TAG, "launchedFromAboutBand = "+launchedFromAboutBand );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mHostManagerInterface = HostManagerInterface.getInstance();
        // When IsAvailable() is false, the isConnected check is skipped by short-circuit
        // evaluation and the watch starts anyway.
        if (!BaseHostManagerInterface.getObject().IsAvailable()
                || !mHostManagerInterface.isConnected(mDeviceId)) {
            // Set here, before registration, so onDestroy knows it has a receiver to unregister.
            isRecieverRegstered =true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_GEAR_DISCONNECTED);
            filter.addAction(ACTION_APPS_ICON_RES);
            // Only senders holding this permission can deliver the two actions to
            // mConnectReceiver.
            mContext.registerReceiver(mConnectReceiver, filter,
                    "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
            // 60000 ms: the activity finishes after one minute unless ACTION_APPS_ICON_RES arrives
            // first and removes this message, or onDestroy removes it.
            mResetHandler.sendEmptyMessageDelayed(HANDLER_TIME_OUT, 60000L);
        }
        return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }

    /**
     * Sets the shared page count from mDeviceType: 4 for types 370 and 220, otherwise 3. For
     * example, type 370 gives 4, while type 0 logs an info message and gives 3, the same as 375.
     */
    private void updateNumOfPages() {
        switch (mDeviceType) {
            // Moden
            case 370:
            case 220:
                NUM_OF_TUTORIAL_PAGES = 4;
                break;

            // Moden Lite
            case 375:
                NUM_OF_TUTORIAL_PAGES = 3;
                break;

            default:
                android.util.Log.i(TAG, "updateNumOfPages Unknown device type : " + mDeviceType);
                // defaulting to moden lite
                NUM_OF_TUTORIAL_PAGES = 3;
                break;
        }
        android.util.Log.i(TAG, "updateNumOfPages : " + NUM_OF_TUTORIAL_PAGES);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The pager, indicator frame and bottom buttons are wired here, but no adapter is set; the
        // adapter and listeners come from handleResume, which runs later in onResume.
        super.onViewCreated(view, savedInstanceState);
        android.util.Log.i(TAG, "onViewCreated");
        // Pager setting
        mViewPager = view.findViewById(R.id.viewpager);
        mIndicatorFrame = view.findViewById(R.id.pagesContainer);
        Bundle bundle = getArguments();
        mBottomButtonLayout = (SetupwizardBottomLayout) view.findViewById(R.id.layout_bottom_button);
        mBottomButtonLayout.setTouchLayoutAsItemLayout();
        mBottomButtonLayout.setButtonBackgroundColor(Color.parseColor("#252525"));
        mBottomButtonLayout.setBottomDividerColor(Color.parseColor("#252525"));
        mBottomButtonLayout.setDividerVisibility(View.GONE);
        mBottomButtonLayout.setDividerVisibility(View.GONE);
        // The left button starts invisible because the pager starts on page 0; the page listener
        // updates both buttons as pages change.
        mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.INVISIBLE);
        mBottomButtonLayout.setButtonBackgroundDrawable(getResources().getDrawable(R.drawable.tutorial_dialog_background));
        // When opened from the about-band screen, the bottom buttons are hidden, so the user moves
        // by swiping with the indicator shown, and the activity title becomes the help string.
        if(bundle != null && bundle.getBoolean("fromAboutBand")){
            mBottomButtonLayout.setVisibility(View.GONE);
            mIndicatorFrame.setVisibility(View.VISIBLE);
            getActivity().setTitle(R.string.menu_help);
        } else {
            mBottomButtonLayout.setVisibility(View.VISIBLE);
        }

        mViewPager.setPagingEnabled(true);
        mViewPager.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one alive, so with at most four
        // pages none are destroyed while swiping.
        mViewPager.setOffscreenPageLimit(3);


    }

    /**
     * Chooses the four-page or three-page listener set by device type, and any type other than
     * 370, 220 or 375 gets the three-page set. Each branch also installs a new adapter.
     */
    private void setupListeners(){
        switch (mDeviceType) {
            // Moden
            case 370:
            case 220:
                setupModenListeners();
                break;

            // Moden Lite
            case 375:
                setupModenLiteListeners();
                break;

            default:
                setupModenLiteListeners();
                android.util.Log.i(TAG, "setupListeners Unknown device type : " + mDeviceType);
                break;
        }
    }

    private void setupModenListeners() {
        // button 1 is the right (next) button, button 0 the left (previous) one
        mBottomButtonLayout.setOnClickButtonListener(1, mModenNextClckListener);
        mBottomButtonLayout.setOnClickButtonListener(0, mModenPrevClckListener);
        // Removing the other layout's listener keeps a single page listener attached when the
        // device type changes between resumes; removing a listener that was never added has no
        // effect.
        mViewPager.removeOnPageChangeListener(mModenLitePageChangeListener);
        mViewPager.addOnPageChangeListener(mModenPageChangeListener);

        // The adapter reads NUM_OF_TUTORIAL_PAGES directly, so updateNumOfPages must run before
        // this call.
        mViewPager.setAdapter(new ModenPagerAdapter(getChildFragmentManager(), mDeviceId, launchedFromAboutBand, mDeviceType));
    }

    private void setupModenLiteListeners() {
        mBottomButtonLayout.setOnClickButtonListener(1, mModenLiteNextClckListener);
        mBottomButtonLayout.setOnClickButtonListener(0, mModenLitePrevClckListener);
        mViewPager.addOnPageChangeListener(mModenLitePageChangeListener);
        mViewPager.removeOnPageChangeListener(mModenPageChangeListener);

        // Same adapter class as the four-page set; the adapter picks the three-page mapping itself
        // from mDeviceType.
        mViewPager.setAdapter(new ModenPagerAdapter(getChildFragmentManager(), mDeviceId, launchedFromAboutBand, mDeviceType));
    }

    // -------------------------------------------------------------------------
    // Private methods
    // -------------------------------------------------------------------------
    private void logSwipeNext() {
        // Each of the three log helpers sends one analytics event with the same first argument
        // plus its own event id and label.
        SALogUtil.insertSALog("563", 5137L, "Swipe Next");
    }

    private void logSwipePrevious() {
        SALogUtil.insertSALog("563", 5136L, "Swipe Previous");
    }

    private void logSwipeDone() {
        SALogUtil.insertSALog("563", 5150L, "Done button");
    }


    @Override
    public void onResume() {
        super.onResume();
        android.util.Log.i(TAG, "onResume");
        // Resume work goes through handleResume, so returning to this fragment rebuilds the pager
        // only when the device type has changed.
        handleResume();
    }

    private void handleResume() {
        int deviceType = TutorialUtil.getDeviceType(mDeviceId);
        android.util.Log.i(TAG, "handleResume() - deviceType: " + deviceType);

        // initialization should happen only when the device type changes
        if(deviceType != mDeviceType){
            // Order matters here: the page count is set first because setupListeners creates an
            // adapter that reads it, and setIndicator below reads it too.
            mDeviceType = deviceType;
            updateNumOfPages();
            setupListeners();

            // Restarts the video for whichever page the pager shows after the rebuild.
            switch (mDeviceType) {
                // Moden
                case 370:
                case 220:
                    handleModenResume();
                    break;

                // Moden Lite
                case 375:
                    handleModenliteResume();
                    break;

                default:
                    handleModenliteResume();
                    android.util.Log.i(TAG, "handleResume Unknown device type : " + mDeviceType);
                    break;
            }

            setIndicator();
        }
    }

    /**
     * Starts the video of the visible page in the four-page layout and stops the other two: page 0
     * is home structure, 1 hardware spec and 3 notification, while page 2 (about band) stops all
     * three. The switch uses the raw current item, not a reduced index, and an item outside 0..3
     * changes nothing.
     */
    private void handleModenResume() {
        android.util.Log.i(TAG, "handleModenResume : " + mViewPager.getCurrentItem());

        switch(mViewPager.getCurrentItem()) {
            case 3: {
                TutorialNotificationFragment.getInstance().startVideo();
                TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                TutorialHWSpecFragment.getInstance().stopViedoPlay();
                break;
            }
            case 2: {
                TutorialNotificationFragment.getInstance().stopViedoPlay();
                TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                TutorialHWSpecFragment.getInstance().stopViedoPlay();
                break;
            }
            case 1: {
                TutorialHWSpecFragment.getInstance().startVideo();
                TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                TutorialNotificationFragment.getInstance().stopViedoPlay();
                break;
            }

            case 0: {
                TutorialHomeStructureFragment.getInstance().startVideo();
                TutorialHWSpecFragment.getInstance().stopViedoPlay();
                TutorialNotificationFragment.getInstance().stopViedoPlay();
                break;
            }
        }
    }

    /**
     * Three-page counterpart of handleModenResume; it returns early once onDestroy has cleared the
     * pager.
     */
    private void handleModenliteResume() {
        if(mViewPager == null) {
            return;
        }
        android.util.Log.i(TAG, "handleModenliteResume");
        switch (mViewPager.getCurrentItem()) {
            case MODENLITE_FRAGMENT_ID_NOTIFICATION : {
                TutorialNotificationFragment.getInstance().startVideo();
                TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                TutorialHWSpecFragment.getInstance().stopViedoPlay();
                break;
            }
            case MODENLITE_FRAGMENT_ID_ABOUT_BAND : {
                TutorialNotificationFragment.getInstance().stopViedoPlay();
                TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                TutorialHWSpecFragment.getInstance().stopViedoPlay();
                break;
            }
            case MODENLITE_FRAGMENT_ID_HOME_STRUCTURE: {
                TutorialHomeStructureFragment.getInstance().startVideo();
                TutorialHWSpecFragment.getInstance().stopViedoPlay();
                TutorialNotificationFragment.getInstance().stopViedoPlay();
                break;
            }
        }
    }

    /**
     * Called from the receiver and the timeout handler, which can run after the fragment is
     * detached; isAdded and the null check keep finish from running without an activity.
     */
    private void finishActivity() {
        if (isAdded()) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Handles the two actions registered in onCreateView. A disconnect closes the activity, while
     * an icon response cancels the pending timeout so the tutorial stays open.
     */
    private final BroadcastReceiver mConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            android.util.Log.i(TAG, "Action = " + action);
            if (ACTION_GEAR_DISCONNECTED.equals(action)) {
                finishActivity();
            } else if (ACTION_APPS_ICON_RES.equals(action)) {
                mResetHandler.removeMessages(HANDLER_TIME_OUT);
            }
        }
    };

    /**
     * Closes the host activity when Done is pressed on the last page.
     */
    private void launchMainFragment() {
        getActivity().finish();
    }

    /**
     * Builds a new indicator over the pager, sized to the current page count, each time the device
     * type changes; nothing is built while the pager is null.
     */
    private void setIndicator() {
        if (mViewPager != null) {
            mCustomIndicator = new CustomIndicator(getContext(), mIndicatorFrame, mViewPager,
                    R.drawable.indicator_circle_white);
            mCustomIndicator.setPageCount(NUM_OF_TUTORIAL_PAGES);
            mCustomIndicator.setSize(R.dimen.ppmt_card_indicator_size);
            mCustomIndicator.setSpacingRes(R.dimen.ppmt_card_indicator_space);
            mCustomIndicator.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls release on each page class whose static instances the listeners use.
        TutorialAboutBand.release();
        TutorialHomeStructureFragment.release();
        TutorialNotificationFragment.release();
        TutorialHWSpecFragment.release();
        // Clearing the pager makes the button listeners and handleModenliteResume return early
        // after destruction.
        mViewPager = null;
        if(isRecieverRegstered) {
            mContext.unregisterReceiver(mConnectReceiver);
            isRecieverRegstered = false;
        }
        // Drops a pending timeout so it cannot finish the activity after this fragment is gone.
        mResetHandler.removeMessages(HANDLER_TIME_OUT);
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment. Its only handled code, HANDLER_TIME_OUT, finishes the activity; other codes
     * are only logged.
     */
    private final Handler mResetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "CM::mHandler() : " + msg.what);
            switch (msg.what) {
                case HANDLER_TIME_OUT:
                    finishActivity();
                    break;
            }
        }
    };
    /**
     * Page listener for the four-page layout; onPageScrolled and onPageScrollStateChanged do
     * nothing.
     */
    private ViewPager.OnPageChangeListener mModenPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            android.util.Log.i(TAG, "ModenonPageSelected : " + position);

            // Compares the previous reduced index with the new raw position before
            // mCurrentPosition is updated: a lower position logs a previous swipe, and anything
            // else, including the same index, logs a next swipe.
            if(mCurrentPosition > position ) {
                logSwipePrevious();
            } else {
                logSwipeNext();
            }
            // Reduces the position into 0..count-1; for example, position 5 with 4 pages gives 1,
            // the hardware-spec page.
            mCurrentPosition = position % NUM_OF_TUTORIAL_PAGES;


            // Each case starts its own page's video and stops the other two, then sets the
            // buttons: the left button is hidden only on page 0, and the right button reads Done
            // only on the last page.
            switch (mCurrentPosition) {
                case MODEN_FRAGMENT_ID_HOME_STRUCTURE: {
                    TutorialHomeStructureFragment.getInstance().startVideo();
                    TutorialHWSpecFragment.getInstance().stopViedoPlay();
                    TutorialNotificationFragment.getInstance().stopViedoPlay();
                    mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.INVISIBLE);
                    mBottomButtonLayout.setButtonText(1, getString(R.string.bnr_next));
                    // The extra next event depends on the page saved in mPrevPosition by the
                    // previous selection.
                    if(mPrevPosition == 1){
                        logSwipeNext();
                    }
                    break;
                 }
                case MODEN_FRAGMENT_ID_HW_SPEC: {
                    TutorialHWSpecFragment.getInstance().startVideo();
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialNotificationFragment.getInstance().stopViedoPlay();
                    mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.VISIBLE);
                    mBottomButtonLayout.setButtonText(1, getString(R.string.bnr_next));
                    if(mPrevPosition == 0){
                        logSwipeNext();
                    }
                    break;
                }
                case MODEN_FRAGMENT_ID_ABOUT_BAND:{
                    TutorialHWSpecFragment.getInstance().stopViedoPlay();
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialNotificationFragment.getInstance().stopViedoPlay();
                    mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.VISIBLE);
                    mBottomButtonLayout.setButtonText(1, getString(R.string.bnr_next));
                    if(mPrevPosition == 1){
                        logSwipeNext();
                    }
                    break;
                }
                case MODEN_FRAGMENT_ID_NOTIFICATION: {
                    TutorialNotificationFragment.getInstance().startVideo();
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialHWSpecFragment.getInstance().stopViedoPlay();
                    mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.VISIBLE);
                    mBottomButtonLayout.setButtonText(1, getString(R.string.btn_done));
                    if(mPrevPosition == 1){
                        logSwipeNext();
                    }
                    break;
                }
            }
            // Saved here so the next selection's checks see this page.
            mPrevPosition = mCurrentPosition;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * Three-page counterpart of the four-page listener; here the position is reduced before the
     * direction check, so the reduced index is compared with the raw position.
     */
    private ViewPager.OnPageChangeListener mModenLitePageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            android.util.Log.i(TAG, "ModenLite onPageSelected : " + position);
            mCurrentPosition = position % NUM_OF_TUTORIAL_PAGES;
            if(mCurrentPosition > position ) {
                logSwipePrevious();
            } else {
                logSwipeNext();
            }
            // About band at index 1 has no video, so all three videos are stopped there; the
            // hardware-spec video is stopped on every page even though that page is absent from
            // this layout.
            switch (mCurrentPosition) {
                case MODENLITE_FRAGMENT_ID_HOME_STRUCTURE: {
                    TutorialHomeStructureFragment.getInstance().startVideo();
                    TutorialHWSpecFragment.getInstance().stopViedoPlay();
                    TutorialNotificationFragment.getInstance().stopViedoPlay();
                    mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.INVISIBLE);
                    mBottomButtonLayout.setButtonText(1, getString(R.string.bnr_next));
                    if(mPrevPosition == 1){
                        logSwipeNext();
                    }
                    break;
                }
                case MODENLITE_FRAGMENT_ID_ABOUT_BAND: {
                    TutorialHWSpecFragment.getInstance().stopViedoPlay();
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialNotificationFragment.getInstance().stopViedoPlay();
                    mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.VISIBLE);
                    mBottomButtonLayout.setButtonText(1, getString(R.string.bnr_next));
                    if(mPrevPosition == 0){
                        logSwipeNext();
                    }
                    break;
                }
                case MODENLITE_FRAGMENT_ID_NOTIFICATION: {
                    TutorialNotificationFragment.getInstance().startVideo();
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialHWSpecFragment.getInstance().stopViedoPlay();
                    mBottomButtonLayout.setButtonVisibility(View.VISIBLE, View.VISIBLE);
                    mBottomButtonLayout.setButtonText(1, getString(R.string.btn_done));
                    if(mPrevPosition == 1){
                        logSwipeNext();
                    }
                    break;
                }
            }
            mPrevPosition = mCurrentPosition;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    /**
     * Right button for the four-page layout. It logs a Next button event, then moves one page
     * forward from the pager's current item; on page 3 it logs Done and closes the activity, and
     * an item outside 0..3 does nothing.
     */
    private View.OnClickListener mModenNextClckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mViewPager == null) {
                return;
            }
            SALogUtil.insertSALog("563", 5152L, "Next button");
            int currentPosition = mViewPager.getCurrentItem();
            switch(currentPosition) {
                case MODEN_FRAGMENT_ID_HOME_STRUCTURE: {
                    logSwipeNext();
                    mViewPager.setCurrentItem(1);
                    break;
                }
                case MODEN_FRAGMENT_ID_HW_SPEC: {
                    logSwipeNext();
                    mViewPager.setCurrentItem(2);
                    break;
                }
                case MODEN_FRAGMENT_ID_ABOUT_BAND: {
                    logSwipeNext();
                    mViewPager.setCurrentItem(3);
                    break;
                }
                case MODEN_FRAGMENT_ID_NOTIFICATION: {
                    logSwipeDone();
                    launchMainFragment();
                    break;
                }
            }
        }
    };
    /**
     * Three-page variant without the Next button event: page 0 goes to 1, page 1 goes to 2, and
     * page 2 logs Done and closes the activity.
     */
    private View.OnClickListener mModenLiteNextClckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mViewPager == null) {
                return;
            }
            int currentPosition = mViewPager.getCurrentItem();
            switch(currentPosition) {
                case MODENLITE_FRAGMENT_ID_HOME_STRUCTURE: {
                    logSwipeNext();
                    mViewPager.setCurrentItem(1);
                    break;
                }
                case MODENLITE_FRAGMENT_ID_ABOUT_BAND: {
                    logSwipeNext();
                    mViewPager.setCurrentItem(2);
                    break;
                }
                case MODENLITE_FRAGMENT_ID_NOTIFICATION: {
                    logSwipeDone();
                    launchMainFragment();
                    break;
                }
            }
        }
    };
    /**
     * Left button for the four-page layout. It logs a Previous button event and moves one page
     * back based on mCurrentPosition, so it relies on onPageSelected keeping that field in step
     * with the pager; on page 0 it logs but does not move.
     */
    private View.OnClickListener mModenPrevClckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mViewPager == null) {
                return;
            }
            SALogUtil.insertSALog("563", 5151L, "Previous button");
            switch(mCurrentPosition) {
                case MODEN_FRAGMENT_ID_HOME_STRUCTURE: {
                    logSwipeNext();
                    break;
                }
                case MODEN_FRAGMENT_ID_HW_SPEC: {
                    logSwipeNext();
                    mViewPager.setCurrentItem(0);
                    break;
                }
                case MODEN_FRAGMENT_ID_ABOUT_BAND: {
                    logSwipeNext();
                    mViewPager.setCurrentItem(1);
                    break;
                }
                case MODEN_FRAGMENT_ID_NOTIFICATION: {
                    logSwipeNext();
                    mViewPager.setCurrentItem(2);
                    break;
                }
            }
        }
    };
    /**
     * Three-page variant without the Previous button event: page 1 goes to 0, page 2 goes to 1,
     * and page 0 stays put.
     */
    private View.OnClickListener mModenLitePrevClckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mViewPager == null) {
                return;
            }
            switch(mCurrentPosition) {
                case MODENLITE_FRAGMENT_ID_HOME_STRUCTURE: {
                    logSwipeNext();
                    break;
                }
                case MODENLITE_FRAGMENT_ID_ABOUT_BAND: {
                    logSwipeNext();
                    mViewPager.setCurrentItem(0);
                    break;
                }
                case MODENLITE_FRAGMENT_ID_NOTIFICATION: {
                    mViewPager.setCurrentItem(1);
                    logSwipeNext();
                    break;
                }
            }
        }
    };

    /**
     * Maps each pager position to a newly created page fragment, choosing the three- or four-page
     * mapping from the device type passed in. It keeps the device id and about-band flag to hand
     * to the pages, while the page count comes from the shared static field.
     */
    public static class ModenPagerAdapter extends FragmentStatePagerAdapter implements LoopingPagerAdapter {

        // When device is Moden - number of pages = 4
        // When device is Moden Lite (type 375) - number of pages = 3 ( HW spec page is removed)
        private int mDeviceType;
        private String mDeviceId;
        private boolean isLaunchedFromAbout = false;

        public ModenPagerAdapter(FragmentManager fragmentManager, String deviceId, boolean launchedFromAbout, int deviceType) {
            super(fragmentManager);
            mDeviceId = deviceId;
            isLaunchedFromAbout = launchedFromAbout;
            mDeviceType = deviceType;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Reduced modulo the shared count. For type 375 with three pages, slot 0 is home
            // structure, 1 about band and 2 notification; other types use 0 home structure, 1
            // hardware spec, 2 about band and 3 notification.
            int mPagerId = position % NUM_OF_TUTORIAL_PAGES ;
            switch (mPagerId) {
                case MODEN_FRAGMENT_ID_HW_SPEC: {
                    if (mDeviceType == 375) {
                        TutorialAboutBand aboutBand = new TutorialAboutBand();
                        fragment = aboutBand;
                        aboutBand.setDeviceId(mDeviceId);
                    } else {
                        TutorialHWSpecFragment hwSpec = new TutorialHWSpecFragment();
                        fragment = hwSpec;
                        hwSpec.setDeviceId(mDeviceId);
                        // Restarts the hardware-spec video through the class's static instance
                        // whenever this page is created.
                        TutorialHWSpecFragment.getInstance().stopViedoPlay();
                        TutorialHWSpecFragment.getInstance().startVideo();
                    }
                    break;
                }
                case MODEN_FRAGMENT_ID_ABOUT_BAND: {
                    if (mDeviceType == 375) {
                        TutorialNotificationFragment notification = new TutorialNotificationFragment();
                        fragment = notification;
                        notification.setLaunchedFromAboutBand(isLaunchedFromAbout);
                        notification.setDeviceId(mDeviceId);
                    } else {
                        TutorialAboutBand aboutBand = new TutorialAboutBand();
                        fragment = aboutBand;
                        aboutBand.setDeviceId(mDeviceId);
                    }
                    break;
                }
                case MODEN_FRAGMENT_ID_NOTIFICATION: {
                    if (mDeviceType != 375) {
                        TutorialNotificationFragment notification = new TutorialNotificationFragment();
                        fragment = notification;
                        notification.setLaunchedFromAboutBand(isLaunchedFromAbout);
                        notification.setDeviceId(mDeviceId);
                    } else {
                        // Moden Lite has no fourth page, fall back to the home structure page
                        TutorialHomeStructureFragment homeStructure = new TutorialHomeStructureFragment();
                        fragment = homeStructure;
                        homeStructure.setDeviceId(mDeviceId);
                        TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                        TutorialHomeStructureFragment.getInstance().startVideo();
                    }
                    break;
                }
                // Slot 0 and any unmatched value create the home-structure page and restart its
                // video.
                case MODEN_FRAGMENT_ID_HOME_STRUCTURE:
                default: {
                    TutorialHomeStructureFragment homeStructure = new TutorialHomeStructureFragment();
                    fragment = homeStructure;
                    homeStructure.setDeviceId(mDeviceId);
                    TutorialHomeStructureFragment.getInstance().stopViedoPlay();
                    TutorialHomeStructureFragment.getInstance().startVideo();
                    break;
                }
            }
            return fragment;
        }

        /**
         * getCount and getRealCount both return the shared static value, so the pager exposes
         * exactly as many positions as there are pages.
         */
        @Override
        public int getCount() {
            return NUM_OF_TUTORIAL_PAGES;
        }

        @Override
        public int getRealCount() {
                return NUM_OF_TUTORIAL_PAGES;
        }
    }

    /**
     * Loads the drawable and converts it through CommonUtils.getBitmapFromDrawable, passing the
     * tutorial pager width and height dimension resource ids.
     */
    public static Bitmap getTutorialMainImageBitmap(Context context, int drawableId) {
        android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(drawableId);

        Bitmap bitmapOrg = CommonUtils.getBitmapFromDrawable(context, drawable,
                R.dimen.tutorial_pager_width, R.dimen.tutorial_pager_height);
        return bitmapOrg;
    }

    /**
     * Returns true unconditionally.
     */
    public static boolean canPlayVideo() {
        return true;
    }
}
