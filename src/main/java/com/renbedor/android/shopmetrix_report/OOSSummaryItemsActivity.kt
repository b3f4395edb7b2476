/*
 * Shows the items behind one OOS summary row, identified by the uniqueId that OOSSummaryActivity
 * puts under "inventory_unique". onCreate sets that id on the view model before setupViews starts
 * the first load. setupObservers then renders each published list. Scroll events call loadMore
 * with an item count to fetch later pages.
 */
package com.renbedor.android.shopmetrix_report

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityLayoutShopmetrixReportBinding
import com.renbedor.android.shopmetrix_report.adapter.OOSSummaryItemsAdapter
import com.renbedor.android.shopmetrix_report.viewmodel.OOSSummaryItemsViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.RecycleViewScrollListener

class OOSSummaryItemsActivity : BaseActivity() {
    private lateinit var binding: ActivityLayoutShopmetrixReportBinding
    private lateinit var viewModel: OOSSummaryItemsViewModel
    private var adapter = OOSSummaryItemsAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_shopmetrix_report)
        viewModel = ViewModelProvider(this).get(OOSSummaryItemsViewModel::class.java)
        // If the extra is absent, the id falls back to an empty string.
        viewModel.transactionId = intent.getStringExtra("inventory_unique") ?: ""
        setupToolbar("OOS Summary Items", viewModel.transactionId, true)
        setupViews()
        setupObservers()
    }

    fun setupViews() {
        binding.rvInventories.adapter = adapter
        binding.rvInventories.layoutManager = LinearLayoutManager(this)
        // Unlike the other two report screens here, this list draws a vertical divider between
        // rows.
        binding.rvInventories.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))
        binding.rvInventories.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                viewModel.loadMore(countItem)
            }
        }))
        // Loading begins before the observer is attached. LiveData hands over the latest value
        // once the observer is active.
        viewModel.loadInventoryItems()
    }

    fun setupObservers() {
        viewModel.inventories.observe(this, {
            binding.containerLoading.visibility = View.GONE
            // An empty result hides the loading container, shows the no-data view and skips the
            // adapter.
            if (it.isEmpty()){
                binding.noDataFound.visibility = View.VISIBLE
                return@observe
            }
            // The second argument is true only while pageNumber is below totalPage: 1 of 4 gives
            // true, 4 of 4 gives false.
            adapter.setupData(it, viewModel.pageNumber < viewModel.totalPage)
        })
    }
}
