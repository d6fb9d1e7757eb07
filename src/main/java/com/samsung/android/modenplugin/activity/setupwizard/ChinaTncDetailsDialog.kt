/*
 * Shows a modal detail dialog for one of five personal-information notices, chosen by the integer
 * type given at construction. showDialog maps that type to a title and a message string. It then
 * inflates a layout whose text view shows the message with clickable links, and adds an OK button
 * that only dismisses the dialog. Each call builds and shows a new dialog, so the caller decides
 * how often it appears.
 */
package com.samsung.android.modenplugin.activity.setupwizard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.samsung.android.modenplugin.R

/**
 * activity supplies both the strings and the dialog context, so it must still be alive when
 * showDialog runs; mType is expected to be one of the constants below.
 */
class ChinaTncDetailsDialog constructor(val activity: Activity, private val mType: Int) {
    companion object {
        /**
         * Only showDialog reads these values, and they share two titles: collection for 100, 102
         * and 103, and cross-border transfer for 101 and 104.
         */
        const val BASIC_COLLECTION_PERSONAL_INFORMATION = 100
        const val BASIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION = 101
        const val BNR_COLLECTION_PERSONAL_INFORMATION = 102
        const val DIAGNOSTIC_COLLECTION_PERSONAL_INFORMATION = 103
        const val DIAGNOSTIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION = 104
    }

    @SuppressLint("InflateParams")
    fun showDialog() {
        val dialog = AlertDialog.Builder(activity, R.style.myDialogTheme)
        var title = ""
        var message = ""
        // An mType outside 100..104 matches no branch, so title and message keep their initial
        // values and the dialog still opens.
        when (mType) {
            BASIC_COLLECTION_PERSONAL_INFORMATION -> {
                title = activity.getString(R.string.oobe_china_tnc_collection_personal_information)
                // Basic collection is the only type whose message joins two strings, with a blank
                // line between them.
                message = activity.getString(R.string.oobe_china_tnc_basic_collection_details1) + "\n\n" +
                        activity.getString(R.string.oobe_china_tnc_basic_collection_details2)
            }
            BASIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION -> {
                title = activity.getString(R.string.oobe_china_tnc_cross_border_transfer)
                message = activity.getString(R.string.oobe_china_tnc_basic_cross_border_details)
            }
            BNR_COLLECTION_PERSONAL_INFORMATION -> {
                title = activity.getString(R.string.oobe_china_tnc_collection_personal_information)
                message = activity.getString(R.string.oobe_china_tnc_bnr_collection_details)
            }
            DIAGNOSTIC_COLLECTION_PERSONAL_INFORMATION -> {
                title = activity.getString(R.string.oobe_china_tnc_collection_personal_information)
                message = activity.getString(R.string.oobe_china_tnc_diagnostic_collection_details)
            }
            DIAGNOSTIC_CROSS_BORDER_TRANSFER_PERSONAL_INFORMATION -> {
                title = activity.getString(R.string.oobe_china_tnc_cross_border_transfer)
                message = activity.getString(R.string.oobe_china_tnc_diagnostic_cross_border_details)
            }
        }
        dialog.setTitle(title)

        // If the service lookup or inflation yields null, no custom view is set and the dialog
        // shows only its title and OK button, without the message.
        val inflater: LayoutInflater? = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        inflater?.inflate(R.layout.setupwizard_detail_dialog_layout, null)?.let {
            it.findViewById<TextView>(R.id.message_text)?.let { message_text ->
                message_text.text = message
                // LinkMovementMethod makes link spans in the message respond to taps; plain text
                // without spans is unaffected.
                message_text.movementMethod = LinkMovementMethod.getInstance()
            }
            dialog.setView(it)
        }

        dialog.setPositiveButton(activity.getString(R.string.ok)) { dialog, _ -> dialog?.dismiss() }

        dialog.create().show()
    }
}
