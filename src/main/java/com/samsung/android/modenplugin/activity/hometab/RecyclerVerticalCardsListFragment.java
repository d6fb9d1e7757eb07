/*
 * Fragment that lists the visible GearCards in a vertical RecyclerView. Cards can be reordered by
 * drag, and order changes are saved through saveCardChanges. changedVisibility inserts cards that
 * became visible at a position chosen by priority and removes cards that were hidden. After each
 * change, validateOptionMenu recomputes whether the "add card" menu item should appear and
 * invalidates the activity menu, and onPrepareOptionsMenu applies the result. A scroll listener
 * reports the direction of the last scroll to an optional RecyclerScrollListener whenever
 * scrolling settles.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class RecyclerVerticalCardsListFragment extends BaseCardsFragment implements OnStartDragListener {
    private static final String TAG = RecyclerVerticalCardsListFragment.class.getSimpleName();
    private static final int ANIMATION_DURATION = 1000;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private CardsAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Computed in validateOptionMenu and applied to the menu item in onPrepareOptionsMenu.
     */
    private boolean mVisibleAddCardMenu;
    private boolean showIndicator;
    /**
     * Read by the layout manager on each scroll check, so changing it takes effect without
     * rebuilding the list.
     */
    private boolean canVerticalScroll = true;
    private RecyclerScrollListener recyclerScrollListener;

    public RecyclerVerticalCardsListFragment() {
        // Required empty public constructor
    }

    public RecyclerVerticalCardsListFragment(boolean isMainScreenCards) {
        // Sets the flag on the base fragment before any lifecycle method runs.
        super.isMainScreenCards = isMainScreenCards;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        // Without this call, the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // invoked.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_verticallist2, container, false);

        mRecyclerView = v.findViewById(R.id.listView);
        mRecyclerView.setHasFixedSize(true);

        // Overrides canScrollVertically to return the field, which lets canVerticalScroll enable
        // or disable scrolling.
        mLayoutManager = new LinearLayoutManager(getActivity()) {

            @Override
            public boolean canScrollVertically() {
                return canVerticalScroll;
            }
        };
        mRecyclerView.setLayoutManager(mLayoutManager);

        List<GearCard> gearCards = getAllVisibleCards();

        mAdapter = new CardsAdapter(gearCards, RecyclerVerticalCardsListFragment.this,
                getActivity());
        // A dismiss only recomputes the menu. A move persists the new order right away through
        // saveCardChanges.
        mAdapter.setItemRemoveListener(new CardsAdapter.IItemRemoveListener() {
            @Override
            public void onItemDismiss(int position) {
                Log.d(TAG, "onItemDismiss [" + position + "]");
                validateOptionMenu();
            }

            @Override
            public void onItemRemoved(int position) {
                Log.d(TAG, "onItemRemoved [" + position + "]");
            }

            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                Log.d(TAG, "onItemMove, fromPosition [" + fromPosition + "], toPosition [" + toPosition + "]");
                saveCardChanges();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        final int spaceBetween = getResources().getDimensionPixelSize(R.dimen.cardVerticalSpace);
        mRecyclerView.addItemDecoration(new CardItemDecorator(getContext(), spaceBetween));

        // The callback wraps the adapter, so swipe and drag events reach the adapter. onStartDrag
        // hands view holders to this helper.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);

        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Runs after the adapter is set, so the menu reflects the initial card list.
        validateOptionMenu();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Keeps only the most recent scroll delta. When scrolling becomes idle, a negative
            // delta reports 1 and any other value, zero included, reports 2.
            int dy;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                this.dy = dy;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                Log.d(TAG, "newState:" + newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 1: last scroll went up, 2: otherwise
                    if (dy < 0) {
                        if (recyclerScrollListener != null) {
                            recyclerScrollListener.onScrolled(1);
                        }
                    } else {
                        if (recyclerScrollListener != null) {
                            recyclerScrollListener.onScrolled(2);
                        }
                    }
                }
            }
        });

        return v;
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

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public final void changedVisibility(Set<GearCard> changedCards) {
        // Nothing happens before onCreateView has built the adapter.
        if (mAdapter == null || changedCards == null) {
            return;
        }

        final List<GearCard> data = mAdapter.getData();
        for (GearCard card : changedCards) {
            if (card.getVisibility() == View.VISIBLE) {
                // search position for current card
                Log.d(TAG, "changedVisibility: card [" + card + "] became visible");
                // Finds the first position whose priority is at least the card's. For example,
                // with priorities [1,3,5], a card with priority 4 goes to index 2 and one with
                // priority 6 goes to index 3, the end of the list. A card with equal priority
                // lands before the existing card. Order is preserved only if the data is already
                // sorted by priority.
                int i = 0, size = data.size();
                for (; i < size; i++) {
                    if (data.get(i).getPriority() >= card.getPriority()) {
                        break;
                    }
                }
                Log.d(TAG, "changedVisibility: card [" + card + "] shall be inserted at [" + i + "] position");
                mAdapter.insert(i, card);
            } else {
                // card is not visible, remove from the list
                Log.d(TAG, "changedVisibility: card [" + card + "] became INvisible");
                mAdapter.remove(card);
            }
        }
        Log.d(TAG, "changedVisibility mIsAnimationRunning : " + mIsAnimationRunning);
        // Refreshing is skipped while the base class reports that an animation is running, though
        // the data has already changed.
        if (!mIsAnimationRunning) {
            mAdapter.notifyDataChanged();
        }
        validateOptionMenu();
    }

    @Override
    public void notifyCardSizeChanged() {
        Log.d(TAG, "notifyCardSizeChanged mIsAnimationRunning : " + mIsAnimationRunning);
        if (mAdapter != null && !mIsAnimationRunning) {
            mAdapter.notifyDataChanged();
        }
    }

    private void validateOptionMenu() {
        // Counts visible cards in the adapter and compares the count with the total from
        // getAllCards.
        final List<GearCard> data = mAdapter == null ? Collections.emptyList() : mAdapter.getData();
        final List<GearCard> list = getAllCards();
        int size = list.size();
        int visible = 0;
        for (GearCard c : data) {
            if (c.getVisibility() == View.VISIBLE) {
                visible++;
            }
        }

        Log.d(TAG, "validateOptionMenu, size [" + size + "], visible [" + visible + "]");
        // The menu item is hidden only when there is at least one card and all of them are
        // visible. Size 5 with 5 visible gives false; size 0 gives true.
        mVisibleAddCardMenu = !(size > 0 && visible == size);

        Activity activity = getActivity();
        if (activity != null) {
            // Invalidating the menu makes the system call onPrepareOptionsMenu, which applies
            // mVisibleAddCardMenu.
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Log.d(TAG, "onCreateOptionsMenu");
        inflater.inflate(R.menu.menu_add_card, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "onOptionsItemSelected() selected item [" + item + "]");
        if (isAddCardMenu(item)) {
            showDialogToAddCards();
            return true;
        }
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        Log.d(TAG, "onPrepareOptionsMenu, mVisibleAddCardMenu [" + mVisibleAddCardMenu + "]");
        super.onPrepareOptionsMenu(menu);
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem menuItem = menu.getItem(i);
            if (isAddCardMenu(menuItem)) {
                menuItem.setVisible(mVisibleAddCardMenu);
            }
        }
    }

    private boolean isAddCardMenu(MenuItem menuItem) {
        // The item is identified by comparing its title with the string resource, not by its id.
        return menuItem.getTitle().equals(getResources().getString(R.string.menu_add_card));
    }

    @Override
    public void showIndicator(boolean show) {
        showIndicator = show;
    }

    @Override
    public void onTouchListner() {
        Log.d(TAG, "onTouchListner:");
        // Passing false lets parent views intercept touch events again.
        mRecyclerView.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void canVerticalScroll(boolean canVerticalScroll) {
        this.canVerticalScroll = canVerticalScroll;
    }

    @Override
    public void addRecyclerScrollListener(RecyclerScrollListener listener) {
        // Holds a single listener; a new call replaces the previous one.
        this.recyclerScrollListener = listener;
    }

    public interface RecyclerScrollListener {
        /**
         * scrollType is 1 when the last scroll before idle went up and 2 otherwise.
         */
        void onScrolled(int scrollType);
    }
}
