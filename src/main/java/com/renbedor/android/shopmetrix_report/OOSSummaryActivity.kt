/*
 * Lists out-of-stock summaries for the branch and date supplied by ShopmetrixReportBaseActivity,
 * loading further pages as the user scrolls. onCreate wires the list and the observer, then calls
 * onReload to fetch the first page. Tapping a row opens OOSSummaryItemsActivity with that row's
 * uniqueId. onReload is also the reset path, so every reload begins again from page 1 with an
 * emptied adapter.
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
import com.renbedor.android.shopmetrix_report.adapter.OOSSummaryAdapter
import com.renbedor.android.shopmetrix_report.viewmodel.OOSSummaryViewModel
import com.renbedor.android.util.RecycleViewScrollListener

class OOSSummaryActivity : ShopmetrixReportBaseActivity() {
    private lateinit var binding: ActivityLayoutShopmetrixReportBinding
    private lateinit var viewModel: OOSSummaryViewModel
    private var adapter = OOSSummaryAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_layout_shopmetrix_report)
        viewModel = ViewModelProvider(this).get(OOSSummaryViewModel::class.java)
        // The toolbar subtitle is null when getBranch returns null.
        setupToolbar("OOS Summary", getBranch()?.branchName, true)
        setupViews()
        setupObservers()
        onReload()
        adapter.setupCallback{
            val intent = Intent(this, OOSSummaryItemsActivity::class.java)
            // OOSSummaryItemsActivity reads this same "inventory_unique" key to pick which
            // summary's items to load.
            intent.putExtra("inventory_unique", it.uniqueId)
            startActivity(intent)
        }
    }

    fun setupViews() {
        binding.rvInventories.adapter = adapter
        binding.rvInventories.layoutManager = LinearLayoutManager(this)
        binding.rvInventories.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                // Branch and date are read again for every page, so later pages follow the current
                // filters.
                viewModel.loadMore(countItem, getBranch(), getDate())
            }
        }))
    }

    fun setupObservers() {
        viewModel.inventories.observe(this, {
            binding.containerLoading.visibility = View.GONE
            if (it.isEmpty()){
                binding.noDataFound.visibility = View.VISIBLE
                return@observe
            }
            adapter.setupData(it, viewModel.pageNumber < viewModel.totalPage)
        })
    }

    /**
     * pageNumber and the adapter are reset before loadInventories runs. This way a new query
     * starts at page 1 against an empty list instead of continuing the previous one.
     */
    override fun onReload() {
        binding.containerLoading.visibility = View.VISIBLE
        binding.noDataFound.visibility = View.GONE
        viewModel.pageNumber = 1
        adapter.clear()
        viewModel.loadInventories(getBranch(), getDate())
    }
}
