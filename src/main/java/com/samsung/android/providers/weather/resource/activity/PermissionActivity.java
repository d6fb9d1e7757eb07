/*
 * Runs one of two permission flows, chosen by the "mode" intent extra, once the base class reports
 * its service connection: checking and requesting the permissions passed in the "permission"
 * extra, or a notice listing location and phone permissions already granted. The flows end through
 * finishWithNotify, which sends a PERMISSION or OEMGRANT type with RESULT_OK or RESULT_CANCELED,
 * sets the same result and finishes. Dialogs with a settings button open the app details screen
 * with request code 27001, and onActivityResult re-checks on return. Runtime permission answers
 * arrive in onRequestPermissionsResult, where only code 27000 is handled.
 */
package com.samsung.android.providers.weather.resource.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.hostmanager.R;
import com.samsung.android.providers.weather.resource.preferences.WeatherSharedPreferences;
import com.samsung.android.providers.weather.resource.view.dialog.CommonDialog;
import com.samsung.android.providers.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.weather.common.WeatherDataServiceConstant.TYPE;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.permission.PermissionUtil;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;

import java.util.ArrayList;

public class PermissionActivity extends WeatherActivity {
    /**
     * Values of the "mode" intent extra; a missing extra falls back to LAUNCH_CHECKPERMISSION.
     */
    private static final int LAUNCH_CHECKPERMISSION = 0;
    private static final int LAUNCH_OEMGRANTNOTICE = 1;

    private static final String LOG_TAG = PermissionActivity.class.getSimpleName();
    /**
     * This action may have no handler on a device, so the launch that uses it catches
     * ActivityNotFoundException.
     */
    private static final String ACTION_MANAGE_APP_PERMISSIONS = "android.intent.action.MANAGE_APP_PERMISSIONS";
    /**
     * Key for both the incoming String[] of permissions and the int result placed in the notify
     * bundle.
     */
    private static final String EXTRA_PERMISSION = "permission";
    private static final String EXTRA_PACKAGE_NAME = "android.intent.extra.PACKAGE_NAME";

    /**
     * Stays null until check mode reads the intent; onServiceConnected relies on that null to run
     * its setup only once.
     */
    private String[] mRequestPermission = null;
    private int mLaunchMode = LAUNCH_CHECKPERMISSION;
    /**
     * mDialog is the request popup in check mode or the notice in OEM mode; mChinaDialog is the
     * CommonDialog shown when hasChinaPermission holds and the stored state is -1.
     */
    private AlertDialog mDialog;
    private Dialog mChinaDialog;

