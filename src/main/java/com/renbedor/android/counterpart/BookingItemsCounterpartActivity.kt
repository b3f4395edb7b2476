/*
 * Shows the items of one booking order in a paged table, looked up by the order number passed in
 * the baof_sales_order_number extra. onCreate builds the table and the observers before the first
 * call to loadBookingItems. Each emitted page replaces the table body, with one DataCell filled
 * for each second-level header by matching its text. The pagination arrows are then synced from
 * the view model's page counters. The arrow callbacks change the shared pageNumber field and then
 * reload.
 */
package com.renbedor.android.counterpart

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.renbedor.android.R
import com.renbedor.android.counterpart.viewmodel.BookingItemViewModel
import com.renbedor.android.databinding.ActivityBookingItemsCounterpartBinding
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell

class BookingItemsCounterpartActivity : BaseActivity(),
    CustomTable.CustomTablePaginationListener {

    private lateinit var binding: ActivityBookingItemsCounterpartBinding
    private lateinit var table: CustomTable
    private lateinit var viewModel: BookingItemViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_booking_items_counterpart
        )

        viewModel = ViewModelProvider(this).get(BookingItemViewModel::class.java)
        // A missing extra becomes an empty string, so transactionId is never null.
        viewModel.transactionId = intent.getStringExtra("baof_sales_order_number") ?: ""

        setupToolbar("Booking Items", viewModel.transactionId, true)
        setupTable()
        setupObservers()
        viewModel.loadBookingItems()
    }

    private fun setupTable() {
        table = CustomTable(this)

        // The observer's when matches these header strings exactly, padding and line breaks
        // included, so changing one here needs the same change there.
        table.setupHeadersSingleRow(
            arrayOf("\n  Product Name  \n"),
            arrayOf(" Product Code ", "   Unit   ", "  ORDER  ", "  TRADE INVENTORY  ", "Stock Availability", "Stock Weight")
        )
        table.setPaginationListener(this)

        binding.tableContainer.addView(table)
    }

    private fun setupObservers() {
        viewModel.bookingItems.observe(this, Observer {
            binding.progressBar.visibility = View.GONE
            // The body is cleared first, so each page replaces the previous rows instead of being
            // added after them.
            table.clearTableBody()
            it.forEach { items->
                val cell : MutableList<TableCell<*>> = mutableListOf()

                table.getSecondLevelHeaderTexts().forEach { headerText ->
                    val text = DataCell(this, 0)
                    // A header with no matching branch leaves its cell without setText. A negative
                    // trade inventory shows as blank, so -1 gives an empty cell while 0 gives "0".
                    when(headerText) {
                        "\n  Product Name  \n" -> text.setText(items.productName)
                        " Product Code "  -> text.setText(items.productCode)
                        "   Unit   " -> text.setText(items.uom)
                        "  ORDER  " -> text.setText(items.orderQuantity)
                        "  TRADE INVENTORY  " -> text.setText(if (items.tradeInventory >= 0) items.tradeInventory.toString() else "")
                        "Stock Availability" -> text.setText(items.getProductAvailability())
                        "Stock Weight" -> text.setText(items.getStockWeight_2())
                    }
                    cell.add(text)
                }
                // Each row is added together with the item it was built from.
                table.addRow(cell, items)
            }
            table.syncPaginationArrows(
                viewModel.totalPage,
                viewModel.pageNumber
            )
        })

        viewModel.errorHandler.observe(this, Observer {
            // Errors are logged here, and the progress bar is hidden.
            Log.v("PAO", "$it ERROR ")
            // Only the progress bar is hidden, and the table keeps the page it showed before the
            // error.
            binding.progressBar.visibility = View.GONE
        })

    }
    override fun onLeftArrowClicked() {
        binding.progressBar.visibility = View.VISIBLE
        // The page changes before the load, so loadBookingItems fetches the page before this one.
        viewModel.pageNumber--
        viewModel.loadBookingItems()
    }

    override fun onRightArrowClicked() {
        binding.progressBar.visibility = View.VISIBLE
        // The page changes before the load, so loadBookingItems fetches the page after this one.
        viewModel.pageNumber++
        viewModel.loadBookingItems()
    }
}
