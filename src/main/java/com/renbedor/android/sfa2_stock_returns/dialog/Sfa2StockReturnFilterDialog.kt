/*
 * Lets the user choose a search column and a filter mode for the stock returns host fragment, then
 * passes each choice back to that host. showView builds the dialog and stores the host;
 * onCreateDialog finds the host again, inflates the layout, fills both lists and then sets the
 * title and buttons from the host's current state. Tapping a filter row dismisses this dialog and
 * either resets the host or opens a follow-up dialog, which may open brand or product group
 * pickers whose results go straight to the host. The "Go" button only changes the search column.
 */
package com.renbedor.android.sfa2_stock_returns.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.renbedor.android.R
import com.renbedor.android.sfa2_stock_returns.Sfa2StockReturnsConstants.FILTER_BY_LIST
import com.renbedor.android.sfa2_stock_returns.Sfa2StockReturnsConstants.INFORMATION_FILTER_DIALOG
import com.renbedor.android.sfa2_stock_returns.Sfa2StockReturnsConstants.PRODUCT_FILTER_DIALOG
import com.renbedor.android.sfa2_stock_returns.Sfa2StockReturnsConstants.SEARCH_LIST
import com.renbedor.android.sfa2_stock_returns.Sfa2StockReturnsMain

class Sfa2StockReturnFilterDialog : DialogFragment() {

    /**
     * Created in onCreateDialog before initListData and initButtons run, because initButtons adds
     * the title and buttons to it.
     */
    private var mBuilder: AlertDialog.Builder? = null
    /**
     * Host that receives every result. It is set by showView and refreshed in onCreateDialog;
     * while it is null, every host call below is skipped through safe calls.
     */
    private var fragment: Sfa2StockReturnsMain? = null

    private var mView: View? = null
    private var mListSearchBy: ListView? = null
    private var mListFilterBy: ListView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // After a configuration change, point `fragment` at the recreated host when one is found.
        (parentFragment as? Sfa2StockReturnsMain
            ?: parentFragmentManager.fragments.filterIsInstance<Sfa2StockReturnsMain>().firstOrNull())
            ?.let { fragment = it }
        val inflater = requireActivity().layoutInflater
        mView = inflater.inflate(R.layout.dialog_filter_menu, null)
        mBuilder = AlertDialog.Builder(requireActivity())

        // Both helpers need mView and mBuilder from the lines above. The Go handler reads
        // mListSearchBy only when clicked, after initListData has assigned it.
        initListData()
        initButtons()

