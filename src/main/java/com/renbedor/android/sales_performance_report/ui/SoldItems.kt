/*
 * Shows one page of sold items at a time in a table, either one row per product with a sub-row per
 * unit of measure or one row per branch, and reloads it when the filters change. Filters, dates
 * and page number live in this fragment's SoldItemsViewModel, and the date, unit and filter
 * choices are copied in from a SharedViewModel scoped to the parent fragment. Each reload rebuilds
 * the table headers with initLayout and then calls loadData. The LiveData observers clear and
 * refill the table body. loadingStatus switches between the progress indicator and the table.
 */
package com.renbedor.android.sales_performance_report.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.databinding.FragmentSoldItemsBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.sales_performance_report.SPRConstants
import com.renbedor.android.sales_performance_report.model.SPRSoldItemsObject
import com.renbedor.android.sales_performance_report.model.SoldItemByBranch
import com.renbedor.android.sales_performance_report.view_model.SharedViewModel
import com.renbedor.android.sales_performance_report.view_model.SoldItemsViewModel
import com.renbedor.android.tablestructures.GeneralSettingsTable
import com.renbedor.android.util.StringUtils
import com.renbedor.android.util.table.CellGroup
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.CustomTable.CustomTablePaginationListener
import com.renbedor.android.util.table.DataCell

