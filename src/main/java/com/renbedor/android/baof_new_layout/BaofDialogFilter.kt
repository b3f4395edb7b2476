/*
 * Builds a dialog where the user picks a search field, a product filter and an information filter,
 * then pushes the choices to a FilterParams callback. The caller must call setupFilterCallback and
 * setupFilter before the dialog is shown, because onCreateDialog reads those fields to draw its
 * views. The tappable labels open BaofDialogProductFilter and BaofDialogInformationFilter as child
 * dialogs, and their results overwrite this fragment's fields. Pressing "Filter" then reports the
 * fields through the callback in a fixed order: search key, then filter values, then reload.
 */
package com.renbedor.android.baof_new_layout

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.renbedor.android.databinding.PopupBaofSearchAndFilterBinding
import com.renbedor.android.deals.Deal
import com.renbedor.android.main.Visit

class BaofDialogFilter : DialogFragment() {
    private lateinit var binding: PopupBaofSearchAndFilterBinding
    /**
     * If this is still null, pressing "Filter" reports nothing and the dialog simply closes.
     */
    private var mFilterParam: FilterParams? = null
    private var currentSearchBy = ""
    private var currentProductFilter = ""
    private var currentSecondaryProductFilterString = ""
    /**
     * Stays -1 unless setupFilter or the product filter dialog supplies an id.
     */
    private var currentSecondaryProductFilterId = -1
    private var currentInformationFilter = ""
    private var visit : Visit? = null
    private var currentDeal : Deal? = null
    private var isBso = false

    fun setupFilterCallback(filterParams: FilterParams) {
        mFilterParam = filterParams
    }


    /**
     * The values passed here are the starting state the views show. isBsoFunction is passed on to
     * both nested filter dialogs, and the information dialog uses it to choose its BSO list.
     */
    fun setupFilter(
        _visit : Visit?,
        _currentSearchBy: String,
        _currentProductFilter: String,
        _currentSecondaryString : String,
        _currentSecondaryId : Int,
        _currentInformation: String,
        deal: Deal?,
        isBsoFunction : Boolean = false
    ) {
        visit = _visit
        currentSearchBy = _currentSearchBy
        currentProductFilter = _currentProductFilter
        currentSecondaryProductFilterString = _currentSecondaryString
        currentSecondaryProductFilterId = _currentSecondaryId
        currentInformationFilter = _currentInformation
        currentDeal = deal
        isBso = isBsoFunction
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is created only here, so changeFilter or any setup method called before
        // onCreateDialog would hit an uninitialized lateinit property.
        binding = PopupBaofSearchAndFilterBinding.inflate(LayoutInflater.from(activity))
        setupProductFilter()
        setupInformationFilter()
        setupSearchBy()
        val builder = AlertDialog.Builder(requireContext())
        builder.setView(binding.root)
        // The callback order is fixed: the search key is set first, then all filter values, and
        // reloadProducts runs last so it sees both.
        builder.setPositiveButton("Filter") { dialogInterface, i ->
            if (mFilterParam!=null) {
                mFilterParam!!.onFilterSelected(currentSearchBy)
                mFilterParam!!.changeFilter(currentProductFilter, currentSecondaryProductFilterString, currentSecondaryProductFilterId,currentInformationFilter, currentDeal)
                mFilterParam!!.reloadProducts()
            }

        }
        builder.setNegativeButton("Cancel",null)

        val dialog = builder.create()
        return  dialog
    }


    private fun setupProductFilter() {
        // Draws the state passed to setupFilter before any child dialog has been opened.
        changeFilter(currentProductFilter, currentSecondaryProductFilterString)
        binding.txtProductFilter.setOnClickListener {
            val filterDialog = BaofDialogProductFilter()
            // The child dialog does not close itself, so this callback dismisses it. The callback
            // then stores all four values and redraws the labels; the deal is replaced even when
            // the new one is null.
            filterDialog.setupFilterDialog(visit, isBso) { dialog, productFilter, productFilterParam, secondaryFilter, deal ->
                dialog.dismiss()
                currentProductFilter = productFilter
                currentSecondaryProductFilterString = productFilterParam
                currentSecondaryProductFilterId = secondaryFilter
                currentDeal = deal
                changeFilter(currentProductFilter, currentSecondaryProductFilterString)
            }
            filterDialog.show(childFragmentManager, "")
        }
    }