    /**
     * Listener for the CommonDialog: the positive button stores permission state 2 and continues
     * the check, while any other button or a cancel finishes with RESULT_CANCELED.
     */
    private WeatherDialogInterface dialogInterface = new WeatherDialogInterface() {
        @Override
        public void onClick(DialogInterface dlg, int whichButton) {
            switch (whichButton) {
                case Dialog.BUTTON_POSITIVE:
                    DBRetrieverUtil.setPermissionState(getApplicationContext(), 2);

                    // With nothing left to request the flow succeeds at once; otherwise
                    // checkSelfPermission either finds all held or starts a request and returns
                    // false, leaving the activity open.
                    if (!PermissionUtil.hasPermission(mRequestPermission)) {
                        finishWithNotify(TYPE.PERMISSION, Activity.RESULT_OK);
                        return;
                    }

                    if (checkSelfPermission()) {
                        finishWithNotify(TYPE.PERMISSION, Activity.RESULT_OK);
                    }
                    break;
                case Dialog.BUTTON_NEGATIVE:
                default:
                    finishWithNotify(TYPE.PERMISSION, Activity.RESULT_CANCELED);
                    break;
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            finishWithNotify(TYPE.PERMISSION, Activity.RESULT_CANCELED);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Drops the reference after dismissing so no stale dialog is kept.
            if (mChinaDialog != null) {
                mChinaDialog.dismiss();
                mChinaDialog = null;
            }
        }
    };

    /**
     * Filters the requested array through filterChinaPermission, then returns true if
     * PermissionUtil reports all of those held; if not, it asks for them, passing mDialog along,
     * and returns false.
     */
    private boolean checkSelfPermission() {
        String[] permissions = PermissionUtil.filterChinaPermission(mRequestPermission);

        if (!PermissionUtil.checkSelfPermission(this, permissions)) {
            PermissionUtil.requestPermissions(this, permissions, mDialog);
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onServiceConnected(boolean rebind) {
        // Runs only while mRequestPermission is null, so a rebind after check mode has started
        // neither rebuilds the dialog nor asks again.
        if (getIntent() != null && mRequestPermission == null) {
            mLaunchMode = getIntent().getIntExtra("mode", LAUNCH_CHECKPERMISSION);

            if (LAUNCH_CHECKPERMISSION == mLaunchMode) {
                mRequestPermission = getIntent().getStringArrayExtra(EXTRA_PERMISSION);
                // The popup is built here but not shown; checkSelfPermission hands it to
                // PermissionUtil.requestPermissions.
                mDialog = createReqeustPermissionPopup();
                // Order matters: the CommonDialog, when due, takes precedence and defers the check
                // to its positive button; only without it is the request tested for emptiness and
                // then checked or requested.
                if(PermissionUtil.hasChinaPermission(mRequestPermission) && -1 == DBRetrieverUtil.checkChinaPermissionState(getApplicationContext())){
                    mChinaDialog = CommonDialog.showDialog(this, 1301, dialogInterface, 0);
                }else if (!PermissionUtil.hasPermission(mRequestPermission)) {
                    finishWithNotify(TYPE.PERMISSION, Activity.RESULT_OK);
                } else if (checkSelfPermission()) {
                    finishWithNotify(TYPE.PERMISSION, Activity.RESULT_OK);
                }
            } else if (LAUNCH_OEMGRANTNOTICE == mLaunchMode) {
                // Returns null after it has already finished the activity (flag already set, or no
                // granted permissions), hence the null check before show.
                mDialog = createOEMGrantPopup();

                if (mDialog != null) {
                    mDialog.show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, letting the system choose the
        // orientation on tablets.
        if (DeviceUtil.isTablet()) {
            setRequestedOrientation(-1);
        }

        // Must come before setContentView; the platform rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.permission_a);
    }

    /**
     * The second argument is a result code, RESULT_OK or RESULT_CANCELED in every call here; the
     * same value goes both to notify and to setResult before finishing.
     */
    private void finishWithNotify(TYPE type, int requestCode) {
        notify(type, requestCode);
        setResult(requestCode);
        finish();
    }

    private void notify(TYPE type, int requestCode) {
        SLog.d(LOG_TAG, "notify request code : " + requestCode);

        // Packs the result code under the "permission" key and sends it with type.ordinal() as the
        // id, so receivers must share TYPE's constant order.
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_PERMISSION, requestCode);

        mFP.notify(type.ordinal(), bundle);
    }

    private void startApplicationInfoActivity() {
        // Opens this app's details page in system settings; request code 27001 routes the return
        // to onActivityResult for a re-check.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivityForResult(intent, 27001);
    }

    private void startApplciationPermissionsInfoActivity() {
        Intent intent = new Intent(ACTION_MANAGE_APP_PERMISSIONS);
        intent.putExtra(EXTRA_PACKAGE_NAME, getPackageName());
        // NEW_TASK launches the screen in its own task; a missing handler is only logged, leaving
        // the activity open with no result.
        intent.putExtra("hideInfoButton", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try{
            startActivityForResult(intent, 27001);
        }  catch(ActivityNotFoundException anfe){
            SLog.w(LOG_TAG, "No app can handle android.intent.action.MANAGE_APP_PERMISSIONS");
        }
    }

    private Spanned getPermissionString() {
        // Wraps the localized "update" label in <b> tags, substitutes it into the description and
        // parses the HTML so that word renders bold.
        String update = getResources().getString(R.string.update);
        String str = String.format(getResources().getString(R.string.runtime_location_permission_desc), "<b>" + update + "</b>");
        return Html.fromHtml(str);
    }

    private String getOEMGrantString() {
        // Puts the action bar title into the OEM grant description via String.format.
        String widgetString = getResources().getString(R.string.action_bar_title);
        return String.format(getResources().getString(R.string.runtime_oem_grant_permission_desc), widgetString);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private String getPermissionGroup(String permission) {
        if (android.Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || android.Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return android.Manifest.permission_group.LOCATION;
        }

        if (android.Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return android.Manifest.permission_group.PHONE;
        }

        return null;
    }

    private ArrayList<PermissionGroupInfo> getPermissionInfo() {
        // Builds one group entry per requested permission, in request order, so asking for fine
        // and coarse location yields LOCATION twice. A NameNotFoundException ends the loop,
        // keeping only entries added before it.
        ArrayList<PermissionGroupInfo> permissionInfo = new ArrayList<PermissionGroupInfo>();

        try {
            PackageManager pm = getPackageManager();

            for (String permission : mRequestPermission) {
                permissionInfo.add(pm.getPermissionGroupInfo(getPermissionGroup(permission), PackageManager.GET_META_DATA));
            }
        } catch (PackageManager.NameNotFoundException e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }

        return permissionInfo;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private ArrayList<PermissionGroupInfo> getOEMGrantPermissionInfo() {
        // Lists LOCATION only when fine location is held and PHONE only when READ_PHONE_STATE is
        // held, giving zero to two entries in that order.
        ArrayList<PermissionGroupInfo> permissionInfo = new ArrayList<PermissionGroupInfo>();

        try {
            PackageManager pm = getPackageManager();

            if(PermissionUtil.checkSelfPermission(getApplicationContext(),
                            android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionInfo.add(pm.getPermissionGroupInfo(android.Manifest.permission_group.LOCATION,  PackageManager.GET_META_DATA));
            }

            if (PermissionUtil.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo.add(pm.getPermissionGroupInfo(android.Manifest.permission_group.PHONE,  PackageManager.GET_META_DATA));
            }

        } catch (PackageManager.NameNotFoundException e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }

        return permissionInfo;
    }

    private AlertDialog createOEMGrantPopup() {
        // Once the stored flag is set, a later launch only sets it again, finishes with
        // RESULT_CANCELED and returns null.
        if (WeatherSharedPreferences.isOEMGrantPermissionRequested(getApplicationContext()) == true) {
            WeatherSharedPreferences.setOEMGrantPermissionRequested(getApplicationContext());
            finishWithNotify(TYPE.OEMGRANT, Activity.RESULT_CANCELED);
            return null;
        }

        ArrayList<PermissionGroupInfo> grantedPermission = getOEMGrantPermissionInfo();
        // With no granted permissions there is nothing to list, so the flag is still set and the
        // flow ends cancelled.
        if (grantedPermission.size() <= 0) {
            SLog.d(LOG_TAG, "createOEMGrantPopup :: there is no granted permissions");
            WeatherSharedPreferences.setOEMGrantPermissionRequested(getApplicationContext());
            finishWithNotify(TYPE.OEMGRANT, Activity.RESULT_CANCELED);

            return null;
        }

        PermissionPopupAdapter adapter = new PermissionPopupAdapter();
        adapter.setData(grantedPermission);

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.permission_popup_list, null);

        ListView permissionList = (ListView) layout.findViewById(R.id.permission_popup_listview);
        permissionList.setAdapter(adapter);
        // A transparent selector and setClickable(false) keep the rows display-only.
        permissionList.setSelector(android.R.color.transparent);
        permissionList.setClickable(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getOEMGrantString());

        builder.setView(layout);
        builder.setNegativeButton(R.string.dialog_later_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finishWithNotify(TYPE.OEMGRANT, Activity.RESULT_CANCELED);
            }
        });

        // Leads to the app details screen; the return is handled in onActivityResult, which in
        // this mode always reports RESULT_CANCELED.
        builder.setPositiveButton(R.string.widget_setting, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                startApplicationInfoActivity();
            }
        });

        AlertDialog dialog = builder.create();
        // Touching outside does nothing, so only the buttons or the back key close the dialog, and
        // a back-key cancel reports RESULT_CANCELED.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishWithNotify(TYPE.OEMGRANT, Activity.RESULT_CANCELED);
            }
        });

        // The flag is set before the dialog is shown, so the notice counts as requested even if
        // the user never answers it.
        WeatherSharedPreferences.setOEMGrantPermissionRequested(getApplicationContext());

        return dialog;
    }

    private AlertDialog createReqeustPermissionPopup() {
        PermissionPopupAdapter adapter = new PermissionPopupAdapter();
        // Rows come from getPermissionInfo, one per requested permission.
        adapter.setData(getPermissionInfo());

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.permission_popup_list, null);

        ListView permissionList = (ListView) layout.findViewById(R.id.permission_popup_listview);
        permissionList.setAdapter(adapter);
        permissionList.setSelector(android.R.color.transparent);
        permissionList.setClickable(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.runtime_location_permission_title);
        builder.setMessage(getPermissionString());

        builder.setView(layout);
        builder.setNegativeButton(R.string.dialog_cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finishWithNotify(TYPE.PERMISSION, Activity.RESULT_CANCELED);
            }
        });

        builder.setPositiveButton(R.string.widget_setting, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                startApplicationInfoActivity();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishWithNotify(TYPE.PERMISSION, Activity.RESULT_CANCELED);
            }
        });
        return dialog;
    }

    class PermissionPopupAdapter extends BaseAdapter {
        /**
         * Starts empty so getCount returns 0 until setData; setData keeps the caller's list itself
         * rather than a copy.
         */
        ArrayList<PermissionGroupInfo> mData = new ArrayList<PermissionGroupInfo>();

        public void setData(ArrayList<PermissionGroupInfo> mData) {
            this.mData = mData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int location) {
            return mData.get(location);
        }

        @Override
        public long getItemId(int location) {
            // Positions double as item ids.
            return location;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // Inflates only when no recycled view is offered; modifyView binds on every call so a
            // reused row shows the right permission.
            if (view == null) {
                view = createView(position, convertView);
            }

            modifyView(position, view);

            return view;
        }

        @TargetApi(Build.VERSION_CODES.M)
        public View modifyView(int position, View view) {
            ViewHolder vh = (ViewHolder)view.getTag();
            PermissionGroupInfo info = mData.get(position);

            // Tints the group icon with MULTIPLY; Context.getColor(int) needs API 23, hence the
            // TargetApi annotation.
            vh.permission_icon.setColorFilter(getColor(R.color.wx_col_permission_icon), PorterDuff.Mode.MULTIPLY);
            vh.permission_icon.setImageResource(info.icon);
            String desc = getResources().getString(info.labelRes);
            vh.permission_name.setText(desc);
            return view;
        }

        public View createView(int position, View convertView) {
            ViewHolder vh = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View view = inflater.inflate(R.layout.permission_popup_list_item, null);

            vh.permission_icon = (ImageView) view.findViewById(R.id.permission_icon);
            vh.permission_name = (TextView) view.findViewById(R.id.permission_name);

            // The holder in the tag lets modifyView reach both child views without another
            // findViewById.
            view.setTag(vh);

            return view;
        }

        private class ViewHolder {
            public ImageView permission_icon;
            public TextView permission_name;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 27001 is the code used when opening the settings screen. Check mode re-tests the full,
        // unfiltered mRequestPermission array; OEM mode always finishes cancelled.
        if (27001 == requestCode) {
            if (LAUNCH_CHECKPERMISSION == mLaunchMode) {
                if (PermissionUtil.checkSelfPermission(getApplicationContext(), mRequestPermission)) {
                    finishWithNotify(TYPE.PERMISSION, Activity.RESULT_OK);
                } else {
                    finishWithNotify(TYPE.PERMISSION, Activity.RESULT_CANCELED);
                }
            } else if (LAUNCH_OEMGRANTNOTICE == mLaunchMode) {
                finishWithNotify(TYPE.OEMGRANT, Activity.RESULT_CANCELED);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Null or empty arrays, which the platform delivers when a request is interrupted, end the
        // flow as cancelled; the check also keeps the [0] reads in the logs below in range.
        boolean isInvalidRequest = (permissions == null 
                || grantResults == null 
                || permissions.length == 0 
                || grantResults.length == 0);
                
        if (isInvalidRequest) {
			finishWithNotify(TYPE.PERMISSION, Activity.RESULT_CANCELED);
			return;
		}
		
        SLog.d(LOG_TAG, "onRequestPermissionsResult request code : " + requestCode);
        SLog.d(LOG_TAG, "onRequestPermissionsResult permissions : " + permissions[0]);
        SLog.d(LOG_TAG, "onRequestPermissionsResult grant results : " + grantResults[0]);

        int resultCode = Activity.RESULT_CANCELED;
        // Only 27000 is handled; any other code neither notifies nor finishes.
        switch (requestCode) {
            case 27000:
                // verifyPermissions decides RESULT_OK from grantResults; every permission asked is
                // recorded as requested whether or not it was granted.
                if (PermissionUtil.verifyPermissions(grantResults)) {
                    resultCode = Activity.RESULT_OK;
                }

                for(String p : permissions){
                    WeatherCommonPreferences.setPermissionRequested(getApplicationContext(), p);
                }

                finishWithNotify(TYPE.PERMISSION, resultCode);
                break;
        }
    }
}
