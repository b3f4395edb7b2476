/*
 * Collects the options for computing a suggested order and keeps them in a shared VaofViewModel.
 * onCreateDialog inflates the popup, and initDialog copies the view model's stored basis, unit of
 * measure, visit type and day count into the widgets. Only after that are the radio group
 * listeners attached, so each later tap writes its button text straight back to the view model.
 * Pressing compute copies the spinner and day count over and calls the callback with true; cancel
 * just closes, though radio choices already made stay in the view model.
 */
package com.renbedor.android.vaof_new_layout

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
import com.renbedor.android.databinding.PopupNewBaofSuggestedOrderBinding
import com.renbedor.android.vaof_new_layout.view_model.VaofViewModel

class VaofSuggestedOrderDialog() : DialogFragment() {

    private lateinit var viewModel: VaofViewModel

    /**
     * The view model arrives only through this constructor; the no-argument constructor leaves it
     * unset, the case onCreate handles.
     */
    constructor(viewModel: VaofViewModel) : this() {
        this.viewModel = viewModel
    }

    private lateinit var binding: PopupNewBaofSuggestedOrderBinding
    private var listener: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system (rotation, a restored process), the dialog has no view model
        // and no callback: it closes, and the user opens the suggested order again.
        if (!::viewModel.isInitialized) {
            showsDialog = false
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val layoutInflater = LayoutInflater.from(requireContext())
        binding = DataBindingUtil.inflate(
            layoutInflater, R.layout.popup_new_baof_suggested_order, null, false
        )
        val builder = AlertDialog.Builder(context)

        // initDialog runs before the listeners below are set, so checking the saved radio buttons
        // does not fire them and rewrite the view model.
        initDialog()
        binding.basedGroup.setOnCheckedChangeListener { group, checkedId ->
            val radio: RadioButton = group.findViewById(checkedId)
            viewModel.selectedBased = radio.text.toString()
            // The visit type spinner is shown only for the two sales-based options, and any other
            // basis hides it; initDialog applies the same rule to the stored value.
            if (viewModel.selectedBased == "Based on Invoiced Sales" ||
                viewModel.selectedBased == "Based on Sales Order"){
                binding.visitTypeSpinner.visibility = View.VISIBLE
            }else{
                binding.visitTypeSpinner.visibility = View.GONE
            }


        }

        binding.uomGroup.setOnCheckedChangeListener { group, checkedId ->
            val radio: RadioButton = group.findViewById(checkedId)
            viewModel.selectedUom = radio.text.toString()
        }

        builder.setPositiveButton(R.string.compute){ dialog, _ ->
            listener?.let {
                viewModel.selectedVisitType = binding.visitTypeSpinner.selectedItem.toString()
                // An empty field counts as 0 days: clearing "7" and pressing compute stores 0.
                viewModel.numberOfDays = if(binding.numberOfDays.text.isNullOrEmpty()){
                     0
                } else{
                     binding.numberOfDays.text.toString().toInt()
                }
                it.invoke(true)
            }
            dialog.dismiss()
        }

        builder.setNegativeButton(R.string.cancel, null)

        builder.setView(binding.root)
        return builder.create()
    }

    fun initDialog(){
        binding.numberOfDays.setText(viewModel.numberOfDays.toString())
        val spinnerAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_dropdown_item,
            requireContext().resources.getStringArray(R.array.based_on_sales_array)
        )
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.visitTypeSpinner.adapter = spinnerAdapter
        // Position 0 is chosen only when the stored visit type is exactly "All Visits for past 3
        // months"; any other value, including one never set, selects position 1.
        binding.visitTypeSpinner.setSelection(if (viewModel.selectedVisitType == "All Visits for past 3 months") 0 else 1)

        if (viewModel.selectedBased == "Based on Invoiced Sales" ||
            viewModel.selectedBased == "Based on Sales Order"){
            binding.visitTypeSpinner.visibility = View.VISIBLE
        }else{
            binding.visitTypeSpinner.visibility = View.GONE
        }



        // Checks the first button whose label equals the stored basis; with no match, the group
        // keeps whatever its layout checks.
        for (index in 0 until binding.basedGroup.childCount) {
            val childAt: RadioButton = binding.basedGroup.getChildAt(index) as RadioButton
            if (childAt.text == viewModel.selectedBased) {
                childAt.isChecked = true
                break
            }
        }

        for (index in 0 until binding.uomGroup.childCount) {
            val childAt: RadioButton = binding.uomGroup.getChildAt(index) as RadioButton
            if (childAt.text == viewModel.selectedUom) {
                childAt.isChecked = true
                break
            }
        }
    }

    /**
     * Must be set before the user presses compute, and the callback is only ever invoked with
     * true.
     */
    fun setCallback(ls: ((Boolean) -> Unit)?){
        listener = ls
    }
}
