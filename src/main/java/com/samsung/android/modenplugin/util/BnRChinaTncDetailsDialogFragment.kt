/*
 * Builds an AlertDialog with a title and a description chosen by the ChinaSecondaryFunctionType it
 * holds, plus an OK button that closes it. The type is saved to the instance state as its id and
 * read back in onCreateDialog. This way a fragment the system recreates without constructor
 * arguments still shows the same text.
 */
package com.samsung.android.modenplugin.util

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.samsung.android.modenplugin.R

class BnRChinaTncDetailsDialogFragment(var mType: ChinaSecondaryFunctionType = ChinaSecondaryFunctionType.NONE) : DialogFragment() {
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("type", mType.id)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A saved id that enumFromId does not recognize becomes NONE, which leaves both title and
        // description empty.
        savedInstanceState?.let { mType = ChinaSecondaryFunctionType.enumFromId(it.getInt("type")) }
        val builder : AlertDialog.Builder = AlertDialog.Builder(activity!!, R.style.myDialogTheme)
        var title : String = ""
        var description : String = ""

        when (mType) {
            ChinaSecondaryFunctionType.BNR_COLLECTION_PERSONAL_INFORMATION -> {
                title = getString(R.string.bnr_china_tnc_collection_personal_information)
                description = getString(R.string.bnr_china_tnc_bnr_collection_details)
            }
            else -> {}
        }

        builder.setTitle(title)

        var viewInflated: View? = null
        // If no inflater is available, the dialog is built without the custom view, so the
        // description is not shown.
        val inflater: LayoutInflater? = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater

        inflater?.let {
            viewInflated = inflater.inflate(R.layout.bnr_tnc_detail_dialog_layout, null)
        }

        viewInflated?.let { view ->
            val message : TextView? = view.findViewById(R.id.message_text)

            message?.let { text ->
                text.text = description
                // Lets links inside the description text respond to taps.
                text.movementMethod = LinkMovementMethod.getInstance()
            }

            builder.setView(view)
        }

        builder.setPositiveButton(
            getString(R.string.ok),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog?.dismiss()
            }
        )

        // Create the AlertDialog object and return it
        return builder.create()
    }
}
