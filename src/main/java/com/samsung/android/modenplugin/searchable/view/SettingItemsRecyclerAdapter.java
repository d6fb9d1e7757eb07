/*
 * Shows settings search results as a list that grows in steps behind a footer row. The full list
 * from SettingsView ends in a footer sentinel, and addItemsInShowList copies a prefix of it into
 * mMenusItemDataShow, the only list RecyclerView reads, adding a fresh footer while expansion is
 * possible. Tapping the footer grows that window by ten items, or collapses it back to three once
 * everything is shown. Tapping an item checks its state bits against the current connection type,
 * then opens the target screen through the listener or Navigator, or shows a message.
 */
package com.samsung.android.modenplugin.searchable.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.searchable.util.SearchLog;
import com.samsung.android.modenplugin.searchable.util.SearchUtil;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class to show the Items in RecyclerView.
 */
class SettingItemsRecyclerAdapter extends RecyclerView.Adapter {
    private static final String TAG = SettingItemsRecyclerAdapter.class.getSimpleName();

    private final Context mContext;
    /**
     * The caller's list, used as is and not copied; its last entry is the footer sentinel, so it
     * holds one more entry than there are results.
     */
    private final List<SettingsItemData> mMenusItemData;
    /**
     * The visible prefix of mMenusItemData, plus a newly built footer when showExpandIcon is true;
     * the positions passed to the click handlers index into this list.
     */
    private final List<SettingsItemData> mMenusItemDataShow;
    private final SearchViewsHelperInterface saveSearchListener;
    private final String query;
    /**
     * Set once the visible list has as many entries as the full list, meaning every result and a
     * footer are shown; it switches the footer to its collapse form.
     */
    private boolean isExpandedCompletely;
    /**
     * Cleared only when the first fill finds three results or fewer, and never set again, so such
     * lists never get a footer.
     */
    private boolean showExpandIcon;
    private final String mDeviceId;
    private boolean isSamsungDevice;


