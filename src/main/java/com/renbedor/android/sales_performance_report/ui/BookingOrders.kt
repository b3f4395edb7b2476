/*
 * Shows booking orders in a paginated CustomTable, with one row per product or one row per branch
 * depending on the selected filter. onCreateView builds the table, registers observers, copies the
 * visit from the arguments and triggers the first load. Date range, unit of measure and filter are
 * read from a SharedViewModel held by the parent fragment. Whenever they differ from this
 * fragment's copies, they are copied into BookingOrdersViewModel, the table is rebuilt and the
 * data is reloaded. Each LiveData emission clears the table body, syncs the page arrows and adds
 * rows, and loadingStatus switches between the progress view and the table.
 */
package com.renbedor.android.sales_performance_report.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.databinding.FragmentBookingOrdersBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.sales_performance_report.SPRConstants
import com.renbedor.android.sales_performance_report.model.BaofItemsByBranch
import com.renbedor.android.sales_performance_report.model.SPRBaofItems
import com.renbedor.android.sales_performance_report.view_model.BookingOrdersViewModel
import com.renbedor.android.sales_performance_report.view_model.SharedViewModel
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.StringUtils
import com.renbedor.android.util.table.CellGroup
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell

/**
 * Acts as the table's pagination listener, so the arrow callbacks below change the page number and
 * reload.
 */
class BookingOrders : RenbedorFunction(), CustomTable.CustomTablePaginationListener {
    private lateinit var binding: FragmentBookingOrdersBinding
    private lateinit var table: CustomTable

