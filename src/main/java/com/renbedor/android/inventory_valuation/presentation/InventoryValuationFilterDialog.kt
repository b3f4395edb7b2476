/*
 * Shows a titled list of search choices and passes the tapped choice to a callback set by the
 * caller.
 */
package com.renbedor.android.inventory_valuation.presentation

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter

import androidx.fragment.app.DialogFragment

import com.renbedor.android.R
import com.renbedor.android.inventory_valuation.InventoryValuationConstant

class InventoryValuationFilterDialog: DialogFragment() {

    /**
     * Can be set directly or through setCallback; when it is null, a tap only closes the dialog.
     */
    var listener: ((searchParam: String, searchType: String) -> Unit)? = null
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, InventoryValuationConstant.SEARCH_DIALOG)
        // The tapped position i indexes both SEARCH_PARAM and SEARCH_DIALOG, so the two must list
        // matching choices in the same order, and SEARCH_PARAM must be at least as long. For
        // example, tapping the second label passes the second param together with that label.
        val builder = AlertDialog.Builder(context)
                .setTitle(R.string.search_by)
                .setAdapter(adapter) { di: DialogInterface, i: Int ->
                    listener?.invoke(InventoryValuationConstant.SEARCH_PARAM[i], InventoryValuationConstant.SEARCH_DIALOG[i])
                    di.dismiss()
                }
        return builder.create()
    }

    fun setCallback(ls: ((searchParam: String, searchType: String) -> Unit)?) {
        listener = ls
    }

}
