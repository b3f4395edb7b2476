/*
 * Lists inventory counts for the activity's user_2, branch and date in pages. onCreate binds the
 * views, attaches scroll paging and the observer, and then onReload fetches page one. The view
 * model holds pageNumber and totalPage, which the activity resets and compares. Tapping a row
 * opens InventoryCountItemsCounterpartActivity for that inventory's unique id.
 */
package com.renbedor.android.counterpart

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.counterpart.adapter.InventoryAdapter
import com.renbedor.android.counterpart.viewmodel.InventoryViewModel
import com.renbedor.android.databinding.ActivityInventoryCountCounterpartBinding
import com.renbedor.android.util.RecycleViewScrollListener

class InventoryCountCounterpartActivity : CounterpartBaseActivity() {

    private lateinit var binding: ActivityInventoryCountCounterpartBinding
    private lateinit var viewModel: InventoryViewModel
    private var adapter: InventoryAdapter = InventoryAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_inventory_count_counterpart)
        viewModel = ViewModelProvider(this).get(InventoryViewModel::class.java)

        setupToolbar("Inventory Count", "", true)

        setupViews()
        setupObservers()
        onReload()

        // The click callback is attached after the first load is requested. It sends the tapped
        // item's uniqueId under the "inventory_unique" extra.
        adapter.setupCallback {
            val intent = Intent(this, InventoryCountItemsCounterpartActivity::class.java)
            intent.putExtra("inventory_unique", it.uniqueId)
            startActivity(intent)
        }
    }

    override fun onReload() {
        binding.containerLoading.visibility = View.VISIBLE
        binding.noDataFound.visibility = View.GONE

        // Paging restarts at page 1 and the adapter is cleared, so a reload replaces the list
        // instead of adding to it.
        viewModel.pageNumber = 1
        adapter.clear()
        viewModel.loadInventories(user_2, branch, date)
    }

    fun setupViews() {
        binding.rvInventories.adapter = adapter
        binding.rvInventories.layoutManager = LinearLayoutManager(this)
        binding.rvInventories.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                viewModel.loadMore(countItem, user_2, branch, date)
            }
        }))
    }

    fun setupObservers() {
        viewModel.inventories.observe(this, {
            binding.containerLoading.visibility = View.GONE
            // An empty result shows the no-data view and leaves the adapter untouched.
            if (it.isEmpty()) {
                binding.noDataFound.visibility = View.VISIBLE
                return@observe
            }
            // Passes whether more pages remain: with pageNumber 1 and totalPage 1 this is false,
            // and with totalPage 4 it is true.
            adapter.setupData(it, viewModel.pageNumber < viewModel.totalPage)
        })
    }
}
