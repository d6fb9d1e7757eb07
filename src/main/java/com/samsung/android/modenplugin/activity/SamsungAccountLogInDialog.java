/*
 * Shows a dialog asking the user to sign in to an account, with an image, a scrollable description
 * and a do-not-show-again checkbox whose state is saved per device. createDialog inflates the
 * layout, binds the base class's view fields through getResourceID, then builds and shows an
 * AlertDialog. After that it fills in the text and attaches the checkbox listener. Devices whose
 * stored sales code is vzw get a different message, an image and a height cap. The home key is
 * intercepted to send a stealth-shutdown broadcast, go to the launcher and finish every tracked
 * activity.
 */
package com.samsung.android.modenplugin.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;

public class SamsungAccountLogInDialog extends CommonDialog {

    /**
     * Key under which the checkbox state is stored, as the string true or false, in the
     * scs_pref_HM file of the current device.
     */
    public static final String PREF_ITEM_SA_LOGIN_DIALOG_DO_NOT_AGAIN = "PrefSALoginDailogDoNotAgain";
    private static int COMMONDIALOG_MESSAGE_TYPE_NONE = -1;
    private static final String TAG = "SamsungAccountLogInDialog";
    private CheckBox mCB = null;
    private TextView mMessageSamsungAccountTV;
    private ImageView mBackgroundImageIV;
    private LinearLayout mSamsungAccountLL;
    /**
     * Maximum message height in dp, used only for the vzw content and converted to pixels first.
     */
    private int contentMaxHeight = 240; // dp
    private Context mContext;
    private Resources mResources;
    private HostManagerInterface mHostManagerInterface;

    public SamsungAccountLogInDialog(Context context, HostManagerInterface hmInterface) {
        // The middle constructor argument is the -1 message type held in
        // COMMONDIALOG_MESSAGE_TYPE_NONE.
        super(context, 1, COMMONDIALOG_MESSAGE_TYPE_NONE, 3);
        this.mContext = context;
        this.mResources = context.getResources();
        this.mHostManagerInterface = hmInterface;
    }

    @Override
    public void createDialog() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View configView = inflater.inflate(R.layout.dialog_ok_cancel_check_image_popup, null);
        // Binds the views of the inflated layout before the dialog is built around it.
        getResourceID(configView);

