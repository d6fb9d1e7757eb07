/*
 * Drives firmware-update dialogs and progress for the connection tab of one device.
 * registerFotaHandler installs a message handler with HostManagerInterface whose messages update
 * progress on the view, open the progress screen or raise dialogs; unregisterFotaHandler removes
 * it and drops the dialog manager. The FOTADialogManager is created lazily by whichever method
 * needs it first. It reports dismiss, cancel and back presses back to this class, which may
 * restart the update or re-run the force-update check. Checks that query stored state run on
 * HostManagerApplication's secondary thread and post UI changes to the main looper.
 */
package com.samsung.android.modenplugin.activity.hometab;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.suota.logs.OTALOG;
import com.samsung.android.hostmanager.utils.CommonUtils;
import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.suota.activities.HMSUOTAProgressFragment;
import com.samsung.android.modenplugin.suota.utils.FOTADialogManager;
import com.samsung.android.modenplugin.suota.utils.IFOTADialogManagerListener;
import com.samsung.android.modenplugin.suota.utils.Util;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.lang.ref.WeakReference;

public class ConnectionTabFotaHelper implements IFOTADialogManagerListener, CommonConnectionStatus.FotaHelper{
    private static final String TAG = ConnectionTabFotaHelper.class.getSimpleName();

    /**
     * This main-looper handler brings the results of background checks back to the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private BandFotaProgressHandler mBandFotaProgressHandler;
    private FOTADialogManager mFotaDialogManager = null;
    private String mDeviceId;
    private ConnectionPresenter mPresenter;
    private HMConnectionStatusTab mView;

    public ConnectionTabFotaHelper(String deviceId, CommonConnectionStatus.View view, ConnectionPresenter presenter) {
        this.mDeviceId = deviceId;
        // The view is cast to HMConnectionStatusTab, so any other CommonConnectionStatus.View
        // implementation fails here with a ClassCastException.
        this.mView = (HMConnectionStatusTab)view;
        this.mPresenter = presenter;
    }

    /**
     * Replaces the tab used for later context, activity and UI calls. A dialog manager that is
     * already built keeps the activity it was created with.
     */
    public void setmView(HMConnectionStatusTab mView) {
        this.mView = mView;
    }

