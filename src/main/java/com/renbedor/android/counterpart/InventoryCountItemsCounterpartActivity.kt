/*
 * Shows the items of one inventory transaction as a paged table. onCreate takes the transaction id
 * from the launching intent, builds the table headers, attaches observers and asks the view model
 * for the first load. Each list the view model emits replaces the table body row by row. The arrow
 * callbacks change the view model's page number and load again, so the paging state lives in the
 * view model rather than in the activity.
 */
package com.renbedor.android.counterpart

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.counterpart.viewmodel.InventoryItemsViewModel
import com.renbedor.android.databinding.ActivityInventoryCountItemsCounterpartBinding
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.DateTimeUtils
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell

/**
 * The activity is registered as the table's pagination listener, so the table's arrows call back
 * into it.
 */
class InventoryCountItemsCounterpartActivity : BaseActivity(), CustomTable.CustomTablePaginationListener {
    private lateinit var table: CustomTable
    private lateinit var viewModel: InventoryItemsViewModel
    private lateinit var binding: ActivityInventoryCountItemsCounterpartBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_inventory_count_items_counterpart)
        viewModel = ViewModelProvider(this).get(InventoryItemsViewModel::class.java)
        // A missing extra becomes an empty id rather than null, and the same value is shown as the
        // toolbar subtitle.
        viewModel.transactionId = intent.getStringExtra("inventory_unique") ?: ""
        setupToolbar("Inventory Items", viewModel.transactionId, true)
        // The table is created before observers are attached because the inventories observer
        // writes into it, and a value the view model already holds can be delivered as soon as
        // observe is called.
        setupTable()
        setupObservers()
        viewModel.loadInventoryItems()
    }

    private fun setupTable() {
        table = CustomTable(this)
        // The header strings, including their spaces and line breaks, are matched by exact
        // equality in setupObservers, so changing one here without its when branch leaves that
        // column blank.
        table.setupHeadersSingleRow(
                arrayOf("\n  Product Name  \n"),
                arrayOf("Product Code", "   Unit   ",
                        "Beginning\nInventory", "Transfer In",
                        "Transfer Out", "Inventory Location",
                        "Inventory Date", "Stock Availability", "Stock Weight")
        )
        table.setPaginationListener(this)
        binding.tableContainer.addView(table)
    }

    private fun setupObservers() {
        viewModel.inventories.observe(this, {
            binding.progressBar.setVisibility(View.GONE)
            // Clearing first makes each emission replace the shown page instead of appending to
            // it.
            table.clearTableBody()
            for (order in it) {
                val rowData: MutableList<TableCell<*>> = ArrayList()
                // Cells are built in header order so each row lines up with its columns, and a
                // header with no matching branch still gets a cell, only without text.
                for (col in table.secondLevelHeaderTexts) {
                    val cell = DataCell(this, 0)
                    when (col) {
                        "\n  Product Name  \n" -> cell.setText(order.name)
                        "Product Code" -> cell.setText(order.code)
                        "   Unit   " -> cell.setText(order.unitOfMeasure)
                        "Beginning\nInventory" -> cell.setText(order.checkBeginningInventory())
                        "Transfer In" -> cell.setText(order.checkTransferIn())
                        "Transfer Out" -> cell.setText(order.checkTransferOut())
                        "Inventory Location" -> cell.setText(order.inventoryLocation)
                        "Inventory Date" -> cell.setText(DateTimeUtils.removedTDateTimeGetYmd(order.selectedDate))
                        "Stock Availability" -> cell.setText(order.getProductAvailability())
                        "Stock Weight" -> cell.setText(order.getStockWeight_2())
                    }
                    rowData.add(cell)
                }
                // The item itself is stored with its cells.
                table.addRow(rowData, order)
            }
            // Arrows are synced after the rows are added, using the page count and page number the
            // view model holds for this result.
            table.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
        })

        viewModel.errorHandler.observe(this, {
            // A failed load hides the spinner and shows a short message.
            binding.progressBar.setVisibility(View.GONE)
            Toast.makeText(this, "Unable to load inventory items", Toast.LENGTH_SHORT).show()
        })
    }

    override fun onLeftArrowClicked() {
        // The spinner is shown before the request and is hidden again by either observer, on data
        // or on error.
        binding.progressBar.setVisibility(View.VISIBLE)
        // The page number is changed before the load because it is kept only in the view model and
        // is not passed to loadInventoryItems.
        viewModel.pageNumber = viewModel.pageNumber - 1
        viewModel.loadInventoryItems()
    }

    override fun onRightArrowClicked() {
        binding.progressBar.setVisibility(View.VISIBLE)
        // Moves one page forward, so from page 2 this requests page 3.
        viewModel.pageNumber = viewModel.pageNumber + 1
        viewModel.loadInventoryItems()
    }
}
