package com.renbedor.android.vaof

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.renbedor.android.R

/**
 * Single-choice picker for payment mode. The chosen label string is passed to the listener.
 */
class ModeOfPaymentDialog : DialogFragment() {

    interface OnPaymentSelectedListener {
        fun onPaymentSelected(paymentMode: String)
    }

    /**
     * Held only on this instance and not in arguments.
     */
    private var listener: OnPaymentSelectedListener? = null

    /**
     * Labels double as values. The pre-selected value is matched against them by exact string, and
     * the tapped label is what the listener receives.
     */
    val paymentOptions = arrayOf("Cash", "Dated Check", "E-wallet", "Credit", "Post-Dated Check")

    fun setListener(l: OnPaymentSelectedListener) {
        listener = l
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Read the pre-selected value from arguments
        val preSelectedValue = arguments?.getString("selectedValue", null)

        // Find the initial checked item index, or -1 if nothing is selected
        val checkedItem = paymentOptions.indexOf(preSelectedValue) // -1 if not found

        return AlertDialog.Builder(requireContext())
            .setTitle("Select Mode of Payment")
            .setSingleChoiceItems(paymentOptions, checkedItem) { _, which ->
                // This listener runs when an item is clicked
                listener?.onPaymentSelected(paymentOptions[which])
                // A tap both selects and closes, with no confirm step.
                dismiss() // Close the dialog after selection
            }
            .setNegativeButton(getString(R.string.dialog_close)) { _, _ -> dismiss() }
            .create()
    }

    companion object {
        @JvmStatic
        fun makeInstance(selectedValue: String? = null): ModeOfPaymentDialog {
            val dialog = ModeOfPaymentDialog()
            val args = Bundle()
            args.putString("selectedValue", selectedValue)
            dialog.arguments = args
            return dialog
        }
    }
}
