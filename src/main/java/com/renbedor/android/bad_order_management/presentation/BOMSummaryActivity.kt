/*
 * Shows bad-order summary records in a paginated table, with a search box whose column can be
 * chosen, and a long press that opens the product details of a record. onCreate sets up the table,
 * the observer on viewModel.summaryList and the search controls, and only then calls loadData.
 * Every reload (search button, autocomplete pick, page arrows) calls reset(), which shows the
 * progress bar and resets the pager in the view model. The observer then hides the bar, syncs the
 * arrows, clears the table body, and either shows the no-data text or adds one row per record. The
 * filter dialog only changes viewModel.columnSummaryName and the hint text, which later searches
 * use.
 */
package com.renbedor.android.bad_order_management.presentation

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.bad_order_management.BOMConstants
import com.renbedor.android.bad_order_management.data.BOMSummary
import com.renbedor.android.bad_order_management.model.BOMSummaryModel
import com.renbedor.android.bad_order_management.viewmodel.BOMViewModel
import com.renbedor.android.databinding.ActivityBomsummaryBinding
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import com.renbedor.android.widgets.RenbedorDropdownEditText
import java.util.Locale

class BOMSummaryActivity : BaseActivity(), CustomTable.CustomTablePaginationListener,
    RenbedorDropdownEditText.AutoCompleteUpdateListener, View.OnLongClickListener {
    private lateinit var binding: ActivityBomsummaryBinding

    var mTable: CustomTable? = null

    private lateinit var viewModel: BOMViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bomsummary)
        // ViewModelProviders.of(this) scopes the view model to this activity, so it survives
        // configuration changes while the activity's scope lasts.
        viewModel = ViewModelProviders.of(this).get(BOMViewModel::class.java)

        setupToolbar("Bad Order Management Summary", "", true)

        initTable()
        initObservers()
        initSearch()

        // The first load runs after initObservers, so the observer is already in place when
        // results arrive.
        viewModel.loadData()
    }

    private fun initTable() {
        // The table is built in code, and its second-level headers decide which columns loadTable
        // fills.
        mTable = CustomTable(this)
        mTable?.setupHeadersSingleRow(
            BOMConstants.SUMMARY_LEFT_HEADER,
            BOMConstants.SUMMARY_RIGHT_HEADER
        )
        mTable?.setPaginationListener(this)
        binding.tableContainer.addView(mTable)
    }

    private fun initObservers() {
        // A null emission is ignored by let. Both branches sync the arrows and clear the body
        // first, so rows from an earlier page never stay on screen.
        viewModel.summaryList.observe(this, Observer { summaries ->
            summaries?.let {
                if (summaries.size <= 0) {
                    mTable?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                    mTable?.clearTableBody()
                    binding.progressBar.visibility = View.GONE
                    binding.textNoDataFound.visibility = View.VISIBLE
                    // After an empty result the stored search term is cleared.
                    viewModel.searchValue = ""
                } else {
                    mTable?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                    mTable?.clearTableBody()
                    binding.progressBar.visibility = View.GONE
                    binding.textNoDataFound.visibility = View.GONE
                    this.loadTable(summaries)
                }
            }
        })
    }

    private fun initSearch() {
        binding.filterByButton.setOnClickListener {
            val s = BOMSummaryFilterDialog()
            // The callback gets the parameter key and its display label. Only the key goes to the
            // view model, and it applies from the next search or suggestion request.
            s.setCallback { param, filter ->
                viewModel.columnSummaryName = param
                binding.searchAutoCompleteTextView.hint = "Search by $filter"
            }
            s.show(supportFragmentManager, "lel")
        }

        binding.searchButton.setOnClickListener {
            // A search always restarts at page 1. The page is set before reset and loadData so
            // that the load asks for the first page.
            viewModel.pageNumber = 1
            this.reset()
            viewModel.searchValue = binding.searchAutoCompleteTextView.text.toString()
            viewModel.loadData()
            // The field is cleared only after its text has been copied into searchValue.
            binding.searchAutoCompleteTextView.setText("")
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(binding.root.windowToken, 0)
            Log.v("TestSearch", "Pressed")
        }

        binding.searchAutoCompleteTextView.setAutoCompleteUpdateListener(this)
    }

    private fun loadTable(data: List<BOMSummary>) {
        for (row in data) {
            val cells = mutableListOf<TableCell<*>>()
            // Each header is matched on its exact text, including spaces and newlines. A header
            // missing from the when still gets a cell, but that cell stays empty.
            for (header in mTable?.secondLevelHeaderTexts ?: emptyArray()) {
                // Totals are formatted with Locale.US to two decimals, so 1234.5 shows as
                // "1234.50" with a dot whatever the device locale.
                val cell = DataCell(this, 0)
                // Header texts carry the padding used by the table layout
                when (header) {
                    "     SYSTEM ID     " -> cell.setText(row.systemId)
                    "ACCOUNT CODE" -> cell.setText(row.accountCode)
                    "\nACCOUNT\n" -> cell.setText(row.accountName)
                    "DOCUMENT NUMBER" -> cell.setText(row.documentNumber)
                    "BRANCH CODE" -> cell.setText(row.branchCode)
                    "BRANCH NAME" -> cell.setText(row.branchName)
                    "SPOR NUMBER" -> cell.setText(row.sporNumber)
                    "    TIN NO    " -> cell.setText(row.tinNumber)
                    "TRANSACTION DATE" -> cell.setText(row.transactionDate)
                    "COMPANY NAME" -> cell.setText(row.companyName)
                    "GRAND TOTAL WITHOUT TAX" -> cell.setText(
                        String.format(Locale.US, "%.2f", row.grandTotalWithoutTax.toDouble())
                    )
                    "GRAND TOTAL WITH TAX" -> cell.setText(
                        String.format(Locale.US, "%.2f", row.grandTotalWithTax.toDouble())
                    )
                    "IMAGE COUNT" -> cell.setText(row.imageCount)
                }
                // Every cell of a row carries row.systemId, so a long press on any cell finds the
                // same record.
                cell.tag = row.systemId
                cell.setOnLongClickListener(this)
                cells.add(cell)
            }
            mTable?.addRow(cells, data)
        }
    }

    override fun onLeftArrowClicked() {
        // -1 moves back one page and +1 moves forward. In both arrow handlers reset is called
        // after the page change.
        viewModel.onPageClicked(-1)
        this.reset()
    }

    override fun onRightArrowClicked() {
        viewModel.onPageClicked(1)
        this.reset()
    }

    override fun onRequestAutoCompleteData(queryParam: String?): MutableList<String> {
        // A new model is created for each request. Suggestions come only from the column currently
        // chosen in the filter dialog.
        val notificationModel = BOMSummaryModel(applicationContext)
        val autoCompleteValues = notificationModel.getSearchQuery(viewModel.columnSummaryName, queryParam)

        return autoCompleteValues.toMutableList()
    }

    override fun onItemClicked(data: String) {
        // Follows the same steps as the search button, but searches for the chosen suggestion
        // directly.
        viewModel.pageNumber = 1
        this.reset()
        viewModel.searchValue = data
        viewModel.loadData()
        binding.searchAutoCompleteTextView.setText("")
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    override fun onLongClick(v: View): Boolean {
        // The tag set in loadTable is sent to the product activity under the extra "system_id".
        val systemId = v.tag.toString()
        val intent = Intent(this, BOMSummaryOfProductActivity::class.java)
        intent.putExtra("system_id", systemId)
        startActivity(intent)
        return false
    }

    fun reset() {
        // The progress bar stays visible until the observer receives the next list.
        binding.progressBar.visibility = View.VISIBLE
        viewModel.resetPager()
    }
}
