/*
 * Lists expenses awaiting approval and pages them in from the view model as the user scrolls or
 * pulls to refresh. onCreate registers the observers before the first loadData, so no result is
 * missed. Three LiveData drive the screen: the expense list feeds the adapter and the empty-state
 * text, errors raise a snackbar, and upload results drop the handled item and republish the list.
 * The paging state (pageNumber, isLoading, totalPage and the accumulated list) lives in the view
 * model and is changed from here.
 */
package com.renbedor.android.expenses

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.renbedor.android.R
import com.renbedor.android.databinding.ActivityExpenseApprovalBinding
import com.renbedor.android.expenses.adapter.ActivityExpenseApprovalAdapter
import com.renbedor.android.expenses.view_model.ExpenseApprovalViewModel
import com.renbedor.android.util.BaseActivity
import com.renbedor.android.util.RecycleViewScrollListener
import com.google.android.material.snackbar.Snackbar

class ExpenseApprovalActivity : BaseActivity() {

    private lateinit var adapter: ActivityExpenseApprovalAdapter
    lateinit var binding: ActivityExpenseApprovalBinding
    lateinit var viewModel: ExpenseApprovalViewModel

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        useMaterialTheme()
        binding = ActivityExpenseApprovalBinding.inflate(layoutInflater)
        // The adapter receives this same view model instance, so uploads confirmed in its dialogs
        // report back through responseBodyResult observed here.
        viewModel = ViewModelProviders.of(this).get(ExpenseApprovalViewModel::class.java)
        adapter = ActivityExpenseApprovalAdapter(viewModel)
        binding.lifecycleOwner = this
        initObserver()
        setContentView(binding.root)
        setupToolbar(applicationContext.resources.getString(R.string.expense_approval), "", true)
        initRefreshLayout()
        // The spinner shows before the first load, and each observer turns it off again.
        binding.swipeContainer.isRefreshing =true

        initRecyclerView()
        viewModel.loadData()
    }

    private fun initObserver() {
        viewModel.expenseInfoList.observe(this, Observer { response ->
            if (response.isEmpty()) {
                // isLoading is cleared in both branches so that scrolling can request the next
                // page.
                viewModel.isLoading = false
                binding.txtNoDataFound.visibility = View.VISIBLE
                adapter.submitList(response)
                // Upload results republish the same list object, and ListAdapter ignores a list it
                // already holds, so this call forces the redraw.
                adapter.notifyDataSetChanged()
                binding.swipeContainer.isRefreshing =false
            } else {
                viewModel.isLoading = false
                binding.txtNoDataFound.visibility = View.GONE
                adapter.submitList(response)
                adapter.notifyDataSetChanged()
                binding.swipeContainer.isRefreshing =false
            }
        })

        viewModel.hasError.observe(this, Observer { response ->
            var message = applicationContext.resources.getString(R.string.download_error)
            var isAccess = false
            // An error whose message contains the no_address text is treated as lost connectivity,
            // which switches the message and adds a refresh action to the snackbar.
            if (response.message!!.contains(applicationContext.resources.getString(R.string.no_address))) {
                message = applicationContext.resources.getString(R.string.no_internet)
                isAccess = true
            }
            snackBar(message, isAccess)
            binding.swipeContainer.isRefreshing =false
        })

        viewModel.responseBodyResult.observe(this, Observer { response ->
            var message: String = applicationContext.resources.getString(R.string.upload_success)
            // Only a successful upload removes the item whose userExpenseUniqueId equals the
            // returned unique_id.
            if (!response.hasError!!){
                for (item in viewModel.list){
                    if (item.userExpenseUniqueId.equals(response.unique_id)){
                        viewModel.list.remove(item)
                        // Stopping right after the removal is needed, because continuing to
                        // iterate a modified list would throw ConcurrentModificationException.
                        break
                    }
                }
            }else{
                message = applicationContext.resources.getString(R.string.upload_failed)
            }

            // The list is republished even on failure, so the list observer still stops the
            // spinner and updates the empty-state text.
            viewModel.expenseInfoList.value = viewModel.list
            snackBar(message, false)
        })
    }

    private fun initRecyclerView() {
        binding.rvExpenseApproval.layoutManager = LinearLayoutManager(this)
        binding.rvExpenseApproval.setHasFixedSize(true)
        binding.rvExpenseApproval.adapter = adapter
        binding.rvExpenseApproval.addOnScrollListener(RecycleViewScrollListener(object :
            RecycleViewScrollListener.Callback {
            override fun onScrollItemCount(countItem: Int) {
                // For example, with totalCurrentPageData 20, pageNumber 1 and totalPage 3, a
                // reported count of 20 requests page 2. Once page 3 is loaded, no further pages
                // are requested.
                if (countItem >= (viewModel.totalCurrentPageData) && !viewModel.isLoading && viewModel.pageNumber < viewModel.totalPage) {
                    binding.swipeContainer.isRefreshing =true
                    // isLoading is set before loadData so that repeated scroll callbacks cannot
                    // request the same page twice.
                    viewModel.isLoading = true
                    viewModel.pageNumber = viewModel.pageNumber+1
                    viewModel.loadData()
                }

            }
        }))

    }

    private fun initRefreshLayout() {
        // Setup refresh listener which triggers new data loading
        binding.swipeContainer.setColorSchemeColors(getColorAccent(0))
        binding.swipeContainer.setOnRefreshListener {
            refreshData()
        }
    }

    private fun refreshData() {

        // A refresh is ignored while a load is running. Otherwise it drops the accumulated items
        // and restarts from page 1.
        if (!viewModel.isLoading) {
            binding.swipeContainer.isRefreshing =true
            viewModel.list.clear()
            viewModel.pageNumber = 1
            viewModel.loadData()
        }
    }
    fun snackBar(msg: String, hasAction: Boolean) {
        val snackBar = Snackbar.make(binding.rvExpenseApproval.findViewById(R.id.rv_expense_approval), msg, Snackbar.LENGTH_LONG)
        // Only connectivity errors get the action, which reruns refreshData.
        if (hasAction) {
            snackBar.setAction(applicationContext.resources.getString(R.string.expense_refresh)) { refreshData() }
        }
        snackBar.setActionTextColor(getColorAccent(2))
        snackBar.show()
    }
}
