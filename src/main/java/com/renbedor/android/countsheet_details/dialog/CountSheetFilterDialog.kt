/*
 * Shows the count sheet search-and-filter dialog, which takes its starting state from the shared
 * CountSheetViewModel. Checking a radio button stores its label and index in the view model
 * straight away. The product filter text opens CountSheetProductFilterDialog, whose result only
 * changes this dialog's labels until Filter is pressed. On Filter, the callback gets the search
 * parameter and label, the view model's filters and paging are reset and data is reloaded. Screen
 * orientation is locked while the dialog is open and restored when it is dismissed.
 */
package com.renbedor.android.countsheet_details.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.renbedor.android.R
import com.renbedor.android.countsheet_details.CountSheetConstant
import com.renbedor.android.countsheet_details.CountSheetDetails
import com.renbedor.android.countsheet_details.viewmodel.CountSheetViewModel
import com.renbedor.android.databinding.PopupCountsheetSearchAndFilterBinding
import com.renbedor.android.util.OrientationUtils

class CountSheetFilterDialog(val fragment: CountSheetDetails): DialogFragment(), RadioGroup.OnCheckedChangeListener {
    private lateinit var binding: PopupCountsheetSearchAndFilterBinding
    private var listener: ((param: String, value: String?) -> Unit)? = null
    private var viewModel = ViewModelProviders.of(fragment).get(CountSheetViewModel::class.java)
    /**
     * Holds the orientation the activity had requested before the lock, so onDismiss can put it
     * back.
     */
    private var previousOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = LayoutInflater.from(requireContext())
        binding = DataBindingUtil.inflate(inflater, R.layout.popup_countsheet_search_and_filter,
            null, false)

        activity?.let {
            previousOrientation = it.requestedOrientation
            OrientationUtils.lockScreenOrientation(it)
        }
        // Attached before the loop below, so checking the saved button fires onCheckedChanged and
        // writes the same label and index back.
        binding.radioGroup.setOnCheckedChangeListener(this)

        binding.txtProductFilter.text = viewModel.productFilter
        binding.txtProductFilterParam.text = viewModel.productFilterParam

        //check selected radio search filter
        for (i in 0 until binding.radioGroup.childCount) {
            // Matches buttons by their visible text and stops at the first match; if none matches,
            // no button is checked.
            val rb = binding.radioGroup.getChildAt(i) as RadioButton
            if (rb.text == viewModel.searchFilter) {
                rb.isChecked = true
                break
            }
        }

        binding.txtProductFilter.setOnClickListener {
            val dialog = CountSheetProductFilterDialog()
            // Only the labels change here; the view model takes these values when Filter is
            // pressed.
            dialog.setCallback { productFilter, productFilterParam ->
                binding.txtProductFilter.text = productFilter
                binding.txtProductFilterParam.text = productFilterParam
            }
            dialog.show(childFragmentManager, "TAG")
        }

        // The callback runs before the view model's product filter fields are updated from the
        // labels.
        builder.setPositiveButton(R.string.filter) { dialog, _ ->
            listener?.invoke(CountSheetConstant.SEARCH_PARAM[viewModel.searchFilterIndex],
                viewModel.searchFilter)

            // Clears any typed search and returns to page 1, so loadData fetches from the start
            // with the new filters.
            viewModel.searchValue = ""
            viewModel.productFilter = binding.txtProductFilter.text.toString()
            viewModel.productFilterParam = binding.txtProductFilterParam.text.toString()

            fragment.progressLoading()
            viewModel.pageNumber = 1
            viewModel.loadData()
            dialog.dismiss()
        }

        // Cancel only closes the dialog. Radio changes are already stored in the view model and
        // are not undone.
        builder.setNegativeButton(R.string.cancel,null)
        builder.setView(binding.root)
        return builder.create()
    }

    fun setCallback(listener: ((param: String, value: String?) -> Unit)?) {
        this.listener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Restores the orientation saved in onCreateDialog.
        activity?.requestedOrientation = previousOrientation
        super.onDismiss(dialog)
    }

    override fun onCheckedChanged(group: RadioGroup, id: Int) {
        val button = group.findViewById<View>(id) as RadioButton
        viewModel.searchFilter = button.text.toString()
        // The child index selects the SEARCH_PARAM entry on confirm, so the button order must
        // match that array's order.
        viewModel.searchFilterIndex = group.indexOfChild(button)
    }
}
