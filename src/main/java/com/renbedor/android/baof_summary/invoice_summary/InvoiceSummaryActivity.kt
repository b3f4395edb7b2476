/*
 * Shows a paged, searchable table of invoices. The view model loads a page, its invoices LiveData
 * is observed here, and each invoice becomes one table row whose cells open that invoice's items
 * screen. The search column, search text and page number live on the view model. They are changed
 * by the search controls and the pagination arrows, each of which calls loadData again. A loading
 * overlay is shown before every load and hidden once the observer has handled the result.
 */
package com.renbedor.android.baof_summary.invoice_summary

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.baof_summary.invoice_summary.model.Invoice
import com.renbedor.android.baof_summary.invoice_summary.view_model.InvoiceSummaryViewModel
import com.renbedor.android.databinding.ActivityInvoiceSummaryBinding
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import java.util.ArrayList

class InvoiceSummaryActivity : BaseActivity(),
    CustomTable.CustomTablePaginationListener {
    private var table: CustomTable? = null
    private lateinit var viewModel: InvoiceSummaryViewModel
    private lateinit var binding: ActivityInvoiceSummaryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInvoiceSummaryBinding.inflate(layoutInflater)
        viewModel = ViewModelProviders.of(this).get(InvoiceSummaryViewModel::class.java)
        setContentView(binding.root)
        setupToolbar("Invoice Summary", null, true)
        // Observers are registered and the table is built before the first load, so the first
        // result has a table to fill.
        initObservers()
        initTable()
        initSearch()
        loadData()
    }

    /**
     * Shows the loading overlay; only the invoices observer hides it again, in both its empty and
     * its filled branch.
     */
    private fun loadData() {
        binding.containerLoading.visibility = View.VISIBLE
        viewModel.loadData()
    }

    private fun initTable() {
        table = CustomTable(this)
        table!!.setupHeadersSingleRow(
            InvoiceSummaryConstant.LEFT_HEADER,
            InvoiceSummaryConstant.RIGHT_HEADER
        )
        table?.let {
            it.setPaginationListener(this)
            binding.tableContainer.addView(it)
        }

    }

    private fun initSearch() {
        binding.searchAutoCompleteTextView.hint = "Search by ${InvoiceSummaryConstant.SEARCH_ACCOUNT_NAME}"
        binding.filterByButton.setOnClickListener {
            AlertDialog.Builder(this)
                .setAdapter(viewModel.adapter ) { d, p1 ->
                    viewModel.searchColumn = viewModel.adapter.getItem(p1)!!
                    binding.searchAutoCompleteTextView.hint = "Search by ${viewModel.adapter.getItem(p1)}"
                }
                .setTitle("Search By:")
                .create()
                .show()
        }
        binding.searchButton.setOnClickListener {
            viewModel.searchParam = binding.searchAutoCompleteTextView.text.toString()
            // The field is cleared only after its text has been copied, so searchParam keeps the
            // query on the view model.
            binding.searchAutoCompleteTextView.setText("")
            loadData()
        }
    }

    private fun initObservers() {
        viewModel.invoices.observe(this, Observer {
            // A null or empty page shows the no-data text instead of rebuilding the table.
            if (it == null || it.isEmpty()) {

                binding.txtNoDataFound.visibility = View.VISIBLE
                binding.containerLoading.visibility = View.GONE

            } else {
                binding.txtNoDataFound.visibility = View.GONE
                // Old rows are removed before the new page is added, so rows from earlier pages do
                // not pile up.
                table?.clearTableBody()
                table?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                setupTableData(it)
            }

        })
    }

    private fun setupTableData(invoices: List<Invoice>) {
        invoices.forEach { invoice ->
            val cells = ArrayList<TableCell<*>>()
            // One cell is made per header text, in header order, so each row lines up with the
            // columns; a header with no matching branch still gets a default cell with no text
            // set.
            table?.secondLevelHeaderTexts?.forEach {
                var cell = DataCell(this, 2)
                when(it){
                    InvoiceSummaryConstant.HEADER_ACCOUNT -> {
                        // Account and branch cells are start-aligned and show the name above the
                        // code on two lines.
                        cell = DataCell(this, 2, Gravity.START or Gravity.CENTER_VERTICAL)
                        cell.setText(invoice.accountName + "\n" + invoice.accountCode)
                    }
                    InvoiceSummaryConstant.HEADER_BRANCH -> {
                        cell = DataCell(this, 0, Gravity.START or Gravity.CENTER_VERTICAL)
                        cell.setText(invoice.branchName + "\n" + invoice.branchCode)
                    }
                    InvoiceSummaryConstant.HEADER_INVOICE_NUMBER -> {
                        cell.setText(invoice.invoiceNumber)
                    }
                    InvoiceSummaryConstant.HEADER_SALES_ORDER_NUMBER -> {
                        cell.setText(invoice.bookingSystemId)
                    }
                    InvoiceSummaryConstant.HEADER_INVOICE_DATE -> {
                        cell.setText(invoice.invoiceDate)
                    }
                }

                cell.setOnClickListener {
                    //passing selected invoice and type to InvoiceSummaryItemsActivity
                    val bundle = Intent(this, InvoiceSummaryItemsActivity::class.java)
                    // The cast selects the Parcelable overload of putExtra; the type extra
                    // identifies this summary as the caller.
                    bundle.putExtra(InvoiceSummaryConstant.KEY_INVOICE, invoice as Parcelable)
                    bundle.putExtra(InvoiceSummaryConstant.KEY_TYPE, InvoiceSummaryConstant.TYPE_INVOICE_SUMMARY)
                    startActivity(bundle)
                }

                cells.add(cell)
            }
            table?.addRow(cells, invoice)
        }

        binding.containerLoading.visibility = View.GONE
    }

    override fun onLeftArrowClicked() {
        // The new page number is kept on the view model, and loadData fetches that page.
        viewModel.pageNumber -= 1
        loadData()
    }

    override fun onRightArrowClicked() {
        viewModel.pageNumber += 1
        loadData()
    }
}
