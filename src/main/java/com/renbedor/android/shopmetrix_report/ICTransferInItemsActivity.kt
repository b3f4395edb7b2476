/*
 * Lists the items of one transfer-in transaction, chosen by the inventory_unique extra, as a paged
 * list. onCreate stores the id on ICTransferInItemsViewModel, then setupViews attaches the list
 * and starts the first load. Results arrive through the inventories LiveData, and scrolling hands
 * the visible item count to the view model's loadMore.
 */
package com.renbedor.android.shopmetrix_report

import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityLayoutShopmetrixReportBinding
import com.renbedor.android.shopmetrix_report.adapter.ICTransferInItemAdapter
import com.renbedor.android.shopmetrix_report.viewmodel.ICTransferInItemsViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.RecycleViewScrollListener

class ICTransferInItemsActivity : BaseActivity() {

    private lateinit var binding : ActivityLayoutShopmetrixReportBinding
    private lateinit var viewModel: ICTransferInItemsViewModel

    private var adapter: ICTransferInItemAdapter = ICTransferInItemAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_shopmetrix_report)

        viewModel = ViewModelProvider(this).get(ICTransferInItemsViewModel::class.java)
        // A missing extra leaves an empty id rather than null; the same id is also passed to the
        // toolbar below.
        viewModel.transactionId = intent.getStringExtra("inventory_unique") ?: ""

        setupToolbar("Transfer In Items", viewModel.transactionId, true)

        setupViews()
        setupObservers()
    }

    fun setupViews() {
        binding.rvInventories.adapter = adapter
        binding.rvInventories.layoutManager = LinearLayoutManager(this)
        // Each scroll callback forwards its item count to loadMore.
        binding.rvInventories.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                viewModel.loadMore(countItem)
            }
        }))

        // The first load starts here, before setupObservers registers; LiveData still delivers its
        // latest value to an observer once it starts observing, so an early result is not lost.
        viewModel.loadInventoryItems()
    }

    fun setupObservers() {
        viewModel.inventories.observe(this, Observer {
            // Any delivered list ends the loading state; an empty one shows the no-data view and
            // leaves the adapter untouched.
            binding.containerLoading.visibility = View.GONE
            if (it.isEmpty()){
                binding.noDataFound.visibility = View.VISIBLE
            }
            else {
                // The second argument is true while pageNumber is below totalPage, for example
                // page 1 of 4, telling the adapter more rows can follow.
                adapter.setupData(it, viewModel.pageNumber < viewModel.totalPage)
            }
        })
    }
}
