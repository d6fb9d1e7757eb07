/*
 * Builds and drives a home-tab card that shows one tip at a time through a TipsManager. It decides
 * when to show, restart or hide tips as the device connects or disconnects, the backend comes up,
 * and update or badge events arrive. onCreateView inflates the card and wires the tip view, the
 * visibility listener, the connection subscription and the update listener. init runs from
 * onResume and once from onBackendConnected; it caches device details in the tips_preference file
 * and installs two Handlers on the host manager interface. Visibility changes come back through
 * tipsVisibilitylistener, which expands the card at once or collapses it with a height animation
 * before reporting to the card manager.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.pm.appupdatecheck.UpdateCheckListener;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Class for Tips Card view.
 */
public class TipsCard extends GearCardCollection implements HostManagerConnectionInterface {

    private static final String TAG = TipsCard.class.getSimpleName();
    private GearCard mTipsCard;
    private TipView tipview;
    private View tipsCardView;
    private Context mContext;
    private HostManagerInterface mHostManagerInterface = null;
    private boolean isConnectedWithGear;
    private String mDeviceId;
    private boolean backendInitDone;
    private TipsManager mTipsManager;
    private AppInfoChangedHandler mAppInfoChangedHandler;
    private GearFotaResultHandler mGearFotaResultHandler;
    /**
     * Restarts the tip sequence when an update check completes, unless a tip is already showing
     * that TipsUtils.isShowingHigherPriority ranks above 8. Calls with updateComplete false, or
     * made before onCreateView sets mContext, do nothing.
     */
    private UpdateCheckListener listener =
            new UpdateCheckListener() {
                @Override
                public void onDataChanged(boolean updateComplete) {
                    if (mContext != null) {
                        if (updateComplete) {
                            Log.d(TAG, "onDataChanged()");
                            if (mTipsManager != null) {
                                if (mTipsManager.isShowingCurrentTips() &&
                                        TipsUtils.isShowingHigherPriority(mTipsManager.getCurrentTipsPriority(),
                                                8)) {
                                    Log.d(TAG, "onDataChanged() : another tips is shown. skip.");
                                } else {
                                    // Reset followed by show is the same restart sequence used by
                                    // deviceConnected and the FOTA badge handler.
                                    mTipsManager.reset();
                                    mTipsManager.show();
                                }
                            }

                        }
                    }

                }
            };

    /**
     * Must run before the other lifecycle methods, since it sets mContext, tipview and
     * mTipsManager, which they dereference. The card starts GONE unless the manager's show left
     * the tip view shown, and the tip view is then forced to match the card. Returns a one-element
     * set holding the card.
     */
    @Override
    public Set<GearCard> onCreateView(Context context, String deviceId) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        mAppInfoChangedHandler = new AppInfoChangedHandler(mContext);
        mGearFotaResultHandler = new GearFotaResultHandler(mContext);
        tipsCardView = inflater.inflate(R.layout.tip_card, null);
        mTipsCard = new GearCard("Tips Card", 50);
        mTipsCard.setCardView(tipsCardView);
        tipview = (TipView)tipsCardView.findViewById(R.id.tipView);

        mTipsManager = new TipsManager(TipsSetting.createTips(mContext, tipview, this));
        tipview.setTipVisibilitylistener(tipsVisibilitylistener);
        // Clicks stay off until init finds the tip view enabled.
        tipview.setClickable(false);
        mDeviceId = deviceId;
        isConnectedWithGear = HostManagerUtils.isBTConnected(mContext);
        // Tips show at creation only when reconnecting to the same device. A first sync, a null
        // device id, or a stored id that differs (or is empty) leaves them hidden until init() or a
        // connect event.
        if (isConnectedWithGear && !TipsHelperUtils.isFirstSync(mContext) && mDeviceId != null
                && mDeviceId.equals(TipsHelperUtils.getLastConnectedDeviceId(mContext))) {
            mTipsManager.show();
        }
        // View.isShown() is true only when the tip view and every ancestor are visible, so the
        // card follows whether show actually displayed something.
        mTipsCard.setVisibility(tipview.isShown() ? View.VISIBLE : View.GONE);
        Log.d(TAG, "mTipsCard visibility :" + mTipsCard.getVisibility());
        tipview.setVisibility(mTipsCard.getVisibility());

