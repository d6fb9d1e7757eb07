/*
 * Turns raw search results into settings rows and shows them in a RecyclerView along with a result
 * count. setData stores the results. createData converts them into SettingsItemData, resolving
 * icons from drawable names and appending a footer sentinel, then posts message 1 to the handler.
 * createView builds a new adapter over that list and sets the count. createView depends on
 * createData having run first, since it reads settingsViewData and query.
 */
package com.samsung.android.modenplugin.searchable.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.searchable.model.SearchItem;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.searchable.util.SearchLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings Class to handle the settings data.
 */
public class SettingsView implements SearchView {
    private static final String TAG = SettingsView.class.getSimpleName();

    private final Context mContext;

    private View mMenusView;
    private final SearchViewsHelperInterface saveSearchListener;

    private RecyclerView mMenusRecyclerView;
    private SettingItemsRecyclerAdapter mMenusRecyclerAdapter;

    private TextView mTitleNumber;

    private final Handler mHandler;

    private List<SearchItem> searchResultList;
    /**
     * Built by createData; when results exist, its last entry is the footer sentinel that the
     * adapter depends on.
     */
    private List<SettingsItemData> settingsViewData;
    private String query;

    // Public constructor for SettingsView
    public SettingsView(Context context, SearchViewsHelperInterface saveSearchListener, Handler mHandler) {
        this.mContext = context;
        this.mHandler = mHandler;
        this.saveSearchListener = saveSearchListener;
        init();
    }

    /**
     * Method to set the data
     *
     * @param SearchItemList ArrayList of {@link SearchItem}
     */
    public void setData(List SearchItemList) {
        searchResultList = SearchItemList;
    }

    private void init() {
        SearchLog.d(TAG, "init");
        // Inflated once per SettingsView with no parent; createView returns this same view every
        // time.
        mMenusView = LayoutInflater.from(mContext).inflate(R.layout.searchable_menus, null);
        mTitleNumber = mMenusView.findViewById(R.id.title_setting_number);
        mMenusRecyclerView = mMenusView.findViewById(R.id.recycler_view);
    }

    /**
     * Method to check create the data and send message to handler.
     */
    public void createData(String q) {
        SearchLog.d(TAG, "createData: inside query: " + q);
        query = q;
        settingsViewData = new ArrayList<>();

        if (searchResultList != null) {
            for (SearchItem s : searchResultList) {
                Drawable image = null;
                SearchLog.d(TAG, "createData: found the menu " + s.getTitle());

                String drawableRes = s.getIcon();
                try {
                    if (!TextUtils.isEmpty(drawableRes)) {
                        // The icon name becomes a resource reference of the form @drawable/name
                        // and is looked up in this app's package. An unknown name yields id 0, for
                        // which getDrawable throws Resources.NotFoundException; that is caught
                        // below and image stays null.
                        String imageUri = "@drawable/" + s.getIcon();
                        int imageResource = mContext.getResources().getIdentifier(imageUri, null,
                                mContext.getPackageName());
                        image = mContext.getResources().getDrawable(imageResource);
                    }
                } catch (Resources.NotFoundException ex) {
                    SearchLog.e(TAG, "RESOURCE NOT FOUND EXCEPTION");
                } catch (Exception ex) {
                    SearchLog.e(TAG, "EXCEPTION");
                }

                // Both branches build the same row and differ only in the icon.
                if (image == null) {
                    settingsViewData.add(new SettingsItemData(s.getTitle(), s.getSubtext(),
                            s.getPath(), s.getFragment(), null, 1001, s.getState(), s.getMenuType(), s.getMenuId(),
                            s.getClickId(), s.getDepth()));
                    SearchLog.d(TAG, "createData: image data is null so cannot add the data");
                } else {
                    settingsViewData.add(new SettingsItemData(s.getTitle(), s.getSubtext(),
                            s.getPath(), s.getFragment(), image, 1001, s.getState(), s.getMenuType(), s.getMenuId(),
                            s.getClickId(), s.getDepth()));
                }

            }
            // The footer sentinel, added only when there are results. The adapter counts it in the
            // full size but never displays this object.
            settingsViewData.add(new SettingsItemData("Title", "Subtitle", "Path", "",
                    null, 1002, 0, 0, 0, "dummy", "0"));
        } else {
            SearchLog.d(TAG, "createData: appsSetupList is NULL");
        }
        // Removing any pending message 1 before sending a new one means rapid calls leave only a
        // single message queued.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Method to check create the UI and add data to the adapters.
     *
     * @return View
     */
    public View createView() {
        SearchLog.d(TAG, "createView: inside");
        // A new adapter is created on each call, so the list always starts collapsed.
        mMenusRecyclerAdapter = new SettingItemsRecyclerAdapter(settingsViewData, saveSearchListener, query, mContext);
        mMenusRecyclerView.setAdapter(mMenusRecyclerAdapter);
        mMenusRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        try {
            // Subtracts one for the footer sentinel, and an empty list gives max(0, -1) = 0.
            // Example: 5 results make 6 entries, and the title shows 5.
            @SuppressLint("DefaultLocale") String totalSettingCount = String.format("%d", Math.max(0, settingsViewData.size() - 1));
            mTitleNumber.setText(totalSettingCount);
        } catch (Exception e) {
            SearchLog.d(TAG, "SettingsView Exception in setting text " + e.getMessage());
        }

        return mMenusView;
    }
}