class SoldItems : RenbedorFunction(), CustomTablePaginationListener {
    private lateinit var binding : FragmentSoldItemsBinding
    private lateinit var viewModel: SoldItemsViewModel
    private lateinit var table : CustomTable
    /**
     * Scoped to the parent fragment, so every child fragment of the same parent reads and writes
     * the same filter values.
     */
    private lateinit var sharedViewModel : SharedViewModel
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentSoldItemsBinding.inflate(inflater)
        // Scoped to this fragment, so paging and search state belong to this screen only.
        viewModel = ViewModelProviders.of(this).get(SoldItemsViewModel::class.java)
        sharedViewModel = ViewModelProviders.of(requireParentFragment()).get(SharedViewModel::class.java)
        // The table must exist before any load result arrives, because the observers registered
        // next write straight into it.
        initLayout()
        initObservers()
        // Set before the first load so that loadData can use it; it is null when there are no
        // arguments or no "visit_info" entry.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        viewModel.loadData()
        return binding.root
    }

    private fun initLayout(){
        // The table is rebuilt on every filter reload, so the old one is removed first; otherwise
        // tables would stack in the container.
        binding.tableContainer.removeAllViews()
        table = CustomTable(context)
        // A "Product" filter gives the product header set; any other value gives a single BRANCH
        // column. This matches setupTableByBranch, which fills only the BRANCH, ORDER and ORDER 8
        // OZ columns.
        val leftHeaders = if(viewModel.selectedFilter == "Product")SPRConstants.HEADER_LEFT else  arrayOf(" BRANCH ")
        // The same setting is read again in initObservers to show the 8 oz total row, so both
        // places stay in step.
        val rightHeaders = if(GeneralSettingsTable.getSettings(context, "convert_oz_settings", false)) SPRConstants.HEADER_RIGHT_WITH_8EO else SPRConstants.HEADER_RIGHT
        table.setupHeadersSingleRow(leftHeaders, rightHeaders)
        table.setPaginationListener(this)
        binding.tableContainer.addView(table)

        //search
        binding.searchButton.setOnClickListener {
            // The typed text is passed as the search term; every other loadData call here passes
            // no argument.
            viewModel.loadData(binding.searchAutoCompleteTextView.text.toString())
        }
    }

    private fun initObservers(){
        viewModel.soldItems.observe(viewLifecycleOwner, Observer {
            if(it.isEmpty()){
                table.clearTableBody()
                // This order matters: loadingStatus(false) always hides the no-data text, so that
                // text is made visible only afterwards.
                loadingStatus(false)
                binding.textNoData.visibility = VISIBLE
            } else {
                table.clearTableBody()
                // The arrows are synced before the rows are added; the page values come from the
                // view model as the last load left them.
                table.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                setupTable(it)
            }
        })

        viewModel.soldItemsByBranch.observe(viewLifecycleOwner, Observer {
            if(it.isEmpty()) {
                table.clearTableBody()
                loadingStatus(false)
                binding.textNoData.visibility = VISIBLE
            } else {
                table.clearTableBody()
                table.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                setupTableByBranch(it)
            }
        })

        // Only a visible fragment reloads here; a hidden one catches up in onResume by comparing
        // its own filters with the shared ones.
        sharedViewModel.dateFilterData.observe(viewLifecycleOwner, Observer{ dateFilter ->
            if(isVisible){
                viewModel.dateFrom = dateFilter.dateFrom
                viewModel.dateTo = dateFilter.dateTo
                viewModel.selectedUom = sharedViewModel.selectedUom
                viewModel.selectedFilter = sharedViewModel.selectedFilter
                loadingStatus()
                // The headers are rebuilt because a changed filter can switch between the product
                // and branch layouts.
                initLayout()
                viewModel.loadData()
            }
        })

        viewModel.totalVolume.observe(viewLifecycleOwner, Observer {
            binding.textTotal.text = it
        })

        // The 8 oz total (its row, with its label) is shown and observed only when the setting is on.
        // Otherwise the row keeps its layout visibility (gone).
        if(GeneralSettingsTable.getSettings(context, "convert_oz_settings", false)){
            (binding.textTotal8Oz.parent as View).visibility = VISIBLE
            viewModel.totalVolume8Oz.observe(viewLifecycleOwner, Observer {
                binding.textTotal8Oz.text = it
            })
        }
    }


    // Reload only when the shared filters differ from the ones last loaded
    override fun onResume() {
        super.onResume()
        // A reload happens if any one of the four shared values differs from what this view model
        // last loaded. The reload copies the values, shows progress, rebuilds the headers and
        // loads, as the date observer does.
        if(sharedViewModel.dateFilterData.value?.dateFrom != viewModel.dateFrom ||
            sharedViewModel.dateFilterData.value?.dateTo != viewModel.dateTo ||
            sharedViewModel.selectedUom != viewModel.selectedUom ||
            sharedViewModel.selectedFilter != viewModel.selectedFilter
        ) {
            sharedViewModel.dateFilterData.value!!.let { dateFilter ->
                viewModel.dateFrom = dateFilter.dateFrom
                viewModel.dateTo = dateFilter.dateTo
                viewModel.selectedUom = sharedViewModel.selectedUom
                viewModel.selectedFilter = sharedViewModel.selectedFilter
                loadingStatus()
                initLayout()
                viewModel.loadData()
            }
        }
    }

    /**
     * Each header text is mapped to one cell. Columns that depend on the unit become a CellGroup
     * with one DataCell per entry in item.uoms, so that the sub-rows line up across columns. A
     * header that matches no case gives an empty DataCell.
     */
    private fun setupTable(soldItems: List<SPRSoldItemsObject>){
        soldItems.forEach { item ->
            val cells = table.secondLevelHeaderTexts.map { text ->
                val cell = DataCell(context, 0)
                // A group is made for every header, but only the unit-based columns return it; the
                // other columns fall through to the plain cell.
                val cellGroup = CellGroup(context)
                when(text){
                    "PRODUCT" -> cell.text = "${item.productName}\n${item.itemCode}"
                    "   UNIT   " -> {
                        item.uoms.forEach { uom ->
                            val unitCell = DataCell(context, 0)
                            unitCell.text = uom.unitOfMeasure
                            // An "ERROR" unit shows this message in the unit column, and every
                            // other unit-based column blanks that sub-row.
                            if(uom.unitOfMeasure == "ERROR") unitCell.text = "INVALID UOM CONVERSION"

                            cellGroup.addCell(unitCell)
                        }

                        return@map cellGroup
                    }
                    " ORDER " -> {
                        item.uoms.forEach { orderObject ->
                            val orderCell = DataCell(context, 0)
                            orderCell.text = StringUtils.twoDecimalFormatter(orderObject.totalUom)
                            if(orderObject.unitOfMeasure == "ERROR") orderCell.text = ""
                            cellGroup.addCell(orderCell)
                        }
                        return@map cellGroup
                    }
                    " RETURN FROM\n TRADE " -> {
                        item.uoms.forEach { orderObject ->
                            val orderCell = DataCell(context, 0)
                            val itemReturn = orderObject.totalReturn
                            orderCell.text = StringUtils.twoDecimalFormatter(itemReturn)
                            if(orderObject.unitOfMeasure == "ERROR") orderCell.text = ""

                            cellGroup.addCell(orderCell)
                        }
                        return@map cellGroup
                    }
                    "Total Amount \n (Order)" -> {
                        item.uoms.forEach { orderObject ->
                            val amountCell = DataCell(context, 0)
                            // The amount is the quantity times the tax-inclusive list price, for
                            // example 3 × 12.50 = 37.50, which is then formatted by
                            // moneyFormatter.
                            amountCell.text = StringUtils.moneyFormatter(orderObject.totalUom * orderObject.listPriceTax)
                            if(orderObject.unitOfMeasure == "ERROR") amountCell.text = ""

                            cellGroup.addCell(amountCell)
                        }
                        return@map cellGroup
                    }
                    "Total Amount \n (Refund)" -> {
                        item.uoms.forEach { orderObject ->
                            val amountCell = DataCell(context, 0)
                            amountCell.text = StringUtils.moneyFormatter(orderObject.totalReturn * orderObject.listPriceTax)
                            if(orderObject.unitOfMeasure == "ERROR") amountCell.text = ""

                            cellGroup.addCell(amountCell)
                        }
                        return@map cellGroup
                    }
                    "Total Deposit" -> {
                        item.uoms.forEach { orderObject ->
                            val amountCell = DataCell(context, 0)
                            // Deposits count only for returnable items; for any other item this
                            // column shows "0" for every unit.
                            amountCell.text = if(item.isReturnable) orderObject.totalUom.toString() else "0"
                            if(orderObject.unitOfMeasure == "ERROR") amountCell.text = ""

                            cellGroup.addCell(amountCell)
                        }
                        return@map cellGroup
                    }
                    "Total Amount \n (Deposit)" -> {
                        item.uoms.forEach { orderObject ->
                            val amountCell = DataCell(context, 0)
                            amountCell.text = if(item.isReturnable) StringUtils.moneyFormatter(orderObject.totalUom * orderObject.listPriceTax) else "0"
                            if(orderObject.unitOfMeasure == "ERROR") amountCell.text = ""

                            cellGroup.addCell(amountCell)
                        }
                        return@map cellGroup
                    }
                    "ORDER 8 OZ" -> {
                        item.uoms.forEach { orderObject ->
                            val orderCell8Oz = DataCell(context, 0)
                            // With a conversion factor of zero or less the text is never set, so
                            // the cell stays empty.
                            if(item.conversion8eoFactor > 0.0) orderCell8Oz.text = StringUtils.twoDecimalFormatter(orderObject.totalUomTo8eo)
                            if(orderObject.unitOfMeasure == "ERROR") orderCell8Oz.text = ""
                            cellGroup.addCell(orderCell8Oz)
                        }
                        return@map cellGroup
                    }
                }
                return@map cell
            }
            table.addRow(cells, item)
        }
        // The progress indicator is hidden only after every row has been added.
        loadingStatus(false)
    }

    /**
     * Each branch gives a single row of plain cells; headers other than the three matched here
     * stay empty.
     */
    private fun setupTableByBranch(soldItems: List<SoldItemByBranch>){
        soldItems.forEach { item ->
            val cells = table.secondLevelHeaderTexts.map { text ->
                val cell = DataCell(context, 0)
                when(text){
                    " BRANCH " -> cell.text = "${item.branchName}\n${item.branchCode}"
                    " ORDER " -> cell.text = item.totalOrder.toString()
                    "ORDER 8 OZ" -> cell.text = "${item.totalOrderBy8Oz}"
                }
                return@map cell
            }
            table.addRow(cells, item)
        }
        loadingStatus(false)

    }

    /**
     * The page number is changed before the reload so that loadData fetches the previous page. The
     * observer then syncs the arrows from the new values.
     */
    override fun onLeftArrowClicked() {
        loadingStatus()
        viewModel.apply {
            pageNumber -= 1
            viewModel.loadData()
        }
    }

    /**
     * The same as the left arrow, but the page number goes up by one to fetch the next page.
     */
    override fun onRightArrowClicked() {
        loadingStatus()
        viewModel.apply {
            pageNumber += 1
            viewModel.loadData()
        }
    }

    /**
     * The default (true) shows the progress indicator and hides the table, and false does the
     * reverse. Both paths hide the no-data text, so a caller that wants it shown must set it after
     * this call.
     */
    private fun loadingStatus(isLoading: Boolean = true){
        binding.textNoData.visibility = GONE
        if(isLoading){
            binding.progress.visibility = VISIBLE
            binding.tableContainer.visibility = GONE
        } else {
            binding.progress.visibility = GONE
            binding.tableContainer.visibility = VISIBLE
        }


    }

    /**
     * This screen offers no function menu, so showFunctionMenu below does nothing.
     */
    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun showFunctionMenu(anchorView: View?) {

    }

}
