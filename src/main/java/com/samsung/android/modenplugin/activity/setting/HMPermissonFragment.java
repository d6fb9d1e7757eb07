/*
 * Shows a fixed-size RecyclerView of permission explanations, each with an icon, a title and a
 * description. The list and a new adapter are rebuilt on every resume. The entries depend on the
 * SDK level and on AboutBandUtils.isChinaModel. The view from onCreateView is kept in rootView,
 * and onViewCreated looks up the list and a legacy guide text from it, hiding the guide text each
 * time.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HMPermissonFragment extends BaseFragment {
    private static String TAG = HMPermissonFragment.class.getSimpleName();
    private static final int PERMISSION_ITEM_SIZE = 4;
    private RecyclerView permissionListRV;
    private RecyclerView optionalPermissionListRV;
    private TextView legacyAndroidGuideTxtView;
    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        // Kept in a field because onViewCreated looks up its children through rootView rather than
        // the view parameter.
        rootView = inflater.inflate(R.layout.fragment_permission, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        permissionListRV = (RecyclerView)rootView.findViewById(R.id.list_permissions);
        legacyAndroidGuideTxtView = (TextView)rootView.findViewById(R.id.legacyAndroidGuide);
        // The legacy guide text is hidden every time the view is created; nothing here makes it
        // visible again.
        legacyAndroidGuideTxtView.setVisibility(View.GONE);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        // Sets the action bar title before the base class's onStart runs.
        initActionBar(getString(R.string.oobe_permissions));
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds a new layout manager and adapter on each resume, so the list always reflects the
        // current SDK and region checks.
        showPermissionList();
    }

    private void showPermissionList() {
        List<PermissionGuideItem> permissionList = getPermissionList();
        Log.d(TAG, "permissionList : " + permissionList);
        permissionListRV.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        permissionListRV.setLayoutManager(llm);
        PermissionGuideAdapter adapter = new PermissionGuideAdapter(permissionList);
        permissionListRV.setAdapter(adapter);
    }

    /**
     * Starts with six base entries. An entry is added at Q and another at S; China models also get
     * an appear-on-top entry at Q or later and always a notification-access entry. For example, a
     * non-China device on S gets 6+1+1 = 8 entries, and a China device below Q gets 6+1 = 7.
     */
    private List<PermissionGuideItem> getPermissionList() {
        List<PermissionGuideItem> result = new ArrayList<PermissionGuideItem>();
        result.add(new PermissionGuideItem(getDrawableRes(R.drawable.ic_location_permission), getStringRes(R.string.oobe_permission_location_title), getStringRes(R.string.oobe_permission_location_desc)));
        result.add(new PermissionGuideItem(getDrawableRes(R.drawable.ic_storage_permission), getStringRes(R.string.oobe_permission_storage_title), getStringRes(R.string.oobe_permission_storage_desc)));
        result.add(new PermissionGuideItem(getDrawableRes(R.drawable.ic_phone_permission), getStringRes(R.string.oobe_permission_phone_title), getStringRes(R.string.oobe_permission_phone_desc)));
        result.add(new PermissionGuideItem(getDrawableRes(R.drawable.ic_contact_permission), getStringRes(R.string.oobe_permission_contacts_title), getStringRes(R.string.oobe_permission_contacts_desc)));
        result.add(new PermissionGuideItem(getDrawableRes(R.drawable.ic_calender_permission), getStringRes(R.string.oobe_permission_calendar_title), getStringRes(R.string.oobe_permission_calendar_desc)));
        result.add(new PermissionGuideItem(getDrawableRes(R.drawable.ic_call_log_permission), getStringRes(R.string.oobe_permission_calllog_title), getStringRes(R.string.oobe_permission_calllog_desc)));
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            result.add(new PermissionGuideItem(getDrawableRes(R.drawable.ic_companiandevicemanage_permission), getStringRes(R.string.oobe_permission_cdm_title), getStringRes(R.string.oobe_permission_cdm_desc)));
        }

        if (AboutBandUtils.isChinaModel(getContext().getApplicationContext())) {
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                // This entry and the notification-access entry are built with a null icon, so the
                // adapter must handle a missing drawable.
                result.add(new PermissionGuideItem(null, getStringRes(R.string.oobe_permission_appearontop_title), getStringRes(R.string.oobe_permission_appearontop_desc)));
            }
            result.add(new PermissionGuideItem(null, getStringRes(R.string.oobe_permission_notificationaccess_title), getStringRes(R.string.oobe_permission_notificationaccess_desc)));
        }
        if (sdkVersion >= Build.VERSION_CODES.S){
            // The nearby-devices description is a format string that takes the band string as its
            // argument.
            result.add(new PermissionGuideItem(getDrawableRes(R.drawable.ic_nearbydevices),
                    getStringRes(R.string.oobe_permissions_nearby_title),
                    String.format(getStringRes(R.string.oobe_permissions_nearby_desc),
                    getStringRes(R.string.oobe_permissions_nearby_band))));
        }
        return result;
    }

    /**
     * Helpers resolve resources through the fragment, so they need the fragment to be attached.
     */
    private Drawable getDrawableRes (int id) {
        return getResources().getDrawable(id);
    }

    private String getStringRes (int id) {
        return getResources().getString(id);
    }
}
