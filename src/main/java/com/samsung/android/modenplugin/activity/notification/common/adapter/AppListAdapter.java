/*
 * Backs a RecyclerView list of notification apps. Each AppData row's category picks its layout and
 * ViewHolder type, and a search filter narrows what is shown. The adapter keeps two lists:
 * originalItems, the full list from the last setItems call, and items, the rows currently shown,
 * which is a filtered copy after a search. Row and switch clicks change each app's mark or on/off
 * alert setting, write the change through DataRepository and keep the matching entry in
 * originalItems in step. Turning on the "messages" or "email" app may show a warning dialog
 * instead of saving the mark. setItems must supply a list before the adapter is used, since
 * getItemCount and getItemViewType read items directly.
 */
package com.samsung.android.modenplugin.activity.notification.common.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.notification.util.NSUILog;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.notification.common.view.MasterSwitch;
import com.samsung.android.modenplugin.activity.notification.common.viewHolder.AppDetailViewHolder;
import com.samsung.android.modenplugin.activity.notification.common.viewHolder.AppListViewHolder;
import com.samsung.android.modenplugin.activity.notification.common.viewHolder.FirstItemViewHolder;
import com.samsung.android.modenplugin.activity.notification.common.viewHolder.OptionContainerViewHolder;
import com.samsung.android.modenplugin.activity.notification.define.NotificationConstants;
import com.samsung.android.modenplugin.activity.notification.repository.DataRepository;
import com.samsung.android.modenplugin.activity.notification.salogging.NotificationLoggingUtils;
import com.samsung.android.modenplugin.activity.notification.util.NotificationLaunchUtil;
import com.samsung.android.modenplugin.activity.notification.util.NotificationUtil;
import com.samsung.android.modenplugin.activity.notification.util.structure.AppData;
import com.samsung.android.modenplugin.activity.wearablesettings.Utilities;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.Log;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter implements Filterable {
    private static final String TAG = "AppListAdapter";
    /**
     * Rows currently shown. Outside a search this is the same list object as originalItems; after
     * publishResults it is a new list holding references to the same AppData objects.
     */
    private ArrayList<AppData> items;
    /**
     * Full list from the last setItems call; search filtering and mark syncing always work from
     * this list, never from the filtered one.
     */
    private ArrayList<AppData> originalItems;
    /**
     * Captured from the parent in onCreateViewHolder, and later used by click handlers, dialogs
     * and activity launches.
     */
    private Context context;
    private String parentScreenId;
    /**
     * Sent with every toggle made from the apps list; it changes only through
     * setCurrentAppListFilter.
     */
    private NotificationConstants.AppListFilter currentAppListFilter;

    public AppListAdapter(String prntScreenId, NotificationConstants.AppListFilter filter) {
        parentScreenId = prntScreenId;
        currentAppListFilter = filter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        View view;
        context = parent.getContext();
        // viewType is the AppCategory ordinal returned by getItemViewType, so indexing values()
        // maps it back to the same category.
        NotificationConstants.AppCategory appCategory = NotificationConstants.AppCategory.values()[viewType];
        // ALL_APPS and SYNCING_WITH_WATCH share the option container layout and are told apart
        // only in onBindViewHolder; any category not listed gets a plain app row.
        switch(appCategory) {
            case ALL_APPS:
            case SYNCING_WITH_WATCH:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.notification_item_option_container, parent, false);
                holder = new OptionContainerViewHolder(view);
                break;
            case FIRST:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.notification_first_item_list, parent, false);
                holder = new FirstItemViewHolder(context, view);
                break;
            case DETAIL:
                view = LayoutInflater.from(context).inflate(R.layout.notification_item_list, parent, false);
                holder = new AppDetailViewHolder(context, view);
                break;
            default:
                view = LayoutInflater.from(context).inflate(R.layout.notification_item_list, parent, false);
                holder = new AppListViewHolder(context, view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = holder.getItemViewType();
        NotificationConstants.AppCategory type = NotificationConstants.AppCategory.values()[itemViewType];
        switch(type) {
            case ALL_APPS:
                setDataOptionContainerViewHolder((OptionContainerViewHolder) holder);
                break;
            case SYNCING_WITH_WATCH:
                // The sync row reuses the option container but shows only the sync section and
                // hides the all-apps switch.
                OptionContainerViewHolder optionHolder = (OptionContainerViewHolder) holder;
                optionHolder.getSyncWithWatchContainer().setVisibility(View.VISIBLE);
                optionHolder.getAllSwitchItem().setVisibility(View.GONE);
                break;
            case DETAIL:
                // Detail and plain rows read their data at this position in the shown list, not in
                // originalItems.
                setAppDetail((AppDetailViewHolder)holder, items.get(position));
                break;
            default:
                setAppData((AppListViewHolder)holder, items.get(position));
                break;
        }
    }

    /**
     * Builds the "all apps" master switch. Its starting state comes from
     * checkSelectAllSwitchStatus, and each click flips it, applies the new state to every shown
     * app and then records it as mark-all in the repository.
     */
    private void setDataOptionContainerViewHolder(OptionContainerViewHolder holder) {
        MasterSwitch allSwitchItem = holder.getAllSwitchItem();
        allSwitchItem.getTextView().setText(R.string.all_apps);
        allSwitchItem.setCheckedWithOutText(checkSelectAllSwitchStatus());
        allSwitchItem.setOnClickListener(v -> {
            // The new state is the inverse of the current one, because the listener sits on the
            // whole MasterSwitch and sets the checked state itself.
            boolean isChecked = !allSwitchItem.isChecked();
            NSUILog.i(TAG, "allSwitchItem::onClicked()", "isChecked: " + isChecked);
            allSwitchItem.setCheckedWithOutText(isChecked);
            setAllItemChecked(isChecked);
            DataRepository.getInstance().setNotificationMarkAll(isChecked);
            NotificationLoggingUtils.sendSALogForAllCheckSwitch(parentScreenId, isChecked);
            NSUILog.i(TAG, "onClicked()", "allSwitchItem processing completed");
        });
    }

    private void setAllItemChecked(boolean isChecked) {
        // Iterates over a copy, so index i still matches the row's position in items when
        // notifyItemChanged(i) is called.
        ArrayList<AppData> appData = new ArrayList<>(getItems());
        if (appData.size() > 0) {
            for (int i = 0; i < appData.size(); i++) {
                AppData item = appData.get(i);
                // Rows without an app, such as option rows, are skipped and get no change
                // notification.
                if (item != null && item.hasApp()) {
                    // Apps that show an on/off status get their alert setting flipped; all others
                    // get their mark set instead.
                    if (item.isNeedShowAppIsOnOffStatus()) {
                        item.getAlertSettings().setAppIsOnOff(isChecked);
                    } else {
                        item.getApp().getAppData().setMark(isChecked, 1);
                    }
                    notifyItemChanged(i);
                }
            }
        }
    }

    private void setAppDetail(AppDetailViewHolder holder, AppData data) {
        NSUILog.i(TAG, "setAppDetail", "appdata " + data.getApp().getAppData().getLabel());
        holder.setContents(data);
        // A detail row toggles its switch and saves the mark directly, without the message or
        // email dialog checks used for list rows.
        holder.getContainer().setOnClickListener(v -> {
            boolean isChecked = !holder.getAppSwitch().isChecked();
            holder.getAppSwitch().setChecked(isChecked);
            setCheckedFromAppDetail(data, isChecked);

        });
    }

    private void setCheckedFromAppDetail(AppData data, boolean isChecked) {
        setAppMarked(data.getApp().getAppData(), isChecked);
    }

    private void setAppData(AppListViewHolder holder, AppData data) {
        holder.setContents(data);
        holder.getContainer().setOnClickListener(v -> {
            NSUILog.i(TAG, "getContainer::onClick", "packageName: " + data.getPackageName());
            // Apps with alert settings open their notification detail screen instead of toggling;
            // either way the tap is logged.
            if (data.hasAlertSettings()) {
                NotificationLaunchUtil.launchManageNotificationDetail(context, data.getPackageName());
            } else {
                boolean isChecked = !holder.getAppSwitch().isChecked();
                holder.getAppSwitch().setChecked(isChecked);
                setChecked(holder, data, isChecked);
            }
            NotificationLoggingUtils.sendSALogForSetFromAppsList(parentScreenId, currentAppListFilter);
        });

        holder.getAppSwitch().setOnClickListener(v -> {
            // The switch has already toggled itself by the time this runs, so its current state is
            // the new state.
            boolean isChecked = holder.getAppSwitch().isChecked();
            NSUILog.i(TAG, "getAppSwitch::onClick",
                    "packageName: " + data.getPackageName() + ", isChecked: " + isChecked);
            setChecked(holder, data, isChecked);
            NotificationLoggingUtils.sendSALogForSetFromAppsList(parentScreenId, currentAppListFilter);
        });
    }

    private void setChecked(AppListViewHolder holder, AppData data, boolean isChecked) {
        NotificationApp appData = data.getApp().getAppData();
        NSUILog.i(TAG,"setChecked", "packageName: " + appData.getPackageName() + ", isChecked: " + isChecked);
        // For apps showing an on/off status, the alert setting is changed and pushed to the
        // repository. The mark is also saved only when there are no multi-user packages. The early
        // return skips the dialog checks below.
        if (data.isNeedShowAppIsOnOffStatus()) {
            NSUILog.i(TAG, "isNeedShowAppIsOnOffStatus, isChecked - " + isChecked);
            data.getAlertSettings().setAppIsOnOff(isChecked);
            if (data.hasMultiUserPackages()) {
                DataRepository.getInstance().setAppAlertOnOff(data.getPackageName(), isChecked, false);
            } else {
                DataRepository.getInstance().setAppAlertOnOff(data.getPackageName(), isChecked, false);
                setAppMarked(data.getApp().getAppData(), isChecked);
            }
            return;
        }

        // The dialogs can only appear when an unmarked app is being turned on. For example,
        // "messages" unmarked with doNeedMsgDialog true: the switch is put back to off, the dialog
        // is shown and no mark is saved here.
        if (!appData.getMark()) {
            if (appData.getPackageName().equals("messages")) {
                if (NotificationUtil.doNeedMsgDialog(context)) {
                    setViewHolderSwitchedChecked(holder, isChecked);
                    showMessageDialog(appData);
                    return;
                }
            } else if (appData.getPackageName().equals("email")) {
                // "email" is intercepted whenever at least one email account is reported as not
                // selected.
                if (NotificationUtil.getEmailNonSelectCount(context) > 0) {
                    setViewHolderSwitchedChecked(holder, isChecked);
                    showEmailDialog();
                    return;
                }
            }
        }

        setAppMarked(data.getApp().getAppData(), isChecked);
    }

    /**
     * Puts the switch back to off only when the user had turned it on, so that it matches the
     * unsaved state.
     */
    private void setViewHolderSwitchedChecked(AppListViewHolder holder, boolean isChecked) {
        if (isChecked) {
            holder.getAppSwitch().setChecked(false);
        }
    }

    /**
     * A null app is ignored. Otherwise the full list is updated first, so search results and the
     * unfiltered list agree, and then the change goes to the repository.
     */
    private void setAppMarked(NotificationApp app, boolean mark) {
        if (app != null) {
            setAppMarkedForSearchItem(app, mark);
            DataRepository.getInstance().setMarkedApp(app, mark, false);
        }
    }

    private void setAppMarkedForSearchItem(NotificationApp notificationApp, boolean mark) {
        // Finds the first entry in the full list equal to the changed app and marks it, even when
        // that row is currently filtered out.
        for (AppData item : originalItems) {
            if (item != null && item.hasApp()) {
                NotificationApp app = item.getApp().getAppData();
                if (app.equals(notificationApp)) {
                    item.getApp().getAppData().setMark(mark, 1);
                    break;
                }
            }
        }
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // An empty constraint returns originalItems itself. Any other constraint keeps
                // only rows with an app whose label contains it, ignoring case, so "MA" matches
                // "Gmail". Option rows therefore disappear during a search.
                ArrayList<AppData> list = new ArrayList<>();
                if (TextUtils.isEmpty(constraint.toString())) {
                    list = originalItems;
                } else {
                    for (AppData data : originalItems) {
                        if (data.hasApp()
                            && data.getLabel().toLowerCase()
                                .contains(constraint.toString().toLowerCase())){
                            list.add(data);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = list;
                filterResults.count = list.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The results are copied into a new list, so items never aliases originalItems
                // after a filter pass. Every result gets the constraint as its search keyword,
                // which is an empty keyword when the search is cleared. No matches yields an empty
                // list.
                ArrayList<AppData> list = new ArrayList<>();
                ArrayList<AppData> filteredList = (ArrayList<AppData>) results.values;
                if (filteredList != null && filteredList.size() > 0) {
                    list.addAll(filteredList);
                    for (AppData data : list) {
                        data.setSearchKeyword(constraint.toString());
                    }
                }
                items = list;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ArrayList<AppData> getItems() {
        return items;
    }

    public void setItems(ArrayList<AppData> getAppDataList) {
        setItems(getAppDataList, true);
    }

    public void setItems(ArrayList<AppData> getAppDataList, boolean notifyState) {
        NSUILog.i(TAG, "setItems", "size: " + getAppDataList.size());
        // oldSize is 0 when no list has been set yet, so the first call with a non-empty list
        // takes the full-refresh branch.
        int oldSize = items == null ? 0 : items.size();
        // Both fields point to the same list, which ends any active search.
        originalItems = getAppDataList;
        items = getAppDataList;
        if (notifyState) {
            // A list of the same size is refreshed row by row; a different size needs a full
            // refresh. For example, 10 rows replaced by 10 gives ten notifyItemChanged calls,
            // while 10 replaced by 12 gives notifyDataSetChanged.
            if (oldSize == getAppDataList.size()) {
                notifyDataSetChangedIncludeEffect();
            } else {
                notifyDataSetChanged();
            }
        }
    }

    private void showMessageDialog (NotificationApp app) {
        NSUILog.i(TAG, "showMessageDialog - >>> Enter <<<");

        String appName = NotificationUtil.getDefaultMsgName(context);
        // If no default message app name is found, no dialog is built; the switch has already been
        // put back to off and nothing is saved.
        if (appName != null) {
            String message = String.format(context.getString(R.string.popup_attention_message_msg), appName);
            CommonDialog dialog = makeDialog(context.getResources()
                    .getString(R.string.setting_alpm_dialog_title), message);
            // OK opens the screen for changing the default message app without marking; Cancel
            // marks the app anyway and refreshes every row, so the switch shows on.
            dialog.setOkBtnListener(v -> {
                NotificationLaunchUtil.launchChangeDefaultMessageActivity(context);
                dialog.dismiss();
            });

            dialog.setCancelBtnListener(v -> {
                setAppMarked(app, true);
                notifyDataSetChanged();
                dialog.dismiss();
            });
        } else {
            NSUILog.e(TAG, "showMessageDialog", "appName is null");
        }
    }

    private void showEmailDialog() {
        Log.i(TAG, "showEmailDialog - >>> Enter <<<");
        // The same count picks both the dialog message and which settings screen OK opens.
        final int unselectedEmailAccounts = Utilities.getNotSelectedEmailAcoountCount(context);
        CommonDialog dialog = makeDialog(context.getResources()
                .getString(R.string.popup_attention_email_title), getEmailDialogMessage(unselectedEmailAccounts));
        // The cancel button is labelled with the OK string and the OK button with the upper-cased
        // settings string; cancel only closes the dialog, leaving the app unmarked.
        dialog.setTextToCancelBtn(context.getString(R.string.bnr_ok));
        dialog.setTextToOkBtn(context.getString(R.string.plugin_menu_settings).toUpperCase());
        dialog.setOkBtnListener(v -> {
            startTurnOnAllEmailAccountsSettingsActivity(unselectedEmailAccounts);
            dialog.dismiss();
        });

        dialog.setCancelBtnListener(v -> dialog.cancel());
    }

    private String getEmailDialogMessage(int unselectedEmailAccountCount) {
        String message;
        // A count of 1 gives the one-account message and Integer.MAX_VALUE gives the all-accounts
        // message; every other value, including 0, gives the some-accounts message.
        if(unselectedEmailAccountCount == 1) {
            message = context.getString(R.string.popup_attention_email_one_msg);
        } else if (unselectedEmailAccountCount == Integer.MAX_VALUE) {
            message = context.getString(R.string.popup_attention_email_all_msg);
        } else {
            message = context.getString(R.string.popup_attention_email_some_msg);
        }
        return message;
    }

    private CommonDialog makeDialog(String title, String message) {
        CommonDialog dialog =  new CommonDialog(context, 1, 0, 3);
        dialog.createDialog();
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }

    private void startTurnOnAllEmailAccountsSettingsActivity(int unselectedEmailAccounts) {
        try {
            NSUILog.i(TAG, "startTurnOnAllEmailAccountsSettingsActivity", "unselected email accounts: "
                    + unselectedEmailAccounts);
            // A dedicated account-setting intent is used only when the device supports it and
            // exactly one account is unselected. Otherwise one of two fixed actions is chosen by
            // whether the email package name changed. A missing target activity is caught and only
            // printed.
            if (!Utilities.isSupportEmailAcoountSetting(context) || unselectedEmailAccounts != 1){
                if (Utilities.isEmailPackageNameChanged(context)) {
                    context.startActivity(new Intent("com.samsung.android.email.setup.NOTISETUP"));
                } else {
                    context.startActivity(new Intent("com.android.email.activity.setup.ACCOUNT_MANAGER_ENTRY"));
                }
            } else {
                Intent intent = Utilities.getIntentForEmailAccountSetting(context);
                // getIntentForEmailAccountSetting can return null, in which case nothing is
                // launched and an error is logged.
                if (intent != null) {
                    context.startActivity(intent);
                } else {
                    NSUILog.e(TAG, "startTurnOnAllEmailAccountsSettingsActivity", "Intent for Email Account Setting is " +
                            "null.");
                }
            }
        } catch  ( ActivityNotFoundException ex ) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        AppData appData = items.get(position);
        // The ordinal is decoded back through AppCategory.values() in onCreateViewHolder and
        // onBindViewHolder.
        return appData.getAppCategory().ordinal();
    }

    public void setViewEnabledAllChild(NotificationConstants.ViewBlockReason reason) {
        try{
            // Applies the reason to every shown row, then redraws everything; any exception is
            // logged rather than thrown.
            for (AppData item : getItems()) {
                item.setViewEnabled(reason);
            }
            notifyDataSetChanged();
        } catch(Exception ex) {
            ex.printStackTrace();
            NSUILog.e(TAG, "setViewEnabledAllChild", ex.getMessage());
        }
    }

    private boolean checkSelectAllSwitchStatus() {
        ArrayList<AppData> appList = getItems();
        // Both counts come from the shown list, so during a search only matching rows count. For
        // example, 5 marked of 5 turns the master switch on, and 4 of 5 turns it off.
        int total = NotificationUtil.getTotalAppCount(context, appList);
        int mark = NotificationUtil.getMarkAppCount(context, appList);
        NSUILog.w(TAG, "checkSelectAllSwitchStatus", mark + "/" + total);
        return mark == total;
    }

    /**
     * Only affects the filter value sent with later toggle logs; the shown rows are not
     * re-filtered.
     */
    public void setCurrentAppListFilter(NotificationConstants.AppListFilter filter) {
        currentAppListFilter = filter;
    }

    private void notifyDataSetChangedIncludeEffect() {
        // One change notification per row, used instead of a full refresh when the row count is
        // unchanged.
        for (int i = 0; i < items.size(); i++) {
            notifyItemChanged(i);
        }
    }
}
