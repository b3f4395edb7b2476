/*
 * Shows the line items of one invoice in a custom table, one row per item with one column per
 * header. The intent's "activity type" extra picks where the invoice comes from. A value of 1,
 * which is also the default when the extra is absent, reads a parcelled Invoice from the intent.
 * Any other value loads invoices for a sales order number through the view model and shows the
 * first one. Both paths end in setupTable, which depends on the table and its headers that
 * onCreate sets up first.
 */
package com.renbedor.android.baof_summary.invoice_summary

import android.app.AlertDialog
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.baof_summary.invoice_summary.model.Invoice
import com.renbedor.android.baof_summary.invoice_summary.model.InvoiceItems
import com.renbedor.android.baof_summary.invoice_summary.view_model.InvoiceSummaryItemsViewModel
import com.renbedor.android.databinding.ActivityInvoiceSummaryItemsBinding
import com.renbedor.android.kotlin_extention.getParcelableExtra2
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.table.CellGroup
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell

class InvoiceSummaryItemsActivity : BaseActivity() {

    private lateinit var binding: ActivityInvoiceSummaryItemsBinding
    private var table: CustomTable? = null
    private lateinit var viewModel: InvoiceSummaryItemsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInvoiceSummaryItemsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        table = CustomTable(this)
        // Headers must be set before any rows are added, because setupTable builds each row by
        // walking the table's second-level header texts.
        table?.setupHeadersSingleRow(InvoiceSummaryConstant.ITEMS_LEFT_HEADER, InvoiceSummaryConstant.ITEMS_RIGHT_HEADER)
        binding.tableContainer.addView(table)

        // When this extra is missing, the screen falls back to reading the invoice straight from
        // the intent.
        val activityType = intent.getIntExtra("activity type", 1)
        if (activityType == 1)
            setupInvoiceSummary()
        else
            setupBookingInvoices()


    }

    private fun setupInvoiceSummary() {
        // If the extra is absent, invoice is null, the toolbar gets a null subtitle and setupTable
        // adds no rows.
        val invoice = intent.getParcelableExtra2("invoice", Invoice::class.java)
        setupToolbar("Invoice Summary Items", invoice?.invoiceNumber, true)

        setupTable(invoice?.items)
    }

    private fun setupBookingInvoices() {
        val soNumber = intent.getStringExtra("sales_order_number")
        setupToolbar("Invoice Summary Items", soNumber, true)

        // The view model is created only on this path, so viewModel stays uninitialised when the
        // invoice comes from the intent.
        viewModel = ViewModelProviders.of(this).get(InvoiceSummaryItemsViewModel::class.java)
        viewModel.loadData(soNumber!!)
        // A null emission is ignored. An empty list shows a non-cancelable dialog whose only
        // button closes the screen.
        viewModel.invoices.observe(this, { invoices ->
            invoices?.let {
                if (it.isEmpty()) {
                    AlertDialog.Builder(this)
                        .setMessage("No invoice found for SO# $soNumber")
                        .setPositiveButton("Continue") { _, _ -> finish() }
                        .setCancelable(false)
                        .create().show()
                } else {
                    // Only the first invoice returned for the sales order is shown. Any others are
                    // ignored.
                    setupTable(it[0].items)
                }
            }
        })
    }

    /**
     * Cells are added in the order of the table's header texts, and the header strings are matched
     * exactly, including padding and line breaks. A header that matches no branch gets an empty
     * cell.
     */
    private fun setupTable(items: List<InvoiceItems>?) {
        items?.forEach { item ->
            val cells = ArrayList<TableCell<*>>()
            table?.secondLevelHeaderTexts?.forEach { header ->
                val cell = DataCell(this, 0)
                when (header) {
                    "PRODUCT" -> {
                        cell.setText("${item.productName}\n${item.productCode}")
                    }
                    "QUANTITY" -> {
                        // Each lot-based column gets one sub-cell per lot. For example, an item
                        // with two lots turns QUANTITY, LOT NUMBER and EXPIRY into groups of two
                        // stacked cells each.
                        val lotAndExpList = item.lotNumberAndExpiry
                        if (!lotAndExpList.isNullOrEmpty()) {
                            val cellGroup = CellGroup(this)
                            lotAndExpList.forEach { lotAndExp ->
                                val subCell = DataCell(this, 0).apply {
                                    setText(lotAndExp.quantity)
                                }
                                cellGroup.addCell(subCell)
                            }
                            cells.add(cellGroup)
                            // This jumps to the next header, so the group takes the place of the
                            // plain cell. With no lots, the code falls through and adds an empty
                            // DataCell instead.
                            return@forEach
                        }
                    }
                    "   UOM   " ->
                        cell.setText(item.uom)
                    "LOT NUMBER" -> {
                        val lotAndExpList = item.lotNumberAndExpiry
                        if (!lotAndExpList.isNullOrEmpty()) {
                            val cellGroup = CellGroup(this)
                            lotAndExpList.forEach { lotAndExp ->
                                val subCell = DataCell(this, 0).apply {
                                    setText(lotAndExp.lotNumber)
                                }
                                cellGroup.addCell(subCell)
                            }
                            cells.add(cellGroup)
                            return@forEach
                        }
                    }
                    "EXPIRY" -> {
                        val lotAndExpList = item.lotNumberAndExpiry
                        if (!lotAndExpList.isNullOrEmpty()) {
                            val cellGroup = CellGroup(this)
                            lotAndExpList.forEach { lotAndExp ->
                                val subCell = DataCell(this, 0).apply {
                                    setText(lotAndExp.expiry)
                                }
                                cellGroup.addCell(subCell)
                            }
                            cells.add(cellGroup)
                            return@forEach
                        }
                    }
                    "TOTAL\nQUANTITY" ->
                        cell.setText(item.quantity)
                }
                // Reached for plain columns and for unmatched headers, so each row has exactly one
                // entry per header.
                cells.add(cell)
            }
            table?.addRow(cells, item)
        }
    }
}
