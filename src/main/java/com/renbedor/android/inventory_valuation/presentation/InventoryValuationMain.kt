/*
 * A fragment screen that lists inventory valuation rows in a paginated custom table, with a totals
 * footer, a column-filtered search with autocomplete, and a print-preview menu. onCreateView
 * builds the table, registers observers on the view model's LiveData, then wires the search
 * controls. User actions only change state held in the view model (pageNumber, searchValue,
 * columnName) and call loadData or loadFooterData. The observers then hide the progress spinner
 * and rebuild the table body or footer. The table has to exist before the observers render into
 * it, which is why initTable runs before initObservers.
 */
package com.renbedor.android.inventory_valuation.presentation

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentInventoryValuationMainBinding
import com.renbedor.android.inventory_valuation.InventoryValuationConstant
import com.renbedor.android.inventory_valuation.dialog.PrintPreviewDialog
import com.renbedor.android.inventory_valuation.model.InventoryValuation
import com.renbedor.android.inventory_valuation.model.InventoryValuationFooter
import com.renbedor.android.inventory_valuation.repository.InventoryValuationRepository
import com.renbedor.android.inventory_valuation.viewmodel.InventoryValuationViewModel
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.StringUtils
import com.renbedor.android.util.table.CellGroup
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.widgets.RenbedorDropdownEditText
import java.math.BigDecimal
import java.text.DecimalFormat

class InventoryValuationMain : RenbedorFunction(), CustomTable.CustomTablePaginationListener, RenbedorDropdownEditText.AutoCompleteUpdateListener {

    /**
     * Filled from the "visit_info" argument in onCreateView; stays null when the fragment was
     * created without that argument.
     */
    var visit: Visit? = null

    private lateinit var viewModel: InventoryValuationViewModel
    private lateinit var binding: FragmentInventoryValuationMainBinding

    /**
     * Set once by initTable. Every use goes through ?., so calls made before the table exists do
     * nothing.
     */
    var table: CustomTable? = null

    override fun hasFunctionMenu(): Boolean {
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_inventory_valuation_main,
            container,
            false
        )

        // The view model is scoped to this fragment, so the search state and current page it holds
        // outlive view recreation on configuration changes.
        viewModel = ViewModelProviders.of(this).get(InventoryValuationViewModel::class.java)
        visit = arguments?.getParcelable2("visit_info",Visit::class.java)
        initTable()
        initObservers()
        initSearch()

