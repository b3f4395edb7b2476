/*
 * Shows products in a paged CustomTable backed by ProductsViewModel, with a search box, a column
 * filter dialog and two total counters. Each load (first open, search, autocomplete pick or page
 * arrow) first shows the shared ProgressDialog and then asks the view model for data. The
 * productList observer rebuilds the table from the result and closes the dialog; an empty result
 * closes it and reports the search term. The view model holds the shared search state (pageNumber,
 * searchValue, columnName), so every request reads whatever the last handler stored there. Each
 * table row is built by matching the exact header texts, including their padding spaces and line
 * breaks.
 */
package com.renbedor.android.products

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentProductsMainBinding
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.StringUtils
import com.renbedor.android.util.table.CellGroup
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.widgets.RenbedorDropdownEditText

class ProductsMain : RenbedorFunction(), CustomTable.CustomTablePaginationListener, RenbedorDropdownEditText.AutoCompleteUpdateListener {
    /**
     * Only one progress dialog is kept; loadDialog reuses it while it is showing, and
     * onDestroyView dismisses it and clears it.
     */
    var progressDialog: ProgressDialog? = null
    lateinit var viewModel: ProductsViewModel
    lateinit var binding: FragmentProductsMainBinding
    var table: CustomTable? = null
    /**
     * Last page whose rows were actually drawn. Example: on page 3 a search sets pageNumber to 1;
     * if nothing matches, the observer puts pageNumber back to 3, so the arrows keep moving from
     * the page still on screen.
     */
    private var shownPage = 1

