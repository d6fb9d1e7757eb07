/*
 * Base fragment that owns a GearCardManager and ties it to the fragment lifecycle: the manager is
 * built and prepared in onCreate, paused and resumed with the fragment, and destroyed in
 * onDestroy. Subclasses read cards from the manager filtered by visibility. showDialogToAddCards
 * offers the hidden cards in AddingCardsDialog and passes the picked ones to the subclass's
 * changedVisibility as a set. Several hooks are left empty here for subclasses to override.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseCardsFragment extends Fragment {

    private static final String TAG = BaseCardsFragment.class.getSimpleName();
    private GearCardManager gearCardManager;
    /**
     * Read when the manager is built in onCreate, so a subclass must set it before then for it to
     * take effect.
     */
    protected boolean isMainScreenCards;
    /**
     * Set from outside through setAnimationRunning so subclasses can check it.
     */
    protected boolean mIsAnimationRunning = false;

    public void addRecyclerScrollListener(final RecyclerVerticalCardsListFragment.RecyclerScrollListener listener) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // onPause, onResume and onDestroy all call the manager without a null check, so it must be
        // created here first.
        makeCardsManager(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // The manager is torn down after the fragment's own onDestroy has run.
        destroyCardsManager();

    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        pauseCardsManager();
    }

    private void pauseCardsManager() {
        Log.d(TAG, "pauseCardsManager");
        gearCardManager.onPause();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        resumeCardsManager();

    }

    private void resumeCardsManager() {
        Log.d(TAG, "resumeCardsManager");
        gearCardManager.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
    }

    /**
     * The manager is built with this fragment, its activity and the main-screen flag, then
     * onCreate, onCreateView and verify are called in that fixed order.
     */
    private void makeCardsManager(final Bundle savedInstanceState) {
        Log.d(TAG, "makeCardsManager");
        gearCardManager = new GearCardManager(this, getActivity(), isMainScreenCards);
        gearCardManager.onCreate();
        gearCardManager.onCreateView();
        gearCardManager.verify();
    }

    private void destroyCardsManager() {
        Log.d(TAG, "destroyCardsManager starts");
        gearCardManager.onDestroy();
        Log.d(TAG, "destroyCardsManager ends");
    }

    /**
     * Logs the class of every card the manager holds.
     */
    protected void saveCardChanges() {
        Log.d(TAG, "Saving card Changes");
        for (int i = 0; i < gearCardManager.getAllCard().size(); i++) {
            Log.d(TAG, "saveCardChanges starts" + (gearCardManager.getAllCard().get(i)).getClass());
        }
    }

    private GearCardManager getGearCardManger() {
        return gearCardManager;
    }

    protected final List<GearCard> getAllCards() {
        return getGearCardManger().getAllCard();
    }

    /**
     * The visibility filters use View constants: VISIBLE here and GONE for the hidden cards.
     */
    protected final List<GearCard> getAllVisibleCards() {
        return getGearCardManger().getAllCard(View.VISIBLE);
    }

    protected final List<GearCard> getAllInvisibleCards() {
        return getGearCardManger().getAllCard(View.GONE);
    }

    /**
     * Only GONE cards are offered; the dialog sets the picked ones to VISIBLE before onModified
     * runs.
     */
    protected final void showDialogToAddCards() {
        Log.d(TAG, "showDialogToAddCards");
        AddingCardsDialog dialog = new AddingCardsDialog();
        dialog.show(getAllInvisibleCards(), getActivity(), new AddingCardsDialog.ICardsListener() {
            @Override
            public void onModified(List<GearCard> modifiedList) {
                Log.d(TAG, "onModified");
                // Turns the list into a HashSet, the form changedVisibility takes, so the order in
                // which cards were ticked is lost.
                final Set<GearCard> modifiedCards = new HashSet<>(modifiedList);
                changedVisibility(modifiedCards);
            }

            @Override
            public void onCancelled() {
                Log.d(TAG, "onCancelled");
            }
        });
    }

    public void setAnimationRunning(boolean isAnimationRunning) {
        this.mIsAnimationRunning = isAnimationRunning;
    }

    public abstract void changedVisibility(final Set<GearCard> cards);

    public abstract void notifyCardSizeChanged();

    /**
     * Returns this same instance.
     */
    public BaseCardsFragment getFragment() {
        return this;
    }

    public void onTouchListner() {
    }

    public void showIndicator(final boolean isShow) {
    }

    public void canVerticalScroll(final boolean canVerticalScroll) {
    }

    public GearCardManager getGearCardManager() {
        return gearCardManager;
    }

}
