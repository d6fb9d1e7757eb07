/*
 * Sets up the notification tutorial page. It shows the image and video for the resolved device
 * type and a button that opens the notification settings screen. When
 * setLaunchedFromAboutBand(true) was called before onCreate, a broadcast receiver is registered
 * for connection-status actions, and each matching broadcast re-checks the connection through
 * HostManagerInterface and enables or dims the button. Otherwise the button is always enabled.
 * onDestroy unregisters the receiver with the same context it was registered on.
 */
package com.samsung.android.modenplugin.activity.setupwizard.tutorial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.notification.main.NotificationMainFragment;
import com.samsung.android.modenplugin.util.SALogUtil;

public class TutorialNotificationFragment extends TutorialBaseFragment {
    private static final String TAG = TutorialNotificationFragment.class.getSimpleName();
    /**
     * These three actions are the only broadcasts the receiver reacts to; each one triggers a
     * button status refresh.
     */
    private static final String SAP_STATUS_ACTION = "samsung.watchmanager.intent.action.SAP_CONNECTION_STATUS";
    private static final String SAPCONNECT = "com.samsung.android.app.watchmanager.widget.SAPCONNECT";
    private String ACTION_WEARABLE_DEVICE_DISCONNECTED = "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED";
    private TextView mManageNotificationButton;

    private int mDeviceType;
    protected static volatile TutorialNotificationFragment mTutorialNotificationFragment;

    private String mDeviceId = null;
    /**
     * Controls receiver registration, the connection check and the isFromOOBE extra; it must be
     * set before onCreate to take effect.
     */
    private boolean mLaunchedFromAboutBand = false;
    /**
     * Together with mContext, records whether registration happened, so onDestroy unregisters only
     * then and with the context that was used to register.
     */
    private boolean mBRRegistered = false;
    private Context mContext = null;

    /**
     * Stores itself in the static field, so an instance created by the framework becomes the one
     * getInstance returns.
     */
    public TutorialNotificationFragment() {
         mTutorialNotificationFragment = this;
    }