    /**
     * The order matters: the table exists before the observers can call into it, and the progress
     * dialog is up before loadData, so the dismiss in loadTable or the empty branch has something
     * to close.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_products_main, container, false)
        viewModel = ViewModelProviders.of(this).get(ProductsViewModel::class.java)
        initTable()

        initObservers()

        initSearch()

        loadDialog(true)

        // Both requests answer through LiveData: rows arrive in productList and the two counts in
        // totalCountPair.
        viewModel.loadData()
        viewModel.getProductCount()

        binding.lifecycleOwner = this
        return binding.root
    }

    private fun initTable() {
        table = CustomTable(context)
        // loadTable later matches the texts in secondLevelHeaderTexts, so a header renamed in
        // ProductModel falls into the empty-cell branch unless loadTable is changed to match.
        table!!.setupHeadersSingleRow(ProductConstant.RIGHT_HEADER, ProductModel(requireContext()).getColumns())
        // Arrow taps come back to onLeftArrowClicked and onRightArrowClicked below.
        table!!.setPaginationListener(this)
        binding.tableContainer.addView(table)
    }

    private fun initObservers() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // binding and table are not touched after that.
        viewModel.productList.observe(viewLifecycleOwner) { products: List<Product>? ->
            if (products != null) {
                // An empty result keeps the previous rows and page arrows. It reports the term,
                // clears searchValue so later loads are unfiltered, and restores the shown page.
                if (products.size > 0) {
                    // The arrows and shownPage follow the view model's page only when rows came
                    // back, so a failed search leaves both unchanged.
                    table?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                    shownPage = viewModel.pageNumber
                    // The old body is cleared first; without this, a new page would be added below
                    // the previous one.
                    table?.clearTableBody()
                    loadTable(products)
                } else {
                    // loadTable is not called on this path, so the loading dialog has to be closed
                    // here.
                    loadDialog(false)
                    val dialog = DialogOfNotification()
                    dialog.setMessage("No product with ${viewModel.searchValue}")
                    dialog.setPositiveButton("Ok", null)
                    dialog.show(childFragmentManager, "ll")
                    viewModel.searchValue = ""
                    viewModel.pageNumber = shownPage
                }
            }
        }

        // The pair holds the product count first and the unit-of-measure count second; both are
        // converted to Double for formatting.
        viewModel.totalCountPair.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.txtTotalProduct.text = String.format("Total product : %s", StringUtils.numberFormatter(it.first.toDouble()))
                binding.txtTotalUom.text = String.format("Total uom : %s", StringUtils.numberFormatter(it.second.toDouble()))
            }
        }
    }

    private fun initSearch() {
        // Choosing a column only sets columnName and the hint; it starts no load. The next search
        // or autocomplete query uses the new column.
        binding.filterByButton.setOnClickListener {
            val dialog = ProductFilterDialog(ProductsMain::class.java)
            dialog.setCallback { columnName: String, tableHeader: String ->
                viewModel.columnName = columnName
                binding.searchAutoCompleteTextView.hint = "Search by $tableHeader"
            }
            dialog.show(childFragmentManager, "lel")
        }

        binding.searchButton.setOnClickListener {
            // A new search always starts at page 1, because the old page number may not exist in
            // the filtered result.
            viewModel.pageNumber = 1
            loadDialog(true)
            viewModel.searchValue = binding.searchAutoCompleteTextView.text.toString()
            viewModel.loadData()

            // The field is cleared only after its text has been copied into searchValue.
            binding.searchAutoCompleteTextView.setText("")
            val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputMethodManager?.hideSoftInputFromWindow(binding.root.windowToken, 0)
        }

        binding.searchAutoCompleteTextView.setAutoCompleteUpdateListener(this)
    }

    /**
     * For each product, one cell is added per header, in header order, so cells stay under their
     * columns. Unit-of-measure columns use a CellGroup with one cell per entry in productUoms.
     * Every group walks the list in the same order, so one row of stacked cells describes one
     * unit. A product with no units gets empty groups.
     */
    private fun loadTable(products: List<Product>) {
        for (product in products) {
            val row = ArrayList<TableCell<*>?>()
            table?.secondLevelHeaderTexts?.forEach { columnName ->
                when (columnName) {
                    "PRODUCT\nCODE" -> {
                        val cell = DataCell(context, 0)
                        cell.text = product.productCode
                        row.add(cell)
                    }
                    "PRODUCT\nNAME" -> {
                        val cell = DataCell(context, 0)
                        cell.text = product.productName
                        // A long press on the name opens the image dialog for that product code;
                        // returning true consumes the event.
                        cell.setOnLongClickListener {
                            val dialog = ProductImageDialog(requireContext(), product.productCode, "Product")
                            dialog.setPositiveButton("Close", null)
                            dialog.create().show()
                            true
                        }
                        row.add(cell)
                    }
                    "PRINCIPAL" -> {
                        val cell = DataCell(context, 0)
                        cell.text = product.principal
                        row.add(cell)
                    }
                    "BRAND" -> {
                        val cell = DataCell(context, 0)
                        cell.text = product.brand
                        row.add(cell)
                    }
                    "PRODUCT FAMILY" -> {
                        val cell = DataCell(context, 0)
                        cell.text = product.productFamily
                        row.add(cell)
                    }
                    "PRODUCT GROUP" -> {
                        val cell = DataCell(context, 0)
                        cell.text = product.productGroup
                        row.add(cell)
                    }
                    "CATEGORY" -> {
                        val cell = DataCell(context, 0)
                        cell.text = product.category
                        row.add(cell)
                    }
                    "SUB-CATEGORY" -> {
                        val cell = DataCell(context, 0)
                        cell.text = product.subCategory
                        row.add(cell)
                    }
                    "INDICATION" -> {
                        val cell = DataCell(context, 0)
                        cell.text = product.indication
                        row.add(cell)
                    }
                    "IN PRICELIST" -> {
                        val cell = DataCell(context, 0)
                        cell.text = product.priceList
                        row.add(cell)
                    }
                    "BARCODE" -> {
                        val cell = DataCell(context, 0)
                        cell.text = product.barcode
                        row.add(cell)
                    }
                    " VARIANT " -> {
                        val cell = DataCell(context, 0)
                        cell.text = product.variant
                        row.add(cell)
                    }
                    "DESCRIPTION" -> {
                        val cell = DataCell(context, 0)
                        cell.text = product.description
                        row.add(cell)
                    }
                    "CONVERSION TO\nSMALLEST" -> {
                        val group = CellGroup(context)
                        for (uom in product.productUoms) {
                            val groupCell = DataCell(context, 0)
                            // BigDecimal.toString keeps the scale, so a factor stored as 12.00
                            // prints as "12.00", and the default prints as "0".
                            groupCell.text = uom.conversionFactor.toString()
                            group.addCell(groupCell)
                        }
                        row.add(group)
                    }
                    "  SIZE  " -> {
                        val cell = DataCell(context, 0)
                        cell.text = product.size
                        row.add(cell)
                    }
                    "   UOM   " -> {
                        val group = CellGroup(context)
                        for (uom in product.productUoms) {
                            val groupCell = DataCell(context, 0)
                            groupCell.text = uom.name
                            group.addCell(groupCell)
                        }
                        row.add(group)
                    }
                    "    LIST PRICE    " -> {
                        val group = CellGroup(context)
                        for (uom in product.productUoms) {
                            val groupCell = DataCell(context, 0)
                            groupCell.text = StringUtils.moneyFormatter(uom.listPrice.toDouble())
                            group.addCell(groupCell)
                        }
                        row.add(group)
                    }
                    "LIST PRICE\nW/O TAX" -> {
                        val group = CellGroup(context)
                        for (uom in product.productUoms) {
                            val groupCell = DataCell(context, 0)
                            groupCell.text = StringUtils.moneyFormatter(uom.listPriceWOTax.toDouble())
                            group.addCell(groupCell)
                        }
                        row.add(group)
                    }
                    "SRP IN SMALLEST" -> {
                        val cell = DataCell(context, 0)
                        cell.text = product.SRPInSmallest
                        row.add(cell)
                    }
                    // Unknown headers still get an empty cell so columns stay aligned
                    else -> row.add(DataCell(context, 0))
                }
            }

            // The Product is passed together with its cells.
            table?.addRow(row, product)
        }

        // Runs after every row is added, even when the list is empty.
        loadDialog(false)
    }

