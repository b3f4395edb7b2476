/*
 * Shows a paged list of inventory records for the current branch and date, and opens the item
 * screen for a tapped record. onCreate binds the layout, wires the list and observers, then calls
 * onReload, which resets paging, empties the adapter and starts the first load. Scrolling asks the
 * ViewModel for more rows, and every result or error reaches the screen only through the two
 * LiveData observers.
 */
package com.renbedor.android.shopmetrix_report

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityLayoutShopmetrixReportBinding
import com.renbedor.android.shopmetrix_report.adapter.InventoryCountAdapter
import com.renbedor.android.shopmetrix_report.viewmodel.ICViewModel
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.RecycleViewScrollListener

class ICActivity : ShopmetrixReportBaseActivity(){

    private lateinit var binding: ActivityLayoutShopmetrixReportBinding
    private lateinit var viewModel: ICViewModel
    private val adapter = InventoryCountAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_shopmetrix_report)
        viewModel = ViewModelProvider(this).get(ICViewModel::class.java)

        setupToolbar("Retails and Inventory Inputs", getBranch()?.branchName, true)

        setupViews()
        setupObservers()

        onReload()

        adapter.setupCallback { inventory ->
            startActivity(Intent(this, ICItemsActivity::class.java).apply {
                // This key must match the one ICItemsActivity reads to get its transaction id.
                putExtra("inventory_unique", inventory.uniqueId)
            })
        }
    }

    fun setupViews() {
        binding.rvInventories.adapter = adapter
        binding.rvInventories.layoutManager = LinearLayoutManager(this)

        binding.rvInventories.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback{
            override fun onScrollItemCount(countItem: Int) {
                // The scroll listener supplies the current item count, which is handed on with the
                // branch and date.
                viewModel.loadMore(countItem, getBranch(), getDate())
            }
        }))

    }

    fun setupObservers() {
        viewModel.inventories.observe(this, { inventories ->

            binding.containerLoading.visibility = View.GONE

            // An empty result shows the no-data view and skips setupData, so the adapter keeps
            // whatever rows it already holds.
            if (inventories.isEmpty()) {
                binding.noDataFound.visibility = View.VISIBLE
                return@observe
            }

            // The flag tells the adapter whether more pages remain: page 2 of 3 gives true, page 3
            // of 3 gives false.
            adapter.setupData(inventories, viewModel.pageNumber < viewModel.totalPage)
        })

        viewModel.errorHandler.observe(this, { errorMessage ->
            binding.containerLoading.visibility = View.GONE
            // Errors hide the loading view, like a result does, so the spinner never stays up
            // after a failed request.
            AlertDialogUtil.showAlertDialog(this, errorMessage)
        })
    }

    override fun onReload() {
        binding.containerLoading.visibility = View.VISIBLE
        binding.noDataFound.visibility = View.GONE

        // Paging restarts at page 1 and the adapter is emptied so rows from an earlier load are
        // not mixed with the new ones.
        viewModel.pageNumber = 1
        adapter.clear()
        viewModel.loadInventories(getBranch(), getDate())
    }
}
