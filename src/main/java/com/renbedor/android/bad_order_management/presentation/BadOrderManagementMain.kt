/*
 * Shows a paged, searchable table of products for the visit passed in the fragment arguments,
 * where each product's unit-of-measure lines sit stacked inside shared cells. onCreateView builds
 * the table and headers, wires the observer and search controls, and then asks the view model for
 * products. When there are leftover inputs, the user is offered a reset first. Results arriving on
 * productList are drawn by loadData. The search button, autocomplete picks, the filter dialog and
 * the pagination arrows all change the view model's page, search or column and load again. The
 * shown* fields remember the last page that had rows, so an empty result can roll the view model
 * back to it.
 */
package com.renbedor.android.bad_order_management.presentation

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.bad_order_management.BOMConstants
import com.renbedor.android.bad_order_management.data.BOMProduct
import com.renbedor.android.bad_order_management.repository.BOMRepository
import com.renbedor.android.bad_order_management.viewmodel.BOMViewModel
import com.renbedor.android.databinding.FragmentBadOrderManagementMainBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DbModelOfHeaderSettings
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.RotationPersistentDialogOfNotification
import com.renbedor.android.util.table.CellGroup
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.widgets.RenbedorDropdownEditText
import java.math.BigDecimal

class BadOrderManagementMain : RenbedorFunction(),
    CustomTable.CustomTablePaginationListener,
    RenbedorDropdownEditText.AutoCompleteUpdateListener {

    /**
     * Set in onCreateView. Any member that touches it before then throws, because it is lateinit.
     */
    lateinit var binding: FragmentBadOrderManagementMainBinding
    /**
     * Created in initTable. Callers use safe calls, so an operation on a missing table is skipped
     * rather than failing.
     */
    var table: CustomTable? = null

    /**
     * Holds the page number, page count, search value and column filter that every load reads.
     */
    private lateinit var viewModel: BOMViewModel
    /**
     * Read from the "visit_info" argument. When it is null, onCreateView always wipes leftover
     * temp data instead of asking the user.
     */
    var visit: Visit? = null

    /**
     * Replaced in initTable by the settings-driven list. loadData walks this same array, so the
     * body columns line up with the headers set on the table.
     */
    private var rightHeader: Array<out String?> = BOMConstants.RIGHT_HEADER
    // Page, page count and search of the rows currently on screen.
    private var shownPage = 1
    private var shownTotalPage = 0
    private var shownSearchValue = ""

    override fun hasFunctionMenu(): Boolean {
        return true
    }

    /**
     * Builds a new popup each time it is asked and anchors it to the given view.
     */
    override fun showFunctionMenu(anchorView: View) {
        BOMPopUpWindowMenu(this, requireContext()).showPopup(anchorView)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_bad_order_management_main,
            container, false
        )
        // Scoped to this fragment, so the same view model instance survives a configuration
        // change.
        viewModel = ViewModelProviders.of(this).get(BOMViewModel::class.java)

        //set visit info
        visit = arguments?.getParcelable2("visit_info", Visit::class.java)

        // Order matters. The table must exist before the observer can draw rows into it, and both
        // must be set up before the first loadProducts call below.
        initTable()
        initObservers()
        initSearch()

        if (visit != null) {
            // Return reasons are fetched for the account and branch of the visit.
            viewModel.returnReasonList(visit?.accountCode, visit?.branchCode)
            viewModel.loadProducts()

            //offer to reset leftover inputs
            if (viewModel.hasTransaction()) {
                // Shown only when the view model reports a pending transaction. "Yes" wipes the
                // temp table and the visible rows and reloads. "No" keeps the inputs and the
                // products already requested.
                val notification = RotationPersistentDialogOfNotification()
                notification.setTitle(resources.getString(R.string.renbedor_message))
                notification.setMessage(
                    resources.getString(
                        R.string.you_have_left_order_inputs_would_you_like_to_reset_all_data_before_continuing
                    )
                )
                notification.setPositiveButton(
                    "Yes"
                ) { _, _ ->
                    viewModel.clearBadOrderManagementTempTable()
                    table?.clearTableBody()
                    viewModel.loadProducts()
                }
                notification.setNegativeButton(
                    "No",
                    null
                )
                // A non-cancelable dialog means the user must choose Yes or No; tapping outside
                // does not dismiss it.
                notification.setCancelable(false)
                notification.show(childFragmentManager, "persistentDialog")
            }
        } else {
            // With no visit there is nothing to resume, so leftovers are cleared without asking.
            viewModel.clearBadOrderManagementTempTable()
            table?.clearTableBody()
            viewModel.loadProducts()
        }

        // Lets data-bound layout expressions follow LiveData changes for as long as this fragment
        // is alive.
        binding.lifecycleOwner = this
        return binding.root
    }


    /**
     * Runs after onCreateView on first display too, so loadProducts can be requested a second time
     * then. With a pending transaction the table is left as it is, so entered values are not
     * redrawn from a fresh load.
     */
    override fun onResume() {
        super.onResume()
        if (!viewModel.hasTransaction()) {
            table?.clearTableBody()
            viewModel.loadProducts()
        }
    }
    private fun initObservers() {
        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed.
        // Every emission hides the spinner, even a null list, which draws nothing.
        viewModel.productList.observe(viewLifecycleOwner) { list ->
            binding.progressBar.visibility = View.GONE
            if (list != null) {
                val size = list.size
                // With an empty result, the current rows are kept and a message names the search.
                // The page, page count and search then go back to those of the rows kept.
                if (size <= 0){
                    val notification = DialogOfNotification()
                    notification.setMessage("No product with " + viewModel.searchValue)
                    notification.setPositiveButton("Ok", null)
                    notification.show(parentFragmentManager, "ll")
                    viewModel.searchValue = shownSearchValue
                    viewModel.pageNumber = shownPage
                    viewModel.totalPage = shownTotalPage
                } else {
                    // Example: on page 2 of 5 for "abc", a search for "xyz" that returns nothing
                    // puts the view model back to page 2 of 5 with search "abc". A later arrow
                    // press then pages the rows still on screen.
                    shownPage = viewModel.pageNumber
                    shownTotalPage = viewModel.totalPage
                    shownSearchValue = viewModel.searchValue
                    // Arrows are synced before the body is rebuilt, so they reflect the page that
                    // is about to be drawn.
                    table?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                    table?.clearTableBody()
                    loadData(list)
                }
            }
        }
    }
    /**
     * Left headers are fixed and right headers come from settings. The fragment is registered as
     * the pagination listener so the arrow callbacks below fire.
     */
    private fun initTable() {
        table = CustomTable(requireContext())
        rightHeader = getScrollableHeader()
        table?.setupHeadersSingleRow(BOMConstants.LEFT_HEADER, rightHeader)
        table?.setPaginationListener(this)
        table?.let { binding.tableContainer.addView(it) }
    }
    /**
     * Rewrites known stored column names, in place, into the exact padded labels that loadData
     * matches, for example "AMOUNT" becomes " AMOUNT ". Names not listed stay unchanged and get an
     * empty cell in loadData. A null result falls back to BOMConstants.RIGHT_HEADER.
     */
    private fun getScrollableHeader(): Array<out String?> {
        val headerSettings = DbModelOfHeaderSettings()
        DbModelOfHeaderSettings.init(activity)

        val headers = headerSettings.getHeadersBooking("bad order management column")
        // The for-in loop yields values, not positions, so index is tracked by hand to write back
        // into the same array.
        var index = 0
        if (headers != null) {
            for (x in headers) {
                when (x) {
                    "LOT NO" -> {
                        headers[index] = "LOT NO"
                    }
                    "EXPIRY DATE" -> {
                        headers[index] = "  EXPIRY DATE  "
                    }
                    "RETURN TYPE" -> {
                        headers[index] = "    RETURN TYPE    "
                    }
                    "QUANTITY" -> {
                        headers[index] = "QUANTITY"
                    }
                    "PRICE" -> {
                        headers[index] = "PRICE"
                    }
                    "AMOUNT" -> {
                        headers[index] = " AMOUNT "
                    }
                    "INVOICE NUMBER" -> {
                        headers[index] = "INVOICE NUMBER"
                    }
                    "TOTAL" -> {
                        headers[index] = "    TOTAL    "
                    }

                }
                index++
            }
        } else {
            return BOMConstants.RIGHT_HEADER
        }


        return headers
    }

    private fun initSearch() {
        // The filter dialog's callback sets the column that search and autocomplete query, and it
        // shows that column in the hint.
        binding.filterByButton.setOnClickListener {
            val dialog = BOMFilterDialog(this)
            dialog.setCallback { filterList, filterHint ->
                viewModel.columnName = filterList
                binding.searchAutoCompleteTextView.hint = "Search by $filterHint"
            }
            dialog.show(childFragmentManager, "TAG")
        }
        binding.searchButton.setOnClickListener {
            binding.progressBar.visibility = View.VISIBLE
            // A new search always starts from the first page of its results.
            viewModel.pageNumber = 1
            // The text is read before it is cleared two lines below. An empty field still triggers
            // a load with an empty search value.
            viewModel.searchValue = binding.searchAutoCompleteTextView.text.toString()
            viewModel.loadProducts()
            binding.searchAutoCompleteTextView.setText("")
            val imm = context?.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager?
            imm?.hideSoftInputFromWindow(binding.root.windowToken, 0)
        }
        // Suggestions and picks come back through onRequestAutoCompleteData and onItemClicked.
        binding.searchAutoCompleteTextView.setAutoCompleteUpdateListener(this)
    }
    /**
     * Adds one table row per product. Each UOM-based column becomes a single CellGroup holding one
     * cell per UOM, so every column adds exactly one entry to the row. The row number assumes 20
     * products per page: on page 3, productIndex starts at 40 and the first product is labelled
     * 41.
     */
    private fun loadData(items: ArrayList<BOMProduct>) {
        var productIndex = (viewModel.pageNumber - 1) * 20
        items.forEach { productInfo ->
            productIndex++

            val rowData = ArrayList<TableCell<*>>()
            // This is the last index of the left header. With 2 left and 8 right headers, i runs
            // from 0 to 9: i 0 to 1 reads LEFT_HEADER, and i 2 reads rightHeader[0].
            val totalCellToSkip = BOMConstants.LEFT_HEADER.size - 1
            for (i in 0..(totalCellToSkip + rightHeader.size)) {
                val currentHeader =
                    if (i <= totalCellToSkip) BOMConstants.LEFT_HEADER[i] else rightHeader[i - BOMConstants.LEFT_HEADER.size]
                //holds one cell per uom for the uom columns
                val cellGroup = CellGroup(context)

                // The fallback cell. A header that no branch matches still adds this empty cell,
                // so the column count stays aligned with the headers.
                var generalCell = DataCell(context, 0)

                when (currentHeader) {
                    "LOT NO" -> {
                        // A product with no UOMs gets one "NO UOM" cell here and in the other
                        // per-UOM columns, added through the general path.
                        if (productInfo.productUoms.isEmpty()){
                            generalCell.setText("NO UOM")
                        } else {
                            productInfo.productUoms.forEach { uom ->
                                val currentUomCell = DataCell(context, 1)
                                currentUomCell.setId(1958)
                                currentUomCell.setText(uom.lotNot) //text here is initial

                                //clcik listeners
                                currentUomCell.setOnClickListener(BOMBodyClickListener(this, uom, productInfo))

                                // A reference to the cell is kept on the UOM object, as is also
                                // done for the amount and invoice cells.
                                uom.cellLotNo = currentUomCell
                                cellGroup.addCell(uom.cellLotNo!!)
                            }
                            rowData.add(cellGroup) // Add entire CellGroup once
                            // Skips the general add at the end of the loop, so the group is the
                            // column's only entry.
                            continue
                        }
                    }
                    "   UOM   " -> {
                        if (productInfo.productUoms.isEmpty()){
                            generalCell.setText("NO UOM")
                        } else {
                            productInfo.productUoms.forEach { uom ->
                                val currentUomCell = DataCell(context, 0)
                                currentUomCell.setText(uom.name) //text here is initial
                                cellGroup.addCell(currentUomCell)
                            }
                            rowData.add(cellGroup) // Add entire CellGroup once
                            continue
                        }
                    }
                    "QUANTITY" -> {
                        if (productInfo.productUoms.isEmpty()){
                            generalCell.setText("NO UOM")
                        } else {
                            productInfo.productUoms.forEach { uom ->
                                val currentUomCell = DataCell(context, 1)
                                //clcik listeners
                                currentUomCell.setOnClickListener(BOMBodyClickListener(this, uom, productInfo))
                                currentUomCell.setId(1194)
                                // BigDecimal's != uses equals, which compares scale as well as
                                // value. Only a value equal to BigDecimal.ZERO in both shows as
                                // blank.
                                val quantityValue = if (uom.quantity != BigDecimal.ZERO) uom.quantity.toString() else ""
                                currentUomCell.setText(quantityValue) //text here is initial
                                cellGroup.addCell(currentUomCell)
                            }
                            rowData.add(cellGroup) // Add entire CellGroup once
                            continue
                        }
                    }
                    "PRICE" -> {
                        if (productInfo.productUoms.isEmpty()){
                            generalCell.setText("NO UOM")
                        } else {
                            productInfo.productUoms.forEach { uom ->
                                val currentUomCell = DataCell(context, 0)
                                currentUomCell.setId(1194)
                                currentUomCell.setText(BOMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(uom.listPrice)) //text here is initial
                                cellGroup.addCell(currentUomCell)
                            }
                            rowData.add(cellGroup) // Add entire CellGroup once
                            continue
                        }
                    }
                    " AMOUNT " -> {
                        if (productInfo.productUoms.isEmpty()){
                            generalCell.setText("NO UOM")
                        } else {
                            productInfo.productUoms.forEach { uom ->
                                val currentUomCell = DataCell(context, 0)
                                // The amount is compared as a double, so any zero amount, whatever
                                // its scale, shows as blank.
                                val amountValue = if (uom.amount.toDouble() != 0.0) BOMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(uom.amount) else ""
                                currentUomCell.setText(amountValue) //text here is initial

                                uom.cellAmount = currentUomCell
                                cellGroup.addCell(currentUomCell)
                            }
                            rowData.add(cellGroup) // Add entire CellGroup once
                            continue
                        }
                    }
                    "  EXPIRY DATE  " -> {
                        if (productInfo.productUoms.isEmpty()){
                            generalCell.setText("NO UOM")
                        } else {
                            // Expiry is one cell per product rather than per UOM. Its click
                            // handler is bound to the first UOM, and the cell reaches the row
                            // through generalCell.
                            val currentUomCell = DataCell(context, 1)
                            currentUomCell.setText(productInfo.expiryDate) //text here is initial

                            //clcik listeners
                            currentUomCell.setOnClickListener(BOMBodyClickListener(this, productInfo.productUoms[0], productInfo))
                            currentUomCell.setId(1956)
                            generalCell = currentUomCell
                        }

                    }
                    "INVOICE NUMBER" -> {
                        if (productInfo.productUoms.isEmpty()){
                            generalCell.setText("NO UOM")
                        } else {
                            productInfo.productUoms.forEach { uom ->
                                val currentUomCell = DataCell(context, 1)
                                currentUomCell.setId(1959)
                                currentUomCell.setText(uom.invoiceNum)
                                currentUomCell.setOnClickListener(BOMBodyClickListener(this, uom, productInfo))

                                uom.cellInvoiceNum = currentUomCell
                                cellGroup.addCell(uom.cellInvoiceNum!!)
                            }
                            rowData.add(cellGroup) // Add entire CellGroup once
                            continue
                        }
                    }
                    "    RETURN TYPE    " -> {
                        if (productInfo.productUoms.isEmpty()){
                            generalCell.setText("NO UOM")
                        } else {
                            productInfo.productUoms.forEach { uom ->
                                val currentUomCell = DataCell(context, 1)
                                currentUomCell.setText(uom.returnType) //text here is initial

                                //clcik listeners
                                currentUomCell.setOnClickListener(BOMBodyClickListener(this, uom, productInfo))
                                currentUomCell.setId(1957)
                                cellGroup.addCell(currentUomCell)
                            }
                            rowData.add(cellGroup) // Add entire CellGroup once
                            continue
                        }
                    }
                    "    TOTAL    " -> {
                        // The product-level total is blank when zero. Its cell is stored on the
                        // product, and it is added through the general path even when the product
                        // has no UOMs.
                        val totalValue = if (productInfo.total.toDouble() != 0.0) BOMConstants.TWO_DECIMAL_AND_COMMA_FORMATTER.format(productInfo.total) else ""

                        val cell = DataCell(context, 0)
                        cell.setText(totalValue)
                        productInfo.cellTotal = cell
                        generalCell = cell
                    }
                    "ITEM CODE" -> {
                        generalCell = DataCell(context, 0)
                        generalCell.setText(productInfo.productCode)
                    }
                    "PRODUCT\nNAME" -> {
                        // Example text: "41)\nProduct name", aligned to the start and centered
                        // vertically.
                        generalCell = DataCell(context, 0, Gravity.CENTER or Gravity.START)
                        generalCell.setText("$productIndex)\n${productInfo.productName}")
                    }
                }
                rowData.add(generalCell)
            }

            // The product is passed with the row, so table callbacks can reach it.
            table?.addRow(rowData, productInfo)
        }
        binding.progressBar.visibility = View.GONE
    }

    /**
     * The page change is left to the view model. The spinner stays until the observer's next
     * emission hides it.
     */
    override fun onLeftArrowClicked() {
        viewModel.onPageClicked(-1)
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onRightArrowClicked() {
        viewModel.onPageClicked(1)
        binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * Builds a repository on each request and queries it with the current column, product filter
     * and typed text.
     */
    override fun onRequestAutoCompleteData(queryParam: String): MutableList<String?> {
        val dbManager = BOMRepository(requireContext())
        return dbManager.getSearchQuery(viewModel.columnName, viewModel.productFilter, viewModel.productFilterParam, queryParam).toMutableList()
    }

    /**
     * A picked suggestion runs the same steps as the search button, using the picked text as the
     * search value.
     */
    override fun onItemClicked(data: String) {
        viewModel.pageNumber = 1
        binding.progressBar.visibility = View.VISIBLE
        viewModel.searchValue = data
        viewModel.loadProducts()
        binding.searchAutoCompleteTextView.setText("")
        val imm = context?.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager?
        imm?.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    override fun onStop() {
        super.onStop()
        // Hides a spinner that may still be showing from a load whose result had not arrived when
        // the fragment stopped.
        binding.progressBar.visibility = View.GONE
    }
}