    /**
     * Double-checked locking on the volatile field: the lock is taken only while no instance
     * exists yet.
     */
    public static TutorialNotificationFragment getInstance() {
        if (mTutorialNotificationFragment == null) {
            synchronized (TutorialNotificationFragment.class) {
                if (mTutorialNotificationFragment == null) {
                    mTutorialNotificationFragment = new TutorialNotificationFragment();
                }
            }
        }
        return mTutorialNotificationFragment;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setLaunchedFromAboutBand(boolean launched) {
        mLaunchedFromAboutBand = launched;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume() starts");
        updateViews();
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        // Re-evaluates the connection on every resume, so the button state is current even if no
        // broadcast arrived while the page was paused.
        updateNotificationSettingStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeviceType = TutorialUtil.getDeviceType(mDeviceId);

        // Without this flag no receiver is registered and updateNotificationSettingStatus always
        // enables the button.
        if (mLaunchedFromAboutBand) {
            mContext = getContext();
            IntentFilter filter = new IntentFilter();
            filter.addAction(SAP_STATUS_ACTION);
            filter.addAction(ACTION_WEARABLE_DEVICE_DISCONNECTED);
            filter.addAction(SAPCONNECT);
            mContext.registerReceiver(mReceiver, filter);
            mBRRegistered = true;
        }

        Log.i(TAG, "Device Type : " + mDeviceType);
        Log.i(TAG, "mLaunchedFromAboutBand: " + mLaunchedFromAboutBand);
    }

    @Override
    void initViews() {
        Log.i(TAG, "devideId: " + mDeviceId);
        mManageNotificationButton = mView.findViewById(R.id.manage_notification_button);
        mManageNotificationButton.setOnClickListener(v -> {
            // Two analytics events are logged on each click before the settings screen is opened.
            SALogUtil.insertSALog("257", 2321L, "_Button_");
            SALogUtil.insertSALog("563", 5149L, "Noti settings");
            Navigator.startSecondLvlFragment(getActivity(), NotificationMainFragment.class, intent -> {
                // Extras are added only for a non-null device id; isFromOOBE is true whenever the
                // page was not launched from the about screen.
                if (mDeviceId != null) {
                    intent.putExtra("deviceid", mDeviceId);
                    intent.putExtra("from", "tutorial");
                    intent.putExtra("isFromOOBE", !mLaunchedFromAboutBand);
                }
            });
            Log.i(TAG, "OOBE notification manage start");
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated()");
    }

    private void updateViews() {
        // Starts from the lite image; 370 and 220 override it. For 220 the image is looked up by
        // name, where getIdentifier gives 0 if the drawable is absent, and the default stays when
        // the fragment is detached.
        int id = R.drawable.how_to_use_notifications_modenlite;
        if (mDeviceType == 370) {
            id = R.drawable.how_to_use_notifications_moden;
        } else if (mDeviceType == 220 && getActivity() != null) {
            id = getActivity().getResources().getIdentifier("neat_how_to_use_notifications", "drawable", getActivity().getPackageName());
        }

        mFakeImage.setImageBitmap(TutorialFragment.getTutorialMainImageBitmap(getContext(), id));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
        if (mBRRegistered) {
            // The flag is cleared before unregistering, so a second onDestroy call cannot
            // unregister twice.
            mBRRegistered = false;
            mContext.unregisterReceiver(mReceiver);
            Log.i(TAG, "Connection receiver is unregistered");
            mContext = null;
        }
    }

    @Override
    void onStartVideoPlay() {
        if (!TutorialFragment.canPlayVideo()) {
            Log.i(TAG, "startVideo: can't start video as video playing is not supported");
            return;
        }

        // Only accessibility visibility is restored here; no text animation exists on this page.
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    @Override
    void onStopVideoPlay() {
        if (!TutorialFragment.canPlayVideo()) {
            Log.i(TAG, "stopViedoPlay() ignored due to video play is not supported");
            return;
        }

        Log.i(TAG, "stopViedoPlay()");
        if (mView != null) {
            mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    @Override
    void setVideoUri() {
        videoResourcedId = R.raw.how_to_use_notifications_modenlite;
        if (mDeviceType == 370) {
            videoResourcedId = R.raw.how_to_use_notifications_moden;
        } else if (mDeviceType == 220 && getActivity() != null) {
            videoResourcedId = getActivity().getResources().getIdentifier("neat_how_to_use_notifications", "raw", getActivity().getPackageName());
        }
    }

    /**
     * Created with the fragment instance, so it reads this instance's mDeviceId and button state;
     * actions other than the three listed are ignored.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (SAP_STATUS_ACTION.equals(intent.getAction())
                        || ACTION_WEARABLE_DEVICE_DISCONNECTED.equals(intent.getAction())
                        || SAPCONNECT.equals(intent.getAction())) {
                   updateNotificationSettingStatus();
                }
            }
        }
    };

    /**
     * Clears only the static reference; receiver cleanup happens in onDestroy.
     */
    public static void release() {
        mTutorialNotificationFragment = null;
    }

    /**
     * Requires the button to be bound by initViews. Launched from the about screen with the device
     * disconnected: disabled, alpha 0.4. Not launched from there: always enabled, alpha 1.0.
     */
    private void updateNotificationSettingStatus() {
        boolean isConnected = true;
        if (this.mLaunchedFromAboutBand) {
            isConnected = HostManagerInterface.getInstance().isConnected(this.mDeviceId);
        }
        this.mManageNotificationButton.setEnabled(isConnected);
        this.mManageNotificationButton.setAlpha(isConnected ? 1.0F : 0.4F);
        Log.i(TAG, "Notification setting is enabled : " + this.mManageNotificationButton.isEnabled());
    }

    @Override
    int setLayoutResource() {
        return R.layout.fragment_tutorial_notification;
    }
}
