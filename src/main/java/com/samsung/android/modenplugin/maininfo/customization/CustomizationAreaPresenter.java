/*
 * Dispatches clicks from the customization card's three rows, keyed by view id, for the activity
 * passed in at construction. The watch face row starts WatchFaceMainActivity. The quick settings
 * and widgets rows only show a short toast. Ids other than these three are ignored.
 */
package com.samsung.android.modenplugin.maininfo.customization;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.watchface.WatchFaceMainActivity;

public class CustomizationAreaPresenter {

    private static final String TAG = CustomizationAreaPresenter.class.getSimpleName();
    private Context mContext;

    /**
     * The activity is kept as the Context for toasts and for starting activities. Because it is an
     * activity context, startActivity needs no new-task flag.
     */
    public CustomizationAreaPresenter(AppCompatActivity appCompatActivity) {
        mContext = appCompatActivity;
    }

    /**
     * The view must be one of the three customization rows. Any other id falls through the switch
     * and does nothing.
     */
    public void handleItemClicked(View view) {
        switch (view.getId()) {
            case R.id.customization_quick_settings_layout:
                Toast.makeText(mContext, "CLicked on quick layout", Toast.LENGTH_SHORT).show();
                break;
            case R.id.customization_widgets_layout:
                Toast.makeText(mContext, "CLicked on widgets layout", Toast.LENGTH_SHORT).show();
                break;
            case R.id.customization_watchface_layout:
                mContext.startActivity(new Intent(mContext, WatchFaceMainActivity.class));
                break;
        }
    }
}