        makeDialogForm();
        mDialog = new AlertDialog.Builder(mContext).setView(configView).create();
        mDialog.setCancelable(true);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // The home key sends the stealth-shutdown broadcast, opens the launcher, dismisses
                // the dialog and then finishes every activity tracked by ActivityStackManager.
                if (keyCode == KeyEvent.KEYCODE_HOME) {
                    Log.i(TAG, "handling KEYCODE_HOME");
                    Intent stealth_stop = new Intent();
                    stealth_stop.setAction("com.samsung.uhm.action.STEALTH_SHUTDOWN");
                    BroadcastHelper.sendBroadcast(mContext, stealth_stop);
                    Intent auto_sync = new Intent(Intent.ACTION_MAIN);
                    auto_sync.addCategory(Intent.CATEGORY_HOME);
                    mContext.startActivity(auto_sync);
                    mDialog.dismiss();
                    // if user clicks home button, finish all activities
                    ActivityStackManager.getInstance().finishAllActivity();
                }
                // Returning true consumes every key, back included, so only the home key has any
                // effect while the dialog is shown.
                return true;
            }
        });

        mDialog.show();

        // Content and the checkbox listener are set only after show(). setContent reads the
        // current device's sales code each time the dialog is created.
        setContent();
        setCheckBoxListener(SetDontShowAgainListener());
    }

    @Override
    protected void getResourceID(View convert_view) {
        // The title, checkbox text, checkbox row and both buttons are fields inherited from
        // CommonDialog, bound here to this layout's views.
        mTitleTV = (TextView) convert_view.findViewById(R.id.textView_popuptitle);
        mMessageSamsungAccountTV = (TextView) convert_view.findViewById(R.id.textView_message);
        mSamsungAccountLL = (LinearLayout) convert_view.findViewById(R.id.dialogImageLayout);
        mBackgroundImageIV = (ImageView) convert_view.findViewById(R.id.imageView1);
        mCB = (CheckBox) convert_view.findViewById(R.id.show_again_CheckBox);
        mCBMessageTV = (TextView) convert_view.findViewById(R.id.tv_dnsa);
        mLayout_CB_TV = (LinearLayout) convert_view.findViewById(R.id.show_again_check_Linear);

        mCancelBtn = (TextView) convert_view.findViewById(R.id.cancel_btn);
        mOkBtn = (TextView) convert_view.findViewById(R.id.ok_btn);
    }

    /**
     * Reads SALES_CODE from the bnr_deviceinfo preferences of the current device and compares it
     * to vzw ignoring case, so VZW also matches. A null code gives false.
     */
    private boolean isVerizonModel() {
        String deviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        HostManagerInterface hmInterface = HostManagerInterface.getInstance();
        String salesCode = hmInterface.getPreferenceWithFilename(deviceId, "bnr_deviceinfo", "SALES_CODE");
        Log.d(TAG, "Sales code = " + salesCode);

        boolean isVzw = false;
        if (salesCode != null) {
            isVzw = salesCode.toLowerCase().equals("vzw");
        }

        return isVzw;
    }

    /**
     * Writes to this layout's own message view. Calls made before the views are bound are ignored.
     */
    @Override
    public void setMessage(String message) {
        if (mMessageSamsungAccountTV != null) {
            mMessageSamsungAccountTV.setText(message);
        }
    }

    private void setContent() {
        if (mContext == null) {
            return;
        }

        if (mResources == null) {
            mResources = mContext.getResources();
        }

        setTitle(mResources.getString(R.string.login_to_samsung_account));
        // Scrolling lets a long message fit inside the capped height.
        mMessageSamsungAccountTV.setMovementMethod(new ScrollingMovementMethod());
        mSamsungAccountLL.setVisibility(View.VISIBLE);

        if (isVerizonModel()) {
            setVerizonFeature();
        } else {
            setMessage(mResources.getString(R.string.login_to_samsung_account_full_desc));
        }
    }

    private void setVerizonFeature() {
        setMessage(mResources.getString(R.string.login_to_samsung_account_full_desc_for_vzw));
        mBackgroundImageIV.setBackgroundResource(R.drawable.gm_account_image);

        mMessageSamsungAccountTV.setMaxHeight(convertDipToPixels(contentMaxHeight));
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel; e.g. 240 dp at density 2.0 gives
     * 480.5, which becomes 480.
     */
    private int convertDipToPixels(float dip) {
        return (int) (dip * mResources.getDisplayMetrics().density + 0.5f);
    }

    /**
     * Flips the checkbox itself and saves the new state: a checked box becomes unchecked and saves
     * false, and the reverse saves true. Without a context or a host interface, nothing changes.
     */
    private void setCheckDontShowAgainCB() {
        if (mContext == null || mHostManagerInterface == null) {
            return;
        }

        String deviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        String cbResult = "";

        if (mCB.isChecked()) {
            Log.d(TAG, "SCS::UI::showSALogInPopup()::CheckBox is Checked");
            mCB.setChecked(false);
            cbResult = "false";

        } else {
            Log.d(TAG, "SCS::UI::showSALogInPopup()::CheckBox is unChecked");
            mCB.setChecked(true);
            cbResult = "true";
        }

        // Stored under the current device ID, so each device keeps its own choice.
        mHostManagerInterface.setPreferenceWithFilename(deviceID,
                "scs_pref_HM",
                PREF_ITEM_SA_LOGIN_DIALOG_DO_NOT_AGAIN, cbResult);
    }

    /**
     * Returns a listener that toggles and saves the checkbox; createDialog passes it to
     * setCheckBoxListener.
     */
    private View.OnClickListener SetDontShowAgainListener() {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setCheckDontShowAgainCB();
            }
        };
    }
}