    /**
     * Dismissing here keeps the dialog window from outliving the view; the null makes the next
     * loadDialog(true) create a fresh dialog.
     */
    override fun onDestroyView() {
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroyView()
    }

    /**
     * This screen has no function menu, so showFunctionMenu does nothing.
     */
    override fun hasFunctionMenu(): Boolean = false
    override fun showFunctionMenu(anchorView: View?) {}
    /**
     * The view model works out the new page; the reply arrives through the productList observer,
     * whose loadTable closes this dialog.
     */
    override fun onLeftArrowClicked() {
        viewModel.onPageClicked(-1)
        loadDialog(true)
    }

    override fun onRightArrowClicked() {
        viewModel.onPageClicked(1)
        loadDialog(true)
    }

    /**
     * Showing returns early while a dialog is already up, so repeated loads do not stack dialogs.
     * Hiding dismisses the dialog but keeps the reference.
     */
    private fun loadDialog(isShown: Boolean) {
        if (isShown) {
            if (progressDialog != null && progressDialog!!.isShowing) return
            progressDialog = ProgressDialog.show(context, "", "Loading... Please wait...")
            return
        }

        progressDialog?.dismiss()
    }

    /**
     * Suggestions are looked up in the column picked through the filter dialog.
     */
    override fun onRequestAutoCompleteData(queryParam: String?): List<String?> {
        return ProductModel(requireContext()).getSearchQuery(viewModel.columnName, queryParam).toMutableList()
    }

    /**
     * Picking a suggestion runs the same steps as the search button, with the chosen text as the
     * search value.
     */
    override fun onItemClicked(data: String) {
        viewModel.pageNumber = 1
        loadDialog(true)
        viewModel.searchValue = data
        viewModel.loadData()

        binding.searchAutoCompleteTextView.setText("")
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }
}
