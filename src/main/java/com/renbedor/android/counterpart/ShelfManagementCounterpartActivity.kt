/*
 * Shows a paged list of shelf records for the current user_2, branch and date range, with the data
 * loaded by a view model. onCreate builds the binding, view model and adapter, then wires the list
 * and the observers before onReload asks for page 1. Scrolling asks the view model for more
 * through loadMore. The shelf LiveData hands each result list to the adapter, and errorHandler
 * ends loading with the no-data view and an alert.
 */
package com.renbedor.android.counterpart

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.renbedor.android.R
import com.renbedor.android.counterpart.adapter.ShelfManagementAdapter
import com.renbedor.android.counterpart.viewmodel.ShelfManagementViewModel
import com.renbedor.android.databinding.ActivityShelfManagementCounterpartBinding
import com.renbedor.android.util.AlertDialogUtil
import com.renbedor.android.util.RecycleViewScrollListener

class ShelfManagementCounterpartActivity : CounterpartBaseActivity() {
    private lateinit var binding: ActivityShelfManagementCounterpartBinding
    private lateinit var viewModel: ShelfManagementViewModel
    private lateinit var adapter: ShelfManagementAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_shelf_management_counterpart)
        viewModel = ViewModelProviders.of(this).get(ShelfManagementViewModel::class.java)
        adapter = ShelfManagementAdapter()
        setupToolbar("Shelf Management", "", true)
        // Runs before onReload, so the first request is made with date-range mode already turned
        // on.
        enableDateRange()
        setupViews()
        setupObservers()
        onReload()
    }

    private fun setupViews() {
        binding.rvShareOfShelf.adapter = adapter
        // A single span in vertical orientation lays the items out as one column.
        binding.rvShareOfShelf.layoutManager = StaggeredGridLayoutManager(1,
            StaggeredGridLayoutManager.VERTICAL)
        binding.rvShareOfShelf.addOnScrollListener(RecycleViewScrollListener(object : RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                // countItem is the item count reported by the scroll listener, and paging goes on
                // from the pageNumber that onReload last reset to 1.
                viewModel.loadMore(countItem, user_2, branch, dateFrom, dateTo)
            }
        }))
    }

    private fun setupObservers() {
        viewModel.shelf.observe(this, Observer {
            // Every delivery ends the loading state, whether it holds the first page or one loaded
            // on scroll.
            binding.containerLoading.visibility = View.GONE
            // An empty result reveals the no-data view and clears the adapter.
            if(it.isEmpty()) {
                binding.noDataFound.visibility = View.VISIBLE
                adapter.submitList(it)
            } else {
                // The no-data view is left as it is here, since onReload hides it before each new
                // load.
                adapter.submitList(it)
            }
        })

        viewModel.errorHandler.observe(this, Observer {
            binding.containerLoading.visibility = View.GONE
            binding.noDataFound.visibility = View.VISIBLE
            AlertDialogUtil.showAlertDialog(this@ShelfManagementCounterpartActivity, "", "Error encounter while retrieving data. Please try again\n\nERROR:\n" + it)
        })
    }

    override fun onReload() {
        binding.containerLoading.visibility = View.VISIBLE
        binding.noDataFound.visibility = View.GONE
        // Resetting to 1 makes loadData start again from the first page, so a reload after paging
        // does not carry on from the last page reached.
        viewModel.pageNumber = 1
        viewModel.loadData(user_2, branch, dateFrom, dateTo)
    }
}
