/*
 * Shows a paginated table with one row per branch and money columns for must carry, stock
 * availability, deals, promo and a row total. onCreateView builds the table and search box,
 * registers observers, then starts viewModel.loadData. When accountBranchList arrives, loadTable
 * fills every row with "Computing" placeholders and requests sales opportunities. When
 * salesOpportunityList arrives, each row's column totals and row total are computed. Row index i
 * is shared by branch, salesOpportunityList and the four view-model total lists. Clicking a column
 * header cycles that column's UOM and recomputes it. Clicking an account cell opens the summary
 * screen.
 */
package com.renbedor.android.sales_opportunity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import com.renbedor.android.R
import com.renbedor.android.databinding.FragmentSalesOpportunityMainBinding
import com.renbedor.android.main.RenbedorFunction
import com.renbedor.android.sales_opportunity.sales_opportunity_summary.SalesOpportunitySummary
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.StringUtils
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.widgets.RenbedorDropdownEditText
import com.google.android.material.snackbar.Snackbar

class SalesOpportunityMain : RenbedorFunction(), CustomTable.CustomTablePaginationListener, RenbedorDropdownEditText.AutoCompleteUpdateListener, View.OnClickListener {

    companion object {
        /**
         * Mode values select which product list, UOM counter, table cell and view-model total list
         * salesOpportunityCompute, onClickCompute and changeUom work on.
         */
        private const val MUST_CARRY_MODE = 0
        private const val STOCK_AVAILABILITY_MODE = 1
        private const val DEALS_MODE = 2
        private const val PROMO_MODE = 3

        // View ids of the clickable header and account cells
        private const val MUST_CARRY_BUTTON = 137607
        private const val STOCK_AVAILABILITY_BUTTON = 137608
        private const val DEAL_BUTTON = 137609
        private const val PROMO_BUTTON = 137617
        /**
         * Every account cell gets this same id, so onClick reads the clicked view's tag to tell
         * rows apart.
         */
        private const val ACCOUNT_BUTTON = 137616
    }

