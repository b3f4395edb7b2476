/*
 * Shows a single-choice list of the SuggestedOrderConstant.SEARCH_DIALOG labels. On a tap it
 * passes the matching SEARCH_PARAM entry and that label to the listener, then closes.
 */
package com.renbedor.android.suggested_order.presentation

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import com.renbedor.android.R
import com.renbedor.android.suggested_order.SuggestedOrderConstant

class SuggestedOrderFilterDialog: DialogFragment() {

    /**
     * The listener is called with (param, label). When it is null, a tap only dismisses the
     * dialog.
     */
    var listener: ((String, String) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arrayAdapter = ArrayAdapter(
            requireContext(),
            R.layout.element_simple_list_item_single_choice,
            SuggestedOrderConstant.SEARCH_DIALOG
        )

        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setTitle("SELECT FILTER")

        // The same index i reads both arrays, so SEARCH_PARAM must have at least as many entries
        // as SEARCH_DIALOG or a tap throws.
        alertDialogBuilder.setAdapter(arrayAdapter) { dialogInterface, i ->
            listener?.invoke(
                SuggestedOrderConstant.SEARCH_PARAM[i],
                SuggestedOrderConstant.SEARCH_DIALOG[i]
            )
            dialogInterface.dismiss()
        }

        return alertDialogBuilder.create()
    }

    /**
     * This has the same effect as assigning listener directly. It is a plain field, not kept in
     * arguments or saved state.
     */
    fun setCallback(_listener: ((String, String) -> Unit)?){
        listener = _listener
    }

}
