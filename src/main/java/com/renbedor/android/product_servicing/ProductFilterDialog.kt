/*
 * Shows a titled list of search choices, passes the picked entry to a callback set by the caller
 * as a parameter and its label, then closes.
 */
package com.renbedor.android.product_servicing

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter

import androidx.fragment.app.DialogFragment

class ProductFilterDialog : DialogFragment() {

    var listener: ((param: String, value: String) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_list_item_1, ProductServicingConstant.SEARCH_DIALOG
        )
        val builder = AlertDialog.Builder(context)
        // The tapped index i picks the same position from SEARCH_PARAM and SEARCH_DIALOG, so both
        // arrays must keep matching order and SEARCH_PARAM must be at least as long as the shown
        // list.
        builder.setTitle("SEARCH BY")
            .setAdapter(
            adapter
        ) { dialogInterface: DialogInterface, i: Int ->
            listener?.invoke(ProductServicingConstant.SEARCH_PARAM[i], ProductServicingConstant.SEARCH_DIALOG[i])
            dialogInterface.dismiss()
        }

        return builder.create()
    }

    fun setCallback(callBackListener: (param: String, value: String) -> Unit) {
        this.listener = callBackListener
    }
}
