/*
 * Shows the items of one inventory record, whose id comes from the "inventory_unique" extra, in a
 * paged table. onCreate stores that id on the ViewModel, builds the table headers, registers
 * observers and loads the first page. Arrow clicks move the ViewModel's pageNumber and reload. The
 * observer rebuilds the table body, syncs the arrows and records the page it showed. On error,
 * pageNumber rolls back to that recorded page, so the next click counts from what is on screen.
 */
package com.renbedor.android.shopmetrix_report

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityShopmetrixInventoryCountBinding
import com.renbedor.android.shopmetrix_report.viewmodel.ICItemsViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.table.CustomTable
import com.renbedor.android.util.table.DataCell
import com.renbedor.android.util.table.TableCell

class ICItemsActivity : BaseActivity(), CustomTable.CustomTablePaginationListener{

    private lateinit var binding: ActivityShopmetrixInventoryCountBinding
    private lateinit var viewModel: ICItemsViewModel
    private lateinit var table: CustomTable
    /**
     * Last page actually displayed, updated only after a successful load.
     */
    private var shownPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_shopmetrix_inventory_count)
        viewModel = ViewModelProvider(this).get(ICItemsViewModel :: class.java)

        // A missing extra becomes an empty id rather than null.
        viewModel.transactionId = intent.getStringExtra("inventory_unique") ?: ""

        setupToolbar("Inventory Count Items", viewModel.transactionId, true)
        setupTable()
        setupObservers()

        viewModel.loadInventoryItems()
    }

    private fun setupTable() {
        table = CustomTable(this)

        // These header strings, padding and newlines included, are matched verbatim in the
        // observer's when, so an edit here must be repeated there or the column stays blank.
        table.setupHeadersSingleRow(arrayOf("\n  Product Name  \n"),
            arrayOf("Product Code", "   Unit   ", "Retail\nPrice", "Inventory"))

        table.setPaginationListener(this)
        binding.tableContainer.addView(table)
    }

    private fun setupObservers() {
        viewModel.inventories.observe(this, { inventories ->
            if (inventories.isEmpty()) {
                binding.noDataFound.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
                // Old rows are cleared so an empty page does not leave the previous page's data
                // visible.
                table.clearTableBody()
                return@observe
            }

            binding.progressBar.visibility = View.GONE

            table.clearTableBody()
            for (inventory in inventories) {

                val dataCells = ArrayList<TableCell<*>>()
                for(header in table.secondLevelHeaderTexts) {
                    // A header with no matching branch still adds an empty cell, keeping every row
                    // as wide as the header.
                    val dataCell = DataCell(this, 0)
                    when(header) {
                        "\n  Product Name  \n" -> dataCell.setText(inventory.name)
                        "Product Code" -> dataCell.setText(inventory.code)
                        "   Unit   " -> dataCell.setText(inventory.unitOfMeasure)
                        "Retail\nPrice" -> dataCell.setText(inventory.retail)
                        "Inventory" -> dataCell.setText(inventory.beginningInventory)
                    }

                    dataCells.add(dataCell)
                }

                table.addRow(dataCells, inventory)
            }

            // Arrows are synced from the page just loaded, against the total page count.
            table.syncPaginationArrows(viewModel.totalPage, viewModel.pageNumber)
            shownPage = viewModel.pageNumber
        })

        viewModel.errorHandler.observe(this, { errorMessage ->
            viewModel.pageNumber = shownPage
            binding.progressBar.visibility = View.GONE
            Toast.makeText(this, errorMessage.toString(), Toast.LENGTH_LONG).show()
        })
    }

    override fun onLeftArrowClicked() {
        binding.progressBar.visibility = View.VISIBLE
        // The progress bar stays up until one of the observers hides it.
        viewModel.pageNumber = viewModel.pageNumber - 1
        viewModel.loadInventoryItems()
    }

    override fun onRightArrowClicked() {
        binding.progressBar.visibility = View.VISIBLE
        viewModel.pageNumber = viewModel.pageNumber + 1
        viewModel.loadInventoryItems()
    }
}
