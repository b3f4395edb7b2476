/*
 * A fragment that shows competitor products in a paged table, lets the user enter weekly inventory
 * figures, and sends the edited products to a finalize screen. The visit comes in from the
 * fragment arguments and is stored on the view model. Every change to the search column, search
 * text or page number resets that state on the view model and calls loadProducts. Each emission of
 * products rebuilds the whole table body. Editable cells refuse to open unless a visit is present,
 * and each edit reports its product to trackAnsweredProduct, which the finalize menu later reads
 * as answeredProducts.
 */
package com.renbedor.android.competitors_inventory

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import androidx.fragment.app.viewModels
import com.renbedor.android.R
import com.renbedor.android.competitors_inventory.dialog.CIFilterDialog
import com.renbedor.android.competitors_inventory.listener.CIClickListener
import com.renbedor.android.competitors_inventory.model.CompetitorsInventoryProductsModel
import com.renbedor.android.competitors_inventory.view_model.CompetitorsInventoryViewModel
import com.renbedor.android.databinding.FragmentCompetitorsInventoryBinding
import com.renbedor.android.kotlin_extention.getParcelable2
import com.renbedor.android.main.Visit
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.widgets.RenbedorDropdownEditText
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_CompetitorsInventoryMain as a subclass of CompetitorsInventoryBaseFragment,
 * so this class must extend the generated class for injection to reach it.
 */