    /**
     * Rows currently in the table, in display order; branch[i] is paired with
     * salesOpportunityList[i] and with index i of each total list.
     */
    lateinit var viewModel : SalesOpportunityViewModel
    lateinit var binding : FragmentSalesOpportunityMainBinding
    lateinit var branch : ArrayList<Branch>
    var table : CustomTable? = null
    /**
     * A search-button press on an empty field still runs the search once and sets this flag, so
     * the next press is skipped unless onRequestAutoCompleteData has cleared the flag in between.
     */
    var isEmptySearch = false
    /**
     * These four parallel lists are rebuilt by loadTable with one entry per row, then passed to
     * loadSalesOpportunity; the cancel path in initObserver sends them again.
     */
    var accountListPair = mutableListOf<Pair<String, String>>()
    var branchListPair = mutableListOf<Pair<String, String>>()
    var accountClassificationList = arrayListOf<String?>()
    var accountClassificationCodeList = arrayListOf<String?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_sales_opportunity_main, container, false)

        viewModel =
                ViewModelProviders.of(this).get(SalesOpportunityViewModel::class.java)

        // The table and search box must exist before the observers can deliver rows into them, and
        // the progress overlay is shown before the first load.
        initTable()
        initSearch()
        initObserver()

        progressBar(true)
        viewModel.loadData()
        binding.lifecycleOwner = this
        return binding.root
    }

    private fun initTable() {
        table = CustomTable(context)
        table?.let {
            it.setupHeadersSingleRow(SalesOpportunityConstant.LEFT_HEADER,
                    SalesOpportunityConstant.RIGHT_HEADER)
            it.setPaginationListener(this)

            // Each header label must match, character for character, the header text that
            // loadTable switches on; onClick dispatches on the ids passed here.
            it.setHeaderClickListener(this, "MUST CARRY \nDISTRIBUTION UOM", MUST_CARRY_BUTTON)
            it.setHeaderClickListener(this, "STOCK AVAILABILITY \nOPPORTUNITY UOM", STOCK_AVAILABILITY_BUTTON)
            it.setHeaderClickListener(this, "DEALS \nOPPORTUNITY UOM", DEAL_BUTTON)
            it.setHeaderClickListener(this, "PROMO \nOPPORTUNITY UOM", PROMO_BUTTON)

            binding.tableContainer.addView(it)
        }
    }

    private fun initObserver() {
        viewModel.accountBranchList
                .observe(viewLifecycleOwner, androidx.lifecycle.Observer { it->
                    this.branch = it
                    it?.let {
                        // On an empty result the table body is not cleared; the user gets a dialog
                        // and searchValue is reset.
                        if (it.size <= 0)  {
                            progressBar(false)
                            val notification = DialogOfNotification()
                            notification.setMessage("No schedule found")
                            notification.setPositiveButton("Ok", null)
                            notification.show(fragmentManager!!, "ll")
                            viewModel.searchValue = ""
                            return@Observer
                        }
                        // Arrows are synced from the view model's current page and total before
                        // the body is rebuilt for the new page.
                        syncPaginationArrows()
                        table?.clearTableBody()
                        loadTable(it)
                    }
                })

        viewModel.salesOpportunityList
                .observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                    // A result that arrives after a cancellation is thrown away, and the
                    // computation is requested again for the rows now in the table.
                    if (viewModel.isCancel) {
                        viewModel.isCancel = false
                        viewModel.loadSalesOpportunity(accountClassificationList,
                                accountClassificationCodeList, accountListPair, branchListPair)
                    } else {
                        // All four totals are cleared because salesOpportunityCompute appends;
                        // after the loop, index i of every list belongs to row i.
                        viewModel.mustCarryTotal.clear()
                        viewModel.stockAvailabilityTotal.clear()
                        viewModel.dealTotal.clear()
                        viewModel.promoTotal.clear()
                        // Relies on result i belonging to branch[i]; a result list longer than
                        // branch would index out of bounds.
                        it!!.forEachIndexed { index, salesOpportunity ->
                            salesOpportunity.branchName = branch[index].branchName
                            // This tag is what the ACCOUNT_BUTTON case of onClick puts into the
                            // summary intent.
                            branch[index].cellAccount.tag = salesOpportunity
                            salesOpportunityCompute(index, salesOpportunity.mustCarryProductList, MUST_CARRY_MODE)
                            salesOpportunityCompute(index, salesOpportunity.stockAvailabilityProductList, STOCK_AVAILABILITY_MODE)
                            salesOpportunityCompute(index, salesOpportunity.dealsProductList, DEALS_MODE)
                            salesOpportunityCompute(index, salesOpportunity.promoProductList, PROMO_MODE)
                        }
                        setCellTotal()
                    }
                })
    }

    /**
     * Picks the UOM counter and cell for the mode, sums one price per product, appends the sum to
     * that mode's total list and shows it formatted in the row's cell.
     */
    private fun salesOpportunityCompute(index: Int, productList: List<Product>? = arrayListOf(), opportunityType : Int) {
        // These start values are the must-carry ones, and the when below overwrites them for each
        // of the four modes.
        var uomBuffer = viewModel.mustCarryCurrentUom
        var cellBuffer = branch[index].cellMustCarry
        when (opportunityType) {
            MUST_CARRY_MODE -> {
                uomBuffer = viewModel.mustCarryCurrentUom
                cellBuffer = branch[index].cellMustCarry
            }
            STOCK_AVAILABILITY_MODE -> {
                uomBuffer = viewModel.stockAvailabilityCurrentUom
                cellBuffer = branch[index].cellStockAvailability
            }
            DEALS_MODE -> {
                uomBuffer = viewModel.dealsCurrentUom
                cellBuffer = branch[index].cellDeal
            }
            PROMO_MODE -> {
                uomBuffer = viewModel.promoCurrentUom
                cellBuffer = branch[index].cellPromo
            }
        }

        // Example: if the counter equals smallestUom and two products have first-UOM prices 10 and
        // 2.5, the total is (10 + 2.5) * 6 = 75.0; otherwise each product adds its last UOM's
        // price. Products with no UOMs add nothing, and a null list gives 0.0.
        var total = 0.0
        productList?.forEach {
            if (it.productUoms.isNotEmpty()) {
                when (uomBuffer) {
                    viewModel.smallestUom -> { total += ((it.productUoms[0].listPrice.toDouble()) * 6)}
                    else -> { total += (it.productUoms[it.productUoms.size - 1].listPrice.toDouble()) * 1 }
                }
            }
        }

        // The value is appended rather than set by index, so a caller recomputing every row must
        // first clear that list, as initObserver and changeUom do.
        when (opportunityType) {
            MUST_CARRY_MODE -> {
                viewModel.mustCarryTotal.add(total)
            }
            STOCK_AVAILABILITY_MODE -> {
                viewModel.stockAvailabilityTotal.add(total)
            }
            DEALS_MODE -> {
                viewModel.dealTotal.add(total)
            }
            PROMO_MODE -> {
                viewModel.promoTotal.add(total)
            }
        }

        cellBuffer.setText(StringUtils.moneyFormatter(total))
    }

    /**
     * Loops over mustCarryTotal's indices, so the other three lists need at least as many entries.
     * For example, 75.0 + 0.0 + 12.5 + 0.0 shows 87.5 in the TOTAL cell.
     */
    private fun setCellTotal() {
        viewModel.mustCarryTotal.forEachIndexed { index, total ->
            val buffer = total + viewModel.stockAvailabilityTotal[index] + viewModel.dealTotal[index] + viewModel.promoTotal[index]
            branch[index].cellTotal.setText(StringUtils.moneyFormatter(buffer))
        }
    }

    private fun initSearch() {
        binding.searchAutoCompleteTextView.hint = "Search by Branch name"
        binding.filterByButton.setOnClickListener {
            // The chosen column name is stored in the view model, where onRequestAutoCompleteData
            // reads it, and is also shown in the search hint.
            val dialog = BranchFilterDialog()
            dialog.setCallback { columnName, hint ->
                viewModel.columnName = columnName
                binding.searchAutoCompleteTextView.hint = "Search by $hint"
            }
            dialog.show(childFragmentManager, "lel")
        }
        binding.searchButton.setOnClickListener {
            if (!isEmptySearch) {
                // Any running computation is cancelled and paging restarts at page 1 before the
                // filtered reload.
                viewModel.cancelComputation()
                viewModel.pageNumber = 1
                progressBar(true)
                viewModel.isFromSearch = true
                viewModel.searchValue = binding.searchAutoCompleteTextView.text.toString()
                viewModel.loadData()
                val inputManager: InputMethodManager? =
                        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                inputManager?.hideSoftInputFromWindow(binding.root.windowToken, 0)
            }
            // The field is cleared after every press, so this records whether the press just
            // handled had empty input.
            isEmptySearch = binding.searchAutoCompleteTextView.text.toString().isEmpty()
            binding.searchAutoCompleteTextView.setText("")
        }
        binding.searchAutoCompleteTextView.setAutoCompleteUpdateListener(this)
    }

    /**
     * Rebuilds the parallel id lists and adds one row per branch. Each column is chosen by an
     * exact header-text match, including its spaces and tabs. The created cells are stored on the
     * Branch so that later computation can write into them.
     */
    private fun loadTable(branches : ArrayList<Branch>) {
        accountListPair.clear()
        branchListPair.clear()
        accountClassificationList.clear()
        accountClassificationCodeList.clear()
        branches.forEach { branch ->
            val accountPair : Pair<String, String> = Pair(branch.accountId, branch.accountCode)
            val branchPair : Pair<String, String> = Pair(branch.branchId, branch.branchCode)
            accountListPair.add(accountPair)
            branchListPair.add(branchPair)
            accountClassificationList.add(branch.accountClassificationId)
            accountClassificationCodeList.add(branch.accountClassificationCode)
            val rows : MutableList<TableCell<*>> = arrayListOf()
            table?.secondLevelHeaderTexts?.forEach { header ->
                var cell = DataCell(context, 0)
                // viewPriority must be non-null here; priorities other than 0 to 2 get color 0,
                // which is fully transparent.
                cell.setBackgroundColor(setTableCustomColor(branch.viewPriority!!))
                when (header) {
                    "         BRANCH         " -> {
                        cell.setText("${branch.branchCode}\n${branch.branchName}")
                    }
                    "STOCK AVAILABILITY \nOPPORTUNITY UOM" -> {
                        branch.cellStockAvailability = cell
                        // The "Computing" text is also a flag: isComputingMsg reads it in row 0 to
                        // block header and account clicks until results arrive.
                        branch.cellStockAvailability.setText("Computing")
                    }
                    "MUST CARRY \nDISTRIBUTION UOM" -> {
                        branch.cellMustCarry = cell
                        branch.cellMustCarry.setText("Computing")
                    }
                    "\tACCOUNT\t" -> {
                        // The account column gets its own cell in place of the one created above,
                        // so that it can carry the click listener and the shared ACCOUNT_BUTTON
                        // id.
                        cell = DataCell(context, 2)
                        cell.setBackgroundColor(setTableCustomColor(branch.viewPriority!!))
                        branch.cellAccount = cell
                        branch.cellAccount.id = ACCOUNT_BUTTON
                        branch.cellAccount.setText("${branch.accountCode}\n${branch.accountName}")
                        branch.cellAccount.setOnClickListener(this)
                    }
                    "PROMO \nOPPORTUNITY UOM" -> {
                        branch.cellPromo = cell
                        branch.cellPromo.setText("Computing")
                    }
                    "DEALS \nOPPORTUNITY UOM" -> {
                        branch.cellDeal = cell
                        branch.cellDeal.setText("Computing")
                    }
                    "\t\tTOTAL\t\t" -> {
                        branch.cellTotal = cell
                        branch.cellTotal.setText("Computing")
                    }
                }
                rows.add(cell)
            }
            table?.addRow(rows, branch)
            // Runs once per row; an empty list never reaches this point because the observer
            // handles it first.
            progressBar(false)
        }
        // When isCancel is already set, no request is sent here; the salesOpportunityList observer
        // resends it once the cancelled result arrives.
        if (!viewModel.isCancel) {
            viewModel.loadSalesOpportunity(accountClassificationList,
                    accountClassificationCodeList, accountListPair, branchListPair)
        }
    }

    /**
     * The view model changes the page; the overlay stays visible until the accountBranchList
     * observer path hides it.
     */
    override fun onLeftArrowClicked() {
        viewModel.onPageClicked(-1)
        progressBar(true)
    }

    override fun onRightArrowClicked() {
        viewModel.onPageClicked(1)
        progressBar(true)
    }

    /**
     * Example with totalPage 3: page 1 shows only the right arrow, page 2 shows both and page 3
     * only the left. A page above totalPage matches no branch, so the arrows stay as they were.
     */
    private fun syncPaginationArrows() {
        if (viewModel.totalPage <= 1) {
            table?.showPaginationArrows(false, false)
        } else if (viewModel.pageNumber <= 1 && viewModel.totalPage > 1) {
            table?.showPaginationArrows(false, true)
        } else if (viewModel.pageNumber > 1 && viewModel.pageNumber < viewModel.totalPage) {
            table?.showPaginationArrows(true, true)
        } else if (viewModel.pageNumber == viewModel.totalPage && viewModel.pageNumber > 1) {
            table?.showPaginationArrows(true, false)
        }
    }

    private fun progressBar(isShown : Boolean) {
        binding.loadingContainer.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    /**
     * Suggestions are queried against the column last picked in the filter dialog, and typing
     * clears isEmptySearch so the next button press searches again.
     */
    override fun onRequestAutoCompleteData(queryParam: String) : List<String?> {
        val model = SalesOpportunityModel(context!!)
        isEmptySearch = false
        return model
                .getSearchQuery(viewModel.columnName, queryParam)
                .toMutableList()
    }

    /**
     * Runs the same reload as the search button but with the picked suggestion; data must be
     * non-null.
     */
    override fun onItemClicked(data: String?) {
        viewModel.cancelComputation()
        viewModel.pageNumber = 1
        progressBar(true)
        viewModel.isFromSearch = true
        viewModel.searchValue = data!!
        viewModel.loadData()
        binding.searchAutoCompleteTextView.setText("")
        binding.searchAutoCompleteTextView.setText("")
        val inputManager: InputMethodManager? =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputManager?.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    override fun onClick(v: View?) {
        // Clicks are ignored until at least one non-empty row list has arrived.
        if (!::branch.isInitialized || branch.size <= 0) { return }
        when (v?.id) {
            MUST_CARRY_BUTTON -> {
                onClickCompute(MUST_CARRY_MODE, "must carry")
            }
            STOCK_AVAILABILITY_BUTTON -> {
                onClickCompute(STOCK_AVAILABILITY_MODE, "stock availability")
            }
            DEAL_BUTTON -> {
                onClickCompute(DEALS_MODE, "deal")
            }
            PROMO_BUTTON -> {
                onClickCompute(PROMO_MODE, "promo")
            }
            ACCOUNT_BUTTON -> {
                if (isComputingMsg("Please wait while sales opportunity is computing")) {
                    return
                }
                // The tag was set when this row's result arrived; the isComputingMsg check above
                // only looks at row 0's cells.
                val salesOpportunity = v!!.tag as SalesOpportunity
                val bundle = Bundle()
                bundle.putParcelable("sales_opportunity", salesOpportunity)
                val intent = Intent(context, SalesOpportunitySummary::class.java)
                intent.putExtra("extra_data", bundle)
                startActivity(intent)
            }
        }
    }

    /**
     * Steps the column's UOM counter, recomputes that column for every row, then resets the
     * counter to -1 if it reached biggestUom. With biggestUom 2 the counter runs 0, 1, 2, then -1;
     * the next click gives 0 again. Because the reset comes after the recompute, the biggest UOM
     * is shown once before wrapping.
     */
    private fun onClickCompute(opportunityType : Int, msg : String) {
        if (isComputingMsg("Please wait while $msg is computing")) { return }
        when (opportunityType) {
            MUST_CARRY_MODE -> { viewModel.mustCarryCurrentUom++ }
            STOCK_AVAILABILITY_MODE -> { viewModel.stockAvailabilityCurrentUom++ }
            DEALS_MODE -> { viewModel.dealsCurrentUom++ }
            PROMO_MODE -> { viewModel.promoCurrentUom++ }
        }
        changeUom(opportunityType)

        when (opportunityType) {
            MUST_CARRY_MODE -> {
                if (viewModel.mustCarryCurrentUom == viewModel.biggestUom) {
                    viewModel.mustCarryCurrentUom = -1
                }
            }
            STOCK_AVAILABILITY_MODE -> {
                if (viewModel.stockAvailabilityCurrentUom == viewModel.biggestUom) {
                    viewModel.stockAvailabilityCurrentUom = -1
                }
            }
            DEALS_MODE -> {
                if (viewModel.dealsCurrentUom == viewModel.biggestUom) {
                    viewModel.dealsCurrentUom = -1
                }
            }
            PROMO_MODE -> {
                if (viewModel.promoCurrentUom == viewModel.biggestUom) {
                    viewModel.promoCurrentUom = -1
                }
            }
        }
    }

    /**
     * Clears and refills only one mode's total list from the stored results, then redoes every row
     * total. It uses value!!, so it relies on results having been delivered, which onClickCompute
     * checks only through row 0's placeholder text.
     */
    private fun changeUom(opportunityType : Int) {
        when (opportunityType) {
            MUST_CARRY_MODE -> {
                viewModel.mustCarryTotal.clear()
                viewModel.salesOpportunityList.value!!.forEachIndexed { index, salesOpportunity ->
                    salesOpportunityCompute(index, salesOpportunity.mustCarryProductList, MUST_CARRY_MODE)
                }
            }
            STOCK_AVAILABILITY_MODE -> {
                viewModel.stockAvailabilityTotal.clear()
                viewModel.salesOpportunityList.value!!.forEachIndexed { index, salesOpportunity ->
                    salesOpportunityCompute(index, salesOpportunity.stockAvailabilityProductList, STOCK_AVAILABILITY_MODE)
                }
            }
            DEALS_MODE -> {
                viewModel.dealTotal.clear()
                viewModel.salesOpportunityList.value!!.forEachIndexed { index, salesOpportunity ->
                    salesOpportunityCompute(index, salesOpportunity.dealsProductList, DEALS_MODE)
                }
            }
            PROMO_MODE -> {
                viewModel.promoTotal.clear()
                viewModel.salesOpportunityList.value!!.forEachIndexed { index, salesOpportunity ->
                    salesOpportunityCompute(index, salesOpportunity.promoProductList, PROMO_MODE)
                }
            }
        }
        setCellTotal()
    }

    /**
     * Only row 0 is checked. If any of its four computed cells still reads "Computing", a long
     * snackbar shows msg and the caller should stop.
     */
    private fun isComputingMsg(msg : String) : Boolean {
        if (branch.size <= 0) { return false }
        if (branch[0].cellMustCarry.text == "Computing"
                || branch[0].cellStockAvailability.text == "Computing"
                || branch[0].cellDeal.text == "Computing"
                || branch[0].cellPromo.text == "Computing") {
            Snackbar.make(binding.searchButton, msg,
                    Snackbar.LENGTH_LONG)
                    .show()
            return true
        }
        return false
    }

    private fun setTableCustomColor(priority : Int) : Int {
        val typedValue = TypedValue()
        context!!.obtainStyledAttributes(typedValue.data, intArrayOf(
                R.attr.colorPrimary,
                R.attr.colorPrimaryLight,
                R.attr.colorAccent,
                R.attr.colorAccentLight
        ))

        // Stays 0 for priorities other than 0, 1 and 2.
        var color = 0
        when (priority) {
            0 -> { color = context!!.resources.getColor(R.color.green_light) }
            1 -> { color = context!!.resources.getColor(R.color.blue_light) }
            2 -> { color = context!!.resources.getColor(R.color.gray_300) }
        }

        return color
    }

    /**
     * No function menu is offered, and the showFunctionMenu override below does nothing.
     */
    override fun hasFunctionMenu(): Boolean {
        return false
    }

    override fun showFunctionMenu(anchorView: View?) {
    }

}
