/*
 * Shows a searchable, paged two-column table of mixed deals and passes a chosen deal on to an
 * order-form function. onCreateView sets up the table, the LiveData observer and the search
 * handlers before it asks the view model to load. The first posted list therefore finds the
 * observer already in place. The search button, autocomplete picks and arrow clicks all change the
 * view model's page or search value and then call loadData. Each non-empty list that comes back
 * refills the table and re-syncs the arrows. Clicking a name cell opens a details dialog, and its
 * jump callbacks put the deal into this fragment's arguments and request the next function.
 */
package com.renbedor.android.deals_mixed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentDealsMixedMainBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.RenbedorFunctionType
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.widgets.RenbedorDropdownEditText

class DealsMixedMain : RenbedorFunction(), CustomTable.CustomTablePaginationListener, DealsMixedDetailsDialog.JumpButtonListener, RenbedorDropdownEditText.AutoCompleteUpdateListener,
    View.OnClickListener{
    lateinit var binding: FragmentDealsMixedMainBinding
    private var table: CustomTable? = null
    lateinit var viewModel: DealsMixedViewModel
    /**
     * Zero-based index of the shown page, copied from the view model after each load; it is used
     * only to decide which arrows show.
     */
    private var mCurrentPage: Int = 0
    private var mTotalPages: Int = 0
    /**
     * Bundle key under which the selected deal is handed on to the order form.
     */
    val EXTRA_DEAL_MIXED = "deal_mixed_info"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_deals_mixed_main, container, false)
        viewModel = ViewModelProviders.of(this).get(DealsMixedViewModel::class.java)
        // The view model filters both the count and the rows by this visit; it is null when the
        // arguments carry no visit.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        initTable()
        initObservers()
        initSearch()
        // The first load uses the view model's defaults: page 1 and an empty search value.
        viewModel.loadData()
        binding.searchToolbar.filterByButton.visibility = View.GONE
        binding.setLifecycleOwner(this)
        return binding.root
    }

    private fun initTable(){
        table = CustomTable(context)
        table?.setupHeadersSingleRow(arrayOf("NAME"), arrayOf("DESCRIPTION"))
        table?.setPaginationListener(this)
        binding.tableContainer.addView(table)
    }

    private fun initObservers() {
        viewModel.dealsMixedList.observe(viewLifecycleOwner){
            // An empty result only opens the notice, so the table, the page counters and the
            // arrows keep showing the previous page.
            if (it.isEmpty()) noFoundDialog()
            else {
                // The view model counts pages from 1; the arrows count them from 0.
                mTotalPages = viewModel.totalPage
                mCurrentPage = viewModel.pageNumber - 1
                // Example: totalPage 3 and pageNumber 3 give index 2, the last page, so only the
                // left arrow shows.
                syncPaginationArrows()
                table?.clearTableBody()
                loadTable(it)
            }
        }
    }

    private fun initSearch(){
        binding.searchToolbar.searchButton.setOnClickListener {
            // A new search goes back to page 1 so the offset cannot point past the end of a
            // smaller result.
            viewModel.pageNumber = 1
            viewModel.searchValue = binding.searchToolbar.searchAutoCompleteTextView.text.toString()
            viewModel.loadData()
            // The field is cleared only after its text was copied into searchValue.
            binding.searchToolbar.searchAutoCompleteTextView.setText("")
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(binding.root.windowToken, 0)
        }
        binding.searchToolbar.searchAutoCompleteTextView.setAutoCompleteUpdateListener(this)
    }

    private fun loadTable(mixedList: List<DealsMixed>){
        for (mixed in mixedList){
            val row = ArrayList<TableCell<*>>()
            val cell1 = DataCell(context, 2, 3).apply {
                // The deal is stored as the cell's tag so that onClick can get it back from the
                // clicked view.
                tag = mixed
                setText(mixed.name)
                setOnClickListener(this@DealsMixedMain)
            }
            val cell2 = DataCell(context, 0).apply {
                setText(mixed.description)
            }
            row.add(cell1)
            row.add(cell2)
            table?.addRow( row, mixed)
        }
    }

    /**
     * Example with 3 pages: index 0 shows only the right arrow, index 2 only the left, and index 1
     * both; with 1 page or none, both are hidden.
     */
    private fun syncPaginationArrows() {
        if ( mTotalPages > 1 ) {
            if ( mCurrentPage == 0 ) table?.showPaginationArrows(false, true )
            else if ( mCurrentPage == mTotalPages - 1 ) table?.showPaginationArrows( true, false )
            else table?.showPaginationArrows( true, true )
        } else table?.showPaginationArrows( false, false )
    }

    /**
     * Called by the dropdown field with the typed text; requireNoNulls throws if the model returns
     * any null entry.
     */
    override fun onRequestAutoCompleteData(queryParam: String?): MutableList<String> {
        val dealsMixedModel = DealsMixedModel(context!!)
        return dealsMixedModel.getSearchQuery(queryParam).requireNoNulls().toMutableList()
    }

    /**
     * Picking a suggestion runs the same steps as the search button, using the suggestion as the
     * search value.
     */
    override fun onItemClicked(data: String) {
        viewModel.pageNumber = 1
        viewModel.searchValue = data
        viewModel.loadData()
        binding.searchToolbar.searchAutoCompleteTextView.setText("")
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    /**
     * Each arrow moves the view model's one-based page by one and reloads; syncPaginationArrows
     * hides any arrow that would leave 1..totalPage.
     */
    override fun onLeftArrowClicked() {
        viewModel.onPageClicked(-1)
    }

    override fun onRightArrowClicked() {
        viewModel.onPageClicked(1)
    }

    private fun noFoundDialog(){
        val dialog = DialogOfNotification()
        dialog.setMessage("No data found.")
        dialog.setPositiveButton("Continue", null)
        dialog.show(fragmentManager!!, "dialog")
    }

    override fun onClick(v: View?) {
        // Only name cells register this listener, and each one carries a DealsMixed tag.
        val mixed = v!!.tag as DealsMixed
        val dialog = DealsMixedDetailsDialog().makeInstance(
            mixed,
            DealsMixedDetailsDialog().MODE_JUMP
        )
        dialog.setJumpButtonListener(this)
        dialog.show((v.context as AppCompatActivity).supportFragmentManager, "details")
    }

    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun showFunctionMenu(anchorView: View?) {

    }

    override fun onClickBaofJump(dealsMixed: DealsMixed?) {
        val bundle = arguments
        // This writes into the fragment's own arguments, so the deal travels in the same bundle as
        // visit_info; the arguments must not be null.
        bundle!!.putParcelable(EXTRA_DEAL_MIXED, dealsMixed)
        requestFunctionJump(
            RenbedorFunctionType.BOOKING_ACCOUNT_ORDER_FORM, bundle
        )
    }

    override fun onClickVaofJump(dealsMixed: DealsMixed?) {
        val bundle = arguments
        // Same as the booking jump, but it targets the van account order form.
        bundle!!.putParcelable(EXTRA_DEAL_MIXED, dealsMixed)
        requestFunctionJump(
            RenbedorFunctionType.VAN_ACCOUNT_ORDER_FORM, bundle
        )
    }

}
