/*
 * Shows a titled list of filter labels; tapping one passes that index's parameter and label to the
 * callback, then closes the dialog.
 */
package com.renbedor.android.sales_opportunity

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment

class BranchFilterDialog : DialogFragment() {
    var listener: ((String, String) -> Unit)? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached.
        val context = context!!
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, SalesOpportunityConstant.SEARCH_DIALOG)
        val builder = AlertDialog.Builder(getContext()).apply {
            setTitle("SELECT FILTER")
            setAdapter(adapter) { dialog, which ->
                listener?.invoke(SalesOpportunityConstant.SEARCH_PARAM[which], SalesOpportunityConstant.SEARCH_DIALOG[which])
                dialog.dismiss()
            }
        }
        return builder.create()
    }

    fun setCallback(_listener: ((String, String) -> Unit)?) {
        listener = _listener
    }
}
