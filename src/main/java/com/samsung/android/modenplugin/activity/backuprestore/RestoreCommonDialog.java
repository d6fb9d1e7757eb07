/*
 * Shows a restore progress dialog and lets callers drive its progress bar and percentage text.
 * createDialog inflates the restore layout, hands the view to the inherited getResourceID and
 * makeDialogForm, builds and shows an AlertDialog around it, and then sets the title and message.
 * The progress methods act on the inherited mProgressBar and mProgressBarPercentTV fields, so they
 * are meant to be called after createDialog.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.Log;

import java.text.NumberFormat;

public class RestoreCommonDialog extends CommonDialog {

    private static final String TAG = RestoreCommonDialog.class.getSimpleName();
    private Context mContext;

    public RestoreCommonDialog(Context context) {
        super(context, 1, 5, 0);
        mContext = context;
    }

    @Override
    public void createDialog() {
        Log.i(TAG, "createDialog()");

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.common_dialog_restoretemplate, null);
        getResourceID(dialogView);
        makeDialogForm();

        mDialog = new AlertDialog.Builder(mContext)
                .setView(dialogView)
                .create();
        mDialog.setCancelable(true);
        // Although the dialog is cancelable, touches outside it are ignored and the key listener
        // below swallows every key, including Back, so it closes only when code dismisses it.
        mDialog.setCanceledOnTouchOutside(false);
        // consume all key events so the dialog cannot be dismissed while restoring
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        mDialog.setOnDismissListener(mOnDismissListener);

        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        // Keeps the display on while the dialog is showing, so the screen does not turn off during
        // a long restore.
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mDialog.show();

        setTitle(mContext.getString(R.string.button_restore));
        setMessage(mContext.getString(R.string.setting_restoring));
    }

    public void updateProgressOnProgressBar(int iCount) {
        mProgressBar.setProgress(iCount);
    }

    public void updateProgressOnTextView(int iCount) {
        String progress;
        // Formats with the configured locale so the digits follow the user's language; for example
        // 42 in an English locale becomes "42%".
        NumberFormat nf = NumberFormat.getNumberInstance(mContext.getResources().getConfiguration().locale);
        progress = nf.format(iCount)+"%";
        mProgressBarPercentTV.setText(progress);
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }

    public void setIndeterminate(boolean state) {
        mProgressBar.setIndeterminate(state);
    }
}
