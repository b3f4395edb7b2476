/*
 * Asks the user for a whole-number multiplier in a dialog and reports it through a callback.
 * makeInstance builds a new fragment and stores the callback on that new object, not on the
 * receiver, so the returned instance is the one to show. Text that does not parse, including empty
 * input, is reported as 0. Closing the dialog without pressing OK calls nothing.
 */
package com.renbedor.android.deals_mixed

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.renbedor.android.R

class DealsMixedMultiplierDialog: DialogFragment() {

    private var mCallback: DealsMixedMultiplierDialogCallback? = null

    interface DealsMixedMultiplierDialogCallback {
        fun onMultiplierSelected( value: Int )
    }

    fun makeInstance(callback: DealsMixedMultiplierDialogCallback): DealsMixedMultiplierDialog {
        val dialog = DealsMixedMultiplierDialog()
        dialog.mCallback = callback
        return dialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder( context!! )
        val inflater = LayoutInflater.from( context )
        @SuppressLint("InflateParams") val view: View = inflater.inflate( R.layout.dialog_deals_filter_multiplier, null)
        val txtMultiplier = view.findViewById<EditText>(R.id.txt_multiplier)
        builder.setView(view)
            .setPositiveButton(R.string.dialog_ok) { _, _ ->
                var multiplier: Int
                try {
                    multiplier = Integer.parseInt( txtMultiplier.text.toString() )
                } catch( e: NumberFormatException ) {
                    multiplier = 0
                }
                mCallback?.onMultiplierSelected( multiplier )
            }
        // The callback lives only in a field and is not in the arguments, so keeping the instance
        // across configuration changes is what keeps it set.
        retainInstance = true
        return builder.create()
    }
}
