/*
 * Binds PermissionItem values to rows inflated from item_permission_row and reuses recycled rows
 * that the list passes back.
 */
package com.samsung.android.modenplugin.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import java.util.ArrayList;

/**
 * Rows of the permission dialog: the group's icon, when it has one, and its label.
 */
public class PermissionListAdapter extends ArrayAdapter<PermissionItem> {

    public PermissionListAdapter(Context context, ArrayList<PermissionItem> items) {
        // Resource 0 is passed because getView inflates its own layout rather than using
        // ArrayAdapter's default text view.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound, not inflated again; attachToRoot is false because the list
        // adds the row to its parent itself.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_permission_row, parent, false);
        }
        PermissionItem item = getItem(position);
        ImageView icon = view.findViewById(R.id.permission_icon);
        TextView label = view.findViewById(R.id.permission_label);
        // Both branches set visibility because a recycled row may still show the icon of the item
        // it last held; GONE also frees the icon's space.
        if (item.getIcon() != null) {
            icon.setImageDrawable(item.getIcon());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        label.setText(item.getLabel());
        return view;
    }
}
