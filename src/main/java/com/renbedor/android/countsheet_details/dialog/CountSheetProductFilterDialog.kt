/*
 * Shows a filter picker listing CountSheetConstant.PRODUCT_FILTER_DIALOG and reports the choice
 * through the callback given to setCallback as a pair of filter name and detail value. Picking
 * "All Products" reports an empty detail at once. Picking "Document Sequence" observes the view
 * model's documentSequenceFilter: a null or empty list shows a message, otherwise a second picker
 * opens and the chosen entry becomes the detail. Both dialogs close after a sequence is picked.
 */
package com.renbedor.android.countsheet_details.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.countsheet_details.CountSheetConstant
import com.renbedor.android.countsheet_details.viewmodel.CountSheetViewModel

class CountSheetProductFilterDialog : DialogFragment(){
    lateinit var viewModel: CountSheetViewModel
    /**
     * Receives the filter name and its detail value; while it is null, selections are ignored.
     */
    private var listener : ((String, String) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        viewModel = ViewModelProviders.of(this).get(CountSheetViewModel::class.java)
        viewModel.documentSequence()
        val list = ArrayAdapter<String>(requireContext(), R.layout.list_simple_spinner,
            CountSheetConstant.PRODUCT_FILTER_DIALOG
        )
        var builder = AlertDialog.Builder(context)
        builder.setTitle("SELECT FILTER")
        // Entries of PRODUCT_FILTER_DIALOG that match neither branch report nothing.
        builder.setAdapter(list) { filterDialog, filterPosition ->
            if (CountSheetConstant.PRODUCT_FILTER_DIALOG[filterPosition] == "All Products") {
                listener?.invoke(CountSheetConstant.PRODUCT_FILTER_DIALOG[filterPosition], "")
            } else if (CountSheetConstant.PRODUCT_FILTER_DIALOG[filterPosition] == "Document Sequence") {
                viewModel.documentSequenceFilter.observe(this, Observer { it ->
                    if (it == null || it.isEmpty()) {
                        builder = AlertDialog.Builder(requireContext())
                        builder.setTitle(R.string.renbedor_message)
                        builder.setMessage("No Document Sequence")
                        builder.setPositiveButton("Ok", null)
                        builder.create().show()
                        return@Observer
                    }
                    val list = ArrayAdapter<String>(requireContext(), R.layout.list_simple_spinner, it)
                    builder = AlertDialog.Builder(context)
                    builder.setTitle("SELECT DOCUMENT SEQUENCE")
                    // The callback gets the outer filter name, for example "Document Sequence",
                    // together with the tapped sequence string.
                    builder.setAdapter(list) { sequenceDialog, sequencePosition ->
                        listener?.invoke(CountSheetConstant.PRODUCT_FILTER_DIALOG[filterPosition], it[sequencePosition])
                        sequenceDialog.dismiss()
                        filterDialog.dismiss()
                    }
                    builder.create().show()
                })
            }
        }
        // Only this first builder becomes the returned dialog; the click handler reassigns builder
        // later for the dialogs it shows itself.
        return builder.create()
    }

    fun setCallback(listener: ((String, String) -> Unit)?){
        this.listener = listener
    }
}
