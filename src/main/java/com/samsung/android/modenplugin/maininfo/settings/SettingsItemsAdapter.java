/*
 * Binds a list of MainInfoItem entries to settings_item_layout rows, each showing the entry's icon
 * and title with the sub-description hidden. Each bound row gets a click listener that turns the
 * item's id back into a SettingsAreaModel.SettingsItemId and acts on it. Every entry shows a
 * toast, and TIPS also opens TipsAndUserManualFragment through Navigator. The list is held by
 * reference, so the item count follows the list that was passed in.
 */
package com.samsung.android.modenplugin.maininfo.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.activity.setting.TipsAndUserManualFragment;
import com.samsung.android.modenplugin.maininfo.MainInfoItem;
import com.samsung.android.modenplugin.util.Log;

import java.util.List;

public class SettingsItemsAdapter extends RecyclerView.Adapter<SettingsItemsAdapter.ViewHolder> {

    private static final String TAG = SettingsItemsAdapter.class.getSimpleName();
    /**
     * This is the list passed in, often the SettingsAreaModel singleton's own list, so changes to
     * it show up in getItemCount.
     */
    private List<MainInfoItem> mValues;
    private Context mContext;

    public SettingsItemsAdapter(Context context, List<MainInfoItem> items) {
        Log.d(TAG, "consturctor ....");
        mContext = context;
        mValues = items;
    }

    @NonNull
    @Override
    public SettingsItemsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Log.d(TAG, "create View Holder ....");
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.settings_item_layout, viewGroup, false);
        SettingsItemsAdapter.ViewHolder viewHolder = new SettingsItemsAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsItemsAdapter.ViewHolder viewHolder, int position) {
        Log.d(TAG, "onBindViewHolder ....");
        // The position is within 0 to getItemCount() - 1, and RecyclerView provides it.
        MainInfoItem item = mValues.get(position);
        View view = viewHolder.view;
        ImageView icon = view.findViewById(R.id.settings_item_icon);
        TextView title = view.findViewById(R.id.settings_item_title);
        TextView subDesc = view.findViewById(R.id.settings_item_sub_desc);
        // The sub-description is hidden on every bind, so recycled rows never show it.
        subDesc.setVisibility(View.GONE);
        // The icon is set as the ImageView's background rather than its image source.
        icon.setBackground(mContext.getDrawable(item.mIconId));
        title.setText(mContext.getString(item.mTitleId));
        // A new listener replaces the old one on each bind. The lambda captures this position's
        // item, so a recycled row acts on its current entry.
        view.setOnClickListener(v -> {
            switch (SettingsAreaModel.SettingsItemId.getSettingsItemId(item.mId)) {
                case SAMSUNG_HEALTH:
                    Toast.makeText(mContext, "clicked on Samsung Health", Toast.LENGTH_SHORT).show();
                    break;
                case HEALTH_SETTINGS:
                    Toast.makeText(mContext, "clicked on Health Settings", Toast.LENGTH_SHORT).show();
                    break;
                case ALARM:
                    Toast.makeText(mContext, "clicked on Alarm", Toast.LENGTH_SHORT).show();
                    break;
                case WEATHER:
                    Toast.makeText(mContext, "clicked on Weather", Toast.LENGTH_SHORT).show();
                    break;
                case HANDWASH:
                    Toast.makeText(mContext, "clicked on Handwash", Toast.LENGTH_SHORT).show();
                    break;
                case FIND_MY_BAND:
                    Toast.makeText(mContext, "clicked on Find My Band", Toast.LENGTH_SHORT).show();
                    break;
                case BAND_SETTINGS:
                    Toast.makeText(mContext, "clicked on Band Settings", Toast.LENGTH_SHORT).show();
                    break;
                case TIPS:
                    Toast.makeText(mContext, "clicked on Tips & User Manuel", Toast.LENGTH_SHORT).show();
                    // The toast is shown first, then the tips fragment is opened at the second
                    // level.
                    Navigator.startSecondLvlFragment(mContext, TipsAndUserManualFragment.class);
                    break;
                default:
                    Log.e(TAG, "Clicked one did not match with any Settings Item");
                    break;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds only the row's root view. Child views are looked up again on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }
}
