/*
 * Shows the apps the user can get notifications from, with a filter spinner pinned above a
 * RecyclerView and a search field in the action bar. Choosing a filter calls
 * ManageNotificationsViewModel.loadAppList, which posts a list to a LiveData. The fragment
 * observes that LiveData from onStart to onPause and hands each list to a lazily created
 * AppListAdapter. The search text is kept in rememberedKeyword across pause and resume and is
 * applied again whenever a new list arrives. The spinner callback and showAppList use views that
 * initUi sets up in onCreateView.
 */
package com.samsung.android.modenplugin.activity.notification.manage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.notification.util.NSUILog;
import com.samsung.android.app.watchmanager.plugin.sdllibrary.reflectwrapper.ReflectUtil;
import com.samsung.android.hostmanager.notification.util.Utils;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.CommonUtils;
import com.samsung.android.modenplugin.activity.IBackPressListener;
import com.samsung.android.modenplugin.activity.notification.common.adapter.AppListAdapter;
import com.samsung.android.modenplugin.activity.notification.common.widget.DividerAppListItemDecorator;
import com.samsung.android.modenplugin.activity.notification.define.NotificationConstants;
import com.samsung.android.modenplugin.activity.notification.main.adapter.ListFilterSpinnerAdapter;
import com.samsung.android.modenplugin.activity.notification.repository.DataRepository;
import com.samsung.android.modenplugin.activity.notification.salogging.NotificationLoggingUtils;
import com.samsung.android.modenplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.modenplugin.activity.notification.util.structure.AppData;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.commonui.UIUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Serves as the back-press listener, so an open search can be closed before anything else, and as
 * the query listener that filters the adapter on every keystroke.
 */
public class ManageNotificationsFragment extends BaseFragment implements IBackPressListener, SearchView.OnQueryTextListener {
    private static final String TAG = "ManageNotificationsFragment";
    private DividerAppListItemDecorator decorator;
    private TextView emptyMessageView;
    private RecyclerView appsRecyclerView;
    private ManageNotificationsViewModel viewModel;
    private AppListAdapter appsAdapter;
    private ListFilterSpinnerAdapter filterAdapter;
    /**
     * Built on first need and reused after that; onDestroy sets it to null.
     */
    private CommonDialog enableMoreNotificationDialog;
    /**
     * Captured in onCreate and cleared in onDestroy; onCreateView builds no view while it is null.
     */
    private FragmentActivity parentActivity;
    private SearchView searchView;
    /**
     * Last search text, set on each query change and read back from the SearchView in onPause; it
     * stays null until one of these runs.
     */
    private String rememberedKeyword;
    private ImageButton mScrollToTopButton;