        // Keeps this fragment instance across configuration changes, so its fields such as
        // fragment are kept along with the host lookup above.
        retainInstance = true
        mBuilder?.setView(mView)
        // The default dialog is used only when mBuilder is null.
        return mBuilder?.create() ?: super.onCreateDialog(savedInstanceState)
    }

    private fun initButtons() {
        // "No Filter" stands in when there is no host. A current filter of "Brand: X" gives the
        // title "Search & Filter - Brand: X".
        val currentFilter = fragment?.getCurrentFilter() ?: "No Filter"
        val title = if (currentFilter != "No Filter") "Search & Filter - $currentFilter" else "Search & Filter"
        mBuilder?.setTitle(title)

        mBuilder?.setPositiveButton("Go") { _, _ ->
            val selectedItemIndex = mListSearchBy?.checkedItemPosition ?: 0
            val selectedValue = SEARCH_LIST[selectedItemIndex]

            // Use fragment's updateSearchFilter
            fragment?.let { frg ->
                val columnName = when (selectedValue) {
                    "Item Code" -> "code"
                    "Description" -> "description"
                    "Name" -> "name"
                    "Brand" -> "brand"
                    "Price" -> "price"
                    "Principal" -> "principal"
                    "Keyword" -> "keywords"
                    "Barcode" -> "barcode"
                    "Short Name" -> "short_name"
                    else -> selectedValue.lowercase().replace(" ", "_")
                }
                // The host receives both the column name and the label shown. Labels not listed in
                // the when are lowercased and their spaces become underscores, so "Item Group"
                // becomes "item_group".
                frg.updateSearchFilter(columnName, selectedValue)
            }
        }
        // A null listener means Cancel only closes the dialog.
        mBuilder?.setNegativeButton("Cancel", null)
    }

    private fun initListData() {
        // When detached, neither list is set up, so Go later falls back to row 0.
        val activity = activity ?: return

        val adapterSearch = ArrayAdapter(
            activity, android.R.layout.simple_list_item_single_choice, SEARCH_LIST
        )

        mListSearchBy = mView?.findViewById(R.id.search_by_listview)
        mListSearchBy?.choiceMode = ListView.CHOICE_MODE_SINGLE
        mListSearchBy?.adapter = adapterSearch
        mListSearchBy?.dividerHeight = 0
        // Checks the row for the host's current column, so reopening the dialog shows the earlier
        // choice.
        mListSearchBy?.setItemChecked(searchIndex(), true)
        // Does nothing itself; the checked row is tracked by the single choice mode and read when
        // Go is pressed.
        mListSearchBy?.setOnItemClickListener { _, _, _, _ -> }

        val adapterFilter = initAdapterFilter()

        mListFilterBy = mView?.findViewById(R.id.filter_by_listview)
        mListFilterBy?.choiceMode = ListView.CHOICE_MODE_SINGLE
        mListFilterBy?.adapter = adapterFilter
        mListFilterBy?.dividerHeight = 0
        mListFilterBy?.setItemChecked(filterIndex(), true)

        // position indexes FILTER_BY_LIST, the same list the adapter shows. Labels not named below
        // do nothing.
        mListFilterBy?.setOnItemClickListener { _, _, position, _ ->
            when (val selectedItem = FILTER_BY_LIST[position]) {
                "No Filter" -> {
                    // Dismiss current dialog and reset filters
                    dismiss()
                    fragment?.reset()
                    fragment?.resetFragmentAdapter()
                    fragment?.clearFilters()
                }
                "Product Filter" -> {
                    // Dismiss current dialog first, then show product filter dialog
                    dismiss()
                    // Show product filter dialog
                    showProductFilterDialog()
                }
                "Information Filter" -> {
                    // Dismiss current dialog first, then show information filter dialog
                    dismiss()
                    // Show information filter dialog
                    showInformationFilterDialog()
                }
            }
        }
    }

    /**
     * Maps the host's current column label to a row of SEARCH_LIST. "Product Code" and any
     * unlisted label pick "Item Code", and "Product Name" picks "Name". With no host, "Item Code"
     * is used.
     */
    private fun searchIndex(): Int {
        val frg = fragment
        if (frg != null) {
            return when (frg.getCurrentColumnName()) {
                "Description" -> SEARCH_LIST.indexOf("Description")
                "Brand" -> SEARCH_LIST.indexOf("Brand")
                "Price" -> SEARCH_LIST.indexOf("Price")
                "Principal" -> SEARCH_LIST.indexOf("Principal")
                "Keyword" -> SEARCH_LIST.indexOf("Keyword")
                "Barcode" -> SEARCH_LIST.indexOf("Barcode")
                "Short Name" -> SEARCH_LIST.indexOf("Short Name")
                "Product Code" -> SEARCH_LIST.indexOf("Item Code")
                "Product Name" -> SEARCH_LIST.indexOf("Name")
                else -> SEARCH_LIST.indexOf("Item Code")
            }
        } else {
            return SEARCH_LIST.indexOf("Item Code")
        }
    }

    /**
     * Maps the host's current filter text to a row. "Brand: ..." or "Product Group: ..." gives the
     * Product Filter row, "Inventory > 0" or "Inventory = 0" gives the Information Filter row, and
     * anything else is matched against FILTER_BY_LIST ignoring case, so "no filter" finds "No
     * Filter". A text with no match, or no host, gives row 0.
     */
    private fun filterIndex(): Int {
        val frg = fragment
        if (frg != null) {
            val currentFilter = frg.getCurrentFilter()
            return when {
                currentFilter.startsWith("Brand:") || currentFilter.startsWith("Product Group:") -> {
                    FILTER_BY_LIST.indexOf("Product Filter")
                }
                currentFilter == "Inventory > 0" || currentFilter == "Inventory = 0" -> {
                    FILTER_BY_LIST.indexOf("Information Filter")
                }
                else -> {
                    // Find index in the LIST directly
                    var idx = 0
                    for (i in FILTER_BY_LIST.indices) {
                        if (FILTER_BY_LIST[i].equals(currentFilter, ignoreCase = true)) {
                            idx = i
                            break
                        }
                    }
                    idx
                }
            }
        }
        return 0
    }

    /**
     * Tries activity first and then context; requireContext is reached only when both are null,
     * and it throws in that case.
     */
    private fun initAdapterFilter(): ArrayAdapter<String> {
        return this.activity?.let {
            ArrayAdapter(it, android.R.layout.simple_list_item_single_choice, FILTER_BY_LIST)
        } ?: this.context?.let {
            ArrayAdapter(it, android.R.layout.simple_list_item_single_choice, FILTER_BY_LIST)
        } ?: ArrayAdapter(
            this.requireContext(), android.R.layout.simple_list_item_single_choice, FILTER_BY_LIST
        )
    }

    /**
     * Opens after this dialog has been dismissed; it returns without showing anything when no
     * context is left.
     */
    private fun showProductFilterDialog() {
        val context = context ?: return
        val productFilterOptions = PRODUCT_FILTER_DIALOG

        AlertDialog.Builder(context)
            .setTitle("Product Filter")
            .setItems(productFilterOptions) { _, which ->
                when (val selectedOption = productFilterOptions[which]) {
                    "All Product" -> {
                        // "All Product" is applied at once, without the reset calls that the
                        // information filter makes.
                        fragment?.applyProductFilter(selectedOption)
                    }
                    "Brand" -> {
                        // Dismiss current dialog first, then show brand selection
                        dismiss()
                        // The brand picker reports straight to the host through its listener.
                        showBrandSelectionDialog()
                    }
                    "Product Group" -> {
                        // Dismiss current dialog first, then show product group selection
                        dismiss()
                        showProductGroupSelectionDialog()
                    }
                }
            }
            .show()
    }

    /**
     * Every option resets the host and its adapter before the chosen information filter is
     * applied.
     */
    private fun showInformationFilterDialog() {
        val context = context ?: return
        val infoOptions = INFORMATION_FILTER_DIALOG

        AlertDialog.Builder(context)
            .setTitle("Information Filter")
            .setItems(infoOptions) { _, which ->
                val selectedOption = infoOptions[which]
                // Close current dialog before applying filter
                dismiss()
                fragment?.reset()
                fragment?.resetFragmentAdapter()
                fragment?.applyInformationFilter(selectedOption)
            }
            .show()
    }

    private fun showBrandSelectionDialog() {
        // Takes the context from the host, not from this dismissed dialog. Nothing opens if there
        // is no host or the host has no context.
        val context = fragment?.context ?: return

        val brandDialog = Sfa2StockReturnBrandDialog(context)
        brandDialog.setOnBrandSelectedListener { selectedBrand ->
            fragment?.applyBrandFilter(selectedBrand)
        }
        brandDialog.show()
    }

    private fun showProductGroupSelectionDialog() {
        // Same host-context rule as the brand picker; the chosen group is passed whole to
        // applyProductGroupFilter.
        val context = fragment?.context ?: return

        val productGroupDialog = Sfa2StockReturnProductGroupDialog(context)
        productGroupDialog.setOnProductGroupSelectedListener { selectedProductGroup ->
            fragment?.applyProductGroupFilter(selectedProductGroup)
        }
        productGroupDialog.show()
    }

    companion object {

        /**
         * Only builds the dialog and stores the host; the caller still has to show it.
         */
        fun showView(fragment: Sfa2StockReturnsMain): Sfa2StockReturnFilterDialog {
            val frag = Sfa2StockReturnFilterDialog()
            frag.fragment = fragment
            return frag
        }
    }
}
