/*
 * Runs a two-stage runtime permission flow: it first secures background location, then requests
 * whatever is missing from the shared PERMISSIONS list and reports the outcome through
 * PermissionResultCallback. A static mState, written only through changeState, records the stage
 * and gates every entry point, so a system result is handled only while the matching request is
 * pending. The hosting activity must pass its results to onRequestPermissionsResult, and context
 * is cast to Activity for each request. When location is refused, or other permissions are refused
 * with no further rationale, guide dialogs point the user to a settings page.
 */
package com.samsung.android.modenplugin.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.hometab.CardUtils;
import com.samsung.android.modenplugin.commonui.CommonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RuntimePermissionHelper {

    private static final String TAG = "RuntimePermissionHelper";

    /**
     * Stages of the flow: values 1 to 4 cover the background-location request, 5 and 6 the
     * PERMISSIONS batch, and 7 a location refusal for which no rationale will be shown;
     * showPreGuideDialog does nothing in stages 4 and 7.
     */
    private static final int STATE_NONE                     = 0;
    private static final int STATE_REQUEST_BG_LOCATION      = 1;
    private static final int STATE_CHECKING_BG_LOCATION     = 2;
    private static final int STATE_FAILED_BG_LOCATION       = 3;
    private static final int STATE_CONFIRMED_BG_LOCATION    = 4;
    private static final int STATE_REQUEST_EXTRA            = 5;
    private static final int STATE_CHECKING_EXTRA           = 6;
    private static final int STATE_FAILED_AND_KEEP          = 7;
    /**
     * Static, so one stage is shared by every helper instance in the process; each constructor
     * resets it to STATE_NONE.
     */
    private static int mState = STATE_NONE;

    private CommonDialog mLocationPermissionGuideDialog = null;
    private CommonDialog mPreGuideDialog = null;
    /**
     * Taken only around the write in changeState; reads of mState elsewhere do not take it.
     */
    private final Lock mLock = new ReentrantLock();
    private int mLocationPermissionGuideDialogHash = 0;

    public static final String ACCESS_BACKGROUND_LOCATION = "android.permission.ACCESS_BACKGROUND_LOCATION";
    /**
     * Request codes that route onRequestPermissionsResult: 1 for the PERMISSIONS batch, 2 for
     * background location.
     */
    private static final int REQUEST_PERMISSION_CONNECTION = 1;
    private static final int REQUEST_PERMISSION_BG_LOCATION = 2;

    /**
     * Static and mutable: each constructor call appends the version-specific entries again, so
     * after several helpers are built the list can hold repeats.
     */
    public static ArrayList<String> PERMISSIONS = new ArrayList<>(Arrays.asList(
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_PHONE_STATE
    ));

    Context context;
    PermissionResultCallback permissionResultCallback;

    /**
     * permissionList keeps the last list given to checkPermission, listPermissionsNeeded the
     * subset actually sent to the system (which the code-1 result handler walks), and
     * listPermissionNeverAskAgain the refusals for which no rationale will be shown.
     */
    ArrayList<String> permissionList = new ArrayList<>();
    ArrayList<String> listPermissionsNeeded = new ArrayList<>();
    ArrayList<String> listPermissionNeverAskAgain = new ArrayList<>();

    String dialogContent = "";
    /**
     * Request code of the last checkPermission call, 0 until one runs; callbacks after a location
     * refusal and the dialog buttons report this value, not the code the system result came with.
     */
    int reqCode;

    /**
     * Picks the health app label listed in both location dialogs; CardUtils.isJap selects the
     * alternate string resource.
     */
    private String getShealthString() {
        if (CardUtils.isJap(context)) {
            Log.d(TAG, "getShealthString() - SHEALTH: getmTextRes: " + "jap");
            return context.getResources().getString(R.string.menu_s_health);
        }
        return context.getResources().getString(R.string.menu_samsung_health);
    }

    /**
     * Builds the explanation shown before the location request, replacing any copy already
     * showing; its OK button forces the location check whatever the current stage.
     */
    public void showPreGuideDialog() {
        Log.i(TAG, "showPreGuideDialog() - mState: " + mState);
        if(mState == STATE_CONFIRMED_BG_LOCATION || mState == STATE_FAILED_AND_KEEP) {
            Log.i(TAG, "showPreGuideDialog() - condition did not meet. returning");
            return;
        }
        if (mPreGuideDialog != null && mPreGuideDialog.isShowing()) {
            Log.i(TAG, "showPreGuideDialog() - dismiss dialog");
            mPreGuideDialog.dismiss();
        }
        mPreGuideDialog = new CommonDialog(context, 0, 0, 1);
        mPreGuideDialog.createDialog();
        mPreGuideDialog.setCancelable(false);
        mPreGuideDialog.setCanceledOnTouchOutside(false);
        String dialogMessage = context.getResources()
                .getString(R.string.location_permission_guide_dialog_message);
        SpannableStringBuilder sb = new SpannableStringBuilder(dialogMessage);
        sb.append("\n\n" + context.getResources().getString(
                R.string.location_permission_related_apps));
        // Adds the related app as a bullet line under the heading.
        sb.append("\n" + "\u2022     " + getShealthString());
        mPreGuideDialog.setMessage(sb);
        mPreGuideDialog.setTextToOkBtn(context.getResources()
                .getString(R.string.enable_notification_access_ok));
        // OK passes isForce true to skip the STATE_NONE test in checkForPermissionNeedToGuide;
        // checkForBGLocationPermission still proceeds only from STATE_NONE or
        // STATE_FAILED_BG_LOCATION.
        mPreGuideDialog.setOkBtnListener(v -> {
            Log.i(TAG, "showPreGuideDialog() - setOkBtnListener dismiss dialog");
            checkForPermissionNeedToGuide(true);
            mPreGuideDialog.dismiss();
        });
    }

    /**
     * Adds version-specific permissions to the shared list and resets the shared stage, which
     * drops any flow another instance had in progress.
     */
    public RuntimePermissionHelper(Context mContext,
                                   PermissionResultCallback permissionResultCallback) {
        Log.i(TAG, "RuntimePermissionHelper() - starts...");
        context = mContext;
        // Added only on API levels above 26.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            PERMISSIONS.add(Manifest.permission.ANSWER_PHONE_CALLS);
        }
        // Storage permissions are requested only below API 30.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            PERMISSIONS.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            PERMISSIONS.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        this.permissionResultCallback = permissionResultCallback;
        changeState(STATE_NONE);
    }

    /**
     * Without isForce the flow starts only from STATE_NONE, so a flow already under way is not
     * restarted.
     */
    public void checkForPermissionNeedToGuide(boolean isForce) {
        Log.i(TAG, "checkForPermissionNeedToGuide() - mState: "
                + mState + " isForce: " + isForce);
        if (!isForce) {
            if (mState != STATE_NONE) {
                Log.i(TAG, "checkForPermissionNeedToGuide() - condition did not "
                        + "meet. returning");
                return;
            }
        }
        checkForBGLocationPermission();
    }

    /**
     * On API 29 and above a missing background-location grant is requested with code 2; otherwise
     * (older API or already granted) location is marked confirmed and the PERMISSIONS batch
     * follows at once with code 1.
     */
    private void checkForBGLocationPermission() {
        Log.i(TAG, "checkForBGLocationPermission() - mState: " + mState);
        // STATE_FAILED_BG_LOCATION is allowed so the flow can be retried after the guide dialog.
        if(mState != STATE_NONE && mState != STATE_FAILED_BG_LOCATION) {
            Log.i(TAG, "checkForBGLocationPermission() - condition did not meet. returning");
            return;
        }
        // Set before the system request so onRequestPermissionsResult accepts the code-2 answer.
        changeState(STATE_REQUEST_BG_LOCATION);
        boolean hasBGLocation = false;
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                && (ContextCompat.checkSelfPermission(context, ACCESS_BACKGROUND_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {
            hasBGLocation = true;
        }
        // With false this clears the setNeverShow flag 1021, but only when background location is
        // already granted; otherwise nothing is written.
        writePreferenceIfGrantedLocationPermission(false);
        Log.i(TAG, "checkForBGLocationPermission() - hasBGLocation: " + hasBGLocation);
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.P) && !hasBGLocation) {
            List<String> permissions = new ArrayList<>();
            permissions.add(ACCESS_BACKGROUND_LOCATION);
            Log.i(TAG, "checkForBGLocationPermission() - requestPermission");
            // The cast throws ClassCastException unless context is an Activity; the answer arrives
            // later in onRequestPermissionsResult.
            ActivityCompat.requestPermissions((Activity) context,
                    permissions.toArray(new String[permissions.size()]),
                    REQUEST_PERMISSION_BG_LOCATION);
        } else {
            changeState(STATE_CONFIRMED_BG_LOCATION);
            // checkPermission proceeds here only because the stage was just set to confirmed.
            checkPermission("This is why we need permissions", REQUEST_PERMISSION_CONNECTION);
        }
    }

    /**
     * Check and request the default permission list
     */
    public void checkPermission(String dialogContent, int requestCode) {
        // Returns without action unless background location has been confirmed.
        checkPermission(PERMISSIONS, dialogContent, requestCode);
    }

    private void checkPermission(ArrayList<String> permission,
                                 String dialogContent, int requestCode) {
        Log.i(TAG, "checkPermission() - state: " + mState
                + " permissions: " + permission.size() + " rCode: " + requestCode);
        if(mState != STATE_CONFIRMED_BG_LOCATION) {
            Log.i(TAG, "checkPermission() - condition did not "
                    + "meet. returning");
            return;
        }
        // Moved to STATE_REQUEST_EXTRA before the request so the code-1 result is accepted; it
        // returns to STATE_NONE here only when nothing needed requesting.
        changeState(STATE_REQUEST_EXTRA);
        this.permissionList = permission;
        this.dialogContent = dialogContent;
        this.reqCode = requestCode;

        // True means every permission is already held, so the callback fires synchronously; false
        // means a system dialog is pending and the answer comes through
        // onRequestPermissionsResult.
        if (checkAndRequestPermissions(permission, requestCode)) {
            permissionResultCallback.permissionGranted(requestCode);
            changeState(STATE_NONE);
            Log.i(TAG, "checkPermission() - granted(1) -> to callback");
        } else {
            Log.i(TAG, "checkPermission() - checkAndRequestPermissions: "
                    + "false");
        }
    }

    /**
     * Check and request the Permissions
     */
    private boolean checkAndRequestPermissions(ArrayList<String> permissions, int requestCode) {
        Log.i(TAG, "checkAndRequestPermissions() - size: " + permissions.size()
                + " rCode: " + requestCode);
        // An empty list counts as all granted and returns true. Otherwise listPermissionsNeeded is
        // overwritten with the missing subset; for example, with 10 entries of which 8 are held,
        // only the 2 missing ones are requested and false is returned.
        if (permissions.size() > 0) {
            listPermissionsNeeded = permissionsNotGranted(permissions,context);
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions((Activity) context, listPermissionsNeeded.toArray(
                        new String[listPermissionsNeeded.size()]), requestCode);
                return false;
            } else {
                Log.i(TAG, "checkAndRequestPermissions() - Required Permission list"
                        + " is empty");
            }
        }
        return true;
    }

    /**
     * Check which permissions are not granted
     */
    public static ArrayList<String> permissionsNotGranted(ArrayList<String> permissions, Context context) {
        Log.i(TAG, "permissionsNotGranted() - size: " + permissions.size());
        // Despite its name this list collects the permissions that are not granted, in input order
        // with any repeats kept.
        ArrayList<String> listPermissionsGranted = new ArrayList<>();
        for (int i = 0; i < permissions.size(); i++) {
            int hasPermission = ContextCompat.checkSelfPermission(context, permissions.get(i));
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsGranted.add(permissions.get(i));
            }
        }
        Log.i(TAG, "permissionsNotGranted() - granted size: "
                + listPermissionsGranted.size());
        return listPermissionsGranted;
    }

    /**
     * Each request code is handled only when the stage shows that kind of request is pending; any
     * other result is dropped without a callback.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult() - rCode: " + requestCode
                + " permissions size: " + permissions.length + " mState: "
                + mState + " grantResults: " + grantResults.length);
        switch (requestCode) {
            case REQUEST_PERMISSION_BG_LOCATION:
                // Drops stale or repeated results, such as one arriving after a constructor reset
                // the stage.
                if (mState != STATE_REQUEST_BG_LOCATION) {
                    return;
                }
                changeState(STATE_CHECKING_BG_LOCATION);
                // An empty result array, which the platform returns when the request is cancelled,
                // resets to STATE_NONE with no callback so the flow can start again.
                if (grantResults.length == 0) {
                    changeState(STATE_NONE);
                    return;
                }
                for (int result : grantResults) {
                    Log.i(TAG, "onRequestPermissionsResult() - result: " + result);
                    // On the first refusal, if the system would no longer show a rationale, the
                    // refusal is treated as permanent: flag 1021 is set and permissionDenied is
                    // reported with reqCode. In both cases the guide dialog follows, and it
                    // switches the stage to STATE_FAILED_BG_LOCATION.
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        boolean isShouldShowRequestPermissionRationale =
                                ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                                        Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        Log.i(TAG, "onRequestPermissionsResult() - isShouldShowRequestPermissionRationale: "
                                + isShouldShowRequestPermissionRationale);
                        if (!isShouldShowRequestPermissionRationale) {
                            Log.i(TAG, "onRequestPermissionsResult() - permissionDenied");
                            PermissionsUtil.setNeverShow(1021, true);
                            changeState(STATE_FAILED_AND_KEEP);
                            permissionResultCallback.permissionDenied(reqCode);
                        }
                        showLocationPermissionGuideDialog();
                        return;
                    }
                }
                Log.i(TAG, "onRequestPermissionsResult() - bgLocation permission is "
                        + "confirmed");
                // Every result granted: continue with the PERMISSIONS batch.
                changeState(STATE_CONFIRMED_BG_LOCATION);
                checkPermission("This is why we need permissions", REQUEST_PERMISSION_CONNECTION);
                break;
            case REQUEST_PERMISSION_CONNECTION:
                if (mState != STATE_REQUEST_EXTRA) {
                    Log.i(TAG, "onRequestPermissionsResult() - condition did not"
                            + " meet. returning");
                    return;
                }
                changeState(STATE_CHECKING_EXTRA);
                // Cleared so an earlier round's permanent refusals are not shown again.
                listPermissionNeverAskAgain.clear();
                ArrayList<String> permissionsDenied = new ArrayList<>();
                if (grantResults.length > 0) {
                    // Indexes results by permission name so the loop below can follow
                    // listPermissionsNeeded instead of the system array order.
                    Map<String, Integer> perms = new HashMap<>();
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // Each refused permission is sorted: if a rationale may still be shown it is a
                    // plain denial, otherwise it is treated as never ask again.
                    for (int i = 0; i < listPermissionsNeeded.size(); i++) {
                        if (perms.get(listPermissionsNeeded.get(i))
                                != PackageManager.PERMISSION_GRANTED) {

                            boolean shouldShowRequestPermissionRationale =
                                ActivityCompat.shouldShowRequestPermissionRationale(
                                    (Activity) context, listPermissionsNeeded.get(i));
                            if (shouldShowRequestPermissionRationale) {
                                permissionsDenied.add(listPermissionsNeeded.get(i));
                            } else {
                                Log.i(TAG, "onRequestPermissionsResult() - "
                                        + "And enable permissions");
                                listPermissionNeverAskAgain.add(listPermissionsNeeded.get(i));
                            }
                        }
                    }
                    // The stage returns to STATE_NONE before any callback or dialog, so a callback
                    // may start a new flow.
                    changeState(STATE_NONE);
                    // Permanent refusals take priority: only the settings dialog appears and
                    // permissionDenied is not called; for example, one plain denial plus one
                    // permanent refusal gives just the dialog.
                    if (listPermissionNeverAskAgain != null
                            && listPermissionNeverAskAgain.size() > 0) {
                        Log.i(TAG, "onRequestPermissionsResult() - Some permissions "
                                + "checked as never ask again so going to show the "
                                + "dialog box for them. size: "
                                +  listPermissionNeverAskAgain.size());
                        showPermissionDialogBox(listPermissionNeverAskAgain);
                    } else {
                        if (permissionsDenied.size() > 0) {
                            Log.i(TAG, "onRequestPermissionsResult() - Some "
                                    + "Permissions are not yet granted.");
                            permissionResultCallback.permissionDenied(reqCode);
                        } else {
                            Log.i(TAG, "onRequestPermissionsResult() - permissions "
                                    + "granted - proceed to next step");
                            permissionResultCallback.permissionGranted(reqCode);
                        }
                    }
                } else {
                    // A cancelled request with an empty result array is reported as denied.
                    changeState(STATE_NONE);
                    permissionResultCallback.permissionDenied(reqCode);
                }
                break;
            default:
        }
    }

    /**
     * Returns the permissions that are not granted
     */
    public ArrayList<String> checkAllPermissionsNotGranted(ArrayList<String> permissions) {
        // Same check as permissionsNotGranted but uses this helper's context; a null or empty
        // input yields an empty list.
        ArrayList<String> listPermissionsNotGranted = new ArrayList<>();
        if (permissions != null && permissions.size() > 0) {
            for (int i = 0; i < permissions.size(); i++) {
                int hasPermission = ContextCompat.checkSelfPermission(context, permissions.get(i));
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNotGranted.add(permissions.get(i));
                }
            }
        }
        return listPermissionsNotGranted;
    }

    /**
     * Despite its name it only builds the intent for this app's system details page; callers start
     * it.
     */
    public static Intent startManagePermissionsActivity(Context context) {
        Log.i(TAG, "startManagePermissionsActivity()");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    /**
     * Shows a non-cancelable dialog listing the permission groups to enable in settings. Cancel
     * reports neverAskAgain with reqCode; Settings opens the app details page with no callback. If
     * no group resolves, neverAskAgain is reported and no dialog appears.
     */
    public void showPermissionDialogBox(ArrayList<String> permissionList) {
        String[] mStringArray = permissionList.toArray(new String[permissionList.size()]);
        Log.i(TAG, "showPermissionDialogBox() - permissionList.size(): " + mStringArray.length);
        if (mStringArray.length == 0) {
            return;
        }
        Log.i(TAG, "showPermissionDialogBox() - mStringArray.length" + mStringArray.length);
        // A set, so rows collapse into one only where PermissionItem instances compare equal.
        HashSet<PermissionItem> permissionGroupSet = new HashSet<>(permissionList.size());
        // From API 29 titles come from fixed string resources matched by name; older versions ask
        // PackageManager for each permission's group icon and label.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Log.i(TAG, "showPermissionDialogBox() - Permissions for Android Q and "
                    + "above");
            permissionGroupSet = setStringsForPermissionAndroidQ(permissionList);
        } else {
            PackageManager packageManager = context.getPackageManager();
            for (String permission : mStringArray) {
                // Any lookup failure is logged and that permission is left out rather than
                // stopping the dialog.
                try {
                    PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission,
                            PackageManager.GET_META_DATA);
                    PermissionGroupInfo groupInfo = packageManager.getPermissionGroupInfo(
                            permissionInfo.group, PackageManager.GET_META_DATA);
                    PermissionItem item = new PermissionItem(groupInfo.loadIcon(packageManager),
                            groupInfo.loadLabel(packageManager).toString());
                    permissionGroupSet.add(item);
                } catch (Exception e) {
                    Log.e(TAG, "showPermissionDialogBox() - Permission label fetch", e);
                    e.printStackTrace();
                }
            }
        }
        Log.i(TAG, "showPermissionDialogBox() - permission group set after "
                + "adding the permissions size: " + permissionGroupSet.size());
        if (permissionGroupSet.size() > 0) {

            // HashSet order is unspecified, so rows may not follow the input order.
            ArrayList<PermissionItem> permissionListFromSet = new ArrayList<>(permissionGroupSet);
            PermissionListAdapter listAdapter = new PermissionListAdapter(context,
                    permissionListFromSet);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View customView = inflater.inflate(R.layout.item_list_permission, null);
            ListView listView = customView.findViewById(R.id.permission_list);
            listView.setAdapter(listAdapter);
            // The row count is passed as the cap, so the list is sized to show every row.
            setListViewHeightBasedOnItems(listView, permissionListFromSet.size());
            String appName = context.getResources().getString(R.string.gearmanager_app_name);
            String message = String.format(context.getResources().
                    getString(R.string.dialog_permission_message), appName);
            Log.i(TAG, "showPermissionDialogBox() - message: " + message);
            TextView popUpMessageText = customView.findViewById(R.id.popup_message_textview);
            popUpMessageText.setText(message);
            AlertDialog deniedPermissionDialog = new AlertDialog.Builder(context).setView(
                    customView).setCancelable(false).create();
            ((TextView) customView.findViewById(R.id.cancel_btn)).
                    setOnClickListener(view -> {
                        Log.i(TAG, "showPermissionDialogBox() - Clicked cancel on "
                                + "permission dialog");
                        deniedPermissionDialog.dismiss();
                        permissionResultCallback.neverAskAgain(reqCode);
                    });

            ((TextView) customView.findViewById(R.id.settings))
                    .setOnClickListener(view -> {
                        deniedPermissionDialog.dismiss();
                        // The intent is built from the application context, so it targets this
                        // app's package.
                        context.startActivity(startManagePermissionsActivity(HostManagerApplication.getAppContext()));
                    });
            deniedPermissionDialog.setCanceledOnTouchOutside(false);
            deniedPermissionDialog.show();
        } else {
            permissionResultCallback.neverAskAgain(reqCode);
        }
    }

    /**
     * Sizes a ListView to its content so it needs no scrolling area of its own. It measures up to
     * maxItem rows and adds the dividers between them; for example, 3 rows of 48 px with 2 px
     * dividers give 3*48 + 2*2 = 148 px. Returns false only when no adapter is set.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView, int maxItem) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            Log.i(TAG, "setListViewHeightBasedOnItems() - listAdapter is null");
            return false;
        }

        // Get total height of all items.
        int totalItemsHeight = 0;
        int numberOfItems = listAdapter.getCount();
        Log.i(TAG, "setListViewHeightBasedOnItems() - No of Item: " + numberOfItems
                + " maxVisibleItemCount: " + maxItem);
        numberOfItems = Math.min(numberOfItems, maxItem);

        for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
            // A null convertView makes the adapter create a fresh, unattached view just for
            // measuring.
            View item = listAdapter.getView(itemPos, null, listView);

            if(item != null) {
                // Zero specs are UNSPECIFIED, so each row reports its natural height.
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }
        }

        //Get total height of all item dividers.
        int totalDividersHeight = listView.getDividerHeight() *
                (numberOfItems - 1);

        // Set list height.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The params come from the ListView's parent in the inflated layout; a view without params
        // would throw NullPointerException here.
        params.height = totalItemsHeight + totalDividersHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
        return true;

    }

    /**
     * Maps each permission to an upper-cased group title. Names matching no branch, such as
     * READ_EXTERNAL_STORAGE, GET_ACCOUNTS and INTERNET, add nothing, so a list of only those makes
     * showPermissionDialogBox report neverAskAgain without a dialog.
     */
    private HashSet<PermissionItem> setStringsForPermissionAndroidQ(ArrayList<String>
                                                                permissionList) {
        HashSet<PermissionItem> permissionGroupSet = new HashSet<>();
        for (String permission : permissionList) {
            Log.i(TAG, "setStringsForPermissionAndroidQ() - permission: " + permission);
            // Uses contains rather than equals, so full names with the android.permission prefix
            // still match.
            if (permission.contains("RECEIVE_SMS") ||
                    permission.contains("SEND_SMS") ||
                    permission.contains("READ_SMS") ||
                    permission.contains("RECEIVE_WAP_PUSH") ||
                    permission.contains("RECEIVE_MMS")) {
                permissionGroupSet.add(new PermissionItem(context.getString
                        (R.string.oobe_permission_sms_title).toUpperCase()));
            } else if (permission.contains("READ_PHONE_STATE") ||
                    permission.contains("READ_CALL_LOG") ||
                    permission.contains("WRITE_CALL_LOG") ||
                    permission.contains("CALL_PHONE") ||
                    permission.contains("ADD_VOICEMAIL") ||
                    permission.contains("USE_SIP") ||
                    permission.contains("PROCESS_OUTGOING_CALLS") ||
                    permission.contains("ANSWER_PHONE_CALLS")) {
                permissionGroupSet.add(new PermissionItem(context.getString(R.string.oobe_permission_phone_title)
                        .toUpperCase()));
            } else if (permission.contains("WRITE_EXTERNAL_STORAGE")) {
                permissionGroupSet.add(new PermissionItem(context.getString(R.string.oobe_permission_storage_title)
                        .toUpperCase()));
            } else if (permission.contains("WRITE_CALENDAR") ||
                    permission.contains("READ_CALENDAR")) {
                permissionGroupSet.add(new PermissionItem(context.getString
                        (R.string.oobe_permission_calendar_title).toUpperCase()));
            } else if (permission.contains("READ_CONTACTS") ||
                    permission.contains("WRITE_CONTACTS")) {
                permissionGroupSet.add(new PermissionItem(context.getString
                        (R.string.oobe_permission_contacts_title).toUpperCase()));
            } else if (permission.contains("ACCESS_COARSE_LOCATION")
                    || permission.contains("ACCESS_FINE_LOCATION")
                    || permission.contains("ACCESS_BACKGROUND_LOCATION")) {
                permissionGroupSet.add(new PermissionItem(context.getString(R.string
                        .oobe_permission_location_title).toUpperCase()));
            }
        }
        return permissionGroupSet;
    }

    /**
     * Every stage change goes through here and is logged.
     */
    private void changeState(int state) {
        mLock.lock();
        Log.i(TAG, "changeState() - state: " + state);
        mState = state;
        mLock.unlock();
    }

    /**
     * Writes only on API 29 and above when background location is granted; flag 1021 is the one
     * set to true after a permanent location refusal.
     */
    public void writePreferenceIfGrantedLocationPermission(boolean val) {
        Log.i(TAG, "writePreferenceIfGrantedLocationPermission() - val: " + val);
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P && ContextCompat.checkSelfPermission
                (context, ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            PermissionsUtil.setNeverShow(1021, val);
        }
    }

    /**
     * Sets STATE_FAILED_BG_LOCATION first so checkForBGLocationPermission can retry, then replaces
     * any visible guide dialog with a new one.
     */
    private void showLocationPermissionGuideDialog() {
        Log.i(TAG, "showLocationPermissionGuideDialog()");
        changeState(STATE_FAILED_BG_LOCATION);
        if (mLocationPermissionGuideDialog != null && mLocationPermissionGuideDialog.isShowing()) {
            Log.i(TAG, "showLocationPermissionGuideDialog() - dismiss dialog");
            mLocationPermissionGuideDialog.dismiss();
        }
        mLocationPermissionGuideDialog = new CommonDialog(context, 0, 0, 1);
        mLocationPermissionGuideDialogHash = mLocationPermissionGuideDialog.hashCode();
        mLocationPermissionGuideDialog.createDialog();
        mLocationPermissionGuideDialog.setCancelable(false);
        mLocationPermissionGuideDialog.setCanceledOnTouchOutside(false);
        String dialogMessage = context.getResources()
                .getString(R.string.location_permission_guide_dialog_message);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(dialogMessage);
        stringBuilder.append("\n\n").append(context.getResources()
                .getString(R.string.location_permission_related_apps));
        stringBuilder.append("\n" + "\u2022     " + getShealthString());
        mLocationPermissionGuideDialog.setMessage(stringBuilder);
        mLocationPermissionGuideDialog.setTextToOkBtn(context.getResources()
                .getString(R.string.settings));
        // OK opens the location permission page on devices HostManagerUtils reports as Samsung and
        // the app details page elsewhere. It then resets the stage to STATE_NONE so
        // checkForPermissionNeedToGuide can restart the flow without isForce.
        mLocationPermissionGuideDialog.setOkBtnListener(v -> {
            boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();
            Log.i(TAG, "showLocationPermissionGuideDialog() - OK button selected, "
                    + "isSamsungDevice: " + isSamsungDevice);
            if (isSamsungDevice) {
                Log.i(TAG, "showLocationPermissionGuideDialog() - Start "
                        + "Location Permission Page");
                context.startActivity(PermissionsUtil.getIntentForStartLocationPermissionPage(context));
            } else {
                Log.i(TAG, "showLocationPermissionGuideDialog() - Start "
                        + "App Permissions Page");
                context.startActivity(startManagePermissionsActivity(HostManagerApplication.getAppContext()));
            }
            changeState(STATE_NONE);
            mLocationPermissionGuideDialog.dismiss();
        });
    }
}
