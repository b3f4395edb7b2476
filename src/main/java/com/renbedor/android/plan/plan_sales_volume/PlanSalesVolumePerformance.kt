/*
 * Shows a branch's sales volume performance as a paginated table, fed by PlanSalesVolumeViewModel.
 * When the device is online, onCreateView asks the view model to load data, then registers an
 * observer, builds the table and wires the date, search-filter and search controls. The date
 * picker, search button and page arrows show the progress bar and change view-model state. The
 * observer hides the bar, syncs the arrows, clears the table body and refills it. The view model's
 * isVisible flag is set in onResume and onDestroyView, and it decides whether an empty result
 * shows a dialog.
 */
package com.renbedor.android.plan.plan_sales_volume

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentSalesVolumePerformanceBinding
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.plan.plan_sales_volume.model.SalesVolumeItem
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.InternetUtils
import com.renbedor.android.util.StringUtils
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Registers itself with the table as its pagination listener, so arrow taps arrive in
 * onLeftArrowClicked and onRightArrowClicked.
 */
class PlanSalesVolumePerformance: RenbedorFunction(), CustomTable.CustomTablePaginationListener {

    private lateinit var viewModel: PlanSalesVolumeViewModel
    private lateinit var binding: FragmentSalesVolumePerformanceBinding
    /**
     * Stays null when the device is offline, because initTable is then never called; every use
     * goes through ?. so those calls do nothing.
     */
    var table: CustomTable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sales_volume_performance, container, false)
        viewModel = ViewModelProviders.of(this).get(PlanSalesVolumeViewModel::class.java)
        binding.viewmodel = viewModel
        // Needed so the LiveData bound in the layout through the viewmodel variable updates the
        // views.
        binding.lifecycleOwner = this

        // Null when the fragment was opened without a "branch_code" argument.
        viewModel.branchCode = arguments?.getString("branch_code")

        // When offline, nothing is loaded and no observers or listeners are wired; pressing OK in
        // the dialog triggers a back press.
        if (!InternetUtils.isConnected(requireContext())) {
            AlertDialog.Builder(requireContext())
                .setMessage("Please enable your mobile data.")
                .setPositiveButton(R.string.dialog_ok) { dialog, which -> requireActivity().onBackPressed() }
                .show()
        } else {
            binding.content.visibility = View.VISIBLE

            // Loading starts before the observer is registered, but the observer still receives
            // the latest value once it becomes active.
            viewModel.loadData()
            initObserver()
            initTable()
            initFilter()
        }

        return binding.root
    }

    private fun initObserver() {
        // Tied to the view lifecycle, so updates stop when the view is destroyed and a recreated
        // view registers a fresh observer.
        viewModel.salesVolumeData.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // Runs on every emission, including null, so the bar started by a filter or page
            // change is always hidden.
            hideProgress()

            it?.let {

                // For an empty result, the dialog, page reset and table clear happen only while
                // the fragment is resumed; otherwise the previous rows are left in place.
                if (it.isEmpty()) {
                    if (viewModel.isVisible) {
                        val dialog = DialogOfNotification()
                        dialog.setMessage("No Sales Volume Performance")
                        dialog.setPositiveButton("Ok", null)
                        dialog.show(parentFragmentManager, "ll")
                        viewModel.totalPage = 0

                        table?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                        table?.clearTableBody()
                    }
                } else {
                    // The body is cleared before rows are added, so a new page replaces the old
                    // rows instead of being appended to them.
                    table?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                    table?.clearTableBody()
                    loadTable(it)
                }
            }
        })
    }

    private fun initTable() {
        table = CustomTable(context)
        // loadTable matches these header texts literally, so the header constants and the when
        // branches must stay in step.
        table?.setupHeadersSingleRow(PlanSalesVolumeConstant.RIGHT_HEADER, PlanSalesVolumeConstant.LEFT_HEADER)
        table?.setPaginationListener(this)
        binding.tableContainer.addView(table)
    }

    private fun initFilter() {
        binding.dateFilterButton.setOnClickListener { _ ->
            val dateFilter = viewModel.dateFilter.value
            // Seeds the picker with the current date filter value.
            val builder = MonthYearPickerDialog(dateFilter)
            builder.setCallback { _, year, month, dayOfMonth ->

                showProgress()
                // The search text is cleared in both the field and the view model before the date
                // changes, so the new date query doesn't reuse an old search.
                binding.searchField.clearFocus()
                binding.searchField.text.clear()
                viewModel.searchValue.value = ""
                // Month 3 and day 1 give a string ending in "-3-1"; numeric pattern fields also
                // accept single digits, so "MM" and "dd" still parse it.
                val dateString = "$year-$month-$dayOfMonth"
                val dateStringFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateString)
                viewModel.setDateFilter(dateStringFormatter)
            }
            builder.show(parentFragmentManager, "MonthYearPickerDialog")
        }

        binding.searchFilterButton.adapter = ArrayAdapter(
            requireContext(),
            com.dantsu.escposprinter.R.layout.support_simple_spinner_dropdown_item,
            PlanSalesVolumeConstant.SEARCH_FILTER_DIALOG
        )

        // Choosing an option clears the search text and passes the option's label text to the view
        // model; unlike the other controls, no progress bar is shown here.
        binding.searchFilterButton.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                binding.searchField.clearFocus()
                binding.searchField.text.clear()
                viewModel.setSearchFilter(parent?.getItemAtPosition(position).toString())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Sends the raw field text; the view model applies it under the current search filter.
        binding.searchButton.setOnClickListener { _ ->
            showProgress()
            viewModel.setSearchValue(
                binding.searchField.text.toString()
            )
        }
    }

    /**
     * Row numbering assumes 10 items per page: on page 3 it starts from 20, so the first row is
     * labelled 21.
     */
    private fun loadTable(salesVolumeItemList: List<SalesVolumeItem>?) {
        // Row numbers continue across pages of 10 items
        var numberingForPE = (viewModel.pageNumber - 1) * 10

        salesVolumeItemList?.forEach { item ->
            numberingForPE++
            val data: MutableList<TableCell<*>> = mutableListOf()
            // Cells are built in header order, so each row lines up with its columns; a header
            // with no matching branch still gets an empty cell, which keeps the cell count equal
            // to the column count.
            table?.getSecondLevelHeaderTexts()?.forEach {
                val dataCell = when (it) {
                    "      BRANCH      " ->
                        DataCell(context, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                            .apply {
                                setText("${item.branchCode}\n${item.branchName}")
                            }
                    "    SKU    " ->
                        DataCell(context, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                            .apply {
                                setText(item.products)
                            }
                    "   ACCOUNT   " ->
                        DataCell(context, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                            .apply {
                                // For row 21 the cell reads "21)", then the account code, then the
                                // account name, each on its own line.
                                setText("$numberingForPE)\n${item.accountCode}\n${item.accountName}")
                            }
                    "  CATEGORY  " ->
                        DataCell(context, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                            .apply {
                                setText(item.productCategory)
                            }
                    "   BRAND   " ->
                        DataCell(context, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                            .apply {
                                setText(item.brand)
                            }
                    "  PRODUCT NAME  " ->
                        DataCell(context, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                            .apply {
                                setText(item.productName)
                            }
                    "NET AMOUNT\nYAGO" ->
                        DataCell(context, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                            .apply {
                                // Every amount and quantity column is converted to Double and
                                // passed through moneyFormatter, so quantities use the same format
                                // as money.
                                setText(StringUtils.moneyFormatter(item.netAmountYago.toDouble()))
                            }
                    "NET AMOUNT\nCURRENT" ->
                        DataCell(context, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                            .apply {
                                setText(StringUtils.moneyFormatter(item.netAmountCurrent.toDouble()))
                            }
                    "NET QUANTITY\nYAGO" ->
                        DataCell(context, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                            .apply {
                                setText(StringUtils.moneyFormatter(item.netQuantityYago.toDouble()))
                            }
                    "NET QUANTITY\nCURRENT" ->
                        DataCell(context, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                            .apply {
                                setText(StringUtils.moneyFormatter(item.netQuantityCurrent.toDouble()))
                            }
                    "GROSS AMOUNT\nYAGO" ->
                        DataCell(context, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                            .apply {
                                setText(StringUtils.moneyFormatter(item.grossAmountYago.toDouble()))
                            }
                    "GROSS AMOUNT\nCURRENT" ->
                        DataCell(context, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                            .apply {
                                setText(StringUtils.moneyFormatter(item.grossAmountCurrent.toDouble()))
                            }
                    "GROSS QUANTITY\nYAGO" ->
                        DataCell(context, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                            .apply {
                                setText(StringUtils.moneyFormatter(item.grossQuantityYago.toDouble()))
                            }
                    "GROSS QUANTITY\nCURRENT" ->
                        DataCell(context, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                            .apply {
                                setText(StringUtils.moneyFormatter(item.grossQuantityCurrent.toDouble()))
                            }
                    else -> DataCell(context, 0)
                }
                data.add(dataCell)
            }
            // The source item is passed along with its cells.
            table?.addRow(data, item)
        }
    }

    /**
     * Moves the view model back one page; the bar stays visible until the observer receives the
     * new data.
     */
    override fun onLeftArrowClicked() {
        viewModel.onPageClicked(-1)
        showProgress()
    }

    /**
     * Moves the view model forward one page, showing the bar in the same way.
     */
    override fun onRightArrowClicked() {
        viewModel.onPageClicked(1)
        showProgress()
    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    override fun showFunctionMenu(anchorView: View) {

    }

    /**
     * Tells the host there is no function menu, which is why showFunctionMenu is empty.
     */
    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun onResume() {
        // Set before super.onResume, so results that arrive from then on may show the empty-result
        // dialog.
        viewModel.isVisible = true
        super.onResume()
    }

    override fun onDestroyView() {
        // Cleared when the view is torn down, so an empty result arriving afterwards doesn't try
        // to show a dialog or touch the table.
        viewModel.isVisible = false
        super.onDestroyView()
    }
}
