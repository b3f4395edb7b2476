/*
 * Shows the filter labels as a list and passes the chosen entry's parameter and label to a
 * callback that the caller sets before showing the dialog.
 */
package com.renbedor.android.bad_order_management.presentation

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import com.renbedor.android.bad_order_management.BOMConstants

class BOMSummaryFilterDialog : DialogFragment() {
    /**
     * When no listener is set, tapping an entry only dismisses the dialog.
     */
    var listener: ((String, String) -> Unit)? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val filter = BOMConstants.SUMMARY_FILTER_DIALOG
        val param = BOMConstants.SUMMARY_FILTER_PARAM
        // The filter and param arrays are matched by index, so tapping the third row passes
        // param[2] and filter[2].
        val items = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, filter)

        val builder = AlertDialog.Builder(context)
        builder.setTitle("Select by")
        builder.setAdapter(items, DialogInterface.OnClickListener { dialog, which ->
            listener?.invoke(param[which], filter[which])
            dialog.dismiss()
        })
        // Create the AlertDialog object and return it
        return builder.create()
    }

    /**
     * The listener is read at click time, so it only has to be set before the user taps an entry.
     */
    fun setCallback(listener: ((String, String) -> Unit)?) {
        this.listener = listener
    }
}
