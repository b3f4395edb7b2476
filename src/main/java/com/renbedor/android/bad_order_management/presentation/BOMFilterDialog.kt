/*
 * Edits the search filter and product filter for the bad-order product list, using state shared
 * through the fragment's BOMViewModel. It opens with the view model's current values. The radio
 * choice is written to the view model as soon as it changes, while the product filter picked in a
 * nested dialog is only kept when Filter is pressed. Filter then reloads products from page 1.
 * Screen orientation is locked while the dialog exists and restored in onDestroy.
 */
package com.renbedor.android.bad_order_management.presentation

import android.app.Dialog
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
import com.renbedor.android.bad_order_management.BOMConstants
import com.renbedor.android.bad_order_management.viewmodel.BOMViewModel
import com.renbedor.android.databinding.PopupBomSearchAndFilterBinding
import com.renbedor.android.util.OrientationUtils

class BOMFilterDialog(val fragment: BadOrderManagementMain): DialogFragment(), RadioGroup.OnCheckedChangeListener {

    private lateinit var binding: PopupBomSearchAndFilterBinding
    private var listener: ((searchFilter: String, searchFilterIndex: String) -> Unit)? = null
    /**
     * Holds the orientation requested before locking, and is null when none was saved.
     */
    private var previousOrientation: Int? = null

    private var viewModel : BOMViewModel = ViewModelProviders.of(fragment)
        .get(BOMViewModel::class.java)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        val inflater = LayoutInflater.from(requireContext())
        binding = DataBindingUtil.inflate(inflater, R.layout.popup_bom_search_and_filter, null, false)
        activity?.also {
            // Saved before locking so onDestroy can put it back.
            previousOrientation = it.requestedOrientation
            OrientationUtils.lockScreenOrientation((it))
        }

        // The listener is attached before the pre-selection below, so checking a button there also
        // passes through onCheckedChanged and refreshes searchFilterIndex.
        binding.radioGroup.setOnCheckedChangeListener(this)
        binding.txtProductFilter.setText(viewModel.productFilter)
        binding.txtProductFilterParam.setText(viewModel.productFilterParam)

        // The button is matched by label text, and the first match wins; if no label matches, no
        // button is checked.
        for (i in 0 until binding.radioGroup.childCount) {
            val rButton: RadioButton = binding.radioGroup.getChildAt(i) as RadioButton
            if(rButton.text == viewModel.searchFilter) {
                rButton.isChecked = true
                break
            }
        }

        binding.txtProductFilter.setOnClickListener {
            val dialog = BOMProductFilterDialog()
            // The nested dialog's result only fills the text fields; the view model keeps the old
            // product filter until Filter is pressed.
            dialog.setCallback { f, v ->
                binding.txtProductFilter.setText(f); binding.txtProductFilterParam.setText(v)
            }
            dialog.show(childFragmentManager, "TAG")
        }

        builder.setPositiveButton(R.string.filter){ d, _ ->
            listener?.invoke(BOMConstants.SEARCH_PARAM[viewModel.searchFilterIndex], viewModel.searchFilter)
            viewModel.productFilter = binding.txtProductFilter.text.toString()
            viewModel.productFilterParam = binding.txtProductFilterParam.text.toString()
            fragment.binding.progressBar.visibility = View.VISIBLE
            // The reload restarts at the first page under the new filters.
            viewModel.pageNumber = 1
            viewModel.loadProducts()
            viewModel.searchValue = ""
            d.dismiss()
        }
        // Cancel drops edits to the product filter, but a radio change already made stays in the
        // view model.
        builder.setNegativeButton(R.string.cancel, null)
        builder.setView(binding.root)
        return builder.create()
    }

    fun setCallback(listener: ((searchFilter: String, searchFilterIndex: String) -> Unit)?){
        this.listener = listener
    }

    override fun onDestroy() {
        // Restores the orientation saved in onCreateDialog, if any.
        previousOrientation?.let { activity?.requestedOrientation = it }
        previousOrientation = null
        super.onDestroy()
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val radio = group.findViewById(checkedId) as RadioButton
        viewModel.searchFilter = radio.text.toString()
        // The index is the button's position among the group's children, so the third button gives
        // 2.
        viewModel.searchFilterIndex = group.indexOfChild(radio)
    }
}
