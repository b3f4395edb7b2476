/*
 * Lets the user edit the suggested-order settings held in BaofViewModel: the sales basis, unit of
 * measure, visit type and number of days. initDialog copies the current view-model values into the
 * views. The radio-group listeners write the basis and unit back as soon as they change. The
 * Compute button writes the visit type and days and then calls the callback with true. setCallback
 * has to be called before Compute is pressed, because without a callback nothing beyond the radio
 * choices is saved.
 */
package com.renbedor.android.baof_new_layout

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.RadioButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.renbedor.android.R
import com.renbedor.android.baof_new_layout.view_model.BaofViewModel
import com.renbedor.android.databinding.PopupNewBaofSuggestedOrderBinding

class BaofSuggestedOrderDialog(private var viewModel: BaofViewModel) : DialogFragment() {


    private lateinit var binding: PopupNewBaofSuggestedOrderBinding

    private var listener: ((Boolean) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the Builder class for convenient dialog construction
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.popup_new_baof_suggested_order,
            null,
            false
        )
        val builder = AlertDialog.Builder(context)
        // initDialog runs before the radio listeners are attached, so checking the saved options
        // here does not fire those listeners.
        initDialog()
        binding.basedGroup.setOnCheckedChangeListener { group, checkedId ->
            val radio: RadioButton = group.findViewById(checkedId)
            viewModel.selectedBased = radio.text.toString()

            // The visit-type spinner only matters for these two bases, so it is shown for them and
            // hidden for any other basis.
            if (viewModel.selectedBased == "Based on Invoiced Sales" || viewModel.selectedBased == "Based on Sales Order")
                binding.visitTypeSpinner.visibility = View.VISIBLE
            else
                binding.visitTypeSpinner.visibility = View.GONE
        }
        binding.uomGroup.setOnCheckedChangeListener { group, checkedId ->
            val radio: RadioButton = group.findViewById(checkedId)
            viewModel.selectedUom = radio.text.toString()
        }
        builder.setPositiveButton(
            R.string.compute
        ) { dialog, _ ->
            listener?.let {
                viewModel.selectedVisitType = binding.visitTypeSpinner.selectedItem.toString()
                viewModel.numberOfDays =
                    if (binding.numberOfDays.text.toString().isEmpty()) {
                        // An empty field counts as 0 days. Any other text goes through toInt,
                        // which throws if the text is not a whole number.
                        0
                    } else {
                        binding.numberOfDays.text.toString().toInt()
                    }
                it(true)
            }
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(binding.root)
        return builder.create()
    }

    fun initDialog() {
        binding.numberOfDays.setText(viewModel.numberOfDays.toString())
        val spinnerArrayAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            requireContext().resources.getStringArray(R.array.based_on_sales_array)
        )
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.visitTypeSpinner.adapter = spinnerArrayAdapter
        // Index 0 is chosen only for the exact "All Visits for past 3 months" label. Any other
        // stored value, including an empty one, selects index 1.
        binding.visitTypeSpinner.setSelection(if (viewModel.selectedVisitType == "All Visits for past 3 months") 0 else 1)
        if (viewModel.selectedBased == "Based on Invoiced Sales" || viewModel.selectedBased == "Based on Sales Order")
            binding.visitTypeSpinner.visibility = View.VISIBLE
        else
            binding.visitTypeSpinner.visibility = View.GONE
        // This checks the first button whose label equals the stored basis. If no label matches,
        // the group is left as it was inflated.
        for (i in 0 until binding.basedGroup.childCount) {
            val radio = binding.basedGroup.getChildAt(i) as RadioButton
            if (radio.text == viewModel.selectedBased) {
                radio.isChecked = true
                break
            }
        }
        for (i in 0 until binding.uomGroup.childCount) {
            val radio = binding.uomGroup.getChildAt(i) as RadioButton
            if (radio.text == viewModel.selectedUom) {
                radio.isChecked = true
                break
            }
        }
    }

    fun setCallback(listener: ((Boolean) -> Unit)?) {
        this.listener = listener
    }

}
