/*
 * Shows the screen that lets the user install a pending watch software update now or schedule it,
 * each through a confirmation dialog from FOTADialogManager. The fragment is that manager's
 * listener, so the real work for each choice happens in onDismissFOTADialog. The dialog manager is
 * built in onActivityCreated, which must run before either button is clicked. Between onStart and
 * onStop a Handler is registered with HostManagerInterface so that file errors reported there can
 * open another dialog while the screen is visible.
 */
package com.samsung.android.modenplugin.suota.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.suota.utils.FOTAConstants.Notification_Id;
import com.samsung.android.modenplugin.suota.utils.FOTADialogManager;
import com.samsung.android.modenplugin.suota.utils.IFOTADialogManagerListener;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.lang.ref.WeakReference;

public class HMSUOTAInstallFragment extends BaseFragment implements IFOTADialogManagerListener {

    private static final String TAG = HMSUOTAInstallFragment.class.getSimpleName();

    /**
     * Null until onActivityCreated; the click listeners and the error handler use it without a
     * null check, so they rely on that call having happened first.
     */
    private FOTADialogManager mFOTADialogManager;
    private Context mContext;
    private Activity mActivity;
    private View mRootView;
    private Button mScheduleInstall;
    private Button mInstallNow;
    /**
     * A new instance is made on every onStart and handed to HostManagerInterface, then
     * unregistered in onStop.
     */
    private FotaFilesErrorHandler mFotaFilesErrorHandler;

    private String mDeviceID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.activity_fota_install, container, false);
        mContext = HostManagerApplication.getAppContext();
        mDeviceID = HostManagerUtils.getCurrentDeviceID(mContext);

        mScheduleInstall = (Button) mRootView.findViewById(R.id.schedule_install_button);
        mInstallNow = (Button) mRootView.findViewById(R.id.install_now_button);
        TextView mInstallContent = (TextView) mRootView.findViewById(R.id.install_content);
        // The same number picks the plural form and is substituted into it, so the disclaimer
        // reads with 30 days using the plural text for a quantity of 30.
        int validityDays = 30;
        mInstallContent.setText(String.format(getResources().getQuantityString(R.plurals.fota_install_disclaimer, validityDays), validityDays));

        mScheduleInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("704", 7010, "Schedule install");
                OTALOG.d(TAG, "onClick - mScheduleInstall");
                // 22: scheduled installation dialog
                mFOTADialogManager.showSelectedDialog(22);
            }
        });

        mInstallNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SALogUtil.insertSALog("704", 7011, "Install now");
                // 11: install update dialog
                mFOTADialogManager.showSelectedDialog(11);
            }
        });

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        // The cast requires the host activity to be a FragmentActivity; any other host throws
        // ClassCastException here.
        mFOTADialogManager = new FOTADialogManager((FragmentActivity) mActivity);
        mFOTADialogManager.setListener(this);
        String actionBarTitle = getString(R.string.force_wifi_install);
        initActionBar(actionBarTitle);
        String SA_LOG_ID = "704"; // SA logging
        setUpButtonListener(SA_LOG_ID);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Handler's no-argument constructor binds to the calling thread's Looper, which is the
        // main thread for onStart, so handleMessage runs on the UI thread.
        mFotaFilesErrorHandler = new FotaFilesErrorHandler(mContext);
        HostManagerInterface.getInstance().setFotaFilesErrorHandler(mFotaFilesErrorHandler);
    }

    @Override
    public void onStop() {
        // Only the schedule dialog is closed when the screen stops; any other dialog the manager
        // has open is left as it is.
        if ((mFOTADialogManager != null) &&
                (mFOTADialogManager.getCurrentDialog() == 22)) {
            mFOTADialogManager.dismiss();
        }

        // Unregistering before super.onStop means error messages are not routed to this fragment
        // while it is stopped.
        HostManagerInterface.getInstance().setFotaFilesErrorHandler(null);
        super.onStop();
    }

    @Override
    public void onDismissFOTADialog(int type) {
        OTALOG.d(TAG, "onDismissFOTADialog type: " + type);
        // Type 17 only closes the screen, type 11 starts the install and closes it, and type 22
        // stores the schedule and closes it.
        switch (type) {
            case 17:
                mActivity.finish();
                break;

            case 11:
                // Disabling both buttons stops a second choice from being made while the install
                // starts and the activity closes.
                mInstallNow.setClickable(false);
                mScheduleInstall.setClickable(false);
                HostManagerInterface.getInstance().setFOTAStatus(Notification_Id.UPDATE_COPYING);
                HostManagerInterface.getInstance().initDeviceActivity();
                // getActivity is checked here because the fragment may already be detached; the
                // other cases use the activity cached in onActivityCreated.
                if (getActivity() != null) {
                    OTALOG.d(TAG, "After clicking ok on install now, going to finish the activity");
                    getActivity().finish();
                }
                break;

            case 22:
                // The schedule flag is saved as a preference before the schedule is switched on in
                // HostManagerInterface.
                HostManagerInterface.getInstance().setFotaBooleanPreference("preference_fota_process.fota_schedule_set",
                        true);
                HostManagerInterface.getInstance().setScheduleFota(true);
                mActivity.finish();
                break;

            default:
                OTALOG.d(TAG, "type is invalid: " + type);
                break;
        }

    }

    @Override
    public void onCancelFOTADialog(int type) {
        OTALOG.d(TAG, "onCancelFOTADialog type: " + type);
        // A cancel is only logged; the screen and both buttons stay active.
        SALogUtil.insertSALog("704", 7012, "Popup_cancel");
    }

    @Override
    public void onBackPressFOTADialog(int type) {
        OTALOG.d(TAG, "onBackPressFOTADialog type: " + type);
    }

    /**
     * As an inner class it keeps a reference to the fragment; the weak reference covers only the
     * context, which is the application context taken in onCreateView.
     */
    private class FotaFilesErrorHandler extends Handler {

        private final WeakReference<Context> contextRef;

        FotaFilesErrorHandler(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message when the context has been collected.
            if (this.contextRef.get() == null) {
                OTALOG.e(TAG, "FotaFilesErrorHandler handleMessage() activity is finishing...");
                return;
            }

            OTALOG.i(TAG, "FotaFilesErrorHandler() - " + msg.what);

            // Only message 6 is acted on; it opens dialog 17, and dismissing that dialog finishes
            // the activity through onDismissFOTADialog.
            switch (msg.what) {
                case 6:
                    mFOTADialogManager.showSelectedDialog(17);
                    break;
                default:
                    break;
            }
        }
    }
}
