/*
 * Shows a full-width dialog anchored to the bottom that asks the user to accept one optional
 * personal-information item, and reports the result through CallBack. The item checkbox and the
 * all-items checkbox are kept in step through checkBoxCheckCount. The agree button is enabled only
 * when that count equals BNR_AGREEMENT_ITEM_MAX_COUNT. Every dismissal reports disagreement
 * through the dismiss listener, except after agree, which removes that listener before it
 * dismisses. Tapping the details text in the item calls CallBack.doAction.
 */
package com.samsung.android.modenplugin.util

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.ScrollView
import android.widget.TextView

import com.samsung.android.modenplugin.R

class BNRAgreementDialog (mContext: Context, private val callBack: CallBack) : Dialog(mContext) {
    private var bnrAgreementDetailsItem1: TextView? = null
    private var itemCheckBox1: CheckBox? = null
    private var allItemCheckBox: CheckBox? = null
    private var agreeButton: TextView? = null
    /**
     * Counts the item checkboxes that are checked. It is compared with
     * BNR_AGREEMENT_ITEM_MAX_COUNT to decide whether every item is checked.
     */
    private var checkBoxCheckCount = 0
    private val BNR_AGREEMENT_ITEM_MAX_COUNT = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.bnr_agreement_dialog)
        val window = window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val window1 = window
        if (window1 != null) {
            window1.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val window2 = window
        if (window2 != null) {
            window2.setGravity(Gravity.BOTTOM)
        }
        // Touches outside do not close the dialog, but it stays cancelable, so Back still
        // dismisses it, and the listener below treats that as disagreement.
        setCanceledOnTouchOutside(false)
        // This is set before any button is wired, so the disagree button, Back and any other
        // dismissal all report disagreement unless the agree handler clears it first.
        setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                callBack.disAgreeButtonClicked()
            }
        })
        (findViewById<View>(R.id.bnr_legal_pop_description_for_china) as ScrollView).visibility = View.VISIBLE

        setDialogForChina()
        findViewById<TextView>(R.id.bnr_agreement_dialog_disagree_button)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        val description = context.getResources().getString(R.string.bnr_china_tnc_collection_personal_information)
        (findViewById<View>(R.id.bnr_agreement_text1) as TextView).setText(description)

        agreeButton = findViewById<TextView>(R.id.bnr_agreement_dialog_agree_button)
        // Starts disabled and dimmed because no item is checked when the dialog is created.
        enableAgreeButton(false)
        itemCheckBox1 = findViewById<CheckBox>(R.id.bnr_agreement_item_checkbox1)
        allItemCheckBox = findViewById<CheckBox>(R.id.bnr_agreement_all_item_checkbox)

        agreeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Clearing the listener first stops dismiss() from also firing
                // disAgreeButtonClicked after the user has agreed.
                setOnDismissListener(null)
                callBack.agreeButtonClicked()
                dismiss()
            }
        })

        // Checking the single item moves the count from 0 to 1, which equals the maximum, so the
        // all-items box is ticked and agree is enabled; unchecking brings it back to 0 and
        // reverses both.
        itemCheckBox1?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                itemCheckBox1?.let { checkBox ->
                    if (checkBox.isChecked) {
                        checkBoxCheckCount++
                    } else {
                        checkBoxCheckCount--
                    }
                    if (isAllItemChecked()) {
                        allItemCheckBox?.isChecked = true
                        enableAgreeButton(true)
                    } else {
                        allItemCheckBox?.isChecked = false
                        enableAgreeButton(false)
                    }
                }
            }
        })

        // Sets the count directly instead of stepping it, so it matches the boxes whatever its
        // previous value was.
        allItemCheckBox?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                allItemCheckBox?.let { checkBox ->
                    if (checkBox.isChecked) {
                        setItemCheckBox(true)
                        enableAgreeButton(true)
                        checkBoxCheckCount = BNR_AGREEMENT_ITEM_MAX_COUNT
                    } else {
                        setItemCheckBox(false)
                        enableAgreeButton(false)
                        checkBoxCheckCount = 0
                    }
                }
            }
        })
    }

    private fun enableAgreeButton(enable: Boolean) {
        agreeButton?.isEnabled = enable
        // The disabled button is drawn at 0.28 alpha so it looks faded next to the enabled value
        // of 0.85.
        val alphaValue = if (enable) 0.85f else 0.28f
        agreeButton?.alpha = alphaValue
    }

    fun setItemCheckBox(isChecked: Boolean) {
        // Only changes the checkbox; keeping checkBoxCheckCount in step is the caller's job, as
        // the all-items handler does.
        itemCheckBox1?.isChecked = isChecked
    }

    /**
     * This method is used to get whether all the items in the dialog are checked.
     *
     * @return Returns true if all the items in the dialog are checked. False otherwise.
     */
    fun isAllItemChecked(): Boolean {
        return checkBoxCheckCount == BNR_AGREEMENT_ITEM_MAX_COUNT
    }

    interface CallBack {
        fun agreeButtonClicked()
        fun disAgreeButtonClicked()
        fun doAction()
    }

    /**
     * Makes the whole details string one clickable span that calls CallBack.doAction.
     * LinkMovementMethod is needed for the TextView to pass taps to the span. Highlight, text and
     * link colors all come from one resource, so the link and the surrounding text share a color.
     */
    @SuppressLint("CutPasteId")
    private fun setDialogForChina() {
        val details1_string = context.resources.getString(R.string.bnr_tnc_optional_details)

        val spannableItem1 = SpannableString(details1_string)
        spannableItem1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                callBack.doAction()
            }
        }, 0, spannableItem1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        bnrAgreementDetailsItem1 = findViewById<TextView>(R.id.bnr_agreement_details_item1)
        bnrAgreementDetailsItem1?.let {
            it.text = spannableItem1
        }

        bnrAgreementDetailsItem1?.let {
            it.movementMethod = LinkMovementMethod.getInstance()
        }

        bnrAgreementDetailsItem1?.let {
            it.setHighlightColor(context.resources.getColor(R.color.bnr_agreement_item_text_color))
        }

        bnrAgreementDetailsItem1?.let {
            it.setTextColor(context.resources.getColor(R.color.bnr_agreement_item_text_color))
        }

        bnrAgreementDetailsItem1?.let {
            it.setLinkTextColor(context.resources.getColor(R.color.bnr_agreement_item_text_color))
        }
    }
}
