/*
 * Shows the SEARCH_DIALOG labels as a tappable list. A tap sends the column name and label at that
 * index to listener, then dismisses the dialog. setCallback has to be called before the tap, or
 * the choice is dropped.
 */
package com.renbedor.android.merchandising_display_unit

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment

class MduFilterDialog : DialogFragment() {

    var listener : ((columnName : String, value : String) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val menuAdapter = ArrayAdapter<String>(
            requireContext(),
            android.R.layout.simple_list_item_1,
            MduConstant.SEARCH_DIALOG
        )

        return AlertDialog.Builder(context).apply {
            setTitle("SELECT FILTER")
            // The same position i indexes both arrays, so the two arrays must stay the same length
            // and order.
            setAdapter(menuAdapter){di, i ->
                listener?.invoke(MduConstant.SEARCH_PARAM[i], MduConstant.SEARCH_DIALOG[i])
                di.dismiss()
            }
        }.create()
    }

    fun setCallback(ls : (columnName : String, value : String) -> Unit){
        listener = ls
    }
}
