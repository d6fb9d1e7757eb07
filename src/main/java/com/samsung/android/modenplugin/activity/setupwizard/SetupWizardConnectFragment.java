/*
 * Runs the last "finishing pairing" screen of the setup wizard. It waits until the host manager
 * reports the wearable connected and its app data synced, shows a paired state, then opens the
 * restore, privacy-policy or main-info screen. onViewCreated either connects the host manager,
 * whose callback runs init, or sets needInitAfterOnResume so onResume runs init. init either
 * completes at once or arms a 60-second timeout and registers a bond-state handler and a broadcast
 * receiver. Their events set mAppSyncCompleted and mLoadingTimePassed and call setView(COMPLETED),
 * which calls launchNextActivity three seconds later; a timeout or disconnect leaves through
 * onTimeOut.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.utils.Settings;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMLaunchActivity;
import com.samsung.android.modenplugin.activity.labs.LabResponseHandler;
import com.samsung.android.modenplugin.activity.labs.LabUiChangeController;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.maininfo.MainInfoActivity;
import com.samsung.android.modenplugin.provider.SettingsDBRestoreUtil;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.appregistry.RegistryDbManagerWithProvider;

import java.io.File;

public class SetupWizardConnectFragment extends Fragment {

    private static final String TAG = SetupWizardConnectFragment.class.getSimpleName();

    /**
     * Message codes for mResetHandler: the first shows the reset popup, the second ends the wait
     * through onTimeOut.
     */
    private static final int HANDLER_RESET_GEAR = 1;
    private static final int HANDLER_TIME_OUT = 2;
    private static final String ACTION_SAPCONNECT = "com.samsung.android.app.watchmanager.widget.SAPCONNECT";
    private static final String ACTION_APPS_ICON_RES = "MGR_APPS_ICON_RES";
    /**
     * Modes accepted by setView; any other value falls through the switch and changes nothing on
     * screen.
     */
    private static final int WATING = 3001;
    private static final int COMPLETED = 3002;
    private static String ACTION_GEAR_DISCONNECTED = "com.samsung.android.hostmanager.action.GEAR_DEVICE_DISCONNECTED";

    private AnimatorSet flikeringAnimSet = new AnimatorSet();
    private Context mContext = null;
    private Intent mLaunchIntent = null;
    private boolean isRegistered;
    private String mDeviceId = null;
    private String mDeviceName = null;
    private ImageView mTopView;
    private ImageView mAppLogo;
    /**
     * True while the tutorial activity is open; it holds back completion so the next screen is not
     * launched over the tutorial, and onResume clears it.
     */
    private boolean mIsTutorialStarted = false;

    /**
     * Completion needs both flags: onResume calls setView(COMPLETED) only when sync is done and
     * the minimum loading time has passed.
     */
    private boolean mAppSyncCompleted = false;
    private boolean mLoadingTimePassed = false;
    private TextView mText;
    private TextView mDescriptionText;
    private VideoView mAnimationView;

    private int mScreenWidth;
    private HostManagerInterface mHostManagerInterface;

    private AlphaAnimation animAlphaInitialView;
    private AlphaAnimation animLargeDot;
    private Animation animDotScale;
    private Animation animWatchPhoneScale;

    private LabResponseHandler mLabResponseHandler = null;

    private Button mTutorialButton;
    /**
     * isFinished stops setNextActivity from starting a second activity; isDestroyed turns later
     * setView and launchNextActivity calls into no-ops, because delayed runnables and broadcasts
     * can arrive after onDestroy.
     */
    private boolean isFinished;
    private boolean isDestroyed;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment. The timeout message is posted by init and onClickTutorialButton, and
     * removed by setView(COMPLETED), the app-icon broadcast and onDestroy.
     */
    private final Handler mResetHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Log.i(TAG, "CM::mHandler() : " + message.what);
            switch (message.what) {
                case HANDLER_RESET_GEAR:
                    Log.i(TAG, "CM::mResetGearHandler() : " + message.what);
                    showGearResetPopup();
                    return;
                case HANDLER_TIME_OUT:
                    Log.i(TAG, "CM::Connection Time Out : " + message.what);
                    onTimeOut();

                    break;
            }
        }
    };

    /**
     * Drops the host manager callbacks and the receiver first, so no later event can drive this
     * screen. If HMLaunchActivity is on top it opens the welcome activity; otherwise it finishes
     * the host activity when the fragment is still attached.
     */
    private void onTimeOut() {
        releaseConnectionListeners();
        if (HostManagerUtils.isTopActivity(mContext, HMLaunchActivity.class.getSimpleName())) {
            HostManagerUtils.startTUHMWelcomeActivity(getActivity(), mDeviceId);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Set in onCreate; the SAP-connect broadcast measures elapsed time from here against the 20000
     * ms (20 second) minimum.
     */
    private long mStartLoadingTime;
    private static final int MINIMUM_LOADING_DURATION = 20000;

    /**
     * Registered by init with a permission, so only senders holding that permission reach it. Only
     * the SAP-connect and app-icon actions can complete the screen; reset and disconnect are sent
     * on to other handlers.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            long timeGap;
            if ("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED".equals(action)) {
                HostManagerInterface.getInstance().logging(TAG,
                        "CM::Receive Gear reset broadcast from HostManager!, send Message to Handler.");
                // The reset popup is shown from mResetHandler.handleMessage, not from inside
                // onReceive.
                Message message = mResetHandler.obtainMessage(HANDLER_RESET_GEAR);
                mResetHandler.sendMessage(message);
            } else if (ACTION_SAPCONNECT.equals(action)) {
                String deviceAddress = null;
                if (intent.hasExtra("deviceAddress")) {
                    deviceAddress = intent.getStringExtra("deviceAddress");
                }
                HostManagerInterface.getInstance().logging(TAG, "CM::HMConnectActivity - receive Ready_For_Restore " +
                        "BTAddress_RFR = " + deviceAddress + " mDeviceId = " + mDeviceId);

                // The broadcast counts only after the host manager reports the EULA passed;
                // otherwise it is ignored and the timeout keeps running.
                if (mHostManagerInterface.getIsEulaPassed()) {
                    // Example: a broadcast 8000 ms after onCreate gives timeGap 8000 < 20000, so
                    // completion is posted 12000 ms later. At 25000 ms the screen completes at
                    // once, unless the tutorial is open.
                    timeGap = System.currentTimeMillis() - mStartLoadingTime;
                    mAppSyncCompleted = true;
                    if (timeGap < MINIMUM_LOADING_DURATION) {
                        // onReceive for a receiver registered without a scheduler runs on the main
                        // thread, so this Handler posts back to the main looper.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                HostManagerInterface.getInstance().logging(TAG,
                                        "ACTION_SAPCONNECT::mLoadingTimePassed is true.");
                                mLoadingTimePassed = true;
                                if (!mIsTutorialStarted) {
                                    setView(COMPLETED);
                                }
                            }
                        }, (MINIMUM_LOADING_DURATION - timeGap));
                    } else if (!mIsTutorialStarted) {
                        HostManagerInterface.getInstance().logging(TAG,
                                "ACTION_SAPCONNECT::mIsTutorialStarted = " + mIsTutorialStarted);
                        setView(COMPLETED);
                    } else {
                        // The tutorial is open: with both flags now true, onResume completes the
                        // screen when the user comes back.
                        mLoadingTimePassed = true;
                    }
                }
            } else if ("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED".equals(intent.getAction())) {
                HostManagerInterface.getInstance().logging(TAG, "CM::receive ACTION_FULL_SYNC_NEEDED intent");
            } else if ("MGR_APPS_ICON_RES".equals(action)) {
                // The app-icon response completes the screen at once, with no 20 second minimum;
                // timeGap is only logged. It also cancels the 60-second timeout.
                timeGap = System.currentTimeMillis() - mStartLoadingTime;
                HostManagerInterface.getInstance().logging(TAG, "ACTION_APPS_ICON_RES::timeGap = " + timeGap);
                mAppSyncCompleted = true;
                mLoadingTimePassed = true;
                mResetHandler.removeMessages(HANDLER_TIME_OUT);
                if (!mIsTutorialStarted) {
                    HostManagerInterface.getInstance().logging(TAG,
                            "ACTION_APPS_ICON_RES::mIsTutorialStarted = " + mIsTutorialStarted);
                    setView(COMPLETED);
                }
            } else if (ACTION_GEAR_DISCONNECTED.equals(action)) {
                // Passes the fragment's own device id, so the id check in handleDisconnect always
                // lets this event through.
                handleDisconnect(mDeviceId);
            }
        }
    };

    /**
     * Set as the bond-state listener in init. Message 100 carries BTAddress, type and state in its
     * bundle. Only state 3 with type 6 acts, through handleDisconnect; the other combinations only
     * log or do nothing.
     */
    private final Handler mCMBondStateChangedSetupListener = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 100: connect state changed message
            if (msg.what == 100) {
                String BTAddress = msg.getData().getString("BTAddress");
                int type = msg.getData().getInt("type");
                int state = msg.getData().getInt("state");
                HostManagerInterface.getInstance().logging(TAG,
                        "mCMBondStateChangedSetupListener::CONNECT_STATE_CHANGED_MESSAGE BTAddress = " + BTAddress
                        + "type = " + type + " state = " + state);
                if (state == 1 && type == 6) {
                    if (BTAddress != null && BTAddress.equals(mDeviceId)) {
                        HostManagerInterface.getInstance().logging(TAG,
                                "CM::Current BTAddress = " + mDeviceId + "receive BTAddress = " + BTAddress);
                    }
                } else if (state == 3 || state == 4) {
                    // states 3 and 4 are disconnection states; type 5 is SPP
                    if (type == 5)
                        HostManagerInterface.getInstance().logging(TAG,
                                "CM::mCMBondStateChangedSetupListener STATE_DISCONNECTED_SPP");
                    else if (type == 6) {
                        // State 4 with type 6 is ignored here; handleDisconnect still filters out
                        // addresses of other devices.
                        if (state == 3)
                            handleDisconnect(BTAddress);
                    }
                }
            }
        }
    };

    /**
     * One 500 ms linear fade from transparent to opaque, started on the button, the description
     * and the title, so the three appear together.
     */
    private void startInitialAlphaAnimation() {
        int duration = 500;

        animAlphaInitialView = new AlphaAnimation(0.0f, 1.0f);
        animAlphaInitialView.setDuration(duration);
        animAlphaInitialView.setInterpolator(new LinearInterpolator());
        mTutorialButton.startAnimation(animAlphaInitialView);
        mDescriptionText.startAnimation(animAlphaInitialView);
        mText.startAnimation(animAlphaInitialView);
    }

    /**
     * Loads the same scale resource into two separate Animation objects, so each can carry its own
     * listener.
     */
    private void startInitialImageAnimation() {
        android.util.Log.i(TAG, "startInitialImageAnimation()");
        animDotScale = AnimationUtils.loadAnimation(mContext, R.anim.oobe_preparing_scale);
        animWatchPhoneScale = AnimationUtils.loadAnimation(mContext, R.anim.oobe_preparing_scale);

        animDotScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                android.util.Log.i(TAG, "animDotScale::onAnimationEnd()");

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        animWatchPhoneScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                android.util.Log.i(TAG, "animWatchPhoneScale::onAnimationEnd()");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * ArgbEvaluator blends each channel of the packed ARGB colours from colorS to colorE; the run
     * starts after a 1000 ms delay and lasts duration ms.
     */
    private void startMobileColorAnimation(int colorS, int colorE, long duration) {
        android.util.Log.i(TAG, "startColorAnimation()");
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorS, colorE);
        colorAnimation.setStartDelay(1000);
        colorAnimation.setDuration(duration);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator colorAnimation) {
            }
        });
        colorAnimation.start();
    }

    /**
     * Alpha blink: each pass takes 50 ms after a 450 ms offset. Repeat count 9 gives 10 passes,
     * and REVERSE alternates 0→1 and 1→0, so an even number of passes ends back at alpha 0.
     */
    private void startDotColorAnimation() {
        android.util.Log.i(TAG, "startDotColorAnimation()");
        animLargeDot = new AlphaAnimation(0.0f, 1.0f);
        animLargeDot.setStartOffset(450);
        animLargeDot.setDuration(50);
        animLargeDot.setInterpolator(new LinearInterpolator());
        animLargeDot.setRepeatCount(9);
        animLargeDot.setRepeatMode(Animation.REVERSE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Baseline for the minimum loading time; it is taken before any view or connection work.
        mStartLoadingTime = System.currentTimeMillis();
        // To get set-up information from launch intent
        mLaunchIntent = getActivity().getIntent();
        // The device id comes from the launch intent; the display name falls back to the device's
        // Bluetooth name when the intent has no "device_name" extra.
        mDeviceId = SetupWizardUtils.getDeviceIdFromLaunchIntent(mLaunchIntent);
        if (mLaunchIntent != null) {
            mDeviceName = mLaunchIntent.getStringExtra("device_name");
        }
        if (mDeviceName == null) {
            mDeviceName = HostManagerUtils.getBTName(mDeviceId);
        }

        // Records in the app registry that this device was just launched.
        RegistryDbManagerWithProvider registrydb = new RegistryDbManagerWithProvider();
        registrydb.updateDeviceLastLaunchRegistryData(mDeviceId, getActivity().getApplicationContext());
    }

    /**
     * Clearing mIsTutorialStarted lets completion go ahead again. If both flags became true while
     * the tutorial was open, the screen completes here.
     */
    @Override
    public void onResume() {
        mIsTutorialStarted = false;
        if (mAppSyncCompleted && mLoadingTimePassed) {
            setView(COMPLETED);
        }
        if (null == mHostManagerInterface) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        // True only when onViewCreated found the base host manager already available; init then
        // runs on every resume, and its isRegistered check keeps the receiver from being
        // registered twice.
        if (needInitAfterOnResume) {
            init();
        }
        super.onResume();
        // The lab response handler is installed once on the shared HostManagerInterface and reused
        // by later fragments while it stays set.
        if (HostManagerInterface.getInstance().getLabResponseHandler() == null) {
            Log.d(TAG, "LabResponseHandler is initializing.................");
            LabUiChangeController labUiChangeController = new LabUiChangeController(getActivity().getApplicationContext());
            mLabResponseHandler = new LabResponseHandler(labUiChangeController);
            HostManagerInterface.getInstance().setLabResponseHandler(mLabResponseHandler);
            Log.d(TAG, "LabResponseHandler initialization completed....................");
        }

    }

    private RelativeLayout mRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_setupwizard_connect_galaxy, container, false);

        mRoot = (RelativeLayout) view.findViewById(R.id.top_image_title);

        // A failure to adjust the logo margin is logged and view creation carries on.
        try {
            HostManagerUtils.adjustLogoMargin(view.findViewById(R.id.app_logo));
        } catch (Exception e) {
            Log.e(TAG, "adjustLogoMargin : " + e.toString());
        }
        mTopView = (ImageView) view.findViewById(R.id.topView);
        mAppLogo = (ImageView) view.findViewById(R.id.app_logo);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The application context is used for the receiver and for the shared preferences;
        // registration and unregistration both go through this same object.
        mContext = getActivity().getApplicationContext();
        // Chooses the init path: if the host manager is already up, onResume calls init; otherwise
        // init waits for the connect callback.
        if (BaseHostManagerInterface.getObject() != null && BaseHostManagerInterface.getObject().IsAvailable()) {
            needInitAfterOnResume = true;
        } else {
            needInitAfterOnResume = false;
            connectHostManager();
        }

        // updateScreenSize stores the display width in pixels in mScreenWidth.
        updateScreenSize();
        getRamSize();

        mTutorialButton = (Button) view.findViewById(R.id.tutorial_btn);
        mTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickTutorialButton();
            }
        });

        mText = (TextView) view.findViewById(R.id.pairUpTitle);
        mDescriptionText = (TextView) view.findViewById(R.id.description);
        mAnimationView = (VideoView) view.findViewById(R.id.animation_view);

        Uri video;
        // The night bits of the current configuration pick one of two packaged raw resources by
        // numeric id; any other value sets an empty Uri.
        int uiMode = getActivity().getResources().getConfiguration().uiMode;
        switch (uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131755024");
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                video = Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131755025");
                break;
            default:
                video = Uri.parse("");
                break;
        }
        mAnimationView.setVideoURI(video);
        // Loops the video once the MediaPlayer is prepared; VideoView.start() before preparation
        // only records that playback should begin when ready.
        mAnimationView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });
        // Puts the video surface above the window's own surface.
        mAnimationView.setZOrderOnTop(true);
        mAnimationView.start();

        // The screen starts in the waiting state with the text, button and description fading in.
        startInitialAlphaAnimation();
        setView(WATING);
    }

    /**
     * Called from lifecycle methods, the receiver, init and delayed runnables, so the isDestroyed
     * check comes first. COMPLETED cancels the timeout, sets mLoadingTimePassed through
     * releaseAnimation, hides the tutorial button and description and, 3000 ms later, calls
     * launchNextActivity.
     */
    private void setView(int mode) {
        if (isDestroyed) {
            Log.i(TAG, "SetupWizardConnectFragment is destroyed so ignoring updating UI");
            return;
        }
        HostManagerInterface.getInstance().logging(TAG, "setView()::mode = " + mode);
        switch (mode) {
            case WATING:
                mText.setText(getResources().getString(R.string.finishing_pairing));
                break;
            case COMPLETED:
                mResetHandler.removeMessages(HANDLER_TIME_OUT);
                releaseAnimation();
                mText.setText(getResources().getString(R.string.band_paired));

                mTutorialButton.setVisibility(View.INVISIBLE);
                mDescriptionText.setVisibility(View.INVISIBLE);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        launchNextActivity(mDeviceId);
                    }
                }, 3000);
                break;
        }
    }

    private void startCircleAnimation() {

    }

    /**
     * Each settings restore runs once: when its marker key is missing from the Settings store, the
     * update runs and the key is set to 1. manageConnectionInfo is then called with code 4; the
     * cancel path uses code 2.
     */
    private void startConnection() {
        if (!checkSettingsDBIsRestored()) {
            SettingsDBRestoreUtil.updateGearPluginSettingsDB();
            Settings.System.putInt(HostManagerApplication.getAppContext(), "isDBRestored", 1);
        }
        if (!checkSettingsDBIsRestoredUnderMOS()) {
            SettingsDBRestoreUtil.updateGearPluginSettingsDBUnderMOS();
            Settings.System.putInt(HostManagerApplication.getAppContext(), "isDBRestoredUnderMOS", 1);
        }
        if (mHostManagerInterface != null) {
            mHostManagerInterface.manageConnectionInfo(mDeviceId, 4);
        }
    }

    /**
     * Clears the root's children and the image drawables and backgrounds when the view hierarchy
     * goes away; mRoot is set to null, and a new one is assigned in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
        mRoot.removeAllViews();
        releaseBitmaps(mTopView);
        releaseBitmaps(mAppLogo);
        releaseBitmaps(mTopView);
        mRoot = null;
    }

    private void releaseBitmaps(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackground(null);
        }
    }

    /**
     * isDestroyed is set first, so runnables still pending turn into no-ops.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");

        isDestroyed = true;

        mResetHandler.removeMessages(HANDLER_TIME_OUT);

        releaseConnectionListeners();
        releaseAnimation();

        if (flikeringAnimSet != null) {
            Log.i(TAG, "setOperation() end flickering text animation");
            // Listeners are removed before end(), so ending the set does not call any
            // onAnimationEnd callbacks.
            flikeringAnimSet.removeAllListeners();
            flikeringAnimSet.end();
            flikeringAnimSet.cancel();
        }
        super.onDestroy();
    }

    /**
     * Clears the three callbacks this screen places on the shared HostManagerInterface, then
     * unregisters the receiver only if it was registered. Exceptions from unregistering are
     * caught; resetting isRegistered lets a later init register again.
     */
    private void releaseConnectionListeners() {
        HostManagerInterface.getInstance().connectCallback = null;
        HostManagerInterface.getInstance().setCMBondStateChangedSetupListener(null);
        HostManagerInterface.getInstance().setConnectSetupListener(null);
        try {
            if (isRegistered && mContext != null) {
                mContext.unregisterReceiver(mReceiver);
                isRegistered = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only marks the minimum loading time as passed, so setView(COMPLETED) also meets the onResume
     * completion condition.
     */
    private void releaseAnimation() {
        android.util.Log.i(TAG, "releaseAnimation()");
        mLoadingTimePassed = true;
    }

    /**
     * A pending timeout is moved to a full 60 seconds from the click; if none is pending, none is
     * started. The tutorial flag then holds completion until onResume clears it.
     */
    public void onClickTutorialButton() {
        SALogUtil.insertSALog("562", 5148L, "How to use");
        if (mResetHandler.hasMessages(HANDLER_TIME_OUT)) {
            mResetHandler.removeMessages(HANDLER_TIME_OUT);
            mResetHandler.sendEmptyMessageDelayed(HANDLER_TIME_OUT, 60000);
        }
        HostManagerInterface.getInstance().logging(TAG, "CM::onClickTutorialButton() starts");
        mIsTutorialStarted = true;
        Intent i = new Intent(mContext, SetupWizardTutorialActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("device_address", mDeviceId);
        startActivity(i);

        // Replaces the default activity transition with a slide-up for the tutorial.
        getActivity().overridePendingTransition(R.anim.slide_up_animation, R.anim.no_change);

    }

    /**
     * Does nothing while the host manager interface is unset; otherwise it reports code 2 for the
     * device, drops the listeners and returns to the welcome activity.
     */
    public void onClickCancelButton() {
        HostManagerInterface.getInstance().logging(TAG, "CM::OnClickCancelButton() starts");
        if (mHostManagerInterface != null) {
            mHostManagerInterface.manageConnectionInfo(mDeviceId, 2);
            releaseConnectionListeners();
            HostManagerUtils.startTUHMWelcomeActivity(getActivity(), mDeviceId);
        }
    }

    /**
     * Marks the pre-install flow finished in preferences and checks whether a backup folder exists
     * for the current device. It opens the restore screen only when no restore EULA pass is
     * needed, a backup exists, backup and restore is supported and no cloud-backup profile is
     * present; every other case goes to setNextActivity.
     */
    void launchNextActivity(String BTAddress) {
        if (isDestroyed) {
            Log.i(TAG, "SetupWizardConnectFragment fragment is already destroyed. So ignoring.");
            return;
        }

        SharedPreferences.Editor preapkisntalledPrefEditor = mContext.getSharedPreferences("preapkinstall", Context.MODE_PRIVATE).edit();
        preapkisntalledPrefEditor.putBoolean("finished", true);
        preapkisntalledPrefEditor.apply();

        String currentDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        // currentDeviceID is replaced by mDeviceId when it is null or when it fails
        // isValidBTAddress.
        if (currentDeviceID == null || !HostManagerUtils.isValidBTAddress(currentDeviceID)) {
            currentDeviceID = mDeviceId;
        }
        String mypathForDeviceTypeBackupSubFolder = HostManagerUtils.getInternalPathForDeviceTypeBackupSubFolder(mContext, currentDeviceID);
        File f = new File(mypathForDeviceTypeBackupSubFolder);
        boolean isBackupExists = f.exists();

        // Device lookups use mDeviceId when it is a valid address, else the address passed in.
        String tmpAddress = BTAddress;
        if (HostManagerUtils.isValidBTAddress(mDeviceId)) {
            tmpAddress = mDeviceId;
        }

        String connectedType = HostManagerUtils.getDeviceType(tmpAddress);
        String IsRestoreEulaPassNeededDevicesByType_key = "bnr_RestoreEulaPassNeededDevicesByType";
        android.util.Log.i(TAG, "ConnectedType : " + connectedType);
        // Returning here leaves the "finished" preference already written but launches nothing.
        if (mHostManagerInterface == null) {
            return;
        }
        boolean IsRestoreEulaPassNeededDevice = mHostManagerInterface.getIsRestoreEulaPassNeededDevice(tmpAddress);
        // The first-connection broadcast is decided here, before the per-type override below can
        // change the flag.
        if (!IsRestoreEulaPassNeededDevice) {
            Intent completeBRFirstPass = new Intent("com.samsung.android.hostmanager.FIRST_CONNECTION_COMPLETED");
            completeBRFirstPass.putExtra("deviceId", tmpAddress);
            BroadcastHelper.sendBroadcast(mContext, completeBRFirstPass);
        }
        boolean IsRestoreEulaPassNeededDevicesByType = mContext.getSharedPreferences(IsRestoreEulaPassNeededDevicesByType_key, Context.MODE_PRIVATE)
                .getBoolean(connectedType, false);
        HostManagerInterface.getInstance().logging(TAG,
                "launchNextActivity IsRestoreEulaPassNeededDevice: " + IsRestoreEulaPassNeededDevice);
        HostManagerInterface.getInstance().logging(TAG, "launchNextActivity backup: " + isBackupExists);
        // Example: the device reports no pass needed, the per-type preference for its type is true
        // and no backup folder exists, so the flag becomes true. The broadcast above has already
        // been sent.
        if ((!IsRestoreEulaPassNeededDevice) && (IsRestoreEulaPassNeededDevicesByType) && (!isBackupExists)) {
            HostManagerInterface.getInstance().logging(TAG,
                    "launchNextActivity overwrite IsRestoreEulaPassNeededDevice with true");
            IsRestoreEulaPassNeededDevice = true;
        }
        boolean isSupportBnR = Utilities.isSupportFeatureWearable(mDeviceId, "support.backuprestore");
        HostManagerInterface.getInstance().logging(TAG, "isSupportBnR " + isSupportBnR);
        boolean isSCloudServiceSupportProfile = Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase1")
                || Utilities.isSupportFeatureWearable(mDeviceId, "support.scloudbackup.phase2");

        // Both cloud-backup phase flags are checked; either one being present rules out the local
        // restore screen.
        if ((!IsRestoreEulaPassNeededDevice) && (isBackupExists) && (isSupportBnR) && (!isSCloudServiceSupportProfile)) {
            Intent intent;
            intent = new Intent(mContext, SetupWizardRestoreWatchSettingsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("device_address", mDeviceId);
            startActivity(intent);
            getActivity().finish();
        } else {
            android.util.Log.w(TAG, "Old backup files exists. ");
            setNextActivity(IsRestoreEulaPassNeededDevice);
        }
    }

    /**
     * A device that is already initialized skips the EULA: setup is marked complete and the launch
     * intent is redirected to MainInfoActivity, keeping its extras. Any other device goes to the
     * privacy-policy screen. Either way isFinished is set and the host activity is finished.
     */
    private void setNextActivity(boolean isRestoreEulaPass) {
        if (isFinished) {
            Log.i(TAG, "The activity is already finished");
            return;
        }
        boolean isEulaNeeded = Boolean.valueOf(mHostManagerInterface.getPreference(mDeviceId, "isEulaNeeded"));
        Intent i;
        HostManagerInterface.getInstance().logging(TAG, "setNextActivity() isEulaNeeded = " + isEulaNeeded + ", getIsEulaPassed() = " + mHostManagerInterface.getIsEulaPassed() + "mBTAddress = " + mDeviceId);
        if (SetupWizardUtils.isInitialized(mContext, mDeviceId)) {
            // connect case - eula already passed
            HostManagerInterface.getInstance().logging(TAG, "setNextActivity() calling sendEULAFinishMessage()  not sending.. removed sendEULAFinishMessage in UHM except EULA next button.");
            mHostManagerInterface.setIsFirstConnection(false);
            setSetupWizardComplete(mDeviceId, true);
            mLaunchIntent.setClass(mContext, MainInfoActivity.class);
            // isAdded guards startActivity, which needs the fragment attached; when detached only
            // a log line is written, yet the activity is still finished below.
            if (isAdded()) {
                startActivity(mLaunchIntent);
            } else {
                HostManagerInterface.getInstance().logging(TAG, "setNextActivity() not attached to Activity.");
            }

        } else {
            // Launch EULA
            {
                i = new Intent(mContext, SetupWizardPrivacyPolicyActivity.class);
                i.putExtra("device_address", mDeviceId);
            }
            if (isAdded()) {
                startActivity(i);
            } else {
                HostManagerInterface.getInstance().logging(TAG, "setNextActivity() not attached to Activity.");
            }
            // The launch_mode extra records where setup started; only values 1002 and 1003 write a
            // log event.
            if (mLaunchIntent != null) {
                if (mLaunchIntent.hasExtra("launch_mode")) {
                    int launchMode = mLaunchIntent.getIntExtra("launch_mode", 0);
                    if (launchMode == 1002) {//Started from phone bt setting
                        LoggerUtil.insertLog(
                                HostManagerApplication.getAppContext(),
                                "G019",
                                "From Phone BT Setting(OOBE)", null);
                    }

                    if (launchMode == 1003) {//Started from Samsung Gear app
                        LoggerUtil.insertLog(
                                HostManagerApplication.getAppContext(),
                                "G019",
                                "From Samsung Gear App(OOBE)", null);
                    }
                }
            }
        }
        isFinished = true;
        getActivity().finish();
    }

    /**
     * Stores the flag as the string "true" or "false" in the device's host manager preferences.
     */
    private void setSetupWizardComplete(String BTAddress, boolean isCompleted) {
        mHostManagerInterface.updatePreference(BTAddress, "isSetupWizardComplete", String.valueOf(isCompleted));
    }

    /**
     * -1 is the default when the key is missing, so any value ever written, not just 1, counts as
     * restored.
     */
    private boolean checkSettingsDBIsRestored() {
        Log.i(TAG, "checkSettingsDBIsRestored");
        int result = Settings.System.getInt(HostManagerApplication.getAppContext(), "isDBRestored", -1);
        return result != -1;
    }

    private boolean checkSettingsDBIsRestoredUnderMOS() {
        Log.i(TAG, "checkSettingsDBIsRestoredUnderMOS");
        int result = Settings.System.getInt(HostManagerApplication.getAppContext(), "isDBRestoredUnderMOS", -1);
        return result != -1;
    }

    /**
     * The dialog cannot be dismissed by back or outside touch. Pressing OK sets
     * isSetupWizardComplete to "false" for the device, if an id is known, and then closes it.
     */
    private void showGearResetPopup() {
        HostManagerInterface.getInstance().logging(TAG, "showGearResetPopup()");
        final CommonDialog mResetPopup = new CommonDialog(getActivity(), 0, 0, 1);
        mResetPopup.createDialog();
        mResetPopup.setMessage(getString(R.string.bnr_reset_your_watch));
        mResetPopup.setCancelable(false);
        mResetPopup.setOkBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDeviceId != null) {
                    HostManagerInterface.getInstance().logging(TAG, "CM::showGearResetPopup mBtAddress=" + mDeviceId);
                    mHostManagerInterface.updatePreference(mDeviceId, "isSetupWizardComplete", "false");
                }
                mResetPopup.dismiss();
            }
        });
    }

    /**
     * The onConnected callback is placed on the shared instance before the host manager's init is
     * called, so connection completion leads to this fragment's init.
     */
    protected void connectHostManager() {
        Log.i(TAG, "gearoplugin connectHostManager");

        HostManagerInterface.getInstance().connectCallback = new BaseHostManagerInterface.OnConnectedCb() {

            @Override
            public void onConnected() {
                init();

            }
        };
        HostManagerInterface.getInstance().init(HostManagerApplication.getAppContext());
    }

    /**
     * If the host manager already reports the device connected, the screen completes at once with
     * no timeout or receiver. Otherwise a 60 second timeout is armed, the bond-state handler and
     * receiver are attached and the connection starts. Both paths then keep the screen on, clear
     * one preference file and start the host manager observer.
     */
    private void init() {
        mHostManagerInterface = HostManagerInterface.getInstance();
        boolean isWithoutConnect = false;
        if (mLaunchIntent != null) {
            if (mLaunchIntent.hasExtra("without_connect")) {
                isWithoutConnect = mLaunchIntent.getBooleanExtra("without_connect", false);
            }
        }
        if (mHostManagerInterface != null && mHostManagerInterface.isConnected(mDeviceId)) {
            Log.i(TAG, "init() current device is connected state. Launch fragment.");
            setView(COMPLETED);
        } else {
            mResetHandler.sendEmptyMessageDelayed(HANDLER_TIME_OUT, 60000);
            if (mHostManagerInterface != null) {
                mHostManagerInterface.setCMBondStateChangedSetupListener(mCMBondStateChangedSetupListener);
            }

            // isRegistered stops a second registration when init runs again from onResume.
            if (!isRegistered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.watchmanager.action.WEARABLE_RESET_NEEDED");
                intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                intentFilter.addAction(ACTION_SAPCONNECT);
                intentFilter.addAction("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED");
                intentFilter.addAction(ACTION_APPS_ICON_RES);
                intentFilter.addAction(ACTION_GEAR_DISCONNECTED);

                // Only broadcasters holding this permission reach mReceiver.
                mContext.registerReceiver(mReceiver, intentFilter, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);
                isRegistered = true;
            }

            startConnection();
        }

        // Keeps the display awake while pairing finishes.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mContext.getSharedPreferences("smart_manager_card_pref", Context.MODE_PRIVATE).edit().clear().apply();

        if (mHostManagerInterface != null) {
            mHostManagerInterface.initObserver();
        }
    }

    /**
     * When mDeviceId is set, events for other addresses are ignored; when it is null, every
     * address passes. A matching event turns off the device's AC mode, broadcasts a
     * connection-status change and leaves through onTimeOut.
     */
    private void handleDisconnect(String disConnectedDeviceID) {
        if (mDeviceId != null && !mDeviceId.equals(disConnectedDeviceID)) {
            HostManagerInterface.getInstance().logging(TAG, "Disconnected deviceID is different with requested deviceID..." + "requested : "
                    + mDeviceId + ", disconnected : " + disConnectedDeviceID);
            return;
        }

        if (mHostManagerInterface != null) {
            mHostManagerInterface.turnOffACMode(mDeviceId, false);
        }
        Log.i(TAG, "CM::mCMBondStateChangedSetupListener STATE_DISCONNECTED");
        BroadcastHelper.sendBroadcast(mContext, new Intent("android.intent.watchmanager.action.CONNECTION_STATUS_CHANGED"));
        onTimeOut();

    }

    /**
     * Reads the default display size into a Point; only its x value, the width in pixels, is kept.
     */
    void updateScreenSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mScreenWidth = size.x;
    }

    /**
     * totalMem is in bytes, so dividing by 1048576 gives MiB; for example 4294967296 bytes returns
     * 4096.
     */
    long getRamSize() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mInfo);
        return (mInfo.totalMem / (1024 * 1024));
    }

    /**
     * Defaults to false; onViewCreated sets it before onResume reads it.
     */
    private boolean needInitAfterOnResume = false;
}