    private lateinit var viewModel: BookingOrdersViewModel
    private lateinit var sharedViewModel: SharedViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBookingOrdersBinding.inflate(inflater)
        // This view model is scoped to this fragment, while the shared one below is scoped to the
        // parent fragment, so the filter values come from the parent's scope.
        viewModel = ViewModelProviders.of(this).get(BookingOrdersViewModel::class.java)
        sharedViewModel =
            ViewModelProviders.of(requireParentFragment()).get(SharedViewModel::class.java)
        // The table must exist before the observers run, because each observer writes into it.
        initLayout()
        initObservers()
        // The visit is assigned before the first loadData call.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        viewModel.loadData()
        return binding.root
    }

    private fun initLayout() {
        // Removing the old views first means a rebuild replaces the previous table instead of
        // adding a second one.
        binding.tableContainer.removeAllViews()
        table = CustomTable(context)
        // Only the exact value "Product" gives product headers, and any other filter gives a
        // single BRANCH column on the left.
        val headerLeft = if (viewModel.selectedFilter == "Product") {
            SPRConstants.BOOKING_HEADER_LEFT
        } else {
            arrayOf(" BRANCH ")
        }
        // The convert_oz_settings flag, defaulting to false, chooses the right-hand header set
        // that includes the 8 OZ column.
        val headerRight = if (GeneralSettingsTable.getSettings(
                context,
                "convert_oz_settings",
                false
            )
        ) {
            SPRConstants.BOOKING_HEADER_RIGHT_WITH_8EO
        } else {
            SPRConstants.BOOKING_HEADER_RIGHT
        }
        table.setupHeadersSingleRow(
            headerLeft,
            headerRight
        )
        table.setPaginationListener(this)
        binding.tableContainer.addView(table)
        // Each rebuild sets this listener again, replacing the previous one, and the search
        // reloads using the text field's contents.
        binding.searchButton.setOnClickListener {
            viewModel.loadData(binding.searchAutoCompleteTextView.text.toString())
        }
    }

    private fun initObservers() {
        viewModel.bookingOrders.observe(this.viewLifecycleOwner) {
            // An empty result clears the table body, shows the no-data text and returns before the
            // arrows are synced.
            if (it.isEmpty()) {
                table.clearTableBody()
                loadingStatus(false)
                binding.textNoData.visibility = View.VISIBLE
                return@observe
            }
            table.clearTableBody()
            // The arrows are synced from the view model's totalPage and pageNumber as they stand
            // when the data arrives.
            table.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
            setupTable(it)
        }

        // Per-branch results follow the same empty and non-empty handling as the per-product
        // results above.
        viewModel.bookingOrdersByBranch.observe(this.viewLifecycleOwner) {
            if (it.isEmpty()) {
                table.clearTableBody()
                loadingStatus(false)
                binding.textNoData.visibility = View.VISIBLE
                return@observe
            }
            table.clearTableBody()
            table.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
            setupTableByBranch(it)
        }

        sharedViewModel.dateFilterData.observe(this.viewLifecycleOwner) {
            // A hidden fragment ignores the change here, and onResume later compares the shared
            // values and reloads if they differ.
            if (isVisible) {
                viewModel.dateFrom = it.dateFrom
                viewModel.dateTo = it.dateTo
                viewModel.selectedUom = sharedViewModel.selectedUom
                viewModel.selectedFilter = sharedViewModel.selectedFilter
                initLayout()
                loadingStatus()
                viewModel.loadData()
            }
        }

        viewModel.totalVolume.observe(this.viewLifecycleOwner) {
            binding.textTotal.text = it
        }

        // The 8 oz total row is made visible and its observer registered only when the conversion
        // setting is on.
        if (GeneralSettingsTable.getSettings(
                context,
                "convert_oz_settings",
                false
            )
        ) {
            (binding.textTotal8Oz.parent as View).visibility = View.VISIBLE
            viewModel.totalVolume8Oz.observe(this.viewLifecycleOwner) {
                binding.textTotal8Oz.text = it
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Skip reloading when the shared filters have not changed
        if (sharedViewModel.dateFilterData.value?.dateFrom == viewModel.dateFrom
            && sharedViewModel.dateFilterData.value?.dateTo == viewModel.dateTo
            && sharedViewModel.selectedUom == viewModel.selectedUom
            && sharedViewModel.selectedFilter == viewModel.selectedFilter
        ) {
            return
        }

        // Copying all four values before initLayout lets the header choice follow the new filter.
        viewModel.dateFrom = sharedViewModel.dateFilterData.value!!.dateFrom
        viewModel.dateTo = sharedViewModel.dateFilterData.value!!.dateTo
        viewModel.selectedUom = sharedViewModel.selectedUom
        viewModel.selectedFilter = sharedViewModel.selectedFilter
        initLayout()
        loadingStatus()
        viewModel.loadData()
    }

    /**
     * Each item becomes one row with one cell per second-level header. PRODUCT gets a single
     * two-line cell holding the name and the item code. ORDER, UNIT and ORDER 8 OZ each get a
     * CellGroup with one stacked cell per uom entry. For example, an item with two uom entries
     * shows two order values, one above the other, in the ORDER column. Any other header adds an
     * empty cell.
     */
    private fun setupTable(
        bookingItems: List<SPRBaofItems>
    ) {
        for (item in bookingItems) {
            val row = ArrayList<TableCell<*>>()
            for (header in table.secondLevelHeaderTexts) {
                val dataCell = DataCell(context, 0)
                val cellGroup = CellGroup(context)

                when (header) {
                    " PRODUCT " -> {
                        dataCell.setText(item.productName + "\n" + item.itemCode)
                    }

                    else -> {
                        when (header) {
                            " ORDER " -> {
                                for (branch in item.uoms) {
                                    val cell = DataCell(context, 0)
                                    cell.setText(
                                        StringUtils.twoDecimalFormatter(
                                            branch.order
                                        )
                                    )
                                    // An entry whose uom is "ERROR" gets a blank order value, and
                                    // its UNIT cell shows the conversion error text instead.
                                    if (branch.uom == "ERROR") {
                                        cell.setText("")
                                    }
                                    cellGroup.addCell(cell)
                                }
                                row.add(cellGroup)
                                // continue skips row.add(dataCell) below, so the group is the only
                                // cell added for this header.
                                continue
                            }

                            " UNIT " -> {
                                for (branch in item.uoms) {
                                    val cell = DataCell(context, 0)
                                    cell.setText(branch.uom)
                                    if (branch.uom == "ERROR") {
                                        cell.setText("INVALID UOM CONVERSION")
                                    }
                                    cellGroup.addCell(cell)
                                }
                                row.add(cellGroup)
                                continue
                            }

                            "ORDER 8 OZ" -> {
                                for (branch in item.uoms) {
                                    val cell = DataCell(context, 0)
                                    // When the item's conversion factor is zero or negative, the 8
                                    // oz cell stays blank.
                                    if (item.conversion8eoFactor > 0.0) {
                                        cell.setText(
                                            StringUtils.twoDecimalFormatter(
                                                branch.totalOrderTo8eo
                                            )
                                        )
                                    }
                                    if (branch.uom == "ERROR") {
                                        cell.setText("")
                                    }
                                    cellGroup.addCell(cell)
                                }
                                row.add(cellGroup)
                                continue
                            }
                        }
                    }
                }
                row.add(dataCell)
            }
            // The source item is passed along with its cells.
            table.addRow(row, item)
        }
        // The progress view is hidden only after every row has been added.
        loadingStatus(false)
    }

    /**
     * Each branch row has one plain cell per header. The totals use hideTwoDecimalFormatter, and
     * headers other than BRANCH, ORDER and ORDER 8 OZ get an empty cell.
     */
    private fun setupTableByBranch(bookingItems: List<BaofItemsByBranch>) {
        for (item in bookingItems) {
            val row = ArrayList<TableCell<*>>()
            table.secondLevelHeaderTexts.forEach {
                val dataCell = DataCell(context, 0)
                when (it) {
                    " BRANCH " -> {
                        dataCell.setText(item.branchName + "\n" + item.branchCode)
                    }

                    else -> {
                        when (it) {
                            " ORDER " -> {
                                dataCell.setText(
                                    StringUtils.hideTwoDecimalFormatter(
                                        item.totalOrder
                                    )
                                )
                            }

                            "ORDER 8 OZ" -> {
                                dataCell.setText(
                                    StringUtils.hideTwoDecimalFormatter(
                                        item.totalOrderBy8Oz
                                    )
                                )
                            }
                        }
                    }
                }
                row.add(dataCell)
            }
            table.addRow(row, item)
        }
        loadingStatus(false)
    }

    /**
     * Moves back one page: the page number is decremented before loadData, so the load uses the
     * new page, and the result reaches the table through the observers.
     */
    override fun onLeftArrowClicked() {
        loadingStatus()
        binding.progress.visibility = View.VISIBLE
        binding.tableContainer.visibility = View.GONE
        viewModel.pageNumber--
        viewModel.loadData()
    }

    /**
     * Moves forward one page in the same way, incrementing the page number before the reload.
     */
    override fun onRightArrowClicked() {
        loadingStatus()
        viewModel.pageNumber++
        viewModel.loadData()
    }

    /**
     * Called with no argument, this shows the progress view and hides the table. Called with
     * false, it does the reverse. Either way it hides the no-data text, which the observers turn
     * back on after this call when a result is empty.
     */
    private fun loadingStatus(isLoading: Boolean = true) {
        binding.textNoData.visibility = View.GONE
        if (isLoading) {
            binding.progress.visibility = View.VISIBLE
            binding.tableContainer.visibility = View.GONE
        } else {
            binding.progress.visibility = View.GONE
            binding.tableContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing, which matches hasFunctionMenu returning false below.
     */
    override fun showFunctionMenu(anchorView: View) {}

    override fun hasFunctionMenu(): Boolean = false
}