        // Both registrations here are undone in onDestroy.
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        TipsSetting.setUpdateCheckListener(listener);
        return new HashSet<GearCard>() {
            {
                add(mTipsCard);
            }
        };
    }

    /**
     * Saves device details first. On a first sync it clears the flag and shows tips; otherwise it
     * re-shows only when the current tip is a MusicControllerWidgetTip. Handlers are registered
     * again on each call, and a null host manager instance leaves them unregistered.
     */
    private void init() {
        Log.d(TAG, "init() start.");
        savePref();
        if (TipsHelperUtils.isFirstSync(mContext) == true) {
            Log.d(TAG, "call the init()");
            TipsHelperUtils.setFirstSync(mContext, false);
            mTipsManager.show();
        } else {
            if (mTipsManager != null && mTipsManager.getCurrentTips() instanceof MusicControllerWidgetTip) {
                Log.d(TAG, "init: checking for music tip");
                mTipsManager.show();
            }
        }
        // The tip view becomes clickable only here, and only while it is enabled.
        if (tipview.getEnabled()) {
            tipview.setClickable(true);
        }
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setMainPageListener(mAppInfoChangedHandler);
            mHostManagerInterface.setUpdateFOTABadgeCountHandler(mGearFotaResultHandler);
        }
        Log.d(TAG, " isshowmn:" + tipview.isShown());
    }

    /**
     * Copies host manager values into the local tips_preference file. TipsHelperUtils.isSignedIn
     * reads login_condition from there when the backend is unavailable, and onCreateView and
     * deviceConnected compare against lastDeviceId. The model name is fetched with info key 2 for
     * HostManagerUtils' current device ID, not for mDeviceId.
     */
    private void savePref() {
        boolean isshow = HostManagerInterface.getInstance().getPreBooleanWithFilename(mDeviceId,
                "bnr_hm_shared_preference", "gear_fota_recommendation_tip_show");

        // Update login_condition data in TipsCard
        boolean isSignedIn = HostManagerInterface.getInstance().getPreBooleanWithFilename(mDeviceId,
                "scs_pref_HM", "login_condition");

        String gearModelName = HostManagerInterface.getInstance().getInfo(2,
                HostManagerUtils.getCurrentDeviceID(mContext));
        SharedPreferences.Editor editor = mContext.getSharedPreferences("tips_preference", Context.MODE_PRIVATE).edit();
        editor.putBoolean("gear_fota_recommendation_tip_show", isshow);
        editor.putString("lastDeviceId", mDeviceId);
        editor.putString("gearModelName", gearModelName);
        editor.putBoolean("login_condition", isSignedIn);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads in this process see the new values.
        editor.apply();
    }

    public boolean isConnectedWithGear() {
        return isConnectedWithGear;
    }

    /**
     * Does nothing until onCreateView has set the view and context. It returns early when tips are
     * already shown and mDeviceId is null or matches the saved last device. Otherwise it rebuilds
     * a missing manager and restarts tips.
     */
    public void deviceConnected() {
        Log.d(TAG, "deviceConnected()");
        if (tipsCardView != null && mContext != null) {
            tipview = (TipView)tipsCardView.findViewById(R.id.tipView);
            //If the  tip already shown in screen with same we dont add it again.If it is different device we add this case included
            if (tipview.isShown() && (mDeviceId == null
                    || mDeviceId.equals(TipsHelperUtils.getLastConnectedDeviceId(mContext)))) {
                return;
            }
            Log.d(TAG, "deviceConnected: showing tips card");
            if (mTipsManager == null) {
                mTipsManager = new TipsManager(TipsSetting.createTips(mContext, tipview, this));
            }
            mTipsManager.reset();
            mTipsManager.show();
        }
    }

    /**
     * Hides the card and reports it to the card manager, hides the current tip if the view still
     * reports shown, then asks the base class to show its indicator. Needs tipview, so
     * onCreateView must have run.
     */
    public void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected()");
        if (tipview.isShown()) {
            mTipsCard.setVisibility(View.GONE);
            getCardManager().changedVisibility(new HashSet<GearCard>() {
                {
                    add(mTipsCard);
                }
            });
        }
        if (tipview.isShown()) {
            showOrHide(false);
        }

        super.showIndicator(true);
    }

    /**
     * Each event updates isConnectedWithGear before delegating, so isConnectedWithGear() reflects
     * the latest event; received intents are ignored.
     */
    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {

        @Override
        public void onConnected() {
            Log.d(TAG, "onConnected: ");
            isConnectedWithGear = true;
            deviceConnected();
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "onDisconnected: ");
            isConnectedWithGear = false;
            deviceDisconnected();
        }

        @Override
        public void onReceived(Intent intent) {
        }
    };

    /**
     * The flag lets this path run init at most once. onResume sets it when the backend is already
     * up, so a later callback does not repeat init.
     */
    @Override
    public void onBackendConnected() {
        Log.d(TAG, "onBackendConnected()");
        if (!backendInitDone) {
            backendInitDone = true;
            init();
        }
    }

    /**
     * Removes the update listener and connection subscription added in onCreateView and clears the
     * badge handler set in init, then runs the base teardown.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy start.");
        TipsSetting.removeUpdateListener(listener);
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setUpdateFOTABadgeCountHandler(null);
        }
        super.onDestroy();
        Log.d(TAG, "onDestroy ends.");
    }

    /**
     * init runs on every resume. Setting backendInitDone first keeps onBackendConnected from
     * running it a second time.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
        if (CardUtils.isBackendAvailable()) {
            Log.d(TAG, "onResume: backend already available");
            backendInitDone = true;
        }
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Non-static so it can reach mTipsManager; the weak context only checks that the screen still
     * exists. msg.obj must be an Integer, since a null would fail on unboxing. A count above zero
     * restarts tips unless a tip that TipsUtils ranks above 2 is already showing.
     */
    private class GearFotaResultHandler extends Handler {

        private final WeakReference<Context> con;

        GearFotaResultHandler(Context context) {
            con = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (con.get() == null) {
                Log.e(TAG, "GearFotaResultHandler handleMessage() activity is finishing...");
                return;
            }
            Log.i(TAG, "GearFotaResultHandler() - " + msg.what);
            if ((Integer)msg.obj > 0 && mTipsManager != null) {
                if (mTipsManager.isShowingCurrentTips() &&
                        TipsUtils.isShowingHigherPriority(mTipsManager.getCurrentTipsPriority(),
                                2)) {
                    Log.d(TAG, "GearFotaResultHandler() : another tips is shown. skip.");
                } else {
                    mTipsManager.reset();
                    mTipsManager.show();
                }
            }
        }
    };

    /**
     * Static with a weak context, so a queued message does not keep the screen alive. Code 9001
     * calls TipsSetting.notifyAllListener(true), and every other code is ignored.
     */
    private static class AppInfoChangedHandler extends Handler {

        private final WeakReference<Context> con;

        AppInfoChangedHandler(Context context) {
            con = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (con.get() == null) {
                Log.e(TAG, "AppInfoChangedHandler handleMessage() activity is finishing...");
                return;
            }
            Log.i(TAG, "AppInfoChangedHandler() - " + msg.what);
            switch (msg.what) {

                case 9001:
                    TipsSetting.notifyAllListener(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Callbacks for tips card visibility changes and tips completion.
     */
    public interface TipsVisibilitylistener {
        /**
         * Callback for informing about tips completion
         */
        void onTipsCompletion();

        /**
         * Callback for informing about the visibility of TipsCard
         *
         * @param visibility if the value is true then tipscard is shown otherwise hidden
         */
        void onVisibilityChanged(boolean visibility);
    }

    /**
     * Expands or collapses the tips card when the tip visibility changes or all tips are done.
     */
    private TipsVisibilitylistener tipsVisibilitylistener = new TipsVisibilitylistener() {
        // Completion collapses the card, and the collapse ends by hiding the card and the
        // manager's tip.
        @Override
        public void onTipsCompletion() {
            Log.d(TAG, "onTipsCompletion: Destroying Tips Card since all the tips have been displayed.");
            setTipsVisibility(false, true);
        }

        @Override
        public void onVisibilityChanged(boolean visibility) {
            setTipsVisibility(visibility, false);
        }
    };

    /**
     * Enabled tips draw fully opaque and disabled ones at 0.4 alpha; a null tipview is left alone.
     */
    private void setTipsStatus(boolean visibility) {
        if (tipview != null) {
            float alpha = 0.4f;
            if (visibility) {
                alpha = 1;
            }
            tipview.setEnabled(visibility);
            tipview.setAlpha(alpha);
        }
    }

    /**
     * A true visibility expands the view and false runs the collapse animation; a null tipview
     * does nothing.
     */
    private void setTipsVisibility(boolean visibility, boolean destroyCard) {
        if (tipview != null) {
            Log.d(TAG, "setTipsVisibility :" + visibility + "// tips is showm ? " + tipview.isShown());
            if (visibility) {
                expand(tipview);
            } else {
                collapse(tipview);
            }
        }
    }

    /**
     * When the card was GONE, showing it must be reported to the card manager so the list lays it
     * out again. When it is already visible, only the view height is reset to wrap content, the
     * animation flag is cleared and a size change is announced.
     */
    private void expand(View view) {
        Log.d(TAG, "expand: ");
        if (mTipsCard.getVisibility() == View.GONE) {
            Log.d(TAG, "expand: view gone");
            mTipsCard.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setVisibility(View.VISIBLE);
            final GearCardManager manager = getCardManager();
            if (manager != null) {
                manager.changedVisibility(new HashSet<GearCard>() {
                    {
                        add(mTipsCard);
                    }
                });
            }
        } else {
            Log.d(TAG, "expand: view visible");
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setVisibility(View.VISIBLE);
            setAnimationRunning(false);
            notifyCardSizeChanged();
        }
    }

    /**
     * Shrinks the view from its measured height to zero. At the end it clears the animation flag,
     * hides the card, reports it to the card manager and hides the current tip.
     */
    private void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        Log.d(TAG, "collapse - " + initialHeight + "v.getVisibility() :" + v.getVisibility());

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The cast truncates, so only the final frame at 1.0 hides the view. For example,
                // initialHeight 300 at time 0.5 sets the height to 300 - 150 = 150.
                if ((int) interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "collapse: onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, "collapse: onAnimationEnd: ");
                setAnimationRunning(false);
                mTipsCard.setVisibility(View.GONE);
                getCardManager().changedVisibility(new HashSet<GearCard>() {
                    {
                        add(mTipsCard);
                    }
                });
                if (mTipsManager != null) {
                    mTipsManager.hide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        setAnimationRunning(true);
        // Setting the speed of the animation
        try {
            // The duration is twice the height in density-independent pixels: 300 px at density
            // 2.0 gives 150 dp and 300 ms. Any exception falls back to 200 ms, and the finally
            // block starts the animation either way.
            a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density) * 2);
        } catch (Exception e) {
            Log.d(TAG, "collapse: Error while setting animation duration! Error: " + e);
            a.setDuration(200);
        } finally {
            v.startAnimation(a);
        }

    }

    /**
     * Does nothing without a manager; otherwise it shows or hides the current tip.
     */
    private void showOrHide(boolean isShow) {
        if (mTipsManager == null) {
            Log.d(TAG, "showOrHide: manager null");
            return;
        }

        if (isShow) {
            Log.d(TAG, "showOrHide: show");
            mTipsManager.show();
        } else {
            Log.d(TAG, "showOrHide: hide");
            mTipsManager.hide();
        }
    }

    /**
     * This card provides no setting views, so it returns null.
     */
    @Override
    public SparseArray<SettingViewInfo> getSettingViewIdvsSettingViewInfo() {
        return null;
    }
}
