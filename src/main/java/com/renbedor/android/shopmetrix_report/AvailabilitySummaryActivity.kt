/*
 * Shows a paged list of availability summaries for the branch and date that the base activity
 * supplies. onCreate binds the layout, gets the view model, sets up the list and observer, then
 * calls onReload to request the first page. Scrolling passes the item count to loadMore so the
 * next page is fetched. Each emission hides the loading view and hands the adapter the rows plus a
 * flag for whether more pages remain. Tapping a row opens the items screen, passing that row's
 * uniqueId under "inventory_unique".
 */
package com.renbedor.android.shopmetrix_report

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityLayoutShopmetrixReportBinding
import com.renbedor.android.shopmetrix_report.adapter.AvailabilitySummaryAdapter
import com.renbedor.android.shopmetrix_report.viewmodel.AvailabilitySummaryViewModel
import com.renbedor.android.util.RecycleViewScrollListener

class AvailabilitySummaryActivity: ShopmetrixReportBaseActivity() {
    private val adapter = AvailabilitySummaryAdapter()
    private lateinit var binding: ActivityLayoutShopmetrixReportBinding
    private lateinit var viewModel: AvailabilitySummaryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_shopmetrix_report)
        viewModel = ViewModelProvider(this).get(AvailabilitySummaryViewModel::class.java)
        setupToolbar("Availability Summary", getBranch()?.branchName, true)

        setupViews()
        setupObservers()
        // onReload overrides the base activity, so the first load and any later reload both go
        // through the same reset-and-load path.
        onReload()

        adapter.setupCallback { invetoryUnique ->
            val intent = Intent(this@AvailabilitySummaryActivity, AvailabilitySummaryItemsActivity::class.java)
            intent.putExtra("inventory_unique", invetoryUnique.uniqueId)
            startActivity(intent)
        }
    }

    fun setupViews() {
        binding.rvInventories.adapter = adapter
        binding.rvInventories.layoutManager = LinearLayoutManager(this)
        binding.rvInventories.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                viewModel.loadMore(countItem, getBranch(), getDate())
            }
        }))
    }

    fun setupObservers() {
        viewModel.inventories.observe(this, Observer { inventoriesSummary ->
            binding.containerLoading.visibility = View.GONE
            // An empty result shows the no-data view and leaves the adapter untouched.
            if (inventoriesSummary.isEmpty()) {
                binding.noDataFound.visibility = View.VISIBLE
                return@Observer
            }

            // The flag is true while pages remain: with pageNumber 2 and totalPage 3 it is true,
            // and with 3 of 3 it is false.
            adapter.setupData(inventoriesSummary, viewModel.pageNumber < viewModel.totalPage)
        })
    }

    override fun onReload() {
        binding.containerLoading.visibility = View.VISIBLE
        binding.noDataFound.visibility = View.GONE

        // Resetting to page 1 and clearing the adapter keeps rows from an earlier branch or date
        // from mixing with the new results.
        viewModel.pageNumber = 1
        adapter.clear()

        viewModel.loadInventories(getBranch(), getDate())
    }
}
