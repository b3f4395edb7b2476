/*
 * Shows the paged items of one availability summary, identified by the "inventory_unique" extra
 * that the summary screen sends. onCreate stores that id in the view model as transactionId and
 * shows it in the toolbar. setupViews then wires the list and scroll paging and requests the first
 * page, and setupObservers renders each result.
 */
package com.renbedor.android.shopmetrix_report

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityLayoutShopmetrixReportBinding
import com.renbedor.android.shopmetrix_report.adapter.AvailabilitySummaryItemsAdapter
import com.renbedor.android.shopmetrix_report.viewmodel.AvailabilitySummaryItemsViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.RecycleViewScrollListener

class AvailabilitySummaryItemsActivity : BaseActivity() {
    private lateinit var binding: ActivityLayoutShopmetrixReportBinding
    private val adapter = AvailabilitySummaryItemsAdapter()
    private lateinit var viewModel: AvailabilitySummaryItemsViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_shopmetrix_report)
        viewModel = ViewModelProvider(this).get(AvailabilitySummaryItemsViewModel::class.java)
        // A missing extra becomes an empty id, which is still passed on to the view model and the
        // toolbar.
        viewModel.transactionId = intent.getStringExtra("inventory_unique") ?: ""
        setupToolbar("Availability Summary Items", viewModel.transactionId, true)

        setupViews()
        setupObservers()
    }
    fun setupViews() {
        binding.rvInventories.adapter = adapter
        binding.rvInventories.layoutManager = LinearLayoutManager(this)
        binding.rvInventories.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        binding.rvInventories.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                viewModel.loadMore(countItem)
            }
        }))
        // The first page is requested from setupViews, and this screen has no reload path of its
        // own.
        viewModel.loadInventoryItems()
    }

    fun setupObservers() {
        viewModel.inventories.observe(this, Observer { inventoryItems ->
            binding.containerLoading.visibility = View.GONE
            if (inventoryItems.isEmpty()) {
                binding.noDataFound.visibility = View.VISIBLE
                return@Observer
            }

            // This uses the same page check as the summary screen, so once pageNumber reaches
            // totalPage the adapter is told that no more pages remain.
            adapter.setupData(inventoryItems, viewModel.pageNumber < viewModel.totalPage)
        })
    }
}