        return binding.root
    }

    private fun initObservers() {
        // Every emission hides the spinner, including null, which otherwise does nothing. An empty
        // list shows a notice naming the searched value, clears that stored value and empties the
        // body. A non-empty list re-syncs the pagination arrows, clears old rows, then renders the
        // new page.
        viewModel.inventoryValuationListData.observe(viewLifecycleOwner, Observer {
            binding.progressContainer.visibility = View.GONE
            if (it != null){
                if (it.size <= 0){
                    val dialog = DialogOfNotification()
                    dialog.setMessage("No Inventory Valuation with ${viewModel.searchValue}")
                    dialog.setPositiveButton("Ok", null)
                    dialog.show(childFragmentManager, "ll")
                    viewModel.searchValue = ""
                    table?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                    table?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                    table?.clearTableBody()
                }else{
                    table?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                    table?.clearTableBody()
                    loadTable(it)
                }
            }


        })

        // The old footer is removed before rebuilding so totals don't pile up. A null emission
        // throws at the !! operator.
        viewModel.inventoryValuationFooterData.observe(viewLifecycleOwner, Observer {
            table?.clearFooter()
            loadFooter(it!!)
        })

        // Emissions on this list open PrintPreviewDialog with the received products; null only
        // hides the spinner.
        viewModel.productList.observe(viewLifecycleOwner, Observer {
            binding.progressContainer.visibility = View.GONE
            if (it != null){
                PrintPreviewDialog(it).show(childFragmentManager, "ll")
            }

        })
    }

    private fun initTable() {
        val customTable = CustomTable(context)
        // All headers go in a single header row; loadTable and loadFooter later read the
        // second-level header texts to decide each column's content.
        customTable.setupHeadersSingleRow(
            InventoryValuationConstant.RIGHT_HEADER,
            InventoryValuationConstant.LEFT_HEADER
        )
        table = customTable
        // Registering this routes the table's arrow taps to onLeftArrowClicked and
        // onRightArrowClicked.
        customTable.setPaginationListener(this)

        binding.tableContainer.addView(customTable)
    }

    private fun initSearch() {

        binding.filterByButton.setOnClickListener {
            val dialog = InventoryValuationFilterDialog()
            // The chosen column name is stored in the view model, where onRequestAutoCompleteData
            // reads it when querying suggestions.
            dialog.setCallback { columnName: String, selectedText: String ->
                viewModel.columnName = columnName
                binding.searchAutoCompleteTextView.hint = "Search by $selectedText"
            }
            dialog.show(childFragmentManager, "TAG")
        }

        binding.searchButton.setOnClickListener {
            // A new search always restarts at page 1. The spinner shown here is hidden by the list
            // observer once data arrives.
            viewModel.pageNumber = 1
            binding.progressContainer.visibility = View.VISIBLE
            // The text is captured before the field is cleared below. Both the page data and the
            // footer totals are reloaded for the new search value.
            viewModel.searchValue = binding.searchAutoCompleteTextView.text.toString()
            viewModel.loadData(true)
            viewModel.loadFooterData()
            binding.searchAutoCompleteTextView.setText("")

            // The safe cast means a missing context just skips hiding the keyboard.
            val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                    binding.root.windowToken,
                    0
                )
            }
        }
        // Makes this fragment supply suggestions (onRequestAutoCompleteData) and react to a picked
        // suggestion (onItemClicked).
        binding.searchAutoCompleteTextView.setAutoCompleteUpdateListener(this)

    }

    private fun loadTable(inventoryValuationList: List<InventoryValuation>) {


        // Row numbering continues across pages of 20 items
        var firstNum = (viewModel.pageNumber - 1) * 20

        for (inventoryValuation in inventoryValuationList) {
            firstNum += 1
            val rowData: ArrayList<TableCell<*>> = ArrayList()
            // Columns are matched by exact header strings, including the newlines and padding
            // spaces. A header that matches no branch gets the blank DataCell added at the end of
            // the loop.
            val headers: Array<String?>? = table?.secondLevelHeaderTexts
            if (headers != null) {
                for (header in headers) {
                    var cell = DataCell(context, 0)
                    val cellGroup = CellGroup(context)
                    when (header) {
                        "PRODUCT\nNAME" -> {
                            cell = DataCell(context, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                            cell.setText("$firstNum)\n" + inventoryValuation.productCode + "\n\n" + inventoryValuation.productName)
                        }
                        "INVENTORY\nBY UOM" -> {
                            // One sub-cell per product UOM is stacked in a CellGroup. The format
                            // "#,##0.##" turns 1234.5 into "1,234.5". A value equal to -1 is shown
                            // as "Invalid UOM" instead.
                            for (childList in inventoryValuation.productUom) {
                                val dataCell = DataCell(context, 0)
                                dataCell.setText(DecimalFormat("#,##0.##").format(childList.inventoryBySmallestUom))
                                if (childList.inventoryBySmallestUom == BigDecimal.ONE.negate()) {
                                    dataCell.setText("Invalid UOM")
                                }
                                cellGroup.addCell(dataCell)
                            }
                            rowData.add(cellGroup)
                            // continue skips the rowData.add(cell) below, so the group replaces
                            // the blank placeholder cell instead of being added alongside it.
                            continue
                        }
                        "        VALUE        " -> {
                            for (childList in inventoryValuation.productUom) {
                                val dataCell = DataCell(context, 0)
                                // The value is converted to Double for the money formatter. A
                                // value equal to -1 is again replaced with "Invalid UOM".
                                dataCell.setText(StringUtils.moneyFormatter(childList.value.toDouble()))
                                if (childList.value == BigDecimal.ONE.negate()) {
                                    dataCell.setText("Invalid UOM")
                                }
                                cellGroup.addCell(dataCell)
                            }
                            rowData.add(cellGroup)
                            continue
                        }
                        "   UOM   " -> {
                            // UOM names are added in the same productUom order as the two columns
                            // above, so sub-rows line up across the three grouped columns.
                            for (childList in inventoryValuation.productUom) {
                                val dataCell = DataCell(context, 0)
                                dataCell.setText(childList.name)
                                cellGroup.addCell(dataCell)
                            }
                            rowData.add(cellGroup)
                            continue
                        }
                    }
                    rowData.add(cell)
                }
            }
            // The model object is handed to the table together with its cells.
            table?.addRow(rowData, inventoryValuation)
        }
        binding.progressContainer.visibility = View.GONE
    }

    /**
     * Builds exactly one footer cell per header, matched on the same header strings as loadTable.
     * Unmatched columns get a blank cell. The color -1 is the ARGB int for opaque white.
     */
    private fun loadFooter(inventoryValuationFooter: InventoryValuationFooter) {
        val headerData: ArrayList<TableCell<*>> = ArrayList()
        val headers: Array<String?>? = table?.secondLevelHeaderTexts
        if (headers != null) {
            for (header in headers) {
                var cell = DataCell(context, 0)
                when (header) {
                    "PRODUCT\nNAME" -> {
                        cell = DataCell(context, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                        cell.setText("Total")
                        cell.setTextColor(-1)
                    }
                    "INVENTORY\nBY UOM" -> {
                        cell = DataCell(context, 0)
                        cell.setText(inventoryValuationFooter.totalUom)
                        cell.setTextColor(-1)
                    }
                    "        VALUE        " -> {
                        cell = DataCell(context, 0)
                        cell.setTextColor(-1)
                        cell.setText(inventoryValuationFooter.totalValue)
                    }
                    "   UOM   " -> {
                        cell = DataCell(context, 0)
                        cell.setText(inventoryValuationFooter.uom)
                        cell.setTextColor(-1)
                    }
                }
                headerData.add(cell)
            }
        }
        table?.addFooter(headerData)
    }

    override fun showFunctionMenu(anchorView: View) {
        val popupMenu = PopupMenu(context, anchorView)
        popupMenu.menuInflater.inflate(R.menu.inventory_valuation_menu, popupMenu.menu)

        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.print_preview -> {
                    // The !! throws if the list LiveData has not emitted yet. An empty current
                    // page blocks the preview with a notice.
                    if (viewModel.inventoryValuationListData.value!!.isEmpty()){

                        val dialog = DialogOfNotification()
                        dialog.setTitle(getString(R.string.app_name))
                        dialog.setMessage(getString(R.string.no_product_to_preview))
                        dialog.setPositiveButton(getString(R.string.dialog_ok), null)
                        dialog.show(childFragmentManager, "ll")

                    }else{
                        binding.progressContainer.visibility = View.VISIBLE
                        // loadData(false) is used here, whereas searches call loadData(true). The
                        // spinner is hidden by the productList observer, which opens the preview.
                        viewModel.loadData(false)
                    }
                }
            }
            // Returning false reports the click as not consumed.
            return@setOnMenuItemClickListener false
        }

        popupMenu.show()
    }

    override fun onLeftArrowClicked() {
        // The view model receives a relative step (-1 here, +1 for the right arrow). The resulting
        // list emission redraws the table and hides the spinner.
        viewModel.onPageClicked(-1)
        binding.progressContainer.visibility = View.VISIBLE
    }

    override fun onRightArrowClicked() {
        viewModel.onPageClicked(1)
        binding.progressContainer.visibility = View.VISIBLE
    }

    override fun onRequestAutoCompleteData(queryParam: String): List<String?> {
        // A new repository is created on every suggestion request. requireContext throws if the
        // fragment is detached. Suggestions come from the column chosen in the filter dialog.
        return InventoryValuationRepository(this.requireContext())
            .getSearchQuery(viewModel.columnName, queryParam).toMutableList()
    }

    /**
     * Picking a suggestion runs the same sequence as the search button, using the picked text as
     * the search value.
     */
    override fun onItemClicked(data: String) {
        viewModel.pageNumber = 1
        binding.progressContainer.visibility = View.VISIBLE
        viewModel.searchValue = data
        viewModel.loadData(true)
        viewModel.loadFooterData()
        binding.searchAutoCompleteTextView.setText("")
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                binding.root.windowToken,
                0
            )
        }
    }
}
