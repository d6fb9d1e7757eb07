/*
 * Abstract base for a set of gear cards. Subclasses build the cards for a device in onCreateView,
 * map setting view ids to SettingViewInfo, and may override the empty lifecycle hooks; indicator,
 * scroll, touch and resize requests are forwarded to a GearCardManager.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.Set;

public abstract class GearCardCollection {
    private static final String TAG;

    public abstract Set<GearCard> onCreateView(Context context, String deviceId);

    public abstract SparseArray<SettingViewInfo> getSettingViewIdvsSettingViewInfo();

    /**
     * Set through the package-private setCardManager. Every forwarding method except
     * setAnimationRunning uses it without a null check, so calling one before it is set throws
     * NullPointerException.
     */
    private GearCardManager mCardManager;

    static {
        TAG = "GearCards_SDK:" + GearCardCollection.class.getSimpleName();
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void showIndicator(boolean isShow) {
        Log.d(TAG, "show indicator:" + isShow);
        mCardManager.showIndicator(isShow);
    }

    void setCardManager(GearCardManager cardManager) {
        mCardManager = cardManager;
    }

    protected GearCardManager getCardManager() {
        return mCardManager;
    }

    public void addRecyclerScrollListener(RecyclerVerticalCardsListFragment.RecyclerScrollListener recyclerScrollListener) {
        mCardManager.addRecyclerScrollListener(recyclerScrollListener);
    }

    public void onTouchListner() {
        Log.d(TAG, "onTouchListner:");
        mCardManager.onTouchListner();
    }

    public void canVerticalScroll(boolean canScrollVertical) {
        Log.d(TAG, "canVerticalScroll:");
        mCardManager.canVerticalScroll(canScrollVertical);
    }

    protected void notifyCardSizeChanged() {
        Log.d(TAG, "notifyCardSizeChanged:");
        mCardManager.notifyCardSizeChanged();
    }

    protected void setAnimationRunning(boolean running){
        if (mCardManager != null)
            mCardManager.setAnimationRunning(running);
    }
}