    @Override
    public void checkHRPopUpForModenLite() {
        // The check runs off the main thread, and only a positive result posts the pop-up to the
        // main looper.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final boolean needToShowTheHRPopUp = HostManagerUtils.needToShowTheHRPopUp(mDeviceId);
                Log.d(TAG, "needToShowTheHRPopUp for deviceId: " + mDeviceId + " result: " + needToShowTheHRPopUp);
                if (needToShowTheHRPopUp) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showHRPopUpUI(mDeviceId);
                        }
                    });
                }
            }
        };
        HostManagerApplication.runOnSecThread(runnable);
    }

    @Override
    public void unregisterFotaHandler() {
        OTALOG.d(TAG, "unregisterFotaHandler");
        // The handler is cleared first, so progress messages stop before the dialog manager is
        // discarded. Only dialogs 21 and 2 are dismissed; any other open dialog is not dismissed
        // here.
        HostManagerInterface.getInstance().setUpdateFotaProgHandler(null);
        if ((mFotaDialogManager != null)) {
            if (mFotaDialogManager.getCurrentDialog() == 21
                    || mFotaDialogManager.getCurrentDialog() == 2) {
                mFotaDialogManager.dismiss();
            }
        }
        // Nulling the manager makes the next caller build a fresh one for the current activity.
        mFotaDialogManager = null;
    }

    @Override
    public void registerFotaHandler() {
        OTALOG.d(TAG, "registerFotaHandler");
        // The handler is reused across registrations. It holds the application context weakly, and
        // new Handler() binds it to the looper of the calling thread.
        if(mBandFotaProgressHandler == null)
            mBandFotaProgressHandler = new BandFotaProgressHandler(mView.getViewContext().getApplicationContext());
        HostManagerInterface.getInstance().setUpdateFotaProgHandler(mBandFotaProgressHandler);
        if (mFotaDialogManager == null) {
            mFotaDialogManager = new FOTADialogManager(mView.getActivity());
            mFotaDialogManager.setListener(ConnectionTabFotaHelper.this);
        }
    }

    @Override
    public void checkForceFotaforModenLite() {
        // When connected, dialog 21 appears only if Util.isForceFotaRequired says so. When
        // disconnected, dialogs 21 or 2 are dismissed so they do not outlive the connection.
        boolean isConnected = mPresenter.getConnectionStatus();
        OTALOG.d(TAG, "checkForceFotaforModenLite isConnected " + isConnected);
        if (isConnected) {
            if (mFotaDialogManager == null) {
                mFotaDialogManager = new FOTADialogManager(mView.getActivity());
                mFotaDialogManager.setListener(this);
            }
            boolean isForceFota = Util.isForceFotaRequired(HostManagerApplication.getAppContext(), mDeviceId);
            if (isForceFota)
                mFotaDialogManager.showSelectedDialog(21);
        } else {
            OTALOG.d(TAG, "checkForceFotaforModenLite dismiss " + mFotaDialogManager);
            if (mFotaDialogManager != null) {
                if (mFotaDialogManager.getCurrentDialog() == 21
                        || mFotaDialogManager.getCurrentDialog() == 2) {
                    mFotaDialogManager.dismiss();
                }
            }
        }
    }

    @Override
    public void checkLastFotaState() {
        // Does nothing when a forced update is pending, leaving that case to
        // checkForceFotaforModenLite. Otherwise a stored status of 57352 is changed to 57349 and
        // showSelectedNotification(-1) is called. Dialog 15 is then shown on the main thread
        // through updateAsPerLastFotaState.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean isForceFota = Util.isForceFotaRequired(HostManagerApplication.getAppContext(), mDeviceId);
                if (isForceFota) {
                    return;
                }
                int currStatus = HostManagerInterface.getInstance().getFOTAStatus();
                OTALOG.d(TAG, "checkLastFotaState currStatus = " + currStatus);
                if (currStatus == 57352) {
                    HostManagerInterface.getInstance().setFOTAStatus(57349);
                    HostManagerInterface.getInstance().showSelectedNotification(-1);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateAsPerLastFotaState();
                        }
                    });
                }
            }
        };
        HostManagerApplication.runOnSecThread(runnable);
    }

    @Override
    public void checkFotaFailState() {
        // Unlike checkLastFotaState, this runs on the calling thread and leaves the stored status
        // unchanged. The fail reason is passed straight on as the dialog id.
        int currStatus = HostManagerInterface.getInstance().getFOTAStatus();
        OTALOG.d(TAG, "checkLastFotaState currStatus = " + currStatus);
        if (currStatus == 57352) {
            //Show dialogs for FOTA failed with various reasons
            int reason = HostManagerInterface.getInstance().getFotaFailReason();
            com.samsung.android.modenplugin.util.Log.d(TAG, "Fota fail Reason : "+reason);
            showFotaFailDialog(reason);
        }
    }

    // Functions of FOTADialogManagerListener
    @Override
    public void onDismissFOTADialog(int dialogID) {
        OTALOG.d(TAG, "onDismissFOTADialog: " + dialogID);

        // Dialogs 21 and 15 fall through to restarting the update, while every other id only
        // re-runs the force-update check and returns. Example: dismissing 15, shown by
        // checkLastFotaState, stores the button-pressed preference, shows dialog 2 and calls
        // startFOTAProcess. For 21, a status still at 57352 is first moved to 57349.
        switch(dialogID) {
            case 21:
                if (HostManagerInterface.getInstance().getFOTAStatus() == 57352) {
                    HostManagerInterface.getInstance().setFOTAStatus(57349);
                }
                break;
            case 15:
                break;
            default:
                checkForceFotaforModenLite();
                return;
        }

        HostManagerInterface.getInstance().setFotaBooleanPreference("preference_fota_process.fota_is_update_failed_dialog_button_pressed", true);
        if (mFotaDialogManager != null) {
            mFotaDialogManager.showSelectedDialog(2);
        }
        HostManagerInterface.getInstance().startFOTAProcess();
    }

    @Override
    public void onCancelFOTADialog(int dialogID) {
        OTALOG.d(TAG, "onCancelFOTADialog: " + dialogID);
        // Cancelling any dialog just re-evaluates whether the forced-update dialog should appear.
        checkForceFotaforModenLite();
    }

    @Override
    public void onBackPressFOTADialog(int dialogID) {
        OTALOG.d(TAG, "onBackPressFOTADialog: " + dialogID);
        // Backing out of dialog 21 closes the whole activity; other ids re-run the force-update
        // check.
        if (dialogID == 21) {
            if (mView.getActivity() != null) {
                mView.getActivity().finish();
            }
        }else {
            checkForceFotaforModenLite();
        }
    }

    @Override
    public boolean isNeedToShowFirstConnectionPopUp() {
        // Returns true when the host manager is available and it either reports a first connection
        // or stores exactly the string false for isSetupWizardComplete. A missing or different
        // preference value does not count.
        return (HostManagerInterface.getInstance().IsAvailable() && HostManagerInterface.getInstance().getIsfirstConnection())
                || (HostManagerInterface.getInstance().IsAvailable() && "false".equals(HostManagerInterface.getInstance().getPreference(mDeviceId,
                "isSetupWizardComplete")));
    }

    // Local functions
    public void updateAsPerLastFotaState() {
        OTALOG.d(TAG, "updateAsPerLastFotaState");

        // checkLastFotaState reaches this through uiHandler, so the dialog manager is built and
        // dialog 15 is shown on the main thread.
        if (mFotaDialogManager == null) {
            mFotaDialogManager = new FOTADialogManager(mView.getActivity());
            mFotaDialogManager.setListener(ConnectionTabFotaHelper.this);
        }

        mFotaDialogManager.showSelectedDialog(15);
    }

    private void showFotaFailDialog(int reason) {
        OTALOG.d(TAG, "showFotaFailDialog");

        if (mFotaDialogManager == null) {
            mFotaDialogManager = new FOTADialogManager(mView.getActivity());
            mFotaDialogManager.setListener(ConnectionTabFotaHelper.this);
        }
        mFotaDialogManager.showSelectedDialog(reason);
    }

    /**
     * Receives FOTA messages from HostManagerInterface. The weak context lets it ignore messages
     * once that context is gone. It reads mView, mPresenter and mFotaDialogManager from the
     * enclosing helper when each message arrives.
     */
    private class BandFotaProgressHandler extends Handler {
        private final WeakReference<Context> con;

        BandFotaProgressHandler(Context context) {
            con = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (con.get() == null) {
                OTALOG.e(TAG, "BandFotaProgressHandler handleMessage() activity is finishing...");
                return;
            }
            OTALOG.i(TAG, "BandFotaProgressHandler() - " + msg.what);

            switch (msg.what) {
                // Message 3 does nothing under neat FOTA. Otherwise a lost connection shows dialog
                // 19, and a live one clears the host manager's dialog with -1 and opens
                // HMSUOTAProgressFragment. arg1 is only logged.
                case 3:
                    boolean isConnected = mPresenter.getConnectionStatus();
                    if (!CommonUtils.isNeatFota()) {
                        if (!isConnected) {
                            mFotaDialogManager.showSelectedDialog(19);
                        } else {
                            int notiId = msg.arg1;
                            OTALOG.d(TAG, "Going to launch the progress FOTA fragment with notification ID : " + notiId);
                            IUHostManager.getInstance().showSelectedDialog(-1);
                            Navigator.startSecondLvlFragment(mView.getViewContext(), HMSUOTAProgressFragment.class);
                        }
                    }
                    break;

                case 4:
                    // Message 4 carries the progress as a float under the key progress in its data
                    // bundle.
                    Bundle bundle = msg.getData();
                    mView.showFotaProgressTitle(bundle.getFloat("progress"));
                    break;

                case 5:
                    // Message 5 re-reads the connection status into the presenter and resets the
                    // progress shown on the tab.
                    isConnected = mPresenter.getConnectionStatus();
                    mPresenter.setConnectedToGear(isConnected);
                    mView.resetFotaProgressValue();
                    break;

                case 9:
                    // Message 9 carries a dialog id in arg1, which is handed straight to the
                    // dialog manager unless the skip below applies.
                    if (msg.arg1 == 21 &&
                            HostManagerInterface.getInstance().getFOTAProcessIsRunning()) {
                        // Don't show this dialog while the firmware update is already running.
                        break;
                    }
                    if (mFotaDialogManager != null) {
                        mFotaDialogManager.showSelectedDialog(msg.arg1);
                    }
                    return;
                default:
                    break;
            }
        }
    }
}
