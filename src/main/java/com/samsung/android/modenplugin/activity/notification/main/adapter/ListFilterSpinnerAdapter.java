/*
 * Spinner adapter listing every AppListFilter value; it highlights the selected entry in the
 * drop-down and skips one analytics call. Callers report the selection through setSelectedPosition
 * so getDropDownView can tint that row and, on newer Samsung devices, add a check mark.
 * sendSALogForAppsFilter counts its calls and logs from the second one on.
 */
package com.samsung.android.modenplugin.activity.notification.main.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.notification.define.NotificationConstants;
import com.samsung.android.modenplugin.activity.notification.salogging.NotificationLoggingUtils;
import com.samsung.android.providers.notification.util.CommonUtil;

import java.util.Arrays;

public class ListFilterSpinnerAdapter extends ArrayAdapter<NotificationConstants.AppListFilter> {
    /**
     * Starts at 0, the first filter value, until setSelectedPosition is called.
     */
    private int currentSelectedPosition = 0;
    private int selectedCount = 0; //should not send SA Log at the first time.

    public ListFilterSpinnerAdapter(Context context) {
        super(context, R.layout.notification_spinner_view);
        setDropDownViewResource(R.layout.notification_spinner_dropdown_item);
        // Items follow enum declaration order, so an adapter position equals the enum ordinal.
        addAll(Arrays.asList(NotificationConstants.AppListFilter.values()));
    }

    public void setSelectedPosition(int position) {
        this.currentSelectedPosition = position;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // The cast requires the drop-down layout's root view to be a CheckedTextView.
        CheckedTextView dropDownView = (CheckedTextView) super.getDropDownView(position, view, parent);
        dropDownView.setBackgroundResource(R.drawable.default_ripple_effect);
        // Rows are recycled, so both branches reset the text color and check mark; otherwise a
        // reused row could keep the selected style.
        if (currentSelectedPosition == position) {
            dropDownView.setTextColor(getContext().getResources().getColor(R.color.notifications_spinner_item_tint));
            if (isSupportDropDownItemStyle()) {
                dropDownView.setCheckMarkDrawable(getContext().getResources().getDrawable(R.drawable.tw_common_list_ic_check));
                dropDownView.setChecked(true);
            }
        } else {
            dropDownView.setTextColor(getContext().getResources().getColor(R.color.notifications_spinner_item_text));
            if (isSupportDropDownItemStyle()) {
                dropDownView.setCheckMarkDrawable(null);
                dropDownView.setChecked(false);
            }
        }
        return dropDownView;
    }

    public void sendSALogForAppsFilter(String screenId, NotificationConstants.AppListFilter appListFilter) {
        // Example: the first call sees 0, logs nothing and raises the count to 1; the second call
        // sees 1 and logs.
        if (selectedCount > 0) {
            NotificationLoggingUtils.sendSALogForAppsFilter(screenId, appListFilter);
        }
        selectedCount++;
    }

    private boolean isSupportDropDownItemStyle() {
        // The comparison is strictly greater than O, so API 26 is excluded and API 27 and later
        // qualify.
        return CommonUtil.isSamsungDevice() && (Build.VERSION.SDK_INT > Build.VERSION_CODES.O);
    }
}
