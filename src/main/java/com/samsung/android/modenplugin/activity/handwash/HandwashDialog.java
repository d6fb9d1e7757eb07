/*
 * Wraps an AppCompat AlertDialog built from a custom layout that holds a title, a RadioGroup, and
 * OK and Cancel text buttons, placed at the bottom of the window. createDialog must run first. It
 * inflates the view, looks up the child views, builds the dialog and shows it. Every later setter
 * works on those looked-up views or on the dialog, so content such as the title and radio buttons
 * is added after the dialog is already on screen. dismiss drops the dialog and the context, so an
 * instance serves only one showing.
 */
package com.samsung.android.modenplugin.activity.handwash;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.LargeSizeTextView;
import com.samsung.android.modenplugin.util.Log;

public class HandwashDialog {
    private static final String TAG = HandwashDialog.class.getSimpleName();

    private Context mContext;
    private View mView;
    /**
     * Null before createDialog and again after dismiss; isShowing and setCancelable check for
     * this.
     */
    private AlertDialog mDialog;
    private LargeSizeTextView titleTV;
    private RadioGroup radioGroup;
    private LargeSizeTextView okBtn;
    private LargeSizeTextView cancelBtn;

    public HandwashDialog(Context context) {
        mContext = context;
    }

    public void createDialog() {
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.handwash_dialog, null);
        // Must follow the inflate, because the lookups search mView. The title, radio and button
        // setters all rely on the fields it fills.
        getResourceID();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setView(mView);
        mDialog = builder.create();
        mDialog.setCancelable(true);

        setDialogWindowForm();
        // For a finishing activity the method returns without showing, but the dialog and views
        // are already built, so later setters still work.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                Log.i(TAG, "current activity is finishing, can't show the dialog");
                return;
            }
        }
        // show can throw BadTokenException when the window token is no longer valid. The exception
        // is logged and the dialog stays unshown.
        try {
            mDialog.show();
        } catch (WindowManager.BadTokenException e) {
            Log.i(TAG,"createDialog: error: "+e);
        }
    }

    public void setTitle(String text) {
        titleTV.setText(text);
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }

    /**
     * Buttons are appended in call order; the RadioGroup keeps at most one of them checked.
     */
    public void addRadioBtn(View radioButton) {
        radioGroup.addView(radioButton);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        mDialog.setOnKeyListener(onKeyListener);
    }

    public void setOkBtnListener(View.OnClickListener onClickListener) {
        okBtn.setOnClickListener(onClickListener);
    }

    public void setCancelBtnListener(View.OnClickListener onClickListener) {
        cancelBtn.setOnClickListener(onClickListener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mDialog.setOnDismissListener(onDismissListener);
    }

    public void setCancelable(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        } else {
            Log.i(TAG, "mDialog is null. please create dialog first.");
        }
    }

    /**
     * Returns false both before createDialog and after dismiss, because mDialog is null in both
     * cases.
     */
    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    /**
     * Both references are dropped after dismissing, so an instance is single-use and later calls
     * do nothing. While the activity is finishing, only a showing dialog is dismissed. mContext
     * must be an Activity.
     */
    public void dismiss() {
        if (null != mDialog && (!((Activity) mContext).isFinishing() || mDialog.isShowing())) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Log.i(TAG, "createDialog: error: " + e);
                e.printStackTrace();
            } finally {
                mDialog = null;
                mContext = null;
            }
        }
    }

    private void getResourceID() {
        titleTV = mView.findViewById(R.id.titleView);
        radioGroup = mView.findViewById(R.id.radioGrp);
        okBtn = mView.findViewById(R.id.ok_btn);
        cancelBtn = mView.findViewById(R.id.cancel_btn);
    }

    /**
     * Called after create, so getWindow returns the dialog's window. Bottom gravity pins the
     * dialog to the lower edge of the screen.
     */
    private void setDialogWindowForm() {
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_drawable_inset);
    }
}
