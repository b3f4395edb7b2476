/*
 * Shows the items of one transfer-out transaction as a paged list. onCreate stores the transaction
 * id from the launching intent on the view model. setupViews then wires the RecyclerView and
 * starts the first load, and setupObservers renders each list the view model publishes. Scroll
 * events pass an item count to loadMore for later pages.
 */
package com.renbedor.android.shopmetrix_report

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityLayoutShopmetrixReportBinding
import com.renbedor.android.shopmetrix_report.adapter.ICTransferOutItemAdapter
import com.renbedor.android.shopmetrix_report.viewmodel.ICTransferOutItemsViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.RecycleViewScrollListener

class ICTransferOutItemsActivity : BaseActivity() {
    private lateinit var binding: ActivityLayoutShopmetrixReportBinding
    private lateinit var viewModel: ICTransferOutItemsViewModel
    private var adapter = ICTransferOutItemAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_shopmetrix_report)
        viewModel = ViewModelProvider(this).get(ICTransferOutItemsViewModel::class.java)
        // If the extra is missing, the id becomes an empty string rather than null.
        viewModel.transactionId = intent.getStringExtra("inventory_unique") ?: ""
        setupToolbar("Transfer Out Items", viewModel.transactionId, true)
        setupViews()
        setupObservers()
    }

    fun setupViews() {
        binding.rvInventories.adapter = adapter
        binding.rvInventories.layoutManager = LinearLayoutManager(this)
        binding.rvInventories.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                viewModel.loadMore(countItem)
            }
        }))
        // The first load starts before setupObservers registers the observer. LiveData still
        // delivers the latest value once the observer becomes active.
        viewModel.loadInventoryItems()
    }

    fun setupObservers() {
        viewModel.inventories.observe(this, {
            binding.containerLoading.visibility = View.GONE
            // An empty list leaves the adapter untouched and only shows the no-data view.
            if (it.isEmpty()){
                binding.noDataFound.visibility = View.VISIBLE
                return@observe
            }
            // The flag is true while pages remain: page 2 of 3 gives true, page 3 of 3 gives
            // false.
            adapter.setupData(it, viewModel.pageNumber < viewModel.totalPage)
        })
    }
}
