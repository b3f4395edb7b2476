/*
 * Shows a paged, searchable table of products in which each unit of measure has a value cell and a
 * note cell that the user edits in dialogs. onCreateView builds the table, registers the products
 * observer and the search controls, then shows a spinner and calls viewModel.load(). Each emitted
 * page of products is redrawn row by row, and the spinner is dismissed from that observer path.
 * Cell clicks write into the ProductUom held in the cell tag and pass the product to
 * viewModel.updateProduct. The function menu saves or clears what viewModel.items holds.
 */
package com.renbedor.android.product_servicing

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentProductServicingBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.util.UserLogsUtils
import com.renbedor.android.util.table.CellGroup
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.widgets.CalculatorView
import com.renbedor.android.widgets.RenbedorDropdownEditText

/**
 * Acts as the listener for the table's page arrows, for clicks on value and note cells, and for
 * the search field's autocomplete requests and picks.
 */
class ProductServicingMain : RenbedorFunction(), CustomTable.CustomTablePaginationListener, View.OnClickListener,
    RenbedorDropdownEditText.AutoCompleteUpdateListener {

    /**
     * Both lateinit fields are assigned first in onCreateView, so every other method relies on
     * that having run.
     */
    private lateinit var binding: FragmentProductServicingBinding
    private lateinit var viewModel: ProductServicingViewModel

    /**
     * Holds at most one spinner; loadDialog reuses it while it is still showing.
     */
    private var progressDialog: ProgressDialog? = null

    private var table: CustomTable? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_product_servicing, container, false)
        viewModel =
            ViewModelProviders.of(this).get(ProductServicingViewModel::class.java)

        // The table and observers are set up before load() so that the first page of products has
        // a table to fill.
        initTable()
        initObservers()
        initSearch()

        loadDialog(true)
        viewModel.load()
        // The visit is read from the "visit_info" argument; onClick refuses every edit while it is
        // null.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)

        binding.lifecycleOwner = this

        return binding.root
    }

    private fun initTable() {
        table = CustomTable(context)
        // The header texts set here are what loadTableData matches, spaces and line break
        // included, to decide each column's cells.
        table?.setupHeadersSingleRow(ProductServicingConstant.RIGHT_HEADER, ProductServicingConstant.LEFT_HEADER)
        table?.setPaginationListener(this)

        binding.tableContainer.addView(table)
    }

    private fun initObservers() {
        viewModel.products.observe(viewLifecycleOwner) { products ->
            if (products != null) {
                // An empty page ends the load with a message; a null value leaves the spinner as
                // it is.
                if (products.isEmpty()) {
                    loadDialog(false)

                    val builder = AlertDialog.Builder(context)
                    builder.setMessage("No product found")
                    builder.setPositiveButton("Ok", null)
                    builder.create().show()
                } else {

                    // Old rows are removed before the arrows are synced and the new page is added,
                    // so each emission replaces the page rather than appending to it.
                    table?.clearTableBody()
                    table?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)

                    for (product in products) {
                        // When viewModel.items holds an entry with the same productCode, that
                        // entry is drawn instead of the loaded product.
                        if (viewModel.items.containsKey(product.productCode)) {
                            val productWithValue = viewModel.items[product.productCode]
                            loadTableData(productWithValue!!)
                        } else {
                            loadTableData(product)
                        }
                    }

                }
            }
        }
    }

    private fun initSearch() {
        binding.filterByButton.setOnClickListener {
            val filterDialog = ProductFilterDialog()
            // The database column goes to viewModel.columnName, which onRequestAutoCompleteData
            // passes to getSearchQuery; the readable name only changes the hint.
            filterDialog.setCallback { databaseColumn, readableColumn ->
                viewModel.columnName = databaseColumn
                binding.searchAutoCompleteTextView.hint = "Search by $readableColumn"
            }

            filterDialog.show(childFragmentManager, "lel")
        }
        binding.searchButton.setOnClickListener {
            // A new search always starts from page 1, whatever page was showing.
            viewModel.pageNumber = 1
            loadDialog(true)

            viewModel.searchValue = binding.searchAutoCompleteTextView.text.toString()
            viewModel.load()
            // The field is cleared only after its text has been copied into searchValue.
            binding.searchAutoCompleteTextView.setText("")

            val inputManager =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

            inputManager?.hideSoftInputFromWindow(
                binding.root.windowToken,
                0
            )
        }

        binding.searchAutoCompleteTextView.setAutoCompleteUpdateListener(this)
    }

    /**
     * Builds one row with one entry per second-level header: a single cell for the name column,
     * and a CellGroup holding one cell per UOM for the value, UOM and note columns.
     */
    private fun loadTableData(product: Product) {

        val rowData = ArrayList<TableCell<*>>()

        table?.secondLevelHeaderTexts?.forEach { headerText ->
            var cell = DataCell(context, 0)
            when (headerText) {
                "PRODUCT\nNAME" -> {
                    cell.text = product.productName
                }
                " VALUE " -> {
                    val cellGroup = CellGroup(context)
                    product.productUoms.forEach { productUom ->
                        cell = DataCell(context, 1)
                        cell.tag = Pair(product, productUom)
                        // The id, 1 here and 2 for notes, is how onClick tells the two kinds of
                        // cell apart; the tag carries the product and the UOM to edit.
                        cell.id = 1
                        cell.setOnClickListener(this)

                        // A value of -1 means not entered and leaves the cell blank; for example,
                        // 0 shows as "0".
                        if (productUom.value > -1)
                            cell.text = productUom.value.toString()

                        cellGroup.addCell(cell)
                    }

                    if (product.productUoms.isEmpty()) {
                        cell.text = "NO UOM"
                        cellGroup.addCell(cell)
                    }

                    rowData.add(cellGroup)
                    // Returning from this forEach step skips the rowData.add(cell) below, so the
                    // group is the only entry added for this column.
                    return@forEach
                }
                "   UOM   " -> {
                    val cellGroup = CellGroup(context)
                    product.productUoms.forEach { productUom ->
                        cell = DataCell(context, 0)
                        cell.text = productUom.name
                        cellGroup.addCell(cell)
                    }

                    if (product.productUoms.isEmpty()) {
                        cell.text = "NO UOM"
                        cellGroup.addCell(cell)
                    }
                    rowData.add(cellGroup)
                    return@forEach
                }
                "   NOTE   " -> {
                    val cellGroup = CellGroup(context)
                    product.productUoms.forEach { productUom ->
                        cell = DataCell(context, 2)
                        cell.tag = Pair(product, productUom)
                        cell.id = 2
                        cell.setOnClickListener(this)
                        cell.text = "+note"

                        cellGroup.addCell(cell)
                    }

                    if (product.productUoms.isEmpty()) {
                        cell.text = "NO UOM"
                        cellGroup.addCell(cell)
                    }

                    rowData.add(cellGroup)

                    return@forEach
                }
            }

            rowData.add(cell)
        }

        table?.addRow(rowData, product)



        // The spinner is dismissed after each row; a page with several products calls this once
        // per product.
        loadDialog(false)
    }

    override fun onDestroyView() {
        // The spinner is dismissed and dropped here so that it does not outlive the view it was
        // shown for.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroyView()
    }

    override fun hasFunctionMenu(): Boolean {
        return true
    }

    override fun showFunctionMenu(anchorView: View?) {
        val popupMenu = PopupMenu(context, anchorView)
        val inflater: MenuInflater = popupMenu.menuInflater
        inflater.inflate(R.menu.product_servicing_menu, popupMenu.menu)

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.save -> {
                    // Saving is offered only when viewModel.items has at least one entry.
                    if (viewModel.items.size <= 0) {
                        val builder = AlertDialog.Builder(context)
                        builder.setMessage("No data to save yet")
                        builder.setPositiveButton("Ok", null)
                        builder.create().show()
                    } else {
                        val builder = AlertDialog.Builder(context)
                        builder.setMessage("Are you sure you want to save?")
                        builder.setPositiveButton("Continue") { _, _ ->
                            if (viewModel.save()) {
                                val builder2 = AlertDialog.Builder(context)
                                builder2.setMessage("Transaction saved")
                                UserLogsUtils.logAction(
                                    context,
                                    "Saved Product Servicing Record",
                                    viewModel.visit?.id
                                )
                                // After a successful save, pressing Ok shows the spinner and calls
                                // viewModel.clear(); this dialog cannot be cancelled, so Ok is the
                                // only way out.
                                builder2.setPositiveButton("Ok") { _, _ ->
                                    loadDialog(true)
                                    viewModel.clear()
                                }
                                builder2.setCancelable(false).create().show()
                            } else {
                                val builder2 = AlertDialog.Builder(context)
                                builder2.setMessage("Error encounter, please try again")
                                builder2.setPositiveButton("Ok", null)
                                builder2.create().show()
                            }
                        }
                        builder.setNegativeButton("Cancel", null)
                        builder.setCancelable(false).create().show()
                    }
                }
                R.id.clear -> {
                    val builder2 = AlertDialog.Builder(context)
                    builder2.setMessage("Are you sure you want to delete?")
                    builder2.setPositiveButton("Continue") { _, _ ->
                        loadDialog(true)
                        viewModel.clear()
                    }
                    builder2.setNegativeButton("Cancel", null)
                    builder2.setCancelable(false).create().show()
                }
            }

            // The listener returns false for every item, including save and clear.
            false
        }

        popupMenu.show()
    }

    override fun onRightArrowClicked() {
        // The page step is passed as +1 or -1; the spinner shown here is dismissed from the
        // products observer.
        viewModel.onPageClicked(1)
        loadDialog(true)
    }

    override fun onLeftArrowClicked() {
        viewModel.onPageClicked(-1)
        loadDialog(true)
    }

    private fun loadDialog(isShown: Boolean) {
        if (isShown) {
            // While a spinner is showing, no second one is created, so repeated calls such as page
            // clicks stack no dialogs.
            if (progressDialog != null && progressDialog!!.isShowing) {
                return
            }
            progressDialog = ProgressDialog.show(context, "", "Loading... Please wait...")
        } else {
            // Hiding dismisses the dialog but keeps the reference; the isShowing check above lets
            // a later show create a new one.
            progressDialog?.dismiss()
        }
    }

    override fun onClick(cellView: View?) {
        if (viewModel.visit == null) {
            val builder = AlertDialog.Builder(context)
            builder.setMessage("Please login to visit first")
            builder.setPositiveButton("Ok", null)
            builder.create().show()

            return
        }

        // Cell id 1 marks value cells, id 2 marks note cells
        if (cellView != null && cellView.id == 1) {
            // The tag was set in loadTableData, so the UOM changed here is the same object that
            // the row's product holds.
            val (product, uom) = cellView.tag as Pair<Product, ProductUom>

            val calculatorDialog = CalculatorView()
            calculatorDialog.setCalculatorResultListener { result ->
                if (result == null) {
                    (cellView as DataCell).text = ""
                    // A null result clears both the cell and the value, and it returns before
                    // updateProduct, so the view model is not told of this change.
                    uom.value = -1

                    return@setCalculatorResultListener
                }

                // Any result above -1 is stored; for example, a result of 3 shows "3" and sets
                // value to 3, and a negative result resets the value to -1 and blanks the cell.
                if (result.toDouble() > -1) {
                    (cellView as DataCell).text = "$result"
                    uom.value = result.intValueExact()
                } else {
                    uom.value = -1
                    (cellView as DataCell).text = ""
                }

                viewModel.updateProduct(product)
            }

            // The calculator is prefilled only when a value was entered before, because -1 marks
            // no value.
            if (uom.value >= 0) {
                calculatorDialog.setValue(uom.value.toDouble())
            }

            calculatorDialog.setOutputMode(1)
            calculatorDialog.show(childFragmentManager, "")
        }

        if (cellView != null && cellView.id == 2) {
            val (product, uom) = cellView.tag as Pair<Product, ProductUom>
            // The dialog opens with the UOM's current notes; the listener overwrites them and
            // reports the product to the view model.
            val noteDialog = ProductNoteDialog(requireContext(), uom.notes)
            noteDialog.setListener { noteString ->
                uom.notes = noteString

                viewModel.updateProduct(product)
            }

            noteDialog.create().show()
        }
    }

    override fun onRequestAutoCompleteData(queryParam: String?): MutableList<String> {
        // Suggestions come from the column chosen in the filter dialog and the text typed so far.
        return viewModel.getSearchQuery(viewModel.columnName, queryParam).toMutableList()
    }

    override fun onItemClicked(data: String) {
        // Picking a suggestion runs the same steps as the search button, using the picked text as
        // the search value.
        loadDialog(true)

        viewModel.pageNumber = 1
        viewModel.searchValue = data
        viewModel.load()
        binding.searchAutoCompleteTextView.setText("")

        val inputManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

        inputManager?.hideSoftInputFromWindow(
            binding.root.windowToken,
            0
        )
    }
}
