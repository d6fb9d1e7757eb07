/*
 * Shows a bottom-anchored consent dialog with two required items: collection and use of personal
 * information, and cross-border transfer. Each item has its own checkbox and a link to a detail
 * screen, and an "all" checkbox sits alongside them. createDialog inflates the layout, styles the
 * window and wires the views in prepareContents before registering the back-key and button
 * handlers, so prepareContents must run before the button listeners are set. The three checkbox
 * listeners keep the all box and the agree button in step with the two item boxes, and agree is
 * enabled only while both are checked. Agree reports onAgreement to IBackPressedListener, disagree
 * and back both report onDialogBackPressed, and each then dismisses the dialog.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.Navigator;
import com.samsung.android.modenplugin.util.Log;

/**
 * Report diagnostic dialog in Chinese related dual agreement
 */

public class ReportDiagnosticCHNDialog {
    private static final String TAG = ReportDiagnosticCHNDialog.class.getSimpleName();
    /**
     * Cleared by dismiss together with mDialog and the listener, so one instance serves a single
     * showing; a new instance is needed to show the dialog again.
     */
    private Context mContext;
    private View mView;
    private AlertDialog mDialog;
    private IBackPressedListener backPressedListener;
    private TextView dialogTitle;
    private TextView firstDiscription;
    private TextView itemPersonalInfoCollect;
    private TextView personalInfoCollectDetails;
    private TextView itemCrossBorderTransfer;
    private TextView crossBorderTransferDetails;
    private CheckBox personalInfoCollectChk;
    private CheckBox crossBorderTransferChk;
    private CheckBox allChk;
    private TextView agreeButton;
    private TextView disagreeButton;

    public ReportDiagnosticCHNDialog(Context context, IBackPressedListener backListener) {
        mContext = context;
        backPressedListener = backListener;
    }

    public void createDialog() {
        Log.i(TAG, "createDialog");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.report_diagnostic_chn_layout, null);
        // Built without showing it, so the window styling and view wiring below take effect before
        // it appears.
        mDialog = new AlertDialog.Builder(mContext).setView(mView).create();
        mDialog.setCancelable(true);
        setDialogWindowForm();
        prepareContents();