    /**
     * filterText controls whether the secondary label is shown: it is visible only when non-empty.
     * For _filter, null or any casing of "All Products" shows the canonical "All Products", and
     * any other value is shown unchanged. Example: ("all products", "") hides the parameter text
     * and shows "All Products".
     */
    fun changeFilter(_filter: String?, filterText : String?) {
        if (filterText!=null && filterText.length > 0) {
            binding.txtProductFilterParam.visibility = View.VISIBLE
            binding.txtProductFilterParam.text = filterText
        } else {
            binding.txtProductFilterParam.visibility = View.GONE
            binding.txtProductFilterParam.text = ""
        }
        var filterString = _filter
        if (_filter==null || _filter.equals(BaofConstants.ALL_PRODUCTS,true)) {
            filterString = BaofConstants.ALL_PRODUCTS
        }

        binding.txtProductFilter.text = filterString
    }



    private fun setupInformationFilter() {
        binding.txtInformationFilter.setOnClickListener {
            val dialog = BaofDialogInformationFilter()
            dialog.setupFilterDialog(visit,isBso) { dialog, informationFilter ->
                dialog.dismiss()
                currentInformationFilter = informationFilter
                binding.txtInformationFilter.text = currentInformationFilter
            }
            dialog.show(childFragmentManager, "BaofDialogInformationFilter")
        }
        // Shows the incoming information filter, which is blank if an empty string was passed.
        binding.txtInformationFilter.text = currentInformationFilter
    }

    private fun setupSearchBy() {
        // Converts the checked button's label into a search key. For example, "Indication" becomes
        // "symptoms" and "Code" becomes "item_code".
        binding.rgSearchBy.setOnCheckedChangeListener { group, i ->
            val radioButton = group.findViewById(i) as RadioButton
            val id = when(radioButton.text.toString()) {
                BaofConstants.FILTER_SHORT_NAME -> "short_name"
                BaofConstants.FILTER_DESCRIPTION -> "description"
                BaofConstants.FILTER_ITEM_CODE -> "item_code"
                BaofConstants.FILTER_BRAND-> "brand"
                BaofConstants.FILTER_CATEGORY -> "category"
                BaofConstants.FILTER_PRINCIPAL -> "principal"
                BaofConstants.FILTER_KEYWORD -> "keywords"
                BaofConstants.FILTER_BARCODE -> "barcode"
                BaofConstants.FILTER_INDICATION -> "symptoms"
                else -> { "name"}
            }
            currentSearchBy = id

        }

        // Restores the checked button from currentSearchBy by replacing underscores with spaces
        // and comparing the result to each label, ignoring case. For example, "short_name" becomes
        // "short name", which matches "Short name". Only the first match is checked.
        for (i in 0 until binding.rgSearchBy.childCount) {
            val radioButton = binding.rgSearchBy.getChildAt(i)
            if (radioButton!=null) {
                // "item_code" becomes "item code", which matches no label, so such keys fall
                // through to the positional checks below. Those index values assume the radio
                // group's child order in the layout.
                val s = currentSearchBy.replace("_", " ")
                val rb = radioButton as RadioButton
                if (s.equals(rb.text.toString(),true)) {
                    rb.isChecked = true
                    break
                } else {
                    // Keys whose label differs from the key are matched by button position
                    if (currentSearchBy.equals("item_code") && i == 2) {
                        rb.isChecked = true
                        break
                    }  else if (currentSearchBy.equals("keywords") && i == 6) {
                        rb.isChecked = true
                        break
                    } else if (currentSearchBy.equals("symptoms") && i == 8) {
                        rb.isChecked = true
                        break
                    }
                }
            }

        }
    }

    /**
     * The host implements this interface to receive the chosen search key and filters, and to
     * reload its product list after both have been applied.
     */
    interface FilterParams {
        fun onFilterSelected(searchBy: String)
        fun changeFilter(productFilter: String, secondaryProductFilterString : String,secondaryProductFilterId : Int, informationFilter: String, deal: Deal?)
        fun reloadProducts()
    }

}
