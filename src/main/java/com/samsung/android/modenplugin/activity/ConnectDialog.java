/*
 * Shows a modal progress dialog while a device connects or disconnects, with a spinning image, a
 * title and a message naming the device alias. The constructors store the device details and a
 * Handler owned by the caller. createDialog inflates the layout, binds views through
 * getResourceID, builds and shows the AlertDialog, and then fills it in with setContent. For a
 * connect, the cancel button is enabled after one second, and a 90-second timer sends message 101
 * to the handler if the dialog is still showing. Pressing cancel sends message 103 to the handler.
 */
package com.samsung.android.modenplugin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.hostmanager.connectionmanager.util.DebugUtil;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class ConnectDialog extends CommonDialog {

    private static final String TAG = ConnectDialog.class.getSimpleName();

    private Context mContext = null;
    private String mDeviceName = null;
    private String mDeviceAliasName = null;
    private String mDeviceId = null;

    /**
     * Passed to the CommonDialog constructor as its message type.
     */
    private static int COMMONDIALOG_MESSAGE_TYPE_NONE = -1;

    /**
     * The two operation types. A disconnect dialog hides the cancel button row and skips the
     * cancel timer, the timeout and the cancel listener.
     */
    public static final int DISCONNECT_DIALOG = -1;
    public static final int CONNECT_DIALOG = 0;

    private TextView mMessageConnectingTV = null;
    private ImageView mGearIV = null;
    private ImageView mCircleProgressIV = null;
    private Resources resources = null;
    private LinearLayout mCancelBtnLayout = null;

    private LinearLayout mPaddingLayout = null;
    private Handler mCancelHandler= null;
    /**
     * Starts at 0, the same value as CONNECT_DIALOG. A value other than -1 or 0 leaves the title
     * and message unset, because the switch in setContent falls to its default case.
     */
    private int mConnectOperationType = 0;


    public ConnectDialog(Context context, String deviceName,
                         String deviceAliasName, String deviceId,
                         Handler cancelHandler) {
        // Chains to the private constructor first, so the fields below are set after CommonDialog
        // has been built.
        this(context);
        mContext = context;
        mDeviceName = deviceName;
        mDeviceAliasName = deviceAliasName;
        resources = mContext.getResources();
        mDeviceId = deviceId;
        mCancelHandler = cancelHandler;
        mConnectOperationType = CONNECT_DIALOG;
    }
    public ConnectDialog(Context context, String deviceName,
                         String deviceAliasName, String deviceId,
                         Handler cancelHandler, int connectOperationType) {
        this(context, deviceName, deviceAliasName, deviceId, cancelHandler);
        // Replaces the CONNECT_DIALOG value that the chained constructor just stored.
        mConnectOperationType = connectOperationType;
    }
    private ConnectDialog(Context context) {
        super(context, 1, COMMONDIALOG_MESSAGE_TYPE_NONE, 3);
    }

    @Override
    public void createDialog() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_connect_popup_progressbar,
                null);
        // Binds the view fields that setContent and the cancel logic use later in this method.
        getResourceID(layout);
        makeDialogForm();
        mDialog = new AlertDialog.Builder(mContext).setView(layout).create();
        mDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        mDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be dismissed by Back or by an outside touch. The key listener below
        // also consumes every key.
        mDialog.setCancelable(false);

        // The cancel button starts disabled. For a disconnect it never becomes enabled, and its
        // layout is hidden anyway.
        setCancelBtnEnable(false);

        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // Home broadcasts the shutdown action and starts the launcher. It then dismisses
                // the dialog and asks ActivityStackManager to finish all activities.
                if (keyCode == KeyEvent.KEYCODE_HOME) {
                    Log.i(TAG, "handling KEYCODE_HOME");
                    Intent stealthIntent = new Intent();
                    stealthIntent.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
                    BroadcastHelper.sendBroadcast(mContext, stealthIntent);
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    mContext.startActivity(i);
                    mDialog.dismiss();
                    ActivityStackManager.getInstance().finishAllActivity();
                }
                // Returns true for every key, including Back, so no key reaches other handling
                // while the dialog is up.
                return true;
            }
        });

        mDialog.show();
        setContent();

        // Everything after this point applies only to connect dialogs.
        if(mConnectOperationType == DISCONNECT_DIALOG)
            return;

        // Cancel button is not active for 1 second
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the work if the dialog has been dismissed during the one-second delay.
                if((mDialog != null) && (mDialog.isShowing())) {
                    Log.d(TAG, "CM::CONNECTED_ALL timeout for 1 sec. setCancelConnectButton to true...");
                    setCancelBtnEnable(true);
                }
            }
        }, 1000);

        // Starts the 90-second watchdog. Both timers use Handlers created on the calling thread,
        // so that thread needs a Looper.
        handleConnectTimeout();

        setCancelBtnListener(cancelConnectListener());

    }

    @Override
    protected void getResourceID(View layout) {
        mTitleTV = (TextView) layout.findViewById(R.id.textView_popuptitle);
        mMessageConnectingTV = (TextView) layout.findViewById(R.id.textView_message);
        mGearIV = (ImageView) layout.findViewById(R.id.imageView_gear);
        mCircleProgressIV = (ImageView) layout.findViewById(R.id.imageView_progressbar);
        mCancelBtn = (TextView) layout.findViewById(R.id.cancel_btn);
        mCancelBtnLayout = (LinearLayout) layout.findViewById(R.id.popup_button_layout);
        mPaddingLayout = (LinearLayout) layout.findViewById(R.id.popup_padding_layout);
    }

    @Override
    public void setMessage(String messageStr) {
        if(mMessageConnectingTV != null) {
            mMessageConnectingTV.setText(messageStr);
        }
    }

    private void setContent(){
        if (resources == null) {
            resources = mContext.getResources();
        }
        HostManagerUtils.setImageViewBackground(mGearIV, mDeviceName);
        startConnectUI();

        // In RTL layouts, U+202B (right-to-left embedding) starts the message and U+202C (pop
        // directional formatting) closes it. This keeps a left-to-right alias from reordering the
        // sentence. In LTR layouts only the unmatched U+202C is appended.
        String mStringForCombinedRTL = "";
        if (resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mStringForCombinedRTL = "\u202B";
        }

        switch (mConnectOperationType) {
            case CONNECT_DIALOG: {
                setTitle(resources.getString(R.string.title_activity_connect_popup));
                setMessage(mStringForCombinedRTL + resources.getString(R.string.connect_popup_content, mDeviceAliasName)
                        + "\u202C");
                // A connect dialog keeps its cancel row and hides the padding layout.
                mPaddingLayout.setVisibility(View.GONE);
            }
                break;
            case DISCONNECT_DIALOG: {
                setTitle(resources.getString(R.string.popupmenu_disconnect));
                setMessage(mStringForCombinedRTL + resources.getString(R.string.disconnect_popup_content, mDeviceAliasName)
                        + "\u202C");
                mCancelBtnLayout.setVisibility(View.GONE);
            }
                break;
            default:
                break;
        }

    }

    /**
     * Starts the rotating progress image. The null checks cover a missing view or a failed
     * animation load, in which case nothing spins.
     */
    private void startConnectUI() {
        HostManagerInterface.getInstance().logging(TAG, "startConnectUI");
        Animation rotation = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
        if (mCircleProgressIV != null && rotation != null) {
            // fillAfter keeps the last rotation frame applied, and RESTART begins each cycle again
            // from the start angle.
            rotation.setFillAfter(true);
            rotation.setRepeatMode(Animation.RESTART);
            mCircleProgressIV.startAnimation(rotation);
            rotation.setRepeatCount(Animation.INFINITE);
        }
    }

    private View.OnClickListener cancelConnectListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelHandler != null) {
                    // Message 103 goes to the caller's handler. The button is then disabled
                    // through setCancelBtnEnable, even if no handler was given.
                    mCancelHandler.sendEmptyMessage(103);
                }
                setCancelBtnEnable(false);
            }
        };
    }

    /**
     * Watchdog timer: 90000 ms is 90 seconds. It fires once, and acts only if the dialog is still
     * showing by then.
     */
    private void handleConnectTimeout() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if((mDialog != null) && (mDialog.isShowing())){
                    Log.d(TAG, "handleConnectTimeout()");
                    // Shows a debug toast through DebugUtil, then sends message 101 to the
                    // caller's handler and disables the cancel button.
                    DebugUtil.makeToast(mContext, "Dialog Connect Timeout!! Calling disconnect!");
                    if (mCancelHandler != null) {
                        mCancelHandler.sendEmptyMessage(101);
                    }
                    setCancelBtnEnable(false);
                }
            }
        }, 90000);
    }


}