    public SettingItemsRecyclerAdapter(List<SettingsItemData> dataList,
                                       SearchViewsHelperInterface listener, String query1, Context context) {
        this.mContext = context;
        this.query = query1;
        isExpandedCompletely = false;
        showExpandIcon = true;
        mMenusItemDataShow = new ArrayList<>();
        mMenusItemData = dataList;
        saveSearchListener = listener;
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        isSamsungDevice = HostManagerUtils.isSamsungDevice();
        // The visible list is still empty here, so this call takes the first-fill branch.
        addItemsInShowList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns 1001 for result rows; any other type, which in practice is 1002,
        // gets the footer layout.
        if (viewType == 1001) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.searchable_menus_item, parent, false);
            return new MainItemViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.searchable_menus_item_footer, parent, false);
            return new FooterViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchLog.d(TAG, "onBindViewHolder: position: " + position + " isSamsungDevice: " + isSamsungDevice);
        if (holder instanceof MainItemViewHolder) {
            // The first row hides its divider, so no line is drawn at the top of the list.
            if (position == 0) {
                ((MainItemViewHolder) holder).dividerView.setVisibility(View.GONE);
            } else {
                ((MainItemViewHolder) holder).dividerView.setVisibility(View.VISIBLE);
            }
            ((MainItemViewHolder) holder).titleTextView
                    .setText(SearchUtil.highlightText(mContext, query, mMenusItemDataShow.get(position).title));
            String subtitle = mMenusItemDataShow.get(position).subtitle;
            if (TextUtils.isEmpty(subtitle)) {
                ((MainItemViewHolder) holder).subtitleTextView.setVisibility(View.GONE);
            } else {
                SearchLog.d(TAG, "onBindViewHolder: highlight is done for position: " + position);
                ((MainItemViewHolder) holder).subtitleTextView.setVisibility(View.VISIBLE);
                ((MainItemViewHolder) holder).subtitleTextView
                        .setText(SearchUtil.highlightText(mContext, query, subtitle));
            }

            String path = mMenusItemDataShow.get(position).path;
            if (TextUtils.isEmpty(path)) {
                ((MainItemViewHolder) holder).pathTextView.setVisibility(View.GONE);
            } else {
                ((MainItemViewHolder) holder).pathTextView.setVisibility(View.VISIBLE);
                ((MainItemViewHolder) holder).pathTextView.setText(path);
            }
            if (mMenusItemDataShow.get(position).imageBitmap == null) {
                ((MainItemViewHolder) holder).imageView.setVisibility(View.GONE);
            } else {
                ((MainItemViewHolder) holder).imageView
                        .setImageDrawable(mMenusItemDataShow.get(position).imageBitmap);
                ((MainItemViewHolder) holder).imageView.setVisibility(View.VISIBLE);
            }

            ((MainItemViewHolder) holder).parentLayout.setOnClickListener(v -> {
                String text = mMenusItemDataShow.get(position).title;
                SALogUtil.insertSALog("799", 1307L, "SearchSettingsSelected", text);
                onSettingsItemClick(position);
            });

            ((MainItemViewHolder) holder).parentLayout.setOnTouchListener((view, motionEvent) -> {
                if (saveSearchListener != null) {
                    saveSearchListener.onTouchListener();
                }
                // Returning false leaves the event unconsumed, so the click listener still fires.
                return false;
            });
        } else if (holder instanceof FooterViewHolder) {

            // When fully expanded, the footer shows an up arrow and the collapse description;
            // otherwise it shows a down arrow and the expand description.
            if (isExpandedCompletely) {
                ((FooterViewHolder) holder).parentLayout
                        .setContentDescription(mContext.getString(R.string.search_collapse_settings_search_desc));
                ((FooterViewHolder) holder).arrowImage
                        .setImageDrawable(mContext.getDrawable(R.drawable.up));
            } else {
                ((FooterViewHolder) holder).parentLayout
                        .setContentDescription(mContext.getString(R.string.search_expand_settings_search_desc));
                ((FooterViewHolder) holder).arrowImage
                        .setImageDrawable(mContext.getDrawable(R.drawable.down));
            }
            ((FooterViewHolder) holder).parentLayout.setOnClickListener(v -> {
                SALogUtil.insertSALog("799", 1308L, "SearchResultsSettingsExpanded");
                SearchLog.d(TAG, "Footer arrow item clicked.");
                // Emptying the list first makes addItemsInShowList see a present count of zero and
                // rebuild only the first three rows, which is the collapse. Without this step, a
                // fully expanded list would simply be rebuilt at full size.
                if (isExpandedCompletely) {
                    mMenusItemDataShow.clear();
                    isExpandedCompletely = false;
                }
                addItemsInShowList();
                // The list may change in both size and contents, so every row is rebound, and this
                // also refreshes the footer arrow.
                notifyDataSetChanged();
            });

            ((FooterViewHolder) holder).parentLayout.setOnTouchListener((v, event) -> {
                if (saveSearchListener != null) {
                    saveSearchListener.onTouchListener();
                }
                return false;
            });
        }
    }

    /**
     * Saves the tapped title as a search query, then decides whether the item may open now. For
     * example, with bitToCheck 2 and state 4, the item opens only if SearchUtil reports bit 2 of 4
     * as 1; otherwise showMessage is called with 2.
     */
    private void onSettingsItemClick(int position) {
        SearchLog.d(TAG,"onSettingsItemClick inside");
        if (saveSearchListener != null) {
            saveSearchListener.saveSearchQuery(mMenusItemDataShow.get(position).title);
        }
        int state = mMenusItemDataShow.get(position).state;
        int bitToCheck = SearchUtil.getConnectedTypeForSearch(mContext, mDeviceId);
        // A connection type of 0 forces state to 7, which always passes the check below.
        if(bitToCheck == 0) {
            state = 7;
        }
        SearchLog.d(TAG, "onBindViewHolder: state: " + state + " bitToCheck " + bitToCheck);
        if (state == 7 ||
                (SearchUtil.bitAtGivenPosSetOrUnset(state, bitToCheck) == 1)) {
            String fragment = mMenusItemDataShow.get(position).fragment;
            SearchLog.d(TAG, "item clicked position: " + position + " " + fragment);
            checkConditionAndLaunchFragment(fragment, position);
        } else {
            SearchUtil.showMessage(mContext, bitToCheck);
        }
    }

    /**
     * Chooses how to open the item from its fragment name, depth and menuType. A non-empty
     * fragment at depth 0, or one whose menuType has bit 2 reported set, goes to the listener's
     * openRootActivityItem. Any other non-empty fragment is loaded by class name and started as a
     * second-level screen. An empty fragment opens only at depth 0 and otherwise does nothing.
     */
    private void checkConditionAndLaunchFragment(String fragment, int position) {
        if(mMenusItemDataShow == null) {
            SearchLog.d(TAG, "checkConditionAndLaunchFragment mMenusItemDataShow is Null");
            return;
        }
        int menuType = mMenusItemDataShow.get(position).menuType;
        // depth is stored as text and must be a decimal integer; otherwise Integer.valueOf throws
        // NumberFormatException, and the catch below handles only ClassNotFoundException.
        int depth = Integer.valueOf(mMenusItemDataShow.get(position).depth);
        SearchLog.dw(TAG, "checkConditionAndLaunchFragment inside menuType: " + menuType + " depth: " + depth);

        try {
            if (!TextUtils.isEmpty(fragment)) {
                if (depth == 0 || (SearchUtil.bitAtGivenPosSetOrUnset(menuType, 2) != 0)) {
                    SearchLog.dw(TAG,
                            "checkConditionAndLaunchFragment this is conditional launch so we have to check some conditions and then launch : " + fragment);
                    saveSearchListener.openRootActivityItem(mContext, fragment,
                            mMenusItemDataShow.get(position).menuId,
                            mMenusItemDataShow.get(position).clickId);
                } else {
                    // fragment must be a fully qualified class name for this lookup to succeed.
                    Class<?> aClass = Class.forName(fragment);
                    Navigator.startSecondLvlFragment(mContext, aClass, intent -> {
                        Bundle bundle = new Bundle();
                        // Marks the launch as coming from search and passes the item's clickId,
                        // which is read from the visible list when the intent is built.
                        bundle.putBoolean("launch_type_search", true);
                        bundle.putString("click_id", mMenusItemDataShow.get(position).clickId);
                        intent.putExtras(bundle);
                    });
                }
            } else {
                SearchLog.dw(TAG, "checkConditionAndLaunchFragment fragment name is empty depth: " + depth);
                if (depth == 0) {
                    saveSearchListener.openRootActivityItem(mContext, fragment,
                            mMenusItemDataShow.get(position).menuId,
                            mMenusItemDataShow.get(position).clickId);
                }
            }

        } catch (ClassNotFoundException e) {
            // An unknown class name is only logged, and nothing opens.
            SearchLog.d(TAG,"ClassNotFoundException " + fragment);
        }
    }

    @Override
    public int getItemCount() {
        return mMenusItemDataShow.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Any viewType other than 1002 is treated as a result row.
        if (mMenusItemDataShow.get(position).viewType == 1002) {
            return 1002;
        } else {
            return 1001;
        }

    }


    /**
     * Holds the views of a result row; onBindViewHolder reads these fields directly.
     */
    public class MainItemViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout parentLayout;
        private final ImageView imageView;
        private final TextView titleTextView;
        private final TextView subtitleTextView;
        private final TextView pathTextView;
        private final ImageView dividerView;

        public MainItemViewHolder(@NonNull View itemView) {
            super(itemView);
            SearchLog.d(TAG, "MainItemViewHolder Creation");
            parentLayout = itemView.findViewById(R.id.apps_parent);
            imageView = itemView.findViewById(R.id.app_image);
            titleTextView = itemView.findViewById(R.id.menu_title);
            subtitleTextView = itemView.findViewById(R.id.menu_subtitle);
            pathTextView = itemView.findViewById(R.id.menu_path_name);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }

    /**
     * Holds the footer's tappable container and its arrow image.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout parentLayout;
        private final ImageView arrowImage;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            SearchLog.d(TAG, "FooterViewHolder Creation");
            parentLayout = itemView.findViewById(R.id.apps_item_footer_parent);
            arrowImage = itemView.findViewById(R.id.arrow_image);
        }
    }

    /**
     * Rebuilds the visible list from the full list, sized by how many entries were visible before.
     * totalCount is the number of results, without the trailing sentinel. Example with 20 results:
     * the first fill shows 3 plus a footer (4 entries). The next call has presentCount 4, and 14
     * <= 20, so it shows 13 results plus a footer. The call after that has presentCount 14, and 24
     * > 20, so it shows all 20 plus a footer, 21 entries, equal to the full size, which marks the
     * list fully expanded.
     */
    private void addItemsInShowList() {
        SearchLog.d(TAG, "addItemsInShowList: count: " + mMenusItemDataShow.size() + " Total count: " +
                mMenusItemData.size() + " showExpandIcon: " + showExpandIcon + " isExpandedCompletely: " + isExpandedCompletely);
        int presentCount = mMenusItemDataShow.size();
        int totalCount = mMenusItemData.size() - 1;

        mMenusItemDataShow.clear();

        // The first fill; this branch is also reached after a collapse has cleared the list.
        if (presentCount == 0) {
            if (totalCount <= 3) {
                // With three results or fewer, everything is copied including the sentinel, the
                // sentinel is removed, and no footer is added.
                mMenusItemDataShow.addAll(mMenusItemData);
                mMenusItemDataShow.remove(mMenusItemDataShow.size() - 1);
                showExpandIcon = false;
            } else {
                for (int i = 0; i < 3; i++) {
                    mMenusItemDataShow.add(mMenusItemData.get(i));
                }
            }

        } else {
            if (presentCount + 10 <= totalCount) {
                // presentCount includes the footer, so copying presentCount + 9 results shows ten
                // more results than before.
                for (int i = 0; i < presentCount + 10 - 1; i++) {
                    mMenusItemDataShow.add(mMenusItemData.get(i));
                }
            } else {
                // Copies every result but not the sentinel; the footer added below takes its
                // place.
                for (int i = 0; i < totalCount; i++) {
                    mMenusItemDataShow.add(mMenusItemData.get(i));
                }
            }

        }

        if (showExpandIcon) {
            // A new footer row is built on each call; only its viewType of 1002 matters to the
            // adapter.
            mMenusItemDataShow.add(new SettingsItemData("Title", "Subtitle", "Path", "",
                    null, 1002, 0, 0, 0, "dummy", "0"));
        }
        // This is true only when all results plus a footer are shown, because a list without a
        // footer is one entry shorter than the full list.
        if (mMenusItemDataShow.size() == mMenusItemData.size()) {
            SearchLog.d(TAG, "addItemsInShowList: Expanded to the fullest");
            isExpandedCompletely = true;
        }
    }
}