    /**
     * setHasOptionsMenu(true) is what makes the framework call onCreateOptionsMenu, where the
     * search view is set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentActivity = getActivity();
        SALogUtil.insertSALog("661");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an activity there is no title, inflater or repository context, so the fragment
        // returns no view.
        if (parentActivity == null) {
            NSUILog.e(TAG, "onCreateView", "activity is null");
            return null;
        }
        NSUILog.i(TAG, "onCreateView", ">>> Enter <<<");
        parentActivity.setTitle(parentActivity.getString(R.string.apps_to_get_notifications_from));
        initActionBar(parentActivity.getString(R.string.apps_to_get_notifications_from));
        View view = inflater.inflate(R.layout.notification_fragment_manage, container, false);
        mScrollToTopButton = (ImageButton) view.findViewById(R.id.widget_scroll_to_top);
        if (UIUtils.isDarkMode(getContext())) {
            mScrollToTopButton.setBackground(getResources().getDrawable(R.drawable.tw_common_ic_gototop_dark));
        }
        initUi(view);

        // The repository is a shared singleton, so it is created only if no earlier screen did,
        // using the application context and the current device ID.
        if (!DataRepository.getInstance().isCreated()) {
            Context context = parentActivity.getApplicationContext();
            DataRepository.getInstance().createRepository(context, HostManagerUtils.getCurrentDeviceID(context));
        }
        // This runs after the repository check because the view model's observers read the
        // repository's LiveData. Calling it again replaces the earlier observers instead of adding
        // to them.
        getViewModel().registerDataObservers();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only this fragment's menu items in the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_notification_manage, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuItem.getActionView();
        searchView.setBackground(getResources().getDrawable(R.drawable.searchable_search_toolbar));
        searchView.setQueryHint(parentActivity.getString(R.string.search_view_description));
        searchView.setOnQueryTextListener(this);
        // Focus on the search field switches the view model's search mode; when focus is lost, the
        // view model reloads the list for the current filter.
        searchView.setOnQueryTextFocusChangeListener((view, hasFocus) -> {
            NSUILog.i(TAG, "SearchView::onFocusChange", "hasFocus: " + hasFocus);
            getViewModel().setIsSearchMode(hasFocus);
            if (hasFocus) {
                NotificationLoggingUtils.sendSALogForSearch("661");
            }
        });
        setSearchIcon();
        setSearchCursor();
    }

    private void setSearchCursor() {
        SearchView.SearchAutoComplete searchSrcText = searchView.findViewById(R.id.search_src_text);
        try {
            // Sets TextView's private cursor-drawable field by reflection. If the field is missing
            // or cannot be accessed, the stack trace is printed and the default cursor stays.
            Field cursor = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursor.setAccessible(true);
            cursor.set(searchSrcText, R.drawable.cursor);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    private void setSearchIcon() {
        try {
            // The platform search button is found by its resource name. Any failure, including a
            // null image view, is logged and the default icon stays.
            int searchButtonIconId = this.getResources().getIdentifier("android:id/search_button", null, null);
            ImageView searchButtonImage = searchView.findViewById(searchButtonIconId);
            searchButtonImage.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_tw_ic_ab_search_mtrl));
        } catch (Exception ex) {
            NSUILog.e(TAG, "setSearchIcon", ex.getMessage());
        }
    }

    @Override
    public boolean onQueryTextSubmit(String queryText) {
        // Returns false so the SearchView handles submit itself; filtering already happens on
        // every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String queryText) {
        // A null query becomes an empty string, so the filter and the later isEmpty checks always
        // get a value.
        rememberedKeyword = NotificationUtil.emptyIfNull(queryText);
        getAppListAdapter().getFilter().filter(rememberedKeyword);
        return false;
    }

    private void initUi(View view) {
        initSpinner(view);
        emptyMessageView = view.findViewById(R.id.notification_app_list_empty_view);
        appsRecyclerView = view.findViewById(R.id.notification_app_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(parentActivity);
        layoutManager.setItemPrefetchEnabled(false);
        appsRecyclerView.setLayoutManager(layoutManager);
        // Rounded corners are set by reflection only when CommonUtils.isSemAvailable is true and
        // the API level is P or higher.
        if (CommonUtils.isSemAvailable(parentActivity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ReflectUtil.callMethod(appsRecyclerView, "semSetRoundedCorners", new Class<?>[]{int.class}, new Object[]{15});
        }
        // With no item animator, a replaced list appears without change animations.
        appsRecyclerView.setItemAnimator(null);
        decorator = new DividerAppListItemDecorator(parentActivity);
        appsRecyclerView.addItemDecoration(decorator);
        mScrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appsRecyclerView.smoothScrollToPosition(0);
            }
        });
        setGoToTopEnabled();
    }

    /**
     * Inflates the filter spinner into the pinned header at index 0, so it comes before any other
     * child of the header.
     */
    private void initSpinner(View view) {
        FrameLayout headerContainer = view.findViewById(R.id.pinned_header);
        LayoutInflater inflater = parentActivity.getLayoutInflater();
        View spinnerHeaderView = inflater.inflate(R.layout.notification_filter_spinner, headerContainer, false);
        setSpinnerHeaderBackground(spinnerHeaderView);
        Spinner spinner = spinnerHeaderView.findViewById(R.id.filter_spinner);
        filterAdapter = new ListFilterSpinnerAdapter(parentActivity);
        spinner.setAdapter(filterAdapter);
        spinner.setPopupBackgroundResource(R.drawable.spinner_popup_background);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Each selection does several things: it loads the matching list, tells the
                // divider decorator whether All is chosen, updates the adapter's filter, and sets
                // the empty-view text for that filter.
                NotificationConstants.AppListFilter filter = (NotificationConstants.AppListFilter) filterAdapter.getItem(position);

                NSUILog.i(TAG, "onItemSelected", "filter: " + filter);
                getViewModel().loadAppList(filter);
                decorator.setAllApps(filter == NotificationConstants.AppListFilter.All);
                filterAdapter.setSelectedPosition(position);
                filterAdapter.sendSALogForAppsFilter("661", filter);
                getAppListAdapter().setCurrentAppListFilter(filter);
                updateEmptyView(filter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        headerContainer.addView(spinnerHeaderView, 0);
    }

    /**
     * Blocked has its own empty message; every other filter uses the generic one.
     */
    private void updateEmptyView(NotificationConstants.AppListFilter filter) {
        if (filter.equals(NotificationConstants.AppListFilter.Blocked)) {
            emptyMessageView.setText(getString(R.string.no_blocked_apps));
        } else {
            emptyMessageView.setText(getString(R.string.no_applications));
        }
    }

    /**
     * Scoped to this fragment, so the same instance survives configuration changes and is cleared
     * along with the fragment.
     */
    private ManageNotificationsViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(ManageNotificationsFragment.this).get(ManageNotificationsViewModel.class);
        }
        return viewModel;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener-access check runs only when Utils.isSamsungDevice() is false. The dialog is
        // shown while access is missing and dismissed once it is granted, so returning from
        // settings updates it on the next start.
        if (!Utils.isSamsungDevice()) {
            if (!NotificationUtil.isServiceEnabled(parentActivity)) {
                showEnableMoreNotificationDialog();
            } else {
                dismissEnableMoreNotificationDialog();
            }
        }
        if (!TextUtils.isEmpty(rememberedKeyword)) {//re-query the last searching item.
            onQueryTextChange(rememberedKeyword);
        }
        // The observer is added here and removed in onPause, so lists reach the UI only while the
        // fragment is started. LiveData sends its current value when the observer is added.
        setAppListObserver();
    }

    private void setAppListObserver() {
        getViewModel().getAppList().observe(ManageNotificationsFragment.this, this::showAppList);
    }

    /**
     * Copies the list before tagging each item with the keyword, so the adapter never holds the
     * view model's list object; the AppData items themselves are still shared.
     */
    private void showAppList(ArrayList<AppData> appData) {
        // A null or empty list hides the RecyclerView and shows the empty message instead.
        if (appData != null && appData.size() > 0) {
            NSUILog.w(TAG, "showAppList", "size: " + appData.size());
            appData = new ArrayList<>(appData);
            for (AppData data : appData) {
                data.setSearchKeyword(NotificationUtil.emptyIfNull(rememberedKeyword));
            }
            final AppListAdapter listAdapter = getAppListAdapter();
            listAdapter.setItems(appData, TextUtils.isEmpty(rememberedKeyword));
            if (!TextUtils.isEmpty(rememberedKeyword)) {//re-query the last searching item.
                onQueryTextChange(rememberedKeyword);
            }
            setNotificationAppListVisibility(true);
        } else {
            setNotificationAppListVisibility(false);
        }
    }

    /**
     * Created lazily with MostRecent, the same default filter the view model starts with. It is
     * attached to the RecyclerView only if the view already exists when it is created.
     */
    private AppListAdapter getAppListAdapter() {
        if (appsAdapter == null) {
            appsAdapter = new AppListAdapter("661", NotificationConstants.AppListFilter.MostRecent);
            if (appsRecyclerView != null) {
                appsRecyclerView.setAdapter(appsAdapter);
            }
        }
        return appsAdapter;
    }

    private void setNotificationAppListVisibility(boolean isAppListVisible) {
        appsRecyclerView.setVisibility(isAppListVisible ? View.VISIBLE : View.GONE);
        emptyMessageView.setVisibility(isAppListVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Back leaves search first. With focus in the search field, the action view collapses and
     * false is returned; with no search view or no focus, true is returned.
     */
    @Override
    public boolean onBackPressed() {
        if (searchView != null && searchView.hasFocus()) {
            searchView.onActionViewCollapsed();
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Concatenating with an empty string turns the CharSequence query into a String. With no
        // search view yet, the keyword becomes empty.
        rememberedKeyword = "" + (searchView != null ? searchView.getQuery() : "");
        unregisterObservers();
    }

    private void unregisterObservers() {
        getViewModel().getAppList().removeObservers(ManageNotificationsFragment.this);
    }

    @Override
    public void onDestroy() {
        NSUILog.i(TAG, "onDestroy", ">>> Enter <<<");
        // The adapter is detached explicitly only when both it and the RecyclerView were created.
        if (appsAdapter != null && appsRecyclerView != null) {
            appsAdapter.onDetachedFromRecyclerView(appsRecyclerView);
        }
        // The dialog is dismissed before its reference and the activity reference are dropped,
        // because the dialog's listeners use both.
        dismissEnableMoreNotificationDialog();
        enableMoreNotificationDialog = null;
        parentActivity = null;
        super.onDestroy();
    }

    /**
     * The first call builds the dialog; later calls only show it again if it is hidden. Back and
     * outside touches do not cancel it, so the user must choose OK, which opens the
     * notification-listener settings, or cancel, which finishes the activity.
     */
    private void showEnableMoreNotificationDialog() {
        if (enableMoreNotificationDialog == null) {
            enableMoreNotificationDialog = new CommonDialog(parentActivity, 1, 0, 3);
            enableMoreNotificationDialog.createDialog();
            enableMoreNotificationDialog.setTitle(parentActivity.getString(R.string.enable_notification_access, parentActivity.getString(R.string.samsung_gear)));
            enableMoreNotificationDialog.setMessage(parentActivity.getString(R.string.enable_notification_access_desc, parentActivity.getString(R.string.samsung_gear)));
            String ok = parentActivity.getString(R.string.enable_notification_access_ok).toUpperCase();
            enableMoreNotificationDialog.setTextToOkBtn(ok);
            enableMoreNotificationDialog.setCanceledOnTouchOutside(false);
            enableMoreNotificationDialog.setOkBtnListener(view -> {
                enableMoreNotificationDialog.dismiss();
                try {
                    // If no activity handles this action, the exception is printed and the dialog
                    // stays dismissed; onStart shows it again while access is still missing.
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    parentActivity.startActivityForResult(intent, 0);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            });
            enableMoreNotificationDialog.setCancelBtnListener(view -> {
                enableMoreNotificationDialog.dismiss();
                parentActivity.finish();
            });
            enableMoreNotificationDialog.setCancelable(false);
            enableMoreNotificationDialog.show();
        } else if (!enableMoreNotificationDialog.isShowing()) {
            enableMoreNotificationDialog.show();
        }
    }

    private void dismissEnableMoreNotificationDialog() {
        if (enableMoreNotificationDialog != null && enableMoreNotificationDialog.isShowing()) {
            enableMoreNotificationDialog.dismiss();
        }
    }

    private void setSpinnerHeaderBackground(View view) {
        // Uses the same SEM and API level check as the rounded corners, so the header background
        // matches the list's corner style.
        if (CommonUtils.isSemAvailable(parentActivity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Drawable bg = parentActivity.getDrawable(R.drawable.notification_rounded_with_stroke_bg);
            view.setBackground(bg);
        } else {
            Drawable bg = parentActivity.getDrawable(R.drawable.rounded_corner_ripple_effect);
            view.setBackground(bg);
        }
    }

    /**
     * The button's visibility follows the scroll state. It is hidden at the top of the list, shown
     * while the list is dragged or settling, and hidden again 3000 ms after scrolling goes idle.
     */
    private void setGoToTopEnabled() {
        appsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) is false when there is no content above, which means the
                // list is at its top.
                if (!recyclerView.canScrollVertically(-1)) {
                    mScrollToTopButton.setVisibility(View.GONE);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    appsRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mScrollToTopButton.setVisibility(View.GONE);
                        }
                    }, 3000);
                } else {
                    mScrollToTopButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
