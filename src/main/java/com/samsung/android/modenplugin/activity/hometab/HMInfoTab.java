/*
 * Runs the info tab. It hosts a connection status child fragment and a cards list child fragment
 * inside a scroll view, and acts as the InfoTab.View for a presenter that registers itself through
 * setPresenter. Lifecycle calls drive that presenter in order: prepare in onStart, start in
 * onResume (which reports the connection state back through showConnectedStatus or
 * showDisconnectedStatus), and cleanup in onStop. The cards fragment is rebuilt when a shared
 * preference flag reads "true" or after a full sync notice. A broadcast can arm an auto-switch
 * that the next onResume carries out. A go-to-top button appears while the content is scrolled and
 * hides itself three seconds after the last scroll.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.UIUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.RetainBaseFragment;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HMInfoTab extends RetainBaseFragment implements InfoTab.View {
    private static final String TAG = HMInfoTab.class.getSimpleName();
    private static final String CARDS_FRAGMENT_TAG = "cards_fragment";
    private static final String ACTION_NOTIFY_AUTO_SWITCH = "com.samsung.android.gearoplugin.NOTIFY_AUTO_SWITCH";

    /**
     * Set by mAutoSwitchReceiver and used up by the next onResume, which then connects to the
     * device the broadcast named.
     */
    private boolean mIsAutoSwitchTrigger = false;
    private String mDeviceId = null;
    private HostManagerInterface mHostManagerInterface = null;
    private ConnectionPresenter mConnectionPresenter;
    private HMConnectionStatusTab mHMConnectionStatusTab;
    private RelativeLayout mListWrapper;
    /**
     * Set only by showFullSyncStatus. While true, showConnectedStatus and addCardsFragment rebuild
     * the cards list. onResume clears it.
     */
    private boolean isFotaConnect = false;
    private NestedScrollView mNestedScrollView;
    private ImageButton mScrollToTopButton;
    private View rootView;

    /**
     * Holds the string "true" or "false" read from preferences. It stays null until
     * showConnectedStatus first runs.
     */
    private String needToRefreshCards = null;
    /**
     * Stays null until showConnectedStatus loads it. addCardsFragment resets the refresh flag only
     * when it is set, so the call made from onCreateView leaves the stored flag untouched.
     */
    private SharedPreferences preference;
    private InfoTab.Presenter mPresenter;
    /**
     * Timer and task that hide the go-to-top button. Each scroll event cancels the previous timer
     * and creates a new one.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    public static HMInfoTab newInstance() {
        HMInfoTab instance = new HMInfoTab();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView starts");

        // Passes attachToRoot false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_info, container, false);
        mDeviceId = HostManagerUtils.getCurrentDeviceID(getActivity());
        mListWrapper = rootView.findViewById(R.id.recycler_view_wrapper);
        mNestedScrollView = rootView.findViewById(R.id.info_tab_view);
        mNestedScrollView.setSmoothScrollingEnabled(true);
        // Must run after mNestedScrollView is assigned, because it installs the scroll listener on
        // that view.
        initGotoTopButton();

        // The status fragment is looked up by its layout id in the child fragment manager. Its
        // presenter is reused when present, so both fragments share one ConnectionPresenter.
        mHMConnectionStatusTab = (HMConnectionStatusTab) getFM().findFragmentById(R.id.connection_status);

        mConnectionPresenter = (ConnectionPresenter) mHMConnectionStatusTab.getPresenter();
        Log.d(TAG, "mConnectionPresenter [" + mConnectionPresenter + "]");

        // A new presenter is created only when the status tab has none yet. It is built with the
        // device id read from the host manager.
        if (mConnectionPresenter == null) {
            mConnectionPresenter = new ConnectionPresenter(mDeviceId);
        }

        // init binds the presenter to the status tab before the device id is set. setDeviceId runs
        // even on a reused presenter, so it always holds the current id.
        mConnectionPresenter.init(mHMConnectionStatusTab);
        mConnectionPresenter.setDeviceId(mDeviceId);

        setMarginsForListView();
        addCardsFragment();

        Log.d(TAG, "onCreateView ends");
        return rootView;
    }

    /**
     * fullScroll(FOCUS_UP) moves toward the top and shifts focus there, and smoothScrollTo(0, 0)
     * then targets the exact origin.
     */
    public void smoothScrollToTop() {
        if (mNestedScrollView != null) {
            mNestedScrollView.fullScroll(View.FOCUS_UP);
            mNestedScrollView.smoothScrollTo(0, 0);
        }
    }

    private void initGotoTopButton() {
        mScrollToTopButton = rootView.findViewById(R.id.scroll_to_top);
        mScrollToTopButton.setOnClickListener(view -> {
            smoothScrollToTop();
            cancelTimerAndHandlerForGoToTopButton();
            // The message's what field carries the visibility constant itself, which the handler
            // passes straight to setVisibility.
            mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
        });
        mNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            android.util.Log.d(TAG, "mGoToTopButtonDismissHandler: setOnScrollChangeListener");
            // Within 10 px of the top, the button is hidden at once and no timer is started.
            if (scrollY <= 10) {
                cancelTimerAndHandlerForGoToTopButton();
                if (mGoToTopButtonDismissHandler != null) {
                    mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
                }
            } else {
                // Every scroll cancels pending hides and shows the button, then schedules a fresh
                // hide after 3000 ms. For example, scrolls at 0 s and 1 s hide it at 4 s.
                cancelTimerAndHandlerForGoToTopButton();
                if (mGoToTopButtonDismissHandler != null) {
                    mGoToTopButtonDismissHandler.sendEmptyMessage(View.VISIBLE);
                    mTimer = new Timer();
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // The task runs on the Timer's own thread. Sending a message moves the
                            // visibility change onto the handler's looper thread.
                            if (mGoToTopButtonDismissHandler != null) {
                                Log.d(TAG, "mTimerTask");
                                mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
                            }
                        }
                    };

                    mTimer.schedule(mTimerTask, 3000);
                }
            }
        });
    }

    /**
     * Cancelling the timer drops its pending task. removeCallbacksAndMessages(null) discards
     * queued visibility messages, so a stale GONE or VISIBLE cannot override the new state.
     */
    private void cancelTimerAndHandlerForGoToTopButton() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mGoToTopButtonDismissHandler != null) {
            mGoToTopButtonDismissHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setPresenter(InfoTab.Presenter presenter) {
        // A null presenter is ignored and any earlier presenter is kept.
        if (presenter == null) {
            Log.e(TAG, "presenter is null");
            return;
        }
        mPresenter = presenter;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart() start");
        super.onStart();

        IntentFilter filterList = new IntentFilter();
        filterList.addAction(ACTION_NOTIFY_AUTO_SWITCH);
        // With the permission argument, only broadcasters holding that permission reach
        // mAutoSwitchReceiver. It is unregistered in onDestroy.
        getActivity().registerReceiver(mAutoSwitchReceiver, filterList, "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        // prepare is skipped if no presenter has been set by this point.
        if (mPresenter != null) {
            mPresenter.prepare();
        }
        Log.d(TAG, "onStart() ends");
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume starts");
        super.onResume();

        if (mPresenter != null) {
            mPresenter.start();
        }

        // This runs after mPresenter.start(), so a showConnectedStatus call made during start
        // still sees the full sync flag and rebuilds the cards.
        if (isFotaConnect) {
            isFotaConnect = false;
        }

        // Connects only if the receiver armed the trigger, and disarms it so a later resume does
        // not reconnect.
        if (mIsAutoSwitchTrigger) {
            mConnectionPresenter.connectAutoSwitchDevice();
            mIsAutoSwitchTrigger = false;
        }
        Log.d(TAG, "onResume ends");
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        super.onStop();

        if (mPresenter != null) {
            mPresenter.cleanup();
        }
    }

    @Override
    public Context getViewContext() {
        return super.getContext();
    }

    @Override
    public void showConnectedStatus() {
        Log.d(TAG, "showConnectedStatus");

        // The flag is stored as the string "true" or "false" under "is_refresh_needed", and
        // "false" is the default when the key is absent.
        preference = getContext().getSharedPreferences("smart_manager_pref",
                Context.MODE_PRIVATE);

        needToRefreshCards = preference.getString("is_refresh_needed", "false");
        Log.d(TAG, " needToRefreshCards inside showConnectedStatus: " + needToRefreshCards);
        // Uses the same condition as addCardsFragment, so when this branch is taken the fragment
        // is always replaced rather than skipped.
        if ((needToRefreshCards != null && needToRefreshCards.equals("true"))
                || isFotaConnect) {
            Log.d(TAG, "needToRefreshCards is true inside showConnectedStatus");
            addCardsFragment();
        }
    }

    @Override
    public void showDisconnectedStatus() {
        Log.d(TAG, "showDisconnectedStatus");
    }

    @Override
    public void showFullSyncStatus() {
        Log.d(TAG, "inside showFullSyncStatus()");
        // Only raises the flag. The rebuild happens on the next showConnectedStatus.
        isFotaConnect = true;
    }

    @Override
    public ConnectionPresenter getConnectionPresenter() {
        return mConnectionPresenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult, requestCode [" + requestCode + "], resultCode [" + resultCode + "]");
        // Results go to the presenter and to the status tab before the framework's default
        // handling.
        if (mPresenter != null) {
            mPresenter.result(requestCode, resultCode);
        }
        if (mHMConnectionStatusTab != null) {
            mHMConnectionStatusTab.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        // Recomputes the side margins after rotation or a size change.
        setMarginsForListView();
    }

    private void setMarginsForListView() {
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        // Example: 1080 px at density 2.625 gives about 411 dp, which is below 589, so the margin
        // stays 0. A width of 800 dp gives a 5 percent inset of 40 dp, converted to pixels.
        float dpWidth = metrics.widthPixels / metrics.density;
        int margin = 0; //as in no margin to be used by default
        if (dpWidth >= 589.0F) {
            int percentMargin = (int) (dpWidth * (0.05));
            margin = UIUtils.convertDpToPx(getActivity(),
                    percentMargin);
        }
        Log.d(TAG, " setMarginsForListView Display width: " + dpWidth + "Margins set:" + margin);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mListWrapper.getLayoutParams();
        mlp.setMarginStart(margin);
        mlp.setMarginEnd(margin);
        mListWrapper.setLayoutParams(mlp);
    }

    private FragmentManager getFM() {
        return getChildFragmentManager();
    }

    // add the cards list, or replace it when a refresh is needed
    private void addCardsFragment() {
        FragmentManager fm = getFM();
        Log.d(TAG, "addCardsFragment, fm [" + fm + "]");

        Fragment fragment = fm.findFragmentByTag(CARDS_FRAGMENT_TAG);
        Log.d(TAG, "fragment : " + fragment + " : " + needToRefreshCards + " isFotaConnect: " +
                isFotaConnect);

        // Replaces the fragment when none exists or a refresh is flagged. Using replace swaps out
        // an existing instance rather than stacking a second one under the same tag.
        if ((fragment == null) || (needToRefreshCards != null
                && needToRefreshCards.equals("true"))
                || isFotaConnect) {
            Log.e(TAG, "addCardsFragment, going to attach the fragment");
            RecyclerVerticalCardsListFragment recyclerViewFragment = new RecyclerVerticalCardsListFragment(true);
            // The tag lets removeCardsFragment and getCardsProviderList find this instance later.
            fm.beginTransaction().replace(R.id.frame_container, recyclerViewFragment, CARDS_FRAGMENT_TAG).commit();
            if(preference != null) {
                Log.d(TAG, "preference is null so making the preference fasle");
                // Writes the stored flag back to "false" so the next connection does not rebuild
                // again. isFotaConnect is cleared in onResume instead.
                preference.edit().putString("is_refresh_needed", "false").apply();
            } else {
                Log.d(TAG, "preference is null so not refreshing the preference");
            }

        } else {
            Log.e(TAG, "addCardsFragment, fragment already added");
        }
    }

    // remove the cards fragment
    private void removeCardsFragment() {
        Log.d(TAG, "removeCardsFragment");
        FragmentManager fm = getFM();
        Log.d(TAG, "removeCardsFragment, fm [" + fm + "]");
        Fragment fragment = fm.findFragmentByTag(CARDS_FRAGMENT_TAG);
        Log.d(TAG, "removeCardsFragment, fragment [" + fragment + "]");

        if (fragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the fragment's state
            // has been saved, instead of throwing.
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        // The cards fragment is removed before the base class tears down the view.
        removeCardsFragment();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onStart.
        getActivity().unregisterReceiver(mAutoSwitchReceiver);

        // Fetches the host manager singleton if this fragment holds none, then passes null to
        // clear the main page listener and the badge count handler.
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setMainPageListener(null);
            mHostManagerInterface.setUpdateFOTABadgeCountHandler(null);
        }

    }

    public boolean isHMInfoTabAdded() {
        return isAdded();
    }

    /**
     * Returns null when no cards fragment is attached or it has no card manager yet, so callers
     * must handle null.
     */
    public List<GearCardCollection> getCardsProviderList() {
        Fragment fragment = getFM().findFragmentByTag(CARDS_FRAGMENT_TAG);
        android.util.Log.d(TAG, "getAllVisibleCards: fragment: " + fragment);
        if (fragment != null) {
            GearCardManager gcm = ((RecyclerVerticalCardsListFragment) fragment).getGearCardManager();
            android.util.Log.d(TAG, "getAllVisibleCards gcm: " + gcm);
            if (gcm != null) {
                return gcm.getCardsProviderList();
            }
        }
        return null;
    }

    private final BroadcastReceiver mAutoSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String devAddr = intent.getStringExtra("device_address");
            Log.d(TAG, "CM::mAutoSwitchReceiver.onReceive() change the deviceId that will be switched  : " + devAddr);
            // A missing or empty address is ignored. Otherwise the presenter's device id changes
            // at once, and the connection waits for onResume.
            if (!TextUtils.isEmpty(devAddr)) {
                mConnectionPresenter.setDeviceId(devAddr);
                mIsAutoSwitchTrigger = true;
                // the trigger expires after two minutes
                new Handler().postDelayed(() -> mIsAutoSwitchTrigger = false, 120000);
            }
        }
    };
    /**
     * Receives View.VISIBLE or View.GONE as msg.what and applies it directly. It does nothing
     * before the button is found.
     */
    private Handler mGoToTopButtonDismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int action = msg.what;
            Log.d(TAG, "mGoToTopButtonDismissHandler - action : " + action);
            if (mScrollToTopButton != null) {
                mScrollToTopButton.setVisibility(action);
            }
        }
    };
}