@AndroidEntryPoint(CompetitorsInventoryBaseFragment::class)
class CompetitorsInventoryMain : Hilt_CompetitorsInventoryMain(),
    CustomTable.CustomTablePaginationListener, RenbedorDropdownEditText.AutoCompleteUpdateListener {

    /**
     * Returning true goes with the showFunctionMenu override further down, which supplies the
     * menu.
     */
    override fun hasFunctionMenu(): Boolean = true

    private lateinit var binding: FragmentCompetitorsInventoryBinding
    /**
     * Scoped to this fragment, so page, search and visit state are kept when the view is
     * recreated.
     */
    private val viewModel: CompetitorsInventoryViewModel by viewModels()

    /**
     * Set in setupTable, which onViewCreated calls before setupObservers because the observer
     * writes to the table.
     */
    private lateinit var table: CustomTable

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCompetitorsInventoryBinding.inflate(inflater, container, false)
        // Stays null when the argument is absent; hasVisit then blocks every editable cell.
        viewModel.visit = arguments?.getParcelable2("visit_info", Visit::class.java)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called before the observer is registered; the observer still receives the latest value
        // once it subscribes.
        viewModel.loadProducts()
        setupTable()
        setupObservers()
        setupViews()
    }

    private fun setupTable() {
        // The left group has an empty title and the right group carries the week title; the
        // second-level texts from these groups drive the cell choice in loadData.
        val inStoreHeaders = linkedMapOf("" to CIConstant.LEFT_HEADERS)
        val weekHeader = linkedMapOf(CIConstant.getWeekHeader() to CIConstant.RIGHT_HEADERS)

        table = CustomTable(requireContext())
        table.setupHeadersDualRow(inStoreHeaders, weekHeader)
        table.setPaginationListener(this)
        // Clears the container first so that a recreated view does not stack a second table.
        binding.tableContainer.removeAllViews()
        binding.tableContainer.addView(table)

    }

    private fun setupObservers() {
        viewModel.products.observe(viewLifecycleOwner) {
            // The spinner is hidden on every emission, null included.
            binding.progressBar.visibility = View.GONE
            when  {
                // A null list leaves the old rows and arrows as they were.
                it == null -> {

                }
                it.isEmpty() -> {
                    // Old rows are removed and the pagination arrows are re-synced.
                    table.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                    table.clearTableBody()
                    binding.textNoDataFound.visibility = View.VISIBLE
                }
                else -> {
                    binding.textNoDataFound.visibility = View.GONE
                    table.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                    table.clearTableBody()
                    loadData(it)

                }
            }
        }
    }

    /**
     * Rebuilds rows in header order, one cell per second-level header, and attaches each product
     * model to its row.
     */
    private fun loadData(product: List<CompetitorsInventoryProductsModel>) {
        table.clearTableBody()
        table.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
        // 20 rows per page
        var rowNumber = 20 * (viewModel.pageNumber - 1)
        // Numbering continues across pages: page 1 starts the counter at 0, and page 3 starts it
        // at 40, so the first product is labelled "41) name".
        product.forEach { productModel ->
            val row: MutableList<TableCell<*>> = ArrayList()
            // Incremented before any cell is built, so labels are 1-based.
            rowNumber++
            table.getSecondLevelHeaderTexts()?.forEach { secondLevelHeader ->
                // When table.clearTableBody(), the itemWeekXSales also get deleted
                // Need to assign it to the model again
                val itemOfCurrentWeek = productModel.productItems.firstOrNull()

                // Cell type 0 is a plain cell, 1 is an editable (clickable) cell
                val cell = when (secondLevelHeader) {
                    "PRODUCT \nNAME" -> {
                        // Read-only cell, yet it still opens a listener, and it does so without
                        // the visit check.
                        DataCell(context, 0).apply {
                            setOnClickListener(
                                CIClickListener(
                                    childFragmentManager,
                                    itemOfCurrentWeek,
                                    "PRODUCT \nNAME"
                                )
                            )
                            setText("$rowNumber) ${productModel.productName}")
                        }
                    }
                    "Beginning \nInventory" -> {
                        // Beginning inventory is editable only in week 1 of the month; in week 2
                        // or later it is a read-only cell showing the stored value.
                        val currentWeekOfMonth = DateTimeUtils.getCurrentWeekOfMonth()
                        if (currentWeekOfMonth != 1) {
                            DataCell(context, 0).apply {
                                // With no product item, the cell shows an empty string.
                                setText("${itemOfCurrentWeek?.beginningInventory.orEmpty()}")
                            }
                        }else{
                            DataCell(context, 1).apply {
                                setOnClickListener{
                                    // Without a visit, hasVisit shows a dialog and the listener is
                                    // never invoked.
                                    if (hasVisit()){
                                        CIClickListener(
                                            childFragmentManager,
                                            itemOfCurrentWeek,
                                            "Beginning \nInventory",
                                        ) {
                                            // The callback passed to CIClickListener adds this
                                            // product to the view model's answered set.
                                            viewModel.trackAnsweredProduct(productModel)
                                        }.onClick(it)
                                    }
                                }
                                setText(itemOfCurrentWeek?.beginningInventory.orEmpty())

                            }
                        }
                    }

                    "Purchase 1" -> {
                        // The header text is passed as the column key, so it must equal the text
                        // the listener expects.
                        DataCell(context, 1)
                            .apply {
                                setOnClickListener {
                                    if (hasVisit())
                                        CIClickListener(
                                            childFragmentManager,
                                            itemOfCurrentWeek,
                                            secondLevelHeader
                                        ) {
                                            viewModel.trackAnsweredProduct(productModel)
                                        }.onClick(it)
                                }
                                setText(itemOfCurrentWeek?.purchase1.orEmpty())
                            }
                    }

                    "Purchase 2" -> {
                        DataCell(context, 1)
                            .apply {
                                setOnClickListener {
                                    if (hasVisit())
                                    CIClickListener(
                                        childFragmentManager,
                                        itemOfCurrentWeek,
                                        secondLevelHeader,
                                    ) {
                                        viewModel.trackAnsweredProduct(productModel)
                                    }.onClick(it)
                                }
                                setText(itemOfCurrentWeek?.purchase2.orEmpty())
                            }
                    }

                    "Purchase 3" -> {
                        DataCell(context, 1)

                            .apply {
                                setOnClickListener {
                                    if (hasVisit())
                                    CIClickListener(
                                        childFragmentManager,
                                        itemOfCurrentWeek,
                                        secondLevelHeader
                                    ) {
                                        viewModel.trackAnsweredProduct(productModel)
                                    }.onClick(it)
                                }
                                setText(itemOfCurrentWeek?.purchase3.orEmpty())
                            }
                    }

                    "  Ending \nInventory  " -> {
                        DataCell(context, 1)
                            .apply {
                                setOnClickListener{
                                    if (hasVisit())
                                        CIClickListener(
                                        childFragmentManager,
                                        itemOfCurrentWeek,
                                        secondLevelHeader,
                                    ) {
                                        viewModel.trackAnsweredProduct(productModel)
                                    }.onClick(it)
                                }
                                setText(itemOfCurrentWeek?.endingInventory.orEmpty())
                            }
                    }

                    // This header is computed at run time, so this branch only matches if
                    // RIGHT_HEADERS contains the same text.
                    CIConstant.getCurrentWeekSalesHeader() -> {
                        DataCell(context, 0)
                            .apply {
                                setText(itemOfCurrentWeek?.weekSales.orEmpty())
                                // Every rebuild overwrites this reference with the cell from the
                                // newest render.
                                itemOfCurrentWeek?.weekXSalesDataCell = this
                            }
                    }

                    else -> DataCell(context, 0)
                }
                // The else branch still adds a blank cell, so the row width always equals the
                // header count.
                row.add(cell)
            }
            table.addRow(row, productModel)
        }
    }

    private fun setupViews() {
        binding.elementSearchToolbar.filterByButton.setOnClickListener{
            // Choosing a column clears the typed text and the search value, then reloads from page
            // 1 so the results do not open on a stale page.
            CIFilterDialog(requireContext(), viewModel.searchColumn) { searchColumn, searchBy ->
                binding.elementSearchToolbar.searchAutoCompleteTextView.hint = "Search by $searchBy"
                binding.elementSearchToolbar.searchAutoCompleteTextView.setText("")
                viewModel.searchColumn = searchColumn
                viewModel.searchValue = ""
                viewModel.pageNumber = 1
                viewModel.loadProducts()

            }.create().show()
        }


        binding.elementSearchToolbar.searchButton.setOnClickListener {
            // An empty box gives an empty search value, which is sent as is.
            viewModel.searchValue = binding.elementSearchToolbar.searchAutoCompleteTextView.text.toString()
            viewModel.pageNumber = 1
            viewModel.loadProducts()
        }

        binding.elementSearchToolbar.searchAutoCompleteTextView.setAutoCompleteUpdateListener(this)
        binding.elementSearchToolbar.searchAutoCompleteTextView.hint = "Search by Name"
    }

    override fun onRequestAutoCompleteData(queryParam: String?): MutableList<String?> {
        // Called synchronously by the dropdown; a null query is sent as an empty string.
        return viewModel.getAutoComplete(queryParam.orEmpty()).toMutableList()
    }

    override fun onItemClicked(data: String?) {
        // Selecting a suggestion searches it straight away from the first page.
        viewModel.pageNumber = 1
        viewModel.searchValue = data
        viewModel.loadProducts()
        // The cast picks the String overload of setText, so the box is cleared without ambiguity.
        binding.elementSearchToolbar.searchAutoCompleteTextView.setText(null as String?)
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    /**
     * Finalize stops with a dialog when nothing has changed; otherwise it sends a copy of the
     * answered products and the visit, which may be null.
     */
    override fun showFunctionMenu(anchorView: View) {
        PopupMenu(context, anchorView).apply {
            menuInflater.inflate(R.menu.menu_show_save, menu)
            setOnMenuItemClickListener {
                if (it.itemId == R.id.menu_show_finalize) {
                    if (!viewModel.hasChanges()) {
                        AlertDialog.Builder(requireContext())
                            .setMessage("No changes have been made.")
                            .setPositiveButton("OK", null)
                            .create()
                            .show()
                        // Returning true here consumes the click; every other path returns false.
                        return@setOnMenuItemClickListener true
                    }

                    Intent(context, CIFinalizeActivity::class.java).apply {
                        // The extra needs an ArrayList, so the view model's collection is copied
                        // into one.
                        putParcelableArrayListExtra(
                            "key_products",
                            ArrayList(viewModel.answeredProducts)
                        )

                        putExtra("key_visit",viewModel.visit)
                        startActivity(this)
                    }
                }

                return@setOnMenuItemClickListener false
            }

            show()
        }
    }

    /**
     * The arrows only change the page number and reload; the observer then resyncs them with the
     * new number.
     */
    override fun onLeftArrowClicked() {
        viewModel.pageNumber--
        viewModel.loadProducts()
    }

    /**
     * The upper bound is left to the arrow state set by syncPaginationArrows.
     */
    override fun onRightArrowClicked() {
        viewModel.pageNumber++
        viewModel.loadProducts()

    }

    /**
     * Shows a blocking notice and returns false when no visit was passed in; editable cells call
     * this before opening their listener.
     */
    private fun hasVisit(): Boolean {
        if (viewModel.visit == null) {
            AlertDialog.Builder(requireContext())
                .setMessage("Please login to visit first")
                .setPositiveButton("OK", null)
                .create()
                .show()

            return false
        }

        return true
    }
}