        // This fires for every key event that reaches the dialog. Only back is handled and
        // consumed, reported as onDialogBackPressed; other keys pass through.
        mDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if(backPressedListener != null){
                backPressedListener.onDialogBackPressed();
            }
            dismiss();
            return true;
        });

        // The agree button starts disabled in prepareContents and is enabled only once both item
        // checkboxes are checked, so this handler fires only after both consents are given.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(backPressedListener != null){
                    backPressedListener.onAgreement();
                }
                dismiss();
            }
        });

        // Disagreeing is reported through the same callback as pressing back, so the listener
        // cannot tell the two apart.
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(backPressedListener != null){
                    backPressedListener.onDialogBackPressed();
                }
                dismiss();
            }
        });

        // Showing on a finishing activity is skipped; a BadTokenException, raised when the window
        // token is no longer valid, is caught and logged instead of propagating.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            Log.i(TAG, "current activity is finishing, can't show the dialog");
            return;
        }
        try {
            mDialog.show();
        } catch (WindowManager.BadTokenException exception) {
            Log.i(TAG, "createDialog: error: " + exception);
        }
    }

    /**
     * False when the dialog was never created or has already been dismissed, since dismiss nulls
     * mDialog.
     */
    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    /**
     * Does nothing once mDialog is null, so calls from both the key listener and a button do no
     * harm. The context is cast to Activity here, so it must be one. The finally block drops the
     * dialog, context and listener even when dismiss throws IllegalArgumentException.
     */
    public void dismiss() {
        if (mDialog != null) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Log.i(TAG, "createDialog: error: " + e);
                e.printStackTrace();
            } finally {
                mDialog = null;
                mContext = null;
                backPressedListener = null;
            }
        }
    }

    private void setDialogWindowForm() {
        // Anchors the dialog to the bottom of the screen and replaces the window background with
        // the inset drawable.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_drawable_inset);
    }

    private void prepareContents() {
        dialogTitle = mView.findViewById(R.id.dialog_title);

        firstDiscription = mView.findViewById(R.id.first_discription);

        itemPersonalInfoCollect = mView.findViewById(R.id.item_personal_info_collect);
        personalInfoCollectDetails = mView.findViewById(R.id.detail_personal_info_collect);

        itemCrossBorderTransfer = mView.findViewById(R.id.item_cross_border_transfer);
        crossBorderTransferDetails = mView.findViewById(R.id.detail_cross_border_transfer);

        agreeButton = mView.findViewById(R.id.agree_btn);
        disagreeButton = mView.findViewById(R.id.disagree_btn);

        // Each item label is its title substituted into the required-text template, with the
        // bracketed part recoloured.
        String contents = mContext.getResources().getString(R.string.collection_and_use_of_personal_information_chn);
        String required = mContext.getResources().getString(R.string.ps_required_text);
        SpannableStringBuilder span = processDiagnosticDataDetailsText(contents, required);
        itemPersonalInfoCollect.setText(span);

        // Tapping the underlined detail text opens that item's full text in a separate screen
        // without dismissing this dialog.
        personalInfoCollectDetails.setOnClickListener(clickListener -> {
            openReportDiagnosticDetailsContent(ReportDiagnosticItemDetailsFragment.ContentType.REPORT_DIAGNOSTIC_PERSONAL_INFO_COLLECT_CHN);
        });
        personalInfoCollectDetails.setPaintFlags(personalInfoCollectDetails.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);

        contents = mContext.getResources().getString(R.string.cross_border_transfer_of_personal_information);
        required = mContext.getResources().getString(R.string.ps_required_text);
        span = processDiagnosticDataDetailsText(contents, required);
        itemCrossBorderTransfer.setText(span);

        crossBorderTransferDetails.setOnClickListener(clickListener -> {
            openReportDiagnosticDetailsContent(ReportDiagnosticItemDetailsFragment.ContentType.REPORT_DIAGNOSTIC_CROSS_BORDER_TRANSFER_CHN);
        });
        crossBorderTransferDetails.setPaintFlags(crossBorderTransferDetails.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);

        // The agree button is already bound here, so it starts disabled before any checkbox is
        // looked up.
        enableAgreeBtn(false);

        personalInfoCollectChk = mView.findViewById(R.id.checkbox_personal_info_collect);
        // Checking one item sets all and enables agree only when the other item is already
        // checked; unchecking either clears all and disables agree. allChk is assigned further
        // down, but these listeners only fire on later clicks, after it is set.
        personalInfoCollectChk.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (crossBorderTransferChk.isChecked()) {
                    allChk.setChecked(true);
                    enableAgreeBtn(true);
                }
            } else {
                allChk.setChecked(false);
                enableAgreeBtn(false);
            }
        });

        crossBorderTransferChk = mView.findViewById(R.id.checkbox_cross_border_transfer);
        crossBorderTransferChk.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (personalInfoCollectChk.isChecked()) {
                    allChk.setChecked(true);
                    enableAgreeBtn(true);
                }
            } else {
                allChk.setChecked(false);
                enableAgreeBtn(false);
            }
        });

        allChk = mView.findViewById(R.id.checkbox_all);
        // Checking all ticks any unchecked item, and each item listener then runs; the second to
        // be ticked finds both checked. Unchecking all clears both items only when both were still
        // checked. Example: both are checked and the user unchecks cross-border; its listener
        // unchecks all, this branch sees cross-border already off, so personal info keeps its tick
        // and agree is disabled.
        allChk.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (!personalInfoCollectChk.isChecked()) {
                    personalInfoCollectChk.setChecked(true);
                }

                if (!crossBorderTransferChk.isChecked()) {
                    crossBorderTransferChk.setChecked(true);
                }

                enableAgreeBtn(true);
            } else {
                if (personalInfoCollectChk.isChecked() && crossBorderTransferChk.isChecked()) {
                    personalInfoCollectChk.setChecked(false);
                    crossBorderTransferChk.setChecked(false);
                }

                enableAgreeBtn(false);
            }
        });
    }

    /**
     * Formats the template with contents and colours from the first "(" through the first ")"
     * inclusive. For a result "A (B)", indexOf("(") is 2 and indexOf(")") is 4, so the span covers
     * 2 to 5. The text must contain both brackets, otherwise a -1 index makes setSpan throw.
     */
    private SpannableStringBuilder processDiagnosticDataDetailsText(String contents, String required){
        String text = String.format(required, contents);
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        int color = mContext.getResources().getColor(R.color.about_device_info_label);
        span.setSpan(new ForegroundColorSpan(color), text.indexOf("("), text.indexOf(")")+1, 0);
        return span;
    }

    private void openReportDiagnosticDetailsContent(int type) {
        Log.d(TAG, "openReportDiagnosticDetailsContent: " + String.valueOf(type));
        // The type goes in under the key "ContentType", the simple name of the details fragment's
        // ContentType interface, which is the key that fragment reads back.
        Navigator.startSecondLvlFragment(mContext,
                ReportDiagnosticItemDetailsFragment.class,
                intent -> intent.putExtra(ReportDiagnosticItemDetailsFragment.ContentType.class.getSimpleName(), type)
        );
    }

    /**
     * The disabled state is also shown by half opacity; enabling restores full opacity.
     */
    private void enableAgreeBtn(boolean enable) {
        if (enable) {
            agreeButton.setEnabled(true);
            agreeButton.setAlpha(1);
        } else {
            agreeButton.setEnabled(false);
            agreeButton.setAlpha(0.5f);
        }
    }

    /**
     * Callbacks to the host: onAgreement for the agree button, onDialogBackPressed for both
     * disagree and the back key.
     */
    public interface IBackPressedListener {
        void onDialogBackPressed();
        void onAgreement();
    }
}
