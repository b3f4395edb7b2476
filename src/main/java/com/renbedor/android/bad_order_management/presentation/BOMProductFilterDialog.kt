/*
 * Shows a dialog fragment listing the filter options from BOMConstants.PRODUCT_FILTER_DIALOG and
 * reports the chosen (key, value) pair to the callback given to setCallback. "All Products"
 * reports an empty value at once. "Brand" and "Vendor" observe the view model's lists and open a
 * second list dialog whose chosen item becomes the value. The brand and vendor loads start when
 * the dialog is created, so the lists may already be ready when a choice is made.
 */
package com.renbedor.android.bad_order_management.presentation

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.renbedor.android.R
import com.renbedor.android.bad_order_management.BOMConstants
import com.renbedor.android.bad_order_management.viewmodel.BOMViewModel

class BOMProductFilterDialog: DialogFragment() {
    /**
     * Stays null until setCallback runs; it is invoked with a safe call, so without a callback
     * every choice is ignored.
     */
    private var listener: ((key:String, value:String) -> Unit)? = null
    lateinit var viewModel: BOMViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Scoped to this dialog fragment, so this is a separate instance from one scoped to
        // another fragment.
        viewModel = ViewModelProviders.of(this).get(BOMViewModel::class.java)
        viewModel.brand()
        viewModel.vendor()

        // The click handler's which indexes this same array to recover the chosen option's text.
        val adapter = ArrayAdapter(requireContext(), R.layout.list_simple_spinner, BOMConstants.PRODUCT_FILTER_DIALOG)

        val builder = AlertDialog.Builder(context)
        builder
            .setTitle("SELECT FILTER")
            .setAdapter(adapter
            ) { dialog, which ->

                when (BOMConstants.PRODUCT_FILTER_DIALOG[which]) {
                    "All Products" ->  listener?.invoke(BOMConstants.PRODUCT_FILTER_DIALOG[which], "")

                    "Brand" ->  {
                     // Observed with this fragment's lifecycle; every emission opens a fresh brand
                     // list, and a null or empty list shows "No Brand" instead.
                     viewModel.brandsFilter.observe(this) {
                         it ->
                         if (it == null || it.isEmpty()) {
                             val alertDialogBuilder = AlertDialog.Builder(requireContext())
                             alertDialogBuilder.setTitle(R.string.renbedor_message)
                             alertDialogBuilder.setMessage("No Brand")
                             alertDialogBuilder.setPositiveButton("Ok", null)
                             val alertDialog = alertDialogBuilder.create()
                             alertDialog.show()
                             // Returning here skips the brand list dialog.
                             return@observe
                         }

                        // whichh below indexes this emitted list, while which still names the
                        // Brand key.
                        val adapter = ArrayAdapter(requireContext(), R.layout.list_simple_spinner, it)
                        AlertDialog.Builder(context)
                             .setTitle("SELECT BRAND")
                             .setAdapter(adapter
                        ) { dialogg, whichh ->
                            listener?.invoke(BOMConstants.PRODUCT_FILTER_DIALOG[which], it[whichh] )
                            dialogg.dismiss()
                            // Dismisses both the brand list and the outer filter dialog.
                            dialog.dismiss()
                         }.create().show()
                       }
                    }

                    "Vendor" ->  {
                     // Works like the brand branch, using the vendor list and the "No Vendor"
                     // message.
                     viewModel.vendorFilter.observe(this) {
                             it ->
                         if (it == null || it.isEmpty()) {
                         val alertDialogBuilder = AlertDialog.Builder(requireContext())
                             alertDialogBuilder.setTitle(R.string.renbedor_message)
                             alertDialogBuilder.setMessage("No Vendor")
                             alertDialogBuilder.setPositiveButton("Ok", null)
                             val alertDialog = alertDialogBuilder.create()
                             alertDialog.show()
                             return@observe
                         }

                     val adapter = ArrayAdapter(requireContext(), R.layout.list_simple_spinner, it)
                         AlertDialog.Builder(context)
                            .setTitle("SELECT VENDOR")
                         .setAdapter(adapter
                         ) { dialogg, whichh ->
                         listener?.invoke(BOMConstants.PRODUCT_FILTER_DIALOG[which], it[whichh] )
                            dialogg.dismiss()
                            dialog.dismiss()
                        }.create().show()

                         }
                    }
                }
            }

        // The dialog is returned before any choice is made; all results go through the listener.
        return builder.create()

    }

    /**
     * Should be called before a choice is made, since each click reads the listener at that time.
     */
    fun setCallback(onItemClicked: (key:String, value:String) -> Unit) {
        listener = onItemClicked
    }
}
