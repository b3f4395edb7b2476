/*
 * Shows a paged list of competitor price survey inventories for the branch and date supplied by
 * the base activity, and opens the item screen for a tapped inventory. onCreate wires the list and
 * the observer, then calls onReload, which starts again from page 1. Scrolling asks the view model
 * for more pages, and each emitted list goes to the adapter with a flag saying whether more pages
 * remain.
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
import com.renbedor.android.shopmetrix_report.adapter.CompetitorsPriceAdapter
import com.renbedor.android.shopmetrix_report.viewmodel.CompetitorPriceViewModel
import com.renbedor.android.util.RecycleViewScrollListener

class CompetitorPriceActivity: ShopmetrixReportBaseActivity() {

    private lateinit var binding: ActivityLayoutShopmetrixReportBinding
    private lateinit var viewModel: CompetitorPriceViewModel
    private val adapter = CompetitorsPriceAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_shopmetrix_report)
        viewModel = ViewModelProvider(this).get(CompetitorPriceViewModel::class.java)

        setupToolbar("Competitor Price Survey", getBranch()?.branchName, true)

        setupViews()
        setupObservers()

        // Starts the first page load through onReload, so the first load and every later reload
        // reset paging the same way.
        onReload()

        adapter.setupCallback { inventory ->
            startActivity(
                Intent(this, CompetitorPriceItemsActivity::class.java).apply {
                    // CompetitorPriceItemsActivity reads this same key to learn which inventory's
                    // items to load.
                    putExtra(
                        "inventory_unique", inventory.uniqueId
                    )
                }
            )
        }
    }

    fun setupViews() {
        binding.rvInventories.adapter = adapter
        binding.rvInventories.layoutManager = LinearLayoutManager(this)

        binding.rvInventories.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                // The listener reports an item count, and the view model uses it with the branch
                // and date to decide whether to fetch the next page.
                viewModel.loadMore(countItem, getBranch(), getDate())
            }
        }))
    }

    fun setupObservers() {
        viewModel.inventories.observe(this) { inventoriesData ->
            binding.containerLoading.visibility = View.GONE

            // An empty list shows the no-data view and leaves the adapter's rows unchanged.
            if (inventoriesData.isEmpty()) {
                binding.noDataFound.visibility = View.VISIBLE
                return@observe
            }

            // The flag is true while pages remain: page 2 of 5 gives true, and page 5 of 5 gives
            // false.
            adapter.setupData(inventoriesData, viewModel.pageNumber < viewModel.totalPage)
        }
    }

    override fun onReload() {
        binding.containerLoading.visibility = View.VISIBLE
        binding.noDataFound.visibility = View.GONE
        // Resetting the page and clearing the adapter come before the load, so the reloaded first
        // page is not added after rows from an earlier load.
        viewModel.pageNumber = 1
        adapter.clear()
        viewModel.loadInventories(getBranch(), getDate())
    }
}
