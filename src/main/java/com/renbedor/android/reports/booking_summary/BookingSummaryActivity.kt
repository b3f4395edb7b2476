/*
 * Shows the booking summary report as a paged table, with a date range filter and a print preview
 * menu. onCreate binds the layout to BookingSummaryViewModel, then builds the table, wires the
 * filter and registers the observer, in that order. A new range or a page arrow asks the view
 * model to reload and swaps the content for a progress bar. The bookingSummaryData observer
 * restores the content, then either refills the table or shows a notification when the list is
 * empty. Print preview opens only when the current list is non-empty, and it receives the current
 * date range.
 */
package com.renbedor.android.reports.booking_summary

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityBookingSummaryBinding
import com.renbedor.android.reports.ReportsConstant
import com.renbedor.android.reports.booking_summary.model.BookingSummary
import com.renbedor.android.reports.booking_summary.viewmodel.BookingSummaryViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateRangePickerFragment
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.DialogOfNotification
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell

class BookingSummaryActivity : BaseActivity(),
    CustomTable.CustomTablePaginationListener {
    private var table: CustomTable? = null
    lateinit var binding: ActivityBookingSummaryBinding
    lateinit var viewModel: BookingSummaryViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this,
            R.layout.activity_booking_summary
        )
        viewModel = ViewModelProvider(this).get(BookingSummaryViewModel::class.java)
        binding.viewmodel = viewModel
        binding.lifecycleOwner = this
        initTable()
        initFilter()
        initObservers()

        setupToolbar(getString(R.string.booking_summary), getString(R.string.reports), true)
    }

    private fun initFilter() {
        binding.dateRangeFilter.setOnClickListener {
            val dateRangePickerFragment =
                DateRangePickerFragment()
            dateRangePickerFragment.setOnDatePickedListener { start, end ->
                if (start > DateTimeUtils.getDate()) {
                    AlertDialogUtil.showAlertDialog(
                        this,
                        getString(R.string.renbedor_message),
                        getString(R.string.future_date_is_not_allowed)
                    )
                    return@setOnDatePickedListener
                }
                // The non-null assertions assume the picker always supplies both dates. The
                // progress bar stays up until the observer receives the reloaded list.
                viewModel.setDateRangeFilter(start!!, end!!)
                binding.content.visibility = View.GONE
                binding.progressBar.visibility = View.VISIBLE
            }
            dateRangePickerFragment.show(supportFragmentManager, "")
        }
    }

    private fun initTable() {
        table = CustomTable(this)
        table?.run {
            // loadTable later matches each data cell against the second-level header texts
            // configured here.
            setupHeadersSingleRow(
                ReportsConstant.BOOKING_SUMMARY_RIGHT_HEADER,
                ReportsConstant.BOOKING_SUMMARY_LEFT_HEADER
            )
        }
        // The arrows call back into onLeftArrowClicked and onRightArrowClicked.
        table?.setPaginationListener(this)
        binding.tableContainer.addView(table)
    }

    private fun initObservers() {
        viewModel.bookingSummaryData.observe(this,
            Observer<List<BookingSummary>?> { bookingSummaries: List<BookingSummary>? ->
                binding.content.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
                if (bookingSummaries != null) {
                    if (bookingSummaries.size > 0) {
                        // The arrows are updated from the view model's totalPage and pageNumber
                        // before the new rows are drawn.
                        table?.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
                        table?.clearTableBody()
                        loadTable(bookingSummaries)
                    } else {
                        // For an empty result the table is cleared, so rows from the previous
                        // range or page do not stay visible.
                        val dialog = DialogOfNotification()
                        dialog.message="No Booking Summary"
                        dialog.setPositiveButton(
                            getString(R.string.dialog_ok),
                            null
                        )
                        dialog.show(supportFragmentManager, "ll")
                        table?.clearTableBody()
                    }
                }
            })
    }

    private fun loadTable(bookingSummary: List<BookingSummary>) {
        // row numbering continues across pages of 20 rows
        var i =(viewModel.pageNumber -1)*20
        for (s in bookingSummary) {
            i+=1
            val tableCells: MutableList<TableCell<*>> = ArrayList()
            // One cell is built per header, in header order. A header with no exact match,
            // including spaces and newlines, still gets a cell with no text set, so every row
            // keeps one cell per column.
            for (header in table?.getSecondLevelHeaderTexts() ?: emptyArray()) {
                val cell = DataCell(this, 0)
                when (header) {
                    " # " -> cell.setText("$i)")
                    "DATE CREATED" -> cell.setText(s.dateCreated)
                    "DATE UPLOADED" -> cell.setText(s.dateUploaded)
                    "P.O NUMBER" -> cell.setText(s.poNumber)
                    "CUSTOMER NAME" -> cell.setText(s.customerName)
                    "BRANCH CODE" -> cell.setText(s.branchCode)
                    "BRANCH NAME" -> cell.setText(s.branchName)
                    "REQUEST\nDELIVERY DATE" -> cell.setText(s.requestDeliveryDate)
                    "ACTUAL\nDELIVERY DATE" -> cell.setText(s.actualDeliveryDate)
                    "TOTAL DISCOUNT" -> cell.setText(s.totalDiscount)
                    "GRAND TOTAL\nVAT" -> cell.setText(s.grandTotalVat)
                    "GRAND TOTAL WITH\nTAX LESS DISCOUNT" -> cell.setText(s.grandTotalWithTaxLessDiscount)
                    "UPLOADED" -> cell.setText(s.uploaded)
                    "NUMBER OF\nIMAGE" -> cell.setText(s.numberOfImage)
                    "ACCOUNT CODE" -> cell.setText(s.accountCode)
                    "ACCOUNT NAME" -> cell.setText(s.accountName)
                    "     NOTES     " -> {
                    cell.setText(s.notes)
                    // Limits the notes column to one line so that long notes do not raise the row
                    // height.
                    cell.textView.maxLines = 1
                }
                }
                tableCells.add(cell)
            }
            table?.addRow(tableCells, s)
        }
        binding.content.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_show_print_preview, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_show_print_preview) {
            // A null value, meaning nothing has been loaded, and an empty list both lead to the
            // same notification.
            if (viewModel.bookingSummaryData.getValue() == null || viewModel.bookingSummaryData.getValue()!!
                    .isEmpty()
            ) {
                val dialog = DialogOfNotification()
                dialog.message="No Booking Summary"
                dialog.setPositiveButton(
                    getString(R.string.dialog_ok),
                    null
                )
                dialog.show(supportFragmentManager, "ll")
                table?.clearTableBody()
            } else {
                val bookingSummaryPrintPreviewDialog = BookingSummaryPrintPreviewDialog(
                    viewModel.dateFromFilterData.getValue(),
                    viewModel.dateToFilterData.getValue()
                )
                bookingSummaryPrintPreviewDialog.show(supportFragmentManager, "TAG")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onLeftArrowClicked() {
        // Page offsets are -1 and +1. The progress bar shows until the observer delivers the new
        // page.
        viewModel.onPageClicked(-1)
        binding.content.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onRightArrowClicked() {
        viewModel.onPageClicked(1)
        binding.content.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }
}
