/*
 * Shows the products of one competitor price survey inventory as a table with product name, price
 * and facing columns, one page at a time. The inventory id comes from the launching intent and is
 * stored on the view model, which loads items and publishes either the rows or an error. Arrow
 * taps move the view model's page number and reload. shownPage keeps the last page actually drawn,
 * so a failed load can roll the page number back.
 */
package com.renbedor.android.shopmetrix_report

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityShopmetrixInventoryCountBinding
import com.renbedor.android.shopmetrix_report.viewmodel.CompetitorPriceItemsViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell
import java.util.ArrayList

class CompetitorPriceItemsActivity : BaseActivity(), CustomTable.CustomTablePaginationListener {

    private lateinit var binding: ActivityShopmetrixInventoryCountBinding
    private lateinit var viewModel: CompetitorPriceItemsViewModel
    private lateinit var table: CustomTable
    /**
     * The page whose rows are in the table now; it starts at 1 and changes only after a successful
     * load has been drawn.
     */
    private var shownPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_shopmetrix_inventory_count)
        viewModel = ViewModelProvider(this).get(CompetitorPriceItemsViewModel::class.java)
        // A missing extra becomes an empty id rather than null.
        viewModel.transactionId = intent.getStringExtra("inventory_unique") ?: ""

        setupToolbar("Competitor Products", viewModel.transactionId, true)

        setupTable()
        setupObservers()
        viewModel.loadInventoryItems()
    }

    private fun setupTable() {
        table = com.renbedor.android.util.table.CustomTable(this)
        val firstLevelHeaders = arrayOf("\n  Product Name  \n")
        val secondLevelHeaders = arrayOf("Price", "Facing")
        // The row builder below matches on these exact header texts, so changing a text here needs
        // the same change in its when branches.
        table.setupHeadersSingleRow(firstLevelHeaders, secondLevelHeaders)
        table.setPaginationListener(this)
        binding.tableContainer.addView(table)
    }

    private fun setupObservers() {
        viewModel.inventories.observe(this) { data ->
            if (data.isEmpty()) {
                binding.progressBar.visibility = View.GONE
                // Clearing on an empty result also removes rows left from the previous page.
                table.clearTableBody()
                binding.noDataFound.visibility = View.VISIBLE
                return@observe
            }
            binding.progressBar.visibility = View.GONE
            table.clearTableBody()
            // Each item becomes one row with one cell per header, built in header order.
            for (inventoryItem in data) {
                val rowCells = ArrayList<TableCell<*>>()
                for (cellName in table.secondLevelHeaderTexts) {
                    val cell: DataCell = DataCell(this, 0)
                    // Zero price and facing values are shown as blank cells
                    when (cellName) {
                        "\n  Product Name  \n" -> {
                            cell.setText(inventoryItem.name + "\n(" + inventoryItem.code + ")")
                        }
                        "Price" -> {
                            // The check is on the printed form, so only a price that prints
                            // exactly as 0.0 is blanked, while a price of 12.5 shows as 12.5.
                            cell.setText(if(inventoryItem.price.toString() == "0.0") "" else inventoryItem.price.toString())
                        }
                        "Facing" -> {
                            // Facing is compared as text, so only the exact string 0 is blanked.
                            cell.setText(if(inventoryItem.facing == "0") "" else inventoryItem.facing)
                        }
                    }
                    rowCells.add(cell)
                }
                table.addRow(rowCells, inventoryItem)
            }
            // Passes the total and the current page, so the table can set its arrows for the page
            // just drawn.
            table.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
            shownPage = viewModel.pageNumber
        }

        viewModel.errorHandler.observe(this) {
            // The arrow handlers move pageNumber before loading, and this restores it to match the
            // rows still on screen: a failed move from page 2 to page 3 sets it back to 2.
            viewModel.pageNumber = shownPage
            binding.progressBar.visibility = View.GONE
            Toast.makeText(this, "Failed to load items", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onLeftArrowClicked() {
        binding.progressBar.visibility = View.VISIBLE
        // loadInventoryItems takes no page argument, so the new page must be set on the view model
        // before the call.
        viewModel.pageNumber--
        viewModel.loadInventoryItems()
    }

    override fun onRightArrowClicked() {
        binding.progressBar.visibility = View.VISIBLE
        // Uses the same order as the left arrow, and the error observer undoes the increment if
        // the load fails.
        viewModel.pageNumber++
        viewModel.loadInventoryItems()
    }
}
